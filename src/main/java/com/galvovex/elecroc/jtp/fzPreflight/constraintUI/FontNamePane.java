/*
 * Font-name rule panel with eight identical rows, each pairing an ActionButton with a name field.
 * Each button's listener enables its own field only while the button is enabled and its action is
 * not Ignore. Validation requires a name on every row whose action is not Ignore, and shows a
 * warning for the first row that fails. Settings go to the FontNameParam section for the enable
 * flag and to sections FontName0 to FontName7 for the rows. Row index i is also the action index
 * used in the ActionMessage id.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 字体名称列表参数界面
 */
public class FontNamePane extends ConstraintUI{
	/**
	 * 字库禁用动作组件
	 */
	private ActionButton[] fontActs;
	/**
	 * 字库禁用名称组件
	 */
	private JTextField[] fields;
	/**
	 * 所有字库需要禁用的组件数量，八个
	 */
	private int fontCount;
	/**
	 * This instance field hides the static one in ConstraintUI and holds the same singleton.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * 构造函数
	 */
	public FontNamePane(String groupName,String nodeName) {
		super(groupName,nodeName);
		init();
		regListeners();
	}
	
	/**
	 * 初始化动作组件，每行一个动作按钮和一个字体名称输入框
	 */
	private void init() {
		enable.setFocusable(false);
		enable.setText(param.getString("fontNamePane.enable", "Check if the font name is"));
		// Every per-row array and loop depends on this count.
		fontCount = 8;
		fontActs = new ActionButton[fontCount];
		fields = new JTextField[fontCount];
		JPanel pane = new JPanel(new GridLayout(0,1,0,10));
		pane.setOpaque(false);
		for (int i = 0; i < fontCount; i++) {
			JPanel p;
			fontActs[i] = new ActionButton();
			fontActs[i].setname(param.getString("fontNamePane.fontActs", "Font"));
			fields[i] = new NameField();
			fields[i].setColumns(15);
			
			p = createFlowPane(fontActs[i],fields[i]);
			pane.add(p);
		}
				
		setLayout(new GridBagLayout());
		add(enable,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,20,0),0,0));
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));
	}

	@Override
	protected boolean checkParam2() {
		if(!enable.isSelected()) {
			return true;
		}
		for (int i = 0; i < fields.length; i++) {
			// A row fails validation when its action is not Ignore and its name is empty. The
			// warning shows the row number one-based, so index 2 is reported as 3. It is posted
			// with invokeLater, so the dialog appears after the current event finishes, and focus
			// then moves to the field that failed.
			if (fontActs[i].getPreflightAction() != PreflightAction.Ignore && fields[i].getText().equals("")) {
				final int index = i;
				 SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DialogUtil.showWarningDlg(UIUtil.getTopDialog(FontNamePane.this), param.getResourceString("fontNamePane.fields.blankError",new String[] {String.valueOf(index+1)}));
						fields[index].requestFocus();
					} 
				 });
				return false;
			}
		}
		return true;
	}
	
	public class NameField extends FilterField implements ILockable {
		/**
		 * Characters handed to FilterField as illegal for a font name.
		 */
		char[] cs = new char[]{'(',')','[',']','?'};
		public NameField() {
			super(true);
			super.setIllegalChars(cs);
		}
		

		@Override
		public boolean isLocked() {
			// Locked simply means not editable. Because NameField is ILockable, ConstraintUI.lock
			// reaches it through lock() rather than the JTextField branch.
			return !isEditable();
		}
		
		public void lock(boolean lock) {
			setEditable(!lock);
		}
	}
	
	/**
	 * 把界面上的参数信息设置到paramData中
	 * @param paramData 该条规则对应的参数数据对象
	 */
	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = ((PreflightParamData)paramData).data;
		String section = "FontNameParam";
		ini.add(section,"FZ_Enable",String.valueOf(enable.isSelected()));
		for (int i = 0; i < fields.length; i++) {
			// One section per row, FontName0 to FontName7, each holding the action and the font
			// name.
			section = "FontName" + i;
			ini.add(section, ACTION_KEY, fontActs[i].getPreflightAction().getSaveValue());
			ini.add(section,"FZ_FontName",fields[i].getText());
		}
	}
	
	/**
	 * 为与界面交互的组件注册监听器
	 */
	public void regListeners() {
		for (int i = 0; i < fontActs.length; i++) {
			// Each button controls only the name field on its own row.
			fontActs[i].addPropertyChangeListener(new ActionBtnPropertyListener(fields[i]));
		}
	}
	
	/**
	 * 移除与界面交互组件的监听器
	 */
	public void removeListeners() {
	}
	

	public void setParamDataToUI(IParamData paramData,IProperties properties) {
		INIData ini = ((PreflightParamData)paramData).data;
		String section = "FontNameParam";
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));
		for (int i = 0; i < fields.length; i++) {
			section = "FontName" + i;
			fontActs[i].setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, ACTION_KEY)));
			fields[i].setText(ini.get(section, "FZ_FontName"));
		}
	}

	public void firePreflightAtionChanged() {
		// Eight rows use action indices 0 to 7, which fit within the 16 slots allowed by
		// GROUP_START_BIT.
		for (int i = 0; i < fontCount; i++) {
			ActionButton actionBtn = fontActs[i];
			// The message value is the button name, a space, then the current field text.
			String value = actionBtn.getname() + " " + fields[i].getText();
			ActionMessage msg = new ActionMessage(actionBtn.isEnabled(),actionBtn.getPreflightAction(),nodeName, groupNodeName,value,i);
			fireAtionChanged(msg);
		}
	}

	@Override
	public void toggleSelect() {
		enable.setSelected(!enable.isSelected());
		
	}
}
