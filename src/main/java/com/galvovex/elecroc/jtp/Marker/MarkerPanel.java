/*
 * Lets the user choose a marker template, set border and trim-line flags, and open a template in
 * an external layout editor. At construction it recursively scans the Template folder under the
 * marker install path for .tpl files. The results fill a static list model and a name-to-path map
 * that every MarkerPanel shares. A single click stores the chosen template's full path, and a
 * double click launches the editor with its file name. Chosen values go straight into the static
 * fields of MarkerParamData, and a constructor must set strTemplatePath before RefreshTplPanel
 * runs.
 */
package com.galvovex.elecroc.jtp.Marker;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.resource.JobResourceUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class MarkerPanel extends JPanel {
	private static final long serialVersionUID = 7008542650479538123L;

	protected SystemParam param = SystemParam.getInstance();

	protected JDialog editDialog;

	/* 用于选择打标模板 */
	protected JPanel TplPanel = new JPanel();
	protected JLabel TplsTitleLabel = new JLabel();
	protected JLabel TplLabel = new JLabel();
	protected JTextField TplField = new JTextField();

	/* 选择XML变量数据文件 */
	protected JLabel XmlPathLabel = new JLabel();
	protected JTextField XmlPathField = new JTextField();
	protected JButton XmlFileSelectBtn = new JButton();

	/* 输出PDF到本地文件夹 */
	protected JLabel PdfOutputLabel = new JLabel();
	protected JTextField PdfOutputField = new JTextField();
	protected JButton PdfOutputBtn = new JButton();

	/* 是否绘制边框 */
	protected JCheckBox DrawBorderCheck = new JCheckBox();
	/* 是否绘制裁剪线 */
	protected JCheckBox DrawTrimLineCheck = new JCheckBox();

	/**
	 * Static, so every panel shares one list; RefreshTplPanel swaps in a new model and map, while
	 * a constructor's scan appends to the current ones.
	 */
	protected static MutableList TplList = new MutableList();
	protected static DefaultListModel defaultList = new DefaultListModel();
	protected static Map<String, String> TplFilePathMap = new HashMap<String, String>();
	protected static String strTemplatePath;
	/**
	 * Kept statically so TplListLisener can detach the handler an earlier panel put on the shared
	 * list before adding its own.
	 */
	private static MouseAdapter tplListMouseListener;

	protected String XmlFilePath = "";
	protected String PdfOutputPath = "";
	protected int result = 0;

	public MarkerPanel() {
		jbInit();
	}

	/* 布局 */
	private void jbInit() {
		JScrollPane tplScrollPane = new JScrollPane();
		tplScrollPane.getViewport().add(TplList);

		TplsTitleLabel.setText(param.getResourceString("Marker.TplLabel"));

		double[][] tplPanelSize = { { 25.0, -1.0, 15.0 },
				{ 5.0, 20.0, 5.0, -1.0 } };
		TplPanel.setLayout(new TableLayout(tplPanelSize));
		TplPanel.add(TplsTitleLabel, "1,1,f,f");
		TplPanel.add(tplScrollPane, "1,3,f,f");

		JPanel tplSelectPanel = new JPanel();

		TplLabel.setText(param.getResourceString("Marker.Panel.SelectTPL"));

		double[][] tplSelectPanelSize = { { 25.0, 50.0, 5.0, 500.0 },
				{ 5.0, 20.0 } };
		tplSelectPanel.setLayout(new TableLayout(tplSelectPanelSize));
		tplSelectPanel.add(TplLabel, "1,1,f,f");
		tplSelectPanel.add(TplField, "3,1,f,f");

		JPanel XmlPathSelectPanel = new JPanel();

		XmlPathLabel
				.setText(param.getResourceString("Marker.Panel.XmlPathLabel"));

		XmlFileSelectBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String strCurDirectory = System.getProperty("user.dir");// 获得当前工作目录
				// The pattern is a regex for one backslash, so element 0 is the drive part:
				// C:\work\app gives C:, and the chooser opens at a fixed folder on that drive; a
				// directory with no backslash is kept whole.
				String[] strCurDirectoryArr = strCurDirectory.split("\\\\");

				JFileChooser jFileChooser = new JFileChooser(
						strCurDirectoryArr[0]
								+ "\\Founder\\Client\\EVPress");
				jFileChooser.setFileSelectionMode(
						JFileChooser.FILES_ONLY);
				// result is one field shared by both choosers; only APPROVE_OPTION changes the
				// stored path, so cancelling keeps the old one.
				result = jFileChooser.showOpenDialog(null);
				if (result == JFileChooser.APPROVE_OPTION) {
					XmlFilePath = jFileChooser.getSelectedFile().getPath();
					// Takes effect on the shared static data at once, without waiting for
					// getParamDataFromUI.
					MarkerParamData.fz_VariableFileName = XmlFilePath;
					XmlPathField.setText(XmlFilePath);
				}
			}
		});

		double[][] XmlPathSelectPanelSize = {
				{ 0.0, 50.0, 10.0, 500.0, 50.0 }, { -1.0, 25.0 } };
		XmlPathSelectPanel.setLayout(new TableLayout(XmlPathSelectPanelSize));
		XmlPathSelectPanel.add(XmlPathLabel, "1,1,f,f");
		XmlPathSelectPanel.add(XmlPathField, "3,1,f,f");
		XmlPathSelectPanel.add(XmlFileSelectBtn, "4,1,f,f");

		JPanel PdfOutputPanel = new JPanel();

		PdfOutputLabel
				.setText(param.getResourceString("Marker.Panel.PdfOutputPath"));

		PdfOutputBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String strCurDirectory = System.getProperty("user.dir");// 获得当前工作目录
				String[] strCurDirectoryArr = strCurDirectory.split("\\\\");
				JFileChooser jFileChooser = new JFileChooser(
						strCurDirectoryArr[0]
								+ "\\Founder\\Client\\EVPress");
				jFileChooser.setFileSelectionMode(
						JFileChooser.DIRECTORIES_ONLY);
				// Same flow as the XML chooser, but it accepts directories only and the result
				// becomes the PDF output path.
				result = jFileChooser.showOpenDialog(null);
				if (result == JFileChooser.APPROVE_OPTION) {
					PdfOutputPath = jFileChooser.getSelectedFile().getPath();
					MarkerParamData.fz_PdfOutPath = PdfOutputPath;
					PdfOutputField.setText(PdfOutputPath);
				}
			}
		});

		double[][] PdfOutputPanelSize = {
				{ 5.0, 50.0, 10.0, 500.0, 50.0 }, { -1.0, 25.0 } };
		PdfOutputPanel.setLayout(new TableLayout(PdfOutputPanelSize));
		PdfOutputPanel.add(PdfOutputLabel, "1,1,f,f");
		PdfOutputPanel.add(PdfOutputField, "3,1,f,f");
		PdfOutputPanel.add(PdfOutputBtn, "4,1,f,f");

		// Stored statically for RefreshTplPanel; each new panel overwrites it with the path for
		// the current local or remote mode.
		strTemplatePath = GetMarkerInstallPath() + "\\Template";

		GetTPLsFromTemplateFolder(strTemplatePath);
		TplList.setModel(defaultList);

		DrawBorderCheck.setText(
				param.getResourceString("Marker.Panel.DrawBorder"));
		DrawBorderCheck.setSelected(false);

		DrawTrimLineCheck.setText(
				param.getResourceString("Marker.Panel.DrawTrimLine"));
		DrawTrimLineCheck.setSelected(false);

		JPanel DrawCheckPanel = new JPanel();
		double[][] DrawCheckPanelSize = { { 80.0, -2.0, 10.0, -2.0, 10.0 },
				{ 5.0, 20.0 } };
		DrawCheckPanel.setLayout(new TableLayout(DrawCheckPanelSize));
		DrawCheckPanel.add(DrawBorderCheck, "1,1,f,f");
		DrawCheckPanel.add(DrawTrimLineCheck, "3,1,f,f");

		double[][] size = { { 10.0, -1.0, 10.0 },
				{ 10.0, 200.0, 15.0, 25.0, 5.0, 25.0, 10.0 } };
		this.setLayout(new TableLayout(size));

		this.add(TplPanel, "1,1,1,1");
		this.add(tplSelectPanel, "1,3,1,1");
		this.add(DrawCheckPanel, "1,5,1,1");

		TplListLisener();
	}

	/**
	 * 从控件上获取数据
	 * 
	 * @param paramData
	 *            参数数据
	 */
	public void getParamDataFromUI(MarkerParamData paramData) {
		// A checked box becomes 1 and an unchecked one 0; the values land in the static fields,
		// not in paramData.
		MarkerParamData.fz_DrawBorder = DrawBorderCheck.isSelected() ? 1 : 0;
		MarkerParamData.fz_DrawTrimLine = DrawTrimLineCheck.isSelected() ? 1
				: 0;
	}

	/**
	 * 把数据送到控件上
	 * 
	 * @param paramData
	 *            参数数据
	 */
	public void setParamDataToUI(MarkerParamData paramData) {
		// Shows whatever is stored, which after a list click is the template's absolute path.
		TplField.setText(MarkerParamData.fz_TplFileName);

		// Only exactly 1 ticks a box; 0 or any other stored value, such as 2, leaves it clear.
		boolean IsCheckDrawBorder = MarkerParamData.fz_DrawBorder == 1;
		DrawBorderCheck.setSelected(IsCheckDrawBorder);
		boolean IsCheckDrawTrimLine = MarkerParamData.fz_DrawTrimLine == 1;
		DrawTrimLineCheck.setSelected(IsCheckDrawTrimLine);
	}

	/**
	 * 获取模板所在文件夹下文件的的名称以及路径
	 * 
	 * @param TPLFolderPath
	 *            模板所在文件夹的路径
	 */
	public static void GetTPLsFromTemplateFolder(String TPLFolderPath) {
		File file = new File(TPLFolderPath);
		// listFiles returns null for a missing path, a non-directory or an I/O error, and the
		// method then adds nothing.
		File[] filesArr = file.listFiles();
		if (filesArr == null) {
			return;
		}

		for (int i = 0; i < filesArr.length; i++) {
			if (filesArr[i].isFile()) {
				String fileName = filesArr[i].getName();
				// Takes the text after the last dot: card.tpl gives tpl, and a name with no dot
				// gives lastIndexOf -1, so the whole name is kept. The match below is
				// case-sensitive, so card.TPL is skipped.
				String ext = fileName.substring(fileName.lastIndexOf(".") + 1);

				if (ext.equals("tpl")) {
					// Keyed by bare file name: two templates with the same name in different
					// subfolders both appear in the list, but the map keeps only the later path.
					TplFilePathMap.put(fileName,
							filesArr[i].getAbsolutePath());
					defaultList.addElement(fileName);
				}
				// A plain file is finished here; only directories reach the recursive call below.
				continue;
			}

			if (filesArr[i].isDirectory()) {
				GetTPLsFromTemplateFolder(filesArr[i].getPath());
			}
		}
	}

	/**
	 * 监听模板列表鼠标事件
	 */
	public void TplListLisener() {
		// Removing the previous handler keeps repeated calls from stacking listeners on the shared
		// static list.
		if (tplListMouseListener != null) {
			TplList.removeMouseListener(tplListMouseListener);
		}
		tplListMouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Swing delivers a count-1 event before the count-2 one, so a double click also
				// sets the template before the editor opens.
				if (e.getClickCount() == 1) {
					int[] indexs = TplList.getSelectedIndices();
					if (indexs.length > 0) {
						// With several rows selected, the last selected index decides.
						Object obj = TplList.getContents().elementAt(indexs[indexs.length - 1]);
						if (obj != null) {
							// Linear scan for the key equal to the row text; the map value is the
							// absolute path recorded at scan time.
							for (String key : TplFilePathMap.keySet()) {
								if (key.equals(obj.toString())) {
									MarkerParamData.fz_TplFileName = TplFilePathMap
											.get(key);
									TplField.setText(TplFilePathMap.get(key));
								}
							}
						}
					}
				} else if (e.getClickCount() == 2) {
					int[] indexs = TplList.getSelectedIndices();
					if (indexs.length > 0) {
						Object obj = TplList.getContents().elementAt(indexs[indexs.length - 1]);
						if (obj != null) {
							// Passes the bare file name, not the mapped path.
							editTpl(obj.toString());
						}
					}
				}
			}
		};
		TplList.addMouseListener(tplListMouseListener);
	}

	/**
	 * 编辑模板
	 * 
	 * @param tplName
	 *            模板文件名
	 */
	public void editTpl(String tplName) {
		String jobPath = "";
		// Local mode builds \\host\<server install dir>\Jobs and remote mode builds \\host\Jobs;
		// the current job's hex ID is then appended as a subfolder.
		if (SystemUtil.isLocal()) {
			jobPath += "\\\\" + param.getHostName() + "\\"
					+ SystemUtil.serverInstallDir() + "\\Jobs";
		} else {
			jobPath += "\\\\" + param.getHostName() + "\\Jobs";
		}
		jobPath += "\\" + JobResourceUtil.getJobIDHexString(
				SystemParam.getInstance().getCurrentJobID());

		INIFileAccessor dongle = Verify.getDongleServer();
		Verify.procDongleReg(dongle);

		String strInstallPath = GetMarkerInstallPath();
		// The command is the executable in the install folder followed by four quoted arguments:
		// the locale, the literal true, the template name, and JobIdPath= with the encoded job
		// path, e.g. Layout.exe "en" "true" "card.tpl" "JobIdPath=...".
		StringBuffer cmd = new StringBuffer(strInstallPath + "\\Layout.exe ");
		String locale = "zh";
		if (SystemParam.getInstance().isEnglishLocale()) {
			locale = "en";
		}
		cmd.append("\"").append(locale).append("\" ");
		cmd.append("\"").append("true").append("\" ");
		cmd.append("\"").append(tplName).append("\" ");
		cmd.append("\"").append("JobIdPath=").append(Coder.simpleUrlEncode(jobPath)).append("\" ");

		try {
			// The process is started without waiting for it; launch errors are printed and shown.
			Runtime.getRuntime().exec(cmd.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.toString());
		}
	}

	/**
	 * 获取Marker安装路径
	 * 
	 * @return 安装路径
	 */
	public String GetMarkerInstallPath() {
		// Local mode points under the server install directory, remote mode at a Marker share on
		// the configured host.
		String strInstallPath = SystemUtil.isLocal()
				? SystemUtil.serverInstallDir() + "\\SERVER\\Marker"
				: "\\\\" + param.getHostName() + "\\Marker";

		return strInstallPath;
	}

	/**
	 * 刷新TPL面板
	 */
	public static void RefreshTplPanel() {
		// A new map and model are created instead of clearing the old ones, so the rescan starts
		// empty, and the list shows the new model only once it is fully filled.
		TplFilePathMap = new HashMap<String, String>();
		defaultList = new DefaultListModel();

		// Depends on strTemplatePath from a constructor; if no panel has been built yet it is
		// null, and new File(null) throws NullPointerException.
		GetTPLsFromTemplateFolder(strTemplatePath);
		TplList.setModel(defaultList);
	}
}
