/*
 * Holds four plate names and exposes them to sortable tables through Indexable, where columns 1 to
 * 4 give c, m, y and k and any other column gives null. Equality ignores case, so units that
 * differ only in letter case count as the same rule.
 */
package com.galvovex.elecroc.manager.proof.naming.basic;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/** A basic proof naming rule: the names given to the cyan, magenta, yellow and black plates (columns 1-4). */
public class BasicRuleUnit implements Indexable {
	private String c, m, y, k;

	public BasicRuleUnit(String c, String m, String y, String k) {
		this.c = c;
		this.m = m;
		this.y = y;
		this.k = k;
	}

	public String getC() {
		return c;
	}

	public String getM() {
		return m;
	}

	public String getY() {
		return y;
	}

	public String getK() {
		return k;
	}

	public Object getValue(int index) {
		switch (index) {
		case 1:
			return c;
		case 2:
			return m;
		case 3:
			return y;
		case 4:
			return k;
		default:
			return null;
		}
	}

	public void setValue(Object value, int index) {
	}

	/** Same plate names, ignoring case. */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BasicRuleUnit))
			return false;
		BasicRuleUnit o = (BasicRuleUnit) obj;
		return c.equalsIgnoreCase(o.c) && m.equalsIgnoreCase(o.m) && y.equalsIgnoreCase(o.y) && k.equalsIgnoreCase(o.k);
	}

	@Override
	public int hashCode() {
		// The "|" separator keeps ("ab", "c", …) apart from ("a", "bc", …). Lowercasing before
		// hashing makes units that equals() treats as the same also hash alike.
		return (c + "|" + m + "|" + y + "|" + k).toLowerCase().hashCode();
	}
}
