/*
 * Fills the application builder's ribbon tabs and sections with actions, each placed by its string
 * tag. Most tag lists come from ApplicationActionContributor for a set of AppOperationID values,
 * and a "$$" entry in a list becomes a separator. Several sections fetch actions from a
 * CsActionManager and cast them to a concrete type, such as RibbonComboAction or a method editor
 * action, so a tag bound to an action of another type throws ClassCastException. Two nested
 * classes build their content on demand: AppItemsMenu lists the enabled menu-tree actions, and
 * FeatureQuickToolsProvider makes one quick-tools item per application feature. The class holds no
 * mutable state beyond its static ID arrays.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guiapplication.AppMainWindowWrapperAction;
import com.zentaria.guimph.DynamicMenu;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.CompareWithClipBoardAction;
import com.zentaria.guimph.actions.FileAction;
import com.zentaria.guimph.actions.QuickToolsMenuItemAction;
import com.zentaria.guimph.actions.RibbonComboAction;
import com.zentaria.guimph.DynamicActions;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only; every builder method adds to the tab, section or manager passed in.
 */
public class AppBuilderRibbonLayout {
	// Action tag that stands for a separator in tag lists
	private static final String SEPARATOR = "$$";

	/**
	 * Each array groups operation IDs of one kind; the arrays are static and shared, so changing
	 * their contents affects every caller.
	 */
	static AppOperationID[] rootOperationIDs = { AppOperationID.ACTION_NODE, AppOperationID.ADDIN_DEFINITION, AppOperationID.ADDIN_IMPORT, AppOperationID.APP_ARGUMENT, AppOperationID.ACTION_EVENT, AppOperationID.CODE_EDITOR, AppOperationID.EXTRNAL_JAVA_LIBRARY, AppOperationID.UTILITY_CLASS, AppOperationID.EXTRNAL_NATIVE_LIBRARY };
	static AppOperationID[] contextMenuIDs = { AppOperationID.CONTEXT_MENU };
	static AppOperationID[] windowIDs = { AppOperationID.DESKTOP, AppOperationID.SINGLE_WINDOW, AppOperationID.FORM };
	static AppOperationID[] placementIDs = { AppOperationID.WINDOW_PLACEMENT, AppOperationID.DESKTOP_FRAME, AppOperationID.WINDOW_PLACEHOLDER, AppOperationID.LAYOUT_PANEL };
	static AppOperationID[] topLevelIDs = { AppOperationID.MAIN_MENU, AppOperationID.MAIN_TOOLBAR, AppOperationID.FILE_MENU, AppOperationID.RIBBON_TAB };
	static AppOperationID[] windowContainerIDs = { AppOperationID.FORM, AppOperationID.DESKTOP, AppOperationID.SINGLE_WINDOW, AppOperationID.DESKTOP_FRAME, AppOperationID.LAYOUT_PANEL };
	static AppOperationID[] menuContainerIDs = { AppOperationID.CONTEXT_MENU, AppOperationID.SUBMENU, AppOperationID.RIBBON_SECTION, AppOperationID.MAIN_MENU, AppOperationID.FILE_MENU, AppOperationID.MAIN_TOOLBAR };
	/**
	 * The order here is the order of tags from getMenuActionTags and so of the entries in the
	 * Items menu.
	 */
	public static AppOperationID[] menuTreeIDs = { AppOperationID.RIBBON_SECTION, AppOperationID.SUBMENU, AppOperationID.MENU_ITEM, AppOperationID.MENU_TOGGLE_ITEM, AppOperationID.MENU_DIVIDER };
	static AppOperationID[] formWidgetContainerIDs = AppOperationID.FORMWIDGETCONTAINERS;
	public static AppOperationID[] formWidgetIDs = AppOperationID.FORMWIDGETS;
	/**
	 * Both buildFormRibbonTab and enableFormRibbonTab derive their tags from this array, so the
	 * items the tab shows and the items it toggles stay the same set.
	 */
	public static AppOperationID[] formEditorActionIDs = AppOperationID.FORMEDITORACTIONS;
	/**
	 * The primitive data IDs come first and VALID_VALUES is appended as a one-element inner array,
	 * giving one flat array.
	 */
	public static AppOperationID[] dataIDs = ArrayUtil.concat(new AppOperationID[][] { AppOperationID.PRIMITIVE_DATA, { AppOperationID.VALID_VALUES } });
	public static AppOperationID[] formEditorContextIDs = AppOperationID.FORMEDITORCONTEXTS;

	/**
	 * Sections are added in call order: main desktop windows, add-in, inputs, events,
	 * declarations, libraries, main window, test and compare.
	 */
	public static void buildApplicationRibbonTab(CsRibbonAndMainMenuManager ribbonManager, CsRibbonAndMainMenuManager.CsRibbonTab ribbonTab) {
		addDesktopWindowsSection(ribbonTab, "desktopwindows");

		CsRibbonAndMainMenuManager.CsRibbonSection addinsSection = ribbonTab.addSection("addin", "Add-in", "app_addin.png");
		// Root add-in definition tags come first, then the add-in's form and method definition
		// tags, all in one section.
		addTagsToSection(addinsSection, ApplicationActionContributor.rootActionTagsFromOperationIDs(AppOperationID.ADDIN_DEFINITION));
		addTagsToSection(addinsSection, ApplicationActionContributor.addinActionTagsFromOperationIDs(AppOperationID.FORM_DEFINITION, AppOperationID.METHOD_DEFINITION));

		CsRibbonAndMainMenuManager.CsRibbonSection nonScalarDataSection = ribbonTab.addSection("inputoutput", "Inputs", "app_input_output.png");
		
		addTagsToSection(nonScalarDataSection, ApplicationActionContributor.rootActionTagsFromOperationIDs(AppOperationID.APP_ARGUMENT));
		addTagsToSection(ribbonTab.addSection("events", "Events", "app_section_events.png"), ApplicationActionContributor.rootActionTagsFromOperationIDs(AppOperationID.ACTION_EVENT));

		CsRibbonAndMainMenuManager.CsRibbonSection scalarDataSection = ribbonTab.addSection("declarations", "Declarations", "app_section_declarations.png");
		// Each declaration kind is an icon menu whose entries come from an OperationActionGroup
		// built for that kind's operation IDs.
		scalarDataSection.addModifiedIconMenu("scalar", "Scalar", "app_string_data.png", new OperationActionGroup("scalar", AppOperationID.SCALAR_DATA));
		scalarDataSection.addModifiedIconMenu("array", "Array_1D[declarations]", "builder_string_array_data.png", new OperationActionGroup("array", AppOperationID.ARRAY_DATA));
		scalarDataSection.addModifiedIconMenu("matrix", "Array_2D[declarations]", "app_string_matrix_data.png", new OperationActionGroup("matrix", AppOperationID.MATRIX_DATA));
        scalarDataSection.addModifiedIconMenu("more", "More_declarations", "app_section_declarations.png", new OperationActionGroup("more", new AppOperationID[] { AppOperationID.VALID_VALUES }, new AppOperationID[] { AppOperationID.FILE_DATA_FIELD, AppOperationID.VALID_VALUES, AppOperationID.UNIT_SET, AppOperationID.GRAPHICS_DATA }));

		CsRibbonAndMainMenuManager.CsRibbonSection librariesSection = ribbonTab.addSection("libraries", "Libraries", "app_section_libraries.png");
		addTagsToSection(librariesSection, ApplicationActionContributor.rootActionTagsFromOperationIDs(AppOperationID.FILE_LIBRARIES));
        // File library tags sit directly in the section; the remaining library kinds and add-in
        // imports are grouped under a More icon menu.
        addTagsToMenu(librariesSection.addIconMenu("more", "More_libraries", "app_section_libraries.png"), ApplicationActionContributor.rootActionTagsFromOperationIDs(AppOperationID.UTILITY_CLASS, AppOperationID.EXTRNAL_JAVA_LIBRARY, AppOperationID.EXTRNAL_NATIVE_LIBRARY, AppOperationID.ADDIN_IMPORT));

		CsRibbonAndMainMenuManager.CsRibbonSection windowSection = ribbonTab.addSection("window", "Main_window", "app_section_window.png");
		// The main menu and toolbar wrapper actions are added by wrapper name rather than by an
		// operation-ID tag list.
		windowSection.addAction(AppMainWindowWrapperAction.Type.MENU.getWrapperName());
		windowSection.addAction(AppMainWindowWrapperAction.Type.TOOLBAR.getWrapperName());
		windowSection.addModifiedIconMenu("items", "Items", "app_menu_item.png", new AppBuilderRibbonLayout.AppItemsMenu());
		// The test section here has no dialog preview button, while the compare section gets the
		// clipboard compare action.
		addTestSection(ribbonTab, "test", false);
		addCompareSection(ribbonTab, true);
	}

	/** The form editor's tab: its Insert section puts the form objects into the form that the form editor shows. */
	public static void buildFormRibbonTab(CsRibbonAndMainMenuManager.CsRibbonTab ribbonTab) {
		addTagsToSection(ribbonTab.addSection("insert", "Insert", "app_form_editor_insert.png"), ApplicationActionContributor.formActionTagsFromOperationIDs(formEditorActionIDs));
	}

	/**
	 * The form editor's tab's items act on the form of the window's current form editor (as its form objects' actions
	 * are offered in the Form - X context of a flyout only while there is one): they are enabled while there is one.
	 */
	public static void enableFormRibbonTab(MphDesktopWindow window, boolean enabled) {
		// Recomputes the same tag list the Insert section was built from, so each inserted item is
		// enabled or disabled together.
		for (String tag : ApplicationActionContributor.formActionTagsFromOperationIDs(formEditorActionIDs)) {
			window.getActionManager().getAction(tag).setEnabled(enabled);
		}
	}

	public static List<String> getMenuActionTags() {
		final List<String> list = new ArrayList<String>();
		// RIBBON_SECTION takes its tags from the root contributor while all other menu-tree types
		// use the menu contributor; a new list is built each call and duplicate tags are kept.
		for (final AppOperationID type : menuTreeIDs) {
			switch (type) {
				case RIBBON_SECTION: {
					list.addAll(ApplicationActionContributor.rootActionTagsFromOperationIDs(type));
					break;
				}
				default: {
					list.addAll(ApplicationActionContributor.menuActionTagsFromOperationIDs(type));
					break;
				}
			}
		}
		return list;
	}

	public static void addDesktopWindowsSection(final CsRibbonAndMainMenuManager.CsRibbonTab parentTab, final String id) {
		// The section id comes from the caller, so the same layout can be placed on more than one
		// tab.
		final CsRibbonAndMainMenuManager.CsRibbonSection section = parentTab.addSection(id, "Main[application_builder]", "app_section_desktop_windows.png");
		section.addAction("activate_primary_desktop");
		section.addAction(NewEditorAction.Type.FORM.getQualifiedTag());
		// A split menu: "methods" is its own action info, and its drop-down holds the global and
		// local method editor actions.
		final CsRibbonAndMainMenuManager.CsRibbonMenu menu = section.addMenuWithAction("methods", "New_method", new CsActionInfo("methods"));
		menu.addAction(NewEditorAction.Type.GLOBAL_METHOD.getQualifiedTag());
		menu.addAction(NewEditorAction.Type.LOCAL_METHOD.getQualifiedTag());
		section.addAction("application_edit_source_action");
		section.addAction("MethodEditorRecordMethodAction");
		addTagsToSection(section, ApplicationActionContributor.rootActionTagsFromOperationIDs(AppOperationID.EXECUTABLE_APPLICATION));
		// The separator divides the creation and editing actions from the three view toggles that
		// follow.
		section.addSeparator();
		section.addAction("toggle_settings_view");
		section.addAction(ShowLivePreviewAction.Type.TOGGLE.getTag());
		section.addAction("toggle_editor_templates");
	}

	public static void addTestSection(final CsRibbonAndMainMenuManager.CsRibbonTab parentTab, final String id, final boolean showPreviewButton) {
		final CsRibbonAndMainMenuManager.CsRibbonSection section = parentTab.addSection(id, "Test", "app_section_test.png");
		// One button per ApplicationTestRunAction type, in the enum's declared order.
		for (final ApplicationTestRunAction.Type type : ApplicationTestRunAction.Type.values()) {
			section.addActionFromInfo(new CsActionInfo(type.getActionTag()));
		}
		// The form editor preview button is optional; the application tab passes false.
		if (showPreviewButton) {
			section.addActionFromInfo(new CsActionInfo("application_dialog_preview_action_form_editor"));
		}
		// The menu's own action opens the default browser; the drop-down offers three named
		// browsers.
		final CsRibbonAndMainMenuManager.CsRibbonMenu menu = section.addMenuWithAction("test_in_web_browser", "Test_in_web_browser", new CsActionInfo(TestWebApplicationAction.Type.DEFAULT.getTag()));
		menu.addAction(TestWebApplicationAction.Type.CHROME.getTag());
		menu.addAction(TestWebApplicationAction.Type.FIREFOX.getTag());
		menu.addAction(TestWebApplicationAction.Type.INTERNETEXPLORER.getTag());
	}

	public static void addCompareSection(final CsRibbonAndMainMenuManager.CsRibbonTab parentTab, final boolean addClipboardCompare) {
		final CsRibbonAndMainMenuManager.CsRibbonSection section = parentTab.addSection("compare", "Compare", "builder_compare.png");
		// clear() runs right after addSection, so the section ends up with at most the clipboard
		// compare action.
		section.clear();
		if (addClipboardCompare) {
			section.addAction(CompareWithClipBoardAction.Type.CLIPBOARD.id);
		}
	}

	public static void addMethodSections(final CsRibbonAndMainMenuManager.CsRibbonTab builderTab, final CsRibbonAndMainMenuManager.CsRibbonTab developerTab, final CsActionManager actionManager) {
		CsRibbonAndMainMenuManager.CsRibbonSection createSection = builderTab.addSection("create", "Create_methods", "developer_create_section.png");
		// The new method action is added to the builder tab and marked as a ribbon item.
		final CsMenuAction action = createSection.addAction(NewEditorAction.Type.METHOD.getQualifiedTag());
		action.setTargetGuiType(TargetGuiType.RIBBON);

		// The record action's size is set to large before the action is added.
		final MethodEditorRecordMethodAction recordMethodAction = (MethodEditorRecordMethodAction)actionManager.getAction("MethodEditorRecordMethodAction");
		recordMethodAction.setPreferredSize(CsAction.ActionSize.LARGE);
		createSection.addAction("MethodEditorRecordMethodAction").setTargetGuiType(TargetGuiType.RIBBON);

		// The method calls combo is a RibbonComboAction added through addActionToSection.
		CsRibbonAndMainMenuManager.CsRibbonSection methodCallsSection = builderTab.addSection("methodcalls", "Method_calls", "developer_method_calls_section.png");
		addActionToSection(methodCallsSection, actionManager, "methodcalls", TargetGuiType.RIBBON);
		
		CsRibbonAndMainMenuManager.CsRibbonSection runSection = builderTab.addSection("run", "Run_methods", "developer_run_section.png");
		// Emptied before the two run combos and the stop action are added, so repeat calls do not
		// stack items.
		runSection.clear();
		addActionToSection(runSection, actionManager, "runmodelmethod", TargetGuiType.RIBBON);
		addActionToSection(runSection, actionManager, "runmethodcall", TargetGuiType.RIBBON);
		CsMenuAction action2 = runSection.addAction("MethodEditorDebugStopAction");
		// The stop action is made small and marked so that its ribbon item is not blocked, keeping
		// it usable while a method runs.
		final MethodEditorDebugStopAction stopRunAction = (MethodEditorDebugStopAction)actionManager.getAction("MethodEditorDebugStopAction");
		stopRunAction.setPreferredSize(CsAction.ActionSize.SMALL);
		action2.setRibbonItemToNotBeBlocked();
	
		action2.setTargetGuiType(TargetGuiType.RIBBON);
		
		// The developer tab must already have a section with id "application"; it is cleared and
		// refilled with the same combos and stop action, this time as toolbar items.
		CsRibbonAndMainMenuManager.CsRibbonSection methodCallsSection2 = developerTab.getSection("application");
		methodCallsSection2.clear();
		addActionToSection(methodCallsSection2, actionManager, "methodcalls", TargetGuiType.TOOLBAR);
		addActionToSection(methodCallsSection2, actionManager, "runmodelmethod", TargetGuiType.TOOLBAR);
		addActionToSection(methodCallsSection2, actionManager, "runmethodcall", TargetGuiType.TOOLBAR);
		CsMenuAction action3 = methodCallsSection2.addAction("MethodEditorDebugStopAction");
		// As in the ribbon section, the toolbar copy of the stop action is marked so that it is
		// not blocked.
		action3.setToolBarItemToNotBeBlocked();
	
		action3.setTargetGuiType(TargetGuiType.TOOLBAR);
	}

	public static void addAddinsSection(final CsRibbonAndMainMenuManager.CsRibbonTab parentTab, final CsActionManager actionManager) {
		final CsRibbonAndMainMenuManager.CsRibbonSection section = parentTab.addSection("addins", "Add-ins", "developer_addins_section.png");
		// The run add-in feature combo targets ALL GUI types, unlike the ribbon-only method
		// combos.
		addActionToSection(section, actionManager, "runaddinfeature", TargetGuiType.ALL);
		section.addAction(FileAction.Type.ADDINS.getTag());
		section.addAction("refresh_addins");
		section.addAction("clear_addins");
	}

	public static void addFormsSection(final CsRibbonAndMainMenuManager.CsRibbonTab parentTab, final CsActionManager actionManager) {
		final CsRibbonAndMainMenuManager.CsRibbonSection section = parentTab.addSection("forms", "Forms", "developer_forms_section.png");
		// Create form instance and show form dialog are combos; the update action is added by tag
		// between them.
		addActionToSection(section, actionManager, "createforminstance", TargetGuiType.ALL);
		section.addAction(UpdateFormInstanceAction.Type.ALL.getTag());
		addActionToSection(section, actionManager, "showformdialog", TargetGuiType.ALL);
	}

	private static void addActionToSection(final CsRibbonAndMainMenuManager.CsRibbonSection section, final CsActionManager actionManager, final String actionId, final TargetGuiType targetGui) {
		// The tag must name a RibbonComboAction; the combo adds itself to the section and the
		// returned item takes the target GUI type.
		final RibbonComboAction cbbAction = (RibbonComboAction)actionManager.getAction(actionId);
		cbbAction.addToSection(section).applyTargetGuiType(targetGui);
	}

	private static void addTagsToSection(final CsRibbonAndMainMenuManager.CsRibbonSection section, final List<String> actionTags) {
		// Tags are added in list order; each "$$" entry becomes a section separator instead of an
		// action.
		for (final String actionTag : actionTags) {
			if (actionTag.equals(SEPARATOR)) {
				section.addSeparator();
			} else {
				section.addAction(actionTag);
			}
		}
	}

	private static void addTagsToMenu(final CsRibbonAndMainMenuManager.CsRibbonMenu menu, final List<String> actionTags) {
		// Same rule as addTagsToSection, applied to a ribbon drop-down menu.
		for (final String actionTag : actionTags) {
			if (actionTag.equals(SEPARATOR)) {
				menu.addSeparator();
			} else {
				menu.addAction(actionTag);
			}
		}
	}

	/**
	 * Supplies quick-tools items for the model's application features; non-feature entries of
	 * appBuilderFeature() are skipped.
	 */
	public static class FeatureQuickToolsProvider implements DynamicActions.ActionProvider {
		public List<CsAction> getActions(final Model model,
				final MphDesktopWindow desktop,
				final Object o,
				final String menuTag,
				final String location) {

			final List<CsAction> actions = new java.util.ArrayList<CsAction>();
			for ( PropFeature feat : model.appBuilderFeature() ) {
				if ( AppOperationID.APPLICATION_FEATURE.isOfType(feat) ) {

					// The preference is read for each feature on every call, so a changed setting
					// applies the next time the actions are requested.
					final Preferences prefs = Preferences.getInstance();
					String label;

					// With the node toolbar preference set, the feature's display string is the
					// label; otherwise its plain label is used.
					if ( prefs.getBooleanPreference("modelbuilder.buildertree.nodetoolbar") ) {
						label = feat.getDisplayString();
					} else {
						label = feat.label();
					}
	    		// Each item carries the feature tag plus the caller's menu tag and location.
	    		actions.add(new QuickToolsMenuItemAction(QuickToolsMenuItemAction.TYPE.APPLICATION_FEATURE, feat.tag(), label, menuTag, location));
				}
			}
			return actions;
		}
	}

	/**
	 * Rebuilt through createMenu with the current desktop's action manager, so the list reflects
	 * which actions are enabled at that moment.
	 */
	private static class AppItemsMenu extends DynamicMenu {
		@Override
		protected CsMenuManager createMenu() {
			final CsMenuManager menuManager = new CsMenuManager();
			// All actions are added under this "items" menu id.
			menuManager.addMenu("items", "Items", null);
			final List<String> actions = AppBuilderRibbonLayout.getMenuActionTags();
			final CsActionManager actionManager = this.getDesktop().getActionManager();
			for (final String actionTag : actions) {
				final CsAction action = actionManager.getAction(actionTag);
				// Disabled actions are left out entirely instead of being shown greyed.
				if (action.isEnabled()) {
					menuManager.addAction(actionTag, "items");
				}
			}
			return menuManager;
		}
	}
}
