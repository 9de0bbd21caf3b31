/*
 * Modal Swing dialog that collects the parameters for one imposed layout and shows a live preview
 * of the result. These parameters are the grid size, alignment, rotation, anchor point and
 * offsets, lock state, product part, page size and orientation, and four pairs of bleed values.
 * The constructors store the rendering setting, the default bleed, the reference point, the
 * white-substrate flag and the sheet, then build the controls, apply limits and defaults, and
 * register listeners. Every edit calls updatePreview, which restarts a 500 ms countdown in a
 * background thread; when it expires, reCreateTemplate rebuilds the preview on the event thread
 * from getImposeParams and a copy of the sheet. OK runs doValidate before disposing, and the
 * caller then reads the results through isOkPressed, getImposeParams and getPart.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.ReferencePointSelectPane;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeAlignMode;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeCreationParams;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposePositionParams;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.ScaledValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.model.CustomSize;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.model.SizeEnum;
import com.galvovex.ganging.service.CustomSizeService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.PartService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.util.GangingConstants;
import com.galvovex.ganging.view.TemplatePreviewView;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 版面参数设置对话框
 *
 */
public class CreatePageLayoutDialog extends JDialog {
    private static final long serialVersionUID = -5480683691312536013L;

    /**
     * 排版面板
     */
    private JPanel imposePane;

    /**
     * 排版行数标签
     */
    private JLabel rowLabel;

    /**
     * 排版行数输入域
     */
    private IntField rowField;

    /**
     * 排版列数标签
     */
    private JLabel columnLabel;

    /**
     * 排版列数输入域
     */
    private IntField columnField;

    /**
     * 版面颠倒标签
     */
    private JLabel imposeAlignLabel;

    /**
     * 版面颠倒下拉框
     */
    private JComboBox imposeAlignComboBox;

    /**
     * 版面旋转角度标签
     */
    private JLabel imposeRotateLabel;

    /**
     * 版面旋转角度下拉框
     */
    private JComboBox imposeRotateComboBox;

    /**
     * 版面位置选择面板
     */
    private ReferencePointSelectPane layoutOriginLocationPane;

    /**
     * 版面X偏移标签
     */
    private JLabel xOffsetLabel;

    /**
     * 版面Y偏移标签
     */
    private JLabel yOffsetLabel;

    /**
     * 版面X偏移输入域
     */
    private UnitValueField xOffsetValueField;

    /**
     * 版面Y偏移输入域
     */
    private UnitValueField yOffsetValueField;

    /**
     * 版面坐标锁定复选框
     */
    private JCheckBox lockCheckBox;

    /**
     * 产品部件
     */
    private JLabel partLabel;

    /**
     * 产品部件名输入下拉框
     */
    private JComboBox partComboBox;

    /**
     * 页面尺寸标签
     */
    private JLabel pageSizeLabel;

    /**
     * 页面尺寸下拉框
     */
    private JComboBox pageSizeComboBox;

    /**
     * 页面宽度标签
     */
    private JLabel pageWidthLabel;

    /**
     * 页面宽度输入域
     */
    private UnitValueField pageWidthTextField;

    /**
     * 页面高度标签
     */
    private JLabel pageHeightLabel;

    /**
     * 页面高度输入域
     */
    private UnitValueField pageHeightTextField;

    /**
     * 横竖版复选框
     */
    private JCheckBox pageVerCheckBox;

    /**
     * 保存页面尺寸按钮
     */
    private JButton saveSizeButton;

    /**
     * 删除页面尺寸按钮
     */
    private JButton deleteSizeButton;

    /**
     * 版面出血位复选框
     */
    private JCheckBox bleedCheckBox;

    /**
     * 版面出血参数水平出血参数输入面板
     */
    private BleedParamInputPane horBleedPane;

    /**
     * 版面出血参数垂直出血参数输入面板
     */
    private BleedParamInputPane verBleedPane;

    /**
     * 版面出血参数上下出血参数输入面板
     */
    private BleedParamInputPane endsBleedPane;

    /**
     * 版面出血参数左右出血参数输入面板
     */
    private BleedParamInputPane sidesBleedPane;

    /**
     * 版面预览区域
     */
    private TemplatePreviewView previewPane;

    /**
     * 确定按钮
     */
    private JButton okButton = new JButton(R.DIALOG_OK);

    /**
     * 取消按钮
     */
    private JButton cancelButton = new JButton(R.DIALOG_CANCEL);

    /**
     * 确定按钮是否按下
     */
    protected boolean okPressed;

    /**
     * 默认出血
     */
    private UnitValue defaultBleed;

    /**
     * 更新事件处理器
     */
    private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

    /**
     * 预览延时刷新线程
     */
    private UpdatePreviewDelayThread delayThread = new UpdatePreviewDelayThread();

    /**
     * 绘制设置
     */
    private RenderingSetting renderingSetting;

    /**
     * 页
     */
    private Sheet sheet;

    /**
     * 版面模板中的参考点
     */
    private ReferencePoint defaultPageRefPoint;

    /**
     * 是否在内容页组中填加白色基板
     */
    private boolean defaultWhiteSubstrate;

    /**
     * 服务工厂
     */
    private ServiceFactory serviceFactory;

    /**
     * 创建对话框
     *
     * @param parent
     * @param title
     * @param renderingSetting
     * @param defaultBleed
     * @param defaultRefPoint
     * @param defaultWhiteSubstrate
     * @param sheet
     * @param serviceFactory
     */
    public CreatePageLayoutDialog(Dialog parent, String title, RenderingSetting renderingSetting, float defaultBleed, ReferencePoint defaultRefPoint, boolean defaultWhiteSubstrate, Sheet sheet, ServiceFactory serviceFactory) {
        // Modal parent constructor, so showMe's setVisible(true) blocks the caller until the
        // dialog is disposed. The bleed argument is read as points and converted to the system
        // unit, because the BleedParamInputPane defaults built in createBleedPane take system-unit
        // values.
        super(parent, title, true);
        this.renderingSetting = renderingSetting;
        this.defaultBleed = new UnitValue(defaultBleed, UnitEnum.PT).toSysUnitValue();
        this.defaultPageRefPoint = defaultRefPoint;
        this.defaultWhiteSubstrate = defaultWhiteSubstrate;
        this.sheet = sheet;
        this.serviceFactory = serviceFactory;
        // initDialog must run last, because createBleedPane and reCreateTemplate read
        // defaultBleed, renderingSetting, sheet and serviceFactory, which are assigned just above.
        initDialog();
    }

    /**
     * 创建对话框
     *
     * @param parent
     * @param title
     * @param renderingSetting
     * @param defaultBleed
     * @param defaultRefPoint
     * @param defaultWhiteSubstrate
     * @param sheet
     * @param serviceFactory
     */
    public CreatePageLayoutDialog(Frame parent, String title, RenderingSetting renderingSetting, float defaultBleed, ReferencePoint defaultRefPoint, boolean defaultWhiteSubstrate, Sheet sheet, ServiceFactory serviceFactory) {
        // Same setup as the Dialog-parent constructor; only the owner type passed to JDialog
        // differs, so keep the two bodies in step when changing either.
        super(parent, title, true);
        this.renderingSetting = renderingSetting;
        this.defaultBleed = new UnitValue(defaultBleed, UnitEnum.PT).toSysUnitValue();
        this.defaultPageRefPoint = defaultRefPoint;
        this.defaultWhiteSubstrate = defaultWhiteSubstrate;
        this.sheet = sheet;
        this.serviceFactory = serviceFactory;
        initDialog();
    }

    /**
     * 创建并初始化对话框
     */
    private void initDialog() {
        // Controls must exist before limits, defaults and listeners can touch them.
        initComponents();

        setInputLimits();
        // Defaults are applied before regListeners, so filling models and setting initial
        // selections fires none of this dialog's handlers. The first preview comes instead from
        // the direct reCreateTemplate call at the end of setDefaultParameters.
        setDefaultParameters();
        regListeners();
    }


    /**
     * Builds every control and arranges them in one grid. The layout pane spans two rows on the
     * left, the page-size and bleed panes stack on the right, and the preview spans both columns
     * underneath with weight 1.0, so it takes any extra space when the dialog is resized.
     */
    private void initComponents() {
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        imposePane = new JPanel();
        rowLabel = new JLabel();
        // Row and column fields are given different integer arguments (2 and 4); the ≥1 rule is
        // also checked by doValidate and by UpdateEventHandler before a preview is requested.
        rowField = new IntField(1, 50, 2);
        columnLabel = new JLabel();
        columnField = new IntField(1, 50, 4);
        imposeAlignLabel = new JLabel();
        imposeAlignComboBox = new JComboBox();
        imposeRotateLabel = new JLabel();
        imposeRotateComboBox = new JComboBox();

        imposePane.setBorder(BorderFactory.createTitledBorder(R.GANGING_LAYOUT_PROPERTIES));
        rowLabel.setText(R.WORD_ROWS);
        rowField.setTooltipEnable(true);
        columnField.setTooltipEnable(true);

        columnLabel.setText(R.WORD_COLS);
        imposeAlignLabel.setText(R.WORD_ALIGNMENT);
        imposeRotateLabel.setText(R.COMMAND_ROTATE);

        imposePane.setLayout(new GridBagLayout());

        imposePane.add(rowLabel, new GridBagConstraints(
                0, 0,
                1, 1, 0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5),
                0, 0));

        imposePane.add(columnLabel, new GridBagConstraints(
                0, 1,
                1, 1, 0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5),
                0, 0));

        imposePane.add(imposeAlignLabel, new GridBagConstraints(
                0, 2,
                1, 1, 0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5),
                0, 0));

        imposePane.add(imposeRotateLabel, new GridBagConstraints(
                0, 3,
                1, 1, 0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(6, 5, 0, 5),
                0, 0));

        imposePane.add(rowField, new GridBagConstraints(
                1, 0,
                1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 10),
                0, 0));

        imposePane.add(columnField, new GridBagConstraints(
                1, 1,
                1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 10),
                0, 0));

        imposePane.add(imposeAlignComboBox, new GridBagConstraints(
                1, 2,
                1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 10),
                0, 0));

        imposePane.add(imposeRotateComboBox, new GridBagConstraints(
                1, 3,
                1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 10),
                0, 0));

        // The offset pane spans both columns under the rotation row and has vertical weight 1.0,
        // so it absorbs spare height inside the layout pane.
        imposePane.add(createLayoutOffsetPane(), new GridBagConstraints(
                0, 4,
                2, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(15, 5, 0, 5),
                0, 0));

        previewPane = new TemplatePreviewView(R.COMMAND_PREVIEW);
        previewPane.setViewHeaderVisible(false);
        previewPane.setPreferredSize(new Dimension(200, 220));
        previewPane.setBorder(BorderFactory.createTitledBorder(R.COMMAND_PREVIEW));
        previewPane.getContentPaneContainer().setBorder(BorderFactory.createEmptyBorder());
        // The preview renders with the same setting object the caller passed in; the windowClosed
        // listener registered in regListeners sets it back to null.
        previewPane.setRenderingSetting(renderingSetting);

        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(imposePane, new GridBagConstraints(0, 0, 1, 2, 0.5, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));
        panel.add(createPageSizePane(), new GridBagConstraints(1, 0, 1, 1, 0.5, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(createBleedPane(), new GridBagConstraints(1, 1, 1, 1, 0.5, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        // Preview row: gridwidth 2 and both weights 1.0, unlike the rows above, which have weight
        // 0.
        panel.add(previewPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));

        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(panel, BorderLayout.CENTER);
        contentPane.add(createCtrlPane(), BorderLayout.SOUTH);

        JPanel packPane = new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        packPane.add(contentPane, BorderLayout.CENTER);
        // The outer pane only carries the shared grid style; the 10-pixel margin sits on the inner
        // content pane.
        UIUtil.setGridPanelStyle(packPane);
        this.setContentPane(packPane);

        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setRoundButtonStyle(okButton, cancelButton);
    }

    /**
     * Packs to the preferred sizes, centres on the owner and shows the dialog; because the dialog
     * is modal, this returns only after dispose, and the control values can still be read through
     * the getters afterwards.
     */
    public void showMe() {
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * 创建“页面属性”面板
     *
     * @return
     */
    private JPanel createPageSizePane() {
        // Builds the page-size group: a size combo box, width and height fields, and a side column
        // with the vertical check box and the save and delete buttons. The combo model, the limits
        // and the initial values are set later, in setInputLimits and setDefaultParameters.
        JPanel pagePane = new JPanel();
        pageSizeLabel = new JLabel();
        pageSizeComboBox = new JComboBox();
        pageVerCheckBox = new JCheckBox();
        saveSizeButton = new JButton();
        deleteSizeButton = new JButton();
        pageWidthLabel = new JLabel();
        pageWidthTextField = new UnitValueField();
        pageHeightLabel = new JLabel();
        pageHeightTextField = new UnitValueField();

        pagePane.setBorder(BorderFactory.createTitledBorder(R.COMMON_PAGEPROPERTY));
        pagePane.setLayout(new GridBagLayout());

        pageSizeLabel.setText(R.WORD_SIZE);

        pageVerCheckBox.setText(R.COMMAND_VERTICAL);
        saveSizeButton.setText(R.COMMAND_SAVE);
        deleteSizeButton.setText(R.COMMAND_DEL);

        pageWidthLabel.setText(R.COMMON_WIDTH);
        pageHeightLabel.setText(R.COMMON_HEIGHT);

        pagePane.add(pageSizeLabel, new GridBagConstraints(
                0, 0,
                1, 1, 0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5),
                0, 0));

        pagePane.add(pageWidthLabel, new GridBagConstraints(
                0, 1,
                1, 1, 0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5),
                0, 0));

        pagePane.add(pageHeightLabel, new GridBagConstraints(
                0, 2,
                1, 1, 0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5),
                0, 0));

        pagePane.add(pageSizeComboBox, new GridBagConstraints(
                1, 0,
                1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5),
                0, 0));

        pagePane.add(pageWidthTextField, new GridBagConstraints(
                1, 1,
                1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5),
                0, 0));

        pagePane.add(pageHeightTextField, new GridBagConstraints(
                1, 2,
                1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5),
                0, 0));

        JPanel ppageExtPane = new JPanel(new GridBagLayout());
        ppageExtPane.add(pageVerCheckBox, new GridBagConstraints(
                0, 0,
                1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5),
                0, 0));

        ppageExtPane.add(saveSizeButton, new GridBagConstraints(
                0, 1,
                1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5),
                0, 0));

        ppageExtPane.add(deleteSizeButton, new GridBagConstraints(
                0, 2,
                1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5),
                0, 0));

        // The side column spans the three label rows in grid column 2, so the check box and the
        // two buttons line up beside the size, width and height rows.
        pagePane.add(ppageExtPane, new GridBagConstraints(
                2, 0,
                1, 3, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5),
                0, 0));

        return pagePane;
    }

    /**
     * 创建坐标位置面板
     *
     * @return
     */
    private JPanel createLayoutOffsetPane() {
        // Offset group: a reference-point picker spanning two rows, X and Y offset fields beside
        // it, the lock check box and the editable part combo box.
        JPanel layoutOffsetPane = new JPanel(new GridBagLayout());
        layoutOffsetPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), R.COMMON_OFFSET));

        // The picker starts at CENTER, which matches the zero offsets set below;
        // UpdateEventHandler.stateChanged resets the offsets to zero whenever a centred column or
        // row is picked.
        layoutOriginLocationPane = new ReferencePointSelectPane(ReferencePoint.CENTER);
        layoutOriginLocationPane.setPosition(ReferencePoint.CENTER);

        xOffsetLabel = new JLabel("X");
        yOffsetLabel = new JLabel("Y");

        xOffsetValueField = new UnitValueField();
        yOffsetValueField = new UnitValueField();
        xOffsetValueField.setValue(UnitValue.ZERO.toSysUnitValue());
        yOffsetValueField.setValue(UnitValue.ZERO.toSysUnitValue());
        // Offsets get null as their minimum, unlike the page-size fields, which receive MINVALUE
        // in setInputLimits; getImposePositionParams then mirrors the sign for right-column and
        // top-row anchors.
        xOffsetValueField.setMinValue(null);
        yOffsetValueField.setMinValue(null);

        // lock
        lockCheckBox = new JCheckBox(R.COMMAND_LOCK);

        partLabel = new JLabel();
        partComboBox = new JComboBox();

        // Editable part box with a filtering editor, so the user can type a name that is not in
        // the part list; getPart turns such text into a new Part.
        FilterComboBoxEditor editor = new FilterComboBoxEditor(FilterField.DEFAULT_ILLEGAL_CHARS, 8);
        FilterField filterField = (FilterField) editor.getEditorComponent();
        filterField.setColumns(8);
        partComboBox.setEditor(editor);
        partComboBox.setEditable(true);

        partLabel.setText(R.GANGING_TPL_PART);

        layoutOffsetPane.add(layoutOriginLocationPane, new GridBagConstraints(
                1, 0,
                1, 2,
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5),
                0,
                0));

        layoutOffsetPane.add(xOffsetLabel, new GridBagConstraints(
                2, 0,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0),
                0,
                0));

        layoutOffsetPane.add(xOffsetValueField, new GridBagConstraints(
                3, 0,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5),
                0,
                0));

        layoutOffsetPane.add(yOffsetLabel, new GridBagConstraints(
                2, 1,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0),
                0,
                0));

        layoutOffsetPane.add(yOffsetValueField, new GridBagConstraints(
                3, 1,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5),
                0,
                0));

        // The negative left inset pulls the lock box left of column 3's normal edge.
        layoutOffsetPane.add(lockCheckBox, new GridBagConstraints(
                3, 2,
                1, 1, // width, height
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, -17, 0, 5),
                0,
                0));

        layoutOffsetPane.add(partLabel, new GridBagConstraints(
                2, 3,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 0),
                0,
                0));

        layoutOffsetPane.add(partComboBox, new GridBagConstraints(
                3, 3,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5),
                0,
                0));

        return layoutOffsetPane;
    }

    /**
     * 创建出血参数面板
     *
     * @return
     */
    private JPanel createBleedPane() {
        // Builds the bleed group: four BleedParamInputPane instances, each created with
        // defaultBleed, the MAXVALUE ceiling, a zero value and its own pair of side labels and
        // error messages, laid out two by two.
        JPanel bleedPane = new JPanel();

        bleedPane.setLayout(new GridBagLayout());
        // The blank border title leaves a gap in the top edge of the border; bleedCheckBox is
        // placed in the same grid cell, anchored NORTHWEST, so it sits in that gap and acts as the
        // group's heading.
        bleedPane.setBorder(BorderFactory.createTitledBorder("                "));

        bleedCheckBox = new JCheckBox(R.WORD_MARGIN);

        horBleedPane = new BleedParamInputPane(R.GANGING_SPACE_HORIZONTAL, defaultBleed, GangingConstants.MAXVALUE, UnitValue.ZERO, R.COMMON_TOP, R.COMMON_BOTTOM,
                R.GANGING_INVALID_TOP, R.GANGING_INVALID_BOTTOM);

        verBleedPane = new BleedParamInputPane(R.GANGING_SPACE_VERTICAL, defaultBleed, GangingConstants.MAXVALUE, UnitValue.ZERO, R.COMMON_LEFT, R.COMMON_RIGHT,
                R.GANGING_INVALID_LEFT, R.GANGING_INVALID_RIGHT);

        endsBleedPane = new BleedParamInputPane(R.GANGING_LAYOUTMARGIN, defaultBleed, GangingConstants.MAXVALUE, UnitValue.ZERO,
                R.COMMON_TOP, R.COMMON_BOTTOM, R.GANGING_INVALID_TOP, R.GANGING_INVALID_BOTTOM);

        sidesBleedPane = new BleedParamInputPane(R.GANGING_LAYOUTMARGIN, defaultBleed, GangingConstants.MAXVALUE, UnitValue.ZERO,
                R.COMMON_LEFT, R.COMMON_RIGHT, R.GANGING_INVALID_LEFT, R.GANGING_INVALID_RIGHT);

        bleedPane.add(horBleedPane, new GridBagConstraints(
                0, 0,
                1, 1, 0.5, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5),
                0, 0));

        bleedPane.add(verBleedPane, new GridBagConstraints(
                1, 0,
                1, 1, 0.5, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 0, 5),
                0, 0));

        bleedPane.add(endsBleedPane, new GridBagConstraints(
                0, 1,
                1, 1, 0.5, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5),
                0, 0));

        bleedPane.add(sidesBleedPane, new GridBagConstraints(
                1, 1,
                1, 1, 0.5, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 5),
                0, 0));

        JPanel bleedAllPane = new JPanel(new GridBagLayout());
        // The check box and bleedPane share cell 0,0 of bleedAllPane on purpose; the pane's
        // 5-pixel top inset pushes the border below the check box.
        bleedAllPane.add(bleedCheckBox, new GridBagConstraints(
                0, 0,
                1, 1, 0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 7, 0, 0),
                0, 0));

        bleedAllPane.add(bleedPane, new GridBagConstraints(
                0, 0,
                1, 1, 1.0, 1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0),
                0, 0));

        return bleedAllPane;
    }

    /**
     * 创建对话框控制面板
     *
     * @return
     */
    private JPanel createCtrlPane() {
        JPanel ctrlPane = new JPanel(new FlowLayout());
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);
        return ctrlPane;
    }

    /**
     * 设置输入限制值
     */
    private void setInputLimits() {
        //最大宽度和最大高度
        UnitValue maxValue = GangingConstants.MAXVALUE;
        // Page width and height are both limited to the MINVALUE–MAXVALUE range, which is what
        // isValueValid checks in doValidatePageSize.
        UnitValue minValue = GangingConstants.MINVALUE;
        pageHeightTextField.setMaxValue(maxValue);
        pageWidthTextField.setMaxValue(maxValue);
        pageHeightTextField.setMinValue(minValue);
        pageWidthTextField.setMinValue(minValue);
    }

    /**
     * 设置默认参数
     */
    private void setDefaultParameters() {
        //排版颠倒
        imposeAlignComboBox.setModel(new DefaultComboBoxModel(ImposeAlignMode.values()));
        // The align combo lists every ImposeAlignMode; the rotation combo lists RotationItem
        // wrappers, so getImposePositionParams must cast the selection to RotationItem, not to
        // Rotation.
        imposeAlignComboBox.setSelectedItem(ImposeAlignMode.HEAD_TO_HEAD);

        //排版旋转
        imposeRotateComboBox.setModel(new DefaultComboBoxModel(RotationItem.values()));


        //默认勾选竖版复选框
        pageVerCheckBox.setSelected(true);
        //页面尺寸，默认为自定义
        pageSizeComboBox.setModel(createSizeComboBoxModel());
        // The model puts this string entry last; selecting it leaves the width and height fields
        // editable and the save button enabled.
        pageSizeComboBox.setSelectedItem(R.COMMAND_SIZE_CUSTOM);
        //设置默认宽高值为”A4 横版“
        pageWidthTextField.setValue(SizeEnum.A4.getHeight().toSysUnitValue());
        // Width and height are crossed on purpose: with the vertical box checked,
        // pageSizeComboBoxActionPerformed always fills width from the size's height and height
        // from its width, so these initial values match what choosing A4 in this orientation would
        // give.
        pageHeightTextField.setValue(SizeEnum.A4.getWidth().toSysUnitValue());

        bleedCheckBox.setSelected(true);
        //版面坐标锁定
        lockCheckBox.setSelected(true);

        //产品部件
        partComboBox.setModel(createPartComboBoxModel());
        // Part controls are hidden when the licence check for the Part type fails; the model is
        // still filled, and getPart still reads the selection.
        boolean isPart = serviceFactory.getLicenceService().validate(LicenceService.TYPE.Part);
        partLabel.setVisible(isPart);
        partComboBox.setVisible(isPart);

        // Syncs enabled and editable states with the defaults just set, because regListeners has
        // not yet attached the handlers that normally do this.
        updateControlStates();

        //启动预览延时刷新线程
        delayThread.start();

        //初始化模板对象
        reCreateTemplate();
    }

    /**
     * 创建页面尺寸下拉框模型
     *
     * @return
     */
    private DefaultComboBoxModel createSizeComboBoxModel() {
        // Order is fixed: built-in sizes, then the stored custom sizes after a refresh from the
        // service, then the "custom" string entry, which insertCustomSizeToModel and
        // deleteSizeButtonActionPerformed find by equality.
        DefaultComboBoxModel model = new DefaultComboBoxModel(SizeEnum.values());

        CustomSizeService sizeService = serviceFactory.getCustomSizeService();
        sizeService.refresh();
        List<CustomSize> customSizes = sizeService.findAll();
        for (CustomSize customSize : customSizes) {
            model.addElement(customSize);
        }
        model.addElement(R.COMMAND_SIZE_CUSTOM);
        return model;
    }

    /**
     * Fills the part box from the part service's list; an empty list leaves only typed text as a
     * possible selection.
     */
    private DefaultComboBoxModel createPartComboBoxModel() {
        PartService partService = serviceFactory.getPartService();
        List<Part> parts = partService.getPartList();
        DefaultComboBoxModel model = new DefaultComboBoxModel(parts.toArray());
        return model;
    }

    /**
     * 根据用户选择，设置相关控件是否可用
     */
    private void updateControlStates() {
        //出血信息控件
        boolean bleedEnabled = bleedCheckBox.isSelected();
        // Bleed panes are made both non-editable and disabled when bleed is off; getImposeParams
        // then ignores their contents and sends zeros.
        horBleedPane.setEditable(bleedEnabled);
        verBleedPane.setEditable(bleedEnabled);
        endsBleedPane.setEditable(bleedEnabled);
        sidesBleedPane.setEditable(bleedEnabled);

        //所有的出血信息输入框是否可用
        horBleedPane.setEnabled(bleedEnabled);
        verBleedPane.setEnabled(bleedEnabled);
        endsBleedPane.setEnabled(bleedEnabled);
        sidesBleedPane.setEnabled(bleedEnabled);

        //页面尺寸控件
        boolean isFixedSize = pageSizeComboBox.getSelectedItem() instanceof SizeEnum;
        pageWidthTextField.setEditable(!isFixedSize);
        pageHeightTextField.setEditable(!isFixedSize);
        pageWidthTextField.setEnabled(!isFixedSize);
        pageHeightTextField.setEnabled(!isFixedSize);
        saveSizeButton.setEnabled(!isFixedSize);
        boolean isCustomSize = pageSizeComboBox.getSelectedItem() instanceof CustomSize;
        deleteSizeButton.setEnabled(isCustomSize);
    }

    /**
     * 焦点离开时将输入值转换为系统单位
     */
    private void addFocusListeners() {
        // Despite the method name, no focus listener is added here; each field is only told to
        // convert its value to the system unit when it loses focus.
        pageHeightTextField.setConvertToSystemUnitOnFocusLost(true);
        pageWidthTextField.setConvertToSystemUnitOnFocusLost(true);

        xOffsetValueField.setConvertToSystemUnitOnFocusLost(true);
        yOffsetValueField.setConvertToSystemUnitOnFocusLost(true);
    }

    /**
     * 注册监听器
     */
    private void regListeners() {
        // Page size, orientation, save, delete, bleed, lock and part each get a dedicated handler.
        // The grid, alignment, rotation, offset, page-dimension and bleed inputs share
        // updateEvtHandler, which only requests a delayed preview.
        addFocusListeners();

        //页面尺寸下拉框
        pageSizeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pageSizeComboBoxActionPerformed(evt);
            }
        });

        //页面竖版
        pageVerCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pageVerCheckBoxActionPerformed(evt);
            }
        });

        //保存页面尺寸按钮
        saveSizeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveSizeButtonActionPerformed(evt);
            }
        });

        deleteSizeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteSizeButtonActionPerformed(evt);
            }
        });

        //出血复选框
        bleedCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bleedCheckBoxActionPerformed(evt);
            }
        });

        //版面坐标锁定
        lockCheckBox.addActionListener(new ActionListener() {
            // Lock changes affect only the LockState in getImposeParams, but the preview is still
            // rebuilt.
            public void actionPerformed(ActionEvent evt) {
                updateControlStates();
                updatePreview();
            }
        });

        //产品部件
        partComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                partComboBoxActionPerformed(evt);
            }
        });

        // 排版设置
        rowField.addActionListener(updateEvtHandler);
        columnField.addActionListener(updateEvtHandler);
        imposeAlignComboBox.addActionListener(updateEvtHandler);
        imposeRotateComboBox.addActionListener(updateEvtHandler);

        // 版面偏移
        xOffsetValueField.addActionListener(updateEvtHandler);
        yOffsetValueField.addActionListener(updateEvtHandler);

        // 页面设置
        pageWidthTextField.addActionListener(updateEvtHandler);
        pageHeightTextField.addActionListener(updateEvtHandler);

        // 页面出血
        horBleedPane.addActionListener(updateEvtHandler);
        verBleedPane.addActionListener(updateEvtHandler);
        endsBleedPane.addActionListener(updateEvtHandler);
        sidesBleedPane.addActionListener(updateEvtHandler);

        // 页面位置
        layoutOriginLocationPane.addPositionChangeListener(updateEvtHandler);

        // 输入域事件
        InputFieldEventHandler.installOnTextFields(rowField, columnField, pageHeightTextField, pageWidthTextField, xOffsetValueField, yOffsetValueField);

        //确定按钮
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed(e);
            }
        });

        // Only windowClosed is handled: after dispose the preview drops its reference to the
        // caller's rendering setting.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                previewPane.setRenderingSetting(null);
            }
        });
    }

    /**
     * 确定按钮是否点击
     *
     * @return
     */
    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * 页面尺寸下拉框选择值发生变化
     *
     * @param evt
     */
    private void pageSizeComboBoxActionPerformed(ActionEvent evt) {
        // Fills the width and height fields from the chosen size, crossing them when the vertical
        // box is checked. Example: a size reporting width 210 and height 297 gives width 297 and
        // height 210 when checked, and 210 and 297 when unchecked. Choosing the "custom" entry
        // keeps the current values and only moves focus to the width field.
        Object pageSize = pageSizeComboBox.getSelectedItem();
        boolean isFixedSize = pageSize instanceof SizeEnum;
        boolean isCustomSize = pageSize instanceof CustomSize;
        if (isFixedSize) {
            SizeEnum pse = (SizeEnum) pageSize;
            if (pageVerCheckBox.isSelected()) {
                pageWidthTextField.setValue(pse.getHeight().toSysUnitValue());
                pageHeightTextField.setValue(pse.getWidth().toSysUnitValue());
            } else {
                pageWidthTextField.setValue(pse.getWidth().toSysUnitValue());
                pageHeightTextField.setValue(pse.getHeight().toSysUnitValue());
            }
        } else if (isCustomSize) {
            CustomSize pse = (CustomSize) pageSize;
            if (pageVerCheckBox.isSelected()) {
                pageWidthTextField.setValue(pse.getHeightValue().toSysUnitValue());
                pageHeightTextField.setValue(pse.getWidthValue().toSysUnitValue());
            } else {
                pageWidthTextField.setValue(pse.getWidthValue().toSysUnitValue());
                pageHeightTextField.setValue(pse.getHeightValue().toSysUnitValue());
            }
        } else {
            pageWidthTextField.requestFocusInWindow();
        }
        updateControlStates();
        updatePreview();
    }

    /**
     * 页面尺寸下拉框方向发生变化
     *
     * @param evt
     */
    private void pageVerCheckBoxActionPerformed(ActionEvent evt) {
        // For a built-in size, the combo handler is rerun with a null event (which it never reads)
        // to refill the fields in the new orientation. For anything else the two fields are
        // swapped in place, e.g. 210×297 becomes 297×210.
        Object pageSize = pageSizeComboBox.getSelectedItem();
        if (pageSize instanceof SizeEnum) {
            pageSizeComboBoxActionPerformed(null);
        } else {
            UnitValue width = pageWidthTextField.getValue();
            UnitValue height = pageHeightTextField.getValue();
            pageWidthTextField.setValue(height.toSysUnitValue());
            pageHeightTextField.setValue(width.toSysUnitValue());
        }
        updatePreview();
    }

    /**
     * Saves the current dimensions as a new custom size after validating them. When vertical is
     * checked the fields are swapped back before saving, so choosing the saved size again with the
     * same check state reproduces the same field values. A size whose generated name already
     * exists is refused with a warning and nothing is stored.
     */
    private void saveSizeButtonActionPerformed(ActionEvent evt) {
        if (doValidatePageSize()) {
            boolean ver = pageVerCheckBox.isSelected();
            UnitValue width = pageWidthTextField.getValue();
            UnitValue height = pageHeightTextField.getValue();
            CustomSize customSize = new CustomSize(ver ? height : width, ver ? width : height);
            CustomSizeService sizeService = serviceFactory.getCustomSizeService();
            CustomSize find = sizeService.findByName(customSize.getName());
            if (find != null) {
                JOptionPane.showMessageDialog(this, R.GANGING_MESSAGE_SIZEEXIST, R.COMMAND_SAVE, JOptionPane.WARNING_MESSAGE);
            } else {
                // Stores, inserts before the "custom" entry, then selects it; the selection fires
                // pageSizeComboBoxActionPerformed, which refills the fields and updates the button
                // states.
                sizeService.save(customSize);
                insertCustomSizeToModel(customSize);
                pageSizeComboBox.setSelectedItem(customSize);
            }
        }
    }

    /**
     * Inserting at the index of the "custom" string keeps that entry last and puts new sizes after
     * the earlier custom ones.
     */
    private void insertCustomSizeToModel(CustomSize size) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) pageSizeComboBox.getModel();
        int index = model.getIndexOf(R.COMMAND_SIZE_CUSTOM);
        model.insertElementAt(size, index);
    }

    /**
     * Asks for confirmation for any non-built-in selection, but only a stored CustomSize is
     * deleted from the service and the model. Selecting the "custom" entry afterwards keeps the
     * current field values through the combo handler.
     */
    private void deleteSizeButtonActionPerformed(ActionEvent evt) {
        Object pageSize = pageSizeComboBox.getSelectedItem();
        if (!(pageSize instanceof SizeEnum)) {
            Window win = UIUtil.windowForEvent(evt);
            int result = JOptionPane.showConfirmDialog(win, R.GANGING_SIZEDEL_CONFIRM, R.COMMAND_DEL, JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                if (pageSize instanceof CustomSize) {
                    List<CustomSize> sizes = new ArrayList<CustomSize>();
                    CustomSizeService sizeService = serviceFactory.getCustomSizeService();
                    sizes.add((CustomSize) pageSize);
                    sizeService.delete(sizes);
                    DefaultComboBoxModel model = (DefaultComboBoxModel) pageSizeComboBox.getModel();
                    model.removeElement(pageSize);
                    pageSizeComboBox.setSelectedItem(R.COMMAND_SIZE_CUSTOM);
                }
            }
        }
    }

    private void partComboBoxActionPerformed(ActionEvent evt) {
        updateControlStates();
        updatePreview();
    }

    private void bleedCheckBoxActionPerformed(ActionEvent evt) {
        updateControlStates();
        updatePreview();
    }

    /**
     * 点击确定按钮时触发，判断输入参数，是否正确输入，有则不允许修改参数提示用户。
     *
     * @param e
     */
    private void okButtonActionPerformed(ActionEvent e) {
        // okPressed is set only after every check passes; a failed check leaves the dialog open
        // with focus on the offending field.
        if (!doValidate()) {
            return;
        }
        //为确定按钮标示打上true
        okPressed = true;
        // dispose is overridden below to stop the delay thread as well.
        dispose();
    }

    /**
     * 验证页面尺寸参数
     *
     * @return
     */
    private boolean doValidatePageSize() {
        //页面参数设置的验证
        Window win = SwingUtilities.getWindowAncestor(this);
        //稿幅宽度值是否合法
        if (!pageWidthTextField.isValueValid()) {
            // Each failure shows an error message, focuses the field and returns false at the
            // first problem, so width is reported before height.
            JOptionPane.showMessageDialog(win, R.GANGING_SMALLPAGE_WIDTH_INVALID, R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
            pageWidthTextField.requestFocusInWindow();
            return false;
        }
        //稿幅高度值是否合法
        if (!pageHeightTextField.isValueValid()) {
            JOptionPane.showMessageDialog(win, R.GANGING_SMALLPAGE_HEIGHT_INVALID, R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
            pageHeightTextField.requestFocusInWindow();
            return false;
        }
        return true;
    }

    /**
     * 验证PART参数
     *
     * @return
     */
    private boolean doValidatePart() {
        // A selection whose trimmed text is empty is rejected; the part box is editable, so the
        // selection may be plain text rather than a Part.
        Window win = SwingUtilities.getWindowAncestor(this);
        Object value = partComboBox.getSelectedItem();
        if ("".equals(value.toString().trim())) {
            JOptionPane.showMessageDialog(win, R.GANGING_TPL_PART_NAMETIP, R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
            partComboBox.requestFocusInWindow();
            return false;
        }
        return true;
    }

    /**
     * 验证数据输入正确性，如果输入数据不合法则弹出对话框，不允许拼版
     *
     * @return
     */
    private boolean doValidate() {
        //参数设置的验证
        Window win = SwingUtilities.getWindowAncestor(this);
        //排版行数值是否合法
        if (rowField.getIntValue() < 1) {
            // Order of checks: rows, columns, page size, part, then the four bleed panes; the
            // bleed checks are joined with &&, so evaluation stops at the first pane that fails.
            JOptionPane.showMessageDialog(win, R.GANGING_ROW_INVALID, R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
            rowField.requestFocusInWindow();
            return false;
        }
        //排版列数值是否合法
        if (columnField.getIntValue() < 1) {
            JOptionPane.showMessageDialog(win, R.GANGING_COLUMN_INVALID, R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
            columnField.requestFocusInWindow();
            return false;
        }
        //页面参数设置的验证
        if (!doValidatePageSize()) {
            return false;
        }
        //PART参数验证
        if (!doValidatePart()) {
            return false;
        }
        //出血信息验证
        return horBleedPane.doValidate() && verBleedPane.doValidate() && endsBleedPane.doValidate() && sidesBleedPane.doValidate();
    }


    /*
     * 相关接口方法
     */
    public Part getPart() {
        // A selected Part is returned as a CopyHelper copy rather than the list entry itself.
        // Typed text becomes a new Part whose first two constructor arguments are both the trimmed
        // text.
        Part part = null;
        Object p = partComboBox.getSelectedItem();
        if (p instanceof Part) {
            part = (Part) new CopyHelper(true).copy((Part) p);
        } else {
            part = new Part(p.toString().trim(), p.toString().trim(), true);
        }
        return part;
    }

    public ImposePositionParams getImposePositionParams() {
        Rotation imposeRotation = ((RotationItem) imposeRotateComboBox.getSelectedItem()).getRotation();
        ReferencePoint position = layoutOriginLocationPane.getPosition();
        // Offsets are read in points. Right-column anchors negate X and top-row anchors negate Y,
        // so the same typed value is applied in the mirrored direction. Example: TOP_RIGHT with
        // X=10 and Y=5 yields xOffset −10 and yOffset −5, while BOTTOM_LEFT keeps 10 and 5.
        float xOffset = xOffsetValueField.getValue().toPtValue();
        float yOffset = yOffsetValueField.getValue().toPtValue();
        if (position.isRightColumn()) {
            xOffset = -xOffset;
        }
        if (position.isTopRow()) {
            yOffset = -yOffset;
        }

        return new ImposePositionParams(imposeRotation, position, xOffset, yOffset);
    }

    /**
     * 获取排版参数
     *
     * @return
     */
    public ImposeCreationParams getImposeParams() {
        // Gathers every control value into an ImposeCreationParams, converting all lengths to
        // points. Rows and columns are taken as entered, so callers should run doValidate first.
        int rowCount = rowField.getIntValue();
        int columnCount = columnField.getIntValue();
        ImposeAlignMode alignMode = (ImposeAlignMode) imposeAlignComboBox.getSelectedItem();
        LockState lockState = lockCheckBox.isSelected() ? LockState.LOCKED : LockState.NOT_LOCKED;
        Part part = getPart();

        // 页面大小
        float pageWidth = pageWidthTextField.getValue().toPtValue();
        float pageHeight = pageHeightTextField.getValue().toPtValue();

        // All eight bleeds stay zero when the bleed box is unchecked, whatever the panes contain.
        float topBleed = 0, leftBleed = 0, rightBleed = 0, bottomBleed = 0;
        float topEndBleed = 0, leftSideBleed = 0, bottomEndBleed = 0, rightSideBleed = 0;
        if (bleedCheckBox.isSelected()) {
            // Pane-to-side mapping: the horizontal pane gives top and bottom, the vertical pane
            // gives left and right, the ends pane gives the end bleeds (top and bottom), and the
            // sides pane gives the side bleeds (left and right).
            topBleed = horBleedPane.getValue1().toPtValue();
            bottomBleed = horBleedPane.getValue2().toPtValue();
            leftBleed = verBleedPane.getValue1().toPtValue();
            rightBleed = verBleedPane.getValue2().toPtValue();
            topEndBleed = endsBleedPane.getValue1().toPtValue();
            bottomEndBleed = endsBleedPane.getValue2().toPtValue();
            leftSideBleed = sidesBleedPane.getValue1().toPtValue();
            rightSideBleed = sidesBleedPane.getValue2().toPtValue();
        }

        //排版参数创建
        ImposeCreationParams params = new ImposeCreationParams(
                rowCount,
                columnCount,
                alignMode,
                pageWidth,
                pageHeight,
                topBleed, leftBleed, rightBleed, bottomBleed,
                topEndBleed, leftSideBleed, bottomEndBleed, rightSideBleed,
                lockState, part);

        // Position data is attached separately, after construction; reCreateTemplate reads it back
        // through params.getPositionParams().
        ImposePositionParams pp = getImposePositionParams();
        params.setPositionParams(pp);

        return params;
    }

    /**
     * 延时更新预览
     */
    private void updatePreview() {
        // Restarts the countdown instead of rebuilding at once, so a burst of edits produces a
        // single rebuild.
        delayThread.startTimeCount();
    }

    /**
     * Called from the delay thread and from setDefaultParameters; the work is posted to the Swing
     * event thread, because it reads controls and replaces the preview's template.
     */
    public void reCreateTemplate() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Template tpl = new Template(null);
                ImposeCreationParams params = getImposeParams();
                // The layout is created from the current parameters and the reference point given
                // to the constructor, and gets the white-substrate flag and the marks built from
                // the user preference node and the licence's ganging flag.
                Impose impose = new Impose(params, defaultPageRefPoint);
                impose.setWhiteSubstrateForPages(defaultWhiteSubstrate);

                Preferences userRootNode = serviceFactory.getPreferencesService().userRootNode();
                boolean isGanging = serviceFactory.getLicenceService().isGanging();
                MarkParams markParams = new MarkParams(userRootNode, isGanging);
                impose.addChildSheetElements(markParams.createImposeMarks(impose));

                // The preview works on the object returned by CopyHelper.copy rather than on the
                // dialog's sheet field, and the impose is added to and positioned on that object's
                // paper.
                Sheet sheet = (Sheet) new CopyHelper().copy(CreatePageLayoutDialog.this.sheet);
                sheet.getPaper().addChildSheetElement(impose);
                positionImpose(sheet.getPaper(), impose, params.getPositionParams());
                tpl.getSignature().addSheet(sheet);
                // Each rebuild replaces the preview's template with a new Template holding one
                // sheet.
                previewPane.setTemplate(tpl);
            }
        });
    }

    /**
     * Sets both the parent anchor and the element anchor to the chosen point, so, for example, the
     * layout's bottom-right corner is placed at the paper's bottom-right corner, plus the offsets.
     * Work-and-turn paper adds a width-scaled X shift for the right and centre columns, and
     * work-and-tumble adds a height-scaled Y shift for the top and centre rows. Any other work
     * style, or any other anchor, uses fixed offsets only.
     */
    public static void positionImpose(Paper paper, Impose impose, ImposePositionParams params) {
        Rotation rotation = params.getImposeRotation();
        ReferencePoint position = params.getPosition();
        float xOffset = params.getxOffset();
        float yOffset = params.getyOffset();

        Value dx = null, dy = null;

        WorkStyle workStyle = paper.getWorkStyle();
        if (workStyle == WorkStyle.WORK_AND_TURN) {
            if (position.isRightColumn()) {
                // The shift scales with the paper's width: −0.5 for the right column and −0.25 for
                // the centre column. Example: on 1000 pt wide paper, a centre anchor gets −250 pt,
                // combined with the user's xOffset, and a right anchor gets −500 pt.
                dx = new ScaledValue(new SheetElementWidthValue(paper), -0.5f);
            } else if (position.isCenterColumn()) {
                dx = new ScaledValue(new SheetElementWidthValue(paper), -0.25f);
            }
        } else if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
            if (position.isTopRow()) {
                // Same scheme along the height for work-and-tumble: top row −0.5 and centre row
                // −0.25 of the paper height, combined with yOffset.
                dy = new ScaledValue(new SheetElementHeightValue(paper), -0.5f);
            } else if (position.isCenterRow()) {
                dy = new ScaledValue(new SheetElementHeightValue(paper), -0.25f);
            }
        }

        impose.setParentAnchorPoint(position);
        impose.setElementAnchorPoint(position);
        // When no shift was chosen, the plain offset is wrapped as a FixedValue; otherwise the
        // scaled value is combined with the offset through add.
        impose.setXOffsetValueObject(dx == null ? new FixedValue(xOffset) : dx.add(xOffset));
        impose.setYOffsetValueObject(dy == null ? new FixedValue(yOffset) : dy.add(yOffset));
        impose.setRotation(rotation);
    }

    @Override
    public void dispose() {
        // Stops the delay thread, whose interrupt ends its loop; it is never restarted, so a
        // disposed dialog must not be shown again.
        super.dispose();
        delayThread.stopRunning();
    }

    // 旋转角度选项值
    private static enum RotationItem {
        /**
         * Wraps each Rotation with a localised display name for the rotation combo box.
         */
        Rotation0(Rotation.R0),
        Rotation90(Rotation.R90),
        Rotation180(Rotation.R180),
        Rotation270(Rotation.R270);

        private Rotation rotation;
        private String name;

        private RotationItem(Rotation rotation) {
            this.rotation = rotation;
            // The label is computed once, when the enum is initialised, so it reflects the system
            // language at that moment.
            this.name = getName(rotation);
        }

        public String toString() {
            return name;
        }

        /**
         * Builds the label from the counter-clockwise word, the angle and the degree word, adding
         * a space between word and angle except for simplified Chinese. R0 uses the "no rotation"
         * text, which is also the fallback after both switches.
         */
        private static String getName(Rotation rotation) {
            if (LanguageEnum.getSystemLanguage() == LanguageEnum.SIMPLIFIED_CHINESE) {
                switch (rotation) {
                    case R0:
                        return R.COMMAND_ROTATE_NONE;
                    case R90:
                        return R.GANGING_COUNTERCLOCKWISE + Rotation.R90.getAngle() + R.WORD_DEGREE;
                    case R180:
                        return R.GANGING_COUNTERCLOCKWISE + Rotation.R180.getAngle() + R.WORD_DEGREE;
                    case R270:
                        return R.GANGING_COUNTERCLOCKWISE + Rotation.R270.getAngle() + R.WORD_DEGREE;
                }
            } else {
                switch (rotation) {
                    case R0:
                        return R.COMMAND_ROTATE_NONE;
                    case R90:
                        return R.GANGING_COUNTERCLOCKWISE + " " + Rotation.R90.getAngle() + R.WORD_DEGREE;
                    case R180:
                        return R.GANGING_COUNTERCLOCKWISE + " " + Rotation.R180.getAngle() + R.WORD_DEGREE;
                    case R270:
                        return R.GANGING_COUNTERCLOCKWISE + " " + Rotation.R270.getAngle() + R.WORD_DEGREE;
                }
            }
            return R.COMMAND_ROTATE_NONE;
        }

        public Rotation getRotation() {
            return rotation;
        }
    }

    // 事件处理
    class UpdateEventHandler implements ActionListener, ChangeListener {

        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            // 排版相关输入域校验
            if (e.getSource() == rowField
                    || e.getSource() == columnField) {
                // For the row and column fields, values below 1 sound a beep and skip the preview.
                // Other sources, and valid counts, go straight to updatePreview.
                boolean inputValid = true;
                if (e.getSource() == rowField) {
                    int newRowCount = rowField.getIntValue();
                    if (newRowCount < 1) {
                        inputValid = false;
                    }
                } else if (e.getSource() == columnField) {
                    int newColumnCount = columnField.getIntValue();
                    if (newColumnCount < 1) {
                        inputValid = false;
                    }
                }
                if (!inputValid) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            }
            updatePreview();
        }

        @ImplementsInterface
        public void stateChanged(ChangeEvent e) {
            // Unit fields request a preview only while their value is non-null and return early,
            // skipping updateControlStates.
            if (e.getSource() instanceof UnitValueField) {
                UnitValueField field = (UnitValueField) e.getSource();
                if (field.getValue() != null) {
                    updatePreview();
                }
                return;
            } else if (e.getSource() == layoutOriginLocationPane) {
                // Centred columns (TOP_CENTER, BOTTOM_CENTER, CENTER) reset X to zero, and centred
                // rows (CENTER, CENTER_LEFT, CENTER_RIGHT) reset Y to zero, so CENTER clears both
                // offsets.
                ReferencePoint position = layoutOriginLocationPane.getPosition();
                if (position == ReferencePoint.TOP_CENTER
                        || position == ReferencePoint.BOTTOM_CENTER
                        || position == ReferencePoint.CENTER) {
                    xOffsetValueField.setValue(UnitValue.ZERO.toSysUnitValue());
                }
                if (position == ReferencePoint.CENTER
                        || position == ReferencePoint.CENTER_LEFT
                        || position == ReferencePoint.CENTER_RIGHT) {
                    yOffsetValueField.setValue(UnitValue.ZERO.toSysUnitValue());
                }
            }
            updateControlStates();
            updatePreview();
        }

    }

    /**
     * 预览延时刷新线程
     */
    class UpdatePreviewDelayThread extends Thread {
        /**
         * Debounces preview rebuilds through a wait/notify handshake on one monitor.
         * startTimeCount sets needWait and wakes the thread. The inner loop clears the flag and
         * waits 500 ms, and any new startTimeCount during that wait sets the flag again and wakes
         * it early. Example: edits at 0 ms and 300 ms lead to a rebuild about 800 ms after the
         * first edit.
         */
        private long delayTime = 500;    //延时刷新时间
        private boolean running = true;
        private final Object lock = "lock";
        private boolean needWait = true;

        public void run() {
            try {
                while (running) {
                    synchronized (lock) {
                        // Blocks until startTimeCount notifies; reCreateTemplate only posts work
                        // to the event thread, so the lock is released again quickly.
                        lock.wait();

                        while (needWait) {
                            //推迟重绘
                            needWait = false;
                            lock.wait(delayTime);
                        }

                        //正式开始绘制
                        reCreateTemplate();
                    }
                }
            } catch (InterruptedException e) {
                //退出线程，do nothing
            }
        }

        public void stopRunning() {
            synchronized (lock) {
                // Interrupting while holding the lock makes the pending wait throw
                // InterruptedException once the monitor is free.
                this.interrupt();
            }
        }

        public void startTimeCount() {
            synchronized (lock) {
                // Setting the flag before notifying makes a waiting thread restart its 500 ms
                // delay instead of rebuilding immediately.
                needWait = true;
                lock.notifyAll();
            }
        }
    }

}
