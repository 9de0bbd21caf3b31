/*
 * Combines child conditions parsed from an XML element under a single AND or OR rule. The
 * constructor hands each child element, skipping text and other nodes, to the XMLConditonFactory
 * singleton and keeps the results in document order. Match evaluates them in that order and stops
 * at the first result that decides the outcome.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig;

import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenCellData;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConditionSet implements Condition {

	private String integerWord;
	private List<Condition> conditonList = new ArrayList<Condition>();

	public ConditionSet(Element contrainstEle) {
		this.integerWord = contrainstEle.getAttribute("condition");
		NodeList child = contrainstEle.getChildNodes();
		int len = child.getLength();
		for (int i = 0; i < len; i++) {
			Node node = child.item(i);
			if (node instanceof Element) {
				Condition condition = XMLConditonFactory.getInstance().paser((Element) node);
				conditonList.add(condition);
			}
		}

	}

	@Override
	public boolean Match(Map<ScreenDataType, ScreenCellData<?>> condition) {
		// Only "and", in any letter case, selects AND; any other value, including empty, acts as
		// OR. The start value is true for AND and false for OR, so an empty list gives true and
		// false respectively.
		boolean isAnd = integerWord.equalsIgnoreCase("and");
		boolean acceptable = isAnd;
		for (Condition item : conditonList) {
			boolean match = item.Match(condition);
			// Example: OR over [false, true, false] returns true on the second item without
			// evaluating the third.
			acceptable = isAnd ? acceptable && match : acceptable || match;
			if (isAnd && !acceptable) {
				return false;
			} else if (!isAnd && acceptable) {
				return true;
			}
		}
		return acceptable;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((conditonList == null) ? 0 : conditonList.hashCode());
		result = prime * result + ((integerWord == null) ? 0 : integerWord.hashCode());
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
		ConditionSet other = (ConditionSet) obj;
		if (conditonList == null) {
			if (other.conditonList != null)
				return false;
		} else if (!conditonList.equals(other.conditonList))
			return false;
		if (integerWord == null) {
			if (other.integerWord != null)
				return false;
		} else if (!integerWord.equals(other.integerWord))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		
		return new StringBuilder()
		.append(integerWord)
		.append(conditonList.toString()).toString();
	}

}
