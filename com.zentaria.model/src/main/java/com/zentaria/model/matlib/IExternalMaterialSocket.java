/*
 * Declares what an external material implementation must supply. This covers an ID and
 * description, and the input, output and state variables for a given Material. It also covers
 * parameter values, plus hooks that add a property group to a MaterialModelList and write element
 * syntax for a selection.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.Selection;

import java.util.Collection;
import java.util.List;

public interface IExternalMaterialSocket {
	
	/**
	 * Each constant carries a descr label, but the labels are not unique. callInitCard and
	 * callInit both use Call_init, and the two cleanup constants both use Call_cleanup, so a label
	 * alone cannot identify one constant.
	 */
	static enum StandardProperty { 
		callInitCard("Call_init"), callInit("Call_init"), 
		callCleanupCard("Call_cleanup"), callCleanup("Call_cleanup"),
		complexCard("Complex_arguments"), complex("Pass_arguments_as_complex"),
		stateArgumentCard("State_arguments"), numberOfStates("Number_of_states"), stateName("State_base_name"),
		errorMessageCard("Error_argument"), errorMessage("Return_error_message_details"), errorMessageSize("Maximum_error_message_length"),
		parameters("Parameters"),
		stringParameters("String_parameters");

		public final String descr;

		StandardProperty(String descr) {
			this.descr = descr;
		}
	}
	
	String getID();
	String getDescription();
	
	List<IVariableID> getInputs(Material mat);
	boolean hasCompatibleOutput(Material mat, IVariableID output);
	List<IVariableID> getOutputs(Material mat);
	/**
	 * 
	 * @return null if this material does not support autoselect
	 */
	Collection<IVariableID> findCompatibleInputsOrNull(Material mat, Collection<IVariableID> inputs);
	
	List<IExternalMaterialSocket.StateDeclaration> getStates(Material mat);
	
	void addPropertyGroup(MaterialModelList matList);

	/**
	 * 
	 * @return must return actual (constant) values, not type names
	 */
	List<IVariableID> getMaterialParameters();

	boolean showStandardProperty(String propName);

	void writeElementSyntax(Material mat, Selection element, int level);
	
	/**
	 * Describes one state of a material: its base name, whether it is complex or an output, and
	 * the argument and output names built from a given base name. It also gives its variables and
	 * its initial expressions for a Material and an int index.
	 */
	public static interface StateDeclaration {


		boolean isComplex();

		String getBaseName();

		String getDescription();

		String[] getStateArgumentNames(String baseName);

		/**
		 * Get any output/inout arguments for this state.
		 * 
		 * @param baseName Descriptive state name used in expressions
		 */
		String[][] getStateOutputNames(String baseName);

		boolean isOutput();

		Collection<IVariableID> getStateVariables();

		String[] getStateInitExpressions(Material mat, int crossBoundaryIndex);
	}
}
