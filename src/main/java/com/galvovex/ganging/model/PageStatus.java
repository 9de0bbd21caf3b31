/*
 * Lifecycle states of a page resource. parse matches names case-insensitively, so "submitted"
 * gives SUBMITTED, and any other text gives UNKNOWN.
 */
package com.galvovex.ganging.model;

/**
 * 
 * 图文页状态列表
 */
public enum PageStatus {
    PREPARING, ALLOCATED, SUBMITTED, WITHDRAWN, UNKNOWN;

    public String getStatusName() {
        return name();
    }

    /**
     * status must be non-null, because equalsIgnoreCase is called on it.
     */
    public static PageStatus parse(final String status) {
        for (final PageStatus s : values()) {
            if (status.equalsIgnoreCase(s.name())) {
                return s;
            }
        }
        return UNKNOWN;
    }
}
