package textreader;

/**
 * Encapulsates the types of text input formats the program supports: plain text
 * and XML (using Antlr 4 as a parsing engine).
 */
public enum TextFormat {

    Hybrid("Plain Text"), // text that may contain occasional tags

    XML("XML or HTML"),

    TEI("TEI"),

    Lilac("Lilac"),

    BNC("BNC");

    /**
     * A nicer title for the TextFormat.
     */
    private String displayName;

    private TextFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        // Display strings such as "Plain Text" are what string conversion shows. valueOf still
        // needs the constant name, such as Hybrid.
        return displayName;
    }

}
