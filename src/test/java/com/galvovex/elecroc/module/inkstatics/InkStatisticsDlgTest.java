package com.galvovex.elecroc.module.inkstatics;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.workplace.NodeResourceViews;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.BeforeClass;
import org.junit.Test;

/** The ink statistics dialog queries the server's ink save report for a time span and shows its three rows. */
public class InkStatisticsDlgTest {

	@BeforeClass
	public static void login() throws Exception {
		NodeResourceViews.login();
	}

	static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				all((Container) child, type, found);
		}
		return found;
	}

	static void query(final InkStatisticsDlg dlg, final String from, final String to) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
					List<JXDatePicker> pickers = all(dlg.getContentPane(), JXDatePicker.class, new ArrayList<JXDatePicker>());
					pickers.get(0).setDate(f.parse(from));
					pickers.get(1).setDate(f.parse(to));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				for (AbstractButton b : all(dlg.getContentPane(), AbstractButton.class, new ArrayList<AbstractButton>()))
					if (SystemParam.getInstance().getResourceString("Inkstatistics.Query").equals(b.getText()))
						b.doClick();
			}
		});
	}

	@Test
	public void showsTheServersInkSaveReportOfTheSpan() throws Exception {
		final InkStatisticsDlg[] dlg = new InkStatisticsDlg[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dlg[0] = new InkStatisticsDlg(null, "Ink", false, new Vector<Info>(), "");
				dlg[0].pack();
				dlg[0].setVisible(true);
			}
		});
		query(dlg[0], "2026-01-01", "2026-03-31");
		JTable table = all(dlg[0].getContentPane(), JTable.class, new ArrayList<JTable>()).get(0);
		assertEquals(3, table.getRowCount());
		// row 0: without ink saving, row 1: with ink saving, row 2: percent saved; columns C M Y K Total
		assertEquals("720", table.getValueAt(0, 1));
		assertEquals("2560", table.getValueAt(1, 5));
		assertEquals("25.7%", table.getValueAt(2, 4));

		// a span with no ink-saved files leaves the table empty
		query(dlg[0], "2025-01-01", "2025-01-31");
		assertEquals(0, table.getRowCount());
	}

	@Test
	public void opensFromTheInkStatisticsNodeWithItsPagesReport() throws Exception {
		// the ink statistics node of job Brochure: its screened page selected, Ink save report
		ResourceView view = NodeResourceViews.click("Brochure", 1001, 20);
		final JTree irc = (JTree) NodeResourceViews.container(view, "irc");
		NodeResourceViews.loaded((ResourceContainer) irc);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				irc.setSelectionRow(0);
			}
		});
		NodeResourceViews.menuLater(view, "irc", null, "inkStatItem");
		InkStatisticsDlg dlg = null;
		for (int i = 0; i < 100 && dlg == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof InkStatisticsDlg && w.isShowing() && ((InkStatisticsDlg) w).isModal())
					dlg = (InkStatisticsDlg) w;
		}
		JTable table = all(dlg.getContentPane(), JTable.class, new ArrayList<JTable>()).get(0);
		// the page's one ink-saved file: without, with ink saving, percent saved; columns C M Y K Total
		assertEquals(3, table.getRowCount());
		assertEquals("480", table.getValueAt(0, 1));
		assertEquals("1705", table.getValueAt(1, 5));
		assertEquals("25.7%", table.getValueAt(2, 4));
		dlg.dispose();
	}
}
