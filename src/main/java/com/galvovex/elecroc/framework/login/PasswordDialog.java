/*
 * Lets the user change the login password by typing the current one and the new one twice. The
 * constructor builds a grid form of three label/field rows over an OK/Cancel row, styles both
 * buttons with ECButtonUI and sizes the window with pack. OK checks the typed old password against
 * the one held in the shared SystemParam and checks that both new entries match. Only then does it
 * ask MainDataManager to make the change; on success it stores the new password in SystemParam and
 * closes. Cancel and Escape close the dialog without changes.
 */
package com.galvovex.elecroc.framework.login;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

public final class PasswordDialog extends JDialog
{
  /**
   * Shared settings object: supplies every label and message text by resource key and holds the
   * password that OK compares against and replaces.
   */
  SystemParam param=SystemParam.getInstance();

  public PasswordDialog(Frame frame,String title,boolean modal)
  {
    super(frame,title,modal);
    // Field initializers run right after super, so param and all widgets exist before jbInit. An
    // exception from jbInit or initUI is only printed, which leaves pack uncalled and the dialog
    // unsized.
    try
    {
      jbInit();
      initUI();
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  public PasswordDialog()
  {
    this(null,"",false);
  }
  private JPanel createHeaderPane()
  {

    JtpParamViewHeaderPane header=new JtpParamViewHeaderPane(this.getTitle(),null);
    return header;
  }

  private JLabel lblOldPwd=new JLabel();
  private JPasswordField oldpwdField=new JPasswordField(20);
  private JLabel lblNewPwd=new JLabel();
  private JPasswordField newpwdField=new JPasswordField(20);
  private JLabel confirmPwd=new JLabel();
  private JPasswordField confirmField=new JPasswordField(20);
  private JButton okButton=new JButton();
  private JButton cancelButton=new JButton();
  private void jbInit() throws Exception
  {
    lblNewPwd.setText(param.getResourceString("framework.MainFrame.NewPassword"));
    confirmPwd.setText(param.getResourceString("dialog.ConfirmPassword"));
    cancelButton.setText(param.getResourceString("dialog.Cancel"));
    cancelButton.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e)
      {
        cancelButton_actionPerformed();
      }
    });
    okButton.setText(param.getResourceString("dialog.OK"));
    okButton.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e)
      {
        okButton_actionPerformed();
      }
    });
    lblOldPwd.setText(param.getResourceString("framework.MainFrame.OldPassword"));
    Container contentPane=this.getContentPane();
    JPanel center=new JPanel(new GridBagLayout());
    // Column 0 holds right-anchored labels with no weight; column 1 holds fields with weightx 1.0
    // and horizontal fill, so widening the dialog widens only the fields. Only the first row has a
    // top inset of 10, which gives the form its top margin.
    center.add(lblOldPwd,new GridBagConstraints(0,0,1,1,0.0,0.0,
        GridBagConstraints.EAST,GridBagConstraints.NONE,
        new Insets(10,10,5,5),0,0));
    center.add(oldpwdField,
               new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(10, 0, 5, 10), 0, 0));
    center.add(lblNewPwd,new GridBagConstraints(0,1,1,1,0.0,0.0,
        GridBagConstraints.EAST,GridBagConstraints.NONE,
        new Insets(0,10,5,5),0,0));
    center.add(newpwdField,new GridBagConstraints(1,1,1,1,1.0,0.0,
        GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
        new Insets(0,0,5,10),0,0));
    center.add(confirmPwd,new GridBagConstraints(0,2,1,1,0.0,0.0,
        GridBagConstraints.EAST,GridBagConstraints.NONE,
        new Insets(0,10,5,5),0,0));
    center.add(confirmField,new GridBagConstraints(1,2,1,1,1.0,0.0,
        GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
        new Insets(0,0,5,10),0,0));
    center.add(ControlUtil.createButtonPane(new JButton[]
                                         {okButton,cancelButton}),new GridBagConstraints(0,3,2,1,1.0,0.0,
        GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
        new Insets(0,10,10,10),0,0));
    contentPane.setLayout(new BorderLayout());
    contentPane.add(center,BorderLayout.CENTER);
    // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever field has focus; it disposes directly,
    // the same effect as Cancel.
    cancelButton.registerKeyboardAction(new ActionListener()
                                         {
                                           public void actionPerformed(ActionEvent e)
                                           {
                                             dispose();
                                           }
                                         }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Enter in any field runs the OK handler through the root pane's default button.
    getRootPane().setDefaultButton(okButton);
  }
  private void initUI()
  {
    ECButtonUI ui=ECButtonUI.getDefaultButtonUI();
    ui.installButtonUI(okButton);
    ui.installButtonUI(cancelButton);
  }
  void okButton_actionPerformed()
  {
    // The typed old password must equal the stored one exactly, and an empty field gives an empty
    // string. If getPwd returns null the equals test is false and the error branch runs.
    String str=String.valueOf(oldpwdField.getPassword());
    String oldPwd=param.getPwd();
    if(str.equals(oldPwd))
    {
      String



          pwd1=String.valueOf(newpwdField.getPassword());
      String
          pwd2=String.valueOf(confirmField.getPassword());
      // Example: new "abc" and confirm "abd" show the not-equal message, refocus the confirm field
      // and return with nothing changed. Two empty fields count as equal and go on to changePwd
      // with an empty string.
      if(!pwd1.equals(pwd2))
      {
        JOptionPane.showConfirmDialog(this.getParent(),param.getResourceString("policy.PasswordNotEqual"),this.
                                      getTitle(),JOptionPane.
                                      DEFAULT_OPTION);
        confirmField.requestFocus();
        return;
      }
      // SystemParam is updated only when changePwd reports success, so it never holds a password
      // that MainDataManager refused. On false the dialog stays open and shows nothing here.
      if(MainDataManager.changePwd(pwd1))
      {
        param.setPwd(pwd1);
        this.dispose();
      }
    }else
    {
      // A wrong old password shows its message over the main frame and refocuses the old password
      // field; the new entries are not checked.
      JOptionPane.showConfirmDialog(MainFrame.getInstance(),
                                    param.getResourceString("framework.MainFrame.OldPasswordError"),
                                    this.getTitle(),
                                    JOptionPane.
                                    DEFAULT_OPTION);
      oldpwdField.requestFocus();
    }
  }
  void cancelButton_actionPerformed()
  {
    this.dispose();
  }
}
