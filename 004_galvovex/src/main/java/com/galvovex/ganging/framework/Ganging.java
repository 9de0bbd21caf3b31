/*
 * Starts the application locally: it installs the look and feel, resolves the language and
 * measuring unit from stored user preferences, swaps every default Swing font for one shared font,
 * and then builds and shows the main frame. The service factory comes first because the
 * preferences are read through it and the frame is given it. After the frame is shown, a queued
 * task opens a default surface, or only its template when the licence has no ganging. That task
 * then clears the save path of the current signature.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.impl.LocalGangingServiceFactory;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class Ganging {
	public static void main(String[] args) {
		startLocalGanging();
	}

	public static void startLocalGanging() {
		// Initial the look and feel
		try {
			UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		} catch (Exception e) {
			System.out.println("java.lang.ClassNotFoundException: com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		}

		// A language is set here before any services or preferences are created, and it is
		// replaced below once the stored choice is known.
		LanguageEnum.setSystemLanguage(LanguageEnum.ENGLISH);

		ServiceFactory serviceFactory = new LocalGangingServiceFactory(1, 401, "administrator");

		PreferencesService prefService = serviceFactory.getPreferencesService();

		Preferences pref = prefService.userRootNode();

		// get system language from preferences
		String languageName = (String) RSKey.SYSTEM_LANGUAGE.load(pref);
		LanguageEnum language;
		// The sentinel value defers to the preferences service. A null default, an unknown name or
		// a null name all end in ENGLISH, because valueOf throws for the last two and the catch
		// takes any Exception.
		if ("SystemDefaultLanguage".equals(languageName)) {
			language = prefService.getDefaultLanguage();
			if (language == null) {
				language = LanguageEnum.ENGLISH;
			}
		} else {
			try {
				language = LanguageEnum.valueOf(languageName);
			} catch (Exception e) {
				language = LanguageEnum.ENGLISH;
				e.printStackTrace();
			}
		}
		LanguageEnum.setSystemLanguage(language);

		// get system unit from preferences
		String unitName = (String) RSKey.SYSTEM_UNIT.load(pref);
		UnitEnum unit;
		if ("SystemDefaultUnit".equals(unitName)) {
			unit = prefService.getDefaultSystemUnit();
			if (unit == null) {
				unit = UnitEnum.MM;
			}
		} else {
			try {
				unit = UnitEnum.valueOf(unitName);
			} catch (Exception e) {
				unit = UnitEnum.MM;
				e.printStackTrace();
			}
		}
		UnitEnum.setSystemUnit(unit);

		// set default font
		Font font = Util.DEFAULT_FONT;
		FontUIResource fontRes = new FontUIResource(font);
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		// Only entries whose value is a FontUIResource are replaced. The loop runs before
		// GangingFrame is constructed so that its components pick up the new font.
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource) {
				UIManager.put(key, fontRes);
			}
		}

		final GangingFrame gangingFrame = new GangingFrame(serviceFactory);

		gangingFrame.setTitle("JtpName - " + "CurrentJobName");
		gangingFrame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// Closing the main frame ends the whole JVM.
				System.exit(0);
			}
		});
		gangingFrame.showMe();
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// open a default surface when ganging is licenced, otherwise its template
				if (gangingFrame.getServiceFactory().getLicenceService().isGanging()) {
					Surface defaultSurface = SurfaceUtil.createDefaultSurface(gangingFrame);
					if (defaultSurface != null) {
						gangingFrame.getWorkspaceContent().open(defaultSurface);
					}
				} else {
					Surface defaultSurface = SurfaceUtil.createDefaultSurface(gangingFrame);
					if (defaultSurface != null) {
						gangingFrame.getWorkspaceContent().open(defaultSurface.getTemplate());
					}
				}
				WorkingSignature workingSignature = gangingFrame.getCurrentWorkingSignature();
				workingSignature.getWorkingSheetInfo().setSavePath(null, WorkingSignatureInfo.PATH_NONE);
			}
		});
	}
}
