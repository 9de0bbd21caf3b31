/*
 * Edits the conditions attached to one connection line between two job nodes, shown inside a
 * dialog. On construction it asks the server for the line's stored condition XML, turns each
 * Condition element into a LineConditionSettings and shows one ConditionPane per setting in a
 * scrolling stack, with a read-only summary area below. The toolbar popup adds panes and each
 * pane's title action removes it; both refresh the summary. Expanding one pane collapses the
 * others. OK rebuilds the XML from the current panes and summary, posts it to the server and
 * closes the dialog only when the server reports success.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.widget.PlainToolBar;
import com.galvovex.common.PopupMenuAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 连接线属性编辑主面板，每一条件为一个条件面板
 */
public class LineEditPane extends JPanel implements ActionListener {
	private static final long	         serialVersionUID	= 2158355678889818723L;

	/**
	 * 系统属性类
	 */
	private static SystemParam	         param	             = SystemParam.getInstance();

	/**
	 * Holds only ConditionPane children; setConditionDisp, getConditionSettings and
	 * actionPerformed cast every child to ConditionPane, so nothing else may be added here.
	 */
	private JPanel	                     stackPane	         = new JPanel(new BorderLayoutExt(
	                                                            0, 10));
	private JScrollPane	                 scrollPane	         = new JScrollPane(stackPane);

	private PlainToolBar	             btnPane	         = new PlainToolBar();
	private JButton	                     okButton	         = new JButton(
	                                                             param.getResourceString("dialog.OK"));
	private JButton	                     cancelButton	     = new JButton(
	                                                             param.getResourceString("dialog.Cancel"));

	/**
	 * Shared by the Cancel button and the Escape key binding, which both dispose the parent dialog
	 * without saving.
	 */
	private CloseListener	             closeListener	     = new CloseListener();

	/**
	 * Read-only summary of the conditions; its text is also what gets saved as the Summary
	 * element's Value.
	 */
	private JTextArea	                 textArea	         = new JTextArea();

	/**
	 * Filled by getProperties only to seed the panes at construction; after that the panes in
	 * stackPane are what getConditionSettings reads and what a save uses.
	 */
	private List<LineConditionSettings>	 conditionSettings;
	private JDialog	                     parentDialog;

	/**
	 * 连接线
	 */
	NodeConnectionLine	                 connectionLine;

	/**
	 * Set when the server returned an XML payload, else by the first save; saving edits this
	 * element in place and reuses its owner document.
	 */
	private Element	                     root;

	/**
	 * 构造
	 * 
	 * @param parent 父对话框
	 * @param connectionLine 连接线
	 */
	public LineEditPane(JDialog parent, NodeConnectionLine connectionLine) {
		// Exceptions from jbInit are printed and not rethrown, so construction never fails on
		// them.
		try {
			this.parentDialog = parent;
			this.connectionLine = connectionLine;
			// 绘制界面
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制界面
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// 堆放条件面板
		stackPane.setOpaque(false);
		stackPane.setBorder(BorderFactory.createEmptyBorder());

		scrollPane.setOpaque(false);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.getViewport().setOpaque(false);
		// One wheel notch or arrow click scrolls 20 pixels.
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		UIUtil.setFullScrollBarBorder(scrollPane.getVerticalScrollBar());

		btnPane.add(Box.createHorizontalStrut(5));
		btnPane.add(new AddSettingPopupAction());

		// 获取条件
		getProperties();
		// getProperties must run first, because it creates and fills conditionSettings and may set
		// the summary text; this call then turns each setting into a pane.
		setExportSettings(conditionSettings);

		setLayout(new BorderLayout(0, 5));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(btnPane, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		add(createControlPane(), BorderLayout.SOUTH);

	}

	/**
	 * 说明信息
	 */
	public JTextArea getTextArea() {
		return textArea;
	}

	/**
	 * 创建控制面板
	 * 
	 * @return panel 控制面板
	 */
	private JPanel createControlPane() {
		JPanel panel = new JPanel(new GridBagLayout());

		textArea.setFont(new Font("Serif", Font.ITALIC, 12));
		textArea.setLineWrap(true);
		textArea.setForeground(Color.BLUE);
		textArea.setWrapStyleWord(true);


		JScrollPane areaScrollPane = new JScrollPane(textArea);
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setPreferredSize(new Dimension(250, 100));
		areaScrollPane
				.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createCompoundBorder(BorderFactory
								.createTitledBorder(param.getResourceString("condition.tip")),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)),
						areaScrollPane.getBorder()));
		// Users cannot type here; setConditionDisp regenerates the text whenever panes are added,
		// removed or saved.
		textArea.setEditable(false);

		okButton.setMargin(new Insets(2, 2, 2, 2));
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					// Save errors are only printed, and the dialog stays open because dispose is
					// reached only on a zero server result.
					okButton_actionPerformed();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		cancelButton.addActionListener(closeListener);
		// WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog wherever focus sits inside it.
		cancelButton.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		cancelButton.setMargin(new Insets(2, 2, 2, 2));

		JPanel btnPane = ControlUtil.createButtonPane(new JButton[] { okButton,
				cancelButton });
		btnPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		ControlUtil.setDialogButtonStyle(new JButton[] { okButton, cancelButton });

		panel.add(areaScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		panel.add(btnPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		return panel;
	}

	/**
	 * 获取连接线的条件信息
	 */
	private void getProperties() {
		conditionSettings = new Vector<LineConditionSettings>();
		// Query for the stored condition of the line from its start node to its end node in the
		// current job, shaped like act=getlinecondition&jobID=J&head=H&end=E.
		String aspx = new StringBuilder("/elecroc/jt.aspx?act=getlinecondition&jobID=").append(
				SystemParam.getInstance().getCurrentJobID()).append("&head=").append(
				this.connectionLine.getStartConnectionPoint().getNode().getJobNodeID()).append(
				"&end=").append(
				this.connectionLine.getEndConnectionPoint().getNode().getJobNodeID()).toString();
		try {
			URL url = param.getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);
			// The first response line is a status; anything other than "0" leaves the list empty
			// and the summary untouched.
			String line = br.readLine();
			if (!line.equals("0"))
				return;

			// The second line carries the XML; text before the first '<' is dropped so only the
			// markup is parsed.
			line = br.readLine().trim();
			int t = line.indexOf("<");
			if (t != -1)
				line = line.substring(t);
			// An empty payload means there are no stored conditions: root stays null and the
			// summary shows the neutral "1 = 1".
			if (line.length() == 0) {
				this.textArea.setText("1 = 1");
				return;
			}
			Document doc = XMLUtil.loadXMLDocument(new StringReader(line), false);
			// Keeping root lets a later save edit this same document instead of building a new
			// one.
			root = doc.getDocumentElement();

			for (Element dirEle : XMLUtil.getElementsByTagName(root, "Condition")) {
				conditionSettings.add(new LineConditionSettings(dirEle));
			}
			// Expects a Summary element in the payload; its Value attribute becomes the summary
			// text.
			this.textArea.setText(XMLUtil.getSingleElementByTagName(root, "Summary").getAttribute(
					"Value"));
		} catch (Exception ex) {
			// Network or parse failures are printed, leaving whatever settings were read up to
			// that point.
			ex.printStackTrace();
		}
	}

	/**
	 * 动作执行
	 * 
	 * @throws Exception 出错后的异常信息
	 */
	private void okButton_actionPerformed() throws Exception {

		// The summary is regenerated from the current panes first, because createSummary below
		// copies the text area into the saved XML.
		setConditionDisp();

		// A line without stored conditions gets a new document holding only a summary.
		if (root == null) {
			Document newDoc = XMLUtil.createDocument();
			root = newDoc.createElement("Conditions");
			newDoc.appendChild(root);
			// Adding a Summary now means the lookup and removal below find one, just as with a
			// document from the server.
			root.appendChild(createSummary(newDoc));
		}

		// 生成要保存的XML
		Document doc = root.getOwnerDocument();
		// 删除所有条件
		for (Element exportElement : XMLUtil.getElementsByTagName(root, "Condition")) {
			// Old Condition elements are removed before the current panes' elements are appended,
			// so deleted panes do not survive the save.
			root.removeChild(exportElement);
		}

		Element summaryElement = XMLUtil.getSingleElementByTagName(root, "Summary");
		// Summary is removed and re-added last so it follows the conditions in the saved document.
		root.removeChild(summaryElement);

		// 重新生成数据
		for (LineConditionSettings conditionSetting : getConditionSettings()) {
			root.appendChild(conditionSetting.createXMLElement(doc));
		}
		root.appendChild(createSummary(doc));

		// 将xml转成带BOM的UTF-8字符串
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// These three bytes are the UTF-8 byte order mark, written ahead of the serialized XML.
		stream.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		XMLUtil.saveXMLDocument(doc, stream, "UTF-8", true);
		// Decoding keeps the mark as a leading U+FEFF character in paramContent.
		String paramContent = new String(stream.toByteArray(), "UTF-8");
		AccessURL url = new AccessURL();
		byte[] buffer = AccessURL.getBytes(paramContent);
		int result = 0;
		// 生成请求字符串
		String request = getRequestString("savelinecondition",
				connectionLine.getStartConnectionPoint().getNode().getJobNodeID(),
				connectionLine.getEndConnectionPoint().getNode().getJobNodeID());
		// The action and node IDs travel in the request URL; the body is the XML bytes.
		url.writeUrl(request, buffer, buffer.length);
		result = url.getAccessResult();
		// Zero means success and closes the dialog; any other result shows the failure message and
		// keeps the dialog open for another try.
		if (result == 0) {
			parentDialog.dispose();
		} else {
			DialogUtil.showErrorDlg(parentDialog, param.getResourceString("condition.fail"));
		}
	}

	/**
	 * Builds, in the given document, a Summary element whose Value is the current text area
	 * content.
	 */
	private Element createSummary(Document doc) {
		Element exportElement = doc.createElement("Summary");
		XMLUtil.setAttribute(exportElement, "Value", textArea.getText());
		return exportElement;
	}


	/**
	 * 生成请求字符串
	 * 
	 * @param action 操作动作
	 * @param headID 起始节点ID
	 * @param endID 结束节点ID
	 * @return 请求字符串
	 */
	private String getRequestString(String action, int headID, int endID) {
		// Same query shape as getProperties, built on param.getURL's base, e.g.
		// .../elecroc/jt.aspx?act=savelinecondition&jobID=J&head=H&end=E.
		StringBuffer strBuf = new StringBuffer();
		try {
			strBuf.append(param.getURL("/elecroc/jt.aspx"));
			strBuf.append("?act=").append(action);
			strBuf.append("&jobID=").append(SystemParam.getInstance().getCurrentJobID());
			strBuf.append("&head=").append(headID);
			strBuf.append("&end=").append(endID);
		} catch (Exception exp) {
			// Any failure getting the base URL surfaces as an unchecked IllegalArgumentException
			// carrying the original message.
			throw new IllegalArgumentException(new StringBuilder(
					"Could not create url for param request:").append(exp.getMessage()).toString());
		}
		return strBuf.toString();
	}

	/**
	 * Expand-state listener for every pane: when the source pane expands, all other panes are
	 * collapsed so only the source stays open.
	 */
	public void actionPerformed(ActionEvent e) {
		// The event source may be a child of the pane, so the enclosing ConditionPane is looked
		// up.
		ConditionPane src = (ConditionPane) SwingUtilities.getAncestorOfClass(ConditionPane.class,
				(Component) e.getSource());
		if (src.isExpand()) {
			for (Component c : stackPane.getComponents()) {
				if (!(c == src)) {
					((ConditionPane) c).setExpand(false);
				}
			}
		}
	}

	/**
	 * 条件描述
	 */
	public void setConditionDisp() {
		// Joins the conditions of panes whose title box is ticked and ends with "(1 = 1)"; e.g.
		// pane A ticked with "x > 1" and pane B unticked give "x > 1 (1 = 1)", while no panes give
		// an empty summary.
		this.textArea.setText("");
		int index = 0;
		List<String> disps = new Vector<String>();
		for (Component c : stackPane.getComponents()) {
			ConditionPane esp = (ConditionPane) c;
			index++;
			if (esp.getTitleBox().isSelected())
				disps.add(esp.getCondition());
			// True only on the last pane, so the closing "(1 = 1)" is added once, after all
			// conditions.
			if (index == stackPane.getComponents().length) {
				disps.add("(1 = 1)");
			}
		}

		this.textArea.setText(StringUtil.join(disps, " "));
	}

	/**
	 * 获取所有条件
	 * 
	 * @return settingList 所有设置的条件
	 */
	public List<LineConditionSettings> getConditionSettings() {
		// Settings are read fresh from the panes in display order, so removed panes are excluded.
		List<LineConditionSettings> settingList = new ArrayList<LineConditionSettings>();
		for (Component c : stackPane.getComponents()) {
			ConditionPane esp = (ConditionPane) c;
			settingList.add(esp.getConditionSetting());
		}
		return settingList;
	}

	/**
	 * Wires a new pane: its title gets a remove action, it is filled from the setting and it
	 * reports expand changes to this panel.
	 */
	protected ConditionPane createConditionPane(LineConditionSettings setting) {
		ConditionPane newSettingPane = new ConditionPane(this);
		newSettingPane.addTitleAction(new RemoveConditionSettingAction(newSettingPane));
		newSettingPane.setExportSetting(setting);
		newSettingPane.addExpandStateChangeListener(this);
		return newSettingPane;
	}

	public void setExportSettings(List<LineConditionSettings> exportSettings) {
		// Replaces all panes, showing the settings in list order.
		this.stackPane.removeAll();
		for (LineConditionSettings exportSetting : exportSettings) {
			addConditionSetting(exportSetting);
		}
	}

	private void addConditionSetting(LineConditionSettings exportSetting) {
		ConditionPane esp = createConditionPane(exportSetting);
		// Each pane is added with the NORTH constraint of the stack's BorderLayoutExt; revalidate
		// and repaint make the change visible at once.
		this.stackPane.add(esp, BorderLayout.NORTH);
		this.stackPane.revalidate();
		this.stackPane.repaint();
	}

	/**
	 * 添加条件PopuptAction
	 */
	class AddSettingPopupAction extends PopupMenuAction {
		private static final long	serialVersionUID	= 8216768327848532466L;

		public AddSettingPopupAction() {
			// Starts with no actions; setActions below fills in one per LineCondtions constant.
			super(new Action[] {});
			setIcon(ResourceLoader.getImageIcon("/images/common/add.png"));
			setToolTipText(param.getResourceString("condition.add"));
			List<Action> actionList = new ArrayList<Action>();
			for (LineCondtions condition : LineCondtions.values()) {
				actionList.add(new AddLineConditionSettingAction(condition));
			}
			setActions(actionList.toArray(new Action[actionList.size()]));
		}
	}

	/**
	 * 添加条件Action
	 */
	class AddLineConditionSettingAction extends AbstractAction {

		private static final long	serialVersionUID	= -6871211004160710220L;

		private LineCondtions	   lineCondtions;

		/**
		 * 构造
		 * 
		 * @param condtions 条件类型
		 */
		public AddLineConditionSettingAction(LineCondtions condtions) {
			// The menu item's label is the condition type's toString.
			super(condtions.toString());
			this.lineCondtions = condtions;
		}

		/**
		 * 执行动作
		 * 
		 * @param e 输入动作事件
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {

			// Adds a pane holding the type's default setting and refreshes the summary to include
			// it.
			LineConditionSettings setting = lineCondtions.createDefaulConditionSetting();
			addConditionSetting(setting);
			setConditionDisp();
		}
	}

	/**
	 * 删除条件Action
	 */
	class RemoveConditionSettingAction extends AbstractAction {

		private static final long	serialVersionUID	= 1829680409057443207L;

		private ConditionPane	   exportSettingPane;

		/**
		 * 构造
		 * 
		 * @param exportSettingPane 面板
		 */
		public RemoveConditionSettingAction(ConditionPane exportSettingPane) {
			// Icon-only action: the text is empty and the tooltip comes from the resource bundle.
			super("", ResourceLoader.getImageIcon("/images/common/cross.png"));
			putValue("ShortDescription", param
					.getResourceString("condition.del"));

			this.exportSettingPane = exportSettingPane;
		}

		/**
		 * 执行动作
		 * 
		 * @param e 输入动作事件
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// Removing the pane also drops its setting from the next save, since
			// getConditionSettings reads the panes.
			stackPane.remove(exportSettingPane);
			setConditionDisp();
			stackPane.revalidate();
			stackPane.repaint();
		}
	}

	/**
	 * 关闭事件监听器
	 */
	private class CloseListener implements ActionListener {
		/**
		 * 执行关闭
		 * 
		 * @param e 参数
		 */
		public void actionPerformed(ActionEvent e) {
			parentDialog.dispose();
		}
	}
}
