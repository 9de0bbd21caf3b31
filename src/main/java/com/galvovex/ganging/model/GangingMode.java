/*
 * Lists the layout generation modes, each with a display label from R. The icon path and action
 * command key are built from the lowercase constant name, e.g. AUTO_ARRAY gives
 * /images/ganging/gangingmode_auto_array.png, so renaming a constant changes both.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

/**
 * 飞流拼大版的作品生成模式.
 * 
 */
public enum GangingMode{

	/**
	 * 无智能，手工
	 */
	DEFAULT(R.COMMAND_GANGING_MANUAL),
	/**
	 * 数组方式
	 */
	AUTO_ARRAY(R.COMMAND_GANGING_AUTOMATIC),
	/**
	 * 递增方式
	 */
	AUTO_INCREASE(R.COMMAND_GANGING_INCREMENTAL),
	/**
	 * 智能方式
	 */
	AUTO_SMART(R.COMMAND_GANGING_SMART),
	/**
	 * 模板方式
	 */
	AUTO_TEMPLATE(R.COMMAND_GANGING_TEMPLATE),
	/**
	 * 批处理方式
	 */
	AUTO_RUN(R.COMMAND_GANGING_RUN),
	
	AUTO_INTERACTIVE(R.COMMAND_GANGING_INTERACTIVE),
	;
	

	private String name;
	
	GangingMode(String name){
		this.name = name;
	}
	
	
	/**
	 * Returns the label field, not Enum.name().
	 */
	public String getName() {
		return name;
	}

	/**
	 * 使用本方法取得与该对象对应的ImageIcon
	 * @return 图像对象
	 */
	public ImageIcon getImageIcon(){
		return ResourceLoader.getImageIcon("/images/ganging/gangingmode_" + name().toLowerCase() + ".png");
	}
	
	/**
	 * 使用本方法取得与该对象对应的命令键.
	 * @return 命令键
	 */
	public String getActionCommandKey(){
		return "ganging.object.gangingmode_" + name().toLowerCase();
	}
	
}
