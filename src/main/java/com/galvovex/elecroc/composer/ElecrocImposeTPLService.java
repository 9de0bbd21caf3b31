/*
 * Impose template service that keeps templates in the "job_imposetpl/" folder of the job's file
 * system. Templates are loaded and saved through Elecroc helpers that share the factory's job
 * resource and custom mark services, so references inside a template resolve against the job's own
 * PDF resources and marks. Every template is reported as readable and writable.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ImposeTPLService;

import java.io.IOException;
import java.util.List;

public class ElecrocImposeTPLService extends ImposeTPLService {

    private ElecrocJobResourceService jobResService;
    private ElecrocCustomMarkService customMarkService;
    
    public ElecrocImposeTPLService(FileSystemService fsService, ElecrocJobResourceService jobResService, 
            ElecrocCustomMarkService customMarkService) {
        super(fsService);
        this.jobResService = jobResService;
        this.customMarkService = customMarkService;
    }

    @Override
    protected LoadHelper createLoadHelper() {
        // A new helper is made on each call; because the helper caches resource and mark lists on
        // first lookup, a fresh helper sees the job's current resources.
        return new ElecrocLoadHelper(jobResService, customMarkService);
    }

    @Override
    protected SaveHelper createSaveHelper() {
        return new ElecrocSaveHelper(customMarkService);
    }

    @Override
    public Permission getPermission(Template template) {
       // The permission is the same for every template, whatever its content or owner.
       return Permission.READ_AND_WRITE;
    }

    @Override
    public List<TemplateFileNode> getImposeTPLList() {
        // The root node is rebuilt on each call, so the list reflects the folder contents at the
        // moment of the call.
        TemplateRootNode tplRootNode = new TemplateRootNode(fsService, "job_imposetpl/",TemplateType.IMPOSE);
        List<TemplateFileNode> tplList = tplRootNode.getFileList();
        return tplList;
    }
    
    private GangingRemoteFile getImposeTPLFile(Template template, ElecrocFileSystemService fileSystemService) {
        NodeDir tplRootNode;
        GangingRemoteFile file;
        try {
            tplRootNode = fileSystemService.createNodeDir("job_imposetpl/");
            if (tplRootNode.exists() == false) {
                tplRootNode.mkdir();
            }
            file = (GangingRemoteFile) fileSystemService.createNodeFile(tplRootNode,
                    getResourceFileName(template));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
