/*
 * Gives every list-level member it declares a default body that throws
 * UnsupportedOperationException, so an implementer of PropFeatureList and ExternalModelEntityList
 * writes only what it supports. The type parameter T reaches resolveFeatureToCopy,
 * createPropFeatureInstance and internalAddFeature, while create returns the plain PropFeature
 * supertype.
 */
package com.zentaria.model.external;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.method.PropFeatureListMethod;
import com.zentaria.model.operations.IOperation;
import com.zentaria.util.api.IApiMigrator;

import java.util.List;

public interface ExternalPropFeatureList<T extends PropFeature> extends PropFeatureList<T>, ExternalModelEntityList<T> {

	/**
	 * create and createPropFeatureInstance take the same (tag, type) arguments but are separate
	 * members, so overriding one leaves the other throwing.
	 */
	default PropFeature create(String tag, String type) {
		throw new UnsupportedOperationException();
	}

	default List<IOperation> getOperations() {
		throw new UnsupportedOperationException();
	}

	default String[] getAllowedOperations() {
		throw new UnsupportedOperationException();
	}

	default void createReset(PropFeatureList peModelEntList, ModelEntity parent, boolean flag2) {
		throw new UnsupportedOperationException();
	}

	default void postCreateReset(@SuppressWarnings("rawtypes") PropFeatureList peModelEntList) {
		throw new UnsupportedOperationException();
	}
	
	default PropFeatureListMethod<T> method() {
		throw new UnsupportedOperationException();
	}

	default T resolveFeatureToCopy(String[] iTuple, Model dbiModel) {
		throw new UnsupportedOperationException();
	}

	default IApiMigrator.ModelFeature getFeatureType() {
		throw new UnsupportedOperationException();
	}

	default T createPropFeatureInstance(String tag, String type) {
		throw new UnsupportedOperationException();
	}

	default void internalAddFeature(T feature, String tag, String type) {
		throw new UnsupportedOperationException();
	}

}
