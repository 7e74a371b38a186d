/*
 * Opens a window that shows the full contents of a text's file, read-only, with buttons to toggle
 * word wrap, copy to the clipboard and close. The constructor stores the Text, builds the frame
 * (titled from the author and title), and then loads the file line by line into the text area.
 * Errors while loading or copying are passed to HandleError.report instead of being thrown, so a
 * file that cannot be read leaves the area empty or partly filled. The frame is not made visible
 * here.
 */
package ia.gui;

import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.Text;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Displays raw text for the given file.
 */
public class RawTextOutputForm extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Must be set before initComponents, which uses it for the window title.
     */
    Text text;

    /**
     * Creates a new instance of the form
     * and displays all the raw text for the given file
     */
    public RawTextOutputForm(Text text) throws Exception {
        this.text = text;
        initComponents();
        // Runs after initComponents because it fills rawTextOutput, which initComponents creates.
        postInitialise();
    }

    private void closeActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void copyToClipboardActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            //Invoke the text area's own copy action through its key binding
            ActionListener actionListener = rawTextOutput.getActionForKeyStroke(KeyStroke.getKeyStroke(
                    KeyEvent.VK_COPY, 0));
            actionListener
                    .actionPerformed(new ActionEvent(rawTextOutput, 0, null));
        } catch (Exception e) {
            // Any failure while copying is reported rather than thrown back into the button
            // handler.
            HandleError.report(e);
        }
    }

    /**
     * Initialize the contents of this screen/form.
     */
    private void initComponents() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(text.getAuthor() + " - " + text.getTitle());
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Five columns: the text area spans all of them, and the three buttons use columns 0, 2
        // and 4 with empty columns between.
        gridBagLayout.columnWidths = new int[] { 130, 120, 150, 160, 110, 0 };
        gridBagLayout.rowHeights = new int[] { 470, 23, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0, 1.0, 1.0, 1.0, 1.0,
                Double.MIN_VALUE };
        // Only row 0 has weight, so resizing the window grows the text area and leaves the button
        // row at its 23-pixel height.
        gridBagLayout.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
        getContentPane().setLayout(gridBagLayout);
        copyToClipboard = new javax.swing.JButton();
        copyToClipboard.setText("Copy to Clipboard");
        copyToClipboard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyToClipboardActionPerformed(evt);
            }
        });

        rawTextOutputScrollPane = new javax.swing.JScrollPane();
        rawTextOutput = new javax.swing.JTextArea();
        rawTextOutput.setEditable(false);
        // Word-boundary wrapping takes effect only once line wrap is turned on through the toggle
        // button.
        rawTextOutput.setWrapStyleWord(true);
        rawTextOutputScrollPane.setViewportView(rawTextOutput);

        GridBagConstraints gbc_rawTextOutputScrollPane = new GridBagConstraints();
        gbc_rawTextOutputScrollPane.fill = GridBagConstraints.BOTH;
        gbc_rawTextOutputScrollPane.insets = new Insets(0, 0, 5, 0);
        gbc_rawTextOutputScrollPane.gridwidth = 5;
        gbc_rawTextOutputScrollPane.gridx = 0;
        gbc_rawTextOutputScrollPane.gridy = 0;
        getContentPane().add(rawTextOutputScrollPane,
                gbc_rawTextOutputScrollPane);

        wordWrap = new javax.swing.JToggleButton();
        wordWrap.setText("Word Wrap");
        wordWrap.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wordWrapActionPerformed(evt);
            }
        });

        GridBagConstraints gbc_wordWrap = new GridBagConstraints();
        gbc_wordWrap.anchor = GridBagConstraints.NORTH;
        gbc_wordWrap.fill = GridBagConstraints.HORIZONTAL;
        gbc_wordWrap.insets = new Insets(0, 0, 0, 5);
        gbc_wordWrap.gridx = 0;
        gbc_wordWrap.gridy = 1;
        getContentPane().add(wordWrap, gbc_wordWrap);

        GridBagConstraints gbc_copyToClipboard = new GridBagConstraints();
        gbc_copyToClipboard.anchor = GridBagConstraints.NORTH;
        gbc_copyToClipboard.fill = GridBagConstraints.HORIZONTAL;
        gbc_copyToClipboard.insets = new Insets(0, 0, 0, 5);
        gbc_copyToClipboard.gridx = 2;
        gbc_copyToClipboard.gridy = 1;
        getContentPane().add(copyToClipboard, gbc_copyToClipboard);

        close = new javax.swing.JButton();
        close.setText("Close");
        close.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeActionPerformed(evt);
            }
        });

        GridBagConstraints gbc_close = new GridBagConstraints();
        gbc_close.anchor = GridBagConstraints.NORTH;
        gbc_close.fill = GridBagConstraints.HORIZONTAL;
        gbc_close.gridx = 4;
        gbc_close.gridy = 1;
        getContentPane().add(close, gbc_close);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
                .getScreenSize();
        // Centres a 700 by 550 window on the screen.
        setBounds((screenSize.width - 700) / 2,
                (screenSize.height - 550) / 2, 700, 550);
    }

    private final void postInitialise() throws Exception {
        //Load the text file into the text area and display it
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(
                    Main.TextsDirectory.getAbsolutePath()
                            + java.io.File.separatorChar
                            + text.getFileName()))) {
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                rawTextOutput.append(nextLine);
                // readLine strips line terminators, so each line is re-ended with \n; this
                // normalises line endings and leaves a trailing newline after the last line.
                rawTextOutput.append("\n");
            }
            // Returns the caret to the start so the scroll pane shows the top of the text rather
            // than wherever appending left the caret.
            rawTextOutput.setCaretPosition(0);//putting the caret at position zero
        } catch (Exception e) {
            // Read errors are reported here and not rethrown, so despite the throws clause the
            // constructor does not fail on an unreadable file.
            HandleError.report(e);
        }
    }

    private void wordWrapActionPerformed(java.awt.event.ActionEvent evt) {
        // Wrap follows the toggle's pressed state, so each click switches it on or off.
        rawTextOutput.setLineWrap(wordWrap.isSelected());
    }

    private javax.swing.JButton close;

    private javax.swing.JButton copyToClipboard;

    private javax.swing.JTextArea rawTextOutput;

    private javax.swing.JScrollPane rawTextOutputScrollPane;

    private javax.swing.JToggleButton wordWrap;
}
