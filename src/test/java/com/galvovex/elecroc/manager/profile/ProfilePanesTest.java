package com.galvovex.elecroc.manager.profile;

import static com.galvovex.elecroc.manager.PaneDriver.answer;
import static com.galvovex.elecroc.manager.PaneDriver.click;
import static com.galvovex.elecroc.manager.PaneDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** E Pdf_Preflight, Pdf_Trap: the panes from ManagerFactory list the server's seeded profile; Delete removes it there. */
public class ProfilePanesTest {

	/** The table of the pane whose first column holds the name, with that row selected (null if none). */
	static JTable select(final Container c, final String name) throws Exception {
		final JTable[] found = new JTable[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<JTable> tables = new ArrayList<JTable>();
				collect(c, tables);
				for (JTable t : tables)
					for (int r = 0; r < t.getRowCount(); r++)
						if (name.equals(String.valueOf(t.getValueAt(r, 0)))) {
							t.setRowSelectionInterval(r, r);
							found[0] = t;
							return;
						}
			}
		});
		return found[0];
	}

	static void collect(Container c, List<JTable> tables) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable)
				tables.add((JTable) child);
			else if (child instanceof Container)
				collect((Container) child, tables);
		}
	}

	static boolean onServer(int type, String name) {
		Vector<?> list = ProfileDataManager.getProfileList(type);
		for (Object o : list)
			if (name.equals(((String[]) o)[0]))
				return true;
		return false;
	}

	static void listAndDelete(ManagerType managerType, int profileType, String name) throws Exception {
		AbstractManagePane pane = PaneDriver.open(managerType);
		assertTrue(name + " is listed", select(pane, name) != null);
		click(find(pane, AbstractButton.class, "Delete"));
		answer("OK");
		for (int i = 0; i < 50 && select(pane, name) != null; i++)
			Thread.sleep(100);
		assertEquals(null, select(pane, name));
		assertFalse(onServer(profileType, name));
	}

	@Test
	public void preflightProfileIsListedAndDeleted() throws Exception {
		listAndDelete(ManagerType.Pdf_Preflight, ProfileDataManager.PREFLIGHT, "RE2 Check.ppp");
	}

	@Test
	public void trapInkIsListedAndDeleted() throws Exception {
		listAndDelete(ManagerType.Pdf_Trap, ProfileDataManager.TRAP_INK, "RE2 Press.ink");
	}
}
