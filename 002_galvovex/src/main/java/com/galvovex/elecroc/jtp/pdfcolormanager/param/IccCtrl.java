/*
 * Swing panel that edits the colour-space conversion part of the PDF colour manager settings:
 * per-space image and graphics profiles and rendering intents (RGB, CMYK, Gray, Lab), plus the
 * output colour model, output profile, separation order and a colour-map sub-panel.
 * setParamDataToUI loads a CSConversionParamData into the widgets and then replays every handler
 * through initializeUIState, so enabled and visible states match the loaded values;
 * getParamDataFromUI writes the widgets back. Listeners are attached once, in the constructor.
 * CSGroup check boxes dispatch through commandMap by the key "img" or "grf" plus the colour-space
 * name. checkConsistency must pass before the values are trusted, and each failed check shows its
 * own warning dialog.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData.ColorModel;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData.IColorSpaceParam;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData.RenderIntent;
import com.galvovex.elecroc.jtp.pdfcolormanager.utils.ICCProfileLoader;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class IccCtrl extends Control {

	private static final long serialVersionUID = -5652231357766150348L;
	@ResAssociated
	private JCheckBox overrideCMYKEmbeddedProfileCheckBox = new JCheckBox();
	@ResAssociated
	private JCheckBox overrideNonCMYKEmbeddedProfileCheckBox = new JCheckBox();
	@ResAssociated
	private JPanel inputPan = new JPanel();
	/**
	 * When selected, the graphics settings of every colour space mirror the image settings, and
	 * the graphics check boxes are disabled.
	 */
	@ResAssociated(topContainer = "inputPan")
	JCheckBox imgGrfSameCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	JLabel mainRILabel = new JLabel();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox mainRIBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JCheckBox imgRGBCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgRGBProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox imgRGBProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgRGBRIBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JCheckBox grfRGBCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfRGBProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox grfRGBProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfRGBRIBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JCheckBox imgCMYKCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgCMYKProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox imgCMYKProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgCMYKRIBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JCheckBox grfCMYKCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfCMYKProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox grfCMYKProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfCMYKRIBox = new JComboBox();
	/**
	 * When selected, Gray input is treated as CMYK. Both Gray check boxes are cleared and
	 * disabled.
	 */
	@ResAssociated(topContainer = "inputPan")
	private JCheckBox regardGrayAsCMYKBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	JCheckBox imgGrayCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgGrayProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox imgGrayProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgGrayRIBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JCheckBox grfGrayCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfGrayProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox grfGrayProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfGrayRIBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JLabel labLabel = new JLabel();
	@ResAssociated(topContainer = "inputPan")
	JCheckBox imgLABCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgLABRIBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JCheckBox grfLABCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfLABRIBox = new JComboBox();
	@ResAssociated
	private JPanel outputPan = new JPanel();
	@ResAssociated(topContainer = "outputPan")
	private JLabel processColorModelLabel = new JLabel();
	@ResAssociated(topContainer = "outputPan")
	private JComboBox processColorModelBox = new JComboBox();
	@ResAssociated(topContainer = "outputPan")
	private JLabel outputProfileLabel = new JLabel();
	@ResAssociated(topContainer = "outputPan")
	private JComboBox outputProfileBox = new JComboBox();
	@ResAssociated(topContainer = "outputPan")
	private JLabel separationOrderLabel = new JLabel();
	@ResAssociated(topContainer = "outputPan")
	private JComboBox separationOrderBox = new JComboBox();
	/**
	 * Shows the inverse of the stored flag: ticked means the embedded profile is not used. It is
	 * only made visible for the CMYK process model.
	 */
	@ResAssociated(topContainer = "outputPan")
	private JCheckBox useEmbeddedProfileCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "outputPan")
	private JCheckBox embedICCCheckBox = new JCheckBox();
	@ResAssociated
	private JPanel colorMapPanel = new JPanel();
	@ResAssociated(topContainer = "colorMapPanel")
	private JButton colorMapButton = new JButton();

	/**
	 * Created in initialize. It loads and saves its own part of the full param data alongside this
	 * panel, and its controller supplies lsColorModelChange.
	 */
	private FColorMapPanel colorMapSetPanel;

	private SystemParam	param = SystemParam.getInstance();

	/**
	 * Guard that makes regListeners idempotent. A second registration would attach duplicate
	 * listeners, and every handler would then run twice per event.
	 */
	private boolean listenersRegistered = false;

	private String currentColorModel;

	/**
	 * Holds seven commands keyed "imgRGB", "grfRGB", "imgCMYK", "grfCMYK", "imgGray", "grfGray"
	 * and "imgLAB". Group listeners build the key from their colour-space name, so a name with no
	 * matching key makes get return null and exec throw a NullPointerException.
	 */
	HashMap<String, CommandInterface> commandMap = new HashMap<String, CommandInterface>();
	/**
	 * The groups are built in initialize, before regListeners and constructCommands, because both
	 * of those call into them.
	 */
	CSGroup rgbGroup;
	CSGroup cmykGroup;
	CSGroup grayGroup;
	LabGroup labGroup;
	/**
	 * Listener of the colour-map controller, told the new ColorModel name whenever the process
	 * colour model changes.
	 */
	IProcessColorModelChange lsColorModelChange = null;

	/**
	 * Last object passed to setParamDataToUI. It stays null until then, and the colour-map button
	 * writes the current UI state into it before opening its dialog.
	 */
	private IParamData paramData;

	public static void main(String[] args) {
	}

	/**
	 * The order matters: widgets and groups must exist before commands are built, and commands
	 * must exist before any listener can fire and look them up.
	 */
	public IccCtrl(Locale locale)
	{
		initialize(locale);
		constructCommands();
		regListeners();
	}

	private void initialize(Locale locale)
	{
		// Everything below assumes processColorModelBox holds one entry per ColorModel in enum
		// order, because selections are mapped with ColorModel.values()[index] and ordinal().
		this.assemble(locale);

		// Without the licence, the entry at DeviceN's ordinal position is removed from the
		// process-model list.
		if (!SystemParam.isHiFiUtilityLicenced())
		{
			processColorModelBox.removeItemAt(ColorModel.DeviceN.ordinal());
		}
		inputPan.setBorder(new TitledBorder(param.getResourceString("PDFColorManagerJTP.CSConversionPanel.Input")));
		outputPan.setBorder(new TitledBorder(param.getResourceString("PDFColorManagerJTP.CSConversionPanel.Output")));
		colorMapPanel.setBorder(new TitledBorder(param.getString("PDFColorManagerJTP.ColorMapPanel.Title", "ColorMap")));
		// Each CSGroup bundles the eight widgets of one colour space. The name passed in is the
		// key for both getColorSpaceParam and commandMap.
		rgbGroup = new CSGroup("RGB", imgRGBCheckBox, grfRGBCheckBox, imgRGBProfileTypeBox, grfRGBProfileTypeBox,
				imgRGBProfileBox, grfRGBProfileBox, imgRGBRIBox, grfRGBRIBox);
		cmykGroup = new CSGroup("CMYK", imgCMYKCheckBox, grfCMYKCheckBox, imgCMYKProfileTypeBox, grfCMYKProfileTypeBox,
				imgCMYKProfileBox, grfCMYKProfileBox, imgCMYKRIBox, grfCMYKRIBox);
		grayGroup = new CSGroup("Gray", imgGrayCheckBox, grfGrayCheckBox, imgGrayProfileTypeBox, grfGrayProfileTypeBox,
				imgGrayProfileBox, grfGrayProfileBox, imgGrayRIBox, grfGrayRIBox);
		// LabGroup's constructor hides and pre-selects its check boxes, so only the image intent
		// box stays visible.
		labGroup = new LabGroup();
		colorMapSetPanel = new FColorMapPanel(locale);
		lsColorModelChange = colorMapSetPanel.colorMapCtrl.cmListener;
	}

	/**
	 * Keys spell the field names exactly. Initial capacity is only a sizing hint; the map grows
	 * past it as needed.
	 */
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>(44);
		map.put("overrideCMYKEmbeddedProfileCheckBox", overrideCMYKEmbeddedProfileCheckBox);
		map.put("overrideNonCMYKEmbeddedProfileCheckBox", overrideNonCMYKEmbeddedProfileCheckBox);
		map.put("inputPan", inputPan);
		map.put("imgGrfSameCheckBox", imgGrfSameCheckBox);
		map.put("regardGrayAsCMYKBox", regardGrayAsCMYKBox);
		map.put("mainRILabel", mainRILabel);
		map.put("mainRIBox", mainRIBox);
		map.put("imgRGBCheckBox", imgRGBCheckBox);
		map.put("imgRGBProfileTypeBox", imgRGBProfileTypeBox);
		map.put("imgRGBProfileBox", imgRGBProfileBox);
		map.put("imgRGBRIBox", imgRGBRIBox);
		map.put("grfRGBCheckBox", grfRGBCheckBox);
		map.put("grfRGBProfileTypeBox", grfRGBProfileTypeBox);
		map.put("grfRGBProfileBox", grfRGBProfileBox);
		map.put("grfRGBRIBox", grfRGBRIBox);
		map.put("imgCMYKCheckBox", imgCMYKCheckBox);
		map.put("imgCMYKProfileTypeBox", imgCMYKProfileTypeBox);
		map.put("imgCMYKProfileBox", imgCMYKProfileBox);
		map.put("imgCMYKRIBox", imgCMYKRIBox);
		map.put("grfCMYKCheckBox", grfCMYKCheckBox);
		map.put("grfCMYKProfileTypeBox", grfCMYKProfileTypeBox);
		map.put("grfCMYKProfileBox", grfCMYKProfileBox);
		map.put("grfCMYKRIBox", grfCMYKRIBox);
		map.put("imgGrayCheckBox", imgGrayCheckBox);
		map.put("imgGrayProfileTypeBox", imgGrayProfileTypeBox);
		map.put("imgGrayProfileBox", imgGrayProfileBox);
		map.put("imgGrayRIBox", imgGrayRIBox);
		map.put("grfGrayCheckBox", grfGrayCheckBox);
		map.put("grfGrayProfileTypeBox", grfGrayProfileTypeBox);
		map.put("grfGrayProfileBox", grfGrayProfileBox);
		map.put("grfGrayRIBox", grfGrayRIBox);
		map.put("labLabel", labLabel);
		map.put("imgLABCheckBox", imgLABCheckBox);
		map.put("imgLABRIBox", imgLABRIBox);
		map.put("grfLABCheckBox", grfLABCheckBox);
		map.put("grfLABRIBox", grfLABRIBox);
		map.put("outputPan", outputPan);
		map.put("processColorModelLabel", processColorModelLabel);
		map.put("processColorModelBox", processColorModelBox);
		map.put("separationOrderLabel", separationOrderLabel);
		map.put("separationOrderBox", separationOrderBox);
		map.put("outputProfileLabel", outputProfileLabel);
		map.put("outputProfileBox", outputProfileBox);
		map.put("useEmbeddedProfileCheckBox", useEmbeddedProfileCheckBox);
		map.put("embedICCCheckBox", embedICCCheckBox);
		map.put("colorMapPanel", colorMapPanel);
		map.put("colorMapButton", colorMapButton);
		return map;
	}

	/**
	 * The cast throws ClassCastException for any other IParamData type. Image/graphics linking is
	 * set before the groups load, so each group's stored graphics values overwrite whatever the
	 * image side copies over while it loads.
	 */
	public void setParamDataToUI(IParamData paramData, IProperties prop)
	{
		this.paramData = paramData;
		CSConversionParamData pd = ((PDFColorManagerParamData)paramData).getCSCParamData();
		currentColorModel = pd.getProcessColorModel().name();
		overrideCMYKEmbeddedProfileCheckBox.setSelected(pd.isOverrideCMYKEmbeddedProfile());
		overrideNonCMYKEmbeddedProfileCheckBox.setSelected(pd.isOverrideNonCMYKEmbeddedProfile());
		imgGrfSameCheckBox.setSelected(pd.isImageGraphSame());
		regardGrayAsCMYKBox.setSelected(pd.isRegardGrayAsCMYK());
		mainRIBox.setSelectedItem(pd.getMainRenderIntent().name());
		rgbGroup.setParamDataToUI(pd);
		cmykGroup.setParamDataToUI(pd);
		grayGroup.setParamDataToUI(pd);
		labGroup.setParamDataToUI(pd);
		// Setting the index fires the process-model listener only if the index actually changes.
		// That listener reloads the output list, so the explicit reload below covers the unchanged
		// case.
		processColorModelBox.setSelectedIndex(pd.getProcessColorModel().ordinal());

		loadOutputProfileData(outputProfileBox, pd.getProcessColorModel().name());
		// Stored profiles are full paths with backslash separators, and only the file name is
		// listed. For example "D:\icc\out.icc" gives index 6 and "out.icc". With no backslash,
		// lastIndexOf returns -1, so substring(0) keeps the whole string.
		int index = pd.getOutputProfile().lastIndexOf("\\");
		outputProfileBox.setSelectedItem(pd.getOutputProfile().substring(index+1));

		separationOrderBox.setSelectedItem(pd.getSeparationOrder());
		useEmbeddedProfileCheckBox.setSelected(!pd.isUseEmbeddedProfile());
		embedICCCheckBox.setSelected(pd.isPreserveOutputIntent());
		colorMapSetPanel.setParamDataToUI(paramData);

		// Runs after every value is set. Programmatic sets that change nothing fire no listener,
		// so the handlers are replayed to bring enabled and visible states in line.
		initializeUIState();
	}

	/**
	 * Each RenderIntent.valueOf call needs the combo's selected item to be exactly an enum
	 * constant name. A null selection makes valueOf throw a NullPointerException.
	 */
	public void getParamDataFromUI(IParamData paramData)
	{
		CSConversionParamData pd = ((PDFColorManagerParamData)paramData).getCSCParamData();
		pd.setOverrideCMYKEmbeddedProfileEnabled(overrideCMYKEmbeddedProfileCheckBox.isSelected());
		pd.setOverrideNonCMYKEmbeddedProfileEnabled(overrideNonCMYKEmbeddedProfileCheckBox.isSelected());
		pd.setImageGraphSameEnabled(imgGrfSameCheckBox.isSelected());
		pd.setRegardGrayAsCMYKEnabled(regardGrayAsCMYKBox.isSelected());
		pd.setMainRenderIntent(RenderIntent.valueOf((String)mainRIBox.getSelectedItem()));
		rgbGroup.getParamDataFromUI(pd);
		cmykGroup.getParamDataFromUI(pd);
		grayGroup.getParamDataFromUI(pd);
		labGroup.getParamDataFromUI(pd);
		pd.setProcessColorModel(ColorModel.values()[processColorModelBox.getSelectedIndex()]);

		// Rebuilds the full path as directory from ICCProfileLoader plus the listed file name, the
		// inverse of the stripping done in setParamDataToUI.
		String profilePath = ICCProfileLoader.getProfileDetailPath(ColorModel.values()[processColorModelBox
				.getSelectedIndex()].name(), "Input Profile");
		pd.setOutputProfile(profilePath + (String) outputProfileBox.getSelectedItem());

		pd.setSeparationOrder((String) separationOrderBox.getSelectedItem());
		// The embedded-profile check box is hidden for every model except CMYK. For other models
		// the flag is forced to true, so a stale tick is ignored.
		if (processColorModelBox.getSelectedIndex() != ColorModel.CMYK.ordinal())
		{
			pd.setUseEmbeddedProfileEnabled(true);
		}
		else
		{
			pd.setUseEmbeddedProfileEnabled(!useEmbeddedProfileCheckBox.isSelected());
		}
		pd.setPreserveOutputIntent(embedICCCheckBox.isSelected());

		// The colour-map panel reads and writes the whole param data object, not just its
		// conversion section.
		colorMapSetPanel.getParamDataFromUI(paramData);
	}

	/**
	 * The || chain short-circuits, so the checks run in order input, output, device link, colour
	 * map, and each check here shows at most one warning per call.
	 */
	public boolean checkConsistency() {
		if (!checkInputParamsConsistency() || !checkOutputParamsConsistency() || !checkDeviceLinkColorMode()
				|| !colorMapSetPanel.checkConsistency())
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	private boolean checkInputParamsConsistency()
	{
		// Lab is not checked because it has no profile selection, only intents.
		if (rgbGroup.checkConsistency() && cmykGroup.checkConsistency() && grayGroup.checkConsistency())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean checkDeviceLinkColorMode()
	{
		// Destination model name, compared against the colour space reported for each selected
		// device-link profile.
		String destColorMode = ColorModel.values()[processColorModelBox.getSelectedIndex()].name();

		if (!rgbGroup.CheckIccDeviceLinkColorMode(destColorMode) || !cmykGroup.CheckIccDeviceLinkColorMode(destColorMode)
				|| !grayGroup.CheckIccDeviceLinkColorMode(destColorMode))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	private boolean checkOutputParamsConsistency()
	{
		// An entry equal to "None", ignoring case, means no destination profile was chosen.
		if (((String) outputProfileBox.getSelectedItem()).equalsIgnoreCase("None"))
		{
			JOptionPane.showMessageDialog(null,
					param.getResourceString("PDFColorManagerJTP.Consistency.Output.ICC.ChooseDestICC"),
					param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		else
		{
			return true;
		}
	}

	private void refreshOutputProfile()
	{
		if (rgbGroup.isOutputProfileShuldDisable() && cmykGroup.isOutputProfileShuldDisable()
				&& grayGroup.isOutputProfileShuldDisable())
		{
		}
	}

	public void regListeners()
	{
		if (listenersRegistered)
		{
			return;
		}

		listenersRegistered = true;

		rgbGroup.regListeners();
		cmykGroup.regListeners();
		grayGroup.regListeners();
		labGroup.regListeners();

		// The adapter filters ChangeEvents, which a check box raises for many model changes, down
		// to real changes of its selected or enabled state.
		imgGrfSameCheckBox.addChangeListener(new CheckBoxChangeListenerAdapter()
		{
			@Override
			protected void changeEventHandler() {
				imgGrfSameHandler();
			}
		});

		mainRIBox.addItemListener(new ComboBoxItemAdapter()
		{
			@Override
			protected void selectedEventHandler(ItemEvent e) {
				mainRIHandler();
			}
		});

		regardGrayAsCMYKBox.addChangeListener(new CheckBoxChangeListenerAdapter()
		{
			@Override
			protected void changeEventHandler() {
				regardGrayAsCMYKHandler();
			}
		});

		// Reloading the output list fires the output-profile listener, which for DeviceN may
		// overwrite the separation order from the profile name. The old index is saved and
		// restored around the reload for that reason. The list key is the lower-case model name,
		// for example "cmyk" for CMYK.
		processColorModelBox.addItemListener(new ComboBoxItemAdapter()
		{
			@Override
			protected void selectedEventHandler(ItemEvent e) {
				int oldSelIndex = separationOrderBox.getSelectedIndex();
				loadOutputProfileData(outputProfileBox, getProfilePath(ColorModel.values()[((JComboBox)e.getSource())
						.getSelectedIndex()].name(), "Input Profile"));
				separationOrderBox.setSelectedIndex(oldSelIndex);
				processColorModelChangerHandler();
			}
		});

		// Separation order and output profile drive each other. Choosing "CMYKOG" selects
		// "HI-FI_CMYKOG.icc", whose handler parses "CMYKOG" back out; selecting the item already
		// selected raises no new SELECTED event, so the cycle stops.
		separationOrderBox.addItemListener(new ComboBoxItemAdapter()
		{
			@Override
			protected void selectedEventHandler(ItemEvent e) {
				separationOrderChangeHandler();
			}
		});

		outputProfileBox.addItemListener(new ComboBoxItemAdapter()
		{
			@Override
			protected void selectedEventHandler(ItemEvent e) {
				outputProfileChangeHandler();
			}
		});

		// Copies the current widgets into paramData first so the dialog sees unsaved edits. This
		// needs setParamDataToUI to have run, or paramData is null.
		colorMapButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				getParamDataFromUI(paramData);
				colorMapSetPanel.getColorMapCtrl().showDialog(IccCtrl.this, paramData);
			}
		});
	}

	/**
	 * Pushes the main intent into every group; each group only overwrites the intent boxes of
	 * sides that are not ticked.
	 */
	private void mainRIHandler()
	{
		rgbGroup.changeRIWithMainRI();
		cmykGroup.changeRIWithMainRI();
		grayGroup.changeRIWithMainRI();
		labGroup.changeRIWithMainRI();
	}

	/**
	 * Only DeviceN derives the separation order from the profile name; every other model returns
	 * at once.
	 */
	private void outputProfileChangeHandler()
	{
		if (processColorModelBox.getSelectedIndex() != ColorModel.DeviceN.ordinal())
			return;

		String iccName = (String) outputProfileBox.getSelectedItem();

		// The whole name must match, for example "HI-FI_CMYKOGB.icc" gives group 1 "CMYKOGB". The
		// alternation allows seven suffixes. A name that does not match leaves sepOrder empty, and
		// that empty string is what gets selected.
		String regex = "HI-FI\\_(CMYK(O|G|B|OG|OB|GB|OGB))\\.icc";

		Pattern p = Pattern.compile(regex); // 构建一个模式识别对象
		Matcher m = p.matcher(iccName); // 构建一个文本匹配对象
		String sepOrder = "";
		if (m.matches())
		{
			sepOrder = m.group(1);
		}
		separationOrderBox.setSelectedItem(sepOrder);
	}

	/**
	 * Builds the profile name from the order, e.g. "CMYKO" gives "HI-FI_CMYKO.icc". On a
	 * non-editable combo, a name not in the list leaves the selection unchanged.
	 */
	private void separationOrderChangeHandler()
	{
		outputProfileBox.setSelectedItem("HI-FI_" + (String) separationOrderBox.getSelectedItem() + ".icc");
	}

	/**
	 * DeviceN shows the separation widgets and disables the colour-map button; CMYK alone shows
	 * the embedded-profile check box. The final call re-derives the output profile from the
	 * separation order.
	 */
	private void processColorModelChangerHandler()
	{
		int chooseIndex = processColorModelBox.getSelectedIndex();
		boolean aFlag = chooseIndex == ColorModel.DeviceN.ordinal();

		separationOrderLabel.setVisible(aFlag);
		separationOrderBox.setVisible(aFlag);
		colorMapButton.setEnabled(!aFlag);
		aFlag = chooseIndex == ColorModel.CMYK.ordinal();
		useEmbeddedProfileCheckBox.setVisible(aFlag);
		if (lsColorModelChange != null)
		{
			int index = processColorModelBox.getSelectedIndex();
			ColorModel model = ColorModel.values()[index];

			if (lsColorModelChange != null)
				lsColorModelChange.colorModelChanged(model.name());

		}
		separationOrderChangeHandler();

	}

	/**
	 * Disabling the graphics check boxes raises their change events, so each graphics handler then
	 * disables its own combos because it requires selected and enabled. Gray graphics also stays
	 * disabled while Gray is treated as CMYK.
	 */
	private void imgGrfSameHandler()
	{
		boolean isSame = imgGrfSameCheckBox.isSelected();
		grfRGBCheckBox.setEnabled(!isSame);
		grfCMYKCheckBox.setEnabled(!isSame);
		grfGrayCheckBox.setEnabled(!isSame && !regardGrayAsCMYKBox.isSelected());
		grfLABCheckBox.setEnabled(!isSame);
		if (isSame)
		{
			makeImgGrfSame();
		}
	}

	/**
	 * Lab is not handled here; imgLABHandler always copies Lab's image intent to its graphics
	 * side.
	 */
	private void makeImgGrfSame()
	{
		rgbGroup.makeImgGrfSame();
		cmykGroup.makeImgGrfSame();
		grayGroup.makeImgGrfSame();
	}

	/**
	 * Clearing the Gray boxes fires their handlers, which then disable the Gray profile and intent
	 * combos.
	 */
	private void regardGrayAsCMYKHandler()
	{
		boolean isRegardGrayAsCMYKSelected = regardGrayAsCMYKBox.isSelected();
		imgGrayCheckBox.setEnabled(!isRegardGrayAsCMYKSelected);
		grfGrayCheckBox.setEnabled(!isRegardGrayAsCMYKSelected && !imgGrfSameCheckBox.isSelected());
		if (isRegardGrayAsCMYKSelected)
		{
			imgGrayCheckBox.setSelected(false);
			grfGrayCheckBox.setSelected(false);
		}
	}

	/**
	 * Image combos are enabled only when the box is both ticked and enabled, so a box greyed out
	 * by another option also greys out its combos.
	 */
	private void imgRGBHandler()
	{
		boolean isImgRGBItemsEnabled = imgRGBCheckBox.isSelected() && imgRGBCheckBox.isEnabled();
		rgbGroup.setImgEnabled(isImgRGBItemsEnabled);
		rgbGroup.changeRIWithMainRI();

		if (imgGrfSameCheckBox.isSelected())
		{
			rgbGroup.makeImgGrfSame();
		}
	}

	/**
	 * Graphics intents are not mirrored here; when image and graphics are linked, the image-side
	 * handlers copy them instead.
	 */
	private void grfRGBHandler()
	{
		boolean isGrfRGBItemsEnabled = grfRGBCheckBox.isSelected() && grfRGBCheckBox.isEnabled();
		rgbGroup.setGraphEnabled(isGrfRGBItemsEnabled);
		rgbGroup.changeRIWithMainRI();
	}

	private void imgCMYKHandler()
	{
		boolean isImgCMYKItemsEnabled = imgCMYKCheckBox.isSelected() && imgCMYKCheckBox.isEnabled();
		cmykGroup.setImgEnabled(isImgCMYKItemsEnabled);
		cmykGroup.changeRIWithMainRI();

		if (imgGrfSameCheckBox.isSelected())
		{
			cmykGroup.makeImgGrfSame();
		}
	}

	private void grfCMYKHandler()
	{
		boolean isGrfCMYKItemsEnabled = grfCMYKCheckBox.isSelected() && grfCMYKCheckBox.isEnabled();
		cmykGroup.setGraphEnabled(isGrfCMYKItemsEnabled);
		cmykGroup.changeRIWithMainRI();
	}

	/**
	 * imgGrayCheckBox is disabled while Gray is treated as CMYK, so the Gray image combos stay
	 * disabled even if the box is still ticked.
	 */
	private void imgGrayHandler()
	{
		boolean isImgGrayItemsEnabled = imgGrayCheckBox.isSelected() && imgGrayCheckBox.isEnabled();
		grayGroup.setImgEnabled(isImgGrayItemsEnabled);
		grayGroup.changeRIWithMainRI();

		if (imgGrfSameCheckBox.isSelected())
		{
			grayGroup.makeImgGrfSame();
		}
	}

	private void grfGrayHandler()
	{
		boolean isGrfGrayItemsEnabled = grfGrayCheckBox.isSelected() && grfGrayCheckBox.isEnabled();
		grayGroup.setGraphEnabled(isGrfGrayItemsEnabled);
		grayGroup.changeRIWithMainRI();
	}

	/**
	 * Unlike the CSGroup handlers, this copies the image intent to the hidden graphics intent
	 * whether or not the link box is ticked.
	 */
	private void imgLABHandler()
	{
		imgLABRIBox.setEnabled(imgLABCheckBox.isSelected() && imgLABCheckBox.isEnabled());
		labGroup.makeImgGrfSame();
		labGroup.changeRIWithMainRI();
	}

	/**
	 * Each key is "img" or "grf" plus a group name as passed to CSGroup or used by LabGroup. Lab
	 * has no "grf" entry because LabGroup listens only to its image check box.
	 */
	private void constructCommands()
	{
		commandMap.put("imgRGB", new CommandInterface()
		{
			@Override
			public void exec() {
				imgRGBHandler();
			}
		});
		commandMap.put("grfRGB", new CommandInterface()
		{
			@Override
			public void exec() {
				grfRGBHandler();
			}
		});
		commandMap.put("imgCMYK", new CommandInterface()
		{
			@Override
			public void exec() {
				imgCMYKHandler();
			}
		});
		commandMap.put("grfCMYK", new CommandInterface()
		{
			@Override
			public void exec() {
				grfCMYKHandler();
			}
		});
		commandMap.put("imgGray", new CommandInterface()
		{
			@Override
			public void exec() {
				imgGrayHandler();
			}
		});
		commandMap.put("grfGray", new CommandInterface()
		{
			@Override
			public void exec() {
				grfGrayHandler();
			}
		});
		commandMap.put("imgLAB", new CommandInterface()
		{
			@Override
			public void exec() {
				imgLABHandler();
			}
		});
	}

	/**
	 * The link and gray handlers run before the commands, so graphics check boxes already have
	 * their final enabled state when the graphics handlers read it. HashMap iteration order is
	 * unspecified, so the seven commands must not depend on each other's order.
	 */
	private void initializeUIState()
	{
		imgGrfSameHandler();
		regardGrayAsCMYKHandler();
		processColorModelChangerHandler();
		separationOrderChangeHandler();
		mainRIHandler();
		for (Map.Entry<String, CommandInterface> entry : commandMap.entrySet()) {
			entry.getValue().exec();
		}
	}

	/**
	 * Input and output lists differ only in the boolean passed to ICCProfileLoader: false for
	 * input lists, true for the output list.
	 */
	private void loadInputProfileData(JComboBox comboBox, String profileType) {
		ICCProfileLoader.loadProfileData(comboBox, profileType, false);
	}

	private void loadOutputProfileData(JComboBox comboBox, String profileType) {
		ICCProfileLoader.loadProfileData(comboBox, profileType, true);
	}

	/**
	 * A "Device Link" type, ignoring case, gets the suffix "Link"; for example ("RGB", "Device
	 * Link") gives "rgbLink" and ("RGB", "Input Profile") gives "rgb".
	 */
	private String getProfilePath(String colorSpace, String profileType) {
		if (profileType.equalsIgnoreCase("device link")) {
			return colorSpace.toLowerCase() + "Link";
		} else {
			return colorSpace.toLowerCase();
		}
	}

	/**
	 * Parameterless action stored in commandMap, which lets group listeners reach the outer
	 * per-space handlers by name.
	 */
	interface CommandInterface
	{
		public void exec();
	}

	// Fires changeEventHandler only when the check box's selected or enabled state actually changes.
	abstract static class CheckBoxChangeListenerAdapter implements ChangeListener
	{
		/**
		 * Starts as unselected and enabled, so the first event from a box that starts selected or
		 * disabled does trigger the handler. Each instance tracks one box and must not be shared
		 * between boxes.
		 */
		private boolean pstate = false;
		private boolean pEnabled = true;

		@Override
		public void stateChanged(ChangeEvent event) {
			if (((JCheckBox)event.getSource()).isSelected() == pstate &&
				((JCheckBox)event.getSource()).isEnabled() == pEnabled)
				return;
			pstate = ((JCheckBox)event.getSource()).isSelected();
			pEnabled = ((JCheckBox)event.getSource()).isEnabled();
			changeEventHandler();
		}

		protected abstract void changeEventHandler();
	}

	/**
	 * A combo box fires DESELECTED for the old item and SELECTED for the new one; handling only
	 * SELECTED runs the handler once per change.
	 */
	abstract static class ComboBoxItemAdapter implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED)
				selectedEventHandler(e);
		}

		protected void selectedEventHandler(ItemEvent e)
		{
		}
	}

	/**
	 * Inner, not static, so it can read the outer mainRIBox, imgGrfSameCheckBox,
	 * regardGrayAsCMYKBox, commandMap and param.
	 */
	class CSGroup {
		private JCheckBox imgCheckBox;
		private JCheckBox grfCheckBox;
		private JComboBox imgProfileTypeBox;
		private JComboBox grfProfileTypeBox;
		private JComboBox imgProfileBox;
		private JComboBox grfProfileBox;
		private JComboBox imgRIBox;
		private JComboBox grfRIBox;
		private String colorSpace;

		public CSGroup(String cs, JCheckBox imgCheckBox, JCheckBox grfCheckBox, JComboBox imgProfileTypeBox, JComboBox grfProfileTypeBox,
				JComboBox imgProfileBox, JComboBox grfProfileBox, JComboBox imgRIBox, JComboBox grfRIBox) {
			colorSpace = cs;
			this.imgCheckBox = imgCheckBox;
			this.grfCheckBox = grfCheckBox;
			this.imgProfileTypeBox = imgProfileTypeBox;
			this.grfProfileTypeBox = grfProfileTypeBox;
			this.imgProfileBox = imgProfileBox;
			this.grfProfileBox = grfProfileBox;
			this.imgRIBox = imgRIBox;
			this.grfRIBox = grfRIBox;
		}

		/**
		 * True for Gray while Gray is treated as CMYK, or when both image and graphics are ticked
		 * with type "Device Link" (compared ignoring case).
		 */
		public boolean isOutputProfileShuldDisable() {
			if( colorSpace.equalsIgnoreCase("Gray") && regardGrayAsCMYKBox.isSelected() ) {
				return true;
			}
			if (imgCheckBox.isSelected() && ((String)imgProfileTypeBox.getSelectedItem()).equalsIgnoreCase("Device Link") &&
					grfCheckBox.isSelected() && ((String)grfProfileTypeBox.getSelectedItem()).equalsIgnoreCase("Device Link")) {
				return true;
			}
			return false;
		}

		/**
		 * Each profile is saved as the directory for its colour space and type plus the listed
		 * file name, so a type change also changes the stored directory.
		 */
		public void getParamDataFromUI(CSConversionParamData pd) {
			IColorSpaceParam iCSParam = pd.getColorSpaceParam(colorSpace);

			iCSParam.setImageEnabled(imgCheckBox.isSelected());
			iCSParam.setImageProfileType((String)imgProfileTypeBox.getSelectedItem());

			String profilePath = ICCProfileLoader.getProfileDetailPath(colorSpace, (String)imgProfileTypeBox.getSelectedItem());
			iCSParam.setImageProfile(profilePath + (String)imgProfileBox.getSelectedItem());
			iCSParam.setGraphEnabled(grfCheckBox.isSelected());
			iCSParam.setGraphProfileType((String)grfProfileTypeBox.getSelectedItem());

			profilePath = ICCProfileLoader.getProfileDetailPath(colorSpace, (String)grfProfileTypeBox.getSelectedItem());
			iCSParam.setGraphProfile(profilePath + (String)grfProfileBox.getSelectedItem());
			iCSParam.setImgRenderIntent(RenderIntent.valueOf((String)imgRIBox.getSelectedItem()));
			iCSParam.setGrfRenderIntent(RenderIntent.valueOf((String)grfRIBox.getSelectedItem()));
		}

		/**
		 * Selecting the type fires the type listener, which reloads the list only if the type
		 * changed; the explicit reload covers the unchanged case. Intent boxes are set by ordinal,
		 * so their items must follow RenderIntent order.
		 */
		public void setParamDataToUI(CSConversionParamData pd) {
			IColorSpaceParam iCSParam = pd.getColorSpaceParam(colorSpace);

			imgCheckBox.setSelected(iCSParam.isImageEnabled());
			imgProfileTypeBox.setSelectedItem(iCSParam.getImageProfileType());

			loadInputProfileData(imgProfileBox, getProfilePath(iCSParam.getColorSpace(), iCSParam.getImageProfileType()));

			int index = iCSParam.getImageProfile().lastIndexOf("\\");
			imgProfileBox.setSelectedItem(iCSParam.getImageProfile().substring(index+1));

			grfCheckBox.setSelected(iCSParam.isGraphEnabled());
			grfProfileTypeBox.setSelectedItem(iCSParam.getGraphProfileType());
			loadInputProfileData(grfProfileBox, getProfilePath(iCSParam.getColorSpace(), iCSParam.getGraphProfileType()));

			index = iCSParam.getGraphProfile().lastIndexOf("\\");
			grfProfileBox.setSelectedItem(iCSParam.getGraphProfile().substring(index+1));
			imgRIBox.setSelectedIndex(iCSParam.getImgRenderIntent().ordinal());
			grfRIBox.setSelectedIndex(iCSParam.getGrfRenderIntent().ordinal());
		}

		/**
		 * Only ticked sides whose type is "Device Link" are checked; with none, it returns true
		 * without calling the loader. Each returned mode is compared from character index 4 on,
		 * trimmed and ignoring case. The first mismatch shows one warning and stops the loop.
		 */
		public boolean CheckIccDeviceLinkColorMode(String destColorMode)
		{
			boolean bValid = true;
			ArrayList<String> iccFiles = new ArrayList<String>();
			if (imgCheckBox.isSelected() && ((String)imgProfileTypeBox.getSelectedItem()).equalsIgnoreCase("Device Link"))
			{
				iccFiles.add(ICCProfileLoader.getProfileDetailPathWithHost(colorSpace, (String)imgProfileTypeBox.getSelectedItem()) + (String)imgProfileBox.getSelectedItem());
			}
			if (grfCheckBox.isSelected() && ((String)grfProfileTypeBox.getSelectedItem()).equalsIgnoreCase("Device Link"))
			{
				iccFiles.add(ICCProfileLoader.getProfileDetailPathWithHost(colorSpace, (String)grfProfileTypeBox.getSelectedItem()) + (String)grfProfileBox.getSelectedItem());
			}

			if( iccFiles.size()==0 )
			{
				return bValid;
			}
			String[] iccArray = new String[iccFiles.size()];
			for (int i = 0; i < iccFiles.size(); i++)
			{
				iccArray[i] = (String)iccFiles.get(i);
			}
			String[] colorMode = ICCProfileLoader.getIccColorMode(iccArray);
			for (String cm : colorMode)
			{
				if (cm.substring(4).trim().equalsIgnoreCase(destColorMode))
					continue;
				bValid = false;
				JOptionPane.showMessageDialog(null, colorSpace + " " + param.getResourceString("PDFColorManagerJTP.Message.ICCCtrl.DestColorModeError"), param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);

				break;
			}
			return bValid;
		}

		/**
		 * && binds tighter than ||, so this reads as (image ticked and profile missing) or
		 * (graphics ticked and profile missing), where missing means null or "None".
		 */
		public boolean checkConsistency() {
			if (imgCheckBox.isSelected() && ((imgProfileBox.getSelectedItem() == null) || (((String)imgProfileBox.getSelectedItem()).equalsIgnoreCase("None"))) ||
				(grfCheckBox.isSelected() && ((grfProfileBox.getSelectedItem() == null) || (((String)grfProfileBox.getSelectedItem()).equalsIgnoreCase("None")))))
			{
				JOptionPane.showMessageDialog(null, colorSpace.concat(param.getResourceString("PDFColorManagerJTP.Consistency.Input.ICC.setincomplete")), param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
				return false;
			}

			return true;
		}

		public void setImgEnabled(boolean enable) {
			imgProfileTypeBox.setEnabled(enable);
			imgProfileBox.setEnabled(enable);
			imgRIBox.setEnabled(enable);
		}

		public void setGraphEnabled(boolean enable) {
			grfProfileTypeBox.setEnabled(enable);
			grfProfileBox.setEnabled(enable);
			grfRIBox.setEnabled(enable);
		}

		/**
		 * Index-based, so every intent box must list intents in the same order as mainRIBox. While
		 * sides are linked, the graphics intent is left to the image-side copy instead.
		 */
		public void changeRIWithMainRI() {
			if (!imgCheckBox.isSelected()) {
				imgRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
			}

			if (!imgGrfSameCheckBox.isSelected() && !grfCheckBox.isSelected()) {
				grfRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
			}
		}

		/**
		 * The type must be copied before the profile: the type change reloads the graphics profile
		 * list, which would otherwise replace the profile just selected.
		 */
		public void makeImgGrfSame() {
			grfCheckBox.setSelected(imgCheckBox.isSelected());
			grfProfileTypeBox.setSelectedItem((String)imgProfileTypeBox.getSelectedItem());
			grfProfileBox.setSelectedItem((String)imgProfileBox.getSelectedItem());
			grfRIBox.setSelectedItem((String)imgRIBox.getSelectedItem());
		}

		/**
		 * Mirroring the image type to the graphics type triggers the graphics type listener, which
		 * reloads the graphics profile list.
		 */
		public void regListeners() {
			imgCheckBox.addChangeListener(new CheckBoxChangeListenerAdapter() {
				@Override
				protected void changeEventHandler() {
					commandMap.get("img".concat(colorSpace)).exec();
					refreshOutputProfile();
				}
			});
			grfCheckBox.addChangeListener(new CheckBoxChangeListenerAdapter() {
				@Override
				protected void changeEventHandler() {
					commandMap.get("grf".concat(colorSpace)).exec();
					refreshOutputProfile();
				}
			});
			imgProfileTypeBox.addItemListener(new ComboBoxItemAdapter() {
				@Override
				protected void selectedEventHandler(ItemEvent e) {
					loadInputProfileData(imgProfileBox, getProfilePath(colorSpace, (String) ((JComboBox) e.getSource()).getSelectedItem()));
					if (imgGrfSameCheckBox.isSelected()) {
						grfProfileTypeBox.setSelectedItem((String) ((JComboBox) e.getSource()).getSelectedItem());
					}
					refreshOutputProfile();
				}
			});
			grfProfileTypeBox.addItemListener(new ComboBoxItemAdapter() {
				@Override
				protected void selectedEventHandler(ItemEvent e) {
					loadInputProfileData(grfProfileBox, getProfilePath(colorSpace, (String) ((JComboBox) e.getSource()).getSelectedItem()));
					refreshOutputProfile();
				}
			});
			imgProfileBox.addItemListener(new ComboBoxItemAdapter() {
				@Override
				protected void selectedEventHandler(ItemEvent e) {
					if (imgGrfSameCheckBox.isSelected()) {
						grfProfileBox.setSelectedItem((String) ((JComboBox) e.getSource()).getSelectedItem());
					}
				}
			});
			imgRIBox.addItemListener(new ComboBoxItemAdapter() {
				@Override
				protected void selectedEventHandler(ItemEvent e) {
					if (imgGrfSameCheckBox.isSelected()) {
						grfRIBox.setSelectedItem((String) ((JComboBox) e.getSource()).getSelectedItem());
					}
				}
			});
		}
	}

	/**
	 * Lab has only rendering intents. The constructor hides both check boxes and the graphics
	 * intent box and ticks both boxes, so only the image intent stays visible and
	 * changeRIWithMainRI leaves Lab intents alone while the boxes stay ticked.
	 */
	class LabGroup {
		LabGroup() {
			grfLABCheckBox.setVisible(false);
			grfLABRIBox.setVisible(false);
			imgLABCheckBox.setVisible(false);
			grfLABCheckBox.setSelected(true);
			imgLABCheckBox.setSelected(true);
		}

		public void getParamDataFromUI(CSConversionParamData pd) {
			IColorSpaceParam iCSParam = pd.getColorSpaceParam("LAB");
			iCSParam.setImgRenderIntent(RenderIntent.valueOf((String) imgLABRIBox.getSelectedItem()));
			iCSParam.setGrfRenderIntent(RenderIntent.valueOf((String) grfLABRIBox.getSelectedItem()));
		}

		public void setParamDataToUI(CSConversionParamData pd) {
			IColorSpaceParam iCSParam = pd.getColorSpaceParam("LAB");
			imgLABRIBox.setSelectedIndex(iCSParam.getImgRenderIntent().ordinal());
			grfLABRIBox.setSelectedIndex(iCSParam.getGrfRenderIntent().ordinal());
		}

		public void setImgEnabled(boolean enable) {
			imgLABRIBox.setEnabled(enable);
			grfLABRIBox.setEnabled(enable);
		}

		public void changeRIWithMainRI() {
			if (!imgLABCheckBox.isSelected()) {
				imgLABRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
			}

			if (!imgGrfSameCheckBox.isSelected() && !grfLABCheckBox.isSelected()) {
				grfLABRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
			}
		}

		public void makeImgGrfSame() {
			grfLABCheckBox.setSelected(imgLABCheckBox.isSelected());
			grfLABRIBox.setSelectedItem((String) imgLABRIBox.getSelectedItem());
		}

		public void regListeners() {
			imgLABCheckBox.addChangeListener(new CheckBoxChangeListenerAdapter() {
				@Override
				protected void changeEventHandler() {
					commandMap.get("img".concat("LAB")).exec();
				}
			});
			// Always copies, so the hidden graphics intent mirrors the image intent.
			imgLABRIBox.addItemListener(new ComboBoxItemAdapter() {
				@Override
				protected void selectedEventHandler(ItemEvent e) {
					grfLABRIBox.setSelectedItem((String) ((JComboBox) e.getSource()).getSelectedItem());
				}
			});
		}
	}

	public void removeListeners() {
	}

	/**
	 * Records the new process colour model by name.
	 */
	public void colorModelChanged(String colorModel) {
		currentColorModel = colorModel;
	}
}
