/*
 * Shows a modal picker for template files, with a directory tree on the left and, on the right, a
 * list of the template files in the selected directory, optionally narrowed by a filter. Data
 * flows from a tree selection through updateTplList into the list model. A list selection enables
 * OK, and the OK button, a double-click or a quick-search approval all end in okPressed, which
 * stores clones of the chosen nodes and disposes the dialog. showTemplateSelectDialog then returns
 * those nodes once the blocking setVisible call ends. The list switches between a name renderer
 * and a zoomable preview renderer; the toggle state is kept in user preferences, and the preview
 * label text is cached per template path.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.TreeUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.common.MouseZoomHandler;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.elecroc.impostpl.TemplatePane;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateInfo;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.DirTreeModel;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;
import com.galvovex.painter.DialogHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * 模板选择对话框类
 */
public class TemplateSelectDialog extends JDialog implements MouseZoomHandler.Zoomable {
	private static final long serialVersionUID = 4410613654432342626L;
	/**
	 * Looked up once when the class loads and used as the label before the page numbers in the
	 * preview text.
	 */
	private static final String PARTMAXPAGENOS = SystemParam
                .getInstance().getResourceString("impos.partMaxPageNos");
    /**
     * Set only by okPressed() and reset before each showing, so closing or cancelling makes
     * showTemplateSelectDialog return null.
     */
    private boolean okPressed = false;
    /** 对话框的ok按钮 */
    private JButton okButton = null;
    /** 对话框的cancel按钮 */
    private JButton cancelButton = null;
    /**  刷新 */
    private JButton refreshBtn;
    /**  缩略图toggle按钮 */
    private JToggleButton thumbnailBtn;
    /** 模板树 */
    private NodeStructureTree tplTree = null;
    /** 对话框内的模板列表JList */
    private JList tplList = null;
    /** 对话框内的模板列表的数据model */
    private DefaultListModel tplListModel;
    /** 使用者所选的模板 */
    private ArrayList<TemplateFileNode> userSelectedTplFileList = null;
    /** 模板预览 */
    private TPLPreviewCellRenderer tplPreviewCellRenderer;
    /** 模板文件名 */
    private TPLFileNameCellRenderer tplFileNameCellRenderer;
    /** 页码信息缓存 */
    private final Map<String, String> pageNoInfoCache = new HashMap<String, String>();
    /** 模板文件过滤器 */
    private TemplateFileFilter filter = null;
    /** 服务工厂 */
    private ServiceFactory serviceFactory = null;

    /**
     * The dialog is modal (true), and serviceFactory must be set before initComponents because the
     * tree model and the preview renderer both read it.
     */
    public TemplateSelectDialog(Frame owner, String title, ServiceFactory serviceFactory) {
        super(owner, title, true);
        this.serviceFactory = serviceFactory;

        initComponents();
    }

    public TemplateSelectDialog(Dialog owner, String title, ServiceFactory serviceFactory) {
        super(owner, title, true);
        this.serviceFactory = serviceFactory;

        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        JPanel headerpane = createHeaderpane();
        // The toolbar must be built before the split pane, because createTPLSplitPane picks the
        // initial renderer from thumbnailBtn, whose selection the toggle action loads from
        // preferences.
        JToolBar toolbar = createToolBar();
        JPanel ctrlPane = createCtrlPane();
        JSplitPane splitPane = createTPLSplitPane();

        JPanel contentPane = new JPanel(new GridBagLayout());
        contentPane.add(toolbar, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(splitPane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        contentPane.add(ctrlPane, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

        JPanel packPane = new JPanel(new BorderLayout());
        packPane.add(headerpane, BorderLayout.NORTH);
        packPane.add(contentPane, BorderLayout.CENTER);
        setContentPane(packPane);
        UIUtil.setAllTransparent(getContentPane(), false);

        // 动作配置
        UIUtil.configOkCancelButton(okButton, cancelButton);
        //add ok button Listener
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okPressed();
            }
        });
        //add Tree Selection Listener
        tplTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                updateTplList();
            }
        });
        //add JList Selection Listener
        tplList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // OK is enabled only while at least one list item is selected, and is disabled
                // again whenever the selection becomes empty.
                if (tplList.getSelectedIndices().length > 0) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        });
        //add JList Mouse Listener
        tplList.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // The second press of a double-click confirms; okPressed ignores an empty
                // selection, so double-clicking blank space does nothing.
                if (e.getClickCount() == 2) {
                    okPressed();
                }
            }
        });

        // Runs after the tree listener is attached, so selecting the first row also fills the list
        // from it.
        tplTree.setSelectionRow(0);
        // 设置分割线位置
        splitPane.setDividerLocation(160);
        addComponentListener(new ComponentAdapter() {
        	@Override
    		public void componentShown(ComponentEvent e) {
        		//清空页码信息缓存
        		pageNoInfoCache.clear();
        		
        		// Each time the dialog is shown, keyboard focus starts in the tree.
        		tplTree.requestFocusInWindow();
    		}
        });
    }
    
    private JPanel createHeaderpane() {
        return new DialogHeaderPane(getTitle(), null);
    }

	private JToolBar createToolBar() {
        refreshBtn = new JButton(new RefreshAction());
        thumbnailBtn = new JToggleButton();
        // The action's constructor calls thumbnailBtn.setSelected from the stored preference, so
        // the button has to exist before the action is created.
        thumbnailBtn.setAction(new ToggleThumbnailAction());
        refreshBtn.setToolTipText(R.COMMAND_REFRESH);
        thumbnailBtn.setToolTipText(R.WORD_PREVIEW);

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        toolbar.setOpaque(false);
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        toolbar.add(refreshBtn);
        toolbar.add(thumbnailBtn);
        ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle1");

        refreshBtn.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        thumbnailBtn.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        return toolbar;
    }
	    
    private JPanel createCtrlPane() {
        okButton = new JButton(R.DIALOG_OK);
        cancelButton = new JButton(R.DIALOG_CANCEL);
        // Starts disabled until the list selection listener sees a selection.
        okButton.setEnabled(false);

        ECButtonUI btnUI = ECButtonUI.getDefaultButtonUI();
        btnUI.installButtonUI(okButton);
        btnUI.installButtonUI(cancelButton);

        JPanel ctrlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);

        return ctrlPane;
    }

    private JSplitPane createTPLSplitPane() {
        tplPreviewCellRenderer = new TPLPreviewCellRenderer();
        tplFileNameCellRenderer = new TPLFileNameCellRenderer();
        tplListModel = new DefaultListModel();
        tplList = new JList(tplListModel);
        tplList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Chooses the preview renderer when the toggle, already loaded from preferences, is
        // selected.
        tplList.setCellRenderer(thumbnailBtn.isSelected() ? tplPreviewCellRenderer : tplFileNameCellRenderer);
        // Passes this dialog as the Zoomable, so zoom gestures on the list call back into
        // getZoomScale and setZoomScale below.
        new MouseZoomHandler(this, 0.25f, 0.01f, 0.001f).installOnComponent(tplList);
        new ListQuickSearchPopup<TemplateFileNode>() {
			@Override
			protected boolean matchListItem(TemplateFileNode fileNode, String text) {
				// Matches a case-insensitive substring, e.g. typing "ab" matches a file named
				// "FoldAB".
				return fileNode.getName().toLowerCase()
						.contains(text.toLowerCase());
			}

			protected void approved() {
				// Approving a quick-search match acts the same as pressing OK.
				okPressed();
			}
		}.install(tplList);

        tplTree = new NodeStructureTree(createDirTreeModel());
        tplTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JSplitPane splitPane = new JSplitPane();
		splitPane.setLeftComponent(new JScrollPane(tplTree));
		splitPane.setRightComponent(new JScrollPane(tplList));
		splitPane.setDividerSize(10);

        return splitPane;
    }

	/**
	 * Builds a new root node on every call, so each refresh gets a freshly loaded tree rather than
	 * the old model.
	 */
	private DirTreeModel createDirTreeModel() {
		FileSystemService fsService = serviceFactory.getFileSystemService();
		TemplateService tplService = serviceFactory.getTemplateService();
		return new DirTreeModel(new TemplateRootNode(fsService, tplService));
	}

    /**
     * 对话框的ok事件处理
     */
    protected void okPressed() {
        Object[] sels = tplList.getSelectedValues();
        // Guards the double-click and quick-search paths, which can call this method with nothing
        // selected.
        if (sels == null || sels.length == 0)
            return;

        userSelectedTplFileList = new ArrayList<TemplateFileNode>();
        for (Object tplFile : sels) {
            // Stores the clone() result of each selected node rather than the list model's own
            // element.
            userSelectedTplFileList.add(((TemplateFileNode) tplFile).clone());
        }

        okPressed = true;
        // Disposing ends the modal setVisible call in showMe, which lets showTemplateSelectDialog
        // read okPressed.
        this.dispose();
    }

    public TemplateFileNode[] showTemplateSelectDialog(boolean allowMultiSelect) {
        // refresh only queues the tree rebuild, so it runs on the event thread while the modal
        // dialog is already pumping events.
        refresh();
        tplList.setSelectionMode(allowMultiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        // Makes Enter trigger OK.
        getRootPane().setDefaultButton(okButton);
        okPressed = false;

        // Blocks here until the dialog is disposed, whether by OK or by close.
        showMe();
        if (okPressed) {
            return userSelectedTplFileList.toArray(new TemplateFileNode[userSelectedTplFileList.size()]);
        }
        return null;
    }
    
    public void showMe() {
        pack();
        // pack lays out the components first, then the dialog takes the owner's full size and is
        // centred over it.
        setSize(getOwner().getSize());
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

	@Override
	public float getZoomScale() {
		// Always reports the preview renderer's scale, even while the name renderer is active.
		return tplPreviewCellRenderer.getZoomScale();
	}

	@Override
	public void setZoomScale(float zoomScale) {
		// Zoom only applies while previews are shown. Swapping in a throwaway renderer and then
		// back forces JList to recompute its cell sizes, since setting the same renderer object
		// again fires no property change.
		if (tplList.getCellRenderer() == tplPreviewCellRenderer) {
			tplPreviewCellRenderer.setZoomScale(zoomScale);
			//通知JList视图更新
			tplList.setCellRenderer(new DefaultListCellRenderer());
			tplList.setCellRenderer(tplPreviewCellRenderer);
		}
	}
	
	/**
	 * 设置“是否显示缩略图”选项。此选项为显示，且勾选才显示。
	 */
	public void setThumbnail(boolean thumbnail) {
		// Passing true only makes the toggle visible and leaves the current renderer alone.
		// Passing false also forces the name renderer; programmatic setSelected does not run the
		// action, so the stored preference is not overwritten.
		thumbnailBtn.setVisible(thumbnail);
		if (!thumbnail) {
			thumbnailBtn.setSelected(false);
			tplList.setCellRenderer(tplFileNameCellRenderer);
		}
	}
	
	private void updateTplList() {
		// Assumes every selectable tree node is a TemplateDirNode.
		TemplateDirNode node = (TemplateDirNode) tplTree.getSelectedNode();

		tplListModel.clear();
        if (node != null) {
            int childCount = node.getChildCount();
            for (int i = 0; i < childCount; i++) {
                AbstractNode childNode = node.getChild(i);
                // Only template file children that pass the filter are listed; subdirectories
                // appear in the tree only.
                if ((childNode instanceof TemplateFileNode) && (filter == null || filter.accept((TemplateFileNode) childNode))) {
                    tplListModel.addElement(childNode);
                }
            }
        }
	}
	
    /**
     * 刷新模板树
     */
    public void refresh() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                refreshTPLTree();
            }
        });
    }

    private void refreshTPLTree() {
        // The path is captured before the model is replaced, because the old path's nodes do not
        // belong to the new model.
        TreePath selPath = tplTree.getSelectionPath();
        tplTree.setModel(createDirTreeModel());

	    if (selPath != null) {
	        // Restores the old selection by matching directory names ignoring case. The comparator
	        // returns 0 only for two directory nodes with equal names and -1 otherwise, so
	        // non-directory nodes never match.
	        TreeUtil.setSelectedTreePath(tplTree, selPath, new Comparator<Object>() {
				public int compare(Object o1, Object o2) {
					if (o1 instanceof TemplateDirNode && o2 instanceof TemplateDirNode) {
						return ((TemplateDirNode) o1).getName().compareToIgnoreCase(((TemplateDirNode) o2).getName());
					}
					return -1;
				}
			});
	    }
	    // Refills the list even if restoring the selection fired no tree event, so the list
	    // reflects the rebuilt nodes and the current filter.
	    updateTplList();
    }

	/**
	 * 返回模板列表项提示信息
	 */
	private synchronized String getTemplateInfo(TemplateFileNode tplFile, Template tpl) {
		String tplPath = tplFile.getPath();
        String tplFileName = tplFile.getName();

		// A cache hit skips building a TemplateInfo and calling update(). A miss for file "A"
		// yields "<html>A<br>" + label + "：" + page numbers + "</html>", which a JLabel renders as
		// two lines.
		String pageNoInfo = pageNoInfoCache.get(tplPath);
		if (pageNoInfo == null) {
			TemplateInfo info = new TemplateInfo(tpl);
	        info.update();

	        StringBuilder builder = new StringBuilder();
	        builder.append("<html>").append(tplFileName).append("<br>"); //$NON-NLS-1$ //$NON-NLS-2$ 
	        builder.append(PARTMAXPAGENOS).append("："); //$NON-NLS-1$
	        builder.append(info.getPartMaxPageNos());
	        builder.append("</html>"); //$NON-NLS-1$

			pageNoInfo = builder.toString();
			pageNoInfoCache.put(tplPath, pageNoInfo);
		}
		return pageNoInfo;
	}

    public class RefreshAction extends AbstractAction {
		private static final long serialVersionUID = 8462332066787301865L;
		
		public RefreshAction() {
            putValue(Action.NAME, R.COMMAND_REFRESH);
            putValue(Action.SHORT_DESCRIPTION, R.COMMAND_REFRESH);
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/refresh.png")); //$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent e) {
            // Rebuilds the tree and reloads the list while keeping the current directory selected.
            refresh();
        }
    }

    /**
     * “切换缩略图”动作
     */
    private class ToggleThumbnailAction extends AbstractAction {
		private static final long serialVersionUID = 758249899840664400L;

		public ToggleThumbnailAction() {
            putValue(NAME, R.WORD_PREVIEW);
            putValue(SHORT_DESCRIPTION, R.WORD_PREVIEW);
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/template/template16.png")); //$NON-NLS-1$

    		// 缩略图设定
        	Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.GANGING);
        	// Defaults to showing previews when no preference has been stored yet.
        	boolean thumbnail = pref.getBoolean("TemplateSelectDialog_Thumbnail", true); //$NON-NLS-1$
        	thumbnailBtn.setSelected(thumbnail);
        }

        @Override
        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
        	// By the time the action runs, the toggle button has already flipped, so isSelected
        	// gives the new state.
        	boolean selected = thumbnailBtn.isSelected();
        	if (selected) {
        		tplList.setCellRenderer(tplPreviewCellRenderer);
			} else {
				tplList.setCellRenderer(tplFileNameCellRenderer);
			}
	    	
        	// 记忆缩略图设定
        	Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.GANGING);
        	// Saved so the next dialog starts in the same mode, via this action's constructor.
        	pref.putBoolean("TemplateSelectDialog_Thumbnail", selected); //$NON-NLS-1$
		}
    }

    /**
     * 模板文件过滤器
     */
	public static interface TemplateFileFilter {
		/**
		 * Returns true for file nodes that should appear in the list.
		 */
		boolean accept(final TemplateFileNode fileNode);
		/**
		 * equals is used by setTemplateFileFilter to skip a refresh when an equal filter is set
		 * again.
		 */
		boolean equals(Object anObject);
	}
	
	public void setTemplateFileFilter(TemplateFileFilter filter) {
		// Refreshes only when the filter changes; passing null while no filter is set does
		// nothing, while clearing an existing filter takes the second branch unless that filter's
		// equals accepts null.
		if ((this.filter == null && filter != null)
				|| (this.filter != null && !this.filter.equals(filter))) {
			this.filter = filter;
			// 刷新
			refresh();
		}
	}
    
    /**
     * 仅仅显示模板文件名JList的渲染器 
     */
    class TPLFileNameCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 784427170292666104L;
		
    	@Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            TemplateFileNode tplFile = (TemplateFileNode) value;

            // Hands the node's name to the default renderer so the cell shows only the file name.
            return super.getListCellRendererComponent(list, tplFile.getName(), index, isSelected, cellHasFocus);
        }
    }

    /**
     * ListCell renderer is responsible for drawing a template name next to the
     * template preview.
     */
    class TPLPreviewCellRenderer extends TemplatePane implements ListCellRenderer {
		private static final long serialVersionUID = -4004196821403736175L;

		/**
		 * Gives unselected cells a 1-pixel empty inset in place of a highlight border.
		 */
		private final Border SAFE_NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);

		/**
		 * The renderer draws itself inside this panel beside the name label, and the panel is what
		 * the list paints for each cell.
		 */
		private JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		private JLabel nameLabel = new JLabel();
		private TemplateService templateService;

		private TPLPreviewCellRenderer() {
			templateService = serviceFactory.getTemplateService();
			setRenderingSetting(serviceFactory.getRenderingSettingService().getTemplatePreviewRenderingSetting());
			//默认缩略
			setZoomScale(0.025f);
			setOpaque(true);
			setBorder(BorderFactory.createLineBorder(Color.GRAY));

			nameLabel.setOpaque(false);
			container.setOpaque(true);
			container.add(this);
			container.add(nameLabel);
		}

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            if (value != null) {
	            TemplateFileNode tplFile = (TemplateFileNode) value;
				Template tpl = templateService.getTemplate(tplFile, false);
				// When no template is returned, the preview pane is hidden and the label falls
				// back to the bare file name.
				setVisible(tpl != null);
				if (tpl != null) {
					setTemplate(tpl.getSignature());
		            nameLabel.setText(getTemplateInfo(tplFile, tpl));
				} else {
					nameLabel.setText(tplFile.getName());
				}

		            // Selected cells take the list's selection colour, and all others have a white
		            // background.
		            container.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);
		            Border border = null;
		            if (isSelected) {
		                border = UIManager.getBorder("List.focusSelectedCellHighlightBorder"); //$NON-NLS-1$
		            }
		            else {
		                border = SAFE_NO_FOCUS_BORDER;
		            }
		            if (border == null) {
		                // Falls back to the general focus border when the look and feel defines no
		                // border for selected focused cells.
		                border = UIManager.getBorder("List.focusCellHighlightBorder"); //$NON-NLS-1$
		            }
		            container.setBorder(border);
            }

            // For a null value, the panel is returned unchanged from the last cell it drew.
            return container;
        }
    }
}
