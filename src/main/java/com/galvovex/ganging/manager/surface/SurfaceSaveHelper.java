/*
 * Saves the surface of a working signature and keeps a cached default surface in a settings file.
 * saveSurface, the only public entry, saves a copy of the live surface either through the surface
 * service (system save path) or to a file the user picks, then records that file as the
 * signature's local path. It returns CANCEL only when the file dialog is dismissed, and SAVE
 * otherwise. The private instance side lazily loads the default surface from disk, hands out
 * copies of it or of its template, and writes back either a surface or a template wrapped in the
 * stored surface.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSignatureInfo;
import com.galvovex.ganging.framework.WorkingSpaceCloseConfirm;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.node.LocalFile;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.service.LocalResourceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 存储面对象的帮助类
 * 
 */
public class SurfaceSaveHelper {

    private LocalResourceService<Surface> localResourceService = new LocalResourceService<Surface>();

    private NodeFile defaultSurfaceFile = new LocalFile("../conf/DefaultSurfaceParam.xml");
    private Surface defaultSurface = null;

    /*-------------------------------------------------------------------
     * Constructor
     -------------------------------------------------------------------*/

    private static SurfaceSaveHelper helper = null;

    @Deprecated
    private synchronized static SurfaceSaveHelper getInstance() {
        // Lazy single instance; the class lock keeps two callers from each creating one.
        if (helper == null) {
            helper = new SurfaceSaveHelper();
        }
        return helper;
    }

    private SurfaceSaveHelper() {

    }

    @Deprecated
    private synchronized void loadDefaultSurface() {
        try {
            NodeDir dir = defaultSurfaceFile.getParent();
            // A missing folder is created and the default stays null on that call. The file is
            // read only when the folder already exists and the file is present. A read failure is
            // printed and also leaves the default null.
            if (!dir.exists()) {
                dir.mkdir();
            } else if (defaultSurfaceFile.exists()) {
                defaultSurface = localResourceService
                        .loadResource(defaultSurfaceFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private Surface getDefaultSurface() {
        if (defaultSurface == null) {
            loadDefaultSurface();
        }
        if (defaultSurface != null) {
            // Returns a copy so that callers cannot change the cached surface.
            return (Surface) new CopyHelper().copy(defaultSurface);
        }
        return null;
    }

    @Deprecated
    private synchronized void saveDefaultSurface(Surface surface) {
        // The cache holds the caller's own object, not a copy.
        defaultSurface = surface;
        localResourceService.save(surface, defaultSurfaceFile);
    }

    @Deprecated
    private Template getDefaultTemplate() {
        // The returned copy is assigned back into the cache, and its template is then copied again
        // for the caller.
        defaultSurface = getDefaultSurface();
        if (defaultSurface != null) {
            return (Template) new CopyHelper().copy(defaultSurface
                    .getTemplate());
        }
        return null;
    }

    @Deprecated
    private synchronized void saveDefaultTemplate(Template template) {
        defaultSurface = getDefaultSurface();
        if (defaultSurface == null) {
            // With no stored default, an empty Surface is created to carry the template, and the
            // whole surface is then written.
            defaultSurface = new Surface();
        }
        defaultSurface.setTemplate(template);
        localResourceService.save(defaultSurface, defaultSurfaceFile);
    }

    /**
     * 保存面，如果是新增，或者另存为，弹出对话框，用户选择保存路径，
     */
    public static final WorkingSpaceCloseConfirm.CloseConfirmOption saveSurface(Component parentComponent, WorkingSignature workingSignature,
            GangingContext gangingContext,
            boolean isSaveAs) {

        // A null or non-surface signature skips saving and still returns SAVE.
        if (workingSignature != null && workingSignature.isSurfaceWorkingSheet()) {

            ServiceFactory serviceFactory = gangingContext.getServiceFactory();
           
            Surface curSurface = workingSignature.getSurface();
            // A copy is saved, not the live surface. The modify date below is set on both so that
            // the open surface matches what was stored.
            CopyHelper copyHelper = new CopyHelper(false);
            Surface surface = (Surface) copyHelper.copy(curSurface);

            WorkingSignatureInfo info = workingSignature.getWorkingSheetInfo();
            // A signature that was never saved gets the system folder "surface/" as its path here.
            // A plain save of a new surface therefore goes to the service rather than to the file
            // dialog.
            if (info.getSavePathStatus() == WorkingSignatureInfo.PATH_NONE) {
                info.setSavePath("surface/", WorkingSignatureInfo.PATH_SYSTEM);
            }

            //直接保存
            if (!isSaveAs && info.getSavePathStatus() != WorkingSignatureInfo.PATH_NONE) {

                if (info.getSavePathStatus() == WorkingSignatureInfo.PATH_SYSTEM) {
                    //保存到系统目录下
                    Date date = new Date();
                    curSurface.setModifyDate(date);
                    surface.setModifyDate(date);
                    serviceFactory.getSurfaceService().save(surface);
                } else if (info.getSavePathStatus() == WorkingSignatureInfo.PATH_LOCAL) {
                    //本地路径不做处理
                    
                }

            } else {
                //另存为操作，或者保存文件路径为空的情形
                String title = isSaveAs ? R.COMMAND_SIGNATURE_SAVEAS
                        : R.COMMAND_SIGNATURE_SAVE;

                // The surface name is offered as the file name. A null result means the user
                // cancelled, in which case nothing is saved or recorded.
                File saveFile = TemplateSaveHelper.selectSaveFile(parentComponent, title, R.COMMAND_SIGNATURE_SAVE, surface.getName(), serviceFactory);
                if (saveFile == null) {
                    return WorkingSpaceCloseConfirm.CloseConfirmOption.CANCEL;
                }

                // The chosen path becomes the local save path, so later plain saves of this
                // signature take the local-path branch above.
                new LocalResourceService<Surface>().save(surface, new LocalFile(saveFile.getPath()));

                //记录本地保存路径
                workingSignature.getWorkingSheetInfo().setSavePath(saveFile.getPath(),
                        WorkingSignatureInfo.PATH_LOCAL);
            }
        }
        return WorkingSpaceCloseConfirm.CloseConfirmOption.SAVE;
    }

}
