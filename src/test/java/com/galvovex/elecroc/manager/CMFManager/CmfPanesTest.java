package com.galvovex.elecroc.manager.CMFManager;

import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** E Proof_ColorCorrection, Calibration: each pane lists the CMF files the server holds in its own folder. */
public class CmfPanesTest {

	static String cells(final Container c) throws Exception {
		final StringBuilder s = new StringBuilder();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				append(c, s);
			}
		});
		return s.toString();
	}

	static void append(Container c, StringBuilder s) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable) {
				JTable t = (JTable) child;
				for (int r = 0; r < t.getRowCount(); r++)
					s.append(t.getValueAt(r, 0)).append('\n');
			} else if (child instanceof Container)
				append((Container) child, s);
		}
	}

	@Test
	public void colorCorrectionPaneListsTheProofFolder() throws Exception {
		String listed = cells(PaneDriver.open(ManagerType.Proof_ColorCorrection));
		assertTrue(listed, listed.contains("RE2 Proof"));
		assertTrue(listed, !listed.contains("RE2 Press"));
	}

	@Test
	public void calibrationPaneListsTheCmfFolder() throws Exception {
		String listed = cells(PaneDriver.open(ManagerType.Calibration));
		assertTrue(listed, listed.contains("RE2 Press"));
		assertTrue(listed, !listed.contains("RE2 Proof"));
	}
}
