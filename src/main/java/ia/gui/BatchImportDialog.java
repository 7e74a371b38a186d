/*
 * A Swing dialog that gathers the settings for a batch import: a set title, a directory path
 * (typed or picked with a chooser), and a TextFormat. The caller builds it, shows it, and once it
 * has closed checks isActionConfirmed before reading the getters. OK sets the flag to true and
 * disposes the dialog, while Cancel and the window's close button leave it false. The browse
 * handler saves a directory in a static field, so a chooser in any later instance opens near the
 * last choice.
 */
package ia.gui;

import ia.bo.Main;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import textreader.TextFormat;

public class BatchImportDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts false and becomes true only in OKActionPerformed, so the getters' values mean nothing
	 * unless this was set.
	 */
	private boolean actionConfirmed;
	
	// used to remember which directory was last browsed to (even between object creations)
	private static File recentFolder = Main.TextsDirectory;

	/** Creates new form BatchImportDialog */
	public BatchImportDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		// Only builds the components and never shows the dialog, so the caller must call
		// setVisible; when modal is true, that call returns only after OK, Cancel or close.
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		
        contentPanel = new JPanel();
        jLabelInstruction = new JLabel();
        titleLabel = new JLabel();
        pathLabel = new JLabel();
        formatLabel = new JLabel();
        title = new JTextField();
        file = new JTextField();
        browse = new JButton();
        format = new JComboBox<TextFormat>();
        OK = new JButton();
        Cancel = new JButton();

        // When the title-bar close is used, the listener below clears the flag and this setting
        // disposes the window, matching what Cancel does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Add New Text to Repository");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // With no layout manager, every component is placed by its own setBounds, so a new or
        // wider control needs its coordinates set by hand.
        getContentPane().setLayout(null);

        contentPanel.setBorder(BorderFactory.createTitledBorder("Enter Batch Import Details"));
        contentPanel.setLayout(null);

        jLabelInstruction.setOpaque(false);
        jLabelInstruction.setText("<html>The 'Author' will be the Set Title plus everything before the first underscore '_' in the filename.");
        contentPanel.add(jLabelInstruction);
        jLabelInstruction.setBounds(20, 20, 400, 36);
        jLabelInstruction.setBackground(getBackground());

        titleLabel.setText("Set Title:");
        titleLabel.setToolTipText("Set Title (leave blank to use folder name):");
        contentPanel.add(titleLabel);
        titleLabel.setBounds(20, 70, 210, 14);

        pathLabel.setText("Path to Files:");
        contentPanel.add(pathLabel);
        pathLabel.setBounds(20, 100, 100, 14);

        formatLabel.setText("Text Format:");
        formatLabel.setToolTipText("<html>Plain text for .txt files to process any text. <br>XML may be any valid XML or well formatted HTML file. <br>TEI is a type of XML to use attributes specific to literary texts, plays/poems/etc. <br>BNC and Lilac are legacy formats.</html>");
        contentPanel.add(formatLabel);
        formatLabel.setBounds(20, 130, 100, 14);
        contentPanel.add(title);
        title.setBounds(230, 70, 210, 20);
        contentPanel.add(file);
        file.setBounds(120, 100, 210, 20);

        browse.setText("Browse...");
        browse.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseActionPerformed(evt);
            }
        });
        contentPanel.add(browse);
        browse.setBounds(340, 100, 100, 23);

        // Filled from TextFormat.values() in declaration order; the model preselects the first
        // constant, so getFormat has a value even if the user never touches the box.
        format.setModel(new javax.swing.DefaultComboBoxModel<TextFormat>(TextFormat.values()));
        contentPanel.add(format);
        format.setBounds(120, 130, 210, 20);

        OK.setText("OK");
        OK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKActionPerformed(evt);
            }
        });
        contentPanel.add(OK);
        OK.setBounds(120, 170, 90, 23);

        Cancel.setText("Cancel");
        Cancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelActionPerformed(evt);
            }
        });
        contentPanel.add(Cancel);
        Cancel.setBounds(240, 170, 90, 23);

        getContentPane().add(contentPanel);
        contentPanel.setBounds(0, 0, 450, 210);
        contentPanel.getAccessibleContext().setAccessibleDescription("");

        java.awt.Dimension screenSize =
        Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the fixed 465x244 window, e.g. on a 1920x1080 screen x=(1920-465)/2=727 and
        // y=(1080-244)/2=418.
        setBounds((screenSize.width-465)/2, (screenSize.height-244)/2, 465, 244);
	}// </editor-fold>//GEN-END:initComponents

	private void browseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseActionPerformed
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setSelectedFile(new File("."));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogTitle("Select directory containing files to import");
		// Called after setSelectedFile, so the chooser opens in recentFolder rather than in the
		// working directory.
		fileChooser.setCurrentDirectory(recentFolder);
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// Stores the parent of the chosen directory, so the next chooser opens one level up
			// with the previous choice listed as an entry.
			recentFolder = fileChooser.getSelectedFile().getParentFile();
			file.setText(fileChooser.getSelectedFile().getAbsolutePath());
		}
		
	}//GEN-LAST:event_browseActionPerformed

	private void CancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CancelActionPerformed
		actionConfirmed = false;
		dispose();
	}//GEN-LAST:event_CancelActionPerformed

	private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
		// The flag is already false unless OK ran, and OK disposes the dialog itself; disposal
		// here is left to DISPOSE_ON_CLOSE.
		actionConfirmed = false;
	}//GEN-LAST:event_formWindowClosing

	private void OKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OKActionPerformed
		actionConfirmed = true;
		dispose();
	}//GEN-LAST:event_OKActionPerformed
	
	/**
	 * Trimmed, so a title made only of spaces comes back as an empty string.
	 */
	String getTextSetTitle() { return title.getText().trim(); }
	
	File getImportFromPath() {
		// Only wraps the trimmed text; nothing checks that the path exists or is a directory.
		return new File(file.getText().trim());
	}
	
	/**
	 * The cast is needed because the field is declared as a raw JComboBox.
	 */
	textreader.TextFormat getFormat() { return (TextFormat)format.getSelectedItem(); }
	
	boolean isActionConfirmed() { return actionConfirmed; }
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton Cancel;
    private JButton OK;
    private JButton browse;
    private JTextField file;
    private JComboBox format;
    private JLabel jLabelInstruction;
    private JLabel titleLabel;
    private JLabel pathLabel;
    private JLabel formatLabel;
    private JPanel contentPanel;
    private JTextField title;
	// End of variables declaration//GEN-END:variables

}
