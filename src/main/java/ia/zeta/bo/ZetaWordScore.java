package ia.zeta.bo;

/**
 * The zeta score of a word: its training score and, when test segments were extracted from both
 * the base and the counter text set, its test score. Scores sort highest training score first.
 */
public class ZetaWordScore implements Comparable<ZetaWordScore>
{
    /**
     * The word scored.
     */
    private final String word;

    /**
     * The score over the training segments.
     */
    private final float trainingScore;

    /**
     * The score over the test segments.
     */
    private final float testScore;

    /**
     * Whether or not the word has a test score.
     */
    private final boolean hasTestScore;

    /**
     * Create a word score with a training and a test score.
     * @param word The word scored.
     * @param trainingScore The score over the training segments.
     * @param testScore The score over the test segments.
     */
    public ZetaWordScore(String word, float trainingScore, float testScore)
    {
        this.word = word;
        this.trainingScore = trainingScore;
        this.testScore = testScore;
        this.hasTestScore = true;
    }

    /**
     * Create a word score without a test score.
     * @param word The word scored.
     * @param trainingScore The score over the training segments.
     */
    public ZetaWordScore(String word, float trainingScore)
    {
        this.word = word;
        this.trainingScore = trainingScore;
        this.testScore = Float.NaN;
        this.hasTestScore = false;
    }

    /**
     * Get the word scored.
     * @return the word scored.
     */
    public String getWord()
    {
        return word;
    }

    /**
     * Get the score over the training segments.
     * @return the score over the training segments.
     */
    public float getTrainingScore()
    {
        return trainingScore;
    }

    /**
     * Whether or not the word has a test score.
     * @return whether or not the word has a test score.
     */
    public boolean hasTestScore()
    {
        return hasTestScore;
    }

    /**
     * Get the score over the test segments; NaN when there is none.
     * @return the score over the test segments.
     */
    public float getTestScore()
    {
        return testScore;
    }

    /**
     * Highest training score first; equal scores in word order.
     */
    @Override
    public int compareTo(ZetaWordScore other)
    {
        int order = Float.compare(other.trainingScore, trainingScore);
        return order != 0 ? order : word.compareTo(other.word);
    }
}
