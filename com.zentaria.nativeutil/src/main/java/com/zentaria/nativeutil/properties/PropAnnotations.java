package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.zentaria.util.methods.ColorValue;

/**
 * The annotations of a property or property set: annotation objects kept by their kind, flags,
 * and a few texts.
 */
public class PropAnnotations extends PropAnnotationInfo implements IAnnotation, AnnotationBuilder {

	private final List<Object> infos = new ArrayList<Object>();
	private final Set<String> flags = new HashSet<String>();
	private final Map<String, String> texts = new HashMap<String, String>();
	private IAnnotation.WidgetType widgetType;
	private Object referenceGroup;
	private final Map<String, PropAnnotationInfo.TextInfo> textInfos = new HashMap<String, PropAnnotationInfo.TextInfo>();
	private Property linkedProperty;
	private IAnnotation.DefaultType defaultType = IAnnotation.DefaultType.NONE;
	private PropAnnotationInfo.DisplayValueInfo imageExpression;
	private PropAnnotationInfo.PropDescriptionInfo contentsText;
	private final List<com.zentaria.util.classes.TextLabel> labels = new ArrayList<com.zentaria.util.classes.TextLabel>();

	/** Adds an annotation object, replacing one of the same class; null (none) adds nothing. */
	public PropAnnotations set(Object info) {
		if (info == null)
			return this;
		infos.removeIf(o -> o.getClass() == info.getClass());
		infos.add(info);
		return this;
	}

	public PropAnnotations add(Object info) {
		return set(info);
	}

	/** The latest annotation object of the given kind, or null. */
	public <T> T get(Class<T> kind) {
		for (int i = infos.size() - 1; i >= 0; i--)
			if (kind.isInstance(infos.get(i)))
				return kind.cast(infos.get(i));
		return null;
	}

	/** The editing options set on the property, or null. */
	public PropAnnotationInfo.EditOptions editOptions() {
		return get(PropAnnotationInfo.EditOptions.class);
	}

	protected PropAnnotations flag(String name, boolean on) {
		if (on)
			flags.add(name);
		else
			flags.remove(name);
		return this;
	}

	protected boolean is(String name) {
		return flags.contains(name);
	}

	protected PropAnnotations text(String name, String value) {
		texts.put(name, value);
		return this;
	}

	protected String text(String name) {
		return texts.get(name);
	}

	public IAnnotation.WidgetType getWidgetType() {
		return widgetType;
	}

	public PropAnnotations setWidgetType(IAnnotation.WidgetType widgetType) {
		this.widgetType = widgetType;
		return this;
	}

	public PropAnnotations setTableInfo(PropAnnotationInfo.TableInfo info) {
		return set(info);
	}

	public PropAnnotations hide() {
		return flag("hidden", true);
	}

	public PropAnnotations setHidden() {
		return hide();
	}

	public PropAnnotations setHidden(boolean hidden) {
		return flag("hidden", hidden);
	}

	public PropAnnotations setReadOnly(boolean readOnly) {
		return flag("readOnly", readOnly);
	}

	public PropAnnotations setReadOnly() {
		return setReadOnly(true);
	}

	public PropAnnotations hideLabel() {
		return flag("hideLabel", true);
	}

	public PropAnnotations setLabel(String label) {
		return text("label", label);
	}

	public String getLabel() {
		return text("label");
	}

	public PropAnnotations setGroupLabel(String label) {
		return text("groupLabel", label);
	}

	public PropAnnotations setText(String t) {
		return text("text", t);
	}

	public PropAnnotations setHelpKey(String key) {
		return text("helpKey", key);
	}

	public PropAnnotations setDocTag(String tag) {
		return text("docTag", tag);
	}

	public PropAnnotations setDescription(String description) {
		return text("description", description);
	}

	/** A description that the provider gives when it is shown, as its label. */
	public PropAnnotations setDescription(PropAnnotationInfo.LabelProvider provider) {
		return setLabelProvider(provider);
	}

	/** The table info; a property that has a table layout instead is shown as a table of the layout's columns. */
	public PropAnnotationInfo.TableInfo getTableInfo() {
		PropAnnotationInfo.TableLayout layout = get(PropAnnotationInfo.TableLayout.class);
		if (get(PropAnnotationInfo.TableInfo.class) == null && layout != null && layout.getNames() != null) {
			PropAnnotationInfo.TableInfo info = new PropAnnotationInfo.TableInfo(layout.getNames())
					.editableColumns(layout.getEditableColumns() != null ? layout.getEditableColumns() : new boolean[layout.getNames().length]);
			if (layout.getColumnWidths() != null)
				info.columnWidths(layout.getColumnWidths());
			if (layout.getIconColumns() != null)
				info.iconColumns(layout.getIconColumns());
			set(info);
		}
		return get(PropAnnotationInfo.TableInfo.class);
	}

	public PropAnnotationInfo.EditFieldInfo getEditFieldInfo() {
		return get(PropAnnotationInfo.EditFieldInfo.class);
	}

	public PropAnnotationInfo.PhysicalQuantityInfo getPhysicalQuantityInfo() {
		return get(PropAnnotationInfo.PhysicalQuantityInfo.class);
	}

	public PropAnnotationInfo.AdvancedTypeInfo getAdvancedTypeInfo() {
		return get(PropAnnotationInfo.AdvancedTypeInfo.class);
	}

	public PropAnnotationInfo.ValueSource getValueSource() {
		return get(PropAnnotationInfo.ValueSource.class);
	}

	public PropAnnotationInfo.DataAccessAnnotation getDataAccessAnnotation() {
		return get(PropAnnotationInfo.DataAccessAnnotation.class);
	}

	public PropAnnotationInfo.DisplayValueInfo getDisplayValueInfo() {
		return get(PropAnnotationInfo.DisplayValueInfo.class);
	}

	public PropAnnotationInfo.DividerInfo getDividerInfo() {
		return get(PropAnnotationInfo.DividerInfo.class);
	}

	public PropAnnotationInfo.VisibilityInfo getVisibilityInfo() {
		return get(PropAnnotationInfo.VisibilityInfo.class);
	}

	public PropAnnotationInfo.BrowseInfo getBrowseInfo() {
		return get(PropAnnotationInfo.BrowseInfo.class);
	}

	public PropAnnotationInfo.AssociatedButtonInfo getAssociatedButtonInfo() {
		return get(PropAnnotationInfo.AssociatedButtonInfo.class);
	}

	public PropAnnotationInfo.EditorInfo getEditorInfo() {
		return get(PropAnnotationInfo.EditorInfo.class);
	}

	public PropAnnotations setImage(String image) {
		return text("image", image);
	}

	public boolean hasImage() {
		return text("image") != null;
	}

	public String getImage() {
		return text("image");
	}

	public boolean hasImageExpression() {
		return getImageExpression() != null;
	}

	/** Gives the name of the image to show from the property's container. */
	public PropAnnotationInfo.DisplayValueInfo getImageExpression() {
		return imageExpression;
	}

	public PropAnnotations setImageExpression(PropAnnotationInfo.DisplayValueInfo expression) {
		this.imageExpression = expression;
		return this;
	}

	public PropAnnotationInfo.SymbolSource getSymbolSource() {
		return get(PropAnnotationInfo.SymbolSource.class);
	}

	public PropAnnotationInfo.SliderInfo getSliderInfo() {
		return get(PropAnnotationInfo.SliderInfo.class);
	}

	public boolean hasValueProvider() {
		return getValueProvider() != null;
	}

	public PropAnnotationInfo.PropDescriptionInfo getValueProvider() {
		return get(PropAnnotationInfo.PropDescriptionInfo.class);
	}

	public boolean hasDescriptionProvider() {
		return getDescriptionProvider() != null;
	}

	public PropAnnotationInfo.DescriptionInfo getDescriptionProvider() {
		return get(PropAnnotationInfo.DescriptionInfo.class);
	}

	public boolean hasDisplayValues() {
		return getDisplayValueInfo() != null;
	}

	/** The property whose reset this property follows, if any. */
	public PropAnnotations setLinkedProperty(Property property) {
		this.linkedProperty = property;
		return this;
	}

	public Property getLinkedProperty() {
		return linkedProperty;
	}

	public boolean isHidden() {
		return is("hidden");
	}

	/** Whether the annotations decide the widget's visibility (hidden, or a visibility condition). */
	public boolean hasVisibility() {
		return isHidden() || getVisibilityInfo() != null;
	}

	public boolean isShown() {
		return !is("hidden");
	}

	/** Whether the property's widget is visible. */
	public boolean getVisibility() {
		return isShown();
	}

	/** The style annotation of the property itself, or null. */
	public PropAnnotationInfo.Annotation getStyleAnnotation() {
		return get(PropAnnotationInfo.Annotation.class);
	}

	/** Which entries of an indexed property are active, or null. */
	public PropAnnotationInfo.IndexDisabledCheck getIndexActivation() {
		return get(PropAnnotationInfo.IndexDisabledCheck.class);
	}

	public PropAnnotationInfo.ColorMap getColorMap() {
		return get(PropAnnotationInfo.ColorMap.class);
	}

	public boolean isReadOnly() {
		return is("readOnly");
	}

	public boolean isResetChoice() {
		return is("resetChoice");
	}

	public boolean isReportDefault() {
		return is("reportDefault");
	}

	public boolean isAlwaysIncluded() {
		return is("alwaysIncluded");
	}

	public boolean isSelectionRelated() {
		return is("selectionRelated");
	}

	public boolean isKeepValue() {
		return is("keepValue");
	}

	public boolean isResetOnCopy() {
		return is("resetOnCopy");
	}

	public boolean isIncludedWhenHidden() {
		return is("includedWhenHidden");
	}

	public boolean alwaysKeepReference() {
		return is("alwaysKeepReference");
	}

	public boolean isAdvanced() {
		return is("advanced");
	}

	public boolean isScopedVariable() {
		return is("scopedVariable");
	}

	public boolean isDuplicateOnly() {
		return is("duplicateOnly");
	}

	public boolean isNeverReset() {
		return is("neverReset");
	}

	public boolean isHiddenInReport() {
		return is("hiddenInReport");
	}

	public boolean isIncludedInXmlx() {
		return is("includedInXmlx");
	}

	public boolean isExcludedFromCopy() {
		return is("excludedFromCopy");
	}

	public boolean isExcludedFromReset() {
		return is("excludedFromReset");
	}

	public boolean isNotDuplicated() {
		return is("notDuplicated");
	}

	public boolean isTableMember() {
		return is("tableMember");
	}

	public boolean hasDisabledState() {
		return is("disabled");
	}

	public boolean hasReadOnlyState() {
		return is("readOnly");
	}

	public boolean isExcludedFromKey(boolean useValueKeys) {
		return is("excludedFromKey");
	}

	public boolean isExcludedFromKey() {
		return is("excludedFromKey");
	}

	// further annotation objects

	public PropAnnotations table(PropAnnotationInfo.TableInfo info) {
		return set(info);
	}

	/** The table info, created on first use. */
	public PropAnnotationInfo.TableInfo table() {
		PropAnnotationInfo.TableInfo t = getTableInfo();
		if (t == null) {
			t = new PropAnnotationInfo.TableInfo();
			set(t);
		}
		return t;
	}

	public PropAnnotationInfo.TableInfo tableAnnotation() {
		return table();
	}

	public PropAnnotations setTable(PropAnnotationInfo.TableInfo info) {
		return set(info);
	}

	public PropAnnotations addTable(PropAnnotationInfo.TableInfo info) {
		return set(info);
	}

	public PropAnnotationInfo.TableInfo tableInfo() {
		return getTableInfo();
	}

	/** Sets the table info (as addTable) and returns these annotations, for a label and header after it. */
	public PropAnnotations tableInfo(PropAnnotationInfo.TableInfo info) {
		return set(info);
	}

	/** The header shown above the property (getHeaderInfo), for setting its text. */
	public PropAnnotationInfo.TextInfo header() {
		return getHeaderInfo();
	}

	public PropAnnotations setCallbacks(PropAnnotationInfo.AnnotationCallbacks callbacks) {
		return set(callbacks);
	}

	public PropAnnotations setDisabledCondition(PropAnnotationInfo.DisabledCondition condition) {
		return set(condition);
	}

	/** Disabled while the condition is met. */
	public PropAnnotations setDisabledCondition(PropAnnotationInfo.Condition condition) {
		return setDisabledCondition((PropAnnotationInfo.DisabledCondition) condition::isMet);
	}

	public PropAnnotations setDisabledCheck(PropAnnotationInfo.DisabledCheck check) {
		return set(check);
	}

	public PropAnnotations setIndexDisabledCheck(PropAnnotationInfo.IndexDisabledCheck check) {
		return set(check);
	}

	public PropAnnotations setVisibilityCondition(PropAnnotationInfo.VisibilityCondition condition) {
		return set(new PropAnnotationInfo.VisibilityInfo(condition));
	}

	public PropAnnotations setCondition(PropAnnotationInfo.Condition condition) {
		return set(condition);
	}

	public PropAnnotations setCellReferenceProvider(PropAnnotationInfo.CellReferenceProvider provider) {
		return set(provider);
	}

	public PropAnnotations setDescriptionInfo(PropAnnotationInfo.PropDescriptionInfo info) {
		return set(info);
	}

	public PropAnnotations addDescription(PropAnnotationInfo.DescriptionInfo info) {
		return set(info);
	}

	public PropAnnotations setTreeAnnotation(PropAnnotationInfo.TreeAnnotation annotation) {
		return set(annotation);
	}

	public PropAnnotations setTableLayout(PropAnnotationInfo.TableLayout layout) {
		return set(layout);
	}

	public PropAnnotationInfo.DescriptionInfo getDescriptionInfo() {
		return get(PropAnnotationInfo.DescriptionInfo.class);
	}

	public PropAnnotationInfo.ApiAnnotation getApiAnnotation() {
		return get(PropAnnotationInfo.ApiAnnotation.class);
	}

	public PropAnnotationInfo.ApplicationApiInfo getApplicationApiInfo() {
		return get(PropAnnotationInfo.ApplicationApiInfo.class);
	}

	public PropAnnotationInfo.TreeInfo getTreeInfo() {
		return get(PropAnnotationInfo.TreeInfo.class);
	}

	public PropAnnotationInfo.EntryKeyMap getEntryKeyMap() {
		return get(PropAnnotationInfo.EntryKeyMap.class);
	}

	public PropAnnotationInfo.IndexFlags getIndexFlags() {
		return get(PropAnnotationInfo.IndexFlags.class);
	}

	public boolean hasIndexTranslator() {
		return getIndexTranslator() != null;
	}

	public PropAnnotationInfo.IndexTranslator getIndexTranslator() {
		return get(PropAnnotationInfo.IndexTranslator.class);
	}

	public boolean hasIndexMapping() {
		return getIndexMapping() != null;
	}

	public PropAnnotationInfo.IndexMapping getIndexMapping() {
		return get(PropAnnotationInfo.IndexMapping.class);
	}

	public boolean hasDisplayFormatter() {
		return getDisplayFormatter() != null;
	}

	public PropAnnotationInfo.DisplayValueInfo getDisplayFormatter() {
		return getDisplayValueInfo();
	}

	public PropAnnotationInfo.MatrixAnnotation getMatrixAnnotation() {
		return get(PropAnnotationInfo.MatrixAnnotation.class);
	}

	public PropAnnotationInfo.TableInfo.CellDisabled getCellDisabled() {
		return get(PropAnnotationInfo.TableInfo.CellDisabled.class);
	}

	/** Disabled by a disabled condition, or by the disabled flag. */
	public boolean isDisabled() {
		PropAnnotationInfo.DisabledCondition c = get(PropAnnotationInfo.DisabledCondition.class);
		return c != null ? c.isDisabled() : is("disabled");
	}

	/** Disabled for the given container and feature; the conditions here do not depend on them. */
	public boolean isDisabled(Object container, Object feature, boolean inherited, boolean checkParents) {
		return isDisabled();
	}

	public PropAnnotations setDisabled(boolean disabled) {
		return flag("disabled", disabled);
	}

	// further flags and texts

	public PropAnnotations hidden() {
		return hide();
	}

	public PropAnnotations readOnly() {
		return setReadOnly(true);
	}

	public PropAnnotations showAsComboBox() {
		return setWidgetType(IAnnotation.WidgetType.COMBOBOX);
	}

	public PropAnnotations setWidget(IAnnotation.WidgetType type) {
		return setWidgetType(type);
	}

	public PropAnnotations setSelectionWidget() {
		return flag("selectionWidget", true);
	}

	public PropAnnotations setObjectLevel() {
		return flag("objectLevel", true);
	}

	public PropAnnotations useTableEditor() {
		return flag("tableEditor", true);
	}

	public PropAnnotations lock() {
		return flag("locked", true);
	}

	public PropAnnotations setLocked(boolean locked) {
		return flag("locked", locked);
	}

	public boolean isLocked() {
		return is("locked");
	}

	public PropAnnotations setOptional() {
		return flag("optional", true);
	}

	public PropAnnotations setImmediate(boolean immediate) {
		return flag("immediate", immediate);
	}

	public PropAnnotations setRefreshOnChange(boolean refresh) {
		return flag("refreshOnChange", refresh);
	}

	public PropAnnotations markAsInput() {
		return flag("input", true);
	}

	/** Saved with the model; a property is, unless it is marked not so. */
	public PropAnnotations setPersistent(boolean persistent) {
		return flag("notPersistent", !persistent);
	}

	public boolean isPersistent() {
		return !is("notPersistent");
	}

	public boolean isFlushDeferred() {
		return is("flushDeferred");
	}

	public PropAnnotations setReferenceGroup(Object group) {
		referenceGroup = group;
		return this;
	}

	public Object getReferenceGroup() {
		return referenceGroup;
	}

	public boolean isReferenceGroup() {
		return referenceGroup != null;
	}

	public PropAnnotations setRole(String role) {
		return text("role", role);
	}

	public PropAnnotations setSelectionRole(String role) {
		return text("selectionRole", role);
	}

	public PropAnnotations setStyle(String style) {
		return text("style", style);
	}

	public PropAnnotations setAction(String action) {
		return text("action", action);
	}

	/** The name of the action the property's widget runs, or null. */
	public String getAction() {
		return text("action");
	}

	/** The label of the property in a form's row, or null for the row's own header. */
	public String getFormLabel() {
		return text("formLabel");
	}

	/** Sets the background color of the property's widget (of its style annotation's default mode). */
	public PropAnnotations setBackground(ColorValue color) {
		PropAnnotationInfo.Annotation style = getStyleAnnotation();
		if (style == null) {
			style = new PropAnnotationInfo.Annotation();
			set(style);
		}
		style.setBackgroundColor(PropAnnotationInfo.Annotation.Mode.DEFAULT, color);
		return this;
	}

	public PropAnnotations addHint(String hint) {
		return text("hint", hint);
	}

	public PropAnnotations setTooltip(String tooltip) {
		return text("tooltip", tooltip);
	}

	public String getTooltip() {
		return text("tooltip");
	}

	public boolean hasTooltip() {
		return text("tooltip") != null;
	}

	public boolean hasLabel() {
		return text("label") != null;
	}

	public boolean hasStyle() {
		return text("style") != null;
	}

	public String getToolTip() {
		return getTooltip();
	}

	public PropAnnotations setDescriptionKey(String key) {
		return text("descriptionKey", key);
	}

	public boolean hasDescriptionKey() {
		return text("descriptionKey") != null;
	}

	public String getDescriptionKey() {
		return text("descriptionKey");
	}

	/** The note on a table cell; none unless one was set. */
	public String getCellNote(int row, int column) {
		return text("note:" + row + ":" + column);
	}

	public PropAnnotations setCellNote(int row, int column, String note) {
		return text("note:" + row + ":" + column, note);
	}

	// layout, update and display flags

	public PropAnnotations setFullWidth() {
		return flag("fullWidth", true);
	}

	public PropAnnotations fillWidth() {
		return flag("fullWidth", true);
	}

	public PropAnnotations treeView() {
		return flag("treeView", true);
	}

	public boolean isFullWidth() {
		return is("fullWidth");
	}

	public boolean isErrorKey() {
		return is("errorKey");
	}

	public boolean isUpdateSuppressed() {
		return is("updateSuppressed");
	}

	public boolean isDeferredUpdate() {
		return is("deferredUpdate");
	}

	public boolean recordsSelection() {
		return is("recordsSelection");
	}

	public boolean isLocalizedContents() {
		return is("localizedContents");
	}

	public boolean isStrictCardSelection() {
		return is("strictCardSelection");
	}

	public boolean isDelayedUpdate() {
		return is("delayedUpdate");
	}

	public boolean isPreReset() {
		return is("preReset");
	}

	public boolean isAlwaysSearchable() {
		return is("alwaysSearchable");
	}

	public boolean isAlwaysSave() {
		return is("alwaysSave");
	}

	public boolean hasVariableLength() {
		return is("variableLength");
	}

	public String getDisabledText() {
		return text("disabledText");
	}

	public String getActivePropertyName() {
		return text("activePropertyName");
	}

	public PropAnnotations setContentsText(PropAnnotationInfo.PropDescriptionInfo contentsText) {
		this.contentsText = contentsText;
		return this;
	}

	/** Gives the text shown as the contents of the property, in place of its value. */
	public PropAnnotationInfo.PropDescriptionInfo getContentsText() {
		return contentsText;
	}

	public String getTabToolTip() {
		return text("tabToolTip");
	}

	/** The check box's label; "" (the label of a check box without its description) when none is set. */
	public String getCheckLabel() {
		String label = text("checkLabel");
		return label == null ? "" : label;
	}

	public boolean hasContentsText() {
		return getContentsText() != null;
	}

	public PropAnnotationInfo.CoordinateInfo getCoordinateInfo() {
		return get(PropAnnotationInfo.CoordinateInfo.class);
	}

	public PropAnnotationInfo.ButtonInfo getButtonInfo() {
		return get(PropAnnotationInfo.ButtonInfo.class);
	}

	public PropAnnotationInfo.Command getCommand() {
		return get(PropAnnotationInfo.Command.class);
	}

	public PropAnnotationInfo.LabelListInfo getLabelListInfo() {
		return get(PropAnnotationInfo.LabelListInfo.class);
	}

	public PropAnnotationInfo.NotificationInfo getNotification() {
		return get(PropAnnotationInfo.NotificationInfo.class);
	}

	public PropAnnotationInfo.SymbolInfo getSymbolInfo() {
		return get(PropAnnotationInfo.SymbolInfo.class);
	}

	public PropAnnotations setDefaultType(IAnnotation.DefaultType type) {
		this.defaultType = type;
		return this;
	}

	public IAnnotation.DefaultType getDefaultType() {
		return defaultType;
	}

	public PropAnnotations internal() {
		return flag("internal", true);
	}

	public boolean isInternal() {
		return is("internal");
	}

	public PropAnnotations derived() {
		return flag("derived", true);
	}

	public boolean isDerived() {
		return is("derived");
	}

	public PropAnnotations fullWidth() {
		return setFullWidth();
	}

	public boolean isAlwaysCopied() {
		return is("alwaysCopied");
	}

	public PropAnnotations description(String description) {
		return setDescription(description);
	}

	/** The description info, created on first use. */
	public PropAnnotationInfo.DescriptionInfo description() {
		PropAnnotationInfo.DescriptionInfo d = get(PropAnnotationInfo.DescriptionInfo.class);
		if (d == null) {
			d = new PropAnnotationInfo.DescriptionInfo();
			set(d);
		}
		return d;
	}

	public boolean isExcludedFromXmlx() {
		return is("excludedFromXmlx");
	}

	public boolean isExcludedFromCode() {
		return is("excludedFromCode");
	}

	public boolean isForced() {
		return is("forced");
	}

	public boolean isSelection() {
		return is("selection");
	}

	public boolean isReference() {
		return is("reference");
	}

	public boolean isSelectable() {
		return is("selectable");
	}

	public PropAnnotations label(String label) {
		return setLabel(label);
	}

	/** A label that the provider gives when it is shown. */
	public PropAnnotations label(PropAnnotationInfo.LabelProvider provider) {
		return setLabelProvider(provider);
	}

	private PropAnnotationInfo.TextInfo textInfo(String kind) {
		return textInfos.computeIfAbsent(kind, k -> new PropAnnotationInfo.TextInfo());
	}

	/** The text shown for the entity, created on first use. */
	public PropAnnotationInfo.TextInfo entityInfo() {
		return textInfo("entity");
	}

	/** The text of each element, or null when the elements have none. */
	public PropAnnotationInfo.TextInfo getElementInfo() {
		return textInfos.get("element");
	}

	/** The multiline text info, or null when the property is shown on one line. */
	public PropAnnotationInfo.TextInfo getMultilineInfo() {
		return textInfos.get("multiline");
	}

	/** The labels shown with the property. */
	public List<com.zentaria.util.classes.TextLabel> labels() {
		return labels;
	}

	public PropAnnotationInfo.DependInfo getDependInfo() {
		return get(PropAnnotationInfo.DependInfo.class);
	}

	public PropAnnotationInfo.ParentGroupInfo getParentGroupInfo() {
		return get(PropAnnotationInfo.ParentGroupInfo.class);
	}

	/** What gives the shown values of the property. */
	public PropAnnotationInfo.PropDescriptionInfo getDisplayValueProvider() {
		return getValueProvider();
	}

	public PropAnnotations setBrowseAction(String title, PropAnnotationInfo.BrowseOperation operation,
			com.zentaria.util.classes.FlFileTypes.Type[] fileTypes) {
		return set(new PropAnnotationInfo.BrowseInfo(title, operation, fileTypes));
	}

	public PropAnnotations setBrowseInfo(PropAnnotationInfo.BrowseInfo info) {
		return set(info);
	}

	public PropAnnotations setShowTypeInfo(PropAnnotationInfo.ShowTypeInfo info) {
		return set(info);
	}

	/** Whether a forced reset (a duplicate's) resets the property: only one marked to be reset on copy. */
	public boolean shouldReset(Object target, Object source, boolean doMigration, boolean forceReset) {
		return forceReset && isResetOnCopy() && !isExcludedFromReset();
	}

	/** The header shown above the property, created on first use. */
	public PropAnnotationInfo.TextInfo getHeaderInfo() {
		return textInfo("header");
	}

	public PropAnnotationInfo.TextInfo titleInfo() {
		return textInfo("title");
	}

	/** The text shown for the property's value, or null when none was set. */
	public PropAnnotationInfo.TextInfo getTextInfo() {
		return textInfos.get("text");
	}

	public PropAnnotationInfo.TextAreaInfo getTextAreaInfo() {
		return get(PropAnnotationInfo.TextAreaInfo.class);
	}

	public PropAnnotationInfo.ProbeInfo getProbeInfo() {
		return get(PropAnnotationInfo.ProbeInfo.class);
	}

	/** The label info, or null when none was set. */
	public PropAnnotationInfo.TextInfo getLabelInfo() {
		return textInfos.get("label");
	}

	public PropAnnotationInfo.TextInfo labelInfo() {
		return textInfo("label");
	}

	/** Adds a section title shown above the property. */
	public PropAnnotations setSectionTitle(Object sectionTitle) {
		return set(sectionTitle);
	}

	/** Adds what the expression of the property refers to. */
	public PropAnnotations setExpressionInfo(Object expressionInfo) {
		this.expressionInfo = expressionInfo;
		return set(expressionInfo);
	}

	private Object expressionInfo;
	private Object info;
	private final Map<String, String[]> nameLists = new HashMap<String, String[]>();
	private final Map<String, Object[]> switches = new HashMap<String, Object[]>();

	/** What the expression of the property refers to (given to setExpressionInfo), or null. */
	public Object getExpressionInfo() {
		return expressionInfo;
	}

	public PropAnnotations expressionInfo(Object expressionInfo) {
		return setExpressionInfo(expressionInfo);
	}

	/** Adds an annotation object (provider, rule, label or render info) and keeps it as the property's info. */
	public PropAnnotations setInfo(Object info) {
		this.info = info;
		return set(info);
	}

	/** The object last given to setInfo or setExpressionInfo. */
	public Object getInfo() {
		return info != null ? info : expressionInfo;
	}

	public PropAnnotations setLabelProvider(Object provider) {
		return set(provider);
	}

	public PropAnnotations rowProvider(Object provider) {
		return set(provider);
	}

	/** The information shown in the context (help) area for the property. */
	public PropAnnotations contextInfo(com.zentaria.util.classes.ContextInfo info) {
		return set(info);
	}

	/** Saved with the model although it is not set by the user. */
	public PropAnnotations setDefaultString(com.zentaria.util.classes.DefaultString defaultString) {
		return set(defaultString);
	}

	public PropAnnotations setReferenceResolver(PropAnnotationInfo.ReferenceResolver resolver) {
		return set(resolver);
	}

	public PropAnnotations selectionProvider(PropAnnotationInfo.SelectionProvider provider) {
		return set(provider);
	}

	public PropAnnotations setTargetProvider(PropAnnotationInfo.TargetProvider provider) {
		return set(provider);
	}

	/** The completions offered while the value is typed. */
	public PropAnnotations setCompletion(com.zentaria.util.classes.CompletionFilter filter) {
		return set(filter);
	}

	public PropAnnotations setSliderInfo(PropAnnotationInfo.SliderInfo info) {
		return set(info);
	}

	public PropAnnotations setSlider(PropAnnotationInfo.SliderInfo info) {
		return set(info);
	}

	public PropAnnotations markForSave() {
		return flag("markForSave", true);
	}

	/** Kept out of the user interface and the saved settings of the user. */
	public PropAnnotations setInternal() {
		return flag("internal", true);
	}

	/** Set by the program as it runs, not by the user (a probe's tag on its results, an animation's frames); saved with the model. */
	public PropAnnotations setTransient() {
		return flag("transient", true);
	}

	/** Belongs to the block itself rather than to one of its series. */
	public PropAnnotations markBlockProp() {
		return flag("blockProp", true);
	}

	/** The value is set by the program, not by the user. */
	public PropAnnotations autoUpdated() {
		return flag("autoUpdated", true);
	}

	public PropAnnotations setVectorLayout() {
		return flag("vectorLayout", true);
	}

	/** A change does not make the results out of date. */
	public PropAnnotations setNoRecompute() {
		return flag("noRecompute", true);
	}

	public PropAnnotations setTableWidget() {
		return flag("tableWidget", true);
	}

	public PropAnnotations locked() {
		return lock();
	}

	public PropAnnotations setWidgetSize(IAnnotation.WidgetSize size) {
		return text("widgetSize", size == null ? null : size.name());
	}

	public PropAnnotations setSection(String section) {
		return text("section", section);
	}

	public PropAnnotations setGroup(String group) {
		return text("group", group);
	}

	public PropAnnotations group(String group) {
		return setGroup(group);
	}

	public PropAnnotations setGroupTitle(String title) {
		return text("groupTitle", title);
	}

	/** The title shown over the property's widget (e.g. a table). */
	public PropAnnotations setTitle(String title) {
		return text("title", title);
	}

	public boolean hasTitle() {
		return text("title") != null;
	}

	/** The title set by setTitle, or null. */
	public String getTitle() {
		return text("title");
	}

	/** Values are shown and entered as indices. */
	public PropAnnotations setIndexMode(boolean indexMode) {
		return flag("indexMode", indexMode);
	}

	public PropAnnotations fill() {
		return fillWidth();
	}

	public PropAnnotations setUnitProperty(String name) {
		return text("unitProperty", name);
	}

	public PropAnnotations setActionId(String id) {
		return text("actionId", id);
	}

	/** The properties whose values this property depends on. */
	public PropAnnotations setDependProps(String[] names) {
		nameLists.put("dependProps", names);
		return this;
	}

	public PropAnnotations dependsOn(String[] names) {
		return setDependProps(names);
	}

	public PropAnnotations setTags(String[] tags) {
		nameLists.put("tags", tags);
		return this;
	}

	public PropAnnotations setPropertyOrder(String[] names) {
		nameLists.put("propertyOrder", names);
		return this;
	}

	/** The property is shown with a check box (the boolean property) that switches it on; value is the value it takes when off. */
	public PropAnnotations setToggle(Property property, BooleanProp toggle, Object value) {
		switches.put("toggle", new Object[] { property, toggle, value });
		return this;
	}

	public PropAnnotations setActivator(Property property, BooleanProp activator, Object value) {
		switches.put("activator", new Object[] { property, activator, value });
		return this;
	}

	public PropAnnotations setGuard(Property property, BooleanProp guard, Object value) {
		switches.put("guard", new Object[] { property, guard, value });
		return this;
	}

	public PropAnnotations setTextAnnotation(Object textAnnotation) {
		return set(textAnnotation);
	}

	/** Adds help for the property. */
	public PropAnnotations help(Object help) {
		return set(help);
	}

	private final List<PropAnnotationInfo.Condition> conditions = new ArrayList<PropAnnotationInfo.Condition>();
	private final Set<String> tags = new HashSet<String>();
	private IAnnotation.WidgetSize[] size;
	private boolean[] sizeFill;

	/** Adds a condition under which the property applies (e.g. the node is not under user control). */
	public PropAnnotations addCondition(PropAnnotationInfo.Condition condition) {
		conditions.add(condition);
		return this;
	}

	public List<PropAnnotationInfo.Condition> getConditions() {
		return conditions;
	}

	/** Marks the property as the control of its node: other properties follow its value. */
	public PropAnnotations markAsControl() {
		return flag("control", true);
	}

	public boolean isControl() {
		return is("control");
	}

	/** Marks the property as holding the state of a run rather than a setting. */
	public PropAnnotations markRuntime() {
		return flag("runtime", true);
	}

	public boolean isRuntime() {
		return is("runtime");
	}

	/** Adds a tag (e.g. "Advanced") that groups the property. */
	public PropAnnotations addTag(String tag) {
		tags.add(tag);
		return this;
	}

	public boolean hasTag(String tag) {
		return tags.contains(tag);
	}

	/** A file browser beside the property, with the title and the file types offered. */
	public PropAnnotations setBrowse(String title, PropAnnotationInfo.BrowseOperation operation, com.zentaria.util.classes.FlFileTypes.Type[] fileTypes) {
		return set(new PropAnnotationInfo.BrowseInfo(title, operation, fileTypes));
	}

	/** The provider of the status text that the property shows. */
	public PropAnnotations setUpdater(PropAnnotationInfo.StatusProvider updater) {
		return set(updater);
	}

	public PropAnnotationInfo.StatusProvider getUpdater() {
		return get(PropAnnotationInfo.StatusProvider.class);
	}

	/** Shows the property indented under the one before it. */
	public PropAnnotations setIndented() {
		return flag("indented", true);
	}

	/** The widget reads the allowed values again each time it is shown. */
	public PropAnnotations setRefreshable() {
		return flag("refreshable", true);
	}

	/** The property must be given a value. */
	public PropAnnotations setRequired() {
		return flag("required", true);
	}

	/** The widget shows a hint of the size that the value has. */
	public PropAnnotations setSizeHint() {
		return flag("sizeHint", true);
	}

	/** The property gives the size of another. */
	public PropAnnotations setSizeInput() {
		return flag("sizeInput", true);
	}

	public PropAnnotations setTextArea() {
		return setWidgetType(IAnnotation.WidgetType.TEXT_AREA);
	}

	/** The parts of the widget are laid out side by side. */
	public PropAnnotations setHorizontalLayout() {
		return flag("horizontal", true);
	}

	/** A divider with the given title above the property. */
	public PropAnnotations setDivider(String title) {
		return set(new PropAnnotationInfo.DividerInfo(title, false));
	}

	/** Several of the values can be chosen at once. */
	public PropAnnotations markAsMultiple() {
		return flag("multiple", true);
	}

	/** The rows of the table can be edited. */
	public PropAnnotations allowRowEdit() {
		return flag("rowEdit", true);
	}

	/** The value is plain text, not an expression. */
	public PropAnnotations plainText() {
		return flag("plainText", true);
	}

	/** The values are expressions. */
	public PropAnnotations expressions() {
		return flag("expressions", true);
	}

	/** The id by which the widget of the property is found. */
	public PropAnnotations setWidgetId(String id) {
		return text("widgetId", id);
	}

	/** The condition under which the property is hidden. */
	public PropAnnotations setHideCondition(PropAnnotationInfo.HideCondition condition) {
		return set(condition);
	}

	/** What gives the state (enabled, value) of the widget. */
	public PropAnnotations setStateProvider(Object provider) {
		return set(provider);
	}

	/** Sets the dependency info; null removes it. */
	public PropAnnotations set(PropAnnotationInfo.DependInfo info) {
		infos.removeIf(o -> o instanceof PropAnnotationInfo.DependInfo);
		if (info != null)
			infos.add(info);
		return this;
	}

	/** The pattern of the expression's symbols, created on first use. */
	public PropAnnotationInfo.PatternInfo symbolInfo() {
		PropAnnotationInfo.PatternInfo info = get(PropAnnotationInfo.PatternInfo.class);
		if (info == null)
			set(info = new PropAnnotationInfo.PatternInfo());
		return info;
	}

	/** The equation shown, created on first use. */
	public PropAnnotationInfo.EquationInfo equationInfo() {
		PropAnnotationInfo.EquationInfo info = get(PropAnnotationInfo.EquationInfo.class);
		if (info == null)
			set(info = new PropAnnotationInfo.EquationInfo());
		return info;
	}

	/** Adds an annotation object. */
	public PropAnnotations addAnnotation(Object annotation) {
		return add(annotation);
	}

	/** The width and height of the widget, and whether it fills the space across and down. */
	public PropAnnotations setSize(IAnnotation.WidgetSize width, IAnnotation.WidgetSize height, boolean fillWidth, boolean fillHeight) {
		size = new IAnnotation.WidgetSize[] { width, height };
		sizeFill = new boolean[] { fillWidth, fillHeight };
		return this;
	}

	public IAnnotation.WidgetSize[] getSize() {
		return size;
	}

	public boolean[] getSizeFill() {
		return sizeFill;
	}
}
