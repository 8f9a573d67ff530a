package com.zentaria.model.database.saveload;

import com.zentaria.model.database.DatabaseModelResourceLoader;
import com.zentaria.nativemph.binary.BinaryManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encapsulates the saving of a model to a database.
 */
public interface DatabaseSaveDelegate {

    /**
     * Returns the output stream for the specified entry.
     *
     * @param entryPath the entry path
     * @return an output stream
     * @throws IOException if an I/O error occurs
     */
    public OutputStream getOutputStream(String[] entryPath) throws IOException;

    /**
     * Returns the binary resource saver.
     *
     * @return the binary resource saver
     */
    public BinaryManager.ResourceSaver getBinaryResourceSaver();

    /**
     * Adds an archive entry
     *
     * @param entryPath the path name of the entry to add
     * @param stream the input stream
     * @param compressed defines if to compress the contents of the entry
     * @throws IOException if an I/O error occurs
     */
    public void addArchiveEntry(String[] entryPath, InputStream stream, boolean compressed)
            throws IOException;

    /**
     * Saves the model XML contents to the document.
     *
     * @param versionString the version string
     * @throws IOException if an I/O error occurs
     */
    public void saveModelXML(String versionString) throws IOException;

    /**
     * Performs final steps during save.
     *
     * @param success {@code true} if save was successful, otherwise {@code false}
     * @throws IOException if an I/O error occurs
     */
    public void finalizeSave(boolean success) throws IOException;

    /**
     * Returns <code>true</code> if this saver can reuse a memento for the specified
     * tag.
     *
     * @param resourceLoader the resource loader
     * @param tag the tag for the memento
     * @param memFileId the file ID of the memento
     * @return <code>true</code> if this saver can reuse the memento, otherwise
     *  <code>false</code>
     */
    public boolean tryReuseCompleteSavePoint(DatabaseModelResourceLoader resourceLoader,
                                             String tag, String memFileId);

}
