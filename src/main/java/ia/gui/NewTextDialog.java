/*
 * Collects the details of a new text (title, author, file path, text format and file encoding) and
 * hands them back as a Text. The Browse button fills the file field from a file chooser that opens
 * in a folder shared by every instance of the dialog. OK, Cancel and closing the window each
 * record whether the user confirmed and then dispose the dialog. After the dialog closes, the
 * caller reads isActionConfirmed to tell OK from Cancel, because getNewText builds a Text from
 * whatever is in the fields either way.
 */
package ia.gui;

import ia.bo.Main;
import ia.bo.Text;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.nio.charset.Charset;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;

import textreader.TextFormat;

/**
 * Dialog for adding a new text to the repository.
 */
public class NewTextDialog extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Static, so the folder last browsed to is remembered across every instance of the dialog for
     * the life of the JVM; it starts at the texts directory.
     */
    private static File recentFolder = Main.TextsDirectory;
    /**
     * Defaults to false and becomes true only through the OK button, so a dialog closed any other
     * way reports no confirmation.
     */
    private boolean actionConfirmed;
    private javax.swing.JButton Cancel;
    private javax.swing.JButton OK;
    private javax.swing.JTextField author;
    private javax.swing.JButton browse;
    private javax.swing.JTextField file;
    /**
     * Options are the TextFormat enum constants, in declaration order.
     */
    private javax.swing.JComboBox<TextFormat> format;
    /**
     * Holds charset names as plain Strings; getNewText passes the selected name on as a string.
     */
    private javax.swing.JComboBox<String> fileCharset;
    private javax.swing.JLabel authorLabel;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JLabel fileLabel;
    private javax.swing.JLabel formatLabel;
    private javax.swing.JLabel encodingLabel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JTextField title;

    /** Creates new form NewTextDialog. */
    public NewTextDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Builds, sizes and centres the window but does not show it; the caller must make it
        // visible.
        initComponents();
    }

    private void browseActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setDialogTitle("Select text file");
        // Opening in the remembered folder saves the user from navigating back to it each time.
        fileChooser.setCurrentDirectory(recentFolder);
        if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
            // Stores the parent folder, not the file, so the next browse from any instance opens
            // beside the file just chosen.
            recentFolder = fileChooser.getSelectedFile().getParentFile();
            // The field stays editable, so the user may also type or change the path by hand; the
            // chooser only fills it in.
            file.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void CancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Cleared explicitly, so Cancel reports false even if the flag had been set earlier.
        actionConfirmed = false;
        dispose();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        // Closing from the title bar counts as Cancel; DISPOSE_ON_CLOSE then disposes the window
        // after this listener runs.
        actionConfirmed = false;
    }

    /**
     * Initialize the contents of this window.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
            contentPanel = new javax.swing.JPanel();

            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            setTitle("Add New Text to Repository");
            setResizable(true);
            addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent evt) {
                    formWindowClosing(evt);
                }
            });
            contentPanel.setBorder(BorderFactory.createTitledBorder("Enter new text details"));
            GridBagLayout gbl_contentPanel = new GridBagLayout();
            // Labels sit in column 0, the text fields and combos span columns 1 to 3, and Browse
            // alone uses column 4; the 30-pixel column 2 is the gap between the OK and Cancel
            // buttons.
            gbl_contentPanel.columnWidths = new int[] {100, 90, 30, 90, 100, 0};
            // Row 0 is a 10-pixel spacer with nothing placed in it, so the first field starts in
            // row 1 and the buttons sit in row 6.
            gbl_contentPanel.rowHeights = new int[] {10, 20, 23, 22, 23, 23, 0};
            gbl_contentPanel.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
            gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
            contentPanel.setLayout(gbl_contentPanel);
            browse = new javax.swing.JButton();
            browse.setText("Browse...");
            browse.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    browseActionPerformed(evt);
                }
            });

            authorLabel = new javax.swing.JLabel();
            authorLabel.setText("Author:");
            GridBagConstraints gbc_authorLabel = new GridBagConstraints();
            // NORTHEAST keeps each label against the right edge of column 0, next to its field.
            gbc_authorLabel.anchor = GridBagConstraints.NORTHEAST;
            gbc_authorLabel.insets = new Insets(0, 0, 5, 5);
            gbc_authorLabel.gridx = 0;
            gbc_authorLabel.gridy = 1;
            contentPanel.add(authorLabel, gbc_authorLabel);
            author = new javax.swing.JTextField();
            GridBagConstraints gbc_author = new GridBagConstraints();
            gbc_author.fill = GridBagConstraints.HORIZONTAL;
            gbc_author.anchor = GridBagConstraints.NORTH;
            gbc_author.insets = new Insets(0, 0, 5, 5);
            // Spanning three columns stops each field at column 3, which keeps column 4 free for
            // the Browse button on the file row.
            gbc_author.gridwidth = 3;
            gbc_author.gridx = 1;
            gbc_author.gridy = 1;
            contentPanel.add(author, gbc_author);

            titleLabel = new javax.swing.JLabel();
            titleLabel.setText("Title:");
            GridBagConstraints gbc_titleLabel = new GridBagConstraints();
            gbc_titleLabel.anchor = GridBagConstraints.NORTHEAST;
            gbc_titleLabel.insets = new Insets(0, 0, 5, 5);
            gbc_titleLabel.gridx = 0;
            gbc_titleLabel.gridy = 2;
            contentPanel.add(titleLabel, gbc_titleLabel);
            title = new javax.swing.JTextField();
            GridBagConstraints gbc_title = new GridBagConstraints();
            gbc_title.fill = GridBagConstraints.HORIZONTAL;
            gbc_title.anchor = GridBagConstraints.NORTH;
            gbc_title.insets = new Insets(0, 0, 5, 5);
            gbc_title.gridwidth = 3;
            gbc_title.gridx = 1;
            gbc_title.gridy = 2;
            contentPanel.add(title, gbc_title);

            fileLabel = new javax.swing.JLabel();
            fileLabel.setText("File:");
            GridBagConstraints gbc_fileLabel = new GridBagConstraints();
            gbc_fileLabel.anchor = GridBagConstraints.NORTHEAST;
            gbc_fileLabel.insets = new Insets(0, 0, 5, 5);
            gbc_fileLabel.gridx = 0;
            gbc_fileLabel.gridy = 3;
            contentPanel.add(fileLabel, gbc_fileLabel);
            file = new javax.swing.JTextField();
            GridBagConstraints gbc_file = new GridBagConstraints();
            gbc_file.fill = GridBagConstraints.HORIZONTAL;
            gbc_file.anchor = GridBagConstraints.NORTH;
            gbc_file.insets = new Insets(0, 0, 5, 5);
            gbc_file.gridwidth = 3;
            gbc_file.gridx = 1;
            gbc_file.gridy = 3;
            contentPanel.add(file, gbc_file);
            GridBagConstraints gbc_browse = new GridBagConstraints();
            gbc_browse.anchor = GridBagConstraints.NORTH;
            gbc_browse.fill = GridBagConstraints.HORIZONTAL;
            // No right inset here because Browse sits in the last column, against the panel
            // border.
            gbc_browse.insets = new Insets(0, 0, 5, 0);
            gbc_browse.gridx = 4;
            gbc_browse.gridy = 3;
            contentPanel.add(browse, gbc_browse);
            format = new JComboBox<>();
            format.setModel(new DefaultComboBoxModel<>(TextFormat.values()));
            formatLabel = new javax.swing.JLabel();
            formatLabel.setText("Text Format:");
            // HTML lets the tooltip break across lines with br tags.
            formatLabel.setToolTipText("<html>Plain text for .txt files to process any text. <br>"
                    + "XML may be any valid XML or well formatted HTML file. <br>"
                    + "TEI is a type of XML to use attributes specific to literary texts, plays/poems/etc. <br>BNC and Lilac are legacy formats.</html>");
            GridBagConstraints gbc_formatLabel = new GridBagConstraints();
            gbc_formatLabel.anchor = GridBagConstraints.NORTHEAST;
            gbc_formatLabel.insets = new Insets(0, 0, 5, 5);
            gbc_formatLabel.gridx = 0;
            gbc_formatLabel.gridy = 4;
            contentPanel.add(formatLabel, gbc_formatLabel);
            GridBagConstraints gbc_format = new GridBagConstraints();
            gbc_format.fill = GridBagConstraints.BOTH;
            gbc_format.insets = new Insets(0, 0, 5, 5);
            gbc_format.gridwidth = 3;
            gbc_format.gridx = 1;
            gbc_format.gridy = 4;
            contentPanel.add(format, gbc_format);

            encodingLabel = new javax.swing.JLabel();
            encodingLabel.setText("File Encoding:");
            GridBagConstraints gbc_encodingLabel = new GridBagConstraints();
            gbc_encodingLabel.anchor = GridBagConstraints.NORTHEAST;
            gbc_encodingLabel.insets = new Insets(0, 0, 5, 5);
            gbc_encodingLabel.gridx = 0;
            gbc_encodingLabel.gridy = 5;
            contentPanel.add(encodingLabel, gbc_encodingLabel);
            // availableCharsets is sorted by canonical name, so the list appears in alphabetical
            // order.
            fileCharset = new JComboBox<>(Charset.availableCharsets().keySet().toArray(new String[]{}));
            // UTF-8 is one of the standard charsets that every Java platform must support, so it
            // is always in the list and becomes the default; this also means the combo always has
            // a selection when getNewText reads it.
            fileCharset.setSelectedItem("UTF-8");
            GridBagConstraints gbc_fileCharset = new GridBagConstraints();
            gbc_fileCharset.fill = GridBagConstraints.BOTH;
            gbc_fileCharset.insets = new Insets(0, 0, 5, 5);
            gbc_fileCharset.gridwidth = 3;
            gbc_fileCharset.gridx = 1;
            gbc_fileCharset.gridy = 5;
            contentPanel.add(fileCharset, gbc_fileCharset);

            OK = new javax.swing.JButton();
            OK.setText("OK");
            OK.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    OKActionPerformed(evt);
                }
            });
            GridBagConstraints gbc_OK = new GridBagConstraints();
            gbc_OK.fill = GridBagConstraints.HORIZONTAL;
            gbc_OK.anchor = GridBagConstraints.NORTH;
            gbc_OK.insets = new Insets(0, 0, 0, 5);
            // OK goes in column 1 and Cancel in column 3, with column 2 between them.
            gbc_OK.gridx = 1;
            gbc_OK.gridy = 6;
            contentPanel.add(OK, gbc_OK);
            Cancel = new javax.swing.JButton();
            Cancel.setText("Cancel");
            Cancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    CancelActionPerformed(evt);
                }
            });
            GridBagConstraints gbc_Cancel = new GridBagConstraints();
            gbc_Cancel.anchor = GridBagConstraints.NORTH;
            gbc_Cancel.fill = GridBagConstraints.HORIZONTAL;
            gbc_Cancel.insets = new Insets(0, 0, 0, 5);
            gbc_Cancel.gridx = 3;
            gbc_Cancel.gridy = 6;
            contentPanel.add(Cancel, gbc_Cancel);

            // The content panel fills the whole dialog in the CENTER region, so it grows when the
            // resizable dialog is enlarged.
            getContentPane().setLayout(new BorderLayout(0, 0));
            getContentPane().add(contentPanel);

        //Centre on screen
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 465 by 244 window; on a 1920 by 1080 screen the origin is (1455/2, 836/2),
        // which integer division makes (727, 418).
        setBounds((screenSize.width - 465) / 2,
            (screenSize.height - 244) / 2, 465, 244);
    }

    private void OKActionPerformed(java.awt.event.ActionEvent evt) {
        // The flag is set before dispose, so it is already true when a modal caller resumes.
        actionConfirmed = true;
        dispose();
    }

    /**
     * Returns a new <code>Text</code> object for the user-entered details.
     */
    Text getNewText() {
        // Every text field is trimmed, so a blank or whitespace-only entry arrives as an empty
        // string; the format and charset come from the current combo selections.
        return new Text(title.getText().trim(),
                author.getText().trim(),
                file.getText().trim(),
                (TextFormat) format.getSelectedItem(),
                "",
                fileCharset.getSelectedItem().toString());
    }

    /**
     * If OK clicked on this dialog then return true, otherwise false.
     */
    boolean isActionConfirmed() {
        // Only meaningful once the dialog has closed; while it is open the value is still false
        // unless OK was pressed.
        return actionConfirmed;
    }

}
