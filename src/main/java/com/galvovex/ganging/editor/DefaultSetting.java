/*
 * Holds page-building options that are read once at construction from the editor settings, the
 * licence service and the preferences. It uses them to create imposition Page objects from job
 * resources and to set up newly created marks. Each createGangingPages variant builds one page per
 * resource or front/back group, anchors it bottom-left, applies the same bleed to all four sides
 * and attaches the resource as page content. Unless the licence is composer, it also adds crop and
 * inner crop marks and then applies the single-line setting to them. The static helpers compute
 * the default bleed and anchor page content, and they need no instance.
 */
package com.galvovex.ganging.editor;

import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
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
 * 构建拼大版页面时的选项
 *
 */
public class DefaultSetting {

	/**
	 * The bleed applied to every side of each created page. It comes from the composer default or
	 * the normal default, depending on the licence.
	 */
	private float pageBleed;

	private ReferencePoint pageContentPoint;

	private boolean addPageMark;

	private boolean addInnerMark;

	private boolean singleLine;

	private boolean addPageWhiteSubstrate;

	private MarkParams markParams;

	/**
	 * When true, created pages get no crop or inner crop marks, and the composer bleed default is
	 * used.
	 */
	private boolean isComposer;

	public DefaultSetting(ServiceFactory serviceFactory, EditorSetting editorSetting) {
		PreferencesService prefService = serviceFactory.getPreferencesService();
		LicenceService licenceService = serviceFactory.getLicenceService();
		isComposer = licenceService.isComposer();
		pageBleed = getDefaultPageBleed(serviceFactory, editorSetting);
		pageContentPoint = (ReferencePoint) editorSetting.get(EditorSetting.PAGECONTENT_ORIGIN);
		addPageMark = editorSetting.getBoolean(EditorSetting.ADD_PAGE_CROPMARK);
		addInnerMark = editorSetting.getBoolean(EditorSetting.ADD_PAGE_INNERCROPMARK);
		singleLine = editorSetting.getBoolean(EditorSetting.ADD_PAGE_SINGLELINE);
		addPageWhiteSubstrate = editorSetting.getBoolean(EditorSetting.ADD_PAGE_WHITESUBSTRATE);
		// Mark defaults are read from the user root preferences node, together with the ganging
		// licence flag.
		markParams = new MarkParams(prefService.userRootNode(), licenceService.isGanging());
	}

	public float getPageBleed() {
		return pageBleed;
	}

	public boolean isSingleLine() {
		return singleLine;
	}

	/**
	 * Returns a new FixedValue on each call, so each bleed side of a page holds its own instance.
	 */
	public FixedValue getBleedValue() {
		return new FixedValue(pageBleed);
	}

	public ReferencePoint getPageContentPoint() {
		return pageContentPoint;
	}

	public boolean isAddPageMark() {
		return addPageMark;
	}

	public boolean isAddInnerMark() {
		return addInnerMark;
	}

	public boolean isAddPageWhiteSubstrate() {
		return addPageWhiteSubstrate;
	}

	public MarkParams getMarkParams() {
		return markParams;
	}

	/**
	 * 设置页面内容镜像位置，要根据创建时设置参数
	 * 
	 * @param page
	 */
	public void setPagePosition(Page page) {
		setPagePosition(page, pageContentPoint);
	}

	/**
	 * 对新建标记按照参数设置，根据面尺寸决定是否拉伸
	 * 
	 * @param mark
	 * @param sheet
	 */
	public void initMarkParams(Mark mark, Sheet sheet) {
		// The root element's width is used only for Repeatable marks, whose repeat length is set
		// to span the whole surface.
		float surfaceWidth = sheet.getRootSheetElement().getLocalWidth();
		// Only the first matching branch runs, so a mark that is both a RegMark and a Repeatable
		// gets only the RegMark setup. A Line mark gets the line width and size but keeps its own
		// black-only setting.
		if (mark instanceof RegMark) {
			RegMark regMark = (RegMark) mark;
			if (!(mark instanceof Line)) {
				regMark.setBlackOnly(markParams.isBlackOnly());
			}
			regMark.setLineWidth(markParams.getOtherMarkDefLineWidth());
			regMark.setSize(markParams.getOtherMarkDefSize());
		} else if (mark instanceof Comment || mark instanceof SignatureMark) {
			((BaseMark) mark).setBlackOnly(markParams.isBlackOnly());
			// Signature marks are limited to the front side. Comment marks keep their visible
			// side.
			if (mark instanceof SignatureMark) {
				mark.setVisibleSide(Side.FRONT);
			}
		} else if (mark instanceof Repeatable) {
			((Repeatable) mark).setRepeatLength(new FixedValue(surfaceWidth));
		} else if (mark instanceof FoldThree) {
			// Row and column indexes of -1 are set together with a rotation of 180 and mirroring
			// on the back side. The length is the default mark size, and each gap is half of it: a
			// size of 10 gives gaps of 5.
			FoldThree foldThree = ((FoldThree) mark);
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
		// After the type-specific setup, every mark, whatever its type, is named by
		// SheetElementNameService for this sheet.
		SheetElementNameService nameService = new SheetElementNameService(sheet, mark);
		mark.setName(nameService.getUsableName());
	}

	/**
	 * 创建拼面条
	 * 
	 * @param side
	 * @param resources
	 * @return
	 */
	public List<Page> createGangingPages(Side side, JobResource... resources) {
		// This varargs form delegates to createGangingPages2, which subtracts the bleed from the
		// page size. It does not use the List overload of the same name.
		return createGangingPages2(side, Arrays.asList(resources));
	}

	/**
	 * 创建拼面条
	 * 
	 * @param side
	 * @param resources
	 * @return
	 */
	public List<Page> createGangingPages(Side side, List<JobResource> resources) {
		// The resource size becomes the page size unchanged, and the bleed extends outside it.
		// With a 210x297 resource and a bleed of 3, this method gives a 210x297 page, while
		// createGangingPages2 gives 204x291.
		List<Page> result = new ArrayList<Page>();
		for (JobResource res : resources) {
			float pageWidth = res.getResourceWidth();
			float pageHeight = res.getResourceHeight();

			// 创建Page
			Page page = new Page();
			page.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			page.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			// Anchors both content sides at pageContentPoint with zero offsets before the size and
			// bleed are set.
			setPagePosition(page);
			page.setWidth(pageWidth);
			page.setHeight(pageHeight);
			page.setWhiteSubstrate(isAddPageWhiteSubstrate());
			page.setTopBleed(getBleedValue());
			page.setLeftBleed(getBleedValue());
			page.setBottomBleed(getBleedValue());
			page.setRightBleed(getBleedValue());
			// A blank resource still yields a page, with its bleed and marks, but with no content
			// source.
			if (!res.isBlankPage()) {
				// Only the given side receives the resource, at scale 1 in both directions. The
				// other side stays empty.
				page.getPageContent(side).setPageSource(new PagePlacement(res, null, 1f, 1f));
			}
			if (!isComposer) {
				page.addCropMarks(isAddPageMark(), getMarkParams());
				page.addInnerCropMarks(isAddInnerMark(), getMarkParams());
				// 设置单线模式
				updatePageCropMarks(page);
			}
			result.add(page);
		}
		return result;
	}

	/**
	 * 创建拼面条
	 * 
	 * @param side
	 * @param resources
	 * @return
	 */
	public List<Page> createGangingPages2(Side side, List<JobResource> resources) {
		List<Page> result = new ArrayList<Page>();
		for (JobResource res : resources) {
			float pageWidth = res.getResourceWidth();
			float pageHeight = res.getResourceHeight();

			// 创建Page
			Page page = new Page();
			page.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			page.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			setPagePosition(page);
			page.setWhiteSubstrate(isAddPageWhiteSubstrate());
			page.setTopBleed(getBleedValue());
			page.setLeftBleed(getBleedValue());
			page.setBottomBleed(getBleedValue());
			page.setRightBleed(getBleedValue());
			// 页面尺寸扣除出血，出血包含在资源尺寸内
			page.setWidth(pageWidth - page.getLeftBleed().getValue() - page.getRightBleed().getValue());
			page.setHeight(pageHeight - page.getTopBleed().getValue() - page.getBottomBleed().getValue());
			if (!res.isBlankPage()) {
				page.getPageContent(side).setPageSource(new PagePlacement(res, null, 1f, 1f));
			}
			if (!isComposer) {
				page.addCropMarks(isAddPageMark(), getMarkParams());
				page.addInnerCropMarks(isAddInnerMark(), getMarkParams());
				// 设置单线模式
				updatePageCropMarks(page);
			}
			result.add(page);
		}
		return result;
	}

	/**
	 * Looks only at the page's direct children. Crop marks take the single-line flag, and inner
	 * crop marks show their bleed line only when single-line is off.
	 */
	private void updatePageCropMarks(Page page) {
		for (SheetElement e : page.getChildrenList()) {
			if (e instanceof CropMark) {
				((CropMark) e).setSingleLine(singleLine);
			} else if (e instanceof InnerCropMark) {
				((InnerCropMark) e).setShowBleedLine(!singleLine);
			}
		}
	}

	/**
	 * 创建拼面条
	 * 
	 * @param resGroups
	 * @return
	 */
	public List<Page> createGangingPages(FrontBackGroup... resGroups) {
		return createGangingPages(Arrays.asList(resGroups));
	}

	/**
	 * The page size comes from the front resource, and the back resource's size is not used.
	 * backRes must not be null, because isBlankPage is called on it, and each blank side is left
	 * without a source.
	 */
	public List<Page> createGangingPages(List<FrontBackGroup> resGroups) {
		List<Page> result = new ArrayList<Page>();
		for (FrontBackGroup resGroup : resGroups) {
			JobResource frontRes = resGroup.getFrontRes();
			JobResource backRes = resGroup.getBackRes();
			float pageWidth = frontRes.getResourceWidth();
			float pageHeight = frontRes.getResourceHeight();

			// 创建Page
			Page page = new Page();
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
				page.getFrontPageContent().setPageSource(new PagePlacement(frontRes, null, 1f, 1f));
			}
			if (!backRes.isBlankPage()) {
				page.getBackPageContent().setPageSource(new PagePlacement(backRes, null, 1f, 1f));
			}
			if (!isComposer) {
				page.addCropMarks(isAddPageMark(), getMarkParams());
				page.addInnerCropMarks(isAddInnerMark(), getMarkParams());
				// 设置单线模式
				updatePageCropMarks(page);
			}
			result.add(page);
		}
		return result;
	}

	/**
	 * Both sides use refPoint as both the parent and the element anchor, with zero offsets, so the
	 * content's refPoint sits exactly on the page's refPoint.
	 */
	public static final void setPagePosition(Page page, ReferencePoint refPoint) {
		page.getFrontPageContent().setParentAnchorPoint(refPoint);
		page.getFrontPageContent().setElementAnchorPoint(refPoint);
		page.getFrontPageContent().setXOffset(0);
		page.getFrontPageContent().setYOffset(0);
		page.getBackPageContent().setParentAnchorPoint(refPoint);
		page.getBackPageContent().setElementAnchorPoint(refPoint);
		page.getBackPageContent().setXOffset(0);
		page.getBackPageContent().setYOffset(0);
	}

	/**
	 * The licence chooses between the composer and normal bleed keys of the editor settings. The
	 * result is exactly that stored float.
	 */
	public static final float getDefaultPageBleed(ServiceFactory serviceFactory, EditorSetting editorSetting) {
		float pageBleed = 0.0f;
		boolean isComposer = serviceFactory.getLicenceService().isComposer();
		if (isComposer) {
			pageBleed = editorSetting.getFloat(EditorSetting.DEFAULT_PAGE_BLEED_COMPOSER);
		} else {
			pageBleed = editorSetting.getFloat(EditorSetting.DEFAULT_PAGE_BLEED);
		}
		return pageBleed;
	}

	/**
	 * Wraps the same licence-dependent default bleed in a new FixedValue.
	 */
	public static final FixedValue getDefaultPageBleedValue(ServiceFactory serviceFactory,
			EditorSetting editorSetting) {
		return new FixedValue(getDefaultPageBleed(serviceFactory, editorSetting));
	}
}
