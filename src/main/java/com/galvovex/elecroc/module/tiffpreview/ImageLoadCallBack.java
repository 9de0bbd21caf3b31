package com.galvovex.elecroc.module.tiffpreview;

import java.awt.Image;

/**
 * Told on the event thread when a tile's image has loaded or failed to load.
 */
public interface ImageLoadCallBack {

	public void tileImageLoaded(ImageTile tile, Image image);

	public void tileImageLoadFailed(ImageTile tile);
}
