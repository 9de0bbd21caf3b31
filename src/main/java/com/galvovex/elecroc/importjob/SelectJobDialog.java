/*
 * Shows a modal dialog that lists the jobs ImportPDFDataManager reports for one server, and lets
 * the user pick one to import from. The constructor builds the widgets in jbInit and then calls
 * setData. When setData's loading step finishes, its second step installs a fresh
 * JobListTableModel and shows the dialog; the refresh button repeats that load. Opening a job, by
 * double-click or the open button, reads the id and name from the selected row and rejects the job
 * already open on the same server. It then loads that job's PDF page list and passes it to
 * SelectPageDialog.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.importjob.common.JobInfoManager;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.job.JobListTableModel;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

public class SelectJobDialog extends JDialog {
	
	private static final long serialVersionUID = 6231100938653362107L;
	private static SystemParam param = SystemParam.getInstance();
	
	private JPanel contentPane;
	private JPanel tablePane;
	/**
	 * Replaced by each setData load; the selection getters read row cells from this model.
	 */
	private JobListTableModel jtm;
	private SortableTable jobTable = new SortableTable();
	/**
	 * Shown in the title pane and compared against the current host in isSameServer.
	 */
	private String serverName;
	
	/**
	 * The dialog is modal, so setVisible(true) blocks; it is called from the completion step of
	 * setData, after the job list has loaded, not directly here.
	 */
	public SelectJobDialog(JFrame frame, String title, String serverName) {
		super(frame,title,true);
		this.serverName = serverName;
		try{
			jbInit();
		} catch (Exception ex){
			ex.printStackTrace();
		}
		this.setResizable(true);
		this.setSize(new Dimension(800,600));
		this.setLocationRelativeTo(frame);
		setData(true);
	}
	
	private void jbInit() throws Exception {
		jobTable.setRowHeight(25);
		jobTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tablePane = ECTablePane.createTablePane(jobTable);
		
		tablePane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		contentPane = new JPanel(new BorderLayout());
		contentPane.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		contentPane.setOpaque(false);
		contentPane.add(tablePane, BorderLayout.CENTER);
		JtpParamViewHeaderPane titlePane = new JtpParamViewHeaderPane(serverName
				+param.getString("conn.tip", "的作业资源"), ResourceLoader.getImageIcon("/images/job/easiprint/joblist48.png"));
		JPanel controlPane = new JPanel(new FlowLayout(FlowLayout.CENTER,5,10));
		JButton btnNext = new JButton();
		JButton btnCancel = new JButton();
		JButton refButton = new JButton();
		btnNext.setText(param.getResourceString("command.open"));
		btnNext.setMargin(new Insets(0,0,0,0));
		btnCancel.setText(param.getResourceString("command.close"));
		refButton.setText(param.getResourceString("command.refresh"));
		controlPane.add(refButton);
		controlPane.add(btnNext);
		controlPane.add(btnCancel);
		ControlUtil.setDialogButtonStyle(new JButton[]{refButton,btnNext,btnCancel});
		controlPane.setBounds(new Rectangle(10, 150, 340, 30));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(titlePane, BorderLayout.NORTH);
		getContentPane().add(tablePane, BorderLayout.CENTER);
		getContentPane().add(controlPane, BorderLayout.SOUTH);
		// With SINGLE_SELECTION there is at most one selected row, so a double-click opens that
		// row's job.
		jobTable.addMouseListener(new MouseAdapter(){
			
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() >= 2){
					String name = getSelectedJobName();
					int id = getSelectedJobID();
					if(name!=null && id!=-1){
						openJob(SelectJobDialog.this, name, id);
					}
				}
			}
			
		});
		btnNext.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				String name = getSelectedJobName();
				int id = getSelectedJobID();
				// getSelectedJobID returns -1 both with no selection and when column 0 isn't an
				// integer, so both cases show this warning.
				if(id==-1){
					JOptionPane.showMessageDialog(tablePane, 
							param.getString("conn.msg1", "请选中一个作业！"), 
							param.getResourceString("word.alert"), JOptionPane.WARNING_MESSAGE);
					return;
				}
				if(name!=null && id!=-1){
					openJob(SelectJobDialog.this, name, id);
				}
			}
			
		});
		btnCancel.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				SelectJobDialog.this.dispose();
			}
			
		});
		refButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				// Reloads with refresh set, which replaces the table model, then lays the table
				// out again so the new rows show.
				setData(true);
				tablePane.revalidate();
                jobTable.revalidate();
                jobTable.repaint();
			}
			
		});
	}
	
	/**获取选中作业名称
	 * @return 选中作业名称，未选中时为null
	 */
	private String getSelectedJobName(){
		String jobName = null;
		int selectRow = jobTable.getSelectedRow();
		if(selectRow>-1){
			// Column 1 of the model holds the job name.
			jobName = (String)this.jtm.getValueAt(selectRow, 1);
		}
		return jobName;
	}
	
	/**获取选中作业ID
	 * @return 选中作业ID，未选中或无法解析时为-1
	 */
	private int getSelectedJobID(){
		int jobID = -1;
		int selectRow = jobTable.getSelectedRow();
		if(selectRow>-1){
			// Column 0 holds the id as text: "12" gives 12, and a non-numeric value such as "A12"
			// gives -1.
			String strValue = this.jtm.getValueAt(selectRow, 0).toString();
			try{
				jobID = Integer.parseInt(strValue);
			} catch (NumberFormatException nfe){
				jobID = -1;
			}
		}
		return jobID;
	}
	
	public void openJob(final JDialog owner, final String name, final int id){
		try{
			int curID = JobDesktop.getJobDesktop().getCurJobID();
			// Importing a job into itself is refused only when the id matches the job open on the
			// desktop and the server resolves to the current host; the same id on another server
			// is allowed.
			if(curID==id && this.isSameServer(serverName)){
				JOptionPane.showMessageDialog(tablePane, 
						param.getString("conn.msg3", "导入操作的作业不能为当前正在打开的同一作业"), 
						param.getResourceString("word.alert"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			// A one-element array lets the loading Runnable hand its JobParamData to the
			// completion Runnable, because anonymous classes can only capture final locals.
			final JobParamData[] jpd = new JobParamData[1];
			final Vector<JobFile> pageList = new Vector<JobFile>();
			ProgressWorker.execute(owner, param.getString("conn.title","流程互联")+" : "+param.getResourceString("alert.openJob")+" ......", new Runnable(){
				public void run() {
					long begin = System.currentTimeMillis();
					jpd[0] = new JobParamData(name, id);
					pageList.addAll(ImportPDFDataManager.getInstance().getPDFFilesData(jpd[0]));
					// Keeps the progress display up for at least a second. A load taking 300 ms is
					// followed by a full 1000 ms sleep, about 1300 ms in all, while a load taking
					// 1200 ms gets no sleep.
					if(System.currentTimeMillis()-begin < 1000){
						try { Thread.sleep(1000); } catch (InterruptedException e) {}
					}
				}
			}, new Runnable(){
				public void run() {
					// Reads pageList and jpd[0], which the first Runnable filled.
					SelectPageDialog pageDlg = new SelectPageDialog(owner, 
							param.getString("conn.title", "流程互联"), pageList, jpd[0]);
					pageDlg.setLocationRelativeTo(owner);
					pageDlg.setVisible(true);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**Elecroc系统中获取作业的状态
	 * @param jobName	作业名称
	 * @return			作业状态
	 */
	public String getElecrocJobStatus(String jobName){
		String s = ""; //$NON-NLS-1$
		BufferedReader in = null;
		try {
			URL url = param.getURL("/elecroc/jobStatus.aspx?act=getjobstatus&JobName="
					+ Coder.encodeUTF8(jobName) );
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			// The first reply line is skipped and the second is the status. A missing second line
			// or the text NULL yields an empty string, as does an IOException.
			String read = in.readLine();
			if(read != null){
				read = in.readLine();
				if(read == null || read.equals("NULL")){ //$NON-NLS-1$
					s = ""; //$NON-NLS-1$
				}else{
					s = read;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			IOStreamUtil.close(in);
		}
		return s;
	}
	
	/**EasiPrint系统中获取作业的状态
	 * @param jobName	作业名称
	 * @return			作业状态
	 */
	public String getEasiPrintJobStatus(String jobName){
		String s = ""; //$NON-NLS-1$
		URLRequester ur = new URLRequester("Job.aspx", URLRequester.PATH_EASISERVICE, URLRequester.URL_IMPORT); //$NON-NLS-1$
		ur.appendParameter("asppage", "getjobstatus"); //$NON-NLS-1$ //$NON-NLS-2$
		ur.appendParameter("JobName", jobName); //$NON-NLS-1$
		List<String> readList = ur.getData();
		// With one line, that line is returned. With two or more, the first line is returned
		// unless the second is NULL, which gives an empty string. An empty list, which getData
		// also returns on failure, gives an empty string too.
		if(readList.size()>0){
			if(readList.size()>1){
				if(readList.get(1).equals("NULL")){ //$NON-NLS-1$
					s = ""; //$NON-NLS-1$
				}else{
					s = readList.get(0);
				}
			}else{
				s = readList.get(0);
			}
		}
		return s;
	}
	
	/**加载作业列表数据
	 * @param refresh	是否刷新
	 */
	public void setData(final boolean refresh){
		final Vector<BaseJob>  data = new Vector<BaseJob>();
		
		ProgressWorker.execute(this, param.getString("conn.title","流程互联")+" : "+serverName, new Runnable(){
			public void run() {
				long begin = System.currentTimeMillis();
				// Fills data for the completion step below, which builds the table model from it.
				data.addAll(ImportPDFDataManager.getInstance().getJobs(refresh));
				if(System.currentTimeMillis()-begin < 1000){
					try { Thread.sleep(1000); } catch (InterruptedException e) {}
				}
			}
		}, new Runnable(){
			public void run() {
				String[] columns = JobInfoManager.getJobColumns();
				// jobCols always has seven entries. Headers are copied only when JobInfoManager
				// supplies exactly seven; otherwise every header stays null.
				String[] jobCols = new String[7];
				if(columns.length == 7) {
					System.arraycopy(columns, 0, jobCols, 0, 7);
				}
		        jtm = new JobListTableModel(jobCols, data);
		        jobTable.setModel(jtm);
		        TableColumnModel columnModel = jobTable.getColumnModel();
		        // Columns not sized here keep their default width.
		        columnModel.getColumn(0).setPreferredWidth(50);
		        columnModel.getColumn(1).setPreferredWidth(180);
		        columnModel.getColumn(3).setPreferredWidth(80);
		        columnModel.getColumn(4).setPreferredWidth(120);
		        jobTable.enableSort(); 
		        tablePane.doLayout();
		        
		        // Runs after every load; for the constructor's call this is the first time the
		        // modal dialog appears.
		        setVisible(true);
			}
		});
	}
	
	/**判断连接的流程系统和当前打开的作业所在的流程系统是否为同一系统
	 * @param nodeName	连接的流程系统的节点名称
	 * @return 	是否为同一个服务器
	 */
	private boolean isSameServer(String nodeName){
		String currentHostName = HostUtil.getInstance().getHostName();
		try {
			InetAddress inetAddress = InetAddress.getByName(nodeName);
			String localHostIPAddress = inetAddress.getHostAddress();
			InetAddress currentinetAddress = InetAddress.getByName(currentHostName);
			String currentHostIPAddress = currentinetAddress.getHostAddress(); 
			// Matches when the names are equal ignoring case, such as SRV01 and srv01, or when
			// both names resolve to the same IP address text.
			if(currentHostName.equalsIgnoreCase(nodeName) 
					|| (currentHostIPAddress!=null && currentHostIPAddress.equalsIgnoreCase(localHostIPAddress))){
				return true;
			}
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			//当网络存在故障时，则根据节点名称简单判断当前打开的节点
			return currentHostName.equalsIgnoreCase(nodeName);
		}
	}

}
