/*
 * Lazily created singleton that maps each ManagerType to a management pane. The constructor first
 * reads pane class names and property files from manager.xml, then starts a background thread that
 * tries to build every enum type ahead of use. Panes are built by reflection and cached, and the
 * synchronized create and getManagePane methods share that cache with the UI thread. A type is
 * built at most once, so later requests get the same instance.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.XMLUtil;

import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ManagerFactory implements Runnable {

	private static ManagerFactory factory;

	/**
	 * Filled only by init, keyed by the parsed Type attribute; a later XML entry with the same
	 * Type replaces an earlier one.
	 */
	private Map<ManagerType, ManagerClassInfo> mngrInfoTable;
	/**
	 * Cache of built panes; only a successful construction adds an entry, so a failed type is
	 * tried again on the next request.
	 */
	private Map<ManagerType, AbstractManagePane> mngrPaneTable;

	private Thread createThread;

	/**
	 * init must run before preset, because the thread started by preset reads mngrInfoTable for
	 * every type.
	 */
	private ManagerFactory() {
		this.mngrInfoTable = new HashMap<ManagerType, ManagerClassInfo>();
		mngrPaneTable = new HashMap<ManagerType, AbstractManagePane>();
		//Get manager infomation from xml file before any pane is asked for
		init();
		try {
			preset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ManagerFactory getInstance() {
		if (factory == null) {
			factory = new ManagerFactory();
		}
		return factory;
	}

	/**
	 * Returns the cached or newly built pane, or null when the type has no XML entry or
	 * construction throws.
	 */
	public AbstractManagePane createManagePane(ManagerType type) {

		AbstractManagePane mngrPane = getManagePane(type);
		return mngrPane;
	}

	public AbstractManagePane getJtpPane() {
		AbstractManagePane mngrPane = getManagePane(ManagerType.Processor);
		return mngrPane;
	}

	private void init() {

		try {
			// The path is relative, so it resolves against the process working directory; if the
			// file cannot be read, the table stays empty and every request returns null.
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(
					"../conf/system/manager.xml"));
			Element[] list = XMLUtil.selectElementList(doc.getDocumentElement(),
					"//ManagePane");
			for (Element e : list) {
				String typeStr = e.getAttribute("Type");
				// Entries whose Type is blank or not an exact enum name are skipped.
				ManagerType type = ManagerType.parse(typeStr);
				if (type == null) {
					continue;
				}
				String className = e.getAttribute("ClassName");
				String properties = e.getAttribute("Properties");
				mngrInfoTable.put(type, new ManagerClassInfo(type, className,
						properties));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized AbstractManagePane create(ManagerType type) {

		AbstractManagePane mngrPane = mngrPaneTable.get(type);
		if (mngrPane != null) {
			return mngrPane;
		}
		ManagerClassInfo classInfo = mngrInfoTable.get(type);
		if (classInfo == null) {
			return null;
		}
		String className = classInfo.getClassName();
		if (className != null) {
			try {
				SystemParam param = SystemParam.getInstance();
				// With locale "en" and Properties "user.properties", this builds
				// "../resource/manager/en/user.properties", which is loaded before the pane is
				// constructed.
				String properties = "../resource/manager/"
						+ param.getLocale()
						+ "/" + classInfo.getProperties();
				param.loadProperties(properties);
				// The three curve types use a constructor that takes the ManagerType, so one class
				// can serve several types; every other class needs a public no-argument
				// constructor.
				if (type == ManagerType.Linear_Curve
						|| type == ManagerType.Print_Curve
						|| type == ManagerType.Output_Curve) {
					Class[] parameterTypes = new Class[] { ManagerType.class };
					Constructor<?> constructor = Class.forName(
							classInfo.getClassName()).getConstructor(
							parameterTypes);
					mngrPane = (AbstractManagePane) constructor
							.newInstance(type);
				} else {
					Class<?> clazz = Class.forName(classInfo.getClassName());
					mngrPane = (AbstractManagePane) clazz.newInstance();
				}
				// The type is set and the pane cached only after construction succeeds; on an
				// exception, mngrPane stays null and nothing is cached.
				mngrPane.setManagerType(type);
				mngrPaneTable.put(type, mngrPane);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mngrPane;
	}

	private synchronized AbstractManagePane getManagePane(ManagerType type) {
		AbstractManagePane mngrPane = mngrPaneTable.get(type);
		if (mngrPane != null) {
			return mngrPane;
		}
		mngrPane = create(type);
		return mngrPane;
	}

	/**
	 * Starts the background build only when no build thread is running; run clears createThread
	 * when it finishes.
	 */
	private synchronized void preset() {
		if (createThread == null) {
			createThread = new Thread(this);
			createThread.start();
		}
	}

	/**
	 * Walks every enum value in declaration order. Types with no XML entry return at once. Because
	 * create is synchronized, a UI request waits while any pane is being built.
	 */
	public void run() {
		
		//Manager infomation was read from the xml file by the constructor
		
		//Load manager class according to the ManagerType enum
		for (ManagerType type : ManagerType.values()) {
			try {
				create(type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Wakes any thread waiting on the factory monitor, then clears createThread so a later
		// preset call could start another pass.
		synchronized (this) {
			notifyAll();
			createThread = null;
		}
	}
}
