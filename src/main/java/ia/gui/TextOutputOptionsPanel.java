/*
 * Swing panel that lets the user choose how word-analysis results are shown and turns those
 * choices into a TextOutputOptions object. The constructor lays out a metadata checkbox, an
 * output-type combo, an output-size field, a filter-mode combo and a word-list text area on a
 * GridBagLayout. Two listeners keep the controls consistent: losing focus clamps the size field
 * into range, and changing the output type enables or disables that field. The owning code calls
 * getOutputOptions to read every control at once, getting null if the options cannot be built.
 */
package ia.gui;

import ia.bo.HandleError;
import ia.bo.TextContentItem;
import ia.bo.TextOutputOptions;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class TextOutputOptionsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Controls that getOutputOptions reads back; outputSize is also corrected on focus loss and
     * enabled or disabled by the selected output type.
     */
    private JCheckBox showMetadata;
    private JTextField outputSize;
    private JLabel outputSizeLabel;
    private JComboBox<TextOutputOptions.OutputType> outputType;
    private JLabel outputTypeLabel;
    private JTextArea wordsToInclude;
    private JScrollPane wordsToIncludeScrollPane;
    private JComboBox<TextOutputOptions.FilterOptions> wordFilterComboBox;

    public TextOutputOptionsPanel() {
        // refreshPanelControls is not called here; the size field starts enabled, which fits the
        // first output type added, since a combo box with the default model selects its first
        // added item.
        initComponents();
    }

    private void initComponents() {
        setBorder(BorderFactory.createTitledBorder("Output Options"));
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Four 20-pixel rows hold the single-line controls and a 90-pixel fifth row starts the
        // word list; that last row has weight 0, so extra height goes to the first four rows.
        gridBagLayout.rowHeights = new int[]{20, 20, 20, 20, 90};
        gridBagLayout.columnWeights = new double[]{1.0, 1.0};
        gridBagLayout.rowWeights = new double[]{1.0, 1.0, 1.0, 1.0, 0.0};
        setLayout(gridBagLayout);

        showMetadata = new JCheckBox();
        showMetadata.setToolTipText("Include metadata of each text in the output table.");
        showMetadata.setText("Show Metadata ");
        GridBagConstraints gbc_showMetadata = new GridBagConstraints();
        gbc_showMetadata.anchor = GridBagConstraints.NORTHWEST;
        gbc_showMetadata.fill = GridBagConstraints.HORIZONTAL;
        gbc_showMetadata.insets = new Insets(0, 0, 5, 0);
        gbc_showMetadata.anchor = GridBagConstraints.WEST;
        gbc_showMetadata.gridwidth = 3;
        gbc_showMetadata.gridx = 0;
        gbc_showMetadata.gridy = 0;
        add(showMetadata, gbc_showMetadata);

        outputTypeLabel = new JLabel();
        outputTypeLabel.setText("Show");
        GridBagConstraints gbc_outputTypeLabel = new GridBagConstraints();
        gbc_outputTypeLabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_outputTypeLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_outputTypeLabel.insets = new Insets(0, 0, 5, 5);
        gbc_outputTypeLabel.gridx = 0;
        gbc_outputTypeLabel.gridy = 1;
        add(outputTypeLabel, gbc_outputTypeLabel);

        outputType = new JComboBox<>();
        outputType.setToolTipText("Which words to display in which order.");
        outputType.addItem(TextOutputOptions.OutputType.WordsHavingHighestFrequency);
        outputType.addItem(TextOutputOptions.OutputType.WordsHavingLowestFrequency);
        outputType.addItem(TextOutputOptions.OutputType.WordsHavingHighestHits);
        outputType.addItem(TextOutputOptions.OutputType.WordsHavingLowestHits);
        outputType.addItem(TextOutputOptions.OutputType.WordsUnsorted);
        outputType.addItem(TextOutputOptions.OutputType.WordsSortedAlphabetically);
        // Added after the items, so filling the combo fires no events; a later change fires both a
        // deselect and a select event, which the handler filters.
        outputType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                outputTypeItemStateChanged(evt);
            }

        });
        GridBagConstraints gbc_outputType = new GridBagConstraints();
        gbc_outputType.anchor = GridBagConstraints.NORTHWEST;
        gbc_outputType.fill = GridBagConstraints.HORIZONTAL;
        gbc_outputType.insets = new Insets(0, 0, 5, 0);
        gbc_outputType.gridwidth = 2;
        gbc_outputType.gridx = 1;
        gbc_outputType.gridy = 1;
        add(outputType, gbc_outputType);

        outputSizeLabel = new JLabel();
        outputSizeLabel.setText("Output Size");
        GridBagConstraints gbc_outputSizeLabel = new GridBagConstraints();
        gbc_outputSizeLabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_outputSizeLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_outputSizeLabel.insets = new Insets(0, 0, 5, 5);
        gbc_outputSizeLabel.gridx = 0;
        gbc_outputSizeLabel.gridy = 2;
        add(outputSizeLabel, gbc_outputSizeLabel);

        outputSize = new JTextField();
        // Starts at the default so the field holds a parseable number before the user edits it.
        outputSize.setText(String.valueOf(TextOutputOptions.DefaultOutputSize));
        outputSize.setToolTipText("How many words to show in the output.");
        outputSize.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                outputSizeFocusLost(evt);
            }
        });
        GridBagConstraints gbc_outputSize = new GridBagConstraints();
        gbc_outputSize.anchor = GridBagConstraints.NORTHWEST;
        gbc_outputSize.fill = GridBagConstraints.HORIZONTAL;
        gbc_outputSize.insets = new Insets(0, 0, 5, 0);
        gbc_outputSize.gridwidth = 2;
        gbc_outputSize.gridx = 1;
        gbc_outputSize.gridy = 2;
        add(outputSize, gbc_outputSize);

        wordFilterComboBox = new JComboBox<>();
        wordFilterComboBox.setToolTipText("<html>Specify particular words to process or not to process. Include means the word is processed and shown in results. <br>Hide means the word is processed but not displayed. Disregard means the word is treated as if it is not in the text at all.</html>");
        // Each entry pairs two content types with a label; going by the labels, the first type
        // applies to the words typed into the text area and the second to every other word.
        wordFilterComboBox.addItem(new TextOutputOptions.FilterOptions(TextContentItem.TextContentItemType.Word,
                TextContentItem.TextContentItemType.HiddenWord,
                "Include Words, Hide Unspecified Words"));
        wordFilterComboBox.addItem(new TextOutputOptions.FilterOptions(TextContentItem.TextContentItemType.Word,
                TextContentItem.TextContentItemType.InvisibleWord,
                "Include Words, Disregard Unspecified Words"));
        wordFilterComboBox.addItem(new TextOutputOptions.FilterOptions(TextContentItem.TextContentItemType.HiddenWord,
                TextContentItem.TextContentItemType.Word, "Hide Words, Include Unspecified Words"));

        GridBagConstraints gbc_wordFilterComboBox = new GridBagConstraints();
        gbc_wordFilterComboBox.insets = new Insets(0, 0, 5, 0);
        gbc_wordFilterComboBox.anchor = GridBagConstraints.NORTHWEST;
        gbc_wordFilterComboBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_wordFilterComboBox.gridx = 0;
        gbc_wordFilterComboBox.gridy = 3;
        gbc_wordFilterComboBox.gridwidth = 3;
        add(wordFilterComboBox, gbc_wordFilterComboBox);

        wordsToIncludeScrollPane = new JScrollPane();
        // 5 rows by 20 columns sets the text area's preferred size; the scroll pane supplies
        // scrolling once more lines are entered.
        wordsToInclude = new JTextArea(5, 20);
        wordsToInclude.setToolTipText("Specific words to show, hide or disregard, one on each line.");
        GridBagConstraints gbc_wordsToIncludeScrollPane = new GridBagConstraints();
        // Spans two rows and fills both ways, so the word list takes the bottom of the panel.
        gbc_wordsToIncludeScrollPane.gridheight = 2;
        gbc_wordsToIncludeScrollPane.anchor = GridBagConstraints.NORTHWEST;
        gbc_wordsToIncludeScrollPane.fill = GridBagConstraints.BOTH;
        gbc_wordsToIncludeScrollPane.gridwidth = 3;
        gbc_wordsToIncludeScrollPane.gridx = 0;
        gbc_wordsToIncludeScrollPane.gridy = 4;
        wordsToIncludeScrollPane.setSize(new Dimension(500, 400));

        wordsToIncludeScrollPane.setViewportView(wordsToInclude);
        add(wordsToIncludeScrollPane, gbc_wordsToIncludeScrollPane);
    }

    /**
     * Clamps the typed size to 1..MaximumOutputSize: "0" or "-5" becomes "1", a value above the
     * maximum becomes the maximum, and text that is not an integer (empty, "abc", " 5" with a
     * space) is replaced by DefaultOutputSize.
     */
    private void outputSizeFocusLost(FocusEvent evt) {
        // check the value in the outputSize field
        // if it is not between min and max then correct it before losing focus.
        try {
            int outputSizeValue = Integer.parseInt(outputSize.getText());
            if (outputSizeValue < 1) {
                outputSize.setText("1");
            } else if (outputSizeValue > TextOutputOptions.MaximumOutputSize) {
                outputSize.setText(Integer.toString(TextOutputOptions.MaximumOutputSize));
            }
        } catch (NumberFormatException nfe) {
            outputSize.setText(Integer.toString(TextOutputOptions.DefaultOutputSize));
        }
    }

    private void outputTypeItemStateChanged(ItemEvent evt) {
        // Only the SELECTED half of the deselect/select pair is handled, so the refresh runs once
        // per change.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            refreshPanelControls();
        }
    }

    /**
     * Enable or disable controls in this panel. The output size does not
     * apply to alphabetical or unsorted output types.
     */
    private final void refreshPanelControls() {
        // Compares with == against the constants added to the combo, so the check depends on the
        // combo holding those same objects.
        if ((outputType.getSelectedItem() == TextOutputOptions.OutputType.WordsSortedAlphabetically)
                || (outputType.getSelectedItem() == TextOutputOptions.OutputType.WordsUnsorted)) {
            outputSize.setEnabled(false);
        } else {
            outputSize.setEnabled(true);
        }
    }

    /**
     * Get an output options object from this panel's controls.
     *
     * @return the output options, or null if they could not be built
     */
    TextOutputOptions getOutputOptions(boolean dontDisplayOnlyWhitelistedWords) {
        // Any exception, including a NumberFormatException from parsing the size text, is reported
        // through HandleError and turned into a null result that callers must check.
        try {
            List<String> wordFilter = new ArrayList<>();
            // Blank or whitespace-only text leaves the filter list empty without splitting.
            if (!wordsToInclude.getText().trim().equals("")) {
                // Splitting on a single whitespace character yields empty strings between repeated
                // spaces or line breaks, which are skipped below; e.g. "The  cat\nthe" splits to
                // "The", "", "cat", "the" and ends as ["the", "cat"].
                for (String word : wordsToInclude.getText().split("\\s")) {
                    if (!word.equals("")) {
                        String lower = word.toLowerCase();
                        // Words are lowercased before the duplicate check, so the filter is
                        // case-insensitive and keeps first-seen order.
                        if (!wordFilter.contains(lower)) {
                            wordFilter.add(lower);
                        }
                    }
                }
            }

            // The summary field is fixed to WordTypes; the caller's flag, the selected type and
            // filter mode, the parsed size, the word list and the metadata checkbox fill the rest.
            return new TextOutputOptions(dontDisplayOnlyWhitelistedWords,
                    (TextOutputOptions.OutputType) outputType.getSelectedItem(),
                    TextOutputOptions.SummaryField.WordTypes,
                    Integer.parseInt(outputSize.getText()), wordFilter,
                    (TextOutputOptions.FilterOptions) wordFilterComboBox.getSelectedItem(),
                    showMetadata.isSelected());
        } catch (Exception e) {
            HandleError.report(e);
            return null;
        }
    }
}
