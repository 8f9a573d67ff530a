/*
 * Static entry points that pass debug-hook, finally-level and call-level notifications to the
 * model held in ModelLanguageBase.model, and do nothing while that field is null.
 */
package com.zentaria.api;

import com.zentaria.model.Model;
import com.zentaria.util.classes.Undocumented;

@Undocumented
public class AppInternalMethods {
	public static void debugHook(int appPathLineNumber, String modulePath) {
		// Reading the shared field into a local once means the null check and the cast use the
		// same reference; the model must implement IAppInternalMethods, or the cast throws
		// ClassCastException.
		Model model = ModelLanguageBase.model;
		if (model != null) {
			((IAppInternalMethods) model).debugHook(appPathLineNumber,modulePath);
		}
	}
	
	public static void changeFinallyLevel(int levelChange) {
		Model model = ModelLanguageBase.model;
		if (model != null) {
			((IAppInternalMethods) model).changeFinallyLevel(levelChange);
		}
	}

	public static void changeCallLevel(int levelChange) {
		Model model = ModelLanguageBase.model;
		if (model != null) {
			((IAppInternalMethods) model).changeCallLevel(levelChange);
		}
		
	}	
}
