/*
 * Stores XML-serializable resources as one file each under a root directory created at
 * construction, using load and save helpers supplied by subclasses. Reading goes through
 * listResources and then loadResource. Writing goes through save, which picks the file from
 * getResourceFileName, and then saveTo. saveTo writes the file and then either replaces the
 * matching entry in the inherited resourceList and fires an update, or adds the resource as new.
 * By default the file name is the resource's element UUID plus the extension.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.rights.Permission;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

public abstract class ResourceService<T extends XMLSerializable> extends AbstractResourceService<T> {

    protected FileSystemService fsService;

    /**
     * Created once from rootDirPath; listing, default file paths and deletes all resolve against
     * it.
     */
    protected NodeDir resourceRootDir;

    public ResourceService(FileSystemService fsService, String rootDirPath) {
        this.fsService = fsService;
        this.resourceRootDir = fsService.createNodeDir(rootDirPath);
    }

    protected Object[] listResources() throws IOException {
        return resourceRootDir.listFiles(getResourceFilePattern());
    }

    protected T loadResource(Object resObj) throws IOException {
        NodeFile nodeFile = (NodeFile) resObj;

        LoadHelper loadHelper = createLoadHelper();
        T res = (T) loadHelper.loadFromStream(nodeFile.openInputStream());
        return res;
    }

    protected abstract LoadHelper createLoadHelper();

    protected abstract SaveHelper createSaveHelper();

    public void save(T res) {
        NodeFile file = getResourceNodeFile(res);
        saveTo(res, file);
    }

    protected synchronized void saveTo(T res, NodeFile file) {
        try {
            // The file is written first; if that throws, the list is left unchanged and the
            // exception is only printed.
            save(res, file);

            // 将存储的Res更新到列表中
            if (resourceList != null) {
                ListIterator<T> iter = resourceList.listIterator();
                while (iter.hasNext()) {
                    T t = iter.next();
                    // Entries are matched by file name ignoring case, so the saved object replaces
                    // the one read from the same file, and the loop stops at the first match.
                    if (getResourceFileName(t).equalsIgnoreCase(getResourceFileName(res))) {
                        iter.set(res);
                        List<T> resList = new ArrayList<T>(1);
                        resList.add(res);
                        fireResourceUpdated(resList);
                        return;
                    }
                }
            }

            // Reached when resourceList is null or holds no entry with this file name.
            List<T> resList = new ArrayList<T>(1);
            resList.add(res);
            addResource(resList, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected NodeFile getResourceNodeFile(T res) {
        return fsService.createNodeFile(resourceRootDir, getResourceFileName(res));
    }

    protected String getResourceFileName(T res) {
        UUID elementID = res.getElementID();
        // A resource without an element ID gets a new random one here and keeps it, so later calls
        // for the same object resolve to the same file.
        if (elementID == null) {
            elementID = UUID.randomUUID();
            res.setElementID(elementID);
        }

        return elementID + getResourceFileExtension();
    }

    protected String getResourceFileExtension() {
        return ".xml";
    }

    protected String getResourceFilePattern() {
        // With the default extension this gives "*?.xml".
        return "*?" + getResourceFileExtension();
    }

    public abstract Permission getPermission(T res);

    protected abstract String getResourceName(T res);

    protected void deleteImpl(T res) throws IOException {
        NodeFile file = getResourceNodeFile(res);
        file.delete();
    }

    public T findByName(String name) {
        List<T> resList = findAll();
        for (T res : resList) {
            // The comparison ignores case and the first match in findAll order wins; name must not
            // be null.
            if (name.equalsIgnoreCase(getResourceName(res))) {
                return res;
            }
        }
        return null;
    }

    public synchronized T load(NodeFile nodeFile) throws IOException {
        return loadResource(nodeFile);
    }

    public synchronized void save(T res, NodeFile file) throws IOException {
        OutputStream outputStream = null;
        try {
            NodeDir dir = file.getParent();
            // The parent directory is created if it is missing, before the stream is opened.
            if (!dir.exists()) {
                dir.mkdir();
            }

            outputStream = file.openOutputStream();
            SaveHelper saveHelper = createSaveHelper();
            saveHelper.getDocument().appendChild(saveHelper.createElement(res));
            saveHelper.saveToStream(outputStream, "UTF-8");
        } finally {
            // Closed in finally, so the stream is released even when serialization throws.
            IOStreamUtil.close(outputStream);
        }
    }
}
