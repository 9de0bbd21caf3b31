/*
 * A modal dialog for creating a store or editing the description of an existing one. The
 * constructors build the fields, apply the input limits, load the defaults and attach the OK
 * listener, in that order. A caller may call setStore to enter edit mode, then call showMe, which
 * blocks while the dialog is open, and afterwards read isOkPressed and getStore. OK closes the
 * dialog only when the name is not blank and, when creating, the name filter accepts it; Escape
 * and closing the window leave okPressed false.
 */
package com.galvovex.elecroc.store.ui;

import com.galvovex.elecroc.common.DisposeAction;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.NameFilter;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 校样库创建/编辑对话框，可以创建一个新的校样库或者编辑一个已有的校样库。
 * 
 */
public class StoreEditDialog extends JDialog {
  private static final long serialVersionUID = -7041393830992628829L;
  /**
   * 系统配置
   */
  private final static SystemParam param = SystemParam.getInstance();
  /**
   * 校样库输入时的字段容器
   */
  private JPanel fieldPane;
  /**
   * “校样库名称”字段的标签
   */
  private JLabel nameLabel;
  /**
   * “校样库描述”字段的标签
   */
  private JLabel descriptionLabel;
  /**
   * “校样库名称”字段
   */
  private FilterField nameTextField;
  /**
   * “校样库描述”字段
   */
  private FilterField descriptionField;
  /**
   * 确定按钮
   */
  private JButton okButton = new JButton(param.getResourceString("dialog.OK"));
  /**
   * 取消按钮
   */
  private JButton cancelButton = new JButton(param
      .getResourceString("dialog.Cancel"));
  /**
   * 是否选择了确定按钮
   */
  private boolean okPressed = false;
  /**
   * 是否为校样库编辑状态
   */
  private boolean isEdit = false;
  /**
   * 当前正在编辑中的校样库
   */
  private Store store = null;
  /**
   * 过滤规则，用于判断校样库名称是否存在
   */
  private NameFilter nameFilter;

  /**
   * When not empty, this text is shown as an extra full-width row below the fields.
   */
  private String tooltipMesage;

  /**
   * 构造函数(Frame)
   * 
   * @param owner
   *          父窗口
   * @param nameFilter
   *          过滤规则
   */
  public StoreEditDialog(Frame owner, NameFilter nameFilter,
      String tooltipMesage) {
    // Passing true makes the dialog modal, so setVisible in showMe does not return until the
    // dialog is disposed.
    super(owner, param.getResourceString("store.store"), true);
    this.nameFilter = nameFilter;
    this.tooltipMesage = tooltipMesage;
    initDialog();
  }

  /**
   * 构造函数(Dialog)
   * 
   * @param owner
   *          父窗口
   * @param nameFilter
   *          过滤规则
   */
  public StoreEditDialog(Dialog owner, NameFilter nameFilter,
      String tooltipMesage) {
    super(owner, param.getResourceString("store.store"), true);
    this.nameFilter = nameFilter;
    this.tooltipMesage = tooltipMesage;
    initDialog();
  }

  /**
   * 初始化校样库编辑界面控件
   */
  private void initDialog() {
    // Defaults are applied after the fields exist. At this point the store is null and edit mode
    // is off, so only the name field's enabled state is set here.
    initComponents();
    setInputLimits();
    setDefaultParameters();
    regListeners();
  }

  /**
   * 生成校样库编辑界面控件
   */
  private void initComponents() {
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // 创建“校样库的名称”标签
    nameLabel = new JLabel();
    // 创建“校样库描述”标签
    descriptionLabel = new JLabel();
    // 创建“校样库名称”文本框，用于输入校样库名称
    nameTextField = new FilterField(true);
    // 创建“校样库描述”文本框，用于输入校样库描述
    descriptionField = new FilterField(false);
    // ------------------------------------------以上为初始化

    // 设置“校样库的名称”标签的String值
    nameLabel.setText(param.getResourceString("store.name"));
    // 设置“校样库描述”标签的String值
    descriptionLabel.setText(param.getResourceString("store.description"));
    // 设置“校样库名称”文本框的String值
    nameTextField.setText("");
    nameTextField.setColumns(15);
    descriptionField.setText("");
    descriptionField.setColumns(15);
    // ------------------------------------------以上为设置其值

    // 串、并联
    fieldPane = new JPanel(new GridBagLayout());
    // Labels go in column 0, aligned right; fields go in column 1 with weightx 1, so they take all
    // the extra width.
    fieldPane.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10,
            5), 0, 0));
    fieldPane.add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0,
        0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0,
            10, 5), 0, 0));
    fieldPane
        .add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 10, 0), 0, 0));
    fieldPane.add(descriptionField, new GridBagConstraints(1, 1, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 10, 0), 0, 0));
    // The hint spans both columns on row 2 and is added only when it is neither null nor empty.
    if (tooltipMesage != null && !"".equals(tooltipMesage)) {
      fieldPane.add(new JLabel(tooltipMesage), new GridBagConstraints(0, 2,
          2, 1, 1.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0), 0, 0));
    }
    // 字段控件容器的对齐方式
    fieldPane.setBorder(BorderFactory.createEmptyBorder(10, 20, 0, 20));
    // 创建校样库创建/编辑对话框容器，设置对齐方式
    JPanel contentPane = new JPanel(new BorderLayout());
    // 将信息、字段输入、按钮放入对话框容器
    contentPane.add(createHeaderPane(), BorderLayout.NORTH);
    contentPane.add(this.fieldPane, BorderLayout.CENTER);
    contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
    UIUtil.configOkCancelButton(this.okButton, this.cancelButton);
    setContentPane(contentPane);
  }

  /**
   * 创建面板上方的对话框信息
   */
  private JPanel createHeaderPane() {
    return new CommonHeaderPane(param.getResourceString("store.create"),
        null);
  }

  /**
   * 显示对话框
   */
  public void showMe() {
    // pack computes the layout, then setSize overrides it with a fixed 450 by 300; after centering
    // on the parent, setVisible blocks until the dialog closes.
    pack();
    setSize(450, 300);
    setLocationRelativeTo(getParent());
    setVisible(true);
  }

  /**
   * 创建控制面板，包含确定和取消按钮。
   */
  private JPanel createCtrlPane() {
    JPanel ctrlPane = new JPanel(new FlowLayout());
    ctrlPane.add(okButton);
    ctrlPane.add(cancelButton);
    // Enter triggers OK through the default button. Escape is bound for the whole focused window
    // to the DisposeAction on cancel, a path that never sets okPressed.
    getRootPane().setDefaultButton(okButton);
    cancelButton.registerKeyboardAction(new DisposeAction(), KeyStroke
        .getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    return ctrlPane;
  }

  /**
   * 设置各输入框的最大长度
   */
  private void setInputLimits() {
    // Only the name is limited, to 30 characters; the description has no limit here.
    nameTextField.setMaxLength(30);
  }

  /**
   * 设置缺省内容
   */
  private void setDefaultParameters() {
    // In edit mode the name is filled in but locked, so it cannot change, which is also why
    // validation skips the duplicate check.
    if (store != null) {
      nameTextField.setText(store.getName());
      descriptionField.setText(store.getDescription());
    }
    nameTextField.setEditable(!isEdit);
    nameTextField.setEnabled(!isEdit);
  }

  /**
   * 注册监听器
   */
  private void regListeners() {
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
  }

  /**
   * 判断是否选择确定按钮
   * 
   * @return 是否选择确定按钮
   */
  public boolean isOkPressed() {
    return okPressed;
  }

  /**
   * 设置当前校样库
   * 
   * @param store
   *          当前校样库
   * @param isEdit
   *          是否编辑模式
   */
  public void setStore(Store store, boolean isEdit) {
    // Defaults are reapplied here, so setStore must be called before showMe for the fields to show
    // the store.
    this.store = store;
    this.isEdit = isEdit;
    setDefaultParameters();
  }

  /**
   * 获得经编辑后的校样库
   * 
   * @return 编辑后的校样库
   */
  public Store getStore() {
    // Editing returns the same Store object with only its description replaced; the name field is
    // not read.
    if (isEdit && store != null) {
      String description = descriptionField.getText();
      store.setDescription(description);
      return store;
    } else {
      // A new store takes the current job id, the current user and the current time, together with
      // the typed name and description, plus fixed values in its other slots.
      int jobID = param.getCurrentJobID();
      String creator = param.getCurrentUser();
      String name = nameTextField.getText();
      String description = descriptionField.getText();
      return new Store(-1, name, creator, new Date(), description, "", -1, 0,
          jobID);
    }
  }

  /**
   * 检测并接受编辑结果
   * 
   * @param e
   *          动作
   */
  private void okButton_actionPerformed(ActionEvent e) {
    // When validation fails, the dialog stays open and okPressed stays false, so the user can
    // correct the input.
    if (doValidate()) {
      okPressed = true;
      dispose();
    }
  }

  /**
   * 校验编辑的结果，如果合法则返回true，否则返回false并弹出提示消息。
   * 
   * @return 是否合法
   */
  private boolean doValidate() {
    boolean bRet = false;
    String title = param.getResourceString("store.parameter.error");
    String msg = "";
    // The empty check uses the trimmed text, so a name of only spaces fails it. The duplicate check
    // uses the trimmed name and is skipped when editing or when no filter is set.
    if ("".equals(nameTextField.getText().trim())) {
      msg = param.getResourceString("store.name.nulltip");
      // Focus moves back to the name field so the user lands on the field that failed; a name of "
      // " trims to "" and gets the empty-name message.
      nameTextField.requestFocusInWindow();
    } else if (!isEdit && nameFilter != null
        && !nameFilter.accept(nameTextField.getText().trim())) {
      msg = param.getResourceString("store.name.existtip");
      nameTextField.requestFocusInWindow();
    } else {
      bRet = true;
    }
    // A single error dialog shows whichever message was chosen; nothing is shown when validation
    // passes.
    if (!bRet) {
      JOptionPane.showMessageDialog(this, msg, title,
          JOptionPane.ERROR_MESSAGE);
    }
    return bRet;
  }
}
