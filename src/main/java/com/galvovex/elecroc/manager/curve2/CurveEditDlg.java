/*
 * Modal dialog that edits one Curve. It shows a name field, a type-specific CurveEditPane and, for
 * non-tone curves, a CurveParamPane plus an OK/Cancel bar. The constructor runs initialize, then
 * setParamDataToUI, then regListeners, because the later steps use the panes that initialize
 * creates. OK validates the name of a new curve, reads the UI into the Curve and saves it through
 * CurveDataManager, except during recalibration. Cancel, Escape and the close box mark the dialog
 * abandoned, and getSimpleInfo then returns null instead of a summary.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.ManagerType;
import com.galvovex.elecroc.manager.curve2.tone.ToneEditPane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveSimpleInfo;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.manager.IManagerConst;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class CurveEditDlg extends JDialog implements IParamUI
{
	/* 固定属性 */
	//Editor主要是找各种配置文件
	private SystemParam sysParam = SystemParam.getInstance();
	private ECGridPanel bgPane = new ECGridPanel();
	//左侧的curve属性列表区
	private CurveParamPane paramPane;
	//右侧的curve操作区
	private CurveEditPane editPane;
	//其它区
	private JPanel topPane = new JPanel();
	private JLabel curveNameLab = new JLabel();
	private FilterField nameField = new FilterField();
	private JPanel bottomPane;
	//按钮
	private JButton okBtn;
	private JButton cancelBtn;
	/**
	 * This starts false, so the dialog counts as accepted unless Cancel, Escape or the close box
	 * sets it.
	 */
	private boolean isAbandoned;
	
	/* 变动属性 */
	//曲线数据
	private Curve curveData;
	private CurveManagePane.CurveOp op;
	private ManagerType managerType;

	public CurveEditDlg(Frame owner, Curve curve, DeviceProperties deviceProp, String dlgTitle,
			CurveManagePane.CurveOp op, ManagerType managerType)
	{
		super(owner, dlgTitle, true);
		// The caller's Curve is kept by reference and passed to the panes and to the save calls.
		this.curveData = curve;
		this.op = op;
		this.managerType = managerType;
		initialize();
		setParamDataToUI(curve, deviceProp);
		regListeners();
	}
	
	private JPanel createHeaderPane(){
		return new JtpParamViewHeaderPane(this.getTitle(), null);
	}

	private void initialize()
	{
		bgPane.setLayout(new BorderLayout());
		
		curveNameLab.setText(sysParam.getString("curve.label.curvename", "Curve name:"));
		nameField.setPreferredSize(new Dimension(150, 20));
		nameField.setIllegalChars(IManagerConst.FILENAME_ILLEGAL_CHARS);
		
		UIUtil.addCompByFlowLayout(topPane, 
				new FlowLayout(FlowLayout.CENTER, 10, 10), 
				new Component[]{curveNameLab, nameField});
		
		// The curve type chooses the edit pane. Tone curves get no parameter pane, so paramPane
		// stays null and every later use checks for that.
		CurveType curveType = this.curveData.getCurveType();
		editPane = CurveEditPane.createEditPane(curveType, this.curveData);
		
		bottomPane = new JPanel();
		okBtn = new JButton(sysParam.getString("word.ok", "OK"));
		cancelBtn = new JButton(sysParam.getString("word.cancel", "Cancel"));
		okBtn.setPreferredSize(new Dimension(80, 25));
		cancelBtn.setPreferredSize(new Dimension(80, 25));
		// 当前Tone编辑界面定制特殊的Button位置
		if(curveType == CurveType.TONE_CURVE){
			JButton[] btns = {okBtn, cancelBtn};
			((ToneEditPane)editPane).setDialogBtnLocation(btns, curveType);
		}
		else{
			paramPane = new CurveParamPane(sysParam.getLocale());
			paramPane.setPreferredSize(new Dimension(224, 600));
			bgPane.add(paramPane, BorderLayout.WEST);
			ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
			myUI.installButtonUI(new JButton[]{okBtn, cancelBtn});
			FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 20, 10);
			UIUtil.addCompByFlowLayout(bottomPane, layout, new Component[]{okBtn, cancelBtn});
		}
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createHeaderPane());
		panel.add(topPane);
		bgPane.add(panel, BorderLayout.NORTH);
		bgPane.add(editPane, BorderLayout.CENTER);
		bgPane.add(bottomPane, BorderLayout.SOUTH);
		
		UIUtil.setAllTransparent(bgPane);
		this.getContentPane().add(bgPane);
	}
	
	@Override
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// b starts true, so operations other than EDIT and NEW save nothing and never show the
		// failure message.
		boolean b = true;
		//读取左侧参数
		if(paramPane != null){
			// Values are read into curveData. EDIT then updates the stored curve, and NEW saves it
			// as a new one.
			paramPane.getParamDataFromUI(this.curveData);
		}
		//保存曲线
		if (op == CurveManagePane.CurveOp.EDIT) {
			b = CurveDataManager.updateCurve(this.curveData);
		} else if (op == CurveManagePane.CurveOp.NEW) {
			b = CurveDataManager.saveCurve(this.curveData);
		}
		if (!b) {
			UIUtil.showLongMessageDialog(null,
					sysParam.getResourceString("message.save.fail"),
					sysParam.getResourceString("message.info"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) 
	{
		// Edit and recalibration show the existing name in a disabled field, while a new curve
		// leaves the field empty and editable.
		if(this.op == CurveManagePane.CurveOp.EDIT || this.op == CurveManagePane.CurveOp.RECALC)
		{
			nameField.setText(curveData.getCurveName());
			//名称：不可编辑
			nameField.setEnabled(false);
		}
		//参数
		if(paramPane != null){
			//设置左侧
			paramPane.setParamDataToUI(paramData, properties);
		}
		//设置右侧
		editPane.setParamDataToUI(paramData, properties);
	}
	
	@Override
	@ImplementsInterface  
	public void regListeners() 
	{
		if(paramPane != null) 		paramPane.regListeners();
		editPane.regListeners();
		//按钮1：OK
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				//校验曲线名称
				if (op == CurveManagePane.CurveOp.NEW)
				{
					// Only new curves are checked. A blank name, or one that checkExists reports
					// for the same device and color mode, shows a warning and keeps the dialog
					// open.
					String name = nameField.getText().trim();
					if (name == null || name.trim().equals("")) {
						String message = sysParam.getString("curve.msg.warn.invalidName", "Invalid curve name!");
						DialogUtil.showWarningDlg(CurveEditDlg.this, message);
						return;
					}
					//重复名称
					int deviceID = curveData.getDeviceID();
					String colorMode = curveData.getColorMode();
					// checkExists is asked about this one name and its result is searched for it,
					// so a null or empty result means no clash.
					String[] existedCurves = CurveDataManager.checkExists(
							new String[]{name}, deviceID, colorMode);
					if (existedCurves != null && existedCurves.length > 0
							&& CollectionUtil.contains(existedCurves, name))
					{
						String message = sysParam.getString("curve.msg.warn.nameDuplicated", "Duplicate name exists!");
						DialogUtil.showWarningDlg(CurveEditDlg.this, message);
						return;
					}
					//设置曲线名称
					curveData.setCurveName(name);
				}
				//curveData的设置发生在getParamDataFromUI中
				if(op != CurveManagePane.CurveOp.RECALC) 
					getParamDataFromUI(curveData);
				// Recalibration skips the read and save above. The dialog closes and isAbandoned
				// is cleared for getSimpleInfo.
				dispose();
				isAbandoned = false;
			}
		});
		//按钮2：Cancel
		Action closeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isAbandoned = true;  // 放弃
				dispose();
			}
		};
		cancelBtn.addActionListener(closeAction);
		// While the dialog window has focus, Escape triggers the same action as the Cancel button.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_CloseAction_");
		this.getRootPane().getActionMap().put("_CloseAction_", closeAction);
		//按钮3: CloseBox
		addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e){
				// Closing the window through its frame is treated the same as Cancel.
				dispose();
				isAbandoned = true;  // 放弃
			}
		});
	}

	@Override
	@ImplementsInterface
	public void removeListeners() {
	}

	public CurveSimpleInfo getSimpleInfo()
	{
		if(isAbandoned)
			return null;
		String name = curveData.getCurveName();
		ResParam resParam = curveData.getCurveParam().getResParam();
		// Each part of the summary falls back to "Any" when the curve has no resolution or screen
		// parameter object.
		String res = resParam == null ? "Any" : resParam.toString();
		ScreenParam scnParam = curveData.getCurveParam().getScreenParam();
		String dotType = scnParam == null ? "Any" : scnParam.getDotTypeDisplay();
		String freq = scnParam == null ? "Any" : scnParam.getFreqDisplay();
		return new CurveSimpleInfo(name, res, dotType, freq);
	}
	
}
