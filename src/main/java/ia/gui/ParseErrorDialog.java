/*
 * Shows the messages from a ParseException in a scrolling text area and lets the user either go
 * ahead despite them or cancel. The constructor stores the exception before building the window,
 * because building reads its messages. initComponents ends by making the dialog visible, so with
 * modal set the constructor does not return until the dialog closes, and userIgnoresError can be
 * read straight afterwards. Ignore sets the flag to true, while Cancel and closing the window set
 * it to false; all three dispose the dialog.
 */
package ia.gui;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Informs user that errors were found when trying to parse a new text file
 * and invites them either to cancel this or proceed (ignoring the errors).
 */
public class ParseErrorDialog extends javax.swing.JDialog {
    
    /** Creates new form ParseErrorDialog. */
    public ParseErrorDialog(ParseException pe, Frame parent, boolean modal) {
        super(parent, modal);
        // Must be assigned before initComponents, which reads pe.getErrors() to fill the text
        // area.
        this.pe = pe;
        initComponents();
    }
    
    /**
     * Initialize the contents of this window.
     */
    private void initComponents() {  
            contentPanel = new javax.swing.JPanel();
            
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            setTitle("Errors When Parsing File");
            setResizable(true);
            addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent evt) {
                    // Closing from the title bar is treated the same as pressing Cancel.
                    cancelAction();
                }
            });
            contentPanel.setBorder(BorderFactory.createTitledBorder("Errors on Import"));
            GridBagLayout gbl_contentPanel = new GridBagLayout();
            // Two real columns hold the Ignore and Cancel buttons, while the error area spans
            // three columns so it reaches across both.
            gbl_contentPanel.columnWidths = new int[] {100, 200, 0};
            // The error area's row starts at 80 pixels and, having the only non-zero row weight,
            // takes any extra height when the dialog is resized.
            gbl_contentPanel.rowHeights = new int[] {80, 0};
            gbl_contentPanel.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
            gbl_contentPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
            contentPanel.setLayout(gbl_contentPanel);
            ignoreButton = new javax.swing.JButton();
            ignoreButton.setText("Ignore Error and Proceed");
            ignoreButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    ignoreActionPerformed(evt);
                }
            });
            
            cancelButton = new javax.swing.JButton();
            cancelButton.setText("Cancel");
            cancelButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    cancelAction();
                }
            });
            
            errorTextArea = new JTextArea();
            errorDisplayScrollPane = new JScrollPane();
            errorDisplayScrollPane.setViewportView(errorTextArea);
            // Puts each error message on its own line of the text area.
            StringBuffer sbuff = new StringBuffer();
            for (String errorMessage : pe.getErrors()) {
                sbuff.append(errorMessage);
                sbuff.append("\n");
            }
            // Drops the final newline added by the loop; for messages a and b the buffer "a\nb\n"
            // becomes "a\nb". The length check avoids a bad index when there are no messages.
            if(sbuff.length() > 0) sbuff.replace(sbuff.length()-1, sbuff.length(), "");
            errorTextArea.setText(sbuff.toString());
            GridBagConstraints gbc_DisplayParseError = new GridBagConstraints();
            gbc_DisplayParseError.anchor = GridBagConstraints.NORTH;
            gbc_DisplayParseError.fill = GridBagConstraints.BOTH;
            gbc_DisplayParseError.insets = new Insets(0, 0, 0, 5);
            gbc_DisplayParseError.gridx = 0;
            gbc_DisplayParseError.gridy = 0;
            gbc_DisplayParseError.gridwidth = 3;
            contentPanel.add(errorDisplayScrollPane, gbc_DisplayParseError);

            GridBagConstraints gbc_Ignore = new GridBagConstraints();
            gbc_Ignore.anchor = GridBagConstraints.NORTH;
            gbc_Ignore.fill = GridBagConstraints.HORIZONTAL;
            gbc_Ignore.insets = new Insets(0, 0, 0, 5);
            gbc_Ignore.gridx = 0;
            gbc_Ignore.gridy = 1;
            contentPanel.add(ignoreButton, gbc_Ignore);
            
            GridBagConstraints gbc_Cancel = new GridBagConstraints();
            gbc_Cancel.anchor = GridBagConstraints.NORTH;
            gbc_Cancel.fill = GridBagConstraints.HORIZONTAL;
            gbc_Cancel.insets = new Insets(0, 0, 0, 5);
            gbc_Cancel.gridx = 1;
            gbc_Cancel.gridy = 1;
            contentPanel.add(cancelButton, gbc_Cancel);
            
            getContentPane().add(contentPanel);

        //Centre on screen
        java.awt.Dimension screenSize =java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 465) / 2,
            (screenSize.height - 244) / 2, 465, 244);
        // Showing the dialog here means a modal dialog blocks inside the constructor until the
        // user chooses.
        setVisible(true);
    }
    
    private void ignoreActionPerformed(java.awt.event.ActionEvent evt) {       
        // Set before dispose, so it already holds the answer when a modal caller resumes.
        ignoreConfirmed = true;
        dispose();
    }
    
    final void cancelAction() {       
        // Shared by the Cancel button and the window-closing listener, so both paths give the same
        // result.
        ignoreConfirmed = false;
        dispose();
    }
    
    /** Returns true if the user has confirmed they wish to ignore the errors.
     */
    public boolean userIgnoresError() {
        return ignoreConfirmed;
    }   
    private final ParseException pe;
    private JPanel contentPanel;
    private JButton cancelButton;
    private JButton ignoreButton;
    private JScrollPane errorDisplayScrollPane;
    private JTextArea errorTextArea;
    /**
     * Stays false unless Ignore is pressed.
     */
    private boolean ignoreConfirmed;
}
