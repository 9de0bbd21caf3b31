/*
 * Swing panel that shows a page preview image and lays interactive tool components over it:
 * stamps, remove rectangles, a merge image and a displace image. It also paints split lines,
 * alignment guides and a tiled, centred or custom-placed document image. notifyMessage is the
 * central dispatcher for UiDataUiNotifyMessage events from ImplMainPage and its parameter objects;
 * it reloads or rescales the preview, rebuilds tools and updates the fields that paintPageContent
 * reads. Positions live in the parameters in the configured unit and become pixels through
 * UnitHelper.toPoints times the scale factor; mouse and drag handlers go back by dividing by the
 * scale factor and calling fromPoints. Each tool is added to keyResponseList, so a Toolkit-wide
 * key listener can forward key presses to it together with the current tool code.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.UnitHelper;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.common.util.GraphicsContext;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.widget.layout.DragableBorderLayout;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.IDocObject;
import com.galvovex.elecroc.resource.pdfhandling.ImposFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PageFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.action.KeyResponser;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.resource.pdfhandling.data.PostionMode;
import com.galvovex.elecroc.resource.pdfhandling.data.RemoveRectObject;
import com.galvovex.elecroc.resource.pdfhandling.data.RotateAngle;
import com.galvovex.elecroc.resource.pdfhandling.data.StampObject;
import com.galvovex.elecroc.resource.pdfhandling.editor.PageRenderPanel;
import com.galvovex.elecroc.resource.pdfhandling.gui.tool.ToolAbstract;
import com.galvovex.elecroc.resource.pdfhandling.gui.tool.ToolCut;
import com.galvovex.elecroc.resource.pdfhandling.gui.tool.ToolDisplace;
import com.galvovex.elecroc.resource.pdfhandling.gui.tool.ToolMerge;
import com.galvovex.elecroc.resource.pdfhandling.gui.tool.ToolRemove;
import com.galvovex.elecroc.resource.pdfhandling.gui.tool.ToolStamp;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class PageEditorMain extends PageRenderPanel implements
		UiDataUiNotifyMessageListener, MouseMotionListener, MouseListener {

	private static final long serialVersionUID = 1094541L;
	
	/**
	 * Page model this panel renders. Its parameter objects hold the positions and sizes in the
	 * configured unit; this panel both listens to them and writes to them.
	 */
	private ImplMainPage mainPage = null;

	/**
	 * Receivers of forwarded key presses. addTool appends each new tool, removeTool takes one out
	 * and clearTools empties the list.
	 */
	private Vector<KeyResponser> keyResponseList = new Vector<KeyResponser>();

	/**
	 * Transient, so it is not serialized with the panel. It is registered with the Toolkit in the
	 * constructors and in addNotify, and unregistered in removeNotify.
	 */
	private transient AWTEventListener keyListener;

	/**
	 * Stamp tools now on the panel. setScaleFactor lays them out again, and a stamp being dragged
	 * snaps to the others through justifyTool.
	 */
	private Vector<ToolStamp> toolStampList = new Vector<ToolStamp>();

	/**
	 * Remove-rectangle tools. The mouse handlers start no new rubber band once this list holds 10
	 * entries.
	 */
	private Vector<ToolRemove> toolRemoveList = new Vector<ToolRemove>();

	/**
	 * Current merge tool, or null when none exists. setScaleFactor, disSelectAll and the merge
	 * message handler test it before use.
	 */
	private ToolMerge toolMerge = null;

	/**
	 * Current displace tool, or null. While the displace tool code is current, paintPageContent
	 * does not paint the plain page image.
	 */
	private ToolDisplace toolDisplace = null;
	/**
	 * While this is non-null, the panel's own press, drag and release handlers return early and
	 * draw no rubber band.
	 */
	private ToolCut toolCut = null;
	
	/**
	 * Vertical guides found by justifyTool, holding at most one entry. Each entry is an int[3];
	 * index 0 is the x position in panel pixels. They are painted as dashed lines and cleared by
	 * cancelJustifyTool.
	 */
	private List<int[]> justifyX = new ArrayList<int[]>();

	/**
	 * Horizontal counterpart of justifyX; index 0 of the entry is the y position in panel pixels.
	 */
	private List<int[]> justifyY = new ArrayList<int[]>();

	/**
	 * Snapped x, y, width and height in the configured unit from the last justifyTool pass, or -1
	 * for none. cancelJustifyTool writes each non-negative value back to the current parameter and
	 * then resets all four to -1.
	 */
	private double justifyToMMX = -1;
	private double justifyToMMY = -1;
	private double justifyToMMW = -1;
	private double justifyToMMH = -1;

	/**
	 * Preview image of the loaded job. It is null before a file is loaded and after clearImages.
	 */
	private ImageIcon image = null;

	/**
	 * Image that is actually painted: either a copy of image or the rotated and resized result of
	 * zoomRotateImage.
	 */
	private ImageIcon cacheImage = null;

	/**
	 * Painted width of cacheImage in points, taken from the page's original size or from the
	 * zoom/rotate parameter. The value -1 means unset, and paintPageContent then draws no document
	 * image.
	 */
	private int cacheImageW = -1;

	private int cacheImageH = -1;

	/**
	 * Image drawn under the page preview according to docuDefendPosMode. Message 79 sets it, and
	 * clearTools flushes it and sets it to null.
	 */
	private ImageIcon docuImage = null;

	/**
	 * Size of docuImage in the configured unit, copied from the DocuDefendParamParam. A zero width
	 * or height turns off document-image drawing.
	 */
	private DoubleDimension preSize = new DoubleDimension(0, 0);

	private PostionMode docuDefendPosMode = PostionMode.Title;

	/**
	 * Top-left corner of docuImage in points. Painting in Title or Center mode overwrites it;
	 * Custom mode reads the value set by messages 75 and 76 or by setDocuImagePostion.
	 */
	private int docuImageX = -1;

	private int docuImageY = -1;

	/**
	 * Blue with alpha 60 out of 255, so the overlap bands stay translucent over the page.
	 */
	private Color splitLineColor = new Color(Color.BLUE.getRed(), Color.BLUE
			.getGreen(), Color.BLUE.getBlue(), 60);

	/**
	 * Split tile width in points; 0 turns off the vertical split lines. It is set from the split
	 * parameter and set back to 0 in clearTools.
	 */
	private float splitW = 0;

	private float splitH = 0;

	/**
	 * Overlap width in points. paintPageContent uses it as the stroke width of the translucent
	 * band drawn at each vertical split.
	 */
	private float overlapW = 0;

	private float overlapH = 0;

	/**
	 * Rotation applied to cacheImage. zoomRotateImage compares it with the previous angle to
	 * decide whether width and height must be swapped.
	 */
	private RotateAngle rotateAngle = RotateAngle.Angle_0;

	/**
	 * When true, paintPageContent skips the preview image. Message 78 sets it and clearTools sets
	 * it back to false.
	 */
	private boolean unShowImage = false;

	/**
	 * Whether the loaded file reports itself as stamped. With tool code 190 current, this selects
	 * the stamped preview and the fetch of saved stamp positions.
	 */
	boolean stamped = false;

	/**
	 * Provides the job id for getStampsInfo. Only the three-argument constructor assigns it.
	 */
	private PdfHandlingService pdfHandlingService;

	/**
	 * File name sent with the stamp-info request: the PDF name cut at its last .pdf, or the
	 * imposition file's simplified name.
	 */
	private String mainFileName = "";

	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Set to 0 for a page file and 1 for an imposition file; it is sent as imposFlag in the
	 * stamp-info request.
	 */
	private int mainimposFlag = 0;

	/**
	 * After notifyMessage re-adds saved stamps, it clicks zoomInBtn and then zoomOutBtn. Both
	 * buttons must be set before that path runs, because notifyMessage does not check them for
	 * null.
	 */
	private JToggleButton zoomInBtn;
	private JToggleButton zoomOutBtn;
	
	/**
	 * True while a HandMover is attached. The panel's own mouse handlers then only report
	 * coordinates, and mouseMoved shows the hand cursor.
	 */
	private boolean handMoving = false;
	
	/**
	 * Rubber-band corners in panel pixels. In the reset state the start is Integer.MAX_VALUE and
	 * the end is -1, so endX > startX is false and paintPageContent draws no band.
	 */
	private int startX = Integer.MAX_VALUE;
	private int startY = Integer.MAX_VALUE;
	private int endX = -1;
	private int endY = -1;
	
	public JToggleButton getZoomInBtn() {
		return zoomInBtn;
	}

	public void setZoomInBtn(JToggleButton zoomInBtn) {
		this.zoomInBtn = zoomInBtn;
	}

	public JToggleButton getZoomOutBtn() {
		return zoomOutBtn;
	}

	public void setZoomOutBtn(JToggleButton zoomOutBtn) {
		this.zoomOutBtn = zoomOutBtn;
	}

	/**
	 * Subscribes to the page, installs DragableBorderLayout so tools can be dragged, and listens
	 * to its own mouse events. It then adds a Toolkit-wide key listener that passes every
	 * KEY_PRESSED event, with the current tool code, to each key receiver.
	 */
	public PageEditorMain(IDocObject doc,ImplMainPage page) {
		super(doc,page);
		this.mainPage = page;
		this.mainPage.addUduNotifyListener(this);
		setLayout(new DragableBorderLayout());
		addMouseListener(this);
		addMouseMotionListener(this);
		keyListener = new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent event) {
				// Compares classes for equality instead of using instanceof, so only plain
				// KeyEvent instances are handled and subclasses are ignored.
				if (event.getClass() == KeyEvent.class) {
					KeyEvent keyEvent = (KeyEvent) event;
					if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
						// Iterates over a copy of the list, so a receiver can add or remove tools
						// during dispatch without a ConcurrentModificationException.
						for (KeyResponser kr : new ArrayList<KeyResponser>(keyResponseList)) {
							kr.keyResponse(keyEvent, mainPage.getCurrentTool());
						}
						return;
					}
				}
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(keyListener, AWTEvent.KEY_EVENT_MASK);

	}
	/**
	 * Does the same setup as the two-argument constructor and also keeps the service that
	 * getStampsInfo needs for its job id.
	 */
	public PageEditorMain(IDocObject doc,ImplMainPage page,PdfHandlingService service) {
		super(doc,page);
		this.mainPage = page;
		this.mainPage.addUduNotifyListener(this);
		this.pdfHandlingService=service;
		setLayout(new DragableBorderLayout());
		addMouseListener(this);
		addMouseMotionListener(this);
		keyListener = new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent event) {
				if (event.getClass() == KeyEvent.class) {
					KeyEvent keyEvent = (KeyEvent) event;
					if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
						for (KeyResponser kr : new ArrayList<KeyResponser>(keyResponseList)) {
							kr.keyResponse(keyEvent, mainPage.getCurrentTool());
						}
						return;
					}
				}
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(keyListener, AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Registers the key listener again each time the panel joins a displayable hierarchy. This
	 * pairs with removeNotify, so the tools get no key presses while the panel is detached.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		Toolkit.getDefaultToolkit().addAWTEventListener(keyListener, AWTEvent.KEY_EVENT_MASK);
	}

	@Override
	public void removeNotify() {
		// Unregisters before the base class tears down the peer, so a detached panel stops
		// forwarding key presses.
		Toolkit.getDefaultToolkit().removeAWTEventListener(keyListener);
		super.removeNotify();
	}

	/**
	 * Adds the pan handler as an extra mouse listener. Setting handMoving makes this panel's own
	 * handlers step aside while panning is active.
	 */
	public void addHandMover(HandMover handMover) {
		addMouseListener(handMover);
		addMouseMotionListener(handMover);
		handMoving = true;
	}
	public void removeHandMover(HandMover handMover) {
		removeMouseListener(handMover);
		removeMouseMotionListener(handMover);
		handMoving = false;
	}

	/**
	 * After the base class rescales, recomputes the pixel bounds of the merge, stamp, remove and
	 * displace tools from their model values: toPoints of each value times scaleFactor, rounded.
	 * For example, a stamp at x = 10 points with scale 1.5 moves to x = 15 pixels. Each tool's
	 * action scope becomes the whole page in scaled points, which bounds where it can be dragged.
	 */
	@Override
	public void setScaleFactor(double scaleFactor) {
		super.setScaleFactor(scaleFactor);
		
			if (this.toolMerge != null) {
				int w = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), mainPage.getMergeParameter()
						.getSizeInMain().getWidth())
						* scaleFactor);
				int h = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), mainPage.getMergeParameter()
						.getSizeInMain().getHeight())
						* scaleFactor);
				int x = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), mainPage.getMergeParameter()
						.getParamX())
						* scaleFactor);
				int y = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), mainPage.getMergeParameter()
						.getParamY())
						* scaleFactor);
				this.toolMerge.setLocation(x, y);
				this.toolMerge.setPreferredSize(new Dimension(w, h));
				this.toolMerge.setActionScope(new DoubleDimension(
						UnitHelper
								.toPoints(SystemParam.getInstance()
										.getUnitType(), mainPage.getOrigiSize()
										.getWidth())
								* scaleFactor, UnitHelper.toPoints(SystemParam
								.getInstance().getUnitType(), mainPage
								.getOrigiSize().getHeight())
								* scaleFactor));
			}

			// Stamps and remove rectangles get both a preferred size and an actual size. The merge
			// and displace tools only get a preferred size.
			for (ToolStamp sv : toolStampList) {
				int x = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), sv.getStampObject().getX())
						* scaleFactor);
				int y = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), sv.getStampObject().getY())
						* scaleFactor);
				int w = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), sv.getStampObject()
						.getStampWidth())
						* scaleFactor);
				int h = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), sv.getStampObject()
						.getStampHeight())
						* scaleFactor);
				sv.setLocation(new Point(x, y));
				sv.setPreferredSize(new Dimension(w, h));
				sv.setSize(new Dimension(w, h));
				sv.setActionScope(
										UnitHelper
										.toPoints(SystemParam.getInstance()
												.getUnitType(), mainPage
												.getOrigiSize().getWidth())
										* scaleFactor, UnitHelper.toPoints(
										SystemParam.getInstance().getUnitType(),
										mainPage.getOrigiSize().getHeight())
										* scaleFactor);
			}

			for (ToolRemove rr : toolRemoveList) {
				int w = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), rr.getRRObject().getW())
						* scaleFactor);
				int h = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), rr.getRRObject().getH())
						* scaleFactor);
				int x = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), rr.getRRObject().getX())
						* scaleFactor);
				int y = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), rr.getRRObject().getY())
						* scaleFactor);
				rr.setLocation(x, y);
				rr.setPreferredSize(new Dimension(w, h));
				rr.setSize(new Dimension(w, h));
				rr.setActionScope(new DoubleDimension(UnitHelper.toPoints(
						SystemParam.getInstance().getUnitType(), mainPage
								.getOrigiSize().getWidth())
						* scaleFactor, UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), mainPage.getOrigiSize()
						.getHeight())
						* scaleFactor));
			}

			// The displace tool is sized from the displace parameter's original size and placed at
			// its own offset, not at the page origin.
			if (this.toolDisplace != null) {
				int w = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), this.mainPage
						.getDisplaceParam().getOriginalSize().getWidth())
						* scaleFactor);
				int h = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), this.mainPage
						.getDisplaceParam().getOriginalSize().getHeight())
						* scaleFactor);
				int x = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), this.mainPage
						.getDisplaceParam().getParamX())
						* scaleFactor);
				int y = (int) Math.round(UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), this.mainPage
						.getDisplaceParam().getParamY())
						* scaleFactor);
				this.toolDisplace.setLocation(x, y);
				this.toolDisplace.setPreferredSize(new Dimension(w, h));
			}
		
	}

	/**
	 * Painting order: the document image, then the page image over it, then the rubber band, split
	 * lines and alignment guides. Mouse pixels are divided by the scale factor and strokes are
	 * 1/scale wide, so these overlays are drawn in page points, the same space as cacheImageW and
	 * cacheImageH.
	 */
	@Override
	protected void paintPageContent(GraphicsContext graphicsContext, Graphics2D g2d) {
		super.paintPageContent(graphicsContext,g2d);
		
			// Draws the document image only if a job, an image, a mode, a positive preview size
			// and a positive cached page size all exist.
			if (mainPage.getJobResource() == null
					|| this.docuImage == null
					|| this.docuDefendPosMode == null
					|| this.preSize.getWidth() <= 0
					|| this.preSize.getHeight() <= 0
					|| this.cacheImageW <= 0 || this.cacheImageH <= 0) {

			} else {
				int titleX, titleY;
				switch (this.docuDefendPosMode) {
				// Tiles the image from the origin, stepping by its own size in points while the
				// position stays within the cached size. For example, a 200-point tile on a
				// 595-point page is drawn at x = 0, 200 and 400; 600 fails the <= 595 test.
				case Title:
					for (titleX = 0; titleX <= this.cacheImageW; titleX += (int) UnitHelper
							.toPoints(SystemParam.getInstance().getUnitType(),
									preSize.getWidth())) {
						for (titleY = 0; titleY <= this.cacheImageH; titleY += (int) UnitHelper
								.toPoints(SystemParam.getInstance()
										.getUnitType(), preSize.getHeight())) {
							g2d.drawImage(
									docuImage.getImage(),
									titleX,
									titleY,
									(int) UnitHelper
											.toPoints(
													SystemParam.getInstance()
															.getUnitType(),
													preSize.getWidth()),
									(int) UnitHelper
											.toPoints(
													SystemParam.getInstance()
															.getUnitType(),
													preSize.getHeight()), null);
						}
					}
					docuImageX = 0;
					docuImageY = 0;
					break;
				// Centres the image on the cached page: for 595 x 842 with a 200 x 100 image, x =
				// round(297.5 - 100) = 198 and y = round(421 - 50) = 371. The result is stored in
				// docuImageX and docuImageY.
				case Center:
					int centerX = Math.round(this.cacheImageW / 2f
							- (int) Math.round(UnitHelper.toPoints(
									SystemParam.getInstance().getUnitType(),
									preSize.getWidth())) / 2f);
					int centerY = Math.round(this.cacheImageH / 2f
							- (int) Math.round(UnitHelper.toPoints(
									SystemParam.getInstance().getUnitType(),
									preSize.getHeight())) / 2f);
					g2d.drawImage(
							docuImage.getImage(),
							centerX, centerY,
							(int) UnitHelper.toPoints(SystemParam.getInstance()
									.getUnitType(), preSize.getWidth()),
							(int) UnitHelper.toPoints(SystemParam.getInstance()
									.getUnitType(), preSize.getHeight()), null);
					docuImageX = centerX;
					docuImageY = centerY;
					break;
				// Custom mode draws at the stored docuImageX and docuImageY, which messages 75 and
				// 76 or setDocuImagePostion supplied.
				case Custom:
					g2d.drawImage(docuImage.getImage(), docuImageX, docuImageY,
							(int) UnitHelper.toPoints(SystemParam.getInstance()
									.getUnitType(), preSize.getWidth()),
							(int) UnitHelper.toPoints(SystemParam.getInstance()
									.getUnitType(), preSize.getHeight()), null);
					break;
				}
			}

			// the page image is hidden while the displace tool (196) is active
			if (image == null || cacheImage == null || unShowImage
					|| mainPage.getCurrentTool() == 196) {
			} else {
				// Drawn at the cached size in points, not at the image's own pixel size, and
				// outlined in black. The previous colour is restored so later drawing is not
				// affected.
				g2d.drawImage(cacheImage.getImage(), 0, 0, cacheImageW,
						cacheImageH, null);
				Color oldColor = g2d.getColor();
				g2d.setColor(Color.BLACK);
				g2d.drawRect(0, 0, cacheImageW, cacheImageH);
				g2d.setColor(oldColor);
			}
		
			

		Stroke oldStroke = null;
		
		// Rubber band for a remove rectangle in progress. It is drawn only once the drag has gone
		// right of and below the press point; pixel values are divided by the scale to reach page
		// space.
		if(endX>startX&&endY>startY){
	      Color oldColor = g2d.getColor();
	      g2d.setColor(Color.BLUE);
	      oldStroke = g2d.getStroke();
	      g2d.setStroke(new BasicStroke((float) (1 / getScaleFactor())));
	      g2d.drawRect((int) Math.round(startX/ getScaleFactor()), (int) Math
	  				.round(startY / getScaleFactor()),
	  				(int) Math.round((endX - startX) / getScaleFactor()),
	  				(int) Math.round((endY - startY) / getScaleFactor()));
	     
	      g2d.setColor(oldColor);
	      g2d.setStroke(oldStroke);
		}			
		// For each split, draws a translucent band as wide as the overlap and a 2-point boundary
		// line just after it. The points position advances by splitW - overlapW, and the loop
		// stops when the same step in the configured unit plus the overlap reaches the page width.
		// Example in one unit: with split 200, overlap 20 and width 595, bands are drawn at 180,
		// 360 and 540, and the next step, 720, ends the loop.
		if (this.splitW > 0 && this.overlapW >= 0) {
			Color oldColor = g2d.getColor();
			oldStroke = g2d.getStroke();
			double hereX = this.splitW - this.overlapW;
			double hereXInMM = mainPage.getSplitParam().getSplitW()
					- mainPage.getSplitParam().getOverLapW();
			while (hereXInMM + mainPage.getSplitParam().getOverLapW() < mainPage
					.getOrigiSize().getWidth()) {
				g2d.setColor(splitLineColor);
				g2d.setStroke(new BasicStroke(overlapW));
				Line2D.Double line = new Line2D.Double();
				line.setLine(hereX + overlapW / 2, 0, hereX + overlapW / 2,
						this.cacheImageH);
				g2d.draw(line);
				g2d.setColor(Color.BLUE);
				g2d.setStroke(new BasicStroke(2));
				Line2D.Double line1 = new Line2D.Double();
				line1.setLine(hereX + overlapW + 1, 0, hereX + overlapW + 1,
						this.cacheImageH);
				g2d.draw(line1);
				hereX += this.splitW - this.overlapW;
				hereXInMM += mainPage.getSplitParam().getSplitW()
						- mainPage.getSplitParam().getOverLapW();
			}
			g2d.setColor(oldColor);
			g2d.setStroke(oldStroke);
		}
		// Same scheme for horizontal split lines, driven by splitH and overlapH and bounded by the
		// page height.
		if (this.splitH > 0 && this.overlapH >= 0) {
			Color oldColor = g2d.getColor();
			oldStroke = g2d.getStroke();
			double hereY = this.splitH - this.overlapH;
			double hereYInMM = mainPage.getSplitParam().getSplitH()
					- mainPage.getSplitParam().getOverLapH();
			while (hereYInMM + mainPage.getSplitParam().getOverLapH() < mainPage
					.getOrigiSize().getHeight()) {
				g2d.setColor(splitLineColor);
				g2d.setStroke(new BasicStroke(overlapH));
				Line2D.Double line = new Line2D.Double();
				line.setLine(0, hereY + overlapH / 2, this.cacheImageW, hereY
						+ overlapH / 2);
				g2d.draw(line);
				g2d.setColor(Color.BLUE);
				g2d.setStroke(new BasicStroke(2));
				Line2D.Double line1 = new Line2D.Double();
				line1.setLine(0, hereY + overlapH + 1, this.cacheImageW, hereY
						+ overlapH + 1);
				g2d.draw(line1);
				hereY += this.splitH - this.overlapH;
				hereYInMM += mainPage.getSplitParam().getSplitH()
						- mainPage.getSplitParam().getOverLapH();
			}
			g2d.setColor(oldColor);
			g2d.setStroke(oldStroke);
		}
		// Alignment guides are dashed 4 on and 4 off, with width, miter limit and dashes all
		// divided by the scale factor, so they keep one look on screen at any zoom. Guide
		// positions are stored in pixels and are divided back into page space here.
		Color oldColor = g2d.getColor();
		g2d.setColor(Color.BLUE);
		oldStroke = g2d.getStroke();
		g2d.setStroke(new BasicStroke((float) (1 / this.getScaleFactor()),
				BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, (float) (10 / this
						.getScaleFactor()), new float[] {
						(float) (4 / this.getScaleFactor()),
						(float) (4 / this.getScaleFactor()) }, (float) (1 / this
						.getScaleFactor())));
		for (int[] x : this.justifyX) {
			g2d.drawLine((int) Math.round(x[0] / this.getScaleFactor()), 0,
					(int) Math.round(x[0] / this.getScaleFactor()), image
							.getIconHeight());
		}
		for (int[] y : this.justifyY) {
			g2d.drawLine(0, (int) Math.round(y[0] / this.getScaleFactor()),
					image.getIconWidth(), (int) Math.round(y[0]
							/ this.getScaleFactor()));
		}
		g2d.setColor(oldColor);
		g2d.setStroke(oldStroke);

		
		
	}

	/**
	 * Dispatches on the numeric message type. Some cases reload images and rebuild tools; others
	 * convert a single value to points, store it in a field and repaint. Types that have no case
	 * here are ignored.
	 */
	public void notifyMessage(UiDataUiNotifyMessage message) {
		switch (message.getType()) {
		// Releases the pixel resources of the stamp, preview, cached and document images but keeps
		// the references, so a later paint can still use them.
		case 2:
			for (ToolStamp view : toolStampList) {
				view.clearImage();
			}
			if (cacheImage != null) {
				cacheImage.getImage().flush();
				System.gc();
			}
			if (image != null) {
				image.getImage().flush();
				System.gc();
			}
			if (docuImage != null) {
				docuImage.getImage().flush();
				System.gc();
			}
			break;
		// Loads a newly selected file. It clears tools and images, resets the split defaults, and
		// loads the preview; the stamped preview is used when tool code 190 is current and the
		// file is stamped. If loading fails it builds a warning image, then sizes the cache to the
		// page's original size in points.
		case 12:
			this.clearTools();
			if (cacheImage != null) {
				cacheImage.getImage().flush();
				System.gc();
				cacheImage = null;
			}
			if (image != null) {
				image.getImage().flush();
				System.gc();
				image = null;
			}
			if (message.getNewValue() != null) {

				// Split lines start at the parameter's default minimum tile size with zero
				// overlap. clearTools has just set them to 0.
				if (mainPage.getSplitParam() != null) {
					splitW = (float) (UnitHelper.toPoints(SystemParam
							.getInstance().getUnitType(), mainPage
							.getSplitParam().getDefault_SplitMinW_MM()));
					splitH = (float) (UnitHelper.toPoints(SystemParam
							.getInstance().getUnitType(), mainPage
							.getSplitParam().getDefault_SplitMinH_MM()));
					overlapW = (float) (UnitHelper.toPoints(SystemParam
							.getInstance().getUnitType(), 0));
					overlapH = (float) (UnitHelper.toPoints(SystemParam
							.getInstance().getUnitType(), 0));
				}
				FileResource operObj = (FileResource) message.getNewValue();
				if (operObj instanceof PageFileResource) {
					PageFileResource jobFile = (PageFileResource) operObj;
					stamped = jobFile.isStamp();
					if (mainPage.getCurrentTool() == 190
							&& stamped) {
						image = new ImageIcon(ImageUtil.getImage(jobFile
								.getStampedImageURL()));
					} else {
						image = new ImageIcon(ImageUtil.getImage(jobFile
								.getImageURL()));
					}
					// Cuts the name at its last occurrence of .pdf, so the name is expected to
					// contain it.
					mainFileName = jobFile.getName().substring(0,
							jobFile.getName().lastIndexOf(".pdf"));
					mainimposFlag = 0;
				} else if (operObj instanceof ImposFileResource) {
					ImposFileResource ImposFile = (ImposFileResource) operObj;
					stamped = ImposFile.isStamp();
					if (mainPage.getCurrentTool() == 190
							&& stamped) {
						image = new ImageIcon(ImageUtil.getImage(ImposFile
								.getStampedImageURL()));
					} else {
						image = new ImageIcon(ImageUtil.getImage(ImposFile
								.getImageURL()));
					}
					mainFileName = ImposFile.getSimplifiedName();
					mainimposFlag = 1;
				}
				// ImageIcon reports -1 for the width or height when loading failed. A page-sized
				// placeholder is then drawn, with the localized warning centred in 30-point type.
				if (image.getIconWidth() < 0 || image.getIconHeight() < 0) {
					double cW = UnitHelper.toPoints(SystemParam.getInstance()
							.getUnitType(), mainPage.getOrigiSize().getWidth());
					double cH = UnitHelper.toPoints(SystemParam.getInstance()
							.getUnitType(), mainPage.getOrigiSize().getHeight());
					Image createdImage = this.createImage((int) cW, (int) cH);
					String msg = SystemParam.getInstance().getResourceString(
							"PdfTools.Warn.MissedPreImage");
					Graphics gr = createdImage.getGraphics();
					Font oldFont = gr.getFont();
					gr.setFont(new Font(gr.getFont().getFontName(), gr.getFont()
							.getStyle(), 30));
					FontMetrics fm = this.getFontMetrics(gr.getFont());
					int fW = fm.stringWidth(msg);
					int fH = fm.getHeight();
					// Centres the text: for a 595-point page and a 300-pixel string, sX = (int)
					// (297.5 - 150) = 147. The halving uses integer division, so an odd text width
					// rounds down.
					int sX = (int) (cW / 2 - fW / 2);
					int sY = (int) (cH / 2 - fH / 2);
					gr.drawString(msg, sX, sY);
					gr.setFont(oldFont);
					image = new ImageIcon(createdImage);
				}
				// cacheImage starts as a plain copy of the preview; rotation and zoom later
				// replace it in zoomRotateImage.
				if (image != null) {
					cacheImage = new ImageIcon(image.getImage());
					cacheImageW = (int) UnitHelper.toPoints(SystemParam
							.getInstance().getUnitType(), mainPage
							.getOrigiSize().getWidth());
					cacheImageH = (int) UnitHelper.toPoints(SystemParam
							.getInstance().getUnitType(), mainPage
							.getOrigiSize().getHeight());
				}
			}
			this.repaint();
			this.revalidate();
			// Re-adds the stamps recorded on the server when a stamped file is shown under tool
			// code 190. Each saved position is multiplied by the zoom factor, divided by 1000 and
			// converted to points; for example, 5000 with zoom factor 100 gives 500. The position
			// is stored with setDropLoc before addStampObj, and createToolStamp reads the drop
			// location when placing a stamp.
			if (mainPage.getCurrentTool() == 190 && stamped) {
				Vector<String> v = getStampsInfo();
				if (v.size() > 0) {
					for (int i = 0; i < v.size(); i++) {
						// entry format: path|index|name|x|y
						StringTokenizer token = new StringTokenizer(v
								.elementAt(i), "|");
						String pathname = token.nextToken();
						int idx = Integer.parseInt(token.nextToken());
						String name = token.nextToken();
						double posX = Double.parseDouble(token.nextToken())
								* mainPage.getZoomModel().getZoomFactor() / 1000;
						double posY = Double.parseDouble(token.nextToken())
								* mainPage.getZoomModel().getZoomFactor() / 1000;
						Point loc = new Point(
								(int) Math.round(UnitHelper.toPoints(SystemParam
										.getInstance().getUnitType(), posX)),
								(int) Math.round(UnitHelper.toPoints(SystemParam
										.getInstance().getUnitType(), posY)));
						mainPage.setDropLoc(loc);
						StampObject s = new StampObject(idx, name, pathname);
						mainPage.addStampObj(s.clone());
					}
				}
				// Clicks zoom in and then zoom out, which drives the zoom controls once in each
				// direction after the stamps are added.
				zoomInBtn.doClick();
				zoomOutBtn.doClick();
			}
			break;
		// Loads a file for the displace view. A page file's preview is scaled to the page size in
		// points with bilinear filtering, white is made transparent, and a displace tool is built
		// around it. cacheImage stays null here, so the plain page image is not painted.
		case 13:
			this.clearTools();
			if (cacheImage != null) {
				cacheImage.getImage().flush();
				System.gc();
				cacheImage = null;
			}
			if (image != null) {
				image.getImage().flush();
				System.gc();
				image = null;
			}
			if (message.getNewValue() != null) {
				FileResource operObj = (FileResource) message.getNewValue();
				if (operObj instanceof PageFileResource) {
					PageFileResource jobFile = (PageFileResource) operObj;
					ImageIcon srcImage = new ImageIcon(ImageUtil.getImage(jobFile
							.getImageURL()));
					int width = srcImage.getIconWidth();
					double dWidth = UnitHelper.toPoints(SystemParam.getInstance()
							.getUnitType(), mainPage.getOrigiSize().getWidth());
					double dHeight = UnitHelper.toPoints(SystemParam.getInstance()
							.getUnitType(), mainPage.getOrigiSize().getHeight());
					// Ratio of preview pixels to page points; scaling by its inverse maps the
					// preview onto the page. A 1190-pixel preview for a 595-point page gives 2.0
					// and a scale of 0.5. The cast below needs ImageUtil.getImage to return a
					// BufferedImage.
					float fScaleFactor=(float) (width/dWidth);
					BufferedImage bi = new BufferedImage((int) dWidth, (int) dHeight, BufferedImage.TYPE_INT_ARGB);		
					AffineTransform at = new AffineTransform();
					at.scale(1/fScaleFactor, 1/fScaleFactor);
					AffineTransformOp scaleOp = new AffineTransformOp(at, AffineTransformOp.TYPE_BILINEAR);	
					bi = scaleOp.filter((BufferedImage) srcImage.getImage(), bi);
					bi = ImageHelper.createTransparentImage(bi, Color.white); 
					image = new ImageIcon(bi);
				} else if (operObj instanceof ImposFileResource) {
					ImposFileResource ImposFile = (ImposFileResource) operObj;
					image = new ImageIcon(ImageUtil.getImage(ImposFile
							.getImageURL()));
				}
				if (image.getIconWidth() < 0 || image.getIconHeight() < 0) {
					double cW = UnitHelper.toPoints(SystemParam.getInstance()
							.getUnitType(), mainPage.getOrigiSize().getWidth());
					double cH = UnitHelper.toPoints(SystemParam.getInstance()
							.getUnitType(), mainPage.getOrigiSize().getHeight());
					Image createdImage = this.createImage((int) cW, (int) cH);
					String msg = SystemParam.getInstance().getResourceString(
							"PdfTools.Warn.MissedPreImage");
					Graphics gr = createdImage.getGraphics();
					Font oldFont = gr.getFont();
					gr.setFont(new Font(gr.getFont().getFontName(), gr.getFont()
							.getStyle(), 30));
					FontMetrics fm = this.getFontMetrics(gr.getFont());
					int fW = fm.stringWidth(msg);
					int fH = fm.getHeight();
					int sX = (int) (cW / 2 - fW / 2);
					int sY = (int) (cH / 2 - fH / 2);
					gr.drawString(msg, sX, sY);
					gr.setFont(oldFont);
					image = new ImageIcon(createdImage);
				}
				this.createToolDisplace();
			}
			break;
		// Rebuilds from scratch: drops tools and images, then reloads the current job's preview
		// and cache.
		case 21:
			this.clearTools();
			this.clearImages();
			this.reloadImages();
			break;
		// Adds a stamp tool for the stamp object carried as the new value.
		case 27:
			this.createToolStamp((StampObject) message.getNewValue());
			break;
		case 31:
			this.clearTools();
			this.clearImages();
			this.reloadImages();
			break;
		// Merge image update. The new value is the image and the old value is a bounds array {x,
		// y, w, h}. A null image or null bounds detaches any existing merge tool and returns.
		// Otherwise the old tool is detached, the merge position is reset to 0, 0, both sizes are
		// taken from the bounds, and a new tool is built at the scaled size.
		case 36: {
			// This local variable shadows the field image; only the new merge tool receives it.
			ImageIcon image = (ImageIcon) message.getNewValue();
			double[] bounds = (double[]) message.getOldValue();
			if (image == null || bounds == null) {
				if (this.toolMerge != null) {
					this.toolMerge.clearImage();
					this.remove(this.toolMerge);
					this.mainPage.getMergeParameter()
							.removeUduNotifyListener(
									(UiDataUiNotifyMessageListener) this.toolMerge);
					this.repaint();
					this.revalidate();
				}
				return;
			} else {
				if (this.toolMerge != null) {
					this.toolMerge.clearImage();
					this.remove(this.toolMerge);
					this.mainPage.getMergeParameter()
							.removeUduNotifyListener(
									(UiDataUiNotifyMessageListener) this.toolMerge);
				}
				mainPage.getMergeParameter().setParamX(0);
				mainPage.getMergeParameter().setParamY(0);
				mainPage.getMergeParameter().setPosXInMerge(bounds[0]);
				mainPage.getMergeParameter().setPosYInMerge(bounds[1]);
				mainPage.getMergeParameter().setSizeInMain(
						new DoubleDimension(bounds[2], bounds[3]));
				mainPage.getMergeParameter().setSizeInMerge(
						new DoubleDimension(bounds[2], bounds[3]));
				createToolMerge(image, (int) Math.round(UnitHelper.toPoints(
						SystemParam.getInstance().getUnitType(), mainPage
								.getMergeParameter().getSizeInMerge()
								.getWidth())
						* this.getScaleFactor()), (int) Math.round(UnitHelper
						.toPoints(
								SystemParam.getInstance().getUnitType(),
								mainPage.getMergeParameter().getSizeInMerge()
										.getHeight())
								* this.getScaleFactor()));
			}
			break;
		}
		// Applies a new rotation. The old angle is passed along so zoomRotateImage can tell
		// whether width and height swap.
		case 42:
			this.rotateAngle = (RotateAngle) message.getNewValue();
			if (mainPage.getJobResource() == null || this.image == null) {
			} else {
				this.zoomRotateImage((RotateAngle) message.getOldValue());
				this.repaint();
				this.revalidate();
			}
			break;
		// Re-applies the current angle. Because the old and new angles are equal here, no width
		// and height swap happens; only the rotate and resize is redone.
		case 43:
			if (mainPage.getJobResource() == null || this.image == null) {
			} else {
				this.zoomRotateImage(this.rotateAngle);
				this.repaint();
				this.revalidate();
			}
			break;
		case 44:
			if (mainPage.getJobResource() == null || this.image == null) {
			} else {
				this.zoomRotateImage(this.rotateAngle);
				this.repaint();
				this.revalidate();
			}
			break;
		// Subscribes to the zoom/rotate parameter before rebuilding, so that parameter's later
		// events reach this panel.
		case 41:
			this.mainPage.getZoomRotateParameter()
					.addUduNotifyListener(this);
			this.clearTools();
			this.clearImages();
			this.reloadImages();
			break;
		// Subscribes to the remove parameter and rebuilds, which also clears any earlier remove
		// rectangles from the panel.
		case 92:
			this.mainPage.getRemoveParam().addUduNotifyListener(this);
			this.clearTools();
			this.clearImages();
			this.reloadImages();
			break;
		// Subscribes to the displace parameter, rebuilds the preview and then wraps it in a new
		// displace tool.
		case 82:
			this.mainPage.getDisplaceParam().addUduNotifyListener(this);
			this.clearTools();
			this.clearImages();
			this.reloadImages();
			this.createToolDisplace();
			break;
		// Recomputes the displace offset for the current position mode; only Center changes
		// anything.
		case 87:
			if (mainPage.getJobResource() == null || this.image == null) {
			} else {
				this.setDisplaceImagePostion();
				this.repaint();
			}
			break;
		// Subscribes to the split parameter and rebuilds. When it has a job, the split lines start
		// at the default minimum tile size with zero overlap.
		case 61:
			this.mainPage.getSplitParam().addUduNotifyListener(this);
			this.clearTools();
			this.clearImages();
			this.reloadImages();
			if (mainPage.getSplitParam().getJobResource() == null) {
			} else {
				splitW = (float) (UnitHelper.toPoints(SystemParam.getInstance()
						.getUnitType(), mainPage.getSplitParam()
						.getDefault_SplitMinW_MM()));
				splitH = (float) (UnitHelper.toPoints(SystemParam.getInstance()
						.getUnitType(), mainPage.getSplitParam()
						.getDefault_SplitMinH_MM()));
				overlapW = (float) (UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), 0));
				overlapH = (float) (UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), 0));
			}
			break;

		// Live split edits: each value arrives as a Double in the configured unit and is stored in
		// points before a repaint.
		case 62:
			this.splitW = (float) (UnitHelper.toPoints(SystemParam
					.getInstance().getUnitType(), ((Double) message
					.getNewValue()).doubleValue()));
			this.repaint();
			break;
		case 63:
			this.splitH = (float) (UnitHelper.toPoints(SystemParam
					.getInstance().getUnitType(), ((Double) message
					.getNewValue()).doubleValue()));
			this.repaint();
			break;
		case 64:
			this.overlapW = (float) (UnitHelper.toPoints(SystemParam
					.getInstance().getUnitType(), ((Double) message
					.getNewValue()).doubleValue()));
			this.repaint();
			break;
		case 65:
			this.overlapH = (float) (UnitHelper.toPoints(SystemParam
					.getInstance().getUnitType(), ((Double) message
					.getNewValue()).doubleValue()));
			this.repaint();
			break;

		// Subscribes to the document-image parameter and rebuilds. clearTools has also dropped any
		// earlier document image and set the mode back to Title.
		case 71:
			this.mainPage.getDocuDefendParamParam()
					.addUduNotifyListener(this);
			this.clearTools();
			this.clearImages();
			this.reloadImages();
			break;
		// New document image. The old one is flushed and the preview size is read from the
		// parameter. A null image with a positive size only repaints, and the paint then draws
		// nothing because docuImage is null. Otherwise the image is positioned when a job and a
		// preview exist.
		case 79:
			ImageIcon defendImage = (ImageIcon) message.getNewValue();
			if (this.docuImage != null) {
				docuImage.getImage().flush();
				System.gc();
			}
			this.docuImage = defendImage;
			this.preSize = mainPage.getDocuDefendParamParam()
					.getPreSize();
			if (this.docuImage == null
					&& this.preSize.getWidth() > 0 && this.preSize
							.getHeight() > 0) {
				this.repaint();
				return;
			}
			if (mainPage.getJobResource() == null || this.image == null) {
			} else {
				setDocuImagePostion();
				this.repaint();
			}
			break;
		// Position mode change. setDocuImagePostion writes Title or Center positions to the
		// parameter, or copies Custom positions into the fields.
		case 73:
			this.docuDefendPosMode = (PostionMode) message.getNewValue();
			if (mainPage.getJobResource() == null || this.image == null) {
			} else {
				setDocuImagePostion();
				this.repaint();
			}
			break;
		// Custom x offset, converted to points and rounded; paintPageContent uses it only in
		// Custom mode.
		case 75:
			this.docuImageX = (int) Math.round(UnitHelper.toPoints(SystemParam
					.getInstance().getUnitType(), ((Double) message
					.getNewValue()).doubleValue()));
			this.repaint();
			break;
		case 76:
			this.docuImageY = (int) Math.round(UnitHelper.toPoints(SystemParam
					.getInstance().getUnitType(), ((Double) message
					.getNewValue()).doubleValue()));
			this.repaint();
			break;
		// Hides or shows the preview image without touching the tools.
		case 78:
			this.unShowImage = (Boolean) message.getNewValue();
			this.repaint();
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the saved stamp positions for the current file. The request carries the job id, the
	 * UTF-8-encoded file name and the imposition flag. The body is rejoined, parsed as INI text,
	 * and the info key of section StampsPosition is split on @. On any exception the stack trace
	 * is printed and the vector built so far is returned; it is empty if parsing had not finished.
	 */
	private Vector<String> getStampsInfo() {
		Vector<String> v = new Vector<String>();
		StringBuilder sb = new StringBuilder();
		sb.append("/Elecroc/PDFTool/PDFTool.aspx?act=getStampInfo");
		sb.append("&jobID=").append(pdfHandlingService.jobID);
		sb.append("&fileName=").append(Coder.encodeUTF8(mainFileName));
		sb.append("&imposFlag=").append(mainimposFlag);

		BufferedReader br = null;
		StringBuffer resultBuffer = new StringBuffer();

		try {
			URL url = param.getURL(sb.toString());
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));

			// the first line of the response is skipped
			String line = br.readLine();
			// Lines are rejoined with newlines and the result is trimmed, so the INI reader sees
			// the body without leading or trailing blank lines.
			while ((line = br.readLine()) != null) {
				resultBuffer.append(line).append('\n');
			}

			String iniString = resultBuffer.toString().trim();
			INIFileAccessor iniFile = new INIFileAccessor(true);
			iniFile.reload(new StringReader(iniString));
			String result = iniFile.get("StampsPosition", "info");

			v = parseDBStream(result);
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Handles the exception path; on success the stream was already closed inside the try
			// block.
			IOStreamUtil.close(br);
		}
		return v;
	}

	private Vector<String> parseDBStream(String reader) {
		Vector<String> v = new Vector<String>();
		StringTokenizer token = new StringTokenizer(reader, "@");
		while (token.hasMoreTokens()) {
			String str = token.nextToken();
			v.add(str);
		}
		return v;
	}

	
	
	/**
	 * Reports the pointer position in the configured unit (pixels divided by the scale, then
	 * fromPoints) before checking the mode, so the coordinate display updates even while panning.
	 * It starts a rubber band only if no cut tool exists, an image is loaded, a remove parameter
	 * exists and fewer than 10 remove tools are present.
	 */
	public void mousePressed(MouseEvent e) {
		mainPage.setCoordinateX(
				UnitHelper.fromPoints(SystemParam.getInstance()
						.getUnitType(), (double) e.getX() / this.getScaleFactor()));
		mainPage.setCoordinateY(
				UnitHelper.fromPoints(SystemParam.getInstance()
						.getUnitType(), (double) e.getY() / this.getScaleFactor()));
		if(handMoving){
			return;
		}
		// Deselects before the cut and image checks, so a press on an empty area clears the
		// selection even when no rectangle can start.
		this.disSelectAll();
		if (this.toolCut != null || this.image == null) {
			return;
		}
		if (this.mainPage.getRemoveParam() != null && this.toolRemoveList.size() < 10) {

			this.setCursor(new Cursor(Cursor.MOVE_CURSOR));
			// The anchor is kept in pixels for drawing, and sent to the parameter in the
			// configured unit.
			startX=e.getX();
			startY=e.getY();
			mainPage.getRemoveParam().setBounds(
					UnitHelper.fromPoints(SystemParam.getInstance()
							.getUnitType(), (double) e.getX() / this.getScaleFactor()),
					UnitHelper.fromPoints(SystemParam.getInstance()
							.getUnitType(), (double) e.getY() / this.getScaleFactor()), true);				
		}
	}

	/**
	 * Keeps the rectangle growing only right and down from the anchor; moving left or up collapses
	 * it to zero size. The pixel size goes to setBounds in the configured unit, and the size it
	 * returns is turned back into pixels. The band therefore shows the accepted size: at scale 2,
	 * a 100-pixel drag becomes 50 points and is drawn 100 pixels wide again.
	 */
	public void mouseDragged(MouseEvent e) {
		
		mainPage.setCoordinateX(
				UnitHelper.fromPoints(SystemParam.getInstance()
						.getUnitType(), (double) e.getX() / this.getScaleFactor()));
		mainPage.setCoordinateY(
				UnitHelper.fromPoints(SystemParam.getInstance()
						.getUnitType(), (double) e.getY() / this.getScaleFactor()));
		if(handMoving){
			return;
		}
		if (this.toolCut != null || this.image == null) {
			return;
		}
		if (this.mainPage.getRemoveParam() != null && this.toolRemoveList.size() < 10) {
			int hereX = e.getX();
			int hereY = e.getY();
			if(hereX>=startX&&hereY>=startY){
				endX=hereX;
				endY=hereY;
			}else{
				endX=startX;
				endY=startY;
			}
			DoubleDimension dd = mainPage.getRemoveParam().setBounds(
					UnitHelper.fromPoints(SystemParam.getInstance()
							.getUnitType(),(double) (endX-startX) / this.getScaleFactor()),
					UnitHelper.fromPoints(SystemParam.getInstance()
							.getUnitType(), (double) (endY-startY) / this.getScaleFactor()), false);
			endX = (int) Math.round(UnitHelper.toPoints(SystemParam
					.getInstance().getUnitType(), dd.getWidth()
					* this.getScaleFactor()))+startX;
			endY = (int) Math.round(UnitHelper.toPoints(SystemParam
					.getInstance().getUnitType(), dd.getHeight()
					* this.getScaleFactor()))+startY;
			repaint();
		}
	}

	/**
	 * Shows the hand cursor while panning and the default cursor otherwise, and reports the
	 * pointer position.
	 */
	public void mouseMoved(MouseEvent e) {
		if(handMoving){
			this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}else{
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		mainPage.setCoordinateX(
				UnitHelper.fromPoints(SystemParam.getInstance()
						.getUnitType(), (double) e.getX() / this.getScaleFactor()));
		mainPage.setCoordinateY(
				UnitHelper.fromPoints(SystemParam.getInstance()
						.getUnitType(), (double) e.getY() / this.getScaleFactor()));
	}

	/**
	 * Sets both coordinates to -1 while the pointer is outside the panel.
	 */
	public void mouseExited(MouseEvent e) {
		mainPage.setCoordinateX(-1);
		mainPage.setCoordinateY(-1);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Finishes the rubber band. A rectangle with positive size that meets the parameter's default
	 * minimum width and height becomes a ToolRemove. A smaller or empty one instead resets the
	 * pending bounds with the same large negative value for both setBounds calls.
	 */
	public void mouseReleased(MouseEvent e) {
		if(handMoving){
			return;
		}
		if (this.toolCut != null || this.image == null) {
			return;
		}
		if (this.mainPage.getRemoveParam() != null && this.toolRemoveList.size() < 10) {

			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			int hereX = e.getX();
			int hereY = e.getY();
			if(hereX>=startX&&hereY>=startY){
				endX=hereX;
				endY=hereY;
			}else{
				endX=startX;
				endY=startY;
			}
			// The width and height checked here are the parameter's values in the configured unit,
			// as the last drag set them, not the pixel extent.
			if(endX>startX&&endY>startY){
				if (mainPage.getRemoveParam().getW() < mainPage
						.getRemoveParam().getDefault_MinW_MM()
						|| mainPage.getRemoveParam().getH() < mainPage
								.getRemoveParam().getDefault_MinH_MM()) {
					// rectangle too small: reset the pending bounds
					this.mainPage.getRemoveParam().setBounds(-9999999999d,
							-9999999999d, false);
					this.mainPage.getRemoveParam().setBounds(-9999999999d,
							-9999999999d, true);
					startX = Integer.MAX_VALUE;
					startY = Integer.MAX_VALUE;
					endX = -1;
					endY = -1;
					
					this.repaint();
					this.revalidate();
					
					return;
				}
				// createToolRemove reads startX and startY to place the new tool, so the reset
				// must come after it.
				this.createToolRemove();
				startX = Integer.MAX_VALUE;
				startY = Integer.MAX_VALUE;
				endX = -1;
				endY = -1;
			} else {
				this.mainPage.getRemoveParam().setBounds(-9999999999d,
						-9999999999d, false);
				this.mainPage.getRemoveParam().setBounds(-9999999999d,
						-9999999999d, true);
			}
		}
	}

	/**
	 * Builds the merge tool as an anonymous ToolMerge. Drags write its position back to the merge
	 * parameter in the configured unit; parameter messages 33 and 34 move it along one axis each;
	 * removal and arrow-key moves are handed to this panel. It replaces every other child
	 * component and is registered through addTool.
	 */
	private void createToolMerge(ImageIcon icon, int w, int h) {
		this.toolMerge = new ToolMerge(icon, w, h) {
			private static final long serialVersionUID = 1094228L;

			public void mouseDragged(MouseEvent e) {
				super.mouseDragged(e);
				mainPage.getMergeParameter().setLoc(
						UnitHelper.fromPoints(SystemParam.getInstance()
								.getUnitType(), (double) pos_x
								/ PageEditorMain.this.getScaleFactor()),
						UnitHelper.fromPoints(SystemParam.getInstance()
								.getUnitType(), (double) pos_y
								/ PageEditorMain.this.getScaleFactor()));
			}

			// Message-driven move: the new value is converted to points and scaled to pixels, and
			// only the axis named by the message changes.
			protected void setLocation(UiDataUiNotifyMessage message) {
				super.setLocation(message);
				switch (message.getType()) {
				case 33:
					int x = (int) Math.round(UnitHelper.toPoints(SystemParam
							.getInstance().getUnitType(), ((Double) message
							.getNewValue()).doubleValue())
							* PageEditorMain.this.getScaleFactor());
					this.setLocation(x, this.getLocation().y);
					break;
				case 34:
					int y = (int) Math.round(UnitHelper.toPoints(SystemParam
							.getInstance().getUnitType(), ((Double) message
							.getNewValue()).doubleValue())
							* PageEditorMain.this.getScaleFactor());
					this.setLocation(this.getLocation().x, y);
					break;
				}
			}

			// Returns false in every case; cleanup of the tool and of the merge parameters is done
			// by removeTool.
			protected boolean removeThis() {
				if (super.removeThis()) {
					PageEditorMain.this.removeTool(this);
				}
				return false;
			}

			// After the base class accepts the key, moveTool nudges the current parameter, which
			// in turn repositions the tool through its messages.
			protected boolean move(int type) {
				if (super.move(type)) {
					return PageEditorMain.this.moveTool(type);
				}
				return false;
			}
		};
		// The initial preferred size is the icon's pixel size times the scale, not the w and h
		// passed to the constructor; setScaleFactor later resizes it from the model.
		toolMerge.setPreferredSize(new Dimension((int) Math.round(icon
				.getIconWidth()
				* this.getScaleFactor()), (int) Math.round(icon
				.getIconHeight()
				* this.getScaleFactor())));
		mainPage.getMergeParameter().addUduNotifyListener(
				(UiDataUiNotifyMessageListener) toolMerge);
		toolMerge.setLocation(0, 0);
		toolMerge.setActionScope(new DoubleDimension(UnitHelper.toPoints(
				SystemParam.getInstance().getUnitType(), mainPage
						.getOrigiSize().getWidth())
				* getScaleFactor(), UnitHelper.toPoints(SystemParam
				.getInstance().getUnitType(), mainPage.getOrigiSize()
				.getHeight())
				* getScaleFactor()));
		// Locks an axis when the merged content is at least as large as the main page on that
		// axis, since there is no room to move it.
		if (mainPage.getMergeParameter().getSizeInMerge().getWidth() >= mainPage
				.getMergeParameter().getMainPageSize().getWidth()) {
			toolMerge.setCanMoveX(false);
		}
		if (mainPage.getMergeParameter().getSizeInMerge().getHeight() >= mainPage
				.getMergeParameter().getMainPageSize().getHeight()) {
			toolMerge.setCanMoveY(false);
		}
		// Removes all other child components from the panel before adding the merge tool.
		this.removeAll();
		this.addTool(toolMerge);
	}

	/**
	 * Creates the displace tool around the current preview, sized to the page in scaled points,
	 * and does nothing when no image is loaded. Drags move it only in Custom position mode and
	 * write the position back in the configured unit. Parameter messages 85 and 86 move it along
	 * one axis each.
	 */
	private void createToolDisplace() {
		if (this.image == null) {
			return;
		}

		toolDisplace = new ToolDisplace(this.image, (int) Math
				.round(UnitHelper.toPoints(SystemParam.getInstance()
						.getUnitType(), mainPage.getOrigiSize().getWidth())
						* getScaleFactor()), (int) Math.round(UnitHelper
				.toPoints(SystemParam.getInstance().getUnitType(), mainPage
						.getOrigiSize().getHeight())
				* getScaleFactor())) {
			private static final long serialVersionUID = 200908051046L;

			public void mouseDragged(MouseEvent e) {
				// Outside Custom mode the drag is dropped before the base class moves the tool, so
				// the position stays as the mode computed it.
				if (mainPage.getDisplaceParam().getPosMode() != PostionMode.Custom) {
					return;
				}
				super.mouseDragged(e);
				mainPage.getDisplaceParam().setParamX(
						UnitHelper.fromPoints(SystemParam.getInstance()
								.getUnitType(), (double) pos_x
								/ PageEditorMain.this.getScaleFactor()));
				mainPage.getDisplaceParam().setParamY(
						UnitHelper.fromPoints(SystemParam.getInstance()
								.getUnitType(), (double) pos_y
								/ PageEditorMain.this.getScaleFactor()));
			}

			protected void setLocation(UiDataUiNotifyMessage message) {
				super.setLocation(message);
				switch (message.getType()) {
				case 85:
					int x = (int) Math.round(UnitHelper.toPoints(SystemParam
							.getInstance().getUnitType(), ((Double) message
							.getNewValue()).doubleValue())
							* PageEditorMain.this.getScaleFactor());
					this.setLocation(x, this.getLocation().y);
					break;
				case 86:
					int y = (int) Math.round(UnitHelper.toPoints(SystemParam
							.getInstance().getUnitType(), ((Double) message
							.getNewValue()).doubleValue())
							* PageEditorMain.this.getScaleFactor());
					this.setLocation(this.getLocation().x, y);
					break;
				}
			}

			protected boolean removeThis() {
				if (super.removeThis()) {
					PageEditorMain.this.removeTool(this);
				}
				return false;
			}

			protected boolean move(int type) {
				if (super.move(type)) {
					return PageEditorMain.this.moveTool(type);
				}
				return false;
			}
		};
		// The preferred size comes from the preview's pixel size times the scale; setScaleFactor
		// later recomputes it from the displace parameter.
		toolDisplace.setPreferredSize(new Dimension((int) Math.round(image
				.getIconWidth()
				* this.getScaleFactor()), (int) Math.round(image
				.getIconHeight()
				* this.getScaleFactor())));
		mainPage.getDisplaceParam().addUduNotifyListener(
				(UiDataUiNotifyMessageListener) toolDisplace);
		toolDisplace.setLocation(0, 0);
		this.removeAll();
		this.addTool(toolDisplace);
		// The tool starts unselected.
		this.toolDisplace.disSelected();
	}

	/**
	 * Turns the pending remove bounds into a RemoveRectObject, adds it to the parameter as the
	 * current object, and builds a ToolRemove sized in pixels from its size in the configured
	 * unit. The tool is placed at the rubber-band anchor, so this must run before startX and
	 * startY are reset.
	 */
	private void createToolRemove() {
		RemoveRectObject rrObj = new RemoveRectObject(
				mainPage.getRemoveParam().getX(), mainPage.getRemoveParam()
						.getY(), mainPage.getRemoveParam().getW(), mainPage
						.getRemoveParam().getH());
		mainPage.getRemoveParam().addRR(rrObj);
		mainPage.getRemoveParam().setCurrentRRObject(rrObj);
		ToolRemove rect = new ToolRemove((int) (UnitHelper.toPoints(
				SystemParam.getInstance().getUnitType(), rrObj.getW()
						* getScaleFactor())),
				(int) (UnitHelper.toPoints(SystemParam.getInstance()
						.getUnitType(), rrObj.getH() * getScaleFactor())),
				rrObj) {
			private static final long serialVersionUID = 200904161932L;

			// Snaps against the other remove rectangles. The flag is true when resizingStatus is
			// -1, meaning a move; justifyTool then snaps the position, and while resizing it snaps
			// the width or height.
			public void mouseDragged(MouseEvent e) {
				super.mouseDragged(e);
				Vector<ToolAbstract> list = new Vector<ToolAbstract>();
				for (ToolAbstract ta : toolRemoveList) {
					list.add(ta);
				}
				PageEditorMain.this.justifyTool(this, list,
						this.resizingStatus == -1);
			}

			// Selecting one rectangle deselects the others and makes its object the remove
			// parameter's current one, which later edits act on.
			public void mousePressed(MouseEvent e) {
				super.mousePressed(e);
				for (ToolRemove rr : toolRemoveList) {
					if (rr != this) {
						rr.disSelected();
					}
				}
				mainPage.getRemoveParam()
						.setCurrentRRObject(this.getRRObject());
			}

			protected boolean removeThis() {
				if (super.removeThis()) {
					PageEditorMain.this.removeTool(this);
				}
				return false;
			}

			protected boolean move(int type) {
				if (super.move(type)) {
					return PageEditorMain.this.moveTool(type);
				}
				return false;
			}

			// Reports the tool's new pixel position in the configured unit to the current object.
			protected void renewLocationParameter(int x, int y) {
				super.renewLocationParameter(x, y);
				mainPage.getRemoveParam().setCurrentRRObjBounds(
						UnitHelper.fromPoints(SystemParam.getInstance()
								.getUnitType(), (double) x
								/ PageEditorMain.this.getScaleFactor()),
						UnitHelper.fromPoints(SystemParam.getInstance()
								.getUnitType(), (double) y
								/ PageEditorMain.this.getScaleFactor()), true);
			}

			// A -1 for either dimension keeps the parameter's current value. The parameter may
			// adjust the size, and the accepted size is returned in pixels so the tool can match
			// it.
			protected Dimension renewSizeParameter(int w, int h) {
				super.renewSizeParameter(w, h);
				DoubleDimension dd = mainPage.getRemoveParam()
						.setCurrentRRObjBounds(
								w == -1 ? PageEditorMain.this.mainPage
										.getRemoveParam().getParamW()
										: UnitHelper.fromPoints(SystemParam
												.getInstance().getUnitType(),
												(double) w
														/ PageEditorMain.this
																.getScaleFactor()),
								h == -1 ? PageEditorMain.this.mainPage
										.getRemoveParam().getParamH()
										: UnitHelper.fromPoints(SystemParam
												.getInstance().getUnitType(),
												(double) h
														/ PageEditorMain.this
																.getScaleFactor()),
								false);
				return new Dimension((int) UnitHelper.toPoints(SystemParam
						.getInstance().getUnitType(), dd.getWidth()
						* PageEditorMain.this.getScaleFactor()),
						(int) UnitHelper.toPoints(SystemParam.getInstance()
								.getUnitType(), dd.getHeight()
								* PageEditorMain.this.getScaleFactor()));
			}

			// Copies the panel's current scale into the base class field before it adjusts
			// scrolling.
			protected void adjustScroll(boolean isMove) {
				scaleFactor = PageEditorMain.this.getScaleFactor();
				super.adjustScroll(isMove);
			}

			// On release, clears the guides and commits any snapped values to the parameter.
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				PageEditorMain.this.cancelJustifyTool();
			}

			// Parameter-driven bounds change: each value in the configured unit is converted to
			// points, scaled and rounded to pixels.
			protected void setRemoverBounds(double x, double y, double w,
					double h) {
				this.setRectBounds((int) Math.round(UnitHelper.toPoints(
						SystemParam.getInstance().getUnitType(), x)
						* PageEditorMain.this.getScaleFactor()),
						(int) Math.round(UnitHelper.toPoints(SystemParam
								.getInstance().getUnitType(), y)
								* PageEditorMain.this.getScaleFactor()),
						(int) Math.round(UnitHelper.toPoints(SystemParam
								.getInstance().getUnitType(), w)
								* PageEditorMain.this.getScaleFactor()),
						(int) Math.round(UnitHelper.toPoints(SystemParam
								.getInstance().getUnitType(), h)
								* PageEditorMain.this.getScaleFactor()));
			}
		};
		rect.setLocation(new Point(startX, startY));
		rect.setActionScope(new DoubleDimension(UnitHelper.toPoints(
				SystemParam.getInstance().getUnitType(), mainPage
						.getOrigiSize().getWidth())
				* getScaleFactor(), UnitHelper.toPoints(SystemParam
				.getInstance().getUnitType(), mainPage.getOrigiSize()
				.getHeight())
				* getScaleFactor()));

		mainPage.getRemoveParam().addUduNotifyListener(rect);
		toolRemoveList.add(rect);
		this.addTool(rect);
		// Z-order 0 puts the newest rectangle above the other children, so it is painted last and
		// gets mouse events first.
		this.setComponentZOrder(rect, 0);
	}

	/**
	 * Deselects everything, then builds a ToolStamp. A press or drag writes the stamp position in
	 * the configured unit to the stamp parameter, and drags snap against the other stamps. The
	 * tool is sized from the stamp's size in scaled points and placed at the page's drop location,
	 * pulled left or up so it ends inside the page.
	 */
	private void createToolStamp(StampObject stampObj) {
		this.disSelectAll();
		ToolStamp stampView = new ToolStamp(stampObj) {
			private static final long serialVersionUID = 200904071516L;

			// Makes this stamp the only selected one and the stamp parameter's current object,
			// with its position.
			public void mousePressed(MouseEvent e) {
				super.mousePressed(e);
				for (ToolStamp viewer : toolStampList) {
					if (viewer != this) {
						viewer.disSelected();
					}
				}
				mainPage.getStampParameter().setCurrentStampObject(
						this.getStampObject());
				mainPage.getStampParameter().setCurrentStampLoc(
						UnitHelper.fromPoints(SystemParam.getInstance()
								.getUnitType(), (double) stampX
								/ PageEditorMain.this.getScaleFactor()),
						UnitHelper.fromPoints(SystemParam.getInstance()
								.getUnitType(), (double) stampY
								/ PageEditorMain.this.getScaleFactor()));
			}

			protected boolean removeThis() {
				if (super.removeThis()) {
					PageEditorMain.this.removeTool(this);
				}
				return false;
			}

			protected boolean move(int type) {
				if (super.move(type)) {
					return PageEditorMain.this.moveTool(type);
				}
				return false;
			}

			// Passes true to justifyTool because a stamp is only ever moved here, so snapping
			// adjusts its x and y.
			public void mouseDragged(MouseEvent e) {
				super.mouseDragged(e);
				mainPage.getStampParameter().setCurrentStampLoc(
						UnitHelper.fromPoints(SystemParam.getInstance()
								.getUnitType(), (double) stampX
								/ PageEditorMain.this.getScaleFactor()),
						UnitHelper.fromPoints(SystemParam.getInstance()
								.getUnitType(), (double) stampY
								/ PageEditorMain.this.getScaleFactor()));
				Vector<ToolAbstract> list = new Vector<ToolAbstract>();
				for (ToolAbstract ta : toolStampList) {
					list.add(ta);
				}
				PageEditorMain.this.justifyTool(this, list, true);
			}

			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				PageEditorMain.this.cancelJustifyTool();
			}

			// Parameter-driven move: converts to points, scales, rounds and places the stamp.
			protected void setStampLoc(double x, double y) {
				this.setLocation(new Point((int) Math.round(UnitHelper
						.toPoints(SystemParam.getInstance().getUnitType(), x)
						* PageEditorMain.this.getScaleFactor()), (int) Math
						.round(UnitHelper.toPoints(SystemParam.getInstance()
								.getUnitType(), y)
								* PageEditorMain.this.getScaleFactor())));
			}
		};
		stampView.setPreferredSize(new Dimension((int) Math.round(UnitHelper
				.toPoints(SystemParam.getInstance().getUnitType(), stampObj
						.getStampWidth())
				* getScaleFactor()), (int) Math.round(UnitHelper.toPoints(
				SystemParam.getInstance().getUnitType(), stampObj
						.getStampHeight())
				* getScaleFactor())));
		mainPage.getStampParameter().setCurrentStampObject(stampObj);
		mainPage.getStampParameter().addUduNotifyListener(stampView);
		DoubleDimension size = mainPage.getOrigiSize();
		stampView.setActionScope(new Dimension((int) Math.round(UnitHelper
				.toPoints(SystemParam.getInstance().getUnitType(), size
						.getWidth()
						* getScaleFactor())), (int) Math.round(UnitHelper
				.toPoints(SystemParam.getInstance().getUnitType(), size
						.getHeight()
						* getScaleFactor()))));
		// keep the dropped stamp inside the page
		Point p = mainPage.getDropLoc();
		// Example at scale 1: a 595-point page, a 100-point stamp and a drop at x 550 give 650 >
		// 595, so x becomes 495. Only the right and bottom edges are checked.
		if (p.x + UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),
				stampObj.getStampWidth() * getScaleFactor()) > UnitHelper
				.toPoints(SystemParam.getInstance().getUnitType(), size
						.getWidth()
						* getScaleFactor())) {
			p.x = (int) Math.round(UnitHelper.toPoints(SystemParam.getInstance()
					.getUnitType(), size.getWidth() * getScaleFactor())
					- UnitHelper.toPoints(SystemParam.getInstance()
							.getUnitType(), stampObj.getStampWidth()
							* getScaleFactor()));
		}
		if (p.y + UnitHelper.toPoints(SystemParam.getInstance().getUnitType(),
				stampObj.getStampHeight() * getScaleFactor()) > UnitHelper
				.toPoints(SystemParam.getInstance().getUnitType(), size
						.getHeight()
						* getScaleFactor())) {
			p.y = (int) Math.round(UnitHelper.toPoints(SystemParam.getInstance()
					.getUnitType(), size.getHeight() * getScaleFactor())
					- UnitHelper.toPoints(SystemParam.getInstance()
							.getUnitType(), stampObj.getStampHeight()
							* getScaleFactor()));
		}

		stampView.setLocation(p);
		// Writes the final position back in the configured unit, so the parameter matches where
		// the tool appears.
		mainPage.getStampParameter().setParamX(
				UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(),
						(double) p.x / this.getScaleFactor()));
		mainPage.getStampParameter().setParamY(
				UnitHelper.fromPoints(SystemParam.getInstance().getUnitType(),
						(double) p.y / this.getScaleFactor()));
		toolStampList.add(stampView);
		this.addTool(stampView);
	}

	/**
	 * Every tool added here also receives forwarded key presses. The "DRAG" constraint is handed
	 * to DragableBorderLayout, and requestFocus gives the new tool keyboard focus.
	 */
	private void addTool(ToolAbstract tool) {
		this.keyResponseList.add(tool);
		this.add(tool, "DRAG");
		this.repaint();
		this.revalidate();
		tool.requestFocus();
	}

	/**
	 * Clears selection on every tool kind and unsets the current remove and stamp objects, so
	 * parameter edits go to no tool until another is pressed.
	 */
	private void disSelectAll() {
		for (ToolStamp viewer : toolStampList) {
			viewer.disSelected();
		}
		for (ToolRemove rr : toolRemoveList) {
			rr.disSelected();
		}
		if (toolDisplace != null) {
			toolDisplace.disSelected();
		}
		if (toolCut != null) {
			toolCut.disSelected();
		}
		if (toolMerge != null) {
			toolMerge.disSelected();
		}
		if (mainPage.getRemoveParam() != null) {
			mainPage.getRemoveParam().setCurrentRRObject(null);
		}
		if (mainPage.getStampParameter() != null) {
			mainPage.getStampParameter().setCurrentStampObject(
					null);
		}
	}

	/**
	 * Snaps the dragged tool to the edges of the other tools in the list. Edge distances are
	 * compared in pixels against a threshold; each match that is nearer or equal replaces the
	 * previous one and tightens the threshold, so the nearest edge wins and later ties win. When
	 * flag is true (a move), the snapped x or y is computed; when it is false (a resize), the
	 * width or height from the fixed origin is computed. The result goes to the current parameter
	 * at once.
	 */
	private void justifyTool(ToolAbstract tool, Vector<ToolAbstract> tools,
			boolean flag) {
		if (!tool.canJustify())
			return;
		this.justifyX.clear();
		this.justifyY.clear();

		int pX = tool.getToolX();
		int pY = tool.getToolY();
		int pW = tool.getToolW();
		int pH = tool.getToolH();

		// The threshold scales with zoom. At scale 1.5 it is 9 pixels: a tool at x 103 next to one
		// at x 100 snaps at distance 3, and the threshold drops to 3.
		double distanceX = 6 * this.getScaleFactor();
		double distanceY = 6 * this.getScaleFactor();
		double mmX = tool.getObjX();
		double mmY = tool.getObjY();
		double mmW = tool.getObjW();
		double mmH = tool.getObjH();
		// Only index 0 is used as the guide position; -1 means no guide was found.
		int[] lineX = new int[] { -1, -1, -1 };
		int[] lineY = new int[] { -1, -1, -1 };

		for (ToolAbstract ta : tools) {
			if (ta == tool)
				continue;
			if (Math.abs(pX - ta.getToolX()) <= distanceX) {
				lineX[0] = ta.getToolX();
				mmX = ta.getObjX();
				distanceX = Math.abs(pX - ta.getToolX());
			}
			if (Math.abs(pX - (ta.getToolX() + ta.getToolW())) <= distanceX) {
				lineX[0] = ta.getToolX() + ta.getToolW();
				mmX = ta.getObjX() + ta.getObjW();
				distanceX = Math.abs(pX - (ta.getToolX() + ta.getToolW()));
			}
			// Right edge of the dragged tool against the left edge of the other. A move places the
			// tool flush to the left; for example, the other at 50 with a width of 20 gives x =
			// 30. A resize sets the width so the tool ends there.
			if (Math.abs(pX + pW - ta.getToolX()) <= distanceX) {
				lineX[0] = ta.getToolX();
				if (flag) {
					mmX = ta.getObjX() - mmW;
				} else {
					mmW = ta.getObjX() - mmX;
				}
				distanceX = Math.abs(pX + pW - ta.getToolX());
			}
			if (Math.abs(pX + pW - (ta.getToolX() + ta.getToolW())) <= distanceX) {
				lineX[0] = ta.getToolX() + ta.getToolW();
				if (flag) {
					mmX = ta.getObjX() + ta.getObjW() - mmW;
				} else {
					mmW = ta.getObjX() + ta.getObjW() - mmX;
				}

				distanceX = Math.abs(pX + pW - (ta.getToolX() + ta.getToolW()));
			}
			if (Math.abs(pY - ta.getToolY()) <= distanceY) {
				lineY[0] = ta.getToolY();
				mmY = ta.getObjY();
				distanceY = Math.abs(pY - ta.getToolY());
			}
			if (Math.abs(pY - (ta.getToolY() + ta.getToolH())) <= distanceY) {
				lineY[0] = ta.getToolY() + ta.getToolH();
				mmY = ta.getObjY() + ta.getObjH();
				distanceY = Math.abs(pY - (ta.getToolY() + ta.getToolH()));
			}
			if (Math.abs(pY + pH - ta.getToolY()) <= distanceY) {
				lineY[0] = ta.getToolY();
				if (flag) {
					mmY = ta.getObjY() - mmH;
				} else {
					mmH = ta.getObjY() - mmY;
				}
				distanceY = Math.abs(pY + pH - ta.getToolY());
			}
			if (Math.abs(pY + pH - (ta.getToolY() + ta.getToolH())) <= distanceY) {
				lineY[0] = ta.getToolY() + ta.getToolH();
				if (flag) {
					mmY = ta.getObjY() + ta.getObjH() - mmH;
				} else {
					mmH = ta.getObjY() + ta.getObjH() - mmY;
				}
				distanceY = Math.abs(pY + pH - (ta.getToolY() + ta.getToolH()));
			}
		}

		// A guide at pixel 0 counts as none, because only positive positions are accepted.
		if (lineX[0] > 0) {
			this.justifyX.add(lineX);
			this.justifyToMMX = mmX;
			this.justifyToMMW = mmW;
			if (flag) {
				mainPage.getCurrentParameter().setParamX(
						this.justifyToMMX);
			} else {
				mainPage.getCurrentParameter().setParamW(
						this.justifyToMMW);
			}
		} else {
			this.justifyToMMX = -1;
			this.justifyToMMW = -1;
		}
		if (lineY[0] > 0) {
			this.justifyY.add(lineY);
			this.justifyToMMY = mmY;
			this.justifyToMMH = mmH;
			if (flag) {
				mainPage.getCurrentParameter().setParamY(
						this.justifyToMMY);
			} else {
				mainPage.getCurrentParameter().setParamH(
						this.justifyToMMH);
			}
		} else {
			this.justifyToMMY = -1;
			this.justifyToMMH = -1;
		}
		this.repaint();
	}

	/**
	 * Called on mouse release. It clears the guides, writes each non-negative snapped value to the
	 * current parameter, then sets all four back to -1 so a later release without snapping writes
	 * nothing. After a move snap, justifyToMMW still holds the tool's own width, so the width is
	 * written back unchanged.
	 */
	private void cancelJustifyTool() {
		this.justifyX.clear();
		this.justifyY.clear();
		if (this.justifyToMMX >= 0) {
			mainPage.getCurrentParameter().setParamX(
					this.justifyToMMX);
		}
		if (this.justifyToMMW >= 0) {
			mainPage.getCurrentParameter().setParamW(
					this.justifyToMMW);
		}
		if (this.justifyToMMY >= 0) {
			mainPage.getCurrentParameter().setParamY(
					this.justifyToMMY);
		}
		if (this.justifyToMMH >= 0) {
			mainPage.getCurrentParameter().setParamH(
					this.justifyToMMH);
		}
		this.repaint();
		this.justifyToMMX = -1;
		this.justifyToMMY = -1;
		this.justifyToMMW = -1;
		this.justifyToMMH = -1;
	}

	/**
	 * Arrow keys nudge the current parameter by 0.1 in the configured unit. Y grows downward, so
	 * up subtracts. Any other key returns false to show nothing moved.
	 */
	private boolean moveTool(int type) {
		if (mainPage.getCurrentParameter() == null) {
			return false;
		}
		switch (type) {
		case KeyEvent.VK_LEFT:
			mainPage.getCurrentParameter().setParamX(
					mainPage.getCurrentParameter().getParamX() - 0.1);
			break;
		case KeyEvent.VK_UP:
			mainPage.getCurrentParameter().setParamY(
					mainPage.getCurrentParameter().getParamY() - 0.1);
			break;
		case KeyEvent.VK_RIGHT:
			mainPage.getCurrentParameter().setParamX(
					mainPage.getCurrentParameter().getParamX() + 0.1);
			break;
		case KeyEvent.VK_DOWN:
			mainPage.getCurrentParameter().setParamY(
					mainPage.getCurrentParameter().getParamY() + 0.1);
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Cleanup is chosen by the current tool code, not by the tool's class. 190 removes the current
	 * stamp object, 191 reinitialises the merge parameters except the name, 197 removes the
	 * current remove object and 196 reinitialises the displace parameters. Any other code returns
	 * false and leaves the tool on the panel.
	 */
	private boolean removeTool(ToolAbstract tool) {
		if (tool == null) {
			return false;
		}
		switch (mainPage.getCurrentTool()) {
		case 190:
			mainPage.getStampParameter().removeCurrentStampObj();
			mainPage.getStampParameter().removeUduNotifyListener(
					(UiDataUiNotifyMessageListener) tool);
			toolStampList.remove(tool);
			break;
		case 191:
			mainPage.getMergeParameter()
					.reInitParamsWithoutName();
			this.toolMerge = null;
			break;
		case 197:
			mainPage.getRemoveParam().removeCurrentRRObj();
			mainPage.getRemoveParam().removeUduNotifyListener(
					(UiDataUiNotifyMessageListener) tool);
			toolRemoveList.remove(tool);
			break;
		case 196:
			mainPage.getDisplaceParam().reInitParams();
			this.toolDisplace = null;
			break;
		default:
			return false;
		}
		// Shared teardown: frees the tool's image, stops forwarding keys to it and takes it off
		// the panel.
		tool.clearImage();
		this.keyResponseList.remove(tool);
		this.remove(tool);
		this.revalidate();
		this.repaint();
		return true;
	}

	/**
	 * Returns the panel to its empty state. It removes all children and key receivers,
	 * unsubscribes stamp and remove tools from their parameters, clears the merge, cut and
	 * displace tools and zeroes the split lines. It also flushes the document image and sets the
	 * position mode and rotation back to their defaults.
	 */
	private void clearTools() {
		this.unShowImage = false;
		this.keyResponseList.clear();
		this.removeAll();
		for (ToolStamp view : toolStampList) {
			view.clearImage();
			if (mainPage.getStampParameter() != null) {
				mainPage.getStampParameter().removeUduNotifyListener(view);
			}
		}
		this.toolStampList.clear();
		if (this.toolMerge != null) {
			this.toolMerge.clearImage();
			this.toolMerge = null;
		}
		if (this.toolCut != null) {
			this.toolCut = null;
		}
		this.splitW = 0;
		this.splitH = 0;
		this.overlapW = 0;
		this.overlapH = 0;
		for (ToolRemove rr : toolRemoveList) {
			if (mainPage.getRemoveParam() != null) {
				mainPage.getRemoveParam().removeUduNotifyListener(rr);
			}
		}
		this.toolRemoveList.clear();
		if (this.toolDisplace != null) {
			this.toolDisplace.clearImage();
			this.toolDisplace = null;
		}
		if (this.docuImage != null) {
			docuImage.getImage().flush();
			System.gc();
			this.docuImage = null;
		}
		this.docuDefendPosMode = PostionMode.Title;
		this.rotateAngle = RotateAngle.Angle_0;
	}

	/**
	 * Reloads the current job's preview. A page file is scaled to the page size in points and has
	 * white made transparent, as in message 13; an imposition file is used as loaded. Unlike
	 * message 13 it also sets cacheImage and its size, so the page is painted.
	 */
	private void reloadImages() {
		if (mainPage.getJobResource() == null) {
			return;
		}
		if (mainPage.getJobResource() instanceof PageFileResource) {
			PageFileResource jobfile = (PageFileResource) mainPage
					.getJobResource();
			ImageIcon srcImage = new ImageIcon(ImageUtil.getImage(jobfile
					.getImageURL()));
			int width = srcImage.getIconWidth();
			double dWidth = UnitHelper.toPoints(SystemParam.getInstance()
					.getUnitType(), mainPage.getOrigiSize().getWidth());
			double dHeight = UnitHelper.toPoints(SystemParam.getInstance()
					.getUnitType(), mainPage.getOrigiSize().getHeight());
			float fScaleFactor=(float) (width/dWidth);
			BufferedImage bi = new BufferedImage((int) dWidth, (int) dHeight, BufferedImage.TYPE_INT_ARGB);		
			AffineTransform at = new AffineTransform();
			at.scale(1/fScaleFactor, 1/fScaleFactor);
			AffineTransformOp scaleOp = new AffineTransformOp(at, AffineTransformOp.TYPE_BILINEAR);	
			bi = scaleOp.filter((BufferedImage) srcImage.getImage(), bi);
			bi = ImageHelper.createTransparentImage(bi, Color.white); 
			image = new ImageIcon(bi);
		} else if (mainPage.getJobResource() instanceof ImposFileResource) {
			ImposFileResource ImposFile = (ImposFileResource) mainPage
					.getJobResource();
			image = new ImageIcon(ImageUtil.getImage(ImposFile.getImageURL()));
		}
		// A failed load reports -1 for width or height; a page-sized image with the centred
		// warning text then takes the preview's place.
		if (image.getIconWidth() < 0 || image.getIconHeight() < 0) {
			double cW = UnitHelper.toPoints(SystemParam.getInstance()
					.getUnitType(), mainPage.getOrigiSize().getWidth());
			double cH = UnitHelper.toPoints(SystemParam.getInstance()
					.getUnitType(), mainPage.getOrigiSize().getHeight());
			Image createdImage = this.createImage((int) cW, (int) cH);
			String msg = SystemParam.getInstance().getResourceString(
					"PdfTools.Warn.MissedPreImage");
			Graphics gr = createdImage.getGraphics();
			Font oldFont = gr.getFont();
			gr.setFont(new Font(gr.getFont().getFontName(), gr.getFont()
					.getStyle(), 30));
			FontMetrics fm = this.getFontMetrics(gr.getFont());
			int fW = fm.stringWidth(msg);
			int fH = fm.getHeight();
			int sX = (int) (cW / 2 - fW / 2);
			int sY = (int) (cH / 2 - fH / 2);
			gr.drawString(msg, sX, sY);
			gr.setFont(oldFont);
			image = new ImageIcon(createdImage);
		}
		if (image != null) {
			cacheImage = new ImageIcon(image.getImage());
			cacheImageW = (int) UnitHelper.toPoints(SystemParam.getInstance()
					.getUnitType(), mainPage.getOrigiSize().getWidth());
			cacheImageH = (int) UnitHelper.toPoints(SystemParam.getInstance()
					.getUnitType(), mainPage.getOrigiSize().getHeight());
			this.repaint();
			this.revalidate();
		}

	}

	/**
	 * Frees both preview images and resets the rubber band, so no stale rectangle is drawn after a
	 * reload.
	 */
	private void clearImages() {
		if (cacheImage != null) {
			cacheImage.getImage().flush();
			System.gc();
			cacheImage = null;
		}
		if (image != null) {
			image.getImage().flush();
			System.gc();
			image = null;
		}
		startX = Integer.MAX_VALUE;
		startY = Integer.MAX_VALUE;
		endX = -1;
		endY = -1;
	}

	/**
	 * Title writes the position 0, 0 to the parameter. Center writes the page centre minus half
	 * the preview size, for example a page width of 210 and a preview width of 50 give 80, but
	 * only when a preview image exists. Custom copies the parameter's position, in points, into
	 * docuImageX and docuImageY.
	 */
	private void setDocuImagePostion() {
		switch (this.docuDefendPosMode) {
		case Title:
			mainPage.getDocuDefendParamParam().setParamX(0);
			mainPage.getDocuDefendParamParam().setParamY(0);
			break;
		case Center:
			if (mainPage.getDocuDefendParamParam().getPreImage() != null) {
				mainPage.getDocuDefendParamParam().setParamX(
						UnitHelper.keepPoints(mainPage.getOrigiSize()
								.getWidth()
								/ 2.0
								- this.preSize.getWidth()
								/ 2));
				mainPage.getDocuDefendParamParam().setParamY(
						UnitHelper.keepPoints(mainPage.getOrigiSize()
								.getHeight()
								/ 2.0
								- this.preSize.getHeight()
								/ 2));
			}
			break;
		case Custom:
			this.docuImageX = (int) Math.round(UnitHelper.toPoints(SystemParam
					.getInstance().getUnitType(), mainPage
					.getDocuDefendParamParam().getParamX()));
			this.docuImageY = (int) Math.round(UnitHelper.toPoints(SystemParam
					.getInstance().getUnitType(), mainPage
					.getDocuDefendParamParam().getParamY()));
			break;
		}
	}

	/**
	 * Only Center mode is handled: the offset is (paper - page) / 2 on each axis, so a paper width
	 * of 297 and a page width of 210 give 43.5. Other modes leave the parameter unchanged.
	 */
	private void setDisplaceImagePostion() {
		switch (mainPage.getDisplaceParam().getPosMode()) {
		case Center:
			mainPage.getDisplaceParam().setParamX(
					UnitHelper.keepPoints(mainPage.getDisplaceParam()
							.getPaperWidth()
							/ 2.0
							- mainPage.getOrigiSize().getWidth() / 2.0));
			mainPage.getDisplaceParam().setParamY(
					UnitHelper.keepPoints(mainPage.getDisplaceParam()
							.getPaperHeight()
							/ 2.0
							- mainPage.getOrigiSize().getHeight() / 2.0));
			break;
		}
	}

	/**
	 * Rebuilds cacheImage from the unrotated preview: flushes the old cache, swaps the parameter's
	 * sizes if the orientation changes, rotates, then resizes to the zoom size in points. Starting
	 * from image each time keeps repeated rotations from compounding.
	 */
	private void zoomRotateImage(RotateAngle oldAngle) {
		if (cacheImage != null) {
			cacheImage.getImage().flush();
			System.gc();
		}
		// A swap happens only when the turn crosses between the 0/180 group and the 90/270 group;
		// for example 0 to 90 swaps, while 90 to 270 and 0 to 0 do not.
		if ((oldAngle == RotateAngle.Angle_0 || oldAngle == RotateAngle.Angle_180)
				&& (rotateAngle == RotateAngle.Angle_90 || rotateAngle == RotateAngle.Angle_270)
				|| (oldAngle == RotateAngle.Angle_90 || oldAngle == RotateAngle.Angle_270)
				&& (rotateAngle == RotateAngle.Angle_0 || rotateAngle == RotateAngle.Angle_180)) {
			mainPage.getZoomRotateParameter()
					.exChangeOriginalSize();
			mainPage.getZoomRotateParameter().exChangeZoomSize();
		}
		// The rotated image is sized by the zoom/rotate parameter, whose width and height may have
		// just been swapped.
		cacheImage = ImageHelper.rotateImage(image, rotateAngle);
		cacheImageW = (int) UnitHelper.toPoints(SystemParam.getInstance()
				.getUnitType(), mainPage.getZoomRotateParameter()
				.getZoomImgWidth());
		cacheImageH = (int) UnitHelper.toPoints(SystemParam.getInstance()
				.getUnitType(), mainPage.getZoomRotateParameter()
				.getZoomImgHeight());
		cacheImage = ImageHelper.resizeImage(cacheImage, cacheImageW,
				cacheImageH);
	}

}
