package ia.bo.entropy;

/**
 * Which words count: all of them, only the listed ones, or all but the listed ones.
 */
public enum FilterType {
    AllWords("All Words"), IncludeWords("Include Words"), HiddenWords("Hide Words");

    private final String label;

    private FilterType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // The combo box shows this label.
        return label;
    }
}
