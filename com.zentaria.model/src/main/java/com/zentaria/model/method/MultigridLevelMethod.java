/*
 * Reads and writes a multigrid level's mesh choice for each geometry and its discretization choice
 * for each physics interface, and passes event handling and post-creation setup to the level's
 * analysis operation. Both choices are stored as flat string arrays of key/value pairs, with the
 * key at an even index and its value at the next index. Each getter scans the pairs, and each
 * setter validates the new value, rewrites the matching pair and stores the array back with set.
 */
package com.zentaria.model.method;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.MultigridLevel;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.util.exceptions.FlException;

public class MultigridLevelMethod extends PropFeatureMethod
{
    public MultigridLevelMethod(PrimitiveModelEntity entity)
    {
        super(entity);
    }

    @Override
    public MultigridLevel getMe()
    {
        return (MultigridLevel)this.getEntity();
    }

    /**
     * Returns the mesh paired with the geometry tag. If there is no pair and the geometry is in a
     * derived extra dimension, it returns the first mesh sequence built on that same geometry.
     * Otherwise it throws, with the level tag and geometry tag as parameters.
     */
    public String doMesh(String tag)
    {
        GeomSequence geom = this.getModel().geom(tag);
        String[] mesh = this.getMe().getStringArray("mesh");
        for (int i = 0; i < mesh.length; i+=2) {
            if (!mesh[i].equals(tag)) continue;
            return mesh[i + 1];
        }
        if (geom.isInDerivedExtraDim()) {
            for (MeshSequence meshSeq : this.getModel().mesh()) {
                // Geometries are compared by reference here, not by tag.
                if (meshSeq.getGeom() != geom) continue;
                return meshSeq.tag();
            }
        }
        throw new FlException("Multigrid_level_x_has_no_mesh_defined_for_geometry_y#" + this.getEntityTag() + "#" + tag);
    }

    /**
     * Accepts "nomesh", a mesh on this geometry, or a mesh on a deformed geometry whose undeformed
     * geometry is this one. An FlException thrown while resolving the mesh makes the mesh invalid
     * instead of propagating. Only an existing pair can be replaced, so an unlisted geometry fails
     * with Unsupported_geometry.
     */
    public MultigridLevel doMesh(String geometry, String mesh)
    {
        boolean validMesh = false;
        this.getModel().geom(geometry);
        try {
            validMesh = "nomesh".equals(mesh) || this.getModel().mesh(mesh).getGeom().tag().equals(geometry);
            if (!validMesh && this.getModel().mesh(mesh).getGeom().isDeformed()) {
                validMesh = this.getModel().mesh(mesh).getGeom().getUndefGeom().tag().equals(geometry);
            }
        }
        catch (FlException e) {
            validMesh = false;
        }
        if (validMesh) {
            int ind0;
            String[] meshList = this.getMe().getStringArray("mesh");
            // The loop body is empty: ind0 stops on the geometry's key index, or at the array
            // length when the geometry is absent.
            for (ind0 = 0; ind0 < meshList.length && !meshList[ind0].equals(geometry); ind0+=2) {
            }
            if (ind0 < meshList.length) {
                meshList[ind0 + 1] = mesh;
                this.getMe().set("mesh", meshList);
            } else {
                throw new FlException("Unsupported_geometry");
            }
            return this.getMe();
        }
        throw new FlException("Mesh_is_not_defined_for_the_given_geometry");
    }

    public String doDiscretization(String phys)
    {
        this.getModel().physics(phys);
        String[] discr = this.getMe().getStringArray("discretization");
        for (int i = 0; i < discr.length; i+=2) {
            if (!discr[i].equals(phys)) continue;
            return discr[i + 1];
        }
        throw new FlException("Multigrid_level_x_has_no_discretization_defined_for_physics_interface_y#" + this.getEntityTag() + "#" + phys);
    }

    /**
     * Accepts "physics" or the tag of one of the interface's features whose application feature ID
     * is Discretization. If the interface has no pair, the array is stored back unchanged and no
     * error is raised.
     */
    public MultigridLevel doDiscretization(String phys, String discr)
    {
        boolean validDiscr = false;
        Physics p = this.getModel().physics(phys);
        if ("physics".equals(discr)) {
            validDiscr = true;
        } else {
            for (PhysicsFeature feat : p.feature()) {
                if (!feat.getApplfeatureID().equals("Discretization") || !feat.tag().equals(discr)) continue;
                validDiscr = true;
                break;
            }
        }
        if (validDiscr) {
            int i;
            String[] discrList = this.getMe().getStringArray("discretization");
            for (i = 0; i < discrList.length; i+=2) {
                if (!discrList[i].equals(phys)) continue;
                discrList[i + 1] = discr;
                break;
            }
            this.getMe().set("discretization", discrList);
        } else {
            throw new FlException("Discretization_is_not_defined_for_the_given_physics_interface");
        }
        return this.getMe();
    }

    public void addEventHandlers()
    {
        ((IAnalysisOperation)this.getMe().getOperation()).addEventHandlers(new EventManagerWrapper(this.getModel()), this.getMe());
    }

    public void disposeEventHandlers()
    {
        // Uses getOperationNoCreate, unlike addEventHandlers, and disposes only when it returns a
        // non-null operation.
        IAnalysisOperation aop = (IAnalysisOperation)this.getMe().getOperationNoCreate();
        if (aop != null) {
            aop.disposeEventHandlers();
        }
    }

    public void postCreateInit()
    {
        // Walks up the containers to the nearest enclosing Study, which is passed to the operation
        // together with this level.
        PrimitiveModelEntity parent = this.getMe().getContainer();
        while (!(parent instanceof Study)) {
            parent = parent.getContainer();
        }
        ((IAnalysisOperation)this.getOperationInstance()).postCreateInit((Study)parent, this.getMe());
    }

    public void doHandleEvent(EventWrapper event)
    {
        ((IAnalysisOperation)this.getMe().getOperation()).handleEvent(event);
    }

    /**
     * Left empty, so a multigrid level adds nothing to a batch key.
     */
    @Override
    public void appendToBatchKey(StringBuilder collectIndicator)
    {
    }
}
