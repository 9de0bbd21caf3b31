/*
 * Lets the user pick a trap profile on the server and add a list of spot color names to it over
 * HTTP. Building the dialog fetches every profile with its existing spot names into profileMap and
 * fills the combo box from its keys, so construction waits on the network. The caller passes the
 * names through setData; the add button checks them against the chosen profile, asks about names
 * already present, and posts the rest as newline-separated encoded text. The first line of the
 * server's reply decides whether an information or error message appears before the dialog closes.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.trap.SimpleProfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class TrapProfileChooserDlg extends JDialog {
	private static SystemParam param = SystemParam.getInstance();

	private JPanel bgPane = new ECGridPanel();

	/**
	 * 拾取专名色添加到陷印文件标签
	 */
	private JLabel addLabel = new JLabel();

	/**
	 * 陷印文件列表
	 */
	private JComboBox trapProfileBox = new JComboBox();

	/**
	 * 确定按钮
	 */
	private JButton importBtn = new JButton();

	/**
	 * 取消按钮
	 */
	private JButton cancelBtn = new JButton();

	private final int width = 400;

	private final int height = 120;

	/**
	 * Holds spot color names as Strings.
	 */
	private Vector data = new Vector();
	
	/**
	 * Keyed by profile name; filled once in initialize and used to look up the selected profile's
	 * existing spot names.
	 */
	private HashMap<String, SimpleProfile> profileMap = new HashMap<String, SimpleProfile>();

	public TrapProfileChooserDlg(JDialog owner) {
		super(owner, true);

		initialize();

		setTitle(param.getResourceString("job.PDFPageInfo.Add2TrapProfileTitle"));
		this.setSize(width, height);
		getContentPane().add(bgPane);
		this.setResizable(false);

		// 居中显示
		UIUtil.setCenterLocation(owner, this);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// 设置默认按钮
		this.getRootPane().setDefaultButton(importBtn);
	}

	public void setData(Vector data) {
		this.data = data;
	}
	
	/**
	 * initialize() 初始化对界面布局
	 */
	private void initialize() {
		addLabel.setText(param
				.getResourceString("job.PDFPageInfo.Add2TrapProfileTitle"));
		addLabel.setBounds(20, 20, 210, 25);

		// A blocking request on the thread building the dialog; after a read error the map, and so
		// the combo box, may be empty or partial.
		profileMap = getSimpleProfileList();
		// HashMap iteration order, so profiles appear in no particular order rather than the
		// server's.
		Iterator it = profileMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			trapProfileBox.addItem(entry.getKey());
		}
		
		trapProfileBox.setBounds(230, 20, 140, 25);

		importBtn.setText(param.getResourceString("command.add"));
		importBtn.setBounds(100, 58, 80, 22);
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importBtn_actionPerformed();
			}
		});

		cancelBtn.setText(param.getResourceString("word.cancel"));
		cancelBtn.setBounds(200, 58, 80, 22);
		Action closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		};
		cancelBtn.addActionListener(closeAction);
		// ESC按键也表现为关闭
		cancelBtn.registerKeyboardAction(closeAction, KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(importBtn);
		ui.installButtonUI(cancelBtn);

		bgPane.setLayout(null);
		bgPane.add(addLabel, null);
		bgPane.add(trapProfileBox, null);
		bgPane.add(importBtn, null);
		bgPane.add(cancelBtn, null);
	}
	
	/**
	 * Keeps characters at or below 0x80 and replaces each higher one by "#" plus
	 * StringUtils.toHexString of that single character, so a name such as "Cyan" passes through
	 * unchanged.
	 */
	public String convert4Trap(String str) {
		char[] cs = str.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] > 0x80) {
				String newStr = "#"
						+ StringUtils.toHexString(cs[i] + "");
				sb.append(newStr);
			} else {
				sb.append(cs[i]);
			}
		}
		return sb.toString();
	}

	private void importBtn_actionPerformed() {
		 HttpURLConnection conn = null;        
		 BufferedOutputStream wr = null;
		 BufferedReader rd = null;
				
		String profileStr = (String) trapProfileBox.getSelectedItem();
		SimpleProfile profile = profileMap.get(profileStr);
		// Also returns when nothing is selected, since a null key finds no profile.
		if (profile == null) {
			return;
		}

		ArrayList<String> spotColors = profile.getSpotColors();
		
		Vector addData = new Vector();
		boolean ignoreAll = false;
		// A profile with no known spot names takes all incoming names without asking.
		if (spotColors != null && spotColors.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				String spot = (String) data.elementAt(i);
				// Prompt codes: 0 adds this name, 1 sends the whole incoming list including names
				// skipped earlier, 2 skips it, 3 skips this and later existing names silently, 4
				// cancels with no request.
				if (spotColors.contains(spot)) {
					if (!ignoreAll) {
						int result = showOverwriteOptionDlg(this, spot);
						if (result == 0) {
							addData.add(spot);
						} else if (result == 1) {
							// Shares the caller's Vector; it is only read from here on.
							addData = data;
							break;
						} else if (result == 2) {
							// 跳过当前颜色
						} else if (result == 3) {
							ignoreAll = true;
						} else if (result == 4) {
							return;
						}
					}
				} else {
					addData.add(spot);
				}
			}
		} else {
			addData = data;
		}
		if (addData != null && addData.size() > 0) {
			// 通过http
			String aspx = "/elecroc/ProfileUtil.aspx?act=addSpot&profileName="
					+ Coder.encodeUTF8(profileStr) + "&spotName=";
			try {
				URL url = param.getURL(aspx);

				conn = (HttpURLConnection) url.openConnection();

				conn.setRequestMethod("POST");
				conn.setRequestProperty("content-type", "application/x-www-form-urlencode");
				conn.setDoOutput(true);

				StringBuffer sb = new StringBuffer();
				for (int i = 0, len = addData.size(); i < len; i++) {
					String spot = (String) addData.elementAt(i);
					spot = convert4Trap(spot);
					sb.append(spot);
					sb.append("\n");
				}
				
				byte[] bytes = sb.toString().getBytes("UTF-8");
				
				wr = new BufferedOutputStream(conn.getOutputStream());
	            wr.write(bytes, 0, bytes.length);

	            wr.flush();
	            
				rd = new BufferedReader(new InputStreamReader(conn
						.getInputStream(), "UTF-8"));
				
				String line = rd.readLine();
				
				// "0" means success, and any further lines are spots reported back, listed in one
				// information message; "-1" means failure, printing each further line to standard
				// error with one error dialog per line; other statuses close silently.
				if(line.equals("0")) {
					boolean b = false;
					StringBuffer temp = new StringBuffer();
					while((line = rd.readLine()) != null){
						temp.append(line).append("\n");
						b = true;
					}
					if(b)
						JOptionPane
						.showMessageDialog(
								this,
								param.getResourceString("job.PDFPageInfo.Add2TrapProfileOverload")+" :\n"+temp.toString(),
								param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
				}
				else if(line.equals("-1")) {
					while((line = rd.readLine()) != null) {
						System.err.println(line);
						JOptionPane
						.showMessageDialog(
								this,
								param.getResourceString("job.PDFPageInfo.Add2TrapProfileFail"),
								"error", JOptionPane.ERROR_MESSAGE);
					}
				}
				// Reached for every status, so the dialog closes even after a reported failure;
				// only an exception keeps it open.
				setVisible(false);
				dispose();
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane
				.showMessageDialog(
						this,
						param.getResourceString("job.PDFPageInfo.Add2TrapProfileFail"),
						"error", JOptionPane.ERROR_MESSAGE);
			} finally {
				IOStreamUtil.close(wr, rd);
			}
		}
		else
		{
			setVisible(false);
			dispose();
		}
		
	}

	/**
	 * The first line is a status, and null or "-1" yields an empty map. Each later line is split
	 * on '|', the first field naming the profile and the rest its spots, so "A|P1|P2" maps A to
	 * [P1, P2] and a line without '|' gives a null list. A repeated name replaces the earlier
	 * entry, and an IOException returns whatever was read before it.
	 */
	private HashMap<String, SimpleProfile> getSimpleProfileList() {
		HashMap<String, SimpleProfile> map = new HashMap<String, SimpleProfile>();
		StringBuffer aspFile = new StringBuffer();
		
		aspFile.append("/elecroc/filesysutil.aspx?act=profile&dst=trap");
		aspFile.append("&type=listProfileSpot");

		BufferedReader br = null;
		try {
			URL url = param.getURL(aspFile.toString());

			br = new BufferedReader(new InputStreamReader(
					url.openStream(),
					"UTF-8"));

			String read = br.readLine();
			if (read != null && !read.equals("-1")) {

				while ((read = br.readLine()) != null) {
					String[] profiles = read.split("\\|");
					String fileName = profiles[0];
					int length = profiles.length;
					if(length >= 2 ){
						ArrayList<String> spotColors = new ArrayList<String>();
						for(int i = 1 ; i < length ; i++)
							spotColors.add(profiles[i]);
						map.put(fileName, new SimpleProfile(fileName, spotColors));
					}
					else
						map.put(fileName, new SimpleProfile(fileName, null));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return map;
	}
	
	private static int showOverwriteOptionDlg(java.awt.Component owner, String name) {
		String msg = "\"" + name + "\" "
				+ param.getResourceString("job.PDFPageInfo.Add2TrapProfileExistMsg");
		return DialogUtil.showOverwriteOptionDlg(owner, msg);
	}
	
	/**
	 * Skips the first line, then keeps lines that StringTokenizer splits into exactly two nonempty
	 * tokens, name and time. The time is reformatted to the year-first pattern after trying the
	 * year-first and then the month-first form, and becomes empty if neither parses.
	 */
	private Vector getProfileList() {
		Vector v = new Vector();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx?act=profile&dst=trap");
		aspFile.append("&type=list");

		BufferedReader br = null;
		try {
			URL url = param.getURL(aspFile.toString());

			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));

			String read = br.readLine();
			if (read != null) {
				while ((read = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(read, "|");
					if (token.countTokens() == 2) {
						String fileName = token.nextToken();
						String lastModifiedTime = token.nextToken();
						try {
							java.text.DateFormat formatter = new java.text.SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							lastModifiedTime = formatter.format(formatter
									.parse(lastModifiedTime));
						} catch (java.text.ParseException exp) {
							java.text.DateFormat formatter = new java.text.SimpleDateFormat(
									"MM/dd/yyyy HH:mm:ss");
							try {
								lastModifiedTime = formatter.format(formatter
										.parse(lastModifiedTime));
							} catch (java.text.ParseException ex) {
								lastModifiedTime = "";
							}
						}
						v.addElement(new String[] { fileName, lastModifiedTime });
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return v;
	}

	public static void main(String[] args) {

	}

}
