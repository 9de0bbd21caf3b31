/*
 * Builds a bordered Swing panel that maps a choice between generating and clearing dot-compare
 * checksums, plus an override or no-override sub-choice under generating, to the two checksum
 * flags of DotCompareParamData. getParamDataFromUI turns the four radio buttons into the flags,
 * and setParamDataToUI turns the flags back into selections and enabled states. The action
 * listeners added by regListeners keep the override pair enabled only while generating is chosen.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ComparePolicyPanel extends JPanel implements IParamUI {
	
	private static final long serialVersionUID = 5160730595465587835L;
	/**
	 * Shared source of the localized texts for the border and every label and button set in
	 * initialize.
	 */
	private SystemParam param = SystemParam.getInstance();
	protected JRadioButton genCompareRadioBtn = new JRadioButton();
	protected JRadioButton clearCompareRadioBtn = new JRadioButton();
	protected JRadioButton coverRadioBtn = new JRadioButton();
	protected JRadioButton unCoverRadioBtn = new JRadioButton();
	protected JLabel differentLabel = new JLabel();
	protected JLabel compareLab = new JLabel();
	/**
	 * Each ButtonGroup makes its pair mutually exclusive: compareBtnGroup holds generate and
	 * clear, coverBtnGroup holds override and no-override.
	 */
	protected ButtonGroup compareBtnGroup = new ButtonGroup();
	protected ButtonGroup coverBtnGroup = new ButtonGroup();
	public ComparePolicyPanel() {
		
		super();
		initialize();
	}

	private void initialize() {
		setBorder(new TitledBorder(param.getResourceString("dot_storage.policy")));
		genCompareRadioBtn.setText(param.getResourceString("dot_storage.generate"));
		// Starting with generate and no-override selected gives both checksum flags false if read
		// back unchanged through getParamDataFromUI.
		genCompareRadioBtn.setSelected(true);
		clearCompareRadioBtn.setText(param.getResourceString("dot_storage.clear"));
		clearCompareRadioBtn.setSelected(false);
		
		compareBtnGroup.add(clearCompareRadioBtn);
		compareBtnGroup.add(genCompareRadioBtn);
		
		coverRadioBtn.setText(param.getResourceString("dot_storage.override"));
		coverRadioBtn.setSelected(false);
		
		unCoverRadioBtn.setText(param.getResourceString("dot_storage.nooverride"));
		unCoverRadioBtn.setSelected(true);
		
		coverBtnGroup.add(coverRadioBtn);
		coverBtnGroup.add(unCoverRadioBtn);
		
		compareLab.setText(param.getResourceString("dot_storage.same"));
		compareLab.setBounds(new Rectangle(40, 35, 150, 22));
		compareLab.setHorizontalAlignment(SwingConstants.CENTER);
		
		// The label and the override pair share one left-aligned row, shown under the generate
		// button as its sub-options.
		JPanel generatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		generatePanel.add(compareLab);
		generatePanel.add(coverRadioBtn);
		generatePanel.add(unCoverRadioBtn);
		
		differentLabel.setText(param.getResourceString("dot_storage.different"));
		
		// Four rows, each two cells wide; anchor 17 is GridBagConstraints.WEST and fill 0 is NONE,
		// so each row keeps its natural size on the left. The negative top inset pulls row 1 up
		// against the generate button, and the left insets of 35 and 40 indent rows 1 and 2
		// beneath it.
		this.setLayout(new GridBagLayout());
		this.add(genCompareRadioBtn, new GridBagConstraints(0, 0, 2, 1, 0.0, 0, 17, 0, new Insets(5,
				5, 0, 5), 0, 0));
		this.add(generatePanel, new GridBagConstraints(0, 1, 2, 1, 1, 0, 17, 0, new Insets(-5, 35,
				0, 5), 0, 0));
		this.add(differentLabel, new GridBagConstraints(0, 2, 2, 1, 1, 0, 17, 0, new Insets(0, 40,
				5, 5), 0, 0));
		this.add(clearCompareRadioBtn, new GridBagConstraints(0, 3, 2, 1, 0.0, 0, GridBagConstraints.WEST,
				0, new Insets(0, 5, 5, 5), 0, 0));
		
	
	}
	
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		
		// Throws ClassCastException for any other IParamData type.
		DotCompareParamData pd = (DotCompareParamData) paramData;
		// Generate with override gives regenerate true and clear false; with clear selected, clear
		// is true and regenerate false whatever the override pair shows.
		pd.fz_RegenChecksum = genCompareRadioBtn.isSelected()&&coverRadioBtn.isSelected(); 
		pd.fz_ClearChecksum = clearCompareRadioBtn.isSelected();
		// Generating without overriding neither regenerates nor clears checksums
		if(genCompareRadioBtn.isSelected()&&unCoverRadioBtn.isSelected()){
				// Both buttons are selected inside this branch, so this always assigns false.
				pd.fz_RegenChecksum = !unCoverRadioBtn.isSelected()&&!genCompareRadioBtn.isSelected();
				pd.fz_ClearChecksum = false;
		}
		
	}

	

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		DotCompareParamData pd = (DotCompareParamData) paramData;
		// Inside a ButtonGroup, setSelected(false) leaves an already selected button selected, so
		// when fz_ClearChecksum is true the earlier override choice stays in place, only disabled.
		clearCompareRadioBtn.setSelected(pd.fz_ClearChecksum);
		// The expression is true for either value of fz_RegenChecksum, so the clear button ends up
		// enabled.
		clearCompareRadioBtn.setEnabled(pd.fz_RegenChecksum||(!pd.fz_RegenChecksum&&!pd.fz_RegenChecksum));
		// The enabled state is set directly because setSelected fires no ActionEvent, so the
		// regListeners handlers do not run for these calls.
		coverRadioBtn.setEnabled(!pd.fz_ClearChecksum);
		unCoverRadioBtn.setEnabled(!pd.fz_ClearChecksum);
		coverRadioBtn.setSelected(pd.fz_RegenChecksum&&!pd.fz_ClearChecksum);
		unCoverRadioBtn.setSelected(!pd.fz_ClearChecksum&&!pd.fz_RegenChecksum);
		// Selecting generate last is what deselects clear when fz_ClearChecksum is false, since
		// the earlier setSelected(false) on clear has no effect within its group.
		genCompareRadioBtn.setSelected(!pd.fz_ClearChecksum);
	}

	@ImplementsInterface
	public void regListeners() {
		// The handlers change only whether the override pair can be used; the parameter data is
		// read from the selections later, in getParamDataFromUI.
		genCompareRadioBtn.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				if(genCompareRadioBtn.isSelected())
				{
					coverRadioBtn.setEnabled(true);
					unCoverRadioBtn.setEnabled(true);
				}
			}
			
			
		});
		
		clearCompareRadioBtn.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				if(clearCompareRadioBtn.isSelected())
				{
					coverRadioBtn.setEnabled(false);
					unCoverRadioBtn.setEnabled(false);
				}
			}
			
			
		});
		
	}

	@ImplementsInterface
	public void removeListeners() {
		
		// Only the two main buttons receive listeners in regListeners, so only they are passed
		// here.
		UIUtil.removeAllActionListeners(new JRadioButton[]{
			genCompareRadioBtn,	clearCompareRadioBtn});
		
	}

}
