/*
 * Swing panel that lets the user pick a color correction for a proof JTP node and pushes the
 * choice into the shared ProofParamProxy and its ProofParamView. setParamDataToUI fills the combo
 * box from the properties' correction list, split into coated and non-coated lists by the
 * CoatedProof value in each correction's INI data, and sets the view's proof or update mode.
 * getParamDataFromUI turns the selection back into ProofParamData fields. regListeners expects the
 * combo box to have a selection already, so setParamDataToUI must run first. It also wires the
 * certification button, which finds or creates a proof job, saves parameters to that job's proof
 * node and launches an external tool.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.CMFFileType;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.WinRegistryUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.jtp.hotfolder.param.HotFolderParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.manager.ProofConst;
import com.galvovex.elecroc.manager.proof.colorcorrect.CCInfoDlg;
import com.galvovex.elecroc.model.CoatedProofMode;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNodeStatus;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * 色彩校正选择
 */

public class ColorCorrectionCtrl extends Control {

    /**
     * Components tied to resources; getResComponentMap exposes each of them under its field name.
     */
    @ResAssociated
    private JLabel useCMF = new JLabel();
    @ResAssociated
    private JComboBox ccBox = new JComboBox();
    @ResAssociated
    private JButton viewBtn = new JButton();
    @ResAssociated
    private JButton qualityCertification = new JButton();
    private int jtpType;
    /**
     * Created once in regListeners and kept, so removeListeners and resetCorrectionList can detach
     * the very same listener instance.
     */
    private ActionListener ccAction;
    /**
     * Replaced by the properties' list in setParamDataToUI; the two caches below hold that list
     * split by coated flag, and each starts with "None".
     */
    ArrayList<String> correctionList = new ArrayList<String>();
    ArrayList<String> lsCacheWithCoated = new ArrayList<String>();
    ArrayList<String> lsCacheNoCoated = new ArrayList<String>();
    private ProofParamProxy proxy;
    private static SystemParam param = SystemParam.getInstance();


    @Override
    protected HashMap<String, Component> getResComponentMap() {
        // The map keys are the field names, which is how resources are matched to these
        // components.
        HashMap<String, Component> map = new HashMap<String, Component>();
        map.put("useCMF", useCMF);
        map.put("ccBox", ccBox);
        map.put("viewBtn", viewBtn);
        map.put("qualityCertification", qualityCertification);
        return map;
    }

    public static void main(String[] args) {
        // Calls ResTools.createRes for this class with the "src" argument.
        ResTools.createRes(ColorCorrectionCtrl.class, "src");
    }

    public ColorCorrectionCtrl(ProofParamProxy proxy, Locale locale, int jtpType) {
        this.proxy = proxy;
        this.jtpType = jtpType;
        // The proxy is assigned before initialize so the UI assembly runs with it in place.
        initialize(locale);
    }

    /**
     * On macOS the install directory value stays empty, so the certification button is always
     * hidden there.
     */
    private void initialize(Locale locale) {
        setBorder(new TitledBorder(param.getResourceString("param.color.colorCorrection")));
        assemble(locale);
        ccBox.setRenderer(new ToolTipCellRenderer());

        String value = "";
        if(SystemParam.getInstance().isMacOS()){
            value = "";
        } else {
            try {
                // Reads the InstallDir string under the color tools key; a reflection failure is
                // printed and leaves value as "", which hides the button below.
                value = WinRegistryUtil.readString(-2147483646, "SOFTWARE\\Founder\\ColorTools", "InstallDir", 512);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        if (value == null || value.equals("")) {
            qualityCertification.setVisible(false);
        }
    }

    public String getColorCorrection() {
        // Throws NullPointerException when the combo box has no selection.
        return ccBox.getSelectedItem().toString();
    }

    public ArrayList<String> getCorrectionList() {
        // Returns the field's list object itself, so callers see any later replacement only by
        // calling again.
        return correctionList;
    }

    public ArrayList<String> getCorrectionWithCoated() {
        return lsCacheWithCoated;
    }

    public ArrayList<String> getCorrectionNoCoated() {
        return lsCacheNoCoated;
    }

    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
        // Worked cases: selecting the proof.create label gives isProofing true, fz_ColorCorrection
        // "None" and isColorCorrection "false"; selecting "A.cmf" gives false, "A.cmf" and "true".
        ProofParamData pd = (ProofParamData) paramData;
        String cc = ccBox.getSelectedItem().toString();
        pd.isProofing = cc.equals(param.getResourceString("proof.create"));
        // The display label of the proof.create entry is never stored as a correction name; it
        // becomes "None".
        pd.fz_ColorCorrection = cc.equals(param.getResourceString("proof.create")) ? "None" : cc;
        // "None" and the "proof.create" entry count as no color correction; any other entry,
        // Winprint.cmf included, is a real one.
        boolean b = cc.equalsIgnoreCase("none") || cc.equals(param.getResourceString("proof.create"));
        // The flag is stored as the string "true" or "false", not as a boolean.
        pd.isColorCorrection= b ?"false":"true";
    }

    public ProofParamView getParamView() {
        return proxy.getProofParamView();
    }

    /**
     * Rebuilds the combo box from the properties and sets the view's mode, OK button text and
     * button states; proofing and non-proofing data take different branches.
     */
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        ProofParamData pd = (ProofParamData) paramData;
        ProofProperties prop = (ProofProperties) properties;
        // Clearing first keeps repeated calls from piling up duplicate entries.
        ccBox.removeAllItems();
        correctionList = prop.getCorrectionList();
        ArrayList<String> lsCorre = correctionList;
        ArrayList<String> lsCache = new ArrayList<String>();
        // Both caches are rebuilt on every call, and lsCache then refers to one of them as the
        // same list object, chosen by the data's coated flag.
        lsCacheWithCoated = getColorCorrection(lsCorre, true);
        lsCacheNoCoated = getColorCorrection(lsCorre, false);
        lsCache = pd.isCoatedProof() ? lsCacheWithCoated : lsCacheNoCoated;
        String cor = pd.fz_ColorCorrection;
        // In proofing mode the proof.create label comes first and "None" is left out, so "None" is
        // never offered here.
        if (pd.isProofing) {
            ccBox.addItem(param.getResourceString("proof.create"));
            for (String item : lsCache) {
                if (!item.equalsIgnoreCase(param.getResourceString("proof.create")) && !item.equalsIgnoreCase("none")) {
                    ccBox.addItem(item);
                }
            }

            // The print path is taken from the hot folder parameters of the JTP node's parent,
            // loaded with jtpType -1.
            HotFolderParamData data = new HotFolderParamData();
            int jobID = param.getCurrentJobID();

            if (proxy.getJTPNode() != null) {
                if (proxy.getJTPNode().getParent() == null) {
                    // A node without a parent sets the static bMngr flag in ProofParamView to 0
                    // and skips the path lookup.
                    ProofParamView.bMngr = 0;
                } else {
                    int nodeID = ((JtpNode) proxy.getJTPNode().getParent()).getNodeID();
                    int jtpType = -1;
                    data.loadParamData(jobID, nodeID, jtpType);
                    String path = data.getFZ_Path();
                    // Only the part before the first "|" is kept, e.g. "D:\out|X" becomes
                    // "D:\out".
                    if (path.contains("|")) {
                        path = path.substring(0, path.indexOf("|"));
                    }
                    getParamView().setPrintPath(path);
                }
            }

            // Stored proof.create means proof mode with both buttons disabled; the early return
            // also skips the tooltip update at the end of the method.
            if (cor.equals(param.getResourceString("proof.create"))) {
                getParamView().setMode(ProofParamView.Mode.PROOF);
                getParamView().getOkBtn().setText(ProofParamView.Mode.PROOF.getName());
                ccBox.setSelectedItem(param.getResourceString("proof.create"));
                viewBtn.setEnabled(false);
                qualityCertification.setEnabled(false);
                return;
            } else {
                // In update mode the view and certification buttons are enabled only for
                // non-coated proofs, and the correction's INI data is pushed to the proxy when it
                // can be loaded.
                getParamView().setMode(ProofParamView.Mode.UPDATE);
                getParamView().getOkBtn().setText(ProofParamView.Mode.UPDATE.getName());
                ccBox.setSelectedItem(cor);
                viewBtn.setEnabled(!pd.isCoatedProof());
                qualityCertification.setEnabled(!pd.isCoatedProof());
                INIFileAccessor iniFile = proxy.getColorCorrectionData(cor);
                if (iniFile != null) {
                    proxy.setColorCorrection(iniFile, cor);
                }
            }
        } else {
            // Winprint 设备使用 Winprint.cmf 作为色彩校正
            if (proxy.getDeviceType() == ProofDeviceType.Winprint) {
                // Because lsCache is the same object as one of the caches, this adds Winprint.cmf
                // to that cache as well.
                lsCache.add("Winprint.cmf");
                ccBox.addItem("Winprint.cmf");
            }

            // With a Winprint device the inner scan finds the Winprint.cmf entry added above on
            // the first pass, selects it and returns from the method, so the combo box then holds
            // only that entry.
            for (String item : lsCache) {
                // skip this block if device is other one
                if(proxy.getDeviceType() == ProofDeviceType.Winprint) {
                    boolean contains = false;
                    for (String s : lsCache) {
                        if (s.equalsIgnoreCase("Winprint.cmf")) {
                            ccBox.setSelectedItem(s);
                            contains = true;
                            return;
                        }
                    }
                    if (!contains && ccBox.getModel().getSize()>0) {
                        ccBox.setSelectedIndex(0);
                    }
                }
                // For other devices every entry except the proof.create label is added, so this
                // list starts with "None".
                if (!item.equalsIgnoreCase(param.getResourceString("proof.create"))) {
                    ccBox.addItem(item);
                }
                // The check does not depend on item, so each pass makes the same decision; a
                // non-editable JComboBox ignores setSelectedItem for an entry not yet in its
                // model, so cor is selected only from the pass where it has been added.
                if (lsCache.contains(cor)) {
                    getParamView().setMode(ProofParamView.Mode.UPDATE);
                    getParamView().getOkBtn().setText(ProofParamView.Mode.UPDATE.getName());
                    // "None" is matched without case and not selected explicitly; it is still
                    // selected because the first item added to an empty DefaultComboBoxModel
                    // becomes the selection.
                    if (cor.toUpperCase().equals("NONE")) {
                        viewBtn.setEnabled(false);
                        qualityCertification.setEnabled(false);
                    } else {
                        ccBox.setSelectedItem(cor);
                        viewBtn.setEnabled(true);
                        qualityCertification.setEnabled(true);
                        INIFileAccessor iniFile = proxy.getColorCorrectionData(cor);
                        if (iniFile != null) {
                            proxy.setColorCorrection(iniFile, cor);
                        }
                    }
                } else {
                    // A stored correction missing from the filtered list, such as one whose coated
                    // flag does not match, leaves both buttons disabled and the first entry
                    // selected.
                    viewBtn.setEnabled(false);
                    qualityCertification.setEnabled(false);
                }
            }
        }
        Object item = ccBox.getSelectedItem();
        // Keeps the tooltip in step with the selection, or empty when nothing is selected.
        ccBox.setToolTipText(item == null ? "" : item.toString());
    }

    /**
     * Filters corrections by coated flag, and the result always begins with "None"; e.g. a source
     * of [None, the proof.create label, A.cmf] yields [None, A.cmf] or just [None], depending on
     * A.cmf's flag.
     */
    private ArrayList<String> getColorCorrection(ArrayList<String> lsSource,
                                                 boolean isCoatedProof) {
        ArrayList<String> lsResult = new ArrayList<String>();
        lsResult.add("None");
        for (String color : lsSource) {
            if (color.equalsIgnoreCase("none")
                    || color.equalsIgnoreCase(param
                    .getResourceString("proof.create"))) {
                continue;
            }
            INIFileAccessor iniFile = proxy.getColorCorrectionData(color);
            // CoatedProof is read from the General_Infor section with default 0, and a correction
            // whose INI data cannot be loaded is treated as 0 too.
            int value = iniFile == null ? 0 : iniFile.getInt("General_Infor", "CoatedProof", 0);
            // The same value is both parsed into the mode and passed to isCoatedProof, which makes
            // the final decision.
            CoatedProofMode coatedProof = CoatedProofMode.parse(value);
            if (isCoatedProof) {
                if (coatedProof.isCoatedProof(value)) {
                    lsResult.add(color);
                }
            } else {
                if (!coatedProof.isCoatedProof(value)) {
                    lsResult.add(color);
                }
            }

        }
        return lsResult;
    }

    public void resetCorrectionList(ArrayList<String> lsCorrect) {
        // Detached while clearing so the selection change from removeAllItems does not reach
        // ccAction, then attached again before adding, so selection changes caused by the new
        // items do reach it.
        ccBox.removeActionListener(ccAction);
        ccBox.removeAllItems();
        ccBox.addActionListener(ccAction);
        for (String correct : lsCorrect) {
            ccBox.addItem(correct);
        }
    }

    /**
     * Does nothing while disabled; otherwise syncs tooltip and OK text with the current selection,
     * builds the listeners on the first call only, and attaches ccAction on every call.
     */
    @Override
    @ImplementsInterface
    public void regListeners() {
        if(!isEnabled()) {
            return;
        }
        // Needs a selection; an empty combo box throws NullPointerException here.
        String firstItem = ccBox.getSelectedItem().toString();
        ccBox.setToolTipText(firstItem);
        if (firstItem.equalsIgnoreCase(param.getResourceString("proof.create"))) {
            proxy.getProofParamView().getOkBtn().setText(param.getResourceString("command.proof"));
            qualityCertification.setEnabled(false);
        }

        // The view and certification listeners are created inside this guard, so they are added to
        // their buttons only once however often this runs.
        if (ccAction == null) {
            ccAction = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Runs on each selection change and updates the proxy, the button states and
                    // the OK button in the view.
                    String item = ccBox.getSelectedItem().toString();
                    ccBox.setToolTipText(item);
                    if (item.equalsIgnoreCase(param.getResourceString("proof.create"))) {
                        // Entering proofing clears the proxy's correction and switches the OK
                        // button to the proof command.
                        proxy.isProofing = true;
                        proxy.resetColorCorrection();
                        viewBtn.setEnabled(false);
                        qualityCertification.setEnabled(false);
                        proxy.getProofParamView().getOkBtn().setText(param.getResourceString("command.proof"));
                        /*
                            判断系统中是否安装了色彩校正工具
                            如果没有安装该工具, 就设置添加到作业按钮不可用
                        */
                        String value = "";
                        if(SystemParam.getInstance().isMacOS()){
                            value = "";
                        } else {
                            try {
                                value = WinRegistryUtil.readString(-2147483646, "SOFTWARE\\Founder\\ColorTools", "InstallDir", 512);
                            } catch (IllegalArgumentException e1) {
                                e1.printStackTrace();
                            } catch (IllegalAccessException e1) {
                                e1.printStackTrace();
                            } catch (InvocationTargetException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // When no install directory is found, the OK button is disabled while it
                        // shows the proof command text.
                        if (value == null || value.equals("")) {
                            if (proxy.getProofParamView().getOkBtn().getText() == param.getResourceString("command.proof")) {
                                proxy.getProofParamView().getOkBtn().setEnabled(false);
                            }
                        }
                    } else {
                        // Choosing None clears the correction and turns the OK button back on,
                        // undoing the disabling done in the proof case.
                        if (item.toUpperCase().equals("NONE")) {
                            proxy.resetColorCorrection();
                            viewBtn.setEnabled(false);
                            qualityCertification.setEnabled(false);
                            proxy.getProofParamView().getOkBtn().setText(param.getResourceString("command.update"));
                            proxy.getProofParamView().getOkBtn().setEnabled(true);
                        } else {
                            viewBtn.setEnabled(true);
                            qualityCertification.setEnabled(true);
                            proxy.getProofParamView().getOkBtn().setText(param.getResourceString("command.update"));
                            proxy.getProofParamView().getOkBtn().setEnabled(true);
                            INIFileAccessor iniFile = proxy.getColorCorrectionData(item);
                            // When the INI data is missing, an error dialog is shown and the
                            // selection falls back; each setSelectedItem that finds its entry
                            // fires this listener again.
                            if (iniFile == null) {
                                String title = param.getString("word.error",
                                        "Error");
                                String msg = param
                                        .getString(
                                                "proofjtp.paramError.getColorCorrection",
                                                "Fail to get color correction info, please check if the color correction exist!");
                                JOptionPane.showMessageDialog(null, msg, title,
                                        JOptionPane.ERROR_MESSAGE);

                                // Only one of the two entries exists in a given list, proof.create
                                // in proofing mode and None otherwise, so that one becomes the
                                // final selection.
                                ccBox.setSelectedItem("None");
                                ccBox.setSelectedItem(param
                                        .getResourceString("proof.create"));
                            } else {
                                // This overload takes the default as the string "0".
                                int coat = iniFile.getInt("General_Infor",
                                        "CoatedProof", "0");
                                CoatedProofMode coatedProof = CoatedProofMode
                                        .parse(coat);
                                // Coated corrections cannot be viewed or certified, so both
                                // buttons are turned off again.
                                if (coatedProof.isCoatedProof(coat)) {
                                    viewBtn.setEnabled(false);
                                    qualityCertification.setEnabled(false);
                                }
                                proxy.setColorCorrection(iniFile, item);
                                proxy.setColorCorrection(iniFile, proxy
                                        .getColorCorrectionDataTemp(item));
                                // With null as the old value the property change is always
                                // delivered, so listeners hear of every selection of a real
                                // correction, even a repeated one.
                                ColorCorrectionCtrl.this.firePropertyChange(
                                        COLOR_CORRECTION_PROPERTY,null,
                                        new CorrectionInfo(item, iniFile));
                            }
                        }
                    }
                }
            };

            // Opens the info dialog for the selected correction with its INI data, which may be
            // null, as a digital proof file, parented to this panel's top frame.
            viewBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    String item = ccBox.getSelectedItem().toString();
                    INIFileAccessor iniFile = proxy
                        .getColorCorrectionData(item);
                    CCInfoDlg infoDlg = new CCInfoDlg(
                        UIUtil.getTopFrame(ColorCorrectionCtrl.this),
                        item, iniFile, CMFFileType.Digital_Proof);
                    infoDlg.setVisible(true);
                }
            });

            // Finds the proof job named "Proof_" plus the JTP name or creates it, stores its ID,
            // opens it, saves the parameters to its proof node and launches the certification
            // tool; checked failures are only printed.
            qualityCertification.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    JtpNodeInfo nodeInfo = proxy.getNodeInfo();
                    JTPInfo info = JTPInfo.getJTPInfo(nodeInfo.getJtpType(), nodeInfo.getJtpID());
                    String jtpName = info.getName();

                    BaseJob job = null;
                    // jobIsExist also answers true after a network failure, and findBaseJob may
                    // then find nothing, which ends in the error dialog below.
                    if (jobIsExist(jtpName)) {
                        job = BaseJob.findBaseJob("Proof_" + jtpName);
                    } else {
                        job = doProof(info);
                    }
                    if (job == null) {
                        DialogUtil.showErrorDlg(null, "");
                        return;
                    }
                    // Static field on ProofParamView, so the job ID is visible outside this panel.
                    ProofParamView.ProofJobId = job.getJobID();
                    openJob(job);
                    try {
                        JtpNode node = saveRelatedParam(info, job);
                        startProofTool(job, node);
                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (IllegalArgumentException e1) {
                        e1.printStackTrace();
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    } catch (InvocationTargetException e1) {
                        e1.printStackTrace();
                    }
                }

                // Reads the install directory again and shows an error dialog when it is empty,
                // before building any path.
                private void startProofTool(BaseJob job, JtpNode node) throws IllegalAccessException, InvocationTargetException, IOException {
                    String value = "";
                    value = WinRegistryUtil.readString(-2147483646,
                            "SOFTWARE\\Founder\\ColorTools", "InstallDir",
                            512);
                    if (value.length() == 0) {
                        DialogUtil.showErrorDlg(null, "");

                        return;
                    }
                    // Builds a UNC path such as \\srv\jobs\<job string>\Node7.xml for host "srv"
                    // and job node ID 7.
                    String xmlFileName = (new StringBuilder("\\\\")).append(param.getHostName()).append(
                            "\\jobs\\").append(StringUtils.getElecrocJobStr(job.getJobID())).append("\\").append("Node").append(node.getJobNodeID()).append(".xml").toString();


                    // The executable and the parameter are passed as separate arguments, so the
                    // install directory and the XML path may contain spaces.
                    Runtime.getRuntime().exec(new String[] {
                            value + "/Bin/QualityCertificationTool.exe",
                            "IniPath=" + xmlFileName });
                }

                // Throws IOException when the job has no node of the given type; the caller prints
                // it, and the tool is not started.
                private JtpNode saveRelatedParam(JTPInfo info, BaseJob job) throws MalformedURLException, IOException {
                    JtpNode node = findProofNode(job, info.getType());
                    if (node == null) {
                        throw new IOException("Proof node not found for job " + job.getJobID());
                    }
                    JtpParamData data = proxy.getJTPParam();
                    if (data instanceof ProofParamData) {
                        // This local variable shadows the static param field for the rest of the
                        // block.
                        ProofParamData param = (ProofParamData)data;
                        param.setJtpID(info.getId());
                        // The parent is the placeholder built in findProofNode; only its node ID
                        // is read here.
                        int nodeID = ((JtpNode)node.getParent()).getNodeID();
                        int jtpType = -1;
                        HotFolderParamData hotFolderParamData = new HotFolderParamData();
                        hotFolderParamData.loadParamData(job.getJobID(), nodeID,
                                jtpType);
                        String path = hotFolderParamData.getFZ_Path();
                        if (path.contains("|")) {
                            path = path.substring(0, path.indexOf("|"));
                        }
                        param.setPrintPath(path);
                    }
                    // The UI is saved and copied into data before saveParamData, so the stored
                    // parameters match what the user sees.
                    proxy.getProofParamView().saveUIParam();
                    proxy.getProofParamView().getParamDataFromUI(data);

                    data.saveParamData(job.getJobID(), node.getNodeID(), info.getType());
                    return node;
                }

                // Loads the job's node list; the first response line must be "0", and each later
                // line has 11 "|"-separated fields: node ID, parent ID, JTP ID, JTP type, job node
                // ID, alias, bound, head hold, tail hold, status and device type.
                private JtpNode findProofNode(BaseJob job, int findJtpType) throws MalformedURLException, IOException {
                    String aspx = (new StringBuilder(
                            "/elecroc/jt.aspx?act=load&jobID="))
                            .append(job.getJobID()).toString();
                    URL url = param.getURL(aspx);
                    URLBufferedReader br = new URLBufferedReader(url);
                    try {
                    String line = br.readLine();// 第1行是错误码
                    if (!line.equals("0")) {
                        return null;
                    }
                    while ((line = br.readLine()) != null) {
                        StringTokenizer token = new StringTokenizer(line, "|");
                        // Lines with any other field count are skipped.
                        if (token.countTokens() != 11) {
                            continue;
                        }
                        int nodeID = Integer.parseInt(token.nextToken());
                        int parentID = Integer.parseInt(token.nextToken());
                        String jtpID = token.nextToken();
                        String jtpType = token.nextToken();
                        int temp = Integer.parseInt(jtpType);
                        // The first line whose raw type equals findJtpType wins, and the rest of
                        // the response is not read.
                        if (temp == findJtpType) {
                            // The mask keeps the low 28 bits as the type, and a top value of 2
                            // marks a shared node, e.g. 0x20000005 gives type 5 and shared true;
                            // -1 is kept as it is.
                            int FlagMask = 0xfffffff;
                            int jobNodeID = Integer.parseInt(token.nextToken()) ;
                            JTPObject jo = new JTPObject();
                            jo.setId(Integer.parseInt(jtpID));
                            int type = temp;
                            if (temp != -1) {
                                type = temp & FlagMask;
                            }
                            jo.setType(type);
                            jo.setShareObject(((temp >> 28) == 2));
                            jo.setType2(0);
                            JtpNode node = new JtpNode(nodeID, jobNodeID,
                                    jo);
                            // The parent is a placeholder carrying only the parent ID, with job
                            // node ID -2 and an empty JTPObject.
                            node.setParent(new JtpNode(parentID, -2,
                                    new JTPObject()));
                            String alias = token.nextToken();
                            node.setAlias(alias);
                            String bound = token.nextToken();
                            bound.indexOf(",");
                            String headHold = token.nextToken();
                            node.setHeadHold(headHold
                                    .equalsIgnoreCase("True"));
                            String tailHold = token.nextToken();
                            node.setTailHold(tailHold
                                    .equalsIgnoreCase("True"));
                            node.setShareNode(((temp >> 28) == 2));
                            int status = Integer.parseInt(token.nextToken());
                            node.setJtpStatus(new JtpNodeStatus(status));
                            jo.setDeviceType(token.nextToken());
                            br.close();
                            return node;
                        }
                    }
                    return null;
                    } finally {
                        br.close();
                    }
                }

                // Opens the job through JobListPanel, loaded by reflection and called on a new
                // instance; any failure is printed and ignored.
                private void openJob(BaseJob job) {
                    try {
                        Class<?> JobListPaneClass = Class.forName("com.galvovex.elecroc.framework.JobListPanel");
                        Method openJob = JobListPaneClass.getMethod("openJob", BaseJob.class);
                        openJob.invoke(JobListPaneClass.newInstance(), job);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                private boolean jobIsExist(String name) {
                    // Starts as true, and only a response line equal to "JOB NOT EXIST!" makes it
                    // false, so an IO failure counts as an existing job.
                    boolean b = true;

                    // The JTP name is UTF-8 encoded before it goes into the query string.
                    String aspx = new StringBuilder("/elecroc/proofmanager.aspx?act=checkjobexist&jtpname=").append(Coder.encodeUTF8(name)).toString();

                    BufferedReader br = null;
                    try {
                        URL url = param.getURL(aspx);
                        br = new BufferedReader(new InputStreamReader(url.openStream()));
                        String read = null;
                        while ((read = br.readLine()) != null) {
                            if (read.equals("JOB NOT EXIST!")) {
                                b = false;
                                break;
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        IOStreamUtil.close(br);
                    }
                    return b;
                }

                // Posts a ProofInfo INI section to the server and builds the job from the JobInfo
                // section of the reply; a nonzero access result or any exception gives null.
                private BaseJob doProof(JTPInfo info) {
                    int jtpid = info.getId();
                    String name = info.getName();
                    // The ticket file is looked up by the JTP type in ProofConst.TicketFile_MAP.
                    String ticket = ProofConst.TicketFile_MAP.get(info.getType());

                    INIFileAccessor dataIni = new INIFileAccessor();
                    dataIni.add("ProofInfo", "JobName", "Proof_" + name);
                    dataIni.add("ProofInfo", "Creator", param.getCurrentUser());
                    // CreateTime and PlanFinishTime are both set to today's date at 23:59:59.
                    dataIni.add("ProofInfo", "CreateTime", (new StringBuilder()).append((new SimpleDateFormat("yyyy-MM-dd")).format(new Date())).append(" 23:59:59").toString());
                    dataIni.add("ProofInfo", "JobBillNo", "");
                    dataIni.add("ProofInfo", "Comment", "");
                    dataIni.add("ProofInfo", "CustomName", "");
                    dataIni.add("ProofInfo", "UserID", param.getCurrentUserID());
                    dataIni.add("ProofInfo", "ContractNo", "");
                    dataIni.add("ProofInfo", "PlanFinishTime", (new StringBuilder()).append((new SimpleDateFormat("yyyy-MM-dd")).format(new Date())).append(" 23:59:59").toString());
                    dataIni.add("ProofInfo", "Ticket", ticket);
                    dataIni.add("ProofInfo", "JtpID", jtpid);
                    dataIni.add("ProofInfo", "JtpName", name);
                    URL url = null;
                    try {
                        url = param.getURL("/elecroc/proofmanager.aspx?act=createprooffile");
                        AccessURL au = new AccessURL();
                        byte[] buffer = AccessURL.getBytes(dataIni.dumpObject());
                        String proof = au.writeUrl(url.toString(), buffer, buffer.length);
                        int r = au.getAccessResult();
                        if (r != 0) {
                            System.err.println(r);
                            System.err.println(info);
                            return null;
                        }
                        INIFileAccessor iniFile = new INIFileAccessor();
                        iniFile.reload(new StringReader(proof));
                        BaseJob job = new BaseJob(iniFile.getSection("JobInfo"));
                        return job;
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                        return null;
                    }
                }
            });
        }
        // Attached on every call, so removeListeners has to run between two calls or the listener
        // is registered twice.
        ccBox.addActionListener(ccAction);
    }

    @Override
    @ImplementsInterface
    public void removeListeners() {

        // Only ccAction is detached; the button listeners stay registered.
        ccBox.removeActionListener(ccAction);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The label and combo box follow the panel, but the view and certification buttons keep
        // their own state.
        super.setEnabled(enabled);
        useCMF.setEnabled(enabled);
        ccBox.setEnabled(enabled);
    }
    
    /**
     * Value sent with the color correction property change, carrying the selected name and its INI
     * data; the constructor is private, so it is created only within this class.
     */
    public static class CorrectionInfo {
        private String name;
        private INIData data;
        private CorrectionInfo(String name, INIData data) {
            this.name = name;
            this.data = data;
        }
        public String getName() {
            return name;
        }
        public INIData getData() {
            return data;
        }
        
        @Override
        public boolean equals(Object obj) {
            if(obj==null||!(obj instanceof CorrectionInfo)) {
                return false;
            }
            // super.equals covers the same instance; otherwise name and data must both be equal.
            if(super.equals(obj)) {
                return true;
            }
            CorrectionInfo other = (CorrectionInfo) obj;
            if(this.name.equals(other.name)&&this.data.equals(other.data)) {
                return true;
            }
            return false;
        }
        
    }

    /**
     * Property name passed to firePropertyChange when a real correction is selected; listeners
     * register under this name.
     */
    public static String COLOR_CORRECTION_PROPERTY = "COLOR_CORRECTION_PROPERTY";
}
