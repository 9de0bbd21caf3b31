/*
 * Decides which ganging features are licensed. The licence value is taken from SystemParam, or
 * fetched from the remote ganging interface when SystemParam has none, and defaults to 0. The
 * constructor derives the highest licensed tier and a per-tier flag map from that value. Feature
 * checks then combine the base class's impose and ganging modes with that tier, and some features
 * also consult ResourcePermissionService.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.ganging.rights.Licence;
import com.galvovex.ganging.service.AbstractLicenceService;
import com.galvovex.ganging.service.ProductService;

import java.util.HashMap;
import java.util.Map;

public class ElecrocLicenceService extends AbstractLicenceService {

    /**
     * Filled once in the constructor; a later change in the system licence value is not reflected
     * here.
     */
    private Map<Licence, Boolean> licences = new HashMap<Licence, Boolean>();
    
    protected Licence licence = Licence.Standard;

    public ElecrocLicenceService(ProductService productService) {
        super(productService);
        // Reading the value may make a remote HTTP proxy call when SystemParam holds no licence.
        int value = getLicence();
        
        licence = getComposeLicense(value);
        
        licences.put(Licence.Standard, Licence.Standard.isLicenced(value));
        licences.put(Licence.Professional,
                Licence.Professional.isLicenced(value));
        licences.put(Licence.Press, Licence.Press.isLicenced(value));
        licences.put(Licence.Pack, Licence.Pack.isLicenced(value));
    }

    public static final Licence getComposeLicense() {
        int value = getComposeLicenseValue();
        return getComposeLicense(value);
    }
    
    /**
     * Tiers are tested from highest to lowest: a value for which both Press and Professional
     * report licensed yields Press. When none of Pack, Press or Professional is licensed, the
     * result falls back to Standard.
     */
    private static final Licence getComposeLicense(int value) {
        Licence licence = Licence.Standard;
        if (Licence.Pack.isLicenced(value)) {
            licence = Licence.Pack;
        } else if (Licence.Press.isLicenced(value)) {
            licence = Licence.Press;
        } else if (Licence.Professional.isLicenced(value)) {
            licence = Licence.Professional;
        }
        return licence;
    }
    
    private static final int getComposeLicenseValue() {
        Integer license = SystemParam.getGangingLicence();
        if (null == license) {
            ElecrocGangingInterface gangingInterface = ((ElecrocGangingInterface) WebUtil
                    .getHTTPProxyInstance(ElecrocGangingInterface.class));
            license = gangingInterface.getComposeLicense();
        }
        // Both sources may give null; the value then becomes 0 rather than failing.
        if (null == license) {
            license = 0;
        }
        return license;
    }
    
    /**
     * Only the four tiers put in the map by the constructor are known; any other key gives false.
     */
    public boolean isLicenced(Licence key) {
        boolean bRet = false;
        Boolean value = licences.get(key);
        if (value != null) {
            bRet = value.booleanValue();
        }
        return bRet;
    }

    @Override
    public int getLicence() {
        return getComposeLicenseValue();
    }

    @Override
    protected boolean isPageManageLicenced() {
        return false;
    }

    @Override
    protected boolean isPageMatchLicenced() {
        return false;
    }

    @Override
    protected boolean isTemplateGangingLicenced() {
        // Because licence is the tier picked from the same value, isLicenced(licence) holds
        // whenever Pack, Press or Professional is licensed; otherwise it depends on Standard
        // itself being licensed.
        if (isImpose() || isLicenced(licence)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isImposeTemplateLicenced() {
        if (isImpose()
                && ResourcePermissionService.getImposeTemplatePermission()
                        .canWrite()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isResourceManageLicenced() {
        if (isImpose()|| ResourcePermissionService.getResourcePermission().canWrite()) {
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean isSheetwiseLicenced() {
        if (isImpose() || isLicenced(licence)) {
            return true;
        }
        return false;
    }
    @Override
    protected boolean isPerfectorLicenced() {
        if (isImpose() || isLicenced(licence)) {
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean isImposeLicenced() {
        if (isImpose() || isLicenced(licence)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isSetPageNumberLicenced() {
        if (isImpose() || isLicenced(licence)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isStepAndRepeatLicenced() {
        // Impose mode always allows step and repeat, while ganging mode also needs the licensed
        // tier; the quick variant below follows the same rule.
        if (isImpose() || (isGanging() && isLicenced(licence))) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isQuickStepAndRepeatLicenced() {
        if (isImpose() || (isGanging() && isLicenced(licence))) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isPageClipLicenced() {
        // Page clip, groups, white substrate and page scale are available only in ganging mode
        // with the licensed tier, never in impose mode.
        if (isGanging() && isLicenced(licence)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isGroupLicenced() {
        if (isGanging() && isLicenced(licence)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isWhiteSubstrateLicenced() {
        if (isGanging() && isLicenced(licence)) {
            return true;
        }
        return false;
    }

    protected boolean isSignatureMarkLicenced() {
        return isImpose();
    }

    protected boolean isPageScaleLicenced() {
        if (isGanging() && isLicenced(licence)) {
            return true;
        }
        return false;
    }

    protected boolean isPartLicenced() {
        return isImpose();
    }

    /**
     * Smart marks are allowed in every mode, whatever the licence value.
     */
    protected boolean isSmartMarkLicenced() {
        return true;
    }

    protected boolean isCustomMarkLicenced() {
        // Custom marks depend only on write permission for resources, not on the licence value.
        return ResourcePermissionService.getResourcePermission().canWrite();
    }

}
