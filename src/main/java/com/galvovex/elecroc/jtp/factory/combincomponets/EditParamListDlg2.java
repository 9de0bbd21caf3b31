/*
 * A modal dialog lists named paper sizes and lets the user add, edit and delete them, keeping two
 * lists (Media and FitMedia) in step with the size maps held by the FactoryManager. While it is
 * being built it asks the server, through jtparam.aspx, for both lists and converts their sizes
 * from mm to the display unit; only Media entries appear in the table. Add and edit go through a
 * PaperSetDlg2 and change only local state, while delete, refresh and OK send each full list back
 * in mm with oper=set. After a send, the ParamCombo passed to setParamCombo and the manager's
 * filter box are rebuilt from the Media list.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * 参数设置对话框
 */

public class EditParamListDlg2 extends JDialog
{
	private static final long serialVersionUID = 6082034509837368919L;

	/**
	 * Owner frame; it is the parent of the add dialog and the window that both the add and edit
	 * dialogs are centered on.
	 */
	private Frame frame;

	private SystemParam param = SystemParam.getInstance();

	private BorderLayout borderLayout1 = new BorderLayout();

	private JPanel jPanel1 = new JPanel();

	private JButton okButton = ComponentFactory.createRoundButton();

	private JButton cancelButton = ComponentFactory.createRoundButton();

	// paper type
	private SortableTable paperNameList;
	private JPanel tablePane;

	/**
	 * Holds the Media entries shown in the table; FitMedia entries are never added to it.
	 */
	private EditParamModel model;
	/**
	 * Stays null until setParamCombo is called; until then updateParamCombo does nothing.
	 */
	private ParamCombo paramCombo;

	String msg = "";

	private CloseListener closeListener = new CloseListener();
	/**
	 * 标识设置的参数类型
	 */
	private int type;

	/**
	 * 存储参数列表的xml文件
	 */
	private String paraXmlName;

	/**
	 * Media entries in display units; their order here is the order getParamsFromList sends them
	 * in.
	 */
	private ArrayList<XmlParam> mediaParamList = new ArrayList<XmlParam>();
	/**
	 * FitMedia entries, matched to Media by name; add and edit write both lists and removeItem
	 * deletes from both.
	 */
	private ArrayList<XmlParam> fitMediaParamList = new ArrayList<XmlParam>();

	/**
	 * 工厂设备
	 */
	private FactoryManager factor;

	private String deviceName;

	/**
	 * @wbp.parser.constructor
	 */
	public EditParamListDlg2(Frame frame, String title, int type, FactoryManager factor)
	{
		super(frame, title, true);
		this.frame = frame;
		this.type = type;
		this.factor = factor;
		paraXmlName = factor.getXmlFileName();
		if (paraXmlName != null && paraXmlName.length() > 0) {
			int last = paraXmlName.lastIndexOf(".xml");
			// Replaces everything from the last ".xml" on, so "dev.xml" becomes "dev_Para.xml".
			paraXmlName = paraXmlName.substring(0, last) + "_Para.xml"; // xml文件名
		}

		deviceName = factor.getDeviceName();

		// jbInit loads both lists from the server while it builds the table, so the dialog opens
		// filled in; pack must come after it so the added components get their sizes.
		jbInit();
		pack();
	}

	private void jbInit()
	{
		this.getRootPane().setDefaultButton(okButton);
		this.getContentPane().setLayout(borderLayout1);
		JPanel paperTypePane = getPaperTypePane(); // 介质类型管理
		// With a null layout the OK and Cancel buttons depend on the absolute bounds set below.
		jPanel1.setLayout(null);

		okButton.setBounds(new Rectangle(120, 10, 79, 25));
		okButton.setText(param.getResourceString("dialog.OK"));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButton_actionPerformed(e);
			}
		});
		cancelButton.setBounds(new Rectangle(210, 10, 79, 25));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		cancelButton.addActionListener(closeListener);
		// Escape anywhere in the window runs the same listener as Cancel and closes the dialog
		// without sending.
		cancelButton.registerKeyboardAction(closeListener,
		  KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
		  JComponent.WHEN_IN_FOCUSED_WINDOW);

		jPanel1.add(okButton, null);
		jPanel1.add(cancelButton, null);

		UIUtil.configOkCancelButton(okButton, cancelButton);

		this.getContentPane().add(paperTypePane, BorderLayout.NORTH);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		//修改按钮风格
		ControlUtil.setDialogButtonStyle(new JButton[] { okButton, cancelButton });
	}

	/*
	 * paper type
	 */
	private JPanel getPaperTypePane()
	{
		JPanel docColorPane = new JPanel();
		docColorPane.setLayout(new XYLayout());

		paperNameList = new SortableTable();
		model = new EditParamModel();
		paperNameList.setModel(model);
		paperNameList.getTableHeader().setReorderingAllowed(false);
		paperNameList.setRowHeight(20);
		paperNameList.enableSort();
		paperNameList.setShowGrid(false);
		// 显示已有的参数
		this.getParamNameList("Media");
		// Media is loaded before FitMedia; only Media entries reach the table model, while
		// FitMedia fills only its list and the fit size map.
		this.getParamNameList("FitMedia");

		JScrollPane scrollPane = new JScrollPane(paperNameList);
		scrollPane.setPreferredSize(new Dimension(350, 250));

		JButton addButton = ComponentFactory.createRoundButton();
		addButton.setText(param.getResourceString("command.add"));
		JButton editButton = ComponentFactory.createRoundButton();
		editButton.setText(param.getResourceString("command.edit"));
		JButton delButton = ComponentFactory.createRoundButton();
		delButton.setText(param.getResourceString("command.delete"));

		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				addButton_action();
			}
		});
		editButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				editButton_action();
			}
		});
		delButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				delButton_action();
			}
		});
		paperNameList.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				// A double-click release on the table opens the same edit flow as the Edit button.
				if (e.getClickCount() == 2)
					editButton_action();
			}
		});

		docColorPane.add(addButton, new XYConstraints(320, 60, 75, 24));
		docColorPane.add(editButton, new XYConstraints(320, 90, 75, 24));
		docColorPane.add(delButton, new XYConstraints(320, 120, 75, 24));
		docColorPane.add(scrollPane, new XYConstraints(20, 10, 290, 250));

		ControlUtil.setDialogButtonStyle(new JButton[] { addButton, editButton, delButton });
		return docColorPane;
	}

	/**
	 * Sends the full current list for attrName with oper=set. For any attrName other than Media or
	 * FitMedia no setParams is sent. Request errors are printed and reported, and the local lists
	 * keep their state.
	 */
	private void updateParamList(String attrName)
	{
		INIFileAccessor iniFile = new INIFileAccessor(true);
		iniFile.add("BasicParam", "oper", "set");
		iniFile.add("BasicParam", "jtpID", factor.getJtpID());
		iniFile.add("BasicParam", "paramType", type); // 设置参数类型
		iniFile.add("BasicParam", "attrName", attrName); // 设置参数属性分类，如Media,FitMedia

		if (attrName.equals("Media")) {
			// getParamsFromList converts sizes back to mm; a width or height that is not a number
			// throws there, before the try below, so the exception reaches the caller without
			// setting updateFailed.
			String nameList = getParamsFromList(mediaParamList);
			iniFile.add("BasicParam", "setParams", nameList);
		} else if (attrName.equals("FitMedia")) {
			String nameList = getParamsFromList(fitMediaParamList);
			iniFile.add("BasicParam", "setParams", nameList);
		}

		String aspxName = "jtparam.aspx?act=operparafilelist&";
		try {
			String iniString = Communication.doGet(aspxName, iniFile, true);
			iniFile.reload(new StringReader(iniString));
		} catch (Exception e) {
			e.printStackTrace();
			updateFailed = true;
			DialogUtil.showErrorDlg(String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Set when a send fails. Only okButton_actionPerformed clears it, just before its own two
	 * sends, so a failure during refresh or delete does not block a later OK.
	 */
	private boolean updateFailed;

	/*
	 * 获取指定类型和XML对应的参数列表
	 */
	private void getParamNameList(String attrName)
	{
		// Same request as updateParamList but with oper=get and no setParams, sent with doGet2.
		INIFileAccessor iniFile = new INIFileAccessor(true);
		iniFile.add("BasicParam", "oper", "get"); // 获取已设置的参数
		iniFile.add("BasicParam", "jtpID", factor.getJtpID());
		iniFile.add("BasicParam", "paramType", type); // 设置参数类型
		iniFile.add("BasicParam", "attrName", attrName); // 设置参数属性分类，如Media,FitMedia

		String aspxName = "jtparam.aspx?act=operparafilelist&";
		try {
			String iniString = Communication.doGet2(aspxName, iniFile);
			iniFile.reload(new StringReader(iniString));
			// If ParamList/number is missing or not a number, the catch below prints the error and
			// both lists stay as they were.
			int size = Integer.valueOf(iniFile.get("ParamList", "number")); // 获取参数数量

			XmlParam xmlParam = null;
			String param = "";
			String name = "";
			int unit = SystemParam.getInstance().getUnitType();
			for (int i = 1; i <= size; i++) {
				param = iniFile.get("ParamList", "param" + i);
				// For a value such as "k=A4|d=210 297" the name is "A4" (between the first '=' and
				// the last '|') and the dimension is "210 297" (after the last '='); both numbers
				// are read as mm and converted to display units.
				name = param.substring(param.indexOf('=') + 1, param.lastIndexOf('|'));
				String dimension = param.substring(param.lastIndexOf('=') + 1);
				String[] dims = dimension.split(" ");
				xmlParam = new XmlParam(name, String.valueOf(Unit.mmToDisplayValue(unit, Float.valueOf(dims[0]))), String.valueOf(Unit.mmToDisplayValue(unit, Float.valueOf(dims[1]))));
				xmlParam.setType(type);
				if (attrName.equals("Media")) {
					// With isTip true, a repeated name from the server shows an error dialog and
					// is skipped.
					addItem(mediaParamList, attrName, xmlParam, true);
				} else if (attrName.equals("FitMedia")) {
					addItem(fitMediaParamList, attrName, xmlParam, true);
				}
			}
		} catch (Exception e) {
			// A parse error stops the loop; entries added before it remain.
			e.printStackTrace();
		}
	}

	/*
	 * add pressed
	 */
	private void addButton_action()
	{
		String title = param.getResourceString("factory.paramPaperTitle");
		PaperSetDlg2 paperDlg = new PaperSetDlg2(frame, title, deviceName, true, true);
		paperDlg.setSize(255, 220);
		paperDlg.setResizable(false);
		FrameUtil.centerWindow(frame, paperDlg);
		paperDlg.setVisible(true);
		paperDlg.toFront();

		// getRet is read after setVisible returns; the new entries stay local until OK, refresh or
		// delete sends the lists.
		if (paperDlg.getRet()) {
			addItem(mediaParamList, "Media", paperDlg.getParam(), true); // 增加Media
			// Each list is checked for the name on its own, so a name already in Media but not in
			// FitMedia still reaches FitMedia; isTip is false so that no second error dialog
			// appears.
			addItem(fitMediaParamList, "FitMedia", paperDlg.getFitParam(), false); // 增加FitMedia
		}
	}

	/**
	 * Replaces any table row whose name matches, ignoring case, appends param, then sends both
	 * lists and rebuilds the combo; the Media and FitMedia lists themselves are not changed here.
	 */
	public void refresh(XmlParam param)
	{
		model.updateParam(param);
		this.updateParamList("Media");
		this.updateParamList("FitMedia");
		updateParamCombo();
		paperNameList.doLayout();
		repaint();
	}

	/*
	 * edit button pressed
	 */
	private void editButton_action()
	{
		// Only the first selected row (getSelectedRow) is edited, even when several rows are
		// selected.
		if (getSelectedParams().size() == 0) {
			DialogUtil.showErrorDlg(param.getResourceString("paper.edit.null"));
			return;
		}

		String editName = getSelectedParam().getName();
		// Sizes are read from the manager's maps as "width height" strings, the format that
		// addItem and editItem store.
		String dimmesion = factor.getPaperSizeListMap().get(editName); // 获取参数值
		String[] dimmesions = dimmesion.split(" ");
		float width = Float.parseFloat(dimmesions[0]);
		float height = Float.parseFloat(dimmesions[1]);

		String fitDimmesion = factor.getFitPaperSizeListMap().get(editName);
		String[] fitDimmesions = fitDimmesion.split(" ");
		float fitWidth = Float.parseFloat(fitDimmesions[0]);
		float fitHeight = Float.parseFloat(fitDimmesions[1]);

		String title = param.getResourceString("factory.paramPaperTitle");
		Window owner = this;
		PaperSetDlg2 paperDlg = null;
		// This dialog is a JDialog and so a Dialog, which makes it the owner of the edit dialog;
		// the edit dialog is still centered on frame.
		if (owner instanceof Dialog)
			paperDlg = new PaperSetDlg2((Dialog) owner, title, deviceName, true, false);
		else
			paperDlg = new PaperSetDlg2((Frame) owner, title, deviceName, true, false);
		paperDlg.setSize(255, 220);
		paperDlg.setResizable(false);
		FrameUtil.centerWindow(frame, paperDlg);
		paperDlg.editPaper(editName, width, height, fitWidth, fitHeight);
		paperDlg.setVisible(true);
		paperDlg.toFront();

		// editItem moves the edited entry to the end of its list and rewrites the size maps; as
		// with add, nothing is sent until OK.
		if (paperDlg.getRet()) {
			editItem(mediaParamList, "Media", paperDlg.getParam()); // 修改Media
			editItem(fitMediaParamList, "FitMedia", paperDlg.getFitParam()); // 修改FitMedia
		}
	}

	private XmlParam getSelectedParam()
	{
		int row = paperNameList.getSelectedRow();
		if (row > -1) {
			return (XmlParam) model.get(row);
		}
		return null;
	}

	private List<XmlParam> getSelectedParams()
	{
		List<XmlParam> params = new Vector<XmlParam>();
		for (int modelRow : paperNameList.getSelectedRows()) {
			params.add((XmlParam) model.get(modelRow));
		}
		return params;
	}

	private void delButton_action()
	{
		// Selected rows are handled in order; a protected name or a declined confirmation ends the
		// loop, and entries deleted before that stay deleted and have already been sent.
		List<XmlParam> objs = getSelectedParams();
		if (objs.size() == 0) {
			DialogUtil.showErrorDlg(param.getResourceString("paper.edit.null"));
			return;
		}
		for (XmlParam obj : objs) {
			String delName = obj.getName();

			// A3, A4 and the custom entry (the localized word or "Custom", ignoring case) can
			// never be deleted.
			if (delName.equals("A3")) {
				String message = param.getResourceString("factory.paramA3DelErr");
				JOptionPane.showMessageDialog(this, message,
				  param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			if (delName.equals("A4")) {
				String message = param.getResourceString("factory.paramA4DelErr");
				JOptionPane.showMessageDialog(this, message,
				  param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			if (delName.equalsIgnoreCase(param.getResourceString("word.custom"))
			  || delName.equalsIgnoreCase("Custom")) {
				String message = param.getResourceString("factory.paramCustomDelErr");
				JOptionPane.showMessageDialog(this, message,
				  param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			// setParamCombo must already have been called; the name currently selected in that
			// combo, ignoring case, is kept.
			if (delName.equalsIgnoreCase((String) paramCombo.getSelectedItem())) { // 被选中时不可删除
				String message = param.getResourceString("factory.paramDelErr");
				JOptionPane.showMessageDialog(this, message,
				  param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			if (DialogUtil.showConfirmDlg(param.getResourceString("paper.del.confirm")) != JOptionPane.OK_OPTION)
				return;

			// 真正的删除：先更新列表，后保存
			removeItem(obj);
			// The entry was removed locally just above, so each send carries the list without it;
			// the combo is then rebuilt from the shorter Media list.
			this.updateParamList("Media");
			this.updateParamList("FitMedia");
			updateParamCombo();
		}
	}

	/**
	 * Skips xmlParam if an entry with exactly the same name is already in paramList, showing an
	 * error when isTip is true. Media entries also go to the table model and the paper size map;
	 * FitMedia entries go only to the fit size map.
	 */
	private void addItem(ArrayList<XmlParam> paramList, String attrName, XmlParam xmlParam, boolean isTip)
	{
		int size = paramList.size();
		for (int i = 0; i < size; i++) {
			XmlParam origItem = paramList.get(i);
			if (origItem != null && origItem.getName().equals(xmlParam.getName())) {
				if (isTip)
					JOptionPane.showMessageDialog(this,
					  param.getResourceString("factory.paramRepeatErr"),
					  param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// The map string is built before the Spanish comma change below, so for width "210.5" the
		// map keeps "210.5 297" while the entry shows "210,5".
		String dimmesion = xmlParam.getWidth() + " " + xmlParam.getHeight();
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			if (xmlParam.getWidth().indexOf(".") != -1) {
				xmlParam.setWidth(xmlParam.getWidth().replace(".", ","));
			}
			if (xmlParam.getHeight().indexOf(".") != -1) {
				xmlParam.setHeight(xmlParam.getHeight().replace(".", ","));
			}
		}

		xmlParam.setType(type);

		if (attrName.equals("Media")) {
			model.addElement(xmlParam); // 更新列表显示
			factor.getPaperSizeListMap().put(xmlParam.getName(), dimmesion);
		} else if (attrName.equals("FitMedia")) {
			factor.getFitPaperSizeListMap().put(xmlParam.getName(), dimmesion);
		}

		paramList.add(xmlParam); // 更新列表存储
	}

	/**
	 * Removes the first entry with the same name (case-sensitive) and appends xmlParam; if there
	 * is no match it is simply appended. The matching size map entry is overwritten in "width
	 * height" form.
	 */
	private void editItem(ArrayList<XmlParam> paramList, String attrName, XmlParam xmlParam)
	{
		int size = paramList.size();
		for (int i = 0; i < size; i++) {
			XmlParam origItem = paramList.get(i);
			if (origItem != null && origItem.getName().equals(xmlParam.getName())) {
				paramList.remove(i);
				break;
			}
		}

		String dimmesion = xmlParam.getWidth() + " " + xmlParam.getHeight();
		if (attrName.equals("Media")) {
			factor.getPaperSizeListMap().put(xmlParam.getName(), dimmesion);
		} else if (attrName.equals("FitMedia")) {
			factor.getFitPaperSizeListMap().put(xmlParam.getName(), dimmesion);
		}

		paramList.add(xmlParam); // 更新列表存储
	}

	/**
	 * Removes delItem from the table by equality, then removes the first entry with the same name
	 * from each list, along with that name's key in the matching size map.
	 */
	private void removeItem(XmlParam delItem)
	{
		model.removeElement(delItem);
		Iterator<XmlParam> mediaIter = mediaParamList.iterator();
		while (mediaIter.hasNext()) {
			XmlParam xmlParam = mediaIter.next();
			if (xmlParam.getName().equals(delItem.getName())) {
				// The break right after this list-level remove keeps the iterator from being
				// advanced again, which would throw ConcurrentModificationException.
				mediaParamList.remove(xmlParam);
				factor.getPaperSizeListMap().remove(xmlParam.getName());
				break;
			}
		}

		Iterator<XmlParam> fitMediaIter = fitMediaParamList.iterator();
		while (fitMediaIter.hasNext()) {
			XmlParam xmlParam = fitMediaIter.next();
			if (xmlParam.getName().equals(delItem.getName())) {
				fitMediaParamList.remove(xmlParam);
				factor.getFitPaperSizeListMap().remove(xmlParam.getName());
				break;
			}
		}
	}

	/**
	 * 列表转换成对应字符串
	 */
	private String getParamsFromList(ArrayList<XmlParam> paramList)
	{
		// Each entry's size is converted from display units to mm, with Spanish decimal commas
		// first turned into dots, and written in its toString form. Entries are joined with form
		// feeds, so two entries give "a\fb" once the leading separator is cut; an empty list gives
		// "".
		StringBuffer buf = new StringBuffer();
		int size = paramList.size();
		int unitType = SystemParam.getInstance().getUnitType();
		for (int i = 0; i < size; i++) {
			XmlParam param = paramList.get(i);
			String width = param.getWidth(); // 赋值
			String height = param.getHeight();

			if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
				if (width.indexOf(",") != -1) {
					width = width.replace(",", ".");
				}
				if (height.indexOf(",") != -1) {
					height = height.replace(",", ".");
				}
			}

			// 无论何种单位，将其转化为mm，以mm为单位传给服务器
			width = String.valueOf(Unit.parseToMMValue(unitType, Float.valueOf(width)));
			height = String.valueOf(Unit.parseToMMValue(unitType, Float.valueOf(height)));

			XmlParam newParam = new XmlParam(param.getName(), width, height);
			// The copy keeps the original type, so only width and height differ from the stored
			// entry.
			newParam.setType(param.getType());
			buf.append("\f");
			buf.append(newParam.toString());
		}

		if (size > 0) {
			String str = buf.toString();
			return str.substring(1);
		}

		return buf.toString();
	}

	void okButton_actionPerformed(ActionEvent e)
	{
		// The flag is reset before sending so that only failures from this OK keep the dialog
		// open; the combo is rebuilt and the dialog closed only when both sends succeed.
		updateFailed = false;
		this.updateParamList("Media");
		this.updateParamList("FitMedia");
		if (updateFailed)
			return;
		updateParamCombo();
		this.dispose();
	}

	/**
	 * 定义内部类CloseListener
	 * 
	 */
	class CloseListener implements ActionListener
	{
		/**
		 * 实现actionPerformed()方法
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Closes without sending; changes that add, edit or delete already wrote to the
			// manager's size maps stay there.
			EditParamListDlg2.this.dispose();
		}
	}

	// update paper_type
	private void updateParamCombo()
	{
		if (paramCombo != null) {
			// Listeners are detached so that clearing and refilling the combo does not fire them;
			// they are reattached before the selection is restored, so restoring the selection
			// does fire them.
			ActionListener[] actions = paramCombo.getActionListeners();
			for (ActionListener actionListener : actions)
				paramCombo.removeActionListener(actionListener); // 移除ActionListener
			String selItem = (String) paramCombo.getSelectedItem();
			String custom = this.param.getResourceString("word.custom");
			// Read before the combo is cleared; String.valueOf turns a missing map entry into the
			// text "null".
			String customValue = String.valueOf(factor.getPaperSizeListMap().get(custom));
			String fitCustomValue = String.valueOf(factor.getFitPaperSizeListMap().get(custom));

			// Both combos are emptied here; the setInit(false) that follows stays in effect until
			// setInit(true) at the end, in both branches.
			paramCombo.removeAllItems();
			if (factor.getFilterMediaBox() != null)
				factor.getFilterMediaBox().removeAllItems();
			// 注意这里不要setFirstBoxValue()
			paramCombo.setInit(false);

			int size = mediaParamList.size();
			if (size != 0) {
				for (int i = 0; i < size; i++) {
					XmlParam param = mediaParamList.get(i);
					// haseItem skips a name that was already added in this pass.
					if (!paramCombo.haseItem(param.getName())) { // 避免重复添加Item
						paramCombo.addItem(param.getName());
						if (factor.getFilterMediaBox() != null)
							factor.getFilterMediaBox().addItem(param.getName());
					}
					if (param.getName().equals(custom)) {
						factor.getPaperSizeListMap().put(custom, customValue);
						if (factor.getFilterMediaBox() != null)
							factor.getFitPaperSizeListMap().put(custom, fitCustomValue);
					}
				}

				for (ActionListener actionListener : actions)
					paramCombo.addActionListener(actionListener);
				// If there was no previous selection, or it is no longer in the list, the empty
				// item is selected.
				if (selItem == null) {
					paramCombo.setSelectedItem("");
				} else {
					if (paramCombo.haseItem(selItem)) {
						if (paramCombo.isDoubleName())
							paramCombo.setSelectedValue(selItem);
						else {
							paramCombo.setSelectedItem(selItem);
							if (factor.getFilterMediaBox() != null)
								factor.getFilterMediaBox().setSelectedItem(selItem);
						}

					} else {
						paramCombo.setSelectedItem("");
					}
				}
			} else {
				// An empty Media list leaves the combo with a single empty item.
				paramCombo.clearAllValues();
				paramCombo.removeAllItems();
				paramCombo.addItem("");
				for (ActionListener actionListener : actions)
					paramCombo.addActionListener(actionListener);
			}

			// 恢复为true
			paramCombo.setInit(true);
		}
	}

	public void setParamCombo(ParamCombo paramCombo)
	{
		this.paramCombo = paramCombo;
	}
}
