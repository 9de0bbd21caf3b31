/*
 * Builds and hands out the ganging services for one job, node and user, creating each one on first
 * request and returning the same instance afterwards. The file system service is made eagerly in
 * the constructor, and most other services are built on top of it. Surface, template and impose
 * template services are wired with the same job resource and custom mark service instances, so
 * they all see one shared view of the job's resources and marks. The getters that create services
 * are synchronized on the factory, so concurrent first calls create one instance; nested getter
 * calls re-enter the same lock. The licence service returned depends on whether the node ID is -1.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.service.ComposeService;
import com.galvovex.ganging.service.CustomMarkService;
import com.galvovex.ganging.service.CustomSizeService;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.GuideLineService;
import com.galvovex.ganging.service.ImposeTPLService;
import com.galvovex.ganging.service.JobResourceService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.MediaService;
import com.galvovex.ganging.service.PartService;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ProductService;
import com.galvovex.ganging.service.RenderingSettingService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SmartMarkService;
import com.galvovex.ganging.service.StockService;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.service.TemplateService;
import com.galvovex.ganging.service.impl.LocalPartService;

public class ElecrocGangingServiceFactory implements ServiceFactory {
    
    /**
     * Identity of the job, node and user, passed into the services that need it; nodeID also
     * decides which licence service getLicenceService returns.
     */
    protected int jobID;
    protected int jtpType;
    protected int nodeID;
    protected String userName;
    /**
     * Created in the constructor and shared by the surface, media, stock, template, custom size
     * and guide line services.
     */
    protected ElecrocFileSystemService fsService;
    
    /**
     * Lazily filled caches: each field stays null until its getter first runs, then that instance
     * is returned on every later call.
     */
    protected SurfaceService surfaceService;
    protected MediaService mediaService;
    protected StockService stockService;
    protected TemplateService templateService;
    protected SmartMarkService smartMarkService;
    protected PreferencesService prefService;
    protected JobResourceService jobResourceService;
    protected CustomMarkService customMarkService;
    protected CustomSizeService customSizeService;
    protected PartService partService;
    protected RenderingSettingService renderingSettingService;
    protected ImposeTPLService imposeTPLService;
    protected LicenceService licenceService;
    /**
     * Kept apart from licenceService so the node-bound and virtual licence services are cached
     * separately and never replace each other.
     */
    protected LicenceService virtualLicenceService;
    protected ProductService productService;
    protected GuideLineService guideLineService;
    
    /**
     * nodeIDInJob is only handed to the file system service and is not stored on the factory.
     */
    public ElecrocGangingServiceFactory(int jobID, int jtpType, int nodeID,
            int nodeIDInJob, String userName) {
        this.jobID = jobID;
        this.jtpType = jtpType;
        this.nodeID = nodeID;
        this.userName = userName;
        this.fsService = new ElecrocFileSystemService(jobID, jtpType, nodeID,
                nodeIDInJob, userName);
    }
    
    @ImplementsInterface
    public FileSystemService getFileSystemService() {
        return fsService;
    }
    
    @ImplementsInterface
    public synchronized SurfaceService getSurfaceService() {
        if (surfaceService == null) {
            // The casts depend on getJobResourceService and getCustomMarkService returning the
            // Elecroc implementations this factory creates; an override returning another type
            // would throw ClassCastException here and in the template and impose template getters.
            surfaceService = new ElecrocSurfaceService(getFileSystemService(),
                    ((ElecrocJobResourceService) getJobResourceService()),
                    ((ElecrocCustomMarkService) getCustomMarkService()));
        }
        return surfaceService;
    }

    @ImplementsInterface
    public synchronized MediaService getMediaService() {
        if (mediaService == null) {
            mediaService = new ElecrocMediaService(getFileSystemService());
        }
        return mediaService;
    }

    @ImplementsInterface
    public synchronized StockService getStockService() {
        if (stockService == null) {
            stockService = new ElecrocStockService(getFileSystemService());
        }
        return stockService;
    }

    @ImplementsInterface
    public synchronized TemplateService getTemplateService() {
        if (templateService == null) {
            templateService = new ElecrocTemplateService(getFileSystemService(), getProductService(),
                    ((ElecrocCustomMarkService) getCustomMarkService()));
        }
        return templateService;
    }
    
    @ImplementsInterface
    public synchronized SmartMarkService getSmartMarkService() {
        if (smartMarkService == null) {
            // The factory passes itself, so the smart mark service can pull any other service from
            // it on demand.
            smartMarkService = new ElecrocSmartMarkService(this);
        }
        return smartMarkService;
    }

    @ImplementsInterface
    public synchronized PreferencesService getPreferencesService() {
        if (prefService == null) {
            // Preferences depend on the product service, so the first call here also creates and
            // caches the product service.
            prefService = new ElecrocPreferencesService(getProductService(), jobID, userName); 
        }
        return prefService;
    }

    @ImplementsInterface
    public synchronized JobResourceService getJobResourceService() {
        if (jobResourceService == null) {
            jobResourceService = new ElecrocJobResourceService(jobID, nodeID) ;
        }
        return jobResourceService;
    }

    @ImplementsInterface
    public synchronized CustomMarkService getCustomMarkService() {
        if (customMarkService == null) {
            customMarkService = new ElecrocCustomMarkService();
        }
        return customMarkService;
    }

    @Override
    public synchronized CustomSizeService getCustomSizeService() {
        if (customSizeService == null) {
            // Built directly on the base CustomSizeService class with the shared file system
            // service, not on an Elecroc subclass.
            customSizeService = new CustomSizeService(getFileSystemService()) ;
        }
        return customSizeService;
    }

    @Override
    public synchronized PartService getPartService() {
        if (partService == null) {
            partService = new LocalPartService() ;
        }
        return partService;
    }

    @Override
    public synchronized RenderingSettingService getRenderingSettingService() {
        if (renderingSettingService == null) {
            // The first call builds a chain: the rendering settings need the licence service,
            // which in turn needs the product service.
            renderingSettingService = new ElecrocRenderingSettingService(getLicenceService()) ;
        }
        return renderingSettingService; 
    }

    @ImplementsInterface
    public synchronized ImposeTPLService getImposeTPLService() {
        if (imposeTPLService == null) {
            imposeTPLService = new ElecrocImposeTPLService(getFileSystemService(),
                    ((ElecrocJobResourceService) getJobResourceService()),
                    ((ElecrocCustomMarkService) getCustomMarkService()));
        }
        return imposeTPLService;
    }

    @ImplementsInterface
    public synchronized LicenceService getLicenceService() {
        // The branch is checked on every call. For example, a factory built with nodeID -1 always
        // gets ElecrocVirtualLicenceService, while any other node ID gets ElecrocLicenceService.
        if (nodeID != -1) {
            if (licenceService == null) {
                licenceService = new ElecrocLicenceService(getProductService());
            }
            return licenceService;
        } else {
            if (virtualLicenceService == null) {
                virtualLicenceService = new ElecrocVirtualLicenceService(getProductService());
            }
            return virtualLicenceService;
        }
    }

    @ImplementsInterface
    public synchronized ProductService getProductService() {
        if (productService == null) {
            // The product service is keyed by the JTP type given to the constructor.
            productService = new ElecrocProductService(jtpType);
        }
        return productService;
    }
    
    public synchronized void reset(JtpNodeInfo nodeInfo) {
        
    }

	@Override
	public synchronized GuideLineService getGuideLineService() {
		if(guideLineService == null) {
			 // Guide lines get only the file system service; their load and save helpers are built
			 // without job resource or mark services.
			 guideLineService = new ElecrocGuideLineService(getFileSystemService());
		}
		return guideLineService;
	}

	@Override
	public ComposeService getComposeService() {
		return null;
	}
    
}
