/*
 * Swing panel where the user picks a FilterType and, for the filtering types, builds a word set
 * from the common-word list and a free-text area. initComponents lays out the controls in a
 * GridBagLayout and ends by calling refreshPanelControls. The combo box's item listener calls
 * refreshPanelControls again on each new selection to show the matching label and enable or
 * disable the inputs. Callers need both getFilterType and getFilterSet, because the set itself
 * does not record whether its words are included or hidden.
 */
package ia.gui.entropy;

import ia.bo.CommonWords;
import ia.bo.entropy.FilterType;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FilterOptionsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JCheckBox commonWords;
	private JComboBox<FilterType> filterType;
	private JLabel filterTypeLabel;
	private JTextArea wordList;
	private JLabel wordsToExcludeLabel;
	private JScrollPane wordListScrollPane;
	private JLabel wordsToIncludeLabel;

	/** Creates new form FilterOptionsPanel */
	public FilterOptionsPanel() {
		initComponents();
	}

	public Set<String> getFilterSet() throws Exception {
		// With AllWords selected, the check box and text area are ignored even if they still hold
		// input, and an immutable empty set is returned.
		if (filterType.getSelectedItem() == FilterType.AllWords) {
			return Collections.emptySet();
		}

		final Set<String> filterSet = new TreeSet<>();
		try {
			if (commonWords.isSelected()) {
				filterSet.addAll(new CommonWords().commonWords);
			}

			if (!wordList.getText().trim().equals("")) {
				// Splitting on single whitespace characters yields empty tokens for leading
				// whitespace or runs of spaces; e.g. " a  B" gives "", "a", "", "B", the empty
				// ones are skipped, and the set gains {a, b}.
				for (final String s : wordList.getText().split("\\s")) {
					if (!s.equals("")) {
						filterSet.add(s.toLowerCase());
						// words containing '[' are also kept in their original case
						if (s.indexOf('[') == -1) {
							filterSet.add(s.toLowerCase());
						} else {
							filterSet.add(s);
						}
					}
				}
			}
			return filterSet;
		} catch (final OutOfMemoryError e) {
			System.out.println("Data too big.");
			throw new RuntimeException(e + " Probably too much text for this system to process.");
		}
	}

	public FilterType getFilterType() {
		return (FilterType) filterType.getSelectedItem();
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {
		setBorder(BorderFactory.createTitledBorder("Filter Options"));
		setPreferredSize(new Dimension(310, 223));
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 90, 180, 0 };
		// Row 0 holds no component, so its 30-pixel height acts as top spacing; the 1.0 weight on
		// row 4 gives any extra height to the word list.
		gridBagLayout.rowHeights = new int[] { 30, 22, 15, 14, 80, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		{
			filterTypeLabel = new JLabel();
			filterTypeLabel.setText("Filter Type:");
			final GridBagConstraints gbc_filterTypeLabel = new GridBagConstraints();
			gbc_filterTypeLabel.anchor = GridBagConstraints.NORTH;
			gbc_filterTypeLabel.fill = GridBagConstraints.HORIZONTAL;
			gbc_filterTypeLabel.insets = new Insets(0, 0, 5, 5);
			gbc_filterTypeLabel.gridx = 0;
			gbc_filterTypeLabel.gridy = 1;
			add(filterTypeLabel, gbc_filterTypeLabel);
		}
		{
			// Items are added before the listener is attached, so filling the box triggers no
			// refresh; the first item added, AllWords, becomes the initial selection.
			filterType = new JComboBox<>();
			filterType.addItem(FilterType.AllWords);
			filterType.addItem(FilterType.IncludeWords);
			filterType.addItem(FilterType.HiddenWords);
			filterType.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(final ItemEvent evt) {
					filterTypeItemStateChanged(evt);
				}
			});
			final GridBagConstraints gbc_filterType = new GridBagConstraints();
			gbc_filterType.fill = GridBagConstraints.BOTH;
			gbc_filterType.insets = new Insets(0, 0, 5, 0);
			gbc_filterType.gridx = 1;
			gbc_filterType.gridy = 1;
			add(filterType, gbc_filterType);
		}
		{
			commonWords = new JCheckBox();
			commonWords.setText("Use Common Words");
			commonWords
					.setToolTipText("Includes or Excludes from the process the common function words which are listed in the 'Common Words.txt' file under the 'Config' folder.");
			commonWords.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			commonWords.setMargin(new Insets(0, 0, 0, 0));
			final GridBagConstraints gbc_commonWords = new GridBagConstraints();
			gbc_commonWords.anchor = GridBagConstraints.NORTHWEST;
			gbc_commonWords.insets = new Insets(0, 0, 5, 0);
			gbc_commonWords.gridwidth = 2;
			gbc_commonWords.gridx = 0;
			gbc_commonWords.gridy = 2;
			add(commonWords, gbc_commonWords);
		}
		{
			wordsToIncludeLabel = new JLabel();
			wordsToIncludeLabel.setText("Words to Include in Process:");
			final GridBagConstraints gbc_wordsToIncludeLabel = new GridBagConstraints();
			gbc_wordsToIncludeLabel.anchor = GridBagConstraints.NORTH;
			gbc_wordsToIncludeLabel.fill = GridBagConstraints.HORIZONTAL;
			gbc_wordsToIncludeLabel.insets = new Insets(0, 0, 5, 0);
			gbc_wordsToIncludeLabel.gridwidth = 2;
			gbc_wordsToIncludeLabel.gridx = 0;
			gbc_wordsToIncludeLabel.gridy = 3;
			add(wordsToIncludeLabel, gbc_wordsToIncludeLabel);
		}
		{
			// This label shares grid cell (0, 3) with the include label; refreshPanelControls
			// keeps at most one of the two visible.
			wordsToExcludeLabel = new JLabel();
			wordsToExcludeLabel.setText("Words to Exclude from Process:");
			final GridBagConstraints gbc_wordsToExcludeLabel = new GridBagConstraints();
			gbc_wordsToExcludeLabel.anchor = GridBagConstraints.NORTH;
			gbc_wordsToExcludeLabel.fill = GridBagConstraints.HORIZONTAL;
			gbc_wordsToExcludeLabel.insets = new Insets(0, 0, 5, 0);
			gbc_wordsToExcludeLabel.gridwidth = 2;
			gbc_wordsToExcludeLabel.gridx = 0;
			gbc_wordsToExcludeLabel.gridy = 3;
			add(wordsToExcludeLabel, gbc_wordsToExcludeLabel);
		}
		{
			wordListScrollPane = new JScrollPane();
			{
				wordList = new JTextArea();
				wordListScrollPane.setViewportView(wordList);
			}
			final GridBagConstraints gbc_wordListScrollPane = new GridBagConstraints();
			gbc_wordListScrollPane.fill = GridBagConstraints.BOTH;
			gbc_wordListScrollPane.gridwidth = 2;
			gbc_wordListScrollPane.gridx = 0;
			gbc_wordListScrollPane.gridy = 4;
			add(wordListScrollPane, gbc_wordListScrollPane);
		}

		// Must come after every control above exists, since it touches all of them; with AllWords
		// initially selected it hides both labels and disables the word inputs.
		refreshPanelControls();
	}

	private void filterTypeItemStateChanged(final ItemEvent evt) {
		// A selection change also delivers a DESELECTED event for the old item; reacting only to
		// SELECTED refreshes once per change.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			refreshPanelControls();
		}
	}

	private void refreshPanelControls() {
		// HiddenWords and IncludeWords differ only in which label shows; any other selection,
		// including AllWords, disables both word inputs.
		if (filterType.getSelectedItem() == FilterType.HiddenWords) {
			wordsToIncludeLabel.setVisible(false);
			wordsToExcludeLabel.setVisible(true);

			wordList.setEnabled(true);
			commonWords.setEnabled(true);
		} else if (filterType.getSelectedItem() == FilterType.IncludeWords) {
			wordsToIncludeLabel.setVisible(true);
			wordsToExcludeLabel.setVisible(false);

			wordList.setEnabled(true);
			commonWords.setEnabled(true);
		} else {
			wordsToIncludeLabel.setVisible(false);
			wordsToExcludeLabel.setVisible(false);

			wordList.setEnabled(false);
			commonWords.setEnabled(false);
		}
	}
}
