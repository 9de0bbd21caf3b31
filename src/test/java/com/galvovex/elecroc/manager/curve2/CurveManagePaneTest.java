/*
 * Logs in, loads the processor list into SystemParam and opens the device curve manager. The test
 * then saves the seeded "Plate 2400" curve under a new timestamped name, checks first that saving
 * it under its own name is refused, and deletes the copy. Table reads and selections run on the
 * event thread, and server changes are polled for up to 5 seconds.
 */
package com.galvovex.elecroc.manager.curve2;

import static com.galvovex.elecroc.manager.PaneDriver.answer;
import static com.galvovex.elecroc.manager.PaneDriver.answerWith;
import static com.galvovex.elecroc.manager.PaneDriver.click;
import static com.galvovex.elecroc.manager.PaneDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPLabel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** E Linear_Curve: an output device's curves are listed; one is saved under a new name (a duplicate refused), then deleted. */
public class CurveManagePaneTest {

	private static AbstractManagePane pane;

	@BeforeClass
	public static void open() throws Exception {
		PaneDriver.login();
		// the processors, as InitializeWorker loads them before the manager factory starts
		List<JTPLabel> jtpLabelList = new ArrayList<JTPLabel>();
		for (JTPInfo jtpInfo : JTPInfo.getJTPList())
			jtpLabelList.add(new JTPLabel(jtpInfo));
		// The processor list must be set before the pane is opened.
		SystemParam.getInstance().setJTPListData(jtpLabelList);
		pane = PaneDriver.open(ManagerType.Linear_Curve);
	}

	static List<String> listed() throws Exception {
		final List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Reads column 0, the curve names, of the pane's table.
				JTable t = find(pane, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					names.add(String.valueOf(t.getValueAt(r, 0)));
			}
		});
		return names;
	}

	static void select(final String name) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(pane, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					if (name.equals(String.valueOf(t.getValueAt(r, 0))))
						t.setRowSelectionInterval(r, r);
			}
		});
	}

	@Test
	public void curveIsSavedAsThenDeleted() throws Exception {
		// The device combo must start on "CTP Output" for "Plate 2400" to be listed.
		assertEquals("CTP Output", String.valueOf(find(pane, JComboBox.class, null).getSelectedItem()));
		assertTrue(listed().contains("Plate 2400"));

		String name = "RE_plate_" + System.currentTimeMillis();
		select("Plate 2400");
		click(find(pane, AbstractButton.class, "Save as"));
		// Reusing the existing name must be refused before the unique name is accepted.
		answerWith("Plate 2400", "OK");
		assertEquals("Duplicate curve exists! please input another name.", answer("OK"));
		answerWith(name, "OK");
		for (int i = 0; i < 50 && !listed().contains(name); i++)
			Thread.sleep(100);
		assertTrue(listed().contains(name));

		select(name);
		click(find(pane, AbstractButton.class, "Delete"));
		assertEquals("Are you sure you want to remove the selected curve?", answer("OK"));
		for (int i = 0; i < 50 && listed().contains(name); i++)
			Thread.sleep(100);
		assertFalse(listed().contains(name));
		// Reloading from the server shows that the deletion was stored and the original curve was
		// left alone.
		pane.refreshTable();
		assertFalse(listed().contains(name));
		assertTrue(listed().contains("Plate 2400"));
	}
}
