package com.zentaria.application.util;

import com.zentaria.core.references.ReferenceBlock;
import com.zentaria.design.util.PropValues;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.IListMove;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.properties.DynamicStringCheck;
import com.zentaria.model.properties.IPropCheckEventHandler;
import com.zentaria.model.properties.IPropCheckEventHandlerInitializer;
import com.zentaria.model.properties.PropBlock;
import com.zentaria.model.properties.PropCheckEventUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelDataAccessUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.IntArrayProp;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.interfaces.StringPropertyContainer;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The property blocks of the application builder's nodes. Which blocks a node has follows from its
 * operation id; the properties are the same whether or not a feature is given, since the model's
 * definition of a node is built from an operation without one.
 */
public final class AppPropBlocks {

	private AppPropBlocks() {
	}

	public static List<IPropBlock> createBlocks(AppOperationID id, PropFeature feature, String context) {
		List<IPropBlock> blocks = new ArrayList<IPropBlock>();
		com.zentaria.nativeutil.properties.Property[] settings = settings(id);
		if (settings.length > 0) {
			blocks.add(new PropertiesBlock("settings", "Settings", settings));
		}
		if (id == AppOperationID.TABLE) {
			blocks.add(new TableColumnsBlock());
		}
		if (id == AppOperationID.FORM_REFERENCE || id == AppOperationID.CARD_REFERENCE) {
			// the form it shows, by its tag: its readers take it as a reference to the form (FormWidgetBuilder.visitFormReference)
			blocks.add(new PropBlock("form", "Form") {
				@Override
				public void collectProps(PropertySet props, PropFeature owner) {
					props.registerProp(new StringProp("form", "Form", "", new DynamicStringCheck(owner, "form",
							new PropCheckEventUtil.NullOrEmptyProvider(), new MethodProvider(AppOperationID.FORMS))));
				}
			});
		}
		if (ArrayUtil.contains(AppOperationID.PRIMITIVE_DATA, id)) {
			blocks.add(new DeclarationBlock(ArrayUtil.contains(AppOperationID.MATRIX_DATA, id)));
			return blocks;
		}
		switch (id) {
		case CODE_EDITOR:
		case EVENT_METHOD:
		case UTILITY_CLASS:
			blocks.add(new MethodBlock());
			return blocks;
		case DESKTOP:
		case SINGLE_WINDOW:
			blocks.add(new WindowFormBlock());
			blocks.add(new WindowEventBlock(ApplicationEvent.OnStartup, ApplicationEvent.OnShutdown));
			blocks.add(new AppearanceBlock());
			return blocks;
		case FORM:
		case CARD:
			blocks.add(new FormBlock());
			blocks.add(new AppearanceBlock());
			blocks.add(new WindowEventBlock(ApplicationEvent.OnLoad, ApplicationEvent.OnClose));
			return blocks;
		case EXECUTABLE_APPLICATION:
			blocks.add(new PropertiesBlock("compile", "Compile", new StringProp("outputdir", "Output_directory", ""),
					new StringProp("platform", "Platform", "all")));
			return blocks;
		case ADDIN_DEFINITION:
			blocks.add(new PropertiesBlock("addin", "Add-in", new StringProp("name", "Name", ""), new StringProp("scope", "Scope", ""),
					new StringProp("description", "Description", ""), new StringProp("documentation", "Documentation", ""),
					new BooleanProp("localize", "Localize", false), new StringProp("filepath", "File", ""), new StringProp("image", "Image", "")));
			return blocks;
		case FORM_DEFINITION:
		case METHOD_DEFINITION:
		case ADDIN_FORM:
		case ADDIN_METHOD:
			blocks.add(new PropertiesBlock("addinfeature", "Add-in", new StringProp("reference", "Reference", ""),
					new StringProp("description", "Description", ""), new StringProp("documentation", "Documentation", ""),
					new BooleanProp("showinmodelbuilder", "Show_in_model_builder", true),
					new StringProp("type", "Type", id == AppOperationID.METHOD_DEFINITION || id == AppOperationID.ADDIN_METHOD ? "method" : "settingsform")));
			return blocks;
		case ADDIN_IMPORT:
			blocks.add(new PropertiesBlock("addinimport", "Add-in", new StringProp("filename", "File", ""), new StringProp("timestamp", "Imported", "0")));
			return blocks;
		case VALID_VALUES:
			blocks.add(new PropertiesBlock("choicelist", "Choice_list", choiceListValues()));
			return blocks;
		case ACTION_EVENT:
			blocks.add(new CommandBlock(id));
			return blocks;
		case IMAGE_LIBRARY_DATA:
		case SOUND_LIBRARY_DATA:
		case FILE_LIBRARY_DATA:
			// A row per file: its name in the application, the file it was added from, the model's
			// file resource that holds it, a description and how it was added (ApplicationUtil's
			// library entries).
			blocks.add(new PropertiesBlock("library", "Library", new StringArrayProp("name", "Name", new String[0]),
					new StringArrayProp("file", "File", new String[0]), new StringArrayProp("fileres", "File", new String[0]),
					new StringArrayProp("description", "Description", new String[0]),
					new StringArrayProp("attribute", "Attribute", new String[0])));
			return blocks;
		default:
			break;
		}
		if (id.formEditor() == AppOperationID.FORM_EDITOR_TYPE.WIDGET
				|| id.formEditor() == AppOperationID.FORM_EDITOR_TYPE.CONTAINER
				|| id.formEditor() == AppOperationID.FORM_EDITOR_TYPE.CONTAINER_WIDGET
				|| ArrayUtil.contains(AppOperationID.TOOLBAR_TABLE_ITEMS, id)
				|| ArrayUtil.contains(new AppOperationID[] { AppOperationID.MENU_ITEM, AppOperationID.MENU_TOGGLE_ITEM,
						AppOperationID.SUBMENU, AppOperationID.RIBBON_TAB, AppOperationID.RIBBON_SECTION }, id)) {
			blocks.add(new PositionBlock());
			blocks.add(new AppearanceBlock());
			// a card stack's source is its active card selector (com.zentaria.guiapplication's FeatureGroupFactory), the value of its card shown
			if (ArrayUtil.contains(AppOperationID.FORMWIDGETS, id) && id != AppOperationID.BUTTON || id == AppOperationID.CARD_STACK) {
				blocks.add(new SourceBlock());
			}
			if (id == AppOperationID.CARD_STACK) {
				blocks.add(new CardsBlock());
			}
			if (id == AppOperationID.FORM_COLLECTION) {
				// its source is its active pane selector, shown or hidden (hide: com.zentaria.guiapplication's FormCollectionReferenceNodesTree); a Boolean
				// declaration its tiled (on) or tabbed mode (com.zentaria.guiapplication's FeatureGroupFactory)
				blocks.add(new SourceBlock() {
					@Override
					public void collectProps(PropertySet props, PropFeature owner) {
						super.collectProps(props, owner);
						props.registerProp(new StringProp("hiddenDefault", "Source", "show"));
					}
				});
				blocks.add(new ReferenceBlock("tiled_tabbed", "Tiled_or_tabbed", 1) {
					@Override
					public void collectProps(PropertySet props, PropFeature owner) {
						props.registerProp(new StringProp("tiledTabbedReference", "Tiled_or_tabbed", ""));
					}
				});
			}
			if (hasClick(id)) {
				blocks.add(new CommandBlock(id));
			}
			if (ArrayUtil.contains(AppOperationID.FORMOBJECTS_WITH_TOOLBAR, id)) {
				blocks.add(new ToolbarItemsBlock(id));
			}
		}
		return blocks;
	}

	/**
	 * The settings of a node of the type beside its common blocks, as the form builder, the running
	 * window and the builder's actions read them (com.zentaria.guiapplication's FormWidgetBuilder, AppFeatureWidgetFactory,
	 * WindowLayoutUtil, ApplicationDialogViewInfo, ...); the defaults are those the readers fall back
	 * on where they say one, else the plainest value.
	 */
	private static com.zentaria.nativeutil.properties.Property[] settings(AppOperationID id) {
		switch (id) {
		case FORM:
			// A form shown as a section, as a dialog, in a table layout or a layout group.
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("expandable", "Expandable", false),
					new BooleanProp("collapsed", "Collapsed", false), new IntArrayProp("fixedColumns", "Fixed_columns", new int[0]),
					new IntArrayProp("fixedRows", "Fixed_rows", new int[0]), new StringProp("layoutGroup", "Layout_group", "none"),
					new IntProp("gridWidth", "Width", 400), new IntProp("gridHeight", "Height", 300),
					new BooleanProp("formResizable", "Resizable", false), new BooleanProp("modal", "Modal", true),
					new StringProp("dialogSync", "Store_changes", "immediate"),
					new BooleanProp(AppPropertyID.SHOW_IN_MENU.getPropertyName(), "Show_in_menu", false) };
		case CODE_EDITOR:
			// A method offered in the model window's menus (com.zentaria.guiapplication's FeatureActionProvider), as a form is.
			return new com.zentaria.nativeutil.properties.Property[] {
					new BooleanProp(AppPropertyID.SHOW_IN_MENU.getPropertyName(), "Show_in_menu", false) };
		case GRID_PANEL:
			// a grid panel lays its objects out as a form does its own (com.zentaria.guiapplication's FormWidgetBuilder.visitGridPanel)
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("layoutMode", "Layout_mode", "grid"),
					new StringArrayProp("growColumns", "Column_growth", new String[0]), new StringArrayProp("growRows", "Row_growth", new String[0]),
					new IntProp("horizontalMargin", "Horizontal_margin", 5), new IntProp("verticalMargin", "Vertical_margin", 5) };
		case FORM_COLLECTION:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("type", "Type", "tab"),
					forms("panes", "Panes"), new IntProp("tilingModifier", "Tiles", 2),
					new StringProp("tilingStrategy", "Tiling", "cols"), new BooleanProp("tiledAddBorders", "Borders", false) };
		case FORM_REFERENCE:
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("frame", "Frame", false) };
		case CARD_REFERENCE:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("value", "Activation_value", "") };
		case CARD:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("value", "Activation_value", "") };
		case INFORMATION_CARDS:
			return informationCards();
		case INFORMATION_CARD:
			// A card of a stack as its dialog edits it (com.zentaria.guiapplication's EditCustomInformationCardView, which shows this
			// block): the value that shows it, its icon, text and color, a named one or custom and its
			// red, green and blue (the stack's row of the card: value, icon, text, "[color, r, g, b]").
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("value", "Activating_value", ""),
					new StringProp("icon", "Icon", ""), new StringProp(AppPropertyID.TEXT.getPropertyName(), "Text", ""),
					new StringProp(AppPropertyID.FOREGROUND_COLOR.getPropertyName(), "Color", "black"),
					new DoubleArrayProp("custom" + AppPropertyID.FOREGROUND_COLOR.getPropertyName(), "Custom_color", new double[] { 0, 0, 0 }) };
		case COMBO_BOX:
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("allowEntered", "Allow_other_values", false),
					choiceLists() };
		case LIST_BOX:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("multiSelectionType", "Multiple_selection", "list"),
					choiceLists() };
		case RADIO_BUTTON:
			// Its buttons side by side, or one below the other (vertical).
			return new com.zentaria.nativeutil.properties.Property[] { choiceLists(),
					new StringProp(AppPropertyID.ORIENTATION.getPropertyName(), "Orientation", "horizontal") };
		case SLIDER:
			// Its values from the minimum to the maximum in the number of steps, as decimals or integers.
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("orientation", "Orientation", "horizontal"),
					new StringProp(AppPropertyID.VALUE_TYPE.getPropertyName(), "Value_type", "double"),
					new StringProp(AppPropertyID.MIN_VALUE.getPropertyName(), "Minimum_value", "0"),
					new StringProp(AppPropertyID.MAX_VALUE.getPropertyName(), "Maximum_value", "1"),
					new IntProp(AppPropertyID.NUMBER_OF_STEPS.getPropertyName(), "Number_of_steps", 10) };
		case DIVIDER:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("orientation", "Orientation", "horizontal"),
					new BooleanProp("includeText", "Include_text", false),
					new IntProp(AppPropertyID.LINE_WIDTH.getPropertyName(), "Line_width", 1) };
		case PROGRESS_BAR:
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("modelProgress", "Model_progress", false),
					new StringProp("progLevels", "Levels", "1"), new BooleanProp("cancelBtn", "Cancel_button", false),
					new BooleanProp("closeButton", "Close_dialog", false) };
		case BUTTON:
			// A button of a dialog may store its changes and close it.
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("closeButton", "Close_dialog", false),
					new BooleanProp("storeButton", "Store_changes", false) };
		case CHECK_BOX:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("onValue", "Value_for_on", "on"),
					new StringProp(AppPropertyID.CHECKBOX_TEXT.getPropertyName(), "Text", "") };
		case LABEL:
			// A multiline label shows its multiline text, wrapped or not (a label of one line its Text, under Appearance).
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("multiLineText", "Multiline", false),
					new StringProp(AppPropertyID.MULTILINE_TEXT.getPropertyName(), "Multiline_text", ""),
					new BooleanProp(AppPropertyID.WRAP_TEXT.getPropertyName(), "Wrap_text", false) };
		case TEXT_AREA:
			// Whether it wraps its text, and whether its source tree leaves out the model's studies and embedded models.
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp(AppPropertyID.WRAP_TEXT.getPropertyName(), "Wrap_text", false),
					new BooleanProp(AppPropertyID.HIDE_MODEL_NODES.getPropertyName(), "Hide_model_nodes", false) };
		case FILE_BROWSER:
			// Its button's text and tooltip; the title and file types of the dialog it opens, and the file property it sets.
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp(AppPropertyID.BUTTON_TEXT.getPropertyName(), "Button_text", ""),
					new StringProp(AppPropertyID.BUTTON_TOOLTIP.getPropertyName(), "Tooltip", ""),
					new StringProp(AppPropertyID.DIALOG_TITLE.getPropertyName(), "Dialog_title", ""),
					new StringArrayProp(AppPropertyID.FILE_TYPES.getPropertyName(), "File_types", new String[0]),
					new StringProp(AppPropertyID.TARGET_PROPERTY.getPropertyName(), "Target", "") };
		case HYPERLINK:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("url", "URL", "") };
		case DATA_DISPLAY:
			// A data display of a scalar shows plain text (com.zentaria.guiapplication's FeatureBuilder sets LaTeX on those of other values).
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("useLaTeX", "LaTeX", false) };
		case EQUATION_LABEL:
		case UNIT_LABEL:
			// LaTeX is the readers' default; a unit label's text may be its source's unit ("$reference").
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("useLaTeX", "LaTeX", true),
					new StringProp("labelSource", "Label", ""), new StringProp(AppPropertyID.SOURCE_DATA_FIELD.getPropertyName(), "Source_for_label", "") };
		case INPUT_FIELD:
			// Whether its source tree leaves out the model's studies and embedded models.
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("unitCheck", "Unit_check", "none"),
					new BooleanProp(AppPropertyID.HIDE_MODEL_NODES.getPropertyName(), "Hide_model_nodes", false) };
		case ARRAY_INPUT:
			return new com.zentaria.nativeutil.properties.Property[] { new IntProp("length", "Length", 3),
					new StringProp("vectorShow", "Show_as", "vector"), new StringProp("descriptionGroup", "Description", "none"),
					new StringArrayProp("compLabel", "Labels", new String[] { "x", "y", "z" }),
					new StringArrayProp("compSymbol", "Symbols", new String[] { "x", "y", "z" }),
					new StringProp("defaultValueSelection", "Initial_value", "default"),
					new StringArrayProp("defaultValue", "Initial_value", new String[0]) };
		case TABLE:
			// The declarations whose values the columns show (its columns: TableColumnsBlock).
			return new com.zentaria.nativeutil.properties.Property[] { tableSources(),
					new StringProp("toolbar_position", "Toolbar_position", "bottom"), new StringProp("iconsize", "Icon_size", "default") };
		case TOOLBAR:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("iconsize", "Icon_size", "default") };
		case GRAPHICS:
			// Its toolbar's background is at first its window's (transparent, as the form builder reads it), its 2D and 3D
			// backgrounds the graphics' own (default).
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("showToolbar", "Show_toolbar", true),
					new StringProp("toolbar_position", "Toolbar_position", "bottom"), new StringProp("iconsize", "Icon_size", "default"),
					new BooleanProp("toolbarFirst", "Own_items_first", true), new StringProp("toolbarBackground", "Toolbar_background", "transparent"),
					new StringProp("background2d", "Background_2D", "default"), new StringProp("topBackground", "Top_background_3D", "default"),
					new StringProp("bottomBackground", "Bottom_background_3D", "default") };
		case LOG:
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("showToolbar", "Show_toolbar", true) };
		case RESULTS_TABLE:
			// The tag of the results table it shows, which the running window finds from its source.
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("showToolbar", "Show_toolbar", true),
					new StringProp("table", "Table", "") };
		case SELECTION_INPUT:
			// The graphics object that it picks its selection in.
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp(AppPropertyID.GRAPHICS.getPropertyName(), "Graphics", "") };
		case MESSAGE_LOG:
			return new com.zentaria.nativeutil.properties.Property[] { new BooleanProp("showToolbar", "Show_toolbar", true),
					new BooleanProp("showZentariaMessages", "Show_program_messages", true),
					new BooleanProp("addTimeStamps", "Time_stamps", false) };
		case SECTION_FRAME:
			return new com.zentaria.nativeutil.properties.Property[] { forms("sections", "Sections") };
		case DESKTOP:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("orientation", "Orientation", "horizontal") };
		case LAYOUT_PANEL:
		case DESKTOP_FRAME:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("orientation", "Orientation", "horizontal"),
					new DoubleProp("relativeSize", "Relative_size", 0.5) };
		case WINDOW_PLACEMENT:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("window", "Window", ""),
					new DoubleProp("relativeSize", "Relative_size", 0.5), new BooleanProp("showAtStartup", "Show_at_startup", true),
					new BooleanProp("hideTitle", "Hide_title", false), new BooleanProp("persistent", "Persistent", false),
					new BooleanProp("detachable", "Detachable", false) };
		case WINDOW_PLACEHOLDER:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("window", "Window", ""),
					new BooleanProp("showAtStartup", "Show_at_startup", true), new BooleanProp("persistent", "Persistent", false) };
		case SHORTCUT_DATA_FIELD:
			// A row per shortcut: its name, the path of the node it stands for and a description.
			return new com.zentaria.nativeutil.properties.Property[] { new StringArrayProp("name", "Name", new String[0]),
					new StringArrayProp("path", "Path", new String[0]),
					new StringArrayProp("description", "Description", new String[0]) };
		case ADDIN_IMPORT:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("state", "State", "show") };
		case MAIN_MENU:
		case SUBMENU:
		case FILE_MENU:
		case CONTEXT_MENU:
		case TOOLBAR_MENU:
		case RIBBON_TAB:
		case RIBBON_SECTION:
			// The menu's, tab's or section's title as the menus and the ribbon show it.
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("title", "Title", "") };
		case MAIN_TOOLBAR:
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("title", "Title", "Main_toolbar") };
		case EXTRNAL_JAVA_LIBRARY:
			// The library file (ApplicationUtil.ResourcePairs.LIBRARY: the file and its resource in one
			// property); com.zentaria.guiapplication's settings view takes exactly this one block.
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("library", "Library", "") };
		case EXTRNAL_NATIVE_LIBRARY:
			// A library file per platform (ApplicationUtil.ResourcePairs.LIBRARYWIN32 ... LIBRARYMACI64).
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("librarywin32", "Windows_32", ""),
					new StringProp("librarywin64", "Windows_64", ""), new StringProp("libraryglnx86", "Linux_32", ""),
					new StringProp("libraryglnxa64", "Linux_64", ""), new StringProp("librarymaci64", "macOS", "") };
		case APPLICATION_FEATURE:
			// The type of the settings dialog it shows, and the sections of its window.
			return new com.zentaria.nativeutil.properties.Property[] { new StringProp("type", "Type", ""),
					new StringArrayProp("sections", "Sections", new String[0]) };
		default:
			return new com.zentaria.nativeutil.properties.Property[0];
		}
	}

	/**
	 * The choice lists whose values a combo box, list box or radio button offers (their paths), a
	 * row each: added new (a choice list of the application or of the form, made in its dialog),
	 * typed, deleted and moved.
	 */
	private static StringArrayProp choiceLists() {
		StringArrayProp lists = new StringArrayProp("allowedValues", "Choice_lists", new String[0]);
		PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo("Choice_list");
		table.setColumnWidths(new int[] { 200 }).setEditableColumns(new boolean[] { true }).setDefaultValues(new String[] { "" });
		table.enableAddRows().enableDeleteRows().enableMoveRows().addAction("application_add_new_choice_list")
				.addAction("application_add_new_local_choice_list");
		lists.annotate().setTableInfo(table);
		return lists;
	}

	/** The forms that a form collection or a section collection shows, a row each (a form's path), typed, deleted and moved. */
	private static StringArrayProp forms(String name, String title) {
		StringArrayProp forms = new StringArrayProp(name, title, new String[0]);
		PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo("Form");
		table.setColumnWidths(new int[] { 200 }).setEditableColumns(new boolean[] { true }).setDefaultValues(new String[] { "" });
		table.enableAddRows().enableDeleteRows().enableMoveRows();
		forms.annotate().setTableInfo(table);
		return forms;
	}

	/**
	 * A table's sources, a row each, as its Sources section's tree adds them (the first one's values are its rows); a
	 * source deleted goes with its columns (TableColumnsBlock).
	 */
	private static StringArrayProp tableSources() {
		StringArrayProp sources = new StringArrayProp("entityReferences", "Sources", new String[0]);
		sources.annotate().setTableInfo(new PropAnnotationInfo.TableInfo("Source").setColumnWidths(new int[] { 200 })
				.setEditableColumns(new boolean[] { false }).enableDeleteRows());
		return sources;
	}

	/** A choice list's values and their display names, a row each. */
	private static StringMatrixProp choiceListValues() {
		StringMatrixProp values = new StringMatrixProp("validValues", "Values_and_display_names", new String[0][2]);
		PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo("Value", "Display_name");
		table.setColumnWidths(new int[] { 100, 150 }).setEditableColumns(new boolean[] { true, true }).setDefaultValues(new String[] { "", "" });
		table.enableAddRows().enableDeleteRows().enableMoveRows();
		values.annotate().setTableInfo(table);
		return values;
	}

	/**
	 * An information card stack's cards, a row each (the form builder reads a card's icon, text and
	 * color at the index of its value): the card's name (as its Add information card dialog names
	 * it), the value that shows it, its icon, text and color: a custom card added a row (Add row),
	 * cards added (Add information card: the states of the solution, custom cards) and edited
	 * (Edit information card) in their dialogs, which write a card's row of each.
	 */
	private static com.zentaria.nativeutil.properties.Property[] informationCards() {
		StringArrayProp tags = new StringArrayProp("tags", "Cards", new String[0]);
		StringArrayProp values = new StringArrayProp("values", "Values", new String[0]);
		StringArrayProp icons = new StringArrayProp("icons", "Icons", new String[0]);
		StringArrayProp texts = new StringArrayProp("texts", "Texts", new String[0]);
		StringArrayProp colors = new StringArrayProp("colors", "Colors", new String[0]);
		PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo("Card", "Activating_value", "Icon", "Text", "Color");
		table.setColumnWidths(new int[] { 80, 80, 80, 120, 60 }).setEditableColumns(new boolean[] { false, true, true, true, true });
		table.bindColumns(tags.getName(), new int[] { 0 }).bindColumns(values.getName(), new int[] { 1 })
				.bindColumns(icons.getName(), new int[] { 2 }).bindColumns(texts.getName(), new int[] { 3 })
				.bindColumns(colors.getName(), new int[] { 4 });
		// a row added (Add row, no row typed below the cards) is a custom card, of a value that no card has
		PropAnnotationInfo.TableInfo.NewRowProvider customCard = used -> {
			com.zentaria.application.operations.InformationCardStackOperation.LabelType custom =
					com.zentaria.application.operations.InformationCardStackOperation.LabelType.CUSTOM;
			int i = 1;
			while (ArrayUtil.contains(used, custom.value + i)) {
				i++;
			}
			return new String[] { custom.value + i, custom.value + i, custom.icon, custom.text, custom.color };
		};
		table.setNewRowProvider(customCard).setDefaultValues(customCard.getNewTableRow());
		table.enableDeleteRows().enableMoveRows().addAction("add").addAction("application_add_information_card_action")
				.addAction("application_edit_argument");
		tags.annotate().setTableInfo(table);
		for (StringArrayProp p : new StringArrayProp[] { values, icons, texts, colors }) {
			p.annotate().hide();
		}
		// the Color column shows a card's color by its name (red), a custom card's too: the first part of the
		// "[color, r, g, b]" that its dialog writes (com.zentaria.guiapplication's EditCustomInformationCardView: element 0 is the color style)
		colors.annotate().set(new PropAnnotationInfo.IndexTranslator() {
			public int[] translateIndex(int row, int column) {
				return new int[] { row, column };
			}

			public String[] getStringArray(PropArgs property) {
				String[] names = property.getStringArray().clone();
				for (int i = 0; i < names.length; i++) {
					String[] color = ArrayUtil.parseArray(names[i]);
					names[i] = color.length > 0 ? color[0] : "";
				}
				return names;
			}

			public String[][] getStringMatrix(PropArgs property) {
				return new String[][] { getStringArray(property) };
			}

			public int getRowCount(PropArgs property) {
				return property.getStringArray().length;
			}
		});
		return new com.zentaria.nativeutil.properties.Property[] { tags, values, icons, texts, colors };
	}

	private static boolean hasClick(AppOperationID id) {
		return ArrayUtil.contains(new AppOperationID[] { AppOperationID.BUTTON, AppOperationID.TOGGLE_BUTTON,
				AppOperationID.MENU_ITEM, AppOperationID.MENU_TOGGLE_ITEM, AppOperationID.TOOLBAR_ITEM,
				AppOperationID.TOOLBAR_TOGGLE_ITEM, AppOperationID.TOOLBAR_TABLE_COMMAND }, id);
	}

	/** A block of the given properties. */
	public static class PropertiesBlock extends PropBlock {
		private final com.zentaria.nativeutil.properties.Property[] properties;

		public PropertiesBlock(String name, String title, com.zentaria.nativeutil.properties.Property... properties) {
			super(name, title);
			this.properties = properties;
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			for (com.zentaria.nativeutil.properties.Property p : this.properties) {
				props.registerProp(p);
			}
		}
	}

	/**
	 * A table's columns, a row each: its header, the source it shows (a source's path, a matrix's column k its path:k,
	 * as com.zentaria.model's ApplicationUtil.orderTableSources reads them), its width, whether it is editable and its alignment, as the
	 * form builder and the running table read them (com.zentaria.guiapplication's FormWidgetBuilder.createTable, PropSetBuilder.addTable). The
	 * columns follow the sources: a source added gets its columns (an array one, a matrix one for each of its Columns,
	 * under the variable's name), a source removed loses them, a column kept keeps its settings.
	 */
	public static class TableColumnsBlock extends PropBlock {
		private static final String[] COLUMNS = { AppPropertyID.TABLE_HEADERS.getPropertyName(), "tableSources", "tableWidths",
				"tableEditable", "tableAligns" };

		public TableColumnsBlock() {
			super("columns", "Columns");
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			props.registerProp(new BooleanProp(AppPropertyID.HEADERS_VISIBLE.getPropertyName(), "Show_headers", true));
			StringArrayProp headers = new StringArrayProp(COLUMNS[0], "Headers", new String[0]);
			StringArrayProp sources = new StringArrayProp(COLUMNS[1], "Columns", new String[0]);
			IntArrayProp widths = new IntArrayProp(COLUMNS[2], "Widths", new int[0]);
			StringArrayProp editable = new StringArrayProp(COLUMNS[3], "Editable", new String[0]);
			StringArrayProp aligns = new StringArrayProp(COLUMNS[4], "Alignment", new String[0]);
			// a table of the columns' headers, sources, editable and alignment (the widths, an int array, which the table
			// widget does not bind, in their own field)
			PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo("Headers", "Columns", "Editable", "Alignment");
			table.setColumnWidths(new int[] { 80, 150, 50, 60 }).setEditableColumns(new boolean[] { true, false, true, true });
			StringArrayProp[] columns = { headers, sources, editable, aligns };
			for (int i = 0; i < columns.length; i++) {
				table.bindColumns(columns[i].getName(), new int[] { i });
				if (i > 0) {
					columns[i].annotate().hide();
				}
			}
			headers.annotate().setTableInfo(table);
			for (StringArrayProp column : columns) {
				props.registerProp(column);
			}
			props.registerProp(widths);
		}

		@Override
		public void addEventHandlers(EventManagerWrapper events, PropFeature feature) {
			events.addPropertyEventHandler(feature, "table_sources", feature, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, "entityReferences");
		}

		@Override
		public void handleEvent(EventWrapper event, PropFeature feature) {
			if (event.isUndoRedo() || !"table_sources".equals(event.getTag())) {
				return;
			}
			List<String> columns = new ArrayList<String>();
			for (String source : feature.getStringArray("entityReferences")) {
				ModelPath path = new ModelPath(source);
				Integer count = path.hasAttribute() ? ModelDataAccessUtil.getNumberOfColumns(path.findEntity(feature.getModel()), path.getAttribute()) : null;
				if (count == null || count < 1) {
					columns.add(source);
				}
				for (int k = 1; count != null && k <= count; k++) {
					columns.add(source + ":" + k);
				}
			}
			List<String> old = Arrays.asList(feature.getStringArray(COLUMNS[1]));
			String[] headers = feature.getStringArray(COLUMNS[0]);
			int[] widths = feature.getIntArray(COLUMNS[2]);
			String[] editable = feature.getStringArray(COLUMNS[3]);
			String[] aligns = feature.getStringArray(COLUMNS[4]);
			int n = columns.size();
			String[] newHeaders = new String[n];
			int[] newWidths = new int[n];
			String[] newEditable = new String[n];
			String[] newAligns = new String[n];
			for (int i = 0; i < n; i++) {
				// a column kept keeps its settings, a new one its variable's name, 100 pixels, editable, left
				int j = old.indexOf(columns.get(i));
				newHeaders[i] = j >= 0 && j < headers.length ? headers[j] : new ModelPath(columns.get(i)).getAttribute();
				newWidths[i] = j >= 0 && j < widths.length ? widths[j] : 100;
				newEditable[i] = j >= 0 && j < editable.length ? editable[j] : PropValues.OnOff.On.getValue();
				newAligns[i] = j >= 0 && j < aligns.length ? aligns[j] : "left";
			}
			feature.set(COLUMNS[0], newHeaders);
			feature.set(COLUMNS[1], columns.toArray(new String[n]));
			feature.set(COLUMNS[2], newWidths);
			feature.set(COLUMNS[3], newEditable);
			feature.set(COLUMNS[4], newAligns);
		}
	}

	/** A declaration's variables: one row each of names, initial values and descriptions. */
	public static class DeclarationBlock extends PropBlock {
		private final boolean matrix;

		public DeclarationBlock(boolean matrix) {
			super("declaration", "Declarations");
			this.matrix = matrix;
		}

		/**
		 * The variables show as a table, a row each (its name, initial value, a matrix's default
		 * element and number of columns, description), rows added, deleted and moved, and a row's
		 * initial value edited in its dialog (Edit initial value).
		 */
		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			StringArrayProp names = new StringArrayProp("name", "Name", new String[0]);
			List<StringArrayProp> columns = new ArrayList<StringArrayProp>();
			columns.add(new StringArrayProp("default", "Initial_value", new String[0]));
			if (this.matrix) {
				columns.add(new StringArrayProp("defaultElement", "Default_element", new String[0]));
				// a new row's matrix has 2 columns, as its readers take a variable of no count (com.zentaria.guiapplication's EditArgumentAction), an int a
				// variable (com.zentaria.model's ModelDataAccessUtil.getNumberOfColumns)
				columns.add(new StringArrayProp("columns", "Columns", new String[0], "2", new com.zentaria.nativeutil.properties.PropCheck()));
			}
			columns.add(new StringArrayProp("description", "Description", new String[0]));
			String[] titles = new String[columns.size() + 1];
			titles[0] = names.getDescription();
			for (int i = 0; i < columns.size(); i++) {
				titles[i + 1] = columns.get(i).getDescription();
			}
			int[] widths = new int[titles.length];
			boolean[] editable = new boolean[titles.length];
			String[] row = new String[titles.length];
			Arrays.fill(widths, 100);
			Arrays.fill(editable, true);
			Arrays.fill(row, "");
			if (this.matrix) {
				row[3] = "2";
			}
			PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo(titles);
			table.setColumnWidths(widths).setEditableColumns(editable).setDefaultValues(row);
			table.bindColumns(names.getName(), new int[] { 0 });
			for (int i = 0; i < columns.size(); i++) {
				table.bindColumns(columns.get(i).getName(), new int[] { i + 1 });
				columns.get(i).annotate().hide();
			}
			table.enableAddRows().enableDeleteRows().enableMoveRows().addAction("application_edit_argument");
			names.annotate().setTableInfo(table);
			props.registerProp(names);
			for (StringArrayProp column : columns) {
				props.registerProp(column);
			}
		}
	}

	/** A method's code, its inputs and the problems its last compilation reported. */
	public static class MethodBlock extends PropBlock {
		public MethodBlock() {
			super("method", "Method");
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			props.registerProp(new StringProp("code", "Code", ""));
			// the inputs show as a table, a row each (its name, type, one of the input types, default value, unit and
			// description, as a method call reads them), rows added, deleted and moved, and a row's default edited in its
			// dialog (Edit argument)
			StringArrayProp names = new StringArrayProp("inputNames", "Name", new String[0]);
			StringArrayProp types = new StringArrayProp("inputTypes", "Type", new String[0], "string",
					com.zentaria.application.operations.MethodCallOperation.getInputTypeChoices());
			StringArrayProp defaults = new StringArrayProp("inputDefaults", "Default", new String[0]);
			StringArrayProp units = new StringArrayProp("inputUnits", "Unit", new String[0]);
			StringArrayProp descriptions = new StringArrayProp("inputDescs", "Description", new String[0]);
			PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo("Name", "Type", "Default", "Unit", "Description");
			table.setColumnWidths(new int[] { 80, 80, 80, 60, 120 }).setEditableColumns(new boolean[] { true, true, true, true, true })
					.setDefaultValues(new String[] { "", "string", "", "", "" });
			table.bindColumns(names.getName(), new int[] { 0 }).bindColumns(types.getName(), new int[] { 1 })
					.bindColumns(defaults.getName(), new int[] { 2 }).bindColumns(units.getName(), new int[] { 3 })
					.bindColumns(descriptions.getName(), new int[] { 4 });
			table.enableAddRows().enableDeleteRows().enableMoveRows().addAction("application_edit_argument");
			names.annotate().setTableInfo(table);
			for (StringArrayProp p : new StringArrayProp[] { types, defaults, units, descriptions }) {
				p.annotate().hide();
			}
			props.registerProp(names);
			props.registerProp(types);
			props.registerProp(defaults);
			props.registerProp(units);
			props.registerProp(descriptions);
			props.registerProp(new StringProp("outputType", "Output", "none"));
			props.registerProp(new StringMatrixProp("error", "Errors", new String[0][0]));
			props.registerProp(new IntArrayProp("breakpoints", "Breakpoints", new int[0]));
			// none until the method's code view places it: the end of the code (MethodCodeUtil.getSelection), where Record
			// method goes on writing
			props.registerProp(new IntArrayProp("selection", "Selection", new int[0]));
		}
	}

	/** Where a form object sits in its form: its cell in the grid, or its place in sketch layout. */
	public static class PositionBlock extends PropBlock {
		public PositionBlock() {
			super("position", "Position_and_size");
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			for (String name : new String[] { "row", "column", "xpos", "ypos", "zpos", "minWidth", "minHeight",
					"horCellMargin", "verCellMargin" }) {
				props.registerProp(new IntProp(name, name, 0));
			}
			props.registerProp(new IntProp("rowSpan", "Row_span", 1));
			props.registerProp(new IntProp("colSpan", "Column_span", 1));
			props.registerProp(new IntProp("width", "Width", 100));
			props.registerProp(new IntProp("height", "Height", 25));
			for (String name : new String[] { "widthmanual", "heightmanual", "minWidthManual", "minHeightManual",
					"useSketchMode" }) {
				props.registerProp(new BooleanProp(name, name, false));
			}
			props.registerProp(new StringProp("widgetHorizontalAlignment", "Horizontal_alignment", "left"));
			props.registerProp(new StringProp("widgetVerticalAlignment", "Vertical_alignment", "center"));
		}
	}

	/** Text, colors, font and state of a node's widget. */
	public static class AppearanceBlock extends PropBlock {
		public AppearanceBlock() {
			super("appearance", "Appearance");
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			props.registerProp(new StringProp(AppPropertyID.TEXT.getPropertyName(), "Text", ""));
			props.registerProp(new StringProp("tooltip", "Tooltip", ""));
			props.registerProp(new StringProp("icon", "Icon", ""));
			props.registerProp(new StringProp("size", "Size", "DEFAULT"));
			props.registerProp(new StringProp("textalign", "Text_alignment", "left"));
			props.registerProp(new StringProp("font", "Font", "default"));
			props.registerProp(new StringProp("fontsize", "Font_size", "default"));
			for (AppPropertyID style : new AppPropertyID[] { AppPropertyID.BOLD, AppPropertyID.ITALIC,
					AppPropertyID.UNDERLINE }) {
				props.registerProp(new BooleanProp(style.getPropertyName(), style.getPropertyName(), false));
			}
			for (AppPropertyID color : new AppPropertyID[] { AppPropertyID.FOREGROUND, AppPropertyID.BACKGROUND }) {
				props.registerProp(new StringProp(color.getPropertyName(), color.getPropertyName(), "default"));
				props.registerProp(new DoubleArrayProp("custom" + color.getPropertyName(), "Custom_color",
						new double[] { 0, 0, 0, 1 }));
			}
			props.registerProp(new BooleanProp("visible", "Visible", true));
			props.registerProp(new BooleanProp("enabled", "Enabled", true));
		}
	}

	/**
	 * The value a form object shows and edits: its source (a declaration's variable, or a property
	 * of a model entity, as a model path) and the event run when the value changes; its settings
	 * choose the source in a tree (the first reference block).
	 */
	public static class SourceBlock extends ReferenceBlock {
		public SourceBlock() {
			super("source", "Source", 0);
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			props.registerProp(new StringProp(AppPropertyID.SOURCE.getPropertyName(), "Source", ""));
			props.registerProp(new BooleanProp(AppPropertyID.EDITABLE.getPropertyName(), "Editable", true));
			props.registerProp(new StringProp("description", "Description", ""));
			props.registerProp(new StringProp("symbol", "Symbol", ""));
			props.registerProp(new StringProp("unit", "Unit", ""));
			props.registerProp(eventProperty(owner, ApplicationEvent.OnDataChange));
			// Flipped when the node's event method is removed, so that the node reads as changed.
			props.registerProp(new BooleanProp("eventTouch", "eventTouch", false));
		}
	}

	/**
	 * The commands a button or item runs when it is pressed: the targets (model paths), the command
	 * of each (a {@link com.zentaria.model.application.util.CommandType} tag) and its argument; its
	 * settings choose them in a tree (the second reference block, as a toggle's follows its source).
	 * A toggle has two lists, suffixed 0 and 1 (as its settings' tree and the extract to method
	 * read them), and "actions" names the list its tree shows. A list's table deletes and moves its
	 * commands, and has the actions of the list's suffix that work on it: Edit argument, Go to
	 * method and Convert to method, for a form object Convert to form method, and for the one list
	 * of a node that runs a method on its event (a button, an item, an event) Convert to local
	 * method, which its tree's Create local method runs.
	 */
	public static class CommandBlock extends ReferenceBlock {
		private final boolean toggle;
		private final boolean formObject;
		private final boolean localMethod;

		public CommandBlock(AppOperationID id) {
			super("commands", "Choose_commands_to_run", 1);
			this.toggle = ArrayUtil.contains(AppOperationID.STATE_WIDGETS, id);
			this.formObject = ArrayUtil.contains(AppOperationID.FORMWIDGETS, id);
			this.localMethod = !this.toggle && id != AppOperationID.TOOLBAR_TABLE_COMMAND;
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			for (String suffix : this.toggle ? new String[] { "0", "1" } : new String[] { "" }) {
				StringArrayProp references = new StringArrayProp("entityReferences" + suffix, "Command", new String[0]);
				StringArrayProp operations = new StringArrayProp("entityOperations" + suffix, "Operation", new String[0]);
				StringArrayProp arguments = new StringArrayProp("entityArguments" + suffix, "Arguments", new String[0]);
				// the settings show the commands as one table of the references, a row a command: its target, its command
				// and its argument, typed into its cell (column 2, as the commands' tree and Edit argument read it)
				PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo("Command", "Operation", "Arguments");
				table.setPreferredWidth(340);
				table.setColumnWidths(new int[] { 170, 50, 120 });
				table.setEditableColumns(new boolean[] { false, false, true });
				table.bindColumns(references.getName(), new int[] { 0 });
				table.bindColumns(operations.getName(), new int[] { 1 });
				table.bindColumns(arguments.getName(), new int[] { 2 });
				table.enableMoveRows().enableDeleteRows().addAction("application_edit_argument" + suffix)
						.addAction("application_go_to_method" + suffix).addAction("application_extract_to_method" + suffix);
				if (this.formObject) {
					table.addAction("application_extract_to_form_method" + suffix);
				}
				if (this.localMethod) {
					table.addAction("application_create_local_method");
				}
				references.annotate().setTableInfo(table);
				operations.annotate().hide();
				arguments.annotate().hide();
				props.registerProp(references);
				props.registerProp(operations);
				props.registerProp(arguments);
			}
			if (this.toggle) {
				props.registerProp(new StringProp("actions", "Commands", "0"));
			}
			props.registerProp(new StringProp("action", "Action", ""));
		}
	}

	/**
	 * The items of a table's, a graphics' or a tool bar's own tool bar (its children: items, toggle items, table
	 * commands and dividers), a row each: the item's name (its tag), icon and label (its text), under the names its
	 * readers give them (a tool bar's names and labels, the others' toolbar_names and toolbar_labels: com.zentaria.guiapplication's
	 * ApplicationAddTableActionsView, com.zentaria.model's AppBuilderFeatureMethod). The rows follow the items: an item added, removed
	 * or changed shows in its row; Move up and Move down move the items with their rows, and a label typed sets its
	 * item's text. The table's tool bar adds an item, a toggle item or a divider (com.zentaria.guiapplication's ApplicationAction, the item's
	 * dialog), and a table's row commands (Add table actions).
	 */
	public static class ToolbarItemsBlock extends PropBlock {
		/** Set while the rows or the items are written from the other, whose events then change nothing. */
		private static boolean syncing;
		private final AppOperationID id;
		private final String[] names;

		public ToolbarItemsBlock(AppOperationID id) {
			super("toolbar", "Toolbar_items");
			this.id = id;
			String prefix = id == AppOperationID.TOOLBAR ? "" : "toolbar_";
			this.names = new String[] { prefix + "names", prefix + "icons", prefix + "labels" };
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			String[] titles = { "Name", "Icon", "Label" };
			PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo(titles);
			table.setColumnWidths(new int[] { 80, 80, 120 }).setEditableColumns(new boolean[] { false, false, true });
			table.enableMoveRows();
			if (this.id == AppOperationID.TABLE) {
				table.addAction("application_add_table_actions_action");
			}
			for (AppOperationID item : new AppOperationID[] { AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM,
					AppOperationID.TOOLBAR_DIVIDER }) {
				table.addAction("application_" + item.id() + "_toolbar_edit");
			}
			for (int i = 0; i < this.names.length; i++) {
				StringArrayProp column = new StringArrayProp(this.names[i], i == 0 ? "Items" : titles[i], new String[0]);
				table.bindColumns(column.getName(), new int[] { i });
				if (i == 0) {
					column.annotate().setTableInfo(table);
				} else {
					column.annotate().hide();
				}
				props.registerProp(column);
			}
		}

		@Override
		public void addEventHandlers(EventManagerWrapper events, PropFeature feature) {
			events.addListEventHandler(feature.getFeature(), "toolbar_items", feature, NODE_EVENT_TYPES.ANYCHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
			events.addAllChildrenPropertyEventHandler(feature.getFeature(), "toolbar_items", feature, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, null);
			events.addPropertyEventHandler(feature, "toolbar_rows", feature, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, this.names[0], this.names[2]);
		}

		@Override
		public void handleEvent(EventWrapper event, PropFeature feature) {
			boolean rows = "toolbar_rows".equals(event.getTag());
			if (syncing || event.isUndoRedo() || !(rows || "toolbar_items".equals(event.getTag()))) {
				return;
			}
			syncing = true;
			try {
				PropFeatureList<? extends PropFeature> list = feature.getFeature();
				String text = AppPropertyID.TEXT.getPropertyName();
				if (rows) {
					String[] tags = feature.getStringArray(this.names[0]);
					String[] labels = feature.getStringArray(this.names[2]);
					for (int i = 0; i < tags.length; i++) {
						int at = ToolbarUtil.toListIndex(list, i);
						if (list.index(tags[i]) != at) {
							((IListMove)list).move(tags[i], at);
						}
						if (i < labels.length && !labels[i].equals(list.get(tags[i]).getString(text))) {
							list.get(tags[i]).set(text, labels[i]);
						}
					}
					return;
				}
				List<List<String>> values = Arrays.asList(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
				for (PropFeature item : list) {
					if (AppOperationID.isOfType(item, AppOperationID.TOOLBAR_TABLE_ITEMS)) {
						values.get(0).add(item.tag());
						values.get(1).add(item.getString("icon"));
						values.get(2).add(item.getString(text));
					}
				}
				for (int i = 0; i < this.names.length; i++) {
					String[] value = values.get(i).toArray(new String[0]);
					if (!Arrays.equals(value, feature.getStringArray(this.names[i]))) {
						feature.set(this.names[i], value);
					}
				}
			} finally {
				syncing = false;
			}
		}
	}

	/**
	 * A card stack's cards (its children: cards and cards that show a form), a row each: the card's name (its tag) and
	 * the value of the stack's source that shows it (the card's value; the stack's values, as the Add card dialog,
	 * com.zentaria.guiapplication's ApplicationNewCardView, reads them). The rows follow the cards; a value typed sets its card's. The table's
	 * tool bar adds a card (Add card, its dialog) and duplicates the selected cards (Duplicate, a row a card). The form
	 * editor shows the card of the default value.
	 */
	public static class CardsBlock extends PropBlock {
		/** Set while the rows or the cards are written from the other, whose events then change nothing. */
		private static boolean syncing;

		public CardsBlock() {
			super("cards", "Cards");
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			StringArrayProp tags = new StringArrayProp("tags", "Cards", new String[0]);
			StringArrayProp values = new StringArrayProp("values", "Activating_value", new String[0]);
			PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo("Card", "Activating_value");
			table.setColumnWidths(new int[] { 100, 120 }).setEditableColumns(new boolean[] { false, true });
			table.bindColumns(tags.getName(), new int[] { 0 }).bindColumns(values.getName(), new int[] { 1 });
			table.addAction("application_add_card_action").addAction("application_duplicate_card_table");
			tags.annotate().setTableInfo(table);
			values.annotate().hide();
			props.registerProp(tags);
			props.registerProp(values);
			props.registerProp(new StringProp("defaultValue", "Default_card", ""));
		}

		@Override
		public void addEventHandlers(EventManagerWrapper events, PropFeature feature) {
			events.addListEventHandler(feature.getFeature(), "cards", feature, NODE_EVENT_TYPES.ANYCHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
			events.addAllChildrenPropertyEventHandler(feature.getFeature(), "cards", feature, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, null);
			events.addPropertyEventHandler(feature, "card_rows", feature, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, "values");
		}

		@Override
		public void handleEvent(EventWrapper event, PropFeature feature) {
			boolean rows = "card_rows".equals(event.getTag());
			if (syncing || event.isUndoRedo() || !(rows || "cards".equals(event.getTag()))) {
				return;
			}
			syncing = true;
			try {
				PropFeatureList<? extends PropFeature> list = feature.getFeature();
				if (rows) {
					String[] tags = feature.getStringArray("tags");
					String[] values = feature.getStringArray("values");
					for (int i = 0; i < tags.length && i < values.length; i++) {
						if (list.hasTag(tags[i]) && !values[i].equals(list.get(tags[i]).getString("value"))) {
							list.get(tags[i]).set("value", values[i]);
						}
					}
					return;
				}
				List<String> tags = new ArrayList<String>();
				List<String> values = new ArrayList<String>();
				for (PropFeature card : list) {
					if (AppOperationID.isOfType(card, AppOperationID.CARD, AppOperationID.CARD_REFERENCE)) {
						tags.add(card.tag());
						values.add(card.getString("value"));
					}
				}
				feature.set("tags", tags.toArray(new String[0]));
				feature.set("values", values.toArray(new String[0]));
				// the card the form editor shows (FormWidgetBuilder.addCardContent): the first, until one is chosen
				if (!values.isEmpty() && !values.contains(feature.getString("defaultValue"))) {
					feature.set("defaultValue", values.get(0));
				}
			} finally {
				syncing = false;
			}
		}
	}

	/** A form's title, layout and size. */
	public static class FormBlock extends PropBlock {
		public FormBlock() {
			super("form", "Form");
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			props.registerProp(new StringProp("title", "Title", ""));
			props.registerProp(new StringProp("layoutMode", "Layout_mode", "grid"));
			props.registerProp(new StringArrayProp("growColumns", "Column_growth", new String[0]));
			props.registerProp(new StringArrayProp("growRows", "Row_growth", new String[0]));
			props.registerProp(new StringProp("formSize", "Size", "automatic"));
			props.registerProp(new IntProp("width", "Width", 400));
			props.registerProp(new IntProp("height", "Height", 300));
			props.registerProp(new IntProp("horizontalMargin", "Horizontal_margin", 5));
			props.registerProp(new IntProp("verticalMargin", "Vertical_margin", 5));
			props.registerProp(new BooleanProp("useSketchMode", "Sketch", false));
			// where its panel sits in what shows it (a card in its stack, a form in a form object), as a form object's
			props.registerProp(new StringProp("widgetHorizontalAlignment", "Horizontal_alignment", "left"));
			props.registerProp(new StringProp("widgetVerticalAlignment", "Vertical_alignment", "center"));
		}
	}

	/** The main window's title and the form it shows. */
	public static class WindowFormBlock extends PropBlock {
		public WindowFormBlock() {
			super("window", "Main_window");
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			props.registerProp(new StringProp("title", "Title", ""));
			// the form shown, by its tag: the window's readers take it as a reference to the form
			props.registerProp(new StringProp("window", "Main_form", "", new DynamicStringCheck(owner, "window",
					new PropCheckEventUtil.NullOrEmptyProvider(), new MethodProvider(AppOperationID.FORMS))));
			props.registerProp(new StringProp("menutype", "Menu_type", "toolbar"));
			props.registerProp(new BooleanProp("showToolbar", "Show_toolbar", true));
			props.registerProp(new StringProp("aboutapplicationplacement", "About_placement", "automatic"));
			props.registerProp(new BooleanProp("aboutshowcomsolinformation", "Show_program_information", true));
			props.registerProp(new StringProp("aboutcustomtext", "Custom_text", ""));
		}
	}

	/** The events of a window or form: each names the method run on it, or "none". */
	public static class WindowEventBlock extends PropBlock {
		private final ApplicationEvent[] events;

		public WindowEventBlock(ApplicationEvent... events) {
			super("events", "Events");
			this.events = events;
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			for (ApplicationEvent event : this.events) {
				props.registerProp(eventProperty(owner, event));
			}
			props.registerProp(new BooleanProp("eventTouch", "eventTouch", false));
		}
	}

	/** The property that names the method an event runs. */
	static StringProp eventProperty(PropFeature owner, ApplicationEvent event) {
		return new StringProp(event.getMethodTag(), event.getDescription(), "none",
				new DynamicStringCheck(owner, event.getMethodTag(), new PropCheckEventUtil.NoneProvider(),
						new MethodProvider()));
	}

	/**
	 * The methods an event can run: a method under the node itself (its local method), else a
	 * method of the application by its tag; or the application's nodes of other kinds (a main
	 * window's forms).
	 */
	public static class MethodProvider implements PropCheckEventUtil.IAllowedValueProvider<ModelEntity> {
		private final AppOperationID[] ids;

		public MethodProvider() {
			this(AppOperationID.METHOD_FEATURES);
		}

		public MethodProvider(AppOperationID... ids) {
			this.ids = ids;
		}

		@Override
		public boolean accept(StringPropertyContainer entity, String prop, String allowedValue) {
			return getEntityOrNull(entity, prop, allowedValue) != null;
		}

		@Override
		public ModelEntity getEntityOrNull(StringPropertyContainer obj, String propName, String tag) {
			if (!(obj instanceof PropFeature) || tag == null || tag.isEmpty()) {
				return null;
			}
			PropFeature feature = (PropFeature)obj;
			PropFeatureList<? extends PropFeature> own = feature.getFeature();
			if (own != null && own.hasTag(tag)) {
				return own.get(tag);
			}
			for (PropFeature method : DialogTitles.findFeatures(feature.getModel(), this.ids)) {
				if (tag.equals(method.tag()) || tag.equals(ModelEntityUtil.getEntityPath(method))) {
					return method;
				}
			}
			return null;
		}

		@Override
		public String getValueOrNull(StringPropertyContainer obj, String propName, ModelEntity entity) {
			return entity != null ? entity.tag() : null;
		}

		@Override
		public Map<String, String> getValidValuesDescrsMapOrNull(StringPropertyContainer obj, String propName) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			if (obj instanceof PropFeature) {
				for (PropFeature method : DialogTitles.findFeatures(((PropFeature)obj).getModel(), this.ids)) {
					map.put(method.tag(), method.tag());
				}
			}
			return map;
		}

		@Override
		public Collection<IPropCheckEventHandlerInitializer> getEventHandlerInitializers(ModelEntity obj, String propName) {
			return Collections.emptyList();
		}

		@Override
		public Collection<IPropCheckEventHandler> getEventHandlers(ModelEntity obj, String propName) {
			return Collections.emptyList();
		}

		@Override
		public String describeValid(PropFeature obj, String propName) {
			return "A_method";
		}
	}
}
