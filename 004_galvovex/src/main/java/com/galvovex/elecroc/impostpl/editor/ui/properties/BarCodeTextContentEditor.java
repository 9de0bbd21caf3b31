/*
 * Lays out a titled panel of combo boxes for a barcode's text font, size and position, plus a
 * show-text checkbox, and fills them from given values. The constructor only stores the service
 * factory, so a subclass must call initComponents and then regListeners. getFonts reads the
 * factory's preferences, and listeners added after initComponents never see its default
 * selections. updateProperties raises skipEvent while it sets the controls, so subclass handlers
 * can ignore those events.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.TextPositionEnum;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BarCodeTextContentEditor extends JPanel implements R{

	protected JLabel fontLabel = new JLabel("字体:");

	protected JComboBox fontList = new JComboBox();

	protected JLabel posLabel = new JLabel("位置:");

	protected JComboBox posList = new JComboBox();
	
	protected JLabel fontSizeLabel = new JLabel("字号:");

	protected JComboBox fontSizeList = new JComboBox();
	
	protected JCheckBox isShowTextBox=new JCheckBox("显示字符");
	
	protected ServiceFactory serviceFactory;

	/**
	 * Read by subclass listeners to ignore the events fired while updateProperties is setting the
	 * controls.
	 */
	protected boolean skipEvent = false;

	public BarCodeTextContentEditor(ServiceFactory serviceFactory) {
		super();
		this.serviceFactory = serviceFactory;
	}

	protected void initComponents() {
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder("条码内容"));
		this.fontList.setModel(new DefaultComboBoxModel(getFonts()));
		this.posList.setModel(new DefaultComboBoxModel(getPositions()));
		this.fontSizeList.setModel(new DefaultComboBoxModel(getFontSize()));
		this.add(this.fontLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,5, 0, 0), 0, 0));
		this.add(this.fontList, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0,
						0), 0, 0));
		this.add(this.fontSizeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,5, 0, 0), 0, 0));
		this.add(this.fontSizeList, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0,
						0), 0, 0));
		this.add(this.posLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		this.add(this.posList, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0,
						0), 0, 0));
		this.add(this.isShowTextBox, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0,
						0), 0, 0));
		// When initComponents runs before regListeners, as in BarCodeContentEditor, these defaults
		// reach no handler. "12" is one of the strings from getFontSize, and BottomCenter comes
		// from TextPositionEnum.values().
		fontList.setSelectedIndex(0);
		fontSizeList.setSelectedItem("12");
		posList.setSelectedItem(TextPositionEnum.BottomCenter);
	}

	/**
	 * Selection uses equals on the list items, so fontSize must match one of the strings from
	 * getFontSize. A non-editable JComboBox keeps its previous choice when the item is not in its
	 * list, so passing "18" leaves the default "12" selected.
	 */
	public void updateProperties(boolean isShowText,TextPositionEnum position,String font,String fontSize) {
		skipEvent = true;
		fontList.setSelectedItem(FONT.parse(font));
		fontList.setPreferredSize(new Dimension(100, 20));
		posList.setSelectedItem(position);
		posList.setPreferredSize(new Dimension(100, 20));
		fontSizeList.setSelectedItem(fontSize);
		fontSizeList.setPreferredSize(new Dimension(100, 20));
		isShowTextBox.setSelected(isShowText);
		skipEvent = false;
	}

	protected void regListeners() {
	}

	private FONT[] getFonts() {
		// When the default language is simplified Chinese, the font list holds only ARIAL;
		// otherwise it holds every FONT constant.
		if (this.serviceFactory.getPreferencesService().getDefaultLanguage() == LanguageEnum.SIMPLIFIED_CHINESE) {
			return new FONT[] { FONT.ARIAL };
		} else {
			return FONT.values();
		}
	}
	
	private TextPositionEnum[] getPositions(){
		return TextPositionEnum.values();
	}
	
	private String[] getFontSize(){
		// Sizes are kept as strings because the subclass passes the selected item's toString()
		// straight to the mark.
		return new String[]{"6","7","8","9","10","11","12","13","14","15","16"};
	}
}
