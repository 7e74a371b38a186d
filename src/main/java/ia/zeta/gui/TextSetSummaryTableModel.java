package ia.zeta.gui;

import ia.bo.TextOutputOptions;
import ia.bo.TextSetWordFrequencyCollector;
import ia.gui.TextSegmentWordFrequencyOutputTableModel;
import ia.zeta.bo.ZetaWordScore;

import java.util.ArrayList;
import java.util.List;

/**
 * Table of the zeta words of one text set: their frequency in each segment, then the word types
 * and size of each segment.
 */
public class TextSetSummaryTableModel extends TextSegmentWordFrequencyOutputTableModel {
    private static final long serialVersionUID = 1L;

    public TextSetSummaryTableModel(TextSetWordFrequencyCollector textSetReader,
            List<String> zetaWords, List<ZetaWordScore> zetaWordScores) {
        super(zetaWordList(zetaWords, zetaWordScores), textSetReader.getTextSegments(),
                TextOutputOptions.SummaryField.WordTypes, new TextOutputOptions(false));
    }

    /**
     * The zeta words of an experiment: the word list when there is one (no scores were
     * calculated), else the words of the scores in their order, skipping null scores.
     */
    static List<String> zetaWordList(List<String> zetaWords, List<ZetaWordScore> zetaWordScores) {
        if (zetaWords != null) {
            return zetaWords;
        }
        List<String> words = new ArrayList<String>();
        for (ZetaWordScore zetaWordScore : zetaWordScores) {
            if (zetaWordScore != null) {
                words.add(zetaWordScore.getWord());
            }
        }
        return words;
    }
}
