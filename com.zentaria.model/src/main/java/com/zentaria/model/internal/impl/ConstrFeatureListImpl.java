package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ConstrFeature;
import com.zentaria.model.internal.ConstrFeatureList;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Constr Feature List</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.ConstrFeatureListImpl#getObjects <em>Objects</em>}</li>
 * </ul>
 */
public class ConstrFeatureListImpl extends GenericModelEntityListImpl<ConstrFeature> implements ConstrFeatureList {
		
	protected ConstrFeatureListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.CONSTR_FEATURE_LIST;
	}

	@Override
	public EMap<String,ConstrFeature> getObjects() {
		return (EMap<String,ConstrFeature>)eGet(ModelPackage.Literals.CONSTR_FEATURE_LIST__OBJECTS, true);
	}

	/**
	 * Mirrors this list into newList, creating missing members by tag, and skips derived members.
	 */
	public void createReset(ConstrFeatureList newList, boolean initialize) {
		// Reset the state common to all lists.
		createResetCommon(newList,initialize);
		
		// Recursively go down all children and call their createReset
		for (ConstrFeature next : this) {
			// Derived objects are skipped
			if (next.getDerivedFrom() != null)
				continue;
			// A member with the same tag is reused so a repeated reset does not create duplicates.
			ConstrFeature newListMember = newList.hasTag(next.tag()) ? newList.get(next.tag()) : null; 
			if (newListMember == null) {
				newListMember = newList.create(next.tag());
			}
			next.createReset(newListMember,initialize);
		}
	}
	
	@Override
	public EClass getListType() {
		// Entries created in this list are of the ConstrFeature class.
		return ModelPackage.eINSTANCE.getConstrFeature();
	}
	
	protected String getOwnModel() {
		return "ConstrFeatureList";
	}

} //ConstrFeatureListImpl
