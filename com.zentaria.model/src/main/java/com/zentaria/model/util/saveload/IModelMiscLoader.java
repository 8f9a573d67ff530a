package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.interfaces.AttributeMap;

import java.io.File;
import java.io.IOException;

/**
 * Interface for loading the misc part of a file.
 */
public interface IModelMiscLoader
{
    /**
     * Reads misc data from the model file location; elements the loader does not recognise are
     * recorded in the attribute map.
     */
    public void loadFromTreeNode(ModelFileLocation where, AttributeMap unknownElements);
    
    /**
     * Loads the misc part of a file from the unpacked root directory and its archive; the file
     * version allows version-dependent reading.
     */
    public void loadMisc(Model model, File root, ZipArchive zArch, String fileVersion) throws IOException;

    /** 
     * Called only if object is requested by the server implementation loading the file. 
     */
    public void loadMiscServer(Model model, File root, ZipArchive zArch) throws IOException;
    
    /**
     * Notifies the loader that the model being loaded is an old EMF model.
     */
    public void loadingOldEmfModel();
}
