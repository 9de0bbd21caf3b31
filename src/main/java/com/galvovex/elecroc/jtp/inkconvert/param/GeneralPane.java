/*
 * Builds the panel where each page color of an ink conversion job is paired with an output: a
 * two-column table backed by PageCtrlMode, a list of candidate colors, and tabs that describe the
 * selected row. loadData copies an InkConvData into the table model and fills the list with its
 * page colors, and the import button adds spot colors from CustomSpotImportDlg to that list. The
 * user selects a table row and then clicks a list entry, which writes that entry into the row's
 * output column and refreshes the read-only text field and both description tabs.
 * getParamDataFromUI copies the table model's colors, outputs and input resources back into a
 * caller's InkConvData.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ColorUtils;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.manager.spotcolor.CustomSpotImportDlg;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 设置专色替换参数的面板，包括表格、颜色列表、输出方式预览等
 * 
 */
public class GeneralPane extends JPanel {
	private JTable table; //表格
	/**
	 * Its getData() holds the InkConvData the table shows, with column 0 as the page color and
	 * column 1 as the output.
	 */
	private PageCtrlMode tmodel;//表格的模块
	/**
	 * Candidate outputs: loadData fills it from the page colors and imports add spot colors, so
	 * entries are Strings or spot color objects.
	 */
	private DefaultListModel lmodel;//颜色列表模块
	private JTextField select;//被选择的颜色输出方式
	private JList colorList;//颜色列表
	private JTextArea colorArea;//被选择的颜色配比
	private JTextArea outputArea;//被选择的输出方式的颜色配比
	private JPopupMenu popup;//右键菜单
	private JMenuItem deleteItem;//删除颜色菜单
	private JButton importSpot;//导入专色按钮
	/**
	 * 构造方法，初始化组件、注册监听
	 */
	public GeneralPane() {
		// initialize() must run first, because regListener attaches listeners to table,
		// deleteItem, colorList and importSpot, and those are created there.
		initialize();
		regListener();
		
	}

	/**
	 * 初始化表格、颜色列表及描述区域等组件，并进行布局
	 */
	private void initialize() {
		tmodel = new PageCtrlMode();
		table = new JTable(tmodel);
		JPanel tablePane =  ECTablePane.createTablePane(table);
		tablePane.setPreferredSize(new Dimension(620,160));
		
		lmodel = new DefaultListModel();
		colorList = new JList(lmodel);
		popup = new JPopupMenu();
		deleteItem = new JMenuItem("delete");
		popup.add(deleteItem);
		JScrollPane scrollPane = new JScrollPane(colorList);//滚动显示区域
		scrollPane.setPreferredSize(new Dimension(200,120));
		JLabel selectLabel = new JLabel(SystemParam.getInstance().getString("inkconvert.output","Output Selected as"));
		select = new JTextField(17);
		// Read-only: the output changes only through the color list, never by typing.
		select.setEditable(false);
		importSpot = new JButton(SystemParam.getInstance().getString("inkconvert.importspot","import Spot Color"));
		JPanel left = new JPanel(new BorderLayout());
		JPanel compound = new JPanel();
		compound.add(select,BorderLayout.NORTH);
		compound.add(scrollPane,BorderLayout.CENTER);
		left.add(selectLabel,BorderLayout.NORTH);
		left.add(compound,BorderLayout.CENTER);
		left.add(importSpot,BorderLayout.SOUTH);
		left.setPreferredSize(new Dimension(200,200));
		
		//PageColor:被选中的颜色的具体配比描述；Output:被选中的输出方式的颜色描述
		JPanel pageColorPane = new JPanel();
		colorArea = new JTextArea(30,30);
		colorArea.setLineWrap(true);
		colorArea.setWrapStyleWord(true);
		colorArea.setEditable(false);
		pageColorPane.add(colorArea);
		JPanel outputPane = new JPanel();
		outputArea = new JTextArea(30,30);
		outputArea.setLineWrap(true);
		outputArea.setWrapStyleWord(true);
		outputArea.setEditable(false);
		
		outputPane.add(outputArea);
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
		tabbedPane.addTab(SystemParam.getInstance().getString("inkconvert.pagecolor","Page Color"), colorArea);
		tabbedPane.addTab(SystemParam.getInstance().getString("inkconvert.table.output","Output"), outputArea);
		tabbedPane.setPreferredSize(new Dimension(350, 200));
		
		JPanel detail = new JPanel();

		//既能显示颜色列表和PageColor，还可以修改输出Output
		detail.add(left, BorderLayout.WEST);
		detail.add(tabbedPane, BorderLayout.EAST);
		detail.setPreferredSize(new Dimension(670,210));
		
		add(tablePane, BorderLayout.NORTH);
		add(detail, BorderLayout.CENTER);
	}

	/**
	 * 注册组件上的监听
	 */
	private void regListener() {
		//这里的表格仅用于显示，并没有替换动作
		table.addMouseListener(new MouseAdapter() {
			// Any mouse release on the table refreshes the text field and the tabs;
			// tableSelectedEvent returns early when no row is selected.
			public void mouseReleased(MouseEvent e) {
				tableSelectedEvent();
			}
		});
		
		deleteItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int index = colorList.getSelectedIndex();
				if (index >= 0) {
					// Removes the entry only from the candidate list, so table rows that already
					// use it as their output keep it.
					lmodel.remove(index);
					colorList.updateUI();
				}
			}
		});
		colorList.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// The popup trigger is checked on both press and release because platforms differ
				// on which event carries it; a plain release assigns the clicked color only while
				// the popup is not showing.
				if (e.isPopupTrigger()) {
					popup.show(e.getComponent(), e.getX(), e.getY());
				} else if (!popup.isVisible()) {
					colorListAction();
				}
			}
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		
		importSpot.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				importSpotColor();
				
			}
		});

	}
	
	/**
	 * Owner for the import dialog, also used to center that dialog.
	 */
	private Dialog getOwner() {
		return UIUtil.getTopDialog(this);
	}
	/**
	 * 使用import按钮，弹出CustomSpotImportDlg窗口，导入专色到颜色列表
	 */
	private void importSpotColor()
	{
		Dialog owner = getOwner();
		CustomSpotImportDlg spotImportDlg = new CustomSpotImportDlg(owner);
		spotImportDlg.pack();
		spotImportDlg.setLocationRelativeTo(owner);
		spotImportDlg.setVisible(true);
		// Read after setVisible returns; only CustomSpotColor and PantoneSpotColor elements are
		// handled, and any other element is ignored.
		List<?> importData = spotImportDlg.getImportingData();
		for(Object each : importData)
		{
			// The name set is rebuilt for each imported item from every list element's toString(),
			// so it also holds names added earlier in this loop; a repeated name gets a warning
			// and is skipped.
			Set<String> sets = new HashSet<String>();
			if(each instanceof CustomSpotColor)
			{
				String eachName = ((CustomSpotColor)each).getSpotName();
				for (int i = 0; i < lmodel.size(); i++) {
					String a = lmodel.getElementAt(i).toString();//element是对象，所以要转换成String
					sets.add(a);	
				}
				if(sets.contains(eachName))
				{
					SystemParam param = SystemParam.getInstance();
					DialogUtil.showWarningDlg(param.getString("output.p1.tip9", "此专色名已经被占用！"));
					continue;
				}
				// Source 2 is the value description() renders as defined in the spot color table;
				// the CMYK values come straight from the custom spot.
				lmodel.addElement(new InkConvertCustomSpotColorCMYK(((CustomSpotColor)each).getSpotName(),
						2, ((CustomSpotColor)each).getCyan(), ((CustomSpotColor)each).getMagenta(), 
						((CustomSpotColor)each).getYellow(), ((CustomSpotColor)each).getBlack()));
			}else if(each instanceof PantoneSpotColor)
			{
				String eachName = ((PantoneSpotColor)each).getSpotName();
				for (int i = 0; i < lmodel.size(); i++) {
					String a = lmodel.getElementAt(i).toString();//element是对象，所以要转换成String
					sets.add(a);	
				}
				if(sets.contains(eachName))
				{
					SystemParam param = SystemParam.getInstance();
					DialogUtil.showWarningDlg(param.getString("output.p1.tip9", "此专色名已经被占用！"));
				}else
				{
					// Pantone spots are stored as LAB colors, also with source 2.
					lmodel.addElement(new InkConvertCustomSpotColorLAB(((PantoneSpotColor)each).getSpotName(),
							2, ((PantoneSpotColor)each).getLVal(), ((PantoneSpotColor)each).getAVal(), 
							((PantoneSpotColor)each).getBVal()));
				}
			}
		}
		// Refreshes the list once, after all additions.
		colorList.updateUI();
	}

	/**
	 * 用户在颜色列表中选中一个颜色时触发的事件，附给那个颜色一个新的输出方式
	 */
	private void colorListAction() {
		//取表格中第一个被选中的行
		int[] selection = table.getSelectedRows();
		// Only the first selected row gets the output; if no row or no list entry is selected,
		// nothing changes.
		if (selection.length < 1)
			return;
		Object selectValue = colorList.getSelectedValue();
		if (selectValue == null)
			return;
		// Column 1 is the output column; the table is then refreshed to show the new value.
		tmodel.setValueAt(selectValue, selection[0], 1);
		tableSelectedEvent();
		table.updateUI();
	}
	/**
	 * 表格被选中事件，触发修改选中表格的输出以及选中表格的色彩描述信息
	 */
	private void tableSelectedEvent() {
		// This guard protects the [0] index in selectFieldChange and descriptionChange, which both
		// assume at least one row is selected.
		if (table.getSelectedRowCount() < 1)
			return;
		selectFieldChange();
		descriptionChange();
	}
	/**
	 * 在文本框中显示选中行的输出
	 */
	private void selectFieldChange() {
		int[] selection = table.getSelectedRows();
		String s = tmodel.getValueAt(selection[0], 1).toString();
		select.setText(s);//表格的第二列
	} 
	/**
	 * 更新选中表格的颜色以及输出的色彩配比描述的文本域
	 */
	private void descriptionChange() {
		int selection = table.getSelectedRows()[0];
		Object color = tmodel.getValueAt(selection,0);
		Object output = tmodel.getValueAt(selection,1);
		colorArea.setText(description(color));
		// An output equal to DEFAULT_OUTPUT means separate output, so the Output tab repeats the
		// page color's description instead of describing the string.
		if(output.equals(InkConvData.DEFAULT_OUTPUT))
		    outputArea.setText(description(color));
		else
			outputArea.setText(description(output));
	}
	/**
	 * 获得选中表格色彩的描述信息，包括该色彩的输出，或者该色彩的换色配比信息
	 * @param o 指定的色彩
	 * @return 表格色彩的描述信息，包括输出或换色配比等
	 */
	private String description(Object o) {
		// Strings are process colors and are described by name only.
		if (o instanceof String) {
			return o.toString()+"  "+SystemParam.getInstance().getString("inkconvert.processcolor","is a process color and is not defined in any selected library in the process template");
		} 
		else if(o instanceof InkConvertCustomSpotColorCMYK) {
			InkConvertCustomSpotColorCMYK spot = (InkConvertCustomSpotColorCMYK) o;
			//为了描述统一，这里进行处理，显示2位小数
			BigDecimal val = new BigDecimal(spot.getCyan());
			float c = val.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							  
			val = new BigDecimal(spot.getMagenta());
			float m = val.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			
			val = new BigDecimal(spot.getYellow());
			float y = val.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			
			val = new BigDecimal(spot.getBlack());
			float k = val.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			// Source 1 marks a color from the original file and source 2 one from the spot color
			// table; only the wording differs.
			if(spot.getSource() == 1 )
			{
				return new StringBuilder().append(o.toString()).append("  ").append(SystemParam.getInstance().getString("inkconvert.colordefined1"," is defined in the original file.\nColor Recipe:"))
				.append(" Cyan=").append(ColorUtils.getColorValue(c)).append("%, Magenta=").append(ColorUtils.getColorValue(m))
				.append("%, Yellow=").append(ColorUtils.getColorValue(y))
				.append("%, Black=").append(ColorUtils.getColorValue(k)).append("%").toString();
			}
			else if(spot.getSource() == 2)
			{
				return new StringBuilder().append(o.toString()).append("  ").append(SystemParam.getInstance().getString("inkconvert.colordefined2"," is defined in the spot color table.\nColor Recipe:"))
				.append(" Cyan=").append(ColorUtils.getColorValue(c)).append("%, Magenta=").append(ColorUtils.getColorValue(m))
				.append("%, Yellow=").append(ColorUtils.getColorValue(y))
				.append("%, Black=").append(ColorUtils.getColorValue(k)).append("%").toString();
			}
		}
		else if(o instanceof InkConvertCustomSpotColorLAB) {
			InkConvertCustomSpotColorLAB spot = (InkConvertCustomSpotColorLAB) o;
			// LAB values get the same two-decimal rounding but are appended as plain floats, with
			// no percent sign.
			BigDecimal val = new BigDecimal(spot.getL());
			float l = val.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							  
			val = new BigDecimal(spot.getA());
			float a = val.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			
			val = new BigDecimal(spot.getB());
			float b = val.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			
			if(spot.getSource() == 1 )
			{
				return new StringBuilder().append(o.toString()).append(" ").append(SystemParam.getInstance().getString("inkconvert.colordefined1"," is defined in the original file.\nColor Recipe:"))
				.append(" L = ").append(l).append(", A = ").append(a)
				.append(", B = ").append(b).toString();
			}
			else if(spot.getSource() == 2)
			{
				return new StringBuilder().append(o.toString()).append(" ").append(SystemParam.getInstance().getString("inkconvert.colordefined2"," is defined in the spot color table.\nColor Recipe:"))
				.append(" L = ").append(l).append(", A = ").append(a)
				.append(", B = ").append(b).toString();
			}
		}
		// Reached for any other type, or for a spot whose source is neither 1 nor 2.
		return null;
	}
	
	/**
	 * 存储组件数据信息到指定的IParamData对象
	 */
	public void getParamDataFromUI(IParamData paramData) {
		// Throws ClassCastException unless paramData is an InkConvData; its colors, outputs and
		// input resources are replaced, not merged, by those of the table model.
		InkConvData pd = (InkConvData) paramData;
		InkConvData modelData = tmodel.getData();
		pd.replaceColors(modelData.getColorData());
		pd.replaceOutputs(modelData.getOutputData());
		pd.setInputResources(modelData.getInputResources());
	}

	/**
	 * 将指定的IParamData设置到页面组件
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData,IProperties properties) {
		InkConvData pd = (InkConvData)paramData;
		InkConvData modelData = tmodel.getData();
		InkConvertProperties prop = (InkConvertProperties)properties;
	}
	
	/**
	 * 将指定的InkConvData(需要替换的颜色和输出)数据加载到表格和颜色列表
	 * @param data InkConvData对象，作为显示该页面的信息
	 */
	public void loadData(InkConvData data) {
		// Copies the contents into the table model's own InkConvData instead of swapping the
		// object, so the table keeps the same data reference.
		tmodel.getData().replaceColors(data.getColorData());
		tmodel.getData().replaceOutputs(data.getOutputData());
		tmodel.getData().setInputResources(data.getInputResources());
		// The candidate list is reset to exactly the loaded page colors, which drops earlier
		// imports.
		lmodel.clear();
		for (Object o : data.getColorData()) {
			lmodel.addElement(o);
		}
	}
	public void regListeners() {

	}

}
