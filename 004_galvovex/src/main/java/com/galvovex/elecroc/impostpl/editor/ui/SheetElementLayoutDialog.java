/*
 * Shows the active workspace's sheet as a tree in a floating dialog. Under a hidden root sit the
 * sheet node, its smart marks and then the nested sheet elements. Workspace state-change events
 * trigger a full rebuild, a subtree rebuild or a repaint of single nodes. Two maps from model
 * objects to tree paths let selections flow from the workspace to the tree and back. The
 * skipSelectionEvt flag stops each direction from echoing the other. A popup menu offers delete
 * and smart-mark editing, and double-clicking a smart mark opens its editor.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.ScaledIcon;
import com.galvovex.common.UserObjectTreeNode;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.TreeCollapseAction;
import com.galvovex.common.components.TreeExpandAction;
import com.galvovex.common.util.TreeUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.DeleteSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.sm.EditSmartMarkAction;
import com.galvovex.ganging.view.ViewToolBar;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens to its own tree for selection changes and to the workspace context for state changes;
 * both paths run on the event thread and share the path maps and the guard flag.
 */
public class SheetElementLayoutDialog extends JDialog implements TreeSelectionListener, StateChangeListener {

	private static final long serialVersionUID = -8145027910733581170L;

	private ViewToolBar toolBar;

	private JButton expandButton;
	private JButton collaspButton;

	private TreeExpandAction expandAction;
	private TreeCollapseAction collapseAction;

	private OptionMenuAction popupMenuAction;

	private DeleteSheetElementAction deleteAction;
	private EditSmartMarkAction editSmartMarkAction;

	private JTree tree;
	private DefaultTreeModel model;

	/**
	 * Rebuilt by updateSheetElementPathMap after every node addition or removal; resetSelect and
	 * the SHEET_ELEMENT_CHANGE branch can only reach a node through these maps, so an out-of-date
	 * map leaves objects unmatched.
	 */
	private Map<SheetElement, TreePath> sheetElementPathMap = new HashMap<SheetElement, TreePath>();
	private Map<SmartMark, TreePath> smartMarkPathMap = new HashMap<SmartMark, TreePath>();

	private GangingContext gangingContext;
	private WorkspaceContext workspaceContext;

	/**
	 * Set while this dialog pushes a selection in either direction, so the resulting tree callback
	 * or workspace SELECTION_CHANGE event is ignored instead of being written back.
	 */
	private boolean skipSelectionEvt = false;

	public SheetElementLayoutDialog(Dialog owner, GangingContext gangingContext, WorkspaceContext workspaceContext) {
		super(owner, R.GANGING_LAYER_STRUCTUR);
		this.gangingContext = gangingContext;
		this.workspaceContext = workspaceContext;
		init();
	}

	public SheetElementLayoutDialog(Frame owner, GangingContext gangingContext, WorkspaceContext workspaceContext) {
		super(owner, R.GANGING_LAYER_STRUCTUR);
		this.gangingContext = gangingContext;
		this.workspaceContext = workspaceContext;
		init();
	}

	/**
	 * Order matters: initActions installs the popup on the tree and regListeners attaches
	 * listeners to it, so the tree must already exist.
	 */
	private void init() {
		initComponents();
		initActions();
		regListeners();
	}

	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// 定义Tree
		UserObjectTreeNode rootNode = new UserObjectTreeNode("SurfaceRootPath");
		model = new DefaultTreeModel(rootNode);
		tree = new JTree(model);
		tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		tree.setCellRenderer(new SheetElementTreeCellRenderer());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// Discontiguous mode lets several unrelated elements be selected at once and sent to the
		// workspace together.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.setOpaque(false);

		// Without this registration the tooltip text set by the cell renderer would never be
		// shown.
		ToolTipManager.sharedInstance().registerComponent(tree);

		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());

		// 定义ToolBar
		toolBar = new ViewToolBar(R.COMMON_ELEMENTS);
		toolBar.add(Box.createHorizontalGlue());

		// 定义Button
		collapseAction = new TreeCollapseAction(tree, false);
		expandAction = new TreeExpandAction(tree, false);

		expandButton = toolBar.add(expandAction);
		collaspButton = toolBar.add(collapseAction);

		// Buttons stay disabled until valueChanged sees a non-empty tree selection.
		enableAction(false);

		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(toolBar, BorderLayout.NORTH);
		contentPane.add(scrollPane, BorderLayout.CENTER);
		setContentPane(contentPane);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Docks the dialog at the right screen edge, 250 wide and 100 pixels from the top; on a
		// 1920-wide screen x is 1670.
		setBounds(screenSize.width - 250, 100, 250, 460);
	}

	private void initActions() {
		deleteAction = new DeleteSheetElementAction(workspaceContext);
		editSmartMarkAction = new EditSmartMarkAction(gangingContext);

		Action[] actions = { deleteAction, editSmartMarkAction };

		// This subclass refreshes the delete and edit states before each popup is shown.
		popupMenuAction = new OptionMenuAction(actions);
		popupMenuAction.installPopupMenuOnComponent(tree);
	}

	/**
	 * Lets callers attach further popup menus to the same tree.
	 */
	public void installPopupMenu(PopupMenuAction action) {
		action.installPopupMenuOnComponent(tree);
	}

	/**
	 * Only later reads use the new context; the state-change listener added in regListeners stays
	 * registered on the context given to the constructor.
	 */
	public void setWorkspaceContext(WorkspaceContext workspaceContext) {
		this.workspaceContext = workspaceContext;
	}

	/**
	 * Every handler that reads the active workspace checks this first, since both the context and
	 * its active workspace may be null.
	 */
	protected boolean checkContext() {
		if (this.workspaceContext != null && workspaceContext.getActiveWorkspace() != null) {
			return true;
		}
		return false;
	}

	/**
	 * An ALL_STATE event makes each action recompute its enabled state from the current workspace
	 * selection.
	 */
	public void setContextMenuState() {
		StateChangeEvent evt = new StateChangeEvent(this, EventType.ALL_STATE);

		deleteAction.updateState(evt);
		editSmartMarkAction.updateState(evt);
	}

	/**
	 * TreePath objects hold the concrete node chain, so after nodes are replaced both maps are
	 * cleared and filled again from the root.
	 */
	private void updateSheetElementPathMap() {
		sheetElementPathMap.clear();
		smartMarkPathMap.clear();

		UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();
		visitAllChildNodes(new TreePath(rootNode), sheetElementPathMap, smartMarkPathMap);
	}

	/**
	 * Walks the tree depth-first, recording smart-mark paths and sheet-element paths in separate
	 * maps. Nodes holding other objects are not recorded, but their children are still walked. A
	 * repeated object keeps its last path.
	 */
	private void visitAllChildNodes(TreePath treePath, Map<SheetElement, TreePath> sheetElementNodeMap, Map<SmartMark, TreePath> smartMarkNodeMap) {
		UserObjectTreeNode node = (UserObjectTreeNode) treePath.getLastPathComponent();
		Object object = node.getUserObject();
		if (object instanceof SmartMark) {
			smartMarkNodeMap.put((SmartMark) object, treePath);
		} else if (object instanceof SheetElement) {
			sheetElementNodeMap.put((SheetElement) object, treePath);
		}

		// A child count is never negative, so every node's children are walked; a leaf just yields
		// an empty enumeration.
		if (node.getChildCount() >= 0) {
			Enumeration<?> childEnum = node.children();
			while (childEnum.hasMoreElements()) {
				TreeNode childNode = (TreeNode) childEnum.nextElement();
				TreePath path = treePath.pathByAddingChild(childNode);
				visitAllChildNodes(path, sheetElementNodeMap, smartMarkNodeMap);
			}
		}
	}

	/**
	 * reload makes the JTree drop its cached rows for the removed children; the path maps are not
	 * touched here.
	 */
	private void clearTree() {
		UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();
		rootNode.removeAllChildren();
		model.reload();
	}

	/**
	 * Translates the workspace selection into tree paths. Objects with no node, such as filtered
	 * elements or excluded smart marks, are skipped. The guard keeps the tree's own callback from
	 * sending this selection back.
	 */
	private void resetSelect() {
		skipSelectionEvt = true;
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

		SelectionModel selectionModel = workspace.getSelectionModel();
		// An empty workspace selection returns early and leaves the tree selection as it is,
		// resetting the guard first.
		if (selectionModel.isSelectionEmpty()) {
			skipSelectionEvt = false;
			return;
		}

		// 更新Tree选择
		List<SmartMark> selectionSmkList = selectionModel.getSelectedSmartMarkList();
		List<SheetElement> selectionList = selectionModel.getSelectedSheetElementList();

		List<TreePath> treePathList = new ArrayList<TreePath>(selectionSmkList.size() + selectionList.size());
		for (SmartMark smartMark : selectionSmkList) {
			TreePath treePath = smartMarkPathMap.get(smartMark);
			if (treePath != null) {
				treePathList.add(treePath);
			}
		}

		for (SheetElement element : selectionList) {
			TreePath treePath = sheetElementPathMap.get(element);
			if (treePath != null) {
				treePathList.add(treePath);
			}
		}

		tree.setSelectionPaths(treePathList.toArray(new TreePath[treePathList.size()]));
		skipSelectionEvt = false;
	}

	/**
	 * Smart marks of these three types are left out of the tree when it is built.
	 */
	private boolean isOldSmartMark(SmartMark smartMark) {
		SmartMarkType type = smartMark.getType();
		return type == SmartMarkType.GuideLineSmartMark
				|| type == SmartMarkType.PunchSmartMark
				|| smartMark.getType() == SmartMarkType.CentralSmartMark;
	}

	/**
	 * Events that arrive while the dialog is hidden are dropped, so the tree only catches up on
	 * the next event after it is shown.
	 */
	public void stateChanged(StateChangeEvent event) {
		if (!isVisible()) {
			return;
		}
		if (!checkContext()) {
			clearTree();
			return;
		}

		EventType eventType = event.getEventType();
		// These three event types rebuild the whole tree from the active sheet, with smart marks
		// placed before the element hierarchy.
		if (eventType == EventType.ALL_STATE ||
				eventType == EventType.SHEET_STRUCTURE_CHANGE ||
				eventType == EventType.UNDO_REDO) {
			clearTree();
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			Sheet sheet = workspace.getSheet();

			UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();
			UserObjectTreeNode sheetNode = new UserObjectTreeNode(sheet);
			for (SmartMark smartMark : sheet.getSmartMarks()) {
				if (!isOldSmartMark(smartMark)) {
					sheetNode.add(new SmartMarkTreeNode(smartMark));
				}
			}

			// Null when the root element is disabled or comes from a smart mark, in which case the
			// sheet node shows only smart marks.
			UserObjectTreeNode newChild = createSheetElementTreeNode(sheet.getRootSheetElement());
			if (newChild != null) {
				sheetNode.add(newChild);
			}
			rootNode.add(sheetNode);
			// The maps must be filled before resetSelect or updateStructureState look up paths.
			updateSheetElementPathMap();
			model.reload();
			expandAll(tree, new TreePath(rootNode), true);

			// After the full rebuild, a structure change also rebuilds the subtree of each
			// reported parent element.
			if (eventType == EventType.SHEET_STRUCTURE_CHANGE) {
				SheetStructureChangeEvent structureChangeEvt = (SheetStructureChangeEvent) event;
				Set<SheetElement> set = structureChangeEvt.getParentElementSet();
				updateStructureState(set);
			}

			// Skipped when the change was triggered by this dialog's own selection push.
			if (!skipSelectionEvt) {
				resetSelect();
			}
		} else if (!skipSelectionEvt && event.getEventType() == EventType.SELECTION_CHANGE) {
			resetSelect();
		} else if (eventType == EventType.SHEET_ELEMENT_CHANGE) {
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			SheetElementChangeEvent evt = (SheetElementChangeEvent) event;
			for (SheetElement element : evt.getParentElementSet()) {
				TreePath treePath = sheetElementPathMap.get(element);

				if (treePath != null) {
					TreeNode node = (TreeNode) treePath.getLastPathComponent();
					model.nodeChanged(node);
				}
			}
		}
	}

	private void updateStructureState(Set<SheetElement> parentElementSet) {
		for (Iterator<SheetElement> iter = parentElementSet.iterator(); iter.hasNext(); ) {
			SheetElement element = iter.next();
			updateSheetElementTree(element);
		}
	}

	/**
	 * Builds a detached subtree for element. A node is attached only if its parent's node was
	 * already created, so children of filtered elements (disabled or from a smart mark) are
	 * dropped along with them.
	 */
	private UserObjectTreeNode createSheetElementTreeNode(SheetElement element) {
		final Map<SheetElement, UserObjectTreeNode> elementNodeMap = new HashMap<SheetElement, UserObjectTreeNode>();
		element.reverseVisit(new SheetElementVisitor() {

			@Override
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if (sheetElement.isEnabled() && !sheetElement.isFromSmartMark()) {
					UserObjectTreeNode node = new SheetElementTreeNode(sheetElement);
					elementNodeMap.put(sheetElement, node);

					if (sheetElement.getParent() != null) {
						UserObjectTreeNode parentNode = elementNodeMap.get(sheetElement.getParent());
						if (parentNode != null) {
							parentNode.add(node);
						}
					}
				}
				return true;
			}

			@Override
			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				// Asks the visitor to skip the children of groups and crop marks, so these appear
				// as single nodes.
				if (sheetElement instanceof SheetElementGroup
						|| sheetElement instanceof CropMark) {
					return VisitControl.SKIP_CHILDREN;
				}
				return VisitControl.CONTINUE;
            }

			@Override
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}

		});

		// Returns the node made for the starting element, or null if that element itself was
		// filtered out.
		UserObjectTreeNode newChild = elementNodeMap.get(element);
		elementNodeMap.clear();
		return newChild;
	}

	/**
	 * Replaces an element's subtree with a freshly built one at the same child index and restores
	 * its expanded state. Returns the parent node, or null when the element has no path or no
	 * parent.
	 */
	private UserObjectTreeNode updateSheetElementTree(SheetElement element) {
		UserObjectTreeNode parentNode = null;
		// 查找SheetElement的TreePath
		TreePath treePath = sheetElementPathMap.get(element);
		if (treePath != null) {
			UserObjectTreeNode sheetElementNode = (UserObjectTreeNode) treePath.getLastPathComponent();
			if (sheetElementNode != null && sheetElementNode.getParent() != null) {

				// Expansion is read before removal, because removing the node discards its
				// expanded state.
				boolean wasExpanded = tree.isExpanded(sheetElementPathMap.get(element));
				parentNode = (UserObjectTreeNode) sheetElementNode.getParent();
				int index = model.getIndexOfChild(parentNode, sheetElementNode);

				model.removeNodeFromParent(sheetElementNode);
				UserObjectTreeNode newNode = createSheetElementTreeNode(element);
				model.insertNodeInto(newNode, parentNode, index);

				// The new node is a different object, so the path used to re-expand it must come
				// from the refreshed map.
				updateSheetElementPathMap();

				model.reload(parentNode);
				updateSheetElementPathMap();

				if (wasExpanded) {
					tree.expandPath(sheetElementPathMap.get(element));
				}
			}
		}

		return parentNode;
	}

	/**
	 * getPath yields the chain from root to this node, and everything below it is expanded before
	 * the UI is refreshed.
	 */
	private void expandSurfaceNode(UserObjectTreeNode surfaceNode) {
		TreePath surfacePath = new TreePath(surfaceNode.getPath());
		expandAll(tree, surfacePath, true);

		tree.updateUI();
	}

	private static final void expandAll(JTree tree, TreePath parent, boolean expand) {
		TreeUtil.expandAll(tree, parent, expand);
	}

	/**
	 * Sends the tree selection to the workspace. The buttons are enabled or disabled before the
	 * empty check, so clearing the tree selection disables them. When the guard is set, the
	 * buttons are left unchanged.
	 */
	@Override
    public void valueChanged(TreeSelectionEvent evt) {
	    if (!skipSelectionEvt && checkContext()) {
	    	boolean hasSelection = tree.getSelectionCount() > 0;
	    	enableAction(hasSelection);
	    	if (!hasSelection) {
				return;
			}

	    	skipSelectionEvt = true;

	    	List<SheetElement> sheetElements = new ArrayList<SheetElement>();
	    	List<SmartMark> smartMarks = new ArrayList<SmartMark>();
	        TreePath[] paths = tree.getSelectionPaths();
	        for (TreePath path : paths) {
		        UserObjectTreeNode userNode = (UserObjectTreeNode) path.getLastPathComponent();
		        if (userNode.getUserObject() instanceof SheetElement) {
		        	sheetElements.add((SheetElement) userNode.getUserObject());
		        } else if (userNode.getUserObject() instanceof SmartMark) {
		        	smartMarks.add((SmartMark) userNode.getUserObject());
		        }
	        }

	        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
	        SelectionModel selectionModel = workspace.getSelectionModel();
	        // Sheet elements are set first; smart marks go through a second call with the sheet,
	        // and only when some are selected.
	        selectionModel.setSelectedElements(sheetElements);
	        if (!smartMarks.isEmpty()) {
	        	selectionModel.setSelectedElements(workspace.getSheet(), smartMarks);
	        }
	        // Both sides of the sheet are repainted so the new selection shows on either side.
	        workspace.repaintBothSides();

	        skipSelectionEvt = false;
	    }
    }

	private void regListeners() {
		tree.addTreeSelectionListener(this);

		this.workspaceContext.addStateChangeListener(this);
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evt) {
				// Only a left double-click is handled; the guard blocks a re-entrant call while
				// one is still being processed.
				if (UIUtil.isDblclickLeftMouseButton(evt)) {
					if (skipSelectionEvt || !checkContext()) {
						return;
					}
					skipSelectionEvt = true;

					WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
					TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());
					if (path != null) {
						UserObjectTreeNode userNode = (UserObjectTreeNode) path.getLastPathComponent();
						if (userNode.getUserObject() instanceof SmartMark) {
							SmartMark smartMark = (SmartMark) userNode.getUserObject();
							// Only smart-mark nodes open an editor; a double-click elsewhere just
							// repaints the workspace.
							EditSmartMarkAction.editSmartMark(gangingContext, workspace, smartMark);
						}
					}
					workspace.repaintBothSides();

					skipSelectionEvt = false;
				}
			}
		});
	}

	/**
	 * Enables or disables the expand and collapse toolbar buttons together.
	 */
	private void enableAction(boolean enabled) {
		expandButton.setEnabled(enabled);
		collaspButton.setEnabled(enabled);
	}

	/**
	 * Before the menu appears from either keyboard or mouse, the contained actions are refreshed;
	 * returning true lets the popup show.
	 */
	class OptionMenuAction extends OptionPopupMenuAction {
	    private static final long serialVersionUID = -735393225143726645L;

	    public OptionMenuAction(Action... actions) {
	        super(actions);
	    }

	    @Override
	    protected boolean prePopup(ActionEvent actionEvent) {
	    	setContextMenuState();
	        return true;
	    }

	    @Override
	    protected boolean prePopup(MouseEvent event) {
	    	setContextMenuState();
	        return true;
	    }
	}

	/**
	 * Builds each label and tooltip from the node's user object. A shared fixed-size icon is used
	 * when one exists; otherwise the object's own icon is drawn at two thirds scale through the
	 * shared scaled icon.
	 */
	class SheetElementTreeCellRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = -1854184288087467945L;

		/**
		 * One scaled icon is reused for every cell, and its wrapped icon is swapped before each
		 * row is painted.
		 */
		private ScaledIcon markScaledIcon = new ScaledIcon(null, 2 / 3F);
		private Icon markIcon;

		private String name;
		private String tipText;

		public SheetElementTreeCellRenderer() {
			markScaledIcon.addRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		}

	    @Override
	    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
	    	UserObjectTreeNode node = (UserObjectTreeNode) value;
	    	Object nodeObject = node.getUserObject();
	    	// Nodes that hold neither a sheet, an element nor a smart mark keep the node's
	    	// toString text.
	    	name = value.toString();
	    	tipText = name;

	    	markIcon = null;

	    	if (nodeObject instanceof Sheet) {
	    		Sheet sheet = (Sheet) nodeObject;
	    		name = sheet.getName();
	    		markIcon = SheetElementIcons.SHEET_ICON16;
	    	} else if (nodeObject instanceof SheetElement) {
	    		// 排版元素
	    		SheetElement sheetElement = (SheetElement) nodeObject;
	    		StringBuilder builder = new StringBuilder();
	    		if (sheetElement instanceof Page) {
	    			builder.append(sheetElement.getTypeDisplayName());

	    			Page page = (Page) sheetElement;
	    			// For front page 3 and back page 4 on a two-sided sheet, the type name is
	    			// followed by " (3-4)"; a single-sided sheet shows " (3)".
	    			builder.append(" (").append(page.getFrontPageContent().getPageNo());
                    // Rendering a page requires an active workspace, because the work style is
                    // read from its sheet.
                    WorkStyle workStyle = workspaceContext.getActiveWorkspace().getSheet().getWorkStyle();
	    			if (workStyle != WorkStyle.SINGLE_SIDED) {
	    				builder.append('-').append(page.getBackPageContent().getPageNo());
	    			}
	    			builder.append(')');
	    		} else if (sheetElement instanceof SignatureMark) {
	    			builder.append(sheetElement.getName());
	    		} else {
	    			builder.append(sheetElement.getTypeDisplayName());
	    		}
	    		name = builder.toString();

	    		markIcon = SheetElementIcons.getSharedInstance().getSheetElementIcon16(sheetElement);
	    		// markIcon stays null here, so the scaled type icon is used instead.
	    		if (markIcon == null) {
	    			markScaledIcon.setIcon(sheetElement.getTypeIcon());
	    		}
	    		tipText = name;
	    	} else if (nodeObject instanceof SmartMark) {
	    		// 智能标记
	    		SmartMark smartMark = (SmartMark) nodeObject;
	    		name = smartMark.getName();
	    		// The tooltip adds the smart-mark type name, for example the type name followed by
	    		// ": " and the mark's name.
	    		tipText = smartMark.getType().getName() + ": " + smartMark.getName();

	    		markScaledIcon.setIcon(smartMark.getType().getImageIcon());
	    	}

	    	// Passing name instead of the node makes the default label show the text built above.
	    	super.getTreeCellRendererComponent(tree, name, sel, expanded, leaf, row, hasFocus);

	    	if (markIcon != null) {
	    		setIcon(markIcon);
	    	} else {
	    		setIcon(markScaledIcon);
	    	}
			setToolTipText(tipText);

			// Transparent so the tree's background shows through behind unselected rows.
			setOpaque(false);
	    	return this;
	    }

	    /**
	     * Selected cells use the renderer's full paint, including its selection background;
	     * unselected ones paint only the label content and skip that background and the focus
	     * border.
	     */
	    @Override
		public void paint(Graphics graphics) {
	        if (selected) {
	        	super.paint(graphics);
	        } else {
	        	super.paintComponent(graphics);
	        }
	    }

	}

	/**
	 * Orders smart-mark nodes by type ordinal; types with ordinals 1 and 3 compare as -2, so the
	 * first sorts earlier.
	 */
	class SmartMarkTreeNode extends UserObjectTreeNode implements Comparable<UserObjectTreeNode> {

		private static final long serialVersionUID = -280260425767784968L;

		public SmartMarkTreeNode(Object userObject) {
			super(userObject);
		}

		@Override
        public int compareTo(UserObjectTreeNode node) {
			SmartMark element1 = (SmartMark) this.getUserObject();
			SmartMark element2 = (SmartMark) node.getUserObject();

			return element1.getType().ordinal() - element2.getType().ordinal();
        }

	}

	/**
	 * Sheet-element node whose children are re-sorted after each insert when it holds a Paper.
	 */
	class SheetElementTreeNode extends UserObjectTreeNode implements Comparable<UserObjectTreeNode> {

		private static final long serialVersionUID = 3411075639726169977L;

		public SheetElementTreeNode(Object userObject) {
			super(userObject);
		}

		@Override
		public void insert(MutableTreeNode newChild, int childIndex) {
			super.insert(newChild, childIndex);
			if (this.getUserObject() instanceof Paper) {
				// Sorting after every insert keeps the order correct no matter which index the
				// child was inserted at.
				Collections.sort(children);
			}
		}

		@Override
		public int compareTo(UserObjectTreeNode node) {
			SheetElement element1 = (SheetElement) this.getUserObject();
			SheetElement element2 = (SheetElement) node.getUserObject();

			// Reverses the order of the elements within their shared parent: indices 0 and 2 give
			// a difference of -2 and a result of 2, so the element at index 2 comes first. When
			// there is no shared parent, the result is -1.
			SheetElement parentElement = Util.getSharedParentElement(Arrays.asList(element1, element2));
			if (parentElement != null) {
				int diff = parentElement.indexOfChildren(element1) - parentElement.indexOfChildren(element2);
				return -diff;
			}
			return -1;
		}

	}

}
