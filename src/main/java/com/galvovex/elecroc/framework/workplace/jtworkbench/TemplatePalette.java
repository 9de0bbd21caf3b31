/*
 * Shows template names as a single-selection, draggable palette list and reloads them whenever
 * JTDataManager reports a list change. stateChanged fetches the names from JobDataManager as a
 * TaskWorker task. setData rebuilds the model on the Swing event thread and restores the previous
 * selection if that name is still present. Unlike the shared-node palette, it registers for
 * changes unconditionally.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.util.TaskWorker;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.jtworkbench.dnd.TemplateDragHander;
import com.galvovex.painter.PaletteListRolloverEffectMouseEventHandler;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TemplatePalette extends JList implements ChangeListener {
	
	private static final long serialVersionUID = -6344076381002552664L;
	
	private PaletteListRolloverEffectMouseEventHandler   mouseEvtHandler = new PaletteListRolloverEffectMouseEventHandler();
	
	public TemplatePalette() {
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellRenderer(new TemplateNameCellRenderer());
		setDragEnabled(true);
		setTransferHandler(new TemplateDragHander());
		addMouseListener(mouseEvtHandler);
		addMouseMotionListener(mouseEvtHandler);
		
		setBorder(BorderFactory.createEmptyBorder(5,0,5,0) );
		setOpaque(false);
	    // Nothing is loaded at construction; the list stays empty until the first change event.
	    JTDataManager.getSharedInstance().addJTPListChangeListener(this);
	}

	/**
	 * Private, so change events are the only path that fills the list.
	 */
	private void setData(final List<String> templateNameList) {
		
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			
				Object oldSel = getSelectedValue();
				DefaultListModel model = new DefaultListModel();

				for( String templatName : templateNameList )
				{
					model.addElement(templatName);
				}

				setModel(model);

				if( oldSel != null )
				{
					setSelectedValue(oldSel, false);
				}
    		}
    	});

    }
	
	/**
	 * The list query runs off the caller's thread; setData then moves the model update back to the
	 * event thread.
	 */
	public void stateChanged(ChangeEvent e) {
		
		TaskWorker.submit(new Runnable(){
			public void run() {
				
				List<String> templateNameList = JobDataManager.getTemplateList();
				setData(templateNameList);
			}
		});
	}


}
