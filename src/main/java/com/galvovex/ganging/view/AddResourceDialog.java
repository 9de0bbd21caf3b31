/*
 * Shows a modal dialog that lists the job resources from JobResourceService and lets the user pick
 * some to add. Callers register ResourceAddListener objects, call reloadData to fill the list and
 * showMe to display it. A double left click with a selection, or the Add button, notifies every
 * listener. Listeners then read the chosen items through getAddResources. Notifying does not close
 * the dialog.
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
import javax.swing.SwingConstants;

public class AddResourceDialog extends JDialog {

	private static final long serialVersionUID = -1110611216012260449L;

	/**
	 * 可添加的图纸列表.<br>
	 */
	private JScrollPane scrollPane = null;

	private JList resList = null;

	private JLabel listTitleLabel = null;

	private JButton addButton = null;

	private JButton closeButton = null;

	private List<JobResource> inputResList = new ArrayList<JobResource>();// 允许输入的图纸

	private JobResourceService resourceService;

	private GangingContext gangingContext;
	
	private List<ResourceAddListener> listeners = new LinkedList<ResourceAddListener>();

	public AddResourceDialog(Frame owner, GangingContext gangingContext) {
		// The service comes straight from the context, so a null context fails here, unlike in the
		// Dialog-owner constructor.
		super(owner, R.COMMAND_ADDFILE, true);
		this.gangingContext = gangingContext;
		this.resourceService = gangingContext.getServiceFactory()
				.getJobResourceService();
		initComponents();
		regListeners();
	}

	/**
	 * 第二级的理应与父相同.<br>
	 * 
	 * @param owner
	 */
	public AddResourceDialog(Dialog owner, GangingContext gangingContext) {
		super(owner, R.COMMAND_ADDFILE, true);
		this.gangingContext = gangingContext;
		// With a null context resourceService stays null, so reloadData must not be called on such
		// a dialog.
		if (gangingContext != null) {
			this.resourceService = gangingContext.getServiceFactory()
					.getJobResourceService();
		}
		initComponents();
		regListeners();
	}
	
	public void addResourceAddListener(ResourceAddListener listener) {
		// Null and duplicate listeners are ignored, so each listener is notified once per event.
		if (listener == null || listeners.contains(listener))
			return;
		listeners.add(listener);
	}
	
	public void removeResourceAddListener(ResourceAddListener listener) {
		if (listener == null)
			return;
		listeners.remove(listener);
	}

	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		listTitleLabel = new JLabel(R.WORD_FILELIST + ":", SwingConstants.LEFT);

		resList = new AreaSelectionList();
		// The model must stay a DefaultListModel, because refreshData casts to it when clearing
		// and filling.
		resList.setModel(new DefaultListModel<JobResource>());
		resList.setCellRenderer(new JobResourceListCellRenderer(gangingContext));
		resList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		resList.setOpaque(false);

		scrollPane = new JScrollPane(resList);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setPreferredSize(new Dimension(300, 300));

		getContentPane().setLayout(new BorderLayout(0, 5));
		((JComponent) getContentPane()).setBorder(BorderFactory
				.createEmptyBorder(10, 15, 5, 15));

		getContentPane().add(listTitleLabel, BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(createCtrlPane(), BorderLayout.SOUTH);
		
		// Must follow createCtrlPane, which assigns addButton and closeButton; before that call
		// both are still null.
		UIUtil.configOkCancelButton(addButton, closeButton);
		UIUtil.setAllTransparent(getContentPane(), false);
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
		// Clears first, so repeated reloads replace the entries rather than duplicating them; the
		// list model mirrors inputResList in findAll order.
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
		// Builds a fresh list from the current selection in index order; it is empty when nothing
		// is selected.
		List<JobResource> addResList = new ArrayList<JobResource>();

		for (Object resource : resList.getSelectedValues()) {
			addResList.add((JobResource) resource);
		}
		return addResList;

	}

	private void fireResourceAdd() {
		// Every listener gets this same event with the dialog as source; the selection is not
		// passed, so listeners call getAddResources.
		ActionEvent e = new ActionEvent(this, 0, "AddResource");
		
		for (int i = 0; i < listeners.size(); i++) {
			ResourceAddListener listener = listeners
					.get(i);
			listener.addResource(e);
		}
	}

	private void regListeners() {
		resList.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (UIUtil.isDblclickLeftMouseButton(e)
						&& resList.getSelectedIndices().length > 0) {
					fireResourceAdd();
				}
			};
		});
		addButton.addActionListener(new ActionListener() {
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				// An empty selection does nothing, so neither path notifies listeners without a
				// resource.
				if (resList.getSelectedIndices().length > 0) {
					fireResourceAdd();
				}
			}
		});
	}

	public void showMe() {
		// pack sizes the dialog around the 300 by 300 list and the buttons before centring it on
		// the owner; since the dialog is modal, setVisible blocks until it closes.
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}	
	
	public interface ResourceAddListener {
		void addResource(EventObject e);
	}
}
