/*
 * Joins each segment's last words, in list order, into one string, with a space after each word.
 * Any exception goes to HandleError.report, and the text built so far is returned.
 */
package ia.bo.renderers;

import ia.bo.HandleError;
import ia.bo.TextWordFrequencySegment;

import java.util.List;

public class SequentialTextRenderer implements TextWordFrequencySegmentRenderer<String>
{
	@Override
	public String render(final List<TextWordFrequencySegment> segments)
	{
		StringBuffer sbuff = new StringBuffer();
		try {
			for (TextWordFrequencySegment textWordFrequencySegment : segments) {
				for (String word : textWordFrequencySegment.getLastWords()) {
					sbuff.append(word);
					sbuff.append(" ");
				}
			}	
		}
		catch (Exception e) {
			HandleError.report(e);
		}
		
		return sbuff.toString();
	}
}
