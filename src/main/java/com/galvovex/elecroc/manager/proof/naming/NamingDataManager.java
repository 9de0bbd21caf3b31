/*
 * Reads and writes the basic naming rules as text lines through HttpUtil. getBasicRule parses each
 * reply line into a BasicRuleUnit, and saveBasicRule joins each rule back into a line in the same
 * C, M, Y, K order.
 */
package com.galvovex.elecroc.manager.proof.naming;

import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.proof.naming.basic.BasicRuleUnit;

import java.util.List;
import java.util.Vector;

/** The proof naming rules kept on the server (ProofManager.aspx); a basic rule is one line "C|M|Y|K". */
public class NamingDataManager {
	private static final String ASPX = "/elecroc/ProofManager.aspx?act=";

	public static Vector<BasicRuleUnit> getBasicRule() {
		Vector<BasicRuleUnit> rules = new Vector<BasicRuleUnit>();
		List<String> lines = HttpUtil.getHttpResponseData(ASPX + "getBasicNamingRule");
		if (lines != null) {
			for (String line : lines) {
				// The pipe is escaped because split takes a regex. A line that does not give
				// exactly four fields is skipped, for example "a|b|c|", where the trailing empty
				// field is dropped and only three remain.
				String[] sa = line.split("\\|");
				if (sa.length == 4)
					rules.add(new BasicRuleUnit(sa[0], sa[1], sa[2], sa[3]));
			}
		}
		return rules;
	}

	public static boolean saveBasicRule(List<BasicRuleUnit> rules) {
		String[] lines = new String[rules.size()];
		for (int i = 0; i < lines.length; i++) {
			BasicRuleUnit r = rules.get(i);
			lines[i] = r.getC() + "|" + r.getM() + "|" + r.getY() + "|" + r.getK();
		}
		return HttpUtil.writeCharData(ASPX + "saveBasicNamingRule", lines);
	}
}
