/*
 * Builds a settings panel with two preview-scale combo boxes, one for pages and one for surfaces,
 * plus a checkbox for showing the image rectangle. setConfigData turns the stored float scales
 * into list labels through parseScaleString and selects them. saveConfig turns the selected labels
 * back into floats through parseScale and writes them into the same ConfigData. The whole-page
 * entry has no percentage, so it is stored as 0.0F, and any float that matches no entry reads back
 * as whole page.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JobConstants;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ScalePanel extends JPanel implements IConfigable {
	private static final long serialVersionUID = 705586245371204569L;

	private SystemParam param = SystemParam.getInstance();

	/**
	 * Assigned in setConfigData; saveConfig writes into it, so it must be set first.
	 */
	protected ConfigData configData;

	private JPanel p = new JPanel();

	private JLabel pdfLabel = new JLabel();

	private JComboBox pdfBox = new JComboBox();

	private JLabel imposLabel = new JLabel();

	private JComboBox imposBox = new JComboBox();

	private JCheckBox showImageRectBox = new JCheckBox();

	/**
	 * Exceptions from building the layout are printed rather than rethrown, so the constructor
	 * always returns.
	 */
	public ScalePanel() {
		try {
			jbInit();
			initUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {

		this.setLayout(null);

		p.setBorder(new TitledBorder(param.getResourceString("config.PrevTitle")));
		p.setLayout(null);

		pdfLabel.setText(param.getString("config.pPScale", "Pages Preview Scale:"));
		imposLabel.setText(param.getString("config.sPScale","Surfaces Preview Scale:"));
		showImageRectBox.setText(param.getResourceString("config.showImageRect"));

		// Spanish captions are longer, so the frame widens by 40 pixels (367 against 327) and the
		// boxes start at x 222 instead of 182.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			p.setBounds(new Rectangle(15, 15, 367, 194));
			pdfLabel.setBounds(new Rectangle(15, 43, 195, 18));
			pdfBox.setBounds(new Rectangle(222, 43, 120, 22));
			imposLabel.setBounds(new Rectangle(15, 91, 218, 18));
			imposBox.setBounds(new Rectangle(222, 91, 120, 22));
			showImageRectBox.setBounds(new Rectangle(15, 139, 218, 22));
		} else {
			p.setBounds(new Rectangle(15, 15, 327, 194));
			pdfLabel.setBounds(new Rectangle(25, 43, 155, 18));
			pdfBox.setBounds(new Rectangle(182, 43, 120, 22));
			imposLabel.setBounds(new Rectangle(25, 91, 158, 18));
			imposBox.setBounds(new Rectangle(182, 91, 120, 22));
			showImageRectBox.setBounds(new Rectangle(25, 139, 158, 22));
		}

		this.add(p, null);
		p.add(pdfBox, null);
		p.add(pdfLabel, null);
		p.add(imposLabel, null);
		p.add(imposBox, null);
		p.add(showImageRectBox, null);

		// Item texts must match the strings that parseScale and parseScaleString compare against;
		// whole page is added first, so a fresh box starts with it selected.
		pdfBox.addItem(JobConstants.SCALE_WholePage);
		pdfBox.addItem("25%");
		pdfBox.addItem("50%");
		pdfBox.addItem("75%");
		pdfBox.addItem("100%");
		pdfBox.addItem("200%");

		imposBox.addItem(JobConstants.SCALE_WholePage);
		imposBox.addItem("25%");
		imposBox.addItem("50%");
		imposBox.addItem("75%");
		imposBox.addItem("100%");
		imposBox.addItem("200%");
	}

	private void initUI() {
		this.setOpaque(false);
		p.setOpaque(false);
	}

	@Override
	public Component getView() {
		return this;
	}

	@Override
	public void saveConfig() {
		// The selected item is always one of the strings added in jbInit, so the cast to String
		// holds.
		String s = (String) pdfBox.getSelectedItem();
		configData.setPdfScale(parseScale(s));
		s = (String) imposBox.getSelectedItem();
		configData.setImposScale(parseScale(s));
		configData.setShowImageRect(showImageRectBox.isSelected());
	}

	@Override
	public boolean checkParam() {
		return true;
	}

	@Override
	public void setConfigData(ConfigData cd) {
		configData = cd;
		String s = parseScaleString(cd.getPdfScale());
		pdfBox.setSelectedItem(s);
		s = parseScaleString(cd.getImposScale());
		imposBox.setSelectedItem(s);
		showImageRectBox.setSelected(cd.isShowImageRect());
	}

	/**
	 * Maps a list label to a factor, e.g. "75%" gives 0.75F; the whole-page label or any other
	 * text gives 0.0F, and a null argument throws a NullPointerException.
	 */
	public float parseScale(String s) {
		if (s.equals("25%")) {
			return 0.25F;
		} else if (s.equals("50%")) {
			return 0.5F;
		} else if (s.equals("75%")) {
			return 0.75F;
		} else if (s.equals("100%")) {
			return 1.0F;
		} else if (s.equals("200%")) {
			return 2.0F;
		} else {
			return 0.0F;
		}
	}

	/**
	 * Exact float comparison works because all five values are exactly representable and
	 * saveConfig only stores them or 0.0F; a stored 0.3F, say, matches nothing and shows as whole
	 * page.
	 */
	public String parseScaleString(float f) {
		if (f == 0.25F)
			return "25%";
		else if (f == 0.5F)
			return "50%";
		else if (f == 0.75F)
			return "75%";
		else if (f == 1F)
			return "100%";
		else if (f == 2F)
			return "200%";
		else
			return JobConstants.SCALE_WholePage;
	}
}
