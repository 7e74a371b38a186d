/*
 * Panel for picking text sets, or texts, from the repository held by Main. It registers itself
 * with Main at construction, and each repository change callback rebuilds both lists through
 * updateTexts. itemStateChanged switches which list's scroll pane is visible according to the
 * selected input type. getTextSets returns whatever is currently selected in the text set list.
 */
package ia.gui.entropy;

import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.RepositoryChangeListener;
import ia.bo.Text;
import ia.bo.TextSet;
import ia.bo.TextWordFrequencySegment;
import ia.bo.entropy.FilterType;
import ia.gui.GenericExperimentParametersDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Input panel: user can select: <br />
 * (i) whether to use a Text or TextSet; <br />
 * (ii) an item from a selection box of the respective type.
 */
public class InputPanel extends JPanel implements ItemListener, RepositoryChangeListener {
	public static final String TEXT_LABEL = "Text";
	public static final String TEXT_SET_LABEL = "TextSet";
	private static final long serialVersionUID = 1L;
	protected final GenericExperimentParametersDialog divergenceParametersDialog;
	protected Set<String> filterSet;
	protected FilterType filterType;
	private final JComboBox<String> inputType;
	private final JList<Text> textList;
	private final JScrollPane textListScrollPane;
	private final JList<TextSet> textSetList;
	public final JScrollPane textSetListScrollPane;
	private List<TextWordFrequencySegment> textWordFrequencySegments;
	private final Main main;

	public InputPanel(final GenericExperimentParametersDialog divergenceparametersdialog, final Main main,
			final boolean multiSelect) {
		super();

		this.main = main;
		main.registerNewRepositoryChangeListener(this);

		divergenceParametersDialog = divergenceparametersdialog;

		final JLabel typeLabel = new JLabel();
		add(typeLabel);
		typeLabel.setText("Type");
		typeLabel.setBounds(10, 20, 40, 15);

		inputType = new JComboBox<>();
		add(inputType);
		// The model holds only TEXT_SET_LABEL, so the TEXT_LABEL branch of itemStateChanged runs
		// only if another item is put into the box, for instance through getInputTypeComboBox.
		inputType.setModel(new DefaultComboBoxModel<>(new String[] { TEXT_SET_LABEL }));
		inputType.addItemListener(this);
		inputType.setBounds(45, 18, 100, 20);

		textListScrollPane = new JScrollPane();
		add(textListScrollPane);
		textList = new JList<>();
		// Without multiSelect each list takes a single selection; otherwise JList's default
		// multiple-interval mode stays, and getTextSets can return several sets.
		if (!multiSelect) {
			textList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		textListScrollPane.setViewportView(textList);
		textListScrollPane.setVisible(true);

		textSetListScrollPane = new JScrollPane();
		add(textSetListScrollPane);
		textSetList = new JList<>();
		if (!multiSelect) {
			textSetList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		textSetListScrollPane.setViewportView(textSetList);
		textSetListScrollPane.setBounds(15, 50, 280, 250);
		textSetListScrollPane.setVisible(false);

		updateTexts();

		inputType.setSelectedIndex(0);
		if (textSetList.getModel().getSize() > 0) {
			textSetList.setSelectedIndex(0);
		}

		// Selecting index 0, already the selected item, fires no item event, so this synthetic
		// event is what first shows the text set pane and hides the text pane.
		itemStateChanged(new ItemEvent(inputType, 0, TEXT_SET_LABEL, ItemEvent.SELECTED));
	}

	public List<TextSet> getTextSets() {
		return textSetList.getSelectedValuesList();
	}

	@Override
	public void itemStateChanged(final ItemEvent itemevent) {
		if (itemevent.getStateChange() == ItemEvent.SELECTED) {
			if (getInputType().equals(TEXT_LABEL)) {
				textListScrollPane.setVisible(true);
				textSetListScrollPane.setVisible(false);
			} else if (getInputType().equals(TEXT_SET_LABEL)) {
				textListScrollPane.setVisible(false);
				textSetListScrollPane.setVisible(true);
				// Switching to text sets preselects the first one, so getTextSets returns a
				// non-empty list whenever any set exists, until the user clears the selection.
				if (textSetList.getModel().getSize() > 0) {
					textSetList.setSelectedIndex(0);
				}
			}
			repaint();
		}
	}

	@Override
	public void repositoryDataSaved() {
		updateTexts();
	}

	@Override
	public void textAddedToRepository(final Text text) {
		updateTexts();
	}

	@Override
	public void textDetailsUpdatedInRepository(final Text text) {
		updateTexts();
	}

	@Override
	public void textRemovedFromRepository(final Text text) {
		updateTexts();
	}

	@Override
	public void textSetAddedToRepository(final TextSet textSet) {
		updateTexts();
	}

	@Override
	public void textSetDetailsUpdatedInRepository(final TextSet textSet) {
		updateTexts();
	}

	@Override
	public void textSetRemovedFromRepository(final TextSet textSet) {
		updateTexts();
	}

	@Override
	public void batchImportedToRepository() {
		updateTexts();
	}

	private String getInputType() {
		return (String) inputType.getSelectedItem();
	}

	public JComboBox<String> getInputTypeComboBox() {
		return inputType;
	}

	private void updateTexts() {
		try {
			// Sorting happens on copies, in the elements' natural order, so the collections
			// returned by main are not reordered.
			final List<Text> texts = new ArrayList<>(main.getTexts());
			Collections.sort(texts);
			final DefaultListModel<Text> textListModel = new DefaultListModel<>();
			for (final Text text : texts) {
				textListModel.addElement(text);
			}

			// Installing a new model clears the list's selection, so any repository change drops
			// what the user had picked in both lists.
			textList.setModel(textListModel);

			final List<TextSet> textSets = new ArrayList<>(main.getTextSets());
			Collections.sort(textSets);
			final DefaultListModel<TextSet> textSetListModel = new DefaultListModel<>();

			for (final TextSet textset : textSets) {
				textSetListModel.addElement(textset);
			}

			textSetList.setModel(textSetListModel);
		} catch (final Exception e) {
			// Exceptions are reported, not thrown back to the repository notifier; one raised
			// after the text list is replaced leaves the text set list on its old model.
			HandleError.report(e);
		}
	}
}
