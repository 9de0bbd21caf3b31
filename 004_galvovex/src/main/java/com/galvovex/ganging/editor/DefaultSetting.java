/*
 * Captures the page and mark defaults used for drag-and-drop ganging layout from EditorSetting,
 * preferences and the licence, reading them once in the constructor. It then builds Page objects
 * from single resources or from front/back pairs. Each page gets that bleed on all four edges,
 * bottom-left anchoring, the configured content origin and white substrate, and crop marks unless
 * the licence is Composer. It also fills a new mark's defaults from MarkParams and gives the mark
 * a usable name on the sheet.
 */
package com.galvovex.ganging.editor;

import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SheetElementNameService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 有关拖拉拼大版排版的页面及标记默认设置
 *
 */
public class DefaultSetting {

	/**
	 * Read once from EditorSetting, using the Composer or the default key as the licence decides;
	 * later setting changes are not seen by this instance.
	 */
	private float pageBleed;

	private ReferencePoint pageContentPoint;

	private boolean addPageMark;

	private boolean addInnerMark;

	private boolean addPageWhiteSubstrate;

	private MarkParams markParams;

	private boolean isComposer;

	/**
	 * Every value is copied out of the settings here, so an instance reflects the settings as they
	 * were when it was built.
	 */
	public DefaultSetting(ServiceFactory serviceFactory,
			EditorSetting editorSetting) {
		PreferencesService prefService = serviceFactory.getPreferencesService();
		LicenceService licenceService = serviceFactory.getLicenceService();
		isComposer = licenceService.isComposer();
		pageBleed = getDefaultPageBleed(serviceFactory, editorSetting);
		pageContentPoint = (ReferencePoint) editorSetting.get(EditorSetting.PAGECONTENT_ORIGIN);
		addPageMark = editorSetting.getBoolean(EditorSetting.ADD_PAGE_CROPMARK);
		addInnerMark = editorSetting.getBoolean(EditorSetting.ADD_PAGE_INNERCROPMARK);
		addPageWhiteSubstrate = editorSetting.getBoolean(EditorSetting.ADD_PAGE_WHITESUBSTRATE);
		markParams = new MarkParams(prefService.userRootNode(), licenceService.isGanging());
	}

	/**
	 * 获取页面出血
	 *
	 * @return 页面出血
	 */
	public float getPageBleed() {
		return pageBleed;
	}

	/**
	 * 获取页面出血界限值
	 *
	 * @return 包含出血值的固定值对象
	 */
	public FixedValue getBleedValue() {
		// Builds a new FixedValue on each call, so every page edge given a bleed gets its own
		// object.
		return new FixedValue(pageBleed);
	}

	/**
	 * 获取原点参考位置
	 *
	 * @return ReferencePoint
	 */
	public ReferencePoint getPageContentPoint() {
		return pageContentPoint;
	}

	/**
	 * 是否添加页面各角标记
	 *
	 * @return true 是
	 */
	public boolean isAddPageMark() {
		return addPageMark;
	}

	/**
	 * 是否添加页面内部角标记
	 *
	 * @return true 是
	 */
	public boolean isAddInnerMark() {
		return addInnerMark;
	}

	/**
	 * 是否添加页面白色底色
	 *
	 * @return true 是
	 */
	public boolean isAddPageWhiteSubstrate() {
		return addPageWhiteSubstrate;
	}

	/**
	 * 获取标记参数
	 *
	 * @return MarkParams 对象
	 */
	public MarkParams getMarkParams() {
		return markParams;
	}

	/**
	 * 创建页面时，设置页面内容位置
	 *
	 * @param page
	 */
	public void setPagePosition(Page page) {
		setPagePosition(page, pageContentPoint);
	}

	/**
	 * 设置标记参数，同时设置标记名称为默认名称
	 *
	 * @param mark
	 * @param sheet
	 */
	public void initMarkParams(Mark mark, Sheet sheet) {
		// Only the first type branch that matches applies. Mark types that match none of them
		// still get a name at the end. surfaceWidth is the local width of the sheet's root element
		// and is used only as the repeat length of Repeatable marks.
		float surfaceWidth = sheet.getRootSheetElement().getLocalWidth();
		if (mark instanceof RegMark) {
			RegMark regMark = (RegMark) mark;
			// Line registration marks keep their own black-only setting; other RegMarks take it
			// from MarkParams.
			if (!(mark instanceof Line)) {
				regMark.setBlackOnly(markParams.isBlackOnly());
			}
			regMark.setLineWidth(markParams.getOtherMarkDefLineWidth());
			regMark.setSize(markParams.getOtherMarkDefSize());
		} else if (mark instanceof Comment || mark instanceof SignatureMark) {
			((BaseMark)mark).setBlackOnly(markParams.isBlackOnly());
			if (mark instanceof SignatureMark){
				mark.setVisibleSide(Side.FRONT);
			}
		} else if (mark instanceof Repeatable) {
			((Repeatable) mark).setRepeatLength(new FixedValue(surfaceWidth));
		} else if (mark instanceof FoldThree) {
			FoldThree foldThree = (FoldThree) mark;
			// Row and column index -1 are set together with back-side mirroring and a 180-degree
			// rotation. Each gap is half the default mark size, so a size of 10 gives gaps of 5 on
			// each side of the fold mark.
			foldThree.setColumnIndex(-1);
			foldThree.setRowIndex(-1);
			foldThree.setMirrorOnBackSide(true);
			foldThree.setLength(new FixedValue(markParams.getOtherMarkDefSize()));
			foldThree.setLineWidth(new FixedValue(markParams.getOtherMarkDefLineWidth()));
			foldThree.setBlackOnly(markParams.isBlackOnly());
			foldThree.setLeftGap(new FixedValue(markParams.getOtherMarkDefSize() / 2));
			foldThree.setRightGap(new FixedValue(markParams.getOtherMarkDefSize() / 2));
			foldThree.setRotation(Rotation.R180);
		}
		// Naming runs after the type-specific setup and for every mark, using a name that
		// SheetElementNameService finds usable on this sheet.
		SheetElementNameService nameService = new SheetElementNameService(sheet, mark);
		mark.setName(nameService.getUsableName());
	}

	/**
	 * 根据选中资源列表创建page对象
	 *
	 * @param side      正反面
	 * @param resources 单个资源平铺
	 * @return 页面List
	 */
	public List<Page> createGangingPages(Side side,
			JobResource... resources) {
		return createGangingPages(side, Arrays.asList(resources));
	}

	/**
	 * 根据选中资源列表创建page对象
	 *
	 * @param side      正反面
	 * @param resources JobResource List 单个资源平铺
	 * @return 页面List
	 */
	public List<Page> createGangingPages(Side side,
			List<JobResource> resources) {
		// Returns one page per resource in input order, so an empty list gives an empty result.
		// Only the requested side receives the resource. Blank-page resources leave that side with
		// no page source, but the page keeps the resource's size and bleed.
		List<Page> pageList = new ArrayList<Page>();
		for (JobResource resource : resources) {
			float pageWidth = resource.getResourceWidth();
			float pageHeight = resource.getResourceHeight();

			Page page = new Page();
			//页面和页面上的元素锚点均参考左下角
			page.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			page.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			setPagePosition(page);
			page.setWidth(pageWidth);
			page.setHeight(pageHeight);
			page.setWhiteSubstrate(isAddPageWhiteSubstrate());
			page.setTopBleed(getBleedValue());
			page.setLeftBleed(getBleedValue());
			page.setBottomBleed(getBleedValue());
			page.setRightBleed(getBleedValue());
			if (!resource.isBlankPage()) {
				page.getPageContent(side).setPageSource(
						new PagePlacement(resource, null, 1.0F, 1.0F));
			}
			// Under a Composer licence no crop marks or inner crop marks are added. Otherwise the
			// two settings flags are passed on to the page.
			if (!isComposer) {
				page.addCropMarks(isAddPageMark(), getMarkParams());
				page.addInnerCropMarks(isAddInnerMark(), getMarkParams());
			}
			pageList.add(page);
		}
		return pageList;
	}

	/**
	 * 根据选中正反面资源列表创建page对象
	 *
	 * @param resGroups 正反资源组合
	 * @return 页面List
	 */
	public List<Page> createGangingPages(FrontBackGroup... resGroups) {
		return createGangingPages(Arrays.asList(resGroups));
	}

	/**
	 * 根据选中正反面资源列表创建page对象
	 *
	 * @param resGroups FrontBackGroup List 正反资源组合
	 * @return 页面List
	 */
	public List<Page> createGangingPages(List<FrontBackGroup> resGroups) {
		// Page size comes from the front resource only; the back resource fills the back side at
		// 1.0 without affecting the size. Both resources in each group must be non-null because
		// both are asked isBlankPage.
		List<Page> pageList = new ArrayList<Page>();
		for (FrontBackGroup group : resGroups) {
			JobResource frontRes = group.getFrontRes();
			JobResource backRes = group.getBackRes();
			float pageWidth = frontRes.getResourceWidth();
			float pageHeight = frontRes.getResourceHeight();

			Page page = new Page();
			// 页面和页面上的元素锚点均参考左下角
			page.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			page.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			setPagePosition(page);
			page.setWidth(pageWidth);
			page.setHeight(pageHeight);
			page.setWhiteSubstrate(isAddPageWhiteSubstrate());
			page.setTopBleed(getBleedValue());
			page.setLeftBleed(getBleedValue());
			page.setBottomBleed(getBleedValue());
			page.setRightBleed(getBleedValue());
			if (!frontRes.isBlankPage()) {
				page.getFrontPageContent().setPageSource(
						new PagePlacement(frontRes, null, 1.0F, 1.0F));
			}
			if (!backRes.isBlankPage()) {
				page.getBackPageContent().setPageSource(
						new PagePlacement(backRes, null, 1.0F, 1.0F));
			}
			if (!isComposer) {
				page.addCropMarks(isAddPageMark(), getMarkParams());
				page.addInnerCropMarks(isAddInnerMark(), getMarkParams());
			}
			pageList.add(page);
		}
		return pageList;
	}

	/**
	 * 将页面正反面内容的锚点设为参考位置，并将偏移清零
	 *
	 * @param page       Page
	 * @param refPoint 原点偏移参考位置
	 */
	public final static void setPagePosition(Page page,
			ReferencePoint refPoint) {
		// Both faces use the same point as parent and element anchor with zero offset, so the
		// content's reference point sits exactly on the page's reference point.
		page.getFrontPageContent().setParentAnchorPoint(refPoint);
		page.getFrontPageContent().setElementAnchorPoint(refPoint);
		page.getFrontPageContent().setXOffset(0.0F);
		page.getFrontPageContent().setYOffset(0.0F);

		page.getBackPageContent().setParentAnchorPoint(refPoint);
		page.getBackPageContent().setElementAnchorPoint(refPoint);
		page.getBackPageContent().setXOffset(0.0F);
		page.getBackPageContent().setYOffset(0.0F);
	}

	// static helper method

	/**
	 * 获取默认页面出血设置，若为Composer版本则使用Composer的出血设置
	 *
	 * @param serviceFactory    ServiceFactory
	 * @param editorSetting EditorSetting
	 * @return 页面出血
	 */
	public final static float getDefaultPageBleed(
			ServiceFactory serviceFactory, EditorSetting editorSetting) {
		// Composer licences read DEFAULT_PAGE_BLEED_COMPOSER; all others read DEFAULT_PAGE_BLEED.
		float pageBleed = 0;
		boolean isComposer = serviceFactory.getLicenceService().isComposer();
		if (isComposer) {
			pageBleed = editorSetting
					.getFloat(EditorSetting.DEFAULT_PAGE_BLEED_COMPOSER);
		} else {
			pageBleed = editorSetting
					.getFloat(EditorSetting.DEFAULT_PAGE_BLEED);
		}
		return pageBleed;
	}

	/**
	 * 获取默认页面出血值
	 *
	 * @param serviceFactory    ServiceFactory
	 * @param editorSetting EditorSetting
	 * @return FixedValue
	 */
	public final static FixedValue getDefaultPageBleedValue(
			ServiceFactory serviceFactory, EditorSetting editorSetting) {
		// Static wrapper for callers that need the default bleed as a FixedValue without building
		// a DefaultSetting.
		return new FixedValue(getDefaultPageBleed(serviceFactory, editorSetting));
	}

}
