/*
 * Exposes an underlying post-processing operation as a design operation. getPostOperation creates
 * that operation once, choosing it by the feature's kind and the operation id, and most other
 * methods delegate to it. createBuildingBlocks records the feature those later calls rely on. Its
 * blocks are wrapped in BuildingBlockProp, which keeps only the properties the wrapped block
 * declares and removes equation-typed ones it cannot configure.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.FeaturePropertyUtil;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.design.DesignFactory;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class PostOperation extends AbstractDesignOperation {

	/**
	 * Set in createBuildingBlocks; getAllowedSubOperations, isSingleton and hasSelection pass it
	 * to getPostOperation.
	 */
	private PropFeature feature;
	/**
	 * Created lazily and then reused, so the feature passed on the first successful call decides
	 * its type and initialization.
	 */
	private IPostBaseOperation postOperation;
	
	protected PostOperation(String id) {
		super(id);
	}

	@Override
	public String[] getAllowedSubOperations() {
		// A LinkedHashSet keeps the underlying order and drops duplicate ids; ids unknown to
		// OperationID are skipped.
		LinkedHashSet<String> result = new LinkedHashSet<String>();
		for (String id : getPostOperation(feature).getAllowedSubOperations()) {
			if (OperationID.findById(id) != null) {
				result.add(id);
			}
		}
		
		// A post condition is offered only for group features that already allow at least one sub
		// operation.
		if (result.size() > 0 && FeaturePropertyUtil.isGroupFeature(feature)) {
			result.add(OperationID.POST_CONDITION.getId());
		}

		return result.toArray(new String[result.size()]);
	}
	
	@Override
	protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
		this.feature = feature;
		List<BlockBase> blocks = new ArrayList<BlockBase>();
		for (IPropBlock block : getPostOperation(feature).getBuildingBlocks()) {
			// Selection blocks are replaced by a generic selection block instead of being wrapped.
			if (block.isSelection()) {
				blocks.add(new OperationProperties.SelectionProps());
			} else {
				blocks.add(new BuildingBlockProp(feature, (BlockBase) block));
			}
		}
		return blocks;
	}
	
	public IPostBaseOperation getPostOperation(PropFeature feature) {
		if (postOperation != null) {
			return postOperation;
		}		
		String id = getID();
		if (FeaturePropertyUtil.isAttributeFeature(feature) || FeaturePropertyUtil.isPlotFeature(feature) || FeaturePropertyUtil.isGroupFeature(feature)) {
			postOperation = (IPostBaseOperation) OperationManager.create(OperationType.POST, id); 
		} else if (FeaturePropertyUtil.isDatasetFeature(feature)) {
			// Dataset ids carry a _DS suffix on the base id; e.g. the id PlotX_DS creates the
			// DATASET operation PlotX.
			String baseOperationId = id.substring(0, id.length() - "_DS".length());
			postOperation = (IPostBaseOperation) OperationManager.create(OperationType.DATASET, baseOperationId);
		} else if (FeaturePropertyUtil.isDerivedValueFeature(feature)) {
			// Derived values work the same way with _DV; e.g. Foo_DV creates the NUMERICAL
			// operation Foo.
			String baseOperationId = id.substring(0, id.length() - "_DV".length());
			postOperation = (IPostBaseOperation) OperationManager.create(OperationType.NUMERICAL, baseOperationId);
		} else {
			// Any other feature kind is rejected; nothing is cached in that case, so a later call
			// tries again.
			throw new RuntimeException("Internal design error.");
		}
		// Initialized with the same feature exactly once, right after creation.
		postOperation.initialize(feature);
		return postOperation;
	}
	
	@Override
	public boolean isSingleton() {
		return getPostOperation(feature).isSingleton();
	}
	
	@Override
	public boolean hasSelection() {
		return getPostOperation(feature).hasSelection();
	}
	
	@Override
	public PropFeature createPropFeature(String tag) {
		// The tag is not used; every call creates a post-plot entity.
		return DesignFactory.eINSTANCE.createDesignPostPlotEntity();
	}

	/** A db model's design feature of this operation is the same entity kind as createPropFeature's. */
	@Override
	public OperationType getPropFeatureType(String type) {
		return OperationType.POST;
	}
	
	@Override
	public String getDocMarker() {
		String id = getID();
		// Doc markers follow the suffix rules of getPostOperation; e.g. A_DS gives dataset_A, A_DV
		// gives export_A, and A gives post_A.
		if (id.endsWith("_DS")) {
			return "dataset_"+id.substring(0, id.length() - 3);
		}
		if (id.endsWith("_DV")) {
			return "export_"+id.substring(0, id.length() - 3);
		}
		return "post_"+id;
	}
	
	/*
	 * Wraps a building block of the underlying post operation and drops the
	 * properties whose type cannot be handled here.
	 */
	private static class BuildingBlockProp extends OperationProperties.OperationBase {

		private BlockBase block;

		public BuildingBlockProp(PropFeature feature, BlockBase block) {
			super(block.getName(), block.getTitle());
			this.block = block;
		}

		@Override
		protected void addProps(PropertySet registry, PropFeature feature) {
			// Taking snapshots before collecting lets the loops tell properties registered earlier
			// apart from those the wrapped block adds.
			String[] registeredPropNames = registry.getNames();
			Property[] registeredProps = registry.getAllProperties();
			String[] propNames = block.getPropNames(feature);
			block.collectProps(registry, feature);
			
			// A newly added property survives only if the wrapped block lists its name; properties
			// registered earlier are never removed here.
			for (String name : registry.getNames()) {
				if (!ArrayUtil.contains(registeredPropNames, name) && !ArrayUtil.contains(propNames, name)) {
					registry.unRegisterProp(name);
				}
			}
			for (Property prop : registry.getAllProperties()) {
				if (!ArrayUtil.contains(registeredProps, prop)) {
					// The cast selects the DependInfo overload of set, which clears any dependency
					// annotation on each newly added property.
					prop.annotate().set((PropAnnotationInfo.DependInfo)null);
					// Equation-typed properties are removed only when no default configuration
					// applies: entries inside a composite, or the whole property otherwise.
					if (!FeaturePropertyUtil.configureDefaultProperty(feature, registry, prop, block.getName())) {
						if (prop.isComposite()) {
							Property[] entries = ((CompositeProperty) prop).getProperties();
							for (int i = 0; i < entries.length; i++) {
								if (isRemovableType(entries[i])) {
									((CompositeProperty) prop).removeProperty(entries[i]);
								}
							}
						} else if (isRemovableType(prop)) {
							registry.unRegisterProp(prop.getName());
						}	
					}
				}
			}
		}
		
		private static boolean isRemovableType(Property prop) {
			// Plain string, numeric and boolean values are kept, and equation kinds are removed.
			// Complex, selection, file and any other type raise an error in develop mode and are
			// kept otherwise.
			switch (prop.getType()) {
			case STRING:
			case STRING_ARRAY:
			case STRING_MATRIX:
			case DOUBLE:
			case DOUBLE_ARRAY:
			case DOUBLE_MATRIX:
			case INT:
			case INT_ARRAY:
			case INT_MATRIX:
			case BOOLEAN:
			case BOOLEAN_ARRAY:
			case BOOLEAN_MATRIX:
				return false;
			case COMPLEX:
			case SELECTION:
			case FILE:
				if (SystemUtil.isDevelop()) {
					throw new RuntimeException("Internal design error.");
				}
				return false;
			case EQUATION:
			case EQUATION_ARRAY:
			case EQUATION_MATRIX:
				return true;
			default:
				if (SystemUtil.isDevelop()) {
					throw new RuntimeException("Internal design error.");
				}
				return false;				
			}		
		}

		/**
		 * The display flags and masked properties come straight from the wrapped block.
		 */
		@Override
		public boolean isDefaultExpanded() {
			return block.isDefaultExpanded();
		}
		
		@Override
		public boolean isExpandable() {
			return block.isExpandable();
		}
		
		@Override
		public boolean isOneCol() {
			return block.isOneCol();
		}
		
		@Override
		public boolean isSelection() {
			return block.isSelection();
		}
		
		@Override
		public boolean isVisible() {
			return block.isVisible();
		}
		
		@Override
		public ArrayList<String> getMaskedProps() {
			return block.getMaskedProps();
		}
		
		/**
		 * No post-creation work and no event handlers are added for wrapped blocks.
		 */
		public void postCreateInit(PropFeature feature) {

		}

		public void addEventHandlers(ModelEventManager manager, PropFeature feature) {

		}
		
	}

}
