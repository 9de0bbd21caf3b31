/*
 * Tests FilterField's character filter and its switch from a block list to an allow list. It also
 * tests the length cap, where characters above 255 count twice and an insertion that goes over the
 * cap is rejected whole rather than cut.
 */
package com.galvovex.elecroc.common.widget.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FilterFieldTest {
	@Test
	public void blocksIllegalOrNonValidCharsAndCapsTheWeightedLength() throws Exception {
		FilterField field = new FilterField(true);
		assertTrue(field.illegal('/'));
		assertTrue(field.illegal('\''));
		assertFalse(field.illegal('a'));
		assertFalse(field.illegal('\u4e2d'));

		field.setIllegalChars(FilterField.FILE_NAME_INVALIDATE);
		assertTrue(field.illegal('?'));
		assertFalse(field.illegal('.'));

		// limit mode: only the valid chars pass
		field.setValidateChars(FilterField.DIGITAL);
		assertFalse(field.illegal('7'));
		assertTrue(field.illegal('a'));

		// characters above 255 count 2; an insertion passing the limit is dropped whole
		FilterField nameField = new FilterField();
		nameField.setMaxLength(6);
		// a and b count 1 each and the two CJK characters 2 each: 1 + 1 + 2 + 2 = 6, just at the
		// limit. With c added the total is 7, so nothing is inserted.
		nameField.setText("ab\u4e2d\u6587");
		assertEquals("ab\u4e2d\u6587", nameField.getText());
		nameField.setText("abc\u4e2d\u6587");
		assertEquals("", nameField.getText());
		nameField.setText("abcd");
		nameField.getDocument().insertString(4, "ef", null);
		assertEquals("abcdef", nameField.getText());
		nameField.getDocument().insertString(6, "g", null);
		assertEquals("abcdef", nameField.getText());
	}
}
