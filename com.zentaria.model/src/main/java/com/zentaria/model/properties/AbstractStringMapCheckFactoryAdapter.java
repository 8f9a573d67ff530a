/*
 * Base for string-map property checks whose stored value is one flat array of alternating keys and
 * values, such as [k1, v1, k2, v2], kept under propKey on a feature. Subclasses supply the valid
 * keys with their descriptions, the valid values per key, the hidden keys and the event hooks.
 * This class merges those with the stored array into a complete map, filters that map by
 * visibility for display, and builds the map and key properties. Ready-made event handlers rewrite
 * the stored array on list changes, retagging, frame attribute changes or a touch, and an added
 * initializer writes defaults after initialization.
 */
package com.zentaria.model.properties;

import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.KeyedValueCheck;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringMapCheckFactory;
import com.zentaria.nativeutil.properties.StringMapProperty;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

public abstract class AbstractStringMapCheckFactoryAdapter extends StringMapCheckFactory implements PropAnnotationInfo.PropDescriptionInfo {

	protected final PropFeature feature;
	protected final String name;
	
	protected AbstractStringMapCheckFactoryAdapter(String indexName, String propName, PropFeature feature) {
		super(indexName);
		this.feature = feature;
		this.name = propName;
	}
	
	/**
	 * Treats a missing feature as still initializing, so subclasses that check this return no keys
	 * instead of dereferencing it.
	 */
	public boolean isInitializing() {
		if (feature == null || feature.isInitializing())
			return true;
		return false;
	}
	
	/**
	 * The collection from doGetEventHandlerInitializers must be mutable, because one more
	 * initializer is appended to it; that initializer fills in defaults after the feature is
	 * initialized.
	 */
	public final Collection<IPropCheckEventHandlerInitializer> getEventHandlerInitializers() {

		Collection<IPropCheckEventHandlerInitializer> inits = doGetEventHandlerInitializers();
		inits.add(new IPropCheckEventHandlerInitializer() {

			public void handleInitialize(PropFeature f, String string, EventManagerWrapper em) {}

			// Stores a fresh array that pairs every valid key with its default and discards any
			// earlier values; keys [a, b] give [a, def(a), b, def(b)].
			public void setDefaultValues(PropFeature f, Property prop) {
		        LinkedHashMap<String, String> map = getValidKeysDescrsMap(true);
		        String[] list = new String[map.size()*2];
		        int i = 0;
		        for (String key : map.keySet()) {
		        	list[i++] = key;
		        	list[i++] = getDynamicDefaultValue(key);
		        }
		        
		        f.set(propKey, list);
		    }

			@Override
			public void postInitialize(Object object, Property prop) {
				setDefaultValues((PropFeature)object, prop);		
			}

			@Override
			public void initialize(Object entity, String tag, EventManagerWrapper em) {
				handleInitialize((PropFeature)entity, tag, em);
			}
		});
		return inits;
	}
	
	public abstract Collection<IPropCheckEventHandlerInitializer> doGetEventHandlerInitializers();
	
	public abstract Collection<IPropCheckEventHandler> getEventHandlers();
	
	/**
	 * Starts from every valid key with its default, in valid-key order, then takes stored values
	 * only for keys that are still valid; stored keys that are no longer valid are dropped. For
	 * example, valid keys [a, b] and stored [b, "2", c, "3"] give {a=default(a), b="2"}.
	 */
	public final Map<String, String> getCompleteMap() {

        Map<String, String> values = new LinkedHashMap<String, String>();
        
        for (String key : getValidKeysDescrsMap(true).keySet()) {
        	if (!values.containsKey(key))
        		values.put(key, getDynamicDefaultValue(key));
        }
        
        // Only the first row of the stored value array is read, as key/value pairs, so it must
        // have an even length.
        if(feature.getPropValueInternal(propKey).getValueArray() != null) {
            String[] valueArray = feature.getPropValueInternal(propKey).getValueArray()[0];
            for(int k=0; k<valueArray.length; k+=2) {
                if(values.containsKey(valueArray[k]))
                    values.put(valueArray[k], valueArray[k+1]);
            }
        }
        return values;
    }
    
    /**
     * Flattens the complete map back into the stored layout, each key followed by its value, in
     * map order.
     */
    public final String[] getCompleteArray() {
        Map<String, String> map = getCompleteMap();
        String[] values = new String[map.size()*2];
        int i = 0;
        for (Map.Entry<String, String> e : map.entrySet()) {
        	values[i++] = e.getKey();
        	values[i++] = e.getValue();
        }
        
        return values;
    }
	
    public abstract LinkedHashMap<String, String> getValidValuesDescrsMap(String key, boolean keysOnly);
    
	public abstract StringMapSetCheck getValueSetCheck();

	/**
	 * getKeys, getAllowedValues and getDescriptions line up only if getValidValuesDescrsMap
	 * returns the same entry order for both keysOnly settings.
	 */
	public abstract class StringMapSetCheck extends PropCheck implements KeyedValueCheck {
		
        public String[] getKeys() {
            return getValidKeysDescrsMap(true).keySet().toArray(new String[0]);
        }

        public String[] getAllowedValues(String key) {
            return getValidValuesDescrsMap(key, true).keySet().toArray(new String[0]);
        }
        
        public String[] getDescriptions(String key) {
            return getValidValuesDescrsMap(key, false).values().toArray(new String[0]);
        }
    }
	
    //Methods related to visibility of keys
    protected abstract Set<String> getHiddenKeys();

    /**
     * Removes hidden keys from the complete map. That map is newly built on each call, so the
     * removal does not touch the stored data.
     */
    public final Map<String, String> getVisibilityFilteredValidMap() {
        Map<String, String> map = getCompleteMap();
        Set<String> hideThese = getHiddenKeys();
        map.entrySet().removeIf(e -> hideThese.contains(e.getKey()));
        return map;
    }

    /**
     * Gives the positions, among all valid keys, of those that are not hidden; keys [a, b, c] with
     * b hidden give [0, 2].
     */
    public final int[] getVisibleKeyIndex() {
        Set<String> hideThese = getHiddenKeys();
        int i = 0;
        CgKey key = new CgKey();
        for (String s : getValidKeysDescrsMap(true).keySet()) {
            if(!hideThese.contains(s))
                key.add(i);
            i++;
        }
        return key.toArray();
    }
    
	/**
	 * Removes entries from the map that getValidKeysDescrsMap returns, so that method must hand
	 * out a new map on each call.
	 */
	public final Map<String, String> getVisibilityFilteredKeysDescrsMap() {
		Map<String, String> map = getValidKeysDescrsMap(false); 
		Set<String> hideThese = getHiddenKeys();
		map.entrySet().removeIf(e -> hideThese.contains(e.getKey()));
		return map;
	}
	
	/**
	 * Returns the values of visible keys only, in valid-key order; the keys themselves are not
	 * included.
	 */
	@Override
	public String[] getStringArray(PropArgs args) {
		return getVisibilityFilteredValidMap().values().toArray(new String[0]);
	}
	
	@Override
	public String[][] getStringMatrix(PropArgs args) {
		return new String[][] {getStringArray(args)};
	}
	
	/**
	 * Maps a visible group index to the value slot of that key in the full flat array. With
	 * visible index [0, 2], groupI 1 gives key index 2 and slot 2*2+1 = 5.
	 */
	public int[] translateIndex(int groupI, int opt) {
		return new int[] {
				getVisibleKeyIndex()[groupI] * 2 + 1,
				opt
		};
	}

    /**
     * Builds a read-only derived array property that lists the descriptions of visible keys. set
     * is ignored, so the list always comes from the current keys.
     */
    public final Property makeKeysProperty(String name, String propdescr) {
        Property keys = new ArrayProperty(name, propdescr, new String[0]) {
            @Override
            public String[] getStringArray() {
                return getVisibilityFilteredKeysDescrsMap().values().toArray(new String[0]);
            }
            
            @Override
            public void set(String s) {
            }
        };
        keys.annotate().readOnly().derived();
        return keys;
    }
    
	public final Property makeMapProperty() {
        return new StringMapProperty(propKey, name, this);
    }
    
    protected IPropCheckEventHandlerInitializer createAnyChildEventInitializer(ModelEntityList objList) {
    	return new PropCheckEventUtil.AnyChildEventInitializer(objList);
    }
    
    protected IPropCheckEventHandlerInitializer createChildRetaggedEventInitializer(ModelEntityList objList) {
    	return new PropCheckEventUtil.ChildRetaggedEventInitializer(objList);
    }
    
	protected IPropCheckEventHandlerInitializer createFrameChangeEventInitializer() {
		return new PropCheckEventUtil.FrameChangeEventInitializer();
	}
    
	protected IPropCheckEventHandlerInitializer createFeatureTouchedEventInitializer() {
		return new PropCheckEventUtil.FeatureTouchedEventInitializer();
    }
    
	/**
	 * Reacts only to list events raised by some other entity: a CLEAR empties the stored array,
	 * and any other list event rebuilds it from getCompleteArray.
	 */
	protected IPropCheckEventHandler createListEventHandler() {
		return new IPropCheckEventHandler() {

			public void handleNodeEvent(PropFeature f, NodeEvent ev, String key) {
				if (ev.isListEvent() && !ev.getEntity().equals(f)) {
					if (ev.type.equals(NODE_EVENT_TYPES.CLEAR))
						f.set(propKey, new String[0]);
					else
						f.set(propKey, getCompleteArray());
				}
			}

			@Override
			public void handleEvent(ModelEntity entity, NodeEvent ev, String key) {
				handleNodeEvent((PropFeature)entity, ev, key);
			}
		};
	}
	
	protected IPropCheckEventHandler createChildRetaggedEventHandler(BiFunction<PrimitiveModelEntity, String, String> tagFunction) {
		return new IPropCheckEventHandler() {

			// Acts only on the "childRetagged" key. Each stored key equal to tagFunction of the
			// old tag is renamed to tagFunction of the new tag, the values stay as they were, and
			// the edited array is stored.
			public void handleNodeEvent(PropFeature f, NodeEvent ev, String key) {
				if ("childRetagged".equals(key)) {
					String oldTag = ev.getOldString();
					String newTag = ev.getNewString();
					String[] lastList = FlStringUtil.copy(f.getPropValueInternal(propKey).getValueArray()[0]);
					for (int i = 0; i < lastList.length; i += 2) {
						if (lastList[i].equals(tagFunction.apply(ev.getEntity(), oldTag))) {
							lastList[i] = tagFunction.apply(ev.getEntity(), newTag);
						}
					}
					f.set(propKey, lastList);
				}
			}

			@Override
			public void handleEvent(ModelEntity entity, NodeEvent ev, String key) {
				handleNodeEvent((PropFeature)entity, ev, key);
			}
		};
	}
	
	protected IPropCheckEventHandler createFrameAttributeEventHandler() {
		return new IPropCheckEventHandler() {

			// Rebuilds the stored array on attribute events whose tag ends in
			// "FrameAttributeChanged"; all other events are ignored.
			public void handleNodeEvent(PropFeature f, NodeEvent ev, String key) {
				if (ev.type == NODE_EVENT_TYPES.ATTRIBUTE && ev.getTag().endsWith("FrameAttributeChanged")) {
					f.set(propKey, getCompleteArray());
				}
			}

			@Override
			public void handleEvent(ModelEntity entity, NodeEvent ev, String key) {
				handleNodeEvent((PropFeature)entity, ev, key);
			}
		};	
	}
	
	protected IPropCheckEventHandler createTouchedEventHandler() {
		return new IPropCheckEventHandler() {
			public void handleNodeEvent(PropFeature f, NodeEvent ev, String key) {
				// On a TOUCHED named event, repairs this factory's own feature rather than the f
				// passed in.
				if (ev.isNamedEvent() && ev.getNamedEvent() == NAMED_EVENT.TOUCHED) {
					repairInvalidValues();
				}				
			}

			@Override
			public void handleEvent(ModelEntity entity, NodeEvent ev, String key) {
				handleNodeEvent((PropFeature)entity, ev, key);
			}
		};
	}
	
	/**
	 * Does nothing unless the feature is in the model and its stored array fails the check. It
	 * then rebuilds from getCompleteArray, which drops stale keys and fills new ones with
	 * defaults. If that still fails, it resets to the key's default each pair whose value isValid
	 * rejects, then stores the result.
	 */
	protected void repairInvalidValues() {
        StringMapProperty opt = (StringMapProperty)feature.getPropValueInternal(propKey).getProperty();
        if(feature.isInModel()) {
            if (!opt.getCheck().isValid(feature.getStringArray(propKey))) {
                String[] optl = getCompleteArray();
                if (!opt.getCheck().isValid(optl)) {
                    for(int j=0; j<optl.length; j+=2) {
                        if (!isValid(optl[j], optl[j+1])) {
                            optl[j+1] = getDynamicDefaultValue(optl[j]);
                        }                            
                    }                        
                }
                feature.set(propKey, optl);
            }
        }
    }

	/**
	 * Gives no warning for any property or index.
	 */
	public String getCheckWarning(Property p, int n) {
		return null;
	}
	
	/**
	 * Returns the first row of the stored array, unfiltered and not merged with defaults.
	 */
	public static String[] getRawStringArray(PropFeature f, String key) {
		return f.getPropValueInternal(key).getValueArray()[0];
	}
    
}
