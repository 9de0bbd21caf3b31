/*
 * Modal dialog that wraps a PagePlacementInfoPane with a Close button. Callers fill it with
 * setData, which also puts the resource name in the title, and then open it with showMe. Both
 * constructors build the content through init.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacementInfo;
import com.galvovex.ganging.view.PagePlacementInfoPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 显示页面拼版统计信息的对话框
 */
public class PagePlacementInfoDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private PagePlacementInfoPane infoPane;

	public PagePlacementInfoDialog(Dialog owner, GangingContext gangingContext) {
		super(owner, R.GANGING_STATISTIC, true);
		init(gangingContext);
	}

	public PagePlacementInfoDialog(Frame owner, GangingContext gangingContext) {
		super(owner, R.GANGING_STATISTIC, true);
		init(gangingContext);
	}

	private void init(GangingContext gangingContext) {
		infoPane = new PagePlacementInfoPane(gangingContext);
		JButton closeButton = new JButton(R.COMMAND_CLOSE);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The Close button and the window close box both dispose the dialog.
				dispose();
			}
		});
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(closeButton);
		getContentPane().add(infoPane, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(420, 300));
	}

	public void setData(List<PagePlacementInfo> infos, JobResource jobResource) {
		// jobResource must not be null here, unlike in the pane, because its name is read before
		// the data is set.
		setTitle(R.GANGING_STATISTIC + " - " + jobResource.getName());
		infoPane.setData(infos, jobResource);
	}

	public void showMe() {
		setLocationRelativeTo(getOwner());
		// The dialog is modal, so this call returns only after the dialog is closed.
		setVisible(true);
	}
}
