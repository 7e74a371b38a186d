/*
 * Application entry point and main window: it builds the shared Main and three tab panels, shows
 * them in a tabbed pane, and saves repository data when the window is closed. The constructor must
 * call initialise before initComponents, because the tabs are filled with panels that initialise
 * creates.
 */
package ia.gui;

import ia.bo.HandleError;
import ia.bo.Main;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class MainForm extends javax.swing.JFrame
    {
    private static final long serialVersionUID = 1L;
    
    private Main                 main;
    
    TextsPanel                   textsPanel;
    private TextSetsPanel        textSetsPanel;
    private ExperimentsPanel     experimentsPanel;
    
    public javax.swing.JTabbedPane mainTabbedPane;

    public static void main(String[] args)
        {
        // Builds and shows the window on the Swing event thread.
        EventQueue.invokeLater(new Runnable()
            {
            @Override
            public void run()
                {
                new MainForm().setVisible(true);
                }
            });
        }  
    public MainForm()
        {
        initialise();
        initComponents();
        }
    private void formWindowClosing(java.awt.event.WindowEvent evt)
        {
        try
            {
            // If initialise failed, main is null and the NullPointerException is caught and
            // reported like any save failure.
            main.saveRepositoryData();
            }
        catch (Exception e)
            {
            HandleError.report(e);
            }
        }
    private void initComponents()
        {
        mainTabbedPane = new JTabbedPane();
        
        // Window listeners are called before the exit happens, so formWindowClosing still saves
        // before the process ends.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Rosella - Intelligent Archive 3.0");
        setResizable(true);
        addWindowListener(new java.awt.event.WindowAdapter()
            {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt)
                {
                formWindowClosing(evt);
                }
            });
        mainTabbedPane.addTab("Texts", textsPanel);
        mainTabbedPane.addTab("Text Sets", textSetsPanel);
        mainTabbedPane.addTab("Experiments", experimentsPanel);
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(mainTabbedPane);
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-800)/2, (screenSize.height-600)/2, 800, 600);
        }
    private void initialise()
        {
        try
            {
            // Set before any panel is created, so the panels use the system look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            main                 = new Main();
            textsPanel           = new TextsPanel(this, main);
            textSetsPanel        = new TextSetsPanel(this, main);
            experimentsPanel     = new ExperimentsPanel(this, main);
            }
        catch (Exception e)
            {
            // A failure is reported, not rethrown, so fields not yet assigned stay null and the
            // window is still built.
            HandleError.report(e);
            }
        }
    protected Main getMain()
        {
        return main;
        }
    }
