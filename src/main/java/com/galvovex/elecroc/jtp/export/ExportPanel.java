/*
 * Builds the export settings page as a vertical GridBag stack: an optional merge-pages box, the
 * shared OutPanel for naming and output path, and a start-number box. The constructor runs jbInit
 * once, and jbInit calls each layout helper to fill its sub-panel before adding that sub-panel, so
 * the helpers must run before the add calls. Widgets are package-visible so that ExportParamProxy
 * can read and set their state directly; the panel itself holds no export values.
 */
package com.galvovex.elecroc.jtp.export;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 文件名和目录选择页面
 * 
 */
public class ExportPanel extends JPanel {
	private static final long serialVersionUID = 5556061115792853150L;
	private static SystemParam param = SystemParam.getInstance();
	private JPanel mergePane = new JPanel();
	/**
	 * Exists whether or not merge export is licensed, but its pane is only put on the page when it
	 * is.
	 */
	JCheckBox mergePagesBox = new JCheckBox();
	OutPanel outPanel = new OutPanel();
	JCheckBox keepFileName = new JCheckBox(); // 输出时保持源文件名
	/**
	 * Count of leading characters to delete when the source name is kept; editable only while
	 * keepFileName is selected.
	 */
	IntField fileNameLen = new IntField();
	private JPanel fileNamePan = new JPanel();
	private JLabel delLab = new JLabel();
	private JLabel digitLab = new JLabel();
	private JPanel inxPane = new JPanel(); //文件编号规则配置
	/**
	 * Selected by default; the proxy stores its state as the flag before '@' in the start-number
	 * setting.
	 */
	JCheckBox exportBox = new JCheckBox();
	IntField field = new IntField();

	public ExportPanel() {
		jbInit();
	}

	void jbInit() {
		this.setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		outPanel.setPathBoxEnabled(false);// 路径hotfolder方式不可用

		layoutMergePane(); // 组装“合并页面”选择
		
		keepFileName.setText(param.getResourceString("exportjpt.KeepFileName"));
		keepFileName.setOpaque(false);
		
		fileNameLen.setOpaque(false);
		
		// Fires only on user clicks, because setSelected does not raise an ActionEvent; the proxy
		// therefore sets fileNameLen's enabled state itself when it loads values.
		keepFileName.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				fileNameLen.setEnabled(keepFileName.isSelected());
			}
		});

		layoutNamePan();
		layoutInxPane();
		// The checkbox and the trim-length group share row 4 of OutPanel's grid, in columns 0 and
		// 1; the right inset of 240 keeps the group narrow.
		outPanel.add(keepFileName, new GridBagConstraints(0, 4, 1, 1, 0,
				0, GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 0), 0, 0));
		outPanel.add(fileNamePan, new GridBagConstraints(1, 4, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 240), 0,
				0));

        // Without the licence the merge pane is never added, and the proxy sets mergePagesBox to
        // false, so getParamDataFromUI reads false from the hidden box.
        if (SystemParam.isMergePageExportLicenced())
            this.add(mergePane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		this.add(outPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(inxPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 2.0, 2.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void layoutMergePane() {
		mergePane.setLayout(new GridBagLayout());
		mergePane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("exportjpt.merge")));
		mergePagesBox.setText(param.getResourceString("exportjpt.merge.page"));
		mergePagesBox.setSelected(false);
		mergePane.add(mergePagesBox,new GridBagConstraints(0, 0, 1,
				1, 1.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
	}
	
	/**
	 * 组装起始编号配置区
	 */
	private void layoutInxPane() {
		inxPane.setLayout(new GridBagLayout());
		inxPane.setOpaque(false);
		inxPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("exportjpt.inx")));
		
		JLabel label = new JLabel(param.getResourceString("epx.previewTotalPage"));
		exportBox.setText(param.getResourceString("inx.single"));
		exportBox.setSelected(true);
		
		inxPane.add(label, new GridBagConstraints(0, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
		inxPane.add(exportBox, new GridBagConstraints(1, 0, 1,
				1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
		
		JLabel startLabel = new JLabel(param.getResourceString("inx.startnum"));
		// setParamDataToUI replaces this default of 1 only when the stored value has the
		// "flag@number" form.
		field.setIntValue(1);
		field.setColumns(10);
		inxPane.add(startLabel, new GridBagConstraints(0, 1, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
		inxPane.add(field, new GridBagConstraints(1, 1, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
	}

	private void layoutNamePan() {
		fileNamePan.setLayout(new BorderLayout());
		fileNamePan.setBorder(null);
		fileNamePan.setOpaque(false);
		
		fileNamePan.setBounds(0, 0, 170, 20);
		delLab.setText(param.getResourceString("exportjpt.KeepFileName.Delete"));
		delLab.setOpaque(false);
		
		delLab.setBounds(0, 0, 50, 20);
		fileNameLen.setBounds(50, 0, 60, 20);
		digitLab.setBounds(110, 0, 50, 20);
		digitLab.setText(param.getResourceString("exportjpt.KeepFileName.digit"));
		digitLab.setOpaque(false);
		
		// BorderLayout gives the two labels their preferred widths at the sides and stretches the
		// number field across the centre.
		fileNamePan.add(delLab, BorderLayout.WEST);
		fileNamePan.add(fileNameLen,BorderLayout.CENTER);
		fileNamePan.add(digitLab, BorderLayout.EAST);
	}

	/**
	 * Shows a DirectoryChooser centred on screen and, if getRet reports a choice, appends the
	 * chosen path to the given field's ';'-separated list.
	 */
	public void selectPath(JTextField field, String title) {
		DirectoryChooser dc = new DirectoryChooser(title, true, 0);
		dc.setSize(280, 400);
		UIUtil.setCenterLocation(dc);
		dc.setVisible(true);

		if (dc.getRet()) {
			String path = field.getText();
			// Adds a separator only between entries: "D:\a" plus a chosen "E:\b" gives
			// "D:\a;E:\b", text already ending in ';' gets no second one, and an empty field takes
			// the path alone.
			if ((path.length() > 0) && (!path.endsWith(";")))
				path += ";";
			path += dc.getPathInfo();
			field.setText(path);
		}
	}

}
