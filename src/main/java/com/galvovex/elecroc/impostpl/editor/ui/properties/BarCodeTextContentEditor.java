/*
 * Panel of barcode text settings: a font, a font size, a text position and a show-text checkbox.
 * The constructor only stores the service factory. initComponents reads that factory to choose the
 * font list, so it must be called afterwards to build the models, lay out the grid and select
 * defaults. updateProperties loads stored values while skipEvent is raised, and regListeners is an
 * empty hook left for subclasses.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.TextPositionEnum;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BarCodeTextContentEditor extends JPanel implements R{
	protected JLabel fontLabel = new JLabel(GANGING_BARCODEMARK_FONT);
	protected JComboBox fontList = new JComboBox();
	protected JLabel posLabel = new JLabel(GANGING_BARCODEMARK_FONTPOSITION);
	protected JComboBox posList = new JComboBox();
	protected JLabel fontSizeLabel = new JLabel(GANGING_BARCODEMARK_FONTSIZE);
	protected JComboBox fontSizeList = new JComboBox();
	protected JCheckBox isShowTextBox=new JCheckBox(GANGING_BARCODEMARK_SHOW);
	
	protected ServiceFactory serviceFactory;
	/**
	 * Raised only during updateProperties so that listeners added by subclasses can tell a
	 * programmatic selection from a user edit.
	 */
	protected boolean skipEvent = false;
	
	public BarCodeTextContentEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}
	
	protected void initComponents() {
		setLayout(new java.awt.GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_BARCODEMARK_COTENTS));
		fontList.setModel(new DefaultComboBoxModel(getFonts()));
		posList.setModel(new DefaultComboBoxModel(getPositions()));
		fontSizeList.setModel(new DefaultComboBoxModel(getFontSize())); // NOI18N
		// Labels go in column 0 and their combos in column 1, which alone takes extra width; the
		// checkbox in row 3 spans both columns.
		add(fontLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 5, 0, 0), 0, 0));
		add(fontList, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.00,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 5, 0, 0),
				0, 0));
		add(fontSizeLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 5, 0, 0), 0, 0));
		add(fontSizeList, new java.awt.GridBagConstraints(1, 1, 1, 1, 1.0, 0.00,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 5, 0, 0),
				0, 0));
		add(posLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 5, 0, 0), 0, 0));
		add(posList, new java.awt.GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 5, 0, 0),
				0, 0));
		add(isShowTextBox, new java.awt.GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
				java.awt.GridBagConstraints.WEST,
				java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 5, 0, 0), 0, 0));
		fontList.setSelectedIndex(0);
		// The size list holds strings, so the default must be the string "12", not a number.
		fontSizeList.setSelectedItem("12");
		posList.setSelectedItem(TextPositionEnum.BottomCenter);
	}
	
	public void updateProperties(boolean isShowText,
			TextPositionEnum position, String font,String fontSize) {
		skipEvent =true;
		// Non-editable combo boxes ignore setSelectedItem for an item absent from their model. A
		// font outside the offered list, or a size outside "6" to "16", therefore leaves the
		// previous selection in place.
		fontList.setSelectedItem(FONT.parse(font));
		// Under the es_ES language the font and size combos get 160 pixels of preferred width
		// instead of 100.
		if(SystemParam.getInstance().getLanguage().equals("es_ES")){
			fontList.setPreferredSize(new Dimension(160, 20));	
		}else{
			fontList.setPreferredSize(new Dimension(100, 20));	
		}
		posList.setSelectedItem(position);
		posList.setPreferredSize(new Dimension(100, 20));
		fontSizeList.setSelectedItem(fontSize);
		if(SystemParam.getInstance().getLanguage().equals("es_ES")){
			fontSizeList.setPreferredSize(new Dimension(160, 20));	
		}else{
			fontSizeList.setPreferredSize(new Dimension(100, 20));
		}
		isShowTextBox.setSelected(isShowText);
		skipEvent =false;
	}
	protected void regListeners() {

	}

	private FONT[] getFonts() {
		// With Simplified Chinese as the default language the font list is reduced to Arial alone;
		// otherwise every FONT constant is offered.
		if(serviceFactory.getPreferencesService().getDefaultLanguage()==LanguageEnum.SIMPLIFIED_CHINESE){
			FONT[] fonts = new FONT[1];
			fonts[0]=FONT.ARIAL;
			return fonts;
		}
		return FONT.values();
	}
	
	private TextPositionEnum[] getPositions() {
		return TextPositionEnum.values();
	}
	
	private String[] getFontSize() {
		return new String[] { "6", "7", "8", "9", "10", "11", "12", "13", "14",
				"15", "16"};
	}
}
