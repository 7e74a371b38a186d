/*
 * A titled, serializable list of texts that keeps a running word total alongside its members: add,
 * addAll, remove and removeAll each move the total by the word count of the text they add or take
 * out. Notes, the first-words limit and the base and counter flags are plain settings kept with
 * the list.
 */
package ia.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

/**
 * A named list of texts. Sets are equal, hashed and ordered by title (ties in order broken by the
 * creation date), not by their members. numberOfWords follows the members as they are added and
 * removed.
 */
public class TextSet extends ArrayList<Text> implements Comparable<TextSet>, Serializable {
  static final long serialVersionUID = 4127630519027748162L;

  private String title;
  private String notes = "";
  private int numberOfWords;
  private int firstWordsOfEachText = 0;
  private Date dateCreated;
  private boolean base;
  private boolean counter;

  public TextSet(String title) {
    this.title = title;
    dateCreated = new Date();
  }

  /**
   * A set with an empty title holding the given texts.
   */
  public TextSet(Collection<? extends Text> texts) {
    // Going through this("") sets the creation date first, and addAll goes through the overriding
    // add, so these texts are counted in the total.
    this("");
    addAll(texts);
  }

  @Override
  public boolean add(Text text) {
    super.add(text);
    // Every text is appended, duplicates included, and its count added: texts of 120 and 80 words
    // give a total of 200.
    numberOfWords += text.getNumberOfWords();
    return true;
  }

  @Override
  public boolean addAll(Collection<? extends Text> texts) {
    for (Text text : texts)
      add(text);
    // Reports a change whenever the collection was not empty, since add never refuses a text.
    return !texts.isEmpty();
  }

  @Override
  public boolean remove(Object text) {
    if (!super.remove(text))
      return false;
    // The count taken off is the argument's, read only after super.remove found and removed an
    // element equal to it; a text not in the list leaves the total as it was.
    numberOfWords -= ((Text) text).getNumberOfWords();
    return true;
  }

  @Override
  public boolean removeAll(Collection<?> texts) {
    boolean changed = false;
    for (Iterator<Text> i = iterator(); i.hasNext();) {
      Text text = i.next();
      if (texts.contains(text)) {
        // Removing through the iterator keeps the loop valid while every matching element,
        // duplicates included, is removed and subtracted.
        i.remove();
        numberOfWords -= text.getNumberOfWords();
        changed = true;
      }
    }
    return changed;
  }

  @Override
  public int compareTo(TextSet otherTextSet) {
    int order = title.compareTo(otherTextSet.title);
    return order != 0 ? order : dateCreated.compareTo(otherTextSet.dateCreated);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof TextSet && title.equals(((TextSet) obj).title);
  }

  @Override
  public int hashCode() {
    return title.hashCode();
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public int getNumberOfWords() {
    return numberOfWords;
  }

  public void setNumberOfWords(int numberOfWords) {
    // Replaces the running total outright; later adds and removes adjust from this value.
    this.numberOfWords = numberOfWords;
  }

  public int getFirstWordsOfEachText() {
    return firstWordsOfEachText;
  }

  public void setFirstWordsOfEachText(int firstWordsOfEachText) {
    this.firstWordsOfEachText = firstWordsOfEachText;
  }

  public boolean isBase() {
    return base;
  }

  public void setBase() {
    base = true;
  }

  public boolean isCounter() {
    return counter;
  }

  public void setCounter() {
    counter = true;
  }

  @Override
  public String toString() {
    return title;
  }

  /**
   * Orders sets by the date they were created.
   */
  public static class TextSetCreationDateComparator implements Comparator<TextSet> {
    @Override
    public int compare(TextSet textSet, TextSet otherTextSet) {
      return textSet.dateCreated.compareTo(otherTextSet.dateCreated);
    }
  }
}
