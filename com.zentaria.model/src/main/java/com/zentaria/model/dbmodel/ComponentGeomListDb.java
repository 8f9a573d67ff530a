/*
 * Keeps a per-component view of geometry sequences that hands most work to a shared GeomListDb
 * base list. run and the three create overloads each open a ModelDbUtil history log handle, do
 * their work, and complete the log only when everything succeeds. Each create also sets the new
 * sequence's stored parent to this list's parent model before logging the result. Reordering goes
 * through ComponentListsUtil.move, and cached data is discarded whenever a GeomSequence entity
 * changes. Any Throwable that escapes is rethrown unchecked through sneakyThrow.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ComponentGeomList;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.method.GeomListMethod;
import com.zentaria.model.method.internal.IGeomListInternal;

import java.util.Arrays;
import java.util.List;

public class ComponentGeomListDb extends ModelComponentEntityList<GeomSequenceDb> implements ComponentGeomList<GeomSequenceDb>, IGeomListInternal<GeomSequenceDb>
{
    public ComponentGeomListDb(Node node) {
        super(node);
    }

    @Override
    public GeomListDb getBaseList() {
        return (GeomListDb)super.getBaseList();
    }

    @Override
    public GeomListMethod method() {
        return (GeomListMethod)this.resolveMethod();
    }

    @Override
    public void createReset(GeomList<? extends GeomSequence> geomList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public GeomSequence doCreate(String s, int n, GEOMSEQUENCE_TYPES geomsequence_TYPES, ModelNode modelNode, ModelEntity modelEntity) {
        throw new UnsupportedOperationException();
    }

    @Override
    public GeomSequence getSequenceInternal(String s) {
        // Lookup by tag is passed straight to the base list, and this view applies no filtering of
        // its own to the result.
        return this.getBaseList().getSequenceInternal(s);
    }

    @Override
    public List<? extends GeomSequence> getAllGeomSequences() {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuntimeException prepareRemoval(GeomSequence geomSequence) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void run() {
        // The log handle takes no arguments. It is completed only after every sequence has run, so
        // if any sequence fails, the log stays incomplete and the failure propagates.
        try (ModelDbUtil.MethodHandle methodHandle = ModelDbUtil.beginHistoryLog(this)) {
            // Sequences run one at a time in this list's iteration order, and a failure stops the
            // sequences that follow from running.
            for (final GeomSequence geomSequence : this) {
                geomSequence.run();
            }
            methodHandle.completeLog();
        }
        catch (final Throwable t) {
            // sneakyThrow is declared to return RuntimeException only so the call can sit behind
            // throw and satisfy the compiler; the throw itself happens inside it.
            throw sneakyThrow(t);
        }
    }

    @Override
    public GeomSequence create(final String s, final int n) {
        // n is boxed because the history log takes its arguments as objects.
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s, Integer.valueOf(n))) {
            final GeomSequence sequence = this.getBaseList().create(s, n);
            // The parent is set before completeLog, so the logged result is already bound to this
            // component's parent model.
            sequence.setStoredParent(this.getParentModel());
            return beginHistoryLog.completeLog(sequence);
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public GeomSequence createParticleGeometry(final String tag, final boolean b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public GeomSequence createDerived(final String tag, final int n, final ModelNode parent, final ModelEntity entity) {
        throw new UnsupportedOperationException();
    }

    @Override
    public GeomSubsequence getMainSubsequence() {
        // Always returns null, so callers of this view must handle a null main subsequence.
        return null;
    }

    @Override
    public GeomSubsequence findLinkedSubsequence(final String s, final String s2) {
        // Returns null for every pair of tags.
        return null;
    }

    @Override
    public GeomSequence create(final String s, final String s2, final String s3) {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s, s2, s3)) {
            // This follows the same pattern as the (String, int) overload: create in the base
            // list, bind to the parent model, then log the result.
            final GeomSequence geomSequence = this.getBaseList().create(s, s2, s3);
            geomSequence.setStoredParent(this.getParentModel());
            return beginHistoryLog.completeLog(geomSequence);
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public GeomSequence create(final String s, final String s2, final int n) {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s, s2, Integer.valueOf(n))) {
            final GeomSequence geomSequence = this.getBaseList().create(s, s2, n);
            geomSequence.setStoredParent(this.getParentModel());
            return beginHistoryLog.completeLog(geomSequence);
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void linkFromLoadedModel(final Model model, final String[] array, final String s, final String[] array2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void load(final String[] array, final String s, final String[] array2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void link(final String[] array, final String s, final String[] array2) {
        // link does exactly what load does with the same three arguments.
        this.load(array, s, array2);
    }

    @Override
    public void logLink(final String[] array, final String tag, final String[] array2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void migrateNativeAfterLoad() {
    }

    @Override
    protected boolean isCacheInvalidated(final ModelEntityDb.StoredComponentChanged storedComponentChanged, final ModelEntityDb.StoredComponentChanged storedComponentChanged2) {
        // Only the second change's entity is inspected: the cache is invalidated when that entity
        // is a GeomSequence, and never otherwise.
        return storedComponentChanged2.getEntity() instanceof GeomSequence;
    }

    @Override
    public void move(final String s, final int n) {
        ComponentListsUtil.move(this, s, n);
    }

    @Override
    public List<ComponentSyntaxUtil.ComponentListType> getListType() {
        // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from the
        // returned single-element list.
        return Arrays.asList(ComponentSyntaxUtil.ComponentListType.Geom);
    }

    @Override
    public IDefinitionsInfo<GeomSequence> getDefinitionsInfo() {
        throw new UnsupportedOperationException();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, and the cast is erased at runtime,
        // so checked throwables pass through undeclared.
        throw (T) thrown;
    }
}
