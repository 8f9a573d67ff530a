/*
 * Builds the feature groups, which are the panels of property editors and reference trees shown
 * for a property feature's blocks, and picks the kind of each group from the feature's operation
 * ID and from each block's kind and name. The two short entry points work out the operation ID and
 * property set and hand them to the six-argument createFeatureGroups, which then takes one of four
 * paths: a single plain group for external Java libraries, form groups for form-like operations,
 * reference trees or generic groups for other operations, or the inherited createGroups when there
 * is no operation ID. Every path except the external-library one passes its array through
 * withTableActions before returning it. createReferenceGroup picks a tree type from the operation
 * ID and, for some operations, from the block's reference index. It then gives every group the
 * same shared-size setting, position weight and actions. All members are static and keep no state
 * between calls.
 */
package com.zentaria.guiapplication;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.core.blocks.FeaturePropBlock;
import com.zentaria.core.blocks.SelectionBlock;
import com.zentaria.core.references.ReferenceBlock;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.prop.PropPanelBuilder;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.ChangeableDataReferencesNodesTree;
import com.zentaria.guimph.views.DataPickReferenceNodeTree;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.guimph.views.EntityIdentifierFeatureGroup;
import com.zentaria.guimph.views.UnitReferenceNodesTree;
import com.zentaria.model.application.util.IShortcutBlock;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FeatureGroupFactory extends com.zentaria.guimph.prop.FeatureGroupFactory
{
  /**
   * The property set comes from the feature's operation, not from the blocks. No block settings
   * are passed, so on the default path createGroup gets a null settings map for each block.
   */
  public static FeatureGroup[] createFeatureGroups(DesktopWindow window, IPropBlock[] blocks, PropFeature feature)
  {
    AppOperationID operationId = AppOperationID.fromID(feature.getOperationID());
    return createFeatureGroups(window, blocks, feature, operationId, feature.getOperation().getPropSet(), null);
  }

  /**
   * The first block supplies the property set and feature used for every block, so blockList must
   * not be empty: get(0) throws IndexOutOfBoundsException on an empty list. When blockSettings is
   * given, it is read by block position, so it needs an entry for each block.
   */
  public static FeatureGroup[] createFeatureGroups(DesktopWindow window, List<FeaturePropBlock> blockList, List<LinkedHashMap<String, Object>> blockSettings)
  {
    PropertySet propSet = blockList.get(0).getPropSet();
    PropFeature feature = blockList.get(0).getFeature();
    AppOperationID operationId = AppOperationID.fromID(feature.getOperationID());
    return createFeatureGroups(window, blockList.toArray(new IPropBlock[0]), feature, operationId, propSet, blockSettings);
  }

  /**
   * operationId decides the path. A null ID skips the switch and goes to the inherited
   * createGroups, so blockSettings is then ignored.
   */
  public static FeatureGroup[] createFeatureGroups(DesktopWindow window, IPropBlock[] blocks, PropFeature feature, AppOperationID operationId, PropertySet propSet, List<LinkedHashMap<String, Object>> blockSettings)
  {
    ArrayList groups = null;
    FeatureGroup group = null;
    if (operationId != null)
    {
      switch (operationId)
      {
      // This path needs exactly one block and throws a RuntimeException otherwise. It ignores
      // block visibility and is the only path that returns without calling withTableActions.
      case EXTRNAL_JAVA_LIBRARY:
        if (blocks.length != 1) {
          throw new RuntimeException("Wrong number of blocks");
        }
        group = createBlockGroup(window, blocks[0], propSet, feature);
        return new FeatureGroup[] { group };
      case FORM:
      case GRID_PANEL:
      case CARD:
        groups = new ArrayList(blocks.length);
        for (IPropBlock block : blocks)
        {
          if (!block.isVisible(feature)) {
            continue;
          }

          // The selection test comes before the name tests, so a selection block gets a selection
          // group whatever its name.
          if (block.isSelection()) {
            groups.add(createSelectionGroup((SelectionBlock)block, feature));
          }
          else
          {
            // Of the non-selection blocks, "subgridlayout" gets a form edit group with subGrid
            // true and "form_sketch_grid" gets one with subGrid false. Every other name gets a
            // form block group.
            if ("subgridlayout".equals(block.getName())) {
              groups.add(createFormEditGroup(window, block, propSet, feature, true));
            }
            else if ("form_sketch_grid".equals(block.getName())) {
              groups.add(createFormEditGroup(window, block, propSet, feature, false));
            }
            else {
              groups.add(createFormBlockGroup(window, block, propSet, feature));
            }
          }
        }

        // Invisible blocks are skipped, so the result can be shorter than blocks, or empty. The groups' tables get
        // the actions of their tool bars that work on them (withTableActions).
        return withTableActions((FeatureGroup[])groups.toArray(new FeatureGroup[groups.size()]));
      default:
        groups = new ArrayList(blocks.length);
        // The loop uses an index instead of for-each because i also reads blockSettings. An
        // invisible block is skipped but still uses up its settings entry, so settings stay
        // matched to blocks, not to groups. For example, with blocks [A hidden, B] and settings
        // [sA, sB], B gets sB.
        for (int i = 0; i < blocks.length; ++i) {
          IPropBlock block = blocks[i];

          if (!block.isVisible(feature)) {
            continue;
          }

          // A ReferenceBlock with a negative reference index is handled as an ordinary block and
          // goes to createGroup instead of getting a reference tree.
          if ((block instanceof ReferenceBlock) && (((ReferenceBlock)block).getReferenceIndex() >= 0))
            groups.add(createReferenceGroup(window, (ReferenceBlock)block, feature, propSet));
          else
            groups.add(createGroup(window, block, propSet, feature, (blockSettings == null) ? null : (LinkedHashMap)blockSettings.get(i)));
        }
        // as above, the tables get their tool bars' actions that work on them
        return withTableActions((FeatureGroup[])groups.toArray(new FeatureGroup[groups.size()]));
      }
    }

    // With no operation ID the base builder decides the groups and blockSettings is not used; the tables get their
    // tool bars' actions that work on them.
    return withTableActions(createGroups(window, blocks, propSet, feature));
  }

  /** The actions of the groups' tables' tool bars that work on their table get the table while it shows the node. */
  private static FeatureGroup[] withTableActions(FeatureGroup[] groups)
  {
    // Each group is bound in place and the same array is returned, so callers can wrap any factory
    // result in this call.
    for (FeatureGroup group : groups)
      TableActionBinder.bind(group);
    return groups;
  }

  /**
   * Builds an EntityIdentifierFeatureGroup from a main property panel and an optional shortcut
   * panel. For example, with names ["a","b"] and shortcut "s", the main panel lists a, b and s,
   * and the shortcut panel lists only s. Without an IShortcutBlock, or when the shortcut is null,
   * the shortcut panel stays null.
   */
  protected static FeatureGroup createPropertyGroup(DesktopWindow window, IPropBlock block, PropFeature feature, PropertySet propSet)
  {
    String[] propNames = block.getPropNames(feature);
    PropGridPanel shortcutPanel = null;
    String shortcut = null;

    if ((block instanceof IShortcutBlock)) {
      shortcut = ((IShortcutBlock)block).getShortcutProperty();
    }
    if (shortcut != null)
    {
      // The shortcut property is listed with the others and also gets a panel of its own.
      propNames = ArrayUtil.concat(propNames, new String[] { shortcut });
    }

    PropGridPanel panel = new PropGridPanel("thepanel_" + block.getName());
    // Properties are added only when there are names, so a block with no names and no shortcut
    // gets an empty panel. A shortcut always makes the list non-empty.
    if (propNames.length > 0) {
      PropPanelBuilder.addProperties(window, panel, propSet, propNames, block.isOneCol(), block.allowSymbolColumn());
    }
    if (shortcut != null) {
      shortcutPanel = new PropGridPanel("shortcutpanel_" + block.getName());
      PropPanelBuilder.addProperties(window, shortcutPanel, propSet, new String[] { shortcut }, block.isOneCol(), block.allowSymbolColumn());
    }
    EntityIdentifierFeatureGroup group = new EntityIdentifierFeatureGroup(block.getName(), feature.getIdentifierType(), panel, shortcutPanel);

    group.setUseSharedSizeGroupInWPF(block.useSharedSizeGroupInWPF());
    group.setPositionWeight(block.getPositionWeight());

    // Only tool bar items and tool bar toggle items copy the block's title onto the group.
    if (AppOperationID.isOfType(feature, new AppOperationID[] { AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM }))
    {
      group.setTitle(block.getTitle());
    }
    addActions(panel, group, new CsAction[0]);

    return group;
  }

  /**
   * Builds the block's property panel first and then picks a tree group from the operation ID. For
   * several operations, a reference index of 0 picks the source tree and any other index picks a
   * second kind. group is an Object because the branches create unrelated types, and all of them
   * are cast to FeatureGroup at the end.
   */
  protected static FeatureGroup createReferenceGroup(DesktopWindow window, ReferenceBlock block, PropFeature feature, PropertySet propSet)
  {
    Object group = null;
    String[] propNames = block.getPropNames(feature);

    PropGridPanel panel = new PropGridPanel("thepanel_" + block.getName());
    PropPanelBuilder.addProperties(window, panel, propSet, propNames, block.isOneCol(), block.allowSymbolColumn());

    // The feature must have an operation ID that fromID turns into a value, because a switch on a
    // null enum throws NullPointerException.
    AppOperationID operationId = AppOperationID.fromID(feature.getOperationID());
    switch (operationId)
    {
    case APP_ARGUMENT:
      group = new AppArgumentReferenceNodesTree("Source", panel, ArrayUtil.flatten(new AppOperationID[][] { AppOperationID.PRIMITIVE_DATA, { AppOperationID.FILE_DATA_FIELD } }));

      break;
    case ACTION_NODE:
      group = new MultipleActionReferenceNodeTree("Add_command_to_method", feature, panel, false);
      break;
    case ACTION_EVENT:
      // Index 0 is the source of the data change event and accepts scalar, array or matrix data as
      // well as valid values, unit sets and selection data. Any other index gives a command
      // chooser.
      if (block.getReferenceIndex() == 0) {
        group = new ActionEventReferenceNodesTree("Source_for_data_change_event", panel, ArrayUtil.flatten(new AppOperationID[][] { AppOperationID.SCALAR_DATA, AppOperationID.ARRAY_DATA, AppOperationID.MATRIX_DATA, { AppOperationID.VALID_VALUES, AppOperationID.UNIT_SET, AppOperationID.SELECTION_DATA } }));
      }
      else
      {
        group = new MultipleActionReferenceNodeTree("Choose_commands_to_run", feature, panel, false);
      }
      break;
    case ARRAY_INPUT:
      group = new DataReferenceNodesTree("Source", panel, AppOperationID.ARRAY_DATA);
      break;
    case CARD_STACK:
      group = new DataReferenceNodesTree("Active_card_selector", panel, AppOperationID.ALL_SCALAR_DATA);
      break;
    case SELECTION_INPUT:
      if (block.getReferenceIndex() == 0) {
        // Neither selection tree is given panel, but panel still gets properties above and is
        // still passed to addActions below.
        group = new SelectionReferenceNodesTree("Source", AppOperationID.SELECTION_DATA);
      }
      else
      {
        group = new SelectionGraphicsReferenceNodesTree();
      }
      break;
    case BUTTON:
    case MENU_ITEM:
      group = new MultipleActionReferenceNodeTree("Choose_commands_to_run", feature, panel, false);
      break;
    case TOGGLE_BUTTON:
    case MENU_TOGGLE_ITEM:
      if (block.getReferenceIndex() == 0)
        group = new DataReferenceNodesTree("Source", panel, false, new AppOperationID[] { AppOperationID.BOOLEAN_DATA_FIELD, AppOperationID.STRING_DATA_FIELD });
      else {
        group = new MultipleTableActionReferenceNodeTree("Choose_commands_to_run", feature, panel, false);
      }
      break;
    case TOOLBAR_ITEM:
      // This anonymous subclass makes includeEntity return false for every entity and sets the
      // preferred tree height to 480. Unlike the BUTTON case, it passes true as the last
      // constructor argument.
      group = new MultipleActionReferenceNodeTree("Choose_commands_to_run", feature, panel, true)
      {
        protected boolean includeEntity(ModelEntity entity) {
          return false;
        }

        protected int getPreferredTreeHeight()
        {
          return 480;
        }
      };
      break;
    case TOOLBAR_TOGGLE_ITEM:
      if (block.getReferenceIndex() == 0)
      {
        // The feature's model is passed only when it is a local model, otherwise null.
        // isDialogMode is overridden to return true.
        group = new DialogDataReferenceNodesTree("Source", feature.getModel().isLocalModel() ? feature.getModel() : null, panel, new AppOperationID[] { AppOperationID.BOOLEAN_DATA_FIELD, AppOperationID.STRING_DATA_FIELD })
        {
          protected boolean isDialogMode()
          {
            return true;
          }
        };
      }
      else {
        group = new MultipleTableActionReferenceNodeTree("Choose_commands_to_run", feature, panel, true)
        {
          protected boolean includeEntity(ModelEntity entity) {
            return false;
          }

          protected int getPreferredTreeHeight()
          {
            return 480;
          }
        };
      }
      break;
    case CHECK_BOX:
      group = new DataReferenceNodesTree("Source", panel, new AppOperationID[] { AppOperationID.BOOLEAN_DATA_FIELD, AppOperationID.STRING_DATA_FIELD });

      break;
    case COMBO_BOX:
    case RADIO_BUTTON:
      group = new DataReferenceNodesTree("Source", panel, AppOperationID.ALL_SCALAR_DATA);
      break;
    case DATA_DISPLAY:
      group = new OutputDataReferenceNodesTree("Source", panel, AppOperationID.PRIMITIVE_DATA);

      break;
    case UNIT_LABEL:
      // This tree and the data pick tree below are built without panel.
      group = new UnitReferenceNodesTree("source_data_field", "Source_for_label", AppPropertyID.SOURCE_DATA_FIELD.getPropertyName(), "labelSource", "$reference", new AppOperationID[0]);
      break;
    case GRAPHICS:
      if (block.getReferenceIndex() == 0) {
        group = new PlotReferenceNodesTree("Source_for_initial_graphics_content", panel, AppOperationID.STRING_DATA_FIELD);
      }
      else
      {
        group = new DataPickReferenceNodeTree("data_pick_reference", "Target_for_data_picking", "datapicktarget", null, new AppOperationID[] { AppOperationID.DOUBLE_DATA_FIELD, AppOperationID.DOUBLE_ARRAY_DATA_FIELD, AppOperationID.GRAPHICS_DATA });
      }

      ((FeatureGroup)group).setExpanded(block.isDefaultExpanded(feature));
      break;
    case INFORMATION_CARDS:
      group = new DataReferenceNodesTree("Active_information_card_selector", panel, AppOperationID.SCALAR_DATA);
      break;
    case LIST_BOX:
      group = new DataReferenceNodesTree("Source", panel, ArrayUtil.flatten(new AppOperationID[][] { AppOperationID.ALL_SCALAR_DATA, AppOperationID.ARRAY_DATA }));

      break;
    case ACTIVATION_CONDITION:
    case SLIDER:
      group = new DataReferenceNodesTree("Source", panel, AppOperationID.SCALAR_DATA);
      break;
    case FORM_COLLECTION:
      if (block.getReferenceIndex() == 0)
        group = new FormCollectionReferenceNodesTree("Active_pane_selector", panel);
      else {
        group = new ChangeableDataReferencesNodesTree("tiled_tabbed_ref", "Tiled_or_tabbed", "tiledTabbedReference", panel, "type", "tiled_or_tabbed", new AppOperationID[] { AppOperationID.BOOLEAN_DATA_FIELD });
      }

      break;
    case RESULTS_TABLE:
      group = new ResultsTableReferenceNodesTree("Source", panel);
      break;
    case TABLE:
      group = new TableWidgetDataTree(panel);
      break;
    case TEXT_AREA:
      group = new TextAreaReferenceNodesTree("Source", panel);
      break;
    case INPUT_FIELD:
      group = new InputFieldReferenceNodesTree("Source", panel, AppOperationID.SCALAR_DATA);
      break;
    case FILE_BROWSER:
      group = new FileBrowserReferenceNodesTree("File_destination", panel);
      break;
    default:
      // Any other operation gets a plain group with the block's name, title and expand settings.
      // Unlike in createBlockGroup, the position weight is set below.
      group = new FeatureGroup(block.getName(), block.getTitle(), panel, block.isExpandable(), block.isDefaultExpanded(feature));
    }

    // Only model tree groups get tree events, so the plain default group skips this step.
    if ((group instanceof AbstractModelTreeFeatureGroup)) {
      ((AbstractModelTreeFeatureGroup)group).addTreeEvents();
    }
    ((FeatureGroup)group).setUseSharedSizeGroupInWPF(block.useSharedSizeGroupInWPF());
    ((FeatureGroup)group).setPositionWeight(block.getPositionWeight());

    // panel is passed here even for trees that were built without it.
    addActions(panel, (FeatureGroup)group, new CsAction[0]);

    return (FeatureGroup)group;
  }

  /**
   * Builds a plain group holding all the block's properties. It sets the shared-size flag and
   * actions but no position weight.
   */
  protected static FeatureGroup createBlockGroup(DesktopWindow window, IPropBlock block, PropertySet propSet, PropFeature feature)
  {
    String[] propNames = block.getPropNames(feature);
    PropGridPanel panel = new PropGridPanel("thepanel_" + block.getName());
    PropPanelBuilder.addProperties(window, panel, propSet, propNames, block.isOneCol(), block.allowSymbolColumn());

    FeatureGroup group = new FeatureGroup(block.getName(), block.getTitle(), panel, block.isExpandable(), block.isDefaultExpanded(feature));

    group.setUseSharedSizeGroupInWPF(block.useSharedSizeGroupInWPF());
    addActions(panel, group, new CsAction[0]);

    return group;
  }

  /**
   * Builds a form edit group whose subGrid flag comes straight from the caller. Unlike the other
   * builders, it sets no shared-size flag, no position weight and no actions.
   */
  protected static FeatureGroup createFormEditGroup(DesktopWindow window, IPropBlock block, PropertySet propSet, PropFeature feature, boolean subGrid)
  {
    String[] propNames = block.getPropNames(feature);
    PropGridPanel panel = new PropGridPanel("thepanel_" + block.getName());
    PropPanelBuilder.addProperties(window, panel, propSet, propNames, block.isOneCol(), block.allowSymbolColumn());

    FeatureGroup group = new ConditionalFeatureGroup.FormEditConditionalFGroup(block.getName(), block.getTitle(), panel, block.isExpandable(), block.isDefaultExpanded(feature), subGrid);

    return group;
  }
}
