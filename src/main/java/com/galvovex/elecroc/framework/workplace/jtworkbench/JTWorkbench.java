/*
 * Panel that shows a JTGraph inside a scroll pane and asks the shared JTDataManager to load its
 * JTP list when built. setData loads the graph from a job's preferences and restarts updating, and
 * clearData empties the graph and stops updating. The move and line modes switch line drawing and
 * the matching cursor, and setMoveLineState passes its flag to the current JobDesktop's workplace.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.framework.workplace.JobDesktop;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class JTWorkbench extends JPanel
{
	private JScrollPane jtGraphScrollPane = new JScrollPane();

	private JTGraph jtGraph = new JTGraph();
	
	private JTDataManager jtDataManager = JTDataManager.getSharedInstance();

	/**
	 * Create the panel
	 */
	public JTWorkbench()
	{
		super(new BorderLayout());

		add(jtGraphScrollPane, BorderLayout.CENTER);

		jtGraphScrollPane.setViewportView(jtGraph);
		// Simple scroll mode repaints the whole viewport instead of copying pixels, which suits
		// the non-opaque viewport set below.
		jtGraphScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		
		jtDataManager.loadJTPList( true );
		
		ControlUtil.setStyle(this, "GridPanelStyle");
		jtGraphScrollPane.setBorder(UIUtil.TOP_SHADOW_BORDER);
		// The scroll pane and viewport are non-opaque so the panel's style background shows behind
		// the graph.
		jtGraphScrollPane.setOpaque(false);
		jtGraphScrollPane.getViewport().setOpaque(false);
	}

	public void setData(JTPPreferences nodePref)
	{
		jtGraph.loadGraph(nodePref);
		// Stopping before starting makes each setData restart updating from a stopped state.
		jtGraph.stopUpdate();
		jtGraph.startUpdate();
	}

	public void clearData()
	{
		jtGraph.clearJTGraph();
		jtGraph.stopUpdate();
	}
	
	public void setStateToMove()
    {
        jtGraph.setLineDrawable( false );

        jtGraph.setCursor( CursorUtil.CURSOR_DEFAULT );
    }

    public void setStateToLine()
    {
        jtGraph.setLineDrawable( true );

        jtGraph.setCursor( CursorUtil.CURSOR_CROSSHAIR );

    }
    
    public void setMoveLineState( boolean b )
    {
        JobDesktop jdp = JobDesktop.getJobDesktop();
        // When no JobDesktop exists, the call does nothing.
        if ( jdp != null )
            jdp.getJobWorkplace().setLineMoveState( b );
    }

	public JTGraph getJTGraph()
	{
		return jtGraph;
	}
}
