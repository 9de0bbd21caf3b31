/*
 * Opens the ganging frame once for the whole class through Composer.startGanging for a ganging
 * node of job 1001, then drives it against the server at localhost. The tests cover the part list,
 * dropping a part on a new surface, the surface and template editor dialogs, saving and reloading
 * surfaces, auto-ganging and submitting. All tests share the static frame and the server, so
 * surfaces and templates opened by one test stay open for the next, and names that must be unique
 * are built from the clock. Dialogs are opened with invokeLater and found by polling from the test
 * thread. Private widgets are reached by reflection on their field names.
 */
package com.galvovex.ganging.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.composer.Composer;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.ganging.actions.file.SaveWorkingSpaceAction;
import com.galvovex.ganging.actions.file.SubmitSurfaceAction;
import com.galvovex.ganging.actions.resource.CreateSurfaceAction;
import com.galvovex.ganging.editor.DefaultSetting;
import com.galvovex.ganging.editor.auto.AutoGanging;
import com.galvovex.ganging.editor.auto.AutoGangingParams;
import com.galvovex.ganging.manager.AbstractTemplateEditorDialog;
import com.galvovex.ganging.manager.StockParamPane;
import com.galvovex.ganging.manager.surface.SurfaceEditorDialog;
import com.galvovex.ganging.manager.template.TemplateParamPane;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;
import com.galvovex.ganging.node.ui.actions.CreateTemplateAction;
import com.galvovex.ganging.editor.dnd.JobResourceTransferable;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.view.JobResourceList;
import com.galvovex.ganging.view.SurfaceListPane;
import com.galvovex.ganging.common.GangingListModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The ganging frame as a ganging node (type 401) of job 1001 opens it, behind the Ganging licence check. */
public class GangingFrameTest {

	/**
	 * Shared by every test; set once in openFromTheGangingNode.
	 */
	private static GangingFrame frame;

	@BeforeClass
	public static void openFromTheGangingNode() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
		// The processor object that startGanging receives with the node: ID 2013, type 401.
		JTPObject processor = new JTPObject();
		processor.setId(2013);
		processor.setType(401);
		processor.setName("Ganging");
		frame = (GangingFrame) Composer.startGanging(1001, new JtpNode(5, 5, processor));
		// Waits up to 10 s for the frame to show without failing;
		// opensWithTheNodesPartsFromTheServer asserts it.
		for (int i = 0; i < 100 && !frame.isShowing(); i++)
			Thread.sleep(100);
	}

	/**
	 * First showing JobResourceList, searched depth-first; lists that are not showing are skipped.
	 */
	static JobResourceList partList(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JobResourceList && k.isShowing())
				return (JobResourceList) k;
			if (k instanceof Container) {
				JobResourceList l = partList((Container) k);
				if (l != null)
					return l;
			}
		}
		return null;
	}

	/**
	 * Runs the task on the event thread and waits; an exception it throws reaches the caller
	 * wrapped by invokeAndWait.
	 */
	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** A new surface opened in the frame, with the pointer over the middle of its sheet. */
	static WorkSpacePane newSurface() throws Exception {
		// Unlike the calls with true below, this one runs through invokeAndWait and the new
		// workspace is read as soon as it returns.
		onEdt(new Runnable() {
			public void run() {
				CreateSurfaceAction.createSurface(frame, frame, false);
			}
		});
		WorkSpacePane workspace = frame.getActiveWorkspace();
		assertNotNull(workspace);
		// Gives the workspace time to be laid out and on screen, since getLocationOnScreen throws
		// for a component that is not showing.
		Thread.sleep(300);
		Point p = workspace.getLocationOnScreen();
		// Moves the real pointer to the centre of the workspace; Robot needs a display.
		new Robot().mouseMove(p.x + workspace.getWidth() / 2, p.y + workspace.getHeight() / 2);
		Thread.sleep(200);
		return workspace;
	}

	static List<JobResource> parts() {
		// Parts as the frame's job resource service lists them.
		return frame.getServiceFactory().getJobResourceService().findAll();
	}

	@Test
	public void opensWithTheNodesPartsFromTheServer() throws Exception {
		assertTrue(frame.isShowing());
		List<JobResource> parts = parts();
		assertTrue(parts.size() > 0);
		assertTrue(parts.get(0).getName().startsWith("brochure_norm.pdf"));
		JobResourceList list = null;
		// Polls up to 5 s until a showing part list exists and holds items; it must then list as
		// many parts as the service.
		for (int i = 0; i < 50 && (list == null || list.getModel().getSize() == 0); i++) {
			Thread.sleep(100);
			list = partList(frame);
		}
		assertNotNull(list);
		assertEquals(parts.size(), list.getModel().getSize());
	}

	@Test
	public void partDroppedOnASurfaceBecomesAPageOnItsSheet() throws Exception {
		final WorkSpacePane workspace = newSurface();
		final JobResource part = parts().get(0);
		final boolean[] done = new boolean[1];
		onEdt(new Runnable() {
			public void run() {
				// Calls the transfer handler with a transferable instead of a real drag; the
				// result tells whether the drop was accepted.
				done[0] = workspace.getTransferHandler().importData(workspace, new JobResourceTransferable(new JobResource[] { part }));
			}
		});
		assertTrue(done[0]);
		Page page = pageOf(workspace.getSheet().getPaper());
		assertNotNull(page);
		assertTrue(page.getPageContent().getPageSource().getName().startsWith("brochure_norm"));
	}

	@Test
	public void surfaceAndSheetSettingsOfANewSurfaceAreKept() throws Exception {
		final String name = "RG Settings " + System.currentTimeMillis();
		// Queued with invokeLater so the test thread stays free to find and fill in the dialog
		// this opens.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CreateSurfaceAction.createSurface(frame, frame, true);
			}
		});
		final SurfaceEditorDialog dialog = showing(SurfaceEditorDialog.class);
		assertNotNull(dialog);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					((JTextField) field(dialog, AbstractTemplateEditorDialog.class, "nameTextField")).setText(name);
					TemplateParamPane params = (TemplateParamPane) field(dialog, AbstractTemplateEditorDialog.class, "templateParamPane");
					Object stockPane = field(params, TemplateParamPane.class, "stockPane");
					UnitValueField width = (UnitValueField) field(stockPane, StockParamPane.class, "widthField");
					// 1000 mm is set and postActionEvent notifies the field's action listeners so
					// the value takes effect before OK.
					width.setValue(new UnitValue(1000, UnitEnum.MM));
					width.postActionEvent();
					((JTextField) field(params, TemplateParamPane.class, "nameTextField")).setText("RG Sheet");
					((JButton) field(dialog, AbstractTemplateEditorDialog.class, "okButton")).doClick();
				} catch (Exception e) {
					// A Runnable cannot throw checked exceptions, so reflection failures are
					// rethrown unchecked.
					throw new RuntimeException(e);
				}
			}
		});
		// Waits up to 5 s for the dialog to close after OK.
		for (int i = 0; i < 50 && dialog.isShowing(); i++)
			Thread.sleep(100);
		Surface surface = null;
		// Waits up to 5 s until the active sheet's surface carries the new name.
		for (int i = 0; i < 50 && (surface == null || !name.equals(surface.getName())); i++) {
			Thread.sleep(100);
			surface = frame.getWorkspaceContent().getActiveWorkingSheet().getSurface();
		}
		assertEquals(name, surface.getName());
		Surface again = saved(name);
		assertNotNull(again);
		assertEquals("RG Sheet", again.getTemplate().getSignature().getSheet(0).getName());
		// The stock width is compared in points, converted from 1000 mm, within 0.01.
		assertEquals(new UnitValue(1000, UnitEnum.MM).toPtValue(), again.getTemplate().getSignature().getSheet(0).getPaper().getStock().getWidth(), 0.01);
	}

	@Test
	public void savedLayoutComesBackWhenReopened() throws Exception {
		final WorkSpacePane workspace = newSurface();
		final JobResource part = parts().get(0);
		// The name of the surface that newSurface created, used to reload it after the save.
		final String name = frame.getWorkspaceContent().getActiveWorkingSheet().getSurface().getName();
		onEdt(new Runnable() {
			public void run() {
				workspace.getTransferHandler().importData(workspace, new JobResourceTransferable(new JobResource[] { part }));
				// The save action works on the frame given as its context; the event's source is
				// the workspace.
				SaveWorkingSpaceAction save = new SaveWorkingSpaceAction();
				save.setGangingContext(frame);
				save.actionPerformed(new ActionEvent(workspace, 0, ""));
			}
		});
		// saved: closing it asks nothing (WorkingSpaceCloseConfirm asks only for a dirty model)
		assertTrue(!frame.getWorkspaceContent().getActiveWorkingSheet().getModel().isDirty());
		// The placed page's offsets are compared with the reloaded surface's within 0.01.
		Page placed = pageOf(workspace.getSheet().getPaper());
		Surface again = saved(name);
		assertNotNull(again);
		Page page = pageOf(again.getTemplate().getSignature().getSheet(0).getPaper());
		assertNotNull(page);
		assertEquals(placed.getXOffset(), page.getXOffset(), 0.01);
		assertEquals(placed.getYOffset(), page.getYOffset(), 0.01);
		assertTrue(page.getPageContent().getPageSource().getName().startsWith("brochure_norm"));
	}

	@Test
	public void aMovedPageSavedIsWhereTheListReopensIt() throws Exception {
		final WorkSpacePane workspace = newSurface();
		final JobResource part = parts().get(0);
		final SurfaceListPane[] list = new SurfaceListPane[1];
		onEdt(new Runnable() {
			public void run() {
				// The list pane is created before both saves, and its private model is read after
				// them.
				list[0] = new SurfaceListPane(frame);
				workspace.getTransferHandler().importData(workspace, new JobResourceTransferable(new JobResource[] { part }));
				SaveWorkingSpaceAction save = new SaveWorkingSpaceAction();
				save.setGangingContext(frame);
				save.actionPerformed(new ActionEvent(workspace, 0, ""));
				Page page = pageOf(workspace.getSheet().getPaper());
				// Moves the page 5 mm down, converted to points, then saves again.
				page.setYOffset(page.getYOffset() + new UnitValue(5, UnitEnum.MM).toPtValue());
				save.actionPerformed(new ActionEvent(workspace, 0, ""));
			}
		});
		Surface working = frame.getWorkspaceContent().getActiveWorkingSheet().getSurface();
		GangingListModel<Surface> model = (GangingListModel<Surface>) field(list[0], SurfaceListPane.class, "model");
		// indexOf finds the working surface in the list's model, and its page must sit at the
		// moved offset.
		Surface listed = model.get(model.indexOf(working));
		assertEquals(pageOf(workspace.getSheet().getPaper()).getYOffset(), pageOf(listed.getTemplate().getSignature().getSheet(0).getPaper()).getYOffset(), 0.01);
	}

	@Test
	public void anEmptySurfaceNameIsRefusedWithItsMessage() throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CreateSurfaceAction.createSurface(frame, frame, true);
			}
		});
		final SurfaceEditorDialog dialog = showing(SurfaceEditorDialog.class);
		assertNotNull(dialog);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					((JTextField) field(dialog, AbstractTemplateEditorDialog.class, "nameTextField")).setText(" ");
					((JButton) field(dialog, AbstractTemplateEditorDialog.class, "okButton")).doClick();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		JDialog message = null;
		// Polls up to 5 s; any other showing JDialog is taken as the message, the last match of a
		// pass winning.
		for (int i = 0; i < 50 && message == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && w != dialog)
					message = (JDialog) w;
		}
		assertNotNull(message);
		JOptionPane pane = optionPane(message);
		// Pins the text of the resource string before checking that the pane shows it.
		assertEquals("The name cannot be empty.", R.GANGING_NAME_EMPTYALERT);
		assertEquals(R.GANGING_NAME_EMPTYALERT, pane.getMessage());
		message.dispose();
		// After the message closes, the editor must still be showing and must not report OK as
		// pressed.
		for (int i = 0; i < 20 && !dialog.isShowing(); i++)
			Thread.sleep(100);
		assertTrue(dialog.isShowing());
		assertTrue(!dialog.isOkPressed());
		onEdt(new Runnable() {
			public void run() {
				// Closed on the event thread so later tests do not find this editor showing.
				dialog.dispose();
			}
		});
	}

	@Test
	public void autoGangingPacksPartsSideBySideInsideThePaper() throws Exception {
		WorkSpacePane workspace = newSurface();
		JobResource part = parts().get(0);
		Paper paper = workspace.getSheet().getPaper();
		// Two pages from the same part, the pair that auto-ganging packs below.
		List<Page> pages = new DefaultSetting(frame.getServiceFactory(), workspace.getEditorSetting()).createGangingPages(Side.FRONT, part, part);
		assertTrue(AutoGanging.ganging(paper, Side.FRONT, pages, new AutoGangingParams(new Gap(), new float[] { 0, 0, 0, 0 }, false, Rotation.R0, false)));
		List<Rectangle2D> boxes = new ArrayList<Rectangle2D>();
		for (Page page : pages) {
			Rectangle2D box = new Rectangle2D.Float(page.getXOffset(), page.getYOffset(), page.getLocalWidth(), page.getLocalHeight());
			// Each page box lies inside the paper, with 0.01 of tolerance on every edge.
			assertTrue(box.getMinX() >= -0.01 && box.getMinY() >= -0.01);
			assertTrue(box.getMaxX() <= paper.getLocalWidth() + 0.01 && box.getMaxY() <= paper.getLocalHeight() + 0.01);
			boxes.add(box);
		}
		// The second page starts at or right of the first one's right edge, and both share the
		// same top.
		assertTrue(boxes.get(1).getMinX() >= boxes.get(0).getMaxX() - 0.01);
		assertEquals(boxes.get(0).getMinY(), boxes.get(1).getMinY(), 0.01);
	}

	@Test
	public void aNewTemplateOpensBesideATemplateAlreadyOpen() throws Exception {
		// A default paper template with a new element ID is opened first so the new one has an
		// open template beside it.
		final Template open = TemplateParamPane.createDefaultPaperTemplate(frame.getServiceFactory());
		open.setName("A4 Open");
		open.setElementID(UUID.randomUUID());
		onEdt(new Runnable() {
			public void run() {
				frame.getWorkspaceContent().open(open);
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CreateTemplateAction.createTemplate(frame, frame, null, true);
			}
		});
		// Waits for the template editor that createTemplate opens.
		final AbstractTemplateEditorDialog dialog = showing(AbstractTemplateEditorDialog.class);
		assertNotNull(dialog);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					((JTextField) field(dialog, AbstractTemplateEditorDialog.class, "nameTextField")).setText("A4 New");
					((JButton) field(dialog, AbstractTemplateEditorDialog.class, "okButton")).doClick();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		WorkingSignature active = null;
		// Waits up to 5 s for the new template to become the active sheet; the old one must still
		// be in the template list.
		for (int i = 0; i < 50 && (active == null || !"A4 New".equals(active.getTemplate().getName())); i++) {
			Thread.sleep(100);
			active = frame.getWorkspaceContent().getActiveWorkingSheet();
		}
		assertEquals("A4 New", active.getTemplate().getName());
		List<String> names = new ArrayList<String>();
		for (Template t : frame.getWorkspaceContent().getTemplateList())
			names.add(t.getName());
		assertTrue(names.toString(), names.contains("A4 Open"));
	}

	@Test
	public void submittedSurfaceIsReportedAsSubmitted() throws Exception {
		newSurface();
		Surface surface = frame.getWorkspaceContent().getActiveWorkingSheet().getSurface();
		List<SurfaceSubmitItem> items = SubmitSurfaceAction.getSurfaceSubmitItem(surface);
		// The submit runs on its own thread and ends with a result message.
		frame.getServiceFactory().getSurfaceService().submitSurface(frame, 72, items.toArray(new SurfaceSubmitItem[0]));
		String report = null; // the result message, shown when the submit thread ends
		// The sleep sits in the update clause, so the first pass runs at once; up to 100 passes
		// look for a message dialog whose text area starts with the completion text.
		for (int i = 0; i < 100 && report == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && optionPane((JDialog) w) != null)
					for (JTextArea t : GangingFrameTest.<JTextArea>all((JDialog) w, JTextArea.class))
						if (t.getText().startsWith(R.GANGING_COMPLETESUBMIT)) {
							report = t.getText();
							w.dispose();
						}
		assertNotNull(report);
		// The report must name success and must not name failure.
		assertTrue(report, report.contains(R.GANGING_SUCCESSSUBMIT) && !report.contains(R.GANGING_FAILSUBMIT));
	}

	/**
	 * Every match depth-first, including matches nested inside a matching container.
	 */
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				out.add(type.cast(k));
			if (k instanceof Container)
				out.addAll(all((Container) k, type));
		}
		return out;
	}

	/**
	 * Reads the field declared on the given class, not on the object's runtime class, so a private
	 * field of a superclass is reached by naming that class; a wrong name throws
	 * NoSuchFieldException.
	 */
	static Object field(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Polls up to 100 times at 100 ms for the first showing window of the type, and returns null
	 * after about 10 s.
	 */
	static <T extends Window> T showing(Class<T> type) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * First Page among the paper's children, or null.
	 */
	static Page pageOf(Paper paper) {
		for (Object e : paper.getChildrenList())
			if (e instanceof Page)
				return (Page) e;
		return null;
	}

	/**
	 * Reloads the service before looking the surface up by name; the tests expect a non-null
	 * result.
	 */
	static Surface saved(String name) {
		SurfaceService service = frame.getServiceFactory().getSurfaceService();
		service.refresh();
		service.findAll();
		return service.findByName(name);
	}

	/**
	 * First JOptionPane found depth-first; the search of the subtree that holds it runs again to
	 * return it.
	 */
	static JOptionPane optionPane(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JOptionPane)
				return (JOptionPane) k;
			if (k instanceof Container && optionPane((Container) k) != null)
				return optionPane((Container) k);
		}
		return null;
	}
}
