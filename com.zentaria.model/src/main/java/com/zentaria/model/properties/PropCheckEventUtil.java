/*
 * Collects the allowed-value providers, default appliers and event wiring that keep a string
 * property of a model feature valid. A provider decides which strings a property accepts and can
 * list them with descriptions. It also supplies initializers, which register handlers through an
 * EventManagerWrapper, and the handlers that react to those events. Handlers are registered under
 * composite tags that makeCompositeTag builds from the property name and a bare event name, and
 * the reference updaters react to the bare names in ModelEntityReferenceEventTag. For reference
 * properties, a change of the property moves volatile watchers onto the referenced list entities;
 * a rename, removal or deactivation of such an entity then rewrites the property or applies a
 * default through an IDynamicDefaultApplier.
 */
package com.zentaria.model.properties;

import com.zentaria.model.data.events.ListEvent;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.impl.events.PropFeatureEventHandlerFactory;
import com.zentaria.model.operations.operationID.ReducedModelOperationID;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil.META_EVENT_INFO;
import com.zentaria.model.util.MetaModelUtil.TypeFilter;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.interfaces.StringPropertyContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Every member is static, so the class works as a namespace for the nested providers, updaters and
 * initializers and for the composite-tag and event-value helpers.
 */
public class PropCheckEventUtil {
  /**
   * List event types that AnyChildEventInitializer registers one by one when additions are
   * reported through the named ADDCHILD_INITIALIZED event instead.
   */
  private static final List<NODE_EVENT_TYPES> childEventTypes;
  static {
    ArrayList<NODE_EVENT_TYPES> childrenEvents = new ArrayList<>(NODE_EVENT_TYPES.LIST_EVENTS);
    // Copies LIST_EVENTS, then drops ADDCHILD, whose additions the named event covers, and
    // ANYCHILD, which the non-named branch of AnyChildEventInitializer uses on its own.
    childrenEvents.remove(NODE_EVENT_TYPES.ADDCHILD);
    childrenEvents.remove(NODE_EVENT_TYPES.ANYCHILD);
    // Wrapped unmodifiable so the shared static list stays fixed after class initialization.
    childEventTypes = Collections.unmodifiableList(childrenEvents);
  }

  /**
   * Contract for one kind of allowed-value rule. accept tests a candidate string, the two event
   * methods supply registrations and reactions that keep the stored value valid as the model
   * changes, and the optional lookups map between value strings and entities.
   */
  public interface IAllowedValueProvider<T extends ModelEntity> {
    /** Checks if the given value is a valid allowed value.
     * @return true if property has valid value.
     */
    boolean accept(StringPropertyContainer entity, String prop, String allowedValue);

    /** Returns the initializers of the event handlers that keep the property value valid. */
    Collection<IPropCheckEventHandlerInitializer> getEventHandlerInitializers(T obj, String propName);
    /**
     * Handlers that react to the events registered by the objects from
     * getEventHandlerInitializers; the implementations here build new handler objects on each
     * call.
     */
    Collection<IPropCheckEventHandler> getEventHandlers(T obj, String propName);

    /**
     * Returns the valid values mapped to their descriptions; null means the provider cannot
     * enumerate its values.
     */
    default Map<String, String> getValidValuesDescrsMapOrNull(StringPropertyContainer obj, String propName){
      return null;
    }

    /**
     * Resolves a value string to the model entity it names; null by default, for providers whose
     * values are not entity references.
     */
    default ModelEntity getEntityOrNull(StringPropertyContainer obj, String propName, String tag){
      return null;
    }

    /**
     * Inverse of getEntityOrNull: turns an entity back into the string stored in the property.
     */
    default String getValueOrNull(StringPropertyContainer obj, String propName, ModelEntity entity){
      return null;
    }

    /** Returns a message key describing all valid allowed values. */
    String describeValid(PropFeature obj, String propName);

  }

  /**
   * Accepts only the exact string none, described as None.
   */
  public static class NoneProvider extends StaticStringProvider{
    public NoneProvider() {
      super(new String[]{"none"}, new String[]{"None"});
    }

    @Override
    public String describeValid(PropFeature par, String s) {
      // A fixed message key replaces the generated list that StaticStringProvider would build.
      return "The_string_none";
    }
  }

  /**
   * Accepts exactly null and the empty string; the rule does not depend on the model, so no events
   * are registered.
   */
  public static class NullOrEmptyProvider implements IAllowedValueProvider<ModelEntity> {

    @Override
    public boolean accept(StringPropertyContainer obj, String prop, String allowedValue) {
      if(allowedValue == null || allowedValue.equals("")){
        return true;
      }else{
        return false;
      }
    }

    @Override
    public Collection<IPropCheckEventHandlerInitializer> getEventHandlerInitializers(
        ModelEntity obj, String propName) {
      return Collections.emptyList();
    }

    @Override
    public Collection<IPropCheckEventHandler> getEventHandlers(
        ModelEntity obj, String propName) {
      return Collections.emptyList();
    }

    @Override
    public Map<String, String> getValidValuesDescrsMapOrNull(StringPropertyContainer obj, String propName) {
      // Lists the empty string as the one valid value, with an empty description.
      return Collections.singletonMap("", "");
    }

    @Override
    public String describeValid(PropFeature par, String s) {
      return "An_empty_string_or_null";
    }
  }

  /**
   * Accepts a fixed set of strings given at construction; the rule does not depend on the model,
   * so it registers no events.
   */
  public static class StaticStringProvider implements IAllowedValueProvider<ModelEntity> {
    /**
     * Maps each accepted value to its description; the keys are the accepted strings.
     */
    private final Map<String, String> valueByKey = new HashMap<>();

    /**
     * stringValues and descrs are paired by index, so descrs must be at least as long as
     * stringValues or the loop throws ArrayIndexOutOfBoundsException. A repeated value keeps the
     * description of its last occurrence.
     */
    public StaticStringProvider(String[] stringValues, String[] descrs) {
      for (int i = 0; i < stringValues.length; i++) {
        valueByKey.put(stringValues[i], descrs[i]);
      }
    }

    @Override
    public boolean accept(StringPropertyContainer obj, String prop, String allowedValue) {
      // Exact, case-sensitive lookup. A null value is accepted only if null was among the
      // constructor values, since HashMap allows a null key.
      return valueByKey.containsKey(allowedValue);
    }

    @Override
    public Collection<IPropCheckEventHandlerInitializer> getEventHandlerInitializers(
        ModelEntity obj, String propName) {
      return Collections.emptyList();
    }

    @Override
    public Collection<IPropCheckEventHandler> getEventHandlers(
        ModelEntity obj, String propName) {
      return Collections.emptyList();
    }

    @Override
    public Map<String, String> getValidValuesDescrsMapOrNull(StringPropertyContainer obj, String propName) {
      // Returns the backing map itself, not a copy, so a caller that changes it changes what
      // accept allows.
      return valueByKey;
    }

    @Override
    public String describeValid(PropFeature par, String s) {
      // Appends the values joined by comma and space in HashMap iteration order; values a and b
      // give One_of_the_strings_X#a, b or One_of_the_strings_X#b, a.
      String descr = "One_of_the_strings_X#";
      boolean firstRun = true;
      for(String val: valueByKey.keySet()){
        if(firstRun){
          firstRun = false;
        }else{
          val = ", " + val;
        }
        descr = descr + val;
      }
      return descr;
    }
  }

  /**
   * Accepts tags of entities in a model list, optionally written with a prefix and narrowed by a
   * filter. It keeps the property valid as referenced entities are renamed, removed or deactivated
   * and as the list itself is replaced. The fluent setters must run before the event methods,
   * which read the fields when they build handlers.
   */
  public static class ModelListReferenceProvider<T extends ModelEntity> implements IAllowedValueProvider<T> {
    /**
     * Called on each check rather than resolved once, so the list can be swapped at run time; it
     * may return null.
     */
    protected Supplier<ModelEntityList> listSupplier;
    /**
     * List seen at the last initialization or list-change event, compared with a fresh supplier
     * result to detect a swap. It is one field per provider object, written by the initializers
     * and by the listChanged handler.
     */
    private ModelEntityList lastList;
    /**
     * Writes a replacement value when the current one becomes invalid.
     */
    protected IDynamicDefaultApplier defaultApplier;
    /**
     * Prefix written before tags in stored values; empty by default, so stored values equal tags.
     */
    protected String tagPrefix;
    /**
     * hasEntityFilter chooses between a filtered stream scan and the plain hasTag lookup in accept
     * and getEntityOrNull; entityFilter accepts everything by default.
     */
    protected boolean hasEntityFilter = false;
    protected Predicate<ModelEntity> entityFilter;
    /**
     * When set, an empty property is filled with the default once valid values appear.
     */
    protected boolean replaceEmpty = false;
    /**
     * When set, deactivating the referenced entity is handled like removing it.
     */
    protected boolean disableAsRemove = false;

    /**
     * Uses a fixed list and a StaticStringDefault, so an invalidated reference is replaced by
     * defaultValue.
     */
    public ModelListReferenceProvider(ModelEntityList list, String defaultValue) {
      this(() -> list, new StaticStringDefault(defaultValue));
    }

    public ModelListReferenceProvider(ModelEntityList list, IDynamicDefaultApplier defaultApplier) {
      this(() -> list, defaultApplier);
    }

    public ModelListReferenceProvider(Supplier<ModelEntityList> listSupplier, IDynamicDefaultApplier defaultApplier) {
      this.listSupplier = listSupplier;
      this.defaultApplier = defaultApplier;
      tagPrefix = "";
      hasEntityFilter = false;
      entityFilter = (e)->true;
    }

    public ModelListReferenceProvider setTagPrefix(String val){
      this.tagPrefix = val;
      return this;
    }

    /**
     * Also switches accept and getEntityOrNull to the filtered scan.
     */
    public ModelListReferenceProvider setEntityFilter(Predicate<ModelEntity> val){
      this.entityFilter = val;
      hasEntityFilter = true;
      return this;
    }

    /**
     * Hook for subclasses to derive the filter from the checked object; the base returns the
     * configured filter for every object.
     */
    protected Predicate<ModelEntity> getFilter2(StringPropertyContainer obj) {
      return entityFilter;
    }

    /**
     * Hook for subclasses to choose the list per object; the base ignores obj.
     */
    protected Supplier<ModelEntityList> getListSupplier(StringPropertyContainer obj){
      return listSupplier;
    }

    public ModelListReferenceProvider replaceEmptyWhenPossible(){
      this.replaceEmpty = true;
      return this;
    }

    public ModelListReferenceProvider handleDisableAsRemove() {
      this.disableAsRemove = true;
      return this;
    }

    /**
     * Wraps the current default applier: defaults are applied as before, but
     * getParentForAutoUpdateKey now returns parentSupplier's feature, so
     * ModelListReferenceEventUpdater re-saves that parent's state key after a rename or removal.
     * Call it before the event methods, because createEventUpdater reads defaultApplier when it
     * runs.
     */
    public ModelListReferenceProvider autoUpdateParentKey(Supplier<PropFeature> parentSupplier){
      // Held in a local so the wrapper delegates to the previous applier and not to itself through
      // the field.
      IDynamicDefaultApplier super_ = this.defaultApplier;
      this.defaultApplier = new IDynamicDefaultApplier() {
        @Override
        public void applyDynamicDefault(SelectionEntity ent, String propName) {
          super_.applyDynamicDefault(ent, propName);
        }

        @Override
        public PropFeature getParentForAutoUpdateKey(){
          return parentSupplier.get();
        }
      };
      return this;
    }

    @Override
    public boolean accept(StringPropertyContainer obj, String prop, String allowedValue) {
      // Reads the list on every call so a replaced list takes effect at once.
      ModelEntityList<? extends ModelEntity> list = getListSupplier(obj).get();
      if(allowedValue == null || list == null){
        return false;
      }
      // The prefix is optional: with prefix p:, both p:A and A check tag A. With an empty prefix
      // every value passes startsWith and stays unchanged.
      String tag = allowedValue.startsWith(tagPrefix) ?
          allowedValue.substring(tagPrefix.length()) : allowedValue;
      // With a filter, a tag that is in the list but excluded by the filter is rejected.
      if(hasEntityFilter){
        return list.stream().filter(getFilter2(obj))
            .anyMatch(e -> e.tag().equals(tag));
      }else{
        return list.hasTag(tag);
      }
    }

    @Override
    public Map<String, String> getValidValuesDescrsMapOrNull(StringPropertyContainer obj, String propName) {
      // LinkedHashMap keeps list order; keys carry the prefix so they match what getValueOrNull
      // writes.
      Map<String, String> map = new LinkedHashMap<>();
      ModelEntityList<? extends ModelEntity> list = getListSupplier(obj).get();
      // A missing list yields an empty map, not null, so callers see no valid values.
      if(list != null) {
        list.stream().filter(getFilter2(obj))
            .forEach(e -> map.put(tagPrefix + e.tag(), describeEntity(e)));
      }
      return map;
    }

    /**
     * Puts # before the display string, the same separator describeValid puts before its inserted
     * text.
     */
    protected String describeEntity(ModelEntity e) {
      return "#"+e.getDisplayString();
    }

    /**
     * Builds, in order, the reference updater, then either the replaceEmpty watcher or a plain
     * list capture, then the subclass filter-condition and list-change initializers. Each call
     * creates a new updater, separate from the one getEventHandlers creates.
     */
    @Override
    public Collection<IPropCheckEventHandlerInitializer> getEventHandlerInitializers(T obj, String propName) {
      Collection<IPropCheckEventHandlerInitializer> res = new ArrayList<>();
      AbstractModelEntityReferenceEventUpdater eventUpdater = createEventUpdater(obj, propName);
      res.add(eventUpdater);
      if(this.replaceEmpty){
        // Registers a volatile ADDCHILD handler on the current list under the validValuesAdded
        // tag, so the handler from getEventHandlers can fill an empty property when an entity is
        // added.
        IPropCheckEventHandlerInitializer h = new IPropCheckEventHandlerInitializer() {

          public void addValidValuesHandler(PropFeature feat, String propName, EventManagerWrapper eventManager) {
            // Also records lastList, so the listChanged handler can later remove this registration
            // from the right list.
            lastList = getListSupplier(feat).get();
            if(lastList != null) {
              eventManager.addListEventHandler(lastList,
                  makeCompositeTag(propName, ModelEntityReferenceEventTag.validValuesAdded.name()),
                  feat, NODE_EVENT_TYPES.ADDCHILD, META_EVENT_INFO.MODIFY_VOLATILE);
            }
          }

          // Used on reInitialize: registers the watcher, then applies the default if the property
          // is empty while valid values already exist, since no ADDCHILD event will arrive for
          // entities that are already there.
          public void initializeDefault(PropFeature feat, String propName, EventManagerWrapper eventManager){
            addValidValuesHandler(feat, propName, eventManager);
            // Uses the filtered valid-value map, so entities excluded by the filter do not count
            // as valid values here.
            boolean curEmptyAndValidExists =
                feat.getString(propName).isEmpty() && !getValidValuesDescrsMapOrNull(feat, propName).isEmpty();
            if(curEmptyAndValidExists){
              defaultApplier.applyDynamicDefault(feat, propName);
            }
          }

          // initialize only registers; filling an empty value is left to the ADDCHILD event or to
          // reInitialize.
          @Override
          public void initialize(Object feat, String propName,EventManagerWrapper eventManager) {
            addValidValuesHandler((PropFeature) feat, propName, eventManager);
          }

          @Override
          public void reInitialize(Object feat, String propName, EventManagerWrapper eventManager) {
            initializeDefault((PropFeature) feat, propName, eventManager);
          }
        };
        res.add(h);
      } else {
        // Without replaceEmpty only lastList is recorded, which gives the listChanged handler a
        // baseline to compare against.
        res.add(new IPropCheckEventHandlerInitializer<T>() {
          public void captureListSupplier(T obj, String s, EventManagerWrapper e) {
            lastList = getListSupplier((StringPropertyContainer)obj).get();
          }

          @Override
          public void initialize(T obj, String s, EventManagerWrapper e) {
            captureListSupplier(obj, s, e);
          }
        });
      }
      // Subclasses add registrations for these composite tags; the base adds none.
      res.addAll(getFilterConditionsInitializers(getFilterConditionsChangedEventTag(propName)));
      res.addAll(getListChangedInitializers(getListChangedEventTag(propName)));
      return res;
    }

    /**
     * Passes the supplier rather than a list, so the updater resolves references against whichever
     * list is current.
     */
    protected AbstractModelEntityReferenceEventUpdater<T> createEventUpdater(T obj, String propName) {
      AbstractModelEntityReferenceEventUpdater eventUpdater =
          new ModelListReferenceEventUpdater<>(getListSupplier((StringPropertyContainer)obj), propName, defaultApplier, tagPrefix)
              .handleDisableAsRemove(disableAsRemove);
      return eventUpdater;
    }

    /**
     * Hook returning registrations for the given composite tag; the base returns none.
     */
    protected Collection<IPropCheckEventHandlerInitializer> getFilterConditionsInitializers(String eventTag) {
      return Collections.emptyList();
    }

    /**
     * Hook returning registrations for the given list-change tag; the base returns none.
     */
    protected Collection<IPropCheckEventHandlerInitializer> getListChangedInitializers(String eventTag) {
      return Collections.emptyList();
    }

    /**
     * Returns the reference updater, the optional validValuesAdded handler and a dispatcher for
     * the filterConditionsChanged and listChanged tags. Each handler checks the tag itself before
     * acting.
     */
    @Override
    public Collection<IPropCheckEventHandler> getEventHandlers(T obj, String propName) {
      Collection<IPropCheckEventHandler> hs = new ArrayList<>();
      AbstractModelEntityReferenceEventUpdater eventUpdater = createEventUpdater(obj, propName);
      hs.add(eventUpdater);
      if(this.replaceEmpty){
        IPropCheckEventHandler h = new IPropCheckEventHandler() {
          public void handleValidValuesAdded(PropFeature feat, NodeEvent event, String tag) {
            // Reacts only to the bare validValuesAdded tag, and fills the property only while it
            // is empty, so an existing value is kept.
            if(ModelEntityReferenceEventTag.validValuesAdded.name().equals(tag)) {
              boolean curEmpty = feat.getString(propName).isEmpty();
              if (curEmpty) {
                defaultApplier.applyDynamicDefault(feat, propName);
              }
            }
          }

          @Override
          public void handleEvent(ModelEntity entity, NodeEvent event, String tag) {
            handleValidValuesAdded((PropFeature)entity, event, tag);
          }
        };
        hs.add(h);
      }
      IPropCheckEventHandler<T> h = new IPropCheckEventHandler<T>() {

        @Override
        public void handleEvent(T entity, NodeEvent event, String eventTag) {
          // startsWith rather than equals, so tags with suffixes from
          // getFilterConditionsChangedEventTag, such as filterConditionsChanged_x, reach the same
          // callback.
          if(eventTag.startsWith(ModelEntityReferenceEventTag.filterConditionsChanged.name())
            && entity instanceof PropFeature){
            onFilterConditionsChanged((PropFeature)entity, propName, event, eventTag);
          }
          // Ignores removal events of the feature itself, so removing the feature does not start a
          // list swap on it.
          if(eventTag.startsWith(ModelEntityReferenceEventTag.listChanged.name())
            && entity instanceof PropFeature &&
              !((event.type == NODE_EVENT_TYPES.REMOVE || event.type == NODE_EVENT_TYPES.REMOVECHILD)
                  && event.getEntity() == entity)){
            ModelEntityList newList = ModelListReferenceProvider.this.getListSupplier((StringPropertyContainer)entity).get();
            // Acts only when the supplier now returns a different list object; identity is
            // compared, not content.
            if(newList != lastList){
              // Moves the validValuesAdded watcher from the old list to the new one, so additions
              // are still seen after the swap.
              if(replaceEmpty){
                EventManagerWrapper eventManager = new EventManagerWrapper(entity);
                if(lastList != null) {
                  eventManager.removeListEventHandler(lastList,
                      makeCompositeTag(propName, ModelEntityReferenceEventTag.validValuesAdded.name()),
                      entity, NODE_EVENT_TYPES.ADDCHILD, META_EVENT_INFO.MODIFY_VOLATILE);
                }
                if(newList != null) {
                  eventManager.addListEventHandler(newList,
                      makeCompositeTag(propName, ModelEntityReferenceEventTag.validValuesAdded.name()),
                      entity, NODE_EVENT_TYPES.ADDCHILD, META_EVENT_INFO.MODIFY_VOLATILE);
                }
              }
              // onListChanged receives the old list before lastList is overwritten with the new
              // one.
              onListChanged((PropFeature)entity, propName, lastList, event, eventTag);
              lastList = newList;
            }
          }
        }
      };
      hs.add(h);
      return hs;
    }

    protected void onFilterConditionsChanged(PropFeature feat, String propName, NodeEvent event,
        String eventTag) {
      // Applies the default only if the current value fails the property's own check under the new
      // conditions.
      if(!feat.getPropValueInternal(propName).getProperty().getCheck()
          .isValid(feat.getString(propName))) {
        defaultApplier.applyDynamicDefault(feat, propName);
      }
    }

    protected void onListChanged(PropFeature feat, String propName, ModelEntityList lastList,
        NodeEvent event, String eventTag) {
      // Base reaction to a list swap: the default is reapplied whatever the current value.
      defaultApplier.applyDynamicDefault(feat, propName);
    }

    @Override
    public String describeValid(PropFeature par, String propName) {
      // Three outcomes: no list, a list whose filter excludes every entity (with the list's type
      // description), or the list of valid tags.
      ModelEntityList<? extends ModelEntity> list = getListSupplier(par).get();
      if(list == null) {
        return "No_valid_value_exists";
      }else if(list.stream().noneMatch(getFilter2(par))){
        return "No_valid_X_tag_exists#" + list.getFeatureTypeDescription();
      }
      String descr = "A_valid_tag_one_of_X";
      StringBuilder addon = new StringBuilder();
      addon.append("#");
      int i = 0;
      // At most nine tags are listed, followed by ",..." once the ninth is reached. The separator
      // test compares with the number of filtered entries.
      String[] tags = list.stream().filter(getFilter2(par)).map(e -> tagPrefix + e.tag()).toArray(n -> new String[n]);
      // With three filtered tags a, b and c and no prefix, the loop appends a and a separator
      // since 1 < 3, then b and a separator, then c alone, giving A_valid_tag_one_of_X#a, b, c.
      for( String tag: tags){
        addon.append(tag);
        i++;
        if(i > 8){
          addon.append(",...");
          break;
        } else if(i < tags.length){
          addon.append(", ");
        }
      }
      return descr + addon.toString();
    }

    @Override
    public ModelEntity getEntityOrNull(StringPropertyContainer obj, String propName, String tag) {
      // Strips the optional prefix the same way accept does.
      if(tag == null){
        return null;
      }
      String plainTag = tag.startsWith(tagPrefix) ? tag.substring(tagPrefix.length()) : tag;
      ModelEntityList<? extends ModelEntity> list = getListSupplier(obj).get();
      // Like accept, no entity is found while there is no list.
      if(list == null){
        return null;
      }
      // With a filter, an entity outside the filter resolves to null even though the list holds
      // it.
      if(hasEntityFilter){
        boolean valid = list.stream().filter(getFilter2(obj)).anyMatch(e -> e.tag().equals(plainTag));
        if(valid){
          return list.get(plainTag);
        }
        return null;
      }else {
        return list.get(plainTag);
      }
    }

    @Override
    public String getValueOrNull(StringPropertyContainer obj, String propName, ModelEntity entity) {
      // Always writes the prefix, even though accept also takes the bare tag.
      return entity != null? tagPrefix+entity.tag() : null;
    }

    /**
     * Property name p with suffix x gives propcheck_event_p#filterConditionsChanged_x; each suffix
     * is appended after an underscore.
     */
    public static String getFilterConditionsChangedEventTag(String propName, String... suffices) {
      String tag = makeCompositeTag(propName, ModelEntityReferenceEventTag.filterConditionsChanged.name());
      for(String s: suffices)
        tag = tag + "_" +s;
      return tag;
    }

    /**
     * Same form as the filter tag; the handler matches the bare listChanged name with startsWith,
     * so suffixes are allowed.
     */
    public static String getListChangedEventTag(String propName, String... suffices) {
      String tag = makeCompositeTag(propName, ModelEntityReferenceEventTag.listChanged.name());
      for(String s: suffices)
        tag = tag + "_" +s;
      return tag;
    }
  }

  /**
   * Reference updater for a single-valued string property that holds one prefixed tag. It resolves
   * the old and new values of a change event to at most one entity each. When that entity is
   * renamed or removed, it rewrites the property or applies the default.
   */
  public static class ModelListReferenceEventUpdater<T extends ModelEntity> extends
      AbstractModelEntityReferenceEventUpdater<T> {
    /**
     * The same kind of supplier the provider uses, so lookups follow a replaced list.
     */
    protected Supplier<ModelEntityList> listSupplier;
    protected IDynamicDefaultApplier defaultApplier;
    protected String tagPrefix;
    protected boolean disableAsRemove = false;

    /**
     * Adapts a fixed list to the supplier form.
     */
    public ModelListReferenceEventUpdater(ModelEntityList list, String propName,
        IDynamicDefaultApplier defaultApplier, String tagPrefix) {
      this(() -> list, propName, defaultApplier, tagPrefix);
    }

    public ModelListReferenceEventUpdater(Supplier<ModelEntityList> listSupplier, String propName,
        IDynamicDefaultApplier defaultApplier, String tagPrefix) {
      super(propName);
      this.listSupplier = listSupplier;
      this.defaultApplier = defaultApplier;
      this.tagPrefix = tagPrefix;
    }

    public ModelListReferenceEventUpdater<T> handleDisableAsRemove(boolean val) {
      this.disableAsRemove = val;
      return this;
    }

    /**
     * Uses the value before the change; the base class stops watching the entities returned here.
     */
    protected Collection<ModelEntity> getRemovedReferences(T obj, NodeEvent event) {
      return getReferencesByTag(getOldString(event));
    }

    @Override
    protected Collection<ModelEntity> getAddedReferences(T obj, NodeEvent event) {
      return getReferencesByTag(getNewString(event));
    }

    @Override
    protected Collection<ModelEntity> getReferences(T obj) {
      // ownerTag is the watched property name; the current value is resolved the same way as an
      // event value.
      return getReferencesByTag(((StringPropertyContainer)obj).getString(ownerTag));
    }

    /**
     * Strips the prefix and returns the entity only if the list exists and holds the tag.
     * Otherwise it returns an empty collection, so no watcher is added for a value that names no
     * entity.
     */
    protected Collection<ModelEntity> getReferencesByTag(String prop) {
      String tag = prop.startsWith(tagPrefix) ? prop.substring(tagPrefix.length()) : prop;
      ModelEntityList list = listSupplier.get();
      if(list != null && list.hasTag(tag)) {
        return Collections.singletonList(list.get(tag));
      }else {
        return Collections.emptyList();
      }
    }

    /**
     * Rewrites the value only if it still points at the renamed entity: with prefix p:, a rename
     * from a to b changes a stored p:a into p:b.
     */
    protected void onTagChanged(T obj, String oldTag, String newTag, NodeEvent event) {
      if(obj instanceof PropFeature) {
        if(((StringPropertyContainer)obj).getString(ownerTag).equals(tagPrefix+oldTag)){
          // only save the parent's state key again if it had not been changed before this update
          boolean saveStateKey = false;
          // getParentForAutoUpdateKey is null unless autoUpdateParentKey wrapped the applier; with
          // null, no state key is saved.
          PropFeature parentFeature = defaultApplier.getParentForAutoUpdateKey();
          if(parentFeature != null) {
            saveStateKey = !parentFeature.isStateKeyChanged();
          }
          ((PropFeature)obj).set(ownerTag, tagPrefix+newTag);
          if(saveStateKey) {
            parentFeature.saveStateKey();
          }
        }
      }
    }

    /**
     * Replaces a value that pointed at the removed entity with the applier's default; values that
     * point elsewhere are left alone.
     */
    @Override
    protected void onTagRemoved(T obj, String tag, NodeEvent event) {
      if(obj instanceof PropFeature) {
        if(((StringPropertyContainer)obj).getString(ownerTag).equals(tagPrefix + tag)){
          // only save the parent's state key again if it had not been changed before this update
          boolean saveStateKey = false;
          PropFeature parentFeature = defaultApplier.getParentForAutoUpdateKey();
          if(parentFeature != null) {
            saveStateKey = !parentFeature.isStateKeyChanged();
          }
          defaultApplier.applyDynamicDefault((PropFeature)obj, ownerTag);
          if(saveStateKey) {
            parentFeature.saveStateKey();
          }
        }
      }
    }

    @Override
    protected void onActiveChanged(T obj, String tag, boolean active, NodeEvent event) {
      // Only a deactivation with disableAsRemove set is handled, and it is treated as removal of
      // the tag; reactivation does nothing here.
      if(disableAsRemove && !active) {
        // Passes null as the event; neither onTagRemoved in this document reads it.
        onTagRemoved(obj, tag, null);
      }
    }
  }

  /**
   * Provider for a multi-valued property whose string array holds several tags of the same list.
   * It uses ModelListReferenceListEventUpdater instead of the single-value updater and leaves out
   * the base's replaceEmpty and lastList handling.
   */
  public static class ModelListReferenceListProvider extends ModelListReferenceProvider<ModelEntity> {

    /**
     * The base gets a StaticStringDefault of the empty string, but the updaters below are built
     * with a null applier and drop entries instead of applying a default.
     */
    public ModelListReferenceListProvider(ModelEntityList list) {
      super(list, "");
    }

    public ModelListReferenceListProvider(Supplier<ModelEntityList> listSupplier,
        IDynamicDefaultApplier defaultApplier) {
      super(listSupplier, defaultApplier);
    }

    /**
     * Returns only the list updater, a separate instance from the one getEventHandlerInitializers
     * builds.
     */
    @Override
    public Collection<IPropCheckEventHandler> getEventHandlers(ModelEntity obj, String propName) {
      Collection<IPropCheckEventHandler> res = new ArrayList<>();
      res.add(new ModelListReferenceListEventUpdater(listSupplier, propName, null, tagPrefix)
                  .handleDisableAsRemove(disableAsRemove));
      return res;
    }

    @Override
    public Collection<IPropCheckEventHandlerInitializer> getEventHandlerInitializers(ModelEntity obj,
        String propName) {
      Collection<IPropCheckEventHandlerInitializer> res = new ArrayList<>();
      res.add(new ModelListReferenceListEventUpdater(listSupplier, propName, null, tagPrefix)
                  .handleDisableAsRemove(disableAsRemove));
      res.addAll(getFilterConditionsInitializers(getFilterConditionsChangedEventTag(propName)));
      res.addAll(getListChangedInitializers(getListChangedEventTag(propName)));
      return res;
    }

    @Override protected void onFilterConditionsChanged(PropFeature feat,
        String propName, NodeEvent event,  String eventTag) {
      // Drops each entry that now fails the property check, instead of applying a default.
      removeInvalidValues(feat, propName);
    }

    @Override protected void onListChanged(PropFeature feat, String propName,
        ModelEntityList lastList, NodeEvent event, String eventTag) {
      // Keeps only entries whose tag is absent from the previous list: values p:a and p:b, with
      // lastList holding a, become p:b, and the property is written since 1 < 2.
      String[] values = feat.getStringArray(propName);
      FlStringList updatedValue = new FlStringList();
      for(String val: values){
        String tag = val.startsWith(tagPrefix) ? val.substring(tagPrefix.length()) : val;
        if(!lastList.hasTag(tag)){
          updatedValue.add(val);
        }
      }
      // Writes only when at least one entry was dropped.
      if(updatedValue.size() < values.length){
        feat.set(propName, updatedValue.toArray());
      }
    }

    /**
     * Validates each entry on its own with the property's single-value check.
     */
    private void removeInvalidValues(PropFeature feat, String propName) {
      String[] values = feat.getStringArray(propName);
      FlStringList updatedValue = new FlStringList();
      for(String val: values){
        boolean valid = feat.getPropValueInternal(propName).getProperty().getCheck().isValid(val);
        if(valid){
          updatedValue.add(val);
        }
      }
      if(updatedValue.size() < values.length){
        feat.set(propName, updatedValue.toArray());
      }
    }
  }

  /**
   * Updater for a string array of prefixed tags. Added and removed references are set differences
   * between the old and new arrays, and renames and removals rewrite every matching entry.
   */
  public static class ModelListReferenceListEventUpdater<T extends StringPropertyContainer & ModelEntity>
      extends ModelListReferenceEventUpdater<T> {

    public ModelListReferenceListEventUpdater(Supplier<ModelEntityList> listSupplier, String propName,
        IDynamicDefaultApplier defaultApplier, String tagPrefix) {
      super(listSupplier, propName, defaultApplier, tagPrefix);
    }

    @Override
    protected Collection<ModelEntity> getAddedReferences(T obj, NodeEvent event) {
      // New entries that are not in the old array: old p:a, p:b and new p:b, p:c give the entity
      // for c.
      return collectReferences(listSupplier.get(), getNewStringArray(event), getOldStringArray(event), tagPrefix);
    }

    @Override
    protected Collection<ModelEntity> getRemovedReferences(T obj, NodeEvent event) {
      // The reverse difference; with the same arrays it gives the entity for a.
      return collectReferences(listSupplier.get(), getOldStringArray(event), getNewStringArray(event), tagPrefix);
    }

    @Override
    protected Collection<ModelEntity> getReferences(T obj) {
      Collection<ModelEntity> res = new ArrayList<>();
      // Entries whose tag is missing from the list are skipped, so only existing entities get
      // watchers.
      for(String val: obj.getStringArray(ownerTag)) {
        val = val.startsWith(tagPrefix) ? val.substring(tagPrefix.length()) : val;
        ModelEntityList list = listSupplier.get();
        if(list != null && list.hasTag(val)) {
          res.add(list.get(val));
        }
      }
      return res;
    }

    @Override
    protected void onTagChanged(T obj, String oldTag, String newTag, NodeEvent event) {
      String[] str = obj.getStringArray(ownerTag);
      for(int i = 0; i < str.length; i++){
        // Every matching entry is renamed, duplicates included.
        if(str[i].equals(tagPrefix + oldTag)) {
          str[i] = tagPrefix + newTag;
        }
      }
      // The array is written back even when no entry matched.
      setValue(obj, ownerTag, str);
    }

    @Override
    protected void onTagRemoved(T obj, String tag, NodeEvent event) {
      String[] str = obj.getStringArray(ownerTag);
      // Removes every entry equal to the prefixed tag: p:a, p:b, p:a minus tag a with prefix p:
      // gives p:b.
      String[] res = Stream.of(str).filter(val -> !val.equals(tagPrefix + tag)).toArray(n -> new String[n]);
      // Writes only when the array shrank.
      if(res.length < str.length) {
        setValue(obj, ownerTag, res);
      }
    }

  }

  /**
   * Default applier that always writes the same string; it casts to PropFeature, so any other
   * SelectionEntity type fails with ClassCastException.
   */
  public static class StaticStringDefault implements IDynamicDefaultApplier {
    private String tag;

    public StaticStringDefault(String tag) {
      this.tag = tag;
    }
    @Override
    public void applyDynamicDefault(SelectionEntity obj, String propName) {
      ((PropFeature)obj).set(propName,tag);
    }
  }

  /**
   * Default applier that writes the first allowed value the feature reports; a null or empty list
   * of allowed values throws a RuntimeException.
   */
  public static class FirstValidStringDefault implements IDynamicDefaultApplier {

    @Override
    public void applyDynamicDefault(SelectionEntity obj, String propName) {
      PropFeature feat = ((PropFeature)obj);
      String[] validValues = feat.getAllowedPropertyValues(propName);
      if(validValues != null && validValues.length > 0) {
        feat.set(propName, validValues[0]);
      } else {
        throw new RuntimeException("Internal error: property has no valid values.");
      }
    }
  }

  /**
   * Supplies a replacement value for a property whose value became invalid.
   */
  public interface IDynamicDefaultApplier {

    void applyDynamicDefault(SelectionEntity obj, String propName);

    /**
     * Feature whose state key the updaters re-save after an automatic change; the default null
     * means none is re-saved.
     */
    default PropFeature getParentForAutoUpdateKey(){
      return null;
    }
  }

  /**
   * Composite tag a handler is registered under: property p and bare tag listChanged give
   * propcheck_event_p#listChanged.
   */
  public static String makeCompositeTag(String propName, String tag){
    return PropFeatureEventHandlerFactory.Tag.propcheck_event_.name() + propName +"#"+tag;
  }

  /**
   * Takes the text after the propcheck_event_ prefix up to the first #, so
   * propcheck_event_p#listChanged gives p; a property name containing # would be cut at it.
   */
  public static String getPropNameFromCompositeTag(String compositeTag){
    return compositeTag.substring(PropFeatureEventHandlerFactory.Tag.propcheck_event_.name().length()).split("#")[0];
  }

  /**
   * Returns everything after the first #, so propcheck_event_p#filterConditionsChanged_x gives
   * filterConditionsChanged_x with its suffix kept.
   */
  public static String getTagFromCompositeTag(String compositeTag){
    return compositeTag.substring(compositeTag.indexOf("#")+1);
  }

  /**
   * Property events carry PropValuePrim old and new values, and the first row of the value array
   * is used. Parameter events carry a ListEvent as their new value, holding both the old and new
   * ParamValuePrim objects, and the first column of each row is taken, so rows a,1 and b,2 give a
   * and b. Any other event throws UnsupportedOperationException.
   */
  public static String[] getOldStringArray(NodeEvent event) {
    if(event.isPropertyEvent()){
      return ((PropValuePrim)event.getOldValue()).getValueArray()[0];
    }else if(event.isParameterEvent()){
      return Arrays.stream(((ParamValuePrim)((ListEvent)event.getNewValue()).getOldObject())
          .getValue()).map(s -> s[0]).toArray(n -> new String[n]);
    }
    throw new UnsupportedOperationException("Event is neither a property nor parameter event\n"
        + ":Event: " + event.toString());
  }

  /**
   * Same as getOldStringArray, but reads the new value or the new object.
   */
  public static String[] getNewStringArray(NodeEvent event) {
    if(event.isPropertyEvent()){
      return ((PropValuePrim)event.getNewValue()).getValueArray()[0];
    }else if(event.isParameterEvent()){
      return Arrays.stream(((ParamValuePrim)((ListEvent)event.getNewValue()).getNewObject())
          .getValue()).map(s -> s[0]).toArray(n -> new String[n]);
    }
    throw new UnsupportedOperationException("Event is neither a property nor parameter event\n"
        + ":Event: " + event.toString());
  }

  /**
   * Single-string counterpart of getOldStringArray, with the same event kinds and the same
   * exception for other events.
   */
  public static String getOldString(NodeEvent event) {
    if(event.isPropertyEvent()){
      return ((PropValuePrim)event.getOldValue()).getValue();
    } else if(event.isParameterEvent()){
      return ((ParamValuePrim)((ListEvent)event.getNewValue()).getOldObject()).getString();
    }
    throw new UnsupportedOperationException("Event is neither a property nor parameter event\n"
        + ":Event: " + event.toString());
  }

  /**
   * Single-string counterpart of getNewStringArray.
   */
  public static String getNewString(NodeEvent event) {
    if(event.isPropertyEvent()){
      return ((PropValuePrim)event.getNewValue()).getValue();
    } else if(event.isParameterEvent()){
      return ((ParamValuePrim)((ListEvent)event.getNewValue()).getNewObject()).getString();
    }
    throw new UnsupportedOperationException("Event is neither a property nor parameter event\n"
        + ":Event: " + event.toString());
  }

  /**
   * Writes through whichever of PropFeature or ParameterContainer the entity is; other types throw
   * IllegalArgumentException naming the interface class.
   */
  public static void setValue(ModelEntity obj, String propName, String val) {
    if(obj instanceof PropFeature) {
      ((PropFeature)obj).set(propName, val);
    } else if(obj instanceof ParameterContainer) {
      ((ParameterContainer)obj).set(propName, val);
    } else {
      throw new IllegalArgumentException("Set value not supported by type: "
          + ModelEntityUtil.getInterfaceClassName(obj));
    }
  }

  /**
   * Array form of setValue, used by the list updater.
   */
  public static void setValue(ModelEntity obj, String propName, String[] val) {
    if(obj instanceof PropFeature) {
      ((PropFeature)obj).set(propName, val);
    } else if(obj instanceof ParameterContainer) {
      ((ParameterContainer)obj).set(propName, val);
    } else {
      throw new IllegalArgumentException("Set value not supported by type: "
          + ModelEntityUtil.getInterfaceClassName(obj));
    }
  }

  /**
   * Registers one permanent property handler on the feature, covering only those of the given
   * properties the feature has, under propName and eventTag; if it has none of them, nothing is
   * registered.
   */
  public static class PropertyChangedEventInitializer implements IPropCheckEventHandlerInitializer<PropFeature> {
    public String eventTag;
    private String[] propNames;

    public PropertyChangedEventInitializer(String eventTag, String... propNames) {
      this.eventTag = eventTag;
      this.propNames = propNames;
    }

    @Override
    public void initialize(PropFeature obj, String propName, EventManagerWrapper eventManager) {
      String[] names = Stream.of(propNames).filter(n -> obj.hasProperty(n)).toArray(n -> new String[n]);
      if(names.length > 0) {
        eventManager.addPropertyEventHandler(obj,
            makeCompositeTag(propName, eventTag),
            obj, META_EVENT_INFO.MODIFY_PERMANENT, names);
      }
    }
  }

  /**
   * Watches five attributes on every child of the model's geom list: spatialFrame, materialFrame,
   * geometryFrame, meshFrame and storedParent. Each has its own bare tag, such as
   * spatialFrameAttributeChanged, so a handler can tell which attribute changed.
   */
  public static class FrameChangeEventInitializer implements IPropCheckEventHandlerInitializer<PropFeature> {
    public static final String eventTagSuffix = "FrameAttributeChanged";

    @Override
    public void initialize(PropFeature par, String propName, EventManagerWrapper eventManager) {
      eventManager.addAllChildrenAttributeEventHandler(par.getModel().geom(),
          makeCompositeTag(propName, "spatial" + eventTagSuffix),
          par, "spatialFrame", META_EVENT_INFO.MODIFY_PERMANENT);
      eventManager.addAllChildrenAttributeEventHandler(par.getModel().geom(),
          makeCompositeTag(propName, "material" + eventTagSuffix),
          par, "materialFrame", META_EVENT_INFO.MODIFY_PERMANENT);
      eventManager.addAllChildrenAttributeEventHandler(par.getModel().geom(),
          makeCompositeTag(propName, "geometry" + eventTagSuffix),
          par, "geometryFrame", META_EVENT_INFO.MODIFY_PERMANENT);
      eventManager.addAllChildrenAttributeEventHandler(par.getModel().geom(),
          makeCompositeTag(propName, "mesh" + eventTagSuffix),
          par, "meshFrame", META_EVENT_INFO.MODIFY_PERMANENT);
      eventManager.addAllChildrenAttributeEventHandler(par.getModel().geom(),
          makeCompositeTag(propName, "storedParent" + eventTagSuffix),
          par, "storedParent", META_EVENT_INFO.MODIFY_PERMANENT);
    }
  }

  /**
   * Watches the RECONSTRTUCTION_CAPABILITY_CHANGED named event on children of the reduced model
   * list, narrowed by a TypeFilter to the ModalFrequency and ModalTransient operation ids.
   */
  public static class ReconstructionCapabilityChangedInitializer implements
      IPropCheckEventHandlerInitializer<PropFeature> {
    public String eventTag;

    public ReconstructionCapabilityChangedInitializer(String eventTag) {
      this.eventTag = eventTag;
    }
    @Override
    public void initialize(PropFeature par, String propName, EventManagerWrapper eventManager) {
      eventManager.addAllChildrenNamedEventHandler(par.getModel().reduced(),
          makeCompositeTag(propName, eventTag), par, NAMED_EVENT.RECONSTRTUCTION_CAPABILITY_CHANGED,
          META_EVENT_INFO.MODIFY_PERMANENT, new TypeFilter(new String[]{ReducedModelOperationID.ModalFrequency
          .id(), ReducedModelOperationID.ModalTransient.id()}));
    }
  }

  /**
   * Keeps a slave property in step with the checked property, which acts as the master. It is both
   * initializer and handler: it registers watchers on both properties under the bare tags
   * masterPropChanged and slavePropChanged, then dispatches those tags to the abstract callbacks.
   */
  public static abstract class PropertySynchronizer implements IPropCheckEventHandler<PropFeature>,
      IPropCheckEventHandlerInitializer<PropFeature>{
    /**
     * Name of the property kept in step with the master.
     */
    String slaveProp;

    public PropertySynchronizer(String slaveProp) {
      this.slaveProp = slaveProp;
    }

    @Override
    public void initialize(PropFeature par, String propName, EventManagerWrapper eventManager) {
      eventManager.addPropertyEventHandler(par, makeCompositeTag(propName, "masterPropChanged"),
          par, META_EVENT_INFO.MODIFY_PERMANENT, new String[]{propName});
      eventManager.addPropertyEventHandler(par, makeCompositeTag(propName, "slavePropChanged"),
          par, META_EVENT_INFO.MODIFY_PERMANENT, new String[]{slaveProp});
      // Runs the master callback once at registration, so the slave is aligned without waiting for
      // an event.
      onMasterChanged(par);
    }

    @Override
    public void reInitialize(PropFeature obj, String propName, EventManagerWrapper eventManager) {
      // Runs the interface default first, then repeats the master callback so the slave is aligned
      // after reinitialization as well.
      IPropCheckEventHandlerInitializer.super.reInitialize(obj, propName, eventManager);
      onMasterChanged(obj);
    }

    @Override
    public void handleEvent(PropFeature par, NodeEvent event, String tag) {
      // Two independent checks on bare tags; any other tag is ignored.
      if("masterPropChanged".equals(tag)){
        onMasterChanged(par);
      }
      if("slavePropChanged".equals(tag)){
        onSlaveChanged(par);
      }
    }

    protected abstract void onMasterChanged(PropFeature par);

    protected abstract void onSlaveChanged(PropFeature par);
  }

  /**
   * Watches the TOUCHED named event of the feature itself under the bare tag touched.
   */
  public static class FeatureTouchedEventInitializer implements IPropCheckEventHandlerInitializer<PropFeature> {
    public static final String eventTag = "touched";

    @Override
    public void initialize(PropFeature par, String prop, EventManagerWrapper eventManager) {
      eventManager.addNamedEventHandler(par, makeCompositeTag(prop, eventTag),
          par, NAMED_EVENT.TOUCHED, META_EVENT_INFO.MODIFY_PERMANENT);
    }
  }

  /**
   * Watches the ACTIVE named event on every child of a list and can undo that registration. remove
   * uses the same tag and eventInfo as initialize, so makeVolatile must be called before
   * initialize and not between initialize and remove, or remove targets a different registration.
   */
  public static class ChildActiveEventInitializer implements IPropCheckEventHandlerInitializer<PropFeature>,
      IPropCheckEventHandlerRemover {
    public static final String eventTag = "activeChanged";

    private ModelEntityList list;
    /**
     * Permanent by default; makeVolatile switches it to MODIFY_VOLATILE.
     */
    private META_EVENT_INFO eventInfo = META_EVENT_INFO.MODIFY_PERMANENT;

    public ChildActiveEventInitializer(ModelEntityList list) {
      this.list = list;
    }

    public ChildActiveEventInitializer makeVolatile() {
      this.eventInfo = META_EVENT_INFO.MODIFY_VOLATILE;
      return this;
    }

    @Override
    public void initialize(PropFeature par, String prop, EventManagerWrapper eventManager) {
      eventManager.addAllChildrenNamedEventHandler(list,
          makeCompositeTag(prop, eventTag), par, NAMED_EVENT.ACTIVE, eventInfo);
    }

    @Override
    public void remove(ModelEntity parent, String prop, EventManagerWrapper eventManager) {
      eventManager.removeAllChildrenNamedEventHandler(list, makeCompositeTag(prop, eventTag),
          parent, NAMED_EVENT.ACTIVE, eventInfo);
    }
  }

  /**
   * Same pattern as ChildActiveEventInitializer, for the RETAG named event.
   */
  public static class ChildRetaggedEventInitializer implements IPropCheckEventHandlerInitializer<PropFeature>,
      IPropCheckEventHandlerRemover {
    public static final String eventTag = "childRetagged";

    private ModelEntityList list;
    private META_EVENT_INFO eventInfo = META_EVENT_INFO.MODIFY_PERMANENT;

    public ChildRetaggedEventInitializer(ModelEntityList list) {
      this.list = list;
    }

    public ChildRetaggedEventInitializer makeVolatile() {
      this.eventInfo = META_EVENT_INFO.MODIFY_VOLATILE;
      return this;
    }

    @Override
    public void initialize(PropFeature par, String prop, EventManagerWrapper eventManager) {
      eventManager.addAllChildrenNamedEventHandler(list, makeCompositeTag(prop, eventTag), par,
          NAMED_EVENT.RETAG, eventInfo);
    }

    @Override
    public void remove(ModelEntity parent, String prop, EventManagerWrapper eventManager) {
      eventManager.removeAllChildrenNamedEventHandler(list, makeCompositeTag(prop, eventTag),
          parent, NAMED_EVENT.RETAG, eventInfo);
    }
  }

  /**
   * Same pattern as ChildActiveEventInitializer, for the children's TOUCHED named event.
   */
  public static class ChildTouchedEventInitializer implements IPropCheckEventHandlerInitializer<PropFeature>,
      IPropCheckEventHandlerRemover {
    public static final String eventTag = "childTouched";

    private ModelEntityList list;
    private META_EVENT_INFO eventInfo = META_EVENT_INFO.MODIFY_PERMANENT;

    public ChildTouchedEventInitializer(ModelEntityList list) {
      this.list = list;
    }

    public ChildTouchedEventInitializer makeVolatile() {
      this.eventInfo = META_EVENT_INFO.MODIFY_VOLATILE;
      return this;
    }

    @Override
    public void initialize(PropFeature par, String prop, EventManagerWrapper eventManager) {
      eventManager.addAllChildrenNamedEventHandler(list,
          makeCompositeTag(prop, eventTag), par, NAMED_EVENT.TOUCHED, eventInfo);
    }

    @Override
    public void remove(ModelEntity parent, String prop, EventManagerWrapper eventManager) {
      eventManager.removeAllChildrenNamedEventHandler(list, makeCompositeTag(prop, eventTag),
          parent, NAMED_EVENT.TOUCHED, eventInfo);
    }
  }

  /**
   * Watches all list events of one list, either through the single ANYCHILD type or, with
   * useNamedEventForAdd, through the named ADDCHILD_INITIALIZED event plus each type in
   * childEventTypes. All registrations share the bare tag anyChild.
   */
  public static class AnyChildEventInitializer implements IPropCheckEventHandlerInitializer<PropFeature>,
      IPropCheckEventHandlerRemover {
    public static final String eventTag = "anyChild";

    private ModelEntityList list;
    private META_EVENT_INFO eventInfo = META_EVENT_INFO.MODIFY_PERMANENT;
    /**
     * Set before initialize; remove must see the same value to undo the same registrations.
     */
    private boolean namedAddEvent = false;

    public AnyChildEventInitializer(ModelEntityList list) {
      this.list = list;
    }

    public AnyChildEventInitializer makeVolatile() {
      this.eventInfo = META_EVENT_INFO.MODIFY_VOLATILE;
      return this;
    }

    public AnyChildEventInitializer useNamedEventForAdd() {
      this.namedAddEvent = true;
      return this;
    }

    @Override
    public void initialize(PropFeature par, String prop, EventManagerWrapper eventManager) {
      // A null list registers nothing.
      if(list != null) {
        // ADDCHILD is left out of childEventTypes, so in this mode additions come only through the
        // named event.
        if(namedAddEvent) {
          eventManager.addNamedEventHandler(list, makeCompositeTag(prop, eventTag),
              par, NAMED_EVENT.ADDCHILD_INITIALIZED, eventInfo);
          for (NODE_EVENT_TYPES e : childEventTypes) {
            eventManager.addListEventHandler(list, makeCompositeTag(prop, eventTag), par, e, eventInfo);
          }
        } else {
          eventManager.addListEventHandler(list, makeCompositeTag(prop, eventTag),
              par, NODE_EVENT_TYPES.ANYCHILD, eventInfo);
        }
      }
    }

    @Override
    public void remove(ModelEntity parent, String prop, EventManagerWrapper eventManager) {
      // Mirrors initialize branch by branch, using the current namedAddEvent and eventInfo.
      if(namedAddEvent) {
        eventManager.removeNamedEventHandler(list, makeCompositeTag(prop, eventTag),
            parent, NAMED_EVENT.ADDCHILD_INITIALIZED, eventInfo);
        for (NODE_EVENT_TYPES e : childEventTypes) {
          eventManager.removeListEventHandler(list, makeCompositeTag(prop, eventTag), parent, e, eventInfo);
        }
      } else {
        eventManager.removeListEventHandler(list, makeCompositeTag(prop, eventTag),
            parent, NODE_EVENT_TYPES.ANYCHILD, eventInfo);
      }
    }
  }

  /**
   * Bare event names placed after # in composite tags; handlers compare them through name().
   */
  static public enum ModelEntityReferenceEventTag {
    /**
     * Change of the property that holds the reference.
     */
    targetPropertyChanged,
    /**
     * The referenced entity was renamed.
     */
    refRetagged,
    refRemoved,
    refActiveChanged,
    /**
     * An entity was added to the list that supplies the valid values.
     */
    validValuesAdded,
    /**
     * Something the entity filter depends on changed.
     */
    filterConditionsChanged,
    /**
     * The list returned by the supplier may have been replaced.
     */
    listChanged
  }

  /**
   * Base of the reference updaters. initialize registers a permanent handler on the referencing
   * property, and each change of that property moves volatile RETAG, REMOVE and ACTIVE watchers
   * from entities no longer referenced to newly referenced ones. Those watchers then call the
   * hooks, and subclasses decide how a value maps to entities.
   */
  public static abstract class AbstractModelEntityReferenceEventUpdater<T extends ModelEntity>
      implements IPropCheckEventHandler<T>, IPropCheckEventHandlerInitializer<T> {
    /**
     * Name of the property that holds the reference. handleEvent builds its composite tags from
     * it, so it must equal the propName passed to initialize and reInitialize.
     */
    protected String ownerTag;

    public AbstractModelEntityReferenceEventUpdater(String ownerTag) {
      this.ownerTag = ownerTag;
    }

    @Override
    public void handleEvent(T obj, NodeEvent event, String tag) {
      if (ModelEntityReferenceEventTag.targetPropertyChanged.name().equals(tag)) {
        // Old watchers are removed before new ones are added, so an entity referenced both before
        // and after the change keeps its watchers.
        EventManagerWrapper eventManager = new EventManagerWrapper(obj);
        for(ModelEntity e: getRemovedReferences(obj, event)) {
          eventManager.removeNamedEventHandler(e, makeCompositeTag(ownerTag, ModelEntityReferenceEventTag.refRetagged.name()), obj,
              NAMED_EVENT.RETAG, META_EVENT_INFO.MODIFY_VOLATILE);
          eventManager.removeEntityEventHandler(e, makeCompositeTag(ownerTag, ModelEntityReferenceEventTag.refRemoved.name()), obj,
              NODE_EVENT_TYPES.REMOVE, META_EVENT_INFO.MODIFY_VOLATILE);
          eventManager.removeNamedEventHandler(e, makeCompositeTag(ownerTag, ModelEntityReferenceEventTag.refActiveChanged.name()), obj,
              NAMED_EVENT.ACTIVE, META_EVENT_INFO.MODIFY_VOLATILE);
        }
        for(ModelEntity e: getAddedReferences(obj, event)) {
          eventManager.addNamedEventHandler(e, makeCompositeTag(ownerTag, ModelEntityReferenceEventTag.refRetagged.name()), obj,
              NAMED_EVENT.RETAG, META_EVENT_INFO.MODIFY_VOLATILE);
          eventManager.addEntityEventHandler(e, makeCompositeTag(ownerTag, ModelEntityReferenceEventTag.refRemoved.name()), obj,
              NODE_EVENT_TYPES.REMOVE, META_EVENT_INFO.MODIFY_VOLATILE);
          eventManager.addNamedEventHandler(e, makeCompositeTag(ownerTag, ModelEntityReferenceEventTag.refActiveChanged.name()), obj,
              NAMED_EVENT.ACTIVE, META_EVENT_INFO.MODIFY_VOLATILE);
        }
      } else if (ModelEntityReferenceEventTag.refRetagged.name().equals(tag)) {
        // A RETAG event carries the renamed entity's old and new tags as its old and new strings.
        onTagChanged(obj, event.getOldString(), event.getNewString(),event);
      } else if (ModelEntityReferenceEventTag.refRemoved.name().equals(tag)) {
        // For REMOVE, the removed entity's tag identifies which stored values pointed at it.
        onTagRemoved(obj, event.getEntity().getTag(), event);
      } else if (ModelEntityReferenceEventTag.refActiveChanged.name().equals(tag)) {
        // Passes the entity's active state after the event, so the hook sees the new state.
        onActiveChanged(obj, event.getEntity().getTag(),
            ((ModelEntity)event.getEntity()).isActive(), event);
      }
    }

    @Override
    public void initialize(T obj, String propName, EventManagerWrapper eventManager) {
      // Property features get a property handler and parameter entities a parameter handler; any
      // other type gets no registration.
      if (obj instanceof PropFeature) {
        eventManager.addPropertyEventHandler((PropFeature)obj,
                PropCheckEventUtil.makeCompositeTag(propName, ModelEntityReferenceEventTag.targetPropertyChanged.name()),
                obj, META_EVENT_INFO.MODIFY_PERMANENT, propName);
      } else if (obj instanceof ParameterEntity) {
        eventManager.addParameterEventHandler((ParameterEntity)obj,
            PropCheckEventUtil.makeCompositeTag(propName, ModelEntityReferenceEventTag.targetPropertyChanged.name()),
            obj, META_EVENT_INFO.MODIFY_PERMANENT, propName);
      }
    }

    /**
     * Restores both layers: the permanent property handler through initialize, and volatile
     * watchers on every entity the current value references, since no property event will announce
     * those references.
     */
    @Override
    public void reInitialize(T obj, String propName, EventManagerWrapper eventManager) {
      initialize(obj, propName, eventManager);
      for(ModelEntity e: getReferences(obj)) {
        eventManager.addNamedEventHandler(e, makeCompositeTag(propName, ModelEntityReferenceEventTag.refRetagged.name()), obj,
            NAMED_EVENT.RETAG, META_EVENT_INFO.MODIFY_VOLATILE);
        eventManager.addEntityEventHandler(e, makeCompositeTag(propName, ModelEntityReferenceEventTag.refRemoved.name()), obj,
            NODE_EVENT_TYPES.REMOVE, META_EVENT_INFO.MODIFY_VOLATILE);
        eventManager.addNamedEventHandler(e, makeCompositeTag(propName, ModelEntityReferenceEventTag.refActiveChanged.name()), obj,
            NAMED_EVENT.ACTIVE, META_EVENT_INFO.MODIFY_VOLATILE);
      }
    }

    /**
     * Entities referenced before the change, whose watchers are removed.
     */
    protected abstract Collection<ModelEntity> getRemovedReferences(T obj, NodeEvent event);

    /**
     * Entities referenced after the change, which get watchers.
     */
    protected abstract Collection<ModelEntity> getAddedReferences(T obj, NodeEvent event);

    /**
     * Entities referenced by the current value, used by reInitialize.
     */
    protected abstract Collection<ModelEntity> getReferences(T obj);

    /**
     * The hooks are empty in the base, so a subclass reacts only to what it overrides.
     */
    protected void onTagChanged(T obj, String oldTag, String newTag, NodeEvent event) {

    }

    protected void onTagRemoved(T obj, String tag, NodeEvent event) {

    }

    protected void onActiveChanged(T obj, String tag, boolean active, NodeEvent event) {

    }

    /**
     * Returns entities for strings that are in newList but not in oldList. The comparison uses the
     * full prefixed strings, and the prefix is stripped only for the list lookup. Duplicates
     * collapse in the set, result order follows HashSet iteration, and a null list gives an empty
     * result.
     */
    protected static Collection<ModelEntity> collectReferences(ModelEntityList list, String[] newList, String[] oldList, String tagPrefix) {
      if(list == null) {
        return Collections.emptyList();
      }
      Set<String> keys = new HashSet<>();
      Collections.addAll(keys, newList);
      for(String s: oldList) {
        keys.remove(s);
      }
      Collection<ModelEntity> res = new ArrayList<>();
      for(String tag: keys) {
        tag = tag.startsWith(tagPrefix) ? tag.substring(tagPrefix.length()) : tag;
        if(list.hasTag(tag)) {
          res.add(list.get(tag));
        }
      }
      return res;
    }
  }

  /**
   * Undoes the registrations an initializer made for the given parent and property.
   */
  public interface IPropCheckEventHandlerRemover {

    void remove(ModelEntity parent, String propName, EventManagerWrapper eventManager);
  }
}
