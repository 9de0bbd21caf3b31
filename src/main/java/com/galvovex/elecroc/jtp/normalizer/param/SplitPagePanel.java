/*
 * Builds a panel for choosing how pages are split and bound, and for entering a bleed width. It
 * reads and writes those settings on a NormalizerParamData. Six radio buttons in one group pick
 * the bind method: three under a left-binding border and three under a right-binding border. The
 * position of the selected button in bindButtons is the number stored in fz_BindMethod.
 * setParamDataToUI fills the controls from the data, and getParamDataFromUI writes them back.
 * showDialog edits a clone of the current data in a separate modal copy of the panel, and applies
 * the result to this panel only when OK is pressed.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.painter.DialogHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SplitPagePanel extends JPanel
    implements IParamUI
{
    private static final long serialVersionUID = -4064592609573879167L;
    /**
     * One shared SystemParam instance supplies the localized strings and the current unit type for
     * every panel.
     */
    private static SystemParam param = SystemParam.getInstance();
    /**
     * Index 0 to 2 are the left-binding choices and 3 to 5 the right-binding choices, and this
     * index is the value kept in fz_BindMethod.
     */
    private JRadioButton[] bindButtons = new JRadioButton[6];

    private UnitField bleedField;

    /**
     * Holds the data last passed to setParamDataToUI; showDialog clones it, so it must have been
     * set before showDialog is called.
     */
    private NormalizerParamData paramData;

    public SplitPagePanel()
    {
        initComponents();
        regListeners();
    }

    private void initComponents()
    {
        JRadioButton bindLeftButton1 = new JRadioButton(param
                .getResourceString("normalizerjtp.splitPage.sequence"));
        JRadioButton bindLeftButton2 = new JRadioButton(param
                .getResourceString("normalizerjtp.splitPage.SaddleStich"));
        JRadioButton bindLeftButton3 = new JRadioButton(param
                .getResourceString("normalizerjtp.splitPage.left"));
        JRadioButton bindRightButton1 = new JRadioButton(param
                .getResourceString("normalizerjtp.splitPage.sequence"));
        JRadioButton bindRightButton2 = new JRadioButton(param
                .getResourceString("normalizerjtp.splitPage.SaddleStich"));
        JRadioButton bindRightButton3 = new JRadioButton(param
                .getResourceString("normalizerjtp.splitPage.right"));

        // The order of these assignments fixes the bind method codes, so reordering them changes
        // what saved values mean.
        bindButtons[0] = bindLeftButton1;
        bindButtons[1] = bindLeftButton2;
        bindButtons[2] = bindLeftButton3;
        bindButtons[3] = bindRightButton1;
        bindButtons[4] = bindRightButton2;
        bindButtons[5] = bindRightButton3;

        IconRadioButtonPanel bindLeftButtonPane1 = new IconRadioButtonPanel(
                bindLeftButton1, ResourceLoader.getImageIcon("/images/job/spit/bind0.png"));

        IconRadioButtonPanel bindLeftButtonPane2 = new IconRadioButtonPanel(
                bindLeftButton2, ResourceLoader.getImageIcon("/images/job/spit/bind1.png"));

        IconRadioButtonPanel bindLeftButtonPane3 = new IconRadioButtonPanel(
                bindLeftButton3, ResourceLoader.getImageIcon("/images/job/spit/bind2.png"));

        IconRadioButtonPanel bindRightButtonPane1 = new IconRadioButtonPanel(
                bindRightButton1, ResourceLoader.getImageIcon("/images/job/spit/bind3.png"));

        IconRadioButtonPanel bindRightButtonPane2 = new IconRadioButtonPanel(
                bindRightButton2, ResourceLoader.getImageIcon("/images/job/spit/bind4.png"));

        IconRadioButtonPanel bindRightButtonPane3 = new IconRadioButtonPanel(
                bindRightButton3, ResourceLoader.getImageIcon("/images/job/spit/bind5.png"));

        JPanel bindLeftPane = new JPanel();
        bindLeftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        bindLeftPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString(
                "normalizerjtp.splitPage.bindLeft")));
        bindLeftPane.add(bindLeftButtonPane1);
        bindLeftPane.add(bindLeftButtonPane2);
        bindLeftPane.add(bindLeftButtonPane3);

        JPanel bindRightPane = new JPanel();
        bindRightPane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        bindRightPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString(
                "normalizerjtp.splitPage.bindRight")));
        bindRightPane.add(bindRightButtonPane1);
        bindRightPane.add(bindRightButtonPane2);
        bindRightPane.add(bindRightButtonPane3);

        // A single group spans both bordered panes, so selecting any button clears the other five,
        // whether they sit on the left or the right.
        ButtonGroup group = new ButtonGroup();
        group.add(bindLeftButton1);
        group.add(bindLeftButton2);
        group.add(bindLeftButton3);
        group.add(bindRightButton1);
        group.add(bindRightButton2);
        group.add(bindRightButton3);

        // Gives code 0 as the default, so getParamDataFromUI always finds one selected button.
        bindLeftButton1.setSelected(true);

        bleedField = new UnitField(0.0, Double.MAX_VALUE, 0);
        // Three fraction digits match the precision used when the stored bleed is formatted for
        // display in setParamDataToUI.
        bleedField.setMaximumFractionDigits(3);
        bleedField.setColumns(8);

        JPanel bleedPane = new JPanel();
        JLabel bleedLabel = new JLabel(param.getResourceString("normalizerjtp.splitPage.bleed"));
        JLabel unitLabel = new JLabel(Unit.getLocaleUnitLabel());

        bleedPane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        bleedPane.add(bleedLabel);
        bleedPane.add(bleedField);
        bleedPane.add(unitLabel);

        // The two bind panes have weightx 1 and stretch across the width, while the bleed row
        // keeps its preferred size, anchored at the left.
        setLayout(new GridBagLayout());
        add(bindLeftPane, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        add(bindRightPane, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        add(bleedPane, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    }

    public void setParamDataToUI(IParamData paramData, IProperties properties)
    {
        // Only NormalizerParamData is accepted; any other IParamData implementation fails this
        // cast with a ClassCastException.
        NormalizerParamData datas = (NormalizerParamData) paramData;
        this.paramData = datas;

        // Converts the stored bleed into the user's current unit and shows it with three decimals.
        bleedField.setText(Unit.parseToDisplayData(param.getUnitType(), datas.fz_Bleed, 3));
        // A value outside 0 to 5 falls back to button 0: for example, fz_BindMethod 6 or -1
        // selects the first left-binding option.
        if (datas.fz_BindMethod >= 0 && datas.fz_BindMethod < bindButtons.length)
        {
            bindButtons[datas.fz_BindMethod].setSelected(true);
        }
        else
        {
            bindButtons[0].setSelected(true);
        }
    }

    public void getParamDataFromUI(IParamData paramData)
    {
        NormalizerParamData datas = (NormalizerParamData) paramData;

        // Converts the displayed text in the current unit back into the stored bleed value.
        datas.fz_Bleed = Unit.parseToSaveData(param.getUnitType(), bleedField.getText());
        // The group allows at most one selected button, so at most one assignment runs; for
        // example, the second right-binding button gives i = 4.
        for (int i = 0; i < bindButtons.length; i++)
        {
            if (bindButtons[i].isSelected())
            {
                datas.fz_BindMethod = i;
            }
        }
    }

    public void regListeners()
    {
    }

    public void removeListeners()
    {
    }

    /**
     * 拆分页面界面显示过程
     */
    public void showDialog(Component parentComp)
    {
        // Edits happen on a separate panel, so this panel's controls stay unchanged until the user
        // confirms.
        final SplitPagePanel splitPagePanel = new SplitPagePanel();
        // Working on a clone means cancelling or closing the dialog leaves the stored data
        // untouched.
        final NormalizerParamData datas = (NormalizerParamData) paramData.clone();

        JDialog owner = UIUtil.getTopDialog(parentComp);
        final JDialog dialog = new JDialog(owner, param.getString("normalizerjtp.settings.tooltip",
                "Split page settings"), true);

        // A one-element array lets the anonymous listener record the result, because it can only
        // capture final locals.
        final boolean[] okClicked = new boolean[1];
        JButton okButton = new JButton(param.getString("word.ok", "确定"));
        JButton cancelButton = new JButton(param.getString("word.cancel", "取消"));

        JPanel buttonCtrlPane = ControlUtil.createButtonPane(new JButton[] {okButton, cancelButton});
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okClicked[0] = true;
                dialog.dispose();
            }
        });

        splitPagePanel.setParamDataToUI(datas, null);

        DialogHeaderPane pane = new DialogHeaderPane(param.getString("normalizerjtp.settings.tooltip",
                "Split page settings"), null);
        JPanel contentPane = new ECGridPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        contentPane.add(splitPagePanel, BorderLayout.CENTER);
        contentPane.add(buttonCtrlPane, BorderLayout.SOUTH);

        JPanel packPane = new JPanel(new BorderLayout());
        packPane.add(pane, BorderLayout.NORTH);
        packPane.add(contentPane, BorderLayout.CENTER);
        dialog.setContentPane(packPane);

        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setAllTransparent(dialog.getContentPane(), false);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setResizable(false);
        // The dialog is modal, so this call blocks until the dialog is disposed.
        dialog.setVisible(true);
        dialog.dispose();

        // On OK, the edited values are written into the clone and shown here; setParamDataToUI
        // also makes paramData point to that clone instead of the original object.
        if (okClicked[0])
        {
            splitPagePanel.getParamDataFromUI(datas);
            setParamDataToUI(datas, null);
        }
    }

}
