/*
 * Holds the parameters of a proof job and links them to the proof parameter view, to
 * device-specific properties, and to device data fetched over HTTP from the proof manager service.
 * The view checks the data and copies it in and out; the parameter data supplies the device type
 * and device name. Most device lookups parse the returned lines into an INI accessor and cache the
 * results per device, using synchronized methods and per-instance maps. The deviceType field is
 * copied from the parameter data only at certain calls, so later checks see the value from the
 * most recent of those calls.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.CMFFileType;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.CoatedProofMode;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProofParamProxy extends JtpParamProxy {

	private ProofParamView proof2;
	/**
	 * Shared with other proxies when passed in through the second constructor, so edits made
	 * through either proxy reach the same data.
	 */
	private ProofParamData proof2ParamData;
	/**
	 * Created on first use by getProperties or setParamDataToUI, then refreshed in place by later
	 * setParamDataToUI calls.
	 */
	private ProofProperties proof2Properties;
	/**
	 * True only while setParamDataToUI is running; the finally block clears it even if loading
	 * fails.
	 */
	private boolean isLoadingNodeParm = false;
	boolean isProofing = false;

	private JtpNode node;
	/**
	 * Copy of proof2ParamData.getDeviceType(); it stays null until a method below refreshes it.
	 */
	private ProofDeviceType deviceType;
	
	public ProofParamProxy(ProofParamView proof2) {
		this.proof2 = proof2;
		this.proof2ParamData = new ProofParamData();
	}

	/**
	 * 使用已有的参数数据，如装饰其他代理时共用其参数
	 */
	public ProofParamProxy(ProofParamView proof2, ProofParamData proof2ParamData) {
		this.proof2 = proof2;
		this.proof2ParamData = proof2ParamData;
	}

	public JtpParamData getJTPParam() {
		return proof2ParamData;
	}

	public boolean getParamDataFromUI() {
		// Stops before copying if the view rejects its own input, so invalid values never reach
		// proof2ParamData.
		if (!proof2.checkParam())
			return false;
		proof2.getParamDataFromUI(proof2ParamData);
		return true;
	}

	public boolean setParamDataToUI() {
		try {
			isLoadingNodeParm = true;
			// The device type is re-read first so that properties are built or updated for the
			// current device before the view is filled.
			if(proof2Properties==null) {
				deviceType = proof2ParamData.getDeviceType();
				proof2Properties = ProofProperties.getInstance(getJTPID(), deviceType);
			}else {
				deviceType = proof2ParamData.getDeviceType();
				proof2Properties.updateData(getJTPID(), deviceType);
			}
			proof2.setParamDataToUI(proof2ParamData,proof2Properties);
		}catch(Exception e) {
			e.printStackTrace();
			// Any exception during loading is printed and reported as false rather than thrown.
			return false;
		}finally {
			isLoadingNodeParm = false;
		}
		return true;
	}

	public void setJTPNode(JtpNode node) {
		this.node = node;
	}
	
	public JtpNode getJTPNode() {
		return node;
	}

	public ProofProperties getProperties() {
		if(this.proof2Properties==null) {
			deviceType = proof2ParamData.getDeviceType();
			proof2Properties = ProofProperties.getInstance(getJTPID(), deviceType);
		}
		return proof2Properties;
	}
	
	public void setColorCorrection(INIFileAccessor iniFile, String corName) {
		if (iniFile == null)
			return;
		proof2.setColorCorrection(iniFile, corName);
	}
	
	public void setColorCorrection(INIFileAccessor colorSetIniFile, INIFileAccessor tempIniFile) {
		proof2.setColorCorrection(colorSetIniFile,tempIniFile);
	}

	public void resetColorCorrection() {
		proof2.resetColorCorrection();	
	}
	
	public void setAdvancedParamByResolution(String resolution) {
		deviceType = proof2ParamData.getDeviceType();
		// Only one device type and the six model names below, compared case-insensitively, change
		// the view's advanced parameters. Any other device is left alone.
		if(deviceType==ProofDeviceType.HP3) {
			String name = proof2ParamData.getAdvancedParam().getDeviceName();
			if(name.equalsIgnoreCase("t1200")|| name.equalsIgnoreCase("t1100") 
				|| name.equalsIgnoreCase("l25500") || name.equalsIgnoreCase("t1300")||name.equalsIgnoreCase("t790")||name.equalsIgnoreCase("t770")) {
				proof2.setAdvancedParamByResolution(resolution,name);
			}
		}
	}
	
	public void setCorrectionByCoatedProof(boolean coated) {
		proof2.setCorrectionByCoatedProof(coated);
	}
	
	public void setCoatedParam(int coated) {
		proof2.setCoatedProofParam(coated);
	}

	public JtpNodeInfo getNodeInfo() {
		return proof2.getNodeInfo();
	}

	public ProofParamView getParamView(){
		return proof2;
	}
	
	public void resetMediaType() {
		deviceType = proof2ParamData.getDeviceType();
		if(deviceType==ProofDeviceType.Canon2) {
			proof2.resetMediaType();
		}
	}

	public INIFileAccessor getColorCorrectionData(String ccName) {
		return getColorCorrectionData(ccName,"ColorSet.ini");
	}


	/**
	 * Unlike getColorCorrectionData, the caller picks the file path and the jtpID. The response is
	 * always decoded as UTF-8.
	 */
	public static INIFileAccessor getColorCorrectionParam(String ccName, CMFFileType type, int jtpID) {
		String aspx = "/elecroc/ProofManager.aspx?act=getColorCorrection&ccName="
				+ Coder.encodeUTF8(ccName)+"&path="+type.getPath()+ "&jtpID=" + jtpID;
		try {
			List<String> strList = HttpUtil.getHttpResponseData(aspx, "UTF-8");
			// A null response and any exception both give null.
			if (strList == null)
				return null;
			return StringUtils.parseINIFileAccessor(strList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public INIFileAccessor getColorCorrectionDataTemp(String ccName) {
		return getColorCorrectionData(ccName,"DeviceInfo.cfg");
	}


	private INIFileAccessor getColorCorrectionData(String ccName,String dataFileName) {
		// Null, "NONE" in any case, or the localized "proof.create" label all return null without
		// a request.
		if (ccName == null || ccName.toUpperCase().equals("NONE")
				|| ccName.equalsIgnoreCase(SystemParam.getInstance().getResourceString("proof.create")))
			return null;
		int jtpID = getJTPID();
		String aspx = "/elecroc/ProofManager.aspx?act=getColorCorrection&ccName="
				+ Coder.encodeUTF8(ccName) + "&jtpID=" + jtpID+"&path="+CMFFileType.Digital_Proof.getPath();
		try {
			List<String> strList = HttpUtil.getHttpResponseData(aspx, "UTF-8");
			if (strList == null)
				return null;
			return StringUtils.parseINIFileAccessor(strList);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setColModeNum(int num){
		proof2.setColModeNum(num);
	}

	public void setColorMode(Object object){
		proof2.setColorMode(proof2ParamData,object);
	}

	/**
	 * Uses the same name filter as getColorCorrectionData, but decodes the response with the
	 * server encoding from SystemParam.
	 */
	public INIFileAccessor getPaperWhiteData(String ccName) {
		if (ccName == null || ccName.toUpperCase().equals("NONE")
				|| ccName.equalsIgnoreCase(SystemParam.getInstance().getResourceString("proof.create")))
			return null;
		int jtpID = getJTPID();

		String aspx = "/elecroc/ProofManager.aspx?act=getPaperWhite&ccName="
				+ Coder.encodeUTF8(ccName)  + "&jtpID=" + jtpID;
		try {
			String encode = SystemParam.getInstance().getServerEncoding();
			List<String> strList = HttpUtil.getHttpResponseData(aspx, encode);
			if (strList == null)
				return null;
			return StringUtils.parseINIFileAccessor(strList);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
	}

	public boolean isLoadingNodeParm() {
		return isLoadingNodeParm;
	}

	public ProofDeviceType getDeviceType(){
		return deviceType;
	}
	
	public ProofParamView getProofParamView() {
		return proof2;
	}
	
	public boolean isCoatedProof(int jtpType) {
		// 164: coated proof job, 165: post coated proof job
		boolean isCoatedProof = jtpType == JtpTypeConst.i_PROOF_JTP && SystemParam.isCoatedProofLicenced();
		boolean isPostCoatedProof = jtpType == JtpTypeConst.i_PROOF2_JTP &&  SystemParam.isPostCoatedProofLicenced();
		boolean canCoated = ( deviceType == ProofDeviceType.Epson || deviceType == ProofDeviceType.Epson3);
		return canCoated &&( isCoatedProof || isPostCoatedProof);
	}



	public String getCoatedProofResolution(CoatedProofMode proofMode) {
		return getCoatedProof().getCoatedProofResolution(proofMode);
	}

	public CoatedProofMode[] getCoatedProofMode() {
		return getCoatedProof().getModes();
	}
	
	private CoatedProof getCoatedProof() {
		String deviceName = proof2ParamData.getAdvancedParam().getDeviceName();
		return 	getEpsonCoatedProof(deviceName);
	}
	
	/**
	 * Caches keyed by device name, or for bit FM by a composite key. They live as long as this
	 * proxy.
	 */
	private Map<String,CoatedProof> coatedProofMaps = new HashMap<String,CoatedProof>();
	private Map<String,Integer> bitFMMaps = new HashMap<String,Integer>();
	private Map<String,CustomStruct> widthMaps = new HashMap<String,CustomStruct>();
	
	/**
	 * Builds the coated-proof modes once per device name. It uses the first driver section whose
	 * cDeviceName contains deviceName, ignoring case.
	 */
	private synchronized CoatedProof getEpsonCoatedProof(String deviceName){
		CoatedProof coatedProof = coatedProofMaps.get(deviceName);
		if(coatedProof==null) {
			coatedProof = new CoatedProof(deviceName);
			// The result is cached even when the driver file cannot be fetched; in that case it
			// holds only the two general modes.
			INIFileAccessor iniFile = getProofDriverData("Epson.ini");
			if (iniFile != null) {
				// The API_INFO section is removed so that only device sections are enumerated.
				iniFile.delSection("API_INFO");
				Enumeration enumer = iniFile.EnumSections();
				while (enumer.hasMoreElements()) {
					INIFileAccessor.Section device = (INIFileAccessor.Section) enumer.nextElement();
					String cDeviceName = device.get("cDeviceName");
					if(cDeviceName==null||cDeviceName.toLowerCase().indexOf(deviceName.toLowerCase())<0)
						continue;
					int	nResolution = Integer.parseInt(device.get("nResolution"));
					for (int i = 0; i < nResolution; i++) {
						String resolution_w = device.get("lResolution_w_" + i);
						String resolution_h = device.get("lResolution_h_" + i);
						// Each 1440 x 1440 resolution pair adds the TONE and DETAIL modes. Every
						// pair, matching or not, is recorded as a resolution.
						if("1440".equals(resolution_w)&&"1440".equals(resolution_h)) {
							coatedProof.addMode(CoatedProofMode.TONE);
							coatedProof.addMode(CoatedProofMode.DETAIL);
						}
						coatedProof.addResolution(resolution_w,resolution_h);
					}
					break;
				}
				
			}
			// GENERAL and UN_GENERAL are added after the driver modes in every case.
			coatedProof.addMode(CoatedProofMode.GENERAL);
			coatedProof.addMode(CoatedProofMode.UN_GENERAL);
			coatedProofMaps.put(deviceName, coatedProof);
		}
		return coatedProof;
	}
	
	/**
	 * Here deviceType is a driver file name, not the field. Anything other than the three names
	 * accepted by getProofDriverData yields -1.
	 */
	public synchronized int  getDeviceBitFM(String deviceType,String deviceName,String resX,String resY) {
		// Example: "Epson.ini|X|720|720" keys the bit FM for device X at 720 x 720.
		String bitFMKey = deviceType + "|" + deviceName + "|" + resX + "|" + resY;
		if(bitFMMaps.containsKey(bitFMKey)) {
			return bitFMMaps.get(bitFMKey);
		}
		INIFileAccessor iniFile = getProofDriverData(deviceType);
		int bitFM=-1;
		if (iniFile != null) {
			iniFile.delSection("API_INFO");
			Enumeration enumer = iniFile.EnumSections();
			while (enumer.hasMoreElements()) {
				INIFileAccessor.Section device = (INIFileAccessor.Section) enumer.nextElement();
				String cDeviceName = device.get("cDeviceName");
				// Unlike getEpsonCoatedProof, this needs an exact match of the device name,
				// ignoring case.
				if(!cDeviceName.equalsIgnoreCase(deviceName))continue;	
				int	nResolution = Integer.parseInt(device.get("nResolution"));
				for (int i = 0; i < nResolution; i++) {
					String resolution_w = device.get("lResolution_w_" + i);
					String resolution_h = device.get("lResolution_h_" + i);
					if(resolution_w.equals(resX)&&resolution_h.equals(resY)) {
						bitFM =  Integer.parseInt(device.get("nBitFM_"+i));
						break;
					}
				}
				// The first matching section is cached even when no resolution matched, so its -1
				// is reused on later calls. When no section matches, nothing is cached and the
				// file is fetched again next time.
				bitFMMaps.put(bitFMKey,bitFM);
				return bitFM;
			}
			return bitFM;
		}
		return bitFM;
	}
	/**
	 * Paper limits in millimetres read from the driver: minimum width, minimum height and maximum
	 * width.
	 */
	class CustomStruct{
		float minW,minH,maxW;
		public CustomStruct() {
		}
		public CustomStruct(float minW,float minH,float maxW) {
			this.minW = minW;
			this.minH = minH;
			this.maxW = maxW;
		}
		public float getMinW() {
			return minW;
		}
		public void setMinW(float minW) {
			this.minW = minW;
		}
		public float getMinH() {
			return minH;
		}
		public void setMinH(float minH) {
			this.minH = minH;
		}
		public float getMaxW() {
			return maxW;
		}
		public void setMaxW(float maxW) {
			this.maxW = maxW;
		}
		
		
	}
	/**
	 * The cache is keyed by device name alone, so the deviceType of the first successful lookup
	 * decides the result for that name.
	 */
	public synchronized CustomStruct getDeviceSize(String deviceType,String deviceName) {
		if(widthMaps.containsKey(deviceName)) {
			return widthMaps.get(deviceName);
		}
		INIFileAccessor iniFile = getProofDriverData(deviceType);
		// Default when no section matches: 0 minimum width and height, 10000 maximum width. This
		// default is not cached.
		CustomStruct struct = new CustomStruct(0,0,10000f);
		if (iniFile != null) {
			iniFile.delSection("API_INFO");
			Enumeration enumer = iniFile.EnumSections();
			while (enumer.hasMoreElements()) {
				INIFileAccessor.Section device = (INIFileAccessor.Section) enumer.nextElement();
				String cDeviceName = device.get("cDeviceName");
				if(!cDeviceName.equalsIgnoreCase(deviceName))continue;	
				// The INI values are parsed as integers and widened to float.
				float minWidth = Integer.parseInt(device.get("lMinPaperSizeInMM_w")) ;
				float maxWidth = Integer.parseInt(device.get("lMaxPaperSizeInMM_w")) ;
				float minHeight = Integer.parseInt(device.get("lMinPaperSizeInMM_h")) ;
				struct = new CustomStruct(minWidth,minHeight,maxWidth);
				widthMaps.put(deviceName,struct);
				break;
			}
			
		}
		return struct;
	}
	
	public INIFileAccessor getProofDriverData(String device) {
		// Only three fixed driver file names are allowed; any other value returns null without a
		// request.
		if(device==null || !(device.equals("Epson.ini")||device.equals("Canon.ini")||device.equals("HP.ini")))return null;
		String aspx = "/elecroc/ProofManager.aspx?act=getProofDriver&deviceType="
				+ device;
		try {
			String encode = SystemParam.getInstance().getServerEncoding();
			List<String> strList = HttpUtil.getHttpResponseData(aspx, encode);
			if (strList == null)
				return null;
			return StringUtils.parseINIFileAccessor(strList);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
