/*
 * Non-floating rollover toolbar with a custom style, optionally headed by a left-aligned title
 * label kept at index 0; setTitle reuses that label when it is there and inserts one otherwise.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class ViewToolBar extends JToolBar {

	private static final long serialVersionUID = -3913289434543628103L;

	public ViewToolBar() {
		this.setRollover(true);
		this.setFloatable(false);
		UIUtil.setCustomStyle(this, "ToolBarWithBackgroundStyle5");
	}

	public ViewToolBar(String title) {
		this();
		this.addTitle(title);
	}

	public ViewToolBar(ViewTypeEnum viewType) {
		// The title is the type's name followed by R.WORD_VIEW; String.valueOf turns a null name
		// into "null" instead of failing.
		this(new StringBuilder(String.valueOf(viewType.getName())).append(R.WORD_VIEW)
				.toString());
	}

	@Override
	public JButton add(Action action) {
		// Every button created from an Action is made non-opaque, so the styled toolbar background
		// shows through it.
		JButton button = super.add(action);
		button.setOpaque(false);
		return button;
	}

	public JLabel setTitle(String title) {
		// Updates the label at index 0 in place, so repeated calls do not stack labels. If index 0
		// holds some other component, a new label is inserted in front of it.
		if (this.getComponentCount() > 0) {
			Component component = this.getComponentAtIndex(0);
			if (component != null && component instanceof JLabel) {
				((JLabel) component).setText(title);
				return (JLabel) component;
			}
		}
		return addTitle(title);
	}

	private JLabel addTitle(String title) {
		JLabel label = new JLabel(title, SwingConstants.LEFT);
		// The empty border gives 10 pixels above the text and 5 to its left.
		label.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 0));
		this.add(label, 0);
		return label;
	}
}
