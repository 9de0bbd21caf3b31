package com.galvovex.elecroc.framework.workplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTGraph;
import com.galvovex.elecroc.jtp.resview.JtpResourceView;
import com.galvovex.elecroc.manager.config.ConfigDataManager;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Opens a seeded job in the job workplace and clicks a node of its ticket, as the main window does. */
public class NodeResourceViews {

	public static void login() throws Exception {
		UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
		param.setConfigData(ConfigDataManager.getUserConfigData("administrator"));
	}

	/** The resource view the workplace's resource pane shows once the node is clicked (null if none). */
	public static ResourceView click(final String job, final int jobID, final int nodeID) throws Exception {
		final ResourceView[] view = new ResourceView[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTGraph graph = JobDesktop.createJobDesktop(job, jobID, true, false).getJobWorkplace().getJTWorkbench().getJTGraph();
				for (Component c : graph.getComponents())
					if (c instanceof JtpNodeLabel && ((JtpNodeLabel) c).getJtpNode().getNodeID() == nodeID) {
						c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
						c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
					}
				view[0] = graph.getResView();
			}
		});
		return view[0];
	}

	/** The view's input ("irc") or output ("orc") container. */
	public static ResourceContainer container(ResourceView view, String name) throws Exception {
		Field f = JtpResourceView.class.getDeclaredField(name);
		f.setAccessible(true);
		return (ResourceContainer) f.get(view);
	}

	public static List<String> names(List<JobResource> data) {
		List<String> names = new ArrayList<String>();
		for (JobResource jr : data)
			names.add(jr.getName());
		return names;
	}

	/** Opens the container's pages (as a click on their handles does) and waits until the details (names) have arrived. */
	public static List<JobResource> loaded(final ResourceContainer c) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (c instanceof JTree)
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						for (int r = 0; r < ((JTree) c).getRowCount(); r++)
							((JTree) c).expandRow(r);
					}
				});
			List<JobResource> data = c.getData();
			if (data != null && !data.isEmpty() && !names(data).contains(null))
				return data;
			Thread.sleep(100);
		}
		return c.getData();
	}

	/** Selects the resources in the container (null: keeps its selection), as a click on them does, and clicks the view's menu item (if any). */
	public static void menu(ResourceView view, String container, List<? extends JobResource> selection, String item) throws Exception {
		SwingUtilities.invokeAndWait(clicker(view, container, selection, item));
	}

	/** As menu, for an item that opens a modal dialog. */
	public static void menuLater(ResourceView view, String container, List<? extends JobResource> selection, String item) {
		SwingUtilities.invokeLater(clicker(view, container, selection, item));
	}

	static Runnable clicker(final ResourceView view, final String container, final List<? extends JobResource> selection,
			final String item) {
		return new Runnable() {
			public void run() {
				try {
					ResourceContainer c = container(view, container);
					if (selection != null)
						c.select(selection);
					set(view, JtpResourceView.class, "selJobResource", c.getSelectedResources().get(0));
					set(view, JtpResourceView.class, "inInputContainer", "irc".equals(container));
					if (item != null)
						((javax.swing.JMenuItem) field(view.getClass(), item).get(view)).doClick();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	static Field field(Class<?> c, String name) throws NoSuchFieldException {
		for (; c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		throw new NoSuchFieldException(name);
	}

	static void set(Object o, Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
