package ia.gui;

import ia.bo.CsvExport;
import ia.bo.ExcelExport;
import ia.bo.HandleError;
import ia.bo.TextOutputOptions;
import ia.bo.TextWordFrequencySegment;
import ia.bo.entropy.Entropy;
import ia.gui.entropy.EntropyOutputPanel;
import ia.j.speech.SpeechCountPanel;
import ia.pca.PCA;
import ia.pca.PCAHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;

import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;

/**
 * GUI form for displaying the result values for the different segments of the text.
 */
public class TextSegmentWordsOutputForm extends JFrame {
	
	private static final long serialVersionUID = 1L;


	TextSegmentWordsOutputPanel textReaderOutputPanel;
	EntropyOutputPanel entropyOutputTablePanel;
	EntropyOutputPanel entropyOutputColumnPanel;
	EntropyOutputPanel weightedEntropyOutputTablePanel;
	EntropyOutputPanel weightedEntropyOutputColumnPanel;
	SpeechCountPanel speechCountPanel;

	// GUI fields
	private JTabbedPane textReaderOutputFormTabbedPane;
	private final SegmentEndingsOutputPanel segmentEndings;

	/**
	 * Creates the output form with the entropy results for a text, which must be
	 * segmented before calling
	 * 
	 * @param textTitle The title of the text being analysed
	 * @param segments the result values for each segment to display
	 * @param allWords the word types which are included in this printout
	 * @param outputOptions which values to export
	 * @param entropy the Shannon entropy values for this text
	 * @param weightedEntropy the weighted entropy values for this text
	 */
	TextSegmentWordsOutputForm(String textTitle, java.util.List<TextWordFrequencySegment> segments, Set<String> allWords, TextOutputOptions outputOptions, Entropy entropy, Entropy weightedEntropy) {
		super("Text segment outputs for " + textTitle);
		textReaderOutputPanel = new TextSegmentWordsOutputPanel(this,  segments, allWords, outputOptions);
		entropyOutputColumnPanel = new EntropyOutputPanel(this, entropy, true, outputOptions);
		entropyOutputTablePanel = new EntropyOutputPanel(this, entropy, false, outputOptions);
		weightedEntropyOutputColumnPanel = new EntropyOutputPanel(this, weightedEntropy, true, outputOptions);
		weightedEntropyOutputTablePanel = new EntropyOutputPanel(this, weightedEntropy, false, outputOptions);
		// check here that the putative ExtraTextData.count... is nonempty
		if (ExtraTextData.countSpeeches) {
			if (ExtraTextData.countSpeech.isEmpty()) {ExtraTextData.countSpeeches=false;} else{
			speechCountPanel = new SpeechCountPanel(outputOptions);}
		}
		this.segmentEndings = new SegmentEndingsOutputPanel(segments);
		initComponents();
	}

	/** Builds the tabbed pane with all output panels and sizes the window */
	private void initComponents() {

		textReaderOutputFormTabbedPane = new JTabbedPane();

		// Closing disposes only this form, not the application.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		textReaderOutputFormTabbedPane.add("Text Output", textReaderOutputPanel);
		textReaderOutputFormTabbedPane.add("Shannon Entropy Column", entropyOutputColumnPanel);
		textReaderOutputFormTabbedPane.add("Shannon Entropy Table", entropyOutputTablePanel);
		textReaderOutputFormTabbedPane.add("Weighted Entropy Column", weightedEntropyOutputColumnPanel);
		textReaderOutputFormTabbedPane.add("Weighted Entropy Table", weightedEntropyOutputTablePanel);
		// adding the segment endings pages
		textReaderOutputFormTabbedPane.add("Segment Endings", segmentEndings);

		if (ExtraTextData.countSpeeches){textReaderOutputFormTabbedPane.add("Speaker Summary", speechCountPanel);}

		getContentPane().setLayout(new BorderLayout(0, 0));

		getContentPane().add(textReaderOutputFormTabbedPane);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		
		// Centres a 700x580 window; on a 1920x1080 screen the origin is (610, 250).
		setBounds((screenSize.width - 700) / 2, (screenSize.height - 580) / 2, 700, 580);


		// Widening after centring leaves the window 100 pixels right of centre.
		setSize(getWidth() + 200, getHeight());
	}

	/**
	 * This method does the actual export of all data from the tables to an .xls
	 * file
	 * 
	 * @param evt the triggering event
	 */
	public void exportToExcelActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// TreeMap iterates keys alphabetically, so pages follow name order, not tab order;
			// duplicate names would overwrite each other.
			Map<String, TableModel> pages = new TreeMap<String, TableModel>();
			pages.put("Text Output", textReaderOutputPanel.getTableModel());
			pages.put("Shannon Entropy Column", entropyOutputColumnPanel.getTableModel());
			pages.put("Shannon Entropy Table", entropyOutputTablePanel.getTableModel());
			pages.put("Weighted Entropy Column", weightedEntropyOutputColumnPanel.getTableModel());
			pages.put("Weighted Entropy Table", weightedEntropyOutputTablePanel.getTableModel());
			if (ExtraTextData.countSpeeches) {
				// This relies on speechCountPanel having been created, which the constructor
				// guarantees whenever the flag is still true.
				pages.put("Speeches - All", speechCountPanel.getTableModel(0));
				pages.put("Speeches - Overview", speechCountPanel.getTableModel(1));
			}
			ExcelExport.export(this, pages);
		} catch (Exception e) {
			HandleError.report(e);
		}
	}

	/**
	 * This method does the actual export of the text output table to a .csv
	 * file
	 * 
	 * @param evt the triggering event
	 */
	public void exportToCsvActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final TextSegmentWordsOutputForm frame = this;
			final CsvExportDialogue dialogueBox = new CsvExportDialogue();
			dialogueBox.setVisible(true);
			dialogueBox.pack();
			dialogueBox.setLocationRelativeTo(null);
			// One listener handles both chooser buttons. After an IOException the dialogue stays
			// open so another file can be chosen.
			dialogueBox.setChooserActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent csvEvent) {

					if (csvEvent.getActionCommand().equals(JFileChooser.CANCEL_SELECTION)) {
						dialogueBox.setVisible(false);
						dialogueBox.dispose();
					}

					if (csvEvent.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
						try {

							CsvExport.export(dialogueBox.getSelectedFile(), 
											 dialogueBox.getExportSummarySelected(),
											 textReaderOutputPanel.getTableModel());

							dialogueBox.setVisible(false);
							dialogueBox.dispose();
						} catch (IOException ioe) {
							JOptionPane.showMessageDialog(frame,
									"Error when writing CSV file \n" + dialogueBox.getSelectedFile().toString(),
									"Error when writing CSV", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			});
		} catch (Exception e) {
			HandleError.report(e);
		}
	}

	/**
	 * This method calls PCAhelper to do the Principal Component Analysis
	 * 
	 * 
	 * @param evt the triggering event
	 */
	public void PCAActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// The cast assumes the panel's model is this type; otherwise the ClassCastException is
			// passed to HandleError.
			TextSegmentWordFrequencyOutputTableModel tableData = (TextSegmentWordFrequencyOutputTableModel) textReaderOutputPanel.getTableModel();

			// get the data from the current segments
			PCAHelper pcaHelper = new PCAHelper();
			pcaHelper.initdata(tableData.usersWordList,tableData.segments);

			RealMatrix rawdata = pcaHelper.GetRawMatrix();
			// Keeps two components and uses the correlation matrix, so each variable is scaled to
			// unit variance before the components are found.
			PCA pca = new PCA(rawdata, PCA.CovarianceType.CORRELATION, 2);
			RealMatrix pcaprocessed = pca.getTransformedData();
			RealVector pcav = pca.getVariance();
			pcaHelper.ShowPlot(pcaprocessed, pcav);
		} catch (Exception e) {
			HandleError.report(e);
		}
	}
}
