/*
 * Caches one GangingFrame window and one ServiceFactory per node, both under the same key from
 * getKey, inside a lazily created singleton. createGangingFrame builds a titled frame on the
 * node's cached factory, and getServiceFactory creates that factory on first use.
 * removeGangingFrame disposes the frame and drops both entries, so the next request builds fresh
 * ones. Every cache access runs under the instance lock.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.composer.jdf.PrepsJDFServiceFactory;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.etools.ColorModeManager;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * 包含Ganging相关信息的类 <br>
 * 按Node信息缓存GangingFrame和对应的ServiceFactory. <br>
 */
public class GangingFactory {
	private static GangingFactory factory;

	// GangingFrame的缓存 key =getKey(nodeinfo)
	private Map<String, GangingFrame> gangingFrameCache;
	// ServiceFactory的缓存
	private Map<String, ServiceFactory> serviceFactoryCache;

	private GangingFactory() {
		gangingFrameCache = new HashMap<String, GangingFrame>();
		serviceFactoryCache = new HashMap<String, ServiceFactory>();
	}

	public synchronized static GangingFactory getInstance() {
		if (factory == null) {
			factory = new GangingFactory();
		}
		return factory;
	}

	/**
	 * Returns the cached factory for the node's key, creating and storing it on the first call;
	 * nodes with equal keys share one factory.
	 */
	public synchronized ServiceFactory getServiceFactory(JtpNodeInfo nodeInfo) {
		String key = getKey(nodeInfo);
		ServiceFactory f = serviceFactoryCache.get(key);
		if (f == null) {
			f = createServiceFactory(nodeInfo);
			serviceFactoryCache.put(key, f);
		}
		return f;
	}

	private ServiceFactory createServiceFactory(JtpNodeInfo nodeInfo) {
		int jobID = nodeInfo.getJobID();
		int jtpType = nodeInfo.getJtpType();
		int nodeID = nodeInfo.getNodeID();
		int nodeIDInJob = nodeInfo.getNodeIDInJob();
		String userName = SystemParam.getInstance().getCurrentUser();
		// Preps nodes get the JDF-based factory and all others the Elecroc one; both receive the
		// same IDs and the current user.
		if (nodeInfo.isPrepsNode()) {
			return new PrepsJDFServiceFactory(jobID, jtpType, nodeID, nodeIDInJob, userName);
		}
		return new ElecrocGangingServiceFactory(jobID, jtpType, nodeID, nodeIDInJob, userName);
	}

	/**
	 * Returns the existing frame when the key is cached, so repeated calls reuse one window; only
	 * a cache miss builds a new frame.
	 */
	public synchronized GangingFrame createGangingFrame(JtpNodeInfo nodeInfo) {
		String key = getKey(nodeInfo);
		GangingFrame gf = gangingFrameCache.get(key);
		if (gf == null) {
			gf = new GangingFrame(getServiceFactory(nodeInfo));
			String title = getTitle(nodeInfo);
			gf.setTitle(title);

			// Only nodes that are neither impose-new nor virtual get this listener; closing the
			// window clears the shared caches but leaves the frame in this cache.
			if ((nodeInfo.getJtpType() != JtpTypeConst.i_IMPOSE_NEW_JTP) && (!nodeInfo.isVirtualNode())) {
				gf.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {

						// 退出时，清理PreviewImage Cache
						PreviewImageManager.getSharedInstance().clearPreviewImageCache();
						// 退出时，清理ColorModeLoader Cache
						ColorModeManager.getSharedInstance().clearColorModeLoaderCache();
					}
				});
			}
			gangingFrameCache.put(key, gf);
		}
		return gf;
	}

	/**
	 * 判断Ganging窗口是否已经显示出来
	 * @return	表示GangingFrame是否已经开启
	 */
	public static final boolean isStart(JtpNodeInfo info) {
		// Reads the cache without creating a frame, so a node never opened reports false.
		GangingFrame gf = getInstance().getGangingFrame(info);
		boolean isStart = ((gf != null) && gf.isVisible());
		return isStart;
	}

	/**
	 * 根据Node信息删除相关的Ganging界面和ServiceFactory
	 */
	public void removeGangingFrame(JtpNodeInfo info) {
		String key = getKey(info);
		removeGangingFrame(key);
	}

	/**
	 * 删除key对应的Ganging窗口
	 */
	private synchronized void removeGangingFrame(String key) {
		GangingFrame gf = gangingFrameCache.get(key);
		if (gf != null) {
			gangingFrameCache.remove(key);
			// Removed from the cache before dispose, so a later createGangingFrame for this key
			// builds a new frame.
			gf.dispose();
			gf = null;
		}

		ServiceFactory f = serviceFactoryCache.get(key); // 直接去掉ServiceFactory
		if (f != null) {
			serviceFactoryCache.remove(key);
			f = null;
		}
	}

	protected synchronized GangingFrame getGangingFrame(JtpNodeInfo nodeInfo) {
		return gangingFrameCache.get(getKey(nodeInfo));
	}

	private static String getTitle(JtpNodeInfo nodeInfo) {
		int jtpType = nodeInfo.getJtpType();
		nodeInfo.getNodeName();
		StringBuilder title = new StringBuilder();
		if (JtpTypeConst.i_IMPOSE_NEW_JTP == jtpType) {
			title.append(SystemParam.getInstance().getResourceString("jtpmanager.jtptable.impose_new"));
		} else {
			title.append("Composer");
		}
		title.append("_");
		title.append(SystemParam.getInstance().getCurrentJobName());
		return title.toString();
	}

	private static String getKey(JtpNodeInfo nodeInfo) {
		int jobID = nodeInfo.getJobID();
		int jtpType = nodeInfo.getJtpType();
		int nodeID = nodeInfo.getNodeID();
		StringBuilder builder = new StringBuilder();
		builder.append(jobID).append("|").append(jtpType);
		// Impose-new nodes leave out nodeID, so they share one key per job. The two flags follow
		// with no separator, e.g. jobID 5, non-impose jtpType 3, nodeID 7, non-virtual Preps gives
		// "5|3|7falsetrue".
		if (jtpType != JtpTypeConst.i_IMPOSE_NEW_JTP) {
			builder.append("|").append(nodeID);
		}
		builder.append(nodeInfo.isVirtualNode());
		builder.append(nodeInfo.isPrepsNode());
		return builder.toString();
	}
}
