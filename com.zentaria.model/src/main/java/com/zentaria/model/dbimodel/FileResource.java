package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.savepoint.interfaces.IFileResource;

import java.io.IOException;

/**
 * Model entity holding a resource usually referenced from a model feature.
 *
 */
@TypeDoc(value = "A file that is referenced by one or more model features. The file is stored in the .mph file but transferred to temporary files when loaded; it is never stored in memory")
public interface FileResource extends ModelEntity, IFileResource {
    /**
     * Gets the xmesh for this field resource
     * @return the XMesh
     */
    @Override
    String getXmeshResource();

    /**
     * Sets the xmesh for this field resource. Can be null to remove xmesh.
     * @param xmeshResource XMesh for the field resource (file name)
     */
    @Override
    void setXmeshResource(String xmeshResource);

    /**
     * Get whether the resource is an external file that should be resolved by the connected client
     * @return true if the resource is a file that should be resolved by the client
     */
    @Override
    boolean isExternal();

    /**
     * If there was an attempt to reset history (to mark this file as added after an earlier history). This is a
     * temporary flag set at load.
     */
    boolean isIgnoreWhenResettingHistory();

    /**
     * Temporary flag set during loading; it is not part of the saved resource description.
     */
    void setIgnoreWhenResettingHistory(boolean ignoreWhenResettingHistory);

    /**
     * If a file resource created using {@link #resource()} should be
     * retained for all models it is part of (instead of temporary files that are deleted when the model is saved or
     * otherwise not referenced by the model upon save).
     */
    @Override
    boolean isCopyToClient();

    /**
     * If a file resource created using {@link #resource()} be retained for all models it is part of.
     */
    void setCopyToClient(boolean copyToClient);

    /**
     * Gets an empty string by default, but can be replaced by a path starting from client when the relative path within
     * the .mph file or temporary file is not good enough.
     * @return path relative to client root or nullor empty if not set.
     */
    @Override
    String getClientPath();

    /**
     * Sets a client path to use for this resource, from files not embedded in the model can be found.
     * @param clientPath path to use on client to identifiy the same path
     */
    @Override
    void setClientPath(String clientPath);

    /**
     * Gets the name of the temporary file holding the resource for read access.
     *
     * @return the name of the temporary file; null if none has been created
     */
    @Override
    @MethodDoc(doc = "Returns the name of the temporary file that holds the resource", ret = "Name of temporary file", type = MethodType.READ)
    String resource();

    /**
     * Sets the name of the file that holds the resource. The resource will be stored in the model.
     * <p>
     *     <b>Note:</b> The file <b>must exist on the client side</b>, and is imported to the model. If a new upload is necessary due to modification
     *     the old one has to be removed and a new {@link FileResource} created.
     * </p>
     * @param filename The name of the file
     */
    @MethodDoc(doc = "Sets the name of the file that holds the resource. The file must be a client side file.", type = MethodType.WRITE)
    void resource(@ParamDoc(name = "name", doc = "File name") String filename);

    /**
     * Sets the name of the file that holds the resource, and if the file exists on the client.
     *
     * @param filename       The name of the file
     * @param fileIsCentrale True if the file exist on the client
     */
    @Override
    void resource(String filename, boolean fileIsCentrale);

    /**
     * Gets the path in the structure of the .mph file archive.
     *
     * @return .mph archive path; this is the empty string for a not yet stored file
     */
    @Override
    @MethodDoc(doc = "Returns the path in the .mph file archive where the file is stored", ret = "File name path", type = MethodType.READ)
    String archive();

    /**
     * Sets the path in the structure of the .mph file archive.
     *
     * @param archive .mph archive path
     */
    @Override
    @MethodDoc(doc = "Sets the path in the .mph file archive where the file is stored", type = MethodType.WRITE)
    void archive(@ParamDoc(name = "name", doc = "File name path") String archive);

    /**
     * Sets this FileResource to use another FileResource to resolve file.
     *
     * @param parent resource to use for resource (archive, resource and copy to client)
     */
    void setResourceParent(FileResource parent);
    /**
     * Clears cached points and interpolation functions for the current data as stored in the XMesh.
     */
    void clearInterpolationCache(PropFeature sender);

    /**
     * Updates the path on the cluster where the file reside.
     *
     * @param path The new path
     */
    void setClusterResourcePath(String path);

    /**
     * Gets the path on the cluster
     *
     * @return the path on the cluster as a String
     */
    String getClusterResourcePath();

    /**
     * Creates a temporary file from this FileResource
     *
     * @param parent name of parent
     * @throws IOException if a temporary file cannot be created
     */
    void makeTempFileResource(String parent) throws IOException;

    /**
     * File resources are always left out of model comparison.
     */
    @Override
	default boolean includeInComparison() {
        return false;
    }

}
