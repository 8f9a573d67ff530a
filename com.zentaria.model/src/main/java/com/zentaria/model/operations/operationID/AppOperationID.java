/*
 * Enumerates the operation ids of application-builder features. Each constant carries an id
 * string, a short tag name, a description key, an icon file and a form-editor category. Static
 * arrays group the constants into categories that the static isOfType helpers test features
 * against. A case-insensitive id-to-constant map is built at class load. Tag helpers walk a
 * feature's container and count siblings of the same sequence, which gives numbered default tags.
 * Later static tables give the top-level XML order groups and per-group visit counts, and their
 * static blocks depend on running in textual order.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.nativeutil.properties.Property.PropertyType;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Constants are identified by their id string, which must be unique ignoring case; the static
 * block that fills idLookup throws at class load on a duplicate. Short names, icons and
 * descriptions may repeat freely, so "field", "win", "toolbar", "item" and others are shared by
 * several constants.
 */
public enum AppOperationID implements IOperationID {
   @Deprecated
   APPLICATION_FEATURE("ApplicationNode", "app", "Application_feature", "app_application_feature.png"),
   /**
    * Constants built with four arguments get FORM_EDITOR_TYPE.NONE, so
    * getFormEditorOperationIDs(NONE) returns them together with any other non-form-editor ids.
    */
   ADDIN_DEFINITION("AddinDefinition", "addindefinition", "Add-in_definition", "app_addin_definition.png"), // Add-in
   FORM_DEFINITION("FormDefinition", "formdefinition", "Form_definition", "builder_dockable_window.png"), // Add-in Form
   METHOD_DEFINITION("MethodDefinition", "methoddefinition", "Method_definition", "app_code_editor.png"), // Add-in Method
   ADDIN_METHOD("AddinMethod", "addinmethod", "Method[code]", "app_code_editor.png"),
   ADDIN_FORM("AddinForm", "addinform", "Form", "builder_dockable_window.png"),
   ADDIN_IMPORT("AddinImport", "addinimport", "Add-in", "app_addin_import.png"),

   APP_ARGUMENT("AppArgument", "arg", "Application_argument", "app_argument.png"),
   CODE_EDITOR("CodeEditor", "method", "Method[code]", "app_code_editor.png"), // Method
   EVENT_METHOD("EventMethod", "eventmethod", "Method[code]", "app_code_editor.png"),
   UTILITY_CLASS("UtilityClass", "util", "Utility_class", "app_utility_class.png"),
   EXTRNAL_JAVA_LIBRARY("JavaLibrary", "jar", "External_Java_library", "app_java_library.png"),
   EXTRNAL_NATIVE_LIBRARY("NativeLibrary", "native", "External_C_library", "app_c_library.png"),
   /**
    * All twelve scalar, array and matrix data fields share the short name "field", and
    * isInSameSequence puts them in one numbering sequence, so generated tags run field1, field2,
    * and so on across all of them.
    */
   STRING_DATA_FIELD("StringDataField", "field", "String[declarations]", "app_string_data.png"), // String
   BOOLEAN_DATA_FIELD("BooleanDataField", "field", "Boolean[declarations]", "app_boolean_data.png"), // Boolean
   INTEGER_DATA_FIELD("IntegerDataField", "field", "Integer[declarations]", "app_integer_data.png"), // Integer
   DOUBLE_DATA_FIELD("DoubleDataField", "field", "Double[declarations]", "app_double_data.png"), // Double
   STRING_ARRAY_DATA_FIELD("StringArrayDataField", "field", "Array_1D_string[declarations]", "builder_string_array_data.png"), // String Array
   BOOLEAN_ARRAY_DATA_FIELD("BooleanArrayDataField", "field", "Array_1D_boolean[declarations]", "app_boolean_array_data.png"), // Boolean Array
   INTEGER_ARRAY_DATA_FIELD("IntegerArrayDataField", "field", "Array_1D_integer[declarations]", "app_integer_array_data.png"), // Integer Array
   DOUBLE_ARRAY_DATA_FIELD("DoubleArrayDataField", "field", "Array_1D_double[declarations]", "app_double_array_data.png"), // Double Array
   STRING_MATRIX_DATA_FIELD("StringMatrixDataField", "field", "Array_2D_string[declarations]", "app_string_matrix_data.png"), // String Matrix
   BOOLEAN_MATRIX_DATA_FIELD("BooleanMatrixDataField", "field", "Array_2D_boolean[declarations]", "app_boolean_matrix_data.png"), // Boolean Matrix
   INTEGER_MATRIX_DATA_FIELD("IntegerMatrixDataField", "field", "Array_2D_integer[declarations]", "app_integer_matrix_data.png"), // Integer Matrix
   DOUBLE_MATRIX_DATA_FIELD("DoubleMatrixDataField", "field", "Array_2D_double[declarations]", "app_double_matrix_data.png"), // Double Matrix
   SELECTION_DATA("SelectionData", "sel", "Selection_data", "app_selection_data.png"), // Selection
   FILE_DATA_FIELD("File", "file", "File", "app_file_declaration.png"), // File
   IMAGE_LIBRARY_DATA("ImageLibrary", "images", "Images", "app_image_library.png"), // Images
   SOUND_LIBRARY_DATA("SoundLibrary", "sounds", "Sounds", "app_sound_library.png"), // Sounds
   FILE_LIBRARY_DATA("FileLibrary", "files", "Files", "app_file_library.png"), // Files
   SHORTCUT_DATA_FIELD("ShortcutDataField", "shortcuts", "Shortcuts[declarations]", "app_shortcut_data.png"), // Shortcuts
   @Deprecated
   ACTION_NODE("Action", "act", "Command_sequence", "app_action_node.png"), // Command Seq
   ACTION_EVENT("ActionEvent", "event", "Event[Method]", "builder_event_action.png"),

   /**
    * Five-argument constants name their form-editor category; getFormEditorOperationIDs filters on
    * it in declaration order.
    */
   DESKTOP("DesktopWindow", "desk", "Desktop_window", "builder_desktop_window.png", FORM_EDITOR_TYPE.STATIC_CONTAINER),
   SINGLE_WINDOW("SingleWindow", "mainwindow", "Main_window", "builder_desktop_window.png", FORM_EDITOR_TYPE.STATIC_CONTAINER), // Main Window
   FORM("Form", "form", "Form", "builder_dockable_window.png", FORM_EDITOR_TYPE.CONTAINER), // Form
   DESKTOP_FRAME("DesktopFrame", "frame", "Window_panel", "builder_desktop_frame.png", FORM_EDITOR_TYPE.STATIC_CONTAINER), // Window Panel
   /**
    * WINDOW_PLACEMENT and WINDOW_PLACEHOLDER share the short name "win" but have distinct ids, so
    * they count as separate sequences when tags are numbered.
    */
   WINDOW_PLACEMENT("FixedWindowPlacement", "win", "Static_window", "builder_desktop_window.png", FORM_EDITOR_TYPE.STATIC_CONTAINER), // Static Window
   WINDOW_PLACEHOLDER("WindowPlaceholder", "win", "Dockable_window", "builder_dockable_window.png", FORM_EDITOR_TYPE.STATIC_CONTAINER), // Dockable Window
   LAYOUT_PANEL("LayoutPanel", "lop", "Layout_panel", "builder_layout_panel.png", FORM_EDITOR_TYPE.STATIC_CONTAINER),
   ARRAY_INPUT("VectorInput", "arrayinput", "Array_input", "app_vector_input.png", FORM_EDITOR_TYPE.WIDGET), // Array Input

   @Deprecated
   SECTION_FRAME("SectionFrame", "frame", "Section_collection", "builder_section_frame.png", FORM_EDITOR_TYPE.CONTAINER_WIDGET), // Section Collection
   GRID_PANEL("FormGroup", "grp", "Grid_panel", "builder_form_group.png", FORM_EDITOR_TYPE.CONTAINER), // Grid Panel
   CARD_STACK("CardStack", "cardstack", "Card_stack", "builder_card_stack.png", FORM_EDITOR_TYPE.CONTAINER_WIDGET), // Card Stack
   CARD("Card", "card", "Card", "builder_card.png", FORM_EDITOR_TYPE.CONTAINER), // Card
   FORM_REFERENCE("FormReference", "subform", "Form", "builder_form_reference.png", FORM_EDITOR_TYPE.CONTAINER_WIDGET), // Form Reference
   CARD_REFERENCE("CardReference", "subform", "Form", "builder_form_reference.png", FORM_EDITOR_TYPE.CONTAINER_WIDGET), // Card Reference
   SELECTION_INPUT("SelectionForm", "selectioninput", "Selection_input", "app_selection_form.png", FORM_EDITOR_TYPE.WIDGET), // Selection Input

   MENU_ITEM("MenuItem", "item", "Item[form_object]", "app_menu_item.png"),
   MENU_TOGGLE_ITEM("MenuToggleItem", "toggle_item", "Toggle_item", "app_menu_toggle_item.png"),
   MENU_DIVIDER("MenuDivider", "separator", "Separator[in_menu_or_toolbar]", "builder_menu_divider.png"),
   SUBMENU("Menu", "menu", "Menu", "app_submenu.png"),
   MAIN_MENU("MainMenu", "menu", "Menu_bar", "app_main_menu.png"),
   MAIN_TOOLBAR("MainToolbar", "toolbar", "Toolbar", "app_main_toolbar.png"),
   FILE_MENU("FileMenu", "filemenu", "File_menu", "app_file_menu.png"),
   RIBBON_TAB("RibbonTab", "ribbontab", "Ribbon_tab", "app_ribbon_tab.png"),
   RIBBON_SECTION("RibbonSection", "ribbonsection", "Ribbon_section", "app_ribbon_section.png"),
   TOOLBAR_MENU("ToolbarMenu", "toolbar", "Form_toolbar", "builder_toolbar_menu.png"), // Form Toolbar
   CONTEXT_MENU("ContextMenu", "context", "Context_menu", "builder_context_menu.png"),
   TOOLBAR_ITEM("ToolbarItem", "item", "Item[form_object]", "app_menu_item.png"),
   TOOLBAR_TOGGLE_ITEM("ToolbarToggleItem", "toggle_item", "Toggle_item", "app_menu_toggle_item.png"),
   TOOLBAR_TABLE_COMMAND("ToolbarTableCommand", "item", "Item[form_object]", "app_menu_local_item.png"),
   TOOLBAR_DIVIDER("ToolbarDivider", "separator", "Separator[in_menu_or_toolbar]", "builder_menu_divider.png"),

   BUTTON("Button", "button", "Button", "builder_button.png", FORM_EDITOR_TYPE.WIDGET),
   TOGGLE_BUTTON("ToggleButton", "togglebutton", "Toggle_button", "builder_toggle_button.png", FORM_EDITOR_TYPE.WIDGET),
   CHECK_BOX("CheckBoxWidget", "checkbox", "Check_box", "builder_check_box.png", FORM_EDITOR_TYPE.WIDGET),
   COMBO_BOX("ComboBoxWidget", "combobox", "Combo_box", "app_combo_box.png", FORM_EDITOR_TYPE.WIDGET),
   DATA_DISPLAY("DataDisplayWidget", "datadisplay", "Data_display", "app_data_display.png", FORM_EDITOR_TYPE.WIDGET), // Data Display
   EQUATION_LABEL("EquationLabel", "equation", "Equation", "builder_equation_label.png", FORM_EDITOR_TYPE.WIDGET), // Equation
   BROWSER_DISPLAY("BrowserDisplay", "webpage", "Web_page", "app_browser_display.png", FORM_EDITOR_TYPE.WIDGET), // Web Page
   UNIT_LABEL("UnitLabel", "unit", "Unit", "app_unit_label.png", FORM_EDITOR_TYPE.WIDGET),
   FILLER("Filler", "spacer", "Spacer", "app_filler.png", FORM_EDITOR_TYPE.WIDGET), // Spacer
   DIVIDER("Divider", "line", "Line[divider]", "app_divider.png", FORM_EDITOR_TYPE.WIDGET), // Line
   GRAPHICS("Graphics", "graphics", "Graphics", "builder_graphics.png", FORM_EDITOR_TYPE.WIDGET),
   MESSAGE_LOG("MessageLog", "messages", "Message_log", "builder_message_log.png", FORM_EDITOR_TYPE.WIDGET),
   IMAGE("Image", "image", "Image", "app_image.png", FORM_EDITOR_TYPE.WIDGET),
   VIDEO("Video", "video", "Video", "app_video.png", FORM_EDITOR_TYPE.WIDGET),
   LABEL("Label", "textlabel", "Text_label", "builder_label.png", FORM_EDITOR_TYPE.WIDGET), // Text Label
   INFORMATION_CARDS("InformationCards", "infocard", "Information_card_stack", "app_information_cards.png", FORM_EDITOR_TYPE.WIDGET), // Information Card Stack
   INFORMATION_CARD("InformationCard", "custominfocard", "Information_card", "app_information_cards.png"),
   LIST_BOX("ListBox", "listbox", "List_box", "app_list_box.png", FORM_EDITOR_TYPE.WIDGET), // List Box
   LOG("Log", "log", "Log", "builder_log.png", FORM_EDITOR_TYPE.WIDGET), // Log
   PROGRESS_BAR("Progress_bar", "progressbar", "Progress_bar", "app_progress_bar.png", FORM_EDITOR_TYPE.WIDGET),
   RADIO_BUTTON("RadioButton", "radiobutton", "Radio_button", "app_radio_button.png", FORM_EDITOR_TYPE.WIDGET),
   SLIDER("Slider", "slider", "Slider", "app_slider.png", FORM_EDITOR_TYPE.WIDGET),
   FORM_COLLECTION("TabbedPane", "collection", "Form_collection", "app_tabbed_pane.png", FORM_EDITOR_TYPE.CONTAINER_WIDGET), // Form Collection
   RESULTS_TABLE("ResultsTable", "resultstable", "Results_table", "builder_results_table.png", FORM_EDITOR_TYPE.WIDGET), // Results Table
   TABLE("Table", "table", "Table", "app_table.png", FORM_EDITOR_TYPE.WIDGET),
   TEXT_AREA("TextArea", "text", "Text", "app_text_area.png", FORM_EDITOR_TYPE.WIDGET),
   INPUT_FIELD("TextFieldWidget", "inputfield", "Input_field", "app_text_field.png", FORM_EDITOR_TYPE.WIDGET),
   TOOLBAR("Toolbar", "toolbar", "Toolbar", "app_toolbar.png", FORM_EDITOR_TYPE.WIDGET),
   FILE_BROWSER("FileBrowser", "fileimport", "File_import", "app_file_browser.png", FORM_EDITOR_TYPE.WIDGET), // File Import
   HYPERLINK("Hyperlink", "hyperlink", "Hyperlink", "app_hyperlink.png", FORM_EDITOR_TYPE.WIDGET), // Hyperlink

   VALID_VALUES("ValidValues", "choicelist", "Choice_list", "app_valid_values.png"),
   ACTIVATION_CONDITION("ActivationCondition", "actcond", "Activation_condition", "app_activation_condition.png"),
   UNIT_SET("UnitSet", "unitset", "Unit_set", "app_unit_set.png"),

   GRAPHICS_DATA("GraphicsData", "graphicsdata", "Graphics_data", "app_graphics_data.png"),

   EXECUTABLE_APPLICATION("Executable", "executable", "Compiler", "app_compile.png"), // Compile
   METHOD_CALL("MethodCall", "methodcall", "Method_call", "method_call.png"),
   ADDIN_METHOD_CALL("AddinMethodCall", "methodcall", "Method_call", "method_call.png"),
   FORM_INSTANCE("FormInstance", "settingsform", "Settings_form", "form_instance.png"),
   ADDIN_FORM_INSTANCE("AddinFormInstance", "settingsform", "Settings_form", "form_instance.png"),
   APPLICATION_FEATURE_INSTANCE("ApplicationModelInstance", "applicationmodelinstance", "Application_feature", "app_application_feature.png"), // Application Feature
   ADDIN_APPLICATION_FEATURE_INSTANCE("AddinApplicationModelInstance", "applicationmodelinstance", "Application_feature", "app_application_feature.png"), // Application Feature
   MODEL_METHOD_INSTANCE("ModelMethodInstance", "modelmethodinstance", "Application_feature", "app_application_feature.png"), // Application Feature
   ADDIN_MODEL_METHOD_INSTANCE("AddinModelMethodInstance", "modelmethodinstance", "Application_feature", "app_application_feature.png"), // Application Feature
   GLOBAL_DECLARATIONS_FEATURE("GlobalDeclarationsFeature", "globaldeclarationsfeature", "Application_feature", "app_application_feature.png"); // Application Feature

   /**
    * Instance ids whose short names differ but whose description key is the same.
    */
   public static AppOperationID[] APP_FEATURES = new AppOperationID[] {ADDIN_APPLICATION_FEATURE_INSTANCE,
         APPLICATION_FEATURE_INSTANCE, ADDIN_MODEL_METHOD_INSTANCE, MODEL_METHOD_INSTANCE, GLOBAL_DECLARATIONS_FEATURE};
   public static AppOperationID[] METHOD_FEATURES = new AppOperationID[] { CODE_EDITOR, EVENT_METHOD };
   /**
    * Built from METHOD_FEATURES, so it must stay below it: static fields initialize in textual
    * order, and a forward reference would read null. The result is CODE_EDITOR, EVENT_METHOD and
    * UTILITY_CLASS, the set isCodeEditor checks and the set recordVisits marks with two visits.
    */
   public static AppOperationID[] CODE_FEATURES = ArrayUtil.concat(METHOD_FEATURES,
         new AppOperationID[] { UTILITY_CLASS });
   /**
    * Also used as XML top-level group 4, so UTILITY_CLASS sits in that group even though it is a
    * code feature.
    */
   public static AppOperationID[] CUSTOM_LIBRARIES = new AppOperationID[] {
         UTILITY_CLASS,
         EXTRNAL_JAVA_LIBRARY,
         EXTRNAL_NATIVE_LIBRARY
   };
   public static AppOperationID[] ADDIN_DEFINITIONS = new AppOperationID[] {
         ADDIN_DEFINITION, FORM_DEFINITION, METHOD_DEFINITION
   };
   public static AppOperationID[] FORMS = new AppOperationID[] { FORM };
   public static AppOperationID[] EVENTS = new AppOperationID[] { ACTION_EVENT };
   /**
    * Top-level group 8; SINGLE_WINDOW is recorded with six visits, which sets this whole group's
    * count.
    */
   public static AppOperationID[] WINDOWS = new AppOperationID[] { DESKTOP, SINGLE_WINDOW };
   /**
    * Unlike FORM_OBJECTS, this set includes GRID_PANEL and SECTION_FRAME but none of the plain
    * widgets.
    */
   public static AppOperationID[] FORMWIDGETCONTAINERS = new AppOperationID[] { GRID_PANEL, CARD_STACK,
         FORM_COLLECTION, FORM_REFERENCE, SECTION_FRAME };
   public static AppOperationID[] FORMWIDGETS = new AppOperationID[] { COMBO_BOX, INPUT_FIELD, TEXT_AREA, CHECK_BOX,
         RADIO_BUTTON, LIST_BOX, TABLE, INFORMATION_CARDS, SLIDER, PROGRESS_BAR, TOOLBAR, BUTTON, TOGGLE_BUTTON, LABEL,
         EQUATION_LABEL, UNIT_LABEL, BROWSER_DISPLAY, IMAGE, VIDEO, DIVIDER, FILLER, DATA_DISPLAY, GRAPHICS, LOG,
         MESSAGE_LOG, RESULTS_TABLE, ARRAY_INPUT, FILE_BROWSER, SELECTION_INPUT, HYPERLINK };
   public static AppOperationID[] FORMOBJECTS_WITH_TOOLBAR = new AppOperationID[] { TOOLBAR, GRAPHICS, TABLE };
   /**
    * Concatenation order is containers, then widgets, then TOOLBAR_MENU; FORMEDITORCONTEXTS
    * appends card and toolbar entries after that.
    */
   public static AppOperationID[] FORMEDITORACTIONS = ArrayUtil.concat(FORMWIDGETCONTAINERS, FORMWIDGETS,
         new AppOperationID[] { TOOLBAR_MENU });
   public static AppOperationID[] FORMEDITORCONTEXTS = ArrayUtil.concat(FORMEDITORACTIONS,
         new AppOperationID[] { CARD, TOOLBAR_ITEM, TOOLBAR_TOGGLE_ITEM, TOOLBAR_TABLE_COMMAND, TOOLBAR_DIVIDER });
   public static AppOperationID[] ARRAY_DATA = new AppOperationID[] { STRING_ARRAY_DATA_FIELD,
         BOOLEAN_ARRAY_DATA_FIELD, INTEGER_ARRAY_DATA_FIELD, DOUBLE_ARRAY_DATA_FIELD };
   public static AppOperationID[] SCALAR_DATA = new AppOperationID[] { STRING_DATA_FIELD, BOOLEAN_DATA_FIELD,
         INTEGER_DATA_FIELD, DOUBLE_DATA_FIELD };
   public static AppOperationID[] MATRIX_DATA = new AppOperationID[] { STRING_MATRIX_DATA_FIELD,
         BOOLEAN_MATRIX_DATA_FIELD,
         INTEGER_MATRIX_DATA_FIELD, DOUBLE_MATRIX_DATA_FIELD };
   public static AppOperationID[] FILE_LIBRARIES = new AppOperationID[] { IMAGE_LIBRARY_DATA, SOUND_LIBRARY_DATA, FILE_LIBRARY_DATA };
   /**
    * Final, unlike most groups here. isSingleton checks it, and tagFor gives a singleton its bare
    * short name, except for the file libraries listed here, which still receive a sequence number.
    */
   public final static AppOperationID[] SINGLETONS = new AppOperationID[] {
         SINGLE_WINDOW, MAIN_MENU, MAIN_TOOLBAR, FILE_MENU,
         SOUND_LIBRARY_DATA, IMAGE_LIBRARY_DATA, FILE_LIBRARY_DATA, EXECUTABLE_APPLICATION, ADDIN_DEFINITION
   };
   /**
    * Twelve entries, 4 scalar + 4 array + 4 matrix; isInSameSequence treats any two of them as one
    * sequence.
    */
   public static AppOperationID[] PRIMITIVE_DATA = ArrayUtil.concat(SCALAR_DATA, ARRAY_DATA, MATRIX_DATA);
   /**
    * Used whole as XML top-level group 0; UNIT_SET and SHORTCUT_DATA_FIELD are left out and
    * handled by their own group and by the unordered set.
    */
   public static AppOperationID[] REGULAR_DATA = ArrayUtil.concat(PRIMITIVE_DATA,
         new AppOperationID[] { SELECTION_DATA, VALID_VALUES, FILE_DATA_FIELD });
   public static AppOperationID[] DATA = ArrayUtil.concat(REGULAR_DATA,
         new AppOperationID[] { UNIT_SET, SHORTCUT_DATA_FIELD });
   public static AppOperationID[] ALL_SCALAR_DATA = ArrayUtil.concat(SCALAR_DATA, new AppOperationID[] { UNIT_SET });
   public static AppOperationID[] MENU_CONTAINERS = new AppOperationID[] { FILE_MENU, SUBMENU, RIBBON_SECTION };
   public static AppOperationID[] FORM_OBJECTS = ArrayUtil.concat(FORMWIDGETS,
         new AppOperationID[] { FORM_COLLECTION, FORM_REFERENCE });
   /**
    * The data kinds that toPropertyType maps to a type, minus UNIT_SET; FORM_LOCAL_FEATURES adds
    * CODE_EDITOR.
    */
   public final static AppOperationID[] FORM_LOCAL_DATA_FEATURES = ArrayUtil.concat(PRIMITIVE_DATA,
         new AppOperationID[] { VALID_VALUES });
   public final static AppOperationID[] FORM_LOCAL_FEATURES = ArrayUtil.concat(FORM_LOCAL_DATA_FEATURES, new AppOperationID[] { CODE_EDITOR });
   /**
    * Only these three form a shared numbering sequence in isInSameSequence; TOOLBAR_DIVIDER, which
    * is in TOOLBAR_TABLE_ITEMS, is numbered only among other dividers.
    */
   public static AppOperationID[] TOOLBAR_BUTTON_ITEMS = new AppOperationID[] { TOOLBAR_ITEM, TOOLBAR_TOGGLE_ITEM, TOOLBAR_TABLE_COMMAND };
   public static AppOperationID[] TOOLBAR_TABLE_ITEMS = new AppOperationID[] { TOOLBAR_ITEM, TOOLBAR_TOGGLE_ITEM, TOOLBAR_TABLE_COMMAND, TOOLBAR_DIVIDER };
   public static AppOperationID[] STATE_WIDGETS = new AppOperationID[] { TOGGLE_BUTTON, MENU_TOGGLE_ITEM, TOOLBAR_TOGGLE_ITEM };
   public static final AppOperationID[] ADDIN_FEATURES = new AppOperationID[] {
         ADDIN_FORM, ADDIN_METHOD, ADDIN_IMPORT
   };

   public static final String TOGGLE_ACTIONS_PROP_NAME = "actions";

   /**
    * Category used by the form editor; NONE marks ids that are not placed in a form.
    */
   public static enum FORM_EDITOR_TYPE {
      NONE, CONTAINER, STATIC_CONTAINER, CONTAINER_WIDGET, WIDGET
   };

   private final String id;
   private final String descr;
   /**
    * Base for generated tags: tagFor appends a sequence number to it, and hasCustomTag compares a
    * tag, stripped of trailing digits, against it.
    */
   private final String shortName;
   private final String icon;
   /**
    * When non-null, isOfType also accepts any id its sub ids accept, checked recursively before
    * the own id.
    */
   private final AppOperationID[] subIDs;
   private final FORM_EDITOR_TYPE formEditor;

   /**
    * Keys are ids upper-cased with Locale.ENGLISH, so lookups ignore case and do not depend on the
    * default locale's case rules.
    */
   private static HashMap<String, AppOperationID> idLookup;
   static {
      idLookup = new HashMap<String, AppOperationID>();
      for (AppOperationID opId : AppOperationID.values()) {
         // HashMap.put returns the previous value, so a non-null result means two constants share
         // an id ignoring case, and the enum then fails to initialize.
         if (opId.id() != null && idLookup.put(opId.id().toUpperCase(Locale.ENGLISH), opId) != null)
            throw new RuntimeException("Internal design error, duplicate operation id: " + opId.id());
      }
   }

   // Constructor
   private AppOperationID(String idString, String nameTag, String descr, String icon) {
      // Delegates so every constant has a non-null formEditor; NONE stands for no form-editor
      // role.
      this(idString, nameTag, descr, icon, FORM_EDITOR_TYPE.NONE);
   }

   // Constructor
   private AppOperationID(String idString, String nameTag, String descr, String icon, FORM_EDITOR_TYPE formEditor) {
      this.id = idString;
      this.shortName = nameTag;
      this.descr = descr;
      this.icon = icon;
      // Both constructors leave subIDs null, so for the constants declared here isOfType is
      // decided by the direct id comparison alone.
      this.subIDs = null;
      this.formEditor = formEditor;
   }
   
   @Override
   public String descr() {
      return this.descr;
   }
   
   public FORM_EDITOR_TYPE formEditor() {
      return this.formEditor;
   }

   @Override
   public String id() {
      return this.id;
   }

   @Override
   public String shortName() {
      return this.shortName;
   }
   
   @Override
   public String getIcon() {
      return this.icon;
   }

   @Override
   public boolean isOfType(PropFeature feature) {
      // A null feature never matches; otherwise the match is decided on the feature's stored
      // operation id string.
      if (feature == null)
         return false;
      return this.isOfType(feature.getOperationID());
   }

   @Override
   public boolean isOfType(String aOperationID) {
      // Returns true if the id matches this operation id or any of its sub ids.
      if (subIDs != null) {
         // Sub ids are checked before the own id; any match ends the search.
         for (AppOperationID subID : subIDs) {
            if (subID.isOfType(aOperationID))
               return true;
         }
      }
      // The comparison is exact and case-sensitive, unlike fromID, which ignores case; a stored id
      // "stringdatafield" resolves through fromID but does not match STRING_DATA_FIELD here.
      if (aOperationID != null && this.id() != null && this.id().equals(aOperationID))
         return true;
      return false;
   }

   /**
    * Converts application data field operation ids to other application types
    * @param aGuessForArray Operation id for matrixes can either mean array or matrix
    * @return Equivalent property type or null if no matching type exists
    */
   public PropertyType toPropertyType(boolean aGuessForArray) {
      // Only data-field kinds, UNIT_SET and VALID_VALUES produce a type. With aGuessForArray true,
      // arrays and matrices report their element type, for example INTEGER_MATRIX_DATA_FIELD gives
      // INTEGER; with false the same constant gives INTEGER_MATRIX.
      PropertyType result = null;
      switch (this) {
         case STRING_DATA_FIELD:
         // A unit set reports a plain string type.
         case UNIT_SET:
         result = PropertyType.STRING;
         break;
         case BOOLEAN_DATA_FIELD:
         result = PropertyType.BOOLEAN;
         break;
         case DOUBLE_DATA_FIELD:
         result = PropertyType.DOUBLE;
         break;
         case INTEGER_DATA_FIELD:
         result = PropertyType.INTEGER;
         break;
         case STRING_ARRAY_DATA_FIELD:
         result = aGuessForArray ? PropertyType.STRING : PropertyType.STRING_ARRAY;
         break;
         case BOOLEAN_ARRAY_DATA_FIELD:
         result = aGuessForArray ? PropertyType.BOOLEAN : PropertyType.STRING_ARRAY;
         break;
         case INTEGER_ARRAY_DATA_FIELD:
         result = aGuessForArray ? PropertyType.INTEGER : PropertyType.INTEGER_ARRAY;
         break;
         case DOUBLE_ARRAY_DATA_FIELD:
         result = aGuessForArray ? PropertyType.DOUBLE : PropertyType.DOUBLE_ARRAY;
         break;
         case STRING_MATRIX_DATA_FIELD:
         // A choice list reports the same types as a string matrix.
         case VALID_VALUES:
         result = aGuessForArray ? PropertyType.STRING : PropertyType.STRING_MATRIX;
         break;
         case BOOLEAN_MATRIX_DATA_FIELD:
         result = aGuessForArray ? PropertyType.BOOLEAN : PropertyType.STRING_MATRIX;
         break;
         case INTEGER_MATRIX_DATA_FIELD:
         result = aGuessForArray ? PropertyType.INTEGER : PropertyType.INTEGER_MATRIX;
         break;
         case DOUBLE_MATRIX_DATA_FIELD:
         result = aGuessForArray ? PropertyType.DOUBLE : PropertyType.DOUBLE_MATRIX;
         break;
         // Every other constant, such as BUTTON or FORM, has no property type and yields null.
         default:
         result = null;
      }
      return result;
   }

   /**
    * Finds the Operation ID based on an ID string
    * @param anId ID string
    * @return OpertionID or null if not found
    */
   public static AppOperationID fromID(String anId) {
      AppOperationID result = null;
      if (anId != null)
         result = idLookup.get(anId.toUpperCase(Locale.ENGLISH));
      return result;
   }

   /**
    * Finds the Operation ID based on an application feature
    * @param anFeature Feature
    * @return OpertionID or null if not found
    */
   public static AppOperationID fromFeature(PropFeature anFeature) {
      // Null feature returns null; otherwise the stored operation id goes through the same
      // case-insensitive lookup.
      if (anFeature == null)
         return null;
      return fromID(anFeature.getOperationID());
   }

   /**
    * Returns true if the passed feature operation-id match any of the operation ids
    * in the array.
    * @param anFeature Feature to check
    * @param someIDs Array of ids
    * @return true if matching.
    */
   public static boolean isOfType(PropFeature anFeature, AppOperationID... someIDs) {
      // Each constant is asked in turn, so the order of someIDs only affects speed; an empty
      // varargs array gives false.
      for (AppOperationID id : someIDs) {
         if (id.isOfType(anFeature))
            return true;
      }
      return false;
   }

   /**
    * Returns true if the passed operation-id match any of the operation ids
    * in the array.
    * @param aOperationID Operation id to check
    * @param someIDs Array of ids
    * @return true if matching.
    */
   public static boolean isOfType(String aOperationID, AppOperationID... someIDs) {
      // Same any-match rule as the feature overload, using exact string comparison per constant.
      for (AppOperationID id : someIDs) {
         if (id.isOfType(aOperationID))
            return true;
      }
      return false;
   }

   /**
    * Converts the passed operation ids in values of the reported property types. Each property
    * type is included only once in the result.
    * @param someIDs Array of operation ids to translate
    * @return Array of all property types or an empty array if no valid types were found.
    */
   public static PropertyType[] toPropertyTypes(AppOperationID... someIDs) {
      // One flag per PropertyType ordinal marks the types already added, so duplicates are dropped
      // while first-seen order is kept.
      final boolean[] types = new boolean[PropertyType.values().length];
      List<PropertyType> typeList = new ArrayList<PropertyType>();
      for (AppOperationID opid : someIDs) {
         PropertyType type = opid.toPropertyType(false);
         // Example: STRING_DATA_FIELD, UNIT_SET, BUTTON gives just [STRING]; UNIT_SET repeats
         // STRING and BUTTON maps to null.
         if (type == null || types[type.ordinal()])
            continue;
         typeList.add(type);
         types[type.ordinal()] = true;
      }
      return typeList.toArray(new PropertyType[typeList.size()]);
   }

   /**
    * Checks if a given feature has a child of the passed type.
    * @param aParent Parent feature
    * @param someIDs Types to check for
    * @return True is a child of any of the passed types was found. False if not.
    */
   public static boolean hasChildOfType(PropFeature aParent, AppOperationID... someIDs) {
      // Collect all children of the given parent node
      List<PrimitiveModelEntity> children = aParent.allChildren(false);
      // An unknown child id adds null to this set; HashSet accepts it, and contains on a real
      // constant is not affected.
      Set<AppOperationID> childTypes = new HashSet<AppOperationID>();
      collectOperationIds(children, childTypes);
      // Check if any of the passed operation ids matches any of the children operation ids
      for (AppOperationID id : someIDs) {
         // Matching here is by enum identity after fromID, not by the string isOfType, so sub ids
         // play no part.
         if (childTypes.contains(id))
            return true;
      }
      return false;
   }

   /**
    * Recurses only into PropFeatureList children; a PropFeature's own children are not visited.
    * Any other entity type is ignored.
    */
   private static void collectOperationIds(List<PrimitiveModelEntity> someChildren, Set<AppOperationID> someIds) {
      for (PrimitiveModelEntity child : someChildren) {
         if (child instanceof PropFeature)
            someIds.add(fromID(((PropFeature) child).getOperationID()));
         else if (child instanceof PropFeatureList)
            collectOperationIds(((PropFeatureList) child).allChildren(false), someIds);
      }
   }

   /**
    * True for CODE_EDITOR, EVENT_METHOD and UTILITY_CLASS features.
    */
   public static boolean isCodeEditor(PropFeature aFeature) {
      for (AppOperationID id : CODE_FEATURES) {
         if (id.isOfType(aFeature))
            return true;
      }
      return false;
   }

   /**
    * Tests the feature's id against SINGLETONS with the exact string match of isOfType.
    */
   public static boolean isSingleton(PropFeature aFeature) {
      for (AppOperationID id : SINGLETONS) {
         if (id.isOfType(aFeature))
            return true;
      }
      return false;
   }

   /**
    * Computes the numbered default tag without touching the mapped-feature list.
    */
   public static String getOriginalTag(PropFeature aFeature, boolean aExcludeWindow) {
      return tagFor(aFeature, aExcludeWindow, false);
   }

   /**
    * Same tag as getOriginalTag, but also may register the feature in the mapped features when its
    * current tag is a stale number.
    */
   public static String getDefaultTag(PropFeature aFeature, boolean aExcludeWindow) {
      return tagFor(aFeature, aExcludeWindow, true);
   }

   /**
    * The feature must have a known operation id; fromFeature otherwise gives null and shortName()
    * cannot be called.
    */
   private static String tagFor(PropFeature aFeature, boolean aExcludeWindow, boolean aShowDisp) {
      AppOperationID opid = fromFeature(aFeature);
      String originalTag = opid.shortName();
      boolean isSingleton = isSingleton(aFeature);

      // File libraries are singletons, yet they pass this test and get numbered like ordinary
      // features; other singletons return the bare short name.
      if (!isSingleton || ArrayUtil.contains(FILE_LIBRARIES, opid)) {
         // Window exclusion applies only when asked for and the feature has no SINGLE_WINDOW
         // ancestor.
         boolean excludeWindow = aExcludeWindow && OperationIDUtil.getParentFeature(aFeature, SINGLE_WINDOW) == null;
         int index = indexInSequence(aFeature, excludeWindow);
         // Index 1 or more is appended; -1 (container not iterable) adds nothing. Example:
         // siblings string field, integer field, then this double field gives "field3".
         String defaultTag = originalTag + (index > 0 ? String.valueOf(index) : "");

         // Registration happens only when aShowDisp is set, after the default tag is known.
         if (aShowDisp)
            updateMappedTag(aFeature, opid, originalTag, defaultTag);
         return defaultTag;
      }
      return originalTag;
   }

   /**
    * Adds the feature when its tag keeps the short-name base but carries a number other than the
    * computed default. Example: tag "field5", default "field2": base "field" matches, the original
    * base is not "o" and the tags differ, so it is added. A custom tag such as "speed" fails the
    * base test and is not added.
    */
   private static void updateMappedTag(PropFeature aFeature, AppOperationID opid, String originalTag, String defaultTag) {
      String tag = aFeature.getTag();
      String baseTag = FlStringUtil.removeTrailingDigits(tag);
      String originalBaseTag = FlStringUtil.removeTrailingDigits(ApplicationUtil.getOriginalTag(aFeature));
      if (baseTag.equals(originalTag) && !"o".equals(originalBaseTag) && !tag.equals(defaultTag)) {
         // Add the feature to the global mapped names list
         ApplicationUtil.addToMappedFeatures(aFeature);
      }
   }

   /**
    * Sibling indices run 0..n-1 over the feature's sequence, since exclusion is off; the feature
    * is last when its index is the largest.
    */
   public static boolean isLastInList(AppBuilderFeature aFeature) {
      Set<Integer> result = new HashSet<Integer>();
      // The container must be iterable and hold the feature, so the set has at least one entry to
      // read from the sorted array.
      int currentId = collectIndices(aFeature, result, false);
      Integer[] array = result.toArray(new Integer[result.size()]);
      Arrays.sort(array);
      // Both sides unbox to int, so this compares values, not Integer identity.
      if (array[array.length - 1] == currentId)
         return true;
      return false;
   }

   /**
    * With exclusion off the smallest collected index is 0, so this holds only when no sibling of
    * the same sequence comes before the feature.
    */
   public static boolean isFirstInList(AppBuilderFeature aFeature) {
      Set<Integer> result = new HashSet<Integer>();
      int currentId = collectIndices(aFeature, result, false);
      Integer[] array = result.toArray(new Integer[result.size()]);
      Arrays.sort(array);
      if (array[0] == currentId)
         return true;
      return false;
   }

   /**
    * Adds to aResultSet one adjusted index per same-sequence sibling, and returns the feature's
    * own adjusted index, or -1 if it was not found.
    */
   private static int collectIndices(PropFeature aFeature, Set<Integer> aResultSet, boolean aExludeWindow) {
      PrimitiveModelEntity container = aFeature.getContainer();
      int currentId = -1;
      // A container that is not iterable leaves the set empty and returns -1.
      if (container instanceof Iterable) {
         boolean onWindow = true;
         int counter = 0;
         int adjustedIndex = 0;
         for (Object child : (Iterable<?>) container) {
            PropFeature pmc;
            if (child instanceof PropFeature)
               pmc = (PropFeature) child;
            else
               pmc = null;
            // Non-feature entries and features of another sequence neither advance the counter nor
            // add an index.
            if (pmc == null || !isInSameSequence(aFeature, pmc))
               continue;
            // The feature's own slot is the current count minus custom-tag siblings skipped so
            // far; onWindow turns off, so later siblings are never subtracted.
            if (pmc == aFeature) {
               currentId = counter - adjustedIndex;
               onWindow = false;
            }
            else if (onWindow && aExludeWindow && hasCustomTag(pmc))
               adjustedIndex++;
            // counter advances after use. With exclusion, each custom-tag sibling before the
            // feature lowers later indices by one.
            aResultSet.add(-adjustedIndex + counter++);
         }
      }

      return currentId;
   }

   /**
    * Position of aFeature among the container entries that match someIds, or among all entries
    * when none are given. Example: container [buttonA, label, buttonB] gives 1 for buttonB with
    * BUTTON and 2 with no ids.
    */
   public static int getListIndex(PropFeature aFeature, AppOperationID... someIds) {
      boolean all = someIds.length == 0;
      int index = -1;
      // The container must be an AppBuilderFeatureList whose entries are PropFeatures; both casts
      // rely on that.
      AppBuilderFeatureList container = (AppBuilderFeatureList) aFeature.getContainer();
      for (int i = 0; i < container.size(); i++) {
         // index counts only matching entries, so it is a rank, not a raw container position,
         // unless no ids are given.
         if (all || isOfType((PropFeature) container.get(i), someIds)) {
            index++;
            if (container.get(i) == aFeature)
               return index;
         }
      }
      return -1;
   }

   /**
    * The search starts right after the feature's container position returned by getListIndex. If
    * getListIndex gives -1, the scan starts at position 0.
    * Returns null when no ids are given.
    */
   public static AppBuilderFeature getNextOfType(PropFeature aFeature, AppOperationID... someIds) {
      // No ids given means no search and a null result.
      if (someIds.length > 0) {
         AppBuilderFeatureList container = (AppBuilderFeatureList) aFeature.getContainer();
         // Called without ids, so this is the raw container position and usable as a list index.
         int index = getListIndex(aFeature);
         // The test runs before the increment, so positions index+1 through size-1 are read.
         // Example: size 5, index 2 reads 3 and 4; index -1 starts at 0.
         while (index++ < container.size() - 1) {
            AppBuilderFeature current = (AppBuilderFeature) container.get(index);
            if (isOfType(current, someIds))
               return current;
         }
      }
      return null;
   }

   /**
    * The search walks backwards from the feature's container position returned by getListIndex. It
    * returns null if no ids are given or nothing earlier matches.
    */
   public static AppBuilderFeature getPreviousOfType(PropFeature aFeature, AppOperationID... someIds) {
      if (someIds.length > 0) {
         AppBuilderFeatureList container = (AppBuilderFeatureList) aFeature.getContainer();
         int index = getListIndex(aFeature);
         // Pre-decrement reads index-1 down to 0; an index of 0 or -1 reads nothing.
         while (--index >= 0) {
            AppBuilderFeature current = (AppBuilderFeature) container.get(index);
            if (isOfType(current, someIds))
               return current;
         }
      }
      return null;
   }

   /**
    * With no ids, any earlier sibling in the same sequence qualifies; otherwise the sibling must
    * also match one of the ids. The container cast is repeated on each step.
    */
   public static AppBuilderFeature getPreviousInSameSequence(PropFeature aFeature, AppOperationID... someIds) {
      int index = getListIndex(aFeature);
      while (--index >= 0) {
         AppBuilderFeature previous = (AppBuilderFeature) ((AppBuilderFeatureList) aFeature.getContainer()).get(index);
         if ((someIds.length == 0 || isOfType(previous, someIds)) && isInSameSequence(aFeature, previous))
            return previous;
      }
      return null;
   }

   /**
    * The feature's id must resolve; a null operation id here would leave nothing to take the short
    * name from.
    */
   private static boolean hasCustomTag(PropFeature aFeature) {
      AppOperationID opid = fromFeature(aFeature);
      String defaultTag = opid.shortName();
      String tag = FlStringUtil.removeTrailingDigits(aFeature.getTag());
      // Trailing digits are stripped first, so "field12" is not custom but "speed" is; a base of
      // "o" is never counted as custom.
      return !"o".equals(tag) && !tag.equals(defaultTag);
   }

   /**
    * Decides which siblings share one numbering: any two primitive data fields, any two toolbar
    * button items, or two features with the same resolved id. Two unrecognised ids both resolve to
    * null and also count as the same.
    */
   public static boolean isInSameSequence(PropFeature aFeature1, PropFeature aFeature2) {
      if (isOfType(aFeature1, PRIMITIVE_DATA) && isOfType(aFeature2, PRIMITIVE_DATA))
         return true;
      if (isOfType(aFeature1, TOOLBAR_BUTTON_ITEMS) && isOfType(aFeature2, TOOLBAR_BUTTON_ITEMS))
         return true;
      // Identity comparison works because enum constants are singletons.
      if (fromFeature(aFeature1) == fromFeature(aFeature2))
         return true;
      return false;
   }

   /**
    * Returns the feature's 1-based position in its sequence, minus custom-tag siblings before it
    * when aExcludeWindow is set, or -1 when the container is not iterable or lacks the feature.
    */
   private static int indexInSequence(PropFeature aFeature, boolean aExcludeWindow) {
      PrimitiveModelEntity container = aFeature.getContainer();
      if (container instanceof Iterable) {
         int counter = 0;
         int adjustedIndex = 0;
         for (Object child : (Iterable<?>) container) {
            PropFeature pmc;
            if (child instanceof PropFeature)
               pmc = (PropFeature) child;
            else
               pmc = null;
            if (pmc == null || !isInSameSequence(aFeature, pmc))
               continue;
            // Example with exclusion: siblings "field1", "speed", then the feature. The counter
            // reaches 2 and the adjustment 1, so 2 + 1 - 1 = 2.
            if (pmc == aFeature)
               return counter + 1 - adjustedIndex;
            // Without exclusion every same-sequence sibling counts; with it, only siblings without
            // a custom tag do.
            if (!aExcludeWindow || !hasCustomTag(pmc)) {
               counter++;
               continue;
            }
            // A custom-tag sibling still advances the counter but is taken back out through the
            // adjustment.
            adjustedIndex++;
            counter++;
         }
      }
      return -1;
   }

   /**
    * Scans values() in declaration order and collects constants whose category is exactly the one
    * given; none gives an empty list.
    */
   public static List<AppOperationID> getFormEditorOperationIDs(FORM_EDITOR_TYPE aFormEditorType) {
      List<AppOperationID> result = new ArrayList<AppOperationID>();
      for (AppOperationID opId : AppOperationID.values()) {
         if (opId.formEditor() == aFormEditorType)
            result.add(opId);
      }
      return result;
   }

   /**
    * Top-level XML order groups. An ID can be part of more than one group, in wich case the returned topLevel
    * index value is an array of values.
    */
   private static final List<LinkedHashSet<AppOperationID>> topLevelGroups = new ArrayList<LinkedHashSet<AppOperationID>>();
   static {
      // Group indices follow this insertion order: 0 regular data, 1 unit set, 2 argument, 3 file
      // libraries, 4 custom libraries, 5 code editor, 6 events, 7 forms, 8 windows, 9 add-in
      // definitions. Reordering these lines renumbers the groups, and with them the visit counts
      // recorded below.
      topLevelGroups.add(new LinkedHashSet<AppOperationID>(Arrays.asList(REGULAR_DATA)));
      topLevelGroups.add(new LinkedHashSet<AppOperationID>(Arrays.asList(UNIT_SET)));
      topLevelGroups.add(new LinkedHashSet<AppOperationID>(Arrays.asList(APP_ARGUMENT)));
      topLevelGroups.add(new LinkedHashSet<AppOperationID>(Arrays.asList(FILE_LIBRARIES)));
      topLevelGroups.add(new LinkedHashSet<AppOperationID>(Arrays.asList(CUSTOM_LIBRARIES)));
      topLevelGroups.add(new LinkedHashSet<AppOperationID>(Arrays.asList(CODE_EDITOR)));
      topLevelGroups.add(new LinkedHashSet<AppOperationID>(Arrays.asList(EVENTS)));
      topLevelGroups.add(new LinkedHashSet<AppOperationID>(Arrays.asList(FORMS)));
      topLevelGroups.add(new LinkedHashSet<AppOperationID>(Arrays.asList(WINDOWS)));
      topLevelGroups.add(new LinkedHashSet<AppOperationID>(Arrays.asList(ADDIN_DEFINITIONS)));
   }

   /**
    * The reported 1st level XML order for the passed id.
    * @param aOpId The ID
    * @return XML order num
    */
   public static final int[] xmlxGetTopLevelOrder(AppOperationID aOpId) {
      // Ids in unorderedIds get -2, which sets them apart from ids that are merely in no group.
      if (unorderedIds.contains(aOpId))
         return new int[] { -2 };

      List<Integer> orderList = new ArrayList<Integer>();
      for (int i = 0; i < topLevelGroups.size(); i++) {
         if (topLevelGroups.get(i).contains(aOpId))
            orderList.add(i);
      }

      // Each group holding the id contributes its index, in ascending order; for example FORM
      // gives [7] and UNIT_SET gives [1].
      if (!orderList.isEmpty())
         return orderList.stream().mapToInt(Integer::intValue).toArray();
      // An id found in no group, for example BUTTON or EVENT_METHOD, gets -1.
      return new int[] { -1 };
   }

   /**
    * Must be filled before the visit-recording block below, since recordVisits calls
    * xmlxGetTopLevelOrder, which reads it; textual order of static initializers guarantees this.
    */
   private static final HashSet<AppOperationID> unorderedIds = new HashSet<AppOperationID>();
   static {
      unorderedIds.add(SHORTCUT_DATA_FIELD);
   }

   /**
    * Ten with the groups added above.
    */
   public static final int xmlxGetNumberOfTopLevelGroups() {
      return topLevelGroups.size();
   }

   /**
    * The number of visits for the passed top level order index.
    * @param aTopLevelOrderIndex The order index
    * @return The number of visit in the reading cycle
    */
   public static final int xmlxGetVisitsForOrder(int aTopLevelOrderIndex) {
      // Groups without a recorded count default to one visit. Example: index 8 gives 6 and index 7
      // gives 3.
      Integer visits = orderVisits.get(aTopLevelOrderIndex);
      if (visits != null)
         return visits.intValue();
      return 1;
   }

   /**
    * Keyed by group index. Several ids can write the same group, and the last one recorded wins.
    */
   private static final HashMap<Integer, Integer> orderVisits = new HashMap<Integer, Integer>();
   private static final HashMap<AppOperationID, Integer> visitsById = new HashMap<AppOperationID, Integer>();

   /**
    * The number of visits for the passed id.
    * @param aOpId The ID
    * @return The number of visit in the reading cycle
    */
   public static int xmlxGetNumberOfVisits(AppOperationID aOpId) {
      Integer visits = visitsById.get(aOpId);
      if (visits != null)
         return visits.intValue();
      return 1;
   }

   /**
    * Stores the count for the id and for every group index it belongs to. An id in no group writes
    * its count under key -1, which is what happens for EVENT_METHOD.
    */
   private static void recordVisits(AppOperationID anOpId, int aVisits) {
      visitsById.put(anOpId, aVisits);
      int[] entries = xmlxGetTopLevelOrder(anOpId);
      for (int entry : entries)
         orderVisits.put(entry, aVisits);
   }

   static {
      // Must run after topLevelGroups and unorderedIds are filled; placing this block higher would
      // record every id under an empty grouping.
      for (AppOperationID opId : FILE_LIBRARIES)
         recordVisits(opId, 2);
      // Gives group 4 two visits through UTILITY_CLASS and group 5 through CODE_EDITOR.
      for (AppOperationID opId : CODE_FEATURES)
         recordVisits(opId, 2);
      recordVisits(UNIT_SET, 2);
      recordVisits(FORM, 3);
      // Sets the windows group (index 8) to six visits.
      recordVisits(SINGLE_WINDOW, 6);
   }

   /**
    * Returns the widget layout visit index for the passed feature
    * @param aFeature Feature
    */
   public static int getWidgetLayoutVisit(PropFeature aFeature) {
      // Any form widget gets layout visit 2; other features, including containers not listed in
      // FORMWIDGETS, get -1.
      if (isOfType(aFeature, FORMWIDGETS)) {
         return 2;
      }
      return -1;
   }

   /**
    * Writes a sorted id-to-type-name mapping file. The first argument gives the file path; an
    * optional second argument picks the line format.
    */
   public static void main(String[] aArguments) {
      if (aArguments.length > 0) {
         // With one argument, lines take the form key, value with no quotes.
         boolean singleArg = aArguments.length == 1;
         String prefix = "";
         String seperator = ", ";
         String postfix = "";
         boolean json = false;
         if (!singleArg) {
            // A second argument containing "net" in any case selects the brace-and-quote form; any
            // other second argument selects appOpMap.put lines.
            json = aArguments[1].toLowerCase(Locale.ENGLISH).contains("net");
            prefix = "        { \"";
            seperator = "\", \"";
            postfix = "\" },";
            if (!json) {
               prefix = "appOpMap.put(\"";
               seperator = "\", \"";
               postfix = "\");";
            }
         }

         // Runs before the loop below, which asks ApplicationUtil for type names.
         PluginUtil.init();

         Map<String, String> tagMap = new HashMap<String, String>();
         for (AppOperationID id : AppOperationID.values()) {
            String operationId = id.id();
            String shortOperationid = ApplicationUtil.getOperationTypeName(id);
            // Only ids whose reported type name differs from the id itself are written; if none
            // differ, no file is created.
            if (!shortOperationid.equals(operationId))
               tagMap.put(operationId, shortOperationid);
         }
         if (!tagMap.isEmpty()) {
            File file = new File(aArguments[0]);
            BufferedWriter out = null;
            try {
               String ext = FlStringUtil.getExtension(file);
               String name = FlStringUtil.getFileName(file, true);
               // The suffix goes onto the base name before the extension is re-appended after a
               // dot.
               if (!singleArg)
                  name += (json ? "_net" : "_java");
               File dir = file.getParentFile();
               // A path without a parent directory is placed in the settings directory.
               if (dir == null)
                  dir = new File(SystemUtil.getSettingsDirName());
               file = new File(dir, name + '.' + ext);
               // createNewFile returns false, without error, when the file already exists, and the
               // writer is then opened on that file.
               file.createNewFile();

               out = FlFileUtil.createWriter(file);
               String[] keys = tagMap.keySet().toArray(new String[tagMap.size()]);
               // Keys are sorted so the output order does not depend on HashMap iteration.
               Arrays.sort(keys);
               for (int i = 0; i < keys.length; i++) {
                  String key = keys[i];
                  // Only in the brace form does the final line drop its trailing comma.
                  if (json && i + 1 == keys.length)
                     postfix = "\" }";
                  // Lines end with CRLF regardless of platform.
                  out.write(prefix + key + seperator + tagMap.get(key) + postfix + "\r\n");
               }
               System.out.println("Successfully wrote mapping file '" + file.getAbsolutePath() + "'.");
            }
            catch (FileNotFoundException e) {
               // Failures are printed to the error stream rather than rethrown.
               System.err.print(e.getMessage());
            }
            catch (IOException e) {
               System.err.print(e.getMessage());
            }
            finally {
               // Closes the writer whether or not writing succeeded; out is still null if the
               // failure came before it was created.
               FlFileUtil.closeQuietly(out);
            }
         }
      }
   }
}
