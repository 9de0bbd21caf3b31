/*
 * Connects a `Bizhub` screen to its `BizhubParamsData`. It loads defaults or stored parameters
 * into the view and panes, and reads them back after checking them. `getParamDataFromUI` also
 * rejects mark settings that clash with auto-numbering or a layout plan.
 */
package com.galvovex.elecroc.jtp.bizhub;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.mark.MarkParameter;
import com.galvovex.elecroc.model.output.mark.StandardMark;
import com.galvovex.elecroc.model.output.mark.UserMark;

import java.io.StringReader;
import java.util.Vector;

public class BizhubParamsProxy extends JtpParamProxy {
	private Bizhub bizhub;
	private BizhubParamsData jtpDataParam;
	public BizhubParamsProxy(Bizhub bizhub) {
		this.bizhub = bizhub;	
		jtpDataParam = new BizhubParamsData(bizhub.getFactory());
	}
	
	/**
	 * An empty parameter string means a new job: the view may be seeded with XML defaults, and the
	 * view text is then copied into the data. Stored parameters are instead pushed straight to the
	 * view.
	 */
	public boolean getParamData(JtpParamData jtpParam) {
		jtpDataParam = (BizhubParamsData)jtpParam;
		if (jtpDataParam.getParamString().equals("")) {
			if(jtpDataParam.isNewJt()) {
				String paramString = jtpDataParam.getFactoryManager().getXmlParams();
				jtpDataParam.setParamsToView(paramString);
			}
		    setParamData();
		    jtpDataParam.setNewJt(true);
		} else {
		    jtpDataParam.setParamsToView();
		}
		return true;
	}

	public boolean setParamData() {
		if (jtpDataParam != null) {
			// When the check fails the data keeps its previous text.
			if (!bizhub.checkParam())
				return false;
			
			String paramString = jtpDataParam.getFactoryManager().getParamsFromView();
			jtpDataParam.setParamString(paramString);
			
		}
		return true;
	}

	public void setParam(String name, String value) {
		System.out.println("name： "+name);			
	}

	public JtpParamData getParamData() {
		return jtpDataParam;
	}

	public void setParamDataToProxy(JtpParamData jtpParam) {
		jtpDataParam =(BizhubParamsData) jtpParam;		
	}


	public Bizhub getK1051() {
		return bizhub;
	}

	public JtpParamData getJTPParam() {
		return jtpDataParam;
	}

	public boolean setParamDataToUI() {
		if (!(jtpDataParam.getParamString().equals(""))){
			// `getParams` also writes the plan and mark sections. The `ListParams` section gives a
			// count `number` and entries `Param1`…`ParamN`.
			String params = jtpDataParam.getParams();
			INIFileAccessor ini = new INIFileAccessor(new StringReader(params));
			INIData iniData = ini;
			int size = Integer.valueOf(iniData.get("ListParams","number"));
			for(int i = 1; i <= size; i++) {
				String line = iniData.get("ListParams","Param"+i);
				if (line.startsWith("PaperType")) {
					
					// For "PaperType=Plain|Label=Plain paper" the value is "Plain", taken between
					// the first '=' and the last '|', and the display name is "Plain paper", taken
					// after the last '='; each display name is added once.
					int nameBegin = line.indexOf("="); 
					int nameLast = line.lastIndexOf("|");
					String name = line.substring(nameBegin+1,nameLast);
					String displyName = line.substring(line.lastIndexOf('=')+1);
					if (!bizhub.layoutPane.inputTrayBox.haseItem(displyName)) {
						bizhub.layoutPane.inputTrayBox.addItem(displyName);
						bizhub.layoutPane.inputTrayBox.putValue(displyName, name);
					}
				}
			}
			jtpDataParam.setParamsToView();
			bizhub.refresh();
		} else  {
		    if(jtpDataParam.isNewJt()) {
				String paramString = jtpDataParam.getFactoryManager().getXmlParams();
				jtpDataParam.setParamsToView(paramString);
			}
		    jtpDataParam.setNewJt(true);
		}
		
		bizhub.ripPane.setBizhubData(jtpDataParam);
		bizhub.layoutPane.setParamToUI(jtpDataParam.getPlanParams());
		// The mark pane edits a clone, so the stored marks change only when `getParamDataFromUI`
		// succeeds.
		bizhub.markPane.reset((MarkParameter) jtpDataParam.markParam.clone());
		if(!bizhub.markPane.updateData(false))
			return false;
		return true;
	}

	public boolean getParamDataFromUI() {
		// View text and layout plan are copied into the data before validation, so they stay
		// stored even if a check below returns false.
		String paramString = jtpDataParam.getFactoryManager().getParamsFromView();
		jtpDataParam.setParamString(paramString);

		bizhub.layoutPane.getParamFromUI(jtpDataParam.getPlanParams());
		
		if (!bizhub.checkParam())
			return false;
		if (bizhub.markPane.updateData(true)){
			jtpDataParam.markParam = bizhub.markPane.getMarkData();
		} else {
			return false;
		}
		
		//  检查是否可以使用标记页
		String numEnable = jtpDataParam.getFactoryManager().getParamValueByName("JTPParams_AutoNumber", "JTPParams_SetNumberEnable");
		String numCount = jtpDataParam.getFactoryManager().getParamValueByName("JTPParams_AutoNumber", "JTPParams_SetNumCount");
		// Auto-numbering counts as on only when the enable flag is 1 and the count is positive;
		// for example, enable "1", count "3" plus one user mark triggers the warning.
		boolean bAutoNumber = Integer.parseInt(numEnable) == 1 && Integer.parseInt(numCount) > 0;
		Vector<StandardMark> vecStandardMarks= jtpDataParam.markParam.getStandardMarkVector();
		Vector<UserMark> vecUserMark = jtpDataParam.markParam.getUserMarkVector();
		boolean isEnableAppendInfo = jtpDataParam.markParam.getEnableAppendInfo();
		boolean bAddMark =  isEnableAppendInfo || vecStandardMarks.size()>0 || vecUserMark.size()>0;
		if (bAutoNumber && bAddMark){
			DialogUtil.showWarningDlg(SystemParam.getInstance().getResourceString(
					"number.Warning"));
			return false;
		}
		
//		排版
		
		
		boolean isUseLayoutPlan = bizhub.layoutPane.layoutPlanBox.isSelected();
		
		// A selected layout plan is likewise not allowed together with any mark or appended info.
		if (isUseLayoutPlan && bAddMark){
			DialogUtil.showWarningDlg(SystemParam.getInstance().getResourceString(
			"layout.mark.warrning"));
			return false;
		}
		return true;
	}

}
