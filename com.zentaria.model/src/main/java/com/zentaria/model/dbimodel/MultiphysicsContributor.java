/*
 * Contributes license requirements for a study; default methods decide when multiphysics updates
 * are muted and reset unit converters bound to the entity's parameter database.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.LicenseRequirement;

public interface MultiphysicsContributor extends ModelEntity {
	
	public LicenseRequirement[] multiphysics(StudyFeature study, EVAL ev);

	default boolean muteMultiphysics() {
		// && binds before ||, so a clipboard copy is muted even outside a model; inside a model
		// the entity is muted whenever updates are disabled.
		if (isInModel() && getModel().isDisableUpdates() || isClipboardCopy()) {
			return true;
		}
		return false;
	}

	default void updateUnitConverters() {
	    if (getDerivedFrom() == null) {
	        IParamDatabase p = paramDatabase();
	        // Reference comparison: model, model-parameter and node converters reset only when the
	        // model uses this same database; geometry sequences are matched separately below.
	        if (getModel().getParamDatabase() == p) {
	            getModel().getConverter().resetExpressionVars();
	            getModel().param().getConverter().resetExpressionVars();
	            for (ModelNode n: getModel().modelNode()) {
	                n.getConverter().resetExpressionVars();
	            }
	        }
	        for (GeomSequence g: getModel().geom().getAllGeomSequences()) {
	            if (g.paramDatabase() == p) {
	                g.getUnitConverter().resetExpressionVars();
	                g.getAngleUnitConverter().resetExpressionVars();
	            }
	        }
	    }
	}

	public IContributionList getContribution();
	public void setContribution(IContributionList contribution);
	public boolean hasContribution();

	/** @exclude Returns whether info contributions are ignored.
	 * @return boolean
	 */
    default boolean ignoreInfoContributions()
    {
    	return false;
    }
	
}
