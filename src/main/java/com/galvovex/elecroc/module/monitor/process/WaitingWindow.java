/*
 * Shows a borderless waiting window with an indeterminate progress bar, a message and a cancel
 * button. Pressing cancel hides the window and raises a flag that callers read through isCancel().
 * Nothing in the window closes it or tracks progress by itself. Callers must show it, poll the
 * flag and hide it when their work is done.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class WaitingWindow extends JDialog {
 
 private static final long serialVersionUID = -5075043426916022108L;
 private String msg = "";
 private JProgressBar progressBar;
 private JLabel msgLabel;
 /**
  * Set on the event thread by the cancel button and never reset, so once set it stays true even if
  * the window is shown again.
  */
 private boolean isCancel = false;
 
 public boolean isCancel() {
  return isCancel;
 }

 public WaitingWindow(String message, String title) {
  // Swing only allows setUndecorated while the dialog is not yet displayable, so it is called
  // before anything can show the dialog.
  this.setUndecorated(true);
  // Must be stored before init(), which builds the label from msg.
  this.msg = message;
  init();
 }
 
 private void init() {
  JPanel contentPane = new JPanel(new GridBagLayout());

  contentPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
  ControlUtil.setStyle(contentPane, "GridPanelStyle");
  progressBar = new JProgressBar();
  progressBar.setIndeterminate(true);
  
  // Fixed size, not packed, so a long message may be clipped.
  this.setSize(new Dimension(441, 182));
  this.setResizable(false);
  this.setIconImage(ResourceLoader.getImage("/images/framework/mainframe.gif"));

  JButton cancelButton = new JButton(SystemParam.getInstance().getResourceString("word.cancel"));
  
  UIUtil.installButtonUI(new JButton[] {cancelButton});
  
  msgLabel = new JLabel(msg);
  
  contentPane.add(progressBar, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
    GridBagConstraints.HORIZONTAL, new Insets(40, 40, 0, 40), 0, 0));
  contentPane.add(msgLabel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER,
    GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
  contentPane.add(ControlUtil.createButtonPane(new JButton[] {cancelButton}), new GridBagConstraints(0, 2, 1, 1, 1, 0,
    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
  this.setContentPane(contentPane);
  
  cancelButton.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent e) {
    isCancel = true;
    
    // Hides rather than disposes, so the same window can be shown again.
    setVisible(false);
   }
  });
 }
}
