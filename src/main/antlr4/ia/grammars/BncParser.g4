/* The British National Corpus SGML edition: flat tags; <w POS> and <c POS> are never closed. */
parser grammar BncParser;
options { tokenVocab = MasterLexer; }

bnc_document    : ( bnc_tag_open | xml_tag_open | xml_tag_close | xml_tag_simple
                  | word | punctuation | homologous_form | WS | NEWLINE )* EOF ;
bnc_tag_open    : TAG_OPEN tagName=Name ( Name | VALUE ) TAG_CLOSE ;
xml_tag_open    : TAG_OPEN tagName=Name xml_attr* TAG_CLOSE ;
xml_attr        : Name EQUALS ( STRING | VALUE | Name ) ;
xml_tag_close   : TAG_OPEN_SLASH tagName=Name TAG_CLOSE ;
xml_tag_simple  : TAG_OPEN tagName=Name xml_attr* TAG_SLASH_CLOSE ;
word            : ( LETTER | DIGIT )+ ( homologous_form ( LETTER | DIGIT )* )? ;
homologous_form : HOMOLOGOUS_START HOMOLOGOUS_TEXT HOMOLOGOUS_END ;
punctuation     : PUNCT ;
