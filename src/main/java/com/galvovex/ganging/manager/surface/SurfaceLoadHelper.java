/*
 * Loads a Surface through the surface service of the given ServiceFactory, either from a NodeFile
 * directly or from a java.io.File wrapped as a LocalFile. Any IOException from the service reaches
 * the caller unchanged.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.node.LocalFile;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.service.ServiceFactory;

import java.io.File;
import java.io.IOException;

public final class SurfaceLoadHelper {

    public final static Surface loadSurface(NodeFile nodeFile, ServiceFactory serviceFactory) throws IOException {

        Surface surface = null;
        try {
            surface = serviceFactory.getSurfaceService().load(nodeFile);
        } catch (IOException ex) {
            throw ex;
        }
        return surface;
    }

    public final static Surface loadSurface(File file, ServiceFactory serviceFactory) throws IOException {
        Surface surface = null;
        // The File is wrapped by its absolute path, so relative and absolute Files naming the same
        // file give the same LocalFile path.
        LocalFile nodeFile = new LocalFile(file.getAbsolutePath());
        try {
            surface = serviceFactory.getSurfaceService().load(nodeFile);
        } catch (IOException ex) {
            throw ex;
        }
        return surface;
    }
}
