/*
 * Catalogues every kind of common feature as an enum constant that carries its id, description,
 * icon, short name, category, ribbon group and the set of space-dimension types it is excluded
 * from. Static id arrays and the is... filters sort stored PropFeature objects by matching their
 * operation id against those lists. appliesToSDimType, appliesToComponentType, the hiding rules
 * and getRibbonGroup decide which constants the user interface offers. getCurrentSubList places
 * each kind in one definitions sublist, and getAddActions wraps a constant in an add action whose
 * tag comes from getAddActionTag and the AddContext chosen for the target dimension type. Ids must
 * stay distinct across constants, because fromId, isOfType and the filter lists all match on them.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.AbstractAddCommonFeatureAction;
import com.zentaria.model.operations.ICommonFeatureID;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.Predicate;
import java.util.stream.Stream;

public enum CommonFeatureOperationID implements IOperationID, ICommonFeatureID {
	
	/**
	 * The SDimType arguments after the ribbon group name the dimension types the feature is
	 * excluded from, not the ones it supports; the constructor also adds AXIND to every set, so no
	 * constant applies to AXIND.
	 */
	ExpressionOperator("ExpressionOperator", "Expression_operator", "expression_operator.png","exop", CommonFeatureType.CORE, RibbonGroup.MATRIX_VARIABLE, SDimType.ZEROD),
	/**
	 * OperatorContribution is the only sub-feature: allowAsSubFeature accepts it only under
	 * ExpressionOperator, and getCurrentSubList puts it in the HIDDEN sublist.
	 */
	OperatorContribution("OperatorContribution", "Operator_contribution", "operator_contribution.png","opc", CommonFeatureType.CORE, RibbonGroup.NONE, SDimType.ZEROD, SDimType.ND),
	Matrix("Matrix", "Matrix", "matrix.png","mat", CommonFeatureType.CORE, RibbonGroup.MATRIX_VARIABLE, SDimType.ZEROD),
	MatrixInverse("MatrixInverse", "Matrix_inverse", "matrix_inverse.png","matinv", CommonFeatureType.CORE, RibbonGroup.MATRIX_VARIABLE, SDimType.ZEROD), 
	MatrixDiagonalization("MatrixDiagonalization", "Matrix_diagonalization", "matrix_diagonalization.png","matdiag", CommonFeatureType.CORE, RibbonGroup.MATRIX_VARIABLE, SDimType.ZEROD),
	MatrixDecomposition("MatrixDecomposition", "Matrix_decomposition_SVD", "matrix_decomposition.png","matdec", CommonFeatureType.CORE, RibbonGroup.MATRIX_VARIABLE, SDimType.ZEROD),
	VectorTransform("VectorTransform", "Vector_transform", "vector_transform.png","vectr", CommonFeatureType.CORE, RibbonGroup.MATRIX_VARIABLE, SDimType.ZEROD, SDimType.ND),
	MatrixTransform("MatrixTransform", "Matrix_transform", "matrix_transform.png","mattr", CommonFeatureType.CORE, RibbonGroup.MATRIX_VARIABLE, SDimType.ZEROD, SDimType.ND),
	StateVariables("StateVariables", "State_variables[feature]", "state_variables.png","state", CommonFeatureType.CORE, RibbonGroup.MATRIX_VARIABLE, SDimType.ZEROD),
	ParticipationFactors("ParticipationFactors", "Participation_factors", "participation_factors.png","mpf", CommonFeatureType.CORE, RibbonGroup.NONE, SDimType.ZEROD, SDimType.ND),
	ResponseSpectrum("ResponseSpectrum", "Response_spectrum", "response_spectrum.png","rsp", CommonFeatureType.CORE, RibbonGroup.NONE, SDimType.ZEROD, SDimType.ND),
	/**
	 * Whichever SDimTypes getTypesByDim returns for these dimensions become excluded types for
	 * this feature.
	 */
	PrescribedDeformation("PrescribedDeformation", "Prescribed_deformation","prescribed_deformation.png", "pres", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_DOMAIN, SDimType.getTypesByDim(-1,0,1)),
	RotatingDomain("RotatingDomain", "Rotating_domain","rotating_domain.png", "rot", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_DOMAIN, SDimType.AXI2D, SDimType.ONED, SDimType.AXI1D, SDimType.ZEROD, SDimType.ND),
	/**
	 * Hiding is decided by isAlwaysHidden, not by these trailing marks; that switch also covers
	 * Slit and RotatingAndDeformingDomainDeformedGeometry.
	 */
	SlidingDomain("SlidingDomain", "Sliding_domain","sliding_domain.png", "slide", CommonFeatureType.PHYSICS, RibbonGroup.NONE, SDimType.getTypesByDim(-1,0,1)), // hidden
	DeformingDomain("DeformingDomain", "Deforming_domain","deforming_domain.png", "free", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_DOMAIN, SDimType.getTypesByDim(-1,0,1)),
	RotatingAndDeformingDomain("RotatingAndDeformingDomain", "Rotating_and_deforming_domain","rotating_and_deforming_domain.png", "frot", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_DOMAIN, SDimType.AXI2D, SDimType.ONED, SDimType.AXI1D, SDimType.ZEROD, SDimType.ND), // hidden
	FixedBoundary("FixedBoundary", "Fixed_boundary","fixed_boundary.png", "fix", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	PrescribedMeshDisplacement("PrescribedMeshDisplacement", "Prescribed_mesh_displacement","prescribed_mesh_displacement.png", "disp", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	PrescribedNormalMeshDisplacement("PrescribedNormalMeshDisplacement", "Prescribed_normal_mesh_displacement","prescribed_normal_mesh_displacement.png", "pnmd", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	PrescribedNormalMeshVelocity("PrescribedNormalMeshVelocity", "Prescribed_normal_mesh_velocity","prescribed_normal_mesh_velocity.png", "pnmv", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	RotatingBoundary("RotatingBoundary", "Rotating_boundary","rotating_boundary.png", "rotb", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_BOUNDARY, SDimType.AXI2D, SDimType.ONED, SDimType.AXI1D, SDimType.ZEROD, SDimType.ND),
	Slip("Slip", "Mesh_slip","mesh_slip.png", "slip", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	Symmetry("Symmetry", "Symmetry_roller","mesh_symmetry.png", "sym", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	Slit("Slit", "Slit","mesh_slit.png", "slit", CommonFeatureType.PHYSICS, RibbonGroup.MOVING_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	/**
	 * Each DeformedGeometry constant reuses the description, icon and short name of its
	 * moving-mesh twin, so only its id tells them apart; shortName is not unique across constants,
	 * while id is.
	 */
	PrescribedDeformationDeformedGeometry("PrescribedDeformationDeformedGeometry", "Prescribed_deformation","prescribed_deformation.png", "pres", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_DOMAIN, SDimType.getTypesByDim(-1,0,1)),
	RotatingDomainDeformedGeometry("RotatingDomainDeformedGeometry", "Rotating_domain","rotating_domain.png", "rot", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_DOMAIN, SDimType.AXI2D, SDimType.ONED, SDimType.AXI1D, SDimType.ZEROD, SDimType.ND),
	SlidingDomainDeformedGeometry("SlidingDomainDeformedGeometry", "Sliding_domain","sliding_domain.png", "slide", CommonFeatureType.PHYSICS, RibbonGroup.NONE, SDimType.getTypesByDim(-1,0,1)), // hidden
	DeformingDomainDeformedGeometry("DeformingDomainDeformedGeometry", "Deforming_domain","deforming_domain.png", "free", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_DOMAIN, SDimType.getTypesByDim(-1,0,1)),
	RotatingAndDeformingDomainDeformedGeometry("RotatingAndDeformingDomainDeformedGeometry", "Rotating_and_deforming_domain","rotating_and_deforming_domain.png", "frot", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_DOMAIN, SDimType.AXI2D, SDimType.ONED, SDimType.AXI1D, SDimType.ZEROD, SDimType.ND),
	FixedBoundaryDeformedGeometry("FixedBoundaryDeformedGeometry", "Fixed_boundary","fixed_boundary.png", "fix", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	PrescribedMeshDisplacementDeformedGeometry("PrescribedMeshDisplacementDeformedGeometry", "Prescribed_mesh_displacement","prescribed_mesh_displacement.png", "disp", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	PrescribedNormalMeshDisplacementDeformedGeometry("PrescribedNormalMeshDisplacementDeformedGeometry", "Prescribed_normal_mesh_displacement","prescribed_normal_mesh_displacement.png", "pnmd", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	PrescribedNormalMeshVelocityDeformedGeometry("PrescribedNormalMeshVelocityDeformedGeometry", "Prescribed_normal_mesh_velocity","prescribed_normal_mesh_velocity.png", "pnmv", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	RotatingBoundaryDeformedGeometry("RotatingBoundaryDeformedGeometry", "Rotating_boundary","rotating_boundary.png", "rotb", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_BOUNDARY, SDimType.AXI2D, SDimType.ONED, SDimType.AXI1D, SDimType.ZEROD, SDimType.ND), 
	SlipDeformedGeometry("SlipDeformedGeometry", "Mesh_slip","mesh_slip.png", "slip", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	SymmetryDeformedGeometry("SymmetryDeformedGeometry", "Symmetry_roller","mesh_symmetry.png", "sym", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	SlitDeformedGeometry("SlitDeformedGeometry", "Slit","mesh_slit.png", "slit", CommonFeatureType.PHYSICS, RibbonGroup.DEFORMED_BOUNDARY, SDimType.getTypesByDim(-1,0,1)),
	/**
	 * These three are always hidden and go to the CONTROLS sublist, while GlobalControlVariables
	 * and GlobalReducedModelInputs go to GLOBAL_CONTROLS.
	 */
	ControlVariableField("ControlVariableField", "Control_variable_field","control_variable_field.png", "cvf", CommonFeatureType.PHYSICS, RibbonGroup.NONE, SDimType.ZEROD, SDimType.ND), // hidden
	ReducedModelInputField("ReducedModelInputField", "Reduced_model_input_field","reduced_model_input_field.png", "rmif", CommonFeatureType.PHYSICS, RibbonGroup.NONE, SDimType.ZEROD, SDimType.ND), // hidden
	RandomVariableField("RandomVariableField", "Random_variable_field","random_variable_field.png", "rvf", CommonFeatureType.PHYSICS, RibbonGroup.NONE, SDimType.ZEROD, SDimType.ND), // hidden
	GlobalControlVariables("GlobalControlVariables", "Global_control_variables","global_control_variables.png", "gcv", CommonFeatureType.PHYSICS, RibbonGroup.NONE,  SDimType.THREED, SDimType.TWOD, SDimType.AXI2D, SDimType.ONED, SDimType.AXI1D, SDimType.ZEROD), // hidden
	GlobalReducedModelInputs("GlobalReducedModelInputs", "Global_reduced_model_inputs","global_reduced_model_inputs.png", "grmi", CommonFeatureType.PHYSICS, RibbonGroup.REDUCED_MODELING,  SDimType.THREED, SDimType.TWOD, SDimType.AXI2D, SDimType.ONED, SDimType.AXI1D, SDimType.ZEROD),
	DensityTopology("DensityTopology", "Density_model","density_topology.png", "dtopo", CommonFeatureType.PHYSICS, RibbonGroup.TOPOLOGY_OPTIMIZATION, SDimType.ZEROD, SDimType.ND, SDimType.ONED, SDimType.AXI1D), 
	FixedTopologyDomain("FixedTopologyDomain", "Prescribed_density","topology_domain.png", "ftopo", CommonFeatureType.PHYSICS, RibbonGroup.TOPOLOGY_OPTIMIZATION, SDimType.ZEROD, SDimType.ND, SDimType.ONED, SDimType.AXI1D), 
	/**
	 * FixedTopologyBoundary and FreeTopologyBoundary have RibbonGroup.NONE, so
	 * getRibbonGroup(TOPOLOGY_OPTIMIZATION) never yields them, yet getCurrentSubList names them to
	 * place them in TOPOLOGY_OPTIMIZATION.
	 */
	FixedTopologyBoundary("FixedTopologyBoundary", "Fixed_topology_boundary","topology_boundary.png", "ftopob", CommonFeatureType.PHYSICS, RibbonGroup.NONE, SDimType.ZEROD, SDimType.ND, SDimType.ONED, SDimType.AXI1D), 
	FreeTopologyBoundary("FreeTopologyBoundary", "Free_topology_boundary","topology_boundary.png", "dtopob", CommonFeatureType.PHYSICS, RibbonGroup.NONE, SDimType.ZEROD, SDimType.ND, SDimType.ONED, SDimType.AXI1D), 
	FreeShapeDomain("FreeShapeDomain", "Free_shape_domain","shape_optimization_domain.png", "fsd", CommonFeatureType.PHYSICS, RibbonGroup.SHAPE_OPTIMIZATION, SDimType.ZEROD, SDimType.ND, SDimType.ONED, SDimType.AXI1D), 
	PolynomialBoundary("PolynomialBoundary", "Polynomial_boundary","shape_optimization_boundary.png", "poly", CommonFeatureType.PHYSICS, RibbonGroup.SHAPE_OPTIMIZATION, SDimType.ZEROD, SDimType.ND, SDimType.ONED, SDimType.AXI1D, SDimType.THREED), 
	FreeShapeBoundary("FreeShapeBoundary", "Free_shape_boundary","shape_optimization_boundary.png", "fsb", CommonFeatureType.PHYSICS, RibbonGroup.SHAPE_OPTIMIZATION, SDimType.ZEROD, SDimType.ND, SDimType.ONED, SDimType.AXI1D), 
	FreeShapeShell("FreeShapeShell", "Free_shape_shell","shape_optimization_shell.png", "fss", CommonFeatureType.PHYSICS, RibbonGroup.SHAPE_OPTIMIZATION, SDimType.ZEROD, SDimType.ND, SDimType.ONED, SDimType.AXI1D, SDimType.TWOD, SDimType.AXI2D),
	FreeShapeSymmetry("FreeShapeSymmetry", "Symmetry_roller","shape_optimization_symmetry.png", "fsr", CommonFeatureType.PHYSICS, RibbonGroup.SHAPE_OPTIMIZATION, SDimType.ZEROD, SDimType.ND, SDimType.ONED, SDimType.AXI1D), 
	FixedShapeEdge("FixedShapeEdge", "Fixed_edge","shape_optimization_edge.png", "fse", CommonFeatureType.PHYSICS, RibbonGroup.SHAPE_OPTIMIZATION, SDimType.ZEROD, SDimType.ND, SDimType.ONED, SDimType.AXI1D, SDimType.TWOD, SDimType.AXI2D), 
	FixedShapePoint("FixedShapePoint", "Fixed_point","shape_optimization_point.png", "fsp", CommonFeatureType.PHYSICS, RibbonGroup.SHAPE_OPTIMIZATION, SDimType.ZEROD, SDimType.ND, SDimType.ONED, SDimType.AXI1D, SDimType.THREED), 
	/**
	 * No dimension arguments, so only AXIND is excluded and appliesToComponentType(GLOBAL) is
	 * true. Its id differs from the constant name, so valueOf and fromId are not interchangeable.
	 * Being in DefaultIDs, it goes to ROOT and offers no add action.
	 */
	CommonModelInputDefault("CommonInputDefault", "Default_model_inputs","commonmodelinput.png", "cminpt", CommonFeatureType.MINPUT, RibbonGroup.NONE),
	CommonModelInputDefinition("CommonInputDef", "Model_input","modelinput.png", "minpt", CommonFeatureType.MINPUT, RibbonGroup.MULTIPHYSICS_DEFINITION, SDimType.ZEROD, SDimType.ND),
	AmbientProperties("AmbientProperties", "Ambient_properties","ambient_properties.png", "ampr", CommonFeatureType.HEAT, RibbonGroup.MULTIPHYSICS_DEFINITION, SDimType.ZEROD, SDimType.ND);
	
	
	/**
	 * Set once by the constructor; id is the unique key used by fromId, isOfType and the filter
	 * arrays, and it is appended to the add-action tag.
	 */
	private String id, descr, icon, shortName;
	private CommonFeatureType type;
	private RibbonGroup ribbonGroup;
	/**
	 * Dimension types this feature must not be offered for; appliesToSDimType tests membership,
	 * and appliesToComponentType reads the ND entry.
	 */
	private final HashSet<SDimType> excludedDims;
	
	CommonFeatureOperationID(String id, String descr, String icon, String shortName, CommonFeatureType type, RibbonGroup ribbonGroup, SDimType ... types ) {
		this.id = id;
		this.descr = descr;
		this.icon = icon;
		this.shortName = shortName;
		this.type = type;
		this.ribbonGroup = ribbonGroup;
		
		// Duplicate varargs collapse in the set; an empty list leaves only the AXIND entry added
		// next.
		this.excludedDims = new HashSet<SDimType>(Arrays.asList(types));
		this.excludedDims.add(SDimType.AXIND);
				
	}
	
	@Override
	public String descr() {
		return descr;
	}
	
	@Override
	public String id() {
		return id;
	}
	
	@Override
	public String shortName() {
		return shortName;
	}

	@Override
	public String getIcon() {
		return icon;
	}
	
	/**
	 * Scans values() in declaration order comparing ids, not constant names; an unknown or null id
	 * returns null, since equals(null) is false.
	 */
	public static CommonFeatureOperationID fromId(String id) {
		for(CommonFeatureOperationID obj: CommonFeatureOperationID.values()) {
			if(obj.id().equals(id)) {
				return obj;
			}
		}
		return null;
	}
	
	/**
	 * Each context pairs an action-tag prefix with a predicate that decides whether a feature may
	 * be added in that context.
	 */
	public enum AddContext {
		// This is used for identifying context of feature addition
		
		COMPONENT("add_common_", id -> {return Stream.of(SDimType.VALUES_NONABSTRACT).anyMatch(type ->{return id.appliesToSDimType(type);});}),
		/**
		 * GLOBAL accepts a feature that applies to at least one abstract SDimType, whereas
		 * COMPONENT above tests the non-abstract values; FEATURE accepts every constant.
		 */
		GLOBAL("add_global_common_", id -> {return Stream.of(SDimType.VALUES_ABSTRACT).anyMatch(type ->{return id.appliesToSDimType(type);});}),
		FEATURE("add_sub_common_", id -> {return true;});
		
		/**
		 * Start of every add-action tag built for this context.
		 */
		final public String prefix;
		private final Predicate<CommonFeatureOperationID> predicate;
		
		AddContext(String prefix, Predicate<CommonFeatureOperationID>  predicate) {
			this.prefix = prefix;
			this.predicate = predicate;
		}
		
		public boolean accept(CommonFeatureOperationID id) {
			return predicate.test(id);
		}
	}
	
	/**
	 * Returns null when the context rejects this feature, so callers must expect a missing tag.
	 */
	public String getAddActionTag(AddContext context) {
		String r = null;
		if(context.accept(this)){
			r = new StringBuilder(String.valueOf(context.prefix)).append(this.id()).toString();
			// The replace acts on the whole tag, but the prefixes do not contain DeformedGeometry,
			// so only the id part changes: SlipDeformedGeometry under COMPONENT gives
			// add_common_SlipDeformedGeometry, then add_common_Slip_defgeom.
			if(FlStringUtil.contains(DeformedGeometryIDs, this.id())) {
				r = r.replace("DeformedGeometry", "_defgeom");
			}
		}
		return r;
	}
	
	
	// Type identification methods
	@Override
	public boolean isOfType(PropFeature prop) { 
		// False for a null prop or any PropFeature that is not a CommonFeature, even when the
		// operation ids match.
		if (prop instanceof CommonFeature && id.equals(prop.getOperationID())) return true;
		return false; 
	}
	
	@Override
	public boolean isOfType(String id) {
		return this.id.equals(id);
		
	}
	
	public CommonFeatureType getType() {
		return type;
	}
	
	
	
	// Filters ===========================================================================
	
	public static final String[] MatrixVariableIDs = {Matrix.id, MatrixDecomposition.id, MatrixDiagonalization.id
			                                         ,MatrixInverse.id, VectorTransform.id, MatrixTransform.id
			                                         ,StateVariables.id};
	
	/**
	 * These static arrays are initialized after every constant, so reading the constants' ids here
	 * works; in this enum they are only passed to FlStringUtil.contains.
	 */
	public static final String[] MovingMeshIDs = {RotatingDomain.id, SlidingDomain.id, DeformingDomain.id,
                                                  RotatingAndDeformingDomain.id, PrescribedDeformation.id, FixedBoundary.id,
                                                  PrescribedMeshDisplacement.id, PrescribedNormalMeshDisplacement.id, PrescribedNormalMeshVelocity.id,
                                                  RotatingBoundary.id, Slip.id, Symmetry.id, Slit.id};
	
	/**
	 * The DeformedGeometry counterparts of the moving-mesh features; none of these ids
	 * also appears in MovingMeshIDs.
	 */
	public static final String[] DeformedGeometryIDs = {RotatingDomainDeformedGeometry.id, SlidingDomainDeformedGeometry.id, DeformingDomainDeformedGeometry.id,
                                                         RotatingAndDeformingDomainDeformedGeometry.id, PrescribedDeformationDeformedGeometry.id, FixedBoundaryDeformedGeometry.id,
                                                         PrescribedMeshDisplacementDeformedGeometry.id, PrescribedNormalMeshDisplacementDeformedGeometry.id, PrescribedNormalMeshVelocityDeformedGeometry.id,
                                                         RotatingBoundaryDeformedGeometry.id, SlipDeformedGeometry.id, SymmetryDeformedGeometry.id,
                                                         SlitDeformedGeometry.id};
	
	/**
	 * AmbientProperties and CommonModelInputDefinition, which getCurrentSubList sends to
	 * MULTIPHYSICS_DEFINITIONS.
	 */
	public static final String[] MultiphysicsIDs = {AmbientProperties.id, CommonModelInputDefinition.id};
	
	public static final String[] OptimizationIDs = {DensityTopology.id, FreeShapeDomain.id, FixedTopologyDomain.id, FixedTopologyBoundary.id, FreeTopologyBoundary.id, 
			                                        PolynomialBoundary.id, FreeShapeBoundary.id, FreeShapeShell.id, FixedShapeEdge.id, FixedShapePoint.id, FreeShapeSymmetry.id};
	
	/**
	 * Single entry, so isDefault is true only for CommonModelInputDefault.
	 */
	public static final String[] DefaultIDs = {CommonModelInputDefault.id};
	
	/**
	 * Each static filter answers false for null or non-CommonFeature props, then checks the
	 * operation id against its array.
	 */
	public static boolean isMatrixVariable(PropFeature prop) {
		if (prop instanceof CommonFeature && FlStringUtil.contains(MatrixVariableIDs, prop.getOperationID())) return true;
		return false;
	}

	public static boolean isMovingMesh(PropFeature prop) {
		if (prop instanceof CommonFeature && FlStringUtil.contains(MovingMeshIDs, prop.getOperationID())) return true ;
		return false;
	}
	
	public static boolean isDeformedGeometry(PropFeature prop) {
		if (prop instanceof CommonFeature && FlStringUtil.contains(DeformedGeometryIDs, prop.getOperationID())) return true ;
		return false;
	}
	
	public static boolean isMultiphysics(PropFeature prop) {
		if (prop instanceof CommonFeature && FlStringUtil.contains(MultiphysicsIDs, prop.getOperationID())) return true ;
		return false;
	}
	
	public static boolean isOptimization(PropFeature prop) {
		if (prop instanceof CommonFeature && FlStringUtil.contains(OptimizationIDs, prop.getOperationID())) return true ;
		return false;
	}
	

	// Filters used for GUI =====================================================================
	
	public boolean appliesToSDimType(SDimType type) {
		// Null never applies; any other type applies unless excluded. Example: Matrix excludes
		// ZEROD and AXIND, so it applies to ND but not to ZEROD.
		if(type!=null && !excludedDims.contains(type)) {
			return true;
		};
		return false;
	}
	
	/**
	 * Order matters: GLOBAL is decided first by the ND exclusion alone, so RotatingDomain is
	 * refused there while Matrix is accepted. Then matrix variables accept every type but
	 * MESH_PART, and every other feature accepts only STANDARD.
	 */
	public boolean appliesToComponentType(MODEL_NODE_TYPES compType) {
		//This is used to determine applicability of CommonFeature
		// in given ModelComponent context
		if(compType == MODEL_NODE_TYPES.GLOBAL) {
			return !excludedDims.contains(SDimType.ND);
		}
		if(this.ribbonGroup == RibbonGroup.MATRIX_VARIABLE) {
			return compType != MODEL_NODE_TYPES.MESH_PART; 
		}
		
		//If we are here then Feature should work only in MODEL_NODE_TYPES.STANDARD
		if(compType == MODEL_NODE_TYPES.STANDARD) {
			return true;
		}
		return false;
	}
	
	/**
	 * The preview flag is read from SystemUtil only when the returned lazy stream is consumed;
	 * constants hidden for that flag are dropped.
	 */
	public static Stream<CommonFeatureOperationID> getRibbonGroup(RibbonGroup group) {
		return Stream.of(CommonFeatureOperationID.values()).filter(id -> {return id.ribbonGroup == group && !id.isHidden(SystemUtil.isTechnologyPreview());});
	}
	
	/**
	 * Returns false for every constant, so isHidden depends only on isAlwaysHidden; adding a case
	 * here would hide that constant unless technologyPreview is true.
	 */
	public boolean requiresTechnologyPreview() {
		switch (this) {
			default:
				return false;
		}
	}
	/**
	 * These ten constants are hidden whatever the preview flag says.
	 */
	public boolean isAlwaysHidden() {
		switch (this) {
			case SlidingDomain: 
			case RotatingAndDeformingDomain: 
			case Slit: 
			case SlidingDomainDeformedGeometry: 
			case RotatingAndDeformingDomainDeformedGeometry:
			case SlitDeformedGeometry:
			case ControlVariableField:
			case ReducedModelInputField: 
			case RandomVariableField:
			case GlobalControlVariables: 	
				return true;
			default:
                return false;
		}
	}
	
	/**
	 * Example: Slit is hidden for both flag values by isAlwaysHidden, while Matrix fails both
	 * checks and stays visible for both.
	 */
	public boolean isHidden(boolean technologyPreview) {
		if (isAlwaysHidden()) {
			return true;
		}
		if (requiresTechnologyPreview() && !technologyPreview) {
			return true;
		}
		return false;
	}
	
	/**
	 * Drives the FEATURE add context, the HIDDEN sublist and the root and sub placement rules.
	 */
	public boolean isSubFeature() {
		switch (this) {
			case OperatorContribution:
				return true;
			default:
				return false;
		}
	}
	
	public boolean isDefault() {
		return FlStringUtil.contains(DefaultIDs, this.id);
	}

	/**
	 * The sublist of the definitions that holds features of this kind: the group of its filter
	 * list above, or of its ribbon group.
	 */
	@Override
	public SubListID getCurrentSubList(ModelEntity existing) {
		// The checks run in a fixed order and the first match wins, so a default or sub-feature
		// never reaches the id lists.
		if (isDefault())
			return SubListID.ROOT;
		if (isSubFeature())
			return SubListID.HIDDEN;
		// Because the two arrays share no id, the MovingMeshIDs test never rejects here; a shared
		// id would fall to MOVING_MESH below.
		if (FlStringUtil.contains(DeformedGeometryIDs, id) && !FlStringUtil.contains(MovingMeshIDs, id))
			return SubListID.DEFORMED_GEOMETRY;
		if (FlStringUtil.contains(MovingMeshIDs, id))
			return SubListID.MOVING_MESH;
		if (FlStringUtil.contains(MultiphysicsIDs, id))
			return SubListID.MULTIPHYSICS_DEFINITIONS;
		// These named cases come before the ribbon checks because their ribbon groups, NONE and
		// REDUCED_MODELING, would otherwise send them to VARIABLE_UTILITIES.
		switch (this) {
			case ControlVariableField:
			case ReducedModelInputField:
			case RandomVariableField:
				return SubListID.CONTROLS;
			case GlobalControlVariables:
			case GlobalReducedModelInputs:
				return SubListID.GLOBAL_CONTROLS;
			default:
				break;
		}
		// The two topology boundaries have RibbonGroup.NONE, so they are matched by identity here
		// rather than by ribbon group.
		if (ribbonGroup == RibbonGroup.TOPOLOGY_OPTIMIZATION || this == FixedTopologyBoundary || this == FreeTopologyBoundary)
			return SubListID.TOPOLOGY_OPTIMIZATION;
		if (ribbonGroup == RibbonGroup.SHAPE_OPTIMIZATION)
			return SubListID.SHAPE_OPTIMIZATION;
		// Reached only by ExpressionOperator, the seven matrix variables, ParticipationFactors and
		// ResponseSpectrum.
		return SubListID.VARIABLE_UTILITIES;
	}

	@Override
	public boolean mayAppearInSublist(SubListID identifier) {
		// getCurrentSubList ignores its argument, so null is passed, and each constant may appear
		// in exactly one sublist.
		return getCurrentSubList(null) == identifier;
	}

	/** The shared definitions need no licence beyond the program's own. */
	@Override
	public boolean hasSufficientLicenses() {
		return true;
	}

	@Override
	public boolean allowAsRootFeature() {
		// True for every constant except OperatorContribution.
		return !isSubFeature();
	}

	/** Operator contributions are added under expression operators only. */
	@Override
	public boolean allowAsSubFeature(ICommonFeatureID parent) {
		// Compares the parent by reference with the ExpressionOperator constant; a null parent
		// gives false.
		return isSubFeature() && parent == ExpressionOperator;
	}

	/** The action that adds a feature of this kind to the model or under a component or feature. */
	@Override
	public Collection<IAddCommonFeatureAction> getAddActions() {
		// Only CommonModelInputDefault is default, so it alone gets an empty list.
		if (isDefault())
			return Collections.emptyList();
		return Collections.<IAddCommonFeatureAction>singletonList(new AbstractAddCommonFeatureAction(this) {
			public String getTag(SDimType sDimType) {
				// Sub-features use FEATURE, abstract dimension types use GLOBAL, and any other
				// type, null included, uses COMPONENT; the tag is null when that context's
				// predicate rejects this feature.
				return getAddActionTag(isSubFeature() ? AddContext.FEATURE : sDimType != null && Arrays.asList(SDimType.VALUES_ABSTRACT).contains(sDimType) ? AddContext.GLOBAL : AddContext.COMPONENT);
			}

			public CommonFeature addCommonFeature(Model model, ModelNode parentNode, Object parentContext) {
				// Sub-features are created from the parent context; otherwise a null parent node
				// means creation on the model itself rather than under a node.
				if (isSubFeature())
					return createSubCommonFeature(parentContext);
				return parentNode == null ? createCommonFeature(model) : createCommonFeatureUnderNode(parentNode);
			}
		});
	}
	
	/**
	 * Unlike getRibbonGroup, takes the preview flag from the caller, ignores ribbon groups and
	 * also drops sub-features.
	 */
	public static Stream<CommonFeatureOperationID> getNonHiddenTopLevelOperations(boolean technologyPreview) {
		return Stream.of(CommonFeatureOperationID.values())
				.filter(id -> !id.isHidden(technologyPreview) && !id.isSubFeature());
	};
	
	/**
	 * Ribbon placement read by getRibbonGroup, and for MATRIX_VARIABLE, TOPOLOGY_OPTIMIZATION and
	 * SHAPE_OPTIMIZATION also by appliesToComponentType and getCurrentSubList.
	 */
	public enum RibbonGroup {
		MATRIX_VARIABLE,
		MOVING_DOMAIN,
		MOVING_BOUNDARY,
		DEFORMED_DOMAIN,
		DEFORMED_BOUNDARY,
		MULTIPHYSICS_DEFINITION,
		TOPOLOGY_OPTIMIZATION,
		SHAPE_OPTIMIZATION,
		REDUCED_MODELING,
		NONE
 	}
	
	/**
	 * Category returned by getType; no method in this enum branches on it.
	 */
	public enum CommonFeatureType {
		CORE,
		PHYSICS,
		HEAT,
		MINPUT
	}
	
}
