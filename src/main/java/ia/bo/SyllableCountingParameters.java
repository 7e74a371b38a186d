package ia.bo;

import java.io.File;

/**
 * Settings for counting syllables. Syllables are found with the TeX hyphenation table kept in the
 * configuration directory.
 */
public class SyllableCountingParameters {

    private final boolean useHyphenationTable;

    public SyllableCountingParameters(boolean useHyphenationTable) {
        this.useHyphenationTable = useHyphenationTable;
    }

    /**
     * Config/hyphen.tex, resolved against the working directory.
     */
    public File getHyphenFileLocation() {
        return new File(Main.ConfigurationDirectory, "hyphen.tex");
    }
}
