/*
 * Opens a maximized window that overlays a signature's front image and back image for comparison.
 * frontBackPreview is the entry point: it takes a two-element resource list and asks for
 * confirmation when the names differ. It then loads both images from their URLs, builds a
 * SignatureView inside a new JFrame and shows it. Closing the window disposes both the frame and
 * the view.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SigCompositePreview {

	private static SystemParam param = SystemParam.getInstance();

	private JFrame compositePreviewFrame;

	private SignatureView compositeView;

	/** 默认标题 */
	private static final String TITLE = param.getString("res.frontAndBackPreview.title", "Front & back composite");//$NON-NLS-1$

	public SigCompositePreview(BufferedImage frontImage, BufferedImage backImage) {
		// This text labels the view; the frame gets TITLE in initFrame, and show later replaces
		// that title.
		String title = param.getString("res.frontAndBackPreview.compose", "Front & back composite");
		compositeView = new SignatureView(title, frontImage, backImage);
		initFrame();
		regListeners();
	}

	// 初始化windows
	private void initFrame() {
		compositePreviewFrame = new JFrame();
		compositePreviewFrame.setTitle(TITLE);

		Image image = ResourceLoader.getImageIcon("/images/public/frame.png")
				.getImage();
		compositePreviewFrame.setIconImage(image);

		JPanel contentPane = (JPanel) compositePreviewFrame.getContentPane();

		contentPane.add(compositeView, BorderLayout.CENTER);

		ControlUtil.setStyle(contentPane, "GridPanelStyle");
	}

	private void regListeners() {

		compositePreviewFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent arg0) {
				// Disposes the view along with the frame when the user closes the window.
				compositePreviewFrame.dispose();
				compositePreviewFrame.setVisible(false);
				compositeView.dispose();
			}
		});
	}

	private void show(String title) {
		compositePreviewFrame.setTitle(title);
		// The 800x600 size and the centering give the bounds used when the user restores the
		// window from maximized.
		compositePreviewFrame.setSize(new Dimension(800, 600));
		Frame mainFrame = UIUtil.getRootFrame();
		UIUtil.setCenterLocation(mainFrame, compositePreviewFrame);
		compositePreviewFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
		compositePreviewFrame.setVisible(true);
	}

	public static final void frontBackPreview(List<JobResource> frontBackResList) {
		// A list that is null or not exactly two long is ignored. The first element is treated as
		// the front and the second as the back, and both must be DefaultJobResource or the cast
		// throws.
		if (frontBackResList != null && frontBackResList.size() == 2) {

			DefaultJobResource frontRes = (DefaultJobResource) frontBackResList
					.get(0);
			DefaultJobResource backRes = (DefaultJobResource) frontBackResList
					.get(1);

			// Names are compared after StringUtils.trimRight with '_'; a mismatch only warns, and
			// the preview goes ahead if the user answers Yes.
			String frontName = StringUtils.trimRight(frontRes.getName(), '_');
			String backName = StringUtils.trimRight(backRes.getName(), '_');

			// 前后面预览校验
			if (!frontName.equals(backName)) {
				String title = SystemParam.getInstance().getString("word.warn", "Warning");//$NON-NLS-2$
				String message = SystemParam.getInstance().getString("res.frontAndBackPreview.warning", 
						"They may be not the front and corresponding back face, continnue?");
				int r = JOptionPane.showConfirmDialog(UIUtil.getRootFrame(),
						message, title, JOptionPane.YES_NO_OPTION);
				if (r != JOptionPane.YES_OPTION) {
					return;
				}
			}
			// Produces "TITLE : front display name - back display name".
			String title = new StringBuilder(TITLE).append(" : ")
					.append(JobResourceUtil.getDisplayName(frontRes))
					.append(" - ")
					.append(JobResourceUtil.getDisplayName(backRes)).toString();

			BufferedImage frontImg = ImageUtil.getImage(frontRes.getImageURL());
			BufferedImage backImg = ImageUtil.getImage(backRes.getImageURL());

			SigCompositePreview preview = new SigCompositePreview(frontImg,
					backImg);

			preview.show(title);
		}
	}
}
