package ia.gui;

import ia.bo.TestRepository;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Test helper for the main window: runs code on the event dispatch thread, finds components and
 * windows, and answers modal dialogs. A handler that opens a modal dialog is started with
 * clickLater; the test then waits for the dialog and answers it on the event thread, which the
 * dialog's own event loop serves. Every wait ends with a failure after thirty seconds.
 */
public final class Gui {

    private static final long TIMEOUT_SECONDS = 30;

    public interface Action {
        void run() throws Exception;
    }

    private Gui() {
    }

    /**
     * A main window over an empty repository in the folder.
     */
    public static MainForm open(Path folder) throws Exception {
        TestRepository.open(folder);
        return call(MainForm::new);
    }

    public static <T> T call(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<T>(callable);
        SwingUtilities.invokeLater(task);
        try {
            return task.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }

    public static void run(Action action) throws Exception {
        call(() -> {
            action.run();
            return null;
        });
    }

    /**
     * Waits until the events queued so far, such as the rest of a handler whose modal dialog has
     * just closed, have run.
     */
    public static void settle() throws Exception {
        run(() -> {
        });
    }

    /**
     * Presses the button in a later event, so that a modal dialog it opens does not block the test.
     */
    public static void clickLater(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * The showing window of the type that passes the test, once there is one.
     */
    public static <T extends Window> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(TIMEOUT_SECONDS);
        while (System.nanoTime() < end) {
            T window = call(() -> {
                for (Window w : Window.getWindows())
                    if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w)))
                        return type.cast(w);
                return null;
            });
            if (window != null)
                return window;
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " is showing");
    }

    public static <T extends Window> T waitFor(Class<T> type) throws Exception {
        return waitFor(type, w -> true);
    }

    /**
     * Answers the option pane that shows next with the option, after typing the input when it is
     * not null. Returns its message.
     */
    public static Object answer(int option, String input) throws Exception {
        JDialog dialog = waitFor(JDialog.class, d -> first(d, JOptionPane.class) != null);
        return call(() -> {
            JOptionPane pane = first(dialog, JOptionPane.class);
            if (input != null)
                pane.setInputValue(input);
            pane.setValue(option);
            return pane.getMessage();
        });
    }

    /**
     * Approves the file in the file chooser that shows next.
     */
    public static void choose(File file) throws Exception {
        JDialog dialog = waitFor(JDialog.class, d -> first(d, JFileChooser.class) != null);
        run(() -> {
            JFileChooser chooser = first(dialog, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    public static void disposeAll() throws Exception {
        run(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
        });
    }

    /**
     * The components of the type inside the container, in the order they were added.
     */
    public static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(all((Container) c, type));
        }
        return found;
    }

    public static <T> T find(Container container, Class<T> type, Predicate<T> test) {
        return all(container, type).stream().filter(test).findFirst().orElse(null);
    }

    public static <T> T first(Container container, Class<T> type) {
        return find(container, type, c -> true);
    }

    public static AbstractButton button(Container container, String text) {
        return find(container, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /**
     * The column names, then each row of the table.
     */
    public static List<List<Object>> rows(TableModel table) {
        List<List<Object>> rows = new ArrayList<List<Object>>();
        for (int row = -1; row < table.getRowCount(); row++) {
            List<Object> cells = new ArrayList<Object>();
            for (int column = 0; column < table.getColumnCount(); column++)
                cells.add(row < 0 ? table.getColumnName(column) : table.getValueAt(row, column));
            rows.add(cells);
        }
        return rows;
    }
}
