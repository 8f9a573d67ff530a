package com.zentaria.application.javaparser;

import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.PropFeature;

/**
 * Writes the code that Record method puts into its method (MacroRecordingManager), or takes back on an undo. The write
 * is no call of the model's history: the recorder follows that history, so a logged write would be recorded into the
 * method again (its code growing without end), and the recorded call would no longer be the last one an undo removes.
 */
public final class CodeUpdater {

	private CodeUpdater() {
	}

	/** Sets the method's code as MethodCodeWriter does, with the model's history off. */
	public static void setCode(PropFeature feature, String code) {
		History history = feature.getModel().hist();
		history.disable();
		try {
			MethodCodeWriter.setCode(feature, code);
		} finally {
			history.enable();
		}
	}
}
