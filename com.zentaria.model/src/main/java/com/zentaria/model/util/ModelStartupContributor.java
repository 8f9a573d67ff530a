package com.zentaria.model.util;

import com.zentaria.util.application.CsBaseApplication;
import com.zentaria.util.application.StartupHook;
import com.zentaria.util.methods.FlStringUtil;

/**
 * Runs the class named by the cs.run system property at startup.
 */
public class ModelStartupContributor implements StartupHook {

    public void doStart(CsBaseApplication app, String[] args) {
        String clsName = System.getProperty("cs.run");
        if (clsName == null || clsName.length() <= 0) return;

        // Names that are not valid canonical Java class names are skipped silently, and the
        // property stays set.
        if (FlStringUtil.isOKJavaCanonicalName(clsName)) {
            app.runExternalClass(getClass().getClassLoader(), clsName, args, false);
            // The property is cleared after the run so that a later startup in this process does
            // not run the class again.
            System.clearProperty("cs.run");  // Avoid running it again
        }
    }
}
