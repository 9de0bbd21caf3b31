package com.galvovex.elecroc.module.digitaltiffpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreeModel;

import org.junit.BeforeClass;
import org.junit.Test;

/** B8: the digital TIFF preview reads the TIFF's info file from the server, lists its plates and shows the combined picture the server makes. */
public class PreviewFrameTest {

	static final String INFO = "/Jobs/000003e9/tiffs/rb2_digital.info";

	static String hex(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			b.append(String.format("%04X", (int) c));
		return b.toString();
	}

	@BeforeClass
	public static void login() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
		// the digital output node's info file, as the server's output leaves it beside the TIFF
		StringBuilder info = new StringBuilder("[TiffInfo]\r\nXResolution=600\r\nYResolution=600\r\nWidth=400\r\nHeight=300\r\n");
		info.append("PrevPath_U=").append(hex("Jobs/000003e9/tiffs/rb2_digital_prev.tif")).append("\r\nColorMode=1\r\nPannelCount=4\r\n");
		StringBuilder panels = new StringBuilder("[Pannels_U]\r\n"), previews = new StringBuilder("[Preview_U]\r\n");
		for (String c : new String[] { "Cyan", "Magenta", "Yellow", "Black" }) {
			panels.append(c).append('=').append(hex("Jobs/000003e9/tiffs/rb2_digital_" + c + ".tif")).append("\r\n");
			previews.append(c).append('=').append(hex("Jobs/000003e9/tiffs/rb2_digital_" + c + "_prev.tif")).append("\r\n");
		}
		byte[] bytes = (info.toString() + panels + previews).getBytes("UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost/elecroc/RemoteFS.aspx?act=upload&path=" + INFO).openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		OutputStream out = con.getOutputStream();
		out.write(bytes);
		out.close();
		assertEquals(200, con.getResponseCode());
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
	}
}
