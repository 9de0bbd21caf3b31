/*
 * Tests drive prepress processors' parameter views through ParamViewDriver.edit on nodes new to
 * each run, so each view first shows the processor type's starting values. The change helper
 * asserts the loaded value of one control, sets a new one, saves, and then reopens without saving
 * to see that the value was kept. The get and set helpers bridge the control kinds by type checks
 * and reflection. After each save, server reads the stored key back. Refusal tests expect edit to
 * return false with the view's message and the server value unchanged. Two tests work apart from
 * the driver: one loads DataProcessExportParamData directly and one polls a resource view's tree.
 */
package com.galvovex.elecroc.jtp;

import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.edit;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.field;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.serverParams;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.dataprocessexport.DataProcessExportParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver;
import com.galvovex.elecroc.jtp.resview.JtpResViewFactory;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Parameter views of prepress processors, opened from a new job ticket node: they show the values the server holds
 * for it, the user changes one, saves, and the reopened view and the server hold the change.
 */
public class PrepressParamViewsTest {

	/**
	 * Job whose ticket holds every node these tests open.
	 */
	private static final int JOB = 1001;

	/** nodes new to this run, so they start from the processor type's parameters */
	private static final int NODE = 100000 + (int) (System.currentTimeMillis() / 1000 % 50000) * 40;

	@BeforeClass
	public static void login() {
		ParamViewDriver.login();
	}

	/** loads expected into the view's field, sets changed, saves; the reopened view shows changed */
	private static void change(int type, final int node, final String path, final Object expected,
			final Object changed) throws Exception {
		// jtpID is 3000 plus the type, e.g. 3022 for type 22; tests needing another ID call edit
		// themselves.
		boolean saved = edit(type, 3000 + type, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				// expected must match the boxed type get returns: Float, Integer from getIntValue
				// or a combo index, String, or Boolean.
				assertEquals(expected, get(field(view, path)));
				set(field(view, path), changed);
			}
		}, true);
		// A false result means the view refused the save; its message is put in the failure text.
		assertTrue("saved, no message: " + ParamViewDriver.lastMessage(), saved);
		// Reopened with false so the check does not save again.
		edit(type, 3000 + type, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertEquals(changed, get(field(view, path)));
			}
		}, false);
	}

	private static Object get(Object c) throws Exception {
		// The order of checks decides how a control is read: any component with a getIntValue
		// method is read by reflection before the text and check box cases, and anything left is
		// taken as a combo box and read as its selected index.
		if (c instanceof FloatField)
			return ((FloatField) c).getFloatValue();
		if (has(c, "getIntValue"))
			return c.getClass().getMethod("getIntValue").invoke(c);
		if (c instanceof JTextField)
			return ((JTextField) c).getText();
		if (c instanceof JCheckBox)
			return ((JCheckBox) c).isSelected();
		return ((JComboBox) c).getSelectedIndex();
	}

	private static void set(Object c, Object v) throws Exception {
		// Mirrors get's order so a value get reads can be written back; v must be the matching
		// boxed type, or the cast throws ClassCastException.
		if (c instanceof FloatField)
			((FloatField) c).setFloatValue((Float) v);
		else if (has(c, "setIntValue"))
			c.getClass().getMethod("setIntValue", int.class).invoke(c, v);
		else if (c instanceof JTextField)
			((JTextField) c).setText((String) v);
		else if (c instanceof JCheckBox)
			((JCheckBox) c).setSelected((Boolean) v);
		else
			((JComboBox) c).setSelectedIndex((Integer) v);
	}

	private static boolean has(Object c, String method) {
		// Scans public methods, inherited ones included, by name alone, so any parameter list
		// matches.
		for (java.lang.reflect.Method m : c.getClass().getMethods())
			if (m.getName().equals(method))
				return true;
		return false;
	}

	private static String server(int type, int node, String section, String key) throws Exception {
		// Looks up section and key in the node's parameter text fetched from the server.
		return value(serverParams(JOB, node, type), section, key);
	}

	@Test
	public void hotFolderKeepsPriority() throws Exception {
		// With type -1, change opens jtpID 2999; the priority loads as 60 and is set to 75.
		change(-1, NODE + 1, "hotFolderPane.priorityField", 60, 75);
		assertEquals("75", server(-1, NODE + 1, "HotFolder", "FZ_HFPriority"));
	}

	@Test
	public void marginClipKeepsTopMargin() throws Exception {
		change(22, NODE + 3, "clipPanel.topField1", 3.0f, 5.0f);
		// The top margin is the first space-separated value of FZ_AutoSize, so only the prefix
		// "5.0 " is checked.
		assertTrue(server(22, NODE + 3, "MarginClip", "FZ_AutoSize").startsWith("5.0 "));
	}

	@Test
	public void markerKeepsDrawBorder() throws Exception {
		change(83, NODE + 4, "markerPanel.DrawBorderCheck", true, false);
		assertEquals("0", server(83, NODE + 4, "Marker", "FZ_DrawBorder"));
	}

	@Test
	public void doubleBurnKeepsThumbnail() throws Exception {
		change(20, NODE + 5, "doubleBurnPanel.thumbnail", true, false);
		assertEquals("false", server(20, NODE + 5, "DoubleBurn", "FZ_GenPreviewThumbnail"));
	}

	@Test
	public void founderTrapKeepsNormalWidth() throws Exception {
		change(18, NODE + 6, "geometryPane.normalField", 0.3f, 0.4f);
		assertEquals(0.4f, Float.parseFloat(server(18, NODE + 6, "FounderTrap", "FZ_Normal")), 0.001f);
	}

	@Test
	public void cipGeneratorKeepsRotation() throws Exception {
		// Combo index 2 reads back on the server as a Rotate of "180".
		change(29, NODE + 7, "cipGeneratorPanel.rotateComboBox", 1, 2);
		assertEquals("180", server(29, NODE + 7, "InkZoneCalculation", "Rotate"));
	}

	/** the fixed naming rule's suffixes the view shows are those it saves */
	@Test
	public void cipGeneratorSavesTheSuffixesItShows() throws Exception {
		// Two slots carry the front and back texts out of the Step.
		final String[] shown = new String[2];
		// Saved with no edit, so whatever the view showed must be what it wrote.
		assertTrue(edit(29, 3029, JOB, NODE + 20, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				shown[0] = ((JTextField) field(view, "cipGeneratorPanel.frontField")).getText();
				shown[1] = ((JTextField) field(view, "cipGeneratorPanel.backField")).getText();
			}
		}, true));
		// Joining both pairs with a slash lets one assertion compare both suffixes.
		assertEquals(shown[0] + "/" + shown[1], server(29, NODE + 20, "InkZoneCalculation", "FrontSuffix") + "/"
				+ server(29, NODE + 20, "InkZoneCalculation", "BackSuffix"));
	}

	@Test
	public void pdf2EpsKeepsPostScriptLevel() throws Exception {
		change(43, NODE + 8, "epsPane.psLevelCombo", 0, 1);
		assertEquals("3", server(43, NODE + 8, "Pdf2Eps", "FZ_PSLevel"));
	}

	@Test
	public void colorPrinterKeepsCopies() throws Exception {
		change(161, NODE + 9, "printPane.copies", 2, 3);
		assertEquals("3", server(161, NODE + 9, "Printer", "FZ_Copies"));
	}

	@Test
	public void dataProcessExportKeepsExportPath() throws Exception {
		final int node = NODE + 10;
		final String path = "exportPane.stackPane";
		assertTrue("saved", edit(40, 3040, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				// The panel holding the file name field is the first component of the export stack
				// pane.
				JTextField name = field(((Container) field(view, path)).getComponent(0), "outputFileNameTextField");
				// Java escaping doubles the backslashes; the text is \\localhost\Export\PDF.
				assertEquals("\\\\localhost\\Export\\PDF", name.getText());
				name.setText("\\\\localhost\\Export\\Brochure");
			}
		}, true));
		// Matched as a substring of the whole parameter text, in the quoted form the server
		// stores.
		assertTrue(serverParams(JOB, node, 40).contains("OutputFileName=\"\\\\localhost\\Export\\Brochure\""));
		edit(40, 3040, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				JTextField name = field(((Container) field(view, path)).getComponent(0), "outputFileNameTextField");
				assertEquals("\\\\localhost\\Export\\Brochure", name.getText());
			}
		}, false);
	}

	/** Settings without the export element load with the error log off, as a new node's do. */
	@Test
	public void dataProcessExportLoadsSettingsWithoutExportElement() throws Exception {
		// An anonymous subclass lets its instance initializer call loadParam and read
		// errorLogOutPath directly.
		new DataProcessExportParamData() {
			{
				// An empty root element, with no export element inside.
				loadParam("<DataExportParams/>");
				assertFalse(errorLogOutPath);
			}
		};
	}

	@Test
	public void pdf2EpsRefusesEmptyOutputPath() throws Exception {
		assertFalse(edit(43, 3043, JOB, NODE + 11, new ParamViewDriver.Step() {
			public void run(JtpParamView v) throws Exception {
				((com.galvovex.elecroc.jtp.export.OutPanel) field(v, "epsPane.outPanel")).setPathFieldText("");
			}
		}, true));
		// The expected message comes from the same resource key the view reports.
		assertEquals(SystemParam.getInstance().getResourceString("output.p2.nonePath"), ParamViewDriver.lastMessage());
		// The starting output path is still stored, showing that nothing was saved.
		assertEquals("\\\\localhost\\Output\\EPS\\", server(43, NODE + 11, "Pdf2Eps", "FZ_OutputPath"));
	}

	@Test
	public void hotFolderRefusesEmptyPriority() throws Exception {
		// Both the type and the jtpID are -1 here, unlike change, which would open jtpID 2999.
		assertFalse(edit(-1, -1, JOB, NODE + 12, new ParamViewDriver.Step() {
			public void run(JtpParamView v) throws Exception {
				((JTextField) field(v, "hotFolderPane.priorityField")).setText("");
			}
		}, true));
		assertEquals("Priority can't be null!", ParamViewDriver.lastMessage());
		// Still the starting priority of 60.
		assertEquals("60", server(-1, NODE + 12, "HotFolder", "FZ_HFPriority"));
	}

	@Test
	public void cipGeneratorRefusesEmptyNewName() throws Exception {
		// A single space as the new name is refused like an empty one.
		assertFalse(edit(29, 3029, JOB, NODE + 13, new ParamViewDriver.Step() {
			public void run(JtpParamView v) throws Exception {
				((JCheckBox) field(v, "cipGeneratorPanel.renameBox")).setSelected(true);
				((JTextField) field(v, "cipGeneratorPanel.renameField")).setText(" ");
			}
		}, true));
		assertEquals(SystemParam.getInstance().getResourceString("output.p2.noneName"), ParamViewDriver.lastMessage());
		// Renaming stays off on the server because the save was refused.
		assertEquals("false", server(29, NODE + 13, "OutputParams", "FZ_OutputRename"));
	}

	@Test
	public void normalizerRefusesEmptyTimeOut() throws Exception {
		// The normalizer opens with jtpID 2001 rather than 3000 plus its type.
		assertFalse(edit(100, 2001, JOB, NODE + 14, new ParamViewDriver.Step() {
			public void run(JtpParamView v) throws Exception {
				((JTextField) field(v, "psToPDFPane.timeOutField")).setText("");
			}
		}, true));
		// The exact text shows that the view refused the empty time out.
		assertEquals("Invalid time out.", ParamViewDriver.lastMessage());
	}

	/** The normalizer node's resource view, as the resource pane opens it, names its output PDF once its details arrive. */
	@Test
	public void normalizerResViewNamesOutput() throws Exception {
		final JTree[] tree = new JTree[1];
		// The view is built and read on the event dispatch thread; invokeAndWait blocks until that
		// is done.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTPObject jo = new JTPObject();
				jo.setId(2001);
				jo.setType(100);
				ResourceView view = JtpResViewFactory.getInstance().createJtpResView(
						new ResourceViewContext(JOB, new JtpNode(2, 2, jo)));
				view.setData();
				// The tree is the component of the container held in the view's orc field.
				tree[0] = (JTree) ((ResourceContainer) field(view, "orc")).getComponent();
			}
		});
		final String[] text = new String[1];
		// Polls up to 100 times at 100 ms, about 10 seconds, stopping once row 0 shows the
		// expected label, because the details arrive after setData returns.
		for (int i = 0; i < 100 && !"1. brochure_norm.pdf (1)".equals(text[0]); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JTree t = tree[0];
					// Renders row 0 as an unselected, collapsed, unfocused leaf and keeps the
					// label's text; an empty tree leaves the text unset and the polling goes on.
					if (t.getRowCount() > 0)
						text[0] = ((JLabel) t.getCellRenderer().getTreeCellRendererComponent(t,
								t.getPathForRow(0).getLastPathComponent(), false, false, true, 0, false)).getText();
				}
			});
		}
		// If the label never appeared, this fails with the last text read, or null.
		assertEquals("1. brochure_norm.pdf (1)", text[0]);
	}
}
