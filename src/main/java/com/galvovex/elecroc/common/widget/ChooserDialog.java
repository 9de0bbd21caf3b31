/*
 * Modal dialog that asks the user to pick one string from a drop-down list. The constructor builds
 * the label, combo box and OK/Cancel buttons, then registers listeners that record whether the
 * choice was confirmed and close the dialog. getChoosedOption shows the dialog, waits for it to
 * close and returns the chosen string, or null when it was cancelled.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChooserDialog extends JDialog {

	private JPanel bgPane = new ECGridPanel();

	private JLabel optionLab;

	private String labStr;

	private JComboBox optionBox;

	private JPanel bottomPane;

	private JButton okBtn;

	private JButton cancelBtn;

	private String[] options;

	/**
	 * Set on each way of closing: OK clears it, while Cancel and the window's close button set it.
	 * It is read after the modal dialog returns.
	 */
	private boolean isAbandoned;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 *            父级Dialog对象
	 * @param title
	 *            标题
	 * @param strLab
	 *            下拉框表头
	 * @param strList
	 *            下拉列表项字符数组
	 */
	public ChooserDialog(JDialog owner, String title, String strLab, String[] strList) {
		// The third argument makes the dialog modal, so setVisible(true) blocks until dispose is
		// called.
		super(owner, title, true);

		labStr = strLab;
		options = strList;

		// Listeners are registered after initialize because they need the buttons it creates.
		initialize();
		regListeners();

	}

	/**
	 * 初始化对话框
	 */
	private void initialize() {
		SystemParam param = SystemParam.getInstance();

		optionLab = new JLabel(labStr);
		optionBox = new JComboBox(options);

		JPanel contentPane = new JPanel();
		contentPane.add(optionLab);
		contentPane.add(optionBox);

		bottomPane = new JPanel();
		okBtn = new JButton(param.getString("word.ok", "Ok"));
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));

		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(okBtn, cancelBtn);

		bottomPane.add(okBtn);
		bottomPane.add(cancelBtn);

		bgPane.setLayout(new BorderLayout());
		bgPane.add(ECGridPanel.createSeparatorPane(-1, 10), BorderLayout.NORTH);
		bgPane.add(contentPane, BorderLayout.CENTER);
		bgPane.add(bottomPane, BorderLayout.SOUTH);
		
		UIUtil.setAllTransparent(bgPane);

		this.getContentPane().add(bgPane);
		
		// getChoosedOption sets the actual size to 400 by 130 itself, without pack, so this
		// preferred size does not decide the shown size there.
		setPreferredSize(new Dimension(400, 90));
	}

	/**
	 * 获取选择的选项值
	 * 
	 * @return 选中的选项值
	 */
	public String getSelectedOption() {
		// Returns the combo box's current item as text, which is the first option unless the user
		// picked another.
		return (optionBox.getSelectedItem().toString());
	}

	/**
	 * 判断当前操作是否被取消
	 * 
	 * @return true:取消，false:执行
	 */
	public boolean isOperationAbandoned() {
		return isAbandoned;
	}

	/**
	 * 注册按钮动作监听器
	 */
	public void regListeners() {
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isAbandoned = false;
				dispose();
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isAbandoned = true;
				dispose();
			}
		});
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				isAbandoned = true;
				dispose();
			}
		});
	}
	
	/**
	 * 静态调用方式
	 *
	 * @param owner 父级Dialog对象
	 * @param title 标题
	 * @param strLab 下拉框表头
	 * @param strList 下拉列表项字符数组
	 * @return 选中的选项值，操作取消时返回null
	 */
	public static String getChoosedOption(JDialog owner, String title, String strLab, String[] strList){
		ChooserDialog chooserDlg = new ChooserDialog(owner,title, strLab, strList);
		chooserDlg.setSize(new Dimension(400, 130));
		UIUtil.setCenterLocation(owner, chooserDlg);
		// Blocks until a listener disposes the dialog, so the flag read next is already settled.
		chooserDlg.setVisible(true);
		
		if(chooserDlg.isOperationAbandoned()){
			return null;
		} else {
			return chooserDlg.getSelectedOption();
		}
	}

}
