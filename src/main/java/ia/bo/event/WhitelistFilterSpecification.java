package ia.bo.event;

import ia.bo.TextContentItem.TextContentItemType;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * What a WhitelistFilter is built from: listed words become filterType, other words defaultType.
 * Specifications with the same types and words are equal.
 */
public class WhitelistFilterSpecification {
    private final TextContentItemType filterType;
    private final TextContentItemType defaultType;
    private final Set<String> words;

    public WhitelistFilterSpecification(TextContentItemType filterType, TextContentItemType defaultType, Set<String> words) {
        this.filterType = filterType;
        this.defaultType = defaultType;
        this.words = new HashSet<String>(words);
    }

    public TextContentItemType getFilterType() {
        return filterType;
    }

    public TextContentItemType getDefaultType() {
        return defaultType;
    }

    /**
     * A new copy on every call, because WhitelistFilter rewrites the set it is given.
     */
    public Set<String> getWords() {
        return new HashSet<String>(words);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WhitelistFilterSpecification))
            return false;
        WhitelistFilterSpecification other = (WhitelistFilterSpecification) obj;
        return filterType == other.filterType && defaultType == other.defaultType && words.equals(other.words);
    }

    @Override
    public int hashCode() {
        return Objects.hash(filterType, defaultType, words);
    }
}
