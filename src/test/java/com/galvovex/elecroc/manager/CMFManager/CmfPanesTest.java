/*
 * Drives the Proof_ColorCorrection and Calibration manager panes through PaneDriver. It checks
 * that each pane lists only the CMF files of its own device folder. It also checks that importing,
 * viewing, exporting and deleting a file goes through the server. Helpers read table cells on the
 * event thread, find the file chooser that a button opens and approve a file in it, and write
 * small CMF text files to a temporary folder. Most steps click a button and then answer a dialog
 * or poll the table, so the order of click, choose and answer matters. A last test checks that a
 * zipped colour correction package unzips with its folders.
 */
package com.galvovex.elecroc.manager.CMFManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.CMFFileType;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.manager.Calibration.DigitalDevice;
import com.galvovex.elecroc.manager.proof.colorcorrect.CCDataManager;
import com.galvovex.elecroc.manager.proof.colorcorrect.CCInfoDlg;
import com.galvovex.elecroc.manager.proof.colorcorrect.ProofDevice;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** E Proof_ColorCorrection, Calibration: each pane lists, imports and deletes the CMF files of its own folder. */
public class CmfPanesTest {

	/**
	 * Reads on the event thread, so the table is not read while Swing updates it; the first column
	 * of each row becomes one line.
	 */
	static String cells(final Container c) throws Exception {
		final StringBuilder s = new StringBuilder();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				append(c, s);
			}
		});
		return s.toString();
	}

	/**
	 * Recurses into every nested container, so tables at any depth are appended in component
	 * order.
	 */
	static void append(Container c, StringBuilder s) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable) {
				JTable t = (JTable) child;
				for (int r = 0; r < t.getRowCount(); r++)
					s.append(t.getValueAt(r, 0)).append('\n');
			} else if (child instanceof Container)
				append((Container) child, s);
		}
	}

	/** The names the server lists in the folder of the pane's device. */
	static String onServer(AbstractManagePane pane, CMFFileType type) {
		// The server's list is read for the device selected in the pane, so the result follows
		// whichever device the pane shows.
		int jtpID = deviceID(pane);
		StringBuilder s = new StringBuilder();
		for (CmfFile f : CMFDataManager.getCmfFileList(jtpID, type))
			s.append(f.getName()).append('\n');
		return s.toString();
	}

	static int deviceID(AbstractManagePane pane) {
		// Takes the first JComboBox found; its selected item must be a DigitalDevice or a
		// ProofDevice, and any other type makes the cast fail.
		Object dev = PaneDriver.find(pane, JComboBox.class, null).getSelectedItem();
		if (dev instanceof DigitalDevice)
			return ((DigitalDevice) dev).getJtpID();
		return ((ProofDevice) dev).getJtpID();
	}

	/** Picks the file in the showing file chooser and approves it. */
	static void choose(final File file) throws Exception {
		JFileChooser chooser = null;
		// Looks up to 100 times, 100 ms apart, for a showing dialog that holds a JFileChooser; the
		// sleep also runs after a match.
		for (int i = 0; i < 100 && chooser == null; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && PaneDriver.find((JDialog) w, JFileChooser.class, null) != null)
					chooser = PaneDriver.find((JDialog) w, JFileChooser.class, null);
			Thread.sleep(100);
		}
		assertNotNull("a file chooser is shown", chooser);
		final JFileChooser fc = chooser;
		// Queued with invokeLater, so this method returns at once and the caller can go on to
		// answer the dialog that follows.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
	}

	static File cmf(String name) throws Exception {
		// Files go to an e4cmf folder under the system temp directory; mkdirs does nothing when
		// the folder already exists.
		File dir = new File(System.getProperty("java.io.tmpdir"), "e4cmf");
		dir.mkdirs();
		File f = new File(dir, name + ".cmf");
		FileOutputStream out = new FileOutputStream(f);
		// Writes an INI-style CMF file with device, colour and general sections; DeviceName is the
		// name plus " device", which the parameter dialog check looks for later.
		out.write(("[device parameter]\r\nDeviceName=" + name + " device\r\nColorPlane=4\r\nResolutionX=720\r\n"
				+ "ResolutionY=720\r\nInkType=0\r\nBlackType=0\r\nPaperName=Glossy\r\n[Color parameter]\r\nBlackReserve=0\r\n"
				+ "HasSpot=0\r\nMaxInkByPercent=300\r\n[General_Infor]\r\nCoatedProof=0\r\nFMType=\r\n").getBytes("UTF-8"));
		out.close();
		return f;
	}

	static JTextField field(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField && text.equals(((JTextField) child).getText()))
				return (JTextField) child;
			// When a child matches, its subtree is searched twice: once for the test and once for
			// the return value.
			if (child instanceof Container && field((Container) child, text) != null)
				return field((Container) child, text);
		}
		return null;
	}

	static void close(final Window w) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w.dispose();
			}
		});
	}

	/**
	 * Clears the selection, then selects every row whose first cell equals name; an empty name
	 * selects nothing, and the delete test relies on that.
	 */
	static void select(final AbstractManagePane pane, final String name) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = PaneDriver.find(pane, JTable.class, null);
				t.clearSelection();
				for (int r = 0; r < t.getRowCount(); r++)
					if (name.equals(t.getValueAt(r, 0)))
						t.addRowSelectionInterval(r, r);
			}
		});
	}

	/** Import a file, see it listed (and on the server), import it again (kept), view and export it, delete it. */
	static void importListDelete(ManagerType type, CMFFileType cmfType) throws Exception {
		AbstractManagePane pane = PaneDriver.open(type);
		// The current time makes each run's file name unique, so files left by an earlier run do
		// not match.
		String name = "Test " + type.name() + " " + System.currentTimeMillis();
		File file = cmf(name);

		PaneDriver.click(PaneDriver.find(pane, AbstractButton.class, "Import"));
		choose(file);
		// answer presses OK on the message that shows and returns the message's text.
		assertEquals("Import succeeded.", PaneDriver.answer("OK"));
		// Waits up to 5 seconds for the table to refresh; the assert after it checks for the name
		// followed by a newline, so a longer name that contains this one does not count.
		for (int i = 0; i < 50 && !cells(pane).contains(name); i++)
			Thread.sleep(100);
		assertTrue(cells(pane), cells(pane).contains(name + "\n"));
		assertTrue(onServer(pane, cmfType).contains(name + "\n"));

		// the same name again: the upload asks whether to keep or replace the file
		PaneDriver.click(PaneDriver.find(pane, AbstractButton.class, "Import"));
		choose(file);
		// Answering Reserve keeps the file already there; the message holds the name, a CRLF, then
		// "Already exists.".
		assertTrue(PaneDriver.answer("Reserve").contains(name + "\r\nAlready exists."));
		PaneDriver.answer("OK");

		// its parameters are shown from the file the server keeps
		select(pane, name);
		PaneDriver.click(PaneDriver.find(pane, AbstractButton.class, "Param"));
		CCInfoDlg info = PaneDriver.showing(CCInfoDlg.class);
		assertNotNull(info);
		// A text field that holds the DeviceName value shows that the dialog read the file's
		// parameters.
		assertNotNull(field(info, name + " device"));
		close(info);

		// exported to a file, it holds what was imported
		File saved = new File(file.getParentFile(), "saved " + System.currentTimeMillis() + ".cmf");
		PaneDriver.click(PaneDriver.find(pane, AbstractButton.class, "Export"));
		choose(saved);
		assertEquals("Export succeed.", PaneDriver.answer("OK"));
		// The exported file must decode to the same text as the file that was imported.
		assertEquals(new String(Files.readAllBytes(file.toPath()), "UTF-8"), new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		saved.delete();

		PaneDriver.click(PaneDriver.find(pane, AbstractButton.class, "Delete"));
		assertEquals("Are you sure you want to delete the selected file?", PaneDriver.answer("OK"));
		// Polls until the name leaves the table, for at most 50 rounds of 100 ms.
		for (int i = 0; i < 50 && cells(pane).contains(name); i++)
			Thread.sleep(100);
		assertFalse(cells(pane).contains(name));
		assertFalse(onServer(pane, cmfType).contains(name));
		file.delete();
	}

	@Test
	public void colorCorrectionPaneListsTheProofFolder() throws Exception {
		// Each pane shows only its own folder: here the proof file and not the press file, and the
		// reverse in the next test.
		String listed = cells(PaneDriver.open(ManagerType.Proof_ColorCorrection));
		assertTrue(listed, listed.contains("RE2 Proof"));
		assertTrue(listed, !listed.contains("RE2 Press"));
	}

	@Test
	public void calibrationPaneListsTheCmfFolder() throws Exception {
		String listed = cells(PaneDriver.open(ManagerType.Calibration));
		assertTrue(listed, listed.contains("RE2 Press"));
		assertTrue(listed, !listed.contains("RE2 Proof"));
	}

	@Test
	public void colorCorrectionFileIsImportedListedThenDeleted() throws Exception {
		importListDelete(ManagerType.Proof_ColorCorrection, CMFFileType.Digital_Proof);
	}

	@Test
	public void calibrationFileIsImportedListedThenDeleted() throws Exception {
		importListDelete(ManagerType.Calibration, CMFFileType.Digital_Print);
	}

	@Test
	public void parametersOfAFileThatNamesNoResolutionAreShown() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Calibration);
		String name = "Test no resolution " + System.currentTimeMillis();
		File file = cmf(name);
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Removes both resolution lines before the import, so the file has no ResolutionX or
		// ResolutionY key.
		Files.write(file.toPath(), text.replace("ResolutionX=720\r\nResolutionY=720\r\n", "").getBytes("UTF-8"));
		PaneDriver.click(PaneDriver.find(pane, AbstractButton.class, "Import"));
		choose(file);
		assertEquals("Import succeeded.", PaneDriver.answer("OK"));
		for (int i = 0; i < 50 && !cells(pane).contains(name); i++)
			Thread.sleep(100);
		select(pane, name);
		PaneDriver.click(PaneDriver.find(pane, AbstractButton.class, "Param"));
		CCInfoDlg info = PaneDriver.showing(CCInfoDlg.class);
		assertNotNull("the parameters are shown", info);
		close(info);
		file.delete();
	}

	@Test
	public void deleteWithoutSelectionAsksForAFile() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Calibration);
		// An empty name clears the selection and matches no row, so Delete runs with nothing
		// selected.
		select(pane, "");
		PaneDriver.click(PaneDriver.find(pane, AbstractButton.class, "Delete"));
		assertEquals("Please select file", PaneDriver.answer("OK"));
	}

	/** A colour correction package, as exportCC zips it (folder entries and files in them), unzips whole. */
	@Test
	public void colorCorrectionPackageUnzipsWithItsFolders() throws Exception {
		File zip = File.createTempFile("ccpack", ".zip");
		String dir = "Test" + System.currentTimeMillis() + "/";
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// A directory entry first, then a file inside that directory holding three bytes.
		out.putNextEntry(new ZipEntry(dir));
		out.putNextEntry(new ZipEntry(dir + "press.cmf"));
		out.write("cmf".getBytes("US-ASCII"));
		out.close();
		// The package unzips under ../temp/proofColorCorrect, relative to the working directory,
		// and the length of 3 matches the three bytes written.
		assertTrue(CCDataManager.unzipCcfiles(null, new File[] { zip }));
		assertEquals(3, new File("../temp/proofColorCorrect/" + dir + "press.cmf").length());
	}
}
