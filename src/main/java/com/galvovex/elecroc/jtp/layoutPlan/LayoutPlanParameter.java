/*
 * Serializable holder for layout-plan (imposition) settings: binding method and position, sheet
 * count, alignment, creep, covers, tray, page spacing, fit-to-page and duplex. The fields are
 * package-private, so code in the same package reads and writes them directly. Defaults are set
 * both in the field initializers and again in the constructor. loadParams fills the fields from an
 * INIFileAccessor and saveParams writes them back as text. The two do not mirror each other:
 * duplex is saved as FZ_Duplex in JTPParams_LayoutPlan but loaded from BASIC_DoubleFace in
 * JTPParams_BasicSet, so a saved duplex value is not read back by loadParams.
 */
package com.galvovex.elecroc.jtp.layoutPlan;

import com.galvovex.elecroc.common.BindingMethod;
import com.galvovex.elecroc.common.BindingPosition;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.control.IParamData;

import java.io.Serializable;

/**
 * 拼版方案参数
 */
public class LayoutPlanParameter implements Serializable, Cloneable,IParamData {

	/**
	 * A fixed serial version id lets serialized instances stay readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 是否使用拼版方案
	 */
	boolean fz_IsUseLayoutPlan = false;
	/**
	 * 拼版类型
	 */
	int fz_ImposeType = 1;
	/**
	 * 装订方法
	 */
	String fz_BindingMethod = BindingMethod.SaddleStitch.toString();
	/**
	 * 装订位置
	 */
	String fz_BindingPosition = BindingPosition.LeftBind.toString();
	/**
	 * 数量
	 */
	int fz_SheetCount = 2;
	/**
	 * 页面对齐规则
	 */
	int fz_PageAlignment = 0;
	/**
	 * 装订边
	 */
	String fz_BindArea = "";
	/**
	 * 页面适配
	 */
	boolean fz_PageFit = false;
	/**
	 * 内腹
	 */
	String fz_InnerCreep = "0";
	/**
	 * 外腹
	 */
	String fz_OuterCreep = "0";
	/**
	 * 封面
	 */
	boolean fz_Cover = true;
	/**
	 * 纸张托盘
	 */
	String fz_Tray = "";
	/**
	 * 封面转数
	 */
	boolean fz_FrontCover = true;
	/**
	 * 封面转数
	 */
	boolean fz_FrontCover2 = false;
	/**
	 * 封底 转数
	 */
	boolean fz_BackCover = true;
	/**
	 * 封底 转数
	 */
	boolean fz_BackCover3 = false;
	/**
	 * 页间隔
	 */
	String fz_PageSpace = "";
	/**
	 * 缩放以适应打印页面
	 */
	boolean fz_FitToPage = true;
	/**
	 * 是否双面印刷
	 */
	boolean fz_Duplex = false;
		
	
	/**
	 * Sets the same values as the field initializers, so the two sets of defaults must be kept in
	 * step. The result is no layout plan, impose type 1, saddle stitch, left binding, sheet count
	 * 2, creep "0", empty bind area, tray and page space, and cover, front cover, back cover and
	 * fit-to-page set to true.
	 */
	public LayoutPlanParameter() {
		this.fz_IsUseLayoutPlan = false;
		/**
		 * 拼版类型
		 */
		this.fz_ImposeType = 1;
		/**
		 * 装订方法
		 */
		this.fz_BindingMethod = BindingMethod.SaddleStitch.toString();
		/**
		 * 装订位置
		 */
		this.fz_BindingPosition = BindingPosition.LeftBind.toString();
		/**
		 * 数量
		 */
		this.fz_SheetCount = 2;
		/**
		 * 页码对齐
		 */
		this.fz_PageAlignment = 0;
		/**
		 * 装订区域
		 */
		this.fz_BindArea = "";
		/**
		 * 页面适配
		 */
		this.fz_PageFit = false;
		/**
		 * 内腹
		 */
		this.fz_InnerCreep = "0";
		/**
		 * 外腹
		 */
		this.fz_OuterCreep = "0";
		/**
		 * 封面
		 */
		this.fz_Cover = true;
		/**
		 * 纸张托盘
		 */
		this.fz_Tray = "";
		
		/**
		 * 封面转数
		 */
		this.fz_FrontCover = true;
		/**
		 * 封面转数
		 */
		this.fz_FrontCover2 = false;
		/**
		 * 封底 转数
		 */
		this.fz_BackCover = true;
		/**
		 * 封底 转数
		 */
		this.fz_BackCover3 = false;
		
		/**
		 * 页间隔
		 */
		this.fz_PageSpace = "";
		
		/**
		 * 缩放以适应打印页面
		 */
		this.fz_FitToPage = true;
		
		/**
		 * 是否双面印刷
		 */
		this.fz_Duplex = false;
	}
	
	private void setInfoTypeParam(String value){
		
	}
	
	public void reset() {
		
	}
	
	/**
	 * Reads every field from section JTPParams_LayoutPlan, except duplex. Duplex comes from
	 * JTPParams_BasicSet BASIC_DoubleFace, where any value other than "0" counts as duplex.
	 * Missing-key defaults here are not all the constructor's: FZ_SheetCount defaults to 0.
	 * Integer keys throw NumberFormatException on non-numeric text.
	 */
	public void loadParams(INIFileAccessor iniFile) {
		// Integer keys go through Integer.valueOf and are auto-unboxed; for example, "3" gives 3,
		// and a missing FZ_ImposeType gives "1", which becomes 1. Boolean.parseBoolean is true
		// only for "true" in any letter case, so FZ_Cover, read without a default, is false unless
		// it holds that text. The getBoolean keys carry their own defaults: true for
		// FZ_FrontCover, FZ_BackCover and FZ_FitToPage, and false for the others. String keys are
		// read with the two-argument get, so a missing key takes whatever that method returns.
		this.fz_IsUseLayoutPlan = Boolean.parseBoolean(iniFile.get("JTPParams_LayoutPlan", "FZ_IsUseLayoutPlan", "false"));
		/**
		 * 拼版类型
		 */
		this.fz_ImposeType = Integer.valueOf(iniFile.get("JTPParams_LayoutPlan", "FZ_ImposeType", "1"));
		/**
		 * 装订方法
		 */
		this.fz_BindingMethod = iniFile.get("JTPParams_LayoutPlan", "FZ_BindingMethod");
		/**
		 * 装订位置
		 */
		this.fz_BindingPosition = iniFile.get("JTPParams_LayoutPlan", "FZ_BindingPosition");
		/**
		 * 数量
		 */
		this.fz_SheetCount = Integer.valueOf(iniFile.get("JTPParams_LayoutPlan", "FZ_SheetCount", "0"));
		/**
		 * 页码对齐
		 */
		this.fz_PageAlignment = Integer.valueOf(iniFile.get("JTPParams_LayoutPlan", "FZ_PageAlignment", "0"));
		/**
		 * 装订区域
		 */
		this.fz_BindArea = iniFile.get("JTPParams_LayoutPlan", "FZ_BindArea");
		/**
		 * 页面适配
		 */
		this.fz_PageFit = iniFile.getBoolean("JTPParams_LayoutPlan", "FZ_PageFit",false);
		/**
		 * 内腹
		 */
		this.fz_InnerCreep = iniFile.get("JTPParams_LayoutPlan", "FZ_InnerCreep");
		/**
		 * 外腹
		 */
		this.fz_OuterCreep = iniFile.get("JTPParams_LayoutPlan", "FZ_OuterCreep");
		/**
		 * 封面
		 */
		this.fz_Cover = Boolean.parseBoolean(iniFile.get("JTPParams_LayoutPlan", "FZ_Cover"));
		/**
		 * 纸张托盘
		 */
		this.fz_Tray = iniFile.get("JTPParams_LayoutPlan", "FZ_Tray");
		
		/**
		 * 封面转数
		 */
		this.fz_FrontCover = iniFile.getBoolean("JTPParams_LayoutPlan", "FZ_FrontCover",true);
		/**
		 * 封面转数
		 */
		this.fz_FrontCover2 = iniFile.getBoolean("JTPParams_LayoutPlan", "FZ_FrontCover2",false);
		/**
		 * 封底 转数
		 */
		this.fz_BackCover = iniFile.getBoolean("JTPParams_LayoutPlan", "FZ_BackCover",true);
		/**
		 * 封底 转数
		 */
		this.fz_BackCover3 = iniFile.getBoolean("JTPParams_LayoutPlan", "FZ_BackCover3",false);
		
		/**
		 * 页间隔
		 */
		this.fz_PageSpace = iniFile.get("JTPParams_LayoutPlan", "FZ_PageSpace");
		
		/**
		 * 缩放以适应打印页面
		 */
		this.fz_FitToPage = iniFile.getBoolean("JTPParams_LayoutPlan", "FZ_FitToPage",true);
	
		/**
		 * 是否双面印刷
		 */
		this.fz_Duplex = !iniFile.get("JTPParams_BasicSet", "BASIC_DoubleFace").equals("0");
	
	}

	/**
	 * Every value is written as text in JTPParams_LayoutPlan: booleans as "true"/"false" and ints
	 * as decimal, which is the form loadParams parses back. For a null String field,
	 * String.valueOf writes the text "null", while fz_BindingMethod and fz_BindingPosition call
	 * toString directly and fz_Tray is passed unchanged.
	 */
	public void saveParams(INIFileAccessor iniFile) {
		iniFile.add("JTPParams_LayoutPlan", "FZ_IsUseLayoutPlan", String.valueOf(this.fz_IsUseLayoutPlan));
		/**
		 * 拼版类型
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_ImposeType", String.valueOf(this.fz_ImposeType));
		/**
		 * 装订方法
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_BindingMethod", this.fz_BindingMethod.toString());
		/**
		 * 装订位置
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_BindingPosition", this.fz_BindingPosition.toString());
		/**
		 * 数量
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_SheetCount", String.valueOf(this.fz_SheetCount));
		/**
		 * 页码对齐
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_PageAlignment", String.valueOf(this.fz_PageAlignment));
		/**
		 * 装订区域
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_BindArea", String.valueOf(this.fz_BindArea));
		/**
		 * 页面适配
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_PageFit", String.valueOf(this.fz_PageFit));
		/**
		 * 内腹
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_InnerCreep", String.valueOf(this.fz_InnerCreep));
		/**
		 * 外腹
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_OuterCreep", String.valueOf(this.fz_OuterCreep));
		/**
		 * 封面
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_Cover", String.valueOf(this.fz_Cover));
		/**
		 * 纸张托盘
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_Tray", this.fz_Tray);
			
		/**
		 * 封面转数
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_FrontCover", String.valueOf(this.fz_FrontCover));
		/**
		 * 封面转数
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_FrontCover2", String.valueOf(this.fz_FrontCover2));
		/**
		 * 封底 转数
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_BackCover", String.valueOf(this.fz_BackCover));
		/**
		 * 封底 转数
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_BackCover3", String.valueOf(this.fz_BackCover3));
		
		/**
		 * 页间隔
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_PageSpace", String.valueOf(this.fz_PageSpace));
		
		/**
		 * 缩放以适应打印页面
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_FitToPage", String.valueOf(this.fz_FitToPage));
		
		/**
		 * 是否双面印刷
		 */
		iniFile.add("JTPParams_LayoutPlan", "FZ_Duplex", String.valueOf(this.fz_Duplex));
	}


	public void copyFrom(LayoutPlanParameter mp) {

	}
}
