package com.galvovex.elecroc.manager.policy;

import static com.galvovex.elecroc.manager.PaneDriver.answer;
import static com.galvovex.elecroc.manager.PaneDriver.click;
import static com.galvovex.elecroc.manager.PaneDriver.find;
import static com.galvovex.elecroc.manager.PaneDriver.newItem;
import static com.galvovex.elecroc.manager.PaneDriver.select;
import static com.galvovex.elecroc.manager.PaneDriver.waitClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

/** E Role: a role is made in the pane's new-role dialog (an empty name refused), listed from the server, then deleted. */
public class RoleManagePaneTest {

	private static AbstractManagePane pane;

	@BeforeClass
	public static void open() throws Exception {
		pane = PaneDriver.open(ManagerType.Role);
	}

	static List<String> listed() throws Exception {
		return PaneDriver.listed(pane, 1);
	}

	static List<String> onServer() {
		List<String> names = new ArrayList<String>();
		for (Object role : RightDataManager.getRoleList())
			names.add(((Role) role).getName());
		return names;
	}

	static NewRoleDlg newRole(String name) throws Exception {
		return newItem(pane, NewRoleDlg.class, name, "RE test role");
	}

	@Test
	public void newRoleIsSavedListedThenDeleted() throws Exception {
		String name = "re_role_" + System.currentTimeMillis();
		waitClosed(newRole(name));
		pane.refreshTable();
		assertTrue(listed().contains(name));
		assertTrue(onServer().contains(name));

		select(pane, 1, name);
		click(find(pane, AbstractButton.class, "Delete"));
		answer("OK");
		assertFalse(listed().contains(name));
		assertFalse(onServer().contains(name));
	}

	@Test
	public void emptyRoleNameIsRefused() throws Exception {
		NewRoleDlg dlg = newRole("");
		assertEquals("The role name is empty or already in use.", answer("OK"));
		assertTrue(dlg.isShowing());
		click(find(dlg.getContentPane(), AbstractButton.class, "Cancel"));
		waitClosed(dlg);
	}
}
