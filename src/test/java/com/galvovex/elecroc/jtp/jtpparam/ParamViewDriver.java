package com.galvovex.elecroc.jtp.jtpparam;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test driver: opens the parameter view of a job ticket node the way JTDataManager.showEditDialog does
 * (JtpParamViewFactory.createJTPView, loadJTPParamData, setParamDataToUI, editJTPParam), works its dialog like the
 * user and clicks OK or Cancel.
 */
public class ParamViewDriver {

	/** what the user does in the open dialog */
	public interface Step {
		void run(JtpParamView view) throws Exception;
	}

	private static String lastMessage;

	/** the user the server accepted; a new view on every open, so a reopened view shows only what it loads */
	public static void login() {
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		param.setHostName("localhost");
		param.setCurrentUser("administrator");
		param.setCurrentUserID(1);
		System.setProperty("elecroc.debug.paramview", "true");
	}

	/**
	 * Opens the node's view, runs step in its dialog, then clicks OK (save) or Cancel. Returns true when OK saved
	 * and closed the dialog; a message shown meanwhile is closed and kept (lastMessage), the dialog then cancelled.
	 */
	public static boolean edit(int type, int jtpID, int job, int node, Step step, boolean save) throws Exception {
		return open(type, jtpID, new JtpNodeInfo(job, jtpID, type, node, node, "Node" + node, false), step, save);
	}

	/** as edit, for the processor's default parameters, the way the Processor pane opens them (JtpManagePane) */
	public static boolean editDefault(int type, int jtpID, Step step, boolean save) throws Exception {
		return open(type, jtpID, null, step, save);
	}

	private static boolean open(final int type, final int jtpID, final JtpNodeInfo info, final Step step,
			final boolean save) throws Exception {
		final Throwable[] failure = new Throwable[1];
		final boolean[] saved = new boolean[1];
		lastMessage = null;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				final JtpParamView view = JtpParamViewFactory.getInstance().createJTPView(type, jtpID);
				assertNotNull("view of type " + type, view);
				assertTrue("parameters of type " + type + " loaded",
						info == null ? view.loadDefaultJTPParamData(jtpID, type) : view.loadJTPParamData(info));
				view.getJTPProxy().setParamDataToUI();

				final Timer closer = new Timer(100, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						for (Window w : Window.getWindows()) {
							JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
							if (pane != null) {
								if (lastMessage == null)
									lastMessage = String.valueOf(pane.getMessage());
								w.dispose();
							}
						}
					}
				});
				final Timer watchdog = new Timer(15000, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						failure[0] = new AssertionError("dialog of type " + type + " still open");
						dialog(view).dispose();
					}
				});
				Timer user = new Timer(300, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						closer.start();
						try {
							if (step != null)
								step.run(view);
							if (save) {
								button(view, "btnOK", "command.update").doClick();
								saved[0] = !dialog(view).isShowing() && lastMessage == null;
							}
						} catch (Throwable t) {
							failure[0] = t;
						}
						closer.stop();
						if (dialog(view).isShowing())
							button(view, "btnCancel", "dialog.Cancel").doClick();
						if (dialog(view).isShowing())
							dialog(view).dispose();
					}
				});
				user.setRepeats(false);
				watchdog.setRepeats(false);
				user.start();
				watchdog.start();
				view.editJTPParam(info == null);
				watchdog.stop();
				closer.stop();
			}
		});
		if (failure[0] instanceof Exception)
			throw (Exception) failure[0];
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		return saved[0];
	}

	/** text of the message the last edit showed (a refused field check), or null */
	public static String lastMessage() {
		return lastMessage;
	}

	/** the parameters the server holds for the node (what its jtparam.aspx get answers) */
	public static String serverParams(int job, int node, int type) throws Exception {
		String url = SystemParam.getInstance().getURL("/elecroc/jtparam.aspx") + "?act=get&jobID=" + job
				+ "&nodeID=" + node + "&jtpType=" + type;
		return new AccessURL().readUrl(url);
	}

	/** a value of an INI text */
	public static String value(String ini, String section, String key) throws Exception {
		INIFileAccessor file = new INIFileAccessor(false);
		file.reload(new StringReader(ini));
		return file.get(section, key);
	}

	/** a field of the view or of its parts, by path: "printPane.centeracross" */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String path) {
		Object o = owner;
		for (String name : path.split("\\.")) {
			o = field1(o, name);
		}
		return (T) o;
	}

	private static Object field1(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name + " in " + owner.getClass().getName());
	}

	public static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type);
				if (t != null)
					return t;
			}
		return null;
	}

	/** the view's OK or Cancel button (a view that builds its own button row keeps them in no field) */
	private static JButton button(JtpParamView view, String name, String key) {
		JButton b = field(view, name);
		String text = SystemParam.getInstance().getResourceString(key);
		for (int i = 0; b == null; i++) {
			JButton c = find(view, JButton.class, i);
			if (text.equals(c.getText()))
				b = c;
		}
		return b;
	}

	private static <T> T find(Component c, Class<T> type, int[] n) {
		if (type.isInstance(c) && n[0]-- == 0)
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type, n);
				if (t != null)
					return t;
			}
		return null;
	}

	private static <T> T find(Component c, Class<T> type, int index) {
		return find(c, type, new int[] {index});
	}

	private static JDialog dialog(JtpParamView view) {
		return field(view, "editDialog");
	}
}
