/*
 * Builds and drives a Swing panel of advanced proofing-printer settings: ink type, black ink type,
 * paper source, suction strength, print flags, media type, feed adjustment and print quality.
 * setAdvancedParamToUI fills the widgets from the advanced parameter and property objects. It also
 * caches the device name and properties that the listeners added by regListeners read later.
 * getParamDataFromUI writes the widgets back as strings. Tables of model numbers decide the UI
 * config path, the strength and feed limits, and which controls are enabled or visible.
 * setColorCorrection locks the ink and media controls from an INI section and resetColorCorrection
 * unlocks them.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofParamView;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.CoatedProofMode;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class EpsonParamCtrl extends AdvancedCtrl {
    
    private static final long serialVersionUID = -6749135681272091266L;

    /**
     * Each key in getResComponentMap equals a field name, and a topContainer value names the key
     * of the panel that holds the control.
     */
    @ResAssociated
    private JPanel inkTypePan = new JPanel();

    @ResAssociated(topContainer = "inkTypePan")
    private JRadioButton pigmentRadioBtn = new JRadioButton();

    @ResAssociated(topContainer = "inkTypePan")
    private JRadioButton dyeRadioBtn = new JRadioButton();

    @ResAssociated
    private JPanel blackInkTypePan = new JPanel();

    @ResAssociated(topContainer = "blackInkTypePan")
    private JRadioButton photokRadioBtn = new JRadioButton();

    @ResAssociated(topContainer = "blackInkTypePan")
    private JRadioButton mattekRadioBtn = new JRadioButton();

    @ResAssociated
    private JPanel paperInTestPan = new JPanel();

    @ResAssociated(topContainer = "paperInTestPan")
    private JLabel mediaSourceLab = new JLabel();
    
    @ResAssociated(topContainer = "paperInTestPan")
    private JComboBox mediaSourceBox = new JComboBox();
    /**
     * Created only once, in regListeners, and kept so removeListeners can detach the same instance
     * later.
     */
    private ActionListener mediaSourceAction;
    
    @ResAssociated(topContainer = "paperInTestPan")
    private JLabel strengthLab = new JLabel();

    @ResAssociated(topContainer = "paperInTestPan")
    private IntField strengthField = new IntField();

    @ResAssociated(topContainer = "paperInTestPan")
    private JCheckBox autoCutBox = new JCheckBox();

    @ResAssociated(topContainer = "paperInTestPan")
    private JCheckBox biDirectionBox = new JCheckBox();

    @ResAssociated(topContainer = "paperInTestPan")
    private JCheckBox nozzleCheckBox = new JCheckBox();
    
    @ResAssociated(topContainer = "paperInTestPan")
    private JCheckBox noMarginBox = new JCheckBox();

    @ResAssociated(topContainer = "paperInTestPan")
    private JButton paperInTestBtn = new JButton();

    @ResAssociated
    private JLabel mediaTypeLab = new JLabel();

    @ResAssociated
    private JComboBox mediaTypeBox = new JComboBox();
    
    @ResAssociated(topContainer="paperInTestPan")
    private JLabel bestResultLab = new JLabel();
    @ResAssociated(topContainer="paperInTestPan")
    private IntField bestResultField = new IntField();
    
    @ResAssociated(topContainer="paperInTestPan")
    private JLabel qualityResultLab = new JLabel();
    @ResAssociated(topContainer="paperInTestPan")
    private JComboBox qualityResultBox = new JComboBox();
    
    /**
     * Shares the two-entry ComboBoxModel: index 0 means the feed adjustment stays at 0 and index 1
     * lets the user type a value.
     */
    @ResAssociated(topContainer="paperInTestPan")
    private JComboBox bestResultBox= new JComboBox();
    
    /**
     * Set at the start of every setAdvancedParamToUI call, before the media type box is filled, so
     * the media-type listener can turn display names back into values.
     */
    private EpsonProperties adProp;

    /**
     * Empty until setAdvancedParamToUI runs; the listeners compare it against model numbers such
     * as "7900" or "B7080".
     */
    private String deviceName = "";

    /**
     * One shared settings singleton that supplies locale checks, resource strings, host name, user
     * and current job.
     */
    private static SystemParam param = SystemParam.getInstance();
    
    /**
     * Index 0 is the default entry and index 1 the custom one, in both locales, and the bestResult
     * listener and setAdvancedParamToUI rely on that order.
     */
    private DefaultComboBoxModel ComboBoxModel = null; 
    
    /**
     * Filled from the properties in setAdvancedParamToUI so resetMediaTypeByCoated can refill the
     * box without them; it is null before that call.
     */
    private ArrayList<String> mediaTypeList;

    private boolean isProofing;

    private ActionListener actionListener;

    /**
     * Kept in fields only so removeListeners can detach exactly the instances that regListeners
     * attached last.
     */
    private ActionListener dyeAction, pigmentAction, photokAction, mattekAction;

    /**
     * Dialog for the paper-in test; it reads its fields from the proof data and writes them back
     * into it.
     */
    protected PaperInTestPanel paperInTestPanel = new PaperInTestPanel();

    /**
     * Stays null when the locale-only constructor is used, yet the paper-in test button handler
     * calls through it.
     */
    protected ProofParamView view;

    /**
     * Builds the panel without a view, as main does.
     */
    public EpsonParamCtrl (Locale locale) {
        initialize(locale);
    }

    public EpsonParamCtrl (ProofParamView view, Locale locale) {
        this.view = view;
        initialize(locale);
    }

    /**
     * Starts with assemble(locale), then sets the default limits; updateByDevice narrows or widens
     * them later for each model.
     */
    private void initialize(Locale locale) {
        assemble(locale);
        // Picks the labels of the default/custom choices by locale; both arrays keep default first
        // so index checks work in either language.
        if (param.isChineseLocale())
            ComboBoxModel = new DefaultComboBoxModel(new String[] { "\u9ed8\u8ba4",
                    "\u81ea\u5b9a\u4e49" });
        else
            ComboBoxModel = new DefaultComboBoxModel(new String[] { "Default", "Custom" });

        // Strength starts at 0–51; setAdvancedParamToUI may raise the maximum to 76 or 85
        // depending on the model.
        strengthField.setMin(0);
        strengthField.setMax(51);
        strengthField.setLimitedSupport(false);

        // Hidden from the user, but its selection is still read and written with the other flags.
        noMarginBox.setVisible(false);
        
        // Feed adjustment starts at "0" and disabled, matching the default entry that
        // bestResultBox shows at index 0.
        bestResultField.setMin(0);
        bestResultField.setMax(201);
        bestResultField.setLimitedSupport(false);
        bestResultField.setText("0");
        bestResultField.setEnabled(false);
        
        bestResultBox.setModel(ComboBoxModel);
        
        inkTypePan.setBorder(new TitledBorder(param.getResourceString("param.ink.inkType")));
        blackInkTypePan.setBorder(new TitledBorder(param.getResourceString("param.ink.bkInkType")));
        paperInTestPan.setBorder(new TitledBorder(param.getResourceString("param.ink.paper")));

        // Renders each entry with a tooltip, since media names can be longer than the box.
        mediaTypeBox.setRenderer(new ToolTipCellRenderer());
    }

    /**
     * Opens the panel alone in a frame with the Chinese locale; closing the window ends the JVM.
     */
    public static void main (String[] args) {
        JFrame frame = new JFrame();
        frame.setSize(500, 400);
        frame.getContentPane().add(new EpsonParamCtrl(Locale.CHINA));
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing (WindowEvent e) {
                super.windowClosing(e);
                System.exit(0);
            }
        });
        frame.setVisible(true);
    }

    /**
     * Each key is the field name of the component, so resource lookups by name reach the matching
     * widget.
     */
    @Override
    protected HashMap<String, Component> getResComponentMap () {
        HashMap<String, Component> map = new HashMap<String, Component>();
        map.put("inkTypePan", inkTypePan);
        map.put("pigmentRadioBtn", pigmentRadioBtn);
        map.put("dyeRadioBtn", dyeRadioBtn);

        map.put("blackInkTypePan", blackInkTypePan);
        map.put("photokRadioBtn", photokRadioBtn);
        map.put("mattekRadioBtn", mattekRadioBtn);

        map.put("paperInTestPan", paperInTestPan);
        map.put("mediaSourceLab", mediaSourceLab);
        map.put("mediaSourceBox", mediaSourceBox);
        map.put("strengthLab", strengthLab);
        map.put("strengthField", strengthField);
        map.put("autoCutBox", autoCutBox);
        map.put("biDirectionBox", biDirectionBox);
        map.put("nozzleCheckBox", nozzleCheckBox);
        
        map.put("noMarginBox", noMarginBox);
        
        map.put("paperInTestBtn", paperInTestBtn);

        map.put("mediaTypeLab", mediaTypeLab);
        map.put("mediaTypeBox", mediaTypeBox);
        
        map.put("bestResultLab", bestResultLab);
        map.put("bestResultField", bestResultField);
        
        map.put("qualityResultLab", qualityResultLab);
        map.put("qualityResultBox", qualityResultBox);
        
        map.put("bestResultBox", bestResultBox);
        
        return map;
    }

    /**
     * The first matching branch wins, for example "4880" gives a path ending in _7800.cfg and
     * "3800C" one ending in _3800.cfg.
     */
    @Override
    protected String getUIConfigPath (String deviceName) {
        String configName = "";
        
        // "7000" also appears in the later 1520 group, but because this test runs first it always
        // maps to the 7800 config.
        if (deviceName.equals("4000") || deviceName.equals("4450") || deviceName.equals("4880")
                || deviceName.equals("4800") || deviceName.equals("6080")
                || deviceName.equals("7450") || deviceName.equals("7600")
                || deviceName.equals("7710") || deviceName.equals("7700")
                || deviceName.equals("7800") || deviceName.equals("7880")
                || deviceName.equals("7910") || deviceName.equals("7900")
                || deviceName.equals("7890") || deviceName.equals("9890")
                || deviceName.equals("9450") || deviceName.equals("9600")
                || deviceName.equals("9710") || deviceName.equals("9700")
                || deviceName.equals("9800") || deviceName.equals("9880")
                || deviceName.equals("9910") || deviceName.equals("9900")
                || deviceName.equals("11880") || deviceName.equals("4910") || deviceName.equals("4900")
                || deviceName.equals("3080") || deviceName.equals("5080") || deviceName.equals("7080")
                || deviceName.equals("3000") || deviceName.equals("5000") || deviceName.equals("7000")
                || deviceName.equals("7908") || deviceName.equals("P6080")
                || deviceName.equals("P8080")) {
            configName = "7800";
        } else if (deviceName.equals("B7080")) {
            configName = "B7080";
        } else if (deviceName.equals("7400") || deviceName.equals("9400")
                || deviceName.equals("4400")) {
            configName = "7400";
        } else if (deviceName.equals("10600")) {
            configName = "10600";
        } else if (deviceName.equals("3800C")) {
            configName = "3800";
        } else if (deviceName.equals("2100")) {
            configName = "2100";
        } else if (deviceName.equals("2400")) {
            configName = "2400";
        } else if (deviceName.equals("1520") || deviceName.equals("1290")
                || deviceName.equals("5500") || deviceName.equals("7000")
                || deviceName.equals("9000")) {
            configName = "1520";
        } else if (deviceName.equals("7500") || deviceName.equals("9500")) {
            configName = "7500";
        } else if (deviceName.equals("10000") || deviceName.equals("10000CF")) {
            configName = "10000";
        } else if (deviceName.equals("1390")) {
            configName = "1390";
        }

        // An unknown model leaves configName empty, and the method then returns an empty string
        // instead of a path.
        if (!configName.equalsIgnoreCase(""))
            return "uicfg/epson/Epson_" + configName + ".cfg";
        else {
            return "";
        }
    }

    /**
     * Copies the widgets into the advanced parameter object as strings. Boxes with no selection
     * leave their earlier values untouched. paperInTestPanel adds its own fields last.
     */
    @Override
    public void getParamDataFromUI (IParamData paramData, IProperties properties) {
        ProofParamData pd = (ProofParamData)paramData;
        EpsonParamData adPd = (EpsonParamData)pd.getAdvancedParam();
        ProofProperties prop = (ProofProperties)properties;
        EpsonProperties epsProp = (EpsonProperties)prop.getAdvancedProperties();

        // Only two states are stored: anything not dye is saved as "Pigment", and anything not
        // photo black as "MatteK".
        adPd.fz_inkType = dyeRadioBtn.isSelected() ? "Dye" : "Pigment";
        adPd.fz_bkInkType = photokRadioBtn.isSelected() ? "Photok" : "MatteK";

        if (mediaSourceBox.getSelectedItem() != null) {
            adPd.fz_mediaSource = mediaSourceBox.getSelectedItem().toString();
            adPd.fz_mediaSourceIndex = String.valueOf((mediaSourceBox.getSelectedIndex()));
        }

        adPd.fz_strength = strengthField.getText();
        // A disabled auto-cut box is saved as "false" even if it still shows a tick.
        adPd.fz_autoCut = (autoCutBox.isEnabled() && autoCutBox.isSelected()) ? "true" : "false";
        adPd.fz_biDirection = biDirectionBox.isSelected() ? "true" : "false";
        adPd.fz_nozzleCheck = nozzleCheckBox.isSelected() ? "true" : "false";
        adPd.fz_noMargin = noMarginBox.isSelected() ? "true" : "false";

        // Stores both the value mapped from the shown name and the row index, so
        // setAdvancedParamToUI can restore either way.
        if (mediaTypeBox.getSelectedItem() != null) {
            adPd.fz_mediaType = epsProp.getValueFromDisplayName(mediaTypeBox.getSelectedItem()
                    .toString());
            adPd.fz_mediaTypeIndex = String.valueOf((mediaTypeBox.getSelectedIndex()));
        }
        
        adPd.fz_bestResult = bestResultField.getText();
        // The quality index is written only for models whose quality box is enabled; for others
        // the earlier value stays.
        if (qualityResultBox.isEnabled() && qualityResultBox.getSelectedItem() != null) {
            adPd.fz_PrintQuality = String.valueOf(qualityResultBox.getSelectedIndex());
        }

        paperInTestPanel.getParamDataFromUI(pd);
    }

    /**
     * Attaches every listener. Each call adds new handlers other than the reused
     * mediaSourceAction, so removeListeners has to run between calls or they fire twice.
     */
    @Override
    @ImplementsInterface
    public void regListeners () {
        if (mediaSourceAction == null) {
            mediaSourceAction = new ActionListener() {
                public void actionPerformed (ActionEvent e) {
                    if (mediaSourceBox.getSelectedItem() == null)
                        return;
                    String item = mediaSourceBox.getSelectedItem().toString();
                    // Index 0 counts as roll paper whatever its label, as does any entry named
                    // "Roll" in any case.
                    boolean isRoll = "Roll".equalsIgnoreCase(item)
                            || mediaSourceBox.getSelectedIndex() == 0;
                    // These models never get auto cut, even on roll paper.
                    boolean noAutoCut = "2400".equals(deviceName)
                            || "3800C".equalsIgnoreCase(deviceName)
                            || "B7080".equals(deviceName) ;
                    // Turning auto cut off also clears the tick, so getParamDataFromUI cannot save
                    // a hidden "true".
                    if (isRoll && !noAutoCut) {
                        autoCutBox.setEnabled(true);
                    } else {
                        autoCutBox.setEnabled(false);
                        autoCutBox.setSelected(false);
                    }
                }
            };
        }
        mediaSourceBox.addActionListener(mediaSourceAction);

        // The ink buttons are kept exclusive by these handlers: choosing dye clears and disables
        // both black-ink buttons, and clearing dye restores pigment with photo black.
        dyeRadioBtn.addActionListener(dyeAction = new ActionListener() {

            @Override
            public void actionPerformed (ActionEvent e) {
                boolean b = dyeRadioBtn.isSelected();
                if (b) {
                    photokRadioBtn.setSelected(false);
                    mattekRadioBtn.setSelected(false);

                    pigmentRadioBtn.setSelected(false);
                } else {
                    photokRadioBtn.setSelected(true);
                    pigmentRadioBtn.setSelected(true);
                }
                photokRadioBtn.setEnabled(!b);
                mattekRadioBtn.setEnabled(!b);
            }

        });

        // The black-ink choice only applies to pigment ink, so those buttons are enabled exactly
        // when pigment is selected.
        pigmentRadioBtn.addActionListener(pigmentAction = new ActionListener() {

            @Override
            public void actionPerformed (ActionEvent e) {
                boolean b = pigmentRadioBtn.isSelected();
                if (b)
                    dyeRadioBtn.setSelected(false);
                else
                    dyeRadioBtn.setSelected(true);
                photokRadioBtn.setEnabled(b);
                mattekRadioBtn.setEnabled(b);
            }

        });

        // Photo and matte black are kept opposite: clearing one selects the other.
        photokRadioBtn.addActionListener(photokAction = new ActionListener() {

            @Override
            public void actionPerformed (ActionEvent e) {
                boolean b = photokRadioBtn.isSelected();
                if (b)
                    mattekRadioBtn.setSelected(false);
                else mattekRadioBtn.setSelected(true);
            }

        });

        mattekRadioBtn.addActionListener(mattekAction = new ActionListener() {

            @Override
            public void actionPerformed (ActionEvent e) {
                boolean b = mattekRadioBtn.isSelected();
                if (b)
                    photokRadioBtn.setSelected(false);
                else photokRadioBtn.setSelected(true);
            }

        });
        // Shows the quality box only for certain locale and model pairs: Chinese with 6080, B7080,
        // 7710, 9710, 3080, 5080 or 7080, and English with 7700, 9700, 3000, 5000 or 7000. The
        // same test is repeated in setAdvancedParamToUI, so both must change together.
        qualityResultBox.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                if (param.isChineseLocale() && deviceName.equals("6080")
                        || param.isChineseLocale() && deviceName.equals("B7080")
                        || param.isChineseLocale() && deviceName.equals("7710")
                        || param.isEnglishLocale() && deviceName.equals("7700")
                        || param.isChineseLocale() && deviceName.equals("9710")
                        || param.isEnglishLocale() && deviceName.equals("9700")
                        || (param.isChineseLocale() && (deviceName.equals("3080")
                                || deviceName.equals("5080") || deviceName.equals("7080")))
                        || (param.isEnglishLocale() && (deviceName.equals("3000")
                                || deviceName.equals("5000") || deviceName.equals("7000")))) {
                    qualityResultBox.setVisible(true);
                    qualityResultLab.setVisible(true);
                    qualityResultBox.setEnabled(true);
                    qualityResultLab.setEnabled(true);
                } else {
                    qualityResultBox.setVisible(false);
                    qualityResultLab.setVisible(false);
                    qualityResultBox.setEnabled(false);
                    qualityResultLab.setEnabled(false);
                }
            }
        });
        
        // Choosing the default entry forces "0" and locks the field; choosing custom unlocks it
        // and replaces any text with "122".
        bestResultBox.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                if(bestResultBox.getSelectedIndex() == 0) {
                    bestResultField.setText("0");
                    bestResultField.setEnabled(false);
                } else {
                    bestResultField.setEnabled(true);
                    bestResultField.setText("122");
                }
            }
        });
        
        // Keeps the tooltip in step with the chosen media. For models 7900, 9900, 7890, 9890 and
        // 4910 it also sets the black ink from the media value: a value containing "photo" in any
        // case selects photo black, any other value matte black.
        actionListener = new ActionListener(){
            @Override
            public void actionPerformed (ActionEvent e) {
                Object item = mediaTypeBox.getSelectedItem();

                if(mediaTypeBox.getSelectedIndex() != -1){
                    mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
                }

                if(deviceName.equals("7900")||deviceName.equals("9900")||deviceName.equals("7890")||deviceName.equals("9890")||deviceName.equals("4910")){
                    if (item != null && adProp.getValueFromDisplayName(item.toString()).toLowerCase().contains("photo")) {
                        photokRadioBtn.setSelected(true);
                        mattekRadioBtn.setSelected(false);
                    } else {
                        mattekRadioBtn.setSelected(true);
                        photokRadioBtn.setSelected(false);
                    }
                }

            }
        };

        mediaTypeBox.addActionListener(actionListener);

        // After the dialog closes with OK, pulls the UI into the job parameters and stops if that
        // fails. It then saves them to an INI accessor and the view. Last it posts a submit for
        // the current job and this view's node, with no page range or export index.
        paperInTestBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed (ActionEvent arg0) {

                paperInTestPanel.showDialog(paperInTestPan);
                if (paperInTestPanel.isOkPressed) {

                    if (!view.getJTPProxy().getParamDataFromUI())
                        return;
                    ProofParamData pd = (ProofParamData)view.getJTPProxy().getJTPParam();
                    INIFileAccessor iniFile = new INIFileAccessor(true);
                    pd.saveParam(iniFile);
                    view.saveJTPParamData();
                    submitProof(param.getCurrentJobID(), view.getNodeID(), null, null);
                }
            }
        });
    }

    /**
     * Builds the submit request on the configured host from job, node and current user; a null
     * page range or export index is left out. The page range is UTF-8 encoded, while the export
     * index is appended as given.
     */
    private static String getAccessURL (int jobID, int nodeID, String pageRange, String exportInx) {
        StringBuffer buf = new StringBuffer();
        buf.append("http://").append(param.getHostName());
        buf.append("/elecroc/process.aspx?act=submit");
        buf.append("&jobID=").append(jobID);
        buf.append("&nodeID=").append(nodeID);
        buf.append("&userID=").append(param.getCurrentUserID());

        if (pageRange != null)
            buf.append("&pageRange=").append(Coder.encodeUTF8(pageRange));

        if (exportInx != null)
            buf.append("&exportInx=").append(exportInx);

        return buf.toString();
    }

    /**
     * Sends the body "1\n", which is two bytes in UTF-8, to the submit address. Every Java
     * platform supports UTF-8, so the catch branch only logs.
     */
    private void submitProof (int jobID, int nodeID, String pageRange, String exportInx) {
        String aspx = getAccessURL(jobID, nodeID, pageRange, exportInx);

        AccessURL au = new AccessURL();
        StringBuffer sb = new StringBuffer();
        sb.append("1");
        sb.append('\n');
        try {
            byte[] bytes = sb.toString().getBytes("UTF-8");
            au.writeUrl(aspx, bytes, bytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setProofing(boolean isProof){
        isProofing = isProof;
    }
    
    /**
     * Checks the tables in order and stops at the first that holds the model, comparing names
     * without case. A model in no table keeps the limits and enabled state of the field from
     * before, and "11880" keeps the maximum of 85 set just below.
     */
    private void updateByDevice (String deviceName, ProofParamData  pd) {
        if ("11880".equals(deviceName)) {
            strengthField.setMin(0);
            strengthField.setMax(85);
        }
        
        // Newer models: suction 0–85 and feed maximum 141, or 254 for 6080 and B7080. For example,
        // "7890" ends with strength 0–85 and feed 0–141.
        String[] deviceNameArray = new String[] { "6080", "B7080", "7710", "7700", "7910", "7900",
                "9910", "9900", "7890", "9890", "4910", "3080", "5080", "7080", "3000" ,"5000", "7000", "P6080", "P8080"};
        for (String name : deviceNameArray) {
            if (name.equalsIgnoreCase(deviceName)) {
                // Black-ink buttons stay enabled only while proofing; otherwise both are disabled
                // whether or not the proof is coated.
                if (pd.isProofing) {
                    photokRadioBtn.setEnabled(true);
                    mattekRadioBtn.setEnabled(true);
                } else {
                    if (pd.isCoatedProof()) { 
                        photokRadioBtn.setEnabled(false);
                        mattekRadioBtn.setEnabled(false);
                     }else {
                            photokRadioBtn.setEnabled(false);
                            mattekRadioBtn.setEnabled(false);
                     }
                }
                strengthField.setMin(0);
                strengthField.setMax(85);
                if (deviceName.equalsIgnoreCase("6080")||deviceName.equalsIgnoreCase("B7080"))
                    bestResultField.setMax(254);
                else
                    bestResultField.setMax(141);
                strengthField.setEnabled(true);
                return;
            }
        }
        // These models allow suction from 0 to 51.
        deviceNameArray = new String[] { "10600", "10000", "10000CF", "9600", "7600", "4000" };
        for (String name : deviceNameArray) {
            if (name.equalsIgnoreCase(deviceName)) {
                strengthField.setMin(0);
                strengthField.setMax(51);
                strengthField.setEnabled(true);
                return;
            }
        }
        // These models allow suction from 0 to 76.
        deviceNameArray = new String[] { "9880", "9800", "9450", "9400", "7880", "7800", "7450",
                "7400", "4880", "4800", "4450", "4400" };
        for (String name : deviceNameArray) {
            if (name.equalsIgnoreCase(deviceName)) {
                strengthField.setMin(0);
                strengthField.setMax(76);
                strengthField.setEnabled(true);
                return;
            }
        }
        // These models offer no suction setting, so the field is disabled and keeps whatever
        // limits it had.
        deviceNameArray = new String[] { "9500", "9000", "7500", "7000", "5500", "3800C", "1520",
            "2400", "2100", "1390", "1290" };
        for (String name : deviceNameArray) {
            if (name.equalsIgnoreCase(deviceName)) {
                strengthField.setEnabled(false);
                return;
            }
        }
    }
    
    /**
     * Each name that does not match enables the box again, so a model in no entry ends with it
     * enabled, while a match disables it and returns at once.
     */
    private void updateResultBox(String deviceName) {
        String[] deviceNameArray = { "9000", "7000", "5500", "1520", "2400", "2100", "1390", "1290" };
        for (String name : deviceNameArray) {
            if (name.equalsIgnoreCase(deviceName)) {
                bestResultBox.setEnabled(false);
                return;
            }
            bestResultBox.setEnabled(true);
        }
    }
    
    /**
     * Loads the stored advanced settings into the widgets for the device in pd. It caches the
     * properties and device name first, because updateByDevice and the listeners read them.
     */
    @Override
    public void setAdvancedParamToUI (IParamData paramData, IProperties properties) {
        ProofParamData pd = (ProofParamData)paramData;
        EpsonParamData adPd = (EpsonParamData)pd.getAdvancedParam();
        ProofProperties prop = (ProofProperties)properties;
        adProp = (EpsonProperties)prop.getAdvancedProperties();

        deviceName = pd.getAdvancedParam().getDeviceName();

        // Enables all four ink buttons first so that updateByDevice and setInkModeStatus start
        // from a known state before they disable some.
        pigmentRadioBtn.setEnabled(true);
        dyeRadioBtn.setEnabled(true);
        photokRadioBtn.setEnabled(true);
        mattekRadioBtn.setEnabled(true);

        updateByDevice(deviceName, pd);

        // Ink strings other than the two known ones leave the current radio selection as it is.
        if (adPd.fz_inkType.equals("Dye")) {
            pigmentRadioBtn.setSelected(false);
            dyeRadioBtn.setSelected(true);

        } else if (adPd.fz_inkType.equals("Pigment")) {
            pigmentRadioBtn.setSelected(true);
            dyeRadioBtn.setSelected(false);
        }
        if (adPd.fz_bkInkType.equals("MatteK")) {
            photokRadioBtn.setSelected(false);
            mattekRadioBtn.setSelected(true);

        } else if (adPd.fz_bkInkType.equals("Photok")) {
            photokRadioBtn.setSelected(true);
            mattekRadioBtn.setSelected(false);
        }

        // Each entry is shown from just after its first '/', so "x/Roll" shows "Roll" and an entry
        // without '/' is shown whole.
        ArrayList<String> mediaSourceList = adProp.getPaperSourceList();
        this.mediaSourceBox.removeAllItems();
        if (mediaSourceList.size() != 0) {
            mediaSourceLab.setEnabled(true);
            mediaSourceBox.setEnabled(true);
            for (String item : mediaSourceList) {
                mediaSourceBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            // The stored index must be numeric and within the list; otherwise parsing or
            // setSelectedIndex throws.
            int mediaSourceIndex = Integer.valueOf(adPd.fz_mediaSourceIndex);
            mediaSourceBox.setSelectedIndex(mediaSourceIndex);
        } else {
            mediaSourceLab.setEnabled(false);
            mediaSourceBox.setEnabled(false);
        }

        ArrayList<String> qualityList = adProp.getQualityList();
        qualityResultBox.removeAllItems();
        for (String item : qualityList) {
            qualityResultBox.addItem(item);
        }
        if (param.isChineseLocale() && deviceName.equals("6080")
                || param.isChineseLocale() && deviceName.equals("B7080")
                || param.isChineseLocale() && deviceName.equals("7710")
                || param.isEnglishLocale() && deviceName.equals("7700")
                || param.isChineseLocale() && deviceName.equals("9710")
                || param.isEnglishLocale() && deviceName.equals("9700")
                || (param.isChineseLocale() && (deviceName.equals("3080") || deviceName.equals("5080") || deviceName.equals("7080")))
                || (param.isEnglishLocale() && (deviceName.equals("3000") || deviceName.equals("5000") || deviceName.equals("7000")))) {
            qualityResultBox.setVisible(true);
            qualityResultLab.setVisible(true);
            qualityResultBox.setEnabled(true);
            qualityResultLab.setEnabled(true);
        } else {
            qualityResultBox.setVisible(false);
            qualityResultLab.setVisible(false);
            qualityResultBox.setEnabled(false);
            qualityResultLab.setEnabled(false);
        }
        String valueQuality = adPd.fz_PrintQuality;
        // fz_PrintQuality must hold a number that is a valid index of the quality list, or this
        // call throws.
        qualityResultBox.setSelectedIndex(Integer.parseInt(valueQuality));

        mediaTypeList = adProp.getMediaTypeList();
        // The media listener is removed while the box is cleared and attached again before
        // filling, so the first added item fires it and the black-ink rule runs against the new
        // list.
        this.mediaTypeBox.removeActionListener(actionListener);
     
      
        this.mediaTypeBox.removeAllItems();
        this.mediaTypeBox.addActionListener(actionListener);

        // A coated proof shows one fixed resource entry and locks the box.
        if (pd.isCoatedProof()) {
          mediaTypeBox.addItem(param.getResourceString("proofjtp.coated"));  
          mediaTypeBox.setSelectedIndex(0);
          mediaTypeBox.setEnabled(false);
        } else if (mediaTypeList.size() != 0) {
            mediaTypeLab.setEnabled(true);
            mediaTypeBox.setEnabled(true);
            for (String item : mediaTypeList) {
                mediaTypeBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            String valueDis = adProp.getDisplayNameFromValue(adPd.fz_mediaType);
            // With no display name for the stored value, it is read as a row index, with an empty
            // string meaning 0. A non-numeric or out-of-range value throws an
            // IllegalArgumentException subclass, which is caught here, so the selection stays at
            // the first item.
            if ("".equals(valueDis)) {
                try {
                    int mediaTypeIndex = 0;
                        mediaTypeIndex = adPd.fz_mediaType == "" ? 0 : Integer
                                .parseInt(adPd.fz_mediaType);
                    if (mediaTypeIndex != -1) {
                        mediaTypeBox.setSelectedIndex(mediaTypeIndex);
                        Object item = mediaTypeBox.getSelectedItem();
                        mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                mediaTypeBox.setSelectedItem(valueDis);
                mediaTypeBox.setToolTipText(valueDis);

            }
        } else {
            mediaTypeLab.setEnabled(false);
            mediaTypeBox.setEnabled(false);
        }

        strengthField.setText(adPd.fz_strength);
        bestResultField.setText(adPd.fz_bestResult);
        
        // "0" means the default entry, and any other stored value selects custom with the field
        // enabled.
        if(adPd.fz_bestResult.equals("0")) {
            bestResultBox.setSelectedIndex(0);
            bestResultField.setEnabled(false);
        } else {
            bestResultBox.setSelectedIndex(1);
            bestResultField.setEnabled(true);
        }
        
        biDirectionBox.setSelected(adPd.fz_biDirection.equals("true"));
        // Auto cut is allowed when the stored or current source index is 0 or the shown source is
        // "Roll".
        boolean isEnabled = "0".equals(adPd.fz_mediaSourceIndex)|| mediaSourceBox.getSelectedIndex() == 0
                || ("Roll".equalsIgnoreCase(String.valueOf(mediaSourceBox.getSelectedItem())));
        autoCutBox.setEnabled(isEnabled);
        autoCutBox.setSelected(adPd.fz_autoCut.equals("true"));
        nozzleCheckBox.setSelected(adPd.fz_nozzleCheck.equals("true"));
        noMarginBox.setSelected(adPd.fz_noMargin.equals("true"));

        // Runs after the ink selections above so a single-mode ink list can override them and lock
        // the buttons.
        setInkModeStatus(adProp.getInkModeList());
        
        // That device name keeps the no-margin flag locked.
        if(adPd.fz_deviceName.equals("Epson10000")){
            noMarginBox.setEnabled(false);
        }
            
        updateResultBox(deviceName);

        paperInTestPanel.setParamDataToUI(pd, properties);
        // The paper-in test can only be started while proofing.
        paperInTestBtn.setEnabled(pd.isProofing);

    }

    /**
     * Tone and non-general coated modes use matte black, and detail and general modes use photo
     * black; other modes leave the selection as it is.
     */
    public void resetBlackTypeByCoated (CoatedProofMode coatedProof) {
        switch(coatedProof){
            case TONE:
            case UN_GENERAL:
                photokRadioBtn.setSelected(false);
                mattekRadioBtn.setSelected(true);
                break;
            case DETAIL:
            case GENERAL:
                photokRadioBtn.setSelected(true);
                mattekRadioBtn.setSelected(false);
                break;
            default:
                break;
        }
    }
    
    /**
     * Expects setAdvancedParamToUI to have run when coated is false, because it refills from the
     * cached mediaTypeList and selects its first entry.
     */
    public void resetMediaTypeByCoated (boolean coated,boolean isProof) {
        mediaTypeBox.removeAllItems();
        if (coated) {
            mediaTypeBox.addItem(param.getResourceString("proofjtp.coated"));
            mediaTypeBox.setSelectedIndex(0);
            mediaTypeBox.setEnabled(false);
         } else {    
             if (mediaTypeList.size() != 0) {
                 mediaTypeLab.setEnabled(true);
                 mediaTypeBox.setEnabled(true);
                 for (String item : mediaTypeList) {
                     mediaTypeBox.addItem(item.substring(item.indexOf('/') + 1));
                 }
                 mediaTypeBox.setSelectedIndex(0);
             }else{
                 mediaTypeLab.setEnabled(false);
                 mediaTypeBox.setEnabled(false);
             }
         }
    }
    
    /**
     * Acts only when exactly one ink mode is listed, compared without case. It selects that mode
     * and locks both ink buttons; any other count leaves them unchanged.
     */
    private void setInkModeStatus (ArrayList<String> inkMode) {
        ArrayList<String> inkModeList = inkMode;
        if (inkModeList.size() == 1) {
            if (inkModeList.get(0).toLowerCase().equals("pigment")) {
                pigmentRadioBtn.setSelected(true);
                pigmentRadioBtn.setEnabled(false);
                dyeRadioBtn.setEnabled(false);
            } else if (inkModeList.get(0).toLowerCase().equals("dye")) {
                dyeRadioBtn.setSelected(true);
                pigmentRadioBtn.setEnabled(false);
                dyeRadioBtn.setEnabled(false);
            }
        }
    }

    /**
     * Detaches the kept listener instances one by one; the anonymous handlers on the quality, feed
     * and paper-in controls have no field, so all action listeners are stripped from those.
     */
    @Override
    @ImplementsInterface
    public void removeListeners () {
        mediaSourceBox.removeActionListener(mediaSourceAction);
        dyeRadioBtn.removeActionListener(dyeAction);
        pigmentRadioBtn.removeActionListener(pigmentAction);
        photokRadioBtn.removeActionListener(photokAction);
        mattekRadioBtn.removeActionListener(mattekAction);
        mediaTypeBox.removeActionListener(actionListener);

        UIUtil.removeAllActionListeners(new JComboBox[]{bestResultBox,qualityResultBox});
        UIUtil.removeAllActionListeners(new JButton[]{paperInTestBtn});
        
        paperInTestPanel.removeListeners();
    }

    /**
     * Applies the "device parameter" section, with sections matched without case: InkType 0 is
     * pigment, 1 is dye, and -1 leaves it. BlackType 0 is photo and 1 is matte. A missing
     * MediaType key makes parseInt throw. After that it locks the ink and media controls.
     */
    @Override
    public void setColorCorrection (INIFileAccessor iniFile) {
        iniFile.setSectionIgnoreCase(true);
        LinkedHashMap<String, String> paramTable = iniFile.getSection("device parameter");
        String inkType = paramTable.get("InkType");
        String blackType = paramTable.get("BlackType");
        int mediaType = Integer.parseInt(paramTable.get("MediaType"));

        if (!inkType.equals("-1")) {
            if (inkType.equals("0")) {
                pigmentRadioBtn.setSelected(true);
                dyeRadioBtn.setSelected(false);
            } else if (inkType.equals("1")) {
                dyeRadioBtn.setSelected(true);
                pigmentRadioBtn.setSelected(false);
            }
        }
        if (!blackType.equals("-1")) {
            if (blackType.equals("0")) {
                photokRadioBtn.setSelected(true);
                mattekRadioBtn.setSelected(false);
            } else if (blackType.equals("1")) {
                mattekRadioBtn.setSelected(true);
                photokRadioBtn.setSelected(false);
            }
        }
        // MediaType is used only as an existing row: 255 and negatives are ignored, and for
        // example 3 selects the fourth item only if the box has at least four.
        if ((mediaType != -1) && (mediaType != 255) && (mediaType >= 0)) {
            if (mediaType < mediaTypeBox.getItemCount())
                mediaTypeBox.setSelectedIndex(mediaType);
        }

        if (mediaTypeBox.getSelectedIndex() != -1) {
            Object item = mediaTypeBox.getSelectedItem();
            mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
        }

        pigmentRadioBtn.setEnabled(false);
        dyeRadioBtn.setEnabled(false);
        photokRadioBtn.setEnabled(false);
        mattekRadioBtn.setEnabled(false);
        mediaTypeBox.setEnabled(false);

        // CoatedProof defaults to 0 when missing; for a coated mode the black ink and the single
        // coated media entry override what the section set.
        int value = iniFile.getInt("General_Infor", "CoatedProof", 0);
        CoatedProofMode coatedProof = CoatedProofMode.parse(value);
        boolean coated = coatedProof.isCoatedProof(value);
        if (coated) {
          this.resetBlackTypeByCoated(coatedProof);
          this.resetMediaTypeByCoated(coated, false);
        }   
    }

    /**
     * Unlocks the black-ink buttons, and the media box only when properties of this type list some
     * media. Pigment and dye stay as setColorCorrection left them before configUI is applied for
     * the device.
     */
    @Override
    public void resetColorCorrection (ProofParamData pd,ProofProperties prop){
        photokRadioBtn.setEnabled(true);
        mattekRadioBtn.setEnabled(true);
        if (prop.getAdvancedProperties() instanceof EpsonProperties){
            ArrayList<String> mediaTypeList = ((EpsonProperties)prop.getAdvancedProperties()).getMediaTypeList();
            if (mediaTypeList != null && mediaTypeList.size() > 0){
                mediaTypeBox.setEnabled(true);
            }
        }
        configUI(pd.getAdvancedParam().getDeviceName());
        
        // Model 9710 is also reset to photo black with both black buttons enabled.
        if (pd.getAdvancedParam().getDeviceName().equals("9710")) {
            setInkBkStatus();
        }
    }
    
    public void setInkBkStatus () {
        photokRadioBtn.setEnabled(true);
        mattekRadioBtn.setEnabled(true);
        photokRadioBtn.setSelected(true);
        mattekRadioBtn.setSelected(false);
    }
    
    /**
     * Validates strength first and then feed adjustment. The first failure shows a warning with
     * the field's current limits, for example "between 0 and 85!" for strength, and returns false.
     */
    @Override
    public boolean checkAdvanParam(){
        if (!strengthField.doValidate()) {
            String msg = "";
            if (param.isEnglishLocale())
                msg = "The value of paper suction must be between "+strengthField.getMin()+" and "+ strengthField.getMax()+"!";
            else
                msg = param.getResourceString("proofjtp.paramError.paperSuction") +strengthField.getMin()+"~"+strengthField.getMax()+"之间!";
            JOptionPane.showMessageDialog(null, msg, param.getString("message.info", "Information"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (!bestResultField.doValidate()) {
            String msg = "";
            if (param.isEnglishLocale())
                msg = "The value of feed paper adjustment must be between " + bestResultField.getMin()+" and "+ bestResultField.getMax()+"!";
            else
                msg = param.getResourceString("proofjtp.paramError.feedPaper")
                        + bestResultField.getMin()+"~"+bestResultField.getMax()+"之间!";
            JOptionPane.showMessageDialog(null, msg,param.getString("message.info", "Information"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }
}
