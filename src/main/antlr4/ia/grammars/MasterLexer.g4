/*
 * One lexer for the five text formats. The reader factory sets the start mode and
 * originalMode (1 = running text of Plain Text, XML, TEI and BNC; 4 = running text of
 * Lilac), and the fields below, before the first token is read.
 */
lexer grammar MasterLexer;

@members {
    /** The mode that tags, homologous forms and skipped markup return to. */
    public int originalMode = TEXT;
    /** Skip everything from '<' to the next '>'. */
    public boolean ignoreXml = false;
    /** When false, '<' is ordinary punctuation. */
    public boolean xmlIsEnabled = false;
    /** Markers of a homologous form glued to a word; null means there are none. The start marker is "$" or "&". */
    public String homologousModeStart = null;
    public String homologousModeEnd = null;

    private boolean lookingAt(String marker, int offset) {
        for (int i = 0; i < marker.length(); i++) {
            if (_input.LA(offset + i) != marker.charAt(i))
                return false;
        }
        return true;
    }

    private static boolean isHomologousChar(int c) {
        return Character.isLetter(c) || Character.getType(c) == Character.DECIMAL_DIGIT_NUMBER
                || c == '#' || c == '_' || c == '-';
    }

    private boolean nameStartAt(int offset) {
        int c = _input.LA(offset);
        return Character.isLetter(c) || c == '_' || c == ':';
    }

    /** Just after the start marker: 1 to 40 characters of a form, then the end marker. */
    private boolean atHomologousForm() {
        if (homologousModeStart == null || homologousModeEnd == null || !lookingAt(homologousModeStart, -1))
            return false;
        int offset = 1;
        int length = 0;
        while (length < 40 && isHomologousChar(_input.LA(offset + length)))
            length++;
        return length > 0 && lookingAt(homologousModeEnd, offset + length);
    }

    private boolean atHomologousEnd() {
        return homologousModeEnd != null && lookingAt(homologousModeEnd, 1);
    }

    /** True when the line before the '=' holds one id, perhaps followed by blanks (Lilac "ID = Name"). */
    private boolean assignmentLine() {
        int back = 2;
        while (_input.LA(-back) == ' ' || _input.LA(-back) == '\t')
            back++;
        int idLength = 0;
        for (int c = _input.LA(-back); c != IntStream.EOF && c != '\n' && c != '\r'; c = _input.LA(-back)) {
            if (Character.isWhitespace(c) || c == '[' || c == ']')
                return false;
            idLength++;
            back++;
        }
        return idLength > 0;
    }
}

// Mode 0: skipped markup (<!DOCTYPE ...>, and any tag when XML is ignored).
SKIPPED_MARKUP : ~'>'* '>' { mode(originalMode); } -> skip ;
SKIPPED_TAIL : ~'>'+ -> skip ;

// Predicates follow the characters they guard, so the lexer can cache its decisions.

// Mode 1: running text of Plain Text, XML, TEI and BNC.
mode TEXT;
BOM : '\uFEFF' -> skip ;
COMMENT : '<!--' .*? '-->' -> skip ;
PROC_INSTR : '<?' .*? '?>' -> skip ;
DECLARATION : '<!' -> mode(DEFAULT_MODE), skip ;
TAG_OPEN_SLASH : '</' {xmlIsEnabled && nameStartAt(1)}? -> mode(TAG) ;
TAG_OPEN : '<' {xmlIsEnabled && nameStartAt(1)}? -> mode(TAG) ;
IGNORED_TAG : '<' {ignoreXml}? -> mode(DEFAULT_MODE), skip ;
HOMOLOGOUS_START : [$&] {atHomologousForm()}? -> pushMode(HOMOLOGOUS) ;
LETTER : [\p{L}\p{M}]+ ;
DIGIT : [\p{Nd}]+ ;
NEWLINE : '\r'? '\n' | '\r' ;
WS : [\p{Zs}\t\f\u000B]+ ;
PUNCT : . ;

// Mode 2: inside a tag.
mode TAG;
TAG_CLOSE : '>' { mode(originalMode); } ;
TAG_SLASH_CLOSE : '/>' { mode(originalMode); } ;
EQUALS : '=' ;
STRING : '"' ~["]* '"' | '\'' ~[']* '\'' ;
Name : [\p{L}_:] [\p{L}\p{Nd}_:.\-]* ;
VALUE : ~[ \t\r\n"'<>=/]+ ;
TAG_WS : [ \t\r\n]+ -> skip ;
TAG_JUNK : . ;

// Mode 3: between the start and end markers of a homologous form.
mode HOMOLOGOUS;
HOMOLOGOUS_END : {atHomologousEnd()}? . -> popMode ;
HOMOLOGOUS_TEXT : [\p{L}\p{Nd}#_\-]+ ;
HOMOLOGOUS_JUNK : . -> type(PUNCT), popMode ;

// Mode 4: running text of Lilac.
mode LILAC;
L_BOM : '\uFEFF' -> skip ;
L_COMMENT : '<!--' .*? '-->' -> skip ;
L_TAG_OPEN_SLASH : '</' {nameStartAt(1)}? -> type(TAG_OPEN_SLASH), mode(TAG) ;
L_TAG_OPEN : '<' {nameStartAt(1)}? -> type(TAG_OPEN), mode(TAG) ;
L_HOMOLOGOUS_START : [$&] {atHomologousForm()}? -> type(HOMOLOGOUS_START), pushMode(HOMOLOGOUS) ;
SPEAKER : '[' ~[\]\r\n]+ ']' ;
ASSIGN : '=' {assignmentLine()}? ;
L_LETTER : [\p{L}\p{M}]+ -> type(LETTER) ;
L_DIGIT : [\p{Nd}]+ -> type(DIGIT) ;
L_NEWLINE : ('\r'? '\n' | '\r') -> type(NEWLINE) ;
L_WS : [\p{Zs}\t\f\u000B]+ -> type(WS) ;
L_PUNCT : . -> type(PUNCT) ;
