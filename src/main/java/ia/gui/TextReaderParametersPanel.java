package ia.gui;

import ia.bo.CommonWords;
import ia.bo.TextReaderParameters;
import ia.gui.entropy.SegmentationParametersPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * The General tab's reading parameters of the "Word Frequencies" dialog: the segmentation
 * controls, plus collect locations and spelling emendation. Ignore XML, homograph forms and the
 * words to exclude come from the dialog's Inclusions/Exclusions tab, through
 * ExtraTextData.inclusions.
 */
public class TextReaderParametersPanel extends SegmentationParametersPanel {

	private static final long serialVersionUID = 1L;
	private final JCheckBox collectLocations = new JCheckBox();
	/**
	 * The selected index is the spelling emendation value that
	 * TextReaderParameters.setSpellingEmendations reads.
	 */
	private final JComboBox<String> spellingEmendation = new JComboBox<String>(new String[] { "None",
			"Original spellings", "Original readings", "Both" });

	/**
	 * @param isTextSetReaderParameters
	 *            if true, the methods by text set and by authorial corpus are also offered.
	 */
	public TextReaderParametersPanel(boolean isTextSetReaderParameters) {
		super(isTextSetReaderParameters, false);
		hideWordOptions();
		if (!isTextSetReaderParameters)
			textSegmentationMethod.removeItem(TextReaderParameters.TextSegmentationMethod.TextSet);
		addRow(7, "Collect Locations", collectLocations);
		spellingEmendation.setToolTipText("<html>Original spellings: the original of each &lt;reg&gt; "
				+ "regularisation.<br>Original readings: the original of each &lt;corr&gt; correction.</html>");
		addRow(8, "Spelling Emendation", spellingEmendation);
	}

	private void addRow(int gridy, String label, Component control) {
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.NORTHWEST;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = gridy;
		add(new JLabel(label), gbc_label);
		GridBagConstraints gbc_control = new GridBagConstraints();
		gbc_control.fill = GridBagConstraints.BOTH;
		gbc_control.insets = new Insets(0, 0, 5, 0);
		gbc_control.gridx = 1;
		gbc_control.gridy = gridy;
		add(control, gbc_control);
	}

	/**
	 * Returns new TextReaderParameters from this panel's controls and the Inclusions/Exclusions
	 * choices last confirmed in the dialog: the excluded words and, if chosen, the common words are
	 * left out.
	 * 
	 * @throws Exception
	 *             if the provided parameters are invalid.
	 */
	@Override
	public TextReaderParameters getTextReaderParameters() throws Exception {
		ExtraTextData.Inclusions inclusions = ExtraTextData.inclusions;
		Set<String> wordsToExclude = new TreeSet<String>();
		if (inclusions.Words_Excluded != null) {
			for (String word : inclusions.Words_Excluded) {
				if (!word.isEmpty())
					wordsToExclude.add(word);
			}
		}
		if (inclusions.Excluded_CommonWords)
			wordsToExclude.addAll(new CommonWords().commonWords);
		return getTextReaderParameters(inclusions.XML_IgnoreAll, inclusions.Include_HomographForms,
				collectLocations.isSelected(), spellingEmendation.getSelectedIndex(), wordsToExclude);
	}
}
