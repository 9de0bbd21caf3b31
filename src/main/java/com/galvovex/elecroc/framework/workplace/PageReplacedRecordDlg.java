/*
 * Shows, in a non-modal dialog, which pages of one job have been substituted by which others.
 * reloadData pulls the substitution log from the server and turns each pipe-separated line into a
 * RecordInfo row for the table. It then builds a map from each replaced page to the pages that
 * replaced it and fills the left list with the map's keys; selecting a key shows its replacements
 * on the right. Page names are filled in afterwards by background workers that post page ids to a
 * detail service. setCurrentJob must run before showPageReplacedRecord or reloadData, because
 * every request is built from currentJobID and currentJobName.
 */
package com.galvovex.elecroc.framework.workplace;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.constant.JobConstants;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.resource.CustomPageType;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.PageFlags;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.AbstractJobResUpdateAction;
import com.galvovex.elecroc.resource.view.RefreshDetailWorker;
import com.galvovex.elecroc.resource.view.RefreshManagerFactory;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceListCellRenderer;
import com.galvovex.elecroc.resource.view.ResourceListModel;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Top half holds the record table; bottom half holds a split view of replaced pages (left) and
 * their replacement pages (right), with Clear, Refresh and Close buttons underneath.
 */
public class PageReplacedRecordDlg extends JDialog
{
    private static final long serialVersionUID = -1762925633339705131L;

    /**
     * Shared settings source for localized strings, server URLs and the simplified-name display
     * option.
     */
    private static final SystemParam param = SystemParam.getInstance();

    /**
     * -1 means no job; it is set by setCurrentJob, reset by closeCurrentJob, and sent as jobID in
     * every server request and view context.
     */
    private int currentJobID;

    /**
     * Used in the window title and, URL-encoded, as the jobname query parameter; closeCurrentJob
     * does not reset it.
     */
    private String currentJobName;

    private JPanel topPane    = new JPanel();
    private JPanel bottomPane = new JPanel();

    private JPanel tablePane;
    private SortableTable infoTable;
    private InfoTableModel infoTableModel;

    private JLabel statisticInfoLabel;
    private JPanel statisticPane;

    private JSplitPane splitPane;

    private JPanel oldPagesPane;
    private JPanel newPagesPane;
    private ReplacedResourceList oldResContainer;
    private ReplacedResourceList newResContainer;
    private JScrollPane oldResScrollPane;
    private JScrollPane newResScrollPane;
    /**
     * Maps each replaced page to the pages that replaced it; rebuilt by reloadData and read by the
     * left list's selection listener. It is null after a reload that found no records.
     */
    private Hashtable<PDFJobResource, List<PDFJobResource>> pageReplacedTable = new Hashtable<PDFJobResource, List<PDFJobResource>>();

    /**
     * Scratch buffer reused by getPageReplacedTable and getNewRes for one record at a time; its
     * contents are copied before the next record clears it.
     */
    private List<PDFJobResource> newPages = new ArrayList<PDFJobResource>();

    private JButton clearBtn   = new JButton(param.getResourceString("command.clear"));
    private JButton refreshBtn = new JButton(param.getResourceString("command.refresh"));
    private JButton closeBtn   = new JButton(param.getResourceString("command.close"));

    public PageReplacedRecordDlg(JFrame frm)
    {
        // Passing false makes the dialog non-modal, so the owner frame stays usable while it is
        // open.
        super(frm, false);
        currentJobID = -1;
        jbInit();
        installListeners();
        this.setSize(new Dimension(950, 600));
        setResizable(true);
        setLocationRelativeTo(frm);
    }

    /**
     * Stacks the top and bottom panes in a vertical Box; the 12-pixel separator panes on the sides
     * give both halves the same left and right margins.
     */
    private void jbInit()
    {
        topPane.setPreferredSize(new Dimension(900, 270));
        topPane.setMinimumSize(new Dimension(500, 270));
        topPane.setLayout(new BorderLayout());
        topPane.setOpaque(false);

        bottomPane.setPreferredSize(new Dimension(900, 230));
        bottomPane.setMinimumSize(new Dimension(500, 230));
        bottomPane.setLayout(new BorderLayout());
        bottomPane.setOpaque(false);

        tablePane = createTablePane();
        topPane.add(tablePane, BorderLayout.CENTER);

        topPane.add(createInfoPane(), BorderLayout.NORTH);
        topPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
        topPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.EAST);
        topPane.add(ECGridPanel.createSeparatorPane(-1, 4), BorderLayout.SOUTH);

        bottomPane.add(createStatisticPane(), BorderLayout.CENTER);
        bottomPane.add(createStatisticInfoPane(), BorderLayout.NORTH);
        bottomPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.WEST);
        bottomPane.add(ECGridPanel.createSeparatorPane(12, -1), BorderLayout.EAST);
        bottomPane.add(createCtrlPane(), BorderLayout.SOUTH);

        Box box = Box.createVerticalBox();
        box.setOpaque(false);
        box.add(topPane);
        box.add(bottomPane);

        this.setLayout(new BorderLayout());
        this.add(box);
    }

    private JPanel createInfoPane()
    {
        JLabel infoLabel = new JLabel();
        infoLabel.setText(param.getString("page.replacerecord", "Page Substitution Record") + ":");

        JPanel pane = new JPanel(new GridBagLayout());
        pane.setOpaque(false);
        pane.add(
            infoLabel,
            new GridBagConstraints(0,
                                   0,
                                   1,
                                   1,
                                   1.0,
                                   1.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(6, 12, 2, 0),
                                   0,
                                   0));
        return pane;
    }

    private JPanel createStatisticInfoPane()
    {
        JLabel statisticLabel = new JLabel();
        statisticLabel.setText(param.getString("page.replacestatistics", "Statistic of Page Substitution"));
        statisticInfoLabel = new JLabel();
        // This label is filled in by the left list's selection listener with the substitution
        // count or the deleted-page message.
        statisticInfoLabel.setForeground(new Color(255, 0, 255));

        JPanel pane = new JPanel(new GridBagLayout());
        pane.setOpaque(false);
        pane.add(
            statisticLabel,
            new GridBagConstraints(0,
                                   0,
                                   1,
                                   1,
                                   1.0,
                                   1.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(8, 12, 2, 0),
                                   0,
                                   0));

        pane.add(
            statisticInfoLabel,
            new GridBagConstraints(1,
                                   0,
                                   1,
                                   1,
                                   1.0,
                                   1.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(8, 12, 2, 0),
                                   0,
                                   0));
        return pane;
    }

    private JPanel createCtrlPane()
    {
        JPanel ctrlPane = new JPanel(new GridBagLayout());
        ctrlPane.setOpaque(false);

        ctrlPane.add(clearBtn,
                     new GridBagConstraints(0, 0, 1, 1, 0d, 0d, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                            new Insets(6, 0, 10, 10), 0, 0));
        ctrlPane.add(refreshBtn,
                     new GridBagConstraints(1, 0, 1, 1, 0d, 0d, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                            new Insets(6, 0, 10, 10), 0, 0));
        ctrlPane.add(closeBtn,
                     new GridBagConstraints(2, 0, 1, 1, 0d, 0d, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                            new Insets(6, 0, 10, 10), 0, 0));

        // All three buttons get the shared application button look after they are placed in the
        // grid.
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(clearBtn);
        ui.installButtonUI(refreshBtn);
        ui.installButtonUI(closeBtn);

        return ctrlPane;
    }

    private JPanel createTablePane()
    {
        infoTableModel = new InfoTableModel();
        infoTable = new SortableTable();
        infoTable.setModel(infoTableModel);
        infoTable.enableSort();
        // Column widths come from the model's colsSize, so the widths follow the column order set
        // in initColumn.
        infoTable.setColPreferWidth(infoTableModel.getColsSize());
        infoTable.setRowHeight(25);

        return ECTablePane.createTablePane(infoTable);
    }

    /**
     * Builds the two single-selection resource lists; only the left one has a listener, and the
     * right one only displays what that listener gives it.
     */
    private JPanel createStatisticPane()
    {
        statisticPane = new JPanel(new BorderLayout());
        oldResContainer = new ReplacedResourceList();
        oldResContainer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        oldResContainer.getComponent().setOpaque(true);

        oldResScrollPane = new JScrollPane(oldResContainer.getComponent());
        oldPagesPane = new JPanel(new BorderLayout());
        oldPagesPane.add(new JLabel(param.getString("page.finishedPage", "Finished Pages") + ":"), BorderLayout.NORTH);
        oldPagesPane.add(oldResScrollPane, BorderLayout.CENTER);

        newResContainer = new ReplacedResourceList();
        newResContainer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        newResContainer.setForeground(Color.BLUE);
        newResContainer.getComponent().setOpaque(true);
        newResScrollPane = new JScrollPane(newResContainer.getComponent());
        newPagesPane = new JPanel(new BorderLayout());
        newPagesPane.add(new JLabel(param.getString("page.modifiedPage", "Modified Pages") + ":"), BorderLayout.NORTH);
        newPagesPane.add(newResScrollPane, BorderLayout.CENTER);

        // With a horizontal split, the "top" component sits on the left and the "bottom" component
        // on the right.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setTopComponent(oldPagesPane);
        splitPane.setBottomComponent(newPagesPane);
        splitPane.setDividerLocation(450);
        // Starts the divider at 450 pixels; a resize weight of 0.5 then shares any extra width
        // equally between the two lists.
        splitPane.setResizeWeight(0.5);
        splitPane.setDividerSize(5);

        statisticPane.add(splitPane, BorderLayout.CENTER);
        statisticPane.setOpaque(false);
        return statisticPane;
    }

    /**
     * Must run after jbInit, because it attaches listeners to the lists and buttons that jbInit
     * creates.
     */
    private void installListeners()
    {
        oldResContainer.addResourceEventListener(new ResourceEventAdapter()
        {
            @Override
            public void selectionChanged(final ResourceSelectionEvent e)
            {
                List<JobResource> selectedResources = oldResContainer.getSelectedResources();
                if (!selectedResources.isEmpty())
                {
                    // Single selection mode means at most one resource is selected, so only the
                    // first entry is used.
                    PDFJobResource jobResource = (PDFJobResource)selectedResources.get(0);
                    List<PDFJobResource> replacedPages = pageReplacedTable.get(jobResource);
                    // The simplified name is shown when the global simplify-display setting is on;
                    // otherwise the resource's toString is used.
                    String display = (param.isSimplifyDisplay() ? jobResource.getSimplifiedName() : jobResource.toString());

                    // The context is set before setData because the right list's detail lookup
                    // reads it to get the job id.
                    ResourceViewContext rsContext = new ResourceViewContext(currentJobID, null);
                    newResContainer.setContext(rsContext);
                    newResContainer.setData(replacedPages);

                    // An empty list is what getPageReplacedTable stores for a page that itself
                    // replaced another, so such a page gets the deleted-resource message instead
                    // of a count.
                    if (replacedPages != null && replacedPages.size() > 0)
                    {
                        statisticInfoLabel.setText(display + param.getString("page.beenreplace", "has been substituted")
                                                   + replacedPages.size() + param.getString("page.times", "times"));
                    }
                    else
                    {
                        statisticInfoLabel.setText(param.getString("page.hasdel",
                                                                   "The substituted resource has been deleted."));
                    }
                }
                else
                {
                    // An empty selection clears both the message and the right list, so no stale
                    // replacements stay visible.
                    statisticInfoLabel.setText(" ");
                    newResContainer.setData(null);
                }
            }
        });

        clearBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                clearData();
            }
        });

        refreshBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                reloadData();
            }
        });

        AbstractAction action = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                PageReplacedRecordDlg.this.dispose();
            }
        };
        closeBtn.addActionListener(action);

        // Escape runs the same dispose action as the Close button whenever the dialog window has
        // focus.
        getRootPane().registerKeyboardAction(action, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                             JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent evt)
            {
                PageReplacedRecordDlg.this.dispose();
            }
        });
    }

    /**
     * Only records the job and retitles the window; nothing is loaded until showPageReplacedRecord
     * or reloadData runs.
     */
    public void setCurrentJob(String name, int id)
    {
        currentJobID = id;
        currentJobName = name;
        setTitle(param.getString("page.replacerecord", "Page Substitution Record") + "----[" + currentJobName + "]");
    }

    /**
     * Data is reloaded before the dialog is shown, so a dialog that is opened again never shows
     * the records of an earlier job.
     */
    public void showPageReplacedRecord()
    {
        reloadData();

        this.setVisible(true);
        this.toFront();
    }

    /**
     * Later requests then carry jobID -1, while the old job name stays in place.
     */
    public void closeCurrentJob()
    {
        currentJobID = -1;
    }

    /**
     * Steps run in order: fetch the records, rebuild the page map, fill the left list, enable
     * Clear only if there are rows, then refill the table. getReplacedInfo never returns null, so
     * infos can be passed straight to the table model.
     */
    public void reloadData()
    {
        List<RecordInfo> infos = getReplacedInfo();

        // Empties the previous map before the field is pointed at the newly built one.
        if (pageReplacedTable != null && pageReplacedTable.size() > 0) pageReplacedTable.clear();
        pageReplacedTable = getPageReplacedTable(infos);
        setPageReplacedData(pageReplacedTable);

        clearBtn.setEnabled(infos != null && infos.size() > 0);
        infoTableModel.setData(infos);
        infoTableModel.fireTableDataChanged();

        tablePane.doLayout();
    }

    /**
     * Example: records A→B, A→C and B→D give A→[B,C] and B→[D] from the second loop; the third
     * loop then sets B to an empty list because B also appears as a replacement. Returns null for
     * an empty record list.
     */
    private Hashtable<PDFJobResource, List<PDFJobResource>> getPageReplacedTable(List<RecordInfo> infos)
    {
        if (infos != null && infos.size() > 0)
        {
            Hashtable<PDFJobResource, List<PDFJobResource>> hashtable = new Hashtable<PDFJobResource, List<PDFJobResource>>();
            List<PDFJobResource> resTem = new ArrayList<PDFJobResource>();

            // Resets page flags on every record's resources before grouping them.
            for (RecordInfo info : infos)
            {
                info.getBy().setPageFlags(PageFlags.Default);
                info.getTo().setPageFlags(PageFlags.Default);
            }

            // A page that was replaced several times is visited once per record; each visit puts
            // an equal list, so the last put wins without changing the result.
            for (RecordInfo infoTo : infos)
            {
                List<PDFJobResource> newRes = new ArrayList<PDFJobResource>();

                // newRes takes a copy because newPages is cleared and refilled for the next
                // record; without the copy, every key would share one list.
                newPages.clear();
                newPages = getNewRes(infoTo, infos);
                newRes.addAll(newPages);

                // Hashtable lookups depend on RecordPDFResource.hashCode, which uses only the page
                // id.
                hashtable.put(infoTo.getBy(), newRes);
                resTem.addAll(newRes);
            }

            // a page that was itself substituted in gets an empty list of its own
            for (PDFJobResource res : resTem)
            {
                if (hashtable.keySet().contains(res)) hashtable.put(res, new ArrayList<PDFJobResource>());
            }
            return hashtable;
        }
        return null;
    }

    /**
     * Appends to the shared newPages list, rather than a new one, the "to" page of every record
     * whose "by" page equals infoTo's, and returns that same list.
     */
    private List<PDFJobResource> getNewRes(RecordInfo infoTo, List<RecordInfo> infos)
    {
        for (RecordInfo infoBy : infos)
        {
            if (infoTo.getBy().equals(infoBy.getBy())) newPages.add(infoBy.getTo());
        }
        return newPages;
    }

    /**
     * Sorts the map's keys by name and shows them in the left list; a null or empty map clears
     * both lists.
     */
    public void setPageReplacedData(Hashtable<PDFJobResource, List<PDFJobResource>> hashtable)
    {
        if (hashtable != null && hashtable.size() > 0)
        {
            try
            {
                // Shows the wait cursor while the keys are sorted and loaded; the finally block
                // restores the default cursor even if loading throws.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));

                List<PDFJobResource> data = new ArrayList<PDFJobResource>();
                for (PDFJobResource resource : hashtable.keySet())
                {
                    data.add(resource);
                }

                if (data != null && data.size() > 0)
                {
                    // Hashtable key order is unspecified, so sorting gives the list a stable
                    // order.
                    Collections.sort(data, JobResourceUtil.compareByName(true, true));

                    ResourceViewContext rsContext = new ResourceViewContext(currentJobID, null);
                    oldResContainer.setContext(rsContext);
                    oldResContainer.setData(data);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
        else
        {
            clearResourceList();
        }
    }

    /**
     * Asks for confirmation, then asks the server to clear the log; the local views are cleared
     * only when the server reports success.
     */
    public void clearData()
    {
        int val = JOptionPane.showConfirmDialog(this,
                                                param.getString("page.suredel",
                                                                "Are you sure to delete page substitution records?"),
                                                param.getResourceString("message.warn"), JOptionPane.YES_NO_OPTION);
        // Closing the prompt or choosing No leaves everything unchanged.
        if (val != JOptionPane.YES_OPTION) return;

        // On success the views are emptied locally without another fetch; on failure a reload
        // shows whatever the server still holds.
        boolean result = clearReplacedInfo();
        if (result)
        {
            clearResourceList();
            statisticInfoLabel.setText(" ");

            clearBtn.setEnabled(false);
            infoTableModel.removeAllElements();
            infoTableModel.fireTableDataChanged();
            tablePane.doLayout();

        }
        else
        {
            reloadData();
        }
    }

    private void clearResourceList()
    {
        oldResContainer.setData(null);
        newResContainer.setData(null);
    }

    /**
     * Never returns null: on "-1", on I/O failure or on an empty log it returns an empty list, or
     * the rows already parsed before an exception.
     */
    private List<RecordInfo> getReplacedInfo()
    {
        List<RecordInfo> result = new ArrayList<RecordInfo>();

        String aspx = "/elecroc/ReplaceResource.aspx?act=GetReplacedLog&jobID=" + currentJobID + "&jobname="
                      + Coder.encodeUTF8(currentJobName);
        BufferedReader br = null;
        try
        {
            URL url = param.getURL(aspx);
            InputStream is = url.openStream();
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = br.readLine();
            // The first line is a status line, and "-1" means there are no records; any other
            // value is read past, and the record lines follow it.
            if ("-1".equals(line))
            {
                return result;
            }
            else
            {
                // Row numbers start at 1 and follow the order of the lines in the response.
                int i = 1;
                while ((line = br.readLine()) != null)
                {
                    StringTokenizer token = new StringTokenizer(line, "|");

                    // StringTokenizer drops empty fields, so a line with an empty field has fewer
                    // than 5 tokens and is skipped along with any other malformed line.
                    if (token.countTokens() == 5)
                    {
                        // The first field is discarded; the remaining four are the replaced page
                        // id, the replacing page id, the time and the operator.
                        token.nextToken();
                        result.add(new RecordInfo(i++, token.nextToken(), token.nextToken(),
                                   token.nextToken(), token.nextToken()));
                    }
                }
                return result;
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
            return result;
        }
        finally
        {
            IOStreamUtil.close(br);
        }
    }

    /**
     * Returns true only when the server's first line is exactly "0"; any other line, including an
     * empty response, shows an error dialog and returns false.
     */
    private boolean clearReplacedInfo()
    {
        boolean result = false;
        String aspx = "/elecroc/ReplaceResource.aspx?act=ClearReplacedLog&jobID=" + currentJobID + "&jobname="
                      + Coder.encodeUTF8(currentJobName);
        BufferedReader br = null;
        try
        {
            URL url = param.getURL(aspx);
            InputStream is = url.openStream();
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = br.readLine();
            if ("0".equals(line))
            {
                result = true;
            }
            else
            {
                JOptionPane.showMessageDialog(this,
                                              param.getString("page.servererror",
                                                              "Error appears on server while deleting page substitution records."),
                                              param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception exp)
        {
            // Exceptions only print a stack trace and return false, with no dialog.
            exp.printStackTrace();
            return result;
        }
        finally
        {
            IOStreamUtil.close(br);
        }
        return result;
    }

    /**
     * A null context yields null, meaning no details for this batch.
     */
    private INIData getReplacedResDetail(List<JobResource> resList, ResourceViewContext context)
    {
        if (context != null) { return getReplacedResDetail(resList, context.getJobID()); }
        return null;
    }

    /**
     * Posts the resource ids, one per line, to the detail service with isReplace=true and parses
     * the reply as INI data. Example: ids p1 and p2 give the body "p1\np2\n".
     */
    private INIData getReplacedResDetail(List<? extends JobResource> resList, int jobID)
    {
        List<String> idList = new ArrayList<String>(resList.size());
        for (JobResource res : resList)
        {
            idList.add(res.getId());
        }
        URLBufferedReader br = null;
        try
        {
            String aspx = "/elecroc/local.aspx?act=resDetail&isReplace=true&jobID=" + jobID;
            URL url = param.getURL(aspx);
            StringBuffer sb = new StringBuffer();
            int size = idList.size();
            for (int i = 0; i < size; i++)
            {
                sb.append(idList.get(i) + "\n");
            }
            AccessURL au = new AccessURL();
            byte[] bytes = sb.toString().getBytes("UTF-8");
            String result = au.writeUrl(url.toString(), bytes, bytes.length);
            INIFileAccessor iniFile = new INIFileAccessor(false);
            // An access result of -1 is treated as failure and yields null, not an empty INI.
            if (au.getAccessResult() != -1)
            {
                iniFile.reload(new StringReader(result));
                return iniFile;
            }
            iniFile = null;
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
            return null;
        }
        finally
        {
            IOStreamUtil.close(br);
        }
    }

    /**
     * Resource list whose background detail refresh goes through the substitution detail request
     * instead of the list's inherited one.
     */
    class ReplacedResourceList extends ResourceList
    {
        private static final long serialVersionUID = -7652672133799939439L;

        public ReplacedResourceList()
        {
            super(false);
            setCellRenderer(new ListCellRenderer());
        }

        @Override
        protected IProcessManager createRefreshManager(final List<JobResource> resList)
        {
            RefreshDetailWorker.JobResUpdateAction action = new ResourceListModel.ListResUpdateAction(model) {
                @Override
                protected INIData getResDetail(List<JobResource> resList)
                {
                    // Reads this list's current context at fetch time, so the job id comes from
                    // the last setContext call.
                    return PageReplacedRecordDlg.this.getReplacedResDetail(resList, ReplacedResourceList.this.context);
                }
            };
            IProcessManager worker = RefreshManagerFactory.createRefreshManager(resList, action);
            // The worker is recorded in the inherited refreshManagerList as well as returned.
            refreshManagerList.add(worker);
            return worker;
        }
    }

    /**
     * Renders entries as text only: thumbnails and status indicators are turned off.
     */
    class ListCellRenderer extends ResourceListCellRenderer
    {
        private static final long serialVersionUID = 6816357430337862650L;

        public ListCellRenderer()
        {
            super(false);
        }

        @Override
        protected boolean isShowThumbnail()
        {
            return false;
        }

        @Override
        protected boolean isShowStatus()
        {
            return false;
        }
    }

    /**
     * Read-only, sortable table model with one RecordInfo per row; each column index matches a
     * case in RecordInfo.getValue.
     */
    class InfoTableModel extends SortableTableModel<RecordInfo>
    {
        private static final long serialVersionUID = 7274772342582709519L;

        public static final int COLUMN_ID           = 0;
        public static final int COLUMN_REPLECED_BY  = 1;
        public static final int COLUMN_REPLAECD_TO  = 2;
        public static final int COLUMN_TIME         = 3;
        public static final int COLUMN_OPERATOR     = 4;

        private String[]        columns;

        private Class<?>[]         colClss;

        private int[]           colsSize;

        public InfoTableModel()
        {
            initColumn();
        }

        /**
         * data is the inherited row store; this model only fills, empties and reads it.
         */
        @Override
        public int getRowCount()
        {
            return data.size();
        }

        @Override
        public int getColumnCount()
        {
            return columns.length;
        }

        @Override
        public Class<?> getColumnClass(int index)
        {
            return colClss[index];
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }

        @Override
        public String getColumnName(int col)
        {
            return columns[col];
        }

        /**
         * Fires the change notification itself; clearData fires it again afterwards.
         */
        public void removeAllElements()
        {
            data.removeAllElements();
            fireTableDataChanged();
        }

        /**
         * Replaces all rows, then starts two background detail refreshes, one for the replacing
         * pages and one for the replaced pages. Rows first show the names parsed in RecordInfo;
         * ResourceChangedAction refires the table when the details arrive.
         */
        @Override
        public void setData(List<RecordInfo> data)
        {
            this.data.removeAllElements();
            ArrayList<JobResource> toResList = new ArrayList<JobResource>();
            ArrayList<JobResource> byResList = new ArrayList<JobResource>();
            for (RecordInfo r : data)
            {
                addElement(r);
                toResList.add(r.getTo());
                byResList.add(r.getBy());
            }
            updateJobResouce(toResList);
            updateJobResouce(byResList);

            fireTableDataChanged();
            PageReplacedRecordDlg.this.repaint();
        }

        public void addElement(Object value)
        {
            if (value instanceof RecordInfo)
            {
                data.addElement((RecordInfo)value);
            }
        }

        public Object getElementAt(int row)
        {
            return data.elementAt(row);
        }

        protected int[] getColsSize()
        {
            return colsSize;
        }

        private void initColumn()
        {
            String id = param.getResourceString("page.pageID");
            String replacedBy = param.getResourceString("page.finishedPage");
            String replacedTo = param.getResourceString("page.modifiedPage");
            String time = param.getResourceString("page.operatetime");
            String user = param.getResourceString("page.operator");

            columns = new String[] {id, replacedBy, replacedTo, time, user};

            // Preferred pixel widths, in the same order as columns: a narrow id column and wide
            // page-name columns.
            colsSize = new int[] {20, 300, 300, 100, 80};

            colClss = new Class[] {Integer.class, String.class, String.class, String.class, String.class, String.class};
        }

        /**
         * Starts one refresh worker per call and does not track it; an empty list starts nothing.
         */
        private void updateJobResouce(List<JobResource> resList)
        {
            if (resList.size() == 0) { return; }
            RefreshDetailWorker.JobResUpdateAction action = new ResourceChangedAction();
            IProcessManager worker = RefreshManagerFactory.createRefreshManager(resList, action);
            worker.startProcess();
        }
    }

    /**
     * Page resource built from a log record; it has no icon or image and takes its fields from a
     * detail map.
     */
    class RecordPDFResource extends PDFJobResource
    {
        public RecordPDFResource()
        {
            super();
        }

        @Override
        public Icon getIcon()
        {
            return null;
        }

        @Override
        public URL getIconURL()
        {
            return null;
        }

        @Override
        public URL getImageURL()
        {
            return null;
        }

        public boolean hasImage()
        {
            return false;
        }

        /**
         * Only the id feeds the hash, so records naming the same page id hash alike in the page
         * map.
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((id == null) ? 0 : id.hashCode());
            return result;
        }

        /**
         * Fills the resource from one detail entry whose keys match the service's field names; a
         * null map leaves it unchanged.
         */
        @Override
        public void updateDetail(Map<String, String> info)
        {
            if (info == null) return;
            String id = getId();
            String pathName = info.get("PathName");
            // The blank-page id or a missing or empty PathName stops here, with only the name set
            // to the blank-page label.
            if (id.equalsIgnoreCase(JobResourceUtil.BLANK_PAGE_ID) || pathName == null || "".equals(pathName))
            {
                setName(JobConstants.BLANK_PAGE);
                return;
            }
            String simplifiedName = info.get("SrcFileName");

            String jobID = info.get("JobID");
            // ColorMode falls back to 0 when absent; JobID and the page-number fields are parsed
            // unconditionally, so a missing one throws NumberFormatException.
            int colorMode = 0;
            String colorModeStr = info.get("ColorMode");
            if (colorModeStr != null) colorMode = Integer.parseInt(colorModeStr);

            // PathName must contain a backslash: name is the part after the last one and path the
            // part before it, so "dir\sub\p.pdf" gives name "p.pdf" and path "dir\sub".
            String name = pathName.substring(pathName.lastIndexOf("\\") + 1, pathName.length());
            String path = pathName.substring(0, pathName.lastIndexOf("\\"));

            setSimplifiedName(simplifiedName);
            setName(name);
            setPath(path);
            setJobID(Integer.parseInt(jobID));

            // PDFPage resources get the full field set, including id and custom page type; PDFS
            // resources get only page numbers, flags, part and replaced-by name.
            if (getType() == JobResourceType.PDFPage)
            {
                setId(id);
                setPageNo(Integer.parseInt(info.get("PageNo")));
                setOrgPageNo(Integer.parseInt(info.get("OrgPageNo")));
                setCustomPageType(CustomPageType.convert(Integer.parseInt(info.get("PageType"))));
                setCustomPageNo(Integer.parseInt(info.get("TypePageNo")));
                setPageFlags(PageFlags.parse(Integer.parseInt(info.get("PageFlags"))));

                setType(JobResourceType.PDFPage);
                setIndex(index);

                setPart(info.get("PartName"));
                setReplacedByName(info.get("ReplacedByName"));
            }
            else if (getType() == JobResourceType.PDFS)
            {
                setPageNo(Integer.parseInt(info.get("PageNo")));
                setOrgPageNo(Integer.parseInt(info.get("OrgPageNo")));
                setPageFlags(PageFlags.parse(Integer.parseInt(info.get("PageFlags"))));
                setPart(info.get("PartName"));
                setReplacedByName(info.get("ReplacedByName"));
            }

            setColorMode(colorMode);

            // For imposition resources the source name may hold a preview name and a display name
            // separated by "|"; "A|B" gives preview "A" and simplified name "B". A "|" at position
            // 0 is not treated as a separator.
            if (JobResourceUtil.isImposPDFResource(this))
            {
                int i = simplifiedName.indexOf("|");
                if (i > 0)
                {
                    setImposPreviewName(simplifiedName.substring(0, i));
                    setSimplifiedName(simplifiedName.substring(i + 1));
                }
            }
        }
    }

    /**
     * One log row; by is the page that was replaced and to is the page that replaced it.
     */
    class RecordInfo implements Indexable
    {
        private int               id;
        private RecordPDFResource by;
        private RecordPDFResource to;

        private String          time;
        private String          user;

        public RecordInfo(int id, String by, String to, String time, String user)
        {
            this.id = id;
            this.by = new RecordPDFResource();
            this.by.setId(by);
            // The first name comes from the id: the text before the first "/", then after the
            // first backslash, so "d\p.pdf/2" gives "p.pdf"; with no backslash the whole part is
            // kept. Name and path get the same value until updateDetail runs.
            String name = by.split("/")[0];
            name = name.substring(name.indexOf("\\") + 1);
            this.by.setName(name);
            this.by.setPath(name);
            this.by.setType(JobResourceType.PDFPage);

            this.to = new RecordPDFResource();
            this.to.setId(to);
            this.to.setType(JobResourceType.PDFPage);
            name = to.split("/")[0];
            name = name.substring(name.indexOf("\\") + 1);
            this.to.setName(name);
            this.to.setPath(name);

            this.time = time;
            this.user = user;
        }

        /**
         * Column values in InfoTableModel order; index 0 is boxed so the Integer column sorts
         * numerically, and any other index throws IllegalArgumentException.
         */
        public Object getValue(int index)
        {
            Object obj = null;
            switch (index) {
                case 0:
                    obj = new Integer(this.id);
                    break;
                case 1:
                    obj = this.by.toString();
                    break;
                case 2:
                    obj = this.to.toString();
                    break;
                case 3:
                    obj = this.time;
                    break;
                case 4:
                    obj = this.user;
                    break;
                default:
                    throw new IllegalArgumentException("no this column at run list");
            }
            return obj;
        }

        /**
         * Rows are read-only; this matches isCellEditable returning false for every cell.
         */
        public void setValue(Object value, int index)
        {
            throw new RuntimeException("Unsupported Operation: Can not modify process information");
        }

        public PDFJobResource getBy()
        {
            return by;
        }

        public PDFJobResource getTo()
        {
            return to;
        }
    }

    /**
     * Refresh action used by the table model: it fetches details for the job that is current at
     * fetch time and repaints the table when each batch or resource finishes.
     */
    class ResourceChangedAction extends AbstractJobResUpdateAction
    {

        @Override
        protected INIData getResDetail(List<JobResource> resList)
        {
            ResourceViewContext rsContext = new ResourceViewContext(currentJobID, null);
            INIData iniFile = getReplacedResDetail(resList, rsContext);
            return iniFile;
        }

        /**
         * Both callbacks only schedule a table refresh; the resources themselves are updated
         * before they run.
         */
        @Override
        public void callBack(List<JobResource> resList)
        {
            invokeLater(new Runnable() {
                @Override
                public void run()
                {
                    fireTableDataChanged();
                }
            });
        }

        @Override
        public void callBack(JobResource res)
        {
            invokeLater(new Runnable() {
                @Override
                public void run()
                {
                    fireTableDataChanged();
                }
            });
        }

        /**
         * Skips the notification once the action has been canceled; the lock on the table model
         * serializes these notifications.
         */
        private void fireTableDataChanged()
        {
            synchronized (infoTableModel)
            {
                if (isCanceled()) { return; }
                synchronized (infoTableModel)
                {
                    infoTableModel.fireTableDataChanged();
                }
            }
        }

    }
}
