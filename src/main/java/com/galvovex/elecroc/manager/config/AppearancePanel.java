/*
 * Edits three fonts, for big, default and small text, held as editable nodes in a list. Selecting
 * a node copies its family, style and size into three combo boxes. Changing a combo writes the
 * value straight back into the selected node, and saveConfig builds Fonts from the first three
 * nodes into ConfigData. setConfigData must run first, because it creates the nodes and registers
 * every listener. A color section with background and foreground choosers is built but hidden; its
 * choices only recolor two panels and saveConfig does not store them.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.MutableList;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 外观面板
 *
 */
public class AppearancePanel extends JPanel implements IConfigable {
	private static final long serialVersionUID = -5544559868511795680L;	
	/** 系统参数实例 */
	private SystemParam param = SystemParam.getInstance();
	/** 配置数据 */
	protected ConfigData configData;
	/**
	 * fp holds the font controls and cp the color controls.
	 */
	private JPanel fp = new JPanel();
	private JPanel cp = new JPanel();
	private JLabel sysFontLabel = new JLabel();
	private MutableList fontList = new MutableList();
	private JLabel fontFamilyLabel = new JLabel();
	private JComboBox fontBox = new JComboBox();
	private JLabel fontStyleLabel = new JLabel();
	private JComboBox styleBox = new JComboBox();
	private JLabel fontSizeLabel = new JLabel();
	private JComboBox sizeBox = new JComboBox();
	private JLabel backgroundLabel = new JLabel();
	private JLabel foregroundLabel = new JLabel();
	/**
	 * Panels used as color swatches: the chosen color is kept as their background.
	 */
	private JPanel bgLabel = new JPanel();
	private JPanel fgLabel = new JPanel();
	private JButton bgButton = new JButton();
	private JButton fgButton = new JButton();

	/**
	 * Display names of the three nodes, shown in the list in place of font details.
	 */
	private String bigFontLabel = param.getString("config.bigFont", "Big Font");
	private String defaultFontLabel = param.getString("config.defaultFont", "Default Font");
	private String smallFontLabel = param.getString("config.smallFont", "Small Font");
	//对话框
	private String colorTitle = param.getString("config.ColorDialogTitle", "?????");

	public AppearancePanel() {
		jbInit();
		initUI();
	}
	
	private void jbInit() {		
		// The outer panel flows its two sections left to right with 20-pixel gaps.
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 20));
		fp.setBorder(new TitledBorder(param.getString("config.fontTitle", "Font")));
		cp.setBorder(new TitledBorder("Color"));
		// The color section uses absolute bounds for its swatches and buttons.
		cp.setLayout(null);
		sysFontLabel.setText(param.getString("config.systemFont", "System Fonts"));
		fontList.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		fontFamilyLabel.setText(param.getString("config.family", "Family"));
		fontStyleLabel.setText(param.getString("config.style", "Style"));
		fontSizeLabel.setText(param.getString("config.size", "Size"));	
		backgroundLabel.setText("Background");
		foregroundLabel.setText("Foreground");
		bgLabel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
		bgLabel.setBounds(new Rectangle(122, 34, 80, 22));
		fgLabel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
		fgLabel.setBounds(new Rectangle(122, 76, 80, 22));
		bgButton.setBounds(new Rectangle(203, 34, 30, 22));
		bgButton.setMargin(new Insets(0, 0, 0, 0));
		bgButton.setText("...");
		fgButton.setBounds(new Rectangle(203, 76, 30, 22));
		fgButton.setMargin(new Insets(0, 0, 0, 0));
		fgButton.setText("...");
		
		this.add(fp, null);
		fp.add(fontList, null);
		fp.add(fontBox, null);
		fp.add(styleBox, null);
		fp.add(sizeBox, null);		
		fp.add(fontSizeLabel, null);
		fp.add(fontFamilyLabel, null);
		fp.add(fontStyleLabel, null);
		fp.add(sysFontLabel, null);
		this.add(cp, null);
		cp.add(backgroundLabel, null);
		cp.add(foregroundLabel, null);
		cp.add(fgLabel, null);
		cp.add(bgLabel, null);
		cp.add(bgButton, null);
		cp.add(fgButton, null);
		// The color section is hidden, so only the font section is shown.
		cp.setVisible(false);
				
		fontList.setCellRenderer(new FontListCellRenderer());
		fontList.setFixedCellHeight(25);		
		fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		String[] fonts = null;
		// Before Java 1.2 only the Toolkit font list is available; later versions take family
		// names from the local graphics environment.
		if (SystemParam.getInstance().getJDKVersion() < 1.2) {
			fonts = Toolkit.getDefaultToolkit().getFontList();
		} else {
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();            
			fonts = ge.getAvailableFontFamilyNames();
		}
		for (int i = 0; i < fonts.length; i++) {
			fontBox.addItem(fonts[i]);
		}
		// Sizes are stored as the strings "8" to "16", which is why selecting and parsing below go
		// through strings.
		for (int i = 8; i <= 16; i++) {
			sizeBox.addItem("" + i);
		}
		// Entry order must match the Font style values, because the index is used as the style: 0
		// plain, 1 bold, 2 italic, 3 bold and italic.
		styleBox.addItem(param.getResourceString("config.FontStyle0"));
		styleBox.addItem(param.getResourceString("config.FontStyle1"));
		styleBox.addItem(param.getResourceString("config.FontStyle2"));
		styleBox.addItem(param.getResourceString("config.FontStyle3"));
		// Switching to a grid bag and adding each child again with constraints replaces the
		// earlier adds, because adding a component that is already in a container first removes
		// it.
		fp.setLayout(new GridBagLayout());
		fp.add(sysFontLabel, 
				new GridBagConstraints(0, 0, 3, 1, 0, 0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, 
					new Insets(10, 10, 10, 10), 0, 0));
		// The list spans rows 1 to 3 in column 0, beside the three label and combo pairs, which
		// sit one per row in columns 1 and 2.
		fp.add(fontList, 
				new GridBagConstraints(0, 1, 1, 3, 0, 0, 
					GridBagConstraints.WEST, GridBagConstraints.BOTH, 
					new Insets(0, 10, 10, 10), 20, 0));
		fp.add(fontFamilyLabel, 
				new GridBagConstraints(1, 1, 1, 1, 0, 0, 
					GridBagConstraints.EAST, GridBagConstraints.NONE, 
					new Insets(0, 0, 10, 10), 0, 0));
		fp.add(fontBox, 
				new GridBagConstraints(2, 1, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
					new Insets(0, 0, 10, 10), 0, 0));
		fp.add(fontStyleLabel, 
				new GridBagConstraints(1, 2, 1, 1, 0, 0, 
					GridBagConstraints.EAST, GridBagConstraints.NONE, 
					new Insets(0, 0, 10, 10), 0, 0));
		fp.add(styleBox, 
				new GridBagConstraints(2, 2, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
					new Insets(0, 0, 10, 10), 0, 0));
		fp.add(fontSizeLabel, 
				new GridBagConstraints(1, 3, 1, 1, 0, 0, 
					GridBagConstraints.EAST, GridBagConstraints.NONE, 
					new Insets(0, 0, 10, 10), 0, 0));
		fp.add(sizeBox, 
				new GridBagConstraints(2, 3, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
					new Insets(0, 0, 10, 10), 0, 0));
	}
	
	private void initUI() {
		// The panels are made transparent so the enclosing background shows through.
		this.setOpaque(false);
		fp.setOpaque(false);
		cp.setOpaque(false);
		bgLabel.setOpaque(false);
		fgLabel.setOpaque(false);
	}

	public Component getView() {
		return this;
	}

	public void saveConfig() {
		// Nodes 0, 1 and 2 are the big, default and small fonts, in the order setConfigData added
		// them.
		FontNode node1 = (FontNode)fontList.getContents().elementAt(0);
		configData.setBigFont(new Font(node1.family, node1.style, node1.size));
		FontNode node2 = (FontNode)fontList.getContents().elementAt(1);
		configData.setDefaultFont(new Font(node2.family, node2.style, node2.size));
		FontNode node3 = (FontNode)fontList.getContents().elementAt(2);
		configData.setSmallFont(new Font(node3.family, node3.style, node3.size));
	}
	
	public boolean checkParam() {
		return true;
	}

	public void setConfigData(ConfigData cd) {
		configData = cd;
		Font bfont = cd.getBigFont();
		// Nodes are appended, not replaced, so saving reads the first three ever added.
		fontList.addElement(new FontNode(bigFontLabel, bfont.getName(),
			bfont.getStyle(), bfont.getSize()));
		Font dfont = cd.getDefaultFont();
		fontList.addElement(new FontNode(defaultFontLabel, dfont.getName(),
			dfont.getStyle(), dfont.getSize()));	
		Font sfont = cd.getSmallFont();
		fontList.addElement(new FontNode(smallFontLabel, sfont.getName(),
			sfont.getStyle(), sfont.getSize()));
		bgLabel.setBackground(cd.getBgColor());
		fgLabel.setBackground(cd.getFgColor());
		
		//添加Listener		
		fontList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				FontNode node = (FontNode)fontList.getSelectedValue();
				if (node == null) return;
				// A non-editable combo ignores an item it does not contain, so a family or a size
				// outside 8 to 16 leaves the previous entry shown while the node keeps its own
				// value.
				fontBox.setSelectedItem(node.family);
				styleBox.setSelectedIndex(node.style);
				sizeBox.setSelectedItem("" + node.size);
			}
		});
		fontList.setSelectedIndex(0);
		fontBox.addItemListener(new ItemListener(){
			// Item events come for both the deselected and the selected entry; each one writes the
			// box's current selection, so the node ends with the new value.
			public void itemStateChanged(ItemEvent e) {
				Object obj = fontList.getSelectedValue();
				if (obj != null) {
					FontNode node = (FontNode)obj;
					node.family = (String)fontBox.getSelectedItem();
				}
			}
		});		
		styleBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				Object obj = fontList.getSelectedValue();
				if (obj != null) {
					FontNode node = (FontNode)obj;
					// The index is used directly as the Font style; the fourth entry, for example,
					// gives 3, bold and italic.
					node.style = styleBox.getSelectedIndex();
				}	
			}
		});
		sizeBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				Object obj = fontList.getSelectedValue();
				if (obj != null) {
					FontNode node = (FontNode)obj;
					// Entries are digit strings, so parsing cannot fail.
					node.size = Integer.parseInt((String)sizeBox.getSelectedItem());
				}
			}
		});
		bgButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Cancelling returns null and leaves the swatch unchanged; the chosen color is
				// only kept on the swatch panel.
				Color c = JColorChooser.showDialog(null, colorTitle,
					bgLabel.getBackground());
				if (c != null) bgLabel.setBackground(c);
			}
		});
		fgButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Color c = JColorChooser.showDialog(null, colorTitle,
					fgLabel.getBackground());
				if (c != null) fgLabel.setBackground(c);
			}
		});	
		
	}
	
	/**
	 * 字体节点
	 *
	 */
	class FontNode {
		/**
		 * name is the display label; family, style and size are changed in place by the combo
		 * listeners and read back by saveConfig.
		 */
		String name;
		String family;
		int style;
		int size;
		
		public FontNode(String name, String family, int style, int size) {
			this.name = name;
			this.family = family;
			this.style = style;
			this.size = size;
		}
	}
	
	/**
	 * 字体列表节点绘制器
	 *
	 */
	private class FontListCellRenderer extends DefaultListCellRenderer {
		
		public FontListCellRenderer() {
			super();
		}
		
		 public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Shows only the node's label, so the list names roles rather than fonts; any other
			// value is shown blank.
			if (value instanceof FontNode){
			    FontNode node = (FontNode)value;
			    setText(node.name);
		    } else {
		    	setText("");
		    }
		    return this;
		}
	}

}
