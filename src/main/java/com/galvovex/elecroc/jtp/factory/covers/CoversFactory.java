/*
 * Builds the Swing panels for cover and insert-sheet print settings. There are three cover-style
 * panels, each a checkbox that enables a pair of combos, and an insert-page table. creatComp picks
 * a panel by id. Each builder sets its texts from SystemParam resources, lays out the widgets and
 * registers them with the FactoryManager under the string key constants, so other code can find
 * them by key. The checkbox handlers enable or disable the dependent widgets. The insert table is
 * edited through InsertCoverParamDlg: add and edit expand comma lists and ranges such as 5-7 into
 * one row per page, cap the row count at INSERT_MAX, sort rows by page number and swap the result
 * into InsertsCoverTableModel.
 */
package com.galvovex.elecroc.jtp.factory.covers;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.sort.IComparable;
import com.galvovex.elecroc.common.widget.sort.SortUtil;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Nothing is added to this panel itself in the shown code; callers place the components that
 * creatComp returns. The widgets are fields so that the builders, the handlers and the
 * FactoryManager registrations all refer to the same instances.
 */
public class CoversFactory extends JPanel{

    private static final long serialVersionUID = -174439272771548423L;

	/**
	 * Row cap for the insert table; add and edit check the working list's size before appending
	 * each new entry.
	 */
	public static final int INSERT_MAX = 50;
	
    /**
     * Panel ids accepted by creatComp; any other value makes it return null.
     */
    public static final int FRONTSETUP_PANE = 601;
    public static final int BACKSETUP_PANE = 602;
    public static final int INSERTTABLE_PANE =603;
    public static final int PICOVER_PANE = 604;
    
    /**
     * Keys under which the builders register components and combos with the FactoryManager; other
     * code that looks up these widgets must use the same strings.
     */
    public static final String Konica_FrontPaperType = "Konica_FrontPaperType";
    public static final String Konica_FrontPrintType = "Konica_FrontPrintType";    
    
    public static final String Konica_BackPaperType = "Konica_BackPaperType";
    public static final String Konica_BackPrintType = "Konica_BackPrintType";
    
    public static final String Konica_InsertsPages = "Konica_InsertsPages";
    public static final String Konica_InsertsPaperType = "Konica_InsertsPaperType";
    public static final String Konica_InsertsPrintType = "Konica_InsertsPrintType";
    
    public static final String Konica_FrontCoverEnable = "Konica_FrontCoverEnable";
    public static final String Konica_BackCoverEnable = "Konica_BackCoverEnable";
    public static final String Konica_PICoverEnable = "Konica_PICoverEnable";
    public static final String Konica_PICoverFront = "Konica_PICoverFront";
    public static final String Konica_PICoverBack = "Konica_PICoverBack";
    public static final String Konica_InterSheetEnable = "Konica_InterSheetEnable";
    /**
     * The key's string value differs from the constant's name; lookups go by the value.
     */
    public static final String Konica_TableParams = "Konica_InsertsCover";
    
    /**
     * Source of every label and message text in this class; the insert model's column headers are
     * also read from it when the model is constructed.
     */
    private SystemParam strLoader = SystemParam.getInstance();
    private FactoryManager factory;
    private XYLayout layout = new XYLayout();

    boolean isBegin = false;
  
    private JCheckBox frontsetupCheckBox = new JCheckBox();
    private JLabel frontpapertypeLabel = new JLabel();
    private ParamCombo frontpapertypeComboBox = new ParamCombo();
    private JLabel frontprinttypeLabel = new JLabel();
    private ParamCombo frontprinttypeComboBox = new ParamCombo();

    private JCheckBox backsetupCheckBox = new JCheckBox();
    private JLabel backpapertypeLabel = new JLabel();
    private ParamCombo backpapertypeComboBox = new ParamCombo();
    private JLabel backprinttypeLabel = new JLabel();
    private ParamCombo backprinttypeComboBox = new ParamCombo();
    
    private JCheckBox piCoverCheck = new JCheckBox();
    private JLabel frontPiLabel = new JLabel();
    private ParamCombo frontPiComb = new ParamCombo();
    private JLabel backPiLabel = new JLabel();
    private ParamCombo backPiComb = new ParamCombo();
  
    private JButton insertaddButton = ComponentFactory.createRoundButton();
    private JButton inserteditButton = ComponentFactory.createRoundButton();
    private JButton insertdelButton = ComponentFactory.createRoundButton();
    private JButton insertempButton = ComponentFactory.createRoundButton();

    private JScrollPane insertsetupScrollPanel ;
    private JCheckBox insertCheck;

    /**
     * The single model shared by insertsTable and the add, edit, delete and empty handlers; add
     * and edit read its vector, build a replacement and install it with setData.
     */
    private InsertsCoverTableModel insertsTableModel = new InsertsCoverTableModel();
    private JTable insertsTable = new JTable(insertsTableModel);
    
    /**
     * Dispatches on the pane id to one builder. Each call registers the same field widgets again
     * and adds another listener to them, so each id is meant to be built once.
     */
    public JComponent creatComp(int index, boolean hasBorder){
    	JComponent comp = null;

		switch (index) {

		case FRONTSETUP_PANE: 
			comp = creatFrontSetupPane();
			break;

		case BACKSETUP_PANE:
			comp = creatBackSetupPane();
			break;

		case INSERTTABLE_PANE:
			comp = creatInsertTable();
			break;
		case PICOVER_PANE:
			comp = creatPICover();
			break;
		}
		return comp;        	
    }
    
    /**
     * Only keeps the manager; no widget is configured or registered until creatComp is called.
     */
    public CoversFactory(final FactoryManager factory) {
        this.factory = factory;

    }
    /**
     * Front-cover pane: a checkbox in the top row and a bordered inner panel holding the two
     * combos with their labels in a TableLayout.
     */
    private JComponent creatFrontSetupPane(){
    	JPanel frontsetupPanel = new JPanel(new GridBagLayout());
    	
        String frontCheckDisc = strLoader.getResourceString("konica.CoversPanel.FrontCover");
        strLoader.getResourceString("xerox180.CoversPanel.PaperType");
        String frontPrintDisc = strLoader.getResourceString("cps.CoversPanel.Option");
        
        frontsetupCheckBox.setText(frontCheckDisc);

        frontpapertypeLabel.setText("进纸盒");
        frontprinttypeLabel.setText(frontPrintDisc);
        
        JPanel innerPane = new JPanel();
        // Five column sizes and five row sizes; the labels sit in column 1 and the combos in
        // column 3, on rows 1 and 3, with the other cells as spacing.
        double[][] innerSize = {{5.0,-2.0,10.0,-1,5.0},{-1,20,-1,20,-1}};
        innerPane.setLayout(new TableLayout(innerSize));
        innerPane.add(frontpapertypeLabel,new String("1,1,l,f"));
        innerPane.add(frontpapertypeComboBox,new String("3,1,f,f"));
        innerPane.add(frontprinttypeLabel,new String("1,3,l,f"));
        innerPane.add(frontprinttypeComboBox,new String("3,3,f,f"));
        innerPane.setBorder(BorderFactory.createTitledBorder(""));
        // Row 0 holds the checkbox at its natural size with a 10-pixel left inset; row 1 has
        // weight 1.0 and fills BOTH, so the inner panel takes all extra space.
        frontsetupPanel.add(frontsetupCheckBox,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,0),0,0));
        frontsetupPanel.add(innerPane,new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(5,10,10,10),0,0));
        // User clicks pass true, so they only toggle enablement and never reset the combo
        // selections.
        frontsetupCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                frontsetupCheckBox_actionPerformed(true);
            }
        });

        // Registers the checkbox and combos by key, and the combos again as ParamCombo entries, so
        // the manager can reach them by these names.
        factory.putComp(Konica_FrontCoverEnable, frontsetupCheckBox);
        factory.putComp(Konica_FrontPaperType, frontpapertypeComboBox);
        factory.putComp(Konica_FrontPrintType, frontprinttypeComboBox);

        factory.putParamCombo(Konica_FrontPaperType, frontpapertypeComboBox);
        factory.putParamCombo(Konica_FrontPrintType, frontprinttypeComboBox);    	
		return frontsetupPanel;
    }
    
    /**
     * Same layout and registration as the front pane. Its two combos also supply the item lists
     * that the insert dialog offers.
     */
    private JComponent creatBackSetupPane(){
    	JPanel backsetupPanel = new JPanel();
    	backsetupPanel.setLayout(new GridBagLayout());
        String backCheckDisc = strLoader.getResourceString("konica.CoversPanel.BackCover");
        strLoader.getResourceString("xerox180.CoversPanel.PaperType");
        String backPrintDisc = strLoader.getResourceString("cps.CoversPanel.Option");
        
        backsetupCheckBox.setText(backCheckDisc);
        backpapertypeLabel.setText("进纸盒");
        backprinttypeLabel.setText(backPrintDisc);

        JPanel innerPane = new JPanel();
        double[][] innerSize = {{5.0,-2.0,10.0,-1,5.0},{-1,20,-1,20,-1}};
        innerPane.setLayout(new TableLayout(innerSize));
        innerPane.add(backpapertypeLabel,new String("1,1,l,f"));
        innerPane.add(backpapertypeComboBox,new String("3,1,f,f"));
        innerPane.add(backprinttypeLabel,new String("1,3,l,f"));
        innerPane.add(backprinttypeComboBox,new String("3,3,f,f"));
        innerPane.setBorder(BorderFactory.createTitledBorder(""));
        backsetupPanel.add(backsetupCheckBox,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,0),0,0));
        backsetupPanel.add(innerPane,new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(5,10,10,10),0,0));
        
        backsetupCheckBox.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		backsetupCheckBox_actionPerformed(true);
        	}
        });

        factory.putComp(Konica_BackCoverEnable, backsetupCheckBox);
        factory.putComp(Konica_BackPaperType, backpapertypeComboBox);
        factory.putComp(Konica_BackPrintType, backprinttypeComboBox);

        factory.putParamCombo(Konica_BackPaperType, backpapertypeComboBox);
        factory.putParamCombo(Konica_BackPrintType, backprinttypeComboBox);    	
		return backsetupPanel;    	
    }
    
    /**
     * PI cover pane, positioned with XYConstraints, with front and back combos under one enabling
     * checkbox.
     */
    private JComponent creatPICover(){
    	final JPanel PICoverPane = new JPanel();
    	PICoverPane.setLayout(layout);
        String PICheckDisc = strLoader.getResourceString("konica.value.PICover");
        String frontPIDisc = strLoader.getResourceString("konica.value.Front");
        String backPIDisc = strLoader.getResourceString("konica.value.Back");
        piCoverCheck.setText(PICheckDisc);
        frontPiLabel.setText(frontPIDisc);
        backPiLabel.setText(backPIDisc);
        final JPanel innerPane = new JPanel();
        innerPane.setLayout(layout);
        innerPane.add(frontPiLabel, new XYConstraints(5,15,70,22));
        innerPane.add(frontPiComb, new XYConstraints(60,15,90,22));
        innerPane.add(backPiLabel, new XYConstraints(5,45,70,22));
        innerPane.add(backPiComb, new XYConstraints(60,45,90,22));
        
        innerPane.setBorder(BorderFactory.createTitledBorder(""));
        PICoverPane.add(piCoverCheck, new XYConstraints(10,20,90,22));
        PICoverPane.add(innerPane, new XYConstraints(5,10,160,80));
        // A ChangeListener fires on every button-model change (press, arm, rollover), not only on
        // selection, so the enable logic reruns often. It always passes true, so no selection is
        // reset.
        piCoverCheck.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				piCoverCheckBox_actionPerformed(true);
			}
		});
        

        factory.putComp(Konica_PICoverEnable, piCoverCheck);
        factory.putComp(Konica_PICoverFront, frontPiComb);
        factory.putComp(Konica_PICoverBack, backPiComb);

        factory.putParamCombo(Konica_PICoverFront, frontPiComb);
        factory.putParamCombo(Konica_PICoverBack, backPiComb);    	    	
		return PICoverPane;        
    }
    
    /**
     * Insert-page pane: a checkbox that gates everything, four command buttons and the scrolled
     * insert table. insertCheck and the scroll pane are created only here, so insertCheck_changed
     * needs this builder to have run first.
     */
    private JComponent creatInsertTable(){
    	JPanel insertsetupPanel = new JPanel();
        GridBagLayout lay = new GridBagLayout();
        insertsetupPanel.setLayout(lay);
        insertsetupScrollPanel = new JScrollPane();
        insertaddButton.setText(strLoader.getResourceString("command.add"));
        inserteditButton.setText(strLoader.getResourceString("command.edit"));
        insertdelButton.setText(strLoader.getResourceString("command.delete"));
        insertempButton.setText(strLoader.getResourceString("menu.EmptyItem"));

        TableColumnModel insertTCM = insertsTable.getColumnModel();
        // Narrows the first column, which shows the page or page range.
        insertTCM.getColumn(0).setPreferredWidth(22);

        // Column order is fixed so the model's column indices keep matching what the user sees.
        insertsTable.getTableHeader().setReorderingAllowed(false);

        // Edit and delete act on getSelectedRow, so only one row may be selected.
        insertsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        insertsetupScrollPanel.getViewport().add(insertsTable, null);
        // A left-button double-click on the table opens the edit dialog, the same as the edit
        // button.
        insertsTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                if ((me.getClickCount() == 2) && (me.getButton() == MouseEvent.
                                                    BUTTON1))
                    inserteditButton_actionPerformed();
            }
        });
        final JPanel innerPane = new JPanel();
        innerPane.setLayout(layout);
        innerPane.add(insertaddButton, new XYConstraints(10,15,70,22));
        innerPane.add(inserteditButton, new XYConstraints(90,15,70,22));
        innerPane.add(insertdelButton, new XYConstraints(170,15,70,22));
        innerPane.add(insertempButton, new XYConstraints(250,15,70,22));
        String insertDisc = strLoader.getResourceString("konica.value.Intersheet");
        insertCheck = new JCheckBox(insertDisc);
        innerPane.add(insertsetupScrollPanel, new XYConstraints(10,45,480,170));
        innerPane.setBorder(BorderFactory.createTitledBorder(""));
        
        insertCheck.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent ce) {
        		insertCheck_changed();
        	}
        });

        insertaddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                insertaddButton_actionPerformed();
            }
        });
        inserteditButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                inserteditButton_actionPerformed();
            }
        });
        insertdelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                insertdelButton_actionPerformed();
            }
        });
        insertempButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                insertempButton_actionPerformed();
            }
        });

        // Exposes the table and the gating checkbox to the manager by key; the table's rows come
        // from insertsTableModel.
        factory.putComp(Konica_TableParams, insertsTable);
        factory.putComp(Konica_InterSheetEnable, insertCheck);
    	insertsetupPanel.add(insertCheck, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,0),0,0));
    	insertsetupPanel.add(innerPane, new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(5,10,10,10),0,0));
    	
		return insertsetupPanel;    	
    }
  
    /**
     * Enables the label and combo pair to match the checkbox. When called with isAction false and
     * the box cleared, it also resets both combos to their first item, but only if both have
     * items.
     */
    public void frontsetupCheckBox_actionPerformed(boolean isAction) {
    	boolean b = frontsetupCheckBox.isSelected();
        frontpapertypeLabel.setEnabled(b);
        frontpapertypeComboBox.setEnabled(b);
        frontprinttypeLabel.setEnabled(b);
        frontprinttypeComboBox.setEnabled(b);
        if(!b && !isAction)  {
	        if((frontpapertypeComboBox.getItemCount() >0) && (frontprinttypeComboBox.getItemCount() >0)) {
	        	frontpapertypeComboBox.setSelectedIndex(0);
	        	frontprinttypeComboBox.setSelectedIndex(0);
	        }
        }
    }

    public void backsetupCheckBox_actionPerformed(boolean isAction) {
        boolean b = backsetupCheckBox.isSelected();
        backpapertypeLabel.setEnabled(b);
        backpapertypeComboBox.setEnabled(b);
        backprinttypeLabel.setEnabled(b);
        backprinttypeComboBox.setEnabled(b);
        if(!b && !isAction)  {
	        if((backpapertypeComboBox.getItemCount() >0) && (backprinttypeComboBox.getItemCount() >0)) {
	        	backpapertypeComboBox.setSelectedIndex(0);
	        	backprinttypeComboBox.setSelectedIndex(0);
	        }
        }
    }
    
    /**
     * Same pattern as the front and back handlers, except the reset to index 0 runs without
     * checking the item counts.
     */
    public void piCoverCheckBox_actionPerformed(boolean isAction) {
    	boolean b = piCoverCheck.isSelected();
    	frontPiLabel.setEnabled(b);
    	frontPiComb.setEnabled(b);
    	backPiLabel.setEnabled(b);
    	backPiComb.setEnabled(b);
    	if(!b && !isAction){
    		frontPiComb.setSelectedIndex(0);
    		backPiComb.setSelectedIndex(0);
    	}
    }

    /**
     * Collects new insert pages from the dialog and merges them into the table. Nothing in the
     * model changes until the end, so any early return (the user answers No, or the cap is hit)
     * discards the whole addition.
     */
    void insertaddButton_actionPerformed() {

        InsertCoverParamDlg dlg = new InsertCoverParamDlg(factory.getParent().
                getParentFrame(), insertsTableModel, strLoader.getString(
                "xerox180.CoversPanel.InsertsCover", "内插页"), true);
        Vector papertypeVector = new Vector();
        Vector printtypeVector = new Vector();
        Vector pageVector = new Vector();

    	// Paper and print lists for the dialog are copied from the back-cover combos, as strings.
    	int paperCount = backpapertypeComboBox.getItemCount();
    	
    	for (int i = 0; i < paperCount; i++) {
			String value = String.valueOf(backpapertypeComboBox.getItemAt(i));
			papertypeVector.add(value);
    	}
    	
    	int printCount = backprinttypeComboBox.getItemCount();
    	
    	for (int i = 0; i < printCount; i++) {
			String value = String.valueOf(backprinttypeComboBox.getItemAt(i));
			printtypeVector.add(value);
    	}
        dlg.setPaperVector(printtypeVector,papertypeVector);
        dlg.setSize(255, 195);
        dlg.setResizable(false);
        FrameUtil.centerWindow(factory.getParent().getParentFrame(), dlg);
        // Returns after the dialog closes, since the dialog is opened with its last argument true;
        // getRet then tells whether the user confirmed.
        dlg.show();

        if (dlg.getRet()) {
            Vector vNew = new Vector();
            Vector vOld = insertsTableModel.getData();
            // vNew starts as a copy of the current rows; pageVector tracks the page strings
            // already taken, including those added earlier in this same input.
            for (int i = 0; i < vOld.size(); i++) {
            	InsertsCoverEntry ice = (InsertsCoverEntry)vOld.elementAt(i);
                vNew.addElement(vOld.elementAt(i));
                pageVector.addElement(ice.pages);
            }
            String str = dlg.getPages();

            // The pages text is split on commas. Each token is either a single page or a from-to
            // range, for example "3,5-7" gives tokens "3" and "5-7".
            StringTokenizer token = new StringTokenizer(str, ",");
            while (token.hasMoreTokens()) {
                String page = token.nextToken();
               
                // No usable leading number before a dash means a single page, for example "3" or
                // "-5". The token is stored as typed.
                if (getPageFrom(page) < 0) {
                	
                	boolean isContain = insertsTableModel.isContainPage(String.valueOf(page));
                	boolean isPageContain = pageVector.contains(page);
                	// A page already in the table, or already added from an earlier token, needs
                	// confirmation. Yes replaces the old entry by removing it from vNew and
                	// pageVector.
                	if(isContain || isPageContain){
                		int rt = JOptionPane.showConfirmDialog(this, strLoader.getResourceString("cover.pageExist"), strLoader.getResourceString("param.AlertTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                		if(rt == JOptionPane.NO_OPTION) {
                    		return;
                    	}
                		for(int j=0; j<vNew.size(); j++){
                			InsertsCoverEntry insertCE = (InsertsCoverEntry)vNew.get(j);
                			if(insertCE.pages.equals(String.valueOf(page))){
                				vNew.remove(j);
                				pageVector.removeElement(String.valueOf(page));
                			}
                		}
                	}
                    InsertsCoverEntry ice = new InsertsCoverEntry();
                    ice.pages = page;
                    ice.papertype = dlg.getPapertype();
                    ice.printtype = dlg.getPrintType();
                    // The cap is checked after any old entry for the page has been removed. At 50
                    // rows, re-entering an existing page 3 drops to 49 and then adds it back,
                    // while any new page aborts the whole addition.
                    if (vNew.size() >= INSERT_MAX) {
                    	JOptionPane.showConfirmDialog(this, strLoader.getResourceString("cps.CoversPanel.TooMuchEntry") + INSERT_MAX,
                    		strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
                        return;
                    }
                    vNew.addElement(ice);
                    pageVector.addElement(page);
                }
                else{
                	// Range branch, for example "5-7" loops i = 5, 6, 7 and adds one entry per
                	// page with the dialog's paper and print types.
                	boolean dlgHasShown = false;
                    for (int i = getPageFrom(page); 
                        i <= getPageTo(page); i++) {
                        InsertsCoverEntry ice = new InsertsCoverEntry();
                        boolean isContain = insertsTableModel.isContainPage(String.valueOf(i));
                    	boolean isPageContain = pageVector.contains(String.valueOf(i));
                    	if(isContain || isPageContain){
                    		for(int j=0; j<vNew.size(); j++){
                    			InsertsCoverEntry insertCE = (InsertsCoverEntry)vNew.get(j);	                    			
                    			if(insertCE.pages.equals(String.valueOf(i))){
                    				vNew.remove(j);
                    				pageVector.removeElement(String.valueOf(i));
                    			}
                    		}
                    		// The warning is shown at most once per range, and only for pages
                    		// already in the table model. Pages repeated from earlier tokens of
                    		// this input are replaced silently.
                    		if(!dlgHasShown && isContain){
                    			int rt = JOptionPane.showConfirmDialog(this, strLoader.getResourceString("cover.pageExist"), strLoader.getResourceString("message.warn"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    			dlgHasShown = true;
        	            		if(rt == JOptionPane.NO_OPTION) {
        	                		return;
        	            		}                			
                    		}
                    	}
                        ice.pages = String.valueOf(i);
                        ice.papertype = dlg.getPapertype();
                        ice.printtype = dlg.getPrintType();
                        if (vNew.size() >= INSERT_MAX) {
                        	JOptionPane.showConfirmDialog(this, strLoader.getResourceString("cps.CoversPanel.TooMuchEntry") + INSERT_MAX,
                        			strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
                            return;
                        }
                        vNew.addElement(ice);
                        pageVector.addElement(String.valueOf(i));
                    }
                    
                }
            }
            // vNew already holds references to the old entries, so clearing the model first loses
            // nothing, and setData then installs the new vector.
            insertsTableModel.emptyData();
            // The comparator parses each pages string as an int, so rows sort numerically, for
            // example 2 before 10.
            SortUtil.quickSort(vNew, new IComparable() {
                public int compare(Object obj1, Object obj2) {
                	InsertsCoverEntry ice1 = (InsertsCoverEntry)obj1;
                	InsertsCoverEntry ice2 = (InsertsCoverEntry)obj2;
                    int val1 = Integer.parseInt(ice1.pages);
                    int val2 = Integer.parseInt(ice2.pages);
                    return val1 - val2;
                }
            });
            insertsTableModel.setData(vNew);
        }
    }

    /**
     * Replaces the selected row with the dialog's values, rebuilding the row list the same way add
     * does.
     */
    void inserteditButton_actionPerformed() {
        InsertCoverParamDlg dlg = new InsertCoverParamDlg(factory.getParent().
                getParentFrame(), insertsTableModel,
                                                      strLoader.getResourceString(
                "xerox180.CoversPanel.InsertsCover"),
                                                      true);
        // The page field is disabled, so the user changes only the paper and print types of the
        // row's pages.
        dlg.setPageFieldEnabled(false);
        
        Vector papertypeVector = new Vector();
        Vector printtypeVector = new Vector();

    	int paperCount = backpapertypeComboBox.getItemCount();
    	
    	for (int i = 0; i < paperCount; i++) {
			String value = String.valueOf(backpapertypeComboBox.getItemAt(i));
			papertypeVector.add(value);
    	}
    	
    	int printCount = backprinttypeComboBox.getItemCount();
    	
    	for (int i = 0; i < printCount; i++) {
			String value = String.valueOf(backprinttypeComboBox.getItemAt(i));
			printtypeVector.add(value);
    	}

    	 dlg.setPaperVector(printtypeVector,papertypeVector);
        
        // The dialog is prepared before the selection check, but with no row selected the method
        // returns before the dialog is shown.
        int selRow = insertsTable.getSelectedRow();
        if (selRow < 0) {
            return;
        }

        String pages=(String)insertsTableModel.getValueAt(selRow, 0);
        String paperType=(String)insertsTableModel.getValueAt(selRow, 1);
        String printType=(String)insertsTableModel.getValueAt(selRow, 2);
        
        InsertsCoverEntry selectedIce = new InsertsCoverEntry();
        selectedIce.pages = pages;
        selectedIce.papertype = paperType;
        selectedIce.printtype = printType;
        
        dlg.setPages(pages);
        dlg.setPaperType(paperType);
        dlg.setPrintType(printType);
        dlg.setSize(255, 195);
        dlg.setResizable(false);
        FrameUtil.centerWindow(factory.getParent().getParentFrame(), dlg);
        dlg.show();

        if (dlg.getRet()) {
            Vector vNew = new Vector();
            Vector vOld = insertsTableModel.getData();
            for (int i = 0; i < vOld.size(); i++) {
                // Every row except the edited one is kept; the dialog's result takes the place of
                // the edited row.
                if (i != selRow) {
                    vNew.addElement(vOld.elementAt(i));
                }
            }
            String str = dlg.getPages();

            StringTokenizer token = new StringTokenizer(str, ",");
            while (token.hasMoreTokens()) {
                String page = token.nextToken();
                // Single pages are added without a duplicate check; over the cap this token is
                // skipped with a message and the remaining tokens are still processed.
                if (getPageFrom(page) < 0) {
                    InsertsCoverEntry ice = new InsertsCoverEntry();
                    ice.pages = page;
                    ice.papertype = dlg.getPapertype();
                    ice.printtype = dlg.getPrintType();

                    if (vNew.size() >= INSERT_MAX) {
                    	JOptionPane.showConfirmDialog(this, strLoader.getResourceString("cps.CoversPanel.TooMuchEntry") + INSERT_MAX,
                    		strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
                        continue;
                    }
                    vNew.addElement(ice);
                }
                else {
                    for (int i = getPageFrom(page);
                         i <= getPageTo(page); i++) {
                        InsertsCoverEntry ice = new InsertsCoverEntry();
                        boolean isContain = insertsTableModel.isContainPage(String.valueOf(i));
                    	// In a range, a page still present in the model ends the edit with no
                    	// change applied. Over the cap also returns, discarding the edit.
                    	if(isContain){
                    		return;
                    	}
                        ice.pages = String.valueOf(i);
                        ice.papertype = dlg.getPapertype();
                        ice.printtype = dlg.getPrintType();
                        if (vNew.size() >= INSERT_MAX) {
                        	JOptionPane.showConfirmDialog(this, strLoader.getResourceString("cps.CoversPanel.TooMuchEntry") + INSERT_MAX,
                        		strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
                            return;
                        }                                          
                        vNew.addElement(ice);
                    }
                }
            }
            insertsTableModel.emptyData();
            SortUtil.quickSort(vNew, new IComparable() {
                public int compare(Object obj1, Object obj2) {
                	InsertsCoverEntry ice1 = (InsertsCoverEntry)obj1;
                	InsertsCoverEntry ice2 = (InsertsCoverEntry)obj2;
                    int val1 = Integer.parseInt(ice1.pages);
                    int val2 = Integer.parseInt(ice2.pages);
                    return val1 - val2;
                }
            });
            insertsTableModel.setData(vNew);
        }
    }

    /**
     * Removes the selected row, if any, straight from the model.
     */
    void insertdelButton_actionPerformed() {
        int idx = insertsTable.getSelectedRow();
        if (idx >= 0) {
            insertsTableModel.delData(idx);
        }
    }

    /**
     * Clears all rows at once with no confirmation.
     */
    void insertempButton_actionPerformed() {
        insertsTableModel.emptyData();
    }

    /**
     * Mirrors the insert checkbox onto the four buttons and the table. When the box is off, rows
     * cannot be selected, which also blocks edit and delete through the selection.
     */
    public void insertCheck_changed() {
        boolean isSel = insertCheck.isSelected();
        insertaddButton.setEnabled(isSel);
        inserteditButton.setEnabled(isSel);
        insertdelButton.setEnabled(isSel);
        insertempButton.setEnabled(isSel);
        insertsTable.setEnabled(isSel);
        insertsTable.setRowSelectionAllowed(isSel);
    }
    
    /**
     * Parses the number before the first dash: "5-7" gives 5. It gives -1 for null, no dash, a
     * leading dash ("-5") or non-numeric text; callers treat -1 as "not a range".
     */
    private int getPageFrom(String s) {
        int idx;
        int from = -1;
        if (s != null) {
            idx = s.indexOf("-");
            if (idx > 0) {
                try {
                    from = Integer.parseInt(s.substring(0, idx));
                }
                catch (NumberFormatException ex) {
                    from = -1;
                }
            }
        }
        return from;
    }

    /**
     * Parses the text after the first dash, with a dash at index 0 allowed: "5-7" gives 7 and "-5"
     * gives 5. An empty or non-numeric tail gives -1, so "5-" makes the range loop run zero times.
     */
    private int getPageTo(String s) {
        int idx;
        int to = -1;
        if (s != null) {
            idx = s.indexOf("-");
            if (idx >= 0) {
                try {
                    to = Integer.parseInt(s.substring(idx + 1));
                }
                catch (NumberFormatException ex) {
                    to = -1;
                }
            }
        }
        return to;
    }

  /**
   * Builds a readable summary from the two cover checkboxes: None, Front, Back, or Front And Back
   * joined by the And resource. When only back is checked, the None text is replaced by an empty
   * string before Back is appended.
   */
  private String getSelectedCovers() {

    String ss = strLoader.getResourceString("konica.value.None");
    if (frontsetupCheckBox.isSelected())
      ss = strLoader.getResourceString("konica.value.Front");
    if (backsetupCheckBox.isSelected()) {
      if (ss.compareTo(strLoader.getResourceString("konica.value.None")) != 0)
        ss +=
            " " + strLoader.getResourceString("konica.value.And") + " ";
      else
        ss = "";
      ss += strLoader.getResourceString("konica.value.Back");
    }
    return ss;
  }

  /**
   * Treats v as flat pairs with the value at even index 2i and the name at odd index 2i+1, and
   * returns the value paired with the first matching name. For v = [a, A, b, B] and name B, it
   * matches at index 3 and returns b. It returns an empty string for a null name or no match, and
   * an odd trailing element is never read.
   */
  private String getValueFromVector(String name, Vector v) {

    String value = "";
    if (name == null)
      return value;
    for (int i = 0; i < v.size() / 2; i++) {
      String str = (String) v.elementAt(2 * i + 1);
      if (str.compareTo(name) == 0) {
        value = (String) v.elementAt(2 * i);
        break;
      }
    }
    return value;
  }

  /**
   * Inverse lookup over the same pair layout: matches the value at even index 2i and returns the
   * name after it, or an empty string.
   */
  String getNameFromVector(String value, Vector v) {

    String name = "";
    if (value == null)
      return name;
    for (int i = 0; i < v.size() / 2; i++) {
      String str = (String) v.elementAt(2 * i);
      if (str.compareTo(value) == 0) {
        name = (String) v.elementAt(2 * i + 1);
        break;
      }
    }
    return name;
  }

  /**
   * getModel returns this class's own field. setModel takes an InsertsCoverTableModel, so it
   * overloads rather than overrides JTable.setModel(TableModel) and does not change the model the
   * JTable itself uses.
   */
  public class InsertCoversTable extends JTable {

      private static final long serialVersionUID = 1834727224071348784L;

	private InsertsCoverTableModel insertModel;
      public TableModel getModel() {
          return insertModel;
      }

      public void setModel(InsertsCoverTableModel insertModel) {
          this.insertModel = insertModel;
      }
  }

  /**
   * One table row: a single page number as text (or a token as typed), with the paper and print
   * type strings chosen in the dialog.
   */
  public class InsertsCoverEntry {
      public String pages;
      public String papertype;
      public String printtype;
  }

  /**
   * Table model backed by a Vector of InsertsCoverEntry. It is an inner class, so it reads
   * resources through the enclosing instance's strLoader.
   */
  public class InsertsCoverTableModel extends AbstractTableModel {

      /**
       * Three headers, matching the three cases of getValueAt.
       */
      private String[] columnNames = {strLoader.getResourceString(
              "xerox180.CoversPanel.PageScope"),
                                     strLoader.getResourceString(
              "xerox180.CoversPanel.PaperType"),
                                     strLoader.getResourceString(
              "cps.CoversPanel.Option")};
      private Vector data;

      public InsertsCoverTableModel() {
          data = new Vector();
      }

      /**
       * Maps columns 0, 1 and 2 to pages, paper type and print type; any other column yields an
       * empty string.
       */
      public Object getValueAt(int row, int col) {
          InsertsCoverEntry entry = (InsertsCoverEntry) data.elementAt(row);
          switch (col) {
              case 0:
                  return entry.pages;
              case 1:
                  return entry.papertype;
              case 2:
                  return entry.printtype;
              default:
                  return "";
          }
      }

      /**
       * Takes one argument, so it is not the cell-editing setValueAt of AbstractTableModel; it
       * appends the object as a new row and refreshes the table.
       */
      public void setValueAt(Object obj) {
          data.addElement(obj);
          fireTableDataChanged();
      }

      public int getRowCount() {
          return data.size();
      }

      public int getColumnCount() {
          return columnNames.length;
      }

      public String getColumnName(int col) {
          return columnNames[col];
      }

      /**
       * Replaces the backing vector with the caller's own vector and announces rows 0 to size-1 as
       * inserted.
       */
      public void setData(Vector data) {
          this.data = data;
          fireTableRowsInserted(0, data.size() - 1);
      }

      public Vector getData() {
          return data;
      }

      /**
       * Removes one row by index.
       */
      public void delData(int i) {
          data.removeElementAt(i);
          fireTableDataChanged();
      }
      
      /**
       * Removes every row whose pages text equals the given page number.
       */
      public void delPage(int page) {
    	  int size = data.size();
    	  // walk backwards so removals do not shift the indices still to visit
    	  for(int i=size-1; i>=0; i--){
    		  InsertsCoverEntry ice = (InsertsCoverEntry)data.get(i);
    		  if(ice.pages.equals(String.valueOf(page))){
    			  this.delData(i);
    		  }
    	  }       
      }

      public void emptyData() {
          data.removeAllElements();
          fireTableDataChanged();
      }
      
      /**
       * Flattens entries into triples (pages, paper type, print type), the layout that
       * addInsertsData reads.
       */
      private Vector getInsertsData(Vector vget){
      	Vector v = new Vector();
      	for(int i=0; i<vget.size(); i++){
      		InsertsCoverEntry ice = (InsertsCoverEntry)vget.elementAt(i);
      		v.addElement(ice.pages);
      		v.addElement(ice.papertype);
      		v.addElement(ice.printtype);
          }
          return v;      
      }
      /**
       * Reads v as triples and appends one entry per triple. It stops at the first page already in
       * the data; entries appended before that point stay in the vector, and setData with its
       * change event runs only when no page repeats.
       */
      public void addInsertsData(Vector v){    	  
    	  for(int i=0; i<v.size()/3; i++){
    		  InsertsCoverEntry ice = new InsertsCoverEntry();
    		  boolean isContain = isContainPage((String)v.elementAt(3*i));
    		  if(isContain){
    			  return;
    		  }else{
	              ice.pages = (String)v.elementAt(3*i);
	              ice.papertype = (String)v.elementAt(3*i+1);
	              ice.printtype = (String)v.elementAt(3*i+2);
                  data.add(ice);
    		  }
          }
       
          this.setData(data);
      }
       
      /**
       * Exact string match on the pages field, so a stored range token like "5-7" does not match
       * page "6".
       */
      public boolean isContainPage(String page){
    	  boolean isRet = false;    	  
    	  int size = data.size();
    	  for(int i=0; i<size; i++){
    		  InsertsCoverEntry ice = (InsertsCoverEntry)data.get(i);
    		  if(ice.pages.equals(page)){
    			  return true;
    		  }
    	  }
    	  return isRet;
      }    
  }
  
 }
