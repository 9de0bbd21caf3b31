/*
 * Loads the PREPSJDF impose templates on a loader thread. run() lists the resources and copies the
 * shared null template once for each one, names the copy after its file node, wraps it in a
 * PrepsJDFInfo that is refreshed and added to templateInfos, and passes the template to
 * addResource. Loading and saving use the simple helpers, and every template is given
 * read-and-write permission. When loading ends, threads waiting on this service are woken and
 * loadThread is cleared.
 */
package com.galvovex.elecroc.composer.jdf;

import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.PrepsJDFInfo;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ImposeTPLService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * PrepsJDF印后模板服务类。
 *
 */
public class PrepsJDFImposeTPLService extends ImposeTPLService {
    /**
     * 构造。
     *
     * @param fsService 文件服务
     */
    public PrepsJDFImposeTPLService(FileSystemService fsService) {
        super(fsService);
    }

    protected LoadHelper createLoadHelper() {
        return new SimpleLoadHelper();
    }

    protected SaveHelper createSaveHelper() {
        return new SimpleSaveHelper();
    }

    /**
     * 得到权限。
     */
    public Permission getPermission(Template template) {
        return Permission.READ_AND_WRITE;
    }

    /**
     * 印后模板类型
     */
    protected TemplateType getTemplateType() {
        return TemplateType.PREPSJDF;
    }

    /*
     * <p>
     * Description: 加载模板线程
     * </p>
     * 
     */
    public void run() {
        try {
            final Object[] resources = listResources();
            // Clearing before the loop makes a reload replace the earlier entries; if
            // listResources throws, this line is skipped and the old entries stay.
            templateInfos.clear();
            for (Object resObj : resources) {
                try {
                    // Each file gets its own copy of the null template, so entries never share one
                    // mutable object; a null copy skips the file.
                    Template res = (Template)new CopyHelper().copy(PrepsJDFInfo.NULL_TEMPLATE);
                    if (res != null) {
                        // A resource that is not a NodeFile throws ClassCastException here, which
                        // the inner catch handles, so only that entry is lost and the loop goes
                        // on.
                        NodeFile nodeFile = (NodeFile)resObj;
                        TemplateFileNode tplFile = createImposeTPLFileNode(nodeFile);
                        res.setName(tplFile.getName());
                        PrepsJDFInfo info = new PrepsJDFInfo(tplFile, res);
                        info.update();
                        templateInfos.add(info);
                        final ArrayList<Template> resList = new ArrayList<Template>(1);
                        // addResource takes a list, so the single template is wrapped in a
                        // one-element list.
                        resList.add(res);
                        addResource(resList, -1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // notifyAll needs this object's monitor, and this block runs even after an IOException, so
        // waiters are always released.
        synchronized (this) {
            notifyAll();
            loadThread = null;
        }
    }

    /**
     * 印后模板列表
     */
    public List<TemplateFileNode> getImposeTPLList() {
        // A new root node is built on each call, so the list reflects the "job_imposetpl/" folder
        // as it is at that moment.
        TemplateRootNode tplRootNode = new TemplateRootNode(fsService, "job_imposetpl/",
                TemplateType.PREPSJDF);
        return tplRootNode.getFileList();
    }
}
