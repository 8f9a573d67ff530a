/*
 * Keeps a reference-array property in step with the entities it names, reacting to events tagged
 * with the reference_array_prop_ prefix followed by the property name. An attribute change moves
 * REMOVE handlers from entities that left the array to entities that newly joined it. Removal of a
 * listed entity strips its tag. Removal of the check's resolved entity list itself empties the
 * array and detaches that list from the check. An added child may be appended, and a clear empties
 * the array. Each write finds the outermost PropFeature owner first, and saves its state key
 * afterwards when the check asks for automatic key updates and the key was not already changed.
 */
package com.zentaria.model.impl.events;

import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.operations.ReferenceArrayPropCheck;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.nativeutil.properties.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReferenceArrayPropEventHandler extends AbstractPropFeatureEventHandler {

	/**
	 * Model entities are stored under their reference tag, other entities under their plain tag, so
	 * adding and removing use the same form.
	 */
	private static String entityTag(PrimitiveModelEntity pEntity) {
		return pEntity instanceof ModelEntity ? ((ModelEntity)pEntity).method().getReferenceTag() : pEntity.getTag();
	}

	/**
	 * Acts only while the feature is in the model. Arrays.asList is fixed-size, so the stored tags
	 * are copied into an ArrayList before anything is removed.
	 */
	private void handleRemove(PropFeature pFeature, PrimitiveModelEntity pEntity, String propName) {
		if(pFeature.isInModel()){
			List<String> propArr = new ArrayList<String>();
			propArr.addAll(Arrays.asList(pFeature.getStringArray(propName)));
			String entityTag = entityTag(pEntity);
			// List.remove(Object) drops only the first equal tag. addEntity never appends a tag
			// that is already present.
			propArr.remove(entityTag);
			Property prop = pFeature.getPropValueInternal(propName).getProperty();
			boolean update = false;
			PropFeature owner = pFeature;
			if(prop.getCheck() instanceof ReferenceArrayPropCheck){
				ReferenceArrayPropCheck check = (ReferenceArrayPropCheck) prop.getCheck();
				// Besides the removed entity, any tag no longer among the check's allowed values
				// is also dropped, so the array is pruned on every removal.
				propArr.retainAll(Arrays.asList(check.getAllowedValues()));
				update = check.autoUpdateKey();
				if(update){
					// Climbs two container levels at a time while the grandparent is a PropFeature
					// and stops at the outermost one. For example, feature, list, feature A, list,
					// feature B ends at B.
					while(owner.getContainer() != null && owner.getContainer().getContainer() != null && 
							(owner.getContainer().getContainer() instanceof PropFeature))
						owner = (PropFeature)owner.getContainer().getContainer();
					// The key is saved only if the owner's state key was unchanged before this
					// write, so a change already pending on the owner is left as it is.
					update = !owner.isStateKeyChanged();
				}
			}
			pFeature.set(propName, propArr.toArray(new String[propArr.size()]));
			if(update)
				owner.saveStateKey();
		}
	}

	/**
	 * Diffs the old and new reference lists. Entities only in the old list lose the REMOVE
	 * handler, entities only in the new list gain one, and entities in both keep theirs. For
	 * example, old [A,B] and new [B,C] removes A's handler and adds C's.
	 */
	private void propertyEvent(PropFeature pFeature, String propName, EventManagerWrapper mngr, List<? extends ModelEntity> previousOptions, List<? extends ModelEntity> newOptions) {
		List<ModelEntity> rem = new ArrayList<ModelEntity>();
		rem.addAll(previousOptions);
		rem.removeAll(newOptions);
		for (ModelEntity me : rem) {
				mngr.removeEntityEventHandler(me, propName, pFeature, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
		}
		List<ModelEntity> add = new ArrayList<ModelEntity>();
		add.addAll(newOptions);
		add.removeAll(previousOptions);

		for (ModelEntity me : add) {
				mngr.addEntityEventHandler(me, propName, pFeature, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
		}

	}

	/**
	 * Follows the same owner lookup and state-key rule as handleRemove. Unlike handleRemove, it
	 * runs even when the feature is not in the model, and it writes an empty array.
	 */
	private void clearList(PropFeature pFeature, String propName) {
		Property prop = pFeature.getPropValueInternal(propName).getProperty();
		boolean update = false;
		PropFeature owner = pFeature;
		if(prop.getCheck() instanceof ReferenceArrayPropCheck){
			update = ((ReferenceArrayPropCheck)prop.getCheck()).autoUpdateKey();
			if(update){
				while(owner.getContainer() != null && owner.getContainer().getContainer() != null && 
						(owner.getContainer().getContainer() instanceof PropFeature))
					owner = (PropFeature)owner.getContainer().getContainer();
				update = !owner.isStateKeyChanged();
			}
		}
		pFeature.set(propName, new String[] {});
		if(update)
			owner.saveStateKey();
	}

	/**
	 * The check is cast without an instanceof test, so the property must carry a
	 * ReferenceArrayPropCheck. The check decides for each entity whether it joins the array.
	 */
	private void addEntity(PropFeature pFeature, PrimitiveModelEntity pEntity, String propName) {
		ReferenceArrayPropCheck check = (ReferenceArrayPropCheck)pFeature.getPropValueInternal(propName).getProperty().getCheck();
		if(check.autoAddNewEntity(pEntity)){
			boolean update = check.autoUpdateKey();
			PropFeature owner = pFeature;
			if(update){
				while(owner.getContainer() != null && owner.getContainer().getContainer() != null && 
						(owner.getContainer().getContainer() instanceof PropFeature))
					owner = (PropFeature)owner.getContainer().getContainer();
				update = !owner.isStateKeyChanged();
			}
			List<String> propArr = new ArrayList<String>();
			propArr.addAll(Arrays.asList(pFeature.getStringArray(propName)));
			String entityTag = entityTag(pEntity);
			// Skips a tag that is already present, so this path never creates duplicates.
			if(!propArr.contains(entityTag))
				propArr.add(entityTag);
			pFeature.set(propName, propArr.toArray(new String[propArr.size()]));
			if(update)
				owner.saveStateKey();
		}
	}

	/**
	 * The tag must start with the reference_array_prop_ prefix, which is stripped here. For
	 * example, reference_array_prop_items gives items.
	 */
	private String getPropName(String tag){
		return tag.substring(PropFeatureEventHandlerFactory.Tag.reference_array_prop_.name().length());
	}
	
	@Override
	public void handleEvent(PropFeature pFeature, NodeEvent pEvent) {
		String propName = getPropName(pEvent.tag());
		switch (pEvent.type) {
		case ATTRIBUTE:
			PropValue oldPv = (PropValue) pEvent.getOldValue();
			PropValue newPv = (PropValue) pEvent.getNewValue();
			// Passes the full event tag, not the stripped name, so the handlers use the same tag
			// the initializer registers them under.
			propertyEvent(pFeature, pEvent.tag(), new EventManagerWrapper(pFeature), oldPv.getReferenceArray(),
					newPv.getReferenceArray());
			break;
		case REMOVE:
			Property prop = pFeature.getPropValueInternal(propName).getProperty();
			ReferenceArrayPropCheck chk = null;
			if(prop.getCheck() instanceof ReferenceArrayPropCheck)
				chk = (ReferenceArrayPropCheck)prop.getCheck();
			// Compares by identity. The whole array is cleared and the check's list reset to null
			// only when the removed entity is the very list the check resolves. Any other removed
			// entity is just dropped from the array.
			if(chk != null && pEvent.getEntity() == chk.resolveEntityList()){
				clearList(pFeature, propName);
				chk.changeEntityList(prop, (com.zentaria.model.dbimodel.ModelEntityList<?>)null);
			}else
				handleRemove(pFeature, pEvent.getEntity(), propName);
			break;
		case ADDCHILD:
			addEntity(pFeature, pEvent.getEntity(), propName);
			break;
		case CLEAR:
			clearList(pFeature, propName);
			break;
		
		default:
			break;
		}
	}

}
