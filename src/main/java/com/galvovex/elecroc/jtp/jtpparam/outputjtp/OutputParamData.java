/*
 * Holds one job's output settings in public fields, each with a default value: marks, process
 * colour model, media size, scaling, rotation and mirroring, and forced overprint. loadParam reads
 * every field from a fixed INI section and key, saveParam writes the same keys back, and reset
 * returns the fields to their initial values. The mark settings are handled by the MarkParameter
 * object, which loads, saves and resets itself before the other fields. The margin and scale
 * controls in the ctrl package read and write these public fields directly.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp;

import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

public abstract class OutputParamData extends JtpParamData {
	//标记
	protected MarkParameter markParam = new MarkParameter();
	
	//颜色处理
	public String fz_ProcessColorModel = "DeviceCMYK";
	
	//纸张
	public String userMediaType = "Default";
	/**
	 * Replaced as a whole by loadParam and reset rather than changed in place; loadParam builds it
	 * from userMediaType together with the saved dimension string.
	 */
	public MediaDimension mediaDimension = new MediaDimension(MediaDimension.CUSTOM, 5669.29150390625,3367.55908203125);
	/**
	 * Only saveParam touches this field, writing it under General_Infor, so loadParam and reset
	 * leave its value as it is.
	 */
	public float printablePaperSizeXLInMM = 0;
	
	//缩放
	public String fz_ScaleX = "100";
	/**
	 * Scale factors are kept as the text of the scale fields, not as numbers; ScaleCtrl limits
	 * them to 0 through 1000.
	 */
	public String fz_ScaleY = "100";
	/**
	 * The only field here stored as a real boolean, read and written through getBoolean and the
	 * boolean overload of add.
	 */
	public boolean fz_fitToPage = false;
	
	//旋转and镜向
	public String fz_RotateAngle;
	/**
	 * Mirror and user-defined overprint are the strings "true" or "false", not booleans, so
	 * callers must compare text.
	 */
	public String fz_Mirror = "false";
	
	//强制叠印
	public String fz_UserDefinedOverprintParams = "false";
	public String fz_OverprintParams = "DisableBlack";
	
	public MarkParameter getMarkParameter(){
		return markParam;
	}
	
	public void setMarkParameter(MarkParameter param){
		markParam = param;
	}

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		//标记
		markParam.loadSavedInstance(iniFile);
		
		//颜色处理
		fz_ProcessColorModel = iniFile.get("ColorantControl", "ProcessColorModel", "DeviceCMYK");
		
		//纸张
		userMediaType = iniFile.get("Media", "UserMediaType", "A0");
		// The dimension is one string of two space-separated numbers, such as the fallback
		// "5669.2913 3367.559", parsed below.
		String dim = iniFile.get("Media", "Dimension", "5669.2913 3367.559");
		mediaDimension = MediaDimension.parseMediaDimension(userMediaType,dim);
		
		//缩放
		fz_ScaleX = iniFile.get("RenderingParams", "FZ_ScaleX","100");
		fz_ScaleY = iniFile.get("RenderingParams", "FZ_ScaleY","100");
		// A missing or unreadable key gives false, which leaves the scale fields in use.
		fz_fitToPage = iniFile.getBoolean("RenderingParams", "FZ_FitToPage",false);
		
		//旋转and镜向
		fz_RotateAngle = iniFile.get("ImageSetterParams", "Rotate", "0");
		// Rotate falls back to "0" here; before loadParam or reset runs, fz_RotateAngle is still
		// null because it has no initializer.
		fz_Mirror = iniFile.get("ImageSetterParams", "MirrorAround","false");
		
		//强制叠印
		fz_UserDefinedOverprintParams = iniFile.get("SeparationControlParams", "FZ_UserDefinedOverprintParams", "false");
		fz_OverprintParams = iniFile.get("SeparationControlParams", "FZ_OverprintParams", "DisableBlack");
	}

	@Override
	public void reset() {
		markParam.reset();
		
		//颜色处理
		fz_ProcessColorModel = "DeviceCMYK";
		
		//纸张
		userMediaType = "Default";
		// Builds a new object, so a MediaDimension a caller got earlier is not changed by reset.
		mediaDimension = new MediaDimension(MediaDimension.CUSTOM, 5669.29150390625,3367.55908203125);
		
		//缩放
		fz_ScaleX = "100";
		fz_ScaleY = "100";
		fz_fitToPage = false;
		
		//旋转and镜向
		fz_RotateAngle = "0";
		fz_Mirror = "false";
		
		//强制叠印
		fz_UserDefinedOverprintParams = "false";
		fz_OverprintParams = "DisableBlack";
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		//标记
		markParam.saveCurrentInstance(iniFile);
		
		//颜色处理
		iniFile.add("ColorantControl", "ProcessColorModel", fz_ProcessColorModel);
		
		//纸张
		iniFile.add("Media", "UserMediaType", userMediaType);
		// Written with toSavedString so that parseMediaDimension in loadParam can read it back.
		iniFile.add("Media", "Dimension", mediaDimension.toSavedString());
		
		//缩放
		iniFile.add("RenderingParams", "FZ_ScaleX", fz_ScaleX);
		iniFile.add("RenderingParams", "FZ_ScaleY", fz_ScaleY);
		iniFile.add("RenderingParams", "FZ_FitToPage", fz_fitToPage);
		
		//旋转and镜向
		iniFile.add("ImageSetterParams", "Rotate", fz_RotateAngle);
		iniFile.add("ImageSetterParams", "MirrorAround", fz_Mirror);
		
		//强制叠印
		iniFile.add("SeparationControlParams", "FZ_UserDefinedOverprintParams", fz_UserDefinedOverprintParams);
		iniFile.add("SeparationControlParams", "FZ_OverprintParams", fz_OverprintParams);
		iniFile.add("General_Infor", "PrintablePaperSizeXLInMM", printablePaperSizeXLInMM);
	}
}
