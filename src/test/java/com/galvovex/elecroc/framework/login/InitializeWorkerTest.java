/*
 * Logs in as administrator through the real startup path and checks what InitializeWorker loads:
 * the current user, the user list, the JTP list data and the job list. It then switches the main
 * window's navigation panels. The login step runs on the event thread; afterwards the test thread
 * polls the frame and the job table. Clicks use invokeAndWait, so each click's effect is in place
 * before the next line reads it.
 */
package com.galvovex.elecroc.framework.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.button.NavButton;
import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.manager.ManagerPanel;
import com.galvovex.elecroc.manager.policy.User;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;

import org.junit.Test;

/** Main window: after the login check the program runs InitializeWorker, which loads from the server and shows the job list. */
public class InitializeWorkerTest {

	/**
	 * Depth-first search that adds every descendant of c that is an instance of type, in component
	 * order, to out and returns it.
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
	 * Clicks on the event thread and waits until the click's listeners have finished.
	 */
	private static void click(final AbstractButton b) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Collects the text of every cell of every table in the content pane, so a job name is found
	 * whatever table or column holds it; null cells become "null".
	 */
	private static List<String> jobNames(MainFrame frame) {
		List<String> names = new ArrayList<String>();
		for (JTable t : findAll(frame.getContentPane(), JTable.class, new ArrayList<JTable>()))
			for (int r = 0; r < t.getRowCount(); r++)
				for (int c = 0; c < t.getColumnCount(); c++)
					names.add(String.valueOf(t.getValueAt(r, c)));
		return names;
	}

	@Test
	public void loadsFromTheServerAndShowsTheMainWindow() throws Exception {
		Elecroc.main(new String[] { "debug" });
		LoginDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof LoginDialog && w.isShowing())
					dialog = (LoginDialog) w;
		}
		assertNotNull(dialog);
		final LoginDialog ld = dialog;
		// A one-element array lets the anonymous Runnable hand the user ID back to the test
		// thread.
		final int[] userID = new int[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				userID[0] = LoginDataManager.checkUser(ld, "localhost", "administrator", "admin");
				// The worker starts only for a positive ID; otherwise the assertion after
				// invokeAndWait fails the test.
				if (userID[0] > 0) {
					ld.setVisible(false);
					new InitializeWorker("localhost", "administrator", userID[0], "admin", ld, MainFrame.getInstance(), false).execute();
				}
			}
		});
		assertTrue(userID[0] > 0);
		final MainFrame frame = MainFrame.getInstance();
		for (int i = 0; i < 150 && !frame.isShowing(); i++)
			Thread.sleep(100);
		assertTrue(frame.isShowing());
		assertEquals("administrator", SystemParam.getInstance().getCurrentUser());

		List<String> users = new ArrayList<String>();
		for (User u : MainDataManager.getInstance().getUsers(false))
			users.add(u.getName());
		assertTrue(users.toString(), users.contains("operator"));
		// At least 12 entries are expected after loading.
		assertTrue(SystemParam.getInstance().getJTPListData().size() >= 12);

		// the user widens the job list's time range to "All"
		for (JButton b : findAll(frame.getContentPane(), JButton.class, new ArrayList<JButton>()))
			if (b.getAction() != null && "Time range".equals(b.getAction().getValue(Action.SHORT_DESCRIPTION)))
				click(b);
		// Searches the popup menus of every window for the "All" item opened by the Time range
		// button and clicks it. Each popup sub-element is cast to AbstractButton.
		for (Window w : Window.getWindows())
			for (JPopupMenu p : findAll((Container) w, JPopupMenu.class, new ArrayList<JPopupMenu>()))
				for (MenuElement item : p.getSubElements())
					if ("All".equals(((AbstractButton) item).getText()))
						click((AbstractButton) item);
		// The list reloads with the wider range later; waits up to 10 s for "Poster", then expects
		// "Brochure" as well.
		for (int i = 0; i < 100 && !jobNames(frame).contains("Poster"); i++)
			Thread.sleep(100);
		assertTrue(jobNames(frame).contains("Brochure"));
		assertTrue(jobNames(frame).contains("Poster"));

		// Navigation buttons are matched by their text, and each must leave exactly one panel of
		// the matching type in the content pane.
		for (NavButton b : findAll(frame.getContentPane(), NavButton.class, new ArrayList<NavButton>()))
			if ("Operation monitor".equals(b.getText()))
				click(b);
		assertEquals(1, findAll(frame.getContentPane(), ProcessMonitorPanel.class, new ArrayList<ProcessMonitorPanel>()).size());
		for (NavButton b : findAll(frame.getContentPane(), NavButton.class, new ArrayList<NavButton>()))
			if ("Manager tools".equals(b.getText()))
				click(b);
		assertEquals(1, findAll(frame.getContentPane(), ManagerPanel.class, new ArrayList<ManagerPanel>()).size());
	}
}
