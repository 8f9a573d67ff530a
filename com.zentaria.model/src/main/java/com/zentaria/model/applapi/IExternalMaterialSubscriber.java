package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.matlib.IVariableID;
import com.zentaria.util.classes.StringStringPair;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Subscriber side of external materials: what inputs it suggests and which outputs it needs.
 */
public interface IExternalMaterialSubscriber {
	/**
	 * Required variables 
	 */
	public Collection<IVariableID> getSuggestedInputs(ParameterContainer pc);
	
	/**
	 * Additional outputs that the subscriber need
	 */
	public Map<IVariableID, List<StringStringPair>> getRequiredOutputs(ParameterContainer pc);
	
	/**
	 * Define if the subscriber does use a given material
	 * 
	 * @param pc the parameter container of the subscriber
	 * @param material the material to be checked
	 * @return true if the subscriber is using an external material
	 */
	public boolean usesExternalMaterial(ParameterContainer pc, Material material);
	
	/**
	 * Search the used Materials for the given subscriber
	 */
	public List<Material> getUsedMaterials(ParameterContainer pc);
	
	/**
	 *
	 * @param pc the Parameter Container
	 * @param sf the Study feature
	 * @return an integration order
	 */
	public int getIntegrationOrder(ParameterContainer pc, StudyFeature sf);
}
