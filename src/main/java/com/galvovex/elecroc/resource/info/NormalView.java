/*
 * A document window that shows a front and back image side by side in a scrolling NormalImagePane,
 * with title-bar controls for zoom, marking differences, the marking color, the blend opacity and
 * saving the composite. The constructor builds the pane and scroll pane first, then the title bar,
 * then the listeners, because both later steps reach into imagePane and scrollPane. Zoom has two
 * modes, held in autofit: a fixed percentage or fit-to-viewport. The adjustingZoomScale flag keeps
 * the pane's own scale-change events from switching fit mode off while adjustZoomScale runs.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.View;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.resCompareAndReplace.ImageCompare;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class NormalView extends View {
	private static final long serialVersionUID = 5045504763823768191L;
	private SystemParam param = SystemParam.getInstance();

	private JLabel opacityLabel;
	private JSlider transparencySlider;

	private JButton scaleButton;

	/**
	 * True while the view is in fit-to-viewport mode; resize events recompute the fit only while
	 * this is set.
	 */
	protected boolean autofit = true;
	private ChangeZoomScaleAction defaultZoomScaleAction;
	/**
	 * Set only for the duration of adjustZoomScale so the scale-change listener ignores the event
	 * that autoFit itself fires.
	 */
	protected boolean adjustingZoomScale = false;

	/**
	 * Both preset scales are read once, when the view is built; later changes to the parameters do
	 * not reach an open view.
	 */
	private float pageScale = param.getPDFScale();
	private float surfaceScale = param.getImposScale();
	private float disScale = 0;
	private float scale = 0;

	private JToggleButton difButton;
	JPopupMenu colorMenu;
	JMenuItem redItem;
	JMenuItem greenItem;
	JMenuItem blueItem;

	JButton colorButton;

	private JButton saveAsImageButton;

	private JScrollPane scrollPane;
	private NormalImagePane imagePane;

	/**
	 * Mirrors the slider as a fraction, 0.0 to 1.0; the starting value matches the slider's
	 * initial 50.
	 */
	private float opacity = 0.5f;
	private JobResource[] jobResources;

	public NormalView(String title, BufferedImage frontImg, BufferedImage backImg,
			BufferedImage newFrontImage,BufferedImage newBackImage, JobResource[] jobResources) {
		super(title);
		this.jobResources = jobResources;

		imagePane = new NormalImagePane(frontImg,backImg,newFrontImage,newBackImage);

		scrollPane = new JScrollPane(imagePane);
		scrollPane.setBorder(null);
		getContentPane().add(scrollPane);

		this.initTitleBar();

		this.regListeners();

	}

	private void initTitleBar() {
		ECButtonUI.getDefaultButtonUI();

		//复选框，勾选，出现差异处被标识颜色；否则，出现差异处不被标识出来
		difButton = new JToggleButton(ResourceLoader.getImageIcon("/images/mark/eye_on.png"));
		difButton.setToolTipText(param.getResourceString("pagecompare.perspectiveDifferences.highlight"));
		difButton.setSelected(true);
		
		opacityLabel = new JLabel(param.getResourceString("pagecompare.perspectiveDifferences.transparency"));
		//透明度
		transparencySlider = new JSlider(0, 100);
		//透明度初始值
		transparencySlider.setValue(50);
		
		Dimension d = transparencySlider.getPreferredSize();
		transparencySlider.setPreferredSize(new Dimension(200, d.height));
		transparencySlider.setMinimumSize(new Dimension(200, d.height));
		transparencySlider.setMaximumSize(new Dimension(200, d.height));
		
		//修改差异颜色
		colorMenu=new JPopupMenu();
		colorButton=new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/color.png"));
		colorButton.setToolTipText(param.getResourceString("pagecompare.perspectiveDifferences.differentColor"));
		redItem=new JMenuItem("Red");
		greenItem=new JMenuItem("Green");
		blueItem=new JMenuItem("Blue");
		colorMenu.add(redItem);
		colorMenu.add(greenItem);
		colorMenu.add(blueItem);

		scaleButton = new JButton();

		//另存为
		saveAsImageButton = new JButton(new SaveAsImageAction());

		// The preview type picks which preset scale applies: "Surface" uses the impose scale, and
		// any other type uses the PDF scale.
		String pageType = ResourceDataManager.getPreviewType();
		if (pageType.equals("Surface")) {
			scale = surfaceScale;
		} else {
			scale = pageScale;
		}
		
		// A preset of 0 becomes -1, which ChangeZoomScaleAction treats as fit mode; any other
		// value is used as a fixed zoom, so a preset of 0.75 opens the view at "75%".
		if (scale == 0) {
			disScale = -1.0f;
		} else{
			disScale = scale; 
		}
		
		this.defaultZoomScaleAction = new ChangeZoomScaleAction(disScale);

		PopupMenuAction thumbImgZoomScalePopupMenu = new PopupMenuAction(new Action[] {
				new ChangeZoomScaleAction(-1.0f), new ChangeZoomScaleAction(0.25f),
				new ChangeZoomScaleAction(0.5f), new ChangeZoomScaleAction(0.75f),
				new ChangeZoomScaleAction(1.0f), new ChangeZoomScaleAction(2.0f),
				new ChangeZoomScaleAction(3.0f), new ChangeZoomScaleAction(5.0f),
				new ChangeZoomScaleAction(8.0f) });
		this.scaleButton.setAction(thumbImgZoomScalePopupMenu);
		// Runs after setAction because setAction copies the action's properties onto the button;
		// running the default zoom afterwards makes the button text show the starting scale. The
		// icon and tooltip are set afterwards for the same reason.
		defaultZoomScaleAction.actionPerformed(null);
		scaleButton.setIcon(ResourceLoader.getImageIcon("/images/mark/zoom24.png"));
		scaleButton.setToolTipText(param.getResourceString("pagecompare.scaleTool"));
		this.titleBar.add(scaleButton);

		this.titleBar.add(Box.createHorizontalStrut(5));
		this.titleBar.add(difButton);
		this.titleBar.add(Box.createHorizontalStrut(5));
		this.titleBar.add(colorButton);
		this.titleBar.add(Box.createHorizontalStrut(10));
		this.titleBar.add(opacityLabel);
		this.titleBar.add(transparencySlider);
		this.titleBar.add(Box.createHorizontalGlue());
		this.titleBar.add(saveAsImageButton);
	}

	//放大缩小事件
	class ChangeZoomScaleAction extends AbstractAction {
		private float scale;

		public ChangeZoomScaleAction(float scale) {
			this.scale = scale;

			String name = null;
			// -1 is the fit sentinel and is labelled "Suitable"; any other scale becomes a rounded
			// percentage, for example 0.25 gives 25.5, truncated to 25, so the label is "25%".
			if (scale == -1.0f) {
				name = param.getString("word.Suitable", "Suitable");
			} else {
				int n = (int) (100 * scale + 0.5);
				name = "" + n + "%";
			}

			this.putValue(AbstractAction.NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			// Any positive scale is a fixed zoom that leaves fit mode. Zero or a negative value,
			// including the -1 sentinel, enters fit mode and recomputes the fit at once.
			if (scale > 0) {
				autofit = false;
				imagePane.setZoomScale(scale);

				int n = (int) (100 * scale + 0.5);
				scaleButton.setText("" + n + "%");
			} else {
				autofit = true;
				adjustZoomScale();
				scaleButton.setText(param.getString("word.Suitable", "Suitable"));
			}
		}
	}

	//另存为
	class SaveAsImageAction extends AbstractAction {

		private static final long serialVersionUID = 2360286711784448993L;

		public SaveAsImageAction() {
			this.putValue(AbstractAction.NAME, "");
			this.putValue(AbstractAction.SHORT_DESCRIPTION, "另存为图片");
			this.putValue(AbstractAction.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/common/save16.png"));
		}

		public void actionPerformed(ActionEvent e) {
			String fileName = "Image";

			// The name is built only when exactly two resources were passed: "A_B_Composite" from
			// both simplified names, or "Image_B_Composite" if the first is null. Any other array
			// keeps "Image". Each non-null entry is cast to DefaultJobResource.
			if (jobResources != null && jobResources.length == 2) {
				if (jobResources[0] != null) {
					fileName = ((DefaultJobResource) jobResources[0]).getSimplifiedName();
				}

				if (jobResources[1] != null) {
					fileName += "_"
							+ ((DefaultJobResource) jobResources[1]).getSimplifiedName() + "_Composite";
				}
			}
			imagePane.saveToFile(fileName, true);
		}
	}

	private void regListeners() {
		//缩放比例变化时更新缩放按钮上的文字
		imagePane.addStateChangeListener(new StateChangeListener() {
			public void stateHasChanged(StateChangeEvent e) {
				// 11：缩放比例改变
				if (e.getType() == 11) {
					// Scale changes that come from anywhere other than adjustZoomScale, such as
					// zooming in the pane, show the new percentage and leave fit mode.
					// Non-positive values are ignored.
					if (!adjustingZoomScale) {
						float scale = (Float) e.getNewStateObject();
						if (scale > 0) {
							int n = (int) (100 * scale + 0.5);
							String scaleString = "" + n + "%";

							autofit = false;

							scaleButton.setText(scaleString);

						}
					}
				}
			}
		});

		//修改差异颜色
		colorButton.addActionListener(new ActionListener(){		
			@Override
			public void actionPerformed(ActionEvent e) {
				// Places the menu just below the button and centred horizontally on the button's
				// right edge.
				colorMenu.show(colorButton,colorButton.getWidth()-colorMenu.getPreferredSize().width/2,colorButton.getHeight());
				
			}
		});
		//修改差异颜色为红色
		redItem.addActionListener(new ActionListener(){		
			@Override
			public void actionPerformed(ActionEvent e) {
				// Rebuilds both marked copies from the unmarked originals in the chosen color,
				// then turns marking on so the new color shows at once.
				imagePane.newFrontImage=newImage(imagePane.frontImage,imagePane.backImage,Color.red.getRGB())[0];
				imagePane.newBackImage=newImage(imagePane.frontImage,imagePane.backImage,Color.red.getRGB())[1];
				imagePane.setFlag(true);
				imagePane.repaint();
				
			}
		});
		//修改差异颜色为绿色
		greenItem.addActionListener(new ActionListener(){		
			@Override
			public void actionPerformed(ActionEvent e) {
				imagePane.newFrontImage=newImage(imagePane.frontImage,imagePane.backImage,Color.green.getRGB())[0];
				imagePane.newBackImage=newImage(imagePane.frontImage,imagePane.backImage,Color.green.getRGB())[1];
				imagePane.setFlag(true);
				imagePane.repaint();
			}
		});
		//修改差异颜色为蓝色
		blueItem.addActionListener(new ActionListener(){		
			@Override
			public void actionPerformed(ActionEvent e) {
				imagePane.newFrontImage=newImage(imagePane.frontImage,imagePane.backImage,Color.blue.getRGB())[0];
				imagePane.newBackImage=newImage(imagePane.frontImage,imagePane.backImage,Color.blue.getRGB())[1];
				imagePane.setFlag(true);
				imagePane.repaint();
			}
		});
		
		//差异显示
		transparencySlider.addMouseListener(new MouseListener() {

			// Dragging the slider switches marking off (see the change listener). Releasing it
			// turns marking back on and restores the eye_on icon, but only while the toggle is
			// still selected.
			public void mouseReleased(MouseEvent arg0) {
				if (difButton.isSelected()) {
					Icon displayIcon = ResourceLoader.getImageIcon("/images/mark/eye_on.png");
					difButton.setIcon(displayIcon);
					imagePane.setFlag(true);
					imagePane.repaint();
				} else {
					imagePane.setFlag(false);
					imagePane.repaint();
				}

			}

			public void mousePressed(MouseEvent arg0) {

			}

			public void mouseExited(MouseEvent arg0) {

			}

			public void mouseEntered(MouseEvent arg0) {

			}

			public void mouseClicked(MouseEvent arg0) {

			}

		});

		//差异显示--透明度
		transparencySlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Maps the 0 to 100 slider to an opacity of 0.0 to 1.0; for example, 50 gives 0.5.
				// The value is pushed to the pane on every change, including during a drag.
				opacity = transparencySlider.getValue() / 100.0f;
				imagePane.setOpacity(opacity);
			
					// Marking is hidden while the slider is dragged so the plain blend shows.
					// The mouse release handler turns it back on.
					if (transparencySlider.getValueIsAdjusting()) {
					Icon displayIcon = ResourceLoader.getImageIcon("/images/mark/eye_off.png");
					difButton.setIcon(displayIcon);
					imagePane.setFlag(false);
					}
					imagePane.repaint();
			}
		});

		
		// Keeps the image fitted as the viewport changes size, but only in fit mode; a fixed zoom
		// is left alone.
		scrollPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (autofit) {
					adjustZoomScale();
				}
			}
		});

	
		difButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {

				// While the toggle is off, color changes are blocked and the pane's opacity is
				// reset to 0.5; the slider and the opacity field keep their values.
				if (difButton.isSelected()) {
					colorButton.setEnabled(true);
					imagePane.setFlag(true);
					difButton.setIcon(ResourceLoader.getImageIcon("/images/mark/eye_on.png"));
					imagePane.repaint();
				} else {
					difButton.setIcon(ResourceLoader.getImageIcon("/images/mark/eye_off.png"));
					colorButton.setEnabled(false);
					imagePane.setFlag(false);
					imagePane.setOpacity(0.5f);
					imagePane.repaint();
				}
			}
		});
	}
	
	/**
	 * Draws each original into a new TYPE_3BYTE_BGR image of the same size, then passes the
	 * originals, the copies and the RGB color to ImageCompare.compareAndColored. The copies are
	 * returned with the front at index 0 and the back at index 1.
	 */
	BufferedImage[] newImage(BufferedImage frontImage,BufferedImage backImage,int color){
		BufferedImage newFrontImage = new BufferedImage(frontImage.getWidth(), frontImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = newFrontImage.createGraphics();
		g.drawImage(frontImage, 0, 0, null);
		g.dispose();
		BufferedImage newBackImage = new BufferedImage(backImage.getWidth(), backImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g1 = newBackImage.createGraphics();
		g1.drawImage(backImage, 0, 0, null);
		g1.dispose();
		ImageCompare.compareAndColored(frontImage,backImage,newFrontImage,newBackImage, color);
		
		BufferedImage[] image = {newFrontImage,newBackImage};
		
		return image;
	}

	protected void adjustZoomScale() {
		adjustingZoomScale = true;

		// The space for fitting is the scroll pane's size minus its border insets.
		Dimension size = scrollPane.getSize();
		Insets insets = scrollPane.getInsets();
		size.width -= (insets.left + insets.right);
		size.height -= (insets.top + insets.bottom);
		imagePane.autoFit(size);

		// Fitting may shrink the image but never enlarges it beyond 100%; a fit of 1.6, for
		// example, is clamped to 1.0.
		if (imagePane.getScale() > 1.0) {
			imagePane.setZoomScale(1.0f);
		}

		adjustingZoomScale = false;
	}

	/**
	 * Releasing the view's resources is passed on to the image pane.
	 */
	public void dispose() {
		imagePane.dispose();
	}
}
