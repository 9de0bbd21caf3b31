/*
 * Shows the paper white of the chosen color correction per CMYK channel in a read-only row, with
 * an editable row below it for the white used in simulation. Values reach the fields from the
 * parameter data through setParamDataToUI, or from the correction's PaperWhite entry through
 * setColorCorrection, and getParamDataFromUI writes both rows back. Two listeners tie the rows to
 * other controls: a correction change copies the original row into the modified row, and the
 * simulate flag enables or disables the modified row.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 纸白校正：显示色彩校正的原始白点，可修改模拟用的白点颜色
 */
public class PaperWhitePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Column order of both rows and of the parameter arrays; index i of each field array matches
	 * index i of the data arrays.
	 */
	private static final String[] CHANNELS = {"C", "M", "Y", "K"};

	private ProofParamProxy proxy;
	private FloatField[] originalFields = new FloatField[CHANNELS.length];
	private FloatField[] modifiedFields = new FloatField[CHANNELS.length];

	public PaperWhitePanel(ProofParamProxy proxy) {
		// Three rows by five columns: a header row of an empty corner plus the channel names, then
		// the original row and the modified row, each led by a label. Components must be added in
		// this order to land in their cells.
		super(new GridLayout(3, CHANNELS.length + 1, 5, 2));
		this.proxy = proxy;
		SystemParam param = SystemParam.getInstance();
		setOpaque(false);
		setBorder(new TitledBorder(param.getString("proof.paperWhite", "Paper white")));
		add(new JLabel());
		for (String channel : CHANNELS) {
			add(new JLabel(channel, JLabel.CENTER));
		}
		add(new JLabel(param.getString("proof.paperWhite.original", "Original")));
		for (int i = 0; i < CHANNELS.length; i++) {
			originalFields[i] = new FloatField(0f, 100f, 0f);
			originalFields[i].setEditable(false);
			add(originalFields[i]);
		}
		add(new JLabel(param.getString("proof.paperWhite.modified", "Modified")));
		for (int i = 0; i < CHANNELS.length; i++) {
			modifiedFields[i] = new FloatField(0f, 100f, 0f);
			add(modifiedFields[i]);
		}
	}

	/**
	 * Both data arrays must hold at least four entries, one per channel in C, M, Y, K order.
	 */
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		for (int i = 0; i < CHANNELS.length; i++) {
			originalFields[i].setFloatValue(pd.fz_OriginalPaperWhite[i]);
			modifiedFields[i].setFloatValue(pd.fz_PaperWhiteModified[i]);
		}
	}

	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData) paramData;
		for (int i = 0; i < CHANNELS.length; i++) {
			pd.fz_OriginalPaperWhite[i] = originalFields[i].getFloatValue();
			pd.fz_PaperWhiteModified[i] = modifiedFields[i].getFloatValue();
		}
	}

	/**
	 * 选中色彩校正后读取它的纸白(PaperWhite 节 Value 键，空格分隔的四个值)，修改值同时复位
	 */
	public void setColorCorrection(INIFileAccessor iniFile, String corName) {
		INIFileAccessor white = proxy.getPaperWhiteData(corName);
		if (white == null)
			return;
		// A missing or empty value trims to an empty string, which splits into one element and is
		// rejected by the count check below; "0 0 0 0" gives the four tokens needed.
		String[] values = white.get("PaperWhite", "Value", "").trim().split("\\s+");
		if (values.length != CHANNELS.length)
			return;
		try {
			for (int i = 0; i < CHANNELS.length; i++) {
				// Original and modified are set together per channel, so a token that fails to
				// parse, say the third in "1 2 x 3", leaves C and M updated and Y and K at their
				// old values.
				float v = Float.parseFloat(values[i]);
				originalFields[i].setFloatValue(v);
				modifiedFields[i].setFloatValue(v);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/** 取消色彩校正后回到参数中的值 */
	public void resetColorCorrection(IParamData paramData, IProperties properties) {
		setParamDataToUI(paramData, properties);
	}

	public boolean checkParam() {
		for (FloatField field : modifiedFields) {
			// Disabled fields are skipped, so with simulation off their values do not block the
			// check; the first failing field takes focus and checking stops there.
			if (field.isEnabled() && !field.doValidate()) {
				field.requestFocus();
				return false;
			}
		}
		return true;
	}

	/** 色彩校正改变后，修改值回到原始白点 */
	public PropertyChangeListener getColorCorrectListener() {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// While node parameters are being loaded, the stored modified values must not be
				// overwritten with the original ones.
				if (proxy.isLoadingNodeParm())
					return;
				for (int i = 0; i < CHANNELS.length; i++) {
					modifiedFields[i].setFloatValue(originalFields[i].getFloatValue());
				}
			}
		};
	}

	/** 是否模拟纸白决定能否修改白点 */
	public PropertyChangeListener getSimulatePaperWhiteListener() {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Only a new value equal to Boolean.TRUE enables the row; null or false disables
				// it.
				boolean enabled = Boolean.TRUE.equals(evt.getNewValue());
				for (FloatField field : modifiedFields) {
					field.setEnabled(enabled);
				}
			}
		};
	}
}
