/*
 * Drives the job Operation pane and the ZippedFile pane through PaneDriver: a job is archived into
 * a temporary directory, the archive's zip entries and listing are checked, an archive is restored
 * as a new or replacing job, and added archive files are deleted. Each test gets a fresh temp
 * directory, and the archive index under ../conf/archive is read before and written back after, so
 * records the tests add do not stay; windows are disposed too. Button texts come from SystemParam
 * resource strings with English fallbacks. Every test has a timeout, because each wait for a
 * dialog or row polls in 100 ms steps.
 */
package com.galvovex.elecroc.manager.archive2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** E Operation, ZippedFile: a job archived from the server, listed as zipped file, restored into a new job, deleted. */
public class ArchivePanesTest {

	/**
	 * Relative to the working directory; a missing file makes keepIndex throw, so every test fails
	 * before it starts.
	 */
	static final File INDEX = new File("../conf/archive/archives.xml");

	byte[] index;

	File dir;

	@Before
	public void keepIndex() throws Exception {
		index = Files.readAllBytes(INDEX.toPath());
		dir = Files.createTempDirectory("e1arc").toFile();
	}

	@After
	public void restoreIndex() throws Exception {
		// Writes back the index byte for byte, then removes files beside dir whose names start
		// with dir's name, dir's own files and dir itself.
		Files.write(INDEX.toPath(), index);
		for (File f : dir.getParentFile().listFiles())
			if (f.getName().startsWith(dir.getName()) && f.isFile())
				f.delete();
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}

	/**
	 * The label for key; def is handed to getString as the fallback.
	 */
	static String text(String key, String def) {
		return SystemParam.getInstance().getString(key, def);
	}

	static void press(AbstractManagePane pane, String key, String def) {
		// Buttons are matched by exact text, so press looks for the same wording the pane shows.
		JButton b = PaneDriver.find(pane, JButton.class, text(key, def));
		assertNotNull(def + " button", b);
		PaneDriver.click(b);
	}

	/** Selects the row whose column holds the text (ending with it); -1 when none. */
	static int select(AbstractManagePane pane, final int col, final String text) throws Exception {
		final JTable t = PaneDriver.find(pane, JTable.class, null);
		final int[] row = { -1 };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Suffix matching lets a name match a cell ending in it, e.g. a path ending in
				// Poster.arc1; the loop goes on, so the last matching row wins.
				for (int r = 0; r < t.getRowCount(); r++)
					if (String.valueOf(t.getValueAt(r, col)).endsWith(text))
						row[0] = r;
				// When no row matches, nothing is selected and the old selection stays.
				if (row[0] >= 0)
					t.setRowSelectionInterval(row[0], row[0]);
			}
		});
		return row[0];
	}

	/** Picks the file in the showing file chooser and approves it. */
	static void choose(final File file) throws Exception {
		JFileChooser chooser = null;
		// Polls about 10 s for any showing dialog that holds a chooser.
		for (int i = 0; i < 100 && chooser == null; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && PaneDriver.find((JDialog) w, JFileChooser.class, null) != null)
					chooser = PaneDriver.find((JDialog) w, JFileChooser.class, null);
			Thread.sleep(100);
		}
		assertNotNull("a file chooser is shown", chooser);
		final JFileChooser fc = chooser;
		// invokeLater lets the test thread go on while the pane resumes after the chooser; both
		// the single and the multiple selection are set, so the file is there whichever the pane
		// reads.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fc.setSelectedFile(file);
				fc.setSelectedFiles(new File[] { file });
				fc.approveSelection();
			}
		});
	}

	/** The archive of that job recorded in the index, written into dir. */
	File archiveOf(String jobName) {
		// Value 1 of each JOB record is its path; only a path inside dir ending in jobName.arc1
		// counts, so archives elsewhere are ignored.
		for (Info info : ArchiveDataManager.getArchives(ArchivesType.JOB)) {
			String path = (String) info.getValue(1);
			if (path.startsWith(dir.getPath()) && path.endsWith(jobName + ".arc1"))
				return new File(path);
		}
		return null;
	}

	static List<String> entries(File zip) throws Exception {
		List<String> names = new ArrayList<String>();
		// Names come in the zip's own order; a file that is not a zip makes ZipFile throw.
		ZipFile z = new ZipFile(zip);
		for (java.util.Enumeration<?> e = z.entries(); e.hasMoreElements();)
			names.add(e.nextElement().toString());
		z.close();
		return names;
	}

	/** Adds the file through the ZippedFile pane's Add button and selects its row. */
	static void add(AbstractManagePane pane, File arc) throws Exception {
		press(pane, "command.add", "Add");
		choose(arc);
		// Waits up to 5 s for the row, then asserts it is there, which also leaves it selected.
		for (int i = 0; i < 50 && select(pane, 0, arc.getName()) < 0; i++)
			Thread.sleep(100);
		assertTrue("added", select(pane, 0, arc.getName()) >= 0);
	}

	/** Archives the selected job through the Operation pane into dir. */
	AbstractManagePane archive(String jobName) throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Operation);
		assertTrue(jobName + " is listed", select(pane, 1, jobName) >= 0);
		press(pane, "Archive.wizard.Archive", "Archive");
		// The chooser gets the directory, so the archive is written into dir.
		choose(dir);
		return pane;
	}

	@Test(timeout = 20000)
	public void archivedJobIsListedAsZippedFile() throws Exception {
		archive("Poster"); // (the seed's Brochure has a running process: its archive is refused)
		// The index is read only after this message is answered.
		assertEquals(text("Archive.process.archiveSuccessAndCheck", ""), PaneDriver.answer("OK"));
		File arc = archiveOf("Poster");
		assertNotNull("the archive is recorded", arc);
		List<String> names = entries(arc);
		// ArchiveInfo.xml must come first, ahead of the job's files.
		assertEquals("ArchiveInfo.xml", names.get(0));
		assertTrue(names.toString(), names.contains("000003ea/poster.pdf"));

		AbstractManagePane zipped = PaneDriver.open(ManagerType.ZippedFile);
		assertTrue("listed as zipped file", select(zipped, 0, "Poster.arc1") >= 0);
	}

	@Test(timeout = 20000)
	public void archivingOverAnExistingFileAsksToReplaceIt() throws Exception {
		// An empty file with the archive's name, built with the platform's separator, makes the
		// target exist before archiving.
		String sep = SystemParam.getInstance().isMacOS() ? "/" : "\\";
		File stale = new File(dir.getPath() + sep + "Poster.arc1");
		new FileOutputStream(stale).close();
		archive("Poster");
		// The first message names the existing file and is confirmed; the second reports the
		// result.
		assertTrue(PaneDriver.answer("OK").contains("Poster"));
		PaneDriver.answer("OK");
		// entries reads the file as a zip, so finding ArchiveInfo.xml shows the empty file was
		// overwritten.
		assertTrue("replaced by the archive", entries(stale).contains("ArchiveInfo.xml"));
	}

	@Test(timeout = 20000)
	public void archiveWithoutSelectionWarns() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Operation);
		press(pane, "Archive.wizard.Archive", "Archive");
		assertEquals(text("Archive.wizard.selectArchiveObject", ""), PaneDriver.answer("OK"));
	}

	/** An archive of job 1001 named after the job to restore into, added to the ZippedFile pane and selected. */
	AbstractManagePane addArchive(String name) throws Exception {
		// Logs in when nothing has yet, since the data managers are called before any pane opens.
		if (SystemParam.getInstance().getCurrentUser() == null)
			PaneDriver.login();
		List<JobInfo> jobs = new ArrayList<JobInfo>();
		for (JobInfo j : ArchiveDataManager.getJobInfo())
			if (j.getJobID() == 1001)
				jobs.add(j);
		// Archives job 1001 into dir through the command itself, not the pane; the result is then
		// found under the name Brochure.
		ArchiveCommond.createJobArchiveCmd(jobs, dir.getPath()).executeCommond(new ArrayList<String>());
		File arc = new File(dir, name + ".arc1");
		// The copy carries name, which the restore later gives the job.
		Files.copy(archiveOf("Brochure").toPath(), arc.toPath());

		AbstractManagePane pane = PaneDriver.open(ManagerType.ZippedFile);
		add(pane, arc);
		return pane;
	}

	/** The seed has several proof printers of the job's proof type: the user keeps the one the reassign dialog proposes. */
	static void keepProposedProcessors() throws Exception {
		JtpIdReassignDialog d = null;
		// showing waits up to 10 s, so four tries give about 40 s for the reassign dialog.
		for (int i = 0; i < 4 && d == null; i++) // a slow machine uploads the archive for longer
			d = PaneDriver.showing(JtpIdReassignDialog.class);
		if (d == null) { // what the restore showed instead
			// showing(JDialog) only returns dialogs holding an option pane, so its message can be
			// put in the failure text.
			JDialog shown = PaneDriver.showing(JDialog.class);
			fail("the processors are asked for; shown: " + (shown == null ? "nothing" : PaneDriver.find(shown, JOptionPane.class, null).getMessage()));
		}
		PaneDriver.click(PaneDriver.find(d, JButton.class, text("word.ok", "Ok")));
		PaneDriver.waitClosed(d);
	}

	@Test(timeout = 60000)
	public void restoredArchiveBecomesNewJob() throws Exception {
		// The time modulo 100000 keeps the name short yet new per run, e.g. a time ending 1234567
		// gives E1Restored34567.
		String name = "E1Restored" + System.currentTimeMillis() % 100000;
		AbstractManagePane pane = addArchive(name);
		press(pane, "command.restore", "Upload");
		keepProposedProcessors();
		assertEquals(text("Archive.process.uploadSuccess", ""), PaneDriver.answer("OK"));

		int id = ArchiveDataManager.getJobId(name);
		assertTrue("a new job", id > 1002);
		// The restored PDF must be served from the job's folder, its first byte being the '%' that
		// starts a PDF header.
		InputStream in = new URL("http://localhost/Jobs/" + id + "/brochure.pdf").openStream();
		assertEquals('%', in.read());
		in.close();
		List<String> ticket = HttpUtil.getHttpResponseData("/elecroc/jt.aspx?act=load&jobID=" + id);
		assertTrue("the archived ticket: " + ticket, ticket.toString().contains("|Normalizer|"));
	}

	@Test(timeout = 60000)
	public void restoringOverAnExistingJobAsksToReplaceIt() throws Exception {
		String name = "E1Replaced" + System.currentTimeMillis() % 100000;
		AbstractManagePane pane = addArchive(name);
		// A job of the same name is saved first and its id kept, so the restore asks to replace
		// it.
		int old = ArchiveDataManager.saveJobInfo(name, "", "", "", "2026-01-01 10:00:00");
		press(pane, "command.restore", "Upload");
		assertTrue(PaneDriver.answer("OK").contains(name));
		keepProposedProcessors();
		assertEquals(text("Archive.process.uploadSuccess", ""), PaneDriver.answer("OK"));
		int id = ArchiveDataManager.getJobId(name);
		// Replacing gives the job an id above the old one instead of reusing it.
		assertTrue("the job is replaced", id > old);
	}

	@Test(timeout = 20000)
	public void deleteRemovesRecordAndFile() throws Exception {
		File arc = new File(dir, "E1Delete.arc1");
		// An empty file is enough: it is only listed and deleted, never opened.
		new FileOutputStream(arc).close();
		AbstractManagePane pane = PaneDriver.open(ManagerType.ZippedFile);
		add(pane, arc);
		press(pane, "command.delete", "Delete");
		PaneDriver.answer("Yes");
		// Polls up to 5 s; then both the file and the pane's row must be gone.
		for (int i = 0; i < 50 && arc.exists(); i++)
			Thread.sleep(100);
		assertFalse("the file is deleted", arc.exists());
		assertTrue("the record is gone", select(pane, 0, arc.getName()) < 0);
	}

	@Test(timeout = 20000)
	public void uploadChecksSelectionAndFile() throws Exception {
		File arc = new File(dir, "E1Gone.arc1");
		new FileOutputStream(arc).close();
		AbstractManagePane pane = PaneDriver.open(ManagerType.ZippedFile);
		// Upload with no row selected warns first.
		press(pane, "command.restore", "Upload");
		assertEquals(text("Archive.wizard.selectArchivedFile", ""), PaneDriver.answer("OK"));
		add(pane, arc);
		// The file goes after it is listed, so Upload finds the record but not the file.
		arc.delete();
		press(pane, "command.restore", "Upload");
		assertEquals(text("Archive.wizard.fileNotExist", ""), PaneDriver.answer("OK"));
	}
}
