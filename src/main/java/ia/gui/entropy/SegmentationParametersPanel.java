/*
 * A Swing panel that gathers text segmentation settings and turns them into a TextReaderParameters
 * object. The constructors store the authorial-corpus and divergence flags and the default words
 * to exclude, then lay the controls out on a GridBagLayout grid. The divergence controls and the
 * AuthorialCorpus method are added only when their flags are set. Choosing a segmentation method
 * shows or hides the block size and advancement size rows, and leaving either field repairs a
 * value that is not a number. The public getTextReaderParameters reads the word options itself and
 * hands them to a protected overload that parses the remaining fields; a subclass can call that
 * overload directly after hiding the word options.
 */
package ia.gui.entropy;

import ia.bo.TextContentItem;
import ia.bo.TextReaderParameters;
import ia.bo.entropy.LogNMMode;
import ia.bo.event.WhitelistFilterSpecification;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This panel is used to show the text segmentation parameters.
 */
public class SegmentationParametersPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Step between the starts of consecutive blocks; it is read only for the two overlapping
	 * methods, and every other method uses the block size instead.
	 */
	private JTextField advancementSize;
	private JLabel advancementSizeLabel;
	/**
	 * Both flags are read by initComponents, so they are final and set before it runs.
	 */
	private final boolean allowSegmentationByAuthorialCorpus, renderDivergenceSpecificInformation;
	private JTextField blockSize;
	private JCheckBox ignoreXml;
	private JTextField numberOfNGrams;
	private JTextField textDiv;
	private JTextArea wordsToExclude;
	private JLabel wordsToExcludeLabel;
	private JScrollPane wordsToExcludeScrollPane;
	private JLabel blockSizeLabel;
	private JCheckBox includeHomographForms;
	/**
	 * Created only when renderDivergenceSpecificInformation is true, like perWord and logNMMode;
	 * otherwise all three stay null.
	 */
	private JCheckBox logNM;
	private JComboBox<LogNMMode> logNMMode;
	private JCheckBox perWord;
	private JCheckBox segmentByCharacter;
	private JLabel textDivisionLabel;
	/**
	 * Protected so that subclasses can reach the chosen method; its item listener keeps the block
	 * and advancement rows in step with the choice.
	 */
	protected JComboBox<TextReaderParameters.TextSegmentationMethod> textSegmentationMethod;
	private JLabel textSegmentationMethodLabel;
	/**
	 * Used only to fill the words-to-exclude area in initComponents; later edits go to the text
	 * area, not to this set.
	 */
	private final Set<String> defaultWordsToExclude;

	/**
	 * Creates a new SegmentationParametersPanel.
	 * 
	 * @param allowAuthorialCorpusSegmentation
	 *            if true, the method by authorial corpus is also shown.
	 * @param renderDivergenceSpecificInformation
	 *            if true, the relative entropy/divergence specific information is shown (log n/m for example).
	 */
	public SegmentationParametersPanel(boolean allowAuthorialCorpusSegmentation,
			boolean renderDivergenceSpecificInformation) {
		// Uses TextContentItem.PUNCTUATION as the default words to exclude.
		this(allowAuthorialCorpusSegmentation, renderDivergenceSpecificInformation, 
				TextContentItem.PUNCTUATION);
	}

	/**
	 * Creates a new SegmentationParametersPanel.
	 * 
	 * @param allowAuthorialCorpusSegmentation
	 *            if true, the method by authorial corpus is also shown.
	 * @param renderDivergenceSpecificInformation
	 *            if true, the relative entropy/divergence specific information is shown (log n/m for example).
	 * @param wordsToExclude
	 *            the default set of words to exclude.
	 */
	public SegmentationParametersPanel(boolean allowAuthorialCorpusSegmentation,
			boolean renderDivergenceSpecificInformation, Set<String> wordsToExclude) {
		// The three fields must be assigned before initComponents, which reads them while building
		// the controls.
		this.allowSegmentationByAuthorialCorpus = allowAuthorialCorpusSegmentation;
		this.renderDivergenceSpecificInformation = renderDivergenceSpecificInformation;
		// Must not be null, since initComponents iterates it; its iteration order sets the order
		// of words shown in the text area.
		this.defaultWordsToExclude = wordsToExclude;
		initComponents();
	}

	/**
	 * @return the selected entropy/relative entropy mode.
	 */
	public LogNMMode getLogNMMode() {
		// Valid only when the panel was built with renderDivergenceSpecificInformation true;
		// otherwise logNMMode is null.
		return (LogNMMode) logNMMode.getSelectedItem();
	}

	/**
	 * Returns the TextReaderParameters specified by this screen.
	 * 
	 * @throws Exception
	 *             if the provided parameters are invalid.
	 */
	public TextReaderParameters getTextReaderParameters() throws Exception {
		Set<String> exclusionFilter;

		// Whitespace-only text gives an empty set, so the overload attaches no filter.
		if (!wordsToExclude.getText().trim().equals("")) {
			exclusionFilter = new TreeSet<String>();
			// The text is lowercased and split at every single whitespace character, unlike the
			// text divisions, which split on runs. The TreeSet sorts the words and keeps one copy
			// of each, so "The the" gives a single entry, "the".
			Collections.addAll(exclusionFilter, wordsToExclude.getText().toLowerCase().split("\\s"));
		} else {
			exclusionFilter = Collections.emptySet();
		}

		// Callers of this public form always get location collection off and spelling emendation
		// 0.
		return getTextReaderParameters(ignoreXml.isSelected(), includeHomographForms.isSelected(), false, 0,
				exclusionFilter);
	}

	/**
	 * Builds new TextReaderParameters from the segmentation controls of this panel and the given
	 * values, for a subclass that takes the other options from elsewhere.
	 * 
	 * @param exclusionFilter
	 *            words to leave out; no filter is attached when it is empty.
	 * @throws Exception
	 *             if the provided parameters are invalid.
	 */
	protected TextReaderParameters getTextReaderParameters(boolean ignoreXml, boolean readHomographForms,
			boolean collectLocations, int spellingEmendation, Set<String> exclusionFilter) throws Exception {
		TextReaderParameters.TextSegmentationMethod tsm = ((TextReaderParameters.TextSegmentationMethod) 
			this.textSegmentationMethod.getSelectedItem());
		// Parsed for every method, even when the field is hidden. A non-integer or an out-of-range
		// number such as 99999999999 makes Integer.parseInt throw NumberFormatException, which is
		// the Exception callers see.
		int blockSizeInt = Integer.parseInt(blockSize.getText());
		// Non-overlapping methods take the advancement equal to the block size; for example, a
		// block size of 1000 with BlockBigLast gives an advancement of 1000.
		int advancementSize = blockSizeInt;

		if (tsm == TextReaderParameters.TextSegmentationMethod.OverlappingBigLast
				|| tsm == TextReaderParameters.TextSegmentationMethod.OverlappingSmallLast) {
			// Only the overlapping methods read the separate field. Its value is not bounded here;
			// the focus handler only makes sure it is an integer.
			advancementSize = Integer.parseInt(this.advancementSize.getText());
		}

		ArrayList<String> tagsToSplitOn = new ArrayList<String>();

		if (!textDiv.getText().trim().equals("")) {
			// Divisions are lowercased and split on runs of whitespace, so no entry is empty. Blank
			// text yields an empty list.
			Collections.addAll(tagsToSplitOn, textDiv.getText().trim().toLowerCase().split("\\s+"));
		}

		// The arguments are positional. The unlabeled false values and the empty HashSet are fixed
		// settings that this panel does not expose.
		TextReaderParameters trp = new TextReaderParameters(tsm,  // SegmentationMethod
				blockSizeInt, // Block Size 
				tagsToSplitOn,
				segmentByCharacter.isSelected(), // Segment by character
				false,
				readHomographForms, // Include Homograph Forms
				false,
				collectLocations,
				advancementSize, // Advancement Size
				Integer.parseInt(numberOfNGrams.getText()), // Number of NGrams
				new HashSet(),
				ignoreXml, spellingEmendation, false);

		// The filter is attached only when there is at least one word to exclude.
		if (!exclusionFilter.isEmpty()) {
			trp.addMarkedWordsFilter(new WhitelistFilterSpecification(TextContentItem.TextContentItemType.InvisibleWord, 
				TextContentItem.TextContentItemType.Word, exclusionFilter));
		}

		return trp;
	}

	/**
	 * Hides Ignore XML, the words to exclude and Incl. Homograph Forms, for a subclass that takes
	 * these options from elsewhere. Rows left without a visible control then take no room.
	 */
	protected void hideWordOptions() {
		// Only visibility changes: the controls keep their values, and the public
		// getTextReaderParameters would still read them. The cast below relies on the
		// GridBagLayout installed by initComponents, so this must run after construction.
		ignoreXml.setVisible(false);
		wordsToExcludeLabel.setVisible(false);
		wordsToExcludeScrollPane.setVisible(false);
		includeHomographForms.setVisible(false);
		((GridBagLayout) getLayout()).rowHeights = null;
	}

	/**
	 * @return true if the NM calculation is set to true.
	 */
	public boolean isLogNM() {
		// Like isPerWord, valid only when divergence information is rendered; otherwise the check
		// box is null.
		return logNM.isSelected();
	}

	/**
	 * @return true if the per word entropy calculation is set to true.
	 */
	public boolean isPerWord() {
		return perWord.isSelected();
	}

	/**
	 * Replaces a non-integer with 500, so "abc" becomes 500. Any integer, including zero or a
	 * negative one, is kept as typed.
	 */
	private void advancementSizeFocusLost(FocusEvent event) {
		try {
			Integer.parseInt(this.advancementSize.getText());
		} catch (NumberFormatException ex) {
			this.advancementSize.setText(Integer.toString(500));
		}
	}

	/**
	 * Clamps the block size to the range from 500 to TextReaderParameters.MaximumBlockSize and
	 * replaces a non-integer with DefaultBlockSize. For example, 200 becomes 500, and 99999999999,
	 * which overflows an int, fails to parse and becomes DefaultBlockSize.
	 */
	private void blockSizeFocusLost(FocusEvent event) {
		try {
			int value = Integer.parseInt(blockSize.getText());

			if (value < 500) {
				blockSize.setText(Integer.toString(500));
			} else if (value > TextReaderParameters.MaximumBlockSize) {
				blockSize.setText(Integer.toString(TextReaderParameters.MaximumBlockSize));
			}
		} catch (NumberFormatException ex) {
			blockSize.setText(Integer.toString(TextReaderParameters.DefaultBlockSize));
		}
	}

	/**
	 * Builds the grid in row order: Ignore XML in row 0, then method and block size in rows 1 and
	 * 2, and advancement size in row 3. N-grams, text divisions and segment by character follow in
	 * rows 4 to 6, the excluded words in rows 7 to 9 and homograph forms in row 10. The optional
	 * divergence controls fill rows 11 to 13.
	 */
	private void initComponents() {
		setBorder(BorderFactory.createTitledBorder("General Parameters"));
		setPreferredSize(new Dimension(310, 223));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Rows beyond the lengths of these arrays are sized from their components alone.
		gridBagLayout.columnWidths = new int[] { 160, 130, 0 };
		gridBagLayout.rowHeights = new int[] { 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_ignoreXml = new GridBagConstraints();
		gbc_ignoreXml.anchor = GridBagConstraints.SOUTH;
		gbc_ignoreXml.fill = GridBagConstraints.HORIZONTAL;
		gbc_ignoreXml.insets = new Insets(0, 0, 5, 0);
		gbc_ignoreXml.gridwidth = 1;
		gbc_ignoreXml.gridx = 0;
		gbc_ignoreXml.gridy = 0;
		ignoreXml = new JCheckBox();
		ignoreXml.setText("Ignore XML");
		ignoreXml
				.setToolTipText("Ignore anything between angle brackets in a plain text 'hybrid' file. This can also be used to comment out blocks of text. Handy for ignoring html in a Gutenberg file.");
		ignoreXml.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		ignoreXml.setMargin(new Insets(0, 0, 0, 0));
		add(ignoreXml, gbc_ignoreXml);
		textSegmentationMethodLabel = new JLabel();
		textSegmentationMethodLabel.setText("Segmentation Method:");
		GridBagConstraints gbc_textSegmentationMethodLabel = new GridBagConstraints();
		gbc_textSegmentationMethodLabel.anchor = GridBagConstraints.NORTH;
		gbc_textSegmentationMethodLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_textSegmentationMethodLabel.insets = new Insets(0, 0, 5, 5);
		gbc_textSegmentationMethodLabel.gridx = 0;
		gbc_textSegmentationMethodLabel.gridy = 1;
		add(textSegmentationMethodLabel, gbc_textSegmentationMethodLabel);
		advancementSize = new JTextField();
		// Starts hidden because BlockBigLast, the first method added, becomes the selection before
		// the item listener is registered, so refreshPanelControls never runs for it. The initial
		// visibility is therefore set by hand to match that method.
		advancementSize.setVisible(false);
		// Matches the value that advancementSizeFocusLost restores for a non-integer.
		advancementSize.setText(String.valueOf(500));
		advancementSize.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent focusevent) {
				advancementSizeFocusLost(focusevent);
			}
		});
		textDivisionLabel = new JLabel();
		textDivisionLabel.setText("Text Marker:");
		textDivisionLabel.setVisible(false);
		textSegmentationMethod = new JComboBox<TextReaderParameters.TextSegmentationMethod>();
		textSegmentationMethod.addItem(TextReaderParameters.TextSegmentationMethod.BlockBigLast);
		textSegmentationMethod.addItem(TextReaderParameters.TextSegmentationMethod.BlockSmallLast);
		textSegmentationMethod.addItem(TextReaderParameters.TextSegmentationMethod.Text);
		textSegmentationMethod.addItem(TextReaderParameters.TextSegmentationMethod.TextSet);
		textSegmentationMethod.addItem(TextReaderParameters.TextSegmentationMethod.OverlappingBigLast);
		textSegmentationMethod.addItem(TextReaderParameters.TextSegmentationMethod.OverlappingSmallLast);
		// Attached after the first six items, so adding them fires no refresh.
		textSegmentationMethod.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent itemevent) {
				textSegmentationMethodItemStateChanged(itemevent);
			}
		});
		GridBagConstraints gbc_textSegmentationMethod = new GridBagConstraints();
		gbc_textSegmentationMethod.fill = GridBagConstraints.BOTH;
		gbc_textSegmentationMethod.insets = new Insets(0, 0, 5, 0);
		gbc_textSegmentationMethod.gridx = 1;
		gbc_textSegmentationMethod.gridy = 1;
		add(textSegmentationMethod, gbc_textSegmentationMethod);
		blockSizeLabel = new JLabel();
		blockSizeLabel.setText("Block Size:");
		GridBagConstraints gbc_blockSizeLabel = new GridBagConstraints();
		gbc_blockSizeLabel.anchor = GridBagConstraints.NORTH;
		gbc_blockSizeLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_blockSizeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_blockSizeLabel.gridx = 0;
		gbc_blockSizeLabel.gridy = 2;
		add(blockSizeLabel, gbc_blockSizeLabel);
		blockSize = new JTextField();
		blockSize.setText(String.valueOf(TextReaderParameters.DefaultBlockSize));
		blockSize.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent focusevent) {
				blockSizeFocusLost(focusevent);
			}
		});
		GridBagConstraints gbc_blockSize = new GridBagConstraints();
		gbc_blockSize.fill = GridBagConstraints.BOTH;
		gbc_blockSize.insets = new Insets(0, 0, 0, 0);
		gbc_blockSize.gridx = 1;
		gbc_blockSize.gridy = 2;
		add(blockSize, gbc_blockSize);
		advancementSizeLabel = new JLabel();
		advancementSizeLabel.setText("Advancement Size");
		GridBagConstraints gbc_advancementSizeLabel = new GridBagConstraints();
		gbc_advancementSizeLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_advancementSizeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_advancementSizeLabel.gridx = 0;
		gbc_advancementSizeLabel.gridy = 3;
		add(advancementSizeLabel, gbc_advancementSizeLabel);
		advancementSizeLabel.setVisible(false);
		GridBagConstraints gbc_advancementSize = new GridBagConstraints();
		gbc_advancementSize.fill = GridBagConstraints.BOTH;
		gbc_advancementSize.insets = new Insets(0, 0, 5, 0);
		gbc_advancementSize.gridx = 1;
		gbc_advancementSize.gridy = 3;
		add(advancementSize, gbc_advancementSize);
		JLabel numberOfNGramsLabel = new JLabel();
		numberOfNGramsLabel.setText("Number of NGrams");
		GridBagConstraints gbc_numberOfNGramsLabel = new GridBagConstraints();
		gbc_numberOfNGramsLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_numberOfNGramsLabel.insets = new Insets(0, 0, 0, 5);
		gbc_numberOfNGramsLabel.gridx = 0;
		gbc_numberOfNGramsLabel.gridy = 4;
		add(numberOfNGramsLabel, gbc_numberOfNGramsLabel);
		// Starts at 1 and, unlike the block size, has no focus check; a non-integer reaches
		// Integer.parseInt in getTextReaderParameters and throws there.
		numberOfNGrams = new JTextField("1");
		GridBagConstraints gbc_numberOfNGrams = new GridBagConstraints();
		gbc_numberOfNGrams.fill = GridBagConstraints.BOTH;
		gbc_numberOfNGrams.insets = new Insets(0, 0, 5, 0);
		gbc_numberOfNGrams.gridx = 1;
		gbc_numberOfNGrams.gridy = 4;
		add(numberOfNGrams, gbc_numberOfNGrams);
		JLabel textDivLabel = new JLabel();
		textDivLabel.setText("Text Divisions");
		GridBagConstraints gbc_textDivLabel = new GridBagConstraints();
		gbc_textDivLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_textDivLabel.insets = new Insets(0, 0, 5, 5);
		gbc_textDivLabel.gridx = 0;
		gbc_textDivLabel.gridy = 5;
		add(textDivLabel, gbc_textDivLabel);
		// Markers entered here, separated by whitespace, become the list of tags passed to
		// TextReaderParameters.
		textDiv = new JTextField();
		GridBagConstraints gbc_textDiv = new GridBagConstraints();
		gbc_textDiv.fill = GridBagConstraints.BOTH;
		gbc_textDiv.insets = new Insets(0, 0, 5, 0);
		gbc_textDiv.gridx = 1;
		gbc_textDiv.gridy = 5;
		add(textDiv, gbc_textDiv);
		JLabel segmentByCharacterLabel = new JLabel();
		segmentByCharacterLabel.setText("Segment by Character");
		GridBagConstraints gbc_segmentByCharacterLabel = new GridBagConstraints();
		gbc_segmentByCharacterLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_segmentByCharacterLabel.insets = new Insets(0, 0, 5, 5);
		gbc_segmentByCharacterLabel.gridx = 0;
		gbc_segmentByCharacterLabel.gridy = 6;
		add(segmentByCharacterLabel, gbc_segmentByCharacterLabel);
		segmentByCharacter = new JCheckBox();
		GridBagConstraints gbc_segmentByCharacter = new GridBagConstraints();
		gbc_segmentByCharacter.fill = GridBagConstraints.BOTH;
		gbc_segmentByCharacter.insets = new Insets(0, 0, 0, 0);
		gbc_segmentByCharacter.gridx = 1;
		gbc_segmentByCharacter.gridy = 6;
		add(segmentByCharacter, gbc_segmentByCharacter);
		wordsToExcludeLabel = new JLabel();
		wordsToExcludeLabel.setText("Words to Exclude from Process:");
		GridBagConstraints gbc_wordsToExcludeLabel = new GridBagConstraints();
		gbc_wordsToExcludeLabel.fill = GridBagConstraints.BOTH;
		gbc_wordsToExcludeLabel.insets = new Insets(0, 0, 5, 0);
		gbc_wordsToExcludeLabel.gridwidth = 2;
		gbc_wordsToExcludeLabel.gridx = 0;
		gbc_wordsToExcludeLabel.gridy = 7;
		add(wordsToExcludeLabel, gbc_wordsToExcludeLabel);
		wordsToExcludeScrollPane = new JScrollPane();
		wordsToExclude = new JTextArea();
		// Each word is followed by a space and the result is trimmed, so {"a", "b"} becomes "a b".
		// An empty set leaves the area blank, and so no filter is attached.
		StringBuffer wordsToExcludeContent = new StringBuffer();

		for (String excludeItem : defaultWordsToExclude) {
			wordsToExcludeContent.append(excludeItem);
			wordsToExcludeContent.append(" ");
		}

		wordsToExclude.setText(wordsToExcludeContent.toString().trim());
		wordsToExcludeScrollPane.setViewportView(wordsToExclude);
		GridBagConstraints gbc_wordsToExcludeScrollPane = new GridBagConstraints();
		gbc_wordsToExcludeScrollPane.fill = GridBagConstraints.BOTH;
		gbc_wordsToExcludeScrollPane.insets = new Insets(0, 0, 0, 0);
		gbc_wordsToExcludeScrollPane.gridx = 0;
		gbc_wordsToExcludeScrollPane.gridwidth = 2;
		gbc_wordsToExcludeScrollPane.gridy = 8;
		// Spans rows 8 and 9, which is why the homograph forms check box sits at row 10.
		gbc_wordsToExcludeScrollPane.gridheight = 2;
		add(wordsToExcludeScrollPane, gbc_wordsToExcludeScrollPane);
		includeHomographForms = new JCheckBox();
		includeHomographForms.setText("Incl. Homograph Forms");
		includeHomographForms.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		includeHomographForms.setMargin(new Insets(0, 0, 0, 0));
		GridBagConstraints gbc_includeHomographForms = new GridBagConstraints();
		gbc_includeHomographForms.anchor = GridBagConstraints.NORTH;
		gbc_includeHomographForms.fill = GridBagConstraints.HORIZONTAL;
		gbc_includeHomographForms.insets = new Insets(0, 0, 5, 0);
		gbc_includeHomographForms.gridwidth = 2;
		gbc_includeHomographForms.gridx = 0;
		gbc_includeHomographForms.gridy = 10;
		add(includeHomographForms, gbc_includeHomographForms);

		// Added after the listener, but adding to a non-empty combo box leaves the selection
		// unchanged, so no refresh runs here.
		if (allowSegmentationByAuthorialCorpus) {
			textSegmentationMethod.addItem(TextReaderParameters.TextSegmentationMethod.AuthorialCorpus);
		}

		// Rows 11 to 13 are filled only under this flag.
		if (renderDivergenceSpecificInformation) {
			perWord = new JCheckBox();
			perWord.setText("Per Word Calculation");
			perWord.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			perWord.setMargin(new Insets(0, 0, 0, 0));
			GridBagConstraints gbc_perWord = new GridBagConstraints();
			gbc_perWord.anchor = GridBagConstraints.NORTH;
			gbc_perWord.fill = GridBagConstraints.HORIZONTAL;
			gbc_perWord.insets = new Insets(0, 0, 5, 0);
			gbc_perWord.gridwidth = 2;
			gbc_perWord.gridx = 0;
			gbc_perWord.gridy = 11;
			add(perWord, gbc_perWord);
			logNM = new JCheckBox();
			logNM.setText("Log N/M Calculation");
			logNM.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			logNM.setMargin(new Insets(0, 0, 0, 0));
			GridBagConstraints gbc_logNM = new GridBagConstraints();
			gbc_logNM.anchor = GridBagConstraints.NORTH;
			gbc_logNM.fill = GridBagConstraints.HORIZONTAL;
			gbc_logNM.insets = new Insets(0, 0, 5, 0);
			gbc_logNM.gridwidth = 2;
			gbc_logNM.gridx = 0;
			gbc_logNM.gridy = 12;
			add(logNM, gbc_logNM);
			// COMPARISON, added first, becomes the initial selection.
			logNMMode = new JComboBox<LogNMMode>();
			logNMMode.addItem(LogNMMode.COMPARISON);
			logNMMode.addItem(LogNMMode.REFERENCE);
			logNMMode.addItem(LogNMMode.UNION);
			GridBagConstraints gbc_logNMMode = new GridBagConstraints();
			gbc_logNMMode.fill = GridBagConstraints.BOTH;
			gbc_logNMMode.gridwidth = 2;
			gbc_logNMMode.gridx = 0;
			gbc_logNMMode.gridy = 13;
			add(logNMMode, gbc_logNMMode);
		}
	}

	/**
	 * Overlapping methods show both size rows, block methods show only the block size, and Text,
	 * TextSet and AuthorialCorpus hide both. The hidden fields keep their values, and the block
	 * size is still parsed by getTextReaderParameters.
	 */
	private final void refreshPanelControls() {
		if ((this.textSegmentationMethod.getSelectedItem() == TextReaderParameters.TextSegmentationMethod.OverlappingBigLast)
				|| (this.textSegmentationMethod.getSelectedItem() == TextReaderParameters.TextSegmentationMethod.OverlappingSmallLast)) {
			blockSize.setVisible(true);
			blockSizeLabel.setVisible(true);
			advancementSize.setVisible(true);
			advancementSizeLabel.setVisible(true);
		} else {
			this.advancementSize.setVisible(false);
			this.advancementSizeLabel.setVisible(false);

			if ((this.textSegmentationMethod.getSelectedItem() == TextReaderParameters.TextSegmentationMethod.BlockBigLast)
					|| (this.textSegmentationMethod.getSelectedItem() == TextReaderParameters.TextSegmentationMethod.BlockSmallLast)) {
				blockSize.setVisible(true);
				blockSizeLabel.setVisible(true);
			} else {
				blockSize.setVisible(false);
				blockSizeLabel.setVisible(false);
			}
		}
	}

	private void textSegmentationMethodItemStateChanged(ItemEvent itemevent) {
		// A change of selection fires DESELECTED for the old item and SELECTED for the new one.
		// Acting only on SELECTED refreshes once, against the new choice.
		if (itemevent.getStateChange() == ItemEvent.SELECTED) {
			refreshPanelControls();
		}
	}
}
