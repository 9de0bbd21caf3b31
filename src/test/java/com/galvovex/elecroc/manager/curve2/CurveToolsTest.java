/*
 * Exercises the print, tone, digital curve and digital calibration managers, plus the standalone
 * curve tool, each opened after login and after the processor list is loaded. Shared helpers open
 * an editor with New or Edit, type into its name field, confirm with OK and answer the message
 * dialogs. They then poll the manager table for up to 5 seconds until a curve appears or
 * disappears. Results are checked through the curve data managers, and each new curve gets a
 * timestamped name; table reads and field edits run on the event thread.
 */
package com.galvovex.elecroc.manager.curve2;

import static com.galvovex.elecroc.manager.PaneDriver.answer;
import static com.galvovex.elecroc.manager.PaneDriver.click;
import static com.galvovex.elecroc.manager.PaneDriver.find;
import static com.galvovex.elecroc.manager.PaneDriver.showing;
import static com.galvovex.elecroc.manager.PaneDriver.waitClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.manager.DigiCurve.DigiCalibDataManager;
import com.galvovex.elecroc.manager.DigiCurve.DigiCurveDataManager;
import com.galvovex.elecroc.manager.curvetools.CurveToolFrame;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.curve.tone.SamplingValueEditor;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** E curves: print and tone curves made, edited and deleted on the server; digital curves and calibrations made and edited; the Help menu's curve tool. */
public class CurveToolsTest {

	@BeforeClass
	public static void login() throws Exception {
		PaneDriver.login();
		// the processors, as InitializeWorker loads them before the manager factory starts
		List<JTPLabel> jtpLabelList = new ArrayList<JTPLabel>();
		for (JTPInfo jtpInfo : JTPInfo.getJTPList())
			jtpLabelList.add(new JTPLabel(jtpInfo));
		// The processor list must be set before any pane is opened.
		SystemParam.getInstance().setJTPListData(jtpLabelList);
	}

	/**
	 * Reads one column of the pane's table, each cell as a string.
	 */
	static List<String> listed(final AbstractManagePane pane, final int col) throws Exception {
		final List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(pane, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					names.add(String.valueOf(t.getValueAt(r, col)));
			}
		});
		return names;
	}

	static void waitListed(AbstractManagePane pane, String name, boolean shown) throws Exception {
		// Polls up to 50 × 100 ms until the name's presence in column 0 matches shown, then
		// asserts that it does.
		for (int i = 0; i < 50 && listed(pane, 0).contains(name) != shown; i++)
			Thread.sleep(100);
		assertEquals(name + " listed", shown, listed(pane, 0).contains(name));
	}

	static void select(final AbstractManagePane pane, final String name) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(pane, JTable.class, null);
				// Selects each matching row in turn, so the last match stays selected.
				for (int r = 0; r < t.getRowCount(); r++)
					if (name.equals(String.valueOf(t.getValueAt(r, 0))))
						t.setRowSelectionInterval(r, r);
			}
		});
	}

	static void type(final JTextField field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	/**
	 * Walks the component tree depth first, adding every component of the type to found, nested
	 * ones included, and returns that same list.
	 */
	static <T> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				all((Container) child, type, found);
		}
		return found;
	}

	/** New: an empty name is refused with its message, then the curve is saved; a second one of that name gets dupMsg (if the editor checks). */
	static void create(AbstractManagePane pane, Class<? extends Window> dlgType, String name, String emptyMsg,
			String dupMsg) throws Exception {
		Window dlg = openNew(pane, dlgType);
		// Pressing OK while the name field is still empty must raise emptyMsg.
		click(find((Container) dlg, AbstractButton.class, "OK"));
		assertEquals(emptyMsg, answer("OK"));
		type(find((Container) dlg, FilterField.class, null), name);
		click(find((Container) dlg, AbstractButton.class, "OK"));
		waitClosed(dlg);
		assertFalse(dlg.isShowing());
		waitListed(pane, name, true);
		// Editors without a duplicate check pass null and stop here.
		if (dupMsg == null)
			return;
		dlg = openNew(pane, dlgType);
		type(find((Container) dlg, FilterField.class, null), name);
		click(find((Container) dlg, AbstractButton.class, "OK"));
		assertEquals(dupMsg, answer("OK"));
		// After the refusal the editor is still open, so it is cancelled.
		click(find((Container) dlg, AbstractButton.class, "Cancel"));
		waitClosed(dlg);
		assertFalse(dlg.isShowing());
	}

	static Window openNew(AbstractManagePane pane, Class<? extends Window> dlgType) throws Exception {
		click(find(pane, AbstractButton.class, "New"));
		// showing returns the editor window of that type, or null if none appears.
		Window dlg = showing(dlgType);
		assertNotNull("the curve editor opens", dlg);
		return dlg;
	}

	static void delete(AbstractManagePane pane, String name) throws Exception {
		select(pane, name);
		click(find(pane, AbstractButton.class, "Delete"));
		assertEquals("Are you sure you want to remove the selected curve?", answer("OK"));
		waitListed(pane, name, false);
		pane.refreshTable();
		assertFalse(listed(pane, 0).contains(name));
	}

	/** Edit: the editor opens on the selected curve, the named check box is checked and the curve saved. */
	static void editChecking(AbstractManagePane pane, Class<? extends Window> dlgType, String name, String box)
			throws Exception {
		select(pane, name);
		click(find(pane, AbstractButton.class, "Edit"));
		Window dlg = showing(dlgType);
		assertNotNull("the curve editor opens", dlg);
		// Clicking toggles the box, so the saved result depends on its state when the editor
		// opens.
		click(find((Container) dlg, JCheckBox.class, box));
		// The pause lets the editor handle the click before OK is pressed.
		Thread.sleep(300);
		click(find((Container) dlg, AbstractButton.class, "OK"));
		waitClosed(dlg);
		assertFalse(dlg.isShowing());
	}

	@Test
	public void printCurveIsCreatedEditedAndDeleted() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Print_Curve);
		String name = "E2_press_" + System.currentTimeMillis();
		create(pane, CurveEditDlg.class, name, "Invalid curve name!",
				"Duplicate curve exists! please input another name.");
		editChecking(pane, CurveEditDlg.class, name, "Resolution (dpi)");
		Thread.sleep(500);
		// The name's position in column 0 gives the row whose column 1 must show the resolution.
		assertEquals("2400 x 2400 dpi", listed(pane, 1).get(listed(pane, 0).indexOf(name)));
		Curve saved = CurveDataManager.getCurve(name, DeviceProperties.PRESS_ID, "Gray");
		assertFalse(saved.getCurveParam().getResParam().isIgnoreRes());
		delete(pane, name);
	}

	@Test
	public void toneCurveIsCreatedEditedAndDeleted() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Output_Curve);
		String name = "E2_tone_" + System.currentTimeMillis();
		create(pane, ToneEditDlg.class, name, "Invalid name!", "Duplicate name exists, please input another name");
		// A new tone curve starts without the same-separation setting, and the edit must turn it
		// on.
		assertFalse(CurveDataManager.getToneCurve(name, "CMYK").isSameValue());
		editChecking(pane, ToneEditDlg.class, name, "Use the same separation");
		Thread.sleep(500);
		assertTrue(CurveDataManager.getToneCurve(name, "CMYK").isSameValue());
		delete(pane, name);
	}

	/** The seeded tone, device and digital curves (stored without sampling data) open in their curve editors. */
	@Test
	public void seededCurvesOpenInTheEditor() throws Exception {
		// Three parallel arrays: entry i gives the manager, the seeded curve and the editor class
		// expected to open.
		ManagerType[] types = { ManagerType.Output_Curve, ManagerType.Linear_Curve, ManagerType.Digi_Curve };
		String[] names = { "Linear", "Plate 2400", "RE3 Digital Curve" };
		Class<?>[] dialogs = { ToneEditDlg.class, CurveEditDlg.class, ToneEditDlg.class };
		for (int i = 0; i < types.length; i++) {
			AbstractManagePane pane = PaneDriver.open(types[i]);
			select(pane, names[i]);
			click(find(pane, AbstractButton.class, "Edit"));
			// asSubclass turns the Class<?> into a window class for showing, and fails if it is
			// not one.
			Window dlg = showing(dialogs[i].asSubclass(Window.class));
			assertNotNull(types[i] + " opens " + names[i], dlg);
			click(find((Container) dlg, AbstractButton.class, "Cancel"));
			waitClosed(dlg);
		}
	}

	@Test
	public void digitalCurveIsCreatedAndEdited() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Digi_Curve);
		String name = "E2_digi_" + System.currentTimeMillis();
		// This editor has no duplicate check, so dupMsg is null.
		create(pane, ToneEditDlg.class, name, "Invalid name!", null);
		assertFalse(DigiCurveDataManager.getDigiCurve(name, CurveType.DIGI_TONE_CMYK).isSameValue());
		editChecking(pane, ToneEditDlg.class, name, "Use the same separation");
		Thread.sleep(500);
		assertTrue(DigiCurveDataManager.getDigiCurve(name, CurveType.DIGI_TONE_CMYK).isSameValue());
	}

	@Test
	public void digitalCalibrationIsCreatedAndEdited() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Digi_Calib);
		String name = "E2_calib_" + System.currentTimeMillis();
		create(pane, ToneEditDlg.class, name, "Invalid name!", null);
		editChecking(pane, ToneEditDlg.class, name, "Use the same separation");
		Thread.sleep(500);
		assertTrue(DigiCalibDataManager.getDigiCalib(name, CurveType.DIGI_CALIB_GRAY).isSameValue());
	}

	/** Types the value into the 36-point editor's field of that sampling point and presses Enter. */
	public static void typePoint(Container editor, final int point, final String value) throws Exception {
		// Each editor whose ID equals the point number gets the value; postActionEvent fires its
		// action listeners, as Enter would.
		for (final SamplingValueEditor field : all(editor, SamplingValueEditor.class, new ArrayList<SamplingValueEditor>()))
			if (field.getID() == point)
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						field.setText(value);
						field.postActionEvent();
					}
				});
	}

	/** New tone curve: 88 typed at the 90 % point is kept in the saved curve. */
	@Test
	public void toneCurveKeepsATypedPoint() throws Exception {
		AbstractManagePane pane = PaneDriver.open(ManagerType.Output_Curve);
		String name = "E2_point_" + System.currentTimeMillis();
		Window dlg = openNew(pane, ToneEditDlg.class);
		typePoint((Container) dlg, 25, "88");
		type(find((Container) dlg, FilterField.class, null), name);
		click(find((Container) dlg, AbstractButton.class, "OK"));
		waitClosed(dlg);
		waitListed(pane, name, true);
		ToneSamplingValue36 cyan = CurveDataManager.getToneCurve(name, "CMYK").getSampling("Cyan");
		// Index 25 of the 36 samples must hold the typed value.
		assertEquals(88f, cyan.getSamplingData()[25], 0.1f); // nodes lie on the canvas' 2.4 steps per percent
		assertEquals("0,0.0 90,87.92 100,100.0", cyan.getUICtrlPoints());
		// In the 256-sample table, 90 % falls near index 229 (0.9 × 255 = 229.5), and 88 % maps to
		// 88 × 2.55 = 224.4 on the 0–255 scale, within 1.
		assertEquals(88 * 2.55f, cyan.getSamplingData256()[229], 1f);
		delete(pane, name);
	}

	@Test
	public void curveToolOfTheHelpMenuEditsItsCurve() throws Exception {
		final CurveToolFrame[] frame = new CurveToolFrame[1];
		// what the Help menu's item does
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = CurveToolFrame.getInstance();
				frame[0].pack();
				frame[0].setVisible(true);
				frame[0].toFront();
			}
		});
		assertTrue(frame[0].isShowing());
		click(find(frame[0].getContentPane(), AbstractButton.class, "Select all"));
		Thread.sleep(300);
		List<JCheckBox> nodes = all(frame[0].getContentPane(), JCheckBox.class, new ArrayList<JCheckBox>());
		// Select all must tick all 24 node boxes.
		assertEquals(24, nodes.size());
		for (JCheckBox node : nodes)
			assertTrue(node.isSelected());
		SamplingValueEditor half = null;
		// Keeps the last editor that currently shows 50, the value that reset must bring back.
		for (SamplingValueEditor f : all(frame[0].getContentPane(), SamplingValueEditor.class, new ArrayList<SamplingValueEditor>()))
			if (f.getFloatValue() == 50f)
				half = f;
		assertNotNull(half);
		final SamplingValueEditor field = half;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText("62");
				field.postActionEvent();
			}
		});
		assertEquals(62f, field.getFloatValue(), 0.01f);
		// The button label is looked up from SystemParam's "command.reset" string, with "Reset" as
		// the default.
		click(find(frame[0].getContentPane(), AbstractButton.class, SystemParam.getInstance().getString("command.reset", "Reset")));
		Thread.sleep(300);
		assertEquals(50f, field.getFloatValue(), 0.01f);
	}
}
