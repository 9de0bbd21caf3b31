/*
 * Shows a modal dialog with an indeterminate progress bar, a label and a cancel button. It exposes
 * a cancelled flag that another thread can poll through isCanceled(). The flag is set when the
 * cancel button is pressed or when the window closes.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

class ProgressDialog extends JDialog implements ActionListener {
 static SystemParam param = SystemParam.getInstance();
 private JProgressBar progressbar;
 private JLabel progressLabel;
 private JButton cancelBtn;
 /**
  * Volatile so that a polling thread sees a write made on the event thread.
  */
 private volatile boolean canceled = false;

 public ProgressDialog(Frame owner, String title) {
  // Modal, so setVisible(true) blocks its caller until the dialog closes.
  super(owner, title, true);
  setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  progressLabel = new JLabel(param.getResourceString("mail.sending"));
  progressbar = new JProgressBar();
  cancelBtn = new JButton(SystemParam.getInstance().getString("word.cancel", "Cancel"));
  
  ControlUtil.setDialogButtonStyle(new JButton[] { cancelBtn });
  
  this.getContentPane().setLayout(new GridBagLayout());
  this.getContentPane().add(progressLabel,
    new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
  this.getContentPane().add(progressbar,
    new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
  this.getContentPane().add(cancelBtn, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
  progressbar.setIndeterminate(true);
  
  ControlUtil.setDialogButtonStyle(new JButton[] { cancelBtn });
  
  cancelBtn.setVisible(true);
  // Any close, including the dispose() in actionPerformed, counts as cancellation.
  addWindowListener(new WindowAdapter() {
   public void windowClosed(WindowEvent e) {
    synchronized (this) {
     canceled = true;
    }
   }
  });
  // This listener sets the flag without closing the window.
  cancelBtn.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent e) {
    canceled = true;
   }
  });
  setSize(300, 150);
  setLocationRelativeTo(owner);
 }

 public synchronized boolean isCanceled() {
  return canceled;
 }

 /**
  * Sets the flag and then disposes; the dispose fires windowClosed, which sets the flag again.
  */
 public void actionPerformed(ActionEvent e) {
  synchronized (this) {
   canceled = true;
  }
  dispose();
 }
}
