/* XML or HTML: a well-formed document of nested elements. */
parser grammar XmlParser;
options { tokenVocab = MasterLexer; }

plain_text_file     : plain_text_fragment* EOF ;
xml_document        : ( xml_tag | plain_text_fragment )* EOF ;
xml_tag_open        : TAG_OPEN tagName=Name xml_attr* TAG_CLOSE ;
xml_attr            : Name EQUALS STRING ;
xml_tag_close       : TAG_OPEN_SLASH tagName=Name TAG_CLOSE ;
xml_tag             : xml_tag_open ( xml_tag | plain_text_fragment )* xml_tag_close
                    | xml_tag_simple ;
word                : ( LETTER | DIGIT )+ ( homologous_form ( LETTER | DIGIT )* )? ;
xml_tag_simple      : TAG_OPEN tagName=Name xml_attr* TAG_SLASH_CLOSE ;
plain_text_fragment : word | punctuation | homologous_form | WS | NEWLINE ;
punctuation         : PUNCT ;
homologous_form     : HOMOLOGOUS_START HOMOLOGOUS_TEXT HOMOLOGOUS_END ;
