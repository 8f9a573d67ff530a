/*
 * Declares the list of common definitions features: creation by tag and type, optionally inside a
 * component, insertion of features from an mph file, and muting of geometric nonlinearity updates.
 * Two string constants hold the HTML text used as ParamDoc for the type parameter; annotation
 * values must be compile-time constants, which a static final String field is. List moving, a
 * selection filter cache and the definitions list contract come from the supertypes.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.definitions.IDefinitionsList;

@PrimitiveModelEntity.TypeDoc("List of common definitions features")
public interface CommonList<T extends CommonFeature> extends IListMove, ISelectionFilterCache, PropFeatureList<T>, 
	IDefinitionsList<CommonFeature> {

	/**
	 * HTML type text used by the three-argument create; interface fields are implicitly public
	 * static final.
	 */
	String commonDefinitionsTypes = "Type of common definitions feature: one of <em><code>AmbientProperties</code></em>, <em><code>...</code></em>";

	/**
	 * HTML type text used by the two-argument create.
	 */
	String commonDefinitionsGlobalAndSubTypes = "Type of common definitions feature: one of <em><code>...</code></em>";

	/**
	 * Overrides a supertype's create so that the type parameter gets the global and sub-type doc
	 * text.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(
			doc = "Creates a common definitions feature", 
			ret = "Created common definitions feature", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	CommonFeature create(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Common definitions feature tags") 
			final String tag,
			@PrimitiveModelEntity.ParamDoc(name = "type", doc = commonDefinitionsGlobalAndSubTypes) 
			final String type
			);

	/**
	 * Adds a component tag to say which component the feature is created for.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Creates a common definitions feature", 
			ret = "Created common definitions feature", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	CommonFeature create(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Common definitions feature tags") 
			final String tag,
			@PrimitiveModelEntity.ParamDoc(name = "type", doc = commonDefinitionsTypes) 
			final String type,
			@PrimitiveModelEntity.ParamDoc(name = "component", doc = "Component tag") 
			final String component
			);

	/**
	 * The result holds three arrays: result[0] the insert messages, result[1] the paths of
	 * inserted objects, result[2] the paths of referenced objects. The password is varargs, so
	 * insert(file, tags) with no password is valid and passes an empty array.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Insert common definitions feature from an mph file into the common list of this model and returns "
					+ "the result of the operation as a double string array of length 3.<br>The first array contains "
					+ "the messages from insert, the second array contains paths to the inserted objects, and the third "
					+ "array contains paths to the inserted references. A pasted reference is an object that a "
					+ "inserted object refers to, and isn't necessarily contained by any of the inserted objects.", 
			ret = "Results from the insert operation", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	String[][] insert(
			@PrimitiveModelEntity.ParamDoc(name = "filename", doc = "The file name") 
			final String filename,
			@PrimitiveModelEntity.ParamDoc(name = "features", doc = "The tags of the features to insert") 
			final String[] tags,
			@PrimitiveModelEntity.ParamDoc(name = "password", doc = "Optional password for opening the file") 
			final String... password
			);
	
	/**
	 * Takes no argument and returns a boolean; it is a separate method from
	 * muteGeometricNonlinearityUpdates(boolean) below, because the two names differ.
	 */
	boolean muteGeoemtricNonlinearityUpdates();

	// Mutes geometric nonlinearity updates on this list when true is passed.
	boolean muteGeometricNonlinearityUpdates(boolean mute);

}
