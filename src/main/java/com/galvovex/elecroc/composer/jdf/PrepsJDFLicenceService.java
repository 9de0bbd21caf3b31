/*
 * Licence rules for the PrepsJDF product. It reports itself as an impose product only (isImpose
 * true, isGanging and isComposer false) and answers false for nearly every editing feature. Only
 * the impose-template check depends on runtime state. The template and create-template checks
 * defer to ElecrocLicenceService.
 */
package com.galvovex.elecroc.composer.jdf;

import com.galvovex.elecroc.composer.ElecrocLicenceService;
import com.galvovex.elecroc.composer.ResourcePermissionService;
import com.galvovex.ganging.service.ProductService;

/**
 * 实现基于PrepsJDF的权限验证。
 *
 */
public class PrepsJDFLicenceService extends ElecrocLicenceService {

    /**
     * 构造。
     *
     * @param productService 产品服务
     */
    public PrepsJDFLicenceService(ProductService productService) {
        super(productService);
    }

    /**
     * 该版本以下功能无效：
     */
    protected boolean isPageLicenced() {
        return false;
    }

    /**
     * 该版本以下功能无效：
     */
    protected boolean isSurfaceLicenced() {
        return false;
    }

    /**
     * 该版本以下功能无效：
     */
    protected boolean isSubmitTemplateLicenced() {
        return false;
    }

    /**
     * 该版本以下功能无效：
     */
    protected boolean isExtractionTemplateLicenced() {
        return false;
    }

    /**
     * 该版本以下功能无效：
     */
    protected boolean isSaveAsSurfaceLicenced() {
        return false;
    }

    /**
     * 该版本以下功能无效：
     */
    protected boolean isSubmitSurfaceLicenced() {
        return false;
    }

    protected boolean isPageManageLicenced() {
        return false;
    }

    protected boolean isPageMatchLicenced() {
        return false;
    }

    protected boolean isTemplateGangingLicenced() {
        return false;
    }

    protected boolean isImposeTemplateLicenced() {
        // Licensed only when isImpose() holds, which is always true here unless a subclass
        // overrides it, and the impose-template permission allows writing; a read-only permission
        // therefore gives false.
        if (isImpose() &&
            ResourcePermissionService.getImposeTemplatePermission().canWrite()) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean isResourceManageLicenced() {
        return false;
    }

    protected boolean isSheetwiseLicenced() {
        return false;
    }

    protected boolean isPerfectorLicenced() {
        return false;
    }

    /**
     * Returns false whatever isImpose() says; the impose-template check above reads isImpose(),
     * not this method.
     */
    protected boolean isImposeLicenced() {
        return false;
    }

    protected boolean isSetPageNumberLicenced() {
        return false;
    }

    protected boolean isStepAndRepeatLicenced() {
        return false;
    }

    protected boolean isQuickStepAndRepeatLicenced() {
        return false;
    }

    protected boolean isPageClipLicenced() {
        return false;
    }

    protected boolean isGroupLicenced() {
        return false;
    }

    protected boolean isWhiteSubstrateLicenced() {
        return false;
    }

    protected boolean isSignatureMarkLicenced() {
        return false;
    }

    protected boolean isPageScaleLicenced() {
        return false;
    }

    protected boolean isPartLicenced() {
        return false;
    }

    protected boolean isSmartMarkLicenced() {
        return false;
    }

    protected boolean isCustomMarkLicenced() {
        return false;
    }

    public boolean isGanging() {
        return false;
    }

    public boolean isImpose() {
        return true;
    }

    public boolean isComposer() {
        return false;
    }

    protected boolean isTemplateLicenced() {
        // Delegates to the base class, so its rule applies unchanged for this product.
        return super.isTemplateLicenced();
    }

    protected boolean isGangingTemplateLicenced() {
        return false;
    }

    protected boolean isCreateTemplateLicenced() {
        // Same delegation as isTemplateLicenced: creating templates follows the base rule.
        return super.isCreateTemplateLicenced();
    }

    /**
     * 保存模板。
     *
     * @return 是否有权限
     */
    protected boolean isSaveTemplateLicenced() {
        // Saving, opening, save-as and upload of templates are all reported unlicensed for this
        // product.
        return false;
    }

    /**
     * 打开模板。
     *
     * @return 是否有权限
     */
    protected boolean isOpenTemplateLicenced() {
        return false;
    }

    /**
     * 模板另存为。
     *
     * @return 是否有权限
     */
    protected boolean isSaveAsTemplateLicenced() {
        return false;
    }

    /**
     * 模版上传。
     *
     * @return 是否有权限
     */
    protected boolean isUploadTemplateLicenced() {
        return false;
    }

}
