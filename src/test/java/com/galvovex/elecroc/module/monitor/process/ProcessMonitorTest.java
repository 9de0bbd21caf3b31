/*
 * Drives the process monitor against a server reached at localhost, with the look and feel and an
 * administrator login set once in the SystemParam singleton. Panel tests build a
 * ProcessMonitorPanel on the event thread, set its date and status filters through filter, and
 * poll the table model every 100 ms until the wanted row shows, because a list arrives some time
 * after it is asked for. Other tests call ProcessDataManager directly to check submit-mode and
 * date filtering, or drive the Priority and Stop buttons through PaneDriver and answer the prompts
 * they raise. The last two tests use a table model or a tree view alone, without a panel.
 */
package com.galvovex.elecroc.module.monitor.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.framework.alert.ProcessErrorAlertConfig;
import com.galvovex.elecroc.framework.alert.ProcessErrorAlertConfigDialog;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.model.jtp.JTPStatus;

import java.awt.Component;
import java.awt.Container;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The process monitor lists the server's processes, a process's info frame shows its run info, error alert options are kept. */
public class ProcessMonitorTest {

	/**
	 * Runs once before any test, so every test shares the host, user and user ID stored here; the
	 * look and feel is set before any component is built.
	 */
	@BeforeClass
	public static void login() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	/**
	 * Depth-first. A match that is itself a Container is still searched, so nested matches are
	 * collected too, in component order, into the same list that is returned.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				all((Container) child, type, found);
		}
		return found;
	}

	/**
	 * Picks the first table, in the order all finds them, whose model is of modelType. Callers
	 * cast or dereference the result, so a panel without such a table ends in a
	 * NullPointerException.
	 */
	static JTable tableOf(Container c, Class<?> modelType) {
		for (JTable t : all(c, JTable.class, new ArrayList<JTable>()))
			if (modelType.isInstance(t.getModel()))
				return t;
		return null;
	}

	/** A new process monitor panel, as the main window's monitor tab holds it. */
	static ProcessMonitorPanel newPanel() throws Exception {
		// The one-element array carries the panel out of the Runnable. invokeAndWait returns only
		// after run has finished, so the element is set by the time it is read.
		final ProcessMonitorPanel[] panel = new ProcessMonitorPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel[0] = new ProcessMonitorPanel();
			}
		});
		return panel[0];
	}

	/**
	 * Sets the status filter as the user does, to all (null) or to the given status, from March on (the panel starts
	 * at today; the seed's process ran in March); each choice reloads the list.
	 * The tests choose again now and then, as the panel's first load (of running processes) may end after theirs.
	 */
	static void filter(final ProcessMonitorPanel panel, final String status) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// timeFrom is private and is reached by reflection. Any failure is rethrown
					// unchecked and reaches the caller of invokeAndWait wrapped in an
					// InvocationTargetException.
					java.lang.reflect.Field from = ProcessMonitorPanel.class.getDeclaredField("timeFrom");
					from.setAccessible(true);
					((org.jdesktop.swingx.JXDatePicker) from.get(panel)).setDate(new java.util.GregorianCalendar(2026, 2, 1).getTime());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// The status box is taken to be the one whose model holds the finished status past
				// index 0, and index 0 is taken to mean all statuses. Every combo box in the panel
				// must use a DefaultComboBoxModel, or the cast fails.
				for (JComboBox box : all(panel, JComboBox.class, new ArrayList<JComboBox>()))
					if (((DefaultComboBoxModel) box.getModel()).getIndexOf(JTPStatus.FINISHED_STATUS.getStatusName()) > 0) {
						if (status == null)
							box.setSelectedIndex(0);
						else
							box.setSelectedItem(status);
					}
			}
		});
	}

	@Test
	public void listsProcessesShowsInfoAndKeepsAlertOptions() throws Exception {
		// the user widens the status filter from "running" to all
		ProcessMonitorPanel panel = newPanel();
		// The same model object is polled throughout, as a reload replaces its rows (see
		// aReloadDropsTheSelectionOfTheOldRows) rather than the model.
		ProcessMonitorTableModel model = (ProcessMonitorTableModel) tableOf(panel, ProcessMonitorTableModel.class).getModel();
		boolean seen = false;
		// Up to 100 rounds of 100 ms, about ten seconds. The filter is set again at n = 0, 20, 40,
		// 60 and 80, so a late first load that shows only running processes is replaced.
		for (int n = 0; n < 100 && !seen; n++) {
			if (n % 20 == 0)
				filter(panel, null);
			Thread.sleep(100);
			for (int i = 0; i < model.getRowCount(); i++)
				seen |= "Brochure".equals(model.getProcJob(i).getJobName());
		}
		assertTrue(seen);

		// The frame is built, shown and started in one event-thread task. Its rows come later,
		// hence the wait of up to five seconds below.
		final ProcessInfoFrame[] frame = new ProcessInfoFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = ProcessMonitor.createProcessInfoFrame(new ProcessJob(501, 1001, 2001, 2, 2), "Brochure");
				frame[0].showProcessInfoFrame();
				frame[0].start();
			}
		});
		JTable info = tableOf(frame[0].getContentPane(), ProcessInfoTableModel.class);
		for (int i = 0; i < 50 && info.getRowCount() == 0; i++)
			Thread.sleep(100);
		assertTrue(info.getRowCount() > 0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0].dispose();
			}
		});

		// The current setting is read first. Only a box whose state equals it is clicked, so one
		// click turns it to !ignore before OK saves and closes the dialog.
		final boolean ignore = ProcessErrorAlertConfig.getSharedInstance().isIgnoreWarningMessage();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProcessErrorAlertConfigDialog dlg = new ProcessErrorAlertConfigDialog();
				List<JCheckBox> boxes = all(dlg.getContentPane(), JCheckBox.class, new ArrayList<JCheckBox>());
				for (JCheckBox b : boxes)
					if (b.isSelected() == ignore && b.getText().equals(SystemParam.getInstance().getString("alert.neglectWarnInfo", "Neglect alert infomation")))
						b.doClick();
				for (AbstractButton b : all(dlg.getContentPane(), AbstractButton.class, new ArrayList<AbstractButton>()))
					if (SystemParam.getInstance().getString("word.ok", "Ok").equals(b.getText()))
						b.doClick();
				// A failure here is thrown on the event thread and reaches this thread through
				// invokeAndWait.
				assertFalse(dlg.isDisplayable());
			}
		});
		// The check covers the shared config and the stored preference alike. Since getBoolean
		// falls back to ignore when the key is missing, an unsaved preference fails the second
		// assertion.
		assertEquals(!ignore, ProcessErrorAlertConfig.getSharedInstance().isIgnoreWarningMessage());
		assertEquals(!ignore, java.util.prefs.Preferences.userNodeForPackage(com.galvovex.elecroc.framework.MainFrame.class).node("alert").getBoolean("IgnoreWarning", ignore));
	}

	@Test
	public void theFinishedFilterListsTheSeededFinishedProcess() throws Exception {
		ProcessMonitorPanel panel = newPanel();
		ProcessMonitorTableModel model = (ProcessMonitorTableModel) tableOf(panel, ProcessMonitorTableModel.class).getModel();
		// row stays -1 until process 501 shows. If it is listed more than once, the last index
		// found is kept.
		int row = -1;
		for (int n = 0; n < 100 && row < 0; n++) {
			if (n % 20 == 0)
				filter(panel, JTPStatus.FINISHED_STATUS.getStatusName());
			Thread.sleep(100);
			for (int i = 0; i < model.getRowCount(); i++)
				if (model.getProcJob(i).getProcID() == 501)
					row = i;
		}
		assertTrue(row >= 0);
		assertEquals("Finished", model.getProcJob(row).getValue(5));
		// each column's header names what the column holds
		assertEquals("Submit time", model.getColumnName(2));
		assertEquals("Status", model.getColumnName(5));
	}

	/**
	 * Passes -1 for the first three filters. from and to become midnight, local time, of a
	 * yyyy-MM-dd day, and null leaves that end of the range open.
	 */
	static List<Integer> ids(int submitMode, String from, String to) throws Exception {
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		List<Integer> ids = new ArrayList<Integer>();
		for (Object p : ProcessDataManager.getProcessList(-1, -1, -1, submitMode, from == null ? null : day.parse(from), to == null ? null : day.parse(to)))
			ids.add(((ProcessUnit) p).getProcID());
		return ids;
	}

	/** A manual submit (as JobDataManager posts it) shows its user; the filters the panel sends pick by user and date. */
	@Test
	public void submitsKeepTheirUserAndTheFiltersApply() throws Exception {
		com.galvovex.elecroc.framework.MainDataManager.getInstance().getUsers(true); // as the login loads them
		// Posts a manual submit straight to the server and reads the reply as INI text. If
		// Process/ProcID is missing, parseInt throws NumberFormatException.
		String submit = new AccessURL().readUrl(SystemParam.getInstance().getURL("/elecroc/process.aspx") + "?act=submit&jobID=1001&nodeID=2&userID=1");
		INIFileAccessor ini = new INIFileAccessor();
		ini.reload(new StringReader(submit));
		int id = Integer.parseInt(ini.get("Process", "ProcID"));
		// The user is checked only when the listing holds the new ID. A missing ID is caught by
		// the assertions that follow.
		for (Object p : ProcessDataManager.getProcessList(-1, -1, -1, -1, null, null))
			if (((ProcessUnit) p).getProcID() == id)
				assertEquals("administrator", ((ProcessUnit) p).getValue(6));
		// Submit mode 1 holds the manual submit and not 501, and mode 0 the reverse.
		assertTrue(ids(1, null, null).contains(id));
		assertFalse(ids(1, null, null).contains(501));
		assertTrue(ids(0, null, null).contains(501));
		assertFalse(ids(0, null, null).contains(id));
		assertTrue(ids(-1, "2026-03-01", "2026-03-31").contains(501));
		assertFalse(ids(-1, "2026-04-01", null).contains(501));
	}

	/** The row of that process once the list shows it with the value in that column (-1 if it never does). */
	static int rowOf(ProcessMonitorPanel panel, ProcessMonitorTableModel model, int procID, int column, Object value) throws Exception {
		// value.equals is compared with getValue's result, so value must be of the same type: the
		// Integer 60 for the priority column matches, but a String "60" would never match.
		for (int n = 0; n < 100; n++) {
			if (n % 20 == 0)
				filter(panel, null);
			Thread.sleep(100);
			for (int i = 0; i < model.getRowCount(); i++)
				if (model.getProcJob(i).getProcID() == procID && value.equals(model.getProcJob(i).getValue(column)))
					return i;
		}
		return -1;
	}

	/** The seeded running process: Priority takes a new value from the prompt, Stop ends it as cancelled. */
	@Test
	public void theRunningProcessTakesANewPriorityAndStops() throws Exception {
		// row is an array so that the select task reads the index as updated below.
		final ProcessMonitorPanel panel = newPanel();
		final JTable table = tableOf(panel, ProcessMonitorTableModel.class);
		ProcessMonitorTableModel model = (ProcessMonitorTableModel) table.getModel();
		final int[] row = { rowOf(panel, model, 502, 5, JTPStatus.RUNNING_STATUS.getStatusName()) };
		assertTrue(row[0] >= 0);
		Runnable select = new Runnable() {
			public void run() {
				table.setRowSelectionInterval(row[0], row[0]);
			}
		};
		SwingUtilities.invokeAndWait(select);
		PaneDriver.click(PaneDriver.find(panel, AbstractButton.class, SystemParam.getInstance().getResourceString("dialog.Priority")));
		PaneDriver.answerWith("60", "OK");
		// The row is found again after the change, since a reload can move the process and drops
		// the selection.
		row[0] = rowOf(panel, model, 502, 4, 60);
		assertTrue(row[0] >= 0);

		// The row is selected again before Stop, because the reload above dropped the earlier
		// selection.
		SwingUtilities.invokeAndWait(select);
		PaneDriver.click(PaneDriver.find(panel, AbstractButton.class, SystemParam.getInstance().getResourceString("command.stop")));
		PaneDriver.answer("OK");
		assertTrue(rowOf(panel, model, 502, 5, JTPStatus.CANCELED_STATUS.getStatusName()) >= 0);
	}

	/** A reload replaces the listed processes, so a selection on the old rows goes with them, even when none is left. */
	@Test
	public void aReloadDropsTheSelectionOfTheOldRows() {
		// No server is needed: the model is filled by hand, row 1 is selected, then an empty list
		// must leave no selected row at all.
		ProcessMonitorTableModel model = new ProcessMonitorTableModel();
		JTable table = new JTable(model);
		model.setData(new Vector<Object>(Arrays.asList(new Object[] { "501", "502" })));
		table.setRowSelectionInterval(1, 1);
		model.setData(new Vector<Object>());
		assertEquals(-1, table.getSelectedRow());
	}

	@Test
	public void theInfoTreeTakesTheStatusTheServerReports() {
		// The view is built with a null argument. Before refreshStatus the root has no finished
		// status; after it, the root has the status the server reports.
		ProcessTreeView tree = new ProcessTreeView(null);
		tree.initTreeRoot(new ProcessJob(501, 1001, 2001, 2, 2));
		assertFalse(tree.isProcessFinished());
		tree.refreshStatus();
		assertEquals(JTPStatus.FINISHED_STATUS.getStatus(), tree.getCurrentJob().getStatus());
		assertTrue(tree.isProcessFinished());
	}
}
