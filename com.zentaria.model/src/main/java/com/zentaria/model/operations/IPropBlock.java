package com.zentaria.model.operations;

import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.StringPair;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A state-less set of functionality used to handle and expose related parameters.
 * <P>
 * Initialization and events do therefore not exist- walk pattern and explicit invocation utilized instead.
 */
public interface IPropBlock {

  /**
   * Adds this block's properties for the feature to propSet.
   */
  void collectProps(PropertySet propSet, PropFeature feature);

  /**
   * Same as above, with extra information about the owning operation.
   */
  void collectProps(PropertySet propSet, PropFeature feature,
      IOperationInformation data);

  /**
   * Same as above, with geometry sequence information added.
   */
  void collectProps(PropertySet propSet, PropFeature feature,
      IOperationInformation data, IGeomOperation.SequenceInfo seq);

  /**
   * Names of the properties this block exposes for the feature, as opposed to getAllPropNames.
   */
  String[] getPropNames(PropFeature feature);

  /**
   * Every property name the block can define, including ones not shown for the current state.
   */
  String[] getAllPropNames(PropFeature probe);
  
  /**
   * Identifier of the block.
   */
  String getName();

  /**
   * Title shown for the group.
   */
  String getTitle();
  
  /**
   * Whether the group starts expanded for this feature.
   */
  boolean isDefaultExpanded(PropFeature feature);

  /**
   * Whether the group can be collapsed and expanded.
   */
  boolean isExpandable();

  /**
   * Whether the group is laid out in a single column.
   */
  boolean isOneCol();

  /** Property group has a selection list. */
  boolean isSelection();

  /** Returns the visibility status of the group in the feature tree. */
  boolean isVisible(PropFeature feature);

  /** Returns the hidden status of the group in the feature tree. */
  boolean isHidden(PropFeature feature);

  /**
   * Properties whose changes can alter this group's visibility, so they need watching.
   */
  Collection<String> getPropertiesControllingVisibility();

  /**
   * Properties whose changes affect workplane rendering.
   */
  Collection<String> getPropertiesAffectingWorkplaneRendering();

  /** Properties that can be masked to the value variable. */
  List<String> getMaskedProps();

  /**
   * The block itself holds no state, so handlers are registered against the feature passed in.
   */
  void addEventHandlers(EventManagerWrapper evtMgr, PropFeature p);
  
  /**
   * Model event for the given feature, routed here explicitly by the owner.
   */
  void handleEvent(EventWrapper event, PropFeature probeObject);
  
  /**
   * Invoked explicitly by the owner after the feature is created.
   */
  void postCreateInit(PropFeature p);
  
  /**
   * Called after attProp has been duplicated into p, so block-specific state can be carried
   * across.
   */
  void postDoCreateDuplicate(PropFeature p, PropFeature attProp);
  
  /**
   * Whether a symbol column is allowed in the group's table.
   */
  boolean allowSymbolColumn();

  /**
   * Layout flag for the WPF property grid.
   */
  boolean useSharedSizeGroupInWPF();
  
  /** 
   * Position weight when collected for building property tree. Lower values are placed first.
   */
  int getPositionWeight();
  
  /**
   * Whether a single instance can be shared among several operations.
   */
  boolean isShareable();
  
  /**
   * Big number of things do very little on initial load, for example handling dirty state of the
   * actual data, register missing event listeners etc. Do those when all other components are loaded.
   */
  void finalizeLoad(final int version, final PropFeature feature);  
  
  /**
   * Allows an operation to add custom attributes. Used to attach supplemental data to an operation's
   * history serialization. 
   *  
   * Each attribute will be serialized as a new key-value within the child feature node, which has
   * a named chain ending in the item's attribute name, and the attribute's event tag, if provided. For 
   * example, tag "myTag", attribute "Foo" results in a method call "model.mychild.mytag.foo".
   * 
   * Attributes are set by invoking <tag>.set("Foo, data), where "mychild" "myTag" is the child's name and tag, 
   * respectively.
   * 
   * @return list of tuples, defining the name and data of each attribute.
   */
  default List<StringPair<String, Primitives>> getExtraAttributes() { return Collections.emptyList(); };
  
 
  /**
   * whether under expression props group use min widths
   */
  default boolean useMinWidths() { return false; }
  
  /**
   * Gives a block access to the operation that is collecting its properties.
   */
  static interface IOperationInformation {
    public IOperation getOperation();
  }
  
}
