/*
 * Shows a row of three buttons that each open a parameters dialog for one kind of experiment,
 * creating each dialog on first use and reusing it afterwards. Only the Zeta path does further
 * work after its dialog closes: if the user confirmed, it either runs one ZetaExperiment with the
 * chosen parameters, or, when validation is on, runs one experiment per validation round on random
 * subsets of the base and counter sets. Each run's results are shown in a
 * ZetaExperimentOutputForm, and its table pages are collected and handed to ExcelExport. The panel
 * shows a wait cursor for the whole run, and a finally block resets it whatever the outcome.
 */
package ia.gui;

import ia.bo.ExcelExport;
import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.TextSet;
import ia.fk.gui.FleschKincaidParametersDialog;
import ia.gui.entropy.DivergenceParametersDialog;
import ia.zeta.bo.TextSetWordCriteria;
import ia.zeta.bo.ZetaExperiment;
import ia.zeta.bo.ZetaParameters;
import ia.zeta.bo.ZetaPercentageSummaryTableModel;
import ia.zeta.gui.ZetaExperimentOutputForm;
import ia.zeta.gui.ZetaParametersDialog;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.TableModel;

public class ExperimentsPanel extends javax.swing.JPanel
    {
    private static final long serialVersionUID = 1L;
    
    /**
     * Passed on to each parameters dialog this panel builds; the panel itself calls nothing on it.
     */
    private final Main           main;
    /**
     * Used as the owner frame of every dialog opened from here.
     */
    private final MainForm       mainForm;
    
    /**
     * Each dialog is built lazily on the first click of its button and then kept, so later clicks
     * show the same instance again.
     */
    private DivergenceParametersDialog divergenceParametersDialog;
    private ZetaParametersDialog       zetaParametersDialog;
    private FleschKincaidParametersDialog fleschKincaidParametersDialog;
    
    private javax.swing.JButton newDivergenceExperiment;
    private javax.swing.JButton newZetaExperiment;
    private javax.swing.JButton newFleschKincaidExperiment;

    public ExperimentsPanel(MainForm parent, Main main)
        {
        mainForm = parent;
        this.main = main;
        initComponents();
        }
    private void initComponents()
        {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Three 146-pixel columns, then a trailing zero-width column whose Double.MIN_VALUE weight
        // takes almost none of the spare width.
        gridBagLayout.columnWidths = new int[] {146, 146, 146, 0};
        // Only row 0 holds components; rows 1 to 3 stay empty, but their weights of 1.0 let them
        // share the spare height with the button row.
        gridBagLayout.rowHeights = new int[] {10, 10, 137, 137, 0};
        gridBagLayout.columnWeights = new double[]{1.0, 1.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
        this.setLayout(gridBagLayout);
        newZetaExperiment = new javax.swing.JButton();
        newZetaExperiment.setText("Burrows' Zeta");
        newZetaExperiment.addActionListener(new java.awt.event.ActionListener()
            { @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                newZetaExperimentActionPerformed(evt);
                };
            });
        
        newDivergenceExperiment = new javax.swing.JButton();
        newDivergenceExperiment.setText("Divergence");
        newDivergenceExperiment.addActionListener(new java.awt.event.ActionListener()
            { @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                newDivergenceExperimentActionPerformed(evt);
                }
            });
        GridBagConstraints gbc_newDivergenceExperiment = new GridBagConstraints();
        // A 5-pixel right inset spaces the first two buttons; the third button, in the last
        // column, gets none.
        gbc_newDivergenceExperiment.insets = new Insets(0, 0, 0, 5);
        gbc_newDivergenceExperiment.gridx = 0;
        gbc_newDivergenceExperiment.gridy = 0;
        this.add(newDivergenceExperiment, gbc_newDivergenceExperiment);
        GridBagConstraints gbc_newZetaExperiment = new GridBagConstraints();
        gbc_newZetaExperiment.insets = new Insets(0, 0, 0, 5);
        gbc_newZetaExperiment.gridx = 1;
        gbc_newZetaExperiment.gridy = 0;
        this.add(newZetaExperiment, gbc_newZetaExperiment);
        
        newFleschKincaidExperiment = new javax.swing.JButton();
        newFleschKincaidExperiment.setText("Flesch Kincaid");
        newFleschKincaidExperiment.addActionListener(new java.awt.event.ActionListener()
            { @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                newFleschKincaidExperimentActionPerformed(evt);
                }
            });
        GridBagConstraints gbc_newFleschKincaidExperiment = new GridBagConstraints();
        gbc_newFleschKincaidExperiment.gridx = 2;
        gbc_newFleschKincaidExperiment.gridy = 0;
        this.add(newFleschKincaidExperiment, gbc_newFleschKincaidExperiment);
        }
    /**
     * Only shows the divergence dialog; nothing is read back from it here.
     */
    private void newDivergenceExperimentActionPerformed(java.awt.event.ActionEvent evt)
        {
        if (divergenceParametersDialog == null)
            {
            divergenceParametersDialog = new DivergenceParametersDialog(mainForm, true, main);
            }
        divergenceParametersDialog.setVisible(true);
        }
    /**
     * Shows the Zeta dialog and, if the user confirmed, runs one or more Zeta experiments and
     * exports their result tables; any exception on the way is passed to HandleError.report, not
     * thrown.
     */
    private void newZetaExperimentActionPerformed(java.awt.event.ActionEvent evt)
        {
        if (zetaParametersDialog == null)
            {
            zetaParametersDialog        = new ZetaParametersDialog(mainForm, true, main);
            }
        zetaParametersDialog.setVisible(true);
        // The flag is read as soon as setVisible returns, so this code relies on setVisible
        // blocking until the dialog is closed.
        if (zetaParametersDialog.isActionConfirmed())
            {
            try
                {
                // Set inside the try so that the finally block restores it whether the run
                // finishes, throws, or returns early when a criteria object is missing.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                ZetaParameters zetaParameters = zetaParametersDialog.getZetaParameters();
                //check if validation is required
                if (zetaParameters.isValidationEnabled())
                    {
                    //shorten titles
                    for (TextSet ts : zetaParameters.getTextSetWordCriteria().keySet())
                        {
                        // This changes the TextSet objects held by the parameters themselves,
                        // before any iteration; a 27-character title keeps only its first 19
                        // characters.
                        if(ts.getTitle().length() > 19)
                            ts.setTitle(ts.getTitle().substring(0,19));
                        }
                    
                    //Created once and filled across all iterations
                    Map<String, TableModel> resultPages = new TreeMap<String, TableModel>();
                    // One percentages table receives the results of every iteration, while each
                    // iteration also adds its own summary page; the TreeMap keeps page names in
                    // string order, so "Zeta Experiment Summary 10" sorts before "Zeta Experiment
                    // Summary 2".
                    ZetaPercentageSummaryTableModel percentagesSummaryTableModel = new ZetaPercentageSummaryTableModel();
                    resultPages.put("Percentages Summary", percentagesSummaryTableModel);
                    
                    TextSetWordCriteria baseCriteria = zetaParameters.getBaseCriteria();
                    TextSetWordCriteria counterCriteria = zetaParameters.getCounterCriteria();
                    // Without both criteria there is nothing to sample, so the handler returns
                    // without running or exporting anything; the finally block still resets the
                    // cursor.
                    if (baseCriteria == null || counterCriteria == null) return;
                    //Run each validation iteration
                    for (int i = 1; i <= zetaParameters.getNumberOfValidations(); i++)
                        {
                        //Get a new Map for TextSet, TextsetWordCriteria
                        //Copy all entries except base and counter
                        //Replace these for their random subsets
                        Map<TextSet, TextSetWordCriteria> subMap = new TreeMap<TextSet, TextSetWordCriteria>();
                        // The base entry is replaced by its random subsets marked as base, the
                        // counter entry by its random subsets marked as counter, and every other
                        // entry is copied as it is.
                        for(Map.Entry<TextSet, TextSetWordCriteria> entry : zetaParameters.getTextSetWordCriteria().entrySet())
                            {
                            // Entries are matched to the base and counter criteria by equals on
                            // the value, not by their TextSet key.
                            if (entry.getValue().equals(baseCriteria))
                                {
                                //NOTE - this doesn't add the texts used as counter texts in THIS iteration to a blacklist.
                                for(TextSetWordCriteria crit : baseCriteria.getRandomSubsets())
                                    {
                                    //rename for this iteration
                                    TextSet set = crit.getTextSet();
                                    set.setBase();
                                    // With i = 2, a subset titled "Plays" becomes "Plays-Iter 2";
                                    // subMap is a TreeMap, so its key order, and which keys count
                                    // as duplicates, follow TextSet's compareTo.
                                    set.setTitle(set.getTitle() + "-Iter " + Integer.toString(i));
                                    subMap.put(set, crit);
                                    }
                                }
                            else if (entry.getValue().equals(counterCriteria))
                                {
                                for(TextSetWordCriteria crit : counterCriteria.getRandomSubsets())
                                    {
                                    //rename for this iteration
                                    TextSet set = crit.getTextSet();
                                    set.setCounter();
                                    set.setTitle(set.getTitle() + "-Iter " + Integer.toString(i));
                                    subMap.put(set, crit);
                                    }
                                }
                            else
                                {
                                //Other trial texts/sets - pass on unchanged
                                subMap.put(entry.getKey(), entry.getValue());
                                }
                            }
                        //We now have the TextSet Map to pass to sub ZetaExperiment for this iteration
                        ZetaParameters subParams = zetaParameters.clone();
                        // Only the text-set map differs from the cloned parameters, so each
                        // iteration runs with the same settings on its own subsets.
                        subParams.setTextSetWordCriteria(subMap);
                        ZetaExperiment zetaExperiment = new ZetaExperiment(subParams);
                        zetaExperiment.runExperiment();
                        ZetaExperimentOutputForm zetaExperimentOutputForm =
                                new ZetaExperimentOutputForm(subParams,
                                                             zetaExperiment.getTextReaders(),
                                                             zetaExperiment.getTestSegments(),
                                                             zetaExperiment.getZetaWords(),
                                                             zetaExperiment.getZetaWordScores());
                        // Each iteration shows its own output form, so N validation rounds show N
                        // forms.
                        zetaExperimentOutputForm.setVisible(true);
                        //Extract the result pages of this iteration for export
                        Map<String,TableModel> iterResults = zetaExperimentOutputForm.getResultPages();
                        //The summary page is stored under a per-iteration name
                        TableModel summaryTM = iterResults.remove("Zeta Experiment Summary");
                        // The summary is removed from iterResults so that the putAll below cannot
                        // add it under the unnumbered name; if that page is absent, remove returns
                        // null and null is stored under the numbered key.
                        resultPages.put("Zeta Experiment Summary " + Integer.toString(i), summaryTM);
                        // Iteration i's readers, Zeta words and scores are added to the shared
                        // percentages table under key i.
                        percentagesSummaryTableModel.put(new Integer(i), zetaExperiment.getTextReaders(), zetaExperiment.getZetaWords(), zetaExperiment.getZetaWordScores());
                        //Grab everything else
                        resultPages.putAll(iterResults);
                        }//Done validation (all)
                    // Exported once after all iterations; because putAll replaces pages with
                    // repeated names, a name used by several iterations holds only the last one's
                    // table, and with zero or fewer validations the map holds only the percentages
                    // summary.
                    ExcelExport.export(this, resultPages);
                    }
                else
                    {
                    // NON - VALIDATION MODE   
                    ZetaExperiment zetaExperiment = new ZetaExperiment(zetaParameters);
                    // A single run with the parameters as confirmed, its pages exported exactly as
                    // the output form returns them.
                    zetaExperiment.runExperiment();
                    ZetaExperimentOutputForm zetaExperimentOutputForm
                              = new ZetaExperimentOutputForm(zetaParameters,
                                                             zetaExperiment.getTextReaders(),
                                                             zetaExperiment.getTestSegments(),
                                                             zetaExperiment.getZetaWords(),
                                                             zetaExperiment.getZetaWordScores());
                    zetaExperimentOutputForm.setVisible(true);
                    ExcelExport.export(this, zetaExperimentOutputForm.getResultPages());
                    }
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
        }
    /**
     * Like the divergence handler, this only shows the dialog.
     */
    private void newFleschKincaidExperimentActionPerformed(java.awt.event.ActionEvent evt)
        {
        if (fleschKincaidParametersDialog == null)
            {
            fleschKincaidParametersDialog = new FleschKincaidParametersDialog(mainForm, true, main);
            }
        fleschKincaidParametersDialog.setVisible(true);
        }
    }
