/*
 * Identifies the product as an impose product whose templates are of type PREPSJDF; it holds no
 * state, so one instance can serve every caller.
 */
package com.galvovex.elecroc.composer.jdf;

import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.service.ProductService;

/**
 * 实现PrepsJDF的产品服务接口。
 *
 */
public class PrepsJDFProductService implements ProductService {
    /**
     * 构造
     */
    public PrepsJDFProductService() {}

    public ProductService.TYPE getType() {
        return ProductService.TYPE.IMPOSE;
    }

    public TemplateType getTemplateType() {
        return TemplateType.PREPSJDF;
    }
}
