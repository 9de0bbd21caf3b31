/*
 * Drives the user manager pane through its dialogs against a running server, with one pane opened
 * in open() and shared by both tests. A new user is created with a password typed twice, checked
 * in the pane's list and through RightDataManager.nameExist, then selected and deleted. A blank
 * name and a delete of administrator must both leave the server unchanged.
 */
package com.galvovex.elecroc.manager.policy;

import static com.galvovex.elecroc.manager.PaneDriver.answer;
import static com.galvovex.elecroc.manager.PaneDriver.click;
import static com.galvovex.elecroc.manager.PaneDriver.find;
import static com.galvovex.elecroc.manager.PaneDriver.newItem;
import static com.galvovex.elecroc.manager.PaneDriver.waitClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;

import java.util.List;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

/** E User: a user is made in the pane's new-user dialog, listed from the server, then deleted. */
public class UserManagePaneTest {

	private static AbstractManagePane pane;

	@BeforeClass
	public static void open() throws Exception {
		pane = PaneDriver.open(ManagerType.User);
	}

	static List<String> listed() throws Exception {
		return PaneDriver.listed(pane, 1);
	}

	static NewUserDlg newUser(String name) throws Exception {
		// The values after the class fill the dialog's fields in order: name, description, then
		// the password and its matching confirmation.
		return newItem(pane, NewUserDlg.class, name, "RE test user", "pw", "pw");
	}

	static void select(String name) throws Exception {
		PaneDriver.select(pane, 1, name);
	}

	@Test
	public void newUserIsSavedListedThenDeleted() throws Exception {
		String name = "re_user_" + System.currentTimeMillis();
		waitClosed(newUser(name));
		// Checked before and after refreshTable: first the row the pane adds itself, then the list
		// rebuilt from the server.
		assertTrue(listed().contains(name));
		assertTrue(RightDataManager.nameExist(name));
		pane.refreshTable();
		assertTrue(listed().contains(name));

		select(name);
		click(find(pane, AbstractButton.class, "Delete"));
		assertEquals("Delete the selected user?", answer("OK"));
		assertFalse(listed().contains(name));
		assertFalse(RightDataManager.nameExist(name));
	}

	@Test
	public void emptyNameAndAdministratorAreRefused() throws Exception {
		// A single space, not an empty string, so the refusal shows that the dialog treats a blank
		// name as empty; the same message covers duplicate names.
		NewUserDlg dlg = newUser(" ");
		assertEquals("The user name is empty or already in use.", answer("OK"));
		assertTrue(dlg.isShowing());
		click(find(dlg.getContentPane(), AbstractButton.class, "Cancel"));
		waitClosed(dlg);

		select("administrator");
		click(find(pane, AbstractButton.class, "Delete"));
		// The message is not checked; the test requires only that administrator still exists
		// afterwards.
		answer("OK");
		assertTrue(RightDataManager.nameExist("administrator"));
	}
}
