/*
 * Supplies the design-time behavior of application builder features in a desktop GUI: the settings
 * groups shown for one feature or for a multi-selection, the tree context menu, the context
 * toolbar, and the view tags and action keys derived from each feature's operation ID. Most
 * decisions switch on the AppOperationID resolved from the operation tag. toApplicationKey turns a
 * tag into the application_ key that both action keys and view tags build on. createContextMenu
 * fills one CsMenuManager rooted at the tree menu by calling its helpers in a fixed order, and
 * each helper appends actions and separators to that same manager. The only instance state is the
 * icon name, and the protected methods and factory hooks are where subclasses can change behavior.
 */
package com.zentaria.guiapplication;

import com.zentaria.application.util.GridLayoutUtil;
import com.zentaria.core.props.SharedPropBlock;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.gui.views.viewfeatures.SharedFeatureGroup;
import com.zentaria.guiapplication.util.AppBuilderRibbonLayout;
import com.zentaria.guiapplication.util.ContextOpenEditorAction;
import com.zentaria.guiapplication.util.EditLocalMethodAction;
import com.zentaria.guiapplication.util.NewEditorAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.PropEditAction;
import com.zentaria.guimph.views.EntityIdentifierFeatureGroup;
import com.zentaria.guimph.views.FormEditorViewModel;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.design.edit.operations.IGuiDesignOperation;
import com.zentaria.model.edit.util.CommonContextItems;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.propwidgets.PropertyProvider;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class AppFeatureDesignOperation
  implements IGuiDesignOperation
{
  /**
   * Returned by both getIcon overloads; set once in the constructor and never changed.
   */
  private final String iconName;

  public AppFeatureDesignOperation(String iconName)
  {
    this.iconName = iconName;
  }

  /**
   * Builds the settings groups for one feature, and the feature's operation must be an
   * IApplicationOperation. Unless the operation skips the name and label section, an identifier
   * group comes first. It is taken from the block named identifier_group if there is one, else a
   * default group is used. The remaining blocks then go through createFeatureGroups in their
   * original order. Example: blocks [a, identifier_group, b] give the identifier group, then the
   * groups for [a, b].
   */
  @Override
  public final FeatureGroup[] getFeatureGroups(DesktopWindow window, PropFeature feature)
  {
    IApplicationOperation operation = (IApplicationOperation)feature.getOperation();
    IPropBlock[] buildingBlocks = operation.getBuildingBlocks();
    List groups = new ArrayList();

    if (!operation.skipNameLabelSection(feature)) {
      int length = buildingBlocks.length;
      // The condition skips the last index only when that block is not the identifier group, which
      // has the same outcome as checking it, so every index is in effect scanned. The first match
      // wins, and a later block with the same name stays among the remaining blocks.
      for (int i = 0; (i < length) && (("identifier_group".equals(buildingBlocks[i].getName())) || (i != length - 1)); i++)
      {
        if (!"identifier_group".equals(buildingBlocks[i].getName())) {
          continue;
        }
        groups.add(FeatureGroupFactory.createPropertyGroup(window, buildingBlocks[i], feature, operation.getPropSet()));
        // Removing the matched block shrinks the array, which is how the length comparison below
        // knows an explicit identifier group was found; it also keeps the block from becoming a
        // second group.
        buildingBlocks = ArrayUtil.removeAt(buildingBlocks, i);
        break;
      }

      // No explicit identifier block: fall back to the default identifier group
      if (length == buildingBlocks.length) {
        // With an empty block array the loop never runs, so this default group is the only group
        // returned.
        groups.add(new EntityIdentifierFeatureGroup("identifier_group", feature.getIdentifierType()));
      }

    }

    // When skipNameLabelSection is true, every block reaches the factory unchanged, including one
    // named identifier_group.
    if (buildingBlocks.length > 0) {
      Collections.addAll(groups, createFeatureGroups(window, buildingBlocks, feature));
    }

    return (FeatureGroup[])groups.toArray(new FeatureGroup[groups.size()]);
  }

  @Override
  public String getIcon()
  {
    return this.iconName;
  }

  /**
   * Ignores the feature and returns the constructor's icon; a subclass can override this to vary
   * the icon per feature.
   */
  public String getIcon(PropFeature feature)
  {
    return getIcon();
  }

  public void cleanupMainToolbar(PropFeature feature, DesktopWindow window)
  {
  }

  public void updateMainToolbar(PropFeature feature, DesktopWindow window)
  {
  }

  /**
   * Prefixes application_ to a recognized operation tag, so tag x gives application_x. A tag that
   * AppOperationID.fromID does not recognize throws IllegalArgumentException instead of producing
   * a key.
   */
  protected String toApplicationKey(String operationTag)
  {
    AppOperationID operationID = AppOperationID.fromID(operationTag);
    if (operationID != null) {
      return "application_" + operationTag;
    }
    throw new IllegalArgumentException("The PropFeature does not have a valid application operation ID.");
  }

  /**
   * Chooses the action key for adding a child of the given operation type. Code editors and forms
   * map to dedicated NewEditorAction tags. Every other tag falls through to toApplicationKey,
   * which throws for unknown tags.
   */
  protected String getContextActionKey(ContextInfo info, String operationTag)
  {
      AppOperationID operationID = AppOperationID.fromID(operationTag);
      if (operationID != null) {
        ModelEntity entity;
        switch (operationID)
        {
        case CODE_EDITOR:
          // The local-method action is chosen only when this resolves to a PropFeature. That is
          // either the item associated with a non-entity provider or a form feature given as the
          // context. A non-form feature context leaves entity null and yields the plain method
          // action.
          entity = null;
          if ((info.getContext() instanceof INonEntityItemProvider))
            entity = ((INonEntityItemProvider)info.getContext()).getAssociatedItem();
          else if ((info.getContext() instanceof PropFeature)) {
            if (AppOperationID.FORM.isOfType((PropFeature)info.getContext()))
              entity = (ModelEntity)info.getContext();
          }

          if ((entity instanceof PropFeature)) {
            return NewEditorAction.Type.LOCAL_METHOD_CONTEXT.getQualifiedTag();
          }
          return NewEditorAction.Type.METHOD.getQualifiedTag();

        case FORM:
          return NewEditorAction.Type.FORM.getQualifiedTag();

        default:
          break;
        }

      }

    return toApplicationKey(operationTag);
  }

  /**
   * Decides whether an add-child operation appears in the context menu. Shortcut data fields and
   * action nodes never appear. The main menu and main toolbar appear only when the windows
   * feature's menutype is not ribbon, and file menus, ribbon tabs and ribbon sections only when it
   * is. All other tags, including ones AppOperationID does not know, are visible.
   */
  protected boolean isContextOperationVisible(ContextInfo info, String operationTag)
  {
      AppOperationID operationID = AppOperationID.fromID(operationTag);
      if (operationID != null) {
        PropFeature windows;
        switch (operationID)
        {
        case SHORTCUT_DATA_FIELD:
        case ACTION_NODE:
          return false;
        case MAIN_MENU:
        case MAIN_TOOLBAR:
          // This case casts the context to PropFeature without a check, so it expects a feature
          // context, as createContextMenu provides.
          return !"ribbon".equals(PropFeatureUtil.findMatchingFeature((PropFeature)info.getContext(), AppOperationID.WINDOWS).getString("menutype"));

        case FILE_MENU:
        case RIBBON_TAB:
        case RIBBON_SECTION:
          // A feature context uses the nearest matching windows feature. Otherwise the first
          // windows feature under the model's application builder tree is used, which needs an
          // MphDesktopWindow desktop and at least one windows feature.
          if ((info.getContext() instanceof PropFeature))
            windows = PropFeatureUtil.findMatchingFeature((PropFeature)info.getContext(), AppOperationID.WINDOWS);
          else
            windows = PropFeatureUtil.findAllOfType((PropFeatureList)((MphDesktopWindow)info.getDesktop()).getModel().appBuilderFeature(), AppOperationID.WINDOWS).get(0);
          return "ribbon".equals(windows.getString("menutype"));

        default:
          return true;
        }

      }

    return true;
  }

  /**
   * Tells the caller which common context items apply. Only a full context on an editor desktop
   * whose current form uses the table layout mode can narrow the answer. Selected rows give
   * ALL_APPLICABLE. Selected columns give ALL_APPLICABLE when layoutGroup is none and NONE
   * otherwise. A container form with selected items gives PASTE_ONLY. Every other path, including
   * a missing view model, returns ALL_APPLICABLE.
   */
  public CommonContextItems addCommonActionsToContextMenu(ContextInfo info)
  {
    if ((info.isFullContext()) && ((info.getDesktop() instanceof IEditorDesktop)))
    {
      FormEditorViewModel viewModel = ((IEditorDesktop)info.getDesktop()).getCurrentFormEditorViewModel();
      if (viewModel != null) {
        if ("table".equals(viewModel.getForm().getString("layoutMode")))
        {
          if (!viewModel.getSelectedRows().isEmpty()) {
            return CommonContextItems.ALL_APPLICABLE;
          }
          if (!viewModel.getSelectedColumns().isEmpty()) {
            if ("none".equals(viewModel.getForm().getString("layoutGroup"))) {
              return CommonContextItems.ALL_APPLICABLE;
            }
            return CommonContextItems.NONE;
          }
          if ((info.getContext() instanceof PropFeature)) {
            if ((AppOperationID.fromFeature((PropFeature)info.getContext()).formEditor() == AppOperationID.FORM_EDITOR_TYPE.CONTAINER) && (viewModel.getSelectedItems().length > 0))
            {
              return CommonContextItems.PASTE_ONLY;
            }
          }
        }
      }
    }
    else {
      return CommonContextItems.ALL_APPLICABLE;
    }
    return CommonContextItems.ALL_APPLICABLE;
  }

  /**
   * True only for a full context whose feature has a form editor type other than NONE. The context
   * is cast before the full-context check, so it must be a PropFeature even when isFullContext is
   * false.
   */
  public boolean blockPropertiesFromContextMenu(ContextInfo info)
  {
      PropFeature feature = (PropFeature)info.getContext();
      if ((info.isFullContext()) && 
              (AppOperationID.fromFeature(feature).formEditor() != AppOperationID.FORM_EDITOR_TYPE.NONE)) {
                  return true;
              }

    return false;
  }

  /**
   * Builds the tree context menu in a fixed order: editor and child-form entries, type-specific
   * commands, a separator, add-child operations grouped into submenus, local method entries, form
   * layout entries and finally the preview entry. A Model context, or any context that is not a
   * PropFeature, gets only the empty tree menu.
   */
  @Override
  public CsMenuManager createContextMenu(ContextInfo info, boolean isGraphicsContextMenu)
  {
      String[] operations;
      int length;
      int i;
      CsMenuManager manager = new CsMenuManager();
      // Every action and submenu below hangs off this root and is addressed by the path tree or
      // tree.<submenu>.
      manager.addMenu("tree", "Tree", null);
      if ((info.getContext() instanceof Model)) {
        return manager;
      }
      
      if ((info.getContext() instanceof PropFeature)) {
          PropFeature feature = (PropFeature)info.getContext();
          boolean isFormFeature = AppOperationID.fromFeature(feature).formEditor() == AppOperationID.FORM_EDITOR_TYPE.CONTAINER;
          if ((isFormFeature) && (!info.isFullContext())) {
            manager.addAction(ContextOpenEditorAction.Type.FORM.getTag(), "tree");
          }

          addChildFormActions(manager, feature);

          if (AppOperationID.isCodeEditor(feature)) {
            manager.addAction(ContextOpenEditorAction.Type.METHOD.getTag(), "tree");
            // Run is offered only for code editor methods that are not local to a form.
            if ((AppOperationID.CODE_EDITOR.isOfType(feature)) && (!ApplicationUtil.isFormLocalFeature(feature))) {
              manager.addAction("context_run_method", "tree");
            }
          }
          else if (AppOperationID.isOfType(feature, new AppOperationID[] { AppOperationID.EXECUTABLE_APPLICATION })) {
            manager.addAction("executable_compile", "tree");
          }
          else if (AppOperationID.ADDIN_DEFINITION.isOfType(feature)) {
            manager.addAction("create_addin", "tree");
          }
          else if (AppOperationID.isOfType(feature, new AppOperationID[] { AppOperationID.ADDIN_IMPORT })) {
            // reload_addin appears only while the import's state property equals show.
            if ("show".equals(feature.getString("state")))
            {
              manager.addAction("reload_addin", "tree");
            }

          }

          manager.addSeparator("tree");

          // Operations already present among the children are not offered again
          Collection existingOperations = PropFeatureUtil.collectOperationIDs(feature.getFeature());
          // The order of this array is the order of the add entries in the menu. Each tag must
          // pass both the children check above and isContextOperationVisible.
          operations = getContextMenuOperations(info);
          String[] operationsCopy = operations;
          length = operationsCopy.length;
          for (i = 0; i < length; i++) {
            String operationTag = operationsCopy[i];
            if ((!existingOperations.contains(operationTag)) && (isContextOperationVisible(info, operationTag))) {
              // getSubMenuPath throws for tags AppOperationID does not know, and
              // isContextOperationVisible lets such tags through, so every tag listed must be a
              // valid application operation ID.
              String[] subMenuPath = getSubMenuPath(operationTag);
              if (subMenuPath != null) {
                // Submenus are created on demand along the path. Example: {Widgets, More_widgets}
                // creates tree.Widgets under tree, then tree.Widgets.More_widgets under it, and
                // the action lands in the latter. A submenu that already exists is reused, and an
                // empty path puts the action directly in tree.
                StringBuilder menuPath = new StringBuilder("tree");
                for (String menuName : subMenuPath) {
                  String parentPath = menuPath.toString();
                  menuPath.append('.').append(menuName);
                  if (manager.getMenu(menuPath.toString()) == null) {
                    // The shown label is the capitalized name, while the path segment keeps the
                    // name unchanged.
                    manager.addMenu(menuName, FlLocale.capitalize(menuName), parentPath);
                  }
                }

                manager.addAction(getContextActionKey(info, operationTag), menuPath.toString());
              }
            }
          }

          addEditLocalMethodActions(feature, manager);
          // A feature whose useSketchMode is false gets the full grid layout menu, including the
          // align submenu. Otherwise a container form on an editor desktop gets merge, split, row,
          // column and subgrid entries but no align submenu. Features without the property take
          // this second branch.
          if ((info.isFullContext()) && (feature.hasProperty("useSketchMode")) && (!feature.getBoolean("useSketchMode")))
          {
            addLayoutActions(info, manager);
          }
          else if ((info.isFullContext()) && (isFormFeature) && ((info.getDesktop() instanceof IEditorDesktop))) {
            addMergeSplitActions(info, manager);
            addRowColumnActions(info, manager);
            addExtractSubgridAction(info, manager);
          }

          // Outside table layout editing, form features always get the preview entry. In table
          // layout mode they get it only when no rows, columns or items are selected.
          if (AppOperationID.isOfType(feature, AppOperationID.FORMS)) {
            boolean showPreview = true;
            if ((info.isFullContext()) && ((info.getDesktop() instanceof IEditorDesktop))) {
              FormEditorViewModel viewModel = ((IEditorDesktop)info.getDesktop()).getCurrentFormEditorViewModel();
              if ((viewModel != null) && ("table".equals(viewModel.getForm().getString("layoutMode")))) {
                showPreview = (viewModel.getSelectedColumns().isEmpty()) && (viewModel.getSelectedRows().isEmpty()) && (viewModel.getSelectedItems().length == 0);
              }
            }

            if (showPreview) {
              manager.addSeparator("tree");
              manager.addAction("application_dialog_preview_action", "tree");
            }
          }

      }

    return manager;
  }

  /**
   * Adds create and edit entries for the event method of features whose supported event is
   * OnDataChange, OnClick or OnEvent, but not for menu toggle items. hasLocalMethod means the
   * feature's children already carry the event's method tag. CREATE is offered only when that
   * child is missing.
   */
  private void addEditLocalMethodActions(PropFeature feature, CsMenuManager manager) {
      ApplicationEvent event = ApplicationEvent.findSupportedEvent(feature);
      
      if ((ArrayUtil.contains(new ApplicationEvent[] { ApplicationEvent.OnDataChange, ApplicationEvent.OnClick, ApplicationEvent.OnEvent }, event)) && (!AppOperationID.isOfType(feature.getOperationID(), new AppOperationID[] { AppOperationID.MENU_TOGGLE_ITEM })))
      {
          String methodTag = event.getMethodTag();
          boolean hasLocalMethod = feature.getFeature().hasTag(methodTag);
          if (!hasLocalMethod)
          {
              manager.addAction(EditLocalMethodAction.Type.CREATE.getTag(), "tree");
          }
          
          // For click and generic events, the number of method features found decides. More than
          // one gives EDIT_MULTI. Exactly one gives EDIT_LOCAL when a local method exists and EDIT
          // otherwise. None adds nothing.
          if (event != ApplicationEvent.OnDataChange) {
              List methodFeatures = EditLocalMethodAction.findMethodFeatures(feature);
              if (methodFeatures.size() > 1) {
                manager.addAction(EditLocalMethodAction.Type.EDIT_MULTI.getTag(), "tree");
              }
              else if (methodFeatures.size() == 1) {
                if (hasLocalMethod)
                  manager.addAction(EditLocalMethodAction.Type.EDIT_LOCAL.getTag(), "tree");
                else
                  manager.addAction(EditLocalMethodAction.Type.EDIT.getTag(), "tree");
              }
          }
          else if (feature.hasProperty(methodTag)) {
              // For OnDataChange, the property named by the method tag holds the chosen method. A
              // local method is edited when the value is none or equals the method tag itself. Any
              // other non-none value gives EDIT, and none without a local method adds nothing.
              String method = feature.getString(methodTag);
              if ((hasLocalMethod) && (("none".equals(method)) || (methodTag.equals(method))))
                manager.addAction(EditLocalMethodAction.Type.EDIT_LOCAL.getTag(), "tree");
              else if (!"none".equals(method))
                manager.addAction(EditLocalMethodAction.Type.EDIT.getTag(), "tree");
          }
          manager.addSeparator("tree");
      }
  }

  /**
   * Adds entries that open or duplicate the forms and cards a feature contains or references, each
   * keyed by the child's entity path so the tags differ. The switch needs an operation ID that
   * fromID recognizes, since switching on null throws. A separator is always appended, even when
   * no entry was added.
   */
  private void addChildFormActions(CsMenuManager manager, PropFeature feature) {
    AppOperationID operationID = AppOperationID.fromID(feature.getOperationID());
    switch (operationID)
    {
    case SECTION_FRAME:
    case FORM_COLLECTION:
    {
      // Form collections list their forms under panes and section frames under sections. Each
      // entry is a slash-separated path resolved against the model, and paths that resolve to
      // nothing are skipped.
      String[] formPaths = feature.getStringArray(operationID == AppOperationID.FORM_COLLECTION ? "panes" : "sections");

      Model model = feature.getModel();
      for (String formPath : formPaths) {
        ModelEntity entity = ModelEntityUtil.findEntity(null, model, formPath.split("/"), 1);
        if (entity != null) {
          String labelKey = "Edit_#" + entity.getDisplayString();
          manager.addAction(new FormEditorActionInfo("open_child_form_" + formPath, "#" + FlLocale.getString(labelKey, false), formPath), "tree");
        }
      }
      break;
    }
    case GRID_PANEL:
    {
      String entityPath = ModelEntityUtil.getEntityPath(feature);
      manager.addAction(new FormEditorActionInfo("open_child_form_" + entityPath, "Edit", entityPath), "tree");
      break;
    }
    case CARD_STACK:
    {
      // Two passes over the cards place all open entries above a separator and all duplicate
      // entries below it. The separator appears only if at least one card produced an open entry.
      boolean addedCards = false;
      for (Iterator iterator = feature.getFeature().iterator(); iterator.hasNext(); ) {
        PropFeature card = (PropFeature)iterator.next();
        if (AppOperationID.isOfType(card, new AppOperationID[] { AppOperationID.CARD, AppOperationID.CARD_REFERENCE })) {
          if (AppOperationID.CARD_REFERENCE.isOfType(card)) {
            // A card reference opens the form it points to and is skipped when that reference is
            // empty.
            card = (PropFeature)card.getPropertyReference("form");
            if (card == null)
              continue;
          }
          String entityPath = ModelEntityUtil.getEntityPath(card);

          manager.addAction(new FormEditorActionInfo("open_child_form_" + entityPath, "#" + FlLocale.getString("Edit_#" + card.getDisplayString(), false), entityPath), "tree");

          addedCards = true;
        }
      }
      if (addedCards) {
        manager.addSeparator("tree");
      }
      for (Iterator iterator = feature.getFeature().iterator(); iterator.hasNext(); )
      {
          PropFeature card = (PropFeature)iterator.next();
          if (AppOperationID.isOfType(card, new AppOperationID[] { AppOperationID.CARD, AppOperationID.CARD_REFERENCE }))
          {
              String label;
              if (AppOperationID.CARD_REFERENCE.isOfType(card)) {
                  if (card.getPropertyReference("form") == null) { continue; }
                  label = FlLocale.getString("Duplicate_reference_to_#" + card.getPropertyReference("form").getDisplayString(), false);
              }
              else {
                  label = FlLocale.getString("Duplicate_#" + card.getDisplayString(), false);
              }
              // Unlike the first pass, card is not reassigned here. A reference's duplicate action
              // therefore carries the reference's own entity path, while its label names the
              // referenced form.
              String entityPath = ModelEntityUtil.getEntityPath(card);
              manager.addAction(new FormEditorActionInfo("duplicate_card_" + entityPath, "#" + label, entityPath, FormEditorActionInfo.FormActionType.DUPLICATE_CARD), "tree");
          }
      }
      break;
    }
    case FORM_REFERENCE:
    {
      // Only a referenced AppBuilderFeature gets an Edit entry; a missing reference or another
      // entity type adds nothing.
      ModelEntity form = feature.getPropertyReference("form");

      if ((form instanceof AppBuilderFeature)) {
        String entityPath = ModelEntityUtil.getEntityPath(form);

        manager.addAction(new FormEditorActionInfo("open_child_form_" + entityPath, "Edit", entityPath), "tree");
      }
      break;
    }
    case TOOLBAR:
      for (Iterator iterator = feature.getFeature().iterator(); iterator.hasNext(); ) {
        PropFeature item = (PropFeature)iterator.next();

        if (AppOperationID.isOfType(item, new AppOperationID[] { AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM }))
        {
          String entityPath = ModelEntityUtil.getEntityPath(item);

          // Toolbar and toolbar toggle items get a custom property-edit action instead of a
          // FormEditorActionInfo.
          manager.addAction(new PropEditAction.CustomPropEditActionInfo("open_widget_editor_" + entityPath, "#" + FlLocale.getString("Edit_#" + item.getDisplayString(), false), CsActionInfo.Type.CUSTOM, "form_editor_toolbar_table_edit", entityPath), "tree");
        }
      }
      break;
    default:
      break;
    }

    manager.addSeparator("tree");
  }

  /**
   * Lists the tags offered as add-child entries. A feature context takes them from its operation:
   * getContextOperations for application operations and getAllowedSubOperations otherwise. A null
   * info or any other context gets a fixed top-level list.
   */
  public String[] getContextMenuOperations(ContextInfo info) {
    String[] operations;
    if ((info != null) && ((info.getContext() instanceof PropFeature))) {
      IOperation operation = ((PropFeature)info.getContext()).getOperation();
      if ((operation instanceof IApplicationOperation))
        operations = ((IApplicationOperation)operation).getContextOperations();
      else
        operations = operation.getAllowedSubOperations();
    }
    else
    {
      List operationTags = new ArrayList();
      // The executable application entry depends on the compiler license check. The add-in
      // definition, desktop and single-window entries are always listed, in this order.
      if (LicenseCheck.hasLicense(LicenseType.COMSOLCOMPILER))
        operationTags.add(AppOperationID.EXECUTABLE_APPLICATION.id());
      operationTags.add(AppOperationID.ADDIN_DEFINITION.id());

      operationTags.add(AppOperationID.DESKTOP.id());
      operationTags.add(AppOperationID.SINGLE_WINDOW.id());
      operations = (String[])operationTags.toArray(new String[0]);
    }
    return operations;
  }

  /**
   * The first selected element stands in for the whole selection and must be a PropFeature; an
   * empty list fails at get(0). Sketch-mode features get six alignment actions in two separated
   * groups. Grid-mode features get the full grid layout menu, and features without useSketchMode
   * get nothing.
   */
  public void addMultiSelectContextMenu(ContextInfo info, CsMenuManager manager, String tag, List<Object> selection)
  {
    PropFeature feature = (PropFeature)selection.get(0);

    if (feature.hasProperty("useSketchMode"))
    {
      if (feature.getBoolean("useSketchMode"))
      {
        manager.addAction(FormEditorSketchActionType.ALIGN_LEFT.getResourceKey(), "tree");
        manager.addAction(FormEditorSketchActionType.ALIGN_CENTER_HORIZONTALLY.getResourceKey(), "tree");
        manager.addAction(FormEditorSketchActionType.ALIGN_RIGHT.getResourceKey(), "tree");

        manager.addSeparator("tree");

        manager.addAction(FormEditorSketchActionType.ALIGN_TOP.getResourceKey(), "tree");
        manager.addAction(FormEditorSketchActionType.ALIGN_CENTER_VERTICALLY.getResourceKey(), "tree");
        manager.addAction(FormEditorSketchActionType.ALIGN_BOTTOM.getResourceKey(), "tree");

        manager.addSeparator("tree");
      }
      else
      {
        addLayoutActions(info, manager);
      }
    }
  }

  /**
   * Order: the align submenu, then row and column entries, merge and split, and the subgrid entry.
   * The merge/split and subgrid helpers always end with a separator, even when they added no
   * action.
   */
  private void addLayoutActions(ContextInfo info, CsMenuManager manager)
  {
    addAlignActions(manager);
    addRowColumnActions(info, manager);
    addMergeSplitActions(info, manager);
    addExtractSubgridAction(info, manager);
  }

  /**
   * Creates the align submenu under tree with a horizontal and a vertical group, each a fill
   * action followed by three alignments.
   */
  private void addAlignActions(CsMenuManager manager)
  {
    manager.addMenu("align", "Align", "tree");
    manager.addAction(FormEditorGridActionType.FILL_HORIZONTALLY.getResourceKey(), "tree.align");
    manager.addAction(FormEditorGridActionType.ALIGN_LEFT.getResourceKey(), "tree.align");
    manager.addAction(FormEditorGridActionType.ALIGN_CENTER_HORIZONTALLY.getResourceKey(), "tree.align");
    manager.addAction(FormEditorGridActionType.ALIGN_RIGHT.getResourceKey(), "tree.align");

    manager.addSeparator("tree.align");

    manager.addAction(FormEditorGridActionType.FILL_VERTICALLY.getResourceKey(), "tree.align");
    manager.addAction(FormEditorGridActionType.ALIGN_TOP.getResourceKey(), "tree.align");
    manager.addAction(FormEditorGridActionType.ALIGN_CENTER_VERTICALLY.getResourceKey(), "tree.align");
    manager.addAction(FormEditorGridActionType.ALIGN_BOTTOM.getResourceKey(), "tree.align");
  }

  /**
   * Merge and split are added only while the desktop's matching actions are enabled, so disabled
   * operations are left out of the menu.
   */
  private void addMergeSplitActions(ContextInfo info, CsMenuManager manager)
  {
    CsActionManager actionManager = info.getDesktop().getActionManager();
    if (actionManager.getAction(FormEditorGridActionType.MERGE_CELLS.getResourceKey()).isEnabled()) {
      manager.addAction(FormEditorGridActionType.MERGE_CELLS.getResourceKey(), "tree");
    }
    if (actionManager.getAction(FormEditorGridActionType.SPLIT_CELL.getResourceKey()).isEnabled()) {
      manager.addAction(FormEditorGridActionType.SPLIT_CELL.getResourceKey(), "tree");
    }
    manager.addSeparator("tree");
  }

  private void addExtractSubgridAction(ContextInfo info, CsMenuManager manager)
  {
    CsActionManager actionManager = info.getDesktop().getActionManager();
    if (actionManager.getAction(FormEditorGridActionType.EXTRACT_SUBGRID.getResourceKey()).isEnabled()) {
      manager.addAction(FormEditorGridActionType.EXTRACT_SUBGRID.getResourceKey(), "tree");
    }
    manager.addSeparator("tree");
  }

  /**
   * Casts the desktop to IEditorDesktop, so callers must come from an editor desktop. Nothing is
   * added when there is no current form view model.
   */
  private void addRowColumnActions(ContextInfo info, CsMenuManager manager)
  {
    IEditorDesktop editorDesktop = (IEditorDesktop)info.getDesktop();
    FormEditorViewModel viewModel = editorDesktop.getCurrentFormEditorViewModel();
    if (viewModel != null) {
      if ((!viewModel.getSelectedRows().isEmpty()) || (viewModel.getSelectedItems().length > 0)) {
        // Without a row selection the row actions go into a "Row" submenu
        String subMenu = viewModel.getSelectedRows().isEmpty() ? "row" : "";

        // Example: items selected but no rows gives subMenu row, which creates a Row submenu under
        // tree and the path tree.row. With rows selected, subMenu stays empty and the path is just
        // tree.
        if (!"".equals(subMenu)) {
          manager.addMenu(subMenu, "Row", "tree");

          subMenu = "." + subMenu;
        }

        manager.addAction(FormEditorGridActionType.COMPACT_ROW.getResourceKey(), "tree" + subMenu);
        manager.addAction(FormEditorGridActionType.GROW_ROW.getResourceKey(), "tree" + subMenu);
        manager.addAction(FormEditorGridActionType.FIXED_ROW.getResourceKey(), "tree" + subMenu);

        manager.addSeparator("tree" + subMenu);

        manager.addAction(FormEditorGridActionType.INSERT_ROW_ABOVE.getResourceKey(), "tree" + subMenu);
        manager.addAction(FormEditorGridActionType.INSERT_ROW_BELOW.getResourceKey(), "tree" + subMenu);

        manager.addSeparator("tree" + subMenu);

        manager.addAction(FormEditorGridActionType.REMOVE_ROW.getResourceKey(), "tree" + subMenu);

        manager.addSeparator("tree" + subMenu);
      }

      if ((!GridLayoutUtil.isSingleColumnLayout(viewModel.getForm())) && ((!viewModel.getSelectedColumns().isEmpty()) || (viewModel.getSelectedItems().length > 0))) {
        // Without a column selection the column actions go into a "Column" submenu
        String subMenu = viewModel.getSelectedColumns().isEmpty() ? "column" : "";

        // Column entries follow the same rule, but single-column layouts never get them.
        if (!"".equals(subMenu)) {
          manager.addMenu(subMenu, "Column", "tree");

          subMenu = "." + subMenu;
        }

        manager.addAction(FormEditorGridActionType.COMPACT_COLUMN.getResourceKey(), "tree" + subMenu);
        manager.addAction(FormEditorGridActionType.GROW_COLUMN.getResourceKey(), "tree" + subMenu);
        manager.addAction(FormEditorGridActionType.FIXED_COLUMN.getResourceKey(), "tree" + subMenu);

        manager.addSeparator("tree" + subMenu);

        manager.addAction(FormEditorGridActionType.INSERT_COLUMN_LEFT.getResourceKey(), "tree" + subMenu);
        manager.addAction(FormEditorGridActionType.INSERT_COLUMN_RIGHT.getResourceKey(), "tree" + subMenu);

        manager.addSeparator("tree" + subMenu);

        manager.addAction(FormEditorGridActionType.REMOVE_COLUMN.getResourceKey(), "tree" + subMenu);

        manager.addSeparator("tree" + subMenu);
      }
    }
  }

  /**
   * Returns the submenu names under tree where the add entry for a tag goes. Data declarations are
   * sorted first by scalar, 1D and 2D category, then widgets, panels and menus by explicit cases.
   * An empty array puts the entry directly in tree, as for action nodes, the main menu, the main
   * toolbar, ribbon tabs and unlisted IDs. An unknown tag throws.
   */
  protected String[] getSubMenuPath(String operationTag)
  {
    AppOperationID operationID = AppOperationID.fromID(operationTag);
    if (operationID != null) {
      if (ArrayUtil.contains(AppOperationID.SCALAR_DATA, operationID))
        return new String[] { "Scalar" };
      if (ArrayUtil.contains(AppOperationID.ARRAY_DATA, operationID))
        return new String[] { "Array_1D[declarations]" };
      if (ArrayUtil.contains(AppOperationID.MATRIX_DATA, operationID)) {
        return new String[] { "Array_2D[declarations]" };
      }
        switch (operationID)
        {
        case ACTION_NODE:
        case ACTION_EVENT:
            return new String[0];
        case ARRAY_INPUT:
        case SELECTION_INPUT:
        case DATA_DISPLAY:
        case EQUATION_LABEL:
        case BROWSER_DISPLAY:
        case UNIT_LABEL:
        case FILLER:
        case DIVIDER:
        case IMAGE:
        case VIDEO:
        case INFORMATION_CARDS:
        case LIST_BOX:
        case PROGRESS_BAR:
        case RADIO_BUTTON:
        case SLIDER:
        case TABLE:
        case TEXT_AREA:
        case TOOLBAR:
        case FILE_BROWSER:
            return new String[] { "Widgets", "More_widgets" };
        case SECTION_FRAME:
        case GRID_PANEL:
        case CARD_STACK:
        case FORM_REFERENCE:
        case FORM_COLLECTION:
            return new String[] { "Panels" };
        case MAIN_MENU:
        case MAIN_TOOLBAR:
        case RIBBON_TAB:
            return new String[0];
        case FILE_MENU:
        case TOOLBAR_MENU:
        case CONTEXT_MENU:
            return new String[] { "Menus" };
        case BUTTON:
        case CHECK_BOX:
        case COMBO_BOX:
        case GRAPHICS:
        case MESSAGE_LOG:
        case LABEL:
        case LOG:
        case RESULTS_TABLE:
        case INPUT_FIELD:
        case HYPERLINK:
            return new String[] { "Widgets" };
        default:
            return new String[] { };
        }

    }
    throw new IllegalArgumentException("The PropFeature does not have a valid application operation ID.");
  }

  /**
   * Overridable hook; getFeatureGroups routes all non-identifier blocks through it.
   */
  protected FeatureGroup[] createFeatureGroups(DesktopWindow window, IPropBlock[] blocks, PropFeature feature) {
      return FeatureGroupFactory.createFeatureGroups(window, blocks, feature);
  }

  /**
   * Returns the given info unchanged for every tag; an override can supply a different context per
   * tag.
   */
  public ContextInfo getContextInfo(ContextInfo info, String tag) {
      return info;
  }

  /**
   * Adds a settingstoolbar with one type-specific action: go to source for local methods, go to
   * card stack for cards, compile for executable applications and add-in creation for add-in
   * definitions. A Model context or any other feature type yields an empty manager.
   */
  public CsToolBarManager createContextToolBar(PropFeature feature, ContextInfo info) {
      Object context = info.getContext();
      CsToolBarManager manager = new CsToolBarManager();
      if (!(context instanceof Model))
      {

        if (AppOperationID.isOfType(feature, AppOperationID.METHOD_FEATURES)) {
            // A method is local when its container's container is an AppBuilderFeature; a
            // non-local method feature gets no toolbar.
            boolean isLocalMethod = (feature.getContainer() != null) && ((feature.getContainer().getContainer() instanceof AppBuilderFeature));
            if (isLocalMethod) {
            manager.addToolBar("settingstoolbar");
            manager.addAction("application_local_method_goto_source", "settingstoolbar");
            }
        }
        else if (AppOperationID.CARD.isOfType(feature)) {
            manager.addToolBar("settingstoolbar");
            manager.addAction("application_go_to_cardstack_action", "settingstoolbar");
        }
        else if (AppOperationID.EXECUTABLE_APPLICATION.isOfType(feature)) {
            manager.addToolBar("settingstoolbar");
            manager.addAction("executable_compile", "settingstoolbar");
        }
        else if (AppOperationID.ADDIN_DEFINITION.isOfType(feature)) {
            manager.addToolBar("settingstoolbar");
            manager.addAction("create_addin", "settingstoolbar");
        }
      }
      return manager;
  }

  /**
   * Builds the view tag from application_<tag>, so an unknown operation ID throws before the
   * switch. Buttons inside a form get that form's operation ID appended, and activation conditions
   * get _APPLICATION_NODE. Unlisted types return the base key. Only code editors, event methods
   * and grid panels reach the local-owner check after the switch.
   */
  public String getViewTag(PropFeature feature) {
      String operationTag = feature.getOperationID();
      StringBuilder builder = new StringBuilder(toApplicationKey(operationTag));
      AppOperationID operationID = AppOperationID.fromID(operationTag);

      // Never null here, because toApplicationKey has already thrown for unrecognized tags.
      if (operationID != null) {
        switch (operationID)
        {
        case CODE_EDITOR:
        case EVENT_METHOD:
          break;
        
        // Grid panel cases: no owner gives base_target. An application feature owner gives
        // base_target_local. Any other owner skips _target and gives base_local.
        case GRID_PANEL:
          PropFeature owner = PropFeatureUtil.getParentFeature(feature);
          if ((owner != null) && (!AppOperationID.APPLICATION_FEATURE.isOfType(owner))) {
            break;
          }
          builder.append("_target");
          break;
        
        case BUTTON:
          PropFeature form = PropFeatureUtil.findMatchingFeature(feature, new IOperationID[] { AppOperationID.FORM });
          if (form != null)
            builder.append("_").append(form.getOperationID());

          return builder.toString();
        case ACTIVATION_CONDITION:
            builder.append("_APPLICATION_NODE");
            return builder.toString();
        default:
            return builder.toString();
        }

        // Features with a local owner get their own view tag
        if (PropFeatureUtil.getParentFeature(feature) != null)
          builder.append("_local");
      }
      
      return builder.toString();
  }

  /**
   * True only for application builder features whose type is one of the ribbon layout's
   * form-editor context IDs.
   */
  public boolean allowMultipleFeatureSettingsView(PropFeature feature)
  {
    if ((feature instanceof AppBuilderFeature) && (AppOperationID.isOfType(feature, AppBuilderRibbonLayout.formEditorContextIDs)))
    {
      return true;
    }
    return false;
  }

  /**
   * Builds settings groups for a multi-selection from the shareable blocks that all features have
   * in common, matched by name. The first feature seeds one SharedPropBlock per shareable block.
   * Each later feature keeps only the shared blocks it also has and adds its matching block to
   * them. Example: shareable {x, y, z}, then {y, z, w}, leave y and z, each holding both features'
   * blocks. An empty feature list yields no groups.
   */
  public FeatureGroup[] getSharedFeatureGroups(DesktopWindow window, List<PropFeature> features, PropertyProvider propertyProvider) {
    List<SharedPropBlock> sharedBlocks = new ArrayList<>();
    boolean seeded = false;
    for (PropFeature feature : features)
    {
      // Every selected feature's operation must be an IApplicationOperation.
      IPropBlock[] buildingBlocks = ((IApplicationOperation)feature.getOperation()).getBuildingBlocks();
      // True only for the first feature, whose pass seeds the list instead of filtering it.
      boolean isFirst = !seeded;
      seeded = true;
      List<IPropBlock> matchingBlocks = new ArrayList<>();
      for (IPropBlock block : buildingBlocks) {
        if (!block.isShareable())
          continue;
        if (isFirst) {
          sharedBlocks.add(new SharedPropBlock(feature, block));
        } else {
          // A later feature's block is kept for matching if its name equals a current shared
          // block's name; new names, like w in the example, are ignored.
          for (SharedPropBlock sharedBlock : sharedBlocks)
          {
            if (FlStringUtil.equals(sharedBlock.getName(), block.getName()))
            {
              matchingBlocks.add(block);
              break;
            }
          }
        }

      }

      // Keep only the blocks that every selected feature shares
      Iterator<SharedPropBlock> iterator = sharedBlocks.iterator();
      while (iterator.hasNext()) {
        SharedPropBlock sharedBlock = iterator.next();
        // On the first pass every seed counts as matched, but a seed that is not valid is still
        // dropped here.
        boolean matched = isFirst;
        if (!isFirst) {
          for (IPropBlock block : matchingBlocks) {
            if (FlStringUtil.equals(sharedBlock.getName(), block.getName()))
            {
              matched = true;
              sharedBlock.addBlock(feature, block);
              break;
            }
          }
        }
        if ((!matched) || (!sharedBlock.isValid()))
        {
          iterator.remove();
        }
      }

    }

    List result = new ArrayList();
    if (sharedBlocks.size() > 0) {
      List<LinkedHashMap<String, Object>> propMaps = new ArrayList<>();
      // Looping over an array copy lets blocks that turn invalid after collecting properties be
      // removed from the list without disturbing the loop. propMaps stays aligned by position with
      // the surviving shared blocks.
      for (SharedPropBlock sharedBlock : sharedBlocks.toArray(new SharedPropBlock[0])) {
        sharedBlock.collectProps(propertyProvider, null);
        if (!sharedBlock.isValid())
        {
          sharedBlocks.remove(sharedBlock);
        } else {
          sharedBlock.finalizeProps();
          propMaps.add(sharedBlock.getProps());
        }
      }
      // groups[i] is paired with sharedBlocks.get(i) and cast to SharedFeatureGroup, so the
      // factory must return one such group per shared block, in the same order.
      FeatureGroup[] groups = createSharedFeatureGroups(window, sharedBlocks, propMaps);
      for (int i = 0; i < groups.length; i++) {
        SharedFeatureGroup group = (SharedFeatureGroup)(Object)groups[i];
        SharedPropBlock sharedBlock = sharedBlocks.get(i);
        // Visibility trigger properties are attached only when the block reports that not all of
        // its properties are visible.
        if (!sharedBlock.allVisible(false))
          group.addVisibilityTriggerProps(sharedBlock.getVisibilityTriggerProps());
      }
      Collections.addAll(result, groups);
    }

    return (FeatureGroup[])result.toArray(new FeatureGroup[result.size()]);
  }

  /**
   * Overridable hook; getSharedFeatureGroups passes it the surviving shared blocks and their
   * property maps, aligned by index.
   */
  protected FeatureGroup[] createSharedFeatureGroups(DesktopWindow window, List<SharedPropBlock> sharedBlocks, List<LinkedHashMap<String, Object>> propMaps)
  {
    return FeatureGroupFactory.createSharedFeatureGroups(window, sharedBlocks, propMaps);
  }
}
