/*
 * Opens, looks up and closes the ganging tool frame tied to a job and node, and sends the server
 * requests that feed it. Every start path goes through getGangingFrame, which first sets the
 * global language and unit and then asks GangingFactory for the frame keyed by a JtpNodeInfo. The
 * visible work (showing the frame, refreshing it, editing or creating a template) is queued on the
 * Swing event thread, so callers get the frame back before it is shown. addInputData and
 * analyseSurface build Composer.aspx requests carrying act, jobID and nodeID parameters.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.ganging.etools.PagePlacementManager;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.ui.actions.CreateTemplateAction;
import com.galvovex.ganging.node.ui.actions.EditTemplateAction;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.actions.RefreshInputResAction;
import com.galvovex.ganging.view.actions.RefreshMarkAction;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * 期刊拼版程序启动进行管理
 */
public class Composer {

    /**
     * 系统参数
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * 启动拼版工具的方式
     */
    public enum StartMode {
    };

    /**
     * 启动拼版工具
     * 
     * @param nodeInfo 节点信息
     * @param createTemplate 是否创建模版
     * @return 拼版工具对象
     */
    public static final GangingContext startImposer(JtpNodeInfo nodeInfo,
            boolean createTemplate) {

        // Passing null for both template and file node means the queued step skips template
        // editing and only creates a template when createTemplate is true.
        return startImposer(nodeInfo, null, null, createTemplate);
    }

    /**
     * 启动拼版工具
     * 
     * @param nodeInfo 节点信息
     * @param template 模版对象
     * @return 拼版工具对象
     */
    public static final GangingContext startImposer(JtpNodeInfo nodeInfo,
            Template template) {

        // Delegates to the private overload with createTemplate false, so a null template just
        // shows the frame and refreshes marks, with no template action.
        return startImposer(nodeInfo, template, false);
    }

    /**
     * 启动拼版工具
     */
    private static final GangingContext startImposer(JtpNodeInfo nodeInfo,
            final Template template, final boolean createTemplate) {

        TemplateFileNode destFileNode = null;
        // The file node is resolved only for a non-null template, through the service factory tied
        // to this node; with a null template it stays null and no template is edited.
        if (template != null) {

            ServiceFactory serviceFactory = GangingFactory.getInstance()
                    .getServiceFactory(nodeInfo);
            destFileNode = serviceFactory.getImposeTPLService()
                    .getImposeTPLFileNode(template);
        }

        return startImposer(nodeInfo, template, destFileNode, createTemplate);
    }

    /**
     * 启动拼版工具
     */
    public static final GangingContext startImposer(JtpNodeInfo nodeInfo,
            final Template template, final TemplateFileNode destTplFileNode,
            final boolean createTemplate) {

        // The frame is obtained on the calling thread, so language and unit are set and the frame
        // exists before any queued UI work runs.
        final GangingFrame gangingFrame = getGangingFrame(nodeInfo);

        // Showing and editing are deferred with invokeLater, so the frame returned below may not
        // be visible yet when the caller receives it.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                gangingFrame.showMe();
                RefreshMarkAction.refreshCustomMark(gangingFrame);
                // Editing needs both the template and its file node; if either is null the code
                // creates a template only when createTemplate is true, and otherwise does nothing
                // beyond showing the frame and refreshing marks.
                if (template != null && destTplFileNode != null) {

                    EditTemplateAction.editTemplate(gangingFrame, template,
                            destTplFileNode);
                } else if (createTemplate) {

                    CreateTemplateAction.createTemplate(gangingFrame,
                            gangingFrame, null, true);
                }
            }
        });

        return gangingFrame;
    }

    /**
     * 根据节点的拼版数据启动拼版工具
     * 
     * @param jobID 作业ID
     * @param gangingNode 拼版节点
     */
    public static final GangingContext startGanging(int jobID,
            final JtpNode gangingNode) {

        JtpNodeInfo nodeInfo = new JtpNodeInfo(jobID, gangingNode);
        // The lookup runs before getGangingFrame, so it records whether a frame existed for this
        // node before this call.
        boolean isCreated = GangingFactory.getInstance()
                .getGangingFrame(nodeInfo) != null;

        final GangingFrame gangingFrame = getGangingFrame(jobID, gangingNode);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                gangingFrame.showMe();
                // A frame found before this call refreshes its input resources; a frame not found
                // then instead recounts its page placements.
                if (isCreated) {

                    RefreshInputResAction.refresh(gangingFrame);
                } else {

                    PagePlacementManager placementMgr = gangingFrame
                            .getPagePlacementManager();
                    placementMgr.updatePagePlacementCounts();
                }
            }
        });

        return gangingFrame;
    }

    /**
     * 判断是否已启动拼版工具
     */
    public static final boolean isStart(int jobID, JtpNode jtpNode) {

        JtpNodeInfo nodeInfo = new JtpNodeInfo(jobID, jtpNode);
        // Builds the same JtpNodeInfo key the other methods use, so the answer refers to the frame
        // for this job and node.
        return GangingFactory.isStart(nodeInfo);
    }

    /**
     * 删除节点的拼版工具
     */
    public static final void removeGangingNode(int jobID, JtpNode jtpNode) {

        JtpNodeInfo nodeInfo = new JtpNodeInfo(jobID, jtpNode);
        GangingFactory.getInstance().removeGangingFrame(nodeInfo);
    }

    /**
     * 获取节点的拼版工具对象
     */
    public static final GangingFrame getGangingFrame(int jobID, JtpNode jtpNode) {

        JtpNodeInfo nodeInfo = new JtpNodeInfo(jobID, jtpNode);
        return getGangingFrame(nodeInfo);
    }

    /**
     * 获取节点的拼版工具对象
     */
    public static final GangingFrame getGangingFrame(JtpNodeInfo nodeInfo) {

        // 设置拼版OCX系统的语言
        boolean isChinese = SystemParam.getInstance().isChineseLocale();
        // Language and unit are static settings shared by every frame, so each call resets them
        // from the current system parameters before the frame is created.
        if (isChinese) {

        LanguageEnum.setSystemLanguage(LanguageEnum.SIMPLIFIED_CHINESE);
        } else {

            LanguageEnum.setSystemLanguage(LanguageEnum.ENGLISH);
        }

        // 设置拼版OCX系统的单位
        int unitType = param.getUnitType();
        // Unit codes map as 0 to millimetres, 1 to inches and 2 to points; any other value, for
        // example 5, falls back to millimetres.
        switch (unitType) {

            case 0 :
                UnitEnum.setSystemUnit(UnitEnum.MM);
                break;
            case 1 :
                UnitEnum.setSystemUnit(UnitEnum.INCH);
                break;
            case 2 :
                UnitEnum.setSystemUnit(UnitEnum.PT);
                break;
            default :
                UnitEnum.setSystemUnit(UnitEnum.MM);
        }

        GangingFrame gangingFrame = GangingFactory.getInstance()
                .createGangingFrame(nodeInfo);

        return gangingFrame;
    }

    /**
     * 提交资源
     */
    public static final void submitResourceProcess(int jobID,
            JtpNode gangingNode, List<JobResource> dataList) {

        // The data is sent before startGanging runs, so the input refresh done for an already
        // existing frame comes after the upload.
        int nodeID = gangingNode.getNodeID();
        addInputData(jobID, nodeID, dataList);
        startGanging(jobID, gangingNode);
    }

    /**
     * 提交拼版表面process
     */
    public static final void submitSurfaceProcess(int jobID,
            JtpNode destGangingNode, JtpNode srcImposeNode,
            ImposJobResource srcImposeRes) {

        (new GangingSurfaceWorker(jobID, destGangingNode, srcImposeNode,
                srcImposeRes)).execute();
    }

    /**
     * 添加外部数据到拼版节点
     * 
     * @param jobID 作业ID
     * @param nodeID 节点ID
     * @param dataList 待添加数据资源列表
     */
    public static final void addInputData(int jobID, int nodeID,
            List<JobResource> dataList) {

        StringBuilder url = new StringBuilder();
        url.append("http://").append(param.getHostName()).append(
                "/elecroc/Composer.aspx?act=writeRefIn&jobID=").append(jobID)
                .append("&nodeID=").append(nodeID);

        ResourceDataManager.addInputData(url.toString(), dataList);
    }

    /**
     * 让对方生成指定表面的信息
     * 
     * @param jobID 作业ID
     * @param nodeID 节点ID
     * @param surfaceID 表面ID
     * @param surfaceName 表面名称
     */
    public static final boolean analyseSurface(int jobID, int nodeID,
            int nodeIDInJob, String surfaceID, String surfaceName) {

        StringBuilder buf = new StringBuilder();
        // Unlike addInputData this path is relative, with no scheme or host, and only surfaceName
        // is passed through Coder.encodeUTF8, so surfaceID is appended as given; the boolean
        // HttpUtil reports is returned unchanged.
        buf.append("/elecroc/Composer.aspx?act=analyseSurface&jobID=").append(
                jobID).append("&nodeID=").append(nodeID).append("&nodeIDInJob=")
                .append(nodeIDInJob).append("&resID=").append(surfaceID)
                .append("&surfaceName=").append(Coder.encodeUTF8(surfaceName));

        return HttpUtil.getHttpRequest(buf.toString());
    }
}
