/*
 * Builds a panel holding two sub-panels made by AdvancedSetFactory, placed at fixed positions with
 * XYLayout, then disables three type combo boxes. The FactoryManager given to the constructor is
 * the shared registry: the factory receives it when it creates components, and addAction and
 * refresh later fetch components from it by string key. So addAction must run after the sub-panels
 * are created. refresh reads three enable check boxes and passes their selection states to static
 * setters on AdvancedSetFactory.
 */
package com.galvovex.elecroc.jtp.v5200;

import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.AdvancedSetFactory;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class AdvancedPane extends JPanel {
	private static final long serialVersionUID = -1454339762534113363L;
	private JPanel outputMarkPane2;
	private JPanel jobOverMarkPane;

	private FactoryManager factoryManager;

	/**
	 * The manager must be stored before jbInit runs, because both the factory and addAction read
	 * this field.
	 */
	public AdvancedPane(FactoryManager factoryManager) {
		this.factoryManager = factoryManager;
		jbInit();
	}

	/**
	 * Component initialization
	 */
	private void jbInit() {
		XYLayout layout = new XYLayout();

		AdvancedSetFactory advance_factory = new AdvancedSetFactory(factoryManager);

		// XYLayout
		this.setLayout(layout);

		// Component initialization
		jobOverMarkPane = (JPanel) advance_factory.creatComp(524, true);

		outputMarkPane2 = (JPanel) advance_factory.creatComp(523, true);
		// Add components
		this.add(jobOverMarkPane, new XYConstraints(10, 5, 520, 125));

		// XYConstraints take x, y, width, height, so the second sub-panel starts at y 125 and is
		// 258 pixels tall.
		this.add(outputMarkPane2, new XYConstraints(10, 125, 520, 258));

		// This runs last so that the components created by the factory can already be fetched from
		// the manager by key.
		addAction();
	}

	/**
	 * There is no null check here: if a key is absent, setEnabled is called on null and throws a
	 * NullPointerException.
	 */
	private void addAction() {
		ParamCombo frontMarkTypeCmb = (ParamCombo) factoryManager
				.getComponent("ADVANCED_FrontMarkType");
		frontMarkTypeCmb.setEnabled(false);

		ParamCombo backMarkTypeCmb = (ParamCombo) factoryManager
				.getComponent("ADVANCED_BackMarkType");
		backMarkTypeCmb.setEnabled(false);

		ParamCombo jobOverMarkTypeCmb = (ParamCombo) factoryManager
				.getComponent("ADVANCED_JobOverMarkType");
		jobOverMarkTypeCmb.setEnabled(false);

	}

	/**
	 * Each check box is looked up afresh and skipped when it is null. Its selection goes to a
	 * static setter, so the state lives on the factory class rather than on this pane. The check
	 * box itself is then enabled again.
	 */
	public void refresh() {
		JCheckBox frontEnableCheck = (JCheckBox) factoryManager
				.getComponent("ADVANCED_FrontEnable");
		JCheckBox backEnableCheck = (JCheckBox) factoryManager
				.getComponent("ADVANCED_BackEnable");
		JCheckBox jobOverEnableCheck = (JCheckBox) factoryManager
				.getComponent("ADVANCED_JobOverEnable");
		if (frontEnableCheck != null) {
			boolean isFront = frontEnableCheck.isSelected();
			AdvancedSetFactory.setFrontMarkPane2Enable(isFront);
			frontEnableCheck.setEnabled(true);
		}
		if (backEnableCheck != null) {
			boolean isBack = backEnableCheck.isSelected();
			AdvancedSetFactory.setBackMarkPane2Enable(isBack);
			backEnableCheck.setEnabled(true);
		}
		if (jobOverEnableCheck != null) {
			boolean isJobOver = jobOverEnableCheck.isSelected();
			AdvancedSetFactory.setJoboverMarkPaneEnable(isJobOver);
			jobOverEnableCheck.setEnabled(true);
		}

	}

	public static void main(String[] args) {

	}

}
