/*
 * Configuration panel where the user picks which toolbar controls are shown. The constructor
 * gathers the GangingToolBar children of a container, sorts them and builds a ToolBarControlTree
 * from them. Every later operation works on the tree nodes that implement IToolBarControlable,
 * which getAllControls collects. Visibility flags are read from and written to a "Toolbar"
 * preferences node, and product-type defaults are applied on the first load or on reset.
 * showDialog shows the panel in either a confirm dialog or a modal dialog and reports whether OK
 * was chosen.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.TreeAllCollapseAction;
import com.galvovex.common.components.TreeAllExpandAction;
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

public class ToolBarControlPanel extends JPanel implements IConfigable {

	private static final long serialVersionUID = -3877133465689115919L;

	private ToolBarControlTree tree;
	private JButton expandButton, collapseButton, selectAllButton,
			selectNoneButton;
	private ServiceFactory service;

	/**
	 * Container children that are not toolbars are ignored, and sorting before initComponents
	 * fixes the order in which the toolbars appear in the tree.
	 */
	public ToolBarControlPanel(ServiceFactory service, Container toolbarContainer) {
		super(new GridBagLayout());
		this.service = service;
		List<GangingToolBar> toolBars = new ArrayList<GangingToolBar>();
		for (Component component : toolbarContainer.getComponents()) {
			if (component instanceof GangingToolBar) {
				toolBars.add((GangingToolBar) component);
			}
		}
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

		TreeAllExpandAction expandAction = new TreeAllExpandAction(tree);
		TreeAllCollapseAction collapseAction = new TreeAllCollapseAction(tree);
		// The icons are cleared so the expand and collapse buttons show only text, like the two
		// select buttons.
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

		// The scroll pane fills column 0 across five rows and takes all extra space. The four
		// buttons stack in column 1, rows 0 to 3, each with 10 pixels below it.
		add(scrollPane, new GridBagConstraints(0, 0, 1, 5, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 10), 0, 0));
		add(expandButton, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 0), 0, 0));
		add(collapseButton, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 0), 0, 0));
		add(selectAllButton, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 0), 0, 0));
		add(selectNoneButton, new GridBagConstraints(1, 3, 1, 1, 0, 0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 0), 0, 0));

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		UIUtil.setAllTransparent(this, false);
	}

	private void regListeners() {

		// Both select buttons change only the controls' visibility flags and fire no model event,
		// so the tree is repainted explicitly to show the new state.
		selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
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

	@Override
	public String getName() {
		return R.COMMAND_TOOLBAR_CUSTOM;
	}

	@ImplementsInterface
	public Icon getIcon() {
		return ResourceLoader
				.getImageIcon("/images/ganging/config/preference.png");
	}

	@ImplementsInterface
	public Component getView() {
		return this;
	}

	/**
	 * Passing a null node restores the product defaults on the controls only and writes nothing to
	 * preferences.
	 */
	@ImplementsInterface
	public void reset() {
		setDefaultPreferences(null, false);
		tree.repaint();
	}

	/**
	 * Each control's visibility is stored as a boolean under its key in the Toolbar child node,
	 * using the same keys setConfigData reads back.
	 */
	@ImplementsInterface
	public void saveConfig(Preferences pref) {
		pref = pref.node("Toolbar"); //$NON-NLS-1$
		for (IToolBarControlable control : getAllControls()) {
			String key = control.getKey();
			pref.putBoolean(key, control.isVisible());
		}
	}

	@ImplementsInterface
	public void setConfigData(Preferences pref) {
		pref = pref.node("Toolbar"); //$NON-NLS-1$
		// A missing Default entry reads as true, so the first load takes the defaults path below.
		// Otherwise each stored flag is applied, and an absent key counts as visible.
		if (!pref.getBoolean("Default", true)) { //$NON-NLS-1$
			for (IToolBarControlable control : getAllControls()) {
				String key = control.getKey();
				control.setVisible(pref.getBoolean(key, true));
			}
			return;
		}
		// The defaults are written into the node and Default is then set to false, so later loads
		// read the stored flags instead of recomputing the defaults.
		setDefaultPreferences(pref, true);
		pref.putBoolean("Default", false); //$NON-NLS-1$
	}

	@ImplementsInterface
	public boolean doValidate() {
		return true;
	}

	/**
	 * Applies the defaults for the current product type to every control, and a key missing from
	 * the map means visible. The values are written to pref only when pref is non-null and
	 * updatePref is true.
	 */
	private final void setDefaultPreferences(Preferences pref,
			boolean updatePref) {
		ProductService.TYPE type = service.getProductService().getType();
		Map<String, Boolean> controls = ToolBarControlManager
				.loadDefaultPreferences(type);
		for (IToolBarControlable control : getAllControls()) {
			String key = control.getKey();
			Boolean value = controls.get(key);
			if (value == null) {
				value = true;
			}
			if (pref != null && updatePref) {
				pref.putBoolean(key, value);
			}
			control.setVisible(value);
		}
	}

	/**
	 * Walks the whole tree depth-first, so children are listed before their parents, and keeps
	 * every node that implements IToolBarControlable at any depth.
	 */
	private List<IToolBarControlable> getAllControls() {
		DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel
				.getRoot();
		List<IToolBarControlable> controlList = new LinkedList<IToolBarControlable>();
		Enumeration enumer = rootNode.depthFirstEnumeration();
		while (enumer.hasMoreElements()) {
			Object node = enumer.nextElement();
			if (node instanceof IToolBarControlable) {
				IToolBarControlable control = (IToolBarControlable) node;
				controlList.add(control);
			}
		}
		return controlList;
	}

	/**
	 * Set to true only by the OK listener of the modal dialog and read after that dialog closes;
	 * it is reset at the start of each showing.
	 */
	private boolean okPressed = false;

	public boolean showDialog(Window win){
		// The panel's own 10-pixel border is removed before the panel is placed inside a dialog.
		this.setBorder(BorderFactory.createEmptyBorder());
		JPanel headerpane = UIUtil.createHeaderpane(R.COMMAND_TOOLBAR_CUSTOM, null);
		if(headerpane == null){//no header pane available: fall back to a plain confirm dialog
			int r = JOptionPane.showConfirmDialog(win, new Object[]{R.COMMAND_TOOLBAL_LIST, this},
					R.COMMAND_TOOLBAR_CUSTOM, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if(r == JOptionPane.OK_OPTION){
				return true;
			}else{
				return false;
			}
		}
		return createAndShowDialog(win);
		
	}
	
	/**
	 * win is cast to Frame, so passing a window that is not a Frame throws a ClassCastException.
	 */
	private boolean createAndShowDialog(Window win){
		final JDialog dialog = new JDialog((Frame) win, R.COMMAND_TOOLBAR_CUSTOM, true);
		okPressed = false;
		JPanel ctrlPane = new JPanel(new FlowLayout());
		JButton okButton = new JButton(R.DIALOG_OK);
		JButton cancelButton = new JButton(R.DIALOG_CANCEL);
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		
		okButton.addActionListener(new ActionListener(){
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				// doValidate always returns true here, so OK always closes the dialog.
				if (!doValidate()) {
					return;
				}
				okPressed = true;
				dialog.dispose();
			}
		});
		
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);
		contentPane.add(ctrlPane, BorderLayout.SOUTH);
		
		UIUtil.installHeaderAndContentPane(dialog, contentPane);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);
		dialog.setSize(420, 480);
		dialog.setLocationRelativeTo(win);
		// The dialog is modal, so setVisible blocks until the dialog is disposed, and okPressed
		// then tells whether the OK listener ran.
		dialog.setVisible(true);
		return okPressed;
	}
}
