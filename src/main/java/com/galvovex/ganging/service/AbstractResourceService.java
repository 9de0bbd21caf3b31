/*
 * Keeps an in-memory list of resources of one type, fills it on a background thread, and tells
 * registered listeners about additions, removals, updates and clears on the Swing event thread.
 * refresh starts the loader, which lists raw entries, converts each through the subclass's
 * loadResource and appends them one at a time through addResource. findAll blocks until that
 * loader finishes. The object's own monitor guards the list and the loader reference, while the
 * listener list has its own lock. Subclasses supply listing, loading and deleting.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.elecroc.store.service.event.ResourceListener;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * 资源服务抽象封装类.
 */
public abstract class AbstractResourceService<T> implements Runnable {

    // 事件类型常量
    private static final int ADD = 0;

    private static final int REMOVE = 1;

    private static final int UPDATE = 2;

    /**
     * Any code other than the first three is delivered as resourceCleared, so CLEAR needs no
     * branch of its own.
     */
    private static final int CLEAR = 3;

    // 侦听器列表
    protected final EventListenerList listenerList = new EventListenerList();

    // 资源列表
    protected List<T> resourceList;

    // 加载线程
    protected Thread loadThread;

    /**
     * Does nothing while a load is running, so concurrent calls start at most one loader.
     * Otherwise it drops the cached list, notifies listeners of the clear, and starts a thread
     * that runs this object's run method.
     */
    public synchronized void refresh() {
        if (loadThread != null)
            return;
        this.resourceList = null;
        fireResourceCleared();
        loadThread = new Thread(this);
        loadThread.start();
    }

    /**
     * Runs on the loader thread. Each entry is loaded separately, so an IOException on one entry
     * is printed and skipped without stopping the rest, while a failure in listing ends the load
     * with whatever was already added.
     */
    public void run() {
        try {
            Object[] resources = listResources();
            for (Object resObj : resources) {
                try {
                    T res = loadResource(resObj);
                    if (res != null) {
                        List<T> resList = new ArrayList<T>(1);
                        resList.add(res);
                        addResource(resList, -1);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clearing the reference and waking waiters under the monitor lets findAll callers see the
        // finished state and lets the next refresh start a new loader.
        synchronized (this) {
            this.notifyAll();
            loadThread = null;
        }
    }

    protected abstract T loadResource(Object resObj) throws IOException;

    /**
     * 列出资源, 并返回未加载资源序列.
     */
    protected abstract Object[] listResources() throws IOException;

    /**
     * Starts a load when nothing is cached, then waits; wait releases the monitor, so the loader's
     * addResource calls can proceed. It returns a copy, or an empty list when the load found
     * nothing, in which case the next call loads again. An interrupt ends the wait early and
     * returns whatever has been loaded so far.
     */
    public synchronized List<T> findAll() {
        if (this.resourceList == null) {
            refresh();
        }
        if (loadThread != null) {
            try {
                while (loadThread != null && loadThread.isAlive()) {
                    this.wait();
                }
            } catch (InterruptedException e) {
            }
        }

        return this.resourceList == null ? Collections.<T> emptyList()
                : new ArrayList<T>(this.resourceList);
    }

    /**
     * Index -1 appends, and any other index inserts the batch at that position. Listeners receive
     * the same index with the batch.
     */
    protected synchronized void addResource(List<T> resList, int index) {
        if (this.resourceList == null) {
            this.resourceList = new ArrayList<T>();
        }
        if (index == -1)
            this.resourceList.addAll(resList);
        else
            this.resourceList.addAll(index, resList);
        fireResourceAdded(resList, index);
    }

    /**
     * Each resource is deleted by the subclass first and removed from the cache only when that
     * succeeds; a failing one is printed and kept. Removals are recorded only while a cache
     * exists, and one event carries all of them.
     */
    public synchronized void delete(List<T> resourceList) {

        List<T> removedResList = new ArrayList<T>(resourceList.size());

        for (T res : resourceList) {
            try {
                deleteImpl(res);
                if (this.resourceList != null) {
                    this.resourceList.remove(res);
                    removedResList.add(res);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!removedResList.isEmpty())
            fireResourceRemoved(removedResList);
    }

    protected abstract void deleteImpl(T res) throws IOException;

    @SuppressWarnings("unchecked")
    public void addResourceListener(ResourceListener<T> l) {
        synchronized (listenerList) {
            listenerList.add(ResourceListener.class, l);
        }
        // A newly added listener either gets the current list replayed as a clear followed by an
        // add, called directly on this thread, or, when nothing is cached, triggers a load whose
        // events reach it through the normal path.
        synchronized (this) {
            if (resourceList != null) {
                l.resourceCleared(new ResourceEvent<T>(this));
                l.resourceAdded(new ResourceEvent<T>(this, resourceList));
            } else {
                refresh();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void removeResourceListener(ResourceListener<T> l) {
        synchronized (listenerList) {
            listenerList.remove(ResourceListener.class, l);
        }
    }

    public void fireResourceAdded(List<T> resourceList, int index) {
        fireResourceEvent(ADD, resourceList, index);
    }

    public void fireResourceRemoved(List<T> resourceList) {
        fireResourceEvent(REMOVE, resourceList, -1);
    }

    public void fireResourceUpdated(List<T> resourceList) {
        fireResourceEvent(UPDATE, resourceList, -1);
    }

    public void fireResourceCleared() {
        List<T> emptyList = Collections.emptyList();
        fireResourceEvent(CLEAR, emptyList, -1);
    }

    /**
     * The listener array is captured when the event is fired, so a listener added afterward misses
     * this event. Delivery runs at once when already on the event-dispatch thread and is otherwise
     * queued there with invokeLater, so events fired here always reach listeners on that thread.
     */
    @SuppressWarnings("unchecked")
    private void fireResourceEvent(final int eventType,
            List<T> resourceList, int index) {
        synchronized (listenerList) {
            final ResourceEvent<T> e = new ResourceEvent<T>(this, resourceList, index);
            final ResourceListener[] listeners = listenerList.getListeners(ResourceListener.class);
            Runnable runnable = new Runnable() {
                @SuppressWarnings("unchecked")
                public void run() {
                    for (ResourceListener<T> l : listeners) {
                        if (eventType == ADD)
                            l.resourceAdded(e);
                        else if (eventType == REMOVE)
                            l.resourceRemoved(e);
                        else if (eventType == UPDATE)
                            l.resourceUpdated(e);
                        else
                            l.resourceCleared(e);
                    }
                }
            };
            if (EventQueue.isDispatchThread()) {
                runnable.run();
            } else {
                SwingUtilities.invokeLater(runnable);
            }
        }
    }

}
