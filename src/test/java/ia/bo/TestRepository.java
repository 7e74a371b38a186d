package ia.bo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import textreader.TextFormat;

/**
 * Test helper: a repository in a temporary folder, and texts imported into it.
 */
public final class TestRepository {

    private TestRepository() {
    }

    /**
     * Points the repository's files at the folder and opens it. Errors are printed, not shown.
     */
    public static Main open(Path folder) throws Exception {
        HandleError.setIsGui(false);
        Main.TextsDirectory = folder.resolve("Texts").toFile();
        Main.SerialisedRepositoryDataFile = folder.resolve("RepositoryData.ser").toFile();
        return new Main();
    }

    /**
     * Writes the content to a file of that name in the folder and imports it as the program does.
     */
    public static Text addText(Main main, Path folder, String fileName, String content, TextFormat format, String title,
            String author) throws Exception {
        Path file = folder.resolve(fileName);
        Files.writeString(file, content);
        return addFile(main, file.toFile(), format, title, author);
    }

    /**
     * Imports a file of src/test/resources/texts.
     */
    public static Text addSample(Main main, String fileName, TextFormat format, String title) throws Exception {
        File file = Paths.get(TestRepository.class.getResource("/texts/" + fileName).toURI()).toFile();
        return addFile(main, file, format, title, "Author");
    }

    private static Text addFile(Main main, File file, TextFormat format, String title, String author) throws Exception {
        Text text = new Text(title, author, file.getAbsolutePath(), format);
        if (main.addTextToRepository(text, true) < 0)
            throw new IllegalStateException("not imported: " + file);
        return text;
    }

    /**
     * Adds a set holding the texts to the repository.
     */
    public static TextSet addSet(Main main, String title, Text... texts) {
        TextSet textSet = new TextSet(title);
        main.addTextSetToRepository(textSet);
        for (Text text : texts)
            main.addTextToTextSet(main.getIndexOfSetInRepository(title), text);
        return textSet;
    }
}
