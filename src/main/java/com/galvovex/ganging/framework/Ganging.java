/*
 * Starts the application locally: it installs the look and feel, resolves the UI language and
 * measurement unit from stored preferences, and puts one default font into every font resource. It
 * then builds and shows the main frame. Preferences are read through a service factory created
 * after the temporary English setting, and the fonts are replaced before any component exists.
 * Once the frame is visible, a queued task opens a default surface or its template and resets the
 * save path; closing the frame ends the process.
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

    public Ganging() {
    }

    public static void main(String[] args) {
        startLocalGanging();
    }

    public static void startLocalGanging() {
        try {
            UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
        } catch (Exception e) {
            // A failure keeps Swing's current look and feel; the printed message names the
            // class-not-found case whatever the exception actually was.
            System.out.println("java.lang.ClassNotFoundException: com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
        }

        // 先用默认语言，以便能找到Preferences存储系统语言
        LanguageEnum.setSystemLanguage(LanguageEnum.ENGLISH);

        // init service factory
        ServiceFactory serviceFactory = new LocalGangingServiceFactory(1, 401, "administrator");
        PreferencesService prefService = serviceFactory.getPreferencesService();
        // init default setting
        Preferences pref = prefService.userRootNode();

        // if system langage
        String languageName = (String)RSKey.SYSTEM_LANGUAGE.load(pref);
        LanguageEnum language;

        // The stored value "SystemDefaultLanguage" means the preferences service's default is
        // used, and a null default falls back to English.
        if ("SystemDefaultLanguage".equals(languageName)) {
            language = prefService.getDefaultLanguage();

            if (language == null) {
                language = LanguageEnum.ENGLISH;
            }
        } else {
            try {
                // Any other stored value must be an exact LanguageEnum constant name; an unknown
                // or null name throws, and the catch falls back to English.
                language = LanguageEnum.valueOf(languageName);
            } catch (Exception e) {
                language = LanguageEnum.ENGLISH;
                e.printStackTrace();
            }
        }

        LanguageEnum.setSystemLanguage(language);

        // if system unit
        String unitName = (String)RSKey.SYSTEM_UNIT.load(pref);
        UnitEnum unit;

        // Units follow the same three-way rule as the language, with MM as the fallback both for a
        // null default and for an unusable name.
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

        // apply the default font to every font resource of the look and feel
        Font font = Util.DEFAULT_FONT;
        FontUIResource fontRes = new FontUIResource(font);

        // Only values that are FontUIResource are replaced, all by the same single resource; plain
        // Font values put in the defaults stay as they were.
        for (Enumeration<Object> keys = UIManager.getDefaults().keys(); keys.hasMoreElements(); ) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value instanceof FontUIResource)
                UIManager.put(key, fontRes);
        }

        final GangingFrame gangingFrame = new GangingFrame(serviceFactory);

        gangingFrame.setTitle("JtpName - CurrentJobName");
        gangingFrame.addWindowListener(new WindowAdapter() {

            public void windowClosed(WindowEvent e) {
                System.exit(0);
            }
        });

        gangingFrame.showMe();

        // Deferred to the event thread so the frame is shown before a surface is created. With the
        // Ganging licence the surface itself is opened, otherwise only its template, and a null
        // surface opens nothing.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (gangingFrame.getServiceFactory().getLicenceService().isGanging()) {
                    Surface surface = SurfaceUtil.createDefaultSurface(gangingFrame);

                    if (surface != null) {
                        gangingFrame.getWorkspaceContent().open(surface);
                    }
                } else {
                    Surface surface = SurfaceUtil.createDefaultSurface(gangingFrame);

                    if (surface != null) {
                        gangingFrame.getWorkspaceContent().open(surface.getTemplate());
                    }
                }

                // init save path
                WorkingSignature workingSignature = gangingFrame.getCurrentWorkingSignature();
                // A current working signature is expected to exist at this point; its save path is
                // reset to null with PATH_NONE.
                workingSignature.getWorkingSheetInfo().setSavePath(null, WorkingSignatureInfo.PATH_NONE);
            }
        });
    }
}
