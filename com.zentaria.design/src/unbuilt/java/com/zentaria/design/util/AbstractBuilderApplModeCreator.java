/*
 * Turns the active physics interfaces of the designs supplied by a subclass's `getDesigns` into
 * application mode IDs and instances. Both maps are built lazily by `initMaps` on the first call
 * to `create` or `registerApplModeIDs` for a non-built-in type. The first feature seen for an ID
 * goes into `primaryFeatures`, and later features with an equal ID go into `extraFeatures`.
 * `create` builds modes only from `primaryFeatures`, while registration reports the keys of both
 * maps.
 */
package com.zentaria.design.util;

import com.zentaria.applapi.ApplModeInstance;
import com.zentaria.design.PhysicsApplMode;
import com.zentaria.design.DesignMultiphysicsMode;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplModeCreator;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractBuilderApplModeCreator implements IApplModeCreator {
    /**
     * A null value here means the maps are not built yet; `initMaps` assigns both maps together.
     */
    protected Map<ApplModeID,PropFeature> primaryFeatures = null;
    protected Map<ApplModeID,PropFeature> extraFeatures = null;

    /**
     * {@inheritDoc}
     */
    public final ApplModeInstance create(ApplModeID id) {
        if (this.primaryFeatures == null) {
            this.initMaps();
        }
        if (this.primaryFeatures.containsKey(id)) {
            // Features matching the multiphysics interface operation become a
            // `DesignMultiphysicsMode`; all others become a `PhysicsApplMode`.
            if (OperationID.MULTIPHYSICS_INTERFACE.matches(this.primaryFeatures.get(id))) {
                return new DesignMultiphysicsMode(this.primaryFeatures.get(id));
            }
            return new PhysicsApplMode(this.primaryFeatures.get(id));
        }
        // Unknown IDs return null, as do IDs recorded only as extras.
        return null;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public void update(List<ApplModeID> newapl, List<ApplModeID> oldapl) {
    }

    /**
     * {@inheritDoc}
     */
    public final ApplModeID[] registerApplModeIDs(IApplModeCreator.TYPE type) {
        // Built-in requests return an empty array without building the maps.
        if (IApplModeCreator.TYPE.BUILT_IN.equals(type)) {
            return new ApplModeID[0];
        }
        if (this.primaryFeatures == null) {
            this.initMaps();
        }
        // Primary keys come first, then extra keys. Every extra ID also exists as a primary key,
        // so it appears twice in the result.
        return (ApplModeID[]) ArrayUtil.concat(new ApplModeID[][]{this.primaryFeatures.keySet().toArray(new ApplModeID[0]),this.extraFeatures.keySet().toArray(new ApplModeID[0])});
    }

    /**
     * New maps replace any earlier ones, so calling this again rebuilds the maps from the current
     * designs.
     */
    protected final void initMaps() {
        this.primaryFeatures = new HashMap<ApplModeID,PropFeature>();
        this.extraFeatures = new HashMap<ApplModeID,PropFeature>();

        Collection<Design> designs = this.getDesigns();
        for (Design design : designs) {
            this.registerDesign(design);
        }
    }

    protected abstract Collection<Design> getDesigns();

    protected void registerDesign(Design design) {
        // A null design, or one without a physics interface collection, contributes nothing.
        if (design == null || design.physicsInterface() == null) {
            return;
        }
        for (Iterator<PropFeature> iterator = design.physicsInterface().iterator(); iterator.hasNext();) {
            PropFeature pff = iterator.next();
            if (!pff.isActive()) continue;
            // only the active physics interfaces are registered
            ApplModeID id = AbstractBuilderApplModeCreator.createApplModeID(pff);
            try {
                // With three active interfaces sharing an ID, the first stays primary, the second
                // goes to extras, and the third overwrites the second in extras.
                if (this.primaryFeatures.containsKey(id)) {
                    this.extraFeatures.put(id, pff);
                    continue;
                }
                this.primaryFeatures.put(id, pff);
            }
            catch (Exception e) {
            }
        }
    }

    public static ApplModeID createApplModeID(PropFeature pff) {
        String aplName = pff.getString(PropertyID.TYPE.getName());
        String label = PropFeatureText.getText(pff, PropertyID.DESCRIPTION.getName());
        String iconfile = pff.getString(PropertyID.ICON.getName());
        if (iconfile == null || iconfile.length() == 0) {
            // An absent or empty icon falls back to "physics.png".
            iconfile = "physics.png";
        }
        String phyArea = pff.getString(PropertyID.PHYSICS_AREA.getName());
        BuilderApplModeID aid = new BuilderApplModeID(aplName, label, iconfile, phyArea);
        return aid;
    }
}
