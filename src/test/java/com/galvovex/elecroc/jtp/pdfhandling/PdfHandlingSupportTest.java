package com.galvovex.elecroc.jtp.pdfhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;

import java.awt.Frame;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The PDF handling frame, opened from a job ticket node of type 402 (JTDataManager.showJTNodeParams). */
public class PdfHandlingSupportTest {

	@BeforeClass
	public static void login() {
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	@Test
	public void opensFrameWithTheNodeInputs() throws Exception {
		final List<JobResource> inputs = ResourceDataManager.getInputData(1001, 2);
		assertEquals(2, inputs.size()); // the job's PDF pages, output of the node before
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PdfHandlingSupport.showPDFHandlingFrame(1001, 2, inputs);
			}
		});
		PdfHandling frame = null;
		for (int i = 0; i < 50 && frame == null; i++) {
			Thread.sleep(200);
			for (Frame f : Frame.getFrames()) {
				if (f instanceof PdfHandling && f.isShowing()) {
					frame = (PdfHandling) f;
				}
			}
		}
		assertNotNull("frame shown", frame);
		PdfHandlingService service = com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.field(frame, "pdfHandlingService");
		assertEquals(1001, service.jobID);
		assertEquals(2, service.nodeID);
		final PdfHandling shown = frame;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown.dispose();
			}
		});
	}
}
