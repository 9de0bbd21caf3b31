/*
 * Builds the finisher selection panel and keeps the staple, fold and collate controls consistent
 * with the chosen finisher. The constructor loads a locale-specific limit INI, then initUI fetches
 * the shared combos from the factory manager and attaches listeners to them. Once the factory
 * manager reports that initialization has ended, a change to the finisher, staple or fold combo
 * runs processFinisher. That method refills the staple and fold lists from the limit section for
 * the selected finisher, keeps stapling and folding from being active together, and locks collate
 * on while either one is active.
 */
package com.galvovex.elecroc.jtp.oce135;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.DeviceSelectFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * JTP135机型的设备选择面板，根据所选后处理器限制打钉和折叠选项
 * 
 */
public class DeviceSelectPane extends JPanel {

	private static final long serialVersionUID = 433456908107149161L;

	/**
	 * These values are combo indexes, because processFinisher switches on finisherCombo's selected
	 * index. The order of the combo's items must therefore match these constants and the
	 * FINISHER_* sections of the limit file.
	 */
	public static final int FINISHER_NONE = 0;

	public static final int FINISHER_AF1 = 1;

	public static final int FINISHER_AF2 = 2;

	private SystemParam param = SystemParam.getInstance();

	/**
	 * 组件工厂管理器，用于获取组件和初始化状态
	 */
	private OceFactoryManager factoryManager;

	/**
	 * 后处理器选择下拉框
	 */
	private ParamCombo finisherCombo;

	/**
	 * 打钉下拉框引用
	 */
	private ParamCombo stapleCombo;

	/**
	 * 折叠下拉框
	 */
	private ParamCombo foldCombo;

	/**
	 * 分页checkbox用于非折叠非打钉时的分页参数设置
	 */
	private JCheckBox collateCheck;

	private INIFileAccessor limitInfo;

	public DeviceSelectPane(OceFactoryManager factoryManager) {
		this.factoryManager = factoryManager;
		if (SystemParam.getInstance().isChineseLocale()) {
			limitInfo = new INIFileAccessor(new File("../conf/oce-135-120-110/Limit_zh.ini"));
		} else {
			limitInfo = new INIFileAccessor(new File("../conf/oce-135-120-110/Limit_en.ini"));
		}
		initUI();
	}

	private void initUI() {
		DeviceSelectFactory devSelFactory = new DeviceSelectFactory(this.factoryManager);
		devSelFactory.creatComp(601);

		// The factory call above creates these components, which are looked up by key. This pane
		// lays out only the finisher label and combo, but it drives the staple, fold and collate
		// controls as well.
		JLabel finisherLabel = (JLabel) this.factoryManager.getComponent("DEVICESELECT_FinisherLabel");

		finisherCombo = (ParamCombo) this.factoryManager.getComponent("DEVICESELECT_Finisher");
		stapleCombo = (ParamCombo) this.factoryManager.getComponent("BASIC_Staple");
		foldCombo = (ParamCombo) this.factoryManager.getComponent("BASIC_FoldType");
		collateCheck = (JCheckBox) this.factoryManager.getComponent("BASIC_Collate");

		double[][] size = { { 10, -2.0, 10, 160, 5 }, // Columns
				{ 10, 20, 10, 20, 10, 20, -1.0 } };
		JPanel pane = new JPanel(new TableLayout(size));
		pane.add(finisherLabel, "1,1,l,f");
		pane.add(finisherCombo, "3,1,f,f");
		pane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("c650.deviceSelect")));
		XYLayout layout = new XYLayout();
		setLayout(layout);
		add(pane, new XYConstraints(10, 10, 745, 330));
		addAction();
	}

	private void addAction() {

		foldCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// While the isInitEnd guard is false, processFinisher does not run, so loaded
				// parameters can be pushed into the controls without the lists being rebuilt.
				if (factoryManager.isInitEnd()) {
					processFinisher();
				}
			}
		});
		stapleCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (factoryManager.isInitEnd()) {
					processFinisher();
				}
			}
		});

		finisherCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (factoryManager.isInitEnd()) {
					processFinisher();
				}
			}
		});
	}

	private void processFinisher() {
		// Selections are captured by text before the lists are rebuilt, so each can be restored if
		// the new finisher still offers it.
		String stapleSelected = (String) stapleCombo.getSelectedItem();
		String foldSelected = (String) foldCombo.getSelectedItem();
		String none = param.getResourceString("TPL.dt.Folder.none");
		String finisherWithStaple = " ";
		String finisherWithFold = " ";
		int finisherIndex = finisherCombo.getSelectedIndex();
		// Any other index, such as -1 when nothing is selected, leaves both lists as a single
		// blank entry.
		switch (finisherIndex) {
		case FINISHER_NONE:
			finisherWithStaple = limitInfo.get("FINISHER_NONE", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_NONE", "FoldStitch");
			break;
		case FINISHER_AF1:
			finisherWithStaple = limitInfo.get("FINISHER_AF1", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_AF1", "FoldStitch");
			break;
		case FINISHER_AF2:
			finisherWithStaple = limitInfo.get("FINISHER_AF2", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_AF2", "FoldStitch");
			break;
		}

		// For example, a Staple value of "A,B" gives items A and B. If B was selected before, it
		// stays selected; otherwise A is selected. The length check fails only for a value made
		// entirely of commas, which split turns into an empty array.
		String[] stapleArray = finisherWithStaple.split(",");
		if (stapleArray.length > 0) {
			stapleCombo.removeAllItems();
			for (String staple : stapleArray) {
				stapleCombo.addItem(staple);
			}
			if (stapleSelected != null && stapleCombo.haseItem(stapleSelected)) {
				stapleCombo.setSelectedItem(stapleSelected);
			} else {
				stapleCombo.setSelectedIndex(0);
			}
		}
		String[] foldArray = finisherWithFold.split(",");
		if (foldArray.length > 0) {
			foldCombo.removeAllItems();
			for (String fold : foldArray) {
				foldCombo.addItem(fold);
			}
			if (foldSelected != null && foldCombo.haseItem(foldSelected)) {
				foldCombo.setSelectedItem(foldSelected);
			} else {
				foldCombo.setSelectedIndex(0);
			}
		}

		// Index 0 stands for no staple or no fold. Any other staple choice collapses the fold list
		// to the single none item, and the reverse holds for fold.
		if (stapleCombo.getSelectedIndex() != 0) {
			foldCombo.removeAllItems();
			if (!foldCombo.haseItem(none)) {
				foldCombo.addItem(none);
			}
		}
		if (foldCombo.getSelectedIndex() != 0) {
			stapleCombo.removeAllItems();
			if (!stapleCombo.haseItem(none)) {
				stapleCombo.addItem(none);
			}
		}

		// Collate is forced on and locked while stapling or folding is active. When neither is
		// active, collate is only re-enabled and keeps its last checked state.
		if (stapleCombo.getSelectedIndex() > 0 || foldCombo.getSelectedIndex() > 0) {
			collateCheck.setSelected(true);
			collateCheck.setEnabled(false);
		} else {
			collateCheck.setEnabled(true);
		}
	}

	public void refresh() {
		// Moving the finisher to the next index and back fires its listeners, which reruns
		// processFinisher. With three items and index 2, for example, the combo selects 0 and then
		// 2. The modulo needs at least one item. The old staple and fold texts are reselected
		// afterwards.
		String stapleSelected = (String) stapleCombo.getSelectedItem();
		String foldSelected = (String) foldCombo.getSelectedItem();
		int size = finisherCombo.getModel().getSize();
		int index = finisherCombo.getSelectedIndex();
		finisherCombo.setSelectedIndex((index + 1) % size);
		finisherCombo.setSelectedIndex(index);
		stapleCombo.setSelectedItem(stapleSelected);
		foldCombo.setSelectedItem(foldSelected);
	}

	/**
	 * Only the finisher combo is toggled. The panel's own enabled flag is left unchanged.
	 */
	public void setEnabled(boolean enabled) {
		finisherCombo.setEnabled(enabled);
	}

	public static void main(String[] args) {
	}

}
