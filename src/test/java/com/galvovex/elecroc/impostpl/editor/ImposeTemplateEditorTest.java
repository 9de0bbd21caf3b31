/*
 * Drives the imposition template editor end to end. Class setup installs the look and feel, fills
 * SystemParam and builds one ServiceFactory that every helper uses. workspaceOf builds a workspace
 * over a default paper template without showing it, and addPages lays a 2 x 2 page impose into it
 * as one undoable step. nodeOf names the template file a save or load goes to, and editor finds
 * the window the template manager opens. The tests check that layouts, moves, page numbers, smart
 * marks and renames survive a save and reopen, and that the undo manager reverses them. After each
 * test every frame is disposed, so the next editor search sees only its own window.
 */
package com.galvovex.elecroc.impostpl.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.composer.GangingFactory;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.actions.CenterSheetElementOnPlateAction;
import com.galvovex.elecroc.impostpl.editor.actions.MoveSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.RedoAction;
import com.galvovex.elecroc.impostpl.editor.actions.UndoAction;
import com.galvovex.elecroc.impostpl.editor.ui.MoveSheetElementDialog;
import com.galvovex.elecroc.impostpl.editor.ui.properties.ElementNameEditor;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateInfo;
import com.galvovex.ganging.actions.file.SaveWorkingSpaceAction;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeAlignMode;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeCreationParams;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.node.SmartMarkRootNode;
import com.galvovex.ganging.service.SmartMarkService;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPLManagePane;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.manager.sm.SmartMarkUtil;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.manager.template.TemplateParamPane;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The imposition template editor as the template manager opens it, saving to the server stand-in. */
public class ImposeTemplateEditorTest {

	/**
	 * Set once in login and read by each helper and test; nothing replaces it between tests.
	 */
	private static ServiceFactory serviceFactory;

	@BeforeClass
	public static void login() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
		// The factory is keyed on the current job id read back from SystemParam, so it must come
		// after initLocalSystemParam and the user setters.
		serviceFactory = GangingFactory.getInstance().getServiceFactory(new JtpNodeInfo(param.getCurrentJobID(), 69, false));
	}

	@After
	public void closeFrames() throws Exception {
		// Disposal runs on the event thread, and invokeAndWait holds the next test until it is
		// done; otherwise editor could pick up a frame left over from an earlier test.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Frame f : Frame.getFrames())
					f.dispose();
			}
		});
	}

	/** The editor's work space on the front of the template's first sheet, as its actions see it. */
	static WorkspaceContext workspaceOf(Template template) {
		// The model reads its settings from the user's root preferences node, the same node
		// addPages takes the impose marks from.
		DefaultGangingModel model = new DefaultGangingModel(template, serviceFactory.getPreferencesService().userRootNode());
		// The workspace shows the front side of sheet 0, which is the sheet every test inspects.
		final WorkSpacePane workspace = new WorkSpacePane(model, new Surface(template.getSignature().getSheet(0), Side.FRONT));
		// Only getActiveWorkspace returns anything; listener registrations are dropped, so an
		// action driven through this context gets no mouse or key input.
		return new WorkspaceContext() {
			public WorkSpacePane getActiveWorkspace() { return workspace; }
			public void addMouseInputListener(MouseInputListener l) { }
			public void removeMouseInputListener(MouseInputListener l) { }
			public void addKeyInputListener(KeyListener l) { }
			public void removeKeyInputListener(KeyListener l) { }
			public void addStateChangeListener(com.galvovex.elecroc.impostpl.editor.event.StateChangeListener l) { }
			public void removeStateChangeListener(com.galvovex.elecroc.impostpl.editor.event.StateChangeListener l) { }
		};
	}

	/** Lays a 2 x 2 page impose with its marks on the paper, as the editor's new page layout does. */
	static Impose addPages(WorkSpacePane workspace) {
		Paper paper = workspace.getSheet().getPaper();
		ImposeCreationParams params = new ImposeCreationParams(2, 2, ImposeAlignMode.UPWARD, 100, 150,
				3, 3, 3, 3, 0, 0, 0, 0, LockState.NOT_LOCKED, new Part("RD_Part", "RD_Part", true));
		// The impose is anchored at whatever reference point the workspace's PAGECONTENT_ORIGIN
		// setting holds.
		Impose impose = new Impose(params, (ReferencePoint) workspace.getEditorSetting().get(EditorSetting.PAGECONTENT_ORIGIN));
		// The marks are attached as children before the impose reaches the paper, so they fall
		// inside the same undoable step.
		impose.addChildSheetElements(new MarkParams(serviceFactory.getPreferencesService().userRootNode(), false).createImposeMarks(impose));
		// A STRUCTURE snapshot of the paper and the selection is taken before the add, and
		// finishUndoableOperation records it as "New layout". One undo of that step takes the
		// impose off the paper again, which centerTheLayoutThenUndoAndRedo relies on.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, paper, workspace.getSelectionModel());
		paper.addChildSheetElement(impose);
		workspace.getSelectionModel().setSelectedElements(impose);
		workspace.getUndoManager().finishUndoableOperation("New layout");
		return impose;
	}

	static TemplateFileNode nodeOf(String name) {
		TemplateService service = serviceFactory.getTemplateService();
		// A new node is built on each call from the file system and template services, so saving
		// and reopening match up only through the name.
		return new TemplateFileNode(new TemplateRootNode(serviceFactory.getFileSystemService(), service), name);
	}

	@Test
	public void createLayOutSaveAndReopenFromTheManager() throws Exception {
		Template template = TemplateParamPane.createDefaultPaperTemplate(serviceFactory);
		template.setName("RD_Created");
		Impose impose = addPages(workspaceOf(template).getActiveWorkspace());
		// The template is saved straight from the model, without opening the editor.
		assertTrue(TemplateSaveHelper.saveTemplateToNodeFile(template, nodeOf("RD_Created"), serviceFactory));

		TemplateService service = serviceFactory.getTemplateService();
		// Refreshing before the lookup makes the service list the file that was just saved.
		service.refresh();
		TemplateFileNode node = nodeOf("RD_Created");
		Template reopened = service.getTemplate(node);
		assertNotNull(reopened);
		assertEquals("RD_Created", reopened.getName());
		// addPages appended the impose last, so after the reload it is the paper's last child.
		Impose again = (Impose) reopened.getSignature().getSheet(0).getPaper().getChildrenList().getLast();
		assertEquals(impose.getElementID(), again.getElementID());
		// A 2 x 2 layout gives 2 * 2 = 4 pages whichever way the rows and columns are stored.
		assertEquals(4, again.getRowCount() * again.getColumnCount());

		// Opens the reloaded template the way the template manager's edit does; editor then waits
		// for its window.
		new ImposeTPLManagePane().editTemplate(service.getTemplateInfo(node, reopened));
		GangingFrame frame = editor();
		assertEquals("RD_Created", frame.getCurrentWorkingSignature().getTemplate().getName());
		// The editor's workspace must show the same impose, matched by element id.
		assertEquals(again.getElementID(), frame.getActiveWorkspace().getSheet().getPaper().getChildrenList().getLast().getElementID());
	}

	/** The editor as the template manager opens it, once it shows a workspace. */
	static GangingFrame editor() throws Exception {
		// the manager opens the template on the event thread
		SwingUtilities.invokeAndWait(new Runnable() {
			// An empty task: invokeAndWait returns only after every event queued before it has
			// run, including the manager's open.
			public void run() { }
		});
		GangingFrame frame = null;
		// Polls every 100 ms, at most 100 times (about 10 s), until a showing GangingFrame has an
		// active workspace. If several are showing, the last one in Frame.getFrames wins.
		for (int i = 0; i < 100 && (frame == null || frame.getActiveWorkspace() == null); i++) {
			Thread.sleep(100);
			for (Frame f : Frame.getFrames())
				if (f instanceof GangingFrame && f.isShowing())
					frame = (GangingFrame) f;
		}
		// Fails when no showing GangingFrame turned up within the polling time.
		assertNotNull(frame);
		return frame;
	}

	/** A saved template with a 2 x 2 page layout, as the template manager's list holds it. */
	static TemplateInfo savedWithPages(String name) {
		Template template = TemplateParamPane.createDefaultPaperTemplate(serviceFactory);
		template.setName(name);
		addPages(workspaceOf(template).getActiveWorkspace());
		assertTrue(TemplateSaveHelper.saveTemplateToNodeFile(template, nodeOf(name), serviceFactory));
		// The TemplateInfo is built from the name's node and the in-memory template, as an entry
		// in the manager's list.
		return serviceFactory.getTemplateService().getTemplateInfo(nodeOf(name), template);
	}

	/**
	 * Runs the editor's save action on the event thread, with the frame as its context and the
	 * active workspace as the event source; the call returns once the action has finished.
	 */
	static void save(final GangingFrame frame) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SaveWorkingSpaceAction save = new SaveWorkingSpaceAction();
				save.setGangingContext(frame);
				save.actionPerformed(new ActionEvent(frame.getActiveWorkspace(), 0, ""));
			}
		});
	}

	/**
	 * Relies on the impose being the paper's last child, as addPages leaves it; any other last
	 * child makes the cast fail.
	 */
	static Impose imposeOf(Sheet sheet) {
		return (Impose) sheet.getPaper().getChildrenList().getLast();
	}

	@Test
	public void aMoveSavedInTheEditorIsWhatTheManagersEditOpensNext() throws Exception {
		TemplateInfo info = savedWithPages("RD_Moved");
		new ImposeTPLManagePane().editTemplate(info);
		final GangingFrame frame = editor();
		// The new offset is 5 mm higher, converted to points: 5 mm is about 14.17 pt.
		final float y = imposeOf(frame.getActiveWorkspace().getSheet()).getYOffset() + new UnitValue(5, UnitEnum.MM).toPtValue();
		// Set directly on the model rather than through an action, so only the save below carries
		// it to the file.
		imposeOf(frame.getActiveWorkspace().getSheet()).setYOffset(y);
		save(frame);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Closing the template on the event thread means the next edit must rebuild the
				// workspace, so the offset it shows comes from what was saved.
				frame.getWorkspaceContent().close(frame.getCurrentWorkingSignature().getTemplate());
			}
		});
		new ImposeTPLManagePane().editTemplate(info);
		// The reopened offset must match within 0.01 pt.
		assertEquals(y, imposeOf(editor().getActiveWorkspace().getSheet()).getYOffset(), 0.01);
	}

	@Test
	public void pagesClickedToSetTheirNumbersAreNumberedInTheSavedTemplate() throws Exception {
		new ImposeTPLManagePane().editTemplate(savedWithPages("RD_Numbered"));
		final GangingFrame frame = editor();
		final WorkSpacePane workspace = frame.getActiveWorkspace();
		final Impose impose = imposeOf(workspace.getSheet());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// The frame's private setPageNumberAction is read by reflection and fired as
					// the toolbar would, so the mouse releases below number the pages they hit.
					java.lang.reflect.Field action = GangingFrame.class.getDeclaredField("setPageNumberAction");
					action.setAccessible(true);
					((Action) action.get(frame)).actionPerformed(new ActionEvent(workspace, 0, ""));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// Clicks page (0,0) first and then page (0,1); the order is what the assertions
				// check.
				for (int column = 0; column < 2; column++) {
					// The centre of the page's front selection bounds is in template coordinates,
					// and revertTransformPoint turns it into the workspace's pixel position.
					Rectangle2D box = impose.getPage(0, column).getElementView(Side.FRONT).getSelectionBounds();
					Point p = workspace.revertTransformPoint(new Point2D.Double(box.getCenterX(), box.getCenterY()));
					// Only a button 1 MOUSE_RELEASED with a click count of one is sent; no press
					// or drag comes first.
					workspace.dispatchEvent(new MouseEvent(workspace, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
		save(frame);
		// Refreshed so the lookup reads the file the save just wrote, not the open editor's model.
		serviceFactory.getTemplateService().refresh();
		Impose saved = imposeOf(serviceFactory.getTemplateService().getTemplate(nodeOf("RD_Numbered")).getSignature().getSheet(0));
		int first = saved.getPage(0, 0).getFrontPageContent().getPageNo();
		assertTrue(first > 0);
		// The second clicked page must get a higher number, for example 1 and then 2.
		assertTrue(saved.getPage(0, 1).getFrontPageContent().getPageNo() > first);
	}

	@Test
	public void centerTheLayoutThenUndoAndRedo() throws Exception {
		Template template = TemplateParamPane.createDefaultPaperTemplate(serviceFactory);
		WorkspaceContext context = workspaceOf(template);
		WorkSpacePane workspace = context.getActiveWorkspace();
		Impose impose = addPages(workspace);
		// These offsets are set outside the undo manager, so they are the state the centring step
		// snapshots.
		impose.setXOffset(5);
		impose.setYOffset(7);
		CenterSheetElementOnPlateAction center = new CenterSheetElementOnPlateAction(true, true);
		center.setWorkspaceContext(context);
		center.actionPerformed(new ActionEvent(workspace, 0, ""));
		Paper paper = workspace.getSheet().getPaper();
		float cx = impose.getXOffset(), cy = impose.getYOffset();
		// Only x is checked against the formula: the centred offset is (paper width - impose
		// width) / 2, so a 600 pt paper and a 400 pt impose give 100.
		assertEquals((paper.getLocalWidth() - impose.getLocalWidth()) / 2, cx, 0.01);

		UndoAction undo = new UndoAction();
		undo.setWorkspaceContext(context);
		// Undo brings back 5 and 7, which shows the centring was recorded as one step with a
		// snapshot taken before it moved.
		undo.actionPerformed(new ActionEvent(workspace, 0, ""));
		assertEquals(5, impose.getXOffset(), 0.01);
		assertEquals(7, impose.getYOffset(), 0.01);
		RedoAction redo = new RedoAction();
		redo.setWorkspaceContext(context);
		// Redo must land on exactly the centred values read earlier.
		redo.actionPerformed(new ActionEvent(workspace, 0, ""));
		assertEquals(cx, impose.getXOffset(), 0.01);
		assertEquals(cy, impose.getYOffset(), 0.01);

		// The first undo reverts the centring again. The second undoes the "New layout" step from
		// addPages, so the impose is no longer a child of the paper and indexOfChildren gives -1.
		undo.actionPerformed(new ActionEvent(workspace, 0, ""));
		undo.actionPerformed(new ActionEvent(workspace, 0, ""));
		assertEquals(-1, paper.indexOfChildren(impose));
	}

	@Test
	public void smartMarksAddedToTheSheetAreSavedAndUndone() throws Exception {
		Template template = TemplateParamPane.createDefaultPaperTemplate(serviceFactory);
		template.setName("RD_Marks");
		WorkSpacePane workspace = workspaceOf(template).getActiveWorkspace();
		Sheet sheet = workspace.getSheet();
		SmartMark mark = serviceFactory.getSmartMarkService().getSmartMarkFactory().createDefault(SmartMarkType.RectangleSmartMark);
		mark.setName("RD_Rect");
		// The import must report success and leave exactly one smart mark, under the given name,
		// on the sheet.
		assertTrue(SmartMarkUtil.importSmartMark(Arrays.<SmartMark>asList(mark), workspace));
		assertEquals(1, sheet.getSmartMarkCount());
		assertEquals("RD_Rect", sheet.getSmartMark(0).getName());

		// The save happens while the mark is still on the sheet, so the reloaded sheet must hold
		// it too.
		assertTrue(TemplateSaveHelper.saveTemplateToNodeFile(template, nodeOf("RD_Marks"), serviceFactory));
		TemplateService service = serviceFactory.getTemplateService();
		service.refresh();
		Sheet reopened = service.getTemplate(nodeOf("RD_Marks")).getSignature().getSheet(0);
		assertEquals(1, reopened.getSmartMarkCount());
		assertEquals("RD_Rect", reopened.getSmartMark(0).getName());

		// Undo reverts the import on the in-memory sheet only; the saved file has already been
		// checked.
		workspace.getUndoManager().undo();
		assertEquals(0, sheet.getSmartMarkCount());
	}

	/** The signature kind of the new smart mark menu: its default mark is saved to and read back from the server. */
	@Test
	public void aNewSignatureSmartMarkIsSavedAndReadBack() throws Exception {
		SmartMarkService service = serviceFactory.getSmartMarkService();
		SmartMark mark = service.getSmartMarkFactory().createDefault(SmartMarkType.SignatureSmartMark);
		assertTrue(mark instanceof SignatureSmartMark);
		mark.setName("RD_Signature");
		// Saving and reading each build their own node with the same name, so only the name links
		// the two.
		SmartMarkFileNode node = new SmartMarkFileNode(new SmartMarkRootNode(serviceFactory.getFileSystemService(), service), "RD_Signature");
		assertTrue(service.save(node, mark));
		// Refreshed so the get below reads the saved file.
		service.refresh();
		SmartMark again = service.get(new SmartMarkFileNode(new SmartMarkRootNode(serviceFactory.getFileSystemService(), service), "RD_Signature"));
		assertTrue(again instanceof SignatureSmartMark);
		// The read-back mark keeps both its class and its param's mark type.
		assertEquals(MarkType.SignatureMark, again.getParam().getMarkType());
	}

	/** A new signature smart mark on a layout whose page 1 stands in the first column is placed beside that page. */
	@Test
	public void aSignatureSmartMarkOnAFirstColumnPageIsPlaced() throws Exception {
		Template template = TemplateParamPane.createDefaultPaperTemplate(serviceFactory);
		WorkSpacePane workspace = workspaceOf(template).getActiveWorkspace();
		Impose impose = addPages(workspace);
		SmartMark mark = serviceFactory.getSmartMarkService().getSmartMarkFactory().createDefault(SmartMarkType.SignatureSmartMark);
		mark.setCurrentTemplate(template); // as the new smart mark dialog's OK does
		// Page (0,0) is given the page number the mark's param targets, so the layout has a page
		// for the mark to land on.
		impose.getPage(0, 0).getFrontPageContent().setPageNo(((SignatureSmartMarkParam) mark.getParam()).getPageNo());
		assertTrue(SmartMarkUtil.importSmartMark(Arrays.<SmartMark>asList(mark), workspace));
		int marks = 0;
		// Only SignatureMark children of that page are counted; exactly one must be there after
		// the import.
		for (SheetElement e : impose.getPage(0, 0).getChildrenList())
			if (e instanceof SignatureMark)
				marks++;
		assertEquals(1, marks);
	}

	/** Edit > Move: negative offsets move the layout left and down. */
	@Test
	public void theMoveDialogTakesNegativeOffsets() throws Exception {
		final WorkspaceContext context = workspaceOf(TemplateParamPane.createDefaultPaperTemplate(serviceFactory));
		Impose impose = addPages(context.getActiveWorkspace());
		float x = impose.getXOffset(), y = impose.getYOffset();
		final MoveSheetElementAction move = new MoveSheetElementAction();
		move.setWorkspaceContext(context);
		// invokeLater, because the action opens a modal dialog and invokeAndWait would not return
		// while it is open. PaneDriver.showing waits for the dialog from the test thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				move.actionPerformed(new ActionEvent(context.getActiveWorkspace(), 0, ""));
			}
		});
		final MoveSheetElementDialog dialog = PaneDriver.showing(MoveSheetElementDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The first UnitValueField found in the content pane is the horizontal offset.
				UnitValueField hor = PaneDriver.find(dialog.getContentPane(), UnitValueField.class, null);
				hor.setText("-10");
				((UnitValueField) hor.getParent().getComponent(3)).setText("-5");
			}
		});
		PaneDriver.click(PaneDriver.find(dialog.getContentPane(), AbstractButton.class, R.DIALOG_OK));
		PaneDriver.waitClosed(dialog);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { } }); // the move follows the dialog's close
		UnitEnum unit = UnitEnum.getSystemUnit();
		// The entries are read in the system unit and converted to points: in millimetres, -10 mm
		// is about -28.35 pt and -5 mm about -14.17 pt.
		assertEquals(x + new UnitValue(-10, unit).toPtValue(), impose.getXOffset(), 0.01);
		assertEquals(y + new UnitValue(-5, unit).toPtValue(), impose.getYOffset(), 0.01);
	}

	/**
	 * Polls every 100 ms for up to about 10 s for a showing JDialog whose first content component
	 * is a JOptionPane; returns null on timeout, which the caller asserts against.
	 */
	static JOptionPane waitForMessage() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
					return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
		}
		return null;
	}

	@Test
	public void theNamePropertyRefusesAnEmptyNameAndRenamesUndoably() throws Exception {
		Template template = TemplateParamPane.createDefaultPaperTemplate(serviceFactory);
		final WorkSpacePane workspace = workspaceOf(template).getActiveWorkspace();
		final Impose impose = addPages(workspace);
		final ElementNameEditor editor = new ElementNameEditor();
		editor.setWorkSpacePane(workspace);
		// The editor works on the impose alone through its front view, and the workspace passed
		// above is where its renames go through undo.
		editor.setSheetElements(Arrays.asList(impose), impose.createElementView(Side.FRONT));
		final String name = impose.getName();
		// The editor's first component is the name text field, and it starts out showing the
		// current name.
		final JTextField field = (JTextField) editor.getComponent(0);
		assertEquals(name, field.getText());

		// invokeLater, because an empty name brings up a modal message that would block
		// invokeAndWait; waitForMessage looks for it from the test thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				field.setText("  ");
				field.postActionEvent();
			}
		});
		JOptionPane message = waitForMessage();
		assertNotNull(message);
		// A name of spaces only counts as empty and gets the empty-name message.
		assertEquals(R.GANGING_NAME_NULLTIP, message.getMessage());
		// Disposing the dialog ends its modal loop; the refused name must leave the impose's name
		// unchanged.
		SwingUtilities.getWindowAncestor(message).dispose();
		assertEquals(name, impose.getName());

		// A valid name shows no dialog, so here invokeAndWait can wait for the rename to finish.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText("RD_Pages");
				field.postActionEvent();
			}
		});
		assertEquals("RD_Pages", impose.getName());
		// The rename is recorded as its own undoable step, so one undo brings back the old name.
		workspace.getUndoManager().undo();
		assertEquals(name, impose.getName());
	}
}
