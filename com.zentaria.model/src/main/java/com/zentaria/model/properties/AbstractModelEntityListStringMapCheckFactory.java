/*
 * Builds the choices for a string-map property whose valid keys are the tags of entities in a
 * model entity list. The list comes from a supplier: it is fixed when built from a list, and may
 * change when built from a supplier plus a list-changed handler factory. Valid keys are the tags
 * that pass includeFilter, in list order, each mapped to its display string; hidden keys are those
 * that also pass hideFromViewFilter. Event initializers and handlers keep the property in step
 * with child and retag events on the list, touches of the feature, filter changes that repair
 * invalid values, and list replacement. A list replacement moves the listeners to the new list and
 * rewrites the selection. currentList records the list the listeners are attached to.
 */
package com.zentaria.model.properties;

import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.EventManagerWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public abstract class AbstractModelEntityListStringMapCheckFactory extends AbstractStringMapCheckFactoryAdapter {
    Supplier<ModelEntityList<? extends ModelEntity>> listSupplier;
    ModelEntityList<? extends ModelEntity> currentList=null;
    /**
     * Null unless the supplier constructor set it. When set, the list may be replaced: list
     * listeners are marked volatile and list-changed events are acted on.
     */
    Function<String, IPropCheckEventHandlerInitializer<PropFeature>> listChangedHandlerFactory=null;

    /**
     * Defaults to accepting every entity.
     */
    Predicate<ModelEntity> includeFilter;
    Function<String, IPropCheckEventHandlerInitializer<PropFeature>> includeFilterHandlerFactory=null;
    
    /**
     * Defaults to hiding nothing. Hidden entities still count as valid keys; they are only
     * reported by getHiddenKeys.
     */
    Predicate<ModelEntity> hideFromViewFilter;
    
    
    protected AbstractModelEntityListStringMapCheckFactory(String key, String label, PropFeature feature, ModelEntityList<? extends ModelEntity> list){
        super(key, label, feature);
        this.listSupplier=()->list;
        this.includeFilter=entity->true;
        this.hideFromViewFilter=entity->false;
    }
    protected AbstractModelEntityListStringMapCheckFactory(
    																		 final String key, final String label,
    																		 final PropFeature feature, 
    																		 final Supplier<ModelEntityList<? extends ModelEntity>> listSupplier,
    																		 final Function<String, IPropCheckEventHandlerInitializer<PropFeature>> listChangedHandlerFactory){
        super(key, label, feature);
        this.listSupplier=listSupplier;
        this.listChangedHandlerFactory=listChangedHandlerFactory;
        this.includeFilter=entity->true;
        this.hideFromViewFilter=entity->false;
    }
    /**
     * Returns this so it can be chained after construction. With a null handler factory, no
     * filter-changed initializer is added.
     */
    public AbstractModelEntityListStringMapCheckFactory setIncludeFilter(final Predicate<ModelEntity> includeFilter,final Function<String, IPropCheckEventHandlerInitializer<PropFeature>> includeFilterHandlerFactory){
        this.includeFilter=includeFilter;
        this.includeFilterHandlerFactory=includeFilterHandlerFactory;
        return this;
    }
    public AbstractModelEntityListStringMapCheckFactory setHideFromViewFilter(final Predicate<ModelEntity> hideFromViewFilter){
        this.hideFromViewFilter=hideFromViewFilter;
        return this;
    }
    @Override
    public LinkedHashMap<String, String> getValidKeysDescrsMap(final boolean omitDescriptions) {
        LinkedHashMap<String,String> hm = new LinkedHashMap<String,String>();
        final ModelEntityList<? extends ModelEntity> list=listSupplier.get();
        // With no feature or no list the map is empty. A duplicated tag keeps one entry holding
        // the last description, at the first occurrence's position, because LinkedHashMap keeps
        // insertion order when a key is put again.
        if (feature!=null && list!=null){
            list.stream().
                    filter(includeFilter).
                    forEach(entity->hm.put(entity.tag(), omitDescriptions ? "" : entity.getDisplayString()));
        }
        return hm;
    }
    @Override
	protected Set<String> getHiddenKeys(){
        final ModelEntityList<? extends ModelEntity> list=listSupplier.get();
        if (list!=null){
            // An entity passing both filters is hidden. One rejected by includeFilter is neither
            // valid nor hidden.
            return list.stream().filter(includeFilter.and(hideFromViewFilter)).map(entity->entity.tag()).collect(Collectors.toSet());
        } else{
            return new HashSet<String>();
        }
    }
    
    
    
    @Override
    final public Collection<IPropCheckEventHandlerInitializer> doGetEventHandlerInitializers(){
        // Initializers for the list as it is now. The anonymous initializer added next stores that
        // list in currentList when handlers are initialized.
        Collection<IPropCheckEventHandlerInitializer> res=createEventInitializers(listSupplier.get());
        res.add(new IPropCheckEventHandlerInitializer(){
            public void updateCurrentList(PropFeature feature, String name, EventManagerWrapper manager){
                currentList=listSupplier.get();
            }
            @Override
            public void initialize(Object entity, String name, EventManagerWrapper manager){
                updateCurrentList((PropFeature)entity, name, manager);
            }
        });
        // The tag passed to each factory is built from this property's name.
        if (listChangedHandlerFactory!=null)
            res.add(listChangedHandlerFactory.apply(PropCheckEventUtil.ModelListReferenceProvider.getListChangedEventTag(name)));
        if (includeFilterHandlerFactory!=null)
            res.add(includeFilterHandlerFactory.apply(PropCheckEventUtil.ModelListReferenceProvider.getFilterConditionsChangedEventTag(name)));
        return res;
    }
    protected Collection<IPropCheckEventHandlerInitializer> createEventInitializers(ModelEntityList list){
        List<IPropCheckEventHandlerInitializer> res=new ArrayList<>(3);
        
        PropCheckEventUtil.AnyChildEventInitializer init=new PropCheckEventUtil.AnyChildEventInitializer(list);
        // Marked volatile only when a list-changed factory exists, that is, when the list may be
        // replaced.
        if(listChangedHandlerFactory!=null){
            init.makeVolatile();
        }
        res.add(init);
        
        PropCheckEventUtil.ChildRetaggedEventInitializer init2=new PropCheckEventUtil.ChildRetaggedEventInitializer(list);
        if(listChangedHandlerFactory!=null){
            init2.makeVolatile();
        }
        res.add(init2);
        
        // Adds a third initializer that reacts to the feature itself being touched.
        res.add(new PropCheckEventUtil.FeatureTouchedEventInitializer());
        return res;
    }
    
    @Override
    public Collection<IPropCheckEventHandler> getEventHandlers(){
        List<IPropCheckEventHandler> res=new ArrayList<IPropCheckEventHandler>(2);
        res.add(this.createListEventHandler());
        // Identity mapping: a retagged child's new tag is used unchanged as the key.
        res.add(this.createChildRetaggedEventHandler((BiFunction<PrimitiveModelEntity, String, String>) (entity,tag)->tag));
        res.add(this.createTouchedEventHandler());
        res.add(new IPropCheckEventHandler<ModelEntity>(){
                @Override
                public void handleEvent(ModelEntity entity, NodeEvent event, String eventTag){
                		// Tags are matched by prefix, so a tag with text after the base name still
                		// matches.
                		if(eventTag.startsWith(PropCheckEventUtil.ModelEntityReferenceEventTag.filterConditionsChanged.name())){
                			onFilterConditionsChanged((PropFeature)entity, name, event, eventTag);
                		}
                		if(eventTag.startsWith(PropCheckEventUtil.ModelEntityReferenceEventTag.listChanged.name())){
                			if(entity instanceof PropFeature){
                				// Skips the event when the feature itself is being removed, so a
                				// feature that is going away neither rewires listeners nor
                				// rewrites its value.
                				if( !( (event.type==NODE_EVENT_TYPES.REMOVE || event.type==NODE_EVENT_TYPES.REMOVECHILD)
                						&& event.getEntity()==entity)) {
                					ModelEntityList newList=listSupplier.get();
                					// Nothing happens unless the supplier now returns a different
                					// list object; the comparison is by identity.
                					if(newList!=currentList){
                						EventManagerWrapper evWrap = new EventManagerWrapper(entity);
                						// Listeners come off the old list before any go onto the
                						// new one.
                						if(currentList!=null){
                							createEventInitializers(currentList).stream().
                								filter(x->x instanceof PropCheckEventUtil.IPropCheckEventHandlerRemover).
                								forEach(x->((PropCheckEventUtil.IPropCheckEventHandlerRemover)x).remove(entity, name, evWrap));
                						}
                						if(newList!=null){
                							createEventInitializers(newList).stream().
    											filter(x->x instanceof PropCheckEventUtil.IPropCheckEventHandlerRemover).
    											forEach(x->x.initialize(entity, name, evWrap));
                						}
                						// Called before currentList is updated, so an override
                						// receives the old list.
                						applyListSelection((PropFeature)entity, name, currentList, event, eventTag);
                						currentList=newList;
                					}
                				}
                			}
                		}
                }
        });
        return res;
    }
    
    /**
     * By default, a filter change only repairs values that are no longer valid.
     */
    protected void onFilterConditionsChanged(PropFeature feat, String key, NodeEvent event, String eventTag){
        repairInvalidValues();
    }
    protected void applyListSelection(PropFeature feat, String key, ModelEntityList currentList, NodeEvent event, String eventTag){
    		feat.set(key,new String[0]); //temporarily remove all, so that no invalid values would prevent the latter set() call.
    		//It may be possible to check the old keys for their validity before overwriting them in the subsequent set() call.
        feat.set(key, getCompleteArray());
    }

    @Override
    public String getKeyDescription(){
       ModelEntityList list=listSupplier.get();
       // Uses the first entity's feature type description; an empty or absent list falls back to
       // the parent's description.
       return (list!=null && list.size()!=0) ? list.get(0).getFeatureTypeDescription(): super.getKeyDescription();
    }
    
}
