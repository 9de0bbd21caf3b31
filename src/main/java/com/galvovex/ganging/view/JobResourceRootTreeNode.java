/*
 * A tree root whose user object is a fixed path string. Every time an OrderInfoTreeNode is
 * inserted, all children are re-sorted.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.UserObjectTreeNode;

import java.util.Collections;

import javax.swing.tree.MutableTreeNode;

class JobResourceRootTreeNode extends UserObjectTreeNode {
  private static final long serialVersionUID = 3869955076139898495L;
  public final static String JOBRESOURCEROOTPATH = "JobResourceRootPath";

  public JobResourceRootTreeNode() {
    super(JOBRESOURCEROOTPATH);
  }

  @Override
  public String getUserObject() {
    return (String) super.getUserObject();
  }

  @Override
  public void insert(MutableTreeNode newChild, int childIndex) {
    super.insert(newChild, childIndex);
    // After the sort, the requested childIndex may no longer hold, and every child must be
    // Comparable.
    if (newChild instanceof OrderInfoTreeNode) {
      Collections.sort((java.util.List) children);
    }
  }
}
