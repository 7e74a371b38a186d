/*
 * Turns a walked TEI parse tree into a first-in, first-out queue of TextContentItem objects, each
 * word tagged with the current speaker. A name element maps the most recently seen id attribute to
 * its text, and a later who attribute resolves through that map, optionally opening a SpeechData
 * speech inside body. Words are queued only inside body, outside speaker and excluded tags and,
 * when divTokens is non-empty, inside a division tag, with includeWord carrying this decision
 * between tag events. Homographs come from seg tags or word suffixes, and reg or corr tags can
 * replace their content with attribute words.
 */
package textreader;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;
import ia.bo.TextContentItemSource;
import ia.grammars.TeiParser;
import ia.grammars.TeiParserBaseListener;
import ia.gui.ExtraTextData;
import ia.j.speech.SpeechData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class AntlrTeiListener extends TeiParserBaseListener implements TextContentItemSource {

	List<TextContentItem> items = new LinkedList<TextContentItem>();
	String currentCharacter = "";
	/**
	 * Character and speech flag saved when a stage tag opens, restored when it closes.
	 */
	String spCharacterState;
	Boolean spCharacterSpeechState;
	/**
	 * Set by a seg homograph tag and never cleared, so it applies to every later seg word until
	 * the next one.
	 */
	String currentHomograph = "";
	LinkedList<String> activeXmlTags = new LinkedList<String>();
	String currentId = "";

	
	Set<String> divTokens = new HashSet<String>();

	Map<String, String> speakingCharacterMap = new HashMap<String, String>();
	HomographTranslator homographTranslator = null;
	boolean readHomologousForms = false;
	
	int numWords = 0;
	private final SortedMap<String, String> metadata;
	private final TEI_Options options;
	public Map<String, SpeechData> speechDataMap = new HashMap<String, SpeechData>();
	SpeechData currentSpeech;
	boolean characterSpeech = false;
	
	public String textTitle;
	
	private boolean includeWord = true;
	/**
	 * Excluded tag names currently open; while any remain, includeWord stays false.
	 */
	private final List<String> excludedTags = new ArrayList<String>();
	
	/**
	 * The listener writes vars_spelling.replaceWords during the walk, so an options object carries
	 * state between tag events.
	 */
	public static class TEI_Options {
		
		public boolean do_countSpeeches = false;
		public boolean do_originalSpelling = false;
		public boolean do_originalSpelling_reg = false;
		public boolean do_originalSpelling_corr = false;
		public originalSpelling_Vars vars_spelling = new originalSpelling_Vars();
		
		public class originalSpelling_Vars {
			public boolean replaceWords = false;
		}
	}

	public AntlrTeiListener(HomographTranslator homographTranslator, boolean readHomologousForms, Set<String> divTokens, SortedMap<String, String> metadata, TEI_Options options) {
		this.homographTranslator = homographTranslator;
		this.readHomologousForms = readHomologousForms;
		this.divTokens = divTokens;
		this.metadata = metadata;
		this.options = options;
	}

	@Override
	public void exitXml_attr(TeiParser.Xml_attrContext ctx) {
		String attr_name = ctx.Name().getText().toLowerCase();
		// Quotes around the value are stripped before it is compared or stored.
		String attr_val = ctx.STRING().getText().replaceAll("\"", "");
		
		if("who".equals(attr_name)) {
			currentCharacter = attr_val;
			if(speakingCharacterMap.containsKey(currentCharacter)){
				currentCharacter = speakingCharacterMap.get(currentCharacter);			
				// A speech is counted only for a mapped who inside body with do_countSpeeches set;
				// an unmapped who leaves the raw value as the character.
				if(options.do_countSpeeches && currentCharacter != null && activeXmlTags.contains("body")){
					if (!speechDataMap.containsKey(currentCharacter))
						speechDataMap.put(currentCharacter, new SpeechData(currentCharacter));
					currentSpeech = speechDataMap.get(currentCharacter);
					currentSpeech.NewSpeech();
					characterSpeech = true;
				}
			}	
		}
		
		if("id".equals(attr_name)) {
			// Remembered for the next name element that closes.
			currentId = attr_val;
		}
	}
	
	@Override
	public void exitXml_tag(TeiParser.Xml_tagContext ctx) {
		// Attributes exit before their element, so currentId now holds the id seen last, on this
		// element or an earlier one; blank names are not mapped.
		if(ctx.xml_tag_open() != null && ctx.xml_tag_open().Name().getText().equalsIgnoreCase("name")){
			ListIterator<TeiParser.Plain_text_fragmentContext> listIterator = ctx.plain_text_fragment().listIterator();
			StringBuffer sbuff = new StringBuffer();
			while (listIterator.hasNext()) {
	            sbuff.append(listIterator.next().getText());
	        }
			if(!sbuff.toString().trim().equals(""))
				speakingCharacterMap.put(currentId, sbuff.toString().trim());
		}
	}
	

	@Override
	public void exitHomologous_form(TeiParser.Homologous_formContext ctx) { }
	
	@Override
	public void exitWord(TeiParser.WordContext ctx) {
		if (includeWord) {
			// Inside reg or corr the attribute words already stand in for the content, so the
			// element's own words are skipped.
			if(options.vars_spelling.replaceWords) 
				return;
			
			String text = ctx.getText().toLowerCase();
				
			
			if (activeXmlTags.contains("seg"))	//word is in <seg>
				text = processHomologousXML(ctx, text, readHomologousForms);
			else
				text = processHomologous(ctx, text, readHomologousForms);
			
			addWord(text);
		}
	}
	

	/**
	 * Handles words inside a <seg> tag. Such a word is known to be homologous
	 * from the attributes of the <seg> tag, so ctx.homologous_form() is not
	 * consulted. If homologous forms are enabled, the homograph taken from the
	 * tag is appended in brackets; otherwise the text is returned unchanged.
	 * @param ctx
	 * @param text
	 * @param homologousFormsEnabled
	 * @return the processed word text
	 */
	private String processHomologousXML (TeiParser.WordContext ctx, String text, boolean homologousFormsEnabled) {
			boolean homographCandidate = true; //we already know that this is a homograph because it is in <seg>
			// With forms enabled, Bear inside a seg with homograph x becomes bear[x]; otherwise
			// the already lowercased text passes through.
			if(homographCandidate && homologousFormsEnabled)
				text = ctx.getText() + "[" + currentHomograph + "]";
				// This lowercasing runs in both cases.
				text = text.toLowerCase();
		return text;
	}
	
	private String processHomologous(TeiParser.WordContext ctx, String text, boolean homologousFormsEnabled) {
		if(ctx.homologous_form() != null && ctx.LETTER().size()>0) {
			// The suffix counts only when homologous_form is the last child of the word.
			boolean homographCandidate = (ctx.children.indexOf(ctx.homologous_form()) + 1) == ctx.children.size();
			if(homographCandidate && homologousFormsEnabled)
				text = homographTranslator.translateHomograph( ctx.getText() );
			if (homographCandidate && !homologousFormsEnabled)
				text = text.substring(0, text.length() - ctx.homologous_form().getText().length() );
			text = text.toLowerCase();
		}
		return text;
	}
	
	@Override
	public void exitXml_tag_open(TeiParser.Xml_tag_openContext ctx) {
		String tag_name = ctx.tagName.getText().toLowerCase();
		
		/** Homographs are marked by a <seg> tag with type="homograph"; its subtype attribute holds the homograph **/
		if(tag_name.equals("seg")) {
			for (TeiParser.Xml_attrContext attsType: ctx.xml_attr()) {
				// Child 0 is the attribute name and child 2 its quoted value; names are matched
				// case-sensitively, and the last subtype attribute wins.
				if (attsType.getChild(0).toString().equals("type") && attsType.getChild(2).toString().equals("\"homograph\"")) {
					//take the homograph from the "subtype" attribute
					for (TeiParser.Xml_attrContext attsSubtype: ctx.xml_attr()) {
						if (attsSubtype.getChild(0).toString().equals("subtype")) {
							currentHomograph = attsSubtype.getChild(2).toString();
							currentHomograph = currentHomograph.replace("\"", "");
						}
					}
				}
			}
		}
				
		if(divTokens.contains(tag_name))
			items.add(new TextContentItem(TextContentItemType.NewSegment, ctx.tagName.getText(), currentCharacter, tag_name));
		
		// An sp tag is pushed and returns early, so includeWord and the spelling checks are not
		// recomputed for it.
		if (tag_name.equals("sp")) {
			activeXmlTags.push("sp");
			return;
		}
		
		if (tag_name.equals("stage")) {
			// Stage text is attributed to STAGE; the speaker's state is saved so the stage close
			// can restore it.
			spCharacterSpeechState = characterSpeech;
			spCharacterState = currentCharacter;
 			currentCharacter = "STAGE";
			// Stage words are no part of the speech.
			characterSpeech = false;
		}

		activeXmlTags.push(tag_name);

		// includeWord is rebuilt from the whole stack: with body open, no speaker, and note listed
		// in XML_Tags_Excluded, opening note gives false and records it; any tag opened while
		// excludedTags is non-empty also gives false.
		includeWord = true;
		if (!divTokens.isEmpty() && Collections.disjoint(activeXmlTags, divTokens))
			includeWord = false;
		if (!activeXmlTags.contains("body") || activeXmlTags.contains("speaker"))
			includeWord = false;
		if (ExtraTextData.inclusions.XML_Tags_Excluded.contains(tag_name)) {
			includeWord = false;
			if (!excludedTags.contains(tag_name))
				excludedTags.add(tag_name);
		} else {
			if (excludedTags.size() > 0)
				includeWord = false;
		}
		
		if(!includeWord) return;
		
		// check original spelling options
		if (options.do_originalSpelling) {
			if (options.do_originalSpelling_reg && tag_name.equals("reg")) {
				// Only the first attribute of the tag is examined. A tag with no attributes gives null,
				// which processSpellingTag ignores.
				processSpellingTag(ctx.xml_attr(0), "orig");
			} else if (options.do_originalSpelling_corr && tag_name.equals("corr")) {
					processSpellingTag(ctx.xml_attr(0), "sic");
			}
		}
	}

	/**
	 * Replaces the content of a reg or corr tag with the words of its orig or sic attribute.
	 */
	private void processSpellingTag(TeiParser.Xml_attrContext ctx, String spellingTagName) {
		// the tag has no attributes
		if (ctx == null)
			return;
		String attr_name = ctx.Name().getText().toLowerCase();
		if (spellingTagName.equals(attr_name)) {
			String attr_val = ctx.STRING().getText().replaceAll("\"", "");
			String s = attr_val.replace("&amp;", "&");
			s = s.toLowerCase();
			// Example: Foo-bar &amp; Baz becomes foo-bar & baz, then the regex drops the hyphen to
			// give foobar & baz, split into three words.
			s = s.replaceAll("[-\\[\\]^/,*:.!><~@#$%+=?|\"\\\\()]+","");
			// Splitting on single spaces means two spaces in a row yield an empty word, which is
			// queued as well.
			String[] words = s.split(" "); 
			for (String w: words) {
				addWord(w);
			}
			// Set only when the attribute matched, so exitWord skips the tag's own words until the
			// matching close.
			options.vars_spelling.replaceWords = true;
		}
	}
		
	@Override
	public void exitXml_tag_close(TeiParser.Xml_tag_closeContext ctx) {
		// The stack must hold a tag here; LinkedList.pop throws NoSuchElementException on an
		// unmatched close.
		String closedTag = activeXmlTags.pop();
		
		if(closedTag.equals("sp") || closedTag.equals("stage")) {
			currentCharacter = "";
			characterSpeech = false;
		}
		
		// Inside sp with who A, a stage sets STAGE and its close restores A; an empty saved
		// character leaves the character cleared.
		if(closedTag.equals("stage")  && spCharacterState!=null && !spCharacterState.isEmpty()) {
			currentCharacter = spCharacterState;
			characterSpeech = spCharacterSpeechState;
		}
		
		// check original spelling options
	    if (options.vars_spelling.replaceWords) {
			if (options.do_originalSpelling_reg && closedTag.equals("reg")) {
				options.vars_spelling.replaceWords = false;
			} else if (options.do_originalSpelling_corr && closedTag.equals("corr")) {
				options.vars_spelling.replaceWords = false;
			}
		}
	    
	    if (!includeWord) {
			// An excluded name leaves excludedTags only when no tag of that name is still open;
			// the divTokens rule is applied only on open tags.
			if (excludedTags.contains(closedTag) && !activeXmlTags.contains(closedTag)) {
				excludedTags.remove(closedTag);
				if(excludedTags.size() == 0)
					includeWord = true;
			}
			if (!activeXmlTags.contains("body") || activeXmlTags.contains("speaker"))
				includeWord = false;
		}
	}

	@Override
	public void exitXml_tag_simple(TeiParser.Xml_tag_simpleContext ctx) {
		String tag_name = ctx.tagName.getText().toLowerCase();
		if(divTokens.contains(tag_name))
			items.add(new TextContentItem(TextContentItemType.NewSegment, ctx.tagName.getText(), currentCharacter, tag_name));
	}

	@Override
	public void exitPunctuation(TeiParser.PunctuationContext ctx) {
		// Punctuation ignores includeWord: it is queued inside sp or stage but not speaker, and is
		// not counted.
		if((activeXmlTags.contains("sp") || activeXmlTags.contains("stage") ) && !activeXmlTags.contains("speaker"))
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
		// Returns the map given to the constructor as is.
		return metadata;
	}
	
	
	private void addWord(String word) {
		items.add(new TextContentItem(TextContentItemType.Word, word, currentCharacter));
		numWords++;
		
		// Speech counting follows the characterSpeech flag set by the who and stage handling.
		if(characterSpeech)
			 currentSpeech.addWordToCurrentSpeech();
	}
}
