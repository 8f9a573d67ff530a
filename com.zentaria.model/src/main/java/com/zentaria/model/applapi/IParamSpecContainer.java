package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Parameter specifications of a container and their active state.
 */
public interface IParamSpecContainer {
	
	public ParamSpec getSpec(String s);
	public boolean hasParam(String s);
	public ActiveSpec getActiveSpec(String s); 
	public String[] getGroupMembers(String name);
	public String[] getActiveGroups();
	public String[] getParamNames();
	public String getName();
	public String getDescr(int stat);
	public String getDescr();
	
	/**
	 * @param pc
	 * @param advTypes
	 * @return the active properties in the container
	 */
	public Set<String> getActiveParameters(ParameterContainer pc, List<IAnnotation.AdvancedType> advTypes);
	
	/**
	 * Return the extra selections allocated in the container.
	 * 
	 * @param sd the space dim
	 * @param pc
	 */
	public String[] getExtraSelectionNames(SDimType sd, ParameterContainer pc);
	
	/**
	 * get the advanced Information of the extra selection
	 * */
	public IExtraSelectionInfo getExtraSelectionInfo(String selection, ParameterContainer pc);
	
	/**
	 * Update the variables of the container
	 * @param pc
	 * @param reason
	 */
	public void updateVariables(ParameterContainer pc, String reason);

	/**
	 * roll back the spec state to the old or new type
	 * @param model
	 * @param type
	 * @param spec
	 */
	public Collection<? extends ActiveSpec> rollBackSpec(Model model, TransactionType type, Collection<? extends ActiveSpec> spec);

	/**
	 * 
	 * @param pc
	 */
	public AttributeMap getInputTree(ParameterContainer pc);
	
	/**
	 * Check if all the possible extra selection filter is empty.
	 * 
	 * @param pe
	 */
	public boolean isUnfilteredSelectionEmpty(ParameterEntity pe);
}
