/*
 * Caches XML-serializable resources by file node. A node's file is loaded on the first get, and
 * the result is kept until remove or refresh. Saving writes through helpers supplied by
 * subclasses, stores the saved object in the cache, and updates the node tree: a node already
 * cached gets a change event, and a new one is added to its parent. The synchronized get and
 * refresh share this object's monitor.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.node.AbstractFileNode;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.events.NodeChangedEvent;
import com.galvovex.ganging.rights.Permission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFileNodeService<F extends AbstractFileNode, T extends XMLSerializable> {

    /**
     * Keyed by node, so lookups depend on F's equals and hashCode; it holds the most recently
     * saved or loaded object for each node.
     */
    protected Map<F, T> cache = new HashMap<F, T>();

    protected abstract SaveHelper createSaveHelper();

    protected abstract LoadHelper createLoadHelper();

    public abstract String getRootPath();

    public abstract Permission getPermission();

    public boolean save(F node, T resource) {
        boolean bRet = false;

        try {
            NodeDir dir = node.getNodeFile().getParent();
            if (!dir.exists()) {
                dir.mkdir();
            }

            // Read before the write, because the later put would make every node look already
            // present.
            boolean existNode = cache.containsKey(node);

            // The cache and the tree are only touched when the write returns true.
            if (save(node.getNodeFile().openOutputStream(), resource)) {
                cache.put(node, resource);
                bRet = true;

                if (existNode) {
                    node.fireNodeEvent(new NodeChangedEvent(node, node));
                } else {
                    // A node not yet cached is treated as new and attached to its parent node,
                    // even if its file already existed on disk.
                    node.getParent().addNode(node);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bRet;
    }

    public boolean save(File file, T resource) {
        try {
            // A missing or unwritable file yields false after the exception is printed; the cache
            // is not involved here.
            return save(new FileOutputStream(file), resource);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the resource as UTF-8 XML with page content turned off, then closes the stream. Any
     * exception is printed and reported as false, and the stream is closed in that case too.
     */
    protected boolean save(OutputStream stream, T resource) {
        try {
            SaveHelper saveHelper = createSaveHelper();
            saveHelper.setSavePageContent(false);
            saveHelper.getDocument().appendChild(saveHelper.createElement(resource));
            saveHelper.saveToStream(stream, "UTF-8");
            stream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOStreamUtil.close(stream);
        }
    }

    public T load(InputStream stream) {
        LoadHelper loadHelper = createLoadHelper();
        return (T) loadHelper.loadFromStream(stream);
    }

    public T load(F node) {
        try {
            return load(node.getNodeFile().openInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            // An IO failure returns null, which get does not cache, so the next get tries the load
            // again.
            return null;
        }
    }

    public T get(F node) {
        return get(node, false);
    }

    public synchronized T get(F node, boolean clone) {
        // A null node, or one with an empty path, gives null without touching the cache.
        if (node == null || "".equals(node.getPath())) {
            return null;
        }

        T resource = cache.get(node);
        if (resource == null) {
            resource = load(node);
            if (resource != null) {
                cache.put(node, resource);
            }
        }

        if (!clone) {
            return resource;
        }

        if (resource == null) {
            return resource;
        }

        // With clone set, CopyHelper's copy is returned instead of the cached object; a null load
        // stays null.
        return (T) new CopyHelper().copy(resource);
    }

    public void add(F node, T resource) {
        cache.put(node, resource);
    }

    public void remove(F node) {
        cache.remove(node);
    }

    public synchronized void refresh() {
        // Empties the cache, so each node is read from its file again on its next get.
        cache.clear();
    }
}
