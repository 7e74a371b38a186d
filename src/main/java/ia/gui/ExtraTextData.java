/*
 * Static settings for text analysis, such as speech counting, spelling choices and XML and word
 * exclusions, which any code can read or change and every caller shares.
 */
package ia.gui;

import ia.j.speech.SpeechData;

import java.util.ArrayList;
import java.util.List;

/** for holding analysis info temporarily */
public class ExtraTextData
    {
	public static boolean isSet = false;
    public static boolean countSpeeches = false;
    public static List<SpeechData> countSpeech = new ArrayList<SpeechData>();
    public static boolean useOriginalSpellings_corr = false;
    public static boolean useOriginalSpellings_reg = false;
	
    public static Inclusions inclusions = new Inclusions();
    
    /**
     * Words_Excluded starts null, unlike the list field, so readers must check it before use.
     */
    public static class Inclusions {
    	public boolean XML_IgnoreAll = false;
    	public List<String> XML_Tags_Excluded = new ArrayList<String>();
    	public String[] Words_Excluded;
    	public boolean Include_HomographForms = false;
    	public boolean Excluded_CommonWords = false;
    }
    }
