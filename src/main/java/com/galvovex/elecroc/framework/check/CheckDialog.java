/*
 * Modal dialog that lists the service's check items in a sortable table and follows their
 * progress. The start button calls service.check() and disables both buttons. The service then
 * notifies this dialog as an Observer, and each notice is posted to the event thread to update the
 * status line and repaint the table. The reset button and closing the dialog both call
 * service.reset(). A right-click menu copies one table cell to the system clipboard.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.DisposeAction;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.ToolTipableTableRenderer;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class CheckDialog extends JDialog implements ActionListener , Observer {
	private static final long serialVersionUID = -5117953424924855402L;
	/**
	 * Must stay declared above TITLE and the button fields, because static fields initialise in
	 * textual order and those fields read it.
	 */
	private static SystemParam param = SystemParam.getInstance();
	private static final String TITLE = param.getResourceString("check.name");
	private JPanel headerPane;
	private JPanel contentPane;
	private JPanel tablePane;
	private SortableTable<CheckItem> table;
	private CheckItemTableModel tableModel;
	private JLabel messageLabel;
	private JButton startButton = new JButton(param.getResourceString("check.start"));
	private JButton resetButton = new JButton(param.getResourceString("check.reset")); 
	private JButton cancelButton = new JButton(param.getResourceString("check.close"));

	/**
	 * Set only by actionPerformed after a run is started; callers read it through isOkPressed.
	 */
	private boolean okPressed = false;
	private JPopupMenu pop ;  
	private JMenuItem copyItem ;
	
	private CheckService service;
	
	/**
	 * The popup and menu item are created before initDialog, because initComponents adds copyItem
	 * to pop and regListeners installs its action.
	 */
	public CheckDialog(Frame owner, CheckService service) {
		super(owner, TITLE, true);
		this.pop= new JPopupMenu();
		this.copyItem = new JMenuItem();
		this.service = service;
		initDialog();
	}

	public CheckDialog(Dialog owner, CheckService service) {
		super(owner, TITLE, true);
		this.pop= new JPopupMenu();
		this.copyItem = new JMenuItem();
		this.service = service;
		initDialog();
	}
	
	/**
	 * Components must exist before setDefaultParameters fills the table model and before
	 * regListeners attaches listeners to the table and buttons.
	 */
	private void initDialog() {
		initComponents();
		setDefaultParameters();
		
		regListeners();
	}
	
	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		headerPane = createHeaderpane();
		
		contentPane = createContentPane();
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(headerPane, BorderLayout.NORTH);
		getContentPane().add(contentPane, BorderLayout.CENTER);
		getContentPane().add(createCtrlPane(), BorderLayout.SOUTH);

	    
	    /*
	    * 右键菜单
	    */
	    copyItem.setText(param.getResourceString("check.copy")+"(Ctrl&C)");
	    pop.add(copyItem);
	    
	    UIUtil.setAllTransparent(this.getContentPane(), false);
	}
	
	private JPanel createHeaderpane() {
		
		CommonHeaderPane headerPane = new CommonHeaderPane(
				TITLE,
				ResourceLoader.getImageIcon("/images/framework/elecroc_logo_" + param.getLocale() +".png"));
		headerPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		return headerPane;
	}

	private JPanel createContentPane() {

		tableModel = new CheckItemTableModel();
		table = new SortableTable<CheckItem>(tableModel);
		// Preferred widths for the status, item name and result columns, in the model's column
		// order.
		table.setColPreferWidth(new int[]{40, 250, 400});
		table.setCellSelectionEnabled(true);
		// Status cells use the status renderer, and the name and result strings use a renderer
		// that can show tooltips.
		table.setDefaultRenderer(CheckStatus.class, new CheckStatusTableRenderer());
		table.setDefaultRenderer(String.class, new ToolTipableTableRenderer());
		tablePane = ECTablePane.createTablePane(table);		

		messageLabel = new JLabel();
		
		JPanel contentPane = new JPanel(new GridBagLayout());
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		contentPane.add(tablePane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		contentPane.add(messageLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 0), 0, 0));
		return contentPane;
	}

	private JPanel createCtrlPane() {
		ECButtonUI ec = ECButtonUI.getDefaultButtonUI();
		ec.installButtonUI(startButton);
		ec.installButtonUI(resetButton);
		ec.installButtonUI(cancelButton);

		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(startButton);
		ctrlPane.add(resetButton);
		ctrlPane.add(cancelButton);
		
		// Only the start button uses the dialog itself as its listener; reset and close get their
		// own listeners in regListeners.
		startButton.addActionListener(this);
		return ctrlPane;
	}

	public void showMe() {
		pack();
		// Widens the packed size by 200 pixels and keeps the packed height, so a packed width of
		// 700 becomes 900.
		setSize(getSize().width + 200, getSize().height);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
	
	private void regListeners() {
		// From here on, update receives either null or a CheckEvent from the service.
		service.addObserver(this);
		
		// One action serves both the close button and the dialog; it resets the service before the
		// inherited dispose behaviour runs.
		DisposeAction da = new DisposeAction() {
			public void actionPerformed(ActionEvent e) {
				service.reset();
				super.actionPerformed(e);
			}
		};
		
		cancelButton.addActionListener(da);
		da.installOnDialog(this);
		
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The service is reset first, so that reset() reloads the table from the reset
				// item list.
				service.reset();
				reset();
			}
		});
		
		copyItem.setAction(new CopyAction());
		  table.addMouseListener(new MouseAdapter() {  
			  public void mouseReleased(MouseEvent e) {  
			  // The menu opens only on a popup trigger, as KeyboardUtil judges it, and only while
			  // at least one row is selected, so the copy action has a cell to read.
			  if (table.isEnabled() && KeyboardUtil.isShowPopup(e)){ 
					if(table.getSelectedRowCount() > 0) 
						pop.show(table, e.getX(), e.getY()); 
			  }
			  } 
		 });
    }
	
	/**
     * 复制Action
     */
    class CopyAction extends AbstractAction{

		private static final long serialVersionUID = 353801031682509515L;

		public CopyAction(){
            putValue(Action.NAME,param.getResourceString("check.copy"));
            putValue(Action.MNEMONIC_KEY,KeyEvent.VK_C);
        }
        /**
         * Copies only the cell at the first selected row and column, even when several cells are
         * selected.
         */
        public void actionPerformed(ActionEvent event){
            int rowsselected=table.getSelectedRow();
            int colsselected=table.getSelectedColumn();

        StringSelection stringSelection = new StringSelection(table.getValueAt(rowsselected, colsselected).toString()) ;
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard() ;
        clipboard.setContents(stringSelection, stringSelection);

        }
    }
	
	
	/**
	 * Re-enables both buttons disabled by actionPerformed, clears the status line and reloads the
	 * items from the service.
	 */
	private void reset() {
		messageLabel.setText("");
		startButton.setEnabled(true);
		resetButton.setEnabled(true);		
		setDefaultParameters();
		
		contentPane.repaint();
	}
	
	private void setDefaultParameters() {
		tableModel.setData(service.getCheckItems());
	}

	public List<CheckItem> getCheckItemList() {
		return tableModel.getData();
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * Start handler: both buttons stay disabled while checks run. The finish event re-enables only
	 * reset, and start comes back only through reset().
	 */
	public void actionPerformed(ActionEvent e) {
		startButton.setEnabled(false);
		resetButton.setEnabled(false);

		// doCheck returns true in every case, so okPressed ends true once service.check() returns.
		okPressed = false;
		if (doCheck())
			okPressed = true;
	}
	
	private boolean doCheck()  {
		service.check();
		
		return true;
	}

	/**
	 * Called by the service, possibly off the event thread, so every UI change here is posted with
	 * invokeLater.
	 */
	public void update(Observable o, Object arg) {
		// A null argument only triggers a repaint, so the table shows the statuses the items now
		// hold.
		if (arg == null) {
			SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
					contentPane.repaint();
	            }
	        });
			return ;
		}

		final CheckEvent event = (CheckEvent) arg;
		// An event that names an item and has state "checking" shows that item's name followed by
		// dots in the status line.
		if(event.getCheckItem() != null && event.getState() == "checking"){
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					messageLabel.setText(event.getCheckItem().getName() + "......");
					contentPane.repaint();
				}
			});
		}else if(event.getCheckItem() == null && event.getState() == "finish"){
			// The run-wide finish event carries no item; it shows the finish text and re-enables
			// the reset button but not the start button.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					messageLabel.setText(LocaleResource.CHECK_MSG_FINISH);
					resetButton.setEnabled(true);
					contentPane.repaint();
				}
			});
		}
	}
}
