package com.galvovex.elecroc.jtp;

import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.edit;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.editDefault;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.field;
import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTDataManager;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The palette lists a seeded processor of every type ../conf/system/jtp.xml gives a view; each parameter view
 * opens from the Processor pane (the processor's defaults) and from a new node of the palette's processor: it loads,
 * saves (OK closes it without a message) and reopens.
 */
public class SeededProcessorsTest {

	private static final int JOB = 1001;

	private static final int NODE = 200000 + (int) (System.currentTimeMillis() / 1000 % 50000) * 40;

	@BeforeClass
	public static void login() {
		ParamViewDriver.login();
	}

	/** a new proof node asks for a colour correction: the user chooses the one its processor starts with */
	private static final ParamViewDriver.Step CHOOSE_CC = new ParamViewDriver.Step() {
		public void run(JtpParamView view) throws Exception {
			((JComboBox) field(view, "colorManagePane.colorCorrect.ccBox")).setSelectedItem("Coated FOGRA");
		}
	};

	private static String saveAndReopen(int type, int id, int node) {
		try {
			String failed = "";
			ParamViewDriver.Step step = type == 164 || type == 165 ? CHOOSE_CC : null;
			// a node's Ink Convert submits the pages its resource view chose (InkConvertSupportTest)
			for (int i = 0; i < (type == 87 ? 2 : 4); i++) {
				boolean saved = i < 2 ? editDefault(type, id, null, true) : edit(type, id, JOB, node, i == 2 ? step : null, true);
				if (!saved)
					failed += (i < 2 ? " defaults" : " node") + (i % 2 == 0 ? " not saved: " : " not saved on reopen: ")
							+ ParamViewDriver.lastMessage();
			}
			return failed;
		} catch (Throwable t) {
			t.printStackTrace();
			return " " + (t.getCause() != null ? t.getCause() : t);
		}
	}

	@Test
	public void everyTypeIsSeededAndItsViewLoadsSavesReopens() throws Exception {
		List<String> failures = new ArrayList<String>();
		JTDataManager.getSharedInstance().loadJTPList(true);
		List<JTPObject> palette = JTDataManager.getSharedInstance().getCachedJTPList();
		int n = 0;
		for (Map.Entry<Integer, JtpConfigInfo> e : JtpConfigInfo.getJtpConfigTable().entrySet()) {
			int type = e.getKey();
			JTPObject jtp = null;
			for (JTPObject p : palette)
				if (p.getType() == type)
					jtp = p;
			if (type < 0 || type == 301)
				continue; // the hot folder, composer and clipper are the client's own
			if (jtp == null)
				failures.add(type + ": no processor seeded");
			else if (!e.getValue().getParamViewClassName().isEmpty() && type != 9) { // Impose: the user adds a signature
				String failed = saveAndReopen(type, jtp.getId(), NODE + n++);
				if (!failed.isEmpty())
					failures.add(type + ":" + failed);
			}
		}
		assertEquals("[]", failures.toString());
	}

	/** the digital printers' starting paper (A4, held in points) shows as 210 mm wide */
	@Test
	public void printersStartWithA4() throws Exception {
		final float a4 = Unit.mmToDisplayValue(SystemParam.getInstance().getUnitType(), 210f);
		for (int type : new int[] {168, 169, 173, 178, 174})
			edit(type, type == 174 ? 2015 : 3000 + type, JOB, NODE + 1000 + type, new ParamViewDriver.Step() {
				public void run(JtpParamView view) throws Exception {
					Object factory = field(view, "factoryManager");
					FloatField width = (FloatField) factory.getClass().getMethod("getComponent", String.class)
							.invoke(factory, "BASIC_PaperWidth");
					assertEquals(a4, width.getFloatValue(), 0.1f);
				}
			}, false);
	}
}
