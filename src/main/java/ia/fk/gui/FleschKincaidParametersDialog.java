/*
 * A Swing dialog gathers the inputs for a Flesch-Kincaid run and launches it when Go is pressed.
 * The constructor places a reference-text panel across the top, segmentation and filter panels
 * side by side below it, and show-working and output boxes at the bottom. It also locks the input
 * type to a text set. actionPerformed builds text reader parameters from the panels and adds a
 * word filter that depends on the chosen filter type. It then runs the experiment on the first
 * selected text set and opens an output form with the scores, plus the counts when Show Working is
 * ticked.
 */
package ia.fk.gui;

import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.TextContentItem;
import ia.bo.TextReaderParameters;
import ia.bo.entropy.FilterType;
import ia.bo.event.WhitelistFilterSpecification;
import ia.fk.bo.FleschKincaidExperiment;
import ia.fk.bo.FleschKincaidParameters;
import ia.gui.GenericExperimentParametersDialog;
import ia.gui.MainForm;
import ia.gui.entropy.FilterOptionsPanel;
import ia.gui.entropy.InputPanel;
import ia.gui.entropy.SegmentationParametersPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FleschKincaidParametersDialog extends JDialog implements ActionListener, GenericExperimentParametersDialog
{
    /**
     * JDialog is Serializable, so a fixed version id is declared.
     */
    private static final long serialVersionUID = 1L;
    private final FilterOptionsPanel filterOptionsPanel;
    private final JButton goButton;
    private final JCheckBox showWorking;
    private final InputPanel inputPanel;
    private final SegmentationParametersPanel textReaderParametersPanel;
    
    public FleschKincaidParametersDialog(final MainForm mainform, final boolean modal, final Main main)
    {
        super(mainform, "Enter Parameters For Flesch-Kincaid Experiment", modal);
        
        final Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Centres a 632 x 702 window: on a 1920 x 1080 screen the origin is ((1920 - 632) / 2,
        // (1080 - 702) / 2) = (644, 189).
        setBounds((dimension.width - 632) / 2, (dimension.height - 702) / 2, 632, 702);
        
        final GridBagLayout gridBagLayout = new GridBagLayout();
        // Two 310-pixel columns and four rows, with the usual trailing 0 and Double.MIN_VALUE
        // slots of GridBagLayout. Only the first row has vertical weight, so extra height goes to
        // the text panel.
        gridBagLayout.columnWidths = new int[] {
            310, 310, 0
        };
        gridBagLayout.rowHeights = new int[] {
            330, 230, 90, 90, 0
        };
        gridBagLayout.columnWeights = new double[] {
            1.0, 1.0, Double.MIN_VALUE
        };
        gridBagLayout.rowWeights = new double[] {
            1.0, 0.0, 0.0, Double.MIN_VALUE
        };
        
        getContentPane().setLayout(gridBagLayout);
        
        inputPanel = new InputPanel(this, main, false);
        
        // These absolute bounds hold because the panel's layout is set to null below.
        inputPanel.textSetListScrollPane.setBounds(15, 50, 595, 125);
        
        GridBagConstraints gbc_inputPanel = new GridBagConstraints();
        gbc_inputPanel.fill = GridBagConstraints.BOTH;
        gbc_inputPanel.insets = new Insets(0, 0, 5, 5);
        gbc_inputPanel.gridx = 0;
        gbc_inputPanel.gridy = 0;
        // Spans both columns of the top row.
        gbc_inputPanel.gridwidth = 2;

        getContentPane().add(inputPanel, gbc_inputPanel);
        
        inputPanel.setLayout(null);
        inputPanel.setBorder(BorderFactory.createTitledBorder("Reference Text"));
        
        // Punctuation without the sentence terminals is given to the segmentation panel as its
        // words to exclude, so the terminals remain for the experiment's sentence count.
        final Set<String> wordsToExclude = new HashSet<String>(TextContentItem.PUNCTUATION);
        
        wordsToExclude.removeAll(TextContentItem.SENTENCE_TERMINALS);
        textReaderParametersPanel = new SegmentationParametersPanel(true, false, wordsToExclude);
        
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
        
        final JPanel outputPanel = new JPanel();
        
        final GridBagConstraints gbc_outputPanel = new GridBagConstraints();
        
        gbc_outputPanel.fill = GridBagConstraints.BOTH;
        gbc_outputPanel.gridx = 1;
        gbc_outputPanel.gridy = 2;
        // Occupies the right column of both bottom rows, which leaves the left cell of the third
        // row empty.
        gbc_outputPanel.gridheight = 2;
        getContentPane().add(outputPanel, gbc_outputPanel);
        outputPanel.setBorder(BorderFactory.createTitledBorder("Output"));
        outputPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        goButton = new JButton();
        outputPanel.add(goButton);
        
        JPanel showWorkingPanel = new JPanel();
        
        GridBagConstraints gbc_showWorkingPanel = new GridBagConstraints();
        gbc_showWorkingPanel.fill = GridBagConstraints.BOTH;
        gbc_showWorkingPanel.gridx = 0;
        gbc_showWorkingPanel.gridy = 3;
        getContentPane().add(showWorkingPanel, gbc_showWorkingPanel);
        showWorkingPanel.setBorder(BorderFactory.createTitledBorder("Flesch Kincaid"));
        showWorkingPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

        // Starts cleared, so by default the output form receives only the two score maps.
        showWorking = new JCheckBox();
        showWorking.setSelected(false);
        showWorkingPanel.add(new JLabel("Show Working"));
        showWorkingPanel.add(showWorking);
        
        goButton.setText("Go");
        
        goButton.addActionListener(this);
        // Fixed to TextSet because actionPerformed reads the first selected text set.
        inputPanel.getInputTypeComboBox().setSelectedItem(InputPanel.TEXT_SET_LABEL);
        inputPanel.getInputTypeComboBox().setEnabled(false);
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionevent)
    {
        // The experiment runs synchronously on the event thread; the wait cursor stays for the
        // whole run and is restored in finally whether or not the run succeeds.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        try
        {
            final FilterType filterType = this.filterOptionsPanel.getFilterType();
            final Set<String> filterSet = this.filterOptionsPanel.getFilterSet();
            final FleschKincaidParameters fkParameters = new FleschKincaidParameters(true,true);
            final TextReaderParameters textReaderParameters = this.textReaderParametersPanel.getTextReaderParameters();
            
            // HiddenWords passes the HiddenWord type first and Word second with the chosen set,
            // and IncludeWords swaps the two types. Any other filter type adds no specification.
            if (filterType == FilterType.HiddenWords)
            {
                textReaderParameters.addMarkedWordsFilter(
                        new WhitelistFilterSpecification(
                                TextContentItem.TextContentItemType.HiddenWord,
                                TextContentItem.TextContentItemType.Word,
                                filterSet));
            }
            
            if (filterType == FilterType.IncludeWords)
            {
                textReaderParameters.addMarkedWordsFilter(
                        new WhitelistFilterSpecification(
                                TextContentItem.TextContentItemType.Word,
                                TextContentItem.TextContentItemType.HiddenWord,
                                filterSet));
            }
            
            // Only the first selected text set is used, whatever else is selected in the input
            // panel.
            final FleschKincaidExperiment calculator =
                    new FleschKincaidExperiment(
                            inputPanel.getTextSets().get(0),
                            fkParameters,
                            textReaderParameters);
            
            calculator.runExperiment();
            
            // Hidden only after the experiment succeeds, so on failure the dialog stays open for
            // another try.
            this.setVisible(false);
            
            // Without Show Working, the three count maps are passed as null.
            final FleschKincaidOutputForm outputform
                = showWorking.isSelected()
                ? new FleschKincaidOutputForm(calculator.getReadingEase(),
                        calculator.getGradeLevel(),
                        calculator.getNumberOfWords(),
                        calculator.getNumberOfSentences(),
                        calculator.getNumberOfSyllables())
            : new FleschKincaidOutputForm(calculator.getReadingEase(),
                    calculator.getGradeLevel(),
                    null,
                    null,
                    null);
            
            outputform.setVisible(true);
        }
        catch (Exception e)
        {
            HandleError.report(e);
        }
        finally
        {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }
    
    /**
     * @see ia.gui.GenericExperimentParametersDialog#getTextReaderParameters()
     */
    @Override
    public TextReaderParameters getTextReaderParameters() throws Exception
    {
        // Delegates to the segmentation panel, like the two accessors below.
        return textReaderParametersPanel.getTextReaderParameters();
    }
    

    
    /**
     * Passes the segmentation panel's setting through unchanged, as isPerWord does.
     */
    public boolean isLogNM() {
        return textReaderParametersPanel.isLogNM();
    }
    
    public boolean isPerWord() {
        return textReaderParametersPanel.isPerWord();
    }
}
