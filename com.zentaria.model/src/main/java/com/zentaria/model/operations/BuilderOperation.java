package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BuilderOperation<T> implements IBuilderOperation<T> {

	private final String id;
	private final PropertySet propSet;
	private List<? extends IPropBlock> blocks = Collections.emptyList();


	protected BuilderOperation(String id, String nativeName) {
		this.id = id;
		propSet = new PropertySet(nativeName, nativeName);
	}

	/**
	 * The unit converter is set only when a feature is given; blocks are still built when it is
	 * null.
	 */
	public final void initialize(PropFeature feature, T ap) {
		if (feature != null) {
			propSet.setUnitConverter(feature.getConverter());
		}
		blocks = createBlocks(feature, ap);

		for (IPropBlock block : blocks) {
			// A context block sees the context only while collecting props.
			if (block instanceof OperationIDUtil.IContextBlock) {
				((OperationIDUtil.IContextBlock)block).setContext(ap, getNamedContext(ap));
			}
			try {
				propSet.setCurrentGroupDescription(block.getTitle());
				block.collectProps(propSet, feature);
			} finally {
				// The context is cleared even if collection throws, so it never leaks to later
				// use.
				if (block instanceof OperationIDUtil.IContextBlock) {
					((OperationIDUtil.IContextBlock)block).setContext(null, null);
				}
			}
		}
	}

	public void postCreateInit(PropFeature feature) {
		// Default child features are created before the hook and block initialisation, so both can
		// see them.
		for (DefaultSettings defaults : createDefaultSettings(feature)) {
			defaults.addDefaultFeatures(feature);
		}
		postCreateHook(feature);
		for (IPropBlock block : blocks) {
			block.postCreateInit(feature);
		}
	}

	/**
	 * Override to add other settings after initial creation. The default implementation is empty.
	 * @param feature the newly created feature.
	 */
	protected void postCreateHook(PropFeature feature) {
		// Default, intentionally empty
	}

	protected static class DefaultSettings {
		public final IOperationID defaultID;
		/**
		 * By default the children cannot be deactivated or removed.
		 */
		private ModelEntity.Flags[] flags = new ModelEntity.Flags[] {ModelEntity.Flags.NODEACTIVATE, ModelEntity.Flags.NOREMOVE};

		public DefaultSettings(IOperationID defaultID) {
			this.defaultID = defaultID;
		}

		public DefaultSettings setFlags(ModelEntity.Flags...flags) {
			this.flags = flags;
			return this;
		}
		
		public PropFeature addDefaultFeatures(PropFeature feature) {
			// Each default child gets a tag made unique from its short name.
			String tag = feature.getFeature().uniquetag(defaultID.shortName());
			PropFeature child = feature.getFeature().create(tag, defaultID.id());
			for (ModelEntity.Flags flag : flags) {
				child.addFlag(flag);
			}
			return child;
		}
	}

	/**
	 * @param feature
	 * @return a list of features of matching {@link IOperationID} that should be initially present and inactive
	 */
	protected DefaultSettings[] createDefaultSettings(PropFeature feature) {
		return new DefaultSettings[0];
	}

	public void postDoCreateDuplicate(PropFeature from, PropFeature to,	Collection<String> createdTags) {
		// The no-remove flag is dropped first so the clear below can empty the copied children.
		for (PropFeature child : to.getFeature()) {
			if (!child.isRemovable()) {
				child.removeFlag(ModelEntity.Flags.NOREMOVE);
			}
		}
		// The copied children are cleared, leaving the blocks to rebuild what the duplicate needs.
		to.getFeature().clear();
		for (IPropBlock block : blocks) {
			block.postDoCreateDuplicate(from, to);
		}
	}

	/**
	 * Create new instances of blocks needed for this operation. 
	 * Override to add/remove blocks.
	 * 
	 * @param ap 
	 * @return A newly created iarray list of building blocks. 
	 */
	protected abstract List<? extends IPropBlock> createBlocks(PropFeature feature, T ap);

	public final IPropBlock[] getBuildingBlocks() {
		// Returns a fresh array, so callers iterating it are unaffected by later changes to the
		// block list.
		if (blocks != null) {
			return blocks.toArray(new IPropBlock[blocks.size()]);
		}
		return new IPropBlock[0];
	}

	public void addEventHandlers(EventManagerWrapper eventManager, PropFeature feature) {
		for (IPropBlock block : getBuildingBlocks()) {
			block.addEventHandlers(eventManager, feature);
		}
		// Extra handlers are added after the block handlers.
		addExtraEventHandlers(eventManager, feature);
	}

	/**
	 * Override this if other event handlers besides in the blocks are needed.
	 */
	protected void addExtraEventHandlers(EventManagerWrapper eventManager, PropFeature feature) {}

	public final void handleEvent(EventWrapper event, PropFeature feature) {
		for (IPropBlock block : getBuildingBlocks()) {
			block.handleEvent(event, feature);
		}
		// The extra event handler runs after every block has handled the event.
		handleExtraEvent(event, feature);
	}
	
	/**
	 * Override this if other event handlers besides in the blocks are needed.
	 */
	protected void handleExtraEvent(EventWrapper event, PropFeature feature) {}

	public final String getID() {
		return id;
	}

	public final PropertySet getPropSet() {
		return propSet;
	}

	/**
	 * {@inheritDoc}
	 * <p>In this class this method returns the short description defined in the operation identifier ({@link IOperationID#descr()}).
	 * If this is not the desired behavior, override this method.
	 */
	public String getDescription() {
		return getIOperationID().descr();
	}

	public String getShortName() {
		return getIOperationID().shortName();
	}

	/**
	 * {@inheritDoc}
	 * <p>In this class this method always returns <code>true</code>. To change this behavior, override this method.
	 */
	public boolean showInGuiTree(PropFeature propFeature) {
		return true;
	}

	/** The same for a feature of the EMF layer. */
	public boolean showInGuiTree(com.zentaria.model.internal.PropFeature propFeature) {
		return true;
	}

	public void postLoadInitializeThis() {
		// Default, intentionally empty
	}

	/**
	 * {@inheritDoc}
	 * <p> In this class this method always returns <code>false</code>. To change this, override this method.
	 */
	public boolean isSingleton() {
		return false;
	}

	public boolean hasSelection() {
		return false; // May be overridden.
	}

	public boolean isAttributeOperation() {
		return false; // May be overridden.
	}

	public boolean allowPasteConflictMessages(CopyPasteInfo copyPasteInfo) {
		// Conflict messages are shown only when pasting from another model.
		return copyPasteInfo.isPastingFromAnotherModel(); // May be overridden.
	}

	public void collectObjectsToCopy(PropFeature propFeature, Collection<PrimitiveModelEntity> objectsToCopy, CopyPasteInfo copyPasteInfo) {
		for (IPropBlock block : this.getBuildingBlocks()) {
			// Only blocks that implement the copy-paste interface take part.
			if (block instanceof BlockWithReferencesToCopyPaste) {
				((BlockWithReferencesToCopyPaste)block).collectReferencesToCopy(propFeature, objectsToCopy, copyPasteInfo);
			}
		}
	}

	public void handleReferencesInPaste(PropFeature source, PropFeature copy, List<ModelEntity> newFeatures, CopyPasteInfo copyPasteInfo) {
		for (IPropBlock block : this.getBuildingBlocks()) {
			if (block instanceof BlockWithReferencesToCopyPaste) {
				((BlockWithReferencesToCopyPaste)block).handleReferencesToPaste(source, copy, newFeatures, copyPasteInfo);
			}
		}
	}
}
