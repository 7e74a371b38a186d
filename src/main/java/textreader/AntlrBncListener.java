/*
 * Turns a walked BNC parse tree into a first-in, first-out queue of TextContentItem objects. Words
 * and punctuation become Word items, and open or self-closing tags whose lowercased name is in
 * divTokens become NewSegment items. Open tag names are kept in a set, so a name counts as open
 * from its first opening until the first close tag of that name, however deeply it was nested. The
 * tree walk must finish before readNextTextContentItem drains the queue.
 */
package textreader;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;
import ia.bo.TextContentItemSource;
import ia.grammars.BncParser;
import ia.grammars.BncParserBaseListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class AntlrBncListener extends BncParserBaseListener implements TextContentItemSource {

	List<TextContentItem> items = new LinkedList<TextContentItem>();
	String currentCharacter = "";
	Set<String> activeXmlTags = new HashSet<String>() ;
	String currentId = "";
	Set<String> divTokens = new HashSet<String>();

	Map<String, String> speakingCharacterMap = new HashMap<String, String>();
	
	int numWords = 0;

	public AntlrBncListener(Set<String> divTokens) {
		this.divTokens = divTokens;
	}

	@Override
	public void exitWord(BncParser.WordContext ctx) {		
		// Only words inside a text element and outside any head element are queued and counted.
		if(activeXmlTags.contains("text") && !activeXmlTags.contains("head")) {
			String text = ctx.getText().toLowerCase();
			items.add(new TextContentItem(TextContentItemType.Word, text, null));
			numWords++;
		}
	}
	
	@Override
	public void enterBnc_tag_open(BncParser.Bnc_tag_openContext ctx) {		
		// BNC tag names share the set with XML tags, so only an XML close tag of the same name
		// removes them.
		activeXmlTags.add( ctx.tagName.getText().toLowerCase() );
	}

	@Override
	public void exitXml_tag_open(BncParser.Xml_tag_openContext ctx) {
		if(divTokens.contains(ctx.tagName.getText().toLowerCase())){
			items.add(new TextContentItem(TextContentItemType.NewSegment, ctx.tagName.getText(), currentCharacter, ctx.tagName.getText().toLowerCase()));
		}
		activeXmlTags.add( ctx.tagName.getText().toLowerCase() );
	}

	@Override
	public void exitXml_tag_close(BncParser.Xml_tag_closeContext ctx) {
		activeXmlTags.remove(ctx.tagName.getText().toLowerCase());
	}
	
	@Override
	public void exitXml_tag_simple(BncParser.Xml_tag_simpleContext ctx) {
		if(divTokens.contains(ctx.tagName.getText().toLowerCase())){
			items.add(new TextContentItem(TextContentItemType.NewSegment, ctx.tagName.getText(), currentCharacter, ctx.tagName.getText().toLowerCase()));
		}
	}

	@Override
	public void exitPunctuation(BncParser.PunctuationContext ctx) {
		if(activeXmlTags.contains("text") && !activeXmlTags.contains("head"))
			items.add(new TextContentItem(TextContentItemType.Word, ctx.getText(), null));
	}

	@Override
	public TextContentItem readNextTextContentItem() throws Exception {
		// Removes from the front, which keeps document order; an empty queue gives null.
		if(items.size()>0)
			return items.remove(0);
		else
			return null;
	}

	@Override
	public SortedMap<String, String> getMetadata() {
		// No metadata is collected for this format, so callers get null.
		return null;
	}
}
