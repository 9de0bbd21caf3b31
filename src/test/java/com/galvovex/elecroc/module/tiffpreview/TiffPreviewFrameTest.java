/*
 * Opens the dot preview from the input view of node 20 of job 1001 and checks the frame's title,
 * its plate names and the navigator thumbnail. Login happens once for the class. The menu action
 * opens the frame, which is then found among all frames. The thumbnail is checked by painting the
 * navigator into an image every 100 ms, for up to five seconds, until its centre pixel is the
 * expected grey.
 */
package com.galvovex.elecroc.module.tiffpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.workplace.NodeResourceViews;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The dot preview of a screened TIFF (the seeded ink statistics node's input) opens a server session, lists the plates the server names and shows its thumbnail. */
public class TiffPreviewFrameTest {

	@BeforeClass
	public static void login() throws Exception {
		NodeResourceViews.login();
	}

	/**
	 * Depth-first, and descends into matches too; results are added to found in component order.
	 */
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
	public void opensTheTiffAndShowsItsPlatesAndThumbnail() throws Exception {
		// the ink statistics node of job Brochure: its screened page's four separations, Dot preview
		ResourceView view = NodeResourceViews.click("Brochure", 1001, 20);
		List<JobResource> page = NodeResourceViews.loaded(NodeResourceViews.container(view, "irc"));
		// subList(1, 5) passes elements 1 to 4 and leaves out element 0. The list must hold at
		// least five resources.
		NodeResourceViews.menu(view, "irc", page.subList(1, 5), "dotMenuItem");
		final TiffPreviewFrame[] frame = new TiffPreviewFrame[1];
		// The frames are scanned right after menu returns, with no wait. If several
		// TiffPreviewFrames are visible the last one wins, and if none is, getTitle below throws
		// NullPointerException.
		for (Frame f : Frame.getFrames())
			if (f instanceof TiffPreviewFrame && f.isVisible())
				frame[0] = (TiffPreviewFrame) f;
		assertEquals("Dot preview - brochure_1.tif", frame[0].getTitle());
		ColorTreeListView colors = all(frame[0].getContentPane(), ColorTreeListView.class, new ArrayList<ColorTreeListView>()).get(0);
		ListModel model = all(colors, JList.class, new ArrayList<JList>()).get(0).getModel();
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < model.getSize(); i++)
			names.add(model.getElementAt(i));
		assertEquals(Arrays.<Object>asList("Cyan", "Magenta", "Yellow", "Black"), names);

		// the navigator shows the server's thumbnail (the stand-in's is plain grey 200,200,200)
		final SmallThumbImageView navigator = all(frame[0].getContentPane(), SmallThumbImageView.class, new ArrayList<SmallThumbImageView>()).get(0);
		boolean shown = false;
		for (int i = 0; i < 50 && !shown; i++) {
			Thread.sleep(100);
			// Math.max(1, …) keeps the size positive, since BufferedImage rejects a zero width or
			// height, as a navigator not yet laid out would have.
			final BufferedImage img = new BufferedImage(Math.max(1, navigator.getWidth()), Math.max(1, navigator.getHeight()), BufferedImage.TYPE_INT_RGB);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Graphics2D g = img.createGraphics();
					navigator.paint(g);
					g.dispose();
				}
			});
			// The mask drops the alpha byte, and only the centre pixel is compared.
			shown = (img.getRGB(img.getWidth() / 2, img.getHeight() / 2) & 0xffffff) == 0xc8c8c8;
		}
		assertTrue(shown);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0].dispose();
			}
		});
	}
}
