/*
 * Edges a signature mark's offset is measured from: head, foot, binding edge and face edge.
 */
package com.galvovex.elecroc.impostpl.template;

/**
 * 折手标记偏移的起点：天头、地脚、订口、切口
 */
public enum OffsetOrigin {
	Head, Foot, BindEdge, FaceEdge;
}
