package com.galvovex.elecroc.manager.tplmanager;

import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.composer.GangingFactory;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.PaneDriver;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.manager.template.TemplateParamPane;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** E template manager (Impose tab): a template saved on the server is listed by the pane ManagerFactory creates. */
public class ImposeTPLManagePaneTest {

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
		assertTrue(TemplateSaveHelper.saveTemplateToNodeFile(template, node, factory));

		Container pane = PaneDriver.open(ManagerType.Impose);
		String s = listed(pane);
		for (int i = 0; i < 50 && !s.contains("RE2_Listed"); i++) {
			Thread.sleep(100);
			s = listed(pane);
		}
		assertTrue(s, s.contains("RE2_Listed"));
	}
}
