/*
 * Models an imposition: a grid of equally sized pages separated by row and column gutters, plus
 * cross marks at gutter intersections and free-standing marks. Geometry is derived on demand from
 * the gutter arrays and the page size, with row 0 at the bottom and rows stacking upward.
 * readFromXMLElement builds the whole tree from XML and sets each child's parent to the new
 * instance. createSheetElement derives bleed values from the gutters to build the template impose.
 * copyToSheetElement then pushes pages, gutters and converted marks into that template by
 * row-major index. The two visit methods walk the same children in the same order, either before
 * or after the impose itself.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.impose.GutterType;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeAlignMode;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeCreationParams;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.Mark;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.imposecrossmarks.ImposeCrossMark;
import com.galvovex.ganging.model.Part;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Pages in pageList are laid out row-major, so page i sits at column i % columnCount and row i /
 * columnCount; every geometry method relies on this ordering.
 */
public class Impose extends SheetItem{
	/**
	 * Edge codes are powers of two, but getGutterEdge returns only one of them per gutter.
	 */
	public static final int GUTTER_EDGE_NONE = 0;      // 没有边沟
	public static final int GUTTER_EDGE_LEFT = 1;      // 左边沟
	public static final int GUTTER_EDGE_RIGHT = 2;     // 右边沟
	public static final int GUTTER_EDGE_TOP = 4;       // 上边沟
	public static final int GUTTER_EDGE_BOTTOM = 8;    // 下边沟
	/**
	 * Offset of the impose's corner from its reference point, as an x/y pair read from XML and
	 * copied as the template's X and Y offsets.
	 */
	protected float[] margin = new float[2];           // 位置
	protected float pageWidth = 0;                     // 页面宽度
	protected float pageHeight = 0;                    // 页面高度
	/**
	 * Converted with Rotation.valueOf when copied to the template and reported unchanged as the
	 * local rotation.
	 */
	protected int rotate = 0;
	/**
	 * Mapped to LockState.LOCKED or NOT_LOCKED when the template impose is created.
	 */
	protected boolean lock;                 // 是否锁定
	
	/**
	 * Holds one more gutter than there are rows: index 0 is the bottom edge gutter and the last
	 * index is the top edge gutter.
	 */
	protected RowGutter[] rowGutters = null;           // 页之间的行水沟
	protected ColumnGutter[] columnGutters = null;     // 页之间的列水沟
	/**
	 * Raw list of Page objects; elements are cast to Page wherever they are read.
	 */
	protected ArrayList pageList = new ArrayList();    // 页对象列表
	protected ArrayList markList = new ArrayList();    // 记号列表
	// 十字规线
	protected ImposeCrossMark[] crossMarks = null;
	/** 构造函数 */
	public Impose(Sheet sheet)
	{
		super(sheet);
	}
	
	/** 获取拼大版行数（页面行数） */
	public int getRowCount()
	{
		// The count is derived from the gutters rather than stored, so the rows are always the
		// spaces between consecutive gutters.
		return (rowGutters == null) ? 0: rowGutters.length - 1;
	}
	
	/**
	 * 获取拼大版列数（页面列数）
	 * @return 列数
	 */
	public int getColumnCount()
	{
		return (columnGutters == null) ? 0: columnGutters.length - 1;
	}
	
	public int getRotate() {
		return rotate;
	}
	
	/**
	 * 是否只显示其中一面
	 * @param front 是否为正面
	 * @return 总是返回 true
	 */
	public boolean onFace(boolean front)
	{
		// 拼版元件暂时不支持只显示一面
		return true;
	}
	/** 获取左上角相对于元件中心点的偏移坐标 */
	public float[] getLocalOffset()
	{
		// A new array is returned, so callers writing into the result do not change margin.
		return new float[] { margin[0], margin[1] };
	}
	
	/** 获取元件尺寸 */
	public float[] getLocalSize()
	{
		// The width is the sum of every column gutter plus one page width per column. For example,
		// with 2 columns, pageWidth 100 and gutter sums 5, 10 and 5, the width is 220. Both gutter
		// arrays must be set.
		float wid = 0, hei = 0;
		for (int i = 0; i < columnGutters.length; i ++)
           wid += columnGutters[i].getSum();
		wid += getColumnCount() * pageWidth;
		for (int i = 0; i < rowGutters.length; i ++)
			hei += rowGutters[i].getSum();
		hei += getRowCount() * pageHeight;
			
		return new float[] { wid, hei };
	}

	/** 获取元件相对于元件中心点的旋转角度 */
	public int getLocalRotate(AffineTransformContext context)
	{
		return rotate;
	}
	
	// 获取水沟位置（从左向右或从上向下排列）
	protected float getColumnGutterPosition(ColumnGutter gutter)
	{
		// Walks the gutters in order, adding one page width plus the full gutter sum for each
		// gutter passed, and returns the offset of the gutter's start. For example, with pageWidth
		// 100 and sums 5 and 10, the third gutter starts at 215.
		float x = 0;
		for (int i = 0; i < columnGutters.length; i ++)
		{
			ColumnGutter colGutter = columnGutters[i];
			if (gutter == colGutter)
				return x;
			
			x += pageWidth + colGutter.getSum();
		}
		
		// Matching is by identity, so a gutter from another impose, even an equal clone, ends up
		// here.
		throw new IllegalArgumentException();
	}
	protected float getRowGutterPosition(RowGutter gutter)
	{
		// Same accumulation as the column version but along y, using pageHeight and row gutter
		// sums, starting from the bottom gutter.
		float y = 0;
		for (int i = 0; i < rowGutters.length; i ++)
		{
			RowGutter rowGutter = rowGutters[i];
			if (gutter == rowGutter)
				return y;
			
			y += pageHeight + rowGutter.getSum();
		}
		
		throw new IllegalArgumentException();
	}
	/**
	 * 获取边沟位置
	 * @param gutter 待判断的横水沟
	 * @return 如果是最上端或最下端的边沟，则返回相应的边沟位置，否则返回 GUTTER_EDGE_NONE
	 */
	public int getGutterEdge(RowGutter gutter)
	{
		// With a single gutter, both edge checks match the same object and the bottom result wins.
		if (gutter == rowGutters[0])
			return GUTTER_EDGE_BOTTOM;
		else if (gutter == rowGutters[rowGutters.length - 1])
			return GUTTER_EDGE_TOP;
		else
			return GUTTER_EDGE_NONE;
	}
	/**
	 * 获取边沟位置
	 * @param gutter 待判断的纵水沟
	 * @return 如果是最左端或最右端的边沟，则返回相应的边沟位置，否则返回 GUTTER_EDGE_NONE
	 */
	public int getGutterEdge(ColumnGutter gutter)
	{
		// Identity comparison against the first and last entries; interior gutters fall through to
		// GUTTER_EDGE_NONE.
		if (gutter == columnGutters[0])
			return GUTTER_EDGE_LEFT;
		else if (gutter == columnGutters[columnGutters.length - 1])
			return GUTTER_EDGE_RIGHT;
		else
			return GUTTER_EDGE_NONE;
	}
	
	// 获取页在拼大版中的实际偏移
	protected float[] getPageBBoxPosition(ImposePage page)
	{
		// Pages are located by equals through indexOf; a page not in this impose throws.
		int pageIndex = pageList.indexOf(page);
		if (pageIndex == -1)
			throw new IllegalArgumentException();
		
		int columnCount = getColumnCount();
		// With no column gutters, or only one, columnCount is 0 and this modulo throws
		// ArithmeticException.
		int pageColumnIndex = pageIndex % columnCount;
		int pageRowIndex = pageIndex / columnCount;
		float pagePosX = pageWidth * pageColumnIndex;
		float pagePosY = pageHeight * pageRowIndex;
		// The loop is inclusive, so the page's own leading gutter is added in full. For example,
		// with 3 columns, page 4 is at column 1 and row 1, and x = pageWidth + sum(gutter 0) +
		// sum(gutter 1).
		for (int i = 0; i <= pageColumnIndex; i ++)
			pagePosX += columnGutters[i].getSum();
		for (int i = 0; i <= pageRowIndex; i ++)
			pagePosY += rowGutters[i].getSum();
		return new float[] { pagePosX, pagePosY };
	}
	
	/** 
	 * 获取页面对应的裁剪区域
	 * @param page 页面
	 * @param isFrontFace 是否在正面，背面则返回的裁切框 X 坐标为镜像值
	 * @return 相对于元件局部坐标系的裁剪框
	 */
	public Rectangle2D getPageLocalClipBox(ImposePage page, boolean isFrontFace)
	{
		int pageIndex = pageList.indexOf(page);
		if (pageIndex == -1)
			throw new IllegalArgumentException();
		
		int columnCount = getColumnCount();
		int pageColumnIndex = pageIndex % columnCount;
		int pageRowIndex = pageIndex / columnCount;
		// Unlike getPageBBoxPosition, only the left part of the page's own leading gutter is
		// added. The clip therefore starts inside that gutter and takes in its right part.
		float clipX = pageWidth * pageColumnIndex;
		float clipY = pageHeight * pageRowIndex;
		float clipWidth = pageWidth;
		float clipHeight = pageHeight;
		for (int i = 0; i <= pageColumnIndex; i ++)
		{
			if (i == pageColumnIndex)   // 当前页面列，需要进一步考虑由于水沟引起的向右移动
				clipX += columnGutters[i].getLeft();
			else
				clipX += columnGutters[i].getSum();
		}
		// The clip width is the page width plus the right part of the leading gutter and the left
		// part of the trailing gutter. Index pageColumnIndex + 1 always exists because there is
		// one more gutter than there are columns.
		clipWidth += columnGutters[pageColumnIndex].getRight();
		clipWidth += columnGutters[pageColumnIndex + 1].getLeft();
		for (int i = 0; i <= pageRowIndex; i ++)
		{
			if (i == pageRowIndex) // 当前页面行，需要进一步考虑由于水沟引起的向上移动
				clipY += rowGutters[i].getBottom();	
			else
				clipY += rowGutters[i].getSum();
		}
		// Vertically, the clip spans the top part of the lower gutter and the bottom part of the
		// upper gutter around the page, mirroring the horizontal logic with rows counted from the
		// bottom.
		clipHeight += rowGutters[pageRowIndex].getTop();
		clipHeight += rowGutters[pageRowIndex + 1].getBottom();
		if (!isFrontFace)
		{
			float imposeWidth = getLocalSize()[0];
			// Mirrors the clip across the impose's full width. For example, with width 220, clipX
			// 10 and clipWidth 105, the back-face clipX is 105. The y position is unchanged.
			clipX = imposeWidth - clipWidth - clipX; // 背面的裁剪框位置（镜像）
		}
		
		return new Rectangle2D.Float(clipX, clipY, clipWidth, clipHeight); 
			
	}
	// 获取十字线对应的横水沟
	public RowGutter mapCrossMarkToRowGutter(int crossMarkNo)
	{
		// Cross marks are numbered row-major over gutter intersections, with columnGutters.length
		// marks per row. For example, with 3 column gutters, mark 7 maps to row gutter 2 and
		// column gutter 1.
		int row = crossMarkNo / columnGutters.length;
		return rowGutters[row];
	}
	// 获取十字线对应的纵水沟
	public ColumnGutter mapCrossMarkToColGutter(int crossMarkNo)
	{
		int col = crossMarkNo % columnGutters.length;
		return columnGutters[col];
	}
	// 获取十字线对应的横水沟对应的行索引
	public int mapCrossMarkToRowIndex(int crossMarkNo)
	{
		int row = crossMarkNo / columnGutters.length;
		return row;
	}
	// 获取十字线对应的纵水沟对应的列索引
	public int mapCrossMarkToColIndex(int crossMarkNo)
	{
		int col = crossMarkNo % columnGutters.length;
		return col;
	}
	/** 克隆拼大版元件 */
	public Object clone() throws CloneNotSupportedException
	{
		// The gutters, pages, cross marks and marks are cloned element by element and reparented.
		// The copy then owns its own children, and edits through either impose do not reach the
		// other's child objects.
		Impose newImpose = (Impose)super.clone();
		newImpose.pageList = new ArrayList(pageList.size());
		newImpose.markList = new ArrayList(markList.size());
		
		newImpose.rowGutters = new RowGutter[rowGutters.length];
		for (int i = 0; i < rowGutters.length; i ++)
		{
			RowGutter clonedRowGutter = (RowGutter)rowGutters[i].clone();
			// The parent must be reset on every cloned child; otherwise it would still point at
			// the original impose.
			clonedRowGutter.parent = newImpose;
			newImpose.rowGutters[i] = clonedRowGutter;
		}
		
		newImpose.columnGutters = new ColumnGutter[columnGutters.length];
		for (int i = 0; i < columnGutters.length; i ++)
		{
			ColumnGutter clonedColumnGutter = (ColumnGutter)columnGutters[i].clone();
			clonedColumnGutter.parent = newImpose;
			newImpose.columnGutters[i] = clonedColumnGutter;
		}
		
		for (int i = 0; i < pageList.size(); i ++)
		{
			Page page = (Page)pageList.get(i);
			Page clonedPage = (Page)page.clone();
			clonedPage.parent = newImpose;
			newImpose.pageList.add(clonedPage);
		}
		
		newImpose.crossMarks = (crossMarks == null) ? null : new ImposeCrossMark[crossMarks.length];
		for (int i = 0; crossMarks != null && i < crossMarks.length; i ++)
		{
			ImposeCrossMark clonedCrossMark = (ImposeCrossMark)crossMarks[i].clone();
			clonedCrossMark.parent = newImpose;
			newImpose.crossMarks[i] = clonedCrossMark;
		}
		
		for (int i = 0; i < markList.size(); i ++)
		{
			Mark mark = (Mark)markList.get(i);
			Mark clonedMark = (Mark)mark.clone();			
			clonedMark.parent = newImpose;
			newImpose.markList.add(clonedMark);
		}
		
		
		return newImpose;
	}
	/**
	 * 生成拼大版元件
	 * @param imposeElement 拼大版元件的 XML 元素
	 * @param sheet 设计稿
	 * @return 返回生成的拼大版元件
	 */
	public static Impose readFromXMLElement(Element imposeElement, Sheet sheet)
	{
		Impose impose = new Impose(sheet);		
		
		// Margin and PageSize are read as float arrays, and index 0 and 1 are used directly.
		// Rotate defaults to 0 and LockImposition to false when absent.
		impose.margin = XMLUtil.parseFloatValueArray(imposeElement, "Margin");
		float[] pageSize = XMLUtil.parseFloatValueArray(imposeElement, "PageSize");
		impose.pageWidth = pageSize[0];
		impose.pageHeight = pageSize[1];
		impose.rotate = (int)XMLUtil.parseFloatValue(imposeElement, "Rotate", 0);
		impose.lock = XMLUtil.parseBooleanValue(imposeElement, "LockImposition", false);
		
		// The Row and Col groups are used without a null check, unlike Pages and Cross. Their
		// gutter order in the XML becomes the bottom-to-top and left-to-right gutter order.
		Element rowElement = XMLUtil.getSingleElementByTagName(imposeElement, "Row");
		Element[] rowGutterElements = XMLUtil.getElementByTagName(rowElement, "Gutter");
		impose.rowGutters = new RowGutter[rowGutterElements.length];
		for (int i = 0; i < rowGutterElements.length; i ++)
			impose.rowGutters[i] = RowGutter.readFromXMLElement(rowGutterElements[i], impose);
		
		Element colElement = XMLUtil.getSingleElementByTagName(imposeElement, "Col");
		Element[] columnGutterElements = XMLUtil.getElementByTagName(colElement, "Gutter");
		impose.columnGutters = new ColumnGutter[columnGutterElements.length];
		for (int i = 0; i < columnGutterElements.length; i ++)
			impose.columnGutters[i] = ColumnGutter.readFromXMLElement(columnGutterElements[i], impose);
		
		Element pagesElement = XMLUtil.getSingleElementByTagName(imposeElement, "Pages");
		// Pages are optional. Their document order defines the row-major grid position used by
		// every geometry method.
		if (pagesElement != null)
		{
			Element[] pageElements = XMLUtil.getElementByTagName(pagesElement, "Page");
			for(int i = 0; i < pageElements.length; i ++)
			{
				Element pageElement = pageElements[i];
				Page page = ImposePage.readFromXMLElement(pageElement, impose);	
				impose.pageList.add(page);			
			}
		}
		
		Element crossElement = XMLUtil.getSingleElementByTagName(imposeElement, "Cross"); // 十字记号
	    if(crossElement != null){
	    	NodeList crossMarkList = crossElement.getChildNodes();
	    	int count = crossMarkList.getLength();
	    	// Each cross mark's number is its position among the element children of Cross, with
	    	// text nodes skipped. That number feeds the mapCrossMarkTo methods.
	    	ArrayList tempList = new ArrayList();
	    	for (int i = 0; i < count; i++){
	    		if (!(crossMarkList.item(i) instanceof Element))
	    			continue;
	    		Element crossMarkEle = (Element)crossMarkList.item(i);
	    		tempList.add(ImposeCrossMark.readFromXMLElement(crossMarkEle,tempList.size(), impose));
	    	}
	    	impose.crossMarks = (ImposeCrossMark[])tempList.toArray(new ImposeCrossMark[tempList.size()]);
	    }
	    
		NodeList nodeList = imposeElement.getChildNodes(); // 记号
		for (int i = 0; i < nodeList.getLength(); i ++)
		{
			Node node = nodeList.item(i);
			if (!(node instanceof Element))
				continue;
			
			String nodeName = node.getNodeName();
			// Every other element child is treated as a free-standing mark, so any new child group
			// must be added to this skip list or it will be fed to the mark reader.
			if ("Row".equals(nodeName) || "Col".equals(nodeName) || "Pages".equals(nodeName) || "Cross".equals(nodeName))
				continue;
			
			Mark mark = Mark.readMarkFromXMLElement((Element)node, impose);
			// Elements the mark reader returns null for are dropped silently.
			if (mark != null)
				impose.markList.add(mark);		
		}
		
		return impose;
	}
	
	/** 生成拼大版元件 */
	protected Object createSheetElement()
	{
		int rowCount = getRowCount();
		int columnCount = getColumnCount();
		// The align mode and the reference point are fixed values here; they are not read from the
		// XML.
		ImposeAlignMode alignMode = ImposeAlignMode.HEAD_TO_HEAD;
		LockState lockState = lock ? LockState.LOCKED : LockState.NOT_LOCKED;
		// A copy of Part.DEFAULT_PART is passed, not the shared default instance.
		Part part = (Part)new CopyHelper(true).copy(Part.DEFAULT_PART);
		
		float topBleed = 0;
		float leftBleed = 0;
		float rightBleed = 0;
		float bottomBleed = 0;
        float topEndBleed = 0;
        float leftSideBleed = 0;
        float bottomEndBleed = 0;
        float rightSideBleed = 0;
		
		// The outer bleeds come from the edge gutters' inner parts: the bottom gutter's top and
		// the top gutter's bottom. The inner bleeds come from the first interior gutter with a
		// nonzero top, and bottomBleed is taken from that same gutter.
		for (int i = 0; i < rowGutters.length; i ++)
		{
			RowGutter gutter = rowGutters[i];
			if (i == 0)
			{
				bottomEndBleed = gutter.getTop();
			}
			else if (i == rowCount)
			{
				topEndBleed = gutter.getBottom();
			}
			else
			{
				// If no interior gutter has a nonzero top, both values are reassigned on every
				// pass. bottomBleed then ends up as the bottom of the last interior gutter.
				if (topBleed == 0)
				{
					topBleed = gutter.getTop();
					bottomBleed = gutter.getBottom();
				}
			}
		}
		
		// Column bleeds follow the same rule as rows: the left edge gutter's right part, the right
		// edge gutter's left part, and left and right from the first interior gutter with a
		// nonzero left.
		for (int i = 0; i < columnGutters.length; i ++)
		{
			ColumnGutter gutter = columnGutters[i];
			if (i == 0)
			{
				leftSideBleed = gutter.getRight();
			}
			else if (i == columnCount)
			{
				rightSideBleed = gutter.getLeft();
			}
			else
			{
				if (leftBleed == 0)
				{
					leftBleed = gutter.getLeft();
					rightBleed = gutter.getRight();
				}
			}
		}
		
		ImposeCreationParams params = new ImposeCreationParams(rowCount, columnCount, alignMode,
				pageWidth, pageHeight, topBleed, leftBleed, rightBleed, bottomBleed,
				topEndBleed, leftSideBleed, bottomEndBleed, rightSideBleed, lockState, part);
		
		return new com.galvovex.elecroc.impostpl.template.elements.impose.Impose(params, ReferencePoint.CENTER);
	}
	
	/** 拷贝拼大版元件的属性到待生成的版式元件 */
	protected void copyToSheetElement(Object sheetElement)
	{
		// The inherited properties are copied first, then the impose-specific offset and rotation
		// are set on the template.
		super.copyToSheetElement(sheetElement);
		
		com.galvovex.elecroc.impostpl.template.elements.impose.Impose copiedImpose =
			(com.galvovex.elecroc.impostpl.template.elements.impose.Impose)sheetElement;
		copiedImpose.setXOffset(margin[0]);
		copiedImpose.setYOffset(margin[1]);
		copiedImpose.setRotation(Rotation.valueOf(rotate));
		
		ArrayList marks = new ArrayList(markList.size());
		ArrayList crossMarkList = new ArrayList((crossMarks == null) ? 0 : crossMarks.length);
		
		int rowCount = getRowCount();
		int columnCount = getColumnCount();
		// The template page is looked up by the same row-major index mapping used for geometry.
		// With more pages than grid cells, the computed row goes past the last row.
		for (int i = 0; i < pageList.size(); i ++)
		{
			Page page = (Page)pageList.get(i);
			int columnIndex = i % columnCount; // 第几列
			int rowIndex = i / columnCount; // 第几行			
			com.galvovex.elecroc.impostpl.template.elements.page.Page copiedPage =
				copiedImpose.getPage(rowIndex, columnIndex);						
			page.copyToSheetElement(copiedPage);
		}
		
		for (int i = 0; i < rowGutters.length; i ++)
		{
			RowGutter gutter = rowGutters[i]; // 第i个横水沟
			com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter copiedRowGutter =
				copiedImpose.getRowGutter(i);
		    gutter.copyToSheetElement(copiedRowGutter);
		    // Only the two edge gutters get an explicit type; interior gutters keep whatever type
		    // the template already had.
		    if (i == 0)
		    	copiedRowGutter.setGutterType(GutterType.ROW_BOTTOM);
		    else if (i == rowCount)
		    	copiedRowGutter.setGutterType(GutterType.ROW_TOP);
		}
		
	    
	    for (int i = 0; i < columnGutters.length; i ++)
		{
	    	ColumnGutter gutter = columnGutters[i];// 第i个纵水沟
			com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter copiedColumnGutter =
				copiedImpose.getColumnGutter(i);
		    gutter.copyToSheetElement(copiedColumnGutter);
		    if (i == 0)
		    	copiedColumnGutter.setGutterType(GutterType.COLUMN_LEFT);
		    else if (i == columnCount)
		    	copiedColumnGutter.setGutterType(GutterType.COLUMN_RIGHT);
		 
		}
	    
	    // 处理十字记号
	    for(int i = 0; crossMarks != null && i < crossMarks.length; i ++)
	    {	    	
	    	ImposeCrossMark imposeCrossMark = crossMarks[i];
	    	com.galvovex.elecroc.impostpl.template.elements.marks.Mark crossMark = 
	    		(com.galvovex.elecroc.impostpl.template.elements.marks.Mark)imposeCrossMark.convertToSheetElement();
	    	// Cross marks that convert to null are left out of the template entirely.
	    	if(crossMark == null)
	    		continue;
	    	int crossMarkNo = imposeCrossMark.getCrossMarkNo(); // 十字记号编号
	    	int columnIndex = mapCrossMarkToColIndex(crossMarkNo); // 列索引
	    	int rowIndex = mapCrossMarkToRowIndex(crossMarkNo); // 行索引	    	
	    	// 是否位于拼大版边缘
	    	boolean leftEdge = (columnIndex == 0) ? true : false; // 左侧拼大版边缘
	    	boolean rightEdge = (columnIndex == columnCount) ? true : false; // 右侧拼大版边缘
	    	boolean bottomEdge = (rowIndex == 0) ? true : false; // 底端拼大版边缘
	    	boolean topEdge = (rowIndex == rowCount) ? true : false;
	    	// 是否在各边角处
	    	boolean bottomLeftCorner = (leftEdge && bottomEdge) ? true : false;
	    	boolean bottomRightCorner = (rightEdge && bottomEdge) ? true : false;
	    	boolean topLeftCorner = (leftEdge && topEdge) ? true : false;
	    	boolean topRightCorner = (rightEdge && topEdge) ? true : false;
	    	// Each supported mark type gets different placement data: FoldThree receives the
	    	// counts and edges, FoldCross only its indices, and CropMark the counts and corners.
	    	// Other types are added without extra setup.
	    	if(crossMark instanceof FoldThree){
	    		FoldThree foldThree = (FoldThree)crossMark;
	    		MarkParams.setImposeMarkProperties(foldThree,copiedImpose, rowCount,columnCount,rowIndex,
	    				columnIndex,topEdge,leftEdge,bottomEdge,rightEdge);
	    	}else if(crossMark instanceof FoldCross){
	    		FoldCross foldCross = (FoldCross)crossMark;
	    		MarkParams.setImposeMarkProperties(foldCross, copiedImpose, rowIndex, columnIndex);
	    	}else if(crossMark instanceof CropMark){
	    		CropMark cropMark = (CropMark)crossMark;
	    		MarkParams.setImposeMarkProperties(cropMark, copiedImpose, rowCount,columnCount,rowIndex,
	    				columnIndex,bottomLeftCorner,bottomRightCorner,topLeftCorner,topRightCorner);
	    	}
	    	crossMarkList.add(crossMark);
	    }
		
		for (int i = 0; i < markList.size(); i ++)
		{
			Mark mark = (Mark)markList.get(i);
			com.galvovex.elecroc.impostpl.template.elements.marks.Mark convertedMark = 
				(com.galvovex.elecroc.impostpl.template.elements.marks.Mark)mark.convertToSheetElement();
			if(convertedMark != null)
				marks.add(convertedMark);
		}
		
		// The template's child list is cleared and refilled, cross marks before ordinary marks, so
		// its children match this impose's converted marks in that order.
		copiedImpose.removeAllChildSheetElements(); // 重新设置
		copiedImpose.addChildSheetElements(crossMarkList);
		copiedImpose.addChildSheetElements(marks);
	}
	/** 先访问子节点（页面、水沟、十字记号、记号）再访问拼大版本身 */
	public boolean childrenFirstVisit(SheetItemVisitor visitor)
	{
		// The order is pages, row gutters, column gutters, cross marks, then marks. The first
		// false from any child stops the walk and is returned before the impose itself is visited.
		for (int i = 0; i < pageList.size(); i ++)
		{
			Page page = (Page)pageList.get(i);
			boolean r = page.childrenFirstVisit(visitor);
			if (!r)
				return false;
		}	
			
		for (int i = 0; i < rowGutters.length; i ++)
		{
			RowGutter gutter = rowGutters[i];
			boolean r = gutter.childrenFirstVisit(visitor);
			if (!r)
				return false;
		}
		
		for (int i = 0; i < columnGutters.length; i ++)
		{
			ColumnGutter gutter = columnGutters[i];
			boolean r = gutter.childrenFirstVisit(visitor);
			if (!r)
				return false;
		}
		
	    // Cross marks are walked with selfFirstVisit here as well.
	    for(int i = 0; crossMarks != null && i < crossMarks.length; i ++)
	    {
	    	boolean r = crossMarks[i].selfFirstVisit(visitor);
	    	if(!r)
	    		return false;
	    }
			
		for (int i = 0; i < markList.size(); i ++)
		{
			Mark mark = (Mark)markList.get(i);
			boolean r = mark.childrenFirstVisit(visitor);
			if (!r)
				return false;
		}
		
		// The impose is visited last, and its result becomes the result of the whole walk.
		return visitor.visitSheetItem(this);
	}
	
	/** 先访问拼大版本身再访问子节点（页面、水沟、十字记号、记号） */
	public boolean selfFirstVisit(SheetItemVisitor visitor)
	{
		// If the visitor rejects the impose, none of its children are visited.
		boolean ret = visitor.visitSheetItem(this);
		if(!ret)
			return false;
		   
		for (int i = 0; i < pageList.size(); i ++)
		{
			Page page = (Page)pageList.get(i);
			boolean r = page.selfFirstVisit(visitor);
			if (!r)
				return false;
		}
		for (int i = 0; i < rowGutters.length; i ++)
		{
			RowGutter gutter = rowGutters[i];
			boolean r = gutter.selfFirstVisit(visitor);
			if (!r)
				return false;
		}
		
		for (int i = 0; i < columnGutters.length; i ++)
		{
			ColumnGutter gutter = columnGutters[i];
			boolean r = gutter.selfFirstVisit(visitor);
			if (!r)
				return false;
		}			
	
	    for(int i = 0; crossMarks != null && i < crossMarks.length; i ++)
	    {
	    	boolean r = crossMarks[i].selfFirstVisit(visitor);
	    	if(!r)
	    		return false;
	    }
		
		for (int i = 0; i < markList.size(); i ++)
		{
			Mark mark = (Mark)markList.get(i);
			boolean r = mark.selfFirstVisit(visitor);
			if (!r)
				return false;
		}
				
		return true;
	}
	
	/**
	 * 绘制元件
	 */
	protected void onDraw(GenerateAgent g, AffineTransformContext context)
	{
		// Draws only the outline: a rectangle from the local origin sized by getLocalSize, with a
		// thin gray pen.
		float[] size = getLocalSize();
		g.setPenWidth(1.0f);
		g.setPenColor(0.2f);
		g.drawRect(new Point2D.Float(0, 0), size[0], size[1]);
	}

}
