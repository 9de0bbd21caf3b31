/*
 * Dialog for picking a directory on the server, browsed through a listing request whose paths are
 * written as "Root" followed by backslash-separated segments. loadFoldList fetches one directory
 * and fills the list. Double-clicking an entry navigates into it or up through "..", and a single
 * click marks the entry as the chosen subfolder. Pressing Enter in the path field loads a typed
 * network share path. OK and Cancel close the dialog and record the outcome, which the caller then
 * reads through getRet, getPathInfo and, in filter mode, getSelectedJTName.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class DirectoryChooser extends JDialog {

	private static final long serialVersionUID = 4493932907668824737L;

	/* 预加载文件夹图标资源 */
	public static final ImageIcon ICON_FOLD = ResourceLoader.getImageIcon("/images/normalizerjtp/flod.gif");

	private SystemParam param = SystemParam.getInstance();

	/**
	 * Values for type; the chosen one is sent as the type parameter of every listing request.
	 */
	public static final int HOTFOLDER_PATH = 0;

	public static final int IMAGE_PATH = 1;

	/* 字体路径 */
	public static final int FONT_PATH = 2;

	private JPanel contentPane = new JPanel();

	private BorderLayout borderLayout = new BorderLayout();

	private JPanel pathPanel = new JPanel();

	private JPanel cp = new JPanel();

	private JPanel fp = new JPanel();

	private JButton okButton = new JButton();

	private JButton cancelButton = new JButton();

	private JScrollPane scrollPane = new JScrollPane();

	private MutableList fileList = new MutableList();

	private JLabel pathLabel = new JLabel();

	private BorderLayout pathborderLayout = new BorderLayout();

	private JTextField pathField = new JTextField();

	private JPanel jtPanel = new JPanel();

	private JLabel jtLabel = new JLabel();

	private JComboBox jtComboBox = new JComboBox();

	private int type = HOTFOLDER_PATH;

	/**
	 * Set to true only by an OK that passes the root-directory check, and read back through
	 * getRet.
	 */
	private boolean bret = false;

	// Such as "Root\\" "Root"
	private String foldPath = "Root";

	// The Forder's info
	private String foldInfo = "Root";

	/**
	 * Entry picked by a single click; getPathInfo appends it to the path, and every loadFoldList
	 * clears it.
	 */
	private String curFold = "";

	private Vector foldList = new Vector();

	/**
	 * Filter mode adds the job-title combo box and also hides the Upload folder at Root.
	 */
	private boolean isFilter = false;

	private BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Set by a typed share path such as "\\server\share", so that ".." at that share jumps
	 * straight back to Root.
	 */
	private boolean isNetPath = false;

	private String rootNetPath = "";

	private boolean allowRootDir = true;

	public DirectoryChooser(String title, boolean modal, int type) {
		this(title, modal, type, false);
	}

	public DirectoryChooser(JDialog owner, String title, boolean modal, int type) {
		super(owner, title, modal);
		// type and isFilter are assigned before jbInit, which reads both when building the combo
		// box and loading the first listing.
		this.type = type;
		this.isFilter = false;
		jbInit();
		pack();
	}
	
	public DirectoryChooser(String title, boolean modal, int type, boolean isFilter) {
		super(UIUtil.getRootFrame(), title, modal);
		this.type = type;
		this.isFilter = isFilter;
		jbInit();
		pack();
	}

	private void jbInit() {
		pathField.setEditable(true);
		contentPane.setLayout(borderLayout);
		okButton.setText(param.getResourceString("dialog.OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		pathLabel.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.PathLocation"));
		pathPanel.setLayout(pathborderLayout);
		pathPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		jtPanel.setLayout(borderLayout1);
		this.getContentPane().add(contentPane);
		contentPane.add(pathPanel, BorderLayout.NORTH);
		pathPanel.add(pathLabel, BorderLayout.WEST);
		contentPane.add(fp, BorderLayout.SOUTH);
		cp.setLayout(new BorderLayout());
		cp.add(scrollPane, BorderLayout.CENTER);
		if (isFilter == true) {
			jtLabel.setText(param.getResourceString("job.JTEditor.JTTitle") + ": ");
			jtPanel.add(jtLabel, BorderLayout.WEST);
			jtPanel.add(jtComboBox, BorderLayout.CENTER);
			cp.add(jtPanel, BorderLayout.SOUTH);
		}
		ECButtonUI.getDefaultButtonUI().installButtonUI(okButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(cancelButton);
		fp.add(okButton, null);
		fp.add(cancelButton, null);
		contentPane.add(cp, BorderLayout.CENTER);
		scrollPane.getViewport().add(fileList, null);
		cp.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		pathPanel.add(pathField, BorderLayout.CENTER);
		fileList.setFixedCellHeight(25);
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileList.setCellRenderer(new DirectoryCellRenderer());
		// The first listing is loaded while the dialog is built, so it opens at Root.
		loadFoldList("Root");
		pathField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String inputPath = pathField.getText();
				// Any of these characters rejects the input with a warning before it is parsed.
				char[] cArray = new char[] { ':', '*', '?', '<', '>', '|' };
				for (int i = 0; i < inputPath.length(); i++) {
					for (int j = 0; j < cArray.length; j++) {
						if (inputPath.charAt(i) == cArray[j]) {
							// 路径中含有非法字符，提示重新指定
							JOptionPane.showMessageDialog(
									null,
									param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessage2"),
									param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessageTitle"),
									JOptionPane.WARNING_MESSAGE);
							return;
						}
					}
				}
				// Only share paths are accepted: two leading backslashes, a third character that
				// is not a backslash, and another backslash later on. Splitting "\\srv\share\a" on
				// backslash gives "", "", "srv", "share", "a", so sa[2] and sa[3] hold server and
				// share. "\\srv\" yields only three parts, because trailing empty strings are
				// dropped, and is refused.
				if (inputPath.startsWith("\\\\")
						&& inputPath.length() > 2
						&& (inputPath.charAt(2) != '\\')
						&& inputPath.lastIndexOf("\\") > 2) {
					isNetPath = true;
					String[] sa = inputPath.split("\\\\");
					if (sa.length < 4 || sa[3].trim().equals("") || sa[3].trim().startsWith("\\")) {
						// 指定的路径非法，提示重新指定
						JOptionPane.showMessageDialog(
								null,
								param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessage"),
								param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessageTitle"),
								JOptionPane.WARNING_MESSAGE);
						return;
					}
					rootNetPath = "\\\\" + sa[2].trim() + "\\" + sa[3].trim();
					loadFoldList("Root\\" + pathField.getText());
				} else {
					// 指定的路径非法，提示重新指定
					JOptionPane.showMessageDialog(
							null,
							param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessage"),
							param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessageTitle"),
							JOptionPane.WARNING_MESSAGE);
				}
			}
		});
		fileList.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				doClick(e);
			}
		});
	}

	private String getCurrentPath() {
		return pathField.getText();
	}

	public String getPathInfo() {
		String ret;

		// Example: foldInfo "Root\Jobs" with curFold "A" yields "Jobs\A\". "Root" with nothing
		// clicked yields "", the case doOk refuses when the root is not allowed.
		if (foldInfo.startsWith("Root")) {
			if (foldInfo.compareTo("Root") == 0)
				ret = "";
			else
				ret = foldInfo.substring("Root".length() + 1);
		} else
			ret = foldInfo;

		// 不以"\"结束时自动添加一个"\"
		if (ret.length() > 0 && !ret.endsWith("\\"))
			ret = ret + "\\";

		ret = ret + curFold;

		// 通过"\"判断，使不以分隔符结束都自动添加一个"\"
		if (ret.length() > 0 && !ret.endsWith("\\"))
			ret = ret + "\\";

		return ret.replace('/', '\\');
	}

	/**
	 * 返回当前选中的JT名称，未选中时返回null
	 */
	public String getSelectedJTName() {
		if (jtComboBox.getSelectedIndex() >= 0) {
			return jtComboBox.getSelectedItem().toString();
		}

		return null;
	}

	private void doClick(MouseEvent e) {
		if (fileList.getSelectedValue() != null) {
			String item = (String) fileList.getSelectedValue();
			// A double click is preceded by a single-click event, so curFold is briefly set and
			// then cleared by loadFoldList after navigating.
			if (e.getClickCount() >= 2) {
				if (item.equals("..")) {
					// At the top of a typed share, ".." cuts back to the text before the first
					// backslash, which is Root.
					if (isNetPath && foldPath.endsWith(rootNetPath)) {
						foldPath = foldPath.substring(0, foldPath.indexOf("\\"));
					} else {
						// Otherwise the last segment is dropped, so "Root\Jobs\A" becomes
						// "Root\Jobs". Plain "Root" has no backslash and stays as it is.
						int sepIndex = foldPath.lastIndexOf("\\");
						if (sepIndex > 0)
							foldPath = foldPath.substring(0, sepIndex);
					}
				} else
					foldPath = foldPath + "\\" + item;
				loadFoldList(foldPath);
			}
			if (e.getClickCount() == 1 && !item.equals("..")) {
				curFold = item;
			}
		}
	}

	public void loadFoldList(String path) {
		// Earlier entries and the click choice are cleared first, so the list holds only this
		// directory even when the request fails.
		foldList.removeAllElements();
		fileList.getContents().removeAllElements();
		foldPath = path;
		foldInfo = path;
		curFold = "";
		// The field shows the path without the Root prefix and its separator, so Root itself shows
		// as empty text.
		if (path.startsWith("Root")) {
			if (path.equals("Root"))
				pathField.setText(path.substring("Root".length()).replace('/', '\\'));
			else
				pathField.setText(path.substring("Root".length() + 1).replace('/', '\\'));
		} else {
			pathField.setText(path.replace('/', '\\'));
		}

		if (path != null) {
			StringBuffer aspFile = new StringBuffer();
			aspFile.append("/elecroc/filesysutil.aspx");

			aspFile.append("?act=").append("listfile");
			aspFile.append("&type=").append(type);
			// The directory goes through Coder.encodeUTF8 into the dir parameter, and the response
			// is read as UTF-8 lines.
			aspFile.append("&dir=").append(Coder.encodeUTF8(path));

			BufferedReader br = null;
			try {
				URL url = SystemParam.getInstance().getURL(aspFile.toString());
				br = new BufferedReader(new InputStreamReader(
						url.openStream(), "UTF-8"));
				String read = null;
				// HOTFOLDER always offers "..", while IMAGE and FONT offer it only below Root,
				// which is judged from the field text set above.
				if (type == HOTFOLDER_PATH) {
					// 增加..目录
					foldList.addElement("..");
				} else if (type == IMAGE_PATH || type == FONT_PATH) {
					if ((pathField.getText().trim().length() > 0))
						foldList.addElement("..");
				}

				// 以"?"结尾的行为目录项
				while ((read = br.readLine()) != null) {
					// Only lines ending in "?" are directories, and they are added without that
					// mark; all other lines are ignored. At Root the server's own "..?" entry is
					// dropped, and "Upload?" in any case is dropped for HOTFOLDER or in filter
					// mode.
					if (read.endsWith("?")) {
						// 如果当前目录为根目录，则不显示..目录项
						if ((read.equals("..?") && path.equals("Root")))
							continue;
						// check Root/Upload here
						if ((type == HOTFOLDER_PATH && path.equals("Root") && read
								.equalsIgnoreCase("Upload?"))
								|| (isFilter && path.equals("Root") && read
										.equalsIgnoreCase("Upload?")))
							continue;
						foldList.addElement(read.substring(0, read.length() - 1));
					}
				}

				br.close();
			} catch (MalformedURLException e1) {
				// Failures are only printed, and entries gathered before the error are still
				// shown.
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			} finally {
				IOStreamUtil.close(br);
			}
			if (foldList.size() != 0) {
				fileList.addElements(foldList);
			}
		}
	}

	public boolean getRet() {
		return bret;
	}

	public void addJTToList(Vector v) {
		jtComboBox.removeAllItems();
		for (int i = 0; i < v.size(); i++) {
			jtComboBox.addItem(v.elementAt(i));
		}
	}

	public boolean isAllowRootDir() {
		return allowRootDir;
	}

	public void setAllowRootDir(boolean allowRootDir) {
		this.allowRootDir = allowRootDir;
	}

	/**
	 * When the root is not allowed, an empty or whitespace-only path shows a warning and keeps the
	 * dialog open; otherwise the dialog closes and records success.
	 */
	void doOk() {
		if (!allowRootDir) {
			String path = getPathInfo();
			if (path == null)
				path = "";
			path = path.trim();
			if ("".equals(path)) {
				JOptionPane.showMessageDialog(this, "\ufffd\ufffd\u0461\ufffd\ufffd\u00b7\ufffd\ufffd!",
						"\ufffd\ufffd\ufffd\ufffd", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		dispose();
		bret = true;
	}

	void doCancel() {
		dispose();
		bret = false;
	}

	private class DirectoryCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Every entry, including "..", gets the folder icon.
			setIcon(ICON_FOLD);
			setText((String) value);
			return this;
		}
	}

	/**
	 * @return the pathField
	 */
	public JTextField getPathField() {
		return pathField;
	}
}
