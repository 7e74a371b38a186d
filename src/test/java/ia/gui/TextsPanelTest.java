/*
 * Drives the Texts tab of a MainForm opened on a temporary repository folder, pressing its buttons
 * and filling its dialogs, then checks the table rows, the selection, the repository model and the
 * files under Texts/. Texts and sets are created through TestRepository inside call or run, and
 * the table is expected to reflect them. A button that opens a dialog is pressed with clickLater,
 * and waitFor or answer then picks up that dialog. Gui.settle is called after a dialog closes and
 * before its effects are read. Every window is disposed after each test.
 */
package ia.gui;

import static ia.gui.Gui.all;
import static ia.gui.Gui.answer;
import static ia.gui.Gui.button;
import static ia.gui.Gui.call;
import static ia.gui.Gui.clickLater;
import static ia.gui.Gui.find;
import static ia.gui.Gui.first;
import static ia.gui.Gui.rows;
import static ia.gui.Gui.run;
import static ia.gui.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ia.bo.Main;
import ia.bo.TestRepository;
import ia.bo.Text;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import textreader.TextFormat;

/**
 * The actions of the Texts tab, through its buttons.
 */
class TextsPanelTest {

    /**
     * Fresh for each test and used as the repository root, so Texts/ and any source files written
     * by a test live under it.
     */
    @TempDir
    Path folder;
    private Main main;
    private TextsPanel panel;
    private JTable table;

    @BeforeEach
    void open() throws Exception {
        // The form is opened on the empty folder, and the panel and its table are taken from it
        // for the helpers below.
        MainForm form = Gui.open(folder);
        main = form.getMain();
        panel = form.textsPanel;
        // The first JTable in the panel is the list of texts, with a header row of Author, Title
        // and Words in the assertions.
        table = first(panel, JTable.class);
    }

    @AfterEach
    void close() throws Exception {
        // Closes any dialog still open, including those left by a failed assertion, so the next
        // test starts with no windows.
        Gui.disposeAll();
    }

    /**
     * Adds the text on the Swing thread in Hybrid format and returns it, so a test can put it in
     * sets or check its fields.
     */
    private Text add(String file, String content, String title, String author) throws Exception {
        return call(() -> TestRepository.addText(main, folder, file, content, TextFormat.Hybrid, title, author));
    }

    /**
     * Selects a single view row; the buttons act on the selected text.
     */
    private void select(int row) throws Exception {
        run(() -> table.setRowSelectionInterval(row, row));
    }

    /**
     * The dialog's text goes into Texts/ with its words counted; its row, sorted by author, is
     * selected.
     */
    @Test
    void addNewImportsTheFileAndSelectsItsRow() throws Exception {
        // A text by Zed that already exists, so the new text by Ann must sort above it and end up
        // on row 0.
        add("z.txt", "zero", "Last", "Zed");
        // The source lies outside Texts/; "One two, three." is counted as 3 words, so punctuation
        // adds none.
        Path file = Files.writeString(folder.resolve("new.txt"), "One two, three.");
        // Pressed later so the test thread can wait for the dialog and fill it.
        clickLater(button(panel, "Add New"));
        NewTextDialog dialog = waitFor(NewTextDialog.class);
        run(() -> {
            List<JTextField> fields = all(dialog, JTextField.class);
            // Padded with spaces; the row below shows "Ann", so the author is trimmed.
            fields.get(0).setText(" Ann ");
            fields.get(1).setText("Tale");
            fields.get(2).setText(file.toString());
            button(dialog, "OK").doClick();
        });
        Gui.settle();
        // rows returns the header first; Words holds numbers (3 and 1), not strings. Ann precedes
        // Zed by author.
        assertEquals(List.of(List.of("Author", "Title", "Words"), List.of("Ann", "Tale", 3), List.of("Zed", "Last", 1)),
                rows(table.getModel()));
        // The selection follows the new text to its sorted place, row 0.
        assertEquals(0, call(table::getSelectedRow));
        // The source is copied into Texts/ under its own file name.
        assertTrue(Files.exists(folder.resolve("Texts/new.txt")));
    }

    /**
     * A new title and file: the file is copied in, the old one deleted, the words counted again for
     * the text and its set.
     */
    @Test
    void applyChangesUpdatesTheTextAndItsSet() throws Exception {
        // Two words now, four after the change, so both the row and the set show a new count.
        Text text = add("a.txt", "one two", "Tale", "Ann");
        // Putting the text in a set lets the test check that the set's total is recounted as well.
        run(() -> TestRepository.addSet(main, "Set", text));
        Path other = Files.writeString(folder.resolve("b.txt"), "one two three four");
        select(0);
        run(() -> {
            // The detail fields are found by the values the selection put in them: the title, and
            // the bare file name "a.txt".
            find(panel, JTextField.class, f -> "Tale".equals(f.getText())).setText("Tale 2");
            find(panel, JTextField.class, f -> "a.txt".equals(f.getText())).setText(other.toString());
            // Apply Changes opens no dialog, so it is clicked directly on the Swing thread.
            button(panel, "Apply Changes").doClick();
        });
        // Index 1 is the first data row after the header: the new title and 4 words.
        assertEquals(List.of("Ann", "Tale 2", 4), rows(table.getModel()).get(1));
        assertEquals(0, call(table::getSelectedRow));
        // The text now refers to the copied file's name, and the lines below check both files in
        // Texts/.
        assertEquals("b.txt", text.getFileName());
        assertFalse(Files.exists(folder.resolve("Texts/a.txt")));
        assertTrue(Files.exists(folder.resolve("Texts/b.txt")));
        // The set held only this text, so its total goes from 2 to 4.
        assertEquals(4, main.getTextSets().get(0).getNumberOfWords());
    }

    /**
     * The warning names the text's sets; No keeps the text, Yes removes it, its file and its
     * membership.
     */
    @Test
    void removeAsksThenDeletesTheTextEverywhere() throws Exception {
        // Ann sorts before Bob, so row 0 is this text.
        Text text = add("a.txt", "one", "Tale", "Ann");
        add("b.txt", "two", "Other", "Bob");
        // Membership in Plays must appear in the warning.
        run(() -> TestRepository.addSet(main, "Plays", text));
        select(0);
        clickLater(button(panel, "Remove"));
        // answer returns the dialog's message; the set's name stands on its own line in it.
        assertTrue(answer(JOptionPane.NO_OPTION, null).toString().contains("\nPlays\n"));
        Gui.settle();
        // Answering No leaves both texts in the repository.
        assertEquals(2, main.getTexts().size());

        // Row 0 is still selected, so the same text is removed again, this time with Yes.
        clickLater(button(panel, "Remove"));
        answer(JOptionPane.YES_OPTION, null);
        Gui.settle();
        // Only Bob's text is left in the table.
        assertEquals(List.of(List.of("Author", "Title", "Words"), List.of("Bob", "Other", 1)), rows(table.getModel()));
        // The set still exists but no longer holds the removed text.
        assertTrue(main.getTextSets().get(0).isEmpty());
        assertFalse(Files.exists(folder.resolve("Texts/a.txt")));
    }

    /**
     * Fields added, deleted and edited in the dialog; Author and Title stay read-only; closing keeps
     * the edit under way and marks the repository changed.
     */
    @Test
    void editMetadataChangesTheTextsFields() throws Exception {
        Text text = add("a.txt", "one", "Tale", "Ann");
        select(0);
        // Cleared first so the final assertion proves that closing the dialog set the flag.
        main.isRepositoryDataDirty = false;
        clickLater(button(panel, "Edit Metadata"));
        MetadataDialog dialog = waitFor(MetadataDialog.class);
        JTable fields = first(dialog, JTable.class);
        // Each Add Field asks for a name through an input dialog, answered with OK and the field's
        // name.
        for (String field : new String[] { "Genre", "Year" }) {
            clickLater(button(dialog, "Add Field"));
            answer(JOptionPane.OK_OPTION, field);
        }
        run(() -> {
            TableModel model = fields.getModel();
            // Fields are listed by name, Author and Title first filled from the text, the new ones
            // empty.
            assertEquals(List.of(List.of("Field", "Value"), List.of("Author", "Ann"), List.of("Genre", ""),
                    List.of("Title", "Tale"), List.of("Year", "")), rows(model));
            // Model row 0 is Author; its value cannot be edited.
            assertFalse(model.isCellEditable(0, 1));
            // Row 3 is Year (Author, Genre, Title, Year), the one deleted.
            fields.setRowSelectionInterval(3, 3);
            button(dialog, "Delete Field").doClick();
            // Typed in the cell, still being edited when Close is pressed.
            fields.editCellAt(1, 1);
            ((JTextField) fields.getEditorComponent()).setText("Comedy");
            // Close is pressed while the cell editor is still active; the assertion below shows
            // that "Comedy" is still saved.
            button(dialog, "Close").doClick();
        });
        Gui.settle();
        // Year is gone and Genre holds the typed value; Author and Title are unchanged.
        assertEquals(Map.of("Author", "Ann", "Genre", "Comedy", "Title", "Tale"), text.getMetadata());
        assertTrue(main.isRepositoryDataDirty);
    }

    /**
     * "the" with two words before (itself included) and one after: one row per occurrence. The
     * button waits for a selected text.
     */
    @Test
    void concordanceListsEachOccurrenceInContext() throws Exception {
        // "the" occurs twice, once capitalised at the start.
        add("a.txt", "The cat sat on the mat.", "Tale", "Ann");
        // Disabled while no row is selected.
        assertFalse(call(() -> button(panel, "Concordance").isEnabled()));
        select(0);
        run(() -> button(panel, "Concordance").doClick());
        ConcordanceParametersDialog dialog = waitFor(ConcordanceParametersDialog.class);
        run(() -> {
            // Surrounding spaces in the search words are ignored.
            dialog.searchWords.setText(" the ");
            dialog.wordsBefore.setValue(2);
            dialog.wordsAfter.setValue(1);
            dialog.ok.doClick();
        });
        ConcordanceOutputDialog output = waitFor(ConcordanceOutputDialog.class);
        // Rows are lower case and left-aligned: the first "the" has nothing before it, so it gives
        // "the", "cat" and a blank third cell, while the second gives "on", "the", "mat".
        assertEquals(List.of(List.of("A", "B", "C"), List.of("the", "cat", ""), List.of("on", "the", "mat")),
                call(() -> rows(first(output, JTable.class).getModel())));
        // The parameters dialog is closed once the output opens.
        assertFalse(dialog.isDisplayable());
    }

    /**
     * The reading dialog's defaults: the whole text as one segment, highest frequencies first.
     */
    @Test
    void wordFrequenciesOpensTheTextsWordTable() throws Exception {
        // "the" twice, "cat" and "dog" once: 3 word types and 4 words in all.
        add("a.txt", "The cat, the dog.", "Tale", "Ann");
        select(0);
        clickLater(button(panel, "Word Frequencies"));
        TextReaderParametersDialog dialog = waitFor(TextReaderParametersDialog.class);
        // OK with the dialog's settings untouched.
        run(() -> button(dialog, "OK").doClick());
        TextSegmentWordsOutputForm form = waitFor(TextSegmentWordsOutputForm.class);
        // The single column is segment 1 of the text; "the" leads with 2, followed by dog and cat;
        // the summary rows hold the counts as numbers.
        assertEquals(List.of(List.of("Word", "Tale (1)"), List.of("the", "2"), List.of("dog", "1"),
                List.of("cat", "1"), List.of("WORD TYPES:", 3), List.of("SIZE:", 4)),
                call(() -> rows(form.textReaderOutputPanel.getTableModel())));
    }

    /**
     * The chosen set read one segment per text, written as CSV, then as running text.
     */
    @Test
    void writeFileRendersTheChosenSet() throws Exception {
        // "the" twice and "cat" once.
        Text text = add("a.txt", "the cat the", "Tale", "Ann");
        run(() -> {
            // The empty set is created first, and the test chooses index 1 for the set that holds
            // the text.
            TestRepository.addSet(main, "Empty");
            TestRepository.addSet(main, "Set", text);
        });
        select(0);
        run(() -> button(panel, "Write File").doClick());
        FileWriterDialog dialog = waitFor(FileWriterDialog.class);
        Path file = folder.resolve("out.txt");
        run(() -> {
            dialog.textSet.setSelectedIndex(1);
            dialog.targetFile.setText(file.toString());
            dialog.write.doClick();
        });
        // One quoted segment name and word per line with an unquoted count, in word order: cat 1,
        // then the 2.
        assertEquals("\"Tale (1)\",\"cat\",1\n\"Tale (1)\",\"the\",2\n", Files.readString(file));
        run(() -> {
            // The second renderer rewrites the same file as the words in reading order, each
            // followed by a space.
            dialog.renderer.setSelectedIndex(1);
            dialog.write.doClick();
        });
        assertEquals("the cat the ", Files.readString(file));
    }
}
