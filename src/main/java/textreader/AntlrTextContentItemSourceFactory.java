/*
 * Opens a text's file and turns it into a fully parsed TextContentItemSource. The entry point
 * picks one of five grammar-specific builders from the text's TextFormat. Each builder configures
 * a MasterLexer's start mode and flags, feeds its tokens to the matching generated parser with SLL
 * prediction and the caller's error listener, and walks the whole parse tree with a listener that
 * queues items. All parsing therefore finishes before the caller reads the first item from the
 * returned listener.
 */
package textreader;

import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.Text;
import ia.bo.TextContentItemSource;
import ia.bo.TextReaderParameters;
import ia.grammars.BncParser;
import ia.grammars.LilacParser;
import ia.grammars.MasterLexer;
import ia.grammars.PlainTextParser;
import ia.grammars.TeiParser;
import ia.grammars.XmlParser;
import ia.gui.ExtraTextData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.SortedMap;

import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.atn.PredictionMode;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

/**
 * Creates a Token stream which is fed to the ANTLR-generated parser, which is
 * made to trigger callbacks on a listener as it parses.
 *
 * Instantiates the different parsers which implement different grammars.
 */
public class AntlrTextContentItemSourceFactory {

    /**
     * @param text
     * @param textReaderParameters
     * @return
     * @throws java.io.IOException
     */
    public static TextContentItemSource getAntlrTextReader(Text text, TextReaderParameters textReaderParameters) throws IOException {
        // BaseErrorListener has empty callbacks, so syntax errors reach only the listeners the
        // parser already carries.
        return getAntlrTextReader(text, textReaderParameters, new BaseErrorListener());
    }

    /**
     * @param text
     * @param textReaderParameters
     * @param errorListener
     * @return
     * @throws java.io.IOException
     */
    public static TextContentItemSource getAntlrTextReader(Text text, TextReaderParameters textReaderParameters, ANTLRErrorListener errorListener) throws IOException {
        // With no stored encoding, the platform default is used, so the same file can decode
        // differently on other machines.
        String charset = text.getFileEncoding();
        if (charset == null) {
            charset = Charset.defaultCharset().name();
        }
        // The path is plain concatenation, e.g. directory "/data/texts" and file "a.txt" give
        // "/data/texts/a.txt". A missing file or unknown charset name throws IOException here,
        // before the format is checked.
        InputStreamReader inputStream = new InputStreamReader(new FileInputStream(new File(Main.TextsDirectory.toString() + File.separatorChar + text.getFileName())), charset);

        // Formats are compared with equals on the constant, so a null format matches no branch and
        // falls through to the exception.
        if (TextFormat.Hybrid.equals(text.getTextFormat())) {
            return getPlainTextReader(inputStream, textReaderParameters, errorListener);
        } else if (TextFormat.TEI.equals(text.getTextFormat())) {
            // The cast holds because getTeiReader builds an AntlrTeiListener. The title is
            // assigned after the walk, so it is not available to any callback during parsing.
            AntlrTeiListener ts = (AntlrTeiListener) getTeiReader(inputStream, textReaderParameters, errorListener, text.getMetadata());
            ts.textTitle = text.getTitle();
            return ts;
        } else if (TextFormat.XML.equals(text.getTextFormat())) {
            AntlrXmlListener ts = (AntlrXmlListener) getXmlReader(inputStream, textReaderParameters, errorListener, text.getMetadata());
            ts.textTitle = text.getTitle();
            return ts;
        } else if (TextFormat.Lilac.equals(text.getTextFormat())) {
            return getLilacReader(inputStream, textReaderParameters, errorListener);
        } else if (TextFormat.BNC.equals(text.getTextFormat())) {
            return getBncReader(inputStream, textReaderParameters, errorListener);
        }

        // No branch matched, so the reader opened above is closed before throwing.
        inputStream.close();
        throw new UnsupportedOperationException("Antlr supports only Hybrid, TEI, Lilac and BNC types");
    }

    /**
     * returns an object that implements the plain text grammar.
     *
     * @param inputStream
     * @param textReaderParameters
     * @param errorListener
     * @return
     * @throws java.io.IOException
     */
    private static TextContentItemSource getPlainTextReader(InputStreamReader inputStream, TextReaderParameters textReaderParameters, ANTLRErrorListener errorListener) throws IOException {
        // ANTLRInputStream reads the whole reader into memory before lexing starts.
        ANTLRInputStream input = new ANTLRInputStream(inputStream);
        MasterLexer lexer = new MasterLexer(input);
        // Both the starting mode and the mode to return to are set to the same value. Plain text,
        // BNC, TEI and XML start in mode TEXT, and Lilac starts in mode LILAC.
        lexer.originalMode = MasterLexer.TEXT;
        lexer._mode = MasterLexer.TEXT;
        // Only the plain-text builder takes ignoreXml and xmlIsEnabled from the parameters. The
        // other builders force xmlIsEnabled to true.
        lexer.ignoreXml = textReaderParameters.getIgnoreXml();
        lexer.xmlIsEnabled = textReaderParameters.getXMLEnabled();

        CommonTokenStream tokens = new CommonTokenStream(lexer);
        PlainTextParser parser = new PlainTextParser(tokens);

        // SLL prediction is faster than full LL but can report syntax errors on some input that
        // full LL would accept. There is no retry in LL mode here.
        parser.getInterpreter().setPredictionMode(PredictionMode.SLL);
        // The caller's listener is added alongside the parser's existing listeners, not in place
        // of them.
        parser.addErrorListener(errorListener);

        // The split tags are copied into a new HashSet, so duplicates collapse and later changes
        // to the parameters' collection do not affect this parse.
        AntlrPlainTextListener listener = new AntlrPlainTextListener(new HashSet<>(textReaderParameters.getTagsToSplitOn()));

        try {
            // The start rule parses the entire token stream first. The walk then fires the enter
            // and exit callbacks depth-first, which fill the listener's queue.
            new ParseTreeWalker().walk(listener, parser.plain_text_file());
        } catch (RecognitionException e) {
            // If parsing throws, the walk never runs. The listener is still returned rather than
            // the exception propagating.
            HandleError.report(e);
        }
        return listener;
    }

    /**
     * returns an object that implements the Lilac grammar.
     *
     * @param inputStream
     * @param textReaderParameters
     * @param errorListener
     * @return
     * @throws java.io.IOException
     */
    private static TextContentItemSource getLilacReader(InputStreamReader inputStream, TextReaderParameters textReaderParameters, ANTLRErrorListener errorListener) throws IOException {
        ANTLRInputStream input = new ANTLRInputStream(inputStream);
        MasterLexer lexer = new MasterLexer(input);
        // Lilac is the only builder that starts the lexer in LILAC mode instead of TEXT.
        lexer.originalMode = MasterLexer.LILAC;
        lexer._mode = MasterLexer.LILAC;
        lexer.xmlIsEnabled = true;
        // The same character both opens and closes a homologous-mode span.
        lexer.homologousModeStart = "$";
        lexer.homologousModeEnd = "$";

        CommonTokenStream tokens = new CommonTokenStream(lexer);
        LilacParser parser = new LilacParser(tokens);

        parser.getInterpreter().setPredictionMode(PredictionMode.SLL);
        parser.addErrorListener(errorListener);

        // Each call builds its own HomographTranslator, so no translator state is shared between
        // texts.
        AntlrLilacListener listener = new AntlrLilacListener(new HomographTranslator(), textReaderParameters.isReadHomographForms(),
                new HashSet<>(textReaderParameters.getTagsToSplitOn()));

        try {
            new ParseTreeWalker().walk(listener, parser.lilac_document());
        } catch (RecognitionException e) {
            HandleError.report(e);
        }
        return listener;

    }

    /**
     * returns an object that implements the BNC (British National Corpus)
     * grammar.
     *
     * @param inputStream
     * @param textReaderParameters
     * @param errorListener
     * @return
     * @throws java.io.IOException
     */
    private static TextContentItemSource getBncReader(InputStreamReader inputStream, TextReaderParameters textReaderParameters, ANTLRErrorListener errorListener) throws IOException {
        ANTLRInputStream input = new ANTLRInputStream(inputStream);
        MasterLexer lexer = new MasterLexer(input);
        lexer.originalMode = MasterLexer.TEXT;
        lexer._mode = MasterLexer.TEXT;
        lexer.xmlIsEnabled = true;
        // These delimiters have the shape of XML entity references such as "&amp;".
        lexer.homologousModeStart = "&";
        lexer.homologousModeEnd = ";";

        CommonTokenStream tokens = new CommonTokenStream(lexer);
        BncParser parser = new BncParser(tokens);

        parser.getInterpreter().setPredictionMode(PredictionMode.SLL);
        parser.addErrorListener(errorListener);

        AntlrBncListener listener = new AntlrBncListener(new HashSet<>(textReaderParameters.getTagsToSplitOn()));

        try {
            new ParseTreeWalker().walk(listener, parser.bnc_document());
        } catch (RecognitionException e) {
            HandleError.report(e);
        }
        return listener;

    }

    /**
     * returns an object that implements the TEI grammar.
     *
     * @param inputStream
     * @param textReaderParameters
     * @param errorListener
     * @param metadata
     * @return
     * @throws java.io.IOException
     */
    private static TextContentItemSource getTeiReader(InputStreamReader inputStream, TextReaderParameters textReaderParameters, ANTLRErrorListener errorListener, SortedMap<String, String> metadata) throws IOException {
        ANTLRInputStream input = new ANTLRInputStream(inputStream);
        MasterLexer lexer = new MasterLexer(input);
        lexer.originalMode = MasterLexer.TEXT;
        lexer._mode = MasterLexer.TEXT;
        lexer.xmlIsEnabled = true;
        lexer.homologousModeStart = "&";
        lexer.homologousModeEnd = ";";

        CommonTokenStream tokens = new CommonTokenStream(lexer);
        TeiParser parser = new TeiParser(tokens);

        parser.getInterpreter().setPredictionMode(PredictionMode.SLL);
        parser.addErrorListener(errorListener);

        // The options are read from ExtraTextData's static fields when the reader is built, not
        // from textReaderParameters.
        AntlrTeiListener.TEI_Options teiOptions = new AntlrTeiListener.TEI_Options();
        teiOptions.do_countSpeeches = ExtraTextData.countSpeeches;
        // Either spelling variant turns on the general flag, e.g. reg on and corr off give true.
        teiOptions.do_originalSpelling = ExtraTextData.useOriginalSpellings_reg || ExtraTextData.useOriginalSpellings_corr;
        teiOptions.do_originalSpelling_reg = ExtraTextData.useOriginalSpellings_reg;
        teiOptions.do_originalSpelling_corr = ExtraTextData.useOriginalSpellings_corr;

        AntlrTeiListener listener = new AntlrTeiListener(new HomographTranslator(), textReaderParameters.isReadHomographForms(),
                new HashSet<>(textReaderParameters.getTagsToSplitOn()), metadata, teiOptions);

        try {
            new ParseTreeWalker().walk(listener, parser.tei_document());
        } catch (RecognitionException e) {
            HandleError.report(e);
        }
        return listener;
    }

    /**
     * returns an object that implements the XML grammar.
     *
     * @param inputStream
     * @param textReaderParameters
     * @param errorListener
     * @param metadata
     * @return
     * @throws java.io.IOException
     */
    private static TextContentItemSource getXmlReader(InputStreamReader inputStream, TextReaderParameters textReaderParameters, ANTLRErrorListener errorListener, SortedMap<String, String> metadata) throws IOException {
        ANTLRInputStream input = new ANTLRInputStream(inputStream);
        MasterLexer lexer = new MasterLexer(input);
        lexer.originalMode = MasterLexer.TEXT;
        lexer._mode = MasterLexer.TEXT;
        lexer.xmlIsEnabled = true;
        lexer.homologousModeStart = "&";
        lexer.homologousModeEnd = ";";

        CommonTokenStream tokens = new CommonTokenStream(lexer);
        XmlParser parser = new XmlParser(tokens);

        parser.getInterpreter().setPredictionMode(PredictionMode.SLL);
        parser.addErrorListener(errorListener);

        // With reg on, <reg orig="colour">color</reg> yields the single word "colour". The open
        // tag queues "colour" and sets replaceWords, exitWord then skips "color", and the close
        // tag clears replaceWords.
        AntlrXmlListener.XML_Options xmlOptions = new AntlrXmlListener.XML_Options();
        xmlOptions.do_countSpeeches = ExtraTextData.countSpeeches;
        xmlOptions.do_originalSpelling = ExtraTextData.useOriginalSpellings_reg || ExtraTextData.useOriginalSpellings_corr;
        xmlOptions.do_originalSpelling_reg = ExtraTextData.useOriginalSpellings_reg;
        xmlOptions.do_originalSpelling_corr = ExtraTextData.useOriginalSpellings_corr;

        // With homograph forms on, "bank" inside <seg type="homograph" subtype="2"> becomes
        // "bank[2]". The seg open tag stores subtype "2", and exitWord appends it because "seg" is
        // still open.
        AntlrXmlListener listener = new AntlrXmlListener(new HomographTranslator(), textReaderParameters.isReadHomographForms(),
                new HashSet<>(textReaderParameters.getTagsToSplitOn()), metadata, xmlOptions);

        try {
            new ParseTreeWalker().walk(listener, parser.xml_document());
        } catch (RecognitionException e) {
            HandleError.report(e);
        }
        return listener;
    }

}
