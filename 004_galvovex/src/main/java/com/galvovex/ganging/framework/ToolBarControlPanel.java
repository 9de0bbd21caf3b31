/*
 * Builds a settings panel that shows the toolbars in a container as a checkbox tree of toolbars
 * and their action buttons, and lets the user choose which ones are visible. The panel plugs into
 * the configuration framework through IConfigable. The constructor collects and sorts the
 * toolbars, builds the tree and the side buttons, and then wires the select-all and clear buttons.
 * Every state change goes through the IToolBarControlable nodes that getAllControls gathers from
 * the tree. saveConfig writes each node's visibility under the "Toolbar" preferences node, keyed
 * by getKey. setConfigData reads those values back, or on first run applies the product-type
 * defaults and clears the first-run flag; showDialog can host the panel in a modal dialog and
 * reports whether OK was pressed.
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
 * 工具栏自定义定制面板
 */
public class ToolBarControlPanel extends JPanel implements IConfigable {

	private static final long	serialVersionUID	= -3877133465689115919L;
	private ToolBarControlTree	tree;
	private JButton				expandButton;
	private JButton				collapseButton;
	private JButton				selectAllButton;
	private JButton				selectNoneButton;
	private ServiceFactory		service;

	/**
	 * Only direct children of the container that are GangingToolBar instances are used, and
	 * sorting them fixes the order of the tree rows; initComponents must run before regListeners
	 * because the listeners attach to buttons it creates.
	 */
	public ToolBarControlPanel(ServiceFactory service, Container toolbarContainer) {
		super(new GridBagLayout());
		this.service = service;
		List<GangingToolBar> toolBars = new ArrayList<GangingToolBar>();
		for(Component component : toolbarContainer.getComponents()){
			if(component instanceof GangingToolBar){
				toolBars.add(((GangingToolBar) component));
			}
		}
		Collections.sort(toolBars, GangingToolBar.GANGINGTOOLBAR_COMPARATOR);
		initComponents(toolBars);
		regListeners();
	}

	/**
	 * 初始化该面板上的组件
	 * 
	 * @param toolBars 工具栏列表
	 */
	private void initComponents(List<GangingToolBar> toolBars) {
		tree = new ToolBarControlTree(toolBars);
		// The root is hidden but its handles are shown, so each toolbar appears as a top-level row
		// that can be expanded.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setOpaque(false);
		tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		tree.setRowHeight(25);

		TreeExpandAction expandAction = new TreeExpandAction(tree);
		TreeCollapseAction collapseAction = new TreeCollapseAction(tree);
		// Clearing SMALL_ICON on the two actions means the expand and collapse buttons built from
		// them carry no icon.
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
		// The scroll pane sits in column 0, spans five rows and takes all extra space (weights
		// 1.0). The four buttons stack in column 1, rows 0 to 3, each with a 10-pixel gap below,
		// so row 4 stays empty under them.
		add(scrollPane, new GridBagConstraints(0, 0, 1, 5, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
		add(expandButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		add(collapseButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		add(selectAllButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		add(selectNoneButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		UIUtil.setAllTransparent(this, false);
	}

	private void regListeners() {
		// Select-all and clear change the visibility of every control node, both toolbars and
		// buttons. The repaint is needed because the checkboxes are drawn from isVisible and no
		// model event is fired.
		selectAllButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				for(IToolBarControlable control : getAllControls()) {
					control.setVisible(true);
				}
				tree.repaint();
			}
		});

		selectNoneButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				for(IToolBarControlable control : getAllControls()) {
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
		return ResourceLoader.getImageIcon("/images/ganging/config/preference.png");
	}

	@ImplementsInterface
	public Component getView() {
		return this;
	}

	@ImplementsInterface
	public void reset() {
		// Restores the product defaults in memory only: with a null pref and updatePref false
		// nothing is written, so the stored values stay as they were until saveConfig runs.
		setDefaultPreferences(null, false);
		tree.repaint();
	}

	@ImplementsInterface
	public void saveConfig(Preferences pref) {
		// Writes under the "Toolbar" child node. If two controls share a key, the one later in
		// depth-first order overwrites the earlier one.
		pref = pref.node(ToolBarControlTree.PREFERENCES_NODE);
		for(IToolBarControlable control : getAllControls()) {
			String key = control.getKey();
			pref.putBoolean(key, control.isVisible());
		}
	}

	@ImplementsInterface
	public void setConfigData(Preferences pref) {
		pref = pref.node(ToolBarControlTree.PREFERENCES_NODE);
		// A missing flag reads as true and marks the first run: the defaults are applied and
		// written, and the flag is then set to false so later calls read the stored values. A key
		// with no stored value defaults to visible.
		if(pref.getBoolean(ToolBarControlTree.PREFERENCES_DEFAULT, true)) { // 第一次运行
			setDefaultPreferences(pref, true);
			pref.putBoolean(ToolBarControlTree.PREFERENCES_DEFAULT, false);
		} else {
			for(IToolBarControlable control : getAllControls()) {
				String key = control.getKey();
				control.setVisible(pref.getBoolean(key, true));
			}
		}
	}

	@ImplementsInterface
	public boolean doValidate() {
		return true;
	}

	/**
	 * Defaults come from ToolBarControlManager for the current product type, and a control with no
	 * entry is shown. For example, the map {A=false} with controls A and B leaves A hidden and B
	 * shown.
	 */
	private final void setDefaultPreferences(Preferences pref, boolean updatePref) {
		ProductService.TYPE type = service.getProductService().getType();
		Map<String, Boolean> controls = ToolBarControlManager.loadDefaultPreferences(type);
		for(IToolBarControlable control : getAllControls()) {
			String key = control.getKey();
			Boolean value = controls.get(key);
			if(value == null) {
				value = true;
			}
			if(pref != null && updatePref) {
				pref.putBoolean(key, value);
			}
			control.setVisible(value);
		}
	}

	/**
	 * 获得树模型中的所有可控制对象
	 */
	private List<IToolBarControlable> getAllControls() {
		DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
		List<IToolBarControlable> controlList = new LinkedList<IToolBarControlable>();
		// depthFirstEnumeration visits children before their parent, so each toolbar's buttons are
		// listed before the toolbar itself. The root is a plain node holding a string, so it is
		// never collected.
		for(Enumeration enumer = rootNode.depthFirstEnumeration(); enumer.hasMoreElements();) {
			Object obj = enumer.nextElement();
			if(obj instanceof IToolBarControlable) {
				IToolBarControlable control = (IToolBarControlable) obj;
				controlList.add(control);
			}
		}
		return controlList;
	}

	/**
	 * Set only by the OK handler in createAndShowDialog and read after the modal dialog returns.
	 */
	private boolean	okPressed	= false;

	/**
	 * dialog show
	 * 
	 * @param win
	 */
	public boolean showDialog(Window win) {
		// Drops the panel's 10-pixel border for embedding. If createHeaderpane returns null, a
		// JOptionPane shows a label above this panel and the method returns true only for OK;
		// otherwise the custom dialog is used.
		setBorder(BorderFactory.createEmptyBorder());
		JPanel headerpane = UIUtil.createHeaderpane(R.COMMAND_TOOLBAR_CUSTOM, null);

		if(headerpane == null) {
			int r = JOptionPane.showConfirmDialog(win, new Object[] { R.COMMAND_TOOLBAL_LIST, this }, R.COMMAND_TOOLBAR_CUSTOM, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			return r == JOptionPane.OK_OPTION;
		} else {
			return createAndShowDialog(win);
		}
	}

	private boolean createAndShowDialog(Window win) {
		// The window is cast to Frame, so win must be a Frame. Because the dialog is modal,
		// setVisible(true) blocks until it is disposed, and okPressed is read only after that.
		final JDialog dialog = new JDialog((Frame) win, R.COMMAND_TOOLBAR_CUSTOM, true);

		JPanel ctrlPane = new JPanel(new FlowLayout());
		JButton okButton = new JButton(R.DIALOG_OK);
		JButton cancelButton = new JButton(R.DIALOG_CANCEL);
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);

		okButton.addActionListener(new ActionListener() {

			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				// doValidate always returns true here, so OK always closes the dialog and records
				// the press.
				if(!doValidate()) {
					return;
				}
				okPressed = true;
				dialog.dispose();
			}
		});

		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(ToolBarControlPanel.this, BorderLayout.CENTER);
		contentPane.add(ctrlPane, BorderLayout.SOUTH);
		UIUtil.installHeaderAndContentPane(dialog, contentPane);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);

		dialog.setSize(420, 480);
		dialog.setLocationRelativeTo(win);
		dialog.setVisible(true);

		return okPressed;
	}
}
