/*
 * Models a rectangular grid of pages on a sheet, separated by row and column gutters, as one sheet
 * element group. The grid is built from an ImposeCreationParams object, which holds the counts,
 * page size, bleeds, align mode and part; most getters read it live. updateGuttersAndPages
 * rebuilds the gutter lists, the page matrix and the flat elements list together, so they stay in
 * step. Pages take their bleeds from the neighbouring gutters' margins and their content rotation
 * from the align mode. splitImpose later dissolves the group into free elements of its parent.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.ganging.model.Part;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

public class Impose extends AbstractSheetElementGroup {

	public static final String TAG_NAME = "Impose";

	public static final String TAG_ROWGUTTERS = "RowGutters";
	public static final String TAG_COLUMNGUTTERS = "ColumnGutters";
	public static final String TAG_PAGES = "Pages";
	public static final String TAG_PAGEROW = "PageRow";

	/**
	 * Holds rowCount + 1 gutters: index 0 is the ROW_BOTTOM edge gutter, index rowCount the
	 * ROW_TOP edge gutter, and the rest sit between rows.
	 */
	protected List<RowGutter> rowGutters = null;

	/**
	 * Holds columnCount + 1 gutters: index 0 is COLUMN_LEFT, index columnCount is COLUMN_RIGHT.
	 */
	protected List<ColumnGutter> columnGutters = null;

	/**
	 * Indexed as pages.get(row).get(column); each row list has columnCount pages.
	 */
	protected List<List<Page>> pages = null;

	/**
	 * Source of the row and column counts, page size, bleeds, align mode and part; most getters
	 * throw NullPointerException while this is null.
	 */
	private ImposeCreationParams creationParams;

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	/**
	 * Leaves creationParams null, so the instance is unusable until loadFromElement, copyTo or
	 * setCreationParams fills it in.
	 */
	public Impose() {
		elements = new LinkedList<SheetElement>();
	}

	/**
	 * 设置正常拼板的参数
	 * 
	 * @param params
	 *            描述拼板中页面的位置信息
	 * @param pageRefPoint
	 *            每个页面上的参考点
	 */
	public Impose(ImposeCreationParams params, ReferencePoint pageRefPoint) {
		elements = new LinkedList<SheetElement>();
		creationParams = params;
		// The group takes its lock state from the params, while every gutter and page built below
		// is frozen.
		lockState = params.getLockState();

		int rowCount = params.getRowCount();
		int columnCount = params.getColumnCount();
		ImposeAlignMode alignMode = params.getAlignMode();
		FixedValue pageWidth = new FixedValue(params.getPageWidth());
		FixedValue pageHeight = new FixedValue(params.getPageHeight());

		// Must run after creationParams is set, because the rebuild reads the row and column
		// counts and the bleeds from it.
		this.updateGuttersAndPages(pageRefPoint);
	}

	/**
	 * Needs pages to be built; every page in every row gets the same flag.
	 */
	public void setWhiteSubstrateForPages(boolean whiteSubstrate) {
		for (List<Page> pageList : pages) {
			for (Page page : pageList) {
				page.setWhiteSubstrate(whiteSubstrate);
			}
		}
	}

	/**
	 * A null part is ignored and leaves the existing pages untouched.
	 */
	public void setPart(Part part) {
		if (part == null)
			return;

		// Stored in the params as well, so pages built by a later rebuild also receive this part.
		creationParams.setPart(part);
		for (List<Page> pageList : pages) {
			for (Page page : pageList) {
				page.setPart(part);
			}
		}
	}

	public Part getPart() {
		return creationParams.getPart();
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// Params are read before the gutters and pages, as the comment notes, because getRowCount,
		// getColumnCount and the page size all come from them.
		super.loadFromElement(element, helper);
		// 先读取creationParams，设置页面宽/高等信息
		creationParams = (ImposeCreationParams) helper.loadFromChildElement(
				element, "ImposeCreationParams");
		rowGutters = helper.loadArrayListFromChildElement(element,
				TAG_ROWGUTTERS);
		columnGutters = helper.loadArrayListFromChildElement(element,
				TAG_COLUMNGUTTERS);

		// 处理Pages
		pages = new ArrayList<List<Page>>();
		// Every child element of Pages is read as one row, in document order, matching the PageRow
		// lists written by saveToElement.
		Element pagesElement = XMLUtil
				.getSingleElementByTagName(element, TAG_PAGES);
		List<Element> pageRowElements = XMLUtil.getChildElements(pagesElement);
		for (Element pageRowElement : pageRowElements) {
			ArrayList<Page> pageList = helper
					.loadArrayListFromElement(pageRowElement);
			pages.add(pageList);
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		// Writes params, row gutters, column gutters, then pages, in the order loadFromElement
		// reads them back.
		element.appendChild(helper.createElement(creationParams));
		element.appendChild(helper.createListElement(rowGutters,
				TAG_ROWGUTTERS));
		element.appendChild(helper.createListElement(columnGutters,
				TAG_COLUMNGUTTERS));
		Element pagesElement = XMLUtil.createChildElement(element, TAG_PAGES);
		for (List<Page> pageList : pages) {
			// 每一行页面使用TAG_PAGEROW这个标记
			pagesElement.appendChild(helper.createListElement(pageList,
					TAG_PAGEROW));
		}
	}

	@Override
	public String getTypeDisplayName() {
		return R.COMMON_LAYOUT;
	}

	@Override
	public ElementView createElementView(Side side) {
		return new ImposeView(side);
	}

	public int getRowCount() {
		return creationParams.getRowCount();
	}

	public int getColumnCount() {
		return creationParams.getColumnCount();
	}

	public RowGutter getRowGutter(int index) {
		return rowGutters.get(index);
	}

	public ColumnGutter getColumnGutter(int index) {
		return columnGutters.get(index);
	}

	/**
	 * Returns null when an index is below 0 or at or past the row or column count.
	 */
	public Page getPage(int rowIndex, int columnIndex) {
		int rowCount = this.getRowCount();
		int columnCount = this.getColumnCount();
		// Bounds come from the params' counts, not from the sizes of the pages lists.
		if (rowIndex >= 0 && columnIndex >= 0 && rowIndex < rowCount && columnIndex < columnCount) {
			return pages.get(rowIndex).get(columnIndex);
		} else {
			return null;
		}
	}

	/**
	 * 根据行数/列数发生的变化更新模型表示
	 * 
	 * @param rowCount
	 *            新的行数，必须是正数
	 * @param columnCount
	 *            新的列数，必须是正数
	 */
	public void changeRowCountAndColumnCount(int rowCount, int columnCount,
			MarkParams markParams, ReferencePoint refPoint) {
		// Nothing happens when both counts are unchanged, so the marks are not rebuilt needlessly.
		if (this.getRowCount() == rowCount && this.getColumnCount() == columnCount) {
			return;
		}
		// The counts are written first because updateGuttersAndPages reads them to size the new
		// grid.
		creationParams.setRowCount(rowCount);
		creationParams.setColumnCount(columnCount);
		// 更新Gutter和Page
		this.updateGuttersAndPages(refPoint);
		// 更新拼版套印线
		this.removeAllChildSheetElements();
		this.addChildSheetElements(markParams.createImposeMarks(this));
		// Reports the group itself as added, so listeners refresh the whole rebuilt group.
		fireSheetElementEvent(new SheetElementAddEvent(this, this));
	}

	public ImposeAlignMode getAlignMode() {
		return creationParams.getAlignMode();
	}

	public void setAlignMode(ImposeAlignMode alignMode) {
		// Recomputes only each page's content rotation from its row index; the pages' own rotation
		// and positions are left as they were.
		creationParams.setAlignMode(alignMode);
		int rowCount = getRowCount();
		int columnCount = getColumnCount();
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				List<Page> pageRow = pages.get(rowIndex);
				Page page = pageRow.get(columnIndex);
				setPageContentRotation(page, alignMode, rowIndex);
			}
		}
	}

	/**
	 * Rotates the page element itself by the same row rules as setPageContentRotation: start at
	 * R0, then R180 for DOWNWARD, for odd rows under HEAD_TO_HEAD, or for even rows under
	 * FOOT_TO_FOOT.
	 */
	private static void setPageRotation(Page page, ImposeAlignMode alignMode,
			int rowIndex) {
		page.setRotation(Rotation.R0);
		if (alignMode == ImposeAlignMode.DOWNWARD) {
			page.setRotation(Rotation.R180);
		} else if (alignMode == ImposeAlignMode.HEAD_TO_HEAD && rowIndex % 2 == 1) {
			page.setRotation(Rotation.R180);
		} else if (alignMode == ImposeAlignMode.FOOT_TO_FOOT && rowIndex % 2 == 0) {
			page.setRotation(Rotation.R180);
		}
	}

	/**
	 * Example with HEAD_TO_HEAD and four rows: rows 0 and 2 give R0, rows 1 and 3 give R180;
	 * FOOT_TO_FOOT gives the opposite, DOWNWARD gives R180 for every row.
	 */
	public final static Rotation getDefaultPageContentRotation(Impose impose, int rowIndex) {
		ImposeAlignMode alignMode = impose.getAlignMode();
		if (alignMode == ImposeAlignMode.DOWNWARD) {
			return Rotation.R180;
		} else if (alignMode == ImposeAlignMode.HEAD_TO_HEAD && rowIndex % 2 == 1) {
			return Rotation.R180;
		} else if (alignMode == ImposeAlignMode.FOOT_TO_FOOT && rowIndex % 2 == 0) {
			return Rotation.R180;
		} else {
			return Rotation.R0;
		}
	}

	private static void setPageContentRotation(Page page,
			ImposeAlignMode alignMode, int rowIndex) {
		// Both sides are reset to R0 first, so switching to a mode that leaves this row upright
		// clears an earlier R180.
		page.getFrontPageContent().setRotation(Rotation.R0);
		page.getBackPageContent().setRotation(Rotation.R0);
		if (alignMode == ImposeAlignMode.DOWNWARD) {
			page.getFrontPageContent().setRotation(Rotation.R180);
			page.getBackPageContent().setRotation(Rotation.R180);
		} else if (alignMode == ImposeAlignMode.HEAD_TO_HEAD && rowIndex % 2 == 1) {
			page.getFrontPageContent().setRotation(Rotation.R180);
			page.getBackPageContent().setRotation(Rotation.R180);
		} else if (alignMode == ImposeAlignMode.FOOT_TO_FOOT && rowIndex % 2 == 0) {
			page.getFrontPageContent().setRotation(Rotation.R180);
			page.getBackPageContent().setRotation(Rotation.R180);
		}
	}

	/**
	 * Anchors front and back content at the same reference point on page and content with zero
	 * offsets, so that point of the content lies exactly on that point of the page.
	 */
	private static void setPagePosition(Page page, ReferencePoint refPoint) {
		page.getFrontPageContent().setParentAnchorPoint(refPoint);
		page.getFrontPageContent().setElementAnchorPoint(refPoint);
		page.getFrontPageContent().setXOffset(0.0f);
		page.getFrontPageContent().setYOffset(0.0f);
		page.getBackPageContent().setParentAnchorPoint(refPoint);
		page.getBackPageContent().setElementAnchorPoint(refPoint);
		page.getBackPageContent().setXOffset(0.0f);
		page.getBackPageContent().setYOffset(0.0f);
	}

	private void updateGuttersAndPages(ReferencePoint pageRefPoint) {

		int rowCount = this.getRowCount();
		int columnCount = this.getColumnCount();

		// Clearing drops every earlier member of elements, not only the old pages and gutters.
		this.elements.clear();
		this.pages = new ArrayList<List<Page>>(rowCount);
		this.rowGutters = new ArrayList<RowGutter>(rowCount + 1);
		this.columnGutters = new ArrayList<ColumnGutter>(rowCount + 1);

		// 计算Gutter
		for (int row = 0; row <= rowCount; row++) {
			RowGutter rowGutter = this.createRowGutter(row);
			this.rowGutters.add(rowGutter);
		}
		for (int col = 0; col <= columnCount; col++) {
			ColumnGutter colGutter = this.createColumnGutter(col);
			this.columnGutters.add(colGutter);
		}

		// 计算Page
		for (int row = 0; row < rowCount; row++) {
			this.pages.add(new ArrayList<Page>(columnCount));
			for (int col = 0; col < columnCount; col++) {
				Page page = this.createImposePage(row, col, pageRefPoint);
				this.pages.get(row).add(page);
				this.elements.add(page);
			}
		}

		// 处理gutters
		for (RowGutter rowGutter : rowGutters)
			elements.add(rowGutter);
		for (ColumnGutter colGutter : columnGutters)
			elements.add(colGutter);
	}

	private ColumnGutter createColumnGutter(int col) {
		int columnCount = getColumnCount();
		final ColumnGutter gutter = new ColumnGutter();
		gutter.setParent(this);

		// Interior gutters use the shared left and right bleeds; the two edge gutters below
		// replace them with side bleeds.
		float leftBleed = creationParams.getLeftBleed();
		float rightBleed = creationParams.getRightBleed();

		gutter.setLeftMargin(new FixedValue(leftBleed));
		gutter.setRightMargin(new FixedValue(rightBleed));

		// Positioned by the left edge of column slot col, spanning the full height of the group.
		gutter.setXOffsetValueObject(new ImposeColumnPosition(this, col, GutterPosition.LEFT));
		gutter.setYOffsetValueObject(FixedValue.createZero());
		gutter.setHeight(new SheetElementHeightValue(this));

		// 处理第0间隔和最后一个间隔
		if (col == 0) {
			float leftSideBleed = creationParams.getLeftSideBleed();
			gutter.setRightMargin(new FixedValue(leftSideBleed));
			gutter.setLeftMargin(FixedValue.createZero());
			gutter.setGutterType(GutterType.COLUMN_LEFT);
		} else if (col == columnCount) {
			float rightSideBleed = creationParams.getRightSideBleed();
			gutter.setLeftMargin(new FixedValue(rightSideBleed));
			gutter.setRightMargin(FixedValue.createZero());
			gutter.setGutterType(GutterType.COLUMN_RIGHT);
		}

		gutter.setLockState(LockState.FROZEN);
		return gutter;
	}

	private RowGutter createRowGutter(int row) {
		int rowCount = getRowCount();

		final RowGutter gutter = new RowGutter();
		gutter.setParent(this);

		float topBleed = creationParams.getTopBleed();
		float bottomBleed = creationParams.getBottomBleed();

		gutter.setTopMargin(new FixedValue(topBleed));
		gutter.setBottomMargin(new FixedValue(bottomBleed));

		gutter.setXOffsetValueObject(FixedValue.createZero());
		// Positioned by the bottom of row slot row, spanning the full width of the group.
		gutter.setYOffsetValueObject(new ImposeRowPosition(this, row, GutterPosition.BOTTOM));
		gutter.setWidth(new SheetElementWidthValue(this));

		// 处理第0间隔和最后一个间隔
		if (row == 0) {
			float bottomEndBleed = creationParams.getBottomEndBleed();
			gutter.setTopMargin(new FixedValue(bottomEndBleed));
			gutter.setBottomMargin(FixedValue.createZero());
			gutter.setGutterType(GutterType.ROW_BOTTOM);
		} else if (row == rowCount) {
			float topEndBleed = creationParams.getTopEndBleed();
			gutter.setBottomMargin(new FixedValue(topEndBleed));
			gutter.setTopMargin(FixedValue.createZero());
			gutter.setGutterType(GutterType.ROW_TOP);
		}

		gutter.setLockState(LockState.FROZEN);
		return gutter;
	}

	private Page createImposePage(int row, int col, ReferencePoint refPoint) {
		ImposeAlignMode alignMode = getAlignMode();
		final Page page = new Page();
		page.setParent(this);

		// 设置基本信息
		page.setWidth(new ImposePageWidth(this));
		page.setHeight(new ImposePageHeight(this));
		page.setXOffsetValueObject(new ImposeColumnPosition(this, col, GutterPosition.RIGHT));
		page.setYOffsetValueObject(new ImposeRowPosition(this, row, GutterPosition.TOP));

		// 设置bleed
		page.setLeftBleed(new ColumnGutterMargin(this, col, false));
		page.setRightBleed(new ColumnGutterMargin(this, col + 1, true));
		page.setBottomBleed(new RowGutterMargin(this, row, false));
		page.setTopBleed(new RowGutterMargin(this, row + 1, true));

		// 设置旋转
		setPageContentRotation(page, alignMode, row);

		// 设置在一个页面中的位置，仅仅针对Impose内部的页面才作此设置，和ImposeCreationParams是不影响的
		setPagePosition(page, refPoint);
		
		// 冻结
		page.setLockState(LockState.FROZEN);
		page.setPart(creationParams.getPart());
		return page;
	}

	/**
	 * Replaces the group in its parent with its pages and marks, keeping their positions on the
	 * sheet; gutters are dropped and the list of moved elements is returned.
	 */
	public static List<SheetElement> splitImpose(Impose impose) {
		Rotation groupRotation = impose.getRotation();
		SheetElement parentElement = impose.getParent();
		Rectangle2D parentLocalRect = new Rectangle2D.Float(0.0f, 0.0f,
				parentElement.getLocalWidth(), parentElement.getLocalHeight());
		// Only the front view's transform is used to place the elements in parent coordinates.
		AffineTransform groupTransform = impose.getElementView(Side.FRONT).getLocalTransform();

		List<SheetElement> imposeElements = new LinkedList<SheetElement>(); 
		// Takes grid members and attached child elements such as marks, so both survive the split.
		imposeElements.addAll(impose.elements);
		if (impose.childrenList != null)
			imposeElements.addAll(impose.childrenList);
		int imposeIndex = parentElement.indexOfChildren(impose);

		// 遍历所有元素，修改坐标
		List<SheetElement> splitElements = new ArrayList<SheetElement>();
		for (SheetElement element : imposeElements) {
			if (element instanceof RowGutter || element instanceof ColumnGutter) {
				// 不包含间隔元素
				continue;
			}
			AffineTransform elementTransfrom = new AffineTransform(groupTransform);

			ElementView elementView = element.getElementView(Side.FRONT);
			// Group transform followed by the element's own transform maps the element's local
			// bounds into the parent's coordinates.
			elementTransfrom.concatenate(elementView.getLocalTransform());

			Rectangle2D elementLocalRect = element.getLocalBounds();
			Rectangle2D elementRect = Util.transformRectangle(elementTransfrom, elementLocalRect);

			ReferencePoint parentAnchorPoint = element.getParentAnchorPoint();
			ReferencePoint elementAnchorPoint = element.getElementAnchorPoint();
			Point2D parentAnchorPos = parentAnchorPoint.getLocation(parentLocalRect);
			Point2D elementAnchorPos = elementAnchorPoint.getLocation(elementRect);

			element.setRotation(element.getRotation().rotate(groupRotation, false));

			// Offset is the distance between the two anchors; for example a parent anchor at (0,
			// 0) and an element anchor at (120, 40) give offsets 120 and 40.
			float elementXOffset = (float) (elementAnchorPos.getX() - parentAnchorPos.getX());
			float elementYOffset = (float) (elementAnchorPos.getY() - parentAnchorPos.getY());

			element.setXOffset(elementXOffset);
			element.setYOffset(elementYOffset);
			element.setLockState(LockState.LOCKED);
			if (element instanceof Page) {
				Page page = (Page) element;
				// Bleeds were live values read from gutter margins, and the gutters are discarded,
				// so each is frozen to its current number.
				FixedValue topBleed = new FixedValue(((Page) element).getTopBleed().getValue());
				FixedValue leftBleed = new FixedValue(((Page) element).getLeftBleed().getValue());
				FixedValue rightBleed = new FixedValue(((Page) element).getRightBleed().getValue());
				FixedValue bottomBleed = new FixedValue(((Page) element).getBottomBleed().getValue());
				page.setTopBleed(topBleed);
				page.setLeftBleed(leftBleed);
				page.setRightBleed(rightBleed);
				page.setBottomBleed(bottomBleed);
			}
			splitElements.add(element);
		}
		// Inserts at the group's index before removing the group, so that index still points at
		// the group's place.
		parentElement.addChildSheetElements(imposeIndex, splitElements);
		parentElement.removeChildSheetElement(impose);
		return splitElements;
	}

	/**
	 * 页面所在的行号；不是本拼版的页面时返回 -1
	 */
	public int pageRowNo(Page page) {
		// Linear search by contains; returns -1 when pages is null or no row holds this page.
		if (pages != null) {
			for (int row = 0; row < pages.size(); row++) {
				if (pages.get(row).contains(page)) {
					return row;
				}
			}
		}
		return -1;
	}

	/**
	 * 组内元素中排在最后（最上层）的页面
	 */
	public Page getLastPageElement() {
		Page last = null;
		// Keeps the last Page found in elements; after a rebuild that is the page at the last row
		// and last column.
		for (SheetElement element : elements) {
			if (element instanceof Page) {
				last = (Page) element;
			}
		}
		return last;
	}

	/**
	 * 按拼版的对齐方式，该行的页面是否旋转了180度
	 */
	public static boolean isRotationR180(Impose impose, int rowIndex) {
		return getDefaultPageContentRotation(impose, rowIndex) == Rotation.R180;
	}

	public float getPageWidth() {
		return creationParams.getPageWidth();
	}

	public void setPageWidth(float pageWidth) {
		creationParams.setPageWidth(pageWidth);
	}

	public float getPageHeight() {
		return creationParams.getPageHeight();
	}

	public void setPageHeight(float pageHeight) {
		creationParams.setPageHeight(pageHeight);
	}

	@Override
	public float getLocalHeight() {
		// Full height is all page rows plus every row gutter, edges included; for example 2 rows
		// of 100 with gutters 10, 6, 10 give 226.
		int rowCount = getRowCount();
		float pageHeight = getPageHeight();
		float height = rowCount * pageHeight;
		for (RowGutter rowGutter : rowGutters) {
			height += rowGutter.getLocalHeight();
		}
		return height;
	}

	@Override
	public float getLocalWidth() {
		// Full width is all page columns plus every column gutter, edges included, in the same way
		// as the height.
		int columnCount = getColumnCount();
		float pageWidth = getPageWidth();
		float width = columnCount * pageWidth;
		for (ColumnGutter columnGutter : columnGutters) {
			width += columnGutter.getLocalWidth();
		}
		return width;
	}

	public float getCrossHeight() {
		// 不计上端和下端的两个间隔，再减去两端各6mm
		int rowCount = getRowCount();
		float pageHeight = getPageHeight();
		float height = rowCount * pageHeight;
		int size = rowGutters.size();
		// Index 1 to size - 2 skips both edge gutters; 6 mm is about 17.01 pt, so about 34.02 pt
		// is removed, and 2 rows of 100 with a 6 inner gutter give about 171.98.
		for (int i = 1; i < size - 1; i++) {
			height += rowGutters.get(i).getLocalHeight();
		}
		height -= (UnitValue.mmValue(6.0f).toPtValue() * 2);
		return height;
	}

	public float getCrossWidth() {
		// 不计左端和右端的两个间隔，再减去两端各6mm
		int columnCount = getColumnCount();
		float pageWidth = getPageWidth();
		float width = columnCount * pageWidth;
		int size = columnGutters.size();
		for (int i = 1; i < size - 1; i++) {
			width += columnGutters.get(i).getLocalWidth();
		}
		// As with the height, the result turns negative when the pages and inner gutters total
		// less than 12 mm.
		width -= (UnitValue.mmValue(6.0f).toPtValue() * 2);
		return width;
	}

	@Override
	public Snapshot createSnapshot() {
		return new ImposeSnapshot(this, super.createSnapshot());
	}

	@Override
	public Snapshot createStructureSnapshot() {
		return new ImposeStructureSnapshot(this, super.createStructureSnapshot());
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		Impose copied = (Impose) obj;
		// Gutters, page rows and params are copied through the helper, so the copy gets its own
		// lists of them.
		copied.rowGutters = (ArrayList<RowGutter>) helper.copy(this.rowGutters);
		copied.columnGutters = (ArrayList<ColumnGutter>) helper.copy(this.columnGutters);
		copied.pages = (List<List<Page>>) helper.copy(this.pages);
		copied.creationParams = (ImposeCreationParams) helper
				.copy(this.creationParams);
	}

	@Override
	public Rectangle2D getLocalSelectionBounds() {
		// Widens the hit area by 50 on every side; a 200 by 100 group selects within (-50, -50,
		// 300, 200).
		float grow = 50.0f;
		return new Rectangle2D.Float(-grow, -grow, getLocalWidth() + 2 * grow,
				getLocalHeight() + 2 * grow);
	}

	private class ImposeView extends ElementView {
		public ImposeView(Side side) {
			super(Impose.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {
			// The outline is only for on-screen help: it is skipped for XML output and drawn only
			// when PAINT_IMPOSE_BOX is set.
			if (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
				if(renderingSetting.getBoolean(RSKey.PAINT_IMPOSE_BOX)) {
					g2d.setColor(Color.LIGHT_GRAY);
					g2d.draw(new Rectangle2D.Float(0.0f, 0.0f, Impose.this.getLocalWidth(), Impose.this.getLocalHeight()));
				}
			}
		}
	}

	/**
	 * 获取拼板位置的原始设置参数。
	 * 
	 * @return 拼板信息
	 */
	private ImposePositionParams getOriginalPositionParams() {
		return creationParams.getPositionParams();
	}

	/**
	 * 该方法不提供给外界使用。
	 */
	ImposeCreationParams getCreationParams() {
		// Returns the same params object the group reads its counts, sizes and part from, so
		// changes made through it take effect here.
		return creationParams;
	}
	
	/**
	 * Swaps the params without rebuilding, so the gutter and page lists keep their sizes while the
	 * counts now come from the new object.
	 */
	void setCreationParams(ImposeCreationParams creationParams) {
		this.creationParams = creationParams;
	}
	
}
