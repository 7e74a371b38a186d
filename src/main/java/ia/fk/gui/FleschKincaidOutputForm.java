package ia.fk.gui;

import ia.bo.TextWordFrequencySegment;
import ia.gui.entropy.OutputPanel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the reading ease and grade level of each segment, in segment order, with the controls of
 * the other output panels. The word, sentence and syllable counts are shown only when their maps
 * are given.
 */
public class FleschKincaidOutputForm extends JFrame
{
    private static final long serialVersionUID = 1L;
    final OutputPanel outputPanel;
    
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
        final DefaultTableModel tableModel = new DefaultTableModel()
        {
            private static final long serialVersionUID = 1L;
            
            @Override
            public boolean isCellEditable(final int row, final int column)
            {
                return false;
            }
        };
        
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
        
        outputPanel = new OutputPanel(this, tableModel);
        getContentPane().add(outputPanel);
        
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        setBounds((screenSize.width - 700) / 2, (screenSize.height - 530) / 2, 700, 530);
    }
}
