/*
 * Lets the user pick a CSV metadata file by typing a path or browsing, then records whether the
 * user confirmed. OK takes the path from the text field, Cancel and the window's close button mark
 * the action unconfirmed, and both OK and Cancel dispose the dialog. Browse fills both the stored
 * file and the text field, so a later OK rebuilds the same path from the field.
 */
package ia.gui;

import ia.bo.Main;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Dialog for choosing one CSV file. After it closes, the caller reads isActionConfirmed and
 * getMetadataFile.
 */
public class ImportMetadataDialog extends javax.swing.JDialog
{
    private static final long serialVersionUID = 1L;
    
    private boolean actionConfirmed;
    private javax.swing.JButton Cancel;
    private javax.swing.JButton OK;
    private javax.swing.JButton browse;
    private javax.swing.JTextField filefield;
    private javax.swing.JLabel jLabelInstruction;
    private javax.swing.JLabel selectFileLabel;
    private javax.swing.JPanel contentPanel;
    
    /**
     * Static, so every instance starts its chooser in the same folder, taken from
     * Main.TextsDirectory when the class is loaded.
     */
    private static File recentFolder = Main.TextsDirectory;
    /**
     * Set through Browse, and on OK from the path in the text field.
     */
    private File metafile;

    public ImportMetadataDialog(java.awt.Frame parent, boolean modal)
        {
        super(parent, modal);
        initComponents();
        }
    /**
     * If the user cancels the chooser, both the stored file and the text field keep their earlier
     * values.
     */
    private void browseActionPerformed(java.awt.event.ActionEvent evt)
        {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setSelectedFile(new File("."));
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setDialogTitle("Select CSV metadata file.");
        // Called after setSelectedFile, so the chooser opens in recentFolder rather than in the
        // selected file's folder.
        fileChooser.setCurrentDirectory(recentFolder);
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
            metafile = fileChooser.getSelectedFile();
            filefield.setText(fileChooser.getSelectedFile().getAbsolutePath());
            }
        }
    private void CancelActionPerformed(java.awt.event.ActionEvent evt)
        {
        actionConfirmed = false;
        this.dispose();
        }
    /**
     * The title-bar close path: DISPOSE_ON_CLOSE then disposes the dialog, so only the flag is
     * cleared here.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt)
        {
        actionConfirmed = false;
        }
    private void initComponents()
        {
        contentPanel = new javax.swing.JPanel();
        jLabelInstruction = new javax.swing.JLabel();
        selectFileLabel = new javax.swing.JLabel();
        filefield = new javax.swing.JTextField();
        browse = new javax.swing.JButton();
        OK = new javax.swing.JButton();
        Cancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Import Metadata");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter()
            {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt)
                {
                formWindowClosing(evt);
                }
            });
        // Null layouts throughout: every component is placed by setBounds in pixels, so moving or
        // resizing one means editing these coordinates by hand.
        getContentPane().setLayout(null);

        contentPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Enter Import Metadata Details. CSV files only."));
        contentPanel.setLayout(null);

        jLabelInstruction.setOpaque(false);
        jLabelInstruction.setText("<html>The CSV file must have a column headed 'Filename' with values exactly matching the file in IA, and a column 'Author'. The file extension is ignored. New metadata fields for each column heading in the CSV file will be added. " +
							"Existing metadata corresponding to a column name in the CSV will be overwritten with the new value from the CSV file. Metadata already in IA that doesn't match a column in the CSV file will remain unchanged.");
        contentPanel.add(jLabelInstruction);
        jLabelInstruction.setBounds(20, 20, 400, 90);
        jLabelInstruction.setBackground(getBackground());

        selectFileLabel.setText("Select File:");
        contentPanel.add(selectFileLabel);
        selectFileLabel.setBounds(20, 120, 100, 14);

        contentPanel.add(filefield);
        filefield.setBounds(120, 120, 210, 20);

        browse.setText("Browse...");
        browse.addActionListener(new java.awt.event.ActionListener()
            {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                browseActionPerformed(evt);
                }
            });
        contentPanel.add(browse);
        browse.setBounds(340, 120, 100, 23);

        OK.setText("OK");
        OK.addActionListener(new java.awt.event.ActionListener()
            {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                OKActionPerformed(evt);
                }
            });
        contentPanel.add(OK);
        OK.setBounds(120, 170, 90, 23);

        Cancel.setText("Cancel");
        Cancel.addActionListener(new java.awt.event.ActionListener()
            {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                CancelActionPerformed(evt);
                }
            });
        contentPanel.add(Cancel);
        Cancel.setBounds(240, 170, 90, 23);

        getContentPane().add(contentPanel);
        contentPanel.setBounds(0, 0, 450, 210);

        contentPanel.getAccessibleContext().setAccessibleDescription("");

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 465 by 244 window; on a 1920 by 1080 screen, integer division puts it at x =
        // 727, y = 418.
        setBounds((screenSize.width-465)/2, (screenSize.height-244)/2, 465, 244);
        }
    private void OKActionPerformed(java.awt.event.ActionEvent evt)
        {
        // The typed path takes precedence over any browsed file; it is not checked for existence
        // or a CSV extension here.
        metafile = new File(filefield.getText());
        actionConfirmed = true;
        this.dispose();
        }
    /**
     * Returns null if neither OK nor Browse was used.
     */
    File getMetadataFile()
        {
        return metafile;
        }
    boolean isActionConfirmed()
        {
        // False until OK is pressed, so a caller reading it after the dialog closed any other way
        // sees false.
        return actionConfirmed;
        }
}
