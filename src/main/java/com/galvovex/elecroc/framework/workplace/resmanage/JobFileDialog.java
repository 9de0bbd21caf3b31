/*
 * Provides a dialog for browsing a job-file directory tree, ticking files in several directories
 * and passing that choice to registered listeners. The left JobDirTree holds JobFileTreeNode nodes
 * that remember which files are selected in each directory. Selecting a directory runs
 * updateFileList, which loads that directory's files into the table. Table selection changes go
 * back into the node through updateFileSelection. The skipEvent flag stops those listeners from
 * acting while the code itself rebuilds the tree, table or combo box. Listeners get a
 * "FileSelected" ActionEvent and can read the whole-tree selection through getSelectedFiles.
 * dispose stores the directory and file type and then clears every selection so the same instance
 * can be shown again.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.elecroc.common.widget.quicksearch.TableQuickSearchPopup;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.icon.ArrowIcon;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.framework.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 作业文件对话框。
 */
public class JobFileDialog extends JDialog {

	private static final long serialVersionUID = -6578246508493775247L;

	/**
	 * 当前文件类型，默认为所有类型。
	 */
	private FileTypeEnum currentFileType = FileTypeEnum.ALLTYPE;

	/**
	 * Shared singleton that supplies resource strings, the locale test and the current user name
	 * used as a preference node.
	 */
	private SystemParam param = SystemParam.getInstance();

	// Gui defines.

	private JPanel topPane = new JPanel(new BorderLayout(5, 0));

	private JLabel pathLabel = new JLabel();

	/**
	 * Read-only field that shows the selected directory's path and hosts favDirPopupButton at its
	 * east edge.
	 */
	private JTextField pathTextField = new JTextField();

	/**
	 * Moves the tree selection to the parent directory; Backspace is bound to the same action.
	 */
	private JButton goUpButton = new JButton();

	private JSplitPane splitPane = new JSplitPane();

	/**
	 * Declared after param because JobDirTree's constructor builds menu actions that call
	 * param.getString, and field initializers run in declaration order.
	 */
	private JobDirTree dirTree = new JobDirTree();

	private JScrollPane dirTreeScrollPane = new JScrollPane(dirTree);

	/**
	 * Holds the FileNode rows shown in fileTable; the tooltip code reads its columns by model
	 * index 0 to 3.
	 */
	private FileTableModel tableModel = new FileTableModel();

	/**
	 * Created in initComponents, so it stays null until then; initEventHandlers relies on that
	 * order.
	 */
	private SortableTable fileTable;

	/**
	 * Rows last loaded for the selected directory; row i of the table is taken to be data.get(i)
	 * when selections are restored or written back.
	 */
	private Vector<FileNode> data;

	private JScrollPane fileListScrollPane;

	private JPanel bottomPane = new JPanel(new BorderLayout(0, 5));

	private JPanel fileTypeAndInfoPanel = new JPanel();

	private JLabel fileTypeLabel = new JLabel();

	/**
	 * Holds FileTypeEnum items; the selected type filters the listed files, and through
	 * currentFileType it also filters the counts and getSelectedFiles.
	 */
	private JComboBox fileTypeComboBox = new JComboBox();

	/**
	 * Shows either the file total of the directory or the selection counts, whichever was updated
	 * last.
	 */
	private JLabel infoLabel = new JLabel();

	private JPanel buttonPanel = new JPanel();

	/**
	 * Enabled only while updateInfoLabel sees at least one selected directory or file.
	 */
	private JButton selectButton = new JButton();

	private JButton closeButton = new JButton();

	private JButton refreshButton = new JButton();

	/**
	 * Starts checked, but initAutoSubmitState replaces this with the stored per-user value.
	 */
	private JCheckBox autoSubmitCheckBox = new JCheckBox("", true);

	/**
	 * Arrow button inside the path field that opens the favourite-directory menu.
	 */
	private JButton favDirPopupButton = new JButton();

	/**
	 * 作业文件选择事件监听器列表。
	 */
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * 跳过事件。
	 */
	private boolean skipEvent = false;

	/**
	 * 收藏的目录列表，每个目录用从根目录开始的全路径表示，格式为：临时文件夹|Temp|ABC
	 */
	private List<FileNode> favDirList = new ArrayList<FileNode>();

	/**
	 * 作业原料文件选择对话框构造函数。
	 * @param parent
	 * @param title
	 * @param modal
	 */
	public JobFileDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		// Must run first because it creates fileTable, which initEventHandlers registers listeners
		// on.
		initComponents();
		initAutoSubmitState();
		// Runs before initEventHandlers, so adding items to the combo box triggers none of the
		// handlers.
		initFileTypeComobBox();
		loadFavDirList();
		initEventHandlers();
		// Runs last so that the stored directory and type are applied with every listener already
		// in place.
		loadCurrentDirAndFileType();
	}

	/**
	 * 初始化组件及布局。
	 */
	private void initComponents() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setContentPane(new ECGridPanel());

		topPane.add(pathLabel, BorderLayout.WEST);
		topPane.add(goUpButton, BorderLayout.EAST);
		topPane.add(pathTextField, BorderLayout.CENTER);

		// The anonymous subclass adds a cell tooltip and a header tooltip.
		fileTable = new SortableTable(tableModel) {
			@Override
			public String getToolTipText(MouseEvent event) {
				String tip = null;
				Point p = event.getPoint();
				int row = rowAtPoint(p);
				int col = columnAtPoint(p);
				// The view column is converted to a model column so that the tooltip checks the
				// model's name column.
				int realColumnIndex = convertColumnIndexToModel(col);

				// Only the name column gets a tooltip; returning null elsewhere shows none. The
				// HTML rows take model column 0 for the name, 2 for the type, 3 for the modified
				// time and 1 for the size, with " KB" appended.
				if (realColumnIndex == 0) { // File Name
				    StringBuffer buffer = new StringBuffer();
				    buffer.append(
				        "<html><table><tr><td>" + param.getResourceString("word.name") + ":" + "</td><td>");
				    buffer.append(tableModel.getValueAt(row, 0).toString());
				    buffer.append("</td></tr>");
				    buffer.append(
				        "<tr><td>" + param.getResourceString("word.type") + ":" + "</td><td>");
				    buffer.append(tableModel.getValueAt(row, 2).toString());
				    buffer.append("</td></tr>");
				    buffer.append(
                        "<tr><td>" + param.getResourceString("word.modifiedTime") + ":" + "</td><td>");
				    buffer.append(tableModel.getValueAt(row, 3).toString());
				    buffer.append("</td></tr>");
				    buffer.append(
                        "<tr><td>" + param.getResourceString("word.size") + ":" + "</td><td>");
				    buffer.append(tableModel.getValueAt(row, 1).toString()
								+ " KB");
				    buffer.append("</td></tr>");
					tip = buffer.toString();
				}
				return tip;
			}
			
			@Override
	        protected JTableHeader createDefaultTableHeader() {
	          // The header tooltip gives the full column name under the mouse, so a truncated
	          // header can still be read.
	          return new JTableHeader(columnModel) {
	            @Override
	            public String getToolTipText(MouseEvent e) {
	              Point p = e.getPoint();
	              int index = columnModel.getColumnIndexAtX(p.x);
	              int realIndex =
	                  columnModel.getColumn(index).getModelIndex();
	              return tableModel.getColumnName(realIndex);
	            }
	          };
	        }
		};
		fileTable.setShowGrid(false);
		// All four columns are sortable, and the table starts sorted by the name column.
		fileTable.enableSort(new int[] { 0, 1, 2, 3 });
		fileTable.setSortColumn(0);
		// With reordering off, view and model column order stay equal; setTablePreferWidth depends
		// on this because it sets widths by view index.
		fileTable.getTableHeader().setReorderingAllowed(false);
		fileListScrollPane = new JScrollPane(fileTable);

		// The tree side starts 200 pixels wide.
		splitPane.setDividerLocation(200);
		splitPane.setOneTouchExpandable(true);
		splitPane.setLeftComponent(dirTreeScrollPane);
		splitPane.setRightComponent(fileListScrollPane);

		bottomPane.add(fileTypeAndInfoPanel, BorderLayout.NORTH);
		bottomPane.add(buttonPanel, BorderLayout.SOUTH);

		// Lays out one row: label, a 5-pixel gap, the combo box, and glue that pushes infoLabel to
		// the right edge.
		fileTypeAndInfoPanel.setLayout(new BoxLayout(fileTypeAndInfoPanel,
				BoxLayout.X_AXIS));
		fileTypeAndInfoPanel.add(fileTypeLabel);
		fileTypeAndInfoPanel.add(Box.createHorizontalStrut(5));
		fileTypeAndInfoPanel.add(fileTypeComboBox);
		fileTypeAndInfoPanel.add(Box.createHorizontalGlue());
		fileTypeAndInfoPanel.add(infoLabel);

		// Refresh sits at the left; glue pushes the check box and the Select and Close buttons to
		// the right.
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(refreshButton);
		buttonPanel.add(Box.createHorizontalGlue()); // spacer.
		buttonPanel.add(autoSubmitCheckBox);
		buttonPanel.add(Box.createHorizontalStrut(15)); // spacer.
		buttonPanel.add(selectButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(closeButton);

		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(topPane, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(bottomPane, BorderLayout.SOUTH);
		((JComponent) getContentPane()).setBorder(BorderFactory
				.createEmptyBorder(10, 10, 10, 10));

		// Uses the look-and-feel's file-chooser up-folder icon; setLocalization takes the matching
		// tooltip from the same UIManager source.
		goUpButton.setIcon(UIManager.getIcon("FileChooser.upFolderIcon"));
		goUpButton.setMargin(new Insets(0, 3, 0, 3));

		pathTextField.setEditable(false);
		// The text field is given a layout so that it can hold the popup button as a child
		// component.
		pathTextField.setLayout(new BorderLayout());
		pathTextField.add(favDirPopupButton, BorderLayout.EAST);
		favDirPopupButton.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5)); // empty
																					// border.
		favDirPopupButton.setContentAreaFilled(false);
		favDirPopupButton.setFocusable(false);
		// Gray normally, black on rollover and dark blue when pressed; all three icons share the
		// same size arguments.
		favDirPopupButton.setIcon(new ArrowIcon(12, Color.GRAY, 5));
		favDirPopupButton.setRolloverIcon(new ArrowIcon(12, Color.BLACK, 5));
		favDirPopupButton
				.setPressedIcon(new ArrowIcon(12, Color.BLUE.darker(), 5));

		ECButtonUI.getDefaultButtonUI().installButtonUI(selectButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(closeButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(refreshButton);

		dirTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5)); // empty
																		// border.
		dirTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		UIUtil.setAllTransparent(getContentPane());
		setLocalization();
	}

	/**
	 * 初始化自动提交选项的状态。
	 */
	private void initAutoSubmitState() {
		Preferences pref = Preferences.userNodeForPackage(JobFileDialog.class);
		// Each user gets a child node; if the key is missing the default is true, which matches
		// the check box's initial state.
		pref = pref.node(param.getCurrentUser()); // Save preferences by user
													// name.
		boolean autoSubmit = pref.getBoolean("AutoSubmit", true);
		autoSubmitCheckBox.setSelected(autoSubmit);
	}

	/**
	 * 保存自动提交选项的状态。
	 */
	private void saveAutoSubmitState() {
		Preferences pref = Preferences.userNodeForPackage(JobFileDialog.class);
		pref = pref.node(param.getCurrentUser()); // Save preferences by user
													// name.
		pref.putBoolean("AutoSubmit", autoSubmitCheckBox.isSelected());
	}

	/**
	 * 设置多语言。
	 */
	private void setLocalization() {
		// This local variable shadows the field, but both refer to the same singleton.
		SystemParam param = SystemParam.getInstance();
		goUpButton.setToolTipText(UIManager
				.getString("FileChooser.upFolderToolTipText"));
		fileTypeLabel.setText(param
				.getResourceString("normalizerjtp.PDLToPSPanel.FileType"));
		pathLabel.setText(param.getResourceString("job.JobWorkplace.FileLocation"));
		selectButton.setText(param.getResourceString("dialog.Select"));
		closeButton.setText(param.getResourceString("command.close"));
		refreshButton.setText(param.getResourceString("command.refresh"));
		autoSubmitCheckBox.setText(param
				.getResourceString("job.JobWorkplace.FileChooser.AutoSubmit"));
	}

	/**
	 * 初始化事件处理器。
	 */
	private void initEventHandlers() {
		// 为目录 tree 添加选择监听器。
		dirTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// A new directory selection reloads the table, unless the change came from code
				// that set skipEvent.
				if (!skipEvent) {
					updateFileList();
				}
			}
		});

		// 为文件列表添加选择监听器。
		fileTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Intermediate drag updates are ignored, so only the settled selection is
						// written into the tree node.
						if (e.getValueIsAdjusting()) {
							return;
						}
						if (!skipEvent) {
							updateFileSelection();
						}
					}
				});

		// 为文件类型 combo box 添加动作监听器。
		fileTypeComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The reload is skipped while skipEvent is set, but the lines below always run.
				// That means currentFileType is still recorded, and the counts refreshed, during
				// loadCurrentDirAndFileType.
				if (!skipEvent) {
					updateFileList();
				}
				// 更改全局文件类型变量。
				currentFileType = (FileTypeEnum) fileTypeComboBox
						.getSelectedItem();
				updateFileSelection();
				dirTree.repaint();
			}
		});

		// 向上一级目录动作监听器。
		AbstractAction goUpAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Row count 2 or more means a non-root node is selected, so the root has no parent
				// to move to. Changing the selection fires the tree listener, which reloads the
				// table.
				TreePath selPath = dirTree.getSelectionPath();
				if (selPath != null) {
					if (selPath.getPathCount() >= 2) { // not root
														// node.("Root/DirectoryA")
						TreePath parentPath = selPath.getParentPath();
						dirTree.setSelectionPath(parentPath);
					}
				}
			}
		};
		goUpButton.addActionListener(goUpAction);
		registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0),
				goUpAction);

		// 关闭对话框动作。
		AbstractAction disposeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		closeButton.addActionListener(disposeAction);
		registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				disposeAction);

		// 选择文件动作。
		final AbstractAction selectAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JobFileTreeNode rootNode = getRootNode();
				// The count is {directories, files} over the whole tree for the current type. For
				// example, 3 files ticked in 2 folders gives {2, 3}, so the event fires; {0, 0}
				// does not.
				int[] count = rootNode.getSelectedFileCount(currentFileType);
				// 没有选择文件的情况下，不触发事件。
				if (count[1] > 0) {
					fireFileSelected();
				}
			}
		};
		selectButton.addActionListener(selectAction);
		// 空格键选择文件。

		registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
				selectAction);

		// 添加通过回车键选择后关闭窗口的功能。
		AbstractAction selectAndDisposeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Unlike selectAction, this checks only the rows selected in the current
				// directory. If files are ticked only in other directories, Enter does nothing.
				int[] sel = fileTable.getSelectedRows();
				if (sel.length > 0) {
					fireFileSelected();
					dispose();
				}
			}
		};
		registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				selectAndDisposeAction);

		// 刷新目录树。
		AbstractAction refreshAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		};
		refreshButton.addActionListener(refreshAction);
		registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
				refreshAction);

		// 鼠标双击选择文件。
		fileTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Fires on the second left press without checking any counts.
				if (e.getClickCount() == 2
						&& SwingUtilities.isLeftMouseButton(e)) {
					fireFileSelected();
				}
			}
		});

		// 快捷目录弹出菜单。
		favDirPopupButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JPopupMenu favDirMenu = createFavDirMenu();
				// 正好在路径组件(Text field) 底下显示出现。
				Dimension d = favDirMenu.getPreferredSize();
				// The x position is the field width minus the menu width, which aligns the right
				// edges: a 400-pixel field and a 150-pixel menu give x = 250. The y position
				// equals the field height, which places the menu just below the field.
				favDirMenu.show(pathTextField, pathTextField.getWidth()
						- (int) d.getWidth() // 与路径框右侧对齐。
						, pathTextField.getHeight());
			}
		});

		/*
		 * 添加快速搜索文件功能。
		 */
		new TableQuickSearchPopup() {
			// Case-insensitive substring match on the file name; the row index is passed straight
			// to tableModel.getFileNode.
			protected boolean matchTableRow(JTable table, int row, String text) {
				FileNode fileNode = tableModel.getFileNode(row);
				// Both the file name and the typed text are lowercased before comparison.
				return fileNode.getName().toLowerCase().contains(text.toLowerCase());
			}

			protected void approved() {
				// Accepting a search result runs selectAction, which ignores its event, so null is
				// passed.
				selectAction.actionPerformed(null);
			}
		}.install(fileTable);

		autoSubmitCheckBox.addActionListener(new ActionListener() {
			// 保存作业自动执行状态选择。
			public void actionPerformed(ActionEvent e) {
				// The state is stored on every toggle, not when the dialog closes.
				saveAutoSubmitState();
			}
		});
	}

	/**
	 * 创建一个快捷方式菜单。
	 * 
	 * @return the popup menu.
	 */
	private JPopupMenu createFavDirMenu() {
		// Rebuilt on each click so that the menu reflects the current list and tree selection.
		JPopupMenu favDirMenu = new JPopupMenu();
		// 添加每个收藏的快捷目录项。
		for (FileNode dir : favDirList) {
			favDirMenu.add(new ChangeDirAction(dir));
		}
		// The separator appears only when at least one favourite is listed.
		if (!favDirList.isEmpty()) {
			favDirMenu.addSeparator();
		}
		JobFileTreeNode node = (JobFileTreeNode) dirTree
				.getLastSelectedPathComponent();
		// The add and management entries appear only while a directory is selected; the add entry
		// is left out when the list already contains that directory.
		if (node != null) {
			FileNode dir = node.getDir();
			// 将当前目录添加到收藏列表，如果当前目录不是收藏目录的话。
			if (!favDirList.contains(dir)) {
				favDirMenu.add(new AddToFavDirListAction());
			}
			// 收藏列表管理。
			favDirMenu.add(new FavDirListManagementAction());
		}
		return favDirMenu;
	}

	/**
	 * 从 Java preference 装载收藏目录。
	 */
	private void loadFavDirList() {
		// Cleared first so that a repeated load does not append duplicates.
		favDirList.clear();
		// Uses the same "jobfilechooser" node as saveFavDirList and the current-directory
		// settings. That node is keyed by MainFrame's package, not by this class as the
		// auto-submit flag is.
		Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
		pref = pref.node("jobfilechooser"); // 保存除系统以外的所有设置。
		String favDirs = pref.get("favdirs", null);
		if (favDirs == null) {
			return;
		}
		// Paths are separated by "|". StringTokenizer skips empty tokens, so a stored empty string
		// gives an empty list.
		StringTokenizer st = new StringTokenizer(favDirs, "|");
		while (st.hasMoreTokens()) {
			favDirList.add(new FileNode(st.nextToken(), 1));
		}
	}

	/**
	 * 将收藏的快捷目录保存到 Java preference。
	 */
	private void saveFavDirList() {
		// Joins the paths with "|" and removes the trailing separator: [A, B] becomes "A|B|" and
		// then "A|B". An empty list stores "".
		String favDirs = "";
		if (favDirList != null) {
			for (FileNode dir : favDirList) {
				favDirs += dir.getPath() + "|";
			}
			if (favDirs.length() > 0) {
				favDirs = favDirs.substring(0, favDirs.length() - 1);
			}
		}
		Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
		pref = pref.node("jobfilechooser"); // 保存同系统中其他部分分离的值。
		pref.put("favdirs", favDirs);
	}

	/**
	 * 通知作业文件选择事件监听器。
	 */
	protected void fireFileSelected() {
		// The dialog is the event source, the ID is 0 and the command is "FileSelected"; each
		// registered ActionListener is called in turn.
		ActionEvent selectEvent = new ActionEvent(this, 0, "FileSelected");
		ActionListener[] allListeners = listenerList
				.getListeners(ActionListener.class);
		for (ActionListener listener : allListeners) {
			listener.actionPerformed(selectEvent);
		}
	}

	/**
	 * 获得选中的文件列表。
	 * 
	 * @return 选中文件的列表。
	 */
	public List<FileNode> getSelectedFiles() {
		// Collects the selected files from the whole tree, not just the shown directory, filtered
		// by currentFileType.
		JobFileTreeNode rootNode = getRootNode();
		List<FileNode> selFileList = rootNode
				.getSelectedFiles(currentFileType);
		return selFileList;
	}

	/**
	 * 初始化文件类型 combobox。
	 */
	private void initFileTypeComobBox() {
		for (FileTypeEnum fileType : FileTypeEnum.getFileTypes()) {
			fileTypeComboBox.addItem(fileType);
		}
		// 设置最大宽度以便 combobox 不是太宽。
		Dimension d = fileTypeComboBox.getPreferredSize();
		fileTypeComboBox.setMaximumSize(d);
	}

	/**
	 * 根据当前目录节点更新文件列表。
	 */
	protected void updateFileList() {
		TreePath selPath = dirTree.getSelectionPath();
		// Does nothing when no directory is selected, so the table keeps its old rows.
		if (selPath != null) {
			JobFileTreeNode node = (JobFileTreeNode) selPath
					.getLastPathComponent();
			FileTypeEnum fileType = (FileTypeEnum) fileTypeComboBox
					.getSelectedItem();
			// 更新显示文件路径的 text field。
			FileNode dir = node.getDir();
			// The root directory is shown as "/"; other directories show their display path.
			pathTextField.setText(dir.isRoot() ? "/" : dir.getDisplayPath());

			// Without this flag, clearing and refilling the table would fire the selection
			// listener. updateFileSelection would then write "unselected" into the node for rows
			// that have not yet been restored, and the stored selection would be lost.
			skipEvent = true; // Begin to skip events.
			data = node.getFileList(fileType);
			tableModel.setData(data);
			// JTable treats a null event like a header-row change: it rebuilds its columns and
			// clears the selection. That is why the widths and the column chooser are applied
			// again afterwards.
			tableModel.fireTableChanged(null);
			setTablePreferWidth();

			Preferences pref = ECPreferences.serverNodeForCurrentUser(
			    PrefNodeEnum.JOB_FILE_DIALOG).node("FileDetail");
			fileTable.installColumnChooserEventHandler(pref);

			// 恢复表格中已选文件的选中状态。
			int i = 0;
			// Restores selection row by row; this assumes table row i shows data.get(i).
			for (FileNode file : data) {
				if (node.isFileSelected(file)) {
					fileTable.getSelectionModel().addSelectionInterval(i, i);
				}
				i++;
			}

			skipEvent = false; // Stop to skip events.

			// 确定选中的目录被展开。
			dirTree.expandPath(selPath);
			// 设置信息提示。
			UpdateSelectInfo(data.size());
		}
	}

	/**
	 * 初始化表格列宽。
	 */
	private void setTablePreferWidth() {
		// Widths by column: name 290, size 65, type 45, modified time 120. The index order matches
		// the tooltip's model indices.
		fileTable.getColumnModel().getColumn(0).setPreferredWidth(290);
		fileTable.getColumnModel().getColumn(1).setPreferredWidth(65);
		fileTable.getColumnModel().getColumn(2).setPreferredWidth(45);
		fileTable.getColumnModel().getColumn(3).setPreferredWidth(120);

	}

	/**
	 * 根据当前表格的选中文件列表更新文件节点。 (当列表选择事件发生时候或者是目录节点被改变时候。)
	 */
	protected void updateFileSelection() {
		TreePath selPath = dirTree.getSelectionPath();
		if (selPath != null) {
			JobFileTreeNode node = (JobFileTreeNode) selPath
					.getLastPathComponent();
			FileTypeEnum fileType = (FileTypeEnum) fileTypeComboBox
					.getSelectedItem();
			// Every row's state is copied into the directory node, which also clears the flag for
			// any row that is no longer selected.
			data = tableModel.getData();
			int n = data.size();
			for (int i = 0; i < n; i++) {
				FileNode fileNode = data.get(i);
				boolean selected = fileTable.isRowSelected(i);
				node.setFileSelected(fileNode, selected);
			}
			dirTree.repaint();
			JobFileTreeNode rootNode = getRootNode();
			// Counts across all directories, not just the shown one, using currentFileType.
			int[] count = rootNode.getSelectedFileCount(currentFileType);
			updateInfoLabel(count, n);
		}
	}

	/**
	 * 在信息提示栏目显示选择的文件数目、目录等。
	 * 
	 * @param count
	 *            int[0] 选择的目录, int[1] 选择的文件。
	 * @param n
	 *            当前目录下文件的总数。
	 */
	private void updateInfoLabel(int[] count, int n) {
		// With no directory and no file selected, the label is set to a single space and Select is
		// disabled.
		if (count[0] == 0 && count[1] == 0) {
			infoLabel.setText(" ");
			// 没有选择文件时禁用“选择”按钮。
			selectButton.setEnabled(false);
		} else {
			selectButton.setEnabled(true);
			if (param.isEnglishLocale()) {
				// For example, count {2, 5} shows "5 file(s) selected in 2 folder(s)".
				infoLabel.setText(count[1] + " file(s) selected in " + count[0]
						+ " folder(s)");
			} else {
				infoLabel.setText("选中了" + count[0] + "个目录中的" + count[1]
						+ " 个文件");
			}
		}

	}

	/**
	 * 在信息提示栏目显示选择目录中的文件数 。
	 * 
	 * @param n
	 *            当前目录下文件的总数。
	 */
	private void UpdateSelectInfo(int n) {
		// An empty directory clears the label; otherwise, for example, 12 files show "has 12 files
		// in the directory".
		if (n == 0) {
			infoLabel.setText(" ");
		} else {
			if (param.isEnglishLocale()) {
				infoLabel.setText("has " + n + " files in the directory");
			} else {
				infoLabel.setText("目录下总共" + n + "个文件");
			}
		}
	}

	/**
	 * 设置自动提交选项是否可见。
	 * 
	 * @param b
	 */
	public void setAutoSubmitOptionEnabled(boolean b) {
		// Only the visibility changes; isAutoSubmit still returns the stored checked state.
		autoSubmitCheckBox.setVisible(b);
	}

	/**
	 * 返回是否自动提交的状态。
	 * 
	 * @return true if 自动提交的状态出发。否则返回 false。
	 */
	public boolean isAutoSubmit() {
		return autoSubmitCheckBox.isSelected();
	}

	/**
	 * 注册键盘快捷键邦定。
	 * 
	 * @param keyStroke
	 * @param action
	 */
	private void registerAction(KeyStroke keyStroke, Action action) {
		// WHEN_IN_FOCUSED_WINDOW makes the key work wherever focus is in the dialog. The map key
		// is action.toString(), which AbstractAction inherits from Object, so each action instance
		// gets its own key.
		getRootPane()
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(keyStroke, action.toString());
		getRootPane().getActionMap().put(action.toString(), action);
	}

	/**
	 * 添加作业文件选择事件监听器。
	 * 
	 * @param listener
	 */
	public void addJobFileSelectionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	/**
	 * 移除作业文件选择事件监听器。
	 * 
	 * @param listener
	 */
	public void removeJobFileSelectionListener(ActionListener listener) {
		listenerList.remove(ActionListener.class, listener);
	}

	@Override
	public void dispose() {
		// Closing through the window frame also arrives here because of DISPOSE_ON_CLOSE. The
		// directory is saved before the selections are cleared.
		super.dispose();
		saveCurrentDirAndFileType();
		// dispose 之后清空选择列表以复用对话框。
		getRootNode().unSelectFiles(true);
		updateFileList();
		updateFileSelection();
	}

	/**
	 * 保存当前选择的目录和文件类型。
	 */
	private void saveCurrentDirAndFileType() {
		Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
		pref = pref.node("jobfilechooser"); // 保存除系统以外的所有设置。
		// Falls back to the root directory when nothing is selected in the tree.
		FileNode dir = FileNode.ROOT_DIR;
		FileTypeEnum fileType = (FileTypeEnum) fileTypeComboBox
				.getSelectedItem();
		JobFileTreeNode node = (JobFileTreeNode) dirTree
				.getLastSelectedPathComponent();
		if (node != null) {
			dir = node.getDir();
		}
		pref.put("path", dir.getPath());
		pref.putInt("filetypeid", fileType.getID());
	}

	/**
	 * 装载当前的目录和文件类型。
	 */
	private void loadCurrentDirAndFileType() {
		Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
		pref = pref.node("jobfilechooser"); // 保存除系统以外的所有设置。
		// With nothing stored, the defaults are "Root" and type ID 0, which are passed to FileNode
		// and findByID.
		String path = pref.get("path", "Root");
		int fileTypeID = pref.getInt("filetypeid", 0);
		FileNode dir = new FileNode(path, 1);
		currentFileType = FileTypeEnum.findByID(fileTypeID);
		// Suppresses the reload that the tree selection and the combo box would each trigger, so
		// that one updateFileList call below loads the table. If the stored directory no longer
		// exists, nothing is selected and that call does nothing.
		skipEvent = true;
		setCurrentDir(dir);
		fileTypeComboBox.setSelectedItem(currentFileType);
		skipEvent = false;
		updateFileList();
	}

	/**
	 * 选择当前的目录。
	 * 
	 * @param dir
	 *            指定一个文件节点。
	 * @return true 如果文件节点被找到；否则返回 false。当文件夹可能被删除了的时候会发生。
	 */
	private boolean setCurrentDir(FileNode dir) {
		JobFileTreeNode rootNode = getRootNode();
		// The node is found by FileNode from the root, so this works with the new node objects
		// built by refresh.
		JobFileTreeNode fileNode = rootNode.findNode(dir);
		if (fileNode == null) {
			return false;
		}
		TreeNode[] nodes = ((DefaultTreeModel) dirTree.getModel())
				.getPathToRoot(fileNode);
		TreePath path = new TreePath(nodes);
		// Changing the selection fires the tree listener, which reloads the table unless skipEvent
		// is set.
		dirTree.setSelectionPath(path);
		return true;
	}

	/**
	 * 获得根节点。
	 * 
	 * @return 根节点。
	 */
	private JobFileTreeNode getRootNode() {
		// refresh replaces the model, so callers must not keep this root across a refresh.
		JobFileTreeNode rootNode = (JobFileTreeNode) dirTree.getModel()
				.getRoot();
		return rootNode;
	}

	/**
	 * 刷新作业文件树&选中的目录和目录值文件列表。
	 */
	public void refresh() {
		// The directory is taken before the tree is rebuilt, because refresh replaces every node
		// and the old node could not be found again.
		JobFileTreeNode node = (JobFileTreeNode) dirTree
				.getLastSelectedPathComponent();
		FileNode currentDir = null;
		if (node != null) {
			currentDir = node.getDir();
		}
		dirTree.refresh();
		// 确保当前顶层的目录可以被选择。
		if (currentDir != null) {
			setCurrentDir(currentDir);
		}
		updateFileList();
	}

	/**
	 * 快捷目录项。
	 * 
	 */
	public class ChangeDirAction extends AbstractAction {
		private FileNode dir;

		public ChangeDirAction(FileNode dir) {
			// The menu label is the display path, while equality and the warning use the FileNode
			// and its full path.
			this.dir = dir;
			// 显示跳过根目录，以相对的路径显示。
			putValue(NAME, dir.getDisplayPath());
		}

		public void actionPerformed(ActionEvent e) {
			// setCurrentDir returns false when the directory is no longer in the tree; the user
			// can then remove it from the favourites.
			if (!setCurrentDir(dir)) {
				String deleteTitle = param.getString("command.delete", "Delete");
				String dirPrefix = param.getString("normalizerjtp.deletedir1",
						"Directory");
				String dirSuffix = param.getString("normalizerjtp.deletedir2",
						" not exsit，make sure to delete it?");
				int choice = JOptionPane.showConfirmDialog(JobFileDialog.this,
						dirPrefix + dir.getPath() + dirSuffix, deleteTitle,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				// Removal uses FileNode equality and is saved at once; answering No keeps the
				// entry.
				if (choice == JOptionPane.YES_OPTION) {
					favDirList.remove(dir);
					saveFavDirList();
				}
			}
		}
	}

	/**
	 * 快捷目录管理
	 */
	public class FavDirListManagementAction extends AbstractAction {
		public FavDirListManagementAction() {
			putValue(
					NAME,
					param.getString("normalizerjtp.managerFavoriteDir",
							"manager often-used directories"));
		}

		public void actionPerformed(ActionEvent e) {
			// The modal dialog receives the current list; only an accepted result replaces
			// favDirList and is saved, so cancelling changes nothing.
			FavoritesManagementDialog dlg = new FavoritesManagementDialog(
					JobFileDialog.this, true, favDirList);
			dlg.setLocationRelativeTo(JobFileDialog.this);
			boolean accepted = dlg.showDialog();
			if (accepted) { // 如果 OK-button 被击中，保存收藏列表的改变。
				favDirList = dlg.getDirList();
				saveFavDirList();
			}
		}
	}

	/**
	 * 添加当前目录到收藏的快捷目录列表中。
	 */
	public class AddToFavDirListAction extends AbstractAction {

		public AddToFavDirListAction() {
			putValue(
					NAME,
					param.getString("normalizerjtp.addFavoriteDir",
							"add to often-used directory list"));
		}

		public void actionPerformed(ActionEvent e) {
			// Uses the tree selection at the moment the item is clicked; a directory already in
			// the list is not added again.
			JobFileTreeNode node = (JobFileTreeNode) dirTree
					.getLastSelectedPathComponent();
			if (node != null) {
				FileNode dir = node.getDir();
				if (!favDirList.contains(dir)) {
					favDirList.add(dir);
					saveFavDirList();
				}
			}
		}
	}

	/**
	 * 作业文件目录树。
	 */
	class JobDirTree extends JTree {
		/**
		 * 文件选择弹出菜单。
		 */
		private JPopupMenu checkBoxSelectPopupMenu = new JPopupMenu();
		/**
		 * 目前的节点对象。
		 */
		private JobFileTreeNode currentJobFileNode;

		// 初始化作业文件树和弹出菜单。
		public JobDirTree() {
			// Builds the model before the menu, so the tree has a root node as soon as it is
			// constructed.
			refresh();
			// 创建弹出菜单。
			checkBoxSelectPopupMenu.add(new SelectDirFilesAction());
			checkBoxSelectPopupMenu.add(new SelectAllFilesAction());
			checkBoxSelectPopupMenu.addSeparator();
			checkBoxSelectPopupMenu.add(new UnSelectDirFilesAction());
			checkBoxSelectPopupMenu.add(new UnSelectAllFilesAction());
		}

		/**
		 * 刷新作业文件树。
		 * 如果文件服务器端有新目录或文件生成，即使用刷新来加载。
		 */
		public void refresh() {
			setModel(new DefaultTreeModel(new JobFileTreeNode(
					FileNode.ROOT_DIR, null)));
		}

		/**
		 * 此方法处理右击事件，但是对于其他类型的鼠标事件就直接调用超类上的方法处理。
		 */
		protected void processMouseEvent(MouseEvent e) {
			// A right click on a node selects it and opens the menu instead of the default
			// handling. Every other event, including right presses and releases, goes to JTree.
			TreePath path = getPathForLocation(e.getX(), e.getY());
			getPathBounds(path);
			if (path != null && SwingUtilities.isRightMouseButton(e)
					&& e.getID() == MouseEvent.MOUSE_CLICKED) {
				setSelectionPath(path); // 右击选择。
				showPopupMenu(e); // 弹出菜单。
			} else {
				super.processMouseEvent(e); // 其他事件。
			}
		}

		/**
		 * 显示弹出菜单。
		 * 
		 * @param e
		 */
		private void showPopupMenu(MouseEvent e) {
			TreePath path = getPathForLocation(e.getX(), e.getY());
			if (path != null) {
				// Stores the clicked node so that the menu actions work on it rather than on a
				// later selection.
				currentJobFileNode = (JobFileTreeNode) path
						.getLastPathComponent();
				Rectangle nodeRect = this.getPathBounds(path); // 得到当前鼠标指向的节点范围。
				// 在目录名的右侧显示弹出菜单。
				checkBoxSelectPopupMenu.show(this, nodeRect.x + nodeRect.width
						+ 2, nodeRect.y);
			}
		}

		/**
		 * 在单独的目录中选择文件。
		 * 
		 */
		private class SelectDirFilesAction extends AbstractAction {
			public SelectDirFilesAction() {
				putValue(NAME,
						param.getString("normalizerjtp.selectallfile", "Select all"));
			}

			public void actionPerformed(ActionEvent e) {
				if (currentJobFileNode != null) {
					// Passes false, unlike SelectAllFilesAction, which passes true. The table is
					// then reloaded from the node before the counts are recomputed, because the
					// right click has already made this node the tree selection.
					currentJobFileNode.selectFiles(false);
					updateFileList();
					updateFileSelection();
					repaint();
				}
			}
		}

		/**
		 * 选择目录树中所有的文件。
		 */
		private class SelectAllFilesAction extends AbstractAction {
			public SelectAllFilesAction() {
				putValue(
						NAME,
						param.getString("normalizerjtp.selectall",
								"Select all directories(include subdirectories)"));
			}

			public void actionPerformed(ActionEvent e) {
				if (currentJobFileNode != null) {
					currentJobFileNode.selectFiles(true);
					// Expands every descendant so that the ticks in subdirectories can be seen.
					expandNode(currentJobFileNode);
					updateFileList();
					updateFileSelection();
					repaint();
				}
			}
		}

		/**
		 * 反选单独目录树中选择的所有文件。
		 */
		private class UnSelectDirFilesAction extends AbstractAction {
			public UnSelectDirFilesAction() {
				putValue(NAME,
						param.getString("normalizerjtp.deselect", "deselect"));
			}

			public void actionPerformed(ActionEvent e) {
				if (currentJobFileNode != null) {
					// Passes false, unlike UnSelectAllFilesAction, which passes true; the reload
					// and recount follow the same order as the select actions.
					currentJobFileNode.unSelectFiles(false);
					updateFileList();
					updateFileSelection();
					repaint();
				}
			}
		}

		/**
		 * 反选所有目录树中选择的所有文件。
		 */
		private class UnSelectAllFilesAction extends AbstractAction {

			public UnSelectAllFilesAction() {
				putValue(
						NAME,
						param.getString("normalizerjtp.deselectallfile",
								"Deselect all directories(include subdirectories)"));
			}

			public void actionPerformed(ActionEvent e) {
				if (currentJobFileNode != null) {
					// Expands the whole subtree before the table reload and recount, as
					// SelectAllFilesAction does.
					currentJobFileNode.unSelectFiles(true);
					expandNode(currentJobFileNode);
					updateFileList();
					updateFileSelection();
					repaint();
				}
			}
		}

		/**
		 * 展开目录节点，包括所有的子节点。
		 * 
		 * @param node
		 */
		@SuppressWarnings("unchecked")
		private void expandNode(TreeNode node) {
			// Expands this node and then recurses into each child depth-first, so the recursion
			// depth follows the tree depth.
			TreeNode[] nodes = ((DefaultTreeModel) dirTree.getModel())
					.getPathToRoot(node);
			TreePath path = new TreePath(nodes);
			expandPath(path);
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				expandNode((TreeNode) e.nextElement());
			}
		}
	}

	/**
	 * 文件列表 cell renderer。
	 */
	class FileNodeCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 7882906564507263926L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			// FileNode values show their icon and name; any other value keeps the default text set
			// by the superclass call.
			if (value instanceof FileNode) {
				FileNode node = (FileNode) value;
				setIcon(node.getIcon());
				setText(node.getName());
			}
			return this;
		}
	}
}
