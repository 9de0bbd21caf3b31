/*
 * Creates a new job, places each type 87 processor of the cached palette on its workbench graph,
 * and drops job 1001's input pages on the last node label found. It then polls until the ink
 * convert dialog shows. The test checks the first colour, sets another, reads the UI once more,
 * and clicks OK. After that it checks that the input pages were not changed by the second read and
 * that the server holds one replacement colour. A later double click on the node must answer with
 * the no parameters message.
 */
package com.galvovex.elecroc.jtp.inkconvert;

import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.field;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.serverParams;
import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTDataManager;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTGraph;
import com.galvovex.elecroc.jtp.inkconvert.param.InkConvData;
import com.galvovex.elecroc.jtp.inkconvert.param.InkConvert;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferData;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Spot colour replacement (node type 87): pages dropped on the node open its dialog; OK saves and submits. */
public class InkConvertSupportTest {

	@BeforeClass
	public static void login() {
		// as the program starts (its texts stay loaded once the job desktop asks for Elecroc) and logs in
		Elecroc.getInstance(null);
		SystemParam param = SystemParam.getInstance();
		param.laterLoad();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	@Test
	public void pagesDroppedOnTheNodeOpenTheDialogWhoseOkSavesAndSubmits() throws Exception {
		final String name = "Ink convert " + System.currentTimeMillis();
		// The timestamp in the name makes each run create a new job; the returned ID is used for
		// both the desktop and the server query.
		final int jobID = MainDataManager.saveJobInfo(name, "", "", "", "2026-12-17 10:00:00", "", "2026-12-20 23:59:59");
		// A one-element array lets the event thread hand the label back, since the anonymous class
		// can only capture final locals.
		final JtpNodeLabel[] label = new JtpNodeLabel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTGraph graph = JobDesktop.createJobDesktop(name, jobID, true, false).getJobWorkplace().getJTWorkbench().getJTGraph();
				for (JTPObject jo : JTDataManager.getSharedInstance().getCachedJTPList())
					if (jo.getType() == 87)
						graph.importJTPObject(jo, null);
				for (Component c : graph.getComponents())
					if (c instanceof JtpNodeLabel)
						label[0] = (JtpNodeLabel) c;
			}
		});
		final JTGraph graph = (JTGraph) label[0].getParent();
		final JobResourceTransferData pages = new JobResourceTransferData(ResourceDataManager.getInputData(1001, 2));
		// invokeLater, not invokeAndWait, because the drop opens a modal dialog that would block
		// this thread until it closes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				graph.importJobResourceData(pages, label[0]);
			}
		});
		InkConvert view = null;
		// Checks every 100 ms for up to about 10 seconds for a showing JDialog whose content pane
		// is the InkConvert view.
		for (int i = 0; i < 100 && view == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane() instanceof InkConvert)
					view = (InkConvert) ((JDialog) w).getContentPane();
		}
		assertNotNull("the ink convert dialog opens", view);
		InkConvData data = field(view, "general.tmodel.data");
		assertEquals("PANTONE 185 C", data.getData(0, 0));
		data.setData("PANTONE 286 C", 0, 1);
		// the view read once before OK reads it again: the pages are sent once
		final InkConvert shown = view;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown.getJTPProxy().getParamDataFromUI();
			}
		});
		PaneDriver.click((JButton) field(view, "btnOK"));
		PaneDriver.waitClosed(SwingUtilities.getWindowAncestor(view));
		// The pages the table data held must equal those in the proxy's parameters after OK.
		assertEquals(data.getInputResources(), ((InkConvData) view.getJTPProxy().getJTPParam()).getInputResources());
		int nodeID = label[0].getJtpNode().getNodeID();
		assertEquals("1", value(serverParams(jobID, nodeID, 87), "PCColorConvertParams", "ReplaceColorCount"));

		// a double click on a node that holds no input pages has nothing to set
		SwingUtilities.invokeLater(new Runnable() {
			// Click count 2 with BUTTON1 at 5,5 makes this a double click; invokeLater again,
			// since a modal message follows.
			public void run() {
				label[0].dispatchEvent(new MouseEvent(label[0], MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
			}
		});
		assertEquals("This processor has no parameters.", PaneDriver.answer("OK"));
	}
}
