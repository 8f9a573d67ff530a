package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.method.internal.ISavePointInternal;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.List;

/**
 * Methods for a save point, which holds a saved state of the model.
 */
public class SavePointMethod extends PrimitiveModelEntityMethod {
    public SavePointMethod(PrimitiveModelEntity me) { super(me); }

    // *** Basic methods ***

    @Override
    public SavePoint getMe() { return (SavePoint)getEntity(); }

    /** Gets the model saved by this save point. */
    public IModel getSavedModel() {
        return ((ModelEntity)getMe().getContainer()).getModel().
            getSavePointModel(getMe().getTag());
    }

    /** Gets the complete model saved by this save point, including physical and model entity information
     * that is usually not needed.
     */
    public Model getCompleteSavedModel() {
        return ((ModelEntity)getMe().getContainer()).getModel().
            getCompleteSavePointModel(getMe().getTag());
    }

    /** Adds xmesh and its mesh tags to the lists of this save point. */
    public void addXmeshNative(XMeshNative xmesh, String[] meshTags) {
        // save xmesh and mesh information
        List meshes = getMe().getMeshes();
        // A null xmesh is ignored, so the mesh tag list and the xmesh list only grow together.
        if (xmesh != null) {
            ((ISavePointInternal)getMe()).internalAdd(xmesh);
            // Stores a copy of the tags, so later changes to the caller's array do not reach the
            // save point.
            meshes.add(meshTags.clone());
            // The mesh tag list and the xmesh list must stay the same length, because index i in
            // one matches index i in the other.
            if (getMe().nXmeshes() != meshes.size()) {
                throw new FlException("Internal_error_in_savepoint:_addXmeshnative()");
            }
        }
    }

    /** Retrieves the data needed to do a complete analysis. If wait is true and the extended mesh is missing, it is
     * recreated. If there are several mesh data blocks stored, the last one is returned.
     */
    public XMeshNative getXmesh(boolean wait) {
        // With zero or one stored block, the single-block accessor is used; with two or more, the
        // last block is returned.
        if (getMe().nXmeshes() < 2) {
            XMeshNative xm = ((ISavePointInternal)getMe()).getXmeshnative();
            // Recreation is attempted only when the counter is positive, so a save point with a
            // counter of zero returns a null or incomplete block.
            if (wait && ((xm == null) || (xm.getXmesh() == null)) && getMe().getCounter() > 0) {
                // still missing x mesh
                getMe().recreateXmesh();
            }
            // Read again after recreation, because recreateXmesh replaces the stored block.
            return ((ISavePointInternal)getMe()).getXmeshnative();
        } else {
            // Unlike the single-block branch, the last block is assumed to be non-null here; only
            // its extended mesh may be missing.
            if (wait && ((ISavePointInternal)getMe()).internalGet(getMe().nXmeshes() - 1).getXmesh() == null
                    && getMe().getCounter() > 0) {
                // still missing x mesh
                getMe().recreateXmesh(getMe().nXmeshes() - 1);
            }
            return ((ISavePointInternal)getMe()).internalGet(getMe().nXmeshes() - 1);
        }
    }

    /** Gets the stored data needed to do a complete analysis. If this savepoint contains several such blocks an
     * internal error is reported.
     */
    public XMeshNative getXmeshnative() {
        // Exactly one block is expected; zero gives null, and two or more is treated as an
        // internal error.
        if (getMe().nXmeshes() == 1) {
            return ((ISavePointInternal)getMe()).internalGet(0);
        } else if (getMe().nXmeshes() == 0) {
            return null;
        }
        throw new FlException("Internal_error_in_savepoint:_getXmeshnative()");
    }

    /** Retrieves the data block at the given index, recreating its extended mesh if it is missing.
     */
    public XMeshNative getXmesh(int index) {
        // Valid indices are 0 through nXmeshes() - 1.
        if (index >= getMe().nXmeshes() || index < 0) {
            throw new FlException("Internal_error_in_savepoint:_getXmesh(int i)");
        }
        if (((ISavePointInternal)getMe()).internalGet(index).getXmesh() == null && getMe().getCounter() > 0) {
            getMe().recreateXmesh(index);
        }
        return ((ISavePointInternal)getMe()).internalGet(index);
    }

    /** Attempts to recreate an XMeshNative that matches this SavePoint.
     */
    public void recreateXmesh() {
        // A null complete model means there is nothing to rebuild from, so no recreation is
        // attempted.
        Model savedModel = getCompleteSavedModel();
        if (savedModel == null) {
            throw new FlException("Old_model_cannot_be_reconstructed._Do_Clear_Solution_to_expunge");
        } else {
            try {
                StudyFeature sf = ModelInternalUtil.getAnalysisFeature(savedModel, getMe().getStudy());
                // The mesh tags are applied only when exactly one tag set is stored; otherwise the
                // study keeps its own mesh setting.
                if (sf != null && getMe().getMeshes().size() == 1) {
                    sf.set("mesh", getMe().getMeshes().get(0));
                }
                XMeshNative xm = ((ISavePointInternal)getMe()).getXmeshnative();
                // The existing block supplies the DOF version, so it must exist even when its
                // extended mesh is missing.
                if (xm == null) {
                    throw new IllegalStateException("DOF version cannot be found.");
                }
                xm = (XMeshNative)savedModel.method().meshextend(getMe().getTag(), getMe().getStudy(),
                    "Meshextend", false, false, false, null,
                    getMe().isSplitComplex(), xm.getDofVersion(), true);
                getMe().setXmeshnative(xm);
            } catch (Throwable e) {
                // Every failure is rethrown as an FlException carrying the same leading message,
                // so callers see one error type.
                FlException ex = e instanceof FlException?(FlException)e:new FlException(e);
                ex.prependMessage("Old_model_cannot_be_reconstructed._Do_Clear_Solution_to_expunge");
                throw ex;
            } finally {
                // The complete model is passed back in every case, including after a failure.
                ModelInternalUtil.storeCompleteSavePointModel(savedModel);
            }
        }
    }

    /** Attempts to recreate the XMeshNative at the given index that matches this SavePoint.
     */
    public void recreateXmesh(int index) {
        Model savedModel = getCompleteSavedModel();
        if (savedModel == null) {
            throw new FlException("Old_model_cannot_be_reconstructed._Do_Clear_Solution_to_expunge");
        } else {
            try {
                StudyFeature sf = ModelInternalUtil.getAnalysisFeature(savedModel, getMe().getStudy());
                if (sf != null) {
                    // The tag set at the same index is applied, which depends on the mesh and
                    // xmesh lists staying aligned.
                    sf.set("mesh", getMe().getMeshes().get(index));
                }
                XMeshNative xm = (XMeshNative)savedModel.method().meshextend(getMe().getTag(),
                    getMe().getStudy(), "Meshextend", false, false,
                    false, null, getMe().isSplitComplex(),
                    ((ISavePointInternal)getMe()).internalGet(index).getDofVersion(),
                    true);
                ((ISavePointInternal)getMe()).internalSet(index, xm);
            } catch (Throwable e) {
                FlException ex = e instanceof FlException?(FlException)e:new FlException(e);
                ex.prependMessage("Old_model_cannot_be_reconstructed._Do_Clear_Solution_to_expunge");
                throw ex;
            } finally {
                ModelInternalUtil.storeCompleteSavePointModel(savedModel);
            }
        }
    }
}
