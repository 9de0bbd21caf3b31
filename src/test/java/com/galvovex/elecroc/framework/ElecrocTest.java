/*
 * End-to-end tests of the login window. @BeforeClass runs the application's main with a debug
 * argument and polls for the shown LoginDialog, which every test then drives. Fields are filled
 * and buttons pressed on the event thread, while the test thread polls for the resulting message
 * boxes and check dialog and answers them. All tests share that one dialog, so each leaves it open
 * and closes only the windows it opened. The localhost server refuses the client, and an
 * unreachable host makes the environment check fail at its connection item.
 */
package com.galvovex.elecroc.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.check.CheckDialog;
import com.galvovex.elecroc.framework.check.CheckItem;
import com.galvovex.elecroc.framework.check.CheckStatus;
import com.galvovex.elecroc.framework.login.LoginDataManager;
import com.galvovex.elecroc.framework.login.LoginDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** Start: Elecroc.main shows the login dialog; the server stand-in refuses the client (the check then finds why), a wrong password and an empty user. */
public class ElecrocTest {

	private static LoginDialog dialog;

	@BeforeClass
	public static void start() throws Exception {
		Elecroc.main(new String[] { "debug" });
		// Up to 100 polls at 100 ms, since the dialog may appear only after main returns.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof LoginDialog && w.isShowing())
					dialog = (LoginDialog) w;
		}
		assertNotNull("login dialog shown", dialog);
	}

	/**
	 * Collects every component of the type into out in depth-first order, descending into matches
	 * too, and returns out so calls can be chained.
	 */
	static <T> List<T> findAll(Container c, Class<T> type, List<T> out) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				out.add(type.cast(child));
			if (child instanceof Container)
				findAll((Container) child, type, out);
		}
		return out;
	}

	/** Waits for a message box, returns its text and presses its button labelled buttonText. */
	static String answerMessage(final String buttonText) throws Exception {
		// Polls for up to ten seconds. Any showing JDialog holding a JOptionPane counts, and its
		// first pane's message is returned even when no button has the given text.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing())
					continue;
				List<JOptionPane> panes = findAll((Container) w, JOptionPane.class, new ArrayList<JOptionPane>());
				if (panes.isEmpty())
					continue;
				final String msg = String.valueOf(panes.get(0).getMessage());
				for (final JButton b : findAll((Container) w, JButton.class, new ArrayList<JButton>()))
					if (buttonText.equals(b.getText()))
						EventQueue.invokeAndWait(new Runnable() {
							public void run() {
								b.doClick();
							}
						});
				// Returns after the first matching dialog, so one call answers one box.
				return msg;
			}
		}
		// Null when no message box showed up, which fails the caller's assertEquals.
		return null;
	}

	private static void fill(final String server, final String user, final String pwd) throws Exception {
		// Runs on the event thread and waits, so the fields hold their values before OK is
		// pressed; the first combo box is the server and the second the user.
		EventQueue.invokeAndWait(new Runnable() {
			@SuppressWarnings("rawtypes")
			public void run() {
				List<JComboBox> boxes = findAll(dialog.getContentPane(), JComboBox.class, new ArrayList<JComboBox>());
				boxes.get(0).setSelectedItem(server);
				boxes.get(1).setSelectedItem(user);
				findAll(dialog.getContentPane(), JPasswordField.class, new ArrayList<JPasswordField>()).get(0).setText(pwd);
			}
		});
	}

	private static void pressOk() {
		for (final JButton b : findAll(dialog.getContentPane(), JButton.class, new ArrayList<JButton>()))
			if ("OK".equals(b.getText()))
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						b.doClick();
					}
				});
	}

	@Test
	public void loginToLocalhostIsRefusedByTheLicenceCheck() throws Exception {
		assertEquals("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
		List<String> labels = new ArrayList<String>();
		for (JLabel l : findAll(dialog.getContentPane(), JLabel.class, new ArrayList<JLabel>()))
			labels.add(l.getText());
		assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList("Server:", "User:", "Password:")));

		fill("localhost", "administrator", "admin");
		pressOk();
		// The refusal box is answered with OK; afterwards the login dialog must still show and the
		// main window must not.
		assertEquals("The server cannot be reached or refused this client.", answerMessage("OK"));
		// Gives the event thread time to act on the click before the windows are checked.
		Thread.sleep(300);
		assertTrue(dialog.isShowing());
		assertFalse(MainFrame.getInstance().isShowing());
	}

	@Test
	public void theRefusalOffersTheEnvironmentCheck() throws Exception {
		fill("localhost", "administrator", "admin");
		pressOk();
		// Pressing Check instead of OK leads to the environment check dialog.
		assertEquals("The server cannot be reached or refused this client.", answerMessage("Check"));
		CheckDialog check = null;
		for (int i = 0; i < 50 && check == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof CheckDialog && w.isShowing())
					check = (CheckDialog) w;
		}
		assertNotNull(check);
		for (final JButton b : findAll(check.getContentPane(), JButton.class, new ArrayList<JButton>()))
			if ("Start".equals(b.getText()))
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						b.doClick();
					}
				});
		JTable items = findAll(check.getContentPane(), JTable.class, new ArrayList<JTable>()).get(0);
		int row = 0;
		// Looks up the row by the item name in column 1, since the item's position in the table is
		// not fixed here.
		while (!"Client authorization".equals(items.getValueAt(row, 1)))
			row++;
		// Waits up to ten seconds for that item to reach ERROR; the item before it must have
		// finished.
		for (int i = 0; i < 100 && !CheckStatus.ERROR.equals(items.getValueAt(row, 0)); i++)
			Thread.sleep(100);
		assertEquals(CheckStatus.ERROR, items.getValueAt(row, 0));
		assertEquals(CheckStatus.FINISH, items.getValueAt(row - 1, 0));
		final CheckDialog dlg = check;
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Disposed on the event thread so the next test starts without the check window.
				dlg.dispose();
			}
		});
	}

	/** A server that cannot be reached stops the check at its connection item, which ends the run and offers a reset. */
	@Test
	public void theCheckOfAnUnknownServerEndsAtTheConnection() throws Exception {
		// A name under the reserved .invalid domain cannot resolve, so the connection item fails.
		fill("nohost.invalid", "administrator", "admin");
		for (final JButton b : findAll(dialog.getContentPane(), JButton.class, new ArrayList<JButton>()))
			if ("Check".equals(b.getText()))
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						b.doClick();
					}
				});
		CheckDialog check = null;
		for (int i = 0; i < 50 && check == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof CheckDialog && w.isShowing())
					check = (CheckDialog) w;
		}
		assertNotNull(check);
		JButton reset = null;
		for (final JButton b : findAll(check.getContentPane(), JButton.class, new ArrayList<JButton>())) {
			if ("Reset".equals(b.getText()))
				reset = b;
			if ("Start".equals(b.getText()))
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						b.doClick();
					}
				});
		}
		// Gives Start time to take effect before Reset is polled for up to ten seconds.
		Thread.sleep(300);
		for (int i = 0; i < 100 && !reset.isEnabled(); i++)
			Thread.sleep(100);
		assertTrue(reset.isEnabled());
		// Only the item named Connection is asserted; the other items are not checked.
		for (CheckItem item : check.getCheckItemList())
			if ("Connection".equals(item.getName()))
				assertEquals(CheckStatus.ERROR, item.getStatus());
		final CheckDialog dlg = check;
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				dlg.dispose();
			}
		});
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		final AtomicInteger userID = new AtomicInteger();
		// checkUser shows its message box from the event thread, so it is called with invokeLater
		// and its result is read after the box is answered.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				userID.set(LoginDataManager.checkUser(dialog, "localhost", "administrator", "wrong"));
			}
		});
		assertEquals("Wrong user name or password.", answerMessage("OK"));
		// Lets checkUser return after the OK click so userID holds its result, -1 for a refused
		// login.
		Thread.sleep(300);
		assertEquals(-1, userID.get());
	}

	@Test
	public void emptyUserNameIsRefusedBeforeAskingTheServer() throws Exception {
		fill("localhost", "", "");
		pressOk();
		assertEquals("The user name cannot be empty.", answerMessage("OK"));
	}
}
