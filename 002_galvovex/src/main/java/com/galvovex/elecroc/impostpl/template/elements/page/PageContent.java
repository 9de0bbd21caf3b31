/*
 * Models a page's content placed inside a Page element and draws it on either side of the sheet.
 * The element's own width and height always follow the parent page. The nested view sizes itself
 * from the attached PageSource's transformed page size when there is one, and from the parent
 * otherwise. State moves between copies and XML through copyTo, loadFromElement and saveToElement,
 * and the loadFailed flag links these to painting: a page source that fails to load disables the
 * element, setPageSource enables it again, and a disabled element paints an error icon. Painting
 * either records a PDF page operation for XML output or draws a placeholder, preview image or
 * empty box, plus page number and part labels.
 */
package com.galvovex.elecroc.impostpl.template.elements.page;

import com.galvovex.common.R;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.generator.PDFPageOperation;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGraphics2D;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadResourceException;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.model.Part;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * <p>
 * 页内容元素
 * </p>
 */
public class PageContent extends SheetElement {

	/**
	 * 该元素的标签名
	 * */
	public static final String TAG_NAME = "PageContent";

	/**
	 * 页码字体
	 */
	private static final Font PAGE_NO_FONT;
	/**
	 * 签名字体
	 */
	private static final Font PART_FONT;

	static {
		// Both fonts derive from one 48-point Dialog font through the same attribute map;
		// PART_FONT is derived after the underline entry is overwritten, so it differs from
		// PAGE_NO_FONT only in that entry.
		Font font = new Font("Dialog", Font.PLAIN, 48);
		Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
		// 下换线
		attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		PAGE_NO_FONT = font.deriveFont(attributes);
		// 无下换线
		attributes.put(TextAttribute.UNDERLINE, -1);
		PART_FONT = font.deriveFont(attributes);
	}

	/**
	 * 预览图-占位
	 */
	private static final Image PLACE_HOLDER_IMG = ImageUtil.getPlaceHolderImg();

	/**
	 * 预览图-错误
	 */
	private static final Image ERROR_HOLDER_IMG = ResourceLoader
			.getImage("/images/common/warning_red16.png");

	/**
	 * 页源
	 * */
	private PageSource pageSource = null;

	/**
	 * 页码
	 */
	private int pageNo;

	/**
	 * 标识
	 */
	private Part part = (Part) new CopyHelper(true).copy(Part.DEFAULT_PART);

	/**
	 * 是否加载失败
	 */
	private boolean loadFailed = false;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		// Superclass state is copied first; the page source and part go through helper.copy rather
		// than plain assignment, while the page number and load flag are copied as primitive
		// values.
		super.copyTo(obj, helper);
		PageContent copied = (PageContent) obj;
		copied.pageSource = (PageSource) helper.copy(this.pageSource);
		copied.part = (Part) helper.copy(this.part);
		copied.pageNo = this.pageNo;
		copied.loadFailed = this.loadFailed;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		Element pageSourceEle = XMLUtil.getSingleElementByTagName(element,
				"PageSource");

		// PageNo falls back to 1 when the attribute is absent.
		this.pageNo = XMLUtil.parseIntValue(element,
				"PageNo", 1);

		// EnableObj is stored inverted in loadFailed, so an absent attribute means the element is
		// enabled.
		this.loadFailed = !XMLUtil.parseBooleanValue(element,
				"EnableObj", true);

		// 读取标识信息
		this.part = helper.loadFromChildElement(element,
				"Part", Part.class);
		// This uses the same default as the field initializer, so an element loaded without a Part
		// child starts from Part.DEFAULT_PART just like a newly built one.
		if(this.part == null) {
			// 无标识数据时使用默认标识
			this.part = (Part) new CopyHelper(true).copy(Part.DEFAULT_PART);
		}

		// Only the first child element of PageSource is read; an absent or empty PageSource leaves
		// pageSource unchanged. This step runs after EnableObj was read, so a load failure here
		// overrides an EnableObj of true.
		if (pageSourceEle != null) {
			Element ele = XMLUtil.getFirstChildElement(pageSourceEle);
			if (ele != null) {
				try {
					this.pageSource = (PageSource) helper.loadFromElement(ele);
				}
				// 资源加载失败，标记此元素为加载失败
				catch (LoadResourceException e) {
					// The failure then persists: saveToElement writes EnableObj as false, so a
					// reload stays disabled until setPageSource is called.
					this.setEnableObj(false);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		XMLUtil.setAttribute(element, "PageNo", this.pageNo);
		// 是否启用OBJ
		XMLUtil.setAttribute(element, "EnableObj",
				this.isEnableObj());

		// 保存标识信息
		Element partElement = helper.createElement(this.part,
				"Part");
		// The Part child is written every time, so a saved element reloads its own part instead of
		// falling back to the default.
		element.appendChild(partElement);

		// The PageSource element is written only when the helper asks for page content; with a
		// null pageSource an empty PageSource element is still created, and loadFromElement skips
		// it.
		if (helper.isSavePageContent()) {
			Element pageSrcEle = XMLUtil.createChildElement(element,
					"PageSource");
			if (this.pageSource != null) {
				pageSrcEle.appendChild(helper.createElement(this.pageSource));
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTypeDisplayName() {
		return R.GANGING_PAGECONTENT;
	}

	/**
	 * @return the pageSource
	 */
	public PageSource getPageSource() {
		return pageSource;
	}

	/**
	 * @param pageSource
	 *            the pageSource to set
	 */
	public void setPageSource(PageSource pageSource) {
		this.pageSource = pageSource;
		// Any assignment, null included, clears the load-failed state, so the element stops
		// painting the error icon.
		this.setEnableObj(true);
	}

	/**
	 * 获取页码
	 * 
	 * @return 页码
	 */
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * 设置页码
	 * 
	 * @param pageNo
	 *            页码
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ElementView createElementView(Side side) {
		return new PageContentView(side);
	}

	/**
	 * 返回该元素的本地高度(即该元素的父元素的本地高度)
	 * <p>
	 * 由于PageContent的高度始终与父元素高度一致，所以不维护该元素本身的高度。
	 * 
	 * @return 元素的本地高度
	 */
	@Override
	public float getLocalHeight() {
		// 返回父元素的本地高度
		return parent == null ? 0 : parent.getLocalHeight();
	}

	/**
	 * 返回该元素的本地宽度(既该元素的父元素的本地宽度)
	 * <p>
	 * 由于PageContent的宽度始终与父元素宽度一致，所以不维护该元素本身的宽度。
	 * 
	 * @return 元素的本地宽度
	 */
	@Override
	public float getLocalWidth() {
		// 返回父元素的本地宽度
		return parent == null ? 0 : parent.getLocalWidth();
	}

	/**
	 * 创建页内容的Snapshot
	 * 
	 * @return 页内容的Snapshot
	 */
	@Override
	public Snapshot createSnapshot() {
		// Wraps the superclass snapshot in a PageContentSnapshot built from this element.
		return new PageContentSnapshot(this, super.createSnapshot());
	}

	/**
	 * 页内容元素的View
	 * <p>
	 * 
	 */
	private class PageContentView extends ElementView {
		/**
		 * 页内容元素的View构造方法
		 * 
		 * @param side
		 *            面
		 */
		public PageContentView(Side side) {
			super(PageContent.this, side);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public AffineTransform getLocalTransform() {
			// Builds the placement by stacking transforms on one matrix: parent origin to the
			// rotated parent anchor, back by the rotated element anchor, the rotation's rectangle
			// transform, then offsets and an optional back-side mirror. Example with y up: parent
			// 200x300 and element 100x150, both rotated anchors TOP_RIGHT, translate by (200,300)
			// then (-100,-150), putting the element corner at (100,150) before rotation.
			SheetElement element = getSheetElement();
			SheetElement parentElement = element.getParent();
			// 如果父元素不存在，直接返回单位变换矩阵
			if (parentElement == null) {
				return new AffineTransform();
			}
			ElementView parentView = getParentView();
			// 实际的父元素的本地宽度
			float parentLocalWidth = parentView.getViewLocalWidth();
			// 实际的父元素的本地高度
			float parentLocalHeight = parentView.getViewLocalHeight();
			// These sizes come from this view, so with a page source attached they are the
			// source's transformed page size rather than the parent's.
			float elementLocalWidth = getViewLocalWidth();
			float elementLocalHeight = getViewLocalHeight();
			ReferencePoint parentAnchorPoint = getViewParentAnchorPoint();
			ReferencePoint elementAnchorPoint = getViewElementAnchorPoint();
			Rotation localRotation = getViewLocalRotation();
			// Both anchors are rotated by the local rotation before the switches below pick
			// translations, so the cases test rotated corners.
			ReferencePoint rotatedParentAnchorPoint = parentAnchorPoint
					.rotate(localRotation, false);
			ReferencePoint rotatedElementAnchorPoint = elementAnchorPoint
					.rotate(localRotation, false);
			// 组合变换矩阵
			// 下面的所有矩阵变换，均是以父元素和自己都在未变换时的坐标系为基础的
			AffineTransform at = new AffineTransform();
			// 首先从父元素中的原点平移到父元素锚点(第一层锚点)
			// 记：y轴正方向向上，x轴正方向向右
			switch (rotatedParentAnchorPoint) {
			// 父元素锚点在上方,元素从父元素原点向下平移父元素的高度
			case TOP_LEFT:
			case TOP_CENTER:
			case TOP_RIGHT:
				at.translate(0, parentLocalHeight);
				break;
			// 父元素锚点在水平中线位置,元素从父元素原点向下平移父元素高度的一半
			case CENTER_LEFT:
			case CENTER:
			case CENTER_RIGHT:
				at.translate(0, parentLocalHeight / 2.0f);
				break;
			// 父元素锚点在下方,不动
			default:
			}
			// Horizontal and vertical moves are chosen independently; anchors not named in a case,
			// such as the bottom row or left column, leave that axis unmoved.
			switch (rotatedParentAnchorPoint) {
			// 父元素锚点在x轴正向对称线上,该元素应从父元素原点向右平移父元素宽度的一半
			case TOP_CENTER:
			case CENTER:
			case BOTTOM_CENTER:
				at.translate(parentLocalWidth / 2.0f, 0);
				break;
			// 父元素锚点在x轴正向右侧,该元素应从父元素原点向右平移父元素的宽度
			case TOP_RIGHT:
			case CENTER_RIGHT:
			case BOTTOM_RIGHT:
				at.translate(parentLocalWidth, 0);
				break;
			// 父元素锚点在x轴正向左侧,元素不动,保持在父元素原点上
			default:
			}
			// 此时该元素位于父元素中的位置即为父元素与该元素锚点重合,
			// 则该元素只需根据自身坐标原点与自己的锚点的关系，将自己的锚点移到与自己的坐标原点重合的地方
			switch (rotatedElementAnchorPoint) {
			// 父元素锚点在上方，元素锚点同样也应该在上方，所以该元素需要向下平移自己高度的距离
			case TOP_LEFT:
			case TOP_CENTER:
			case TOP_RIGHT:
				at.translate(0, -elementLocalHeight);
				break;
			// 父元素锚点在水平中间位置，元素锚点同样也应该在水平中间位置，所以该元素需要向下移动自己高度一半的距离
			case CENTER_LEFT:
			case CENTER:
			case CENTER_RIGHT:
				at.translate(0, -elementLocalHeight / 2.0f);
				break;
			// 父元素锚点在下方,元素锚点同样也应该在下方,所以该元素不动即可
			default:
			}
			switch (rotatedElementAnchorPoint) {
			// 父元素锚点在x轴正向对称线上,该元素锚点在x轴正向对称线上,则该元素需向左移动自己宽度一半的距离
			case TOP_CENTER:
			case CENTER:
			case BOTTOM_CENTER:
				at.translate(-elementLocalWidth / 2.0f, 0);
				break;
			// 该元素锚点在右侧,则该元素向左移动自己宽度的距离
			case TOP_RIGHT:
			case CENTER_RIGHT:
			case BOTTOM_RIGHT:
				at.translate(-elementLocalWidth, 0);
				break;
			// 元素锚点在左侧,所以该元素原地不动即可
			default:
			}
			// 经过vp,pp,ep,lr的变换后,以该元素的左下角为原点的坐标与以父元素的长方形左下角为原点的坐标重合
			// 该坐标以lr的旋转为基础
			AffineTransform rat = localRotation.getRectangleTransform(
					rotatedElementAnchorPoint, elementLocalWidth,
					elementLocalHeight);
			// Concatenated after the anchor translations, so the rotation's rectangle transform
			// acts in the frame whose origin was placed above.
			at.concatenate(rat);// 再经由lr变换到该元素的坐标原点基础上，结束
			// 至此已将元素根据自身的ep和自身锚点所在的顶点位置与父元素的pp相重合了
			// --------------------------------------------------------------
			// 下面将要对该元素进行正式的平移了：第一次基础位移——自身的父元素的锚点和自己的xoff和yoff位移
			// 往哪个方向移动应以自己的ep为基准，以正面为基准——当ep在右侧时，xoff需要取反；当ep在上方，yoff需要取反；
			// 往哪个方向移动应以自己的ep为基准，以背面为基准——当ep在左侧时，xoff需要取反；当ep在上方，yoff需要取反
			float xOffset = sheetElement.getXOffset();
			float yOffset = sheetElement.getYOffset();
			// Offset signs use the unrotated element anchor and the view's side: x flips for a
			// right-column anchor, and on the back also for a center-column anchor, while y flips
			// for a top-row anchor. Example: TOP_CENTER on the back with offsets (5, 3) translates
			// by (-5, -3).
			if (elementAnchorPoint.isRightColumn()
					|| (side == Side.BACK && !elementAnchorPoint
							.isLeftColumn())) {
				xOffset = -xOffset;
			}
			if (elementAnchorPoint.isTopRow()) {
				yOffset = -yOffset;
			}
			// Applied after the rotation was concatenated, so the offsets run along the rotated
			// element axes.
			at.translate(xOffset, yOffset);

			// 背面水平镜像
			if (side == Side.BACK && element.isMirrorOnBackSide()) {
				// Scaling by -1 then translating by -width maps local x to width - x, so the
				// element flips within its own width: with width 100, x 0 goes to 100 and x 100 to
				// 0.
				at.scale(-1, 1);
				at.translate(-elementLocalWidth, 0);
			}
			return at;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public float getViewLocalWidth() {
			PageSource pageSource = PageContent.this.getPageSource();
			// 如果pageSouce为null，则返回父元素(即拼大版元素)的View的viewLocalWidth
			if (pageSource == null) {
				ElementView parentView = getParentView();
				// Falls back to the parent page element's model width, not the parent view's
				// width.
				return parentView.getSheetElement().getLocalWidth();
			}
			// 如果不为null，则返回页源的pageWidth
			else {
				// With a source, the view takes the source's transformed width, which can differ
				// from the Page's width.
				return pageSource.getTransformedPageWidth();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public float getViewLocalHeight() {
			PageSource pageSource = PageContent.this.getPageSource();
			// 如果pageSouce为null，则返回父元素(即拼大版元素)的View的viewLocalheight
			if (pageSource == null) {
				ElementView parentView = getParentView();
				return parentView.getSheetElement().getLocalHeight();
			}
			// 如果不为null，则返回页源的pageHeight
			else {
				return pageSource.getTransformedPageHeight();
			}
		}

		/**
		 * 获取预览图片的显示用的坐标变换矩阵
		 * <p>
		 * 本变换矩阵包含页源的缩放比例与ClipRect的平移信息
		 * 
		 * @return 页源的显示用的坐标变换矩阵
		 */
		public AffineTransform getPreviewImagePaintTransform() {
			AffineTransform trans = new AffineTransform();
			PageSource pageSource = PageContent.this.getPageSource();
			// Without a source the identity matrix is returned.
			if (pageSource == null) {
				return trans;
			}
			// 组合进ClipRect情况
			float horScale = pageSource.getHorScale();
			float verScale = pageSource.getVerScale();
			Rectangle2D clip = pageSource.getClipRect();
			// Scale is applied before the translation, so the clip origin is subtracted in source
			// units and then scaled: with horScale 0.5 and clip x 20, source x 20 lands at 0 and
			// source x 120 at 50.
			trans.scale(horScale, verScale);
			trans.translate(-clip.getX(), -clip.getY());
			return trans;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void paint(Graphics2D g2d, float zoomScale, boolean isSelected,
				boolean isPrimary, RenderingSetting renderingSetting) {

			// 保存原始坐标变换矩阵&原始裁剪区域&原始笔画
			Shape oldClip = g2d.getClip();
			// Clip, transform and stroke are saved because the steps below change all three; each
			// is restored at the end.
			AffineTransform oldTrans = g2d.getTransform();
			Stroke oldStroke = g2d.getStroke();

			// 转换至页面裁切盒，裁剪掉出血区域
			Page.PageView pageView = (Page.PageView) getParentView();
			// Requires the parent view to be a Page.PageView; its bleed bounds are moved into the
			// current frame before this element's own transform is applied, so the clip follows
			// the page, not the content.
			AffineTransform transform = pageView.getTransform();
			Rectangle2D clipBox = pageView.getLocalBleedBounds();
			clipBox = Util.transformRectangle(transform, clipBox);
			g2d.clip(clipBox);

			// 坐标转换矩阵至本容器
			g2d.transform(getTransform());

			// 画底板
			if (getSheetElement().isWhiteSubstrate()
					&& (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML))) {
				// The white substrate is skipped for XML output, where paintLocal only records a
				// PDF operation.
				paintWhiteSubstrateLocal(g2d, renderingSetting);
			}

			// 绘制本身容器内容
			paintLocal(g2d, zoomScale, isSelected, isPrimary, renderingSetting);

			// 用原始坐标变换矩阵，绘制PageNo和part
			if (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
				// Labels start again from the saved transform because paintLocalOtherOnPageBounds
				// applies its own parent and local transform; the bleed clip stays in force.
				g2d.setTransform(oldTrans);
				paintLocalOtherOnPageBounds(g2d, renderingSetting);
			}

			// 还原原始笔画&原始坐标变换矩阵&原始裁剪区域
			g2d.setStroke(oldStroke);
			g2d.setTransform(oldTrans);
			g2d.setClip(oldClip);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void paintSelectionMaskLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {
			// 页内容不绘制选中遮罩
		}

		/**
		 * 绘制本身容器内容
		 */
		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {

			// For XML output the Graphics2D must be a PlateLayoutGraphics2D; nothing is drawn and
			// only an operation is recorded.
			if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
				this.outputToXML(g2d);
				return;
			}

			PageSource pageSource = PageContent.this.getPageSource();
			// 获得页面内容的Local的宽度和高度
			Rectangle2D contentLocalRect = new Rectangle2D.Float(0, 0,
					getViewLocalWidth(), getViewLocalHeight());

			// This check comes before the null-source branch, so a disabled element shows the
			// error icon whether or not a source exists.
			if (!PageContent.this.isEnableObj()) {// 状态不可用,错误图标
				paintLocalContentHolder(g2d, contentLocalRect, zoomScale, true);
				return;
			}
			// 如果pageSource不存在，绘制内容为空，灰色区域
			if (pageSource == null) {
				paintLocalNoContent(g2d, isSelected, renderingSetting);
			}
			// 如果pageSource存在，绘制内容为pageSource的PreviewImage
			else {
				paintLocalContent(g2d, contentLocalRect, zoomScale, isSelected,
						renderingSetting);
			}
		}

		private void outputToXML(Graphics2D g2d) {
			// 转换至页面裁切盒，裁剪掉出血区域
			Page.PageView pageView = (Page.PageView) getParentView();
			Rectangle2D clipBox = pageView.getLocalBleedBounds();
			AffineTransform transform = pageView.getTransform();
			// 转换到页面裁出盒
			clipBox = Util.transformRectangle(transform, clipBox);
			// 添加PDF页面输出操作
			PlateLayoutGraphics2D layout = (PlateLayoutGraphics2D) g2d;
			// The bleed box is computed the same way as in paint and passed with the current page
			// source to the PDF page operation.
			layout.addGraphicsOperation(new PDFPageOperation(
					PageContent.this.getPageSource(), null, clipBox));
		}

		/**
		 * 绘制本身容器内容(错误图标/占位图标)
		 * 
		 * @param g2d
		 *            g2d
		 * @param contentLocalRect
		 *            该View的本地矩形(即自身可绘制矩形)
		 * @param zoomScale
		 *            缩放率
		 * @param errorHolderIcon
		 *            是否绘制错误图标
		 */
		protected void paintLocalContentHolder(Graphics2D g2d,
				Rectangle2D contentLocalRect, float zoomScale,
				boolean errorHolderIcon) {
			float wid = (float) contentLocalRect.getWidth();
			float hei = (float) contentLocalRect.getHeight();
			// The icon is centered in the content rect and drawn at scale 1 / zoomScale, e.g. 0.25
			// at zoom 4.
			Util.drawImageCentered(
					g2d,
					wid / 2.0f,
					hei / 2.0f,
					errorHolderIcon ? ERROR_HOLDER_IMG : PLACE_HOLDER_IMG,
					1 / zoomScale);
		}

		/**
		 * 绘制本身容器内容(页面内容)
		 * 
		 * @param g2d
		 *            g2d
		 * @param contentLocalRect
		 *            该View的本地矩形(即自身可绘制矩形)
		 * @param zoomScale
		 *            缩放率
		 * @param isSelected
		 *            是否是选中状态
		 * @param renderingSetting
		 *            renderingSetting
		 */
		protected void paintLocalContent(Graphics2D g2d,
				Rectangle2D contentLocalRect, float zoomScale,
				boolean isSelected, RenderingSetting renderingSetting) {

			// In placeholder mode the whole content rect is filled with the configured color and
			// no image is fetched.
			boolean isPaintPrev = renderingSetting.getBoolean(
					RSKey.PAINT_PAGE_PREV_IMAGE);
			// 非预览图片,绘制占位区域
			if (!isPaintPrev) {
				// 以占位色填充
				Color color = renderingSetting.getColor(RSKey.PAGE_PLACE_HOLDER_COLOR);
				g2d.setPaint(color);
				g2d.fill(contentLocalRect);
			}
			// 绘制预览图片
			else {
				ImageSource prevImageSrc = PageContent.this.pageSource.getPreviewImageSource();
				PreviewImageManager previewImageManager = PreviewImageManager
						.getSharedInstance();
				Component comp = (Component) renderingSetting
						.get(RSKey.COMPONENT);
				float expectScale = renderingSetting
						.getFloat(RSKey.PAGE_PREV_IMAGE_ZOOMSCALE);
				// The shared manager is queried with the component and expected scale taken from
				// the rendering settings; getImage can return null, which the next check handles.
				Image prevImage = previewImageManager.getPreviewImage(comp,
						prevImageSrc, expectScale, 1000).getImage();
				// prevImage==null:图片获取不到,不存在,或正处于获取图片中
				// 状态不可用,也不绘制图片
				if (prevImage == null || !PageContent.this.isEnableObj()) {
					paintLocalContentHolder(g2d, contentLocalRect, zoomScale,
							false);
					return;
				}

				// 预览图片相对页面高度的缩放比例
				float pageHeight = PageContent.this.pageSource.getPageHeight();
				float prevImgHeight = prevImage.getHeight(null);
				// This factor maps image pixels to the untransformed page height, e.g. page height
				// 792 with a 396-pixel-high image gives 2.
				float imageScale = pageHeight / prevImgHeight;

				// 获取页源预览图片的显示变换矩阵
				AffineTransform imgTrans = getPreviewImagePaintTransform();
				Shape oldClip = g2d.getClip();
				// Clipping to the content rect keeps the scaled, clip-shifted image inside this
				// element; the previous clip is restored right after drawing.
				g2d.clip(contentLocalRect);
				// 绘制图片
				Util.drawImage(g2d, 0, 0, prevImage, imageScale, imgTrans);
				g2d.setClip(oldClip);
			}
		}

		/**
		 * 绘制本身容器内容(非OBJ,无页面内容)
		 * 
		 * @param g2d
		 *            g2d
		 * @param isSelected
		 *            是否是选中状态
		 * @param renderingSetting
		 *            renderingSetting
		 */
		protected void paintLocalNoContent(Graphics2D g2d, boolean isSelected,
				RenderingSetting renderingSetting) {
			// 该元素的Local宽度和高度
			Rectangle2D.Float localBounds = (Rectangle2D.Float) PageContent.this.getLocalBounds();
			// Requires getLocalBounds to return a Rectangle2D.Float, since the cast and the width
			// and height fields depend on it.
			float width = localBounds.width;
			float height = localBounds.height;

			// 选中时设置合适的背景色
			if (isSelected) {
				Color color = renderingSetting
						.getColor(RSKey.SELECTION_PAGECONTENT_COLOR);
				g2d.setColor(color);
				g2d.fill(localBounds);
			}

			// 设置边缘线条色
			Color color = renderingSetting.getColor(RSKey.PAGECONTENT_BOX_COLOR);
			g2d.setColor(color);
			g2d.draw(localBounds);

			g2d.setPaint(Color.GRAY);
			// 取宽和高较短的边
			double s = Math.min(width, height);

			// The gray bar is sized from the shorter side s: x = 0.2s, y = height - 0.3s, width =
			// width - 0.4s, height = 0.1s. Example 200x300: s = 200, giving (40, 240, 120, 20).
			g2d.fill(new Rectangle2D.Double(s * 0.2, height - s * 0.3,
					width - s * 0.4, s * 0.1));

			// With no source, labels are drawn here in local bounds; paintLocalOtherOnPageBounds
			// returns early for a null source, so one paint never draws labels by both paths.
			paintLocalOther(g2d, localBounds, renderingSetting);
		}

		/**
		 * Draws labels only when a source exists and preview images are off, placing them in the
		 * page's frame rather than at the source's size.
		 */
		private synchronized void paintLocalOtherOnPageBounds(Graphics2D g2d,
				RenderingSetting renderingSetting) {
			boolean paintPageNO = renderingSetting
					.getBoolean(RSKey.PAINT_PAGE_NO);
			boolean paintPart = renderingSetting.getBoolean(RSKey.PAINT_PART);
			PageSource source = PageContent.this.getPageSource();

			if ((paintPageNO || paintPart) && source != null
					&& !renderingSetting.getBoolean(RSKey.PAINT_PAGE_PREV_IMAGE)) {

				// 该元素Local宽度和高度
				Rectangle2D.Float localBounds = (Rectangle2D.Float) PageContent.this.getLocalBounds();

				// 获取父元素的Transform(即相对于页面的Transform)
				AffineTransform transform = getParentTransform();
				// 暂时置空pageSource，使LocalTransform按父元素(即页)的尺寸计算
				PageContent.this.pageSource = null;

				// pageSource is cleared around getLocalTransform so the view sizes fall back to
				// the page size; the next line puts it back before anything else reads it.
				transform.concatenate(getLocalTransform());
				PageContent.this.pageSource = source;
				g2d.transform(transform);
				// Each flag is checked again so only the labels that were requested get drawn.
				if (renderingSetting.getBoolean(RSKey.PAINT_PAGE_NO))
					paintPageNo(g2d, localBounds);

				if (renderingSetting.getBoolean(RSKey.PAINT_PART))
					paintPagePart(g2d, localBounds);
			}

		}

		private void paintLocalOther(Graphics2D g2d, Rectangle2D localBounds,
				RenderingSetting renderingSetting) {

			if (renderingSetting.getBoolean(RSKey.PAINT_PAGE_NO))
				paintPageNo(g2d, localBounds);

			if (renderingSetting.getBoolean(RSKey.PAINT_PART))
				paintPagePart(g2d, localBounds);

		}

		private void paintPageNo(Graphics2D g2d,
				Rectangle2D localBounds) {

			// The parent must be a Page; the label shows the number of the page's front or back
			// content, chosen by this view's side.
			Page page = (Page) PageContent.this.getParent();
			double x = localBounds.getX();
			double y = localBounds.getY();
			double width = localBounds.getWidth();
			double height = localBounds.getHeight();

			double s = Math.min(width, height);

			String frontPageNo = String.valueOf(page.getFrontPageContent()
					.getPageNo());
			String backPageNo = String.valueOf(page.getBackPageContent()
					.getPageNo());

			String str = side == Side.FRONT ? frontPageNo : backPageNo;

			if (str != null && !"".equals(str)) {
				g2d.setColor(Color.BLACK);
				g2d.setFont(PAGE_NO_FONT);
				// The text box is half the width, centered horizontally, with height (height -
				// 0.3s) / 2 and set that far above y. Example 200x300: s = 200 and the box is (50,
				// 120, 100, 120).
				double textBoxWidth = width / 2.0;
				double textBoxHeight = (height - s * 0.3) / 2.0;
				Rectangle2D rect = new Rectangle2D.Double(
						x + textBoxWidth / 2.0, y + textBoxHeight,
						textBoxWidth, textBoxHeight);
				Util.drawStringCenterInRect(g2d, str, rect);
			}
		}

		private void paintPagePart(Graphics2D g2d,
				Rectangle2D localBounds) {

			Page page = (Page) PageContent.this.getParent();
			double x = localBounds.getX();
			double y = localBounds.getY();
			double width = localBounds.getWidth();
			double height = localBounds.getHeight();

			double s = Math.min(width, height);

			String frontPartStr = "";
			String backPartStr = "";
			Part frontPart = page.getFrontPageContent().getPart();
			Part backPart = page.getBackPageContent().getPart();

			if (frontPart != null) {
				// A null part leaves an empty string that the check below skips; otherwise the
				// label is the part prefix, a space and the part's name.
				frontPartStr = R.GANGING_TPL_PART + " " + frontPart.getName();
			}
			if (backPart != null) {
				backPartStr = R.GANGING_TPL_PART + " " + backPart.getName();
			}

			String str = side == Side.FRONT ? frontPartStr
					: backPartStr;

			if (str != null && !"".equals(str)) {
				g2d.setColor(Color.BLACK);
				g2d.setFont(PART_FONT);
				double textBoxWidth = width / 2.0;
				double textBoxHeight = (height - s * 0.3) / 2.0;
				// The box has the same size as the page-number box but starts only an eighth of
				// its height above y; for 200x300 that is (50, 15, 100, 120), against y 120 for
				// the page number.
				Rectangle2D rect = new Rectangle2D.Double(
						x + textBoxWidth / 2.0, y + textBoxHeight / 8.0,
						textBoxWidth, textBoxHeight);
				Util.drawStringCenterInRect(g2d, str, rect);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected List<Handle> createHandles() {
			// Returns an immutable empty list: this view has no handles, and callers cannot add to
			// the result.
			return Collections.emptyList();
		}

	}

	/**
	 * 元素是否可用(未加载失败)
	 * 
	 * @return 是否启用
	 */
	public boolean isEnableObj() {
		// The element counts as disabled when loadFailed is true, which a failed PageSource load
		// or EnableObj false sets and setPageSource clears.
		return !loadFailed;
	}

	/**
	 * 设置元素是否可用
	 * 
	 * @param b
	 *            是否启用
	 */
	public void setEnableObj(boolean b) {
		loadFailed = !b;
	}

	/**
	 * 获取标识信息
	 * 
	 * @return 标识信息
	 */
	protected Part getPart() {
		return part;
	}

	/**
	 * 设置标识信息
	 * 
	 * @param part
	 *            标识信息
	 */
	protected void setPart(Part part) {
		// The value is stored as given, with no null check; paintPagePart shows a null part as an
		// empty label.
		this.part = part;
	}

}
