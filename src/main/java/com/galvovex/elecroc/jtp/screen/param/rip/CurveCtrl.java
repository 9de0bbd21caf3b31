/*
 * Manages four labelled curve selectors (calibration, tune, intended, actual) that hold separate
 * selections for the graph local screen style and for the other style, while showing only one set
 * at a time. setParamDataToUI rebuilds each box's list from ScreenProperties, puts the non-graph
 * values into the boxes and caches the graph values in dataCoach. propertyChange swaps the visible
 * selections with the cached set whenever the style changes. getParamDataFromUI writes the visible
 * selections into the current style's fields and the cached set into the other style's fields.
 * regListeners and removeListeners attach and detach tooltip and quick-search key listeners, and
 * quickSearch gives arrow-key wraparound and first-letter cycling.
 */
package com.galvovex.elecroc.jtp.screen.param.rip;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.quicksearch.ChineseToSpell;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.jtp.screen.param.ScreenProperties;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.curve.CurveSimpleInfo;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class CurveCtrl extends Control implements PropertyChangeListener {

	@ResAssociated
	private JLabel lblCalbration = new JLabel();
	@ResAssociated
	private JComboBox calibrationComboBox = new JComboBox();
	private ActionListener calibrationAction;

	@ResAssociated
	private JLabel lblTune = new JLabel();
	@ResAssociated
	private JComboBox tuneComboBox = new JComboBox();
	private ActionListener tuneAction;

	@ResAssociated
	private JLabel lblIntend = new JLabel();
	@ResAssociated
	private JComboBox intendedComboBox = new JComboBox();
	private ActionListener intendedAction;

	@ResAssociated
	private JLabel lblActual = new JLabel();
	@ResAssociated
	private JComboBox actualComboBox = new JComboBox();
	private ActionListener actualAction;

	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Per-style cache of the four selections for the style not on screen, each list ordered
	 * calibration, tune, intended, actual. Entries are only ever replaced by put, never changed in
	 * place.
	 */
	private Map<LocalScreenCtrl.LocalScreenStyle, List<Object>> dataCoach = new HashMap<LocalScreenCtrl.LocalScreenStyle, List<Object>>();
	/**
	 * The order here sets each index in the cached lists, and getParamDataFromUI reads indices 0
	 * to 3 as transfer, tune, intended and dotgain, so the two orders must match.
	 */
	private JComboBox[] coachObjs = { calibrationComboBox, tuneComboBox, intendedComboBox, actualComboBox };

	private LocalScreenCtrl.LocalScreenStyle currentLocalScreenStyle; // 当前的localScreen

	private LocalScreenCtrl localScreen;

	/**
	 * Placeholder that addCurveItem puts at index 0 of every box. It also stands in for any curve
	 * that has no stored value.
	 */
	private static String FIRST_ITEM = "<None>";

	public CurveCtrl(Locale locale, LocalScreenCtrl lsc) {
		localScreen = lsc;
		initialize(locale);
		calibrationCursorPos = 0;
		tuneCursorPos = 0;
		intendedCursorPos = 0;
		actualCursorPos = 0;
	}

	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("lblCalbration", lblCalbration);
		map.put("calibrationComboBox", calibrationComboBox);
		map.put("lblTune", lblTune);
		map.put("tuneComboBox", tuneComboBox);
		map.put("lblIntend", lblIntend);
		map.put("intendedComboBox", intendedComboBox);
		map.put("lblActual", lblActual);
		map.put("actualComboBox", actualComboBox);

		return map;
	}

	/**
	 * Lays out four rows with the label in column 0 anchored east and the box in column 1. Only
	 * the boxes have weightx 1, so they take all extra width. The first row alone has a top inset
	 * of 5; later rows get their 5-pixel gap from the bottom inset of the row above.
	 */
	private void initialize(Locale locale) {
		assemble(locale);
		setBorder(BorderFactory.createTitledBorder(param.getResourceString("param.curve.curve")));

		calibrationComboBox.setRenderer(new ToolTipCellRenderer());
		tuneComboBox.setRenderer(new ToolTipCellRenderer());
		intendedComboBox.setRenderer(new ToolTipCellRenderer());
		actualComboBox.setRenderer(new ToolTipCellRenderer());

		this.setLayout(new GridBagLayout());
		this.add(lblCalbration, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.add(calibrationComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

		this.add(lblTune, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		this.add(tuneComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		this.add(lblIntend, new GridBagConstraints(0, 2, 1, 1, 0.0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		this.add(intendedComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		this.add(lblActual, new GridBagConstraints(0, 3, 1, 1, 0.0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		this.add(actualComboBox, new GridBagConstraints(1, 3, 1, 1, 1.0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// Parameter objects of any other type are ignored and left unchanged.
		if (!(paramData instanceof ScreenParamData))
			return;
		ScreenParamData pd = (ScreenParamData) paramData;
		// The style is read again from localScreen, not taken from the last property event.
		currentLocalScreenStyle = localScreen.getScreenStyle();
		if (currentLocalScreenStyle == LocalScreenCtrl.LocalScreenStyle.GRAPH_LOCAL_SCREEN) {
			// Each box must have a selection. This holds after setParamDataToUI, because every box
			// then holds at least FIRST_ITEM and has one selected.
			pd.gTransferCurve = calibrationComboBox.getSelectedItem().toString();
			pd.gTuneCurve = tuneComboBox.getSelectedItem().toString();
			pd.gIntendedCurve = intendedComboBox.getSelectedItem().toString();
			pd.gDotgainCurve = actualComboBox.getSelectedItem().toString();
		} else {
			pd.transferCurve = calibrationComboBox.getSelectedItem().toString();
			pd.tuneCurve = tuneComboBox.getSelectedItem().toString();
			pd.intendedCurve = intendedComboBox.getSelectedItem().toString();
			pd.dotgainCurve = actualComboBox.getSelectedItem().toString();
		}

		List<Object> data;
		// the style not shown in the UI takes its values from the cached data
		if (currentLocalScreenStyle == LocalScreenCtrl.LocalScreenStyle.PHOTO_LOCAL_SCREEN) {
			data = dataCoach.get(LocalScreenCtrl.LocalScreenStyle.GRAPH_LOCAL_SCREEN);
			pd.gTransferCurve = data.get(0).toString();
			pd.gTuneCurve = data.get(1).toString();
			pd.gIntendedCurve = data.get(2).toString();
			pd.gDotgainCurve = data.get(3).toString();
		} else if (currentLocalScreenStyle == LocalScreenCtrl.LocalScreenStyle.GRAPH_LOCAL_SCREEN) {
			// A non-graph entry exists only after propertyChange has left that style or resetCurve
			// has run. Until then each non-graph curve falls back to FIRST_ITEM.
			data = dataCoach.get(LocalScreenCtrl.LocalScreenStyle.PHOTO_LOCAL_SCREEN);
			pd.transferCurve = (data == null ? FIRST_ITEM : data.get(0).toString());
			pd.tuneCurve = (data == null ? FIRST_ITEM : data.get(1).toString());
			pd.intendedCurve = (data == null ? FIRST_ITEM : data.get(2).toString());
			pd.dotgainCurve = (data == null ? FIRST_ITEM : data.get(3).toString());
		}
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// The cast assumes a ScreenParamData. A prefix of "Device" is cut off by dropping its six
		// characters, so "DeviceCMYK" becomes "CMYK".
		ScreenParamData pd = (ScreenParamData) paramData;
		String colorMode = pd.fz_ProcessColorModel;
		if (pd.fz_ProcessColorModel.startsWith("Device"))
			colorMode = colorMode.substring(6);
		initCurveItem(colorMode, (ScreenProperties) properties);

		// 数据初始化
		dataCoach.clear();
		// The boxes are loaded with the non-graph values, and the cache was just cleared. An empty
		// value selects index 0 (FIRST_ITEM). A name missing from the rebuilt list leaves the
		// current selection, which after addCurveItem is FIRST_ITEM.
		String[] values = { pd.transferCurve, pd.tuneCurve, pd.intendedCurve, pd.dotgainCurve };
		JComboBox[] boxes = { calibrationComboBox, tuneComboBox, intendedComboBox, actualComboBox };
		for (int i = 0; i < boxes.length; i++) {
			JComboBox comboBox = boxes[i];
			if ("".equals(values[i]))// 没有参数的情况下选中第一个参数
				comboBox.setSelectedIndex(0);
			else
				comboBox.setSelectedItem(values[i]);
			Object item = comboBox.getSelectedItem();
			// Sets the tooltip the same way the action listeners do, so it matches the selection
			// right after loading.
			comboBox.setToolTipText(item == null ? "" : item.toString());
		}
		// Graph values go only into the cache, with empty strings turned into FIRST_ITEM.
		// propertyChange moves them into the boxes when the style switches to graph.
		values = new String[] { pd.gTransferCurve, pd.gTuneCurve, pd.gIntendedCurve, pd.gDotgainCurve };
		List<Object> graphicData = new ArrayList<Object>();
		for (int i = 0; i < values.length; i++) {
			if ("".equals(values[i]))
				graphicData.add(FIRST_ITEM);
			else
				graphicData.add(values[i]);
		}
		dataCoach.put(LocalScreenCtrl.LocalScreenStyle.GRAPH_LOCAL_SCREEN, graphicData);
	}

	public void initCurveItem(String colorMode, ScreenProperties op) {
		addCurveItem(calibrationComboBox, op.getCalibrationCurveList());
		addCurveItem(tuneComboBox, op.getTuneCurveList());
		addCurveItem(intendedComboBox, op.getIntendedCurveList());
		addCurveItem(actualComboBox, op.getDotgainCurveList());
	}

	/**
	 * Leaves the box with FIRST_ITEM at index 0 and then the curve names in list order. The box is
	 * therefore never empty, and setSelectedIndex(0) elsewhere relies on that.
	 */
	private void addCurveItem(JComboBox comboBox, ArrayList<CurveSimpleInfo> curveList) {
		comboBox.removeAllItems();
		comboBox.addItem(FIRST_ITEM);
		for (CurveSimpleInfo c : curveList) {
			comboBox.addItem(c.getCurveName());
		}
	}

	/**
	 * Each listener is created once and reused, so removeListeners can detach the same instance.
	 * Swing accepts duplicate listeners, so calls to this method should alternate with
	 * removeListeners.
	 */
	@ImplementsInterface
	public void regListeners() {
		if (calibrationAction == null) {
			calibrationAction = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The selection can be null, for example when the box has no items.
					if (calibrationComboBox.getSelectedItem() != null) {
						String item = calibrationComboBox.getSelectedItem().toString();
						calibrationComboBox.setToolTipText(item);
					}
				}
			};
		}
		calibrationComboBox.addActionListener(calibrationAction);

		if (tuneAction == null) {
			tuneAction = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (tuneComboBox.getSelectedItem() != null) {
						String item = tuneComboBox.getSelectedItem().toString();
						tuneComboBox.setToolTipText(item);
					}
				}
			};
		}
		tuneComboBox.addActionListener(tuneAction);

		if (intendedAction == null) {
			intendedAction = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (intendedComboBox.getSelectedItem() != null) {
						String item = intendedComboBox.getSelectedItem().toString();
						intendedComboBox.setToolTipText(item);
					}
				}
			};
		}
		intendedComboBox.addActionListener(intendedAction);

		if (actualAction == null) {
			actualAction = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (actualComboBox.getSelectedItem() != null) {
						String item = actualComboBox.getSelectedItem().toString();
						actualComboBox.setToolTipText(item);
					}
				}
			};
		}
		actualComboBox.addActionListener(actualAction);

		quickSearchListener();
	}

	/**
	 * Detaches the exact instances that regListeners and quickSearchListener stored.
	 */
	@ImplementsInterface
	public void removeListeners() {
		calibrationComboBox.removeActionListener(calibrationAction);
		tuneComboBox.removeActionListener(tuneAction);
		intendedComboBox.removeActionListener(intendedAction);
		actualComboBox.removeActionListener(actualAction);
		calibrationComboBox.removeKeyListener(calibrationKeyListener);
		tuneComboBox.removeKeyListener(tuneKeyListener);
		intendedComboBox.removeKeyListener(intendedKeyListener);
		actualComboBox.removeKeyListener(actualKeyListener);
	}

	/**
	 * For "LocalScreenProperty", both old and new values must be LocalScreenStyle. The visible
	 * selections are saved under the old style, then the new style's cached set is shown, or
	 * FIRST_ITEM in every box if none exists. For example, after setParamDataToUI a switch to
	 * graph caches the non-graph selections and shows the graph values from the parameters.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		List<Object> coach;
		if ("LocalScreenProperty".equals(evt.getPropertyName())) {
			LocalScreenCtrl.LocalScreenStyle oldValue = (LocalScreenCtrl.LocalScreenStyle) evt.getOldValue();
			LocalScreenCtrl.LocalScreenStyle newValue = (LocalScreenCtrl.LocalScreenStyle) evt.getNewValue();
			currentLocalScreenStyle = newValue;
			coach = new ArrayList<Object>();
			for (JComboBox box : coachObjs) {
				coach.add(box.getSelectedItem());
			}

			// 将控件上的值保存到之前的data里面
			dataCoach.put(oldValue, coach);

			coach = dataCoach.get(newValue);
			if (coach != null) {
				int inx = 0;
				for (JComboBox box : coachObjs) {
					// A cached name that is no longer in the rebuilt list leaves that box's
					// previous selection.
					box.setSelectedItem(coach.get(inx));
					inx++;
				}
			} else {
				for (JComboBox box : coachObjs) {
					box.setSelectedIndex(0);
				}
			}
		} else {
			// Any other property only records its new value, which must also be a LocalScreenStyle
			// or the cast fails.
			LocalScreenCtrl.LocalScreenStyle newValue = (LocalScreenCtrl.LocalScreenStyle) evt.getNewValue();
			currentLocalScreenStyle = newValue;
		}
	}

	/**
	 * Resets only the cache, not the visible boxes, so the style not on screen reports FIRST_ITEM
	 * for all four curves. Both styles share one list, which is harmless because cached lists are
	 * never changed in place.
	 */
	public void resetCurve() {
		List<Object> graphicData = new ArrayList<Object>();
		graphicData = new ArrayList<Object>();
		for (int i = 0; i < 4; i++) {
			graphicData.add(FIRST_ITEM);
		}
		dataCoach.put(LocalScreenCtrl.LocalScreenStyle.GRAPH_LOCAL_SCREEN, graphicData);
		dataCoach.put(LocalScreenCtrl.LocalScreenStyle.PHOTO_LOCAL_SCREEN, graphicData);
	}

	/**
	 * Kept in fields so removeListeners can detach the same instances.
	 */
	private KeyListener calibrationKeyListener;
	private KeyListener tuneKeyListener;
	private KeyListener intendedKeyListener;
	private KeyListener actualKeyListener;

	/**
	 * Only keyPressed does anything. It stores the index that quickSearch returns so the next key
	 * press continues from it.
	 */
	public void quickSearchListener() {
		if (calibrationKeyListener == null) {
			calibrationKeyListener = new KeyListener() {
				@Override
				public void keyReleased(KeyEvent e) {
				}

				@Override
				public void keyTyped(KeyEvent e) {
				}

				@Override
				public void keyPressed(KeyEvent e) {
					calibrationCursorPos = quickSearch(e, calibrationComboBox, calibrationCursorPos);
				}
			};
		}
		calibrationComboBox.addKeyListener(calibrationKeyListener);

		if (tuneKeyListener == null) {
			tuneKeyListener = new KeyListener() {
				@Override
				public void keyReleased(KeyEvent e) {
				}

				@Override
				public void keyTyped(KeyEvent e) {
				}

				@Override
				public void keyPressed(KeyEvent e) {
					tuneCursorPos = quickSearch(e, tuneComboBox, tuneCursorPos);
				}
			};
		}
		tuneComboBox.addKeyListener(tuneKeyListener);

		if (intendedKeyListener == null) {
			intendedKeyListener = new KeyListener() {
				@Override
				public void keyReleased(KeyEvent e) {
				}

				@Override
				public void keyTyped(KeyEvent e) {
				}

				@Override
				public void keyPressed(KeyEvent e) {
					intendedCursorPos = quickSearch(e, intendedComboBox, intendedCursorPos);
				}
			};
		}
		intendedComboBox.addKeyListener(intendedKeyListener);

		if (actualKeyListener == null) {
			actualKeyListener = new KeyListener() {
				@Override
				public void keyReleased(KeyEvent e) {
				}

				@Override
				public void keyTyped(KeyEvent e) {
				}

				@Override
				public void keyPressed(KeyEvent e) {
					actualCursorPos = quickSearch(e, actualComboBox, actualCursorPos);
				}
			};
		}
		actualComboBox.addKeyListener(actualKeyListener);
	}

	/**
	 * Last index chosen for each box, which lets repeated presses of one letter cycle through its
	 * matches.
	 */
	private int calibrationCursorPos;
	private int tuneCursorPos;
	private int intendedCursorPos;
	private int actualCursorPos;

	/**
	 * Returns the index selected after handling the key, or -1 if nothing is selected. cursorPos
	 * is the last index this box's listener picked.
	 */
	public int quickSearch(KeyEvent e, JComboBox comboBox, int cursorPos) {
		int itemInx = comboBox.getSelectedIndex();
		int itemCount = comboBox.getItemCount();
		char ch = e.getKeyChar();
		if (e.getKeyCode() == KeyEvent.VK_UP) {
			// Arrow keys are consumed so the combo box's own key handling does not move the
			// selection a second time. Up from index 0 wraps to the last item, and down from the
			// last item wraps to index 0.
			e.consume();
			if (itemInx - 1 < 0) {
				if (itemCount > 0) {
					comboBox.setSelectedIndex(itemCount - 1);
				}
			} else {
				comboBox.setSelectedIndex(itemInx - 1);
			}
		} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			e.consume();
			if (itemInx + 1 >= itemCount) {
				comboBox.setSelectedIndex(0);
			} else {
				comboBox.setSelectedIndex(itemInx + 1);
			}
		} else { // 其他情况使用首字查找操作
			// Collects the indices whose converted, lower-cased names start with the typed
			// character. For example, if items at indices 1 and 3 match 'a': with cursorPos 0,
			// index 1 is chosen; pressing again moves from 1 to 3; a third press wraps back to 1.
			// A key that matches nothing leaves the selection unchanged.
			ArrayList<Integer> cursorPosList = new ArrayList<Integer>();
			for (int inx = 0; inx < itemCount; inx++) {
				String item = comboBox.getItemAt(inx).toString();
				if (ChineseToSpell.converterToSpell(item).toLowerCase().startsWith(String.valueOf(ch)))
					cursorPosList.add(inx);
			}
			if (cursorPosList.contains(cursorPos)) {
				if (cursorPosList.indexOf(cursorPos) + 1 < cursorPosList.size()) {
					comboBox.setSelectedIndex(cursorPosList.get(cursorPosList.indexOf(cursorPos) + 1));
				} else {
					comboBox.setSelectedIndex(cursorPosList.get(0));
				}
			} else if (cursorPosList.size() > 0) {
				comboBox.setSelectedIndex(cursorPosList.get(0));
			}
		}
		return comboBox.getSelectedIndex();
	}
}
