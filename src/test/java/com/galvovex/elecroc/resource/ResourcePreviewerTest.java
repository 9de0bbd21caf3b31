/*
 * Lists the output of job 1002's node through ResourceDataManager against the server at localhost
 * and fills each resource's details. It then opens the resource previewer on the event thread and
 * checks its selection, the colour of the loaded preview and its title. Frames are disposed after
 * each test.
 */
package com.galvovex.elecroc.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1002's normalizer output (server stand-in): listed, then previewed in the resource previewer. */
public class ResourcePreviewerTest {

	@BeforeClass
	public static void login() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
	}

	/**
	 * Disposes every frame on the event thread, the previewer included, so later tests start
	 * without it.
	 */
	@After
	public void closeFrames() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Frame f : Frame.getFrames())
					f.dispose();
			}
		});
	}

	private static ResourceViewContext normalizerOf1002() {
		return new ResourceViewContext(1002, new JtpNode(2, JTPInfo.getUnkownJTP(2001, 100)));
	}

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
	 * The preview loads asynchronously: polls up to 100 times at 100 ms, about 10 s, and returns
	 * null if it never arrives, which the caller's assertNotNull reports.
	 */
	private static BufferedImage waitForImage(ImagePreviewPane pane) throws InterruptedException {
		for (int i = 0; i < 100 && pane.getImage() == null; i++)
			Thread.sleep(100);
		return (BufferedImage) pane.getImage();
	}

	@Test
	public void listsTheNodeOutputAndPreviewsTheSelectedPage() throws Exception {
		final ResourceViewContext context = normalizerOf1002();
		final List<JobResource> data = ResourceDataManager.getOutputData(context);
		// Details come back as one INI section per resource, looked up below by resource ID.
		INIData info = ResourceDataManager.getResDetail(data, context);
		List<String> names = new ArrayList<String>();
		for (JobResource jr : data) {
			jr.updateDetail(info.getSection(jr.getId()));
			names.add(jr.getName());
		}
		// page 1 may have been replaced by another test of the shared server: only its place is checked
		assertEquals(3, names.size());
		// Only the second and third names are fixed; index 0 is left out of the check.
		assertEquals(Arrays.asList("poster_p2.pdf", "poster_new_p1.pdf"), names.subList(1, 3));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Opens the previewer on the whole list with the second resource as the one
				// selected.
				ResourceDataManager.showResourcePreviewer(data, data.get(1), context, false, "Local");
			}
		});
		ResourcePreviewer previewer = null;
		// Takes the last visible ResourcePreviewer found among the frames.
		for (Frame f : Frame.getFrames())
			if (f instanceof ResourcePreviewer && f.isVisible())
				previewer = (ResourcePreviewer) f;
		assertNotNull(previewer);
		assertEquals(Arrays.asList(data.get(1)), previewer.getSelectedItems());
		BufferedImage img = waitForImage(find(previewer.getContentPane(), ImagePreviewPane.class));
		assertNotNull("the page's preview is shown", img);
		// poster_p2's preview is green (stand-in seed)
		assertEquals(0x3ca03c, img.getRGB(10, 10) & 0xffffff);
		assertEquals("Preview - poster_p2.pdf (2)", previewer.getTitle());
	}
}
