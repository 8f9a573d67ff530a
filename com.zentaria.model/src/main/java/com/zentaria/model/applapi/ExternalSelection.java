/*
 * Serves as an abstract base for a Selection that reads its content from elsewhere. Almost every
 * Selection operation throws UnsupportedOperationException, so a subclass must override each one
 * it needs. Some members return fixed values instead: getSelectionFilter gives null, and the
 * locked, frozen, mesh-interior and mesh-geometry flags all give false. getNEntities is the only
 * method that computes a result, and it reads from getGeomSequence. getGeomSequence throws here,
 * so a subclass must override it before getNEntities can work.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.HL_TYPES;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionMethod;

import java.util.List;

public abstract class ExternalSelection implements Selection {
    @Override
    public Selection add(int... ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection all() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection allVoids() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection allGeom() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void copy(Selection sel, boolean shallow) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AbstractSelection copySelection() {
        throw new UnsupportedOperationException();
    }

    /**
     * The set operations difference, intersection and union throw as well, so combining this
     * selection with another one fails unless a subclass overrides them.
     */
    @Override
    public Selection difference(Selection sel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int[] dimension() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int[] entities(int edim) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String geom() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection geom(int dim) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection geom(String geom) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection geom(String geom, int inputDim) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection geom(String geom, int dim, int inputDim, String[] entities) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int[] getAssocUpdatedSelection(int[][] assoc, int srcDim, int targetDim, int nsrc, int ntarget, int k, int[] gshape) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getDim() {
        throw new UnsupportedOperationException();
    }

    /**
     * getNEntities depends on this method, so a subclass that leaves it alone also makes
     * getNEntities throw.
     */
    @Override
    public IGeomSequence getGeomSequence() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getHDim() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Model getModel() {
        throw new UnsupportedOperationException();
    }

    /**
     * Indexes the per-dimension count array of the geometry sequence by dim. For example, dim 2
     * reads the third entry. A dim outside the array raises ArrayIndexOutOfBoundsException.
     */
    @Override
    public int getNEntities(int dim) {
        return getGeomSequence().getNEntities()[dim];
    }

    @Override
    public SavePointGeom getSavePointGeom() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null instead of throwing, so callers that ask for a filter see "none".
     * setSelectionFilter still throws, so the filter cannot be set on this type.
     */
    @Override
    public ISelectionFilter getSelectionFilter() {
        return null;
    }

    @Override
    public String getSelectionKey() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSelectionStringKey() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SEL_TYPES getSelType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<HL_TYPES> getTypeList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection global() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection inherit(boolean inheritance) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int inputDimension() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int[] inputEntities() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int[] interiorEntities(int dim) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection intersection(Selection sel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAllgeom() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAllvoids() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isGeom() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isGlobal() {
        throw new UnsupportedOperationException();
    }

    /**
     * Like isLocked, isFrozen and selectOnMeshGeom, this returns a fixed false. Generic code can
     * then query these flags on any subclass without catching exceptions.
     */
    @Override
    public boolean isIncludeMeshInterior() {
        return false;
    }

    @Override
    public boolean isInheriting() {
        throw new UnsupportedOperationException();
    }

    /**
     * isLocked reports false while setLocked throws, so the lock state is read-only unless a
     * subclass overrides both methods.
     */
    @Override
    public boolean isLocked() {
        return false;
    }
    
    /**
     * isFrozen gives false while setFrozen throws, the same read-only pairing as the lock flag.
     */
    @Override
    public boolean isFrozen() {
        return false;
    }

    @Override
    public String model() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection remove(int... ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SelectionMethod selectionMethod() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean selectOnMeshGeom() {
        return false;
    }

    @Override
    public Selection set(int... ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setLocked(boolean locked) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void setFrozen(boolean freeze) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void setSelectionFilter(ISelectionFilter selectionFilter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int[] unfilteredEntities(int dim) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean inputIsEmpty() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection union(Selection sel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Selection useSelectionCache(boolean useCache) {
        throw new UnsupportedOperationException();
    }

    /**
     * getContainer and the parent lookups below all throw. Code that walks upward from a selection
     * to its model fails on this type unless a subclass overrides them.
     */
    @Override
    public Object getContainer() {
        throw new UnsupportedOperationException();
    }

    /**
     * Overriding allGeom does not change this deprecated variant, so a subclass must override each
     * one separately.
     */
    @Override
    @Deprecated
    public Selection allgeom() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isInModel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ModelNode getParentModel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public PrimitiveModelEntity getParentEntity() {
        throw new UnsupportedOperationException();
    }
}
