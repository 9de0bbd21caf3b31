/*
 * Gives callers one handle to the main frame, the open signature workspaces, the current working
 * signature, the service factory, and the view, naming, page placement and auto-ganging helpers,
 * so they need not hold each one separately.
 */
package com.galvovex.ganging.framework;

import com.galvovex.ganging.editor.auto.AutoGangingContext;
import com.galvovex.ganging.etools.PagePlacementManager;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SheetNameService;
import com.galvovex.ganging.service.SurfaceNameService;
import com.galvovex.ganging.view.ViewManager;

import javax.swing.JFrame;

public interface GangingContext {

    public abstract JFrame getGangingFrame();

    public abstract SignatureWorkSpaceContent getWorkspaceContent();

    public abstract WorkingSignature getCurrentWorkingSignature();

    public abstract ServiceFactory getServiceFactory();

    public abstract ViewManager getViewManager();

    public abstract SurfaceNameService getSurfaceNameService();

    public abstract SheetNameService getSheetNameService();

    public abstract PagePlacementManager getPagePlacementManager();

    public abstract AutoGangingContext getAutoGangingContext();

}
