/*
 * Builds a Swing dialog where the user sets text reading parameters on a General tab and XML-tag
 * and word filters on an Inclusions/Exclusions tab. The caller shows the dialog, then checks
 * isActionConfirmed, and only after that reads getTextReaderParameters and getOutputOptions, which
 * hand off to the embedded panels and throw on invalid input. OK first runs calcInclusionOptions,
 * which copies the table rows, checkboxes and excluded-word text into the static
 * ExtraTextData.inclusions object, then marks the action confirmed and hides the dialog. Cancel
 * and closing the window both leave the confirmation flag false. The Include All and Exclude All
 * buttons also write ExtraTextData.inclusions.XML_IgnoreAll as soon as they are clicked, before
 * OK.
 */
package ia.gui;

import ia.bo.TextOutputOptions;
import ia.bo.TextReaderParameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * This class takes user options for a text reading task
 */
public class TextReaderParametersDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Final and assigned in the constructor rather than inline, because its contents depend on the
	 * constructor's set flag; it must exist before initComponents adds it to the General tab.
	 */
	private final TextReaderParametersPanel textReaderParametersPanel;
	/**
	 * Sits in row 1 of the General tab, below the reader parameters panel; getOutputOptions reads
	 * it.
	 */
	private final TextOutputOptionsPanel outputParametersPanel = new TextOutputOptionsPanel();
	private JButton cancel;
	private JPanel okCancelPanel;
	private JButton oK;
	private JTabbedPane tabbedPane;
	private JPanel general_tab;
	private JPanel inclusionsTab;
	private JPanel inclusionsPanel;
	private JScrollPane xmlOptTableScrollPane;
	/**
	 * Rows are tag, description and include flag; calcInclusionOptions reads column 0 and column 2
	 * by index, so any column reordering in the model must keep those positions.
	 */
	private JTable xmlOptTable;
	private JPanel wordOptPanel;
	private JScrollPane excludedWordsScrollPane;
	private JTextArea textArea_ExcludedWords;
	private JButton btn_XMLIncludeAll;
	private JButton btn_XMLExcludeAll;
	private JButton btn_AddXMLElement;
	private JButton btn_DeleteXMLElement;
	private JCheckBox chckbx_IgnoreXML;
	private JLabel lblWordsToExclude;
	private JCheckBox chckbx_ExcludeCommonWords;
	private JCheckBox chckbx_IncludeHm;
	/**
	 * Set to true only by the OK handler and reset to false by Cancel or window closing; it starts
	 * false, so a dialog hidden by other means reads as not confirmed.
	 */
	private boolean actionConfirmed;

	/**
	 * Creates a new text reader parameters dialog
	 */
	public TextReaderParametersDialog(final Frame parent, final boolean modal,
			final boolean isTextSetReaderParameters) {
		// The title passed here is chosen from the set flag, but initComponents later calls
		// setTitle, which replaces it.
		super(
				parent,
				isTextSetReaderParameters ? "Select Text Set Reading Parameters"
						: "Select Text Reading Parameters", modal);
		textReaderParametersPanel = new TextReaderParametersPanel(
				isTextSetReaderParameters);
		// Runs after the panel field is assigned; Container.add throws NullPointerException on a
		// null component, so this order matters.
		initComponents();
	}

	/**
	 * For a modal dialog, hiding it returns control to the code that called setVisible(true),
	 * which then sees actionConfirmed as false.
	 */
	private void cancelActionPerformed(final java.awt.event.ActionEvent evt) {
		this.actionConfirmed = false;
		this.setVisible(false);
	}

	/**
	 * A JDialog hides itself on close by default, so this only has to clear the confirmation flag,
	 * not hide the window.
	 */
	private void formWindowClosing(final java.awt.event.WindowEvent evt) {
		this.actionConfirmed = false;
	}

	private void initComponents() {
		setTitle("Word Frequencies");
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(final java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		GridBagLayout gridBagLayout = new GridBagLayout();
		// A single column with weight 1 gives all extra width to the tabbed pane and the button
		// panel.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		// Row 0 holds the tabs with weight 1 and row 1 holds OK/Cancel with weight 0. Extra height
		// goes to the tabs, and the SOUTHEAST anchor keeps the buttons at the bottom right.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		tabbedPane.setBorder(null);
		GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.anchor = GridBagConstraints.NORTHWEST;
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.insets = new Insets(0, 0, 0, 0);
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;

		getContentPane().add(tabbedPane, gbc_tabbedPane);

		general_tab = new JPanel();

		GridBagLayout gbl_general_tab = new GridBagLayout();
		gbl_general_tab.columnWeights = new double[] { 0.0 };
		// Equal row weights split any extra height evenly between the reader parameters panel and
		// the output options panel.
		gbl_general_tab.rowWeights = new double[] { 1, 1 };

		general_tab.setLayout(gbl_general_tab);

		tabbedPane.addTab("General", null, general_tab, null);

		GridBagConstraints gbc_textReaderParametersPanel = new GridBagConstraints();
		gbc_textReaderParametersPanel.anchor = GridBagConstraints.NORTHWEST;
		gbc_textReaderParametersPanel.fill = GridBagConstraints.BOTH;
		gbc_textReaderParametersPanel.gridx = 0;
		gbc_textReaderParametersPanel.gridy = 0;
		general_tab.add(textReaderParametersPanel,
				gbc_textReaderParametersPanel);

		GridBagConstraints gbc_outputParametersPanel = new GridBagConstraints();
		gbc_outputParametersPanel.anchor = GridBagConstraints.NORTHWEST;
		gbc_outputParametersPanel.fill = GridBagConstraints.BOTH;
		gbc_outputParametersPanel.gridx = 0;
		gbc_outputParametersPanel.gridy = 1;
		general_tab.add(outputParametersPanel, gbc_outputParametersPanel);

		// Inclusions Tab

		inclusionsTab = new JPanel();
		tabbedPane.addTab("Inclusions/Exclusions", null, inclusionsTab, null);

		GridBagLayout gbl_Inclusions_tab = new GridBagLayout();
		gbl_Inclusions_tab.columnWeights = new double[] { 1.0 };
		// The XML options panel and the word options panel share extra height equally.
		gbl_Inclusions_tab.rowWeights = new double[] { 1, 1 };

		inclusionsTab.setLayout(gbl_Inclusions_tab);

		// XML options panel

		inclusionsPanel = new JPanel();
		inclusionsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "XML Options",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0,
						0)));

		GridBagLayout gbl_inclusionsPanel = new GridBagLayout();
		// These are minimum row heights, which keep the table row at least 200 pixels tall even
		// when the dialog is packed small.
		gbl_inclusionsPanel.rowHeights = new int[] { 200, 20, 20 };
		gbl_inclusionsPanel.columnWeights = new double[] { 1.0, 1.0, 1.0 };
		// Equal column weights let the two button columns and the Ignore XML column widen
		// together.
		gbl_inclusionsPanel.rowWeights = new double[] { 1.0, 1.0, 1.0 };

		inclusionsPanel.setLayout(gbl_inclusionsPanel);
		GridBagConstraints gbc_inclusionsPanel = new GridBagConstraints();
		gbc_inclusionsPanel.anchor = GridBagConstraints.NORTHWEST;
		gbc_inclusionsPanel.fill = GridBagConstraints.BOTH;
		gbc_inclusionsPanel.insets = new Insets(0, 0, 5, 0);
		gbc_inclusionsPanel.gridx = 0;
		gbc_inclusionsPanel.gridy = 0;

		inclusionsTab.add(inclusionsPanel, gbc_inclusionsPanel);

		// table for 'select which tokens to include in the text'
		xmlOptTable = new JTable() {
			@Override
			public Class getColumnClass(final int column) {
				// Returning Boolean.class for column 2 makes JTable draw and edit that column as a
				// checkbox, so the model always receives Boolean values from user edits, which
				// calcInclusionOptions unboxes.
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

		// Only the <l> and <p> rows start as included. With these defaults, pressing OK puts the
		// other eight tags, such as head and note, into the excluded set.
		Object[][] rowData = { { "<head>", "", false },
				{ "<note>", "", false },
				{ "<song>", "Song sung in the play", false },
				{ "<stage>", "Stage Directions", false },
				{ "<foreign>", "Marked as Foreign", false },
				{ "<trailer>", "", false },
				{ "<del>", "Passages marked as deleted", false },
				{ "<speaker>", "", false },
				{ "<l>", "Lines of verse", Boolean.TRUE },
				{ "<p>", "Paragraphs of prose", Boolean.TRUE } };

		String columnNames[] = { "XML Tag", "Description", "Include" };

		xmlOptTable.setModel(new DefaultTableModel(rowData, columnNames));
		xmlOptTable.setRowSelectionAllowed(true);

		xmlOptTableScrollPane = new JScrollPane();
		// The preferred size is taken from the table as first filled with ten rows. Rows added
		// later do not grow the pane, so the scroll bars handle them.
		xmlOptTableScrollPane.setPreferredSize(xmlOptTable.getPreferredSize());

		GridBagConstraints gbc_xmlOptTableScrollPane = new GridBagConstraints();
		gbc_xmlOptTableScrollPane.insets = new Insets(0, 0, 5, 0);
		// The table spans all three columns of the panel, above the button rows.
		gbc_xmlOptTableScrollPane.gridwidth = 3;
		gbc_xmlOptTableScrollPane.anchor = GridBagConstraints.NORTHWEST;
		gbc_xmlOptTableScrollPane.fill = GridBagConstraints.BOTH;
		gbc_xmlOptTableScrollPane.gridx = 0;
		gbc_xmlOptTableScrollPane.gridy = 0;

		xmlOptTableScrollPane.setViewportView(xmlOptTable);

		inclusionsPanel.add(xmlOptTableScrollPane, gbc_xmlOptTableScrollPane);

		btn_XMLIncludeAll = new JButton("Include All");
		btn_XMLIncludeAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				TableModel tModel = xmlOptTable.getModel();
				int r_count = tModel.getRowCount();
				// This clears the ignore-all flag in shared state at click time, even if the
				// dialog is later cancelled; calcInclusionOptions recomputes the flag when OK is
				// pressed.
				ExtraTextData.inclusions.XML_IgnoreAll = false;
				for (int i = 0; i < r_count; i++) {
					// Each row's Include cell is set to true through the model; a row added with
					// Add To List is covered too, because the count is read from the model on each
					// click.
					tModel.setValueAt(true, i, 2);
					xmlOptTable.updateUI();
				}
			}
		});
		GridBagConstraints gbc_btn_XMLIncludeAll = new GridBagConstraints();
		gbc_btn_XMLIncludeAll.insets = new Insets(0, 0, 5, 5);
		gbc_btn_XMLIncludeAll.anchor = GridBagConstraints.NORTHWEST;
		gbc_btn_XMLIncludeAll.fill = GridBagConstraints.HORIZONTAL;
		gbc_btn_XMLIncludeAll.gridx = 0;
		gbc_btn_XMLIncludeAll.gridy = 1;
		inclusionsPanel.add(btn_XMLIncludeAll, gbc_btn_XMLIncludeAll);

		btn_XMLExcludeAll = new JButton("Exclude All");
		btn_XMLExcludeAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				TableModel tModel = xmlOptTable.getModel();
				int r_count = tModel.getRowCount();
				// Like Include All, this writes the shared flag immediately; only the checkbox
				// column changes, and the tags stay in the table.
				ExtraTextData.inclusions.XML_IgnoreAll = false;
				for (int i = 0; i < r_count; i++) {
					tModel.setValueAt(false, i, 2);
				}
				xmlOptTable.updateUI();
			}
		});

		GridBagConstraints gbc_btn_XMLExcludeAll = new GridBagConstraints();
		gbc_btn_XMLExcludeAll.insets = new Insets(0, 0, 0, 0);
		gbc_btn_XMLExcludeAll.anchor = GridBagConstraints.NORTHWEST;
		gbc_btn_XMLExcludeAll.fill = GridBagConstraints.HORIZONTAL;
		gbc_btn_XMLExcludeAll.gridx = 1;
		gbc_btn_XMLExcludeAll.gridy = 1;
		inclusionsPanel.add(btn_XMLExcludeAll, gbc_btn_XMLExcludeAll);

		// Allow user to add a new element to the XML table
		btn_AddXMLElement = new JButton("Add To List");
		btn_AddXMLElement.setToolTipText("Add another XML element to the table of XML elements.");
		btn_AddXMLElement.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				DefaultTableModel tModel = (DefaultTableModel) xmlOptTable
						.getModel();
				// A new row has an empty tag and description and is not included.
				// calcInclusionOptions reads column 2 as a Boolean, so the row is built with false
				// rather than null.
				tModel.addRow(new Object[] { "", "", false });
				xmlOptTable.updateUI();
				xmlOptTableScrollPane.updateUI();
				inclusionsPanel.updateUI();
			}
		});
		GridBagConstraints gbc_btn_AddXMLElement = new GridBagConstraints();
		gbc_btn_AddXMLElement.insets = new Insets(0, 0, 5, 5);
		gbc_btn_AddXMLElement.anchor = GridBagConstraints.NORTHWEST;
		gbc_btn_AddXMLElement.fill = GridBagConstraints.HORIZONTAL;
		gbc_btn_AddXMLElement.gridx = 0;
		gbc_btn_AddXMLElement.gridy = 2;
		inclusionsPanel.add(btn_AddXMLElement, gbc_btn_AddXMLElement);

		// Allow user to delete a row of the table
		btn_DeleteXMLElement = new JButton("Delete From List");
		btn_DeleteXMLElement
				.setToolTipText("<html>Delete the selected row from the table of XML elements. This may be necessary to include <br>only data within child elements, otherwise the parent element is either totally excluded or included.</html>");
		btn_DeleteXMLElement.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				DefaultTableModel tModel = (DefaultTableModel) xmlOptTable
						.getModel();

				try {
					// getSelectedRow returns the first selected row, or -1 when none is selected.
					// Only one row is removed per click, even when several are selected.
					int SelectedRowIndex = xmlOptTable.getSelectedRow();
					// With index -1, DefaultTableModel.removeRow throws, and the catch below shows
					// that exception in a message box instead of letting it escape.
					tModel.removeRow(SelectedRowIndex);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(null, ex);
				}

				xmlOptTable.updateUI();
				xmlOptTableScrollPane.updateUI();
				inclusionsPanel.updateUI();
			}
		});
		GridBagConstraints gbc_btn_DeleteXMLElement = new GridBagConstraints();
		gbc_btn_DeleteXMLElement.insets = new Insets(0, 0, 5, 5);
		gbc_btn_DeleteXMLElement.anchor = GridBagConstraints.NORTHWEST;
		gbc_btn_DeleteXMLElement.fill = GridBagConstraints.HORIZONTAL;
		gbc_btn_DeleteXMLElement.gridx = 1;
		gbc_btn_DeleteXMLElement.gridy = 2;
		inclusionsPanel.add(btn_DeleteXMLElement, gbc_btn_DeleteXMLElement);

		// Allow user to ignore XML tags
		chckbx_IgnoreXML = new JCheckBox("Ignore XML");
		// Checking this box does not change the table. It only makes calcInclusionOptions set
		// XML_IgnoreAll to true after the table has been processed.
		chckbx_IgnoreXML
				.setToolTipText("<html>Ignore anything between angle brackets in a plain text or 'hybrid' text. <br>This can also be used to comment out blocks of text. <br>Handy for ignoring html in a Gutenberg file.</html>");

		GridBagConstraints gbc_chckbx_IgnoreXML = new GridBagConstraints();
		gbc_chckbx_IgnoreXML.anchor = GridBagConstraints.NORTHWEST;
		gbc_chckbx_IgnoreXML.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbx_IgnoreXML.insets = new Insets(0, 0, 5, 5);
		gbc_chckbx_IgnoreXML.gridx = 2;
		gbc_chckbx_IgnoreXML.gridy = 2;
		inclusionsPanel.add(chckbx_IgnoreXML, gbc_chckbx_IgnoreXML);

		// Word Options

		wordOptPanel = new JPanel();
		wordOptPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Word Options",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0,
						0)));

		GridBagConstraints gbc_wordOptPanel = new GridBagConstraints();
		gbc_wordOptPanel.insets = new Insets(0, 0, 5, 0);
		gbc_wordOptPanel.anchor = GridBagConstraints.NORTHWEST;
		gbc_wordOptPanel.fill = GridBagConstraints.BOTH;
		gbc_wordOptPanel.gridx = 0;
		gbc_wordOptPanel.gridy = 1;

		GridBagLayout gbl_wordOptPanel = new GridBagLayout();
		// Row 1 holds the excluded-words area and gets a larger minimum height than the label row
		// and the checkbox row.
		gbl_wordOptPanel.rowHeights = new int[] { 20, 52, 20 };
		gbl_wordOptPanel.columnWeights = new double[] { 1.0, 1.0 };
		gbl_wordOptPanel.rowWeights = new double[] { 1.0, 1.0, 1.0 };

		wordOptPanel.setLayout(gbl_wordOptPanel);
		inclusionsTab.add(wordOptPanel, gbc_wordOptPanel);

		// textArea
		lblWordsToExclude = new JLabel("Words to Exclude from Process:");
		GridBagConstraints gbc_lblWordsToExclude = new GridBagConstraints();
		gbc_lblWordsToExclude.gridwidth = 2;
		gbc_lblWordsToExclude.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblWordsToExclude.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblWordsToExclude.insets = new Insets(0, 0, 5, 0);
		gbc_lblWordsToExclude.gridx = 0;
		gbc_lblWordsToExclude.gridy = 0;
		wordOptPanel.add(lblWordsToExclude, gbc_lblWordsToExclude);

		excludedWordsScrollPane = new JScrollPane();

		GridBagConstraints gbc_excWordsScrollPane = new GridBagConstraints();
		gbc_excWordsScrollPane.gridwidth = 2;
		gbc_excWordsScrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_excWordsScrollPane.anchor = GridBagConstraints.NORTHWEST;
		gbc_excWordsScrollPane.fill = GridBagConstraints.BOTH;
		gbc_excWordsScrollPane.gridx = 0;
		gbc_excWordsScrollPane.gridy = 1;

		// The area is 3 rows by 20 columns, which sets its preferred size inside the scroll pane.
		textArea_ExcludedWords = new JTextArea(3, 20);
		// The default tokens are separated by single spaces, which matches the single-whitespace
		// split in calcInclusionOptions, so each punctuation mark becomes one excluded entry.
		textArea_ExcludedWords.setText("[ \\ ] _ ` ! \" # % ' ( ) + , - – — . / : ; { | } = ~ ?");
		textArea_ExcludedWords.setFont(new Font("Monospaced", Font.PLAIN, 12));
		excludedWordsScrollPane.setViewportView(textArea_ExcludedWords);

		wordOptPanel.add(excludedWordsScrollPane, gbc_excWordsScrollPane);


		// Allow user to include Homograph forms

		chckbx_IncludeHm = new JCheckBox("Incl. Homograph Forms");

		GridBagConstraints gbc_chckbx_IncludeHm = new GridBagConstraints();
		gbc_chckbx_IncludeHm.anchor = GridBagConstraints.NORTHWEST;
		gbc_chckbx_IncludeHm.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbx_IncludeHm.insets = new Insets(0, 0, 0, 5);
		gbc_chckbx_IncludeHm.gridx = 0;
		gbc_chckbx_IncludeHm.gridy = 2;
		wordOptPanel.add(chckbx_IncludeHm, gbc_chckbx_IncludeHm);

		// Allow user to exclude common words
		chckbx_ExcludeCommonWords = new JCheckBox("Exclude Common Words");
		chckbx_ExcludeCommonWords.setToolTipText("Excludes from the process the common function words which are listed in the 'Common Words.txt' file under the 'Config' folder.");

		GridBagConstraints gbc_chckbx_ExcludeCommonWords = new GridBagConstraints();
		gbc_chckbx_ExcludeCommonWords.anchor = GridBagConstraints.NORTHWEST;
		gbc_chckbx_ExcludeCommonWords.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbx_ExcludeCommonWords.gridx = 1;
		gbc_chckbx_ExcludeCommonWords.gridy = 2;
		wordOptPanel.add(chckbx_ExcludeCommonWords,
				gbc_chckbx_ExcludeCommonWords);

		// Columns 0 and 2 are sized to their headers, which leaves most of the table width for the
		// Description column.
		xmlOptTable.getColumnModel().getColumn(0).setPreferredWidth(15);
		xmlOptTable.getColumnModel().getColumn(0).setMinWidth(15);
		xmlOptTable.getColumnModel().getColumn(0).sizeWidthToFit();

		xmlOptTable.getColumnModel().getColumn(2).setPreferredWidth(15);
		xmlOptTable.getColumnModel().getColumn(2).setMinWidth(15);
		xmlOptTable.getColumnModel().getColumn(2).sizeWidthToFit();


		// centers the text of the table headers
		TableCellRenderer rendererFromHeader = xmlOptTable.getTableHeader()
				.getDefaultRenderer();
		// The header's default renderer is one shared instance, so this one alignment change
		// centres the text of every column header.
		JLabel headerLabel = (JLabel) rendererFromHeader;
		headerLabel.setHorizontalAlignment(JLabel.CENTER);

		// END of Inclusions Tab

		okCancelPanel = new JPanel();
		oK = new JButton();
		cancel = new JButton();

		oK.setText("OK");
		oK.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				oKActionPerformed(evt);
			}
		});

		okCancelPanel.setLayout(new javax.swing.BoxLayout(okCancelPanel,
				javax.swing.BoxLayout.X_AXIS));

		okCancelPanel.add(oK);

		cancel.setText("Cancel");
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				cancelActionPerformed(evt);
			}
		});

		okCancelPanel.add(cancel);

		GridBagConstraints gbc_okCancelPanel = new GridBagConstraints();
		// The button panel has no fill, so the SOUTHEAST anchor keeps OK and Cancel at their
		// preferred size in the bottom-right corner.
		gbc_okCancelPanel.anchor = GridBagConstraints.SOUTHEAST;
		gbc_okCancelPanel.gridx = 0;
		gbc_okCancelPanel.gridy = 1;

		getContentPane().add(okCancelPanel, gbc_okCancelPanel);

		// pack sizes the dialog from the preferred and minimum sizes set above, including the
		// 200-pixel table row.
		pack();
	}

	/**
	 * The inclusion options are written to shared state before the confirmation flag is set. The
	 * reader parameters are not checked here; that happens when the caller calls the getters.
	 */
	private void oKActionPerformed(final java.awt.event.ActionEvent evt) {
		calcInclusionOptions();

		this.actionConfirmed = true;
		this.setVisible(false);
	}

	/**
	 * Returns output options or throws exception if user's input
	 * was invalid.
	 * @return the text output options
	 * @throws Exception
	 */
	TextOutputOptions getOutputOptions() throws Exception {
		// The output panel receives true when n-grams longer than one are collected or locations
		// are collected. Reading the parameters throws on invalid input.
		TextReaderParameters textReaderParameters = this.textReaderParametersPanel.getTextReaderParameters();
		return this.outputParametersPanel.getOutputOptions(
				textReaderParameters.getNumberOfNGrams() > 1
						|| textReaderParameters.isCollectLocations());
	}

	/**
	 * Returns a text reader parameters object or throws exception if user's
	 * input was invalid.
	 * @return the parameters
	 * @throws Exception
	 */
	TextReaderParameters getTextReaderParameters() throws Exception {
		// Reads the panel on every call, so it reflects the panel's current fields, and any
		// invalid input surfaces as an exception here rather than at OK time.
		return this.textReaderParametersPanel.getTextReaderParameters();
	}

	/**
	 * Tells whether or not the user confirmed the action.
	 */
	boolean isActionConfirmed() {
		return this.actionConfirmed;
	}

	/**
	 * Rebuilds ExtraTextData.inclusions from the current state of the controls. Apart from the
	 * ignore-all flag, every field it sets is fully replaced, so calling it twice in a row gives
	 * the same result.
	 */
	public void calcInclusionOptions() {

		// Clearing first means tags from an earlier confirmation do not pile up across runs of the
		// dialog.
		ExtraTextData.inclusions.XML_Tags_Excluded.clear();

		TableModel tModel = xmlOptTable.getModel();
		int r_count = tModel.getRowCount();

		// This code never disables the table itself. If it is disabled, every listed tag is
		// excluded and all XML is ignored, whatever the Include column says.
		if (xmlOptTable.isEnabled()) {
			ExtraTextData.inclusions.XML_IgnoreAll = false;
			for (int i = 0; i < r_count; i++) {
				// This is an unboxing cast, so a row whose Include cell held null or a non-Boolean
				// would throw here; rows made in this class always start with a Boolean value.
				boolean include = (Boolean) tModel.getValueAt(i, 2);
				if (!include) {
					// Both angle brackets are removed anywhere in the text. For example, "<stage>"
					// becomes "stage", and a tag typed without brackets, such as "sp", is stored
					// as is.
					String tag = tModel.getValueAt(i, 0).toString()
							.replace(">", "").replace("<", "");
					ExtraTextData.inclusions.XML_Tags_Excluded.add(tag);
				}
			}
		} else {
			ExtraTextData.inclusions.XML_IgnoreAll = true;
			for (int i = 0; i < r_count; i++) {
				String tag = tModel.getValueAt(i, 0).toString()
						.replace(">", "").replace("<", "");
				ExtraTextData.inclusions.XML_Tags_Excluded.add(tag);
			}
		}

		// This is applied after the table branch, so the checkbox can force ignore-all on even
		// when the table is enabled; the excluded-tag set still holds the unchecked tags.
		if (chckbx_IgnoreXML.isSelected()) {
			ExtraTextData.inclusions.XML_IgnoreAll = true;
		}

		ExtraTextData.inclusions.Include_HomographForms = chckbx_IncludeHm.isSelected();
		ExtraTextData.inclusions.Excluded_CommonWords = chckbx_ExcludeCommonWords.isSelected();
		// The text is lower-cased, then split on each single whitespace character. For example, "A
		// b" becomes "a", an empty string, and "b", because two adjacent spaces produce an empty
		// entry between them.
		ExtraTextData.inclusions.Words_Excluded = textArea_ExcludedWords.getText().toLowerCase().split("\\s");

	}
}
