package ia.grammars;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link XmlParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface XmlParserVisitor<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree produced by {@link XmlParser#plain_text_file}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPlain_text_file(XmlParser.Plain_text_fileContext ctx);
	/**
	 * Visit a parse tree produced by {@link XmlParser#xml_document}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitXml_document(XmlParser.Xml_documentContext ctx);
	/**
	 * Visit a parse tree produced by {@link XmlParser#xml_tag_open}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitXml_tag_open(XmlParser.Xml_tag_openContext ctx);
	/**
	 * Visit a parse tree produced by {@link XmlParser#xml_attr}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitXml_attr(XmlParser.Xml_attrContext ctx);
	/**
	 * Visit a parse tree produced by {@link XmlParser#xml_tag_close}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitXml_tag_close(XmlParser.Xml_tag_closeContext ctx);
	/**
	 * Visit a parse tree produced by {@link XmlParser#xml_tag}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitXml_tag(XmlParser.Xml_tagContext ctx);
	/**
	 * Visit a parse tree produced by {@link XmlParser#word}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWord(XmlParser.WordContext ctx);
	/**
	 * Visit a parse tree produced by {@link XmlParser#xml_tag_simple}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitXml_tag_simple(XmlParser.Xml_tag_simpleContext ctx);
	/**
	 * Visit a parse tree produced by {@link XmlParser#plain_text_fragment}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPlain_text_fragment(XmlParser.Plain_text_fragmentContext ctx);
	/**
	 * Visit a parse tree produced by {@link XmlParser#punctuation}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPunctuation(XmlParser.PunctuationContext ctx);
	/**
	 * Visit a parse tree produced by {@link XmlParser#homologous_form}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitHomologous_form(XmlParser.Homologous_formContext ctx);
}
