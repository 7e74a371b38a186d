package ia.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import ia.gui.ParseException;
import textreader.TextFormat;

/**
 * Importing texts into the repository, keeping it, and re-reading a changed text.
 */
class MainTest {

    @TempDir
    Path folder;

    /**
     * Counted by hand; punctuation is never counted, nor stage directions, nor BNC's header.
     */
    @ParameterizedTest
    @CsvSource({
            "sample.txt, Hybrid, 18", // to be or not to be that is the question / whether tis nobler in the mind to suffer
            "sample.xml, XML, 5", // hello welcome reader bear it (&amp; is no word)
            "sample-tei.xml, TEI, 4", // to be or love (the speaker label and the stage's "exit" left out)
            "sample-lilac.txt, Lilac, 7", // to be or not, then to be not ("=" on a speech line is punctuation)
            "sample-bnc.sgm, BNC, 4" // aids is a caf&eacute; (FACTSHEET is in <head>)
    })
    void importStoresTheWordCountOfEachFormat(String file, TextFormat format, int words) throws Exception {
        Main main = TestRepository.open(folder);
        Text text = TestRepository.addSample(main, file, format, "Sample");
        assertEquals(words, text.getNumberOfWords());
        assertTrue(folder.resolve("Texts").resolve(file).toFile().isFile(), "copied into Texts/");
        assertSame(text, main.getTexts().get(0));
    }

    @Test
    void repositoryIsSavedAndRestoredWithItsTextSets() throws Exception {
        Main main = TestRepository.open(folder);
        Text hamlet = TestRepository.addText(main, folder, "h.txt", "to be or not", TextFormat.Hybrid, "Hamlet", "Shakespeare");
        Text lear = TestRepository.addText(main, folder, "l.txt", "nothing will come of nothing", TextFormat.Hybrid, "Lear", "Shakespeare");
        TestRepository.addSet(main, "Tragedies", hamlet, lear);
        TestRepository.addSet(main, "Comedies");
        main.removeTextFromTextSet(main.getIndexOfSetInRepository("Tragedies"), lear);
        main.saveRepositoryData();

        Main restored = new Main();
        assertEquals(2, restored.getTexts().size());
        assertEquals("Comedies", restored.getTextSets().get(0).getTitle(), "sets come back sorted by title");
        TextSet tragedies = restored.getTextSet("Tragedies");
        assertEquals(1, tragedies.size());
        assertEquals("Hamlet", tragedies.get(0).getTitle());
        assertEquals(4, tragedies.getNumberOfWords(), "the word count followed the removal");
        assertSame(tragedies.get(0), restored.getTextByTitle("Hamlet"), "the set holds the repository's own text");
        assertEquals(tragedies, new TextSet("Tragedies"), "sets are equal by title");
        assertNotEquals(tragedies, restored.getTextSet("Comedies"));
    }

    /**
     * Apply Changes with another file re-reads the text as Add New does (punctuation is no word) and moves the sets' totals.
     */
    @Test
    void changingTheFileRereadsTheWordCount() throws Exception {
        Main main = TestRepository.open(folder);
        Text text = TestRepository.addText(main, folder, "a.xml", "<p>one two</p>", TextFormat.XML, "A", "B");
        TextSet set = TestRepository.addSet(main, "Set", text);
        assertEquals(2, set.getNumberOfWords());

        java.nio.file.Files.writeString(folder.resolve("b.txt"), "One, two. Three four five!");
        main.updateTextInformation(0, new Text("A", "B", folder.resolve("b.txt").toString(), TextFormat.Hybrid));

        assertEquals(5, text.getNumberOfWords());
        assertEquals(5, set.getNumberOfWords());
        assertEquals("b.txt", text.getFileName());
        assertTrue(!folder.resolve("Texts/a.xml").toFile().exists(), "the old file is removed");
    }

    /**
     * A new file with syntax errors is refused, naming that file, and leaves the word counts and Texts/ as they were.
     */
    @Test
    void aNewFileWithSyntaxErrorsLeavesTheWordCounts() throws Exception {
        Main main = TestRepository.open(folder);
        Text text = TestRepository.addText(main, folder, "a.xml", "<p>one two</p>", TextFormat.XML, "A", "B");
        TextSet set = TestRepository.addSet(main, "Set", text);

        java.nio.file.Files.writeString(folder.resolve("b.xml"), "<p>one two three");
        ParseException refused = assertThrows(ParseException.class, () -> main.updateTextInformation(0,
                new Text("A", "B", folder.resolve("b.xml").toString(), TextFormat.XML)));

        assertTrue(refused.getMessage().contains("file b.xml"), refused.getMessage());
        assertEquals(2, text.getNumberOfWords());
        assertEquals(2, set.getNumberOfWords());
        assertTrue(!folder.resolve("Texts/b.xml").toFile().exists());
    }

    /**
     * An import stopped by parse errors leaves no copy in Texts/, so the corrected file can be imported.
     */
    @Test
    void aRefusedImportCanBeRepeated() throws Exception {
        Main main = TestRepository.open(folder);
        java.nio.file.Files.writeString(folder.resolve("a.xml"), "<p>one two");
        Text text = new Text("A", "B", folder.resolve("a.xml").toString(), TextFormat.XML);
        assertEquals(-1, main.addTextToRepository(text, true));
        assertEquals(folder.resolve("a.xml").toString(), text.getFileName());
        assertTrue(!folder.resolve("Texts/a.xml").toFile().exists());

        TestRepository.addText(main, folder, "a.xml", "<p>one two</p>", TextFormat.XML, "A", "B");
        assertEquals(1, main.getTexts().size());
    }
}
