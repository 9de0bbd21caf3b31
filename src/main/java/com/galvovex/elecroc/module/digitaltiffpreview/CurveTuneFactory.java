/*
 * Builds the Swing controls of a dot-gain curve tuning panel for a TIFF preview window, and drives
 * the server round trip that applies a curve to the image. Per-channel curve data from
 * ControlNodePanel is kept in typeMap under the channel name, so the shown channel's data has to
 * be stored there before a channel switch, a save or a refresh. saveLuvFile writes typeMap as an
 * INI file into a local temp folder. okAndRefreshAction then sends a "tiffcalibration" request to
 * Tiff.aspx for the whole image or for a selected area, and the preview frame reloads the
 * resulting images. Loading a stored .duv file parses its INI sections back into typeMap and the
 * control panel.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.importjob.common.AspUtil;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.importjob.common.JobInfoManager;
import com.galvovex.elecroc.importjob.common.StringLoader;
import com.galvovex.elecroc.module.digitaltiffpreview.ControlNodePanel.ChangeData;
import com.galvovex.elecroc.module.digitaltiffpreview.PreviewFrame.CheckNode;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

@SuppressWarnings("unchecked")
public class CurveTuneFactory {
	private static final int BEZIER = 0;
	private static final int BSPLINE = 1;
	private static final int STRAIGHT = 2;

	/**
	 * Selects which sibling info file getSelPreviewStr reads: "_final.info" for FINAL_TYPE, or the
	 * NameFlag-suffixed one for TEMP_TYPE. TEMP_TYPE is also sent as calibratType on refresh,
	 * while OK sends 2.
	 */
	private static final int FINAL_TYPE = 0;
	private static final int TEMP_TYPE = 1;
	
	// 定义的网点名称标识, 用以区别于最终的名称
	public final String NameFlag = "_TempFlag";
	
	// 本界面相关的资源路径
	private final String resPath = "/Resources/CalibrationCurve/";
	
	/**
	 * Shared loader for the localized texts of buttons and messages.
	 */
	private StringLoader param = StringLoader.getInstance();

	private CurveValueCalculater curveValueCalc = null;

	private DrawCurvePanel drawCurvePanel = null;

	private ControlNodePanel controlNodePanel = null;

	private JComboBox cmykComboBox = null;

	private JButton okButton = null;

	private JButton cancelButton = null;

	private JButton refreshButton = null;

	private JCheckBox allSameCheckBox = null;

	private ParamCombo loadCurveCombo = null;

	private JButton delBtn = null;

	/**
	 * Channel whose curve the control node panel currently shows; it is the key into typeMap and
	 * must match a combo item.
	 */
	private String type = "Cyan";					//默认修正初始颜色为青

	/**
	 * Maps a channel name to its ChangeData. It is filled from the control panel on channel
	 * switches and from a loaded duv in setIniData; when "all same" is on, saveLuvFile overwrites
	 * it with one shared entry for all four channels.
	 */
	private HashMap typeMap = new HashMap();

	/**
	 * Backslash-separated path; sibling .duv, _final.info and temp.duv paths are derived from its
	 * directory and extension, so it must contain a backslash and, for getSelPreviewStr, ".info".
	 */
	private String infoFilePath = "";				//infoFilePath是info文件的路径

	/**
	 * Set by OK (a named duv beside the info file) or by refresh (the info path with its extension
	 * swapped to .duv), and sent to the server as iccPath.
	 */
	private String curveFilePath = "";				//luv文件路径

	/**
	 * Copy of infoFilePath taken on each refresh; earlyTuneSelectedArea and earlyShow read this
	 * copy rather than infoFilePath.
	 */
	private String previewCurveFilePath = "";

	private String originInfoFilePath = "";

	private String tempLuvFilePath = "";			

	private PreviewFrame previewFrame = null;

	/**
	 * 0 means whole-image tuning and 1 means selected-area tuning, matching the branches of
	 * okAndRefreshAction.
	 */
	private int tabSelectedIndex = 0;

	/**
	 * Selected area sent as x, y, w, h; it must be set through setAreaSelectRect before any area
	 * request, because it is dereferenced without a check.
	 */
	private Rectangle screenSelRect;

	/**
	 * Counts refresh_action calls that pass the tab check, including those that then stop on an
	 * empty info path.
	 */
	private int refreshCount = 0;

	private String finalLuvPath = "";

	/**
	 * Becomes true after the first curve has been saved and sent, and never goes back to false
	 * here.
	 */
	private boolean hasRefresh = false;

	private String tiffDirPath = "";

	/**
	 * True while "Line.duv" is the loaded curve; getChangeDataFromIni parses control nodes
	 * differently in that case.
	 */
	private boolean isLineDuv = false;

	private INIFileAccessor iniFile;

	/**
	 * Keeps the preview frame, which supplies the selected channel nodes, the preview pane, the
	 * info-file recovery and the image reloads.
	 */
	public CurveTuneFactory(PreviewFrame previewFrame) {
		this.previewFrame = previewFrame;
	}

	public CurveValueCalculater getCurveValueCalc() {
		if (curveValueCalc == null) {
			curveValueCalc = new CurveValueCalculater();
		}
		return curveValueCalc;
	}

	/**
	 * Created once, with this factory passed in as its back reference.
	 */
	public DrawCurvePanel getDrawCurvePanel() {
		if (drawCurvePanel == null) {
			drawCurvePanel = new DrawCurvePanel(this);
			drawCurvePanel.setBackground(Color.WHITE);

			drawCurvePanel.setBorder(BorderFactory.createBevelBorder(
					BevelBorder.RAISED, Color.gray, Color.GRAY));
		}
		return drawCurvePanel;
	}

	public ControlNodePanel getControlNodePanel() {
		if (controlNodePanel == null) {
			controlNodePanel = new ControlNodePanel(this);
			controlNodePanel.setOpaque(false);
			controlNodePanel.setBorder(BorderFactory.createEtchedBorder());
		}
		return controlNodePanel;
	}

	public JComboBox getCmykComboBox() {
		if (cmykComboBox == null) {
			cmykComboBox = new JComboBox();
			cmykComboBox.addItem("Cyan");
			cmykComboBox.addItem("Magenta");
			cmykComboBox.addItem("Yellow");
			cmykComboBox.addItem("Black");
			// Starts disabled because the all-same checkbox starts selected; it is only enabled
			// when that box is cleared or a loaded file says so.
			cmykComboBox.setEnabled(false);
			cmykComboBox.addItemListener(new ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Only SELECTED is handled, since the combo also fires DESELECTED for the old
					// item. The old channel's data is stored under the old type before type is
					// reassigned; swapping these steps would file the data under the new channel.
					// get returns null for a channel never stored.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// 用户选择一个ITEM项目执行的事件
						typeMap.put(type, getControlNodePanel().getData());
						type = ((JComboBox) e.getSource()).getSelectedItem().toString();
						getControlNodePanel().changeData((ChangeData) typeMap.get(type));
					}
				};
			});
		}
		return cmykComboBox;
	}

	/**
	 * Lets outside callers store the panel's data under the current channel, the same step taken
	 * before every switch or save.
	 */
	public void putDataForType() {
		typeMap.put(type, getControlNodePanel().getData());
	}

	/**
	 * 调整完成执行的事件
	 */
	public JButton getOkButton() {
		if (okButton == null) {
			okButton = ComponentFactory.createRoundButton();
			okButton.setText(param.getResourceString("Word.ok"));
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// OK does nothing on the area-selection tab.
					if (getTabSelectedIndex() == 1) {
						return;
					}
					
					// When the server UI is not running, the user is warned and nothing is saved.
					boolean isStart = HostUtil.getInstance().isServerUIRunning(null);
					if(!isStart){
						JOptionPane.showConfirmDialog(previewFrame, param.getResourceString("framework.LoginDialog.Msg7"), 
								param.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
						return;
					}
					
					String curveName = "";

					InputNameDialog dlg = new InputNameDialog(
							previewFrame,
							param.getResourceString("curve.name"));
					
					dlg.setMaxLength(50);

					// Collects existing curve names without extension; the cut is at the first
					// dot, so "Line.duv" gives "Line" and "a.b.duv" gives "a".
					ArrayList<String> itemList = new ArrayList<String>();
					int itemCount = loadCurveCombo.getItemCount();
					for(int i = 0; i < itemCount; i++){
						String name = (String)loadCurveCombo.getItemAt(i);
						name = name.substring(0, name.indexOf('.'));
						itemList.add(name);
					}
					
					dlg.setCoverList(itemList);
					dlg.setFiltStr("Line");
					int rt = dlg.showInputDialog();
					// Only a dialog result of 0 continues.
					if (rt == 0) {
						String result = dlg.getName().trim();
						// A name that is blank after trimming leaves curveName empty, which gives
						// a file named ".duv".
						if (result.length() != 0) {
							curveName = result;
						}
						// For example, infoFilePath "\\host\jobs\a.info" and the name "Soft" give
						// "\\host\jobs\Soft.duv".
						curveFilePath = infoFilePath.substring(0, infoFilePath
								.lastIndexOf("\\"))
								+ "\\"
								+ curveName + ".duv";

						// put current type data...
						typeMap.put(type, getControlNodePanel().getData());

						okAndRefreshAction(2, false);

						StringBuffer strBuff = new StringBuffer(infoFilePath);
						strBuff.insert(infoFilePath.lastIndexOf(".info"),
								"_final");
						// Reads the preview entries for the selected channels from the
						// "_final.info" sibling.
						String str =getSelPreviewStr(FINAL_TYPE);

						initIniFileValue();
						String duvName = curveName + ".duv";
						// A new combo entry is added only when the name is not listed, so
						// overwriting a curve keeps one entry. If the selection changes, the combo
						// listener loads that curve and runs a refresh.
						if(!itemList.contains(curveName)){
							loadCurveCombo.addItem(duvName);
						}
						loadCurveCombo.setSelectedItem(duvName);
						previewFrame.reloadImage(str, 1);
					}
				};
			});
		}
		return okButton;
	}

	/**
	 * 不希望调整内容保存执行的事件
	 */
	public JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = ComponentFactory.createRoundButton();
			cancelButton.setText(param.getResourceString("Word.cancel"));
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Closes the frame without saving anything.
					previewFrame.dispose();
				};
			});
		}
		return cancelButton;
	}

	public JButton getRefreshButton() {
		if (refreshButton == null) {
			refreshButton = ComponentFactory.createRoundButton();
			refreshButton.setText("command.refresh");
			refreshButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					boolean isStart = HostUtil.getInstance().isServerUIRunning(null);
					if(!isStart){
						JOptionPane.showConfirmDialog(previewFrame, param.getResourceString("framework.LoginDialog.Msg7"), 
								param.getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION);
						return;
					}
					// Passes false, so saveLuvFile merges the channels into one curve when "all
					// same" is on.
					refresh_action(false);
				};
			});
		}
		return refreshButton;
	}

	/**
	 * 指定四个颜色通道是否都使用相同的修正曲线
	 */
	public JCheckBox getAllSameCheckBox() {
		if (allSameCheckBox == null) {
			allSameCheckBox = new JCheckBox("curvetune.allsame");
			allSameCheckBox.setOpaque(false);
			allSameCheckBox.setSelected(true);
			allSameCheckBox.addItemListener(new ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					boolean isAllSame = allSameCheckBox.isSelected();
					// Reads cmykComboBox directly, so getCmykComboBox must have run before the box
					// is toggled.
					cmykComboBox.setEnabled(!isAllSame);
				};
			});
		}
		return allSameCheckBox;
	}

	/**
	 * 导入的曲线选择面板
	 */
	public JPanel getLoadCurvePane() {
		// Creates a new combo and delete button on every call and rebinds the fields; OK,
		// setEnabled and setFinalLuvPath rely on these, so the pane must be built first.
		initIniFileValue();

		JPanel pane = new JPanel(null);
		pane.setOpaque(false);
		JLabel loadCurveLabel = new JLabel("curvetune.loadcurve");

		loadCurveCombo = new ParamCombo();
		setParamToCombo(loadCurveCombo, "Dotgain");
		// Seeds typeMap with the panel's data for the default channel before the listener is
		// attached.
		typeMap.put(type, getControlNodePanel().getData());

		loadCurveCombo.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// Selecting loads the curve, then refreshes with isLoadCurve true, so saveLuvFile
				// keeps the loaded per-channel data instead of merging it.
				if (event.getStateChange() == ItemEvent.SELECTED) {
					// 用户选择一个ITEM项目执行的事件
					String selItem = String.valueOf(loadCurveCombo
							.getSelectedItem());
					loadCurveCombo.setToolTipText(selItem);
					loadCurve_changed(selItem);
					refresh_action(true);
				}
			}
		});

		// Preselects the default curve; the listener is already attached, so a changed selection
		// also loads it and refreshes.
		if(loadCurveCombo.haseItem("Line.duv"))
			loadCurveCombo.setSelectedItem("Line.duv");

		delBtn = ComponentFactory.createRoundButton();
		delBtn.setText("command.delete");
		delBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
						String selItem = (String) loadCurveCombo
								.getSelectedItem();
						if (selItem.equals("Line.duv")) {
							// 删除的是默认曲线文件,不允许删除
							JOptionPane.showMessageDialog(previewFrame, "curvetune.LineDelError",
									param.getResourceString("message.info"),
									JOptionPane.INFORMATION_MESSAGE);
							return;
						}
						else {
							// 删除的是新的曲线文件,允许删除
							int returnType = JOptionPane.showConfirmDialog(
									previewFrame,
									"curvetune.delCurve " + selItem + "?",
									param.getResourceString("message.info"),
									JOptionPane.YES_NO_OPTION);
							// Any answer but yes stops here; Swing's YES_OPTION and OK_OPTION
							// share the value 0.
							if (returnType != JOptionPane.OK_OPTION) {
								return;
							}
							// The index is read before removal so that a neighbouring item can be
							// reselected.
							int selIndex = loadCurveCombo.getSelectedIndex();
							loadCurveCombo.removeItem(selItem);

							String path = "";
							// A local install uses the server install dir plus
							// "\SERVER\Resources\CalibrationCurve\<name>". Otherwise a UNC path is
							// built, e.g. "\\host\ElecRoc\Resources\CalibrationCurve\Soft.duv".
							if (SystemUtil.isLocal()) {
								path = SystemUtil.serverInstallDir() +
									("/SERVER" + resPath + selItem).replace('/', '\\');
							}
							else {
								path = "\\\\" + HostUtil.getInstance().getHostName() +
									("/ElecRoc" + resPath + selItem).replace('/', '\\');
							}

							JobInfoManager.deleteFile(path);
							// Selects the item before the deleted one, or the first item when the
							// deleted one was first.
							if (selIndex > 0) {
								loadCurveCombo.setSelectedIndex(selIndex - 1);
							}
							else if(selIndex == 0){
								loadCurveCombo.setSelectedIndex(0);
							}
						}
			};
		});

		// Absolute bounds are needed because the pane has no layout manager.
		loadCurveLabel.setBounds(new Rectangle(0, 10, 80, 22));
		loadCurveCombo.setBounds(new Rectangle(80, 10, 115, 22));
		delBtn.setBounds(new Rectangle(205, 10, 60, 25));

		pane.add(loadCurveLabel, null);
		pane.add(loadCurveCombo, null);
		pane.add(delBtn, null);
		return pane;
	}

	/**
	 * okButton和Refresh 的公共调用过程
	 */
	public void okAndRefreshAction(int actType, boolean isLoadCurve) {
		// Writes the curve first, to a local temp file named after the last segment of
		// curveFilePath, so the request below goes with the current data.
		saveLuvFile(curveFilePath, isLoadCurve);
		hasRefresh = true;

		// 是整个图片调整还是框选区域调整
		if (getTabSelectedIndex() == 0) {
			INIFileAccessor iniFile = new INIFileAccessor(true);
			iniFile.add("BasicParam", "act", "tiffcalibration");
			iniFile.add("BasicParam", "type", "1");
			iniFile.add("BasicParam", "tiffInfoPath", this.infoFilePath);
			iniFile.add("BasicParam", "iccPath", this.curveFilePath);
			iniFile.add("BasicParam", "calibratType", actType);

			// 请求服务器执行曲线调整
			String aspxName = "Tiff.aspx";
			try {
				// Errors are printed and swallowed, so callers go on to reload the preview even
				// when the request failed.
				String iniString = Communication.doGet2(aspxName, iniFile);
				System.out.println("整个图调整参数串：" + iniString);
				iniFile.reload(new StringReader(iniString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (getTabSelectedIndex() == 1) {
			Rectangle rect = screenSelRect;

			int selColor = getSelColorInt();
			INIFileAccessor iniFile = new INIFileAccessor(true);
			iniFile.add("BasicParam", "act", "tiffcalibration");
			iniFile.add("BasicParam", "type", "2");
			iniFile.add("BasicParam", "tiffInfoPath", this.infoFilePath);
			iniFile.add("BasicParam", "iccPath", this.curveFilePath);
			iniFile.add("BasicParam", "selColorType", selColor);
			iniFile.add("BasicParam", "x", rect.x);
			iniFile.add("BasicParam", "y", rect.y);
			iniFile.add("BasicParam", "w", rect.width);
			iniFile.add("BasicParam", "h", rect.height);

			// 请求服务器执行曲线调整
			String aspxName = "Tiff.aspx";
			try {
				String iniString = Communication.doGet2(aspxName, iniFile);
				System.out.println("选择的区域调整参数串："+iniString);
				iniFile.reload(new StringReader(iniString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the LUV/Path value of the info file: the text "null" when the key is absent, but a
	 * null reference when the file cannot be read.
	 */
	public String occurTuneLuvPath() {
		INIFileAccessor iniFile = null;
		try {
			URL url = getUrlPath(infoFilePath);
			iniFile = new INIFileAccessor(url);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		String luvPath = iniFile.get("LUV", "Path", "null");
		return luvPath;
	}

	public void showTempDotScreen() {
		// Does nothing until OK or a refresh has set curveFilePath.
		if (curveFilePath.length() < 1) {
			return;
		}
		// For example, "\\host\jobs\a.info" gives "\\host\jobs\temp.duv".
		String tempLuvPath = infoFilePath.substring(0, infoFilePath
				.lastIndexOf("\\"))
				+ "\\" + "temp.duv";
		saveLuvFile(tempLuvPath, false);
		earlyTuneSelectedArea(tempLuvPath);
		earlyShow();
	}

	/**
	 * Sends the same area request as tab 1 of okAndRefreshAction, but against previewCurveFilePath
	 * and the given duv file.
	 */
	public void earlyTuneSelectedArea(String duvPath) {
		Rectangle rect = screenSelRect;

		int selColor = getSelColorInt();
		INIFileAccessor iniFile = new INIFileAccessor(true);
		iniFile.add("BasicParam", "act", "tiffcalibration");
		iniFile.add("BasicParam", "type", "2");
		iniFile.add("BasicParam", "tiffInfoPath", this.previewCurveFilePath);
		iniFile.add("BasicParam", "iccPath", duvPath);
		iniFile.add("BasicParam", "selColorType", selColor);
		iniFile.add("BasicParam", "x", rect.x);
		iniFile.add("BasicParam", "y", rect.y);
		iniFile.add("BasicParam", "w", rect.width);
		iniFile.add("BasicParam", "h", rect.height);

		// 请求服务器执行曲线调整
		String aspxName = "Tiff.aspx";
		try {
			String iniString = Communication.doGet2(aspxName, iniFile);
			iniFile.reload(new StringReader(iniString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires getLoadCurvePane to have run, since both controls are created there.
	 */
	public void setEnabled(boolean enabled) {
		loadCurveCombo.setEnabled(enabled);
		delBtn.setEnabled(enabled);
	}

	// ////////////////////////////////////////私有方法
	// //Private Methods//////////////////////////////////

	/**
	 * 根据选中的颜色节点计算颜色掩码（C=1, M=2, Y=4, K=8）
	 */
	private int getSelColorInt() {
		// For example, selected Cyan and Yellow nodes give 1 + 4 = 5; entries that are not
		// CheckNodes, and other names, add nothing.
		int selColor = 0;
		LinkedList colorList = previewFrame.getSelNode();
		for (int i = 0; i < colorList.size(); i++) {
			Object obj = colorList.get(i);
			if (obj instanceof CheckNode) {
				CheckNode node = (CheckNode) obj;
				String name = node.getName();
				if (name.equals("Cyan"))
					selColor += 1;
				else if (name.equals("Magenta"))
					selColor += 2;
				else if (name.equals("Yellow"))
					selColor += 4;
				else if (name.equals("Black"))
					selColor += 8;
			}
		}
		return selColor;
	}

	/**
	 * Reads ScreenPath from the TiffInfo section of the preview info file and reloads it in mode
	 * 2, where channel previews use mode 1; only the reload is guarded against exceptions.
	 */
	public void earlyShow() {
		URL url = getUrlPath(previewCurveFilePath);
		INIFileAccessor iniFile = new INIFileAccessor(url);
		String screenPath = iniFile.get("TiffInfo", "ScreenPath");

		try {
			previewFrame.reloadImage(screenPath, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 设置要修正的文件名
	 * 
	 * @param path
	 */
	public void setInfoFilePath(String path) {
		infoFilePath = path;
		originInfoFilePath = path;
	}

	/**
	 * Reads the rectangle live from the preview pane, unlike screenSelRect, which holds whatever
	 * was last passed to setAreaSelectRect.
	 */
	public Rectangle getAreaSelectRect() {
		return previewFrame.getPreviewPane().getAreaSelectRect();
	}

	public void setAreaSelectRect(Rectangle screenSelRect) {
		this.screenSelRect = screenSelRect;
	}

	public void setTabSelectedIndex(int index) {
		this.tabSelectedIndex = index;
	}

	public int getTabSelectedIndex() {
		return tabSelectedIndex;
	}

	public int getRefreshCount() {
		return refreshCount;
	}

	public void setFinalLuvPath(String finalLuvPath) {
		// A null path is ignored and changes nothing.
		if (finalLuvPath == null) {
			return;
		}
		this.finalLuvPath = finalLuvPath;

		// The name after the last backslash is selected and loaded, e.g. "\\host\x\Soft.duv" gives
		// "Soft.duv". With no backslash, or with one only at index 0, "Line.duv" is selected
		// instead. A changed selection also fires the combo listener, which loads and refreshes.
		int index = finalLuvPath.lastIndexOf("\\");
		if (index > 0) {
			String finalLuvName = finalLuvPath.substring(index + 1);
			loadCurveCombo.setSelectedItem(finalLuvName);

			loadDuvFile(finalLuvName);
		}
		else
			loadCurveCombo.setSelectedItem("Line.duv");
	}

	public boolean isHasRefresh() {
		return hasRefresh;
	}

	public void setTiffDirPath(String tiffDirPath) {
		this.tiffDirPath = tiffDirPath;
	}

	private void setParamToCombo(ParamCombo combo, String selItem) {
	}

	/**
	 * 刷新预览：保存临时曲线并请求服务器重新生成预览图
	 */
	private void refresh_action(boolean isLoadCurve) {
		// Refresh does nothing on the area-selection tab.
		if (getTabSelectedIndex() == 1) {
			return;
		}

		previewFrame.recoverInfoFile();
		refreshCount++;

		if (infoFilePath.length() <= 0) {
			return;
		}

		previewCurveFilePath = infoFilePath;
		// For example, "\\host\jobs\a.info" becomes "\\host\jobs\a.duv"; lastIndexOf finds the
		// extension dot even if the directories contain dots.
		curveFilePath = infoFilePath.substring(0, infoFilePath.lastIndexOf("."))
				+ ".duv";
		// put current type data...
		typeMap.put(type, getControlNodePanel().getData());
		okAndRefreshAction(TEMP_TYPE, isLoadCurve);
		if (getTabSelectedIndex() == 0) {
			// Rebuilds the preview string from the temp info file and reloads the channel previews
			// in mode 1.
			String selColorStr = getSelPreviewStr(TEMP_TYPE);
			previewFrame.reloadImage(selColorStr, 1);
		} else if (getTabSelectedIndex() == 1) {
			try {
				URL url = getUrlPath(infoFilePath);
				INIFileAccessor iniFile = new INIFileAccessor(url);
				String screenPath = iniFile.get("TiffInfo", "ScreenPath");
				previewFrame.reloadImage(screenPath, 2);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * 返回我要的路径，或者选择TEMP路径或者是FINAL的路径
	 * 
	 * @param type
	 *            只能取0或1
	 */
	private String getSelPreviewStr(int type) {
		// With "...\a.info", TEMP_TYPE reads "...\a_TempFlag.info". Selected Cyan and Black give
		// "<cyan preview>;Cyan;|<black preview>;Black;|". It returns "" if the file cannot be
		// opened.
		String str1 = infoFilePath.substring(0, infoFilePath.lastIndexOf(".info"));
		String hereInfo = "";
		if (type == TEMP_TYPE) {
			hereInfo = str1 + NameFlag + ".info";
		} else if (type == FINAL_TYPE) {
			hereInfo = str1 + "_final" + ".info";
		}

		INIFileAccessor iniFile = null;
		try {
			URL url = getUrlPath(hereInfo);
			iniFile = new INIFileAccessor(url);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		String selPreviewStr = "";
		LinkedList colorList = previewFrame.getSelNode();
		for (int i = 0; i < colorList.size(); i++) {
			Object obj = colorList.get(i);
			if (obj instanceof CheckNode) {
				CheckNode node = (CheckNode) obj;
				String color = node.getName();
				selPreviewStr += iniFile.get("Preview", color) + ";" + color
						+ ";|";
			}
		}
		return selPreviewStr;
	}

	/**
	 * 曲线图加载事件的Change的执行过程
	 */
	private void loadCurve_changed(String fileName) {
		// The flag must be set before loading, because getChangeDataFromIni chooses its parsing by
		// it.
		if (fileName.equals("Line.duv")) {
			isLineDuv = true;
		} else {
			isLineDuv = false;
		}

		loadDuvFile(fileName);
	}

	private void loadDuvFile(String duvFileName) {
		if (duvFileName == null || duvFileName.length() == 0)
			return;

		try {
			// The name is encoded before being put into the resource URL; on any failure the error
			// is printed and typeMap is left unchanged.
			String urlPath = resPath + Coder.encode(duvFileName);
			URL url = HostUtil.getInstance().getURL(urlPath);

			INIFileAccessor ini = new INIFileAccessor(url);
			ini.getSection("");
			setIniData(ini);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setIniData(INIFileAccessor ini) {
		// Clears typeMap, then files each section except TiffInfo and Dotgain as a channel entry
		// under its section name.
		typeMap.clear();
		Vector sections = ini.getSectionNames();
		Iterator iter = sections.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof String) {
				String sectionName = (String) obj;
				if (sectionName.equals("TiffInfo")
						|| sectionName.equals("Dotgain")) {
					if (sectionName.equals("Dotgain")) {
						String enableSameStr = ini.get(sectionName, "EnableSameValue", "0");
						// EnableSameValue "0" or "1" sets the checkbox and the channel combo; any
						// other value leaves them as they were. Changing the checkbox also fires
						// its own listener.
						if (enableSameStr.equals("0")) {
							allSameCheckBox.setSelected(false);
							cmykComboBox.setEnabled(true);
						} else if (enableSameStr.equals("1")) {
							allSameCheckBox.setSelected(true);
							cmykComboBox.setEnabled(false);
						}
					}
					continue;
				}

				ChangeData data = getChangeDataFromIni(sectionName, ini);
				typeMap.put(sectionName, data);
			}
		}

		// Shows the channel currently chosen in the combo; if the file has no section for it, get
		// returns null.
		type = cmykComboBox.getSelectedItem().toString();
		getControlNodePanel().changeData((ChangeData) typeMap.get(type));
	}

	private ChangeData getChangeDataFromIni(String sectionName, INIFileAccessor ini) {
		ChangeData data = null;
		// ControlNode is a space-separated list. split drops trailing empty strings, so a saved
		// value like "1.0 2.0 " yields two tokens.
		String controlNodeStr = ini.get(sectionName, "ControlNode", "0");
		String[] nodeStrs = controlNodeStr.split(" ");
		float[] controlNodes = new float[36];
		float[] selPoints = new float[36];
		boolean[] selected = new boolean[36];
		// For Line.duv, tokens 0 and 35 become the two selected points and tokens 1 through
		// length-2 fill controlNodes, so 36 tokens are expected and both ends of controlNodes stay
		// 0. Otherwise every token is parsed into index i, so more than 36 tokens overflow the
		// arrays.
		if (isLineDuv) {
			selected[0] = true;
			selPoints[0] = Float.parseFloat(nodeStrs[0]);
			selected[1] = true;
			selPoints[1] = Float.parseFloat(nodeStrs[35]);
			for (int i = 1; i < nodeStrs.length - 1; i++) {
				selected[i] = false;
				controlNodes[i] = Float.parseFloat(nodeStrs[i]);
			}
		} else {
			for (int i = 0; i < nodeStrs.length; i++) {
				selected[i] = true;
				controlNodes[i] = Float.parseFloat(nodeStrs[i]);
				selPoints[i] = Float.parseFloat(nodeStrs[i]);
			}
		}

		getControlNodePanel().updateCoorY();
		getControlNodePanel().updateCoorYUI();
		// ChangeData is an inner class, so it is created through a ControlNodePanel instance.
		data = getControlNodePanel().new ChangeData(controlNodes, selected);
		return data;
	}

	private void saveLuvFile(String filePath, boolean isLoadCurve) {
		try {
			// The file goes under the working directory, e.g. "\\host\jobs\a.duv" becomes
			// "<user.dir>/temp/a.duv". If that temp folder is missing, createNewFile throws, the
			// error is printed and nothing is saved.
			int index = filePath.lastIndexOf('\\');
			String fileName = filePath.substring(index + 1);
			StringBuffer tempLuvPath = new StringBuffer(System.getProperty("user.dir"));
			tempLuvPath.append(File.separator).append("temp").append(File.separator).append(fileName);
			File file = new File(tempLuvPath.toString());
			if (!file.exists()) {
				file.createNewFile();
			}
			boolean isSameSel = allSameCheckBox.isSelected();
			int EnableSameValue = isSameSel ? 1 : 0;
			// With "all same" on and no curve being loaded, one ChangeData object is shared by all
			// four channel keys; a loaded curve keeps its own per-channel data.
			if (isSameSel && !isLoadCurve) {
				ChangeData data = getControlNodePanel().getData();
				typeMap.clear();
				typeMap.put("Cyan", data);
				typeMap.put("Magenta", data);
				typeMap.put("Yellow", data);
				typeMap.put("Black", data);
			}

			INIFileAccessor iniFile = new INIFileAccessor(tempLuvPath.toString());
			// Writes Dotgain with AdjustMode 1 and the all-same flag, and TiffInfo with NameFlag
			// "TempFlag", which lacks the leading underscore of the NameFlag field.
			iniFile.addSection("Dotgain");
			iniFile.add("Dotgain", "AdjustMode", String.valueOf(1));
			iniFile.add("Dotgain", "EnableSameValue", String.valueOf(EnableSameValue));

			iniFile.addSection("TiffInfo");
			iniFile.add("TiffInfo", "NameFlag", String.valueOf("TempFlag"));
			//fill Cyan Artibalke
			if (typeMap.containsKey("Cyan")) {
				iniFile.addSection("Cyan");
				ChangeData data = (ChangeData) typeMap.get("Cyan");
				float[] controlNode = data.getYpos();
				String controlNodeStr = "";
				for (int i = 0; i < controlNode.length; i++) {
					controlNodeStr += controlNode[i] + " ";
				}
				iniFile.add("Cyan", "ControlNode", controlNodeStr);
				Vector v = data.getSelPoints();
				iniFile.add("Cyan", "PointNumber", String.valueOf(v.size() / 2));
				Iterator iter = v.iterator();
				StringBuffer strBuff = new StringBuffer();
				while (iter.hasNext()) {
					Object obj = iter.next();
					if (obj instanceof Integer) {
						strBuff.append(((Integer) obj).toString() + " ");
					}
					if (obj instanceof Float) {
						strBuff.append(((Float) obj).toString() + " ");
					}
				}
				iniFile.add("Cyan", "Points", strBuff.toString());
			}

			//fill Magenta Artibalke
			if (typeMap.containsKey("Magenta")) {
				iniFile.addSection("Magenta");
				ChangeData data = (ChangeData) typeMap.get("Magenta");
				float[] controlNode = data.getYpos();
				String controlNodeStr = "";
				for (int i = 0; i < controlNode.length; i++) {
					controlNodeStr += controlNode[i] + " ";
				}
				iniFile.add("Magenta", "ControlNode", controlNodeStr);
				Vector v = data.getSelPoints();
				iniFile.add("Magenta", "PointNumber", String.valueOf(v.size()	/ 2));
				Iterator iter = v.iterator();
				StringBuffer strBuff = new StringBuffer();
				while (iter.hasNext()) {
					Object obj = iter.next();
					if (obj instanceof Integer) {
						strBuff.append(((Integer) obj).toString() + " ");
					}
					if (obj instanceof Float) {
						strBuff.append(((Float) obj).toString() + " ");
					}
				}
				iniFile.add("Magenta", "Points", strBuff.toString());
			}

			//fill Yellow Artibalke
			if (typeMap.containsKey("Yellow")) {
				iniFile.addSection("Yellow");
				ChangeData data = (ChangeData) typeMap.get("Yellow");
				float[] controlNode = data.getYpos();
				String controlNodeStr = "";
				for (int i = 0; i < controlNode.length; i++) {
					controlNodeStr += controlNode[i] + " ";
				}
				iniFile.add("Yellow", "ControlNode", controlNodeStr);
				Vector v = data.getSelPoints();
				iniFile.add("Yellow", "PointNumber", String.valueOf(v.size() / 2));
				Iterator iter = v.iterator();
				StringBuffer strBuff = new StringBuffer();
				while (iter.hasNext()) {
					Object obj = iter.next();
					if (obj instanceof Integer) {
						strBuff.append(((Integer) obj).toString() + " ");
					}
					if (obj instanceof Float) {
						strBuff.append(((Float) obj).toString() + " ");
					}
				}
				iniFile.add("Yellow", "Points", strBuff.toString());
			}

			//fill Black Artibalke
			if (typeMap.containsKey("Black")) {
				iniFile.addSection("Black");
				ChangeData data = (ChangeData) typeMap.get("Black");
				float[] controlNode = data.getYpos();
				String controlNodeStr = "";
				for (int i = 0; i < controlNode.length; i++) {
					controlNodeStr += controlNode[i] + " ";
				}
				iniFile.add("Black", "ControlNode", controlNodeStr);
				Vector v = data.getSelPoints();
				iniFile.add("Black", "PointNumber", String.valueOf(v.size() / 2));
				Iterator iter = v.iterator();
				StringBuffer strBuff = new StringBuffer();
				while (iter.hasNext()) {
					Object obj = iter.next();
					if (obj instanceof Integer) {
						strBuff.append(((Integer) obj).toString() + " ");
					}
					if (obj instanceof Float) {
						strBuff.append(((Float) obj).toString() + " ");
					}
				}
				iniFile.add("Black", "Points", strBuff.toString());
			}
			// Any exception before this point is printed, and the file is then left unsaved.
			iniFile.save();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initIniFileValue() {
	}

	/**
	 * 将服务器上的info文件路径转换为可访问的URL
	 */
	private URL getUrlPath(String infoPath) {
		URL urlPath = null;

		String tempPath = "";

		if(infoPath != null){
			// Drops the two leading backslashes and the host name, e.g. "\\host\jobs\a.info"
			// becomes "\jobs\a.info". A null path passes "" on.
			tempPath = infoPath.substring(2);
			int index = tempPath.indexOf("\\");
			tempPath = tempPath.substring(index);
		}

		try {
			String url = AspUtil.transfer(tempPath);
			// Only the last URL segment is encoded, but replace swaps every occurrence of that
			// text in the URL. Failures are printed and null is returned.
			int fileIndex = url.lastIndexOf("/");
			String oldFileName = url.substring(fileIndex + 1);
			String newFileName = Coder.encode(oldFileName);
			//1. url中的fileName需要编码
			url = url.replace(oldFileName, newFileName);
			//2. 通过url,得到文件路径 便于读取
			urlPath = HostUtil.getInstance().getURL(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlPath;
	}
}
