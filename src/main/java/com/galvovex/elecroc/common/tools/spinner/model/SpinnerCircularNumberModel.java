package com.galvovex.elecroc.common.tools.spinner.model;

import javax.swing.SpinnerNumberModel;

/**
 * SpinnerNumberModel that wraps around: stepping up from the maximum yields the minimum, and
 * stepping down from the minimum yields the maximum. Constructors only delegate.
 */
public class SpinnerCircularNumberModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 7059980538724041440L;
	
	public SpinnerCircularNumberModel() {
		// The inherited default leaves minimum and maximum null, so bounds must be set before
		// stepping, as the wrap checks compare against them.
		super();
	}
	/**
	 * Constructs a <code>SpinnerCircularNumberModel</code> with the specified 
	 * value, minimum and maximum values, and step size.
	 * 
	 * @param value  the current (non <code>null</code>) value of the model
	 * @param minimum  the first number in the sequence
	 * @param maximum  the last number in the sequence
	 * @param stepSize  the difference between elements of the sequence
	 * @throws
	 *     IllegalArgumentException if <code>stepSize</code> or any of the
	 *     arguments are <code>null</code> or if the the following expression
	 *     is false: <code>minimum <= value <= maximum</code>
	 * @throws ClassCastException
	 *     if <code>minimum</code> and <code>maximum</code> are not mutually 
	 *     <code>Comparable</code> or if <code>value</code> and 
	 *     <code>stepSize</code> are not both instances of 
	 *     <code>Number</code>, <code>Integer</code> or 
	 *     <code>Double</code> respectively
	 */
	public SpinnerCircularNumberModel(int value, int minimum, int maximum, int stepSize) {
		super(value, minimum, maximum, stepSize);
	}

	/**
	 * Constructs a <code>SpinnerCircularNumberModel</code> with the specified
	 * value, minimum and maximum values, and step size.
	 * 
	 * @param value  the current (non <code>null</code>) value of the model
	 * @param minimum  the first number in the sequence
	 * @param maximum  the last number in the sequence
	 * @param stepSize  the difference between elements of the sequence
	 * @throws
	 *     IllegalArgumentException if <code>stepSize</code> or any of the
	 *     arguments are <code>null</code> or if the the following expression
	 *     is false: <code>minimum <= value <= maximum</code>
	 * @throws ClassCastException
	 *     if <code>minimum</code> and <code>maximum</code> are not mutually 
	 *     <code>Comparable</code> or if <code>value</code> and 
	 *     <code>stepSize</code> are not both instances of 
	 *     <code>Number</code>, <code>Integer</code> or 
	 *     <code>Double</code> respectively
	 */
	public SpinnerCircularNumberModel(double value, double minimum, double maximum, double stepSize) {
		super(value, minimum, maximum, stepSize);
	}
	
	/**
	 * Constructs a <code>SpinnerCircularNumberModel</code> with the
	 * specified value, minimum bound, maximum bound, and step size.
	 * The two <code>value</code> <code>Number</code> parameters, and the
	 * <code>step</code> size must not be
	 * <code>null</code>, and the following expressions must be true:
	 * <pre>
	 *      ((minimum == null) || (minimum.compareTo(value) <= 0))
	 *   && ((maximum == null) || (maximum.compareTo(value) >= 0))
	 * </pre>
	 * That is, <code>minimum <= value <= maximum</code>.  If
	 * either of these expressions is <code>false</code> then an
	 * <code>IllegalArgumentException</code> is thrown.
	 *
	 * @param value current value of the model, must not be
	 *		<code>null</code>, must be a <code>Number</code>
	 * @param minimum  indicates the lower bound, if <code>null</code>
	 *		then there is no lower bound
	 * @param maximum  indicates the upper bound, if <code>null</code>
	 *		then there is no upper bound
	 * @param stepSize  the size of 1 (or more) "clicks", must
	 *		not be <code>null</code>
	 *
	 * @exception IllegalArgumentException if the value, stepSize
	 *		or an element of the constrains are
	 *		<code>null</code> or if value or stepSize are
	 *		not Number or Comparable respectively
	 *		or the model constraints are violated
	 */
	public SpinnerCircularNumberModel(Number value, Comparable minimum, Comparable maximum, Number stepSize) {
		super(value, minimum, maximum, stepSize);
	}

	/**
	 * Returns the next number in the sequence.
	 * 
	 * @return the next <code>value</code> of the <code>NumberModel</code>,
	 * or <code>minimum</code> if value is already <code>maximum</code>
	 * @see #getPreviousValue
	 * @see SpinnerModel#getNextValue
	 */
	public Object getNextValue() {
		// getValue() returns Object; the Integer or Double value the model holds is Comparable.
		Comparable value = (Comparable) getValue();
		Comparable max = getMaximum();
		// Wrapping starts only once the value reaches the maximum. Below it, the inherited step
		// returns null when it would overshoot: min 0, max 10, step 3, value 9 gives null, not 0.
		if (value.compareTo(max) >= 0) {
			// Wraps to the bound itself, not to the minimum plus the overshoot.
			return getMinimum();
		} else {
			return super.getNextValue();
		}
	}
	
	/**
	 * Returns the previous number in the sequence.
	 * 
	 * @return the previous <code>value</code> of the <code>NumberModel</code>,
	 * or <code>maximum</code> if <code>value</code> is already
	 * <code>minimum</code>
	 * @see #getNextValue
	 * @see SpinnerModel#getPreviousValue
	 */
	public Object getPreviousValue() {
		Comparable value = (Comparable) getValue();
		Comparable min = getMinimum();
		// Mirror of getNextValue: at or below the minimum the maximum is returned; otherwise the
		// inherited step applies, which is null when it would pass the minimum.
		if (value.compareTo(min) <= 0) {
			return getMaximum();
		} else {
			return super.getPreviousValue();
		}
	}
}
