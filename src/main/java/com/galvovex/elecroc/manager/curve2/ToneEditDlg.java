/*
 * Modal dialog for adding or editing a tone curve: a name field, a separation selector with add,
 * remove and reset buttons, a "same value" checkbox, and a DigiToneEditPane that shows one
 * separation's sampling. The constructor stores the curve, then initialize builds the components
 * and regListeners wires their events. Separation adds, removals and shared-value copies are
 * written into the passed-in curve object as they happen. OK validates the name in add mode and
 * clears isAbandoned; Cancel, Escape and the window close box set it. After the modal dialog
 * returns, the caller reads isOpeartionAbandoned, getToneCurveName and getCurveData.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.curve.tone.DigiToneEditPane;
import com.galvovex.elecroc.model.curve.tone.ToneCurve;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue36;
import com.galvovex.elecroc.model.manager.IManagerConst;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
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
 * 网点曲线编辑对话框
 */
public class ToneEditDlg extends JDialog implements IParamUI {
	/**
	 * Singleton that supplies every localized label and message, and the locale check that picks
	 * the separation row layout.
	 */
	private SystemParam param = SystemParam.getInstance();

	//======================================================
	// 成员变量
	//======================================================
	private ECGridPanel bgPane;
	
	// 顶部
	private JPanel topPane;
	private JLabel nameLab;
	private FilterField nameField;
	
	// 中间
	private JPanel centerPane;
	private DigiToneEditPane toneEditPane;
	private JPanel separationPane;
	private JLabel separationLab;
	public JComboBox separationBox;
	public JCheckBox isSameColorBox;
	protected JButton addBtn;
	protected JButton removeBtn;
	protected JButton resetBtn;
	
	// 底部
	private JPanel bottomPane;
	private JButton okBtn;
	private JButton cancelBtn;

	/**
	 * The same object passed to the constructor and returned by getCurveData, so its changes are
	 * visible to the caller.
	 */
	private ToneCurve curveData; // 网点曲线
	private CurveType curveType;
	/**
	 * True disables the name label and field, and makes OK skip name validation and the name and
	 * same-value writes.
	 */
	private boolean isEdit; // 是否是用于修改
	/**
	 * Stays false until a close path runs; only OK leaves it false, and Cancel, Escape and window
	 * closing set it true.
	 */
	private boolean isAbandoned; // 当前操作是否被用户放弃

	//======================================================
	// 构造方法
	//======================================================
	public ToneEditDlg(JFrame owner, String title, CurveType curveType, ToneCurve curve,
			boolean isEdit) {
		// The third argument makes the dialog modal, so showing it blocks the caller until
		// dispose.
		super(owner, title, true);
		this.curveType = curveType;
		this.curveData = curve;
		this.isEdit = isEdit;
		// initialize must run first because regListeners attaches listeners to the buttons and
		// boxes it creates.
		initialize();
		regListeners();
	}
	
	/**
	 * 
	 * @methodName : createHeaderPane
	 * @return
	 * @methodMemo: 提供标题区域面板
	 */
	private JPanel createHeaderPane() {
		return new JtpParamViewHeaderPane(getTitle(), null);
	}

	//======================================================
	// 私有方法
	//======================================================
	/**
	 * 初始化
	 */
	private void initialize() {
		// 初始化顶部区域
		topPane = new JPanel();
		nameLab = new JLabel(param.getResourceString("proofmngr.curve.curveName"));
		// In edit mode the curve keeps its name, so the name controls are disabled.
		nameLab.setEnabled(!isEdit); // 修改时名称不可编辑
		nameField = new FilterField();
		nameField.setEnabled(!isEdit);
		// Rejects the characters that are illegal in file names and caps the name at 100
		// characters.
		nameField.setIllegalChars(IManagerConst.FILENAME_ILLEGAL_CHARS);
		nameField.setPreferredSize(new Dimension(120, 22));
		nameField.setMaxLength(100);
		nameField.setText(curveData.getCurveName());
		topPane.add(nameLab);
		topPane.add(nameField);
		
		// 初始化中间区域
		centerPane = new JPanel(new BorderLayout());
		
		// 获取网点曲线采样数据
		HashMap<String, ToneSamplingValue36> samplingMap = curveData.getSamplingMap();
        ToneSamplingValue36 sv;
        // The pane starts on the first combo entry: Cyan for any mode other than Gray, and Gray
        // for Gray; sv is null if the map lacks that key.
        if (!"Gray".equals(curveData.getDeviceColorMode())) {
            sv = samplingMap.get("Cyan");
        } else {
            sv = samplingMap.get("Gray");
        }
		
		separationPane = new JPanel();
        separationLab = new JLabel(param.getString("label.separation", "Separation:"));
        separationBox = new JComboBox();
        // 网点曲线的Separation
        TreeSet<String> sepSet = new TreeSet<String>(curveData.getSamplingMap().keySet());
        
        //网点曲线 按照分色来分
        if (!"Gray".equals(curveData.getDeviceColorMode())) {
            //网点曲线模式CMYK的寄出分色
            sepSet.remove("Cyan");
            // The fixed separations are taken out of the sorted key set and added to the combo in
            // a fixed order, even when the map lacks them.
            sepSet.remove("Magenta");
            sepSet.remove("Yellow");
            sepSet.remove("Black");
            sepSet.remove("Default Separation");
            separationBox.addItem("Cyan");
            separationBox.addItem("Magenta");
            separationBox.addItem("Yellow");
            separationBox.addItem("Black");
            separationBox.addItem("Default Separation");
        } else {
            sepSet.remove("Gray");
            sepSet.remove("Default Separation");
            separationBox.addItem("Gray");
            separationBox.addItem("Default Separation");
        }
        // The remaining keys follow in TreeSet order. For example, keys {Cyan, Magenta, Yellow,
        // Black, Default Separation, Spot2, Spot1} give Cyan, Magenta, Yellow, Black, Default
        // Separation, Spot1, Spot2.
        for (String sep : sepSet) { // 添加其他分色
            separationBox.addItem(sep);
        }

        isSameColorBox = new JCheckBox(param.getResourceString("curve.useSameSeparation"));
        isSameColorBox.setSelected(curveData.isSameValue());
        addBtn = new JButton(param.getString("command.add", "Add"));
        removeBtn = new JButton(param.getString("command.delete", "Delete"));
        // While every separation shares one value, switching, adding and removing separations is
        // turned off.
        separationBox.setEnabled(!curveData.isSameValue());
        addBtn.setEnabled(!curveData.isSameValue());
        removeBtn.setEnabled(!curveData.isSameValue());
        resetBtn = new JButton(param.getResourceString("command.reset"));
        
        // 中英文都适用
        if (param.isEnglishLocale()) { // 如果是英文则分两行
            // English labels are longer, so the checkbox gets its own row at y=4, the other
            // controls sit at y=28, and the pane is 50 high.
            isSameColorBox.setBounds(25, 4, 260, 22);
            separationLab.setBounds(25, 28, 150, 22);
            separationBox.setBounds(100, 28, 140, 22);
            addBtn.setBounds(360, 26, 70, 25);
            removeBtn.setBounds(440, 26, 70, 25);
            resetBtn.setBounds(520, 26, 70, 25);

            separationPane.setPreferredSize(new Dimension(350, 50));
        } else {
            // Other locales fit everything on one row at y=4 in a pane 30 high.
            isSameColorBox.setBounds(25, 4, 110, 22);
            separationLab.setBounds(150, 4, 110, 22);
            separationBox.setBounds(190, 4, 140, 22);
            addBtn.setBounds(360, 4, 70, 25);
            removeBtn.setBounds(440, 4, 70, 25);
            resetBtn.setBounds(520, 4, 70, 25);

            separationPane.setPreferredSize(new Dimension(350, 30));
        }

        UIUtil.addComponents(separationPane, new Component[] {
        		separationLab, separationBox, isSameColorBox, addBtn, removeBtn, resetBtn});
		centerPane.add(separationPane, BorderLayout.NORTH);
		
		// Built with the sampling for the combo's first entry, so the pane and the selection agree
		// at start.
		toneEditPane = new DigiToneEditPane(sv);
		centerPane.add(toneEditPane, BorderLayout.CENTER);
		
		// 初始化底部区域
		bottomPane = new JPanel();
		okBtn = new JButton(param.getString("word.ok", "OK"));
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(okBtn);
		myUI.installButtonUI(cancelBtn);
		
		Dimension preferredSize = new Dimension(80, 25);
		okBtn.setPreferredSize(preferredSize);
		cancelBtn.setPreferredSize(preferredSize);
		
		/** 对齐排版 */
		FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 20, 6);
		UIUtil.addCompByFlowLayout(bottomPane, layout, new Component[]{okBtn, cancelBtn});
		
		// 设置对话框的内容
		bgPane = new ECGridPanel(new BorderLayout());
		// Stacks the header and the name row vertically in the north area, above the separation
		// controls and curve pane.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createHeaderPane());
		panel.add(topPane);
		bgPane.add(panel, BorderLayout.NORTH);
		bgPane.add(centerPane, BorderLayout.CENTER);
		bgPane.add(bottomPane, BorderLayout.SOUTH);
		// Makes the nested panels transparent so the ECGridPanel background shows through.
		UIUtil.setAllTransparent(bgPane);
		getContentPane().add(bgPane);
	}
	
	/**
	 * Only meaningful once the modal dialog has closed.
	 */
	public boolean isOpeartionAbandoned() {
		return isAbandoned;
	}
	
	/**
	 * Trimmed; in edit mode this is the unchanged original name.
	 */
	public String getToneCurveName() {
		return nameField.getText().trim();
	}
	
	public ToneCurve getCurveData() {
		return curveData;
	}

	@ImplementsInterface
	public void regListeners() {
		// 对话框“确定”事件
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Name checks, and the writes of name and same-value flag into curveData, happen
				// only when adding.
				if (!isEdit) { // 如果是添加才需要判断名称是否存在
					// 名称是否有效
					String name = nameField.getText().trim();
					if (name.equals("")) {
						String message = param.getString("message.name.invalid", "Invalid name!");
						DialogUtil.showWarningDlg(ToneEditDlg.this, message);
						return;
					}
					
					// 名称是否已存在
					String[] existing = CurveDataManager.checkExists(new String[]{name},
                            DeviceProperties.TONE_ID, curveData.getDeviceColorMode());
					if (existing.length > 0) {
						for (String existingName : existing) {
							if (existingName.equals(name)) {
								String message = param.getString("message.name.duplicated", 
										"Duplicate name exists, please input another name");
								DialogUtil.showWarningDlg(ToneEditDlg.this, message);
								return;
							}
						}
					}
					
					// 设置名称
					curveData.setCurveName(name);
					curveData.setIsSameValue(isSameColorBox.isSelected());
				}
				
				// Reached in edit mode without any checks, and in add mode only after every check
				// passed.
				isAbandoned = false;
				dispose();
			}
		});
		
		// “取消”事件
		Action closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				isAbandoned = true;
				dispose();
			}
		};
		cancelBtn.addActionListener(closeAction);
        // WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever child has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_CloseAction_");
        getRootPane().getActionMap().put("_CloseAction_", closeAction);
        
        // 分色下拉框事件
        if (curveType == CurveType.TONE_CURVE && separationBox != null) {
        	separationBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String sep = separationBox.getSelectedItem().toString();
                    ToneSamplingValue36 sampling = curveData.getSampling(sep);
                    toneEditPane.setParamDataToUI(sampling, null);
                }
            });
        }
        
        if (addBtn != null) {
            addBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    String message = param.getString("curve.input.inputSeparationName", "Please input separattion name:");
                    String title = param.getString("curve.addSeparation", "Add separation");
                    String newSep = JOptionPane.showInputDialog(
                                    ToneEditDlg.this, message, title, JOptionPane.PLAIN_MESSAGE);
                    // A null result means the user dismissed the input dialog, so nothing changes.
                    if (newSep == null) {
                        return;
                    }
                    if (newSep.trim().equals("")) {
                        message = param.getString("curve.msg.warn.invalidSeparation",
                                "Invalid separation name!");
                        DialogUtil.showWarningDlg(ToneEditDlg.this, message);
                        return;
                    } else if (curveData.addSeparation(newSep)) {
                        separationBox.addItem(newSep);
                        // Selecting the new item fires the combo's action event, so for tone
                        // curves the pane switches to the new separation.
                        separationBox.setSelectedItem(newSep);
                    } else {
                        message = param.getString("curve.msg.warn.separationDuplicated",
                                "Duplicate separation name exists, please input another name.");
                        DialogUtil.showWarningDlg(ToneEditDlg.this, message);
                    }
                }
            });
        }
        if (removeBtn != null) {
            removeBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String message = param.getString("curve.msg.warn.removeSeparation", "Are you sure you want to remove this separation?");
                    String title = param.getString("word.warn", "Warning");
                    int result = JOptionPane.showConfirmDialog(ToneEditDlg.this, message, title, JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        String selectedSep = separationBox.getSelectedItem().toString();
                        // A false result is reported as the default separation, which cannot be
                        // removed.
                        if (curveData.removeSeparation(selectedSep)) {
                            separationBox.removeItem(selectedSep);
                        } else { // 删除失败
                            message = param.getString("curve.msg.warn.delHoldSep",
                                    "This is Default separation. Cannot be removed.");
                            JOptionPane.showMessageDialog(ToneEditDlg.this, message,
                                    title, JOptionPane.WARNING_MESSAGE);
                        }
                    }
                }
            });
        }
        
        resetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // After resetting the pane, shared-value mode copies the current separation onto
                // every other one so they stay equal.
                toneEditPane.reset();
                boolean b = isSameColorBox.isSelected();
            	setSameValue(b);
            }
        });
        
        isSameColorBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Checking the box copies the selected separation to the rest and locks separation
            	// controls; unchecking only unlocks them and copies nothing.
            	boolean b = isSameColorBox.isSelected();
            	setSameValue(b);
            	separationLab.setEnabled(!b);
            	separationBox.setEnabled(!b);
            	addBtn.setEnabled(!b);
            	removeBtn.setEnabled(!b);
            }
        });
        
        //窗口关闭操作
        addWindowListener(new WindowAdapter() {
            // Closing with the title bar counts as cancelling, like the Cancel button.
            public void windowClosing(WindowEvent e) {
                isAbandoned = true;
            	dispose();
            }
        });
	}
	
	/**
	 * Does nothing when b is false. Otherwise it copies the selected separation's sampling,
	 * 256-point data, control node status and UI control points into every other entry. For
	 * example, with Magenta selected and map {Cyan, Magenta, Black}, Cyan and Black receive
	 * Magenta's values.
	 */
	private void setSameValue(boolean b) {
		if (!b) {
			return;
		}
		
		ToneSamplingValue36 tonecurveSampVal = 
                curveData.getSampling(separationBox.getSelectedItem().toString());
        Iterator<Map.Entry<String, ToneSamplingValue36>> curveSamps = 
                					curveData.getSamplingMap().entrySet().iterator();
        while (curveSamps.hasNext()) {
            Map.Entry<String, ToneSamplingValue36> entry = curveSamps.next();
            // 当前Separation
            if (entry.getKey().equals(separationBox.getSelectedItem().toString())) {
                continue;
            }
            
            ToneSamplingValue36 v = entry.getValue();
            v.setSamplingData(tonecurveSampVal.getSamplingData());
            v.setSamplingData256(tonecurveSampVal.getSamplingData256());
            v.setCtrlNodeStatusVal(tonecurveSampVal.getCtrlNodeStatusVal());
            v.setUICtrlPoints(tonecurveSampVal.getUICtrlPoints());
        }
	}

	/**
	 * Listeners added by regListeners are never removed here.
	 */
	@ImplementsInterface
	public void removeListeners() {
	}

	/**
	 * Data enters through the constructor's curve and leaves through the getters, not through this
	 * method.
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// no op
	}

	/**
	 * Results are read with getCurveData and getToneCurveName instead of through this method.
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// no op
	}
}
