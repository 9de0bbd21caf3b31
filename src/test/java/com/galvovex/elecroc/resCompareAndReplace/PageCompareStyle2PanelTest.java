/*
 * Drives the page compare-and-replace panel end to end against the server at localhost for job
 * 1002. Each test loads the job's pages through the resource data manager and opens the panel in a
 * visible frame on the event thread. It then acts on the panel and checks the pairs it holds, the
 * option panes it raised and what the server lists afterward. A daemon thread started before each
 * test answers every option pane and records its message type in a shared list, so tests assert on
 * the dialogs shown instead of blocking on them. The after-method stops that thread and disposes
 * all windows.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Page compare and replace on job 1002's normalizer pages (server stand-in): page 1 is replaced by its new version.
 * The replace tab and its buttons stand behind the page-replace licence, which the stand-in refuses: the replace and
 * submit actions that those buttons run are driven directly.
 */
public class PageCompareStyle2PanelTest {
	private JFrame parent;
	/**
	 * Written by the closer thread and read by the test thread, hence synchronized; JUnit makes a
	 * new instance for each test method, so each test starts with an empty list.
	 */
	private final List<Integer> shownMessageTypes = Collections.synchronizedList(new ArrayList<Integer>());
	/**
	 * The answer given to confirmation panes, read by the event thread when a pane is answered; a
	 * test changes it before opening the panel to decline, as declinedReplaceKeepsThePagesUnpaired
	 * does with NO_OPTION.
	 */
	private volatile int answer = JOptionPane.YES_OPTION;
	/**
	 * Loop flag of this instance's closer thread; closeWindows clears it, so that thread stops
	 * within one 100 ms sleep, while the next test's fresh instance starts with true.
	 */
	private volatile boolean closing = true;

	@BeforeClass
	public static void login() throws Exception {
		// Set before any component is built so every window of the test uses this look and feel.
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentJobID(1002);
		param.setCurrentJobName("Poster");
	}

	/** Answers every option pane that shows (confirmations with the chosen answer) and notes its message type. */
	@Before
	public void startDialogCloser() {
		// Polls every 100 ms instead of listening for windows, scanning every window on each pass.
		Thread t = new Thread() {
			public void run() {
				while (closing) {
					for (Window w : Window.getWindows()) {
						final JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class) : null;
						// A pane keeps UNINITIALIZED_VALUE until answered, so a pane whose answer
						// already ran on the event thread is not recorded again on a later pass.
						if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
							shownMessageTypes.add(pane.getMessageType());
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// Setting the value on the event thread closes the pane's
									// dialog; panes with DEFAULT_OPTION get OK, and confirmations
									// get the current answer, YES unless a test changed it.
									pane.setValue(pane.getOptionType() == JOptionPane.DEFAULT_OPTION ? JOptionPane.OK_OPTION : answer);
								}
							});
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// An interrupt ends the thread at once.
						return;
					}
				}
			}
		};
		// Daemon so a closer still polling cannot keep the JVM running after the tests.
		t.setDaemon(true);
		t.start();
	}

	@After
	public void closeWindows() throws Exception {
		// Stops the closer first; disposing inside invokeAndWait means every window is gone before
		// the next test starts.
		closing = false;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}

	/**
	 * Depth-first search that tests each child before descending into it and returns the first
	 * component of the type, or null when there is none.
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

	/**
	 * Collects every match depth-first, including matches nested inside a matching container; this
	 * order decides which preview pane is panes.get(0).
	 */
	static void findAll(Container c, Class<?> type, List<Component> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(child);
			if (child instanceof Container)
				findAll((Container) child, type, found);
		}
	}

	/** The normalizer's pages of job 1002 with their file details, as the resource views hand them over. */
	static List<JobResource> pages(int jobID) {
		// getOutputData lists the resources of this context; getResDetail returns one INI section
		// per resource, keyed by its ID, which updateDetail applies to each resource before the
		// list is returned.
		ResourceViewContext context = new ResourceViewContext(jobID, new JtpNode(2, JTPInfo.getUnkownJTP(2001, 100)));
		List<JobResource> data = ResourceDataManager.getOutputData(context);
		INIData info = ResourceDataManager.getResDetail(data, jobID);
		for (JobResource jr : data)
			jr.updateDetail(info.getSection(jr.getId()));
		return data;
	}

	/**
	 * The image loads asynchronously: polls up to 50 times at 100 ms, about 5 s. If it is still
	 * null, the cast and getRGB throw and the test fails. The mask drops alpha so only the 24-bit
	 * colour is compared.
	 */
	private static int rgbShown(PageImagePreviewPane pane) throws InterruptedException {
		for (int i = 0; i < 50 && pane.getImage() == null; i++)
			Thread.sleep(100);
		return ((BufferedImage) pane.getImage()).getRGB(5, 5) & 0xffffff;
	}

	/**
	 * invokeAndWait makes sure showPageCompare has returned before the window scan below; the
	 * first showing JFrame holding a panel supplies the result, null when none does.
	 */
	private PageCompareStyle2Panel open(final List<JobResource> a, final List<JobResource> b) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				parent = new JFrame("Elecroc");
				parent.setVisible(true);
				PageCompareStyle2Panel.showPageCompare(parent, "Page replace", a, b, null);
			}
		});
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing() && find((JFrame) w, PageCompareStyle2Panel.class) != null)
				return find((JFrame) w, PageCompareStyle2Panel.class);
		return null;
	}

	/**
	 * In each resource list of the panel, selects a where the list holds it, else b, so both sides
	 * have one page selected before PageReplaceAction runs in the same event-thread task. Any
	 * confirmation it shows is modal and runs a nested event loop, so the closer's invokeLater can
	 * still answer it while this call waits.
	 */
	private void selectAndReplace(final PageCompareStyle2Panel panel, final JobResource a, final JobResource b) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<Component> lists = new ArrayList<Component>();
				findAll(panel, ResourceList.class, lists);
				for (Component c : lists) {
					ResourceList list = (ResourceList) c;
					list.select(list.getData().contains(a) ? Arrays.asList(a) : Arrays.asList(b));
				}
				new PageReplaceAction(panel, null).actionPerformed(null);
			}
		});
	}

	/**
	 * Runs the submit action on the event thread; a message it shows is answered by the closer
	 * thread.
	 */
	private static void submit(final PageCompareStyle2Panel panel) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new SubmitPageReplaceAction(panel).actionPerformed(null);
			}
		});
	}

	@Test
	public void replacesPageOneByItsNewVersionOnTheServer() throws Exception {
		List<JobResource> data = pages(1002);
		// Relies on the server listing page 1, page 2 and the new page 1 at indexes 0, 1 and 2.
		JobResource page1 = data.get(0), page2 = data.get(1), newPage1 = data.get(2);
		PageCompareStyle2Panel panel = open(new ArrayList<JobResource>(Arrays.asList(page1, page2)),
				new ArrayList<JobResource>(Arrays.asList(newPage1)));
		assertNotNull(panel);

		selectAndReplace(panel, page1, newPage1);
		// the two pages side by side: page 1 (red in the seed) and its new version (blue)
		List<Component> panes = new ArrayList<Component>();
		findAll(panel, PageImagePreviewPane.class, panes);
		// Once an earlier run has replaced page 1 on the server, page1 already carries the new
		// file and its preview shows the new version's colour, hence the two expected values.
		assertEquals(page1.getName().equals("poster_p1.pdf") ? 0xe63c3c : 0x3c3ce6, rgbShown((PageImagePreviewPane) panes.get(0)));
		assertEquals(0x3c3ce6, rgbShown((PageImagePreviewPane) panes.get(1)));
		// Exactly one pair is held, with page 1 (ID "2") on side A and the new page (ID "4") on
		// side B.
		assertEquals(1, panel.getAllReplacedMap().length);
		assertEquals("2", panel.getAllReplacedMap()[0].getPageA().getId());
		assertEquals("4", panel.getAllReplacedMap()[0].getPageB().getId());

		submit(panel);
		assertTrue("the server's success is reported", shownMessageTypes.contains(JOptionPane.INFORMATION_MESSAGE));
		// reloaded from the server, page 1 now holds the new version's file, as a new version of page 1
		JobResource replaced = pages(1002).get(0);
		assertEquals("poster_new_p1.pdf", replaced.getName());
		// The replaced page must carry a version greater than the one it had before the submit.
		assertTrue(replaced.getVersion().compareTo(page1.getVersion()) > 0);
	}

	@Test
	public void theOriginalFileOfThePagesHasItsPreview() throws Exception {
		JobResource page2 = pages(1002).get(1);
		// poster.pdf, the file its pages come from, in the same folder
		PDFJobResource original = new PDFJobResource();
		original.setName("poster.pdf");
		original.setPath(page2.getPath());
		// ImageIO.read returns null when no reader can decode the data, so this checks that a
		// decodable image came back.
		assertNotNull(javax.imageio.ImageIO.read(original.getImageURL()));
	}

	@Test
	public void declinedReplaceKeepsThePagesUnpaired() throws Exception {
		// Set before the panel opens, so the replace confirmation is declined.
		answer = JOptionPane.NO_OPTION;
		List<JobResource> data = pages(1002);
		PageCompareStyle2Panel panel = open(new ArrayList<JobResource>(Arrays.asList(data.get(1))),
				new ArrayList<JobResource>(Arrays.asList(data.get(2))));
		selectAndReplace(panel, data.get(1), data.get(2));
		// Exactly one pane was shown, and it was a question.
		assertEquals("asked once", Arrays.asList(JOptionPane.QUESTION_MESSAGE), shownMessageTypes);
		assertEquals(0, panel.getAllReplacedMap().length);
	}

	@Test
	public void submitWithoutPairsOnlyWarns() throws Exception {
		List<JobResource> data = pages(1002);
		PageCompareStyle2Panel panel = open(new ArrayList<JobResource>(Arrays.asList(data.get(1))),
				new ArrayList<JobResource>(Arrays.asList(data.get(2))));
		submit(panel);
		// The only pane is a warning, and page 2 keeps its original file, so nothing was
		// submitted.
		assertEquals(Arrays.asList(JOptionPane.WARNING_MESSAGE), shownMessageTypes);
		assertEquals("poster_p2.pdf", pages(1002).get(1).getName());
	}

	@Test
	public void clearingAllNewPagesEmptiesOnlyThatList() throws Exception {
		List<JobResource> data = pages(1002);
		final PageCompareStyle2Panel panel = open(new ArrayList<JobResource>(Arrays.asList(data.get(1))),
				new ArrayList<JobResource>(Arrays.asList(data.get(2))));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Runs the delete-all action on side B directly; its confirmation is answered YES
				// by the closer.
				new ExcludeAction(panel, "Delete all", false, 1, true).actionPerformed(null);
			}
		});
		assertEquals("asked once", 1, shownMessageTypes.size());
		assertEquals(0, panel.getResContainerB().getData().size());
		assertEquals(Arrays.asList(data.get(1)), panel.getResContainerA().getData());
	}

	@Test
	public void overlayWithoutAPageSelectedOnOneSideOpensNothing() throws Exception {
		List<JobResource> data = pages(1002);
		final PageCompareStyle2Panel panel = open(new ArrayList<JobResource>(Arrays.asList(data.get(1))),
				new ArrayList<JobResource>(Arrays.asList(data.get(2))));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.getResContainerA().select(Arrays.asList(panel.getResContainerA().getData().get(0)));
				panel.getResContainerB().clearSelection();
				// Side A has a page selected and side B has none; only option panes are recorded,
				// so this checks that clicking shows no message at all.
				panel.difButton.doClick();
			}
		});
		assertEquals(Collections.emptyList(), shownMessageTypes);
	}

	@Test
	public void theOldPagesWindowFiltersToTheDifferentPages() throws Exception {
		final List<JobResource> data = pages(1002);
		final PageCompareStyle2Panel[] panel = new PageCompareStyle2Panel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				parent = new JFrame("Elecroc");
				parent.setVisible(true);
				// Shows only the first two pages; the panel is found and clicked in the same task.
				// If no showing frame holds a panel, panel[0] stays null and the click throws.
				PageCompareStyle2Panel.showPageAManager(parent, "Old pages", new ArrayList<JobResource>(data.subList(0, 2)), null);
				for (Window w : Window.getWindows())
					if (w instanceof JFrame && w.isShowing() && find((JFrame) w, PageCompareStyle2Panel.class) != null)
						panel[0] = find((JFrame) w, PageCompareStyle2Panel.class);
				panel[0].showDifItem.doClick();
			}
		});
		// Both old pages stay listed after the filter is switched on.
		assertEquals(2, panel[0].dataAllOld.size());
	}

	/** Page images that differ in green alone are not the same. */
	@Test
	public void imagesDifferingInGreenAloneDiffer() {
		// Two 4x4 images that start all black and differ in one pixel, whose only set channel is
		// green.
		BufferedImage front = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		BufferedImage back = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		back.setRGB(1, 1, 0x00ff00);
		assertFalse(ImageCompare.isImageSame(front, back, 1, 1));
		assertFalse(ImageCompare.isSmallImageSame(front, back, 1));
	}
}
