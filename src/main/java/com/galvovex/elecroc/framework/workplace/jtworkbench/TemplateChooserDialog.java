/*
 * Dialog listing the template names from JobDataManager, for importing one into the current job or
 * deleting one. Import runs from OK, from Enter as the default button or from a double-click. It
 * loads the template into the current JobDesktop job, reloads the JTGraph and closes; on failure
 * it warns and stays open. Delete asks for confirmation and then fires the JT list change on
 * JTDataManager. Close or Escape disposes the dialog.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TemplateChooserDialog  extends JDialog {
	
	private SystemParam param = SystemParam.getInstance();
	
	private JPanel panel1 = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private ECGridPanel jPanel2 = new ECGridPanel();
	private JLabel jLabel1 = new JLabel();
	private JList templateList;
	private FlowLayout flowLayout1 = new FlowLayout();
	private JButton okButton = new JButton();
	private JButton deleteButton = new JButton();
	private JButton cancelButton = new JButton();
	
	private Border border1;
	/**
	 * One instance serves both the Cancel click and the Escape binding.
	 */
	CloseListener closeListener = new CloseListener();
	/**
	 * Reloaded after a successful import, so it must be non-null for an import to finish.
	 */
	JTGraph jtGraph;
	/**
	 * Backing names for the list; a successful delete removes the name here and rebuilds the list
	 * from a fresh Vector, keeping the two aligned.
	 */
	List<String> data = null;

	/**
	 * Templates are loaded before jbInit, which configures templateList and needs it non-null; any
	 * exception is printed, leaving the dialog partly built.
	 */
	public TemplateChooserDialog(Frame frame, String title, boolean modal, JTGraph jtGraph ) {
		super(frame, title, modal);
		this.jtGraph = jtGraph;
		try{
			data = JobDataManager.getTemplateList();
			templateList = new JList(new Vector(data));
			jbInit();
			getRootPane().setDefaultButton( okButton );
			cancelButton.addActionListener( closeListener );
			// WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever component has focus.
			cancelButton.registerKeyboardAction( closeListener, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
			setSize( new Dimension( 280, 350 ) );
			i18n();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Runs after jbInit so the localized texts replace the English defaults set there.
	 */
	private void i18n()
	{
		jLabel1.setText(param.getResourceString("jt.Template.templateList"));
		okButton.setText(param.getResourceString("command.import"));
		deleteButton.setText(param.getResourceString("command.delete"));
		cancelButton.setText(param.getResourceString("command.close"));
	}
	
	private void jbInit() throws Exception {
		
		border1 = BorderFactory.createEmptyBorder(10,10,5,10);
		panel1.setLayout(borderLayout1);
		panel1.setBorder(border1);
		jLabel1.setText("Template List:");
		borderLayout1.setHgap(0);
		borderLayout1.setVgap(5);
		jPanel2.setLayout(flowLayout1);
		okButton.setText("OK");
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed();
			}
			
		});
		cancelButton.setText("Cancel");
		templateList.setVerifyInputWhenFocusTarget(true);
		templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		templateList.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				templateList_mouseClicked(e);
			}
		});
		// Enables Delete only while a row is selected.
		templateList.addListSelectionListener(new ListSelectionListener(){

			public void valueChanged(ListSelectionEvent e) {
				templateList_valueChanged();
				
			}
			
		});
		deleteButton.setText("delete");
		deleteButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				deleteButton_actionPerformed();
				
			}
			
		});
		getContentPane().add(panel1);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		panel1.add(jLabel1, BorderLayout.NORTH);
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(okButton, null);
		jPanel2.add(deleteButton, null);
		jPanel2.add(cancelButton, null);
		
		jScrollPane1.getViewport().add(templateList, null);
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okButton);
		ui.installButtonUI(deleteButton);
		ui.installButtonUI(cancelButton);
	}
	
	public class CloseListener implements ActionListener{
		public void actionPerformed( ActionEvent e ){
			dispose();
		}
	}
	
	/**
	 * Does nothing without a selection; the value's string form is the template name, and only a
	 * true result from loadTemplate reloads the graph and disposes the dialog.
	 */
	protected void doChoose() {
		Object value = templateList.getSelectedValue();
		if(value != null){
			if(JobDataManager.loadTemplate(JobDesktop.getJobDesktop().getCurJobID(), String.valueOf(value))){
				jtGraph.loadGraph();
				this.dispose();
			}
			else{
				JOptionPane.showMessageDialog(null, 
						param.getResourceString("jt.Template.msg2"), 
						param.getResourceString("jt.Template.msgtitle"), 
						JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	void okButton_actionPerformed() {
		
		doChoose();
	}

	/**
	 * A null selection or any answer other than OK stops here.
	 */
	void deleteButton_actionPerformed() {
		Object value = templateList.getSelectedValue();
		if(value != null){
			int result = JOptionPane.showConfirmDialog(null, 
					param.getResourceString("job.JTEditor.AlertDeleteJT"), 
					param.getResourceString("jt.Template.msgtitle"), 
					JOptionPane.OK_CANCEL_OPTION );
			if(result == JOptionPane.OK_OPTION){
				if(JobDataManager.deleteTemplate((String)value)){
					data.remove(value);
					templateList.setListData(new Vector(data));
				}
				// Fired after any confirmed attempt, even a failed one, so listeners re-read the
				// templates either way.
				JTDataManager.getSharedInstance().fireJTPListChanged();
			}
		}
	}

	void templateList_valueChanged() {
		if(templateList.getSelectedIndex() < 0){
			deleteButton.setEnabled(false);
		}
		else{
			deleteButton.setEnabled(true);
		}
	}

	/**
	 * Any count above one imports, so double- and triple-clicks both trigger doChoose.
	 */
	void templateList_mouseClicked(MouseEvent e) {
		if(e.getClickCount() > 1){
			doChoose();
		}
	}
}
