package com.galvovex.elecroc.jtp.oce135;

import static com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver.field;
import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamViewFactory;
import com.galvovex.elecroc.jtp.jtpparam.ParamViewDriver;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A digital printer view's Status tab (Bizhub, type 173): opening the node asks the server for the device's tray
 * status (Device.aspx getsnmpstatus) and lists each input tray with its paper and size.
 */
public class TrayStatusPanelTest {

	@Test
	public void statusTabListsTheDeviceTrays() throws Exception {
		ParamViewDriver.login();
		final JtpParamView[] view = new JtpParamView[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				view[0] = JtpParamViewFactory.getInstance().createJTPView(173, 3173);
				view[0].loadJTPParamData(new JtpNodeInfo(1001, 3173, 173, 99173, 99173, "Node99173", false));
				view[0].getJTPProxy().setParamDataToUI();
			}
		});
		final JTable table = field(view[0], "statusPane.tableInputTray");
		final Object[] row = new Object[2];
		for (int i = 0; i < 50 && row[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (table.getRowCount() > 0) {
						row[0] = table.getValueAt(0, 0);
						row[1] = table.getValueAt(0, 1);
					}
				}
			});
		}
		assertEquals("Tray 1", row[0]);
		assertEquals("A4(210 x 297)", row[1]);
	}
}
