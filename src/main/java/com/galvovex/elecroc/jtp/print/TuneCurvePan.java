/*
 * Builds a titled group box that holds a check box and a combo box for the tune curve. Both are
 * placed at fixed pixel positions with null layouts. Selecting or clearing the check box enables
 * or disables the combo box. The combo box starts empty.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 调整曲线设置
 * 
 */

@SuppressWarnings("serial")
public class TuneCurvePan extends JPanel {
	private static SystemParam param = SystemParam.getInstance();
	//调整曲线组材
	private JPanel tcPane = new JPanel();
	//复选框
	protected JCheckBox inkPrinter = new JCheckBox();
	//所有曲线文件
	protected JComboBox tuneCurveBox = new JComboBox();
	
	public TuneCurvePan(){
		init();
	}
	
	private void init(){
		inkPrinter.setText(param.getResourceString("printjtp.curve.useCurve"));
		// Spanish gets a wider check box, presumably so its longer label fits.
		if(SystemParam.getInstance().getLanguage().equals("es_ES")){
			inkPrinter.setBounds(20, 20, 255, 20);
		}else{
			inkPrinter.setBounds(20, 20, 195, 20);
		}
		inkPrinter.setOpaque(false);
	
		tuneCurveBox.setBounds(23, 55, 220, 20);
		tuneCurveBox.setOpaque(false);
	
		tcPane.setBounds(20, 15, 300,100);
		tcPane.setOpaque(false);
		tcPane.setBorder(new TitledBorder(param.getResourceString("printjtp.curve")));
		
		
		//监听，调整曲线设置是否可用
		inkPrinter.addActionListener(new ActionListener(){
			// Keeps the combo box's enabled state the same as the check box after each click.
			public void actionPerformed(ActionEvent e){
				boolean b = inkPrinter.isSelected();
				tuneCurveBox.setEnabled(b);
			}
		});
		
		tcPane.setLayout(null);
		tcPane.add(inkPrinter,null);
		tcPane.add(tuneCurveBox,null);
		
		this.setLayout(null);
		this.add(tcPane,null);
	}

	
	
}
