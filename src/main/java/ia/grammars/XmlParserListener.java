package ia.grammars;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link XmlParser}.
 */
public interface XmlParserListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link XmlParser#plain_text_file}.
	 * @param ctx the parse tree
	 */
	void enterPlain_text_file(XmlParser.Plain_text_fileContext ctx);
	/**
	 * Exit a parse tree produced by {@link XmlParser#plain_text_file}.
	 * @param ctx the parse tree
	 */
	void exitPlain_text_file(XmlParser.Plain_text_fileContext ctx);
	/**
	 * Enter a parse tree produced by {@link XmlParser#xml_document}.
	 * @param ctx the parse tree
	 */
	void enterXml_document(XmlParser.Xml_documentContext ctx);
	/**
	 * Exit a parse tree produced by {@link XmlParser#xml_document}.
	 * @param ctx the parse tree
	 */
	void exitXml_document(XmlParser.Xml_documentContext ctx);
	/**
	 * Enter a parse tree produced by {@link XmlParser#xml_tag_open}.
	 * @param ctx the parse tree
	 */
	void enterXml_tag_open(XmlParser.Xml_tag_openContext ctx);
	/**
	 * Exit a parse tree produced by {@link XmlParser#xml_tag_open}.
	 * @param ctx the parse tree
	 */
	void exitXml_tag_open(XmlParser.Xml_tag_openContext ctx);
	/**
	 * Enter a parse tree produced by {@link XmlParser#xml_attr}.
	 * @param ctx the parse tree
	 */
	void enterXml_attr(XmlParser.Xml_attrContext ctx);
	/**
	 * Exit a parse tree produced by {@link XmlParser#xml_attr}.
	 * @param ctx the parse tree
	 */
	void exitXml_attr(XmlParser.Xml_attrContext ctx);
	/**
	 * Enter a parse tree produced by {@link XmlParser#xml_tag_close}.
	 * @param ctx the parse tree
	 */
	void enterXml_tag_close(XmlParser.Xml_tag_closeContext ctx);
	/**
	 * Exit a parse tree produced by {@link XmlParser#xml_tag_close}.
	 * @param ctx the parse tree
	 */
	void exitXml_tag_close(XmlParser.Xml_tag_closeContext ctx);
	/**
	 * Enter a parse tree produced by {@link XmlParser#xml_tag}.
	 * @param ctx the parse tree
	 */
	void enterXml_tag(XmlParser.Xml_tagContext ctx);
	/**
	 * Exit a parse tree produced by {@link XmlParser#xml_tag}.
	 * @param ctx the parse tree
	 */
	void exitXml_tag(XmlParser.Xml_tagContext ctx);
	/**
	 * Enter a parse tree produced by {@link XmlParser#word}.
	 * @param ctx the parse tree
	 */
	void enterWord(XmlParser.WordContext ctx);
	/**
	 * Exit a parse tree produced by {@link XmlParser#word}.
	 * @param ctx the parse tree
	 */
	void exitWord(XmlParser.WordContext ctx);
	/**
	 * Enter a parse tree produced by {@link XmlParser#xml_tag_simple}.
	 * @param ctx the parse tree
	 */
	void enterXml_tag_simple(XmlParser.Xml_tag_simpleContext ctx);
	/**
	 * Exit a parse tree produced by {@link XmlParser#xml_tag_simple}.
	 * @param ctx the parse tree
	 */
	void exitXml_tag_simple(XmlParser.Xml_tag_simpleContext ctx);
	/**
	 * Enter a parse tree produced by {@link XmlParser#plain_text_fragment}.
	 * @param ctx the parse tree
	 */
	void enterPlain_text_fragment(XmlParser.Plain_text_fragmentContext ctx);
	/**
	 * Exit a parse tree produced by {@link XmlParser#plain_text_fragment}.
	 * @param ctx the parse tree
	 */
	void exitPlain_text_fragment(XmlParser.Plain_text_fragmentContext ctx);
	/**
	 * Enter a parse tree produced by {@link XmlParser#punctuation}.
	 * @param ctx the parse tree
	 */
	void enterPunctuation(XmlParser.PunctuationContext ctx);
	/**
	 * Exit a parse tree produced by {@link XmlParser#punctuation}.
	 * @param ctx the parse tree
	 */
	void exitPunctuation(XmlParser.PunctuationContext ctx);
	/**
	 * Enter a parse tree produced by {@link XmlParser#homologous_form}.
	 * @param ctx the parse tree
	 */
	void enterHomologous_form(XmlParser.Homologous_formContext ctx);
	/**
	 * Exit a parse tree produced by {@link XmlParser#homologous_form}.
	 * @param ctx the parse tree
	 */
	void exitHomologous_form(XmlParser.Homologous_formContext ctx);
}
