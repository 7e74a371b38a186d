/*
 * Gathers per-character speech statistics from parsed text sources into one flat list. Only
 * sources whose runtime class is exactly the TEI listener are read; each non-null entry of its
 * speech map gets its totals computed and the text title and metadata attached, then is added.
 */
package ia.j.speech;

import ia.bo.TextContentItemSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import textreader.AntlrTeiListener;

/**
 * Build output of character&segment and speech word count from data structure
 * 
 *
 */
public final class ProcessSpeeches {

	public static List<SpeechData> process(List<TextContentItemSource> sources) {
		
		List<SpeechData> list = new ArrayList<SpeechData>();
		for (TextContentItemSource s : sources)
		{
			String c = s.getClass().toString();
			switch(c) {
			
				// Matching on the class-name string skips subclasses and every other source type.
				case "class textreader.AntlrTeiListener":
				
					AntlrTeiListener tc = (AntlrTeiListener) s;

					for (Map.Entry<String, SpeechData> entry : tc.speechDataMap.entrySet()) 
					{
						SpeechData value = entry.getValue();
						if(value!=null) {
							value.calculate();
							value.textTitle = tc.textTitle;
							
							value.AddMeta(tc.getMetadata());

							list.add(value);
						}
					}
					
					break;
					
				default:
					break;
			}
		}
		return list;		
	}	

}
