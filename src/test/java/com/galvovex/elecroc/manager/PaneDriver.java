package com.galvovex.elecroc.manager;

import static org.junit.Assert.assertNotNull;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Test helper: a manager pane from ManagerFactory in a window, its buttons pressed and its messages answered. */
public class PaneDriver {

	public static void login() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	public static AbstractManagePane open(final ManagerType type) throws Exception {
		if (SystemParam.getInstance().getCurrentUser() == null)
			login();
		final AbstractManagePane[] pane = new AbstractManagePane[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane[0] = ManagerFactory.getInstance().createManagePane(type);
				JFrame frame = new JFrame(type.name());
				frame.add(pane[0]);
				frame.setSize(800, 500);
				frame.setVisible(true);
				pane[0].refreshTable();
			}
		});
		return pane[0];
	}

	public static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** The showing window of that type (for JDialog: one holding an option pane), waiting up to 10 s. */
	public static <T extends Window> T showing(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && (type != JDialog.class || find((JDialog) w, JOptionPane.class, null) != null))
					return type.cast(w);
			Thread.sleep(100);
		}
		return null;
	}

	public static void click(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Clicks the named button of the next option pane and returns its message. */
	public static String answer(String button) throws Exception {
		JDialog d = showing(JDialog.class);
		assertNotNull("a message is shown", d);
		JOptionPane op = find(d, JOptionPane.class, null);
		click(find(op, AbstractButton.class, button));
		waitClosed(d);
		return String.valueOf(op.getMessage());
	}

	/** Types the text into the next option pane's text field, clicks the named button; returns the pane's message. */
	public static Object answerWith(final String text, String button) throws Exception {
		JDialog d = showing(JDialog.class);
		assertNotNull("a question is shown", d);
		final JOptionPane op = find(d, JOptionPane.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				find(op, JTextField.class, null).setText(text);
			}
		});
		click(find(op, AbstractButton.class, button));
		waitClosed(d);
		return op.getMessage();
	}

	/** The texts in that column of the first table in c. */
	public static List<String> listed(final Container c, final int column) throws Exception {
		final List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(c, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					names.add(String.valueOf(t.getValueAt(r, column)));
			}
		});
		return names;
	}

	/** Selects the row of the first table in c whose column holds the name (none if no row does). */
	public static void select(final Container c, final int column, final String name) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(c, JTable.class, null);
				t.clearSelection();
				for (int r = 0; r < t.getRowCount(); r++)
					if (name.equals(String.valueOf(t.getValueAt(r, column))))
						t.setRowSelectionInterval(r, r);
			}
		});
	}

	/** Clicks the pane's New button, types the texts into the dialog's text fields in their order, clicks OK. */
	public static <T extends JDialog> T newItem(Container pane, Class<T> type, final String... texts) throws Exception {
		click(find(pane, AbstractButton.class, "New"));
		final T dlg = showing(type);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				int i = 0;
				for (Component c : dlg.getContentPane().getComponents())
					if (c instanceof JTextField && i < texts.length)
						((JTextField) c).setText(texts[i++]);
			}
		});
		click(find(dlg.getContentPane(), AbstractButton.class, "OK"));
		return dlg;
	}

	/** Waits for the window to close and for the event that opened it to end (panes save after a modal dialog). */
	public static void waitClosed(Window w) throws Exception {
		for (int i = 0; i < 50 && w.isShowing(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { }
		});
	}
}
