package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.properties.ModelEntityReferenceCheck;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.constants.XmlPropUtil;
import com.zentaria.nativeutil.constants.XmlPropUtil.XmlEscape;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.PropCommit;
import com.zentaria.nativeutil.properties.PropContainer;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.PropertyValue;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.Property.PropertyType;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.BufferedWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

/**
 * 
 * <code>SimplePropSet</code> is a class for storing properties in a non-tree
 * structure. Since properties are stored in a simplified form, they are
 * serializable and exposed using convenience methods.
 * <p>
 * The properties added to a property set should have different keys, but can have
 * any type.
 * <p>
 * A <code>SimplePropSet</code> may also be used as a container while accessing
 * properties from a <code>PropFeature</code>.<br>
 * In that case, the properties may be copied from a <code>PropertySet</code>
 * and can later be set in one or many <code>PropFeature</code>.
 *
 */
public class SimplePropSet implements XmlElement, Serializable, Cloneable {
    private static final long serialVersionUID = -6583234694961284006L;
	
    /**
     * Reserved key under which the XML parent handler is parked while a PropSet section is read;
     * endElement removes it again.
     */
    public static final String xmlParentProperty = "#XMLparent#";
	
	/**
	 * Container for properties.
	 */
	private Map<String, SimpleProp> properties = new LinkedHashMap<String, SimpleProp>();
	public static final boolean VERBOSE = false;	
	
	
	/**
	 * Sets a <code>String</code> property
	 * @param name the unique property name
	 * @param value the value
	 * @return this object
	 */
	public SimplePropSet set(String name, String value) {
		properties.put(name, new SimpleProp(name, value));
		return this;
	}
	
	/**
	 * Sets a <code>String[] </code> property
	 * @param name the unique property name
	 * @param value the value
	 * @return this object
	 */
	public SimplePropSet set(String name, String value[]) {
		properties.put(name, new SimpleProp(name, value));
		return this;
	}
	
	/**
	 * Sets a <code>String[][] </code> property
	 * @param name the unique property name
	 * @param value the value
	 * @return this object
	 */
	public SimplePropSet set(String name, String value[][]) {
		properties.put(name, new SimpleProp(name, value));
		return this;
	}
	
	/**
	 * Sets a <code>double</code> property
	 * @param name the unique property name
	 * @param value the value
	 * @return this object
	 */
	public SimplePropSet set(String name, double value) {
		properties.put(name, new SimpleProp(name, value));
		return this;
	}
	
	/**
	 * Sets a <code>double[] </code> property
	 * @param name the unique property name
	 * @param value the value
	 * @return this object
	 */
	public SimplePropSet set(String name, double value[]) {
		properties.put(name, new SimpleProp(name, value));
		return this;
	}
	
	/**
	 * Sets a <code>double[][] </code> property
	 * @param name the unique property name
	 * @param value the value
	 * @return this object
	 */
	public SimplePropSet set(String name, double value[][]) {
		properties.put(name, new SimpleProp(name, value));
		return this;
	}
	
	/**
	 * Sets an <code>int</code> property
	 * @param name the unique property name
	 * @param value the value
	 * @return this object
	 */
	public SimplePropSet set(String name, int value) {
		properties.put(name, new SimpleProp(name, value));
		return this;
	}
	
	/**
	 * Sets an <code>int[] </code> property
	 * @param name the unique property name
	 * @param value the value
	 * @return this object
	 */
	public SimplePropSet set(String name, int value[]) {
		properties.put(name, new SimpleProp(name, value));
		return this;
	}
	
	/**
	 * Sets a <code>boolean</code> property
	 * @param name the unique property name
	 * @param value the value
	 * @return this object
	 */
	public SimplePropSet set(String name, boolean value) {
		properties.put(name, new SimpleProp(name, value));
		return this;
	}	
	
	/**
	 * Sets an <code>Object</code> property, usually a reference to an entity.
	 * @param name the unique property name
	 * @param value the value
	 * @return the updated property set
	 */
	public SimplePropSet set(String name, Object value) {
		properties.put(name, new SimpleProp(name, value));
		return this;
	}
	
	/**
	 * Sets a List of Object property, usually a list of references to entities.
	 * @param name the unique property name
	 * @param value the value
	 * @return the updated property set
	 */
	public SimplePropSet set(String name, List<?> value) {
		properties.put(name, new SimpleProp(name, value));
		return this;
	}
	
	/**
	 * Checks if this property set contains the named property
	 * @param name the property name
	 * @return true if the property exists
	 */
	public boolean hasProp(String name) {
		return properties.containsKey(name);
	}
	
	/**
	 * Gets a string parameter
	 * @param name the property name
	 * @return the string value
	 */
	public String getString(String name) {
		SimpleProp prop = properties.get(name);
		if (prop != null) {
			return prop.getString();
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}
	
	/**
	 * Gets a string array parameter
	 * @param name the property name
	 * @return the string array
	 */
	public String[] getStringArray(String name) {
		SimpleProp prop = properties.get(name);
		if (prop != null) {
			return prop.getStringArray();
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}
	
	/**
	 * Gets a string matrix parameter
	 * @param name the property name
	 * @return the string matrix
	 */
	public String[][] getStringMatrix(String name) {
		SimpleProp prop = properties.get(name);
		if (prop != null) {
			return prop.getStringMatrix();
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}
	
	/**
	 * Gets a double parameter
	 * @param name the property name
	 * @return the double value
	 */
	public double getDouble(String name) {
		SimpleProp prop = properties.get(name);
		if (prop != null) {
			return prop.getDouble();
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}

	/**
	 * Gets a double array parameter
	 * @param name the property name
	 * @return the double array
	 */
	public double[] getDoubleArray(String name) {
		SimpleProp prop = properties.get(name);
		if (prop != null) {
			return prop.getDoubleArray();
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}

	/**
	 * Gets a double matrix parameter
	 * @param name the property name
	 * @return the double matrix
	 */
	public double[][] getDoubleMatrix(String name) {
		SimpleProp prop = properties.get(name);
		if (prop != null) {
			return prop.getDoubleMatrix();
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}	
	
	/**
	 * Gets an int parameter
	 * @param name the property name
	 * @return the int value
	 */
	public int getInt(String name) {
		SimpleProp prop = properties.get(name);
		if (prop != null) {
			return prop.getInt();
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}
	
	/**
	 * Gets a integer array parameter
	 * @param name the property name
	 * @return the integer array
	 */
	public int[] getIntArray(String name) {
		SimpleProp prop = properties.get(name);
		if (prop != null) {
			return prop.getIntArray();
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}
	
	/**
	 * Gets a boolean parameter
	 * @param name the property name
	 * @return the boolean value
	 */
	public boolean getBoolean(String name) {
		SimpleProp prop = properties.get(name);
		if (prop != null) {
			return prop.getBoolean();
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}
		
	/**
	 * Gets a property containing a reference to a model entity.
	 * @param model the current model
	 * @param name the property name
	 * @return a <code>ModelEntity</code> found in the model using the stored path,
	 *         or null if none is referenced
	 */
	public ModelEntity getReference(Model model, String name) {
	    SimpleProp simpleProp = properties.get(name);
		if (simpleProp != null) {
			Object value = simpleProp.getReference();
			// A stored path starts with "/". Splitting "/a/b" gives ["", "a", "b"], so the lookup
			// starts at index 1 to skip the empty first segment.
			if (value instanceof String && ((String) value).startsWith("/")) {
			    ModelEntity entity = ModelEntityUtil.findEntity(null, model, ((String) value).split("/"), 1);
			    // A resolved entity replaces the stored path, so later calls skip the lookup. An
			    // unresolved path stays stored as text while null is returned.
			    if (entity != null) {
			        set(name, entity);
			    }
			    return entity;
			} else if (value instanceof ModelEntity) {
				return (ModelEntity) value;
			} else {
				return null;
			}	
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}	
	
	/**
	 * Gets a property containing an array of references to model entities.
	 * @param model the current model
	 * @param name the property name
	 * @return a list of <code>ModelEntity</code> found in the model using the stored paths
	 */
	public List<ModelEntity> getReferenceArray(Model model, String name) {
		SimpleProp simpleProp = properties.get(name);
		if (simpleProp != null) {
			List<?> array = simpleProp.getReferenceArray();
			// Only the first element decides whether the list holds paths. An empty list, or one
			// already holding entities, is returned unchanged.
			if (array.size() > 0 && array.get(0) instanceof String) {
				List<ModelEntity> entities = new ArrayList<ModelEntity>(array.size());
				for(int i = 0; i < array.size(); i++) {
					ModelEntity entity = array.get(i) == null ? null : ModelEntityUtil.findEntity(null, model, ((String) array.get(i)).split("/"), 1);
					// Paths that do not resolve are dropped. Because the stored value is replaced
					// below, they are lost for later calls too.
					if (entity != null) {
						entities.add(entity);
					}
				}
				set(name, entities);
				return entities;
			} else {
				// Unchecked cast: this path assumes the list already holds ModelEntity objects.
				return (List<ModelEntity>)array;
			}		
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}
	
	/**
	 * Gets a property's type
	 * @param name the property name
	 * @return the type of this property
	 */
	public PropertyType getPropertyType(String name) {
		SimpleProp simpleProp = properties.get(name);
		if (simpleProp != null) {
			return simpleProp.type;
		} else {
			throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}
	
	@Override 
	public SimplePropSet clone() {
		SimplePropSet set = null;
		try {
			set = (SimplePropSet) super.clone();
			set.properties = new LinkedHashMap<String, SimpleProp>();
			
			for (SimpleProp prop : this.properties.values() ) {
				set.properties.put(prop.getName(), prop.clone());
			}

		} catch (CloneNotSupportedException e) {
			// should never happen
		}
		return set;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof SimplePropSet) {
			SimplePropSet set=(SimplePropSet)o;
			return properties.equals(set.properties);
		} else return super.equals(o);
	}
	
	
	/**
	 * Mutually merges the content of a property set into another one.
	 * 
	 * @param propSet the property set to be merged with this property set
	 * @return the new property set, or null if the property sets cannot be merged
	 * due to collisions (same name, different type or different content)
	 */
	public SimplePropSet merge(SimplePropSet propSet) {
		// Collisions are checked against this set, and only absent names are copied in. Neither
		// input is changed, and null signals any same-named property that is not equal.
		SimplePropSet newPropSet = clone();
		for (SimpleProp value : propSet.properties.values()) {
			if (properties.containsKey(value.getName())) {
				if (!value.equals(properties.get(value.getName()))) {
					return null;
				}
			} else {
				newPropSet.properties.put(value.getName(), value.clone());
			}
		}
		return newPropSet;
	}

	/**
	 * Unlike merge, this never rejects. Same-named incoming properties overwrite the local ones,
	 * and each is stored as a clone.
	 */
	public SimplePropSet mergeIntoThis(SimplePropSet propSet) {
		for (SimpleProp value : propSet.properties.values()) {
			properties.put(value.getName(), value.clone());
		}
		return this;
	}
	
	/**
	 * Sets the properties of this property set into a <code>PropFeature</code>.
	 * 
	 * @param feature the feature to create or update
	 */
    public void setInFeature(PropFeature feature) {
		for (SimpleProp value : properties.values()) {
			value.setInFeature(feature);
		}
	}
    
    /**
     * Repeatedly sets the properties into the feature until no value changes
     * or the maximum number of iterations is reached.
     * @param feature         the feature to update
     * @param maxIter         maximum number of iterations
     * @param checkEntityRefs skip properties whose annotations do not allow setting them
     * @return true, if a property value still changed in the last iteration
     */
    public boolean setInFeatureSafe(PropFeature feature, int maxIter, boolean checkEntityRefs) {        
        HashSet<String> hashSet = new HashSet<String>();
        int iter = 0;
        boolean anyValueChanged = true;        
        // The post-increment runs the body while iter is 1..maxIter, so maxIter 3 gives at most
        // iterations 1, 2 and 3. A maxIter of 0 or less skips the loop and returns true, as if
        // values were still changing.
        while(anyValueChanged && iter++ < maxIter) {
            anyValueChanged =  setPropsInFeature(feature, iter, hashSet, checkEntityRefs);
        }
        // True means the last pass still changed something, or threw, so the feature may not have
        // settled.
        return anyValueChanged;
    }
    
    /**
     * One iteration of setInFeatureSafe().
     * @return true, if any property value was changed
     */
    private boolean setPropsInFeature(PropFeature feature, int iter, HashSet<String> setBackLater, boolean checkEntityRefs) {
        // Snapshot of every feature value before this pass. Change is detected by comparing
        // against it afterwards, so it must be taken before any set call.
        HashMap<String, String> propValues = new HashMap<String, String>();
        
        boolean isSimpleFeature = feature instanceof SimplePropFeature;
        
        for(String propName : feature.properties()) {
            propValues.put(propName, feature.getStringKey(propName));    // Get values of properties before setting       
        }
                
        
        boolean anyValueChanged = false;
        for (SimpleProp prop : properties.values()) {
            try {
                String propName = prop.getName();
                String oldValue = propValues.get(propName);
                if(isSimpleFeature) {                    
                    SimplePropSet propSet = ((SimplePropFeature) feature).getSimplePropSet();
                    // A property the simple feature does not have yet is added as a copy. The old
                    // value is then read back after insertion, so a newly added property does not
                    // count as a change on its own.
                    if(oldValue == null) {
                        SimpleProp clone = prop.clone();
                        // A clone is null only for types clone() does not support. Such properties
                        // are left out instead of inserting null.
                        if(clone == null)
                            continue;
                        propSet.properties.put(propName, clone);
                        propValues.put(propName, oldValue = feature.getStringKey(propName));
                    }
                } else {
                    // Names without a property value in the feature are skipped, so the set never
                    // adds new properties to a non-simple feature.
                    PropValue propValue = feature.getPropValueInternal(propName);
                    if(propValue == null)
                        continue;           
                    
                    // This set is never filled in the code shown, so as written the check skips
                    // nothing.
                    if(setBackLater.contains(propName))
                        continue;
                    
                    // Unchanged values are not written again, which avoids needless sets and side
                    // effects on every pass.
                    if(prop.isEqualInFeature(feature)) {
                        continue;
                    }
                                
                    
                    // Annotations are consulted only when requested and when the value has a
                    // property definition. Forced properties are always set, even if disabled or
                    // not selectable.
                    if(checkEntityRefs && propValue.getProperty() != null) {
                        PropertyAnnotations annotations = propValue.getProperty().getAnnotations();
                                                
                        // Skip properties that the annotations do not allow to be set now
                        if(!annotations.isForced()                                         &&
                            (annotations.isDisabled(null, feature, false, true) ||
                                  ( (annotations.isSelection() || annotations.isReference()) && !annotations.isSelectable() )
                            )
                        ) { 
                            continue;
                        }
                    }                                   
                }
                
                switch (prop.type) {
					case o:
						Object value = prop.getReference();
						// getReference also resolves a stored path and replaces it with the
						// entity. Later passes therefore work with the entity instead of the path.
						ModelEntity entity = getReference(feature.getModel(), propName);
						if (entity != null) {
							feature.set(propName, entity.tag());
						} else if (value instanceof String) {
							// An unresolved path is passed through as text, so the feature still
							// receives the reference by name.
							feature.set(propName, (String) value);
						} else {
							feature.set(propName, (String) null);
						}
						break;
					case p:
						List<?> valueList = prop.getReferenceArray();
						List<ModelEntity> entityList = getReferenceArray(feature.getModel(), propName);
						// A non-empty resolved list wins. Otherwise the raw list is written only
						// if every element is a String; an empty raw list also passes that test.
						if (!entityList.isEmpty()) {
							feature.set(propName, entityList.stream().map(ent -> ent.method().getReferenceTag()).toArray(String[]::new));
						} else {
							if (valueList.stream().allMatch(object -> object instanceof String)) {
								feature.set(propName, valueList.toArray(new String[valueList.size()]));
							}
						}
						break;
					default:
						prop.setInFeature(feature);
						break;
				}
				

                // Change is judged on the string form of the value, so different typed values with
                // the same text count as unchanged.
                String newValue = feature.getStringKey(propName);    
                anyValueChanged |= !oldValue.equals(newValue);   
                
			} catch (FlException ex) {
                // A failed set counts as a change, so the outer loop keeps retrying up to maxIter.
                // This covers values that only become valid after another property has been set.
                anyValueChanged = true;
            }
        }				
        return anyValueChanged;
    }

	/**
	 * Loads the properties from a <code>PropertySet</code> into this
	 * <code>SimplePropSet</code>.
	 * 
	 * @param propertySet	the property set to load the properties from
	 * @param feature		the parent feature, required to store the corresponding entity references
	 */
	SimplePropSet loadFrom(PropertySet propertySet, PropFeature feature) {
		for(Property property : propertySet.getAllProperties()) {
			if(!feature.hasPropValue(property.getName())) {
				continue;
			}
			
			SimpleProp simpleProp = null;
			if (property.isComposite()) {
				// The composite index selects which member currently holds the value. It is used
				// first when it is in range and that member has an external value.
				int compositeIdx = feature.getPropValueInternal(property.getName()).getCompositeIndex();
				Property[] members = ((CompositeProperty)property).getMembers();
				if (compositeIdx>=0 && compositeIdx<members.length && members[compositeIdx].hasExternalValue()) {
					if(feature.getPropertyReference(property.getName()) != null)
						simpleProp = new SimpleCompositeProp(createProp(feature, members[compositeIdx]), members);
					else if(members[compositeIdx].getCheck() instanceof ModelEntityReferenceCheck) {
						ModelEntityReferenceCheck check = (ModelEntityReferenceCheck) members[compositeIdx].getCheck();
						Object value = check.getDefaultValue();
						if(value != null) {
							simpleProp = new SimpleCompositeProp(new SimpleProp(property.getName(), value), members);
						}
					}
				}
					
				// Fall-back code if the composite index isn't available
				for (int i = 0; simpleProp==null && i<members.length; i++) {
					if (members[i].hasExternalValue()) {
						if(feature.getPropertyReference(property.getName()) != null)
							simpleProp = new SimpleCompositeProp(createProp(feature, members[i]), members);
					}
				}
				
				// If simpleProp is still undecided, the index is inconsistent
				if (simpleProp==null && compositeIdx>=0 && compositeIdx<members.length) {
					simpleProp = new SimpleCompositeProp(createProp(feature, members[compositeIdx]), members);
				} else if (simpleProp==null) {
					FlLogger.warning(String.format("Ignored composite prop '%s' because the stored index %d is not applicable for %d members (reference: %s)", property.getName(), compositeIdx, members.length, ModelEntityUtil.getShortEntityPath(feature, true)));
					continue;
				}
				
			} else {
				simpleProp = createProp(feature, property);
			}
			// createProp returns null for unsupported types; those are not stored.
			if(simpleProp != null)
				properties.put(property.getName(), simpleProp);
		}
		return this;
	}	
	
	/**
	 * Removes an arbitrary property from this property set.
	 * 
	 * @param name the property name
	 * @return true is the property was removed
	 */	
	public boolean remove(String name) {
		if (properties.remove(name) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Removes all properties from this property set.
	 */
	public void removeAll() {
		properties.clear();
	}
	
	/**
	 * Creates a <code>SimpleProp</code> from a <code>Property</code>.
	 * 
	 * @param parent		the parent feature
	 * @param property		the property corresponding to the requested property value
	 * 
	 * @return the corresponding <code>SimpleProp</code>
	 */
	protected SimpleProp createProp(PropFeature parent, Property property) {
		switch (property.getType()) {
	        case a:
	        case m:
	        case q:
				return new SimpleProp(property.getName(), property.getString());
	        case b:
				return new SimpleProp(property.getName(), property.getDouble());
	        case c:
				return new SimpleProp(property.getName(), property.getInt());
	        case d:
				return new SimpleProp(property.getName(), property.getStringArray());
	        case e:
	        case j:
				return new SimpleProp(property.getName(), property.getStringMatrix());
	        case f:
				return new SimpleProp(property.getName(), property.getIntArray());
	        case k:
				return new SimpleProp(property.getName(), property.getBoolean());
	        case h:
			    // A stored string form is preferred over the numeric array, so expressions survive
			    // the round trip. Only a null string falls back to the parsed doubles.
			    String strValue = parent.getPropValueInternal(property.getName()).getValue();
			    if(strValue != null) {
			        return new SimpleProp(property.getName(), strValue);
			    } else {
			        return new SimpleProp(property.getName(), property.getDoubleArray());
			    }
	        case i:
				return new SimpleProp(property.getName(), property.getDoubleMatrix());
	        case o:
				ModelEntity entity = parent.getPropertyReference(property.getName());
				if (entity instanceof ModelEntity) {
					// References are stored as "/"-separated entity paths, not as entities. This
					// keeps the set serializable; getReference resolves them again later.
					return new SimpleProp(property.getName(), PropertyType.o, ModelEntityUtil.getEntityPath(entity, "/", true));
				} else if(entity == null) {
					// A missing reference is kept as a null value, so the name still exists in the
					// set.
					return new SimpleProp(property.getName(), PropertyType.o, null);
				} else { 
					FlLogger.log("WARNING: Skipped the reference property '" + property.getName() + "' since it did not refer to a ModelEntity.");
				}
	        	break;
	        case p:
				List<?> referenceArray = parent.getReferenceArray(property.getName());
				List<String> entityStringList = new ArrayList<String>();
				// Array elements that are not entities are logged and dropped, so the stored list
				// can be shorter than the source.
				for (Object reference : referenceArray) {
					if (reference instanceof ModelEntity) {
						entityStringList.add(ModelEntityUtil.getEntityPath((ModelEntity)reference, "/", true));
					} else {
						FlLogger.log("WARNING: Skipped an element of the reference array property '" + property.getName() + "' since it did not refer to a ModelEntity.");
					}	  
				}
				return new SimpleProp(property.getName(), PropertyType.p, entityStringList);
	        default:
				break;
		}
		return null;
	}
	
	/**
	 * Registers a <code>SimpleProp</code> into this property set.
	 * 
	 * @param prop the property to register
	 */
	public void registerProp(SimpleProp prop) {
		properties.put(prop.getName(), prop);
	}
	
	/**
	 * Gets the internal <code>SimpleProp</code> representation of the requested
	 * property.
	 * 
	 * @param name the requested property name
	 * @return the matching property; throws if none exists
	 */
	SimpleProp getProp(String name) {
		SimpleProp prop = properties.get(name);
		if (prop != null) {
			return prop;
		} else {
            throw new RuntimeException("Property_X_does_not_exist#" + name);
		}
	}	
	
	/**
	 * Gets the corresponding <code>PropertyValue</code>.
	 * 
	 * @param name the property name
	 * @return the corresponding <code>PropertyValue</code>
	 */
	public PropertyValue getPropValue(String name) {
		return this.getProp(name);
	}
	

	/**
	 * Gets all the requested properties.
	 * 
	 * @return a list of all the property names
	 */
	public String[] getAllProperties() {
		return properties.keySet().toArray(new String[properties.size()]);
	}

	/**
	 * Stores the property set into XML.
	 * 
	 * @param xml		the XML object for storing
	 */
	void writeXML(CsXMLWriter xml) {
		xml.startSection("PropSet");
		for (SimpleProp prop : properties.values()) {
			prop.toXML(xml);
		}
		xml.endSection();
	}
	
	/**
	 * Writes an XML section containing a discrepancy between 2 property sets.
	 * 
	 * @param differencesSection the parent XML section of the resulting node
	 * @return true if a difference was written
	 */
	boolean writeDiffXML(PropertySet properties, PropFeature feature, CsXMLWriter differencesSection) {
		// The other side is loaded fresh from the property set and the feature, then compared
		// against this set.
		SimplePropSet simplePropSet = new SimplePropSet().loadFrom(properties, feature);
		return writeDifferences(simplePropSet, differencesSection, properties);
	}
	
	/**
	 * Writes an XML section containing a discrepancy between 2 property sets.
	 * 
	 * @param remoteProperties a set of properties acting as a reference
	 * @param differencesSection the parent XML section of the resulting node
	 * @return true if a difference was written
	 */
	boolean writeDifferences(SimplePropSet remoteProperties, CsXMLWriter differencesSection, PropertySet propertySet) {
		boolean change = false;
		String[] localProps = getAllProperties();
		String[] remoteProps = remoteProperties.getAllProperties();
		// With a property set, the remote names come from its full property list. Names with no
		// loaded value then land in remoteOnlyProps and are written as UnsupportedProperty.
		if (propertySet != null) {
			Property[] properties = propertySet.getAllProperties();
			remoteProps = new String[properties.length];
			for (int propertyidx = 0; propertyidx < properties.length; propertyidx++) {
				remoteProps[propertyidx] = properties[propertyidx].getName();
			}
		}
		
		String[] commonProps = ArrayUtil.intersection(remoteProps, localProps);		
		String[] localOnlyProps = ArrayUtil.difference(localProps, commonProps);
		String[] remoteOnlyProps = ArrayUtil.difference(remoteProps, commonProps);
		
		// Per-property differences are buffered in a separate writer. The enclosing "Properties
		// differ" section is written only if at least one difference exists.
		StringWriter stringWriter = new StringWriter();
		CsXMLWriter impacteesSection = new CsXMLWriter(new BufferedWriter(stringWriter), 2);
		
		for (String commonProp : commonProps) {
			SimpleProp localProp = properties.get(commonProp);
			SimpleProp remoteProp = remoteProperties.properties.get(commonProp);
			if (remoteProp != null && ! localProp.equals(remoteProp) ) {
				change = true;
				AttributesImpl attributesImpl = new AttributesImpl();
				impacteesSection.startSection("Property", "name", commonProp, "type", localProp.type.name(), "value", localProp.convertToString());
				attributesImpl.addAttribute("", "", "type", "CDATA", remoteProp.type.name());
				attributesImpl.addAttribute("", "", "value", "CDATA", remoteProp.convertToString());
				attributesImpl.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Attributes_differ"));
				attributesImpl.addAttribute("", "", "icon", "CDATA", "$icon_conflict$");
				impacteesSection.startSection("Difference", attributesImpl, true, false);
				impacteesSection.endSection();
			}
		}
		if (change) {
			differencesSection.startSection("Difference", "Description", FlLocale.getString("Properties_differ"), "icon", "$icon_conflict$");
			impacteesSection.flush();
			String stringuified = stringWriter.toString();
			// The buffered text is inserted raw and only if it holds more than whitespace.
			if (stringuified.trim().length() > 0) {
				differencesSection.writeRawData(stringuified);
			}
			differencesSection.endSection();
		}
		
		if (localOnlyProps.length > 0) {
			differencesSection.startSection("Difference", "Description", FlLocale.getString("Properties_that_only_exist_in_local_file"), "icon", "$icon_outgoing$");
			for (String prop : localOnlyProps) {
				properties.get(prop).toXML(differencesSection);
			}
			differencesSection.endSection();
			change = true;
		}
		
		if (remoteOnlyProps.length > 0) {
			differencesSection.startSection("Difference", "Description", FlLocale.getString("Properties_that_only_exist_in_remote_file"), "icon", "$icon_incoming$");
			for (String prop : remoteOnlyProps) {
				// Only names present in the loaded remote set set change here. UnsupportedProperty
				// entries do not affect the return value.
				if(remoteProperties.properties.containsKey(prop)) {
					remoteProperties.properties.get(prop).toXML(differencesSection);
					change = true;
				} else if(propertySet != null) {
					AttributesImpl attributesImpl = new AttributesImpl();
					attributesImpl.addAttribute("", "", "name", "CDATA", prop);
					attributesImpl.addAttribute("", "", "type", "CDATA", propertySet.getFromAllProperty(prop).getType().name());
					try {
						// A value that cannot be read as a string is shown as "-".
						attributesImpl.addAttribute("", "", "value", "CDATA", propertySet.getString(prop));
					} catch(FlException e) {
						attributesImpl.addAttribute("", "", "value", "CDATA", "-");
					}
					differencesSection.startSection("UnsupportedProperty", attributesImpl, true, true);
				}
			}
			differencesSection.endSection();
		}
		
		return change;
	}
	
	/**
	 * @return the number of property
	 */
	protected int size() {
		return properties.size();
	}
	
	@Override
	public XmlElement startElement(String element, Map<String, String> attributes) {
		String name = attributes.get("name");
		SimpleProp simpleProp = null;
		String value = attributes.get("value");
		
		// The type attribute must name a PropertyType constant; valueOf throws on unknown or
		// missing text.
		PropertyType type = PropertyType.valueOf(attributes.get("type"));
		switch (type) {
			case a:	
				simpleProp = new SimpleProp(name, value);
				break;
			case b:
				simpleProp = new SimpleProp(name, ParseUtil.parseDouble(value));
				break;
			case c:
				simpleProp = new SimpleProp(name, ParseUtil.parseInt(value));
				break;
			case d:
				simpleProp = new SimpleProp(name, XmlPropUtil.unescapeArray(ArrayUtil.parseStringArray(value)));
				break;
			case e:
				simpleProp = new SimpleProp(name, XmlPropUtil.unescapeMatrix(ArrayUtil.parseStringMatrix(value)));
				break;
			case f:
				simpleProp = new SimpleProp(name, ParseUtil.parseIntArray(ArrayUtil.parseStringArray(value)));
				break;
			case h:
				simpleProp = new SimpleProp(name, ParseUtil.parseDoubleArray(ArrayUtil.parseStringArray(value)));
				break;
			case i:
				simpleProp = new SimpleProp(name, ParseUtil.parseDoubleMatrix(ArrayUtil.parseStringMatrix(value)));
				break;
			case k:
				simpleProp = new SimpleProp(name, Boolean.parseBoolean(value));
				break;
			case m:
				simpleProp = new SimpleProp(name, PropertyType.m, value);
				break;
			case o:
				// Both the escape constant and the literal "&null;" read back as a null reference,
				// so either spelling of null restores the same state.
				if(XmlEscape.NULL.text().equals(value)) {
					simpleProp = new SimpleProp(name, (Object) null);
				} else if("&null;".equals(value)) {
					simpleProp = new SimpleProp(name, (Object) null);
				}
				else {
					simpleProp = new SimpleProp(name, (Object) value);
				}
				break;
			case p:
				String[] values = ArrayUtil.parseStringArray(value);
				List<String> list = new ArrayList<String>(values.length);
				for(String v : values) {
					if(XmlEscape.NULL.text().equals(v)) {
						list.add(null);
					} else if("&null;".equals(v)) {
						list.add(null);
					} else {
						list.add(v);
					}
				}
				simpleProp = new SimpleProp(name, list);
				break;
			default:
				break;
		}
		if(simpleProp != null) {
			// otherTypes is present only for composite properties. It is written by
			// SimpleCompositeProp.toAttributes as "[a, b]" and parsed back here.
			if(attributes.containsKey("otherTypes")) {
				String[] strTypes = ArrayUtil.parseStringArray(attributes.get("otherTypes"));
				PropertyType[] types = new PropertyType[strTypes.length];
				for(int i = 0; i < strTypes.length; i++)
					types[i] = PropertyType.valueOf(strTypes[i]);
				simpleProp = new SimpleCompositeProp(simpleProp, types);
			}
			properties.put(name, simpleProp);
		}	
		return this;
	}
	
	@Override
	public XmlElement endElement(String localName) {
		if("PropSet".equals(localName)) {
			// At the end of the section, the entry stored under xmlParentProperty is removed and
			// its reference becomes the next XML handler. That entry must have been registered
			// before parsing; otherwise this throws.
			return (XmlElement) properties.remove(xmlParentProperty).getReference();
		}
		return this;
	}
	
	@Override
	public void addChild(String name, XmlElement value) { 
		//no child to add, everything is stored either as value attribute or in SimpleProp. See startElement().
	}
	
	/**
	 * Keeps the value of the chosen composite member together with the types of the other members.
	 * Those types change how string and reference reads behave.
	 */
	private static class SimpleCompositeProp extends SimpleProp {
		private static final long serialVersionUID = 1829862510483353127L;

		private final PropertyType[] otherTypes;

		public SimpleCompositeProp(SimpleProp propToSet, Property[] members) {
			super(propToSet.name, propToSet.type, propToSet.value);
			// The chosen member's own type is excluded, so otherTypes lists only the alternatives.
			List<PropertyType> otherTypes = new ArrayList<PropertyType>(members.length);
			for(Property property : members)
				if(property.getType() != propToSet.type) {
					otherTypes.add(property.getType());
				}
			this.otherTypes = otherTypes.toArray(new PropertyType[otherTypes.size()]);
		}
		
		public SimpleCompositeProp(SimpleProp propToSet, PropertyType[] otherTypes) {
			super(propToSet.name, propToSet.type, propToSet.value);
			this.otherTypes = otherTypes;
		}

		@Override
		public boolean isComposite() {
			return true;
		}
		
		@Override 
		public String getString() {
			// If a string member exists among the alternatives, any value is returned in its
			// string form instead of throwing on a type mismatch.
			if(ArrayUtil.contains(otherTypes, PropertyType.a)) {
				return super.convertToString();
			}
			return super.getString();
		}
		
		@Override
		public Object getReference() {
			// If a reference member exists among the alternatives, the stored value is not
			// reported as a reference, so callers see null.
			if(ArrayUtil.contains(otherTypes, PropertyType.o)) {
				return null;
			}
			return super.getReference();
		}
		
		
		@Override
		protected AttributesImpl toAttributes() {
			AttributesImpl attr = super.toAttributes();
			StringBuilder str = new StringBuilder("[");
			for(PropertyType type : otherTypes) {
				// The separator is added before every entry except the first; the empty case gives
				// "[]".
				if(str.length() > 1)
					str.append(", ");
				str.append(type.name());
			}
			str.append("]");
			attr.addAttribute("", "", "otherTypes", "CDATA", str.toString());
			return attr;
		}
		
	}
	
	/**
	 * 
	 * <code>Property</code> implementation for simple access and storage of
	 * property sets.
	 *
	 */
	public static class SimpleProp implements PropertyValue, Serializable, Cloneable {
		private static final long serialVersionUID = -7172317415883237189L;
		
		private final String name;
		protected Property.PropertyType type;
		protected Object value;
		
		protected SimpleProp(String name, Property.PropertyType type, Object value) {
			this.name = name;
			this.type = type;
			this.value = value;
		}
		
		
		public SimpleProp(String name, String value) {
			this(name, Property.PropertyType.a, value);
		}
		
		public SimpleProp(String name, String value[]) {
			this(name, Property.PropertyType.d, null);
			// Arrays are copied on the way in and cloned on the way out, so callers never share
			// storage with this property.
			String copy[] = new String[value.length];
			System.arraycopy(value, 0, copy, 0, value.length);
			this.value = copy;
		}
		
		public SimpleProp(String name, String value[][]) {
			this(name, Property.PropertyType.e, null);
			String copy[][] = new String[(value.length)][];
			for (int i = 0; i < value.length; i++) {
				copy[i] = new String[value[i].length];
				System.arraycopy(value[i], 0, copy[i], 0, value[i].length);
			}
			this.value = copy;
		}
		
		public SimpleProp(String name, double value) {
			this(name, Property.PropertyType.b, value);
		}
		    
		public SimpleProp(String name, double value[]) {
			this(name, Property.PropertyType.h, null);
			double copy[] = new double[value.length];
			System.arraycopy(value, 0, copy, 0, value.length);
			this.value = copy;
		}
		
		public SimpleProp(String name, double value[][]) {
			this(name, Property.PropertyType.i, null);
			double copy[][] = new double[(value.length)][];
			for (int i = 0; i < value.length; i++) {
				copy[i] = new double[value[i].length];
				System.arraycopy(value[i], 0, copy[i], 0, value[i].length);
			}
			this.value = copy;
		}
		
		public SimpleProp(String name, int value) {
			this(name, Property.PropertyType.c, value);
		}
		    
		public SimpleProp(String name, int value[]) {
			this(name, Property.PropertyType.f, null);
			int copy[] = new int[value.length];
			System.arraycopy(value, 0, copy, 0, value.length);
			this.value = copy;
		}
		
		public SimpleProp(String name, boolean value) {
			this(name, Property.PropertyType.k, value);
		}
		
		public SimpleProp(String name, Object value) {
			this(name, Property.PropertyType.o, value);
		}
		
		public SimpleProp(String name, List<?> value) {
			this(name, Property.PropertyType.p, value);
		}

		
		public String getName() {
			return name;
		}

		public String getString() {
		    if (type.equals(Property.PropertyType.a) || type.equals(Property.PropertyType.m)) {
		    	return (String) value;
			} else {
			    throw new RuntimeException("Property_X_is_not_a_string#" + name);
			}
		}
		
		public String[] getStringArray() {
			if (type.equals(Property.PropertyType.d)) {
				return ((String[]) value).clone();
			} else { 
                throw new RuntimeException("Property_X_is_not_a_string_array#" + name);
            }
		}
		
		public String[][] getStringMatrix() {
			if (type.equals(Property.PropertyType.e)) {
				return FlStringUtil.copy((String[][]) value);
			} else {
                throw new RuntimeException("Property_X_is_not_a_string_matrix#" + name);
            }
		}
		
		public double getDouble() {
			if (type.equals(Property.PropertyType.b)) {
				return (Double) value;
			} else {
				throw new RuntimeException("Property_X_is_not_a_double#" + name);
			}
		}

		public double[] getDoubleArray() {
			if (type.equals(Property.PropertyType.h)) {
				return ((double[]) value).clone();
			} else {
                throw new RuntimeException("Property_X_is_not_a_double_array#" + name);
            }
		}

		public double[][] getDoubleMatrix() {
			if (type.equals(Property.PropertyType.i)) {
				return ArrayUtil.copyMatrix((double[][]) value);
			} else {
                throw new RuntimeException("Property_X_is_not_a_double_matrix#" + name);
            }
		}
		

		public int getInt() {
			if (type.equals(Property.PropertyType.c)) {
				return (Integer) value;
			} else {
				throw new RuntimeException("Property_X_is_not_an_integer#" + name);
			}
		}

		public int[] getIntArray() {
			if (type.equals(Property.PropertyType.f)) {
				return ((int[]) value).clone();
			} else {
                throw new RuntimeException("Property_X_is_not_an_integer_array#" + name);
            }
		}

		public boolean getBoolean() {
			if (type.equals(Property.PropertyType.k)) {
				return (Boolean) value;
			} else {
				throw new RuntimeException("Property_X_is_not_a_boolean#" + name);
			}
		}
		
		public Object getReference() {
			if (type.equals(Property.PropertyType.o)) {
				return value;
			} else {
				throw new RuntimeException("Property_X_is_not_a_reference#" + name);
			}
		}
		
		public List<?> getReferenceArray() {
			if (type.equals(Property.PropertyType.p)) {
				return (List<?>) value;
			} else {
				throw new RuntimeException("Property_X_is_not_a_reference_array#" + name);
			}
		}
		
		public boolean isComposite() {
			return false;
		}
		
		@Override
		public boolean equals(Object object) {
			if (object instanceof SimpleProp) {
				SimpleProp simpleProp = (SimpleProp)object;
				if (this == simpleProp) {
					return true;
				}
				// Name and type must both match before values are compared; doubles are compared
				// with zero tolerance.
				if (name.equals(simpleProp.name) && type.equals(simpleProp.type)) {
					boolean equal;
					switch (type) {
						case a:
						case m:
							equal = getString().equals(simpleProp.getString());
							break;
						case b:
							equal = (getDouble() == simpleProp.getDouble());
							break;
						case c:
							equal = (getInt() == simpleProp.getInt());
							break;
						case d:
							equal = FlStringUtil.equals(getStringArray(), simpleProp.getStringArray());
							break;
						case e:
							equal = FlStringUtil.equals(getStringMatrix(), simpleProp.getStringMatrix());
							break;
						case f:
							equal = Arrays.equals(getIntArray(), simpleProp.getIntArray());
							break;
						case h:
							equal = ArrayUtil.equalsWithTolerance(getDoubleArray(), simpleProp.getDoubleArray(), 0, false);
							break;
						case i:
							double xArr[][] = getDoubleMatrix();
							double yArr[][] = simpleProp.getDoubleMatrix();
							if (xArr.length != yArr.length) {
								equal = false;
							} else {
								boolean lEqual = true;
								for (int index = 0; (index < xArr.length && lEqual); index++) {
									lEqual = ArrayUtil.equalsWithTolerance(xArr[index], yArr[index], 0, false);
								}
								equal = lEqual;
							}
							break;
						case k:
							equal = (getBoolean() == simpleProp.getBoolean());
							break; 	
						case o:
							// References compare by equals. A path string and the entity it points
							// to are therefore not equal.
							if(this.getReference() == null) {
								equal = simpleProp.getReference() == null;
							} else {
								equal = this.getReference().equals(simpleProp.getReference());
							}
							break;
							
						case p:
							// Lists compare element by element, so order matters.
							equal = this.getReferenceArray().equals(simpleProp.getReferenceArray());
							break;
						default:
							equal = false;
							break;
					}
					return equal;
				} else {
					return false;
				}
			} else {
				return super.equals(object);
			}
		}
		
		/**
		 * @return a copy of this SimpleProp, or null if its type is not supported.
		 */
		@Override
		public SimpleProp clone() {
			switch (type) {
				case a:
					return new SimpleProp(name, getString());
				case b:
					return new SimpleProp(name, getDouble());
				case c:
					return new SimpleProp(name, getInt());
				case d:
					return new SimpleProp(name, getStringArray());
				case e:
					return new SimpleProp(name, getStringMatrix());
				case f:
					return new SimpleProp(name, getIntArray());
				case h:
					return new SimpleProp(name, getDoubleArray());
				case i:
					return new SimpleProp(name, getDoubleMatrix());
				case k:
					return new SimpleProp(name, getBoolean());
				case o:
					// Only path strings survive a clone; an entity value becomes null, so clones
					// never hold live entities.
					if(this.value instanceof String) {
						return new SimpleProp(name, type, this.value);
					} else {
						return new SimpleProp(name, type, null);
					}
				case p:
					// Path lists, including empty ones, are shared with the clone, not copied.
					// Lists holding anything else become null.
					if(this.value instanceof List && (((List<?>) this.value).isEmpty() || ((List<?>) this.value).get(0) instanceof String)) {
						return new SimpleProp(name, type, this.value);
					} else {
						return new SimpleProp(name, type, null);
					}
				// Types without a case here, including m, give null. Callers must handle that;
				// setPropsInFeature skips such properties.
				default:
					return null;
			}
		}

		/**
		 * Writes only when the feature value differs. The return value reports whether a write
		 * happened.
		 */
		public boolean setInFeature(PropFeature parent) {
			switch (type) {
		        case a:
		        case m:
					if (!parent.getString(name).equals(getString())) {
						parent.set(name, getString());
						return true;
					}
					break;
		        case b:
					if (parent.getDouble(name) != getDouble()) {
						parent.set(name, getDouble());
						return true;
					}						
					break;
		        case c:
					if (parent.getInt(name) != getInt()) {
						parent.set(name, getInt());
						return true;
					}
					break;
		        case d:
					if (!Arrays.equals(parent.getStringArray(name), getStringArray())) {
						parent.set(name, getStringArray());
						return true;
					}	
					break;
		        case e:
					if (!Arrays.deepEquals(parent.getStringMatrix(name), getStringMatrix())) {
						parent.set(name, getStringMatrix());
						return true;
					}
					break;
		        case f:
					if (!Arrays.equals(parent.getIntArray(name), getIntArray())) {
						parent.set(name, getIntArray());
						return true;
					}
					break;
		        case h:
					if (!Arrays.equals(parent.getDoubleArray(name), getDoubleArray())) {
						parent.set(name, getDoubleArray());
						return true;
					}
					break;
		        case i:
					if (!Arrays.deepEquals(parent.getDoubleMatrix(name), getDoubleMatrix())) {
						parent.set(name, getDoubleMatrix());
						return true;
					}
					break;	
		        case k:
					if (parent.getBoolean(name) != getBoolean()) {
						parent.set(name, getBoolean());
						return true;
					}
					break;
		        case o:
					Object entity = getReference();
					// Only resolved entities are written, and the comparison is by identity. Path
					// strings and null leave the feature untouched.
					if(entity instanceof ModelEntity && parent.getPropertyReference(name) != entity) {
						parent.set(name, ((ModelEntity) entity).tag());
						return true;
					}
					break;
		        
		        default:
		        	break;
			}
			return false;
		}
		

		public boolean isEqualInFeature(PropFeature parent) {
			switch (type) {
		        case a:
		        case m:
		        	return parent.getString(name).equals(getString());
		        case b:
					if (parent.getDouble(name) == getDouble()) return true;
					else return false;
		        case c:
					if (parent.getInt(name) == getInt()) return true;
					else return false;
		        case d:
					return Arrays.equals(parent.getStringArray(name), getStringArray());
		        case e:
					return Arrays.deepEquals(parent.getStringMatrix(name), getStringMatrix());
		        case f:
					return Arrays.equals(parent.getIntArray(name), getIntArray());
		        case h:
					return Arrays.equals(parent.getDoubleArray(name), getDoubleArray());
		        case i:
					return Arrays.deepEquals(parent.getDoubleMatrix(name), getDoubleMatrix());
		        case k:
					if (parent.getBoolean(name) == getBoolean()) return true;
					else return false;
		        case o:
					Object entity = getReference();
					// Identity comparison: a stored path string never equals the feature's entity,
					// so such properties always count as different.
					if(parent.getPropertyReference(name) == entity) {
					    return true;
					} else {
					    return false;
					}
		        default:
					return false;
			}
		}
		
		/**
		 * Writes a <code>SimplePropSet</code> property into XML.
		 * 
		 * @param xml		the XML object
		 */
		public void toXML(CsXMLWriter xml) {
			xml.startSection("Property", toAttributes(), true, true);
		}
		
		protected AttributesImpl toAttributes() {
			AttributesImpl attr = new AttributesImpl();
			attr.addAttribute("", "", "name", "CDATA", name);
			attr.addAttribute("", "", "type", "CDATA", type.name());
			attr.addAttribute("", "", "value", "CDATA", convertToString());
			return attr;
		}
		
		/**
		 * This is the XML value format read back by startElement. Changing it breaks loading of
		 * written sets.
		 */
		public String convertToString() {
			switch (type) {
		        case a:
		        case b:
		        case c:
		        case k:
		        case m:
					return String.valueOf(value);
		        case d:
					return Arrays.deepToString(XmlPropUtil.escapeArray((String[])value)); 
		        case e:
					return Arrays.deepToString(XmlPropUtil.escapeMatrix((String[][])value));
		        case f:
					return Arrays.toString( (int[]) value);
		        case h:
					return Arrays.toString( (double[]) value);
		        case i:
					return Arrays.deepToString( (double[][]) value);
		        case o:
		        	// The null escape text is the default, so an unset or unsupported reference
		        	// writes as null.
		        	String escapedString = XmlEscape.NULL.text();
		        	Object reference = getReference();
		        	if (reference instanceof ModelEntity) {
						escapedString = ModelEntityUtil.getEntityPath((ModelEntity)reference, "/", true);
					} else if (reference instanceof String) {
						escapedString = (String)reference;
					}
		        	return escapedString;
		        case p:
		        	List<?> entityList = getReferenceArray();
		        	String[] entityStringArray = new String[entityList.size()];
		        	for (int i = 0; i < entityList.size(); i++) {
						if (entityList.get(i) instanceof ModelEntity) {
							entityStringArray[i] = ModelEntityUtil.getEntityPath((ModelEntity)entityList.get(i), "/", true);
						} else if (entityList.get(i) instanceof String) {
							entityStringArray[i] = (String) entityList.get(i);
						} else {
							// List elements that are neither entities nor paths are written as the
							// null escape, which startElement reads back as a null element.
							entityStringArray[i] = XmlEscape.NULL.text();
						}
					}
		        	return Arrays.toString(entityStringArray);		        	
		        default:
					FlLogger.log("WARNING: Skipped the property '" + name + "' since it is of the unsupported type '" + type.name() + "'.");
					// Unsupported types produce a null value attribute and a log line.
					return null;
			}
		}

		public void internalReEvaluate() {
		}

		public PropContainer.Container getContainer() {
		    return null;
		}

		public String getValue() {
	        switch (type) {
	            case k:
	                // Booleans are exposed as "on"/"off" rather than "true"/"false".
	                return (getBoolean() ? "on" : "off");
	            case m:
	                return convertToString();
	            default:
	                return getString();
	        }
		}

		public String[][] getValueArray() {
			if(type == PropertyType.d) {
				// A string array is presented as a matrix with a single row.
				return new String[][] { getStringArray()};
			} else {
				return getStringMatrix();
			}
		}

		public void setValueArray(String[][] newArray) {
			throw new UnsupportedOperationException();
		}

		public String[] getValueRows() {
			throw new UnsupportedOperationException();
		}

		public void setValueRows(String[] newValue) {
			throw new UnsupportedOperationException();
		}

		public void setRowMatrixValue(String[] anyValue, String[][] arrayValue) {
			throw new UnsupportedOperationException();
		}
		public int getIntValue() {
			return getInt();
		}
		public void setIntValue(int newValue) {
			throw new UnsupportedOperationException();
		}

		public double getDoubleValue() {
			return getDouble();
		}

		public void setDoubleValue(double newValue) {
			throw new UnsupportedOperationException();
		}

		public double[] getDoubleArrayValue() {
			return getDoubleArray();
		}

		public void setDoubleArrayValue(double[] newValue) {
			throw new UnsupportedOperationException();
		}
		public int[] getIntArrayValue() {
			return getIntArray();
		}
		public void setIntArrayValue(int[] newValue) {
			throw new UnsupportedOperationException();
		}

		public double[][] getDoubleMatrixValue() {
			return getDoubleMatrix();
		}

		public void setDoubleMatrixValue(double[][] newValue) {
			throw new UnsupportedOperationException();
		}

		public void setValue(String newValue) {
			throw new UnsupportedOperationException();
		}

		public int getCompositeIndex() {
			// A plain property is treated as having a single member at index 0.
			return 0;
		}
		
		public void setCompositeIndex(int newIndex) {
			throw new UnsupportedOperationException();
		}
		
		public String[] getArrayErrorValue() {
			return null;
		}

		public void setArrayErrorValue(String[] newValue) {
			throw new UnsupportedOperationException();
		}

		public String[][] getMatrixErrorValue() {
			return null;
		}

		public void setMatrixErrorValue(String[][] newValue) {
			throw new UnsupportedOperationException();
		}

		public String[][] getUnitErrorValue() {
			return null;
		}

		public void setUnitErrorValue(String[][] newValue) {
			throw new UnsupportedOperationException();
		}

		public void commit(PropCommit commit) {
			throw new UnsupportedOperationException();
		}

		public void fireSideEffectsRun() {
			throw new UnsupportedOperationException();
		}

		public String getEntityPath() {
			throw new UnsupportedOperationException();
		}
		
		public String scopeDot() {
	        return "root.";            
		}
		
		public void setSynchronized() {
		} 
		 
	}
}
