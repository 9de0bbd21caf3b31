/*
 * Modal dialog that lists every job resource returned by JobResourceService.findAll and reports
 * when the user asks to add the selected ones. Callers register ResourceAddListener instances,
 * call reloadData to fill the list, then call showMe. A double-click, or the Add button with at
 * least one row selected, notifies each listener with the same ActionEvent. Listeners then read
 * the chosen items through getAddResources.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.AreaSelectionList;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.JobResourceService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AddResourceDialog extends JDialog {

	private static final long serialVersionUID = -1110611216012260449L;

	private JScrollPane scrollPane;
	private JList resList;
	private JLabel listTitleLabel;
	private JButton addButton;
	private JButton closeButton;

	/**
	 * Mirrors the list model's contents; refreshData refills the two together.
	 */
	private List<JobResource> inputResList = new ArrayList<JobResource>();
	private JobResourceService resourceService;
	private GangingContext gangingContext;

	/**
	 * Listeners are kept in registration order, without duplicates or nulls.
	 */
	private List<ResourceAddListener> listeners = new LinkedList<ResourceAddListener>();

	/**
	 * Unlike the Dialog constructor, this one uses gangingContext without a null check, so a null
	 * context throws NullPointerException.
	 */
	public AddResourceDialog(Frame owner, GangingContext gangingContext) {
		super(owner, R.COMMAND_ADDFILE, true);
		this.gangingContext = gangingContext;
		this.resourceService = gangingContext.getServiceFactory().getJobResourceService();
		initComponents();
		regListeners();
	}

	/**
	 * With a null context, resourceService stays null and a later reloadData would throw
	 * NullPointerException.
	 */
	public AddResourceDialog(Dialog owner, GangingContext gangingContext) {
		super(owner, R.COMMAND_ADDFILE, true);
		this.gangingContext = gangingContext;
		if (gangingContext != null) {
			this.resourceService = gangingContext.getServiceFactory().getJobResourceService();
		}
		// initComponents must run first, because it creates resList and the buttons that
		// regListeners attaches to.
		initComponents();
		regListeners();
	}

	public void addResourceAddListener(ResourceAddListener listener) {
		if (listener == null)
			return;
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	public void removeResourceAddListener(ResourceAddListener listener) {
		if (listener == null)
			return;
		this.listeners.remove(listener);
	}

	private void initComponents() {

		// 配置对话框
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		listTitleLabel = new JLabel(R.WORD_FILELIST + ":", JLabel.LEFT);
		resList = new AreaSelectionList();
		resList.setModel(new DefaultListModel());
		// The renderer receives the same context, which may be null when built from the Dialog
		// constructor.
		resList.setCellRenderer(new JobResourceListCellRenderer(gangingContext));

		resList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The list, the scroll pane and its viewport are all made non-opaque, so the content
		// pane's background shows through.
		resList.setOpaque(false);
		scrollPane = new JScrollPane(resList);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setPreferredSize(new Dimension(300, 300));

		this.getContentPane().setLayout(new BorderLayout(0, 5));
		((JComponent) this.getContentPane()).setBorder(BorderFactory
				.createEmptyBorder(10, 15, 5, 15));
		this.getContentPane().add(listTitleLabel, BorderLayout.NORTH);
		this.getContentPane().add(scrollPane, BorderLayout.CENTER);
		this.getContentPane().add(createCtrlPane(), BorderLayout.SOUTH);

		// This call must follow createCtrlPane in the line above, which is where addButton and
		// closeButton are created.
		UIUtil.configOkCancelButton(addButton, closeButton);
		UIUtil.setAllTransparent(this.getContentPane(), false);
	}

	private JPanel createCtrlPane() {
		JPanel ctrlPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		addButton = new JButton(R.COMMAND_ADD);
		closeButton = new JButton(R.COMMAND_CLOSE);

		UIUtil.setRoundButtonStyle(addButton, closeButton);
		ctrlPane.add(addButton);
		ctrlPane.add(closeButton);

		return ctrlPane;
	}

	private void refreshData() {
		// Both collections are cleared first, so repeated reloads replace the rows instead of
		// appending duplicates.
		inputResList.clear();
		((DefaultListModel) resList.getModel()).clear();

		inputResList.addAll(resourceService.findAll());
		for (JobResource res : inputResList) {
			((DefaultListModel) resList.getModel()).addElement(res);
		}
	}

	public void reloadData() {
		refreshData();
	}

	public List<JobResource> getAddResources() {
		List<JobResource> addResList = new ArrayList<JobResource>();
		// JList returns the selection in increasing index order. With nothing selected the array
		// is empty, so the result is an empty list.
		Object selRes[] = resList.getSelectedValues();
		for (Object resource : selRes)
			addResList.add((JobResource) resource);

		return addResList;
	}

	private void fireResourceAdd() {
		// One event is shared by all listeners. Its source is this dialog, so a listener can call
		// getAddResources on it.
		ActionEvent e = new ActionEvent(this, 0, "AddResource");
		// The size is re-read on each pass, so a listener added during dispatch is also notified
		// in the same round.
		for (int i = 0; i < this.listeners.size(); ++i) {
			ResourceAddListener listener = listeners.get(i);
			listener.addResource(e);
		}
	}

	private void regListeners() {

		resList.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The check runs on press, and a double-click on an empty selection fires nothing.
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					if (resList.getSelectedIndices().length > 0)
						fireResourceAdd();
				}
			}
		});

		addButton.addActionListener(new ActionListener() {
			@Override
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				if (resList.getSelectedIndices().length > 0)
					fireResourceAdd();
			}

		});

	}

	public interface ResourceAddListener {
		public void addResource(EventObject e);
	}

	/**
	 * Because the dialog is modal, setVisible blocks the caller until the dialog is closed.
	 */
	public void showMe() {
		this.pack();
		this.setLocationRelativeTo(this.getParent());
		this.setVisible(true);
	}

}
