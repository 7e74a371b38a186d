/*
 * Builds a Swing dialog that collects the settings for a Zeta experiment. It covers excluded
 * words, a table of XML tags to include or exclude, validation runs, n-gram options and an
 * embedded ZetaParametersPanel. Pressing OK runs calcInclusionOptions, which writes the XML,
 * homograph, common-word and excluded-word settings into the static ExtraTextData.inclusions
 * object shared with other code. It then sets actionConfirmed and hides the dialog. The caller is
 * expected to check isActionConfirmed and then call getZetaParameters, which takes the panel's
 * base parameters and adds the exclusion set, n-gram terminals and validation settings read from
 * this dialog's fields. Cancel and closing the window only clear actionConfirmed, so the shared
 * inclusion settings change on OK or on the Include All and Exclude All buttons.
 */
package ia.zeta.gui;

import ia.bo.CommonWords;
import ia.bo.Main;
import ia.bo.TextContentItem;
import ia.gui.ExtraTextData;
import ia.zeta.bo.ZetaParameters;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * The dialog owns its widgets as fields so that getZetaParameters and calcInclusionOptions can
 * read their state after the dialog has been hidden.
 */
public class ZetaParametersDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Created in the constructor with this dialog and main. It supplies the base ZetaParameters
     * object that getZetaParameters fills in, and it fills row 2 of the content pane across both
     * columns.
     */
    private final ZetaParametersPanel zetaParametersPanel;
    /**
     * Starts false as a field default. It becomes true only in okActionPerformed, and Cancel and
     * window closing set it back to false.
     */
    private boolean actionConfirmed;
    private javax.swing.JButton cancel;
    private javax.swing.JCheckBox excludeCommonWords;
    private javax.swing.JButton ok;
    /**
     * Prefilled by initComponents with the punctuation tokens, separated by spaces. Both
     * getZetaParameters and calcInclusionOptions split its text on whitespace and lowercase it.
     */
    private javax.swing.JTextArea wordsToExclude;
    private javax.swing.JLabel wordsToExcludeLabel;
    private javax.swing.JPanel inclusionsPanel;
    private javax.swing.JScrollPane wordsToExcludeScrollPane;

    private javax.swing.JPanel validationPanel;
    private javax.swing.JPanel ngramsPanel;
    private javax.swing.JCheckBox chckbxEnabledValidation;
    private javax.swing.JLabel numberOfValidationsLabel;
    private javax.swing.JTextField numberOfValidations;
    private javax.swing.JLabel ngramLabel;
    private javax.swing.JTextField ngramTextField;
    /**
     * Whitespace-separated terminal tokens. An empty or blank field gives an empty terminal set in
     * getZetaParameters.
     */
    private javax.swing.JTextField ngramTerminals;
    private javax.swing.JScrollPane xmlOptTableScrollPane;
    /**
     * Three columns: tag text with angle brackets, description, and a Boolean Include flag.
     * calcInclusionOptions reads only columns 0 and 2.
     */
    private javax.swing.JTable xmlOptTable;
    private javax.swing.JButton btn_XMLIncludeAll;
    private javax.swing.JButton btn_XMLExcludeAll;
    private javax.swing.JButton btn_AddXMLElement;
    private javax.swing.JButton btn_DeleteXMLElement;
    /**
     * When ticked, this checkbox forces XML_IgnoreAll to true at the end of calcInclusionOptions,
     * whatever the table holds.
     */
    private javax.swing.JCheckBox ignoreXml;
    private javax.swing.JCheckBox includeHomographForms;

    /**
     * The panel must be built before initComponents, because initComponents adds
     * zetaParametersPanel to the content pane.
     */
    public ZetaParametersDialog(final Frame parent, final boolean modal,
                                final Main main) {
        // The title given here is replaced by the setTitle call at the start of initComponents.
        super(parent, "Enter Parameters For Zeta Experiment", modal);
        zetaParametersPanel = new ZetaParametersPanel(this, main);
        initComponents();
    }

    /**
     * Can be called after the dialog is hidden, because every value is read from the widgets as
     * they stand. Exceptions from the panel's getZetaParameters, and NumberFormatException from
     * the two parseInt calls, go to the caller.
     */
    public ZetaParameters getZetaParameters() throws Exception {
        final ZetaParameters zetaParameters = zetaParametersPanel
                .getZetaParameters();
        // A TreeSet merges duplicates and keeps the words sorted. For example, common words plus
        // typed text "The the" end up with a single "the".
        final Set<String> exclusionFilter = new TreeSet<>();
        if (excludeCommonWords.isSelected()) {
            exclusionFilter.addAll(new CommonWords().commonWords);
        }
        // Blank text is skipped so that no empty token is added. Otherwise the text is lowercased
        // and split on each whitespace character, so "Cat Dog" adds "cat" and "dog".
        if (!wordsToExclude.getText().trim().equals("")) {
            Collections.addAll(exclusionFilter, wordsToExclude.getText().toLowerCase()
                    .split("\\s"));
        }

        // Built the same way as the exclusion set: lowercased, split on whitespace, and left empty
        // when the field is blank.
        final Set<String> ngramTerminalSet = new TreeSet<>();
        if (!ngramTerminals.getText().trim().equals("")) {
            Collections.addAll(ngramTerminalSet, ngramTerminals.getText().toLowerCase()
                    .split("\\s"));
        }

        // These values come straight from the dialog's checkboxes and overwrite whatever the panel
        // put in the parameters object.
        zetaParameters.setIgnoreXml(ignoreXml.isSelected());
        zetaParameters
                .setIncludeHomographs(includeHomographForms.isSelected());
        zetaParameters.setWordsToExclude(exclusionFilter);

        // parseInt accepts only a plain integer. The default "5" gives 5, while text such as "5 "
        // or "five" throws NumberFormatException out of this method.
        zetaParameters.setNumberOfValidations(Integer.parseInt(numberOfValidations.getText()));
        // The default field text "1" gives one n-gram. The same parse rules apply as for the
        // validation count.
        zetaParameters.setNumberOfNGrams(Integer.parseInt(ngramTextField.getText()));
        zetaParameters.setNgramTerminals(ngramTerminalSet);
        zetaParameters.setValidationEnabled(chckbxEnabledValidation.isSelected());

        return zetaParameters;
    }

    /**
     * Read by the caller after a modal setVisible(true) returns, to tell OK apart from Cancel or
     * closing the window.
     */
    public boolean isActionConfirmed() {
        return actionConfirmed;
    }

    /**
     * The dialog is hidden, not disposed, so its fields stay readable. No shared inclusion
     * settings are written on this path.
     */
    private void cancelActionPerformed(final java.awt.event.ActionEvent evt) {
        actionConfirmed = false;
        setVisible(false);
    }

    /**
     * Only the flag is cleared here. Hiding is left to the dialog's default close operation, which
     * for a JDialog is to hide it.
     */
    private void formWindowClosing(final java.awt.event.WindowEvent evt) {
        actionConfirmed = false;
    }

    /**
     * Content-pane grid: the inclusions panel sits in column 0 across rows 0 and 1. Validation is
     * at column 1 row 0, NGrams at column 1 row 1, the parameters panel in row 2 across both
     * columns, and OK and Cancel in row 3.
     */
    private void initComponents() {
        setTitle("Zeta Parameters");

        final GridBagLayout gbl_contentPanel = new GridBagLayout();
        gbl_contentPanel.columnWeights = new double[]{1, 1};
        // Row 0 keeps its preferred height, while rows 1 and 2 share any extra vertical space
        // equally.
        gbl_contentPanel.rowWeights = new double[]{0, 1, 1, Double.MIN_VALUE};
        getContentPane().setLayout(gbl_contentPanel);

        ok = new javax.swing.JButton();
        ok.setText("OK");
        ok.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        inclusionsPanel = new javax.swing.JPanel();
        inclusionsPanel.setBorder(BorderFactory.createTitledBorder("Inclusions/Exclusions"));
        final GridBagLayout gbl_inclusionsPanel = new GridBagLayout();
        gbl_inclusionsPanel.columnWeights = new double[]{1, 1, Double.MIN_VALUE};
        // Rows 0 (the table) and 4 (the exclusion text area) take the extra height of the
        // inclusions panel. The button and label rows keep their preferred size.
        gbl_inclusionsPanel.rowWeights = new double[]{1, 0, 0, 0, 1, Double.MIN_VALUE};

        inclusionsPanel.setLayout(gbl_inclusionsPanel);


        // Returning Boolean.class for column 2 makes JTable use its checkbox renderer and editor,
        // so that column holds Boolean values, which calcInclusionOptions later casts to boolean.
        xmlOptTable = new JTable() {
            // Need a 'Checkbox' (Boolean) column type for the table of XML tags.
            @Override
            public Class getColumnClass(int column) {
                // Any column index other than 2 reports String.class, which covers the tag and
                // description columns.
                switch (column) {
                    case 0:
                        return String.class;
                    case 1:
                        return String.class;
                    case 2:
                        return Boolean.class;
                    default:
                        return String.class;
                }
            }

        };

        // Default rows: only <l> and <p> start included. Tags keep their angle brackets here, and
        // calcInclusionOptions strips them before storing.
        final Object[][] rowData =
                {
                        {
                                "<head>",
                                "",
                                false
                        },
                        {
                                "<note>",
                                "",
                                false
                        },
                        {
                                "<song>",
                                "Song sung in the play",
                                false
                        },
                        {
                                "<stage>",
                                "Stage Directions",
                                false
                        },
                        {
                                "<foreign>",
                                "Marked as Foreign",
                                false
                        },
                        {
                                "<trailer>",
                                "",
                                false
                        },
                        {
                                "<del>",
                                "Passages marked as deleted",
                                false
                        },
                        {
                                "<speaker>",
                                "",
                                false
                        },
                        {
                                "<l>",
                                "Lines of verse",
                                true
                        },
                        {
                                "<p>",
                                "Paragraphs of prose",
                                true
                        }
                };
        final String[] columnNames =
                {
                        "XML Tag",
                        "Description",
                        "Include"
                };


        // The DefaultTableModel lets every cell be edited, so users can type new tag names and
        // tick Include. The Add and Delete handlers cast to DefaultTableModel, so they depend on
        // this model type.
        xmlOptTable.setModel(new DefaultTableModel(rowData, columnNames));
        xmlOptTable.setRowSelectionAllowed(true);


        xmlOptTableScrollPane = new JScrollPane();
        // The scroll pane's preferred size is taken from the table as it is sized when the table
        // is built. Rows added later scroll inside that size.
        xmlOptTableScrollPane.setPreferredSize(xmlOptTable.getPreferredSize());

        GridBagConstraints gbc_xmlOptTableScrollPane = new GridBagConstraints();
        gbc_xmlOptTableScrollPane.insets = new Insets(0, 0, 5, 0);
        // Spanning three columns lets the table cover both button columns and the ignore-XML
        // checkbox column below it.
        gbc_xmlOptTableScrollPane.gridwidth = 3;
        gbc_xmlOptTableScrollPane.anchor = GridBagConstraints.NORTHWEST;
        gbc_xmlOptTableScrollPane.fill = GridBagConstraints.BOTH;
        gbc_xmlOptTableScrollPane.gridx = 0;
        gbc_xmlOptTableScrollPane.gridy = 0;

        xmlOptTableScrollPane.setViewportView(xmlOptTable);
        inclusionsPanel.add(xmlOptTableScrollPane, gbc_xmlOptTableScrollPane);


        btn_XMLIncludeAll = new JButton("Include All");
        btn_XMLIncludeAll.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Ticks Include on every row and clears XML_IgnoreAll in the shared
                        // settings at once, before OK is pressed.
                        TableModel tModel = xmlOptTable.getModel();
                        int r_count = tModel.getRowCount();
                        // This write to the shared static settings happens at click time and is
                        // not undone if the dialog is later cancelled.
                        ExtraTextData.inclusions.XML_IgnoreAll = false;
                        for (int i = 0; i < r_count; i++) {
                            tModel.setValueAt(true, i, 2);
                            // The table is refreshed once per row inside the loop, unlike Exclude
                            // All, which refreshes once after its loop.
                            xmlOptTable.updateUI();
                        }
                    }
                }
        );

        GridBagConstraints gbc_btn_XMLIncludeAll = new GridBagConstraints();
        gbc_btn_XMLIncludeAll.insets = new Insets(0, 0, 5, 5);
        gbc_btn_XMLIncludeAll.anchor = GridBagConstraints.NORTHWEST;
        gbc_btn_XMLIncludeAll.fill = GridBagConstraints.HORIZONTAL;
        gbc_btn_XMLIncludeAll.gridx = 0;
        gbc_btn_XMLIncludeAll.gridy = 1;

        inclusionsPanel.add(btn_XMLIncludeAll, gbc_btn_XMLIncludeAll);


        btn_XMLExcludeAll = new JButton("Exclude All");
        btn_XMLExcludeAll.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Unticks Include on every row. It also sets XML_IgnoreAll to false, the
                        // same as Include All, so that flag is left to calcInclusionOptions and
                        // the ignore-XML checkbox.
                        TableModel tModel = xmlOptTable.getModel();
                        int r_count = tModel.getRowCount();
                        ExtraTextData.inclusions.XML_IgnoreAll = false;
                        for (int i = 0; i < r_count; i++) {
                            tModel.setValueAt(false, i, 2);
                        }
                        xmlOptTable.updateUI();
                    }
                }
        );

        GridBagConstraints gbc_btn_XMLExcludeAll = new GridBagConstraints();
        gbc_btn_XMLExcludeAll.insets = new Insets(0, 0, 0, 0);
        gbc_btn_XMLExcludeAll.anchor = GridBagConstraints.NORTHWEST;
        gbc_btn_XMLExcludeAll.fill = GridBagConstraints.HORIZONTAL;
        gbc_btn_XMLExcludeAll.gridx = 1;
        gbc_btn_XMLExcludeAll.gridy = 1;

        inclusionsPanel.add(btn_XMLExcludeAll, gbc_btn_XMLExcludeAll);

        btn_AddXMLElement = new JButton("Add To List");
        btn_AddXMLElement.setToolTipText("Add another XML element to the table of XML elements.");
        btn_AddXMLElement.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // A new row starts with an empty tag and Include unticked. If it is left
                        // blank, calcInclusionOptions adds an empty tag name to XML_Tags_Excluded.
                        DefaultTableModel tModel = (DefaultTableModel) xmlOptTable.getModel();
                        tModel.addRow(new Object[]{"", "", false});
                        xmlOptTable.updateUI();
                        // The table, its scroll pane and the enclosing panel are all refreshed so
                        // the extra row is laid out and shown.
                        xmlOptTableScrollPane.updateUI();
                        inclusionsPanel.updateUI();
                    }
                }
        );

        GridBagConstraints gbc_btn_AddXMLElement = new GridBagConstraints();
        gbc_btn_AddXMLElement.insets = new Insets(0, 0, 5, 5);
        gbc_btn_AddXMLElement.anchor = GridBagConstraints.NORTHWEST;
        gbc_btn_AddXMLElement.fill = GridBagConstraints.HORIZONTAL;
        gbc_btn_AddXMLElement.gridx = 0;
        gbc_btn_AddXMLElement.gridy = 2;

        inclusionsPanel.add(btn_AddXMLElement, gbc_btn_AddXMLElement);


        btn_DeleteXMLElement = new JButton("Delete From List");
        btn_DeleteXMLElement.setToolTipText("<html>Delete the selected row from the table of XML elements. This may be necessary to include <br>" +
                "only data within child elements, otherwise the parent element is either totally excluded or included.</html>");
        btn_DeleteXMLElement.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        DefaultTableModel tModel = (DefaultTableModel) xmlOptTable.getModel();
                        try {
                            // getSelectedRow returns -1 when no row is selected, and removeRow
                            // then throws. The catch shows that exception in a message box instead
                            // of letting it propagate. No row sorter is set, so the view index
                            // equals the model index.
                            int SelectedRowIndex = xmlOptTable.getSelectedRow();
                            tModel.removeRow(SelectedRowIndex);
                        } catch (Exception ex) {
                            javax.swing.JOptionPane.showMessageDialog(null, ex);
                        }
                        xmlOptTable.updateUI();
                        xmlOptTableScrollPane.updateUI();
                        inclusionsPanel.updateUI();
                    }
                }
        );

        GridBagConstraints gbc_btn_DeleteXMLElement = new GridBagConstraints();
        gbc_btn_DeleteXMLElement.insets = new Insets(0, 0, 5, 5);
        gbc_btn_DeleteXMLElement.anchor = GridBagConstraints.NORTHWEST;
        gbc_btn_DeleteXMLElement.fill = GridBagConstraints.HORIZONTAL;
        gbc_btn_DeleteXMLElement.gridx = 1;
        gbc_btn_DeleteXMLElement.gridy = 2;

        inclusionsPanel.add(btn_DeleteXMLElement, gbc_btn_DeleteXMLElement);

        // Ignore XML Check Box

        ignoreXml = new javax.swing.JCheckBox();
        ignoreXml.setText("Ignore XML");
        // Placed at column 2 of row 2, beside the Add and Delete buttons.
        ignoreXml.setToolTipText("Ignore anything between angle brackets in a plain text 'hybrid' file. This can also be used to comment out blocks of text. Handy for ignoring html in a Gutenberg file.");
        GridBagConstraints gbc_ignoreXml = new GridBagConstraints();
        gbc_ignoreXml.gridx = 2;
        gbc_ignoreXml.gridy = 2;

        inclusionsPanel.add(ignoreXml, gbc_ignoreXml);

        wordsToExcludeLabel = new javax.swing.JLabel();
        wordsToExcludeLabel.setText("Words to Exclude from Process:");
        final GridBagConstraints gbc_wordsToExcludeLabel = new GridBagConstraints();
        gbc_wordsToExcludeLabel.anchor = GridBagConstraints.NORTH;
        gbc_wordsToExcludeLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_wordsToExcludeLabel.insets = new Insets(0, 0, 5, 0);
        gbc_wordsToExcludeLabel.gridx = 0;
        gbc_wordsToExcludeLabel.gridy = 3;

        inclusionsPanel.add(wordsToExcludeLabel, gbc_wordsToExcludeLabel);

        wordsToExcludeScrollPane = new javax.swing.JScrollPane();
        wordsToExclude = new javax.swing.JTextArea();

        // Joins every PUNCTUATION entry with a trailing space, and trim removes the final space.
        // Entries "." and "," would give ". ,". The punctuation is therefore excluded by default
        // unless the user edits the text.
        final StringBuffer punctuation = new StringBuffer();
        for (final String punctuationItem : TextContentItem.PUNCTUATION) {
            punctuation.append(punctuationItem);
            punctuation.append(" ");
        }
        wordsToExclude.setText(punctuation.toString().trim());
        wordsToExcludeScrollPane.setViewportView(wordsToExclude);
        final GridBagConstraints gbc_wordsToExcludeScrollPane = new GridBagConstraints();
        gbc_wordsToExcludeScrollPane.insets = new Insets(0, 0, 5, 0);
        gbc_wordsToExcludeScrollPane.fill = GridBagConstraints.BOTH;
        // The text area spans all three columns of row 4, which has a row weight of 1, so it grows
        // with the dialog.
        gbc_wordsToExcludeScrollPane.gridwidth = 3;
        gbc_wordsToExcludeScrollPane.gridx = 0;
        gbc_wordsToExcludeScrollPane.gridy = 4;

        inclusionsPanel.add(wordsToExcludeScrollPane, gbc_wordsToExcludeScrollPane);

        includeHomographForms = new javax.swing.JCheckBox();
        includeHomographForms.setText("Incl. Homograph Forms");
        GridBagConstraints gbc_includeHomographForms = new GridBagConstraints();
        gbc_includeHomographForms.fill = GridBagConstraints.HORIZONTAL;
        gbc_includeHomographForms.gridx = 0;
        // The homograph checkbox sits at column 0 and the common-words checkbox at column 2 of row
        // 5. Their states are read by both getZetaParameters and calcInclusionOptions.
        gbc_includeHomographForms.gridy = 5;

        inclusionsPanel.add(includeHomographForms, gbc_includeHomographForms);
        excludeCommonWords = new javax.swing.JCheckBox();
        excludeCommonWords.setText("Exclude Common Words");
        excludeCommonWords.setToolTipText("Excludes from the process the common function words which are listed in the 'Common Words.txt' file under the 'Config' folder.");
        GridBagConstraints gbc_excludeCommonWords = new GridBagConstraints();
        gbc_excludeCommonWords.fill = GridBagConstraints.HORIZONTAL;
        gbc_excludeCommonWords.gridx = 2;
        gbc_excludeCommonWords.gridy = 5;

        inclusionsPanel.add(excludeCommonWords, gbc_excludeCommonWords);

        final GridBagConstraints gbc_wordsToExcludePanel = new GridBagConstraints();
        gbc_wordsToExcludePanel.fill = GridBagConstraints.BOTH;
        gbc_wordsToExcludePanel.insets = new Insets(0, 0, 5, 5);
        // A gridheight of 2 lets the inclusions panel fill content rows 0 and 1, to the left of
        // both the Validation and NGrams panels.
        gbc_wordsToExcludePanel.gridheight = 2;
        gbc_wordsToExcludePanel.gridx = 0;
        gbc_wordsToExcludePanel.gridy = 0;
        getContentPane().add(inclusionsPanel, gbc_wordsToExcludePanel);

        validationPanel = new JPanel();
        validationPanel.setBorder(new TitledBorder(null, "Validation", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GridBagConstraints gbc_validationPanel = new GridBagConstraints();
        gbc_validationPanel.insets = new Insets(0, 0, 5, 0);
        gbc_validationPanel.fill = GridBagConstraints.BOTH;
        gbc_validationPanel.gridx = 1;
        gbc_validationPanel.gridy = 0;
        getContentPane().add(validationPanel, gbc_validationPanel);
        GridBagLayout gbl_validationPanel = new GridBagLayout();
        gbl_validationPanel.columnWidths = new int[]{0, 0, 0, 0};
        gbl_validationPanel.rowHeights = new int[]{0, 0, 0, 0};
        // Only column 2 gets horizontal weight, so the validation count field stretches while the
        // checkbox and label keep their size.
        gbl_validationPanel.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        gbl_validationPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        validationPanel.setLayout(gbl_validationPanel);

        chckbxEnabledValidation = new JCheckBox("Enable Validation");
        GridBagConstraints gbc_chckbxEnabledValidation = new GridBagConstraints();
        gbc_chckbxEnabledValidation.insets = new Insets(0, 0, 5, 5);
        gbc_chckbxEnabledValidation.gridx = 1;
        gbc_chckbxEnabledValidation.gridy = 1;
        validationPanel.add(chckbxEnabledValidation, gbc_chckbxEnabledValidation);

        numberOfValidationsLabel = new JLabel("Number of Validation Runs");
        GridBagConstraints gbc_numberOfValidationsLabel = new GridBagConstraints();
        gbc_numberOfValidationsLabel.insets = new Insets(0, 0, 0, 5);
        gbc_numberOfValidationsLabel.anchor = GridBagConstraints.EAST;
        gbc_numberOfValidationsLabel.gridx = 1;
        gbc_numberOfValidationsLabel.gridy = 2;
        validationPanel.add(numberOfValidationsLabel, gbc_numberOfValidationsLabel);

        numberOfValidations = new JTextField();
        // The default of 5 validation runs is parsed by getZetaParameters whether or not Enable
        // Validation is ticked.
        numberOfValidations.setText("5");
        GridBagConstraints gbc_numberOfValidations = new GridBagConstraints();
        gbc_numberOfValidations.fill = GridBagConstraints.HORIZONTAL;
        gbc_numberOfValidations.gridx = 2;
        gbc_numberOfValidations.gridy = 2;
        validationPanel.add(numberOfValidations, gbc_numberOfValidations);
        numberOfValidations.setColumns(10);


        final GridBagConstraints gbc_zetaParametersPanel = new GridBagConstraints();
        gbc_zetaParametersPanel.fill = GridBagConstraints.BOTH;
        gbc_zetaParametersPanel.insets = new Insets(0, 0, 5, 0);
        // Spans both content columns beneath the inclusions, validation and n-gram panels.
        gbc_zetaParametersPanel.gridwidth = 2;
        gbc_zetaParametersPanel.gridx = 0;
        gbc_zetaParametersPanel.gridy = 2;
        getContentPane().add(zetaParametersPanel, gbc_zetaParametersPanel);

        ngramsPanel = new JPanel();
        ngramsPanel.setBorder(new TitledBorder(null, "NGrams", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GridBagConstraints gbc_ngramsPanel = new GridBagConstraints();
        gbc_ngramsPanel.insets = new Insets(0, 0, 5, 0);
        gbc_ngramsPanel.fill = GridBagConstraints.BOTH;
        gbc_ngramsPanel.gridx = 1;
        gbc_ngramsPanel.gridy = 1;
        getContentPane().add(ngramsPanel, gbc_ngramsPanel);

        GridBagLayout gbl_ngramsPanel = new GridBagLayout();
        // The two label and field columns, and the two rows, share the extra space of the NGrams
        // panel equally.
        gbl_ngramsPanel.columnWeights = new double[]{1.0, 1.0};
        gbl_ngramsPanel.rowWeights = new double[]{1.0, 1.0};
        ngramsPanel.setLayout(gbl_ngramsPanel);

        ngramLabel = new javax.swing.JLabel();
        ngramLabel.setText("Number of NGrams");
        GridBagConstraints gbc_ngramLabel = new GridBagConstraints();
        gbc_ngramLabel.insets = new Insets(0, 0, 5, 5);
        gbc_ngramLabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_ngramLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_ngramLabel.gridx = 0;
        gbc_ngramLabel.gridy = 0;
        ngramsPanel.add(ngramLabel, gbc_ngramLabel);


        // The field's starting text "1" is the n-gram count used unless edited.
        ngramTextField = new JTextField("1");
        GridBagConstraints gbc_ngramTextField = new GridBagConstraints();
        gbc_ngramTextField.insets = new Insets(0, 0, 5, 5);
        gbc_ngramTextField.anchor = GridBagConstraints.NORTHWEST;
        gbc_ngramTextField.fill = GridBagConstraints.HORIZONTAL;
        gbc_ngramTextField.gridx = 1;
        gbc_ngramTextField.gridy = 0;
        ngramsPanel.add(ngramTextField, gbc_ngramTextField);


        final JLabel ngramTerminalLabel = new javax.swing.JLabel();
        ngramTerminalLabel.setText("NGram Terminals");
        final GridBagConstraints gbc_nGramTerminalsLabel = new GridBagConstraints();
        gbc_nGramTerminalsLabel.anchor = GridBagConstraints.NORTHWEST;
        gbc_nGramTerminalsLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_nGramTerminalsLabel.insets = new Insets(0, 0, 5, 5);
        gbc_nGramTerminalsLabel.gridx = 0;
        gbc_nGramTerminalsLabel.gridy = 1;

        ngramsPanel.add(ngramTerminalLabel, gbc_nGramTerminalsLabel);


        // Starts empty, so by default getZetaParameters passes an empty terminal set.
        ngramTerminals = new JTextField("");
        final GridBagConstraints gbc_nGramTerminal = new GridBagConstraints();
        gbc_nGramTerminal.anchor = GridBagConstraints.NORTHWEST;
        gbc_nGramTerminal.fill = GridBagConstraints.HORIZONTAL;
        gbc_nGramTerminal.insets = new Insets(0, 0, 5, 5);
        gbc_nGramTerminal.gridx = 1;
        gbc_nGramTerminal.gridy = 1;

        ngramsPanel.add(ngramTerminals, gbc_nGramTerminal);


        final GridBagConstraints gbc_ok = new GridBagConstraints();
        gbc_ok.anchor = GridBagConstraints.NORTH;
        gbc_ok.insets = new Insets(0, 0, 0, 5);
        gbc_ok.gridx = 0;
        gbc_ok.gridy = 3;
        // OK sits in column 0 and Cancel in column 1 of row 3, each anchored to the top of its
        // cell.
        getContentPane().add(ok, gbc_ok);

        // Closing through the window frame goes through formWindowClosing, so it reports the same
        // result as Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(final java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        cancel = new javax.swing.JButton();
        cancel.setText("Cancel");
        cancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });
        final GridBagConstraints gbc_cancel = new GridBagConstraints();
        gbc_cancel.anchor = GridBagConstraints.NORTHWEST;
        gbc_cancel.gridx = 1;
        gbc_cancel.gridy = 3;
        getContentPane().add(cancel, gbc_cancel);

        // Centres a fixed 640 by 640 dialog on the screen. For example, a 1920 by 1080 screen
        // gives x = (1920 - 640) / 2 = 640 and y = (1080 - 640) / 2 = 220.
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 640) / 2, (screenSize.height - 640) / 2,
                640, 640);
    }

    /**
     * The shared inclusion settings are written before the flag is set and the dialog is hidden.
     * When a modal setVisible(true) returns to the caller, both the flag and
     * ExtraTextData.inclusions are already up to date.
     */
    private void okActionPerformed(final java.awt.event.ActionEvent evt) {
        calcInclusionOptions();
        actionConfirmed = true;
        setVisible(false);
    }

    /**
     * Public, so other code can also run it. Each call clears and rebuilds XML_Tags_Excluded from
     * the current table rows, so tags from earlier calls do not carry over.
     */
    public void calcInclusionOptions() {
        /*
         * Store top level information about which XML tags have been selected for inclusion/exclusion
         */

        ExtraTextData.inclusions.XML_Tags_Excluded.clear();

        // Determine all XML tag settings
        // If the table of XML tags is disabled then flag that all XML is to be excluded.
        // If the table is currently enabled then parse the settings for all the XML elements, ensuring a tag is added to XML_Tags_Excluded for each excluded tag
        TableModel tModel = xmlOptTable.getModel();
        // The row count is read once. Both branches walk every row, including any added with Add
        // To List.
        int r_count = tModel.getRowCount();

        // An enabled table stores only unticked rows as excluded tags. A disabled table sets
        // XML_IgnoreAll and lists every row's tag as excluded, whatever its Include value.
        if (xmlOptTable.isEnabled()) {
            ExtraTextData.inclusions.XML_IgnoreAll = false;
            for (int i = 0; i < r_count; i++) {
                // The cast unboxes the Boolean in column 2, so that column must hold a Boolean.
                // Rows built by this class always put one there.
                boolean include = (boolean) tModel.getValueAt(i, 2);
                if (!include) {
                    // Both bracket characters are removed wherever they occur, so "<stage>" is
                    // stored as "stage".
                    String tag = tModel.getValueAt(i, 0).toString().replace(">", "").replace("<", "");
                    ExtraTextData.inclusions.XML_Tags_Excluded.add(tag);
                }
            }
        } else  { // If the table is disabled then all XML tags are excluded.
            // With the table disabled, every tag is treated as excluded and XML is ignored
            // altogether.
            ExtraTextData.inclusions.XML_IgnoreAll = true;
            for (int i = 0; i < r_count; i++) {
                String tag = tModel.getValueAt(i, 0).toString().replace(">", "").replace("<", "");
                ExtraTextData.inclusions.XML_Tags_Excluded.add(tag);
            }
        }

        // Now parse the simple XML Ignore checkbox. Doing this after the table makes it the definitive setting.

        if (ignoreXml.isSelected())
            ExtraTextData.inclusions.XML_IgnoreAll = true;

        // The checkbox states are copied unchanged into the shared settings. The ignore-XML check
        // just above can only set XML_IgnoreAll to true and never clears it.
        ExtraTextData.inclusions.Include_HomographForms = includeHomographForms.isSelected();
        ExtraTextData.inclusions.Excluded_CommonWords = excludeCommonWords.isSelected();
        // Unlike getZetaParameters, this stores the raw split array: common words are not merged
        // in, duplicates are kept, and blank text is not skipped. For example, "The the" gives
        // ["the", "the"].
        ExtraTextData.inclusions.Words_Excluded = wordsToExclude.getText().toLowerCase()
                .split("\\s");

    }
}
