/*
 * Lists the states a page can be in and turns a status string, matched without regard to case,
 * into one of them.
 */
package com.galvovex.ganging.model;

public enum PageStatus {
    PREPARING, ALLOCATED, SUBMITTED, WITHDRAWN, UNKNOWN;

    public String getStatusName() {
        return name();
    }

    /**
     * Falls back to UNKNOWN when no name matches; a null status throws NullPointerException on the
     * first comparison.
     */
    public static PageStatus parse(String status) {
        for (PageStatus s : values()) {
            if (status.equalsIgnoreCase(s.name())) {
                return s;
            }
        }
        return UNKNOWN;
    }
}
