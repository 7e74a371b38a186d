package textreader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a word that ends in a homologous form, "Bear$v$" (Lilac) or "love&n;" (XML, TEI, BNC),
 * into the shape the readers give homographs: "bear[v]", "love[n]".
 */
public class HomographTranslator {
    private static final Pattern HOMOLOGOUS_FORM = Pattern.compile("(.*?)(?:\\$([^$]+)\\$|&([^&;]+);)$");

    public String translateHomograph(String wordText) {
        Matcher matcher = HOMOLOGOUS_FORM.matcher(wordText);
        if (!matcher.matches())
            return wordText.toLowerCase();
        String form = matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
        return (matcher.group(1) + "[" + form + "]").toLowerCase();
    }
}
