/*
 * Orders OrderInfo by printed volume, and by order name when the volumes are equal. With isAscent
 * true (the default), the result is negated, so a volume-10 order sorts before a volume-5 one. If
 * either argument is null, the result is 1.
 */
package com.galvovex.ganging.model;

import java.util.Comparator;

public class OrderInfoComparator implements Comparator<OrderInfo> {

    private boolean isAscent = true;

    public OrderInfoComparator() {
    }

    public OrderInfoComparator(final boolean isAscent) {
        this.isAscent = isAscent;
    }

    @Override
    public int compare(final OrderInfo o1, final OrderInfo o2) {
        if (o1 == null || o2 == null)
            return 1;
        int r = o1.getPrintedVolume() - o2.getPrintedVolume();
        // equal volumes are ordered by name
        if (r == 0) {
            r = o1.getOrderName().compareTo(o2.getOrderName());
        }
        if (isAscent) {
            return -r;
        }
        return r;
    }

}
