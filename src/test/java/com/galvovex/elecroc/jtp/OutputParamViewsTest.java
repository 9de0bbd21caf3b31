/*
 * Each test drives one processor's parameter view through ParamViewDriver.edit. A Step changes a
 * control and the view saves. The test then reads the node's parameters back with serverParams and
 * value, and reopens the view without saving to see that the change was kept. Refusal tests check
 * that edit returns false, that lastMessage holds the view's message, and that the server still
 * holds the old value. Values to set are chosen from what the server already holds, so each run
 * switches to the other of two values and the tests can run again on the same fixed nodes.
 */
package com.galvovex.elecroc.jtp;

import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.edit;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.field;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.serverParams;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenCellData;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType;

import javax.swing.JCheckBox;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/** Parameter views of output processors, opened from a job ticket node: load, change, save, reopen. */
public class OutputParamViewsTest {

	/**
	 * Job whose ticket holds every node these tests open; the nodes are fixed numbers, so their
	 * saved parameters carry over from run to run.
	 */
	private static final int JOB = 1001;

	@BeforeClass
	public static void login() {
		ParamViewDriver.login();
		System.clearProperty("elecroc.debug.paramview"); // views cached by type, as the program keeps them
	}

	/** Turns a check box of the view over, saves, and checks the server and the reopened view. */
	private static void toggle(int type, int jtpID, final String box, String section, String key, String on, String off)
			throws Exception {
		// Node number follows the type, e.g. type 160 gives node 9160.
		final int node = 9000 + type;
		// One-element array so the anonymous Step can hand the box's loaded state back to this
		// method.
		final boolean[] was = new boolean[1];
		// With true the view is saved; a false result means the view refused the save, and
		// lastMessage is put in the failure text.
		assertTrue("saved: " + ParamViewDriver.lastMessage(), edit(type, jtpID, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				JCheckBox b = field(view, box);
				was[0] = b.isSelected();
				b.setSelected(!was[0]);
			}
		}, true));
		// The expected server text depends on the state before the flip: a box that was on must
		// now read off, e.g. "Both" becomes "None" for the print pane's box.
		assertEquals(was[0] ? off : on, value(serverParams(JOB, node, type), section, key));
		// Reopened with false so nothing is saved again; the box must show the flipped state.
		edit(type, jtpID, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertEquals(!was[0], ((JCheckBox) field(view, box)).isSelected());
			}
		}, false);
	}

	@Test
	public void replateKeepsMediaWidth() throws Exception {
		// the server holds the width in pt; the view shows mm
		final float held = Float.parseFloat(value(serverParams(JOB, 9014, 14), "Replate", "MediaWidth")) * 25.4f / 72f;
		// Picks whichever of 1500 and 1200 mm is not held (within 1 mm), so the save is always a
		// real change.
		final float next = Math.abs(held - 1500f) < 1f ? 1200f : 1500f;
		assertTrue("saved: " + ParamViewDriver.lastMessage(), edit(14, 3014, JOB, 9014, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				FloatField width = field(view, "replatePane.txtMediaWidth");
				// The 0.1 tolerance absorbs float rounding from the pt to mm conversion.
				assertEquals(held, width.getFloatValue(), 0.1f);
				width.setFloatValue(next);
			}
		}, true));
		// Back to pt for the server: 1500 mm times 72 over 25.4 is about 4251.97.
		assertEquals(next * 72f / 25.4f, Float.parseFloat(value(serverParams(JOB, 9014, 14), "Replate", "MediaWidth")), 0.1f);
		edit(14, 3014, JOB, 9014, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertEquals(next, ((FloatField) field(view, "replatePane.txtMediaWidth")).getFloatValue(), 0.1f);
			}
		}, false);
	}

	@Test
	public void tiff8BitKeepsResolution() throws Exception {
		// Only the number before the first space of the stored resolution is compared.
		final float held = Float.parseFloat(value(serverParams(JOB, 9047, 47), "RenderingResolution", "Resolution").split(" ")[0]);
		final float next = held == 2400f ? 1200f : 2400f;
		assertTrue("saved: " + ParamViewDriver.lastMessage(), edit(47, 3047, JOB, 9047, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				FloatField res = field(view, "ripPanel.resolutiontext");
				assertEquals(held, res.getFloatValue(), 0.1f);
				res.setFloatValue(next);
			}
		}, true));
		assertEquals(next, Float.parseFloat(value(serverParams(JOB, 9047, 47), "RenderingResolution", "Resolution").split(" ")[0]), 0.1f);
		edit(47, 3047, JOB, 9047, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertEquals(next, ((FloatField) field(view, "ripPanel.resolutiontext")).getFloatValue(), 0.1f);
			}
		}, false);
	}

	@Test
	public void lowResolutionPdfKeepsMonoResolution() throws Exception {
		// Chooses 200 when 300 is held and 300 otherwise, so the saved value always differs from
		// the old one.
		final int next = "300".equals(value(serverParams(JOB, 9064, 64), "DropResolution", "MonoImageLimitResolution")) ? 200 : 300;
		assertTrue("saved: " + ParamViewDriver.lastMessage(), edit(64, 3064, JOB, 9064, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				((JCheckBox) field(view, "compressPane.monoCompressResolution")).setSelected(true);
				((IntField) field(view, "compressPane.txtMonoResolution")).setIntValue(next);
			}
		}, true));
		assertEquals(String.valueOf(next), value(serverParams(JOB, 9064, 64), "DropResolution", "MonoImageLimitResolution"));
		edit(64, 3064, JOB, 9064, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertEquals(next, ((IntField) field(view, "compressPane.txtMonoResolution")).getIntValue());
			}
		}, false);
	}

	@Test
	public void replateRefusesEmptyMediaWidth() throws Exception {
		// Node 9114 is separate from the node the passing replate test flips, so its width stays
		// at the processor's value.
		assertFalse(edit(14, 3014, JOB, 9114, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				((FloatField) field(view, "replatePane.txtMediaWidth")).setText("");
			}
		}, true));
		assertNotNull(ParamViewDriver.lastMessage());
		assertEquals("2920.0", value(serverParams(JOB, 9114, 14), "Replate", "MediaWidth")); // the processor's, unsaved
	}

	@Test
	public void tiff8BitRefusesResolutionOutOfRange() throws Exception {
		assertFalse(edit(47, 3047, JOB, 9147, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				((FloatField) field(view, "ripPanel.resolutiontext")).setText("100"); // the device takes 600 to 4800
			}
		}, true));
		// The exact text shows that the view refused the out-of-range value.
		assertEquals("Invalid resolution.", ParamViewDriver.lastMessage());
	}

	@Test
	public void printKeepsCenterAcross() throws Exception {
		toggle(160, 2008, "printPane.centeracross", "ImageSetter", "CenterAcross", "Both", "None");
	}

	@Test
	public void pdfManagerKeepsBackOffset() throws Exception {
		toggle(82, 3082, "pdfManpane.selBack", "JTPParams_PDFManager", "PDFManager_BackOffset", "1", "0");
	}

	@Test
	public void inkSaveKeepsApplyToSpot() throws Exception {
		toggle(34, 2009, "advancedParamsPanel.applyToSpotCheckBox", "InkSave", "FZ_ApplyToSpot", "true", "false");
	}

	@Test
	public void pdfColorManagerKeepsOutputIntent() throws Exception {
		toggle(54, 3054, "pdfColorManagerPanel.iccCtrl.embedICCCheckBox", "PCOutputParams", "PreserveOutputIntent", "true", "false");
	}

	@Test
	public void ctpOutputKeepsCyanAngle() throws Exception {
		// The screen selector is a slash-separated list whose fifth field is the cyan angle, e.g.
		// "(Cyan)/Round/output/256/30.0/150/-1/-1/-1" gives "30.0".
		final String held = value(serverParams(JOB, 9162, 162), "ColorSelector", "ScreenSelector0").split("/")[4];
		// Flips 30 to 60 and anything else to 30.
		final float next = "30.0".equals(held) ? 60f : 30f;
		assertTrue("saved: " + ParamViewDriver.lastMessage(), edit(162, 2012, JOB, 9162, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				// field follows the dotted path from the view down to the screen table's model.
				TableModel table = field(view, "screenPane.screenCtrl.tableModel");
				// Row 0 is the cyan plate; column 1 holds its name and column 3 its angle cell.
				assertEquals("Cyan", table.getValueAt(0, 1).toString());
				assertEquals(Float.valueOf(held), ((ScreenCellData<?>) table.getValueAt(0, 3)).getValue());
				table.setValueAt(new ScreenCellData<Float>(String.valueOf(next), next, true, true, ScreenDataType.SCREEN_ANGLE), 0, 3);
			}
		}, true));
		// Only the angle field may change; every other field of the selector must stay as shown.
		assertEquals("(Cyan)/Round/output/256/" + next + "/150/-1/-1/-1",
				value(serverParams(JOB, 9162, 162), "ColorSelector", "ScreenSelector0"));
		edit(162, 2012, JOB, 9162, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				TableModel table = field(view, "screenPane.screenCtrl.tableModel");
				assertEquals(next, ((ScreenCellData<?>) table.getValueAt(0, 3)).getValue());
				// Row 1 still naming Magenta shows that editing row 0 left the row order intact.
				assertEquals("Magenta", table.getValueAt(1, 1).toString());
			}
		}, false);
	}

	/** a node whose parameters leave out the override of the job's colour management loads with the override on */
	@Test
	public void ctpOutputOverridesColourManagementByDefault() throws Exception {
		// The Step only reads the box, so this save writes out the override as the view loaded it.
		assertTrue("saved: " + ParamViewDriver.lastMessage(), edit(162, 2012, JOB, 9362, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertTrue(((JCheckBox) field(view, "colManagePanel.iccCtrl.coverColManageBox")).isSelected());
			}
		}, true));
		assertEquals("true", value(serverParams(JOB, 9362, 162), "IccParams", "CoverColManage"));
	}

	@Test
	public void ctpOutputRefusesReplacementWithoutSpot() throws Exception {
		// Read before the attempt so the refused save can be shown to leave the selector
		// unchanged.
		final String held = value(serverParams(JOB, 9262, 162), "ColorSelector", "SpotColorSelector0");
		assertFalse(edit(162, 2012, JOB, 9262, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				TableModel table = field(view, "screenPane.screenCtrl.tableModel");
				// Row 4 is the default spot row; column 0 holds its output type.
				assertEquals("Default spot", table.getValueAt(4, 1).toString());
				// Switches the default spot to replace without naming a replacement, which the
				// view must refuse.
				table.setValueAt(ScreenParamData.paserScreenCellData(ScreenDataType.OUTPUT_TYPE, "replace", null), 4, 0);
			}
		}, true));
		assertEquals("The replacement cannot be empty or a non-output spot color.", ParamViewDriver.lastMessage());
		assertEquals(held, value(serverParams(JOB, 9262, 162), "ColorSelector", "SpotColorSelector0"));
	}
}
