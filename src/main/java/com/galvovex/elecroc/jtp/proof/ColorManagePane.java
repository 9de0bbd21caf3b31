/*
 * A Swing panel that places seven proof color sub-controls at fixed pixel positions and serves as
 * the single IParamUI entry point for all of them. Loading, saving, validation, listener setup and
 * color correction resets are passed on to the children one after another. It also links two
 * property changes into the paper white panel: the color correction choice and the custom simulate
 * paper white setting. The shared proxy goes to several children and is read again later for the
 * view mode when the correction list is filtered. The constructor builds every child, so it must
 * run before any other method is used.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JPanel;

public class ColorManagePane extends JPanel implements IParamUI {

    private ProofColorSepCtrl colorSepCtrl;
    private ColorCorrectionCtrl colorCorrect;
    private ToneCurveCtrl curveCtrl;
    private SpotManagerCtrl spotCtrl;
    private ScreenModeCtrl screenModeCtrl;
    private OtherParamCtrl otherParamCtrl;
    /**
     * Static and shared by every instance; used for warning text and resource strings.
     */
    private static SystemParam param = SystemParam.getInstance();
    private PaperWhitePanel paperEditorPane;
    private ProofParamProxy proxy;
    private int jtpType;

    public ColorManagePane(ProofParamProxy proxy, Locale locale, int jtpType) {
        this.proxy = proxy;
        this.jtpType = jtpType;
        this.initialize(proxy, locale, jtpType);
    }

    private void initialize(ProofParamProxy proxy, Locale locale, int jtpType) {

        // Color separation takes the left column at x=10. The next four controls stack in the
        // right column at x=250, each 60 px high and spaced 65 px apart (y = 10, 75, 140, 205).
        colorSepCtrl = new ProofColorSepCtrl(proxy, locale);
        colorSepCtrl.setBounds(10, 10, 234, 255);

        colorCorrect = new ColorCorrectionCtrl(proxy, locale, jtpType);
        colorCorrect.setBounds(250, 10, 410, 60);

        spotCtrl = new SpotManagerCtrl(locale);
        spotCtrl.setBounds(250, 75, 410, 60);

        curveCtrl = new ToneCurveCtrl(locale);
        curveCtrl.setBounds(250, 140, 410, 60);

        screenModeCtrl = new ScreenModeCtrl(locale, jtpType);
        screenModeCtrl.setBounds(250, 205, 410, 60);

        otherParamCtrl = new OtherParamCtrl(proxy, jtpType, locale);

        int h = (jtpType == JtpTypeConst.i_PROOF_JTP ? 95 : 99);
        // The Spanish locale gets a wider other-parameter control (543 px instead of 413). The
        // same check is repeated in setParamDataToUI.
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            otherParamCtrl.setBounds(10, 270, 543, 113);
        } else {
            otherParamCtrl.setBounds(10, 270, 413, 113);
        }

        paperEditorPane = new PaperWhitePanel(proxy);
        paperEditorPane.setBounds(10, 386, 413, 100);
        UIUtil.addComponents(this, new Component[] {colorSepCtrl, colorCorrect, curveCtrl,
                spotCtrl, screenModeCtrl, otherParamCtrl, paperEditorPane });
    }

    /**
     * Winprint mode hides the color count, disables the color correction chooser and passes the
     * flag on to the other-parameter control. Passing false restores all three.
     */
    void setWinprintMode(boolean iswm) {
        colorSepCtrl.setColorNumVisible(!iswm);
        colorCorrect.setEnabled(!iswm);
        otherParamCtrl.setWinprintMode(iswm);
    }

    /**
     * A correction named "None", in any letter case, is rejected with a warning before the paper
     * white check runs. Otherwise the result is whatever the paper white panel reports.
     */
    boolean checkColorParam() {
        String colorPackage = colorCorrect.getColorCorrection();
        if (colorPackage.equalsIgnoreCase("None")) {
            String message = param.getString("proofjtp.paramError.colorCorrection",
                    "The color correction can't be none!");
            DialogUtil.showWarningDlg(this, message);
            return false;
        }

        return paperEditorPane.checkParam();
    }

    /**
     * Validity depends only on the other-parameter control.
     */
    public boolean checkBlackRes() {
        if (!otherParamCtrl.checkParam()) {
            return false;
        }
        return true;
    }

    @Deprecated
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
    }

    /**
     * Copies each child's state into paramData in a fixed order. Only the color separation control
     * also receives the properties.
     */
    public void getParamDataFromUI(IParamData paramData, IProperties properties) {
        colorSepCtrl.getParamDataFromUI(paramData, properties);
        colorCorrect.getParamDataFromUI(paramData);
        curveCtrl.getParamDataFromUI(paramData);
        spotCtrl.getParamDataFromUI(paramData);
        screenModeCtrl.getParamDataFromUI(paramData);
        otherParamCtrl.getParamDataFromUI(paramData);
        paperEditorPane.getParamDataFromUI(paramData);
    }

    /**
     * Loads every child first and only then applies Winprint mode. Because of that order, the
     * Winprint visibility and enabled state win over whatever the children set. The cast throws
     * ClassCastException for any data that is not ProofParamData.
     */
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        colorSepCtrl.setParamDataToUI(paramData, properties);
        curveCtrl.setParamDataToUI(paramData, properties);
        spotCtrl.setParamDataToUI(paramData, properties);
        screenModeCtrl.setParamDataToUI(paramData, properties);
        otherParamCtrl.setParamDataToUI(paramData, properties);
        colorCorrect.setParamDataToUI(paramData, properties);
        paperEditorPane.setParamDataToUI(paramData, properties);
        setWinprintMode(((ProofParamData) paramData).getDeviceType() == ProofDeviceType.Winprint);
        // Bounds are set again after loading, using the same values as in initialize.
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            otherParamCtrl.setBounds(10, 270, 543, 113);
        } else {
            otherParamCtrl.setBounds(10, 270, 413, 113);
        }
        paperEditorPane.setBounds(10, 386, 413, 100);
    }

    @ImplementsInterface
    public void regListeners() {
        colorCorrect.regListeners();
        colorSepCtrl.regListeners();
        colorCorrect.addPropertyChangeListener(ColorCorrectionCtrl.COLOR_CORRECTION_PROPERTY,
                paperEditorPane.getColorCorrectListener());
        curveCtrl.regListeners();
        spotCtrl.regListeners();
        screenModeCtrl.regListeners();
        otherParamCtrl.regListeners();
        otherParamCtrl.addPropertyChangeListener(
                OtherParamCtrl.CUSTOM_SIMULATE_PAPER_WHITE_PROPERTY,
                paperEditorPane.getSimulatePaperWhiteListener());
    }

    @ImplementsInterface
    public void removeListeners() {
        colorSepCtrl.removeListeners();
        colorCorrect.removeListeners();
        colorCorrect.removePropertyChangeListener(ColorCorrectionCtrl.COLOR_CORRECTION_PROPERTY,
                paperEditorPane.getColorCorrectListener());
        curveCtrl.removeListeners();
        spotCtrl.removeListeners();
        screenModeCtrl.removeListeners();
        otherParamCtrl.removeListeners();
        otherParamCtrl.removePropertyChangeListener(
                OtherParamCtrl.CUSTOM_SIMULATE_PAPER_WHITE_PROPERTY,
                paperEditorPane.getSimulatePaperWhiteListener());
    }

    /**
     * Passes the INI file to three children. Only the paper white panel also receives the
     * correction name.
     */
    public void setColorCorrection(INIFileAccessor iniFile, String corName) {
        otherParamCtrl.setColorCorrection(iniFile);
        colorSepCtrl.setColorCorrection(iniFile);
        paperEditorPane.setColorCorrection(iniFile, corName);
    }

    // 添加colorCorrection界面参数
    public void setColorCorrection(INIFileAccessor colorSetIniFile,
                                   INIFileAccessor tempIniFile, int jtpType) {
        // Uses the jtpType argument, not the field stored at construction.
        screenModeCtrl.setColorCorrection(colorSetIniFile, tempIniFile, jtpType);
    }

    /**
     * Resets four children; the color correction, tone curve and spot controls are left unchanged.
     */
    public void resetColorCorrection(IParamData paramData, IProperties properties) {
        colorSepCtrl.resetColorCorrection(paramData, properties);
        otherParamCtrl.resetColorCorrection(paramData, properties);
        screenModeCtrl.resetColorCorrection(paramData, properties);
        paperEditorPane.resetColorCorrection(paramData, properties);
    }

    public void setColorMode(IParamData paramData, Object object) {
        otherParamCtrl.setColorMode(paramData, object);
    }

    public ColorCorrectionCtrl getColorCorrectionCtrl() {
        return colorCorrect;
    }

    public ScreenModeCtrl getScreenModeCtrl() {
        return screenModeCtrl;
    }


    /**
     * 过滤包好的OK校样或直接输出时，Name下拉菜单的显示内容。
     * @param coatedProof true为包好的OK校样，false为直接输出
     */
    public void filterCorrectionByCoatedProof(boolean coatedProof) {
        // Chooses the coated or uncoated list, then, outside UPDATE mode, replaces its first entry
        // with the localized create label. For example, [A, B, C] becomes [Create, B, C]. The list
        // must not be empty there, or remove(0) throws IndexOutOfBoundsException.
        ArrayList<String> lsReset = coatedProof ? colorCorrect.getCorrectionWithCoated()
                : colorCorrect.getCorrectionNoCoated();
        if (proxy.getProofParamView().getMode() != ProofParamView.Mode.UPDATE) {
            lsReset.remove(0);
            // Create
            lsReset.add(0, param.getResourceString("proof.create"));
        }
        colorCorrect.resetCorrectionList(lsReset);
    }
}
