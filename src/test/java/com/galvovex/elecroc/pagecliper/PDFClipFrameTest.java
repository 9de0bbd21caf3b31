/*
 * Checks the page clipper of clip nodes in job 1002 against a server at localhost. Each test opens
 * the clipper as a submit does: output page "3" of node 2 is written into a clip node's input,
 * then PageClipSupport shows the frame. A daemon thread started before each test watches the
 * dialogs: it records and closes each message pane and confirms the first clip-name dialog with
 * its default button. The first test checks the message, output list and name-exists query after
 * one clip. The second shows a repeated name being refused.
 */
package com.galvovex.elecroc.pagecliper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.framework.workplace.cropper.PageClipSupport;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The page clipper of a clip node (type 301) of job 1002 (server stand-in): a page's clip is saved as the node's new file. */
public class PDFClipFrameTest {
	/**
	 * NODE below is even: for a clock of 1,234,567 s it is 1000 + 234567 × 2 = 470134. NODE + 1 is
	 * then odd, so the two tests never share a node within a run.
	 */
	private static final int JOB = 1002;
	/** Clip nodes of this run (the stand-in may be shared by runs that clipped before). */
	private static final int NODE = 1000 + (int) (System.currentTimeMillis() / 1000 % 1000000) * 2;
	/**
	 * Filled on the event thread by the closer and read on the test thread, hence the synchronized
	 * wrapper.
	 */
	private final List<Object> shownMessages = Collections.synchronizedList(new ArrayList<Object>());
	/**
	 * JUnit makes a new instance for each test, so each test starts with true. Clearing it in
	 * closeWindows ends the closer loop within one 200 ms sleep.
	 */
	private volatile boolean closing = true;
	/**
	 * false at the start of each test, so each test confirms at most one name dialog.
	 */
	private volatile boolean namesConfirmed;

	@BeforeClass
	public static void login() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
	}

	/** Presses OK on the clip file name dialog (once, then cancels it) and closes every message that shows, noting it. */
	@Before
	public void startDialogCloser() {
		Thread t = new Thread() {
			public void run() {
				while (closing) {
					for (Window w : Window.getWindows()) {
						if (!(w instanceof JDialog) || !w.isShowing())
							continue;
						final JDialog d = (JDialog) w;
						final JOptionPane pane = find(d, JOptionPane.class);
						// A dialog may be queued again on each scan until it closes, so run checks
						// isShowing again before acting.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (!d.isShowing())
									return;
								if (pane != null) {
									Object m = pane.getMessage();
									// The message recorded is the text of the first text component
									// inside a Container message, otherwise the message object
									// itself.
									JTextComponent text = m instanceof Container ? find((Container) m, JTextComponent.class) : null;
									shownMessages.add(text != null ? text.getText() : m);
									d.dispose();
								} else if (d instanceof PDFClipFileNameDialog && !namesConfirmed) {
									namesConfirmed = true;
									d.getRootPane().getDefaultButton().doClick();
								} else if (d instanceof PDFClipFileNameDialog) {
									d.setVisible(false); // the names were refused: give up
								}
							}
						});
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// A daemon thread, so a loop still running does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	@After
	public void closeWindows() throws Exception {
		// Stops the closer before all windows are disposed, on the event thread.
		closing = false;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}

	/**
	 * Depth-first, and returns the first match; each child is tested before its descendants.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** What JobDataManager does on submitting pages to a clip node: their references go in, the clipper opens. */
	private static PDFClipFrame openClipper(final int clipNode) throws Exception {
		List<JobResource> pages = new ArrayList<JobResource>();
		// Takes only the rows with ID "3" from node 2's output; the clipper then reads them back
		// as the clip node's input.
		for (JobResource jr : ResourceDataManager.getOutputData(new ResourceViewContext(JOB, new JtpNode(2, JTPInfo.getUnkownJTP(2001, 100)))))
			if (jr.getId().equals("3"))
				pages.add(jr);
		ResourceDataManager.addInputData("http://localhost/elecroc/PDFClip.aspx?act=writeRefIn&jobID=" + JOB + "&nodeID=" + clipNode, pages);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PageClipSupport.showPDFClipFrame(JOB, clipNode, ResourceDataManager.getInputData(JOB, clipNode));
			}
		});
		// Returns the first showing PDFClipFrame, or null, after waiting up to five seconds for
		// its page list to fill.
		for (Frame f : Frame.getFrames())
			if (f instanceof PDFClipFrame && f.isShowing()) {
				// the pages are listed once the window has opened
				JList list = find(((PDFClipFrame) f).getContentPane(), JList.class);
				for (int i = 0; i < 50 && list.getModel().getSize() == 0; i++)
					Thread.sleep(100);
				return (PDFClipFrame) f;
			}
		return null;
	}

	private static List<JobResource> clipOutput(int clipNode) {
		List<JobResource> data = ResourceDataManager.getOutputData(new ResourceViewContext(JOB, new JtpNode(clipNode, JTPInfo.getClipJTP())));
		// Each resource's details come from the info section named by its ID.
		INIData info = ResourceDataManager.getResDetail(data, JOB);
		for (JobResource jr : data)
			jr.updateDetail(info.getSection(jr.getId()));
		return data;
	}

	private void clip(final PDFClipFrame frame, final Rectangle2D rect) throws Exception {
		final JList list = find(frame.getContentPane(), JList.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list.setSelectedIndex(0);
				frame.clip(rect);
			}
		});
		// Waits up to ten seconds for the first message, such as the clip result, which the closer
		// records and closes.
		for (int i = 0; i < 100 && shownMessages.isEmpty(); i++)
			Thread.sleep(100);
	}

	@Test
	public void clipsThePageIntoANewFileOfTheNode() throws Exception {
		PDFClipFrame frame = openClipper(NODE);
		assertNotNull(frame);
		assertEquals(1, find(frame.getContentPane(), JList.class).getModel().getSize());
		clip(frame, new Rectangle2D.Double(20, 30, 200, 300));

		assertEquals(String.valueOf(shownMessages), 1, shownMessages.size());
		assertTrue(String.valueOf(shownMessages.get(0)), String.valueOf(shownMessages.get(0)).contains("poster_p2_clipped_1.pdf"));
		List<JobResource> out = clipOutput(NODE);
		assertEquals(1, out.size());
		assertEquals("poster_p2_clipped_1.pdf", out.get(0).getName());
		assertTrue(ResourceDataManager.isClipOutputFileNameExists(NODE, "3", "poster_p2_clipped_1.pdf"));
	}

	@Test
	public void aNameTakenByAnEarlierClipIsRefused() throws Exception {
		// The first clip on NODE + 1 makes poster_p2_clipped_1.pdf. The dialog below, on a 595 ×
		// 842 page with one 50 × 50 rectangle, proposes that name again.
		PDFClipFrame frame = openClipper(NODE + 1);
		clip(frame, new Rectangle2D.Double(0, 0, 100, 100));
		assertEquals(1, clipOutput(NODE + 1).size());
		shownMessages.clear();
		// the name dialog proposes the same name again: it warns and stays open until cancelled
		final PDFClipFileNameDialog[] dialog = new PDFClipFileNameDialog[1];
		final PageClipService service = new ElecrocPageClipService(JOB, NODE + 1, ResourceDataManager.getInputData(JOB, NODE + 1));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0] = new PDFClipFileNameDialog(null, service, service.getPageSourceList().get(0), 595, 842,
						new Rectangle2D[] { new Rectangle2D.Double(0, 0, 50, 50) });
				dialog[0].getRootPane().getDefaultButton().doClick();
			}
		});
		// The refused name leaves OK unpressed, one warning recorded and the output count
		// unchanged.
		assertFalse(dialog[0].isOkPressed());
		assertEquals(1, shownMessages.size());
		assertEquals(1, clipOutput(NODE + 1).size());
		// text typed into the append field goes into the name
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// paramPanes is private and is reached by reflection. The "x" typed into the
					// first pane goes before the counter: poster_p2_clipped_1.pdf becomes
					// poster_p2_clipped_x_1.pdf.
					java.lang.reflect.Field f = PDFClipFileNameDialog.class.getDeclaredField("paramPanes");
					f.setAccessible(true);
					((List<ClipRectParamPane>) f.get(dialog[0])).get(0).getAppendField().setText("x");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals("[poster_p2_clipped_x_1.pdf]", dialog[0].getSelectedFileNameClipRectMap().keySet().toString());
	}
}
