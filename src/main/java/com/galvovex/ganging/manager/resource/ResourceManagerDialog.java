/*
 * Modal dialog that lets the user pick media, stocks, templates and smart marks for export, and
 * offers import. The left pane holds one checkbox tree per resource kind; selecting a row in any
 * tree fills the right-hand checkbox list with that row's items. Tree and list renderers all read
 * and write the same selectedFileNodeSet, so a tick in either place is reflected in both after the
 * repaints each renderer issues, and the export button is enabled only while that set is
 * non-empty. The trees are built by a SwingWorker after the components exist; template and smart
 * mark trees appear only when the licence service validates that type. The import and export
 * actions receive this dialog and read the choice through the getSelected…Set methods.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.common.UserObjectTreeNode;
import javax.swing.SwingWorker;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.actions.resource.ExportResourceAction;
import com.galvovex.ganging.actions.resource.ImportResourceAction;
import com.galvovex.ganging.common.checkboxtree.CheckBoxCellRenderer;
import com.galvovex.ganging.common.checkboxtree.SelectionState;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.template.TemplateItemPane;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractFileNode;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.NodeVisitor;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.node.SmartMarkRootNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.DirTreeModel;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.NodeTreeModel;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SmartMarkService;
import com.galvovex.ganging.service.TemplateService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

public class ResourceManagerDialog extends JDialog
{
	private static final long serialVersionUID = 5314456136025451676L;

	/**
	 * Icons keyed by exact runtime class; lookups use getClass(), so a subclass or an unlisted
	 * class (such as a template directory node) gets null and is drawn without an icon.
	 */
	private static Map<Class<?>, Icon> classIconMap = new HashMap<Class<?>, Icon>();
	
	/**
	 * Mixed set of everything ticked: Media and Stock objects plus template and smart mark file
	 * nodes and empty directory nodes. It is the single source of truth for every checkbox state
	 * and for the export button.
	 */
	private Set<Object> selectedFileNodeSet = new HashSet<Object>();
	
	/**
	 * Lazily loaded cache for getStocks; null means "not loaded yet", which refreshResource sets
	 * again to force a reload.
	 */
	private List<Stock> stocks = null;
	
	private List<Media> medias = null;
	
	/**
	 * Created in LoadResourceTreeWorker.done, so it is null until loading finishes.
	 */
	private JTree mediaTree;
	
	private JTree stockTree;
	
	/**
	 * Starts as an empty tree so refreshResource and the repaint calls have an object even when no
	 * template licence is present; done replaces it when the licence validates.
	 */
	private NodeStructureTree tplTree = new NodeStructureTree(new NodeTreeModel(null));

	private NodeStructureTree smkTree = new NodeStructureTree(new NodeTreeModel(null));

	private JScrollPane resTreeScrollPane ;
	
	private JList fileList;
	
	private JScrollPane fileListScrollPane;
	
	private JSplitPane splitPane;
	
	private JLabel selectLabel;
	
	private JButton importButton;
	
	private JButton exportButton;
	
	private JButton cancelButton;
	
	private GangingContext gangingContext;
	
	private ServiceFactory serviceFactory;
	
	private FileSystemService fsService;
	
	private TemplateService tplService;
	
	private SmartMarkService smkService;
	
	/**
	 * Scratch flags shared by getNodeSelectionState and both root nodes; they are fields because
	 * the anonymous visitor cannot assign locals. Each caller resets both to true before scanning,
	 * so scans must not interleave.
	 */
	private boolean selectedAll, selectedNone;
	
	/**
	 * Media and stock roots share the icons of the items they list, so the tree row and the list
	 * rows look alike.
	 */
	static
	{
		classIconMap.put(Media.class, SheetElementIcons.MEDIA_ICON16);
		classIconMap.put(Stock.class, SheetElementIcons.STOCK_ICON16);
		classIconMap.put(MediaRootNode.class, SheetElementIcons.MEDIA_ICON16);
		classIconMap.put(StockRootNode.class, SheetElementIcons.STOCK_ICON16);
		classIconMap.put(Template.class, SheetElementIcons.TEMPLATE_ICON16);
		classIconMap.put(TemplateFileNode.class, SheetElementIcons.TEMPLATE_ICON16);
		classIconMap.put(TemplateRootNode.class, SheetElementIcons.TEMPLATE_ICON16);
		
		classIconMap.put(SmartMark.class, SheetElementIcons.SMARTMARK_ICON16);
		classIconMap.put(SmartMarkFileNode.class, SheetElementIcons.SMARTMARK_ICON16);
		classIconMap.put(SmartMarkRootNode.class, SheetElementIcons.SMARTMARK_ICON16);
	}
	
	/**
	 * Both constructors create a modal dialog and fetch the services from the context before
	 * building the UI, because initDialog and the renderers use them.
	 */
	public ResourceManagerDialog(Frame owner, GangingContext gangingContext)
	{
		super(owner, R.COMMAND_EXPLORER, true);
		this.gangingContext = gangingContext;
		this.serviceFactory = gangingContext.getServiceFactory();
		fsService = serviceFactory.getFileSystemService();
		tplService = serviceFactory.getTemplateService();
		smkService = serviceFactory.getSmartMarkService();
		
		initDialog();
	}
	
	public ResourceManagerDialog(Dialog owner, GangingContext gangingContext)
	{
		super(owner, R.COMMAND_EXPLORER, true);
		this.gangingContext = gangingContext;
		this.serviceFactory = gangingContext.getServiceFactory();
		fsService = serviceFactory.getFileSystemService();
		tplService = serviceFactory.getTemplateService();
		smkService = serviceFactory.getSmartMarkService();
		
		initDialog();
	}

	/**
	 * Components must exist before the worker starts, since its done step puts the trees into
	 * resTreeScrollPane and splitPane.
	 */
	private void initDialog()
	{
		initComponents();
		regListeners();
		// load the resource trees in the background
		new LoadResourceTreeWorker().execute();
	}

	/**
	 * Builds the split layout: a left scroll pane that first shows a loading label and later the
	 * trees, and a right scroll pane with the checkbox file list.
	 */
	private void initComponents()
	{
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		resTreeScrollPane = new JScrollPane();
		fileListScrollPane = new JScrollPane();
		resTreeScrollPane.setPreferredSize(new Dimension(150, 380));
		fileListScrollPane.setPreferredSize(new Dimension(320, 380));
		
		splitPane = new JSplitPane();
		splitPane.setDividerLocation(200);
		splitPane.setDividerSize(10);
		
		// placeholder shown while the trees load
		JLabel intLabe = new JLabel();
		// The label is made opaque so its white background fills the left pane until done swaps in
		// the tree panel.
		intLabe.setBackground(Color.white);
		intLabe.setText(R.GANGING_DIRECTOR_LOADING + "...");
		intLabe.setVerticalAlignment(SwingConstants.TOP);
		intLabe.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		intLabe.setOpaque(true);
		resTreeScrollPane.setViewportView(intLabe);
		splitPane.setLeftComponent(resTreeScrollPane);
		
		// file list
		this.fileList = new JList();
		// The list shows per-item checkboxes backed by selectedFileNodeSet rather than by the
		// list's own selection.
		fileList.setCellRenderer(new FileListCheckBoxRenderer());
		fileList.setOpaque(false);
		this.fileListScrollPane.setViewportView(fileList);
		splitPane.setRightComponent(fileListScrollPane);
		
		// label
		selectLabel = new JLabel(R.GANGING_RESOURCES_EXPORT, SwingConstants.LEFT);
		
		JPanel contentPane = new JPanel(new BorderLayout(10, 0));
		contentPane.add(selectLabel, BorderLayout.NORTH);
		contentPane.add(splitPane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.EAST);
		
		UIUtil.installHeaderAndContentPane(this, contentPane);
		
		// Applied after the content pane is installed so it covers the whole assembled component
		// hierarchy.
		UIUtil.setAllTransparent(this.getContentPane(), false);
	}
	
	/**
	 * Vertical button column: import, export and close, separated by 5-pixel struts.
	 */
	private JPanel createCtrlPane()
	{
		importButton = new JButton(new ImportResourceAction(gangingContext, this));
		
		exportButton = new JButton(new ExportResourceAction(gangingContext, this));
		// Nothing is selected at start, so export stays off until updateButtonState sees a
		// non-empty set.
		exportButton.setEnabled(false);
		
		// The same dispose action serves the close button and whatever installOnDialog binds on
		// the dialog.
		DisposeAction disposeAction = new DisposeAction();
		disposeAction.installOnDialog(this);
		cancelButton = new JButton(R.COMMAND_CLOSE);
		cancelButton.addActionListener(disposeAction);
		
		JPanel ctrlPane = new JPanel(null);
		ctrlPane.setLayout(new BoxLayout(ctrlPane, BoxLayout.Y_AXIS));
		ctrlPane.add(importButton);
		ctrlPane.add(Box.createVerticalStrut(5));
		ctrlPane.add(exportButton);
		ctrlPane.add(Box.createVerticalStrut(5));
		ctrlPane.add(cancelButton);
		ctrlPane.add(Box.createVerticalStrut(5));
		UIUtil.setRoundButtonStyle(importButton, exportButton, cancelButton);
		
		return ctrlPane;
	}
	
	private void regListeners()
	{
		
	}
	
	/**
	 * Called after every checkbox change in either renderer, so the button always matches the
	 * set's emptiness.
	 */
	private void updateButtonState()
	{
		if (selectedFileNodeSet.isEmpty())
		{
			exportButton.setEnabled(false);
		}
		else
		{
			exportButton.setEnabled(true);
		}
	}
	
	/**
	 * Loads from the stock service on first use and then returns the cached list; synchronized so
	 * the lazy check and assignment happen as one step.
	 */
	private synchronized List<Stock> getStocks()
	{
		if (stocks == null)
		{
			stocks = serviceFactory.getStockService().findAll();
		}
		return stocks;
	}
	
	/**
	 * Same lazy caching as getStocks, for media.
	 */
	private synchronized List<Media> getMedias()
	{
		if (medias == null)
		{
			medias = serviceFactory.getMediaService().findAll();
		}
		return medias;
	}
	
	/**
	 * Sizes to the preferred sizes, centres on the owner and shows; because the dialog is modal,
	 * setVisible blocks until it is closed.
	 */
	public void showMe()
	{
		this.pack();
		this.setLocationRelativeTo(getParent());
		this.setVisible(true);
	}
	
	/**
	 * Drops the media and stock caches so the next getter call reloads them, and gives the current
	 * template and smart mark trees fresh models built from the file system services. Ticked
	 * entries in selectedFileNodeSet are left as they are.
	 */
	public void refreshResource()
	{
		this.stocks = null;
		this.medias = null;

		// rebuild template and smart mark trees
		tplTree.setModel(new DirTreeModel(new TemplateRootNode(fsService, tplService)));
		smkTree.setModel(new DirTreeModel(new SmartMarkRootNode(fsService, smkService)));
	}
	
	/**
	 * Returns null for any class not put in the static map.
	 */
	public static final Icon getResourceTypeIcon(Class<?> resClass)
	{
		return classIconMap.get(resClass);
	}
	
	/**
	 * Each getSelected method builds a new set by filtering selectedFileNodeSet on type, so
	 * callers can change the result without touching the dialog's state.
	 */
	public Set<Media> getSelectedMediaSet()
	{
		HashSet<Media> selectedMediaFileSet = new HashSet<Media>();
		for (Object fileNode : selectedFileNodeSet)
		{
			if (fileNode instanceof Media)
			{
				selectedMediaFileSet.add((Media) fileNode);
			}
		}
		return selectedMediaFileSet;
	}
	
	public Set<Stock> getSelectedStockSet()
	{
		HashSet<Stock> selectedStockFileSet = new HashSet<Stock>();
		for (Object fileNode : selectedFileNodeSet)
		{
			if (fileNode instanceof Stock)
			{
				selectedStockFileSet.add((Stock) fileNode);
			}
		}
		return selectedStockFileSet;
	}
	
	public Set<TemplateFileNode> getSelectedTemplateFileSet()
	{
		HashSet<TemplateFileNode> tplFileSet = new HashSet<TemplateFileNode>();
		for (Object fileNode : selectedFileNodeSet)
		{
			if (fileNode instanceof TemplateFileNode)
			{
				tplFileSet.add((TemplateFileNode) fileNode);
			}
		}
		return tplFileSet;
	}
	
	/**
	 * A directory counts only if it has no children at call time; a directory that gained children
	 * since being ticked is left out.
	 */
	public Set<TemplateDirNode> getSelectedTemplateEmptyDirSet()
	{
		HashSet<TemplateDirNode> tplDirSet = new HashSet<TemplateDirNode>();
		for (Object fileNode : selectedFileNodeSet)
		{
			if (fileNode instanceof TemplateDirNode && isEmptyDirNode(fileNode))
			{
				tplDirSet.add((TemplateDirNode) fileNode);
			}
		}
		return tplDirSet;
	}
	
	public Set<SmartMarkFileNode> getSelectedSmartMarkFileSet()
	{
		HashSet<SmartMarkFileNode> smkFileSet = new HashSet<SmartMarkFileNode>();
		for (Object fileNode : selectedFileNodeSet)
		{
			if (fileNode instanceof SmartMarkFileNode)
			{
				smkFileSet.add((SmartMarkFileNode) fileNode);
			}
		}
		return smkFileSet;
	}

	public Set<SmartMarkDirNode> getSelectedSmartMarkEmptyDirSet()
	{
		HashSet<SmartMarkDirNode> smkDirSet = new HashSet<SmartMarkDirNode>();
		for (Object fileNode : selectedFileNodeSet)
		{
			if (fileNode instanceof SmartMarkDirNode && isEmptyDirNode(fileNode))
			{
				smkDirSet.add((SmartMarkDirNode) fileNode);
			}
		}
		return smkDirSet;
	}

	/**
	 * Dispatches on the row object: file-system nodes are scanned, media and stock roots check
	 * their cached lists, and anything else shows unticked.
	 */
	private SelectionState getSelectionState(Object value)
	{
		if (value instanceof AbstractNode)
		{
			return getNodeSelectionState((AbstractNode) value);
		}
		else if (value instanceof MediaRootNode)
		{
			MediaRootNode node = (MediaRootNode) value;
			return node.getNodeSelectionState();
		}
		else if (value instanceof StockRootNode)
		{
			StockRootNode node = (StockRootNode) value;
			return node.getNodeSelectionState();
		}
		else
		{
			return SelectionState.UNSELECTED;
		}
	}
	
	/**
	 * Derives a directory's tri-state from its leaves. Example: a template folder with three
	 * files, two of them ticked, clears both flags and yields PARTLY_SELECTED; all three ticked
	 * leaves selectedAll true and yields SELECTED.
	 */
	private SelectionState getNodeSelectionState(final AbstractNode rootNode)
	{
		// An empty directory has no leaves to scan, so it is ticked only if it is itself in the
		// set.
		if (isEmptyDirNode(rootNode))
		{
			if (selectedFileNodeSet.contains(rootNode))
			{
				return SelectionState.SELECTED;
			}
			else
			{
				return SelectionState.UNSELECTED;
			}
		}
		
		// If the scan meets no counted node, both flags stay true and the result is SELECTED.
		selectedAll = true;
		selectedNone = true;
		
		rootNode.visit(new NodeVisitor()
		{
			@Override
			public boolean visitNode(AbstractNode node)
			{
				// The root itself is skipped; only empty directories and template or smart mark
				// file nodes count as leaves, so non-empty subdirectories do not affect the
				// result.
				if (node != rootNode && 
						(isEmptyDirNode(node) || node instanceof TemplateFileNode || node instanceof SmartMarkFileNode))
				{
					if (selectedFileNodeSet.contains(node))
					{
						selectedNone = false;
					}
					else
					{
						selectedAll = false;
					}
				}
				return true;
			}
			
			// Accepts directory classes and their subclasses, but file node classes only by exact
			// match.
			@Override
			public boolean wantVisit(Class<? extends AbstractNode> nodeClass)
			{
				return TemplateDirNode.class.isAssignableFrom(nodeClass) ||
						nodeClass == TemplateFileNode.class ||
						SmartMarkDirNode.class.isAssignableFrom(nodeClass) ||
						nodeClass == SmartMarkFileNode.class;
			}
		});
		
		if (selectedAll)
		{
			return SelectionState.SELECTED;
		}
		else if (selectedNone)
		{
			return SelectionState.UNSELECTED;
		}
		else
		{
			return SelectionState.PARTLY_SELECTED;
		}
	}
	
	/**
	 * Non-directory values always return false, so files never take this path.
	 */
	private boolean isEmptyDirNode(Object node)
	{
		return node instanceof AbstractDirNode && ((AbstractDirNode) node).getChildCount() == 0;
	}
	
	/**
	 * Single root row of the stock tree; ticking it ticks every stock, and its state is derived
	 * from how many stocks are in the shared set.
	 */
	class StockRootNode extends UserObjectTreeNode
	{
		private static final long serialVersionUID = 2901364876188904949L;

		public StockRootNode()
		{
			super(TemplateItemPane.SheetMode.PAPER);
		}
		
		/**
		 * Example: with 4 stocks and 1 ticked, neither flag survives and the state is
		 * PARTLY_SELECTED; an empty stock list shows UNSELECTED rather than SELECTED.
		 */
		private SelectionState getNodeSelectionState()
		{
			List<Stock> stocks = getStocks();
			if (stocks.size() == 0)
			{
				return SelectionState.UNSELECTED;
			}
			
			selectedAll = true;
			selectedNone = true;
			for (Stock stock : stocks)
			{
				if (selectedFileNodeSet.contains(stock))
				{
					selectedNone = false;
				}
				else
				{
					selectedAll = false;
				}
			}
			
			if (selectedAll)
			{
				return SelectionState.SELECTED;
			}
			else if (selectedNone)
			{
				return SelectionState.UNSELECTED;
			}
			else
			{
				return SelectionState.PARTLY_SELECTED;
			}
		}
		
		/**
		 * Adds or removes every currently cached stock; stocks outside the cache are not touched.
		 */
		private void setValueSelected(boolean select)
		{
			List<Stock> stocks = getStocks();
			for (Stock stock : stocks)
			{
				if (select)
				{
					selectedFileNodeSet.add(stock);
				}
				else
				{
					selectedFileNodeSet.remove(stock);
				}
			}
		}
	}
	
	/**
	 * Media counterpart of StockRootNode with the same selection rules over getMedias.
	 */
	class MediaRootNode extends UserObjectTreeNode
	{
		private static final long serialVersionUID = -2470044791870081966L;

		public MediaRootNode()
		{
			super(TemplateItemPane.SheetMode.PLATE);
		}
		
		private SelectionState getNodeSelectionState()
		{
			List<Media> medias = getMedias();
			if (medias.size() == 0)
			{
				return SelectionState.UNSELECTED;
			}
			
			selectedAll = true;
			selectedNone = true;
			for (Media media : medias)
			{
				if (selectedFileNodeSet.contains(media))
				{
					selectedNone = false;
				}
				else
				{
					selectedAll = false;
				}
			}
			
			if (selectedAll)
			{
				return SelectionState.SELECTED;
			}
			else if (selectedNone)
			{
				return SelectionState.UNSELECTED;
			}
			else
			{
				return SelectionState.PARTLY_SELECTED;
			}
		}
		
		private void setValueSelected(boolean select)
		{
			List<Media> medias = getMedias();
			for (Media media : medias)
			{
				if (select)
				{
					selectedFileNodeSet.add(media);
				}
				else
				{
					selectedFileNodeSet.remove(media);
				}
			}
		}
	}
	
	/**
	 * Checkbox renderer for all four trees; it reads state through the dialog's getSelectionState
	 * and writes into selectedFileNodeSet.
	 */
	class ResourceTreeCheckBoxRenderer extends CheckBoxCellRenderer
	{
		private static final long serialVersionUID = 927684913440365978L;
		
		public ResourceTreeCheckBoxRenderer()
		{
			super(new DirTreeNodeRenderer(), true);
		}
		
		@Override
		protected SelectionState getSelectionState(Object value)
		{
			return ResourceManagerDialog.this.getSelectionState(value);
		}
		
		/**
		 * Ticking a row applies to everything under it, then repaints the affected trees and the
		 * list so all checkboxes redraw from the updated set.
		 */
		@Override
		protected void setValueSelected(Object value, final boolean select)
		{
			if (value instanceof AbstractNode)
			{
				AbstractNode node = (AbstractNode) value;
				node.visit(new NodeVisitor()
				{
					@Override
					public boolean visitNode(AbstractNode node)
					{
						// Every file node and empty directory reached below the clicked node is
						// added or removed; non-empty directories are never stored, as their state
						// is always derived.
						if (node instanceof AbstractFileNode || isEmptyDirNode(node))
						{
							if (select)
							{
								selectedFileNodeSet.add(node);
							}
							else
							{
								selectedFileNodeSet.remove(node);
							}
						}
						return true;
					}
					
					@Override
					public boolean wantVisit(Class<? extends AbstractNode> nodeClass)
					{
						return TemplateDirNode.class.isAssignableFrom(nodeClass) ||
								nodeClass == TemplateFileNode.class ||
								SmartMarkDirNode.class.isAssignableFrom(nodeClass) ||
								nodeClass == SmartMarkFileNode.class;
					}
				});
				
				// Repaint is needed because the parent folders' tri-states are derived and do not
				// change on their own.
				tplTree.repaint();
				smkTree.repaint();
			}
			else if (value instanceof MediaRootNode)
			{
				MediaRootNode node = (MediaRootNode) value;
				node.setValueSelected(select);
				mediaTree.repaint();
			}
			else if (value instanceof StockRootNode)
			{
				StockRootNode node = (StockRootNode) value;
				node.setValueSelected(select);
				stockTree.repaint();
			}
			// The right-hand list may show the same objects just ticked, so it is redrawn, and the
			// export button is updated.
			fileList.repaint();
			updateButtonState();
		}
	}
	
	/**
	 * Tree row renderer that shows the icon registered for the row's class and stays transparent.
	 */
	private class DirTreeNodeRenderer extends DefaultTreeCellRenderer
	{
		private static final long serialVersionUID = 8860500032974301368L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			Icon icon = getResourceTypeIcon(value.getClass());
			setIcon(icon);
			this.setOpaque(false);
			return this;
		}
		
		/**
		 * For unselected rows, calling paintComponent directly skips the background and focus
		 * drawing in the superclass paint, so the row stays see-through over the panel.
		 */
		@Override
		public void paint(Graphics g)
		{
			if(selected)
                super.paint(g);
            else
                super.paintComponent(g);
		}
	}
	
	/**
	 * Checkbox renderer for the right-hand list; each row is ticked exactly when its object is in
	 * selectedFileNodeSet.
	 */
	class FileListCheckBoxRenderer extends CheckBoxCellRenderer
	{
		private static final long serialVersionUID = -2696071968510414449L;

		public FileListCheckBoxRenderer()
		{
			super(new FileListCellRenderer(), true);
		}
		
		@Override
		protected SelectionState getSelectionState(Object value)
		{
			return selectedFileNodeSet.contains(value) ? SelectionState.SELECTED : SelectionState.UNSELECTED;
		}
		
		/**
		 * A list tick can change a parent's tri-state in any tree, so all four trees are repainted
		 * along with the list.
		 */
		@Override
		protected void setValueSelected(Object value, boolean select)
		{
			if (select)
			{
				selectedFileNodeSet.add(value);
			}
			else
			{
				selectedFileNodeSet.remove(value);
			}
			fileList.repaint();
			tplTree.repaint();
			smkTree.repaint();
			mediaTree.repaint();
			stockTree.repaint();
			updateButtonState();
		}
	}
	
	/**
	 * Shows display info for media and stock, toString for other items, with the class icon.
	 */
	class FileListCellRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = -2696063437321489356L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus)
		{
			String text = value.toString();
			if (value instanceof Media)
			{
				text = ((Media) value).getDisplayInfo();
			}
			else if (value instanceof Stock)
			{
				text = ((Stock) value).getDisplayInfo();
			}
			super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			Icon icon = getResourceTypeIcon(value.getClass());
			
			// Smart marks take the icon of their loaded mark's type; if the service returns null,
			// the class icon stays.
			if (value instanceof SmartMarkFileNode)
			{
				SmartMark mark = smkService.get((SmartMarkFileNode) value);
				if (mark != null)
				{
					icon = mark.getType().getImageIcon();
				}
			}
			
			setIcon(icon);
			
			return this;
		}
	}
	
	/**
	 * One handler is shared by all trees; selecting a row in one clears the others and refills the
	 * list with that row's items.
	 */
	class ResourceTreeEventHandler implements TreeSelectionListener
	{
		/**
		 * Clearing the other trees fires this same handler again; the flag makes those nested
		 * calls return early so they do not replace the list being built.
		 */
		private boolean skipEvent = false;
	
		@Override
		public void valueChanged(TreeSelectionEvent e)
		{
			if (skipEvent)
			{
				return;
			}
			skipEvent = true;
			
			// A fresh model is built each time; when the selection was cleared and no branch adds
			// items, the list ends up empty.
			DefaultListModel model = new DefaultListModel();
			
			// Media and stock trees have only their root row, so any selection there lists every
			// cached item.
			if (e.getSource() == mediaTree)
			{
				stockTree.clearSelection();
				tplTree.clearSelection();
				smkTree.clearSelection();
				List<Media> medias = getMedias();
				for (Media media : medias)
				{
					model.addElement(media);
				}
			}
			else if (e.getSource() == stockTree)
			{
				mediaTree.clearSelection();
				tplTree.clearSelection();
				smkTree.clearSelection();
				List<Stock> stocks = getStocks();
				for (Stock stock : stocks)
				{
					model.addElement(stock);
				}
			}
			else if (e.getSource() == tplTree)
			{
				mediaTree.clearSelection();
				stockTree.clearSelection();
				smkTree.clearSelection();
				// Only direct children of the selected template row that are template files are
				// listed; subdirectories and deeper files are left out.
				AbstractNode node = tplTree.getSelectedNode();
				if (node != null)
				{
					int n = node.getChildCount();
					for (int i = 0; i < n; i++)
					{
						AbstractNode childNode = node.getChild(i);
						if (childNode instanceof TemplateFileNode)
						{
							model.addElement(childNode);
						}
					}
				}
			} 
			else if(e.getSource() == smkTree)
			{
				mediaTree.clearSelection();
				stockTree.clearSelection();
				tplTree.clearSelection();
				AbstractNode node = smkTree.getSelectedNode();
				if(node != null)
				{
					int n = node.getChildCount();
					for (int i = 0; i < n; i++)
					{
						AbstractNode childNode = node.getChild(i);
						if(childNode instanceof SmartMarkFileNode)
						{
							model.addElement(childNode);
						}
					}
				}
			}
			
			// The list reads ticks from selectedFileNodeSet, so swapping the model keeps each
			// item's checkbox state.
			fileList.setModel(model);
			
			skipEvent = false;
		}
	}
	
	/**
	 * Builds the tree models off the event thread and installs them in done. The model array uses
	 * fixed slots: 0 media, 1 stock, 2 template, 3 smart mark; slots 2 and 3 stay null unless the
	 * matching licence validates.
	 */
	class LoadResourceTreeWorker extends SwingWorker<TreeModel[], Object>
	{
		/**
		 * Set during doInBackground and read in done to decide which optional trees to add.
		 */
		private boolean isTemplateManage = false;
		private boolean isSmartMarkManage = false;
		
		@Override
		protected TreeModel[] doInBackground() throws Exception
		{
			TreeModel[] models = new TreeModel[4];
			UserObjectTreeNode mediaRootNode = new MediaRootNode();
			UserObjectTreeNode stockRootNode = new StockRootNode();

			models[0] = new DefaultTreeModel(mediaRootNode);
			models[1] = new DefaultTreeModel(stockRootNode);

			// Licence checks run here so the service calls stay off the event thread.
			isTemplateManage = gangingContext.getServiceFactory().getLicenceService()
					.validate(LicenceService.TYPE.Template);
			if (isTemplateManage)
			{
				TemplateRootNode tplRootNode = new TemplateRootNode(fsService, tplService);
				models[2] = new DirTreeModel(tplRootNode);
			}

			isSmartMarkManage = gangingContext.getServiceFactory().getLicenceService()
					.validate(LicenceService.TYPE.SmartMark);
			if (isSmartMarkManage)
			{
				SmartMarkRootNode smkRootNode = new SmartMarkRootNode(fsService, smkService);
				models[3] = new DirTreeModel(smkRootNode);
			}

			return models;
		}

		/**
		 * Runs on the event thread: wraps the models in trees, stacks them in a GridBag panel and
		 * replaces the loading label.
		 */
		@Override
		protected void done()
		{
			try
			{
				// get rethrows a failure from doInBackground as ExecutionException, caught below.
				TreeModel[] treeModels = get();
				TreeModel mediaModel = treeModels[0];
				TreeModel stockModel = treeModels[1];

				mediaTree = new JTree(mediaModel);
				mediaTree.setShowsRootHandles(true);
				mediaTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
				mediaTree.setOpaque(false);
				mediaTree.setCellRenderer(new ResourceTreeCheckBoxRenderer());

				stockTree = new JTree(stockModel);
				stockTree.setShowsRootHandles(true);
				stockTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
				stockTree.setOpaque(false);
				stockTree.setCellRenderer(new ResourceTreeCheckBoxRenderer());

				ResourceTreeEventHandler treeEventHandler = new ResourceTreeEventHandler();

				mediaTree.addTreeSelectionListener(treeEventHandler);
				stockTree.addTreeSelectionListener(treeEventHandler);

				// Remembered and restored below because replacing the viewport content can move
				// the divider.
				int dividerLoc = splitPane.getDividerLocation();

				JPanel treePanel = new JPanel(new GridBagLayout());
				treePanel.add(mediaTree, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
				treePanel.add(stockTree, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

				// The casts to DirTreeModel match what doInBackground stored in slots 2 and 3
				// under the same licence checks.
				if (isTemplateManage)
				{
					DirTreeModel tplTreeModel = (DirTreeModel) treeModels[2];
					tplTree = new NodeStructureTree(tplTreeModel);
					tplTree.setBorder(BorderFactory.createEmptyBorder());
					tplTree.setCellRenderer(new ResourceTreeCheckBoxRenderer());
					tplTree.setOpaque(false);
					tplTree.setRowHeight(20);
					tplTree.addTreeSelectionListener(treeEventHandler);
					treePanel.add(tplTree, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
				}

				if (isSmartMarkManage)
				{
					DirTreeModel smkTreeModel = (DirTreeModel) treeModels[3];
					smkTree = new NodeStructureTree(smkTreeModel);
					smkTree.setBorder(BorderFactory.createEmptyBorder());
					smkTree.setCellRenderer(new ResourceTreeCheckBoxRenderer());
					smkTree.setOpaque(false);
					smkTree.setRowHeight(20);
					smkTree.addTreeSelectionListener(treeEventHandler);
					treePanel.add(smkTree, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
				}
				
				// The weighted glue in the last row takes all spare space, keeping the trees
				// packed at the top.
				treePanel.add(Box.createGlue(), new GridBagConstraints(0, 4, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

				resTreeScrollPane.setViewportView(treePanel);
				treePanel.revalidate();

				splitPane.setDividerLocation(dividerLoc);
				// Selecting the media root fires the shared handler, so the list opens showing all
				// media.
				mediaTree.setSelectionRow(0);
			}
			catch (InterruptedException e)
			{
				// On failure only the stack trace is printed and the loading label stays in place.
				e.printStackTrace();
			}
			catch (ExecutionException e)
			{
				e.printStackTrace();
			}
		}
	}
}
