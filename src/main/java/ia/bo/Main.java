package ia.bo;

import ia.gui.ParseException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

/**
 * Only texts and textSets survive serialisation. The listeners and the dirty flag are transient
 * and are never carried across a save or restore.
 */
public class Main implements Serializable {
  static final long serialVersionUID = 7308216468438095282L;

  public static final File ConfigurationDirectory = new File("Config");
  public static File TextsDirectory = new File("Texts");
  public static File SerialisedRepositoryDataFile = new File("RepositoryData.ser");
  
  private List<Text> texts;

  private List<TextSet> textSets;

  /**
   * A HashSet, so registering the same listener twice still notifies it once.
   */
  private final transient Set<RepositoryChangeListener> repositoryChangeListeners = new HashSet<RepositoryChangeListener>();

  public transient boolean isRepositoryDataDirty = false;

  public Main() throws Exception {
    initialise();
  }

  public void addTextSetToRepository(TextSet textSet) {

    try {
      textSets.add(textSet);
      isRepositoryDataDirty = true;
    } catch (Exception e) {
      HandleError.report(e);
    }
    for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
      changeListener.textSetAddedToRepository(textSet);
    }

  }

  /**
   * Really just to let the view know that the batch of adding things has been
   * completed
   * 
   */
  public void importBatchToRepository() {

    for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
      changeListener.batchImportedToRepository();
    }

  }

  /**
   * Returns the new text's index in the sorted list, or -1 when parse errors are reported and not
   * ignored. In that case the text is not added.
   */
  public int addTextToRepository(Text text, boolean copyToTextFolder) throws Exception {
    File textFileLocation = new File(text.getFileName());
    File newTextFileLocation = new File(TextsDirectory.getAbsolutePath() + File.separatorChar
        + textFileLocation.getName());
    if (copyToTextFolder) {
      // The Texts directory is created on the first copy into it.
      if (!new File(TextsDirectory.getAbsolutePath()).exists())
        new File(TextsDirectory.getAbsolutePath()).mkdir();
      copyTextDataFileToRepository(textFileLocation, newTextFileLocation);
      // Only the bare name is stored. Later lookups resolve it against TextsDirectory.
      text.setFileName(newTextFileLocation.getName());
    }

    boolean added = false;
    try {
      // Integer.MAX_VALUE makes the whole text one segment. This reader only exists to get the
      // word count.
      TextReaderParameters textReaderParameters = new TextReaderParameters(
          TextReaderParameters.TextSegmentationMethod.Text, Integer.MAX_VALUE, TextContentItem.PUNCTUATION);
      // HARD CODED -- OK as this is discarded straight away, but still... not
      // ideal!
      List<String> errors = new ArrayList<String>();
      TextWordFrequencyCollector textReader = TextWordFrequencyCollectorFactory
          .buildTextWordFrequencyCollector(text, textReaderParameters, new BaseErrorListener() {
            @Override
            public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line,
                int charPositionInLine, String msg, RecognitionException e) {
              // Syntax errors are collected, not thrown, so all of them can be shown at once.
              errors.add(msg + " file " + text.getFileName() + " line " + line + " position "
                  + charPositionInLine);
            }
          });
      textReader.readText();
      if (!errors.isEmpty()) {
        // In command-line mode reportParse returns false, so any parse error always aborts the
        // import there.
        if (!HandleError.reportParse(errors))
          return -1;
      }
      textReader.finish();
      text.setNumberOfWords(textReader.getTextNumberOfWords());
      added = true;
    } catch (Exception e) {
      // The wrapper keeps the original cause and adds both source and destination paths.
      throw new Exception("Error importing file from " + textFileLocation.toString() + " to "
          + newTextFileLocation + " ", e);
    } finally {
      // A text that is not added leaves no copy in Texts and keeps its own file name, so the file
      // can be imported again. A file that was already in place was not copied and stays.
      if (copyToTextFolder && !added) {
        if (!textFileLocation.equals(newTextFileLocation))
          newTextFileLocation.delete();
        text.setFileName(textFileLocation.getPath());
      }
    }
    texts.add(text);
    // texts is kept sorted by author then title, so the returned index is the sorted position, not
    // the insertion order.
    Collections.sort(texts);
    isRepositoryDataDirty = true;
    for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
      changeListener.textAddedToRepository(text);
    }
    // Text does not override equals, so this finds this exact instance.
    return texts.indexOf(text);
  }

  public void addTextToTextSet(int textSetIndex, Text text) {
    TextSet textSet = textSets.get(textSetIndex);
    textSet.add(text);
    // The set is re-sorted after each add so that its members stay in author/title order.
    Collections.sort(textSet);
    isRepositoryDataDirty = true;
    for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
      changeListener.textSetDetailsUpdatedInRepository(textSet);
    }
  }

  public void deregisterRepositoryChangeListener(RepositoryChangeListener repositoryChangeListener) {
    repositoryChangeListeners.remove(repositoryChangeListener);
  }

  public List<TextSet> getTextMembership(int textIndex) {
    List<TextSet> membership = new ArrayList<TextSet>(textSets.size());
    Text text = texts.get(textIndex);
    for (TextSet textSet : textSets) {
      if (textSet.contains(text))
        membership.add(textSet);
    }
    return membership;
  }

  public List<Text> getTexts() {
    // These are read-only live views. Changes must go through Main so that the dirty flag is set
    // and listeners are told.
    return Collections.unmodifiableList(texts);
  }

  public List<TextSet> getTextSets() {
    return Collections.unmodifiableList(textSets);
  }

  /**
   * Returns the repository's own instance that equals ts, or null if none does.
   */
  public TextSet getTextSet(TextSet ts) {
    for (TextSet atextset : textSets) {
      if (ts.equals(atextset))
        return atextset;
    }
    return null;
  }

  public Text getTextByFilename(String checkFName) {
    for (Text atext : texts) {
      // The final extension is ignored on both sides. For example "a.txt" matches "a.xml", and
      // "a.b.txt" is compared as "a.b".
      if (checkFName.replaceFirst("[.][^.]+$", "").equals(atext.getFileName().replaceFirst("[.][^.]+$", "")))
        return atext;
    }
    return null;
  }

  /**
   * Returns the first text with this exact title, or null. Titles are not required to be unique.
   */
  public Text getTextByTitle(String checkName) {
    for (Text atext : texts) {
      if (checkName.equals(atext.getTitle()))
        return atext;
    }
    return null;
  }

  public Text getTextByTitleAuthor(String checkTitle, String checkAuthor) {
    for (Text atext : texts) {
      if (checkTitle.equals(atext.getTitle()) && checkAuthor.equals(atext.getAuthor()))
        return atext;
    }
    return null;
  }

  public void registerNewRepositoryChangeListener(RepositoryChangeListener repositoryChangeListener) {
    repositoryChangeListeners.add(repositoryChangeListener);
  }

  /**
   * The data file is deleted first, so a failed delete leaves the repository unchanged. A missing
   * file is not an error.
   */
  public void removeTextFromRepository(int textIndex) throws Exception {
    Text textToRemove = texts.get(textIndex);

    final File textDataFileToRemove = new File(TextsDirectory.getAbsolutePath()
        + File.separatorChar + textToRemove.getFileName());

    // first, see if the text datafile can be deleted -- if not, we don't
    // remove
    // the registered text either!
    if (textDataFileToRemove.exists()) {
      if (!textDataFileToRemove.delete())
        throw new Exception("Cannot delete file '" + textToRemove.getFileName() + "'");
    }

    final Text textRemoved = texts.remove(textIndex);
    for (TextSet textSet : textSets) {
      // This is a no-op for sets that do not contain the text.
      textSet.remove(textToRemove); // will only happen if it belongs to the
                                    // set
    }
    isRepositoryDataDirty = true;
    for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
      changeListener.textRemovedFromRepository(textRemoved);
    }

    textDataFileToRemove.delete(); // delete() fails if already
                                   // deleted -- extra
    // precaution
  }

  public void removeTextFromTextSet(int textSetIndex, Text text) {

    TextSet textSet = textSets.get(textSetIndex);
    textSet.remove(text);
    isRepositoryDataDirty = true;
    for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
      changeListener.textSetDetailsUpdatedInRepository(textSet);
    }

  }

  public void removeTextSetFromRepository(int textSetIndex) {
    TextSet textSet = textSets.remove(textSetIndex);
    isRepositoryDataDirty = true;
    for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
      changeListener.textSetRemovedFromRepository(textSet);
    }

  }

  /**
   * Serialises the repository data to disk using Java serialisation. Will
   * only do this if the data is dirty!
   * 
   */
  public void saveRepositoryData() throws Exception {
    // Writes the whole Main object. Transient fields are skipped.
    if (isRepositoryDataDirty) {
      try (FileOutputStream fileOutputStream = new FileOutputStream(SerialisedRepositoryDataFile);
          ObjectOutputStream objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(
              fileOutputStream))) {
        objectOutputStream.writeObject(this);
      }
    }

    // The flag is cleared and listeners are told even when nothing was written.
    isRepositoryDataDirty = false;

    for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
      changeListener.repositoryDataSaved();
    }
  }

  /**
   * Updates the information for an existing text in the repository.
   * 
   * @param textIndex
   *          the index of the text for which information should be updated
   * @param updatedText
   *          the Text object whose values should be transferred to the
   *          repository
   */
  public void updateTextInformation(int textIndex, Text updatedText) throws Exception {
    // Order matters here. First copy if the file changed, then re-read if the file or format
    // changed, then delete the old file, then copy the fields. On any failure the copied file is
    // removed and the exception is rethrown.
    Text text = texts.get(textIndex);

    // the new datafile, which may or may not have the same filename as the old
    // one
    File existingDataFile = new File(TextsDirectory.getAbsolutePath() + File.separatorChar
        + text.getFileName());
    File updatedDataFile = new File(updatedText.getFileName());
    File newDataFile = new File(TextsDirectory.getAbsolutePath() + File.separatorChar
        + updatedDataFile.getName());

    boolean needsToBeRead = false;
    boolean fileCopied = false;

    try {
      // Compares the stored path in Texts with the path as given. Any other path, even with the
      // same name, triggers a copy.
      if (!existingDataFile.equals(updatedDataFile)) {
        // if the datafile has changed, need to read the text
        // again later, so the word count is set appropriately.

        // since the text data is held externally, if the name of the file
        // changed, the text needs to be copied to the new file location
        copyTextDataFileToRepository(updatedDataFile, newDataFile);
        fileCopied = true;

        updatedText.setFileName(newDataFile.getName());
        needsToBeRead = true;
      }
      // newDataFile was built from this same name, so this matches the value set above.
      updatedText.setFileName(updatedDataFile.getName()); // this change does
      // not need to be
      // backed down

      if (updatedText.getTextFormat() != text.getTextFormat()) {
        // if the text format has changed, need to re-read it
        needsToBeRead = true;
      }
      
      final List<String> errors = new ArrayList<String>();
      if (needsToBeRead) {
      // Read as addTextToRepository reads, so punctuation is left out of the word count.
      TextReaderParameters textReaderParameters = new TextReaderParameters(
          TextReaderParameters.TextSegmentationMethod.Text, Integer.MAX_VALUE, TextContentItem.PUNCTUATION);
      // HARD CODED -- OK as this is discarded straight away, but still... not
      // ideal!
      TextWordFrequencyCollector textReader = TextWordFrequencyCollectorFactory
          .buildTextWordFrequencyCollector(updatedText, textReaderParameters, new BaseErrorListener() {
            @Override
            public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line,
                int charPositionInLine, String msg, RecognitionException e) {
              errors.add(msg + " file " + updatedText.getFileName() + " line " + line + " position "
                  + charPositionInLine);
            }
          });
        textReader.readText();
        if (!errors.isEmpty()) {
          // Rejected before any word count changes.
          throw new ParseException(errors);
        }
        textReader.finish();

        // update the word count, and the word counts for any registered
        // sets that involve this text
        int numberOfWordsDifference = textReader.getTextNumberOfWords() - text.getNumberOfWords();
        text.setNumberOfWords(textReader.getTextNumberOfWords());
        for (TextSet textSet : textSets) {
          if (textSet.contains(text)) {
            textSet.setNumberOfWords(textSet.getNumberOfWords() + numberOfWordsDifference);
          }
        }
      }

      if (fileCopied) {
        // The old file is deleted only after the copy and the re-read have succeeded.
        if (!existingDataFile.delete())
          throw new IOException("Could not delete file " + existingDataFile.getAbsolutePath());
      }

      // Copies only title, author, file name, format and notes. Word count, creation date,
      // encoding and metadata are left as they are.
      text.copyEditableFieldsFrom(updatedText);
      isRepositoryDataDirty = true;
      for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
        changeListener.textDetailsUpdatedInRepository(text);
      }

    } catch (Exception e) {
      // Undo the copy so that a failed update leaves no stray file in Texts. A file that was
      // already in place was not copied and stays.
      if (fileCopied && !newDataFile.equals(updatedDataFile))
        newDataFile.delete(); // if we failed, remove the copied text data file
      throw e;
    }

  }

  /**
   * Only title, notes and first-words are transferred. Membership and word count stay as they are.
   */
  public void updateTextSetInformation(int textSetIndex, TextSet updatedTextSet) {
    TextSet textSet = textSets.get(textSetIndex);
    textSet.setTitle(updatedTextSet.getTitle());
    textSet.setNotes(updatedTextSet.getNotes());
    textSet.setFirstWordsOfEachText(updatedTextSet.getFirstWordsOfEachText());
    isRepositoryDataDirty = true;
    for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
      changeListener.textSetDetailsUpdatedInRepository(textSet);
    }

  }

  /**
   * Replaces the stored instance itself, so later lookups return updatedTextSet.
   */
  public void updateTextSet(int textSetIndex, TextSet updatedTextSet) {
    textSets.set(textSetIndex, updatedTextSet);
    isRepositoryDataDirty = true;
    for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
      changeListener.textSetDetailsUpdatedInRepository(updatedTextSet);
    }

  }

  /**
   * Attempts to copy the datafile from the first specified location to the
   * second specified location. If it fails, throws an Exception.
   * 
   * @param sourceDataFile
   *          the datafile to copy
   * @param destinationDataFile
   *          the destination of the copy
   */
  private final void copyTextDataFileToRepository(File sourceDataFile, File destinationDataFile)
      throws Exception {

    // Checks run in order: the source exists, it is a readable file, its name is unused, and the
    // destination is absent.
    if (!sourceDataFile.exists()) {
      throw new IllegalArgumentException("File not found.");
    }
    if (!sourceDataFile.isFile() || !sourceDataFile.canRead()) {
      throw new IllegalArgumentException("Cannot read file " + sourceDataFile.getName());
    }

    // if there's already a text with that datafile name, don't bother adding
    // the current text
    for (Text text : texts) {
      // Compared by bare file name against every registered text.
      if (text.getFileName().equals(destinationDataFile.getName())) {
        throw new IllegalArgumentException(
            "A text having this filename already exists in the repository: " + text.getTitle()
                + ", by " + text.getAuthor() + ". Path to file: "
                + destinationDataFile.toString());
      }
    }

    // Equal paths mean the file is already in place, so there is nothing to copy.
    if (sourceDataFile.equals(destinationDataFile)) {
      // already registered in repository and never moved from original
      // location, so no need to do anything further
    } else {

      if (destinationDataFile.exists()) {
        // special case -- should never get here -- only if a datafile
        // exists in the
        // repository's datafile folder, but once checked above, shouldn't
        // be there
        throw new IllegalArgumentException(
            "A text file having this filename already exists in the repository's Texts folder, yet the text is no longer registered within Intelligent Archive. Path to file: "
                + destinationDataFile.toString());
      }

      // copy the file to the new location within the repository
      try (FileChannel in = new FileInputStream(sourceDataFile).getChannel();
          FileChannel out = new FileOutputStream(destinationDataFile).getChannel()) {
        in.transferTo(0, in.size(), out);
      }

    }

  }

  private final void initialise() throws Exception {
    restoreRepositoryData();
  }

  /**
   * Restores state information for the repository using Java Serialisation.
   * The file should be readable/writable to allow saving in future
   * 
   */
  private final void restoreRepositoryData() throws Exception {
    // A missing file means a fresh, empty repository.
    if (SerialisedRepositoryDataFile.exists()) {

      // Write access is required as well, so that a later save can replace the file.
      if (!SerialisedRepositoryDataFile.isFile() || !SerialisedRepositoryDataFile.canRead()
          || !SerialisedRepositoryDataFile.canWrite())
        throw new IOException("Invalid texts datafile - must be r/w file.");

      Main repositoryData;
      try (FileInputStream fileInputStream = new FileInputStream(SerialisedRepositoryDataFile);
          ObjectInputStream objectInputStream = new ObjectInputStream(new BufferedInputStream(
              fileInputStream))) {
        repositoryData = (Main) objectInputStream.readObject();
      }
      texts = repositoryData.texts;
      textSets = repositoryData.textSets;
      // Only textSets is re-sorted on load. texts keeps its stored order.
      Collections.sort(textSets);
    } else {
      texts = new ArrayList<Text>(); // start empty
      textSets = new ArrayList<TextSet>();
    }

    for (RepositoryChangeListener changeListener : repositoryChangeListeners) {
      changeListener.repositoryDataSaved();
    }
  }

  /**
   * Returns -1 when no set has that title.
   */
  public int getIndexOfSetInRepository(String setName) {
    return textSets.indexOf(getTextSet(setName));
  }

  public int getIndexOfTextInRepository(String textName) {
    return texts.indexOf(getTextByTitle(textName));
  }

  /**
   * Matches the title exactly and case-sensitively. The first match wins.
   */
  public TextSet getTextSet(String name) {
    for (TextSet textSet : getTextSets()) {
      if (textSet.getTitle().equals(name)) {
        return textSet;
      }
    }
    return null;
  }

}
