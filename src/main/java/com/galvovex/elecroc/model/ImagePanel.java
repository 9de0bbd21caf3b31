/*
 * Shows one image in a Swing component, loading it on a background worker and drawing it scaled to
 * fit inside a 5-pixel empty border, with an optional black outline around the image and a red
 * outline for a quick-view region. setImage bumps a load counter, drops the current image and
 * marks the panel as loading. Its worker waits briefly, reads the image either from a local file
 * path built from the URL or through ImageUtil, and converts it to TYPE_3BYTE_BGR. finished then
 * applies the result only if no newer setImage call has happened since. paintComponent picks
 * between an error message, a loading message and the image, which it places with
 * getImageDrawingRectangle; QuickView reaches the same rectangle through getIconDrawingRectangle.
 */
package com.galvovex.elecroc.model;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.SwingWorker;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.widget.QuickView;
import com.galvovex.elecroc.common.widget.QuickViewable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * ClassName: ImagePanel <br>
 * 
 * @description 图片面板类
 */
@SuppressWarnings("serial")
public class ImagePanel extends JComponent implements QuickViewable {
	/**
	 * Decoded image being shown; null while nothing is loaded, and paintComponent and getIcon
	 * check for that.
	 */
	private Image image = null;
	/**
	 * 等待判断是否需要打开刚选择图片的时间 毫秒
	 */
	private long LOAD_IMG_DELAY = 100;
	/**
	 * Region given as fractions of the image width and height, since paintComponent multiplies
	 * each part by the image size; null means no red outline.
	 */
	private Rectangle2D quickViewRect = null;

	/**
	 * Read from the configuration at construction and read again on each load, so a config change
	 * shows up with the next image.
	 */
	private boolean isShowImageRect = false;

	/**
	 * Creates a new instance of ImagePanel
	 */
	public ImagePanel() {
		super();
		// These 5 pixels become the insets that getImageDrawingRectangle subtracts, so the image
		// never touches the edge.
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		isShowImageRect = SystemParam.getInstance().getConfigData().isShowImageRect();

		// QuickView gets this panel as its QuickViewable; the popup menu offers the listed zoom
		// percentages.
		QuickView quickView = new QuickView(this);
		quickView.install();
		this.setComponentPopupMenu(quickView.createZoomScalePopupMenuAction(new int[] { 25, 50, 100, 150, 200, 300 }));
	}

	/**
	 * @Title: paintComponent
	 * @param0
	 * @return void
	 * @throws
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// A failure outranks the loading state, and the image is drawn only when neither flag is
		// set.
		if (imageLoadFailed) {
			String msg = SystemParam.getInstance().getResourceString("message.loadImageError");
			int msgWid = g.getFontMetrics().stringWidth(msg);
			g.setColor(Color.RED);
			g.drawString(msg, (getWidth() - msgWid) / 2, getHeight() / 2);
		} else if (imageLoading) {
			String msg = SystemParam.getInstance().getResourceString("message.loadingImage");
			int msgWid = g.getFontMetrics().stringWidth(msg);
			g.drawString(msg, (getWidth() - msgWid) / 2, getHeight() / 2);
		} else if (image != null) {
			Rectangle drawRect = getImageDrawingRectangle();
			g.drawImage(image, drawRect.x, drawRect.y, drawRect.width, drawRect.height, this);

			if (isShowImageRect) {

				int imageWidth = image.getWidth(this);
				int imageHeight = image.getHeight(this);
				// Ratio of drawn width to source width; for example, a 1000-pixel-wide image drawn
				// 250 wide gives 0.25. Since the drawing rectangle keeps the aspect ratio, the
				// same factor fits the height.
				float zoomScale = (float) drawRect.width / (float) imageWidth;
				Graphics2D g2d = (Graphics2D) g;
				g2d.setColor(Color.BLACK);
				// The centring offsets come to about zero because zoomScale was derived from
				// drawRect.width; the minus 1 makes the outline end on the last pixel instead of
				// one past it.
				g2d.draw(new Rectangle2D.Double(drawRect.x + (drawRect.width - imageWidth * zoomScale) / 2,
						drawRect.y + (drawRect.height - imageHeight * zoomScale) / 2, (imageWidth - 1) * zoomScale,
						(imageHeight - 1) * zoomScale));
			}
			if (quickViewRect != null) {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setColor(Color.RED);
				int imageWidth = image.getWidth(this);
				int imageHeight = image.getHeight(this);
				float zoomScale = (float) drawRect.width / (float) imageWidth;
				// Fractions become image pixels and then screen pixels; for example, an x of 0.5
				// on an 800-wide image drawn at 0.5 lands 200 pixels right of drawRect.x.
				g2d.draw(new Rectangle2D.Double(drawRect.x + quickViewRect.getX() * imageWidth * zoomScale,
						drawRect.y + quickViewRect.getY() * imageHeight * zoomScale,
						(quickViewRect.getWidth() * imageWidth - 1) * zoomScale,
						(quickViewRect.getHeight() * imageHeight - 1) * zoomScale));

			}

		}
	}

	/**
	 * @Title: getImageDrawingRectangle
	 * @description 获得绘制图片的矩形范围
	 * @param0
	 * @return Rectangle 矩形
	 * @throws
	 */
	public Rectangle getImageDrawingRectangle() {
		// The image must be non-null here, as paintComponent ensures before calling.
		Insets insets = this.getInsets();
		Rectangle drawRect = new Rectangle(insets.left, insets.top, this.getWidth() - insets.left - insets.right, this
				.getHeight()
				- insets.top - insets.bottom);

		if (drawRect.width < image.getWidth(this) || drawRect.height < image.getHeight(this)) {
			// For a 400x300 panel the inset area is 390x290; a 1000x500 image gives imageScale
			// 2.0, which is above panelScale 1.33. So h = 390 / 2 = 195, and y moves down by (290
			// - 195) / 2 = 47.
			float panelScale = (float) this.getWidth() / (float) this.getHeight();
			float imageScale = (float) image.getWidth(this) / (float) image.getHeight(this);
			if (panelScale > imageScale) {
				int w = (int) ((float) drawRect.height * imageScale);
				drawRect.x += (drawRect.width - w) / 2;
				drawRect.width = w;
			} else {
				int h = (int) ((float) drawRect.width / imageScale);
				drawRect.y += (drawRect.height - h) / 2;
				drawRect.height = h;
			}
		} else {
			// Smaller images are never enlarged, only centred; for example, a 100x80 image in that
			// area lands at x 150 and y 110.
			drawRect.x += (drawRect.width - image.getWidth(this)) / 2;
			drawRect.y += (drawRect.height - image.getHeight(this)) / 2;
			drawRect.width = image.getWidth(this);
			drawRect.height = image.getHeight(this);
		}

		return drawRect;
	}

	/**
	 * Each worker records this counter when it is created, and its result applies only if the
	 * counter still matches, so only the latest request takes effect.
	 */
	private int loadingImageID = 0;
	/**
	 * Both flags are read by paintComponent to choose which message to show.
	 */
	private boolean imageLoading = false;
	private boolean imageLoadFailed = false;
	/**
	 * Source of the latest request, used by getImgUrl and in the failure log line.
	 */
	protected ImageSource imgSource;

	/**
	 * @Title: setImage
	 * @description 设置图片
	 * @param0 ImageSource imgSource 图片所在源
	 * @return void
	 * @throws
	 */
	public void setImage(ImageSource imgSource) {
		this.imgSource = imgSource;

		// 每次设置图片时递增编号，过期的装载结果将被丢弃
		loadingImageID++;
		// A null source leaves both flags clear, so the panel paints empty; the worker still
		// starts but returns "Canceled" at once.
		if (imgSource == null) {
			imageLoadFailed = false;
			imageLoading = false;
		} else {
			imageLoadFailed = false;
			imageLoading = true;
		}
		// The old picture is released before loading starts, so the loading message shows instead
		// of a stale image.
		if (image != null) {
			image.flush();
			image = null;
			System.gc();
		}
		repaint();

		// 采用工作线程从文件或网络中装载图像，工作线程结束时若图像未失效并且仍是当前图像，则显示图像
		new SwingWorker() {
			private int imageID;

			{
				// This instance initialiser runs on the calling thread when the worker is created,
				// so it captures the ID of this request.
				imageID = loadingImageID;
			}

			@Override
			public Object construct() {
				if (imgSource == null) {
					return "Canceled";
				}

				try {
					// After the pause a worker whose request has already been replaced sees a
					// newer ID and skips the read.
					Thread.sleep(LOAD_IMG_DELAY);
				} catch (InterruptedException ex) {
				}

				if (imageID == loadingImageID) {
					try {
						// 设置新加载图像是否显示边框
						isShowImageRect = SystemParam.getInstance().getConfigData().isShowImageRect();

						BufferedImage img = null;
						if (SystemUtil.isLocal()) {
							// 本地模式下将图片URL转换为服务器安装目录下的文件路径
							URL url = imgSource.getImageURL();

							String http = "http://";
							//意思是找到http://后的字符串的位置
							String urlString = url.toString();

							urlString = url.toString().substring(url.toString().indexOf(http) + http.length());

							//去掉主机和端口部分，得到相对路径
							String path = urlString.substring(urlString.indexOf("/")+1);

							// These folders sit directly under the install directory:
							// Jobs/a%20b.jpg becomes installDir\Jobs\a b.jpg, and any doubled
							// backslash is then collapsed.
							if(path.toUpperCase().startsWith("INKFILES") || 
									path.toUpperCase().startsWith("JOBS") || 
									path.toUpperCase().startsWith("JOBSALIAS") || 
									path.toUpperCase().startsWith("UPLOAD") || 
									path.toUpperCase().startsWith("WRNTFILES")){
								path = new StringBuilder().append(SystemUtil.serverInstallDir()).append("\\").append(URLDecoder.decode(path, "UTF-8").replace("/", "\\")).toString();
								path = path.replace("\\\\", "\\");
							}else if(path.toUpperCase().startsWith("GANGING") || 
									path.toUpperCase().startsWith("IMAGES") || 
									path.toUpperCase().startsWith("JT") || 
									path.toUpperCase().startsWith("JTP") || 
									path.toUpperCase().startsWith("MARKS") ||
									path.toUpperCase().startsWith("MARKTEMP")|| 
									path.toUpperCase().startsWith("MENU") ||  
									path.toUpperCase().startsWith("RESOURCES") || 
									path.toUpperCase().startsWith("SCANDATA") || 
									path.toUpperCase().startsWith("SYSDATA") || 
									path.toUpperCase().startsWith("TIFFPREVIEW") || 
									path.toUpperCase().startsWith("TIFFTEMP") || 
									path.toUpperCase().startsWith("UPDATE") || 
									path.toUpperCase().startsWith("XMLPARAM")){
								// These folders sit under a SERVER subfolder of the install
								// directory instead.
								path = new StringBuilder().append(SystemUtil.serverInstallDir()).append("\\SERVER\\").append(URLDecoder.decode(path, "UTF-8").replace("/", "\\")).toString();
								path = path.replace("\\\\", "\\");
							}else{
								// For any other path, the install directory without the part up to
								// its first backslash serves as a prefix; for example, with
								// D:\App, a path App\x.png becomes D:\App\x.png.
								String serverDir = SystemUtil.serverInstallDir().substring(SystemUtil.serverInstallDir().indexOf("\\")+1);
								//路径中含有中文需要url転码
								path = URLDecoder.decode(path, "UTF-8").replace("/", "\\");
								if (path.startsWith(serverDir)) {
									path = path.replace(serverDir, SystemUtil.serverInstallDir());
								}
							}

							// ImageIO.read returns null when no reader handles the file, and that
							// null travels on as the result, leaving the panel blank.
							File imageFile = new File(path);
							img = ImageIO.read(imageFile);
						} else {
							img = ImageUtil.getImage(imgSource.getImageURL());
						}

						// Other image types are redrawn into a TYPE_3BYTE_BGR copy, so the panel
						// always keeps that pixel layout.
						if (img != null && img.getType() != BufferedImage.TYPE_3BYTE_BGR) {
							BufferedImage tempImg = new BufferedImage(img.getWidth(), img.getHeight(),
									BufferedImage.TYPE_3BYTE_BGR);
							Graphics2D g2d = tempImg.createGraphics();
							img.flush();
							g2d.drawImage(img, 0, 0, null);
							g2d.dispose();
							img = tempImg;
						}
						// The worker returns either an image or one of the status strings
						// "Canceled", "Error" or "OutOfMemory", which finished tells apart.
						return img;
					} catch (OutOfMemoryError ex) {
						// Running out of memory is reported as an ordinary load failure instead of
						// escaping the worker.
						return "OutOfMemory";
					} catch (Exception ex) {
						return "Error";
					}
				} else {
					return "Canceled";
				}
			}

			@Override
			public void finished() {
				Object value = get();

				// Every branch also checks the ID, so a superseded request changes neither the
				// flags nor the image of the newer one.
				if ("Canceled".equals(value) && imageID == loadingImageID) {
					imageLoadFailed = false;
					imageLoading = false;
					repaint();
				} else if (("Error".equals(value) || "OutOfMemory".equals(value)) && imageID == loadingImageID) {
					imageLoadFailed = true;
					imageLoading = false;
					try {
						// Any exception while building the log text is swallowed, so the repaint
						// that shows the failure message still happens.
						System.err.println(new StringBuilder(String.valueOf(DateUtil.parseDateString(new Date()))).append(
								" ImagePanel.setImage() -> ").append(value).append(".\r").append(imgSource.getImageURL())
								.toString());
					} catch (Exception x) {
					}
					repaint();
				} else if (imageID == loadingImageID) {
					imageLoading = false;
					// Any other value is the decoded image, or null when nothing could be read.
					image = (Image) value;
					repaint();
				}
			}
		}.start();
	}

	/**
	 * @Title: clearImage
	 * @description 清空图片
	 * @param0
	 * @return void
	 * @throws
	 */
	public void clearImage() {
		// Unlike setImage, this neither repaints nor touches the flags or the counter, so a
		// running worker can still install its image afterwards.
		if (image != null) {
			image.flush();
			image = null;
		}
	}

	@Override
	public Component getComponent() {
		return this;
	}

	/**
	 * @Title: getImgUrl
	 * @description 获取图片链接
	 * @param0
	 * @return URL 链接地址
	 * @throws
	 */
	public URL getImgUrl() {
		if (imgSource != null) {
			return imgSource.getImageURL();
		}
		return null;
	}

	@Override
	public Icon getIcon() {
		// Each call wraps the current image in a new icon.
		return (image == null) ? null : new ImageIcon(image);
	}

	@Override
	public Rectangle getIconDrawingRectangle() {
		return getImageDrawingRectangle();
	}

	@Override
	public Rectangle getQuickViewPopupRect(Rectangle screenRect, Rectangle imgScreenRect) {
		// 弹出框位于屏幕左侧，宽度至少为500
		int wid = Math.max(500, imgScreenRect.x - screenRect.x - 40);
		// The popup keeps a 20-pixel margin from the screen edge; its width is the gap left of the
		// image minus 40, but at least 500. An image at x 1200 on a screen starting at 0 gives
		// 1160.
		Rectangle popupRect = new Rectangle(screenRect.x + 20, screenRect.y + 20, wid, screenRect.height - 40);
		return popupRect;
	}

	/**
	 * @Title: setQuickViewRect
	 * @description 设置放大镜作用下的缩放尺寸
	 * @param0 Rectangle2D
	 * @return void
	 * @throws
	 */
	public void setQuickViewRect(Rectangle2D quickViewRect) {
		// Passing null removes the red outline.
		this.quickViewRect = quickViewRect;
		repaint();
	}

	public String getTitle() {
		return null;
	}
}
