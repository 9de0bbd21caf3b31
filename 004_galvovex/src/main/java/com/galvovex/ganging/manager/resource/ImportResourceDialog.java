/*
 * Modal Swing dialog that lists the importable resources inside a resource zip and lets the user
 * tick which entries to import. A caller builds the dialog, passes the archive to setZipFile and
 * then calls showMe, which blocks until the dialog is disposed. setZipFile starts
 * LoadResourceTreeWorker, which filters the entries in the background, loads each into a
 * ResourceItem, marks it selected and groups it under directory tree nodes. Once the worker
 * finishes, the directory tree goes in the left pane and the files of the chosen node go in the
 * right list. The checkbox renderers of both views read and change the one shared
 * selectedZipEntrySet. After the dialog closes, the caller reads isOkPressed, getSelectedEntrySet
 * and getEntryResourceMap.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import javax.swing.SwingWorker;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.PrepsJDFInfo;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.actions.resource.ResourceManagerAction;
import com.galvovex.ganging.common.checkboxtree.CheckBoxCellRenderer;
import com.galvovex.ganging.common.checkboxtree.SelectionState;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.LocalResourceService;
import com.galvovex.ganging.service.ServiceFactory;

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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

public class ImportResourceDialog extends JDialog {
    private static final long serialVersionUID = -6623071086476471277L;

    /**
     * Archive being imported; LoadResourceTreeWorker.loadResource reads entry contents from it, so
     * it has to be set before the worker starts.
     */
    private ZipFile zipFile;

    /**
     * Entries the user has ticked, shared by the tree and list renderers and returned to the
     * caller; every accepted entry, directories included, starts selected.
     */
    private Set<ZipEntry> selectedZipEntrySet = new HashSet<ZipEntry>();

    /**
     * Every entry that passed checkZipEntry, in archive order; the tree renderer scans it by path
     * prefix to work out a directory's checkbox state.
     */
    private List<ZipEntry> entryList = new ArrayList<ZipEntry>();

    /**
     * Files shown in the right list for each directory node; a node reached only through a
     * directory entry maps to an empty list.
     */
    private Map<ResourceDirTreeNode, List<ZipEntry>> nodeEntryListMap = new HashMap<ResourceDirTreeNode, List<ZipEntry>>();

    /**
     * Parsed resource for each entry that loaded; entries that are directories or failed to load
     * have no value here.
     */
    private Map<ZipEntry, ResourceItem> entryResourceMap = new HashMap<ZipEntry, ResourceItem>();

    /**
     * Set only by the OK button, so closing through cancel or the worker's error paths leaves it
     * false.
     */
    protected boolean okPressed = false;

    private JTree resourceTree;
    private JScrollPane resTreeScrollPane;

    private JList fileList;
    private JScrollPane fileListScrollPane;
    private JSplitPane splitPane;
    private JLabel infoLabel;
    private JLabel selectLabel;
    private JButton okButton = new JButton(R.DIALOG_OK);
    private JButton cancelButton = new JButton(R.DIALOG_CANCEL);

    protected ServiceFactory serviceFactory;
    private LocalResourceService<Media> mediaLocalService = new LocalResourceService<Media>();
    private LocalResourceService<Stock> stockLocalService = new LocalResourceService<Stock>();
    private LocalResourceService<Template> templateLocalService = new LocalResourceService<Template>();
    private LocalResourceService<SmartMark> smartMarkLocalService = new LocalResourceService<SmartMark>();

    public ImportResourceDialog(Frame owner, ServiceFactory serviceFactory) {
        this(owner, R.COMMAND_RESOURCEIMPORT, serviceFactory);
    }

    public ImportResourceDialog(Dialog owner, ServiceFactory serviceFactory) {
        this(owner, R.COMMAND_RESOURCEIMPORT, serviceFactory);
    }

    public ImportResourceDialog(Frame owner, String title, ServiceFactory serviceFactory) {
        // The true flag makes the dialog modal, so setVisible in showMe blocks the caller until
        // dispose.
        super(owner, title, true);
        this.serviceFactory = serviceFactory;
        initDialog();
    }

    public ImportResourceDialog(Dialog owner, String title, ServiceFactory serviceFactory) {
        super(owner, title, true);
        this.serviceFactory = serviceFactory;
        initDialog();
    }

    private void initDialog() {
        initComponents();
        regListeners();
    }

    /**
     * Builds the layout with a loading label in the left pane; the tree itself only replaces that
     * label when the worker's done method runs.
     */
    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        resTreeScrollPane = new JScrollPane();
        fileListScrollPane = new JScrollPane();

        resTreeScrollPane.setPreferredSize(new Dimension(150, 380));
        fileListScrollPane.setPreferredSize(new Dimension(320, 380));

        splitPane = new JSplitPane();
        splitPane.setDividerLocation(200);
        splitPane.setDividerSize(10);

        infoLabel = new JLabel();
        infoLabel.setBackground(Color.white);
        infoLabel.setText(R.GANGING_DIRECTOR_LOADING + "...");
        infoLabel.setVerticalAlignment(SwingConstants.TOP);
        infoLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        resTreeScrollPane.setViewportView(infoLabel);
        splitPane.setLeftComponent(resTreeScrollPane);

        fileList = new JList(new DefaultListModel());
        fileList.setCellRenderer(new FileListCheckBoxRenderer());
        // Non-opaque so the list takes on the background left by UIUtil.setAllTransparent instead
        // of painting its own.
        fileList.setOpaque(false);
        fileListScrollPane.setViewportView(fileList);
        splitPane.setRightComponent(fileListScrollPane);

        selectLabel = new JLabel(getSelectTitle(), SwingConstants.LEFT);

        JPanel contentPane = new JPanel(new BorderLayout(10, 0));
        contentPane.add(selectLabel, BorderLayout.NORTH);
        contentPane.add(splitPane, BorderLayout.CENTER);
        contentPane.add(createCtrlPane(), BorderLayout.EAST);

        UIUtil.installHeaderAndContentPane(this, contentPane);
        UIUtil.setAllTransparent(getContentPane(), false);
    }

    /**
     * Heading text above the split pane; subclasses can override it to reuse the dialog with
     * another caption.
     */
    protected String getSelectTitle() {
        return R.GANGING_RESOURCES_IMPORT;
    }

    /**
     * Lays out OK and Cancel at the top of a column; the glue row with weighty 1 takes the spare
     * height so the buttons stay at the top.
     */
    private JPanel createCtrlPane() {
        // Cancel gets the same DisposeAction that is installed on the dialog, so it closes without
        // setting okPressed.
        final DisposeAction disposeAction = new DisposeAction();
        cancelButton.addActionListener(disposeAction);
        disposeAction.installOnDialog(this);

        JPanel ctrlPane = new JPanel(new GridBagLayout());
        ctrlPane.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        ctrlPane.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        ctrlPane.add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.NORTH,
                GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        UIUtil.setRoundButtonStyle(okButton, cancelButton);
        return ctrlPane;
    }

    private void regListeners() {
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ImportResourceDialog.this.okPressed = true;
                ImportResourceDialog.this.close();
            }
        });
    }

    /**
     * Because the dialog is modal, this returns only after the dialog is disposed; setZipFile has
     * to be called first so the worker runs while the dialog is shown.
     */
    public void showMe() {
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    private void close() {
        dispose();
    }

    /**
     * OK is enabled only while at least one entry is ticked; the list and tree renderers call this
     * after every checkbox change, and done calls it once loading ends.
     */
    private void updateButtonState() {
        if (selectedZipEntrySet.isEmpty()) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
    }

    /**
     * Decides from the lowercased raw entry name whether an entry is importable. For example,
     * "stock/a.xml" is accepted, "template/x.xml" is rejected because every .xml name outside
     * media/ and stock/ fails, and "media/" itself fails because it does not end in .xml.
     */
    private boolean checkZipEntry(ZipEntry entry) {
        String name = entry.getName().toLowerCase();
        if (name.endsWith(".xml")) {
            return name.startsWith("media/") || name.startsWith("stock/");
        } else {
            // Template folders are accepted only with a template licence, and only the folder that
            // matches the service's current template type, checked against that type's file
            // extension; directory entries under that folder are accepted too.
            boolean isTemplateManage = serviceFactory.getLicenceService().validate(LicenceService.TYPE.Template);
            TemplateType type = serviceFactory.getTemplateService().getTemplateType();
            if (isTemplateManage && type == TemplateType.GANGING && name.startsWith("template/")) {
                return name.endsWith(type.getExtension()) || entry.isDirectory();
            }

            if (isTemplateManage && type == TemplateType.IMPOSE && name.startsWith("imposetpl/")) {
                return name.endsWith(type.getExtension()) || entry.isDirectory();
            }

            if (isTemplateManage && type == TemplateType.PREPSJDF && name.startsWith("prepsjdf/")) {
                return name.endsWith(type.getExtension()) || entry.isDirectory();
            }


            // Smart marks need their own licence and the .fsm extension; any name that matches no
            // branch falls through to false.
            boolean isSmartMarkManage = serviceFactory.getLicenceService().validate(LicenceService.TYPE.SmartMark);
            if (isSmartMarkManage && name.startsWith("smartmark/")) {
                return name.endsWith(".fsm") || entry.isDirectory();
            }
        }
        return false;
    }

    /**
     * Returns the live set itself rather than a copy, so it still includes the directory entries
     * that were marked during loading.
     */
    public Set<ZipEntry> getSelectedEntrySet() {
        return selectedZipEntrySet;
    }

    public Map<ZipEntry, ResourceItem> getEntryResourceMap() {
        return entryResourceMap;
    }

    /**
     * Disables OK until the worker finishes, then hands the entry enumeration to a background
     * SwingWorker so a large archive does not freeze the event thread.
     */
    public void setZipFile(ZipFile zipFile) {
        this.zipFile = zipFile;
        okButton.setEnabled(false);
        Enumeration<? extends ZipEntry> entryEnum = zipFile.entries();
        new LoadResourceTreeWorker(entryEnum).execute();
    }

    /**
     * Tree checkbox renderer in which a directory's state is worked out from every entry whose
     * decoded name starts with the node's path.
     */
    class ResourceTreeCheckBoxRenderer extends CheckBoxCellRenderer {
        private static final long serialVersionUID = -6141068211841401434L;

        public ResourceTreeCheckBoxRenderer() {
            super(new DirTreeNodeRenderer(), true);
        }

        @Override
        protected SelectionState getSelectionState(Object value) {
            boolean allSelected = true;
            boolean noneSelected = true;
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            String dirPath = (String) node.getUserObject();
            for (ZipEntry entry : entryList) {
                String name = ResourceManagerAction.decodeFileNames(entry.getName());
                if (name.startsWith(dirPath)) {
                    if (selectedZipEntrySet.contains(entry)) {
                        noneSelected = false;
                    } else {
                        allSelected = false;
                    }
                }
            }

            if (allSelected) {
                return SelectionState.SELECTED;
            } else if (noneSelected) {
                return SelectionState.UNSELECTED;
            } else {
                return SelectionState.PARTLY_SELECTED;
            }
        }

        @Override
        protected void setValueSelected(Object value, boolean select) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            String dirPath = (String) node.getUserObject();
            for (ZipEntry entry : entryList) {
                String name = ResourceManagerAction.decodeFileNames(entry.getName());
                if (name.startsWith(dirPath)) {
                    if (select) {
                        selectedZipEntrySet.add(entry);
                    } else {
                        selectedZipEntrySet.remove(entry);
                    }
                }
            }

            resourceTree.repaint();
            fileList.repaint();
            updateButtonState();
        }
    }

    /**
     * Shows the top-level resource folders under a translated name and type icon, and any deeper
     * folder under its own last segment.
     */
    private class DirTreeNodeRenderer extends DefaultTreeCellRenderer {
        private static final long serialVersionUID = 4399595537186627268L;

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            if (value instanceof ResourceDirTreeNode) {
                ResourceDirTreeNode treeNode = (ResourceDirTreeNode) value;
                String path = (String) treeNode.getUserObject();
                Icon icon = null;
                String dirName = null;
                // Node paths use backslash separators, as the worker builds them, so the prefixes
                // are converted before a case-insensitive comparison.
                if (path.equalsIgnoreCase("media/".replace('/', '\\'))) {
                    dirName = R.GANGING_PLATE;
                    icon = ResourceManagerDialog.getResourceTypeIcon(Media.class);
                } else if (path.equalsIgnoreCase("stock/".replace('/', '\\'))) {
                    dirName = R.GANGING_PAPER;
                    icon = ResourceManagerDialog.getResourceTypeIcon(Stock.class);
                } else if (path.equalsIgnoreCase("template/".replace('/', '\\'))
                        || path.equalsIgnoreCase("imposetpl/".replace('/', '\\'))) {
                    dirName = R.COMMON_TEMPLATE;
                    icon = ResourceManagerDialog.getResourceTypeIcon(Template.class);
                } else if (path.equalsIgnoreCase("smartmark/".replace('/', '\\'))) {
                    dirName = R.GANGING_SMARTMARK;
                    icon = ResourceManagerDialog.getResourceTypeIcon(SmartMark.class);
                } else if (path.equalsIgnoreCase("prepsjdf/".replace('/', '\\'))) {
                    dirName = R.GANGING_PREPSJDF_TEMPLATE;
                    icon = SheetElementIcons.PREPSJDF_ICON24;
                } else {
                    // show only the last directory segment of the path
                    int t1 = path.lastIndexOf('\\');
                    int t2 = t1 == -1 ? -1 : path.lastIndexOf('\\', t1 - 1);
                    dirName = (t1 == -1 || t2 == -1) ? path : path.substring(t2 + 1, t1);

                }

                // The label text passed on is the display name rather than the node, and the icon
                // is set afterwards so that it replaces the default folder icon; for deeper
                // folders the null icon clears it.
                super.getTreeCellRendererComponent(tree, dirName, sel, expanded, leaf, row, hasFocus);
                setIcon(icon);
                setOpaque(false);

                return this;
            } else {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                setOpaque(false);
                return this;
            }
        }

        @Override
        public void paint(Graphics g) {
            // Unselected cells skip DefaultTreeCellRenderer.paint and call paintComponent
            // directly, so no selection background or focus border is drawn over the transparent
            // tree.
            if (selected) {
                super.paint(g);
            } else {
                super.paintComponent(g);
            }
        }

    }

    /**
     * Directory node whose user object is its full backslash-terminated path from the archive
     * root.
     */
    class ResourceDirTreeNode extends DefaultMutableTreeNode {
        private static final long serialVersionUID = -2643141107668314806L;

        public ResourceDirTreeNode(String name) {
            super(name);
        }

        @Override
        public boolean isLeaf() {
            return false;
        }

        @Override
        public boolean getAllowsChildren() {
            return getChildCount() != 0;
        }
    }

    /**
     * List checkbox renderer that works on single entries, so its state is only ever SELECTED or
     * UNSELECTED, never partial.
     */
    class FileListCheckBoxRenderer extends CheckBoxCellRenderer {
        private static final long serialVersionUID = -840887581733914867L;

        public FileListCheckBoxRenderer() {
            super(new ZipEntryCellRenderer(), true);
        }

        @Override
        protected SelectionState getSelectionState(Object value) {
            return selectedZipEntrySet.contains(value) ? SelectionState.SELECTED : SelectionState.UNSELECTED;
        }

        @Override
        protected void setValueSelected(Object value, boolean select) {
            ZipEntry entry = (ZipEntry) value;
            if (select) {
                selectedZipEntrySet.add(entry);
            } else {
                selectedZipEntrySet.remove(entry);
            }
            fileList.repaint();
            resourceTree.repaint();
            updateButtonState();
        }
    }

    /**
     * Shows the loaded resource's own name and icon when one exists; otherwise it falls back to
     * the decoded entry name with the default list icon.
     */
    class ZipEntryCellRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = -5720651074965021153L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            ZipEntry entry = (ZipEntry) value;
            String name = ResourceManagerAction.decodeFileNames(entry.getName());
            ResourceItem res = entryResourceMap.get(entry);
            if (res != null) {
                name = res.getName();
            }

            super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
            if (res != null) {
                setIcon(res.getIcon());
            }
            return this;

        }
    }

    class ResourceTreeEventHandler implements TreeSelectionListener {

        /**
         * Refills the right list with the files of the newly selected directory; a null selection
         * leaves the list as it was.
         */
        public void valueChanged(TreeSelectionEvent e) {
            // The cast holds because the worker builds every node, the hidden root included, as a
            // ResourceDirTreeNode.
            ResourceDirTreeNode node = (ResourceDirTreeNode) resourceTree.getLastSelectedPathComponent();
            DefaultListModel model = (DefaultListModel) fileList.getModel();

            if (node != null) {
                model.clear();
                List<ZipEntry> files = nodeEntryListMap.get(node);
                if (files != null) {
                    // Sorts the stored list in place by decoded name with case-sensitive String
                    // order, so the map keeps the sorted order for later visits.
                    Collections.sort(files, new Comparator<ZipEntry>() {
                        public int compare(ZipEntry o1, ZipEntry o2) {
                            String name1 = ResourceManagerAction.decodeFileNames(o1.getName());
                            String name2 = ResourceManagerAction.decodeFileNames(o2.getName());
                            return name1.compareTo(name2);
                        }
                    });

                    for (ZipEntry entry : files) {
                        model.addElement(entry);
                    }
                }
                fileList.setModel(model);

            }
        }

    }

    /**
     * Builds the filtered tree and fills the shared maps off the event thread; done then installs
     * the result on the event thread.
     */
    class LoadResourceTreeWorker extends SwingWorker<TreeModel, Object> {
        private Enumeration<? extends ZipEntry> entryEnum;

        public LoadResourceTreeWorker(Enumeration<? extends ZipEntry> entryEnum) {
            this.entryEnum = entryEnum;
        }

        @Override
        protected TreeModel doInBackground() throws Exception {
            // Hidden root; its direct children are the top-level resource folders.
            ResourceDirTreeNode rootNode = new ResourceDirTreeNode("Root");
            // Keys nodes by full prefix so entries that share a folder reuse one node instead of
            // making duplicate siblings.
            Map<String, ResourceDirTreeNode> dirPathNodeMap = new HashMap<String, ResourceDirTreeNode>();
            while (entryEnum.hasMoreElements()) {
                ZipEntry entry = entryEnum.nextElement();

                if (!checkZipEntry(entry)) {
                    continue;
                }

                entryList.add(entry);
                selectedZipEntrySet.add(entry);

                loadResource(entry);

                String path = ResourceManagerAction.decodeFileNames(entry.getName());
                // The raw name decides whether this is a directory, and the extra separator makes
                // the directory's final segment become a node too.
                if (entry.getName().endsWith("/")) {
                    path += '\\';
                }

                ResourceDirTreeNode parentNode = rootNode;
                ResourceDirTreeNode dirNode;
                // For "template\a\b.ext", this creates or reuses "template\" then "template\a\",
                // and parentNode ends up as the latter, where the file is listed.
                for (int i = 0; i < path.length(); i++) {
                    if (path.charAt(i) == '\\') {
                        String dir = path.substring(0, i + 1);
                        dirNode = dirPathNodeMap.get(dir);
                        if (dirNode == null) {
                            dirNode = new ResourceDirTreeNode(dir);
                            parentNode.add(dirNode);
                            dirPathNodeMap.put(dir, dirNode);
                        }

                        parentNode = dirNode;
                    }
                }

                // This local list shadows the entryList field; it is the file list of the node
                // that directly holds the entry.
                List<ZipEntry> entryList = nodeEntryListMap.get(parentNode);
                if (entryList == null) {
                    entryList = new ArrayList<ZipEntry>();
                    nodeEntryListMap.put(parentNode, entryList);
                }

                // Directory entries still get a node and an empty list so their folder shows, but
                // they never show up as list rows.
                if (!entry.getName().endsWith("/")) {
                    entryList.add(entry);
                }
            }
            return new DefaultTreeModel(rootNode);
        }

        /**
         * Parses an entry into a ResourceItem chosen by its decoded path prefix; directory entries
         * get no item.
         */
        private void loadResource(ZipEntry entry) {
            String name = ResourceManagerAction.decodeFileNames(entry.getName());
            try {
                if (name.toLowerCase().startsWith("media/".replace('/', '\\'))) {
                    Media media = mediaLocalService.loadResource(zipFile, entry);
                    entryResourceMap.put(entry, new ResourceItem(media, media.getName(), name));
                } else if (name.toLowerCase().startsWith("stock/".replace('/', '\\'))) {
                    Stock stock = stockLocalService.loadResource(zipFile, entry);
                    entryResourceMap.put(entry, new ResourceItem(stock, stock.getName(), name));
                } else if (name.toLowerCase().startsWith("template/".replace('/', '\\'))
                        || name.toLowerCase().startsWith("imposetpl/".replace('/', '\\'))) {
                    if (!entry.isDirectory()) {
                        Template template = templateLocalService.loadResource(zipFile, entry);
                        entryResourceMap.put(entry, new ResourceItem(template, template.getName(), name));
                    }
                } else if (name.toLowerCase().startsWith("smartmark/".replace('/', '\\'))) {
                    if (!entry.isDirectory()) {
                        SmartMark smartMark = smartMarkLocalService.loadResource(zipFile, entry);
                        entryResourceMap.put(entry, new ResourceItem(smartMark, smartMark.getName(), name));
                    }
                } else if (name.toLowerCase().startsWith("prepsjdf/".replace('/', '\\'))) {
                    if (!entry.isDirectory()) {
                        // PrepsJDF entries are not read from the archive: a copy of the empty
                        // template stands in, named after the last path segment, for example
                        // "x.ext" from "prepsjdf\x.ext".
                        Template template = (Template) new CopyHelper().copy(PrepsJDFInfo.NULL_TEMPLATE);
                        template.setName(name.substring(name.lastIndexOf("\\") + 1));
                        entryResourceMap.put(entry, new ResourceItem(template, template.getName(), name));
                    }
                }


            } catch (IOException e) {
                // A failed load only leaves the entry out of entryResourceMap; it stays in the
                // tree and list, ticked, and is shown under its decoded name.
                e.printStackTrace();
            }
        }

        @Override
        protected void done() {
            try {
                TreeModel treeModel = get();
                int childCount = treeModel.getChildCount(treeModel.getRoot());
                if (childCount <= 0) {
                    infoLabel.setText(" ");
                    JOptionPane.showMessageDialog(ImportResourceDialog.this, R.GANGING_NORESOURCE_ZIP, R.MESSAGE_TIP,
                            JOptionPane.WARNING_MESSAGE);
                    close();
                } else {
                    resourceTree = new JTree(treeModel);
                    resourceTree.setRootVisible(false);
                    resourceTree.setShowsRootHandles(true);
                    resourceTree.setRowHeight(25);
                    resourceTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                    resourceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
                    resourceTree.setOpaque(false);
                    resourceTree.setCellRenderer(new ResourceTreeCheckBoxRenderer());
                    resourceTree.addTreeSelectionListener(new ResourceTreeEventHandler());
                    // Selecting the first row fires the selection listener registered just above,
                    // so the file list is filled at once.
                    resourceTree.setSelectionRow(0);

                    // Swapping the viewport can relayout the split pane, so the divider position
                    // is saved and restored around it.
                    int dividerLoc = splitPane.getDividerLocation();
                    resTreeScrollPane.setViewportView(resourceTree);
                    splitPane.setDividerLocation(dividerLoc);
                }
                updateButtonState();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
                infoLabel.setText(" ");
                JOptionPane.showMessageDialog(ImportResourceDialog.this, String.valueOf(e.getCause()), R.MESSAGE_TIP,
                        JOptionPane.ERROR_MESSAGE);
                close();
            }
        }
    }
}
