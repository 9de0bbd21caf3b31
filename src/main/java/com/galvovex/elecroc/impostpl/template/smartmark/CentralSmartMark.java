/*
 * Keeps four CentralMark elements, anchored top centre, centre left, bottom centre and centre
 * right, as children of a plate's paper, and gives all four one shared length, line width and
 * enabled flag. getMarks builds the four lazily. Every setter and every snapshot restore sends the
 * shared settings to the marks through updateMarks and updateTargetMark. The marks are attached
 * either by addToSheet or when a Paper add event arrives, and a visitor walking the paper's
 * children finds them again for removal. Length and line width are held in points and saved as XML
 * attributes.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementRemoveEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 中线智能标记.
 * 由四个中线标构成,分别置于纸张的上、左、下、右四侧.
 * 
 */
public class CentralSmartMark extends SmartMark implements Snapshotable
{
	/**
	 * Undo state holding only the three shared settings; the mark references are not captured, so
	 * a restore reapplies the values to whichever four marks exist at that time.
	 */
	private static final class CentralSmartMarkSnapshot extends Snapshot
	{
		private float length;
		private float lineWidth;
		private boolean enabled;
		
		public CentralSmartMarkSnapshot(CentralSmartMark element)
		{
			this.length = element.length;
			this.lineWidth = element.lineWidth;
			this.enabled = element.enabled;
		}

		@Override
		protected void restoreState(Object element)
		{
			CentralSmartMark mark = (CentralSmartMark)element;
			
			mark.length = this.length;
			mark.lineWidth = this.lineWidth;
			mark.enabled = this.enabled;
			
			// Without this call the restored values would sit in the fields while the attached
			// marks kept their old length, width and enabled state; marks that are still null are
			// skipped by updateTargetMark.
			mark.updateMarks();
		}
	}
	
	/**
	 * 构造.
	 */
	public CentralSmartMark()
	{
		super(SmartMarkType.CentralSmartMark);
	}

    @Override
    public void copyTo(Object target, CopyHelper helper)
    {
    	// The base state and settings are copied, and the four mark references each go through the helper.
    	super.copyTo(target, helper);
    	CentralSmartMark elem = (CentralSmartMark) target;
    	elem.length = length;
    	elem.lineWidth = lineWidth;
    	elem.enabled = enabled;
    	elem.centralMarkTop = (CentralMark) helper.copy(centralMarkTop);
    	elem.centralMarkLeft = (CentralMark) helper.copy(centralMarkLeft);
    	elem.centralMarkBottom = (CentralMark) helper.copy(centralMarkBottom);
    	elem.centralMarkRight = (CentralMark) helper.copy(centralMarkRight);
    }
    
	/**
	 * 标签.
	 */
	public final static String TAG_NAME = "CentralSmartMark";

	private float length = CentralMark.DEFAULT_LENGTH.toPtValue();
	
	private float lineWidth = CentralMark.DEFAULT_LINEWIDTH.toPtValue();
	
	/**
	 * Defaults to true here and in createDefault, but a load with no Enabled attribute sets it to
	 * false.
	 */
	private boolean enabled = true;

	/**
	 * 顶部中线标.
	 */
	private CentralMark centralMarkTop = null;

	/**
	 * 左侧中线标.
	 */
	private CentralMark centralMarkLeft = null;

	/**
	 * 底部中线标.
	 */
	private CentralMark centralMarkBottom = null;

	/**
	 * 右侧中线标.
	 */
	private CentralMark centralMarkRight = null;
	
	/**
	 * If any one of the four is null, all four are replaced by new marks and given the current
	 * settings, so earlier instances are dropped. Synchronized so that two callers cannot both
	 * build a set. The returned list is fixed-size and holds the four references in top, left,
	 * bottom, right order.
	 */
	private synchronized List<CentralMark> getMarks()
	{
		if(null==centralMarkTop
			||null==centralMarkLeft
			||null==centralMarkBottom
			||null==centralMarkRight)
		{
			centralMarkTop = new CentralMark(ReferencePoint.TOP_CENTER);
			centralMarkLeft = new CentralMark(ReferencePoint.CENTER_LEFT);
			centralMarkBottom = new CentralMark(ReferencePoint.BOTTOM_CENTER);
			centralMarkRight = new CentralMark(ReferencePoint.CENTER_RIGHT);
			updateMarks();
		}
		
		return Arrays.asList(
			centralMarkTop,
			centralMarkLeft,
			centralMarkBottom,
			centralMarkRight);
	}
	
	/**
	 * Before getMarks has run, the four fields are null and each of these calls does nothing.
	 */
	private void updateMarks()
	{
		updateTargetMark(centralMarkTop);
		updateTargetMark(centralMarkLeft);
		updateTargetMark(centralMarkBottom);
		updateTargetMark(centralMarkRight);
	}
	
	/**
	 * Each setter stores the value and then calls updateMarks, so marks already on the paper
	 * change at once.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		this.updateMarks();
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * 返回中线标的长度.
	 * @return
	 */
	public float getLength()
	{
		return length;
	}

	/**
	 * 设置中线标的长度.
	 * @param length 
	 */
	public void setLength(float length)
	{
		this.length = length;
		this.updateMarks();
	}

	/**
	 * 返回线宽.
	 * @return
	 */
	public float getLineWidth()
	{
		return lineWidth;
	}

	/**
	 * 设置线宽.
	 * @param lineWidth 
	 */
	public void setLineWidth(float lineWidth)
	{
		this.lineWidth = lineWidth;
		this.updateMarks();
	}
	
	/**
	 * Marks are created and attached only when the sheet's root is a Plate that has a paper;
	 * otherwise nothing happens.
	 */
	public void addToSheet(Sheet sheet)
	{
		SheetElement root = sheet.getRootSheetElement();
		if ( root instanceof Plate )
		{
			Plate plate = (Plate)root;
			Paper paper = plate.getPaper();
			if (paper != null)
			{
				paper.addChildSheetElements(getMarks());
			}
		}
	}

	/**
	 * Clears each mark's back-reference to its smart mark before detaching it from its parent;
	 * every mark passed in must have a parent.
	 */
	private void removeSmartMark(List<? extends Mark> marks) 
	{
		for (Mark mark : marks)
		{
			mark.setOriginalSmartMark(null);
			mark.getParent().removeChildSheetElement(mark);
		}
	}
	
	
	@Override
	public void removeFromElement(SheetElement sheetElement)
	{
		
	}

	public void removeFromSheet(Sheet sheet)
	{	
		SheetElement root = sheet.getRootSheetElement();
		if (root instanceof Plate)
		{
			Plate plate = (Plate) root;
			Paper paper = plate.getPaper();
			if (paper != null)
			{
				// The bound marks are detached one by one, then the returned list is emptied.
				List<? extends Mark> marks = getBindMarks(sheet);
				removeSmartMark(marks);
				marks.clear();
			}
		}
	}
	
	@Override
	public void sheetElementEvent(SheetElementEvent event)
	{
		// Keeps the marks in step with the paper: an added Paper gets the four marks attached, and
		// a removed Paper has every CentralMark under it detached. Other events and elements are
		// ignored.
		if (event instanceof SheetElementAddEvent)
		{
			SheetElementAddEvent addEvent = (SheetElementAddEvent) event;
			SheetElement addElement = addEvent.getAddedElement();
			if (addElement instanceof Paper)
			{
				Paper paper = (Paper)addElement;
				paper.addChildSheetElements(getMarks());
			}
		}
		else if (event instanceof SheetElementRemoveEvent)
		{
			SheetElementRemoveEvent removeEvent = (SheetElementRemoveEvent) event;
			SheetElement remove = removeEvent.getRemovedElement();
			if (remove instanceof Paper) 
			{
				Paper paper = (Paper) remove;
				List<? extends Mark> marks = getBindMarks(paper);
				removeSmartMark(marks);
				marks.clear();
			}
		}
	}
	
    /**
     * 创建一个默认的中线智能标记.
     * @return
     */
    public static CentralSmartMark createDefault()
    {
        // These setters repeat the field defaults; they run before any marks exist, so updateMarks
        // has nothing to change.
        CentralSmartMark mark = new CentralSmartMark();
        mark.setEnabled(true);
        mark.setLength(CentralMark.DEFAULT_LENGTH.toPtValue());
        mark.setLineWidth(CentralMark.DEFAULT_LINEWIDTH.toPtValue());
        return mark;
    }
	
	
	public void loadFromElement(Element element, LoadHelper helper)
	{
		super.loadFromElement(element, helper);
		// If the base load left no type, the type is set to CentralSmartMark and the name is taken
		// from it.
		if(this.type==null){
			this.type=SmartMarkType.CentralSmartMark;
			this.name=this.type.getName();
		}
	}
	
	@Override
	protected void loadSmartMarkFromElement(Element element, LoadHelper helper)
	{
		// A missing Enabled attribute gives false, while a missing Length or LineWidth falls back
		// to the CentralMark default in points. updateMarks is not called here.
		this.enabled = XMLUtil.parseBooleanValue(element,"Enabled",false);
		this.length = XMLUtil.parseFloatValue(element,"Length",CentralMark.DEFAULT_LENGTH.toPtValue());
		this.lineWidth = XMLUtil.parseFloatValue(element,"LineWidth",CentralMark.DEFAULT_LINEWIDTH.toPtValue());
	}	

	@Override
	protected void saveSmartMarkToElement(Element element, SaveHelper helper)
	{
		element.setAttribute("Enabled", String.valueOf(isEnabled()));
		element.setAttribute("LineWidth", String.valueOf(getLineWidth()));
		element.setAttribute("Length", String.valueOf(getLength()));
	}	

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}
	
    public Snapshot createSnapshot(SnapshotType type)
    {
        return new CentralSmartMarkSnapshot(this);
    }

	@Override
	public Mark createTargetMark()
	{
		return null;
	}
	
	@Override
	public void updateTargetMark(Mark targetMark)
	{
		// A null mark is ignored; any other mark must be a CentralMark or the cast fails. Length
		// and width are wrapped as fixed values, and the back-reference ties the mark to this
		// smart mark.
		if (targetMark != null)
		{
			CentralMark mark = ((CentralMark) targetMark);
			mark.setLength(new FixedValue(length));
			mark.setLineWidth(new FixedValue(lineWidth));
			mark.setEnabled(enabled);
			mark.setOriginalSmartMark(this);
		}
	}
	
	@Override
	public List<CentralMark> getBindMarks(Sheet sheet, SheetElementFilter filter)
	{	
		// The filter is not used. Without a Plate root holding a paper, the result is an empty
		// list.
		List<CentralMark> elements = new ArrayList<CentralMark>(4);
		SheetElement root = sheet.getRootSheetElement();
		if ( root instanceof Plate )
		{
			Plate plate = (Plate)root;
			Paper paper = plate.getPaper();
			if ( paper != null )
			{			
				return getBindMarks(paper);
			}
		}

		return elements;
	}

	/**
	 * Walks the paper's subtree in reverse and collects every CentralMark reached, whether or not
	 * this smart mark set it.
	 */
	private List<CentralMark> getBindMarks(Paper paper)
	{
		final List<CentralMark> elements = new ArrayList<CentralMark>(2);
		if ( paper != null )
		{
			VisitorAdapter va = new VisitorAdapter()
			{
				@Override
				public boolean visitSheetElement(SheetElement sheetElement)
				{
					if ( accept(sheetElement) )
					{
						elements.add((CentralMark)sheetElement);
					}					
					return true;
				}

				@Override
				public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement)
				{
					// The paper itself is skipped but its children are visited. A CentralMark is
					// visited and descended into. Any other element is skipped with its whole
					// subtree, so marks nested under other elements are not found.
					if ( sheetElement instanceof Paper )
					{
						return SheetElementVisitor.VisitControl.SKIP_SELF;
					}
					else if ( sheetElement instanceof CentralMark )
					{
						return SheetElementVisitor.VisitControl.CONTINUE;
					}
					else
					{
						return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
					}
				}

				@Override
				public boolean accept(SheetElement element)
				{
					if ( element instanceof CentralMark )
						return true;
					else
						return false;
				}
			};
			
			paper.reverseVisit(va);
		}
		
		return elements;
	}

	@Override
	public List<? extends Mark> getBindMarks(SheetElement sheetElement,
			SheetElementFilter filter)
	{
		return null;
	}
}
