/*
 * Shows a modal dialog for changing how pages are numbered for a list of job resources, and
 * applies the choice through ResourceDataManager. Both constructors build the widgets, fill them
 * from the first resource in the list, and only then attach the listeners. Changing the combo box
 * switches the start-number field between a locked default and an editable custom value. OK
 * validates the input and applies the change. If that succeeds, it starts the refresh command in a
 * SwingWorker2 and closes the dialog. The combo box index doubles as the CustomPageType ordinal in
 * both directions.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.resource.CustomPageType;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 自定义页码设置对话框
 * 
 */
public class CustomPageTypeDialog extends JDialog
{
    private JComboBox pageNoTypeComboBox;
    private IntField startPageNoField;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Shared by every instance; it supplies the localized labels and messages.
     */
    static SystemParam param = SystemParam.getInstance();
    
    private int jobID;
    private int nodeID;
    
    /**
     * The list edited by the dialog. Its first element must be a PDFJobResource, because setData
     * and the combo listener cast data.get(0) without checking.
     */
    private List<JobResource> data;
    /**
     * Run after the page numbering is changed successfully; the command receives null.
     */
    private ICommand refreshCmd;
    
    /**
     * Order matters here. initUI creates the widgets that setData writes to. Listeners are added
     * after setData, so the setSelectedIndex call in setData does not fire the combo listener
     * while the initial values are loaded.
     */
    public CustomPageTypeDialog(Frame owner, int jobID, int nodeID, List<JobResource> data, ICommand refreshCmd)
    {
        super(owner, param.getResourceString("word.definepagetype"), true);
        this.jobID = jobID;
        this.nodeID = nodeID;
        this.data = data;
        this.refreshCmd = refreshCmd;
        initUI();
        setData();
        addListeners();
        setLocationRelativeTo(owner);
        setResizable(false);
    }

    /**
     * Same setup as the Frame constructor, for dialogs that are owned by another dialog.
     */
    public CustomPageTypeDialog(Dialog owner, int jobID, int nodeID, List<JobResource> data, ICommand refreshCmd)
    {
        super(owner, param.getResourceString("word.definepagetype"), true);
        this.jobID = jobID;
        this.nodeID = nodeID;
        this.data = data;
        this.refreshCmd = refreshCmd;
        initUI();
        setData();
        addListeners();
        setLocationRelativeTo(owner);
        setResizable(false);
    }

    private void initUI()
    {
        setLayout(new BorderLayout());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        JPanel pane = new ECGridPanel(new GridBagLayout());
        pane.setOpaque(false);
        
        JLabel pageNoTypeLabel = new JLabel(
                param.getResourceString("word.pageType"));
        // Item positions must line up with CustomPageType ordinals, because setData selects by
        // ordinal and getPageNoType returns the index.
        pageNoTypeComboBox = new JComboBox(CustomPageType.PAGE_TYPE_STRING);

        JLabel startPageNoLabel = new JLabel(
                param.getResourceString("word.startPageNo"));
        startPageNoField = new IntField(1, 9999, 1);
        startPageNoField.setColumns(4);

        okButton = new JButton(param.getResourceString("dialog.OK"));
        cancelButton = new JButton(param.getResourceString("dialog.Cancel"));

        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(okButton);
        ui.installButtonUI(cancelButton);

        // 添加组件
        pane.add(pageNoTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                        10, 10, 5, 5), 0, 0));
        pane.add(pageNoTypeComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 5, 5, 10), 0, 0));

        pane.add(startPageNoLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
                        10, 5, 5), 0, 0));
        pane.add(startPageNoField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
                        5, 5, 10), 0, 0));

        pane.add(okButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
                        10, 10, 5), 0, 0));
        pane.add(cancelButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
                        5, 10, 10), 0, 0));

        getContentPane().add(pane, BorderLayout.CENTER);
        // Enter in any field triggers OK, including its validation.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * 设置默认值
     */
    private void setData()
    {
        // The dialog reflects the first resource only. A type of DEFAULT_PAGE shows that
        // resource's regular page number in a locked field. Any other type shows its stored custom
        // start number, which can be edited.
        PDFJobResource resource = (PDFJobResource)data.get(0);
        pageNoTypeComboBox.setSelectedIndex(resource.getCustomPageType().ordinal());
        if (resource.getCustomPageType() == CustomPageType.DEFAULT_PAGE)
        {
            startPageNoField.setIntValue(resource.getPageNo());
            startPageNoField.setEditable(false);
            startPageNoField.setEnabled(false);
        }
        else
        {
            startPageNoField.setIntValue(resource.getCustomPageNo());
            startPageNoField.setEditable(true);
            startPageNoField.setEnabled(true);
        }
    }

    /**
     * 注册监听
     */
    private void addListeners()
    {
        pageNoTypeComboBox.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                PDFJobResource resource = (PDFJobResource)data.get(0);
                // Index 0 is handled as the default type, with the real page number shown
                // read-only.
                if(pageNoTypeComboBox.getSelectedIndex() == 0)
                {
                    startPageNoField.setIntValue(resource.getPageNo());
                    startPageNoField.setEditable(false);
                    startPageNoField.setEnabled(false);
                }
                else
                {
                    // Going back to the resource's saved custom type restores its saved start
                    // number; any other custom type starts at 1. For example, a resource saved
                    // with ordinal 2 and start 5 shows 1 after choosing index 1, then 5 again
                    // after returning to index 2.
                    boolean b = pageNoTypeComboBox.getSelectedIndex() == resource.getCustomPageType().ordinal();
                    if(b)
                    {
                        startPageNoField.setIntValue(resource.getCustomPageNo());
                    }
                    else
                    {
                        startPageNoField.setIntValue(1);
                    }
                    startPageNoField.setEditable(true);
                    startPageNoField.setEnabled(true);
                }
            }

        });
        
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Invalid input keeps the dialog open and moves focus back to the field, so
                // nothing is applied.
                boolean val = startPageNoField.doValidate();
                if (!val)
                {
                    // 输入不合法
                    JOptionPane.showMessageDialog(CustomPageTypeDialog.this,
                            param
                                    .getResourceString("message.startpageno.error")
                                    + "\n",
                            param.getResourceString("message.error"),
                            JOptionPane.ERROR_MESSAGE);
                    startPageNoField.requestFocus();
                    return;
                }

                // Sends the combo index as the page type ordinal, together with the entered start
                // number. If this fails, an error is shown and the dialog closes without
                // refreshing.
                boolean result = ResourceDataManager.customPageNo(data,
                        jobID, nodeID, getPageNoType(), getStartPageNo());
                if(!result)
                {
                    JOptionPane.showMessageDialog(
                            CustomPageTypeDialog.this,
                            param
                                 .getResourceString("message.custompage.error"),
                            param.getResourceString("message.error"),
                            JOptionPane.ERROR_MESSAGE);
                    dispose();
                    return;
                }
                // Drops the reference to the list once the change has been applied.
                data = null;
                
                // The refresh command is handed to a SwingWorker2 to run from doInBackground, not
                // run directly in this button handler.
                new SwingWorker2(){
                    @Override
                    protected Object doInBackground()
                            throws Exception
                    {
                        return refreshCmd.execute(null);
                    }
                }.execute();
                dispose();
            }
        });

        ActionListener cancelAction = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                dispose();
            }
        };

        cancelButton.addActionListener(cancelAction);
        // WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever component has focus.
        cancelButton.registerKeyboardAction(cancelAction, KeyStroke
                .getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * @return 页码类型
     */
    public int getPageNoType()
    {
        // Returns the selected index, which matches the CustomPageType ordinal (0 is the default
        // type).
        return pageNoTypeComboBox.getSelectedIndex();
    }

    /**
     * @return 起始页号
     */
    public int getStartPageNo()
    {
        // Returns the field's current value, whether or not it is enabled; in the default type it
        // holds the resource's page number.
        return startPageNoField.getIntValue();
    }
}
