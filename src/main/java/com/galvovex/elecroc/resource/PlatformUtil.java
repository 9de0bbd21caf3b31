/*
 * Calls the workplace JobDataManager's static methods by reflection, looking the class up by name
 * on each call, so this package compiles without depending on it. Every method prints and swallows
 * any lookup or invocation failure instead of throwing.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.store.model.Store;

import java.awt.Component;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 平台依赖工具类
 */
public final class PlatformUtil {
	
	private PlatformUtil() {
	}
	
	@SuppressWarnings("unchecked")
	public static final Map<Integer, List<JtpNode>> getCurrentJobJtpNodeList(int...jtpTypes) {
		try {
			Class<?> jobDataManagerClass = Class.forName("com.galvovex.elecroc.framework.workplace.JobDataManager");
			Method getCurrentJobJtpNodes = jobDataManagerClass.getMethod("getCurrentJobJtpNodes", int[].class);
			return (Map<Integer, List<JtpNode>>) getCurrentJobJtpNodes.invoke(null, new Object[] { jtpTypes });
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return Collections.emptyMap();
	}
	
	public static final void submitProcess(Component owner, final JtpNode jtpNode, final List<JobResource> data) {
		try {
			// A null or empty list returns before any reflection takes place.
			if(data == null || data.isEmpty())
				return;
			
			Class<?> jobDataManagerClass = Class.forName("com.galvovex.elecroc.framework.workplace.JobDataManager");
			Method submitProcess = jobDataManagerClass.getMethod("submitProcess", Component.class, JtpNode.class, List.class);
			submitProcess.invoke(null, owner, jtpNode, data);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Works like the three-argument overload and also passes the page range and export index
	 * strings through unchanged.
	 */
	public static final void submitProcess(Component owner, final JtpNode jtpNode, final List<JobResource> data, final String pageRange, final String exportInx) {
		try {
			if(data == null || data.isEmpty())
				return;
			
			Class<?> jobDataManagerClass = Class.forName("com.galvovex.elecroc.framework.workplace.JobDataManager");
			Method submitProcess = jobDataManagerClass.getMethod("submitProcess", Component.class, JtpNode.class, List.class, String.class, String.class);
			submitProcess.invoke(null, owner, jtpNode, data, pageRange, exportInx);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static final void exportStoreProcess(Component owner, final JtpNode jtpNode, 
			final Store store) {
		try {
			// Returns early on a null node or store. Otherwise it resolves the three-argument
			// submitProcess by reflection and prints a missing class or method.
			if(jtpNode == null || store == null)
				return;
			
			Class<?> jobDataManagerClass = Class.forName("com.galvovex.elecroc.framework.workplace.JobDataManager");
			jobDataManagerClass.getMethod("submitProcess", Component.class, JtpNode.class, List.class);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
