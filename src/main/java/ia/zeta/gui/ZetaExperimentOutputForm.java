package ia.zeta.gui;

import ia.bo.HandleError;
import ia.bo.TextSet;
import ia.bo.TextSetWordFrequencyCollector;
import ia.zeta.bo.ZetaParameters;
import ia.zeta.bo.ZetaWordScore;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;

/**
 * Form for displaying the results of a Zeta Experiment
 */
public class ZetaExperimentOutputForm extends JFrame {

	private static final long serialVersionUID = 1L;

	/** Tabbed Pane with results displays as its tabs */
	private JTabbedPane zetaExperimentOutputTabbedPane;

	private Map<String,TableModel> resultPages;
	
	/**
	 * Creates new form ZetaExperimentOutputForm
	 * 
	 * @param zetaParameters
	 * @param textReaders
	 * @param testTextReaders
	 * @param zetaWords
	 * @param zetaWordScores
	 */
	public ZetaExperimentOutputForm(ZetaParameters zetaParameters,
			Map<TextSet, TextSetWordFrequencyCollector> textReaders,
			Map<TextSet, TextSetWordFrequencyCollector> testTextReaders, List<String> zetaWords,
			List<ZetaWordScore> zetaWordScores) {
		super("Zeta Experiment Output");
		initComponents();

		try {
			// If this fails, the error is reported and the form still opens with the tabs added up
			// to that point.
			postInitialise(zetaParameters, textReaders, testTextReaders, zetaWords, zetaWordScores);
		} catch (Exception e) {
			HandleError.report(e);
		}
	}

	/**
	 * This method is called from within the constructor to initialise the form.
	 */
	private void initComponents() {
		zetaExperimentOutputTabbedPane = new JTabbedPane();

		getContentPane().setLayout(null);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// The content uses absolute bounds, so the size stays fixed.
		setResizable(false);
		zetaExperimentOutputTabbedPane.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
		getContentPane().add(zetaExperimentOutputTabbedPane);
		zetaExperimentOutputTabbedPane.setBounds(0, 0, 690, 520);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame. For example, a 1920x1080 screen gives x = 610, y = 265.
		setBounds((screenSize.width - 700) / 2, (screenSize.height - 550) / 2, 700, 550);
	}

	/**
	 * Adds tabbed pane components for all the requested presentations of the
	 * results of a Zeta Experiment
	 * 
	 * @param zetaParameters
	 * @param textReaders
	 * @param testTextReaders
	 * @param zetaWords
	 * @param zetaWordScores
	 */
	private final void postInitialise(ZetaParameters zetaParameters,
			Map<TextSet, TextSetWordFrequencyCollector> textReaders,
			Map<TextSet, TextSetWordFrequencyCollector> testTextReaders, List<String> zetaWords,
			List<ZetaWordScore> zetaWordScores) {
		
		// Keys are sorted by title, so this order is not the tab order. A duplicate title replaces
		// the earlier model, though both tabs stay.
		resultPages = new TreeMap<>();		
		// Add a page for the zeta parameters of the experiment
		ZetaParametersOutputPanel zetaParametersOutputPanel = new ZetaParametersOutputPanel(this, zetaParameters);
		zetaExperimentOutputTabbedPane.add("Zeta Parameters", zetaParametersOutputPanel);
		resultPages.put("Zeta Parameters", zetaParametersOutputPanel.getTableModel());
		
		// Always null here; the text set panels receive null for it.
		Set<String> ambiguousWords = null;
		// Add a page for the zeta experiment summary
		ZetaExperimentFrequencySummaryPanel summaryPanel = new ZetaExperimentFrequencySummaryPanel(this, textReaders,
				testTextReaders, zetaWords, zetaWordScores);
		zetaExperimentOutputTabbedPane.add("Zeta Experiment Summary", summaryPanel);
		// The summary tab is shown first, not the parameters tab.
		zetaExperimentOutputTabbedPane.setSelectedComponent(summaryPanel);
		resultPages.put("Zeta Experiment Summary", summaryPanel.getTableModel());
		

		
		// Add a page for each training text set
		for (TextSet textSet : textReaders.keySet()) {
			TextSetWordFrequencyCollector textSetReader = textReaders.get(textSet);
			ZetaExperimentTextSetPanel zetaExperimentTextSetPanel = new ZetaExperimentTextSetPanel(this, textSetReader,
					zetaWords, zetaWordScores, ambiguousWords);
			zetaExperimentOutputTabbedPane.add(textSet.getTitle(), zetaExperimentTextSetPanel);
			resultPages.put(textSet.getTitle(), zetaExperimentTextSetPanel.getTableModel());
			// A modal warning during construction, once for each empty set.
			if (textSetReader.getSegmentsNumberOfWords() == 0) {
				JOptionPane.showMessageDialog(this, "Warning: Text set '" + textSet.getTitle() + "' is empty!",
						"Text Set is empty", JOptionPane.WARNING_MESSAGE);
			}
		}

		// Add a page for each testing text set
		for (TextSet textSet : testTextReaders.keySet()) {
			TextSetWordFrequencyCollector textSetReader = testTextReaders.get(textSet);
			ZetaExperimentTextSetPanel zetaExperimentTextSetPanel = new ZetaExperimentTextSetPanel(this, textSetReader,
					zetaWords, zetaWordScores, ambiguousWords);
			// The " (Test)" suffix keeps test pages apart from training sets that share a title.
			zetaExperimentOutputTabbedPane.add(textSet.getTitle() + " (Test)", zetaExperimentTextSetPanel);
			resultPages.put(textSet.getTitle() + " (Test)", zetaExperimentTextSetPanel.getTableModel());
			if (textSetReader.getSegmentsNumberOfWords() == 0) {
				JOptionPane.showMessageDialog(this, "Warning: Text set '" + textSet.getTitle() + " (Test)' is empty!",
						"Text Set is empty", JOptionPane.WARNING_MESSAGE);
			}
		}
	}
	
	public Map<String,TableModel> getResultPages(){
		// Returns the form's own map, so callers see and can change it.
		return resultPages;
		
	}

}
