/*
 * Builds a job ticket graph through JTGraph the way a drop from the palette would. It also checks
 * JTGraphModel's connection rules, template saving in SaveTemplateDialog and line conditions in
 * LineEditPane. Processors are picked by type number from the list cached by JTDataManager, so
 * that list must hold types 100 and 69. Swing work goes through run(), which waits on the event
 * thread. The empty-name test answers its warning from a separate thread, which reports back
 * through the static flag warned.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** Processors dropped from the palette onto a job's ticket, connected, fed a resource, saved as a template. */
public class JTWorkbenchTest {

	@BeforeClass
	public static void login() throws Exception {
		// Sets up SystemParam directly instead of logging in: look and feel, local parameters,
		// host localhost and administrator with ID 1.
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	/**
	 * Returns the first cached processor of the given type, or null.
	 */
	static JTPObject processor(int type) {
		for (JTPObject jo : JTDataManager.getSharedInstance().getCachedJTPList())
			if (jo.getType() == type)
				return jo;
		return null;
	}

	/**
	 * Searches only the direct children of c for the label of the node with nodeID; returns null
	 * when there is none.
	 */
	static JtpNodeLabel label(Container c, int nodeID) {
		for (Component child : c.getComponents())
			if (child instanceof JtpNodeLabel && ((JtpNodeLabel) child).getJtpNode().getNodeID() == nodeID)
				return (JtpNodeLabel) child;
		return null;
	}

	/**
	 * Scans the model's nodes, skipping those without a JTP object, and returns the first one of
	 * the type.
	 */
	static JtpNode nodeOfType(JTGraph graph, int type) {
		for (JtpNode node : graph.getModel().getNodes().values())
			if (node.getJtpObject() != null && node.getJtpObject().getType() == type)
				return node;
		return null;
	}

	/**
	 * Runs r on the event thread and waits. An assertion failure or exception inside r is rethrown
	 * as InvocationTargetException, so it still fails the test.
	 */
	static void run(final Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void buildTicketFeedItAndSaveAsTemplate() throws Exception {
		final String name = "RB2 ticket " + System.currentTimeMillis();
		final int jobID = MainDataManager.saveJobInfo(name, "", "", "", "2026-12-17 10:00:00", "", "2026-12-20 23:59:59");
		assertTrue(jobID > 0);
		final JTGraph[] graph = new JTGraph[1];
		final JTPPalette[] palette = new JTPPalette[1];
		run(new Runnable() {
			public void run() {
				graph[0] = JobDesktop.createJobDesktop(name, jobID, true, false).getJobWorkplace().getJTWorkbench().getJTGraph();
				palette[0] = new JTPPalette();
				palette[0].setData(JTDataManager.getSharedInstance().getCachedJTPList());
			}
		});
		// Gives the palette time to fill before its size is compared with the cached list.
		Thread.sleep(300);
		assertEquals(JTDataManager.getSharedInstance().getCachedJTPList().size(), palette[0].getModel().getSize());

		run(new Runnable() {
			public void run() {
				// A drop with no target label adds the normalizer as a free node.
				graph[0].importJTPObject(processor(100), null);
			}
		});
		final JtpNode normalizer = nodeOfType(graph[0], 100);
		assertNotNull(normalizer);
		run(new Runnable() {
			public void run() {
				// A drop onto the normalizer's label adds the imposer, and the assertion below
				// expects the normalizer to be its parent.
				graph[0].importJTPObject(processor(69), label(graph[0], normalizer.getNodeID()));
			}
		});
		JtpNode imposer = nodeOfType(graph[0], 69);
		assertNotNull(imposer);
		assertEquals(normalizer.getNodeID(), ((JtpNode) imposer.getParent()).getNodeID());

		// the server holds both nodes and the connection
		JTGraphModel reloaded = new JTGraphModel();
		// A fresh model loaded for this job shows whether the nodes and the link were stored on
		// the server.
		JTDataManager.getSharedInstance().loadJTGraph(reloaded, jobID, 1.0);
		assertEquals(normalizer.getNodeID(), ((JtpNode) reloaded.getNode(imposer.getNodeID()).getParent()).getNodeID());

		// a resource dropped on the normalizer is submitted as a process of that node
		PDFJobResource res = new PDFJobResource();
		// The resource carries only an ID; the drop onto the normalizer must complete on the event
		// thread without throwing.
		res.setId("1");
		final JobResourceTransferData data = new JobResourceTransferData(Arrays.<JobResource>asList(res));
		run(new Runnable() {
			public void run() {
				graph[0].importJobResourceData(data, label(graph[0], normalizer.getNodeID()));
			}
		});

		final String tpl = "RB2 tpl " + System.currentTimeMillis();
		run(new Runnable() {
			public void run() {
				// okButton_actionPerformed is called directly instead of pressing the button.
				// Afterwards the dialog must no longer be displayable, and a failed assertion here
				// reaches the test through invokeAndWait.
				SaveTemplateDialog dlg = new SaveTemplateDialog(null, "", false);
				dlg.setVisible(true);
				((JComboBox) find(dlg.getContentPane(), JComboBox.class)).setSelectedItem(tpl);
				dlg.okButton_actionPerformed();
				assertTrue(!dlg.isDisplayable());
			}
		});
		// The saved name must appear in the template list.
		assertTrue(JobDataManager.getTemplateList().contains(tpl));
	}

	@Test
	public void emptyTemplateNameIsRefused() throws Exception {
		final SaveTemplateDialog[] dlg = new SaveTemplateDialog[1];
		// Counts the templates first, so the refused save can be shown to add none.
		final int before = JobDataManager.getTemplateList().size();
		// Saving a blank name is expected to show a warning that holds up the event thread. This
		// thread polls for up to 10 s, sets warned for the first showing WARNING_MESSAGE dialog
		// other than the save dialog, and disposes it so that invokeAndWait returns.
		new Thread() {
			public void run() {
				for (int i = 0; i < 100; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing() && w != dlg[0]) {
							JOptionPane pane = (JOptionPane) find(((JDialog) w).getContentPane(), JOptionPane.class);
							if (pane != null && pane.getMessageType() == JOptionPane.WARNING_MESSAGE) {
								warned = true;
								w.dispose();
								return;
							}
						}
				}
			}
		}.start();
		run(new Runnable() {
			public void run() {
				dlg[0] = new SaveTemplateDialog(null, "", false);
				dlg[0].setVisible(true);
				((JComboBox) find(dlg[0].getContentPane(), JComboBox.class)).setSelectedItem("   ");
				dlg[0].okButton_actionPerformed();
			}
		});
		assertTrue(warned);
		assertTrue(dlg[0].isDisplayable());
		assertEquals(before, JobDataManager.getTemplateList().size());
	}

	/**
	 * volatile because the watcher thread writes the flag and the test thread reads it.
	 */
	static volatile boolean warned;

	@Test
	public void processorsConnectOnlyAsTheConnectionRulesAllow() {
		// Only the model is used here, with no server calls beyond the cached processors.
		// connectable is expected to return 0 from normalizer to imposer, 4 the other way, and 1
		// once the two are connected.
		JtpNode normalizer = new JtpNode(1, processor(100));
		JtpNode imposer = new JtpNode(2, processor(69));
		JTGraphModel model = new JTGraphModel();
		model.addNode(normalizer);
		model.addNode(imposer);
		assertEquals(0, model.connectable(normalizer, imposer));
		// against the flow (imposer before normalizer) is refused
		assertEquals(4, model.connectable(imposer, normalizer));
		model.connect(normalizer, imposer);
		// already linked
		assertEquals(1, model.connectable(normalizer, imposer));
	}

	@Test
	public void aPdfHandlingNodeJoinsAfterTheNormalizer() {
		JtpNode normalizer = new JtpNode(1, processor(100));
		// A node built from JTPInfo.getPdfHandlingJTP is expected to be connectable after the
		// normalizer, so connectable returns 0.
		JtpNode handling = new JtpNode(2, JTPInfo.getPdfHandlingJTP());
		JTGraphModel model = new JTGraphModel();
		model.addNode(normalizer);
		model.addNode(handling);
		assertEquals(0, model.connectable(normalizer, handling));
	}

	/** Conditions set on a line that has none yet are saved: the dialog closes and the line reads them back. */
	@Test
	public void conditionsOfALineWithoutAnyAreSaved() throws Exception {
		// Node numbers come from the current time in seconds modulo 100000, times two, giving an
		// even number and the odd one after it. For example, 1234567 s gives 34567 × 2 = 69134 and
		// 69135. Fresh numbers keep conditions saved by earlier runs out of the read-back count.
		int jobNode = (int) (System.currentTimeMillis() / 1000 % 100000) * 2;
		final JtpNode from = new JtpNode(1, jobNode, processor(100));
		final JtpNode to = new JtpNode(2, jobNode + 1, processor(69));
		final JDialog dlg = new JDialog();
		final int[] reread = new int[1];
		run(new Runnable() {
			public void run() {
				LineEditPane pane = new LineEditPane(dlg, new NodeConnectionLine(null, from, to));
				// One default COPIES condition is set before OK, which is found by its localized
				// label.
				pane.setExportSettings(Arrays.asList(LineCondtions.COPIES.createDefaulConditionSetting()));
				pane.setConditionDisp();
				dlg.setContentPane(pane);
				dlg.pack();
				PaneDriver.find(pane, AbstractButton.class, SystemParam.getInstance().getResourceString("dialog.OK")).doClick();
				// A new pane for the same two nodes reads the saved conditions back, and exactly
				// one is expected.
				reread[0] = new LineEditPane(new JDialog(), new NodeConnectionLine(null, from, to)).getConditionSettings().size();
			}
		});
		assertFalse("saved and closed", dlg.isDisplayable());
		assertEquals(1, reread[0]);
	}

	/**
	 * Depth-first search that returns the first descendant of c of the type, or null.
	 */
	static Component find(Container c, Class<?> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return child;
			if (child instanceof Container) {
				Component t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
