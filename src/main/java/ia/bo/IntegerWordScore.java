package ia.bo;

/**
 * A word with an integer score, such as its total frequency or its number of hits. The natural
 * order is ascending by score, and by word for equal scores, so Collections.sort puts the lowest
 * score first.
 */
public class IntegerWordScore implements Comparable<IntegerWordScore> {
	private final String word;
	private final int score;

	public IntegerWordScore(String word, int score) {
		this.word = word;
		this.score = score;
	}

	public String getWord() {
		return word;
	}

	public int getScore() {
		return score;
	}

	public int compareTo(IntegerWordScore o) {
		int byScore = Integer.compare(score, o.score);
		return byScore != 0 ? byScore : word.compareTo(o.word);
	}
}
