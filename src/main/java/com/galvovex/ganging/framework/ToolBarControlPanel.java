/*
 * Configuration page and dialog for customising which toolbars and buttons are visible. The
 * constructor gathers the GangingToolBar children of a container, sorts them and builds a
 * ToolBarControlTree. Every edit, whether made in the tree or through the select-all and clear
 * buttons, sets component visibility at once. The IConfigable methods persist those flags under
 * the "Toolbar" preferences node, keyed by each control's key. On the first load, defaults for the
 * current product type are applied and a "Default" flag is cleared, so that later loads read the
 * stored values instead.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.TreeCollapseAction;
import com.galvovex.common.components.TreeExpandAction;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.config.IConfigable;
import com.galvovex.ganging.service.ProductService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * 工具条管理面板<br/>
 * 
 */
public class ToolBarControlPanel extends JPanel implements IConfigable {
	private static final long serialVersionUID = -3877133465689115919L;

	/**
	 * Besides being the view, this tree is the only source of the controls that getAllControls
	 * walks.
	 */
	private ToolBarControlTree tree;
	private JButton expandButton;
	private JButton collapseButton;
	private JButton selectAllButton;
	private JButton selectNoneButton;
	private ServiceFactory service;

	public ToolBarControlPanel(ServiceFactory service, Container toolbarContainer) {
		super(new GridBagLayout());

		this.service = service;

		List<GangingToolBar> toolBars = new ArrayList<GangingToolBar>();
		for (Component component : toolbarContainer.getComponents()) {
			if (component instanceof GangingToolBar) {
				toolBars.add((GangingToolBar) component);
			}
		}

		// The sort fixes the toolbar order in the tree, because createTreeModel adds nodes in list
		// order.
		Collections.sort(toolBars, GangingToolBar.GANGINGTOOLBAR_COMPARATOR);

		initComponents(toolBars);
		regListeners();
	}

	private void initComponents(List<GangingToolBar> toolBars) {
		tree = new ToolBarControlTree(toolBars);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setOpaque(false);
		tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		tree.setRowHeight(25);

		TreeExpandAction expandAction = new TreeExpandAction(tree);
		TreeCollapseAction collapseAction = new TreeCollapseAction(tree);
		// Clearing the icons leaves these buttons showing only their text.
		expandAction.putValue(Action.SMALL_ICON, null);
		collapseAction.putValue(Action.SMALL_ICON, null);

		expandButton = new JButton(expandAction);
		collapseButton = new JButton(collapseAction);
		selectAllButton = new JButton(R.WORD_SELECTALL);
		selectNoneButton = new JButton(R.COMMAND_CLEAR);

		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setPreferredSize(new Dimension(300, 275));

		// The scroll pane spans five rows of column 0 and takes all the extra space. The four
		// buttons stack in rows 0 to 3 of column 1, and their weights of 0 keep them at their
		// preferred size.
		this.add(scrollPane,
				new GridBagConstraints(0, 0, 1, 5, 1f, 1f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 10), 0, 0));
		this.add(expandButton,
				new GridBagConstraints(1, 0, 1, 1, 0f, 0f, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(
						0, 0, 10, 0), 0, 0));
		this.add(collapseButton,
				new GridBagConstraints(1, 1, 1, 1, 0f, 0f, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(
						0, 0, 10, 0), 0, 0));
		this.add(selectAllButton,
				new GridBagConstraints(1, 2, 1, 1, 0f, 0f, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(
						0, 0, 10, 0), 0, 0));
		this.add(selectNoneButton,
				new GridBagConstraints(1, 3, 1, 1, 0f, 0f, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(
						0, 0, 10, 0), 0, 0));

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		UIUtil.setAllTransparent(this, false);
	}

	private void regListeners() {
		selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Visibility is changed directly on the controls, so the tree is repainted to pull
				// the new states through getSelectionState.
				for (IToolBarControlable control : getAllControls()) {
					control.setVisible(true);
				}
				tree.repaint();
			}
		});
		
		selectNoneButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				for (IToolBarControlable control : getAllControls()) {
					control.setVisible(false);
				}
				tree.repaint();
			}
		});
	}

	public String getName() {
		return R.COMMAND_TOOLBAR_CUSTOM;
	}

	@ImplementsInterface
	public Icon getIcon() {
		return ResourceLoader.getImageIcon("/images/ganging/config/preference.png");
	}

	@ImplementsInterface
	public Component getView() {
		return this;
	}

	@ImplementsInterface
	public void reset() {
		setDefaultPreferences(null, false);
		tree.repaint();
	}

	@ImplementsInterface
	public void saveConfig(Preferences pref) {
		// The parameter is replaced with its "Toolbar" child, so callers pass the parent node.
		pref = pref.node(ToolBarControlTree.PREFERENCES_NODE);
		for (IToolBarControlable control : getAllControls()) {
			String key = control.getKey();
			pref.putBoolean(key, control.isVisible());
		}
	}

	@ImplementsInterface
	public void setConfigData(Preferences pref) {
		pref = pref.node(ToolBarControlTree.PREFERENCES_NODE);
		// A missing "Default" entry reads as true, so a fresh preference store takes the defaults
		// branch. Stored keys that are missing fall back to visible.
		if (!pref.getBoolean(ToolBarControlTree.PREFERENCES_DEFAULT, true)) {
			for (IToolBarControlable control : getAllControls()) {
				String key = control.getKey();
				control.setVisible(pref.getBoolean(key, true));
			}
		} else {
			setDefaultPreferences(pref, true);
			// Written after the defaults are stored, so the next call reads the saved per-key
			// values.
			pref.putBoolean(ToolBarControlTree.PREFERENCES_DEFAULT, false);
		}
	}

	@ImplementsInterface
	public boolean doValidate() {
		return true;
	}

	/**
	 * The defaults come from ToolBarControlManager for the product type reported by the service. A
	 * key absent from that map means visible. Preferences are written only when pref is non-null
	 * and updatePref is true.
	 */
	private final void setDefaultPreferences(Preferences pref,
			boolean updatePref) {
		ProductService.TYPE type = service.getProductService().getType();
		Map<String, Boolean> controls = ToolBarControlManager
				.loadDefaultPreferences(type);
		for (IToolBarControlable control : getAllControls()) {
			String key = control.getKey();
			Boolean value = controls.get(key);
			if(value == null){
				value = true;
			}
			if(pref != null && updatePref){
				pref.putBoolean(key, value);
			}
			control.setVisible(value);
		}
	}

	private List<IToolBarControlable> getAllControls() {
		DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();

		List<IToolBarControlable> controlList = new LinkedList<IToolBarControlable>();
		// The depth-first enumeration is postorder, so each toolbar's buttons come before the
		// toolbar itself. The root is skipped because it is not controllable.
		for (Enumeration enumer = rootNode.depthFirstEnumeration(); enumer.hasMoreElements();) {
			Object node = enumer.nextElement();
			if (node instanceof IToolBarControlable) {
				IToolBarControlable control = (IToolBarControlable) node;
				controlList.add(control);
			}
		}
		return controlList;
	}

	/**
	 * Set only by the OK listener and read after the modal dialog returns.
	 */
	private boolean okPressed = false;
	/**
	 * If no header pane is available, the panel is shown in a plain OK/Cancel confirm dialog and
	 * the result reflects that choice. Either way, visibility changes take effect while the dialog
	 * is open. The return value only reports whether OK ended it.
	 */
	public boolean showDialog(Window win) {
		setBorder(BorderFactory.createEmptyBorder());
		JPanel headerpane  = UIUtil.createHeaderpane(R.COMMAND_TOOLBAR_CUSTOM, null);
		if (headerpane == null) {
			Object[] message = new Object[]{
					R.COMMAND_TOOLBAL_LIST,
					this, };
			int r = JOptionPane.showConfirmDialog(win, message, R.COMMAND_TOOLBAR_CUSTOM, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (r == JOptionPane.OK_OPTION)
				return true;
			else
				return false;
		}
		return createAndShowDialog(win);
	}
	private boolean createAndShowDialog(Window win) {		
		// Reset so that an OK from an earlier showing is not reported again.
		okPressed = false;
		// The window is cast to Frame, so win must be a Frame.
		final JDialog dialog = new JDialog((Frame) win, R.COMMAND_TOOLBAR_CUSTOM, true);
		JPanel ctrlPane = new JPanel(new FlowLayout());
		final JButton okButton = new JButton(R.DIALOG_OK);
		final JButton cancelButton = new JButton(R.DIALOG_CANCEL);
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);

		okButton.addActionListener(new ActionListener() {
			@Override
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				// doValidate always returns true here, so OK always sets the flag and closes the
				// dialog.
				if (!doValidate())
					return;
				okPressed = true;

				dialog.dispose();
			}
		});
			
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);
		contentPane.add(ctrlPane, BorderLayout.SOUTH);
		UIUtil.installHeaderAndContentPane(dialog, contentPane);

		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton,cancelButton);
		
		dialog.setSize(420, 480);
		dialog.setLocationRelativeTo(win);
		// The dialog is modal, so this call blocks until it is disposed, and okPressed then holds
		// the outcome.
		dialog.setVisible(true);
		return okPressed;
	}
}
