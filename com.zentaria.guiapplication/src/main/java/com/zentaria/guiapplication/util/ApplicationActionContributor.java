/*
 * Registers the application builder's actions in an action manager, places some of them on the
 * ribbon, builds custom actions from action infos on demand, and reacts to GUI events. Each action
 * built from an operation id gets the tag "application_" + id + a suffix chosen by the helper that
 * builds it, so one id can back several actions in different ribbon areas. The same static
 * resolvers also back the public tag lookup methods at the end of the file, which is what lets
 * ribbon code and event handling find those actions again. Many registrations are also recorded
 * through ApplicationUtil.xmlxMapAppAction. addMainActions must have filled the window's action
 * manager before addMenuItems runs, because addMenuItems fetches and casts the registered run
 * action.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.ActionController;
import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.WindowType;
import com.zentaria.guiapplication.AppMainWindowWrapperAction;
import com.zentaria.guiapplication.ApplicationAction;
import com.zentaria.guiapplication.FormEditorActionInfo;
import com.zentaria.guiapplication.OpenChildFormAction;
import com.zentaria.guiapplication.compileruntime.CompileApplicationAction;
import com.zentaria.guiapplication.runtime.ApplicationFeatureActionInfo;
import com.zentaria.guiapplication.runtime.ApplicationModelAction;
import com.zentaria.guiapplication.runtime.ApplicationModelActionInfo;
import com.zentaria.guiapplication.runtime.CreateApplicationAction;
import com.zentaria.guiapplication.runtime.PreviewLibraryFileAction;
import com.zentaria.guiapplication.view.ApplicationResetViewAction;
import com.zentaria.guidesign.actions.FeatureCreateAction;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guimph.MphAbstractActionContributor;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.MphMenuManager;
import com.zentaria.guimph.actions.DevAction;
import com.zentaria.guimph.actions.MphDesktopAction;
import com.zentaria.guimph.prop.PropEditAction;
import com.zentaria.guimph.views.EditorViewToggleAction;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager;

import java.util.List;

public class ApplicationActionContributor
  extends MphAbstractActionContributor
  implements IGuiEventListener
{
  // Builds action tags of the form "application_<operation id><suffix>".
  private static class SuffixedTagResolver
    implements ArrayUtil.Mapper<AppOperationID, String>
  {
    /**
     * Appended after the operation id; the six resolvers below differ only in this value.
     */
    private final String tagSuffix;
    
    public SuffixedTagResolver(String tagSuffix)
    {
      this.tagSuffix = tagSuffix;
    }
    
    @Override
    public String actionTag(AppOperationID operationID)
    {
      // For example, an id "x" with suffix "_formtab" gives "application_x_formtab".
      return new StringBuilder("application_").append(operationID.id()).append(this.tagSuffix).toString();
    }
  }
  
  /**
   * Tag of the large add-application-feature action registered in addEditorActions; its "_add"
   * suffix keeps it apart from the "_applfeaturetab" action built for the same operation.
   */
  public static final String addApplicationFeatureTag = new StringBuilder("application_").append(AppOperationID.APPLICATION_FEATURE.id()).append("_add").toString();
  /**
   * Root tags are used by the loop in addEditorActions that goes through the long concatenated id
   * list and by c(operation, size); rootActionTagsFromOperationIDs must keep using this resolver
   * so lookups find them.
   */
  private static final ArrayUtil.Mapper<AppOperationID, String> rootActionTags = new SuffixedTagResolver("_roottab");
  /**
   * Used by a(operation, contexts) and by the feature loop in addEditorActions; this file has no
   * public lookup method for this suffix.
   */
  private static final ArrayUtil.Mapper<AppOperationID, String> applicationFeatureActionTags = new SuffixedTagResolver("_applfeaturetab");
  /**
   * Shared by a(operation, size) and b(operation), so the form-editor and data actions and the
   * CARD action all carry "_formtab".
   */
  private static final ArrayUtil.Mapper<AppOperationID, String> formActionTags = new SuffixedTagResolver("_formtab");
  /**
   * Used only by a(operation), which builds the submenu, menu item, toggle and divider actions.
   */
  private static final ArrayUtil.Mapper<AppOperationID, String> menuActionTags = new SuffixedTagResolver("_menutab");
  /**
   * Shared by b(operation, size) and d(...); note that b(operation) with no size uses the form
   * suffix instead.
   */
  private static final ArrayUtil.Mapper<AppOperationID, String> windowActionTags = new SuffixedTagResolver("_windowtab");
  /**
   * Used only by c(operation), the small definition actions enabled under an add-in definition
   * context.
   */
  private static final ArrayUtil.Mapper<AppOperationID, String> addinActionTags = new SuffixedTagResolver("_addindefinitiontab");
  
  @Override
  public void initialize(MphDesktopWindow win)
  {
    // The superclass is initialized first; the listener is then added only for main and
    // application builder windows, so handleGuiEvent sees events from those two window types
    // alone.
    super.initialize(win);
    
    if ((WindowType.MAIN.equals(win.getWindowType())) || (WindowType.APPLICATION_BUILDER.equals(win.getWindowType()))) {
      win.getGuiEventManager().addListener(this);
    }
  }
  
  /**
   * Registers the general application actions and ends with addEditorActions, so one call fills
   * the manager with every action this contributor provides.
   */
  public void addMainActions(CsActionManager am)
  {
    AppOperationID[] types = AppOperationID.values();
    AppOperationID[] typeArray;
    // Registers one ApplicationAction per operation id that has an id and is not an
    // application-feature type; the feature types get their own actions in addEditorActions.
    int i = (typeArray = types).length; for (int j = 0; j < i; j++) { AppOperationID type = typeArray[j];
      if ((type.id() != null) && (!AppOperationID.isOfType(type.id(), AppOperationID.APP_FEATURES)))
      {
        ApplicationAction a = ApplicationAction.create(type);
        am.addAction(a);
        // Records the operation against the tag the created action chose, so the mapping follows
        // whatever tag ApplicationAction.create produces.
        ApplicationUtil.xmlxMapAppAction(type, a.getTag());
      }
    }
    // The toolbar actions pass an explicit "_toolbar_edit" suffix and icon name; the divider gets
    // no icon.
    am.addAction(ApplicationAction.create(AppOperationID.TOOLBAR_ITEM, "_toolbar_edit", "add_toolbar_item.png"));
    am.addAction(ApplicationAction.create(AppOperationID.TOOLBAR_TOGGLE_ITEM, "_toolbar_edit", "add_toolbar_toggle_item.png"));
    
    ApplicationAction a = ApplicationAction.create(AppOperationID.TOOLBAR_DIVIDER, "_toolbar_edit", null);
    am.addAction(a);
    // The divider alone is mapped with the extra "settings" argument.
    ApplicationUtil.xmlxMapAppAction(AppOperationID.TOOLBAR_DIVIDER, a.getTag(), "settings");
    // Read back after the mapping above and flagged with addAction false; the toolbar item and
    // toggle item are not mapped here.
    ApplicationUtil.xmlxGetActionInfo(AppOperationID.TOOLBAR_DIVIDER).addAction = false;
    


    am.addAction(new AddTableActionsAction());
    am.addAction(new AddInformationCardAction());
    am.addAction(new WindowPreviewAction());
    am.addAction(new PreviewFormAction());
    am.addAction(new ExtractFormAction());
    
    am.addAction(new EditSourceAction());
    ApplicationExtractToMethodAction.ExtractAction[] extractActions;
    // The variable i, which held the operation count from the first loop, is reused here as the
    // loop index and k holds the length, so neither keeps its earlier value after this point.
    int k = (extractActions = ApplicationExtractToMethodAction.ExtractAction.values()).length; for (i = 0; i < k; i++) { ApplicationExtractToMethodAction.ExtractAction eta = extractActions[i];
      am.addAction(new ApplicationExtractToMethodAction(eta));
    }
    am.addAction(new CompileApplicationAction());
    am.addAction(new GoToMethodAction());
    // Three GoToMethodAction instances are registered: one with no argument and two with "0" and
    // "1"; EditArgumentAction below follows the same pattern.
    am.addAction(new GoToMethodAction("0"));
    am.addAction(new GoToMethodAction("1"));
    am.addAction(new AddCardAction());
    am.addAction(new GoToCardStackAction());
    am.addAction(new DuplicateCardAction.DuplicateCardTableAction());
    
    am.addAction(new EditArgumentAction());
    am.addAction(new EditArgumentAction("0"));
    am.addAction(new EditArgumentAction("1"));
    
    // Enum-driven loops like this one register one action per constant, so adding a constant to
    // the enum adds an action without touching this method.
    for (ApplicationCreateAndAddChoiceList.Type cs : ApplicationCreateAndAddChoiceList.Type.values()) {
      am.addAction(new ApplicationCreateAndAddChoiceList(cs));
    }
    

    am.addAction(new PreviewLibraryFileAction());
    am.addAction(new ApplicationFileImportAction());
    // A null resource pair gives one more instance beside the listed pairs; ResourceExportAction
    // below takes the same seven arguments in the same order.
    am.addAction(new AddLibraryFileAction(null));
    am.addAction(new AddLibraryFileAction(ApplicationUtil.ResourcePairs.LOGO));
    am.addAction(new AddLibraryFileAction(ApplicationUtil.ResourcePairs.ICON));
    am.addAction(new AddLibraryFileAction(ApplicationUtil.ResourcePairs.ICONCOMPILERWINDOWS));
    am.addAction(new AddLibraryFileAction(ApplicationUtil.ResourcePairs.ICONCOMPILERLINUX));
    am.addAction(new AddLibraryFileAction(ApplicationUtil.ResourcePairs.ICONCOMPILERMACOS));
    am.addAction(new AddLibraryFileAction(ApplicationUtil.ResourcePairs.FILE));
    am.addAction(new ResourceExportAction(null));
    am.addAction(new ResourceExportAction(ApplicationUtil.ResourcePairs.LOGO));
    am.addAction(new ResourceExportAction(ApplicationUtil.ResourcePairs.ICON));
    am.addAction(new ResourceExportAction(ApplicationUtil.ResourcePairs.ICONCOMPILERWINDOWS));
    am.addAction(new ResourceExportAction(ApplicationUtil.ResourcePairs.ICONCOMPILERLINUX));
    am.addAction(new ResourceExportAction(ApplicationUtil.ResourcePairs.ICONCOMPILERMACOS));
    am.addAction(new ResourceExportAction(ApplicationUtil.ResourcePairs.FILE));
    am.addAction(new ExportLibraryFileAction());
    am.addAction(new AddUnitLabelAction());
    am.addAction(new ApplicationResetViewAction(null, ApplicationResetViewAction.Type.RESET_APP_VIEW));
    // The About action is registered twice, once per size, through its factory.
    am.addAction(AboutAction.forSize(CsAction.ActionSize.SMALL));
    am.addAction(AboutAction.forSize(CsAction.ActionSize.MEDIUM));
    am.addAction(new MphDesktopAction());
    
    am.addAction(new GoToFormObjectAction());
    am.addAction(new GotoSourceAction());
    am.addAction(new RunMethodCallAction());
    am.addAction(new RunMethodAction());
    for (UpdateFormInstanceAction.Type fi : UpdateFormInstanceAction.Type.values()) {
      am.addAction(new UpdateFormInstanceAction(fi));
    }
    for (CopyAsCodeAction.ActionInfo cac : CopyAsCodeAction.ActionInfo.values()) {
      am.addAction(new CopyAsCodeAction(cac));
    }
    for (ContextOpenEditorAction.Type ce : ContextOpenEditorAction.Type.values()) {
      am.addAction(new ContextOpenEditorAction(ce));
    }
    // Two actions per application event, one with an empty suffix and one with "_1"; k and i are
    // reused from the extract-action loop.
    ApplicationEvent[] events; k = (events = ApplicationEvent.values()).length; for (i = 0; i < k; i++) { ApplicationEvent applicationEvent = events[i];
      am.addAction(new ApplicationEventAction(applicationEvent, ""));
      am.addAction(new ApplicationEventAction(applicationEvent, "_1"));
    }
    

    for (EditLocalMethodAction.Type elt : EditLocalMethodAction.Type.values()) {
      am.addAction(new EditLocalMethodAction(elt));
    }
    
    for (ShowLivePreviewAction.Type sp : ShowLivePreviewAction.Type.values()) {
      am.addAction(new ShowLivePreviewAction(sp));
    }
    
    for (ApplicationFileTransferAction.Type reft : ApplicationFileTransferAction.Type.values()) {
      am.addAction(new ApplicationFileTransferAction(reft));
    }
    for (ApplicationModelCommandAction.Type camt : ApplicationModelCommandAction.Type.values()) {
      am.addAction(new ApplicationModelCommandAction(camt));
    }
    for (AppMainWindowWrapperAction.Type amwwt : AppMainWindowWrapperAction.Type.values()) {
      am.addAction(new AppMainWindowWrapperAction(amwwt));
    }
    am.addAction(new CreateAddinAction());
    am.addAction(new ReloadAddinAction());
    
    // Runs last, so the editor and feature actions are added after all the general ones above.
    addEditorActions(am);
  }
  
  /**
   * Same effect as addMainActions; it only delegates.
   */
  public void addMainApplicationEditorActions(CsActionManager am)
  {
    addMainActions(am);
  }
  

  /**
   * Fills the Developer tab and the Home tab, and for application builder windows adds the
   * Application and Form tabs. The run action must already be in mainWin's action manager, or the
   * cast and size call below cannot succeed.
   */
  protected void addMenuItems(CsRibbonAndMainMenuManager menuManager, MphDesktopWindow mainWin)
  {
    // cft is the Home tab; appTab is the Developer tab, which receives the "appdev" section and
    // the method, forms, add-in and compare sections.
    CsRibbonAndMainMenuManager.CsRibbonTab cft = menuManager.getTab(MphMenuManager.Tab.HOME.getId());
    CsRibbonAndMainMenuManager.CsRibbonTab appTab = menuManager.getTab(MphMenuManager.Tab.DEVELOPER.getId());
    CsRibbonAndMainMenuManager.CsRibbonSection appMode = appTab.addSection("appdev", "Application", "developer_app_section.png");
    // Entries in this section are limited to the desktop GUI type by setTargetGuiType.
    appMode.addAction(OpenEditorDesktopAction.Type.APPLICATION.getEditorTag()).setTargetGuiType(TargetGuiType.DESKTOP);
    appMode.addAction("application_edit_source_action").setTargetGuiType(TargetGuiType.DESKTOP);
    ((ApplicationTestRunAction)mainWin.getActionManager().getAction(ApplicationTestRunAction.Type.RUN_APPLICATION.getActionTag())).setPreferredSize(CsAction.ActionSize.MEDIUM);
    // The preferred size is set on the action itself before the section adds it by tag.
    appMode.addAction(ApplicationTestRunAction.Type.RUN_APPLICATION.getActionTag()).setTargetGuiType(TargetGuiType.DESKTOP);
    // Receives both tabs and the action manager; the Home tab's "application" section must be
    // filled only after this call, as the comment below notes.
    AppBuilderRibbonLayout.addMethodSections(appTab, cft, mainWin.getActionManager());
    // after the method sections, which empty Home's application section before they fill it
    cft.getSection("application").addAction(OpenEditorDesktopAction.Type.APPLICATION.getEditorTag()).setTargetGuiType(TargetGuiType.DESKTOP);
    AppBuilderRibbonLayout.addFormsSection(appTab, mainWin.getActionManager());
    AppBuilderRibbonLayout.addAddinsSection(appTab, mainWin.getActionManager());
    // The true argument passed to addCompareSection is its own setting and is separate from the
    // tab creation below.
    AppBuilderRibbonLayout.addCompareSection(appTab, true);
    // The application builder's window has its own tab, enabled while an application feature is its context, and the
    // form editor's Form tab, whose items are enabled while a form editor is the window's current editor (none is at first).
    if (WindowType.APPLICATION_BUILDER.equals(mainWin.getWindowType())) {
      AppBuilderRibbonLayout.buildApplicationRibbonTab(menuManager, menuManager.addTab(MphMenuManager.Tab.APPLICATION.getId(), null, "Application", "application_tab.png", true));
      AppBuilderRibbonLayout.buildFormRibbonTab(menuManager.addTab(MphMenuManager.Tab.FORM.getId(), null, "Form", "form_tab.png", true));
      AppBuilderRibbonLayout.enableFormRibbonTab(mainWin, false);
    }
  }
  
  /**
   * Registers the editor, feature and add-in actions. Most actions are built by the a, b, c and d
   * helpers, which set the tag suffix, the size and the context that enables the action.
   */
  private void addEditorActions(CsActionManager am)
  {
    am.addAction(new ApplicationFeatureSwitcherAction());
    // The FORM editor action is built and mapped here with LARGE size and a template key before
    // the loop over NewEditorAction.types adds the remaining editor actions.
    NewEditorAction a = new NewEditorAction(NewEditorAction.Type.FORM);
    a.setPreferredSize(CsAction.ActionSize.LARGE);
    am.addAction(a);
    ApplicationUtil.xmlxMapAppAction(NewEditorAction.Type.FORM.getOperationId(), a.getTag(), "dialog_modwiz_application_form_new_form_template");
    NewEditorAction.Type[] editorTypes; int j = (editorTypes = NewEditorAction.types).length; for (int i = 0; i < j; i++) { NewEditorAction.Type type = editorTypes[i];
      am.addAction(new NewEditorAction(type));
      // Only the global-method and local-method-context types are mapped, and they use the
      // four-argument form with their prefix, name and qualified tag.
      if ((type == NewEditorAction.Type.GLOBAL_METHOD) || (type == NewEditorAction.Type.LOCAL_METHOD_CONTEXT)) {
        ApplicationUtil.xmlxMapAppAction(type.getOperationId(), type.getTagPrefix(), type.getLowerCaseName(), type.getQualifiedTag());
      }
    }
    am.addAction(new ActivatePrimaryDesktopAction());
    am.addAction(new EditorViewToggleAction("toggle_settings_view", "Settings", null));
    am.addAction(new EditorViewToggleAction("toggle_editor_templates", "Editor_templates", "editor_templates"));
    
    AppOperationID op = AppOperationID.APPLICATION_FEATURE;
    // The context is the whole list of application-builder features, whatever tag is asked for.
    FeatureCreateAction.ContextProvider applicationFeatures = new FeatureCreateAction.ContextProvider() {
      public Object getContext(Model model, MphDesktopWindow desktop, String tag) {
        return model.appBuilderFeature();
      }
    };
    am.addAction(new ApplicationAction(addApplicationFeatureTag, OperationManager.create(OperationType.APPLICATION, op.id()), op.descr(), op, applicationFeatures, CsAction.ActionSize.LARGE));
    // All ids in this concatenated list get root tags. Their description comes from
    // getActionDescriptionOverride, or from descr() when the override is null.
    AppOperationID[] ops = ArrayUtil.concat(new AppOperationID[][] { AppBuilderRibbonLayout.rootOperationIDs, AppBuilderRibbonLayout.contextMenuIDs, AppBuilderRibbonLayout.windowIDs, AppOperationID.DATA, AppOperationID.FILE_LIBRARIES, { AppOperationID.GRAPHICS_DATA, AppOperationID.EXECUTABLE_APPLICATION } });
    AppOperationID[] rootOps; int k = (rootOps = ops).length; 
    for (int m = 0; m < k; m++) {
      AppOperationID o = rootOps[m];
      // APP_ARGUMENT and FORM are LARGE and every other id is MEDIUM; for example, any listed data
      // field id gets MEDIUM.
      CsAction.ActionSize actionSize; switch (o) {
      case APP_ARGUMENT: case FORM: 
        actionSize = CsAction.ActionSize.LARGE;
        break;
      default: 
        actionSize = CsAction.ActionSize.MEDIUM;
        break;
      }
      ApplicationAction oa = a(o, rootActionTags.actionTag(o), getActionDescriptionOverride(o), actionSize);
      am.addAction(oa);
      // The checks run in order, so an id that is in FORM_LOCAL_DATA_FEATURES is mapped to its
      // bare id even if it is also in DATA. Ids that pass neither check are registered but not
      // mapped.
      if (ArrayUtil.contains(AppOperationID.FORM_LOCAL_DATA_FEATURES, o)) {
        ApplicationUtil.xmlxMapAppAction(o, o.id());
      } else if ((ArrayUtil.contains(AppOperationID.DATA, o)) || (ArrayUtil.contains(AppOperationID.FILE_LIBRARIES, o)) || (o == AppOperationID.UTILITY_CLASS) || (o == AppOperationID.GRAPHICS_DATA) || (o == AppOperationID.EXECUTABLE_APPLICATION))
      {

        ApplicationUtil.xmlxMapAppAction(o, oa.getTag());
      }
      // Hidden at startup without the compiler license; handleGuiEvent changes this action's
      // visibility later when that license is blocked or unblocked.
      if ((o == AppOperationID.EXECUTABLE_APPLICATION) && (!LicenseUtil.hasLicense(LicenseType.COMSOLCOMPILER))) {
        oa.setVisible(false);
      }
    }
    // RIBBON_SECTION gets a root tag and is enabled only while a ribbon tab is the context.
    ApplicationAction saa = c(AppOperationID.RIBBON_SECTION, CsAction.ActionSize.MEDIUM);
    am.addAction(saa);
    ApplicationUtil.xmlxMapAppAction(AppOperationID.RIBBON_SECTION, saa.getTag());
    
    ops = ArrayUtil.concat(new AppOperationID[][] { AppBuilderRibbonLayout.formEditorActionIDs, AppBuilderRibbonLayout.dataIDs });
    AppOperationID[] formOps; k = (formOps = ops).length; for (int m = 0; m < k; m++) { AppOperationID o = formOps[m];
      // This a(operation, size) overload calls prepare() on the context provider and applies the
      // description override, as the root loop does, but uses the form suffix.
      ApplicationAction oa = a(o, ApplicationAction.actionSize(o));
      am.addAction(oa);
      ApplicationUtil.xmlxMapAppAction(o, oa.getTag());
    }
    // b with only an operation uses the form suffix and MEDIUM size, and does not limit the
    // enabling context.
    am.addAction(b(AppOperationID.CARD));
    
    ops = ArrayUtil.concat(new AppOperationID[][] { AppBuilderRibbonLayout.formWidgetContainerIDs, AppBuilderRibbonLayout.placementIDs });
    AppOperationID[] containerOps; k = (containerOps = ops).length; for (int m = 0; m < k; m++) { AppOperationID o = containerOps[m];
      // Window-suffixed actions that are enabled only under the window container ids.
      am.addAction(b(o, CsAction.ActionSize.MEDIUM));
    }
    
    // Each top-level action takes the first WINDOWS feature as its context and is mapped to its
    // tag.
    AppOperationID[] topLevelOps; k = (topLevelOps = AppBuilderRibbonLayout.topLevelIDs).length; for (int m = 0; m < k; m++) { AppOperationID op5 = topLevelOps[m];
      ApplicationAction oa = d(op5, CsAction.ActionSize.MEDIUM);
      am.addAction(oa);
      ApplicationUtil.xmlxMapAppAction(op5, oa.getTag());
    }
    
    ops = new AppOperationID[] { AppOperationID.SUBMENU, AppOperationID.MENU_ITEM, AppOperationID.MENU_TOGGLE_ITEM, AppOperationID.MENU_DIVIDER };
    // a(o) gives menu tags and enables these four actions only under the menu container ids; they
    // are not mapped.
    AppOperationID[] menuOps; k = (menuOps = ops).length; for (int m = 0; m < k; m++) { AppOperationID o = menuOps[m];
      ApplicationAction oa = a(o);
      am.addAction(oa);
    }
    

    // Each id here gets a second action with the "_applfeaturetab" suffix. Unlike the root loop,
    // its description is always descr(), because null is passed as the description.
    ops = new AppOperationID[] { AppOperationID.APPLICATION_FEATURE, AppOperationID.ACTION_NODE, AppOperationID.ACTION_EVENT, AppOperationID.CODE_EDITOR, AppOperationID.STRING_DATA_FIELD, AppOperationID.STRING_ARRAY_DATA_FIELD, AppOperationID.STRING_MATRIX_DATA_FIELD, AppOperationID.CONTEXT_MENU, AppOperationID.FORM, AppOperationID.GRID_PANEL };
    AppOperationID[] featureOps; k = (featureOps = ops).length; for (int m = 0; m < k; m++) { AppOperationID o = featureOps[m];
      FeatureCreateAction.ContextProvider featureCreationContexts = ApplicationAction.createContextProvider(o);
      ApplicationAction featureAction;
      // APPLICATION_FEATURE, ACTION_NODE, GRID_PANEL and CONTEXT_MENU are LARGE. The rest,
      // ACTION_EVENT included, end up MEDIUM with the same suffix.
      switch (o) {
      case APPLICATION_FEATURE: case ACTION_NODE: case GRID_PANEL: case CONTEXT_MENU: 
        featureAction = a(o, applicationFeatureActionTags.actionTag(o), featureCreationContexts, null, CsAction.ActionSize.LARGE);
        break;
      case ACTION_EVENT: 
        featureAction = a(o, featureCreationContexts);
        break;
      default: 
        featureAction = a(o, applicationFeatureActionTags.actionTag(o), featureCreationContexts, null, CsAction.ActionSize.MEDIUM);
      }
      
      am.addAction(featureAction);
    }
    
    for (OpenEditorDesktopAction.Type e : OpenEditorDesktopAction.Type.values()) {
      am.addAction(new OpenEditorDesktopAction(e));
    }
    for (ApplicationTestRunAction.Type arat : ApplicationTestRunAction.Type.values()) {
      am.addAction(new ApplicationTestRunAction(arat));
    }
    for (TestWebApplicationAction.Type twat : TestWebApplicationAction.Type.values()) {
      am.addAction(new TestWebApplicationAction(twat));
    }
    
    // FORM_DEFINITION and METHOD_DEFINITION use c(o): add-in suffix, SMALL size, enabled under an
    // add-in definition.
    AppOperationID[] definitionOps; k = (definitionOps = new AppOperationID[] { AppOperationID.FORM_DEFINITION, AppOperationID.METHOD_DEFINITION }).length; for (int m = 0; m < k; m++) { AppOperationID o = definitionOps[m];
      am.addAction(c(o));
    }
    am.addAction(new NewMethodAction());
    am.addAction(new MethodEditorRecordMethodAction());
    am.addAction(new RunModelMethodEntry());
    am.addAction(new MethodEditorDebugStopAction());
    am.addAction(new DisableAllBreakpointsAction());
    am.addAction(new MethodCallsAction());
    am.addAction(new RunMethodCallAction2());
    am.addAction(new CreateFormInstanceAction());
    am.addAction(new ShowFormDialogAction());
    am.addAction(new AddinRunAction());
    am.addAction(new RefreshAddinsAction());
    am.addAction(new ClearAddinsAction());
    
    // The DevAction types are registered in the listed order, which is not their ordinal order.
    am.addAction(new DevAction(DevAction.Type.FIFTH));
    am.addAction(new DevAction(DevAction.Type.SIXTH));
    am.addAction(new DevAction(DevAction.Type.SEVENTH));
    am.addAction(new DevAction(DevAction.Type.EIGHTH));
    am.addAction(new DevAction(DevAction.Type.NINTH));
    am.addAction(new DevAction(DevAction.Type.FIRST));
    am.addAction(new DevAction(DevAction.Type.SECOND));
    am.addAction(new DevAction(DevAction.Type.THIRD));
    am.addAction(new DevAction(DevAction.Type.FOURTH));
    am.addAction(new DevAction(DevAction.Type.FOURTEENTH));
    am.addAction(new DevAction(DevAction.Type.TENTH));
    am.addAction(new DevAction(DevAction.Type.ELEVENTH));
    am.addAction(new DevAction(DevAction.Type.TWELFTH));
    am.addAction(new DevAction(DevAction.Type.THIRTEENTH));
    am.addAction(new DevAction(DevAction.Type.FIFTEENTH));
  }
  
  /**
   * Feature-suffixed MEDIUM action with the caller's context provider and the plain descr()
   * description.
   */
  private ApplicationAction a(AppOperationID operation, FeatureCreateAction.ContextProvider contexts) {
    return new ApplicationAction(applicationFeatureActionTags.actionTag(operation), OperationManager.create(OperationType.APPLICATION, operation.id()), operation.descr(), operation, contexts, CsAction.ActionSize.MEDIUM);
  }
  

  /**
   * Menu-suffixed MEDIUM action. The overridden view returns a ContextEnablingAction over the menu
   * container ids.
   */
  private ApplicationAction a(AppOperationID operation)
  {
    FeatureCreateAction.ContextProvider features = ApplicationAction.createContextProvider(operation);
    
    return new ApplicationAction(menuActionTags.actionTag(operation), OperationManager.create(OperationType.APPLICATION, operation.id()), operation.descr(), operation, features, CsAction.ActionSize.MEDIUM) {
      protected ActionController<? extends FeatureCreateAction> createMenuTypeView(IOperation op) {
        return new ApplicationAction.ContextEnablingAction(this, AppBuilderRibbonLayout.menuContainerIDs);
      }
    };
  }
  
  /**
   * The only helper that calls prepare() on its context provider before building the action. The
   * description override, when non-null, replaces descr().
   */
  private ApplicationAction a(AppOperationID operation, CsAction.ActionSize as) {
    FeatureCreateAction.ContextProvider features = ApplicationAction.createContextProvider(operation);
    features.prepare();
    String ld = getActionDescriptionOverride(operation);
    if (ld == null) {
      ld = operation.descr();
    }
    return new ApplicationAction(formActionTags.actionTag(operation), OperationManager.create(OperationType.APPLICATION, operation.id()), ld, operation, features, as);
  }
  
  /**
   * Window-suffixed action with the caller's size, enabled under the window container ids.
   */
  private ApplicationAction b(AppOperationID operation, CsAction.ActionSize as)
  {
    FeatureCreateAction.ContextProvider features = ApplicationAction.createContextProvider(operation);
    
    return new ApplicationAction(windowActionTags.actionTag(operation), OperationManager.create(OperationType.APPLICATION, operation.id()), operation.descr(), operation, features, as) {
      protected ActionController<ApplicationAction> createMenuTypeView(IOperation op) {
        return new ApplicationAction.ContextEnablingAction(this, AppBuilderRibbonLayout.windowContainerIDs);
      }
    };
  }
  
  /**
   * Root-suffixed action with the caller's size, enabled only under RIBBON_TAB.
   */
  private ApplicationAction c(AppOperationID operation, CsAction.ActionSize as)
  {
    FeatureCreateAction.ContextProvider features = ApplicationAction.createContextProvider(operation);
    
    return new ApplicationAction(rootActionTags.actionTag(operation), OperationManager.create(OperationType.APPLICATION, operation.id()), operation.descr(), operation, features, as) {
      protected ActionController<ApplicationAction> createMenuTypeView(IOperation op) {
        return new ApplicationAction.ContextEnablingAction(this, AppOperationID.RIBBON_TAB);
      }
    };
  }
  
  /**
   * Form-suffixed MEDIUM action with the default menu-type view.
   */
  private ApplicationAction b(AppOperationID operation) {
    FeatureCreateAction.ContextProvider features = ApplicationAction.createContextProvider(operation);
    return new ApplicationAction(formActionTags.actionTag(operation), OperationManager.create(OperationType.APPLICATION, operation.id()), operation.descr(), operation, features, CsAction.ActionSize.MEDIUM);
  }
  
  /**
   * Add-in-suffixed SMALL action, enabled under ADDIN_DEFINITION.
   */
  private ApplicationAction c(AppOperationID operation)
  {
    FeatureCreateAction.ContextProvider features = ApplicationAction.createContextProvider(operation);
    
    return new ApplicationAction(addinActionTags.actionTag(operation), OperationManager.create(OperationType.APPLICATION, operation.id()), operation.descr(), operation, features, CsAction.ActionSize.SMALL) {
      protected ActionController<? extends FeatureCreateAction> createMenuTypeView(IOperation op) {
        return new ApplicationAction.ContextEnablingAction(this, AppOperationID.ADDIN_DEFINITION);
      }
    };
  }
  
  private ApplicationAction d(AppOperationID operation, CsAction.ActionSize as)
  {
    // Context is the first application feature that is of the windows type, or null if there is none.
    FeatureCreateAction.ContextProvider features = new FeatureCreateAction.ContextProvider()
    {
      // The scan stops at the first match; with no WINDOWS feature the context is null.
      public Object getContext(Model model, MphDesktopWindow desktop, String tag) {
        PropFeature windowsFeature = null;
        for (PropFeature applicationFeature : model.appBuilderFeature()) {
          if (AppOperationID.isOfType(applicationFeature, AppOperationID.WINDOWS)) {
            windowsFeature = applicationFeature;
            break;
          }
        }
        return windowsFeature;
      }
    };
    return new ApplicationAction(windowActionTags.actionTag(operation), OperationManager.create(OperationType.APPLICATION, operation.id()), operation.descr(), operation, features, as)
    {
      // The switch reads the enclosing operation parameter. For example, FILE_MENU and RIBBON_TAB
      // give "ribbon", MAIN_MENU and MAIN_TOOLBAR give "main_menu", and any other operation gives
      // an empty string. The result is passed as the "menutype" value to a FeatureEventAction on
      // the WINDOWS context.
      protected ActionController<ApplicationAction> createMenuTypeView(IOperation op) {
        String menuType = "";
        switch (operation) {
        case MAIN_MENU: 
        case MAIN_TOOLBAR: 
          menuType = "main_menu";
          break;
        case FILE_MENU: 
        case RIBBON_TAB: 
          menuType = "ribbon";
          break;
        default: 
          break;
        }
        
        return new ApplicationAction.FeatureEventAction(this, AppOperationID.WINDOWS, "menutype", menuType);
      }
    };
  }
  
  /**
   * Wraps the five-argument overload with a provider that always returns the full
   * application-builder feature list; the description may be null.
   */
  private ApplicationAction a(AppOperationID operation, String tag, String description, CsAction.ActionSize as)
  {
    return a(operation, tag, new FeatureCreateAction.ContextProvider() {
      public Object getContext(Model model, MphDesktopWindow desktop, String tag) {
        return model.appBuilderFeature();
      }
    }, description, as);
  }
  
  private ApplicationAction a(AppOperationID operation, String tag, FeatureCreateAction.ContextProvider features, String description, CsAction.ActionSize as)
  {
    // A null description falls back to operation.descr().
    return new ApplicationAction(tag, OperationManager.create(OperationType.APPLICATION, operation.id()), description != null ? description : operation.descr(), operation, features, as);
  }
  
  /**
   * Shared override for the text shown on an action. The three forms of each data type (single,
   * array and matrix) share one value; for example, INTEGER_ARRAY_DATA_FIELD gives
   * "Integer[declarations]". The three toolbar ids have their own values, and every other id gives
   * null.
   */
  public static String getActionDescriptionOverride(AppOperationID operation)
  {
    switch (operation) {
    case STRING_DATA_FIELD: case STRING_ARRAY_DATA_FIELD: case STRING_MATRIX_DATA_FIELD: 
      return "String[declarations]";
    case BOOLEAN_DATA_FIELD: case BOOLEAN_ARRAY_DATA_FIELD: case BOOLEAN_MATRIX_DATA_FIELD: 
      return "Boolean[declarations]";
    case INTEGER_DATA_FIELD: case INTEGER_ARRAY_DATA_FIELD: case INTEGER_MATRIX_DATA_FIELD: 
      return "Integer[declarations]";
    case DOUBLE_DATA_FIELD: case DOUBLE_ARRAY_DATA_FIELD: case DOUBLE_MATRIX_DATA_FIELD: 
      return "Double[declarations]";
    case TOOLBAR_ITEM: 
      return "Add_item";
    case TOOLBAR_TOGGLE_ITEM: 
      return "Add_toggle_item";
    case TOOLBAR_DIVIDER: 
      return "Add_separator";
    default: 
      return null;
    }
  }
  


  /**
   * Only CUSTOM infos can produce an action here; every other type, and any custom info that no
   * check matches, returns null.
   */
  public CsAction getAction(CsActionInfo cai)
  {
    switch (cai.getType()) {
    case CUSTOM: 
      // The instanceof checks run in this order, so an info that matches more than one type is
      // handled by the first check it passes.
      if ((cai instanceof ApplicationModelActionInfo))
        return new ApplicationModelAction((ApplicationModelActionInfo)cai);
      if ((cai instanceof ApplicationFeatureActionInfo))
        return new CreateApplicationAction((ApplicationFeatureActionInfo)cai);
      if ((cai instanceof FormEditorActionInfo)) {
        FormEditorActionInfo fei = (FormEditorActionInfo)cai;
        // A duplicate-card form action gets DuplicateCardAction; every other form action type
        // opens a child form.
        if (fei.getFormActionType() == FormEditorActionInfo.FormActionType.DUPLICATE_CARD) {
          return new DuplicateCardAction(fei);
        }
        return new OpenChildFormAction(fei); }
      if ((cai instanceof PropEditAction.CustomPropEditActionInfo)) {
        PropEditAction.CustomPropEditActionInfo peai = (PropEditAction.CustomPropEditActionInfo)cai;
        // Only these two property-edit subtypes produce an action; any other subtype reaches the
        // break and returns null.
        if ("form_editor_toolbar_table_edit".equals(peai.getSubType()))
          return new OpenWidgetEditorAction(peai);
        if ("form_editor_cardstack_card_edit".equals(peai.getSubType()))
          return new OpenChildFormAction(peai);
      }
      break;
    default: 
      break;
    }
    return null;
  }
  

  /**
   * Two event types are handled: license changes and changes of the application-feature context.
   * All others are ignored.
   */
  public void handleGuiEvent(GuiEvent e)
  {
    MphDesktopWindow win = e.getDesktop();
    switch (e.getType()) {
    case ACTIVE_LICENCES_CHANGED: 
      LicenseType[] blockedLicenses = e.getBlockedLicenses();
      LicenseType[] unblockedLicenses = e.getUnblockedLicenses();
      // Acts only when the compiler license is in either the blocked or the unblocked list. The
      // work covers every application builder window in the application, not only the window that
      // sent the event.
      if ((ArrayUtil.contains(blockedLicenses, LicenseType.COMSOLCOMPILER)) || 
        (ArrayUtil.contains(unblockedLicenses, LicenseType.COMSOLCOMPILER)))
      {
        for (DesktopWindow desk : CsApplication.getInstance().getWindowManager()) {
          if (desk.getWindowType() == WindowType.APPLICATION_BUILDER) {
            ((MphDesktopWindow)desk).getModelTreeView().refresh();
            // Finds the executable-application action through the root-tag resolver it was
            // registered with. The action is visible only if the license was unblocked: if the
            // license appears only in the blocked list, the action is hidden.
            desk.getActionManager().getAction(rootActionTagsFromOperationIDs(new AppOperationID[] { AppOperationID.EXECUTABLE_APPLICATION }).get(0)).setVisible(ArrayUtil.contains(unblockedLicenses, LicenseType.COMSOLCOMPILER));
          }
        }
      }
      break;
    case APPLICATION_FEATURE_CHANGED: 
      AppBuilderFeature feat = e.getApplicationEntity();
      // The Application tab, which addMenuItems adds for builder windows, is enabled exactly when
      // the event carries a non-null feature.
      win.getMenuManager().setEnabled(MphMenuManager.Tab.APPLICATION.getId(), feat != null);
      break;
    default: 
      break;
    }
  }
  




  /**
   * Each lookup method maps the given ids through the same resolver used at registration, in the
   * order given. For example, passing EXECUTABLE_APPLICATION gives a list whose first element is
   * that action's "_roottab" tag.
   */
  public static List<String> rootActionTagsFromOperationIDs(AppOperationID... operations)
  {
    return ArrayUtil.map(operations, rootActionTags);
  }
  
  /**
   * Form-suffix lookup, matching the actions built by a(operation, size) and b(operation).
   */
  public static List<String> formActionTagsFromOperationIDs(AppOperationID... operations)
  {
    return ArrayUtil.map(operations, formActionTags);
  }
  
  /**
   * Menu-suffix lookup, matching the actions built by a(operation).
   */
  public static List<String> menuActionTagsFromOperationIDs(AppOperationID... operations)
  {
    return ArrayUtil.map(operations, menuActionTags);
  }
  
  /**
   * Add-in-suffix lookup, matching the actions built by c(operation).
   */
  public static List<String> addinActionTagsFromOperationIDs(AppOperationID... operations)
  {
    return ArrayUtil.map(operations, addinActionTags);
  }
  
  /**
   * Window-suffix lookup, covering both the container actions from b(operation, size) and the
   * top-level actions from d(...).
   */
  public static List<String> windowActionTagsFromOperationIDs(AppOperationID... operations)
  {
    return ArrayUtil.map(operations, windowActionTags);
  }
}
