/*
 * Shows a printer's input-tray status in a table. The refresh button is throttled to one click per
 * 5 seconds and starts a worker thread. That thread fetches a semicolon-separated key=value status
 * string from the server. If the text differs from the last one, the six lists are cleared and
 * refilled through setParam, and UpdateUI is posted to the Swing event thread. UpdateUI is
 * implemented by subclasses, which read the lists there. The lists and the last status text are
 * shared between the worker threads and the event thread.
 */
package com.galvovex.elecroc.jtp.oce135;

import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**************************************************************
 * 托盘状态面板
 *
 **************************************************************/
public abstract class AbsTrayStatusPanel extends JPanel {
	private static final long serialVersionUID = 5835466360270027773L;
	protected SystemParam strLoader = SystemParam.getInstance();
	protected JtpParamView parent;
	// 存储传过来的状态参数
	protected ArrayList<String> InputTrayNameList = new ArrayList<String>();
	protected ArrayList<String> InputTrayPaperNameList = new ArrayList<String>();
	protected ArrayList<String> TrayMediaSizeXList = new ArrayList<String>();
	protected ArrayList<String> TrayMediaSizeYList = new ArrayList<String>();
	protected ArrayList<String> InputTrayMaxCapacityList = new ArrayList<String>();
	protected ArrayList<String> InputTrayCurrentLevelList = new ArrayList<String>();

	// 界面组件声明
	protected JPanel paneInputTray = new JPanel();

	/**
	 * The table is built on this model in the next field initializer, so both exist before the
	 * constructor body runs.
	 */
	protected com.galvovex.elecroc.jtp.jtpparam.outputjtp.TrayStatusTableModel dataInputModel = new com.galvovex.elecroc.jtp.jtpparam.outputjtp.TrayStatusTableModel();

	protected JTable tableInputTray = new JTable(dataInputModel);

	protected JScrollPane tableInputScrollPane = new JScrollPane(
			tableInputTray);

	protected JButton btnRefresh = ComponentFactory.createRoundButton();

	/**
	 * Field initializers, including refreshTimer below, run before this body, so InitUI already
	 * sees every component and the timer.
	 */
	public AbsTrayStatusPanel(JtpParamView jtp) {
		this.parent = jtp;
		InitUI();
	}

	/**
	 * Set on a click and cleared only when refreshTimer fires 5 seconds later; clicks in between
	 * are ignored.
	 */
	private boolean isRefreshing = false;// 正在刷新状态标识
	private Timer refreshTimer = new Timer(5 * 1000, new ActionListener() {// 刷新间隔为5秒

				@Override
				public void actionPerformed(ActionEvent arg0) {
					isRefreshing = false;
				}
			});

	// 初始化组件
	private void InitUI() {

		// One-shot, so each accepted click clears the flag exactly once.
		refreshTimer.setRepeats(false);

		paneInputTray.setBorder(BorderFactory.createTitledBorder(strLoader
				.getResourceString("bizhub.StatusPane.InputTray")));

		paneInputTray.setLayout(new BorderLayout());
		tableInputTray.getTableHeader().setReorderingAllowed(false);
		tableInputTray.setRowHeight(25);
		paneInputTray.add(tableInputScrollPane, BorderLayout.CENTER);

		btnRefresh.setText(strLoader
				.getResourceString("bizhub.StatusPane.StatusRefresh"));
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (isRefreshing) {// 刷新过快时，不进行处理
					return;
				}
				// The flag and timer are set before the fetch thread starts, so the throttle does
				// not wait for the request; a slow fetch can overlap a later one, which then waits
				// on refreshLock.
				isRefreshing = true;
				refreshTimer.start();
				setAllParams();
			}
		});
	}

	/**
	 * Last trimmed status text; an equal reply, ignoring case, skips the list rebuild and the UI
	 * update.
	 */
	private String info = null;
	/**
	 * Held by each worker thread for the whole fetch and rebuild, so two refreshes never clear and
	 * refill the lists at the same time.
	 */
	private final Object refreshLock = new Object();

	/**
	 * Returns at once; the request, parsing and list updates all run on a new thread.
	 */
	public void setAllParams() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				INIFileAccessor iniFile = new INIFileAccessor(true);
				iniFile.add("BasicParam", "jtpID", parent
						.getJTPID());
				iniFile.add("BasicParam", "isAll", "true");
				String aspxName = "Device.aspx?act=getsnmpstatus&";
				synchronized (refreshLock) {
				try {
					String iniString = Communication.doGet(aspxName,
							iniFile, false);
					// Keeps the text after the first '='; with no '=', indexOf gives -1 and the
					// whole reply is kept.
					String read = iniString.substring(iniString.indexOf("=") + 1);
					if(read==null){
						return;
					}
					
					if(info == null || !info.equalsIgnoreCase(read.trim())){
						info = read.trim();
						
						clearList();
						
						StringTokenizer token = new StringTokenizer(read, ";");
						while (token.hasMoreTokens()) {
							String inputLine = token.nextToken();
							setParam(inputLine);
						}
						// Swing components must be touched on the event thread, so UpdateUI is
						// queued there after all tokens are parsed.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								UpdateUI();
							}
						});
					}							
					
				} catch (Exception e) {
					// Any exception is only printed, and this run does not queue UpdateUI.
					e.printStackTrace();
				}
				}
			}
		}).start();
	}

	public void clearList(){
		InputTrayNameList.clear();
		InputTrayPaperNameList.clear();
		TrayMediaSizeXList.clear();
		TrayMediaSizeYList.clear();
		InputTrayMaxCapacityList.clear();
		InputTrayCurrentLevelList.clear();
	}
	
	// 设置状态属性参数
	public void setParam(String inputLine) {
		// Tokens without '=' are ignored; the key is the text before the first '='.
		int index = inputLine.indexOf("=");
		if (index != -1) {
			String key = inputLine.substring(0, index);
			// [0-9] matches one digit only, so a key such as "InputTray10Name" matches no branch
			// and is dropped.
			if (key.matches("InputTray[0-9]Name")) {//托盘号
				String trayName = inputLine.substring(index + 1);
				if (!StringUtil.isNull(trayName)) {
					// Every name is added, and each blank name adds a " " entry, so the lists
					// stay matched up by arrival order.
					InputTrayNameList.add(trayName);
				} else {
					InputTrayNameList.add(" ");
				}
			} else if (key.matches("InputTray[0-9]PaperName")) {//纸类
				String paperName;
				// The paper name is the text between the first '(' and the next ')' (or the line
				// end). For example, "InputTray1PaperName=Plain (A4)" gives "A4", and a line with
				// no '(' gives " ".
				int position = inputLine.indexOf("(");
				if (position != -1) {
					int end = inputLine.indexOf(")", position);
					paperName = (inputLine.substring(position + 1,
							end == -1 ? inputLine.length() : end));
				} else {
					paperName = " ";
				}
				InputTrayPaperNameList.add(paperName);
			} else if (key.matches("InputTray[0-9]MaxCapacity")) {
				// These values are stored as received, with no trimming, and an empty value
				// becomes an empty-string entry.
				InputTrayMaxCapacityList.add(inputLine.substring(index + 1));
			} else if (key.matches("Tray[0-9]MediaSizeX")) {
				TrayMediaSizeXList.add(inputLine.substring(index + 1));
			} else if (key.matches("Tray[0-9]MediaSizeY")) {
				TrayMediaSizeYList.add(inputLine.substring(index + 1));
			} else if (key.matches("InputTray[0-9]CurrentLevel")) {
				InputTrayCurrentLevelList.add(inputLine.substring(index + 1));
			} 
		}
	}

	/**
	 * Called on the event thread after the lists have been refilled.
	 */
	public abstract void UpdateUI();
}
