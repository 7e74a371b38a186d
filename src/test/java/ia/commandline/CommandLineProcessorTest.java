/*
 * Runs CommandLineProcessor.processCommandLine once per command, with System.out captured, so each
 * assertion sees the printed output followed by the returned result. Before each test,
 * TestRepository.open points the repository file and the Texts folder into the temporary folder.
 * Within a test, later runs see the sets and texts that earlier runs created or removed, so the
 * order of the runs matters. The exports made with -e are compared line by line as quoted CSV of
 * segment, word and frequency.
 */
package ia.commandline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ia.bo.TestRepository;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command line, one run of processCommandLine per command, on a repository in a temporary
 * folder.
 */
class CommandLineProcessorTest {

    @TempDir
    Path folder;

    @BeforeEach
    void openRepository() throws Exception {
        TestRepository.open(folder);
    }

    /**
     * The printed output followed by the returned result.
     */
    private static String run(String... args) throws Exception {
        // System.out is replaced for the duration of the call and restored in finally, so a
        // failing command cannot leave later tests printing into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Auto-flush and an explicit UTF-8 encoding make sure everything printed is in the buffer
        // and decoded the same way when read back.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            String result = CommandLineProcessor.processCommandLine(args);
            // The printed text comes first, then the returned string, which here typically ends in
            // "Done".
            return printed.toString("UTF-8") + result;
        } finally {
            System.setOut(out);
        }
    }

    private Path file(String name, String content) throws Exception {
        Path file = folder.resolve(name);
        // Parent directories are created so that names such as "Poems/anon_one.txt" can build a
        // folder for the -P test.
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
        return file;
    }

    @Test
    void helpListsTheOptions() throws Exception {
        String help = run("-h");
        for (String option : new String[] { "-c,--createset", "-M,--textSegmentationMethod", "--blockSegmentSize",
                "--numberOfNGrams", "--advancementSize" })
            assertTrue(help.contains(option), option);
    }

    @Test
    void setsAreCreatedListedAndRemoved() throws Exception {
        assertEquals("Created Plays. \nDone", run("-c", "-S", "Plays"));
        run("-c", "-S", "Poems");
        assertEquals("Text Sets: \nPlays\nPoems\n\nDone", run("-l"));
        run("-r", "-S", "Plays");
        assertEquals("Text Sets: \nPoems\n\nDone", run("-l"));
        // Without -S the command is refused with a message naming the missing option.
        assertTrue(run("-c").startsWith("Please supply missing option S"));
    }

    @Test
    void textsAreImportedAddedToASetRemovedAndDeleted() throws Exception {
        run("-I", file("hamlet.txt", "To be, or not to be").toString(), "-T", "Hamlet", "-A", "Shakespeare");
        run("-I", file("lear.xml", "<p>Nothing will come of nothing</p>").toString(), "-T", "Lear", "-A", "Shakespeare",
                "-F", "XML");
        assertEquals("Texts: \nShakespeare - Hamlet\nShakespeare - Lear\n\nDone", run("-t"));
        run("-c", "-S", "Plays");
        run("-a", "-S", "Plays", "-T", "Hamlet");
        run("-a", "-S", "Plays", "-T", "Lear");
        assertEquals("Shakespeare - Hamlet\nShakespeare - Lear\n\nDone", run("-l", "-S", "Plays"));
        // the words of each text; a comma of plain text counts as a word here
        assertEquals("\"Hamlet (1)\",\",\",1\n\"Hamlet (1)\",\"be\",2\n\"Hamlet (1)\",\"not\",1\n\"Hamlet (1)\",\"or\",1\n\"Hamlet (1)\",\"to\",2\n"
                + "\"Lear (1)\",\"come\",1\n\"Lear (1)\",\"nothing\",2\n\"Lear (1)\",\"of\",1\n\"Lear (1)\",\"will\",1\n",
                run("-e", "-S", "Plays").trim() + "\n");

        // -x takes Lear out of the set only; it stays in the repository until the -t listing shows
        // otherwise.
        run("-x", "-S", "Plays", "-T", "Lear");
        assertEquals("Shakespeare - Hamlet\n\nDone", run("-l", "-S", "Plays"));
        // -d deletes Hamlet from the repository and also removes its copy under Texts, as the last
        // assertion checks.
        run("-d", "-T", "Hamlet");
        assertEquals("Texts: \nShakespeare - Lear\n\nDone", run("-t"));
        assertFalse(Files.exists(folder.resolve("Texts/hamlet.txt")), "the file is deleted");
    }

    @Test
    void frequenciesAreReadWithTheSegmentationOptions() throws Exception {
        // With no -F given, the file is read with the default format, and its five words give
        // blocks of three in the export below.
        run("-I", file("t.txt", "a b c d e").toString(), "-T", "T", "-A", "A");
        run("-c", "-S", "S");
        run("-a", "-S", "S", "-T", "T");
        // pairs of words in blocks of three: "a b", "b c", "c d" | "d e" and the last word, left over
        assertEquals("\"T (1)\",\"a b\",1\n\"T (1)\",\"b c\",1\n\"T (1)\",\"c d\",1\n\"T (2)\",\"d e\",1\n",
                run("-e", "-S", "S", "-M", "BlockSmallLast", "--blockSegmentSize", "3", "--numberOfNGrams", "2").trim() + "\n");
    }

    @Test
    void aFolderIsImportedInPlaceAsASet() throws Exception {
        file("Poems/anon_one.txt", "one two");
        file("Poems/other.txt", "three");
        // The folder's files become texts titled folder name, underscore, file name without
        // extension. The -e in the same run exports them straight away.
        assertEquals("\"Poems_anon_one (1)\",\"one\",1\n\"Poems_anon_one (1)\",\"two\",1\n\"Poems_other (1)\",\"three\",1\n",
                run("-P", folder.resolve("Poems").toString(), "-e").trim() + "\n");
    }

    /**
     * -R names the repository file that is read as well as written; -Q the folder the texts are copied to.
     */
    @Test
    void repositoryAndTextsFolderCanBeElsewhere() throws Exception {
        String elsewhere = folder.resolve("other.ser").toString(), texts = folder.resolve("OtherTexts").toString();
        // Both -R and -Q are repeated on each run that is meant to use the other repository and
        // texts folder.
        run("-R", elsewhere, "-Q", texts, "-c", "-S", "Elsewhere");
        run("-R", elsewhere, "-Q", texts, "-I", file("a.txt", "a").toString(), "-T", "A", "-A", "B");
        assertTrue(Files.exists(folder.resolve("OtherTexts/a.txt")));
        assertTrue(run("-R", elsewhere, "-l").contains("\nElsewhere\n"));
        TestRepository.open(folder); // as a new run without -R
        // The Elsewhere set exists only in other.ser, so the default repository still lists no
        // sets.
        assertEquals("Text Sets: \n\nDone", run("-l"), "the default repository is untouched");
    }
}
