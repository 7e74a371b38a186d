/*
 * Turns word frequency segments into comma-separated text, one row per word in each segment's word
 * set. Any exception goes to HandleError.report, and the rows built before it are still returned.
 */
package ia.bo.renderers;

import ia.bo.HandleError;
import ia.bo.TextWordFrequencySegment;

import java.util.List;
import java.util.Set;

public class CsvRenderer implements TextWordFrequencySegmentRenderer<String>
{
	@Override
	public String render(final List<TextWordFrequencySegment> segments)
	{
		StringBuffer sbuff = new StringBuffer();
		try {
			for (TextWordFrequencySegment textWordFrequencySegment : segments) {
				Set<String> textSegmentWords = textWordFrequencySegment.getTextSegmentWords();
				for (String word : textSegmentWords) {
					sbuff.append("\"");
					sbuff.append(textWordFrequencySegment.getLongName());
					sbuff.append("\",");
					sbuff.append("\"");
					sbuff.append(word);
					sbuff.append("\",");
						// A segment named Alpha whose word the has frequency 3 yields the row
						// "Alpha","the",3 here.
						sbuff.append(textWordFrequencySegment.getWordFrequency(word));
					sbuff.append("\n");
				}
			}	
		}
		catch (Exception e) {
			HandleError.report(e);
		}
		
		return sbuff.toString();
	}
}
