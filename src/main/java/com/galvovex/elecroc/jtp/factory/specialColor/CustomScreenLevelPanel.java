/*
 * Lets the user choose which screen levels, 0 to 3, each of the cyan, magenta, yellow and black
 * channels uses, through a 4x4 grid of check boxes mirrored in isCheckScreenLevel. Callers set the
 * colour mode and may load a saved selection with setValue. They then call showDialog, which
 * blocks in a modal dialog until OK or Cancel disposes it, and read the result with getValue.
 * Level 0 is always checked and locked, and in modes other than "4" only the black row stays
 * editable.
 */
package com.galvovex.elecroc.jtp.factory.specialColor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.ControlUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 描述：定制网点参数设置
 * <hr/>
 */
public class CustomScreenLevelPanel extends JPanel{
	private static final long serialVersionUID = 7330954287809215861L;
	private SystemParam param=SystemParam.getInstance();
	/**
	 * Created by showDialog, and the button handlers dispose it, so they need showDialog to have
	 * run first.
	 */
	protected JDialog parent;
	private JButton btnOk=ComponentFactory.createRoundButton();
	private JButton btnCancel=ComponentFactory.createRoundButton();
	private int col=4;
	private int row=4;
	private JCheckBox[][] screenLevelBox=new JCheckBox[row][col];
	/**
	 * Read by checkStatus and getValue. The box listeners, initDate and setValue keep it in step
	 * with the boxes, because setSelected does not fire action listeners.
	 */
	private boolean[][] isCheckScreenLevel=new boolean[row][col];
	private String[] colorStr={param.getResourceString("rip.Cyan"),param.getResourceString("rip.Magenta"),param.getResourceString("rip.Yellow"),param.getResourceString("rip.Black")};
	/**
	 * Row prefixes written by getValue; setValue skips the first two characters of each part, so
	 * each prefix must stay two characters long.
	 */
	private String[] colorRetStr={"C:","M:","Y:","K:"};
	private String deviceName;
	private Frame owner;
	private String colorMode;
	
	
	/**
	 * @return the colorMode
	 */
	public String getColorMode() {
		return colorMode;
	}

	/**
	 * @param colorMode the colorMode to set
	 */
	public void setColorMode(String colorMode) {
		this.colorMode = colorMode;
	}

	public CustomScreenLevelPanel(Frame owner, boolean modal,String deviceName) {
		this.owner=owner;
		this.deviceName=deviceName;
		init();
		addAction();
	}
	
	/**
	 * 初始化操作
	 */
	private void init(){
		this.setLayout(new GridBagLayout());
		
		for(int i=0;i<row;i++){
			JLabel label=new JLabel(colorStr[i]);
			this.add(label, new GridBagConstraints(0,i,1,1,0.0,0.0,GridBagConstraints.WEST,
					GridBagConstraints.NONE,new Insets(10,5,0,0),0,0));
			
			for(int j=0;j<col;j++){
				
				final int indexRow=i;
				final int  indexCol=j;
				
				this.screenLevelBox[i][j]=new JCheckBox();
				
				screenLevelBox[i][j].addActionListener(new ActionListener() {
					
					public void actionPerformed(java.awt.event.ActionEvent e) {
						
						if(screenLevelBox[indexRow][indexCol].isSelected()){
							isCheckScreenLevel[indexRow][indexCol]=true;
						}
						else{
							isCheckScreenLevel[indexRow][indexCol]=false;
						}
						
					}
				});
				
				
				// Every row starts with level 0 checked and disabled, so level 0 is always part of
				// the result.
				if(j==0){
					this.screenLevelBox[i][j].setSelected(true);
					this.screenLevelBox[i][j].setEnabled(false);
					this.isCheckScreenLevel[i][j]=true;
				}else{
					isCheckScreenLevel[i][j]=false;
				}
				
				this.add(this.screenLevelBox[i][j],new GridBagConstraints(j+1,i,1,1,0.0,0.0,GridBagConstraints.WEST,
						GridBagConstraints.NONE,new Insets(10,15,0,0),0,0));
			}
			
		}
		this.btnCancel.setText(param.getResourceString("word.cancel"));
		this.btnOk.setText(param.getResourceString("dialog.OK"));
		this.add(btnOk,new GridBagConstraints(1,row+1,2,1,0.0,0.0,GridBagConstraints.WEST,
				GridBagConstraints.NONE,new Insets(10,3,0,0),0,0));
		this.add(btnCancel,new GridBagConstraints(3,row+1,2,1,0.0,0.0,GridBagConstraints.WEST,
				GridBagConstraints.NONE,new Insets(10,3,0,0),0,0));
		ControlUtil.setDialogButtonStyle(new JButton[]{btnOk, btnCancel});
	}
	
	/**
	 * 为按钮添加监听事件
	 */
	private void addAction(){
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog closes only when every editable color row has at least two levels; otherwise
				// it warns and stays open.
				if(checkStatus()){
					parent.dispose();
				}else{
					JOptionPane.showMessageDialog(owner, param.getResourceString("rip.warning.twoColor"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
				}
			}
		});
		
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.dispose();
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initDate(){
		for(int i=0;i<row;i++){
			for(int j=0;j<col;j++){
				if(j==0){
					this.screenLevelBox[i][j].setSelected(true);
					this.screenLevelBox[i][j].setEnabled(false);
					this.isCheckScreenLevel[i][j]=true;
				}else{
					isCheckScreenLevel[i][j]=false;
					this.screenLevelBox[i][j].setSelected(false);
				}
			}
		}
	}
	
	/**
	 * 检查网点层次设置是否合法,每种颜色的网点层次必须勾选两种以上
	 */
	private boolean checkStatus(){
		// Locked level 0 always counts, so each editable row needs at least one more level checked.
		// Rows whose levels are all locked are skipped.
		for(int i=0;i<row;i++){
			if(!screenLevelBox[i][1].isEnabled()){
				continue;
			}
			int count=0;
			for(int j=0;j<col;j++){
				if(isCheckScreenLevel[i][j]){
					count++;
				}		
			}
			// A black row with only level 0 checked gives a count of 1 and keeps the dialog open.
			if(count<2){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 获取组合数据
	 * @return 组合数据字符串
	 */
	public String getValue(){
		// Each row gets its prefix, each checked index followed by a comma, and a closing
		// semicolon; level 0 in C, M and Y plus levels 0 and 2 in K gives
		// "C:0,;M:0,;Y:0,;K:0,2,;".
		String retStr="";
		for(int i=0;i<row;i++){
			retStr+=colorRetStr[i];
			for(int j=0;j<col;j++){
				if(isCheckScreenLevel[i][j])
					retStr+=j+",";
			}
			retStr+=";";
		}
		return retStr;
	}
	
	/**设置组合数据
	 * @param param 组合数据字符串
	 */
	public void setValue(String param){
		initDate();		
		// split drops the empty part after the final semicolon, so a one-row string such as
		// "K:0,2,;" gives a single part and takes the else branch.
		String[] color=param.split(";");
		if(color.length>1){
			// Parts map to rows by position, not by prefix, so they must come in C, M, Y, K order,
			// number at most four, and hold indexes 0 to 3.
			for(int i=0;i<color.length;i++){
				String tmp=color[i];
				String[] index=tmp.substring(2).split(",");
				for (int j=0;j<index.length;j++) {
					int c=Integer.valueOf(index[j]);
					screenLevelBox[i][c].setSelected(true);
					isCheckScreenLevel[i][c]=true;
				}
			}
		}else{
			// 只有一种颜色的数据时，禁用其他颜色的网点层次并设置最后一行
			for(int i=0;i<row-1;i++){
				for(int j=0;j<col;j++){
					this.screenLevelBox[i][j].setEnabled(false);
				}
			}
			// Expects the single part to end with a comma and a semicolon: "K:0,2,;" has length 7,
			// so substring(2, 5) is "0,2", which checks levels 0 and 2 of the black row.
			String[] index=param.substring(2,param.length()-2).split(",");
			for(int i=0;i<index.length;i++){
				int c=Integer.valueOf(index[i]);
				screenLevelBox[row-1][c].setSelected(true);		
				isCheckScreenLevel[row-1][c]=true;
			}
		}
			
	}
	
	/** 弹出对话框
	 */
	public void showDialog(){
		Frame _frame=owner;

		Dimension frmSize = null;
		// The offset is computed from the owner's size, or from the screen size when there is no
		// owner; a 1920x1080 screen gives (785, 425).
		if (_frame == null){
			// 取得屏幕大小
			frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		}else{
			// 取得父窗口大小
			frmSize = _frame.getSize();
		}
		
		this.parent=new JDialog(_frame,true);  // 模态对话框
		parent.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		parent.setTitle("网点层次");
		
		parent.setContentPane(this);
		parent.setResizable(false);
		
		Dimension dlgSize=new Dimension(350,230);
		parent.setSize(dlgSize);
		parent.setLocation((frmSize.width - dlgSize.width) / 2,
				(frmSize.height - dlgSize.height) / 2);
		// colorMode must be set before this call, or equals throws a NullPointerException;
		// setVisible then blocks until a button disposes the dialog.
		setCheckBoxStatus();
		parent.setVisible(true);
	}

	/*
	 * 根据颜色模式，对网点层次checkBox进行设置
	 */
	private void setCheckBoxStatus(){
		// Mode "4" unlocks levels 1 to 3 in all rows; any other mode locks the cyan, magenta and
		// yellow rows entirely and leaves black levels 1 to 3 untouched.
		if(colorMode.equals("4")){
			for(int i=0;i<row;i++){
				for(int j=1;j<col;j++){
					this.screenLevelBox[i][j].setEnabled(true);
				}
			}
		}
		else{
			for(int i=0;i<row-1;i++){
				for(int j=0;j<col;j++){
					this.screenLevelBox[i][j].setEnabled(false);
				}
			}
			this.screenLevelBox[row-1][0].setEnabled(false);
		}
	}
}
