/*
 * Runs Composer.analyseSurface on a worker thread for the job, the destination ganging node and
 * the source imposition resource. done then runs on the event dispatch thread and either opens
 * ganging for the destination node or shows a warning. An exception during the analysis takes the
 * same path as a false result.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.ImposJobResource;

import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Has the server analyse an imposed surface for a ganging node in the background, then opens the
 * ganging window of that node.
 */
class GangingSurfaceWorker extends SwingWorker<Boolean, Object> {

    /**
     * These fields are set once by the constructor and read by doInBackground on the worker thread
     * and by done on the event thread.
     */
    private int jobID;
    private JtpNode destGangingNode;
    private JtpNode srcImposeNode;
    private ImposJobResource srcImposeRes;

    GangingSurfaceWorker(int jobID, JtpNode destGangingNode, JtpNode srcImposeNode, ImposJobResource srcImposeRes) {
        this.jobID = jobID;
        this.destGangingNode = destGangingNode;
        this.srcImposeNode = srcImposeNode;
        this.srcImposeRes = srcImposeRes;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        // The destination node is passed by its node ID, while the source node is passed by its
        // job node ID.
        return Composer.analyseSurface(jobID, destGangingNode.getNodeID(), srcImposeNode.getJobNodeID(),
                srcImposeRes.getId(), srcImposeRes.getName());
    }

    @Override
    protected void done() {
        // ok stays false when get throws, so an interrupted or failed analysis shows the warning.
        boolean ok = false;
        try {
            ok = get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        if (ok) {
            // done runs on the event dispatch thread, so opening the ganging window and showing
            // the dialog happen there.
            Composer.startGanging(jobID, destGangingNode);
        } else {
            SystemParam param = SystemParam.getInstance();
            // The message comes from a SystemParam key with an English fallback text. The dialog
            // has no parent, so it is centred on the screen.
            JOptionPane.showMessageDialog(null, param.getString("composer.analyseSurfaceFailed",
                    "The surface could not be prepared for ganging."), param.getResourceString("message.warn"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }
}
