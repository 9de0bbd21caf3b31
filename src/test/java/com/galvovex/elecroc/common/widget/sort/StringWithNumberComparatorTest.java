/*
 * Checks that numbers inside names compare by value, including decimals such as 1.5 against 1.25,
 * and that the true flag ignores case.
 */
package com.galvovex.elecroc.common.widget.sort;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringWithNumberComparatorTest {
	@Test
	public void numbersInNamesCompareByValue() {
		StringWithNumberComparator c = new StringWithNumberComparator();
		assertTrue(c.compare("page2.pdf", "page10.pdf") < 0);
		assertTrue(c.compare("page10.pdf", "page9.pdf") > 0);
		assertTrue(c.compare("a1.5", "a1.25") > 0);
		assertTrue(new StringWithNumberComparator(true).compare("Job3", "job3") == 0);
	}
}
