package com.galvovex.elecroc.module.digitaltiffpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.workplace.NodeResourceViews;
import com.galvovex.elecroc.jtp.resview.OutputResView;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.BeforeClass;
import org.junit.Test;

/** The digital TIFF preview (of the seeded digital printer node's output) reads the TIFF's info file from the server, lists its plates and shows the combined picture the server makes. */
public class PreviewFrameTest {

	/** The info file the digital printer's output leaves beside its TIFF (seeded for node 22 of job Brochure, 1001 = 3e9). */
	static final String INFO = "/Jobs/000003e9/tiffs/22_0_brochure_1_2.info";

	@BeforeClass
	public static void login() throws Exception {
		NodeResourceViews.login();
	}

	static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				all((Container) child, type, found);
		}
		return found;
	}

	@Test
	public void listsThePlatesAndShowsTheCombinedPreview() throws Exception {
		// the digital printer node of job Brochure shows its input pages and its output TIFFs' plates
		ResourceView view = NodeResourceViews.click("Brochure", 1001, 22);
		assertTrue(String.valueOf(view), view instanceof OutputResView);
		assertEquals(Arrays.asList("brochure_p1.pdf"), NodeResourceViews.names(NodeResourceViews.loaded(NodeResourceViews.container(view, "irc"))));
		assertTrue(NodeResourceViews.container(view, "orc") instanceof DotResourceContainer);
		// its output list reads the info files from the server's share (\\host\Jobs\...\tiffs), which this
		// machine does not mount: the preview is opened with the info file as the output's Dot preview names it
		final PreviewFrame[] frame = new PreviewFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = TiffpreviewProcessManager.createTiffPreviewFrame(INFO, "1001");
			}
		});
		TreeModel tree = all(frame[0].getContentPane(), JTree.class, new ArrayList<JTree>()).get(0).getModel();
		Object file = tree.getChild(tree.getRoot(), 0);
		assertEquals(4, tree.getChildCount(file));

		final PreviewPane pane = all(frame[0].getContentPane(), PreviewPane.class, new ArrayList<PreviewPane>()).get(0);
		boolean shown = false;
		for (int i = 0; i < 50 && !shown; i++) {
			Thread.sleep(100);
			final BufferedImage img = new BufferedImage(Math.max(1, pane.getWidth()), Math.max(1, pane.getHeight()), BufferedImage.TYPE_INT_RGB);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Graphics2D g = img.createGraphics();
					pane.paint(g);
					g.dispose();
				}
			});
			for (int x = 0; x < img.getWidth() && !shown; x += 5)
				for (int y = 0; y < img.getHeight() && !shown; y += 5)
					shown = (img.getRGB(x, y) & 0xffffff) == 0xc8c8c8;
		}
		assertTrue(shown);

		// turned a quarter, a press in area selection mode selects around the image pixel under it
		final BufferedImage image = (BufferedImage) pane.getImage();
		final int x = image.getWidth() / 2, y = image.getHeight() / 2;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setScale(1);
				pane.setRotate(90);
				pane.setAreaSelectMode(true);
				pane.setAreaSelectRect(new Rectangle(0, 0, 4, 4));
				Component page = pane.getComponent(0); // drawn at (y, width - x) when turned
				for (java.awt.event.MouseListener l : page.getMouseListeners())
					l.mousePressed(new MouseEvent(page, MouseEvent.MOUSE_PRESSED, 0, 0, y, image.getWidth() - x, 1, false));
			}
		});
		assertEquals(new Rectangle(x - 2, y - 2, 4, 4), pane.getAreaSelectRect());
	}
}
