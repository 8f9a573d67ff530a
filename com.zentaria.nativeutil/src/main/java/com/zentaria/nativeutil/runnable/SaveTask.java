package com.zentaria.nativeutil.runnable;

/**
 * The progress of saving a model.
 */
public class SaveTask extends ModelLoadTask {
}
