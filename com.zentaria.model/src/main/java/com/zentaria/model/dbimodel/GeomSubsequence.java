package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.method.GeomSubsequenceMethod;
import com.zentaria.model.util.IParamDatabase;

/**
 * Geometry component in a model: instance of a geometry externalized as a file.
 */
@TypeDoc("Geometry part")
public interface GeomSubsequence extends GeomSequence
{
    /**
     * Default tag for indirectly linked parts; see setIndirectlyLinked.
     */
    final public static String DEFAULTINDIRECTLINKTAG="ipart";

    @Override
    GeomSubsequenceMethod method();

    IParamDatabase getParamDatabase();

    /**
     * Marks whether the part is linked to an external file.
     */
    void setLinked(boolean linked);

    /** Set the file part from a file name */
    void setFilename(String fileName);

    /** Get the file modification time at the time of loading */
    long getModifyTimeInFile();

    /** True if this subsequence imports its contents indirectly, i.e. it uses an
     * import feature to do that.
     */
    boolean isIndirectlyLinked();
    /** Configure whether or not this subsequence imports its contents indirectly,
     * i.e. using an import feature.
     */
    void setIndirectlyLinked(boolean indirectlyLinked);

    /**
     * Reports whether this part is referenced.
     */
    boolean isReferenced();

    /** When a subsequence that is linked through a file gets reloaded into a
     * newly loaded model, this should be called in order to share children data
     * between subsequence instances in the two models.
     */
    void relinkFromLoadedModel(Model mod);

    /**
     * Image file paths are kept separately for client and server.
     */
    public String getImageFileClient();
    public String getImageFileServer();

    public void setImageFileClient(String newFile);
    /**
     * setTag selects whether the server file change also updates a tag.
     */
    public void setImageFileServer(String newFile, boolean setTag);

    public String getImageName();
    public void setImageName(String newName);
}
