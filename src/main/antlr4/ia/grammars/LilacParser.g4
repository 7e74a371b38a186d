/* Lilac: "ID = Name" lines assign characters, "[ID]" marks the speaker until the next mark. */
parser grammar LilacParser;
options { tokenVocab = MasterLexer; }

lilac_document       : ( character_assignment | speaker | xml_tag_open | xml_tag_close | xml_tag_simple
                       | word | punctuation | homologous_form | WS | NEWLINE )* EOF ;
character_assignment : character_id WS? ASSIGN WS? character_name? ( NEWLINE | EOF ) ;
character_id         : ( LETTER | DIGIT | PUNCT )+ ;
character_name       : ( LETTER | DIGIT | PUNCT | WS )+ ;
speaker              : SPEAKER ;
xml_tag_open         : TAG_OPEN tagName=Name xml_attr* TAG_CLOSE ;
xml_attr             : Name EQUALS STRING ;
xml_tag_close        : TAG_OPEN_SLASH tagName=Name TAG_CLOSE ;
xml_tag_simple       : TAG_OPEN tagName=Name xml_attr* TAG_SLASH_CLOSE ;
word                 : ( LETTER | DIGIT )+ ( homologous_form ( LETTER | DIGIT )* )? ;
homologous_form      : HOMOLOGOUS_START HOMOLOGOUS_TEXT HOMOLOGOUS_END ;
punctuation          : PUNCT ;
