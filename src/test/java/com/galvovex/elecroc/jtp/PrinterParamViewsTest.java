package com.galvovex.elecroc.jtp;

import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.edit;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.field;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.serverParams;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver;
import com.galvovex.elecroc.jtp.factory.util.MutexButtonGroup;
import com.galvovex.elecroc.jtp.layoutPlan.LayoutPlanParameter;
import com.galvovex.elecroc.jtp.print.PrintParamData;

import java.awt.Component;
import java.lang.reflect.Field;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Digital printer views (their device lists come with the node's parameters, their option limits from
 * ../conf/<device>/Limit_en.ini): collate as the server holds it, turned off, saved, reopened.
 */
public class PrinterParamViewsTest {

	private static final int JOB = 1001;

	private static final int NODE = 100020 + (int) (System.currentTimeMillis() / 1000 % 50000) * 40;

	@BeforeClass
	public static void login() {
		ParamViewDriver.login();
	}

	private static JCheckBox collate(JtpParamView view) throws Exception {
		return (JCheckBox) component(view, "BASIC_Collate");
	}

	private static void turnOffCollate(int type, int node) throws Exception {
		boolean saved = edit(type, 3000 + type, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertTrue(collate(view).isSelected());
				collate(view).setSelected(false);
			}
		}, true);
		assertTrue("saved, no message: " + ParamViewDriver.lastMessage(), saved);
		assertEquals("0", value(serverParams(JOB, node, type), "JTPParams_BasicSet", "BASIC_Collate"));
		edit(type, 3000 + type, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertEquals(false, collate(view).isSelected());
			}
		}, false);
	}

	/** a printer of the seed's job ticket (job 1001, node = type): collate as loaded, turned over, saved, reopened */
	private static void turnOverCollate(int type, int jtpID, final int node) throws Exception {
		final boolean held = "1".equals(value(serverParams(JOB, node, type), "JTPParams_BasicSet", "BASIC_Collate"));
		boolean saved = edit(type, jtpID, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertEquals(held, collate(view).isSelected());
				collate(view).setSelected(!held);
			}
		}, true);
		assertTrue("saved, no message: " + ParamViewDriver.lastMessage(), saved);
		assertEquals(held ? "0" : "1", value(serverParams(JOB, node, type), "JTPParams_BasicSet", "BASIC_Collate"));
		edit(type, jtpID, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertEquals(!held, collate(view).isSelected());
			}
		}, false);
	}

	@Test
	public void bizhubKeepsCollate() throws Exception {
		turnOffCollate(173, NODE + 1);
	}

	@Test
	public void founderC2060KeepsCollate() throws Exception {
		turnOffCollate(178, NODE + 2);
	}

	/** The C2060's RIP tab shows its edge enhancement options (the text checks and their target object). */
	@Test
	public void founderC2060ShowsItsEdgeEnhancement() throws Exception {
		edit(178, 3178, JOB, NODE + 3, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				Component target = (Component) component(view, "RIP_TargetObject");
				assertTrue(SwingUtilities.isDescendingFrom(target, (Component) field(view, "ripPane")));
			}
		}, false);
	}

	@Test
	public void oceKeepsCollate() throws Exception {
		turnOverCollate(167, 2167, 167);
	}

	private static Object component(JtpParamView view, String key) throws Exception {
		Object factory = field(view, "factoryManager");
		return factory.getClass().getMethod("getComponent", String.class).invoke(factory, key);
	}

	/** a radio group of a new node's view loads as the node starts (a button ticked), and an unchanged Update keeps it */
	private static void keepsItsRadioChoice(int type, int jtpID, int node, final String section, final String key) throws Exception {
		final int[] loaded = new int[1];
		ParamViewDriver.Step look = new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				MutexButtonGroup group = (MutexButtonGroup) component(view, key);
				loaded[0] = -1;
				for (int i = 0; i < group.getButtonCount(); i++)
					if (group.getItem(i).isSelected())
						loaded[0] = i;
			}
		};
		assertTrue(edit(type, jtpID, JOB, node, look, true));
		assertTrue(key + " is ticked", loaded[0] >= 0);
		assertEquals(String.valueOf(loaded[0]), value(serverParams(JOB, node, type), section, key));
		int first = loaded[0];
		edit(type, jtpID, JOB, node, look, false);
		assertEquals(first, loaded[0]);
	}

	/** the Oce VP135 and VP110 views: the Advanced tab's output method */
	@Test
	public void oceKeepsItsOutputMethod() throws Exception {
		keepsItsRadioChoice(167, 2167, NODE + 167, "JTPParams_Advanced", "ADVANCED_OutputMethod");
		keepsItsRadioChoice(171, 3171, NODE + 171, "JTPParams_Advanced", "ADVANCED_OutputMethod");
	}

	/** the Bizhub's output method and the P5200's bit depth */
	@Test
	public void bizhubAndP5200KeepTheirRadioChoices() throws Exception {
		keepsItsRadioChoice(173, 3173, NODE + 173, "JTPParams_Advanced", "ADVANCED_OutputMethod");
		keepsItsRadioChoice(168, 3168, NODE + 168, "JTPParams_Image", "IMAGE_BitEnable");
	}

	/** the L-Series view starts with the sections its proxy reads on Update (auto numbering among them) */
	@Test
	public void lSeriesStartsWithTheSectionsItsProxyReads() throws Exception {
		final String[] numbering = new String[1];
		edit(174, 2015, JOB, NODE + 174, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				Object factory = field(view, "factoryManager");
				numbering[0] = (String) factory.getClass().getMethod("getParamValueByName", String.class, String.class)
						.invoke(factory, "JTPParams_AutoNumber", "JTPParams_SetNumberEnable");
			}
		}, false);
		assertEquals("0", numbering[0]);
	}

	/** the Oce views are reused per type: a new VP110 node does not take the file naming of the node opened before */
	@Test
	public void aNewOceNodeStartsWithoutThePreviousNodesFileName() throws Exception {
		System.clearProperty("elecroc.debug.paramview");
		try {
			assertTrue(edit(171, 3171, JOB, NODE + 271, new ParamViewDriver.Step() {
				public void run(JtpParamView view) throws Exception {
					((JCheckBox) component(view, "ADVANCED_OutputFileName")).setSelected(true);
				}
			}, true));
			final boolean[] ticked = new boolean[1];
			assertTrue(edit(171, 3171, JOB, NODE + 272, new ParamViewDriver.Step() {
				public void run(JtpParamView view) throws Exception {
					ticked[0] = ((JCheckBox) component(view, "ADVANCED_OutputFileName")).isSelected();
				}
			}, true));
			assertEquals(false, ticked[0]);
			assertEquals("0", value(serverParams(JOB, NODE + 272, 171), "JTPParams_Advanced", "ADVANCED_OutputFileName"));
		} finally {
			System.setProperty("elecroc.debug.paramview", "true");
		}
	}

	@Test
	public void c910KeepsCollate() throws Exception {
		turnOverCollate(175, 2175, 175);
	}

	/** keys missing from a parameter file read as the defaults: layout plan off, colorant order C>M>Y>K */
	@Test
	public void keysMissingFromAParameterFileReadAsTheDefaults() throws Exception {
		INIFileAccessor ini = new INIFileAccessor();
		ini.add("JTPParams_BasicSet", "BASIC_DoubleFace", "0");
		LayoutPlanParameter plan = new LayoutPlanParameter();
		plan.loadParams(ini);
		Field used = LayoutPlanParameter.class.getDeclaredField("fz_IsUseLayoutPlan");
		used.setAccessible(true);
		assertEquals(false, used.get(plan));
		PrintParamData print = new PrintParamData() {
			{
				loadParam(new INIFileAccessor());
			}
		};
		assertEquals("C>M>Y>K", print.colorantOrder);
	}
}
