/*
 * Modal-capable dialog that asks for a template name and saves the current job as a template under
 * it. The constructor fills an editable combo box with the existing template names and leaves it
 * unselected, so the user can either type a new name or pick one to overwrite. Pressing OK checks
 * the trimmed name against reserved system ticket names and then against existing templates. It
 * warns, asks for confirmation, or saves through JobDataManager, and closes only after a save.
 * Cancel and Escape share one listener that just disposes the dialog.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.manager.ProofConst;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class SaveTemplateDialog extends JDialog
{
	private static final long serialVersionUID = -1321752285174787519L;
	private SystemParam param = SystemParam.getInstance();
    private JLabel nameLabel = new JLabel();
    private JComboBox nameField = new JComboBox();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    /**
     * One listener instance serves both the Cancel button and the Escape key binding.
     */
    private CloseListener closeListener = new CloseListener();
    
    public SaveTemplateDialog(){
    	this(null,"",false);
    }

    /**
     * Layout must be built before the editor and items are set. Any exception is only printed, so
     * a partly built dialog can still be returned.
     */
    public SaveTemplateDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            // The custom editor is installed before the combo is made editable, so typing goes
            // through it.
            nameField.setEditor(new FilterComboBoxEditor());
            nameField.setEditable(true);
            List<String> data = JobDataManager.getTemplateList();
            for(int i=0;i<data.size();i++)
            	nameField.addItem(data.get(i));
            // Index -1 clears the selection, so the field opens blank instead of showing the first
            // existing template.
            nameField.setSelectedIndex(-1);
            
            // Makes Enter in the dialog trigger the same path as clicking OK.
            getRootPane().setDefaultButton(okButton);
            cancelButton.addActionListener(closeListener);
            // WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever child has focus.
            cancelButton.registerKeyboardAction(closeListener,KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),JComponent.WHEN_IN_FOCUSED_WINDOW);
            setSize(new Dimension(335, 140));
    		// Runs last so the localized strings replace the English defaults set in jbInit.
    		i18n();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Three-row grid: the label and the combo each span both columns. The buttons sit in row 2
     * with weightx 0.5 each, OK anchored east and Cancel west, so spare width is split and the
     * pair stays centered.
     */
    private void jbInit() throws Exception {
        nameLabel.setText("Template Name:");
        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okButton_actionPerformed();
                }
            });
        cancelButton.setText("Cancel");

        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        contentPane.add(nameLabel,
                        new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
                                               0, 0));
        contentPane.add(nameField,
                        new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5),
                                               0, 0));

        contentPane.add(okButton,
                        new GridBagConstraints(0, 2, 1, 1, 0.5, 0.0, GridBagConstraints.EAST,
                                               GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0,
                                               0));

        contentPane.add(cancelButton,
                        new GridBagConstraints(1, 2, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                                               GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
                                               0));
        
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(okButton);
        ui.installButtonUI(cancelButton);
    }
    
    private void i18n()
    {
    	nameLabel.setText(param.getResourceString("jt.Template.templatename"));
    	okButton.setText(param.getResourceString("dialog.OK"));
        cancelButton.setText(param.getResourceString("dialog.Cancel"));
    }
    
   
   /**
    * Closes the dialog without saving; used for both the Cancel click and the Escape key.
    */
   public class CloseListener implements ActionListener
    {
		@Override
		public void actionPerformed(ActionEvent e) {
			SaveTemplateDialog.this.dispose();
			
		}
    }
   /**
    * Loaded lazily on the first name check and then cached for the life of the dialog.
    */
   private List<String> templateList = null;
   /**
    * Case-insensitive, so "Invoice" matches an existing "invoice". A null name never matches.
    */
   boolean templateExist(String name)
   {
	   if(templateList == null)
		   templateList = JobDataManager.getTemplateList();
	   boolean b = false;
	   for(int i = 0;i<templateList.size();i++)
	   {
		   if(templateList.get(i).equalsIgnoreCase(name))
		   {
			   b = true;
			   break;
		   }
	   }
	   return b;
   }
   
   /**
    * The name is the trimmed combo text, and a null selection counts as empty. The save date is
    * formatted as yyyy-MM-dd HH:mm:ss, and both the date and the current user are passed through
    * Coder.encodeUTF8 before saving.
    */
   void okButton_actionPerformed()
  {
	   String name = nameField.getSelectedItem() == null ? "" : ((String)nameField.getSelectedItem()).trim();
	   String date = DateUtil.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
	   String currentUser = param.getCurrentUser();
	   if(!name.equals(""))
	   {
			// Names used by system ticket files are refused outright. The dialog stays open with
			// focus back in the field.
			if(ProofConst.TicketFile_MAP.values().contains(name))
			{
				JOptionPane.showMessageDialog(null,param.getResourceString("job.JTEditor.AlertJTSystemNameExist"),param.getResourceString("jt.Template.msgtitle"),JOptionPane.WARNING_MESSAGE);
				nameField.requestFocus();
				return;
			}else if(templateExist(name))
			{
				// An existing name asks for confirmation. OK overwrites and closes, while Cancel
				// returns focus for another name. This branch returns without firing the JTP list
				// change that the new-name path fires.
				int result = JOptionPane.showConfirmDialog(null,param.getResourceString("job.JTEditor.AlertJTNameExist"),param.getResourceString("jt.Template.msgtitle"),JOptionPane.OK_CANCEL_OPTION);
				if(result == JOptionPane.OK_OPTION)
				{
					JobDataManager.saveTemplate(JobDesktop.getJobDesktop().getCurJobID(),name,Coder.encodeUTF8(date),Coder.encodeUTF8(currentUser));
					dispose();
				}else
					nameField.requestFocus();
				return;
			}
			
			JobDataManager.saveTemplate(JobDesktop.getJobDesktop().getCurJobID(),name,Coder.encodeUTF8(date),Coder.encodeUTF8(currentUser));
			// After a new template is saved, listeners on the shared JT data are told the list
			// changed.
			JTDataManager.getSharedInstance().fireJTPListChanged();
			dispose();
	   }
	   else
	   {
		   // An empty or whitespace-only name only shows a warning and keeps the dialog open.
		   JOptionPane.showMessageDialog(null,param.getResourceString("jt.Template.msg1"),param.getResourceString("jt.Template.msgtitle"),JOptionPane.WARNING_MESSAGE);
		   nameField.requestFocus();
		   return;
	   }
   }
}
