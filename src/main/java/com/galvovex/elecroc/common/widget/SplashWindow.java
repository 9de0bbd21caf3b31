/*
 * An undecorated startup window with a progress bar, a status line and an optional cancel button,
 * shown as soon as it is constructed. Each time it becomes visible a Swing timer starts. If the
 * timer fires, the window hides itself, shows an error dialog and brings back the login dialog
 * when one was given. Status updates may come from any thread and are moved onto the event
 * dispatch thread.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class SplashWindow extends JFrame 
{
  private static final long serialVersionUID = 7382374570925476963L;
  /**
   * Delays in milliseconds for the Swing timer, one minute and five minutes.
   */
  public static final int WAITTING_TIME = 60000;
  public static final int LOGIN_WAITTING_TIME = 300000;
  private static final int DEFAULT_WAITTING_TIME = 60000;
  
  private  SystemParam param = SystemParam.getInstance();
  private int waittingTime = DEFAULT_WAITTING_TIME;
  private JDialog loginDialog;
  
  private final int splashWidth = 445; 
  private final int splashHeight = 280;
  private JProgressBar progressbar = new JProgressBar();
  private JLabel progressLabel = new JLabel(param.getResourceString("message.connecting"));
  private Timer timer;
  
  
  
  public SplashWindow()
  {
    this(DEFAULT_WAITTING_TIME);
  }
  
  public SplashWindow(int waittingTime)
  {
    this(waittingTime, null, null);
  } 
  
  public SplashWindow(int waittingTime, Action cancelAction, JDialog loginDialog)
  {
    // Both fields are assigned before setVisible(true) at the end of the constructor, which reads
    // them when starting the timer.
    this.waittingTime = waittingTime;
    this.loginDialog = loginDialog;
    setUndecorated(true);
    
    JPanel contentPane = new JPanel(new GridBagLayout());
   
    contentPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    ControlUtil.setStyle(contentPane, "GridPanelStyle"); 
    
    contentPane.add(progressbar, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, 
        new Insets(20, 40, 10, 40), 0, 0));
    
    contentPane.add(progressLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.NORTH, GridBagConstraints.CENTER, 
        new Insets(10, 20, 0, 20), 0, 0));
    
    if(cancelAction != null)
    { 
      JButton cancelBtn = new JButton(cancelAction);
      UIUtil.installButtonUI(cancelBtn);
      contentPane.add(cancelBtn, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
          ,GridBagConstraints.NORTH, GridBagConstraints.NONE, 
          new Insets(0, 0, 0, 0), 0, 0));
    }
    
    setContentPane(contentPane);
    setSize(splashWidth, splashHeight);
    setLocationRelativeTo(null);
    setIconImage(ResourceLoader.getImage("/images/framework/mainframe.gif"));
    setTitle(param.getResourceString("message.connecting"));
    // Closing the frame exits the application.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setVisible(true);
  }
  
  public void setMessage(final String msg)
  {
    // Keeps the bar's current value, read on the calling thread.
    setMessage(msg, progressbar.getValue());
  }
  
  public void setMessage(final String msg, final int progress)
  {
    // On the event thread the label and bar change at once; otherwise the same update is queued
    // with invokeLater.
    if (SwingUtilities.isEventDispatchThread())
    {
      progressLabel.setText(msg);
      progressbar.setValue(progress);
    }
    else
      SwingUtilities.invokeLater(new Runnable(){  
        public void run()
        {
          progressLabel.setText(msg);
          progressbar.setValue(progress);
        }
      });
  }
  
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
    
    if(visible)
    {
      // Stopping the previous timer first keeps only one timeout pending when the window is shown
      // again.
      if(timer != null) timer.stop();
      timer = new Timer(waittingTime, new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
          // Hiding stops and discards this timer, so the timeout acts only once per showing even
          // though a Swing timer repeats by default.
          setVisible(false);
          String msg = param.getResourceString("framework.LoginDialog.Msg1");
          DialogUtil.showErrorDlg(SplashWindow.this, msg);   
          if (loginDialog != null)
          {
            loginDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            loginDialog.setVisible(true);
            loginDialog.toFront();
          }
        }
      });
      timer.start();
    }
    else
    {
      // Hiding a window that never started a timer, or hiding it twice, does nothing.
      if(timer == null) return;
      timer.stop();
      timer = null;
    }
  }
  
  public void setProgress(int progress)
  {
    progressbar.setValue(progress);
  }
}
