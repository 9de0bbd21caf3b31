/*
 * Shows a list of job resources on the left and a preview of the selected ones on the right, with
 * zoom, overlay transparency and difference colouring in a toolbar. Selection events from the
 * resource container call preview, which increments imageID and starts an ImageLoadWorker. After a
 * delay the worker loads and converts the image or image pair only if its id still equals imageID,
 * and finished hands the result to imagePanel. Zoom comes from ChangeZoomScaleAction items on the
 * scale button, and autofit re-fits the image when the scroll pane resizes. Callers set the
 * context with setContext and then call setData to fill, select and show the frame; doRefresh
 * reloads from that same context.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SwingWorker;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.DotPageJobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ResourcePreviewer extends JFrame {
	private static final long serialVersionUID = 3979496602374652593L;
	/**
	 * While a worker sleeps for this delay, newer selections can supersede it, because only the
	 * worker whose id still matches imageID loads anything. For example, three clicks within 500
	 * ms load only the last item.
	 */
	private static final long LOAD_IMG_DELAY = 500;//装载图片延时时间。单位：毫秒
	private SystemParam param = SystemParam.getInstance();

	private JToolBar toolbar = new JToolBar();
	private JButton scaleButton = new JButton();
	private JToggleButton difButton = new JToggleButton(param.getResourceString("word.showdiff"),ResourceLoader.getImageIcon("/images/mark/icon_different.png"));
	private JButton refreshButton = new JButton(param.getString("command.refresh","Refresh"),
			ResourceLoader.getImageIcon("/images/mark/icon_refresh.png"));
	private JLabel color;
	private JComboBox colorBox;
	private JSlider transparencySlider;

	private JSplitPane splitPane = new JSplitPane();
	private ResourceContainer resContainer = null;
	private JScrollPane leftScrollPane = null;

	/**
	 * The page and surface default zooms come from system parameters; jbInit picks one of them
	 * according to resType.
	 */
	private float pageScale = param.getPDFScale();
	private float surfaceScale = param.getImposScale();
	/**
	 * The default zoom shown on the button; a configured scale of 0 becomes -1, which means fit to
	 * the window.
	 */
	private float disScale = 0;
	private float scale = 0;
	/**
	 * Set by the transparency slider and copied into each new ImageLoadWorker.
	 */
	private float opacity = 0.5f;//透明度
	/**
	 * The message is painted after the normal painting, centred over the image; a load failure
	 * takes precedence over the loading message.
	 */
	private ImagePreviewPane imagePanel = new NormalImagePane(8,0.02f){
		public void paint(Graphics g){
			super.paint(g);
			if(imageLoadFailed){
				String msg = param.getResourceString("message.loadImageError");
				int msgWid = g.getFontMetrics().stringWidth(msg);
				g.setColor(Color.RED);
				g.drawString(msg, (this.getWidth()-msgWid)/2, this.getHeight()/2);
			}else if(imageLoading){
				String msg = param.getResourceString("message.loadingImage");
				int msgWid = g.getFontMetrics().stringWidth(msg);
				g.drawString(msg, (this.getWidth()-msgWid)/2, this.getHeight()/2);
			}
			setOpaque(true);
			ControlUtil.setStyle(this, "GridPanelStyle");
		}
	};
	private JScrollPane rightScrollPane = new JScrollPane(imagePanel);

	private String wintitle = param.getResourceString("command.preview");

	private ResourceViewContext context = null;
	/**
	 * inInputContainer and target are stored by setContext and passed back to ResourceDataManager
	 * in doRefresh.
	 */
	private boolean inInputContainer;
	private String target;

	/**
	 * Stays false while initData fills the container, so selection events raised during filling
	 * start no preview.
	 */
	private boolean hasInited;

	public ResourcePreviewer(Class<? extends ResourceContainer> rcClass, String resType) {
		this(rcClass, resType, true);
	}

	/**
	 * ResourceList is built with showStatus; any other container class is created through its
	 * no-argument constructor by reflection.
	 */
	public ResourcePreviewer(Class<? extends ResourceContainer> rcClass, String resType, boolean showStatus) {
		try {
			if(rcClass == ResourceList.class) {
				resContainer = new ResourceList(showStatus);
			} else {
				resContainer = rcClass.newInstance();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		resContainer.getComponent().setOpaque(true);
		resContainer.getComponent().setBackground(Color.WHITE);
		leftScrollPane = new JScrollPane(resContainer.getComponent());
		jbInit(resType);
		this.setIconImage(ResourceLoader.getImageIcon("/images/public/frame.png").getImage());
	}

	/**
	 * Slider values 0 to 100 become opacity by dividing by 100, and the width is fixed at 200
	 * pixels. This must run before jbInit attaches the slider's listener, because
	 * transparencySlider is null until then.
	 */
	private void initTitleBar(){
		transparencySlider = new JSlider(0, 100);
		transparencySlider.setValue(50);
		Dimension d = transparencySlider.getPreferredSize();
		transparencySlider.setPreferredSize(new Dimension(200 , d.height));
		transparencySlider.setMinimumSize(new Dimension(200, d.height));
		transparencySlider.setMaximumSize(new Dimension(200, d.height));
		toolbar.add(transparencySlider);
		transparencySlider.setVisible(false);
	}

	private void jbInit(String resType) {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		refreshButton.setFocusPainted(false);
		scaleButton.setFocusPainted(false);
		difButton.setVisible(false);
		color = new JLabel(param.getResourceString("pagecompare.perspectiveDifferences.differentColor"));
		colorBox = new JComboBox();
		color.setVisible(false);
		colorBox.setVisible(false);
		Dimension d = colorBox.getPreferredSize();
		colorBox.setPreferredSize(new Dimension(100 , d.height));
		colorBox.setMaximumSize(new Dimension(100, d.height));
		colorBox.setMinimumSize(new Dimension(100, d.height));
		String[] colorItem = {"red","green","blue"};
		for (String option : colorItem)
			colorBox.addItem(option);
		colorBox.setSelectedIndex(0);
		// For "Page" the difference controls stay hidden and disabled.
		if(resType.equals("Page")){
			difButton.setVisible(false);
			difButton.setEnabled(false);
			color.setVisible(false);
			colorBox.setVisible(false);
			colorBox.setEnabled(false);
		}
		if(resType.equals("Surface")) {
			scale = surfaceScale;
		} else {
			scale = pageScale;
		}
		// A zero scale from the parameters is treated as fit to window (-1) rather than as a 0%
		// zoom.
		if(scale == 0){
			disScale = -1;
		}else{
			disScale = scale;
		}
		// Kept so that resetStatus can reapply the default zoom after every data load.
		defaultZoomScaleAction = new ChangeZoomScaleAction(disScale);//缩放比例的默认值
		PopupMenuAction thumbImgZoomScalePopupMenu = new PopupMenuAction(new Action[]{
				new ChangeZoomScaleAction(-1),
				new ChangeZoomScaleAction(0.25f),
				new ChangeZoomScaleAction(0.5f),
				new ChangeZoomScaleAction(0.75f),
				new ChangeZoomScaleAction(1f),
				new ChangeZoomScaleAction(2f),
				new ChangeZoomScaleAction(3f),
				new ChangeZoomScaleAction(5f),
				new ChangeZoomScaleAction(8f)});
		scaleButton.setAction(thumbImgZoomScalePopupMenu);
		// Applies the default zoom at once so the button text matches it; actionPerformed does not
		// use its event, so null is accepted.
		defaultZoomScaleAction.actionPerformed(null);
		scaleButton.setIcon(ResourceLoader.getImageIcon("/images/mark/icon_lens.png"));
		toolbar.add(refreshButton, null);
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(scaleButton, null);
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(difButton,null);
		toolbar.add(Box.createHorizontalStrut(5));
		toolbar.add(color);
		toolbar.add(colorBox);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle1");
		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		leftScrollPane.setBorder(BorderFactory.createLineBorder(SystemColor.control.darker()));
		splitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5,5));
		splitPane.setDividerSize(5);
		splitPane.add(leftScrollPane, "left");
		splitPane.setDividerLocation(200);
		refreshButton.setToolTipText(param.getResourceString("command.refresh"));

		imagePanel.addStateChangeListener(new StateChangeListener(){
			public void stateHasChanged(StateChangeEvent e) {
				//缩放比例改变
				if(e.getType() == 11 && !adjustingZoomScale){
					float scale = (Float)e.getNewStateObject();
					if(scale > 0){
						int n = (int)(scale*100+0.5);
						String scaleString = n+"%";
						// A zoom change reported by the panel, not made through the menu, ends
						// autofit.
						autofit = false;
						scaleButton.setText(scaleString);
					}
				}
			}

		});
		resContainer.addResourceEventListener(new ResourceEventAdapter() {
			public void selectionChanged(ResourceSelectionEvent e) {
				if(hasInited){
				List<JobResource> selectedResources = resContainer.getSelectedResources();
				if(!selectedResources.isEmpty()){
					// With two items selected they are overlaid at half opacity. The difference
					// controls are enabled only when the first item is a PDFJobResource.
					if(selectedResources.size() == 2){
						//显示拼大页进行比较
						if(selectedResources.get(0) instanceof PDFJobResource){
						difButton.setEnabled(true);
						colorBox.setEnabled(true);
						color.setForeground(Color.black);
						}
						transparencySlider.setEnabled(true);
						transparencySlider.setValue(50);
						imagePanel.setOpacity(0.5f);
						ResourcePreviewer.this.toFront();
						preview(true, selectedResources.get(0), selectedResources.get(1));
					} else {
						//单个预览
						if(selectedResources.get(0) instanceof PDFJobResource){
							//pdf单页灰色
							difButton.setEnabled(false);
							colorBox.setEnabled(false);
							color.setForeground(Color.gray);
						}
						transparencySlider.setEnabled(false);
						transparencySlider.setValue(100);
						imagePanel.setOpacity(1.0f);
						// Dot resources are previewed as a group built from the whole selection. A
						// null group previews nothing, so the image stays cleared and the worker
						// returns "Canceled".
						if(selectedResources.get(0) instanceof DotJobResource) {
							DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(selectedResources);
							if(group == null){
								ResourcePreviewer.this.toFront();
								preview(true, (ImageSource[])null);
							}else{
								ResourcePreviewer.this.toFront();
								preview(true, group);
							}
						}else if(selectedResources.get(0) instanceof ImageSource){
							ResourcePreviewer.this.toFront();
							// The loading message is shown only for resources of type PDFM.
							preview((selectedResources.get(0).getType()==JobResourceType.PDFM), (ImageSource)selectedResources.get(0));
						}
					}
				}
			}
			}
		});
		rightScrollPane.setBorder(BorderFactory.createLineBorder(SystemColor.control.darker()));

		rightScrollPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Resizing re-fits the image only while the fit-to-window zoom is active.
				if(autofit){
					adjustZoomScale();
				}
			}
		});
		splitPane.add(rightScrollPane, "right");

		initTitleBar();

		//透明度功能
		transparencySlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// For example, a slider value of 30 gives an opacity of 0.3. Moving the slider
				// also leaves difference mode.
				opacity = transparencySlider.getValue()/100f;
				imagePanel.setFlag(false);
				imagePanel.setOpacity(opacity);
				imagePanel.repaint();
			}
		});
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRefresh();
			}
		});
		colorBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Resetting the slider fires its listener, which calls setFlag(false). The
				// setFlag(true) below must come after it, or difference mode would end up switched
				// off.
				transparencySlider.setValue(50);
				if(colorBox.getSelectedItem().equals("red")){
					imagePanel.setRed(Color.red.getRGB());
				}else if(colorBox.getSelectedItem().equals("green")){
					imagePanel.setRed(Color.green.getRGB());
				}else{
					imagePanel.setRed(Color.blue.getRGB());
				}
				imagePanel.setFlag(true);
				imagePanel.repaint();
			}
		});
		difButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				transparencySlider.setValue(50);
				// As with the colour box, the slider reset runs first, so the flag set here is the
				// one that stays.
				if(difButton.isSelected()){
					imagePanel.setFlag(true);
					if(colorBox.getSelectedItem().equals("red")){
						imagePanel.setRed(Color.red.getRGB());
					}else if(colorBox.getSelectedItem().equals("green")){
						imagePanel.setRed(Color.green.getRGB());
					}else{
						imagePanel.setRed(Color.blue.getRGB());
					}
					imagePanel.repaint();
				}else{
					imagePanel.setFlag(false);
					imagePanel.setOpacity(0.5f);
					imagePanel.repaint();
				}
			}
		});
		this.addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent e) {
				// Releases the panel's image when the frame is disposed on close.
				imagePanel.setImage(null);
				imagePanel.dispose();
			}
		});
		this.setSize(800, 600);
	}
	private ChangeZoomScaleAction defaultZoomScaleAction;

	protected boolean autofit = true;
	protected boolean adjustingZoomScale = false;
	/**
	 * Fits the image to the viewport's inner area, which is the scroll pane size minus its insets;
	 * an 800x600 pane with 1-pixel borders gives 798x598. The scale is capped at 1 so small images
	 * are not enlarged. The adjustingZoomScale flag stops the panel's scale event from clearing
	 * autofit.
	 */
	protected void adjustZoomScale(){
		adjustingZoomScale = true;
		Dimension size = rightScrollPane.getSize();
		Insets insets = rightScrollPane.getInsets();
		size.width -= (insets.left + insets.right);
		size.height -= (insets.top + insets.bottom);
		imagePanel.autoFit(size);
		if(imagePanel.getScale() > 1){
			imagePanel.setZoomScale(1);
		}
		adjustingZoomScale = false;
	}
	/**
	 * The context must be set before the data. hasInited is lowered around the fill so the
	 * selection listener ignores the events it raises.
	 */
	public void initData(List<? extends JobResource> data) {
		hasInited = false;
		resContainer.setContext(context);
		resContainer.setData(data);
		hasInited = true;
	}

	/**
	 * Reapplies the default zoom and scrolls the preview back to the top-left corner.
	 */
	protected void resetStatus(){
		defaultZoomScaleAction.actionPerformed(null);
		rightScrollPane.getViewport().setViewPosition(new Point(0,0));
	}

	public void setSelectedItems(List<? extends JobResource> resList) {
		resContainer.select(resList);
	}

	public List<? extends JobResource> getSelectedItems() {
		return resContainer.getSelectedResources();
	}

	private int imageID = 0;
	private boolean imageLoadFailed = false;
	private boolean imageLoading = false;

	/**
	 * Each call increments imageID, so any earlier worker still sleeping finds a mismatch and
	 * returns "Canceled". The current image is cleared at once. The title comes from the first
	 * source, and a null array or first element gives the bare window title.
	 */
	public void preview(boolean imageLoading, ImageSource... imgSrc){
		this.imageLoading = imageLoading;
		imageLoadFailed = false;
		imagePanel.setImage(null);
		imageID ++;
		ImageLoadWorker loadWorker = new ImageLoadWorker(imageID, imgSrc);
		loadWorker.setOpacity(opacity);
		loadWorker.start();
		if(imgSrc != null && imgSrc[0] != null){
			if(imgSrc[0] instanceof JobResource){
				this.setTitle(wintitle+" - "+JobResourceUtil.getDisplayName((JobResource)imgSrc[0]));
			}else if(imgSrc[0] instanceof DotJobResourceGroup) {
				this.setTitle(wintitle+" - "+((DotJobResourceGroup)imgSrc[0]).getTiffName());
			}else{
				this.setTitle(wintitle+" - "+imgSrc[0].toString());
			}
		}else{
			this.setTitle(wintitle);
		}
	}

	/**
	 * 刷新
	 */
	public void doRefresh(){
		// Does nothing without a context or with no data. If the data holds any DotJobResource or
		// DotPageJobResource, only those are shown; otherwise the whole list is used.
		if(context != null){
			List<JobResource> data = ResourceDataManager.getPageData(context,inInputContainer,target);
			if(data != null && data.size()>0){
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
					List<JobResource> dotResourceData = new ArrayList<JobResource>();
					for(JobResource resource : data){
						if(resource instanceof DotJobResource || resource instanceof DotPageJobResource){
							dotResourceData.add(resource);
						}
					}
					if(!dotResourceData.isEmpty()){
						initData(dotResourceData);
					}else {
						initData(data);
					}
				resetStatus();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	public void setContext(ResourceViewContext context, boolean inInputContainer, String target) {
		this.context = context;
		this.inInputContainer = inInputContainer;
		this.target = target;
	}

	/**
	 * The order is maximize, fill, select, reset zoom, then show. Selecting after initData means
	 * hasInited is true, so the selection starts a preview.
	 */
	public void setData(List<JobResource> data, List<JobResource> selectedResources) {
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		initData(data);
		setSelectedItems(selectedResources);
		resetStatus();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setVisible(true);
		toFront();
	}

	/**
	 * A scale of -1 means fit to window and is labelled "Suitable"; a positive scale sets a fixed
	 * zoom with a rounded percentage label, for example 0.25 gives 25%.
	 */
	private class ChangeZoomScaleAction extends AbstractAction{

		private float scale;

		public ChangeZoomScaleAction(float scale) {
			this.scale = scale;
			String name = null;
			if(scale == -1){
				name = param.getString("word.Suitable","Suitable");
			}else{
				int n = (int)(scale*100+0.5);
				name = n+"%";
			}
			putValue(Action.NAME, name);
		}
		public void actionPerformed(ActionEvent e) {
			// A positive scale disables autofit. Any other value turns autofit on and fits the
			// image to the current viewport.
			if(scale > 0){
				autofit = false;
				imagePanel.setZoomScale(scale);
				int n = (int)(scale*100+0.5);
				scaleButton.setText(n+"%");
			}else{
				autofit = true;
				adjustZoomScale();
				scaleButton.setText(param.getString("word.Suitable","Suitable"));
			}
		}
	}

	/**
	 * 图片装载线程,避免UI线程阻塞
	 */
private class ImageLoadWorker extends SwingWorker{
	private int imgID;
	private ImageSource[] imgSource;
	/**
	 * Each worker keeps its own copy of the opacity current when it was created.
	 */
	private float opacity = 0.5f;//透明度
	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}
		public ImageLoadWorker(int imgID, ImageSource ... imgSource){
			this.imgSource = imgSource;
				this.imgID = imgID;
		}
		/**
		 * Returns a BufferedImage for one source, an array of two for a pair, or the status string
		 * "Canceled", "Error" or "OutOfMemory". A null source array returns "Canceled" without
		 * waiting.
		 */
		public Object construct() {
			if(imgSource == null)
				return "Canceled";
			try {Thread.sleep(LOAD_IMG_DELAY);} catch (InterruptedException e) {}
			// This compares against the outer imageID after the delay, so a newer preview request
			// cancels this one.
			if(imgID == imageID){
				try {
					if(imgSource.length == 1){
						BufferedImage img = ImageUtil.getImage(imgSource[0].getImageURL());
						// An image of any other type is redrawn onto a new TYPE_3BYTE_BGR image of
						// the same size, and the copy replaces it.
						if(img != null && img.getType() != BufferedImage.TYPE_3BYTE_BGR){
						BufferedImage tempImg = new BufferedImage(img.getWidth(),img.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
						Graphics2D g2d = tempImg.createGraphics();
						img.flush();
						g2d.drawImage(img,0,0,null);
						g2d.dispose();
						img = tempImg;
						}
						return img;
					}
					// For a pair, the front and back images are each loaded and converted the same
					// way as a single image.
					BufferedImage frontImage = ImageUtil.getImage(imgSource[0].getImageURL());
					if(frontImage != null && frontImage.getType() != BufferedImage.TYPE_3BYTE_BGR){
					BufferedImage tempImg = new BufferedImage(frontImage.getWidth(),frontImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
					frontImage.flush();
					Graphics2D g2d = tempImg.createGraphics();
					g2d.drawImage(frontImage,0,0,null);
					g2d.dispose();
					frontImage = tempImg;
					}
					BufferedImage backImage = ImageUtil.getImage(imgSource[1].getImageURL());
					if(backImage != null && backImage.getType() != BufferedImage.TYPE_3BYTE_BGR){
					BufferedImage tempImg = new BufferedImage(backImage.getWidth(),backImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
					Graphics2D g2d = tempImg.createGraphics();
					backImage.flush();
					g2d.drawImage(backImage,0,0,null);
					g2d.dispose();
					backImage = tempImg;
					}
					// When the first source is an ImposJobResource, the back image is mirrored
					// before it is overlaid.
					if(imgSource[0] instanceof ImposJobResource){
						backImage = ImageUtil.mirror(backImage);
					}
					return new BufferedImage[]{frontImage, backImage};
				} catch(OutOfMemoryError e) {
					return "OutOfMemory";
				} catch(Exception e) {
					return "Error";
				}
			}
			return "Canceled";
		}

		public void finished() {
			// "Error" and "OutOfMemory" set the failure flag without comparing ids. A successful
			// result is installed only if it still belongs to the newest request, and it is then
			// fitted if autofit is on.
			Object ret = get();
			// A cancelled load for the current selection only clears the status flags and repaints.
			// The image cleared in preview stays empty.
			if("Canceled".equals(ret)){
				if(imgID == imageID){
					imageLoadFailed = false;
					imageLoading = false;
					repaint();
				}
			}else if(("Error".equals(ret)) || ("OutOfMemory".equals(ret))) {
				imageLoadFailed = true;
				imageLoading = false;
				repaint();
			}else if(imgID == imageID){
				imageLoading = false;
				if(ret instanceof BufferedImage){
					imagePanel.setImage((BufferedImage)ret);
				}else if(ret instanceof BufferedImage[]){
					BufferedImage[] bufferedImage = (BufferedImage[])ret;
					imagePanel.setImage(bufferedImage[0],bufferedImage[1]);
				}
				if(autofit){
					adjustZoomScale();
				}
			}
		}
	}

}
