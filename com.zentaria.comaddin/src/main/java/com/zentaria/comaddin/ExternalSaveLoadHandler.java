/*
 * Extracts the files stored under one folder of a zip archive into a target folder, and keeps an
 * archive entry list for the external save and load hooks. The entry list is held in a static
 * field, so `setSaveData` on any instance changes what `getSaveData` returns on every instance.
 * `loadExternalData` only writes log lines. `getStoredFiles` reports its outcome as a returned
 * string rather than by throwing.
 */
package com.zentaria.comaddin;

import com.zentaria.comaddin.internal.CsPlugin;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.file.ArchiveEntryList;
import com.zentaria.util.file.ExternalDataLoader;
import com.zentaria.util.file.ExternalDataProvider;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class ExternalSaveLoadHandler implements ExternalDataLoader
{
    /**
     * Static and shared by all instances; it stays null until `setSaveData` is called.
     */
    private static ArchiveEntryList saveData = null;

    public ArchiveEntryList getSaveData()
    {
        CsPlugin.log(CsAbstractPlugin.LogLevel.INFO, "Get Save Data called");
        return saveData;
    }

    public void loadExternalData(ExternalDataProvider externalStore) throws IOException
    {
        CsPlugin.log(CsAbstractPlugin.LogLevel.INFO, "Load Save Data called");
        CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "In loadExternalData.");
    }

    public void setSaveData(ArchiveEntryList saveData)
    {
        ExternalSaveLoadHandler.saveData = saveData;
    }

    public String getStoredFiles(String filePath, String folderName, String targetFolder)
    {
        try
        {
            // Any failure, from opening the archive through to writing a file, ends in the outer
            // catch and returns "error".
            ZipFile zipfile = new ZipFile(filePath);
            try
            {
            if(zipfile.busy())
            {
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "The file " + filePath + " was busy when trying to get data from it.");
            }
            // The trailing slash limits matches to entries inside the folder, so "data" matches
            // "data/a.txt" but not "database/a.txt".
            String look = folderName + "/";
            Enumeration enumeration = zipfile.entries();
            while(enumeration.hasMoreElements()) 
            {
                ZipEntry entry = (ZipEntry)enumeration.nextElement();
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "entry name = " + entry.getName());
                if(entry.getName().startsWith(look) && !entry.isDirectory())
                {
                    // Only the text after the last "/" becomes the output name, so
                    // "data/sub/a.txt" is written as targetFolder\a.txt. Same-named files from
                    // different subfolders overwrite each other.
                    try (InputStream inputstream = zipfile.getInputStream(entry);
                        FileOutputStream fileoutputstream = new FileOutputStream(targetFolder + "\\" + entry.getName().substring(entry.getName().lastIndexOf("/") + 1)))
                    {
                        byte buffer[] = new byte[1024];
                        int readLength = -1;
                        // Copies in chunks of up to 1024 bytes until read signals end of stream.
                        while((readLength = inputstream.read(buffer)) > 0)
                            fileoutputstream.write(buffer, 0, readLength);
                    }
                }
            }
            }
            finally
            {
            // Runs whether or not extraction fails, so the archive is closed before "" or "error"
            // is returned.
            zipfile.close();
            }
            return "";
        }
        catch(Exception ex)
        {
            return "error";
        }
    }
}
