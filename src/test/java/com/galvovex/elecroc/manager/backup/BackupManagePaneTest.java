/*
 * Drives the backup manager through Swing from the test thread. It builds panes and dialogs on the
 * event thread, clicks wizard buttons, and polls with short sleeps until a step pane appears or a
 * button becomes enabled. The main test makes a job with one uploaded file and backs it up
 * selectively into a fresh temporary folder. It then checks the folder and the backup log, removes
 * the job, restores it through the restore tab and compares job sizes. Two more tests press Next
 * with nothing chosen and check the refusal message and that the wizard stays on its step; the
 * backup log file is saved before the tests and put back afterwards.
 */
package com.galvovex.elecroc.manager.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerFactory;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.JobInfo;
import com.galvovex.elecroc.manager.backup.down.CountingSizePane;
import com.galvovex.elecroc.manager.backup.down.DownloadingPane;
import com.galvovex.elecroc.manager.backup.down.JobSelectPane;
import com.galvovex.elecroc.manager.backup.upload.ItemSelectPane;
import com.galvovex.elecroc.manager.backup.upload.PolicyPane;
import com.galvovex.elecroc.manager.backup.upload.UploadingPane;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** E Back and the menu's Backup Manager dialog: the backup wizard writes a backup folder, the restore wizard sends it back. */
public class BackupManagePaneTest {

	/**
	 * Contents of the backup log before the tests, or null if the file did not exist then; the
	 * relative path resolves against the working directory.
	 */
	private static byte[] backupLog;

	@BeforeClass
	public static void login() throws Exception {
		PaneDriver.login();
		File log = new File("../conf/backup/backup.xml");
		backupLog = log.exists() ? Files.readAllBytes(log.toPath()) : null;
	}

	/** The backup log (../conf/backup/backup.xml) is left as it was. */
	@AfterClass
	public static void restoreLog() throws Exception {
		File log = new File("../conf/backup/backup.xml");
		// A log that existed is rewritten with its old bytes; a log the tests created is deleted.
		if (backupLog != null)
			Files.write(log.toPath(), backupLog);
		else
			log.delete();
	}

	/**
	 * Looks only at direct children and returns the first tabbed pane, or null if there is none.
	 */
	static JTabbedPane tabs(Container c) {
		for (Component child : c.getComponents())
			if (child instanceof JTabbedPane)
				return (JTabbedPane) child;
		return null;
	}

	/**
	 * A command that does nothing and returns null for any argument; it is passed for every
	 * command the dialog takes.
	 */
	static ICommand none() {
		return new ICommand() {
			public String execute(String arg) {
				return null;
			}
		};
	}

	/** The dialog MainFrame's Tools > Backup Manager opens (the menu item itself is behind the licence check). */
	static BackupManageDlg openDialog(final ICommand preBackup, final ICommand preRestore) throws Exception {
		final BackupManageDlg[] dlg = new BackupManageDlg[1];
		// The dialog is built on the event thread and this thread waits for it, so dlg[0] is set
		// before the dialog is shown.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dlg[0] = new BackupManageDlg(null, "Backup Manager", preBackup, preRestore, none());
			}
		});
		// Shown with invokeLater so the test thread never waits on setVisible; it then polls for
		// up to 5 seconds (50 × 100 ms) and returns the dialog even if it never appears.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dlg[0].setVisible(true);
			}
		});
		for (int i = 0; i < 50 && !dlg[0].isShowing(); i++)
			Thread.sleep(100);
		return dlg[0];
	}

	static void choose(final File file) throws Exception {
		JFileChooser chooser = null;
		// Searches for up to about 10 seconds (100 × 100 ms) for a showing dialog that holds a
		// file chooser, because the chooser opens only after the click that raised it has been
		// handled.
		for (int i = 0; i < 100 && chooser == null; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && PaneDriver.find((JDialog) w, JFileChooser.class, null) != null)
					chooser = PaneDriver.find((JDialog) w, JFileChooser.class, null);
			Thread.sleep(100);
		}
		assertNotNull("a file chooser is shown", chooser);
		final JFileChooser fc = chooser;
		// The selection is approved on the event thread without waiting, so this method returns at
		// once and callers wait on the next step instead.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
	}

	/**
	 * Polls for up to 15 seconds (150 × 100 ms) and returns quietly on timeout; the checks that
	 * follow fail if the button never became enabled.
	 */
	static void waitEnabled(AbstractButton b) throws InterruptedException {
		for (int i = 0; i < 150 && !b.isEnabled(); i++)
			Thread.sleep(100);
	}

	@Test
	public void backPaneShowsBackupAndRestore() throws Exception {
		final AbstractManagePane[] pane = new AbstractManagePane[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane[0] = ManagerFactory.getInstance().createManagePane(ManagerType.Back);
				pane[0].refreshTable();
			}
		});
		assertTrue(pane[0] instanceof BackupManagePane);
		assertEquals(ManagerType.Back, pane[0].getManagerType());
		JTabbedPane tabs = tabs(pane[0]);
		assertEquals(2, tabs.getTabCount());
		assertTrue(tabs.getComponentAt(0) instanceof com.galvovex.elecroc.manager.backup.down.BackupPane);
		assertTrue(tabs.getComponentAt(1) instanceof com.galvovex.elecroc.manager.backup.upload.RestorePane);
	}

	/** Waits until the wizard shows a step pane of that type. */
	static void waitStep(Container wizard, Class<?> step) throws InterruptedException {
		// Polls for up to 15 seconds, then asserts that the step is there.
		for (int i = 0; i < 150 && find(wizard, step) == null; i++)
			Thread.sleep(100);
		assertNotNull(step.getSimpleName() + " is shown", find(wizard, step));
	}

	/**
	 * Searches only the wizard's direct children and returns null when none is of that type.
	 */
	static Component find(Container wizard, Class<?> type) {
		for (Component c : wizard.getComponents())
			if (type.isInstance(c))
				return c;
		return null;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Selective backup of the chosen job: mode, job ticked, size counted, folder chosen; returns the backup folder. */
	static File backupJob(BackupManageDlg dlg, final String jobName) throws Exception {
		// Tab 0 holds the backup wizard, as backPaneShowsBackupAndRestore checks.
		final Container backup = (Container) tabs(dlg.getContentPane()).getComponentAt(0);
		AbstractButton next = PaneDriver.find(backup, AbstractButton.class, "Next >");
		onEdt(new Runnable() {
			public void run() {
				// Index 1 of the mode combo is the selective backup that this method's comment
				// describes.
				PaneDriver.find(backup, JComboBox.class, null).setSelectedIndex(1);
			}
		});
		PaneDriver.click(next);
		waitStep(backup, JobSelectPane.class);
		onEdt(new Runnable() {
			public void run() {
				JTable t = PaneDriver.find(backup, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					if (jobName.equals(t.getModel().getValueAt(t.convertRowIndexToModel(r), 2))) {
						t.setRowSelectionInterval(r, r);
						t.setValueAt(Boolean.TRUE, r, t.convertColumnIndexToView(0));
					}
			}
		});
		PaneDriver.click(next);
		waitStep(backup, CountingSizePane.class);
		// invokeAndWait on an empty task returns only after the events queued before it have run,
		// so the new step's work is under way before Next is polled.
		onEdt(new Runnable() {
			public void run() {
				// counting has started (Next is off until it ends)
			}
		});
		// Next becomes enabled again when the size count ends.
		waitEnabled(next);
		// A new, empty folder named with the current time; the backup must write exactly one entry
		// into it, and that entry is returned.
		File dir = new File(System.getProperty("java.io.tmpdir"), "e4backup" + System.currentTimeMillis());
		dir.mkdirs();
		PaneDriver.click(next);
		choose(dir);
		waitStep(backup, DownloadingPane.class);
		onEdt(new Runnable() {
			public void run() {
				// the download has started (Close is off until it ends)
			}
		});
		waitEnabled(PaneDriver.find(backup, AbstractButton.class, "Close"));
		File[] made = dir.listFiles();
		assertEquals(1, made.length);
		return made[0];
	}

	@Test
	public void selectiveBackupThenRestoreOfARemovedJob() throws Exception {
		// a job of this test with one file
		String jobName = "Test backup " + System.currentTimeMillis();
		// saveJobInfo returns the new job's ID, which the upload and the size query use.
		int jobID = ArchiveDataManager.saveJobInfo(jobName, "", "", "", "2026-01-01 00:00:00");
		File page = File.createTempFile("e4page", ".txt");
		FileOutputStream out = new FileOutputStream(page);
		out.write("Test page".getBytes("UTF-8"));
		out.close();
		HttpUtil.uploadSmallFile("/elecroc/archive/Archive2.aspx?act=uploadJob&jobID=" + jobID + "&path=page.txt", page);
		// The size before the backup, compared later with the restored job's size.
		BigDecimal size = ArchiveDataManager.getJobSize(jobID);

		BackupManageDlg dlg = openDialog(none(), none());
		File done = backupJob(dlg, jobName);
		// the backup folder holds the job, the database tables and its description, and the backup log names it
		assertTrue(new File(done, "Jobs/" + jobName + ".arc1").length() > 0);
		assertTrue(new File(done, "Database/DBInFo.arc3").length() > 0);
		assertTrue(new File(done, "BackupInfo.xml").exists());
		final String path = done.getAbsolutePath();
		boolean logged = false;
		// The backup log must hold an entry whose second value is the backup folder's path.
		for (Info info : BackupUtils.getBackupList())
			logged |= path.equals(info.getValue(1));
		assertTrue(logged);

		// the job is removed from the server, then the backup is restored
		ArchiveDataManager.removeJob(jobName, jobID);
		assertEquals(-1, indexOf(jobName));
		tabs(dlg.getContentPane()).setSelectedIndex(1);
		final Container restore = (Container) tabs(dlg.getContentPane()).getComponentAt(1);
		// Refresh reloads the backup list so the new backup appears; the 300 ms sleep gives the
		// reload time before the rows are searched.
		PaneDriver.click(PaneDriver.find(restore, AbstractButton.class, "Refresh"));
		Thread.sleep(300);
		onEdt(new Runnable() {
			public void run() {
				JTable t = PaneDriver.find(restore, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					if (path.equals(t.getValueAt(r, 1)))
						t.setRowSelectionInterval(r, r);
			}
		});
		AbstractButton next = PaneDriver.find(restore, AbstractButton.class, "Next >");
		// The first Next moves from the backup list to the policy step, and the second starts the
		// upload.
		PaneDriver.click(next);
		waitStep(restore, PolicyPane.class);
		PaneDriver.click(next);
		waitStep(restore, UploadingPane.class);
		onEdt(new Runnable() {
			public void run() {
				// the upload has started (Close is off until it ends)
			}
		});
		waitEnabled(PaneDriver.find(restore, AbstractButton.class, "Close"));

		// The job is looked up again by name because the restore may give it a new ID; a positive
		// ID plus the same size as before show that it came back.
		int restored = indexOf(jobName);
		assertTrue("the job is back", restored > 0);
		assertEquals(size, ArchiveDataManager.getJobSize(restored));
		close(dlg);
		// Clears and deletes the temporary folder that held the backup.
		FileUtil.clearDir(done.getParentFile());
		done.getParentFile().delete();
	}

	static int indexOf(String jobName) {
		for (JobInfo j : ArchiveDataManager.getJobInfo())
			if (jobName.equals(j.getJobName()))
				return j.getJobID();
		// -1 when no job on the server has that name.
		return -1;
	}

	static void close(final BackupManageDlg dlg) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				dlg.dispose();
			}
		});
	}

	@Test
	public void backupWithoutJobSelectedIsRefused() throws Exception {
		BackupManageDlg dlg = openDialog(none(), none());
		final Container backup = (Container) tabs(dlg.getContentPane()).getComponentAt(0);
		onEdt(new Runnable() {
			public void run() {
				PaneDriver.find(backup, JComboBox.class, null).setSelectedIndex(1);
			}
		});
		AbstractButton next = PaneDriver.find(backup, AbstractButton.class, "Next >");
		PaneDriver.click(next);
		waitStep(backup, JobSelectPane.class);
		// No job is ticked, so Next must raise the message and the wizard must stay on the job
		// step.
		PaneDriver.click(next);
		assertEquals("Cann't continue because no job selected!", PaneDriver.answer("OK"));
		assertNotNull(find(backup, JobSelectPane.class));
		close(dlg);
	}

	@Test
	public void restoreWithoutBackupSelectedAsksForOne() throws Exception {
		BackupManageDlg dlg = openDialog(none(), none());
		Container restore = (Container) tabs(dlg.getContentPane()).getComponentAt(1);
		// Next is pressed with no backup row selected.
		PaneDriver.click(PaneDriver.find(restore, AbstractButton.class, "Next >"));
		assertEquals("Select the file to restore, please!", PaneDriver.answer("OK"));
		assertNotNull(find(restore, ItemSelectPane.class));
		close(dlg);
	}
}
