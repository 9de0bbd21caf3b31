/*
 * Shows a modal dialog where the user picks a part label from a fixed list, A1 through A9. Callers
 * run showMe, which blocks until the dialog is disposed because it is modal. They then read
 * isOkPressed and, if it is true, getPart. The OK button records that it was pressed and closes
 * the dialog.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.DialogHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 设置版号
 * 
 */
public class CustomPartDialog extends JDialog
{
	private static final long serialVersionUID = 1785781755817878434L;
	
    /**
     * Supplies localized texts for the label and the buttons.
     */
    private SystemParam param = SystemParam.getInstance();
    
    private JLabel partLabel;
    private JComboBox partComboBox;
    
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    
    /**
     * Starts false; only the OK listener below sets it to true.
     */
    protected boolean okPressed;
    
    /**
     * Builds the components first, so the buttons exist when regListeners attaches their listener.
     */
    public CustomPartDialog(Dialog owner, String title)
    {
		super(owner, title, true);
		initComponents();
		regListeners();
	}
    
    public CustomPartDialog(Frame owner, String title)
    {
		super(owner, title, true);
		initComponents();
		regListeners();
	}

	/**
     * 初始化界面
     */
    private void initComponents()
    {
        // 初始化组件
        partLabel = new JLabel(param.getResourceString("page.Part"));
        partComboBox = new JComboBox(createPartComboBoxModel());
        
        cancelButton.setText(param.getResourceString("dialog.Cancel"));
        okButton.setText(param.getResourceString("dialog.OK"));
        
        JPanel panel = new ECGridPanel(new GridBagLayout());
        panel.setOpaque(false);
        panel.add(partLabel, 
        		new GridBagConstraints(0, 0, 1, 1, 
        				0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(20, 10, 10, 5), 0, 0));
        panel.add(partComboBox, 
        		new GridBagConstraints(1, 0, 1, 1, 
        				0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(20, 5, 10, 10), 0, 0));
        // The button row spans both columns under the label and combo box.
        panel.add(createCtrlPane(), new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
                        10, 10, 10), 0, 0));

        getContentPane().add(panel, BorderLayout.CENTER);
        
        UIUtil.configOkCancelButton(okButton, cancelButton);
    }
    
    /**
     * 显示本dialog
     */
    public void showMe()
    {
        // pack runs first so the dialog's final size is known when it is centered on its parent.
        // setVisible then blocks until the dialog is disposed.
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

	/**
     * @return 创建头部面板
     */
    private JPanel createHeaderPane()
    {
        return new DialogHeaderPane(this.getTitle(), null);
    }

    /**
     * @return 创建控制按钮面板
     */
    private JPanel createCtrlPane()
    {
        return ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton });
    }
    
    /**
     * 创建部件的数据模型
     * 
     * @return 数据模型
     */
    private DefaultComboBoxModel createPartComboBoxModel()
    {
    	List<String> parts = new ArrayList<String>();
    	// The loop runs for i from 1 to 9, giving nine entries "A1" to "A9".
    	for(int i=1; i<10; i++)
    	{
    		parts.add("A" + i);
    	}
    	
    	// A model built from a non-empty array selects its first item, so "A1" is selected until
    	// the user picks another.
    	DefaultComboBoxModel model = new DefaultComboBoxModel(parts.toArray());
    	return model;
    }
    
    /**
     * 注册事件监听
     */
    private void regListeners()
    {
        // OK is the only button given a listener in this class.
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okPressed = true;
                dispose();
            }
        });
    }
    
    /**
     * @return true 确定按钮被点击
     */
    public boolean isOkPressed()
    {
        return okPressed;
    }

    /**
     * @return 部件号
     */
    public String getPart()
    {
        // Returns the text of the selected entry, for example "A1" when the selection is left
        // unchanged.
        return partComboBox.getSelectedItem().toString();
    }

}
