package ia.gui;

import java.util.List;

/**
 * The syntax errors found while a text was parsed, one message per error.
 */
public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;

    private final List<String> errors;

    public ParseException(List<String> errors) {
        super(String.join(System.lineSeparator(), errors));
        this.errors = errors;
    }

    public List<String> getErrors() {
        return errors;
    }
}
