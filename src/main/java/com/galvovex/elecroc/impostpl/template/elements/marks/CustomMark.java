/*
 * Places a user-supplied mark resource (JobResource) on the sheet, either once or repeated along a
 * crossing length. Its box comes from the resource's size, widened to crossLength when either
 * crossing flag is set, and falls back to errSize by errSize when no resource is held.
 * loadFromElement and saveToElement write and read the flags, crossLength and the resource as XML,
 * and a missing resource leaves the mark disabled through loadFailed. The inner view either draws
 * preview images clipped to the box or, when the rendering setting asks for XML output, submits
 * one PDF page operation per tile to a PlateLayoutGraphics2D. The Repeatable methods map onto
 * crossSurface and crossLength.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.generator.PDFPageOperation;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGraphics2D;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.elecroc.common.PreviewImage;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.model.JobResource;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * 拼版模板对象：自定义标记，可以由用户自己设计并通过字形加入系统中。<br>
 * 
 */
public class CustomMark extends Mark implements Repeatable {

	/** 默认加载图像 */
	private static final Image LOADING_IMAGE = ImageUtil.getPlaceHolderImg();
	/** 用于标识对象在XML中的标签名 */
	public static final String TAG_NAME = "CustomMark";

	/**
	 * 判断标记是否是跨页定位标记（而不是跨版）
	 */
	protected boolean bothCrossSurface;

	/**
	 * 判断标记是否是跨版标记
	 */
	protected boolean crossSurface;

	/**
	 * 用于标记跨版时的跨版长度
	 */
	protected Value crossLength = FixedValue.createZero();

	/**
	 * 是否仅CMYK输出，（对于位图型标记有效）
	 */
	protected boolean cmykOnly = false;

	/**
	 * 标记对应的资源内容
	 */
	public JobResource customMarkResource;

	/**
	 * Kept only through getMarkResID and setMarkResID; neither loadFromElement nor saveToElement
	 * touches it.
	 */
	protected String markResID;

	// 加载失败时不显示
	private boolean loadFailed = false;

	/**
	 * 找不到资源时，标记使用的默认尺寸
	 */
	protected static int errSize = 100;

	/**
	 * 构造一个CustomMark的默认对象
	 */
	public CustomMark() {
	}

	/**
	 * 构造一个CustomMark对象
	 * 
	 * @param customMarkResource
	 *            标记资源
	 */
	public CustomMark(JobResource customMarkResource) {
		this.customMarkResource = customMarkResource;
	}

	/**
	 * 获取默认的XML描述对象名称,CustomMark
	 * 
	 * @return 自定义标记的Tag名称
	 */
	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);

		// 加载属性
		bothCrossSurface = XMLUtil.parseBooleanValue(element, "BothCrossSurface",
				false);
		crossSurface = XMLUtil.parseBooleanValue(element, "CrossSurface", false);
		cmykOnly = XMLUtil.parseBooleanValue(element, "CMYKOnly", false);
		// 更新是否加载成功，如果没更新，默认值为true，直接显示
		loadFailed = !XMLUtil.parseBooleanValue(element, "EnableObj", true);

		// 加载子对象
		crossLength = helper.loadValueFromChildElement(element, "CrossLength");
		Element markResElement = XMLUtil.getSingleElementByTagName(element,
				"JobResource");
		customMarkResource = helper
				.loadCustomMarkResourceFromXMLElement(markResElement);

		/*
		 * 未找到标记资源时，禁用该对象
		 */
		if (customMarkResource == null) {
			// This check runs after EnableObj was read, so a missing resource disables the mark
			// even when the attribute said true; the next save then writes EnableObj as false.
			setEnableObj(false);
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);

		// 保存属性
		XMLUtil.setAttributeT_F(element, "CrossSurface", crossSurface);
		XMLUtil.setAttributeT_F(element, "BothCrossSurface", bothCrossSurface);
		XMLUtil.setAttributeT_F(element, "CMYKOnly", cmykOnly);
		XMLUtil.setAttributeT_F(element, "EnableObj", !loadFailed);

		// 保存子元素
		element.appendChild(helper.createValueElement(crossLength, "CrossLength"));

		// The JobResource child is created even when no resource is held, so a saved element
		// always carries it for loadFromElement to look up; it stays empty in that case.
		Element markResElement = XMLUtil.createChildElement(element, "JobResource");
		if (customMarkResource != null) {
			helper.saveCustomMarkResourceToXMLElement(customMarkResource,
					markResElement);
		}
	}

	/**
	 * 判断标记是否是跨页定位标记
	 * 
	 * @return boolean 是否是跨页定位标记
	 */
	public boolean isBothCrossSurface() {
		return bothCrossSurface;
	}

	/**
	 * 设置标记是否跨页定位标记
	 * 
	 * @param bothCrossSurface
	 *            标记是否是跨页定位标记（面）
	 */
	public void setBothCrossSurface(boolean bothCrossSurface) {
		this.bothCrossSurface = bothCrossSurface;
	}

	/**
	 * 判断父对象背面，标记的翻转状态
	 * 
	 * @return boolean 标记是否在背面翻转
	 */
	@Override
	protected boolean isVerticalMirrorOnParentBackSide() {
		// Mirrored on the parent's back side only for the PERFECTOR work style and only once the
		// mark has a parent.
		if (this.getWorkStyle() == WorkStyle.PERFECTOR && parent != null) {
			return true;
		}
		return false;
	}

	/**
	 * 判断标记是否是跨版标记
	 * 
	 * @return boolean 是否是跨版标记
	 */
	public boolean isCrossSurface() {
		return crossSurface;
	}

	/**
	 * 设置标记是否跨版标记
	 * 
	 * @param crossSurface
	 *            标记是否跨版标记
	 */
	public void setCrossSurface(boolean crossSurface) {
		this.crossSurface = crossSurface;
	}

	/**
	 * 获取标记跨越的长度
	 * 
	 * @return 标记跨版长度
	 */
	public Value getCrossLength() {
		return crossLength;
	}

	/**
	 * 设置标记跨版长度
	 * 
	 * @param crossLength
	 *            标记跨版长度
	 */
	public void setCrossLength(Value crossLength) {
		this.crossLength = crossLength;
	}

	/**
	 * 设置标记跨长度
	 * 
	 * @param crossLength
	 *            标记跨长度
	 */
	public void setCrossLength(float crossLength) {
		// Wraps the number in a FixedValue, replacing whatever Value was held before.
		this.setCrossLength(new FixedValue(crossLength));
	}

	/**
	 * 判断标记是否仅CMYK输出
	 * 
	 * @return boolean 标记是否仅CMYK输出
	 */
	public boolean isCMYKOnly() {
		return cmykOnly;
	}

	/**
	 * 设置标记是否仅CMYK输出
	 * 
	 * @param b
	 *            标记是否仅CMYK输出
	 */
	public void setCMYKOnly(boolean b) {
		cmykOnly = b;
	}

	@Override
	public float getLocalWidth() {

		// Without a resource the mark uses errSize for both sides, so it still has a box to select
		// and to paint the placeholder into.
		if (customMarkResource == null) {
			return errSize;
		}

		// 标记宽度
		float markWidth = customMarkResource.getResourceWidth();

		// With either crossing flag the width is crossLength, not the resource width, e.g. a
		// resource 100 wide with crossLength 250 gives a 250-wide box.
		if (!crossSurface && !bothCrossSurface) {
			// 不是跨版
			return markWidth;
		} else {
			// 跨版
			return crossLength.getValue();
		}
	}

	@Override
	public float getLocalHeight() {

		if (customMarkResource == null) {
			return errSize;
		}
		return customMarkResource.getResourceHeight();
	}

	/**
	 * 获得自定义标记的预览图
	 * 
	 * @param imageObserver
	 *            Image观察者
	 * @return 用于预览显示的最新Image
	 */
	private Image getPreviewImage(ImageObserver imageObserver) {
		if (customMarkResource == null)
			return null;

		// 获取预览图
		PreviewImage prevImg = PreviewImageManager.getSharedInstance()
				.getPreviewImage(imageObserver,
						customMarkResource.getPreviewImageSource(), 1.0f, 100);

		// 返回预览图
		return prevImg.getImage();
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);

		CustomMark copied = (CustomMark) obj;

		// 复制跨版长度
		copied.crossLength = (Value) helper.copy(crossLength);
		// The copy always starts enabled, whatever the source's state; crossLength goes through
		// helper.copy instead of assigning the same reference.
		copied.loadFailed = false;
	}

	/**
	 * 获取类型显示名称（“自定义标记”）
	 * 
	 * @return 类型显示名称
	 */
	@Override
	public String getTypeDisplayName() {
		return R.GANGING_CUSTOMMARK;
	}

	/**
	 * 创建快照
	 * 
	 * @return CustomMark快照对象， 用于保存标记当前之状态
	 */
	@Override
	public Snapshot createSnapshot() {
		return new CustomMarkSnapshot(this, super.createSnapshot());
	}

	/**
	 * 设置CustomMark绘图方法
	 * 
	 * @param side
	 *            此标记所属的面
	 * 
	 * @return CustomMark主类的绘图方法
	 */
	@Override
	public ElementView createElementView(Side side) {
		return new CustomMarkView(side);
	}

	/**
	 * 获取Spotcolor对象列表
	 * 
	 * @return Spotcolor对象列表
	 */
	public List<SpotColor> getSpotColorList() {
		// A new empty list is returned on each call without a resource, so callers can iterate it
		// without a null check.
		if (customMarkResource == null) {
			// 在找不到该资源时外部调用本函数，直接返回空列表
			return new ArrayList<SpotColor>();
		}
		return customMarkResource.getSpotColorList();
	}

	/**
	 * 获取该资源的图标
	 * 
	 * @return 该标记资源的图标
	 */
	public Icon getThumbnailIcon() {
		if (customMarkResource == null) {
			// 在找不到该资源时外部调用本函数，直接返回异常图标
			return ImageUtil.getErrorIcon();
		}
		return customMarkResource.getThumbnailIcon();
	}

	/**
	 * 获取标记名称
	 * 
	 * @return 标记名称
	 */
	public String getCustomMarkName() {
		if (customMarkResource == null) {
			// 在找不到该资源时外部调用本函数，直接返回字符串
			return "Err";
		}
		return customMarkResource.getName();
	}

	/**
	 * 获取标记资源对象
	 * 
	 * @return 标记资源对象
	 */
	public JobResource getCustomMarkResource() {
		return customMarkResource;
	}

	/**
	 * 设置标记资源
	 * 
	 * @param customMarkResource
	 *            标记资源
	 */
	public void setCustomMarkResource(JobResource customMarkResource) {
		this.customMarkResource = customMarkResource;
	}

	/**
	 * CustomMark主类的绘图方法：若取得预览图，显示预览图，否则在标记中心位置显示默认图形
	 * 
	 * 
	 */
	private class CustomMarkView extends ElementView {
		/**
		 * 构造一个CustomMark 的绘图方法对象
		 * 
		 * @param side
		 *            所属的面
		 */
		public CustomMarkView(Side side) {
			super(CustomMark.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {

			// XML output skips on-screen drawing entirely and requires g2d to be a
			// PlateLayoutGraphics2D, because outputToXML casts it.
			if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
				outputToXML(g2d);
				return;
			}

			// 预览图片，使用Component作为ImageObserver
			Component comp = (Component) renderingSetting
					.get(RSKey.COMPONENT);
			Image prevImg = CustomMark.this.getPreviewImage(comp);

			/*
			 * 绘制预览图在边框内显示
			 */
			Rectangle2D markBox = new Rectangle2D.Float(0, 0,
					CustomMark.this.getLocalWidth(),
					CustomMark.this.getLocalHeight());

			// 保存原有的clip
			Shape oldClip = g2d.getClip();

			// 未加载失败时，将绘制范围限制在标记框内
			if (!loadFailed) {
				// When loadFailed is set, the clip is neither narrowed here nor restored below, so
				// the graphics clip is left as it was.
				g2d.clip(markBox);
			}

			// 分两种情况处理：有预览图与无预览图
			if (prevImg != null) {
				/*
				 * 有预览图时，绘制定位标记预览图
				 */

				// 标记资源的宽度（若无资源，按照errSize）
				float markWidth = errSize;
				if (customMarkResource != null) {
					markWidth = customMarkResource.getResourceWidth();
				}

				// 根据是否是跨版标记决定绘制方式：循环绘制次数（不跨版：跨版方向绘制一次；跨版：按照跨版长度绘制）
				int blockCount = 0;
				if (crossSurface || bothCrossSurface) {
					// Counts tiles beyond the first: crossLength 250 with a 100-wide resource
					// gives 2, so the loop draws 3 tiles at x = 0, 100 and 200, the last one cut
					// to 50 by the clip. Without a crossing flag the count stays 0 and one tile is
					// drawn.
					blockCount = (int) (crossLength.getValue() / markWidth);
				}

				// 缩放比例
				float imgScale = markWidth / prevImg.getWidth(null);

				// 取得显示范围，根据跨版次数进行绘制
				float wid = (float) markBox.getWidth();
				float hei = (float) markBox.getHeight();
				// imgScale maps preview pixels to mark units, e.g. a 200-pixel-wide preview of a
				// 100-wide resource is drawn at 0.5.
				for (int i = 0; i < blockCount + 1; i++) {
					// 1.此标签选为跨页面定位标记2.此标签选为不是跨页面定位标记
					if (bothCrossSurface) {
						// A bothCrossSurface mark is drawn centred in its box on every pass rather
						// than stepped along x by i * markWidth.
						Util.drawImageCentered(g2d, wid / 2, hei / 2, prevImg,
								imgScale);
					} else {
						Util.drawImage(g2d, i * markWidth, 0, prevImg, imgScale);
					}
				}
			} else {
				/*
				 * 无预览图时，绘制默认图形
				 */

				// 取得显示范围，并在中心位置显示默认图形
				float wid = (float) markBox.getWidth();
				float hei = (float) markBox.getHeight();
				// The placeholder is centred in the box and scaled by 1 / zoomScale, e.g. 0.5 at
				// zoom 2.
				Util.drawImageCentered(g2d, wid / 2, hei / 2, LOADING_IMAGE, 1
						/ zoomScale);
			}

			// 若加载失败，无需重置clip范围
			if (!loadFailed) {
				g2d.setClip(oldClip);
			}
		}

		/**
		 * 将标记资源保存入XML文档中（用于页面布局）
		 * 
		 * @param g2d
		 *            用于输出XML的画笔对象
		 */
		private void outputToXML(Graphics2D g2d) {
			PlateLayoutGraphics2D layout = (PlateLayoutGraphics2D) g2d;

			// 循环绘制次数（不跨版：绘制一次；跨版：按照跨版长度绘制）
			int blockCount = 0;

			// 标记资源的宽度（若无资源，按照errSize）
			float markWidth = errSize;
			if (customMarkResource != null) {
				markWidth = customMarkResource.getResourceWidth();
			}

			// 根据是否是跨版标记决定绘制方式：循环绘制次数（不跨版：跨版方向绘制一次；跨版：按照跨版长度绘制）
			if (crossSurface || bothCrossSurface) {
				// Same tile count as on screen, derived the same way from crossLength and
				// markWidth.
				blockCount = (int) (crossLength.getValue() / markWidth);
			}

			// 定位标记框
			Rectangle2D clipBox = CustomMark.this.getLocalBounds();

			// 转成父对象坐标系，获得剪切范围
			clipBox = Util.transformRectangle(getTransform(), clipBox);

			/*
			 * 输出定位标记
			 */
			if (!bothCrossSurface) {
				// 不是跨页定位标记，可以跨版
				for (int i = 0; i < blockCount + 1; i++) {
					// Each operation repeats the whole resource page translated by markWidth * i
					// along x, and all share one clipBox: the mark's local bounds mapped through
					// the view transform into parent coordinates.
					AffineTransform transform = AffineTransform
							.getTranslateInstance(markWidth * i, 0);
					// 提交路径操作
					layout.addGraphicsOperation(new PDFPageOperation(
							new CustomMarkPageSource(customMarkResource),
							transform, clipBox));
				}
				return;
			} else {
				// 是跨页定位标记，不可跨版
				float wid = (float) clipBox.getWidth();
				// Centres the single page inside the clip's width: a 300-wide clip and a 100-wide
				// resource give x = 100; blockCount is not used in this branch.
				float x = wid / 2 - markWidth / 2;
				AffineTransform transform = AffineTransform
						.getTranslateInstance(x, 0);

				// 提交路径操作
				layout.addGraphicsOperation(new PDFPageOperation(
						new CustomMarkPageSource(customMarkResource), transform,
						clipBox));
				return;
			}
		}
	}

	@Override
	public Value getRepeatLength() {
		return getCrossLength();
	}

	@Override
	public boolean isRepeat() {
		// Repeatable reports only the crossSurface flag; bothCrossSurface does not count as
		// repeating.
		return isCrossSurface();
	}

	@Override
	public void setRepeatLength(Value length) {
		setCrossLength(length);
	}

	public boolean isEnableObj() {
		return !loadFailed;
	}

	public void setEnableObj(boolean b) {
		// Stored inverted: enabling clears loadFailed, which also decides whether paintLocal clips
		// to the box.
		this.loadFailed = !b;
	}

	public String getMarkResID() {
		return markResID;

	}

	public void setMarkResID(String markResID) {
		this.markResID = markResID;
	}

}
