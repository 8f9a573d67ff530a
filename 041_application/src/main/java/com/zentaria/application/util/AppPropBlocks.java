package com.zentaria.application.util;

import com.zentaria.model.application.util.ApplicationEvent;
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
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.IntArrayProp;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.interfaces.StringPropertyContainer;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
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
			blocks.add(new PropertiesBlock("choicelist", "Choice_list",
					new StringMatrixProp("validValues", "Values_and_display_names", new String[0][0])));
			return blocks;
		case ACTION_EVENT:
			blocks.add(new CommandBlock());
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
			if (ArrayUtil.contains(AppOperationID.FORMWIDGETS, id) && id != AppOperationID.BUTTON
					&& id != AppOperationID.TOGGLE_BUTTON) {
				blocks.add(new SourceBlock());
			}
			if (hasClick(id)) {
				blocks.add(new CommandBlock());
			}
		}
		return blocks;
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

	/** A declaration's variables: one row each of names, initial values and descriptions. */
	public static class DeclarationBlock extends PropBlock {
		private final boolean matrix;

		public DeclarationBlock(boolean matrix) {
			super("declaration", "Declarations");
			this.matrix = matrix;
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			props.registerProp(new StringArrayProp("name", "Name", new String[0]));
			props.registerProp(new StringArrayProp("default", "Initial_value", new String[0]));
			props.registerProp(new StringArrayProp("description", "Description", new String[0]));
			if (this.matrix) {
				props.registerProp(new StringArrayProp("defaultElement", "Default_element", new String[0]));
				props.registerProp(new StringArrayProp("columns", "Columns", new String[0]));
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
			props.registerProp(new StringArrayProp("inputNames", "Name", new String[0]));
			props.registerProp(new StringArrayProp("inputTypes", "Type", new String[0]));
			props.registerProp(new StringArrayProp("inputDefaults", "Default", new String[0]));
			props.registerProp(new StringArrayProp("inputDescriptions", "Description", new String[0]));
			props.registerProp(new StringProp("outputType", "Output", "none"));
			props.registerProp(new StringMatrixProp("error", "Errors", new String[0][0]));
			props.registerProp(new IntArrayProp("breakpoints", "Breakpoints", new int[0]));
			props.registerProp(new IntArrayProp("selection", "Selection", new int[] { 0, 0 }));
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
	 * of a model entity, as a model path) and the event run when the value changes.
	 */
	public static class SourceBlock extends PropBlock {
		public SourceBlock() {
			super("source", "Source");
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			props.registerProp(new StringProp(AppPropertyID.SOURCE.getPropertyName(), "Source", ""));
			props.registerProp(new BooleanProp(AppPropertyID.EDITABLE.getPropertyName(), "Editable", true));
			props.registerProp(new StringProp("description", "Description", ""));
			props.registerProp(new StringProp("symbol", "Symbol", ""));
			props.registerProp(new StringProp("unit", "Unit", ""));
			props.registerProp(eventProperty(owner, ApplicationEvent.OnDataChange));
		}
	}

	/**
	 * The commands a button or item runs when it is pressed: the targets (model paths), the command
	 * of each (a {@link com.zentaria.model.application.util.CommandType} tag) and its argument.
	 */
	public static class CommandBlock extends PropBlock {
		public CommandBlock() {
			super("commands", "Choose_commands_to_run");
		}

		@Override
		public void collectProps(PropertySet props, PropFeature owner) {
			props.registerProp(new StringArrayProp("entityReferences", "Command", new String[0]));
			props.registerProp(new StringArrayProp("entityOperations", "Operation", new String[0]));
			props.registerProp(new StringArrayProp("entityArguments", "Arguments", new String[0]));
			props.registerProp(new StringProp("action", "Action", ""));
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
			props.registerProp(new StringProp("window", "Main_form", ""));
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
	 * method of the application by its tag.
	 */
	public static class MethodProvider implements PropCheckEventUtil.IAllowedValueProvider<ModelEntity> {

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
			for (PropFeature method : DialogTitles.findFeatures(feature.getModel(), AppOperationID.METHOD_FEATURES)) {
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
				for (PropFeature method : DialogTitles.findFeatures(((PropFeature)obj).getModel(), AppOperationID.METHOD_FEATURES)) {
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
