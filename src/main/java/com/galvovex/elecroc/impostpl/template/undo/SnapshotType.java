/*
 * Names which state a snapshot captures: properties, structure, or both.
 */
package com.galvovex.elecroc.impostpl.template.undo;

/**
 * 快照类型：属性、结构、属性和结构
 */
public enum SnapshotType {
	PROPERTIES, STRUCTURE, PROPERTIES_AND_STRUCTRUE;
}
