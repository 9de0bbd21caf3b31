/*
 * Tests the proof tone curve pane without PaneDriver. login sets the look and feel and SystemParam
 * for the administrator on localhost, builds the pane through ManagerFactory and shows it in its
 * own frame; that one pane is shared by all tests. Local helpers find components, wait for
 * windows, click buttons asynchronously, answer option panes, and read names from the pane's table
 * or from ProofCurveDataManager. Clicks return before their dialogs act, so each test polls in 100
 * ms steps before asserting, and most remove the curves they made directly through
 * ProofCurveDataManager.
 */
package com.galvovex.elecroc.manager.proof.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.manager.ManagerFactory;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.curve2.CurveToolsTest;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** E Proof_Curve: a proof tone curve is made in the pane's dialog (its name checked), listed, then deleted. */
public class ProofCurveManagePaneTest {

	private static ProofCurveManagePane pane;

	@BeforeClass
	public static void login() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		// The pane is created only after SystemParam holds the local settings, the host and the
		// administrator with user id 1.
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
		pane = (ProofCurveManagePane) ManagerFactory.getInstance().createManagePane(ManagerType.Proof_Curve);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the main window holds the manager panes
				JFrame frame = new JFrame();
				// Built and shown on the event thread; the pane has to be showing for the
				// isShowing checks and button clicks to work.
				frame.add(pane);
				frame.setSize(800, 500);
				frame.setVisible(true);
			}
		});
	}

	/**
	 * Depth-first search that returns the first match; a non-null text casts each matching
	 * component to AbstractButton, so text is passed only when the type is a button type.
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

	static <T extends Window> T showing(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && (type != JDialog.class || find((JDialog) w, JOptionPane.class, null) != null))
					return type.cast(w);
			Thread.sleep(100);
		}
		return null;
	}

	static void click(final AbstractButton b) {
		// invokeLater, not invokeAndWait: doClick may open a modal dialog, and waiting for it
		// would block the test thread that has to answer it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Clicks the button of the next option pane and returns its message. */
	static String answer(String button) throws Exception {
		// Waits up to 10 s for a message, clicks the button, then waits up to 5 s for the dialog
		// to close; the message is returned even if the dialog is still showing.
		JDialog d = showing(JDialog.class);
		assertNotNull("a message is shown", d);
		JOptionPane op = find(d, JOptionPane.class, null);
		click(find(op, AbstractButton.class, button));
		for (int i = 0; i < 50 && d.isShowing(); i++)
			Thread.sleep(100);
		return String.valueOf(op.getMessage());
	}

	/** Presses New, types the name into the curve dialog and presses OK; returns the dialog. */
	static ToneEditDlg newCurve(final String name) throws Exception {
		click(find(pane, AbstractButton.class, "New"));
		final ToneEditDlg dlg = showing(ToneEditDlg.class);
		assertNotNull(dlg);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The FilterField is the curve's name field.
				find(dlg, FilterField.class, null).setText(name);
			}
		});
		// The dialog is returned without waiting for it, so callers either wait for it to close or
		// answer the message it raises.
		click(find(dlg.getContentPane(), AbstractButton.class, "OK"));
		return dlg;
	}

	static void cancel(ToneEditDlg dlg) throws Exception {
		click(find(dlg.getContentPane(), AbstractButton.class, "Cancel"));
		// Waits up to 5 s for the dialog to close after Cancel.
		for (int i = 0; i < 50 && dlg.isShowing(); i++)
			Thread.sleep(100);
	}

	static List<String> listed() throws Exception {
		final List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The pane's first table; column 0 holds each curve's name.
				JTable t = find(pane, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					names.add(String.valueOf(t.getValueAt(r, 0)));
			}
		});
		return names;
	}

	static List<String> onServer() {
		List<String> names = new ArrayList<String>();
		// Only PROOF_TONE_CMYK curves, the same type the pane shows first.
		for (FileInfo f : ProofCurveDataManager.getProofCurveFileList(CurveType.PROOF_TONE_CMYK))
			names.add(f.getFileName());
		return names;
	}

	/** The seed's proof curve is listed under the CMYK tone curves the pane shows first, with the curve its editor opens on. */
	@Test
	public void theSeededCurveIsListed() throws Exception {
		// Polls because the pane may fill its table after it is shown.
		for (int i = 0; i < 50 && !listed().contains("Proof linear"); i++)
			Thread.sleep(100);
		assertTrue(listed().contains("Proof linear"));
		// Besides being listed, the stored curve must have a CMYK sampling.
		assertNotNull(ProofCurveDataManager.getProofToneCurve("Proof linear", CurveType.PROOF_TONE_CMYK).getSampling("CMYK"));
	}

	@Test
	public void newCurveIsSavedListedThenDeleted() throws Exception {
		final String name = "RE_proof_" + System.currentTimeMillis();
		ToneEditDlg dlg = newCurve(name);
		// The dialog closes once OK is accepted, and the new row appears some time later, hence
		// two separate waits.
		for (int i = 0; i < 50 && dlg.isShowing(); i++)
			Thread.sleep(100);
		for (int i = 0; i < 50 && !listed().contains(name); i++)
			Thread.sleep(100);
		assertTrue(listed().contains(name));
		assertTrue(onServer().contains(name));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = find(pane, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					if (name.equals(String.valueOf(t.getValueAt(r, 0))))
						t.setRowSelectionInterval(r, r);
			}
		});
		click(find(pane, AbstractButton.class, "Delete"));
		// The delete question must carry this text and is answered Yes.
		assertEquals("Are you sure you want to delete the selected file?", answer("Yes"));
		for (int i = 0; i < 50 && listed().contains(name); i++)
			Thread.sleep(100);
		assertFalse(listed().contains(name));
		assertFalse(onServer().contains(name));
	}

	@Test
	public void emptyOrDuplicateNameIsRefused() throws Exception {
		final String name = "RE_dup_" + System.currentTimeMillis();
		// Creates the name that the duplicate check below must meet, waiting until it is listed.
		newCurve(name);
		for (int i = 0; i < 50 && !listed().contains(name); i++)
			Thread.sleep(100);
		assertTrue(onServer().contains(name));

		ToneEditDlg dlg;

		// Two spaces count as an invalid name, so the check trims before testing.
		dlg = newCurve("  ");
		assertEquals("Invalid name!", answer("OK"));
		assertTrue(dlg.isShowing());
		cancel(dlg);

		dlg = newCurve(name);
		assertEquals("Duplicate name exists, please input another name", answer("OK"));
		assertTrue(dlg.isShowing());
		cancel(dlg);
		// Cleanup goes straight to the server and is reached only if every assert above passed.
		ProofCurveDataManager.removeProofCurve(name, CurveType.PROOF_TONE_CMYK);
	}

	/**
	 * Same selection the delete test does inline; setRowSelectionInterval replaces the selection,
	 * so with duplicate names the last matching row stays selected.
	 */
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
	public void editedCurveKeepsTheSameCurveForAllSeparations() throws Exception {
		final String name = "E4_edit_" + System.currentTimeMillis();
		ToneEditDlg dlg = newCurve(name);
		for (int i = 0; i < 50 && !listed().contains(name); i++)
			Thread.sleep(100);
		// A freshly made curve does not have the same values for every separation, so the later
		// assert shows a real change.
		assertFalse(ProofCurveDataManager.getProofToneCurve(name, CurveType.PROOF_TONE_CMYK).isSameValue());

		select(name);
		click(find(pane, AbstractButton.class, "Edit"));
		// showing already waits up to 10 s itself; this outer loop repeats only when that returns
		// null.
		for (int i = 0; i < 100 && (dlg = showing(ToneEditDlg.class)) == null; i++)
			Thread.sleep(100);
		assertNotNull(dlg);
		final ToneEditDlg edit = dlg;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// isSameColorBox is reached as a field, not found in the component tree, and
				// clicked on the event thread.
				edit.isSameColorBox.doClick();
			}
		});
		click(find(edit.getContentPane(), AbstractButton.class, "OK"));
		// the pane saves once the dialog has closed
		for (int i = 0; i < 50 && !ProofCurveDataManager.getProofToneCurve(name, CurveType.PROOF_TONE_CMYK).isSameValue(); i++)
			Thread.sleep(100);
		assertTrue(ProofCurveDataManager.getProofToneCurve(name, CurveType.PROOF_TONE_CMYK).isSameValue());
		ProofCurveDataManager.removeProofCurve(name, CurveType.PROOF_TONE_CMYK);
	}

	/** New: 88 typed at the 90 % point of the curve is kept in the saved curve. */
	@Test
	public void newCurveKeepsATypedPoint() throws Exception {
		final String name = "E4_point_" + System.currentTimeMillis();
		click(find(pane, AbstractButton.class, "New"));
		final ToneEditDlg dlg = showing(ToneEditDlg.class);
		// Types 88 into sample 25, which is the 90 % point per the method comment, before the name
		// is set.
		CurveToolsTest.typePoint(dlg, 25, "88");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				find(dlg, FilterField.class, null).setText(name);
			}
		});
		click(find(dlg.getContentPane(), AbstractButton.class, "OK"));
		for (int i = 0; i < 50 && !listed().contains(name); i++)
			Thread.sleep(100);
		ToneSamplingValue36 cmyk = ProofCurveDataManager.getProofToneCurve(name, CurveType.PROOF_TONE_CMYK).getSampling("CMYK");
		// The sampled value at index 25 must be within 0.1 of 88, while the control-point string
		// below stores it as 87.92 at input 90, between the fixed ends 0,0.0 and 100,100.0.
		assertEquals(88f, cmyk.getSamplingData()[25], 0.1f);
		assertEquals("0,0.0 90,87.92 100,100.0", cmyk.getUICtrlPoints());
		ProofCurveDataManager.removeProofCurve(name, CurveType.PROOF_TONE_CMYK);
	}
}
