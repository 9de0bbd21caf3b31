/*
 * A panel for proof colour-calibration settings, drawn as a diagram of image ButtonPanes joined by
 * LinePane connectors. During construction, initIniFileValue loads two INI resources from the
 * host: a dot-gain resource list from Device.aspx, which fills dotGainCombo, and a proof package
 * list, which fills proofPackageCombo. Choosing a proof package fetches that package's details and
 * lists them in infoPane. The dot-gain check box is written to the factory manager's colour-adjust
 * status and read back by resetStatus. The black-hold range field and the package combo are
 * registered with the factory manager under the public keys below.
 */
package com.galvovex.elecroc.jtp.l_Serial;

import com.galvovex.elecroc.jtp.v5200.LinePane;
import com.galvovex.elecroc.jtp.c2060.ButtonPane;
import com.galvovex.elecroc.common.components.HorToolBarPane;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.importjob.common.StringLoader;
import com.galvovex.elecroc.jtp.factory.combincomponets.InfoListPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ProofCalibrationPane extends JPanel{


	/**
	 * Keys under which init registers components with factoryManager.putComp.
	 */
	public static final String COLORCORRECTION_ProofSrcPackage = "COLORCORRECTION_ProofSrcPackage";
	
	public static final String COLORCORRECTION_SimulatePaperWhite = "COLORCORRECTION_SimulatePaperWhite";

	public static final String COLORCORRECTION_BlackHoldRange = "COLORCORRECTION_BlackHoldRange";


	/** Factory manager */
	private L_SerialFactoryManager factoryManager = null;
	/** String loader */
	private StringLoader param = StringLoader.getInstance();
	/** dotIniFile */
	private INIFileAccessor dotIniFile;
	/** proofIniFile */
	private INIFileAccessor proofIniFile;
	/** proofPackInfoIniFile */
	private INIFileAccessor proofPackInfoIniFile;
	/** jtpID */
	private String jtpID;
	/** Layout manager */
	private XYLayout xyLayout = new XYLayout();
	/** cmykPane */
	private ButtonPane cmykPane = null;
	/** spotPane */
	private ButtonPane spotPane = null;
	/** rgbPane */
	private ButtonPane rgbPane = null;
	/** outputPane */
	private ButtonPane outputPane = null;
	
	private JPanel dotgainPane;
	
	private JPanel proofPackPane;

	/**
	 * Its selected name drives every getProofPackInfo request.
	 */
	private ParamCombo proofPackageCombo;
	
	/**
	 * Takes its value from the ProofPath section, with "0" as the default, and is appended to each
	 * package info request.
	 */
	private JCheckBox proofPackageCheck;

	private InfoListPane infoPane;
	
	private SpinField blackHoldRange;
	
	private JCheckBox blackReservedCheck;
	
	private JPanel blackPane ;
	/** dotGainCheck */
	private JCheckBox dotGainCheck = null;
	/** dotGainCombo */
	private ParamCombo dotGainCombo = null;
	
	private JButton refreshButton = null;
	
	
	/**
	 * Creates a new ProofCalibrationPane object.
	 * 
	 * @param factoryManager the factory manager
	 */
	public ProofCalibrationPane(L_SerialFactoryManager factoryManager) {
		this.factoryManager = factoryManager;
		init();
	}
	
	
	/**
	 * A status of 0 clears the check box; any other value sets it. The combo's enabled state then
	 * follows the check box.
	 */
	public void resetStatus() {
		int dotStatus = factoryManager.getColorAdjustStatus();
		if (dotStatus == 0)
		{
			dotGainCheck.setSelected(false);
		}
		else
		{
			dotGainCheck.setSelected(true);
		}
		dotGainCombo.setEnabled(dotGainCheck.isSelected());
	}
	
	/**
	 * Reloads both INI resources but refills only the dot-gain combo. The proof package combo and
	 * jtpID keep their earlier values.
	 */
	public void refreshComboRes() {
		initIniFileValue();
		setParamToComboForRefresh(dotGainCombo, "Dotgain");
	}

	/**
	 * init
	 */
	private void init() {
		this.setLayout(xyLayout);
		// Must run before the combos are filled, because setParamToCombo and setProofParamToCombo
		// read dotIniFile and proofIniFile.
		initIniFileValue();
		rgbPane = new ButtonPane(ResourceLoader.getImage("/images/system/calibration2/rgb.jpg"));
		spotPane = new ButtonPane(ResourceLoader.getImage("/images/system/calibration2/spot.jpg"));
		cmykPane = new ButtonPane(ResourceLoader.getImage("/images/system/calibration2/cmyk.jpg"));
		outputPane = new ButtonPane(ResourceLoader.getImage("/images/system/calibration2/output.jpg"));
		refreshButton = new JButton(ResourceLoader.getImageIcon("/images/system/job/refresh.png"));
		
		
		blackPane = new JPanel(xyLayout);
		String blackDisc = param.getResourceString("colorCalibration.blackHold");
		blackReservedCheck = new JCheckBox();
		blackReservedCheck.setText(blackDisc);
		IntSpinEditor rangeEditor = new IntSpinEditor(0, 100, 0);
		blackHoldRange = new SpinField(rangeEditor);
		String rangeDisc = param.getResourceString("colorCalibration.blackHoldRange") ;
		JLabel rangeLabel = new JLabel(rangeDisc);
		JLabel hundredLabel = new JLabel("--  100");
		factoryManager.putComp(COLORCORRECTION_BlackHoldRange, blackHoldRange);
		blackPane.add(blackReservedCheck,new XYConstraints(1,1,75,24));
		blackPane.add(rangeLabel,new XYConstraints(90,1,35,24));
		blackPane.add(blackHoldRange,new XYConstraints(130,1,60,24));
		blackPane.add(hundredLabel,new XYConstraints(200,1,40,24));
		
		dotGainCheck = new JCheckBox();
		dotGainCombo = new ParamCombo();
		param.getResourceString("colorCalibration.inch");
		dotGainCheck.setText(param.getResourceString("indigo.calibrition.dotGain"));
		setParamToCombo(dotGainCombo, "Dotgain");
		dotGainCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Stores 1 for checked and 0 for unchecked before updating the combo's enabled
				// state.
				factoryManager.setColorAdjustStatus(getColorAdjustStatus());
				boolean isSelected = dotGainCheck.isSelected();
				if (isSelected)
				{
					dotGainCombo.setEnabled(true);
				}
				else
				{
					dotGainCombo.setEnabled(false);
				}
			}
		});
		// Keeps the combo's enabled state in step with the check box on any bound property change,
		// not only on user clicks.
		dotGainCheck.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				boolean isSelected = dotGainCheck.isSelected();
				if (isSelected)
				{
					dotGainCombo.setEnabled(true);
				}
				else
				{
					dotGainCombo.setEnabled(false);
				}
			}
		});
		dotGainCombo.addActionListener(new ActionListener()
				{
			public void actionPerformed(ActionEvent e)
			{
				Object selectObject = dotGainCombo.getSelectedItem();
				// A null selection leaves the previous tooltip unchanged.
				if (selectObject != null)
				{
					dotGainCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		dotgainPane = new JPanel();
		dotgainPane.setLayout(xyLayout);
		dotgainPane.add(dotGainCheck, new XYConstraints(1, 1, 75, 24));
		dotgainPane.add(dotGainCombo, new XYConstraints(90, 1, 150, 24));
		
		String proofPackageDisc = param.getResourceString("indigo.proofCalibrition.srcPackage");
		proofPackageCheck = new JCheckBox();
		proofPackageCombo = new ParamCombo();
		proofPackageCombo.setDoubleName(false);
		proofPackageCheck.setText(proofPackageDisc);
		proofPackageCheck.setSelected(true);
		// Filled before the action listener is attached, so adding items here does not trigger an
		// info fetch; initCaliInfoPane makes the first fetch explicitly.
		setProofParamToCombo(proofPackageCombo);
		factoryManager.putComp(COLORCORRECTION_ProofSrcPackage, proofPackageCombo);
		proofPackageCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Object selectObject = proofPackageCombo.getSelectedItem();
				if (selectObject != null)
				{
					proofPackageCombo.setToolTipText(selectObject.toString());
				}
				// Each selection change sends a new request to the host.
				getProofPackInfo();
			}
		});
		proofPackPane = new JPanel();
		proofPackPane.setLayout(xyLayout);
		proofPackPane.add(proofPackageCombo,new XYConstraints(1, 1, 180, 24));
		proofPackPane.setBorder(BorderFactory.createTitledBorder(proofPackageDisc));
		proofPackPane.setBackground(UIManager.getColor ("PasswordField.inactiveBackground"));



		// Must follow the filling of proofPackageCombo, because getProofPackInfo reads its
		// selection.
		initCaliInfoPane();

		LinePane rgbPaneToCmykPaneLine = new LinePane(2);
		LinePane spotPaneToCmykPaneLine = new LinePane(2);
        LinePane CmykPaneToProofPackLine1 = new LinePane(1);
        LinePane CmykPaneToProofPackLine2 = new LinePane(2);
		LinePane CmykPaneToProofPackLine3 = new LinePane(1);
		LinePane ProofPackToOutputPaneLine1 = new LinePane(1);
		add(blackPane, new XYConstraints(180, 15, 240, 30));
		add(dotgainPane, new XYConstraints(180, 45, 240, 30));
		add(proofPackPane, new XYConstraints(180, 75, 195, 55));
		add(rgbPane, new XYConstraints(20, 80, 44, 44));
		add(cmykPane, new XYConstraints(20, 190, 44, 44));
		add(spotPane, new XYConstraints(20, 300, 44, 44));
		add(outputPane, new XYConstraints(480, 80, 44, 44));
		
		HorToolBarPane buttonBar = new HorToolBarPane();
		buttonBar.add(refreshButton);
		refreshButton.setText(StringLoader.getInstance().getResourceString("job.FileViewer.RegenratePreview"));
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The reload runs synchronously on the event thread, so the wait cursor stays up
				// until every request has returned.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				refreshComboRes();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		add(buttonBar,new XYConstraints(445,48,-1,-1));
		add(rgbPaneToCmykPaneLine,new XYConstraints(44,80,3,110));
		add(spotPaneToCmykPaneLine,new XYConstraints(44,234,3,110));
		add(CmykPaneToProofPackLine1,new XYConstraints(64,214,30,3));
		add(CmykPaneToProofPackLine2,new XYConstraints(94,104,3,113));
		add(CmykPaneToProofPackLine3,new XYConstraints(94,104,136,3));
		add(ProofPackToOutputPaneLine1,new XYConstraints(370,104,115,3));


	}


	/**
	 * init CaliInfoPane.
	 */
	private void initCaliInfoPane(){
		infoPane = new InfoListPane(param.getResourceString("indigo.proofCalibrition.calPackageInfo"));
		getProofPackInfo();
		add(infoPane, new XYConstraints(150, 140, 340, 224));
	}

	/**
	 * getColorAdjustStatus
	 *
	 * @return int
	 */
	private int getColorAdjustStatus()
	{
		int dot = 0;
		if (dotGainCheck.isSelected())
		{
			dot = 1;
		}
		return dot;
	}

	/**
	 * inits the iniFile value.
	 */
	private void initIniFileValue() {
		INIFileAccessor  iniFile = new INIFileAccessor(true);
		iniFile.add("BasicParam", "act", "loadindigores");
		String aspxName = "Device.aspx";
		try{
			String url = HostUtil.getInstance().getURL().toString() + "/EasiService/" + aspxName;
			// The request INI is dumped, UTF-8 encoded, and passed as the single "param" query
			// value; the INIFileAccessor(URL) constructor then loads the response.
			String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
			String urlName = url.toString() + "?" + param;
			URL urlRes = new URL(urlName);
			dotIniFile = new INIFileAccessor(urlRes);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		String proofStr = "menu/getproofpackages.asp?JTPType=110";
		try{
			// The two-argument URL constructor resolves the relative path against the host URL.
			URL proofRes = new URL(HostUtil.getInstance().getURL(), proofStr);
			proofIniFile = new INIFileAccessor(proofRes);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * setProofParamToCombo.
	 *
	 * @param combo ParamCombo
	 */
	private void setProofParamToCombo(ParamCombo combo)
	{
		String sectionName = "ProofPath";
		jtpID = proofIniFile.get(sectionName, "jtpID", "0");
		combo.removeAllItems();
		// "Number" holds the entry count, and the entries are keys Number0 to Number(n-1). Empty
		// entries are skipped. A non-numeric count makes parseInt throw NumberFormatException.
		int nNumber = Integer.parseInt(proofIniFile.get(sectionName, "Number", "0"));

		for (int i = 0; i < nNumber; i++)
		{
			String strNumber = "Number";
			strNumber += String.valueOf(i);
			String strName = proofIniFile.get(sectionName, strNumber, "");
			if (strName.length() > 0)
			{
				combo.addItem(strName);
			}

		}
	}

	/**
	 * Fills the combo with the entries of the given section.
	 * 
	 * @param combo the combo to fill
	 * @param name the section name
	 */
	private void setParamToCombo(ParamCombo combo, String name)
	{
		combo.setHasPath(true);
		combo.removeAllItems();
		int nNumber = Integer.parseInt(dotIniFile.get(name, "Number", "0"));
		for (int i = 0; i < nNumber; i++)
		{
			String strNumber = "Number";
			strNumber += String.valueOf(i);
			String strName = dotIniFile.get(name, strNumber, "");
			if (strName.length() > 0)
			{
				// For an entry \\host\share\curves\A.crv, the item name is A.crv. The slice runs
				// from just after the first backslash up to the last one, giving
				// \host\share\curves. The two strips below remove the leading backslash and then
				// "host\", leaving share\curves. If the entry has no double backslash, indexOf
				// returns -1 and the slice starts at 0.
				String itemName = strName.substring(strName.lastIndexOf('\\') + 1);
				String path = strName.substring(strName.indexOf("\\\\") + 1, strName.lastIndexOf("\\"));				
				path = path.substring(path.indexOf("\\") + 1);
				path = path.substring(path.indexOf("\\") + 1);
				// The path is set on the combo before each item is added.
				combo.setPath(path);	
				combo.addItem(itemName);
			}
		}
	}
	
	/**
	 * Refills the combo, keeping the previous selection if it is still present.
	 * 
	 * @param combo the combo to fill
	 * @param name the section name
	 */
	private void setParamToComboForRefresh(ParamCombo combo, String name)
	{
		combo.setHasPath(true);
		// Captured before the combo is cleared, because removeAllItems drops the selection.
		String selectItem = (String)combo.getSelectedItem();
		boolean flag = false;
		combo.removeAllItems();
		int nNumber = Integer.parseInt(dotIniFile.get(name, "Number", "0"));
		for (int i = 0; i < nNumber; i++)
		{
			String strNumber = "Number";
			strNumber += String.valueOf(i);
			String strName = dotIniFile.get(name, strNumber, "");
			if (strName.length() > 0)
			{
				String itemName = strName.substring(strName.lastIndexOf('\\') + 1);
				String path = strName.substring(strName.indexOf("\\\\") + 1, strName.lastIndexOf("\\"));				
				path = path.substring(path.indexOf("\\") + 1);
				path = path.substring(path.indexOf("\\") + 1);
				combo.setPath(path);	
				combo.addItem(itemName);
				if (itemName.equals(selectItem))
				{
					flag = true;
				}
			}
		}
		// The old selection is restored only if an item with an identical name was added back.
		if (flag)
		{
			combo.setSelectedItem(selectItem);
		}
	}


	/**
	 * getProofPackInfo.
	 */
	private void getProofPackInfo(){
		String packName = (String)proofPackageCombo.getSelectedItem();
		// With an empty combo, nothing is fetched and infoPane keeps its current content.
		if(packName==null) return;
		// The package name is encoded with Coder.encode, and jtpID comes from the most recent
		// setProofParamToCombo call.
		String urlPath = "menu/SendProofPackageInfo.aspx?packageName=" + Coder.encode(packName) +"&jtpID=" + jtpID;
		try{
			URL urlRes = new URL(HostUtil.getInstance().getURL(), urlPath);
			proofPackInfoIniFile = new INIFileAccessor(urlRes);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		String sectionName = "info";
		// Cleared before refilling. This response uses lowercase keys ("count", "number0", and so
		// on), unlike the ProofPath section.
		infoPane.removeAll();
		int count = Integer.parseInt(proofPackInfoIniFile.get(sectionName, "count", "0"));
		for (int i = 0; i < count; i++)
		{
			String strNumber = "number";
			strNumber += String.valueOf(i);
			String strName = proofPackInfoIniFile.get(sectionName, strNumber, "");
			if (strName.length() > 0)
			{
				infoPane.addItem(strName);
			}
		}
	}

}
