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
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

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

	static NewUserDlg newUser(final String name) throws Exception {
		click(find(pane, AbstractButton.class, "New"));
		final NewUserDlg dlg = showing(NewUserDlg.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<FilterField> fields = new ArrayList<FilterField>();
				for (java.awt.Component c : dlg.getContentPane().getComponents()) {
					if (c instanceof JPasswordField)
						((JPasswordField) c).setText("pw");
					if (c instanceof FilterField)
						fields.add((FilterField) c);
				}
				fields.get(0).setText(name);
				fields.get(1).setText("RE test user");
			}
		});
		click(find(dlg.getContentPane(), AbstractButton.class, "OK"));
		return dlg;
	}

	static void select(final String name) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(pane, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					if (name.equals(t.getValueAt(r, 1)))
						t.setRowSelectionInterval(r, r);
			}
		});
	}

	@Test
	public void newUserIsSavedListedThenDeleted() throws Exception {
		String name = "re_user_" + System.currentTimeMillis();
		waitClosed(newUser(name));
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
		NewUserDlg dlg = newUser(" ");
		assertEquals("The user name is empty or already in use.", answer("OK"));
		assertTrue(dlg.isShowing());
		click(find(dlg.getContentPane(), AbstractButton.class, "Cancel"));
		waitClosed(dlg);

		select("administrator");
		click(find(pane, AbstractButton.class, "Delete"));
		answer("OK");
		assertTrue(RightDataManager.nameExist("administrator"));
	}
}
