/*
 * Drives more manager panes opened through PaneDriver: digital curve and calibration deletion,
 * creation, import and export of ink saving plans, ink statistics, and forcing a client to exit.
 * Most tests click a pane button and answer the dialog that follows. They then check both the
 * pane's table and the matching data manager's list read from the server. The table helpers run on
 * the event thread and treat every cell as text, so a name can match in any column. Several steps
 * wait with fixed sleeps or short polls for background work to finish.
 */
package com.galvovex.elecroc.manager;

import static com.galvovex.elecroc.manager.PaneDriver.answer;
import static com.galvovex.elecroc.manager.PaneDriver.click;
import static com.galvovex.elecroc.manager.PaneDriver.find;
import static com.galvovex.elecroc.manager.PaneDriver.showing;
import static com.galvovex.elecroc.manager.PaneDriver.waitClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.manager.DigiCurve.DigiCalibDataManager;
import com.galvovex.elecroc.manager.DigiCurve.DigiCurveDataManager;
import com.galvovex.elecroc.manager.inksave.InkSaveParamDialog;
import com.galvovex.elecroc.manager.inksave.InkSavePlan;
import com.galvovex.elecroc.manager.inksave.InkSavePlanManager;
import com.galvovex.elecroc.manager.inksave.InkSaveUploadManager;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.manager.FileInfo;

import com.galvovex.elecroc.manager.client.ClientDataManager;
import com.galvovex.elecroc.manager.client.ClientItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.Test;

/** Digital curve, calibration, ink saving, ink statistics and client panes from ManagerFactory work on the server's items. */
public class MorePanesTest {

	/** Every cell of the pane's table, as text. */
	static List<String> cells(final AbstractManagePane pane) throws Exception {
		// Collected on the event thread, row by row and left to right within a row.
		final List<String> values = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(pane, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					for (int c = 0; c < t.getColumnCount(); c++)
						values.add(String.valueOf(t.getValueAt(r, c)));
			}
		});
		return values;
	}

	static void select(final AbstractManagePane pane, final String name) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(pane, JTable.class, null);
				// setRowSelectionInterval replaces the selection rather than adding to it, so when
				// several rows match only the last one stays selected.
				for (int r = 0; r < t.getRowCount(); r++)
					for (int c = 0; c < t.getColumnCount(); c++)
						if (name.equals(String.valueOf(t.getValueAt(r, c))))
							t.setRowSelectionInterval(r, r);
			}
		});
	}

	static List<String> names(List<FileInfo> files) {
		List<String> names = new ArrayList<String>();
		for (FileInfo f : files)
			names.add(f.getFileName());
		return names;
	}

	/** Lists the seed item, deletes it with the pane's Delete button (answering Yes); returns the pane. */
	static AbstractManagePane listAndDelete(ManagerType type, String name) throws Exception {
		AbstractManagePane pane = PaneDriver.open(type);
		assertTrue(type + " lists " + name, cells(pane).contains(name));
		select(pane, name);
		click(find(pane, AbstractButton.class, "Delete"));
		answer("Yes");
		// A fixed half-second wait for the delete to reach the table.
		Thread.sleep(500);
		assertFalse(cells(pane).contains(name));
		return pane;
	}

	@Test
	public void digitalCurveIsListedAndDeleted() throws Exception {
		listAndDelete(ManagerType.Digi_Curve, "RE3 Digital Curve");
		// Also read from the server, so the delete must reach the server and not only the table.
		assertFalse(names(DigiCurveDataManager.getDigiCurveFileList(CurveType.DIGI_TONE_CMYK)).contains("RE3 Digital Curve"));
	}

	/** Import asks whether to replace a curve already there (UploadManager matches the file names the server answers). */
	@Test
	public void aDigitalCurveImportedAgainIsFoundUnderItsFileName() throws Exception {
		PaneDriver.login();
		// The current time in the name keeps each run's curve distinct.
		File curve = new File(System.getProperty("java.io.tmpdir"), "R4E Digi " + System.currentTimeMillis() + ".crv");
		FileOutputStream out = new FileOutputStream(curve);
		out.write("[Curve]\r\n".getBytes("UTF-8"));
		out.close();
		// Uploads through the HTTP strategy directly rather than through the pane, then asks which
		// of the given names already exist; the uploaded file's name must be among them.
		assertTrue(new UploadSmallFileStrategy("/Elecroc/DigiCurveManager.aspx?act=importDigiCurve").uploadFile(curve));
		String[] names = { curve.getName() };
		assertTrue(java.util.Arrays.asList(DigiCurveDataManager.checkExistsEx(CurveType.DIGI_TONE_CMYK, names)).contains(curve.getName()));
	}

	@Test
	public void digitalCalibrationIsListedAndDeleted() throws Exception {
		listAndDelete(ManagerType.Digi_Calib, "RE3 Calibration");
		assertFalse(names(DigiCalibDataManager.getDigiCalibFileList(CurveType.DIGI_CALIB_GRAY)).contains("RE3 Calibration"));
	}

	@Test
	public void inkSavePlanIsCreatedOnTheServer() throws Exception {
		// A unique name for each run, so a plan left by an earlier run does not match.
		final String name = "re3_plan_" + System.currentTimeMillis();
		AbstractManagePane pane = PaneDriver.open(ManagerType.Output_InkSave);
		assertTrue(cells(pane).contains("Default"));
		click(find(pane, AbstractButton.class, "New"));
		final InkSaveParamDialog dlg = showing(InkSaveParamDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The dialog's first FilterField takes the plan name.
				find(dlg.getContentPane(), FilterField.class, null).setText(name);
			}
		});
		click(find(dlg.getContentPane(), AbstractButton.class, "OK"));
		waitClosed(dlg);
		// Waits 1.5 seconds after the dialog closes, so the pane has time to list the new plan.
		Thread.sleep(1500);
		assertTrue(cells(pane).contains(name));
		List<String> plans = new ArrayList<String>();
		for (InkSavePlan p : InkSavePlanManager.getInkSavePlanList())
			plans.add(p.getName());
		assertTrue(plans.contains(name));
		// The new plan must carry StandInCMYK.icc as its source ICC.
		assertEquals("StandInCMYK.icc", InkSavePlanManager.getInkSaveParam(name).getSrcIccName());
	}

	@Test
	public void importedPlanZipIsUnpackedIntoThePlans() throws Exception {
		PaneDriver.login();
		String name = "imported_" + System.currentTimeMillis();
		File zip = File.createTempFile("plan", ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(name + ".ini")); // as InkSavePlanManager.exportInkSavePlan gets it
		out.write(("[InkSaveParam]\r\nName=" + name + "\r\nSrcIcc=StandInCMYK.icc\r\n").getBytes("UTF-8"));
		out.close();
		// The upload returns true on success, and the plan named inside the zip must then appear
		// in the server's plan list.
		assertTrue(new InkSaveUploadManager(null, null, null).upload(new File[] { zip }, false));
		List<String> plans = new ArrayList<String>();
		for (InkSavePlan p : InkSavePlanManager.getInkSavePlanList())
			plans.add(p.getName());
		assertTrue(plans.toString(), plans.contains(name));
	}

	/** several plans exported at once all go to the folder chosen for the first one */
	@Test
	public void exportedPlansGoToTheChosenFolder() throws Exception {
		// the texts as the program's one start loads them (each login of the tests makes a new bundle, and a
		// file loaded before is not read into it again)
		java.lang.reflect.Field loaded = SystemParam.class.getDeclaredField("bundledFileList");
		// Clears the list of bundle files already loaded, so the next login reads the texts again
		// into its new bundle.
		loaded.setAccessible(true);
		((List<?>) loaded.get(SystemParam.getInstance())).clear();
		PaneDriver.login();
		final String name = "exported_" + System.currentTimeMillis();
		File zip = File.createTempFile("plan", ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(name + ".ini"));
		out.write(("[InkSaveParam]\r\nName=" + name + "\r\nSrcIcc=StandInCMYK.icc\r\n").getBytes("UTF-8"));
		out.close();
		assertTrue(new InkSaveUploadManager(null, null, null).upload(new File[] { zip }, false));
		final AbstractManagePane pane = PaneDriver.open(ManagerType.Output_InkSave);
		for (int i = 0; i < 50 && !cells(pane).contains(name); i++)
			Thread.sleep(100);
		// Selects Default first, then the block below adds the imported plan, so two plans are
		// exported.
		select(pane, "Default");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(pane, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					if (name.equals(String.valueOf(t.getValueAt(r, 0))))
						t.addRowSelectionInterval(r, r);
			}
		});
		File dir = new File(System.getProperty("java.io.tmpdir"), "re3export" + System.currentTimeMillis());
		dir.mkdirs();
		click(find(pane, AbstractButton.class, "Export"));
		// Only the first file is chosen; the second must appear in the same folder, named after
		// its plan with .zip.
		OutputPanesTest.choose(new File(dir, "first.zip"));
		File second = new File(dir, name + ".zip");
		// Polls up to 10 seconds for the second zip, then waits another half second before reading
		// the prompt.
		for (int i = 0; i < 100 && !second.exists(); i++)
			Thread.sleep(100);
		Thread.sleep(500);
		// The expected prompt comes from the resource bundle, which is why the bundle's
		// loaded-file list was cleared before login.
		assertEquals(SystemParam.getInstance().getResourceString("inksave.exportPlanFinishedPrompt"), answer("OK"));
		assertTrue(new File(dir, "first.zip").length() > 0);
		assertTrue(second.length() > 0);
	}

	@Test
	public void inkStatisticsShowTheServersSumsOfTheChosenDays() throws Exception {
		final AbstractManagePane pane = PaneDriver.open(ManagerType.InkSave_Stat);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Calendar c = Calendar.getInstance();
				// A fixed day is set in the date picker and the table is refreshed in the same
				// event-thread task; the sums 615 and 720 must then be among the cells.
				c.set(2026, Calendar.MARCH, 1);
				find(pane, JXDatePicker.class, null).setDate(c.getTime());
				pane.refreshTable();
			}
		});
		List<String> cells = cells(pane);
		assertTrue(cells.toString(), cells.contains("615"));
		assertTrue(cells.contains("720"));
	}

	@Test
	public void clientIsListedAndForcedToExit() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Client);
		assertTrue(cells(pane).toString(), cells(pane).contains("RE3-PC1"));
		select(pane, "RE3-PC1");
		click(find(pane, AbstractButton.class, "Force"));
		// Two dialogs come in order: the confirmation, answered Yes, then the result, answered OK.
		assertEquals("Force the selected client to exit?", answer("Yes"));
		assertEquals("Done.", answer("OK"));
		assertFalse(cells(pane).contains("RE3-PC1"));
		// The client list read from the server must no longer hold the machine name either.
		for (ClientItem item : ClientDataManager.getClientList())
			assertFalse("RE3-PC1".equals(item.getMachineName()));
	}
}
