/*
 * Models a punch registration mark on the sheet by keeping four settings (side, area size, joint
 * style, enabled) and mirroring them onto one lazily built CenterMark. Each setter and each
 * snapshot restore pushes the current values onto that CenterMark if it already exists. addToSheet
 * clears the cached mark and hangs a freshly built one under the sheet's Plate root.
 * removeFromSheet finds the CenterMark under the Plate, clears its back-reference and detaches it
 * from its parent. The four settings are read from and written to XML attributes, and snapshots
 * capture and restore them for undo.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.PunchSide;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 冲压定位线
 * 
 * 
 */
public class PunchSmartMark extends SmartMark implements Snapshotable {

	public static final String TAG_NAME = "PunchMark";

	/**
	 * 594f / 10 gives 59.4 mm; callers convert it to points before storing it in punchArea.
	 */
	private static final UnitValue DEFAULT_PUNCHAREA = UnitValue.mmValue(594f / 10);

	private boolean jointStyle = false;// 是否中间位置也有定位块
	private PunchSide punchSide = PunchSide.BOTTOM;// 模切块的位置
	private float punchArea = DEFAULT_PUNCHAREA.toPtValue();// 模切区域的大小
	private boolean enabled = true;// 是否生效
	/**
	 * Stays null until getCenterMark builds it, and addToSheet sets it back to null so the next
	 * call builds a new one.
	 */
	private CenterMark centerMark = null;

	public PunchSmartMark() {
		super(SmartMarkType.PunchSmartMark);
	}

	public void copyTo(Object obj, CopyHelper helper) {
		PunchSmartMark punchSmartMark = (PunchSmartMark) obj;
		// Only the bound center mark is handed to the helper here, and the result is cast back to
		// CenterMark.
		punchSmartMark.centerMark = (CenterMark) helper.copy(centerMark);
	}

	public PunchSide getPunchSide() {
		return punchSide;
	}

	public void setPunchSide(PunchSide punchSide) {
		this.punchSide = punchSide;
		// Like the other setters, this changes an existing center mark at once; with no mark yet,
		// only the field changes and getCenterMark reads it later.
		updateMark();
	}

	public float getPunchArea() {
		return punchArea;
	}

	public void setPunchArea(float punchArea) {
		this.punchArea = punchArea;
		updateMark();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateMark();
	}

	public boolean isJointStyle() {
		return jointStyle;
	}

	public void setJointStyle(boolean jointStyle) {
		this.jointStyle = jointStyle;
		updateMark();
	}

	/**
	 * Shares the instance lock with getCenterMark, so a mark being built is not updated half way;
	 * the back-reference to this smart mark is set only here, not when getCenterMark creates the
	 * mark.
	 */
	private synchronized void updateMark() {
		if (centerMark != null) {
			centerMark.setPunchSide(punchSide);
			// A new FixedValue wraps the current float on each update, so the mark never shares a
			// Value with this object.
			centerMark.setPunchArea(new FixedValue(punchArea));
			centerMark.setEnabled(enabled);
			centerMark.setJointStyle(jointStyle);
			centerMark.setOriginalSmartMark(this);
		}
	}

	/**
	 * Builds the mark from the current fields on first call; later calls return the same instance
	 * until addToSheet clears it.
	 */
	public synchronized CenterMark getCenterMark() {
		if (centerMark == null) {
			centerMark = new CenterMark(punchSide, new FixedValue(punchArea));
			centerMark.setEnabled(enabled);
			centerMark.setJointStyle(jointStyle);
		}
		return centerMark;
	}

	/**
	 * 当智能定位线加入开张时，定位线的构件作为与Plate的子构件加入其中
	 */
	public void addToSheet(Sheet sheet) {
		// reset centerMark to null

		centerMark = null;

		// Since centerMark was just cleared, getCenterMark builds a new mark; when the root is not
		// a Plate nothing is attached and the field stays null.
		SheetElement root = sheet.getRootSheetElement();
		if (root instanceof Plate) {
			Plate plate = (Plate) root;
			plate.addChildSheetElement(getCenterMark());
		}
	}

	/**
	 * 当智能定位线在开张上移除时，定位线需要对应的对象
	 */
	public void removeFromSheet(Sheet sheet) {
		SheetElement root = sheet.getRootSheetElement();
		if (!(root instanceof Plate)) {
			return;
		}
		List<? extends Mark> marks = getBindMarks(sheet);
		for (Mark mark : marks) {
			// The back-reference is cleared before the mark is detached from its parent element.
			mark.setOriginalSmartMark(null);
			SheetElement e = (SheetElement) mark.getParent();
			e.removeChildSheetElement(mark);
		}
		marks.clear();
	}

	public void sheetElementEvent(SheetElementEvent event) {
	}

	public void removeFromElement(SheetElement sheetElement) {
	}

	public static PunchSmartMark createDefault() {
		PunchSmartMark mark = new PunchSmartMark();
		// These setters run while centerMark is still null, so updateMark does nothing and only
		// the fields are set.
		mark.setEnabled(true);
		mark.setPunchArea(DEFAULT_PUNCHAREA.toPtValue());
		mark.setPunchSide(PunchSide.BOTTOM);
		return mark;
	}

	public Mark createTargetMark() {
		return null;
	}

	public void updateTargetMark(Mark targetMark) {
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		// When the base load left no type, this falls back to the punch type and takes its name.
		if (this.type == null) {
			type = SmartMarkType.PunchSmartMark;
			name = type.getName();
		}
	}

	@Override
	protected void loadSmartMarkFromElement(Element element, LoadHelper helper) {
		// An empty or missing PunchSide attribute falls back to BOTTOM; any other text must match
		// a PunchSide name or valueOf throws IllegalArgumentException.
		String punchSideStr = element.getAttribute("PunchSide");
		if (punchSideStr == null || punchSideStr.equals(""))
			punchSideStr = PunchSide.BOTTOM.name();
		this.jointStyle = XMLUtil.parseBooleanValue(element, "JointStyle", false);
		// A missing Enabled attribute loads as false, while a new object starts as true.
		this.enabled = XMLUtil.parseBooleanValue(element, "Enabled", false);
		// The fallback is 59.4 mm in points, the same as DEFAULT_PUNCHAREA; the fields are set
		// directly, so an existing center mark is not updated by this load.
		this.punchArea = XMLUtil.parseFloatValue(element, "PunchArea",
				new UnitValue(594f / 10, UnitEnum.MM).toPtValue());
		this.punchSide = PunchSide.valueOf(punchSideStr);
	}

	protected void saveSmartMarkToElement(Element el, SaveHelper helper) {
		// PunchArea is written in points as a float string, matching what loadSmartMarkFromElement
		// reads back.
		XMLUtil.setAttributeT_F(el, "JointStyle", jointStyle);
		el.setAttribute("Enabled", String.valueOf(this.isEnabled()));
		el.setAttribute("PunchArea", String.valueOf(this.getPunchArea()));
		el.setAttribute("PunchSide", this.getPunchSide().name());
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public List<CenterMark> getBindMarks(Sheet sheet, SheetElementFilter filter) {
		final List<CenterMark> elements = new ArrayList<CenterMark>(1);

		SheetElement root = sheet.getRootSheetElement();
		if (root instanceof Plate) {
			// Walks the tree from the Plate root; startSheetElement skips the Plate itself but
			// enters its children, enters CenterMarks and skips any other subtree whole.
			root.reverseVisit(new VisitorAdapter() {
				@Override
				public boolean visitSheetElement(SheetElement se) {
					if (this.accept(se)) {
						elements.add((CenterMark) se);
						// Returning false ends the walk at the first CenterMark found, so the list
						// holds at most one element.
						return false;// break
					}
					return true;
				}

				public SheetElementVisitor.VisitControl startSheetElement(SheetElement se) {
					if (se instanceof Plate)
						return SheetElementVisitor.VisitControl.SKIP_SELF;
					if (se instanceof CenterMark)
						return SheetElementVisitor.VisitControl.CONTINUE;
					return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
				}

				@Override
				public boolean accept(SheetElement se) {
					return (se instanceof CenterMark);
				}
			});
		}
		return elements;
	}

	public List<? extends Mark> getBindMarks(SheetElement sheetElement, SheetElementFilter filter) {
		return null;
	}

	public Snapshot createSnapshot(SnapshotType type) {
		return new PunchSmartMarkSnapshot(this);
	}

	/**
	 * Stores only the four settings, not the center mark; restoreState writes them back and then
	 * calls updateMark so an existing center mark follows the restored values.
	 */
	private static class PunchSmartMarkSnapshot extends Snapshot {
		private boolean jointStyle;// 是否中间位置也有定位块
		private PunchSide punchSide;// 模切块的位置
		private float punchArea;// 模切区域的大小
		private boolean enabled;// 是否生效

		public PunchSmartMarkSnapshot(PunchSmartMark obj) {
			this.jointStyle = obj.isJointStyle();
			this.punchSide = obj.punchSide;
			this.punchArea = obj.punchArea;
			this.enabled = obj.enabled;
		}

		protected void restoreState(Object obj) {
			PunchSmartMark s = (PunchSmartMark) obj;
			s.jointStyle = this.jointStyle;
			s.punchSide = this.punchSide;
			s.punchArea = this.punchArea;
			s.enabled = this.enabled;
			s.updateMark();
		}

	}

}
