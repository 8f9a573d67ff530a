package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.PropertyLocalizer;
import com.zentaria.design.util.operations.OperationProperties.OperationBase;
import com.zentaria.migration.MigrationHelperProvider.MigratorHelper;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.design.impl.DesignPostPlotEntityImpl;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.impl.PropFeatureImpl;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.util.DeploymentFactory;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.IOperationContext;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.CompilationResult;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.IEditorController;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Base for builder design operations: keeps one property registry per operation ID and forwards
 * events to building blocks before the subclass hooks run.
 */
public abstract class AbstractDesignOperation implements IDesignOperation {

	private String operationId;
	private PropertySet propSet;
	private List<? extends BlockBase> buildingBlocks;
	
	protected AbstractDesignOperation(String id) {
		this.operationId = id;
		// Registry name and label both derive from the ID, so ID "x" gives "Design_x_propset".
		propSet = new PropertySet("Design_" + id + "_propset", "Design_" + id + "_propset");
	}

	@Override
	public final void initialize(PropFeature f) {
		propSet.setUnitConverter(f.getConverter());
		collectBlockProps(f);
	}

	private void collectBlockProps(PropFeature f) {
		// Replaces any earlier block list, so a second call builds fresh blocks and collects them
		// into the same registry again.
		buildingBlocks = createBuildingBlocks(f);
		for (BlockBase b : buildingBlocks) {
			b.collectProps(propSet, f);
		}
	}
	
	public void postCreateInit(PropFeature f) {}
	
	protected abstract List<? extends BlockBase> createBuildingBlocks(PropFeature f);

	@Override
	public final BlockBase[] getBuildingBlocks() {
		if(buildingBlocks!=null) {
			return buildingBlocks.toArray(new BlockBase[buildingBlocks.size()]);
		}
		return new BlockBase[0];
	}

	@Override
	public boolean hasSelection() {
		return false;
	}

	@Override
	public boolean isAttributeOperation() {
		return false;
	}

	@Override
	public final void addEventHandlers(ModelEventManager manager, PropFeature f) {
		for(BlockBase block : getBuildingBlocks()) {
			block.addEventHandlers(manager, f);
		}
		addCustomEventHandlers(manager,f);
	}
	
	public void addCustomEventHandlers(ModelEventManager manager, PropFeature f) {}

	@Override
	public final void handleEvent(ModelEntityEvent e, PropFeature f) {
		for(BlockBase block : getBuildingBlocks()) {
			if( block instanceof OperationBase)
				((OperationBase)block).onModelEntityEvent(e, f);
		}
		onEntityEvent(e, f);
	}
	
	protected void onEntityEvent(ModelEntityEvent e, PropFeature f) {}

	@Override
	public final void handleEvent(ModelEntityListEvent e, PropFeature f) {
		for(BlockBase block : getBuildingBlocks()) {
			if( block instanceof OperationBase)
				((OperationBase)block).onModelEntityListEvent(e, f);
		}
		onEntityListEvent(e, f);
	}
	
	protected void onEntityListEvent(ModelEntityListEvent e, PropFeature f) {}

	@Override
	public final void handleEvent(PropertyEvent e, PropFeature f) {
		for(BlockBase block : getBuildingBlocks()) {
			if( block instanceof OperationBase) 
				((OperationBase)block).onPropertyEvent(e, f);
		}
		onPropertyEvent(e, f);
	}
	
	protected void onPropertyEvent(PropertyEvent e, PropFeature f) {}
	
	@Override
	public final String getID() {
		return operationId;
	}
		
	@Override
	public final void reInitializeThis() {}

	@Override
	public void postLoadInitializeThis() {}
	
	@Override
	public PropFeature createPropFeature(String identifier) {
		return null;
	}
	
	public String getIdentifier(PropFeature f) {
		return f.tag();
	}
	
	@Override
	public boolean isSingleton() {
		return false;
	}
	
	@Override
	public void compileFeature(PropFeature f, DeploymentFactory.Pass pass, Map cache) {
		switch (pass) {
    	case Resources:
    		if (f.hasProperty(PropertyID.DESCRIPTION.getName())) {
    			PropertyLocalizer.localizeString(f, PropertyID.DESCRIPTION.getName(), cache);
     		}
    		break;
    	case Icons:
    		if(f.hasProperty(PropertyID.ICON.getName()))
    	        PropertyLocalizer.registerIcon(f, f.getString(PropertyID.ICON.getName()).trim(), cache);
    		break;
    	default:
    		break;
		}
	}
	
	@Override
	public IEditorController getEditorController(PropFeature f) {
		return null;
	}
	
	@Override
	public void addMigratorHelpers(PropFeature f, Collection<MigratorHelper> v, int version) {}

	@Override
	public void addMigratorHelpers(PropFeature f, Collection<MigratorHelper> v, int version, String container) {}

	@Override
	public void addMigratorHelpers(PropFeature f, Collection<MigratorHelper> v, int version, String oldContainer, String newContainer, boolean copy) {}
	
	public final PropertySet getPropSet() {
		return propSet;
	}

	@Override
	public final String getDescription() {
		return OperationID.findById( getID() ).getDescr(); 
	}
	
	@Override
	public boolean showInGuiTree() {
		return true;
	}
	
	@Override
	public String getDocMarker() {
		return "builder_" + getID();
	}

	@Override
	public boolean showInGuiTree(PropFeature f) {
		return showInGuiTree();
	}

	@Override
	public String getShortName() {
		return OperationID.findById(getID()).getShortName();
	}

	/*
	 * The forms for the features of the db model: the design operations work on the design
	 * features of the EMF model (com.zentaria.model.design), so a db model's design feature runs
	 * them on its EMF view (EmfView). The forms that have no EMF counterpart fail.
	 */

	private static FlException notAvailable(String member) {
		return new FlException("X_is_not_available#IDesignOperation." + member);
	}

	private static PropFeature view(com.zentaria.model.dbimodel.PropFeature f) {
		return EmfView.view(f, PropFeature.class);
	}

	@Override
	public String getDescription(com.zentaria.model.dbimodel.PropFeature f) {
		return getDescription();
	}

	@Override
	public String getIdentifier(com.zentaria.model.dbimodel.PropFeature f) {
		return getIdentifier(view(f));
	}

	@Override
	public boolean showInGuiTree(com.zentaria.model.dbimodel.PropFeature f) {
		return showInGuiTree(view(f));
	}

	@Override
	/**
	 * The node defaults of a db model's design entity are built before it has a feature (f and the
	 * context's feature null): the properties are then collected for a design entity of this
	 * operation's ID in a design of its own, under the feature of the parent context.
	 */
	public void initialize(com.zentaria.model.dbimodel.PropFeature f, IOperationContext context) {
		if (f == null && context != null) {
			f = context.getFeature();
		}
		if (f != null) {
			initialize(view(f));
		} else {
			IOperationContext parentContext = context != null ? context.getParentContext() : null;
			com.zentaria.model.dbimodel.PropFeature parent = parentContext != null ? parentContext.getFeature() : null;
			Design design = DesignFactory.eINSTANCE.createDesign();
			// in the list of the feature it is created in, where its properties look for its ancestors
			// (at the design's top, in the design's list of its kind); a result feature too, as a
			// design's post features are (their post operations bind one)
			PropFeatureImpl entity = new DesignPostPlotEntityImpl() {
				@Override
				public PrimitiveModelEntity getContainer() {
					return parent != null ? view(parent).getFeature() : topLevelList(design);
				}

				// it holds no values yet: the properties that read others' values take their defaults
				@Override
				public boolean hasProperty(String name) {
					return hasPropValue(name);
				}
			};
			entity.setModelRef(design);
			entity.setOperationID(getID());
			collectBlockProps(entity);
		}
	}

	private PropFeatureList topLevelList(Design design) {
		for (PropFeatureList list : new PropFeatureList[] { design.getIncludeList(), design.getPhysicsAreaList(), design.getPhysicsFeatureList(),
				design.getPhysicsInterfaceList(), design.getPhysicsMakerList(), design.getPhysicsPropertyList(), design.getMaterialGroupList(),
				design.getMigrationList() }) {
			if (list != null && ArrayUtil.contains(list.getAllowedOperations(), getID())) {
				return list;
			}
		}
		return null;
	}

	@Override
	public void postCreateInit(com.zentaria.model.dbimodel.PropFeature f) {
		postCreateInit(view(f));
	}

	/** The duplicate holds the copied values and features already: nothing more to do. */
	@Override
	public void postDoCreateDuplicate(com.zentaria.model.dbimodel.PropFeature f, com.zentaria.model.dbimodel.PropFeature target,
			Collection<String> allow) {
	}

	@Override
	public void addEventHandlers(EventManagerWrapper manager, com.zentaria.model.dbimodel.PropFeature f) {
		PropFeature feature = view(f);
		addEventHandlers(feature.getModel().getModelEventManager(), feature);
	}

	/** A property event of the db model goes to the EMF form as the same event on the view. */
	@Override
	public void handleEvent(EventWrapper e, com.zentaria.model.dbimodel.PropFeature f) {
		if (e.isPropertyEvent()) {
			PropFeature feature = view(f);
			handleEvent(new PropertyEvent(feature.getModel().getModelEventManager(), null, feature, PROPERTY_EVENT_TYPES.PROPERTY,
					e.getPropName(), e.getOldPropertyValue(), e.getNewPropertyValue(), getID()), feature);
		}
	}

	/** Every change of a design feature (a property, its activation, its name) modifies it. */
	@Override
	public boolean acceptModifyEntityEvent(EventWrapper e, com.zentaria.model.dbimodel.PropFeature f) {
		return true;
	}

	@Override
	public String getIdentifierName(com.zentaria.model.dbimodel.PropFeature f) {
		return getIdentifier(view(f));
	}

	@Override
	public IOperationID getIOperationID() {
		throw notAvailable("getIOperationID");
	}

	@Override
	public OperationType getPropFeatureType(String type) {
		return OperationType.DESIGN;
	}

	@Override
	public int getSectionLevel(com.zentaria.model.dbimodel.PropFeature f) {
		throw notAvailable("getSectionLevel");
	}

	@Override
	public boolean isInReport(com.zentaria.model.dbimodel.PropFeature f) {
		throw notAvailable("isInReport");
	}

	@Override
	public boolean isCommentFeature() {
		throw notAvailable("isCommentFeature");
	}

	@Override
	public boolean isDocumentationFeature() {
		throw notAvailable("isDocumentationFeature");
	}

	@Override
	/**
	 * A pass of the deployment's compilation (resources, icons, text, imports, migration, plug-in)
	 * runs the EMF form on the compiled feature; the others leave it as it is. No feature is removed.
	 */
	public boolean compileFeature(com.zentaria.model.dbimodel.PropFeature f, CompilationPass pass, Map map,
			com.zentaria.model.dbimodel.PropFeature parent) {
		for (DeploymentFactory.Pass deploymentPass : DeploymentFactory.Pass.values()) {
			if (deploymentPass.name().equals(pass.name()) && parent != null) {
				compileFeature(view(parent), deploymentPass, map);
			}
		}
		return false;
	}

	@Override
	public void compileDocumentation(com.zentaria.model.dbimodel.PropFeature f, com.zentaria.model.dbimodel.PropFeatureList features,
			boolean flag) {
		throw notAvailable("compileDocumentation");
	}

	@Override
	public Collection<DecorationStyle> getDecorationStyle(com.zentaria.model.dbimodel.PropFeature f) {
		throw notAvailable("getDecorationStyle");
	}

	@Override
	public boolean hasWarning(com.zentaria.model.dbimodel.PropFeature f) {
		throw notAvailable("hasWarning");
	}

	@Override
	public CompilationResult compile(com.zentaria.model.dbimodel.PropFeature f) {
		throw notAvailable("compile");
	}

	@Override
	public void getByteCodes(Map<String, byte[]> byteCodes, com.zentaria.model.dbimodel.PropFeature f) {
		throw notAvailable("getByteCodes");
	}

	@Override
	/**
	 * A design operation's properties depend on the features its feature is in (a constraint in a
	 * periodic feature has its constraint type): the key is its ID and theirs.
	 */
	public String getContextKey(IOperationContext context) {
		StringBuilder key = new StringBuilder(getID());
		for (IOperationContext parent = context != null ? context.getParentContext() : null; parent != null; parent = parent.getParentContext()) {
			key.append('/').append(parent.getID());
		}
		return key.toString();
	}

	@Override
	public boolean updatePropSet(com.zentaria.model.dbimodel.PropFeature f) {
		throw notAvailable("updatePropSet");
	}

	@Override
	/** A design feature is reinitialized as the EMF form does it (nothing to redo). */
	public void reInitializeThis(com.zentaria.model.dbimodel.PropFeature f) {
		reInitializeThis();
	}
}
