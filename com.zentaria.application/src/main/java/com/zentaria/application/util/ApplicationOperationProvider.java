/*
 * Maps operation types and id strings to operation objects, and lists which node types may sit
 * where in the application builder. create dispatches on the OperationType. Application ids go
 * through createApplicationOperation's switch. The model, form-instance and method-call types each
 * accept only a few ids and return null for any other. getAllowedSubOperations gives a node's
 * child types, and getAllowedSequenceOperations gives the types at the builder's top and in each
 * category. Every list is returned as id strings through ids.
 */
package com.zentaria.application.util;

import com.zentaria.application.operation.AppOperation;
import com.zentaria.application.operations.AddinDefinitionOperation;
import com.zentaria.application.operations.AddinFeatureOperation;
import com.zentaria.application.operations.AddinImportOperation;
import com.zentaria.application.operations.ArrayInputOperation;
import com.zentaria.application.operations.CardOperation;
import com.zentaria.application.operations.CardReferenceOperation;
import com.zentaria.application.operations.CardStackOperation;
import com.zentaria.application.operations.CompileOperation;
import com.zentaria.application.operations.EquationOperation;
import com.zentaria.application.operations.FeatureOperation;
import com.zentaria.application.operations.FileBrowserOperation;
import com.zentaria.application.operations.FormCollectionOperation;
import com.zentaria.application.operations.FormOperation;
import com.zentaria.application.operations.FormReferenceOperation;
import com.zentaria.application.operations.GraphicsOperation;
import com.zentaria.application.operations.GridLayout;
import com.zentaria.application.operations.GridPanelOperation;
import com.zentaria.application.operations.InformationCardStackOperation;
import com.zentaria.application.operations.InputWidgetOperation;
import com.zentaria.application.operations.LogOperation;
import com.zentaria.application.operations.MenuOperation;
import com.zentaria.application.operations.MessageLogOperation;
import com.zentaria.application.operations.MethodCallInstanceOperation;
import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.application.operations.PassThroughOperation;
import com.zentaria.application.operations.RangeWidgetOperation;
import com.zentaria.application.operations.ResultsTableOperation;
import com.zentaria.application.operations.SectionFrameOperation;
import com.zentaria.application.operations.SelectionInputOperation;
import com.zentaria.application.operations.TableOperation;
import com.zentaria.application.operations.TitledWindowOperation;
import com.zentaria.application.operations.ToolbarItemOperation;
import com.zentaria.application.operations.UntitledWindowOperation;
import com.zentaria.application.operations.WidgetOperation;
import com.zentaria.application.operations.WindowOperation;
import com.zentaria.application.operations.WindowPlacementOperation;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IApplicationModelOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The operations of the application builder's nodes (OperationType.APPLICATION, by the id of
 * AppOperationID: a method call's node too, whose operation is the call's own, and the information
 * card that the Custom card and Edit information card dialogs make under an information card stack),
 * of running applications (APPLICATION_MODEL: the application model's root and the applications of
 * settings forms), of settings forms (APPLICATION_FORM_INSTANCE) and of the calls in the model's list
 * of method calls (APPLICATION_METHOD_CALL: MethodCall).
 */
public class ApplicationOperationProvider implements IOperationProvider {

	/** The nodes that a node of each type holds. */
	public static String[] getAllowedSubOperations(AppOperationID id) {
		AppOperationID[] ids;
		// Each case picks the child ids for one parent id, and case labels without a break share a
		// list. For example, FORM, CARD and GRID_PANEL all get the form editor actions, the
		// form-local features and an event method.
		switch (id) {
		case FORM:
		case CARD:
		case GRID_PANEL:
			ids = ArrayUtil.concat(AppOperationID.FORMEDITORACTIONS, AppOperationID.FORM_LOCAL_FEATURES,
					new AppOperationID[] { AppOperationID.EVENT_METHOD });
			break;
		case CARD_STACK:
			// A card stack holds only cards and card references, with no event methods.
			ids = new AppOperationID[] { AppOperationID.CARD, AppOperationID.CARD_REFERENCE };
			break;
		case INFORMATION_CARDS:
			// the card that the Custom card and Edit information card dialogs edit, in their local model
			// (com.zentaria.guiapplication's LocalModelDialogViewInfo, EditCustomInformationCardView)
			ids = new AppOperationID[] { AppOperationID.INFORMATION_CARD, AppOperationID.EVENT_METHOD };
			break;
		case TOOLBAR:
		case GRAPHICS:
		case TABLE:
		case MAIN_TOOLBAR:
			// Tool bars, graphics, tables and the main tool bar share the TOOLBAR_TABLE_ITEMS list
			// plus an event method.
			ids = ArrayUtil.concat(AppOperationID.TOOLBAR_TABLE_ITEMS, new AppOperationID[] { AppOperationID.EVENT_METHOD });
			break;
		case FORM_COLLECTION:
			ids = new AppOperationID[] { AppOperationID.FORM_REFERENCE };
			break;
		case SINGLE_WINDOW:
		case DESKTOP:
			// Both window kinds take the menus, the main tool bar, ribbon tabs, the layout
			// elements and event methods.
			ids = new AppOperationID[] { AppOperationID.MAIN_MENU, AppOperationID.MAIN_TOOLBAR, AppOperationID.FILE_MENU,
					AppOperationID.RIBBON_TAB, AppOperationID.LAYOUT_PANEL, AppOperationID.WINDOW_PLACEMENT,
					AppOperationID.WINDOW_PLACEHOLDER, AppOperationID.DESKTOP_FRAME, AppOperationID.EVENT_METHOD };
			break;
		case LAYOUT_PANEL:
		case DESKTOP_FRAME:
			// Layout panels and desktop frames hold only layout elements, themselves included, so
			// layouts can nest to any depth but carry no menus or event methods.
			ids = new AppOperationID[] { AppOperationID.LAYOUT_PANEL, AppOperationID.WINDOW_PLACEMENT,
					AppOperationID.WINDOW_PLACEHOLDER, AppOperationID.DESKTOP_FRAME };
			break;
		case MAIN_MENU:
		case SUBMENU:
		case FILE_MENU:
		case RIBBON_SECTION:
		case CONTEXT_MENU:
		// a form's tool bar shows its menu items (com.zentaria.guiapplication's ApplicationWindowView.createToolBars, ApplicationMenuProvider.addMenuItems)
		case TOOLBAR_MENU:
			// Every menu-like container holds the same menu entries, and SUBMENU is among them, so
			// submenus can nest.
			ids = new AppOperationID[] { AppOperationID.MENU_ITEM, AppOperationID.MENU_TOGGLE_ITEM,
					AppOperationID.MENU_DIVIDER, AppOperationID.SUBMENU, AppOperationID.EVENT_METHOD };
			break;
		case RIBBON_TAB:
			// A ribbon tab holds only sections, and each section takes menu entries through the
			// case above.
			ids = new AppOperationID[] { AppOperationID.RIBBON_SECTION };
			break;
		case IMAGE_LIBRARY_DATA:
		case SOUND_LIBRARY_DATA:
		case FILE_LIBRARY_DATA:
			// All three library kinds hold only file data fields.
			ids = new AppOperationID[] { AppOperationID.FILE_DATA_FIELD };
			break;
		case ADDIN_DEFINITION:
			ids = new AppOperationID[] { AppOperationID.FORM_DEFINITION, AppOperationID.METHOD_DEFINITION };
			break;
		default:
			// Any other id gets an event method only if it is a form editor context, a form
			// object, a tool bar button item, a menu item or a toggle item. Otherwise it gets an
			// empty array, so the result is never null, and an empty array means the node takes no
			// children.
			ids = ArrayUtil.contains(AppOperationID.FORMEDITORCONTEXTS, id) || ArrayUtil.contains(AppOperationID.FORM_OBJECTS, id)
					|| ArrayUtil.contains(AppOperationID.TOOLBAR_BUTTON_ITEMS, id)
					|| id == AppOperationID.MENU_ITEM || id == AppOperationID.MENU_TOGGLE_ITEM
							? new AppOperationID[] { AppOperationID.EVENT_METHOD }
							: new AppOperationID[0];
			break;
		}
		return ids(ids);
	}

	private static String[] ids(AppOperationID... ids) {
		// Makes one name per id, in the same order; an empty array gives an empty array.
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			names[i] = ids[i].id();
		}
		return names;
	}

	/** The nodes that the application builder holds at its top. */
	private static String[] topLevelOperations() {
		List<AppOperationID> ids = new ArrayList<AppOperationID>();
		// Collects, in enum order, every id outside the form editor, plus FORM and the window
		// types.
		for (AppOperationID id : AppOperationID.values()) {
			if (id.formEditor() == AppOperationID.FORM_EDITOR_TYPE.NONE || id == AppOperationID.FORM
					|| AppOperationID.isOfType(id.id(), AppOperationID.WINDOWS)) {
				ids.add(id);
			}
		}
		// Removes the menu, ribbon and tool bar parts, event methods, add-in parts, method calls
		// and form instances from the top level. removeAll drops every occurrence, and an id not
		// in the list is ignored.
		ids.removeAll(Arrays.asList(AppOperationID.MENU_ITEM, AppOperationID.MENU_TOGGLE_ITEM, AppOperationID.MENU_DIVIDER,
				AppOperationID.SUBMENU, AppOperationID.MAIN_MENU, AppOperationID.MAIN_TOOLBAR, AppOperationID.FILE_MENU,
				AppOperationID.RIBBON_TAB, AppOperationID.RIBBON_SECTION, AppOperationID.TOOLBAR_MENU, AppOperationID.CONTEXT_MENU,
				AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM, AppOperationID.TOOLBAR_TABLE_COMMAND,
				AppOperationID.TOOLBAR_DIVIDER, AppOperationID.INFORMATION_CARD, AppOperationID.EVENT_METHOD,
				AppOperationID.FORM_DEFINITION, AppOperationID.METHOD_DEFINITION, AppOperationID.METHOD_CALL,
				AppOperationID.ADDIN_METHOD_CALL, AppOperationID.FORM_INSTANCE, AppOperationID.ADDIN_FORM_INSTANCE));
		// The application features are dropped as well, because create serves them only under
		// APPLICATION_MODEL.
		ids.removeAll(Arrays.asList(AppOperationID.APP_FEATURES));
		return ids(ids.toArray(new AppOperationID[0]));
	}

	@Override
	public IOperation create(OperationType opType, String typeName) {
		switch (opType) {
		case APPLICATION: {
			// fromID gives null for an unknown id string, so an unknown type yields null here
			// rather than a pass-through operation.
			AppOperationID id = AppOperationID.fromID(typeName);
			return id != null ? createApplicationOperation(id) : null;
		}
		case APPLICATION_MODEL:
			// Either the root name or an application feature id gets an AppOperation named by the
			// type string.
			if (IApplicationModelOperation.applicationModelRoot.equals(typeName)
					|| ArrayUtil.contains(AppOperationID.APP_FEATURES, AppOperationID.fromID(typeName))) {
				return new AppOperation(typeName);
			}
			return null;
		case APPLICATION_FORM_INSTANCE: {
			AppOperationID id = AppOperationID.fromID(typeName);
			// Only the two form-instance ids yield a FormOperation, and it carries the instance id
			// rather than FORM.
			return id == AppOperationID.FORM_INSTANCE || id == AppOperationID.ADDIN_FORM_INSTANCE ? new FormOperation(id) : null;
		}
		case APPLICATION_METHOD_CALL:
			// The operation is fixed to METHOD_CALL, and any other id gives null.
			return AppOperationID.fromID(typeName) == AppOperationID.METHOD_CALL ? new MethodCallInstanceOperation(AppOperationID.METHOD_CALL) : null;
		default:
			return null;
		}
	}

	private static IOperation createApplicationOperation(AppOperationID id) {
		// Ids that share a case get one operation class, and each operation is still built with
		// its own id, so it can tell them apart.
		switch (id) {
		case FORM:
			return new FormOperation(id);
		case DESKTOP:
		case SINGLE_WINDOW:
			return new WindowOperation(id);
		case METHOD_CALL:
			// the call's own properties (its method's reference), which its node holds (DefMethodCallFeature)
			return new MethodCallInstanceOperation(id);
		case CODE_EDITOR:
		case EVENT_METHOD:
		case UTILITY_CLASS:
			return new MethodCallOperation(id);
		case EXECUTABLE_APPLICATION:
			return new CompileOperation(id);
		case BUTTON:
		case TOGGLE_BUTTON:
		case BROWSER_DISPLAY:
		case UNIT_LABEL:
		case FILLER:
		case DIVIDER:
		case IMAGE:
		case VIDEO:
		case LABEL:
		case HYPERLINK:
			return new WidgetOperation(id);
		case INPUT_FIELD:
		case TEXT_AREA:
		case RADIO_BUTTON:
		case LIST_BOX:
		case COMBO_BOX:
		case CHECK_BOX:
			return new InputWidgetOperation(id);
		case INFORMATION_CARDS:
			return new InformationCardStackOperation(id);
		case FILE_BROWSER:
			return new FileBrowserOperation(id);
		case SLIDER:
		case PROGRESS_BAR:
			return new RangeWidgetOperation(id);
		case ARRAY_INPUT:
			return new ArrayInputOperation(id);
		case SELECTION_INPUT:
			return new SelectionInputOperation(id);
		case TABLE:
			return new TableOperation(id);
		case EQUATION_LABEL:
		case DATA_DISPLAY:
			// a data display shows its source's value as an equation label shows its equation (the form's widget
			// builder makes both in createEquationWidget)
			return new EquationOperation(id);
		case TOOLBAR:
			// A plain TOOLBAR gets GridLayout. MAIN_TOOLBAR gets MenuOperation, and the tool bar
			// items get ToolbarItemOperation.
			return new GridLayout(id);
		case GRAPHICS:
			return new GraphicsOperation(id);
		case LOG:
			return new LogOperation(id);
		case MESSAGE_LOG:
			return new MessageLogOperation(id);
		case RESULTS_TABLE:
			return new ResultsTableOperation(id);
		case CARD_STACK:
			return new CardStackOperation(id);
		case CARD:
			return new CardOperation(id);
		case GRID_PANEL:
			return new GridPanelOperation(id);
		case FORM_REFERENCE:
			return new FormReferenceOperation(id);
		case CARD_REFERENCE:
			return new CardReferenceOperation(id);
		case FORM_COLLECTION:
			return new FormCollectionOperation(id);
		case SECTION_FRAME:
			return new SectionFrameOperation(id);
		case TOOLBAR_ITEM:
		case TOOLBAR_TOGGLE_ITEM:
		case TOOLBAR_TABLE_COMMAND:
		case TOOLBAR_DIVIDER:
			return new ToolbarItemOperation(id);
		case LAYOUT_PANEL:
			// A panel that splits the desktop among its windows, without a title of its own.
			return new UntitledWindowOperation(id);
		case DESKTOP_FRAME:
			// A frame whose placeholders share its title strip as tabs.
			return new TitledWindowOperation(id);
		case WINDOW_PLACEMENT:
		case WINDOW_PLACEHOLDER:
			return new WindowPlacementOperation(id);
		case MAIN_MENU:
		case SUBMENU:
		case FILE_MENU:
		case MAIN_TOOLBAR:
		case RIBBON_TAB:
		case RIBBON_SECTION:
		case TOOLBAR_MENU:
		case CONTEXT_MENU:
		case MENU_ITEM:
		case MENU_TOGGLE_ITEM:
		case MENU_DIVIDER:
			// Every menu, ribbon and menu-entry id, including MAIN_TOOLBAR and TOOLBAR_MENU,
			// shares MenuOperation.
			return new MenuOperation(id);
		case ACTION_EVENT:
			return new FeatureOperation(id);
		case ADDIN_DEFINITION:
			return new AddinDefinitionOperation(id);
		case FORM_DEFINITION:
		case METHOD_DEFINITION:
		case ADDIN_FORM:
		case ADDIN_METHOD:
			return new AddinFeatureOperation(id);
		case ADDIN_IMPORT:
			return new AddinImportOperation(id);
		default:
			// Any id without its own case gets a PassThroughOperation, so this switch never
			// returns null.
			return new PassThroughOperation(id);
		}
	}

	/**
	 * The top-level nodes of the application builder, and of each of its categories (the forms,
	 * methods, events, declarations, libraries, ... that the builder's menus offer).
	 */
	@Override
	public String[] getAllowedSequenceOperations(OperationType opType, ModelEntityList<?> list) {
		// Each category has a fixed list, and an operation type not listed here returns null.
		switch (opType) {
		case APPLICATION:
			return topLevelOperations();
		case APPLICATION_FORMS:
			return ids(AppOperationID.FORMS);
		case APPLICATION_METHODS:
			return ids(AppOperationID.CODE_EDITOR, AppOperationID.UTILITY_CLASS);
		case APPLICATION_EVENTS:
			return ids(AppOperationID.EVENTS);
		case APPLICATION_FIELDS:
			// The fields category offers the DATA ids followed by GRAPHICS_DATA.
			return ids(ArrayUtil.concat(AppOperationID.DATA, new AppOperationID[] { AppOperationID.GRAPHICS_DATA }));
		case APPLICATION_LIBRARIES:
			// The libraries category offers the file libraries followed by the external Java and
			// native libraries.
			return ids(ArrayUtil.concat(AppOperationID.FILE_LIBRARIES, new AppOperationID[] {
					AppOperationID.EXTRNAL_JAVA_LIBRARY, AppOperationID.EXTRNAL_NATIVE_LIBRARY }));
		case APPLICATION_INPUT_OUTPUT:
			return ids(AppOperationID.APP_ARGUMENT, AppOperationID.FILE_DATA_FIELD);
		case APPLICATION_RIBBON:
			return ids(AppOperationID.MAIN_MENU, AppOperationID.MAIN_TOOLBAR, AppOperationID.FILE_MENU, AppOperationID.RIBBON_TAB);
		case APPLICATION_LAYOUT:
			return ids(AppOperationID.LAYOUT_PANEL, AppOperationID.WINDOW_PLACEMENT, AppOperationID.WINDOW_PLACEHOLDER,
					AppOperationID.DESKTOP_FRAME);
		case APPLICATION_BLOCKS:
			return ids(AppOperationID.ACTIVATION_CONDITION, AppOperationID.UNIT_SET);
		case APPLICATION_FORM_INSTANCE:
			return ids(AppOperationID.FORM_INSTANCE, AppOperationID.ADDIN_FORM_INSTANCE);
		case APPLICATION_METHOD_CALL:
			return ids(AppOperationID.METHOD_CALL);
		default:
			return null;
		}
	}

	/** The node types that the application builder holds at its top, for a feature list or none. */
	public String[] getAllowedSequenceOperations(OperationType opType, PropFeature feature) {
		// With a feature that has an operation, the allowed types are that operation's children. A
		// null feature, or one without an operation, falls back to the list for the type. The cast
		// to ModelEntityList selects the overload above rather than calling this method again.
		return feature != null && feature.getOperation() != null ? feature.getOperation().getAllowedSubOperations()
				: getAllowedSequenceOperations(opType, (ModelEntityList<?>)null);
	}
}
