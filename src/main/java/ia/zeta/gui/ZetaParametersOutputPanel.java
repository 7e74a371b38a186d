/*
 * Presents a ZetaParameters object as a read-only two-column table of parameter names and values,
 * with buttons to select all rows, copy them to the clipboard and close the window. postInitialise
 * builds a fresh DefaultTableModel and appends a fixed variant-spellings section.
 * addZetaParameters then appends output options, one block per text set assembled by four helper
 * methods in a fixed order, and sorted include and exclude word lists. Section headings, blank
 * separator rows and values are all plain rows, so the model's row order is the displayed layout.
 * The model is installed on the table after those add calls return.
 */
package ia.zeta.gui;

import ia.bo.HandleError;
import ia.bo.TextSet;
import ia.zeta.bo.TextSetWordCriteria;
import ia.zeta.bo.ZetaParameters;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class ZetaParametersOutputPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private JButton close;
    private JButton copyToClipboard;
    private final JFrame parent;
    private JButton selectAll;
    private JTable zetaParametersOutputTable;
    private JScrollPane zetaParametersOutputTableScrollPane;

    public ZetaParametersOutputPanel(JFrame parent,
            ZetaParameters zetaParameters) {
        this.parent = parent;

        initComponents();
        postInitialise(zetaParameters);
    }

    /**
     * Adds one row when test segments are off and two when on; the proportion is multiplied by 100
     * and suffixed with a percent sign, so a proportion of 0.25 is shown as twenty-five percent.
     */
    private final void addTestSegmentParameters(
            DefaultTableModel tableModel,
            TextSetWordCriteria textSetWordCriteria) {
        if (textSetWordCriteria.isExtractTestSegments()) {
            tableModel.addRow(new String[] {
                    "Extract Random Test Segments",
                    "Yes" });
            tableModel.addRow(new String[] {
                    "Test Segment Proportion",
                    (textSetWordCriteria.getTestSegmentProportion() * 100)
                    + "%" });
        }
        else {
            tableModel.addRow(new String[] {
                    "Extract Random Test Segments",
                    "No" });
        }
    }

    private final void addTextSegmentationParameters(
            DefaultTableModel tableModel,
            TextSetWordCriteria textSetWordCriteria) {
        // The method's enum constant name is written as is, for example BlockBigLast.
        tableModel.addRow(new String[] {
                "Text Segmentation Method",
                textSetWordCriteria.getTextSegmentationMethod().name() });

        // There is no break after the overlapping cases, so they fall into BlockBigLast: an
        // overlapping method adds both size rows, BlockBigLast adds only the block size, and any
        // other method adds nothing beyond its name row.
        switch (textSetWordCriteria.getTextSegmentationMethod()) {
            case OverlappingBigLast:
            case OverlappingSmallLast:
                tableModel.addRow(new Object[] {
                        "Advancement Size",
                        textSetWordCriteria.getAdvancementSize() });
                // Overlapping methods also use the block segment size.
            case BlockBigLast:
                tableModel.addRow(new Object[] {
                        "Block Segment Size",
                        textSetWordCriteria.getBlockSegmentSize() });
                break;
            default:
                break;
        }
    }

    /**
     * Always writes the same three rows, a heading, a fixed "No" and a blank separator, whatever
     * the parameters hold.
     */
    private final void addVariantSpellingsParameters(
            DefaultTableModel tableModel) {
        tableModel.addRow(new String[] {
                "Variant Spellings Parameters",
                "" });
        tableModel.addRow(new String[] {
                "Use Variant Spellings",
                "No" });
        tableModel.addRow(new String[] {
                "",
        "" });
    }

    /**
     * Builds one sentence from three enum switches: the measure, the comparison and the segment
     * rule. For WordFrequency, Between with bounds 2 and 5, and MinNumberOfSegments of 3, it
     * yields "Word frequency must be between 2 and 5 for at least 3 text segment(s)."
     */
    private final void addWordSelectionCriteria(
            DefaultTableModel tableModel,
            TextSetWordCriteria textSetWordCriteria) {
        String wordSelectionCriteria = "Word ";
        // Picks between the frequency getters and the proportion getters in the comparison switch
        // below; proportions are scaled by 100 and given a percent sign.
        boolean isFrequencyBased = false;

        switch (textSetWordCriteria.getWordCriteriaType()) {
            case WordFrequency:
                wordSelectionCriteria += "frequency must be ";
                isFrequencyBased = true;
                break;
            case WordProportion:
                wordSelectionCriteria += "proportion must be ";
                isFrequencyBased = false;
                break;
        }

        switch (textSetWordCriteria.getWordRelationType()) {
            case DoesntMatter:
                wordSelectionCriteria += "Doesn't Matter ";
                break;
            case AtLeast:
                wordSelectionCriteria += "at least ";
                // The conditional mixes a number and a string, and += turns whichever is chosen
                // into text; the percent sign belongs only to the proportion branch because +
                // binds tighter than ?:.
                wordSelectionCriteria += isFrequencyBased ? textSetWordCriteria
                        .getLowerWordFrequency()
                        : (textSetWordCriteria.getLowerWordProportion() * 100)
                        + "%";
                break;
            case Between:
                wordSelectionCriteria += "between ";
                wordSelectionCriteria += isFrequencyBased ? textSetWordCriteria
                        .getLowerWordFrequency()
                        : (textSetWordCriteria.getLowerWordProportion() * 100)
                        + "%";
                wordSelectionCriteria += " and ";
                wordSelectionCriteria += isFrequencyBased ? textSetWordCriteria
                        .getUpperWordFrequency()
                        : (textSetWordCriteria.getUpperWordProportion() * 100)
                        + "%";
                break;
            case NoGreaterThan:
                wordSelectionCriteria += "no greater than ";
                // This case reads the lower bound getters, the same ones AtLeast uses.
                wordSelectionCriteria += isFrequencyBased ? textSetWordCriteria
                        .getLowerWordFrequency()
                        : (textSetWordCriteria.getLowerWordProportion() * 100)
                        + "%";
                break;
        }

        switch (textSetWordCriteria.getSegmentCriteriaType()) {
            case AllSegments:
                wordSelectionCriteria += " for all text segments.";
                break;
            case MinNumberOfSegments:
                wordSelectionCriteria += " for at least "
                        + textSetWordCriteria.getNumberOfSegments()
                        + " text segment(s).";
                break;
            case MinProportionOfSegments:
                wordSelectionCriteria += " for at least "
                        + textSetWordCriteria.getProportionOfSegments() * 100
                        + "% of text segments.";
                break;
            case MaxNumberOfSegments:
                wordSelectionCriteria += " for at most "
                        + textSetWordCriteria.getNumberOfSegments()
                        + " text segment(s).";
                break;
            case MaxProportionOfSegments:
                wordSelectionCriteria += " for at most "
                        + textSetWordCriteria.getProportionOfSegments() * 100
                        + "% of text segments.";
                break;
        }
        // The whole criteria sentence goes into a single row's value cell.
        tableModel.addRow(new Object[] {
                "Word Selection Criteria",
                wordSelectionCriteria });
    }

    private final void addZetaParameters(
            DefaultTableModel tableModel,
            ZetaParameters zetaParameters) {
        // Any exception from the helpers lands in the catch below, is reported, and stops further
        // rows; postInitialise still installs whatever rows were added.
        try {
            // Output Options.
            tableModel.addRow(new String[] {
                    "Output Options",
                    "" });
            tableModel.addRow(new Object[] {
                    "Maximum Words To Output",
                    zetaParameters.getOutputSize() });
            tableModel.addRow(new Object[] {
                    "Test Segment Extraction Random Seed",
                    zetaParameters.getTestExtractionRandomSeed() });

            // Blank row.
            tableModel.addRow(new String[] {
                    "",
            "" });

            // Individual Text Set Settings.
            tableModel.addRow(new String[] {
                    "Individual Text Set Parameters",
                    "" });
            // Text sets are listed in the iteration order of the criteria map's key set, each
            // preceded by a blank row and its title.
            for (TextSet textSet : zetaParameters.getTextSetWordCriteria()
                    .keySet()) {
                // Blank row to separate the text sets.
                tableModel.addRow(new String[] {
                        "",
                "" });

                // Add the text set title.
                tableModel.addRow(new String[] {
                        "Text Set Title",
                        textSet.getTitle() });

                TextSetWordCriteria textSetWordCriteria = zetaParameters
                        .getTextSetWordCriteria().get(
                                textSet);

                // For each set the rows come in this order: base and counter flags, segmentation,
                // test segments, then the selection sentence.
                addZetaTextSetTypeParameters(tableModel, textSetWordCriteria);
                addTextSegmentationParameters(tableModel, textSetWordCriteria);
                addTestSegmentParameters(tableModel, textSetWordCriteria);
                addWordSelectionCriteria(tableModel, textSetWordCriteria);
            }

            // Blank Row.
            tableModel.addRow(new String[] {
                    "",
            "" });

            // Words to include.
            tableModel.addRow(new String[] {
                    "Words To Include",
            "" });

            // Copied into a new list so sorting does not reorder the parameter object's own
            // collection.
            List<String> sortedWords = new ArrayList<String>(
                    zetaParameters
                    .getWordsToInclude());
            // Natural String order is case-sensitive, so capitalised words sort before lowercase
            // ones.
            Collections.sort(sortedWords);

            for (String word : sortedWords) {
                tableModel.addRow(new String[] {
                        "",
                        word });
            }

            // Blank Row.
            tableModel.addRow(new String[] {
                    "",
            "" });

            // Words to exclude.
            tableModel.addRow(new String[] {
                    "Words To Exclude",
            "" });

            sortedWords.clear(); // Clear the list so that words can be added.
            sortedWords.addAll(zetaParameters
                    .getWordsToExclude());
            Collections.sort(sortedWords);

            for (String word : sortedWords) {
                tableModel.addRow(new String[] {
                        "",
                        word });
            }
        }
        catch (Exception e) {
            HandleError.report(e);
        }
    }

    /**
     * Two independent Yes/No rows, one for whether this set is the base set and one for whether it
     * is the counter set.
     */
    private final void addZetaTextSetTypeParameters(
            DefaultTableModel tableModel,
            TextSetWordCriteria textSetWordCriteria) {
        tableModel.addRow(new String[] {
                "Is Zeta Base Text Set",
                textSetWordCriteria.isBaseTextSet() ? "Yes" : "No" });
        tableModel.addRow(new String[] {
                "Is Zeta Counter Text Set",
                textSetWordCriteria.isCounterTextSet() ? "Yes" : "No" });
    }

    /**
     * Disposes the whole enclosing frame, not just this panel.
     */
    private void closeActionPerformed(ActionEvent evt) {
        this.parent.dispose();
    }

    /**
     * The user has selected cells and wants to copy the table data to the
     * clipboard.
     */
    private final void copySelectedTableDataToClipboard() {
        // This always copies every column of each selected row, so selecting a single cell copies
        // its whole row.
        StringBuilder stringBuilder = new StringBuilder();

        // Get the selected cells.
        int[] rowsSelected = this.zetaParametersOutputTable.getSelectedRows();

        // Copy the header row names to the clipboard.
        for (int columnIndex = 0; columnIndex < this.zetaParametersOutputTable
                .getColumnCount(); columnIndex++) {
            stringBuilder.append(this.zetaParametersOutputTable
                    .getColumnName(columnIndex));

            // Not the last column.
            if (columnIndex < this.zetaParametersOutputTable.getColumnCount() - 1) {
                // Separate each column by a tab.
                stringBuilder.append('\t');
            }
        }

        // The header line is "Parameter Name\tValue", followed by one tab-separated line per
        // selected row in ascending row order.
        stringBuilder.append('\n');

        // Copy the selected rows.
        for (int element : rowsSelected) {
            for (int columnIndex = 0; columnIndex < this.zetaParametersOutputTable
                    .getColumnCount(); columnIndex++) {
                // Values go through StringBuilder.append(Object), so numeric values are written in
                // their toString form.
                stringBuilder.append(this.zetaParametersOutputTable.getValueAt(
                        element, columnIndex));

                // Not the last column.
                if (columnIndex < this.zetaParametersOutputTable.getColumnCount() - 1) {
                    // Separate each column by a tab.
                    stringBuilder.append('\t');
                }
            }

            // End the line.
            stringBuilder.append('\n');
        }

        // Store the value into a string object.
        StringSelection stringSelection = new StringSelection(
                stringBuilder.toString());
        Clipboard systemClipboard = Toolkit.getDefaultToolkit()
                .getSystemClipboard();
        // Nothing in this method catches exceptions, so a clipboard failure propagates out of the
        // button's action listener.
        systemClipboard.setContents(stringSelection, stringSelection);
    }

    private void copyToClipboardActionPerformed(ActionEvent evt) {
        copySelectedTableDataToClipboard();
    }

    private void initComponents() {
        this.selectAll = new JButton();
        this.copyToClipboard = new JButton();
        this.close = new JButton();
        this.zetaParametersOutputTableScrollPane = new JScrollPane();
        this.zetaParametersOutputTable = new JTable();

        // With a null layout, components are positioned only by their setBounds calls; the button
        // row uses the same coordinates as the text set panel.
        setLayout(null);

        this.selectAll.setText("Select All");
        this.selectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                selectAllActionPerformed(evt);
            }
        });
        add(this.selectAll);
        this.selectAll.setBounds(250, 460, 110, 23);

        this.copyToClipboard.setText("Copy to Clipboard");
        this.copyToClipboard.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                copyToClipboardActionPerformed(evt);
            }
        });
        add(this.copyToClipboard);
        this.copyToClipboard.setBounds(400, 460, 150, 23);

        this.close.setText("Close");
        this.close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeActionPerformed(evt);
            }
        });
        add(this.close);
        this.close.setBounds(590, 460, 90, 23);

        this.zetaParametersOutputTableScrollPane
                .setViewportView(this.zetaParametersOutputTable);

        add(this.zetaParametersOutputTableScrollPane);
        // The scroll pane is 440 pixels tall, ending just above the button row at y 460.
        this.zetaParametersOutputTableScrollPane.setBounds(10, 10, 670, 440);
    }

    private final void postInitialise(ZetaParameters zetaParameters) {
        try {
            // Created empty; the column identifiers fix it at two columns, and each added row
            // supplies a name and a value.
            DefaultTableModel tableModel = new DefaultTableModel();
            tableModel.setColumnIdentifiers(new String[] {
                    "Parameter Name",
            "Value" });

            // Variant-spellings rows are added first so they appear at the top of the table.
            addVariantSpellingsParameters(tableModel);
            addZetaParameters(tableModel, zetaParameters);

            this.zetaParametersOutputTable.setModel(tableModel);
            // DefaultTableModel reports Object as every column's class, so this null editor covers
            // all cells.
            this.zetaParametersOutputTable.setDefaultEditor(Object.class, null); // Turn off editing of cells.
        }
        catch (Exception e) {
            // If the failure happens before setModel, the table keeps its initial empty model.
            HandleError.report(e);
        }
    }

    private void selectAllActionPerformed(ActionEvent evt) {
        this.zetaParametersOutputTable.selectAll();
    }

    /**
     * Returns whatever model the table holds: the parameter model once postInitialise has
     * installed it, otherwise the table's initial model.
     */
    public TableModel getTableModel() {
        return this.zetaParametersOutputTable.getModel();
    }
}
