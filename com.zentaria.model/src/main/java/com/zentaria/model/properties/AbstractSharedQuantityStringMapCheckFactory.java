/*
 * Supplies the keys and descriptions of a string-map property check from the variables that the
 * model's physics data lists for one shared quantity. The constructor sets filters that include
 * everything and hide nothing; chainable setters narrow the set, mark keys hidden and order them.
 * The key and description functions turn each variable container into a map entry. The
 * event-handler initializer registers this factory with the physics data as the handler for its
 * quantity's events.
 */
package com.zentaria.model.properties;

import com.zentaria.model.applapi.ISharedQuantity;
import com.zentaria.model.applapi.ISharedQuantityEventHandler;
import com.zentaria.model.applapi.SharedQuantityContainer;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.EventManagerWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public abstract class AbstractSharedQuantityStringMapCheckFactory extends AbstractStringMapCheckFactoryAdapter implements ISharedQuantityEventHandler  {
    
    ISharedQuantity quantity;
    Function<SharedQuantityContainer, String> keyFunction;
    Function<SharedQuantityContainer, String> descriptionFunction;
    Predicate<SharedQuantityContainer> includeFilter;
    Predicate<SharedQuantityContainer> hideFromViewFilter;
    Comparator<SharedQuantityContainer> sorter;
    
    /**
     * keyFunction should give a distinct key per included variable, because getValidKeysDescrsMap
     * keeps only one entry per key.
     */
    protected AbstractSharedQuantityStringMapCheckFactory(
            String indexName, 
            String propName, 
            PropFeature f, 
            ISharedQuantity quantity, 
            Function<SharedQuantityContainer, String> keyFunction, 
            Function<SharedQuantityContainer, String> descriptionFunction) {
        super(indexName, propName, f);
        this.quantity = quantity;
        this.keyFunction = keyFunction;
        this.descriptionFunction = descriptionFunction;
        this.includeFilter = (c) -> true;
        this.hideFromViewFilter = (c) -> false;
    }

    public AbstractSharedQuantityStringMapCheckFactory setIncludeFilter(Predicate<SharedQuantityContainer> includeFilter) {
        this.includeFilter = includeFilter;
        return this;
    }
    
    public AbstractSharedQuantityStringMapCheckFactory setHideFromViewFilter(Predicate<SharedQuantityContainer> hideFromViewFilter) {
        this.hideFromViewFilter = hideFromViewFilter;
        return this;
    }
    
    public AbstractSharedQuantityStringMapCheckFactory setSorter(Comparator<SharedQuantityContainer> sorter) {
        this.sorter = sorter;
        return this;
    }
    
    /**
     * The map is empty while the feature is initializing or missing. With no sorter, the
     * comparator treats all variables as equal, and because sorted is stable on ordered streams
     * they keep their supplied order. A repeated key keeps its first position but takes the later
     * description. With keysOnly set, the values are empty strings.
     */
    @Override
    public LinkedHashMap<String, String> getValidKeysDescrsMap(boolean keysOnly) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (!this.isInitializing()) {
            feature.getModel().physics().getVarData().getSharedQuantityVariables(quantity, feature.getModel())
                .stream()
                .filter(includeFilter)
                .sorted(sorter != null ? sorter : (a, b) -> 0)
                .forEach((c) -> {
                    map.put(keyFunction.apply(c), keysOnly ? "" : descriptionFunction.apply(c));
                });
        }
        return map;
    }

    /**
     * A key is hidden only if its variable passes both the include filter and the hide filter.
     * Unlike getValidKeysDescrsMap, this does not check isInitializing.
     */
    @Override
    protected Set<String> getHiddenKeys() {
        return feature.getModel().physics().getVarData().getSharedQuantityVariables(quantity, feature.getModel())
                .stream()
                .filter(includeFilter.and(hideFromViewFilter))
                .map((c) -> keyFunction.apply(c)).collect(Collectors.toSet());
    }
    
    
    /**
     * Returns a mutable list because the base class appends its own default-value initializer to
     * it.
     */
    @Override
    public Collection<IPropCheckEventHandlerInitializer> doGetEventHandlerInitializers() {       
        List<IPropCheckEventHandlerInitializer> retList = new ArrayList(1);
        retList.add(new SharedQuantityEventHandlerInitializer());
        return retList;
    }
    
    /**
     * Returns an empty list; the only event hookup in this class is the shared-quantity
     * registration made by the initializer.
     */
    @Override
    public Collection<IPropCheckEventHandler> getEventHandlers() {
        return new ArrayList(); 
    }
    
    /**
     * Ignores its tag and event manager and uses the given feature's model to register the outer
     * factory, so the factory itself receives the quantity's events.
     */
    protected class SharedQuantityEventHandlerInitializer implements IPropCheckEventHandlerInitializer<PropFeature> {
        public SharedQuantityEventHandlerInitializer() {}
        public void initialize(PropFeature f, String string, EventManagerWrapper em) {
            f.getModel().physics().getVarData().registerSharedQuantityEventHandler(quantity, AbstractSharedQuantityStringMapCheckFactory.this);
        }
    }
    
    
}
