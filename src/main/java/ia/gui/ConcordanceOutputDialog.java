package ia.gui;

import ia.bo.HandleError;
import ia.bo.Text;
import ia.bo.TextContentItem;
import ia.bo.TextContentItemSource;
import ia.bo.TextReaderParameters;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import textreader.AntlrTextContentItemSourceFactory;

/**
 * Dialog showing the output from the concordancer: for each occurrence of a
 * search word, the words leading up to and including it, followed by the
 * words after it.
 * Different numbers of words may be included before and after.
 */
public class ConcordanceOutputDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Any exception raised while building the dialog or reading the text is reported through
	 * HandleError rather than propagated, and the dialog is then never shown.
	 */
	public ConcordanceOutputDialog(Text text, String searchText, int beforeValue, int afterValue) throws Exception {
		try {
			Dimension screenSize =
				Toolkit.getDefaultToolkit().getScreenSize();
			this.setBounds((screenSize.width-500)/2, (screenSize.height-400)/2, 500, 400);
			this.setTitle("Concordance Output");
			
			GridBagLayout gridBagLayout = new GridBagLayout();
			gridBagLayout.columnWidths = new int[]{0, 0};
			gridBagLayout.rowHeights = new int[]{0, 0};
			gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			this.getContentPane().setLayout(gridBagLayout);
			{
				JScrollPane scrollPane = new JScrollPane();
				GridBagConstraints gbc_scrollPane = new GridBagConstraints();
				gbc_scrollPane.fill = GridBagConstraints.BOTH;
				gbc_scrollPane.gridx = 0;
				gbc_scrollPane.gridy = 0;
				this.getContentPane().add(scrollPane, gbc_scrollPane);
				{
					JTable table = new JTable();
					scrollPane.setViewportView(table);
					
					// generate iterators and search to find the words
					TreeSet<String> tokens = new TreeSet<String>();
					// The search text is lowercased and split on single whitespace characters, and
					// the TreeSet drops duplicates. Each token is matched against words on its
					// own, so a phrase matches any of its words rather than the sequence.
					Collections.addAll(tokens, searchText.toLowerCase().split("\\s"));
					TextReaderParameters textReaderParameters = new TextReaderParameters(TextReaderParameters.TextSegmentationMethod.Text);
					TextContentItemSource textReader = AntlrTextContentItemSourceFactory.getAntlrTextReader(text, textReaderParameters);

					
					
					// list of searched word occurances
					ArrayList<ArrayList<String>> occurances = new ArrayList<ArrayList<String>>();
					// queue to track previous words
					LinkedList<String> preContext = new LinkedList<String>();
					// queue to track subsequent words
					LinkedList<TextContentItem> postContext = new LinkedList<TextContentItem>();
					TextContentItem textItem = null;
					// Items already read ahead as the after-context of a previous match are
					// drained first, so those words are still tested as matches and still enter
					// preContext.
					while (!postContext.isEmpty() || (textItem = textReader.readNextTextContentItem()) != null) {
						if (textItem == null) {
							textItem = postContext.removeFirst();
						}
						
						if (textItem.itemType == TextContentItem.TextContentItemType.Word) {
							preContext.addLast(textItem.word);
							// Holds at most beforeValue words, counting the match itself. With
							// beforeValue 3 the match and two earlier words are kept; with 0 even
							// the match is dropped.
							if (preContext.size() > beforeValue) {
								preContext.removeFirst();
							}
							
							// Loop for each search word/phrase. 
							for (String search: tokens) {
								if (textItem != null && textItem.word.equals(search)) {
									// Clearing this makes later tokens fail the null check, so one
									// word is counted once even if several tokens equal it.
									textItem = null;
									
									// Collect the number of words after
									int i = 0;
									LinkedList<TextContentItem> oldPostContext = postContext;
									postContext = new LinkedList<TextContentItem>();
									while (i < afterValue && (!oldPostContext.isEmpty() || (textItem = textReader.readNextTextContentItem()) != null)) {
										if (textItem == null) {
											textItem = oldPostContext.removeFirst();
										}
										
										postContext.addLast(textItem);
										if (textItem.itemType == TextContentItem.TextContentItemType.Word) {
											// Only words count toward afterValue. Other items stay
											// in postContext but are filtered out below.
											++i;
										}
										textItem = null;
									}
									
									// compile the data and add it to the ArrayList
									ArrayList<String> context = new ArrayList<String>();
									for (String preWord: preContext) {
										context.add(preWord);
									}
									for (TextContentItem postItem: postContext) {
										// only words are kept in the context
										if (postItem.itemType == TextContentItem.TextContentItemType.Word) {
											context.add(postItem.word);
										}
									}
									occurances.add(context);
								}
							}
						}
						// Reset so that the loop condition takes the next item from postContext or
						// from the reader.
						textItem = null;
					}
					
					table.setModel(new ConcordanceOutputTableModel(beforeValue, afterValue, occurances));
				}
			}
			
			this.setVisible(true);
		} catch (Exception e) {
			HandleError.report(e);
		}
	}

}
