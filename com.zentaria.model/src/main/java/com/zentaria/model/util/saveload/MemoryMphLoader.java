package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.savepoint.interfaces.IFileResource;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.ModelManager;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.methods.FlStringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This class is used to load a model from a non-binary part
 * of an mph file, for example a String, which is stored in
 * memory and not on disk.
 */
public class MemoryMphLoader extends AbstractMphLoader
{
    // The content which should be loaded.
    private byte[] content;
    /**
     * The key id and key name are reported together as the file version, for example 3 and "abc"
     * give "3:abc".
     */
    private int keyId;
    private String keyName;
    private final List<MemoryLoaderHelper> helperList;
    /**
     * This is the index of the helper whose archive is currently being read, or -1 when none is
     * active. It is set only while resources are copied.
     */
    private int helperIndex = -1;
    
    public MemoryMphLoader(String baseDir, ModelManager mm, int keyId, String keyName, MemoryLoaderHelper... helpers)
    {
        super(baseDir, null, mm, true, false, null, null);
        this.keyId = keyId;
        this.keyName = keyName;
        // The helpers run in the order they were passed; the list is fixed in size.
        this.helperList = Arrays.asList(helpers);
    }
    
    public void setStringContent(String sContents)
    {
        ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(sContents);
        // The buffer limit is the exact encoded length, so the array holds no trailing bytes.
        content = new byte[byteBuffer.limit()];
        byteBuffer.get(content);
    }

    /**
     * Always returns the same stream because this loader only handles
     * one stream.
     * 
     * @param relPath The relative path for the stream.
     * @param binStream Indicates if the stream should be binary.
     * @return A byte stream.
     * @throws IOException If something goes wrong with the stream.
     */
    @Override
    protected InputStream openStream(String relPath, boolean binStream) throws IOException
    {
        // Every path returns a fresh stream over the same content, so several reads each start at
        // the beginning.
        return new ByteArrayInputStream(this.content);
    }

    /**
     * Return the created version of the model.
     * 
     * @return The created version of the model.
     * @throws IOException If something goes wrong during the read.
     */
    @Override
    protected String readFileVersion() throws IOException
    {
        return this.keyId + ":" + this.keyName;
    }

    @Override
    protected void onModelCreated(Model model)
    {
        if (this.helperList != null)
        {
            // Helper changes are applied before cluster operations are blocked, in helper order.
            this.helperList.forEach(h -> h.doSpecificModelChanges(model, this.binaryStore));
        }
        model.setBlockClusterOperations(true);
    }
    
    /**
     * Resource paths are taken from the external zip files of the helpers.
     */
    @Override
    protected void copyResourcesToTemp(IModel m, Map<String, String> resourcePaths, Map<String, String> tmpPaths, boolean allowRemote) 
                    throws IOException
    {
        if (this.helperList == null)
        {
            return;
        }
        // Only the first helper that has an archive and yields resources is used; the index tracks
        // which helper is current.
        this.helperIndex = -1;
        for (MemoryLoaderHelper tempHelper : this.helperList)
        {
            ++this.helperIndex;
            ZipArchive zipArc = tempHelper.getExternalZipFile();
            if (zipArc == null)
            {
                continue;
            }
            tempHelper.filterFileResources(zipArc, m, resourcePaths, tmpPaths);
            if (!resourcePaths.isEmpty())
            {
                // We have found some resources, lets copy.
                // NB This method calls createResource below which finds the correct archive from this.helperIndex so it must
                // be set before calling this method.
                super.copyResourcesToTemp(m, resourcePaths, tmpPaths, allowRemote);
                // let the helper record the loaded resources
                tempHelper.storeLoadedFileResources(resourcePaths, tmpPaths);
                // Later helpers are not consulted once one has supplied resources.
                break;
            }
        }
        // reset the data members for resource stuff
        this.helperIndex = -1;
    }
    
    @Override
    protected Resource createResource(IFileResource r, String[] tags, String targetPath, String originalPath, boolean resetFile)
    {
        // Find the right external zip file. The index is set in copyResourcesToTemp
        ZipArchive zipArc = this.helperList.get(this.helperIndex).getExternalZipFile();
        // Entries are looked up by joining the tags with "/", for example tags a and b give "a/b".
        return new ZipMphLoader.ZipEntryResource(zipArc, r, zipArc.getEntry(FlStringUtil.join(tags, "/")), targetPath,
                originalPath, resetFile);
    }
    
    @Override
    protected boolean containsEntry(String[] tags)
    {
       // Outside resource copying no archive is active, so no entry is reported.
       if (this.helperIndex < 0)
       {
           return false;
       }
       String entryName = FlStringUtil.join(tags, "/");
       return (this.helperList.get(this.helperIndex).getExternalZipFile().getEntry(entryName) != null);
    }
    
    /**
     * Models loaded from memory stay out of the model manager.
     */
    @Override
    protected void addToModelManager(Model model)
    {
        // Do not add to model manager.
    }
    ////////
    // Methods which are not needed for the memory loader.
    ////////
    @Override
    protected void extractEntry(String zipPath, File targetPath) throws IOException
    {
        // No implementation as this is not a zip file.
    }

    @Override
    public String[] getFiles(String dir, boolean includeSubs) throws IOException
    {
        // No implementation as this is not a zip file.
        return new String[0];
    }
    
    @Override
    public String[] getDirectories(String dir, boolean includeSubs) throws IOException
    {
        // No implementation as this is not a zip file.
        return new String[0];
    }

    @Override
    public void loadFiles(Map<String, String> map) throws IOException
    {
        // No implementation as this is not a zip file.
    }
    
    @Override
    protected void postLoad(Model m) throws IOException
    {
        // No implementation
    }
   
    @Override
    protected void initModelBinaries(Model m, BinaryFileHandle binaryStore) throws IOException
    {
        // No implementation
    }
    
    @Override
    protected void prepareClusterLoad() throws IOException
    {
        // No implementation
    }
    
    @Override
    protected void beforeClusterLoad() throws IOException
    {
        // No cluster involved in memory loader.
    }
    
    @Override
    protected File getClusterFile()
    {
        // No cluster involved.
        return null;
    }
    
    @Override
    protected boolean hasSavePoints() throws IOException
    {
        // No Savepoints involved.
        return false;
    }
    
    @Override
    protected void loadGeometry(Model m) throws IOException
    {
        // No lazy geometry to load.
    }
    
    @Override
    protected ArrayList<Long> getSolutionIds() throws IOException
    {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }
    
    /**
     * Create a 'dummy' resource provider which should never actually be used because we have no
     * zip file that can hold lazy data.
     * 
     * @param binStore The binary file handle.
     * @return A dummy resource provider.
     */
    @Override
    protected BinaryResourceProvider createResourceProvider(BinaryFileHandle binStore) throws IOException
    {
        return new SimpleBinaryResourceProvider(binStore);
    }
}
