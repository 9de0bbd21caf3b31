/*
 * A dialog for picking a server-side folder. Each listing comes from a request to a file-system
 * endpoint that carries the current path and a type code, and the folder names it returns fill the
 * list. Navigation state lives in foldPath and foldInfo, which start with a "Root" segment, while
 * pathField shows the same path without it. Double-clicking an entry climbs or descends and
 * reloads, a single click records a subfolder in curFold, and Enter in pathField checks a typed
 * local or UNC path before reloading. Callers show the dialog, then read getRet, getPathInfo and,
 * in filter mode, getSelectedJTName.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SystemUtil;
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
import javax.swing.DefaultListSelectionModel;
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

public class DirectoryChooser extends JDialog {
	private static final long serialVersionUID = 4493932907668824737L;

	/**
	 * Drawn beside every list entry by DirectoryCellRenderer.
	 */
	public static final ImageIcon ICON_FOLD = ResourceLoader.getImageIcon("/images/normalizerjtp/flod.gif");
	
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Type codes are sent unchanged as the type query parameter; they also decide when ".." is
	 * offered and whether "Upload" is hidden at the root.
	 */
	public static final int HOTFOLDER_PATH = 0;

	public static final int IMAGE_PATH = 1;
	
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
	/**文件目录地址文本框,默认可编辑,可直接输入文件目录地址*/
	private JTextField pathField = new JTextField();

	private JPanel jtPanel = new JPanel();
	
	private JLabel jtLabel = new JLabel();
	
	private JComboBox jtComboBox = new JComboBox();
	
	private int type;

	/**
	 * Set true only by doOk and false by doCancel; callers read it through getRet.
	 */
	private boolean bret = false;

	/**
	 * Current location, starting with "Root", e.g. "Root\\D:\\data"; climbing never shortens it
	 * below "Root".
	 */
	private String foldPath = "Root";
	
	/**
	 * Set to the same value as foldPath on every load; getPathInfo builds its result from it.
	 */
	private String foldInfo = "Root";

	/**
	 * Subfolder picked by a single click inside the loaded folder; every reload clears it, so
	 * getPathInfo then returns the loaded folder itself.
	 */
	private String curFold = "";
	
	private Vector foldList = new Vector();

	/**
	 * When true, a labelled combo box is added below the list, and "Upload" is hidden at the root
	 * for every type code.
	 */
	private boolean isFilter = false;
		
	private BorderLayout borderLayout1 = new BorderLayout();
	/**默认为false,当目录路径不是windows本地路径,而是网络路径(共享文件夹)时为true*/
	private boolean isNetPath = false;
	
	/**
	 * Share root of a typed UNC path, such as "\\\\srv\\share"; ".." from a folder ending in it
	 * returns straight to "Root".
	 */
	private String rootNetPath = "";
	
	/**
	 * When false, doOk will not close while getPathInfo is empty.
	 */
	private boolean allowRootDir = true;

	public DirectoryChooser(String title, boolean modal, int type) {
		this(title, modal, type, false);
	}

	/**
	 * This constructor never turns on filter mode.
	 */
	public DirectoryChooser(JDialog owner, String title, boolean modal,	int type) {
		super(owner, title, modal);
		this.type = type;
		this.isFilter = false;
		jbInit();
		pack();
	}
	
	public DirectoryChooser(String title, boolean modal, int type,boolean isFilter) {
		super(UIUtil.getRootFrame(), title, modal);
		this.type = type;
		this.isFilter = isFilter;
		jbInit();
		pack();
	}

	/**
	 * Builds the layout and loads the root listing before the Enter and mouse listeners are
	 * attached.
	 */
	private void jbInit() {
		/**可编辑文本框，实现直接输入文件目录地址*/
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
		/**路径标签文本设置*/
		pathLabel.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.PathLocation"));
		pathPanel.setLayout(pathborderLayout);
		pathPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		
		jtPanel.setLayout(borderLayout1);
		getContentPane().add(contentPane);
		contentPane.add(pathPanel,BorderLayout.NORTH);
		
		pathPanel.add(pathLabel, BorderLayout.WEST);
		contentPane.add(fp, BorderLayout.SOUTH);

		cp.setLayout(new BorderLayout());

		cp.add(scrollPane, BorderLayout.CENTER);
		if (isFilter) {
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
		/**设置空边框隔开边框*/
		cp.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		/**目录选择文本框添加*/
		pathPanel.add(pathField, BorderLayout.CENTER);
			
		fileList.setFixedCellHeight(25);
		fileList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		fileList.setCellRenderer(new DirectoryCellRenderer());

		loadFoldList(foldPath);
		
		/**目录文本框回车事件处理*/
		pathField.addActionListener(new ActionListener(){
			/**回车时查看输入地址是否合法,然后重载目录列表*/
			public void actionPerformed(ActionEvent e) {
				String path=pathField.getText();
				
				// A remote client rejects any of these characters anywhere in the input; because
				// ':' is among them, a drive-letter path typed remotely never gets past this
				// check.
				if(!SystemUtil.isLocal()){
					char[] invalidChar={':','*','?','<','>','|'};
					for(int i=0; i<path.length(); i++){
						for(int j=0; j<invalidChar.length; j++){
							if(path.charAt(i)==invalidChar[j]){
								JOptionPane.showMessageDialog(null,param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessage2"),param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessageTitle"),JOptionPane.WARNING_MESSAGE);
								return;
							}
						}
					}
				}
				// Input counts as UNC when it starts with two backslashes, the third character is
				// not a backslash, and another backslash follows. Splitting "\\\\srv\\share\\a"
				// gives "", "", "srv", "share", "a", so sa[2] is the server and sa[3] the share;
				// fewer than four parts means no share was given.
				if(path.startsWith("\\\\")&&path.length()>2&&path.charAt(2)!='\\'&&path.lastIndexOf("\\")>2){
					isNetPath = true;
					String[] sa= path.split("\\\\");
					if(sa.length<4||sa[3].trim().equals("")||sa[3].trim().startsWith("\\")){
						JOptionPane.showMessageDialog(null,param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessage"),param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessageTitle"),JOptionPane.WARNING_MESSAGE);
						return;
					}
					rootNetPath = "\\\\"+sa[2].trim()+"\\"+sa[3].trim();
					loadFoldList("Root\\"+pathField.getText());
				}else if(!SystemUtil.isLocal()||!path.matches("[a-zA-Z]:.*")){
					JOptionPane.showMessageDialog(null,param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessageTitle"),param.getResourceString("normalizerjtp.PSToPDFPanel.AlertMessageTitle"),JOptionPane.WARNING_MESSAGE);
				}else {
					isNetPath = false;
					loadFoldList("Root\\"+pathField.getText());	
				}
			}
		});
		
		// mousePressed sees the click count, so the second press of a double click is the one that
		// navigates.
		fileList.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				doClick(e);
			}
		});

	}

	/**获取当前目录选择输入框地址*/
	private String getCurrentPath(){
		return pathField.getText();
	}
	/**获取所选目录路径信息,供别的类调用获取地址*/
	public String getPathInfo() {
		// Removes the "Root" prefix, appends curFold and adds a trailing backslash unless the
		// result is empty. Example: foldInfo "Root\\D:\\data" with curFold "img" gives
		// "D:\\data\\img\\", and foldInfo "Root" with no selection gives "".
		String ret;
		if (foldInfo.startsWith("Root")) {
			if (foldInfo.compareTo("Root") == 0)
				ret = "";
			else
				ret = foldInfo.substring("Root".length() + 1);
		} else
			ret = foldInfo;

		if (ret.length() > 0 && !ret.endsWith("\\")) {
			ret += "\\";
		}
		ret += curFold;
		if (ret.length() > 0 && !ret.endsWith("\\")) {
			ret += "\\";
		}

		return ret.replace('/', '\\');
	}
	
	/**
	 * Returns null while the combo has no selection, which stays true until addJTToList supplies
	 * items.
	 */
	public String getSelectedJTName() {
		if (jtComboBox.getSelectedIndex() >= 0)
			return jtComboBox.getSelectedItem().toString();
		else
			return null;	
	}

	/**
	 * The list must be holding Strings; the selected value is cast before any count check.
	 */
	private void doClick(MouseEvent e) {
		if (fileList.getSelectedValue() != null) {
			String item = (String) fileList.getSelectedValue();
			if (e.getClickCount() >= 2) {
				//进入父目录
				if (item.equals("..")) {
					/**处于网络共享根目录时,返回上级直接回到Root*/
					if(isNetPath&&foldPath.endsWith(rootNetPath)){
						// Cutting at the first backslash leaves just "Root".
						foldPath = foldPath.substring(0,foldPath.indexOf("\\"));
					}else{
						// Drops the last segment; at "Root" there is no backslash, so the path
						// stays as it is.
						int sepIndex = foldPath.lastIndexOf("\\");
						if (sepIndex > 0) {
							foldPath = foldPath.substring(0, sepIndex);
						}
					}
				}
				else {
					foldPath += "\\" + item;
				}

				// The reload clears curFold, so a double press leaves nothing selected for
				// getPathInfo.
				loadFoldList(foldPath);
			}
			
			// A single press on any entry except ".." becomes the selection that getPathInfo
			// appends.
			if (e.getClickCount() == 1 && !item.equals("..")) {
				curFold = item;
			}
		}
	}

	/**
	 * Clears both lists and the selection, copies the path into pathField, then requests the
	 * listing and fills the list from the reply.
	 */
	public void loadFoldList(String path) {
		foldList.removeAllElements();
		fileList.getContents().removeAllElements();

		foldPath = path;
		/**路径信息*/
		foldInfo = path;
		curFold = "";

		// pathField shows the path without "Root" and the separator after it, so "Root" itself
		// shows as empty.
		if (path.startsWith("Root")) {
			if (path.equals("Root"))
				pathField.setText(path.substring("Root".length()).replace('/','\\'));
			else
				pathField.setText(path.substring("Root".length() + 1).replace('/','\\'));
		} else
			pathField.setText(path.replace('/', '\\'));

		if (path != null) {
			StringBuffer aspFile = new StringBuffer();
			// The dir parameter holds the full path with its "Root" prefix, UTF-8 encoded.
			aspFile.append("/elecroc/filesysutil.aspx");
			aspFile.append("?act=").append("listfile");
			aspFile.append("&type=").append(type);
			aspFile.append("&dir=").append(Coder.encodeUTF8(path));
			BufferedReader br = null;
			try {
				URL url = SystemParam.getInstance().getURL(aspFile.toString());		
				br = new BufferedReader(new InputStreamReader(url
						.openStream(), "UTF-8"));
				String read = null;
				//如果是hotfolder，则始终显示上级目录项，否则在根目录下不显示
				if (type == HOTFOLDER_PATH) {
					foldList.addElement("..");
				} else if ((type == IMAGE_PATH || type == FONT_PATH)&& pathField.getText().trim().length()>0){
					foldList.addElement("..");
				}
				while ((read = br.readLine()) != null) {
					// Only reply lines ending in '?' are folders, and the '?' is dropped. At the
					// root, the server's ".." is skipped, and so is "Upload" (any case) for the
					// hotfolder type or in filter mode.
					if (read.endsWith("?")
							&& !((read.equals("..?") && path.equals("Root")) || (type == HOTFOLDER_PATH? (path.equals("Root") && read.equalsIgnoreCase("Upload?")) : (isFilter && path.equals("Root") && read.equalsIgnoreCase("Upload?")))))
						foldList.addElement(read
								.substring(0, read.length() - 1));
				}		
				br.close();		
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			/**列表非空时才加入*/
			if(foldList.size()!=0){
				fileList.addElements(foldList);	
			}
		}
	}

	public boolean getRet() {
		return bret;
	}

	/**
	 * Replaces every combo item with the vector's elements, in order.
	 */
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
	 * With root selection disallowed, an empty result (the root with nothing picked) shows a
	 * warning and keeps the dialog open; otherwise it closes and marks the result accepted.
	 */
	void doOk() {
		if(!allowRootDir){
			String path = getPathInfo();
			if(path == null)path = "";
			path = path.trim();
			if("".equals(path)){
				//未选中任何目录
				javax.swing.JOptionPane.showMessageDialog(this,"请选择路径!","错误",JOptionPane.WARNING_MESSAGE);
				return ;
			}
		}
		dispose();
		bret = true;
	}

	void doCancel() {
		dispose();
		bret = false;
	}

	/**
	 * Shows each entry as its string with the folder icon.
	 */
	private class DirectoryCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			setIcon(ICON_FOLD);
			setText((String) value);
			return this;
		}
	}
	/**
	 * <p>Description: 目录路径文本框获取函数,由于JTextField为私有,需要从外部获取</p>
	 */
	public JTextField getPathField() {
		return pathField;
	}

}
