/*
 * Opens a modal dialog that edits a cloned working copy of one text set, adding or removing texts
 * drawn from one or more other sets picked in the right-hand table. The constructor clones the
 * given set, builds the table models and widgets, and then fills the left table and the labels
 * from the copy. Choosing rows on the right merges those sets into textSet_Selected. The middle
 * table shows that merged set, coloured by whether each text is already in the copy. The "<" and
 * ">" buttons apply the whole merged set to the copy, and change counts are recomputed after every
 * edit against the untouched original. Saving either puts the copy in the original's position in
 * main's list or adds the copy as a new set.
 */
package ia.gui;

import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.Text;
import ia.bo.TextSet;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class TextSets_Modify 
{
	protected int threadCounter = 0;

	/**
	 * Show the dialog.
	 */
	public static void main(Main main, MainForm mainForm, TextSet textSet) 
	{
		// The dialog is built and shown on the Swing event thread. Any exception thrown while
		// building it is only printed, so in that case no dialog appears.
		EventQueue.invokeLater(new Runnable() {
			public void run() 
			{
				try {
					TextSets_Modify window = new TextSets_Modify(main, mainForm, textSet);
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	/**
	 * Create the dialog.
	 */
	public TextSets_Modify(Main main, MainForm mainForm, TextSet textSet) 
	{
		this.mainForm = mainForm;
		this.main = main;
		// All edits go to this clone. The caller's set is kept by reference in textSet_Original,
		// both to count changes and to find its position again by identity when saving.
		this.textSet = (TextSet)textSet.clone();
		textSet_Original = textSet;
		// The order matters: initialise creates textSetTableModel before initComponents installs
		// it in the right table, and postInitialise writes to labels that only exist after
		// initComponents.
		initialise();
		initComponents();
		textSetsAvailable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		postInitialise();
	}

	private JDialog frame;
	/**
	 * This is a shared read-only empty list, used to show nothing in a text table before any set
	 * is chosen or after the selection is cleared.
	 */
	private static final List<Text> EmptyTextTableList = Collections.unmodifiableList(new ArrayList<Text>(0));
	private final Main main;
	private final MainForm mainForm;
	
	private final TextSet textSet;
	private TextSet textSet_Original;
	private TextSet textSet_Selected;
	
	/**
	 * refreshChangesLabels resets and recounts these four counters from scratch on each call, so
	 * they hold no history between calls.
	 */
	private int counter_selected_new = 0;
	private int counter_selected_match = 0;
	private int counter_current_new = 0;
	private int counter_current_removed = 0;
	
	/**
	 * These are the cell backgrounds MyTextsRenderer uses: red for texts already in the working
	 * copy, green for texts that are not.
	 */
	private Color greenColor = Color.decode("#BAFFC7");
	private Color redColor = Color.decode("#ffe4e1");
	
	
	
	//	----------------------------------------------------------------------------------------------------------
	TextSetTableModel textSetTableModel;
	/**
	 * Both text tables start empty; postInitialise and refreshTextSetDetailsDisplay later give
	 * them texts.
	 */
	TextTableModel includedTextsTableModel = new TextTableModel(EmptyTextTableList);
	TextTableModel availableTextsTableModel = new TextTableModel(EmptyTextTableList);
	private JButton addText_Button;
	private JButton removeText_Button;
	private JTable textSetsAvailable;
	private JLabel currentTextSetLabel;
	private JScrollPane textSetsAvailableScrollPane;
	private JTable textsAvailable;
	private JLabel textsAvailableLabel;
	private JScrollPane textsAvailableScrollPane;
	private JTable textsIncluded;
	private JLabel selectedSetLabel;
	private JScrollPane textsIncludedScrollPane;
	private JButton btnCancel;
	private Button saveAsNewButton;
	private Button saveAsCurrentButton;
	private JLabel currentChangesLabel;
	private JLabel selectedChangesLabel;
	private JLabel instructionsLabel;
	private JLabel currentSetInfo_Label;
	
	//	----------------------------------------------------------------------------------------------------------
	//	----------------------------------------------------------------------------------------------------------
	//	INITIALISE
	//	----------------------------------------------------------------------------------------------------------
	void initialise()
	{
		// The model wraps main's own list of sets, and refreshTextSetDetailsDisplay turns table
		// row numbers straight into indices of that list. The two orders must therefore stay the
		// same.
		textSetTableModel = new TextSetTableModel(main.getTextSets());
	}
	private final void postInitialise()
	{
		// The title goes into the HTML as it stands, with nothing escaped.
		currentTextSetLabel.setText("<html><b>Current Set:</b> "+textSet.getTitle()+"</html>");
		// The left table shows the working copy. Later edits call fireTableDataChanged on this
		// model but never call setTexts on it again.
		includedTextsTableModel.setTexts(textSet);
		includedTextsTableModel.fireTableDataChanged();
		refreshChangesLabels();
		
	}
	//	----------------------------------------------------------------------------------------------------------
	//	REFRESH
	//	----------------------------------------------------------------------------------------------------------
	/**
	 * Merge the text sets selected in the right table and show their texts.
	 */
	private final void refreshTextSetDetailsDisplay()
	{
		// getSelectedRow returns -1 when no row is selected, which leads to the else branch that
		// clears the middle table.
		if(textSetsAvailable.getSelectedRow() != -1)
		{
			TextSet selectedTableTextSet;
			
			int firstSelectedRow = textSetsAvailable.getSelectedRow();
			// The first selected set is cloned so that the addAll calls below extend the copy and
			// not the set stored in main. For example, with rows 0 and 2 selected, the result is a
			// clone of set 0 with all of set 2 added.
			selectedTableTextSet = (TextSet) main.getTextSets().get(firstSelectedRow).clone();
			for(int row: textSetsAvailable.getSelectedRows())
			{
				if(row != firstSelectedRow)
					selectedTableTextSet.addAll(main.getTextSets().get(row));
			}
			// The add, remove and counting code all read this merged set, so it must be stored
			// before refreshChangesLabels runs.
			textSet_Selected = selectedTableTextSet;
			refreshChangesLabels();

			// The add and remove buttons are enabled only while at least one set is selected,
			// because both loop over textSet_Selected.
			addText_Button.setEnabled(true);
			removeText_Button.setEnabled(true);
			
			availableTextsTableModel.setTexts(selectedTableTextSet);
			availableTextsTableModel.fireTableDataChanged();
		}
		else
		{
			addText_Button.setEnabled(false);
			removeText_Button.setEnabled(false);
			// With nothing selected, the selected set becomes empty, so the labels show no set and
			// 0 NEW and 0 MATCHING.
			textSet_Selected = new TextSet("");
			refreshChangesLabels();
			availableTextsTableModel.setTexts(EmptyTextTableList);
			availableTextsTableModel.fireTableDataChanged();
		}
	}
	
	
	
	private void initComponents()
	{

		// The dialog is modal and owned by mainForm. The null layout set here is replaced by the
		// GridBagLayout a few lines below.
		frame = new JDialog(mainForm, true);
		frame.setTitle("Combine / Subract Text Sets");
		frame.setBounds(100, 100, 1176, 677);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().setLayout(null);
		
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 1 holds the current set, column 2 the "<" and ">" buttons, column 3 the merged
		// selection, and column 5 the list of all sets. Columns 0, 4 and 6 are spacing.
		gridBagLayout.columnWidths = new int[]{30, 320, 55, 320, 30, 320, 20};
		gridBagLayout.rowHeights = new int[]{30, 20, 200, 200, 32, 30, 30, 10};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0};
		frame.getContentPane().setLayout(gridBagLayout);
		
		currentTextSetLabel = new JLabel();
		currentTextSetLabel.setText("Current Text Set");
		GridBagConstraints gbc_currentTextSetLabel = new GridBagConstraints();
		gbc_currentTextSetLabel.anchor = GridBagConstraints.NORTH;
		gbc_currentTextSetLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_currentTextSetLabel.insets = new Insets(0, 0, 5, 5);
		gbc_currentTextSetLabel.gridx = 1;
		gbc_currentTextSetLabel.gridy = 1;
		frame.getContentPane().add(currentTextSetLabel, gbc_currentTextSetLabel);
		
		selectedSetLabel = new JLabel();
		selectedSetLabel.setFont(new Font("Tahoma", Font.PLAIN, 16));
		selectedSetLabel.setText("<html><b>Selected Set:</b></html>");
		GridBagConstraints gbc_selectedSetLabel = new GridBagConstraints();
		gbc_selectedSetLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_selectedSetLabel.anchor = GridBagConstraints.NORTH;
		gbc_selectedSetLabel.insets = new Insets(0, 0, 5, 5);
		gbc_selectedSetLabel.gridx = 3;
		gbc_selectedSetLabel.gridy = 1;
		frame.getContentPane().add(selectedSetLabel, gbc_selectedSetLabel);
		
		textsAvailableLabel = new JLabel();
		textsAvailableLabel.setText("<html><b>All Text Sets:</b>  (multiple selections possible)</html>");
		GridBagConstraints gbc_textsAvailableLabel = new GridBagConstraints();
		gbc_textsAvailableLabel.anchor = GridBagConstraints.NORTH;
		gbc_textsAvailableLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_textsAvailableLabel.insets = new Insets(0, 0, 5, 0);
		gbc_textsAvailableLabel.gridx = 5;
		gbc_textsAvailableLabel.gridy = 1;
		frame.getContentPane().add(textsAvailableLabel, gbc_textsAvailableLabel);
		
		textsIncludedScrollPane = new JScrollPane();
		textsIncludedScrollPane.setFocusable(false);
		textsIncluded = new JTable();
		textsIncluded.setRowHeight(20);
		// Rows cannot be picked in either text table, because the buttons act on the whole merged
		// set and not on single texts.
		textsIncluded.setRowSelectionAllowed(false);
		textsIncluded.setModel(includedTextsTableModel);
		textsIncludedScrollPane.setViewportView(textsIncluded);
		GridBagConstraints gbc_textsIncludedScrollPane = new GridBagConstraints();
		gbc_textsIncludedScrollPane.fill = GridBagConstraints.BOTH;
		gbc_textsIncludedScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_textsIncludedScrollPane.gridheight = 2;
		gbc_textsIncludedScrollPane.gridx = 1;
		gbc_textsIncludedScrollPane.gridy = 2;
		frame.getContentPane().add(textsIncludedScrollPane, gbc_textsIncludedScrollPane);
		
		textsAvailableScrollPane = new JScrollPane();
		textsAvailableScrollPane.setFocusable(false);
		textsAvailableScrollPane.setFont(new Font("Tahoma", Font.PLAIN, 18));
		textsAvailable = new JTable();
		textsAvailable.setRowSelectionAllowed(false);
		textsAvailable.setRowHeight(20);
		// The renderer applies to every column whose class resolves to Object. It reads the
		// working copy at each repaint, so firing a data change recolours the cells.
		textsAvailable.setDefaultRenderer(Object.class, new MyTextsRenderer());
		
		textsAvailable.setModel(availableTextsTableModel);
		
		addText_Button = new JButton();
		addText_Button.setFont(new Font("Microsoft Sans Serif", Font.BOLD, 16));
		// This button adds to the left table, which is why its arrow points left.
		addText_Button.setText("<");
		addText_Button.setToolTipText("Add the selected text(s) to the text set.");
		addText_Button.setEnabled(false);
		addText_Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addTextActionPerformed(evt);
			}
		});
		GridBagConstraints gbc_addText_Button = new GridBagConstraints();
		gbc_addText_Button.anchor = GridBagConstraints.SOUTH;
		gbc_addText_Button.fill = GridBagConstraints.HORIZONTAL;
		gbc_addText_Button.insets = new Insets(0, 0, 5, 5);
		gbc_addText_Button.gridx = 2;
		gbc_addText_Button.gridy = 2;
		frame.getContentPane().add(addText_Button, gbc_addText_Button);
		textsAvailableScrollPane.setViewportView(textsAvailable);
		GridBagConstraints gbc_textsAvailableScrollPane = new GridBagConstraints();
		gbc_textsAvailableScrollPane.fill = GridBagConstraints.BOTH;
		gbc_textsAvailableScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_textsAvailableScrollPane.gridheight = 2;
		gbc_textsAvailableScrollPane.gridx = 3;
		gbc_textsAvailableScrollPane.gridy = 2;
		frame.getContentPane().add(textsAvailableScrollPane, gbc_textsAvailableScrollPane);
		
		textSetsAvailableScrollPane = new JScrollPane();
		textSetsAvailable = new JTable();
		
		textSetsAvailable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Events sent while a drag or click is still in progress are skipped, so the sets are
		// merged once for each finished selection change.
		textSetsAvailable.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
		{
			public void valueChanged(final ListSelectionEvent e) 
			{
				if(!e.getValueIsAdjusting())
				{
				refreshTextSetDetailsDisplay();
				}
			}
		});
		
		// The listener is registered first, but it only fires on later selection changes.
		textSetsAvailable.setModel(textSetTableModel);
		textSetsAvailableScrollPane.setViewportView(textSetsAvailable);
		GridBagConstraints gbc_textSetsAvailableScrollPane = new GridBagConstraints();
		gbc_textSetsAvailableScrollPane.fill = GridBagConstraints.BOTH;
		gbc_textSetsAvailableScrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_textSetsAvailableScrollPane.gridheight = 2;
		gbc_textSetsAvailableScrollPane.gridx = 5;
		gbc_textSetsAvailableScrollPane.gridy = 2;
		frame.getContentPane().add(textSetsAvailableScrollPane, gbc_textSetsAvailableScrollPane);
		
		removeText_Button = new JButton();
		removeText_Button.setFont(new Font("Microsoft Sans Serif", Font.BOLD, 16));
		// This button removes from the left table, so its arrow points away from it.
		removeText_Button.setText(">");
		removeText_Button.setToolTipText("Remove the selected text(s) from the text set.");
		removeText_Button.setEnabled(false);
		removeText_Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeTextActionPerformed(evt);
			}
		});
		GridBagConstraints gbc_removeText_Button = new GridBagConstraints();
		gbc_removeText_Button.anchor = GridBagConstraints.NORTH;
		gbc_removeText_Button.fill = GridBagConstraints.HORIZONTAL;
		gbc_removeText_Button.insets = new Insets(0, 0, 5, 5);
		gbc_removeText_Button.gridx = 2;
		gbc_removeText_Button.gridy = 3;
		frame.getContentPane().add(removeText_Button, gbc_removeText_Button);
		
		btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				cancelActionPerformed(e);
			}
		});
		
		// postInitialise overwrites this placeholder text, and so does each later call to
		// refreshChangesLabels.
		currentChangesLabel = new JLabel("Changes: <none>");
		GridBagConstraints gbc_currentChangesLabel = new GridBagConstraints();
		gbc_currentChangesLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_currentChangesLabel.anchor = GridBagConstraints.NORTH;
		gbc_currentChangesLabel.insets = new Insets(0, 0, 5, 5);
		gbc_currentChangesLabel.gridx = 1;
		gbc_currentChangesLabel.gridy = 4;
		frame.getContentPane().add(currentChangesLabel, gbc_currentChangesLabel);
		
		selectedChangesLabel = new JLabel("Changes:");
		GridBagConstraints gbc_selectedChangesLabel = new GridBagConstraints();
		gbc_selectedChangesLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_selectedChangesLabel.anchor = GridBagConstraints.NORTH;
		gbc_selectedChangesLabel.insets = new Insets(0, 0, 5, 5);
		gbc_selectedChangesLabel.gridx = 3;
		gbc_selectedChangesLabel.gridy = 4;
		frame.getContentPane().add(selectedChangesLabel, gbc_selectedChangesLabel);
		
		// This is a placeholder until refreshChangesLabels writes the real text and word counts.
		currentSetInfo_Label = new JLabel("Text Count:        Word Count:");
		GridBagConstraints gbc_currentSetInfo_Label = new GridBagConstraints();
		gbc_currentSetInfo_Label.anchor = GridBagConstraints.NORTH;
		gbc_currentSetInfo_Label.fill = GridBagConstraints.HORIZONTAL;
		gbc_currentSetInfo_Label.insets = new Insets(0, 0, 5, 5);
		gbc_currentSetInfo_Label.gridx = 1;
		gbc_currentSetInfo_Label.gridy = 5;
		frame.getContentPane().add(currentSetInfo_Label, gbc_currentSetInfo_Label);
		btnCancel.setBackground(new Color(240, 128, 128));
		GridBagConstraints gbc_btnCancel = new GridBagConstraints();
		gbc_btnCancel.anchor = GridBagConstraints.WEST;
		gbc_btnCancel.fill = GridBagConstraints.VERTICAL;
		gbc_btnCancel.insets = new Insets(0, 0, 0, 5);
		gbc_btnCancel.gridx = 1;
		gbc_btnCancel.gridy = 6;
		frame.getContentPane().add(btnCancel, gbc_btnCancel);
		
		saveAsNewButton = new Button("Save as NEW Set");
		saveAsNewButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				saveNewActionPerformed(e);
			}
		});
		// Size, minimum size and preferred size are all set to the same value so GridBagLayout
		// keeps the button at 200 by 30.
		saveAsNewButton.setSize(new Dimension(200, 30));
		saveAsNewButton.setMinimumSize(new Dimension(200, 30));
		saveAsNewButton.setPreferredSize(new Dimension(200, 30));
		GridBagConstraints gbc_saveAsNewButton = new GridBagConstraints();
		gbc_saveAsNewButton.anchor = GridBagConstraints.WEST;
		gbc_saveAsNewButton.insets = new Insets(0, 0, 5, 5);
		gbc_saveAsNewButton.gridx = 3;
		gbc_saveAsNewButton.gridy = 5;
		frame.getContentPane().add(saveAsNewButton, gbc_saveAsNewButton);
		
		instructionsLabel = new JLabel("<html>Select a Text Set from the right table. " +
				"Changes from the current Text Set are display as <FONT COLOR=GREEN>GREEN</FONT> for new Texts, " +
				"and <FONT COLOR=RED>RED</FONT> for existing Texts.<BR />" +
				"Pressing \"<b>&lt;</b>\" will add <FONT COLOR=GREEN>GREEN</FONT> Texts to the current set, \"<b>&gt;</b>\" " +
				"will remove <FONT COLOR=RED>RED</FONT> Texts.</html>");
		GridBagConstraints gbc_instructionsLabel = new GridBagConstraints();
		gbc_instructionsLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_instructionsLabel.gridwidth = 2;
		gbc_instructionsLabel.gridheight = 3;
		gbc_instructionsLabel.gridx = 4;
		gbc_instructionsLabel.gridy = 4;
		frame.getContentPane().add(instructionsLabel, gbc_instructionsLabel);
		
		saveAsCurrentButton = new Button("Save as CURRENT Set");
		saveAsCurrentButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				saveCurrentActionPerformed(e);
			}
		});
		saveAsCurrentButton.setSize(new Dimension(200, 30));
		saveAsCurrentButton.setMinimumSize(new Dimension(200, 30));
		saveAsCurrentButton.setPreferredSize(new Dimension(200, 30));
		GridBagConstraints gbc_saveAsCurrentButton = new GridBagConstraints();
		gbc_saveAsCurrentButton.anchor = GridBagConstraints.WEST;
		gbc_saveAsCurrentButton.insets = new Insets(0, 0, 0, 5);
		gbc_saveAsCurrentButton.gridx = 3;
		gbc_saveAsCurrentButton.gridy = 6;
		frame.getContentPane().add(saveAsCurrentButton, gbc_saveAsCurrentButton);
	}
	
	private void removeTextActionPerformed(ActionEvent evt) 
	{
		try
		{
			// Every text in the merged set that is also in the working copy is removed. For
			// example, with copy {A,B,C} and selection {B,D}, the result is {A,C}.
			for(Text t: textSet_Selected)
			{
				if(textSet.contains(t))
				{
					textSet.remove(t);
				}
			}
			// Both tables are refreshed: the left one because its contents changed, and the right
			// one so its cells are recoloured against the new copy.
			includedTextsTableModel.fireTableDataChanged();
			availableTextsTableModel.fireTableDataChanged();
			refreshChangesLabels();
		}
		catch(Exception e)
		{
			HandleError.report(e);
		}
	}
	private void addTextActionPerformed(ActionEvent evt) 
	{
		try
		{
			// Texts already in the working copy are skipped, so this path never adds a duplicate.
			// For example, with copy {A,C} and selection {B,C}, the result is {A,C,B}.
			for(Text t: textSet_Selected)
			{
				if(textSet.contains(t))
				{
					continue;
				}
				textSet.add(t);
			}
			// After an add, every text in the merged set is in the copy, so the whole right table
			// repaints red.
			includedTextsTableModel.fireTableDataChanged();
			availableTextsTableModel.fireTableDataChanged();
			refreshChangesLabels();
		}
		catch(Exception e)
		{
			HandleError.report(e);
		}
	}
	private void cancelActionPerformed(ActionEvent evt) 
	{
		// Closing throws away the working copy. Nothing in this class has written to the original
		// set or to main's list at that point.
		frame.dispose();
	}
	private void saveCurrentActionPerformed(ActionEvent evt) 
	{
		// The set that was opened is found by identity, since several sets can share a title.
		int num = 0;
		// The set is matched by reference, not by equality. The loop stops at the first list entry
		// that is the very object that was opened.
		while(main.getTextSets().get(num) != textSet_Original)
			num++;
		// The working copy takes the original's index in main's list, and the set panel is then
		// refreshed through its static method.
		main.updateTextSet(num, textSet);
		TextSetsPanel.updateSets();
		frame.dispose();
	}
	private void saveNewActionPerformed(ActionEvent evt) 
	{
		// The copy gets a fixed title and is added as one more set, while the original stays in
		// main's list as it was.
		textSet.setTitle("New Text Set");
		TextSetsPanel.addTextSet(textSet);
		frame.dispose();
	}
	private final void refreshChangesLabels()
	{
		//---------------------- SELECTED ----------------------------------
		counter_selected_match = 0;
		counter_selected_new = 0;
		// Before any selection, textSet_Selected is still null. The selected-side counters then
		// stay 0 and the selected-set label keeps its previous text.
		if(textSet_Selected != null)
		{
			for(Text t: textSet_Selected)
			{
				// Each text in the merged set counts as MATCHING if the working copy holds it and
				// NEW otherwise. For example, selection {B,D} against copy {A,B} gives 1 NEW and 1
				// MATCHING.
				if(textSet.contains(t))
					counter_selected_match++;
				else
					counter_selected_new++;
			}
			// The label is chosen by how many table rows are selected, not by the contents of
			// textSet_Selected.
			int selectionCount = textSetsAvailable.getSelectedRowCount();
			if(selectionCount > 1)
			{
				// With two or more rows selected, the merged clone still carries the first set's
				// title, so only the number of sets is shown.
				selectedSetLabel.setText("<html><b>Selected Set:</b> " +
						"[Multiple Sets] ("+selectionCount+")</html>");
			}
			else if(selectionCount == 1)
			{
				selectedSetLabel.setText("<html><b>Selected Set:</b> " +
						textSet_Selected.getTitle()+"</html>");
			}
			else
			{
				// This case is reached after the selection is cleared, when textSet_Selected is
				// the untitled empty set and not null.
				selectedSetLabel.setText("<html><b>Selected Set:</b></html>");				
			}
		}
		String lstr = "<html>Changes: ";
		lstr += counter_selected_new+" <FONT COLOR=GREEN>NEW</FONT>";
		lstr += "<b> | </b>";
		lstr += counter_selected_match+" <FONT COLOR=RED>MATCHING</FONT>";
		lstr += "</html>";
		selectedChangesLabel.setText(lstr);	
		
		
		
		//---------------------- CURRENT TEXT SET ----------------------------------
		counter_current_new = 0;
		counter_current_removed = 0;
		int matching = 0;
		// REMOVED is the original's size minus the number of working-copy texts the original still
		// holds. For example, original {A,B,C} and copy {A,C,D} give matching 2, new 1 and removed
		// 3 - 2 = 1.
		int total = textSet_Original.size();
		for(Text t: textSet)
		{
			if(textSet_Original.contains(t))
				matching++;
			else
				counter_current_new++;
		}
		counter_current_removed = total - matching;

		String lstr2 = "<html>Changes: ";
		lstr2 += counter_current_new+" <FONT COLOR=GREEN>NEW</FONT>";
		lstr2 += "<b> | </b>";
		lstr2 += counter_current_removed+" <FONT COLOR=RED>REMOVED</FONT>";
		lstr2 += "</html>";
		currentChangesLabel.setText(lstr2);
		
		//-----------------------------------------------------------------------------------
		currentSetInfo_Label.setText("Text Count: "+textSet.size()+"         Word Count: "+textSet.getNumberOfWords());
	}
	
	//	----------------------------------------------------------------------------------------------------------
	//	Colours each text red if it is already in the current set, green otherwise.
	class MyTextsRenderer implements TableCellRenderer 
	{
		/**
		 * A fresh text field is built for every cell painted. The row number indexes the model's
		 * list directly, so the table's rows must match the list order one for one. A text already
		 * in the working copy is painted red, and any other text green.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{

			
	        JTextField editor = new JTextField();

	        TextTableModel tm = (TextTableModel) table.getModel();
			final Text text = tm.getTexts().get(row); 

			boolean exists = textSet.contains(text);
			
			if(exists)
				editor.setBackground(redColor);
			else
				editor.setBackground(greenColor);
			
			
	        if (value != null) 
	        {
	        	editor.setText(value.toString());
	        }
	        
	        
			return editor;
		}
		
	}
}
