/*
 * Non-modal floating window around a NavigatorView built without a context, so the view follows
 * only the workspace passed to setWorkSpace; setActiveSide is passed straight to the view. Closing
 * the window hides it instead of disposing it, so it can be shown again with its state intact.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * 浮动的导航窗口，显示指定工作区的导航视图
 */
public class NavigatorDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private NavigatorView navigatorView = new NavigatorView();

	public NavigatorDialog(Frame owner) {
		super(owner, R.GANGING_NAVIGATOR, false);
		initComponents();
	}

	public NavigatorDialog(Dialog owner) {
		super(owner, R.GANGING_NAVIGATOR, false);
		initComponents();
	}

	private void initComponents() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(navigatorView, BorderLayout.CENTER);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
	}

	public void setWorkSpace(WorkSpacePane workspace) {
		navigatorView.setWorkSpace(workspace);
	}

	public void setActiveSide(Side side) {
		navigatorView.setActiveSide(side);
	}
}
