/*
 * Shows and edits three image-compression checks: which compression kinds are allowed for colour
 * and grayscale images, which for black and white images, and a JPEG compression ratio value. The
 * enable flag lives in the "ImageCompression" INI section. Each check's action is kept under
 * FZ_Value in its own section, the checkbox flags sit in the first two of those sections, and the
 * ratio sits in the third. setParamDataToUI and getParamDataFromUI use the same section names,
 * keys and box orders, so a change to one must be mirrored in the other. checkParam2 refuses a
 * blank ratio, and firePreflightAtionChanged sends one message per check in a fixed order.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * 图像是否被压缩
 * 
 */
public class ImageCompressPane extends ConstraintUI {
	// ----------------------------------------------------------Variables
	private LockableCheckBox colJpgBox = new LockableCheckBox();
	private LockableCheckBox colJpg2kBox = new LockableCheckBox();
	private LockableCheckBox colZipBox = new LockableCheckBox();
	private LockableCheckBox colLzwBox = new LockableCheckBox();
	private LockableCheckBox colRunBox = new LockableCheckBox();
	private LockableCheckBox colNotBox = new LockableCheckBox();

	/**
	 * Black and white boxes, saved under MonoCompressMode. Their ZIP, LZW, RunLength and
	 * not-compressed keys have the same names as the colour ones but live in a different section,
	 * so they do not overwrite each other.
	 */
	private LockableCheckBox bkJbigBox = new LockableCheckBox();
	private LockableCheckBox bkJbig2Box = new LockableCheckBox();
	private LockableCheckBox bkZipBox = new LockableCheckBox();
	private LockableCheckBox bkLzwBox = new LockableCheckBox();
	private LockableCheckBox bkRunBox = new LockableCheckBox();
	private LockableCheckBox bkCcittBox = new LockableCheckBox();
	private LockableCheckBox bkNotBox = new LockableCheckBox();

	/**
	 * Ratio field that init limits to 0 through 100 and starts at 100. It is saved as FZ_CmpRatio
	 * in the JPEGQFactorHigherThan section.
	 */
	private IntField compress = new IntField();
	private JLabel jpegLab = new JLabel();
	private JLabel perLab = new JLabel();
	private ActionButton colorAct = new ActionButton();
	private ActionButton blackAct = new ActionButton();
	private ActionButton jpgAct = new ActionButton();
	
	private SystemParam param = SystemParam.getInstance();

	// ----------------------------------------------------------Constructors
	public ImageCompressPane(String groupName, String nodeName) {
		super(groupName, nodeName);

		init();
		regListeners();
	}

	// ----------------------------------------------------------Private Methods
	private void init() {
		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("imageCompressPane.enable", "Enable Image Compress"));
		colorAct.setname(param.getString("imageCompressPane.colorAct", "Color and Grayscale image is"));
		colJpgBox.setText(param.getString("imageCompressPane.colJpgBox", "JPEG compressed"));
		colJpg2kBox.setText(param.getString("imageCompressPane.colJpg2kBox", "JPEG2000 compressed"));
		colZipBox.setText(param.getString("imageCompressPane.colZipBox", "ZIP compressed"));
		colLzwBox.setText(param.getString("imageCompressPane.colLzwBox", "LZW compressed"));
		colRunBox.setText(param.getString("imageCompressPane.colRunBox", "RunLength compressed"));
		colNotBox.setText(param.getString("imageCompressPane.colNotBox", "Not compressed"));
		blackAct.setname(param.getString("imageCompressPane.blackAct", "Black and white image is"));
		bkJbigBox.setText(param.getString("imageCompressPane.bkJbigBox", "JBIG compressed"));
		bkJbig2Box.setText(param.getString("imageCompressPane.bkJbig2Box", "JBIG2 compressed"));
		bkZipBox.setText(param.getString("imageCompressPane.bkZipBox", "ZIP compressed"));
		bkLzwBox.setText(param.getString("imageCompressPane.bkLzwBox", "LZW compressed"));
		bkRunBox.setText(param.getString("imageCompressPane.bkRunBox", "RunLength compressed"));
		bkCcittBox.setText(param.getString("imageCompressPane.bkCcittBox", "CCITT compressed"));
		bkNotBox.setText(param.getString("imageCompressPane.bkNotBox", "Not compressed"));
		jpgAct.setname(param.getString("imageCompressPane.jpgAct", "Image use JPEG compression and"));

		// Starts at 100, the same value that setParamDataToUI uses when FZ_CmpRatio is missing.
		compress.setText("100");
		perLab.setText("%");

		compress.setMin(0);
		compress.setMax(100);
		compress.setToolTipText("0~100");//TODO i18n
		compress.setColumns(5);

		setBorder(new TitledBorder(""));
		setLayout(new GridBagLayout());
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		// For the es_ES language, the three action buttons get a -5 px left inset instead of 10
		// px, moving them further left. Every other row is placed the same in both branches.
		if(SystemParam.getInstance().getLanguage().equals("es_ES")) {
			add(colorAct, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -5, 5, 0), 0, 0));
			add(createColorPane(), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 5, 0), 0, 0));
			add(blackAct, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -5, 5, 0), 0, 0));
			add(createBlackPane(), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 5, 0), 0, 0));
			add(jpgAct, new GridBagConstraints(0, 5, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, -5, 0, 0), 0, 0));
			// The -30 px top inset pulls the ratio field up by 30 px into the row of jpgAct, and
			// the 85 px left inset moves it to the right of where the button starts.
			add(createJpgPane(), new GridBagConstraints(0, 6, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(-30, 85, 5, 0), 0, 0));
		}else {
			add(colorAct, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
			add(createColorPane(), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 5, 0), 0, 0));
			add(blackAct, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
			add(createBlackPane(), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 5, 0), 0, 0));
			add(jpgAct, new GridBagConstraints(0, 5, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
			add(createJpgPane(), new GridBagConstraints(0, 6, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(-30, 85, 5, 0), 0, 0));	
		}
	}

	private JPanel createJpgPane() {
		JPanel pane = new JPanel(new GridBagLayout());

		pane.add(compress, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(perLab, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Glue in column 2 takes all extra width, which keeps the field and the % sign packed at
		// the left.
		pane.add(Box.createGlue(), new GridBagConstraints(2, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		return pane;
	}

	private JPanel createBlackPane() {
		// Two columns filled left to right, row by row. The seven boxes make four rows, with the
		// last cell left empty.
		JPanel blackPane = new JPanel(new GridLayout(0, 2, 10, 5));
		blackPane.setOpaque(false);
		blackPane.add(bkJbigBox);
		blackPane.add(bkJbig2Box);
		blackPane.add(bkZipBox);
		blackPane.add(bkRunBox);
		blackPane.add(bkLzwBox);
		blackPane.add(bkCcittBox);
		blackPane.add(bkNotBox);
		return blackPane;
	}

	private JPanel createColorPane() {
		// Six boxes in two columns give three rows, and the adding order matches the key order
		// used when saving and loading.
		JPanel colorPane = new JPanel(new GridLayout(0, 2, 10, 5));
		colorPane.setOpaque(false);
		colorPane.add(colJpgBox);
		colorPane.add(colJpg2kBox);
		colorPane.add(colZipBox);
		colorPane.add(colLzwBox);
		colorPane.add(colNotBox);
		colorPane.add(colRunBox);
		return colorPane;
	}

	@Override
	protected boolean checkParam2() {
		boolean result = true;

		// Only an empty field is rejected here; any non-empty text passes this check.
		if (compress.getText().equals("")) {
			// The warning is queued with invokeLater, so checkParam2 returns false at once. The
			// dialog opens, and focus moves back to the field, only after the current event has
			// finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DialogUtil.showWarningDlg(UIUtil.getTopDialog(ImageCompressPane.this), param.getString("imageCompressPane.compress.blankError", "the value of compression ratio can't be blank"));
					compress.requestFocus();
				}
			});
			result = false;
		}

		return result;
	}

	// ----------------------------------------------------------Public Methods
	@Override
	public void getParamDataFromUI(IParamData paramData) {
		// The cast requires a PreflightParamData; any other IParamData throws ClassCastException.
		INIData ini = ((PreflightParamData)paramData).data;

		String section = "ImageCompression";
		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));

		ActionButton[] btns = new ActionButton[] { colorAct, blackAct, jpgAct };
		// Parallel to btns: each button's save value goes to FZ_Value in its own section, not in
		// ImageCompression.
		String[] sections = new String[] { "ColorGrayCompressMode", "MonoCompressMode", "JPEGQFactorHigherThan" };
		for (int i = 0; i < sections.length; i++) {
			ini.add(sections[i], "FZ_Value", btns[i].getPreflightAction().getSaveValue());
		}

		String[] actionKey = new String[] { "FZ_JpgCmpCheck", "FZ_Jpg2000CmpCheck", "FZ_ZIPCmpCheck", "FZ_LZWCmpCheck", "FZ_NotCmpCheck", "FZ_RunCmpCheck" };
		// Must stay in the same order as actionKey. setParamDataToUI uses the identical pairing,
		// so reordering one array without the other would load flags into the wrong boxes.
		LockableCheckBox[] checkboxs = new LockableCheckBox[] { colJpgBox, colJpg2kBox, colZipBox, colLzwBox, colNotBox, colRunBox };
		saveCheckBox(ini, sections[0], actionKey, checkboxs);

		checkboxs = new LockableCheckBox[] { bkJbigBox, bkJbig2Box, bkZipBox, bkRunBox, bkLzwBox, bkCcittBox, bkNotBox };
		// Paired by position with the black and white boxes above, where RunLength comes before
		// LZW. The load code repeats this exact order.
		actionKey = new String[] { "FZ_JBIGCmpCheck", "FZ_JBIG2CmpCheck", "FZ_ZIPCmpCheck", "FZ_RunCmpCheck", "FZ_LZWCmpCheck", "FZ_CCITTCmpCheck", "FZ_NotCmpCheck" };
		saveCheckBox(ini, sections[1], actionKey, checkboxs);

		// Writes the field's int value; a blank field is refused earlier, by checkParam2.
		ini.add(sections[2], "FZ_CmpRatio", compress.getIntValue());
	}

	public void regListeners() {
		// Each listener is given the controls of its own check: the colour boxes, the black and
		// white boxes, or the ratio field with its two labels.
		colorAct.addPropertyChangeListener(new ActionBtnPropertyListener(colJpgBox, colJpg2kBox, colZipBox, colLzwBox, colRunBox, colNotBox));
		blackAct.addPropertyChangeListener(new ActionBtnPropertyListener(bkJbigBox, bkJbig2Box, bkZipBox, bkLzwBox, bkRunBox, bkCcittBox, bkNotBox));
		jpgAct.addPropertyChangeListener(new ActionBtnPropertyListener(compress, jpegLab, perLab));
	}

	public void removeListeners() {
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = ((PreflightParamData)paramData).data;

		String section = "ImageCompression";
		// A missing FZ_Enable leaves the check switched off.
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));

		ActionButton[] btns = new ActionButton[] { colorAct, blackAct, jpgAct };
		String[] sections = new String[] { "ColorGrayCompressMode", "MonoCompressMode", "JPEGQFactorHigherThan" };
		for (int i = 0; i < sections.length; i++) {
			// Reads each action from FZ_Value of the same section that getParamDataFromUI writes
			// it to.
			PreflightAction act = PreflightAction.parseSaveValue(ini.get(sections[i], "FZ_Value"));
			btns[i].setPreflightAction(act);
		}

		String[] actionKey = new String[] { "FZ_JpgCmpCheck", "FZ_Jpg2000CmpCheck", "FZ_ZIPCmpCheck", "FZ_LZWCmpCheck", "FZ_NotCmpCheck", "FZ_RunCmpCheck" };
		LockableCheckBox[] checkboxs = new LockableCheckBox[] { colJpgBox, colJpg2kBox, colZipBox, colLzwBox, colNotBox, colRunBox };
		setCheckBox(ini, sections[0], actionKey, checkboxs);

		checkboxs = new LockableCheckBox[] { bkJbigBox, bkJbig2Box, bkZipBox, bkRunBox, bkLzwBox, bkCcittBox, bkNotBox };
		actionKey = new String[] { "FZ_JBIGCmpCheck", "FZ_JBIG2CmpCheck", "FZ_ZIPCmpCheck", "FZ_RunCmpCheck", "FZ_LZWCmpCheck", "FZ_CCITTCmpCheck", "FZ_NotCmpCheck" };
		setCheckBox(ini, sections[1], actionKey, checkboxs);

		// A missing FZ_CmpRatio defaults to 100, matching the starting text set in init.
		compress.setIntValue(ini.getInt(sections[2], "FZ_CmpRatio", 100));
	}
	
	/**
	 * Builds the action name, a word separator, then the texts of the selected boxes, joined by " or
	 * ". For example, name N with boxes A and B selected gives N + WORD_SEPERARTOR + "A or B". With
	 * none selected, the result is the name alone.
	 */
	private String getMsgValue(ActionButton actionBtn, JCheckBox[] checkbox) {
		String separator = " or ";
		StringBuffer sb = new StringBuffer(actionBtn.getname() + WORD_SEPERARTOR);
		boolean haveSelected = false;
		for (JCheckBox checkBox : checkbox) {
			if (checkBox.isSelected()) {
				sb = sb.append(checkBox.getText());
				sb = sb.append(separator);
				haveSelected = true;
			}
		}
		
		String value;
		if (haveSelected) {
			// Drops the trailing separator: for "A or B or " it removes the last 4 characters,
			// leaving "A or B".
			value = sb.substring(0, sb.length() - separator.length());
		} else {
			value = actionBtn.getname();
		}
		return value;
	}

	@Override
	public void firePreflightAtionChanged() {
		// Incremented after each message, giving index 0 to the colour check, 1 to black and
		// white, and 2 to JPEG.
		int actionIndex = 0;

		ActionButton actionBtn = colorAct;
		// This list puts RunLength before Not compressed, unlike the layout and save order, so the
		// message names the selected kinds in this order.
		JCheckBox[] checkbox = new JCheckBox[] { colJpgBox, colJpg2kBox, colZipBox, colLzwBox, colRunBox, colNotBox };
		String value = getMsgValue(actionBtn, checkbox);
		ActionMessage msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
		fireAtionChanged(msg);

		actionBtn = blackAct;
		checkbox = new JCheckBox[] { bkJbigBox, bkJbig2Box, bkZipBox, bkLzwBox, bkRunBox, bkCcittBox, bkNotBox };
		value = getMsgValue(actionBtn, checkbox);
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
		fireAtionChanged(msg);

		actionBtn = jpgAct;
		// No box list here: the value is the name, WORD_SEPERARTOR, the raw field text and the %
		// label. For example, the default 100 gives name + WORD_SEPERARTOR + "100%".
		value = actionBtn.getname() + WORD_SEPERARTOR + compress.getText() + perLab.getText();
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
		fireAtionChanged(msg);
	}

	@Override
	public void toggleSelect() {
		// Flips only the enable box; the checkboxes, the ratio field and the action buttons keep
		// their state.
		enable.setSelected(!enable.isSelected());
	}
}
