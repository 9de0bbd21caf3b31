/*
 * Opens the PDF handling frame for one job node and checks what it shows. The test reads the
 * node's input resources from ResourceDataManager and passes them to
 * PdfHandlingSupport.showPDFHandlingFrame on the event thread. It then polls the open AWT frames
 * until a showing PdfHandling appears. It compares the frame's service state, its page list and
 * its side-window buttons with those inputs, and disposes the frame at the end. The user in
 * SystemParam must be set before any of this, which the class setup does once.
 */
package com.galvovex.elecroc.jtp.pdfhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.PageFileResource;
import com.galvovex.elecroc.resource.pdfhandling.dockingpanel.ImageToggleButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The PDF handling frame, opened from a job ticket node of type 402 (JTDataManager.showJTNodeParams): node 2 of job 9402 (stand-in). */
public class PdfHandlingSupportTest {

	/**
	 * Runs once before the tests, so each test reads the same current user from this singleton.
	 */
	@BeforeClass
	public static void login() {
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	@Test
	public void opensFrameWithTheNodeInputs() throws Exception {
		// Read before the frame opens, so the same list both feeds the frame and fixes the
		// expected count.
		final List<JobResource> inputs = ResourceDataManager.getInputData(9402, 2);
		assertEquals(2, inputs.size()); // the node's two PDF pages
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PdfHandlingSupport.showPDFHandlingFrame(9402, 2, inputs);
			}
		});
		PdfHandling frame = null;
		// Polls up to 50 times with a 200 ms pause, so the frame has about ten seconds to show
		// before the null check fails.
		for (int i = 0; i < 50 && frame == null; i++) {
			Thread.sleep(200);
			for (Frame f : Frame.getFrames()) {
				if (f instanceof PdfHandling && f.isShowing()) {
					frame = (PdfHandling) f;
				}
			}
		}
		assertNotNull("frame shown", frame);
		// Read by reflection from a field of the frame, so the name given here must match the
		// frame's field name.
		PdfHandlingService service = com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.field(frame, "pdfHandlingService");
		assertEquals(9402, service.jobID);
		assertEquals(2, service.nodeID);
		List<String> names = new ArrayList<String>();
		for (PageFileResource res : service.getPageResourceList()) {
			names.add(res.getName());
		}
		assertEquals("[handling_p1.pdf, handling_p2.pdf]", names.toString());
		// The frame's JList must show the same names in the same order as the service's page list.
		assertEquals(names.toString(), listed(frame).toString());
		// the side windows' buttons (page, impose, parameters) carry their images
		List<ImageToggleButton> buttons = buttons(frame, new ArrayList<ImageToggleButton>());
		assertEquals(3, buttons.size());
		for (ImageToggleButton b : buttons) {
			ImageIcon icon = com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.field(b, "imageIcon");
			// COMPLETE means each button's image was actually loaded, not only referenced.
			assertEquals(MediaTracker.COMPLETE, icon.getImageLoadStatus());
		}
		final PdfHandling shown = frame;
		// Disposed on the event thread, so the frame does not stay open into the tests that
		// follow.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown.dispose();
			}
		});
	}

	/**
	 * Walks the component tree depth first and adds every ImageToggleButton to found; the children
	 * of a button are not searched.
	 */
	private static List<ImageToggleButton> buttons(Container c, List<ImageToggleButton> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof ImageToggleButton)
				found.add((ImageToggleButton) child);
			else if (child instanceof Container)
				buttons((Container) child, found);
		}
		return found;
	}

	/** The names the frame's page list shows. */
	private static List<String> listed(Container c) {
		List<String> names = new ArrayList<String>();
		for (Component child : c.getComponents()) {
			if (child instanceof JList) {
				JList list = (JList) child;
				for (int i = 0; i < list.getModel().getSize(); i++) {
					// Elements of any other type in the list model are skipped.
					if (list.getModel().getElementAt(i) instanceof PageFileResource) {
						names.add(((PageFileResource) list.getModel().getElementAt(i)).getName());
					}
				}
			} else if (child instanceof Container) {
				names.addAll(listed((Container) child));
			}
		}
		return names;
	}
}
