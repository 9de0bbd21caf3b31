/*
 * Runs one background thread, started by the constructor, that takes ImageTile tasks from a
 * first-in-first-out list one at a time and loads each through TileFactory.loadTileImage. The
 * result goes to the callback on the Swing event thread. The tasks list serves as the lock and the
 * wait/notify monitor shared by the worker and by addToQueue, removeOtherTiles, clearQueue and
 * stop. A canceled tile is skipped before loading and again just before delivery, so a clearQueue
 * during a load drops that result.
 */
package com.galvovex.elecroc.module.tiffpreview;

import java.awt.Image;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * 这个类封装了一个线程，由这个线程每次取一个ImageTile加载图片
 *
 */
public class TileImageLoader implements Runnable{
	/**
	 * Started in the constructor, so the worker is waiting for tasks as soon as the loader exists.
	 */
	private Thread loadImageThread = new Thread(this);
	private List<ImageTile> tasks = new LinkedList<ImageTile>();
	/**
	 * Cleared by stop; the worker checks it at the top of each loop and before each wait.
	 */
	private boolean running = true;
	private ImageLoadCallBack imageLoadCallBack;
	/**
	 * Tile currently loading, so addToQueue does not queue it again and clearQueue can cancel it.
	 */
	private ImageTile loadingTile;
	private TileFactory tileFactory;
	TileImageLoader(TileFactory tileFactory, ImageLoadCallBack callback){
		this.tileFactory = tileFactory;
		this.imageLoadCallBack = callback;
		loadImageThread.start();
	}
	
	
	/**
	 * Clears and cancels pending work, then wakes the worker so that it returns instead of waiting
	 * for a new task.
	 */
	public void stop(){
		clearQueue();
		running = false;
		synchronized (tasks) {
			tasks.notifyAll();
        }
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public void run(){
		while (running) {
            loadingTile = null;
            synchronized (tasks) {
                while (tasks.isEmpty()) {
                    // This is checked under the lock before each wait, so the thread exits when
                    // stop() runs while the queue is empty.
                    if (!running) {
                        return;
                    }
                    try {
                        tasks.wait();
                    } catch (InterruptedException e) {
                        // An interrupt goes back to checking the queue rather than ending the
                        // thread.
                        continue;
                    }
                }
                loadingTile = tasks.remove(0);
            }
            // Tiles canceled while they were queued are dropped without loading.
            if(loadingTile==null||loadingTile.isCanceled()){
            	continue;
            }
            try {
            	Image img = tileFactory.loadTileImage(loadingTile);
            	final Image image = img;
            	final ImageTile tile = loadingTile;
            	// Delivery runs on the Swing event thread. The canceled check there drops results
            	// for tiles cleared while they loaded, and a null image is reported as a failure.
            	SwingUtilities.invokeLater(new Runnable() {
					
					public void run() {
						if(tile.isCanceled()){
							return;
						}
						if(image!=null){
							imageLoadCallBack.tileImageLoaded(tile, image);
						}else{
							imageLoadCallBack.tileImageLoadFailed(tile);
						}
					}
				});
            } catch (Exception err) {
            	// Any exception from the factory is reported as a failed load, also on the event
            	// thread.
            	err.printStackTrace();
            	final ImageTile failedTile = loadingTile;
            	SwingUtilities.invokeLater(new Runnable() {
					
					public void run() {
						if(failedTile.isCanceled()){
							return;
						}
						imageLoadCallBack.tileImageLoadFailed(failedTile);
					}
				});
            }finally{
            	loadingTile = null;
            }
		}
	}
	
	
	public void addToQueue(ImageTile tile){
		synchronized (tasks) {
			tasks.indexOf(tile);
			// Adds the tile only if it is neither the tile loading nor already queued, by equals,
			// then wakes the worker.
			if(!tile.equals(loadingTile)&&!tasks.contains(tile)){
				this.tasks.add(tile);
				tasks.notifyAll();
			}
		}
	}
	
	/**
	 * Drops queued tiles outside the inclusive row and column range; with rows 2 to 4 a row-4 tile
	 * stays and a row-5 tile goes. The tile being loaded is left alone.
	 */
	public void removeOtherTiles(int startTileRow, int endTileRow, int startTileCol, int endTileCol){
		synchronized (tasks) {
			Iterator<ImageTile> iter = tasks.iterator();
			while(iter.hasNext()){
				ImageTile tile = iter.next();
				if(tile.getRow()<startTileRow || tile.getRow()>endTileRow||
						tile.getColumn()<startTileCol||tile.getColumn()>endTileCol){
					iter.remove();
				}
			}
		}
	}
	
	/**
	 * Empties the queue and marks the loading tile canceled so its result is not delivered.
	 */
	public void clearQueue(){
		synchronized (tasks) {
			tasks.clear();
			ImageTile loading = loadingTile;
			if(loading!=null){
				loading.setCanceled(true);
			}
		}
	}
	
}
