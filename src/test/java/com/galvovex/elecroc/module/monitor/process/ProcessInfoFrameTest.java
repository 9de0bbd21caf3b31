package com.galvovex.elecroc.module.monitor.process;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** A process's info frame (double-click in the monitor) shows the run-info lines (time|type|user|description) under headers that name them. */
public class ProcessInfoFrameTest {

	@Test
	public void columnsHoldWhatTheirHeadersName() throws Exception {
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		final ProcessInfoFrame[] frame = new ProcessInfoFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = ProcessMonitor.createProcessInfoFrame(new ProcessJob(501, 1001, 2001, 2, 2), "Brochure");
				frame[0].refreshStatus(null);
			}
		});
		JTable info = ProcessMonitorTest.tableOf(frame[0].getContentPane(), ProcessInfoTableModel.class);
		List<String> headers = new ArrayList<String>();
		for (int i = 0; i < info.getColumnCount(); i++)
			headers.add(info.getColumnName(i));
		assertEquals("2026-03-02 09:20:00", info.getValueAt(0, headers.indexOf("Time")));
		assertEquals("administrator", info.getValueAt(0, headers.indexOf("User")));
		frame[0].dispose();
	}

	/** A refresh replaces the lines shown, so a row the user picked on the old lines goes with them. */
	@Test
	public void aRefreshDropsTheSelectionOfTheOldLines() throws Exception {
		SystemParam.getInstance().initLocalSystemParam();
		SystemParam.getInstance().setHostName("localhost");
		final int[] selected = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProcessInfoFrame frame = ProcessMonitor.createProcessInfoFrame(new ProcessJob(501, 1001, 2001, 2, 2), "Brochure");
				frame.refreshStatus(null);
				JTable info = ProcessMonitorTest.tableOf(frame.getContentPane(), ProcessInfoTableModel.class);
				Rectangle row = info.getCellRect(0, 0, true);
				info.dispatchEvent(new MouseEvent(info, MouseEvent.MOUSE_PRESSED, 0, 0, row.x + 1, row.y + 1, 1, false));
				info.setRowSelectionInterval(0, 0);
				frame.refreshStatus(null);
				selected[0] = info.getSelectedRow();
				frame.dispose();
			}
		});
		assertEquals(-1, selected[0]);
	}

	/** Each poll of the info frame adds only the run info lines after the last one it read. */
	@Test
	public void aPollAddsOnlyTheLinesNotYetRead() throws Exception {
		SystemParam.getInstance().initLocalSystemParam();
		SystemParam.getInstance().setHostName("localhost");
		ProcessJob job = new ProcessJob(501, 1001, 2001, 2, 2);
		ProcessInfoFrame frame = ProcessMonitor.createProcessInfoFrame(job, "Brochure");
		assertEquals(2, ProcessDataManager.getProcessInfo(frame, job).size());
		assertEquals(0, ProcessDataManager.getProcessInfo(frame, job).size());
		frame.dispose();
	}
}
