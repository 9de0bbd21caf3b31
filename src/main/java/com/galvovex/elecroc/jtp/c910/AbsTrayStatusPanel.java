/*
 * Shows a device's input tray status in a table and refreshes it from the server on demand. A
 * refresh sends the device ID in a status request on a background thread. On the event thread it
 * then splits the reply on ";" and sorts each "key=value" entry into six parallel string lists,
 * after which the subclass's UpdateUI turns those lists into the display. The lists are rebuilt
 * only when the reply text differs from the last one kept in info. The refresh button accepts at
 * most one click per five seconds, tracked by a flag that a one-shot timer clears.
 */
package com.galvovex.elecroc.jtp.c910;

import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.TrayStatusTableModel;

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

public abstract class AbsTrayStatusPanel extends JPanel{
	private static final long serialVersionUID = 5835466360270027773L;
	/**
	 * Source of the localized texts for the border title and the button label.
	 */
	protected SystemParam strLoader = SystemParam.getInstance();
	protected JtpParamView parent;
	/**
	 * Each list gets one entry per matching reply key, in reply order, so index i in one list
	 * lines up with index i in another only if the reply gives every tray for each key.
	 */
	protected ArrayList<String> InputTrayNameList = new ArrayList<String>();
	protected ArrayList<String> InputTrayPaperNameList = new ArrayList<String>();
	
	protected ArrayList<String> TrayMediaSizeXList = new ArrayList<String>();
	protected ArrayList<String> TrayMediaSizeYList = new ArrayList<String>();
	protected ArrayList<String> InputTrayMaxCapacityList = new ArrayList<String>();
	protected ArrayList<String> InputTrayCurrentLevelList = new ArrayList<String>();


	protected JPanel paneInputTray = new JPanel();
	protected TrayStatusTableModel dataInputModel = new TrayStatusTableModel();
	protected JTable tableInputTray = new JTable(dataInputModel);
	protected JScrollPane tableInputScrollPane = new JScrollPane(tableInputTray);

	protected JButton btnRefresh = ComponentFactory.createRoundButton();
	
	public AbsTrayStatusPanel(JtpParamView jtp) {
		this.parent = jtp;
		InitUI();
	}
	
	/**
	 * True from an accepted button click until refreshTimer fires five seconds later, and while
	 * true further clicks are ignored. Only the event thread reads and writes it, since both the
	 * button listener and the Swing timer run there.
	 */
	private boolean isRefreshing = false;
	private javax.swing.Timer refreshTimer = new javax.swing.Timer(5 * 1000, new ActionListener(){
		public void actionPerformed(ActionEvent event) {
			isRefreshing = false;
		}		
	});
	

	private void InitUI(){		
		// Non-repeating, so each accepted click clears the flag once, 5000 ms later.
		refreshTimer.setRepeats(false);
		paneInputTray.setBorder(BorderFactory.createTitledBorder(strLoader
				.getResourceString("bizhub.StatusPane.InputTray")));
		paneInputTray.setLayout(new BorderLayout());

		tableInputTray.getTableHeader().setReorderingAllowed(false);
		tableInputTray.setRowHeight(25);
		paneInputTray.add(tableInputScrollPane, BorderLayout.CENTER);
		btnRefresh.setText(strLoader.getResourceString("bizhub.StatusPane.StatusRefresh"));
		
		btnRefresh.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// A second click within five seconds returns before another request thread starts;
				// calling setAllParams directly does not pass through this check.
				if (isRefreshing) return;
				isRefreshing = true;
				refreshTimer.start();							
				setAllParams();
			}
			
		});
	}
	
	/**
	 * Trimmed text of the last reply that was parsed; it is null until the first reply, so the
	 * first reply is always parsed. It is read and written only inside the invokeLater task.
	 */
	private String info = null;
	
	/** ----------------------------------------------------------------------------------
	 *
	 *　setAllParams()
	 *
	 *  = == == == == == == == == == == == == == == == == == == == == == 
	 * 
	 *    函数功能：取指定设备的状态值，并做初步处理
	 *    
	 *
	 * @param 无
	 * @return 无
	 * -----------------------------------------------------------------------------------*/

	public void setAllParams() {
		// The request runs off the event thread so the UI stays responsive; the lists are filled
		// and then read in UpdateUI on the event thread via invokeLater.
		new Thread(new Runnable () {
     
			public void run() {
				INIFileAccessor iniFile = new INIFileAccessor(true);
				// The cast requires parent to be a C910; its ID becomes the jtpID entry of the
				// request.
				iniFile.add("BasicParam", "jtpID", ((C910) parent).getJTPID());
				iniFile.add("BasicParam", "isAll", "true");
            	
            	String aspxName = "Device.aspx?act=getsnmpstatus&";
            	
	    		try {
					String iniString = Communication.doGet(aspxName, iniFile, false);
					// Keeps everything after the first "="; with no "=" indexOf gives -1, so the
					// whole reply is kept. For "a=X=1;Y=2" this yields "X=1;Y=2".
					final String read = iniString.substring(iniString.indexOf("=")+1);
					if (read==null) return;
					
					SwingUtilities.invokeLater(new Runnable() {
						
						public void run() {
							// The compare is case-insensitive and against the trimmed previous
							// reply, so an unchanged reply leaves the lists and the display as
							// they are.
							if (info==null || !info.equalsIgnoreCase(read.trim())) {
								// The lists are emptied first because setParam only appends to
								// them.
								clearList();
								StringTokenizer token = new StringTokenizer(read, ";");
								while (token.hasMoreTokens()) {
									String inputLine = token.nextToken();
									setParam(inputLine);	
								}
								info = read.trim();
								UpdateUI();
							}
						}
					});
					
					
	    		} catch (Exception e) {
					// A failed request is printed and dropped, and the lists and display keep
					// their previous state.
					e.printStackTrace();
				}
	    		
			}
			
		}).start();
	}

	/** ---------------------------------------------------------------------
	 * 
	 *　clearList()
	 * 
	 *  = == == == == == == == == == == == == == == == == == == == == == 
	 * 
	 *         函数功能： 清除所有的list
	 * 
	 * @param 无
	 * @return 无
	 * ---------------------------------------------------------------------*/
	
	public void clearList() {
		InputTrayNameList.clear();
		InputTrayPaperNameList.clear();
		TrayMediaSizeXList.clear();
		TrayMediaSizeYList.clear();
		InputTrayMaxCapacityList.clear();
		InputTrayCurrentLevelList.clear();
	}

	
	/** --------------------------------------------------------------------------------
	 * 
	 * setParam(String inputLine)
	 * 
	 * = == == == == == == == == == == == == == == == == == == == == == 
	 * 
	 * 	函数功能： 设置参数值，为了便于分析，此处取出横行的单个数值
	 * 		
	 * @param inputLine
	 * @return 无
	--------------------------------------------------------------------------------*/
	public void setParam(String inputLine) {
		// Entries without "=" are ignored. Keys match only a single digit, so a key such as
		// InputTray10Name fits none of the patterns and is dropped.
		int index = inputLine.indexOf("=");
		if (index!=-1) {
			String key = inputLine.substring(0, index);
			if (key.matches("InputTray[0-9]Name")) {
				String trayName = inputLine.substring(index + 1);
				if (!StringUtil.isNull(trayName)) {
					// Every name is added, and each blank name adds a " " entry.
					InputTrayNameList.add(trayName);
				} else {
					InputTrayNameList.add(" ");
				}
				
			} else if (key.matches("InputTray[0-9]PaperName")) {
				// Takes the text between the first "(" and the next ")" (or the line end), e.g.
				// "InputTray1PaperName=Plain(A4)" gives "A4"; with no "(" the name is " ".
				int position = inputLine.indexOf("(");
				String paperName;
				if (position != -1) {
					// The search for ")" starts at the "(", so a ")" earlier in the line is not
					// used.
					int end = inputLine.indexOf(")", position);
					if (end == -1) end = inputLine.length();
					paperName = inputLine.substring(position
							+ 1, end);
				} else {
					paperName = " ";
				}
				InputTrayPaperNameList.add(paperName);
			}  else if (key.matches("InputTray[0-9]MaxCapacity")) {
				// Values are stored as the text received, with no number parsing.
				InputTrayMaxCapacityList.add(inputLine.substring(index + 1));
			} else if (key.matches("Tray[0-9]MediaSizeX")) {
				TrayMediaSizeXList.add(inputLine.substring(index + 1));
			} else if (key.matches("Tray[0-9]MediaSizeY")) {		
				TrayMediaSizeYList.add(inputLine.substring(index + 1));
			} else if (key.matches("InputTray[0-9]CurrentLevel")){
				InputTrayCurrentLevelList.add(inputLine.substring(index + 1));
			}
			
		}
	}
	
	/**
	 * Called on the event thread after the lists have been rebuilt from a changed reply;
	 * implementations read the six lists.
	 */
	public abstract void UpdateUI();
}
