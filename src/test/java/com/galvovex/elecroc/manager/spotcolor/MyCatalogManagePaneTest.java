/*
 * Tests the custom spot catalogue pane against the server. login sets the look and feel and
 * SystemParam once; each test builds its own pane through ManagerFactory or PaneDriver.open, and
 * closeWindows disposes every window afterwards. Catalogues are created either directly through
 * MySpotDataManager or through the pane's catalogue and spot dialogs, then checked in the pane's
 * table and in the server's catalogue list. A question raised inside a synchronous doClick is
 * answered by a background thread that answerNext starts beforehand.
 */
package com.galvovex.elecroc.manager.spotcolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.manager.ManagerFactory;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** E Output_Spot: a custom spot catalogue is listed from the server, deleted from the pane and gone on the server. */
public class MyCatalogManagePaneTest {

	@BeforeClass
	public static void login() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
	}

	/**
	 * Depth-first search for the first component of the type; a non-null text casts each match to
	 * AbstractButton, so text is passed only with button types.
	 */
	static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Answers the next option pane with the given button and returns its message. */
	static String[] answerNext(final String button) {
		// Start this before the action that opens the question: a Delete clicked through
		// invokeAndWait blocks until the modal option pane is closed. The watcher polls every 100
		// ms for up to 10 s, records the message and clicks the button through invokeLater. The
		// array comes back empty at once and is filled later, so read it only after the blocking
		// action has returned.
		final String[] message = new String[1];
		new Thread() {
			public void run() {
				for (int i = 0; i < 100 && message[0] == null; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					for (Window w : Window.getWindows()) {
						// Checks every showing JDialog for an option pane; a window without one is
						// skipped.
						final JOptionPane op = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class, null) : null;
						if (op != null) {
							// The loop stops once a message is recorded; if two option panes show
							// in the same pass, both are clicked and the later message is kept.
							message[0] = String.valueOf(op.getMessage());
							final AbstractButton b = find(op, AbstractButton.class, button);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									b.doClick();
								}
							});
						}
					}
				}
			}
		}.start();
		return message;
	}

	static List<String> names(JTable t) {
		List<String> names = new ArrayList<String>();
		for (int r = 0; r < t.getRowCount(); r++)
			names.add(String.valueOf(t.getValueAt(r, 0)));
		return names;
	}

	static List<String> serverNames() {
		List<String> names = new ArrayList<String>();
		for (Object o : MySpotDataManager.getCustomCatalogInfoList2())
			names.add(String.valueOf(((com.galvovex.elecroc.model.manager.Info) o).getValue(0)));
		return names;
	}

	@Test
	public void createdCatalogIsListedThenDeletedFromThePane() throws Exception {
		final String name = "RE spots " + System.currentTimeMillis();
		Vector<CustomSpotColor> data = new Vector<CustomSpotColor>();
		// One spot named RE Green, created under the catalogue's name.
		data.add(new CustomSpotColor(name, "RE Green", 80, 0, 100, 0));
		// what the pane stores when its new-catalogue dialog is confirmed
		assertTrue(MySpotDataManager.addCustomSpotTable1(name, data, false));

		final MyCatalogManagePane pane = (MyCatalogManagePane) ManagerFactory.getInstance().createManagePane(ManagerType.Output_Spot);
		final JTable table = find(pane, JTable.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Reloading and selecting happen in one event-thread task, so the row index found
				// is still valid when the row is selected.
				pane.refreshTable();
				int row = names(table).indexOf(name);
				table.setRowSelectionInterval(row, row);
			}
		});
		assertTrue(names(table).contains(name));

		String[] asked = answerNext("Yes");
		// invokeAndWait returns only after the watcher has answered the modal question, so
		// asked[0] is already set when the asserts run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				find(pane, AbstractButton.class, "Delete").doClick();
			}
		});
		assertEquals("Are you sure to delete the selected spot table?", asked[0]);
		assertFalse(names(table).contains(name));
		assertFalse(serverNames().contains(name));
	}

	@Test
	public void deleteWithoutSelectionAsksForATable() throws Exception {
		final MyCatalogManagePane pane = (MyCatalogManagePane) ManagerFactory.getInstance().createManagePane(ManagerType.Output_Spot);
		final List<String> before = serverNames();
		String[] asked = answerNext("OK");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Clearing the selection forces the pane's no-selection branch.
				find(pane, JTable.class, null).clearSelection();
				find(pane, AbstractButton.class, "Delete").doClick();
			}
		});
		assertEquals("Please select spot table!", asked[0]);
		// Comparing the whole server list shows that nothing was deleted.
		assertEquals(before, serverNames());
	}

	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}

	/**
	 * setText runs on the event thread and is finished before the next click.
	 */
	static void type(final JTextField field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	/** Adds a spot of that name through the catalogue dialog's New button and the spot dialog. */
	static void addSpot(MyCatalogEditDlg dlg, String spot) throws Exception {
		PaneDriver.click(find(dlg, AbstractButton.class, "New"));
		// The spot dialog's first text field is taken as the spot name; OK is followed by a wait
		// until the dialog closes.
		MySpotColorEditDlg spotDlg = PaneDriver.showing(MySpotColorEditDlg.class);
		type(find(spotDlg, JTextField.class, null), spot);
		PaneDriver.click(find(spotDlg, AbstractButton.class, "OK"));
		PaneDriver.waitClosed(spotDlg);
	}

	@Test
	public void aNewCatalogNamedLikeAStoredOneIsRefused() throws Exception {
		// Needs at least one catalogue on the server; get(0) throws on an empty list.
		String stored = serverNames().get(0);
		final MyCatalogManagePane pane = (MyCatalogManagePane) PaneDriver.open(ManagerType.Output_Spot);
		PaneDriver.click(find(pane, AbstractButton.class, "New"));
		MyCatalogEditDlg dlg = PaneDriver.showing(MyCatalogEditDlg.class);
		type(find(dlg, JTextField.class, null), stored);
		PaneDriver.click(find(dlg, AbstractButton.class, "OK"));
		// The expected text comes from SystemParam's resources under message.name.duplicated; the
		// dialog stays open and closeWindows disposes it after the test.
		assertEquals(SystemParam.getInstance().getString("message.name.duplicated", ""), PaneDriver.answer("OK"));
		assertTrue(dlg.isShowing());
	}

	@Test
	public void catalogIsCreatedAndEditedInItsDialog() throws Exception {
		final String name = "Test spots " + System.currentTimeMillis();
		final MyCatalogManagePane pane = (MyCatalogManagePane) PaneDriver.open(ManagerType.Output_Spot);
		PaneDriver.click(find(pane, AbstractButton.class, "New"));
		MyCatalogEditDlg dlg = PaneDriver.showing(MyCatalogEditDlg.class);
		// the dialog's own checks: an empty name, then an empty table
		PaneDriver.click(find(dlg, AbstractButton.class, "OK"));
		assertEquals("Spot table name can't be null!", PaneDriver.answer("OK"));
		type(find(dlg, JTextField.class, null), name);
		PaneDriver.click(find(dlg, AbstractButton.class, "OK"));
		// With a name but no spots, OK must still be refused with a second message.
		assertEquals("No spot color data.", PaneDriver.answer("OK"));
		addSpot(dlg, "E5Lime");
		PaneDriver.click(find(dlg, AbstractButton.class, "OK"));
		PaneDriver.waitClosed(dlg);
		final JTable table = find(pane, JTable.class, null);
		// Polls up to 5 s for the pane to list the new catalogue.
		for (int i = 0; i < 50 && !names(table).contains(name); i++)
			Thread.sleep(100);
		assertTrue("the new catalogue is listed", names(table).contains(name));
		assertTrue(serverNames().contains(name));

		// edit: a spot is added to the stored catalogue
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				int row = names(table).indexOf(name);
				table.setRowSelectionInterval(row, row);
			}
		});
		PaneDriver.click(find(pane, AbstractButton.class, "Edit"));
		dlg = PaneDriver.showing(MyCatalogEditDlg.class);
		addSpot(dlg, "E5Plum");
		PaneDriver.click(find(dlg, AbstractButton.class, "OK"));
		PaneDriver.waitClosed(dlg);
		// Two spots are expected, E5Lime from the creation plus E5Plum from the edit; the server
		// is polled up to 5 s for the save.
		for (int i = 0; i < 50 && MySpotDataManager.getCustomSpotTableData(name).size() != 2; i++)
			Thread.sleep(100);
		assertEquals(2, MySpotDataManager.getCustomSpotTableData(name).size());
	}
}
