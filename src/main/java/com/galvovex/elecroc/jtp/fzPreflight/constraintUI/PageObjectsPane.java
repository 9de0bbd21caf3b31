/*
 * Builds and drives a Swing settings panel for page-object preflight rules, with a master enable
 * box above a text group and a graphics group, each group headed by an ActionButton that chooses
 * its PreflightAction. The constructor loads display strings from SystemParam, creates and lays
 * out every control in init, then attaches one ActionBtnPropertyListener per group so an action
 * button's property changes reach that group's boxes, fields and labels. setParamDataToUI and
 * getParamDataFromUI move the same settings between the controls and the INI sections PageObjects,
 * Text and Line using matching key lists. checkParam2 warns about blank numeric fields, and
 * firePreflightAtionChanged reports every rule as an ActionMessage with a running index.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 页面对象.
 */
public class PageObjectsPane extends ConstraintUI {
	private ActionButton textAct; // 文字动作

	private LockableCheckBox smallerBox; // 文字小于的复选框
	private LockableCheckBox coloredBox; // 文种小于并且有颜色的复选框
	private FloatField points1; // 文字小于的字号
	private FloatField points2; // 文字小于并且有颜色的字号
	private JTextField color; // 文种小于并且有颜色的分色数
	private JLabel pLab1; // 字号单位 固定
	private JLabel pLab2; // 字号单位 固定
	private JLabel colLab1; // 颜色前缀文字
	private JLabel colLab2; // 分色数后缀文字
	private LockableCheckBox overprintBox; // 黑色文字overprint的复选框
	private LockableCheckBox knockBox; // 白色文字knockout的复选框
	private LockableCheckBox invisibleBox; //透明文字的复选框
	private ActionButton lineAct; //线的动作按钮
	private LockableCheckBox lessBox; //线宽小于的复选框
	private LockableCheckBox lessColorBox; //线宽小于且有颜色的复选框
	private FloatField lessPoints1; //线宽小于的起始线宽
	private FloatField lessPoints2; //线宽小于且有颜色的起始线宽
	private JTextField lessColor; //线宽小于且有颜色的起始分色数
	private JLabel colPointLab1; //线宽单位 固定
	private JLabel colPointLab2; //线宽单位 固定
	private JLabel colorLab1; //颜色前缀文字
	private JLabel colorLab2; //分色数后缀文字
	private LockableCheckBox clipBox; //线与裁剪超过的复选框
	private JTextField node; //线与裁剪路径的节点数
	private JLabel nodeLab; //结点 固定
	private LockableCheckBox graphKnockBox; //白色的CMYK Fill 值没有在图片上设定的Knockout复选框

	/**
	 * Shared SystemParam instance, the source of every label and warning text; each lookup passes
	 * an English default to fall back on.
	 */
	private SystemParam param;

	/**
	 * param must be assigned before init because init reads all texts through it, and regListeners
	 * must run after init because its listeners capture the controls init creates; called earlier
	 * they would receive null components.
	 */
	public PageObjectsPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		param = SystemParam.getInstance();
		init();
		regListeners();
	}

	/**
	 * Creates every control with its localized text, seeds the numeric fields with zero, builds
	 * both group panels, then stacks the enable box and the two groups in a single GridBag column.
	 */
	private void init() {
		//总开关
		enable.setOpaque(false);
		enable.setFocusable(false); //取消聚焦框
		enable.setText(param.getString("pageObjectsPane.enable", "Enable Page Object"));

		textAct = new ActionButton();
		textAct.setname(param.getString("pageObjectsPane.textAct", "Text"));
		smallerBox = new LockableCheckBox();
		smallerBox.setText(param.getString("pageObjectsPane.smallerBox", "Text is smaller than"));
		pLab1 = new JLabel();
		pLab1.setText(param.getString("pageObjectsPane.pLab1", "points"));

		coloredBox = new LockableCheckBox();
		coloredBox.setText(param.getString("pageObjectsPane.coloredBox", "Text is smaller than"));
		pLab2 = new JLabel();
		pLab2.setText(param.getString("pageObjectsPane.pLab2", "points"));
		colLab1 = new JLabel();
		colLab1.setText(param.getString("pageObjectsPane.colLab1", "and is colored with"));
		colLab2 = new JLabel();
		colLab2.setText(param.getString("pageObjectsPane.colLab2", "or more separations"));

		overprintBox = new LockableCheckBox();
		overprintBox.setText(param.getString("pageObjectsPane.overprintBox", "Black text does not overprint"));
		knockBox = new LockableCheckBox();
		knockBox.setText(param.getString("pageObjectsPane.knockBox", "White text does not knock-out"));
		
		invisibleBox = new LockableCheckBox();
		invisibleBox.setText(param.getString("pageObjectsPane.invisibleBox", "Text is invisible"));

		lineAct = new ActionButton();
		lineAct.setname(param.getString("pageObjectsPane.graphicsAct", "Graphics"));
		lessBox = new LockableCheckBox();
		lessBox.setText(param.getString("pageObjectsPane.lessBox", "Line weight is less than"));
		colPointLab1 = new JLabel();
		colPointLab1.setText(param.getString("pageObjectsPane.colPointLab1", "points"));

		lessColorBox = new LockableCheckBox();
		lessColorBox.setText(param.getString("pageObjectsPane.lessColorBox", "Line weight is less than"));
		colPointLab2 = new JLabel();
		colPointLab2.setText(param.getString("pageObjectsPane.colPointLab2", "points"));
		colorLab1 = new JLabel();
		colorLab1.setText(param.getString("pageObjectsPane.colorLab1", "and is colored with"));
		colorLab2 = new JLabel();
		colorLab2.setText(param.getString("pageObjectsPane.colorLab2", "or more separations"));

		graphKnockBox = new LockableCheckBox();
		graphKnockBox.setText(param.getString("pageObjectsPane.graphNotKnockoutBox", "White CMYK fill or stroke is not knockout"));

		clipBox = new LockableCheckBox();
		clipBox.setText(param.getString("pageObjectsPane.clipBox","Line art or clipping path with more than"));
		nodeLab = new JLabel();
		nodeLab.setText(param.getString("pageObjectsPane.nodeLab", "node"));

		points1 = new FloatField();
		points2 = new FloatField();
		points1.setMaximumFractionDigits(2);
		points2.setMaximumFractionDigits(2);
		color = new IntField();

		lessPoints1 = new FloatField();
		lessPoints2 = new FloatField();
		lessPoints1.setMaximumFractionDigits(2);
		lessPoints2.setMaximumFractionDigits(2);
		lessColor = new IntField();

		node = new IntField();

		points1.setColumns(3);
		points2.setColumns(3);
		color.setColumns(3);
		lessPoints1.setColumns(3);
		lessPoints2.setColumns(3);
		lessColor.setColumns(3);
		node.setColumns(5);
		// Every numeric field starts at "0", so checkParam2 finds nothing blank until a field is
		// cleared.
		setInitVal(points1, points2, color, lessPoints1, lessPoints2, lessColor, node);

		JPanel textPane = createTextPane();
		JPanel linePane = createLinePane();

		setLayout(new GridBagLayout());
		// Three rows in one column: the enable box keeps its preferred size, while the two group
		// panels each get weight 1.0, so they share extra space equally, and sit indented 10
		// pixels on the left under it.
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(textPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
		add(linePane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
	}

	/**
	 * 创建线图台.
	 * @return 线图台
	 */
	private JPanel createLinePane() {
		// Graphics group: the action button on row 0, then one row per rule built by
		// createFlowPane, each row 5 pixels below the previous one.
		JPanel linePane = new JPanel(new GridBagLayout());
		linePane.setOpaque(false);
		linePane.add(lineAct, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		//线宽小于
		linePane.add(createFlowPane(lessBox, lessPoints1, colPointLab1),
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		// 后缀文字为空时不加入该标签，且不占用额外空间
		boolean noColorLab2 = "".equals(colorLab2.getText());
		// Worked case: if colorLab2 resolves to "", the row holds five components, ending at
		// lessColor; otherwise it holds six, ending with the suffix label.
		Component[] cmp = {lessColorBox, lessPoints2, colPointLab2, colorLab1, lessColor, colorLab2};
		if (noColorLab2) {
			cmp = new Component[] { lessColorBox, lessPoints2, colPointLab2, colorLab1, lessColor };
		} 
		// With the suffix present the row gets weighty 1 and BOTH fill, so it absorbs the group's
		// vertical slack; without it the row gets weighty 0 and horizontal fill only, taking no
		// extra height.
		linePane.add(createFlowPane(cmp),
				new GridBagConstraints(0, 2, 1, 1, 1.0, noColorLab2 ? 0 : 1,
						GridBagConstraints.WEST, noColorLab2 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
		//线与裁剪超过
		linePane.add(createFlowPane(clipBox, node, nodeLab),
				new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		//白色的CMYK Fill 值没有在图片上设定的 knockout
		linePane.add(createFlowPane(graphKnockBox),
				new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		return linePane;
	}

	/**
	 * 创建文字图台.
	 * @return 文字图台
	 */
	private JPanel createTextPane() {
		// Text group: the action button on row 0, then rows 1 to 6 for the size rules, the
		// separation suffix and the three plain checkboxes.
		JPanel textPane = new JPanel(new GridBagLayout());
		textPane.setOpaque(false);

		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the action button spans the
		// rest of its row.
		textPane.add(textAct, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		textPane.add(createFlowPane(smallerBox, points1, pLab1),
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		textPane.add(createFlowPane(coloredBox, points2, pLab2,
				colLab1, color),
				new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		// In this group the suffix label colLab2 always gets its own row 3, unlike the graphics
		// group, where colorLab2 shares the rule's row or is left out.
		textPane.add(createFlowPane(colLab2),
				new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		textPane.add(createFlowPane(overprintBox),
				new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		textPane.add(createFlowPane(knockBox),
				new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		textPane.add(createFlowPane(invisibleBox),
				new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		return textPane;
	}

	/**
	 * Writes "0" into each given field; with no arguments nothing happens.
	 */
	private void setInitVal(JTextField... textFields) {
		for (JTextField field : textFields) {
			field.setText("0");
		}
	}

	/**
	 * Collects every blank-field problem instead of stopping at the first, so a user may see
	 * several warning dialogs in a row, all parented on the top dialog around this panel; returns
	 * true only if no check failed.
	 */
	@Override
	protected boolean checkParam2() {
		boolean result = true;
		Dialog dlg = UIUtil.getTopDialog(this);
		// The two point-size fields are checked only when the text action is not Ignore. The
		// color field is checked whatever the actions are; the line fields only when the line action is not Ignore.
		if (textAct.getPreflightAction() != PreflightAction.Ignore) {
			//1) 文字小于
			if (points1.getText().equals("")) {
				DialogUtil.showWarningDlg(dlg, param.getString("pageObjectsPane.points.blankError",
						"the value of text smaller can't be blank"));
				result = false;
			}
			if (points2.getText().equals("")) {
				DialogUtil.showWarningDlg(dlg, param.getString("pageObjectsPane.points.blankError",
						"the value of text smaller can't be blank"));
				result = false;
			}
		}

		// Read once and reused for the four line-group checks below.
		PreflightAction action = lineAct.getPreflightAction();
		//1) 文字小于
		if (color.getText().equals("")) {
			DialogUtil.showWarningDlg(dlg, param.getString("pageObjectsPane.color.blankError",
					"the value of separation number can't be blank"));
			result = false;
		}
		//4) 线宽小于
		if (action != PreflightAction.Ignore && lessPoints1.getText().equals("")) {
			DialogUtil.showWarningDlg(dlg, param.getString("pageObjectsPane.lessPoints.blankError",
					"the value of line weight can't be blank"));
			result = false;
		}
		if (action != PreflightAction.Ignore && lessPoints2.getText().equals("")) {
			DialogUtil.showWarningDlg(dlg, param.getString("pageObjectsPane.lessPoints.blankError",
					"the value of line weight can't be blank"));
			result = false;
		}
		if (action != PreflightAction.Ignore && lessColor.getText().equals("")) {
			DialogUtil.showWarningDlg(dlg, param.getString("pageObjectsPane.color.blankError",
					"the value of separation number can't be blank"));
			result = false;
		}
		//5) 结点数
		if (action != PreflightAction.Ignore && node.getText().equals("")) {
			DialogUtil.showWarningDlg(dlg, param.getString("pageObjectsPane.node.blankError",
					"the value of line art can't be blank"));
			result = false;
		}
		return result;
	}

	/**
	 * Turns off focusability on every given box; an empty argument list does nothing.
	 */
	public static void setFocused(LockableCheckBox... lcbs) {
		for (LockableCheckBox lcb : lcbs) {
			lcb.setFocusable(false); // 取消聚焦框
		}
	}

	/**
	 * Casts to PreflightParamData, so any other IParamData implementation fails with
	 * ClassCastException. Writes the enable flag to PageObjects, then each group's action save
	 * value, its check boxes and its fields to Text and Line. Each key array lists its keys in the
	 * order of the matching control array, and setParamDataToUI uses the same lists; changing the
	 * order on one side only would load values into the wrong controls.
	 */
	@Override
	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = ((PreflightParamData) paramData).data;
		String section = "PageObjects";
		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
		// 文字
		section = "Text";
		ini.add(section, "FZ_Value", textAct.getPreflightAction().getSaveValue());
		String[] actionkey = new String[] {"FZ_TextSmallerThanCheck", "FZ_TextSmallerThanSepCheck", "FZ_BlackTextNotOP",
			    "FZ_WhiteTextNotKnockout", "FZ_TextInvisible"};
		JCheckBox[] boxs = {smallerBox, coloredBox, overprintBox, knockBox, invisibleBox};
		saveCheckBox(ini, section, actionkey, boxs);
		actionkey = new String[] {"FZ_TextSmallerThan", "FZ_SepEqMoreThan", "FZ_TextSmallerThanSep"};
		// Order is points1, color, points2 to match FZ_TextSmallerThan, FZ_SepEqMoreThan,
		// FZ_TextSmallerThanSep, not the on-screen order.
		JTextField[] fields = {points1, color,points2};
		saveField(ini, section, actionkey, fields);
		// 线条
		section = "Line";
		ini.add(section, "FZ_Value", lineAct.getPreflightAction().getSaveValue());
		actionkey = new String[] { "FZ_LineLessThanCheck", "FZ_LineLessThanSepEqCheck", "FZ_NodesInLineOrClipMoreThanCheck", "FZ_WhiteGraphicsNotKnockout"};
		boxs = new JCheckBox[] { lessBox, lessColorBox, clipBox, graphKnockBox };
		saveCheckBox(ini, section, actionkey, boxs);
		// FZ_SepEqMoreThan is also written under Text; here it takes lessColor's value in the Line
		// section.
		actionkey = new String[] { "FZ_LineLessThan", "FZ_LineLessThanSep","FZ_SepEqMoreThan","FZ_NodesInLineOrClipMoreThan" };
		fields = new JTextField[] { lessPoints1, lessPoints2, lessColor, node };
		saveField(ini, section, actionkey, fields);
	}

	/**
	 * Hands each action button's property changes to a listener built with every box, field and
	 * label of that button's group.
	 */
	public void regListeners() {
		textAct.addPropertyChangeListener(new ActionBtnPropertyListener(smallerBox, coloredBox,
				points1,points2,color, pLab1, pLab2, colLab1, colLab2,overprintBox,knockBox,invisibleBox));
		lineAct.addPropertyChangeListener(new ActionBtnPropertyListener(lessBox, lessColorBox,
				lessPoints1, lessPoints2,lessColor,colPointLab1, colPointLab2, colorLab1, colorLab2,
				clipBox,node,nodeLab,graphKnockBox));
	}

	public void removeListeners() {
	}

	/**
	 * Sends one rule's state as an ActionMessage tagged with nodeName, groupNodeName and the given
	 * index. When enabled, the text is built from the trimmed text of each text field, label and
	 * checkbox, each followed by WORD_SEPERARTOR; other component kinds add nothing. Example:
	 * smallerBox "Text is smaller than", points1 "0", pLab1 "points" become those three pieces
	 * joined by the separator. When disabled the text is empty.
	 */
	private void firePreflightAtionChanged(boolean enable, PreflightAction action, int index,JComponent... cmps) {
		StringBuffer content = new StringBuffer();
		if (enable) {
			for (JComponent component : cmps) {
				if (component instanceof JTextField) {
					content=content.append(((JTextField)component).getText().trim()).append(WORD_SEPERARTOR);
				}else if (component instanceof JLabel) {
					content = content.append(((JLabel)component).getText().trim()).append(WORD_SEPERARTOR);
				}else if (component instanceof JCheckBox) {
					content = content.append(((JCheckBox)component).getText().trim()).append(WORD_SEPERARTOR);
				}
			}
		}
		ActionMessage msg = new ActionMessage(enable, action,
				nodeName, groupNodeName,
				content.toString().trim(), index);
		fireAtionChanged(msg);
	}

	/**
	 * Emits nine messages in a fixed order with indices 0 to 8: the two size rules, overprint,
	 * knock-out and invisible for text, then line weight, colored line weight, node count and
	 * white-graphics knock-out. Receivers that key on the index depend on this order staying
	 * unchanged.
	 */
	@Override
	public void firePreflightAtionChanged() {
		int index = 0;
		PreflightAction act = textAct.getPreflightAction();
		JComponent[] cmps = {smallerBox,points1,pLab1};
		// A rule counts as available only while its group's action button is enabled and its own
		// box is ticked; otherwise the message still goes out, with enable false and empty text.
		boolean isAvailable = textAct.isEnabled() && smallerBox.isSelected();
		// index++ passes the current value and then advances it, so this first rule gets index 0.
		firePreflightAtionChanged(isAvailable, act, index++,cmps);

		cmps = new JComponent[] { coloredBox, points2, pLab2,colLab1, color };
		isAvailable = textAct.isEnabled() && coloredBox.isSelected();
		firePreflightAtionChanged(isAvailable, act, index++,cmps);

		JCheckBox[] checkBox = new JCheckBox[] { overprintBox, knockBox,invisibleBox };
		for (JCheckBox component : checkBox) {
			isAvailable = textAct.isEnabled() && component.isSelected();
			firePreflightAtionChanged(isAvailable, act, index++,component);
		}

		act = lineAct.getPreflightAction();
		cmps = new JComponent[] {lessBox,lessPoints1,colPointLab1};
		isAvailable = lineAct.isEnabled() && lessBox.isSelected();
		firePreflightAtionChanged(isAvailable, act, index++,cmps);
		
		// Unlike the text group's colored rule, this list includes the suffix label, so its text
		// becomes part of the message.
		cmps = new JComponent[] { lessColorBox, lessPoints2, colPointLab2, colorLab1, lessColor,colorLab2 };
		isAvailable = lineAct.isEnabled() && lessColorBox.isSelected();
		firePreflightAtionChanged(isAvailable, act, index++,cmps);
		
		cmps = new JComponent[] { clipBox, node,nodeLab };
		isAvailable = lineAct.isEnabled() && clipBox.isSelected();
		firePreflightAtionChanged(isAvailable, act, index++,cmps);
		
		checkBox = new JCheckBox[] {graphKnockBox};
		// A one-element loop, kept in the same shape as the text group's checkbox loop; the single
		// box takes index 8.
		for (JCheckBox component : checkBox) {
			isAvailable = lineAct.isEnabled() && component.isSelected();
			firePreflightAtionChanged(isAvailable, act, index++,component);
		}
	}

	/**
	 * Mirrors getParamDataFromUI: same sections, keys and control order, reading instead of
	 * writing. The cast to PreflightParamData applies here as well.
	 */
	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = ((PreflightParamData) paramData).data;
		String section = "PageObjects";
		// A missing FZ_Enable entry leaves the master box unticked.
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));
		// 文字
		section = "Text";
		// The saved action string is turned back into a PreflightAction before it is set on the
		// button.
		textAct.setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, "FZ_Value")));
		String[] actionkey = new String[] { "FZ_TextSmallerThanCheck","FZ_TextSmallerThanSepCheck", "FZ_BlackTextNotOP", 
				"FZ_WhiteTextNotKnockout", "FZ_TextInvisible"};
		JCheckBox[] boxs = {smallerBox, coloredBox, overprintBox, knockBox, invisibleBox};
		setCheckBox(ini, section, actionkey, boxs);
		actionkey = new String[] { "FZ_TextSmallerThan", "FZ_SepEqMoreThan", "FZ_TextSmallerThanSep"};
		JTextField[] fields = { points1,color,points2};
		setField(ini, section, actionkey, fields);
		// 线条
		section = "Line";
		lineAct.setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, "FZ_Value")));
		actionkey = new String[] { "FZ_LineLessThanCheck", "FZ_LineLessThanSepEqCheck", "FZ_NodesInLineOrClipMoreThanCheck", "FZ_WhiteGraphicsNotKnockout"};
		boxs = new JCheckBox[] { lessBox, lessColorBox, clipBox, graphKnockBox };
		setCheckBox(ini, section, actionkey, boxs);
		actionkey = new String[] { "FZ_LineLessThan", "FZ_LineLessThanSep", "FZ_SepEqMoreThan", "FZ_NodesInLineOrClipMoreThan" };
		fields = new JTextField[] { lessPoints1, lessPoints2, lessColor, node };
		setField(ini, section, actionkey, fields);
	}

	@Override
	public void toggleSelect() {
		// Inverts the master enable box's current state.
		enable.setSelected(!enable.isSelected());
	}
}
