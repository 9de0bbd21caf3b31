/*
 * Modal dialog that asks whether output is monochrome or colour. The constructor builds the
 * dialog, shows it and waits until OK or Cancel closes it, so isOk and getColorType are read after
 * the constructor returns.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

public class ColorInfoChooser extends JDialog {

	private static final long serialVersionUID = -1387047369755544718L;

	private static final SystemParam param = SystemParam.getInstance();
	
	private boolean isOk = false;
	
	/**
	 * 0 for monochrome, 1 for colour, and -1 until OK is pressed; Cancel or the window's close
	 * button leaves it at -1.
	 */
	private int colorType = -1;

	public ColorInfoChooser(String title) {
		// Null layout, so each control is placed by the fixed bounds set below.
		getContentPane().setLayout(null);

		final JCheckBox bw = new JCheckBox(param.getResourceString("word.color.mono"));
		final JCheckBox co = new JCheckBox(param.getResourceString("word.color.cmyk"));
		// The group makes the two boxes mutually exclusive, and monochrome is selected at the
		// start, so OK always yields 0 or 1.
		ButtonGroup bg = new ButtonGroup();
		bg.add(bw);
		bg.add(co);

		JButton ok = ComponentFactory.createRoundButton();
		ok.setText(param.getResourceString("word.ok"));
		JButton cancel = ComponentFactory.createRoundButton();
		cancel.setText(param.getResourceString("word.cancel"));
		
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isOk = true;
				// 0: 黑白, 1: 彩色
				if(bw.isSelected()){
					colorType = 0;
				} else {
					colorType = 1;
				}
				dispose();
			}
		});
		
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isOk = false;
				dispose();
			}
		});

		bw.setBounds(20, 10, 120, 30);
		getContentPane().add(bw);

		co.setBounds(180, 10, 120, 30);
		getContentPane().add(co);

		ok.setBounds(50, 60, 80, 25);
		getContentPane().add(ok);

		cancel.setBounds(150, 60, 80, 25);
		getContentPane().add(cancel);

		bw.setSelected(true);
		
		// 窗口初始化参数设置
		this.setPreferredSize(new Dimension(280, 120));
		this.pack();
		this.setModal(true);
		this.setTitle(title);

		FrameUtil.centerWindow(UIUtil.getRootFrame(), this);
		this.setResizable(false);
		// The dialog is modal, so this call returns only after dispose, and the constructor itself
		// waits for the user.
		this.setVisible(true);
	}
	
	public boolean isOk(){
		return isOk;
	}
	
	/**
	 * 获取颜色信息返回值
	 * @return 颜色类型，未确认时为-1
	 */
	public int getColorType(){
		return colorType;
	}

}
