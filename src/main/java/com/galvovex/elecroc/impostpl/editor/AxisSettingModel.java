/*
 * Keeps one user coordinate setting for each side of a sheet and tells registered change listeners
 * when either is replaced. Listeners are notified only through setUserAxisSetting; loading from
 * XML or copying swaps settings without firing. Serialization stores each side as a named child
 * element. Copying passes the sheet and both settings through the copy helper.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.RealCloneable;

import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.UUID;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.w3c.dom.Element;

/**
 * 一个印张正反面各自的用户坐标系，修改时通知 ChangeListener
 */
public class AxisSettingModel implements Copyable, XMLSerializable, Cloneable, RealCloneable {
	public static final String TAG_NAME = "AxisSettingModel";

	private UUID id;
	private Sheet sheet;
	private AxisSetting frontAxisSetting = new AxisSetting();
	private AxisSetting backAxisSetting = new AxisSetting();
	private EventListenerList listenerList = new EventListenerList();

	public AxisSettingModel() {
	}

	public AxisSettingModel(Sheet sheet) {
		this.sheet = sheet;
	}

	public Sheet getSheet() {
		return sheet;
	}

	/**
	 * Any side other than BACK, including null, maps to the front setting.
	 */
	public AxisSetting getUserAxisSetting(Side side) {
		return side == Side.BACK ? backAxisSetting : frontAxisSetting;
	}

	/**
	 * Uses the same side mapping as the getter. Listeners are told after the field is replaced, so
	 * they read the new value.
	 */
	public void setUserAxisSetting(Side side, AxisSetting axisSetting) {
		if (side == Side.BACK) {
			backAxisSetting = axisSetting;
		} else {
			frontAxisSetting = axisSetting;
		}
		fireUserAxisSettingChanged();
	}

	public void addUserAxisSettingChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeUserAxisSettingChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void fireUserAxisSettingChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper helper) {
		AxisSetting front = helper.loadFromChildElement(element, "FrontAxisSetting", AxisSetting.class);
		AxisSetting back = helper.loadFromChildElement(element, "BackAxisSetting", AxisSetting.class);
		// A missing child element leaves that side at a fresh default setting rather than null.
		frontAxisSetting = front == null ? new AxisSetting() : front;
		backAxisSetting = back == null ? new AxisSetting() : back;
	}

	public void saveToElement(Element element, SaveHelper helper) {
		element.appendChild(helper.createElement(frontAxisSetting, "FrontAxisSetting"));
		element.appendChild(helper.createElement(backAxisSetting, "BackAxisSetting"));
	}

	public void copyTo(Object obj, CopyHelper helper) {
		AxisSettingModel copied = (AxisSettingModel) obj;
		copied.sheet = (Sheet) helper.copy(sheet);
		copied.frontAxisSetting = (AxisSetting) helper.copy(frontAxisSetting);
		copied.backAxisSetting = (AxisSetting) helper.copy(backAxisSetting);
		// The copy gets its own empty listener list, so listeners registered on the source are not
		// carried over to it.
		copied.listenerList = new EventListenerList();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies field references, so the clone shares the listener list and both
		// settings with this object. copyTo is the path that gives a separate listener list.
		return super.clone();
	}
}
