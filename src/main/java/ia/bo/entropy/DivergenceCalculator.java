/*
 * Builds one divergence segment for each comparison segment, each measured against proportions
 * pooled from all reference segments. The constructor order matters: reference proportions first,
 * then the optional log N/M weights, then the segments. perWord and logNM choose one of four
 * implementations. The union of the words each segment reports is gathered into allWords. Failures
 * while building segments are passed to HandleError instead of being thrown, so the list then
 * holds only the segments built before the failure.
 */
package ia.bo.entropy;

import ia.bo.HandleError;
import ia.bo.TextWordFrequencySegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class DivergenceCalculator {

	private final boolean perWord;

	private final boolean logNM;

	private TreeSet<String> allWords;

	private TreeMap<String, Float> referenceProportions;

	private TreeMap<String, Float> wordWeights;

	private List<DivergenceSegment> divergenceSegments;

	public DivergenceCalculator(List<TextWordFrequencySegment> referenceSegments,
			List<TextWordFrequencySegment> comparisonSegments, boolean perWord,
			boolean logNM, LogNMMode logNMMode) {
		this.perWord = perWord;
		this.logNM = logNM;
		// Must run before any divergence segment is built, because every implementation receives
		// referenceProportions.
		calculateReferencePercentages(referenceSegments);
		// wordWeights is built only here; without logNM it stays null, and only the
		// implementations that take no weights are created.
		if (this.logNM)
			calculateWordWeights(referenceSegments, comparisonSegments, logNMMode);
		createDivergenceSegments(comparisonSegments);
	}

	public List<DivergenceSegment> getSegments() {
		return divergenceSegments;
	}

	public SortedSet<String> getWords() {
		return allWords;
	}

	public boolean isPerWord() {
		return perWord;
	}

	private void calculateReferencePercentages(
			List<TextWordFrequencySegment> referenceSegments) {
		// Pools counts across segments, e.g. 4 and 6 occurrences in segments of 40 and 60 words
		// give 10/100 = 0.1; null words count in the denominator.
		referenceProportions = new TreeMap<String, Float>();
		Map<String, Integer> wordFrequencies = new TreeMap<String, Integer>();
		int wordCount = 0;
		for (TextWordFrequencySegment segment : referenceSegments) {
			wordCount += segment.getWordCount();
			for (String word : segment.getTextSegmentWords()) {
				int i = 0;
				if (wordFrequencies.containsKey(word))
					i = wordFrequencies.get(word);
				i += segment.getWordFrequency(word);
				wordFrequencies.put(word, i);
			}
		}
		for (Entry<String, Integer> entry : wordFrequencies.entrySet())
			referenceProportions.put(entry.getKey(), (float) (entry.getValue() / (double) wordCount));
	}

	private void calculateWordWeights(
			List<TextWordFrequencySegment> referenceSegments,
			List<TextWordFrequencySegment> comparisonSegments,
			LogNMMode logNMMode) {
		// The TreeSet uses compareTo, so segments with equal name and sequence count once; in
		// UNION mode a segment in both lists adds 1 to N, not 2.
		Set<TextWordFrequencySegment> segments = new TreeSet<TextWordFrequencySegment>();
		try {
			switch (logNMMode) {
			case COMPARISON:
				segments.addAll(comparisonSegments);
				break;
			case REFERENCE:
				segments.addAll(referenceSegments);
				break;
			case UNION:
				segments.addAll(comparisonSegments);
				segments.addAll(referenceSegments);
				break;
			}
		} catch (OutOfMemoryError e) {
			System.out.println("Data too big.");
			throw new RuntimeException(e
					+ " Probably too much text for this system to process.");
		}
		TreeMap<String, Integer> numSegmentsEachWordAppears = new TreeMap<String, Integer>();
		wordWeights = new TreeMap<String, Float>();
		for (TextWordFrequencySegment segment : segments) {
			for (String word : segment.getAllWords()) {
				Integer numberOfSegments = numSegmentsEachWordAppears.get(word);
				if (numberOfSegments == null)
					numberOfSegments = 0;
				numberOfSegments = numberOfSegments + 1;
				numSegmentsEachWordAppears.put(word, numberOfSegments);
			}
		}
		// Each weight is log10(N/n), where n is the number of segments containing the word, e.g. N
		// = 10 and n = 2 give log10 5 ≈ 0.699; a word found in every segment gets 0.
		int totalNumberOfSegments = segments.size();
		for (Entry<String, Integer> entry : numSegmentsEachWordAppears
				.entrySet()) {
			int count = entry.getValue();
			if (count == 0)
				continue;
			Float weight = new Float(Math.log10((double) totalNumberOfSegments
					/ count));
			wordWeights.put(entry.getKey(), weight);
		}
	}

	private void createDivergenceSegments(
			List<TextWordFrequencySegment> comparisonSegments) {
		try {
		divergenceSegments = new ArrayList<DivergenceSegment>();
		// Reset on each build so the word union covers only the current comparison segments.
		allWords = new TreeSet<String>();
		for (TextWordFrequencySegment twfs : comparisonSegments) {
			DivergenceSegment dseg;
			if (perWord) {// If per word analysis.
				if (logNM) // Weight according to LogNM
					dseg = new DivergenceSegmentPerWordLogNMImpl(twfs,
							referenceProportions, wordWeights);
				else // Don't weight according to LogNM
					dseg = new DivergenceSegmentPerWordImpl(twfs, referenceProportions);

			} else { // Not per word analysis.
				if (logNM) // Weight according to LogNM
					dseg = new DivergenceSegmentLogNMImpl(twfs, referenceProportions,
							wordWeights);
				else
					// Don't weight according to LogNM
					dseg = new DivergenceSegmentImpl(twfs, referenceProportions);
			}
			try {
		                   // The union covers each segment's reference-derived word set.
		                   allWords.addAll(dseg.getWords());
            } catch (OutOfMemoryError e) {
                    System.out.println("Data too big.");
                    allWords = null;
                    throw new RuntimeException(e + " Probably too much text for this system to process.");
            }
			divergenceSegments.add(dseg);
		}
		} catch (Exception e) {
			// Stops at the first failure; segments added before it stay in divergenceSegments.
			HandleError.report(e);
		}
	}

}
