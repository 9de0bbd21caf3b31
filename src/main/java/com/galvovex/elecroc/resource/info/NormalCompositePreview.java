/*
 * Wraps a NormalView of the old and new page images, front and back plus their marked copies, in
 * its own window. The constructor builds the window hidden. show completes the title, sizes,
 * centers and maximizes it, then makes it visible.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

/** A window that lays the old and the new page over each other to show where they differ. */
public class NormalCompositePreview {
	private static SystemParam param = SystemParam.getInstance();
	private JFrame frame;
	private NormalView view;
	private JobResource[] jobResources;

	public NormalCompositePreview(BufferedImage frontImage, BufferedImage backImage, BufferedImage newFrontImage,
			BufferedImage newBackImage, JobResource[] jobResources) {
		this.jobResources = jobResources;
		String title = param.getString("pagecompare.composite", "Page overlay");
		view = new NormalView(title, frontImage, backImage, newFrontImage, newBackImage, jobResources);
		frame = new JFrame(title);
		frame.setIconImage(ResourceLoader.getImageIcon("/images/public/frame.png").getImage());
		JPanel contentPane = (JPanel) frame.getContentPane();
		contentPane.add(view, BorderLayout.CENTER);
		ControlUtil.setStyle(contentPane, "GridPanelStyle");
		// JFrame only hides on close by default; disposing here releases the window when the user
		// closes it.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.dispose();
			}
		});
	}

	public void show() {
		StringBuilder title = new StringBuilder(frame.getTitle());
		// The two names are added only when exactly two non-null resources are given. For example,
		// the result is "Page overlay : a.pdf - b.pdf".
		if (jobResources != null && jobResources.length == 2 && jobResources[0] != null && jobResources[1] != null) {
			title.append(" : ").append(JobResourceUtil.getDisplayName(jobResources[0])).append(" - ")
					.append(JobResourceUtil.getDisplayName(jobResources[1]));
		}
		frame.setTitle(title.toString());
		// The size is set before centering, so the 800x600 bounds are centered on the root frame
		// and kept as the size to restore to once the window leaves the maximized state.
		frame.setSize(new Dimension(800, 600));
		UIUtil.setCenterLocation(UIUtil.getRootFrame(), frame);
		frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		frame.setVisible(true);
	}
}
