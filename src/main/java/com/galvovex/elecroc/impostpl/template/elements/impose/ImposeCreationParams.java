/*
 * Holds the settings for building an impose grid: row and column counts, alignment, page size, two
 * sets of four edge bleeds, a lock state, a Part and an optional ImposePositionParams placement.
 * saveToElement writes the scalar settings as attributes and the Part and placement as child
 * elements, and loadFromElement reads the same names back, so a renamed attribute must change in
 * both methods. A copy is made by clone followed by copyTo, which gives the copy a Part obtained
 * through the CopyHelper. The lock state and element ID are held in memory only; neither is
 * written to or read from XML.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.RealCloneable;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.model.Part;

import java.util.UUID;

import org.w3c.dom.Element;

public class ImposeCreationParams implements XMLSerializable, RealCloneable,Copyable{
	public static final String TAG_NAME =  "ImposeCreationParams";
	
	private int rowCount;//拼单行数
	private int columnCount;//拼单列数
	private ImposeAlignMode alignMode;//对齐方式
	//页尺寸
	private float pageWidth;
	private float pageHeight;

	//出血邊
	private float topBleed = 0;
	private float leftBleed = 0;
	private float rightBleed = 0;
	private float bottomBleed = 0;
	//咬口邊
	private float topEndBleed = 0;
	private float leftSideBleed = 0;
	private float bottomEndBleed = 0;
	private float rightSideBleed =0;
	/**
	 * Starts as LOCKED; neither loadFromElement nor saveToElement touches it, so an object filled
	 * from XML keeps whatever lock state it already had.
	 */
	protected LockState lockState = LockState.LOCKED;//锁定、非锁定
	/**
	 * Null after the no-argument constructor; loadFromElement replaces a missing Part with a
	 * default copy, so a loaded object always has one.
	 */
	protected Part part = null;
	/**
	 * Optional placement: the full constructor leaves it null, and saveToElement writes it only
	 * when it is non-null.
	 */
	private ImposePositionParams positionParams;
	
	public ImposeCreationParams(){
		
	}
	
	/**
	 * Sets every field except positionParams and the element ID, which stay null until their
	 * setters or a load assign them.
	 */
	public ImposeCreationParams(int rowCount, int columnCount, ImposeAlignMode alignMode, 
			float pageWidth, float pageHeight, float topBleed, float leftBleed, float rightBleed,
			float bottomBleed, float topEndBleed, float leftSideBleed, float bottomEndBleed, float rightSideBleed,
			LockState lockState ,Part part){
		super();
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		this.alignMode = alignMode;
		
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.topBleed = topBleed;
		this.leftBleed = leftBleed;
		this.rightBleed = rightBleed;
		this.bottomBleed = bottomBleed;
		this.topEndBleed = topEndBleed;
		this.leftSideBleed = leftSideBleed;
		this.bottomEndBleed = bottomEndBleed;
		this.rightSideBleed = rightSideBleed;
		this.lockState = lockState;
		this.part = part;
	}


	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}


	public int getColumnCount() {
		return columnCount;
	}


	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}


	public ImposeAlignMode getAlignMode() {
		return alignMode;
	}


	public void setAlignMode(ImposeAlignMode alignMode) {
		this.alignMode = alignMode;
	}

	public float getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(float pageWidth) {
		this.pageWidth = pageWidth;
	}

	public float getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(float pageHeight) {
		this.pageHeight = pageHeight;
	}

	public float getTopBleed() {
		return topBleed;
	}

	public void setTopBleed(float topBleed) {
		this.topBleed = topBleed;
	}

	public float getLeftBleed() {
		return leftBleed;
	}

	public void setLeftBleed(float leftBleed) {
		this.leftBleed = leftBleed;
	}

	public float getRightBleed() {
		return rightBleed;
	}

	public void setRightBleed(float rightBleed) {
		this.rightBleed = rightBleed;
	}

	public float getBottomBleed() {
		return bottomBleed;
	}

	public void setBottomBleed(float bottomBleed) {
		this.bottomBleed = bottomBleed;
	}

	public float getTopEndBleed() {
		return topEndBleed;
	}

	public void setTopEndBleed(float topEndBleed) {
		this.topEndBleed = topEndBleed;
	}

	public float getLeftSideBleed() {
		return leftSideBleed;
	}

	public void setLeftSideBleed(float leftSideBleed) {
		this.leftSideBleed = leftSideBleed;
	}

	public float getBottomEndBleed() {
		return bottomEndBleed;
	}

	public void setBottomEndBleed(float bottomEndBleed) {
		this.bottomEndBleed = bottomEndBleed;
	}

	public float getRightSideBleed() {
		return rightSideBleed;
	}
	public void setRightSideBleed(float rightSideBleed) {
		this.rightSideBleed = rightSideBleed;
	}

	public LockState getLockState() {
		return lockState;
	}


	public void setLockState(LockState lockState) {
		this.lockState = lockState;
	}


	
	public Part getPart() {
		return part;
	}

	public void setPart(Part part) {
		this.part = part;
	}
	
	
	

	public ImposePositionParams getPositionParams() {
		return positionParams;
	}


	public void setPositionParams(ImposePositionParams positionParams) {
		this.positionParams = positionParams;
	}


	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		// Only the Part is replaced, with the helper's copy of it; every other field of obj keeps
		// the value it already holds.
		ImposeCreationParams copy = (ImposeCreationParams)obj;
		copy.part = (Part)helper.copy(part);
	}
	
	@Override
    public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}

	
	
	/**
	 * Identity of this element; it is not serialized, so loadFromElement does not set it.
	 */
	private UUID id = null;

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	@Override
	public void loadFromElement(Element e, LoadHelper helper) {
		// Counts, sizes and bleeds are read with 0 passed as the fallback value, under the same
		// attribute names that saveToElement writes.
		rowCount = XMLUtil.parseIntValue(e, "RowCount", 0);
		columnCount = XMLUtil.parseIntValue(e, "ColumnCount", 0);
		// AlignMode has no fallback: an absent attribute yields an empty string, and that or any
		// unknown name makes Enum.valueOf throw IllegalArgumentException.
		alignMode = ImposeAlignMode.valueOf(e.getAttribute("AlignMode"));
		pageWidth = XMLUtil.parseFloatValue(e, "PageWidth", 0f);
		pageHeight = XMLUtil.parseFloatValue(e, "PageHeight", 0f);
		topBleed = XMLUtil.parseFloatValue(e, "TopBleed", 0f);
		leftBleed = XMLUtil.parseFloatValue(e, "LeftBleed", 0f);
		bottomBleed = XMLUtil.parseFloatValue(e, "BottomBleed", 0f);
		rightBleed = XMLUtil.parseFloatValue(e, "RightBleed", 0f);
		topEndBleed = XMLUtil.parseFloatValue(e, "TopEndBleed", 0f);
		leftSideBleed = XMLUtil.parseFloatValue(e, "LeftSideBleed", 0f);
		bottomEndBleed = XMLUtil.parseFloatValue(e, "BottomEndBleed", 0f);
		rightSideBleed = XMLUtil.parseFloatValue(e, "RightSideBleed", 0f);
		part = helper.loadFromChildElement(e, "Part", Part.class);
		// With no Part child, a copy of Part.DEFAULT_PART made through a new CopyHelper is used,
		// so the loaded object holds its own Part rather than the shared constant.
		if(part == null){
			part = (Part)(new CopyHelper(true)).copy(Part.DEFAULT_PART);		
		}
		// Looked up by the child's tag name, matching saveToElement, which writes the placement
		// under its default tag rather than an explicit name.
		positionParams = (ImposePositionParams)helper.loadFromChildElement(e, ImposePositionParams.TAG_NAME);
		
	}

	@Override
	public void saveToElement(Element e, SaveHelper helper) {
		XMLUtil.setAttribute(e, "RowCount", rowCount);
		XMLUtil.setAttribute(e, "ColumnCount", columnCount);
		// alignMode must be non-null here, because its name() is the string that loadFromElement
		// later parses.
		XMLUtil.setAttribute(e, "AlignMode", alignMode.name());
		XMLUtil.setAttribute(e, "PageWidth", pageWidth);
		XMLUtil.setAttribute(e, "PageHeight", pageHeight);
		XMLUtil.setAttribute(e, "TopBleed", topBleed);
		XMLUtil.setAttribute(e, "LeftBleed", leftBleed);
		XMLUtil.setAttribute(e, "BottomBleed", bottomBleed);
		XMLUtil.setAttribute(e, "RightBleed", rightBleed);
		XMLUtil.setAttribute(e, "TopEndBleed", topEndBleed);
		XMLUtil.setAttribute(e, "LeftSideBleed", leftSideBleed);
		XMLUtil.setAttribute(e, "BottomEndBleed", bottomEndBleed);
		XMLUtil.setAttribute(e, "RightSideBleed", rightSideBleed);
		// The Part goes under the fixed child name Part, the name loadFromElement searches for.
		e.appendChild(helper.createElement(part, "Part"));
		if(positionParams != null){
			e.appendChild(helper.createElement(positionParams));
		}
	}
	
	

}
