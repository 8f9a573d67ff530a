/*
 * Builds parameter specs whose string values refer to model entities by tag, optionally with a
 * prefix, and keeps those values consistent as the referenced entities change. Each spec
 * constructor wraps a ModelReferenceProvider in a DynamicStringCheck. The provider takes the
 * candidate list and filter from an IReferenceListProvider and, for each owner and property,
 * creates two event handlers. The ReferenceEventUpdater renames, resets or drops values when a
 * referenced tag is renamed, removed or disabled, and moves change listeners onto the currently
 * referenced entities. The FilterInvalidValuesHandler re-checks the value whenever those listeners
 * report changed filter conditions.
 */
package com.zentaria.model.param;

import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.properties.DynamicStringCheck;
import com.zentaria.model.properties.IPropCheckEventHandler;
import com.zentaria.model.properties.PropCheckEventUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.interfaces.StringPropertyContainer;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class ReferenceParamSpec extends ScalarSpec {

	/**
	 * Adds to the model-list reference provider a per-parameter list and filter from an
	 * IReferenceListProvider, optional hiding of inactive entities, and the two event handlers
	 * that keep stored references in step with the model.
	 */
	private static class ModelReferenceProvider extends PropCheckEventUtil.ModelListReferenceProvider {
		/**
		 * Static nested class, so it reaches provider state only through the values passed to its
		 * constructor.
		 */
		private static class ReferenceEventUpdater extends PropCheckEventUtil.AbstractModelEntityReferenceEventUpdater {

			/**
			 * Evaluated on every lookup, so the entity list is fetched fresh each time rather than
			 * captured once.
			 */
			protected Supplier<ModelEntityList> listSupplier;

			protected PropCheckEventUtil.IDynamicDefaultApplier defaultApplier;

			/**
			 * Stored values hold this prefix in front of the entity tag; lookups strip it, and
			 * rename and reset add it back before comparing.
			 */
			protected String prefix;
			/**
			 * When true, an entity becoming inactive is treated like its removal; see
			 * validateReference.
			 */
			protected boolean disableAsRemove;
			protected Optional<String[]> targetNames;
			protected Optional<NAMED_EVENT> namedEvent;

			public ReferenceEventUpdater(Supplier<ModelEntityList> listSupplier, String ownertag,
					PropCheckEventUtil.IDynamicDefaultApplier defaultApplier, String prefix, IReferenceListProvider referenceListProvider) {
				super(ownertag);
				this.listSupplier = listSupplier;
				this.defaultApplier = defaultApplier;
				this.prefix = prefix;
				disableAsRemove = false;
				// Optional.map gives empty when there is no provider or the provider returns null;
				// the default getTargetNames returns an empty array, which still counts as
				// present.
				targetNames = Optional.ofNullable(referenceListProvider).map(p -> p.getTargetNames());
				namedEvent = Optional.ofNullable(referenceListProvider).map(p -> p.getNamedEvent());
			}

			public ReferenceEventUpdater setDisableAsRemove(boolean disableAsRemove) {
				this.disableAsRemove = disableAsRemove;
				return this;
			}

			/**
			 * Runs the base re-initialization first. If there are target names or a named event,
			 * it then registers a filter-conditions listener, keyed by this context, on every
			 * entity the current value refers to.
			 */
			public void initializeHandlers(ParameterEntity owner, final String context, EventManagerWrapper mgr) {
				super.reInitialize(owner, context, mgr);
				if (!targetNames.isPresent() && !namedEvent.isPresent()) {
					return;
				}
				String eventTag = getFilterConditionsChangedEventTag(context);
				for (ModelEntity referenceCandidate : getEntities(owner)) {
					updateEventHandler(owner, mgr, eventTag, referenceCandidate, false);
				}
			}

			/**
			 * Calls the base handling first, so renames and removals are still processed.
			 * Listeners are moved only for targetPropertyChanged events and only when something is
			 * configured to listen to.
			 */
			public void handleTargetChange(ParameterEntity owner, NodeEvent e, final String context) {
				super.handleEvent(owner, e, context);
				if ((!targetNames.isPresent() && !namedEvent.isPresent())
						|| !PropCheckEventUtil.ModelEntityReferenceEventTag.targetPropertyChanged.name().equals(context)) {
					return;
				}
				// No manager is passed in here, so one is built for the owner.
				EventManagerWrapper mgr = new EventManagerWrapper(owner);
				String eventTag = getFilterConditionsChangedEventTag(ownerTag);
				// Old targets are detached before new ones are attached; for vectors only the
				// differing ids are touched, so entities that stay referenced keep their listener.
				for (ModelEntity oldTarget : getOldEntities(owner, e)) {
					updateEventHandler(owner, mgr, eventTag, oldTarget, true);
				}
				for (ModelEntity newTarget : getNewEntities(owner, e)) {
					updateEventHandler(owner, mgr, eventTag, newTarget, false);
				}
			}

			/**
			 * PropFeature is tested before ParameterContainer, so an entity that is both gets
			 * property handlers. Other entities get one attribute handler per target name. The
			 * named-event handler is independent of the target names, so an entity can receive
			 * both kinds.
			 */
			private void updateEventHandler(ParameterEntity owner, EventManagerWrapper mgr, String eventTag,
					ModelEntity referenceCandidate, boolean removeHandler) {
				if (targetNames.isPresent()) {
					if (referenceCandidate instanceof PropFeature) {
						if (removeHandler) {
							mgr.removePropertyEventHandler((PropFeature) referenceCandidate, eventTag, owner,
									MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE, targetNames.get());
						} else {
							mgr.addPropertyEventHandler((PropFeature) referenceCandidate, eventTag, owner,
									MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE, targetNames.get());
						}
					} else if (referenceCandidate instanceof ParameterContainer) {
						if (removeHandler) {
							mgr.removeParameterEventHandler((ParameterContainer) referenceCandidate, eventTag, owner,
									MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE, targetNames.get());
						} else {
							mgr.addParameterEventHandler((ParameterContainer) referenceCandidate, eventTag, owner,
									MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE, targetNames.get());
						}
					} else {
						// With an empty target-name array no attribute handler is added.
						for (String target : targetNames.get()) {
							if (removeHandler) {
								mgr.removeAttributeEventHandler(referenceCandidate, eventTag, owner, target,
										MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
							} else {
								mgr.addAttributeEventHandler(referenceCandidate, eventTag, owner, target,
										MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
							}
						}
					}
				}
				if (namedEvent.isPresent()) {
					if (removeHandler) {
						mgr.removeNamedEventHandler(referenceCandidate, eventTag, owner, namedEvent.get(),
								MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
					} else {
						mgr.addNamedEventHandler(referenceCandidate, eventTag, owner, namedEvent.get(),
								MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
					}
				}
			}

			/**
			 * Scalar case: the entity the old value named. Vector case: the old values with the
			 * new ones subtracted, so entries present in both are not reported as removed.
			 */
			protected Collection<ModelEntity> getOldEntities(ParameterEntity owner, NodeEvent e) {
				if (owner.getSpec(ownerTag).isScalar()) {
					return lookupEntities(PropCheckEventUtil.getOldString(e));
				}
				return Arrays
						.stream(ArrayUtil.subtract(PropCheckEventUtil.getOldStringArray(e), PropCheckEventUtil.getNewStringArray(e)))
						.flatMap(featureId -> lookupEntities(featureId).stream()).collect(Collectors.toList());
			}

			/**
			 * Mirror of getOldEntities: the new values with the old ones subtracted.
			 */
			protected Collection<ModelEntity> getNewEntities(ParameterEntity owner, NodeEvent e) {
				if (owner.getSpec(ownerTag).isScalar()) {
					return lookupEntities(PropCheckEventUtil.getNewString(e));
				}
				String[] oldValues = PropCheckEventUtil.getOldStringArray(e);
				return Arrays.stream(ArrayUtil.subtract(PropCheckEventUtil.getNewStringArray(e), oldValues))
						.flatMap(featureId -> lookupEntities(featureId).stream()).collect(Collectors.toList());
			}

			protected Collection<ModelEntity> getEntities(ParameterEntity owner) {
				if (owner.getSpec(ownerTag).isScalar()) {
					return lookupEntities(owner.getString(ownerTag));
				}
				return Arrays.stream(owner.getStringArray(ownerTag)).flatMap(p -> lookupEntities(p).stream())
						.collect(Collectors.toList());
			}

			/**
			 * A value lacking the prefix is looked up unchanged. Example: with prefix "ref:",
			 * "ref:A" looks up tag "A". A missing list or unknown tag gives an empty list rather
			 * than null.
			 */
			protected Collection<ModelEntity> lookupEntities(String referencedId) {
				String id = referencedId.startsWith(prefix) ? referencedId.substring(prefix.length()) : referencedId;
				ModelEntityList entityList = listSupplier.get();
				if (entityList == null || !entityList.hasTag(id)) {
					return Collections.emptyList();
				}
				return Collections.singletonList(entityList.get(id));
			}

			/**
			 * Only an exact match of prefix plus old tag is rewritten. In a vector only the single
			 * index returned by ArrayUtil.indexOf is replaced.
			 */
			protected void renameReference(final ParameterEntity paramContainer, final String oldTag,
					final String newTag, final NodeEvent e) {
				if (paramContainer.getSpec(ownerTag).isScalar()) {
					if (paramContainer.getString(ownerTag).equals(this.prefix + oldTag)) {
						paramContainer.set(ownerTag, this.prefix + newTag);
					}
				} else {
					int ix = ArrayUtil.indexOf(paramContainer.getStringArray(ownerTag), this.prefix + oldTag);
					if (ix >= 0) {
						paramContainer.setIndex(ownerTag, this.prefix + newTag, ix);
					}
				}
			}

			/**
			 * A scalar falls back to its dynamic default. In a vector every entry equal to prefix
			 * plus removed tag is dropped, and the array is written back only if it got shorter.
			 */
			protected void resetReference(final ParameterEntity paramContainer, final String removed, final NodeEvent e) {
				if (paramContainer.getSpec(ownerTag).isScalar()) {
					if (paramContainer.getString(ownerTag).equals(this.prefix + removed)) {
						this.defaultApplier.applyDynamicDefault(paramContainer, ownerTag);
					}
				} else {
					String[] values = paramContainer.getStringArray(ownerTag);
					String[] newValues = ArrayUtil.removeAll(values, new String[]{this.prefix + removed});
					if (values.length > newValues.length) {
						paramContainer.set(ownerTag, newValues);
					}
				}
			}

			/**
			 * Acts only when an entity became inactive and disableAsRemove is set. If any current
			 * value is outside the allowed values, only references to the deactivated tag are
			 * reset; other invalid entries stay.
			 */
			protected void validateReference(final ParameterEntity paramContainer, final String referenced, final boolean isActive, final NodeEvent e) {
				if (isActive || (!this.disableAsRemove)) {
					return;
				}
				String[] validFeatureIDs = paramContainer.getAllowedPropertyValues(ownerTag);
				if (paramContainer.getSpec(ownerTag).isScalar()) {
					if (!ArrayUtil.contains(validFeatureIDs, paramContainer.getString(ownerTag))) {
						resetReference(paramContainer, referenced, e);
					}
				} else if (Arrays.stream(paramContainer.getStringArray(ownerTag)).anyMatch(
						s -> !ArrayUtil.contains(validFeatureIDs, s)
				)) {
					resetReference(paramContainer, referenced, e);
				}
			}

			/**
			 * These overrides adapt the base class callbacks by casting the owner, so every owner
			 * handled here must be a ParameterEntity.
			 */
			@Override
			protected void onTagRemoved(ModelEntity owner, final String removed, final NodeEvent e) {
				resetReference((ParameterEntity) owner, removed, e);
			}

			@Override
			protected void onActiveChanged(ModelEntity owner, final String tag, boolean isActive, final NodeEvent e) {
				validateReference((ParameterEntity) owner, tag, isActive, e);
			}

			@Override
			protected Collection getAddedReferences(ModelEntity owner, NodeEvent e) {
				return getNewEntities((ParameterEntity) owner, e);
			}

			@Override
			protected void onTagChanged(ModelEntity owner, final String oldTag, final String newTag, final NodeEvent e) {
				renameReference((ParameterEntity) owner, oldTag, newTag, e);
			}

			@Override
			protected Collection getRemovedReferences(ModelEntity owner, NodeEvent e) {
				return getOldEntities((ParameterEntity) owner, e);
			}

			@Override
			protected Collection getReferences(ModelEntity owner) {
				return getEntities((ParameterEntity) owner);
			}

			/**
			 * Routed through handleTargetChange, which itself calls the base handleEvent, so base
			 * processing is not lost.
			 */
			@Override
			public void handleEvent(ModelEntity owner, NodeEvent e, final String context) {
				handleTargetChange((ParameterEntity) owner, e, context);
			}

			/**
			 * Likewise initializeHandlers calls the base reInitialize before adding its own
			 * listeners.
			 */
			@Override
			public void reInitialize(ModelEntity owner, String context, EventManagerWrapper mgr) {
				initializeHandlers((ParameterEntity) owner, context, mgr);
			}

		}

		/**
		 * Inner class, so it uses the enclosing provider's defaultApplier.
		 */
		private class FilterInvalidValuesHandler implements IPropCheckEventHandler {

			private String propertyName;

			private FilterInvalidValuesHandler(String propertyName) {
				this.propertyName = propertyName;
			}

			public void filterInvalidValues(ParameterEntity owner, NodeEvent event, String condition) {
				// The prefix test matches the tags that ReferenceEventUpdater registers its
				// listeners under, so other events are ignored.
				if (condition.startsWith(PropCheckEventUtil.ModelEntityReferenceEventTag.filterConditionsChanged.name())) {
					if (event.getEntity() instanceof PropFeature) {
						// Skipped while the sending feature is still initializing, so values are
						// not cleared against a half-built state.
						if (((PropFeature) event.getEntity()).isInitializing()) {
							return;
						}
					}
					ParamSpec spec = owner.getSpec(propertyName);
					PropCheck check = spec.getCheck(owner);
					// An invalid scalar reverts to its dynamic default. A vector keeps its valid
					// entries in order, and the result is written only if it differs:
					// {"a","b","c"} with "b" invalid becomes {"a","c"}.
					if (spec.isScalar()) {
						if (!check.isValid(owner.getString(propertyName), owner)) {
							defaultApplier.applyDynamicDefault(owner, propertyName);
						}
					} else {
						String[] currentValues = owner.getStringArray(propertyName);
						String[] filteredValues = Arrays.stream(currentValues).filter(s -> check.isValid(s, owner))
								.toArray(String[]::new);
						if (!Arrays.equals(currentValues, filteredValues)) {
							owner.set(propertyName, filteredValues);
						}
					}
				}
			}

			@Override
			public void handleEvent(ModelEntity entity, NodeEvent event, String eventTag) {
				filterInvalidValues((ParameterEntity) entity, event, eventTag);
			}

		}

		private IReferenceListProvider referenceListProvider;

		/**
		 * Passes a null list to the base class because the list comes from the provider through
		 * getListSupplier. Without a provider, neither the entity filter nor disableAsRemove is
		 * enabled.
		 */
		public ModelReferenceProvider(PropCheckEventUtil.IDynamicDefaultApplier defaultApplier, IReferenceListProvider referenceListProvider) {
			this(null, defaultApplier);
			this.referenceListProvider = referenceListProvider;
			hasEntityFilter = referenceListProvider != null;
			disableAsRemove = referenceListProvider != null && referenceListProvider.handleDisableAsRemove();
		}

		public ModelReferenceProvider(ModelEntityList entitylist, PropCheckEventUtil.IDynamicDefaultApplier defaultApplier) {
			super(entitylist, defaultApplier);
		}

		/**
		 * Besides the base check, a value is accepted when it is a key of the valid-values
		 * description map; a null map rejects it.
		 */
		@Override
		public boolean accept(StringPropertyContainer v, String ownerTag, String value) {
			if (super.accept(v, ownerTag, value)) {
				return true;
			}
			return Optional.ofNullable(getValidValuesDescrsMapOrNull(v, ownerTag)).map(m -> m.containsKey(value)).orElse(false);
		}

		/**
		 * With disableAsRemove the provider filter also requires isActive, so disabled entities
		 * are not offered as candidates.
		 */
		@Override
		protected Predicate<ModelEntity> getFilter2(StringPropertyContainer v) {
			if ((v instanceof ParameterEntity) && referenceListProvider != null) {
				Predicate<ModelEntity> filter = referenceListProvider.getFilter((ParameterContainer) v);
				if (disableAsRemove) {
					return filter.and((ModelEntity entity) -> entity.isActive());
				}
				return filter;
			}
			return super.getFilter2(v);
		}

		@Override
		protected Supplier<ModelEntityList> getListSupplier(StringPropertyContainer v) {
			// try to get specific list first
			if (v instanceof ParameterEntity && referenceListProvider != null) {
				return () -> referenceListProvider.getList((ParameterEntity) v);
			}

			// get general list
			return super.getListSupplier(v);
		}

		/**
		 * Example: an inactive entity whose display string is "Pump" is shown as "#Pump (" plus
		 * the localized "disabled" text and ")".
		 */
		@Override
		protected String describeEntity(ModelEntity entity) {
			StringBuilder builder = new StringBuilder("#").append(entity.getDisplayString());
			if (!entity.isActive()) {
				builder.append(" (").append(FlLocale.getString("disabled")).append(')');
			}
			return builder.toString();
		}

		/**
		 * Hands the updater a list supplier bound to this owner, plus the provider's prefix and
		 * disableAsRemove, so lookups and resets match what the check accepts.
		 */
		protected PropCheckEventUtil.AbstractModelEntityReferenceEventUpdater<ParameterEntity> createEventUpdater(
				ParameterEntity owner,
				String ownerTag) {
			return new ReferenceEventUpdater(getListSupplier(owner), ownerTag, defaultApplier, tagPrefix, referenceListProvider).setDisableAsRemove(disableAsRemove);
		}

		/**
		 * Each owner and property gets a new reference updater and a new invalid-value filter.
		 */
		public Collection<IPropCheckEventHandler> createEventHandlers(ParameterEntity owner, String ownerTag) {
			Collection<IPropCheckEventHandler> handlers = new ArrayList<>();
			handlers.add(createEventUpdater(owner, ownerTag));
			handlers.add(new FilterInvalidValuesHandler(ownerTag));
			return handlers;
		}

		@Override
		public Collection getEventHandlers(ModelEntity entity, String ownerTag) {
			return createEventHandlers((ParameterEntity) entity, ownerTag);
		}

		@Override
		protected PropCheckEventUtil.AbstractModelEntityReferenceEventUpdater createEventUpdater(ModelEntity entity,
				String ownerTag) {
			return createEventUpdater((ParameterEntity) entity, ownerTag);
		}
	}

	/**
	 * Each spec gets its own provider and default applier; the check is built from fieldName and
	 * that provider.
	 */
	public ReferenceParamSpec(final String fieldName, final String descr, IReferenceListProvider referenceListProvider) {
		super(descr);

		ModelReferenceProvider referenceProvider = new ModelReferenceProvider(
				new ParameterDefaultProvider(),
				referenceListProvider
		);
		this.setCheck(new DynamicStringCheck(null, fieldName, referenceProvider));
	}

	@Override
	public boolean isReference(){
		return true;
	}

	@Override
	protected boolean hasChangingValidValues() {
		return true;
	}

	/**
	 * Same reference wiring as the scalar spec, applied to a vector of the given length.
	 */
	public static class ReferenceVectorSpec extends VectorSpec {

		public ReferenceVectorSpec(int length, final String fieldName, String descr,  IReferenceListProvider referenceListProvider) {
			super(length, descr);

			ModelReferenceProvider referenceProvider = new ModelReferenceProvider(
					new ParameterDefaultProvider(),
					referenceListProvider
			);
			this.setCheck(new DynamicStringCheck(null, fieldName, referenceProvider));
		}

		@Override
		public boolean isReference(){
			return true;
		}

		@Override
		protected boolean hasChangingValidValues() {
			return true;
		}
	}

	/**
	 * Only scalar properties are reset, to element [0][0] of the spec's dynamic default; a vector
	 * property is left unchanged. The entity passed in must be a ParameterEntity.
	 */
	public static class ParameterDefaultProvider implements PropCheckEventUtil.IDynamicDefaultApplier {
		@Override
		public void applyDynamicDefault(SelectionEntity ref, String property) {
			ParameterEntity paramContainer = (ParameterEntity)ref;
			if (paramContainer.getSpec(property).isScalar()) {
				paramContainer.set(property, paramContainer.getSpec(property).getDynamicDefault(paramContainer)[0][0]);
			}
		}
	}

	/**
	 * getFilter and getList supply the candidates. getTargetNames and getNamedEvent choose which
	 * changes on referenced entities trigger revalidation. handleDisableAsRemove opts into
	 * treating deactivation as removal.
	 */
	public interface IReferenceListProvider {
		Predicate<ModelEntity> getFilter(ParameterContainer owner);
		ModelEntityList getList(ParameterEntity entity);
		default String[] getTargetNames() { return new String[0]; }

		default NAMED_EVENT getNamedEvent() { return null; }

		default boolean handleDisableAsRemove() { return false; };
	}

}
