/*
 * Adds constraints to the model for each quantity given at construction, on the feature's
 * selection. The one exception is the DIMENSIONLESS_DISPLACEMENT quantity on points or edges in
 * 3D. That quantity is not constrained on the selection directly. It is collected in a second pass
 * and constrained on each selected entity, once for every adjacent shell domain, after being
 * mapped across the boundary into that domain. When the feature uses tangent components, the
 * quantity is projected onto the ShellDB ag and ah vectors, giving a three-entry vector whose last
 * entry is "0". addExtraTerms adds nothing.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.FeatureChecks;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.sme.modes.shell.ShellFeature;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.SolidModeUtil;
import com.zentaria.util.methods.ArrayMethods;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class ShellConstraintAssigner implements EquationContributor {

	/**
	 * Set by the constructor and iterated in order by defineConstraints; a null array makes the
	 * for-each loop throw a NullPointerException.
	 */
	private IPhysicalQuantity[] quantities = null;
	
	public ShellConstraintAssigner(IPhysicalQuantity[] quantities) {
		this.quantities = quantities;
	}
	
	public void defineConstraints(Appl2Model model, ApplMode sme, PhysicsFeature feature) {

		Selection selection = feature.selection();

		final int spaceDim = sme.getNSDims();
		final int edim = feature.getEdim();
		final int sdim = SolidModeUtil.shellDim();
		// An empty selection returns before any variable lookup, so no constraint is added.
		if (selection.isEmpty()) {
			return;
		}

        final SpaceDim geoDim = sme.getSDim(FrameType.material);	
 
        Expression dx = model.getVar(ShellDB.Var.ag, geoDim);
        Expression dy = model.getVar(ShellDB.Var.ah, geoDim);

        boolean hasRotation = false;

        List<IPhysicalQuantity> applied = new ArrayList<IPhysicalQuantity>();

		for (IPhysicalQuantity quantity : quantities) {

			final com.zentaria.applapi.variables.QuantityVariable assignQuantity = model.quantity(quantity);
			// The quantity is deferred when all three hold: a 3D space, a feature dimension of 0
			// or 1, and the DIMENSIONLESS_DISPLACEMENT ID. The hasRotation flag then triggers the
			// per-domain pass below.
			if ((spaceDim == 3) && (edim < 2) &&
					(quantity.hasSameID(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT))) {

				hasRotation = true;
				applied.add(quantity);
				continue;

			}
			else {
				Expression assignExpr = assignQuantity;
				// Tangent case: the constraint vector becomes {q·ag, q·ah, "0"}, built from the
				// string forms of the two dot products.
				if (FeatureChecks.useTangentComponents(feature) && 
						quantity.hasSameID(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT)) {

					dx = assignExpr.dot(dx);
					dy = assignExpr.dot(dy);
					final String[] vec = new String [] {dx.toString(), dy.toString(), "0"};
					assignExpr = new Expression(geoDim, null, vec);


				}
				model.addConstraint(assignExpr, selection, VariableInfo.constraint(assignQuantity.name(), feature));
			}
		}

		// With no deferred quantity the method ends here and never queries geometry adjacency.
		if (!hasRotation) {
			return;
		}
	
        final Model modelNode = model.getModel();
        final Selection sel = SolidModeUtil.shellDomainSelection(sme);		

        final GeomSequence geom = modelNode.geom(sel.geom());
        // These are the shell-dimension entities of the shell domain selection; adjacency results
        // are intersected with them.
        final int[] doms = sel.entities(sdim);		

        int[] ent = selection.entities(edim);		

        // Rotations are constrained on each selected entity once per adjacent shell domain
        for (int e : ent) {

    	  	Selection edgeSel = null;
        	int[] adjDomains = null;		

        	// The temporary single-entity selection is built with model history disabled. The
        	// finally block re-enables history even if the copy or set call throws.
        	try {
        		modelNode.hist().disable();
        		edgeSel = (Selection)sel.copy();
        		// The copied filter is cleared before the copy is narrowed to entity e alone.
        		edgeSel.setSelectionFilter(null);

        		edgeSel.geom(sel.geom(), edim).set(new int[] {e});
			} finally {
				modelNode.hist().enable();
			}

        	// Only adjacent domains that are also shell domains are kept. For example, an edge
        	// adjacent to domains {2,3}, with shell domains {3,7}, yields {3}. An edge with no
        	// shell neighbour is skipped.
        	adjDomains = ArrayUtil.intersect(geom.getAdj(edim, sdim, e), doms);

        	if (adjDomains.length == 0) {
        		continue;
        	}

        	for (int d : adjDomains) {
        		for (IPhysicalQuantity quantity : applied) {

        			final com.zentaria.applapi.variables.QuantityVariable assignQuantity = model.quantity(quantity);
		    		// The quantity is expressed as seen from domain d on entity e, so an entity
		    		// shared by two shell domains gets a separate constraint for each side.
		    		final Expression[] assignExpr = ExpressionUtil.mapAcrossBoundary(geom, edim, e, sdim, d, true, 
		    				new Expression [] {assignQuantity});
		    		
	    			// In the tangent case the projection vectors are first passed through
	    			// ShellFeature.selectFoldExpression, and the result is {q·ke11, q·ke21, "0"}.
	    			if (FeatureChecks.useTangentComponents(feature) && 
	    					quantity.hasSameID(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT)) {

			    		final Expression ke11 = ShellFeature.selectFoldExpression(model, sme, feature, dx);
					    final Expression l11 = assignExpr[0].dot(ke11);

					    final Expression ke21 = ShellFeature.selectFoldExpression(model, sme, feature, dy);
					    final Expression l12 = assignExpr[0].dot(ke21);
					    
					    final String[] vec = new String [] {l11.toString(), l12.toString(), "0"};
					    assignExpr[0] = new Expression(geoDim, null, vec);
	    			}
		    		
                    // Every constraint here targets edgeSel, which holds only entity e.
                    model.addConstraint(assignExpr[0], edgeSel, VariableInfo.constraint(assignQuantity.name(), feature));
        		}
        	}
	
        }

	}

	public void addExtraTerms(Appl2Model model, ApplMode sme,
			PhysicsFeature feature) {
	}

}
