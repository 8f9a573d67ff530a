/*
 * Provides a per-component view of materials that delegates to a MaterialListDb base list and adds
 * history logging around creation. Each create overload opens a log handle, creates the material
 * in the base list, attaches it to the parent model with assignParentModel, and then completes the
 * log with the result. The three-argument create first verifies that the named component belongs
 * to this parent model. String property reads and writes go straight to the base list without a
 * log handle opened here. insert is allowed only when the parent model is of type STANDARD, and
 * cached data is dropped when geometry, selections or materials change.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ComponentMaterialList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.List;

public class ComponentMaterialListDb extends ComponentPropFeatureListDb<MaterialDb> implements ComponentMaterialList<MaterialDb>
{
    @Override
    public MaterialListDb getBaseList() {
        // The cast assumes the inherited base list is a MaterialListDb; any other type raises
        // ClassCastException.
        return (MaterialListDb)super.getBaseList();
    }

    public ComponentMaterialListDb(Node node) {
        super(node);
    }

    @Override
    public void createReset(PropFeatureList propFeatureList, ModelEntity modelEntity, boolean b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void postCreateReset(PropFeatureList propFeatureList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void move(final String s, final int n) {
        // Reordering shares the logic in ComponentListsUtil, which maps position n through the
        // base list.
        ComponentListsUtil.move(this, s, n);
    }

    @Override
    public void initializeSelectionFilterCache(final String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearSelectionFilterCache(final String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cacheFilteredDomains(final String tag, final ISelectionFilter.DomainStatusInfo domainStatusInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ISelectionFilter.DomainStatusInfo getFilteredDomains(final String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getCurrentModel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCurrentModel(final String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void touch() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Boolean> getValid() {
        throw new UnsupportedOperationException();
    }

    @Override
    public MaterialDb create(final String s) {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s)) {
            // This matches create(s, "Common"), except that the log records only s. The third
            // argument is the parent model's tag.
            final MaterialDb materialDb = this.getBaseList().create(s, "Common", this.getParentModel().tag());
            // The parent model is assigned before completeLog, so the logged material is already
            // attached.
            this.assignParentModel(materialDb);
            return beginHistoryLog.completeLog(materialDb);
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public MaterialDb create(final String s, final String s2) {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s, s2)) {
            // The third argument is always this component's parent model tag, so the new material
            // is tied to the owning component.
            final MaterialDb materialDb = this.getBaseList().create(s, s2, this.getParentModel().tag());
            this.assignParentModel(materialDb);
            return beginHistoryLog.completeLog(materialDb);
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public MaterialDb create(final String s, final String s2, final String s3) {
        try {
            ((ModelNodeDb)this.getParentModel()).requireOwnEntity(this.getModel().component(s3), "component");
            try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s, s2, s3)) {
                // Here s3, the component tag that was just checked, is passed in place of the
                // parent model's tag.
                final MaterialDb materialDb = this.getBaseList().create(s, s2, s3);
                this.assignParentModel(materialDb);
                return beginHistoryLog.completeLog(materialDb);
            }
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void createReset(final MaterialList materialList, final boolean b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Material addCopy(final Material material, final String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isValid(final String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isCacheInvalidated(final ModelEntityDb.StoredComponentChanged storedComponentChanged, final ModelEntityDb.StoredComponentChanged storedComponentChanged2) {
        // Only the second change's entity is inspected. Changes to a GeomSequence, an
        // AbstractSelection or a Material invalidate the cache; every other entity type leaves it
        // in place.
        return storedComponentChanged2.getEntity() instanceof GeomSequence || storedComponentChanged2.getEntity() instanceof AbstractSelection || storedComponentChanged2.getEntity() instanceof Material;
    }

    @Override
    public List<ComponentSyntaxUtil.ComponentListType> getListType() {
        return Arrays.asList(ComponentSyntaxUtil.ComponentListType.Material);
    }

    @Override
    public String getString(final String s) {
        // Property reads are forwarded unchanged, with no history handle opened in this class.
        return this.getBaseList().getString(s);
    }

    @Override
    public String[] getStringArray(final String s) {
        return this.getBaseList().getStringArray(s);
    }

    @Override
    public String[][] getStringMatrix(final String s) {
        return this.getBaseList().getStringMatrix(s);
    }

    @Override
    public MaterialList<Material> setWithoutLogging(final String s, final String s2) {
        // The base list's return value is passed back as is; this view adds no logging of its own.
        return this.getBaseList().setWithoutLogging(s, s2);
    }

    @Override
    public MaterialList<Material> set(final String s, final String s2) {
        // Unlike create, the set overloads open no history log handle in this class.
        return this.getBaseList().set(s, s2);
    }

    @Override
    public MaterialList<Material> set(final String s, final String[] array) {
        return this.getBaseList().set(s, array);
    }

    @Override
    public MaterialList<Material> set(final String s, final String[][] array) {
        return this.getBaseList().set(s, array);
    }

    @Override
    public String[][] insert(final String s, final String[] array, final String... array2) {
        // Insertion is delegated to the superclass only for STANDARD parent models. Any other
        // model type gets an FlException carrying the key Cannot_find_any_component_for_inserting.
        if (this.getParentModel().getModelType() == MODEL_NODE_TYPES.STANDARD) {
            return super.insert(s, array, array2);
        }
        throw new FlException("Cannot_find_any_component_for_inserting");
    }

    @Override
    public boolean busyOnDuplicate() {
        // Always returns false for this list.
        return false;
    }

    @Override
    public IDefinitionsInfo<Material> getDefinitionsInfo() {
        throw new UnsupportedOperationException();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The checked-exception cast is erased at runtime, so any Throwable from the bodies above
        // reaches the caller unchanged.
        throw (T) thrown;
    }
}
