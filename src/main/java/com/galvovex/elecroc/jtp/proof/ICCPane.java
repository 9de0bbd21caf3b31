/*
 * Binds the ICC colour-management options of a proof job to a titled panel made of two checkboxes
 * and a combo box of RGB source profiles. setParamDataToUI copies the ProofParamData strings into
 * the controls and refills the combo from a profile list fetched over HTTP. getParamDataFromUI
 * writes the checkbox states back as "true"/"false" and uses convertProVal to turn the chosen
 * profile name into a full network path. The combo is enabled only while the RGB-source checkbox
 * is ticked; this is set on load and kept in step by the listener that regListeners attaches.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ICCPane extends Control {
	@ResAssociated
	private JPanel iccPane =  new JPanel();
	@ResAssociated
	private JCheckBox usePDFEmbeddedICCBox =  new JCheckBox();
	@ResAssociated
	private JCheckBox enableRGBSourceICCBox =  new JCheckBox();
	@ResAssociated
	private JComboBox rgbSourceICCBox =  new JComboBox();
	/**
	 * Created once and kept, so removeListeners can detach the same instance that regListeners
	 * added.
	 */
	private ActionListener useRGBSrcICClistener = null;
	private static SystemParam param = SystemParam.getInstance();
	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Keys are the field names of the @ResAssociated components, with one entry per such
		// field.
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("iccPane", iccPane);
		map.put("usePDFEmbeddedICCBox", usePDFEmbeddedICCBox);
		map.put("enableRGBSourceICCBox", enableRGBSourceICCBox);
		map.put("rgbSourceICCBox", rgbSourceICCBox);
		return map;
	}
	public ICCPane(Locale locale) {
		initialize(locale);
	}

	private void initialize(Locale locale) {
		this.iccPane.setBorder(new TitledBorder(param.getResourceString("proofjtp.ProofICCPanel.ICC")));
		this.rgbSourceICCBox.setRenderer(new ToolTipCellRenderer());
		assemble(locale);
		
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
			ProofParamData pd = (ProofParamData) paramData;
			
			// Only a case-insensitive "true" ticks the box; any other value, including an empty
			// string, leaves it clear.
			this.usePDFEmbeddedICCBox.setSelected("true".equalsIgnoreCase(pd.fz_usePDFEmbeddedICC));
			
			this.enableRGBSourceICCBox.setSelected("true".equalsIgnoreCase(pd.fz_enableRGBSourceICC));
			this.rgbSourceICCBox.setEnabled(this.enableRGBSourceICCBox.isSelected());
			this.rgbSourceICCBox.setSelectedItem(pd.fz_RGBSourceICC);
			// Refilling the combo discards the items that were present at the earlier selection,
			// so the stored profile is selected again by file name below.
			this.rgbProValLoadData();
			// Stored values are full paths while the combo holds bare names: for
			// "\\host\...\RGB\a.icc" the last backslash leaves "a.icc". With no backslash,
			// lastIndexOf returns -1 and substring(0) keeps the whole string.
			int index = pd.fz_RGBSourceICC.lastIndexOf("\\");
			this.rgbSourceICCBox.setSelectedItem(pd.fz_RGBSourceICC.substring(index+1));
			Object selectedItem = rgbSourceICCBox.getSelectedItem();
			// The tooltip shows the selected name so long profile names can be read; it is empty
			// when nothing is selected.
			rgbSourceICCBox.setToolTipText(selectedItem==null?"":selectedItem.toString());
	}
	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData) paramData;
		pd.fz_usePDFEmbeddedICC = this.usePDFEmbeddedICCBox.isSelected()?"true":"false";
		pd.fz_enableRGBSourceICC = this.enableRGBSourceICCBox.isSelected()?"true":"false";
		Object selectedItem = this.rgbSourceICCBox.getSelectedItem();
		String item = selectedItem==null?"":selectedItem.toString();
		// Reverses the stripping done in setParamDataToUI by expanding the bare name back to a
		// full path.
		pd.fz_RGBSourceICC = this.convertProVal(item,"RGB");
	}
	
	@Override
	/**
	 * 事件监听注册.
	 */
	public void regListeners() {
		// The same listener is reused, so calling regListeners twice without removeListeners in
		// between attaches it twice.
		if(this.useRGBSrcICClistener==null) {
			this.useRGBSrcICClistener = new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					ICCPane.this.rgbSourceICCBox.setEnabled(ICCPane.this.enableRGBSourceICCBox.isSelected());
				}
			};//使用RGB源ICC选项的监听器.
		}
		this.enableRGBSourceICCBox.addActionListener(this.useRGBSrcICClistener);
	}
	public void removeListeners(){
		this.enableRGBSourceICCBox.removeActionListener(this.useRGBSrcICClistener);
	}
	
	/**
	 * "None" in any case maps to an empty string. Any other item becomes a path under the host's
	 * Elecroc\Resources\profile\icc share; for example, item "a.icc" with type "RGB" gives
	 * \\<host>\Elecroc\Resources\profile\icc\RGB\a.icc.
	 */
	public String convertProVal(String item,String type){
		String res = "";
		String host = param.getHostName();
		String path ="\\\\"+host+"\\Elecroc\\Resources\\profile\\icc";
		if("None".equalsIgnoreCase(item)){
			return "";
		}
		res = path+"\\"+type+"\\"+item;
		return res;
	}
	
	private void rgbProValLoadData(){
		ArrayList<String> RGBProValList = new ArrayList<String>();
		String path = "icc/rgb";
		RGBProValList = this.getProfileVal(path);
		// "None" is always the first entry, followed by the fetched names in server order; an
		// empty or failed fetch leaves only "None".
		this.rgbSourceICCBox.removeAllItems();
		this.rgbSourceICCBox.addItem("None");
		if(RGBProValList.size()!=0){
			for(String item : RGBProValList){
				this.rgbSourceICCBox.addItem(item);
			}
		}
	}
	
	
	/**
	 * Asks the server's file-system endpoint to list the profiles in subDir and returns the file
	 * names ending in "icc" or "icm", compared case-insensitively.
	 */
	private ArrayList<String> getProfileVal(String subDir) {
		ArrayList<String> resultList = new ArrayList<String>();
		// 远程
		String dst = subDir;
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx");
		aspFile.append("?act=").append("profile");
		aspFile.append("&dst=").append(dst);
		aspFile.append("&type=").append("list");

		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspFile.toString());
			br = new BufferedReader(new InputStreamReader(url
					.openStream(), "UTF-8"));
			// The first response line is read and dropped, so data lines start from the second.
			String read = br.readLine();
			if (read != null) {
				while ((read = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(read, "|");
					// A line must split on "|" into exactly two fields; only the first field, the
					// file name, is kept.
					if (token.countTokens() != 2)
						continue;
					String fileName = token.nextToken();
					if (fileName.toLowerCase().endsWith("icc")||fileName.toLowerCase().endsWith("icm")) {
						resultList.add(fileName);						
					}
				}
			}
		} catch (MalformedURLException e) {
			// Errors are printed and the names collected so far are returned, so callers get a
			// shorter or empty list rather than an exception.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return resultList;

	}
	
}
