package textreader;

import ia.bo.TextContentItem;
import ia.bo.TextContentItemSource;
import ia.grammars.XmlParser;
import ia.grammars.XmlParserBaseListener;
import ia.gui.ExtraTextData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

/**
 * Called-back by the XML-style grammars while parsing.
 *
 * Listens to XML parse events and collects words and segment starts as
 * TextContentItems. A segment event is added to the items list when an XML tag
 * representing the start of a segment comes up.
 */
public class AntlrXmlListener extends XmlParserBaseListener implements TextContentItemSource {

    /**
     * TextContentItems that have been parsed and not yet read.
     */
    List<TextContentItem> items = new LinkedList<>();
    /**
     * Subtype of the most recent homograph seg tag.
     */
    String currentHomograph = "";
    /**
     * Currently open XML tags, innermost first.
     */
    LinkedList<String> activeXmlTags = new LinkedList<>();
    /**
     * Value of the most recent id attribute seen. It is never cleared when the tag closes.
     */
    String currentId = "";
    /**
     * Tags that start a new segment.
     */
    Set<String> divTokens = new HashSet<>();
    /**
     * Handles the translation of homographs.
     */
    HomographTranslator homographTranslator = null;
    boolean readHomologousForms = false;
    /**
     * Counts every word added, including those taken from orig or sic attributes.
     */
    int numWords = 0;
    private final SortedMap<String, String> metadata;

    private final XML_Options options;

    public String textTitle;

    private boolean includeWord = true;

    /**
     * "excluded" list is now modified to mean list of tags that are encountered
     * but are to be excluded. This list is needed because excluded-sTags can be
     * nested
     */
    private final List<String> excludedTags = new ArrayList<>();

    /**
     * The reg and corr flags only take effect when do_originalSpelling is also true.
     */
    public static class XML_Options {

        public boolean do_countSpeeches = false;
        public boolean do_originalSpelling = false;
        public boolean do_originalSpelling_reg = false;
        public boolean do_originalSpelling_corr = false;

        public originalSpelling_Vars vars_spelling = new originalSpelling_Vars();

        public class originalSpelling_Vars {

            public boolean replaceWords = false;
        }
    }

    /**
     * @param homographTranslator
     * @param readHomologousForms
     * @param divTokens
     * @param metadata
     * @param options
     */
    public AntlrXmlListener(HomographTranslator homographTranslator, boolean readHomologousForms,
            Set<String> divTokens, SortedMap<String, String> metadata, XML_Options options) {
        this.homographTranslator = homographTranslator;
        this.readHomologousForms = readHomologousForms;
        this.divTokens = divTokens;
        this.metadata = metadata;
        this.options = options;
    }

    @Override
    public void exitXml_attr(XmlParser.Xml_attrContext ctx) {
        // Attribute names are compared in lower case, and all double quotes are stripped from the
        // value, so id="p1" yields p1.
        String attr_name = ctx.Name().getText().toLowerCase();
        String attr_val = ctx.STRING().getText().replaceAll("\"", "");

        if ("id".equals(attr_name)) {
            currentId = attr_val;
        }
    }

    @Override
    public void exitXml_tag(XmlParser.Xml_tagContext ctx) {

    }

    @Override
    public void exitHomologous_form(XmlParser.Homologous_formContext ctx) {

    }

    @Override
    public void exitWord(XmlParser.WordContext ctx) {

        // A local copy: the division check is for this word alone, and the exclusion state of the
        // open tags stays as it is.
        boolean includeWord = this.includeWord;
        // With no segmentation tags configured, every word is kept.
        if (!divTokens.isEmpty()) {	// There are active tags
            //non-empty segmentation tags (leave this way, for the moment, so that the system behaves as before when a tag set is empty)
            if (Collections.disjoint(activeXmlTags, divTokens)) {
                //none of the active XML tags is in the list of Segmentation Tags (there's no intersection between the two lists)
                //Do not process the word
                includeWord = false;
            }
        }

        if (includeWord) {
            // Inside a reg or corr whose original spelling was already emitted, the element's own
            // words are dropped.
            if (options.vars_spelling.replaceWords) {
                return;
            }

            String text = ctx.getText().toLowerCase();
            // Inside any open seg tag, the subtype of the most recent homograph seg is used. It
            // stays set after that seg closes.
            if (activeXmlTags.contains("seg")) {
                text = processHomologousXML(ctx, text, readHomologousForms);
            } else {
                text = processHomologous(ctx, text, readHomologousForms);
            }
            addWord(text);
        }
    }

    /*
     * Appends the subtype of the enclosing homograph seg tag to the word.
     */
    private String processHomologousXML(XmlParser.WordContext ctx, String text, boolean homologousFormsEnabled) {
        boolean homographCandidate;

        homographCandidate = true;

        if (homographCandidate
                && homologousFormsEnabled) {
            // For example, with homologous forms enabled, "Bank" under subtype "2" becomes
            // "bank[2]".
            text = ctx.getText() + "[" + currentHomograph + "]";
            text = text.toLowerCase();
        }

        return text;

    }

    private String processHomologous(XmlParser.WordContext ctx, String text, boolean homologousFormsEnabled) {
        // Only words with a homologous form and at least one letter are changed, and only when the
        // form is the word's last child.
        if (ctx.homologous_form() != null && ctx.LETTER().size() > 0) {
            boolean homographCandidate = ctx.children.indexOf(ctx.homologous_form()) + 1 == ctx.children.size();

            if (homographCandidate
                    && homologousFormsEnabled) {
                text = homographTranslator.translateHomograph(ctx.getText());
            }
            if (homographCandidate
                    && !homologousFormsEnabled) {
                // Because the form is the last child, its text is the suffix of the word text, so
                // trimming its length removes exactly the form.
                text = text.substring(0, text.length() - ctx.homologous_form().getText().length());
            }

            text = text.toLowerCase();
        }
        return text;
    }

    @Override
    public void exitXml_tag_open(XmlParser.Xml_tag_openContext ctx) {
        String tag_name = ctx.tagName.getText().toLowerCase();

        // Child 0 is compared with the attribute name and child 2 with the raw quoted value,
        // case-sensitively. If several subtype attributes are present, the last one wins.
        if (tag_name.equals("seg")) {
            for (XmlParser.Xml_attrContext attsType : ctx.xml_attr()) {
                if (attsType.getChild(0).toString().equals("type")
                        && attsType.getChild(2).toString().equals("\"homograph\"")) {
                    for (XmlParser.Xml_attrContext attsSubtype : ctx.xml_attr()) {
                        if (attsSubtype.getChild(0).toString().equals("subtype")) {
                            currentHomograph = attsSubtype.getChild(2).toString();
                            currentHomograph = currentHomograph.replace("\"", "");
                        }
                    }
                }
            }
        }

        // The segment start is emitted before the tag is pushed, so it precedes the words inside
        // the tag.
        if (divTokens.contains(tag_name)) {
            items.add(new TextContentItem(
                    TextContentItem.TextContentItemType.NewSegment,
                    ctx.tagName.getText(),
                    null,
                    tag_name
            ));
        }

        // Keep track of which tags are open.
        activeXmlTags.push(tag_name);

        /* handle exclusions */
        includeWord = true;
        // Each excluded tag name is recorded once. Nested tags with the same name are handled at
        // close time through activeXmlTags.
        if (ExtraTextData.inclusions.XML_Tags_Excluded.contains(tag_name)) {
            includeWord = false;
            if (!excludedTags.contains(tag_name)) {
                excludedTags.add(tag_name);
            }
        } else if (excludedTags.size() > 0) {
            //flag is already false
            includeWord = false;
        }
        // Inside excluded regions, no original-spelling substitution is done.
        if (!includeWord) {
            return;
        }

        if (options.do_originalSpelling) {
            if (options.do_originalSpelling_reg && tag_name.equals("reg")) {
                // Only the first attribute is examined. A tag with no attributes gives null, which
                // processSpellingTag ignores.
                processSpellingTag(ctx.xml_attr(0), "orig");
            } else if (options.do_originalSpelling_corr && tag_name.equals("corr")) {
                processSpellingTag(ctx.xml_attr(0), "sic");
            }
        }
    }

    /**
     * Emits the words of the orig or sic attribute in place of the element's content.
     */
    private void processSpellingTag(XmlParser.Xml_attrContext ctx, String spellingTagName) {
        // the tag has no attributes
        if (ctx == null) {
            return;
        }

        String attr_name = ctx.Name().getText().toLowerCase();
        if (spellingTagName.equals(attr_name)) {
            String attr_val = ctx.STRING().getText().replaceAll("\"", "");
            // The &amp; entity is decoded before punctuation is stripped, and "&" is not in the
            // stripped set. For example, orig="Ye &amp; Co." gives the words "ye", "&" and "co".
            String s = attr_val.replace("&amp;", "&");
            s = s.toLowerCase();
            s = s.replaceAll("[-\\[\\]^/,*:.!><~@#$%+=?|\"\\\\()]+", "");

            String[] words = s.split(" ");
            for (String w : words) {
                addWord(w);
            }
            //from now on, skip contents until reaching the respective end tag, for this tag
            options.vars_spelling.replaceWords = true;
        }
    }

    @Override
    public void exitXml_tag_close(XmlParser.Xml_tag_closeContext ctx) {
        /*
         * The innermost open tag is the one being closed.
         * Note: pop() is equivalent to removeFirst().
         */
        String closedTag = activeXmlTags.pop();


        // A closing reg or corr clears the flag even when it closes a nested element.
        if (options.vars_spelling.replaceWords) {
            if (options.do_originalSpelling_reg && closedTag.equals("reg")) {
                options.vars_spelling.replaceWords = false;
            } else if (options.do_originalSpelling_corr && closedTag.equals("corr")) {
                options.vars_spelling.replaceWords = false;
            }
        }

        // Words are included again only after the last open tag of an excluded name closes and no
        // other excluded names remain.
        if (!includeWord) {
            //check whether current exlcluded tag is being closed
            if (excludedTags.contains(closedTag)) {
                //OK - we are ending the tag that was set. BUT wait!
                if (!activeXmlTags.contains(closedTag)) {
                    //this closed tag was the last tag of its type, we can now remove it
                    excludedTags.remove(closedTag);
                    if (excludedTags.size() == 0) {
                        includeWord = true;
                    }
                }
                //else - let other tag(s) of the same type still count towards the flag

            }
        }
    }

    @Override
    public void exitXml_tag_simple(XmlParser.Xml_tag_simpleContext ctx) {
        // Self-closing tags can start a segment but are never pushed, so they never change
        // activeXmlTags.
        String tag_name = ctx.tagName.getText().toLowerCase();

        if (divTokens.contains(tag_name)) {
            items.add(new TextContentItem(
                    TextContentItem.TextContentItemType.NewSegment,
                    ctx.tagName.getText(),
                    null,
                    tag_name
            ));
        }

    }

    @Override
    public void exitPunctuation(XmlParser.PunctuationContext ctx) {

    }

    /**
     * Returns the next parsed item.
     *
     * @return the next item, or null when none remain.
     * @throws java.lang.Exception
     */
    @Override
    public TextContentItem readNextTextContentItem() throws Exception {
        // Items come out in the order they were added. Null means this source is exhausted.
        if (items.size() > 0) {
            return items.remove(0);
        }

        return null;
    }

    @Override
    public SortedMap<String, String> getMetadata() {
        return metadata;
    }

    private void addWord(String word) {
        items.add(new TextContentItem(TextContentItem.TextContentItemType.Word, word, null));
        ++numWords;
    }
}
