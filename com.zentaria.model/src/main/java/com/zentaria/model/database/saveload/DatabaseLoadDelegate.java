package com.zentaria.model.database.saveload;

import com.zentaria.model.database.DatabaseModelResourceLoader;
import com.zentaria.util.file.ExternalDataLoadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Collection;

/**
 * Encapsulates the loading of a model from a database.
 */
public interface DatabaseLoadDelegate {

    /**
     * Returns the version of the document back end model provided by the delegate.
     *
     * @return the model format version
     */
    public String getModelFormatVersion();

    /**
     * Tests if the document back end model contains a specified entry.
     *
     * @param entryPath the entry path
     * @return <code>true</code> if the entry exists, otherwise <code>false</code>
     */
    public boolean hasArchiveEntry(String[] entryPath);

    /**
     * Returns the input stream for the specified entry.
     *
     * @param entryPath the entry path
     * @param compressed decompress the stream if compressed
     *
     * @return an input stream
     * @throws IOException if an I/O error occurs
     */
    public InputStream getArchiveEntryInputStream(String[] entryPath, boolean compressed)
            throws IOException;

    /**
     * Preloads entries that are later read using
     * {@link #getArchiveEntryInputStream(String[], boolean)}.
     *
     * @param entryPaths the entry paths to preload
     * @throws IOException if an I/O error occurs
     */
    public void preFetchArchiveEntries(Collection<String[]> entryPaths)
            throws IOException;

    /**
     * Returns the fetched entry as a local file.
     */
    Path getPreFetchedArchiveEntry(String[] entryPath) throws IOException;

    /**
     * Gets an external data load helper.
     *
     * @return a helper
     */
    public ExternalDataLoadHelper getExternalDataLoadHelper();

    /**
     * Returns the model resource loader.
     *
     * @return the model resource loader
     */
    public DatabaseModelResourceLoader getModelResourceLoader();
}
