/*
 * Supplies preference roots and default display values for one job and user. The product type
 * chosen at construction selects which preference node family is used. Global, job and user roots
 * are all fetched from ECPreferences under that family.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ProductService;

import java.util.prefs.Preferences;

public class ElecrocPreferencesService extends PreferencesService {

    private PrefNodeEnum prefNode;
    private int jobID;
    private String userName;

    public ElecrocPreferencesService(
            ProductService productService, int jobID, String userName) {
        // A GANGING product uses the ganging node family; any other product type uses the
        // template-editor family.
        this.prefNode = productService.getType() == ProductService.TYPE.GANGING ? PrefNodeEnum.GANGING
                : PrefNodeEnum.IMPOS_TPL_EDITOR;
        this.jobID = jobID;
        this.userName = userName;
    }

    public Preferences globalRootNode() {
        // The global root passes null and -1 where the job- and user-specific calls supply real
        // values.
        return ECPreferences.serverNode(null, -1, prefNode);
    }

    public Preferences jobRootNode() {
        return ECPreferences.serverNodeForJob(jobID, prefNode);
    }

    public Preferences userRootNode() {
        return ECPreferences.serverNodeForUser(userName, prefNode);
    }

    public UnitEnum getDefaultSystemUnit() {
        return UnitEnum.getSystemUnit();
    }

    public String getDefaultSystemUnitDisplayText() {
        // Combines the system-settings label with the unit's string form in parentheses;
        // getDefaultLanguageDisplayText builds its text the same way.
        return R.GANGING_SYSTEM_SETTINGS + "(" + getDefaultSystemUnit() + ")";
    }

    public LanguageEnum getDefaultLanguage() {
        return LanguageEnum.getSystemLanguage();
    }

    public String getDefaultLanguageDisplayText() {
        return R.GANGING_SYSTEM_SETTINGS + "(" + getDefaultLanguage() + ")";
    }

}
