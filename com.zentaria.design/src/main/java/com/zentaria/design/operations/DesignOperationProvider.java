/*
 * Turns an operation type plus a string id into a concrete design operation object, and says which
 * operation ids may be added under each design operation type. create checks the type against a
 * fixed set first, then resolves the string through OperationID.findById and switches on the
 * resulting constant to pick a class. The chosen class is always built from the caller's raw
 * string. Both getAllowedSequenceOperations overloads end in one switch over the type alone: the
 * entity-list overload hands over a null feature list, and the feature-list overload never reads
 * its argument. Every method returns null for a type or id it does not handle, rather than
 * throwing.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.OperationID;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Has no fields. Each call builds a new operation or a new array, so a caller can keep or change a
 * returned array without affecting later calls.
 */
public class DesignOperationProvider implements IOperationProvider {

	/**
	 * Returns null in three cases: the type is not one of the thirteen accepted here, findById
	 * gives null, or the resolved constant has no case below. Once the type passes, the type plays
	 * no further part. For example, DESIGNAREA with a solver id such as SOLVER_TIME still yields a
	 * SolverFeatureOperation.
	 */
	@Override
	public IOperation create(OperationType operationType, String operationId) {
	    // DESIGN passes this gate, but the sequence lookup below has no case for it and returns
	    // null for that type.
	    if (!ArrayUtil.contains(new OperationType[]{OperationType.DESIGN, OperationType.DESIGNAREA, OperationType.DESIGNMAKER, OperationType.DESIGNMATERIAL, OperationType.DESIGN_DEFINITIONS_LIBRARY, OperationType.DESIGNMIGRATION, OperationType.DESIGNMIGRATIONFEATURE, OperationType.DESIGNMIGRATIONMAKER, OperationType.DESIGNMIGRATIONPROPERTY, OperationType.DESIGNFEATURE, OperationType.DESIGNPROPERTY, OperationType.DESIGNIMPORT, OperationType.DESIGNINTERFACE}, operationType)) {
	        return null;
	    }
	    // The string is resolved only after the type check, so an id is never looked up for a
	    // rejected type.
	    final OperationID id = OperationID.findById(operationId);
	    if (id == null) {
	        return null;
	    }
	    // Many constants share one class, and each constructor receives only operationId. That
	    // string is therefore all that tells, say, ELEMENT_SRC and ELEMENT_ARRAY apart inside
	    // ElementOperation.
	    switch (id) {
	        case CODE_EDITOR:
	            return new EquationContributionOperation(operationId);
	        case COEFFICIENT_FORM:
	        case CONSTRAINT:
	        case GENERAL_FORM:
	        case WEAK_EQUATION:
	            return new OperationSet(operationId);
	        case DEPENDENT_VARIABLE_DECLARATION:
	        case VARIABLE_DECLARATION:
	            return new VariableDeclarationOperation(operationId);
	        case DEPENDENT_VARIABLE_DEFINITION:
	        case INIT_MAKER:
	        case INPUT_SUBDEFINITION:
	        case VARIABLE_DEFINITION:
	        case VARIABLE_SUBDEFINITION:
	            return new VariableDefinitionOperation(operationId);
	        case FEATURE_INPUT:
	        case INPUT_GROUP:
	        case MATERIAL_PARAMETER:
	        case USER_INPUT:
	            return new MaterialInputOperation(operationId);
	        case ELEMENT:
	        case ELEMENT_GEOMDIM:
	        case ELEMENT_SRC:
	        case ELEMENT_RECORD:
	        case ELEMENT_ARRAY:
	        case ELEMENT_STRING:
	        case ELEMENT_INV:
	        case ELEMENT_PRIC:
	            return new ElementOperation(operationId);
	        case ELEMENT_CONDITION:
	            // This condition uses UseConditionOperation2, while USE_CONDITION and
	            // DEVICE_CONDITION further down use UseConditionOperation.
	            return new UseConditionOperation2(operationId);
	        case EQUATION_DISPLAY:
	            return new PlainOperation(operationId);
	        case FUNCTION_ANALYTIC:
	        case FUNCTION_ELEVATION:
	        case FUNCTION_GAUSSIANPULSE:
	        case FUNCTION_IMAGE:
	        case FUNCTION_INTERPOLATION:
	        case FUNCTION_PIECEWISE:
	        case FUNCTION_RAMP:
	        case FUNCTION_RANDOM:
	        case FUNCTION_RECTANGLE:
	        case FUNCTION_STEP:
	        case FUNCTION_TRIANGLE:
	        case FUNCTION_WAVE:
	            return new FunctionOperation(operationId);
	        case IMPORT_DESIGN:
	            return new DesignImport(operationId);
	        case INIT_FEATURE:
	            return new InitialValuesOperation(operationId);
	        case LICENSE:
	            return new LicenseOperation(operationId);
	        case LICENSE_COND:
	            return new LicenseGroupOperation(operationId);
	        case MATERIAL_GROUP:
	            return new MaterialGroupOperation(operationId);
	        case MATERIAL_GROUP_PARAMETER:
	            return new LinkOperation(operationId);
	        case MATERIAL_LIST:
	            return new ExtraItemsOperation(operationId);
	        case PHYSICAL_QUANTITY:
	            return new GenericOperation(operationId);
	        case OVERRIDE_RULE:
	            return new SimpleOperation(operationId);
	        case MESH_CONDITION:
	            // MESH_CONDITION and SOLVER_CONDITION use the one-argument
	            // ConditionalSubOperations constructor. POST_CONDITION and POST_DEF_COND pass a
	            // second OperationID.
	            return new ConditionalSubOperations(operationId);
	        case MESH_SIZE:
	            return new SingletonOperation(operationId);
	        case MESH_SUGGESTION:
	            return new MeshOperation(operationId);
	        case MIGRATION_VERSION:
	            return new MigrationOperation2(operationId);
	        case MIGRATION_PHYSICS:
	        case MIGRATION_MULTIPHYSICS:
	        case MIGRATION_PHYSICS_LINK:
	        case MIGRATION_COMPONENT:
	        case MIGRATION_COMPONENT_LINK:
	        case MIGRATION_PHYSICS_FEATURE:
	        case MIGRATION_PHYSICS_FEATURE_LINK:
	        case MIGRATION_PHYSICS_PAIR:
	        case MIGRATION_PHYSICS_PERIODIC:
	        case MIGRATION_MULTIPHYSICS_FEATURE:
	        case MIGRATION_SUBFEATURE_LINK:
	        case MIGRATION_PHYSICS_PROPERTY:
	        case MIGRATION_PHYSICS_PROPERTY_LINK:
	            return new MigrationLinkOperation(operationId);
	        case MIGRATION_CHANGE_PHYSICS_TYPE:
	        case MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE:
	        case MIGRATION_CHANGE_PHYSICS_PROPERTY_TYPE:
	            return new ChangePhysicsOperation(operationId);
	        case MIGRATION_RENAME_USER_INPUT:
	        case MIGRATION_RENAME_MATERIAL_PARAMETER:
	        case MIGRATION_RENAME_MATERIAL_LIST:
	        case MIGRATION_RENAME_FEATURE_INPUT:
	            return new MigrationRenameInput(operationId);
	        case OPERATOR_AVERAGE:
	        case OPERATOR_INTEGRATION:
	        case OPERATOR_MAXIMUM:
	        case OPERATOR_MINIMUM:
	            return new OperatorOperation(operationId);
	        case INPUT_ACTIVATOR:
	        case INPUT_CONSTRAINT:
	            return new ActivatingInputOperation(operationId);
	        case PHYSICS_AREA:
	            return new PhysicsAreaOperation(operationId);
	        case PHYSICS_FEATURE:
	        case MULTIPHYSICS_FEATURE:
	        case PHYSICS_PAIR:
	        case PHYSICS_PERIODIC:
	            return new OperationSwitchMapFeature(operationId);
	        case PHYSICS_FEATURE_LINK:
	        case PHYSICS_INTERFACE_LINK:
	        case SUBFEATURE_LINK:
	        case PHYSICS_MAKER_LINK:
	        case PHYSICS_PROPERTY_LINK:
	            return new DesignLinkOperation(operationId);
	        case PHYSICS_INTERFACE:
	        case MULTIPHYSICS_INTERFACE:
	            return new PhysicsInterface(operationId);
	        case PHYSICS_MAKER:
	            return new PhysicsModelOperation(operationId);
	        case SELECTION_COMPONENT:
	            return new SelectionComponentOperation(operationId);
	        case PHYSICS_PROPERTY:
	            // PHYSICS_PROPERTY gets PhysicsMakerLinkOperation, while PHYSICS_MAKER_LINK is
	            // handled by DesignLinkOperation in the link group above. The sequence list for
	            // DESIGNPROPERTY offers only PHYSICS_PROPERTY.
	            return new PhysicsMakerLinkOperation(operationId);
	        case POST_CONDITION:
	            // POST_CONDITION passes POST_DEF_MAIN as the extra constant, whereas POST_DEF_COND
	            // passes itself.
	            return new ConditionalSubOperations(operationId, OperationID.POST_DEF_MAIN);
	        case POST_DEFAULTS:
	            // POST_DEFAULTS is the only post id that gets PostOperation2. The plot groups,
	            // plot kinds, attributes, datasets and derived values below all get PostOperation.
	            return new PostOperation2(operationId);
	        case POST_DEF_MAIN:
	            // POST_DEF_MAIN gets the same class as the POST_DEF_PARAM group further down; only
	            // the separate case label differs.
	            return new PostDefinitionOperation(operationId);
	        case POST_DEF_COND:
	            return new ConditionalSubOperations(operationId, OperationID.POST_DEF_COND);
	        case POST_DEF_PARAM:
	        case POST_DEF_SCALAR:
	        case POST_DEF_MSCALAR:
	        case POST_DEF_DEFORM:
	        case POST_DEF_VECTOR:
	            return new PostDefinitionOperation(operationId);
	        // The next five case blocks all return PostOperation. Merging or reordering them does
	        // not change any result.
	        case POST_GROUP_1D:
	        case POST_GROUP_2D:
	        case POST_GROUP_3D:
	        case POST_GROUP_POLAR:
	            return new PostOperation(operationId);
	        case POST_ARROW_LINE:
	        case POST_ARROW_SURFACE:
	        case POST_ARROW_VOLUME:
	        case POST_CONTOUR:
	        case POST_COORDSYS_LINE:
	        case POST_COORDSYS_SURFACE:
	        case POST_COORDSYS_VOLUME:
	        case POST_GLOBAL:
	        case POST_HISTOGRAM:
	        case POST_ISOSURFACE:
	        case POST_LINE:
	        case POST_LINEGRAPH:
	        case POST_MAXMIN_LINE:
	        case POST_MAXMIN_SURFACE:
	        case POST_MAXMIN_VOLUME:
	        case POST_MESH:
	        case POST_MULTISLICE:
	        case POST_NYQUIST:
	        case POST_PARTICLE:
	        case POST_PARTICLE_MASS:
	        case POST_PARTICLE_TRAJECTORIES:
	        case POST_PHASE_PORTRAIT:
	        case POST_POINCARE_MAP:
	        case POST_POINT:
	        case POST_POINTGRAPH:
	        case POST_PRINCIPAL_SURFACE:
	        case POST_PRINCIPAL_VOLUME:
	        case POST_SCATTER_SURFACE:
	        case POST_SCATTER_VOLUME:
	        case POST_SLICE:
	        case POST_STREAMLINE:
	        case POST_SURFACE:
	        case POST_VOLUME:
	            return new PostOperation(operationId);
	        case POST_ATTR_COLOR:
	        case POST_ATTR_DEFORM:
	        case POST_ATTR_FILTER:
	        case POST_ATTR_HEIGHT:
	            return new PostOperation(operationId);
	        case POST_DS_AVERAGE:
	        case POST_DS_CONTOUR:
	        case POST_DS_CUTLINE2D:
	        case POST_DS_CUTLINE3D:
	        case POST_DS_CUTPLANE:
	        case POST_DS_CUTPOINT1D:
	        case POST_DS_CUTPOINT2D:
	        case POST_DS_CUTPOINT3D:
	        case POST_DS_EDGE2D:
	        case POST_DS_EDGE3D:
	        case POST_DS_FUNCTION1D:
	        case POST_DS_FUNCTION2D:
	        case POST_DS_FUNCTION3D:
	        case POST_DS_INTEGRAL:
	        case POST_DS_ISOSURFACE:
	        case POST_DS_JOIN:
	        case POST_DS_MAXIMUM:
	        case POST_DS_MESH:
	        case POST_DS_MINIMUM:
	        case POST_DS_MIRROR2D:
	        case POST_DS_MIRROR3D:
	        case POST_DS_PARAMETRIC1D:
	        case POST_DS_PARAMETRIC2D:
	        case POST_DS_PARCURVE2D:
	        case POST_DS_PARCURVE3D:
	        case POST_DS_PARSURFACE:
	        case POST_DS_PARTICLE:
	        case POST_DS_REVOLVE1D:
	        case POST_DS_REVOLVE2D:
	        case POST_DS_SURFACE:
	            return new PostOperation(operationId);
	        case POST_DV_AVLINE:
	        case POST_DV_AVSURFACE:
	        case POST_DV_AVVOLUME:
	        case POST_DV_EVALGLOBAL:
	        case POST_DV_EVALGLOBALMATRIX:
	        case POST_DV_EVALPOINT:
	        case POST_DV_INTLINE:
	        case POST_DV_INTSURFACE:
	        case POST_DV_INTVOLUME:
	        case POST_DV_MAXLINE:
	        case POST_DV_MAXSURFACE:
	        case POST_DV_MAXVOLUME:
	        case POST_DV_MINLINE:
	        case POST_DV_MINSURFACE:
	        case POST_DV_MINVOLUME:
	            return new PostOperation(operationId);
	        case SOLVER_SUGGESTION:
	            return new SolverOperation2(operationId);
	        case SOLVER_CONDITION:
	            return new ConditionalSubOperations(operationId);
	        case SOLVER_STATIONARY:
	        case SOLVER_TIME:
	        case SOLVER_TIME_DISC:
	        case SOLVER_EIG:
	        case SOLVER_AWE:
	        case SOLVER_ADV:
	        case SOLVER_COUP:
	        case SOLVER_DIRECT:
	        case SOLVER_ITERATIVE:
	        case SOLVER_PARAM:
	        case SOLVER_PREV_SOL:
	        case SOLVER_SOR:
	        case SOLVER_JACOBI:
	        case SOLVER_VANKA:
	        case SOLVER_SORLINE:
	        case SOLVER_SORGAUGE:
	        case SOLVER_SORVEC:
	        case SOLVER_KRYLOVPRECONDITIONER:
	        case SOLVER_ILU:
	        case SOLVER_MG:
	        case SOLVER_PRE_SMOOTH:
	        case SOLVER_POST_SMOOTH:
	        case SOLVER_COARSE:
	        case SOLVER_SEG:
	        case SOLVER_SEGST:
	        case SOLVER_SEGLST:
	        case SOLVER_LOWERLIMIT:
	        case SOLVER_FIELD:
	        case SOLVER_ATOL_FIELD:
	        case SOLVER_JOB_PARAM:
	            return new SolverFeatureOperation(operationId);
	        case USE_CONDITION:
	        case DEVICE_CONDITION:
	            return new UseConditionOperation(operationId);
	        case COMPONENT_SETTING:
	            return new VariableComponentOperation(operationId);
	        case DEVICE_MODEL:
	        case PORT_MODEL:
	        case DEVICE_EVENT:
	            return new DeviceModelOperation(operationId);
	        case DEVICE_MODEL_FEATURE:
	            return new DeviceModelOperation2(operationId);
	        case DEVICE_CONSTANTS:
	        case DEVICE_VARIABLES:
	        case DEVICE_INPUTS:
	        case INPUT_MODIFIERS:
	            return new DevicePropBlocks(operationId);
	        case DEVICE:
	        case PORT:
	            return new DeviceOperation(operationId);
	        case DEVICE_EQUATIONS:
	            return new DeviceEquationOperation(operationId);
	        case PORT_CONNECTIONS:
	            return new PortConnectionOperation(operationId);
	    // A constant with no case above ends at the final return null. Callers therefore see the
	    // same null for an unsupported id as for a rejected type or an unknown string.
	    default:
	        break;
	    }
	    return null;
	}

	/** The same for a list of the db model: the operations depend on the type only. */
	@Override
	public String[] getAllowedSequenceOperations(OperationType operationType, ModelEntityList<?> list) {
		// The cast picks the PropFeatureList overload. The caller's list is dropped here and never
		// passed on.
		return getAllowedSequenceOperations(operationType, (PropFeatureList) null);
	}

	/**
	 * featureList is never read, so the result depends only on operationType. Each case returns a
	 * new array whose ids, in the listed order, are all ids that create turns into an object. For
	 * example, DESIGNFEATURE gives the ids of PHYSICS_FEATURE, PHYSICS_PERIODIC, PHYSICS_PAIR and
	 * DEVICE_MODEL_FEATURE, which create maps to OperationSwitchMapFeature for the first three and
	 * DeviceModelOperation2 for the last.
	 */
	@Override
	public String[] getAllowedSequenceOperations(OperationType operationType, PropFeatureList featureList) {
	    switch (operationType) {
	        case DESIGNAREA: {
	            // PHYSICS_AREA is created as a PhysicsAreaOperation.
	            return new String[]{OperationID.PHYSICS_AREA.getId()};
	        }
	        case DESIGNFEATURE: {
	            // MULTIPHYSICS_FEATURE shares a class with these in create but is not offered in
	            // this list.
	            return new String[]{OperationID.PHYSICS_FEATURE.getId(), OperationID.PHYSICS_PERIODIC.getId(), OperationID.PHYSICS_PAIR.getId(), OperationID.DEVICE_MODEL_FEATURE.getId()};
	        }
	        case DESIGNIMPORT: {
	            return new String[]{OperationID.IMPORT_DESIGN.getId()};
	        }
	        case DESIGNINTERFACE: {
	            return new String[]{OperationID.PHYSICS_INTERFACE.getId(), OperationID.MULTIPHYSICS_INTERFACE.getId()};
	        }
	        case DESIGNMAKER: {
	            // CODE_EDITOR is offered next to the maker and selection component ids, and create
	            // builds it as an EquationContributionOperation.
	            return new String[]{OperationID.PHYSICS_MAKER.getId(), OperationID.SELECTION_COMPONENT.getId(), OperationID.CODE_EDITOR.getId()};
	        }
	        // The three ids returned for both types are created as MaterialGroupOperation,
	        // GenericOperation and SimpleOperation respectively.
	        case DESIGNMATERIAL:
	        case DESIGN_DEFINITIONS_LIBRARY: {
	            // A material sequence (in the db model the design's auxiliary definitions) takes
	            // groups, physical quantities and override rules; material lists and parameters are
	            // not at this level.
	            return new String[]{OperationID.MATERIAL_GROUP.getId(), OperationID.PHYSICAL_QUANTITY.getId(), OperationID.OVERRIDE_RULE.getId()};
	        }
	        case DESIGNMIGRATION: {
	            // MIGRATION_VERSION is the one migration id created as MigrationOperation2 rather
	            // than MigrationLinkOperation.
	            return new String[]{OperationID.MIGRATION_VERSION.getId()};
	        }
	        case DESIGNMIGRATIONMAKER: {
	            // Under a migration maker only MIGRATION_COMPONENT is offered, although create
	            // accepts the whole migration link group under any accepted type.
	            return new String[]{OperationID.MIGRATION_COMPONENT.getId()};
	        }
	        case DESIGNMIGRATIONFEATURE: {
	            // All four ids fall in create's MigrationLinkOperation group.
	            // MIGRATION_COMPONENT_LINK is also offered under DESIGNMIGRATIONPROPERTY.
	            return new String[]{OperationID.MIGRATION_PHYSICS_FEATURE.getId(), OperationID.MIGRATION_PHYSICS_PAIR.getId(), OperationID.MIGRATION_PHYSICS_PERIODIC.getId(), OperationID.MIGRATION_COMPONENT_LINK.getId()};
	        }
	        case DESIGNMIGRATIONPROPERTY: {
	            // Both ids here are created as MigrationLinkOperation.
	            return new String[]{OperationID.MIGRATION_PHYSICS_PROPERTY.getId(), OperationID.MIGRATION_COMPONENT_LINK.getId()};
	        }
	        case DESIGNPROPERTY: {
	            return new String[]{OperationID.PHYSICS_PROPERTY.getId()};
	        }
	    // DESIGN and every type outside create's accepted set reach the final return null, so
	    // callers must handle a null array.
	    default:
	        break;
	    }
	    return null;
	}

}
