/*
 * A modal progress window for a running process, showing a file-name line, a labelled progress bar
 * and a Cancel button. Callers set the maximum, then push the current value and file name as work
 * advances. Both the Cancel button and closing the window ask the IProcessManager to cancel before
 * disposing the dialog, so the manager is told on either exit path.
 */
package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class ProgressDialog extends JDialog {
	private ECGridPanel bgPane ;
	private JProgressBar progressBar ;
	private JLabel rateLab ;
	private JTextField fileLab ;
	private JButton btnCancel ;
	private IProcessManager processManager ;
	private SystemParam param = SystemParam.getInstance();

	/**
	 * super(owner, true) makes the dialog modal, so showing it blocks the caller until it is
	 * disposed.
	 */
	public ProgressDialog(JDialog owner,IProcessManager processManager) {
		super(owner,true);
		this.processManager = processManager;
		initialize();               //初始化控件
		regListeners();             //注册监听器     
	}
	public ProgressDialog(JFrame owner,IProcessManager processManager){
		super(owner,true);
		this.processManager = processManager;
		initialize();               //初始化控件
		regListeners();             //注册监听器   
	}
	/**
	 * 设置进度条的最大进度
	 * @param val
	 */
	public void setMaxProgress(int val){
		// The minimum is reset to 0 on each call, and JProgressBar clamps later values into
		// 0..val; with val 10, setCurrentValue(15) shows 10.
		progressBar.setMinimum(0);
		progressBar.setMaximum(val);
	}
	public int getCurrentVal(){
		return progressBar.getValue();
	}

	/**
	 * 设置当前进度
	 * @param val
	 */
	public void setCurrentValue(int val){
		progressBar.setValue(val);
	}
	
	/**
	 * 设置当前传输文件名
	 */
	public void setTransFileName(String fileName){
		// The label.file prefix is joined with no separator, so "a.pdf" shows as "File:a.pdf"
		// under the default text.
		fileLab.setText(param.getString("label.file","File:")+fileName);
	}
	/**
	 * 初始化控件
	 */
	private void initialize(){
		//初始化控件
		progressBar = new JProgressBar();
		btnCancel = new JButton();
		rateLab = new JLabel();
		// A read-only, borderless text field painted with the label background stands in for a
		// label, so long file names stay selectable.
		fileLab = new JTextField();
		//设置组件
		//----btnCancel
		btnCancel.setText(param.getString("word.cancel", "Cancel"));
		UIUtil.installButtonUI(btnCancel);
		//----rateLab
		rateLab.setText(param.getString("tplupload.progress.lbl", "rate of progress:"));
		rateLab.setOpaque(false);
		//----fileLab
		fileLab.setBackground(UIManager.getColor("Label.background"));
		fileLab.setBorder(null);
		fileLab.setEditable(false);
		fileLab.setText(param.getString("word.file","File:"));
		fileLab.setOpaque(false);
		//设置布局管理器
		bgPane = new ECGridPanel(new GridBagLayout());
		bgPane.setLayout(new GridBagLayout());
		bgPane.add(progressBar,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 4, 0, 6), 0, 3));
		bgPane.add(btnCancel,   new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.EAST
				, GridBagConstraints.NONE, new Insets(8, 0, 12, 18), 6, 0));
		bgPane.add(rateLab,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));
		// Row 0 holds the file line, which spans both columns and takes all extra width. Row 1
		// pairs the rate label with the bar, which gets 3 extra pixels of height. Row 2
		// right-aligns Cancel under the bar.
		bgPane.add(fileLab,   new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

		this.getContentPane().add(bgPane);
	}

	private void regListeners(){
		//监听cannel而设置的取消的Action
		btnCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				processManager.cancelProcess();
				dispose();
			}
		});
		//监听Dialog的关闭
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				processManager.cancelProcess();
				dispose();
			}
		});
	}
}
