/*
 * Swing form that edits one hot folder's settings: a list of watched directories with add, remove
 * and remove-all buttons, file-format check boxes, a sub-directory option, a priority field and a
 * post-scan action choice. jbInit builds and lays out all widgets once, from the constructor. The
 * public setters and getters convert between the widgets and the strings callers store:
 * directories and formats as '|'-separated lists, and the sub-directory flag as "yes" or "no".
 * Some format boxes are laid out only in a Chinese locale, and some are never placed on the panel
 * but still count in the filter string.
 */
package com.galvovex.elecroc.jtp.hotfolder.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.common.widget.ModifiedFlowLayout;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class HotFolderPanel extends JPanel {
	private static final long serialVersionUID = -57413609765654662L;
	private SystemParam param = SystemParam.getInstance();

	protected JPanel hotfolderParamPane = new JPanel();
	protected TitledBorder titledBorder1;

	protected JScrollPane hotFolderListScrollPane = new JScrollPane();
	protected JButton addButton = new JButton();
	protected JButton removeButton = new JButton();
	protected JButton removeAllButton = new JButton();
	protected JLabel hotFolderListLabel = new JLabel();

	protected JPanel fileFormatListPane = new JPanel();
	protected JCheckBox subDirCheckBox = new JCheckBox();
	protected JCheckBox overrideSameName = new JCheckBox();

	protected JLabel priorityLabel = new JLabel();
	private IntField priorityField = new IntField(1, 100, 50);

	protected TitledBorder titledBorder2;
	protected JCheckBox psCheckBox = new JCheckBox();
	protected JCheckBox epsCheckBox = new JCheckBox();
	protected JCheckBox prnCheckBox = new JCheckBox();
	protected JCheckBox tiffCheckBox = new JCheckBox();
	protected JCheckBox pdfCheckBox = new JCheckBox();
	protected JCheckBox mcfCheckBox = new JCheckBox();
	protected JCheckBox ricCheckBox = new JCheckBox();
	protected JCheckBox jpgCheckBox = new JCheckBox();
	protected JCheckBox docCheckBox = new JCheckBox();
	protected JCheckBox docxCheckBox = new JCheckBox();
    protected JCheckBox pptCheckBox = new JCheckBox();
    protected JCheckBox pptxCheckBox = new JCheckBox();
    protected JCheckBox xlsCheckBox = new JCheckBox();
    protected JCheckBox xlsxCheckBox = new JCheckBox();
	protected JCheckBox wpsCheckBox = new JCheckBox();
	protected JCheckBox ofdCheckBox = new JCheckBox();
	
	protected JCheckBox htmlCheckBox = new JCheckBox();
	protected JCheckBox ps2CheckBox = new JCheckBox();
	protected JCheckBox s2CheckBox = new JCheckBox();
	protected JCheckBox s72CheckBox = new JCheckBox();

	protected JLabel postProcessTypeLabel = new JLabel(); // 后处理类型Label
	protected JComboBox<String> postProcessTypeComboBox = new JComboBox<String>(); // 后处理类型Combo

	/**
	 * Holds the directory paths shown in the list. The button handlers and setHotFolderPathList
	 * edit its contents directly.
	 */
	private MutableList hotFolderList = new MutableList();
	/**
	 * Created on the first Add click and reused after that.
	 */
	private DirectoryChooser dir = null;

	public HotFolderPanel() {
		// Any exception from building the UI is only printed. The panel then keeps whatever
		// widgets were set up before the failure.
		try {
			jbInit();
			initUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());

		titledBorder1 = new TitledBorder(param
				.getResourceString("framework.HotFolderDialog.HotFolderStatus"));

		titledBorder2 = new TitledBorder(param
				.getResourceString("framework.HotFolderDialog.FileFormats"));
		hotfolderParamPane.setLayout(null);

		addButton
				.setText(param.getResourceString("command.add2"));
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addButton_actionPerformed();
			}
		});
		removeButton.setText(param
				.getResourceString("command.remove"));
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeButton_actionPerformed();
			}
		});
		removeAllButton.setText(param
				.getResourceString("framework.HotFolderDialog.RemoveAllButton"));
		removeAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeAllButton_actionPerformed();
			}
		});

		hotFolderListLabel
				.setText(param
						.getResourceString("framework.HotFolderDialog.HotFolderPath"));
		
		priorityLabel.setText(param.getResourceString("framework.HotFolderDialog.priority"));

		fileFormatListPane.setBorder(titledBorder2);
		fileFormatListPane.setOpaque(false);
		fileFormatListPane.setLayout(new ModifiedFlowLayout(FlowLayout.LEFT,5,0));
		// These selections are only defaults. setHotFolderFilter clears and re-sets every box
		// except MCF and RIC.
		psCheckBox.setText("PS");
		psCheckBox.setOpaque(false);
		psCheckBox.setSelected(true);
		ricCheckBox.setText("RIC");
		ricCheckBox.setOpaque(false);
		ricCheckBox.setSelected(true);
		mcfCheckBox.setText("MCF");
		mcfCheckBox.setOpaque(false);
		mcfCheckBox.setSelected(true);
		jpgCheckBox.setText("JPG");
		jpgCheckBox.setOpaque(false);
		jpgCheckBox.setSelected(true);
		docCheckBox.setText("DOC");
		docCheckBox.setOpaque(false);
		docCheckBox.setSelected(false);
		docxCheckBox.setText("DOCX");
		docxCheckBox.setOpaque(false);
		docxCheckBox.setSelected(false);
	    pptCheckBox.setText("PPT");
	    pptCheckBox.setOpaque(false);
	    pptCheckBox.setSelected(false);
	    pptxCheckBox.setText("PPTX");
	    pptxCheckBox.setOpaque(false);
	    pptxCheckBox.setSelected(false);
	    xlsCheckBox.setText("XLS");
	    xlsCheckBox.setOpaque(false);
	    xlsCheckBox.setSelected(false);
	    xlsxCheckBox.setText("XLSX");
	    xlsxCheckBox.setOpaque(false);
	    xlsxCheckBox.setSelected(false);
		wpsCheckBox.setText("WPS");
		wpsCheckBox.setOpaque(false);
		wpsCheckBox.setSelected(false);
		ofdCheckBox.setText("OFD");
		ofdCheckBox.setOpaque(false);
		ofdCheckBox.setSelected(true);
		epsCheckBox.setText("EPS");
		epsCheckBox.setOpaque(false);
		epsCheckBox.setSelected(true);
		prnCheckBox.setText("PRN");
		prnCheckBox.setOpaque(false);
		prnCheckBox.setSelected(true);
		tiffCheckBox.setText("TIFF");
		tiffCheckBox.setOpaque(false);
		tiffCheckBox.setSelected(true);
		pdfCheckBox.setText("PDF");
		pdfCheckBox.setOpaque(false);
		pdfCheckBox.setSelected(true);
		
		htmlCheckBox.setText("HTML");
		htmlCheckBox.setOpaque(false);
		htmlCheckBox.setSelected(true);
		ps2CheckBox.setText("PS2");
		ps2CheckBox.setOpaque(false);
		// PS2, S2 and S72 start selected only in a Chinese locale, the same condition under which
		// they are placed on the panel below.
		ps2CheckBox.setSelected(param.isChineseLocale());
		s2CheckBox.setText("S2");
		s2CheckBox.setOpaque(false);
		s2CheckBox.setSelected(param.isChineseLocale());
		s72CheckBox.setText("S72");
		s72CheckBox.setOpaque(false);
		s72CheckBox.setSelected(param.isChineseLocale());
		
		hotfolderParamPane.setOpaque(false);
		this.add(hotfolderParamPane, BorderLayout.CENTER);
		
		// PRN, TIFF, PDF, PS, EPS and JPG are always added. HTML, PS2, S2, S72 and OFD are added
		// only in a Chinese locale. The MCF, RIC, office-format and WPS boxes are never added.
		// getHotFolderFilter reads every box whether it is shown or not, so outside a Chinese
		// locale HTML and OFD, which start selected, appear in the filter until setHotFolderFilter
		// clears them.
		fileFormatListPane.add(prnCheckBox, null);
		fileFormatListPane.add(tiffCheckBox, null);
		fileFormatListPane.add(pdfCheckBox, null);
		fileFormatListPane.add(psCheckBox, null);
		fileFormatListPane.add(epsCheckBox, null);
		if (param.isChineseLocale()) {
			fileFormatListPane.add(htmlCheckBox, null);
			fileFormatListPane.add(ps2CheckBox, null);
			fileFormatListPane.add(s2CheckBox, null);
			fileFormatListPane.add(s72CheckBox,null);
			fileFormatListPane.add(ofdCheckBox, null);
		}
		fileFormatListPane.add(jpgCheckBox, null);
		hotFolderListScrollPane.getViewport().add(hotFolderList, null);
		subDirCheckBox.setOpaque(false);
		subDirCheckBox
				.setText(param
						.getResourceString("framework.HotFolderDialog.selectSubDir"));

		overrideSameName.setOpaque(false);
		
		priorityField.setTooltipEnable(true);
		priorityField.setColumns(5);
		
		// 后处理控制
		this.postProcessTypeLabel.setText(this.param.getResourceString("framework.HotFolderDialog.PostScanAction"));
		// The combo has two entries built from resource strings, and their order fixes what
		// selected index 0 and 1 mean.
		this.postProcessTypeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { this.param.getResourceString("framework.HotFolderDialog.MoveToReadyDirectory"), this.param.getResourceString("framework.HotFolderDialog.DoNotMoveFile") }));
		final JPanel processPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		processPane.add(this.postProcessTypeLabel);
		processPane.add(this.postProcessTypeComboBox);
		
		GridBagLayout gb = new GridBagLayout();
		hotfolderParamPane.setLayout(gb);
		hotfolderParamPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// id counts GridBag rows: label 0, list 1, buttons 2, formats 3, sub-directory 4. Only the
		// list and the format panel have vertical weight, so they take any extra height.
		int id = 0;
		hotfolderParamPane.add(hotFolderListLabel, new GridBagConstraints(0,
				id++, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
		hotfolderParamPane.add(hotFolderListScrollPane, new GridBagConstraints(
				0, id++, 1, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		JPanel btnPanel = ControlUtil.createGroupOfButtonPane(FlowLayout.TRAILING, new JButton[]{addButton, removeButton, removeAllButton});
		hotfolderParamPane.add(btnPanel, new GridBagConstraints(
				0, id++, 1, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
		hotfolderParamPane.add(fileFormatListPane, new GridBagConstraints(0,
				id++, 1, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		hotfolderParamPane.add(subDirCheckBox, new GridBagConstraints(0, id++,
				1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 8, 5, 0), 0, 0));
		// priority label and field share the sub-directory row
		hotfolderParamPane.add(priorityLabel,new GridBagConstraints(0,id-1,1,1,0,0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,360,5,0),0,0));
		// The left insets of 360 and 430 push the label and field right inside the same cell.
		// Longer check box text or smaller offsets would make them overlap it.
		hotfolderParamPane.add(priorityField,new GridBagConstraints(0,id-1,1,1,1,0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,430,5,0),0,0));
		// ++id makes this row 6 and leaves row 5 empty. GridBagLayout gives an empty row no
		// height, so this pane sits right below the sub-directory row.
		hotfolderParamPane.add(processPane, new GridBagConstraints(0, ++id,
				1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 8, 5, 0), 0, 0));
	}

	private void initUI() {
	}

	void addButton_actionPerformed() {
		// loadFoldList runs on every open, so the reused chooser refreshes its tree each time.
		if (dir == null) {
			dir = new DirectoryChooser(param
					.getResourceString("framework.HotFolderDialog.HotFolderTitle"),
					true, 0, false);
		}
		dir.loadFoldList("Root");
		dir.setSize(240, 400);
		UIUtil.setCenterLocation(dir);
		dir.setVisible(true);
		// getRet is read right after setVisible, so this depends on the chooser blocking until it
		// closes. A false result adds nothing.
		if (dir.getRet()) {
			String path = dir.getPathInfo();
			// An empty path from the chooser is ignored without a message.
			if (path.length() > 0) {
				// 去掉路径名结尾的“\”
				if (path.endsWith("\\")) {
					// Only one trailing backslash is removed, so D:\jobs\ becomes D:\jobs before
					// the duplicate test.
					path = path.substring(0, path.length() - 1);
				}

				// The duplicate test ignores case. With D:\Jobs listed, picking d:\jobs\ trims to
				// d:\jobs, matches, and shows an error instead of adding it.
				boolean b = false;
				for (int i = 0; i < hotFolderList.getContents().size(); i++) {
					String temp = (String) hotFolderList.elementAt(i);
					if (temp.equalsIgnoreCase(path)) {
						b = true;
						break;
					}
				}

				if (!b) {
					hotFolderList.addElement(path);
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									param
											.getResourceString("framework.HotFolderDialog.DirIsExist"),
									param
											.getResourceString("message.error"),
									JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	void removeButton_actionPerformed() {
		int[] ii = hotFolderList.getSelectedIndices();
		// With nothing selected, a hint dialog appears and the list stays unchanged.
		if (ii.length == 0) {
			DialogUtil.showInfoDlg(param.getString("framework.HotFolderDialog.removetip", "Please select the path to delete!"));
			
			return;
		}
		// The loop walks the index array from its end, so each removal leaves the lower indices
		// still valid. For selected [1, 3], removing 3 first keeps 1 on the same entry; removing 1
		// first would shift the old 3 to 2.
		for (int i = ii.length - 1; i >= 0; i--) {
			hotFolderList.getContents().removeElementAt(ii[i]);
		}
	}

	void removeAllButton_actionPerformed() {
		hotFolderList.getContents().removeAllElements();
	}

	// set hotfolder path list
	public void setHotFolderPathList(String hotFolderPathList) {
		// This replaces the list rather than adding to it. StringTokenizer skips empty tokens, so
		// "A||B" gives two entries and "" gives an empty list. Unlike the Add button, nothing is
		// trimmed or checked for duplicates.
		hotFolderList.getContents().removeAllElements();
		StringTokenizer st = new StringTokenizer(hotFolderPathList, "|");
		while (st.hasMoreTokens()) {
			hotFolderList.addElement(st.nextToken());
		}
	}

	// return hotfolder path list
	public String getHotFolderPathList() {
		// Entries are joined with '|' in list order, the reverse of setHotFolderPathList. [C:\in,
		// D:\hot] gives "C:\in|D:\hot", and an empty list gives "".
		Vector vData = hotFolderList.getData();
		String hotfolderPathList = "";

		for (int i = 0; i < vData.size(); i++) {
			if (hotfolderPathList.equals("")) {
				hotfolderPathList = (String) vData.elementAt(i);
			} else {
				hotfolderPathList += "|" + (String) vData.elementAt(i);
			}
		}
		return hotfolderPathList;
	}

	
	// set hotfolder format
	public void setHotFolderFilter(String hotFolderFilter) {

		// Every box is cleared first, so formats missing from the string end up unchecked. PS2, S2
		// and S72 are cleared only in a Chinese locale; elsewhere they keep their state.
		psCheckBox.setSelected(false);
		epsCheckBox.setSelected(false);
		prnCheckBox.setSelected(false);
		tiffCheckBox.setSelected(false);
		pdfCheckBox.setSelected(false);
		htmlCheckBox.setSelected(false);
		if (param.isChineseLocale()) {
			ps2CheckBox.setSelected(false);
			s2CheckBox.setSelected(false);
			s72CheckBox.setSelected(false);
		}
		// MCF和RIC始终保持选中
		mcfCheckBox.setSelected(true);		
		ricCheckBox.setSelected(true);
		jpgCheckBox.setSelected(false);
		docCheckBox.setSelected(false);
		docxCheckBox.setSelected(false);
	    pptCheckBox.setSelected(false);
	    pptxCheckBox.setSelected(false);
	    xlsCheckBox.setSelected(false);
	    xlsxCheckBox.setSelected(false);
		wpsCheckBox.setSelected(false);
		ofdCheckBox.setSelected(false);
		// Tokens match without regard to case, and some formats accept two spellings: TIF or TIFF
		// checks TIFF, JPEG or JPG checks JPG, and HTM or HTML checks HTML. Unknown tokens are
		// ignored, so "pdf|Tif|xyz" checks PDF and TIFF plus the forced MCF and RIC.
		StringTokenizer st = new StringTokenizer(hotFolderFilter, "|");
		while (st.hasMoreTokens()) {
			String temp = st.nextToken();
			if (temp.equalsIgnoreCase("PS"))
				psCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("EPS"))
				epsCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("PRN"))
				prnCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("TIFF"))
				tiffCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("TIF"))
				tiffCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("PDF"))
				pdfCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("MCF"))
				mcfCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("RIC"))
				ricCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("JPG"))
				jpgCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("JPEG"))
				jpgCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("DOC"))
				docCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("DOCX"))
				docxCheckBox.setSelected(true);
            if (temp.equalsIgnoreCase("PPT"))
                pptCheckBox.setSelected(true);
            if (temp.equalsIgnoreCase("PPTX"))
                pptxCheckBox.setSelected(true);
            if (temp.equalsIgnoreCase("XLS"))
                xlsCheckBox.setSelected(true);
            if (temp.equalsIgnoreCase("XLSX"))
                xlsxCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("WPS"))
				wpsCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("OFD"))
				ofdCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("HTML"))
				htmlCheckBox.setSelected(true);
			if (temp.equalsIgnoreCase("HTM"))
				htmlCheckBox.setSelected(true);			
			// PS2, S2 and S72 tokens count only in a Chinese locale; elsewhere they are dropped.
			if (param.isChineseLocale()) {
				if (temp.equalsIgnoreCase("PS2"))
					ps2CheckBox.setSelected(true);
				if (temp.equalsIgnoreCase("S2"))
					s2CheckBox.setSelected(true);
				if (temp.equalsIgnoreCase("S72"))
					s72CheckBox.setSelected(true);
			}
		}
	}

	// return hotfolder format
	public String getHotFolderFilter() {
		// The result is built in a fixed order: PS, EPS, PRN, TIFF, PDF, MCF, RIC, JPG, office
		// formats, WPS, OFD, HTML, then the Chinese-locale formats. Input order to
		// setHotFolderFilter does not matter. The empty-string test keeps a '|' from starting the
		// result.
		String hotFolderFilter = "";

		if (psCheckBox.isSelected())
			hotFolderFilter = "PS";
		if (epsCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "EPS";
			} else {
				hotFolderFilter += "|EPS";
			}
		}
		if (prnCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "PRN";
			} else {
				hotFolderFilter += "|PRN";
			}
		}
		// A checked TIFF box writes both spellings. With PS and TIFF selected plus the default MCF
		// and RIC, the result is "PS|TIFF|TIF|MCF|RIC", and setHotFolderFilter folds both
		// spellings back into one box.
		if (tiffCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "TIFF|TIF";
			} else {
				hotFolderFilter += "|TIFF|TIF";
			}
		}
		if (pdfCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "PDF";
			} else {
				hotFolderFilter += "|PDF";
			}
		}
		// Nothing in this class clears MCF or RIC, and they are not on the panel, so both are
		// always in the result.
		if (mcfCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "MCF";
			} else {
				hotFolderFilter += "|MCF";
			}
		}
		if (ricCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "RIC";
			} else {
				hotFolderFilter += "|RIC";
			}
		}
		if (jpgCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "JPG|JPEG";
			} else {
				hotFolderFilter += "|JPG|JPEG";
			}
		}
		if (docCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "DOC";
			} else {
				hotFolderFilter += "|DOC";
			}
		}
		if (docxCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "DOCX";
			} else {
				hotFolderFilter += "|DOCX";
			}
		}
        if (pptCheckBox.isSelected()) {
            if (hotFolderFilter.equals("")) {
                hotFolderFilter = "PPT";
            } else {
                hotFolderFilter += "|PPT";
            }
        }
        if (pptxCheckBox.isSelected()) {
            if (hotFolderFilter.equals("")) {
                hotFolderFilter = "PPTX";
            } else {
                hotFolderFilter += "|PPTX";
            }
        }
        if (xlsCheckBox.isSelected()) {
            if (hotFolderFilter.equals("")) {
                hotFolderFilter = "XLS";
            } else {
                hotFolderFilter += "|XLS";
            }
        }
        if (xlsxCheckBox.isSelected()) {
            if (hotFolderFilter.equals("")) {
                hotFolderFilter = "XLSX";
            } else {
                hotFolderFilter += "|XLSX";
            }
        }
		if (wpsCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "WPS";
			} else {
				hotFolderFilter += "|WPS";
			}
		}
		if (ofdCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "OFD";
			} else {
				hotFolderFilter += "|OFD";
			}
		}
		if (htmlCheckBox.isSelected()) {
			if (hotFolderFilter.equals("")) {
				hotFolderFilter = "HTML|HTM";
			} else {
				hotFolderFilter += "|HTML|HTM";
			}
		}
		// PS2, S2 and S72 are written only in a Chinese locale, even when their boxes are
		// selected.
		if (param.isChineseLocale()) {
			if (ps2CheckBox.isSelected()) {
				if (hotFolderFilter.equals("")) {
					hotFolderFilter = "PS2";
				} else {
					hotFolderFilter += "|PS2";
				}
			}
			if (s2CheckBox.isSelected()) {
				if (hotFolderFilter.equals("")) {
					hotFolderFilter = "S2";
				} else {
					hotFolderFilter += "|S2";
				}
			}
			if (s72CheckBox.isSelected()) {
				if (hotFolderFilter.equals("")) {
					hotFolderFilter = "S72";
				} else {
					hotFolderFilter += "|S72";
				}
			}
		}
		return hotFolderFilter;
	}

	// set hotfolder include subdir
	public void setSubDir(String hotFolderSubDir) {
		// Only the exact lowercase "yes" checks the box. "YES", any other value or null leaves it
		// unchecked.
		boolean isSubDir = "yes".equals(hotFolderSubDir);
		subDirCheckBox.setSelected(isSubDir);
	}

	// return hotfolder whether include subdir
	public String getIsSelectedSubDir() {
		// Returns the same "yes" and "no" words setSubDir reads, so the value round-trips.
		return subDirCheckBox.isSelected() ? "yes" : "no";
	}

	public void setOverride(boolean isOveride) {
		overrideSameName.setSelected(isOveride);
	}

	public boolean isOverride() {
		return overrideSameName.isSelected();
	}
	
	public int getPriority(){
		// The result for an empty field depends on IntField, so callers can test priorityNull
		// first.
		return priorityField.getIntValue();
	}
	
	public void setPrioity(int Priority){
		priorityField.setIntValue(Priority);
	}
	
	public boolean priorityNull(){
		// True when the field is empty or only whitespace, which lets callers tell an unset
		// priority from one that was entered.
		if(priorityField.getText().trim().equals(""))
		{
			return true;
		}else{
			return false;
		}
		
	}
}
