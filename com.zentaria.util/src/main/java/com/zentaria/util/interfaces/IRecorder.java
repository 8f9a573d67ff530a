package com.zentaria.util.interfaces;

import com.zentaria.widgets.recorder.RecorderCommand;

/** Records the user's commands (for example into a method or an X-file). */
public interface IRecorder {

	boolean isRecording();

	void pauseRecording();

	void resumeRecording();

	void recordDialog(String dialogName, String paneName, boolean toXFile);

	void recordCommand(RecorderCommand command, boolean toXFile, boolean toChanges);

	int getCommandCount();

	void recordAt(RecorderCommand command, int index);
}
