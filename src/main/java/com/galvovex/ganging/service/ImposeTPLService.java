/*
 * Loads the templates found in the job impose-template folder and, alongside each loaded template,
 * keeps a TemplateInfo that ties it to its template file node. The overridden run fills both the
 * inherited resource list and templateInfos, and the lookup methods search templateInfos, so they
 * find templates only after a load has run. File names for saving come from the matching info when
 * one exists, falling back to the template name plus the impose-type extension.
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

/**
 * 阅读任务时的模板管理类.
 */
public abstract class ImposeTPLService extends ResourceService<Template> {

    /**
     * Rebuilt on each load in the same order the templates are added, and its entries are matched
     * either by Template.equals or by file node name.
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
        // A template already known from a file keeps that file's name, so saving it writes back to
        // the same file.
        TemplateInfo templateInfo = this.getImposeTPLInfo(res);
        if (templateInfo != null)
            return templateInfo.getTemplateFileNode().getName();
        // The name is lowercased before the check. For example, a template named Foo whose name
        // lacks the extension gets the extension appended, while one already ending in it is used
        // as is.
        if (!res.getName().toLowerCase().endsWith(this.getResourceFileExtension()))
            return res.getName() + getResourceFileExtension();
        return res.getName();
    }

    @Override
    protected String getResourceFileExtension() {
        return getTemplateType().getExtension();
    }

    protected TemplateType getTemplateType() {
        return TemplateType.IMPOSE;
    }

    /**
     * Uses the same loading loop as the parent, plus an info entry for each template. Listed
     * entries must be NodeFile instances, since each one is cast before its file node is built.
     */
    @Override
    public void run() {
        try {
            Object[] resources = listResources();

            // Cleared only after listing succeeds, so a listing failure leaves the previous infos
            // in place.
            templateInfos.clear();
            for (Object resObj : resources) {
                try {
                    Template res = loadResource(resObj);
                    if (res != null) {
                        NodeFile nodeFile = (NodeFile) resObj;
                        TemplateFileNode tplFile = createImposeTPLFileNode(nodeFile);
                        TemplateInfo info = new TemplateInfo(tplFile, res);
                        info.update();
                        // The info is stored before addResource fires the add event, so a listener
                        // looking the template up through getImposeTPLInfo already finds it.
                        templateInfos.add(info);

                        List<Template> resList = new ArrayList<Template>(1);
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

        synchronized (this) {
            this.notifyAll();
            loadThread = null;
        }
    }

    /**
     * Builds a new root node on every call rather than caching one.
     */
    protected TemplateRootNode createTemplateRootNode() {
        TemplateRootNode tplRootNode = new TemplateRootNode(fsService, FileSystemService.JOB_IMPOSETPL_ROOT, getTemplateType());
        return tplRootNode;
    }

    protected TemplateFileNode createImposeTPLFileNode(NodeFile nodeFile) {
        TemplateRootNode tplRootNode = createTemplateRootNode();
        TemplateFileNode tplFile = new TemplateFileNode(tplRootNode, nodeFile.getName());
        return tplFile;
    }

    /**
     * 获取印刷模板信息列表.
     * 
     * @return 印刷模板信息列表
     */
    /**
     * 拼版模板目录下的模板文件结点
     */
    public List<TemplateFileNode> getImposeTPLList() {
        // Goes through a fresh root node instead of templateInfos, so the result does not depend
        // on a load having run.
        return createTemplateRootNode().getFileList();
    }

    public List<TemplateInfo> getImposeTPLInfoList() {
        // Returns a copy, so callers can change it without affecting the cached infos.
        return new ArrayList<TemplateInfo>(templateInfos);
    }

    /**
     * 根据模板对象查找模板信息对象.
     * 
     * @param template 印刷模板对象
     * @return 模板信息对象, 若未找到则返回空
     */
    public TemplateInfo getImposeTPLInfo(Template template) {
        // Linear search in load order, where the first info whose template equals the argument
        // wins. Before any load, the result is null.
        for (TemplateInfo info : templateInfos) {
            if (info.getTemplate().equals(template))
                return info;
        }
        return null;
    }

    /**
     * 根据模板文件名查找模板信息对象.
     * 
     * @param tplFileName 模板文件名
     * @return 模板信息对象, 若未找到则返回空
     */
    public TemplateInfo getImposeTPLInfo(String tplFileName) {
        for (TemplateInfo info : templateInfos) {
            if (info.getTemplateFileNode().getName().equals(tplFileName))
                return info;
        }
        return null;
    }

    /**
     * 根据模板对象查找模板文件节点.
     * 
     * @param template 印刷模板对象
     * @return 模板文件节点, 若未找到则返回空
     */
    public TemplateFileNode getImposeTPLFileNode(Template template) {
        for (TemplateInfo info : templateInfos) {
            if (info.getTemplate().equals(template))
                return info.getTemplateFileNode();
        }
        return null;
    }


}
