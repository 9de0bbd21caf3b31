/*
 * A modal dialog that asks for a prefix and a 1-based insert position. It then inserts the pasted
 * resources into an ordered container as one consecutive run starting at that position, storing
 * the prefix on each resource. doRenameRes is the entry point: it builds the dialog, caps the
 * position field at the element count plus one, defaults the field to the selected index shown
 * 1-based, then centres the dialog and shows it. A valid OK inserts the resources and closes the
 * dialog; an invalid position keeps it open.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class RenameResDialog extends JDialog {
    private static final long serialVersionUID = -8210842442426824561L;

    private static final SystemParam param = SystemParam.getInstance();

    /**
     * Used as the title of the invalid-position error message.
     */
    private String blankTitle = param.getResourceString("job.JobWorkplace.RenameTitle");

    private JButton okButton = new JButton(param.getResourceString("dialog.OK"));
    private JButton cancelButton = new JButton(param.getResourceString("dialog.Cancel"));

    private OrderedResourceContainer resourceContainer;

    private TextField prefixField;
    private IntField locfield;

    /**
     * The resources to insert; each one must be a PDFJobResource, because insertResPage casts
     * every element.
     */
    private List<JobResource> pasteRes;

    public RenameResDialog(Frame owner,OrderedResourceContainer resourceContainer,List<JobResource> pasteData) {
        // The true argument makes the dialog modal, so setVisible(true) in doRenameRes blocks
        // until the dialog closes.
        super(owner, SystemParam.getInstance().getResourceString("job.JobWorkplace.RenameTitle"), true);
		this.resourceContainer = resourceContainer;
		this.pasteRes = pasteData;

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);

        JPanel panel = new JPanel(new java.awt.BorderLayout());
        String prefixRes = param.getResourceString("job.JobWorkplace.InPutPerfix");
        JLabel prefixLabel = new JLabel(prefixRes);
        this.prefixField = new TextField();
        prefixField.setText("");

        String insertLocationRes = param.getResourceString("job.JobWorkplace.InsertLocation");
        JLabel locLabel = new JLabel(insertLocationRes);
        this.locfield =new IntField();
        locfield.setText("1");
        // 分别对前缀和插入位置布局
        ControlUtil.layoutLabelComponentMatrix(panel, 1, true, true, new Component[] {
        		prefixLabel,prefixField,
        		locLabel,locfield
        });

        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(okButton);
        ui.installButtonUI(cancelButton);

        getContentPane().add(panel, BorderLayout.CENTER);

		getContentPane().add(
				ControlUtil.createButtonPane(
						new JButton[] { okButton, cancelButton }),
				BorderLayout.SOUTH);

        ((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

        eventHandler();
    }

    private void eventHandler()
    {
        CloseListener closeListener = new CloseListener();

        okButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent e) {
        	String prefix;
        	int loc = -1;

            prefix= prefixField.getText().trim();
            String locText =locfield.getText().trim();
            // 插入位置是否合法
            String locMsg = param.getResourceString("job.JobWorkplace.InsertLocationErrorMsg");
            try {
                // The field is 1-based and loc is 0-based, and loc may equal the data size, which
                // appends at the end. For example, with 3 resources, 4 gives loc 3 and is
                // accepted, while 5 gives loc 4 and is rejected; 0 and non-numeric text are
                // rejected too.
                loc = Integer.parseInt(locText)-1;
                if (loc < 0 || loc > resourceContainer.getData().size()) {
                    JOptionPane.showMessageDialog(null, locMsg, blankTitle, JOptionPane.ERROR_MESSAGE);
                    // Focus returns to the position field and the dialog stays open so the value
                    // can be corrected.
                    locfield.requestFocus();
                    return;
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(null, locMsg, blankTitle, JOptionPane.ERROR_MESSAGE);
                locfield.requestFocus();
                return;
            }
            // OK, Cancel and Escape all dispose the dialog.
            insertResPage(resourceContainer,pasteRes, prefix, loc);
            RenameResDialog.this.dispose();
          }
        });
        cancelButton.addActionListener(closeListener);
        cancelButton.registerKeyboardAction(closeListener, KeyStroke
                .getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    protected void insertResPage(OrderedResourceContainer irc,List<JobResource> pasteRes,
			String prefix, int loc) {
		String name = "";
		// loc is incremented after each insert so the pasted resources keep their list order: for
		// example, loc 1 with two resources places them at indices 1 and 2.
		for (Object resource : pasteRes) {
			PDFJobResource res = (PDFJobResource) resource;
			name = prefix + "_" + res.getName();
			name = res.getPath()
					+ System.getProperty("file.separator", "\\") + name;
			res.setPrefix(prefix);
			irc.insertData(res, loc);
			loc++;
		}
	}

    private class CloseListener implements ActionListener
    {
      public void actionPerformed(ActionEvent e) {
    	  RenameResDialog.this.dispose();
      }
    }

    
    /**
     * Passes the upper bound to IntField.setMax; doRenameRes sets it to elementCount()+1 so that
     * the last allowed value places the resources after the final one.
     */
    public void setMaxLocation(int loc){
    	locfield.setMax(loc);
    }
    
    public void setDefaultLocation(int loc){
    	// Converts a 0-based index into the 1-based field text, so index 2 shows "3"; any negative
    	// index falls back to "1".
    	if(loc>=0){
    		locfield.setText((loc+1)+"");
    	}else{
    		locfield.setText("1");
    	}
    }

    /**
     * rc supplies both the cap and the default position, and the call returns only after the modal
     * dialog closes.
     */
    public static final void doRenameRes(Frame owner,OrderedResourceContainer rc,List<JobResource> pasteData) {
        RenameResDialog dialog = new RenameResDialog(owner,rc,pasteData);
        dialog.setMaxLocation(rc.elementCount()+1);
        dialog.setDefaultLocation(rc.getSelectedIndex());
        dialog.pack();
        dialog.setResizable(false);
        UIUtil.setCenterLocation(dialog);
        dialog.setVisible(true);
    }

}
