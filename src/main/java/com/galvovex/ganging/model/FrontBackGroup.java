/*
 * Pairs a front and a back JobResource and keeps an HTML description with one line per present
 * side. The description is rebuilt when the pair is created and after exchange swaps the sides.
 * Equality and hashing use both resources and depend on which side each one is on.
 */
package com.galvovex.ganging.model;

import com.galvovex.elecroc.impostpl.template.Side;

public class FrontBackGroup {
    private JobResource frontRes;
    private JobResource backRes;
    private String description;

    public FrontBackGroup(final JobResource frontRes, final JobResource backRes) {
        this.frontRes = frontRes;
        this.backRes = backRes;
        updateDescription();
    }

    /**
     * A null side is left out. With both sides present, the text is "<html>", the front line
     * ending in "<br>", then the back line and "</html>".
     */
    private void updateDescription() {
        final StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        if (frontRes != null) {
            builder.append(Side.FRONT.getDisplayName()).append(": ").append(frontRes.getName()).append("<br>");
        }
        if (backRes != null) {
            builder.append(Side.BACK.getDisplayName()).append(": ").append(backRes.getName()).append("</html>");
        }
        description = builder.toString();
    }

    /**
     * Swapping changes equality, because (A, B) does not equal (B, A); the description is rebuilt
     * so it matches the new order.
     */
    public void exchange() {
        final JobResource tem = frontRes;
        frontRes = backRes;
        backRes = tem;
        updateDescription();
    }

    public JobResource getFrontRes() {
        return frontRes;
    }

    public JobResource getBackRes() {
        return backRes;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The back and front hashes are combined in a fixed order, so swapping the sides usually
     * changes the result.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((backRes == null) ? 0 : backRes.hashCode());
        result = prime * result + ((frontRes == null) ? 0 : frontRes.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final FrontBackGroup other = (FrontBackGroup) obj;
        if (backRes == null) {
            if (other.backRes != null)
                return false;
        } else if (!backRes.equals(other.backRes))
            return false;
        if (frontRes == null) {
            if (other.frontRes != null)
                return false;
        } else if (!frontRes.equals(other.frontRes))
            return false;
        return true;
    }

}
