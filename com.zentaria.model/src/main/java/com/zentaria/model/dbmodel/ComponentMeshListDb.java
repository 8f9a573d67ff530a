/*
 * Provides a per-component view of mesh sequences backed by a MeshListDb base list and a
 * MeshListMethod object. clearMeshes, clear, both create overloads and run each work inside one
 * ModelDbUtil history log handle, which is completed only on success. create without a geometry
 * uses the parent model's geometry tag; create with a geometry first checks that this list accepts
 * the geometry's node. run asks the cluster layer whether to execute locally, and does nothing
 * here when it should not. Cached data is discarded when a GeomSequence changes.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ComponentMeshList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.method.MeshListMethod;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class ComponentMeshListDb extends ModelComponentEntityList<MeshSequenceDb> implements ComponentMeshList<MeshSequenceDb>
{
    @Override
    public MeshListDb getBaseList() {
        // The cast assumes the inherited base list is a MeshListDb; any other type raises
        // ClassCastException.
        return (MeshListDb)super.getBaseList();
    }

    @Override
    public MeshListMethod method() {
        // resolveMethod must yield a MeshListMethod, or the cast fails before any work starts.
        return (MeshListMethod)this.resolveMethod();
    }

    public ComponentMeshListDb(Node node) {
        super(node);
    }

    @Override
    public void clearMeshes() {
        try (ModelDbUtil.MethodHandle methodHandle = ModelDbUtil.beginHistoryLog(this)) {
            this.method().clearMeshes();
            methodHandle.completeLog();
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void createReset(final MeshList meshList, final boolean b, final String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MeshSequence createInstance(final String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        try (ModelDbUtil.MethodHandle methodHandle = ModelDbUtil.beginHistoryLog(this)) {
            // Tags are copied into a separate list first, because removing entries while streaming
            // this list would disturb the iteration.
            final List<String> list = this.stream().map(meshSequenceDb -> meshSequenceDb.tag()).collect(Collectors.toList());
            final Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                // Every removal shares the single log handle opened above, so the whole clear
                // completes, or fails, as one logged operation.
                this.remove(iterator.next());
            }
            methodHandle.completeLog();
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public MeshSequence create(final String s) {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s)) {
            // The geometry defaults to the parent model's own geometry tag, and the log records
            // only s.
            return beginHistoryLog.completeLog(this.getBaseList().create(s, this.getParentModel().getGeom().getTag()));
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public MeshSequence create(final String s, final String s2) {
        try {
            // s2 is looked up across the whole model, and accept decides whether that geometry's
            // node may back meshes in this list.
            if (this.accept(this.getModel().geom(s2).getNode())) {
                try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s, s2)) {
                    return beginHistoryLog.completeLog(this.getBaseList().create(s, s2));
                }
            }
            // The FlException is raised outside any log handle, so a rejected geometry leaves no
            // log entry.
            throw new FlException("Unknown_geometry");
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void run() {
        try {
            // When the cluster operation says not to run locally, the method returns without
            // opening a log or touching the mesh method.
            if (ModelDbUtil.runClusterOperation(this).runLocally()) {
                try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this)) {
                    // Memory is prepared for the run before method().run is called, and both
                    // happen inside the log handle.
                    this.prepareLargeMemoryOperation2(BinaryManager.ModelOperation.RUN);
                    this.method().run();
                    beginHistoryLog.completeLog();
                }
            }
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public Mesh getMeshByBinaryTag(final long n) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isCacheInvalidated(final ModelEntityDb.StoredComponentChanged storedComponentChanged, final ModelEntityDb.StoredComponentChanged storedComponentChanged2) {
        // Only the second change's entity counts: a changed GeomSequence invalidates the cache.
        return storedComponentChanged2.getEntity() instanceof GeomSequence;
    }

    @Override
    public void move(final String s, final int n) {
        ComponentListsUtil.move(this, s, n);
    }

    @Override
    public List<ComponentSyntaxUtil.ComponentListType> getListType() {
        return Arrays.asList(ComponentSyntaxUtil.ComponentListType.Mesh);
    }

    @Override
    public void autorunResetSequence(final String s, final boolean b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean autorunResetSequence(final String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IDefinitionsInfo<MeshSequence> getDefinitionsInfo() {
        throw new UnsupportedOperationException();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // This is the same unchecked rethrow as in the other lists, so any Throwable reaches the
        // caller undeclared.
        throw (T) thrown;
    }
}
