/*
 * Shows the JTP objects from JTDataManager as a single-selection, draggable list with a custom
 * renderer and rollover mouse handling. It registers itself as a change listener on the shared
 * data manager. Each change fetches the current list through TaskWorker and passes it to setData,
 * which swaps in a new model on the Swing event thread.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.util.TaskWorker;
import com.galvovex.elecroc.framework.workplace.jtworkbench.dnd.JTPDragHander;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.painter.PaletteListRolloverEffectMouseEventHandler;

import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JTPPalette extends JList implements ChangeListener {

	private static final long serialVersionUID = 1293268376402665683L;

	private JTPPaletteListCellRenderer renderer;
	private PaletteListRolloverEffectMouseEventHandler mouseEvtHandler;

	public JTPPalette() {
		renderer = new JTPPaletteListCellRenderer();
		mouseEvtHandler = new PaletteListRolloverEffectMouseEventHandler();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setCellRenderer(renderer);

		this.setDragEnabled(true);
		this.setTransferHandler(new JTPDragHander());

		this.addMouseListener(mouseEvtHandler);
		this.addMouseMotionListener(mouseEvtHandler);

		this.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		this.setOpaque(false);
		
		JTDataManager.getSharedInstance().addJTPListChangeListener(this);
	}

	public void setData(final List<JTPObject> jtpObjList) {
		// The model is replaced on the event thread, and the old selection is picked again by
		// equality without scrolling.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				Object oldSel = getSelectedValue();
				
				DefaultListModel model = new DefaultListModel();
				for (JTPObject jtpObject : jtpObjList) {
					model.addElement(jtpObject);
				}
				
				setModel(model);
				
				if (oldSel != null) {
					setSelectedValue(oldSel, false);
				}
			}
		});
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		TaskWorker.submit(new Runnable() {
			
			@Override
			public void run() {
				// Collections.list copies the enumeration into a new list, so the deferred work in
				// setData uses this snapshot.
				List<JTPObject> jtpObjList = Collections.list(JTDataManager.getSharedInstance().getJTPList());
				
				setData(jtpObjList);
			}
		});
	}
}
