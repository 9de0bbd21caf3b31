package com.galvovex.elecroc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.galvovex.elecroc.model.jtp.JTPStatus;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Texts say what the screens that show them mean (monitor statuses, template, options, alert, user and close dialogs; the spot table delete text: MyCatalogManagePaneTest). */
public class ResourceTextsTest {

	@Test
	public void textsSayWhatTheirCallersShowThemFor() {
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		Set<String> names = new HashSet<String>();
		for (JTPStatus s : JTPStatus.values())
			names.add(s.getStatusName());
		assertEquals(JTPStatus.values().length, names.size());
		assertEquals(JTPStatus.RUNNING_STATUS, JTPStatus.parse(JTPStatus.RUNNING_STATUS.getStatusName()));
		// SaveTemplateDialog shows msg1 for an empty name
		assertFalse(param.getResourceString("jt.Template.msg1").contains("exists"));
		// options dialog: page 5 is not page 4
		assertNotEquals(param.getResourceString("word.preference"), param.getResourceString("word.searchSetting"));
		// ConfigDialog: text + current user name
		assertFalse((param.getResourceString("alert.currentUser") + "administrator").startsWith("All user"));
		assertEquals("history", param.getResourceString("process.ProcessMonitor.HistoryType"));
		// UserManagePane: the refusal to delete administrator is not the dialog's title
		assertNotEquals(param.getResourceString("policy.DeleteUserTitle"), param.getResourceString("policy.DeleteUserMsg2"));
		// WorkingSpaceCloseConfirm: Template"name" + text asks whether to save the changed work
		assertEquals("Template\"A4\" has been changed. Do you want to save it?", com.galvovex.common.R.COMMON_TEMPLATE + "\"A4\"" + com.galvovex.common.R.GANGING_EDIT_ALERT);
	}
}
