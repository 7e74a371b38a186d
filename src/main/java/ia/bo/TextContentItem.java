/*
 * Represents one item read from a text: a word, a hidden or invisible word, or a new-segment
 * marker, with an optional speaking character and break source. Static sets list the punctuation
 * tokens and the sentence-ending tokens. Equality and hashing use the type, word, speaker and
 * break source, but not the attached metadata.
 */
package ia.bo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;

public class TextContentItem {

  /**
   * A read-only set of single-character tokens that includes the en dash and em dash. Main passes
   * it in the reader parameters when counting a text's words.
   */
  public static Set<String> PUNCTUATION = Collections.unmodifiableSet(new HashSet<String>(Arrays
      .asList(".", "?", "!", "~", "`", ",", ":", ";", "'", "\"", "{", "}", "[", "]", "#", "%", "(",
          ")", "|", "\\", "+", "=", "-", "\u2013", "\u2014", "_", "/")));

  /**
   * These three tokens are also members of PUNCTUATION.
   */
  public static Set<String> SENTENCE_TERMINALS = Collections.unmodifiableSet(new HashSet<String>(Arrays
      .asList(".", "?", "!")));

  public static enum TextContentItemType {
	NewSegment, HiddenWord, InvisibleWord, Word
  };

  /**
   * A single shared HiddenWord item whose word, speaker and break source are all null.
   */
  public static final TextContentItem ExcludedWord = new TextContentItem(TextContentItemType.HiddenWord);

  public static final String STAGE_CHARACTER_NAME = "STAGE";
  public static final String NO_SPEAKING_CHARACTER_NAME = "";

  public final TextContentItemType itemType;
  public final String word;
  public final String speakingCharacter;
  public final String breakSource;
  /**
   * Held by reference from AddMeta and left out of equals and hashCode, so two items with
   * different metadata can still be equal.
   */
  public SortedMap<String, String> metadata = null;
  
  public void AddMeta(SortedMap<String, String> metadata){
	  this.metadata = metadata;
  }
  
  public SortedMap<String, String> GetMeta(){
	  return  metadata;
  }

  /**
   * Leaves word, speaker and break source null, which suits items such as NewSegment that carry no
   * text.
   */
  public TextContentItem(TextContentItemType itemType) {
    this.itemType = itemType;
    this.word = null;
    this.speakingCharacter = null;
    this.breakSource = null;
  }

  public TextContentItem(TextContentItemType itemType, String word, String speakingCharacter) {
    this.itemType = itemType;
    this.word = word;
    this.speakingCharacter = speakingCharacter;
    this.breakSource = null;
  }

  public TextContentItem(TextContentItemType itemType, String word, String speakingCharacter,
      String breakSource) {
    this.itemType = itemType;
    this.word = word;
    this.speakingCharacter = speakingCharacter;
    this.breakSource = breakSource;
  }

  @Override
  public String toString() {
    // The break source and metadata are not shown in this output.
    return "TextContentItem [itemType=" + itemType + ", word=" + word + ", speakingCharacter="
        + speakingCharacter + "]";
  }

  @Override
  public int hashCode() {
    // Combines the four fields that equals compares, using the multiplier 31 and treating a null
    // field as 0, so equal items give equal hashes.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((breakSource == null) ? 0 : breakSource.hashCode());
    result = prime * result + ((itemType == null) ? 0 : itemType.hashCode());
    result = prime * result + ((speakingCharacter == null) ? 0 : speakingCharacter.hashCode());
    result = prime * result + ((word == null) ? 0 : word.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    TextContentItem other = (TextContentItem) obj;
    // Each nullable field is compared null-safely: two nulls match, and a null never matches a
    // non-null value.
    if (breakSource == null) {
      if (other.breakSource != null)
        return false;
    } else if (!breakSource.equals(other.breakSource))
      return false;
    if (itemType != other.itemType)
      return false;
    if (speakingCharacter == null) {
      if (other.speakingCharacter != null)
        return false;
    } else if (!speakingCharacter.equals(other.speakingCharacter))
      return false;
    if (word == null) {
      if (other.word != null)
        return false;
    } else if (!word.equals(other.word))
      return false;
    return true;
  }

}
