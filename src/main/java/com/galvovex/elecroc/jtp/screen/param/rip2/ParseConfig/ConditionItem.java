/*
 * Holds one leaf test read from an XML element and checks it against a row's cell data keyed by
 * ScreenDataType. The constructor takes the test kind from the tag name, the cell type from the
 * contrainstItem attribute, and the expected value from value, or from shared common data when ref
 * is set. Match then compares that expected text with the cell's value, and returns false when the
 * row has no cell of that type.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig;

import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenCellData;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType;

import java.util.Map;

import org.w3c.dom.Element;

public class ConditionItem implements Condition {

	private ScreenDataType contrainstType;

	private String matchValue;
	private String conditionWord;

	public ConditionItem(Element conditionEle) {
		this.conditionWord = conditionEle.getTagName();
		this.contrainstType = ScreenDataType.paseAtt(conditionEle.getAttribute("contrainstItem"));
		this.matchValue = conditionEle.getAttribute("value");
		// DOM returns an empty string for an absent attribute, so without ref the literal value
		// attribute is kept; with ref it is replaced by the value of the common data of the same
		// type.
		String refValue = conditionEle.getAttribute("ref");
		if (!refValue.equals("")) {
			ScreenCellData<?> standardData = ScreenParamConfig.getInstance().getCommonData(contrainstType,
					refValue);
			matchValue = standardData.getValue().toString();
		}
	}

	@Override
	public boolean Match(Map<ScreenDataType, ScreenCellData<?>> condition) {
		ScreenCellData<?> conditionItem = condition.get(contrainstType);
		if (conditionItem == null) {
			return false;
		}
		// Values are compared as text, so for Equal and NotEqual "1" and "1.0" differ. For Small
		// and Bigger both sides go through Double.parseDouble, and non-numeric text throws
		// NumberFormatException. Example: Small with 300 against a cell of 250.5 gives 250.5 <
		// 300, which is true.
		String realValue = conditionItem.getValue().toString();
		boolean ret = false;
		if (conditionWord.equals("Equal")) {
			ret = matchValue.equals(realValue);
		} else if (conditionWord.equals("Small") || conditionWord.equals("Bigger")) {
			double mat = Double.parseDouble(matchValue);
			double realV = Double.parseDouble(realValue);
			if (conditionWord.equals("Small")) {
				ret = (realV < mat);
			} else {
				ret = (realV > mat);
			}
		} else if (conditionWord.equals("NotEqual")) {
			ret = !matchValue.equals(realValue);
		} else if (conditionWord.equals("Match")) {
			// The whole cell value must match the regex held in matchValue. Any tag name not
			// handled above leaves ret false.
			ret = realValue.matches(matchValue);
		}
		return ret;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((conditionWord == null) ? 0 : conditionWord.hashCode());
		result = prime * result + ((contrainstType == null) ? 0 : contrainstType.hashCode());
		result = prime * result + ((matchValue == null) ? 0 : matchValue.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ConditionItem other = (ConditionItem) obj;
		if (conditionWord == null) {
			if (other.conditionWord != null)
				return false;
		} else if (!conditionWord.equals(other.conditionWord))
			return false;
		if (contrainstType == null) {
			if (other.contrainstType != null)
				return false;
		} else if (!contrainstType.equals(other.contrainstType))
			return false;
		if (matchValue == null) {
			if (other.matchValue != null)
				return false;
		} else if (!matchValue.equals(other.matchValue))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
		.append("contrainstType=").append(contrainstType)
		.append("\nmatchValue").append(matchValue)
		.append("\nconditionWord").append(conditionWord).toString();
	}
	

}
