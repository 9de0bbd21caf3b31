/*
 * Three access levels ordered from none to full: reading is allowed at every level except NONE,
 * while writing and deleting both need READ_AND_WRITE.
 */
package com.galvovex.ganging.rights;

/**
 * 权限.
 */
public enum Permission {

    /** 无权访问 */
    NONE,

    /** 只读 */
    READONLY,

    /** 读写 */
    READ_AND_WRITE;

    public boolean canRead() {
        return this != Permission.NONE;
    }

    public boolean canWrite() {
        return this == Permission.READ_AND_WRITE;
    }

    public boolean canDelete() {
        return this == Permission.READ_AND_WRITE;
    }
}
