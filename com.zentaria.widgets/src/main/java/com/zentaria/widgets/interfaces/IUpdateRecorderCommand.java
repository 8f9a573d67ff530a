/*
 * Declares a single apply method taking a RecorderCommand.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.recorder.RecorderCommand;

public interface IUpdateRecorderCommand {
	public abstract void apply(RecorderCommand command);
}
