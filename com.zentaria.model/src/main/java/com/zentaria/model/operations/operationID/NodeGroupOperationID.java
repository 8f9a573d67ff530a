package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.definitions.CoordSysDefinitions;
import com.zentaria.model.definitions.DefinitionsContext;
import com.zentaria.model.definitions.IDefinitionsList;
import com.zentaria.model.operations.ICommonFeatureID;
import com.zentaria.model.operations.ICommonFeatureIdOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.NodeGroupUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;
import java.util.function.Predicate;

/**
 * The operation ID enumerator for standard component Node Groups in ZENTARIA Multiphysics
 *
 */
public enum NodeGroupOperationID implements IOperationID {

	// group things that belong to a form/application
	APP_INPUT_OUTPUT("ApplicationInputOutput", "node_group_app.png"),
	APP_FORM("ApplicationForm", "node_group_app.png"),
	APP_EVENT("ApplicationEvent", "node_group_app.png"),
	APP_DECLARATION("ApplicationDeclaration", "node_group_app.png"),
	APP_METHOD("ApplicationMethod", "node_group_app.png"),
	
	// Definitions are sorted based on container
    DEFINITIONS("Definitions", "node_group_definitions.png"),
    // Global definitions are added directly under the model root
    GLOBALDEFINITIONS("GlobalDefinitions", "node_group_definitions.png"),
    
    MATERIAL("Material", "node_group_material.png"),
    PHYSICS("Physics", "node_group_physics.png"),

    RESULTS("Results", "node_group_results.png"),

    /*
     * These are somewhat different than normal group definitions as their definition arises from the features in the physics builder.
     * What exactly goes in which depends on the group id determined for the feature.
     */
	PHYSICS_BUILDER("PhysicsBuilder", "node_group_physics_builder.png"),
	PHYSICS_BUILDER_MAKER("PhysicsBuilderMaker", "node_group_physics_builder.png"),
	PHYSICS_BUILDER_AUX("PhysicsBuilderAux", "node_group_physics_builder.png"),
	PHYSICS_BUILDER_SELECTION("PhysicsBuilderSelection", "node_group_physics_builder.png"),
    ;
    
    private String id;
    private String icon;
    
    /**
     * Every constant shares one descr() and shortName(), so only id and icon tell the groups
     * apart; several groups share an icon, so the icon cannot be used to identify a group.
     */
    NodeGroupOperationID ( String id, String icon) {
    	this.id = id;
    	this.icon = icon;
    }

	@Override
	public String descr() {
		return "Group[noun]";
	}

	@Override
	public String id() {
		return id;
	}

	@Override
	public String shortName() {
		return "grp";
	}

	@Override
	public String getIcon() {
		return icon;
	}

	@Override
	public boolean isOfType( PropFeature feature) {
		// A match needs both a NodeGroup and an equal operation ID, so a non-group feature that
		// happens to carry a group ID string is never reported as this type.
		if (feature instanceof NodeGroup && id().equals(feature.getOperationID())) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isOfType(String featureID) {
		return id().equals(featureID);
	}
	
	/**
	 * The array is public and not final, so any caller can replace or change it, and that changes
	 * what isApplication and AllButApplications see.
	 */
	public static NodeGroupOperationID[] APPLICATION = {
			APP_INPUT_OUTPUT, APP_FORM, APP_EVENT, APP_DECLARATION, APP_METHOD
	};
	
	public static boolean isApplication(NodeGroup group) {
		return Arrays.stream(APPLICATION).anyMatch( id -> {
			return id.isOfType(group);
		});
	}
	
	public static NodeGroupOperationID[] PHYSICS_BUILDER_IDS = {
			PHYSICS_BUILDER, PHYSICS_BUILDER_MAKER, PHYSICS_BUILDER_AUX, PHYSICS_BUILDER_SELECTION
	};

	public static boolean isPhysicsBuilder(NodeGroup group) {
		return Arrays.stream(PHYSICS_BUILDER_IDS).anyMatch( id -> {
			return id.isOfType(group);
		});
	}
	/**
	 * This string overload matches on the ID alone, without the NodeGroup instance check that the
	 * NodeGroup overload applies.
	 */
	public static boolean isPhysicsBuilder(String featureId) {
		return Arrays.stream(PHYSICS_BUILDER_IDS).anyMatch( id -> {
			return id.id().equals(featureId);
		});
	}
	
	/**
	 * @param operationID - the ID
	 * @return the NodeGroupOperationID object or null if not found
	 */
	public static NodeGroupOperationID fromOperationID(String operationID) {
		// This is a linear scan over values(); an unknown or null ID returns null rather than
		// throwing.
		for (NodeGroupOperationID id:values()) {
			if (id.id().equals(operationID)) {
				return id;
			}
		}
		return null;
	}
	
	/**
	 * The base context under where certain standard node groups are restricted to be
	 * @param entity
	 * @return the context, or null if the entity is not allowed in this group
	 */
	public Object getContext(ModelEntity entity) {
		// Entities that are not in the model never get a context, whatever the group type.
		if (!entity.isInModel()) {
			return null;
		}
		switch (this) {
		case APP_INPUT_OUTPUT:
		case APP_FORM:
		case APP_EVENT:
		case APP_DECLARATION:
		case APP_METHOD: {
			// Application groups accept only app builder features two levels below the Model whose
			// operation ID is an allowed sequence operation for this group's application type.
			if (entity instanceof AppBuilderFeature &&
					entity.getContainer().getContainer() instanceof Model &&
					FlStringUtil.contains(OperationManager.getAllowedSequenceOperations(NodeGroupUtil.getApplicationOperationType(this),null), ((PropFeature)entity).getOperationID( ))) {
				// NULL_CONTEXT is returned instead of null because null means the entity is
				// rejected.
				return NodeGroupUtil.NULL_CONTEXT; // matched this container aspect, but no specific sub-container
			}
			break;
		}
		case DEFINITIONS: {
			PrimitiveModelEntity container = entity.getContainer();
			// Without a parent model there is no component to scope the definition to, so the
			// entity is rejected.
			ModelNode componentUnderDefinitionAllowed = entity.getParentModel();
			if (componentUnderDefinitionAllowed == null) {
				return null;
			}
			if (container instanceof ModelEntityList) {
				// The container must be one of the definitions member lists of the owning
				// component; any other list falls through to null.
				if (ArrayUtil.contains( NodeGroupUtil.getDefinitionsMemberLists(entity.getModel(), componentUnderDefinitionAllowed ), container)) {
					Predicate<ModelEntity> entityValidator = null;
					if (entity instanceof ProbeFeature) {
						// Probes are checked with the filter of the list they sit in, ahead of the
						// generic PropFeature branch, so that branch never handles a probe.
						entityValidator = ((IDefinitionsList)container).getDefinitionsInfo().getEntityFilter(DefinitionsContext.ALL, componentUnderDefinitionAllowed);
						if (entityValidator.test(entity)) {
							return componentUnderDefinitionAllowed;
						}
					} else if (entity instanceof PropFeature && ((PropFeature)entity).getOperation() instanceof ICommonFeatureIdOperation ) {
						PropFeature feature = (PropFeature)entity;
						ICommonFeatureIdOperation op = (ICommonFeatureIdOperation)feature.getOperation();
						// For common-feature operations the filter comes from the sublist the
						// feature currently maps to, which can be a different list from the one
						// that holds it.
						ICommonFeatureID.SubListID subListId = op.getOperationID().getCurrentSubList(entity);
						entityValidator =  ((IDefinitionsList)componentUnderDefinitionAllowed.getSubEntityList(subListId)).getDefinitionsInfo().getEntityFilter(DefinitionsContext.ALL, componentUnderDefinitionAllowed);
						if (entityValidator.test(entity)) {
							return componentUnderDefinitionAllowed;
						}
					} else if (entity instanceof Coordsys) { // account for coordsys being external and internal
						// Coordinate systems are always checked with the component's COORDSYS
						// sublist filter, so they are judged the same way wherever they are held.
						entityValidator = ((IDefinitionsList)componentUnderDefinitionAllowed.getSubEntityList(CoordSysDefinitions.CoordsysSublistID.COORDSYS)).getDefinitionsInfo().getEntityFilter(DefinitionsContext.ALL, componentUnderDefinitionAllowed);
						if (entityValidator.test(entity)) {
							return componentUnderDefinitionAllowed;
						} 
					} else {
						entityValidator = ((IDefinitionsList)container).getDefinitionsInfo().getEntityFilter(DefinitionsContext.ALL, componentUnderDefinitionAllowed);
						if (entityValidator.test(entity)) {
							return componentUnderDefinitionAllowed;
						}
					}
				}
			}
			break;
		}
		case GLOBALDEFINITIONS: {
				PrimitiveModelEntity container = entity.getContainer();
				if (container instanceof ModelEntityList) {
					if (ArrayUtil.contains( NodeGroupUtil.getGlobalDefinitionsMemberLists(entity.getModel()), container)) {
						Predicate<ModelEntity> entityValidator = null;
						if (entity instanceof PropFeature && ((PropFeature)entity).getOperation() instanceof ICommonFeatureIdOperation ) {
							PropFeature feature = (PropFeature)entity;
							ICommonFeatureIdOperation op = (ICommonFeatureIdOperation)feature.getOperation();
							ICommonFeatureID.SubListID subListId = op.getOperationID().getCurrentSubList(entity);
							// Global definitions use the model-level sublist; if that sublist is
							// missing, the entity is rejected and no cast is attempted.
							ModelEntityList subList = entity.getModel().getSubEntityList(subListId);
							if (subList != null) {
								// The filter gets a null component because global definitions are
								// not tied to any component.
								entityValidator =  ((IDefinitionsList)subList).getDefinitionsInfo().getEntityFilter(DefinitionsContext.ALL, null);
								if (entityValidator.test(entity)) {
									return NodeGroupUtil.NULL_CONTEXT; // matched this container aspect, but no specific sub-container
								}
							}
						} else {
							entityValidator = ((IDefinitionsList)container).getDefinitionsInfo().getEntityFilter(DefinitionsContext.ALL, null);
							if (entityValidator.test(entity)) {
								return NodeGroupUtil.NULL_CONTEXT; // matched this container aspect, but no specific sub-container
							}
						}

					}
				}
			break;
		}
		case MATERIAL:
			// only allow materials directly under the model
			if (entity instanceof Material) {
				ModelNode parentModel = entity.getParentModel();
				// The material's list must sit directly under a Model, so materials nested deeper,
				// for example inside a component, are not grouped.
				if (parentModel != null && entity.getContainer().getContainer() instanceof Model) {
					return parentModel;
				}
			}
			break;
		case PHYSICS:
			// only allow in physics interface
			if (entity instanceof PhysicsFeature &&
					((PhysicsFeature)entity).getApplfeature().isMovable((PhysicsFeature)entity)) { // only allow for features that are movable
				PrimitiveModelEntity container = entity.getContainer().getContainer(); // go one up, which should be the physics interface
				if (container instanceof Physics) {
					return container;
				}
			}
			break;
		case RESULTS:
			// only allow in results section of model or in the model views
			if (entity instanceof ResultBaseFeature &&
				entity.getContainer().getContainer() == entity.getModel().result()) {
				return NodeGroupUtil.NULL_CONTEXT; // matched this container aspect, but no specific sub-container
			} else if (entity instanceof View && ((View)entity).getGeomSequence() == null &&
					entity.getContainer() == entity.getModel().view()) {
				return NodeGroupUtil.NULL_CONTEXT; // matched this container aspect, but no specific sub-container
			}
			break;
		// these are always sub-sections hence we return a container type (that is generic enough to be allowed), just not the entity itself
		case PHYSICS_BUILDER:
		case PHYSICS_BUILDER_MAKER:
		case PHYSICS_BUILDER_AUX: {
			// The physics builder group is decided by the entity itself, so each entity can fit
			// only the one group that NodeGroupUtil assigns to it.
			NodeGroupOperationID id = NodeGroupUtil.getGroupIdForPhysicsBuilderGroup(entity);
			if (id == this) {
				// The containing list is returned rather than the entity, so any group within that
				// list is allowed.
				return ModelEntityUtil.getContainingList(entity); // definitely allow for sub-container
			}
			return null;	
			}
		case PHYSICS_BUILDER_SELECTION: {
			NodeGroupOperationID id = NodeGroupUtil.getGroupIdForPhysicsBuilderGroup(entity);
			if (id == this) {
				return NodeGroupUtil.NULL_CONTEXT; // matched this container aspect, but no specific sub-container
			}
			return null;
			}
		}
		
		return null;
	}
	
    public static String[] AllButApplications() {
    	// Returns the string IDs of every group except the application ones.
    	return Arrays.stream(ArrayUtil.subtract(NodeGroupOperationID.values(), NodeGroupOperationID.APPLICATION)).map( t-> t.id()).toArray(String[]::new);
    }
    
}
