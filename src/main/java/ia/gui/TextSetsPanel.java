/*
 * Builds the Text Sets tab and keeps it in step with the repository held by main. Selecting a set
 * runs refreshSetDetailsDisplay, which fills the details and points the middle table at that set's
 * own list. The button handlers change data only through main or the texts and do not redraw. The
 * RepositoryChangeListener methods at the end call refreshTables, which re-reads every model and
 * restores the selected row. The static methods reach the panel through instance, the last one
 * constructed.
 */
package ia.gui;

import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.RepositoryChangeListener;
import ia.bo.Text;
import ia.bo.TextOutputOptions;
import ia.bo.TextReaderParameters;
import ia.bo.TextSet;
import ia.bo.TextSetWordFrequencyCollector;
import ia.bo.entropy.ShannonEntropy;
import ia.bo.entropy.WeightedEntropy;
import ia.bo.event.WhitelistFilterSpecification;
import ia.j.speech.ProcessSpeeches;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

import textreader.TextFormat;

/**
 * Text Sets tab: the sets of the repository, the details of the selected set, its texts and the
 * other texts of the repository. Row i of the set table is element i of main.getTextSets(), and
 * row i of the available texts is element i of main.getTexts().
 */
public class TextSetsPanel extends JPanel implements RepositoryChangeListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * The panel of the main window, for the set editor (TextSets_Modify), which reaches it through
	 * the static methods.
	 */
	private static TextSetsPanel instance;

	private final MainForm mainForm;
	private final Main main;
	/**
	 * Wraps main.getTextSets() itself, so selectedTextSet and the table agree on which set is at a
	 * row.
	 */
	private final TextSetTableModel textSetTableModel;
	/**
	 * Its list is swapped for the selected set on each selection change.
	 */
	private final TextTableModel includedTextsTableModel;
	private final TextTableModel availableTextsTableModel;
	/**
	 * Built on first use and kept, so the dialog opens again with the last choices.
	 */
	private TextReaderParametersDialog textReaderParametersDialog;

	final JTable textSetsTable = new JTable();
	final JTable includedTextsTable = new JTable();
	final JTable availableTextsTable = new JTable();
	final JTextField setTitle = new JTextField();
	final JTextArea setNotes = new JTextArea(3, 20);
	final JTextField firstWordsOfEachText = new JTextField();
	private final JLabel numberOfTexts = new JLabel();
	private final JLabel numberOfWords = new JLabel();

	final JButton applyChanges = new JButton("Apply");
	final JButton newSet = new JButton("New Set");
	final JButton deleteSet = new JButton("Delete Set");
	final JButton combineSubtract = new JButton("Combine / Subtract");
	final JButton batchImport = new JButton("Batch Import");
	final JButton importMetadata = new JButton("Import Metadata");
	final JButton wordFrequencies = new JButton("Word Frequencies");
	final JButton addTexts = new JButton("<");
	final JButton removeTexts = new JButton(">");

	public TextSetsPanel(MainForm mainForm, Main main)
	{
		this.mainForm = mainForm;
		this.main = main;
		textSetTableModel = new TextSetTableModel(main.getTextSets());
		// No set is selected yet, so the set's table starts from an empty set.
		includedTextsTableModel = new TextTableModel(new TextSet(""));
		availableTextsTableModel = new TextTableModel(main.getTexts());
		initComponents();
		// Assigned once the components exist; updateSets and addTextSet then act on this panel.
		instance = this;
		main.registerNewRepositoryChangeListener(this);
		// With no selection this clears the details and disables the set buttons.
		refreshSetDetailsDisplay();
	}

	/**
	 * Shows the sets as they are now in the repository.
	 */
	public static void updateSets()
	{
		// Needs a constructed panel: instance is null before the first one.
		instance.refreshTables();
	}

	/**
	 * Adds the set to the repository and selects it.
	 */
	public static void addTextSet(TextSet textSet)
	{
		instance.main.addTextSetToRepository(textSet);
		int row = instance.main.getTextSets().size() - 1;
		// Selects the last row of the set list; the selection listener then fills the details from
		// it.
		instance.textSetsTable.getSelectionModel().setSelectionInterval(row, row);
	}

	private void initComponents()
	{
		setLayout(new BorderLayout(5, 5));

		textSetsTable.setModel(textSetTableModel);
		// At most one selected set, since every handler works on the single index that
		// getSelectedRow gives.
		textSetsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		textSetsTable.getSelectionModel().addListSelectionListener(e -> {
			// Runs once a selection change settles, not for each step of a mouse drag.
			if (!e.getValueIsAdjusting())
				refreshSetDetailsDisplay();
		});
		includedTextsTable.setModel(includedTextsTableModel);
		availableTextsTable.setModel(availableTextsTableModel);

		JPanel detailsPanel = new JPanel(new GridBagLayout());
		detailsPanel.setBorder(BorderFactory.createTitledBorder("Text Set Details"));
		addDetail(detailsPanel, 0, "Title:", setTitle);
		setNotes.setLineWrap(true);
		setNotes.setWrapStyleWord(true);
		addDetail(detailsPanel, 1, "Notes:", new JScrollPane(setNotes));
		addDetail(detailsPanel, 2, "First words of each text:", firstWordsOfEachText);
		addDetail(detailsPanel, 3, "Texts:", numberOfTexts);
		addDetail(detailsPanel, 4, "Words:", numberOfWords);
		// The Apply button sits in the value column with no label beside it.
		addDetail(detailsPanel, 5, null, applyChanges);

		JPanel setsPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		setsPanel.add(new JScrollPane(textSetsTable));
		setsPanel.add(detailsPanel);

		JPanel setButtons = new JPanel(new GridLayout(2, 3, 5, 5));
		// Six buttons fill the two rows of three.
		for (JButton button : new JButton[] { newSet, deleteSet, combineSubtract, batchImport, importMetadata, wordFrequencies })
			setButtons.add(button);

		JPanel moveButtons = new JPanel(new GridLayout(2, 1, 5, 5));
		addTexts.setToolTipText("Add the selected available texts to the set");
		removeTexts.setToolTipText("Remove the selected texts from the set");
		moveButtons.add(addTexts);
		moveButtons.add(removeTexts);
		JPanel moveButtonsHolder = new JPanel(new GridBagLayout());
		// A GridBagLayout with default constraints centres the move buttons at their preferred
		// size between the two lists.
		moveButtonsHolder.add(moveButtons);

		JPanel textsPanel = new JPanel(new BorderLayout(5, 5));
		textsPanel.add(titled(new JScrollPane(includedTextsTable), "Texts in the Set"), BorderLayout.WEST);
		textsPanel.add(moveButtonsHolder, BorderLayout.CENTER);
		textsPanel.add(titled(new JScrollPane(availableTextsTable), "Available Texts"), BorderLayout.EAST);

		JPanel lowerPanel = new JPanel(new BorderLayout());
		lowerPanel.add(setButtons, BorderLayout.NORTH);
		lowerPanel.add(textsPanel, BorderLayout.CENTER);
		add(setsPanel, BorderLayout.CENTER);
		add(lowerPanel, BorderLayout.SOUTH);

		applyChanges.addActionListener(e -> applyChangesActionPerformed());
		newSet.addActionListener(e -> newSetActionPerformed());
		deleteSet.addActionListener(e -> deleteSetActionPerformed());
		combineSubtract.addActionListener(e -> TextSets_Modify.main(main, mainForm, selectedTextSet()));
		batchImport.addActionListener(e -> batchImportActionPerformed());
		importMetadata.addActionListener(e -> importMetadataActionPerformed());
		wordFrequencies.addActionListener(e -> wordFrequenciesActionPerformed());
		addTexts.addActionListener(e -> addTextsActionPerformed());
		removeTexts.addActionListener(e -> removeTextsActionPerformed());
	}

	private static JPanel titled(JScrollPane scrollPane, String title)
	{
		// WEST and EAST of a BorderLayout keep their preferred width, so both lists get 360 pixels
		// and the move buttons take what is left.
		scrollPane.setPreferredSize(new java.awt.Dimension(360, 200));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.add(scrollPane);
		return panel;
	}

	private static void addDetail(JPanel panel, int row, String label, java.awt.Component field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 5, 5);
		// Labels align right in column 0; fields go in column 1, which takes all extra width.
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.gridy = row;
		if (label != null)
			panel.add(new JLabel(label), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// A button keeps its own size; other fields stretch across the column.
		gbc.fill = field instanceof JButton ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
		if (field instanceof JScrollPane)
		{
			// The notes take the height the other details leave.
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
		}
		panel.add(field, gbc);
	}

	private TextSet selectedTextSet()
	{
		int row = textSetsTable.getSelectedRow();
		// The table has no row sorter, so a view row indexes main.getTextSets() directly.
		return row < 0 ? null : main.getTextSets().get(row);
	}

	/**
	 * Fills the details and the set's texts from the selected set, and enables the buttons that
	 * work on a set only while one is selected.
	 */
	private void refreshSetDetailsDisplay()
	{
		TextSet textSet = selectedTextSet();
		boolean selected = textSet != null;
		// Null text clears a field while nothing is selected.
		setTitle.setText(selected ? textSet.getTitle() : null);
		setNotes.setText(selected ? textSet.getNotes() : null);
		firstWordsOfEachText.setText(selected ? Integer.toString(textSet.getFirstWordsOfEachText()) : null);
		numberOfTexts.setText(selected ? Integer.toString(textSet.size()) : "");
		numberOfWords.setText(selected ? Integer.toString(textSet.getNumberOfWords()) : "");
		// The table gets the selected set itself, so its rows follow the set after each refresh.
		includedTextsTableModel.setTexts(selected ? textSet : new TextSet(""));
		includedTextsTableModel.fireTableDataChanged();
		// These stay disabled without a selection, which the handlers rely on:
		// deleteSetActionPerformed and addTextsActionPerformed use selectedTextSet() without a
		// null check.
		for (java.awt.Component control : new java.awt.Component[] { setTitle, setNotes, firstWordsOfEachText, applyChanges,
				deleteSet, combineSubtract, wordFrequencies, addTexts, removeTexts })
			control.setEnabled(selected);
	}

	/**
	 * Redraws the tables, keeping the selected row.
	 */
	private void refreshTables()
	{
		// Read before the events below, because a JTable clears its selection when its whole model
		// changes.
		int row = textSetsTable.getSelectedRow();
		textSetTableModel.fireTableDataChanged();
		availableTextsTableModel.fireTableDataChanged();
		// Restored only while the row still exists in main.getTextSets(): row 2 is not restored
		// once only two sets remain.
		if (row >= 0 && row < main.getTextSets().size())
			textSetsTable.getSelectionModel().setSelectionInterval(row, row);
		// Refills the details from whatever selection is left, whether or not a selection event
		// followed.
		refreshSetDetailsDisplay();
	}

	private void applyChangesActionPerformed()
	{
		try
		{
			// Only the title, notes and first-words count are filled in; main receives them with
			// the selected row.
			TextSet updatedTextSet = new TextSet(setTitle.getText().trim());
			updatedTextSet.setNotes(setNotes.getText().trim());
			// Text such as "ten" throws NumberFormatException here, before main is called, so
			// nothing is updated and the error is reported.
			updatedTextSet.setFirstWordsOfEachText(Integer.parseInt(firstWordsOfEachText.getText().trim()));
			main.updateTextSetInformation(textSetsTable.getSelectedRow(), updatedTextSet);
		}
		catch (Exception e)
		{
			HandleError.report(e);
		}
	}

	private void newSetActionPerformed()
	{
		String title = JOptionPane.showInputDialog(this, "Title of the new text set:", "New Text Set", JOptionPane.PLAIN_MESSAGE);
		// Cancel gives null; a blank title makes no set.
		if (title != null && !title.trim().isEmpty())
			addTextSet(new TextSet(title.trim()));
	}

	private void deleteSetActionPerformed()
	{
		if (JOptionPane.showConfirmDialog(this, "Delete the text set '" + selectedTextSet().getTitle() + "'?\nIts texts stay in the repository.",
				"Delete text set?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
			main.removeTextSetFromRepository(textSetsTable.getSelectedRow());
	}

	private void addTextsActionPerformed()
	{
		int setIndex = textSetsTable.getSelectedRow();
		TextSet textSet = selectedTextSet();
		// Each selected row indexes main.getTexts(), the available table's list. Texts already in
		// the set are skipped, so selecting three texts of which one is in the set makes two
		// calls.
		for (int row : availableTextsTable.getSelectedRows())
		{
			Text text = main.getTexts().get(row);
			if (!textSet.contains(text))
				main.addTextToTextSet(setIndex, text);
		}
	}

	private void removeTextsActionPerformed()
	{
		int setIndex = textSetsTable.getSelectedRow();
		TextSet textSet = selectedTextSet();
		// The texts are looked up first: each removal shifts the rows of the set's table.
		List<Text> texts = Arrays.stream(includedTextsTable.getSelectedRows()).mapToObj(textSet::get).toList();
		for (Text text : texts)
			main.removeTextFromTextSet(setIndex, text);
	}

	private void batchImportActionPerformed()
	{
		BatchImportDialog batchImportDialog = new BatchImportDialog(mainForm, true);
		batchImportDialog.setVisible(true);
		if (batchImportDialog.isActionConfirmed())
			importBatch(batchImportDialog.getImportFromPath(), batchImportDialog.getTextSetTitle(), batchImportDialog.getFormat());
	}

	/**
	 * Copies every file of the folder into the repository as a text of a new set. The set's title
	 * is the one given, or the folder's name when none is; a text's title is the set title and the
	 * file name, its author the set title and what comes before the first underscore of the file
	 * name.
	 */
	void importBatch(File folder, String title, TextFormat format)
	{
		// An empty title takes the folder's name: folder plays gives set plays.
		String setTitle = title.isEmpty() ? folder.getName() : title;
		TextSet textSet = new TextSet(setTitle);
		File[] files = folder.listFiles();
		// File sorts by pathname, so the texts are imported in name order.
		Arrays.sort(files);
		for (File file : files)
		{
			// Subfolders and other non-files are skipped.
			if (!file.isFile())
				continue;
			// Drops the last extension only: Hamlet_Q1.txt gives Hamlet_Q1, a.b.txt gives a.b, and
			// README stays as it is.
			String name = file.getName().replaceFirst("[.][^.]+$", "");
			// In set plays, Marlowe_Faustus gets author plays_Marlowe and title
			// plays_Marlowe_Faustus; a name without an underscore, or one starting with an
			// underscore, gets author plays.
			String author = name.indexOf('_') > 0 ? setTitle + "_" + name.substring(0, name.indexOf('_')) : setTitle;
			try
			{
				Text text = new Text(setTitle + "_" + name, author, file.getAbsolutePath(), format);
				// Only a non-negative result puts the text in the set.
				if (main.addTextToRepository(text, true) >= 0)
					textSet.add(text);
			}
			catch (Exception e)
			{
				// A failing file is reported and the loop goes on with the next one.
				HandleError.report(e);
			}
		}
		// The set is added after the loop, even when no file was taken into it.
		main.addTextSetToRepository(textSet);
		main.importBatchToRepository();
	}

	private void importMetadataActionPerformed()
	{
		ImportMetadataDialog importMetadataDialog = new ImportMetadataDialog(mainForm, true);
		importMetadataDialog.setVisible(true);
		if (importMetadataDialog.isActionConfirmed())
		{
			try
			{
				importMetadata(importMetadataDialog.getMetadataFile());
			}
			catch (Exception e)
			{
				HandleError.report(e);
			}
		}
	}

	/**
	 * Reads a CSV file whose first row names the columns. Each row's "Filename" picks the text (its
	 * extension is not compared); every other column becomes a metadata field of that text.
	 */
	void importMetadata(File csvFile) throws Exception
	{
		// The first row gives the column names and is not returned as a record; both the parser
		// and the reader are closed on leaving.
		try (Reader reader = new FileReader(csvFile);
				CSVParser parser = CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).get().parse(reader))
		{
			for (CSVRecord record : parser)
			{
				// A row whose filename matches no text is skipped. A file with no Filename column
				// fails on record.get, and importMetadataActionPerformed reports the exception.
				Text text = main.getTextByFilename(record.get("Filename"));
				if (text == null)
					continue;
				for (Map.Entry<String, String> field : record.toMap().entrySet())
				{
					// Every other column is set, including empty values.
					if (!field.getKey().equals("Filename"))
						text.setMetadata(field.getKey(), field.getValue());
				}
			}
		}
		// The texts were changed directly, not through main, so the dirty flag is set here, even
		// when no row matched.
		main.isRepositoryDataDirty = true;
	}

	private void wordFrequenciesActionPerformed()
	{
		// Built once and reused, so its last settings show again.
		if (textReaderParametersDialog == null)
			textReaderParametersDialog = new TextReaderParametersDialog(mainForm, true, true);
		textReaderParametersDialog.setVisible(true);
		if (textReaderParametersDialog.isActionConfirmed())
		{
			try
			{
				// The wait cursor shows while the set is read, and the finally block restores it
				// on success or failure.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				viewTextSetWordFrequencies(selectedTextSet(), textReaderParametersDialog.getTextReaderParameters(),
						textReaderParametersDialog.getOutputOptions());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any exception from reading the parameters or the set shows its message in a box.
				JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			finally
			{
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Reads the whole set with the parameters and opens the results form, as the Texts tab does for
	 * one text. Speaker names then carry the title of their text.
	 */
	TextSegmentWordsOutputForm viewTextSetWordFrequencies(TextSet textSet, TextReaderParameters textReaderParameters,
			TextOutputOptions outputOptions) throws Exception
	{
		// These static flags are set before reading, and nothing here resets them.
		ExtraTextData.isSet = true;
		ExtraTextData.countSpeeches = textReaderParameters.isSegmentOnSpeakingCharacter();
		// Runs before the collector is built, so the reading uses the emendation choice.
		textReaderParameters.setSpellingEmendations();
		// The whitelist filter is added only when words to include were given; they are copied
		// into a HashSet.
		if (!outputOptions.getWordsToInclude().isEmpty())
			textReaderParameters.addMarkedWordsFilter(new WhitelistFilterSpecification(outputOptions.getFilterOptions().getType(),
					outputOptions.getFilterOptions().getDefaultType(), new HashSet<String>(outputOptions.getWordsToInclude())));
		TextSetWordFrequencyCollector collector = new TextSetWordFrequencyCollector(textSet, textReaderParameters);
		// read must run before the segments, words and sources are taken below.
		collector.read();
		// Speeches are processed only when segments follow speaking characters.
		if (ExtraTextData.countSpeeches)
			ExtraTextData.countSpeech = ProcessSpeeches.process(collector.getSources());
		// Both entropy measures are built from the same segments the form shows.
		TextSegmentWordsOutputForm outputForm = new TextSegmentWordsOutputForm(textSet.getTitle(), collector.getTextSegments(),
				collector.getAllWords(), outputOptions, new ShannonEntropy(collector.getTextSegments()),
				new WeightedEntropy(collector.getTextSegments()));
		outputForm.setVisible(true);
		return outputForm;
	}

	/**
	 * Saving changes nothing shown, so there is nothing to redraw.
	 */
	@Override
	public void repositoryDataSaved()
	{
	}

	@Override
	public void textAddedToRepository(Text text)
	{
		refreshTables();
	}

	@Override
	public void textDetailsUpdatedInRepository(Text text)
	{
		refreshTables();
	}

	@Override
	public void textRemovedFromRepository(Text text)
	{
		refreshTables();
	}

	@Override
	public void textSetAddedToRepository(TextSet textSet)
	{
		refreshTables();
	}

	@Override
	public void textSetDetailsUpdatedInRepository(TextSet textSet)
	{
		refreshTables();
	}

	@Override
	public void textSetRemovedFromRepository(TextSet textSet)
	{
		// Without this, refreshTables would restore the deleted set's row, which now holds the
		// next set: deleting row 1 of three would select the former row 2.
		textSetsTable.clearSelection();
		refreshTables();
	}

	@Override
	public void batchImportedToRepository()
	{
		refreshTables();
	}
}
