/*
 * Modal dialog for editing the list of basic naming rules, each a set of four names for the cyan,
 * magenta, yellow and black plates. The constructor builds the layout, fills the table model from
 * NamingDataManager, then wires the listeners. Rows added or removed change only the in-memory
 * model until OK hands the whole vector to NamingDataManager.saveBasicRule; Cancel or closing the
 * window discards them. The first five rows are protected: delete is ignored for them, and the
 * delete button is disabled when one of them is selected.
 */
package com.galvovex.elecroc.manager.proof.naming.basic;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.proof.naming.NamingDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BasicRuleEditDlg extends JDialog implements IParamUI {
	
	/**
	 * Shared parameter source for the localized labels and messages; each getString call passes an
	 * English fallback text.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	private ECGridPanel bgPane = new ECGridPanel();   
    
	private JPanel topPane = new JPanel();        
    private JPanel centerPane = new JPanel();     
    private SortableTable basicNRTable;
    private BasicRuleTableModel basicModel;
    /**
     * Input fields for a new rule, each capped at 64 characters in initCenterPane;
     * addAction_performed and the validation helpers read their text.
     */
    private FilterField cField = new FilterField(false);
    private FilterField mField = new FilterField(false);
    private FilterField yField = new FilterField(false);
    private FilterField kField = new FilterField(false);
    
    private JPanel bottomPane = new JPanel();     
    private JButton addBtn = new JButton();       
    private JButton delBtn = new JButton();       
    private JButton okBtn = new JButton();        
    private JButton cancelBtn = new JButton();    

    /**
     * Order matters: initialize creates basicModel and basicNRTable, which setParamDataToUI then
     * fills and regListeners attaches to, so calling either earlier would hit null fields.
     */
    public BasicRuleEditDlg(JFrame owner, String title) {    
    	// The true flag makes the dialog modal, so showing it blocks input to the owner until
    	// dispose is called.
    	super(owner, title, true);
    	
    	initialize();
    	setParamDataToUI(null, null);
    	
    	regListeners();
    }
    
    public void initialize() {
    	bgPane.add(topPane, BorderLayout.NORTH); 
    	JLabel lab = new JLabel(param.getString("proofmngr.naming.basicRule", "Basic naming rule"));
    	topPane.add(lab);
    	
    	initCenterPane();
    	initBottomPane();
    	
    	bgPane.setLayout(new BorderLayout());
    	bgPane.add(topPane, BorderLayout.NORTH);
    	bgPane.add(centerPane, BorderLayout.CENTER);
        bgPane.add(ECGridPanel.createSeparatorPane(10, -1),
                BorderLayout.WEST);
        bgPane.add(ECGridPanel.createSeparatorPane(10, -1),
                BorderLayout.EAST);
    	bgPane.add(bottomPane, BorderLayout.SOUTH);
    	
    	UIUtil.setAllTransparent(bgPane);
    	   	
    	getContentPane().add(bgPane);
    }
    
    private void initCenterPane() {
    	basicModel = new BasicRuleTableModel();
    	basicNRTable = new SortableTable(basicModel);
    	
    	JScrollPane scrollPane = new JScrollPane(basicNRTable);
    	
    	JPanel cmykPane = new JPanel();
    	JLabel cLab = new JLabel(param.getString("word.cyan", "Cyan") + ":");
    	cField.setPreferredSize(new Dimension(75, 20));
    	cField.setMaxLength(64);
    	JLabel mLab = new JLabel(param.getString("word.magenta", "Magenta") + ":");
    	mField.setPreferredSize(new Dimension(75, 20));
    	mField.setMaxLength(64);
    	JLabel yLab = new JLabel(param.getString("word.yellow", "Yellow") + ":");
    	yField.setPreferredSize(new Dimension(75, 20));
    	yField.setMaxLength(64);
    	JLabel kLab= new JLabel(param.getString("word.black", "Black") + ":");
    	kField.setPreferredSize(new Dimension(75, 20));
    	kField.setMaxLength(64);

    	// Places the four label and field pairs in C, M, Y, K order in one row below the table.
    	UIUtil.addCompByFlowLayout(cmykPane, new Component[] {cLab,  cField, mLab, mField, yLab, yField,kLab, kField});
    	
    	centerPane.setLayout(new BorderLayout());
    	centerPane.add(scrollPane, BorderLayout.CENTER);
    	centerPane.add(cmykPane, BorderLayout.SOUTH);
    }

    private void initBottomPane() {
    	addBtn.setText(param.getString("command.add", "Add"));
    	delBtn.setText(param.getString("command.delete", "Delete"));
    	okBtn.setText(param.getString("word.ok", "Ok"));
    	cancelBtn.setText(param.getString("word.cancel", "Cancel"));
    	
    	JButton[] buttons = new JButton[]{addBtn, delBtn, okBtn, cancelBtn};
    	UIUtil.installButtonUI(buttons);
    	Dimension preferredSize = new Dimension(80, 20);
        for (JButton bt : buttons) {
        	bt.setPreferredSize(preferredSize);
        }
    	// Right-aligned buttons with 20 px horizontal and 10 px vertical gaps.
    	FlowLayout flow = new FlowLayout(FlowLayout.RIGHT, 20, 10);
    	UIUtil.addCompByFlowLayout(bottomPane, flow, new Component[] {addBtn, delBtn, okBtn, cancelBtn});
    }
    
	@Override
	public void getParamDataFromUI(IParamData paramData) {

		
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
    	// set data for table
		Vector<BasicRuleUnit> result = NamingDataManager.getBasicRule();
		for(int i=0; i<result.size(); i++){
			basicModel.setValueAt(result.get(i));
		}
		
    	// With only the five protected rules loaded, delete starts out disabled.
    	setDelBtnStatus();
	}

	@Override
	public void regListeners() {
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				addAction_performed();			
			}
		});
		
		delBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// the first five rules cannot be deleted
            	if(basicNRTable.getSelectedRow()>=0 && basicNRTable.getSelectedRow()<5){
            		return;
            	}
            	if(basicNRTable.getSelectedRowCount() == 0){
            		String msg = param.getString("proofmngr.naming.selectRule", "Please select rule!");
            		String title = param.getString("word.warn", "Warning");
            		JOptionPane.showMessageDialog(null, msg, title,
                			javax.swing.JOptionPane.WARNING_MESSAGE);
            	}
            	else{
            		String msg = param.getString("proofmngr.naming.confirmDelete", "Are you sure to delete the selected rule?");
            		int r = JOptionPane.showConfirmDialog(BasicRuleEditDlg.this,  msg,
            				param.getString("word.warn", "Warning"), JOptionPane.YES_NO_OPTION);
            		if(r == JOptionPane.YES_OPTION){
            			int[]rows = basicNRTable.getSelectedRows();
            			// Walks the indices backwards so earlier removals don't shift the ones
            			// still pending; with selection {5, 7}, index 7 goes first and then 5.
            			for(int i=rows.length; i>0; i--){
            				basicModel.getData().remove(rows[i-1]);
            			}
            			
            			// Removing directly from the data vector bypasses model notifications, so
            			// a full refresh is fired; the ID column then renumbers the remaining
            			// rows.
            			basicModel.fireTableDataChanged();
            		}
            	}
            }
        });	
		
		okBtn.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent evt) {            	
            	// The whole vector, including the protected rows and every add and delete made in
            	// this session, is saved in this one call; nothing is persisted earlier.
            	NamingDataManager.saveBasicRule(basicModel.getData());
            	
            	dispose();
            }
        });
		
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();	
            }
        });
		
		basicNRTable.addMouseListener(
        		new MouseAdapter() {
        			public void mouseClicked(MouseEvent e) {
        				// getSelectedRow returns -1 when nothing is selected, which also counts as
        				// below 5 and disables delete.
        				if(basicNRTable.getSelectedRow()<5){
        					delBtn.setEnabled(false);
        				}
        				else{
        					delBtn.setEnabled(true);
        				}
        			}
        		});
		
		basicNRTable.addKeyListener(
        		new KeyAdapter() {
        			public void keyReleased(KeyEvent e) {
        				super.keyReleased(e);
        				// Only arrow-key navigation updates the button; on keyReleased the
        				// selection has already moved, and other keys leave the state as it was.
        				if(e.getKeyCode()==KeyEvent.VK_UP||e.getKeyCode()==KeyEvent.VK_DOWN){
	        				if(basicNRTable.getSelectedRow()<5){
	        					delBtn.setEnabled(false);
	        				}
	        				else{
	        					delBtn.setEnabled(true);
	        				}
        				}
        			}
        		});
		
		// Closing the window discards edits just like Cancel.
		addWindowListener(
        		new WindowAdapter(){
        			public void windowClosing(WindowEvent e){
        				dispose();
        			}
        		});
	}
	
	public void removeListeners() {
		
		
	}
	
	private void addAction_performed() {
		// Both checks must pass: all four fields non-empty and no two values equal ignoring case,
		// so "A", "a", "B", "C" fails on cyan versus magenta. Only then is a copy of an existing
		// rule rejected.
		if(isNull() && isSame()) {
			if (exist()){
				JOptionPane.showMessageDialog(null, param.getString("proofmngr.naming.existrule", "The naming rule has existed, please use another one!"), 
						param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
			} else {
				String c = cField.getText();
				String m = mField.getText();
				String y = yField.getText();
				String k = kField.getText();
				
				BasicRuleUnit addUnit = new BasicRuleUnit(c, m, y, k);
				// Appends to the end of the model; the refresh fired below makes the new row
				// visible.
				basicModel.setValueAt(addUnit);
				
				// Fields are cleared only after a successful add; on either warning the typed text
				// stays for correction.
				cField.setText("");
				mField.setText("");
				yField.setText("");
				kField.setText("");
			
				basicModel.fireTableDataChanged();
			}						
		} else {
			JOptionPane.showMessageDialog(null, param.getString("proofmngr.naming.cannotsame", "The value of C M Y K can't be blank and can't be same each other!"), 
					param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Builds a candidate unit from the fields and compares it with each row through
	 * BasicRuleUnit.equals, bounded by the table's row count.
	 */
	private boolean exist() {
		String c = cField.getText();
		String m = mField.getText();
		String y = yField.getText();
		String k = kField.getText();
		
		BasicRuleUnit addUnit = new BasicRuleUnit(c, m, y, k);
		
		for(int i=0; i<basicNRTable.getRowCount(); i++) {
			if(addUnit.equals(basicModel.getData().get(i))) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Returns true only when all four fields have text; a field holding just spaces counts as
	 * filled.
	 */
	private boolean isNull() {
		String c = cField.getText();
		String m = mField.getText();
		String y = yField.getText();
		String k = kField.getText();
		
		if (c.length() == 0) { return false; }
		if (m.length() == 0) { return false; }
		if (y.length() == 0) { return false; }
		if (k.length() == 0) { return false; }
		
		return true;
	}
	
	/**
	 * Checks all six pairs case-insensitively and returns true only when the four values are
	 * pairwise distinct.
	 */
	private boolean isSame() {
		String c = cField.getText();
		String m = mField.getText();
		String y = yField.getText();
		String k = kField.getText();

		if (c.equalsIgnoreCase(m)) { return false; }
		if (c.equalsIgnoreCase(y)) { return false; }
		if (c.equalsIgnoreCase(k)) { return false; }
		if (m.equalsIgnoreCase(y)) { return false; }
		if (m.equalsIgnoreCase(k)) { return false; }
		if (y.equalsIgnoreCase(k)) { return false; }
		
		return true;
	}
	
	/**
	 * Only ever disables; with more than five rows the button keeps its current state until a
	 * click or arrow key updates it.
	 */
	private void setDelBtnStatus(){
		if(basicNRTable.getRowCount()==5){
			delBtn.setEnabled(false);
		}
	}
}
