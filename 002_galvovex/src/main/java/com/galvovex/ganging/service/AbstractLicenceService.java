/*
 * Answers feature-licence questions by combining the product kind reported by the shared
 * ProductService with per-feature checks that subclasses supply. Callers pass a
 * LicenceService.TYPE to validate, which dispatches to the matching protected check. The checks
 * fixed here follow from whether the product is the ganging or the impose kind, and the abstract
 * ones are left to each subclass. Several derived checks call other overridable checks, so a
 * subclass that overrides isTemplateGangingLicenced or isResourceManageLicenced also changes the
 * template-related answers.
 */
package com.galvovex.ganging.service;

/**
 * 授权认证服务抽象封装类.
 */
public abstract class AbstractLicenceService implements LicenceService {
    /**
     * Read on every kind check, so it must be non-null before any check runs.
     */
    protected ProductService productService;

    public AbstractLicenceService(ProductService productService) {
        this.productService = productService;
    }

    public boolean isGanging() {
        return (productService.getType() == ProductService.TYPE.GANGING);
    }

    public boolean isImpose() {
        return (productService.getType() == ProductService.TYPE.IMPOSE);
    }

    /**
     * Fixed to false here, so only a subclass override can report a composer product.
     */
    public boolean isComposer() {
        return false;
    }

    /**
     * Each TYPE constant has one case here, and a constant with no case falls through to false, so
     * a new TYPE value added without a case stays unlicensed. Example: validate(TemplateGanging)
     * returns whatever the subclass's isTemplateGangingLicenced returns.
     */
    public boolean validate(LicenceService.TYPE type) {
        switch (type) {
        case Page:
            return isPageLicenced();
        case PageManage:
            return isPageManageLicenced();
        case PageMatch:
            return isPageMatchLicenced();
        case Surface:
            return isSurfaceLicenced();
        case Template:
            return isTemplateLicenced();
        case TemplateGanging:
            return isTemplateGangingLicenced();
        case CreateTemplate:
            return isCreateTemplateLicenced();
        case SaveTemplate:
            return isSaveTemplateLicenced();
        case OpenTemplate:
            return isOpenTemplateLicenced();
        case SaveAsTemplate:
            return isSaveAsTemplateLicenced();
        case SubmitTemplate:
            return isSubmitTemplateLicenced();
        case UploadTemplate:
            return isUploadTemplateLicenced();
        case ExtractionTemplate:
            return isExtractionTemplateLicenced();
        case SaveAsSurface:
            return isSaveAsSurfaceLicenced();
        case SubmitSurface:
            return isSubmitSurfaceLicenced();
        case ResourceManage:
            return isResourceManageLicenced();
        case Sheetwise:
            return isSheetwiseLicenced();
        case Perfector:
            return isPerfectorLicenced();
        case Impose:
            return isImposeLicenced();
        case SetPageNumber:
            return isSetPageNumberLicenced();
        case StepAndRepeat:
            return isStepAndRepeatLicenced();
        case QuickStepAndRepeat:
            return isQuickStepAndRepeatLicenced();
        case PageClip:
            return isPageClipLicenced();
        case Group:
            return isGroupLicenced();
        case WhiteSubstrate:
            return isWhiteSubstrateLicenced();
        case SignatureMark:
            return isSignatureMarkLicenced();
        case PageScale:
            return isPageScaleLicenced();
        case Part:
            return isPartLicenced();
        case SmartMark:
            return isSmartMarkLicenced();
        case CustomMark:
            return isCustomMarkLicenced();
        }
        return false;
    }

    /**
     * Page and surface features depend only on product kind: true for the ganging kind and false
     * for every other kind.
     */
    protected boolean isPageLicenced() {
        return isGanging();
    }

    protected abstract boolean isPageManageLicenced();

    protected abstract boolean isPageMatchLicenced();

    protected boolean isSurfaceLicenced() {
        return isGanging();
    }

    /**
     * For the ganging kind the template feature needs both the template-ganging and the
     * resource-management checks. For the impose kind it is granted outright, and any other kind
     * gets false.
     */
    protected boolean isTemplateLicenced() {
        if (isGanging()) {
            return isGangingTemplateLicenced();
        }
        if (isImpose()) {
            return isImposeTemplateLicenced();
        }
        return false;
    }

    protected abstract boolean isTemplateGangingLicenced();

    /**
     * Both abstract checks must hold. For example, a ganging product with template ganging
     * licensed but resource management not gets false here, and therefore also false for template
     * upload and extraction.
     */
    protected boolean isGangingTemplateLicenced() {
        return isTemplateGangingLicenced() && isResourceManageLicenced();
    }

    protected boolean isImposeTemplateLicenced() {
        return isImpose();
    }

    /**
     * Create, save, open and save-as all resolve the same way: true for the impose kind, otherwise
     * whatever the template check gives.
     */
    protected boolean isCreateTemplateLicenced() {
        return isImpose() || isTemplateLicenced();
    }

    protected boolean isSaveTemplateLicenced() {
        return isImpose() || isTemplateLicenced();
    }

    protected boolean isOpenTemplateLicenced() {
        return isImpose() || isTemplateLicenced();
    }

    protected boolean isSaveAsTemplateLicenced() {
        return isImpose() || isTemplateLicenced();
    }

    /**
     * Submitting a template depends only on product kind, not on any subclass check.
     */
    protected boolean isSubmitTemplateLicenced() {
        return isImpose();
    }

    protected boolean isUploadTemplateLicenced() {
        return isTemplateLicenced();
    }

    /**
     * Limited to the ganging kind, where isTemplateLicenced then also requires template ganging
     * and resource management.
     */
    protected boolean isExtractionTemplateLicenced() {
        return isGanging() && isTemplateLicenced();
    }

    /**
     * Save-as and submit for surfaces both follow isSurfaceLicenced, so overriding that one method
     * changes the Surface, SaveAsSurface and SubmitSurface answers together.
     */
    protected boolean isSaveAsSurfaceLicenced() {
        return isSurfaceLicenced();
    }

    protected boolean isSubmitSurfaceLicenced() {
        return isSurfaceLicenced();
    }

    protected abstract boolean isResourceManageLicenced();

    protected abstract boolean isSheetwiseLicenced();

    protected abstract boolean isPerfectorLicenced();

    protected abstract boolean isImposeLicenced();

    protected abstract boolean isSetPageNumberLicenced();

    protected abstract boolean isStepAndRepeatLicenced();

    protected abstract boolean isQuickStepAndRepeatLicenced();

    protected abstract boolean isPageClipLicenced();

    protected abstract boolean isGroupLicenced();

    protected abstract boolean isWhiteSubstrateLicenced();

    protected abstract boolean isSignatureMarkLicenced();

    protected abstract boolean isPageScaleLicenced();

    protected abstract boolean isPartLicenced();

    protected abstract boolean isSmartMarkLicenced();

    protected abstract boolean isCustomMarkLicenced();

}
