/*
 * Creates manager panes through ManagerFactory for several ManagerType values and checks that
 * their tables list known seed items. Each pane is created and refreshed on the event thread. Its
 * first JTable is then found depth first, and one column is read as strings. The class setup
 * installs the look and feel and sets localhost as the host and the logged-in user before any pane
 * is built.
 */
package com.galvovex.elecroc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** Panes created by ManagerFactory (conf/system/manager.xml) list the items the server stand-in holds. */
public class ManagePanesTest {

	@BeforeClass
	public static void login() throws Exception {
		// Given by class name, so the look and feel is loaded by reflection.
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	static AbstractManagePane pane(final ManagerType type) throws Exception {
		final AbstractManagePane[] p = new AbstractManagePane[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				p[0] = ManagerFactory.getInstance().createManagePane(type);
				// Refreshed in the same event-thread task, so the table holds data before the
				// caller reads it.
				p[0].refreshTable();
			}
		});
		// A null pane fails here, with the type named in the message.
		assertNotNull(type + " pane", p[0]);
		return p[0];
	}

	/**
	 * Returns the first JTable in depth-first order, or null when there is none.
	 */
	static JTable table(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable)
				return (JTable) child;
			if (child instanceof Container) {
				JTable t = table((Container) child);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static List<Object> column(ManagerType type, int col) throws Exception {
		JTable t = table(pane(type));
		List<Object> values = new ArrayList<Object>();
		for (int r = 0; r < t.getRowCount(); r++)
			values.add(String.valueOf(t.getValueAt(r, col)));
		return values;
	}

	@Test
	public void usersRolesAndProcessorsAreListed() throws Exception {
		assertTrue(column(ManagerType.User, 1).contains("administrator"));
		assertTrue(column(ManagerType.User, 1).contains("operator"));
		assertTrue(column(ManagerType.User, 1).contains("menutest")); // a user of the seed, as the menu test needs
		assertTrue(column(ManagerType.Role, 1).contains("Administrators"));
		// The first processor row must hold the ID 2001.
		assertEquals("2001", column(ManagerType.Processor, 0).get(0));
	}

	@Test
	public void outputCurveTabListsTheToneCurves() throws Exception {
		assertEquals("ToneCurveManagePane", pane(ManagerType.Output_Curve).getClass().getSimpleName());
		assertTrue(column(ManagerType.Output_Curve, 0).contains("Linear"));
	}

	@Test
	public void outputReferenceFilesAreListed() throws Exception {
		assertTrue(column(ManagerType.Output_Spot, 0).contains("House colours"));
		assertTrue(column(ManagerType.Output_Icc, 0).contains("StandInCMYK.icc"));
		assertTrue(column(ManagerType.Output_InkSave, 0).contains("Default"));
	}

	@Test
	public void ticketTemplatesAndJobsToArchiveAreListed() throws Exception {
		assertTrue(column(ManagerType.Ticket, 0).contains("Normalize and impose"));
		assertTrue(column(ManagerType.Operation, 1).contains("Brochure"));
	}
}
