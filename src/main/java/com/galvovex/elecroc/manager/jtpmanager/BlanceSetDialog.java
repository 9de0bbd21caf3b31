/*
 * Modal dialog that reads and saves one processor's load-balancing setting through the server page
 * jtpproperty.aspx. Construction first builds the widgets and the candidate list, filling the
 * combo box and the jtps vector in the same order. loadData then asks the server with
 * act=loadjtpblance and selects the matching entry. Pressing OK checks the selection, sends
 * act=savejtpblance with the enable flag and the chosen processor, reports the result, refreshes
 * the parent pane and closes. showMe sizes, centres and shows the dialog.
 */
package com.galvovex.elecroc.manager.jtpmanager;

import com.galvovex.elecroc.common.DisposeAction;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.model.jtp.JTPInfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BlanceSetDialog extends JDialog {
	/**
	 * 负载均衡设置对话框
	 */
	private static final long serialVersionUID = -3000921097058612667L;
	private JButton cancelButton;
	private JButton okButton;
	/**
	 * Type and id of the processor being configured; it is kept out of the candidate list.
	 */
	private int jtpType;
	private int jtpID;
	/**
	 * Candidates in the same order as the combo box items, so a position found here is used
	 * directly as the combo box index.
	 */
	private Vector<JTPInfo> jtps = new Vector<JTPInfo>();
	private JPanel centerPane;
	private JCheckBox useBox;
	private SystemParam param = SystemParam.getInstance();
	private JLabel label = new JLabel(param.getResourceString("LoadBalancer.AttachTo"));
	private JComboBox jtpBox = new JComboBox();
	private JtpManagePane parentPane;

	public BlanceSetDialog(Frame owner, int type, int jtpID, JtpManagePane parentPane) {
		super(owner, true);
		this.jtpType = type;
		this.jtpID = jtpID;
		this.parentPane = parentPane;
		// initComponents must run before loadData, because loadData writes to useBox and searches
		// jtps, and both are filled there.
		initComponents();
		loadData();
	}

	public BlanceSetDialog(Dialog owner, int type, int jtpID, JtpManagePane parentPane) {
		super(owner, true);
		this.jtpType = type;
		this.jtpID = jtpID;
		this.parentPane = parentPane;
		initComponents();
		loadData();
	}

	private void loadData() {
		BufferedReader br = null;
		String aspFile;
		String read;
		int lineNum = 0;
		int useblance = 0;
		// Defaults to this processor's own id, which is never in jtps. If the reply has no usable
		// line, the search below finds nothing, index stays 0, and the first candidate is
		// selected.
		int blanceID = jtpID;
		int index = 0;
		try {
			StringBuffer temp = new StringBuffer();
			temp.append("/elecroc/jtpproperty.aspx");
			temp.append("?act=").append("loadjtpblance");
			temp.append("&jtpID=").append(jtpID);
			aspFile = temp.toString();
			read = null;
			URL url = SystemParam.getInstance().getURL(aspFile);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			// Each later line with exactly two tokens overwrites both values, so the last such
			// line wins; for example, reply lines of a header and then "1#12" give a checked box
			// and select the candidate with id 12. A token that is not a number throws and lands
			// in the catch.
			while ((read = br.readLine()) != null) {
				// 第一行跳过，之后每行格式为 "启用标志#负载处理器ID"
				if (lineNum == 0) {
					lineNum++;
				} else {
					StringTokenizer token = new StringTokenizer(read, "#");
					if (token.countTokens() == 2) {
						useblance = Integer.parseInt(token.nextToken());
						blanceID = Integer.parseInt(token.nextToken());
					}
				}
			}
			useBox.setSelected(useblance == 1);
			for (int i = 0; i < jtps.size(); i++) {
				if (jtps.get(i).getId() == blanceID) {
					index = i;
					break;
				}
			}
			// With no candidates, setting index 0 on an empty combo box throws
			// IllegalArgumentException, which the catch takes. OK then stays enabled, and the
			// null-selection check in okButtonActionPerformed handles the click.
			jtpBox.setSelectedIndex(index);
			br.close();
		} catch (Exception e) {
			// 加载失败时保持默认设置
			if (!jtps.isEmpty()) {
				// OK is disabled only when candidates exist, so a failed read cannot be followed
				// by a save.
				okButton.setEnabled(false);
			}
		} finally {
			IOStreamUtil.close(br);
		}
	}

	/**
	 * Fills jtpBox and jtps together from JTPInfo.getJTPList(), keeping editable processors of
	 * this dialog's type other than itself.
	 */
	private void initJTPList() {

		jtpBox.removeAllItems();
		List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
		ProofParamData data = new ProofParamData();
		String deviceName = "";
		if (jtpType == JtpTypeConst.i_PROOF_JTP || jtpType == JtpTypeConst.i_PROOF2_JTP) {
			data.loadDefault(jtpID, jtpType);
			deviceName = data.getAdvancedParam().getDeviceName();
		}
		for (int i = 0; i < jtpInfoList.size(); i++) {
			JTPInfo jtp = jtpInfoList.get(i);
			// Types 164 and 165 also need a device name equal, ignoring case, to this processor's.
			// deviceName stays empty unless this dialog's type is i_PROOF_JTP or i_PROOF2_JTP, so
			// in that case only entries with an empty device name match. The same data object is
			// reloaded for each entry.
			if (jtp.getType() == 164 || jtp.getType() == 165) {
				data.loadDefault(jtp.getId(), jtp.getType());
				if (data.getAdvancedParam().getDeviceName().equalsIgnoreCase(deviceName)) {
					if (jtp.isEditable()) {
						if (jtp.getType() == jtpType && jtp.getId() != jtpID) {
							jtpBox.addItem(jtp);
							jtps.add(jtp);
						}
					}
				}
				// Skips the general check below, so these types are added at most once.
				continue;
			}
			if (jtp.isEditable()) {
				if (jtp.getType() == jtpType && jtp.getId() != jtpID) {
					jtpBox.addItem(jtp);
					jtps.add(jtp);
				}
			}
		}

		Object item = jtpBox.getSelectedItem();
		// The tooltip shows the text of the first added item, or is empty when no item was added.
		jtpBox.setToolTipText(item == null ? "" : item.toString());
	}

	private void initComponents() {
		okButton = new JButton(SystemParam.getInstance().getString("word.ok", "确定"));
		cancelButton = new JButton(SystemParam.getInstance().getString("word.cancel", "取消"));
		centerPane = new JPanel(new GridBagLayout());
		useBox = new JCheckBox(SystemParam.getInstance().getString("word.enable", "启用"));

		jtpBox.setRenderer(new ToolTipCellRenderer());

		initJTPList();

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		DisposeAction disposeAction = new DisposeAction();
		cancelButton.addActionListener(disposeAction);
		disposeAction.installOnDialog(this);
		getRootPane().setDefaultButton(okButton);

		centerPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("LoadBalancer.Settings")));
		centerPane.add(useBox, new GridBagConstraints(0, 0, 2, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));
		centerPane.add(label, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 15, 10, 5), 0, 0));
		centerPane.add(jtpBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 5), 0, 0));

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(centerPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
		getContentPane().add(ControlUtil.createButtonPane(new JButton[] {
			okButton,
			cancelButton
		}), new GridBagConstraints(0, 1, 2, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 35, 5, 10), 0, 0));
		ControlUtil.setDialogButtonStyle(new JButton[] {
			okButton,
			cancelButton
		});
		UIUtil.setAllTransparent(getContentPane(), false);
		pack();
	}

	/**
	 * Returns true only when the first two reply lines are both "0". A missing line makes readLine
	 * return null, the equals call throws, and the catch leaves the result false. Requires a
	 * selected item, which okButtonActionPerformed checks first.
	 */
	private boolean saveBlance() {
		int useblance = 0;
		boolean saved = false;
		useblance = useBox.isSelected() ? 1 : 0;
		int blanceID = ((JTPInfo) jtpBox.getSelectedItem()).getId();
		int jtpID = this.jtpID;
		BufferedReader br = null;
		try {
			StringBuffer temp = new StringBuffer();
			temp.append("/elecroc/jtpproperty.aspx");
			temp.append("?act=").append("savejtpblance");
			temp.append("&jtpID=").append(jtpID);
			temp.append("&blanceID=").append(blanceID);
			temp.append("&useblance=").append(useblance);
			String aspFile = temp.toString();
			URL url = SystemParam.getInstance().getURL(aspFile);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String read = br.readLine();
			if (read.equals("0")) {
				read = br.readLine();
				if (read.equals("0")) {
					saved = true;
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return saved;
	}

	private void okButtonActionPerformed(ActionEvent evt) {
		if (jtpBox.getSelectedItem() == null) {
			DialogUtil.showErrorDlg(param.getResourceString("LoadBalancer.SettingFailed")/* 负载均衡设置失败 */);
			return;
		}
		int blanceID = ((JTPInfo) jtpBox.getSelectedItem()).getId();
		if (blanceID == jtpID) {
			DialogUtil.showWarningDlg(param.getResourceString("LoadBalancer.SameJTPError")/* 不能设置自身作为负载均衡 */);
			return;
		}
		boolean saved = saveBlance();
		if (saved) {
			DialogUtil.showInfoDlg(param.getResourceString("LoadBalancer.SettingSucceed")/* 负载均衡设置成功 */);
		} else {
			DialogUtil.showErrorDlg(param.getResourceString("LoadBalancer.SettingFailed")/* 负载均衡设置失败 */);
		}
		// The parent is refreshed and the dialog closed on success and failure alike; only the two
		// early returns keep it open.
		parentPane.refresh();
		dispose();
	}

	public void showMe() {
		pack();
		// This fixed size replaces the size just computed by pack.
		this.setSize(360, 200);
		
		setTitle(param.getResourceString("LoadBalancer.Settings"));
		setResizable(true);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
}
