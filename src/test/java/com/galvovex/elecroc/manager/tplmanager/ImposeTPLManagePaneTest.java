/*
 * Checks the Impose template manager against templates written through the ganging services, not
 * through the pane. Each test logs in, gets a ServiceFactory for the current job with node type
 * 69, builds a default paper template, names it and saves it under a TemplateFileNode beneath a
 * new TemplateRootNode. It then opens the pane through PaneDriver and polls a text dump of every
 * JTable in it, since the list fills in after the pane opens. The preview test also selects the
 * saved row, paints the preview into an offscreen image on the event thread, and fails if any
 * thread threw an uncaught exception along the way.
 */
package com.galvovex.elecroc.manager.tplmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.composer.GangingFactory;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.manager.template.TemplateParamPane;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.TemplatePreviewPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** E template manager (Impose tab): a template saved on the server is listed by the pane ManagerFactory creates. */
public class ImposeTPLManagePaneTest {

	/**
	 * Walks the component tree depth first. Every cell of every JTable is appended as one line,
	 * row by row. Other containers are descended into, but a table's own children are not
	 * searched. A table of 2 rows by 3 columns adds 6 lines, and a null cell adds the text "null".
	 */
	static void append(Container c, StringBuilder s) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable) {
				JTable t = (JTable) child;
				for (int r = 0; r < t.getRowCount(); r++)
					for (int col = 0; col < t.getColumnCount(); col++)
						s.append(t.getValueAt(r, col)).append('\n');
			} else if (child instanceof Container)
				append((Container) child, s);
		}
	}

	/**
	 * The walk runs inside invokeAndWait, so components are read on the event dispatch thread and
	 * the builder is complete when it is returned.
	 */
	static String listed(final Container pane) throws Exception {
		final StringBuilder s = new StringBuilder();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				append(pane, s);
			}
		});
		return s.toString();
	}

	@Test
	public void imposeTabListsATemplateSavedOnTheServer() throws Exception {
		PaneDriver.login();
		ServiceFactory factory = GangingFactory.getInstance().getServiceFactory(
				new JtpNodeInfo(SystemParam.getInstance().getCurrentJobID(), 69, false));
		Template template = TemplateParamPane.createDefaultPaperTemplate(factory);
		template.setName("RE2_Listed");
		TemplateFileNode node = new TemplateFileNode(new TemplateRootNode(factory.getFileSystemService(), factory.getTemplateService()), "RE2_Listed");
		// saveTemplateToNodeFile returns true when the template is stored under the root node with
		// that name.
		assertTrue(TemplateSaveHelper.saveTemplateToNodeFile(template, node, factory));

		Container pane = PaneDriver.open(ManagerType.Impose);
		String s = listed(pane);
		// The dump is rebuilt on each of up to 50 passes, 100 ms apart, until it holds the
		// template's name.
		for (int i = 0; i < 50 && !s.contains("RE2_Listed"); i++) {
			Thread.sleep(100);
			s = listed(pane);
		}
		// The whole dump is the failure message, so a miss shows what the pane did list.
		assertTrue(s, s.contains("RE2_Listed"));
	}

	@Test
	public void selectingAServerTemplateShowsItsPreview() throws Exception {
		PaneDriver.login();
		final List<Throwable> thrown = new ArrayList<Throwable>();
		// Catches exceptions from any thread without its own handler, including the event dispatch
		// thread while it selects and paints. The handler stays installed after this test ends.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				thrown.add(e);
			}
		});
		ServiceFactory factory = GangingFactory.getInstance().getServiceFactory(
				new JtpNodeInfo(SystemParam.getInstance().getCurrentJobID(), 69, false));
		Template template = TemplateParamPane.createDefaultPaperTemplate(factory);
		template.setName("A2_Preview");
		// The first sheet is switched to sheetwise before saving, so the preview has that layout
		// to draw.
		template.getSignature().getSheet(0).setWorkStyle(WorkStyle.SHEETWISE);
		assertTrue(TemplateSaveHelper.saveTemplateToNodeFile(template,
				new TemplateFileNode(new TemplateRootNode(factory.getFileSystemService(), factory.getTemplateService()), "A2_Preview"), factory));
		// The template service is refreshed after the save and before the pane is opened to read
		// from it.
		factory.getTemplateService().refresh();

		final Container pane = PaneDriver.open(ManagerType.Impose);
		for (int i = 0; i < 50 && !listed(pane).contains("A2_Preview"); i++)
			Thread.sleep(100);
		final TemplatePreviewPane preview = PaneDriver.find(pane, TemplatePreviewPane.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTable t = PaneDriver.find(pane, JTable.class, null);
				// Rows are matched by prefix, so a name listed with a file extension still
				// matches; each match becomes the selection.
				for (int r = 0; r < t.getRowCount(); r++)
					if (String.valueOf(t.getValueAt(r, 0)).startsWith("A2_Preview"))
						t.setRowSelectionInterval(r, r);
			}
		});
		// A fixed wait after the selection gives the preview time to load the template before it
		// is painted.
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Painting into an image the preview's size runs its paint code without a screen.
				// A zero width or height would make BufferedImage throw IllegalArgumentException.
				BufferedImage image = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
				preview.paint(image.getGraphics());
			}
		});
		assertNotNull(preview.getIcon());
		assertEquals("A2_Preview", preview.getTitle());
		// The collected exceptions are the failure message, so any error thrown during selection
		// or painting is reported.
		assertTrue(thrown.toString(), thrown.isEmpty());
	}
}
