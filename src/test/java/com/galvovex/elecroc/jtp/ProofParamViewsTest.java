package com.galvovex.elecroc.jtp;

import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.edit;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.field;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.serverParams;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver;
import com.galvovex.elecroc.jtp.proof.advanced.Epson2ParamCtrl;

import java.awt.Component;
import java.awt.Container;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** Parameter views of proof processors, opened from a job ticket node: load, change, save, reopen. */
public class ProofParamViewsTest {

	private static final int JOB = 1001;

	@BeforeClass
	public static void login() {
		ParamViewDriver.login();
		System.clearProperty("elecroc.debug.paramview"); // views cached by type, as the program keeps them
	}

	/** Chooses the other paper size of the device parameter file, saves, and checks the server and the reopened view. */
	private static void paperSize(int type) throws Exception {
		final int node = 9000 + type;
		final String[] chosen = new String[1];
		assertTrue("saved: " + ParamViewDriver.lastMessage(), edit(type, 3000 + type, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				JComboBox paper = paperBox(view);
				assertEquals(2, paper.getItemCount()); // A4 and A3 of the device parameter file
				chosen[0] = "A4".equals(paper.getSelectedItem()) ? "A3" : "A4";
				paper.setSelectedItem(chosen[0]);
			}
		}, true));
		assertEquals(chosen[0], value(serverParams(JOB, node, type), "JTPParams_BasicSet", "BASIC_PaperSize"));
		edit(type, 3000 + type, JOB, node, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertEquals(chosen[0], paperBox(view).getSelectedItem());
			}
		}, false);
	}

	private static JComboBox paperBox(JtpParamView view) throws Exception {
		Map<String, ?> combos = field(view, "factoryManager.paramCombMap");
		return (JComboBox) combos.get("BASIC_PaperSize");
	}

	@Test
	public void indigoKeepsPaperSize() throws Exception {
		paperSize(169);
	}

	@Test
	public void p5200KeepsPaperSize() throws Exception {
		paperSize(168);
	}

	@Test
	public void lSerialKeepsPaperSize() throws Exception {
		paperSize(174);
	}

	@Test
	public void proofKeepsColorCorrection() throws Exception {
		assertTrue("saved: " + ParamViewDriver.lastMessage(), edit(164, 2007, JOB, 9164, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				JComboBox cc = field(view, "colorManagePane.colorCorrect.ccBox");
				assertTrue(((javax.swing.DefaultComboBoxModel) cc.getModel()).getIndexOf("Coated FOGRA") >= 0);
				cc.setSelectedItem("Coated FOGRA");
			}
		}, true));
		assertEquals("Coated FOGRA", value(serverParams(JOB, 9164, 164), "Proof2_ColorSetting", "FZ_ColorCorrection"));
		edit(164, 2007, JOB, 9164, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertEquals("Coated FOGRA", ((JComboBox) field(view, "colorManagePane.colorCorrect.ccBox")).getSelectedItem());
			}
		}, false);
	}

	/** The calibration tab lists the server's digital tone curves (Device.aspx loadindigores [Dotgain]); the chosen one is kept. */
	@Test
	public void indigoKeepsDotGainCurve() throws Exception {
		final String curve = "RE3 Digital Curve 2.crv";
		assertTrue("saved: " + ParamViewDriver.lastMessage(), edit(169, 3169, JOB, 9369, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				JComboBox dotGain = field(view, "colorCorrectionPane.calCombo");
				assertTrue(((javax.swing.DefaultComboBoxModel) dotGain.getModel()).getIndexOf(curve) > 0);
				dotGain.setSelectedItem(curve);
			}
		}, true));
		assertEquals("Elecroc\\Resources\\DigiCurve\\" + curve,
				value(serverParams(JOB, 9369, 169), "JTPParams_ColorCorrection", "COLORCORRECTION_Inching"));
		edit(169, 3169, JOB, 9369, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertEquals(curve, ((JComboBox) field(view, "colorCorrectionPane.calCombo")).getSelectedItem());
			}
		}, false);
	}

	/** A node whose printer is of the Epson2 kind: the view's Advanced tab lays out the Epson controls it binds. */
	@Test
	public void proofLaysOutTheEpson2AdvancedTab() throws Exception {
		edit(164, 2007, JOB, 9166, null, true);
		byte[] epson2 = AccessURL.getBytes(serverParams(JOB, 9166, 164).substring(3) + "[Proof2_AdvancedParams]\r\nFZ_DeviceType=Epson2\r\n");
		new AccessURL().writeUrl(SystemParam.getInstance().getURL("/elecroc/jtparam.aspx") + "?act=save&jobID=" + JOB
				+ "&nodeID=9166&jtpType=164", epson2, epson2.length);
		edit(164, 2007, JOB, 9166, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				Container epson = field(view, "advancedPane.delegate");
				assertTrue(epson instanceof Epson2ParamCtrl);
				assertEquals(epson, ((Component) field(epson, "mediaTypeBox")).getParent());
				assertEquals(epson, ((Container) field(epson, "paperInTestPan")).getParent());
				assertEquals("Paper In Test", ((JButton) field(epson, "paperInTestBtn")).getText());
			}
		}, false);
	}

	/** The first enabled choice of the pane that offers two or more items. */
	private static JComboBox choice(Component c) {
		if (c instanceof JComboBox && c.isEnabled() && ((JComboBox) c).getItemCount() > 1)
			return (JComboBox) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				JComboBox b = choice(k);
				if (b != null)
					return b;
			}
		return null;
	}

	/**
	 * The seed's proof printers, one of each driver kind, opened from the Processor pane: the Advanced tab of the
	 * kind keeps an edited choice; Winprint has none.
	 */
	@Test
	public void eachProofPrinterKindKeepsAnAdvancedChoice() throws Exception {
		String[] kinds = { "Epson", "HP", "HP2", "HP3", "Epson2", "Epson3", "Canon", "Canon2", "Winprint" };
		int[] printers = { 2007, 3501, 3502, 3503, 3504, 3505, 3506, 3507, 3508 };
		for (int i = 0; i < kinds.length; i++) {
			final String kind = kinds[i];
			final Object[] chosen = new Object[1];
			assertTrue(kind + ": " + ParamViewDriver.lastMessage(), ParamViewDriver.editDefault(164, printers[i], new ParamViewDriver.Step() {
				public void run(JtpParamView view) throws Exception {
					Object pane = field(view, "advancedPane");
					if ("Winprint".equals(kind)) {
						assertNull(pane);
						return;
					}
					assertEquals(kind.replace("HP", "Hp") + "ParamCtrl", field(pane, "delegate").getClass().getSimpleName());
					JComboBox box = choice((Component) field(pane, "delegate"));
					box.setSelectedIndex(box.getSelectedIndex() == 0 ? 1 : 0);
					chosen[0] = box.getSelectedItem();
				}
			}, true));
			ParamViewDriver.editDefault(164, printers[i], new ParamViewDriver.Step() {
				public void run(JtpParamView view) throws Exception {
					if (chosen[0] != null)
						assertEquals(kind, String.valueOf(chosen[0]),
								String.valueOf(choice((Component) field(field(view, "advancedPane"), "delegate")).getSelectedItem()));
				}
			}, false);
		}
	}

	/**
	 * The Epson 9900 and Epson3 reopen with the black ink they saved (the view pairs it with the media type), the
	 * Epson2 lists its media sources and types, the Canon2 keeps a paper type at its colour correction's resolution:
	 * each saves, reopens as saved and saves again.
	 */
	@Test
	public void epsonAndCanonAdvancedTabsReopenAsSaved() throws Exception {
		for (final int printer : new int[] { 2007, 3505, 3504, 3507 }) {
			final String[] shown = new String[2];
			for (int i = 0; i < 2; i++) {
				final int open = i;
				assertTrue(printer + ": " + ParamViewDriver.lastMessage(), ParamViewDriver.editDefault(164, printer, new ParamViewDriver.Step() {
					public void run(JtpParamView view) throws Exception {
						Object delegate = field(field(view, "advancedPane"), "delegate");
						JComboBox media = field(delegate, printer == 3507 ? "paperTypeBox" : "mediaTypeBox");
						assertTrue(printer + " media", media.getItemCount() > 0 && media.getSelectedItem() != null);
						if (printer != 3507)
							shown[open] = ((javax.swing.JRadioButton) field(delegate, "photokRadioBtn")).isSelected() ? "Photok" : "MatteK";
						if (printer == 3504)
							assertTrue(((JComboBox) field(delegate, "mediaSourceBox")).getItemCount() > 0);
					}
				}, true));
			}
			if (printer != 3507) {
				String saved = new AccessURL().readUrl(SystemParam.getInstance().getURL("/elecroc/jtparam.aspx") + "?act=getdefault&jtpID=" + printer + "&jtpType=164");
				assertEquals(shown[0], shown[1]);
				assertEquals(shown[1], value(saved, "Proof2_AdvancedParams", "FZ_BKInkType"));
			}
		}
	}

	/** An HP3 printer whose properties list no media types (an empty media box) saves, keeping the media type it had. */
	@Test
	public void hp3WithoutMediaTypesSavesItsOtherChoices() throws Exception {
		String url = SystemParam.getInstance().getURL("/elecroc/jtparam.aspx") + "?act=getdefault&jtpID=3503&jtpType=164";
		String held = value(new AccessURL().readUrl(url), "Proof2_AdvancedParams", "FZ_MediaType");
		assertTrue("saved: " + ParamViewDriver.lastMessage(), ParamViewDriver.editDefault(164, 3503, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				((JComboBox) field(view, "advancedPane.delegate.mediaTypeBox")).removeAllItems();
			}
		}, true));
		assertEquals(held, value(new AccessURL().readUrl(url), "Proof2_AdvancedParams", "FZ_MediaType"));
	}

	/** What JtpParamView.IsProofing reads before a proofing processor's defaults are saved. */
	@Test
	public void theServersParamsIniTellsWhetherTheCmfIsInUse() throws Exception {
		INIFileAccessor ini = new INIFileAccessor(SystemParam.getInstance().getURL("/Sysdata/params.ini"));
		assertEquals("0", ini.get("General_Infor", "CMFIsInUse", null));
	}

	/** A post-RIP proof (0xa5) hides the overprint controls; saving its view keeps the overprint that the node holds. */
	@Test
	public void postRipProofKeepsTheOverprintItHides() throws Exception {
		assertTrue("saved: " + ParamViewDriver.lastMessage(), edit(165, 3165, JOB, 9265, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				assertFalse(((Component) field(view, "colorManagePane.otherParamCtrl.blackSuperimposition")).isVisible());
				((JComboBox) field(view, "colorManagePane.colorCorrect.ccBox")).setSelectedItem("Coated FOGRA");
			}
		}, true));
		assertEquals("DisableBlack", value(serverParams(JOB, 9265, 165), "SeparationControlParams", "FZ_OverprintParams"));
	}

	/** A fast screen correction (FmType 0) chosen for a post-RIP proof, which offers no fast screen, still saves. */
	@Test
	public void postRipProofSavesWithAFastScreenCorrection() throws Exception {
		byte[] fast = AccessURL.getBytes("[General_Infor]\r\nCoatedProof=0\r\nFmType=0\r\n");
		new AccessURL().writeUrl(SystemParam.getInstance().getURL("/elecroc/ProofManager.aspx")
				+ "?act=importCC&jtpID=3165&ccName=Fast", fast, fast.length);
		assertTrue("saved: " + ParamViewDriver.lastMessage(), edit(165, 3165, JOB, 9266, new ParamViewDriver.Step() {
			public void run(JtpParamView view) throws Exception {
				((JComboBox) field(view, "colorManagePane.colorCorrect.ccBox")).setSelectedItem("Fast");
			}
		}, true));
		assertEquals("Fast", value(serverParams(JOB, 9266, 165), "Proof2_ColorSetting", "FZ_ColorCorrection"));
	}

	@Test
	public void proofRefusesNoColorCorrection() throws Exception {
		assertFalse(edit(164, 2007, JOB, 9165, null, true));
		assertTrue(ParamViewDriver.lastMessage(), ParamViewDriver.lastMessage().contains("can't be none"));
		assertNull(value(serverParams(JOB, 9165, 164), "Proof2_ColorSetting", "FZ_ColorCorrection"));
	}
}
