/*
 * A Swing panel for ink-save settings, with three bordered groups laid out at fixed pixel
 * positions: a plan picker with a view button, the "do not process" options, and error-or-warn
 * choices for overprint and transparency. The constructor builds the components and then wires the
 * listeners. Checkbox listeners enable or clear their input fields. checkParam validates only the
 * fields whose boxes are ticked. The special-value list and tolerance live in data and
 * toleranceIntField; saveSetValue overwrites them only when the SetValuePanel dialog is confirmed.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.manager.config.ConfigDataManager;
import com.galvovex.elecroc.manager.inksave.InkSaveParam;
import com.galvovex.elecroc.manager.inksave.InkSaveParamDialogView;
import com.galvovex.elecroc.manager.inksave.InkSavePlan;
import com.galvovex.elecroc.manager.inksave.InkSavePlanManager;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AdvancedParamsPanel extends JPanel {
	JFrame frame = UIUtil.getTopFrame(this);
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * Special-value entries passed to SetValuePanel; replaced by the dialog's vector only when the
	 * dialog ends with OK.
	 */
	private Vector data = new Vector();
	/**
	 * Tolerance paired with data; seeded into SetValuePanel and updated from it under the same OK
	 * rule.
	 */
	private int toleranceIntField = 0;
	
	public int getToleranceIntField() {
		return toleranceIntField;
	}
	public void setToleranceIntField(int toleranceIntField) {
		this.toleranceIntField = toleranceIntField;
	}
	public void setData(Vector data) {
		this.data = data;
	}
	public Vector getData() {
		return this.data;
	}

    /**
     * jbInit must run before addListeners, because the listeners are attached to components that
     * jbInit creates; the other order would throw NullPointerException.
     */
    public AdvancedParamsPanel() {
        jbInit();
        addListeners();
    }

    public void setParamDataToUI(InkSaveParamData paramData) {

    }

    /**
     * The result comes only from checkParam; this body neither reads nor writes paramData.
     */
    public boolean getParamDataFromUI(InkSaveParamData paramData) {
        return checkParam();
    }
    
    
    /**
     * The checks form an if/else chain, so only the first failing ticked field is reported and
     * focused. An unticked field is skipped even when its text is empty, which is the state its
     * listener leaves it in. An empty message means every check passed.
     */
    public boolean checkParam(){
        String message = "";
        // The size field is checked with Unit.checkDoubleValue on the trimmed text rather than
        // with the field's own doValidate.
        if(imageSizeBox.isSelected() && !Unit.checkDoubleValue(imageSizeText.getText().trim(), false)){
             message = param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageSizeBox.error","The size is invalid!");
             imageSizeText.requestFocus();
        }else if(imageWHBox.isSelected() && !imageWHText.doValidate()){
            message = param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageWHBox.error","The size is invalid!");
            // %1 and %2 in the localized text are replaced by the field's allowed minimum and
            // maximum; a message without these markers is shown unchanged.
            message = message.replaceFirst("%1", String.valueOf(imageWHText.getMin()));
            message = message.replaceFirst("%2", String.valueOf(imageWHText.getMax()));
            imageWHText.requestFocus();
        }else if(imageHWBox.isSelected() && !imageHWText.doValidate()){
            message = param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageHWBox.error","The size is invalid!");
            message = message.replaceFirst("%1", String.valueOf(imageHWText.getMin()));
            message = message.replaceFirst("%2",String.valueOf( imageHWText.getMax()));
            imageHWText.requestFocus();
        }
        if("".equals(message)){
            return true;
        }else{
            // A null parent makes JOptionPane use a default frame; the dialog is a warning and the
            // method then reports failure.
            JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

    }

    private void jbInit() {
        chromaticitySetPanel = new JPanel();
        // Each group panel is a titled border wrapped around 10-pixel left and right padding, and
        // uses a null layout so children are placed by setBounds.
        chromaticitySetPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.chromaticitySetPanel.Title", "省墨方案")), BorderFactory.createEmptyBorder(0,10,0,10)));
        chromaticitySetPanel.setLayout(null);
        chromaticitySetPanel.setBounds(new Rectangle(10, 0, 690, 60));

        inkSaveBox = new JLabel(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.chromaticitySetPanel.inkSaveBox.name", "示例省墨方案"));
        inkSaveBox.setBounds(25, 25, 150, 22);
        inkSavePlanComboBox = new JComboBox();
        inkSavePlanComboBox.setBounds(140, 23, 220, 24);
        viewButton = new JButton(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.chromaticitySetPanel.viewButton.name", "查看"));
        viewButton.setBounds(365, 23, 80, 24);
        chromaticitySetPanel.add(inkSaveBox);
        chromaticitySetPanel.add(inkSavePlanComboBox);
        chromaticitySetPanel.add(viewButton);

        unDealPriPanel = new JPanel();
        unDealPriPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.Title", "不处理图元")), BorderFactory.createEmptyBorder(0,10,0,10)));
        unDealPriPanel.setLayout(null);
        unDealPriPanel.setBounds(new Rectangle(10, 70, 380, 210));

        //图像宽或高小于
        imageSizeBox = new JCheckBox();
        imageSizeBox.setText(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageSizeBox.name", "图像宽或高小于"));
        imageSizeBox.setSelected(true);
        // Several bounds switch on isEnglish to make room for longer English labels; for example,
        // this box is 210 pixels wide in English and 120 otherwise.
        imageSizeBox.setBounds(10, 25, isEnglish()?210:120, 20);
        unDealPriPanel.add(imageSizeBox);
        imageSizeText = new UnitField();

        imageUnitLabel = new JLabel();

        // The unit label and the field's upper limit follow the current user's unit type: 2 and 0
        // have their own branches, and every other value, including 1, falls to the last branch.
        int unitType = ConfigDataManager.getUserConfigData(param.getCurrentUser()).getUnitType();
        if(unitType == 2)
        {
            imageUnitLabel.setText(param.getString("config.UnitName3", "磅"));
            imageSizeText.setMax(9999999999D);
        }
        else if (unitType == 0) {
            imageUnitLabel.setText(param.getString("config.UnitName1", "毫米"));
            imageSizeText.setMax(3.5277777774249997E9);
        }
        else {
            imageUnitLabel.setText(param.getString("config.UnitName2", "英寸"));
            imageSizeText.setMax(1.38888888875E8);
        }
        // The default "15.0" matches the text that the imageSizeBox listener restores on
        // re-ticking; change both together.
        imageSizeText.setText("15.0");
        imageSizeText.setColumns(10);
        imageSizeText.setMaximumFractionDigits(3);
        imageSizeText.setBounds(isEnglish()?270:160, 25, 80, 22);
        unDealPriPanel.add(imageSizeText);
        imageUnitLabel.setBounds(isEnglish()?350:270, 25, 40, 20);
        unDealPriPanel.add(imageUnitLabel);

        // 图像宽/高比大于xxx
        imageWHBox = new JCheckBox();
        imageWHBox.setText(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageWHBox.name", "图像宽/高比大于"));
        imageWHBox.setSelected(true);
        imageWHBox.setBounds(10, 55, isEnglish()?260:120, 20);
        unDealPriPanel.add(imageWHBox);
        // imageWHText receives its value through setFloatValue, while imageHWText below uses
        // setText("10"); the listeners restore "10" for both.
        imageWHText = new FloatField(1f, 100f, 10f);
        imageWHText.setFloatValue(10f);
        imageWHText.setMaximumFractionDigits(3);
        imageWHText.setLimitedSupport(true);
        imageWHText.setTooltipEnable(true);
        imageWHText.setBounds(isEnglish()?270:160, 55, 80, 22);
        unDealPriPanel.add(imageWHText);

        // 图像高/宽比大于xxx
        imageHWBox = new JCheckBox();
        imageHWBox.setText(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.imageHWBox.name", "图像高/宽比大于"));
        imageHWBox.setSelected(true);
        imageHWBox.setBounds(10, 85, isEnglish()?260:120, 20);
        unDealPriPanel.add(imageHWBox);
        imageHWText = new FloatField(1f, 100f, 10f);
        imageHWText.setMaximumFractionDigits(3);
        imageHWText.setLimitedSupport(true);
        imageHWText.setTooltipEnable(true);
        imageHWText.setText("10");
        imageHWText.setBounds(isEnglish()?270:160, 85, 80, 22);
        unDealPriPanel.add(imageHWText);

        // 包含渐变
        includeChangeBox = new JCheckBox();
        includeChangeBox.setText(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.includeChangeBox.name", "包含渐变"));
        includeChangeBox.setSelected(true);
        includeChangeBox.setBounds(10, 115, isEnglish()?150:60, 20);
        unDealPriPanel.add(includeChangeBox);
        
        //专色应用省墨
        applyToSpotCheckBox = new JCheckBox(param.getString("inksave.applyToSpot", "专色应用省墨"));
        applyToSpotCheckBox.setBounds(10, 145, isEnglish()?106:60, 20);
        unDealPriPanel.add(applyToSpotCheckBox);

        // 保留特定值
        saveSpeValueBox = new JCheckBox();
        saveSpeValueBox.setText(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.saveSpeValueBox.name", "保留特定值"));
        // Starts unticked, which is why setButton below starts disabled; the saveSpeValueBox
        // listener keeps the two in step afterwards.
        saveSpeValueBox.setSelected(false);
        saveSpeValueBox.setBounds(10, 175, isEnglish()?120:75, 24);
        unDealPriPanel.add(saveSpeValueBox);

        // 设置
        setButton = new JButton(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.unDealPriPanel.setButton.name", "设置"));
        setButton.setEnabled(false);
        setButton.setBounds(isEnglish()?160:110, 173, isEnglish()?125:90, 24);
        unDealPriPanel.add(setButton);


        // 出错处理
        wrongDealPanel = new JPanel();
        wrongDealPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.wrongDealPanel.Title", "出错处理")), BorderFactory.createEmptyBorder(0,10,0,10)));
        wrongDealPanel.setLayout(null);
        wrongDealPanel.setBounds(new Rectangle(400, 70, 300, 210));

        overprintLabel = new JLabel();
        overprintLabel.setText(param.getString("PDFInkSaveJTP.overprint", "叠印"));
        overprintLabel.setBounds(20, 25, 100, 20);
        wrongDealPanel.add(overprintLabel);
        // Each ButtonGroup makes its error and warn radios mutually exclusive; error is
        // preselected for both overprint and transparency.
        overprintGroup = new ButtonGroup();
        overprintErrorRadio = new JRadioButton();
        overprintErrorRadio.setText(param.getString("PDFInkSaveJTP.Error", "报错"));
        overprintErrorRadio.setBounds(isEnglish()?130:60, 25, 65, 20);
        overprintWarnRadio = new JRadioButton();
        overprintWarnRadio.setText(param.getString("PDFInkSaveJTP.Warn", "警告"));
        overprintWarnRadio.setBounds(isEnglish()?195:135, 25, 105, 20);
        overprintGroup.add(overprintErrorRadio);
        overprintGroup.add(overprintWarnRadio);
        overprintErrorRadio.setSelected(true);
        wrongDealPanel.add(overprintErrorRadio);
        wrongDealPanel.add(overprintWarnRadio);

        transparentLabel = new JLabel();
        transparentLabel.setText(param.getString("PDFInkSaveJTP.transparency", "透明"));
        transparentLabel.setBounds(20, 55, 115, 20);
        wrongDealPanel.add(transparentLabel);
        transparentGroup = new ButtonGroup();
        transparentErrorRadio = new JRadioButton();
        transparentErrorRadio.setText(param.getString("PDFInkSaveJTP.Error", "报错"));
        transparentErrorRadio.setBounds(isEnglish()?130:60, 55, 65, 20);
        transparentWarnRadio = new JRadioButton();
        transparentWarnRadio.setText(param.getString("PDFInkSaveJTP.Warn", "警告"));
        transparentWarnRadio.setBounds(isEnglish()?195:135, 55, 105, 20);
        transparentGroup.add(transparentErrorRadio);
        transparentGroup.add(transparentWarnRadio);
        transparentErrorRadio.setSelected(true);
        wrongDealPanel.add(transparentErrorRadio);
        wrongDealPanel.add(transparentWarnRadio);

        // The outer panel also uses a null layout, so the three group rectangles are placed
        // directly and do not resize with the window.
        this.setLayout(null);
        this.add(chromaticitySetPanel);
        this.add(unDealPriPanel, null);
        this.add(wrongDealPanel, null);
    }

    private boolean isEnglish(){
        return param.isEnglishLocale();
    }

    private void addListeners(){

        viewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The selected item is cast to InkSavePlan, and its name is used to fetch the
                // plan's parameters; a null result stops here with an error dialog.
                InkSaveParam inkSaveParam = InkSavePlanManager.getInkSaveParam(((InkSavePlan) inkSavePlanComboBox.getSelectedItem()).getName());
                if (null == inkSaveParam) {
                    DialogUtil.showErrorDlg(frame, param.getString("PDFInkSaveJTP.Message.DownloadFail", "下载参数失败！"));
                    return;
                }
                InkSaveParamDialogView dialog = new InkSaveParamDialogView(frame, inkSaveParam);
                // The dialog is made 20 pixels taller than its own size and centered on its owner.
                // It is disposed once setVisible returns, so each click builds a fresh dialog.
                dialog.setSize(dialog.getWidth(), dialog.getHeight() + 20);
                dialog.setLocationRelativeTo(dialog.getOwner());
                dialog.setVisible(true);
                dialog.dispose();
            }
        });

        imageSizeBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Unticking disables the field and clears it; re-ticking restores the default
                // 15.0, not the value typed earlier.
                if (!imageSizeBox.isSelected()) {
                    imageSizeText.setEnabled(false);
                    imageSizeText.setText("");
                }else{
                	imageSizeText.setEnabled(true);
                    imageSizeText.setText("15.0");
                }
            }
        });
        imageHWBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if (!imageHWBox.isSelected()) {
                    imageHWText.setEnabled(false);
                    imageHWText.setText("");
                }else{
                	imageHWText.setEnabled(true);
                    imageHWText.setText("10");
                }
            }
        });
        imageWHBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if (!imageWHBox.isSelected()) {
                    imageWHText.setEnabled(false);
                    imageWHText.setText("");
                }else{
                	imageWHText.setEnabled(true);
                    imageWHText.setText("10");
                }
            }
        });
        
        // The button is only enabled while saveSpeValueBox is ticked, so the special-value dialog
        // is reachable only then.
        setButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                saveSetValue();
            }
        });
        
        saveSpeValueBox.addActionListener(new ActionListener(){//保留特定值事件
            public void actionPerformed(ActionEvent e) {
                if (!saveSpeValueBox.isSelected()) {
                    setButton.setEnabled(false);
                }else{
                    setButton.setEnabled(true);
                }
            }
        });
        
    }
    
    /**
     * A new SetValuePanel is built on every click, seeded with the current data and tolerance. If
     * the dialog is cancelled, both fields keep their previous values. On OK, data takes the
     * dialog's vector and the tolerance takes the dialog field's integer value.
     */
    void saveSetValue(){//保留特定值点击事件
    		setValuePanel = new SetValuePanel(data,toleranceIntField);
    		setValuePanel.setOpaque(true);
    		setValuePanel.showDialog(this);
    		if(setValuePanel.isOk()){
    			data = setValuePanel.getData();
    			toleranceIntField = setValuePanel.getToleranceIntField().getIntValue();
    		}
    }
  
    /**
     * Holds the most recently opened special-value dialog; it is replaced on each saveSetValue
     * call.
     */
    SetValuePanel setValuePanel;

    JPanel chromaticitySetPanel;

    JLabel inkSaveBox;
    JComboBox inkSavePlanComboBox;
    JButton viewButton;

    JCheckBox saveSpeValueBox;//保留特定值
    JButton setButton;

    JPanel unDealPriPanel;
    JCheckBox imageSizeBox;   //图像宽或高小于
    UnitField imageSizeText;
    JLabel imageUnitLabel;
    JCheckBox includeChangeBox;
    JCheckBox applyToSpotCheckBox;
    JCheckBox imageWHBox;
    FloatField imageWHText;
    JCheckBox imageHWBox;
    FloatField imageHWText;


    JPanel wrongDealPanel;
    JLabel overprintLabel;
    ButtonGroup overprintGroup;
    JRadioButton overprintErrorRadio;
    JRadioButton overprintWarnRadio;
    JLabel transparentLabel;
    ButtonGroup transparentGroup;
    JRadioButton transparentErrorRadio;
    JRadioButton transparentWarnRadio;
}
