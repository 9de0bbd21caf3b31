/*
 * Abstract Swing panel that serves as the base for one preflight rule (constraint). Its enable
 * checkbox drives an ENABLE_CONSTRAINT property change and switches every ActionButton in the
 * panel's component tree on or off. lock walks the same tree to freeze editable children.
 * fireAtionChanged keeps the latest ActionMessage per message id, so listeners receive the old and
 * new message for each action row. Protected helpers copy arrays of checkboxes, text fields and
 * action buttons to and from an INIData section by parallel key arrays. setId must be called
 * before any ActionMessage is built, because the message id is computed from it at construction.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 约束项参数界面
 */
public abstract class ConstraintUI extends JPanel implements IParamUI,ICheckableParam
{
	/**
	 * Property names passed to firePropertyChange. Listeners on this panel match on these exact
	 * strings.
	 */
	public static final String ENABLE_CONSTRAINT = "enableConstaint";//使能状态的属性
	public static final String LOCK_CONSTRAINT = "lockConstaint";//锁定状态的属性
	public static final String DEFAULTACTION = "Ignore";
	private boolean locked;
	/**
	 * 启用的复选框
	 */
	protected LockableCheckBox enable = new LockableCheckBox();
	/**
	 * 消息id对应最近一次动作消息的映射表
	 */
	private Map<String,ActionMessage> actionMap;
	/**
	 * 规则组节点名字
	 */
	protected String groupNodeName;
	/**
	 * 规则节点名字
	 */
	protected String nodeName;
	/**
	 * 动作的键值
	 */
	protected static final String ACTION_KEY = "FZ_Value";
	/**
	 * 启用的属性键值
	 */
	protected static final String ENABLE_KEY = "enabled";
	
	/**
	 * Assigned once in the static block below: a single space for the English locale, otherwise an
	 * empty string.
	 */
	protected static String WORD_SEPERARTOR;
	

	/**
	 * Declared before the static block, so it is already initialised when that block reads the
	 * locale. Textual order of static initialisers matters here.
	 */
	private static SystemParam param = SystemParam.getInstance();
	 static {
		if(param.isEnglishLocale())
			WORD_SEPERARTOR = " ";
		else
			WORD_SEPERARTOR = "";
	}
		
	/**
	 * 规则项
	 * @param groupName
	 * @param nodeName
	 */
	ConstraintUI(String groupName,String nodeName) {
		this.groupNodeName = groupName;
		this.nodeName = nodeName;
		actionMap = new HashMap<String, ActionMessage>();
		// Any actual change of the checkbox selection runs synchronEnable. This includes
		// programmatic setSelected calls from setParamDataToUI and toggleSelect, not only user
		// clicks.
		enable.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				synchronEnable();
			}
			
		});
	}
	/**
	 * 约束项的id
	 */
	private int id;
	
	/**
	 * Supplies the high bits of every ActionMessage id created by this panel.
	 */
	public int getId() {
		return id;
	}
	/**
	 * Must be set before firePreflightAtionChanged runs. ActionMessage copies the id when it is
	 * constructed, so a later change does not affect messages already built.
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * 锁定或解锁界面内有锁功能的组件
	 * @param lock true-锁定，false-解锁
	 */
	public final void lock(boolean lock) {
		// The flag is stored first so listeners of the LOCK_CONSTRAINT event already see the new
		// isLocked value. Because old (!lock) and new (lock) always differ, the event always
		// fires.
		locked = lock;
		enable.lock(lock);
	    firePropertyChange(ConstraintUI.LOCK_CONSTRAINT,!lock,lock);
		lock(this,lock);
	}
	
	/**
	 * ILockable components get lock(), while a plain JTextField only toggles editability. Every
	 * Container is then recursed regardless of which branch matched, so children of lockable
	 * containers are reached as well.
	 */
	private void lock(Component c,boolean lock) {
		if(c instanceof ILockable) {
			((ILockable) c).lock(lock);
		}
		else if(c instanceof JTextField) {
			((JTextField)c).setEditable(!lock);
		}
		if(c instanceof Container) {
			for(Component child:((Container)c).getComponents()) {
				lock(child,lock);
			}
		}
	}
	/**
	 * @return true：锁定，false：解锁
	 */
	public final boolean isLocked() {
		return locked;
	}
	
	protected final void enablePreflightAction(boolean enable) {
		enablePreflightAction(this,enable);
	}
	

	/**
	 * Only ActionButtons are enabled or disabled. Because of the else-if, recursion stops at an
	 * ActionButton and never visits its children.
	 */
	private final void enablePreflightAction(Component c,boolean enable) {
		if(c instanceof ActionButton) {
			c.setEnabled(enable);
		}
		else if(c instanceof Container) {
			for(Component component:((Container)c).getComponents()) {
				enablePreflightAction(component,enable);
			}
		}
	}
	
	/**
	 * 与enable联动，启用或禁用界面中的动作按钮
	 */
	public void synchronEnable() {
		// The old value is passed as !selected so that old and new differ and the
		// ENABLE_CONSTRAINT event is not suppressed as a no-op.
		boolean selected = enable.isSelected();
		firePropertyChange(ENABLE_CONSTRAINT,!selected,selected);
		//启用或禁用动作按钮
		enablePreflightAction(selected);
	}
	
	/**
	 * 绑定动作的参数改变时调用
	 */
	public abstract void firePreflightAtionChanged();
	
	/**
	 * 选择反转时调用
	 *
	 */
	public abstract void toggleSelect();
	
	/**
	 * 动作改变时，触发动作动态事件
	 * @param newAction 新消息，老消息为空表示消息为第一次的设置
	 */
	protected void fireAtionChanged(ActionMessage newAction) {
		// The property name is the decimal message id. For example, constraint id 3 and action
		// index 1 give (3<<4)+1 = 49, so the name is "49". On the first message the old value is
		// null. The map is updated after firing, so it always holds the last message sent for that
		// id.
		String name = String.valueOf(newAction.getId());
		ActionMessage oldAction = actionMap.get(name);
		firePropertyChange(name,oldAction,newAction);
		actionMap.put(name, newAction);
			
	}
	
	/**
	 * 从ini中读取复选框的状态
	 * @param ini 参数数据
	 * @param section 段名
	 * @param keys 各复选框对应的键
	 * @param checkbox CheckBox的数组
	 */
	protected void setCheckBox(INIData ini,String section,String[] keys,JCheckBox[] checkbox) {
		// The loop runs over the checkboxes, so keys must be at least as long as checkbox. A
		// missing key loads as false.
		for(int i = 0;i<checkbox.length;i++) {
			boolean ischeck = ini.getBoolean(section,keys[i],false);
			checkbox[i].setSelected(ischeck);
		}
	}
	
	/**
	 * 把复选框的状态保存到ini中
	 * @param ini 参数数据
	 * @param section 段名
	 * @param keys 各复选框对应的键
	 * @param checkbox CheckBox的数组
	 */
	protected void saveCheckBox(INIData ini,String section,String[] keys,JCheckBox[] checkbox) {
		for(int i = 0;i<checkbox.length;i++) {
			boolean ischeck = checkbox[i].isSelected();
			ini.add(section,keys[i],String.valueOf(ischeck));
		}
	}
	
	/**
	 * As with checkboxes, the field count drives the loop and keys must have at least that many
	 * entries.
	 */
	protected void setField(INIData ini,String section,String[] keys, JTextField[] fields) {
		for(int i = 0;i<fields.length;i++)//以field的个数为准
			fields[i].setText(ini.get(section, keys[i]));
	}
	
	protected void saveField(INIData ini,String section,String[] keys, JTextField[] fields) {
		for(int i = 0;i<fields.length;i++)//以field的个数为准
			ini.add(section, keys[i], fields[i].getText());
	}
	
	/**
	 * Unlike the checkbox and field helpers, this loop is driven by keys, so btns must be at least
	 * as long as keys.
	 */
	protected void setActionButton(INIData ini,String section,String[] keys, ActionButton[] btns) {
		for(int i = 0;i<keys.length;i++)
			btns[i].setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, keys[i])));
	}
	
	protected void saveActionButton(INIData ini,String section,String[] keys, ActionButton[] btns) {
		for(int i = 0;i<keys.length;i++)
			ini.add(section, keys[i], btns[i].getPreflightAction().getSaveValue());
	}
	
	
	/**
	 * 动作改变时的消息对象
	 */
	public class ActionMessage{
		/**
		 * 当前动作
		 */
		private PreflightAction currentAction;
		/**
		 * 信息关联的节点名字
		 */
		private String nodeName;
		/**
		 * 信息关联的父节点名字
		 */
		private String  parentNodeName;
		/**
		 * 信息关联的值
		 */
		private String value;
		/**
		 * ActionButton所在行是否启用
		 */
		private boolean isEnable;
		//消息id：约束项id左移GROUP_START_BIT位后加上动作序号
		private int id;
		
		public int getId() {
			return id;
		}
		
		/**
		 * Packs the owning constraint's id and the row index: id = (constraint id <<
		 * GROUP_START_BIT) + actionIndex. For example, constraint 2 with action index 3 gives 32 +
		 * 3 = 35. Indices 0 to 15 keep ids of different constraints from colliding.
		 */
		public ActionMessage(boolean isEnable,PreflightAction currentAction,String nodename,String parentName,String value,int actionIndex) {
			this.isEnable = isEnable;
			this.currentAction = currentAction;
			this.nodeName = nodename;
			this.parentNodeName = parentName;
			this.value = value;
			id = (ConstraintUI.this.getId() << GROUP_START_BIT) + actionIndex;
		}
		
		@Override
		public boolean equals(Object obj) {
			// Identity is checked first, then every field, including id and isEnable, is compared.
			// Two messages for the same row with unchanged content are therefore equal.
			if(obj == null || !(obj instanceof ActionMessage))
				return false;
			if(super.equals(obj))
				return true;
			ActionMessage other = (ActionMessage) obj;
			return (currentAction.equals(other.currentAction) && nodeName.equals(other.nodeName) && parentNodeName.equals(other.parentNodeName)
			&& id == other.id && value.equals(other.value) && isEnable == other.isEnable);
		}
		public String getValue() {
			return value;
		}
		public PreflightAction getAction() {
			return currentAction;
		}
		public String getName() {
			return nodeName;
		}
		public String getParentName() {
			return parentNodeName;
		}
		/**
		 * @return 该行是否启用
		 */
		public boolean isEnable() {
			return isEnable;
		}
		
	}
	
	/**
	 * 控制其他组件是否可用状态的Action按钮的属性改变监听
	 *
	 */
	protected class ActionBtnPropertyListener implements PropertyChangeListener{
		/**
		 * Companion components whose enabled state follows one ActionButton.
		 */
		JComponent[] rationalCompents;
		
		ActionBtnPropertyListener(JComponent... rationalComps) {
			this.rationalCompents = rationalComps;
		}

		/**
		 * Events with a null new value are ignored. For the "enabled" property, companions are
		 * enabled only when the button is enabled and its action is not Ignore. For
		 * "currentAction", the same rule is applied from the other side.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getNewValue() == null)
				return;
			boolean enable = false;
			String name = evt.getPropertyName();
			if(name.equals(ENABLE_KEY)) {
				enable = (Boolean)evt.getNewValue() && ((ActionButton) evt.getSource()).getPreflightAction() != PreflightAction.Ignore;
			}
			else if(name.equals("currentAction")) {
					// For a change of action, the new action is tested together with whether the
					// button itself is enabled.
					enable = ((ActionButton) evt.getSource()).isEnabled() && !evt.getNewValue().equals(PreflightAction.Ignore);
			}
			else {
				// Any other property leaves the companion components untouched.
				return;
			}
			for (JComponent comp : rationalCompents) {
				comp.setEnabled(enable);
			}
		}
		
	}

	/**
	 * 判断参数数据正确性时调用该函数，如果没有选中该条规则
	 * 此时参数是否正确对输出结果没有影响，直接返回true
	 */
	@Override
	public final boolean checkParam() {
		// A rule that is not enabled cannot affect the output, so its parameters are not
		// validated.
		if(!enable.isSelected()) {
			return true;
		}
		return checkParam2();
	}
	
	/**
	 * 判断参数数据正确性
	 * @return 参数有效则true
	 */
	protected abstract boolean checkParam2();
	
	/**
	 * Number of low bits reserved for the action index in an ActionMessage id, giving 16 slots per
	 * constraint.
	 */
	public static final int GROUP_START_BIT = 4;

	/**
	 * Builds a transparent, left-aligned row with a 5 px horizontal gap and a 10 px left indent.
	 * Components are added in argument order.
	 */
	protected JPanel createFlowPane(Component...components) {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
		pane.setOpaque(false);
		pane.setBorder(BorderFactory.createEmptyBorder(0,10,0,0));
		for (Component component : components)
			pane.add(component);
		return pane;
	}
}
