/*
 * Gives each summary table row the share of a text segment's words that are zeta words. put files
 * an iteration's segment containers, zeta word list and scored word list under one iteration key.
 * findScore then walks the containers, adding up their segment counts, to find the container and
 * iteration that a row falls in, and scores that segment against that iteration's words.
 */
package ia.zeta.bo;

import ia.bo.HandleError;
import ia.bo.TextSet;
import ia.bo.TextWordFrequencySegment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ZetaPercentageSummaryTableModel extends AbstractSummaryTableModel {
	
	private final Map<Integer, List<String>> iteration2zetaWords = new TreeMap<Integer, List<String>>();
	private final Map<Integer, List<ZetaWordScore>> iteration2zetaWordScores = new TreeMap<Integer, List<ZetaWordScore>>();	
	
	@Override
	public void put(Integer iteration, Map<TextSet, ? extends TextSegmentContainer> textReaders,List zetaWords,List zetaWordScores) {		
		iteration2collector.put(iteration, textReaders);
		iteration2zetaWords.put(iteration, zetaWords);
		iteration2zetaWordScores.put(iteration, zetaWordScores);
	}
	
	@Override
	protected String findScore(int row) {
		try {
			int rowNumber = 0;			
			TextSegmentContainer prevTswfc = null;
			Integer prevIteration = null;
			for (Map.Entry<Integer, Map<TextSet, ? extends TextSegmentContainer>> e : iteration2collector.entrySet()) {
				for (TextSegmentContainer tswfc: e.getValue().values()) {				
					if (rowNumber >= row) {
						if (prevTswfc == null) {
							// Row 0 always ends here on the first container, because rowNumber
							// starts at 0 and no earlier container exists.
							return "";
						}						
						if (prevIteration == null) {
							return "";				
						}
						// The index is rowNumber - row within the previous container: if the first
						// container has 3 segments, rowNumber is 3 at the second container, so row
						// 1 reads index 2 and row 3 reads index 0.
						int difference = rowNumber - row; 
						TextWordFrequencySegment twfs = (TextWordFrequencySegment) prevTswfc.getTextSegments().get(difference);
						if (twfs == null) {
							return "";
						}					
						int count = 0;						
						// A null word list for this iteration makes the count use the words of the
						// scored list instead.
						List<String> zetaWords =  iteration2zetaWords.get(prevIteration);
						if (zetaWords == null) {
							List<ZetaWordScore> zetaWordScores =  iteration2zetaWordScores.get(prevIteration);
							for (ZetaWordScore zws: zetaWordScores) {
								if (twfs.getWordFrequency(zws.getWord()) > 0) {
									count++;								
								}
							}								
						} else {
							for (String s: zetaWords) {
								if (twfs.getWordFrequency(s) > 0) {
									count++;								
								}							
							}												
						}															
						int numberOfWordTypes = twfs.getTextSegmentWords().size();
						// Each zeta word counts once, however often it occurs; 4 of them present
						// among 20 segment words gives 0.2. An empty segment gives NaN or
						// Infinity, not an exception.
						Double score = (double)count / numberOfWordTypes;						
						return score.toString();
					}
					prevTswfc = tswfc;
					prevIteration = e.getKey();
					rowNumber += tswfc.getTextSegments().size();
				}
			}
			// Rows at or past the start of the last container never match inside the loop, so they
			// are resolved against that container here.
			if (prevTswfc == null) {
				return "";
			}						
			if (prevIteration == null) {
				return "";				
			}
			int difference = rowNumber - row; 
			TextWordFrequencySegment twfs = (TextWordFrequencySegment) prevTswfc.getTextSegments().get(difference);
			if (twfs == null) {
				return "";
			}			
			int count = 0;			
			List<String> zetaWords =  iteration2zetaWords.get(prevIteration);
			if (zetaWords == null) {
				List<ZetaWordScore> zetaWordScores =  iteration2zetaWordScores.get(prevIteration);
				for (ZetaWordScore zws: zetaWordScores) {
					if (twfs.getWordFrequency(zws.getWord()) > 0) {
						count++;								
					}
				}								
			} else {
				for (String s: zetaWords) {
					if (twfs.getWordFrequency(s) > 0) {
						count++;								
					}							
				}												
			}												
			int numberOfWordTypes = twfs.getTextSegmentWords().size();
			Double score = (double)count / numberOfWordTypes;								
			return score.toString();					
		} catch (Exception e) {
			// Failures, such as an index outside the container's segments, are reported, and null
			// is returned instead of a string.
			HandleError.report(e);
			return null;
		}
	}
}
