/*
 * Callback that receives one AnchorLine per visit call.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

/**
 * 参考线（AnchorLine）的遍历者
 */
public interface AnchorLineVisitor {

	public void visit(AnchorLine anchorLine);
}
