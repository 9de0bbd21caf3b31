/*
 * Builds the Swing panel that edits ink-saving output settings: a checkbox to turn the feature on,
 * a combo box of saving plans, and a checkbox for the ICC calculation choice. setParamDataToUI
 * rebuilds the plan list from InkSavePlanManager, restores the stored choices and selects the
 * stored plan. getParamDataFromUI writes the choices back into ScreenParamData. The current color
 * mode gates the controls: only "cmyk" (any case) enables them, and any other mode clears the
 * enable box. The companion IccCtrl and IsNotIccCtrl must be set through their setters before
 * setParamDataToUI runs or the checkbox is clicked, because both are called directly.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.manager.inksave.InkSaveParam;
import com.galvovex.elecroc.manager.inksave.InkSavePlan;
import com.galvovex.elecroc.manager.inksave.InkSavePlanManager;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * <strong><u>文件名：</u></strong> InkSaveCtrl.java <br>
 * 
 * <strong><u>内容摘要：</u></strong> 节墨设置面板 <br>
 * 
 */
public class InkSaveCtrl extends Control
{

    // 系统参数
    private SystemParam param = SystemParam.getInstance();

    /**
     * 启用节墨输出
     */
    @ResAssociated
    JCheckBox inkSaveCheckBox = new JCheckBox();

    /**
     * 节墨输出方案列表
     */
    @ResAssociated
    private JComboBox inkSavePlanComboBox = new JComboBox();


    /**
     * 与ICC相关的面板
     */
    private IccCtrl iccCtrl = null;

    /**
     * 与ICC无关的面板
     */
    private IsNotIccCtrl isNotIccCtrl;

    /**
     *启用节墨输出时的转换处理选择 
     */
    private JCheckBox iCCCalculateCheckBox = new JCheckBox();

    /**
     * Set by setParamDataToUI from the process color model with its first six characters dropped,
     * so "xxxxxxCMYK" gives "CMYK", or set directly by colorModeChanged.
     */
    private String currentColorMode;

    /**
     * {@inheritDoc}
     */
    protected HashMap<String, Component> getResComponentMap()
    {
        // Only the two @ResAssociated fields are mapped; the ICC checkbox gets its text directly
        // in initialize instead.
        HashMap<String, Component> map = new HashMap<String, Component>();

        map.put("inkSaveCheckBox", inkSaveCheckBox);
        map.put("inkSavePlanComboBox", inkSavePlanComboBox);

        return map;
    }

    /**
     * 构造函数
     * 
     * @param locale 本地化环境
     */
    public InkSaveCtrl(Locale locale)
    {
        // initialize must run first, because it calls assemble to associate resources before the
        // layout is built.
        initialize(locale);
        initUI();
    }
    
    public void setIccCtrl(IccCtrl iccCtrl) {
        this.iccCtrl = iccCtrl;
    }
    
    public void setIsNotIccCtrl(IsNotIccCtrl isNotIccCtrl)
    {
        this.isNotIccCtrl = isNotIccCtrl;
    }

    /**
     * 初始化函数
     * 
     * @param locale 本地化环境
     */
    private void initialize(Locale locale)
    {
        // 完成资源关联
        assemble(locale);

        // 设置方案的显示为带有ToolTipText
        inkSavePlanComboBox.setRenderer(new ToolTipCellRenderer());
       
        iCCCalculateCheckBox.setText(param.getResourceString("output.inksave.iCCCalculate"));

        // 设置控件布局
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        add(inkSaveCheckBox);
        add(inkSavePlanComboBox);
      
        // The ICC checkbox is shown only in a Chinese locale, but get and set still read and write
        // it, so its stored value survives while it is hidden.
        if (param.isChineseLocale())
        {
            add(iCCCalculateCheckBox);
        }
    }

    /**
     * UI初始化
     */
    private void initUI()
    {
    }

    /**
     * {@inheritDoc}
     */
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData)
    {
        ScreenParamData sp = (ScreenParamData) paramData;

        sp.fz_useInkSave = inkSaveCheckBox.isSelected();

        // When ink saving is off, the plan name is not touched, so the previously stored name is
        // kept.
        if (sp.fz_useInkSave)
        {
            // 输出节墨时，记录节墨方案名称
            InkSavePlan inkSavePlan = (InkSavePlan) inkSavePlanComboBox.getSelectedItem();

            if (inkSavePlan != null)
            {
                // The plan is looked up again by name; if the manager returns null, the stored
                // name stays unchanged.
                InkSaveParam inkSaveParam = InkSavePlanManager.getInkSaveParam(inkSavePlan
                    .getName());

                if (inkSaveParam != null)
                {
                    sp.fz_inkSavePlanName = inkSaveParam.getName();
                }
            }
        }
        
        // This is saved whether or not ink saving is enabled.
        sp.fz_firstCalc = iCCCalculateCheckBox.isSelected();
    }

    @SuppressWarnings("unchecked")
    /**
     * {@inheritDoc}
     */
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties)
    {
        ScreenParamData sp = (ScreenParamData) paramData;
        // A null model throws NullPointerException, and one shorter than six characters throws
        // StringIndexOutOfBoundsException.
        this.currentColorMode = sp.fz_ProcessColorModel.substring(6);

        // 添加方案名称到下拉列表框中，并选中指定的方案
        inkSavePlanComboBox.removeAllItems();

        // The combo box is emptied and refilled on each call, so it always reflects the manager's
        // current plans.
        Vector<InkSavePlan> inkSavePlanList = InkSavePlanManager.getInkSavePlanList();
        for (Iterator iterator = inkSavePlanList.iterator(); iterator.hasNext();)
        {
            InkSavePlan inkSavePlan = (InkSavePlan) iterator.next();
            inkSavePlanComboBox.addItem(inkSavePlan);
        }

        inkSaveCheckBox.setSelected(sp.fz_useInkSave);
        
        iCCCalculateCheckBox.setSelected(sp.fz_firstCalc);

        iCCCalculateCheckBox.setEnabled(inkSaveCheckBox.isSelected());

        int planCount = inkSavePlanComboBox.getItemCount();

        // The stored name is matched ignoring case. If nothing matches, the selection stays on the
        // first plan added, because an empty default combo model selects its first added item. An
        // empty list leaves the selection null.
        for (int i = 0; i < planCount; i++)
        {
            InkSavePlan plan = (InkSavePlan) inkSavePlanComboBox.getItemAt(i);

            if (plan.getName().equalsIgnoreCase(sp.fz_inkSavePlanName))
            {
                inkSavePlanComboBox.setSelectedIndex(i);
                break;
            }
        }

        inkSavePlanComboBox.setEnabled(sp.fz_useInkSave);
        
        // In a non-CMYK mode this clears a restored true value, so the next getParamDataFromUI
        // writes false.
        updateControlStates();
        
        // The companion panels are refreshed after this panel's state is final, so they read the
        // settled checkbox state.
        iccCtrl.updateControlStates();
        isNotIccCtrl.updateControlStates();
    }

    /**
     * {@inheritDoc}
     */
    @ImplementsInterface
    public void regListeners()
    {
        inkSaveCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                iCCCalculateCheckBox.setEnabled(inkSaveCheckBox.isSelected());
                
                // 设置相关控件的状态
                updateControlStates();
                
                iccCtrl.updateControlStates();
                isNotIccCtrl.updateControlStates();
            }
        });

    }

    /**
     * {@inheritDoc}
     */
    @ImplementsInterface
    public void removeListeners()
    {
        // This strips every action listener from the checkbox, not just the one added in
        // regListeners.
        UIUtil.removeAllActionListeners(new JCheckBox[] { inkSaveCheckBox });
    }


    /**
     * Returns false after a warning dialog when ink saving is on but no plan is selected, for
     * example when the plan list is empty.
     */
    public boolean checkInkSavePlan() {
        if (inkSaveCheckBox.isSelected() && inkSavePlanComboBox.getSelectedItem() == null) {
            DialogUtil.showWarningDlg(
                UIUtil.getTopDialog(this), param.getResourceString("output.inksave.planNotSelectedError"));
            
            return false;
        }
        
        return true;
    }

    /**
     * @param colorMode 颜色模式
     */
    public void colorModeChanged(String colorMode) {
        // Only this panel is refreshed; the ICC checkbox and the companion panels are not updated
        // here.
        this.currentColorMode = colorMode;
        updateControlStates();
    }

    private void updateControlStates() {
        boolean useInkSave = inkSaveCheckBox.isSelected();
        boolean inCmykColorMode = "cmyk".equalsIgnoreCase(currentColorMode);

        inkSaveCheckBox.setEnabled(inCmykColorMode);
        inkSavePlanComboBox.setEnabled(inCmykColorMode && useInkSave);
        
        // 如果颜色模式不为CMYK，关闭节墨
        if (!inCmykColorMode) {
            // setSelected does not fire action events, so the listener in regListeners does not
            // run on this change.
            inkSaveCheckBox.setSelected(false);
        }
    }

}
