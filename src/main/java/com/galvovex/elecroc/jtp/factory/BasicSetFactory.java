/*
 * Builds the Swing setting panes of a print job dialog on request and files each new control with
 * a FactoryManager under a string key. creatComp turns an int id into one builder call. Each
 * builder lays out fresh controls with TableLayout, XYLayout or absolute bounds and registers
 * them; combos are also passed to putParamCombo. The media-size controls are static, so all
 * instances share them, and the static helpers setmediasize, setMediaTplSize and setMediaVisible
 * drive them from media lists read through ColorPrintProperties. Sizes move between methods as
 * "width height" text.
 */
package com.galvovex.elecroc.jtp.factory;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.tools.JNumberField;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.combobox.CustomComboBox;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.jtp.factory.covers.CoversFactory;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.DimensionUIResource;

/**
 * Builds each setting pane on request and registers its controls with the FactoryManager under the
 * BASIC_ keys, so other code can find a control by name rather than by reference.
 */
public class BasicSetFactory {

    /**
     * Ids that creatComp switches on, one builder per id. Each value is a case label in that
     * switch, so two ids sharing a value would no longer compile. A new id needs both a constant
     * and a case; without a case, creatComp returns null for it.
     */
    public static final int PAPERSIZE_PANE = 101;
    public static final int COPYAMOUNT_PANE = 102;
    /**
     * Numbered 146, after MEDIASIZE_PANE, while the first copy-amount pane keeps 102.
     */
    public static final int COPYAMOUNT_PANE2 = 146;
    public static final int INPAPER_PANE = 103;
    public static final int OUTPAPER_PANE = 104;
    public static final int DOUBLEFACE_PANE = 105;
    public static final int COLLATE_PANE = 106;
    public static final int TOTALSET_PANE = 107;

    /**
     * For this id creatComp ignores the border flag and returns the check box itself rather than a
     * panel, as it also does for the rush job id.
     */
    public static final int SUPPORTDOTPROOF_COMPONENT = 108;
    public static final int INSERTCOVER_PANE = 109;
    public static final int STAPLE_PANE = 110;
    public static final int PUNCH_PANE = 111;
    public static final int OFFSET_PANE = 112;
    public static final int IMAGERASTER_PANE = 113;
    public static final int BLACKPOWER_PANE = 114;
    public static final int PRINTORDER_PANE = 115;
    public static final int BINDPOSITION_PANE = 116;
    public static final int FOLDTYPE_PANE = 117;
    public static final int SADDLE_PANE = 118;
    public static final int TRIM_PANE = 119;
    public static final int PAPERWEIGHT_PANE = 120;
    public static final int PAPERTYPE_PANE = 121;
    public static final int PAPERMEDIUMTYPE_PANE = 122;
    public static final int PRINTMODE_PANE = 123;

    /**
     * Paper property ids 124 to 132. Apart from the orientation and frequency panes, their
     * builders take no border flag, so creatComp builds them without a titled border whatever
     * isBorder says.
     */
    public static final int COLOREDPAPER_PANE = 124;
    public static final int PUNCHEDPAPER_PANE = 125;
    public static final int PAPERISREVERSED_PANE = 126;
    public static final int STAPLEROTATE_PANE = 127;
    public static final int PAPERORIENTATION_PANE = 128;
    public static final int PAPERWEIGHTCOMBO_PANE = 129;
    public static final int PAPERSPLIT_PANE = 130;
    public static final int PAPERSPLICE_PANE = 131;
    public static final int DEVICEFREQUENCY_PANE = 132;

    public static final int INPAPERTYPENAME_PANE = 133;
    public static final int NAMEPOLICY_PANE = 134;
    public static final int SAMEASPAPERSIZE_PANE = 135;
    public static final int DOUBLEPAPERSIZE_PANE = 136;
    public static final int FITPAPERSIZE_PANE = 137;
    public static final int FITPAPERISREVERSED_PANE = 138;
    public static final int COMPRESSION_PANE = 139;
    public static final int RUSHJOB_PANE = 140;
    public static final int OUTOPTION_PANE = 141;
    public static final int INX_PANE = 142;
    public static final int GROUPANDPRIORITY_PANE = 143;
    public static final int SEPARATEPAPER_PANE = 144;

    /**
     * Unlike every other id, this one returns the static mediaPane. Each request hands back the
     * same panel, refilled from the current media list.
     */
    public static final int MEDIASIZE_PANE = 145;

    /**
     * Registration keys, passed to putComp and, for combos, to putParamCombo. The string value is
     * what the manager stores, so any lookup by the literal text depends on the value, not on the
     * constant's name.
     */
    public static final String BASIC_PaperSize = "BASIC_PaperSize";
    /**
     * Label keys register the JLabel beside a control under a key of its own, separate from the
     * control itself.
     */
    public static final String BASIC_PaperSizeLabel = "BASIC_PaperSizeLabel";
    public static final String BASIC_PaperWidth = "BASIC_PaperWidth";
    public static final String BASIC_PaperHeight = "BASIC_PaperHeight";
    public static final String BASIC_CopyAmount = "BASIC_CopyAmount";
    public static final String BASIC_OutOption = "BASIC_OutOption";
    public static final String BASIC_OutOptionLabel = "BASIC_OutOptionLabel";
    public static final String BASIC_OutPaper = "BASIC_OutPaper";
    public static final String BASIC_OutPaperLabel = "BASIC_OutPaperLabel";
    public static final String BASIC_InPaper = "BASIC_InPaper";
    public static final String BASIC_InPaperLabel = "BASIC_InPaperLabel";
    public static final String BASIC_DoubleFace = "BASIC_DoubleFace";
    public static final String BASIC_DoubleFaceLabel = "BASIC_DoubleFaceLabel";

    public static final String BASIC_Compression = "BASIC_Compression";
    public static final String BASIC_CompressionLabel = "BASIC_CompressionLabel";
    public static final String BASIC_Staple = "BASIC_Staple";
    public static final String BASIC_StapleLabel = "BASIC_StapleLabel";
    public static final String BASIC_PrintMode = "BASIC_PrintMode";
    public static final String BASIC_PrintModeLabel = "BASIC_PrintModeLabel";
    public static final String BASIC_Punch = "BASIC_Punch";
    public static final String BASIC_PunchLabel = "BASIC_PunchLabel";

    public static final String BASIC_Collate = "BASIC_Collate";
    public static final String BASIC_RushJob = "BASIC_RushJob";
    public static final String BASIC_Offset = "BASIC_Offset";

    /**
     * Keys for the rip, calibration and output check boxes of the total-set pane. Each box goes to
     * both putComp and putParamCombo under its key.
     */
    public static final String RIP_SET = "RIP_SET";
    public static final String CALIBRATION_SET = "CALIBRATION_SET";
    public static final String OUTPUT_SET = "OUTPUT_SET";

    public static final String BASIC_ImageRaster = "BASIC_ImageRaster";
    public static final String BASIC_BlackPower = "BASIC_BlackPower";
    public static final String BASIC_PrintOrder = "BASIC_PrintOrder";
    public static final String BASIC_PrintOrderLabel = "BASIC_PrintOrderLabel";
    public static final String BASIC_BindPos = "BASIC_BindPos";
    public static final String BASIC_FoldType = "BASIC_FoldType";
    public static final String BASIC_FoldTypeLabel = "BASIC_FoldTypeLabel";
    public static final String BASIC_Saddle = "BASIC_Saddle";
    public static final String BASIC_Trim = "BASIC_Trim";

    public static final String BASIC_SupportDotProof = "BASIC_SupportDotProof";
    public static final String BASIC_PaperWeight = "BASIC_PaperWeight";
    public static final String BASIC_PaperType = "BASIC_PaperType";
    public static final String BASIC_PaperTypeLabel = "BASIC_PaperTypeLabel";
    public static final String BASIC_PaperMediumType = "BASIC_PaperMediumType";
    public static final String BASIC_PaperMediumTypeLabel = "BASIC_PaperMediumTypeLabel";
    public static final String BASIC_ColoredPaper = "BASIC_ColoredPaper";
    public static final String BASIC_PunchedPaper = "BASIC_PunchedPaper";
    /**
     * Key of the reversed-paper check box in the main paper pane. BASIC_FitIsRPaper below keys a
     * second box, built from the same text resource, for the fit paper.
     */
    public static final String BASIC_IsRPaper = "BASIC_IsRPaper";

    public static final String BASIC_FitIsRPaper = "BASIC_FitIsRPaper";

    public static final String BASIC_StapleRotate = "BASIC_StapleRotate";
    public static final String BASIC_PaperOrientation = "BASIC_PaperOrientation";

    public static final String BASIC_PaperWidthLabel = "BASIC_PaperWidthLabel";
    public static final String BASIC_PaperHeightLabel = "BASIC_PaperHeightLabel";
    public static final String BASIC_PaperWidthUnitLabel = "BASIC_PaperWidthUnitLabel";
    public static final String BASIC_PaperHeightUnitLabel = "BASIC_PaperHeightUnitLabel";

    /**
     * Keys of the split check box and the splice field, used by the split and splice panes.
     */
    public static final String BASIC_IsSplit = "BASIC_IsSplit";
    public static final String BASIC_SpliceArea = "BASIC_SpliceArea";

    /**
     * The one-argument frequency builder registers both its label and its combo under these keys;
     * the no-argument one registers only the combo.
     */
    public static final String BASIC_ScreenFrequency = "BASIC_ScreenFrequency";
    public static final String BASIC_ScreenFrequencyLabel = "BASIC_ScreenFrequencyLabel";

    public static final String BASIC_InpaperTypeName = "BASIC_InpaperTypeName";
    public static final String BASIC_NamePolicy = "BASIC_NamePolicy";
    public static final String BASIC_NamePolicyLabel = "BASIC_NamePolicyLabel";
    /**
     * Keys for the same-as-paper check box and the fit combo. same_Action enables or disables the
     * fit controls according to that box.
     */
    public static final String BASIC_SameAsPaperSize = "BASIC_SameAsPaperSize";
    public static final String BASIC_FitPaperSize = "BASIC_FitPaperSize";

    public static final String BASIC_FitPaperSizeLabel = "BASIC_FitPaperSizeLabel";
    public static final String BASIC_FitPaperWidth = "BASIC_FitPaperWidth";
    public static final String BASIC_FitPaperHeight = "BASIC_FitPaperHeight";
    public static final String BASIC_FitPaperWidthLabel = "BASIC_FitPaperWidthLabel";
    public static final String BASIC_FitPaperHeightLabel = "BASIC_FitPaperHeightLabel";
    public static final String BASIC_FitPaperWidthUnitLabel = "BASIC_FitPaperWidthUnitLabel";
    public static final String BASIC_FitPaperHeightUnitLabel = "BASIC_FitPaperHeightUnitLabel";

    public static final String BASIC_PrintSize = "BASIC_PrintSize";
    public static final String BASIC_PrintSizeLabel = "BASIC_PrintSizeLabel";

    /**
     * Registered on the local IntField that creatInxPane builds.
     */
    public static final String BASIC_SplitCount = "BASIC_SplitCount";

    public static final String BASIC_PageRange = "BASIC_PageRange";
    public static final String BASIC_SplitLabel = "BASIC_SplitLabel";
    public static final String BASIC_InxSplit = "BASIC_InxSplit";

    /**
     * Page range controls of creatInxPane: two radios, two labels, and the from and to fields. The
     * radios' listeners decide whether the two fields are enabled.
     */
    public static final String BASIC_RangeAll = "BASIC_RangeAll";
    public static final String BASIC_RangeCustom = "BASIC_RangeCustom";
    public static final String BASIC_RangeFromLabel = "BASIC_RangeFromLabel";
    public static final String BASIC_RangeToLabel = "BASIC_RangeToLabel";
    public static final String BASIC_RangeFrom = "BASIC_RangeFrom";
    public static final String BASIC_RangeTo = "BASIC_RangeTo";
    
    public static final String BASIC_SeparaterPaper 		= "BASIC_SeparaterPaper";

    /**
     * Group and priority pane keys. The name and priority combos are also registered through
     * putParamCombo.
     */
    public static final String BASIC_GroupLabel = "BASIC_GroupLabel";
    public static final String BASIC_PriorityLabel = "BASIC_PriorityLabel";
    public static final String BASIC_Priority = "BASIC_Priority";
    public static final String BASIC_GroupName = "BASIC_GroupName";

    private FloatField splitField;

    /**
     * Media pane keys. BASIC_MediaSize and BASIC_MediaTplComboBox are each registered twice, once
     * with putComp and once with putParamCombo.
     */
    public static final String BASIC_MediaSize = "BASIC_MediaSize";
    public static final String BASIC_MediaWidthLabel = "BASIC_MediaWidthLabel";
    public static final String BASIC_MediaHeightLabel = "BASIC_MediaHeightLabel";
    public static final String BASIC_MediaWidth = "BASIC_MediaWidth";
    public static final String BASIC_MediaHeight = "BASIC_MediaHeight";

    public static final String BASIC_PrintMediaWidthLabel = "BASIC_PrintMediaWidthLabel";
    public static final String BASIC_PrintMediaHeightLabel = "BASIC_PrintMediaHeightLabel";
    public static final String BASIC_PrintMediaWidth = "BASIC_PrintMediaWidth";
    public static final String BASIC_PrintMediaHeight = "BASIC_PrintMediaHeight";
    public static final String BASIC_UseTplCheckBox = "BASIC_UseTplCheckBox";
    public static final String BASIC_MediaTplComboBox = "BASIC_MediaTplComboBox";

    /**
     * Keys of the hidden resolution fields, whose text setmediasize and setMediaTplSize set from
     * the selected entry.
     */
    public static final String BASIC_ResolutionX = "BASIC_ResolutionX";
    public static final String BASIC_ResolutionY = "BASIC_ResolutionY";

    /**
     * One SystemParam shared by all instances and by the static helpers. Resource strings, unit
     * type, unit label, language and printer limits all come from it, read at the moment each
     * builder or handler runs.
     */
    private static SystemParam param = SystemParam.getInstance();
    /**
     * Replaced on every paper size build. The paper size handler reads these fields, so it always
     * works on the most recently built pane.
     */
    private ParamCombo paperSizeCombo;
    /**
     * Localized texts cached when a paper pane is built. The fit builder rewrites widthDisc and
     * heightDisc with the same resource strings.
     */
    private String paperDisc;
    private String widthDisc;
    private String heightDisc;
    /**
     * Null until creatPaperSizePane runs. The paper size handler checks both before touching them.
     */
    private FloatField widthField;
    private FloatField heightField;
    /**
     * Null until creatSameAsPaperSizePane runs; same_Action reads it.
     */
    private JCheckBox sameAsPaperCheck;
    /**
     * Set by creatFitPaperSizePane. same_Action and the paper size handler both dereference these,
     * so the fit pane must be built before either of them can run.
     */
    private ParamCombo fitPaperSizeCombo;
    private String fitPaperDisc;
    private FloatField fitWidthField;
    private FloatField fitHeightField;
    private boolean isCollate = true;
    /**
     * The registry that every builder writes into, set once in the constructor.
     */
    private FactoryManager factoryManager;

    /**
     * Static defaults shown in the paper size fields when defaultPaper is the custom2 word. The
     * fit handler copies them as they are, without unit conversion.
     */
    public static String widthValue = "297.0";
    public static String heightValue = "420.0";
    /**
     * Both handlers compare this with the localized custom2 word. The paper size handler tests
     * equality and ignores case; the fit handler uses a case-sensitive prefix test. On a match
     * they show widthValue and heightValue instead of a map entry.
     */
    public static String defaultPaper = "";

    /**
     * Upper bounds for media width and height, kept in unit type 2. getMaxValue rescales them
     * before they are set on the fields.
     */
    static double maxWidthDefaultValue = 3685.0393700787404;
    static double maxHeightDefaultValue = 28346.456692913387;
    int intWidth, intHeight;

    /**
     * The media components are static, so every BasicSetFactory shares them. This lets the static
     * helpers setmediasize, setMediaTplSize and setMediaVisible drive them without an instance.
     * Only the first createMediaSizePane call adds listeners to these same objects.
     */
    public static ParamCombo mediasize = new ParamCombo();
    private static boolean mediaListenersAdded = false;
    /**
     * Built with the unit type 2 bounds. createMediaSizePane replaces the maximum with the value
     * scaled to the current unit type.
     */
    public static UnitField mediawidth = new UnitField(0d, maxWidthDefaultValue, 2);
    public static UnitField mediaheight = new UnitField(0d, maxHeightDefaultValue, 2);

    /**
     * Static labels for the print size. setMediaVisible shows them only in template mode.
     */
    static JLabel lblPrintWidth = new JLabel();
    static JLabel lblPrintHeight = new JLabel();

    /**
     * Hold the template's printable width and height in display units. They are disabled, shown
     * only in template mode, and read by getmediasize while the template box is checked.
     */
    private static UnitField printWidth = new UnitField();
    private static UnitField printHeight = new UnitField();

    /**
     * Its state decides which size pair getmediasize returns and, through setMediaVisible, which
     * combo shows. createMediaSizePane leaves it hidden.
     */
    public static JCheckBox useTplCheckBox = new JCheckBox();
    /**
     * Template combo. setMediaTplSize selects in it by name, and the toggle and refresh handlers
     * give it a new model each time they run.
     */
    public static ParamCombo mediaTplComboBox = new ParamCombo();

    /**
     * The panel that every MEDIASIZE_PANE request returns. The template toggle switches its border
     * title between the media and the template wording.
     */
    public static JPanel mediaPane = new JPanel();
    public static JLabel ResolutionLabel = new JLabel();
    /**
     * Hidden fields that carry the resolution text of the selected media. Custom media and a fresh
     * build put 600 in both.
     */
    public static UnitField ResolutionX = new UnitField();
    public static UnitField ResolutionY = new UnitField();

    /**
     * Refresh button for the template list. It is an instance field, unlike the static media
     * controls, yet it is placed on the shared mediaPane.
     */
    public JButton reshButton = new JButton();

    public JCheckBox UpCheck;//2up Check

    /**
     * Shared one-row layout. Columns are a 5 px pad, the label at preferred width, a 10 px gap,
     * the field filling the rest, and a 5 px pad. The 20 px middle row sits between two fill rows,
     * so cell "1,1" holds the label and "3,1" the field, both centred vertically.
     */
    private double[][] size = {{5, TableLayout.PREFERRED, 10, TableLayout.FILL, 5},
            {TableLayout.FILL, 20, TableLayout.FILL}};

    /**
     * Registers itself with the manager during construction, so the manager can reach this factory
     * before any pane exists. factoryManager must not be null.
     */
    public BasicSetFactory(FactoryManager factoryManager) {
        this.factoryManager = factoryManager;
        factoryManager.setBasicFactory(this);
    }

    /**
     * Every call builds new controls and registers them again under the same key names. Ids
     * without a case, INPAPERTYPENAME_PANE among them, return null.
     */
    public JComponent creatComp(int id, boolean isBorder) {
        JComponent comp = null;

        // Builders that take isBorder add a titled border when it is true. Builders without that
        // parameter never add one.
        switch (id) {
            case PAPERSIZE_PANE:
                comp = creatPaperSizePane(isBorder);
                break;
            case COPYAMOUNT_PANE:
                comp = creatCopyAmountPane(isBorder);
                break;
            case COPYAMOUNT_PANE2:
                comp = creatCopyAmountPane2(isBorder);
                break;
            case INPAPER_PANE:
                comp = creatInPaperPane(isBorder);
                break;
            case OUTPAPER_PANE:
                comp = creatOutPaperPane(isBorder);
                break;
            case DOUBLEFACE_PANE:
                comp = creatDoubleFacePane(isBorder);
                break;
            case COLLATE_PANE:
                comp = creatCollatePane(isBorder);
                break;
            case TOTALSET_PANE:
                comp = creatTotalSetPane(isBorder);
                break;
            case SUPPORTDOTPROOF_COMPONENT:
                comp = creatDotProofPane();
                break;
            case INSERTCOVER_PANE:
                comp = creatInsertCoverPane();
                break;
            case STAPLE_PANE:
                comp = creatStaplePane(isBorder);
                break;
            case PUNCH_PANE:
                comp = creatPunchPane(isBorder);
                break;
            case OFFSET_PANE:
                comp = creatOffsetPane(isBorder);
                break;
            case IMAGERASTER_PANE:
                comp = createImageRasterPane(isBorder);
                break;
            case BLACKPOWER_PANE:
                comp = createBlackPowerPane(isBorder);
                break;
            case PRINTORDER_PANE:
                comp = createPrintOrderPane(isBorder);
                break;
            case BINDPOSITION_PANE:
                comp = createBindPosPane(isBorder);
                break;
            case FOLDTYPE_PANE:
                comp = creatFoldTypePane(isBorder);
                break;
            case SADDLE_PANE:
                comp = creatSaddlePane(isBorder);
                break;
            case TRIM_PANE:
                comp = creatTrimPane(isBorder);
                break;
            case PAPERWEIGHT_PANE:
                comp = creatPaperWeightPane();
                break;
            case PAPERTYPE_PANE:
                comp = creatPaperTypePane();
                break;
            case PAPERMEDIUMTYPE_PANE:
                comp = creatPaperMediumTypePane();
                break;
            case PRINTMODE_PANE:
                comp = createPrintModePane(isBorder);
                break;
            case COLOREDPAPER_PANE:
                comp = creatColoredPaperPane();
                break;
            case PUNCHEDPAPER_PANE:
                comp = creatPunchedPaperPane();
                break;
            case PAPERISREVERSED_PANE:
                comp = creatPaperIsReversedPane();
                break;
            case FITPAPERISREVERSED_PANE:
                comp = creatFitPaperIsReversedPane();
                break;
            case STAPLEROTATE_PANE:
                comp = creatStapleRotatePane();
                break;
            case PAPERORIENTATION_PANE:
                comp = creatPaperOrientationPane(isBorder);
                break;
            case PAPERWEIGHTCOMBO_PANE:
                comp = creatPaperWeightComboPane();
                break;
            case PAPERSPLIT_PANE:
                comp = creatPaperSplitPane();
                break;
            case PAPERSPLICE_PANE:
                comp = creatPaperSplicePane();
                break;
            case DEVICEFREQUENCY_PANE:
                // The frequency pane receives the inverted border flag as its isBig argument.
                comp = creatDeviceFrequencyPane(!isBorder);
                break;
            case NAMEPOLICY_PANE:
                comp = creatNamePolicyPane();
                break;
            case SAMEASPAPERSIZE_PANE:
                comp = creatSameAsPaperSizePane();
                break;
            case DOUBLEPAPERSIZE_PANE:
                comp = creatDoubleSameAsPaperSizePane();
                break;
            case FITPAPERSIZE_PANE:
                comp = creatFitPaperSizePane(isBorder);
                break;
            case COMPRESSION_PANE:
                comp = creatCompressionPane(isBorder);
                break;
            case RUSHJOB_PANE:
                comp = creatRushJobPane(isBorder);
                break;
            case OUTOPTION_PANE:
                comp = creatOutOptionPane(isBorder);
                break;
            case INX_PANE:
                comp = creatInxPane();
                break;
            case GROUPANDPRIORITY_PANE:
                comp = creatGroupAndPriorityPane();
                break;
            case SEPARATEPAPER_PANE:
            	comp = creatSeparatePaperPane(isBorder);
            	break;
            case MEDIASIZE_PANE:
                comp = createMediaSizePane();
                break;
        }

        return comp;
    }

    public void setCollate(boolean b) {
        isCollate = b;
    }

    /**
     * Builds the media panel around the shared static fields. It holds a preset combo with width
     * and height, a template combo with print width and height, and hidden resolution fields.
     * mediaPane has no layout manager, so every bound below is an absolute position inside it.
     */
    private JComponent createMediaSizePane() {
        // The two size labels are the only media controls created anew on each call. Every other
        // control here is a shared static or, for the refresh button, an instance field.
        JLabel lblWidth = new JLabel();
        JLabel lblHeight = new JLabel();

        // final so the listeners can read it. They call getMediaList and getMediaListTpl on it
        // when an event fires, so each event sees the lists as they are at that moment, not as
        // they were at build time.
        final ColorPrintProperties printProperties = ColorPrintProperties.getInstance();

        // Clears the shared combo before the new model is set. On a combo that was never filled
        // the count is zero, and this step is skipped.
        if (mediasize.getItemCount() > 0)
            mediasize.removeAllItems();

        // Raw Vector of MediaDimension. Wrapping it in MediaComboBoxModel lets the listener map
        // the selection back to its MediaDimension through getSelectedMedia.
        Vector v = printProperties.getMediaList();
        
        mediasize.setModel(new MediaComboBoxModel(v));
        // Selected before the listener is attached, so this first choice does not rewrite or lock
        // the width and height fields.
        mediasize.setSelectedItem(param.getResourceString("word.custom"));
        // There is no state check, so this runs for both the deselect and the select event of one
        // change; each run reads the current selection. Preset media lock the fields and show
        // their converted size. Custom media unlocks them and keeps whatever text is there.
        boolean addListeners = !mediaListenersAdded;
        mediaListenersAdded = true;
        if (addListeners) mediasize.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                MediaDimension md = ((MediaComboBoxModel) mediasize.getModel()).getSelectedMedia();

                // isCustomMedia picks the branch, not the item text, so a custom entry unlocks the
                // fields whatever it is called.
                if (!md.isCustomMedia()) {
                    mediawidth.setEnabled(false);
                    mediaheight.setEnabled(false);

                    // Stored media sizes go through parseToDisplayData for the current unit type,
                    // the reverse direction of the parseToSaveData call in getmediasize.
                    mediawidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getWidth()));
                    mediaheight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getHeight()));

                } else {
                    mediawidth.setEnabled(true);
                    mediaheight.setEnabled(true);
                }

            }
        });

        getMaxValue(param.getUnitType());
        double maxWidthtValue = getMaxValue(param.getUnitType(), maxWidthDefaultValue);
        double maxHeightValue = getMaxValue(param.getUnitType(), maxHeightDefaultValue);
        // Absolute bounds. The preset combo and the template combo both sit at x 20, y 25, 130 by
        // 22, so setMediaVisible swaps one for the other in the same spot.
        mediasize.setBounds(new java.awt.Rectangle(20, 25, 130, 22));

        lblWidth.setText(param.getResourceString("printjtp.MediaWidth"));
        // Labels sit at x 160 and fields at x 220. The width pair uses row y 25 and the height
        // pair row y 55.
        lblWidth.setBounds(new java.awt.Rectangle(160, 25, 56, 18));
        lblWidth.setHorizontalAlignment(SwingConstants.LEFT);

        lblHeight.setText(param.getResourceString("printjtp.MediaHeight"));
        lblHeight.setBounds(new java.awt.Rectangle(160, 55, 55, 18));
        lblHeight.setHorizontalAlignment(SwingConstants.LEFT);

        mediaheight.setBounds(new java.awt.Rectangle(220, 55, 60, 20));
        // Two fraction digits, in line with the two-decimal text that setmediasize and
        // setMediaTplSize produce.
        mediaheight.setMaximumFractionDigits(2);

        mediawidth.setBounds(new java.awt.Rectangle(220, 25, 60, 20));
        mediawidth.setMaximumFractionDigits(2);

        mediawidth.setTooltipEnable(true);
        mediawidth.setMax(maxWidthtValue);
        mediaheight.setMax(maxHeightValue);
        mediaheight.setTooltipEnable(true);

        useTplCheckBox.setText(param.getResourceString("printjtp.usetemplate"));
        // Placed in the second row at x 20, under the combo.
        useTplCheckBox.setBounds(20, 55, 160, 20);
        if (addListeners) useTplCheckBox.addActionListener(new ActionListener() {

            // Width and height are locked on every toggle. The template path refills them; the
            // fallback path through setmediasize may unlock them again when it ends on custom
            // media.
            public void actionPerformed(ActionEvent e) {
                mediawidth.setEnabled(false);
                mediaheight.setEnabled(false);

                Vector<MediaDimension> medias = printProperties.getMediaList();
                // Needs at least five media entries, since get(4) throws otherwise. The fifth
                // entry's width and height form the fallback text used by both branches below.
                String sizeText = medias.get(4).getWidth() + " " + medias.get(4).getHeight();
                if (useTplCheckBox.isSelected()) {
                    // Here and in the refresh handler the template list is fetched with true,
                    // while setMediaTplSize looks names up in getMediaListTpl(false).
                    Vector<MediaDimension> mediaTpls = printProperties.getMediaListTpl(true);
                    // The border title becomes the template wording with the unit label in
                    // parentheses. The unchecked branch puts the media wording back.
                    mediaPane.setBorder(BorderFactory.createTitledBorder(param
                            .getResourceString("printjtp.template") + "  (" + Unit.getLocaleUnitLabel() + ")"));

                    // A fresh model on every toggle picks up templates added or removed since the
                    // previous toggle.
                    mediaTplComboBox.setModel(new MediaComboBoxModel(mediaTpls));
                    mediaTplComboBox.repaint();
                    if (mediaTpls.size() > 0) {
                        // With templates present, the first one is applied by name, and the return
                        // value is ignored.
                        setMediaTplSize(mediaTpls.get(0).getMediaName());
                    } else {
                        // No templates: the box hides and unchecks itself. setSelected fires no
                        // ActionEvent, so this handler does not run again for that uncheck.
                        useTplCheckBox.setVisible(false);
                        useTplCheckBox.setSelected(false);
                        // Falls back to the preset named A4 when one exists. Otherwise the fifth
                        // media's size is shown as a custom size.
                        setmediasize(sizeText, "A4");
                        mediasize.repaint();
                        // Shown after the fields are reset, so the panel behind the dialog is
                        // already in its fallback state.
                        JOptionPane.showMessageDialog(JOptionPane.getRootFrame(),
                                param.getResourceString("printjtp.template.del"),
                                param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    mediaPane.setBorder(new TitledBorder(param.getResourceString("printjtp.Media") + "  ("
                            + Unit.getLocaleUnitLabel() + ")"));
                    // Leaving template mode always rewrites width and height, from the A4 entry
                    // when the list has one, otherwise from the fifth media's size as custom. Any
                    // values typed earlier are replaced.
                    setmediasize(sizeText, "A4");
                }

                // Read after the branches, so the empty-template path ends with the template
                // controls hidden again.
                setMediaVisible(useTplCheckBox.isSelected());
            }
        });

        // Not opaque, so the panel background shows behind the box.
        useTplCheckBox.setOpaque(false);
        useTplCheckBox.setVisible(false);// By default it is hidden
        useTplCheckBox.setEnabled(true);

        // The print size controls start hidden, as they would be with the template box unchecked.
        printHeight.setVisible(false);
        printWidth.setVisible(false);
        lblPrintHeight.setVisible(false);
        lblPrintWidth.setVisible(false);

        mediaTplComboBox.setBounds(20, 25, 130, 22);
        mediaTplComboBox.setOpaque(false);
        // Left visible. Because the preset combo is hidden further down, the template combo is
        // what shows in the shared spot when the pane first appears.
        mediaTplComboBox.setVisible(true);

        // Copies the chosen template's print and media sizes, converted to display units, into the
        // four fields. It runs on deselect as well as select.
        if (addListeners) mediaTplComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Reads the model's current selection, so the deselect event of a change already
                // sees the new item.
                MediaDimension md = ((MediaComboBoxModel) mediaTplComboBox.getModel()).getSelectedMedia();

                // Each conversion uses the unit type read when the event fires, so a unit change
                // made after the build shows up here.
                printWidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getPrintWidth()));
                printHeight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getPrintHeight()));

                mediawidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getWidth()));
                mediaheight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getHeight()));

            }
        });

        // Reloads the template list and selects the first entry. With no templates left, the combo
        // gets an empty model and only a warning is shown.
        reshButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Vector<MediaDimension> mediaTpls = printProperties.getMediaListTpl(true);
                mediaTplComboBox.setModel(new MediaComboBoxModel(mediaTpls));

                if (mediaTpls.size() > 0) {
                    // The result is ignored. If the name is missing from getMediaListTpl(false),
                    // setMediaTplSize either selects that list's first entry, when the box is
                    // checked, or leaves the fields as they were.
                    setMediaTplSize(mediaTpls.get(0).getMediaName());
                } else {
                    JOptionPane.showMessageDialog(JOptionPane.getRootFrame(),
                            param.getResourceString("printjtp.template.del"),
                            param.getResourceString("word.error"), JOptionPane.WARNING_MESSAGE);
                }

            }
        });

        // Gives each template entry a tooltip with its full text.
        mediaTplComboBox.setRenderer(new MediaComboBoxCellRenderer());

        lblPrintWidth.setText(param.getResourceString("printjtp.printwidth"));

        // Print labels sit at x 285 and print fields at x 380, on the same two rows as the media
        // fields.
        lblPrintWidth.setBounds(new java.awt.Rectangle(285, 25, 90, 18));
        lblPrintWidth.setHorizontalAlignment(SwingConstants.LEFT);
        lblPrintHeight.setText(param.getResourceString("printjtp.printheight"));
        lblPrintHeight.setBounds(new java.awt.Rectangle(285, 55, 95, 18));
        lblPrintHeight.setHorizontalAlignment(SwingConstants.LEFT);

        printWidth.setBounds(new java.awt.Rectangle(380, 25, 60, 20));
        printHeight.setBounds(new java.awt.Rectangle(380, 55, 60, 20));

        printWidth.setOpaque(false);
        // Disabled, so the print size can be read but not typed. Only the template listener and
        // setMediaTplSize fill it.
        printWidth.setEnabled(false);
        printHeight.setOpaque(false);
        printHeight.setEnabled(false);

        // Refresh button in the second row at x 20.
        reshButton.setBounds(new java.awt.Rectangle(20, 55, 70, 20));
        reshButton.setText(param.getResourceString("command.refresh"));

        // The resolution fields stay hidden. setmediasize and setMediaTplSize keep them in step
        // with the selected media, and they are registered below under BASIC_ResolutionX and
        // BASIC_ResolutionY.
        ResolutionX.setText("600");
        ResolutionY.setText("600");

        mediaPane.setBorder(new TitledBorder(param.getResourceString("printjtp.Media") + "  ("
                + Unit.getLocaleUnitLabel() + ")"));
        mediaPane.setOpaque(false);
        mediaPane.setBounds(new java.awt.Rectangle(10, 10, 486, 85));
        mediaPane.setLayout(null);
        mediaPane.add(lblWidth, null);
        // On a later call the static controls are already inside mediaPane. Container.add removes
        // a child from its parent before adding it, so each of them still appears once.
        mediaPane.add(mediasize, null);
        mediaPane.add(mediawidth, null);
        mediaPane.add(mediaheight, null);
        mediaPane.add(lblHeight, null);
        mediaPane.add(lblPrintHeight, null);
        mediaPane.add(lblPrintWidth, null);
        mediaPane.add(printHeight, null);
        mediaPane.add(printWidth, null);

        mediaPane.add(useTplCheckBox, null);
        mediaPane.add(mediaTplComboBox, null);

        mediaPane.add(ResolutionX, null);
        mediaPane.add(ResolutionY, null);

        mediaPane.add(reshButton, null);

        ResolutionX.setVisible(false);
        ResolutionY.setVisible(false);

        // Selecting A4 after the listener is attached may fire it. The literal texts and locked
        // state that follow are set afterwards, so they win over whatever the listener wrote.
        mediasize.setSelectedItem("A4");
        // The preset combo starts hidden; setMediaVisible(false) is what shows it.
        mediasize.setVisible(false);
        // Set as literal text, not converted through Unit as the listener's values are.
        mediawidth.setText("210.0");
        mediaheight.setText("297.0");
        mediawidth.setEnabled(false);
        mediaheight.setEnabled(false);
        // Empty until a template is applied. getmediasize reads them only while the template box
        // is checked.
        printWidth.setText("");
        printHeight.setText("");

        // Registration runs on every build, so these keys always point at the same static objects.
        // Only the two size labels change from one call to the next.
        factoryManager.putComp(BASIC_MediaSize, mediasize);
        factoryManager.putComp(BASIC_MediaWidthLabel, lblWidth);
        factoryManager.putComp(BASIC_MediaHeightLabel, lblHeight);
        factoryManager.putComp(BASIC_MediaWidth, mediawidth);
        factoryManager.putComp(BASIC_MediaHeight, mediaheight);

        factoryManager.putComp(BASIC_PrintMediaWidthLabel, lblPrintWidth);
        factoryManager.putComp(BASIC_PrintMediaHeightLabel, lblPrintHeight);
        factoryManager.putComp(BASIC_PrintMediaWidth, printWidth);
        factoryManager.putComp(BASIC_PrintMediaHeight, printHeight);
        factoryManager.putComp(BASIC_UseTplCheckBox, useTplCheckBox);
        factoryManager.putComp(BASIC_MediaTplComboBox, mediaTplComboBox);

        // The two combos are also filed as ParamCombos, as the combos of the other builders are.
        factoryManager.putParamCombo(BASIC_MediaSize, mediasize);
        factoryManager.putParamCombo(BASIC_MediaTplComboBox, mediaTplComboBox);

        factoryManager.putComp(BASIC_ResolutionX, ResolutionX);
        factoryManager.putComp(BASIC_ResolutionY, ResolutionY);

        return mediaPane;
    }

    /**
     * Selects the media named paperTag and fills width, height and resolution from it. sizeText
     * must be "width height" split by one space. Without a space, substring throws; with
     * non-numeric parts, parseDouble throws before any field changes.
     */
    public static void setmediasize(String sizeText, String paperTag) {
        int index = sizeText.indexOf(" ");
        String width = sizeText.substring(0, index);
        // Example: "210.0 297.0" splits at index 5 into "210.0" and "297.0". With two spaces, the
        // height part keeps a leading space, which parseDouble accepts because it trims
        // whitespace.
        String height = sizeText.substring(index + 1, sizeText.length());
        double wd = Double.parseDouble(width);
        double ht = Double.parseDouble(height);

        ColorPrintProperties printProperties = ColorPrintProperties.getInstance();
        // Same getMediaList source as the preset combo's model, so a matched name is one the combo
        // can select.
        Vector<MediaDimension> medias = printProperties.getMediaList();
        // Stays true when no media has the name paperTag. It also stays true when paperTag is the
        // localized custom word, which is never treated as a match.
        boolean custom = true;
        for (int i = 0; i < medias.size(); i++) {
            MediaDimension d = medias.get(i);
            // This overwrites the parsed numbers. The custom branch below works from the original
            // width and height text, not from these values.
            wd = d.getWidth();
            ht = d.getHeight();
            // Resolutions are strings and are copied as text into the hidden fields.
            String resX = d.getResolutionX();
            String resY = d.getResolutionY();
            // The name test is a case-sensitive equals, unlike the ignore-case checks in the paper
            // size handler.
            if (d.getMediaName().equals(paperTag) && !paperTag.equals(param.getResourceString("word.custom"))) {
                custom = false;
                // When the preset listener is attached and the selection changes, the listener
                // fires here and writes converted doubles. The setText calls right after it
                // replace those with two-decimal text.
                mediasize.setSelectedItem(d.getMediaName());
                mediawidth.setText(Unit.parseToDisplayData2(param.getUnitType(), wd, 2));
                mediaheight.setText(Unit.parseToDisplayData2(param.getUnitType(), ht, 2));
                mediawidth.setEnabled(false);
                mediaheight.setEnabled(false);

                ResolutionX.setText(resX);
                ResolutionY.setText(resY);
                // The first media with a matching name wins.
                break;
            }
        }

        // Custom media: the given text is converted for display, the fields become editable, and
        // resolution falls back to 600 by 600.
        if (custom) {
            // Selecting the custom entry fires the listener's custom branch, which only unlocks
            // the fields; the text is then written here.
            mediasize.setSelectedItem(param.getResourceString("word.custom"));
            String s = Unit.parseToDisplayData2(param.getUnitType(), width, 2);
            mediawidth.setText(s);
            mediawidth.setEnabled(true);
            s = Unit.parseToDisplayData2(param.getUnitType(), height, 2);
            mediaheight.setText(s);
            mediaheight.setEnabled(true);
            
            ResolutionX.setText("600");
            ResolutionY.setText("600");
        }

    }

    /**
     * Selects the template named paperTag from getMediaListTpl(false). It copies the template's
     * media size, print size and resolution into the fields. Returns false when no template has
     * that name.
     */
    public static boolean setMediaTplSize(String paperTag) {
        ColorPrintProperties printProperties = ColorPrintProperties.getInstance();
        List<MediaDimension> medias = printProperties.getMediaListTpl(false);
        double wd, ht, printwd, printht;
        int i;
        // i is read after the loop; ending at medias.size() means no name matched.
        for (i = 0; i < medias.size(); i++) {
            MediaDimension d = medias.get(i);
            wd = d.getWidth();
            ht = d.getHeight();

            printwd = d.getPrintWidth();
            printht = d.getPrintHeight();

            String resX = d.getResolutionX();
            String resY = d.getResolutionY();

            // The first exact, case-sensitive name match wins, as in setmediasize.
            if (d.getMediaName().equals(paperTag)) {
                // When the template listener is attached and the selection changes, it fires here
                // and fills all four fields. The four setDoubleValue calls below then overwrite
                // them with the rounded values.
                mediaTplComboBox.setSelectedItem(d.getMediaName());
                // Each size is rounded to two decimals as display text, then parsed back into a
                // double for the field.
                mediawidth.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), wd, 2)));
                mediaheight.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), ht, 2)));
                printWidth.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), printwd, 2)));
                printHeight.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), printht, 2)));
                
                ResolutionX.setText(resX);
                ResolutionY.setText(resY);
                break;
            }
        }

        // Not found: when templates are in use, the first entry is selected instead. That
        // selection fires the template combo listener, which fills the fields from it, yet the
        // method still returns false.
        if (i >= medias.size()) {
            if (medias.size() > 0 && useTplCheckBox.isSelected()) {
                mediaTplComboBox.setSelectedIndex(0);
            }
            return false;
        }

        // Width and height are locked only after a match.
        mediawidth.setEnabled(false);
        mediaheight.setEnabled(false);

        return true;
    }

    /**
     * Returns "width height" in save units, the same single-space form setmediasize reads. With
     * the template box checked, the print size is returned in place of the media size. The initial
     * literal is always replaced by one of the two branches.
     */
    public String getmediasize() {
        String value = "595.2756 841.8898";
        // With the box checked, the print size is saved instead, so the two branches never mix one
        // pair with the other.
        if (useTplCheckBox.isSelected()) {

            // Reads each field's text as displayed, so any rounding in the display carries into
            // the saved value. parseToSaveData converts from the current unit type.
            value = Unit.parseToSaveData(param.getUnitType(), printWidth.getText()) + " "
                    + Unit.parseToSaveData(param.getUnitType(), printHeight.getText());

        } else {
            value = Unit.parseToSaveData(param.getUnitType(), mediawidth.getText()) + " "
                    + Unit.parseToSaveData(param.getUnitType(), mediaheight.getText());

        }

        return value;
    }

    /**
     * checked swaps the preset media combo for the template combo and shows the print size labels
     * and fields; unchecked does the reverse.
     */
    public static void setMediaVisible(boolean checked) {

        // The two combos share one spot, so after every call exactly one of them is visible.
        mediasize.setVisible(!checked);

        mediaTplComboBox.setVisible(checked);

        // The print size labels and fields follow the template state.
        lblPrintHeight.setVisible(checked);
        lblPrintWidth.setVisible(checked);

        printHeight.setVisible(checked);
        printWidth.setVisible(checked);

    }

    /**
     * Fixed bound per unit type. The three constants are 9999999999 put through the same scaling
     * as the two-argument form: × 25.4 / 72 gives 3527777777.42, and / 72 gives 138888888.875.
     */
    private double getMaxValue(int unitType) {
        // Type 2 is tested first, then type 0. Every other value, negatives included, takes the
        // last branch.
        if (unitType == 2) {
            return 9999999999d;
        } else if (unitType == 0) {
            return 3527777777.4249997d;
        } else {
            return 138888888.875d;
        }
    }

    /**
     * Scales a bound stored in unit type 2 to the current unit type. Type 2 keeps it, type 0
     * multiplies by 25.4 / 72, and every other type divides by 72. With the media defaults, type 0
     * gives 3685.0394 × 25.4 / 72 = 1300 for width and 28346.4567 × 25.4 / 72 = 10000 for height.
     * Other types give about 51.18 and 393.70.
     */
    private double getMaxValue(int unitType, double defaultMaxValue) {
        if (unitType == 2) {
            return defaultMaxValue;
        } else if (unitType == 0) {
            return (defaultMaxValue * 25.4) / 72;
        } else {
            return defaultMaxValue / 72;
        }
    }

    private JComponent creatPaperSizePane(boolean isBorder) {
        // Every call replaces paperSizeCombo, widthField and heightField, so the handler and the
        // manager both see the latest pane.
        JPanel paperSizePane = new JPanel();
        JLabel paperSizeLabel = new JLabel();
        // The texts are also kept in fields. The fit builder later overwrites widthDisc and
        // heightDisc.
        paperDisc = param.getResourceString("basicSet.paperSize");
        widthDisc = param.getResourceString("general.width");
        heightDisc = param.getResourceString("general.height");
        paperSizeCombo = new ParamCombo();
        paperSizeCombo.setHasPath(false);
        // Acts only on the SELECTED half of a change, and ignores events until isInit() returns
        // true.
        paperSizeCombo.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED && paperSizeCombo.isInit()) {
                    // The handler reads the selection from the combo again instead of using the
                    // event item.
                    paperSizeCombo_itemStateChanged();
                }

            }
        });

        JLabel widthLabel = new JLabel();
        // The third arguments, 297 and 420, match the widthValue and heightValue defaults.
        widthField = new FloatField(1f, 1200f, 297f);
        // Both paper fields get 1 to 1200 from their constructors. The fit fields instead take
        // their limits from the printer settings.
        widthField.setTooltipEnable(true);
        JLabel widthUnitLabel = new JLabel();
        JLabel heightLabel = new JLabel();
        heightField = new FloatField(1f, 1200f, 420f);
        heightField.setTooltipEnable(true);
        JLabel heightUnitLabel = new JLabel();

        if (isBorder) {
            paperSizePane.setBorder(BorderFactory.createTitledBorder(param
                    .getResourceString("basicSet.paperBoderTitle")));
        }
        paperSizeLabel.setText(paperDisc);
        widthLabel.setText(widthDisc);
        // Unit labels are read at build time, so a later unit change leaves this text as it was.
        widthUnitLabel.setText(param.getUnitLabel());
        heightLabel.setText(heightDisc);
        heightUnitLabel.setText(param.getUnitLabel());

        JPanel topPanel = new JPanel();
        // Uses the size field; the local size array declared further down is not yet in scope
        // here.
        topPanel.setLayout(new TableLayout(size));
        topPanel.add(paperSizeLabel, "1,1,l,f");
        topPanel.add(paperSizeCombo, "3,1,f,f");

        JPanel buttomPanel = new JPanel();
        // Thirteen columns: pad 5, width label, gap 10, width field, gap 3, unit label, gap 20,
        // height label, gap 10, height field, gap 3, unit label, trailing fill. The two fields and
        // the trailing fill split any spare width. The middle row is 25 px.
        double[][] size2 = {
                {5, TableLayout.PREFERRED, 10, TableLayout.FILL, 3,
                        TableLayout.PREFERRED, 20, TableLayout.PREFERRED, 10,
                        TableLayout.FILL, 3, TableLayout.PREFERRED,
                        TableLayout.FILL},
                {TableLayout.FILL, 25, TableLayout.FILL}};
        buttomPanel.setLayout(new TableLayout(size2));
        buttomPanel.add(widthLabel, "1,1,l,f");
        buttomPanel.add(widthField, "3,1,f,f");
        buttomPanel.add(widthUnitLabel, "5,1,l,f");
        buttomPanel.add(heightLabel, "7,1,l,f");
        buttomPanel.add(heightField, "9,1,f,f");
        buttomPanel.add(heightUnitLabel, "11,1,l,f");

        // This local shadows the size field from here on. Its fill rows and columns centre the two
        // inner panels at their preferred size.
        double[][] size = {
                {TableLayout.FILL, TableLayout.PREFERRED, TableLayout.FILL},
                {TableLayout.FILL, TableLayout.PREFERRED, 10,
                        TableLayout.PREFERRED, TableLayout.FILL}};
        TableLayout layout = new TableLayout(size);
        paperSizePane.setLayout(layout);
        // The top row goes in cell 1,1 and the size row in 1,3, 10 px apart.
        paperSizePane.add(topPanel, "1,1,f,f");
        paperSizePane.add(buttomPanel, "1,3,f,f");

        // Labels and unit labels get keys of their own, so they can be reached separately from the
        // fields.
        factoryManager.putComp(BASIC_PaperSizeLabel, paperSizeLabel);
        factoryManager.putComp(BASIC_PaperSize, paperSizeCombo);
        factoryManager.putComp(BASIC_PaperWidth, widthField);
        factoryManager.putComp(BASIC_PaperHeight, heightField);
        factoryManager.putComp(BASIC_PaperWidthLabel, widthLabel);
        factoryManager.putComp(BASIC_PaperHeightLabel, heightLabel);
        factoryManager.putComp(BASIC_PaperWidthUnitLabel, widthUnitLabel);
        factoryManager.putComp(BASIC_PaperHeightUnitLabel, heightUnitLabel);
        factoryManager.putParamCombo(BASIC_PaperSize, paperSizeCombo);
        return paperSizePane;
    }

    private JComponent creatFitPaperSizePane(boolean isBorder) {
        // widthDisc and heightDisc receive the same resource strings the paper size pane read.
        fitPaperDisc = param.getResourceString("basicSet.fitpaperSize");
        widthDisc = param.getResourceString("general.width");
        heightDisc = param.getResourceString("general.height");

        JLabel fitWidthLabel = new JLabel(widthDisc);
        fitWidthField = new FloatField(1f, 1000f, 297f);
        fitWidthField.setTooltipEnable(true);
        // The configured printer limits replace the constructor bounds. Each value is passed
        // through Unit.mmToDisplayValue for the current unit type. The defaults are 1 to 1000 for
        // width and 1 to 1200 for height.
        fitWidthField.setMin(Unit.mmToDisplayValue(param.getUnitType(), param.getInt
                ("printer", "pageWidthMin", "1")));
        fitWidthField.setMax(Unit.mmToDisplayValue(param.getUnitType(), param.getInt
                ("printer", "pageWidthMax", "1000")));
        // The unit label is read at build time, as in the paper size pane.
        JLabel fitWidthUnitLabel = new JLabel(param.getUnitLabel());
        JLabel fitHeightLabel = new JLabel(heightDisc);
        fitHeightField = new FloatField(1f, 1200f, 420f);
        fitHeightField.setTooltipEnable(true);
        fitHeightField.setMin(Unit.mmToDisplayValue(param.getUnitType(), param.getInt
                ("printer", "pageHeightMin", "1")));
        fitHeightField.setMax(Unit.mmToDisplayValue(param.getUnitType(), param.getInt
                ("printer", "pageHeightMax", "1200")));
        JLabel fitHeightUnitLabel = new JLabel(param.getUnitLabel());
        JLabel fitPaperSizeLabel = new JLabel(fitPaperDisc);

        fitPaperSizeCombo = new ParamCombo();
        // The paper size handler fills and selects this combo and adds any missing names to it.
        fitPaperSizeCombo.setHasPath(false);

        JPanel topPanel = new JPanel();
        // The top row uses the shared one-row layout: label, then combo.
        topPanel.setLayout(new TableLayout(size));
        topPanel.add(fitPaperSizeLabel, "1,1,l,f");
        topPanel.add(fitPaperSizeCombo, "3,1,f,f");

        JPanel buttomPanel = new JPanel();
        // Same columns as the paper size row except the last, which is a fixed 5 px pad instead of
        // fill. The row therefore ends right after the height unit label.
        double[][] size2 = {
                {5, TableLayout.PREFERRED, 10, TableLayout.FILL, 3,
                        TableLayout.PREFERRED, 20, TableLayout.PREFERRED, 10,
                        TableLayout.FILL, 3, TableLayout.PREFERRED,
                        5},
                {TableLayout.FILL, 25, TableLayout.FILL}};
        buttomPanel.setLayout(new TableLayout(size2));
        buttomPanel.add(fitWidthLabel, "1,1,l,f");
        buttomPanel.add(fitWidthField, "3,1,f,f");
        buttomPanel.add(fitWidthUnitLabel, "5,1,l,f");
        buttomPanel.add(fitHeightLabel, "7,1,l,f");
        buttomPanel.add(fitHeightField, "9,1,f,f");
        buttomPanel.add(fitHeightUnitLabel, "11,1,l,f");


        JPanel paperSizePane = new JPanel();

        // This local shadows the size field from here on. Zero-size edge cells pack the two rows
        // at their preferred size with no padding.
        double[][] size = {
                {0, TableLayout.PREFERRED, 0},
                {0, TableLayout.PREFERRED, 10,
                        TableLayout.PREFERRED, 0}};
        TableLayout layout = new TableLayout(size);

        if (isBorder) {
            paperSizePane
                    .setBorder(BorderFactory.createTitledBorder(param
                            .getResourceString("basicSet.paperBoderTitle")));
        }

        paperSizePane.setLayout(layout);
        // Both rows are left-aligned ("l") in their cells, whereas the paper size pane fills its
        // cells.
        paperSizePane.add(topPanel, "1,1,l,f");
        paperSizePane.add(buttomPanel, "1,3,l,f");

        factoryManager.putComp(BASIC_FitPaperSizeLabel, fitPaperSizeLabel);
        factoryManager.putComp(BASIC_FitPaperSize, fitPaperSizeCombo);
        factoryManager.putComp(BASIC_FitPaperWidth, fitWidthField);
        factoryManager.putComp(BASIC_FitPaperHeight, fitHeightField);
        factoryManager.putComp(BASIC_FitPaperWidthLabel, fitWidthLabel);
        factoryManager.putComp(BASIC_FitPaperHeightLabel, fitHeightLabel);
        factoryManager.putComp(BASIC_FitPaperWidthUnitLabel, fitWidthUnitLabel);
        factoryManager.putComp(BASIC_FitPaperHeightUnitLabel, fitHeightUnitLabel);
        // Registered like the paper size controls, each under its Fit key.
        factoryManager.putParamCombo(BASIC_FitPaperSize, fitPaperSizeCombo);
        return paperSizePane;
    }

    private JComponent creatCopyAmountPane(boolean isBorder) {
        JPanel copyAmountPane = new JPanel();
        // Columns: no pad, label, gap 3, spinner, gap 3, range hint, gap 3, 2-up box, trailing
        // fill. Cells 1, 3, 5 and 7 hold the four controls. The middle row is 20 px.
        double[][] size1 = {
                {0, TableLayout.PREFERRED, 3,
                        TableLayout.PREFERRED, 3, TableLayout.PREFERRED, 3,
                        TableLayout.PREFERRED, TableLayout.FILL}, {
                TableLayout.FILL, 20, TableLayout.FILL}};
        TableLayout layout = new TableLayout(size1);
        String copyDisc = param.getResourceString("basicSet.copys");

        JLabel amountLabel = new JLabel();
        JIntSpinner amountSpinner = new JIntSpinner(1, 1, 9999, 1);
        amountSpinner.setOpaque(true);
        if (isBorder) {
            copyAmountPane.setBorder(BorderFactory.createTitledBorder(param
                    .getResourceString("basicSet.copysBorderTitle")));
        }
        amountLabel.setText(copyDisc);
        copyAmountPane.setLayout(layout);
        // Set to 1 after construction, so a new pane always starts at one copy.
        amountSpinner.setValue(new Integer(1));
        // 72 by 20, matching the 20 px row.
        amountSpinner.setPreferredSize(new DimensionUIResource(72, 20));
        // Keep this hint in step with the 1 and 9999 bounds given to the spinner.
        JLabel lb = new JLabel("(1~9999)");

        // 2up Check Button
        String upDisc = param.getResourceString("basicSet.2up");
        // Both copy-amount panes assign UpCheck, so it refers to the check box of whichever pane
        // was built last. Both also register their controls under BASIC_CopyAmount and
        // ADVANCED_2UP.
        UpCheck = new JCheckBox(upDisc);
        UpCheck.setSelected(false);

        copyAmountPane.add(amountLabel, "1,1,l,f");
        copyAmountPane.add(amountSpinner, "3,1,l,f");
        copyAmountPane.add(lb, "5,1,l,f");
        copyAmountPane.add(UpCheck, "7,1,l,f");
        factoryManager.putComp(BASIC_CopyAmount, amountSpinner);
        // The 2-up box is filed under a literal ADVANCED_2UP key, not under a constant of this
        // class.
        factoryManager.putComp("ADVANCED_2UP", UpCheck);

        return copyAmountPane;
    }

    private JComponent creatCopyAmountPane2(boolean isBorder) {
        JPanel copyAmountPane = new JPanel();
        double[][] size1 = {
                {0, TableLayout.PREFERRED, 3,
                        TableLayout.PREFERRED, 3, TableLayout.PREFERRED, 3,
                        TableLayout.PREFERRED, TableLayout.FILL}, {
                TableLayout.FILL, 20, TableLayout.FILL}};
        TableLayout layout = new TableLayout(size1);
        String copyDisc = param.getResourceString("basicSet.copys");

        JLabel amountLabel = new JLabel();
        // Same layout, hint and 2-up box as the first copy pane, with a JNumberField in cell 3,1
        // in place of the spinner.
        JNumberField amount = new JNumberField(4, 1, 9999);

        amount.setOpaque(true);
        if (isBorder) {
            copyAmountPane.setBorder(BorderFactory.createTitledBorder(param
                    .getResourceString("basicSet.copysBorderTitle")));
        }
        amountLabel.setText(copyDisc);
        copyAmountPane.setLayout(layout);
        // Starts at 1, the lower bound given to the field.
        amount.setValue(new Integer(1));
        amount.setPreferredSize(new DimensionUIResource(72, 20));
        // Keep this hint in step with the 1 and 9999 bounds given to the number field.
        JLabel lb = new JLabel("(1~9999)");

        // 2up Check Button
        String upDisc = param.getResourceString("basicSet.2up");
        // Replaces any check box assigned by the other copy-amount pane.
        UpCheck = new JCheckBox(upDisc);
        UpCheck.setSelected(false);

        copyAmountPane.add(amountLabel, "1,1,l,f");
        copyAmountPane.add(amount, "3,1,l,f");
        copyAmountPane.add(lb, "5,1,l,f");
        copyAmountPane.add(UpCheck, "7,1,l,f");
        factoryManager.putComp(BASIC_CopyAmount, amount);
        factoryManager.putComp("ADVANCED_2UP", UpCheck);

        return copyAmountPane;
    }
    private JComponent creatSeparatePaperPane(boolean isBorder) {
        JPanel SeparatePaperPane = new JPanel();
        // One check box at preferred width in cell 1,1, followed by a 5 px gap, a fixed 50 px
        // column and fill.
        double[][] size1 = {
                {0, TableLayout.PREFERRED, 5,
                        50, TableLayout.FILL}, {
                TableLayout.FILL, 20, TableLayout.FILL}};
        TableLayout layout = new TableLayout(size1);
        String collateDisc = param.getResourceString("basicSet.separatePaper");
        JCheckBox separateCheck = new JCheckBox(collateDisc);

        SeparatePaperPane.setLayout(layout);
        
        factoryManager.putComp(BASIC_SeparaterPaper, separateCheck);
        SeparatePaperPane.add(separateCheck, "1,1,l,f");
        return SeparatePaperPane;
    }
    
    private JComponent creatOutOptionPane(boolean isBorder) {
        JPanel outOptionPane = new JPanel();
        // A new TableLayout over the shared size array. Each pane gets its own layout object, but
        // they all share the array, so changing size changes every single-row pane.
        TableLayout outLayout = new TableLayout(size);
        String outDisc = param.getResourceString("basicSet.outputOption");
        JLabel outOptionLabel = new JLabel();
        final ParamCombo outOptionCombo = new ParamCombo();
        // The tooltip repeats the selection, so a long entry cut off by the combo width can still
        // be read.
        outOptionCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    outOptionCombo.setToolTipText(String.valueOf(outOptionCombo.getSelectedItem()));
                }
            }
        });
        if (isBorder) {
            outOptionPane.setBorder(BorderFactory.createTitledBorder(param
                    .getResourceString("basicSet.outputOptionTitle")));
        }
        outOptionLabel.setText(outDisc);
        outOptionPane.setLayout(outLayout);
        outOptionPane.add(outOptionLabel, "1,1,l,f");
        outOptionPane.add(outOptionCombo, "3,1,f,f");

        factoryManager.putComp(BASIC_OutOptionLabel, outOptionLabel);
        factoryManager.putComp(BASIC_OutOption, outOptionCombo);
        // Registered with putComp and putParamCombo under the same key, as every ParamCombo in
        // this class is.
        factoryManager.putParamCombo(BASIC_OutOption, outOptionCombo);
        return outOptionPane;
    }

    private JComponent creatOutPaperPane(boolean isBorder) {
        JPanel outPaperPane = new JPanel();
        TableLayout outLayout = new TableLayout(size);
        String outDisc = param.getResourceString("basicSet.outputTray");

        JLabel outPaperLabel = new JLabel();
        final ParamCombo outPaperCombo = new ParamCombo();
        // The tooltip repeats the selection, so a long entry cut off by the combo width can still
        // be read.
        outPaperCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    outPaperCombo.setToolTipText(String.valueOf(outPaperCombo.getSelectedItem()));
                }
            }
        });
        if (isBorder) {
            outPaperPane.setBorder(BorderFactory.createTitledBorder(param
                    .getResourceString("basicSet.outputBorderTitle")));
        }
        outPaperLabel.setText(outDisc);
        outPaperPane.setLayout(outLayout);
        outPaperPane.add(outPaperLabel, "1,1,l,f");
        outPaperPane.add(outPaperCombo, "3,1,f,f");
        factoryManager.putComp(BASIC_OutPaperLabel, outPaperLabel);
        factoryManager.putComp(BASIC_OutPaper, outPaperCombo);
        factoryManager.putParamCombo(BASIC_OutPaper, outPaperCombo);
        return outPaperPane;
    }

    private JComponent creatInPaperPane(boolean isBorder) {
        JPanel inPaperPane = new JPanel();
        inPaperPane.setLayout(new TableLayout(size));
        JLabel inPaperLabel = new JLabel();
        ParamCombo inPaperCombo = new ParamCombo();
        if (isBorder) {
            inPaperPane.setBorder(BorderFactory.createTitledBorder(param
                    .getResourceString("basicSet.inputBorderTitle")));
        }
        String inputDisc = param.getResourceString("basicSet.inputTray");
        inPaperLabel.setText(inputDisc);
        inPaperPane.add(inPaperLabel, "1,1,l,f");
        inPaperPane.add(inPaperCombo, "3,1,f,f");
        factoryManager.putComp(BASIC_InPaperLabel, inPaperLabel);
        factoryManager.putComp(BASIC_InPaper, inPaperCombo);
        factoryManager.putParamCombo(BASIC_InPaper, inPaperCombo);
        return inPaperPane;
    }

    private JComponent creatPaperWeightPane() {
        JPanel paperWeightPane = new JPanel();
        // Absolute XYLayout: label at x 1, spin field at x 90 and gram label at x 205, all at y 8
        // and 22 px tall.
        XYLayout layout = new XYLayout();

        JLabel paperWeightLabel = new JLabel();
        // Moves in steps of 5 through the spin editor.
        IntSpinEditor bits = new IntSpinEditor(75, 250, 75, true);
        bits.setStep(5);
        SpinField paperWeightField = new SpinField(bits);
        JLabel gramLabel = new JLabel(param.getResourceString("general.gram"));

        String weightDisc = param.getResourceString("basicSet.paperWeight");

        paperWeightLabel.setText(weightDisc);
        paperWeightPane.setLayout(layout);

        paperWeightPane.add(paperWeightLabel, new XYConstraints(1, 8, 80, 22));
        paperWeightPane.add(paperWeightField, new XYConstraints(90, 8, 105, 22));
        paperWeightPane.add(gramLabel, new XYConstraints(205, 8, 105, 22));

        // Same key as the combo of creatPaperWeightComboPane. Only that combo variant is also
        // passed to putParamCombo.
        factoryManager.putComp(BASIC_PaperWeight, paperWeightField);
        return paperWeightPane;
    }

    private JComponent creatPaperWeightComboPane() {
        JPanel paperWeightPane = new JPanel();
        // The shared single-row columns with no left pad, and a 25 px row instead of 20.
        double[][] size2 = {{0, TableLayout.PREFERRED, 10,
                TableLayout.FILL, 5}, {TableLayout.FILL, 25,
                TableLayout.FILL}};

        paperWeightPane.setLayout(new TableLayout(size2));

        JLabel paperWeightLabel = new JLabel();
        ParamCombo paperWeightCombo = new ParamCombo();

        String weightDisc = param.getResourceString("basicSet.paperWeight");

        paperWeightLabel.setText(weightDisc);
        paperWeightPane.add(paperWeightLabel, "1,1,l,f");
        paperWeightPane.add(paperWeightCombo, "3,1,f,f");

        factoryManager.putComp(BASIC_PaperWeight, paperWeightCombo);
        factoryManager.putParamCombo(BASIC_PaperWeight, paperWeightCombo);
        return paperWeightPane;
    }

    private JComponent creatPaperTypePane() {
        JPanel paperTypePane = new JPanel();
        paperTypePane.setLayout(new TableLayout(size));

        JLabel paperTypeLabel = new JLabel();
        ParamCombo paperTypeCombo = new ParamCombo();

        String paperTypeDisc = param.getResourceString("basicSet.paperType");

        paperTypeLabel.setText(paperTypeDisc);
        paperTypePane.add(paperTypeLabel, "1,1,l,f");
        paperTypePane.add(paperTypeCombo, "3,1,f,f");

        factoryManager.putComp(BASIC_PaperTypeLabel, paperTypeLabel);
        factoryManager.putComp(BASIC_PaperType, paperTypeCombo);
        factoryManager.putParamCombo(BASIC_PaperType, paperTypeCombo);
        return paperTypePane;
    }

    private JComponent creatPaperMediumTypePane() {
        JPanel paperMediumTypePane = new JPanel();
        // Same as the shared size except for a 0 px left pad.
        double[][] size3 = {{0, TableLayout.PREFERRED, 10,
                TableLayout.FILL, 5}, {TableLayout.FILL, 20,
                TableLayout.FILL}};

        paperMediumTypePane.setLayout(new TableLayout(size3));

        JLabel paperMediumTypeLabel = new JLabel();
        ParamCombo paperMediumCombo = new ParamCombo();

        String paperMediumTypeDisc = param.getResourceString("basicSet.paperMediumTypeDisc");

        paperMediumTypeLabel.setText(paperMediumTypeDisc);
        paperMediumTypePane.add(paperMediumTypeLabel, "1,1,l,f");
        paperMediumTypePane.add(paperMediumCombo, "3,1,f,f");

        factoryManager.putComp(BASIC_PaperMediumTypeLabel, paperMediumTypeLabel);
        factoryManager.putComp(BASIC_PaperMediumType, paperMediumCombo);
        factoryManager.putParamCombo(BASIC_PaperMediumType, paperMediumCombo);
        return paperMediumTypePane;
    }

    private JComponent creatDoubleFacePane(boolean isBorder) {
        JPanel doubleFacePane = new JPanel();
        TableLayout doubleLayout = new TableLayout(size);
        JLabel doubleLabel = new JLabel();
        ParamCombo doubleCombo = new ParamCombo();
        if (isBorder) {
            doubleFacePane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("basicSet.duplexBoderTitle")));
        }
        String doubleDisc = param.getResourceString("basicSet.duplex");
        doubleLabel.setText(doubleDisc);
        doubleFacePane.setLayout(doubleLayout);

        doubleFacePane.add(doubleLabel, "1,1,l,f");
        doubleFacePane.add(doubleCombo, "3,1,f,f");
        factoryManager.putComp(BASIC_DoubleFaceLabel, doubleLabel);
        factoryManager.putComp(BASIC_DoubleFace, doubleCombo);
        factoryManager.putParamCombo(BASIC_DoubleFace, doubleCombo);
        return doubleFacePane;
    }

    private JComponent creatCompressionPane(boolean isBorder) {

        JPanel compressionPane = new JPanel();
        TableLayout compressionLayout = new TableLayout(size);

        JLabel compressionLabel = new JLabel();

        ParamCombo compressionCombo = new ParamCombo();
        if (isBorder) {
            compressionPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("basicSet.compressionBoderTitle")));
        }
        String compressionDisc = param.getResourceString("basicSet.compression");
        compressionLabel.setText(compressionDisc);
        compressionPane.setLayout(compressionLayout);

        // The label uses "f" and fills column 1. That column is the label's preferred width, so
        // the label lands where the "l" labels of the other panes do.
        compressionPane.add(compressionLabel, "1,1,f,f");
        compressionPane.add(compressionCombo, "3,1,f,f");

        factoryManager.putComp(BASIC_CompressionLabel, compressionLabel);
        factoryManager.putComp(BASIC_Compression, compressionCombo);
        factoryManager.putParamCombo(BASIC_Compression, compressionCombo);
        return compressionPane;
    }

    private JComponent creatStaplePane(boolean isBorder) {
        JPanel staplePane = new JPanel();
        TableLayout stapleLayout = new TableLayout(size);
        JLabel stapleLabel = new JLabel();
        ParamCombo stapleCombo = new ParamCombo();

        // Shows up to ten staple options before the list needs to scroll.
        stapleCombo.setMaximumRowCount(10);
        if (isBorder) {
            staplePane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("basicSet.stapleBoderTitle")));
        }
        String stapleDisc = param.getResourceString("basicSet.staple");
        stapleLabel.setText(stapleDisc);
        staplePane.setLayout(stapleLayout);
        staplePane.add(stapleLabel, "1,1,l,f");
        staplePane.add(stapleCombo, "3,1,f,f");
        factoryManager.putComp(BASIC_StapleLabel, stapleLabel);
        factoryManager.putComp(BASIC_Staple, stapleCombo);
        factoryManager.putParamCombo(BASIC_Staple, stapleCombo);
        return staplePane;
    }

    private JComponent createPrintModePane(boolean isBorder) {
        JPanel outputModePane = new JPanel();
        TableLayout outputModeLayout = new TableLayout(size);
        JLabel outputModeLabel = new JLabel();
        ParamCombo outputModeCombo = new ParamCombo();

        String outputModeDisc = param.getResourceString("basicSet.printMode");
        outputModeLabel.setText(outputModeDisc);
        outputModePane.setLayout(outputModeLayout);

        outputModePane.add(outputModeLabel, "1,1,l,f");
        outputModePane.add(outputModeCombo, "3,1,f,f");

        factoryManager.putComp(BASIC_PrintModeLabel, outputModeLabel);
        factoryManager.putComp(BASIC_PrintMode, outputModeCombo);
        factoryManager.putParamCombo(BASIC_PrintMode, outputModeCombo);
        return outputModePane;
    }

    private JComponent creatPunchPane(boolean isBorder) {
        JPanel punchPane = new JPanel();
        TableLayout punchLayout = new TableLayout(size);
        JLabel punchLabel = new JLabel();
        ParamCombo punchCombo = new ParamCombo();
        if (isBorder) {
            punchPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("basicSet.punchBoderTitle")));
        }

        String punchDisc = param.getResourceString("basicSet.punch");
        punchLabel.setText(punchDisc);
        punchPane.setLayout(punchLayout);
        punchPane.add(punchLabel, "1,1,l,f");
        punchPane.add(punchCombo, "3,1,f,f");

        factoryManager.putComp(BASIC_PunchLabel, punchLabel);
        factoryManager.putComp(BASIC_Punch, punchCombo);
        factoryManager.putParamCombo(BASIC_Punch, punchCombo);
        return punchPane;
    }

    private JComponent creatRushJobPane(boolean isBorder) {
        String rushJobDisc = param.getResourceString("basicSet.rushJob");
        JCheckBox rushJobCheck = new JCheckBox(rushJobDisc);
        factoryManager.putComp(BASIC_RushJob, rushJobCheck);
        // Returns the check box itself, with no wrapping panel, so the caller places it directly.
        return rushJobCheck;
    }

    private JComponent creatCollatePane(boolean isBorder) {
        JPanel collatePane = new JPanel();
        // Columns: pad 5, check box, gap 5, fixed 50 px icon column, fill. The middle row is 40
        // px, taller than the 20 px row of the shared layout.
        double[][] size3 = {
                {5, TableLayout.PREFERRED, 5,
                        50, TableLayout.FILL}, {
                TableLayout.FILL, 40, TableLayout.FILL}};
        TableLayout layout = new TableLayout(size3);

        String collateDisc = param.getResourceString("basicSet.collate");
        final JCheckBox collateCheck = new JCheckBox(collateDisc);

        ImageIcon onIcon = ResourceLoader.getImageIcon("../images/device/setup/setup-sorting-collate-on.png");
        final JLabel onLabel = new JLabel(onIcon);
        ImageIcon offIcon = ResourceLoader.getImageIcon("../images/device/setup/setup-sorting-collate-off.png");
        final JLabel offLabel = new JLabel(offIcon);
        // The on and off icons share cell 3,1; toggling shows one and hides the other.
        collateCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean b = collateCheck.isSelected();
                onLabel.setVisible(b);
                offLabel.setVisible(!b);
            }
        });

        // setSelected fires no ActionEvent, so the icons are set by hand to match: on shown, off
        // hidden.
        collateCheck.setSelected(true);
        offLabel.setVisible(false);
        collatePane.setLayout(layout);
        if (isBorder) {
            collatePane.setBorder(BorderFactory.createTitledBorder(param
                    .getResourceString("basicSet.collateBorderTitle")));
        }
        // The box is centred vertically ("c"). Both icons fill cell 3,1 and overlap there.
        collatePane.add(collateCheck, "1,1,l,c");
        collatePane.add(onLabel, "3,1,f,f");
        collatePane.add(offLabel, "3,1,f,f");

        factoryManager.putComp(BASIC_Collate, collateCheck);
        return collatePane;
    }

    private JComponent creatOffsetPane(boolean isBorder) {
        JPanel offsetPane = new JPanel();
        double[][] size3 = {
                {5, TableLayout.PREFERRED, 5,
                        50, TableLayout.FILL}, {
                TableLayout.FILL, 40, TableLayout.FILL}};
        TableLayout layout = new TableLayout(size3);

        String offsetDisc = param.getResourceString("basicSet.offset");
        final JCheckBox offsetCheck = new JCheckBox(offsetDisc);

        ImageIcon onIcon = ResourceLoader.getImageIcon("../images/device/setup/setup-sorting-offset-on.png");
        final JLabel onLabel = new JLabel(onIcon);
        ImageIcon offIcon = ResourceLoader.getImageIcon("../images/device/setup/setup-sorting-offset-off.png");
        final JLabel offLabel = new JLabel(offIcon);
        // The on and off icons share cell 3,1; toggling shows one and hides the other.
        offsetCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean b = offsetCheck.isSelected();
                onLabel.setVisible(b);
                offLabel.setVisible(!b);
            }
        });

        // Starts checked with the on icon showing, like the collate pane.
        offsetCheck.setSelected(true);
        offLabel.setVisible(false);
        offsetPane.setLayout(layout);
        if (isBorder) {
            offsetPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("basicSet.collateBorderTitle")));
        }
        offsetPane.add(offsetCheck, "1,1,l,c");
        // Off is added before on, the reverse of the collate pane. Only one is visible at a time,
        // so the order does not change what shows.
        offsetPane.add(offLabel, "3,1,f,f");
        offsetPane.add(onLabel, "3,1,f,f");

        factoryManager.putComp(BASIC_Offset, offsetCheck);
        return offsetPane;
    }

    private JComponent creatDotProofPane() {
        String proofDisc = param.getResourceString("basicSet.supportDotProof");
        // Returned bare, like the rush job check box.
        JCheckBox proofCheck = new JCheckBox(proofDisc);
        factoryManager.putComp(BASIC_SupportDotProof, proofCheck);
        return proofCheck;
    }

    private JComponent creatInsertCoverPane() {
        // CoversFactory is itself the returned component and receives the same manager for
        // registering its controls.
        CoversFactory insertCoverPane = new CoversFactory(factoryManager);
        return insertCoverPane;
    }

    /**
     * Fields rather than locals, because Check_Performed reads them after the builder returns.
     * Building the pane again replaces them, and the handler then works on the newest pane only.
     */
    private JPanel totalSetPane;
    private JCheckBox ripCheck;
    private JCheckBox calibrationCheck;
    private JCheckBox outputCheck;

    private JLabel bigRipLabel;
    private JLabel bigOutputLabel;
    private JLabel bigCalibrationLabel;
    private JLabel lineLabel1;
    private JLabel lineLabel2;

    private JComponent creatTotalSetPane(boolean isBorder) {
        totalSetPane = new JPanel(new XYLayout());

        // All three steps start checked. The big icons and connectors stay hidden until
        // Check_Performed runs on the first click.
        ripCheck = new JCheckBox("Rip", true);
        calibrationCheck = new JCheckBox("Calibration", true);
        outputCheck = new JCheckBox("Output", true);

        ripCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Check_Performed();
            }
        });

        calibrationCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Check_Performed();
            }
        });

        outputCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Check_Performed();
            }
        });

        // Small icons sit beside each box at x 115 to 120. Big icons sit on a lower row at y 180
        // to 185, with connectors between them at y 200.
        JLabel smallRipLabel = new JLabel(getImage("rip_40.gif"));
        JLabel smallOutputLabel = new JLabel(getImage("output_40.gif"));
        JLabel smallCalibrationLabel = new JLabel(getImage("calibration_40.png"));

        bigRipLabel = new JLabel(getImage("rip_56.gif"));
        bigOutputLabel = new JLabel(getImage("output_40.gif"));
        bigCalibrationLabel = new JLabel(getImage("calibration_54.png"));

        lineLabel1 = new JLabel(getImage("line.png"));

        lineLabel2 = new JLabel(getImage("line.png"));

        bigRipLabel.setVisible(false);
        bigOutputLabel.setVisible(false);
        bigCalibrationLabel.setVisible(false);
        lineLabel1.setVisible(false);
        lineLabel2.setVisible(false);

        totalSetPane.add(ripCheck, new XYConstraints(35, 20, -1, -1));
        totalSetPane.add(calibrationCheck, new XYConstraints(35, 70, -1, -1));
        totalSetPane.add(outputCheck, new XYConstraints(35, 120, -1, -1));

        totalSetPane.add(smallRipLabel, new XYConstraints(120, 15, -1, -1));
        totalSetPane.add(smallCalibrationLabel, new XYConstraints(120, 65, -1, -1));
        totalSetPane.add(smallOutputLabel, new XYConstraints(115, 115, -1, -1));

        totalSetPane.add(bigRipLabel, new XYConstraints(10, 180, -1, -1));
        totalSetPane.add(bigCalibrationLabel, new XYConstraints(170, 180, -1, -1));
        totalSetPane.add(bigOutputLabel, new XYConstraints(320, 185, -1, -1));

        totalSetPane.add(lineLabel1, new XYConstraints(45, 200, -1, -1));
        totalSetPane.add(lineLabel2, new XYConstraints(195, 200, -1, -1));

        if (isBorder) {
            totalSetPane.setBorder(BorderFactory.createTitledBorder("Setting"));
        }

        factoryManager.putComp(RIP_SET, ripCheck);
        factoryManager.putComp(CALIBRATION_SET, calibrationCheck);
        factoryManager.putComp(OUTPUT_SET, outputCheck);
        // putParamCombo also accepts these check boxes, so its parameter type is wider than
        // ParamCombo.
        factoryManager.putParamCombo(RIP_SET, ripCheck);
        factoryManager.putParamCombo(CALIBRATION_SET, calibrationCheck);
        factoryManager.putParamCombo(OUTPUT_SET, outputCheck);

        return totalSetPane;
    }

    /**
     * A connector shows only when both steps it joins are checked: the first joins rip and
     * calibration, the second calibration and output. Each big icon follows its own check box.
     */
    private void Check_Performed() {
        lineLabel1.setVisible(ripCheck.isSelected() && calibrationCheck.isSelected());
        lineLabel2.setVisible(calibrationCheck.isSelected() && outputCheck.isSelected());

        bigRipLabel.setVisible(ripCheck.isSelected());
        bigCalibrationLabel.setVisible(calibrationCheck.isSelected());
        bigOutputLabel.setVisible(outputCheck.isSelected());

        // Adding a component the container already holds removes it first and adds it again, so
        // bigRipLabel keeps the same constraints.
        totalSetPane.add(bigRipLabel, new XYConstraints(10, 180, -1, -1));

    }

    /**
     * Loads the image from icons/ next to this class. Any failure, including a missing resource,
     * is printed and yields null, which a JLabel shows as no icon.
     */
    private Icon getImage(String imageName) {
        ImageIcon image = null;
        try {
            // getResource resolves "icons/" against this class's package. For a missing file it
            // returns null, which ImageIO.read rejects with an exception; the catch turns that
            // into a printed trace.
            java.awt.Image img = javax.imageio.ImageIO.read(BasicSetFactory.class.getResource("icons/" + imageName));
            image = new ImageIcon(img);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Copies the chosen paper size into the width and height fields, then mirrors it into the fit
     * combo and fit fields. Map values are "width height" text. fitPaperSizeCombo and the fit
     * fields must already exist, so the fit pane has to be built before the paper size changes.
     */
    private void paperSizeCombo_itemStateChanged() {
        SystemParam.getInstance().getUnitType();
        // A null selection becomes the text "null". It fails the custom test and, having no map
        // entry, ends the method at the null check in the preset branch.
        String paperSize = String.valueOf(paperSizeCombo.getSelectedItem());
        // Nothing runs until the paper size fields exist.
        if (widthField != null && heightField != null) {
            float widthF = 0;
            float heightF = 0;

            String deviceName = factoryManager.getDeviceName();

            // A custom size is editable except on the two named devices, which take the preset
            // branch. deviceName is read only when the custom word matched, and it must not be
            // null then.
            if (paperSize.equalsIgnoreCase(param
                    .getResourceString("word.custom2"))
                    && !deviceName.equalsIgnoreCase("Founder_C7000")
                    && !deviceName.equalsIgnoreCase("Founder_C8000")) {
                // Both enabled and editable are set here, while the preset branch clears only
                // enabled.
                widthField.setEnabled(true);
                heightField.setEnabled(true);
                widthField.setEditable(true);
                heightField.setEditable(true);
                // A custom default paper restores the static widthValue and heightValue. Otherwise
                // the size stored under the custom name in the paper size map is shown.
                if (defaultPaper.equalsIgnoreCase(param
                        .getResourceString("word.custom2"))) {
                    // Only es_ES gets a comma decimal separator, so 297.0 becomes 297,0. Every
                    // other language keeps the dot.
                    if (param.getLanguage().equals("es_ES")) {
                        widthField.setText(widthValue.replace(".", ","));
                        heightField.setText(heightValue.replace(".", ","));
                    } else {
                        widthField.setText(widthValue);
                        heightField.setText(heightValue);
                    }

                } else {
                    HashMap<String, String> map = factoryManager
                            .getPaperSizeListMap();
                    // The custom name must have an entry in the paper size map containing a space.
                    // String.valueOf turns a missing entry into the text "null", which has no
                    // space.
                    String value = String.valueOf(map.get(paperSize));
                    // Example: "210 297" splits into "210" and "297". In es_ES a size such as
                    // "297.5" is shown as "297,5".
                    String width = value.substring(0, value.indexOf(" "));
                    String height = value.substring(value.indexOf(" ") + 1);

                    // Parsed only so non-numeric text throws NumberFormatException; the fields
                    // receive the original strings.
                    widthF = Float.parseFloat(width);
                    heightF = Float.parseFloat(height);

                    if (param.getLanguage().equals("es_ES")) {
                        if (width.indexOf(".") != -1) {
                            widthField.setText(width.replace(".", ","));
                        } else {
                            widthField.setText(width);
                        }
                        if (height.indexOf(".") != -1) {
                            heightField.setText(height.replace(".", ","));
                        } else {
                            heightField.setText(height);
                        }

                    } else {
                        widthField.setText(width);
                        heightField.setText(height);
                    }

                }

            } else {

                // Preset sizes lock the fields by disabling them, and their text still comes from
                // the map.
                widthField.setEnabled(false);
                heightField.setEnabled(false);
                HashMap<String, String> map = factoryManager
                        .getPaperSizeListMap();
                String value = String.valueOf(map.get(paperSize));
                // No size for this name: the method returns before the fit combo is touched.
                if (value.equals("null"))
                    return;
                // Same split as the custom branch: the text before the first space is the width,
                // the rest is the height.
                String width = value.substring(0, value.indexOf(" "));
                String height = value.substring(value.indexOf(" ") + 1);
                if (param.getLanguage().equals("es_ES")) {
                    if (width.indexOf(".") != -1) {
                        widthField.setText(width.replace(".", ","));
                    } else {
                        widthField.setText(width);
                    }
                    if (height.indexOf(".") != -1) {
                        heightField.setText(height.replace(".", ","));
                    } else {
                        heightField.setText(height);
                    }

                } else {
                    widthField.setText(width);
                    heightField.setText(height);
                }

            }
            // Names missing from the fit combo are added first, so the selection below can take
            // effect.
            if (!fitPaperSizeCombo.haseItem(paperSize)) {
                fitPaperSizeCombo.addItem(paperSize);
            }

            fitPaperSizeCombo.setSelectedItem(paperSize);

            // Fit sizes come from their own map, getFitPaperSizeListMap, keyed by the same paper
            // name.
            HashMap<String, String> map = factoryManager
                    .getFitPaperSizeListMap();
            String value = String.valueOf(map.get(paperSize));
            // Without a fit size, the fit fields keep their previous text and enabled state.
            if (value.equals("null"))
                return;
            String width = value.substring(0, value.indexOf(" "));
            String height = value.substring(value.indexOf(" ") + 1);
            if (param.getLanguage().equals("es_ES")) {
                if (width.indexOf(".") != -1) {
                    fitWidthField.setText(width.replace(".", ","));
                } else {
                    fitWidthField.setText(width);
                }
                if (height.indexOf(".") != -1) {
                    fitHeightField.setText(height.replace(".", ","));
                } else {
                    fitHeightField.setText(height);
                }

            } else {
                fitWidthField.setText(width);
                fitHeightField.setText(height);
            }

            // The fit fields are locked only when a fit size was found.
            fitWidthField.setEnabled(false);
            fitHeightField.setEnabled(false);
        }
    }

    /**
     * Fills the fit width and height for the fit combo's selection. Unlike the paper size handler,
     * map values here go through Unit.mmToDisplayValue before display. Names ending in "W" are
     * editable, as well as those starting with the custom word.
     */
    private void fitPaperSizeCombo_itemStateChanged() {
        String paperSize = String.valueOf(fitPaperSizeCombo
                .getSelectedItem());
        if (fitWidthField != null && fitHeightField != null) {
            float widthF = 0;
            float heightF = 0;
            // Because && short-circuits, deviceName is read only when the name is custom or ends
            // in W, and it must not be null then.
            String deviceName = factoryManager.getDeviceName();

            // Example: "A4W" ends in W, takes the editable branch and is filled from the fit map.
            // "A4" takes the locked branch.
            if ((paperSize.startsWith(param
                    .getResourceString("word.custom2")) || paperSize
                    .endsWith("W"))
                    && !deviceName.equalsIgnoreCase("Founder_C7000")
                    && !deviceName.equalsIgnoreCase("Founder_C8000")) {
                fitWidthField.setEnabled(true);
                fitHeightField.setEnabled(true);
                fitWidthField.setEditable(true);
                fitHeightField.setEditable(true);

                // A "W" size starts from its stored value but stays editable.
                if (paperSize.endsWith("W")) {
                    HashMap<String, String> map = factoryManager
                            .getFitPaperSizeListMap();
                    String value = String.valueOf(map.get(paperSize));
                    String width = value.substring(0, value.indexOf(" "));
                    widthF = Float.parseFloat(width);
                    String height = value.substring(value.indexOf(" ") + 1);
                    heightF = Float.parseFloat(height);
                    // String.valueOf gives Java's default number text, so this path does not apply
                    // the es_ES comma.
                    fitWidthField.setText(String.valueOf(Unit
                            .mmToDisplayValue(param.getUnitType(), widthF)));
                    fitHeightField.setText(String.valueOf(Unit
                            .mmToDisplayValue(param.getUnitType(), heightF)));
                } else {

                    // A custom default paper copies the static widthValue and heightValue
                    // unchanged, with no unit conversion and no es_ES comma.
                    if (defaultPaper.startsWith(param
                            .getResourceString("word.custom2"))) {
                        fitWidthField.setText(widthValue);
                        fitHeightField.setText(heightValue);
                    } else {
                        HashMap<String, String> map = factoryManager
                                .getFitPaperSizeListMap();
                        String value = String.valueOf(map.get(paperSize));
                        if (value.length() > 0) {
                            String width = value.substring(0, value.indexOf(" "));
                            widthF = Float.parseFloat(width);
                            String height = value
                                    .substring(value.indexOf(" ") + 1);
                            heightF = Float.parseFloat(height);
                            fitWidthField.setText(String.valueOf(Unit
                                    .mmToDisplayValue(param.getUnitType(), widthF)));
                            fitHeightField.setText(String.valueOf(Unit
                                    .mmToDisplayValue(param.getUnitType(),
                                            heightF)));
                        }
                    }

                }

            } else {
                fitWidthField.setEnabled(false);
                fitHeightField.setEnabled(false);

                HashMap<String, String> map = factoryManager
                        .getFitPaperSizeListMap();
                String value = String.valueOf(map.get(paperSize));
                // A missing entry leaves the fit text unchanged, though the fields were already
                // locked above.
                if (!value.equals("null")) {
                    String width = value.substring(0, value.indexOf(" "));
                    widthF = Float.parseFloat(width);
                    String height = value.substring(value.indexOf(" ") + 1);
                    heightF = Float.parseFloat(height);
                    fitWidthField.setText(String.valueOf(Unit.mmToDisplayValue(param.getUnitType(),
                            widthF)));
                    fitHeightField.setText(String.valueOf(Unit.mmToDisplayValue(param.getUnitType(),
                            heightF)));
                }

            }
        }
    }

    private JComponent createImageRasterPane(boolean isBorder) {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();
        // Fixed 306 by 69 layout size, shared with the black power, bind position and orientation
        // panes.
        layout.setWidth(306);
        layout.setHeight(69);
        pane.setLayout(layout);

        String title = param.getResourceString("basicSet.imageraster");
        if (isBorder) {
            // The same resource text serves as both border title and label.
            pane.setBorder(BorderFactory.createTitledBorder(title));

        }

        JLabel label = new JLabel();
        label.setText(title);

        ParamCombo combo = new ParamCombo();
        // The label is 80 wide at x 0 and the combo starts at x 80, so the two touch with no gap.
        pane.add(label, new XYConstraints(0, 8, 80, 22));
        pane.add(combo, new XYConstraints(80, 8, 105, 22));

        factoryManager.putComp(BASIC_ImageRaster, combo);
        factoryManager.putParamCombo(BASIC_ImageRaster, combo);
        return pane;
    }

    private JComponent createBlackPowerPane(boolean isBorder) {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();
        layout.setWidth(306);
        layout.setHeight(69);
        pane.setLayout(layout);

        String title = param.getResourceString("basicSet.blackpower");
        if (isBorder) {
            pane.setBorder(BorderFactory.createTitledBorder(title));

        }

        JLabel label = new JLabel();
        label.setText(title);
        ParamCombo combo = new ParamCombo();

        pane.add(label, new XYConstraints(0, 8, 80, 22));
        pane.add(combo, new XYConstraints(80, 8, 105, 22));

        factoryManager.putComp(BASIC_BlackPower, combo);
        factoryManager.putParamCombo(BASIC_BlackPower, combo);
        return pane;
    }

    private JComponent createPrintOrderPane(boolean isBorder) {
        JPanel pane = new JPanel();
        TableLayout printOrderLayout = new TableLayout(size);
        pane.setLayout(printOrderLayout);

        String title = param.getResourceString("basicSet.printorder");
        if (isBorder) {
            pane.setBorder(BorderFactory.createTitledBorder(title));
        }

        JLabel printOrderLabel = new JLabel();
        printOrderLabel.setText(title);

        ParamCombo printOrderCombo = new ParamCombo();
        pane.add(printOrderLabel, "1,1,l,f");
        pane.add(printOrderCombo, "3,1,f,f");

        factoryManager.putComp(BASIC_PrintOrderLabel, printOrderLabel);
        factoryManager.putComp(BASIC_PrintOrder, printOrderCombo);
        factoryManager.putParamCombo(BASIC_PrintOrder, printOrderCombo);
        return pane;
    }

    private JComponent createBindPosPane(boolean isBorder) {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();
        layout.setWidth(306);
        layout.setHeight(69);
        pane.setLayout(layout);

        String title = param.getResourceString("basicSet.bindpos");
        if (isBorder) {
            pane.setBorder(BorderFactory.createTitledBorder(title));

        }

        JLabel label = new JLabel();
        label.setText(title);
        ParamCombo combo = new ParamCombo();

        pane.add(label, new XYConstraints(1, 8, 90, 22));
        pane.add(combo, new XYConstraints(90, 8, 105, 22));

        factoryManager.putComp(BASIC_BindPos, combo);
        factoryManager.putParamCombo(BASIC_BindPos, combo);
        return pane;
    }

    private JComponent creatFoldTypePane(boolean isBorder) {
        JPanel pane = new JPanel();
        TableLayout foldTypeLayout = new TableLayout(size);
        pane.setLayout(foldTypeLayout);

        // The title comes from an advanced foldtype resource and serves as both border title and
        // label text.
        String title = param.getResourceString("advanced.foldtype.title");
        if (isBorder) {
            pane.setBorder(BorderFactory.createTitledBorder(title));
        }

        // creat UI
        JLabel foldTypeLabel = new JLabel();
        foldTypeLabel.setText(title);

        final ParamCombo foldTypeCombo = new ParamCombo();
        // The tooltip repeats the selection, so a long entry cut off by the combo width can still
        // be read.
        foldTypeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    foldTypeCombo.setToolTipText(String.valueOf(foldTypeCombo.getSelectedItem()));
                }
            }
        });

        // add component
        pane.add(foldTypeLabel, "1,1,l,f");
        pane.add(foldTypeCombo, "3,1,f,f");

        // put component
        factoryManager.putComp(BASIC_FoldTypeLabel, foldTypeLabel);
        factoryManager.putComp(BASIC_FoldType, foldTypeCombo);
        factoryManager.putParamCombo(BASIC_FoldType, foldTypeCombo);
        return pane;
    }

    private JComponent creatSaddlePane(boolean isBorder) {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();
        String desc = param.getResourceString("basicSet.saddle");
        JCheckBox check = new JCheckBox(desc);

        pane.setLayout(layout);
        if (isBorder) {
            pane.setBorder(BorderFactory.createTitledBorder(param
                    .getResourceString("basicSet.saddleTitle")));
        }

        // One check box at x 1, y 8, 72 by 22. The trim and staple rotate panes use the same slot.
        pane.add(check, new XYConstraints(1, 8, 72, 22));
        factoryManager.putComp(BASIC_Saddle, check);

        return pane;
    }

    private JComponent creatTrimPane(boolean isBorder) {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();
        String desc = param.getResourceString("basicSet.trim");
        JCheckBox check = new JCheckBox(desc);

        pane.setLayout(layout);
        if (isBorder) {
            pane.setBorder(BorderFactory.createTitledBorder(param
                    .getResourceString("basicSet.trimTitle")));
        }

        // Same slot as the saddle box.
        pane.add(check, new XYConstraints(1, 8, 72, 22));
        factoryManager.putComp(BASIC_Trim, check);

        return pane;
    }

    private JComponent creatColoredPaperPane() {

        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();

        String desc = param.getResourceString("basicSet.coloredPaper");
        JCheckBox check = new JCheckBox(desc);

        pane.setLayout(layout);
        // Placed at the pane's origin, unlike the saddle and trim boxes at x 1, y 8.
        pane.add(check, new XYConstraints(0, 0, -1, -1));

        factoryManager.putComp(BASIC_ColoredPaper, check);
        return pane;
    }

    private JComponent creatPunchedPaperPane() {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();

        String desc = param.getResourceString("basicSet.punchedPaper");
        JCheckBox check = new JCheckBox(desc);

        pane.setLayout(layout);
        pane.add(check, new XYConstraints(0, 0, -1, -1));

        factoryManager.putComp(BASIC_PunchedPaper, check);
        return pane;
    }

    private JComponent creatPaperIsReversedPane() {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();

        String desc = param.getResourceString("basicSet.paperIsReversed");
        JCheckBox check = new JCheckBox(desc);

        pane.setLayout(layout);
        pane.add(check, new XYConstraints(1, 8, 150, 22));

        factoryManager.putComp(BASIC_IsRPaper, check);
        return pane;
    }

    private JComponent creatFitPaperIsReversedPane() {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();

        String desc = param.getResourceString("basicSet.paperIsReversed");
        JCheckBox check = new JCheckBox(desc);

        pane.setLayout(layout);
        // Same text resource and slot as the main reversed-paper box; only the registration key
        // tells the two apart.
        pane.add(check, new XYConstraints(1, 8, 150, 22));

        factoryManager.putComp(BASIC_FitIsRPaper, check);
        return pane;
    }

    private JComponent creatStapleRotatePane() {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();

        String desc = param.getResourceString("basicSet.stapleRotate");
        JCheckBox check = new JCheckBox(desc);

        pane.setLayout(layout);
        pane.add(check, new XYConstraints(1, 8, 72, 22));

        factoryManager.putComp(BASIC_StapleRotate, check);

        return pane;
    }

    private JComponent creatDoubleSameAsPaperSizePane() {
        JPanel pane = new JPanel();
        pane.setLayout(new TableLayout(size));

        String desc = param.getResourceString("basicSet.printSizeDesc");
        JLabel printSizeLabel = new JLabel(desc);
        ParamCombo printSizeCombo = new ParamCombo();

        pane.add(printSizeLabel, "1,1,l,f");
        // Label and combo on the shared one-row layout.
        pane.add(printSizeCombo, "3,1,f,f");

        factoryManager.putComp(BASIC_PrintSizeLabel, printSizeLabel);
        factoryManager.putComp(BASIC_PrintSize, printSizeCombo);
        factoryManager.putParamCombo(BASIC_PrintSize, printSizeCombo);
        return pane;
    }

    private JComponent creatSameAsPaperSizePane() {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();

        String desc = param.getResourceString("basicSet.sameasPapersize");

        // Kept in a field because same_Action reads it. A new build replaces it.
        sameAsPaperCheck = new JCheckBox(desc);

        pane.setLayout(layout);
        // Action listeners run on user clicks and doClick, not on setSelected. Setting the box in
        // code therefore leaves the fit controls as they were.
        sameAsPaperCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                same_Action();
            }
        });
        pane.add(sameAsPaperCheck, new XYConstraints(0, 0, -1, -1));

        factoryManager.putComp(BASIC_SameAsPaperSize, sameAsPaperCheck);
        return pane;
    }

    /**
     * Inverted flag: checking the box disables the fit combo and fields, and unchecking enables
     * them. The fit pane must already be built, since its combo and fields are dereferenced here.
     */
    private void same_Action() {
        boolean isSel = !sameAsPaperCheck.isSelected();
        fitPaperSizeCombo.setEnabled(isSel);
        fitWidthField.setEnabled(isSel);
        fitHeightField.setEnabled(isSel);
    }

    private JComponent creatPaperSplitPane() {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();

        String desc = param.getResourceString("basicSet.paperSplit");
        JCheckBox check = new JCheckBox(desc);

        pane.setLayout(layout);
        // Check box 100 wide at x 1, y 8.
        pane.add(check, new XYConstraints(1, 8, 100, 22));

        factoryManager.putComp(BASIC_IsSplit, check);

        return pane;
    }

    private JComponent creatPaperSplicePane() {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();

        String desc = param.getResourceString("basicSet.paperSplice");

        pane.setLayout(layout);

        JLabel spliceLabel = new JLabel();
        UnitField spliceField = new UnitField(0d, 50d, 297);
        JLabel mmLabel = new JLabel();

        spliceLabel.setText(desc);
        // The unit label is read at build time.
        mmLabel.setText(param.getUnitLabel());

        // A single row at y 1: label 90 wide at x 1, field 50 wide at x 90, unit label at x 143.
        pane.add(spliceLabel, new XYConstraints(1, 1, 90, 22));
        pane.add(spliceField, new XYConstraints(90, 1, 50, 22));
        pane.add(mmLabel, new XYConstraints(143, 1, 30, 22));

        factoryManager.putComp(BASIC_SpliceArea, spliceField);

        return pane;
    }

    private JComponent creatPaperOrientationPane(boolean isBorder) {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();
        layout.setWidth(306);
        layout.setHeight(69);
        pane.setLayout(layout);

        String title = param.getResourceString("basicSet.paperOrientation");
        if (isBorder) {
            pane.setBorder(BorderFactory.createTitledBorder(title));
        }

        JLabel label = new JLabel();
        label.setText(title);
        final ParamCombo combo = new ParamCombo();
        // The tooltip repeats the selection, so a long entry cut off by the combo width can still
        // be read.
        combo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    combo.setToolTipText(String.valueOf(combo.getSelectedItem()));
                }
            }
        });

        // Same label and combo slots as the bind position pane: x 1 and x 90, both at y 8.
        pane.add(label, new XYConstraints(1, 8, 90, 22));
        pane.add(combo, new XYConstraints(90, 8, 105, 22));

        factoryManager.putComp(BASIC_PaperOrientation, combo);
        factoryManager.putParamCombo(BASIC_PaperOrientation, combo);
        return pane;
    }

    private JComponent creatDeviceFrequencyPane() {
        JPanel pane = new JPanel();
        XYLayout layout = new XYLayout();
        pane.setLayout(layout);

        String title = param.getResourceString("basicSet.devicefrequency");

        JLabel label = new JLabel();
        label.setText(title);
        final ParamCombo combo = new ParamCombo();
        combo.setDoubleName(true);
        combo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    combo.setToolTipText(String.valueOf(combo.getSelectedItem()));
                }
            }
        });

        pane.add(label, new XYConstraints(0, 8, 90, 24));
        pane.add(combo, new XYConstraints(90, 8, 100, 24));

        factoryManager.putComp(BASIC_ScreenFrequency, combo);
        factoryManager.putParamCombo(BASIC_ScreenFrequency, combo);
        return pane;
    }

    /**
     * Single-row variant on the shared size layout. It registers the label as well as the combo
     * under the screen frequency keys.
     */
    private JComponent creatDeviceFrequencyPane(boolean isBig) {
        JPanel pane = new JPanel();
        TableLayout tableLayout = new TableLayout(size);
        pane.setLayout(tableLayout);

        String title = param.getResourceString("basicSet.devicefrequency");
        JLabel deviceFrequencyLabel = new JLabel();
        deviceFrequencyLabel.setText(title);
        final ParamCombo deviceFrequencyCombo = new ParamCombo();
        pane.add(deviceFrequencyLabel, "1,1,l,f");
        pane.add(deviceFrequencyCombo, "3,1,f,f");

        factoryManager.putComp(BASIC_ScreenFrequencyLabel, deviceFrequencyLabel);
        factoryManager.putComp(BASIC_ScreenFrequency, deviceFrequencyCombo);
        factoryManager.putParamCombo(BASIC_ScreenFrequency, deviceFrequencyCombo);
        return pane;
    }

    private JComponent creatInpaperTypeName() {
        JPanel inPaperPane = new JPanel();
        XYLayout inLayout = new XYLayout();
        JLabel inPaperLabel = new JLabel();
        ParamCombo inPaperCombo = new ParamCombo();

        String inputDisc = param.getResourceString("basicSet.inputTray");

        inPaperLabel.setText(inputDisc);
        inPaperPane.setLayout(inLayout);

        inPaperPane.add(inPaperLabel, new XYConstraints(1, 8, 72, 22));
        inPaperPane.add(inPaperCombo, new XYConstraints(90, 8, 105, 22));

        factoryManager.putComp(BASIC_InPaper, inPaperCombo);
        factoryManager.putParamCombo(BASIC_InPaper, inPaperCombo);
        return inPaperPane;
    }

    private JComponent creatNamePolicyPane() {
        JPanel namePolicyPane = new JPanel();
        TableLayout nameLayout = new TableLayout(size);
        JLabel namePolicyLabel = new JLabel();
        ParamCombo namePolicyCombo = new ParamCombo();

        String nameDisc = param.getResourceString("basicSet.namePolicy");
        namePolicyLabel.setText(nameDisc);
        namePolicyPane.setLayout(nameLayout);

        namePolicyPane.add(namePolicyLabel, "1,1,l,f");
        namePolicyPane.add(namePolicyCombo, "3,1,f,f");
        factoryManager.putComp(BASIC_NamePolicyLabel, namePolicyLabel);
        factoryManager.putComp(BASIC_NamePolicy, namePolicyCombo);
        factoryManager.putParamCombo(BASIC_NamePolicy, namePolicyCombo);
        return namePolicyPane;
    }

    private JComponent creatInxPane() {
        JPanel inxPane = new JPanel();
        TableLayout inxLayout = new TableLayout(size);
        JLabel splitLabel = new JLabel();
        // This local IntField, not the splitField member, is what gets registered under
        // BASIC_SplitCount.
        IntField splitField = new IntField(1, 9999, 50);
        String splitDisc = param.getResourceString("epx.splitcount");
        splitLabel.setText(splitDisc + ":");
        inxPane.setLayout(inxLayout);

        inxPane.add(splitLabel, "1,1,l,f");
        inxPane.add(splitField, "3,1,f,f");

        factoryManager.putComp(BASIC_SplitLabel, splitLabel);
        factoryManager.putComp(BASIC_SplitCount, splitField);

        // Only toField gets setSignedSupport(true); fromField keeps the IntField default.
        final IntField toField = new IntField(1, 9999, 500, false);
        toField.setSignedSupport(true);
        final IntField fromField = new IntField(1, 9999, 1, false);

        JRadioButton allRadio = new JRadioButton();
        JRadioButton selectionRadio = new JRadioButton();
        final JPanel bp = new JPanel();

        bp.setLayout(null);

        bp.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("normalizerjtp.PSToPDFPanel.PageRange")));
        // The group makes the radios exclusive, so choosing one deselects the other and fires both
        // listeners.
        ButtonGroup group = new ButtonGroup();

        JLabel toLabel = new JLabel();
        JLabel fromLabel = new JLabel();

        allRadio.setText(param.getResourceString("inx.all"));
        // ItemListeners run on deselect as well as select. Switching radios fires the old button's
        // deselect before the new button's select, so the last event decides: all disables the
        // range fields and custom enables them.
        allRadio.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                fromField.setEnabled(false);
                toField.setEnabled(false);
            }
        });

        selectionRadio.setText(param.getResourceString("int.select"));
        selectionRadio.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                fromField.setEnabled(true);
                toField.setEnabled(true);
            }
        });

        fromLabel.setText(param.getResourceString("inx.from"));
        fromLabel.setHorizontalAlignment(SwingConstants.CENTER);
        fromField.setColumns(5);

        toLabel.setText(param.getResourceString("inx.to"));
        toLabel.setHorizontalAlignment(SwingConstants.CENTER);
        toLabel.setHorizontalAlignment(SwingConstants.CENTER);
        toField.setColumns(5);
        // Selected before joining the group, which fires the all listener now, so both range
        // fields start disabled.
        allRadio.setSelected(true);

        group.add(allRadio);
        group.add(selectionRadio);

        // Filed by key, so code elsewhere reads the range choice and its bounds through the
        // manager.
        factoryManager.putComp(BASIC_RangeAll, allRadio);
        factoryManager.putComp(BASIC_RangeCustom, selectionRadio);
        factoryManager.putComp(BASIC_RangeFromLabel, fromLabel);
        factoryManager.putComp(BASIC_RangeToLabel, toLabel);
        factoryManager.putComp(BASIC_RangeFrom, fromField);
        factoryManager.putComp(BASIC_RangeTo, toField);

        inxPane.add(bp, "5,1,f,f");
        return inxPane;
    }

    /**
     * Fields, with groupNameCombo public, so both combos can be reached directly as well as by
     * key.
     */
    private ParamCombo priorityCombo;
    public CustomComboBox groupNameCombo;

    private JComponent creatGroupAndPriorityPane() {
        JPanel groupPanel = new JPanel();

        // Two 20 px rows 10 px apart, between fill rows that centre the pair. The columns match
        // the shared size.
        double[][] size3 = {
                {5, TableLayout.PREFERRED, 10, TableLayout.FILL, 5},
                {TableLayout.FILL, 20, 10, 20, TableLayout.FILL}};
        TableLayout groupLayout = new TableLayout(size3);

        JLabel groupLabel = new JLabel();
        groupLabel.setText(param.getResourceString("group.groupName"));
        groupNameCombo = new CustomComboBox();
        // Editable, so a group name that is not in the list can be typed.
        groupNameCombo.setEditable(true);

        JLabel priorityLabel = new JLabel();
        priorityLabel.setText(param.getResourceString("group.priority"));
        priorityCombo = new ParamCombo();

        groupPanel.setLayout(groupLayout);

        groupPanel.add(groupLabel, "1,1,l,f");
        groupPanel.add(groupNameCombo, "3,1,f,f");

        groupPanel.add(priorityLabel, "1,3,l,f");
        groupPanel.add(priorityCombo, "3,3,f,f");

        factoryManager.putComp(BASIC_GroupLabel, groupLabel);
        factoryManager.putComp(BASIC_PriorityLabel, priorityLabel);


        factoryManager.putComp(BASIC_GroupName, groupNameCombo);
        factoryManager.putComp(BASIC_Priority, priorityCombo);

        // The editable group combo also goes to putParamCombo, so that method accepts a
        // CustomComboBox as well.
        factoryManager.putParamCombo(BASIC_GroupName, groupNameCombo);
        factoryManager.putParamCombo(BASIC_Priority, priorityCombo);
        return groupPanel;
    }

    /**
     * Renderer for the template combo. Each cell's tooltip is its own rendered text, so names
     * wider than the combo stay readable.
     */
    class MediaComboBoxCellRenderer extends DefaultListCellRenderer {

        /**
         * One renderer instance paints every cell, so each call sets the text, colours and tooltip
         * again for the cell being painted.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);

            // getText is read after super has set the cell text for this value.
            setToolTipText(getText());
            // Opaque so the background that super chooses, such as the selection colour, is
            // painted.
            setOpaque(true);

            return this;
        }
    }

}
