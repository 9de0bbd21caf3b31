/*
 * Shows dot-file details for one or more DotJobResources, one DotInfoPane per resource. With
 * several resources the panes sit in tabs named by separation, and with one resource the pane is
 * shown on its own. Data is fetched through DotInfoDataManager only when a pane is first selected,
 * then kept in jobInfoData for later selections. A constructor sets up the close button and key
 * bindings, and setDotJobResource must be called next to build the panes and load the first one.
 * The Close button, Enter and Escape all dispose the dialog.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DotInfoDialog extends JDialog {
	
    private SystemParam param = SystemParam.getInstance();
    
    private JButton closeButton = new JButton(param.getString("command.close", "Close"));
    
    private JTabbedPane tabbedPane = new JTabbedPane();
    
    private DotInfoPane[] infoPanes = null;
    
    private JPanel buttonPane;
    
    private DotJobResource[] resources;
    
    private DotInfoData[] jobInfoData;
    
    private ResourceViewContext context;
    
    private boolean isShare;
    
    private boolean isInput;
    
    /**
     * An empty title is replaced by the localised "Tiff info" text. isShare and isInput stay false
     * here, so every pane later hides its source-job information.
     */
    public DotInfoDialog(String title, boolean modal) {
        super(UIUtil.getRootFrame(), title, modal);
        if (title.equals(""))
        setTitle(param.getString("resource.tiff.tiffInfoTile", "Tiff info"));
        initComponents();
    }
    
    /**
     * The source-job information stays visible only when both isShare and isInput are true.
     */
    public DotInfoDialog(String title, boolean modal, boolean isShare, boolean isInput) {
    	 super(UIUtil.getRootFrame(), title, modal);
         if (title.equals(""))
         setTitle(param.getString("resource.tiff.tiffInfoTile", "Tiff info"));
         this.isInput = isInput;
         this.isShare = isShare;
         initComponents();
	}

	private void initComponents() {
        setContentPane(new ECGridPanel(new BorderLayout()));
        buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        buttonPane.setOpaque(false);
        buttonPane.add(closeButton);
        ECButtonUI.getDefaultButtonUI().installButtonUI(closeButton);
        // This first layout is temporary, because setDotJobResource clears the content pane and
        // rebuilds it.
        add(tabbedPane, BorderLayout.CENTER);
        add(buttonPane, BorderLayout.SOUTH);

        tabbedPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        // Switching tabs loads that resource's data if it is not cached. When removeAll empties
        // the tabs, the index becomes -1 and the guard skips the load.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int selectedIndex = tabbedPane.getSelectedIndex();
                if (selectedIndex >= 0)
                    updateDotJobResInfo(selectedIndex);
            }
        });

        Action closeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        closeButton.addActionListener(closeAction);

        getRootPane().setDefaultButton(closeButton);
        // Escape is bound to the same action as the Close button, and works while any component in
        // the dialog has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CloseDialog");
        getRootPane().getActionMap().put("CloseDialog", closeAction);
    }
	
	/**
	 * The array must not be empty, because the title reads resources[0]. Each call discards the
	 * previous panes and cached data, so every resource is fetched again.
	 */
	public void setDotJobResource(DotJobResource[] resources, ResourceViewContext context) {
		setTitle(param.getString("resource.tiff.tiffInfoTile", "Tiff info") + " - " +
				resources[0].getTiffName());
		this.context = context;
		this.resources = resources;
		
		jobInfoData = new DotInfoData[this.resources.length];
		infoPanes = new DotInfoPane[this.resources.length];
		getContentPane().removeAll();
		tabbedPane.removeAll();
		int n = 0;
		for (DotJobResource res : this.resources) {
			DotInfoPane infoPane = new DotInfoPane(res.getJtpID());
			if (!isShare || !isInput)
			infoPane.hideFromInfo();
			// The pane is stored before addTab because adding the first tab selects it. The change
			// listener then loads index 0 through infoPanes, and the direct call below finds it
			// already cached.
			infoPanes[n ++] = infoPane;
			tabbedPane.addTab(res.getSeparation(), infoPane);
			if (this.resources.length > 1)
				infoPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        }
		// A Swing component has only one parent, so adding the single pane here removes it from
		// the tab pane and no tab strip is shown.
		if (infoPanes.length == 1)
        {
            getContentPane().add(infoPanes[0], BorderLayout.CENTER);
            getContentPane().add(buttonPane, BorderLayout.SOUTH);
        }else {
        	getContentPane().add(tabbedPane, BorderLayout.CENTER);
        	getContentPane().add(buttonPane, BorderLayout.SOUTH);
        }
		pack();
		// Selecting the first tab does not fire a change event, so the first resource is loaded
		// directly here.
		updateDotJobResInfo(0);
		getContentPane().add(createHeaderpane(), BorderLayout.NORTH);
	}
	
	private JPanel createHeaderpane()
    {
        return new JtpParamViewHeaderPane(param.getString("resource.tiff.tiffInfoTile", "Tiff info"), null);
    }
	
	/**
	 * Data is fetched only while the cache slot is null. A null fetch result leaves the slot
	 * empty, so the next selection of that tab fetches again. setData is still called with the
	 * null result.
	 */
	private void updateDotJobResInfo(int i) {
        DotInfoData infoData = jobInfoData[i];

        if (infoData == null) {
        	infoData = getDotInfo(resources[i], context);
        	jobInfoData[i] = infoData;
        	infoPanes[i].setData(infoData);
        }
	}
	
	/**
	 * Wraps DotInfoDataManager so that updateDotJobResInfo fetches through one local call.
	 */
	private static DotInfoData getDotInfo(JobResource jr, ResourceViewContext context) {
    	return DotInfoDataManager.getDotInfo(jr, context);
    }
}
