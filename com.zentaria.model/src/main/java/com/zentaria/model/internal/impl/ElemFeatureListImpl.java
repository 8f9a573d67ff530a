/*
 * Implements the child list of element-field nodes as a map from internal tag to ElemFeature,
 * where the list's own type decides how entries are created. Array lists tag entries by position,
 * feature lists use a caller-given tag and always create feature entries with record children, and
 * other lists create named entries of a given type. Both public create methods route through
 * ClientManager and history logging the same way the node mutators do, then call
 * createTypedFeature or applyVersion. createReset mirrors this list onto a parent list entry by
 * entry.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.ELEM_TYPES;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemFeatureList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.util.exceptions.FlException;

import java.util.Locale;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class ElemFeatureListImpl extends
		ModelEntityListImpl<ElemFeature> implements
		ElemFeatureList {
	
	protected ElemFeatureListImpl() {
		super();
	}
	
	protected EClass eStaticClass() {
		return ModelPackage.Literals.ELEM_FEATURE_LIST;
	}

	@SuppressWarnings("unchecked")
	public EMap<String, ElemFeature> getElems() {
		return (EMap<String, ElemFeature>)eGet(ModelPackage.Literals.ELEM_FEATURE_LIST__ELEMS, true);
	}
	
	public ELEM_TYPES getType() {
		return (ELEM_TYPES)eGet(ModelPackage.Literals.ELEM_FEATURE_LIST__TYPE, true);
	}
	public void setType(ELEM_TYPES newType) {
		eSet(ModelPackage.Literals.ELEM_FEATURE_LIST__TYPE, newType);
	}
	
	/**
	 * When a ClientManager exists and this list is not writable, the work runs on the impostor
	 * inside modify and is logged; otherwise createTypedFeature runs directly.
	 */
	public ElemFeature create(String tag, String type) {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		ElemFeature newfeat;

		if(clientManager != null && !clientManager.isWritable(this)) {
			final String tagCopy = tag;
			final String typeCopy = type;
			newfeat = (ElemFeature)clientManager.modify(this, new ClientManager.TransactionalOperation<ElemFeatureListImpl>() {
				public Object execute(ElemFeatureListImpl impostor) {
					History hlst = impostor.getModel().hist();
					MethodCall mc = null;

					if(hlst.shouldLog()) {
						mc = new MethodCall(ElemFeatureListImpl.this, "create", tagCopy, typeCopy);
					}

					ElemFeature retVal = impostor.createTypedFeature(tagCopy, typeCopy);

					if(hlst.shouldLog()) {
						mc.setReturn(retVal);                                           
						((HistoryImpl)hlst).log(mc);
					}

					return retVal;
				}
			});
		}
		else {
			newfeat = createTypedFeature(tag, type);
		}

		return newfeat;
	}
	
	/**
	 * Routed the same way to applyVersion: array lists choose the tag themselves, while feature
	 * lists use the argument as the tag.
	 */
	public ElemFeature create(String type) {
		final ClientManager clientManager =
			      ClientServerUtil.getClientManager();
			    ElemFeature retVal;
			    if(clientManager != null && !clientManager.isWritable(this)) {
			      final String nameCopy = type;
			      retVal = (ElemFeature)clientManager.modify
			          (this, new ClientManager.TransactionalOperation<ElemFeatureListImpl>() {
			            public Object execute(ElemFeatureListImpl impostor) {
			              History hlst = impostor.getModel().hist();
			              MethodCall mc = null;
			              
			              if(hlst.shouldLog()) {
			                mc = new MethodCall(
			                    ElemFeatureListImpl.this, "create", nameCopy);
			              }
			              
			              ElemFeature retVal = impostor.applyVersion(nameCopy);

			              if(hlst.shouldLog()) {
			                mc.setReturn(retVal);                                           
			                ((HistoryImpl)hlst).log(mc);
			              }
			              return retVal;
			            }
			          });
			    } else {
			      retVal = applyVersion(type);
			    }

			    return retVal;
	}
	
	public void createReset(ElemFeatureList parent, boolean force) {
		createResetCommon(parent, force);
		// Missing entries are created in the parent according to this list's type, not the
		// parent's.
		ELEM_TYPES mytype = getType();
		for (ElemFeature feature : this) {
			// Derived entries are skipped, so only entries owned by this list are mirrored.
			if (feature.getDerivedFrom() != null)
				continue;
			ElemFeature feature2 = (parent.hasTag(feature.tag()) ? parent
					.get(feature.tag()) : null);
			if (feature2 == null) {
				// An array entry takes the parent's next position tag, a feature entry reuses its
				// tag, and any other entry is created by tag and type name; the match by tag is
				// tried first in every case.
				if (mytype.equals(ELEM_TYPES.ARRAY))
					feature2 = parent.create(feature.getType().getName());
				else if (mytype.equals(ELEM_TYPES.FEATURE))
					feature2 = parent.create(feature.tag());
				else
					feature2 = parent.create(feature.tag(), feature.getType()
							.getName());
			}
			feature.createReset(feature2, force);
		}
	}
	
	ElemFeature createTypedFeature(String tag, String type) {
		ElemFeature feature0;

		// The tag is checked before any branch, including the array branch.
		checkTagIsFree(tag);

		if (getType().equals(ELEM_TYPES.FEATURE)) {
			throw new FlException("Create_method_not_supported_for_feature_lists");
		} else if (getType().equals(ELEM_TYPES.ARRAY)) {
			// For array lists the tag argument is passed to create(type), so it names the entry
			// type and must resolve to string; the second argument then becomes the entry's value.
			feature0 = create(tag);
			if (feature0.getType().equals(ELEM_TYPES.STRING))
				feature0.setValue(type);
			else
				throw new FlException("Type_must_be_string");
		} else {
			// Feature entries can only be made through create(type) on a feature list.
			if (type.equals(ELEM_TYPES.FEATURE.getName()))
				throw new FlException("Feature_type_not_allowed");
			feature0 = ModelFactory.eINSTANCE.createElemFeature();
			feature0.tag(tag);
			// The entry is registered under makeInternalTag(tag) after updateAllTags, and its type
			// is looked up by the lower-cased name.
			updateAllTags(tag);
			getList().put(makeInternalTag(tag), feature0);
			feature0.setType(ELEM_TYPES.getByName(type.toLowerCase(Locale.ENGLISH)));
			// Non-string entries get a child list typed like the entry, so a record entry's
			// children are created by name and an array entry's by position.
			if (!feature0.getType().equals(ELEM_TYPES.STRING)) {
				feature0.getField().setType(feature0.getType());
			}
		}
		
		return feature0;
	}
	
	ElemFeature applyVersion(String id) {
		ElemFeature internal = null;
		if (getType().equals(ELEM_TYPES.ARRAY))
		{
			internal = ModelFactory.eINSTANCE.createElemFeature();
			
			// array entries are tagged by their one-based position
			String tag = String.valueOf(getList().size()+1);
			internal.setTag(tag);
			updateAllTags(tag);
			
			getList().put(makeInternalTag(tag), internal);
			internal.setType(ELEM_TYPES.getByName(id.toLowerCase(Locale.ENGLISH)));
			if (!internal.getType().equals(ELEM_TYPES.STRING))
				internal.getField().setType(internal.getType());
		}
		else if (getType().equals(ELEM_TYPES.FEATURE))
		{
			// In a feature list the argument is the tag rather than a type, so it must be free;
			// the entry is always a feature whose child list is a record.
			checkTagIsFree(id);
			
			internal = ModelFactory.eINSTANCE.createElemFeature();
			
			internal.tag(id);
			updateAllTags(id);
			getList().put(makeInternalTag(id), internal);

			internal.setType(ELEM_TYPES.FEATURE);

			internal.getField().setType(ELEM_TYPES.RECORD);
		}
		else
			throw new FlException("Type_must_be_array");
		return internal;
	}
	
	@Override
	public EMap<String, ElemFeature> getList() {
		return getElems();
	}

	@Override
	protected String getOwnModel() {

		return "ElemFeatureList";
	}
	
}
