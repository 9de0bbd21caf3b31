/*
 * Loads scaled preview images on a background thread and hands the results to Swing image
 * observers. A caller asks getPreviewImage for an image source and a scale. The first request for
 * that pair puts a new PreviewImage into the cache map and onto the task queue; later requests
 * reuse the cached key and only register their observer. The worker thread takes the
 * highest-priority task, reads and scales the image, stores it in the PreviewImage and notifies
 * the key's live observers on the event dispatch thread. Observers are held weakly, the cache is
 * guarded by the manager's monitor, and the queue is guarded by its own lock.
 */
package com.galvovex.ganging.etools;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.PreviewImage;
import com.galvovex.common.PreviewImageObserver;
import com.galvovex.common.util.ImageUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class PreviewImageManager implements Runnable {

	private static PreviewImageManager instance = null;

	/**
	 * The first call creates the manager, and creating it starts the loader thread.
	 */
	public static PreviewImageManager getSharedInstance() {
		if (instance == null) {
			instance = new PreviewImageManager();
		}
		return instance;
	}

	private PreviewImageManager() {
		// Field initializers run before this body, so the thread already exists and is bound to
		// this instance's run method.
		loadImageThread.start();
	}

	/** async thread */
	private Thread            loadImageThread  = new Thread(this, "PreviewImageLoad");
	
	private final List<PreviewImage> tasks           = new LinkedList<PreviewImage>();
	
	/**
	 * Cleared by stop; the worker checks it between tasks and after each wake-up, then returns.
	 */
	private boolean           running          = true;

	/**
	 * Empties the queue and lowers the flag, then wakes the worker so a wait on the empty queue
	 * ends and the thread returns.
	 */
	public void stop() {
		clearUnloadedPreviewImages();
		running = false;
		synchronized (tasks) {
			tasks.notifyAll();
		}
	}

	public void run() {
		while (running) {
			PreviewImage prevImg = null;
			synchronized (tasks) {
				// The loop keeps waiting while the queue stays empty, so an interrupt or a
				// spurious wake-up just goes back to waiting.
				while (tasks.isEmpty()) {
					try {
						tasks.wait();
						if (!running) {
							return;
						}
					} catch (InterruptedException e) {
					}
				}
				prevImg = getNextTask();
			}
			if (prevImg != null) {
				try {
					// Catching the error keeps the thread alive, but if it is thrown before
					// updatePreviewImage runs, the image's observers get no update.
					loadPreviewImage(prevImg);
				} catch (OutOfMemoryError err) {
					// this may catch the out of memory error when reading image
					err.printStackTrace();
				}
			}
		}
	}

	/**
	 * Removes and returns the queued task with the highest priority.
	 * 
	 * @return the next task, or null if the queue is empty
	 */
	private PreviewImage getNextTask() {
		PreviewImage task = null;
		for (PreviewImage t : tasks) {
			int p = t.getPriority();
			// The strict comparison keeps the earliest of equal priorities. Because addToQueue
			// inserts at the front, the newest task wins a tie: in [C(1), B(2), A(2)], B is taken.
			// Callers must hold the tasks lock.
			if (task == null || p > task.getPriority()) {
				task = t;
			}
		}
		if (task != null) {
			tasks.remove(task);
		}
		return task;
	}

	private void addToQueue(PreviewImage prevImg) {
		synchronized (tasks) {
			// push the image in front
			tasks.add(0, prevImg);
			tasks.notifyAll();
		}
	}

	/**
	 * The cleared images stay in imageCache. A later request for the same source and scale
	 * therefore counts as already loaded and is not queued again.
	 */
	public void clearUnloadedPreviewImages() {
		synchronized (tasks) {
			tasks.clear();
		}
	}

	/** image reference cache  */
	private HashMap<PreviewImage, List<WeakReference<ImageObserver>>> imageCache       = new HashMap<PreviewImage, List<WeakReference<ImageObserver>>>();

	/**
	 * A load still running finds no observer list afterwards, so nobody is notified of its result.
	 */
	public synchronized void clearPreviewImageCache() {
		imageCache.clear();
	}

	/**
	 * @param c
	 */
	public void releasePreviewImages(Container c) {
		releasePreviewImages0(c);
		// drop cache entries without observers
		clearUnUsedPreviewImage();
	}

	/**
	 * Depth-first walk of the component tree. The first PreviewImageObserver on a branch is
	 * released, and its children are not visited.
	 */
	private void releasePreviewImages0(Container c) {
		if (!(c instanceof PreviewImageObserver)) {
			// check subcomponents
			for (int n = c.getComponentCount(), i = 0; i < n; i++) {
				Component comp = c.getComponent(i);
				if (comp instanceof Container) {
					releasePreviewImages0((Container) comp);
				}
			}
		} else {
			PreviewImageManager.getSharedInstance().releasePreviewImage(c);
		}
	}

	/**
	 * @param imgObserver image observer
	 * @param imgSource image source
	 * @param expectScale scale to load the image at
	 * @param priority loading priority
	 * @return
	 */
	public PreviewImage getPreviewImage(ImageObserver imgObserver, ImageSource imgSource, float expectScale, int priority) {
		synchronized (this) {
			// Only source and scale pick the key; the priority is used only when a new
			// PreviewImage is created.
			PreviewImage prevImg = findPreviewImageKey(imgSource, expectScale, priority);
			List<WeakReference<ImageObserver>> imgObserverList = imageCache.get(prevImg);
			boolean loaded = false;
			// A missing list means the pair has never been requested, so an empty list is created
			// and the image is queued below.
			if (imgObserverList == null) {
				// not loaded
				imgObserverList = new ArrayList<WeakReference<ImageObserver>>(1);
				imageCache.put(prevImg, imgObserverList);
			} else {
				loaded = true;
			}

			boolean added = false;
			// Prunes collected observers and checks for an existing registration, so an observer
			// is never listed twice.
			Iterator<WeakReference<ImageObserver>> iter = imgObserverList.iterator();
			while (iter.hasNext()) {
				WeakReference<ImageObserver> imgObvRef = iter.next();
				ImageObserver imgObv = imgObvRef.get();
				if (imgObv == null) {
					// clear weak reference
					iter.remove();
				} else if (imgObv == imgObserver) {
					added = true;
				}
			}
			if (!added) {
				// add to list
				imgObserverList.add(new WeakReference<ImageObserver>(imgObserver));
			}
			if (!loaded) {
				// queue the image for loading
				addToQueue(prevImg);
			}
			// drop cache entries without observers
			clearUnUsedPreviewImage();
			return prevImg;

		}
	}

	/**
	 * @param imgSource
	 * @param expectScale
	 * @param priority
	 * @return the cached key for this source and scale, or a new preview image
	 */
	private PreviewImage findPreviewImageKey(ImageSource imgSource,  float expectScale, int priority) {
		Iterator iterator = imageCache.keySet().iterator();
		PreviewImage prevImg;
		while (iterator.hasNext()) {
			prevImg = (PreviewImage) iterator.next();
			// Bit comparison makes matching exact: 0.5f matches 0.5f, but 0.0f and -0.0f are
			// different keys. Each lookup scans every key.
			if (prevImg.getImageSource().equals(imgSource) && Float.floatToIntBits(prevImg.getLoadScale()) == Float.floatToIntBits(expectScale)) {
				return prevImg;
			}
		}
		return new PreviewImage(imgSource, expectScale, priority);
	}

	/**
	 * An entry is removed when its list is empty or every reference in it has been collected, for
	 * example after releasePreviewImage removed the last observer.
	 */
	public void clearUnUsedPreviewImage() {
		synchronized (this) {

			Iterator<Map.Entry<PreviewImage, List<WeakReference<ImageObserver>>>> iter = imageCache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<PreviewImage, List<WeakReference<ImageObserver>>> entry = iter.next();
				List<WeakReference<ImageObserver>> imgObvList = entry.getValue();

				// check is all empty
				boolean empty = true;
				for (WeakReference<ImageObserver> imgObvRef : imgObvList) {
					if (imgObvRef.get() != null) {
						empty = false;
						break;
					}
				}

				if (empty) {
					// clear cache entry
					iter.remove();
				}

			}
		}
	}

	/**
	 * @param imgObserver
	 */
	public void releasePreviewImage(ImageObserver imgObserver) {
		// Removes the observer and any collected references from every list but leaves the emptied
		// entries for clearUnUsedPreviewImage.
		synchronized (this) {
			
			Collection<List<WeakReference<ImageObserver>>> imgObvLists = imageCache.values();
			for (List<WeakReference<ImageObserver>> imgObvList : imgObvLists) {
				Iterator<WeakReference<ImageObserver>> iter = imgObvList.iterator();
				while (iter.hasNext()) {
					WeakReference<ImageObserver> imgObvRef = iter.next();
					ImageObserver imgObv = imgObvRef.get();
					if (imgObv == null || imgObv == imgObserver) {
						iter.remove();
					}
				}
			}
		}
	}

	/**
	 * @param previewImage
	 */
	public void loadPreviewImage(PreviewImage previewImage) {
		ImageSource imgSource = previewImage.getImageSource();
		float loadScale = previewImage.getLoadScale();
		
		// Runs on the caller's thread and blocks while the image is read.
		URL imageURL = imgSource.getImageURL();
		// With no URL, observers get an ERROR update.
		if (imageURL == null) {
			updatePreviewImage(previewImage, null);
			return;
		}
		
		BufferedImage scaledImage;
		
		scaledImage = ImageUtil.getImage(imageURL);
				
		if (scaledImage == null) {
			// image is not available
			updatePreviewImage(previewImage, null);

			System.err.println("  URL: " + imageURL);

			return;
		}

		// resize
		BufferedImage img = new BufferedImage(Math.max(1, (int) (scaledImage.getWidth() * loadScale)), Math.max(1, (int) (scaledImage.getHeight() * loadScale)), BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2d = img.createGraphics();
		// white background
		g2d.setColor(Color.WHITE);
		// Without alpha, any transparent areas of the source come out white instead of black.
		g2d.fillRect(0, 0, img.getWidth(), img.getHeight());
		g2d.drawImage(scaledImage, 0, 0, img.getWidth(), img.getHeight(), 
				0, 0, scaledImage.getWidth(), scaledImage.getHeight(),
				null);
		g2d.dispose();
		scaledImage = null;

		
		updatePreviewImage(previewImage, img);

	}

	/**
	 * @param previewImage
	 * @param img
	 */
	private void updatePreviewImage(final PreviewImage previewImage, final Image img) {
		// The image is stored before the observers are notified, so they can read it from the
		// PreviewImage.
		previewImage.setImage(img);

		Runnable r = new Runnable() {

			public void run() {
				// Holding the manager's monitor keeps request and release calls from changing the
				// list during iteration.
				synchronized (PreviewImageManager.this) {
					List<WeakReference<ImageObserver>> imgObserverList = imageCache.get(previewImage);
					if (imgObserverList != null) {
						Iterator<WeakReference<ImageObserver>> iter = imgObserverList.iterator();
						while (iter.hasNext()) {
							WeakReference<ImageObserver> imgObvRef = iter.next();
							ImageObserver imgObv = imgObvRef.get();
							if (imgObv == null) {
								// clear weak reference
								iter.remove();
							} else {
								if (img != null) {
									// pass the full bounds of the current image
									int wid = img.getWidth(null);
									int hei = img.getHeight(null);
									
									imgObv.imageUpdate(img, ImageObserver.ALLBITS, 0, 0, wid, hei);
								} else {
									// A null image means the load failed, so observers get ERROR
									// with zero bounds.
									imgObv.imageUpdate(null, ImageObserver.ERROR, 0, 0, 0, 0);
								}
							}
						}
					}
				}

			}
		};

		// Observers are always called on the event dispatch thread: directly if already on it,
		// otherwise later through invokeLater.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}

	}

}
