/*
 * Exercises job handling against a server on localhost without the login dialog; SystemParam is
 * set up directly for administrator as user 1. Job names end with the current time in milliseconds
 * so that runs do not collide. Swing parts are built on the event thread with invokeAndWait, and
 * results that arrive later are polled through MainDataManager for up to a few seconds.
 */
package com.galvovex.elecroc.framework.workplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.DeleteJobWorker;
import com.galvovex.elecroc.framework.JobListPanel;
import com.galvovex.elecroc.framework.JobNewDialog;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.workplace.resmanage.ResourceManagePane;
import com.galvovex.elecroc.jtp.normalizer.res.NormalizerResView;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.resource.view.ResourceView;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.BeforeClass;
import org.junit.Test;

/** A job is created on the server, opened in the job workplace, its run info shown, its status set, then deleted. */
public class JobWorkplaceJobsTest {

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
	 * Looks up a job by exact name in the list from getJobs(true); returns null when none matches.
	 */
	static BaseJob listed(String name) {
		for (BaseJob job : MainDataManager.getInstance().getJobs(true))
			if (job.getJobName().equals(name))
				return job;
		return null;
	}

	@Test
	public void createOpenRunInfoStatusDelete() throws Exception {
		// The millisecond suffix makes the name new, so jobIsExist must be false before the save.
		final String name = "RB2 job " + System.currentTimeMillis();
		MainDataManager mgr = MainDataManager.getInstance();
		assertFalse(mgr.jobIsExist(name));
		// saveJobInfo returns the new job's ID, which is expected to be positive.
		int id = MainDataManager.saveJobInfo(name, "test job", "RB2-1", "RB2 customer", "2026-12-17 10:00:00", "C-1", "2026-12-20 23:59:59");
		assertTrue(id > 0);
		assertTrue(mgr.jobIsExist(name));
		final BaseJob job = listed(name);
		assertEquals(id, job.getJobID());

		// One-element arrays carry objects created on the event thread back to the test thread.
		final JobDesktop[] desktop = new JobDesktop[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				desktop[0] = JobDesktop.createJobDesktop(name, job.getJobID(), true, false);
			}
		});
		assertEquals(job.getJobID(), desktop[0].getCurJobID());
		// Opening the workplace is expected to make this job the current one in SystemParam.
		assertEquals(job.getJobID(), SystemParam.getInstance().getCurrentJobID());

		final RunInfoDlg[] dlg = new RunInfoDlg[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dlg[0] = new RunInfoDlg(null);
				dlg[0].setCurrentJob(job);
				dlg[0].showRunList();
			}
		});
		assertTrue(dlg[0].isShowing());

		// The status is set to "1" and back to "0", and each value is read back from the server.
		assertTrue(MainDataManager.setJobStatus(name, "1"));
		assertEquals("1", mgr.getJobStatus(name));
		assertTrue(MainDataManager.setJobStatus(name, "0"));
		assertEquals("0", mgr.getJobStatus(name));

		// Deletion completes later. This waits up to 10 s for the job to vanish and prints the
		// title of any other dialog showing in the meantime.
		new DeleteJobWorker(Arrays.asList(job)).execute(Arrays.asList(job));
		for (int i = 0; i < 100 && mgr.jobIsExist(name); i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && w != dlg[0])
					System.out.println("dialog: " + ((JDialog) w).getTitle());
			Thread.sleep(100);
		}
		assertFalse(mgr.jobIsExist(name));
		assertTrue(listed(name) == null);
	}

	/** The job list's New dialog saves a job whose plan end date the user left empty. */
	@Test
	public void aNewJobNeedsNoPlanEndDate() throws Exception {
		final String name = "RB2new" + System.currentTimeMillis();
		final JobListPanel[] list = new JobListPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list[0] = new JobListPanel();
				list[0].setData(MainDataManager.UpdatePolicy.ALL_UPDATE);
			}
		});
		// invokeLater is used because the New action shows a dialog that the test must fill in;
		// PaneDriver.showing then looks that dialog up.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				list[0].getActionMap().get("newJobAction").actionPerformed(null);
			}
		});
		final JobNewDialog dialog = PaneDriver.showing(JobNewDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PaneDriver.find(dialog, JTextField.class, null).setText(name);
				PaneDriver.find(dialog, JXDatePicker.class, null).setDate(null); // the user clears the date
			}
		});
		// The root pane's default button is taken as OK.
		PaneDriver.click(dialog.getRootPane().getDefaultButton()); // OK
		// Waits up to 5 s for the saved job to exist.
		for (int i = 0; i < 50 && !MainDataManager.getInstance().jobIsExist(name); i++)
			Thread.sleep(100);
		assertTrue(MainDataManager.getInstance().jobIsExist(name));
	}

	/** A user who cleared every search column still gets the job list. */
	@Test
	public void theJobListLoadsWithNoSearchColumnChosen() throws Exception {
		// Saves a job with current dates so that the list has at least one job to show.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		assertTrue(MainDataManager.saveJobInfo("RB2cols" + System.currentTimeMillis(), "", "", "", now, "", now) > 0);
		// Empties the administrator's saved search columns; the finally block removes the key so
		// that other tests get the default.
		Preferences pref = Preferences.userNodeForPackage(MainFrame.class).node("administrator");
		pref.put("secarchColumn", "");
		try {
			final JobListPanel[] list = new JobListPanel[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					list[0] = new JobListPanel();
					list[0].setData(MainDataManager.UpdatePolicy.ALL_UPDATE);
				}
			});
			JTable table = PaneDriver.find(list[0], JTable.class, null);
			// Waits up to 5 s for the table to fill.
			for (int i = 0; i < 50 && table.getRowCount() == 0; i++)
				Thread.sleep(100);
			assertTrue(table.getRowCount() > 0);
		} finally {
			pref.remove("secarchColumn");
		}
	}

	@Test
	public void aJobInUseAsksBeforeOpening() throws Exception {
		final String name = "H7 job " + System.currentTimeMillis();
		assertTrue(MainDataManager.saveJobInfo(name, "", "", "", "2026-12-17 10:00:00", "", "2026-12-20 23:59:59") > 0);
		final BaseJob job = listed(name);
		// another user holds the job
		assertTrue(MainDataManager.setJobStatus(name, "7"));
		final String[] msg = new String[1];
		// Opening a held job shows a question on the event thread, which keeps invokeAndWait from
		// returning. This thread polls windows, records the message of a dialog whose first
		// content component is a JOptionPane, and disposes that dialog. It stops once a message is
		// recorded, or after about 10 s.
		Thread closer = new Thread() {
			public void run() {
				for (int i = 0; i < 100 && msg[0] == null; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
							msg[0] = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
							w.dispose();
						}
				}
			}
		};
		closer.start();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new JobListPanel().openJob_actionPerformed(job);
			}
		});
		// Waits at most 12 s for the closer thread.
		closer.join(12000);
		assertEquals("The job is in use. Open it anyway?", msg[0]);
		// closing the question leaves the job to its holder
		assertEquals("7", MainDataManager.getInstance().getJobStatus(name));
	}

	@Test
	public void aClickedTicketNodeShowsItsOwnResources() throws Exception {
		// Clicks node 2 of job "Poster" with ID 1002, which the server must already hold. The
		// shown view must be a NormalizerResView placed inside a ResourceManagePane.
		ResourceView view = NodeResourceViews.click("Poster", 1002, 2);
		assertTrue(String.valueOf(view), view instanceof NormalizerResView);
		assertTrue(SwingUtilities.getAncestorOfClass(ResourceManagePane.class, view) != null);
		assertEquals(Arrays.asList("poster.pdf"), NodeResourceViews.names(NodeResourceViews.loaded(NodeResourceViews.container(view, "irc"))));
		// The output container must hold at least three names; its first name is not compared.
		List<String> out = NodeResourceViews.names(NodeResourceViews.loaded(NodeResourceViews.container(view, "orc")));
		// page 1 may have been replaced by another test of the shared server: only its place is checked
		assertEquals(Arrays.asList("poster_p2.pdf", "poster_new_p1.pdf"), out.subList(1, 3));
	}
}
