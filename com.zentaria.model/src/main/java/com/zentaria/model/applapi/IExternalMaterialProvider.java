package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.matlib.IExternalMaterialSocket;
import com.zentaria.model.matlib.IVariableID;
import com.zentaria.util.classes.StringStringPair;

import java.util.Collection;
import java.util.List;

/**
 * Supplies external material sockets and their input, output and state descriptions.
 */
public interface IExternalMaterialProvider {
	/**
	 * This method returns the External material Socket attached to the material.
	 * @param socket
	 * @return null or the Socket it detected
	 */
	public IExternalMaterialSocket getSocketOrNull(Material socket);
	
	/**
	 * Control caching for the next call(s) to getSocketOrNull.
	 * 
	 * @param cach true to allow caching
	 */
	public void setCaching(boolean cach);
	/**
	 * Return the list of (additional) required inputs to the material
	 * 
	 * @param m material owning the Socket
	 */
	public Collection<IVariableID> getRequiredInputs(Material m);
	/**
	 * Lists alternative inputs that can produce the given output for the material model.
	 */
	public List<StringStringPair> getAlternateInputsForOutput(Material material, MaterialModel mm, String output);
	/**
	 * Get the scope in graphviz format for edges displaying the required inputs
	 */
	public String getInputScopeDot(Material m, boolean... _do_scope_sub_graph);
	/**
	 * Get the scope in graphviz format for additional outputs
	 */
	public String getOutputScopeDot(Material m, boolean... _do_scope_sub_graph);
	/**
	 * Get the scope in graphviz format for additional state variables
	 */
	public String getStateScopeDot(Material m, boolean... _do_scope_sub_graph);
	
	/**
	 * Filter the preview material output list to add or remove some of their
	 * properties as selectable output properties
	 * 
	 * @param m the material which owns the external socket
	 * @param previewDS the list of preview data set properties found for the material
	 * @return the new list of properties
	 */
	public List<IVariableID> getFilteredOutputs(Material m, List<IVariableID> previewDS);
	
	
}
