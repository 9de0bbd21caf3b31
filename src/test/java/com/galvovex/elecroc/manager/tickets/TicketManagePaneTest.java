/*
 * Drives the ticket manager pane end to end. Each test saves a ticket template through
 * JobDataManager, then checks the pane's table and the list TicketManager.getTicketList returns.
 * One pane is opened for the whole class and shared by every test, so tickets pile up and each
 * test builds a unique name from the current time. PaneDriver.answer closes the shown dialog with
 * the given button and returns its message for asserting. Deletion and export finish later, so
 * they are polled up to 50 times at 100 ms, about five seconds, before the final assert.
 */
package com.galvovex.elecroc.manager.tickets;

import static com.galvovex.elecroc.manager.PaneDriver.answer;
import static com.galvovex.elecroc.manager.PaneDriver.click;
import static com.galvovex.elecroc.manager.PaneDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/** E Ticket: a job's ticket saved as a template (as SaveTemplateDialog does, date encoded) is listed by the ticket manager, exported and imported, deleted. */
public class TicketManagePaneTest {

	/**
	 * Set once in open and never reset, so a refresh or a row selection made by one test is still
	 * in place when the next one runs.
	 */
	private static AbstractManagePane pane;

	@BeforeClass
	public static void open() throws Exception {
		pane = PaneDriver.open(ManagerType.Ticket);
	}

	/**
	 * Column 0 of the pane's table holds the ticket names; PaneDriver reads them out in row order.
	 */
	static List<String> listed() throws Exception {
		return PaneDriver.listed(pane, 0);
	}

	/**
	 * Asks TicketManager directly and skips the pane, so a test can tell a row gone from the view
	 * apart from a ticket gone from the server.
	 */
	static List<String> onServer() {
		List<String> names = new ArrayList<String>();
		for (Ticket t : TicketManager.getTicketList())
			names.add(t.getName());
		return names;
	}

	static void select(String name) throws Exception {
		PaneDriver.select(pane, 0, name);
	}

	@Test
	public void savedTicketIsListedThenDeleted() throws Exception {
		String name = "RE ticket " + System.currentTimeMillis();
		// A return of 0 is the success the test expects; the pane is then refreshed explicitly
		// before its rows are read.
		assertEquals(0, JobDataManager.saveTemplate(1001, name, "2026-12-17+10%3A00%3A00", "administrator"));
		pane.refreshTable();
		assertTrue(listed().contains(name));

		select(name);
		click(find(pane, AbstractButton.class, "Delete"));
		assertEquals("Delete the selected tickets?", answer("Yes"));
		// The row is removed after the confirmation is answered, so the list is polled until the
		// name is gone or the 50 tries run out.
		for (int i = 0; i < 50 && listed().contains(name); i++)
			Thread.sleep(100);
		assertFalse(listed().contains(name));
		// Besides the table, the server's own list must no longer hold the ticket.
		assertFalse(onServer().contains(name));
	}

	@Test
	public void aSavedDescriptionIsListedUnderItsHeaders() throws Exception {
		String name = "Described " + System.currentTimeMillis();
		assertEquals(0, JobDataManager.saveTemplate(1001, name, "2026-12-17+10%3A00%3A00", "administrator"));
		// Only the name and the description are filled in for the description save.
		TicketManager.saveDes(new Ticket(name, "", "", "Four colour brochure"));
		pane.refreshTable();
		// The row index of the name in column 0 locates the same row in column 3, which must show
		// the saved description.
		int row = listed().indexOf(name);
		assertTrue(row >= 0);
		assertEquals("Four colour brochure", PaneDriver.listed(pane, 3).get(row));
		// Column 1 of the table must carry the Creator header.
		assertEquals("Creator", find(pane, JTable.class, null).getColumnName(1));
	}

	@Test
	public void exportedTicketIsImportedBackIntoTheList() throws Exception {
		String name = "Exported " + System.currentTimeMillis();
		assertEquals(0, JobDataManager.saveTemplate(1001, name, "2026-12-17+10%3A00%3A00", "administrator"));
		File zip = File.createTempFile("ticket", ".jt");
		TicketManager.exportTicket(new Ticket(name, "", "", ""), zip);
		int entries = 0; // written by a thread of its own
		// Both the counter and the 100 ms sleep sit in the loop's update clause. An IOException,
		// as from a zip not yet readable, is swallowed so the next pass tries again. A size of 0
		// also keeps the loop going.
		for (int i = 0; i < 50 && entries == 0; i++, Thread.sleep(100))
			try (ZipFile z = new ZipFile(zip)) {
				entries = z.size();
			} catch (IOException notYet) {
			}
		assertEquals(1, entries);

		// The template is removed from the server first, so the import below must recreate it for
		// the final check to pass.
		TicketManager.deleteTicketTemplate(name);
		assertFalse(onServer().contains(name));
		// The upload manager posts the exported zip to the importTicket action, and importTicket
		// must report success.
		assertTrue(TicketManager.importTicket(new File[] { zip },
				new TicketUploadManager(UIUtil.getTopFrame(pane), null, new UploadSmallFileStrategy("/elecroc/TicketManager.aspx?act=importTicket"))));
		assertTrue(onServer().contains(name));
	}

	@Test
	public void deleteWithoutSelectionAsksForATicket() throws Exception {
		// The name is not in the table, so Delete must prompt for a ticket instead of asking to
		// confirm a deletion.
		select("no such ticket");
		click(find(pane, AbstractButton.class, "Delete"));
		assertEquals("Please select a ticket.", answer("OK"));
	}
}
