/*
 * Feature factory for the PDE mode. Its physics features are an initial condition, point and line
 * sources, and Dirichlet and Neumann features that are present but report isEnabled() as false.
 * Its other features put the PDE form feature first and the post feature last, with weak
 * contribution, auxiliary variable, pointwise constraint and global equations features in between,
 * each disabled the same way. getDomainNames gives the name "ae" only to active domains at the
 * highest space dimension.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.base.FormFeature;
import com.zentaria.applapi.stdfeatures.AuxiliaryVariableFeature;
import com.zentaria.applapi.stdfeatures.DirichletFeature;
import com.zentaria.applapi.stdfeatures.GlobalEquationsFeature;
import com.zentaria.applapi.stdfeatures.NeumannFeature;
import com.zentaria.applapi.stdfeatures.PointwiseConstraintFeature;
import com.zentaria.applapi.stdfeatures.PostFeature;
import com.zentaria.applapi.stdfeatures.WeakContributionFeature;
import com.zentaria.physics.pde.InitConditionFeature;
import com.zentaria.physics.pde.LineSourceFeature;
import com.zentaria.physics.pde.PdeFormFeature;
import com.zentaria.physics.pde.PointSourceFeature;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "rawtypes"})
public class PdeFeatureFactory2 extends FeatureFactory{

	private PDEMode.PDEForm pdeForm;

	public PdeFeatureFactory2(PDEMode.PDEForm form){
		pdeForm = form;
	}


	protected ApplFeature createInterfaceFeature(ApplMode applMode) {
		// Null: there is no interface feature.
		return null;
	}

	protected ApplFeature[] createPhysicsFeatures(ApplMode applMode) throws FlException {

		// A raw list, so the toArray result is cast to ApplFeature[] on return.
		ArrayList featureList = new ArrayList();

		featureList.add(new InitConditionFeature(applMode));
		featureList.add(new PointSourceFeature(applMode));
        featureList.add(new LineSourceFeature(applMode));
		// Anonymous subclasses override only isEnabled to return false; the features stay in the
		// list but are disabled.
		featureList.add(new DirichletFeature(applMode){
			public boolean isEnabled() {return false;}});
		featureList.add(new NeumannFeature(applMode){
			public boolean isEnabled() {return false;}});

		return (ApplFeature[])featureList.toArray(new ApplFeature[0]);
	}

	protected ApplFeature[] createExcludedFeatures(ApplMode applMode,
		HashSet<String> classifyNames) {
		// No excluded features and no features built from sets, whatever names or definitions are
		// passed.
		return new ApplFeature[0];
	}

	protected ApplFeature[] createFeaturesFromSet(ApplMode applMode,
		Collection<ApplFeature> definitionFeatureSet,
		HashSet<String> classifyNames) {

		return new ApplFeature[0];
	}

	protected ApplFeature[] createFeatures(ApplMode applMode) {

		ArrayList<ApplFeature> list = new ArrayList();

		// Both the first entry here and the last (from createPostFeature) come from protected
		// methods, so a subclass can replace either one by overriding it.
		list.add(createPdeFormFeature(applMode));

		list.add(new WeakContributionFeature(applMode){
			public boolean isEnabled(){return false;}
		});

		list.add(new AuxiliaryVariableFeature(applMode){
			public boolean isEnabled(){return false;}
		});

		list.add(new PointwiseConstraintFeature(applMode){
			public boolean isEnabled(){return false;}
		});


		list.add(new GlobalEquationsFeature(applMode){
			public boolean isEnabled(){return false;}
		});

		// The post feature from createPostFeature below also reports isEnabled() as false.
		list.add(createPostFeature(applMode));

		return list.toArray(new ApplFeature[list.size()]);
	}

	protected ApplFeature createPostFeature(ApplMode applMode) {
		return new PostFeature(applMode){
					public boolean isEnabled() {return false;}};
	}

	protected FormFeature createPdeFormFeature(ApplMode applMode){
		return new PdeFormFeature(applMode);
	}

	protected String[] getDomainNames(ApplMode applMode, DomainType dt, int dim) {

		// && short-circuits, so classify runs only when dim equals getSDimMax(). Example: in a 3D
		// model, an active type at dim 3 gives {"ae"}, the enum constant name of PhysicsDB.Res.ae.
		// At dim 2, or for a type not classified as active, the result is null rather than an
		// empty array.
		final DomainClassifier classifier = applMode.getDomainClassifier();

		// Only the highest space dimension is classified.
		if ((dim == applMode.getSDimMax()) &&
		    classifier.classify(dt, DomainType.ACTIVE, dim))
			return new String[] { PhysicsDB.Res.ae.name() };
		else
			return null;
	}

	protected ApplFeature createGeneralFeature(ApplMode applMode) {
		// Null: there is no general feature.
		return null;
	}

}
