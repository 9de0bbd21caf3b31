/*
 * Keeps impose templates stored under the job impose-template root and pairs each loaded Template
 * with a TemplateFileNode inside a TemplateInfo. run does the load pass. It lists the matching
 * files, parses each one through the inherited loadResource, records its TemplateInfo, hands the
 * template to the inherited addResource, and then wakes any waiting threads. The lookup methods
 * search templateInfos, which only run fills, so they return null until a load pass has seen the
 * file. getTemplateType sets both the file extension and the root node type, so a subclass can
 * change both by overriding it.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateInfo;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ImposeTPLService extends ResourceService<Template> {

    /**
     * Only run fills this list, and it clears it first, so a reload drops the entries for files
     * that are no longer listed.
     */
    protected final List<TemplateInfo> templateInfos = new ArrayList<TemplateInfo>();

    public ImposeTPLService(FileSystemService fsService) {
        super(fsService, FileSystemService.JOB_IMPOSETPL_ROOT);
    }

    @Override
    protected String getResourceName(Template template) {
        return template.getName();
    }

    @Override
    protected String getResourceFileName(Template res) {
        // A tracked template keeps the file name it was loaded from, so saving it writes to a file
        // of that same name under the root instead of a new one.
        TemplateInfo templateInfo = getImposeTPLInfo(res);
        if (templateInfo != null) {
            return templateInfo.getTemplateFileNode().getName();
        } else {
            // The name is lowercased before the check, so a name already ending in the extension
            // does not get it twice.
            if (!res.getName().toLowerCase().endsWith(getResourceFileExtension())) {
                return res.getName() + getResourceFileExtension();
            } else {
                return res.getName();
            }
        }
    }

    @Override
    protected String getResourceFileExtension() {
        return getTemplateType().getExtension();
    }

    protected TemplateType getTemplateType() {
        return TemplateType.IMPOSE;
    }

    @Override
    public void run() {
        try {
            // 获取元数据
            Object[] resources = listResources();

            templateInfos.clear();

            // 获取对象列表
            ArrayList<Template> resList = null;
            // Each file is loaded on its own; an IOException for one file is printed and the loop
            // moves on to the next.
            for (Object resObj : resources) {
                try {
                    Template res = loadResource(resObj);

                    // 建立TempalteInfo
                    if (res != null) {
                        // The cast relies on listResources handing back NodeFile objects from the
                        // root directory.
                        NodeFile nodeFile = (NodeFile) resObj;
                        
                        TemplateFileNode tplFile = createImposeTPLFileNode(nodeFile);
                        TemplateInfo info = new TemplateInfo(tplFile, res);
                        info.update();
                        templateInfos.add(info);

                        // Each template goes in as its own one-element list, so each file is added
                        // separately, with the same -1 argument that saveTo uses for a new
                        // resource.
                        resList = new ArrayList<Template>(1);
                        resList.add(res);
                        addResource(resList, -1);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Taking the lock makes notifyAll legal and lets waiting threads see loadThread cleared
        // once loading ends, even when listing failed.
        synchronized (this) {
            notifyAll();
            loadThread = null;
        }
    }
    
    protected TemplateRootNode createTemplateRootNode() {
        return new TemplateRootNode(fsService, FileSystemService.JOB_IMPOSETPL_ROOT, getTemplateType());
    }
    
    /**
     * A fresh root node is built for every file node created.
     */
    protected TemplateFileNode createImposeTPLFileNode (NodeFile nodeFile) {
        TemplateRootNode tplRootNode = createTemplateRootNode();
        return new TemplateFileNode(tplRootNode, nodeFile.getName());
    }

    public List<TemplateInfo> getImposeTPLInfoList() {
        // Returns a copy, so callers can change the list without touching templateInfos.
        return new ArrayList<TemplateInfo>(templateInfos);
    }

    /**
     * Linear search by Template.equals; the first match wins, and null is returned when none
     * matches.
     */
    public TemplateInfo getImposeTPLInfo(Template template) {
        for (TemplateInfo info : templateInfos) {
            if (info.getTemplate().equals(template)) {
                return info;
            }
        }
        return null;
    }

    public TemplateInfo getImposeTPLInfo(String tplFileName) {
        for (TemplateInfo info : templateInfos) {
            if (info.getTemplateFileNode().getName().equals(tplFileName)) {
                return info;
            }
        }
        return null;
    }

    public TemplateFileNode getImposeTPLFileNode(Template template) {
        for (TemplateInfo info : templateInfos) {
            if (info.getTemplate().equals(template)) {
                return info.getTemplateFileNode();
            }
        }
        return null;
    }
}
