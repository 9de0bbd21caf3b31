/*
 * Drives the role manager pane through its Swing UI against a running server, with one pane opened
 * in open() and shared by every test. Helpers compare the pane's list (column 1) with the role
 * list RightDataManager returns. rightOf reaches into the Rights policy dialog's private fields by
 * reflection. The tests create and delete a role, check that an empty name is refused, and tick a
 * right for Operators, then confirm it survives OK and a reopen. UI reads and writes run on the
 * event thread through invokeAndWait, and clicks go through PaneDriver.
 */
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
import com.galvovex.elecroc.model.policy.FunNode;
import com.galvovex.elecroc.model.policy.PolicyDialog;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** E Role: a role is made in the pane's new-role dialog (an empty name refused), listed from the server, then deleted. */
public class RoleManagePaneTest {

	/**
	 * Opened once for the class, so every test acts on this same pane, and rows or selections one
	 * test leaves behind are still there for the next.
	 */
	private static AbstractManagePane pane;

	@BeforeClass
	public static void open() throws Exception {
		pane = PaneDriver.open(ManagerType.Role);
	}

	/**
	 * Names in column 1 of the pane's table, as PaneDriver.listed reads them from the pane's
	 * current state without reloading it.
	 */
	static List<String> listed() throws Exception {
		return PaneDriver.listed(pane, 1);
	}

	/**
	 * Reads the roles straight from RightDataManager, so a test can tell what the server stores
	 * apart from what the pane shows; each entry is cast to Role for its name.
	 */
	static List<String> onServer() {
		List<String> names = new ArrayList<String>();
		for (Object role : RightDataManager.getRoleList())
			names.add(((Role) role).getName());
		return names;
	}

	static NewRoleDlg newRole(String name) throws Exception {
		// newItem fills the dialog with the name and a fixed description, then confirms it; the
		// dialog is returned so the caller can either wait for it to close or check that it stayed
		// open.
		return newItem(pane, NewRoleDlg.class, name, "RE test role");
	}

	/** The Rights policy dialog with the role or user of that name selected, and whether the right is ticked. */
	static boolean rightOf(final PolicyDialog d, final String name, final String right, final boolean click) throws Exception {
		// One-element array so the anonymous Runnable can hand its result back to the calling
		// thread; it stays false when no entry in rightList carries the given right.
		final boolean[] ticked = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// leftTree, rightList, text and selected are private field names read through
					// part, so renaming any of them in the dialog or its list items breaks this
					// helper.
					JTree tree = (JTree) part(d, "leftTree");
					// Every FunNode row whose text matches is selected in turn, so with duplicate
					// names the last one wins; the right list is read only after this selection.
					for (int r = 0; r < tree.getRowCount(); r++)
						if (tree.getPathForRow(r).getLastPathComponent() instanceof FunNode
								&& name.equals(((FunNode) tree.getPathForRow(r).getLastPathComponent()).getText()))
							tree.setSelectionRow(r);
					JList list = (JList) part(d, "rightList");
					for (int i = 0; i < list.getModel().getSize(); i++)
						if (right.equals(String.valueOf(part(list.getModel().getElementAt(i), "text")))) {
							if (click) {
								Rectangle b = list.getCellBounds(i, i);
								// dispatchEvent delivers the click synchronously to the list's
								// mouse listeners, the same path a user click takes, so whatever
								// the list does on a click has happened before selected is read
								// below; the point sits 5 px right and 2 px down from the cell's
								// corner.
								list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, b.x + 5, b.y + 2, 1, false));
							}
							// Read after any click, so the returned value is the state after
							// toggling.
							ticked[0] = (Boolean) part(list.getModel().getElementAt(i), "selected");
						}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return ticked[0];
	}

	/**
	 * getDeclaredField looks only at fields declared on o's own class, not inherited ones, so a
	 * field from a superclass makes this throw NoSuchFieldException.
	 */
	static Object part(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void rightsTickedForARoleAreKept() throws Exception {
		click(find(pane, AbstractButton.class, "Rights policy"));
		PolicyDialog dlg = PaneDriver.showing(PolicyDialog.class);
		assertTrue("Administrators show their seeded rights", rightOf(dlg, "Administrators", "Ink statistics", false));
		// Ticks only when not already ticked, because clicking a ticked entry would untick it;
		// this lets the test pass on a server where an earlier run already stored the right.
		if (!rightOf(dlg, "Operators", "Digital", false))
			assertTrue(rightOf(dlg, "Operators", "Digital", true));
		// OK stores the rights; the dialog is then reopened below, so the assert at the reopen
		// reads what was kept rather than the old dialog's state.
		click((AbstractButton) part(dlg, "okButton"));
		waitClosed(dlg);

		click(find(pane, AbstractButton.class, "Rights policy"));
		dlg = PaneDriver.showing(PolicyDialog.class);
		assertTrue(rightOf(dlg, "Operators", "Digital", false));
		// Cancel closes the second dialog without storing anything.
		click((AbstractButton) part(dlg, "cancelButton"));
		waitClosed(dlg);
	}

	@Test
	public void newRoleIsSavedListedThenDeleted() throws Exception {
		// The millisecond suffix keeps the name unique from run to run, so a leftover role cannot
		// make the create fail.
		String name = "re_role_" + System.currentTimeMillis();
		waitClosed(newRole(name));
		// Reloading from the server before the asserts shows that the role was stored, not just
		// added as a row.
		pane.refreshTable();
		assertTrue(listed().contains(name));
		assertTrue(onServer().contains(name));

		select(pane, 1, name);
		click(find(pane, AbstractButton.class, "Delete"));
		// The confirmation's text is not checked; the asserts below only require that the role is
		// gone from both the pane and the server.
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
