/*
 * Swing text field for float input that keeps a value range and a fraction-digit limit, and can
 * also serve as a combo box editor. Its NumDoc document screens every insertion, beeping and
 * refusing text that does not parse, has a sign that is not allowed, a type suffix or too many
 * decimals, or fails a lenient range check. In the range constructor, EvtHandler also re-runs
 * doValidate on each document change, turning invalid text red and saving valid values in
 * currentValue, which is written back when focus leaves with invalid text. For the es_ES language
 * a comma is the decimal separator: it is turned into a dot before parsing and back into a comma
 * when formatting.
 */
package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.CalculateUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**浮点数控件*/
public class FloatField extends ValidateField implements ComboBoxEditor {
	//最小值
	private float minValue = Float.MAX_VALUE;
	//最大值
	private float maxValue = Float.MIN_VALUE;
	//是否有符号
	private boolean isSignedNumber = false;
	//是否有限制，默认有
	private boolean isLimitedSupport = true;
	//MaximumFractionDigits的默认值
	private int defaultMaximumFractionDigits = 2;
	//失去焦点是否跳转, 默认直接跳转
	private boolean shouldYieldFocus = true; 
	
	/** FloatField 校验 */ 
	private NumberInputVerifier floatInputVerifier;

	/**
	 * Starts at 10, and that is the value the range constructor passes to cutMin and cutMax,
	 * because field initializers run before the constructor body.
	 */
	private int maximumFractionDigits = 10;
    //数字校验	
    private NumDoc doc = null;
    private EvtHandler evtHandler;
    private SystemParam param = SystemParam.getInstance();
    /**
     * The most negative finite float; the constructor and the tooltip both treat a bound equal to
     * it as having no lower limit.
     */
    public static final float FLOAT_MIN_VALUE = -1 * Float.MAX_VALUE;
    
	public FloatField() {
		// Float.MIN_VALUE is the smallest positive float, not the most negative one; the tooltip
		// prints a minimum equal to it as 0.
		this(Float.MIN_VALUE, Float.MAX_VALUE, 0);
	}
	
	public FloatField(float min, float max) {
		// Starts at the midpoint: bounds 10 and 20 give 15.
		this(min, max, (min + max) / 2);
	}
	
	public FloatField(float min, float max, float val) {
		
		// 若最大值和最小值相等且为系统默认值，则真实最大值最小值为float最大值和最小值
		if((min == max && min == FLOAT_MIN_VALUE) || (min == max && max == Float.MAX_VALUE)){
			this.minValue = FLOAT_MIN_VALUE;
			this.maxValue = Float.MAX_VALUE;
			val = 0;
		}else{
			// 根据输入的最大值、最小值
			this.minValue = CalculateUtil.cutMin(Math.min(min, max), maximumFractionDigits);
			this.maxValue = CalculateUtil.cutMax(Math.max(min, max), maximumFractionDigits);
		}
		
		// evtHandler must exist before setFloatValue sets its skipDocEvt flag, and the document is
		// installed first so that the initial text already passes through NumDoc.
		evtHandler = new EvtHandler();
		// 新建document
		setDocument(new NumDoc(this)); 
		// 初始化校验器
		floatInputVerifier = new NumberInputVerifier(this);
		setInputVerifier(floatInputVerifier);
		//校验
		setFloatValue(val);
		//添加监听事件
		getDocument().addDocumentListener(evtHandler);
		// Listeners are attached only after the initial value is set, since setFloatValue already
		// ran doValidate.
		addFocusListener(evtHandler);
		// tooltip
		
		updateTooltipText();
	}
	
	public FloatField(String errorMsg, String errorTitle) {
		this(Float.MIN_VALUE, Float.MAX_VALUE, 0, errorMsg, errorTitle);
	}
	
	public FloatField(String errorMsg, String errorTitle, float min, float max) {
		this(min, max, 0, errorMsg, errorTitle);
	}
	
	public FloatField(float min, float max, float val, String errorMsg, String errorTitle) {
		super(errorMsg, errorTitle);
		
		// Bounds are stored as given, without ordering or cutMin/cutMax; evtHandler is created for
		// setFloatValue's flag, but no document or focus listener and no input verifier is
		// registered here.
		this.minValue = min;
		this.maxValue = max;
		
		evtHandler = new EvtHandler();
		doc = new NumDoc(this);
		
		setDocument(doc);
		setFloatValue(val);
		setDefaultToolTip();
	}
	
	/**
	 * 执行校验
	 */
	public boolean doValidate() {
		boolean bRet = false;
		
		if (!isValueValid()) {
			// Invalid text only turns red; currentValue keeps the last accepted value.
			setForeground(Color.RED);
		} else {
			bRet = true;
			//西班牙语用“，”做小数点标志
			String textStr = getText();
			if((SystemParam.getInstance().getLanguage().equals("es_ES"))){
				if(textStr.indexOf(",") != -1) {
					textStr = textStr.replaceFirst(",", ".");
				}
			}
			// Only the first comma is swapped, as in isValueValid, so text that passed there
			// parses here too.
			currentValue = Float.parseFloat(textStr.trim());
			setForeground(Color.BLACK);
		}
		
		return bRet;
	}
	
	/**
	 * 执行校验,按单位换算后判断是否在范围内
	 * 
	 * @param unitType
	 * @return
	 */
	public boolean doValidate(int unitType) {
		boolean bRet = false;
		try {
			String text = getText().trim();
			// The value returned by Unit.parseToSaveData2 for the unit type is checked inclusively
			// against min and max; a NumberFormatException counts as invalid.
			float value = (float) Unit.parseToSaveData2(unitType, text);
			if (value >= this.minValue && value <= this.maxValue) {
				bRet = true;
			}
		} catch (NumberFormatException e) {
			// 不进行任何处理
		}
		return bRet;
	}
	
	/**
	 * 根据输入值变化text
	 * 
	 * @param val
	 */
	public void setFloatValue(float val) {
		
		// The field is emptied with the skip flag off, so where evtHandler is listening the empty
		// text is validated and turns red; currentValue is left unchanged.
		if (!isInScope(val)) {
			setText("");
			return;
		}
		
		// setText fires a removal and then an insertion; with this flag set, neither one re-runs
		// doValidate on half-replaced text, and a single doValidate below runs on the finished
		// text.
		evtHandler.skipDocEvt = true;
		    
		String txtValue = convertToString(val);
		
		if((SystemParam.getInstance().getLanguage().equals("es_ES"))){
			if(txtValue.indexOf(".") != -1) {
				txtValue = txtValue.replace(".",",");
			}
		}

		setText(txtValue);
		setCaretPosition(getText().length());
		doValidate();
		evtHandler.skipDocEvt = false;
	}
	
	/**
	 * 返回当前作为浮点数的值。
	 * 如果此组件字段包含文本化的浮点值，则此方法
	 * 返回一个float值等效地表示这些字符。
	 * 否则返回 0。
	 */
	public float getFloatValue() {
		// Every comma is replaced here, and any text that does not parse, an empty field included,
		// yields 0 rather than an error.
		float val = 0; 
		try { 
			String text = getText().trim();
			//西班牙语用“，”做小数点标志
			if((SystemParam.getInstance().getLanguage().equals("es_ES"))){
				if(text.indexOf(",") != -1) {
					text = text.replace(",",".");
				}
			}
			val = Float.valueOf(text);
		} catch (NumberFormatException e) {
			val = 0;
		}

		return val;
	}
	
	public float getMin() {
		return minValue;
	}

	public void setMin(float min) {
		this.minValue = min;
		// tooltip
		setDefaultToolTip();
	}

	public float getMax() {
		return maxValue;
	}

	public void setMax(float max) {
		this.maxValue = max;
		// tooltip
		setDefaultToolTip();
	}

	/**
	 * 获得最大值最小值范围
	 */
	public String getDefaultToolTip() {
		// Example: bounds 10 and 10000 with two fraction digits give "10.0~10000.0".
		StringBuffer buf = new StringBuffer();
		buf.append(convertToString(minValue))
				.append("~").append(convertToString(maxValue));
		return buf.toString();
	}
	
	/**
	 * 更新 Tooltip 信息
	 */
	protected void updateTooltipText(){
		
		// A disabled field, or one with tooltips turned off, gets a null tooltip, which removes
		// it. Bounds other than the unlimited markers are printed in Float's default string form.
		if (isTooltipEnable && isEnabled() ){
			StringBuilder buf = new StringBuilder("<html>");
			buf.append(param.getResourceString("field.FloatField.validScope"));
			buf.append("<br>");
			buf.append("&nbsp;&nbsp;&nbsp;");
			buf.append(param.getResourceString("field.FloatField.min"));
			if(minValue == Float.MIN_VALUE){
				buf.append(0).append("<br>");
			}else{
				if(minValue == FLOAT_MIN_VALUE){
					buf.append(param.getResourceString("field.FloatField.unlimited")).append("<br>");
				}else{
					buf.append(minValue).append("<br>"); 
				}
			}
			
			buf.append("&nbsp;&nbsp;&nbsp;");
			buf.append(param.getResourceString("field.FloatField.max"));
			if(maxValue == Float.MAX_VALUE){
				buf.append(param.getResourceString("field.FloatField.unlimited")).append("<br>");
			}else{
				buf.append(maxValue).append("<br>"); 
			}
			
			setToolTipText(buf.toString());
		}else{
			setToolTipText(null);
		}
	}

	/**
	 * 设置是否有符号
	 * @param isSigned
	 */
	public void setSignedSupport (boolean isSigned) {
		isSignedNumber = isSigned;
	}

	/**
	 * 设置是否有范围限制
	 * @param isSupport
	 */
	public void setLimitedSupport(boolean isSupport) {
		isLimitedSupport = isSupport;
	}

	/**
	 * 设置小数点位数限制
	 * @param newValue
	 */
	public void setMaximumFractionDigits(int newValue){
		// Only later typing, formatting and tooltips use the new limit; text already in the field
		// is not reformatted.
		maximumFractionDigits = newValue;
	}
	
	/**
	 * 判断输入的值是否在范围内
	 */
	protected boolean isInScope(float val) {
		boolean bRet = false;
		// Both bounds are inclusive: with 10 and 10000, both ends pass and 10000.5 fails.
		if (val >= minValue && val <= maxValue) {
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * 获取当前值是否有效（必须是有效的数字，并且在限制范围内）
	 * @return
	 */
	public boolean isValueValid(){
		try {
            //西班牙语用“，”做小数点标志
			String textStr = getText();
			if((SystemParam.getInstance().getLanguage().equals("es_ES"))){
				if(textStr.indexOf(",") != -1) {
					textStr = textStr.replaceFirst(",", ".");
				}
			}
			float value = Float.parseFloat(textStr);
			return isInScope(value);
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	// 数字校验
	private class NumDoc extends PlainDocument {
		FloatField numField;
		
		public NumDoc(FloatField field) {
			numField = field;
		}
		
		public void insertString (int offset, String str, AttributeSet attr)
		throws BadLocationException
		{
			boolean isAccept = true;
			float val = 0;
			
			int len = getLength();
		    // Checks run on the text as it would look after the insertion: inserting "5" at offset
		    // 1 into "12" tests "152".
		    StringBuffer buffer = new StringBuffer(this.getText(0, len));
		    
		    buffer.insert(offset,str);
		    
			String text = buffer.toString();
			
			// A lone minus sign cannot parse, so it is let through for signed fields to allow a
			// negative number to be started.
			if (text.equals("-")) {
				if (numField.isSignedNumber) {
					super.insertString(offset, str, attr);
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
				return;
			}  
			// This is tested before the es_ES comma swap, so only a literal dot counts here.
			if (text.indexOf('.') != -1 && maximumFractionDigits <= 0) {
				isAccept = false;
			}
			
			//西班牙语用“，”做小数点标志
			if((SystemParam.getInstance().getLanguage().equals("es_ES"))){
				if(text.indexOf(",") != -1) {
					text = text.replaceFirst(",", ".");
				}
			}
			
			if(isAccept){
				try {
					val = Float.valueOf(text);
				} catch (NumberFormatException e) {
					isAccept = false;
				}
			}
			
			if (isAccept && !numField.isSignedNumber && val < 0) {
				isAccept = false;
			}
			
			// Float.valueOf accepts Java type suffixes such as "1f" or "2d", so text containing
			// those letters is refused even though it parsed.
			if (isAccept
					&& (text.indexOf('d') != -1 || text.indexOf('D') != -1
							|| text.indexOf('f') != -1
							|| text.indexOf('F') != -1)) {
				isAccept = false;
			}
			
			// Range and fraction-digit checks apply only while limited support is on; syntax and
			// sign checks always apply.
			if (isAccept && numField.isLimitedSupport) {
				//范围
				if (!isInScope(val)) {
					isAccept = false;
				}
				
				//小数位数
				if (isMaxinumFractionDigits(text)) {
					isAccept = false;
				}

			}
			
			// Refused text beeps and leaves the document unchanged, but when the resulting text is
			// empty the insertion goes ahead whatever the checks said.
			if (!isAccept && text.length() != 0) { 
				Toolkit.getDefaultToolkit().beep();		
			} else {
				super.insertString(offset, str, attr); 
			}
		}
		
		/**
		 * 范围是否正确
		 * @param val
		 * @return
		 */
		private boolean isInScope(float val) {
			// The check is lenient because it sees partial input. With a positive minimum only the
			// maximum is enforced, so "1" can be typed on the way to "15" when min is 10. With a
			// negative maximum only the minimum is enforced, so "-1" can lead to "-15" when max is
			// -10. A value that ends up below such a minimum is caught later by isValueValid.
			boolean bRet = true;
			
			if (numField.minValue > 0.0) {
				if (val > numField.maxValue) {
					bRet = false;
				}
			} else if (numField.maxValue < 0.0) {
				if (val < numField.minValue) {
					bRet = false;
				} 
			} else if (val < numField.minValue || val > numField.maxValue) {
				bRet = false;
			}
			
			return bRet;
		}
		
		/**
		 * 是否超过小数位数
		 * @param text
		 * @return
		 */
		private boolean isMaxinumFractionDigits(String text) {
			boolean bRet = false;
			
			int index = text.indexOf(".");
			
			if (index == -1) {
				// 无小数
				bRet = false;
			} else {
				// 有小数
				int digits = text.substring(index + 1).length();
				
				// With two fraction digits, min 10 and max 10000: "5.2" passes, "5.255" has three
				// digits and fails, and "5.25" has exactly two, so no further digit can follow. It
				// must therefore lie in the full range, which 5.25 does not.
				if(digits > maximumFractionDigits) {
					// 超出小数最大位数返回
					bRet = true;
				} else if(digits == maximumFractionDigits) {

					try {
						// 解析数字
						float value = Float.valueOf(text);
						
						if(value < FloatField.this.minValue 
								|| value > FloatField.this.maxValue) {
							// 超出范围数据
							bRet = true;
						}
					} catch (NumberFormatException e) {
					}
				} else {
					bRet = false;
				}
			}
			
			return bRet;
		}
	}
	
	public static void main(String[] args) {
		// Standalone demo: a default field narrowed to 10..10000 with two fraction digits and
		// signed input, plus an Exit button.
		JFrame frm = new JFrame("Test");
		frm.setSize(100, 100);
		FloatField n = new FloatField();
		n.setMaximumFractionDigits(2);
		n.setMin(10);
		n.setMax(10000);
		JButton btn = new JButton("Exit");
		n.addFocusListener(new FocusListener(){
			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
			}
		});
		btn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				System.out.println("B");
				System.exit(0);
			}
		});
		frm.getContentPane().add(n);
		frm.getContentPane().add(btn, BorderLayout.SOUTH);
		n.setLimitedSupport(true);
		n.setSignedSupport(true);
		frm.setVisible(true);
	}

	public int getDefaultMaximumFractionDigits() {
		return defaultMaximumFractionDigits;
	}

	public void setDefaultMaximumFractionDigits() {
		// 设置MaximumFractionDigits为默认值MaximumFractionDigits
		setMaximumFractionDigits(defaultMaximumFractionDigits);
	}
	

	public boolean isShouldYieldFocus() {
		return shouldYieldFocus;
	}

	public void setShouldYieldFocus(boolean shouldYieldFocus) {
		this.shouldYieldFocus = shouldYieldFocus;
	}

	/**
	 * 输入框事件监听
	 *
	 */
	class EvtHandler implements DocumentListener, FocusListener {
		/**
		 * Set by setFloatValue while it replaces the text, so that its own setText events skip
		 * doValidate.
		 */
		boolean skipDocEvt = false;

		public void changedUpdate(DocumentEvent e) {
			updateValue();
		}

		public void insertUpdate(DocumentEvent e) {
			updateValue();
		}

		public void removeUpdate(DocumentEvent e) {
			updateValue();
		}

		private void updateValue(){
			if(skipDocEvt) {
				return;
			}
			doValidate();
		}

		/**
		 * Selecting all text on focus lets a new number be typed straight over the old one.
		 */
		public void focusGained(FocusEvent e) {
			//选中内容
			selectAll();
		}

		public void focusLost(FocusEvent e) {
			// Invalid text is replaced by currentValue, the last value doValidate accepted, which
			// starts at 0; if that value is out of range, setFloatValue empties the field instead.
			if (!isValueValid()) {
				//还原数据
				setFloatValue(currentValue);
			}

		}
	};

	@Override
	public Component getEditorComponent() {
		return this;
	}

	@Override
	public Object getItem() {
		// Returns the raw text rather than a Float; the ComboBoxEditor methods selectAll,
		// addActionListener and removeActionListener come from JTextField.
		return getText();
	}

	@Override
	public void setItem(Object anObject) {
		// String.valueOf turns null into "null"; the text still passes through NumDoc, which
		// refuses anything that does not parse.
		setText(String.valueOf(anObject));
	}
	
	public String convertToString(Float val)
	{
		String ret = String.valueOf(val);
		// 符合规定的小数位数，直接返回
		if(ret.matches("-?\\d+(?:\\.\\d{0,"+maximumFractionDigits+"})?")){
			return ret;
		}
		return String.format("%." + maximumFractionDigits + "f", val);
	}
	

	/** 
	 * 当前的值，作为失去焦点后的备份使用 
	 */ 
	private float currentValue; 
}
