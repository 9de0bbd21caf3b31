/*
 * Loads preview images and icons on one background thread and hands each finished image to the
 * observers that asked for it. getPreviewImage and getImageIcon find or create a PreviewImage
 * keyed by image source and scale, record the caller in imageCache as a weakly held observer, and
 * queue new keys in tasks. run takes the highest-priority task, loadPreviewImage reads and scales
 * its image, and updatePreviewImage notifies the observers on the Swing event thread. The tasks
 * list is guarded by its own monitor and the caches by the manager's monitor. stop must be called
 * to end the loader thread.
 */
package com.galvovex.elecroc.common;

import com.galvovex.common.PreviewImageObserver;
import com.galvovex.elecroc.common.util.ImageUtil;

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

/**
 * PreviewImageManager是PreviewImage的管理器，该类在一个单独的线程内对所有PreviewImage进行加载，等加载完成后
 * 将图象回传给对应的ImageObserver接口，以便进行刷新或其他动作。该类在退出程序时必须调用stop()函数以
 * 停止加载线程，使程序可正常退出。
 */
public class PreviewImageManager implements Runnable
{

		/**
		 *	该类为单件类，所有PreviewImage在该对象内进行加载和创建
		 */
    private static PreviewImageManager instance = null;
    /**
     * Created on first call; the constructor starts the loader thread, so the thread exists only
     * once this has been called.
     */
    public static PreviewImageManager getSharedInstance()
    {
        if (instance == null)
            instance = new PreviewImageManager();

        return instance;
    }

    /**
     * Field initializers run before this body, so loadImageThread and tasks are ready when the
     * thread starts.
     */
    private PreviewImageManager()
    {
        // just singleton
        loadImageThread.start();
    }
    
    private Thread loadImageThread = new Thread(this,"PreviewImageLoad");
    /**
     * Pending loads; its monitor is also the wait/notify object shared by addToQueue, stop and
     * run.
     */
    private final List<PreviewImage> tasks = new LinkedList<PreviewImage>();
    /**
     * Set false only by stop; the loader checks it around each wait and at the top of its loop.
     */
    private boolean running = true;

    /**
     * 该函数在退出程序时必须被首先调用，表示停止所有的加载动作
     */
    public void stop()
    {
        // Clearing first leaves no task to take, so a woken loader reaches the running check
        // instead of starting another load.
        clearUnloadedPreviewImages();
        running = false;
        synchronized (tasks)
        {
            tasks.notifyAll();  //将等待中的线程唤醒,以便线程结束.
        }
    }

    public void run()
    {
        // A load already in progress when stop is called still finishes; the loop ends at the next
        // check.
        while (running)
        {
            PreviewImage task;
            synchronized (tasks)
            {
                // A spurious wake or an interrupt leaves the list empty, so the loop waits again.
                while (tasks.isEmpty())
                { //添加某任务后,结束循环,继续后续处理. 判断条件是以该列表是否为空为依据的
                    try
                    {
                        if (!running)
                            return;
                        tasks.wait();//释放锁并等待新任务或停止通知.
                        if (!running)
                            return;
                    } catch (InterruptedException exp)
                    {
                    }
                }
                // The task is picked while holding the lock, but loaded outside it, so addToQueue
                // is not blocked during a slow read.
                task = getNextTask();
            }
            if (task != null) {
                // An out-of-memory failure on one image is printed and the loader moves on; that
                // task's observers are not notified.
                try {
                    loadPreviewImage(task);
                } catch (OutOfMemoryError err) {
                    err.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the highest-priority pending task. Ties go to the first one found, and since
     * addToQueue inserts at the front that is the newest: adding A(1), B(1), C(2) gives [C, B, A],
     * taken as C, B, A.
     */
    private PreviewImage getNextTask()
    {
        PreviewImage task = null;

        for (PreviewImage t : tasks)
        {
            int p = t.getPriority();
            if (task == null || p > task.getPriority())
            {
                task = t;
            }
        }
        if (task != null)
            tasks.remove(task);
        return task;
    }

    private void addToQueue(PreviewImage prevImg)
    {
        synchronized (tasks)
        {
            tasks.add(0, prevImg);
            // Wakes the loader if it is waiting on an empty list.
            tasks.notifyAll();
        }
    }

    /**
     * 该函数在退出程序时被首先调用，表示停止所有的加载动作
     */
    public void clearUnloadedPreviewImages()
    {

        synchronized (tasks)
        {
            // A task the loader has already taken still finishes and notifies.
            tasks.clear();
        }
    }

    /**
     * 清空已缓存的预览图象和图标源
     */
    public synchronized void clearPreviewImageCache()
    {
        // Queued or loading tasks are not cancelled; when they finish, updatePreviewImage finds no
        // list for them and notifies no one.
        imageCache.clear();
        synchronized (iconSourceCache)
        {
            iconSourceCache.clear();
        }
    }

    public void releasePreviewImages(final Container c)
    {
        // Releasing only removes observers; entries left with no live observer are dropped by the
        // following call.
        releasePreviewImages0(c);
        clearUnUsedPreviewImage();
    }

    private void releasePreviewImages0(final Container c)
    {
        // Depth-first walk; once a container is itself a PreviewImageObserver it is released and
        // its children are not visited.
        if (!(c instanceof PreviewImageObserver))
        {
            int n = c.getComponentCount();
            for (int i = 0; i < n; i++)
            {
                Component comp = c.getComponent(i);
                if (comp instanceof Container)
                {
                    releasePreviewImages0((Container) comp);

                }
            }
        } else
        {
            PreviewImageManager.getSharedInstance().releasePreviewImage(c);
        }
    }

    public PreviewImage getPreviewImage(ImageObserver imgObserver, ImageSource imgSource, float expectScale, int priority)
    {
        synchronized (this)
        {
            // Priority is not part of the lookup, so a reused key keeps the priority it was
            // created with.
            PreviewImage prevImg = findPreviewImageKey(imgSource, expectScale, priority);

            List<WeakReference<ImageObserver>> imgObserverList = imageCache.get(prevImg);
            boolean loaded = false;

            // A missing list means a new key, the only case that queues a load; an existing key is
            // already queued, loading or loaded.
            if (imgObserverList == null)
            {
                imgObserverList = new ArrayList<WeakReference<ImageObserver>>(1);
                imageCache.put(prevImg, imgObserverList);
            } else
            {
                loaded = true;
            }

            boolean added = false;
            // Also prunes observers that were collected, and keeps the same observer from being
            // listed twice.
            Iterator<WeakReference<ImageObserver>> iter = imgObserverList.iterator();
            while (iter.hasNext())
            {
                WeakReference<ImageObserver> imgObvRef = iter.next();
                ImageObserver imgObv = imgObvRef.get();
                if (imgObv == null)
                {
                    iter.remove();
                } else if (imgObv == imgObserver)
                {
                    added = true;
                }
            }

            if (!added)
            {
                imgObserverList.add(new WeakReference<ImageObserver>(imgObserver));
            }

            if (!loaded)
                addToQueue(prevImg);

            // The caller still holds imgObserver strongly, so this sweep does not remove the entry
            // just used.
            clearUnUsedPreviewImage();
            return prevImg;
        }
    }

    /**
     * Maps each preview image to the observers to notify; weak references let an observer be
     * collected without being released first.
     */
    private HashMap<PreviewImage, List<WeakReference<ImageObserver>>> imageCache = new HashMap<PreviewImage, List<WeakReference<ImageObserver>>>();

    /**
     * Reuses one ImageIconSource per IconSource while it is still reachable, so repeated icon
     * requests pass the same source object to findPreviewImageKey.
     */
    private HashMap<IconSource, WeakReference<ImageIconSource>> iconSourceCache = new HashMap<IconSource, WeakReference<ImageIconSource>>();

    public IconHolder getImageIcon(ImageObserver imgObserver, IconSource iconSource, int priority)
    {

        ImageIconSource imgSource = null;
        synchronized (iconSourceCache)
        {
            WeakReference<ImageIconSource> iconSourceRef = iconSourceCache.get(iconSource);
            if (iconSourceRef != null)
            {
                imgSource = iconSourceRef.get();
            }
            // A new wrapper is made when none was cached or the earlier one was collected.
            if (imgSource == null)
            {
                imgSource = new ImageIconSource(iconSource);
                iconSourceCache.put(iconSource, new WeakReference<ImageIconSource>(imgSource));
            }
        }
        // Icons are always requested at scale 1.0; the cast relies on findPreviewImageKey creating
        // an IconHolder for an ImageIconSource.
        return (IconHolder) PreviewImageManager.this.getPreviewImage(imgObserver, imgSource, 1.0f, priority);
    }

    /**
     * Linear scan of the cache keys. A key matches when its source is equal and its scale has the
     * same float bits, so 0.5f matches only 0.5f; with no match a new key, not yet in the cache,
     * is returned.
     */
    private PreviewImage findPreviewImageKey(ImageSource imgSource, float expectScale, int priority)
    {
        Iterator iterator = imageCache.keySet().iterator();

        PreviewImage prevImg;
        while (iterator.hasNext())
        {
            prevImg = (PreviewImage) iterator.next();
            if (!prevImg.getImageSource().equals(imgSource))
                continue;

            if (Float.floatToIntBits(prevImg.getLoadScale()) != Float.floatToIntBits(expectScale))
                continue;

            return prevImg;
        }
        // Reaching here means the key is new; getPreviewImage puts it in the cache.
        if (imgSource instanceof ImageIconSource)
        {
            return new IconHolder(imgSource, expectScale, priority);
        } else
        {
            return new PreviewImage(imgSource, expectScale, priority);
        }
    }

    /**
     * An entry is removed when none of its weak references still points to an observer, which
     * includes an empty list left by releasePreviewImage. A removed entry whose load is still
     * queued is loaded anyway and then notifies no one.
     */
    public void clearUnUsedPreviewImage()
    {
        synchronized (this)
        {
            Iterator<Map.Entry<PreviewImage, List<WeakReference<ImageObserver>>>> iter = imageCache.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry<PreviewImage, List<WeakReference<ImageObserver>>> entry = iter.next();
                List<WeakReference<ImageObserver>> imgObvList = entry.getValue();
                boolean empty = true;
                for (WeakReference<ImageObserver> imgObvRef : imgObvList)
                {
                    if (imgObvRef.get() != null)
                    {
                        empty = false;
                        break;
                    }
                }
                if (empty)
                {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Removes this observer, and any collected one, from every entry's list but leaves the entries
     * themselves in place.
     */
    public void releasePreviewImage(ImageObserver imgObserver)
    {
        synchronized (this)
        {
            Collection<List<WeakReference<ImageObserver>>> imgObvLists = imageCache.values();
            for (List<WeakReference<ImageObserver>> imgObvList : imgObvLists)
            {
                Iterator<WeakReference<ImageObserver>> iter = imgObvList.iterator();
                while (iter.hasNext())
                {
                    WeakReference<ImageObserver> imgObvRef = iter.next();
                    ImageObserver imgObv = imgObvRef.get();
                    if (imgObv == null || imgObv == imgObserver)
                    {
                        iter.remove();
                    }
                }
            }
        }
    }

    /**
     * Runs on the loader thread. Icons keep the image's own size; other previews are drawn scaled
     * onto an opaque white background.
     */
    public void loadPreviewImage(PreviewImage previewImage)
    {
        ImageSource imgSource = previewImage.getImageSource();
        float loadScale = previewImage.getLoadScale();

        URL imageURL = imgSource.getImageURL();
        // With no URL the method returns without notifying, so observers get neither an image nor
        // an error.
        if (imageURL == null)
            return;

        BufferedImage scaledImage = ImageUtil.getImage(imageURL);

        if (scaledImage == null)
        {
            // A failed read is reported to observers as an error with a null image.
            updatePreviewImage(previewImage, null);
            System.err.println("  URL: " + imageURL);
            return;
        }

        if (previewImage instanceof IconHolder)
        {
            updatePreviewImage(previewImage, scaledImage);
            return;
        }

        // Sizes are truncated: 1000x750 at 0.25 gives 250x187. Each side is kept at least
        // 1 pixel, as BufferedImage rejects a zero size.
        BufferedImage img = new BufferedImage(Math.max(1, (int) (scaledImage.getWidth() * loadScale)), Math.max(1, (int) (scaledImage.getHeight() * loadScale)), BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g2d = img.createGraphics();
        // The target type has no alpha channel, so this white fill shows wherever the source is
        // transparent.
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, img.getWidth(), img.getHeight());
        g2d.drawImage(scaledImage, 0, 0, img.getWidth(), img.getHeight(), 0, 0, scaledImage.getWidth(), scaledImage.getHeight(), null);
        g2d.dispose();
        scaledImage = null;

        updatePreviewImage(previewImage, img);
    }

    /**
     * The image is stored in the PreviewImage before observers are told, so a repainting observer
     * can read it there. Notification runs on the event thread while holding the manager's
     * monitor, so the observer list cannot change during the loop.
     */
    private void updatePreviewImage(final PreviewImage previewImage, final Image img)
    {
        previewImage.setImage(img);

        Runnable r = new Runnable()
        {
            public void run()
            {
                synchronized (PreviewImageManager.this)
                {
                    List<WeakReference<ImageObserver>> imgObserverList = imageCache.get(previewImage);
                    if (imgObserverList != null)
                    {
                        Iterator<WeakReference<ImageObserver>> iter = imgObserverList.iterator();
                        while (iter.hasNext())
                        {
                            WeakReference<ImageObserver> imgObvRef = iter.next();
                            ImageObserver imgObv = imgObvRef.get();
                            if (imgObv == null)
                            {
                                iter.remove();
                            } else
                            {
                            	if (img != null)
                            	{
	                                // The image is complete here, so its full bounds are reported
	                                // with ALLBITS.
	                                int wid = img.getWidth(null);
	                                int hei = img.getHeight(null);
	                                imgObv.imageUpdate(img, ImageObserver.ALLBITS, 0, 0, wid, hei);
                            	}
                            	else
                            	{
                            		// Failures report a null image with zero bounds.
                            		imgObv.imageUpdate(null, ImageObserver.ERROR, 0, 0, 0, 0);
                            	}
                            }
                        }
                    }
                }
            }
        };

        // Runs directly when already on the event thread, otherwise it is posted there.
        if (SwingUtilities.isEventDispatchThread())
        {
            r.run();
        } else
        {
            SwingUtilities.invokeLater(r);
        }
    }
    
    
}
