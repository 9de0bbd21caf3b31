/*
 * Gives a text component a context menu of four editing commands. At click time each command looks
 * up the same-named action in the component's own action map and runs it with the component as
 * source. Implementing UIResource marks the menu as one installed by the look and feel.
 */
package com.galvovex.elecroc.lookandfeel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.plaf.UIResource;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * The default context menu of text fields: cut, copy, paste and select all.
 */
class TextComponentPopupMenu extends JPopupMenu implements UIResource {

	private static final long serialVersionUID = 1L;

	private JTextComponent textComponent;

	private TextComponentPopupMenu(JTextComponent c) {
		this.textComponent = c;
		add(createAction("Cut", DefaultEditorKit.cutAction));
		add(createAction("Copy", DefaultEditorKit.copyAction));
		add(createAction("Paste", DefaultEditorKit.pasteAction));
		addSeparator();
		add(createAction("Select All", DefaultEditorKit.selectAllAction));
	}

	/** Installs the menu unless the component already has a popup menu of its own. */
	public static void installToComponent(JTextComponent c) {
		// A menu the component already has is left untouched.
		if (c.getComponentPopupMenu() == null) {
			c.setComponentPopupMenu(new TextComponentPopupMenu(c));
		}
	}

	public static void uninstallFromComponent(JTextComponent c) {
		// Only a menu of this class is removed, so a menu set on the component later stays in
		// place.
		if (c.getComponentPopupMenu() instanceof TextComponentPopupMenu) {
			c.setComponentPopupMenu(null);
		}
	}

	private Action createAction(String text, final String actionName) {
		return new AbstractAction(text) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// The action is looked up on each click, so a changed action map is honoured; a
				// missing action makes the item do nothing.
				Action a = textComponent.getActionMap().get(actionName);
				if (a != null) {
					a.actionPerformed(new ActionEvent(textComponent, ActionEvent.ACTION_PERFORMED, actionName));
				}
			}
		};
	}
}
