/*
 * Drives the main window's menus through their real Swing components against a server on
 * localhost, sharing one window across the whole class. showMainWindow starts the program, waits
 * for the login dialog, checks the user and starts InitializeWorker on the event thread, then
 * polls until the frame shows. The helpers find components by recursive search and queue button
 * clicks with invokeLater, so a modal dialog opened by a click cannot block the test thread. They
 * then poll Window.getWindows every 100 ms for the dialog that appears. All three tests log in as
 * USER with PWD, so the password change puts PWD back in a finally block.
 */
package com.galvovex.elecroc.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.login.InitializeWorker;
import com.galvovex.elecroc.framework.login.LoginDataManager;
import com.galvovex.elecroc.framework.login.LoginDialog;
import com.galvovex.elecroc.framework.login.PasswordDialog;
import com.galvovex.elecroc.manager.config.ConfigDataManager;
import com.galvovex.elecroc.manager.config.ConfigDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/** Menus of the main window (user "menutest" of the server stand-in): password, log off, exit, options, about. */
public class MainFrameMenuTest {

	/**
	 * These must match an account the server accepts; the password test changes PWD on the server
	 * and restores it, so later tests and later runs can still log in.
	 */
	private static final String USER = "menutest", PWD = "menu";

	/**
	 * Set once by showMainWindow; menu() searches this frame's content pane for its menu bars.
	 */
	private static MainFrame frame;

	@BeforeClass
	public static void showMainWindow() throws Exception {
		Elecroc.main(new String[] { "debug" });
		LoginDialog dialog = null;
		// Waits up to 100 × 100 ms, about 10 s, for a LoginDialog to be showing.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof LoginDialog && w.isShowing())
					dialog = (LoginDialog) w;
		}
		final LoginDialog ld = dialog;
		// checkUser, hiding the dialog and starting the worker all touch Swing components, so they
		// run on the event thread; invokeAndWait makes sure the worker has started before the
		// frame is polled.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				int userID = LoginDataManager.checkUser(ld, "localhost", USER, PWD);
				ld.setVisible(false);
				new InitializeWorker("localhost", USER, userID, PWD, ld, MainFrame.getInstance(), false).execute();
			}
		});
		frame = MainFrame.getInstance();
		// The frame is shown some time after the worker starts; this waits up to 150 × 100 ms,
		// about 15 s.
		for (int i = 0; i < 150 && !frame.isShowing(); i++)
			Thread.sleep(100);
		assertTrue(frame.isShowing());
	}

	/**
	 * Depth-first search that adds to out every descendant of c that is an instance of type, in
	 * component order, and returns out; c itself is not tested. Matches nested inside other
	 * matches are collected too.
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

	/**
	 * Clicks on the event thread without waiting: a click that opens a modal dialog would
	 * otherwise hold the caller until that dialog closed, and the test thread must stay free to
	 * answer it.
	 */
	private static void later(final AbstractButton b) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Queues a click on the first non-menu item whose text equals text, searching every menu of
	 * each menu bar in the content pane. Items inside submenus are not searched. When nothing
	 * matches it throws AssertionError, so a renamed item fails the test at once.
	 */
	private static void menu(String text) {
		for (JMenuBar bar : findAll(frame.getContentPane(), JMenuBar.class, new ArrayList<JMenuBar>()))
			for (int m = 0; m < bar.getMenuCount(); m++)
				for (Component c : bar.getMenu(m).getMenuComponents())
					if (c instanceof JMenuItem && !(c instanceof JMenu) && text.equals(((JMenuItem) c).getText())) {
						later((JMenuItem) c);
						return;
					}
		throw new AssertionError("no menu item " + text);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Window> T waitFor(Class<T> type) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return (T) w;
			Thread.sleep(100);
		}
		return null;
	}

	/** Waits for a message box, returns its text and presses its button labelled buttonText. */
	private static String answer(String buttonText) throws Exception {
		// Sleeps before looking so that a dialog opened by a queued click has time to appear. The
		// method returns at the first showing JDialog that holds a JOptionPane, whether or not a
		// button matched. Because the click is only queued, the message is read before the dialog
		// closes. It returns null after about 10 s.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing())
					continue;
				List<JOptionPane> panes = findAll((Container) w, JOptionPane.class, new ArrayList<JOptionPane>());
				if (panes.isEmpty())
					continue;
				for (JButton b : findAll((Container) w, JButton.class, new ArrayList<JButton>()))
					if (buttonText.equals(b.getText()))
						later(b);
				return String.valueOf(panes.get(0).getMessage());
			}
		}
		return null;
	}

	/**
	 * Queues a click on every button under c whose text matches, not only the first one.
	 */
	private static void button(Container c, String text) {
		for (JButton b : findAll(c, JButton.class, new ArrayList<JButton>()))
			if (text.equals(b.getText()))
				later(b);
	}

	/**
	 * Opens the dialog through its menu item and fills the three password fields in component
	 * order, old, new and confirmation, on the event thread. It then queues OK and returns without
	 * waiting, so callers can read the message box or check whether the dialog is still visible.
	 */
	private static PasswordDialog passwordDialog(final String oldPwd, final String newPwd, final String confirm) throws Exception {
		menu("Change password");
		final PasswordDialog pd = waitFor(PasswordDialog.class);
		assertNotNull(pd);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				List<JPasswordField> f = findAll(pd.getContentPane(), JPasswordField.class, new ArrayList<JPasswordField>());
				f.get(0).setText(oldPwd);
				f.get(1).setText(newPwd);
				f.get(2).setText(confirm);
			}
		});
		button(pd.getContentPane(), "OK");
		return pd;
	}

	/**
	 * Disposes on the event thread and waits, so the dialog is gone before another test opens a
	 * new one.
	 */
	private static void close(final Window w) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				w.dispose();
			}
		});
	}

	@Test
	public void menusOpenAndAct() throws Exception {
		// change password: the server takes the new one
		PasswordDialog pd = passwordDialog(PWD, "menu2", "menu2");
		// A successful change is expected to close the dialog; waits up to 5 s.
		for (int i = 0; i < 50 && pd.isShowing(); i++)
			Thread.sleep(100);
		try {
			assertTrue(!pd.isShowing());
			// The first element of checkUser's result is expected to be "0" for the new password
			// and "-1" for the old one.
			assertEquals("0", MainDataManager.checkUser("localhost", USER, "menu2")[0]);
			assertEquals("-1", MainDataManager.checkUser("localhost", USER, PWD)[0]);
		} finally {
			// Runs even when an assertion fails: it sets both the server password and the one held
			// in SystemParam back to PWD, which the other tests log in with.
			MainDataManager.changePwd(PWD);
			SystemParam.getInstance().setPwd(PWD);
		}

		// options: every page opens, OK saves
		menu("Options");
		final ConfigDialog cd = waitFor(ConfigDialog.class);
		assertNotNull(cd);
		@SuppressWarnings("rawtypes")
		final JList pages = findAll(cd.getContentPane(), JList.class, new ArrayList<JList>()).get(0);
		assertTrue(pages.getModel().getSize() >= 5);
		// The second JScrollPane in component order is taken as the one that shows the selected
		// page.
		final JScrollPane setup = findAll(cd.getContentPane(), JScrollPane.class, new ArrayList<JScrollPane>()).get(1);
		// Selects each page on the event thread and waits, then checks the selection and that a
		// page view is shown.
		for (int i = 0; i < pages.getModel().getSize(); i++) {
			final int index = i;
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					pages.setSelectedIndex(index);
				}
			});
			assertEquals(i, pages.getSelectedIndex());
			assertNotNull(setup.getViewport().getView());
		}
		// the last page (quick search columns) needs a choice: the user selects all
		button((Container) setup.getViewport().getView(), SystemParam.getInstance().getString("word.selectAll", ""));
		// Gives the queued select-all click time to run before OK is pressed.
		Thread.sleep(300);
		button(cd.getContentPane(), "OK");
		assertEquals(SystemParam.getInstance().getResourceString("config.SaveOK"), answer("OK"));
		// With every column selected, the saved quick search column string is expected to start
		// with "0 1 ".
		assertTrue(ConfigDataManager.getUserConfigData(USER).getQuickSearchColumn().startsWith("0 1 "));

		// about
		menu("About");
		AboutDialog about = waitFor(AboutDialog.class);
		assertNotNull(about);
		assertTrue(findAll(about.getContentPane(), JTextArea.class, new ArrayList<JTextArea>()).get(0).getText().startsWith("Version"));
		button(about.getContentPane(), "OK");

		// exit asks first, "No" keeps the window; log off marks the next start to show the login dialog
		menu("Exit");
		// Answering "No" must leave the frame showing, checked after 300 ms.
		assertEquals("Exit the program?", answer("No"));
		Thread.sleep(300);
		assertTrue(frame.isShowing());
		menu("Log off");
		assertEquals("Log off now?", answer("Yes"));
		// Logging off sets IsLogoff in the login preferences node. This polls up to 3 s for the
		// flag, then resets it so later starts are unaffected.
		for (int i = 0; i < 30 && !ConfigData.loginConfigRootNode().getBoolean("IsLogoff", false); i++)
			Thread.sleep(100);
		assertTrue(ConfigData.loginConfigRootNode().getBoolean("IsLogoff", false));
		ConfigData.loginConfigRootNode().putBoolean("IsLogoff", false);
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		// A wrong old password gives this message, and the dialog stays open; close disposes it
		// for the next test.
		PasswordDialog pd = passwordDialog("not it", "x", "x");
		assertEquals("The old password is wrong.", answer("OK"));
		assertTrue(pd.isShowing());
		close(pd);
	}

	@Test
	public void differingNewPasswordsAreRefused() throws Exception {
		PasswordDialog pd = passwordDialog(PWD, "one", "two");
		assertEquals("The passwords do not match.", answer("OK"));
		assertTrue(pd.isShowing());
		close(pd);
		// A refused change leaves the server password at PWD.
		assertEquals("0", MainDataManager.checkUser("localhost", USER, PWD)[0]);
	}
}
