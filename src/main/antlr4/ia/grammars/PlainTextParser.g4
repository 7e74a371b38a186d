/* Plain text that may contain tags. Any token sequence is accepted: a tag that is not well
 * formed is passed over token by token. */
parser grammar PlainTextParser;
options { tokenVocab = MasterLexer; }

plain_text_file : ( xml_tag_open | xml_tag_close | xml_tag_simple
                  | word | punctuation | homologous_form | WS | NEWLINE | stray )* EOF ;
xml_tag_open    : TAG_OPEN tagName=Name xml_attr* TAG_CLOSE ;
xml_attr        : Name EQUALS ( STRING | VALUE | Name ) ;
xml_tag_close   : TAG_OPEN_SLASH tagName=Name TAG_CLOSE ;
xml_tag_simple  : TAG_OPEN tagName=Name xml_attr* TAG_SLASH_CLOSE ;
word            : ( LETTER | DIGIT )+ ( homologous_form ( LETTER | DIGIT )* )? ;
homologous_form : HOMOLOGOUS_START HOMOLOGOUS_TEXT HOMOLOGOUS_END ;
punctuation     : PUNCT ;
stray           : TAG_OPEN | TAG_OPEN_SLASH | TAG_CLOSE | TAG_SLASH_CLOSE | EQUALS | STRING | Name
                | VALUE | TAG_JUNK | HOMOLOGOUS_START | HOMOLOGOUS_TEXT | HOMOLOGOUS_END ;
