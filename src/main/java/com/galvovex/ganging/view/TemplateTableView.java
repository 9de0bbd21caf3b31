/*
 * Shows the template files of the directory chosen in a tree in a sortable table, with a preview
 * pane for every template type except PREPSJDF. Choosing a directory, first showing the panel, or
 * calling refreshCurrentDir() starts a LoadCurrentDirWorker. The worker builds TemplateInfo rows
 * off the event thread and hands them to the table model in done(). Only the latest worker is
 * tracked in loadWorker, and a new load cancels it, so a load cancelled while still running
 * discards its rows. Selecting a row previews its template, and Enter, Delete and double-click
 * lead to the edit and delete helpers.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import javax.swing.SwingWorker;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateInfo;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.actions.resource.ExportTemplateAction;
import com.galvovex.ganging.actions.resource.ImportTemplateAction;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractFileNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.TemplateDirTreeView;
import com.galvovex.ganging.node.ui.actions.RemoveNodeAction;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;
import com.galvovex.ganging.view.model.TemplateInfoTableModel;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;

/**
 * 模板表格视图.
 */
public class TemplateTableView extends JPanel {

	private static final long serialVersionUID = -4857185318057830148L;
	
	private TemplateDirTreeView templateDirView;
	private TemplatePreviewPane previewView;
	
	private GangingSortableTable<TemplateInfo> table;
	private TemplateInfoTableModel model;
	private JSplitPane horizontalSplitPane;
	private JSplitPane verticalSplitPane;
	
	private ServiceFactory serviceFactory;
	
	/**
	 * Read by the background worker before each load; while true, every load first calls the
	 * template service's refresh(), and it stays true until setForceRefresh(false) is called.
	 */
	private boolean forceRefresh = false;

	/**
	 * Holds the worker of the latest load request; done() sets it back to null only after a
	 * successful load.
	 */
	private LoadCurrentDirWorker loadWorker;
	
	public boolean isForceRefresh() {
		return forceRefresh;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public TemplateTableView(ServiceFactory serviceFactory) {
		super(new BorderLayout());
		this.serviceFactory = serviceFactory;
		initComponents();
		regListeners();
	}

	private void initComponents() {
		templateDirView = new TemplateDirTreeView(getServiceFactory());
		templateDirView.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR_LIGHT));
		UIUtil.setCustomStyle(templateDirView.getTitleBar(), "ViewTitleBarLightStyle");
		JPanel templateContainer = templateDirView.getContentPaneContainer();
		templateContainer.setBorder(BorderFactory.createEmptyBorder());
		UIUtil.setCustomStyle(templateContainer, "NoneStyle");
		
		// The model is built on the template service, and LoadCurrentDirWorker.done() replaces all
		// of its rows at once through setData.
		model = new TemplateInfoTableModel(getTemplateService());
		table = new GangingSortableTable<TemplateInfo>(false);
		table.setModel(model);
		table.setRowHeight(22);
		table.enableSort();
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The table's column handler is given a per-user preferences node named "TableTemplate",
		// which keeps this table's column settings apart from other nodes.
		Preferences pref = getServiceFactory().getPreferencesService().userRootNode().node("TableTemplate");
		table.installColumnEventHandler(pref);
		JScrollPane tableScrollPane = new JScrollPane(table);
		tableScrollPane.getViewport().setOpaque(false);
		tableScrollPane.setOpaque(false);
		JPanel tablePane = new JPanel(new BorderLayout());
		tablePane.add(tableScrollPane, BorderLayout.CENTER);
		
		// JDF模板不需要预览
		if (serviceFactory.getTemplateService().getTemplateType() != TemplateType.PREPSJDF) {
			// For any type but PREPSJDF the table sits above the preview in a vertical split; in
			// the else branch verticalSplitPane and previewView stay null, and the listeners in
			// regListeners check previewView before using it.
			previewView = new TemplatePreviewPane();
			previewView.setRenderingSetting(getServiceFactory().getRenderingSettingService().getTemplatePreviewRenderingSetting());
			previewView.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR_LIGHT));
			JPanel previewPane = new JPanel(new BorderLayout());
			previewPane.add(new JLabel(R.COMMAND_PREVIEW), BorderLayout.NORTH);
			previewPane.add(previewView, BorderLayout.CENTER);
			verticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tablePane, previewPane);
			verticalSplitPane.setDividerSize(5);
			horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, templateDirView, verticalSplitPane);
			horizontalSplitPane.setDividerSize(5);
		} else {
			horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, templateDirView, tablePane);
			horizontalSplitPane.setDividerSize(5);
		}		
		add(horizontalSplitPane, BorderLayout.CENTER);
	}
	
	private void regListeners() {
		addHierarchyListener(new HierarchyListener() {
			private boolean b = false;

			public void hierarchyChanged(final HierarchyEvent e) {
				// Acts only on the first event where the panel becomes showing:
				// horizontalSplitPane is set in both branches of initComponents, so b turns true
				// here, and the dividers and the first directory load are applied once.
				if (!b && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && e.getComponent().isShowing()) {
					if (verticalSplitPane != null) {
						// Pixel positions: the table gets the top 250 pixels of its split, and the
						// directory tree the left 200 pixels below.
						verticalSplitPane.setDividerLocation(250);
						b = true;
					}
					if (horizontalSplitPane != null) {
						horizontalSplitPane.setDividerLocation(200);
						b = true;
					}
					// Loads whatever directory the tree already has selected; a null node gives an
					// empty list, which empties the table and clears the preview.
					loadCurrentDir(getSelectedDirNode());
				}
			}
		});
		
		//目录选择事件
		templateDirView.addTreeSelectionListener(new TreeSelectionListener() {
			// 当前已经选择的目录节点
			private AbstractDirNode currentSelectedDirNode = null;
			public void valueChanged(TreeSelectionEvent e) {
				// 离开节点时需要单独处理
				TableCellEditor cellEditor = table.getCellEditor();
				// Ends any in-place edit before the rows are replaced, so the pending edit is
				// committed to the row it was made on rather than left open over the new
				// directory's data.
				if (cellEditor != null)
					cellEditor.stopCellEditing();
				
				AbstractDirNode selectedDirNode = templateDirView.getSelectedDirNode();
				// Compares by reference, so a selection event that keeps the same directory node
				// does not start a reload.
				if (currentSelectedDirNode != selectedDirNode) {
					update(selectedDirNode);
					currentSelectedDirNode = selectedDirNode;
				}
			}
		});
		
		if (previewView != null) {
			//表格选择事件
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Waits for the last event of a drag or shift-selection; an empty selection
					// leaves the previous preview on screen.
					if (!e.getValueIsAdjusting()) {
						TemplateInfo info = getSelectedTemplate();
						if (info != null) {
							previewView.setTemplate(info.getTemplate());
						}
					}
				}
			});
		}	
		
		if (previewView != null) {
			// 模板编辑事件
			table.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					if (UIUtil.isDblclickLeftMouseButton(e)) {
						Point point = e.getPoint();
						int column = table.columnAtPoint(point);
						int row = table.rowAtPoint(point);
						// Only non-editable cells open the template editor, so double-clicking an
						// editable cell still starts in-place editing; a row of -1 means the click
						// fell below the last row.
						if (row != -1 && !table.isCellEditable(row, column)) {
							TemplateInfo info = model.get(row);
							editTemplate(info);
						}
					}
				}
			});
		}
		
		// 支持回车编辑模板
		table.getInputMap(JTable.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, 0), "EditTemplate");
		// Unlike the double-click handler, the Enter binding is installed for every template type,
		// including PREPSJDF.
		table.getActionMap().put("EditTemplate", new AbstractAction() {
			private static final long serialVersionUID = 181587804351571795L;

			public void actionPerformed(ActionEvent e) {
				editSelectedTemplate();
			}
		});
		
		// 支持删除键删除
		table.getInputMap(JTable.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "DeleteTemplate");
		table.getActionMap().put("DeleteTemplate", new AbstractAction() {
			private static final long serialVersionUID = -9217034660285136795L;

			public void actionPerformed(ActionEvent e) {
				// The owner window is taken from the key event and passed through
				// deleteSelectedTemplate to RemoveNodeAction.
				Window owner = UIUtil.windowForEvent(e);
				deleteSelectedTemplate(owner);
			}
		});
		
	}
	
	private ServiceFactory getServiceFactory() {
		return serviceFactory;
	}
	
	private TemplateService getTemplateService() {
		return serviceFactory.getTemplateService();
	}
	
	// 获取当前选择目录
	public AbstractDirNode getSelectedDirNode() {
		return templateDirView.getSelectedDirNode();
	}
	
	public NodeStructureTree getNodeStructureTree() {
		return templateDirView.getNodeStructureTree();
	}
	
	// 获取当前选择模板，只选择一个
	public TemplateInfo getSelectedTemplate() {
		return table.getSelectedData();
	}
	
	// 获取当前选择模板，可选择多个
	public List<TemplateInfo> getSelectedTemplates() {
		return table.getSelectedDataList();
	}

	// 获取所有选择的模板节点
	public List<TemplateFileNode> getSelectedTemplateFileNodes() {
		// Maps each selected row to its TemplateFileNode; with nothing selected it returns
		// Collections.emptyList(), which cannot be added to.
		List<TemplateInfo> infos = table.getSelectedDataList();
		if (!infos.isEmpty()) {
			List<TemplateFileNode> fileNodes = new ArrayList<TemplateFileNode>();
			for (TemplateInfo info : infos) {
				fileNodes.add(info.getTemplateFileNode());
			}
			return fileNodes;
		}
		return Collections.emptyList();
	}
	
	// 同步数据
	public void refresh() {
		templateDirView.refresh();
	}
	
	// 刷新当前目录
	public void refreshCurrentDir() {
		// Reloads the table from the tree's current selection without resyncing the tree, unlike
		// refresh().
		loadCurrentDir(getSelectedDirNode());
	}
	
	public boolean checkSelected() {
		if(table.getSelectedRowCount() <= 0) {
			// The warning dialog is given a null parent rather than this panel.
			JOptionPane.showMessageDialog(null, R.GANGING_TEMPLATE_SELECT_TIP, R.MESSAGE_WARN, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	
	// 编辑模板
	public void editTemplate(TemplateInfo info) {
	}
	
	// 编辑所选模板
	public void editSelectedTemplate() {
		// Passes null when no row is selected, and editTemplate receives it unchanged.
		editTemplate(getSelectedTemplate());
	}
	
	// 删除所选模板
	public void deleteSelectedTemplate(Window owner) {
		// 获取所选模板
		List<TemplateFileNode> fileNodes = getSelectedTemplateFileNodes();
		// An empty selection gives a zero-length array, which is still passed to RemoveNodeAction
		// before the table is reloaded.
		TemplateFileNode[] tplFileNodes = fileNodes.toArray(new TemplateFileNode[fileNodes.size()]);
		
		// 删除所选节点
		RemoveNodeAction.deleteTemplateFileNodes(owner, getTemplateService(), tplFileNodes);
		
		// 刷新表格
		refreshCurrentDir();
	}
	
	// 导入模板
	public void importTemplate(Window owner) {
		// The cast expects the tree's selected directory to be a TemplateDirNode; afterwards
		// refresh() resyncs the whole directory tree instead of only reloading the table.
		TemplateDirNode dirNode = (TemplateDirNode) getSelectedDirNode();
		new ImportTemplateAction(getServiceFactory(), dirNode).importTemplate(owner);
		refresh();
	}
	
	// 导出模板
	public void exportTemplate(Window owner) {
		new ExportTemplateAction(getServiceFactory()).exportTemplate(owner);
	}
	
	// 预览模板
	public void previewTemplate(Template tpl) {
		if (previewView != null) {
			TemplateInfo selNode = getSelectedTemplate();
			if (selNode != null) {
				// The preview changes only when tpl equals the template of the selected row; a
				// template saved while another row is selected leaves the preview as it is.
				Template t = getTemplateService().getTemplate(selNode.getTemplateFileNode());
				if (t.equals(tpl)) {
					previewView.setTemplate(tpl);
				}
			}
		}
	}
	
	private void update(AbstractDirNode selectedDirNode) {
		// 更新当前目录内容
		loadCurrentDir(selectedDirNode);
	}
	
	// 加载当前目录内容
	private void loadCurrentDir(AbstractDirNode dirNode) {
		// 已经有worker在工作
		if (loadWorker != null) {
			// cancel(false) does not interrupt a running doInBackground; the old worker may still
			// finish its loop, but a done() that sees isCancelled() discards the result.
			loadWorker.cancel(false);
			loadWorker = null;
		}
		
		// 启动worker
		loadWorker = new LoadCurrentDirWorker(dirNode);
		loadWorker.execute();
	}
	
	/**
     * 后台加载目录中的模板数据并刷新表格
     */
    class LoadCurrentDirWorker extends SwingWorker<List<TemplateInfo>, TemplateInfo> {

        /**
         * The directory to list; null makes doInBackground return an empty list at once.
         */
        private AbstractDirNode dirNode;

        public LoadCurrentDirWorker(AbstractDirNode dirNode) {
            this.dirNode = dirNode;
        }

        @Override
        protected List<TemplateInfo> doInBackground() throws Exception {
            if (dirNode == null)
                return Collections.emptyList();
            List<TemplateInfo> data = new ArrayList<TemplateInfo>();
            TemplateService templateService = getTemplateService();
            TemplateFileNode tplFile = null;
            Template tpl = null;
            TemplateInfo templateInfo = null;
            // The file list is fetched before the optional service refresh, so only the template
            // lookups in the loop run after that refresh.
            List<? extends AbstractFileNode> tplFiles = dirNode.getFileList(true);
            if (isForceRefresh()) {
            	templateService.refresh();
            }
            for (AbstractFileNode fileNode : tplFiles) {
                // Every file in a template directory is expected to be a TemplateFileNode. Any
                // other node makes the load fail, and the table is cleared.
                tplFile = (TemplateFileNode) fileNode;
                // Runs on the worker thread, not the event dispatch thread; each file yields one
                // TemplateInfo row, in the order getFileList returned the files.
                tpl = templateService.getTemplate(tplFile, false);
                templateInfo = templateService.getTemplateInfo(tplFile, tpl);
                data.add(templateInfo);
            }
            return data;
        }

        @Override
        protected void done() {
            // 任务已被取消
            if (this.isCancelled())
                return;
            try {
                // get() rethrows a background failure as ExecutionException. That is caught below,
                // clearing the table and the preview.
                List<TemplateInfo> data = get();
                // Runs on the event dispatch thread; a non-empty result selects row 0, which
                // through the selection listener also previews the first template when a preview
                // pane exists.
                model.setData(data);                
                if (!data.isEmpty()) {
                	// 默认选中表格第一行
                	table.getSelectionModel().setSelectionInterval(0, 0);
                } else {
                	if (previewView != null) {
                		previewView.setTemplate(null);
                	}
                }
                // Reached only on success; after a failed load loadWorker still refers to this
                // finished worker, and cancel has no effect on a finished worker.
                loadWorker = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any failure in doInBackground, such as a node that is not a TemplateFileNode,
                // ends here and empties both the table and the preview.
                e.printStackTrace();
                model.setData(Collections.<TemplateInfo>emptyList());
                if (previewView != null) {
                	previewView.setTemplate(null);
                }
            }
        }
    }
	
}
