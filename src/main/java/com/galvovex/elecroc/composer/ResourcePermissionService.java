package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.ganging.rights.Permission;

/**
 * The current user's rights on ganging resources and on imposition templates, from the policy
 * table (level 2 read and write, level 1 read only).
 */
public class ResourcePermissionService {

    private ResourcePermissionService() {
    }

    public static Permission getResourcePermission() {
        return getPermission(Policy.TYPE_GANGING_MGR);
    }

    public static Permission getImposeTemplatePermission() {
        return getPermission(Policy.TYPE_TPL_MGR);
    }

    private static Permission getPermission(int type) {
        if (Policy.validate(type, 2).isValidate()) {
            return Permission.READ_AND_WRITE;
        }
        if (Policy.validate(type, 1).isValidate()) {
            return Permission.READONLY;
        }
        return Permission.NONE;
    }
}
