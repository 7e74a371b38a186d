/* TEI (P4-style drama): nested elements, as in XML. */
parser grammar TeiParser;
options { tokenVocab = MasterLexer; }

tei_document        : ( xml_tag | plain_text_fragment )* EOF ;
xml_tag             : xml_tag_open ( xml_tag | plain_text_fragment )* xml_tag_close
                    | xml_tag_simple ;
xml_tag_open        : TAG_OPEN tagName=Name xml_attr* TAG_CLOSE ;
xml_tag_close       : TAG_OPEN_SLASH tagName=Name TAG_CLOSE ;
xml_tag_simple      : TAG_OPEN tagName=Name xml_attr* TAG_SLASH_CLOSE ;
xml_attr            : Name EQUALS STRING ;
plain_text_fragment : word | punctuation | homologous_form | WS | NEWLINE ;
word                : ( LETTER | DIGIT )+ ( homologous_form ( LETTER | DIGIT )* )? ;
homologous_form     : HOMOLOGOUS_START HOMOLOGOUS_TEXT HOMOLOGOUS_END ;
punctuation         : PUNCT ;
