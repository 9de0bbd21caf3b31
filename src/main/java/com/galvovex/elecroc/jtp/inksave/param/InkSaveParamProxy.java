/*
 * Moves ink-saving settings between one InkSaveParamData object and the controls of inkSave's
 * advanced-parameters panel. setParamDataToUI fills the panel from the data. It decodes the stored
 * color table string, rebuilds the plan combo from InkSavePlanManager, and sets the checkboxes,
 * text fields and radio buttons. getParamDataFromUI does the reverse once checkData passes: it
 * encodes the color table, builds device-link profile paths from the selected plan name and writes
 * the flags back. getJTPParam hands out the same paramData both methods change, so data and panel
 * match only after one of them runs.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.manager.inksave.InkSavePlan;
import com.galvovex.elecroc.manager.inksave.InkSavePlanManager;

import java.util.Vector;

public class InkSaveParamProxy extends JtpParamProxy {

	/**
	 * Created once in the constructor; getJTPParam returns this same instance, so callers see
	 * every later change.
	 */
	private InkSaveParamData paramData;
	private InkSave inkSave;



	public InkSaveParamProxy(InkSave inkSave) {
		this.inkSave = inkSave;
		paramData = new InkSaveParamData();

	}


	public JtpParamData getJTPParam() {
		return paramData;
	}

	/**
	 * Parses "c,m,y,k|c,m,y,k|" into InkCustomSpotColor beans appended to data. The number of '|'
	 * characters sets the entry count, so any text after the last '|' is ignored. For example,
	 * "10,20,30,40|5,0,0,100|" adds two beans. A null, empty or '|'-free string adds nothing. A
	 * segment without three commas or with a non-numeric value throws, and the exception
	 * propagates.
	 */
	private void getTableFromString(String colorData, Vector data){
		int sc = 0;
		if (colorData != null && !"".equals(colorData)) {
			for (int i = 0; i < colorData.length(); i++) {
				if (String.valueOf(colorData.charAt(i)).equals("|")) {
					sc++;
				}
			}
			// Each pass reads the segment before the first '|', then cuts colorData past that '|'
			// so the next pass sees the following segment.
			for (int j = 0; j < sc; j++) {
				InkCustomSpotColor bean = new InkCustomSpotColor(0, 0, 0, 0);
				String ss = colorData
						.substring(0, colorData.indexOf("|"));
				bean.setCyan(Float.valueOf(ss.substring(0, ss.indexOf(","))));
				ss = ss.substring(ss.indexOf(",") + 1);
				bean.setMagenta(Float.valueOf(ss.substring(0, ss.indexOf(","))));
				ss = ss.substring(ss.indexOf(",") + 1);
				bean.setYellow(Float.valueOf(ss.substring(0, ss.indexOf(","))));
				ss = ss.substring(ss.indexOf(",") + 1);
				// Black takes everything after the third comma, so a fourth comma in a segment
				// makes this parse throw.
				bean.setBlack(Float.valueOf(ss.substring(0)));
				colorData = colorData.substring(colorData.indexOf("|") + 1);
				data.add(bean);
			}
		}
	}
	/**
	 * Always returns true. When saveValue is false, data stays empty, so setData below clears the
	 * table and the tolerance field is reset to 0.
	 */
	public boolean setParamDataToUI() {
		Vector data = new Vector();
		if(paramData.saveValue) {
			String colorData = paramData.colorTableDate;
			getTableFromString(colorData,data);
			inkSave.advancedParamsPanel.saveSpeValueBox.setSelected(true);
			inkSave.advancedParamsPanel.setButton.setEnabled(true);
			inkSave.advancedParamsPanel.setToleranceIntField(paramData.tolerance);
		} else {
			inkSave.advancedParamsPanel.saveSpeValueBox.setSelected(false);
			inkSave.advancedParamsPanel.setButton.setEnabled(false);
			inkSave.advancedParamsPanel.setToleranceIntField(0);
		}

		inkSave.advancedParamsPanel.setData(data);

		// The combo is emptied and refilled on every call, so its indices follow the list order
		// that the selection loop below uses.
		java.util.Vector<InkSavePlan> inkSavePlanList = InkSavePlanManager.getInkSavePlanList();
		inkSave.advancedParamsPanel.inkSavePlanComboBox.removeAllItems();

		for(InkSavePlan inkSavePlan : inkSavePlanList){
			inkSave.advancedParamsPanel.inkSavePlanComboBox.addItem(inkSavePlan);
		}
		int selectedPlan = -1;
		for(int i = 0;i<inkSavePlanList.size();i++){
			// Selects the plan with the longest name that ends the stored name. If none matches, the combo
			// keeps the selection it got from addItem. fz_inkSavePlanName and overprint must be
			// non-null here.
			if(paramData.fz_inkSavePlanName.endsWith(inkSavePlanList.get(i).getName())
					&& (selectedPlan < 0 || inkSavePlanList.get(i).getName().length() > inkSavePlanList.get(selectedPlan).getName().length())){
				selectedPlan = i;
			}
		}
		if(selectedPlan >= 0){
			inkSave.advancedParamsPanel.inkSavePlanComboBox.setSelectedIndex(selectedPlan);
		}

		// imageSizeLess is held in saved units and converted to the current display unit type
		// before it is shown.
		if(paramData.imageSize){
			inkSave.advancedParamsPanel.imageSizeBox.setSelected(true);
			inkSave.advancedParamsPanel.imageSizeText.setText(Unit.parseToDisplayData2(SystemParam.getInstance().getUnitType(),paramData.imageSizeLess,2));
			inkSave.advancedParamsPanel.imageSizeText.setEnabled(true);
		}else{
			inkSave.advancedParamsPanel.imageSizeBox.setSelected(false);
			inkSave.advancedParamsPanel.imageSizeText.setEnabled(false);
			inkSave.advancedParamsPanel.imageSizeText.setText("");
		}


		if(paramData.imageHW){
			inkSave.advancedParamsPanel.imageHWBox.setSelected(true);
			inkSave.advancedParamsPanel.imageHWText.setFloatValue(paramData.imageHWMore);
			inkSave.advancedParamsPanel.imageHWText.setEnabled(true);
		}else{
			inkSave.advancedParamsPanel.imageHWBox.setSelected(false);
			inkSave.advancedParamsPanel.imageHWText.setEnabled(false);
			inkSave.advancedParamsPanel.imageHWText.setText("");
		}

		if(paramData.imageWH){
			inkSave.advancedParamsPanel.imageWHBox.setSelected(true);
			inkSave.advancedParamsPanel.imageWHText.setFloatValue(paramData.imageWHMore);
			inkSave.advancedParamsPanel.imageWHText.setEnabled(true);
		}else{
			inkSave.advancedParamsPanel.imageWHBox.setSelected(false);
			inkSave.advancedParamsPanel.imageWHText.setEnabled(false);
			inkSave.advancedParamsPanel.imageWHText.setText("");
		}

		if(paramData.stepByStep){
			inkSave.advancedParamsPanel.includeChangeBox.setSelected(true);
		}else{
			inkSave.advancedParamsPanel.includeChangeBox.setSelected(false);
		}

		inkSave.advancedParamsPanel.applyToSpotCheckBox.setSelected(paramData.applyToSpot);

		// 叠印处理方式
		if(paramData.overprint.equals("0")){
			inkSave.advancedParamsPanel.overprintErrorRadio.setSelected(true);
		}else{
			inkSave.advancedParamsPanel.overprintWarnRadio.setSelected(true);
		}

		// 透明处理方式
		if(paramData.transparent.equals("0")){
			inkSave.advancedParamsPanel.transparentErrorRadio.setSelected(true);
		}else{
			inkSave.advancedParamsPanel.transparentWarnRadio.setSelected(true);
		}

		return true;
	}

	/**
	 * Runs the panel's own checks first. If those pass, it requires a selected plan, showing an
	 * error dialog and returning false when none is chosen.
	 */
	private boolean checkData(){
		if(!inkSave.advancedParamsPanel.checkParam()){
			return false;
		}
		if (inkSave.advancedParamsPanel.inkSavePlanComboBox.getSelectedItem() == null) {
			DialogUtil.showErrorDlg(UIUtil.getTopFrame(inkSave.advancedParamsPanel),SystemParam.getInstance().getString("PDFInkSaveJTP.Message.ErrorInkSavePlan", "请选择正确的省油墨方案！"));
			return false;
		}
		return true;
	}


	/**
	 * Returns false and leaves paramData unchanged when checkData fails; otherwise it overwrites
	 * the fields below and returns true.
	 */
	public boolean getParamDataFromUI() {
		if (!checkData()) {
			return false;
		}
		// Joins each table entry's toString with a trailing '|'. getTableFromString can read the
		// result back only if each entry prints as four comma-separated numbers. With the box
		// unchecked, colorTableDate becomes "".
		String colorTableData = "";
		paramData.saveValue = false;
		if (inkSave.advancedParamsPanel.saveSpeValueBox.isSelected()) {
			paramData.saveValue = true;
			Vector data = inkSave.advancedParamsPanel.getData();
			for (int i = 0; i < data.size(); i++) {
				colorTableData = colorTableData + data.get(i).toString();
				colorTableData = colorTableData + "|";
			}

			// tolerance is read only when setValuePanel exists; otherwise it keeps its previous
			// value.
			if (inkSave.advancedParamsPanel.setValuePanel != null){
				paramData.tolerance = inkSave.advancedParamsPanel.setValuePanel.toleranceIntField
						.getIntValue();
			}
		}
		paramData.colorTableDate = colorTableData;


		String pathName = null;
		// Local installs prefix the server install directory; otherwise the path stays relative.
		// For example, a remote plan "A" gives
		// "Elecroc\Resources\Profile\icc\inksave\A\rgbcmykdevicelink" for rgbProVal.
		if( SystemUtil.isLocal() ){
			pathName = SystemUtil.serverInstallDir() + "SERVER\\Resources\\Profile\\icc\\inksave\\" + ((InkSavePlan)inkSave.advancedParamsPanel.inkSavePlanComboBox.getSelectedItem()).getName();
		}else{
			pathName = "Elecroc\\Resources\\Profile\\icc\\inksave\\" + ((InkSavePlan)inkSave.advancedParamsPanel.inkSavePlanComboBox.getSelectedItem()).getName();
		}
		paramData.rgbProVal = pathName + "\\" + "rgbcmykdevicelink";
		paramData.cmykProVal = pathName + "\\" + "cmykcmykdevicelink";

		// Stores the bare plan name, which setParamDataToUI matches back with endsWith.
		paramData.fz_inkSavePlanName = ((InkSavePlan)inkSave.advancedParamsPanel.inkSavePlanComboBox.getSelectedItem()).getName();

		paramData.imageSize = inkSave.advancedParamsPanel.imageSizeBox.isSelected();
		if(paramData.imageSize){
			// imageSizeLess is updated only when its box is checked. imageHWMore and imageWHMore
			// below are read whether or not their boxes are checked.
			paramData.imageSizeLess = Double.parseDouble(Unit.parseToSaveData(SystemParam.getInstance().getUnitType(),inkSave.advancedParamsPanel.imageSizeText.getText()));
		}


		paramData.imageHW = inkSave.advancedParamsPanel.imageHWBox.isSelected();
		paramData.imageHWMore = inkSave.advancedParamsPanel.imageHWText.getFloatValue();


		paramData.imageWH = inkSave.advancedParamsPanel.imageWHBox.isSelected();
		paramData.imageWHMore = inkSave.advancedParamsPanel.imageWHText.getFloatValue();


		paramData.stepByStep = inkSave.advancedParamsPanel.includeChangeBox.isSelected();

		paramData.applyToSpot = inkSave.advancedParamsPanel.applyToSpotCheckBox.isSelected();



		// 叠印处理方式
		if(inkSave.advancedParamsPanel.overprintErrorRadio.isSelected()){
			paramData.overprint = "0";
		}else{
			paramData.overprint = "1";
		}


		// 透明处理方式
		if(inkSave.advancedParamsPanel.transparentErrorRadio.isSelected()){
			paramData.transparent = "0";
		}else{
			paramData.transparent = "1";
		}
		return true;
	}

}
