/*
 * Edits the spot colour options of the advanced parameters. A pair of radio buttons chooses
 * between spot colours from the page and spot colours from a table, and a combo box lists the spot
 * tables returned by an HTTP request to the proof manager. The chosen table name is stored as a
 * path under the host's SpotTable share and reduced back to the bare name when shown. The
 * constructor registers the listeners itself, and each radio button click re-syncs the combo box's
 * enabled state through updateUIState.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * 专色管理
 * 
 */
public class SpotSettingCtrl extends Control
{

	@ResAssociated
	private JPanel spotPanel = new JPanel();
	@ResAssociated
	private JRadioButton rbtn_applySpotColorPage = new JRadioButton();
	@ResAssociated
	private JRadioButton rbtn_applySpotColorInTable = new JRadioButton();
	@ResAssociated
	private JComboBox spotTableBox = new JComboBox();
	/**
	 * Grouping keeps the two radio buttons mutually exclusive.
	 */
	private ButtonGroup spotRBtnGroup = new ButtonGroup();//专色管理单选按钮组
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Created once and reused, so removeListeners can remove the same instance that regListeners
	 * added.
	 */
	ActionListener spotRadioListener;

	/**
	 * Set ctrl component list
	 */
	protected HashMap<String, Component> getResComponentMap()
	{
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("spotPanel", spotPanel);
		map.put("rbtn_applySpotColorPage", rbtn_applySpotColorPage);
		map.put("rbtn_applySpotColorInTable", rbtn_applySpotColorInTable);
		map.put("spotTableBox", spotTableBox);
		return map;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args)
	{

	}

	/**
	 * SpotSettingCtrl constructor
	 * 
	 * @param locale
	 */
	public SpotSettingCtrl(Locale locale)
	{
		// Listeners are attached here already; each further regListeners call adds the same
		// listener again, so it should be paired with removeListeners.
		initialize(locale);
		regListeners();
	}

	/**
	 * 初始化控制组件
	 * 
	 * @param locale
	 *            国际化支持
	 */
	private void initialize(Locale locale)
	{
		assemble(locale);
		spotPanel.setBorder(new TitledBorder(SystemParam.getInstance().getResourceString("PDFColorManagerJTP.AdvancedPanel.SpotSetting")));
		spotRBtnGroup.add(rbtn_applySpotColorPage);
		spotRBtnGroup.add(rbtn_applySpotColorInTable);
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
		AdvancedParamData pd = ((PDFColorManagerParamData) paramData).getAdvancedParamData();
		pd.setApplySpotColorPageEnabled(rbtn_applySpotColorPage.isSelected());
		pd.setApplySpotColorInTableEnabled(rbtn_applySpotColorInTable.isSelected());

		// With an empty combo box the selection is null, and the stored table path is left as it
		// was.
		Object selectedSpot = spotTableBox.getSelectedItem();
		if (selectedSpot != null)
		{
			String spotName = selectedSpot.toString();
			// For example, item Table1 on host H becomes a path of the form
			// \\H\...\SpotTable\Table1.
			pd.setSpotColorTable(getSpotTablePath(spotName));
		}
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		AdvancedParamData pd = ((PDFColorManagerParamData) paramData).getAdvancedParamData();

		// The list is rebuilt from the server on every call, so it shows the tables available when
		// the dialog is filled.
		spotTableBox.removeAllItems();
		ArrayList<String> spotTableList = getProofSpotFileList();
		if (spotTableList != null && spotTableList.size() > 0)
		{
			// "Default" leads the list only when the server returned at least one name. The loop
			// then skips, ignoring case, any server entry equal to Default or ProofLineSpotTable,
			// so Default appears once and ProofLineSpotTable not at all.
			spotTableBox.addItem("Default");
		}
		for (String item : spotTableList)
		{
			if (!item.equalsIgnoreCase("ProofLineSpotTable") && !"Default".equalsIgnoreCase(item))
			{
				spotTableBox.addItem(item);
			}
		}

		//去掉路径，只保留专色表名称
		String spotTable = pd.getSpotColorTable();
		// Keeps the text after the last backslash: \\H\...\SpotTable\Table1 becomes Table1, while
		// a value with no backslash gives index -1 and stays whole.
		int index = spotTable.lastIndexOf("\\");
		spotTable = spotTable.substring(index + 1);

		// The lookup is case-sensitive and uses the raw server list. A name not found there,
		// including Default unless the server sent it, leaves the first item added selected, as
		// JComboBox selects its first added item.
		if (spotTableList.contains(spotTable))
		{
			spotTableBox.setSelectedItem(spotTable);
		}

		// Only the page flag drives the radio buttons; the in-table choice is shown as its
		// inverse.
		updateUIState(pd.isApplySpotColorPageEnabled());
	}

	private String getSpotTablePath(String spotTable)
	{
		String res = "";
		String host = SystemParam.getInstance().getHostName();

		String path = new StringBuilder("\\\\").append(host).append("\\Elecroc\\Resources\\Proof2\\SpotTable\\").toString();
		return new StringBuilder(path).append(spotTable).toString();
	}

	private void updateUIState(boolean isSpotInPage)
	{
		// The combo box is usable only while the table option is chosen.
		rbtn_applySpotColorPage.setSelected(isSpotInPage);
		rbtn_applySpotColorInTable.setSelected(!isSpotInPage);
		spotTableBox.setEnabled(!isSpotInPage);
	}

	@ImplementsInterface
	public void regListeners()
	{
		if (spotRadioListener == null)
		{
			spotRadioListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					updateUIState(rbtn_applySpotColorPage.isSelected());
				}
			};
		}
		rbtn_applySpotColorPage.addActionListener(spotRadioListener);
		rbtn_applySpotColorInTable.addActionListener(spotRadioListener);
	}

	@ImplementsInterface
	public void removeListeners()
	{
		rbtn_applySpotColorPage.removeActionListener(spotRadioListener);
		rbtn_applySpotColorInTable.removeActionListener(spotRadioListener);
	}

	public ArrayList<String> getProofSpotFileList()
	{
		String aspx = "/elecroc/ProofManager.aspx?act=getProofSpotFileList";
		// A null response yields an empty list, so callers can iterate the result without a null
		// check.
		List<String> strList = HttpUtil.getHttpResponseData(aspx);

		if (strList == null)
		{
			return new ArrayList<String>(0);
		}

		//取每条返回记录中"@"之前的名称
		ArrayList<String> data = new ArrayList<String>(strList.size());
		for (String record : strList)
		{
			// Each record keeps the text before its first "@": "Table1@x" gives "Table1", and a
			// record without "@" is kept whole.
			String[] parts = record.split("@");
			data.add(parts[0]);
		}

		return data;
	}

	public boolean checkConsistency()
	{
		// No validation is done, so this always passes.
		return true;
	}

}
