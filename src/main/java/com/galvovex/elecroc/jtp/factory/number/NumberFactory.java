/*
 * Builds the page-number settings panel: a checkbox that turns numbering on, a row of buttons, and
 * a table of NumberEntry rows held in a NumberTableModel. Adding and editing open a modal
 * NumberParamDlg seeded with the device's color mode. After each one the model is rebuilt from a
 * fresh Vector sorted by numComparable, so the rows stay ordered. Preview turns the rows into
 * tab-separated parameters, passes them to the shared NumberPreviewer together with its imposition
 * resources, and shows it. The table and the checkbox are registered with the FactoryManager under
 * the two public key constants.
 */
package com.galvovex.elecroc.jtp.factory.number;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.sort.IComparable;
import com.galvovex.elecroc.common.widget.sort.SortUtil;
import com.galvovex.elecroc.common.widget.table.StripeTableCellRendererWrapper;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.view.global.NumberPreviewer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class NumberFactory extends JPanel {
	private static final long serialVersionUID = 1792679984225042994L;
	/**
	 * 自动页码的最多设定数
	 */
	public static final int NUMBER_MAX = 50;
	private SystemParam strLoader = SystemParam.getInstance();
	private JtpParamView parent = null;
	private FactoryManager factory;
	/**
	 * Holds per-device color-mode settings read from a path that is resolved against the working
	 * directory. Add and edit read its autoColorMode key under the current device name.
	 */
	private INIFileAccessor colorModeInfo = new INIFileAccessor(new File("../conf/autoNum/color.ini"));
			
	private JPanel numsetupPanel = new JPanel();
	private JCheckBox numberCheck = null;

	private JButton numaddButton = ComponentFactory.createRoundButton();;
	private JButton numdelButton = ComponentFactory.createRoundButton();;
	private JButton numedtButton = ComponentFactory.createRoundButton();;
	private JButton numempButton = ComponentFactory.createRoundButton();;
	private JButton previewButton = ComponentFactory.createRoundButton();;

	private JScrollPane numsetupScrollPanel = new JScrollPane();
	/**
	 * Backing model for numTable. After add and edit its contents are replaced with a Vector
	 * sorted by numComparable.
	 */
	private NumberTableModel numTableModel = new NumberTableModel();
	
	// 页码启用
	public final static String JTPParams_SetNumberEnable = "JTPParams_SetNumberEnable";
	// 页码参数
	public final static String NumberParams = "NumberParams";
	
	/**
	 * The header tooltip shows the header text of the column under the mouse.
	 */
	JTable numTable = new JTable(numTableModel){
		protected JTableHeader createDefaultTableHeader(){
		return new JTableHeader(columnModel){
			@Override
			public String getToolTipText(MouseEvent e){
				String tip = null;
				//p is the position in the table header
		        java.awt.Point p=e.getPoint();
		        int index=columnModel.getColumnIndexAtX(p.x);
		        // jbInit disables column reordering, so view and model indices coincide. Looking
		        // up the column model by the model index therefore returns the hovered column.
		        int realIndex = columnModel.getColumn(index).getModelIndex();
				return columnModel.getColumn(realIndex).getHeaderValue().toString();
			}
		};
		}
	};

	/**
	 * 构造函数
	 * 
	 * @param jtp
	 *            参数对话框
	 * @param factory
	 *            参数面板管理窗口
	 */
	public NumberFactory(JtpParamView jtp, FactoryManager factory) {
		this.parent = jtp;
		this.factory = factory;
		// 初始化布局
		jbInit();
	}

	/**
	 * 页码参数页面布局
	 */
	private void jbInit() {
		GridBagLayout layout = new GridBagLayout();
		this.setLayout(layout);

		// 获取语言
		strLoader.getResourceString("number.title");
		String checkString = strLoader.getResourceString("number.check");
		this.numberCheck = new JCheckBox(checkString);
		this.numaddButton.setText(strLoader.getResourceString("command.add"));
		this.numdelButton.setText(strLoader.getResourceString("command.delete"));
		this.numedtButton.setText(strLoader.getResourceString("command.edit"));
		this.numempButton.setText(strLoader.getResourceString("menu.EmptyItem"));
		this.previewButton.setText(strLoader.getResourceString("command.preview"));
		
		// 禁止列拖动
		this.numTable.getTableHeader().setReorderingAllowed(false);
		// Single selection lets delete and edit act on exactly the one row that getSelectedRow
		// returns.
		this.numTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Columns 0 and 1 get striped wrappers around the page and position renderers. Column 15
		// uses NumberTableRenderer directly, so the model needs at least 16 columns or getColumn
		// throws.
		this.numTable.getColumnModel().getColumn(0).setCellRenderer(new StripeTableCellRendererWrapper(new NumberTablePageRenderer()));
		this.numTable.getColumnModel().getColumn(1).setCellRenderer(new StripeTableCellRendererWrapper(new NumberTablePositionRenderer()));
		this.numTable.getColumnModel().getColumn(15).setCellRenderer(new NumberTableRenderer());
		this.numsetupScrollPanel.getViewport().add(this.numTable, null);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		// Capping each button at 70 by 22 pixels keeps BoxLayout from stretching the buttons along
		// the row.
		this.numaddButton.setMaximumSize(new Dimension(70, 22));
		this.numdelButton.setMaximumSize(new Dimension(70, 22));
		this.numedtButton.setMaximumSize(new Dimension(70, 22));
		this.numempButton.setMaximumSize(new Dimension(70, 22));
		this.previewButton.setMaximumSize(new Dimension(70, 22));
		panel.add(this.numaddButton);
		panel.add(this.numdelButton);
		panel.add(this.numedtButton);
		
		// The preview button is placed in the bar only under a Chinese locale.
		// numberCheck__changed still toggles its enabled state in every locale.
		if(strLoader.isChineseLocale()){
			panel.add(this.previewButton);
		}

		this.numsetupPanel.setLayout(new GridBagLayout());
		this.numsetupPanel.setBorder(BorderFactory.createTitledBorder(""));
		this.numsetupPanel.add(panel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
		this.numsetupPanel.add(this.numsetupScrollPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));
		
		// The checkbox sits above the settings panel, which takes all extra space through weight 1
		// and BOTH fill.
		this.add(this.numberCheck, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		this.add(this.numsetupPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));

		// 事件注册
		this.numberCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				numberCheck__changed();
			}
		});

		this.numaddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				numaddButton_actionPerformed();
			}
		});

		this.numdelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				numdelButton_actionPerformed();
			}
		});

		this.numedtButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				numedtButton_actionPerformed();
			}
		});

		this.numempButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				numempButton_actionPerformed();
			}
		});

		this.previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previewButton_actionPerformed();
			}
		});
		
		this.numTable.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Double-click editing runs only while the numbering checkbox is selected.
				if (numberCheck.isSelected()) {
					numTable_actionPerformed(e);
				}
			}
		});

		// 注册到面板工厂中
		this.factory.putComp(NumberFactory.NumberParams, this.numTable);
		this.factory.putComp(NumberFactory.JTPParams_SetNumberEnable, this.numberCheck);
	}

	/**
	 * Encodes a flag as "1" or "0" for the tab-separated preview fields.
	 */
	private String converseBoolToString(boolean boolValue) {
		String intStr = "";
		if (boolValue) {
			intStr = "1";
		} else {
			intStr = "0";
		}
		return intStr;
	}

	// 排序工具
	IComparable numComparable = new IComparable() {
		// Orders entries by digit count, then start number, X, Y, font size and interval, and last
		// by the reverse flag, with false before true. The remaining fields are not compared.
		// Example: lengths 3 and 2 return 1, so the 2-digit entry sorts first.
		public int compare(Object obj1, Object obj2) {
			int val1 = 0;
			int val2 = 0;
			int val3 = 0;
			int val4 = 0;
			float val5 = 0;
			float val6 = 0;
			float val7 = 0;
			float val8 = 0;
			int val9 = 0;
			int val10 = 0;
			int val11 = 0;
			int val12 = 0;
			int val13 = 0;
			int val14 = 0;
			val1 = ((NumberEntry) obj1).NumLength;
			val2 = ((NumberEntry) obj2).NumLength;
			val3 = ((NumberEntry) obj1).NumStart;
			val4 = ((NumberEntry) obj2).NumStart;
			val5 = ((NumberEntry) obj1).NumPositionX;
			val6 = ((NumberEntry) obj2).NumPositionX;
			val7 = ((NumberEntry) obj1).NumPositionY;
			val8 = ((NumberEntry) obj2).NumPositionY;
			val9 = ((NumberEntry) obj1).NumFontSize;
			val10 = ((NumberEntry) obj2).NumFontSize;
			val11 = ((NumberEntry) obj1).NumInterval;
			val12 = ((NumberEntry) obj2).NumInterval;
			val13 = ((NumberEntry) obj1).NumReverse ? 1 : 0;
			val14 = ((NumberEntry) obj2).NumReverse ? 1 : 0;
			// 对象比较
			if (val1 != val2)
				return (val1 - val2);
			if (val3 != val4)
				return (val3 - val4);
			if (val5 != val6)
				return Float.compare(val5, val6);
			if (val7 != val8)
				return Float.compare(val7, val8);
			if (val9 != val10)
				return (val9 - val10);
			if (val11 != val12)
				return (val11 - val12);
			return (val13 - val14);
		}
	};

	/**
	 * 选择页码改变事件
	 */
	public void numberCheck__changed() {

		// Every button, the table and row selection follow the checkbox together. When numbering
		// is off, no editing action can start from a button.
		boolean isSelected = this.numberCheck.isSelected();// 是否选择了调子页码

		this.numaddButton.setEnabled(isSelected);// 设置添加按钮
		this.numdelButton.setEnabled(isSelected);// 设置删除按钮
		this.numedtButton.setEnabled(isSelected);// 设置修改按钮
		this.numempButton.setEnabled(isSelected);// 设置清空按钮
		this.previewButton.setEnabled(isSelected);// 设置预览按钮
		this.numTable.setEnabled(isSelected);// 设置当前表格框
		this.numTable.setRowSelectionAllowed(isSelected);// 设置是否允许行选择
	}

	/**
	 * 添加页码按钮
	 */
	private void numaddButton_actionPerformed() {
		// 获取打印机类型
		String deviceName = factory.getDeviceName();
		// 获取输出模式，可能是C M Y K K+S
		String colorMode = colorModeInfo.get(deviceName, "autoColorMode");
		//如果组拼后为黑白图像，则不能设置其他色彩
		if(((ParamCombo)factory.getComponent("IMAGE_ColorModel")).getSelectedIndex()==0){
			// Index 0 of the IMAGE_ColorModel combo replaces the device's mode with "0" before the
			// dialog is built.
			colorMode = "0";
		}

		// 页码设置对话框
		NumberParamDlg dlg = new NumberParamDlg(UIUtil.getRootFrame(),
				strLoader.getResourceString("number.param"), true, colorMode,
				parent.getJTPType());
		dlg.setFactory(this.factory);
		dlg.setSelectedColorMode((String)((ParamCombo)factory.getComponent("IMAGE_ColorModel")).getSelectedItem());
		FrameUtil.centerWindow(this.factory.getParent()
				.getParentFrame(), dlg);
		dlg.setVisible(true);
		// 如果成功
		if (dlg.getRet()) {
			// 获取数据列表
			Vector vOld = this.numTableModel.getData();
			// Copies the current rows into a new Vector, which is later sorted and installed
			// through setData after emptyData.
			Vector vNew = new Vector();
			for (int i = 0; i < vOld.size(); i++) {
				vNew.addElement(vOld.elementAt(i));
			}

			// 增加数据
			NumberEntry ice = dlg.getValue();
			// 最多设NUMBER_MAX个页码
			if (vOld.size() >= NUMBER_MAX) {
				// The limit is checked only after the dialog closes. With 50 rows already present,
				// the new entry is dropped after an alert, so this path never grows the table past
				// NUMBER_MAX.
				JOptionPane
						.showConfirmDialog(
								this,
								strLoader.getResourceString("number.TooMuchEntry")
										+ NUMBER_MAX,
								strLoader
										.getResourceString("param.AlertTitle"),
								JOptionPane.CLOSED_OPTION);
				return;
			}
			vNew.addElement(ice);
			this.numTableModel.emptyData();
			// Sorting the whole copy places the new row among the existing ones. setData then
			// installs the sorted Vector.
			SortUtil.quickSort(vNew, this.numComparable);
			this.numTableModel.setData(vNew);
		}
	}

	/**
	 * 删除页码按钮
	 */
	private void numdelButton_actionPerformed() { // 删除按钮
		// With no selection getSelectedRow returns -1 and nothing is deleted. Removing one row
		// keeps the rest in order, so no re-sort follows.
		int idx = this.numTable.getSelectedRow();// 获取当前行
		// 如果有当前行 , 则删除
		if (idx >= 0)
			this.numTableModel.delData(idx);// 删除当前行
	}

	/**
	 * 修改页码按钮
	 */
	private void numedtButton_actionPerformed() { // 修改页码按钮
		int nRow = this.numTable.getSelectedRow(); // 获取当前行
		// 如果没有 , 则直接返回
		if (nRow == -1)
			return;
		// 有当前行 , 则直接修改
		this.EditNumber(nRow);
	}

	/**
	 * 清空页码按钮
	 */
	private void numempButton_actionPerformed() { // 清空按钮
		// Clears every row without asking for confirmation. The checkbox state is left as it is.
		this.numTableModel.emptyData();
	}

	/**
	 * 表格鼠标事件 , 双击时编辑页码
	 * 
	 */
	private void numTable_actionPerformed(MouseEvent e) {
		// 获取鼠标点击次数
		int nCount = e.getClickCount();

		// 如果有双击事件 , 则编辑
		if (nCount >= 2) {
			// Edits the row under the pointer rather than the selected row. rowAtPoint gives -1
			// when the click falls below the last row.
			int nRow = this.numTable.rowAtPoint(new Point(e.getX(), e.getY())); // 获取当前行

			// 如果当前没有选中的行 , 则直接返回
			if (nRow == -1)
				return;

			EditNumber(nRow);// 编辑当前选中页码
		}
	}
	
	private void previewButton_actionPerformed() { // 预览按钮
		// 获取预览工具窗口
		NumberPreviewer previewer = NumberPreviewer.getInstance();
		// Starts empty, so when there are no imposition resources the blank-page branch below is
		// taken.
		List<JobResource> jobResources = new ArrayList<JobResource>();
		
		// 获取拼版资源
		if (previewer.getOrc() != null) {
			// getOrc may return null. In that case jobResources stays empty.
			jobResources = previewer.getOrc().getData();
		} 
		
		// 获取用户选择的页面
		StringBuffer sb = new StringBuffer();
		String resID = "";
		for (int i = 0, n = jobResources.size(); i < n; i++) {
			JobResource jr = jobResources.get(i);
			resID = jr.getId();
			// Only IDs that parse to zero or more are collected, one per line.
			if (Integer.parseInt(resID) >= 0) {
				sb.append(resID);
				sb.append('\n');
			}
		}
		
		// 页码字符串
		String value = null;
		{
			// Builds name=value pairs joined by '&'. With two rows the result reads
			// JTPParams_SetNumCount=2&AutoNumber_NumberSet_Section=&NumberParams0=...&NumberParams1=...
			StringBuffer buf = new StringBuffer();
			JTable table = numTable;
			// FLAG, a tab, separates the 16 fields written for each row.
			char FLAG = '\t';
			char SpecialColorFLAG = '|';
			
			TableModel model = table.getModel();
			if (model instanceof NumberTableModel) {
				NumberTableModel numberModel = (NumberTableModel) model;
				Vector data = numberModel.getData();

				String flag = String.valueOf(FLAG);
				// The model's row count sets both the count parameter and the number of rows read
				// from data.
				int size = numberModel.getRowCount();
				buf.append("JTPParams_SetNumCount").append("=")
						.append(size);
				buf
						.append("&").append(
								"AutoNumber_NumberSet_Section").append(
								"=");
				for (int i = 0; i < size; i++) {
					NumberEntry entry = (NumberEntry) data.elementAt(i);
					buf.append("&").append(NumberParams).append(
							i).append("=");

					buf.append(entry.NumPage);// 页码份数
					buf.append(flag).append(entry.NumPosition);// 页码位置
					buf.append(flag).append(entry.NumLength);// 页码位数
					buf.append(flag).append(entry.NumStart);// 开始页码
					buf.append(flag).append(entry.NumPrefix);// 页码前缀
					buf.append(flag).append(entry.NumPostfix);// 页码后缀

					buf.append(flag).append(entry.NumPositionX);// X坐标
					buf.append(flag).append(entry.NumPositionY);// Y坐标
					buf.append(flag).append(entry.NumFontSize);// 数字大小
					buf.append(flag).append(entry.NumInterval);// 数字间隔
					buf.append(flag).append(entry.NumPrefixInterval);// 前缀间隔
					buf.append(flag).append(entry.NumPostfixInterval);// 后缀间隔

					// Booleans are written as 1 or 0 through converseBoolToString.
					buf.append(flag).append(converseBoolToString(entry.NumReverse));
					buf.append(flag).append(converseBoolToString(entry.Transparent));

					buf.append(flag).append(entry.NumRotate);

					int red = entry.NumColor.getRed();
					int green = entry.NumColor.getGreen();
					int blue = entry.NumColor.getBlue();
					// The color is written as blue, green and red separated by spaces. For
					// example, RGB (255, 0, 0) becomes "0 0 255".
					String color = String.valueOf(blue) + " "
							+ String.valueOf(green) + " "
							+ String.valueOf(red);

					buf.append(flag).append(color);
					
				}
				value =  buf.toString();
			}
		}
		
		INIFileAccessor data = new INIFileAccessor();
		if(value!=null){
			// Splits the string back into pairs. The count goes to section JTPParams_AutoNumber,
			// and each NumberParamsN pair goes to AutoNumber_NumberSet under its own name. The
			// AutoNumber_NumberSet_Section pair matches neither prefix and is dropped.
			String[] numberValues = value.split("&");
			for(int i = 0;i<numberValues.length;i++){
				String number = numberValues[i];
				// The first '=' ends the name, so any later '=' stays part of the value.
				int index = number.indexOf("=");
				if(!(index==-1)){
					if(number.startsWith("JTPParams_SetNumCount")){
						data.add("JTPParams_AutoNumber", "JTPParams_SetNumCount", number.substring(index+1));
					}else if(number.startsWith(NumberFactory.NumberParams)){
						String key = number.substring(0,index);
						String param = number.substring(index+1);
						data.add("AutoNumber_NumberSet", key, param);
					}
				}
			}
			// The previewer gets the assembled INI contents as its marking data. value stays null,
			// and this step is skipped, only when the table model is not a NumberTableModel.
			previewer.setMarkingData(data.dumpObject());
		}
		
		
		// 检验拼版资源,并进行适当修改
		List<JobResource> dataList = new ArrayList<JobResource>();
		// When resources exist, the real pages are previewed without the imposition blank-page
		// placeholders. Otherwise a single PDF resource named "blank" is shown with the previewer
		// in blank mode.
		if (jobResources.size() > 0) {
			previewer.setBlank(false);//显示实际的完成拼版效果
			for (JobResource jobResource : jobResources) {
				if (jobResource instanceof ImposJobResource && jobResource.getId().equals(JobResourceUtil.BLANK_PAGE_ID)) {
					continue;
				}
				
				dataList.add(jobResource);
			}
		} else {
			previewer.setBlank(true);//显示空白页
			PDFJobResource pdfJobResource = new PDFJobResource();
			pdfJobResource.setName("blank");
			dataList.add(pdfJobResource);
		}
		
		// Hands the filtered list to the shared previewer, then centers it over the root frame and
		// shows it.
		previewer.initData(dataList);
		System.out.println("打开预览图");
		// 预览窗口居中
		FrameUtil.centerWindow(UIUtil.getRootFrame(), previewer);
		previewer.setVisible(true);
	}
	

	/**
	 * 编辑页码参数
	 * 
	 * @param nRow
	 *            当前行
	 */
	private void EditNumber(int nRow) {
		// 获取打印机类型
		String deviceName = factory.getDeviceName();
		// 获取输出模式，可能是C M Y K K+S
		String colorMode = colorModeInfo.get(deviceName, "autoColorMode");
		//如果组拼后为黑白图像，则不能设置其他色彩
		if(((ParamCombo)factory.getComponent("IMAGE_ColorModel")).getSelectedIndex()==0){
			// Applies the same black-and-white override as adding does.
			colorMode = "0";
		}
		
		// 获取当前列表
		NumberEntry curice = (NumberEntry) this.numTableModel.getData()
				.elementAt(nRow);

		// 页码参数设置对话框初始化
		NumberParamDlg dlg = new NumberParamDlg(UIUtil.getRootFrame(),
				strLoader.getResourceString("number.title"), true, colorMode,
				parent.getJTPType());
		dlg.setFactory(this.factory);
		dlg.setSelectedColorMode((String)((ParamCombo)factory.getComponent("IMAGE_ColorModel")).getSelectedItem());
		// Pre-fills the dialog with the row being edited. The dialog is modal, so getRet is read
		// only after it closes.
		dlg.setValue(curice);
		// 编辑页码参数对话框居中显示
		FrameUtil.centerWindow(this.parent.getParentFrame(), dlg);
		dlg.setVisible(true);

		// 如果成功
		if (dlg.getRet()) {
			// 获取列表数据
			this.numTableModel.delData(nRow);
			// The old row is removed before the copy is made, so an accepted edit replaces it,
			// while a cancelled dialog leaves the table untouched. No NUMBER_MAX check is made
			// here because the row count does not change.
			Vector vOld = this.numTableModel.getData();
			Vector vNew = new Vector();
			for (int i = 0; i < vOld.size(); i++) {
				vNew.addElement(vOld.elementAt(i));
			}

			// 增加数据
			NumberEntry ice = dlg.getValue();
			vNew.addElement(ice);
			this.numTableModel.emptyData();
			// The re-sort is needed because an edited field, such as a new start number, can move
			// the row to another position.
			SortUtil.quickSort(vNew, this.numComparable);
			this.numTableModel.setData(vNew);
		}
	}
}
