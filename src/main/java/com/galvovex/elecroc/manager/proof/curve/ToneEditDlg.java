/*
 * Builds a modal dialog for editing a tone curve: a name field, a separation selector with add,
 * delete and reset buttons, a same-curve checkbox, the curve editing pane, and OK/Cancel buttons.
 * The constructor lays out the widgets from the passed curveData and then wires the listeners,
 * which depend on the widgets initialize creates. Adding and removing separations, and the
 * same-curve copy, act on curveData right away. The name and same-value flag are written only when
 * OK passes its checks. isAbandoned is set false by a successful OK and true by Cancel, Escape or
 * closing the window, and isOpeartionAbandoned exposes it.
 */
package com.galvovex.elecroc.manager.proof.curve;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.DigiToneEditPane;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
import com.galvovex.elecroc.model.manager.IManagerConst;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 曲线编辑对话框
 * @categroy 曲线管理
 */
public class ToneEditDlg extends JDialog implements IParamUI {
	/**
	 * Shared singleton that supplies the localized strings and the locale check used throughout
	 * the dialog.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	private ECGridPanel bgPane;							//对话框背景 	
	private JPanel topPane;    							//文件名面板
	private JLabel nameLab;
	private FilterField nameField;
	
	private JPanel centerPane;                          //中心面板
	private DigiToneEditPane toneEditPane;              //曲线调节
	private JPanel separationPane;
	private JLabel separationLab;						//版
	public  JComboBox separationBox;						//版
	protected  JButton addBtn;							//添加版
	protected  JButton removeBtn;							//删除版
	private  JButton resetBtn;							//复位曲线
	public JCheckBox isSameColorBox;  					//设为同色曲线
	
	private JPanel bottomPane;							//下部面板
	private JButton okBtn, cancelBtn;                   //OK/Cancel按钮
	
	private ToneCurve curveData;
	private CurveType curveType;
	/**
	 * When true, the name label and field are disabled, and OK skips name validation and leaves
	 * the curve name unchanged.
	 */
	private boolean isEdit;
	/**
	 * Defaults to false. Only OK sets it false, and every cancel path sets it true before
	 * disposing.
	 */
	private boolean isAbandoned;

	/**
	 * Kept as fields so showAddSepDialog can reuse them on each call. Their items are refilled
	 * every time, and the catalog listener is attached only once.
	 */
	JComboBox sepTableBox = new JComboBox();
	JComboBox spotNameBox = new JComboBox();

	/**
	 * The dialog is modal to its parent. initialize must run before regListeners, because the
	 * listeners are attached to buttons and boxes that initialize creates.
	 */
	public ToneEditDlg(JFrame parent, String title, CurveType curveType, ToneCurve curveData, boolean isEdit) {
		super(parent, title, true);
		this.curveType = curveType;
		this.curveData = curveData;
		this.isEdit = isEdit;
		initialize();
		regListeners();
	}
	
	/**
	 * Uses the title already passed to super, so the header shows the same text as the window
	 * title.
	 */
	private JPanel createHeaderPane() {
		String title = this.getTitle();
		return new JtpParamViewHeaderPane(title, null);
	}
	
	/**
	 * 初始化界面
	 */
	private void initialize() {
		//1. 上部面板
		topPane = new JPanel();
		nameLab = new JLabel(param.getResourceString("proofmngr.curve.curveName"));
		// In edit mode the name is shown but cannot be changed, which matches OK not writing the
		// name when isEdit is set.
		nameLab.setEnabled(!isEdit);
		nameField = new FilterField();
		nameField.setEnabled(!isEdit);
		nameField.setIllegalChars(IManagerConst.FILENAME_ILLEGAL_CHARS);
		nameField.setPreferredSize(new Dimension(120, 22));
		nameField.setMaxLength(100);
		nameField.setText(curveData.getCurveName());
		topPane.add(nameLab);
		topPane.add(nameField);
		
		//2. 中间面板
		centerPane = new JPanel(new BorderLayout());
		HashMap<String,ToneSamplingValue36> samplingMap = curveData.getSamplingMap();
		// The edit pane starts on the CMYK sampling, which matches the first item added to
		// separationBox and selected by default.
		ToneSamplingValue36 sv = samplingMap.get("CMYK");
		
		separationPane = new JPanel();
		separationLab = new JLabel(param.getString("label.separation", "Separation:"));
		separationLab.setBounds(30, 4, 110, 22);
		separationBox = new JComboBox();
		// The five process names always come first in a fixed order, even if the map lacks them,
		// and the rest follow sorted. For example, keys {CMYK, Cyan, Magenta, Yellow, Black,
		// Orange, Green} give CMYK, Cyan, Magenta, Yellow, Black, Green, Orange.
		TreeSet<String> sepSet = new TreeSet<String>(curveData.getSamplingMap().keySet());
		sepSet.remove("CMYK");
		sepSet.remove("Cyan");
		sepSet.remove("Magenta");
		sepSet.remove("Yellow");
		sepSet.remove("Black");
		separationBox.addItem("CMYK");
		separationBox.addItem("Cyan");
		separationBox.addItem("Magenta");
		separationBox.addItem("Yellow");
		separationBox.addItem("Black");
		for(String sep : sepSet) separationBox.addItem(sep);
		
		addBtn =new JButton(param.getString("command.add", "Add"));
		removeBtn =new JButton(param.getString("command.delete", "Delete"));
		resetBtn =new JButton(param.getResourceString("command.reset"));
		
		isSameColorBox = new JCheckBox(param.getResourceString("curve.useSameSeparation"));
		isSameColorBox.setBounds(25, 4, 110, 22);
		isSameColorBox.setSelected(curveData.isSameValue());
		
		// While the curve uses one shared value, per-separation controls start disabled, because
		// switching or editing separations would be overridden by the shared curve.
		separationBox.setEnabled(!curveData.isSameValue());
		addBtn.setEnabled(!curveData.isSameValue());
		removeBtn.setEnabled(!curveData.isSameValue());
		
		// Positions differ by locale. Under the Chinese locale the box starts at x=70 instead of
		// 120, and add and delete sit 20 and 10 pixels further left. Reset stays at 400 in both
		// cases.
		if(param.isChineseLocale()){
			separationBox.setBounds(70, 4, 140, 22);
			addBtn.setBounds(240, 4, 70, 25);
			removeBtn.setBounds(320, 4, 70, 25);
			resetBtn.setBounds(400, 4, 70, 25);			
		}else{
			separationBox.setBounds(120, 4, 140, 22);
			addBtn.setBounds(260, 4, 70, 25);
			removeBtn.setBounds(330, 4, 70, 25);
			resetBtn.setBounds(400, 4, 70, 25);
		}

		UIUtil.addComponents(separationPane, new Component[]{separationLab, separationBox, addBtn, removeBtn, resetBtn});
		separationPane.setPreferredSize(new Dimension(350, 30));

		centerPane.add(separationPane, BorderLayout.NORTH);

		toneEditPane = new DigiToneEditPane(sv);
		centerPane.add(toneEditPane, BorderLayout.CENTER);
		
		//3. 下部面板
		bottomPane = new JPanel();
		okBtn = new JButton(param.getString("word.ok", "OK"));
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(okBtn);
		myUI.installButtonUI(cancelBtn);
		Dimension preferredSize = new Dimension(80, 25);
		okBtn.setPreferredSize(preferredSize);
		cancelBtn.setPreferredSize(preferredSize);
		FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 20, 6);
		// Right-aligned with 20-pixel gaps, so OK and Cancel sit together at the lower right edge.
		UIUtil.addCompByFlowLayout(bottomPane, layout, new Component[]{okBtn, cancelBtn});
		
		//4.添加至主面板
		bgPane = new ECGridPanel(new BorderLayout());
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createHeaderPane());
		panel.add(topPane);
		bgPane.add(panel, BorderLayout.NORTH);
		bgPane.add(centerPane, BorderLayout.CENTER);
		bgPane.add(bottomPane, BorderLayout.SOUTH);
		// Makes the child panels transparent so the background of the grid panel shows through the
		// whole dialog.
		UIUtil.setAllTransparent(bgPane);
		getContentPane().add(bgPane);
	}
	
	public  boolean isOpeartionAbandoned(){
		return isAbandoned;
	}
	
    public  String getToneCurveName() {
    	// Trimmed the same way OK trims before validation, so the caller gets the name that was
    	// checked.
    	return nameField.getText().trim();		    	
    }
    
	public  ToneCurve getCurveData() {
		return curveData;
	}
	
	@ImplementsInterface
	public void regListeners() {
		resetBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Resets whatever sampling the pane is currently showing, which is the selected
				// separation for CMYK curves.
				toneEditPane.reset();
			}			
		});
		
		//添加版
		addBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				String message = param.getString("curve.input.inputSeparationName", "Please input separattion name:");
				String title = param.getString("curve.addSeparation", "Add separation");

				// A null result means the user chose No, closed the chooser, or had no spot name
				// selected. All three end the add silently.
				Object obj = showAddSepDialog();
				if(obj == null) return;
				String newSep = obj.toString();
				if(newSep.trim().equals("")){
					message = param.getString("curve.msg.warn.invalidSeparation", "Invalid separation name!");
					DialogUtil.showWarningDlg(ToneEditDlg.this, message);
					return ;
				}
				
				// A false result from addSeparation is treated as a duplicate name. On success the
				// name is added and selected, and the selection fires the separation box listener
				// so a CMYK curve shows the new sampling.
				if(curveData.addSeparation(newSep)){
					separationBox.addItem(newSep);
					separationBox.setSelectedItem(newSep);
				}else{
					message = param.getString("curve.msg.warn.separationDuplicated", "Duplicate separation name exists, please input another name.");
					DialogUtil.showWarningDlg(ToneEditDlg.this, message);
				}
			}
		});
		
		//删除版
		removeBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				String message = param.getString("curve.msg.warn.removeSeparation" , "Are you sure you want to remove this separation?");
				String title = param.getString("word.warn", "Warning");
				
				// Any answer other than Yes, including closing the prompt, leaves the separation
				// in place.
				int result = JOptionPane.showConfirmDialog(ToneEditDlg.this, message, title, JOptionPane.YES_NO_OPTION);
				if(result != JOptionPane.YES_OPTION) return;
		
				String selectedSep = separationBox.getSelectedItem().toString();
				
				// A false result from removeSeparation is reported as a default separation. Only a
				// successful removal in curveData removes the combo item, so the list stays in
				// step with the sampling map.
				if(curveData.removeSeparation(selectedSep)){
					separationBox.removeItem(selectedSep);					
				}else{ //默认版不能删除
					message = param.getString("curve.msg.warn.delHoldSep", "This is Default separation. Cannot be removed.");
					JOptionPane.showMessageDialog(ToneEditDlg.this, message, title, JOptionPane.WARNING_MESSAGE);
				}
			}
		});

		//OK
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Only a new curve is checked for an empty or duplicate name, and only then is
            	// the name written to curveData. In edit mode the name field is disabled and the
            	// name is not written. The same-value flag is written in both modes.
            	if(!isEdit){
            		// Trimmed first, so a name of only spaces counts as empty and gets the
            		// invalid-name warning.
            		String name =  nameField.getText().trim();
            		if(name.equals("")){
            			String message = param.getString("message.name.invalid", "Invalid name!");
            			DialogUtil.showWarningDlg(ToneEditDlg.this, message);
            			return;
            		}
                    //检测重名
                	String[] sa = ProofCurveDataManager.checkExists(curveType, new String[]{name});
                	if(sa.length > 0){
    					for(String s : sa){
    						if(s.equals(name)) {
    		            		String message = param.getString("message.name.duplicated", "Duplicate name exists, please input another name");
    		            		DialogUtil.showWarningDlg(ToneEditDlg.this, message);
                			return;	                			
    		            	}
                        }
                	}
            		curveData.setCurveName(name);
            	}
            	curveData.setIsSameValue(isSameColorBox.isSelected());
            	// Cleared just before dispose, so after the modal call returns the dialog reads as
            	// accepted.
            	isAbandoned = false;
               ToneEditDlg.this.dispose();
            }
        });
        
		// One action serves both the Cancel button and the Escape key, so both mark the dialog
		// abandoned the same way.
		Action closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				isAbandoned = true;
				ToneEditDlg.this.dispose();
			}
		};
        //Cancel
        cancelBtn.addActionListener(closeAction);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_CloseAction_");
		getRootPane().getActionMap().put("_CloseAction_", closeAction);
		
		//版名称下拉框事件
		if(curveType == CurveType.PROOF_TONE_CMYK && separationBox != null){
			separationBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					String sep = separationBox.getSelectedItem().toString();
					ToneSamplingValue36 sampling = curveData.getSampling(sep);
					// Loads the sampling stored in curveData for the chosen name into the pane,
					// with no extra properties.
					toneEditPane.setParamDataToUI(sampling, null);
				}				
			});
		}
		
		isSameColorBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				boolean sameColor =isSameColorBox.isSelected();
				// Checking the box copies the selected separation's sample data, 256-point data,
				// control-node status and UI control points into every other entry. With Cyan
				// selected in a five-entry map, the other four are overwritten. Unchecking copies
				// nothing back.
				if(sameColor){
					ToneSamplingValue36 tonecurveSampVal = curveData.getSampling(separationBox.getSelectedItem().toString());
					for(Map.Entry<String, ToneSamplingValue36> entry : curveData.getSamplingMap().entrySet()){
						if(!entry.getKey().equals(separationBox.getSelectedItem().toString())){
							ToneSamplingValue36 samplingValue = entry.getValue();
							samplingValue.setSamplingData(tonecurveSampVal.getSamplingData());//设置曲线采样数据
							samplingValue.setSamplingData256(tonecurveSampVal.getSamplingData256());//设置曲线采样数据
							samplingValue.setCtrlNodeStatusVal(tonecurveSampVal.getCtrlNodeStatusVal());//设置控制点状态
							samplingValue.setUICtrlPoints(tonecurveSampVal.getUICtrlPoints());//设置界面控制点
						}
					}										
				}				
				// Unlike initialize, this also toggles the separation label, so after the first
				// click the label follows the checkbox as well.
				separationLab.setEnabled(!sameColor);
				separationBox.setEnabled(!sameColor);
				addBtn.setEnabled(!sameColor);
				removeBtn.setEnabled(!sameColor);
			}
		});
		
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as a cancel, the same as the Cancel button and Escape.
				isAbandoned = true;
				ToneEditDlg.this.dispose();
			}
		});
	}
	
	/**
	 * Left empty. The dialog reads from and writes to curveData through its own listeners instead
	 * of the IParamUI data methods.
	 */
	@ImplementsInterface
	public void removeListeners() {		
	}
	
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}
	/**
	 * Shows a Yes/No chooser with a spot catalog box and a spot name box. It returns the selected
	 * spot name, or null when the user picks No or closes the chooser.
	 */
	private Object showAddSepDialog() {
		JPanel panel = new JPanel(new GridBagLayout());
		JLabel label1 = new JLabel(this.param.getResourceString("curve.select.selectSeparationName"));
		JLabel spotTableLabel = new JLabel((this.param.getResourceString("framework.managerToolTab.spotPreview")));
		JLabel spotNameLabel = new JLabel((this.param.getResourceString("spot.name")));
		label1.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

		// The catalog box lists the first value of each custom catalog entry and is rebuilt on
		// every call.
		Vector<Info> spots = MySpotDataManager.getCustomCatalogInfoList();
		sepTableBox.removeAllItems();
		for (Info info : spots) {
			sepTableBox.addItem(info.getValue(0));
		}
		// Fills the spot names for the initially selected catalog before the chooser opens, so the
		// name box is never left from a previous call's catalog.
		setSpotName();
		// Because the boxes are fields, this check keeps repeated calls from stacking duplicate
		// listeners, each of which would repeat the spot name request.
		if (sepTableBox.getActionListeners().length == 0) {
			sepTableBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSpotName();
				}
			});
		}

		// Row 0 holds the prompt across both columns. Rows 1 and 2 hold a label in column 0 and a
		// box in column 1, and the box takes the extra width through weightx 1.0.
		panel.add(label1,
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));

		panel.add(spotTableLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 15, 10, 5), 0, 0));
		panel.add(sepTableBox,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 15, 10, 5), 0, 0));

		panel.add(spotNameLabel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 15, 10, 5), 0, 0));
		panel.add(spotNameBox,
				new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 15, 10, 5), 0, 0));

		JOptionPane pane = new JOptionPane(panel, JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);
		JDialog dialog = pane.createDialog(null, this.param.getResourceString("curve.addSeparation"));
		// Blocks until the user answers, because the dialog JOptionPane creates is modal. It is
		// disposed right after, leaving the pane's value available to read.
		dialog.show();
		dialog.dispose();
		Object selectedValue = pane.getValue();
		if(selectedValue == null) {
			return null;
		} else {
			// With YES_NO_OPTION the value is YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION (-1),
			// so only Yes gets past these checks.
			if(((Integer) selectedValue).intValue() == JOptionPane.NO_OPTION) return null;
			if(((Integer) selectedValue).intValue() == JOptionPane.CLOSED_OPTION) return null;
		}
		// This may be null if the chosen catalog has no spot names. The add handler treats that
		// the same as a cancel.
		Object value = spotNameBox.getSelectedItem();
		if(value == JOptionPane.UNINITIALIZED_VALUE) {
			return null;
		} else {
			return value;
		}
	}

	/**
	 * Uses the server's answer for the selected catalog to choose which local table fills the name
	 * box. With no catalog selected, the name box is left unchanged.
	 */
	private void setSpotName() {
		if(sepTableBox.getSelectedItem() != null){
			String catalog = sepTableBox.getSelectedItem().toString();
			// The catalog name is UTF-8 encoded so names with spaces or non-ASCII characters form
			// a valid query string.
			String url = "/elecroc/SpecialColor.aspx?act=getSpotColorList&catalog=" + Coder.encodeUTF8(catalog);
			List<String> strList = HttpUtil.getHttpResponseData(url);
			if (!strList.isEmpty()) {
				String[] sa = strList.get(0).split(":");
				// Only the first response line is inspected. Exactly five colon-separated fields
				// selects the custom spot table, and any other count selects the Lab spot table.
				// An empty response clears the names.
				if (sa.length == 5) {
					Vector<CustomSpotColor> spotNames = MySpotDataManager.getCustomSpotTableData(catalog);
					spotNameBox.removeAllItems();
					for (CustomSpotColor customSpotColor : spotNames) {
						spotNameBox.addItem(customSpotColor.getSpotName());
					}
				} else {
					Vector<PantoneSpotColor> spotNames = MySpotDataManager.getLabSpotTableData(catalog);
					spotNameBox.removeAllItems();
					for (PantoneSpotColor customSpotColor : spotNames) {
						spotNameBox.addItem(customSpotColor.getSpotName());
					}
				}
			} else {
				spotNameBox.removeAllItems();
			}
		}
	}

}
