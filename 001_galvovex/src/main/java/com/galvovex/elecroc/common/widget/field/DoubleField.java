/*
 * A Swing text field that accepts only decimal numbers within optional bounds. NumDoc vets every
 * insertion against the text it would produce, rejecting unparseable, negative, out-of-range or
 * over-long fractional input with a beep. EvtHandler re-runs doValidate after each document
 * change, and doValidate colours the text and caches the last valid number in currentValue, which
 * focusLost restores when invalid text is left behind. setDoubleValue raises skipDocEvt around its
 * own setText so the intermediate document events are ignored. When the language is es_ES, a comma
 * is read as the decimal point and written back as one.
 */
package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 自定义double类型输入 你可以通过成员变量isLimitedSupport来设置是否可以通过初始
 * 化传入的最小值最大值来约束输入范围，默认为true，当设置为false后则不起作任何作用。 你也可以通过成员变量
 * isSignedNumber来设置是否可以输入负数，默认为false，当设置为false后输入符号“-”
 * 也不会起任何作用。
 */
public class DoubleField extends ValidateField
{
	/**
	 * Each constructor overwrites these defaults; Double.MIN_VALUE is the smallest positive
	 * double, not the most negative one.
	 */
	protected double minValue = Double.MAX_VALUE;
	protected double maxValue = Double.MIN_VALUE;

	/**
	 * NumDoc reads both flags on every insertion and isValidValue reads them on every check, so
	 * changing them affects only later input and validation, not text already shown.
	 */
	private boolean isSignedNumber = false; // 是否支持符号“-”
	private boolean isLimitedSupport = true; // 是否约束输入值
	private NumDoc doc = null;

	/**
	 * Used both to truncate text written by setDoubleValue and to reject typed input with more
	 * digits after the decimal point; also passed to the bound adjustment in the three-argument
	 * constructor.
	 */
	private int maxinumFractionDigits = 10;
	private boolean shouldYieldFocus = true;

	private  SystemParam param = SystemParam.getInstance();

	/**
	 * The most negative finite double; as a lower bound it is shown as unlimited in the tooltip.
	 */
	public static final double DOUBLE_MIN_VALUE = -Double.MAX_VALUE;
	private NumberInputVerifier doubleInputVerifier;
	private EvtHandler evtHandler;
	/**
	 * Last number that passed doValidate; starts at 0 and is what focusLost writes back.
	 */
	private double currentValue;
	private int decLength = 5;
	
	public DoubleField()
	{
		// Bounds Double.MIN_VALUE and Double.MAX_VALUE differ, so they go through the bound
		// adjustment branch below.
		this(Double.MIN_VALUE, Double.MAX_VALUE, 0);
	}

	/*
	 * (minVal, maxVal, nVal) Constructor of DoubleField.
	 */
	public DoubleField(double minVal, double maxVal, double nVal)
	{
		// && binds tighter than ||, so equal bounds that are both -Double.MAX_VALUE or both
		// Double.MAX_VALUE mean an unbounded field starting at 0.
		if (minVal == maxVal && minVal == DOUBLE_MIN_VALUE || minVal == maxVal && maxVal == Double.MAX_VALUE)	{//unlimited
			minValue = DOUBLE_MIN_VALUE;
			maxValue = Double.MAX_VALUE;
			nVal = 0;
		}else{
			// Bounds may be passed in either order; Math.min and Math.max sort them.
			minValue = CalculateUtil.cutMin(Math.min(minVal, maxVal),maxinumFractionDigits);
			maxValue = CalculateUtil.cutMax(Math.max(minVal, maxVal),maxinumFractionDigits);
		}

		// The handler must exist before setDoubleValue, which writes its skipDocEvt flag, and the
		// document must be installed so the initial text goes through NumDoc.
		evtHandler = new EvtHandler();
		setDocument(new NumDoc(this));
		doubleInputVerifier = new NumberInputVerifier(this);
		setInputVerifier(doubleInputVerifier);
		setDoubleValue(nVal);
		// Listeners are attached only after the initial value, so setting it fires no handler.
		getDocument().addDocumentListener(evtHandler);
		addFocusListener(evtHandler);
		updateTooltipText();
	}

	/**
	 * Constructor.
	 * 
	 * @param errorMsg
	 *            The message that will show when wrong.
	 * @param errorTitle
	 *            The title of message.
	 */
	public DoubleField(String errorMsg, String errorTitle)
	{
		this(0, Double.MAX_VALUE, 0, errorMsg, errorTitle);
	}

	public DoubleField(String errorMsg, String errorTitle, double min, double max)
	{
		this(min, max, 0, errorMsg, errorTitle);
	}

	public DoubleField(double minVal, double maxVal, double nVal, String errorMsg, String errorTitle)
	{
		super(errorMsg, errorTitle);
		// Unlike the three-argument constructor, the bounds are stored exactly as given and not
		// sorted.
		minValue = minVal;
		maxValue = maxVal;
		doc = new NumDoc(this);
		evtHandler = new EvtHandler();
		setDocument(doc);
		setDoubleValue(nVal);
		getDocument().addDocumentListener(evtHandler);
		addFocusListener(evtHandler);
		setDefaultToolTip();
	}

	public DoubleField(double minVal, double maxVal)
	{
		// The starting value is the midpoint, e.g. bounds 2 and 8 give 5.
		this(minVal, maxVal, (minVal + maxVal) / 2.0);
	}

	/*
	 * do validate.
	 */
	public boolean doValidate()
	{
		// Returns true only if the text parses and passes isValidValue; on success the parsed
		// number is cached in currentValue.
		boolean bRet = false;
		if(!this.isValidValue()){
			this.setForeground(Color.RED);
			
		}else{
			String textString = getText().trim();
			if(SystemParam.getInstance().getLanguage().equals("es_ES")&& textString.indexOf(",")!=-1){
				textString=textString.replace(",", ".");
			}
			currentValue = Double.parseDouble(textString);
			setForeground(Color.BLACK);		
			bRet = true;
		}
		return bRet;
	}
	
	private void showErrorMessage(){
		String errorTitle = param.getResourceString("field.NumberInputVerifier.errorTitle");
		String scopeErrorMsg =   new StringBuilder(String.valueOf(param.getResourceString("field.NumberInputVerifier.scopeErrorMsg"))).append(minValue).append(" ~ ").append(maxValue).toString();
		JOptionPane.showMessageDialog(
			this, scopeErrorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Checks only the bounds, not the sign rule, and unparseable or empty text is read as 0 by
	 * getdoubleValue; on failure the caret is sent back here.
	 */
	public boolean doValidate(boolean needMessage)
	{

		boolean bRet = false;
		if (isInScope(getdoubleValue()))
		{
			bRet = true;
		}else{
			if (needMessage) {
				showErrorMessage();
			}else{
				Toolkit.getDefaultToolkit().beep();
			}
			this.requestFocus();
		}		
		return bRet;
	}

	/**
	 * Both bounds are inclusive.
	 */
	protected boolean isInScope(double val)
	{
		boolean bRet = false;
		if (val >= minValue && val <= maxValue)
		{
			bRet = true;
		}
		return bRet;
	}

	protected void updateTooltipText()
	{
		if (isTooltipEnable && isEnabled()) 
		{
			StringBuilder buf = new StringBuilder("<html>");
			buf.append(param.getResourceString("field.DoubleField.validScope"));
			buf.append("<br>");

			buf.append("&nbsp;&nbsp;&nbsp;");
			buf.append(param.getResourceString("field.DoubleField.min"));
			// A lower bound equal to Double.MIN_VALUE is displayed as 0.
			if (minValue == Double.MIN_VALUE)
			{
				buf.append(0).append("<br>");			
			}else if(minValue == DOUBLE_MIN_VALUE){
				buf.append(param.getResourceString("field.DoubleField.unlimited")).append("<br>");
			}else{
				buf.append(minValue).append("<br>");
			}

			buf.append("&nbsp;&nbsp;&nbsp;");
			buf.append(param.getResourceString("field.DoubleField.max"));
			if (maxValue == Double.MAX_VALUE)
			{
				buf.append(param.getResourceString("field.DoubleField.unlimited")).append("<br>");			
			}else{
				buf.append(maxValue).append("<br>");
			}
			this.setToolTipText(buf.toString());
		}else{
			this.setToolTipText(null);
		}
	}
	
	public boolean isShouldYieldFocus()
	{
		return shouldYieldFocus;
	}

	public void setShouldYieldFocus(boolean shouldYieldFocus)
	{
		this.shouldYieldFocus = shouldYieldFocus;
	}

	public void setDoubleValue(double val)
	{
		// Clearing is done without skipDocEvt, so the listener validates the empty text and turns
		// it red.
		if (!isInScope(val)) 
		{
			setText("");
			return;
		}
		// setText fires a removal and then an insertion; without this flag the empty text in
		// between would be validated and marked invalid.
		evtHandler.skipDocEvt = true;
		String txtValue = getRoundData(String.valueOf(val));
		if(SystemParam.getInstance().getLanguage().equals("es_ES") && txtValue.indexOf(".")!=-1){
			txtValue = txtValue.replace(".", ",");
		}
		setText(txtValue);
		this.setCaretPosition(getText().length());
		doValidate();
		evtHandler.skipDocEvt = false;
	}
	
	/**
	 * Truncates, not rounds, to maxinumFractionDigits: with 10 digits, "0.123456789012" has its
	 * point at index 1, 11 is less than its length 14, so it becomes "0.1234567890".
	 */
	private String getRoundData(String text){
		if (text != null) {
			if (text.indexOf('E') >= 0) {
				// String.valueOf gives scientific form for very small or large values; BigDecimal
				// turns "1.0E-5" into "0.000010" so the digit count applies to plain digits.
				text = new BigDecimal(text).toPlainString();
			}
			int index = text.indexOf(".");
			if (index < 0) {
				return text;
			}
			if (maxinumFractionDigits + index < text.length()) {
				return text.substring(0, index + maxinumFractionDigits + 1);
			}
			return text;
		}
		return null;
	}
	
	/**
	 * Clamps rather than clears: with bounds 0 and 10, 12.5 becomes 10.0, is shown as "10.0" and
	 * returned. Unlike setDoubleValue, the text keeps a dot even for es_ES.
	 */
	public double setDoubleValue2(double val)
	{
		if (!isInScope(val)) {
				val = Math.min(maxValue, Math.max(minValue, val));
		}
		evtHandler.skipDocEvt = true;			
		this.setText(getRoundData(String.valueOf(val)));
		this.setCaretPosition(getText().length());
		doValidate();	
		evtHandler.skipDocEvt = false;
		return Double.parseDouble(getRoundData(String.valueOf(val)));
	}

	public double getdoubleValue()
	{
		// Unparseable text, including an empty field, yields 0 after printing the stack trace.
		double val = 0;
		try
		{
			String text = getText().trim();
			if (SystemParam.getInstance().getLanguage().equals("es_ES") && text.indexOf(",")!=-1) {
				text = text.replace(",", ".");
			}
			val = Double.parseDouble(text);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return val;
	}

	public double getMin()
	{
		return minValue;
	}

	/**
	 * The current text is not revalidated against the new bound until the next edit or validation.
	 */
	public void setMin(double min)
	{
		this.minValue = min;
		setDefaultToolTip();
	}

	public double getMax()
	{
		return maxValue;
	}

	public void setMax(double max)
	{
		this.maxValue = max;
		setDefaultToolTip();
	}

	/*
	 * get Default tooltip text.
	 */
	protected String getDefaultToolTip()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(minValue).append("--").append(maxValue);
		return buf.toString();
	}

	public void setSignedSupport(boolean isSigned)
	{
		this.isSignedNumber = isSigned;
	}

	public void setLimitedSupport(boolean isSupport)
	{
		this.isLimitedSupport = isSupport;
	}

	/**
	 * Does not reformat text already shown.
	 */
	public void setMaximumFractionDigits(int newValue)
	{
		maxinumFractionDigits = newValue;
	}

	public boolean isValidValue()
	{
		boolean bRet = false;
		try{
			String textString = getText().trim();
			if(SystemParam.getInstance().getLanguage().equals("es_ES")&& textString.indexOf(",")!=-1){
				textString=textString.replace(",", ".");
			}
			double d = Double.parseDouble(textString);
			bRet = isValidValue(d);
		}catch (NumberFormatException e){
			return false;
		}
		return bRet;
	}

	/**
	 * Example: bounds -5 and 5 with signed support off, -2 is inside the bounds but fails the sign
	 * check.
	 */
	public boolean isValidValue(double val)
	{
		boolean bRet = true;
		if (isLimitedSupport)
		{
			bRet = bRet && (val >= minValue && val <= maxValue);
		}

		if (bRet && !isSignedNumber)
		{
			bRet = bRet && (val >= 0.0);
		}
		return bRet;
	}

	class NumDoc extends PlainDocument
	{
		DoubleField numField;

		public NumDoc(DoubleField field)
		{
			numField = field;
		}

		/**
		 * Checks the whole text as it would look after the insertion, not just the inserted
		 * characters.
		 */
		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
		{
			boolean isAccept = true;
			double val = 0;
			int len = this.getLength();
			StringBuffer buffer = new StringBuffer(getText(0, len));
			
			buffer.insert(offset, str);
			
			String text = buffer.toString();
			// A lone minus cannot parse, so it is allowed only as the start of a signed number;
			// val stays 0 for the later checks.
			if (text.equals("-"))
			{
				isAccept = numField.isSignedNumber;
			}else{
				try{
					if (SystemParam.getInstance().getLanguage().equals("es_ES") && text.indexOf(",")!=-1) {
						// Only the first comma becomes a dot, so a second comma still fails to
						// parse.
						text = text.replaceFirst(",", ".");
					}
					val = Double.valueOf(text).doubleValue();	
				}catch (NumberFormatException e){
					isAccept = false;
				}				
			}
			
			if(isAccept && !numField.isSignedNumber){
				if(val < 0.0){
					isAccept = false;
				}
			}
			//检测输入字符是否是DdFf中的（这些字母作为double过程中，会出现间号形式数字，不满足实际业务应用，因此过滤掉）
			if(isAccept && 
					(text.indexOf('d') != -1 || text.indexOf('D') != -1 || text.indexOf('f') != -1 || text.indexOf('F') != -1) ){
				isAccept = false;
			}
			
			// Scope and fraction digits are enforced while typing only when limiting is on.
			if (isAccept && numField.isLimitedSupport)
			{			
				if (!isInScope(val))
				{
					isAccept = false;
				}
				if(isMaxinumFractionDigits(text))
				{
					isAccept = false;
				}
			}
			// An insertion that leaves the text empty is never rejected with a beep.
			if(!isAccept && text.length() != 0)
			{
				Toolkit.getDefaultToolkit().beep();
			}
			else
				super.insertString(offset, str, attr);
		}

		/**
		 * Lenient for partial input: with bounds 10 to 20 only the upper bound is checked, so "1"
		 * is accepted on the way to "15" while "25" is refused; with -20 to -10 only the lower
		 * bound is checked, so "-1" leads to "-15".
		 */
		private boolean isInScope(double val)
		{
			boolean bRet = true;
			if (numField.minValue > 0)
			{
				if (val > numField.maxValue)
				{
					bRet = false;
				}
			}
			else if (numField.maxValue < 0)
			{
				if (val < numField.minValue)
				{
					bRet = false;
				}
			}
			else if (val < numField.minValue || val > numField.maxValue)
			{
				bRet = false;
			}
			return bRet;
		}



		/**
		 * Counts every character after the first dot, e.g. "0.12345678901" has 11 and is refused
		 * when the limit is 10.
		 */
		private boolean isMaxinumFractionDigits(String text)
		{
			boolean bRet = false;
			int index = text.indexOf(".");
			if(index == -1)
			{
				bRet = false;
			}
			else
			{
				int digits = text.substring(index + 1).length();				
				if (digits > maxinumFractionDigits)
				{
					bRet = true;
				}
				else
				{
					bRet = false;
				}
			}
			return bRet;
		}
	}
	
	class EvtHandler implements DocumentListener, FocusListener
	{
		/**
		 * Raised by setDoubleValue and setDoubleValue2 so their own setText does not trigger
		 * validation mid-update.
		 */
		boolean skipDocEvt = false;
		public void changedUpdate(DocumentEvent e)
		{
			updateValue();
		}

		public void insertUpdate(DocumentEvent e)
		{
			updateValue();
		}

		public void removeUpdate(DocumentEvent e)
		{
			updateValue();
		}

		private void updateValue()
		{
			if (skipDocEvt){
				return;
			}
			doValidate();
		}

		public void focusGained(FocusEvent e)
		{
			DoubleField.this.selectAll();
		}

		/**
		 * Invalid text left behind is replaced by the last valid value, which passes back through
		 * setDoubleValue and NumDoc.
		 */
		public void focusLost(FocusEvent e)
		{
			if(!isValidValue()){
				setDoubleValue(currentValue);
			}
		}
	}
	
	
	/**
	 * Demo frame with an unbounded field that allows negatives and limits input; the button exits
	 * the program.
	 */
	public static void main(String[] args){		
		JFrame frm = new JFrame("Test");		
		frm.setSize(100,100);
		DoubleField n = new DoubleField();
		JButton btn = new JButton("Exit");
		n.addFocusListener(new java.awt.event.FocusListener(){
			@Override
			public void focusLost(FocusEvent e) {
				
			}
			@Override
			public void focusGained(FocusEvent e) {
				
			} 
		});
		
		btn.addActionListener(new ActionListener(){
		
			@Override
			public void actionPerformed(ActionEvent evt) {
				System.out.println("B");
				System.exit(0);	
			}
		});
		frm.getContentPane().add(n);
		frm.getContentPane().add(btn, "South");
		n.setLimitedSupport(true);
		n.setSignedSupport(true);
		frm.show();
	}	
}
