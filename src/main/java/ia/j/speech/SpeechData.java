/*
 * Holds one character's speeches as a list of word counters and derives totals from them. Callers
 * open a speech with NewSpeech and count words with addWordToCurrentSpeech; calculate then fills
 * the totals, the rounded average and the comma-joined counts that the panel reads, and AddMeta
 * attaches a sorted metadata map.
 */
package ia.j.speech;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

public class SpeechData {
	
	public String textTitle;
	public String characterName;
	public int totalSpeeches;
	public int totalWords;
	public double avgWordsPerSpeech;
	public String speechWordsCount;

	public List<Speech> speeches;
	private SortedMap<String, String> metadata;
	
	public class Speech
	{
		//Hold data about a particular instance of a speech
		int wordCount = 0;
	}
	
	public SpeechData(String characterName) {
		this.characterName = characterName;
		speeches = new ArrayList<Speech>();
	}

	//Starts a new speech for this character
	public void NewSpeech() {
		speeches.add(new Speech());		
	}
	
	public void addWordToCurrentSpeech()
	{
		// Counts into the last speech only, so calling it before any NewSpeech fails on index -1.
		speeches.get(speeches.size()-1).wordCount++; // adds word to last element (ie the current speech)
	}
	
	public void calculate(){
		
		avgWordsPerSpeech = 0;
		totalSpeeches = 0;
		totalWords = 0;
		speechWordsCount = "";
		
		for(SpeechData.Speech sp : speeches) {
			// With counts 3 and 5 this builds ", 3, 5", which the trim below turns into " 3, 5",
			// giving 2 speeches, 8 words and an average of 4.0; avgWordsPerSpeech holds the
			// running sum until it is divided.
			speechWordsCount = speechWordsCount + ", " + sp.wordCount;
			avgWordsPerSpeech+=sp.wordCount; 
			totalSpeeches++;
			totalWords+=sp.wordCount;
		}
		
		if(speechWordsCount.length()>1) {
			speechWordsCount =  speechWordsCount.substring(1);
		}
		
		// With no speeches the average stays 0.
		if (totalSpeeches > 0)
			avgWordsPerSpeech = avgWordsPerSpeech / totalSpeeches;
		// BigDecimal of the exact double, rounded half-up to 2 places, so 10/3 becomes 3.33.
		avgWordsPerSpeech = round(avgWordsPerSpeech, 2);
		
	}
	
	public String getCharacterName(boolean isSet) {
		if(isSet) {
			return characterName + "~" + textTitle;			
		} else {
			return characterName;
		}
	}

	public String get_charName_speechNum(int num, boolean isSet) {
		String n = getCharacterName(isSet);
		int speech_num = num + 1;
		return n + " (" + speech_num + ")";
	}
	
	public int get_speechCount(int num) {
		Speech s = speeches.get(num);
		return s.wordCount;
	}
	
	private double round(double value, int places) {
	    if (places < 0) throw new IllegalArgumentException();

	    BigDecimal bd = new BigDecimal(value);
	    bd = bd.setScale(places, RoundingMode.HALF_UP);
	    return bd.doubleValue();
	}


	public void AddMeta(SortedMap<String, String> metadata) {
		this.metadata = metadata;		
	}
	public SortedMap<String, String> GetMetadata() {
		
		// Writes into the same map object given to AddMeta, so whoever holds that map also sees
		// the Character Name key.
		if(characterName!=null) this.metadata.put("Character Name", characterName);
		
		return this.metadata;
	}

}
