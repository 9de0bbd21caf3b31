/*
 * Service factory for a PrepsJDF job. It creates the licence, product, template and
 * impose-template services on first request, caches them, and returns null for the surface and
 * smart-mark services. Every getter is synchronized, so concurrent first calls build only one
 * instance per cached field. The cached fields and nodeID come from ElecrocGangingServiceFactory.
 */
package com.galvovex.elecroc.composer.jdf;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.composer.ElecrocGangingServiceFactory;
import com.galvovex.ganging.service.ImposeTPLService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ProductService;
import com.galvovex.ganging.service.SmartMarkService;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.service.TemplateService;

/**
 * PrepsJDF产品服务对象工厂。
 *
 */
public class PrepsJDFServiceFactory extends ElecrocGangingServiceFactory {

    public PrepsJDFServiceFactory(int jobID, int jtpType, int nodeID, int nodeIDInJob, String userName) {
        super(jobID, jtpType, nodeID, nodeIDInJob, userName);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 不需要的服务对象
    ///////////////////////////////////////////////////////////////////////////
    @ImplementsInterface
    public synchronized SurfaceService getSurfaceService() {
        // Callers must handle a null surface service for this product.
        return null;
    }

    @ImplementsInterface
    public synchronized SmartMarkService getSmartMarkService() {
        // Smart marks are likewise unavailable, so this returns null.
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 需要特殊的服务对象
    ///////////////////////////////////////////////////////////////////////////
    @ImplementsInterface
    public synchronized LicenceService getLicenceService() {
        // A nodeID of -1 selects a separate cache field, virtualLicenceService, so the two cases
        // never share an instance; both are built over the same product service.
        if (nodeID != -1) {
            if (licenceService == null) {
                // getProductService is synchronized on the same object, and Java monitors are
                // reentrant, so calling it here does not block.
                licenceService = new PrepsJDFLicenceService(getProductService());
            }
            return licenceService;
        } else {
            if (virtualLicenceService == null) {
                virtualLicenceService = new PrepsJDFLicenceService(getProductService());
            }
            return virtualLicenceService;
        }
    }

    @ImplementsInterface
    public synchronized ProductService getProductService() {
        if (productService == null) {
            productService = new PrepsJDFProductService();
        }
        return productService;
    }

    @ImplementsInterface
    public synchronized TemplateService getTemplateService() {
        if (templateService == null) {
            // The template and impose-template services are built over the file system service
            // from getFileSystemService.
            templateService = new PrepsJDFTemplateService(getFileSystemService());
        }
        return templateService;
    }

    @ImplementsInterface
    public synchronized ImposeTPLService getImposeTPLService() {
        if (imposeTPLService == null) {
            imposeTPLService = new PrepsJDFImposeTPLService(getFileSystemService());
        }
        return imposeTPLService;
    }
}
