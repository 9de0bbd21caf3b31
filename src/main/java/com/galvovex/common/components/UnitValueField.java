/*
 * Provides a text field that holds a number with a unit and checks it against optional minimum and
 * maximum bounds, turning the text red when it is out of range. Each edit is parsed in the current
 * unit, through a plain float or a Calculator expression, and the stored value and change
 * listeners are updated. A label drawn inside the right inset shows the unit; clicking it or
 * pressing Down opens a popup that switches the unit and converts the typed number. setValue
 * writes the text while the shared skipDocEvt flag is raised, so programmatic updates do not
 * re-parse the text or notify listeners.
 */
package com.galvovex.common.components;

import com.galvovex.common.ArrowIcon;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.Calculator;
import com.galvovex.elecroc.common.SystemParam;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 带单位选择的文字输入框，支持最大值、最小值限制，错误数据自动提示
 */
public class UnitValueField extends JTextField {
	private static final long serialVersionUID = -7426305911789935763L;

	private static final Icon UNIT_SELECT_ICON = new ArrowIcon(12, 16, 8, Color.BLACK, 5);

	/**
	 * Last parsed in-range value. It is null after any invalid or out-of-range edit, and setValue
	 * assigns it directly.
	 */
	private UnitValue value = null;
	private EvtHandler evtHandler = null;
	private UnitValue maxValue = null;
	/**
	 * Null means no lower limit. The default of zero rejects negative entries.
	 */
	private UnitValue minValue = UnitValue.ZERO;
	private JLabel unitSelectBtn;
	private UnitEnum currentUnit;
	private boolean tooltipEnabled=true;
	private boolean formatValue = true;
	/**
	 * Tolerance for the range check: a value fails only when it passes a bound by at least this
	 * amount, compared in points.
	 */
	private UnitValue errorValue = new UnitValue(0.0005f,UnitEnum.getSystemUnit());
	private boolean convertToSystemUnitOnFocusLost ;

	/**
	 * One handler serves the document, focus and unit label mouse events, and also the Down-key
	 * action that calls mousePressed(null).
	 */
	class EvtHandler extends MouseAdapter implements DocumentListener,FocusListener{
		private JPopupMenu unitSelectPopup =null;
		/**
		 * Raised by setValue around setText so that programmatic text neither changes value nor
		 * fires listeners.
		 */
		boolean skipDocEvt = false;
		@Override
		public void changedUpdate(DocumentEvent e) {
			updateValue();
		}
		@Override
		public void insertUpdate(DocumentEvent e) {
			updateValue();
		}
		@Override
		public void removeUpdate(DocumentEvent e) {
			updateValue();
		}
		private void updateValue() {
			if(skipDocEvt)return;
			UnitValue newValue;
			try {
				String textStr = getText();
				// For es_ES only the first comma becomes a decimal point, so "1,5" parses as 1.5.
				if(SystemParam.getInstance().getLanguage().equals("es_ES") && textStr.indexOf(",")!= -1){
					textStr = textStr.replaceFirst(",", ".");
				}
				// Unparsable text and failed expressions both throw NumberFormatException, which
				// leaves newValue null and so invalid.
				float valuePart = parseValue(textStr);
				newValue = new UnitValue(valuePart,currentUnit);
			} catch (NumberFormatException ex) {
				newValue = null;
			}
			
			if(isValueValid(newValue)){
				setForeground(UIManager.getColor("textfield.foreground"));
				boolean valueChanged = newValue!=null && !newValue.equals(value);
				value = newValue;
				if(valueChanged){
					fireValueChanged(newValue);
				}
			}else{
				setForeground(Color.RED);
				// Listeners are told of every invalid edit. getValue() is set to null before they
				// run.
				value = null;
				fireValueChanged(newValue);
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// The event argument is never read, which lets the key binding pass null.
			if(!isEnabled() || !isEditable())return;
			
			// The popup is built on first use and then reused.
			if(unitSelectPopup ==null ){
				unitSelectPopup = new JPopupMenu();
				unitSelectPopup.add(new SetUnitAction(UnitEnum.PT));
				unitSelectPopup.add(new SetUnitAction(UnitEnum.INCH));
				unitSelectPopup.add(new SetUnitAction(UnitEnum.MM));
			}
			// Centres the popup under the label: a 30 px label and a 50 px popup give x = -10.
			Dimension d = unitSelectPopup.getPreferredSize();
			unitSelectPopup.show(unitSelectBtn,
					(unitSelectBtn.getWidth() - d.width) / 2,
					unitSelectBtn.getHeight());
		}
		/**
		 * Holds the label colour from mouseEntered so that mouseExited can restore it.
		 */
		Color oldColor;
		@Override
		public void mouseEntered(MouseEvent e) {
			if(!isEnabled() || !isEditable())return;
			oldColor = unitSelectBtn.getForeground();
			unitSelectBtn.setForeground(Color.BLUE);
		}
		@Override
		public void mouseExited(MouseEvent e) {
			if(!isEnabled() || !isEditable())return;
			unitSelectBtn.setForeground(oldColor);
		}

		@ImplementsInterface
		@Override
		public void focusGained(FocusEvent e) {
			// 全选内容
			selectAll();
		}

		@ImplementsInterface
		@Override
		public void focusLost(FocusEvent e) {
	        // Conversion happens only when focus moves permanently to a component outside this
	        // field and its label. A null opposite component skips it.
	        if(convertToSystemUnitOnFocusLost){
	        	UnitValueField field = UnitValueField.this;
		        Component oppComp = e.getOppositeComponent();
		        if ( e.isTemporary() == false &&
		             field != null &&
		            oppComp != null &&
		            field.isAncestorOf(oppComp) == false) {
		            UnitValue value = field.getValue();
		            UnitEnum systemUnit = UnitEnum.getSystemUnit();
															
		        	if(value!=null && value.getUnit()!= systemUnit){
		        		UnitValue newValue = value.convertTo(systemUnit);
		        		field.setValue(newValue);
		        	}
		        }
	        }
		}

	
	}

	/**
	 * Popup item labelled with the unit. It keeps the same physical amount by converting the typed
	 * number from the old unit to the new one.
	 */
	class SetUnitAction extends AbstractAction {
		private UnitEnum unit = null;

		public SetUnitAction(UnitEnum unit) {
			super(unit.toString());
			this.unit = unit;
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			UnitEnum oldUnit = currentUnit;
			if (!currentUnit.equals(unit)) {
				currentUnit = unit;
				// currentUnit must change before setText, because the document events from setText
				// parse the new text in currentUnit.
				updateUnitSelectBtn();
				
				UnitValue newValue;
				try {
					String textStr = getText();
					if(SystemParam.getInstance().getLanguage().equals("es_ES") && textStr.indexOf(",")!= -1){
						textStr = textStr.replaceFirst(",", ".");
					}
					float valuePart = parseValue(textStr);
					// The text on screen was typed in the old unit, so it is read in that unit
					// before it is converted.
					newValue = new UnitValue(valuePart, oldUnit);
				} catch (NumberFormatException ex) {
					newValue = null;
				}
				// Unparsable text is left unchanged and is read in the new unit on the next edit.
				if(newValue!=null){
					newValue = newValue.convertTo(unit);
					if(formatValue){
						NumberFormat fmt = unit.getDefaultFormat();
						setText(fmt.format(newValue.getValue()));
					}else{
						setText(String.valueOf(newValue.getValue()));
					}
				}
			}
		}
	}

	/**
	 * The initial text comes from UnitValue.toString, not the formatValue path. The document
	 * listener is added after super(...), so this text fires no event.
	 */
	public UnitValueField(UnitValue value,int columns) {
		super(value == null ? "" : value.toString(),columns);
		this.value = value;
		this.evtHandler = new EvtHandler();
		this.currentUnit = value==null?UnitEnum.getSystemUnit():value.getUnit();
		
		this.getDocument().addDocumentListener(evtHandler);
		this.addFocusListener(evtHandler);
		
		// With no layout manager, doLayout alone positions the label in the widened right inset.
		this.setLayout(null);
		this.unitSelectBtn = new JLabel("",UNIT_SELECT_ICON,SwingConstants.RIGHT);
		this.unitSelectBtn.setIconTextGap(0);
		this.unitSelectBtn.setHorizontalTextPosition(SwingConstants.LEFT);
		this.unitSelectBtn.setVerticalTextPosition(SwingConstants.TOP);
		this.unitSelectBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.unitSelectBtn.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		this.unitSelectBtn.addMouseListener(evtHandler);
		this.add(unitSelectBtn);
		
		updateUnitSelectBtn();
		
		// 方向键下弹出单位选择菜单
		this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "DropDownMenu");
		// Down opens the same unit popup, with the same enabled and editable checks as a click.
		this.getActionMap().put( "DropDownMenu", new AbstractAction(){
			@Override
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				evtHandler.mousePressed(null);
 			}
		});
		
		updateTooltipText();
		
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The label follows the enabled state so that a disabled field cannot change unit.
		unitSelectBtn.setEnabled(enabled);
		updateTooltipText();
	}

	@Override
	public void setEditable(boolean b) {
		super.setEditable(b);
		updateTooltipText();
		// The label is assigned only in the constructor after super(...) returns, so this guards
		// any earlier call.
		if(unitSelectBtn!=null){
			if(b){
				unitSelectBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}else{
				unitSelectBtn.setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	public UnitValue getErrorValue() {
		return errorValue;
	}

	public void setErrorValue(UnitValue errorValue) {
		this.errorValue = errorValue;
	}

	public void setConvertToSystemUnitOnFocusLost(boolean b){
		this.convertToSystemUnitOnFocusLost = b;
	}
	public boolean isConvertToSystemUnitOnFocusLost(){
		return this.convertToSystemUnitOnFocusLost ;
	}
	public boolean isFormatValue() {
		return formatValue;
	}
	public void setFormatValue(boolean formatValue) {
		this.formatValue = formatValue;
	}

	@Override
	public void doLayout() {
		super.doLayout();
		
		Insets insets = super.getInsets();
		
		Dimension d = unitSelectBtn.getPreferredSize();
		// Places the label flush inside the border: width 100, border right 2 and label 30 give x
		// = 68.
		this.unitSelectBtn.setBounds(this.getWidth() - insets.right - d.width,
				insets.top, d.width, this.getHeight() - insets.top - insets.bottom);

	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// super's preferred width includes the label through getInsets. Subtracting it keeps the
		// width a plain field of the same columns would have.
		d.width -= this.unitSelectBtn.getPreferredSize().width;
		return d;
	}

	@Override
	public Insets getInsets(){
		Insets insets = super.getInsets();
		// Widening the right inset keeps the text from running under the unit label.
		insets.right += unitSelectBtn.getPreferredSize().width;
		return insets;
	}
	public UnitValueField(int columns) {
		this(null, columns);
	}

	public UnitValueField() {
		this(null, 10);
	}

	public UnitValue getValue() {
		return value;
	}

	public void setValue(UnitValue value) {
		this.value = value;
		this.currentUnit = value==null?UnitEnum.getSystemUnit():value.getUnit();
		updateUnitSelectBtn();
		
		// Suppressing document events means value is stored as given, even when out of range, and
		// no listener fires.
		evtHandler.skipDocEvt = true;
		String text = "";
		if(value != null){
			if(!formatValue){
				text = String.valueOf(value.getValue());
			}else{
				NumberFormat fmt = currentUnit.getDefaultFormat();
				text = fmt.format(value.getValue());
			}
   		}
		
		// A small negative value that the format rounds to "-0" is shown as "0".
		if("-0".equals(text))text="0";
		this.setText(text);
		// Only recolours the text, because document events are suppressed here.
		doValueValidate();
		evtHandler.skipDocEvt = false;
	}


	public UnitValue getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(UnitValue maxValue) {
		this.maxValue = maxValue;
		// Recolours the current text against the new bound. value is not recomputed and listeners
		// are not notified.
		this.doValueValidate();
		updateTooltipText();
	}

	public UnitValue getMinValue() {
		return minValue;
	}

	public void setMinValue(UnitValue minValue) {
		this.minValue = minValue;
		this.doValueValidate();
		updateTooltipText();
	}

	public void setTooltipEnable(boolean b) {
		this.tooltipEnabled=b;
		updateTooltipText();
	}

	public boolean isTooltipEnabled() {

		return this.tooltipEnabled;
	}
	
	/**
	 * The tooltip lists both bounds in the system unit. formatValue selects UnitValue.toString or
	 * the raw float followed by the unit. The tooltip is cleared when disabled, read-only or
	 * turned off.
	 */
	protected void updateTooltipText() {
		if(tooltipEnabled && this.isEnabled() && this.isEditable()){
			
			UnitEnum unit = UnitEnum.getSystemUnit();
			StringBuilder buf = new StringBuilder("<html>");
			buf.append(R.GANGING_RANGE).append("<br>");
			buf.append("&nbsp;&nbsp;&nbsp;").append(R.GANGING_MIN);
			if(this.minValue==null){
				buf.append(R.GANGING_NOLIMIT).append("<br>");
			}else{
				if(formatValue){
					buf.append(this.minValue.convertTo(unit)).append("<br>");
				}else{
					buf.append(this.minValue.convertTo(unit).getValue()).append(" ").append(unit).append("<br>");
				}
			}
			
			buf.append("&nbsp;&nbsp;&nbsp;").append(R.GANGING_MAX);
			if(this.maxValue==null){
				buf.append(R.GANGING_NOLIMIT).append("<br>");
			}else{
				if(formatValue){
					buf.append(this.maxValue.convertTo(unit)).append("<br>");
				}else{
					buf.append(this.maxValue.convertTo(unit).getValue()).append(" ").append(unit).append("<br>");
				}					
			}
			this.setToolTipText(buf.toString());
		}else{
			this.setToolTipText(null);
		}
	}

	public void addValueChangeListener(ChangeListener l) {
		this.listenerList.add(ChangeListener.class, l);
	}

	public void removeValueChangeListener(ChangeListener l) {
		this.listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Listeners get only this field as the event source and must read getValue() or
	 * getCurrentValue().
	 */
	protected void fireValueChanged(UnitValue v) {
		ChangeListener[] ls = this.listenerList.getListeners(ChangeListener.class);
		ChangeEvent e = new ChangeEvent(this);
		for(ChangeListener l:ls){
			l.stateChanged(e);
		}
	}

	private void updateUnitSelectBtn() {
		this.unitSelectBtn.setText(currentUnit.toString());
		// The label's new text changes its width, and with it the insets and layout, so the field
		// is revalidated.
		revalidate();
	}

	/**
	 * A plain float is tried first, and anything else is evaluated as an arithmetic expression by
	 * Calculator.
	 */
	private static float parseValue(String text) {
		try{
			return Float.parseFloat(text);
		}catch(NumberFormatException e){
			// 不是普通数字时按算式求值
			Calculator.CalcResult result = new Calculator().countResult(text);
			if(result.isSuccess()){
				return result.getResult();
			}else{
				throw new NumberFormatException();
			}
		}
	}

	/**
	 * Parses the text as it is now with no range check. With max 10 mm and text "20", getValue()
	 * is null while this returns 20 mm.
	 */
	public UnitValue getCurrentValue() {
		UnitValue value;
		try {
			String textStr = getText();
			if(SystemParam.getInstance().getLanguage().equals("es_ES") && textStr.indexOf(",")!= -1){
				textStr = textStr.replaceFirst(",", ".");
			}
			float valuePart = parseValue(textStr);
			value = new UnitValue(valuePart,currentUnit);
		} catch (NumberFormatException ex) {
			value = null;
		}
		return value;
	}
	
	/**
	 * 当前输入框中的内容是否是一个范围内的合法数值
	 */
	public boolean isValueValid(){
		UnitValue value;
		try {
			String textStr = getText();
			if(SystemParam.getInstance().getLanguage().equals("es_ES") && textStr.indexOf(",")!= -1){
				textStr = textStr.replaceFirst(",", ".");
			}
			float valuePart = parseValue(textStr);
			value = new UnitValue(valuePart,currentUnit);
		} catch (NumberFormatException ex) {
			return false;
		}
		// Parse failures have already returned false, so only the bounds are left to check.
		return this.isValueValid(value);
	}

	/**
	 * Compares in points with a tolerance. With a 1 pt tolerance and min 10 pt, 9.5 pt passes (10
	 * - 9.5 < 1) and 9 pt fails (10 - 9 >= 1).
	 */
	protected boolean isValueValid(UnitValue value) {
		if(value==null)return false;
		float cur = value.toPtValue();
		float errorValuePt = errorValue.toPtValue();
		if(minValue!=null){
			float min = minValue.toPtValue();
			if((min - cur)>=errorValuePt){
				return false;
			}
		}
		if(maxValue!=null){
			float max = maxValue.toPtValue();
			if((cur - max)>=errorValuePt){
				return false;
			}
		}
		return true;
	}
	
	protected void doValueValidate(){
		if(!isValueValid()){
			setForeground(Color.RED);
		}else{
			setForeground(UIManager.getColor("textfield.foreground"));
		}
	}
	
	/**
	 * Requires a valid value: after an invalid edit getValue() is null, and toPtValue would be
	 * called on it.
	 */
	public float getPtValue(){
		return getValue().toPtValue();
	}
	public void setPtValue(float ptValue){
		// The value goes through the system unit, so the field switches to that unit whatever unit
		// it was in.
		setValue(new UnitValue(ptValue,UnitEnum.PT).toSysUnitValue());
	}
}
