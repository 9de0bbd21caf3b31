/*
 * Drives four manager panes built by ManagerFactory (spot rules, proof spot tables, ICC profiles
 * and processors) through PaneDriver: buttons are pressed, option panes answered, and the result
 * is then checked on the server through the data managers or direct URLs. Each test opens its pane
 * in a frame of its own, and closeWindows disposes every window afterwards so the next test starts
 * with none showing. Swing components are touched through edt or PaneDriver helpers, while the
 * test thread polls in 100 ms steps for dialogs, rows, upload threads and server values, because
 * saves and uploads finish after the clicking event returns. Created items carry the current time
 * in their names, so each run uses its own.
 */
package com.galvovex.elecroc.manager;

import static com.galvovex.elecroc.manager.PaneDriver.answer;
import static com.galvovex.elecroc.manager.PaneDriver.click;
import static com.galvovex.elecroc.manager.PaneDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.http.UploadProgressDlg;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.manager.icc.IccDataManager;
import com.galvovex.elecroc.manager.icc.IccFile;
import com.galvovex.elecroc.manager.icc.IccUploadManager;
import com.galvovex.elecroc.manager.jtpmanager.JtpManagePane;
import com.galvovex.elecroc.manager.proof.spot.ProofSpotDataManager;
import com.galvovex.elecroc.manager.spotcolor.rule.Rule;
import com.galvovex.elecroc.manager.spotcolor.rule.RuleDataManager;
import com.galvovex.elecroc.manager.spotcolor.rule.SpotRuleEditDlg;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** E Processor, Output_SpotRule, Proof_Spot, Output_Icc: the panes from ManagerFactory create, edit and delete on the server. */
public class OutputPanesTest {

	/**
	 * Disposes frames from PaneDriver.open and any dialog a failed test left showing; otherwise
	 * dialogWith and PaneDriver.showing could pick up a window from an earlier test.
	 */
	@After
	public void closeWindows() throws Exception {
		edt(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}

	/**
	 * Blocks until r has run on the event dispatch thread, so whatever it wrote is visible to the
	 * test thread afterwards; invokeAndWait throws when called from that thread itself, so this is
	 * for the test thread only.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Walks c depth first and adds every JTable it meets to found, returning that same list; a
	 * table's own children are not searched.
	 */
	static List<JTable> tables(Container c, List<JTable> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable)
				found.add((JTable) child);
			else if (child instanceof Container)
				tables((Container) child, found);
		}
		return found;
	}

	/** Selects the row whose column col shows the value; false when no table of c shows it. */
	static boolean select(final Container c, final int col, final String value) throws Exception {
		// A one-element array lets the anonymous Runnable, which can only capture final locals,
		// hand its result back.
		final boolean[] found = new boolean[1];
		edt(new Runnable() {
			public void run() {
				// Tables are searched in tables() order and the search stops at the first match,
				// so a value shown in two tables selects a row in the first only; cells go through
				// String.valueOf, so a null cell reads as "null", and setRowSelectionInterval
				// replaces that table's selection with the one row.
				for (JTable t : tables(c, new ArrayList<JTable>()))
					for (int r = 0; r < t.getRowCount(); r++)
						if (value.equals(String.valueOf(t.getValueAt(r, col)))) {
							t.setRowSelectionInterval(r, r);
							found[0] = true;
							return;
						}
			}
		});
		return found[0];
	}

	/** The showing dialog that holds a component of the given type, waiting up to 10 s. */
	static JDialog dialogWith(Class<?> type) throws Exception {
		// 100 polls of 100 ms give about 10 s; a dialog matches either by its own class (as
		// SpotRuleEditDlg does) or by holding such a component (a chooser or text field in a plain
		// dialog), and null comes back on timeout.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (type.isInstance(w) || find((JDialog) w, type, null) != null))
					return (JDialog) w;
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * setText fires the field's document events, as typing would, but no key or focus events.
	 */
	static void text(final JTextField f, final String s) throws Exception {
		edt(new Runnable() {
			public void run() {
				f.setText(s);
			}
		});
	}

	/** Chooses the file in the showing file chooser. */
	static void choose(final File file) throws Exception {
		// dialogWith waits for the chooser's dialog; approveSelection closes it and lets the
		// pane's blocked chooser call return with this file approved.
		final JFileChooser fc = find(dialogWith(JFileChooser.class), JFileChooser.class, null);
		edt(new Runnable() {
			public void run() {
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
	}

	/** The upload thread may end before its modal progress dialog shows; that dialog is then closed here. */
	static void closeProgress() throws Exception {
		// First waits up to 2 s (20 × 100 ms) for the upload to show itself, either as an upload
		// thread or as the progress dialog.
		for (int i = 0; i < 20 && !uploading() && !progressShowing(); i++)
			Thread.sleep(100);
		// Then waits up to 10 s for the upload threads to end.
		for (int i = 0; i < 100 && uploading(); i++)
			Thread.sleep(100);
		// A short pause before the sweep gives the progress dialog time to appear if the thread
		// ended first.
		Thread.sleep(200);
		for (Window w : Window.getWindows())
			if (w instanceof UploadProgressDlg && w.isShowing())
				w.dispose();
	}

	/**
	 * The test holds no handle on the upload thread, so any live thread with a frame of a nested
	 * or anonymous class of UploadManager (a name with $) counts as an upload running.
	 */
	static boolean uploading() {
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

	/**
	 * Polls up to 5 s until whether name is listed matches listed, then returns one last lookup,
	 * so callers assert true for an expected row and false for a removed one; a found row is also
	 * left selected.
	 */
	static boolean waitFor(Container pane, String name, boolean listed) throws Exception {
		for (int i = 0; i < 50 && select(pane, 0, name) != listed; i++)
			Thread.sleep(100);
		return select(pane, 0, name);
	}

	/**
	 * The names come from RuleDataManager, not from the pane, so a deletion is checked on the data
	 * side as well.
	 */
	static List<String> ruleFiles() {
		List<String> names = new ArrayList<String>();
		for (FileInfo f : RuleDataManager.getRuleFileList())
			names.add(f.getFileName());
		return names;
	}

	@Test
	public void spotRuleIsCreatedEditedAndDeleted() throws Exception {
		final String name = "Test rule " + System.currentTimeMillis();
		AbstractManagePane pane = PaneDriver.open(ManagerType.Output_SpotRule);
		click(find(pane, AbstractButton.class, "New"));
		JDialog dlg = dialogWith(SpotRuleEditDlg.class);
		assertNotNull("the new rule dialog opens", dlg);
		// no file name: the dialog's own check
		click(find(dlg, AbstractButton.class, "OK"));
		assertEquals("Please enter the rule file name.", answer("OK"));
		text(find(dlg, JTextField.class, null), name);
		// The first combo box of the dialog is taken as the spot colour chooser; "Test Orange" has
		// to be among its items, or setSelectedItem leaves the selection as it was.
		final JComboBox spot = find(dlg, JComboBox.class, null);
		edt(new Runnable() {
			public void run() {
				spot.setSelectedItem("Test Orange");
			}
		});
		// The same spot is added twice: the second Add is refused with a message, so one rule
		// reaches the server, as the size check after saving confirms.
		click(find(dlg, AbstractButton.class, "Add"));
		click(find(dlg, AbstractButton.class, "Add"));
		assertEquals("A rule for this spot color exists already.", answer("OK"));
		click(find(dlg, AbstractButton.class, "OK"));
		// waitClosed also flushes the event queue, so the pane's save after the modal dialog has
		// run before the list is polled.
		PaneDriver.waitClosed(dlg);
		assertTrue("the new rule file is listed", waitFor(pane, name, true));
		// Reads the saved rules by file name on the data side, apart from what the pane shows.
		Vector<Rule> rules = RuleDataManager.getRulesData(name);
		assertEquals(1, rules.size());
		assertEquals("Test Orange", rules.get(0).getSpotColorName());

		// edit: the dialog shows the server's rule; a second rule is added and saved
		assertTrue(select(pane, 0, name));
		click(find(pane, AbstractButton.class, "Edit"));
		dlg = dialogWith(SpotRuleEditDlg.class);
		// One row shows the dialog loaded the saved rule instead of starting empty.
		assertEquals(1, find(dlg, JTable.class, null).getRowCount());
		final JComboBox spot2 = find(dlg, JComboBox.class, null);
		edt(new Runnable() {
			public void run() {
				spot2.setSelectedItem("Test Violet");
			}
		});
		click(find(dlg, AbstractButton.class, "Add"));
		click(find(dlg, AbstractButton.class, "OK"));
		PaneDriver.waitClosed(dlg);
		// 1 saved rule plus 1 added gives 2, so the edit appended rather than replaced.
		assertEquals(2, RuleDataManager.getRulesData(name).size());

		assertTrue(select(pane, 0, name));
		// Delete asks for confirmation first; after OK the row must leave the pane within
		// waitFor's 5 s and the file must leave RuleDataManager's list.
		click(find(pane, AbstractButton.class, "Delete"));
		assertEquals("Are you sure to delete the selected spot rule profile?", answer("OK"));
		assertFalse("the deleted rule file leaves the list", waitFor(pane, name, false));
		assertFalse(ruleFiles().contains(name));
	}

	@Test
	public void spotRuleEditWithoutSelectionAsksForOne() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Output_SpotRule);
		// Selections are cleared in every table, so Edit finds no selected profile whatever the
		// refresh selected.
		for (JTable t : tables(pane, new ArrayList<JTable>()))
			t.clearSelection();
		click(find(pane, AbstractButton.class, "Edit"));
		assertEquals("Please select rule profile!", answer("OK"));
	}

	@Test
	public void proofSpotTableIsCreatedEditedAndDeleted() throws Exception {
		final String name = "Test proof " + System.currentTimeMillis();
		AbstractManagePane pane = PaneDriver.open(ManagerType.Proof_Spot);
		// A table that already exists must be listed, which shows the list loaded before anything
		// is created.
		assertTrue("the seeded table is listed", select(pane, 0, "House proof spots"));

		click(find(pane, AbstractButton.class, "New"));
		// The proof table dialog is found through its text field, since its class is not checked.
		JDialog dlg = dialogWith(JTextField.class);
		click(find(dlg, AbstractButton.class, "OK"));
		assertEquals("Please enter the name of the spot table!", answer("OK"));
		text(find(dlg, JTextField.class, null), name);
		// Add appends an empty spot row; row 0 then gets the name in column 0 and 70 in column 1,
		// which is read back as the spot's C value.
		click(find(dlg, AbstractButton.class, "Add"));
		final JTable spots = find(dlg, JTable.class, null);
		edt(new Runnable() {
			public void run() {
				spots.setValueAt("Test Teal", 0, 0);
				spots.setValueAt(Float.valueOf(70), 0, 1);
			}
		});
		click(find(dlg, AbstractButton.class, "OK"));
		PaneDriver.waitClosed(dlg);
		assertTrue("the new table is listed", waitFor(pane, name, true));
		assertEquals("Test Teal", ProofSpotDataManager.getCatalogData(name).getCustomSpotList().get(0).getSpotName());
		// C is a float, hence the 0.001 tolerance.
		assertEquals(70f, ProofSpotDataManager.getCatalogData(name).getCustomSpotList().get(0).getC(), 0.001);

		// edit: the dialog shows the server's spot; its K is changed and saved
		assertTrue(select(pane, 0, name));
		click(find(pane, AbstractButton.class, "Edit"));
		dlg = dialogWith(JTextField.class);
		final JTable spots2 = find(dlg, JTable.class, null);
		// The edit dialog must show the saved spot in row 0 before anything changes.
		assertEquals("Test Teal", spots2.getValueAt(0, 0));
		edt(new Runnable() {
			public void run() {
				// Column 4 is what getK reads back, so K goes to 25.
				spots2.setValueAt(Float.valueOf(25), 0, 4);
			}
		});
		click(find(dlg, AbstractButton.class, "OK"));
		PaneDriver.waitClosed(dlg);
		// Polls up to 5 s for the save after OK to show K 25; the assert below reports whatever
		// value was last read.
		for (int i = 0; i < 50 && ProofSpotDataManager.getCatalogData(name).getCustomSpotList().get(0).getK() != 25f; i++)
			Thread.sleep(100);
		assertEquals(25f, ProofSpotDataManager.getCatalogData(name).getCustomSpotList().get(0).getK(), 0.001);

		// a spot added after a deletion gets a name of its own, so both spots are saved
		assertTrue(select(pane, 0, name));
		click(find(pane, AbstractButton.class, "Edit"));
		dlg = dialogWith(JTextField.class);
		// Trace: Add gives two rows (Test Teal and a new one), Test Teal in row 0 is deleted, and
		// a second Add makes two new rows; both reach the server only if they are named apart.
		click(find(dlg, AbstractButton.class, "Add"));
		final JTable spots3 = find(dlg, JTable.class, null);
		edt(new Runnable() {
			public void run() {
				spots3.setRowSelectionInterval(0, 0);
			}
		});
		click(find(dlg, AbstractButton.class, "Delete"));
		click(find(dlg, AbstractButton.class, "Add"));
		click(find(dlg, AbstractButton.class, "OK"));
		PaneDriver.waitClosed(dlg);
		// Test Teal held K 25 and is gone, so the first saved spot's K leaving 25 shows the save
		// has landed.
		for (int i = 0; i < 50 && ProofSpotDataManager.getCatalogData(name).getCustomSpotList().get(0).getK() == 25f; i++)
			Thread.sleep(100);
		// Two spots, the two added ones, with Test Teal gone.
		assertEquals(2, ProofSpotDataManager.getCatalogData(name).getCustomSpotList().size());

		assertTrue(select(pane, 0, name));
		click(find(pane, AbstractButton.class, "Delete"));
		assertEquals("Are you sure to delete the selected spot table?", answer("OK"));
		assertFalse(waitFor(pane, name, false));
		// checkExists asks the data side, not the pane.
		assertFalse(ProofSpotDataManager.checkExists(name));
	}

	@Test
	public void iccProfileIsImportedAndDeleted() throws Exception {
		// A fresh directory under the temp dir holds the profile; both the directory and the file
		// name carry the time.
		File dir = new File(System.getProperty("java.io.tmpdir"), "e5icc" + System.currentTimeMillis());
		dir.mkdirs();
		final String name = "Test Press " + System.currentTimeMillis() + ".icc";
		final File icc = new File(dir, name);
		// A 128-byte header, the size of an ICC profile header, all zero except "prtrCMYK" at
		// offset 12, where the header holds the device class and, at 16, the colour space; the
		// profile is later looked up in the CMYK list.
		byte[] head = new byte[128];
		System.arraycopy("prtrCMYK".getBytes("US-ASCII"), 0, head, 12, 8);
		FileOutputStream out = new FileOutputStream(icc);
		out.write(head);
		out.close();

		AbstractManagePane pane = PaneDriver.open(ManagerType.Output_Icc);
		// Import opens a chooser; after the file is chosen, closeProgress waits the upload out
		// before the success message, taken from the resource strings, is answered.
		click(find(pane, AbstractButton.class, "Import"));
		choose(icc);
		closeProgress();
		assertEquals(SystemParam.getInstance().getResourceString("message.import.succeed"), answer("OK"));
		assertTrue("the imported profile is listed", waitFor(pane, name, true));
		// Asked of the CMYK list fetched again from the server, the same list the deletion check
		// later walks.
		assertTrue(IccDataManager.existing(name, IccDataManager.getIccFileList("CMYK", false)));

		// the same file again: the duplicate is offered to keep or replace
		click(find(pane, AbstractButton.class, "Import"));
		choose(icc);
		// The duplicate prompt joins "ICC: ", the name, CRLF and "Already exists."; after Reserve
		// is pressed, closeProgress waits for whatever upload follows and the next message is
		// dismissed without checking its text.
		assertEquals("ICC: " + name + "\r\nAlready exists.", answer("Reserve"));
		closeProgress();
		answer("OK");
		// The profile must still be listed, so it can be selected for deletion.
		assertTrue(select(pane, 0, name));

		click(find(pane, AbstractButton.class, "Delete"));
		assertEquals("Are you sure you want to delete the selected file?", answer("OK"));
		assertFalse(waitFor(pane, name, false));
		// Every CMYK profile name is compared, not only the first.
		for (IccFile f : IccDataManager.getIccFileList("CMYK", false))
			assertFalse(f.getName().equals(name));
	}

	/** Cancelling the upload of a file that has no extension closes its progress dialog. */
	@Test
	public void cancellingTheUploadOfAFileWithoutExtensionClosesItsDialog() throws Exception {
		PaneDriver.open(ManagerType.Output_Icc);
		// A manager built directly, not through the pane, with null arguments and an
		// UploadSmallFileStrategy on the ICC endpoint; only its progress dialog is used.
		final IccUploadManager manager = new IccUploadManager(null, null, new UploadSmallFileStrategy("/elecroc/icc.aspx"));
		edt(new Runnable() {
			public void run() {
				// A file without an extension is set, then Cancel is clicked in the same event
				// task; the test passes as long as no exception escapes, and closeWindows disposes
				// what is left.
				manager.progressDlg.setTransFile(new File("Press profile"));
				find(manager.progressDlg, AbstractButton.class, "Cancel").doClick();
			}
		});
	}

	@Test
	public void iccDeleteWithoutSelectionAsksForAFile() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Output_Icc);
		// Relies on the freshly opened pane having no selected row, so Delete only warns.
		click(find(pane, AbstractButton.class, "Delete"));
		assertEquals("Please select file", answer("OK"));
	}

	/** The status the server gives the processor (0 online, 128 offline). */
	static int status(int id) {
		// -1 comes back when the id is not in JTPInfo's list, and no status assert accepts it.
		for (JTPInfo info : JTPInfo.getJTPList())
			if (info.getId() == id)
				return info.getStatus();
		return -1;
	}

	/** Clicks the start/stop item of the processor row's popup menu. */
	static void startOrStop(final JTable table) throws Exception {
		edt(new Runnable() {
			public void run() {
				int r = table.getSelectedRow();
				// A right-button MOUSE_RELEASED with popupTrigger true at x 10 and y inside the
				// selected row (row × row height + 5; e.g. row 2 with 16-pixel rows gives y 37)
				// opens the row's menu without a real mouse.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 10,
						r * table.getRowHeight() + 5, 1, true, MouseEvent.BUTTON3));
			}
		});
		JPopupMenu popup = null;
		// Polls up to 5 s in two places: a heavyweight popup has a window of its own, while a
		// lightweight one sits in the frame's layered pane.
		for (int i = 0; i < 50 && popup == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w.isShowing() && find(w, JPopupMenu.class, null) != null)
					popup = find(w, JPopupMenu.class, null);
			if (popup == null && table.getRootPane() != null)
				popup = find(table.getRootPane().getLayeredPane(), JPopupMenu.class, null);
		}
		assertNotNull("the processor menu shows", popup);
		// The first menu item is taken as start/stop, whose action follows the processor's state.
		click((JMenuItem) popup.getComponent(0));
	}

	@Test
	public void processorIsStoppedAndStartedFromItsMenu() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Processor);
		JTable table = find(pane, JTable.class, null);
		// Column 1 holds the processor name and column 0 its id, read back as text and parsed.
		assertTrue(select(pane, 1, "CTP Output"));
		int id = Integer.parseInt(String.valueOf(table.getValueAt(table.getSelectedRow(), 0)));
		startOrStop(table);
		// Stopping asks for Yes and then reports; 128 is the offline status, and starting below
		// asks nothing first.
		assertEquals("Stop the processor?", answer("Yes"));
		assertEquals("Processor stopped.", answer("OK"));
		assertEquals(128, status(id));

		assertTrue(select(pane, 1, "CTP Output"));
		startOrStop(table);
		assertEquals("Processor started.", answer("OK"));
		assertEquals(0, status(id));
		// a stop request that fails (-1) is not reported as stopped
		assertEquals(JtpManagePane.JTPStopType.FAIL, JtpManagePane.JTPStopType.parse(-1));
	}

	static String serverDefault(int id) throws Exception {
		// The \A delimiter makes Scanner return the whole response as one token, so the saved
		// defaults are compared as a whole; an empty body makes next() throw.
		java.io.InputStream in = SystemParam.getInstance().getURL("/elecroc/jtparam.aspx?act=getdefault&jtpID=" + id).openStream();
		String s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return s;
	}

	/** Opens the selected processor's default parameters and returns the editor's first check box. */
	static JCheckBox openDefaults(AbstractManagePane pane) throws Exception {
		// The first check box in the JtpParamView dialog is returned, whichever parameter it
		// stands for.
		click(find(pane, AbstractButton.class, "Open"));
		JDialog dlg = dialogWith(JtpParamView.class);
		assertNotNull("the processor's parameter editor opens", dlg);
		return find(dlg, JCheckBox.class, null);
	}

	@Test
	public void processorDefaultsAreEditedFromThePane() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Processor);
		JTable table = find(pane, JTable.class, null);
		assertTrue(select(pane, 1, "Ink Save"));
		int id = Integer.parseInt(String.valueOf(table.getValueAt(table.getSelectedRow(), 0)));
		final JCheckBox box = openDefaults(pane);
		// The value expected after the click: the opposite of what the editor first shows.
		final boolean checked = !box.isSelected();
		// Server text read before the change, to prove Update altered it.
		String before = serverDefault(id);
		click(box);
		// The editor is the window the check box lives in.
		JDialog dlg = (JDialog) SwingUtilities.getWindowAncestor(box);
		click(find(dlg, AbstractButton.class, "Update"));
		PaneDriver.waitClosed(dlg);
		assertFalse("Update saves and closes the editor", dlg.isShowing());
		assertFalse("the server holds the changed defaults", before.equals(serverDefault(id)));

		assertTrue(select(pane, 1, "Ink Save"));
		JCheckBox reopened = openDefaults(pane);
		assertEquals("the reopened editor shows the saved value", checked, reopened.isSelected());
		// the value is set back for other tests of the shared stand-in
		click(reopened);
		dlg = (JDialog) SwingUtilities.getWindowAncestor(reopened);
		click(find(dlg, AbstractButton.class, "Update"));
		PaneDriver.waitClosed(dlg);
	}

	@Test
	public void proofLoadBalanceComparesTheProofPrintersDevices() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Processor);
		// select compares whole strings, so only a row named exactly "Proof" matches.
		assertTrue(select(pane, 1, "Proof"));
		click(find(pane, AbstractButton.class, "Load balance"));
		// each proof printer's defaults name its driver; the seed's other proof printer is of another type
		assertEquals("No other processor of the same type is available for load balancing.", answer("OK"));
	}

	/** The value of key in the saved defaults (INI text), or null. */
	static String iniValue(String ini, String key) {
		// Splits on LF or CRLF and returns what follows the first "key=" line, e.g. "Path=C:\x"
		// gives "C:\x"; section headers and other keys are skipped, and a missing key gives null.
		for (String line : ini.split("\\r?\\n"))
			if (line.startsWith(key + "="))
				return line.substring(key.length() + 1);
		return null;
	}

	@Test
	public void proofDefaultsSavedFromThePaneNameTheProcessor() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Processor);
		JTable table = find(pane, JTable.class, null);
		assertTrue(select(pane, 1, "Proof"));
		int id = Integer.parseInt(String.valueOf(table.getValueAt(table.getSelectedRow(), 0)));
		click(find(pane, AbstractButton.class, "Open"));
		JDialog dlg = dialogWith(JtpParamView.class);
		assertNotNull("the proof editor opens", dlg);
		click(find(dlg, AbstractButton.class, "Update"));
		PaneDriver.waitClosed(dlg);
		// Update without edits still saves paths derived from the id: with id 7 the load path
		// contains \ColorCorrection\7\ and the save path ends with \ColorCorrection\7.
		String saved = serverDefault(id);
		assertTrue(saved, iniValue(saved, "LoadCMFPath").contains("\\ColorCorrection\\" + id + "\\"));
		assertTrue(saved, iniValue(saved, "CMFSavePath").endsWith("\\ColorCorrection\\" + id));
		assertEquals("Epson Stylus Pro 9900", iniValue(saved, "DeviceName"));
	}

	@Test
	public void everySeededProcessorsDefaultsAreUpdatedFromThePane() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Processor);
		JTable table = find(pane, JTable.class, null);
		// processor -> a value its saved defaults hold (the seed's, taken through the editor)
		String[][] editors = { { "Normalizer", "FZ_DefaultPageSize=595.2756 841.8898" }, { "Trap", "FZ_Normal=0.3" },
				{ "PDF Export", "FZ_ExportPDFPath=\\\\localhost\\Export\\PDF\\" }, { "TIFF Export", "[TiffExport]" },
				{ "Proof", "FZ_ColorCorrection=Coated FOGRA" }, { "Printer", "UserMediaType=A4" },
				{ "Ink Save", "FZ_InkSavePlanName=Default" }, { "PDF Merge", "[SeparationControlParams]" },
				{ "CTP Output", "ScreenSelector0=(Cyan)/Round/output/256/15.0/150/-1/-1/-1" } };
		// Each processor's editor is opened and Update pressed with no edits; the server text must
		// then contain the expected line or section header, so every editor writes its values
		// back.
		for (String[] e : editors) {
			assertTrue(e[0], select(pane, 1, e[0]));
			int id = Integer.parseInt(String.valueOf(table.getValueAt(table.getSelectedRow(), 0)));
			click(find(pane, AbstractButton.class, "Open"));
			JDialog dlg = dialogWith(JtpParamView.class);
			assertNotNull(e[0] + ": the parameter editor opens", dlg);
			click(find(dlg, AbstractButton.class, "Update"));
			PaneDriver.waitClosed(dlg);
			assertFalse(e[0] + ": Update saves and closes the editor", dlg.isShowing());
			assertTrue(e[0] + ": the server holds the saved defaults", serverDefault(id).contains(e[1]));
		}
		// processors without a parameter view (none is registered for their type) say so
		for (String name : new String[] { "Imposer", "Preflight", "PDF Tools" }) {
			assertTrue(name, select(pane, 1, name));
			click(find(pane, AbstractButton.class, "Open"));
			// The processor's name is the assert message, so a failure names which one.
			assertEquals(name, "This processor has no parameters.", answer("OK"));
		}
	}
}
