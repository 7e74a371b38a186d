package ia.bo;

import ia.gui.ParseErrorDialog;
import ia.gui.ParseException;

import java.awt.Frame;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A central location for error reporting.
 * 
 */
public final class HandleError {

	private HandleError() {
	} // prevent constructor being called

	/** whether the user interface is a GUI or command line */
	private static boolean isGui = true;

	// -----------------

	public static void setIsGui(boolean isItGui) {
		isGui = isItGui;
	}

	/**
	 * Always prints the message and stack trace. A dialog is shown only in GUI mode. A null
	 * message falls back to "Unknown error."
	 */
	public static void report(Exception e) {
		String msg = "Unknown error.";
		if (e.getMessage() != null)
			msg = e.getMessage();
		System.out.println(msg);
		e.printStackTrace();
		if (isGui) {
			JPanel panel = new JPanel();
			JOptionPane.showMessageDialog(panel, msg, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * True only when the user chooses in the dialog to ignore the errors. In command-line mode it
	 * is always false, so the caller aborts.
	 */
	public static boolean reportParse(List<String> errors) {
		if (isGui) {
			Frame owner = new Frame();
			ParseException e = new ParseException(errors);
			ParseErrorDialog ped = new ParseErrorDialog(e, owner, true);
			return ped.userIgnoresError();
		} else {
			return false; // can't ignore it
		}

	}

}
