package ia.bo;

import java.util.List;
import java.util.Set;

/**
 * Source of word counts; read builds the data that getTextSegments and getAllWords return.
 */
public interface WordFrequencyCollector {

  /**
   * Create the word frequency collector by reading the text and meta data, if available, and
   * construct and numerical data structures.
   */
  public abstract void read() throws Exception;

  /**
   * Get the set of segments, even if not structured, created by this abstract collector.
   */
  public abstract List<TextWordFrequencySegment> getTextSegments();

  public abstract Set<String> getAllWords();

}
