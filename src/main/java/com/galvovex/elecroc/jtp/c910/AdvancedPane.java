/*
 * Lays out the advanced settings page from three sub-panels built by an AdvancedSetFactory, and
 * reads its controls back from the shared C910FactoryManager by string key. Construction builds
 * the panels, then fetches the six mark size fields and disables the two mark type combos. refresh
 * brings visibility, enabled state and the selected location in line with the check boxes.
 * checkParam reports whether all six mark fields hold acceptable values.
 */
package com.galvovex.elecroc.jtp.c910;

import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.factory.AdvancedSetFactory;
import com.galvovex.elecroc.jtp.factory.util.MutexButtonGroup;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 高级设置窗体
 */
public class AdvancedPane extends JPanel
{

	private static final long serialVersionUID = -8169563452193258219L;

	private JPanel outputPane;

    private JPanel outputNamePane;

    private JPanel outputMarkPane;

    /**
     * Shared registry the page uses to look up its controls by key; it is also handed to the
     * factory.
     */
    private C910FactoryManager factoryManager;

    // 正面对位标记宽度
    private FloatField frontMarkWidthField;

    // 正面对位标记高度
    private FloatField frontMarkHeightField;

    // 正面对位标记间距
    private FloatField frontMarkDistanceField;

    // 背面对位标记宽度
    private FloatField backMarkWidthField;

    // 背面对位标记高度
    private FloatField backMarkHeightField;

    // 背面对位标记间距
    private FloatField backMarkDistanceField;

    /**
     * 构造函数
     */
    public AdvancedPane(C910FactoryManager factoryManager)
    {
        jbInit(factoryManager);
    }

    /**
     * 窗体初始化
     */
    private void jbInit(C910FactoryManager factoryManager)
    {
        XYLayout layout = new XYLayout();
        AdvancedSetFactory advance_factory = new AdvancedSetFactory(
                factoryManager);
        this.factoryManager = factoryManager;
        setLayout(layout);
        // Each creatComp result is cast to JPanel, so a call that returns another component type
        // fails here with a ClassCastException.
        outputPane = (JPanel) advance_factory.creatComp(502, true);
        outputNamePane = (JPanel) advance_factory.creatComp(521, true);
        outputMarkPane = (JPanel) advance_factory.creatComp(522, true);

        // Each key must map to a FloatField; isParameterValid needs all six of these fields to be
        // non-null.
        frontMarkWidthField = (FloatField) factoryManager
                .getComponent("ADVANCED_FrontWidth");
        frontMarkHeightField = (FloatField) factoryManager
                .getComponent("ADVANCED_FrontHeight");
        frontMarkDistanceField = (FloatField) factoryManager
                .getComponent("ADVANCED_FrontDistance");
        backMarkWidthField = (FloatField) factoryManager
                .getComponent("ADVANCED_BackWidth");
        backMarkHeightField = (FloatField) factoryManager
                .getComponent("ADVANCED_BackHeight");
        backMarkDistanceField = (FloatField) factoryManager
                .getComponent("ADVANCED_BackDistance");

        // Two 370-pixel panes sit side by side at x 10 and x 385, leaving a 5-pixel gap. The mark
        // pane below runs from 10 to 755, which is 745 wide.
        add(outputPane, new XYConstraints(10, 5, 370, 110));
        add(outputNamePane, new XYConstraints(385, 5, 370, 110));
        add(outputMarkPane, new XYConstraints(10, 120, 745, 250));
        addAction();
    }

    /**
     * 添加事件
     */
    private void addAction()
    {
        // Only disables the two combos and attaches no listener, so their values cannot be changed
        // from this page.
        ParamCombo frontMarkTypeCmb = (ParamCombo) factoryManager
                .getComponent("ADVANCED_FrontMarkType");

        ParamCombo backMarkTypeCmb = (ParamCombo) factoryManager
                .getComponent("ADVANCED_BackMarkType");
              
        frontMarkTypeCmb.setEnabled(false);
        backMarkTypeCmb.setEnabled(false);
    }

    /**
     * 刷新方法
     */
    public void refresh()
    {
        JCheckBox markCheck = (JCheckBox) factoryManager
                .getComponent("ADVANCED_OutputMarkName");
        FilterField fileMarkField = (FilterField) factoryManager
                .getComponent("ADVANCED_FileRemark");
        // The remark field is shown only while the output mark name box is ticked.
        fileMarkField.setVisible(markCheck.isSelected());
        JCheckBox frontEnableCheck = (JCheckBox) factoryManager
                .getComponent("ADVANCED_FrontEnable");
        JCheckBox backEnableCheck = (JCheckBox) factoryManager
                .getComponent("ADVANCED_BackEnable");

        // The null checks let refresh run when a key maps to nothing; the back side below is
        // handled the same way.
        if (frontEnableCheck != null)
        {
            boolean isFront = frontEnableCheck.isSelected();
           
            AdvancedSetFactory.setFrontMarkPaneEnable(isFront);
            // Enabled after the pane call, so the check box stays usable whatever
            // setFrontMarkPaneEnable did to it.
            frontEnableCheck.setEnabled(true);
            // With the front mark off, the location group goes back to its first item; for
            // example, unticking front enable and refreshing selects item 0.
            if (!isFront)
            {
                MutexButtonGroup group = (MutexButtonGroup) factoryManager
                        .getComponent("ADVANCED_FrontLocat");
                JRadioButton top = (JRadioButton) group.getItem(0);
                top.setSelected(true);
            }
        }

        if (backEnableCheck != null)
        {
            boolean isBack = backEnableCheck.isSelected();
           
            AdvancedSetFactory.setBackMarkPaneEnable(isBack);
            // As on the front side, this is set after setBackMarkPaneEnable so the box can still
            // be ticked again.
            backEnableCheck.setEnabled(true);
            if (!isBack)
            {
                MutexButtonGroup group = (MutexButtonGroup) factoryManager
                        .getComponent("ADVANCED_BackLocat");
                JRadioButton top = (JRadioButton) group.getItem(0);
                top.setSelected(true);
            }
        }
    }

    /**
     * 检测参数
     */
    public boolean checkParam()
    {
        // The result is exactly that of isParameterValid.
        if (isParameterValid())
        {
            return true;
        }
        return false;
    }

    /**
     * 参数检查
     */
    public boolean isParameterValid()
    {
        // Each of the six fields that is not ready to yield focus gets a focus request, in the
        // order front width, height and distance, then back width, height and distance.
        if (!frontMarkWidthField.isShouldYieldFocus())
        {
            frontMarkWidthField.requestFocus();
        }

        if (!frontMarkHeightField.isShouldYieldFocus())
        {
            frontMarkHeightField.requestFocus();
        }

        if (!frontMarkDistanceField.isShouldYieldFocus())
        {
            frontMarkDistanceField.requestFocus();
        }

        if (!backMarkWidthField.isShouldYieldFocus())
        {
            backMarkWidthField.requestFocus();
        }

        if (!backMarkHeightField.isShouldYieldFocus())
        {
            backMarkHeightField.requestFocus();
        }

        if (!backMarkDistanceField.isShouldYieldFocus())
        {
            backMarkDistanceField.requestFocus();
        }

        // isShouldYieldFocus is asked again here, and the result is true only if all six pass; one
        // bad back height, for example, makes it false.
        if (frontMarkWidthField.isShouldYieldFocus()
                && frontMarkHeightField.isShouldYieldFocus()
                && frontMarkDistanceField.isShouldYieldFocus()
                && backMarkWidthField.isShouldYieldFocus()
                && backMarkHeightField.isShouldYieldFocus()
                && backMarkDistanceField.isShouldYieldFocus())
        {
            return true;
        }
        return false;
    }

    /**
     * Empty; does nothing.
     */
    public static void main(String[] args)
    {
    }

}
