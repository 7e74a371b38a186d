/*
 * Swing panel that lists the texts held by Main in a table beside an editable details form, and
 * runs the per-text actions: add, edit, remove, view, concordance, word frequencies, file writing
 * and saving. Table row numbers are used directly as indexes into main.getTexts(), so each action
 * finds its Text from the selected row. Selecting a row fills and enables the form and action
 * buttons, and clearing the selection empties and disables them. The repository callbacks enable
 * the Save button after a change and disable it after a save, and a batch import also refreshes
 * the table. The table model must exist before the components are built, and the panel registers
 * itself as a repository listener only after that.
 */
package ia.gui;

import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.RepositoryChangeListener;
import ia.bo.Text;
import ia.bo.TextOutputOptions;
import ia.bo.TextReaderParameters;
import ia.bo.TextSet;
import ia.bo.TextWordFrequencyCollector;
import ia.bo.TextWordFrequencyCollectorFactory;
import ia.bo.TextWordFrequencySegment;
import ia.bo.entropy.Entropy;
import ia.bo.entropy.ShannonEntropy;
import ia.bo.entropy.WeightedEntropy;
import ia.bo.event.WhitelistFilterSpecification;
import ia.j.speech.ProcessSpeeches;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

import textreader.TextFormat;

public class TextsPanel extends JPanel
		implements RepositoryChangeListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so every TextsPanel shares it; it starts at the texts directory and afterwards holds
	 * the parent folder of the file last picked with Browse.
	 */
	private static File recentFolder=Main.TextsDirectory;
	private final Main main;
	private final MainForm mainForm;
	/**
	 * Wraps the live list from main.getTexts(), so it only needs a change notification after the
	 * list is modified, not a rebuild.
	 */
	private TextTableModel textTableModel;
	/**
	 * Created on first use by the word frequency action and then reused for later runs.
	 */
	private TextReaderParametersDialog textReaderParametersDialog;
	private FileWriterDialog fileWriterDialog;
	private JButton addNewText;
	private JButton applyChanges;
	private JButton removeText;
	private JButton saveRepository;
	private JButton writeFile;
	private JTextField textAuthor;
	private JButton textBrowse;
	private JTextField textDataFile;
	private JTextField textDateAdded;
	private JComboBox<TextFormat> textFormat;
	private JTextArea textNotes;
	private JTextField textTitle;
	@SuppressWarnings("unused")
	private JTextField textWordCount;
	private JScrollPane textsScrollPane;
	private JTable textsTable;
	private JButton viewText;
	private JButton wordFrequencies;
	private JButton editMetadata;

	/**
	 * Created on first use and reused; each time it opens, it is handed the currently selected
	 * Text.
	 */
	private MetadataDialog metadataDialog;
	private JLabel numberOfTextsLabel;
	private JLabel numberOfWordsLabel;
	private JButton btnConcordance;
	/**
	 * Replaced with a new dialog on every Concordance click.
	 */
	private ConcordanceParametersDialog concordanceDialog;
	
	public TextsPanel(MainForm mainForm, Main main)
	{
		this.mainForm = mainForm;
		this.main = main;
		// initialise must run first, because initComponents installs textTableModel on the table
		// and would otherwise install null.
		initialise();
		initComponents();
		// Replaces the single-selection mode set inside initComponents, so several rows can be
		// selected for removal; actions that handle one text use getSelectedRow, which returns the
		// lowest selected index.
		textsTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Registration and the first "Texts:" count happen only after every component exists,
		// because the callbacks touch saveRepository.
		postInitialise();
	}

	/**
	 * Called after the repository is written, so nothing is left to save.
	 */
	@Override
	public void repositoryDataSaved()
	{
		saveRepository.setEnabled(false);
	}

	@Override
	public void textAddedToRepository(Text text)
	{
		saveRepository.setEnabled(true);
	}

	@Override
	public void textDetailsUpdatedInRepository(Text text)
	{
		saveRepository.setEnabled(true);
	}
	
	@Override
	public void textRemovedFromRepository(Text text)
	{
		saveRepository.setEnabled(true);
	}

	@Override
	public void textSetAddedToRepository(TextSet textSet)
	{
		saveRepository.setEnabled(true);
	}

	@Override
	public void textSetDetailsUpdatedInRepository(TextSet textSet)
	{
		saveRepository.setEnabled(true);
	}

	@Override
	public void textSetRemovedFromRepository(TextSet textSet)
	{
		saveRepository.setEnabled(true);
	}
	
	/**
	 * A batch import can add many rows at once, so the table and text count are refreshed here as
	 * well as enabling Save.
	 */
	@Override
	public void batchImportedToRepository()
	{
		refreshTextTableDisplay();
		saveRepository.setEnabled(true);
	}

	/**
	 * Adds a text through NewTextDialog and then selects the new row; nothing happens if the
	 * dialog is not confirmed.
	 */
	private void addNewTextActionPerformed(ActionEvent evt)
	{
		try
		{
			NewTextDialog newTextDialog = new NewTextDialog(mainForm, true);
			newTextDialog.setVisible(true);
			if (newTextDialog.isActionConfirmed())
			{
				Text newText = newTextDialog.getNewText();
				// The returned value is the new text's position in the sorted list. A negative
				// value leaves the selection unchanged, so the new row is not selected.
				int newTextSortedIndex = main.addTextToRepository(newText, true);
				// The table must be told about the new row before setSelectedTableRow can select
				// it and scroll to it.
				refreshTextTableDisplay();
				if (newTextSortedIndex >= 0)
					setSelectedTableRow(textsTable, newTextSortedIndex);
			}
		}
		catch (Exception e)
		{
			HandleError.report(e);
		}
	}

	/**
	 * Commits the edited title, author, format, file and notes of the selected text.
	 */
	private void applyChangesActionPerformed(ActionEvent evt)
	{
		updateTextDetails();
	}

	/**
	 * Builds the panel on a six-column GridBagLayout. The table fills columns 0 to 2 and the
	 * details form fills columns 3 to 5 in row 0, the text count sits in row 1, the action buttons
	 * sit in row 2, and Write File sits alone under Save in row 3.
	 */
	private void initComponents()
	{
		writeFile = new JButton();
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {130, 130, 60, 70, 150, 150, 0};
		// Only row 0 has weight, so the table and details form absorb all extra height while the
		// label and button rows keep their size.
		gridBagLayout.rowHeights = new int[] {440, 14, 23, 0};
		// The trailing Double.MIN_VALUE entries in the weight arrays cover the extra grid slot
		// that matches the trailing 0 in the width and height arrays.
		gridBagLayout.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		addNewText = new JButton();
		addNewText.setText("Add New");
		addNewText.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				addNewTextActionPerformed(evt);
			}
		});

		textsScrollPane = new JScrollPane();
		textsTable = new JTable();
		textsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		textsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Selection changes are reported several times while the user drags; waiting until
				// adjusting ends refreshes the form once per finished change.
				if (!e.getValueIsAdjusting())
					refreshTextDetailsDisplay();
			}
		});

		// textTableModel was created in initialise before this method ran.
		textsTable.setModel(textTableModel);
		textsScrollPane.setViewportView(textsTable);

		GridBagConstraints gbc_textsScrollPane = new GridBagConstraints();
		gbc_textsScrollPane.fill = GridBagConstraints.BOTH;
		gbc_textsScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_textsScrollPane.gridwidth = 3;
		gbc_textsScrollPane.gridx = 0;
		gbc_textsScrollPane.gridy = 0;
		add(textsScrollPane, gbc_textsScrollPane);

		{
			// Nested panel with a vertical BoxLayout holding a single metaPanel, which lays out
			// the labels and fields in a three-column grid.
			JPanel textDetailsPanel = new JPanel();
			textDetailsPanel.setBorder(BorderFactory.createTitledBorder("Text Details"));
			textDetailsPanel.setLayout(new BoxLayout(textDetailsPanel, BoxLayout.Y_AXIS));
			JPanel metaPanel = new JPanel();
			textDetailsPanel.add(metaPanel);
			{
				GridBagLayout gbl_metaPanel = new GridBagLayout();
				gbl_metaPanel.columnWidths = new int[]{90, 30, 90, 0};
				gbl_metaPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
				gbl_metaPanel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
				// Row 6, which holds the notes area, is the only row with weight, so the notes
				// grow with the panel and the fields above keep their height.
				gbl_metaPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0};
				metaPanel.setLayout(gbl_metaPanel);
			}

			// TEXT TITLE
			{
				JLabel textTitleLabel = new JLabel();
				textTitleLabel.setText("Title:");
				GridBagConstraints gbc_textTitleLabel = new GridBagConstraints();
				gbc_textTitleLabel.anchor = GridBagConstraints.NORTHEAST;
				gbc_textTitleLabel.insets = new Insets(0, 0, 5, 5);
				gbc_textTitleLabel.gridx = 0;
				gbc_textTitleLabel.gridy = 0;
				metaPanel.add(textTitleLabel, gbc_textTitleLabel);
			}

			textTitle = new JTextField();
			// All fields in the form start disabled and are enabled by refreshTextDetailsDisplay
			// once a row is selected.
			textTitle.setEnabled(false);
			GridBagConstraints gbc_textTitle = new GridBagConstraints();
			gbc_textTitle.anchor = GridBagConstraints.NORTH;
			gbc_textTitle.fill = GridBagConstraints.HORIZONTAL;
			gbc_textTitle.insets = new Insets(0, 0, 5, 0);
			gbc_textTitle.gridwidth = 2;
			gbc_textTitle.gridx = 1;
			gbc_textTitle.gridy = 0;
			metaPanel.add(textTitle, gbc_textTitle);

			// TEXT AUTHOR
			{
				JLabel textAuthorLabel = new JLabel();
				textAuthorLabel.setText("Author:");
				GridBagConstraints gbc_textAuthorLabel = new GridBagConstraints();
				gbc_textAuthorLabel.anchor = GridBagConstraints.NORTHEAST;
				gbc_textAuthorLabel.insets = new Insets(0, 0, 5, 5);
				gbc_textAuthorLabel.gridx = 0;
				gbc_textAuthorLabel.gridy = 1;
				metaPanel.add(textAuthorLabel, gbc_textAuthorLabel);
			}
			textAuthor = new JTextField();
			textAuthor.setEnabled(false);
			GridBagConstraints gbc_textAuthor = new GridBagConstraints();
			gbc_textAuthor.anchor = GridBagConstraints.NORTH;
			gbc_textAuthor.fill = GridBagConstraints.HORIZONTAL;
			gbc_textAuthor.insets = new Insets(0, 0, 5, 0);
			gbc_textAuthor.gridwidth = 2;
			gbc_textAuthor.gridx = 1;
			gbc_textAuthor.gridy = 1;
			metaPanel.add(textAuthor, gbc_textAuthor);

			// TEXT FORMAT
			{
				JLabel textFormatLabel = new JLabel();
				textFormatLabel.setText("Text Format:");
				textFormatLabel.setToolTipText("<html>Plain text for .txt files to process any text. <br>XML may be any valid XML or well formatted HTML file. <br>TEI is a type of XML to use attributes specific to literary texts, plays/poems/etc. <br>BNC and Lilac are legacy formats.</html>");
				GridBagConstraints gbc_textFormatLabel = new GridBagConstraints();
				gbc_textFormatLabel.anchor = GridBagConstraints.NORTHEAST;
				gbc_textFormatLabel.insets = new Insets(0, 0, 5, 5);
				gbc_textFormatLabel.gridx = 0;
				gbc_textFormatLabel.gridy = 2;
				metaPanel.add(textFormatLabel, gbc_textFormatLabel);
			}
			textFormat = new JComboBox<TextFormat>();
			// The combo box offers every TextFormat constant, so updateTextDetails can cast the
			// selected item straight back to TextFormat.
			textFormat.setModel(new DefaultComboBoxModel<TextFormat>(TextFormat.values()));
			textFormat.setEnabled(false);
			GridBagConstraints gbc_textFormat = new GridBagConstraints();
			gbc_textFormat.fill = GridBagConstraints.BOTH;
			gbc_textFormat.insets = new Insets(0, 0, 5, 0);
			gbc_textFormat.gridwidth = 2;
			gbc_textFormat.gridx = 1;
			gbc_textFormat.gridy = 2;
			metaPanel.add(textFormat, gbc_textFormat);

			// Data FILE
			{
				JLabel textDataFileLabel = new JLabel();
				textDataFileLabel.setText("File:");
				GridBagConstraints gbc_textDataFileLabel = new GridBagConstraints();
				gbc_textDataFileLabel.anchor = GridBagConstraints.NORTHEAST;
				gbc_textDataFileLabel.insets = new Insets(0, 0, 5, 5);
				gbc_textDataFileLabel.gridx = 0;
				gbc_textDataFileLabel.gridy = 3;
				metaPanel.add(textDataFileLabel, gbc_textDataFileLabel);
			}
			// Shows the stored file name of the text and accepts either a bare name or a full
			// path; updateTextDetails resolves a bare name against Main.TextsDirectory.
			textDataFile = new JTextField();
			textDataFile.setEnabled(false);
			GridBagConstraints gbc_textDataFile = new GridBagConstraints();
			gbc_textDataFile.anchor = GridBagConstraints.NORTH;
			gbc_textDataFile.fill = GridBagConstraints.HORIZONTAL;
			gbc_textDataFile.insets = new Insets(0, 0, 5, 5);
			gbc_textDataFile.gridx = 1;
			gbc_textDataFile.gridy = 3;
			metaPanel.add(textDataFile, gbc_textDataFile);

			textBrowse = new JButton();
			textBrowse.setText("Browse...");
			textBrowse.setEnabled(false);
			// The Browse button writes the chosen absolute path into textDataFile; the text itself
			// changes only when Apply Changes is pressed.
			textBrowse.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					textBrowseActionPerformed(evt);
				}
			});
			GridBagConstraints gbc_textBrowse = new GridBagConstraints();
			gbc_textBrowse.anchor = GridBagConstraints.NORTH;
			gbc_textBrowse.fill = GridBagConstraints.HORIZONTAL;
			gbc_textBrowse.insets = new Insets(0, 0, 0, 0);
			gbc_textBrowse.gridx = 2;
			gbc_textBrowse.gridy = 3;
			metaPanel.add(textBrowse, gbc_textBrowse);

			// TEXT DATE ADDED
			{
				JLabel textDateAddedLabel = new JLabel();
				textDateAddedLabel.setText("Date Added:");
				GridBagConstraints gbc_textDateAddedLabel = new GridBagConstraints();
				gbc_textDateAddedLabel.anchor = GridBagConstraints.NORTHEAST;
				gbc_textDateAddedLabel.insets = new Insets(0, 0, 0, 5);
				gbc_textDateAddedLabel.gridx = 0;
				gbc_textDateAddedLabel.gridy = 4;
				metaPanel.add(textDateAddedLabel, gbc_textDateAddedLabel);
			}

			// Filled from the text's creation date but never enabled, so it is display only.
			textDateAdded = new JTextField();
			textDateAdded.setEnabled(false);
			GridBagConstraints gbc_textDateAdded = new GridBagConstraints();
			gbc_textDateAdded.anchor = GridBagConstraints.NORTH;
			gbc_textDateAdded.fill = GridBagConstraints.HORIZONTAL;
			gbc_textDateAdded.gridwidth = 2;
			gbc_textDateAdded.gridx = 1;
			gbc_textDateAdded.gridy = 4;
			metaPanel.add(textDateAdded, gbc_textDateAdded);

			// TEXT NOTES
			{
				JLabel textNotesLabel = new JLabel();
				textNotesLabel.setText("Notes:");
				GridBagConstraints gbc_textNotesLabel = new GridBagConstraints();
				gbc_textNotesLabel.gridwidth = GridBagConstraints.REMAINDER;
				gbc_textNotesLabel.insets = new Insets(5, 5, 5, 5);
				gbc_textNotesLabel.gridx = 0;
				gbc_textNotesLabel.gridy = 5;
				metaPanel.add(textNotesLabel, gbc_textNotesLabel);
			}
			JScrollPane notesScrollPane = new JScrollPane();
			textNotes = new JTextArea();
			// A large row count makes the preferred height tall, and the surrounding scroll pane
			// then scrolls the notes inside the space the layout gives it.
			textNotes.setRows(100);
			textNotes.setLineWrap(true);
			// Wraps at word boundaries so long notes never need horizontal scrolling.
			textNotes.setWrapStyleWord(true);
			textNotes.setEnabled(false);
			notesScrollPane.setViewportView(textNotes);
			GridBagConstraints gbc_notesScrollPane = new GridBagConstraints();
			gbc_notesScrollPane.anchor = GridBagConstraints.CENTER;
			gbc_notesScrollPane.fill = GridBagConstraints.BOTH;
			gbc_notesScrollPane.insets = new Insets(0, 0, 5, 0);
			gbc_notesScrollPane.gridwidth = 4;
			gbc_notesScrollPane.gridx = 0;
			gbc_notesScrollPane.gridy = 6;
			metaPanel.add(notesScrollPane, gbc_notesScrollPane);

			// Opens MetadataDialog for the selected text; see editMetadataActionPerformed for how
			// the repository is marked changed.
			editMetadata = new JButton();
			editMetadata.setText("Edit Metadata");
			editMetadata.setEnabled(false);
			editMetadata.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					editMetadataActionPerformed(evt);
				}
			});

			GridBagConstraints gbc_editMetadata = new GridBagConstraints();
			gbc_editMetadata.insets = new Insets(0, 0, 0, 5);
			gbc_editMetadata.gridwidth = 2;
			gbc_editMetadata.gridx = 0;
			gbc_editMetadata.gridy = 7;
			metaPanel.add(editMetadata, gbc_editMetadata);
			{
				applyChanges = new JButton();
				applyChanges.setText("Apply Changes");
				applyChanges.setEnabled(false);
				applyChanges.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						applyChangesActionPerformed(evt);
					}
				});
				GridBagConstraints gbc_applyChanges = new GridBagConstraints();
				gbc_applyChanges.insets = new Insets(0, 0, 0, 5);
				gbc_editMetadata.gridwidth = 2;
				gbc_applyChanges.gridx = 2;
				gbc_applyChanges.gridy = 7;
				metaPanel.add(applyChanges, gbc_applyChanges);
			}

			GridBagConstraints gbc_textDetailsPanel = new GridBagConstraints();
			gbc_textDetailsPanel.fill = GridBagConstraints.BOTH;
			gbc_textDetailsPanel.insets = new Insets(0, 0, 5, 0);
			gbc_textDetailsPanel.gridwidth = 3;
			gbc_textDetailsPanel.gridx = 3;
			gbc_textDetailsPanel.gridy = 0;
			add(textDetailsPanel, gbc_textDetailsPanel);
		}

		// Updated by refreshTextStatisticsDisplay to "Texts: " followed by the repository size.
		numberOfTextsLabel = new JLabel();
		numberOfTextsLabel.setText("Texts:");
		GridBagConstraints gbc_numberOfTextsLabel = new GridBagConstraints();
		gbc_numberOfTextsLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_numberOfTextsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_numberOfTextsLabel.gridwidth = 2;
		gbc_numberOfTextsLabel.gridx = 0;
		gbc_numberOfTextsLabel.gridy = 1;
		add(numberOfTextsLabel, gbc_numberOfTextsLabel);
		{
			GridBagConstraints gbc_addNewText = new GridBagConstraints();
			gbc_addNewText.anchor = GridBagConstraints.NORTH;
			gbc_addNewText.fill = GridBagConstraints.HORIZONTAL;
			gbc_addNewText.insets = new Insets(0, 0, 0, 5);
			gbc_addNewText.gridx = 0;
			gbc_addNewText.gridy = 2;
			add(addNewText, gbc_addNewText);
		}

		saveRepository = new JButton();
		saveRepository.setText("Save Repository");
		// Starts disabled; the repository change callbacks enable it and repositoryDataSaved
		// disables it again.
		saveRepository.setEnabled(false);
		saveRepository.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				saveRepositoryActionPerformed(evt);
			}
		});

		wordFrequencies = new JButton();
		wordFrequencies.setText("Word Frequencies");
		wordFrequencies.setEnabled(false);
		wordFrequencies.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				wordFrequenciesActionPerformed(evt);
			}
		});

		viewText = new JButton();
		viewText.setText("View");
		viewText.setEnabled(false);
		viewText.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				viewTextActionPerformed(evt);
			}
		});

		// When several rows are selected, removeTextActionPerformed removes them all.
		removeText = new JButton();
		removeText.setText("Remove");
		removeText.setEnabled(false);
		removeText.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				removeTextActionPerformed(evt);
			}
		});
		GridBagConstraints gbc_removeText = new GridBagConstraints();
		gbc_removeText.anchor = GridBagConstraints.NORTH;
		gbc_removeText.fill = GridBagConstraints.HORIZONTAL;
		gbc_removeText.insets = new Insets(0, 0, 0, 5);
		gbc_removeText.gridx = 1;
		gbc_removeText.gridy = 2;
		add(removeText, gbc_removeText);
		GridBagConstraints gbc_viewText = new GridBagConstraints();
		gbc_viewText.anchor = GridBagConstraints.NORTH;
		gbc_viewText.fill = GridBagConstraints.HORIZONTAL;
		gbc_viewText.insets = new Insets(0, 0, 0, 5);
		gbc_viewText.gridx = 2;
		gbc_viewText.gridy = 2;
		add(viewText, gbc_viewText);
		{
			btnConcordance = new JButton("Concordance");
			btnConcordance.setEnabled(false);
			btnConcordance.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					concordanceActionPerformed(e);
				}
			});
			GridBagConstraints gbc_btnConcordance = new GridBagConstraints();
			gbc_btnConcordance.fill = GridBagConstraints.HORIZONTAL;
			gbc_btnConcordance.anchor = GridBagConstraints.NORTH;
			gbc_btnConcordance.insets = new Insets(0, 0, 0, 5);
			gbc_btnConcordance.gridx = 3;
			gbc_btnConcordance.gridy = 2;
			add(btnConcordance, gbc_btnConcordance);
		}
		GridBagConstraints gbc_wordFrequencies = new GridBagConstraints();
		gbc_wordFrequencies.anchor = GridBagConstraints.NORTH;
		gbc_wordFrequencies.fill = GridBagConstraints.HORIZONTAL;
		gbc_wordFrequencies.insets = new Insets(0, 0, 0, 5);
		gbc_wordFrequencies.gridx = 4;
		gbc_wordFrequencies.gridy = 2;
		add(wordFrequencies, gbc_wordFrequencies);
		GridBagConstraints gbc_saveRepository = new GridBagConstraints();
		gbc_saveRepository.anchor = GridBagConstraints.NORTH;
		gbc_saveRepository.fill = GridBagConstraints.HORIZONTAL;
		gbc_saveRepository.gridx = 5;
		gbc_saveRepository.gridy = 2;
		add(saveRepository, gbc_saveRepository);
		// writeFile was created at the start of this method but is configured and placed here, in
		// row 3 under Save Repository.
		writeFile.setText("Write File");
		writeFile.setEnabled(false);
		writeFile.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				writeFileActionPerformed(evt);
			}
		});
		GridBagConstraints gbc_writeFile = new GridBagConstraints();
		gbc_writeFile.anchor = GridBagConstraints.NORTH;
		gbc_writeFile.fill = GridBagConstraints.HORIZONTAL;
		gbc_writeFile.gridx = 5;
		gbc_writeFile.gridy = 3;
		add(writeFile, gbc_writeFile);
	}
	
	/**
	 * Opens a new concordance dialog for the text at the lowest selected row.
	 */
	protected void concordanceActionPerformed(ActionEvent e) {
		
		concordanceDialog = new ConcordanceParametersDialog(main.getTexts().get(textsTable.getSelectedRow()));
		concordanceDialog.setVisible(true);
	}

	private void postInitialise()
	{
		// From here on, Main calls the RepositoryChangeListener methods above whenever the
		// repository changes.
		main.registerNewRepositoryChangeListener(this);
		refreshTextStatisticsDisplay();
	}

	/**
	 * Mirrors the selection into the form. With a row selected, the text at that index fills the
	 * fields and every edit and action control is enabled. With no selection, the fields are
	 * cleared and the controls disabled, so actions that read getSelectedRow cannot run with index
	 * -1.
	 */
	void refreshTextDetailsDisplay()
	{
		if (textsTable.getSelectedRow() != -1)
		{
			// Assumes table row i shows main.getTexts().get(i), which holds because the model
			// wraps that same list and the table has no row sorter.
			Text selectedTableText = main.getTexts().get(textsTable.getSelectedRow());
			textTitle.setText(selectedTableText.getTitle());
			textAuthor.setText(selectedTableText.getAuthor());
			textFormat.setSelectedItem(selectedTableText.getTextFormat());
			textDataFile.setText(selectedTableText.getFileName());
			textDateAdded.setText(selectedTableText.getDateCreated().toString());
			textNotes.setText(selectedTableText.getNotes());

			textTitle.setEnabled(true);
			textAuthor.setEnabled(true);
			textFormat.setEnabled(true);
			textDataFile.setEnabled(true);
			textNotes.setEnabled(true);
			textBrowse.setEnabled(true);
			applyChanges.setEnabled(true);
			editMetadata.setEnabled(true);
			removeText.setEnabled(true);
			viewText.setEnabled(true);
			wordFrequencies.setEnabled(true);
			btnConcordance.setEnabled(true);
			writeFile.setEnabled(true);
		}
		else
		{
			textTitle.setText(null);
			textAuthor.setText(null);
			// A null selection leaves the format combo box showing no item.
			textFormat.setSelectedItem(null);
			textDataFile.setText(null);
			textDateAdded.setText(null);
			textNotes.setText(null);

			textTitle.setEnabled(false);
			textAuthor.setEnabled(false);
			textFormat.setEnabled(false);
			textDataFile.setEnabled(false);
			textNotes.setEnabled(false);
			textBrowse.setEnabled(false);
			applyChanges.setEnabled(false);
			editMetadata.setEnabled(false);
			removeText.setEnabled(false);
			viewText.setEnabled(false);
			wordFrequencies.setEnabled(false);
			btnConcordance.setEnabled(false);
			writeFile.setEnabled(false);
		}
	}

	/**
	 * Only the text count reaches the display; the label reads "Texts: " followed by the
	 * repository size.
	 */
	private void refreshTextStatisticsDisplay()
	{
		int numberOfWords = 0;
		for (Text text : main.getTexts())
			numberOfWords += text.getNumberOfWords();
		numberOfTextsLabel.setText("Texts: " + main.getTexts().size());
	}

	/**
	 * Tells the table that the underlying list may have changed, then updates the count label;
	 * every action that adds, removes or edits texts calls this afterwards.
	 */
	private void refreshTextTableDisplay()
	{
		textTableModel.fireTableDataChanged();
		refreshTextStatisticsDisplay();
	}

	/**
	 * Removes one or several selected texts after a confirmation whose wording depends on whether
	 * any of them belong to a text set.
	 */
	private void removeTextActionPerformed(ActionEvent evt)
	{
		if (textsTable.getSelectedRowCount() == 1)
		{
			int selectedTextIndex = textsTable.getSelectedRow();

			// Lists the text sets containing the text at this index, so the warning can name them
			// before removal.
			List<TextSet> textMembership = main.getTextMembership(selectedTextIndex);
			if (textMembership.size() != 0)
			{
				StringBuilder warningString = new StringBuilder("WARNINGS: This will delete the file from the folder: "
						+ Main.TextsDirectory.getAbsolutePath() + "\nThe text that you are about to remove belongs to these text set(s):\n");
				for (TextSet textSet : textMembership)
				{
					warningString.append(textSet.getTitle());
					warningString.append('\n');
				}
				warningString.append("Remove this text from the repository?");
				// Answering No cancels the removal; any other answer falls through to the removal
				// below.
				if (JOptionPane.showConfirmDialog(this, warningString.toString(), "Remove text from repository?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)
					return;

			}

			else if (JOptionPane.showConfirmDialog(
					this,
					"This will delete the file from the folder: " + Main.TextsDirectory.getAbsolutePath()
							+ "\nRemove this text from the repository?",
					"Remove text from repository?",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)
				return;

			try
			{
				main.removeTextFromRepository(selectedTextIndex);
				refreshTextTableDisplay();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				JOptionPane.showMessageDialog(mainForm, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (textsTable.getSelectedRowCount() > 1)
		{
			// The multi-row path shows one warning at most. The first selected row that belongs to
			// a set supplies the set names, and the loop stops there; the plain warning is shown
			// only when no selected row is in a set.
			boolean textInSet = false;

			// JTable returns the selected indexes in ascending order.
			int[] rowsToRemove = textsTable.getSelectedRows();
			for (int i = 0; i < rowsToRemove.length; i++)
			{
				List<TextSet> textMembership = main.getTextMembership(rowsToRemove[i]);

				if (textMembership.size() != 0)
				{
					textInSet = true;
					StringBuilder warningString = new StringBuilder("WARNINGS: This will delete the file from the folder: "
							+ Main.TextsDirectory.getAbsolutePath() + "\nSome of the texts you are about to remove belong are in text set(s):\n");
					for (TextSet textSet : textMembership)
					{
						warningString.append(textSet.getTitle());
						warningString.append('\n');
					}
					warningString.append("Remove these texts from the repository?");
					if (JOptionPane.showConfirmDialog(this, warningString.toString(), "Remove texts from repository?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)
						return;
					break;
				}
			}
			if (textInSet == false)
			{
				if (JOptionPane.showConfirmDialog(this, "WARNING: This will delete the file from the folder: "
						+ Main.TextsDirectory.getAbsolutePath() + "\nRemove these texts from the repository?", "Remove texts from repository?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)
					return;
			}

			// Removes from the highest index down, so each removal leaves the lower indexes still
			// to be used in place. For rows [1, 3, 4], removing 4 and then 3 leaves row 1 pointing
			// at the same text, whereas removing 1 first would shift the other two texts up to 2
			// and 3.
			for (int i = rowsToRemove.length - 1; i >= 0; i--)
			{
				try
				{
					// A failure is reported for that row and the loop moves on to the remaining
					// lower rows.
					main.removeTextFromRepository(rowsToRemove[i]);
					refreshTextTableDisplay();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					JOptionPane.showMessageDialog(mainForm, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Saves through Main; on success Main is expected to call repositoryDataSaved, which disables
	 * this button.
	 */
	private void saveRepositoryActionPerformed(ActionEvent evt)
	{
		try
		{
			main.saveRepositoryData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Selects exactly one row and scrolls it into view. Through the table's selection listener
	 * this also refreshes the details form.
	 */
	private final void setSelectedTableRow(JTable table, int rowIndex)
	{
		table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
		Rectangle selectedRowRectangle = table.getCellRect(rowIndex, 0, true);
		table.scrollRectToVisible(selectedRowRectangle);
	}

	private void textBrowseActionPerformed(ActionEvent evt)
	{
		JFileChooser fileChooser = new JFileChooser();
		// A pre-selected "." file name keeps the name box from starting with an old value; the
		// starting folder comes from recentFolder.
		fileChooser.setSelectedFile(new File("."));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogTitle("Select text file");
		fileChooser.setCurrentDirectory(recentFolder);
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			// Remembers this folder for the next Browse in any TextsPanel.
			recentFolder=fileChooser.getSelectedFile().getParentFile();
			textDataFile.setText(fileChooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Rebuilds the selected Text only if some form value differs from what is stored. Title,
	 * author and notes are trimmed before comparing, so whitespace-only edits are not treated as
	 * changes.
	 */
	private void updateTextDetails()
	{
		int currentlySelectedTextIndex = textsTable.getSelectedRow();
		Text currentlySelectedText = main.getTexts().get(currentlySelectedTextIndex);

		String newTitle = textTitle.getText().trim();
		String newAuthor = textAuthor.getText().trim();
		File newDataFile = new File(textDataFile.getText().trim());
		// A bare file name has no parent, so it is placed in the texts directory. For example,
		// "hamlet.txt" becomes TextsDirectory/hamlet.txt and compares equal to a text stored as
		// "hamlet.txt", so re-entering the same name is not treated as a change.
		if (newDataFile.getParentFile() == null)
			newDataFile = new File(Main.TextsDirectory.getAbsolutePath() + File.separatorChar + newDataFile.getName());

		// The stored file name is taken to be relative to the texts directory, so both sides of
		// the file comparison are full paths.
		File existingDataFile = new File(Main.TextsDirectory.getAbsolutePath() + File.separatorChar
				+ currentlySelectedText.getFileName());
		String newNotes = textNotes.getText().trim();
		if (!newTitle.equals(currentlySelectedText.getTitle())
				|| !newAuthor.equals(currentlySelectedText.getAuthor())
				|| !newDataFile.equals(existingDataFile)
				|| !textFormat.getSelectedItem().equals(currentlySelectedText.getTextFormat())
				|| !newNotes.equals(currentlySelectedText.getNotes()))
		{
			// The new Text always receives an absolute path, even when the user typed a bare name.
			Text updatedText = new Text(newTitle,
					newAuthor,
					newDataFile.getAbsolutePath(),
					(TextFormat) textFormat.getSelectedItem(),
					newNotes
					);

			try
			{
				// Main replaces the entry at this index; a ParseException from re-reading the text
				// is passed to ParseErrorDialog rather than to the general error handler.
				main.updateTextInformation(currentlySelectedTextIndex, updatedText);
			}
			catch (ParseException pe)
			{
				@SuppressWarnings("unused")
				ParseErrorDialog ped = new ParseErrorDialog(pe, mainForm, true);
			}
			catch  (Exception e)
			{
				HandleError.report(e);
			}
			// Runs even after a failed update, so the table always reflects the repository and the
			// same row stays selected and visible.
			refreshTextTableDisplay();
			setSelectedTableRow(textsTable, currentlySelectedTextIndex);
		}
	}

	/**
	 * Opens the raw text viewer for the selected text and shows a wait cursor while the form is
	 * built.
	 */
	private void viewTextActionPerformed(ActionEvent evt)
	{
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			RawTextOutputForm rawTextOutputForm = new RawTextOutputForm(main.getTexts().get(textsTable.getSelectedRow()));
			rawTextOutputForm.setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			// The finally block restores the cursor whether the form opened or threw.
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Reads the text with user-chosen parameters, computes word frequencies and entropies, and
	 * opens the results form. Nothing runs unless the parameters dialog is confirmed, and the wait
	 * cursor is restored in finally, including on the early return after parse errors.
	 */
	private void viewTextWordFrequencies(Text text)
	{
		// Show (lazily) instantiated word reading parameters dialog
		if (textReaderParametersDialog == null)
			textReaderParametersDialog = new TextReaderParametersDialog(mainForm, true,false);
		textReaderParametersDialog.setVisible(true);
		if (textReaderParametersDialog.isActionConfirmed())
		{
			try
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				TextReaderParameters textReaderParameters = textReaderParametersDialog.getTextReaderParameters();
				TextOutputOptions outputOptions = textReaderParametersDialog.getOutputOptions();
				// ExtraTextData holds static state shared with the output code, so it is reset
				// here before each run; countSpeeches follows the "segment on speaking character"
				// option.
				ExtraTextData.isSet=false;
				ExtraTextData.countSpeeches=textReaderParameters.isSegmentOnSpeakingCharacter();
				textReaderParameters.setSpellingEmendations();
				// With segmentation by whole text there is only one segment, so outputs ranked by
				// hits across segments are rejected before any reading starts.
				if ((textReaderParameters.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.Text) && (outputOptions.getOutputType() == TextOutputOptions.OutputType.WordsHavingHighestHits
						|| outputOptions.getOutputType() == TextOutputOptions.OutputType.WordsHavingLowestHits))
					throw new IllegalArgumentException("Invalid output type 'hits', when there is only one text segment.");

				// An empty include list adds no filter. Otherwise a whitelist built from the
				// listed words, with the chosen filter type and default type, is attached to the
				// reader parameters.
				if (!outputOptions.getWordsToInclude().isEmpty())
					textReaderParameters.addMarkedWordsFilter(new WhitelistFilterSpecification(outputOptions.getFilterOptions().getType(),outputOptions.getFilterOptions().getDefaultType(),new HashSet<String>(
							outputOptions.getWordsToInclude())));

				// Must be effectively final so the anonymous ANTLR listener below can append to
				// it; each entry records the message, file name, line and column of one syntax
				// error.
				final List<String> errors = new ArrayList<String>();
				TextWordFrequencyCollector textItemCollector = TextWordFrequencyCollectorFactory.buildTextWordFrequencyCollector(text, textReaderParameters,
						new BaseErrorListener()
				{
							@Override
							public void syntaxError(
									Recognizer<?, ?> recognizer,
									Object offendingSymbol, int line,
									int charPositionInLine, String msg,
									RecognitionException e)
									{
								errors.add(msg + " file "+text.getFileName()+" line "+line+" position " + charPositionInLine);
									}
					}); 
				// Errors are gathered while the collector is being built. HandleError.reportParse
				// decides whether to go on, and a false result abandons the run before read() is
				// called.
				if (!errors.isEmpty()) {
					if (!HandleError.reportParse(errors))
						return;
				}
				// read() fills the segments, word list and word count used by everything below, so
				// it must come before the entropy and output steps.
				textItemCollector.read();
				
				Entropy entropy = null;
				Entropy weightedEntropy = null;

				// Both entropy measures are computed over the same list of segments.
				entropy = new ShannonEntropy(textItemCollector.getTextSegments());
				weightedEntropy = new WeightedEntropy(textItemCollector.getTextSegments());
				// Stores the word count from this reading on the Text itself.
				text.setNumberOfWords(textItemCollector.getTextNumberOfWords());					
				
				// Speech counting runs only when segmentation by speaking character was chosen,
				// using the sources gathered by the collector.
				if (ExtraTextData.countSpeeches) 
					ExtraTextData.countSpeech = ProcessSpeeches.process(textItemCollector.getSources());
				
				// Every segment receives the text's metadata before the output form is built from
				// them.
				for(TextWordFrequencySegment seg: textItemCollector.getTextSegments()) {
					seg.SetMeta(text.getMetadata());
				}
				TextSegmentWordsOutputForm textReaderOutputForm = new TextSegmentWordsOutputForm(text.getTitle(), textItemCollector.getTextSegments(), textItemCollector.getAllWords(), outputOptions, entropy, weightedEntropy);
				textReaderOutputForm.setVisible(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			finally
			{
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Computes word frequencies for the text at the lowest selected row.
	 */
	private void wordFrequenciesActionPerformed(ActionEvent evt)
	{
		viewTextWordFrequencies(main.getTexts().get(textsTable.getSelectedRow()));
	}

	/**
	 * Created once and reused. The form is not involved, because the dialog is given Main rather
	 * than the selected text.
	 */
	private void writeFileActionPerformed(ActionEvent evt)
	{
		if(fileWriterDialog == null)
			fileWriterDialog = new FileWriterDialog(mainForm, false, main);

		fileWriterDialog.setVisible(true);
	}

	protected void editMetadataActionPerformed(ActionEvent evt)
	{
		if (metadataDialog == null) {
			metadataDialog = new MetadataDialog(mainForm);
		}
    	// The dialog is pointed at the current selection each time, because one instance is shared
    	// across all texts.
    	metadataDialog.setText(main.getTexts().get(textsTable.getSelectedRow()));
    	metadataDialog.setVisible(true);
		// Marks the repository as changed directly after setVisible returns, whether or not
		// anything was edited; the Save button is not enabled by this line.
		main.isRepositoryDataDirty = true;
	}

	/**
	 * Builds the table model over Main's text list; the constructor calls this before
	 * initComponents.
	 */
	void initialise()
	{
		textTableModel = new TextTableModel(main.getTexts());
	}

	/**
	 * Package-level hook that enables Save for changes made outside the listener callbacks.
	 */
	void repositoryDataUpdated()
	{
		saveRepository.setEnabled(true);
	}
}
