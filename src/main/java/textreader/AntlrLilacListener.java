/*
 * Turns a walked Lilac parse tree into a first-in, first-out queue of TextContentItem objects,
 * each word and punctuation mark tagged with the character currently speaking. Character
 * assignments fill speakingCharacterMap from id to name, and each speaker marker looks up its id
 * there, so an assignment affects only speakers that come after it. A word may carry a homologous
 * suffix, which is either translated through the HomographTranslator or cut off, depending on
 * readHomologousForms. Open tags are kept on a stack that any close tag pops.
 */
package textreader;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;
import ia.bo.TextContentItemSource;
import ia.grammars.LilacParser;
import ia.grammars.LilacParserBaseListener;
import ia.j.speech.SpeechData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class AntlrLilacListener extends LilacParserBaseListener implements TextContentItemSource {

	List<TextContentItem> items = new LinkedList<TextContentItem>();
	String currentCharacter = null;
	LinkedList<String> activeXmlTags = new LinkedList<String>();
	String currentId = "";
	Set<String> divTokens = new HashSet<String>();

	Map<String, String> speakingCharacterMap = new HashMap<String, String>();
	HomographTranslator homographTranslator = null;
	boolean readHomologousForms = false;
	
	int numWords = 0;
	
	public Map<String, SpeechData> speechDataMap = new HashMap<String, SpeechData>();
	SpeechData currentSpeech;
	boolean characterSpeech = false;
	
	public String textTitle;

	public AntlrLilacListener(HomographTranslator homographTranslator, boolean readHomologousForms, Set<String> divTokens) {
		this.homographTranslator = homographTranslator;
		this.readHomologousForms = readHomologousForms;
		// A speaker marker of ' resolves to the name STAGE.
		speakingCharacterMap.put( "'", "STAGE");
		this.divTokens = divTokens;
	}

	@Override
	public void exitCharacter_assignment(LilacParser.Character_assignmentContext ctx) {
		// Assignments without a name are skipped; a repeated id overwrites the earlier name.
		if(ctx.character_name() != null && !ctx.character_name().isEmpty())
			speakingCharacterMap.put(ctx.character_id().getText().trim(), ctx.character_name().getText().trim());
	}

	@Override
	public void exitSpeaker(LilacParser.SpeakerContext ctx) {
		// Brackets are stripped, so [A] gives the id A; an id with no assignment stays as the
		// character itself and gets no SpeechData entry.
		currentCharacter = ctx.getText().replace("[", "").replace("]", "");
		if(speakingCharacterMap.containsKey(currentCharacter)){
			currentCharacter = speakingCharacterMap.get(currentCharacter);			
			if(currentCharacter != null){
				if (!speechDataMap.containsKey(currentCharacter))
					speechDataMap.put(currentCharacter, new SpeechData(currentCharacter));
			}
		}
	}
	
	@Override
	public void exitWord(LilacParser.WordContext ctx) {
		String text = ctx.getText().toLowerCase();
		
		text = processHomologous(ctx, text, readHomologousForms);
		
		addWord(text);
		numWords++;
	}

	private String processHomologous(LilacParser.WordContext ctx, String text, boolean homologousFormsEnabled) {
		if(ctx.homologous_form() != null && ctx.LETTER().size()>0) {
			// The suffix counts only when it is the word's last child: with five children and
			// homologous_form at index 4, 4 + 1 equals 5.
			boolean homographCandidate = (ctx.children.indexOf(ctx.homologous_form()) + 1) == ctx.children.size();
			if(homographCandidate && homologousFormsEnabled)
				text = homographTranslator.translateHomograph( ctx.getText() );
			if (homographCandidate && !homologousFormsEnabled)
				text = text.substring(0, text.length() - ctx.homologous_form().getText().length() );
		}
		return text;
	}
	
	@Override
	public void exitXml_tag_open(LilacParser.Xml_tag_openContext ctx) {
		String tagName =  ctx.tagName.getText().toLowerCase();
		if(divTokens.contains(tagName))
			items.add(new TextContentItem(TextContentItemType.NewSegment, tagName, currentCharacter, tagName));
		// A stack is used here, so the matching close pops this name back off.
		activeXmlTags.push(tagName);
	}

	@Override
	public void exitXml_tag_close(LilacParser.Xml_tag_closeContext ctx) {
		// Pops the top tag whatever name is being closed; an unmatched close is only printed and
		// does not stop the walk.
		if(!activeXmlTags.isEmpty())
			activeXmlTags.pop();
		else
			System.out.println("tag " + ctx.tagName.getText() + " is closed but never opened");
	}

	@Override
	public void exitXml_tag_simple(LilacParser.Xml_tag_simpleContext ctx) {
		String tagName =  ctx.tagName.getText().toLowerCase();
		if(divTokens.contains(tagName))
			items.add(new TextContentItem(TextContentItemType.NewSegment, tagName, currentCharacter, tagName));
	}

	@Override
	public void exitPunctuation(LilacParser.PunctuationContext ctx) {
		// Punctuation is queued whatever tags are open and is not counted in numWords.
		items.add(new TextContentItem(TextContentItemType.Word, ctx.getText(), currentCharacter));
	}

	@Override
	public TextContentItem readNextTextContentItem() throws Exception {
		if(items.size()>0)
			return items.remove(0);
		else
			return null;
	}

	@Override
	public SortedMap<String, String> getMetadata() {
		return null;
	}

	private void addWord(String text) {
		items.add(new TextContentItem(TextContentItemType.Word, text, currentCharacter));
	}
}
