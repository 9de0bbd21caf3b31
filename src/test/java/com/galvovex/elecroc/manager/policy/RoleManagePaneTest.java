package com.galvovex.elecroc.manager.policy;

import static com.galvovex.elecroc.manager.PaneDriver.answer;
import static com.galvovex.elecroc.manager.PaneDriver.click;
import static com.galvovex.elecroc.manager.PaneDriver.find;
import static com.galvovex.elecroc.manager.PaneDriver.showing;
import static com.galvovex.elecroc.manager.PaneDriver.waitClosed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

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
		final List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(pane, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					names.add(String.valueOf(t.getValueAt(r, 1)));
			}
		});
		return names;
	}

	static List<String> onServer() {
		List<String> names = new ArrayList<String>();
		for (Object role : RightDataManager.getRoleList())
			names.add(((Role) role).getName());
		return names;
	}

	static NewRoleDlg newRole(final String name) throws Exception {
		click(find(pane, AbstractButton.class, "New"));
		final NewRoleDlg dlg = showing(NewRoleDlg.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<FilterField> fields = new ArrayList<FilterField>();
				for (java.awt.Component c : dlg.getContentPane().getComponents())
					if (c instanceof FilterField)
						fields.add((FilterField) c);
				fields.get(0).setText(name);
				fields.get(1).setText("RE test role");
			}
		});
		click(find(dlg.getContentPane(), AbstractButton.class, "OK"));
		return dlg;
	}

	@Test
	public void newRoleIsSavedListedThenDeleted() throws Exception {
		final String name = "re_role_" + System.currentTimeMillis();
		waitClosed(newRole(name));
		pane.refreshTable();
		assertTrue(listed().contains(name));
		assertTrue(onServer().contains(name));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(pane, JTable.class, null);
				t.setRowSelectionInterval(listed(t).indexOf(name), listed(t).indexOf(name));
			}
		});
		click(find(pane, AbstractButton.class, "Delete"));
		answer("OK");
		assertFalse(listed().contains(name));
		assertFalse(onServer().contains(name));
	}

	static List<String> listed(JTable t) {
		List<String> names = new ArrayList<String>();
		for (int r = 0; r < t.getRowCount(); r++)
			names.add(String.valueOf(t.getValueAt(r, 1)));
		return names;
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
