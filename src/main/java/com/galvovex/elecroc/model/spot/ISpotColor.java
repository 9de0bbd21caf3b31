package com.galvovex.elecroc.model.spot;

/**
 * A spot colour, known by its name.
 */
public interface ISpotColor {

    String getSpotName();
}
