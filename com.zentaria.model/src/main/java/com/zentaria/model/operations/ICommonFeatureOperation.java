/*
 * Contract for the operation behind a common feature. It is initialised on its PropFeature,
 * finished by postCreateInit and hooked to events, and is then asked for selection filters,
 * element syntax, mesh suggestions, post info and licence needs. The nested EntityLevel maps the
 * model's maximum entity dimension to the dimension a level works on. ALEType gives each feature a
 * moving-mesh or deformed-geometry role together with such a level.
 */
package com.zentaria.model.operations;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IGeometricNonlinearityProvider;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.element.IElementSyntaxContributor;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public interface ICommonFeatureOperation extends IGeometricNonlinearityProvider, IMultiphysicsItem, ICommonFeatureIdOperation,
		IPropBlockOperation<IPropBlock> {

	// Entity level of a feature; edimFun maps the maximum entity dimension
	// to the entity dimension of this level.
	public enum EntityLevel {
		/**
		 * With a maximum dimension of 3, DOMAIN gives 3, BOUNDARY 2, EDGE 1, POINT 0 and NONE -1.
		 * EDGE and POINT ignore the input, so in 2D EDGE and BOUNDARY both give 1.
		 */
		DOMAIN(x -> x),
		BOUNDARY(x -> x - 1),
		EDGE(x -> 1),
		POINT(x -> 0),
		NONE(x -> -1);

		/**
		 * The field is public, so callers may apply it directly as well as through ALEType.edim.
		 */
		public final Function<Integer, Integer> edimFun;

		private EntityLevel(Function<Integer, Integer> edimFun) {
			this.edimFun = edimFun;
		}
	}

	public enum ALEType {
		/**
		 * NONE is the default, which getDefaultValue returns as its name "NONE", and its level
		 * yields edim -1.
		 */
		NONE("Unspecified[ALE_type]", EntityLevel.NONE),
		FIXED("Fixed[ALE_type]", EntityLevel.DOMAIN),
		PRESCRIBED("Prescribed[ALE_type]", EntityLevel.DOMAIN),
		ROTATING("Rotating[ALE_type]", EntityLevel.DOMAIN),
		FREE("Free", EntityLevel.DOMAIN),
		BOUNDARY_CONDITION("ALE_boundary_condition", EntityLevel.BOUNDARY),
		FIXED_BOUNDARY("Fixed_boundary", EntityLevel.BOUNDARY),
		FIXED_DEFORMED_GEOMETRY("Fixed_deformed_geometry", EntityLevel.DOMAIN),
		PRESCRIBED_DEFORMED_GEOMETRY("Prescribed_deformed_geometry", EntityLevel.DOMAIN),
		ROTATING_DEFORMED_GEOMETRY("Rotating_deformed_geometry", EntityLevel.DOMAIN),
		FREE_DEFORMED_GEOMETRY("Free_deformed_geometry", EntityLevel.DOMAIN),
		BOUNDARY_CONDITION_DEFORMED_GEOMETRY("Deformed_geometry_boundary_condition", EntityLevel.BOUNDARY),
		FIXED_BOUNDARY_DEFORMED_GEOMETRY("Deformed_geometry_fixed_boundary", EntityLevel.BOUNDARY);

		private String descr;
		private EntityLevel level;

		ALEType(String descr, EntityLevel level) {
			this.descr = descr;
			this.level = level;
		}

		/**
		 * Names and descriptions both follow declaration order, so getAllValues and getAllDescrs
		 * match position by position.
		 */
		public static Collection<String> getAllValues() {
			List<String> values = new ArrayList<>(ALEType.values().length);

			for (ALEType element : ALEType.values())
				values.add(element.name());

			return values;
		}

		public static Collection<String> getAllDescrs() {
			List<String> values = new ArrayList<>(ALEType.values().length);

			for (ALEType element : ALEType.values())
				values.add(element.descr);

			return values;
		}

		public static String getDefaultValue() {
			return ALEType.NONE.name();
		}

		/**
		 * Delegates to the level, e.g. with maxEntDim 3 FIXED_BOUNDARY gives 2 and ROTATING gives
		 * 3.
		 */
		public int edim(int maxEntDim) { return level.edimFun.apply(maxEntDim); }

		/**
		 * True for PRESCRIBED, ROTATING, FREE and BOUNDARY_CONDITION only; FIXED, FIXED_BOUNDARY,
		 * NONE and every deformed-geometry constant return false.
		 */
		public boolean isMovingMesh() {
			switch (this) {
				case PRESCRIBED:
				case ROTATING:
				case FREE:
				case BOUNDARY_CONDITION:
					return true;

				default:
					return false;
			}
		}

		/**
		 * Mirrors isMovingMesh for the deformed-geometry constants, so the two fixed ones return
		 * false.
		 */
		public boolean isDeformedGeometry() {
			switch (this) {
				case PRESCRIBED_DEFORMED_GEOMETRY:
				case ROTATING_DEFORMED_GEOMETRY:
				case FREE_DEFORMED_GEOMETRY:
				case BOUNDARY_CONDITION_DEFORMED_GEOMETRY:
					return true;

				default:
					return false;
			}
		}

		/**
		 * Counts one constant per family; the FIXED_BOUNDARY constants are not counted, although
		 * their level is BOUNDARY as well.
		 */
		public boolean isBoundaryCondition() {
			switch (this) {
				case BOUNDARY_CONDITION:
				case BOUNDARY_CONDITION_DEFORMED_GEOMETRY:
					return true;

				default:
					return false;
			}
		}
	}

	void initialize(PropFeature feature);

	ALEType getALEType();

	boolean hasEquationView();

	/**
	 * Returns the selection filter for this feature.
	 * @param baseSelection
	 */
	ISelectionFilter getSelectionFilter(AbstractSelection baseSelection);

	String shortScopeDot();


	boolean hasOverrideFilter();

	boolean isAnalysisCaseDeactivatable();

	void postCreateInit();


	List<IElementSyntaxContributor> toElementSyntax();

	void addEventHandlers(EventManagerWrapper subscriber);

	/**
	 * Unlike the builder and batch forms, these take no feature argument.
	 */
	void handleEvent(EventWrapper evt);

	String getIdentifier();

	void setIdentifier(String val);

	/**
	 * Returns a String, unlike IApplicationOperation.getIdentifierType, which returns
	 * ModelEntity.IdentifierType.
	 */
	String getIdentifierType();

	/**
	 * Checks if the feature should be solved for.
	 * @param analysis The current analysis.
	 * @return true if the feature should be solved for.
	 */
	boolean solveFor(IAnalysisOperation analysis, ModelEntity value);


	IAutoMeshSuggestion getAutoMeshSuggestion(GeomSequence baseSequence);

	String getFieldGroupTag();


	void updateModel();

	/**
	 * Returns the entity dimensions that the feature's selection may take.
	 * @return The list of allowed edims
	 */
	int[] getAllowedEdims(CommonFeature cf, int maxEntDim);

	void postAssocUpdateThis(AssocUpdate item);


	IApplPostInfo getPostInfo();

	LicenseType[][] getLicenseRequirements(StudyFeature study);

	/**
	 * @return whether or not this feature can contribute to meshing
 	 */
	default boolean canHaveMeshContribution() {
		return false;
	}

	/**
	 * @return whether or not this feature can be duplicated
 	 */

	default boolean allowDuplication() {
		return true;
	}


}
