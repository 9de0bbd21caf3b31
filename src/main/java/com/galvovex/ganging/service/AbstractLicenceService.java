/*
 * Answers licence questions from the product type and from per-feature checks. validate maps each
 * TYPE constant to one predicate. Product-wide features such as pages and surfaces are decided
 * here from whether the product is the ganging or the impose type. Feature flags such as sheetwise
 * or step-and-repeat are left abstract for subclasses. Several template predicates combine others,
 * so a subclass that overrides one base check also changes every check built on it. isLicenced and
 * getLicence are left to subclasses.
 */
package com.galvovex.ganging.service;

public abstract class AbstractLicenceService implements LicenceService {

    protected ProductService productService = null;

    public AbstractLicenceService(ProductService productService) {
        this.productService = productService;
    }

    public boolean isGanging() {
        // True only when productService reports TYPE.GANGING; isImpose is the same test against
        // IMPOSE.
        return productService.getType() == ProductService.TYPE.GANGING;
    }

    public boolean isImpose() {
        return productService.getType() == ProductService.TYPE.IMPOSE;
    }

    public boolean isComposer() {
        // Always false here, so no rule in this class grants anything through the composer type.
        return false;
    }

    public boolean validate(TYPE type) {
        // Every TYPE constant has its own case. The closing return false is reached only for a
        // constant without a case, and a null type throws from the switch.
        switch (type) {
            case Page: {
                return isPageLicenced();
            }
            case PageManage: {
                return isPageManageLicenced();
            }
            case PageMatch: {
                return isPageMatchLicenced();
            }
            case Surface: {
                return isSurfaceLicenced();
            }
            case Template: {
                return isTemplateLicenced();
            }
            case TemplateGanging: {
                return isTemplateGangingLicenced();
            }
            case CreateTemplate: {
                return isCreateTemplateLicenced();
            }
            case SaveTemplate: {
                return isSaveTemplateLicenced();
            }
            case OpenTemplate: {
                return isOpenTemplateLicenced();
            }
            case SaveAsTemplate: {
                return isSaveAsTemplateLicenced();
            }
            case SubmitTemplate: {
                return isSubmitTemplateLicenced();
            }
            case UploadTemplate: {
                return isUploadTemplateLicenced();
            }
            case ExtractionTemplate: {
                return isExtractionTemplateLicenced();
            }
            case SaveAsSurface: {
                return isSaveAsSurfaceLicenced();
            }
            case SubmitSurface: {
                return isSubmitSurfaceLicenced();
            }
            case ResourceManage: {
                return isResourceManageLicenced();
            }
            case Sheetwise: {
                return isSheetwiseLicenced();
            }
            case Perfector: {
                return isPerfectorLicenced();
            }
            case Impose: {
                return isImposeLicenced();
            }
            case SetPageNumber: {
                return isSetPageNumberLicenced();
            }
            case StepAndRepeat: {
                return isStepAndRepeatLicenced();
            }
            case QuickStepAndRepeat: {
                return isQuickStepAndRepeatLicenced();
            }
            case PageClip: {
                return isPageClipLicenced();
            }
            case Group: {
                return isGroupLicenced();
            }
            case WhiteSubstrate: {
                return isWhiteSubstrateLicenced();
            }
            case SignatureMark: {
                return isSignatureMarkLicenced();
            }
            case PageScale: {
                return isPageScaleLicenced();
            }
            case Part: {
                return isPartLicenced();
            }
            case CustomMark: {
                return isCustomMarkLicenced();
            }
            case SmartMark: {
                return isSmartMarkLicenced();
            }

        }
        return false;
    }

    protected boolean isPageLicenced() {
        // Pages, and the surface checks below, are licensed only for the ganging product.
        return isGanging();
    }

    protected abstract boolean isPageManageLicenced();

    protected abstract boolean isPageMatchLicenced();

    protected boolean isSurfaceLicenced() {
        return isGanging();
    }

    protected boolean isTemplateLicenced() {
        // Example: a ganging product with TemplateGanging granted but ResourceManage denied gets
        // false here. It then also gets false for create, save, open and save-as template, since
        // isImpose is false. An impose product gets true through isImposeTemplateLicenced.
        if (isGanging()) {
            return isGangingTemplateLicenced();
        } else if (isImpose()) {
            return isImposeTemplateLicenced();
        }
        return false;
    }

    protected abstract boolean isTemplateGangingLicenced();

    protected boolean isGangingTemplateLicenced() {
        return isTemplateGangingLicenced() && isResourceManageLicenced();
    }

    protected boolean isImposeTemplateLicenced() {
        return isImpose();
    }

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

    protected boolean isSubmitTemplateLicenced() {
        // Submitting a template is allowed only for the impose product, whatever the template
        // checks say.
        return isImpose();
    }

    protected boolean isUploadTemplateLicenced() {
        return isTemplateLicenced();
    }

    protected boolean isExtractionTemplateLicenced() {
        // Needs both the ganging product and a template licence, so an impose product is always
        // refused.
        return isGanging() && isTemplateLicenced();
    }

    protected boolean isSaveAsSurfaceLicenced() {
        // Save-as and submit for surfaces follow the surface rule, so they are also ganging-only
        // unless isSurfaceLicenced is overridden.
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
