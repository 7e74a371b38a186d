/*
 * Holds one text's details: title, author, data file name, format, encoding, notes, word count,
 * creation date and a metadata map that is created when first needed. Texts are ordered by author,
 * then title. The constructors require a non-empty title and author and a non-null file name, and
 * setAuthor, setTitle and setFileName check the same rules. The word count is not computed here
 * and stays 0 until setNumberOfWords is called.
 */
package ia.bo;

import java.io.Serializable;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import textreader.TextFormat;

public class Text implements Comparable<Text>, Serializable {

  private SortedMap<String, String> metadata;
  static final long serialVersionUID = -1080606730307771871L;

  private String title;
  private String author;
  private int numberOfWords;
  private String notes = "";
  private Date dateCreated;
  private String fileName;
  /**
   * Only the six-argument constructor changes this charset name; copyEditableFieldsFrom does not
   * copy it.
   */
  private String fileEncoding = "UTF-8";
  private TextFormat textFormat;

  public Text(String title, String author, String fileName, TextFormat textFormat) {
    if ((title == null) || (title.length() == 0))
      throw new IllegalArgumentException("Invalid text title, must be non-empty.");
    if (author == null || author.length() == 0)
      throw new IllegalArgumentException("Invalid text author, must be non-empty.");
    if (fileName == null)
      throw new IllegalArgumentException("Invalid text file.");
    this.title = title;
    this.author = author;
    this.fileName = fileName;
    this.textFormat = textFormat;
    // The creation date is the moment of construction unless setDateCreated replaces it later.
    dateCreated = new Date();

  }

  public Text(String title, String author, String fileName, TextFormat textFormat, String notes,
      String charset) {
    // The chained constructor validates first, and only then are the charset and notes replaced;
    // neither of these two values is checked.
    this(title, author, fileName, textFormat);
    this.fileEncoding = charset;
    this.notes = notes;
  }

  public Text(String title, String author, String fileName, TextFormat textFormat, String notes) {
    this(title, author, fileName, textFormat);
    this.notes = notes;
  }

  @Override
  public int compareTo(Text otherText) {
    // Compares author first, then title, using String.compareTo, so author "A" with title "Z"
    // sorts before author "B" with title "A". The result is 0 only when both author and title
    // match; file name and format are ignored.
    if (otherText.author.equals(author)) {
      if (otherText.title.equals(title))
        return 0;
      return title.compareTo(otherText.title);
    } else {
      return author.compareTo(otherText.author);
    }
  }

  /**
   * Copies the fields directly rather than through the setters, so no checks run. Word count,
   * creation date, encoding and metadata keep their current values.
   */
  public void copyEditableFieldsFrom(Text otherText) {
    this.title = otherText.title;
    this.author = otherText.author;
    this.fileName = otherText.fileName;
    this.textFormat = otherText.textFormat;
    this.notes = otherText.notes;
  }

  public String getAuthor() {
    return author;
  }

  public Date getDateCreated() {
    return dateCreated;
  }

  public String getFileName() {
    return fileName;
  }

  public SortedMap<String, String> getMetadata() {
	if (metadata == null) metadata = new TreeMap<String, String>();
    // The Author and Title entries are rewritten from the current fields on every call, so edits
    // made through setters show up here. The caller receives the internal map itself, not a copy.
    setMetadata("Author", author);
    setMetadata("Title", title);
    return metadata;
  }

  public String getNotes() {
    return notes;
  }

  public int getNumberOfWords() {
    return numberOfWords;
  }

  public TextFormat getTextFormat() {
    return textFormat;
  }

  public String getTitle() {
    return title;
  }
  
  public void removeMeta(String key){
	  metadata.remove(key);
  }

  public void setAuthor(String author) {
    if (author == null || author.length() == 0)
      throw new IllegalArgumentException("Invalid text author, must be non-empty.");
    this.author = author;
  }

  public void setDateCreated(Date dateCreated) {
    this.dateCreated = dateCreated;
  }

  public void setFileName(String fileName) {
    if (fileName == null)
      throw new IllegalArgumentException("Invalid text file.");
    this.fileName = fileName;
  }

  public void setMetadata(String field, String value) {
	if (metadata == null) metadata = new TreeMap<String, String>();
    // An existing value under the same field name is replaced.
    metadata.put(field, value);
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public void setNumberOfWords(int numberOfWords) {
    this.numberOfWords = numberOfWords;
  }

  public void setTitle(String title) {
    if ((title == null) || (title.length() == 0))
      throw new IllegalArgumentException("Invalid text title, must be non-empty.");
    this.title = title;
  }

  public String getFileEncoding() {
    return fileEncoding;
  }

  @Override
  public String toString() {
    return getAuthor() + " - " + getTitle();
  }
}
