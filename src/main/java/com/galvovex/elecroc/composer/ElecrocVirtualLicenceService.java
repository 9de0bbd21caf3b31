package com.galvovex.elecroc.composer;

import com.galvovex.ganging.service.ProductService;

/**
 * The licence service used when the composer works outside a job node (node ID -1). It grants
 * nothing beyond the regular licence checks.
 */
public class ElecrocVirtualLicenceService extends ElecrocLicenceService {

    public ElecrocVirtualLicenceService(ProductService productService) {
        super(productService);
    }
}
