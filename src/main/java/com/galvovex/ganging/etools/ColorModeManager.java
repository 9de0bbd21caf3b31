/*
 * Loads the color mode of job resources on one background thread named ColorModeLoad and tells the
 * waiting image observers when a result arrives. getColorMode finds or creates a loader for each
 * resource and records the caller as a weakly held observer in loaderCache. It queues the loader
 * on its first request and returns NONE until a mode is set. The worker takes the highest-priority
 * queued loader, loads its mode and stores it on both the loader and the resource. It then calls
 * imageUpdate with ALLBITS on each live observer on the event dispatch thread. The tasks monitor
 * guards the queue and the manager's own monitor guards the cache.
 */
package com.galvovex.ganging.etools;

import com.galvovex.common.PreviewImageObserver;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.ganging.model.JobResource;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.ImageObserver;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class ColorModeManager implements Runnable {

	private static ColorModeManager instance = null;

	public static ColorModeManager getSharedInstance() {
		if (instance == null) {
			instance = new ColorModeManager();
		}
		return instance;
	}
	
	private ColorModeManager() {
		loadColorModeThread.start();
	}

	/**
	 * Field initializers run before the constructor body, so this thread and the task list already
	 * exist when the constructor starts the thread.
	 */
	private Thread loadColorModeThread = new Thread(this, "ColorModeLoad");
	private final List<ColorModeLoader> tasks = new LinkedList<ColorModeLoader>();
	private boolean running = true;

	private HashMap<ColorModeLoader, List<WeakReference<ImageObserver>>> loaderCache = new HashMap<ColorModeLoader, List<WeakReference<ImageObserver>>>();

	/**
	 * Pending loads are dropped first. notifyAll wakes a thread blocked in wait so it sees running
	 * as false and returns; a thread busy loading exits at its next loop check.
	 */
	public void stop() {
		clearUnloadedColorModeLoaders();
		running = false;
		synchronized (tasks) {
			tasks.notifyAll();
		}
	}

	@Override
	public void run() {
		while (running) {
			ColorModeLoader task = null;
			synchronized (tasks) {
				// Emptiness is re-tested after every wake-up, and interrupts are swallowed so the
				// thread keeps waiting.
				while (tasks.isEmpty()) {
					try {
						tasks.wait();
						if (running) {
							continue;
						} else {
							return;
						}
					} catch (InterruptedException e) {
					}
				}

				task = this.getNextTask();
			}

			if (task != null) {
				try {
					loadColorModeLoader(task);
				} catch (OutOfMemoryError err) {
					err.printStackTrace();
				}
			}
		}
	}

	/**
	 * The caller holds the tasks lock. The strict comparison keeps the first of equal priorities,
	 * and addToQueue inserts at the front, so equal priorities run newest first. Example: queuing
	 * A and then B, both at priority 1, gives [B, A], and B loads first.
	 */
	private ColorModeLoader getNextTask() {
		ColorModeLoader task = null;
		for (ColorModeLoader t : tasks) {
			int priority = t.getPriority();
			if (task == null || priority > task.getPriority()) {
				task = t;
			}
		}
		if (task != null) {
			tasks.remove(task);
		}
		return task;
	}

	private void addToQueue(ColorModeLoader loader) {
		synchronized (tasks) {
			tasks.add(0, loader);
			tasks.notifyAll();
		}
	}

	public void clearUnloadedColorModeLoaders() {
		synchronized (tasks) {
			tasks.clear();
		}
	}

	public synchronized void clearColorModeLoaderCache() {
		loaderCache.clear();
	}

	public void releaseColorModeLoaders(Container c) {
		releaseColorModeLoaders0(c);
		clearUnUsedColorModeLoader();
	}

	private void releaseColorModeLoaders0(Container c) {
		// A PreviewImageObserver container is released without descending into it; any other
		// container is searched depth-first through its children.
		if (!(c instanceof PreviewImageObserver)) {
			int n = c.getComponentCount();
			for (int i = 0; i < n; i++) {
				Component comp = c.getComponent(i);
				if (comp instanceof Container) {
					releaseColorModeLoaders0((Container) comp);
				}
			}
		} else {
			ColorModeManager.getSharedInstance().releaseColorModeLoader(c);
		}
	}

	public ColorModeEnum getColorMode(ImageObserver imgObserver,
	        JobResource resource, int priority) {
		ColorModeLoader loader = getColorModeLoader(imgObserver, resource,
		        priority);
		if (loader != null && loader.getColorMode() != null) {
			return loader.getColorMode();
		} else {
			return ColorModeEnum.NONE;
		}
	}

	private ColorModeLoader getColorModeLoader(ImageObserver imgObserver,
	        JobResource resource, int priority) {
		// The tasks monitor is taken inside this one, through addToQueue, so code needing both
		// locks must take them in this order.
		synchronized (this) {
			ColorModeLoader loader = findColorModeLoaderKey(resource, priority);
			List<WeakReference<ImageObserver>> imgObserverList = loaderCache
			        .get(loader);

			boolean loaded = false;
			// No observer list means this resource has not been requested before, so its loader is
			// new and must be queued. An existing list means the loader is already queued or
			// loaded.
			if (imgObserverList == null) {
				imgObserverList = new ArrayList<WeakReference<ImageObserver>>(1);
				loaderCache.put(loader, imgObserverList);
			} else {
				loaded = true;
			}

			boolean added = false;
			Iterator<WeakReference<ImageObserver>> iter = imgObserverList
			        .iterator();
			// Drops collected observers and notes whether the caller is already listed, so an
			// observer is registered only once per loader.
			while (iter.hasNext()) {
				WeakReference<ImageObserver> imgObvRef = iter.next();
				ImageObserver imgObv = imgObvRef.get();
				if (imgObv == null) {
					iter.remove();
					continue;
				} else if (imgObv == imgObserver) {
					added = true;
				}
			}

			if (!added) {
				imgObserverList.add(new WeakReference<ImageObserver>(
				        imgObserver));
			}
			if (!loaded) {
				addToQueue(loader);
			}

			clearUnUsedColorModeLoader();
			return loader;
		}
	}

	private ColorModeLoader findColorModeLoaderKey(JobResource resource,
	        int priority) {
		// Matches by resource alone, so a later request with a different priority reuses the first
		// loader and keeps its priority. When nothing matches, the new loader is returned
		// uncached, and the caller stores it.
		Iterator iterator = loaderCache.keySet().iterator();
		ColorModeLoader colorMode;
		do {
			if (!iterator.hasNext()) {
				return new ColorModeLoader(resource, priority);
			}
			colorMode = (ColorModeLoader) iterator.next();
		} while (!colorMode.getResource().equals(resource));
		return colorMode;
	}

	public void clearUnUsedColorModeLoader() {
		synchronized (this) {
			Iterator<Map.Entry<ColorModeLoader, List<WeakReference<ImageObserver>>>> iter = loaderCache
			        .entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<ColorModeLoader, List<WeakReference<ImageObserver>>> entry = iter
				        .next();
				List<WeakReference<ImageObserver>> imgObvList = entry.getValue();

				// An entry whose list is empty also counts as unused and is removed.
				boolean empty = true;
				for (WeakReference<ImageObserver> imgObvRef : imgObvList) {
					if (imgObvRef.get() != null) {
						empty = false;
						break;
					}
				}

				if (empty) {
					iter.remove();
				}
			}
		}
	}

	public void releaseColorModeLoader(ImageObserver imgObserver) {
		synchronized (this) {
			Collection<List<WeakReference<ImageObserver>>> imgObvLists = loaderCache
			        .values();
			for (List<WeakReference<ImageObserver>> imgObvList : imgObvLists) {
				Iterator<WeakReference<ImageObserver>> iter = imgObvList
				        .iterator();
				while (iter.hasNext()) {
					WeakReference<ImageObserver> imgObvRef = iter.next();
					ImageObserver imgObv = imgObvRef.get();
					// Removes the observer from every loader's list. Emptied entries stay until
					// clearUnUsedColorModeLoader runs.
					if (imgObv == null || imgObv == imgObserver) {
						iter.remove();
						continue;
					}
				}
			}
		}
	}

	private void loadColorModeLoader(ColorModeLoader loader) {
		// Runs on the worker thread without holding either lock.
		ColorModeEnum colorModeEnum = loader.loadColorMode();
		updateColorModeLoader(loader, colorModeEnum);
	}

	private void updateColorModeLoader(final ColorModeLoader loader,
	        ColorModeEnum colorMode) {
		loader.setColorMode(colorMode);
		loader.getResource().setColorMode(colorMode);

		Runnable updateTask = new Runnable() {
			@Override
			public void run() {
				// The list is read when the task runs, so observers released or collected in the
				// meantime are not notified, and a loader that was pruned notifies nobody.
				synchronized (ColorModeManager.this) {
					List<WeakReference<ImageObserver>> imgObserverList = loaderCache
					        .get(loader);
					if (imgObserverList != null) {
						Iterator<WeakReference<ImageObserver>> iter = imgObserverList
						        .iterator();
						while (iter.hasNext()) {
							WeakReference<ImageObserver> imgObvRef = iter.next();
							ImageObserver imgObv = imgObvRef.get();
							if (imgObv == null) {
								iter.remove();
								continue;
							}
							imgObv.imageUpdate(null, ImageObserver.ALLBITS, 0, 0,
							        0, 0);
						}
					}
				}
			}
		};

		if (SwingUtilities.isEventDispatchThread()) {
			updateTask.run();
		} else {
			SwingUtilities.invokeLater(updateTask);
		}
	}

}
