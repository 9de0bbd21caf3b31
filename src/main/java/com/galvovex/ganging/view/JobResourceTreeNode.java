/*
 * A tree node wrapping a JobResource. Its parent must be an OrderInfoTreeNode, because getParent
 * casts to that type.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.UserObjectTreeNode;
import com.galvovex.ganging.model.JobResource;

class JobResourceTreeNode extends UserObjectTreeNode {
  private static final long serialVersionUID = 3860693096031823220L;

  public JobResourceTreeNode(JobResource jobResource) {
    super(jobResource);
  }

  @Override
  public JobResource getUserObject() {
    return (JobResource) super.getUserObject();
  }

  @Override
  public OrderInfoTreeNode getParent() {
    return (OrderInfoTreeNode) super.getParent();
  }
}
