package com.galvovex.elecroc.module.tiffpreview;

import java.awt.Image;

/**
 * Loads the image of one tile of a large image.
 */
public interface TileFactory {

	public Image loadTileImage(ImageTile tile) throws Exception;
}
