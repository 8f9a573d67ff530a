/*
 * PropSet that records, for each property name, a get/set handler, an attribute id and optionally
 * a named event, so that values edited in the set can be routed to an entity's accessors and
 * mapped to attribute ids. It also holds display layout: named groups of property names with
 * one-column and expanded flags, and when no group is registered it answers with one group named
 * after the set. Lookups by Property are answered from the property's containing set when that is
 * a ModelEntityPropSet, so a parent set serves its nested sets. The lazily created maps make their
 * getters return null until something is registered.
 */
package com.zentaria.model.properties;

import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyGetSetHandler;
import com.zentaria.nativeutil.properties.PropSet;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.FlHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelEntityPropSet extends PropSet {

  /**
   * Null for a set built for an EMF entity; entityHandler picks whichever entity is present.
   */
  private final ModelEntity modelEntity;
  /** The entity when it belongs to the EMF layer; then modelEntity is null. */
  private com.zentaria.model.internal.PrimitiveModelEntity emfEntity;

  /**
   * Attribute id by property name; integer ids are stored as decimal strings.
   */
  private final HashMap<String, String> attributeIds = new HashMap<String, String>();
  private HashMap<String, NAMED_EVENT> namedEvents;
  private final HashMap<String, PropertyGetSetHandler> getSetHandlers = new HashMap<String, PropertyGetSetHandler>();
  private final FlHashMap<String, PropertyGroup> groups = new FlHashMap<String, PropertyGroup>();
  private HashMap<String, ModelEntityPropSetVisibilityConstraint> visibilityConstraints;
  private Map<String, List<String>> preferenceDependencies;
  /**
   * Used only when no groups are registered; defaultExpanded works the same way.
   */
  private final boolean defaultOneColumn;
  // Property group specific settings
  private boolean defaultExpanded = true;

  
  public ModelEntityPropSet(ModelEntity modelEntity, String name, String description) {
    this(modelEntity, name, description, false);
  }

  public ModelEntityPropSet(ModelEntity modelEntity, String name, String description, boolean oneColumn) {
    super(name, description);
    this.modelEntity = modelEntity;
    this.defaultOneColumn = oneColumn;
  }

  public ModelEntityPropSet(ModelEntity modelEntity, String name, String description, boolean oneColumn, boolean defaultExpanded) {
    super(name, description);
    this.modelEntity = modelEntity;
    this.defaultOneColumn = oneColumn;
    this.defaultExpanded = defaultExpanded;
  }

  /**
   * A property set of an entity of the EMF layer; its properties are read and written through the
   * entity's getters and setters like those of a model entity.
   */
  public ModelEntityPropSet(com.zentaria.model.internal.PrimitiveModelEntity emfEntity, String name, String description) {
    this(emfEntity, name, description, false);
  }

  public ModelEntityPropSet(com.zentaria.model.internal.PrimitiveModelEntity emfEntity, String name, String description, boolean oneColumn) {
    // Chains with a null model entity, then records the EMF entity.
    this((ModelEntity)null, name, description, oneColumn);
    this.emfEntity = emfEntity;
  }

  /** The EMF layer names an attribute by its feature id. */
  public void registerEntityProp(Property p, int attributeID, String getAndSetMethodName) {
    // The id is kept as its decimal text, e.g. 12 becomes "12", and getEmfAttributeID turns it
    // back into 12.
    registerEntityProp(p, String.valueOf(attributeID), getAndSetMethodName, getAndSetMethodName);
  }

  public void registerEntityProp(Property p, int attributeID, String getterName, String setterName) {
    registerEntityProp(p, String.valueOf(attributeID), getterName, setterName);
  }

  public void registerEntityProp(Property p, int attributeID, PropertyGetSetHandler setHandler) {
    registerEntityProp(p, String.valueOf(attributeID), setHandler);
  }

  private PropertyGetSetHandler entityHandler(Property p, String getterName, String setterName) {
    return modelEntity != null ? new ModelEntityGetSetHandler(modelEntity, p, getterName, setterName)
        : new ModelEntityGetSetHandler(emfEntity, p, getterName, setterName);
  }

  public void registerEntityProp(Property p, String attributeID, String getAndSetMethodName) {
    registerEntityProp(p, attributeID, getAndSetMethodName, getAndSetMethodName);
  }

  public void registerEntityProp(Property p, String attributeID, String getterName, String setterName) {
    PropertyGetSetHandler setHandler = entityHandler(p, getterName, setterName);
    registerEntityProp(p, attributeID, setHandler);
  }

  public void registerEntityProp(Property p, String attributeID, PropertyGetSetHandler setHandler) {
    // The property is added to the set first. A null attribute id leaves no entry, so
    // getAttributeID returns null and getEmfAttributeID -1. Registering the same name again
    // replaces the handler.
    this.registerProp(p);

    String name = p.getName();

    if (attributeID != null) {
      attributeIds.put(name, attributeID);
    }
    getSetHandlers.put(name, setHandler);
  }

  public void registerEntityProp(Property p, NAMED_EVENT eventName, PropertyGetSetHandler setHandler) {
    // This variant records a named event instead of an attribute id.
    this.registerProp(p);

    String name = p.getName();

    if (eventName != null) {
      if (namedEvents == null) {
        namedEvents = new HashMap<String, NAMED_EVENT>();
      }
      namedEvents.put(name, eventName);      
    }
    getSetHandlers.put(name, setHandler);
  }

  /**
   * Records only the event; the property is neither added to the set nor given a handler.
   */
  public void registerNamedEvent(Property p, NAMED_EVENT eventName) {
    String name = p.getName();

    if (eventName != null) {
      if (namedEvents == null) {
        namedEvents = new HashMap<String, NAMED_EVENT>();
      }
      namedEvents.put(name, eventName);      
    }
  }
  
  public void registerGetSetForEntityProp(String name, String id, String getterName, String setterName) {
    // The property must already be reachable through getFromAllProperty. The id is stored even
    // when null, and the handler is bound to this set's entity and kept in this set's maps.
    Property p = this.getFromAllProperty(name);
    PropertyGetSetHandler setHandler = entityHandler(p, getterName, setterName);

    attributeIds.put(p.getName(), id);
    getSetHandlers.put(p.getName(), setHandler);
  }

  public void registerGetSetForEntityProp(String name, String id, PropertyGetSetHandler setHandler) {
    Property p = this.getFromAllProperty(name);

    attributeIds.put(p.getName(), id);
    getSetHandlers.put(p.getName(), setHandler);
  }

  public void registerPropertyGroup(String id, String description, String[] names, boolean oneColumn) {
    PropertyGroup g = new PropertyGroup();
    g.description = description;
    g.properties = names;
    g.oneColumn = oneColumn;
    g.expanded = true; // Default

    // Registering an existing id replaces its group.
    this.groups.put(id, g);
  }

  public PropertyGroup registerPropertyGroup(String id, String description, String[] names, boolean oneColumn, boolean expanded) {
    PropertyGroup g = new PropertyGroup();
    g.description = description;
    g.properties = names;
    g.oneColumn = oneColumn;
    g.expanded = expanded;

    this.groups.put(id, g);
    return g;
  }
  
  public void setVisibilityConstraint(String dp, ModelEntityPropSetVisibilityConstraint constraint) {
    if (this.visibilityConstraints == null) {
      this.visibilityConstraints = new HashMap<String,ModelEntityPropSetVisibilityConstraint>();
    }
    this.visibilityConstraints.put(dp, constraint);
  }

  public ModelEntityPropSetVisibilityConstraint getVisibilityConstraint(String dp) {
    if (this.visibilityConstraints == null) {
      return null;
    }
    return this.visibilityConstraints.get(dp);
  }

  public void setPreferenceDependency(String dp, String preferenceName) {
    if (this.preferenceDependencies == null) {
      this.preferenceDependencies = new HashMap<String,List<String>>();
    }
    // Names are appended, so a repeated preference name appears twice in the list.
    List<String> preferences = this.preferenceDependencies.get(dp);
    if (preferences == null) {
      preferences = new ArrayList<String>();
      this.preferenceDependencies.put(dp, preferences);
    }
    preferences.add(preferenceName);
  }

  public List<String> getPreferenceDependencies(String dp) {
    if (this.preferenceDependencies == null) {
      return null;
    }
    return this.preferenceDependencies.get(dp);
  }
  
  public PropertyGetSetHandler getGetSetHandler(Property p) {
    ModelEntityPropSet propSet = this;

    // a model entity property set can contain prop sets
    if (p.getContainingPropSet() instanceof ModelEntityPropSet) {
      // A property registered in a nested ModelEntityPropSet is resolved in that set's maps rather
      // than this one's.
      propSet = (ModelEntityPropSet)p.getContainingPropSet();
    }

    return propSet.getSetHandlers.get(p.getName());
  }
  
  public String getAttributeID(Property p) {
    ModelEntityPropSet propSet = this;

    // a model entity property set can contain prop sets
    if (p.getContainingPropSet() instanceof ModelEntityPropSet) {
      propSet = (ModelEntityPropSet)p.getContainingPropSet();
    }

    return propSet.attributeIds.get(p.getName());
  }

  public NAMED_EVENT getNamedEvent(Property p) {
    ModelEntityPropSet propSet = this;

    // a model entity property set can contain prop sets
    if (p.getContainingPropSet() instanceof ModelEntityPropSet) {
      propSet = (ModelEntityPropSet)p.getContainingPropSet();
    }

    // Null when no event was ever registered in the resolved set, or none under this name.
    NAMED_EVENT namedEvent = null;
    if (propSet.namedEvents != null) {
      namedEvent = propSet.namedEvents.get(p.getName());
    }
    return namedEvent;
  }
  
  public ModelEntity getModelEntity() {
    return this.modelEntity;
  }

  /** The entity of the EMF layer that this set belongs to, or null. */
  public com.zentaria.model.internal.PrimitiveModelEntity getEmfEntity() {
    return this.emfEntity;
  }

  /**
   * The EMF feature id that the property is registered under, or -1 (every attribute) when none or when it is registered
   * under an attribute of the db layer's (a method call's arguments under "dynbinding").
   */
  public int getEmfAttributeID(Property p) {
    String id = getAttributeID(p);
    // Only optionally signed digit strings are parsed: "7" gives 7, "-3" gives -3, "name" or no id
    // gives -1. A digit string beyond int range passes the match and makes parseInt throw
    // NumberFormatException.
    return id == null || !id.matches("-?\\d+") ? -1 : Integer.parseInt(id);
  }

  public String[] getPropertyGroups() {
    // Without registered groups the whole set is one group named after the set, and the per-group
    // getters below answer every id with set-wide values.
    if (groups.isEmpty()) {
      return new String[]{getName()};
    } else {
      return groups.getKeys(false);
    }
  }

  public String getGroupDescription(String id) {
    if (groups.isEmpty()) {
      return getDescription();
    } else {
      return groups.get(id).description;
    }
  }

  public String[] getGroupProperties(String id) {
    if (groups.isEmpty()) {
      return getNames();
    } else {
      return groups.get(id).properties;
    }
  }

  public boolean getOneColumn(String id) {
    if (groups.isEmpty()) {
      return defaultOneColumn;
    } else {
      return groups.get(id).oneColumn;
    }
  }

  // Property group specific settings
  public boolean getExpanded(String id) {
    if (groups.isEmpty()) {
      return defaultExpanded;
    } else {
      return groups.get(id).expanded;
    }
  }

  /**
   * Layout of one registered group; properties lists property names in display order.
   */
  private static class PropertyGroup {
    String description;
    String[] properties;
    boolean oneColumn;
    boolean expanded = true;
  }  
}
