package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.util.file.ZipArchive;

import java.util.Map;

/**
 * This interface defines a set of default methods for working with memory loader.
 */
public interface MemoryLoaderHelper
{
    /**
     * Empty default implementation of this method.
     * 
     * @param model The model.
     * @param binaryStore The binary store.
     */
    default public void doSpecificModelChanges(Model model, BinaryFileHandle binaryStore)
    {
        // By default a helper leaves the loaded model unchanged.
        return;
    }
    
    /**
     * Empty default implementation of this method. It should be implemented by the classes
     * that extend this class.
     * 
     * @param zipFile The zip file.
     * @param m The model represented by the {@code IModel} interface.
     * @param filePaths The file paths in the form of a map.
     * @param tempPaths The temporary paths.
     */
    default public void filterFileResources(ZipArchive zipFile, IModel m, Map<String, String> filePaths, Map<String, String> tempPaths)
    {
        // Helpers that supply resources are expected to fill the path maps; a helper that leaves
        // them empty is skipped by the loader.
        return;
    }
    
    /**
     * Empty default implementation of this method. It should be implemented by the classes
     * that extend this class.
     * 
     * @return A null value.
     */
    default public ZipArchive getExternalZipFile()
    {
        // A null archive tells the loader that this helper provides no file resources.
        return null;
    }
    
    /**
     * Empty default implementation of this method.
     * 
     * @param filePaths The file paths.
     * @param tempPaths The temp paths.
     */
    default public void storeLoadedFileResources(Map<String, String> filePaths, Map<String, String> tempPaths)
    {
        return;
    }
}
