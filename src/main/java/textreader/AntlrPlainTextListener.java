/*
 * Turns a walked plain-text parse tree into a first-in, first-out queue of Word and NewSegment
 * items without speaker information. When divTokens is non-empty, words are kept only while at
 * least one tag named in it is open; punctuation is always kept.
 */
package textreader;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;
import ia.bo.TextContentItemSource;
import ia.grammars.PlainTextParser;
import ia.grammars.PlainTextParserBaseListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

public class AntlrPlainTextListener extends PlainTextParserBaseListener implements TextContentItemSource {

	List<TextContentItem> items = new LinkedList<TextContentItem>();
	int numWords = 0;
	private boolean includeWord = true;
	LinkedList<String> activeXmlTags = new LinkedList<String>();
	Set<String> divTokens = new HashSet<String>();

	public AntlrPlainTextListener(HashSet<String> divTokens) {
		this.divTokens = divTokens;
	}
	
	@Override
	public void exitWord(PlainTextParser.WordContext ctx) {
		String wordText = ctx.getText().toLowerCase();
		includeWord = true;
		// With divTokens {chapter} and open tags [p], the two are disjoint and the word is
		// dropped; an empty divTokens keeps every word.
		if (!divTokens.isEmpty() && Collections.disjoint(activeXmlTags, divTokens))
			includeWord = false;
		if(includeWord) {
			items.add(new TextContentItem(TextContentItemType.Word, wordText, null));
			numWords++;
		}
	}

	@Override
	public void exitPunctuation(PlainTextParser.PunctuationContext ctx) {
		// Punctuation is neither filtered by tags nor counted in numWords.
		items.add(new TextContentItem(TextContentItemType.Word, ctx.getText(), null));
	}

	@Override
	public void exitXml_tag_open(PlainTextParser.Xml_tag_openContext ctx) {
		String tagName =  ctx.tagName.getText().toLowerCase();
		if(divTokens.contains(tagName))
			items.add(new TextContentItem(TextContentItemType.NewSegment, ctx.Name().getText(), null));
		activeXmlTags.push(tagName);
	}

	@Override
	public void exitXml_tag_close(PlainTextParser.Xml_tag_closeContext ctx) {
		// Tags in plain text need not balance, so the innermost open tag of this name goes, if any.
		activeXmlTags.remove(ctx.tagName.getText().toLowerCase());
	}

	@Override
	public TextContentItem readNextTextContentItem() throws Exception {
		// Removes from the front; null once the queue is empty.
		if(items.size()>0)
			return items.remove(0);
		else
			return null;
	}

	@Override
	public SortedMap<String, String> getMetadata() {
		return null;
	}
}
