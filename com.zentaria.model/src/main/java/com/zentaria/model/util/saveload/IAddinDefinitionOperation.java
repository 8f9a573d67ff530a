package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.interfaces.XmlElement2;

/**
 * Internal interface for application side extensions that are
 * responsible for saving of material and physics definitions.
 */
public interface IAddinDefinitionOperation
{
	/**
	 * Returns the xml definition file content represented by the
	 * given {@link PropFeature}.
	 * @param pf the feature of interest
	 * @return the xml definition
	 */
	XmlElement2 toXML(PropFeature pf);

	/**
	 * Called before a definition is saved so the addin can adjust the feature within the given
	 * model.
	 */
	void prepareSave(Model model, PropFeature f);

	/**
	 * Returns a name of the folder into which the addin's definition
	 * files will be saved.  If the value is <code>null</code>, then
	 * the related addin definition will be stored in the model file
	 * internally.
	 * @param f the feature definition
	 * @return scope name for the given definition
	 */
	String getScope(PropFeature f);

	/**
	 * This method returns the resource path of a resource image for
	 * the given feature.
	 * @param f the feature
	 * @return the resource path of a resource image or null if not known
	 */
	String getImage(PropFeature f);

	/**
	 * Verify the definition feature and throws and exception if
	 * there's something wrong. Such definition features can not
	 * be saved. 
	 * @param f the feature
	 */
	void assertDefinition(PropFeature f);
}
