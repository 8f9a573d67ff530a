/*
 * Declares read-only queries over a meshed selection: element and vertex counts, minimum and mean
 * quality, a sliced quality distribution, maximum dimension, element volumes and growth rates,
 * plus a quality measure that can be read and set. Three constant arrays list the six measure
 * keys, their display labels and their variable names in matching order, and two default methods
 * hand out the first two. Most members carry a MethodDoc annotation marking them READ, with
 * setQualityMeasure the one WRITE. The interface extends MeshSelectionContainer and
 * SelectionEntity, and its default takes this entity out of comparison.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.nativemph.util.MeshStatUtil;

/**
 * A model entity exposing mesh statistics.
 **/

@TypeDoc("Mesh statistics")
public interface MeshStatistics extends MeshSelectionContainer,SelectionEntity {
	/**
	 * Interface fields are implicitly public, static and final, so these three arrays are shared
	 * by every implementation. They are kept in the same order, so one index selects a key, its
	 * label and its variable name. The six keys here are the values listed for setQualityMeasure.
	 */
	static final String [] measures = new String [] {"skewness", "maxangle", "volcircum", "vollength", "condition", "growth"};
	static final String [] descriptions = new String [] {"Skewness", "Maximum_angle", "Volume_versus_circumradius", "Volume_versus_length", "Condition_number", "Growth_rate"};
	static final String[] measureVariables = new String[] {"qualskewness","qualmaxangle","qual","qualvollength","qualcondition","qualgrowth"};
	
	@MethodDoc(doc="Gets the number of elements",
			ret="Number of elements",
			type=MethodType.READ)
	int getNumElem();

	
	/**
	 * Most queries come in pairs: a whole-mesh form and a form narrowed by an element type string.
	 * getMaxDimension has only the typed form, and the growth-rate queries have only the
	 * whole-mesh form.
	 */
	@MethodDoc(doc="Gets the number of elements of a specific type",
			ret="Number of elements",
			type=MethodType.READ)	
	int getNumElem(@ParamDoc(name="type",doc="Mesh type")String meshType);


	@MethodDoc(doc="Gets the element types in the mesh",
			ret="Vector of element types",
			type=MethodType.READ)		
	String[] getTypes();


	@MethodDoc(doc="Gets the element type descriptions",
			ret="Vector of element type descriptions",
			type=MethodType.READ)		
	String[] getTypeDescriptions();


	@MethodDoc(doc="Retrieves the minimal quality in mesh",
			ret="Minimal quality",
			type=MethodType.READ)		
	double getMinQuality();


	@MethodDoc(doc="Retrieves the minimal quality in mesh of a certain element type",
			ret="Minimal quality",
			type=MethodType.READ)		
	double getMinQuality(@ParamDoc(name="type",doc="Element type")String elementType);


	@MethodDoc(doc="Retrieves the mean quality in mesh",
			ret="Mean quality",
			type=MethodType.READ)		
	double getMeanQuality();


	@MethodDoc(doc="Retrieves the mean quality in mesh of a certain element type",
			ret="Mean quality",
			type=MethodType.READ)		
	double getMeanQuality(@ParamDoc(name="type",doc="Element type")String elementType);


	@MethodDoc(doc="Retrieves the quality distribution",
			ret="Number of elements in each quality distribution slices",
			type=MethodType.READ)		
	int[] getQualityDistr(@ParamDoc(name="size",doc="Number of quality distribution slices")int size);


	@MethodDoc(doc="Retrieves the quality distribution of a certain element type",
			ret="Number of elements in each quality distribution slices",
			type=MethodType.READ)		
	int[] getQualityDistr(@ParamDoc(name="type",doc="Element type")String type,
			@ParamDoc(name="size",doc="Number of quality distribution slices")int size);


	@MethodDoc(doc="Gets maximum dimension of mesh of a certain type",
			ret="Maximum dimension",
			type=MethodType.READ)			
	int getMaxDimension(@ParamDoc(name="type",doc="Mesh type")String type);


	@MethodDoc(doc="Gets the minimum volume of element",
			ret="Minimum volume",
			type=MethodType.READ)		
	double getMinVolume();


	@MethodDoc(doc="Gets the minimum volume of a certain element type",
			ret="Minimum volume",
			type=MethodType.READ)		
	double getMinVolume(@ParamDoc(name="type",doc="Element type")String type);


	@MethodDoc(doc="Gets the maximum volume of an element",
			ret="Maximum volume",
			type=MethodType.READ)		
	double getMaxVolume();


	@MethodDoc(doc="Gets the maximum volume of a certain element type",
			ret="Maximum volume",
			type=MethodType.READ)		
	double getMaxVolume(@ParamDoc(name="type", doc=" Element type")String type);


	@MethodDoc(doc="Gets total volume of mesh",
			ret="Mesh volume",
			type=MethodType.READ)		
	double getVolume();


	@MethodDoc(doc="Gets total volume of the mesh for a certain element type",
			ret="Mesh volume",
			type=MethodType.READ)		
	double getVolume(@ParamDoc(name="type",doc="Element type")String type);


	@MethodDoc(doc="Retrieves the maximum growth rate in mesh",
			ret="Maximum growth rate",
			type=MethodType.READ)		
	double getMaxGrowthRate();


	@MethodDoc(doc="Retrieves the mean growth rate in mesh",
			ret="Mean growth rate",
			type=MethodType.READ)		
	double getMeanGrowthRate();


	@MethodDoc(doc="Check if all selected entities have a mesh",
			ret="<code>true</code> if meshed",
			type=MethodType.READ)		
	boolean isComplete();
	
	@MethodDoc(doc="Checks if the mesh is empty",
			ret="<code>true</code> if the mesh is empty",
			type=MethodType.READ)		
	boolean isEmpty();

	/**
	 * Gives access to the MeshStatUtil from the native utility package. Unlike the queries around
	 * it, it has no MethodDoc annotation.
	 */
	MeshStatUtil getStatUtil();


	@MethodDoc(doc="Gets the number of mesh vertices (in the selection) ",
			ret="Number of vertices",
			type=MethodType.READ)		
	int getNumVertex();
	
	@MethodDoc(doc="Retrieves the quality measure",
			ret="Quality measure",
			type=MethodType.READ)
	String getQualityMeasure();

	/**
	 * The declared return type is MeshStatistics, so a caller can chain further queries after
	 * choosing a measure.
	 */
	@MethodDoc(doc="Sets the quality measure",
			ret="Mesh statistics",
			type=MethodType.WRITE)	
	MeshStatistics setQualityMeasure(@ParamDoc(name="measure", doc="One of \"volcircum\", \"maxangle\", \"condition\", \"vollength\", \"growth\", and \"skewness\"") String measure);
	
	/**
	 * Returns the shared static array itself rather than a copy, so a write into the result
	 * changes the keys seen by every caller.
	 */
	default String[] getMeasures () {
		return measures;
	}

	/**
	 * Follows the same shared-array rule as getMeasures; each label sits at the same index as its
	 * key.
	 */
	default String[] getMeasureDescriptions () {
		return descriptions;
	}

	boolean hasQualityMeasureBeenForced ();

	void setGUIShown(boolean shown);

	boolean getGUIShown();

	void clearStatUtil();
	/**
	 * Returns false for every implementation that does not override it. The annotation shows that
	 * includeInComparison is inherited from a supertype.
	 */
	@Override
	default boolean includeInComparison() { return false; }
}
