/*
 * Describes a file used by the model: either an external path kept as text in the node's
 * "resource" entry, or an internal file registered in the "fileHandler" entry and looked up by id
 * in the root's FileResourceManager. resource(), archive() and getClientPath() read whichever form
 * is present and return "" rather than null. Interpolation data, a mesh with its interpolation
 * matrix, is cached in the node and keyed by the feature that produced it. A resource whose parent
 * is set through setResourceParent hands all interpolation caching to that parent.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.FilePrim;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.mesh.InterpolationMatrix;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.util.FileHandle;
import com.zentaria.nativemph.util.FileResourceManager;
import com.zentaria.nativeutil.NativeResource;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class FileResourceDb
extends ModelEntityDb
implements FileResource {
    /**
     * Held only on this object, not in the node's data, like clusterResourcePath and
     * resourceParent.
     */
    private String xmeshResource = null;
    private String clusterResourcePath;
    /**
     * When set, interpolation data is read from, stored in and cleared on this parent instead of
     * this node.
     */
    private FileResourceDb resourceParent;

    protected FileResourceDb(Node node) {
        super(node);
    }

    @Override
    public String resource() {
        String path = (String)this.node.dGet("resource");
        // With no text path stored, the path is taken from the internal file handle, when one is
        // registered.
        if (FlStringUtil.isNullOrEmpty(path)) {
            final FileHandle fileHandle = this.findFileHandle();
            if (fileHandle != null && FlStringUtil.isNullOrEmpty(path)) {
                // PRIVILEGED_ACCESS is required before the file's absolute path is read inside a
                // privileged block.
                CsPermission.checkPermission(CsPermission.PRIVILEGED_ACCESS);
                path = (String)AccessController.doPrivileged(new PrivilegedAction(){

                    public String resolvePath() {
                        File file = fileHandle.getFile();
                        if (file != null) {
                            return file.getAbsolutePath();
                        }
                        return null;
                    }

                    @Override
                    public Object run() {
                        return this.resolvePath();
                    }
                });
            }
        }
        // When neither form gives a path, the result is "" rather than null.
        if (path == null) {
            path = "";
        }
        return path;
    }

    @Override
    public void resource(String path) {
        this.resource(path, true);
    }

    @Override
    public void resource(String path, boolean external) {
        // Nothing changes unless the cluster operation allows it to proceed.
        if (ModelDbUtil.runClusterOperation(this, path, external).shouldProceed()) {
            this.node.dSet("external", external);
            // An external path is stored as text and the file handle is cleared; an internal path
            // is registered as a file and the text path is cleared, so only one of the two entries
            // is set afterwards.
            if (external) {
                this.node.dSet("resource", path);
                this.node.dSetFile("fileHandler", null);
            } else {
                this.node.dSet("resource", null);
                this.node.dSetFile("fileHandler", path);
            }
        }
    }

    @Override
    public String archive() {
        String archive = (String)this.node.dGet("archive");
        // A stored archive takes priority; otherwise the archive is taken from the file handle,
        // and with neither the result is "".
        if (FlStringUtil.isNullOrEmpty(archive)) {
            FileHandle fileHandle = this.findFileHandle();
            if (fileHandle != null) {
                archive = fileHandle.getArchive();
            }
        }
        if (archive == null) {
            archive = "";
        }
        return archive;
    }

    @Override
    public String getXmeshResource() {
        return this.xmeshResource;
    }

    @Override
    public void setXmeshResource(String xmeshResource) {
        this.xmeshResource = xmeshResource;
    }

    @Override
    public String getOriginalPath() {
        return (String)this.node.dGet("originalPath");
    }

    @Override
    public void setOriginalPath(String originalPath) {
        this.node.dSet("originalPath", originalPath);
    }

    @Override
    public boolean isExternal() {
        return (Boolean)this.node.dGet("external");
    }

    @Override
    public void archive(String archive) {
    }

    @Override
    public void makeTempFileResource(String fileName) throws IOException {
        if (ModelDbUtil.runClusterOperation(this, fileName).shouldProceed()) {
            // The temporary file path is stored as an internal resource, that is with external set
            // to false.
            this.resource(SystemUtil.getTempFilePath(fileName), false);
        }
    }

    @Override
    protected String doGetDefaultName() {
        return null;
    }

    @Override
    protected String docMarkerText() {
        return "FileResource";
    }

    @Override
    public boolean isIgnoreWhenResettingHistory() {
        return (Boolean)this.node.dGet("ignoreWhenResettingHistory");
    }

    @Override
    public void setIgnoreWhenResettingHistory(boolean ignore) {
        this.node.dSet("ignoreWhenResettingHistory", ignore);
    }

    private FileHandle findFileHandle() {
        FileHandle fileHandle = null;
        FilePrim filePrim = (FilePrim)this.node.dGet("fileHandler");
        if (filePrim != null) {
            FileResourceManager fileResourceManager;
            long fileId = filePrim.getFileId();
            // Ids below 0 mean no registered file, so an id of -1, or a missing manager, gives a
            // null handle.
            if (fileId > -1L && (fileResourceManager = this.node.getRoot().getFileResourceManager()) != null) {
                fileHandle = fileResourceManager.getFileHandle(fileId);
            }
        }
        return fileHandle;
    }

    @Override
    public boolean isCopyToClient() {
        // External resources always report true, whatever the stored "copyToClient" flag holds.
        if (this.isExternal()) {
            return true;
        }
        return (Boolean)this.node.dGet("copyToClient");
    }

    @Override
    public void setCopyToClient(boolean copyToClient) {
        this.node.dSet("copyToClient", copyToClient);
    }

    @Override
    public String getClientPath() {
        if (this.isExternal()) {
            // For an external resource the client path is the resource path itself.
            return this.resource();
        }
        return (String)this.node.dGet("clientPath");
    }

    @Override
    public void setClientPath(String clientPath) {
        if (this.isExternal()) {
            // On an external resource, setting a client path also rewrites the resource path,
            // subject to the cluster check, before the client path is stored.
            this.resource(clientPath, true);
            this.node.dSet("clientPath", clientPath);
        } else {
            this.node.dSet("clientPath", clientPath);
        }
    }

    @Override
    public void setResourceParent(FileResource fileResource) {
        // The cast means the parent must be a FileResourceDb; any other FileResource
        // implementation raises ClassCastException.
        this.resourceParent = (FileResourceDb)fileResource;
    }

    public NativeResource[] getInterpolationData() {
        if (this.resourceParent != null) {
            return this.resourceParent.getInterpolationData();
        }
        NativeResource interpMesh = this.node.dGetNative("interpMesh");
        NativeResource interpMatrix = this.node.dGetNative("interpMatrix");
        // The pair is returned only when both the mesh and the matrix are cached; if either is
        // missing the result is null.
        if (interpMesh != null && interpMatrix != null) {
            return new NativeResource[]{interpMesh, interpMatrix};
        }
        return null;
    }

    public void provideInterpolationData(Mesh mesh, InterpolationMatrix interpolationMatrix) {
        if (this.resourceParent != null) {
            this.resourceParent.provideInterpolationData(mesh, interpolationMatrix);
        } else {
            // The mesh is stored under its own binary id, while the matrix takes the next free id
            // from the root's binary manager.
            this.node.dSetNative("interpMesh", BinaryType.MESH, mesh.getBinaryId(), mesh);
            this.node.dSetNative("interpMatrix", BinaryType.INTERPOLATION_MATRIX, this.node.getRoot().getBinaryManager().getNextFreeId(BinaryType.INTERPOLATION_MATRIX), interpolationMatrix);
        }
    }

    @Override
    public void clearInterpolationCache(PropFeature propFeature) {
        if (this.resourceParent != null) {
            // When the feature belongs to a different model than the parent, its path is resolved
            // again inside the parent's model. The path is the source feature path for a
            // FunctionFeature, otherwise the node's model path. It is split at "/" and walked down
            // from the parent's root, so "a/b" follows child "a" and then "b". If a step is
            // missing or the last node is not a PropFeature, the original feature is passed on.
            if (propFeature.getModel() != this.resourceParent.getModel()) {
                String path = null;
                if (propFeature instanceof FunctionFeature) {
                    path = ((FunctionFeature)propFeature).getSourceFeaturePath();
                }
                if (path == null) {
                    path = propFeature.getNode().getModelPath();
                }
                String[] pathTokens = FlStringUtil.splitIntoTokens(path, "/");
                Node node2 = this.resourceParent.node.getRoot();
                for (int i = 0; i < pathTokens.length; ++i) {
                    node2 = node2.getChild(pathTokens[i]);
                    if (node2 == null) {
                        break;
                    }
                }
                if (node2 != null && node2.getObjectEntity() instanceof PropFeature) {
                    propFeature = (PropFeature)node2.getObjectEntity();
                }
            }
            this.resourceParent.clearInterpolationCache(propFeature);
        } else {
            String key = propFeature.generateKey();
            // The cache is cleared only when the feature's key differs from the stored key. A call
            // with no stored key always clears, because equals(null) is false, while a matching
            // key keeps the cached mesh and matrix.
            if (!key.equals((String)this.node.dGet("storedInterpMatrixKey"))) {
                this.node.dSet("interpMesh", null);
                this.node.dSet("interpMatrix", null);
                this.node.dSet("storedInterpMatrixKey", key);
            }
        }
    }

    @Override
    public void setClusterResourcePath(String clusterResourcePath) {
        this.clusterResourcePath = clusterResourcePath;
    }

    @Override
    public String getClusterResourcePath() {
        return this.clusterResourcePath;
    }

}
