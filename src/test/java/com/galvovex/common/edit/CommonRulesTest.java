/*
 * Exercises three shared helpers: EditModeManager switching between cancelable edit modes,
 * TreeUtil's path visitor with skip and stop controls, and DateDocument filtering text put into a
 * field. Mode writes every lifecycle call into a log shared by all modes of a test. That lets the
 * order of activate, cancel and deactivate be compared as one string.
 */
package com.galvovex.common.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.galvovex.common.util.TreePathVisitorAdapter;
import com.galvovex.common.util.TreeUtil;
import com.galvovex.swing.field.DateDocument;

/** Rules of the shared edit modes, tree walking and date input. */
public class CommonRulesTest {

	/**
	 * Records each callback as the verb followed by its name, in the log it shares with the other
	 * modes of the same test.
	 */
	static class Mode extends MouseInputAdapter implements CancelableEditMode<JPanel> {
		final List<String> log;
		final String name;

		Mode(String name, List<String> log) {
			this.name = name;
			this.log = log;
		}

		public void activate(JPanel component) {
			log.add("activate " + name);
		}

		public void deactivate() {
			log.add("deactivate " + name);
		}

		public void cancel() {
			log.add("cancel " + name);
		}
	}

	@Test
	public void escapeCancelsTheCurrentModeAndReturnsToThePreviousOne() {
		List<String> log = new ArrayList<String>();
		Mode def = new Mode("default", log);
		// The expected log starts with activating the default mode, so the manager activates it
		// when constructed.
		EditModeManager<JPanel> manager = new EditModeManager<JPanel>(new JPanel(), def);
		Mode drag = new Mode("drag", log);
		manager.enterMode(drag);
		assertSame(drag, manager.getCurrentMode());
		// On the leaving mode, cancel runs before deactivate, and then the previous mode is
		// activated again, as the log below pins down.
		manager.cancelCurrentMode();
		assertSame(def, manager.getCurrentMode());
		assertEquals("[activate default, deactivate default, activate drag, cancel drag, deactivate drag, activate default]",
				log.toString());
		manager.enterMode(new Mode("a", log));
		manager.enterMode(new Mode("b", log));
		// Two modes deep, exitToDefaultMode goes straight back to the default mode rather than to
		// mode a.
		manager.exitToDefaultMode();
		assertSame(def, manager.getCurrentMode());
	}

	@Test
	public void treeWalkSkipsChildrenAndStopsOnFalse() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
		a.add(new DefaultMutableTreeNode("a1"));
		root.add(a);
		root.add(new DefaultMutableTreeNode("b"));
		root.add(new DefaultMutableTreeNode("c"));
		final List<Object> visited = new ArrayList<Object>();
		boolean finished = TreeUtil.visitTreePaths(new DefaultTreeModel(root), new TreePath(root),
				new TreePathVisitorAdapter() {
					@Override
					public VisitControl startTreePath(TreePath path) {
						// SKIP_CHILDREN on a keeps a1 out of the visit list, while a itself is
						// still visited.
						return "a".equals(path.getLastPathComponent().toString()) ? VisitControl.SKIP_CHILDREN
								: VisitControl.CONTINUE;
					}

					@Override
					public boolean visitTreePath(TreePath path) {
						visited.add(path.getLastPathComponent().toString());
						// Returning false at b stops the walk, so c is never visited and
						// visitTreePaths returns false.
						return !"b".equals(path.getLastPathComponent().toString());
					}
				});
		assertFalse(finished);
		assertEquals("[root, a, b]", visited.toString());
	}

	@Test
	public void dateFieldTakesOnlyTextFittingThePattern() {
		JTextField field = new JTextField();
		field.setDocument(new DateDocument(field, new SimpleDateFormat("yyyy-MM-dd")));
		field.setText("2024-05-1");
		// A letter does not fit the digit pattern, so the text stays unchanged.
		field.replaceSelection("x");
		assertEquals("2024-05-1", field.getText());
		// Moves the caret to the end so the digits are appended.
		field.setCaretPosition(field.getText().length());
		// Each single digit is accepted while the growing text still fits the pattern.
		field.replaceSelection("7");
		field.replaceSelection("7");
		assertEquals("2024-05-17", field.getText());
		// setText removes the old text and then inserts the new one; the wrong separator makes the
		// insert rejected, leaving the field empty.
		field.setText("2024/05");
		assertEquals("", field.getText());
	}
}
