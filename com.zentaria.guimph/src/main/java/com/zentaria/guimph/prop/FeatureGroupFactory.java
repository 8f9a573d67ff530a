package com.zentaria.guimph.prop;

import com.zentaria.core.block.BlockBase;
import com.zentaria.core.blocks.SelectionBlock;
import com.zentaria.core.props.SharedPropBlock;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.gui.views.viewfeatures.SharedFeatureGroup;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.propwidgets.PropPanel;
import com.zentaria.propwidgets.PropertyWidget;
import com.zentaria.propwidgets.WidgetSection;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Makes the settings sections of a feature's blocks: a panel of the block's properties, whose
 * widgets the section binds to the feature (a feature of the EMF layer, or of the db layer).
 */
public class FeatureGroupFactory
{
  /** The section binds the panel's widgets along with its own. */
  protected static void registerPanel(PropPanel panel, FeatureGroup group)
  {
    group.getContentPanel().addSection(new WidgetSection(panel));
  }

  /** A section of the block's properties. */
  protected static FeatureGroup createDefaultGroup(BlockBase block, PropertySet propSet, PropFeature feature)
  {
    PropPanel panel = new PropPanel("thepanel_" + block.getName());
    FeatureGroup group = new FeatureGroup(block.getName(), block.getTitle(), panel, true, block.isDefaultExpanded());
    addProperties(panel, group, propSet, block.getPropNames(feature), block.isOneCol(), new ArrayList<String>());
    registerPanel(panel, group);
    return group;
  }

  /**
   * Lays out the properties, each followed by the properties that its choice's values show, in a card a value: the
   * card of the choice's value shows (an image export's file name of its format, a report's file name when it is
   * custom, a cut line's points or direction), so that each field is laid out once.
   */
  private static void addProperties(PropPanel panel, FeatureGroup group, PropertySet propSet, String[] names, boolean oneCol,
    List<String> done)
  {
    for (String name : names)
    {
      if (done.contains(name))
        continue;
      done.add(name);
      Property property = propSet.getFromAllProperty(name);
      // a hidden choice's values show their properties in the cards below (not in PropPanelBuilder's cards too)
      if (!(property instanceof ConditionalChoiceProp) || property.getAnnotations().getWidgetType() != IAnnotation.WidgetType.HIDDEN)
        PropPanelBuilder.addProperties(panel, propSet, new String[] { name }, oneCol);
      if (!(property instanceof ConditionalChoiceProp) || ((ConditionalChoiceProp) property).getMembers().length == 0)
        continue;
      ChoiceCards cards = new ChoiceCards(name);
      for (PropertyWidget field : panel.getBoundWidgets())
        if (field.getTag().equals(name))
          cards.follow(field);
      List<String> laidOut = new ArrayList<String>();
      for (String value : ((ConditionalChoiceProp) property).getGroups())
      {
        // a property that two values show (an image export's format, of a file target and of no clipboard) is in both cards
        List<String> inCard = new ArrayList<String>(done);
        PropPanel card = new PropPanel(name + "_" + value);
        card.makeNested();
        addProperties(card, group, propSet, ((ConditionalChoiceProp) property).getNames(value), oneCol, inCard);
        cards.addCard(value, card);
        registerPanel(card, group);
        laidOut.addAll(inCard);
      }
      done.addAll(laidOut);
      panel.setColumnSpan(2);
      panel.addAt(cards, panel.getRowCount(), 0);
      panel.setColumnSpan(1);
    }
  }

  /** A section of all the properties of the set, titled by the set's description. */
  public static FeatureGroup createPropertyGroup(PropertySet propSet)
  {
    return createPropertyGroup(propSet, propSet.getNames());
  }

  /** A section of the named properties of the set, titled by the set's description. */
  public static FeatureGroup createPropertyGroup(PropertySet propSet, String[] names)
  {
    PropPanel panel = new PropPanel("thepanel_settings");
    PropPanelBuilder.addProperties(panel, propSet, names, false);
    FeatureGroup group = new FeatureGroup("settings", propSet.getDescription(), panel, true, true);
    registerPanel(panel, group);
    return group;
  }

  /** The sections of the feature's visible blocks (of the db layer), one each (createGroup). */
  protected static FeatureGroup[] createGroups(DesktopWindow window, IPropBlock[] blocks, PropertySet propSet,
    com.zentaria.model.dbimodel.PropFeature feature)
  {
    List<FeatureGroup> groups = new ArrayList<FeatureGroup>();
    for (IPropBlock block : blocks)
      if (block.isVisible(feature))
        groups.add(block.isSelection() ? createSelectionGroup((SelectionBlock) block, feature)
          : createGroup(window, block, propSet, feature, null));
    return groups.toArray(new FeatureGroup[0]);
  }

  /**
   * A section of the block's properties, from the set.
   *
   * @param settings the properties the section shows, by name, in place of the block's own; or null
   */
  protected static FeatureGroup createGroup(DesktopWindow window, IPropBlock block, PropertySet propSet,
    com.zentaria.model.dbimodel.PropFeature feature, LinkedHashMap<String, Object> settings)
  {
    PropGridPanel panel = new PropGridPanel("thepanel_" + block.getName());
    if (settings == null)
      PropPanelBuilder.addProperties(window, panel, propSet, block.getPropNames(feature), block.isOneCol(), block.allowSymbolColumn());
    else
      PropPanelBuilder.addProperties(panel, name -> (Property) settings.get(name), settings.keySet().toArray(new String[0]),
        block.isOneCol(), block.allowSymbolColumn());
    FeatureGroup group = new FeatureGroup(block.getName(), block.getTitle(), panel, block.isExpandable(), block.isDefaultExpanded(feature));
    group.setUseSharedSizeGroupInWPF(block.useSharedSizeGroupInWPF());
    group.setPositionWeight(block.getPositionWeight());
    addActions(panel, group, new CsAction[0]);
    return group;
  }

  /** The section of a block of a form's layout (a form, grid panel or card): its properties. */
  protected static FeatureGroup createFormBlockGroup(DesktopWindow window, IPropBlock block, PropertySet propSet,
    com.zentaria.model.dbimodel.PropFeature feature)
  {
    return createGroup(window, block, propSet, feature, null);
  }

  /** The section of a selection block: the block's properties, in the feature's own set. */
  protected static FeatureGroup createSelectionGroup(SelectionBlock block, com.zentaria.model.dbimodel.PropFeature feature)
  {
    return createGroup(null, block, feature.getOperation().getPropSet(), feature, null);
  }

  /** The actions of the section get a button each, in a row below the panel's properties. */
  protected static void addActions(PropGridPanel panel, FeatureGroup group, CsAction[] actions)
  {
    int row = panel.getRowCount();
    for (int i = 0; i < actions.length; i++)
      panel.add(new CsPushButton(group.getTag() + "_" + actions[i].getTag(), actions[i]), row, i);
  }

  /**
   * The sections of the blocks that several features share, one each: the block's shared
   * properties (of the map at the same index, by name).
   */
  public static FeatureGroup[] createSharedFeatureGroups(DesktopWindow window, List<SharedPropBlock> blocks,
    List<LinkedHashMap<String, Object>> props)
  {
    FeatureGroup[] groups = new FeatureGroup[blocks.size()];
    for (int i = 0; i < groups.length; i++)
    {
      String name = blocks.get(i).getName();
      LinkedHashMap<String, Object> shared = props.get(i);
      PropGridPanel panel = new PropGridPanel("thepanel_" + name);
      PropPanelBuilder.addProperties(panel, n -> (Property) shared.get(n), shared.keySet().toArray(new String[0]), false, false);
      groups[i] = new SharedFeatureGroup(name, name, panel, true, true);
    }
    return groups;
  }
}
