/*
 * Counts every word under a key prefixed with its position, so each occurrence becomes its own map
 * entry.
 */
package ia.bo;

public class TextWordFrequencySegmentWithLocations extends TextWordFrequencySegment {

    private final String LOCATION_DELIMITER = ".";

    public TextWordFrequencySegmentWithLocations(String name, int sequence) {
        super(name, sequence, null);
    }

    @Override
    public void incrementWordFrequency(String word) {
        incrementWordCount();
        // The count is raised first, so the third word "the" is stored as "3.the".
        String modifiedWord = wordCount + LOCATION_DELIMITER + word;
        incrementWordFrequencyWithoutAddingToTotalCount(modifiedWord);
    }

}
