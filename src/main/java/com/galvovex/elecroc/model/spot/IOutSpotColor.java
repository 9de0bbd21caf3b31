/*
 * Adds the four CMYK component getters to a spot color that is also Indexable.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.widget.sort.Indexable;

public interface IOutSpotColor extends ISpotColor, Indexable {
    float getCyan();
    float getMagenta();
    float getYellow();
    float getBlack();
}
