/*
 * Builds a button that pops up a menu of quick date ranges. Choosing a range sets a pair of
 * JXDatePicker fields and then runs a caller's callback. Each DateSetting constant computes its
 * range start. Each DateSettingAction is bound to one constant and writes that start into timeFrom
 * and the current time into timeTo, then calls the callback. createTimeSettingComponent makes one
 * radio menu item per constant and shows the menu just below the button.
 */
package com.galvovex.elecroc.common.widget.xdatepicker;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * 用于封装选择日期控件的时间快速设置的操作。
 */
public class DateSettingAction extends AbstractAction {
	private static final long serialVersionUID = 373440221313842079L;

	/**
	 * 代表时间设置的枚举类
	 */
	public static enum DateSetting {
		/**
		 * Labels come from resources, and values() order here is the order of items in the popup.
		 */
		Day(param.getResourceString("framework.JobList.TimeSetting.Day")), //$NON-NLS-1$
		OneWeek(param.getResourceString("framework.JobList.TimeSetting.OneWeek")), //$NON-NLS-1$
		TwoWeek(param.getResourceString("framework.JobList.TimeSetting.TwoWeek")), //$NON-NLS-1$
		OneMonth(param.getResourceString("framework.JobList.TimeSetting.OneMonth")), //$NON-NLS-1$
		All(param.getResourceString("framework.JobList.TimeSetting.All")); //$NON-NLS-1$

		private String name;

		private DateSetting(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String toString() {
			return name;
		}

		/**
		 * 根据选定时间计算日期
		 * 
		 * @return 返回指定时间区间的开始日期
		 */
		public Date calcDate() {
			// Starts from the current moment, so Day falls to the default branch and returns now
			// unchanged, including the time of day.
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());

			Date date = null;
			switch (this) {
			case OneWeek:
				// Going back one WEEK_OF_MONTH subtracts seven days and crosses month boundaries,
				// so from the 3rd of March it lands on the 24th of February in a non-leap year.
				calendar.add(Calendar.WEEK_OF_MONTH, -1);
				break;
			case TwoWeek:
				calendar.add(Calendar.WEEK_OF_MONTH, -2);
				break;
			case OneMonth:
				// Goes back one calendar month and clamps the day when the earlier month is
				// shorter, so March 31 becomes the last day of February.
				calendar.add(Calendar.MONTH, -1);
				break;
			case All:
				// All discards the current time and starts from the fixed DEFAULT_FROMDATE.
				date = DateUtil.parseDate(DEFAULT_FROMDATE, "yyyy-MM-dd"); //$NON-NLS-1$ //$NON-NLS-2$
				calendar.setTime(date);
				break;
			default:
				break;
			}

			return calendar.getTime();
		}
	};

	private static final SystemParam param = SystemParam.getInstance();
	public static final String DEFAULT_FROMDATE = "2010-1-1";  //$NON-NLS-1$
	private DateSetting setting;
	private JXDatePicker timeFrom;
	private JXDatePicker timeTo;
	private Runnable callback;

	/**
	 * 创建时间快速设置的Action
	 * 
	 * @param setting
	 *            时间设置的类型
	 * @param timeFrom
	 *            开始时间
	 * @param timeTo
	 *            结束时间
	 * @param callback
	 *            设置完毕后执行的回调函数
	 */
	public DateSettingAction(DateSetting setting, JXDatePicker timeFrom,
			JXDatePicker timeTo, Runnable callback) {		
		this.setting = setting;
		this.timeFrom = timeFrom;
		this.timeTo = timeTo;
		this.callback = callback;
		
		// Action.NAME becomes the menu item's text once this action is installed on a
		// JRadioButtonMenuItem.
		this.putValue(Action.NAME, setting.getName());
	}

	public void actionPerformed(ActionEvent e) {
		Date formDate = this.setting.calcDate();
		timeFrom.setDate(formDate);
		// The end is reset to now on every choice, so each range runs from its computed start up
		// to the moment of selection.
		timeTo.setDate(new Date());

		timeTo.getEditor().setForeground(Color.black);

		// Runs only after both pickers hold the new dates, so the callback sees the complete
		// range; callback must not be null.
		callback.run();
	}
	
	/**
	 * 生成时间设置组件。
	 * 
	 * @param dateSettingGroup
	 * @param timeFrom
	 * @param timeTo
	 * @param callback
	 */
	public final static JComponent createTimeSettingComponent(
			final ButtonGroup dateSettingGroup, JXDatePicker timeFrom,
			JXDatePicker timeTo, Runnable callback) {		
		// //////////////// 时间设定菜单 //////////////////////////
		final JPopupMenu popup = new JPopupMenu();

		for (DateSetting setting : DateSetting.values()) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(
					new DateSettingAction(setting, timeFrom, timeTo,
							callback));
			// The caller's group makes the items mutually exclusive, so only the last chosen range
			// shows as checked.
			dateSettingGroup.add(item);

			popup.add(item);
		}

		Action act = new AbstractAction() {			
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				final Component c = (Component)e.getSource();
				// Shows the menu at the left edge of the clicked component; using its height as
				// the y offset places the menu directly below it.
				popup.show(c, 0, c.getHeight());
			}			
		};
		
		act.putValue(Action.SMALL_ICON,ResourceLoader.getImageIcon("/images/framework/setTime.png"));
		act.putValue(Action.SHORT_DESCRIPTION,param.getResourceString("framework.JobList.TimeSetting.tip"));
		
		final JButton button = new JButton(act);
		button.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		ControlUtil.setStyle(button, "ToolBarButtonStyle");
		return button;
	}
}
