/*
 * Defines the base node of a tree of drawable sheet elements: each element holds placement
 * (anchors, offsets, rotation, mirroring), state flags, a parent link and an ordered child list
 * whose order is the stacking order. Child insertion and removal keep the parent link in step and
 * fire add/remove events that bubble from the element up through every ancestor's listeners.
 * Saving and loading go through the XML helpers. Undo is handled by two snapshot classes, one for
 * property fields and one for tree structure, which can be combined. Resizing from a handle is
 * computed against a snapshot taken when the drag began. Reordering children moves them up, down,
 * to the top or to the bottom, and never moves anything to or below the last BottomSheetElement.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.common.RealCloneable;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.ExtProperties;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLinePair;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEventListener;
import com.galvovex.elecroc.impostpl.template.event.SheetElementRemoveEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.CompoundSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * 可以包含其他对象的基本图形对象
 *
 */
public abstract class SheetElement implements Copyable, RealCloneable, XMLSerializable, Snapshotable {
	/**
	 * Tag used both when saving and when loading the child list, so the two must stay the same
	 * string.
	 */
	public static final String TAG_CHILDELEMENTS = "ChildElements";

	/**
	 * 唯一标识
	 */
	protected UUID id = UUID.randomUUID();

	/**
	 * 父节点
	 */
	protected SheetElement parent = null;

	/**
	 * 子节点链表
	 */
	protected LinkedList<SheetElement> childrenList;

	/**
	 * 父节点锚点位置
	 */
	protected ReferencePoint parentAnchorPoint = ReferencePoint.BOTTOM_LEFT;

	/**
	 * 自身锚点位置
	 */
	protected ReferencePoint elementAnchorPoint = ReferencePoint.BOTTOM_LEFT;

	/**
	 * x偏移
	 */
	protected Value xOffset = FixedValue.createZero();

	/**
	 * y偏移
	 */
	protected Value yOffset = FixedValue.createZero();

	/**
	 * 旋转角度
	 */
	protected Rotation rotation = Rotation.R0;

	/**
	 * 是否启用
	 */
	protected boolean enabled = true;

	/**
	 * 水平镜像
	 */
	protected boolean horizontalMirror = false;

	/**
	 * 垂直镜像
	 */
	protected boolean verticalMirror = false;

	/**
	 * 背面上使用水平镜像
	 */
	protected boolean mirrorOnBackSide = false;

	/**
	 * 背面上使用垂直镜像
	 */
	protected boolean verticalMirrorOnBackSide = false;

	/**
	 * 背面是对称的
	 */
	protected boolean symmetricOnBackSide = true;

	/**
	 * 白底
	 */
	protected boolean whiteSubstrate = false;

	/**
	 * Saved as an empty string when null, so after a reload it is never null.
	 */
	private String name = "";

	/**
	 * Gates which sides visitVirtualGuideLines reports guide lines for.
	 */
	protected Side visibleSide = Side.FRONT_AND_BACK;

	protected LockState lockState = LockState.NOT_LOCKED;

	protected ElementView frontView;

	protected ElementView backView;

	/**
	 * Built on first use by visitVirtualGuideLines and cleared on copy so it is rebuilt for the
	 * copy.
	 */
	protected List<SheetElementAnchorLinePair> virtualGuideLines = null;

	/**
	 * Null until the first listener is added; events from descendants also reach these listeners.
	 */
	protected List<SheetElementEventListener> listeners = null;

	protected ExtProperties extProperties;

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// Enum.valueOf throws IllegalArgumentException when the attribute is absent, since
		// getAttribute then yields an empty string, so these attributes are required.
		parentAnchorPoint = ReferencePoint.valueOf(element.getAttribute("ParentAnchorPoint"));
		elementAnchorPoint = ReferencePoint.valueOf(element.getAttribute("ElementAnchorPoint"));
		rotation = Rotation.valueOf(element.getAttribute("Rotation"));
		horizontalMirror = XMLUtil.parseBooleanValue(element, "HorizontalMirror", false);
		verticalMirror = XMLUtil.parseBooleanValue(element, "VerticalMirror", false);
		mirrorOnBackSide = XMLUtil.parseBooleanValue(element, "MirrorOnBack", false);
		verticalMirrorOnBackSide = XMLUtil.parseBooleanValue(element, "VerticalMirrorOnBackSide", false);
		// A missing attribute reads as false here, not the field's initial true.
		symmetricOnBackSide = XMLUtil.parseBooleanValue(element, "SymmetricOnBack", false);
		whiteSubstrate = XMLUtil.parseBooleanValue(element, "WhiteSubstrate", false);
		name = element.getAttribute("Name");
		// Enabled also falls back to false when the attribute is missing.
		enabled = XMLUtil.parseBooleanValue(element, "Enabled", false);
		visibleSide = Side.valueOf(element.getAttribute("VisableSide"));
		lockState = LockState.valueOf(element.getAttribute("LockState"));

		xOffset = helper.loadValueFromChildElement(element, "XOffset");
		yOffset = helper.loadValueFromChildElement(element, "YOffset");

		// 加载parent，其子节点，和扩展属性
		Element parentElement = XMLUtil.getSingleElementByTagName(element, "Parent");
		// The parent is stored as a child of a "Parent" wrapper element and handed to the load
		// helper.
		parent = (SheetElement) helper.loadFromElement(XMLUtil.getFirstChildElement(parentElement));
		childrenList = helper.loadLinkedListFromChildElement(element, TAG_CHILDELEMENTS);
		extProperties = (ExtProperties) helper.loadFromChildElement(element, "ExtProperties");

		// Loaded entries that are not SheetElementEventListener are dropped; a missing list leaves
		// the existing listeners field unchanged.
		List<XMLSerializable> listeners = helper.loadLinkedListFromChildElement(element, "Listeners");
		if (listeners != null) {
			this.listeners = new LinkedList<SheetElementEventListener>();
			for (XMLSerializable l : listeners) {
				if (l instanceof SheetElementEventListener) {
					this.listeners.add((SheetElementEventListener) l);
				}
			}
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		// Each enum is saved by name(), which is exactly what the valueOf calls in loadFromElement
		// expect.
		element.setAttribute("ParentAnchorPoint", parentAnchorPoint.name());
		element.setAttribute("ElementAnchorPoint", elementAnchorPoint.name());
		element.setAttribute("Rotation", rotation.name());
		element.setAttribute("HorizontalMirror", String.valueOf(horizontalMirror));
		element.setAttribute("VerticalMirror", String.valueOf(verticalMirror));
		element.setAttribute("MirrorOnBack", String.valueOf(mirrorOnBackSide));
		element.setAttribute("VerticalMirrorOnBackSide", String.valueOf(verticalMirrorOnBackSide));
		element.setAttribute("SymmetricOnBack", String.valueOf(symmetricOnBackSide));
		element.setAttribute("WhiteSubstrate", String.valueOf(whiteSubstrate));
		element.setAttribute("Name", name == null ? "" : name);
		element.setAttribute("Enabled", String.valueOf(enabled));
		element.setAttribute("VisableSide", visibleSide.name());
		element.setAttribute("LockState", lockState.name());

		element.appendChild(helper.createValueElement(xOffset, "XOffset"));
		element.appendChild(helper.createValueElement(yOffset, "YOffset"));

		// 保存其parent，其子节点和扩展属性
		Element parentElement = XMLUtil.createChildElement(element, "Parent");
		// When the helper returns no element for the parent, an empty "Parent" wrapper is still
		// written.
		Element pEle = helper.createElement(parent);
		if (pEle != null) {
			parentElement.appendChild(pEle);
		}
		if (childrenList != null) {
			element.appendChild(helper.createListElement(childrenList, TAG_CHILDELEMENTS));
		}

		if (extProperties != null) {
			element.appendChild(helper.createElement(extProperties));
		}

		// Only listeners that are themselves XMLSerializable are written; the others are lost on
		// save.
		if (listeners != null) {
			Element listenersElement = XMLUtil.createChildElement(element, "Listeners");
			for (SheetElementEventListener l : listeners) {
				if (l instanceof XMLSerializable) {
					listenersElement.appendChild(helper.createElement((XMLSerializable) l));
				}
			}
		}
	}

	public WorkStyle getWorkStyle() {
		Sheet sheet = getSheet();
		return sheet == null ? null : sheet.getWorkStyle();
	}

	/**
	 * Creates each side's view lazily and caches it; any side other than FRONT or BACK, including
	 * FRONT_AND_BACK, throws.
	 */
	public ElementView getElementView(Side side) {
		if (side == Side.FRONT) {
			if (frontView == null) {
				frontView = createElementView(side);
			}
			return frontView;
		} else if (side == Side.BACK) {
			if (backView == null) {
				backView = createElementView(side);
			}
			return backView;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 创建图形对象视图
	 * @param side 正面或者反面
	 */
	public abstract ElementView createElementView(Side side);

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	public SheetElement getParent() {
		return parent;
	}

	public void setParent(SheetElement parent) {
		this.parent = parent;
	}

	public LinkedList<SheetElement> getChildrenList() {
		return childrenList;
	}

	public void setChildrenList(LinkedList<SheetElement> childrenList) {
		this.childrenList = childrenList;
	}

	public Side getVisibleSide() {
		return visibleSide;
	}

	public void setVisibleSide(Side visibleSide) {
		this.visibleSide = visibleSide;
	}

	public ReferencePoint getParentAnchorPoint() {
		return parentAnchorPoint;
	}

	public void setParentAnchorPoint(ReferencePoint parentAnchorPoint) {
		this.parentAnchorPoint = parentAnchorPoint;
	}

	public ReferencePoint getElementAnchorPoint() {
		return elementAnchorPoint;
	}

	public void setElementAnchorPoint(ReferencePoint elementAnchorPoint) {
		this.elementAnchorPoint = elementAnchorPoint;
	}

	public float getXOffset() {
		return xOffset.getValue();
	}

	/**
	 * Always wraps the number in a new FixedValue, replacing whatever kind of Value was there.
	 */
	public void setXOffset(float xOffset) {
		setXOffsetValueObject(new FixedValue(xOffset));
	}

	public float getYOffset() {
		return yOffset.getValue();
	}

	public void setYOffset(float yOffset) {
		setYOffsetValueObject(new FixedValue(yOffset));
	}

	public Value getXOffsetValueObject() {
		return xOffset;
	}

	public Value getYOffsetValueObject() {
		return yOffset;
	}

	public void setXOffsetValueObject(Value xOffset) {
		this.xOffset = xOffset;
	}

	public void setYOffsetValueObject(Value yOffset) {
		this.yOffset = yOffset;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public void setRotation(Rotation rotation) {
		this.rotation = rotation;
	}

	public boolean isHorizontalMirror() {
		return horizontalMirror;
	}

	public void setHorizontalMirror(boolean horizontalMirror) {
		this.horizontalMirror = horizontalMirror;
	}

	public boolean isVerticalMirror() {
		return verticalMirror;
	}

	public void setVerticalMirror(boolean verticalMirror) {
		this.verticalMirror = verticalMirror;
	}

	public boolean isMirrorOnBackSide() {
		return mirrorOnBackSide;
	}

	public void setMirrorOnBackSide(boolean mirrorOnBackSide) {
		this.mirrorOnBackSide = mirrorOnBackSide;
	}

	public boolean isVerticalMirrorOnBackSide() {
		return verticalMirrorOnBackSide;
	}

	public void setVerticalMirrorOnBackSide(boolean verticalMirrorOnBackSide) {
		this.verticalMirrorOnBackSide = verticalMirrorOnBackSide;
	}

	/**
	 * Always false at this level.
	 */
	protected boolean isVerticalMirrorOnParentBackSide() {
		return false;
	}

	protected boolean isMirrorOnParentBackSide() {
		return false;
	}

	public boolean isSymmetricOnBackSide() {
		return symmetricOnBackSide;
	}

	public void setSymmetricOnBackSide(boolean symmetricOnBackSide) {
		this.symmetricOnBackSide = symmetricOnBackSide;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public LockState getLockState() {
		return lockState;
	}

	public void setLockState(LockState lockState) {
		this.lockState = lockState;
	}

	public boolean isWhiteSubstrate() {
		return whiteSubstrate;
	}

	public void setWhiteSubstrate(boolean whiteSubstrate) {
		this.whiteSubstrate = whiteSubstrate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Only NOT_LOCKED allows moving; every other lock state returns false.
	 */
	public boolean isMovable() {
		if (getLockState() == LockState.NOT_LOCKED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs both no lock and an implementation of Resizable.
	 */
	public boolean isResizable() {
		if (getLockState() == LockState.NOT_LOCKED && this instanceof Resizable) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 添加裁剪标记
	 * @param enable 是否启用
	 * @param markParams 裁剪标记参数对象
	 */
	public void addCropMarks(boolean enable, MarkParams markParams) {

	}

	/**
	 * Returns -1 for a null child, for an element with no children yet, or when the child is not
	 * in the list.
	 */
	public synchronized int indexOfChildren(SheetElement childSheetElement) {
		if (childSheetElement == null || childrenList == null) {
			return -1;
		} else {
			return childrenList.indexOf(childSheetElement);
		}
	}

	/**
	 * An index of -1 always appends.
	 */
	public void addChildSheetElement(SheetElement childSheetElement) {
		addChildSheetElement(-1, childSheetElement);
	}

	/**
	 * Removes the child from its old parent first, which fires a remove event there, so a child
	 * belongs to one list at a time. If the old parent is this element the call just moves it:
	 * with [A,B,C], adding C at 1 gives [A,B] and then [A,C,B].
	 */
	public synchronized void addChildSheetElement(int index, SheetElement childSheetElement) {
		if (childrenList == null) {
			childrenList = new LinkedList<SheetElement>();
		}

		SheetElement oldParent = childSheetElement.getParent();
		if (oldParent != null) {
			oldParent.removeChildSheetElement(childSheetElement);
		}

		addSheetElementImpl(index, childSheetElement);
		childSheetElement.setParent(this);
		// 发起图形对象添加事件
		fireSheetElementEvent(new SheetElementAddEvent(this, childSheetElement));
	}

	protected void addSheetElementImpl(SheetElement childSheetElement) {
		addSheetElementImpl(-1, childSheetElement);
	}

	/**
	 * Indexes outside 0 to size-1 append; an index equal to size appends too, which gives the same
	 * result.
	 */
	protected void addSheetElementImpl(int index, SheetElement childSheetElement) {
		if (index >= 0 && index < childrenList.size()) {
			childrenList.add(index, childSheetElement);
		} else {
			childrenList.add(childSheetElement);
		}
	}

	public void addChildSheetElements(List<? extends SheetElement> elements) {
		addChildSheetElements(-1, elements);
	}

	/**
	 * Whether to append is decided once, before any insertion. Reading childrenList.size() needs
	 * the list to exist already. With an in-range index, index++ keeps the input order: inserting
	 * [X,Y] at 0 into [A,B] gives [X,Y,A,B].
	 */
	public synchronized void addChildSheetElements(int index, List<? extends SheetElement> elements) {
		boolean b = (index < 0 || index >= childrenList.size());
		for (SheetElement s : elements) {
			if (b) {
				addChildSheetElement(s);
			} else {
				addChildSheetElement(index++, s);
			}
		}
	}

	/**
	 * 移出当前节点下指定的子节点
	 */
	public synchronized void removeChildSheetElement(SheetElement childSheetElement) {
		if (childrenList != null) {
			// The removed child's parent field is not changed here; addChildSheetElement resets it
			// when the child is added elsewhere.
			boolean removed = childrenList.remove(childSheetElement);
			if (removed) {
				fireSheetElementEvent(new SheetElementRemoveEvent(this, childSheetElement));
			}
		}
	}

	public void removeChildSheetElements(List<? extends SheetElement> elements) {
		for (SheetElement s : elements) {
			removeChildSheetElement(s);
		}
	}

	public void removeAllChildSheetElements() {
		if (childrenList != null) {
			// Iterates over a copy because each removal changes childrenList.
			ArrayList<SheetElement> children = new ArrayList<SheetElement>(childrenList);
			removeChildSheetElements(children);
		}
	}

	public abstract float getLocalWidth();

	public abstract float getLocalHeight();

	/**
	 * 本地坐标系包围盒
	 */
	public Rectangle2D getLocalBounds() {
		return new Rectangle2D.Float(0f, 0f, getLocalWidth(), getLocalHeight());
	}

	/**
	 * 本地选择框区域
	 */
	/**
	 * 本图元（正面视图）在父图元局部坐标系中的外接矩形
	 */
	public Rectangle2D calculateLocalBounds() {
		// Maps the untransformed local rectangle through the front view's transform, giving a box
		// that includes rotation and offset.
		return Util.transformRectangle(getElementView(Side.FRONT).getLocalTransform(), getLocalBounds());
	}

	public Rectangle2D getLocalSelectionBounds() {
		return getLocalBounds();
	}

	public abstract String getTypeDisplayName();

	public String getTypeName() {
		// Uses the runtime subclass name, so each concrete element type reports its own name.
		return getClass().getSimpleName();
	}

	public Icon getTypeIcon() {
		return SheetElementIcons.getSharedInstance().getSheetElementIcon(this);
	}

	/**
	 * 递归查询自身、子节点及其子节点的图形对象
	 */
	public boolean visit(SheetElementVisitor visitor) {
		// The visitor's control decides separately whether children and this element are visited.
		SheetElementVisitor.VisitControl visitControl = visitor.startSheetElement(this);
		if (visitControl.isVisitChildren() && childrenList != null) {
			// Children are walked from the last one, the topmost, down to the first, and the
			// element itself comes after them. A false result from any node stops the whole walk,
			// and endSheetElement is not called for the nodes still open.
			for (Iterator<SheetElement> iter = Util.descendingIterator(childrenList); iter.hasNext();) {
				SheetElement child = iter.next();
				boolean r = child.visit(visitor);
				if (!r) {
					return false;
				}
			}
		}

		if (visitControl.isVisitSelf()) {
			boolean ret = visitor.visitSheetElement(this);
			if (!ret) {
				return false;
			}
		}

		visitor.endSheetElement(this);
		return true;
	}

	/**
	 * 递归查询自身、子节点及其子节点的图形对象
	 */
	public boolean reverseVisit(SheetElementVisitor visitor) {
		// Mirror of visit: the element first, then its children from first to last, with the same
		// early stop on false.
		SheetElementVisitor.VisitControl visitControl = visitor.startSheetElement(this);
		if (visitControl.isVisitSelf()) {
			boolean ret = visitor.visitSheetElement(this);
			if (!ret) {
				return false;
			}
		}

		if (visitControl.isVisitChildren() && childrenList != null) {
			for (Iterator<SheetElement> iterator = childrenList.iterator(); iterator.hasNext();) {
				SheetElement child = iterator.next();
				boolean r = child.reverseVisit(visitor);
				if (!r) {
					return false;
				}
			}
		}

		visitor.endSheetElement(this);
		return true;
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {
		// id 不复制
		// visibleSide 不复制
		// frontView 不复制
		// backView 不复制
		SheetElement copied = (SheetElement) obj;
		// Reference fields go through the copy helper; enum and boolean fields are not assigned
		// here and keep what the target already holds.
		copied.parent = (SheetElement) helper.copy(parent);
		// parentAnchorPoint 不为复杂类型，不需要复制
		// elementAnchorPoint 不为复杂类型，不需要复制
		copied.xOffset = (Value) helper.copy(xOffset);
		copied.yOffset = (Value) helper.copy(yOffset);
		// horizontalMirror 值类型，不需要复制
		// verticalMirror 值类型，不需要复制
		copied.childrenList = (LinkedList<SheetElement>) helper.copy(childrenList);
		copied.extProperties = (ExtProperties) helper.copy(extProperties);

		// 对象的视图对象和坐标线不进行复制
		copied.frontView = null;
		copied.backView = null;
		copied.virtualGuideLines = null;

		// 当前对象的事件监听器不进行复制
		copied.listeners = null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow field copy, so reference fields such as the child list and
		// listeners are shared until replaced.
		return super.clone();
	}

	public Sheet getSheet() {
		// Walks up the parent chain; at this level an element with no parent returns null.
		return parent == null ? null : parent.getSheet();
	}

	public Snapshot createSnapshot() {
		return new SheetElementSnapshot(this);
	}

	public Snapshot createStructureSnapshot() {
		return new SheetElementStructureSnapshot(this);
	}

	/**
	 * Any type other than PROPERTIES or STRUCTURE gets a compound snapshot holding both kinds.
	 */
	public Snapshot createSnapshot(SnapshotType type) {
		if (type == SnapshotType.PROPERTIES) {
			return createSnapshot();
		}
		if (type == SnapshotType.STRUCTURE) {
			return createStructureSnapshot();
		}
		return new CompoundSnapshot(createSnapshot(), createStructureSnapshot());
	}

	public synchronized void visitVirtualGuideLines(Side side, AnchorLineVisitor visitor) {
		if (virtualGuideLines == null) {
			virtualGuideLines = createVirtualGuideLines();
		}
		// A side is reported only when both the requested side and visibleSide include it;
		// FRONT_AND_BACK reports front lines first, then back lines.
		if ((side == Side.FRONT || side == Side.FRONT_AND_BACK) && (visibleSide == Side.FRONT || visibleSide == Side.FRONT_AND_BACK)) {
			for (SheetElementAnchorLinePair guideLine : virtualGuideLines) {
				visitor.visit(guideLine.getElementView(Side.FRONT));
			}
		}
		if ((side == Side.BACK || side == Side.FRONT_AND_BACK) && (visibleSide == Side.BACK || visibleSide == Side.FRONT_AND_BACK)) {
			for (SheetElementAnchorLinePair guideLine : virtualGuideLines) {
				visitor.visit(guideLine.getElementView(Side.BACK));
			}
		}
	}

	/**
	 * Six zero-offset lines: three horizontal ones through the top, middle and bottom anchors, and
	 * three vertical ones through the left, middle and right anchors.
	 */
	protected List<SheetElementAnchorLinePair> createVirtualGuideLines() {
		List<SheetElementAnchorLinePair> guidelines = new LinkedList<SheetElementAnchorLinePair>();

		guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.TOP_CENTER, Orientation.HORIZONTAL, FixedValue.createZero()));
		guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.CENTER, Orientation.HORIZONTAL, FixedValue.createZero()));
		guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.BOTTOM_CENTER, Orientation.HORIZONTAL, FixedValue.createZero()));

		guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.CENTER_LEFT, Orientation.VERTICAL, FixedValue.createZero()));
		guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.CENTER, Orientation.VERTICAL, FixedValue.createZero()));
		guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.CENTER_RIGHT, Orientation.VERTICAL, FixedValue.createZero()));

		return guidelines;
	}

	/**
	 * 按把手的位置调节元素的大小和偏移
	 * @param handlePosition 把手位置
	 * @param dx 水平拖动量
	 * @param dy 垂直拖动量
	 * @param initialStateSnapshot 拉伸开始时的快照
	 */
	public boolean[] resize(ReferencePoint handlePosition, float dx, float dy, Snapshot initialStateSnapshot) {
		// Every failure path returns {false, false}; success returns {true, true}.
		if (!(this instanceof Resizable)) {
			return new boolean[2];
		}

		boolean canResizeBothDirection = ((Resizable) this).canResizeBothDirectionAtSameTime();

		// dx and dy are totals since the drag began, because every new value is computed from the
		// snapshot's starting state and not from the current one.
		Value initialXoffset = initialStateSnapshot.getSnapshotXOffset();
		Value initialYoffset = initialStateSnapshot.getSnapshotYOffset();
		float initialWidth = initialStateSnapshot.getSnapshotWidth();
		float initialHeight = initialStateSnapshot.getSnapshotHeight();
		if (initialXoffset == null || initialYoffset == null || initialWidth < 0 || initialHeight < 0) {
			return new boolean[2];
		}
		// 拉伸后X、Y、W、H的增量
		float mx = 0, my = 0, mw = 0, mh = 0;

		// A side handle sets only one of these flags; a corner handle sets both.
		boolean hor = handlePosition.isLeftColumn() || handlePosition.isRightColumn(); // 水平
		boolean ver = handlePosition.isTopRow() || handlePosition.isBottomRow(); // 垂直

		// 根据锚点不一样
		if (elementAnchorPoint.isLeftColumn()) {
			if (handlePosition.isLeftColumn()) {
				mx = dx;
				mw = -dx;
			} else if (handlePosition.isRightColumn()) {
				mx = 0;
				mw = dx;
			}
		} else if (elementAnchorPoint.isCenterColumn()) {
			if (handlePosition.isLeftColumn()) {
				mx = dx / 2;
				mw = -dx;
			} else if (handlePosition.isRightColumn()) {
				mx = dx / 2;
				mw = dx;
			}
		} else {
			// 最右
			if (handlePosition.isLeftColumn()) {
				mx = 0;
				mw = -dx;
			} else if (handlePosition.isRightColumn()) {
				mx = dx;
				mw = dx;
			}
		}

		// A positive dy on a top handle adds height, while on a bottom handle it removes height.
		// With a bottom anchor and dy=-10 on the bottom handle, my=-10 and the height grows by 10.
		if (elementAnchorPoint.isTopRow()) {
			if (handlePosition.isTopRow()) {
				my = dy;
				mh = dy;
			} else if (handlePosition.isBottomRow()) {
				my = 0;
				mh = -dy;
			}
		} else if (elementAnchorPoint.isCenterRow()) {
			if (handlePosition.isTopRow()) {
				my = dy / 2;
				mh = dy;
			} else if (handlePosition.isBottomRow()) {
				my = dy / 2;
				mh = -dy;
			}
		} else {
			// 最底部
			if (handlePosition.isTopRow()) {
				my = 0;
				mh = dy;
			} else if (handlePosition.isBottomRow()) {
				my = dy;
				mh = -dy;
			}
		}
		// 根据旋转的角度不同，修正拉伸方向
		if (!rotation.isHorizontal()) {
			boolean b = hor;
			hor = ver;
			ver = b;
			float t = mw;
			mw = mh;
			mh = t;
		}

		Value newWidth = new FixedValue(initialWidth + mw);
		Value newHeight = new FixedValue(initialHeight + mh);
		// A result of zero or less in either direction rejects the whole resize and leaves the
		// element unchanged.
		if (newWidth.getValue() <= 0 || newHeight.getValue() <= 0) {
			return new boolean[2];
		}
		// 分别就各种类型进行处理
		if (canResizeBothDirection) {
			setXOffsetValueObject(initialXoffset.add(mx));
			setYOffsetValueObject(initialYoffset.add(my));
			((Resizable) this).setWidth(newWidth);
			((Resizable) this).setHeight(newHeight);
		}
		// 围绕某个锚点水平或者垂直拉伸
		else {
			// For a corner handle on an element that resizes one axis at a time, the axis with the
			// larger absolute size change wins; a tie picks width.
			if (hor && ver) {
				if (Math.abs(mw) > Math.abs(mh)) {
					ver = false;
				} else {
					hor = false;
				}
			}
			if (hor) {
				setXOffsetValueObject(initialXoffset.add(mx));
				((Resizable) this).setWidth(newWidth);
			}
			if (ver) {
				setYOffsetValueObject(initialYoffset.add(my));
				((Resizable) this).setHeight(newHeight);
			}
		}

		return new boolean[] { true, true };
	}

	/**
	 * 判断当前节点是否为指定节点的祖先节点
	 */
	public boolean isAncestorOf(SheetElement element) {
		SheetElement p;
		// Starts from the element's parent, so an element is never its own ancestor; null input
		// returns false.
		if (element == null || (p = element.getParent()) == null) {
			return false;
		}
		do {
			if (p == this) {
				return true;
			}
			p = p.getParent();
		} while (p != null);
		return false;
	}

	public synchronized void addSheetElementListener(SheetElementEventListener listener) {
		if (listeners == null) {
			listeners = new LinkedList<SheetElementEventListener>();
		}
		listeners.add(listener);
	}

	public synchronized void removeSheetElementListener(SheetElementEventListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * 发起图形对象事件，并向父节点传递
	 */
	protected synchronized void fireSheetElementEvent(SheetElementEvent event) {
		// Local listeners are called before the event is passed up, and each level locks its own
		// element while doing so.
		if (listeners != null) {
			for (SheetElementEventListener listener : listeners) {
				listener.sheetElementEvent(event);
			}
		}
		if (parent != null) {
			parent.fireSheetElementEvent(event);
		}
	}

	/**
	 * Unlike getExtProperties, this never creates the properties object, and it treats an empty
	 * one as absent.
	 */
	public boolean hasExtProperties() {
		if (extProperties == null || extProperties.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Lazily creates an empty properties object, so the result is never null.
	 */
	public synchronized ExtProperties getExtProperties() {
		if (extProperties == null) {
			extProperties = new ExtProperties();
		}
		return extProperties;
	}

	public boolean isFromSmartMark() {
		return false;
	}

	/**
	 * Captures only the parent link and the child list, not the properties.
	 */
	protected static class SheetElementStructureSnapshot extends Snapshot {
		private SheetElement parent = null;
		private LinkedList<SheetElement> childrenList;

		public SheetElementStructureSnapshot(SheetElement sheetElement) {
			parent = sheetElement.parent;
			if (sheetElement.childrenList == null) {
				childrenList = null;
			} else {
				// Copies the list so that later insertions or removals on the element do not
				// change the snapshot; the children themselves are shared.
				childrenList = new LinkedList<SheetElement>(sheetElement.childrenList);
			}
		}

		@Override
		protected void restoreState(Object target) {
			SheetElement element = (SheetElement) target;
			element.parent = parent;
			// Installs the snapshot's own list object and then points each listed child back at
			// the target, so the child links match again after undo.
			element.childrenList = childrenList;
			// set parent
			if (childrenList != null) {
				for (SheetElement child : childrenList) {
					child.parent = element;
				}
			}
		}
	}

	/**
	 * Captures the property fields; it does not capture id, children, parent or extension
	 * properties.
	 */
	public static class SheetElementSnapshot extends Snapshot {
		private ReferencePoint parentAnchorPoint;
		private ReferencePoint elementAnchorPoint;
		private Value xOffset;
		private Value yOffset;
		private Rotation rotation;
		private boolean horizontalMirror;
		private boolean verticalMirror;
		private boolean mirrorOnBackSide;
		private boolean verticalMirrorOnBackSide;
		private Side visibleSide;
		private boolean enabled;
		private LockState lockState;
		private boolean whiteSubstrate;
		private boolean symmetricOnBackSide;
		private String name;

		public SheetElementSnapshot(SheetElement sheetElement) {
			parentAnchorPoint = sheetElement.getParentAnchorPoint();
			elementAnchorPoint = sheetElement.getElementAnchorPoint();
			// Stores the current Value references as they are, without copying them.
			xOffset = sheetElement.getXOffsetValueObject();
			yOffset = sheetElement.getYOffsetValueObject();
			rotation = sheetElement.getRotation();
			horizontalMirror = sheetElement.isHorizontalMirror();
			verticalMirror = sheetElement.isVerticalMirror();
			mirrorOnBackSide = sheetElement.isMirrorOnBackSide();
			verticalMirrorOnBackSide = sheetElement.isVerticalMirrorOnBackSide();
			visibleSide = sheetElement.getVisibleSide();
			enabled = sheetElement.isEnabled();
			lockState = sheetElement.getLockState();
			whiteSubstrate = sheetElement.isWhiteSubstrate();
			symmetricOnBackSide = sheetElement.isSymmetricOnBackSide();
			name = sheetElement.getName();
		}

		@Override
		protected void restoreState(Object target) {
			SheetElement element = (SheetElement) target;

			element.parentAnchorPoint = parentAnchorPoint;
			element.elementAnchorPoint = elementAnchorPoint;
			element.xOffset = xOffset;
			element.yOffset = yOffset;
			element.rotation = rotation;
			element.horizontalMirror = horizontalMirror;
			element.verticalMirror = verticalMirror;
			element.mirrorOnBackSide = mirrorOnBackSide;
			element.verticalMirrorOnBackSide = verticalMirrorOnBackSide;
			element.visibleSide = visibleSide;
			element.enabled = enabled;
			element.lockState = lockState;
			element.whiteSubstrate = whiteSubstrate;
			element.symmetricOnBackSide = symmetricOnBackSide;
			element.name = name;
		}

		public Value getXOffset() {
			return xOffset;
		}

		public Value getYOffset() {
			return yOffset;
		}
	}

	// ========== 移动子元素的方法，调整其在父节点中绘制的顺序，可以支持分散的多个子元素同时移动 ==========

	protected TreeMap<Integer, SheetElement> getElementsIndexMap(List<SheetElement> elements) {
		// Returns null if any element is a BottomSheetElement or is not a child of this element.
		// The TreeMap orders the entries by their current index, and duplicate elements collapse
		// into one entry.
		TreeMap<Integer, SheetElement> indexElementMap = new TreeMap<Integer, SheetElement>();
		for (SheetElement element : elements) {
			if (element instanceof BottomSheetElement) { // 此元素不允许移动，方法返回
				return null;
			}
			int index = childrenList.indexOf(element);
			if (index == -1) { // 此元素不属于本父亲对象，方法返回
				return null;
			}
			indexElementMap.put(index, element);
		}
		return indexElementMap;
	}

	/**
	 * Returns the first index above the last BottomSheetElement, or 0 when there is none: for
	 * [Bottom, A, Bottom, B] the result is 3.
	 */
	private int getLowestElementIndex() {
		int n = 0;
		int index = -1;
		for (SheetElement element : childrenList) {
			if (element instanceof BottomSheetElement) { // 子元素不能移到此元素及其下方
				index = n;
			}
			n++;
		}
		return index + 1;
	}

	protected void moveChildren(List<SheetElement> elements, boolean moveUp) {
		TreeMap<Integer, SheetElement> indexElementMap = getElementsIndexMap(elements);
		if (indexElementMap == null) {
			return;
		}

		List<Map.Entry<Integer, SheetElement>> entries = new ArrayList<Map.Entry<Integer, SheetElement>>(indexElementMap.entrySet());
		Iterator<Map.Entry<Integer, SheetElement>> iter = null;

		// Moving up handles the highest index first, and moving down handles the lowest first, so
		// each swap does not disturb a selected element that has not been handled yet.
		if (moveUp) {
			// 索引号大的在上面，先交换索引号大的
			int offset = 1;
			iter = Util.descendingIterator(entries);
		} else {
			// 先交换索引号小的
			int offset = -1;
			iter = entries.iterator();
		}

		int maxIndex = childrenList.size() - 1;
		int minIndex = getLowestElementIndex();

		while (iter.hasNext()) {
			Map.Entry<Integer, SheetElement> entry = iter.next();
			int index = entry.getKey();
			// 若子元素交换会超过最高或最低界限，则不移动
			SheetElement element = entry.getValue();
			// When an element cannot move, the limit drops to just below it, so a selected
			// neighbour does not swap into its slot. With [A,B,C,D] and C and D selected, D is
			// blocked, the limit becomes 2, C is blocked, and nothing moves. With B and D
			// selected, B still swaps, giving [A,C,B,D].
			if (moveUp) {
				int newIndex = index + 1;
				if (newIndex > maxIndex) {
					// 这个位置就是最高位置以后，就不让按这种方式操作了
					maxIndex = index - 1;
				} else {
					Collections.swap(childrenList, index, newIndex);
				}
			} else {
				int newIndex = index - 1;
				// The lower limit is the first slot above the last BottomSheetElement and rises
				// the same way when an element is blocked.
				if (newIndex < minIndex) {
					minIndex = index + 1;
				} else {
					Collections.swap(childrenList, index, newIndex);
				}

			}
		}
	}

	/**
	 * 判断子元素能否向上移动一个堆叠顺序
	 * @param elements 要移动的子元素列表
	 */
	public boolean canMoveChildrenUp(List<SheetElement> elements) {
		if (childrenList == null) {
			return false;
		}
		// 若不能得到正确的Map或是空的列表，则不进行操作
		TreeMap<Integer, SheetElement> indexElementMap = getElementsIndexMap(elements);
		if (indexElementMap == null || indexElementMap.isEmpty()) {
			return false;
		}
		// 子元素之间不连续时可以移动
		int minIndex = indexElementMap.firstKey();
		int maxIndex = indexElementMap.lastKey();
		// A span wider than the count means there is a gap, so some element can move up into it:
		// indices {1,3} with two elements gives 3-1=2, which is 2 or more.
		if (maxIndex - minIndex >= elements.size()) {
			return true;
		}
		// 最高者不在列表末尾时可以上移
		if (maxIndex < childrenList.size() - 1) {
			return true;
		}

		return false;
	}

	/**
	 * 判断子元素能否向下移动一个堆叠顺序
	 * @param elements 要移动的子元素列表
	 */
	public boolean canMoveChildrenDown(List<SheetElement> elements) {
		if (childrenList == null) {
			return false;
		}
		// 若不能得到正确的Map或是空的列表，则不进行操作
		TreeMap<Integer, SheetElement> indexElementMap = getElementsIndexMap(elements);
		if (indexElementMap == null || indexElementMap.isEmpty()) {
			return false;
		}
		// 子元素之间不连续时可以移动
		int minIndex = indexElementMap.firstKey();
		int maxIndex = indexElementMap.lastKey();
		if (maxIndex - minIndex >= elements.size()) {
			return true;
		}
		// 最低者位于BottomSheetElement以上的最低位置之上时可以下移
		int lowestElementIndex = getLowestElementIndex();
		// A contiguous block can move down only while its lowest index is above the first allowed
		// slot.
		if (minIndex > lowestElementIndex) {
			return true;
		}
		return false;
	}

	/**
	 * 将子元素向上移动一个堆叠顺序
	 * @param elements 要移动的子元素列表
	 */

	public void moveChildrenUp(List<SheetElement> elements) {
		// Uses the same check-free path as moveDown; when the selection is invalid the list is
		// left as it is.
		moveChildren(elements, true);
	}

	/**
	 * 将子元素向下移动一个堆叠顺序
	 * @param elements 要移动的子元素列表
	 */
	public void moveDown(List<SheetElement> elements) {
		moveChildren(elements, false);
	}

	/**
	 * 将子元素移动到堆叠顺序中的最顶
	 * @param elements 要移动的子元素列表
	 */
	public void moveChildrenToTop(List<SheetElement> elements) {
		TreeMap<Integer, SheetElement> indexElementMap = getElementsIndexMap(elements);
		if (indexElementMap == null) {
			return;
		}
		// The moved elements are appended in their old relative order, not the caller's: [A,B,C,D]
		// with [C,A] gives [B,D,A,C].
		childrenList.removeAll(elements);
		childrenList.addAll(indexElementMap.values()); // 本方法保证被移的所有自元素在最顶部按原顺序排列
	}

	/**
	 * 将子元素移动到堆叠顺序中的最底
	 * @param elements 要移动的子元素列表
	 */
	public void moveChildrenToBottom(List<SheetElement> elements) {
		TreeMap<Integer, SheetElement> indexElementMap = getElementsIndexMap(elements);
		if (indexElementMap == null) {
			return;
		}
		childrenList.removeAll(elements);
		// The insert point is computed after removal, so it matches the shortened list: [A,
		// Bottom, C] with A moved gives [Bottom, A, C].
		childrenList.addAll(getLowestElementIndex(), indexElementMap.values()); // 本方法保证被移的所有自元素在最底部按原顺序排列
	}

}
