/*
 * Status bar label showing the current system unit from UnitEnum, refreshed whenever the system
 * unit changes.
 */
package com.galvovex.elecroc.impostpl.editor.ui.statusbar;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 版面拼版模板编辑器
 * <p>
 * 输出当前使用单位
 * 
 */
public class UnitStatusInfo extends JLabel implements ChangeListener{

	public UnitStatusInfo() {
		super("", SwingConstants.LEFT);

		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		
		// Filled in before registering, so the label shows the unit at once without waiting for a
		// change event.
		updateUnitInfo();
		UnitEnum.addSystemUnitChangeListener(this);
	}
	
	private void updateUnitInfo(){
		StringBuilder sb = new StringBuilder();
		UnitEnum currentBaseUnit = UnitEnum.getSystemUnit();
		sb.append(R.WORD_UNIT + ":  ").append(currentBaseUnit);
		this.setText(sb.toString());
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// 监听到单位改变事件
		updateUnitInfo();
	}


}
