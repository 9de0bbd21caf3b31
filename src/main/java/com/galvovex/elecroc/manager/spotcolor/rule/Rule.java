/*
 * Holds one spot color rule: a spot name, an operation, CMYK values and, for replacements, the
 * name of the substituting spot. Static factories build each kind of rule. toString writes a rule
 * as name|code followed by slash-separated data, and parseRule reads that text back. getValue and
 * setValue expose the same fields as seven indexed text columns. equals and hashCode compare only
 * the fields that matter for each operation.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.model.spot.CustomSpotColor;

public class Rule implements Indexable {
	private String spotColorName;
	private OperationEnum operation;
	private float c;
	private float m;
	private float y;
	private float k;
	
	private String substitutedSpot;
	
	/**
	 * Each constant's toString gives localized display text, and that text, not the constant name,
	 * is what getOperations lists and parseOperation matches.
	 */
	public enum OperationEnum {
		COERCE_TO_CMYK,
		REPLACEMENT,
		DELETE,
		SEPARATION;
		
		public String toString() {
			SystemParam param = SystemParam.getInstance();
			switch (this) {
			case COERCE_TO_CMYK:
				return (param.getString("spotcolor.operation.coerce", "Coerce to cmyk"));
			case REPLACEMENT:
				return (param.getString("spotcolor.operation.replacement", "Replacement"));
			case DELETE:
				return (param.getString("spotcolor.operation.delete", "Delete"));
			case SEPARATION:
				return (param.getString("spotcolor.operation.output", "Output"));
			default:
				throw new AssertionError("Unexpected enumerated value");
			}
		}
		
		public static String[] getOperations() {
			OperationEnum[] ops = OperationEnum.values();
			String[] OperationName = new String[ops.length];
			for (int i = 0; i < OperationName.length; i++) {
				OperationName[i] = ops[i].toString();
			}
			return OperationName;
		}
		
		/**
		 * Compares op with each constant's localized text, so the text must come from the same
		 * SystemParam settings. It returns null when nothing matches and throws
		 * NullPointerException for a null op.
		 */
		public static OperationEnum parseOperation(String op) {
			OperationEnum[] ops  = OperationEnum.values();
			for (OperationEnum operationEnum : ops) {
				if (op.equals(operationEnum.toString())) {
					return operationEnum;
				}
			}
			return null;
		}
	}
	
	/**
	 * Private, so rules come only from the static factories below; CMYK fields that are never set
	 * stay 0.
	 */
	private Rule() {
		
	}
	
	public static Rule createSimulatedRule (String name, float c, float m, float y, float k) {
		Rule rule = new Rule();
		rule.spotColorName = name;
		rule.operation = OperationEnum.COERCE_TO_CMYK;
		rule.c = c;
		rule.m = m;
		rule.y = y;
		rule.k = k;
		return rule;
	}
	
	@Deprecated
	public static Rule createReplacementRule (String spot, String anotherSpot, String cmykStr) {
		Rule rule = new Rule();
		rule.spotColorName = spot;
		rule.operation = OperationEnum.REPLACEMENT;
		rule.substitutedSpot = anotherSpot;
		String[] sa = cmykStr.split(":");
		try {
			float c = Float.parseFloat(sa[0]);
			float m = Float.parseFloat(sa[1]);
			float y = Float.parseFloat(sa[2]);
			float k = Float.parseFloat(sa[3]);
			rule.c = c;
			rule.m = m;
			rule.y = y;
			rule.k = k;
		} catch (NumberFormatException fe) {
			fe.printStackTrace(System.err);
		}
		return rule;
	}
	
	/**
	 * Names the substituted spot after cmykRule's own spot name and copies its four CMYK values.
	 */
	public static Rule createReplacementRule (String spot, Rule cmykRule) {
		Rule rule = new Rule();
		rule.spotColorName = spot;
		rule.operation = OperationEnum.REPLACEMENT;
		rule.substitutedSpot = cmykRule.spotColorName;
		rule.c = cmykRule.c;
		rule.m = cmykRule.m;
		rule.y = cmykRule.y;
		rule.k = cmykRule.k; 
		return rule;
	}
	
	public static Rule createReplacementRule (String spot, String anotherSpot) {
		Rule rule = new Rule();
		rule.setSpotColorName(spot);
		rule.setOperation(OperationEnum.REPLACEMENT);
		rule.setSubstitutedSpot(anotherSpot);
		return rule;
	}
	
	public static Rule createReplacementRule (String spot, CustomSpotColor anotherSpot) {
		Rule rule = new Rule();
		rule.setSpotColorName(spot);
		rule.setOperation(OperationEnum.REPLACEMENT);
		rule.setSubstitutedSpot(anotherSpot.getSpotName());
		rule.setCMYK( anotherSpot.getCyan(), anotherSpot.getMagenta(), anotherSpot.getYellow(), anotherSpot.getBlack());
		return rule;
	}
	
	/**
	 * Uses the spot's name for both the rule's spot and its substituted spot, and copies the
	 * spot's four CMYK values.
	 */
	public static Rule createCMYKRule (CustomSpotColor anotherSpot) {
		Rule rule = new Rule();
		rule.setSubstitutedSpot(anotherSpot.getSpotName());
		rule.setSpotColorName(anotherSpot.getSpotName());
		rule.setCMYK(anotherSpot.getCyan(), anotherSpot.getMagenta(), anotherSpot.getYellow(), anotherSpot.getBlack());
		
		return rule;
	}
	
	public static Rule createDeleteRule (String spot) {
		Rule rule = new Rule();
		rule.spotColorName = spot;
		rule.operation = OperationEnum.DELETE;
		return rule;
	}
	
	public static Rule createOutputRule (String spot) {
		Rule rule = new Rule();
		rule.spotColorName = spot;
		rule.operation = OperationEnum.SEPARATION;
		return rule;
	}
	
	/**
	 * Reads the format that toString writes. For A|1/B/1.0:2.0:3.0:4.0, the split gives three
	 * parts, so the bar is searched for only in A|1; this gives the name A and ops 1, B and the
	 * CMYK text, and it keeps a bar inside a later part from being taken. For
	 * Cyan|0/10.0:0.0:0.0:5.0, there are two parts, so the bar is searched for in the whole line.
	 */
	public static Rule parseRule (String str) {
		Rule rule = null;
		String ruleNameTem = null;
		String[] strTem = str.split("/");
		if (strTem.length == 3 ) {
			ruleNameTem = strTem[0];
		} else {
			ruleNameTem = str;
		}
		int splitPostion = ruleNameTem.lastIndexOf("|");
		String ruleName = str.substring(0, splitPostion);
		String exceptName = str.substring(splitPostion + 1);
		String[] ops = exceptName.split("/");
		if (ops == null || ops.length < 1) {
			return null;
		}
		// Codes 0 to 3 match those written by toString. An unknown code, or a code 0 line with a
		// number that cannot be parsed, returns null.
		if(ops[0].equals("0")) {
			String[] cmyk = ops[1].split(":");
			try {
				float c = Float.parseFloat(cmyk[0]);
				float m = Float.parseFloat(cmyk[1]);
				float y = Float.parseFloat(cmyk[2]);
				float k = Float.parseFloat(cmyk[3]);
				rule = Rule.createSimulatedRule(ruleName, c, m, y, k);
			} catch (NumberFormatException fe) {
				fe.printStackTrace(System.err);
			}
		} else if(ops[0].equals("1")) {
			rule = Rule.createReplacementRule(ruleName, ops[1], ops[2]);
		} else if(ops[0].equals("2")) {
			rule = Rule.createDeleteRule(ruleName);
		} else if(ops[0].equals("3")) {
			rule = Rule.createOutputRule(ruleName);
		}
		return rule;
	}
	
	@Override
	public String toString() {
		// Floats print in Java form, so a c of 100 is written as 100.0; DELETE and SEPARATION
		// rules carry no data after the code.
		switch(this.operation) {
		case COERCE_TO_CMYK:
			return this.spotColorName + "|0/" + this.c + ":" + this.m + ":" + this.y + ":" + this.k;
		case REPLACEMENT:
			return this.spotColorName + "|1/" + this.substitutedSpot + "/" + this.c + ":" + this.m + ":" + this.y + ":" + this.k;
		case DELETE:
			return this.spotColorName + "|2";
		case SEPARATION:
			return this.spotColorName + "|3";
		default:
			throw new AssertionError();
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null 
				|| o.getClass() != this.getClass()){
			return false;
		}
		Rule r = (Rule)o;
		if (this.operation != r.operation) {
			return false;
		}
		// Replacement rules compare only the spot and the substituted spot, not CMYK, while delete
		// and output rules compare only the spot name.
		switch (this.operation) {
		case COERCE_TO_CMYK:
			if (this.spotColorName.equals(r.spotColorName) && this.c == r.c 
				&& this.m == r.m && this.y == r.y && this.k == r.k)
			{
				return true;
			} else {
				return false;
			}
		case REPLACEMENT:
			if (this.spotColorName.equals(r.spotColorName) && this.substitutedSpot.equals(r.substitutedSpot)) {
				return true;
			} else {
				return false;
			}
		case DELETE:
		case SEPARATION:
			if (this.spotColorName.equals(r.spotColorName)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Mixes only fields that equals compares, so equal rules hash alike. CMYK bits enter only
		// for COERCE_TO_CMYK, and the substituted spot only for a replacement whose substituted
		// spot is non-null.
		int result = 17;
		int n = this.spotColorName.hashCode();
		result = 37 * result + n;
		n = this.operation.hashCode();
		result = 37 * result + n;
		if (this.operation == OperationEnum.REPLACEMENT && this.substitutedSpot != null) {
			n = this.substitutedSpot.hashCode();
		}
		result = 37 * result + n;
		n = this.operation != OperationEnum.COERCE_TO_CMYK ? 0
				: Float.floatToIntBits(this.c) + Float.floatToIntBits(m) + Float.floatToIntBits(y) + Float.floatToIntBits(k); 
		result = 37 * result + n;
		return result;
	}
	
	public String getSpotColorName() {
		return spotColorName;
	}
	
	public void setSpotColorName(String name) {
		this.spotColorName = name;
	}
	
	public OperationEnum getOperation() {
		return operation;
	}

	public void setOperation(OperationEnum op) {
		this.operation = op;
	}
	
	public String getSubstitutedSpot() {
		return substitutedSpot;
	}
	
	public void setSubstitutedSpot(String anotherSpot) {
		substitutedSpot = anotherSpot;
	}
	
	/**
	 * Copies cmykRule's substituted spot, not its spot name, together with its four CMYK values.
	 */
	public void setSubstitutedCmykRule(Rule cmykRule) {
		substitutedSpot = cmykRule.substitutedSpot;
		c = cmykRule.c;
		m = cmykRule.m;
		y = cmykRule.y;
		k = cmykRule.k;
	}
	
	public float getC() {
		return c;
	}
	
	public void setC(float c) {
		this.c = c;
	}
	
	public float getM() {
		return m;
	}
	
	public void setM(float m) {
		this.m = m;
	}

	public float getY() {
		return y;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	public float getK() {
		return k;
	}
	
	public void setK(float k) {
		this.k = k;
	}
	
	@Override
	public String getValue(int index) {
		switch (index) {
		case 0:
			return spotColorName;
		case 1:
			return operation.toString();
		case 2:
			return substitutedSpot;
		case 3:
			return String.valueOf(c);
		case 4:
			return String.valueOf(m);
		case 5:
			return String.valueOf(y);
		case 6:
			return String.valueOf(k);
		default:
			return "";
		}
	}
	
	/**
	 * Works as the inverse of getValue. A null value is ignored, and operation text goes through
	 * parseOperation, which can set the operation to null. CMYK text that is not empty and not a
	 * number throws NumberFormatException.
	 */
	public void setValue(int index, String value) {
		if (value == null) return;
		switch (index) {
		case 0:
			spotColorName = value;
			break;
		case 1:
			operation = OperationEnum.parseOperation(value);
			break;
		case 2:
			substitutedSpot = value;
			break;
		case 3:
			// An empty string becomes 0. Values are parsed as floats.
			c =  value.equals("")?0:Float.parseFloat(value);
			break;
		case 4:
			m = value.equals("")?0:Float.parseFloat(value);
			break;
		case 5:
			y = value.equals("")?0:Float.parseFloat(value);
			break;
		case 6:
			k = value.equals("")?0:Float.parseFloat(value);
		default:
			//Nothing to do;
		}
	}

	public void setCMYK(float c, float m, float y, float k) {
		this.c = c;
		this.m = m;
		this.y = y;
		this.k = k;
	}

	/**
	 * Casts value to String, so a value of any other type throws ClassCastException.
	 */
	public void setValue(Object value, int index) {
		setValue(index, (String) value);
	}
}
