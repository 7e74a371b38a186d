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
import static org.junit.jupiter.api.Assertions.assertTrue;

import ia.bo.Main;
import ia.bo.TestRepository;
import ia.bo.Text;
import ia.bo.TextSet;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import textreader.TextFormat;

/**
 * The actions of the Text Sets tab, through its buttons. Texts "Ann - A" (two words) and "Bob - B"
 * (three words) are in the repository.
 */
class TextSetsPanelTest {

    @TempDir
    Path folder;
    private MainForm form;
    private Main main;
    private TextSetsPanel panel;
    private Text a;
    private Text b;

    @BeforeEach
    void open() throws Exception {
        form = Gui.open(folder);
        main = form.getMain();
        panel = (TextSetsPanel) form.mainTabbedPane.getComponentAt(1);
        a = add("a.txt", "the cat", "A", "Ann");
        b = add("b.txt", "the dog the", "B", "Bob");
    }

    @AfterEach
    void close() throws Exception {
        Gui.disposeAll();
    }

    private Text add(String file, String content, String title, String author) throws Exception {
        return call(() -> TestRepository.addText(main, folder, file, content, TextFormat.Hybrid, title, author));
    }

    private TextSet set(String title, Text... texts) throws Exception {
        return call(() -> TestRepository.addSet(main, title, texts));
    }

    private static void select(JTable table, int first, int last) throws Exception {
        run(() -> table.setRowSelectionInterval(first, last));
    }

    private List<List<Object>> sets() throws Exception {
        return call(() -> rows(panel.textSetsTable.getModel()));
    }

    /**
     * New Set asks for a title, Apply stores the details, Delete Set asks before it deletes.
     */
    @Test
    void newSetApplyAndDeleteSet() throws Exception {
        clickLater(panel.newSet);
        answer(JOptionPane.OK_OPTION, " Plays ");
        Gui.settle();
        assertEquals(List.of(List.of("Title", "Texts", "Words"), List.of("Plays", 0, 0)), sets());
        assertEquals(0, call(panel.textSetsTable::getSelectedRow));

        run(() -> {
            panel.setTitle.setText("Comedies");
            panel.setNotes.setText("notes");
            panel.firstWordsOfEachText.setText("7");
            panel.applyChanges.doClick();
        });
        TextSet textSet = main.getTextSets().get(0);
        assertEquals(List.of("Comedies", "notes", 7), List.of(textSet.getTitle(), textSet.getNotes(),
                textSet.getFirstWordsOfEachText()));
        assertEquals(List.of("Comedies", 0, 0), sets().get(1));

        clickLater(panel.deleteSet);
        answer(JOptionPane.NO_OPTION, null);
        Gui.settle();
        assertEquals(1, main.getTextSets().size());
        clickLater(panel.deleteSet);
        answer(JOptionPane.YES_OPTION, null);
        Gui.settle();
        assertEquals(1, sets().size());
        assertTrue(main.getTextSets().isEmpty());
    }

    /**
     * "<" adds the selected available texts not yet in the set, ">" removes the selected texts of
     * the set; the counts follow.
     */
    @Test
    void addAndRemoveTextsOfTheSelectedSet() throws Exception {
        set("Other");
        TextSet textSet = set("Set", b);
        select(panel.textSetsTable, 1, 1);
        select(panel.availableTextsTable, 0, 1);
        run(() -> panel.addTexts.doClick());
        assertEquals(List.of(a, b), textSet);
        assertEquals(List.of("Set", 2, 5), sets().get(2));
        assertEquals(List.of(List.of("Author", "Title", "Words"), List.of("Ann", "A", 2), List.of("Bob", "B", 3)),
                call(() -> rows(panel.includedTextsTable.getModel())));

        select(panel.includedTextsTable, 1, 1);
        run(() -> panel.removeTexts.doClick());
        assertEquals(List.of(a), textSet);
        assertEquals(List.of("Set", 1, 2), sets().get(2));
        assertTrue(main.getTextSets().get(0).isEmpty());
    }

    /**
     * The editor adds the texts of the sets chosen in it and saves the result as a new set, then
     * takes them away again and saves over the set it was opened on, even where another set has its
     * title.
     */
    @Test
    void combineAndSubtractSaveAsNewAndAsCurrentSet() throws Exception {
        set("Ones", a);
        set("Twos", b);
        select(panel.textSetsTable, 0, 0);
        editSet(1, "<", "Save as NEW Set");
        assertEquals(List.of("New Text Set", 2, 5), sets().get(3));
        assertEquals(2, call(panel.textSetsTable::getSelectedRow));
        assertEquals(List.of(a, b), main.getTextSets().get(2));

        select(panel.textSetsTable, 0, 0);
        editSet(0, ">", "Save as CURRENT Set");
        assertEquals(List.of(List.of("Title", "Texts", "Words"), List.of("Ones", 0, 0), List.of("Twos", 1, 3),
                List.of("New Text Set", 2, 5)), sets());

        // A second set saved as new shares the title; saved as current, it alone changes.
        select(panel.textSetsTable, 2, 2);
        editSet(2, "<", "Save as NEW Set");
        editSet(2, ">", "Save as CURRENT Set");
        assertEquals(List.of(List.of("New Text Set", 2, 5), List.of("New Text Set", 0, 0)), sets().subList(3, 5));
    }

    /**
     * Opens Combine / Subtract on the selected set, selects a set in it, presses the move button,
     * then the save button.
     */
    private void editSet(int row, String move, String save) throws Exception {
        run(() -> panel.combineSubtract.doClick());
        JDialog dialog = waitFor(JDialog.class, d -> "Combine / Subract Text Sets".equals(d.getTitle()));
        run(() -> {
            JTable sets = find(dialog, JTable.class, t -> t.getModel() instanceof TextSetTableModel);
            sets.setRowSelectionInterval(row, row);
            button(dialog, move).doClick();
            Button button = find(dialog, Button.class, c -> save.equals(c.getLabel()));
            button.getActionListeners()[0].actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, save));
        });
        Gui.settle();
    }

    /**
     * Every file of the folder becomes a text of a new set named after the folder; the author is
     * the set title and the part of the name before the first underscore.
     */
    @Test
    void batchImportMakesASetOfTheFolder() throws Exception {
        Path batch = Files.createDirectories(folder.resolve("batch/sub"));
        Files.writeString(folder.resolve("batch/smith_one.txt"), "one two");
        Files.writeString(folder.resolve("batch/jones.txt"), "three");
        clickLater(panel.batchImport);
        BatchImportDialog dialog = waitFor(BatchImportDialog.class);
        run(() -> {
            all(dialog, JTextField.class).get(1).setText(batch.getParent().toString());
            button(dialog, "OK").doClick();
        });
        Gui.settle();
        assertEquals(List.of("batch", 2, 3), sets().get(1));
        TextSet textSet = main.getTextSets().get(0);
        assertEquals(List.of("batch - batch_jones", "batch_smith - batch_smith_one"),
                textSet.stream().map(t -> t.getAuthor() + " - " + t.getTitle()).toList());
        assertEquals("Texts: 4",
                call(() -> find(form.textsPanel, JLabel.class, l -> l.getText().startsWith("Texts:")).getText()));
        assertTrue(Files.exists(folder.resolve("Texts/smith_one.txt")));
    }

    /**
     * The CSV chosen in the dialog: each row's Filename (extension ignored) picks the text, the other
     * columns become its metadata; rows naming no text are skipped. A typed path serves as well.
     */
    @Test
    void importMetadataSetsTheFieldsOfEachNamedText() throws Exception {
        Path csv = Files.writeString(folder.resolve("meta.csv"), "Filename,Genre,Year\na.xml,Comedy,1600\nzzz,X,1\n");
        main.isRepositoryDataDirty = false;
        clickLater(panel.importMetadata);
        ImportMetadataDialog dialog = waitFor(ImportMetadataDialog.class);
        clickLater(button(dialog, "Browse..."));
        Gui.choose(csv.toFile());
        run(() -> button(dialog, "OK").doClick());
        Gui.settle();
        assertEquals(Map.of("Author", "Ann", "Title", "A", "Genre", "Comedy", "Year", "1600"), a.getMetadata());
        assertEquals(Map.of("Author", "Bob", "Title", "B"), b.getMetadata());
        assertTrue(main.isRepositoryDataDirty);

        // A path typed into the field is the one read.
        Path typed = Files.writeString(folder.resolve("typed.csv"), "Filename,Genre\nb,Tragedy\n");
        clickLater(panel.importMetadata);
        ImportMetadataDialog again = waitFor(ImportMetadataDialog.class);
        run(() -> {
            first(again, JTextField.class).setText(typed.toString());
            button(again, "OK").doClick();
        });
        Gui.settle();
        assertEquals("Tragedy", b.getMetadata().get("Genre"));
    }

    /**
     * The reading dialog's defaults for a set: one segment per text.
     */
    @Test
    void wordFrequenciesReadsTheWholeSet() throws Exception {
        set("Set", a, b);
        select(panel.textSetsTable, 0, 0);
        clickLater(panel.wordFrequencies);
        TextReaderParametersDialog dialog = waitFor(TextReaderParametersDialog.class);
        run(() -> button(dialog, "OK").doClick());
        TextSegmentWordsOutputForm output = waitFor(TextSegmentWordsOutputForm.class);
        assertEquals(List.of(List.of("Word", "A (1)", "B (1)"), List.of("the", "1", "2"), List.of("dog", "0", "1"),
                List.of("cat", "1", "0"), List.of("WORD TYPES:", 2, 2), List.of("SIZE:", 2, 3)),
                call(() -> rows(output.textReaderOutputPanel.getTableModel())));
        assertEquals("Text segment outputs for Set", output.getTitle());
    }
}
