package com.zentaria.model.util.saveload;

import java.io.IOException;

/**
 * Interface for saving the misc part a file.
 */
public interface IModelMiscSaver
{
    /**
     * Writes the misc part of the file through the given saver.
     */
    public void saveMisc(AbstractModelSaver saver) throws IOException;
}
