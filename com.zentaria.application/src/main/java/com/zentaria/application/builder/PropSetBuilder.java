package com.zentaria.application.builder;

import com.zentaria.application.data.DataSourceReader;
import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.properties.ActionProperty;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the properties of an application from its nodes: a property per variable of its
 * declarations (a form's under the form's prefix), a choice list's rows, and a property per form
 * object that has a source, holding the source's value. The running application's properties are
 * these; a preview or a dialog of the builder shows a set of them of its own.
 */
public class PropSetBuilder {

	private final String name;
	private AppFeature appFeature;
	private PropFeatureList<? extends PropFeature> builderRoot;
	private PropFeature feature;
	private PropertySet propSet;
	private final Map<String, PropFeature> entities = new LinkedHashMap<String, PropFeature>();
	private final Map<String, String[]> sources = new HashMap<String, String[]>();
	/** The forms whose objects got properties where one node's do (setFeature): the node's and the forms shown in them. */
	private final Set<PropFeature> shownForms = new HashSet<PropFeature>();

	public PropSetBuilder(String name) {
		this.name = name;
	}

	/** The running application whose values the properties take; without one they start at their initial values. */
	public void setAppFeature(AppFeature appFeature) {
		this.appFeature = appFeature;
	}

	/** The nodes of the application (the model's application builder). */
	public void setBuilderRoot(PropFeatureList<? extends PropFeature> builderRoot) {
		this.builderRoot = builderRoot;
	}

	/** The node whose form objects get properties; all of the application's when none is set. */
	public void setFeature(PropFeature feature) {
		this.feature = feature;
	}

	/** The properties, built on first use. */
	public PropertySet getPropSet() {
		if (this.propSet == null) {
			build(new PropertySet(this.name, this.name));
		}
		return this.propSet;
	}

	/** Builds the properties into the set. */
	public void build(PropertySet target) {
		this.propSet = target;
		if (this.builderRoot != null) {
			collect(this.builderRoot, this.feature == null);
		}
		if (this.feature != null) {
			this.shownForms.add(this.feature);
			collect(this.feature.getFeature(), true);
		}
	}

	/** The builder node of each runtime name: methods by tag, the other nodes by property name. */
	public Map<String, PropFeature> getEntities() {
		return this.entities;
	}

	/** The sources of each form object's property (a table's, a column each): properties of the set, or model paths. */
	public Map<String, String[]> getSources() {
		return this.sources;
	}

	private void collect(PropFeatureList<? extends PropFeature> list, boolean formObjects) {
		for (PropFeature f : list) {
			AppOperationID opId = AppOperationID.fromFeature(f);
			if (opId == null) {
				continue;
			}
			this.entities.putIfAbsent(ApplicationUtil.getPropName(f), f);
			if (ArrayUtil.contains(AppOperationID.PRIMITIVE_DATA, opId)) {
				addDeclaration(f, opId);
			} else if (opId == AppOperationID.VALID_VALUES) {
				register(new StringMatrixProp(ApplicationUtil.getDeclarationPropPrefix(f) + f.tag(), f.tag(), f.getStringMatrix("validValues")));
			} else if (ArrayUtil.contains(AppOperationID.METHOD_FEATURES, opId)) {
				this.entities.putIfAbsent(f.tag(), f);
			} else if (formObjects && f.hasProperty(AppPropertyID.SOURCE.getPropertyName())) {
				if (opId == AppOperationID.FORM_COLLECTION) {
					addCollection(f);
				}
				addSourceProperty(f, getPropName(f));
				if (opId == AppOperationID.HYPERLINK) {
					// a link's address, which its widget reads beside its text
					register(new StringProp(ApplicationUtil.getPropName(f, "%url"), f.tag(), f.getString("url")));
				}
				if (opId == AppOperationID.INFORMATION_CARDS) {
					// the text of each card, which the card of its value shows
					String[] values = f.getStringArray("values");
					for (int i = 0; i < values.length; i++) {
						register(new StringProp(ApplicationUtil.getPropName(f, "%" + values[i]), f.tag(), FlLocale.getString(DialogTitles.translate(f, f.getString("texts", i)))));
					}
				}
				if (opId == AppOperationID.TABLE) {
					addTable(f);
				}
			} else if (formObjects && opId == AppOperationID.BUTTON) {
				// a button's property stands for its action, which its widget binds to
				register(new ActionProperty(ApplicationUtil.getPropName(f), new PropertySideEffect[0]));
			}
			if (f.getFeature() != null) {
				collect(f.getFeature(), formObjects);
			}
			if (formObjects && this.feature != null) {
				// the objects of the forms that this object shows (a section collection's sections, a form collection's
				// panes, a form object's form) get properties too, as every form's do for the running application
				for (PropFeature form : shownForms(f)) {
					if (this.shownForms.add(form)) {
						collect(form.getFeature(), true);
					}
				}
			}
		}
	}

	/** The forms that the form object shows in it, as the form builder finds them. */
	private static List<PropFeature> shownForms(PropFeature formObject) {
		List<PropFeature> forms = new ArrayList<PropFeature>();
		for (String name : new String[] { "sections", "panes" }) {
			for (String path : formObject.hasProperty(name) ? formObject.getStringArray(name) : new String[0]) {
				ModelEntity form = new ModelPath(path).findEntity(formObject.getModel());
				if (form instanceof PropFeature) {
					forms.add((PropFeature)form);
				}
			}
		}
		if (AppOperationID.isOfType(formObject, new AppOperationID[] { AppOperationID.FORM_REFERENCE, AppOperationID.CARD_REFERENCE })
				&& formObject.getPropertyReference("form") instanceof PropFeature) {
			forms.add((PropFeature)formObject.getPropertyReference("form"));
		}
		return forms;
	}

	private void register(Property p) {
		if (this.propSet.getFromAllProperty(p.getName()) == null) {
			this.propSet.registerProp(p);
		}
	}

	private void addDeclaration(PropFeature declaration, AppOperationID opId) {
		String prefix = ApplicationUtil.getDeclarationPropPrefix(declaration);
		String[] names = declaration.getStringArray("name");
		String[] defaults = declaration.getStringArray("default");
		for (int i = 0; i < names.length; i++) {
			String value = i < defaults.length ? defaults[i] : "";
			register(createProperty(prefix + names[i], names[i], opId.toPropertyType(false), current(prefix + names[i], value)));
		}
	}

	private String current(String propName, String initial) {
		return this.appFeature != null && this.appFeature.hasProperty(propName) ? this.appFeature.getString(propName) : initial;
	}

	/**
	 * A form collection's pane shown (its tabbed panes', com.zentaria.guiapplication's AppFeatureWidgetFactory.createTabbedPane and createTiledTabPanel):
	 * the first pane's, unless its source says; and its tiled or tabbed mode (createTiledTabPanel's switch), on (tiled) or
	 * off (tabs), as its Boolean declaration (tiledTabbedReference) says, tiled unless one does.
	 */
	private void addCollection(PropFeature collection) {
		String[] panes = collection.getStringArray("panes");
		String first = panes.length > 0 ? panes[0].substring(panes[0].lastIndexOf('/') + 1) : "";
		for (String suffix : collection.getString(AppPropertyID.SOURCE.getPropertyName()).isEmpty() ? new String[] { "", "_tabbed" } : new String[] { "_tabbed" }) {
			register(new StringProp(ApplicationUtil.getPropName(collection, suffix), collection.tag(), current(ApplicationUtil.getPropName(collection, suffix), first)));
		}
		String mode = ApplicationUtil.getPropName(collection, "_ttmode");
		if (collection.getString("tiledTabbedReference").isEmpty()) {
			register(new StringProp(mode, collection.tag(), current(mode, "on")));
		} else {
			addSourceProperty(collection, mode, collection.getString("tiledTabbedReference"));
		}
	}

	private void addSourceProperty(PropFeature formObject, String propName) {
		addSourceProperty(formObject, propName, formObject.getString(AppPropertyID.SOURCE.getPropertyName()));
	}

	private void addSourceProperty(PropFeature formObject, String propName, String source) {
		if (AppOperationID.ARRAY_INPUT.isOfType(formObject)) {
			// an array input's property holds a value for each of its fields (its length): its own initial values, which
			// its source's replace as the application runs (AppOperation.postCreateInit); the registrations below keep it
			String[] initial = this.appFeature != null && this.appFeature.hasProperty(propName) ? this.appFeature.getStringArray(propName)
					: "custom".equals(formObject.getString("defaultValueSelection")) ? formObject.getStringArray("defaultValue") : new String[0];
			register(new StringArrayProp(propName, formObject.tag(), FlStringUtil.pad(initial, formObject.getInt("length"), "")));
		}
		if (source.isEmpty()) {
			// an object bound to nothing yet keeps its value in a property of its own, which its widget binds to (a
			// toggle's is on or off); a text label's holds its text, as the form editor shows it (its multiline text
			// when it is multiline)
			Property.PropertyType own = ArrayUtil.contains(AppOperationID.STATE_WIDGETS, AppOperationID.fromFeature(formObject))
					? Property.PropertyType.BOOLEAN : Property.PropertyType.STRING;
			String text = !AppOperationID.LABEL.isOfType(formObject) ? ""
					: FlLocale.getString(DialogTitles.translate(formObject,
							formObject.getString(formObject.getBoolean("multiLineText") ? AppPropertyID.MULTILINE_TEXT.getPropertyName() : AppPropertyID.TEXT.getPropertyName())));
			register(withChoices(formObject, createProperty(propName, formObject.tag(), own, current(propName, text))));
			return;
		}
		Model model = formObject.getModel();
		ModelPath path = new ModelPath(source);
		if (!path.hasAttribute() && !path.isDeclaration(model)) {
			// a node (the geometry a graphics shows, a results table's table): the property holds its path, which a Plot
			// command replaces with the node plotted there
			register(createProperty(propName, formObject.tag(), Property.PropertyType.STRING, current(propName, source)));
			return;
		}
		String target = target(formObject, source);
		this.sources.put(propName, new String[] { target });
		Property sourceProperty = this.propSet.getFromAllProperty(target);
		Property.PropertyType type = sourceProperty != null ? sourceProperty.getType() : Property.PropertyType.STRING;
		String value = sourceProperty != null ? sourceProperty.getDefault() : "";
		register(withChoices(formObject, createProperty(propName, formObject.tag(), type, current(propName, value == null ? "" : value))));
	}

	/**
	 * A table's property <table>%0, which its running widget shows as its table annotation says: its values as the form
	 * editor's table reads them (DataSourceReader.readTable: its Columns, a source's or a matrix's column each), a
	 * row each, under the settings' headers (else the column's variable name), shown or hidden, and widths, the table
	 * as wide as its columns (as the form editor lays them out); its actions are its table commands (Add table
	 * actions'), which its row menu shows; where it has tool bar items, the running factory gives it a tool bar of
	 * them, in their order (its items, its table commands, its dividers, as the form editor's).
	 */
	private void addTable(PropFeature table) {
		String[] sources = table.getStringArray("entityReferences");
		String[] headers = table.getStringArray(AppPropertyID.TABLE_HEADERS.getPropertyName());
		int[] widths = table.getIntArray("tableWidths");
		String[][] columns = DataSourceReader.readTable(table, 0);
		// its columns are its Columns (as the form editor's), also while its sources' lengths differ (one empty column
		// read), which a method may make even; a table of none has the one empty column
		String[] names = table.getStringArray("tableSources");
		int n = Math.max(names.length, columns.length);
		String[] titles = new String[n];
		int[] columnWidths = new int[n];
		for (int i = 0; i < n; i++) {
			titles[i] = i < headers.length ? DialogTitles.translate(table, headers[i]) : i < names.length ? new ModelPath(names[i]).getAttribute() : "";
			columnWidths[i] = i < widths.length ? widths[i] : 100;
		}
		String[] targets = new String[sources.length];
		for (int i = 0; i < sources.length; i++) {
			targets[i] = target(table, sources[i]);
		}
		PropAnnotationInfo.TableInfo info = new PropAnnotationInfo.TableInfo(titles).setColumnWidths(columnWidths)
				.setPreferredWidth(Arrays.stream(columnWidths).sum())
				.setOption("headerHidden", !table.getBoolean(AppPropertyID.HEADERS_VISIBLE.getPropertyName()));
		for (PropFeature command : PropFeatureUtil.findAllOfType(table, AppOperationID.TOOLBAR_TABLE_COMMAND)) {
			info.addAction(command.getString("action"));
		}
		StringMatrixProp property = new StringMatrixProp(ApplicationUtil.getPropName(table, "%0"), table.tag(), ArrayUtil.transpose(columns));
		property.annotate().setTableInfo(info);
		register(property);
		this.sources.put(property.getName(), targets);
		this.entities.put(property.getName(), table);
	}

	/** What a source names in the running application: a declaration's variable its property, another source its model path. */
	private static String target(PropFeature formObject, String source) {
		ModelPath path = new ModelPath(source);
		return path.isDeclaration(formObject.getModel()) ? ApplicationUtil.getDeclarationPropName(formObject, path) : source;
	}

	/** The name of a form object's property: an array input's is its path with "input", which its fields read. */
	public static String getPropName(PropFeature formObject) {
		return ApplicationUtil.getPropName(formObject, AppOperationID.ARRAY_INPUT.isOfType(formObject) ? "input" : "");
	}

	/**
	 * The property of a form object that offers the values of its choice lists (a radio button, combo box or list box,
	 * as the form builder reads them): a string whose check allows those values, with their descriptions, which its
	 * widget shows; the property itself for other objects.
	 */
	private static Property withChoices(PropFeature formObject, Property property) {
		List<String> values = new ArrayList<String>();
		List<String> descriptions = new ArrayList<String>();
		for (String list : formObject.hasProperty("allowedValues") ? formObject.getStringArray("allowedValues") : new String[0]) {
			ModelEntity entity = new ModelPath(list).findEntity(formObject.getModel());
			if (entity instanceof PropFeature && entity.isActive()
					&& AppOperationID.isOfType((PropFeature)entity, new AppOperationID[] { AppOperationID.VALID_VALUES, AppOperationID.UNIT_SET })) {
				for (String[] row : ((PropFeature)entity).getStringMatrix("validValues")) {
					if (row.length == 2) {
						values.add(row[0]);
						descriptions.add(DialogTitles.translate(formObject, row[1]));
					}
				}
			}
		}
		return values.isEmpty() ? property : new StringProp(property.getName(), property.getDescription(), property.getString(),
				new ChoiceOptions(values.toArray(new String[0]), descriptions.toArray(new String[0])));
	}

	/** A property of the type with the value (arrays and matrices in their initial-value form, {a,b}). */
	public static Property createProperty(String name, String description, Property.PropertyType type, String value) {
		switch (type) {
		case BOOLEAN:
			return new BooleanProp(name, description, ArrayUtil.contains(ApplicationUtil.TRUE_BOOLEAN_VALUES, value.toLowerCase()));
		case DOUBLE:
			return new DoubleProp(name, description, value.isEmpty() ? "0" : value);
		case INTEGER:
			return new IntProp(name, description, value.isEmpty() ? 0 : Integer.parseInt(value.trim()));
		case STRING_ARRAY:
		case DOUBLE_ARRAY:
		case INTEGER_ARRAY:
			return new StringArrayProp(name, description, DialogTitles.parseInitialValue(value));
		case STRING_MATRIX:
		case DOUBLE_MATRIX:
		case INTEGER_MATRIX:
			return new StringMatrixProp(name, description, DialogTitles.parseInitialMatrix(value));
		default:
			return new StringProp(name, description, value);
		}
	}
}
