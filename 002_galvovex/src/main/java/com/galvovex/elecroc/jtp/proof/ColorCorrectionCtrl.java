/*
 * Swing panel that lets the user pick a color-correction file for a proof job and carries that
 * choice into the proof parameters and the proxy. setParamDataToUI rebuilds the combo box from the
 * properties' correction list. It splits that list into coated and non-coated lists by each file's
 * CoatedProof value and shows the list that matches the job. In proofing mode a create entry heads
 * the list, and the view's mode, print path and OK label follow the stored correction.
 * regListeners then attaches a combo listener that pushes each new choice into the proxy and fires
 * COLOR_CORRECTION_PROPERTY, and getParamDataFromUI reads the choice back.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.CMFFileType;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.jtp.hotfolder.param.HotFolderParamData;
import com.galvovex.elecroc.manager.proof.colorcorrect.CCInfoDlg;
import com.galvovex.elecroc.model.CoatedProofMode;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

public class ColorCorrectionCtrl extends Control {

	@ResAssociated
	private JLabel useCMF = new JLabel();
	@ResAssociated
	private JComboBox ccBox = new JComboBox();
	@ResAssociated
	private JButton viewBtn = new JButton();
	/**
	 * Stored from the constructor; setParamDataToUI loads the hot-folder data with its own local
	 * value of -1 instead.
	 */
	private int jtpType;
	/**
	 * Created once by regListeners, and detached by resetCorrectionList and removeListeners; it
	 * stays null until regListeners has run on an enabled control.
	 */
	private ActionListener ccAction;
	/**
	 * Full list from the properties, replaced on each setParamDataToUI; the two caches below are
	 * filtered copies of it that each start with "None".
	 */
	ArrayList<String> correctionList = new ArrayList<String>();
	ArrayList<String> lsCacheWithCoated = new ArrayList<String>();
	ArrayList<String> lsCacheNoCoated = new ArrayList<String>();
	private ProofParamProxy proxy;
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * Property name fired with a CorrectionInfo as the new value whenever the user picks a
	 * correction whose data loads.
	 */
	public static String COLOR_CORRECTION_PROPERTY = "COLOR_CORRECTION_PROPERTY";

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();

		map.put("useCMF", useCMF);
		map.put("ccBox", ccBox);
		map.put("viewBtn", viewBtn);

		return map;
	}

	/**
	 * Stand-alone entry point that runs ResTools.createRes for this class with the "src" argument.
	 */
	public static void main(String[] args) {
		ResTools.createRes(ColorCorrectionCtrl.class, "src");
	}

	public ColorCorrectionCtrl(ProofParamProxy proxy, Locale locale, int jtpType) {
		this.proxy = proxy;
		this.jtpType = jtpType;
		initialize(locale);
	}

	private void initialize(Locale locale) {
		setBorder(new TitledBorder(param
				.getResourceString("param.color.colorCorrection")));
		assemble(locale);
		ccBox.setRenderer(new ToolTipCellRenderer());

	}
	
	
	/**
	 * Needs a selection: with an empty box getSelectedItem is null and the call throws, for
	 * example before setParamDataToUI has filled it.
	 */
	public String getColorCorrection(){
		return ccBox.getSelectedItem().toString() ;
	}
	
	public ArrayList<String> getCorrectionList() {
		return correctionList;
	}

	public ArrayList<String> getCorrectionWithCoated() {
		return lsCacheWithCoated;
	}

	public ArrayList<String> getCorrectionNoCoated() {
		return lsCacheNoCoated;
	}

	/**
	 * Maps the selection into three fields. The create entry gives isProofing true,
	 * fz_ColorCorrection "None" and isColorCorrection "false"; "None" gives false, "None" and
	 * "false"; a file such as A.cmf gives false, "A.cmf" and "true".
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData) paramData;
		String cc = ccBox.getSelectedItem().toString();
		pd.isProofing = cc.equals(param.getResourceString("proof.create"));
		pd.fz_ColorCorrection = cc.equals(param.getResourceString("proof.create")) ? "None" : cc;
		// "None" and the create entry count as no correction.
		boolean b = cc.equalsIgnoreCase("none") || cc.equals(param.getResourceString("proof.create"));
		pd.isColorCorrection =b ? "false" : "true"; 

	}

	public ProofParamView getParamView() {
		return proxy.getProofParamView();
	}

	/**
	 * Rebuilds the box from prop and sets the selection, view mode and view-button state from pd;
	 * the caches are rebuilt first, so the two cache getters match the list on show.
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		ProofProperties prop = (ProofProperties) properties;
		

		ccBox.removeAllItems();
		correctionList  = prop.getCorrectionList();
		ArrayList<String> lsCache = new ArrayList<String>();
	
		 lsCacheWithCoated = getColorCorrection(correctionList, true);
		 lsCacheNoCoated = getColorCorrection(correctionList, false);

		lsCache = pd.isCoatedProof() ? lsCacheWithCoated : lsCacheNoCoated;
		String cor = pd.fz_ColorCorrection;
		// Proofing: the create entry goes first, followed by the cached files minus any create or
		// none entry, so "None" is not offered here.
		if (pd.isProofing) {
	
			ccBox.addItem(param.getResourceString("proof.create"));
			for (String item : lsCache) {
				if (item.equalsIgnoreCase(param.getResourceString("proof.create"))||item.equalsIgnoreCase("none")) continue;
				ccBox.addItem(item);
				
			}	
			// Loads the hot-folder parameters of the parent node for the current job to obtain the
			// print path; that parent must be a JtpNode or the cast fails.
			HotFolderParamData data = new HotFolderParamData();
			int jobID = param.getCurrentJobID();
			int nodeID = ((JtpNode) proxy.getJTPNode().getParent()).getNodeID();
			int jtpType = -1;

			data.loadParamData(jobID, nodeID, jtpType);

			String path = data.getFZ_Path();
			// Only the part before the first "|" is used; for example "out|spool" becomes "out".
			if (path.contains("|")) {
				path = path.substring(0, path.indexOf("|"));
			}
			getParamView().setPrintPath(path);
			// A stored "None" or create value means a new proof, so the create entry is selected
			// and there is nothing to view.
			if (cor.equals(param.getResourceString("proof.create")) || cor.equals("None"))
			{
				getParamView().setMode(ProofParamView.Mode.PROOF);
				getParamView().getOkBtn().setText(ProofParamView.Mode.PROOF.getName());
				ccBox.setSelectedItem(param.getResourceString("proof.create"));
				viewBtn.setEnabled(false);
				return;
			}
			else{
				getParamView().setMode(ProofParamView.Mode.EDIT);
				getParamView().getOkBtn().setText(ProofParamView.Mode.EDIT.getName());
				ccBox.setSelectedItem(cor);
				// Coated-proof corrections get no view dialog, in line with the listener, which
				// also disables the button for them.
				if(pd.isCoatedProof()){
					viewBtn.setEnabled(false);
				}else{
					viewBtn.setEnabled(true);
				}
				
				// Pushes the stored correction into the proxy only when its data loads; otherwise
				// the proxy is left as it was.
				INIFileAccessor iniFile = proxy.getColorCorrectionData(cor);
				if (iniFile != null) {
					proxy.setColorCorrection(iniFile, cor);
				}
			}
		} else {
			
			// Non-proofing: a Winprint device gets a "Winprint.cmf" entry in both the box and
			// lsCache; since lsCache is one of the cache fields, that getter's list gains the
			// entry too.
			if (proxy.getDeviceType() == ProofDeviceType.Winprint) {
				lsCache.add("Winprint.cmf");
				ccBox.addItem("Winprint.cmf");
			}
			
			for (String item : lsCache) {
				
				// For a Winprint device, the inner scan selects the first entry equal to
				// "Winprint.cmf", ignoring case, and returns from the method at once.
				if (proxy.getDeviceType() == ProofDeviceType.Winprint){
					boolean contains = false;
					for(String s:lsCache){
						if(s.equalsIgnoreCase("Winprint.cmf")){
							ccBox.setSelectedItem(s);
							contains = true;
							return;
						}
					}
					//WINPRINT设备且配置的颜色校正文件不存在时，默认选择第一个citem。
					if (!contains && ccBox.getModel().getSize() > 0) {
						ccBox.setSelectedIndex(0);
					}
				}
					
				
				
				// For other devices each pass adds one file, except the create entry.
				if (!item.equalsIgnoreCase(param.getResourceString("proof.create"))) {
					ccBox.addItem(item);
				}
				// When the stored correction is in the current cache, the view enters UPDATE mode.
				// A real file is then selected, its view button enabled and its data pushed to the
				// proxy, while "None" in any case disables the button; a correction not in the
				// cache also disables it.
				if(lsCache.contains(cor)){
					getParamView().setMode(ProofParamView.Mode.UPDATE);
					getParamView().getOkBtn().setText(ProofParamView.Mode.UPDATE.getName());	
					if(!cor.toUpperCase().equals("NONE")){
						ccBox.setSelectedItem(cor);
						viewBtn.setEnabled(true);
						INIFileAccessor iniFile = proxy.getColorCorrectionData(cor);
						if (iniFile != null) {
							proxy.setColorCorrection(iniFile, cor);
						}
					}else{
						viewBtn.setEnabled(false);
					}
				}
				else{
					viewBtn.setEnabled(false);
				}
					
				
				
			}

		}
		// The tooltip repeats the selection so that long names can be read; an empty box gives an
		// empty tooltip.
		Object item = ccBox.getSelectedItem();
		ccBox.setToolTipText(item==null?"":item.toString());
	}
	
	
	
	

	/**
	 * Returns "None" followed by the source entries whose coated-proof state equals isCoatedProof,
	 * skipping any "none" or create entry. Each file's state comes from the CoatedProof key in
	 * section General_Infor, read through CoatedProofMode.
	 */
	private ArrayList<String> getColorCorrection(ArrayList<String> lsSource,boolean isCoatedProof) {
		ArrayList<String> lsResult = new ArrayList<String>();
		lsResult.add("None");
		for(String color : lsSource){	
			if( color.equalsIgnoreCase("none")|| color.equalsIgnoreCase(param.getResourceString("proof.create")))
				continue;
			INIFileAccessor iniFile = proxy.getColorCorrectionData(color);
			// A missing CoatedProof key, or missing data, reads as 0.
			int value = iniFile == null ? 0 : iniFile.getInt("General_Infor",
					"CoatedProof", 0);
			CoatedProofMode coatedProof = CoatedProofMode.parse(value);
			if(isCoatedProof){
				if(coatedProof.isCoatedProof(value)){
					lsResult.add(color);
				}
			}else{
				if(!coatedProof.isCoatedProof(value)){
					lsResult.add(color);
				}
			}
	
			
		}
	    return lsResult;
	}

	/**
	 * The listener is detached only while the box is cleared, so ccAction does not see the
	 * emptying; the new items are added with it attached, exactly as given, with no filtering.
	 */
	public void resetCorrectionList(ArrayList<String> lsCorrect){
		ccBox.removeActionListener(ccAction);
		
		ccBox.removeAllItems();
		
		ccBox.addActionListener(ccAction);
		
		for(String correct:lsCorrect){		
				ccBox.addItem(correct);
		}
	}
	
	
	
	
	/**
	 * Does nothing while the control is disabled. Both listeners are built only on the first call,
	 * but the combo listener is added on every call, so calls should alternate with
	 * removeListeners to avoid adding it twice.
	 */
	@Override
	@ImplementsInterface
	public void regListeners() {
		if(!this.isEnabled()) return;
		if (ccAction == null) {
			ccAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Create entry: back to proofing with the correction reset. "None": correction
					// reset in update mode. Any other file: its data is loaded and applied.
					String item = ccBox.getSelectedItem().toString();
					ccBox.setToolTipText(item);
					if (item.equalsIgnoreCase(param.getResourceString("proof.create"))) {
						proxy.isProofing =true;
						proxy.resetColorCorrection();
						viewBtn.setEnabled(false);
						proxy.getProofParamView().getOkBtn().setText(param.getResourceString("command.proof"));
					} else if (item.toUpperCase().equals("NONE")) {
						proxy.resetColorCorrection();
						viewBtn.setEnabled(false);
						proxy.getProofParamView().getOkBtn().setText(param.getResourceString("command.update"));
					}
					else {
					
						viewBtn.setEnabled(true);
						proxy.getProofParamView().getOkBtn().setText(param.getResourceString("command.update"));
					

						INIFileAccessor iniFile = proxy
								.getColorCorrectionData(item);
						// When the load fails, an error is shown and the selection moves to "None"
						// and then to the create entry, if they are in the box; each of these
						// selections re-enters this listener.
						if(iniFile==null){
							String title = param.getString("word.error", "Error");
							String msg = param.getString("proofjtp.paramError.getColorCorrection", "Fail to get color correction info, please check if the color correction exist!");
							JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
							ccBox.setSelectedItem("None");
							ccBox.setSelectedItem(param.getResourceString("proof.create"));
						}else
						{
							// Coated corrections keep the view button disabled. The data is
							// applied to the proxy twice, once by name and once with the proxy's
							// temp data for that name, before listeners receive a CorrectionInfo.
							int coat  = iniFile.getInt("General_Infor",
									"CoatedProof", "0");
							
							CoatedProofMode coatedProof = CoatedProofMode.parse(coat);
							if(coatedProof.isCoatedProof(coat)) viewBtn.setEnabled(false);
							proxy.setColorCorrection(iniFile,item );
							proxy.setColorCorrection(iniFile,proxy.getColorCorrectionDataTemp(item));
							firePropertyChange(COLOR_CORRECTION_PROPERTY, null, new CorrectionInfo(item, iniFile));
						}
					}

				}
			};

			// Opens a CCInfoDlg over the top frame for the selected file with the Digital_Proof
			// type, and reloads the file's data on each click.
			viewBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String item = ccBox.getSelectedItem().toString();					
					INIFileAccessor iniFile = proxy
					.getColorCorrectionData(item);
		
				    CCInfoDlg infoDlg = new CCInfoDlg(UIUtil
							.getTopFrame(ColorCorrectionCtrl.this),item, iniFile,CMFFileType.Digital_Proof);
					infoDlg.setVisible(true);
				}
			});
			
		}
		
		ccBox.addActionListener(ccAction);
	
	}

	@Override
	@ImplementsInterface
	public void removeListeners() {
		ccBox.removeActionListener(ccAction);
	
	}
	
	/**
	 * viewBtn is not switched here; its state is left to the selection logic.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		useCMF.setEnabled(enabled);
		ccBox.setEnabled(enabled);
	}
	
	/**
	 * Sent as the new value of COLOR_CORRECTION_PROPERTY, pairing a file name with the data loaded
	 * for it; the private constructor means only this class creates one.
	 */
	public static  class CorrectionInfo
	{
		private String name;
		private INIData data;
		private CorrectionInfo(String name,INIData data)
		{
			this.name = name;
			this.data = data;
		}
		public String getName() {
			return name;
		}
		public INIData getData() {
			return data;
		}
		/**
		 * Equal when it is the same instance, or when both name and data are equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if(obj==null||!(obj instanceof CorrectionInfo))
				return false;
			if(super.equals(obj)) return true;
			CorrectionInfo other = (CorrectionInfo)obj;
			if(this.name.equals(other.name)&&this.data.equals(other.data))
				return true;
			return false;
			
		}	
	}
	

}
