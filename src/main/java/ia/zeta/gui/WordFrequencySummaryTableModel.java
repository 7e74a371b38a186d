/*
 * Builds a read-only table model that summarises a Zeta experiment. The constructor fixes the word
 * list, the score columns and the column names, and it lines up one frequency collector per text
 * set column in the same order. getValueAt maps a column index back to the word, a score or a
 * collector. The display mode can be changed at any time and decides what each collector is asked
 * for.
 */
package ia.zeta.gui;

import ia.bo.TextSet;
import ia.bo.TextSetWordFrequencyCollector;
import ia.zeta.bo.ZetaWordScore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Summary of a Zeta experiment: one row per zeta word with its scores, then its frequency, hits or
 * proportion of hits in each training and each test text set.
 */
public class WordFrequencySummaryTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    /**
     * What the text set columns show. toString returns the label shown in the display mode box.
     */
    public enum DisplayMode {
        Frequencies("Show frequencies"),
        Hits("Show hits"),
        Proportions("Show proportions");

        private String label;

        DisplayMode(String label) {
            this.label = label;
        }

        public String toString() {
            return label;
        }
    }

    /**
     * Hits until setDisplayMode is called.
     */
    private DisplayMode displayMode = DisplayMode.Hits;
    private final List<String> words;
    /**
     * The non-null scores, row by row; null when no scores were calculated.
     */
    private final List<ZetaWordScore> scores;
    private final List<String> columnNames = new ArrayList<String>();
    /**
     * The collector of each text set column, in column order after the word and score columns.
     */
    private final List<TextSetWordFrequencyCollector> textSetReaders = new ArrayList<TextSetWordFrequencyCollector>();
    /**
     * 0 when no scores were given, 1 with training scores only, 2 when the first score also has a
     * test score. Every text set column is shifted right by this count.
     */
    private final int numberOfScoreColumns;

    public WordFrequencySummaryTableModel(Map<TextSet, TextSetWordFrequencyCollector> textReaders,
            Map<TextSet, TextSetWordFrequencyCollector> testTextReaders, List<String> zetaWords,
            List<ZetaWordScore> zetaWordScores) {
        // Rows follow this list, which for scores holds the same non-null entries in the same
        // order as scores, so row i of words and row i of scores match.
        words = TextSetSummaryTableModel.zetaWordList(zetaWords, zetaWordScores);
        columnNames.add("Word");
        if (zetaWordScores != null) {
            scores = new ArrayList<ZetaWordScore>();
            for (ZetaWordScore zetaWordScore : zetaWordScores) {
                if (zetaWordScore != null) {
                    scores.add(zetaWordScore);
                }
            }
            columnNames.add("Zeta Score");
            // Only the first score decides whether a Test Score column exists; an empty score list
            // gives no such column.
            if (!scores.isEmpty() && scores.get(0).hasTestScore()) {
                columnNames.add("Test Score");
            }
        } else {
            scores = null;
        }
        // Every name added so far except "Word" is a score column.
        numberOfScoreColumns = columnNames.size() - 1;
        // Each name is added together with its collector, so textSetReaders index i belongs to
        // column 1 + numberOfScoreColumns + i. Training sets come before test sets, each group in
        // its map's iteration order.
        for (Map.Entry<TextSet, TextSetWordFrequencyCollector> entry : textReaders.entrySet()) {
            columnNames.add(entry.getKey().getTitle());
            textSetReaders.add(entry.getValue());
        }
        for (Map.Entry<TextSet, TextSetWordFrequencyCollector> entry : testTextReaders.entrySet()) {
            columnNames.add(entry.getKey().getTitle() + " (Test)");
            textSetReaders.add(entry.getValue());
        }
    }

    /**
     * Only stores the mode; getValueAt reads it on every call, so values change when the table
     * next asks for them.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Every column but the word holds numbers, so JTable uses its number renderer for them.
        return columnIndex == 0 ? String.class : Number.class;
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames.get(columnIndex);
    }

    @Override
    public int getRowCount() {
        return words.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String word = words.get(rowIndex);
        if (columnIndex == 0) {
            return word;
        }
        if (columnIndex == 1 && numberOfScoreColumns > 0) {
            return scores.get(rowIndex).getTrainingScore();
        }
        if (columnIndex == 2 && numberOfScoreColumns > 1) {
            return scores.get(rowIndex).getTestScore();
        }
        // With both score columns, column 3 maps to collector 3 - 1 - 2 = 0, the first training
        // set.
        TextSetWordFrequencyCollector textSetReader = textSetReaders.get(columnIndex - 1 - numberOfScoreColumns);
        switch (displayMode) {
            case Frequencies:
                return textSetReader.getTextSetWordFrequency(word);
            case Hits:
                return textSetReader.getTextSetWordHits(word);
            default:
                // Proportions is hits divided by the set's segment count, e.g. 3 hits in 12
                // segments give 0.25. The float division gives NaN or infinity when the set has no
                // segments.
                return (float) textSetReader.getTextSetWordHits(word) / textSetReader.getTextSegments().size();
        }
    }
}
