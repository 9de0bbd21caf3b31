package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.composer.jdf.PrepsJDFTemplateService;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.node.AbstractDirNode;

/**
 * Preps Job Imposition Template Management Pane.
 */

public class PrepsJDFManagePane extends TemplateManagePane
{
    private static final long serialVersionUID = -7830105970156554589L;
    
    /**
     * Constructor of PrepsJDFManagePane.
     */
    public PrepsJDFManagePane()
    {
        super();
        // This pane creates templates only; editing is not offered.
        editBtn.setEnabled(false);
    }

    /**
     * Create root node Information of the Template for JDF.
     */
    protected JtpNodeInfo createJtpNodeInfo()
    {
        int jobID = param.getCurrentJobID();
        JtpNodeInfo nodeInfo = new JtpNodeInfo(jobID, 
            69, true);
        return nodeInfo;
    }

    /**
     * Creates a new JDF template in the selected folder.
     */
    protected void newTemplate()
    {
        PrepsJDFTemplateService.newJDF(getTPLPath());
    }
    
    /**
     * Get template folder path for JDF of selected node.
     * @return template folder path for JDF of selected node
     */
    private String getTPLPath()
    {
        // A directory node must be selected, because its path is used below.
        AbstractDirNode dirNode = templateView.getSelectedDirNode();
        StringBuffer buf = new StringBuffer();
        // Local: "<installDir>\SERVER\ganging\<dir>\". Remote: "\\host\Elecroc\ganging\<dir>\".
        if (SystemUtil.isLocal())
        {
            buf.append(SystemUtil.serverInstallDir());
            buf.append("\\SERVER\\ganging\\");
        }
        else
        {
            buf.append("\\\\").append(param.getHostName());
            buf.append("\\Elecroc\\ganging\\");
        }
        // This is a literal replace, not a regex: the two-character sequence "/\" becomes "\".
        // Example: "a/\b" becomes "a\b". Lone forward slashes are kept.
        buf.append(dirNode.getPath().replace("/\\", "\\")).append("\\");
        return buf.toString();
    }
    
    /**
     * Get impose template folder path of current job.
     * @return impose template folder path of current job
     */
    private String getJobTPLPath()
    {
        int jobID = param.getCurrentJobID();
        String folder = CalculateUtil.formatHexJobID(jobID);
        StringBuffer buf = new StringBuffer();
        if (SystemUtil.isLocal())
        {
            buf.append(SystemUtil.serverInstallDir());
        }
        else
        {
            buf.append("\\\\").append(param.getHostName());
        }
        buf.append("\\").append("Jobs");
        buf.append("\\").append(folder);
        buf.append("\\").append("imposetpl").append("\\");
        return buf.toString();
    }
}
