/*
 * Reads the texts chosen in two input panels into word-frequency segments and sorts those segments
 * back into a reference side (left panel) and a comparison side (right panel) by title. The Go
 * button runs actionPerformed, which takes the filter settings and reader parameters, reads the
 * union of all texts once through getTextWordFrequencySegments and readText, and matches each
 * segment's short name against the titles gathered from each side. The two segment lists then feed
 * a DivergenceCalculator plus a Shannon and a weighted entropy for each side, and all five go to
 * an OutputForm. Any failure is reported, and the cursor is restored in every case.
 */
package ia.gui.entropy;

import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.Text;
import ia.bo.TextContentItem;
import ia.bo.TextOutputOptions;
import ia.bo.TextReaderParameters;
import ia.bo.TextSet;
import ia.bo.TextWordFrequencyCollector;
import ia.bo.TextWordFrequencyCollectorFactory;
import ia.bo.TextWordFrequencySegment;
import ia.bo.entropy.DivergenceCalculator;
import ia.bo.entropy.Entropy;
import ia.bo.entropy.FilterType;
import ia.bo.entropy.ShannonEntropy;
import ia.bo.entropy.WeightedEntropy;
import ia.bo.event.WhitelistFilterSpecification;
import ia.gui.GenericExperimentParametersDialog;
import ia.gui.MainForm;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DivergenceParametersDialog extends JDialog implements ActionListener, GenericExperimentParametersDialog {
	private static final long serialVersionUID = 1L;
	private final FilterOptionsPanel filterOptionsPanel;
	private final JButton goButton;
	private final JCheckBox showMetaCheckBox;
	private final InputPanel leftInputPanel;
	private final InputPanel rightInputPanel;
	private final SegmentationParametersPanel textReaderParametersPanel;

	public DivergenceParametersDialog(MainForm parent, boolean modal, Main controller) {
		super(parent, "Enter Parameters For Divergence Experiment", modal);

		Dimension paneSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a fixed 632 by 852 window on the screen; for example, a 1920 by 1080 screen
		// gives x = (1920 - 632) / 2 = 644 and y = (1080 - 852) / 2 = 114.
		setBounds((paneSize.width - 632) / 2, (paneSize.height - 852) / 2, 632, 852);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Two 310-pixel columns of equal weight share any extra width, and only the middle row,
		// weight 1.0, grows when the dialog is made taller.
		gridBagLayout.columnWidths = new int[] { 310, 310, 0 };
		gridBagLayout.rowHeights = new int[] { 310, 230, 90, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		getContentPane().setLayout(gridBagLayout);

		leftInputPanel = new InputPanel(this, controller, false);
		GridBagConstraints gbc_leftInputPanel = new GridBagConstraints();
		gbc_leftInputPanel.fill = GridBagConstraints.BOTH;
		gbc_leftInputPanel.insets = new Insets(0, 0, 5, 5);
		gbc_leftInputPanel.gridx = 0;
		gbc_leftInputPanel.gridy = 0;
		getContentPane().add(leftInputPanel, gbc_leftInputPanel);
		// A null layout means the panel's children are placed by their own bounds rather than by a
		// layout manager.
		leftInputPanel.setLayout(null);
		leftInputPanel.setBorder(BorderFactory.createTitledBorder("Reference Text"));

		rightInputPanel = new InputPanel(this, controller, false);
		GridBagConstraints gbc_rightInputPanel = new GridBagConstraints();
		gbc_rightInputPanel.fill = GridBagConstraints.BOTH;
		gbc_rightInputPanel.insets = new Insets(0, 0, 5, 0);
		gbc_rightInputPanel.gridx = 1;
		gbc_rightInputPanel.gridy = 0;
		getContentPane().add(rightInputPanel, gbc_rightInputPanel);
		rightInputPanel.setLayout(null);
		rightInputPanel.setBorder(BorderFactory.createTitledBorder("Comparison Text"));

		textReaderParametersPanel = new SegmentationParametersPanel(true, true);
		GridBagConstraints gbc_textReaderParametersPanel = new GridBagConstraints();
		gbc_textReaderParametersPanel.anchor = GridBagConstraints.WEST;
		gbc_textReaderParametersPanel.fill = GridBagConstraints.VERTICAL;
		gbc_textReaderParametersPanel.insets = new Insets(0, 0, 5, 5);
		gbc_textReaderParametersPanel.gridx = 0;
		gbc_textReaderParametersPanel.gridy = 1;
		getContentPane().add(textReaderParametersPanel, gbc_textReaderParametersPanel);

		filterOptionsPanel = new FilterOptionsPanel();
		GridBagConstraints gbc_filterOptionsPanel = new GridBagConstraints();
		gbc_filterOptionsPanel.anchor = GridBagConstraints.WEST;
		gbc_filterOptionsPanel.fill = GridBagConstraints.VERTICAL;
		gbc_filterOptionsPanel.insets = new Insets(0, 0, 5, 0);
		gbc_filterOptionsPanel.gridx = 1;
		gbc_filterOptionsPanel.gridy = 1;
		getContentPane().add(filterOptionsPanel, gbc_filterOptionsPanel);

		// The output panel sits under the filter options in column 1, so the bottom-left cell
		// stays empty.
		JPanel outputPanel = new JPanel();
		GridBagConstraints gbc_outputPanel = new GridBagConstraints();
		gbc_outputPanel.fill = GridBagConstraints.BOTH;
		gbc_outputPanel.gridx = 1;
		gbc_outputPanel.gridy = 2;
		getContentPane().add(outputPanel, gbc_outputPanel);
		outputPanel.setBorder(BorderFactory.createTitledBorder("Output"));
		outputPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		showMetaCheckBox = new JCheckBox();
		showMetaCheckBox.setText("Show Metadata");
		outputPanel.add(showMetaCheckBox);

		goButton = new JButton();
		outputPanel.add(goButton);
		goButton.setText("Go");
		// The dialog is its own listener, so a click on Go runs actionPerformed below.
		goButton.addActionListener(this);
	}

	/**
	 * Shows a wait cursor for the whole run, because reading every text and computing entropies
	 * happens on this event thread before the output form appears.
	 */
	public void actionPerformed(ActionEvent event) {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			FilterType filterType = filterOptionsPanel.getFilterType();
			Set<String> filterSet = filterOptionsPanel.getFilterSet();

			// get the comparison (right) and reference (left) text sets
			List<TextSet> blackLists = rightInputPanel.getTextSets();
			// The right panel feeds the comparison side and the left panel the reference side; the
			// black and white list names mean nothing more here.
			List<TextSet> whiteLists = leftInputPanel.getTextSets();
			// The union is a set, so a text chosen on both sides is read only once (by Text
			// equality) and its segments are then sorted to both sides.
			Set<Text> allTexts = new HashSet<Text>();

			// Titles are kept because segments are matched back to a side by their short name, not
			// by the Text objects.
			Set<String> blackListWorks = new HashSet<String>();
			for (TextSet set : blackLists) {
				for (Text t : set) {
					blackListWorks.add(t.getTitle());
				}
				allTexts.addAll(set);
			}

			Set<String> whiteListWorks = new HashSet<String>();
			for (TextSet set : whiteLists) {
				for (Text t : set) {
					whiteListWorks.add(t.getTitle());
				}
				allTexts.addAll(set);
			}

			// build text reader parameters...
			TextReaderParameters textReaderParameters = getTextReaderParameters();

			// get list of text word frequency segment
			List<TextWordFrequencySegment> allSegments = getTextWordFrequencySegments(filterType, filterSet, new TextSet(allTexts), textReaderParameters);

			// build out reference and target text segment lists using the text
			// titles
			List<TextWordFrequencySegment> referenceSegments = new ArrayList<TextWordFrequencySegment>();
			List<TextWordFrequencySegment> comparisonSegments = new ArrayList<TextWordFrequencySegment>();

			// A failure while sorting segments is reported here without stopping the run, so the
			// calculation goes on with whatever segments were sorted before the failure.
			try {
				for (TextWordFrequencySegment t : allSegments) {
					String titleValue = t.getShortName();

					// checks if there is a tilde in the short name...

					if (titleValue.lastIndexOf("~") > -1) {
						// When segmenting by speaking character or by tags, everything from the
						// last tilde on is cut, so "A~B~C" is matched as "A~B"; otherwise the full
						// short name must equal a title.
						if (textReaderParameters.isSegmentOnSpeakingCharacter() || !textReaderParameters.getTagsToSplitOn().isEmpty()) {
							titleValue = titleValue.substring(0, titleValue.lastIndexOf("~"));
						}
					}

					// The two checks are independent, so a segment whose title was chosen on both
					// sides is added to both lists.
					if (whiteListWorks.contains(titleValue)) {
						referenceSegments.add(t);
					}
					if (blackListWorks.contains(titleValue)) {
						comparisonSegments.add(t);
					}
				}
			} catch (Exception e) {
				HandleError.report(e);
			}

			// The per-word and log options are read straight from the segmentation panel at the
			// moment Go is pressed.
			DivergenceCalculator divergenceCalculator = new DivergenceCalculator(referenceSegments, comparisonSegments, textReaderParametersPanel.isPerWord(), textReaderParametersPanel.isLogNM(), textReaderParametersPanel.getLogNMMode());

			// set up entropy calculations
			Entropy referenceEntropy = new ShannonEntropy(referenceSegments, filterType, filterSet);
			Entropy weightedReferenceEntropy = new WeightedEntropy(referenceSegments, filterType, filterSet);
			Entropy comparisonEntropy = new ShannonEntropy(comparisonSegments, filterType, filterSet);
			Entropy weightedComparisonEntropy = new WeightedEntropy(comparisonSegments, filterType, filterSet);

			// The dialog is hidden, not disposed, so it still holds its field values after the
			// output form opens.
			setVisible(false);

			TextOutputOptions tos = new TextOutputOptions(showMetaCheckBox.isSelected());
			OutputForm outputForm = new OutputForm(divergenceCalculator, referenceEntropy, weightedReferenceEntropy, comparisonEntropy, weightedComparisonEntropy, tos);
			outputForm.setVisible(true);
		} catch (Exception e) {
			HandleError.report(e);
		} finally {
			// Runs after success and after a reported failure alike, so the wait cursor never
			// stays on.
			this.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Builds the reader parameters from the segmentation panel; any exception it throws reaches
	 * the report in actionPerformed.
	 */
	@Override
	public TextReaderParameters getTextReaderParameters() throws Exception {
		return textReaderParametersPanel.getTextReaderParameters();
	}

	public boolean isLogNM() {
		return textReaderParametersPanel.isLogNM();
	}

	public boolean isPerWord() {
		return textReaderParametersPanel.isPerWord();
	}

	/**
	 * Turns the filter type into whitelist filter specifications and reads all texts. HiddenWords
	 * and IncludeWords swap which content item type is kept. Any other filter type adds no
	 * specification. A failure is thrown on to the caller, which reports it.
	 */
	public List<TextWordFrequencySegment> getTextWordFrequencySegments(FilterType filterType, Set<String> filterSet, TextSet allTexts, TextReaderParameters textReaderParameters) throws Exception {
		try {
			List<WhitelistFilterSpecification> whitelistFilterSpecifications = new ArrayList<WhitelistFilterSpecification>();

			// Both checks test the same value, so at most one specification is added.
			if (filterType == FilterType.HiddenWords) {
				whitelistFilterSpecifications.add(new WhitelistFilterSpecification(TextContentItem.TextContentItemType.HiddenWord, TextContentItem.TextContentItemType.Word, filterSet));
			}
			if (filterType == FilterType.IncludeWords) {
				whitelistFilterSpecifications.add(new WhitelistFilterSpecification(TextContentItem.TextContentItemType.Word, TextContentItem.TextContentItemType.HiddenWord, filterSet));
			}

			// The specifications are added to the caller's parameters object, which
			// actionPerformed then also reads for its tilde rule.
			for (WhitelistFilterSpecification whitelistFilterSpecification : whitelistFilterSpecifications) {
				textReaderParameters.addMarkedWordsFilter(whitelistFilterSpecification);
			}
			return readText(allTexts, textReaderParameters);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The factory chooses and builds the collector; read must run before getTextSegments returns
	 * the segments it produced.
	 */
	private List<TextWordFrequencySegment> readText(TextSet texts, TextReaderParameters textReaderParameters) throws Exception {
		try {
			TextWordFrequencyCollector collector = TextWordFrequencyCollectorFactory.buildTextWordFrequencyCollector(texts, textReaderParameters);
			collector.read();
			return collector.getTextSegments();
		} catch (Exception exception) {
			// Any failure is wrapped in a plain Exception that keeps the original as its cause.
			throw new Exception(exception);
		}
	}
}
