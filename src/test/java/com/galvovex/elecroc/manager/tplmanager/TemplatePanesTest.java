/*
 * Exercises the Impose, Preps and Ganging template manager panes through their buttons, folder
 * actions, dialogs and file choosers, and through the main window's resource button. Results are
 * checked in the pane's list and also on the server through the pane's ServiceFactory. login runs
 * once before all tests and closeWindows after each one, so each test opens its pane without
 * windows or composers left from earlier tests. Most effects appear later, so the helpers poll up
 * to 50 or 100 times at 100 ms before asserting. Dialogs are answered through PaneDriver.answer
 * and answerWith, and file choosers are found among the showing JDialogs.
 */
package com.galvovex.elecroc.manager.tplmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.button.NavButton;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.composer.GangingFactory;
import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.elecroc.manager.RefFileToolTab;
import com.galvovex.elecroc.manager.icc.IccManagerPane;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.manager.AbstractTemplateEditorDialog;
import com.galvovex.ganging.manager.template.TemplateParamPane;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.actions.CreateTemplateDirAction;
import com.galvovex.ganging.node.ui.actions.RemoveDirNodeAction;
import com.galvovex.ganging.node.ui.actions.RenameDirNodeAction;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The template manager's Impose, Preps and Ganging panes (ManagerFactory, and the main window's resource button) against the server stand-in. */
public class TemplatePanesTest {

	/** Started and logged in as the program does: its settings and resources, then the user's roles and rights from the server. */
	@BeforeClass
	public static void login() throws Exception {
		// The program instance is created with the debug argument, and the look and feel is set
		// before any pane exists so every component built later uses it.
		Elecroc.getInstance(new String[] { "debug" });
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		// The panes contact localhost as the administrator, user ID 1.
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
		// Roles are fetched before the user's policies are installed from the server; the tabs
		// offered by the resource button depend on these rights.
		MainDataManager.getInstance().getCurRoles(true);
		Policy.setUsersPoliys(MainDataManager.getInstance().getUserPolicys(true));
	}

	/** Closes the windows, the composers as the program does (GangingFactory drops them). */
	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Drops the composer for both node types the tests use, 69 and 401, for the
				// current job. A later test that opens a composer then gets a new one, not the
				// frame of an earlier test.
				for (int type : new int[] { 69, 401 })
					GangingFactory.getInstance().removeGangingFrame(new JtpNodeInfo(SystemParam.getInstance().getCurrentJobID(), type, false));
				// Every window is disposed, including dialogs and choosers a failed test left
				// open.
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}

	/** The pane (ManagerFactory keeps one per type) with its root folder selected. */
	static TemplateManagePane open(ManagerType type) throws Exception {
		final TemplateManagePane pane = (TemplateManagePane) PaneDriver.open(type);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Row 0 of the folder tree is the root, so the list shows the templates stored
				// directly under it.
				pane.getNodeStructureTree().setSelectionRow(0);
			}
		});
		return pane;
	}

	/** The names in the pane's template list. */
	static List<String> names(final TemplateManagePane pane) throws Exception {
		final List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = PaneDriver.find(pane, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					names.add(String.valueOf(t.getModel().getValueAt(t.convertRowIndexToModel(r), 0)));
			}
		});
		return names;
	}

	static void waitListed(TemplateManagePane pane, String name, boolean listed) throws Exception {
		// Polls until the name's presence matches the wanted state, then asserts once more with
		// the current list as the message.
		for (int i = 0; i < 50 && names(pane).contains(name) != listed; i++)
			Thread.sleep(100);
		assertEquals(names(pane).toString(), listed, names(pane).contains(name));
	}

	/**
	 * Waits for the row to appear first, so the selection does not run against a table that is
	 * still empty.
	 */
	static void select(final TemplateManagePane pane, final String name) throws Exception {
		waitListed(pane, name, true);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = PaneDriver.find(pane, JTable.class, null);
				for (int r = 0; r < t.getRowCount(); r++)
					if (name.equals(String.valueOf(t.getValueAt(r, 0))))
						t.setRowSelectionInterval(r, r);
			}
		});
	}

	/** Picks the file in the next showing file chooser. */
	static void choose(final File file) throws Exception {
		JFileChooser chooser = null;
		// Checks every showing JDialog on each pass, up to 100 passes at 100 ms, for one that
		// holds a JFileChooser.
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					chooser = PaneDriver.find((JDialog) w, JFileChooser.class, null);
		}
		assertNotNull("a file chooser is shown", chooser);
		final JFileChooser c = chooser;
		// Queued with invokeLater, so the test thread goes on without waiting for the approval and
		// whatever work it starts to finish.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				c.setSelectedFile(file);
				c.approveSelection();
			}
		});
	}

	/**
	 * Depth first, returns the first button whose Action is an instance of the given class.
	 * Buttons are searched into as well, since AbstractButton is a Container. Returns null when
	 * none matches.
	 */
	static AbstractButton actionButton(Container c, Class<?> action) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && action.isInstance(((AbstractButton) child).getAction()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = actionButton((Container) child, action);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	static void saveOnServer(TemplateManagePane pane, String name) throws Exception {
		ServiceFactory f = pane.getServiceFactory();
		Template template = TemplateParamPane.createDefaultPaperTemplate(f);
		template.setName(name);
		// The template is saved by its bare name; the pane lists it with the extension of its
		// type, such as E3_GangDeleted.gang.
		assertTrue(f.getTemplateService().save(new TemplateFileNode(root(f), name), template));
	}

	/** Whether the server holds that file or folder under the pane's template root (asked through RemoteFS). */
	static boolean onServer(TemplateManagePane pane, String path, boolean dir) throws Exception {
		ServiceFactory f = pane.getServiceFactory();
		// The relative path is appended to the root path as it is, with no separator added.
		String full = f.getTemplateService().getTemplateRootPath() + path;
		// The node is built only to ask exists(); the dir flag picks a folder node or a file node
		// for the same path.
		return (dir ? f.getFileSystemService().createNodeDir(full) : f.getFileSystemService().createNodeFile(full)).exists();
	}

	static void waitOnServer(TemplateManagePane pane, String path, boolean dir, boolean there) throws Exception {
		for (int i = 0; i < 50 && onServer(pane, path, dir) != there; i++)
			Thread.sleep(100);
		assertEquals(path, there, onServer(pane, path, dir));
	}

	static TemplateRootNode root(ServiceFactory f) {
		return new TemplateRootNode(f.getFileSystemService(), f.getTemplateService());
	}

	@Test
	public void theSeedsTemplatesAreListedAndItsMarksHaveThumbnails() throws Exception {
		// Preps needs only the listing check; the other two types are also read back below.
		waitListed(open(ManagerType.Preps), "A4 2-up on A3.jdf", true);
		// Each row gives the manager type name, the template name and the extension the pane lists
		// it with, for example Impose, A3 Sheetwise 2 pages, .tplx.
		String[][] seeded = { { "Impose", "A3 Sheetwise 2 pages", ".tplx" }, { "Ganging", "Plate 1030x800", ".gang" } };
		for (String[] t : seeded) { // listed, and read as the editor reads them
			TemplateManagePane pane = open(ManagerType.valueOf(t[0]));
			waitListed(pane, t[1] + t[2], true);
			ServiceFactory f = pane.getServiceFactory();
			// The service is asked by the bare name and must return a template carrying that same
			// name.
			assertEquals(t[1], f.getTemplateService().getTemplate(new TemplateFileNode(root(f), t[1])).getName());
		}
		// A width above zero shows the mark file produced an icon.
		assertTrue(new MarkUnit("cropmark.pdf").getIcon().getIconWidth() > 0);
		assertTrue(new javax.swing.ImageIcon(new MarkUnit("colorbar.pdf").getImageURL()).getIconWidth() > 0); // the editor's preview
	}

	@Test
	public void gangingImportCreatesATemplateListedAndKeptOnTheServer() throws Exception {
		TemplateManagePane pane = open(ManagerType.Ganging);
		Template template = TemplateParamPane.createDefaultPaperTemplate(pane.getServiceFactory());
		template.setName("E3_GangImported");
		File file = File.createTempFile("E3_", ".gang");
		// The temp file has a generated name such as E3_<digits>.gang, yet the list must show
		// E3_GangImported.gang, the name stored inside the template.
		assertTrue(pane.getServiceFactory().getTemplateService().save(file, template));
		PaneDriver.click(pane.importBtn);
		choose(file);
		waitListed(pane, "E3_GangImported.gang", true);
		waitOnServer(pane, "E3_GangImported.gang", false, true);
	}

	@Test
	public void gangingDeleteAsksAndRemovesTheTemplate() throws Exception {
		TemplateManagePane pane = open(ManagerType.Ganging);
		saveOnServer(pane, "E3_GangDeleted");
		pane.refreshTable();
		select(pane, "E3_GangDeleted.gang");
		PaneDriver.click(pane.delBtn);
		// The OK answer confirms the deletion prompt; only then is the template removed from the
		// list and the server.
		PaneDriver.answer("OK");
		waitListed(pane, "E3_GangDeleted.gang", false);
		waitOnServer(pane, "E3_GangDeleted.gang", false, false);
	}

	@Test
	public void prepsImportOfAJdfFileIsListedAndDeleteRemovesIt() throws Exception {
		TemplateManagePane pane = open(ManagerType.Preps);
		// A fixed file name is used because a JDF is listed under its file name, E3_Plan.jdf,
		// unlike the ganging import above.
		File dir = new File(System.getProperty("java.io.tmpdir"), "e3jdf");
		dir.mkdirs();
		File file = new File(dir, "E3_Plan.jdf");
		FileWriter w = new FileWriter(file);
		// A minimal JDF document, just one empty Imposition element, is enough for the import.
		w.write("<?xml version=\"1.0\"?><JDF ID=\"Test\" Type=\"Imposition\"/>");
		w.close();
		PaneDriver.click(pane.importBtn);
		choose(file);
		waitListed(pane, "E3_Plan.jdf", true);
		waitOnServer(pane, "E3_Plan.jdf", false, true);

		select(pane, "E3_Plan.jdf");
		PaneDriver.click(pane.delBtn);
		PaneDriver.answer("OK");
		waitListed(pane, "E3_Plan.jdf", false);
		waitOnServer(pane, "E3_Plan.jdf", false, false);
	}

	/** Selects the folder of that name under the root of the pane's folder tree. */
	static void selectFolder(final TemplateManagePane pane, final String name) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				AbstractNode root = pane.getNodeStructureTree().getRootNode();
				// Finds the root's child folder by its display name, restricted to
				// TemplateDirNode, and makes it the tree's selection.
				pane.getNodeStructureTree().setSelectedNode(root.checkChildDisplayName(name, TemplateDirNode.class));
			}
		});
	}

	@Test
	public void folderCreateRefusesAnEmptyAndADuplicateName() throws Exception {
		TemplateManagePane pane = open(ManagerType.Preps);
		ServiceFactory f = pane.getServiceFactory();
		// The folder is created on the server directly and the pane is refreshed, so the later
		// duplicate name is one the pane already knows.
		f.getFileSystemService().createNodeDir(f.getTemplateService().getTemplateRootPath() + "E3_Twice").mkdir();
		pane.refresh();
		PaneDriver.click(actionButton(pane, CreateTemplateDirAction.class));
		// A name of two spaces must get the same alert as an empty name.
		PaneDriver.answerWith("  ", "OK");
		assertEquals(R.GANGING_NAME_EMPTYALERT, PaneDriver.answer("OK"));
		// After the empty-name alert the prompt is shown again, and the existing folder's name
		// must be refused as a duplicate.
		PaneDriver.answerWith("E3_Twice", "OK");
		assertEquals(R.GANGING_DIRECTORY_EXISTTIP, PaneDriver.answer("OK"));
		// Cancel closes the last prompt without creating anything.
		PaneDriver.answerWith("", "Cancel");
	}

	@Test
	public void folderIsCreatedRenamedAndDeletedOnTheServer() throws Exception {
		TemplateManagePane pane = open(ManagerType.Preps);
		PaneDriver.click(actionButton(pane, CreateTemplateDirAction.class));
		PaneDriver.answerWith("E3_Folder", "OK");
		waitOnServer(pane, "E3_Folder", true, true);

		// The folder is selected before Rename is clicked.
		selectFolder(pane, "E3_Folder");
		PaneDriver.click(actionButton(pane, RenameDirNodeAction.class));
		PaneDriver.answerWith("E3_Renamed", "OK");
		waitOnServer(pane, "E3_Renamed", true, true);
		// The rename must also remove the folder under its old name.
		waitOnServer(pane, "E3_Folder", true, false);

		selectFolder(pane, "E3_Renamed");
		PaneDriver.click(actionButton(pane, RemoveDirNodeAction.class));
		PaneDriver.answer("OK");
		waitOnServer(pane, "E3_Renamed", true, false);
	}

	@Test
	public void imposeDeleteAsksAndRemovesTheTemplate() throws Exception {
		TemplateManagePane pane = open(ManagerType.Impose);
		saveOnServer(pane, "E3_ImpDeleted");
		pane.refreshTable();
		select(pane, "E3_ImpDeleted.tplx");
		PaneDriver.click(pane.delBtn);
		PaneDriver.answer("OK");
		waitListed(pane, "E3_ImpDeleted.tplx", false);
		waitOnServer(pane, "E3_ImpDeleted.tplx", false, false);
	}

	@Test
	public void gangingCommentEditedInTheListIsSavedOnTheServer() throws Exception {
		final TemplateManagePane pane = open(ManagerType.Ganging);
		saveOnServer(pane, "E3_GangComment");
		pane.refreshTable();
		select(pane, "E3_GangComment.gang");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = PaneDriver.find(pane, JTable.class, null);
				// The comment is column 4 of the model, converted to its view index; setting the
				// value through the view, without calling the service, must save it.
				t.setValueAt("Test note", t.getSelectedRow(), t.convertColumnIndexToView(4));
			}
		});
		// The service is refreshed before the template is read back, so the check reads what the
		// edit stored.
		pane.getServiceFactory().getTemplateService().refresh();
		Template saved = pane.getServiceFactory().getTemplateService().getTemplate(new TemplateFileNode(root(pane.getServiceFactory()), "E3_GangComment"));
		assertEquals("Test note", saved.getComment());
	}

	@Test
	public void gangingEditOpensTheComposerOnTheTemplate() throws Exception {
		TemplateManagePane pane = open(ManagerType.Ganging);
		saveOnServer(pane, "E3_GangEdited");
		pane.refreshTable();
		select(pane, "E3_GangEdited.gang");
		PaneDriver.click(pane.editBtn);
		GangingFrame frame = null;
		// Waits for a showing GangingFrame whose working signature is loaded, since the frame can
		// show before the template is in it.
		for (int i = 0; i < 100 && (frame == null || frame.getCurrentWorkingSignature() == null); i++) {
			Thread.sleep(100);
			for (Frame f : Frame.getFrames())
				if (f instanceof GangingFrame && f.isShowing())
					frame = (GangingFrame) f;
		}
		assertNotNull(frame);
		assertEquals("E3_GangEdited", frame.getCurrentWorkingSignature().getTemplate().getName());
	}

	/**
	 * Collects every matching component depth first, nested ones included, into the given list and
	 * returns that same list.
	 */
	static <T> List<T> findAll(Container c, Class<T> type, List<T> out) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				out.add(type.cast(child));
			if (child instanceof Container)
				findAll((Container) child, type, out);
		}
		return out;
	}

	/**
	 * Returns the first match in depth-first order, or null when there is none.
	 */
	static <T extends Component> T findIn(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T t = findIn((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@Test
	public void theMainWindowsResourceButtonOpensTheTemplateManager() throws Exception {
		// The template is saved before the main frame is built, so the Impose list reached through
		// the menu should already hold it.
		ServiceFactory f = GangingFactory.getInstance().getServiceFactory(new JtpNodeInfo(SystemParam.getInstance().getCurrentJobID(), 69, false));
		Template template = TemplateParamPane.createDefaultPaperTemplate(f);
		template.setName("E3_FromMenu");
		assertTrue(f.getTemplateService().save(new TemplateFileNode(root(f), "E3_FromMenu"), template));

		// A one-element array lets the runnable on the event thread hand the frame back to the
		// test thread.
		final MainFrame[] frame = new MainFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = MainFrame.getInstance();
				frame[0].buildFrame();
				frame[0].setVisible(true);
				// Every NavButton whose text matches the resource string is clicked.
				String text = SystemParam.getInstance().getResourceString("framework.Tree.refResource");
				for (NavButton b : findAll(frame[0], NavButton.class, new ArrayList<NavButton>()))
					if (text.equals(b.getText()))
						b.doClick();
			}
		});
		// the seed's Administrators hold the PDF (10) and Digital (101) rights: their tabs come first and last
		RefFileToolTab tabs = null;
		for (int i = 0; i < 100 && tabs == null; i++) {
			Thread.sleep(100);
			tabs = findIn(frame[0], RefFileToolTab.class);
		}
		final List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			titles.add(tabs.getTitleAt(i));
		SystemParam p = SystemParam.getInstance();
		assertTrue(titles.toString(), titles.contains(p.getResourceString("framework.managerToolTab.resourceDealMgr")));
		assertTrue(titles.toString(), titles.contains(p.getResourceString("framework.managerToolTab.DigitalPrintManager")));
		// the PDF tab opens first; without the preflight and trap licences its ICC sub-tab is chosen and shown
		IccManagerPane icc = null;
		// Polls for the ICC manager, which must appear before the Impose tab is chosen.
		for (int i = 0; i < 50 && icc == null; i++) {
			Thread.sleep(100);
			icc = findIn(frame[0], IccManagerPane.class);
		}
		assertNotNull("the ICC manager is shown", icc);
		final RefFileToolTab t = tabs;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The tab is chosen by the index of its title in the list gathered above.
				t.setSelectedIndex(titles.indexOf(SystemParam.getInstance().getResourceString("framework.managerToolTab.imposeReplateMgr")));
			}
		});
		ImposeTPLManagePane impose = null;
		for (int i = 0; i < 100 && impose == null; i++) {
			Thread.sleep(100);
			impose = findIn(frame[0], ImposeTPLManagePane.class);
		}
		assertNotNull("the template manager is shown", impose);
		// Once the Impose pane shows, the Preps and Ganging panes must already be in the frame
		// too.
		assertNotNull(findIn(frame[0], PrepsJDFManagePane.class));
		assertNotNull(findIn(frame[0], GangingTPLManagePane.class));
		waitListed(impose, "E3_FromMenu.tplx", true);
	}

	@Test
	public void imposeConvertTurnsOldTemplatesOfAFolderIntoListedTemplates() throws Exception {
		TemplateManagePane pane = open(ManagerType.Impose);
		File dir = new File(System.getProperty("java.io.tmpdir"), "e3tpl");
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, "E3_Old.tpl"));
		// An old-format template with one sheet is written as E3_Old.tpl into its own folder.
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Template><Sheet Name=\"S1\" Size=\"1190.55 841.89\" PaperSize=\"1190.55 841.89\" DoubleFace=\"true\" GuideLnType=\"0 0 0 1\"/></Template>");
		w.close();
		PaneDriver.click(pane.convertBtn);
		// The chooser is given the folder, not the file, and the convert works on the folder's
		// contents.
		choose(dir);
		// The OK answer closes the message shown after the conversion.
		PaneDriver.answer("OK");
		// The converted template keeps its base name and is listed with the .tplx extension.
		waitListed(pane, "E3_Old.tplx", true);
		waitOnServer(pane, "E3_Old.tplx", false, true);
	}

	@Test
	public void gangingNewRefusesAnEmptyNameThenOpensTheNewTemplateInTheComposer() throws Exception {
		TemplateManagePane pane = open(ManagerType.Ganging);
		PaneDriver.click(pane.addBtn);
		AbstractTemplateEditorDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof AbstractTemplateEditorDialog && w.isShowing())
					dialog = (AbstractTemplateEditorDialog) w;
		}
		assertNotNull("the new template dialog is shown", dialog);
		final List<FilterField> fields = new ArrayList<FilterField>();
		// Only fields that are showing are kept; the first of them takes the name set below.
		for (FilterField field : findAll(dialog, FilterField.class, new ArrayList<FilterField>()))
			if (field.isShowing())
				fields.add(field);
		AbstractButton ok = null;
		for (AbstractButton b : findAll(dialog, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (R.DIALOG_OK.equals(b.getText()))
				ok = b;
		// The first click comes while the name is still empty, so it must raise the empty-name
		// alert.
		PaneDriver.click(ok);
		assertEquals(R.GANGING_NAME_EMPTYALERT, PaneDriver.answer("OK"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The name is set on the event thread before OK is clicked again.
				fields.get(0).setText("E3_GangNew");
			}
		});
		PaneDriver.click(ok);
		GangingFrame frame = null;
		for (int i = 0; i < 100 && (frame == null || frame.getCurrentWorkingSignature() == null); i++) {
			Thread.sleep(100);
			for (Frame f : Frame.getFrames())
				if (f instanceof GangingFrame && f.isShowing())
					frame = (GangingFrame) f;
		}
		assertNotNull(frame);
		assertEquals("E3_GangNew", frame.getCurrentWorkingSignature().getTemplate().getName());
	}
}
