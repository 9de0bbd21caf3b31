/*
 * Dialog for picking font names from a list, modal or not as the caller chooses. The list starts
 * with whatever setData supplies, Default Set refills it with the base-font names and Reset
 * empties it. Add stores the selected entries and closes the dialog, while Cancel or Escape closes
 * it without storing anything. The caller then reads the stored choice with getData. The Load and
 * Browser buttons are created and wired but kept hidden.
 */
package com.galvovex.elecroc.manager.profile.preflight;

import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class AddFontDlg extends JDialog
{
    private JButton defaultBtn = new JButton( "Default Set" );
    private JButton loadBtn  = new JButton( "Load..." );
    private JButton browserBtn = new JButton( "Browser..." );
    private JButton resetBtn = new JButton( "Reset" );
    private JButton addBtn = new JButton( "Add" );
    private JButton cancelBtn = new JButton( "Cancel" );

    private JPanel listPane   = new ECGridPanel();

    private JList fontList = new JList();
    private DefaultListModel listModel = new DefaultListModel();
    
    /**
     * Set only by Add and cleared by Reset. setData does not touch it, so preset entries come back
     * from getData only if the user selects them and presses Add.
     */
    private Object[] fontSet;
    /**
     * Area the dialog is centered in: the whole screen when there is no owner frame, otherwise the
     * frame's width and height.
     */
    private Dimension parentSize;
    
    // the standard PDF base fonts
    private final String[] defaultSet = new String[]
    {
    	"Courier",
    	"Courier-Bold",
    	"Courier-BoldOblique",
    	"Courier-Oblique",
    	"Helvetica",
    	"Helvetica-Bold",
    	"Helvetica-BoldOblique",
    	"Helvetica-Oblique",
    	"Symbol",
    	"Times-Bold",
    	"Times-BoldItalic",
    	"Times-Italic",
    	"Times-Roman",
    	"ZapfDingbats"
    };

    public AddFontDlg( Frame frame, String title, boolean modal )
    {
        super( frame, title, modal );
        
        if ( frame == null )
        {
            parentSize = Toolkit.getDefaultToolkit().getScreenSize();
        }
        else
        {
            parentSize = frame.getSize();
        }

        // parentSize must be set before jbInit, which reads it to position the dialog; the buttons
        // already exist as fields, so initUI can style them afterwards.
        jbInit();
        initUI();
        setLocation();

    }

    /**
     * Returns the selection stored by Add, or an empty array if nothing was stored.
     */
    public Object[] getData()
	{
    	return fontSet == null ? new Object[0] : fontSet;
	}
    
    public void setData( Object[] fontSet )
    {
    	// A null array is ignored and the current list kept; otherwise the list is replaced by the
    	// given entries in their order.
    	if ( fontSet == null )
    	{
    		return;
    	}
    	this.listModel.removeAllElements();
        for ( int i = 0, len = fontSet.length; i < len; i++ )
        {
        	this.listModel.addElement(fontSet[i]);
		}
        this.fontList.setModel(this.listModel);
        this.listPane.doLayout();
    }

    private void jbInit()
    {
        // create pane
        ECGridPanel panel = new ECGridPanel();

        panel.setLayout( new BorderLayout() );

        // Eleven visible rows at the fixed 22-pixel height make the list about 242 pixels tall,
        // which fits inside the 300 by 300 dialog.
        fontList.setVisibleRowCount(11);
        fontList.setModel(listModel);
        fontList.setFixedCellHeight( 22 );
        fontList.setFixedCellWidth( 150 );
        listPane.add( new JScrollPane(fontList), BorderLayout.CENTER );

        panel.add( listPane, BorderLayout.CENTER );
        // Every button goes into the control column, each sized 82 by 22 by createCtrlPane,
        // including the two hidden below.
        panel.add( createCtrlPane( new JButton[] { defaultBtn, loadBtn, browserBtn, resetBtn, addBtn, cancelBtn } ), BorderLayout.EAST );

        // load and browse are not offered
        loadBtn.setVisible(false);
        browserBtn.setVisible(false);

        Container contentPane = getContentPane();
        contentPane.add( panel );

        Dimension dlgSize = new Dimension(300, 300);
        setSize(dlgSize);

        this.setResizable(false);
        // Centers the dialog on parentSize; for example, a 1280 by 1024 screen gives (490, 362).
        this.setLocation(
                    ( parentSize.width - dlgSize.width ) / 2,
                    ( parentSize.height - dlgSize.height ) / 2 );
        
        installListener();
    }

    private void initUI()
    {
        // apply the common button look
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI( defaultBtn );
        ui.installButtonUI( loadBtn );
        ui.installButtonUI( browserBtn );
        ui.installButtonUI( resetBtn );
        ui.installButtonUI( addBtn );
        ui.installButtonUI( cancelBtn );
    }

    private void setLocation()
    {

    }

    private JPanel createCtrlPane( JButton[] btns )
    {
        Dimension d = new Dimension( 82, 22 );
        return ECGridPanel.createCtrlPane( btns, d, 10, 15 );
    }


    private void installListener()
    {
    	defaultBtn.addActionListener( new ActionListener()
 		{
 			public void actionPerformed( ActionEvent evt )
 			{
 			  defaultBtn_actionPerformed();
 			}
 		} );
    	
    	loadBtn.addActionListener( new ActionListener()
    	{
    		public void actionPerformed( ActionEvent evt )
    		{
    		  loadBtn_actionPerformed();
    		}
    	} );
    	browserBtn.addActionListener( new ActionListener()
    	{
    		public void actionPerformed( ActionEvent evt )
    		{
    		  browserBtn_actionPerformed();
    		}
    	} );
    	resetBtn.addActionListener( new ActionListener()
    	{
    		public void actionPerformed( ActionEvent evt )
    		{
    		  resetBtn_actionPerformed();
    		}
    	} );
    	addBtn.addActionListener( new ActionListener()
    	{
    		public void actionPerformed( ActionEvent evt )
    		{
    		  addBtn_actionPerformed();
    		}
    	} );

        ActionListener closeListener = new ActionListener()
    	{
    		public void actionPerformed( ActionEvent evt )
    		{
    			cancelBtn_actionPerformed();
    		}
    	};
    	cancelBtn.addActionListener(closeListener);
    	// Escape anywhere in the focused dialog fires the same listener as the Cancel button, so
    	// both close without storing a selection.
    	cancelBtn.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        
    }

    // handle event
    private void defaultBtn_actionPerformed()
    {
    	// Replaces any current entries with the 14 names of defaultSet in their listed order and
    	// leaves fontSet as it was.
    	this.listModel.removeAllElements();
        for ( int i = 0, len = this.defaultSet.length; i < len; i++ )
        {
        	this.listModel.addElement(this.defaultSet[i]);
		}
        this.fontList.setModel(this.listModel);
        this.listPane.doLayout();
    }
    private void loadBtn_actionPerformed()
    {
    }
    private void browserBtn_actionPerformed()
    {
    }
    private void resetBtn_actionPerformed()
    {
    	this.listModel.removeAllElements();
        this.fontList.setModel(this.listModel);
        // Reset also drops a stored selection, so getData returns an empty array unless Add is
        // pressed again.
        this.fontSet = null;
        this.listPane.doLayout();
    }
    private void addBtn_actionPerformed()
    {
    	// getSelectedValues returns the selected entries in list order, or an empty array when
    	// none is selected, so Add with no selection stores an empty result rather than null.
    	fontSet = this.fontList.getSelectedValues();
        dispose();
    }

    private void cancelBtn_actionPerformed()
    {
        dispose();
    }

    
}
