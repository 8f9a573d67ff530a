package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Information;
import com.zentaria.model.internal.InformationList;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * <p>
 * List of {@code Information} entities.
 * </p>
 */
public class InformationListImpl extends GenericModelEntityListImpl<Information> implements InformationList {

	
	/**
	 * Created through the model factory.
	 */
	protected InformationListImpl() {
		super();
	}
	

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.INFORMATION_LIST;
	}
	

	/**
	 * @return {@code null}
	 */
	@Override
	protected String getOwnModel() {
		return null;
	}


	@Override
	public EMap<String, Information> getObjects() {
		return (EMap<String, Information>) eGet(ModelPackage.Literals.INFORMATION_LIST__OBJECTS, true);
	}


	/**
	 * <p>
	 * Handles the common properties, then for each item not derived from
	 * another looks up the item with the same tag in {@code createResetOther},
	 * creates it if necessary, and applies {@code createReset()} on it.
	 * </p>
	 * 
	 * @param createResetOther  list to create-reset
	 * @param doReset  whether the object should be reset to its default
	 */
	public void createReset(InformationList createResetOther, boolean doReset) {
		// Handle common properties. 
		createResetCommon(createResetOther, doReset);
			
		// The list is walked in its own iteration order. Items are created in the other list on
		// demand.
		for (Information thisItem: this) {
			
			// Derived items are skipped, so only items without a source are copied or reset.
			if (thisItem.getDerivedFrom() != null) continue;
			
			// get() is called only when the tag exists. When it does not, or get() yields null,
			// the item is created under the same tag.
			Information thatItem = createResetOther.hasTag(thisItem.tag()) ? createResetOther.get(thisItem.tag()) : null;
			if (thatItem == null) thatItem = createResetOther.create(thisItem.tag());
			thisItem.createReset(thatItem, doReset);
		}
	}
	
	
	@Override
	public EClass getListType() {
		return ModelPackage.eINSTANCE.getInformation();
	}


} // class
