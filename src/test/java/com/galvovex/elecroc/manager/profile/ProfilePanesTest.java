/*
 * Exercises the preflight and trap profile panes end to end. Each test opens a fresh pane through
 * PaneDriver, drives its buttons and dialogs, then checks both the pane's table and the server
 * through ProfileDataManager. Dialogs and uploads finish asynchronously, so the helpers poll in
 * 100 ms steps with fixed limits instead of waiting on events. closeWindows disposes every window
 * after each test so a dialog left by one test cannot be found by the next. select both finds and
 * selects a row, so calls that only look for a name also change the selection.
 */
package com.galvovex.elecroc.manager.profile;

import static com.galvovex.elecroc.manager.PaneDriver.answer;
import static com.galvovex.elecroc.manager.PaneDriver.click;
import static com.galvovex.elecroc.manager.PaneDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.http.UploadProgressDlg;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.manager.profile.trap.founder.FounderInkPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** E Pdf_Preflight, Pdf_Trap: the panes from ManagerFactory list, import, create, edit and delete the server's profiles. */
public class ProfilePanesTest {

	/**
	 * Runs after each test and disposes every window, including the frame PaneDriver put the pane
	 * in, so the next test starts with no dialogs showing.
	 */
	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The showing dialog that holds a component of the given type, waiting up to 10 s. */
	static JDialog dialogWith(Class<?> type) throws Exception {
		// 100 polls of 100 ms give the 10 s limit; null is returned when no showing dialog holds
		// such a component by then.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find((JDialog) w, type, null) != null)
					return (JDialog) w;
			Thread.sleep(100);
		}
		return null;
	}

	/** The upload thread may end before its modal progress dialog shows; that dialog is then closed here. */
	static void closeProgress() throws Exception {
		// Three phases: wait up to 2 s for the upload to start or its dialog to appear, then up to
		// 10 s while an upload frame is still on some stack, then 200 ms more before any progress
		// dialog still showing is disposed; if the upload is already over, the first loop simply
		// runs out.
		for (int i = 0; i < 20 && !uploading() && !progressShowing(); i++)
			Thread.sleep(100);
		for (int i = 0; i < 100 && uploading(); i++)
			Thread.sleep(100);
		Thread.sleep(200);
		for (Window w : Window.getWindows())
			if (w instanceof UploadProgressDlg && w.isShowing())
				w.dispose();
	}

	static boolean uploading() {
		// Detects a running upload by scanning every live thread's stack for a frame in one of
		// UploadManager's nested or anonymous classes (the "$" in the prefix), so no handle on the
		// upload thread is needed; each call takes a snapshot of all stacks.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().startsWith("com.galvovex.elecroc.common.util.http.UploadManager$"))
					return true;
		return false;
	}

	static boolean progressShowing() {
		for (Window w : Window.getWindows())
			if (w instanceof UploadProgressDlg && w.isShowing())
				return true;
		return false;
	}

	static boolean listed(Container pane, String name, boolean listed) throws Exception {
		// Polls up to 5 s until the row's presence equals the wanted state, then returns the
		// actual presence so the caller's assert decides; a found row is also left selected.
		for (int i = 0; i < 50 && (select(pane, name) != null) != listed; i++)
			Thread.sleep(100);
		return select(pane, name) != null;
	}

	/** The profile's text as the server holds it. */
	static String serverText(String name, String type) throws Exception {
		// Downloads into a temporary file, reads it as UTF-8 and deletes it; the assert fails the
		// test when the download reports false.
		File f = File.createTempFile("e5ink", ".txt");
		assertTrue(ProfileDataManager.doDownload(name, type, "Founder", f));
		String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		f.delete();
		return s;
	}

	/** The table of the pane whose first column holds the name, with that row selected (null if none). */
	static JTable select(final Container c, final String name) throws Exception {
		// One-element array to carry the found table out of the Runnable run on the event thread.
		final JTable[] found = new JTable[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<JTable> tables = new ArrayList<JTable>();
				collect(c, tables);
				// Stops at the first row, in the first table, whose column 0 equals the name, so
				// exactly one row is selected; null comes back when no table has it.
				for (JTable t : tables)
					for (int r = 0; r < t.getRowCount(); r++)
						if (name.equals(String.valueOf(t.getValueAt(r, 0)))) {
							t.setRowSelectionInterval(r, r);
							found[0] = t;
							return;
						}
			}
		});
		return found[0];
	}

	static void collect(Container c, List<JTable> tables) {
		// Depth-first over the component tree; a JTable is collected but not searched further, so
		// any table nested inside another table is not found.
		for (Component child : c.getComponents()) {
			if (child instanceof JTable)
				tables.add((JTable) child);
			else if (child instanceof Container)
				collect((Container) child, tables);
		}
	}

	static boolean onServer(int type, String name) {
		// Each server entry is a String[] whose element 0 is the profile's name.
		Vector<?> list = ProfileDataManager.getProfileList(type);
		for (Object o : list)
			if (name.equals(((String[]) o)[0]))
				return true;
		return false;
	}

	static void listAndDelete(ManagerType managerType, int profileType, String name, String button) throws Exception {
		AbstractManagePane pane = PaneDriver.open(managerType);
		// Checked once without polling, so the profile must already be in the table when open
		// returns.
		assertTrue(name + " is listed", select(pane, name) != null);
		click(find(pane, AbstractButton.class, "Delete"));
		// The confirm button's label differs between panes: the preflight pane is answered with
		// Yes, the trap pane with OK, as the two callers pass.
		answer(button);
		// Waits up to 5 s for the row to disappear before asserting.
		for (int i = 0; i < 50 && select(pane, name) != null; i++)
			Thread.sleep(100);
		assertEquals(null, select(pane, name));
		assertFalse(onServer(profileType, name));
	}

	@Test
	public void preflightProfileIsListedAndDeleted() throws Exception {
		// RE2 Check.ppp must be on the server before the run; the test deletes it, so it has to be
		// put back before the test can pass again.
		listAndDelete(ManagerType.Pdf_Preflight, ProfileDataManager.PREFLIGHT, "RE2 Check.ppp", "Yes");
	}

	@Test
	public void trapInkIsListedAndDeleted() throws Exception {
		listAndDelete(ManagerType.Pdf_Trap, ProfileDataManager.TRAP_INK, "RE2 Press.ink", "OK");
	}

	@Test
	public void preflightProfileIsImported() throws Exception {
		// The timestamp makes each run import a new profile, so no overwrite question can come up.
		final String name = "Test Check " + System.currentTimeMillis() + ".ppp";
		final File file = new File(System.getProperty("java.io.tmpdir"), name);
		FileOutputStream out = new FileOutputStream(file);
		// The file holds one line of text; the test checks only that it is imported and listed,
		// not what it contains.
		out.write("PitStop profile Test\r\n".getBytes("UTF-8"));
		out.close();
		AbstractManagePane pane = PaneDriver.open(ManagerType.Pdf_Preflight);
		click(find(pane, AbstractButton.class, "Import"));
		// The chooser sits inside a dialog found by polling; selecting the file and approving it
		// happen on the event thread.
		final JFileChooser fc = find(dialogWith(JFileChooser.class), JFileChooser.class, null);
		edt(new Runnable() {
			public void run() {
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
		// Waits out the background upload and disposes any progress dialog left showing, so that
		// window is gone before the success message is answered.
		closeProgress();
		assertEquals(SystemParam.getInstance().getResourceString("message.import.succeed"), answer("OK"));
		assertTrue("the imported profile is listed", listed(pane, name, true));
		assertTrue(onServer(ProfileDataManager.PREFLIGHT, name));
		// The temporary file is deleted only after all asserts have passed.
		file.delete();
	}

	@Test
	public void trapInkIsCreatedCheckedAndEdited() throws Exception {
		final String name = "Test Ink " + System.currentTimeMillis();
		AbstractManagePane pane = PaneDriver.open(ManagerType.Pdf_Trap);
		click(find(pane, AbstractButton.class, "New"));
		// The new-ink dialog is recognised by the FounderInkPane it holds, not by its title.
		JDialog dlg = dialogWith(FounderInkPane.class);
		assertNotNull("the new ink dialog opens", dlg);
		// an empty name: the pane's own check
		click(find(dlg, AbstractButton.class, "OK"));
		assertEquals("The name cannot be empty.", answer("OK"));
		// The first text field in the dialog is taken as the profile name field.
		final JTextField nameField = find(dlg, JTextField.class, null);
		edt(new Runnable() {
			public void run() {
				nameField.setText(name);
			}
		});
		// The first button on the dialog's toolbar is expected to add an ink row; the loop below
		// waits up to 5 s for the row count to grow past its starting value.
		click(find(find(dlg, JToolBar.class, null), AbstractButton.class, null));
		final JTable inks = find(dlg, JTable.class, null);
		// Row count before the add, which is also the new row's index: with, say, 4 default inks
		// the new row is row 4.
		final int defaults = inks.getRowCount();
		for (int i = 0; i < 50 && inks.getRowCount() == defaults; i++)
			Thread.sleep(100);
		edt(new Runnable() {
			public void run() {
				// Column 0 holds the ink's name.
				inks.setValueAt("Test Green", defaults, 0);
			}
		});
		click(find(dlg, AbstractButton.class, "OK"));
		PaneDriver.waitClosed(dlg);
		// The stored profile's name is the typed name with .ink appended.
		assertTrue("the new ink profile is listed", listed(pane, name + ".ink", true));
		// The server's text holds each ink name in square brackets, so the new ink shows as [Test
		// Green].
		assertTrue(serverText(name + ".ink", "ink").contains("[Test Green]"));

		// the same name again: the duplicate check asks before overwriting
		click(find(pane, AbstractButton.class, "New"));
		dlg = dialogWith(FounderInkPane.class);
		final JTextField nameField2 = find(dlg, JTextField.class, null);
		edt(new Runnable() {
			public void run() {
				nameField2.setText(name);
			}
		});
		click(find(dlg, AbstractButton.class, "OK"));
		// Cancel on the overwrite question leaves the stored profile alone and keeps the dialog
		// open.
		assertEquals("The profile exists. Overwrite it?", answer("Cancel"));
		assertTrue("the dialog stays open", dlg.isShowing());
		click(find(dlg, AbstractButton.class, "Cancel"));
		PaneDriver.waitClosed(dlg);

		// edit: the dialog shows the server's ink; an empty ink name is refused, a new one saved
		assertTrue(select(pane, name + ".ink") != null);
		click(find(pane, AbstractButton.class, "Edit"));
		dlg = dialogWith(FounderInkPane.class);
		final JTable inks2 = find(dlg, JTable.class, null);
		// The edit dialog loads the stored inks, so the added ink is back at the same row index.
		assertEquals("Test Green", inks2.getValueAt(defaults, 0));
		edt(new Runnable() {
			public void run() {
				inks2.setValueAt("", defaults, 0);
			}
		});
		click(find(dlg, AbstractButton.class, "OK"));
		// An empty ink name is refused with the message under output.SpotColorDialog.meg1; the
		// dialog stays open, so the same table is edited again below.
		assertEquals(SystemParam.getInstance().getResourceString("output.SpotColorDialog.meg1"), answer("OK"));
		edt(new Runnable() {
			public void run() {
				inks2.setValueAt("Test Blue", defaults, 0);
			}
		});
		click(find(dlg, AbstractButton.class, "OK"));
		PaneDriver.waitClosed(dlg);
		// Reading the server's text again shows that the renamed ink was saved over the old one.
		assertTrue(serverText(name + ".ink", "ink").contains("[Test Blue]"));
	}
}
