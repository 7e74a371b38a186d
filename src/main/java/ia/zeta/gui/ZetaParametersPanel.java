/*
 * Edits the Zeta settings of an experiment in a table with one row per text set of the repository,
 * plus fields for output size, included words and the test extraction seed. The panel registers
 * itself as a repository listener, and every repository event rebuilds the rows through
 * updateTextSets, which reuses a set's existing row when the set is equal. getZetaParameters first
 * commits any pending cell edit. It then turns the fields and each ticked row into a fresh
 * ZetaParameters, reading the text cells as numbers of the kind the row's chosen criteria need.
 */
package ia.zeta.gui;

import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.RepositoryChangeListener;
import ia.bo.Text;
import ia.bo.TextReaderParameters.TextSegmentationMethod;
import ia.bo.TextSet;
import ia.zeta.bo.TextSetWordCriteria;
import ia.zeta.bo.TextSetWordCriteria.TextSetSegmentCriteriaType;
import ia.zeta.bo.TextSetWordCriteria.TextSetWordCriteriaType;
import ia.zeta.bo.TextSetWordCriteria.TextSetWordRelationType;
import ia.zeta.bo.ZetaParameters;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * The Zeta settings of each text set of the repository, one table row per set, and the output
 * settings. The rows follow the repository's text sets, keeping the settings of sets still
 * present. Only the rows ticked in the Use column take part in the experiment.
 */
public class ZetaParametersPanel extends JPanel implements RepositoryChangeListener {
    private static final long serialVersionUID = 1L;
    /**
     * Role cell values; getTextSetWordCriteria compares them with equals, and an Additional row
     * ends up neither base nor counter.
     */
    private static final String Base = "Base";
    private static final String Counter = "Counter";
    private static final String Additional = "Additional";
    /**
     * Column positions must match the order of ColumnNames, ColumnClasses and the array built by
     * newRow.
     */
    private static final int UseColumn = 0;
    private static final int TextSetColumn = 1;
    private static final int RoleColumn = 2;
    private static final int SegmentationColumn = 3;
    private static final int BlockSizeColumn = 4;
    private static final int AdvancementSizeColumn = 5;
    private static final int TextDivisionsColumn = 6;
    private static final int ExtractTestSegmentsColumn = 7;
    private static final int TestSegmentProportionColumn = 8;
    private static final int WordCriteriaColumn = 9;
    private static final int WordRelationColumn = 10;
    private static final int LowerBoundColumn = 11;
    private static final int UpperBoundColumn = 12;
    private static final int SegmentCriteriaColumn = 13;
    private static final int SegmentsColumn = 14;
    private static final int LeaveOutColumn = 15;
    private static final String[] ColumnNames = {
            "Use", "Text Set", "Role", "Segmentation", "Block Size", "Advancement Size",
            "Text Divisions", "Extract Test Segments", "Test Segment Proportion", "Word Criterion",
            "Word Relation", "Lower Bound", "Upper Bound", "Segment Criterion",
            "Segments (Number or Proportion)", "Texts Left Out Per Validation Run" };
    /**
     * Boolean columns show check boxes, and Integer and Float columns get JTable's number editors,
     * so those cells hold Integer and Float objects, as the casts in getTextSetWordCriteria
     * expect. Bounds and segments are String because they are parsed as integers or floats
     * depending on the chosen criteria.
     */
    private static final Class<?>[] ColumnClasses = {
            Boolean.class, Object.class, Object.class, Object.class, Integer.class, Integer.class,
            String.class, Boolean.class, Float.class, Object.class,
            Object.class, String.class, String.class, Object.class,
            String.class, Integer.class };

    private final Main main;
    private final DefaultTableModel textSetTableModel;
    private final JTable textSetTable;
    private final JTextField outputSize;
    private final JCheckBox repeatableTestExtraction;
    private final JTextField randomSeed;
    private final JTextField wordsToInclude;

    public ZetaParametersPanel(final ZetaParametersDialog owner, final Main main) {
        this.main = main;
        // From here on every repository event reaches this panel and rebuilds the rows.
        main.registerNewRepositoryChangeListener(this);
        setBorder(BorderFactory.createTitledBorder("Text Sets"));
        setLayout(new GridBagLayout());

        textSetTableModel = new DefaultTableModel(ColumnNames, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                return ColumnClasses[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // The Text Set cell holds the TextSet object itself, which becomes the key of the
                // criteria map, so it is not editable.
                return columnIndex != TextSetColumn;
            }
        };
        textSetTable = new JTable(textSetTableModel);
        // Columns keep their widths and the table scrolls sideways; the viewport asks for 600 by
        // 100 pixels.
        textSetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        textSetTable.setPreferredScrollableViewportSize(new Dimension(600, 100));
        // The combo boxes put the chosen object itself into the cell, so the later casts to the
        // enum types hold.
        setComboBoxEditor(RoleColumn, new Object[] { Base, Counter, Additional });
        // Segmenting by word count gives no segments to compare.
        setComboBoxEditor(SegmentationColumn,
                EnumSet.complementOf(EnumSet.of(TextSegmentationMethod.WordCount)).toArray());
        setComboBoxEditor(WordCriteriaColumn, TextSetWordCriteriaType.values());
        setComboBoxEditor(WordRelationColumn, TextSetWordRelationType.values());
        setComboBoxEditor(SegmentCriteriaColumn, TextSetSegmentCriteriaType.values());
        // Fills the rows before the panel is shown; the table is empty at this point, so every set
        // gets a default row.
        updateTextSets();

        outputSize = new JTextField(Integer.toString(ZetaParameters.DefaultOutputSize), 6);
        repeatableTestExtraction = new JCheckBox("Repeatable Test Extraction");
        // Read only when Repeatable Test Extraction is ticked.
        randomSeed = new JTextField("0", 8);
        wordsToInclude = new JTextField();

        // The table spans all four grid columns and alone takes the extra space (weight 1); the
        // field rows have weight 0 and keep their preferred sizes.
        add(new JScrollPane(textSetTable), constraints(0, 0, 4, GridBagConstraints.BOTH, 1));
        add(new JLabel("Maximum Words To Output"), constraints(0, 1, 1, GridBagConstraints.NONE, 0));
        add(outputSize, constraints(1, 1, 1, GridBagConstraints.HORIZONTAL, 0));
        add(new JLabel("Words To Include"), constraints(2, 1, 1, GridBagConstraints.NONE, 0));
        add(wordsToInclude, constraints(3, 1, 1, GridBagConstraints.HORIZONTAL, 0));
        add(repeatableTestExtraction, constraints(0, 2, 1, GridBagConstraints.NONE, 0));
        add(new JLabel("Random Seed"), constraints(2, 2, 1, GridBagConstraints.NONE, 0));
        add(randomSeed, constraints(3, 2, 1, GridBagConstraints.NONE, 0));
    }

    /**
     * A new ZetaParameters on every call, holding the criteria of the text sets in use. Throws
     * when a number cannot be read or a setting is out of range.
     */
    public ZetaParameters getZetaParameters() throws Exception {
        // Commits a value still being typed into a cell; without this the model would still hold
        // the cell's previous value.
        if (textSetTable.isEditing()) {
            textSetTable.getCellEditor().stopCellEditing();
        }
        final ZetaParameters zetaParameters = new ZetaParameters();
        // A non-numeric entry throws NumberFormatException, which leaves this method before any
        // further setting is read.
        zetaParameters.setOutputSize(Integer.parseInt(outputSize.getText()));
        zetaParameters.setRepeatableTestExtraction(repeatableTestExtraction.isSelected());
        if (repeatableTestExtraction.isSelected()) {
            zetaParameters.setTestExtractionRandomSeed(Long.parseLong(randomSeed.getText()));
        }
        final Set<String> includedWords = new TreeSet<>();
        if (!wordsToInclude.getText().trim().equals("")) {
            // Words are lowercased and split at each whitespace character, and the TreeSet drops
            // duplicates, e.g. "War love war" gives {love, war}.
            Collections.addAll(includedWords, wordsToInclude.getText().toLowerCase().split("\\s"));
        }
        zetaParameters.setWordsToInclude(includedWords);

        // Keys are kept in TextSet natural order.
        final Map<TextSet, TextSetWordCriteria> textSetWordCriteria = new TreeMap<TextSet, TextSetWordCriteria>();
        for (int row = 0; row < textSetTableModel.getRowCount(); row++) {
            // Use cells always hold a Boolean, false from newRow or the check box value.
            if ((Boolean) textSetTableModel.getValueAt(row, UseColumn)) {
                final TextSet textSet = (TextSet) textSetTableModel.getValueAt(row, TextSetColumn);
                textSetWordCriteria.put(textSet, getTextSetWordCriteria(row, textSet));
            }
        }
        // Last, because it links each criteria back to the parameters.
        zetaParameters.setTextSetWordCriteria(textSetWordCriteria);
        return zetaParameters;
    }

    /**
     * The criteria of the text set in the given row.
     */
    private TextSetWordCriteria getTextSetWordCriteria(int row, TextSet textSet) {
        // Each call builds new criteria; nothing is kept from an earlier call.
        final TextSetWordCriteria criteria = new TextSetWordCriteria(textSet);
        // Role is matched by string, so a row set to Additional gets both flags false.
        criteria.setBaseTextSet(Base.equals(textSetTableModel.getValueAt(row, RoleColumn)));
        criteria.setCounterTextSet(Counter.equals(textSetTableModel.getValueAt(row, RoleColumn)));
        criteria.setTextSegmentationMethod((TextSegmentationMethod) textSetTableModel.getValueAt(row, SegmentationColumn));
        criteria.setBlockSegmentSize((Integer) textSetTableModel.getValueAt(row, BlockSizeColumn));
        criteria.setAdvancementSize((Integer) textSetTableModel.getValueAt(row, AdvancementSizeColumn));
        criteria.setTextDivisionLevel((String) textSetTableModel.getValueAt(row, TextDivisionsColumn));
        criteria.setExtractTestSegments((Boolean) textSetTableModel.getValueAt(row, ExtractTestSegmentsColumn));
        criteria.setTestSegmentProportion((Float) textSetTableModel.getValueAt(row, TestSegmentProportionColumn));

        // The relation comes first: the bounds are checked against each other only under Between.
        final TextSetWordRelationType relation = (TextSetWordRelationType) textSetTableModel.getValueAt(row, WordRelationColumn);
        // Set before the bounds, because the branch below reads it back through
        // getWordCriteriaType.
        criteria.setWordCriteriaType((TextSetWordCriteriaType) textSetTableModel.getValueAt(row, WordCriteriaColumn));
        criteria.setWordRelationType(relation);
        final String lowerBound = (String) textSetTableModel.getValueAt(row, LowerBoundColumn);
        final String upperBound = (String) textSetTableModel.getValueAt(row, UpperBoundColumn);
        // "At least" and "no greater than" take their one bound from the lower bound.
        if (relation != TextSetWordRelationType.DoesntMatter) {
            // WordFrequency bounds are whole counts, e.g. "3"; every other criterion reads them as
            // float proportions, e.g. "0.25".
            if (criteria.getWordCriteriaType() == TextSetWordCriteriaType.WordFrequency) {
                criteria.setLowerWordFrequency(Integer.parseInt(lowerBound));
                if (relation == TextSetWordRelationType.Between) {
                    // The upper bound text is parsed only here; newRow leaves it empty, so
                    // choosing Between without typing a number throws NumberFormatException.
                    criteria.setUpperWordFrequency(Integer.parseInt(upperBound));
                }
            } else {
                criteria.setLowerWordProportion(Float.parseFloat(lowerBound));
                if (relation == TextSetWordRelationType.Between) {
                    criteria.setUpperWordProportion(Float.parseFloat(upperBound));
                }
            }
        }

        final TextSetSegmentCriteriaType segmentCriteria = (TextSetSegmentCriteriaType) textSetTableModel.getValueAt(row, SegmentCriteriaColumn);
        final String segments = (String) textSetTableModel.getValueAt(row, SegmentsColumn);
        criteria.setSegmentCriteriaType(segmentCriteria);
        // Number criteria parse the Segments cell as an integer and proportion criteria as a
        // float; any other type leaves the cell unread.
        switch (segmentCriteria) {
            case MinNumberOfSegments:
            case MaxNumberOfSegments:
                criteria.setNumberOfSegments(Integer.parseInt(segments));
                break;
            case MinProportionOfSegments:
            case MaxProportionOfSegments:
                criteria.setProportionOfSegments(Float.parseFloat(segments));
                break;
            default:
                break;
        }
        criteria.setNumTextsLeaveOut((Integer) textSetTableModel.getValueAt(row, LeaveOutColumn));
        return criteria;
    }

    /**
     * A row of default settings for the text set, taken from a new criteria: not in use, an
     * additional set.
     */
    private static Object[] newRow(TextSet textSet) {
        // Starts each new row from a fresh criteria object, so the table shows the same defaults
        // the criteria use. The lower bound is shown as text of the default word frequency, the
        // upper bound is empty, segments are "0" and one text is left out per validation run.
        final TextSetWordCriteria defaults = new TextSetWordCriteria(textSet);
        return new Object[] {
                false, textSet, Additional, defaults.getTextSegmentationMethod(),
                defaults.getBlockSegmentSize(), defaults.getAdvancementSize(),
                defaults.getTextDivisionLevel(), defaults.isExtractTestSegments(),
                defaults.getTestSegmentProportion(), defaults.getWordCriteriaType(),
                defaults.getWordRelationType(), Integer.toString(defaults.getLowerWordFrequency()), "",
                defaults.getSegmentCriteriaType(), "0", 1 };
    }

    /**
     * Sets only the editor; outside editing the cell is drawn by the renderer for the column
     * class, which shows the value's toString.
     */
    private void setComboBoxEditor(int columnIndex, Object[] items) {
        textSetTable.getColumnModel().getColumn(columnIndex)
                .setCellEditor(new DefaultCellEditor(new JComboBox<Object>(items)));
    }

    /**
     * The same weight is used across and down, and each component is anchored left with 5 pixels
     * of space below and to the right.
     */
    private static GridBagConstraints constraints(int gridx, int gridy, int gridwidth, int fill, double weight) {
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.fill = fill;
        constraints.weightx = weight;
        constraints.weighty = weight;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 5, 5);
        return constraints;
    }

    /**
     * Rebuilds the rows from the repository's text sets in their natural order. A set still
     * present keeps its row of settings; a new set gets a row of defaults.
     */
    @SuppressWarnings("rawtypes")
    private void updateTextSets() {
        try {
            // Sorting needs TextSet to be Comparable, which the TreeMap in getZetaParameters also
            // relies on.
            final List<TextSet> textSets = new ArrayList<>(main.getTextSets());
            Collections.sort(textSets);
            // A copy of the row list is taken because setRowCount(0) empties the model's own data
            // vector; the row vectors themselves survive in the copy.
            final List<Vector> oldRows = new ArrayList<Vector>(textSetTableModel.getDataVector());
            textSetTableModel.setRowCount(0);
            NEXT_SET:
            for (final TextSet textSet : textSets) {
                for (final Vector oldRow : oldRows) {
                    // Sets are matched by equals on the stored TextSet, so a set still present
                    // keeps every setting, including Use.
                    if (textSet.equals(oldRow.get(TextSetColumn))) {
                        textSetTableModel.addRow(oldRow);
                        // Replaces the stored object with the repository's current one, so the
                        // cell and the map key reflect the set's present details.
                        textSetTableModel.setValueAt(textSet, textSetTableModel.getRowCount() - 1, TextSetColumn);
                        continue NEXT_SET;
                    }
                }
                textSetTableModel.addRow(newRow(textSet));
            }
        } catch (final Exception e) {
            // Errors are reported rather than thrown, so a failure can leave the table with only
            // the rows added so far.
            HandleError.report(e);
        }
    }

    @Override
    public void repositoryDataSaved() {
        // Every repository event below takes the same path, a full rebuild that keeps the settings
        // of sets still present.
        updateTextSets();
    }

    @Override
    public void textAddedToRepository(final Text text) {
        // A change to a text can change its set, so the rows are rebuilt here too.
        updateTextSets();
    }

    @Override
    public void textDetailsUpdatedInRepository(final Text text) {
        updateTextSets();
    }

    @Override
    public void textRemovedFromRepository(final Text text) {
        // The row of a set that has lost a text is kept by the equality match.
        updateTextSets();
    }

    @Override
    public void textSetAddedToRepository(final TextSet textSet) {
        updateTextSets();
    }

    @Override
    public void textSetDetailsUpdatedInRepository(final TextSet textSet) {
        updateTextSets();
    }

    @Override
    public void textSetRemovedFromRepository(final TextSet textSet) {
        // The removed set finds no match, so its row is dropped.
        updateTextSets();
    }

    @Override
    public void batchImportedToRepository() {
        // A batch import may add several sets at once; one rebuild covers them all.
        updateTextSets();
    }
}
