package ia.fk.gui;

import ia.bo.HandleError;
import ia.bo.TextWordFrequencySegment;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the reading ease and grade level of each segment, in segment order, with Select All, Copy
 * to Clipboard and Close. The word, sentence and syllable counts are shown only when their maps are
 * given.
 */
public class FleschKincaidOutputForm extends JFrame
{
    private static final long serialVersionUID = 1L;
    final JTable outputTable = new JTable();
    
    public FleschKincaidOutputForm(
            final Map<TextWordFrequencySegment, Double> readingEase,
            final Map<TextWordFrequencySegment, Double> gradeLevel,
            final Map<TextWordFrequencySegment, Integer> numberOfWords,
            final Map<TextWordFrequencySegment, Integer> numberOfSentences,
            final Map<TextWordFrequencySegment, Integer> numberOfSyllables)
    {
        super("Flesch-Kincaid Output");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        final boolean showWorking = numberOfWords != null;
        final DefaultTableModel tableModel = new DefaultTableModel();
        
        tableModel.setColumnIdentifiers(
                showWorking
                ? new String[] { "Segment", "Reading Ease", "Grade Level", "Words", "Sentences", "Syllables" }
                : new String[] { "Segment", "Reading Ease", "Grade Level" });
        
        // The maps are HashMaps and segments define equals but no hashCode, so every map is read
        // with the key instances of readingEase. NaN and infinite scores are shown as they are.
        final List<TextWordFrequencySegment> segments = new ArrayList<TextWordFrequencySegment>(readingEase.keySet());
        
        Collections.sort(segments);
        
        for (final TextWordFrequencySegment segment : segments)
        {
            tableModel.addRow(
                    showWorking
                    ? new Object[] {
                        segment.getName(), readingEase.get(segment), gradeLevel.get(segment),
                        numberOfWords.get(segment), numberOfSentences.get(segment), numberOfSyllables.get(segment)
                    }
                    : new Object[] { segment.getName(), readingEase.get(segment), gradeLevel.get(segment) });
        }
        
        outputTable.setModel(tableModel);
        // Turns off editing of cells.
        outputTable.setDefaultEditor(Object.class, null);
        
        getContentPane().setLayout(null);
        
        final JScrollPane outputTableScrollPane = new JScrollPane(outputTable);
        
        getContentPane().add(outputTableScrollPane);
        outputTableScrollPane.setBounds(10, 10, 670, 440);
        
        addButton("Select All", 250, 110, new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt)
            {
                outputTable.selectAll();
            }
        });
        addButton("Copy to Clipboard", 400, 150, new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt)
            {
                copySelectedRowsToClipboard();
            }
        });
        addButton("Close", 590, 90, new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt)
            {
                dispose();
            }
        });
        
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        setBounds((screenSize.width - 700) / 2, (screenSize.height - 530) / 2, 700, 530);
    }
    
    private void addButton(final String text, final int x, final int width, final ActionListener actionListener)
    {
        final JButton button = new JButton(text);
        
        button.addActionListener(actionListener);
        getContentPane().add(button);
        button.setBounds(x, 460, width, 23);
    }
    
    /**
     * Copies every column of the selected rows as tab-separated lines, after a header line of the
     * column names.
     */
    private void copySelectedRowsToClipboard()
    {
        try
        {
            final StringBuilder stringBuilder = new StringBuilder();
            final int[] rowsSelected = outputTable.getSelectedRows();
            
            // Line -1 is the header line.
            for (int line = -1; line < rowsSelected.length; line++)
            {
                for (int columnIndex = 0; columnIndex < outputTable.getColumnCount(); columnIndex++)
                {
                    if (columnIndex > 0)
                    {
                        stringBuilder.append('\t');
                    }
                    
                    stringBuilder.append(
                            line < 0
                            ? outputTable.getColumnName(columnIndex)
                            : outputTable.getValueAt(rowsSelected[line], columnIndex));
                }
                
                stringBuilder.append('\n');
            }
            
            final StringSelection stringSelection = new StringSelection(stringBuilder.toString());
            
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, stringSelection);
        }
        catch (Exception e)
        {
            HandleError.report(e);
        }
    }
}
