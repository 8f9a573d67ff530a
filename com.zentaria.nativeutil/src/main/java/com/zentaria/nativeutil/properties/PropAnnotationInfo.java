package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.TextStyle;
import com.zentaria.util.methods.AnnotationColor;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.CsColor;

/**
 * The kinds of annotation that a property can carry (see PropAnnotations), and the callbacks
 * through which an annotation asks its owner.
 */
public abstract class PropAnnotationInfo {

	/** Adds an annotation object, replacing one of the same class. */
	public abstract PropAnnotationInfo add(Object info);

	// callbacks

	/** A disabled state that depends on the owner. */
	/** Gives the object that the annotated property leads to (e.g. the referenced geometry), or null. */
	public interface TargetProvider {
		Object getTarget();
	}

	/** Gives the entity that the annotated reference stands for, e.g. for the value "parent". */
	public interface ReferenceResolver {
		Object resolve();
	}

	/** Gives the selection that the annotated property shows. */
	public interface SelectionProvider {
		Object getSelection();
	}

	/** Gives a text, e.g. a label, when it is shown. */
	public interface TextProvider {
		String get();
	}

	public interface DisabledCondition {
		boolean isDisabled();
	}

	public interface DisabledCheck extends DisabledCondition {
	}

	public interface EnabledState {
		boolean isDisabled();
	}

	public interface IndexDisabledCheck {
		boolean isIndexDisabled(int index);

		boolean isEntryDisabled(int row, int column);
	}

	public interface VisibilityCondition {
		boolean isVisible(PropertySet propSet);
	}

	/**
	 * A condition on the annotated property. The code names its test evaluate, isMet or isActive;
	 * an implementation gives one of them, and the others answer the same.
	 */
	public interface Condition {
		default boolean evaluate() {
			return isMet();
		}

		default boolean isMet() {
			return isActive();
		}

		default boolean isActive() {
			return evaluate();
		}
	}

	public interface HideCondition {
	}

	public interface NodeReference {
		Object getNode();
	}

	public interface NameListProvider {
		String[] getNames();
	}

	public interface CellReferenceProvider {
		String getReference(int row, int column);
	}

	public interface DataAccessAnnotation {
		boolean inhibitModelDataAccess();

		boolean isStaticDataAccess();
	}

	/** Provides the values of a property from elsewhere. */
	public interface PropDescriptionInfo {
		String[] getStringArray(PropArgs args);

		String[][] getStringMatrix(PropArgs args);

		/** The value as one string for the given container; null when this provider gives none. */
		default String getString(PropContainer.Container container) {
			return null;
		}
	}

	public interface ExpressionAnnotation {
	}

	public interface ShowTypeInfo {
		IAnnotation.ShowType getShowType();
	}

	public interface ValueComparer {
	}

	/** Gives the label and the description that a property shows now. */
	public interface DescriptionSource extends LabelProvider {
		String getDescription();
	}

	public interface DescriptionProvider {
	}

	public interface LabelProvider {
		/** The label shown now. */
		String getLabel();
	}

	/** Gives the status text that a property shows while something runs. */
	public interface StatusProvider {
		String getStatus();
	}

	public interface RowProvider {
	}

	public interface TabLabelProvider {
	}

	/** Whether a table adds rows by itself as they are needed. */
	public interface AutoAddRowsInfo {
		boolean isAutoAddRows();
	}

	/** An annotation that holds a fixed yes or no. */
	public interface BooleanAnnotation {
		boolean getValue();
	}

	/** A flag that marks a property, on when enabled. */
	public interface Flag {
		boolean isEnabled();
	}

	/** The pattern that the symbols of a property's expression are found by. */
	public static class PatternInfo {
		public interface Source {
			String getPattern();

			boolean isRegex();
		}

		private Source source;

		public PatternInfo set(Source source) {
			this.source = source;
			return this;
		}

		public Source getSource() {
			return source;
		}
	}

	/** The equation that a property shows, in LaTeX. */
	public static class EquationInfo {
		public interface LatexSource {
			String[] getLatex();
		}

		private LatexSource latexSource;

		public EquationInfo setLatexSource(LatexSource source) {
			this.latexSource = source;
			return this;
		}

		public LatexSource getLatexSource() {
			return latexSource;
		}
	}

	/** Gives the symbol shown for a property. */
	public static class SymbolProvider {
		private final String symbol;

		public SymbolProvider(String symbol) {
			this.symbol = symbol;
		}

		public String getSymbol() {
			return symbol;
		}
	}

	/** What an application API reads and writes through. */
	public static abstract class AnnotationCallbacks {
		public boolean isHidden() {
			return false;
		}

		public boolean isReadOnly() {
			return false;
		}

		public void setValue(Object newValue) {
		}

		/** Whether the annotated property is offered for the given application API class type. */
		public boolean isAvailable(com.zentaria.util.application.ApplicationApiClassType type) {
			return true;
		}
	}

	// annotation holders

	/** Which aspects of its annotations' style a widget applies. */
	public static class StyleAspects {
		/**
		 * The aspects as a mask: any bit of 0xF the font, 0x10 the foreground, 0x20 the background,
		 * 0x100 the background image, 0x200 the text alignment (63: font, foreground and background);
		 * whether the widget takes its background from its container; its index among its siblings.
		 */
		public static class Settings {
			private final int aspectMask;
			private final boolean inheritBackground;
			private final int index;

			public Settings(int aspectMask) {
				this(aspectMask, false);
			}

			public Settings(int aspectMask, boolean inheritBackground) {
				this(aspectMask, inheritBackground, -1);
			}

			public Settings(int aspectMask, boolean inheritBackground, int index) {
				this.aspectMask = aspectMask;
				this.inheritBackground = inheritBackground;
				this.index = index;
			}

			public int getAspectMask() {
				return aspectMask;
			}

			/** Whether any bit of the aspect is in the mask. */
			public boolean applies(int aspect) {
				return (aspectMask & aspect) != 0;
			}

			public boolean isInheritBackground() {
				return inheritBackground;
			}

			public int getIndex() {
				return index;
			}
		}
	}

	/** A value shown from a cache, which the form's window reads only while it reads its values. */
	public static class CacheAnnotation {
		/** The source of the cached value (a display's ValueSource): enabled while values are read. */
		public interface CacheHandler {
			void setEnabled(boolean enabled);
		}
	}

	/**
	 * The text style, colors, alignment and background image of a property's widget, for each
	 * display mode. A style that is not set here is taken from the next annotation of the list that
	 * has it (the list runs from the widget to its ancestors).
	 */
	public static class Annotation {
		public enum Mode {
			DEFAULT, READ_ONLY, HIDDEN
		}

		private final boolean inheritable;
		private final java.util.Map<Mode, TextStyle> textStyles = new java.util.EnumMap<Mode, TextStyle>(Mode.class);
		private final java.util.Map<Mode, AnnotationColor> foregrounds = new java.util.EnumMap<Mode, AnnotationColor>(Mode.class);
		private final java.util.Map<Mode, ColorValue> backgrounds = new java.util.EnumMap<Mode, ColorValue>(Mode.class);
		private final java.util.Map<Mode, String> alignments = new java.util.EnumMap<Mode, String>(Mode.class);
		private final java.util.Map<Mode, String[]> backgroundImages = new java.util.EnumMap<Mode, String[]>(Mode.class);
		private String description;

		public Annotation() {
			this(true);
		}

		public Annotation(boolean inheritable) {
			this.inheritable = inheritable;
		}

		/** Whether widgets below the annotated one take over its styles. */
		public boolean isInheritable() {
			return inheritable;
		}

		public Annotation setTextStyle(Mode mode, TextStyle style) {
			textStyles.put(mode, style);
			return this;
		}

		public Annotation setForegroundColor(Mode mode, AnnotationColor color) {
			foregrounds.put(mode, color);
			return this;
		}

		public Annotation setBackgroundColor(Mode mode, ColorValue color) {
			backgrounds.put(mode, color);
			return this;
		}

		public Annotation setHorizontalAlignment(Mode mode, String alignment) {
			alignments.put(mode, alignment);
			return this;
		}

		public String getHorizontalAlignment(Mode mode) {
			return alignments.get(mode);
		}

		/**
		 * The background image of the widget in the mode, with its horizontal and vertical modes
		 * (the names of CsContainer's BgImageHorizontalMode and BgImageVerticalMode); an empty
		 * image removes the background.
		 */
		public Annotation setBackgroundImage(Mode mode, String image, String horizontalMode, String verticalMode) {
			backgroundImages.put(mode, new String[] { image, horizontalMode, verticalMode });
			return this;
		}

		public String getImage(Mode mode) {
			String[] image = backgroundImages.get(mode);
			return image == null ? null : image[0];
		}

		public String getHorizontalMode(Mode mode) {
			String[] image = backgroundImages.get(mode);
			return image == null ? null : image[1];
		}

		public String getVerticalMode(Mode mode) {
			String[] image = backgroundImages.get(mode);
			return image == null ? null : image[2];
		}

		public Annotation setDescription(String description) {
			this.description = description;
			return this;
		}

		/** The text that names the annotated property to the widgets that show it. */
		public String getDescription() {
			return description;
		}

		public TextStyle getTextStyle(java.util.List<Annotation> chain, Mode mode) {
			return first(chain, a -> a.textStyles.get(mode));
		}

		public AnnotationColor getForegroundColor(java.util.List<Annotation> chain, Mode mode) {
			return first(chain, a -> a.foregrounds.get(mode));
		}

		public ColorValue getBackgroundColor(java.util.List<Annotation> chain, Mode mode) {
			return first(chain, a -> a.backgrounds.get(mode));
		}

		private <T> T first(java.util.List<Annotation> chain, java.util.function.Function<Annotation, T> get) {
			T own = get.apply(this);
			if (own != null || chain == null)
				return own;
			for (Annotation a : chain) {
				T v = get.apply(a);
				if (v != null)
					return v;
			}
			return null;
		}
	}

	public static class AdvancedTypeInfo {
		private final IAnnotation.AdvancedType advancedType;

		public AdvancedTypeInfo(IAnnotation.AdvancedType advancedType) {
			this.advancedType = advancedType;
		}

		public IAnnotation.AdvancedType getAdvancedType() {
			return advancedType;
		}
	}

	public static class ApiAnnotation {
		private final com.zentaria.util.application.ApplicationApiClassType[] classTypes;
		private boolean color;
		private Object reference;

		public ApiAnnotation(com.zentaria.util.application.ApplicationApiClassType... classTypes) {
			this.classTypes = classTypes;
		}

		/** Whether the property is offered by the given application API class type. */
		public boolean supports(com.zentaria.util.application.ApplicationApiClassType api) {
			return java.util.Arrays.asList(classTypes).contains(api);
		}

		/** Whether the property refers to another object, given by setReference. */
		public boolean isReference() {
			return reference != null;
		}

		public void setReference(Object reference) {
			this.reference = reference;
		}

		public Object getReference() {
			return reference;
		}

		public boolean isColor() {
			return color;
		}

		public void setColor(boolean color) {
			this.color = color;
		}
	}

	public static class ApplicationApiInfo extends ApiAnnotation {

		public ApplicationApiInfo(com.zentaria.util.application.ApplicationApiClassType... classTypes) {
			super(classTypes);
		}

		/** Whether the property belongs to the given class type; null stands for any. */
		public boolean hasClassType(com.zentaria.util.application.ApplicationApiClassType type) {
			return type == null || supports(type);
		}
	}

	public static class AssociatedButtonInfo {
		public String propertyName;
		private boolean propertyShown;

		public AssociatedButtonInfo(String propertyName, boolean propertyShown) {
			this.propertyName = propertyName;
			this.propertyShown = propertyShown;
		}

		public boolean isPropertyShown() {
			return propertyShown;
		}
	}

	public enum BrowseOperation {
		OPEN, OPEN_FILE, SAVE
	}

	public static class BrowseInfo {
		private final BrowseOperation operation;
		private String title;
		private com.zentaria.util.classes.FlFileTypes.Type[] fileTypes;

		public BrowseInfo(BrowseOperation operation) {
			this.operation = operation;
		}

		public BrowseInfo(String title, BrowseOperation operation, com.zentaria.util.classes.FlFileTypes.Type[] fileTypes) {
			this.title = title;
			this.operation = operation;
			this.fileTypes = fileTypes;
		}

		public String getTitle() {
			return title;
		}

		/** The file types offered in the file browser. */
		public com.zentaria.util.classes.FlFileTypes.Type[] getFileTypes() {
			return fileTypes;
		}

		public BrowseOperation getBrowseOperation() {
			return operation;
		}
	}

	/** A button shown for a property. */
	public static class ButtonInfo {
		private final boolean transactional;

		public ButtonInfo(boolean transactional) {
			this.transactional = transactional;
		}

		/** Whether pressing the button is one undoable change. */
		public boolean isTransactional() {
			return transactional;
		}
	}

	public static class CellFormat {
	}

	/**
	 * The colors a color property may take, with their names, the card and selector that offer
	 * them, and the combo entries for a custom and the default color.
	 */
	public static class ColorDescriptor {
		private final String containerTag;
		private final String selectorName;
		private final CsColor[] colorKeys;
		private final String[] colorValues;
		private final String columnCount;
		private final String rowCount;

		public ColorDescriptor(String containerTag, String selectorName, CsColor[] colorKeys, String[] colorValues, String columnCount, String rowCount) {
			this.containerTag = containerTag;
			this.selectorName = selectorName;
			this.colorKeys = colorKeys;
			this.colorValues = colorValues;
			this.columnCount = columnCount;
			this.rowCount = rowCount;
		}

		public String[] getColorValues() {
			return colorValues;
		}

		public String getContainerTag() {
			return containerTag;
		}

		public String getSelectorName() {
			return selectorName;
		}

		public CsColor[] getColorKeys() {
			return colorKeys;
		}

		/** The combo entry that stands for a custom color. */
		public String getColumnCount() {
			return columnCount;
		}

		/** The combo entry that stands for the default color. */
		public String getRowCount() {
			return rowCount;
		}
	}

	/** The colors of a color property with their names, and the color now selected. */
	public static class ColorMap {
		private final CsColor[] keys;
		private final String[] colors;
		private final CsColor selectedColor;

		public ColorMap(CsColor[] keys, String[] colors, CsColor selectedColor) {
			this.keys = keys;
			this.colors = colors;
			this.selectedColor = selectedColor;
		}

		public CsColor[] getKeys() {
			return keys;
		}

		public String[] getColors() {
			return colors;
		}

		public CsColor getSelectedColor() {
			return selectedColor;
		}
	}

	public static class ColumnFormat {
	}

	/** A command that a property runs. */
	public static class Command {
		private final boolean requiresAction;

		public Command(boolean requiresAction) {
			this.requiresAction = requiresAction;
		}

		public boolean requiresAction() {
			return requiresAction;
		}
	}

	public static class CoordinateInfo {
	}

	/** A description of a property. */
	public static class DescriptionInfo {
		private String description;

		public DescriptionInfo() {
		}

		public DescriptionInfo(String description) {
			this.description = description;
		}

		/** Sets the description to a localized text, by its message key. */
		public DescriptionInfo set(com.zentaria.util.classes.LocalizedText text) {
			this.description = text.getKey();
			return this;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getDescription(Object language) {
			return description;
		}
	}

	/** The properties that a property depends on, with the values it depends on. */
	public static class DependInfo {
		private final Map<String, String[]> dependencies = new LinkedHashMap<String, String[]>();

		public Map<String, String[]> getDependencies() {
			return dependencies;
		}
	}

	/** The parameter group that a parameter belongs to. */
	public static class ParentGroupInfo {
		private final String groupName;

		public ParentGroupInfo(String groupName) {
			this.groupName = groupName;
		}

		public String getGroupName() {
			return groupName;
		}
	}

	/** Says whether a property's widget is disabled. */
	public interface Disabler {
		boolean isDisabled();
	}

	/** Gives the text shown for a property's value. */
	public interface DisplayValueInfo {
		String getString(Object container);
	}

	/** A divider shown above a property, with a title of its own or its container's. */
	public static class DividerInfo {
		private final String title;
		private final boolean fromContainer;
		private TextStyle style;
		private ColorValue color;

		public DividerInfo(String title, boolean fromContainer) {
			this.title = title;
			this.fromContainer = fromContainer;
		}

		public DividerInfo setStyle(TextStyle style) {
			this.style = style;
			return this;
		}

		public TextStyle getStyle() {
			return style;
		}

		public DividerInfo setColor(ColorValue color) {
			this.color = color;
			return this;
		}

		public ColorValue getColor() {
			return color;
		}

		public String getTitle() {
			return title;
		}

		public boolean isFromContainer() {
			return fromContainer;
		}

		/** The title: the container's text when taken from the container, else the own title. */
		public String getTitleFrom(PropContainer.Container container) {
			return fromContainer && container != null ? container.toString() : title;
		}
	}

	/** How table cells are edited. */
	public static class EditorInfo {
		private final boolean autoCompleteAllowed;

		public EditorInfo(boolean autoCompleteAllowed) {
			this.autoCompleteAllowed = autoCompleteAllowed;
		}

		public boolean isAutoCompleteAllowed() {
			return autoCompleteAllowed;
		}
	}

	/** Keys of the entries of a property. */
	public static class EntryKeyMap {
		private final String[] keys;

		public EntryKeyMap(String[] keys) {
			this.keys = keys;
		}

		public String[] keys() {
			return keys;
		}

		public int indexOf(String key) {
			return Arrays.asList(keys).indexOf(key);
		}
	}

	/** Editing options of a property's matrix: the flags of its columns. */
	public static class EditOptions {
		public static class Flags {
			private boolean[] all;

			public Flags setAll(boolean[] flags) {
				this.all = flags;
				return this;
			}
		}

		public static class Columns {
			private final Flags flags = new Flags();

			public Flags flags() {
				return flags;
			}
		}

		public static class Matrix {
			private final Columns columns = new Columns();

			public Columns columns() {
				return columns;
			}
		}

		private final Matrix matrix = new Matrix();

		public Matrix matrix() {
			return matrix;
		}
	}

	/** Flags on entries of a property, such as disabled entries. */
	public static class IndexFlags {
		private final java.util.Set<String> flagged = new java.util.HashSet<String>();

		public IndexFlags flag(int index) {
			flagged.add(Integer.toString(index));
			return this;
		}

		public IndexFlags flag(int row, int column) {
			flagged.add(row + ":" + column);
			return this;
		}

		public boolean isFlagged(int index) {
			return flagged.contains(Integer.toString(index));
		}

		public boolean isFlagged(int row, int column) {
			return flagged.contains(row + ":" + column);
		}
	}

	/** Gives the values shown for the entries of a property. */
	public interface IndexMapping {
		String[] getStringArray(PropertyBinding property);

		int[] translateIndex(int row, int column);
	}

	/**
	 * Shows a property's values rearranged: maps table cells to value indices. It is given the property as its value
	 * providers are (PropArgs; a widget's binding is one), as the string map checks' factories take it, which show their
	 * map a row a key (StringMapCheckFactory).
	 */
	public interface IndexTranslator {
		int[] translateIndex(int row, int column);

		String[] getStringArray(PropArgs property);

		String[][] getStringMatrix(PropArgs property);

		/** The rows of the table of the property alone: those of its matrix shown. */
		default int getRowCount(PropArgs property) {
			return getStringMatrix(property).length;
		}
	}

	/** The labels shown for the entries of a property. */
	public static class LabelListInfo {
		private final LabelList labelList;

		public LabelListInfo(LabelList labelList) {
			this.labelList = labelList;
		}

		public LabelList getLabelList() {
			return labelList;
		}
	}

	/** Labels, and whether they are shown as equations. */
	public static class LabelList {
		private final String[] labels;
		private final boolean equation;

		public LabelList(String[] labels, boolean equation) {
			this.labels = labels;
			this.equation = equation;
		}

		public String[] getLabels() {
			return labels;
		}

		public boolean isEquation() {
			return equation;
		}
	}

	/** Settings of a matrix edited as a table. */
	public static class MatrixAnnotation {
		public interface RowCondition {
			boolean applies(int row, int column);
		}

		private final String[] headers;
		private int height;
		private int[] columnWidths;

		public MatrixAnnotation(String... headers) {
			this.headers = headers;
		}

		public String[] getHeaders() {
			return headers;
		}

		public MatrixAnnotation setHeight(int height) {
			this.height = height;
			return this;
		}

		public MatrixAnnotation setColumnWidths(int[] widths) {
			this.columnWidths = widths;
			return this;
		}

		private RowCondition rowCondition;
		private boolean[] editableColumns;
		private boolean[] lockColumns;
		private boolean[] resetColumns;
		private final List<String> actions = new ArrayList<String>();

		public void setRowCondition(RowCondition rowCondition) {
			this.rowCondition = rowCondition;
		}

		public RowCondition getRowCondition() {
			return rowCondition;
		}

		public void setEditableColumns(boolean[] columns) {
			this.editableColumns = columns;
		}

		public boolean[] getEditableColumns() {
			return editableColumns;
		}

		public void setLockColumns(boolean[] columns) {
			this.lockColumns = columns;
		}

		public boolean[] getLockColumns() {
			return lockColumns;
		}

		public void setResetColumns(boolean[] columns) {
			this.resetColumns = columns;
		}

		public boolean[] getResetColumns() {
			return resetColumns;
		}

		public void addAction(String action) {
			actions.add(action);
		}

		public List<String> getActions() {
			return actions;
		}
	}

	/** A list of names offered for a column. */
	public static class NameList {
		private final String[] names;

		public NameList(String[] names) {
			this.names = names;
		}

		public String[] getNames() {
			return names;
		}
	}

	/** Whether changes of a property are notified. */
	public static class NotificationInfo {
		private final boolean enabled;

		public NotificationInfo(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}

	/** The physical quantity of each column of a table property. */
	/** A table of physical quantities: the properties shown, their quantity types and the column headers. */
	public static class PhysicalQuantityInfo extends TableInfo {
		private final String[] propertyNames;
		private final String[] quantityTypes;

		public PhysicalQuantityInfo(String[] propertyNames, String[] quantityTypes, String[] headers) {
			super(headers);
			this.propertyNames = propertyNames;
			this.quantityTypes = quantityTypes;
		}

		public String[] getPropertyNames() {
			return propertyNames;
		}

		public String[] getQuantityTypes() {
			return quantityTypes;
		}
	}

	/** A slider for a number: its range, scale and enabled state. */
	public static class SliderInfo {
		private final double min;
		private final double max;
		private final boolean range;
		private final boolean logarithmic;
		private final boolean continuous;
		private DisabledCondition enabledState;

		public SliderInfo(double min, double max, boolean logarithmic, boolean continuous) {
			this.min = min;
			this.max = max;
			this.range = true;
			this.logarithmic = logarithmic;
			this.continuous = continuous;
		}

		private double step;
		private String minMaxProperty;
		private int steps;
		private boolean integer;

		/** A slider from min to max in steps of step. */
		public SliderInfo(double min, double max, double step, boolean continuous) {
			this(min, max, false, continuous);
			this.step = step;
		}

		/** A slider over the range that the named property holds ({min, max}), in the given number of steps. */
		public SliderInfo(boolean range, String minMaxProperty, int steps) {
			this(range, minMaxProperty, steps, false);
		}

		public SliderInfo(boolean range, String minMaxProperty, int steps, boolean integer) {
			this.min = 0;
			this.max = 0;
			this.range = range;
			this.logarithmic = false;
			this.continuous = !integer;
			this.minMaxProperty = minMaxProperty;
			this.steps = steps;
			this.integer = integer;
		}

		private String activationProperty;
		private Condition inactiveCondition;

		/** The boolean property that switches the slider on. */
		public SliderInfo setActivationProp(String property) {
			this.activationProperty = property;
			return this;
		}

		public String getActivationProp() {
			return activationProperty;
		}

		/** The slider is inactive while the condition is met. */
		public SliderInfo setInactiveCondition(Condition condition) {
			this.inactiveCondition = condition;
			return this;
		}

		public boolean isInactive() {
			return inactiveCondition != null && inactiveCondition.isMet();
		}

		public double getStep() {
			return step;
		}

		public String getMinMaxProperty() {
			return minMaxProperty;
		}

		public int getSteps() {
			return steps;
		}

		public boolean isInteger() {
			return integer;
		}

		public boolean hasRange() {
			return range;
		}

		public double getMin() {
			return min;
		}

		public double getMax() {
			return max;
		}

		public boolean isLogarithmic() {
			return logarithmic;
		}

		public boolean isContinuous() {
			return continuous;
		}

		public SliderInfo setEnabledState(DisabledCondition condition) {
			this.enabledState = condition;
			return this;
		}

		public boolean hasEnabledState() {
			return enabledState != null;
		}

		public boolean isDisabled() {
			return enabledState != null && enabledState.isDisabled();
		}
	}

	public static class StyleInfo {
		public enum Style {
			PLAIN, BOLD, ITALIC
		}
	}

	/** The symbol shown for a property, and the symbols of its entries. */
	public static class SymbolInfo {
		private final String symbol;
		private final String[] arraySymbols;

		public SymbolInfo(String symbol, String[] arraySymbols) {
			this.symbol = symbol;
			this.arraySymbols = arraySymbols;
		}

		public String getSymbol() {
			return symbol;
		}

		public String[] getArraySymbols() {
			return arraySymbols;
		}
	}

	/** Gives the symbol info of a property when it is shown; null leaves the property's own. */
	public static abstract class SymbolSource {
		public abstract SymbolInfo getSymbolInfo();
	}

	/** How a table lays out its property. */
	public static class TableLayout {
		private String[] names;
		private boolean columnWise;
		private boolean[] iconColumns;
		private boolean[] editableColumns;
		private int height;
		private int[] columnWidths;
		private boolean lockedRows;
		private boolean lockedColumns;
		private final java.util.Map<String, int[]> propertyColumns = new java.util.LinkedHashMap<String, int[]>();

		public TableLayout(String... names) {
			this.names = names;
		}

		public String[] getNames() {
			return names;
		}

		public TableLayout setColumnWise() {
			columnWise = true;
			return this;
		}

		public TableLayout setRowWise() {
			columnWise = false;
			return this;
		}

		public boolean isColumnWise() {
			return columnWise;
		}

		public TableLayout height(int height) {
			this.height = height;
			return this;
		}

		public int getHeight() {
			return height;
		}

		public TableLayout columnWidths(int[] widths) {
			this.columnWidths = widths;
			return this;
		}

		public int[] getColumnWidths() {
			return columnWidths;
		}

		public TableLayout iconColumns(boolean[] columns) {
			this.iconColumns = columns;
			return this;
		}

		public TableLayout setCheckBoxColumns(boolean[] columns) {
			this.checkBoxColumns = columns;
			return this;
		}

		public boolean[] getCheckBoxColumns() {
			return checkBoxColumns;
		}

		private boolean[] checkBoxColumns;

		public TableLayout editableColumns(boolean[] columns) {
			this.editableColumns = columns;
			return this;
		}

		public boolean[] getEditableColumns() {
			return editableColumns;
		}

		public TableLayout setColumnEditable(boolean[] columns) {
			return editableColumns(columns);
		}

		/** The rows are fixed: none can be added or removed. */
		public TableLayout lockRows() {
			lockedRows = true;
			return this;
		}

		/** The columns are fixed. */
		public TableLayout lockColumns() {
			lockedColumns = true;
			return this;
		}

		public boolean isRowsLocked() {
			return lockedRows;
		}

		public boolean isColumnsLocked() {
			return lockedColumns;
		}

		/** Shows the property in the columns. */
		public TableLayout assignColumns(String name, int[] columns) {
			propertyColumns.put(name, columns);
			return this;
		}

		public java.util.Map<String, int[]> getPropertyColumns() {
			return propertyColumns;
		}

		/** The finished layout. */
		public TableLayout build() {
			return this;
		}

		public boolean[] getIconColumns() {
			return iconColumns;
		}
	}

	/**
	 * A property group shown as a tree (PropTree): the names of its sets of entries, of its nodes'
	 * own menus, of its leaves' menus and of states, in that order.
	 */
	public static class TreeAnnotation extends TreeInfo {
		private final String[] texts;

		private java.util.Comparator comparator;

		public TreeAnnotation(String... texts) {
			super(texts[0], texts[2], texts[1], texts[3]);
			this.texts = texts;
		}

		/** Orders the nodes of the tree. */
		public void setComparator(java.util.Comparator comparator) {
			this.comparator = comparator;
		}

		public String[] getTexts() {
			return texts;
		}
	}

	/** A text shown with a property: a header, a title or a label. */
	public static class TextInfo {
		private String text;
		private int width;
		private boolean wrapping;
		private boolean scrolling;
		private boolean editable;

		public TextInfo() {
		}

		/** A text of the given lines. */
		public TextInfo(String[] lines) {
			this.text = String.join("\n", lines);
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getWidth() {
			return width;
		}

		public void setWrapping() {
			wrapping = true;
		}

		public boolean isWrapping() {
			return wrapping;
		}

		public void setScrolling() {
			scrolling = true;
		}

		public boolean isScrolling() {
			return scrolling;
		}

		public void setEditable(boolean editable) {
			this.editable = editable;
		}

		public boolean isEditable() {
			return editable;
		}

		public TextInfo text(String text) {
			this.text = text;
			return this;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		/** The text, without its leading and trailing white space when trimmed. */
		public String getText(boolean trimmed) {
			return trimmed && text != null ? text.trim() : text;
		}
	}

	/** How a text area shows a property: whether the user may edit it, and its font style (CsTextArea's 0, 1, 2, 4). */
	public static class TextAreaInfo {
		private final boolean editable;
		private final int fontStyle;

		public TextAreaInfo(boolean editable, int fontStyle) {
			this.editable = editable;
			this.fontStyle = fontStyle;
		}

		public boolean isEditable() {
			return editable;
		}

		public int getFontStyle() {
			return fontStyle;
		}
	}

	/**
	 * The probe a graphics property shows in its plot's tool bar: the probe's tag, and whether the probe's
	 * expression is being edited (the probe tool then picks its point in the plot).
	 */
	public static class ProbeInfo {
		private final String probeTag;
		private final boolean expression;

		public ProbeInfo(String probeTag, boolean expression) {
			this.probeTag = probeTag;
			this.expression = expression;
		}

		public String getProbeTag() {
			return probeTag;
		}

		public boolean getExpression() {
			return expression;
		}
	}

	/** How a property group is shown as a tree: the sets it takes entries, menus and states from. */
	public static class TreeInfo {
		private final String propSetName;
		private final String menuSetName;
		private final String childMenuSetName;
		private final String stateSetName;
		private boolean sorted;
		private java.util.Comparator<TreeEntry> comparator;
		/** The tree's height in pixels, 200 (a large tree) unless set; a material's Basic properties tree is one. */
		private int treeHeight = 200;
		private java.util.function.Consumer<TreeEntry> selectionListener;
		private java.util.function.BiPredicate<String, Object> actionFilter;

		public TreeInfo(String propSetName, String menuSetName, String childMenuSetName, String stateSetName) {
			this.propSetName = propSetName;
			this.menuSetName = menuSetName;
			this.childMenuSetName = childMenuSetName;
			this.stateSetName = stateSetName;
		}

		public String getPropSetName() {
			return propSetName;
		}

		public String getMenuSetName() {
			return menuSetName;
		}

		public String getChildMenuSetName() {
			return childMenuSetName;
		}

		public String getStateSetName() {
			return stateSetName;
		}

		public TreeInfo setSorted(boolean sorted, java.util.Comparator<TreeEntry> comparator) {
			this.sorted = sorted;
			this.comparator = comparator;
			return this;
		}

		public boolean isSorted() {
			return sorted;
		}

		public java.util.Comparator<TreeEntry> getComparator() {
			return comparator;
		}

		public TreeInfo setTreeHeight(int height) {
			this.treeHeight = height;
			return this;
		}

		public int getTreeHeight() {
			return treeHeight;
		}

		public TreeInfo setSelectionListener(java.util.function.Consumer<TreeEntry> listener) {
			this.selectionListener = listener;
			return this;
		}

		public java.util.function.Consumer<TreeEntry> getSelectionListener() {
			return selectionListener;
		}

		public TreeInfo setActionFilter(java.util.function.BiPredicate<String, Object> filter) {
			this.actionFilter = filter;
			return this;
		}

		public boolean hasActionFilter() {
			return actionFilter != null;
		}

		public boolean isActionEnabled(String action, Object entry) {
			return actionFilter == null || actionFilter.test(action, entry);
		}
	}

	/** Where the value of a property comes from, for display. */
	public static class ValueSource {
		private final String staticText;

		public ValueSource(String staticText) {
			this.staticText = staticText;
		}

		public boolean isDynamic() {
			return false;
		}

		public boolean isEntityDependent() {
			return false;
		}

		public String getStaticText() {
			return staticText;
		}

		public String getDynamicText(PropContainer.Container container) {
			return staticText;
		}

		public String getDescription() {
			return staticText;
		}

		public String getDescription(Object entity) {
			return getDescription();
		}
	}

	/** Whether a property set is shown. */
	public static class VisibilityInfo {
		private final VisibilityCondition condition;

		public VisibilityInfo(VisibilityCondition condition) {
			this.condition = condition;
		}

		public boolean isVisible(PropertySet propSet) {
			return condition == null || condition.isVisible(propSet);
		}
	}

	public static class WidgetAnnotation extends Annotation {
	}

	/** How an expression field is edited: vector components and matrix symmetry. */
	public static class EditFieldInfo {

		public enum MatrixSymmetry {
			ISOTROPIC, DIAGONAL, SYMMETRIC, SYMMETRIC_OFF_DIAGONAL, SYMMETRIC_VARIANT, FULL, ANISOTROPIC;

			/** How many components the symmetry leaves free: isotropic 0 ... full the most. */
			public int getLevel() {
				return ordinal();
			}

			/** The value as a property stores it. */
			public String getValue() {
				return name().toLowerCase();
			}

			public String getLabelKey() {
				return name().charAt(0) + name().substring(1).toLowerCase();
			}

			public String getDescr() {
				return getLabelKey();
			}

			public static final MatrixSymmetry DEFAULT = FULL;
			public static final MatrixSymmetry Full = FULL;
			public static final MatrixSymmetry Anisotropic = ANISOTROPIC;

			/** The constant with this name, any case; FULL when none matches. */
			public static MatrixSymmetry fromString(String s) {
				for (MatrixSymmetry m : values())
					if (m.name().equalsIgnoreCase(s))
						return m;
				return FULL;
			}

			public static MatrixSymmetry fromValue(String s) {
				return fromString(s);
			}

			public static String[] getValues() {
				String[] r = new String[values().length];
				for (int i = 0; i < r.length; i++)
					r[i] = values()[i].name().toLowerCase();
				return r;
			}

			public static String[] getDescrs() {
				String[] r = new String[values().length];
				for (int i = 0; i < r.length; i++) {
					String n = values()[i].name().replace('_', ' ').toLowerCase();
					r[i] = Character.toUpperCase(n.charAt(0)) + n.substring(1);
				}
				return r;
			}
		}

		public enum VectorComps {
			ALL, DEFAULT, EXPLICIT, IN_PLANE, OUT_OF_PLANE, a, b, c
		}

		public enum IsotropicType {
			UNIFORM, SCALAR
		}

		private MatrixSymmetry matrixSymmetry = MatrixSymmetry.DEFAULT;
		private MatrixSymmetry[] allowedSymmetries = MatrixSymmetry.values();
		private VectorComps vectorComps = VectorComps.DEFAULT;
		private IsotropicType isotropicType = IsotropicType.SCALAR;
		private int[] explicitComponents;
		private int[] allowedIndices;
		private com.zentaria.util.license.LicenseType[] licenseTypes;
		private boolean requireAll;
		private boolean a;
		private boolean continuous;
		private boolean description;
		private boolean showFull;
		private boolean showOnlyOutOfPlane;
		private int[] componentsToShow;
		private int length;
		/** The text alignment (1 left, 2 center, 3 right) and the width in characters of the edit field; 0 and -1: not set. */
		private int alignment = 0;
		private int columns = -1;

		private boolean perComponent;

		/** The bindings added next apply to each component's field of a vector property (com.zentaria.sme's shell variables); returns this. */
		public EditFieldInfo components() {
			perComponent = true;
			return this;
		}

		/** Whether the extra bindings apply to each component's field. */
		public boolean isPerComponent() {
			return perComponent;
		}

		/** Ends a change of the bindings: the field reads them when it is made, so nothing is left to do here. */
		public void update() {
		}

		public EditFieldInfo setAlignment(int alignment) {
			this.alignment = alignment;
			return this;
		}

		public int getAlignment() {
			return alignment;
		}

		public EditFieldInfo setColumns(int columns) {
			this.columns = columns;
			return this;
		}

		public int getColumns() {
			return columns;
		}

		/** Whether the edit field's alignment or width is set. */
		public boolean isSpecified() {
			return alignment != 0 || columns >= 0;
		}

		public EditFieldInfo setShowFull(boolean showFull) {
			this.showFull = showFull;
			return this;
		}

		public boolean getShowFull() {
			return showFull;
		}

		public EditFieldInfo setShowOnlyOutOfPlane(boolean outOfPlane) {
			this.showOnlyOutOfPlane = outOfPlane;
			return this;
		}

		public boolean getShowOnlyOutOfPlane() {
			return showOnlyOutOfPlane;
		}

		public EditFieldInfo setShowComponents(int[] components) {
			this.componentsToShow = components;
			return this;
		}

		public int[] getComponentsToShow() {
			return componentsToShow;
		}

		public EditFieldInfo setMatrixSymmetry(MatrixSymmetry s) {
			this.matrixSymmetry = s;
			return this;
		}

		public MatrixSymmetry getMatrixSymmetry() {
			return matrixSymmetry;
		}

		public EditFieldInfo setAllowedSymmetries(MatrixSymmetry... s) {
			this.allowedSymmetries = s;
			return this;
		}

		public MatrixSymmetry[] getAllowedSymmetries() {
			return allowedSymmetries;
		}

		public EditFieldInfo vectorComps(VectorComps comps) {
			this.vectorComps = comps;
			return this;
		}

		public VectorComps getVectorComps() {
			return vectorComps;
		}

		public boolean isFullVector() {
			return vectorComps == VectorComps.ALL;
		}

		public boolean isInPlane() {
			return vectorComps == VectorComps.IN_PLANE;
		}

		public boolean isFullTensor() {
			return matrixSymmetry == MatrixSymmetry.FULL || matrixSymmetry == MatrixSymmetry.ANISOTROPIC;
		}

		public EditFieldInfo setIsotropicType(IsotropicType t) {
			this.isotropicType = t;
			return this;
		}

		public IsotropicType getIsotropicType() {
			return isotropicType;
		}

		public EditFieldInfo setExplicitComponents(int... comps) {
			this.explicitComponents = comps;
			return this;
		}

		public int[] getExplicitComponents() {
			return explicitComponents;
		}

		public EditFieldInfo setAllowedIndices(int... indices) {
			this.allowedIndices = indices;
			return this;
		}

		public int[] getAllowedIndices() {
			return allowedIndices;
		}

		public boolean isIndexRestricted() {
			return allowedIndices != null;
		}

		public EditFieldInfo setLicenseTypes(com.zentaria.util.license.LicenseType[] types, boolean requireAll) {
			this.licenseTypes = types;
			this.requireAll = requireAll;
			return this;
		}

		public com.zentaria.util.license.LicenseType[] getLicenseTypes() {
			return licenseTypes;
		}

		public boolean isRequireAll() {
			return requireAll;
		}

		/** Marks the entry; the settings read the mark through isA. */
		public EditFieldInfo a() {
			this.a = true;
			return this;
		}

		public boolean isA() {
			return a;
		}

		public EditFieldInfo setContinuous(boolean continuous) {
			this.continuous = continuous;
			return this;
		}

		public boolean isContinuous() {
			return continuous;
		}

		public EditFieldInfo hideSymbol() {
			hideSymbol = true;
			return this;
		}

		public boolean isSymbolHidden() {
			return hideSymbol;
		}

		public EditFieldInfo hideCoordLabels() {
			hideCoordLabels = true;
			return this;
		}

		public boolean areCoordLabelsHidden() {
			return hideCoordLabels;
		}

		/** The matrix is symmetric, with the symmetry that setMatrixSymmetry gives. */
		public EditFieldInfo setSymmetric(boolean symmetric) {
			this.symmetric = symmetric;
			return this;
		}

		public boolean isSymmetric() {
			return symmetric;
		}

		private boolean hideSymbol;
		private boolean hideCoordLabels;
		private boolean symmetric;

		public EditFieldInfo setHasDescription(boolean description) {
			this.description = description;
			return this;
		}

		public boolean hasDescription() {
			return description;
		}

		/** The number of components of an array field. */
		public EditFieldInfo length(int length) {
			this.length = length;
			return this;
		}

		/** What else the field's widget follows: another parameter (by tag), a field name, or the pair. */
		public enum ExtraBindingType {
			TAG, FIELD_NAME, PAIR
		}

		/** One more thing that the field's widget follows, and the name it is found by. */
		public static class ExtraBinding {
			private final ExtraBindingType type;
			private final String value;

			public ExtraBinding(ExtraBindingType type, String value) {
				this.type = type;
				this.value = value;
			}

			public ExtraBindingType getType() {
				return type;
			}

			public String getValue() {
				return value;
			}
		}

		private List<ExtraBinding> extraBindings;

		public EditFieldInfo addExtraBinding(ExtraBindingType type, String value) {
			if (extraBindings == null)
				extraBindings = new ArrayList<ExtraBinding>();
			extraBindings.add(new ExtraBinding(type, value));
			return this;
		}

		/** The extra bindings, or null when there are none. */
		public List<ExtraBinding> getExtraBindings() {
			return extraBindings;
		}
	}

	/** How a property is shown and edited as a table. */
	public static class TableInfo {

		public interface CellDisabler {
			boolean isCellDisabled(int row, int column, TableCell cell);
		}

		public interface CellDisabledProvider {
			boolean isCellDisabled(int row, int column, PropertyGroup properties);

			boolean[][] getCellDisabled(PropertyGroup properties);
		}

		public interface CellDisabled {
			boolean isCellDisabled(int row, int column, PropertyGroup properties);

			boolean[][] getCellDisabled(PropertyGroup properties);
		}

		public interface CellColorProvider {
			ColorValue getColor(int row, int column);

			boolean isHighlighted(int row, int column);
		}

		public interface HeaderProvider {
			String[] getHeaders();
		}

		public interface HeaderSupplier {
			String[] get();
		}

		public interface NewRowProvider {
			String[] buildRow(String[] exclude);

			/** A new row that excludes nothing. */
			default String[] getNewTableRow() {
				return buildRow(new String[0]);
			}
		}

		/** Gives a new row; an implementation gives buildRow or createRow, and the other answers the same. */
		public interface RowFactory {
			default String[] buildRow(String[] usedNames) {
				return createRow();
			}

			default String[] createRow() {
				return buildRow(new String[0]);
			}

			/** A new row when no row is in use yet. */
			default String[] getNewTableRow() {
				return buildRow(new String[0]);
			}
		}

		/** A table action: the menu items it offers for the selected rows. */
		public interface ActionProvider {
			java.util.Collection<ActionContextMenuInfo.MenuItem> activate(String[][] selectedRows);
		}

		/** How the columns of a table are shown and edited. */
		public interface ColumnDescriptor {
			int getColumnWidth(int column);

			boolean isReadOnly(int column);

			boolean isEnabled(int column);

			boolean isCheckBox(int column);

			/** The format of the values of the column, e.g. a name prefix. */
			String getFormat(int column);

			String getDefaultValue();

			boolean isComboBox(int column);

			boolean isUnitColumn(int column);

			/** How many columns are fixed (not added by the user). */
			int getFixedColumns();

			boolean isRemovable(int row);
		}

		public interface RowModel {
			/** The row that a new row of the table starts with. */
			String[] getNewTableRow();
		}

		public interface ColumnModel {
			String getHeaderText(int index);

			String[] getHeaders();
		}

		public interface CellModel {
			/** Whether the cells of the row hold a vector. */
			boolean isVectorCell(int row);
		}

		/** Told the rows loaded into a table, before they are stored. */
		public interface LoadListener {
			void onLoad(PropertyBinding property, Map<String, PropertyBinding> properties, List<String> arrayValues,
					Map<String, List<String>> arrays, List<String[]> matrixRows, Map<String, List<String[]>> matrices);
		}

		/** What a table column added by the user starts with. */
		public class ColumnDefaults {
			public int getMinColumnCount() {
				return minColumnCount;
			}

			public String getTitle(int column) {
				String[] h = getHeaders();
				return h != null && column < h.length ? h[column] : "";
			}

			public int getUnitIndex(int column) {
				return unitColumns != null && column < unitColumns.length ? unitColumns[column] : -1;
			}

			public boolean isPrintableAsVector(int column) {
				return flag(printableAsVectorColumns, column);
			}

			public boolean isCheckable(int column) {
				return flag(checkableColumns, column);
			}

			public boolean isMulticpu(int column) {
				return flag(multicpuColumns, column);
			}

			public boolean isUnitSystemColumn(int column) {
				return unitSystemColumns != null && java.util.Arrays.stream(unitSystemColumns).anyMatch(c -> c == column);
			}

			public boolean isUnitSystemConstantColumn(int column) {
				return unitSystemConstantColumns != null && java.util.Arrays.stream(unitSystemConstantColumns).anyMatch(c -> c == column);
			}

			public String getColumnValue(int column) {
				String[] d = getRowDefaults();
				return d != null && column < d.length ? d[column] : "";
			}

			public ColumnFormat getFormat(int column) {
				return null;
			}

			public String getAlignment(int column) {
				return "left";
			}

			public String getDefaultValue() {
				return defaultValue;
			}

			public boolean isNonUpdatable(int column) {
				return flag(nonUpdatableColumns, column);
			}

			public boolean allowsButtonEditor(int column) {
				return flag(buttonEditorColumns, column);
			}
		}

		/** The settings of each column, read from the table info. */
		public class ColumnInfo {
			/** The number of property columns. */
			public int size() {
				return columnMap.size();
			}

			/** The names of the properties shown as columns. */
			public String[] getNames(boolean sorted) {
				return columnMap.getKeys(sorted);
			}

			public String getTitle(int column) {
				String[] h = getHeaders();
				return h != null && column < h.length ? h[column] : "";
			}

			public String getColumnHeader(int column) {
				return getTitle(column);
			}

			public String getColumnText(int column) {
				return getTitle(column);
			}

			public int getWidth(int column) {
				return columnWidths != null && column < columnWidths.length ? columnWidths[column] : -1;
			}

			public boolean isSortable(int column) {
				return flag(sortableColumns, column);
			}

			public boolean isResizable(int column) {
				return resizable;
			}

			public boolean isAutoResize(int column) {
				return autoResize;
			}

			public boolean isCheckBox(int column) {
				return flag(checkBoxColumns, column);
			}

			public boolean isBooleanColumn(int column) {
				return flag(checkBoxColumns, column);
			}

			public boolean isLeftColumn(int column) {
				return leftColumns != null && java.util.Arrays.stream(leftColumns).anyMatch(c -> c == column);
			}

			public boolean isRightColumn(int column) {
				return rightColumns != null && java.util.Arrays.stream(rightColumns).anyMatch(c -> c == column);
			}

			public boolean isFrozen(int column) {
				return flag(frozenColumns, column);
			}

			public boolean isLocked(int column) {
				return flag(lockedColumns, column);
			}

			public boolean isShown(int column) {
				return shownColumns == null ? !flag(hiddenColumns, column) : flag(shownColumns, column);
			}

			public boolean isNonUpdatable(int column) {
				return flag(nonUpdatableColumns, column);
			}

			public boolean allowsButtonEditor(int column) {
				return flag(buttonEditorColumns, column);
			}

			public String getDefaultValue() {
				return defaultValue;
			}
		}

		private static boolean flag(boolean[] flags, int column) {
			return flags != null && column < flags.length && flags[column];
		}

		private String[] headers;
		private HeaderProvider headerProvider;
		private HeaderSupplier headerSupplier;
		private String title;
		private String description;
		private int[] columnWidths;
		private int preferredWidth;
		private boolean[] editableColumns;
		private boolean[] checkableColumns;
		private boolean[] expressionColumns;
		private boolean[] hiddenColumns;
		private boolean[] searchableColumns;
		private boolean[] columnFilters;
		private boolean[] checkBoxColumns;
		private int[] keyColumns;
		private int[] unitColumns;
		private int[] unitSystemColumns;
		private int[] pasteColumns;
		private String[] rowDefaults;
		private Supplier<String[]> defaultRow;
		private PropCheck[] columnChecks;
		private PropertyCheck[][] cellChecks;
		private final FlHashMap<String, int[]> columnMap = new FlHashMap<String, int[]>();
		private final List<String> actions = new ArrayList<String>();
		private final List<ActionProvider> actionProviders = new ArrayList<ActionProvider>();
		private NewRowProvider newRowProvider;
		private RowFactory rowFactory;
		private CellDisabler cellDisabler;
		private CellDisabledProvider cellDisabledProvider;
		private RowModel rowModel;
		private ColumnModel columnModel;
		private CellModel cellModel;
		private final TableLayout layout = new TableLayout();
		private String sortedColumnProperty;
		private boolean addRows;
		private boolean deleteRows;
		private boolean moveRows;
		private boolean fileImport;
		private boolean fileExport;
		/** Whether the table shows a tool bar; none said, where it declares actions (isToolbarShown). */
		private Boolean toolbar;
		private boolean fixedRowCount;
		private boolean fixedColumnCount;
		private boolean resizable = true;
		/** Whether the columns size to their contents (setAutoResize; a table's own column resizing is resizable). */
		private boolean autoResize;
		private boolean compact;
		private boolean editable = true;
		private boolean showUnit;
		private boolean clearButton;
		private boolean groupColumn;
		private Property rangeProperty;
		private PropertySet rangePropSet;
		private int minColumnCount;
		private boolean[] printableAsVectorColumns;
		private boolean[] multicpuColumns;
		private int[] unitSystemConstantColumns;
		private boolean[] nonUpdatableColumns;
		private boolean[] buttonEditorColumns;
		private boolean[] sortableColumns;
		private boolean[] frozenColumns;
		private boolean[] lockedColumns;
		private boolean[] shownColumns;
		private int[] leftColumns;
		private int[] rightColumns;
		private int preferredHeight;
		private int visibleRowCount;
		private boolean mergeOnLoad;
		private boolean refreshAfterRowChange;
		private boolean[] highlightColumns;
		private int minRows;
		private int maxRows;
		private int[] selectionColumns;
		private boolean noHeader;
		private Property property;
		private PropertySet propSet;
		private String defaultValue = "";
		private final FlHashMap<String, int[]> columnSets = new FlHashMap<String, int[]>();

		public TableInfo(String... headers) {
			this.headers = headers;
		}

		/** A copy holding the same settings. */
		public TableInfo copy() {
			TableInfo t = new TableInfo(headers == null ? null : headers.clone());
			t.title = title;
			t.description = description;
			t.columnWidths = columnWidths;
			t.editableColumns = editableColumns;
			t.checkableColumns = checkableColumns;
			t.expressionColumns = expressionColumns;
			t.hiddenColumns = hiddenColumns;
			t.keyColumns = keyColumns;
			t.unitColumns = unitColumns;
			t.rowDefaults = rowDefaults;
			t.columnChecks = columnChecks;
			t.checkBoxColumns = checkBoxColumns;
			t.columnFlags.putAll(columnFlags);
			t.options.addAll(options);
			t.headerProvider = headerProvider;
			t.headerSupplier = headerSupplier;
			t.newRowProvider = newRowProvider;
			t.rowFactory = rowFactory;
			t.cellDisabler = cellDisabler;
			t.cellDisabledProvider = cellDisabledProvider;
			t.cellColorProvider = cellColorProvider;
			t.nameListProviders.putAll(nameListProviders);
			t.actionProviders.addAll(actionProviders);
			t.columnMap.putAll(columnMap);
			t.actions.addAll(actions);
			t.addRows = addRows;
			t.deleteRows = deleteRows;
			t.moveRows = moveRows;
			return t;
		}

		public String[] getHeaders() {
			if (headerSupplier != null)
				return headerSupplier.get();
			if (headerProvider != null)
				return headerProvider.getHeaders();
			return headers;
		}

		public String[] getColumnTitles() {
			return getHeaders();
		}

		public TableInfo setHeaderProvider(HeaderProvider provider) {
			this.headerProvider = provider;
			return this;
		}

		public TableInfo setHeaderSupplier(HeaderSupplier supplier) {
			this.headerSupplier = supplier;
			return this;
		}

		public TableInfo setTitle(String title) {
			this.title = title;
			return this;
		}

		public TableInfo title(String title) {
			return setTitle(title);
		}

		public String getTitle() {
			return title;
		}

		public TableInfo setDescription(String description) {
			this.description = description;
			return this;
		}

		public String getDescription() {
			return description;
		}

		public TableInfo setColumnWidths(int[] widths) {
			this.columnWidths = widths;
			return this;
		}

		public TableInfo columnWidths(int[] widths) {
			return setColumnWidths(widths);
		}

		/**
		 * The columns' widths, which a table's widget reads as it lays its columns out; where none were set, the same for
		 * each column (a plot's parameters).
		 */
		public int[] getColumnWidths() {
			if (columnWidths == null && getHeaders() != null) {
				int[] widths = new int[getHeaders().length];
				java.util.Arrays.fill(widths, 100);
				return widths;
			}
			return columnWidths;
		}

		public TableInfo setPreferredWidth(int width) {
			this.preferredWidth = width;
			return this;
		}

		public int getPreferredWidth() {
			return preferredWidth;
		}

		public TableInfo setEditableColumns(boolean[] columns) {
			this.editableColumns = columns;
			return this;
		}

		public TableInfo editableColumns(boolean[] columns) {
			return setEditableColumns(columns);
		}

		public boolean[] getEditableColumns() {
			return orDefault(editableColumns, editable);
		}

		public boolean[] getEditable() {
			return editableColumns;
		}

		public TableInfo setCheckableColumns(boolean[] columns) {
			this.checkableColumns = columns;
			return this;
		}

		public TableInfo setCheckColumns(boolean[] columns) {
			return setCheckableColumns(columns);
		}

		public TableInfo checkedColumns(boolean[] columns) {
			return setCheckableColumns(columns);
		}

		public boolean[] getCheckableColumns() {
			return checkableColumns;
		}

		public TableInfo setChecks(PropCheck[] checks) {
			this.columnChecks = checks;
			return this;
		}

		public TableInfo checks(PropCheck[] checks) {
			return setChecks(checks);
		}

		public PropCheck[] getColumnChecks() {
			return columnChecks;
		}

		public TableInfo setCellChecks(PropertyCheck[][] checks) {
			this.cellChecks = checks;
			return this;
		}

		/** Checks of single cells, by row and column; null where the column check applies. */
		public PropertyCheck[][] getCellChecks() {
			return cellChecks;
		}

		public TableInfo setExpressionColumns(boolean[] columns) {
			this.expressionColumns = columns;
			return this;
		}

		public boolean[] getExpressionFlags() {
			return expressionColumns;
		}

		public boolean[] getValueColumns() {
			return expressionColumns;
		}

		public TableInfo setHiddenColumns(boolean[] columns) {
			this.hiddenColumns = columns;
			return this;
		}

		/** Flags of the hidden columns, by column. */
		public boolean[] getHiddenColumns() {
			return hiddenColumns;
		}

		/** Indices of the hidden columns. */
		public int[] getHiddenColumnIndices() {
			if (hiddenColumns == null)
				return new int[0];
			int n = 0;
			for (boolean b : hiddenColumns)
				if (b)
					n++;
			int[] r = new int[n];
			n = 0;
			for (int i = 0; i < hiddenColumns.length; i++)
				if (hiddenColumns[i])
					r[n++] = i;
			return r;
		}

		public TableInfo searchableColumns(boolean[] columns) {
			this.searchableColumns = columns;
			return this;
		}

		public boolean[] getSearchableColumns() {
			return searchableColumns;
		}

		public TableInfo setColumnFilters(boolean[] columns) {
			this.columnFilters = columns;
			return this;
		}

		public boolean[] getColumnFilters() {
			return columnFilters;
		}

		public TableInfo setCheckBoxColumns(boolean[] columns) {
			this.checkBoxColumns = columns;
			return this;
		}

		public boolean[] getBooleanColumns() {
			return checkBoxColumns;
		}

		public TableInfo iconColumns(boolean[] columns) {
			layout.iconColumns(columns);
			return this;
		}

		public TableInfo setKeyColumns(int[] columns) {
			this.keyColumns = columns;
			return this;
		}

		public TableInfo keyColumns(int[] columns) {
			return setKeyColumns(columns);
		}

		public int[] getKeyColumns() {
			return keyColumns;
		}

		public TableInfo setUnitColumns(int[] columns) {
			this.unitColumns = columns;
			return this;
		}

		public int[] getUnitColumns() {
			return unitColumns;
		}

		public TableInfo setUnitSystemColumns(int[] columns) {
			this.unitSystemColumns = columns;
			return this;
		}

		public int[] getUnitSystemColumns() {
			return unitSystemColumns;
		}

		public TableInfo pasteColumns(int[] columns) {
			this.pasteColumns = columns;
			return this;
		}

		public int[] getPasteColumns() {
			return pasteColumns;
		}

		/** Binds a property to the given columns. */
		public TableInfo bindProperty(String name, int[] columns) {
			columnMap.put(name, columns);
			return this;
		}

		public TableInfo propertyColumns(String name, int[] columns) {
			return bindProperty(name, columns);
		}

		public TableInfo putColumn(String name, int[] columns) {
			return bindProperty(name, columns);
		}

		public FlHashMap<String, int[]> getColumnMap() {
			return columnMap;
		}

		public Map<String, int[]> getPropertyIndices() {
			return columnMap;
		}

		/** The values of a new row's cells, a column each; a null value is an empty cell (a value not yet given). */
		public TableInfo setDefaultValues(String[] defaults) {
			this.rowDefaults = defaults == null ? null : java.util.Arrays.stream(defaults).map(d -> d == null ? "" : d).toArray(String[]::new);
			return this;
		}

		public TableInfo columnDefaults(String[] defaults) {
			return setDefaultValues(defaults);
		}

		public TableInfo defaultRow(Supplier<String[]> row) {
			this.defaultRow = row;
			return this;
		}

		public boolean hasRowDefaults() {
			return rowDefaults != null || defaultRow != null;
		}

		/** The defaults of a new row, given the first-column values of the rows already there. */
		public String[] createRowDefaults(String[] usedNames) {
			if (rowFactory != null)
				return rowFactory.buildRow(usedNames);
			if (newRowProvider != null)
				return newRowProvider.buildRow(usedNames);
			return getRowDefaults();
		}

		/** The defaults of a new row, a copy that the caller fills (a row loaded from a file is written into it). */
		public String[] getRowDefaults() {
			return defaultRow != null ? defaultRow.get() : rowDefaults == null ? null : rowDefaults.clone();
		}

		public TableInfo setNewRowProvider(NewRowProvider provider) {
			this.newRowProvider = provider;
			return this;
		}

		public NewRowProvider getNewRowProvider() {
			return newRowProvider;
		}

		public TableInfo rowFactory(RowFactory factory) {
			this.rowFactory = factory;
			return this;
		}

		public RowFactory getRowFactory() {
			return rowFactory;
		}

		public TableInfo setCellDisabler(CellDisabler disabler) {
			this.cellDisabler = disabler;
			return this;
		}

		public CellDisabler getCellDisabler() {
			return cellDisabler;
		}

		public TableInfo setCellDisabledProvider(CellDisabledProvider provider) {
			this.cellDisabledProvider = provider;
			return this;
		}

		public CellDisabledProvider getCellDisabledProvider() {
			return cellDisabledProvider;
		}

		public TableInfo setRowModel(RowModel model, boolean rowWise) {
			this.rowModel = model;
			if (rowWise)
				layout.setRowWise();
			return this;
		}

		public TableInfo setColumnModel(ColumnModel model) {
			this.columnModel = model;
			return this;
		}

		public TableInfo setCellModel(CellModel model) {
			this.cellModel = model;
			return this;
		}

		public RowModel getRowModel() {
			return rowModel;
		}

		public ColumnModel getColumnModel() {
			return columnModel;
		}

		public CellModel getCellModel() {
			return cellModel;
		}

		public TableLayout getLayout() {
			return layout;
		}

		public TableInfo setRowWise() {
			layout.setRowWise();
			return this;
		}

		public TableInfo action(String action) {
			actions.add(action);
			return this;
		}

		public TableInfo addAction(String action) {
			return action(action);
		}

		public List<String> getExtraActions() {
			return actions;
		}

		public TableInfo addActionProvider(ActionProvider provider) {
			actionProviders.add(provider);
			return this;
		}

		public List<ActionProvider> getActionProviders() {
			return actionProviders;
		}

		public TableInfo setSortedColumnProperty(String name) {
			this.sortedColumnProperty = name;
			return this;
		}

		public String getSortedColumnProperty() {
			return sortedColumnProperty;
		}

		public TableInfo enableAddRow() {
			addRows = true;
			return this;
		}

		public TableInfo enableAddRows() {
			return enableAddRow();
		}

		public TableInfo allowAdd() {
			return enableAddRow();
		}

		public TableInfo setAddRowsAllowed(boolean allowed) {
			addRows = allowed;
			return this;
		}

		public boolean hasAppendRow() {
			return addRows;
		}

		public TableInfo enableDeleteRow() {
			deleteRows = true;
			return this;
		}

		public TableInfo enableDeleteRows() {
			return enableDeleteRow();
		}

		public TableInfo allowDelete() {
			return enableDeleteRow();
		}

		public TableInfo allowRemove() {
			return enableDeleteRow();
		}

		public TableInfo setDeleteRowsAllowed(boolean allowed) {
			deleteRows = allowed;
			return this;
		}

		public boolean isDeleteRowsAllowed() {
			return deleteRows;
		}

		public TableInfo enableMoveRows() {
			moveRows = true;
			return this;
		}

		public boolean isMoveRowsAllowed() {
			return moveRows;
		}

		/** Load from file: the table's extra action "load" (PropTableAction's), a button of its tool bar and an item of its menu. */
		public TableInfo enableFileImport() {
			fileImport = true;
			return extraAction("load");
		}

		public TableInfo enableLoad() {
			return enableFileImport();
		}

		/** Save to file: the table's extra action "save", as enableFileImport. */
		public TableInfo enableFileExport() {
			fileExport = true;
			return extraAction("save");
		}

		/** Adds the extra action of the id (getExtraActions, which the table widget makes its actions of) once. */
		private TableInfo extraAction(String id) {
			return actions.contains(id) ? this : action(id);
		}

		public TableInfo enableSave() {
			return enableFileExport();
		}

		public boolean isFileImport() {
			return fileImport;
		}

		public boolean isFileExport() {
			return fileExport;
		}

		public TableInfo showToolbar() {
			toolbar = true;
			return this;
		}

		public TableInfo hideToolbar() {
			toolbar = false;
			return this;
		}

		/** The layout settings of the table, which the table holds itself. */
		public TableInfo layout() {
			return this;
		}

		/** The columns take the width of their contents. */
		public TableInfo fit() {
			return setOption("fit", true);
		}

		/** The table stretches to the width it is given. */
		public TableInfo stretch() {
			return setOption("stretch", true);
		}

		/** The names in the first column differ from row to row. */
		public TableInfo uniqueNames() {
			return setColumnFlags("UniqueColumns", new boolean[] { true });
		}

		/** The first row is shown as the header. */
		public TableInfo setHeaderRow() {
			return setOption("headerRow", true);
		}

		/** The columns keep their widths. */
		public TableInfo setFixedWidth() {
			return setOption("fixedWidth", true);
		}

		/** The table is shown even when it is empty. */
		public TableInfo setVisible() {
			return setOption("visible", true);
		}

		/** Describes the columns from the given column on. */
		public TableInfo setColumnDescriptor(ColumnDescriptor descriptor, int firstColumn) {
			this.columnDescriptor = descriptor;
			this.columnDescriptorStart = firstColumn;
			return this;
		}

		public ColumnDescriptor getColumnDescriptor() {
			return columnDescriptor;
		}

		public int getColumnDescriptorStart() {
			return columnDescriptorStart;
		}

		private ColumnDescriptor columnDescriptor;
		private int columnDescriptorStart;

		/**
		 * Whether the table shows a tool bar: as showToolbar or hideToolbar said, else where it declares actions (moving,
		 * adding or deleting rows or columns, the extra actions).
		 */
		public boolean isToolbarShown() {
			if (toolbar != null)
				return toolbar;
			return moveRows || addRows || deleteRows || !actions.isEmpty() || canAddColumns() || canDeleteColumns();
		}

		public TableInfo fixedRowCount() {
			fixedRowCount = true;
			return this;
		}

		public TableInfo fixedColumnCount() {
			fixedColumnCount = true;
			return this;
		}

		public boolean hasFixedRowCount() {
			return fixedRowCount;
		}

		public boolean hasFixedColumnCount() {
			return fixedColumnCount;
		}

		public TableInfo setResizable(boolean resizable) {
			this.resizable = resizable;
			return this;
		}

		/** Which columns the user may resize. */
		public TableInfo setResizable(boolean[] columns) {
			return setColumnFlags("ResizableColumns", columns);
		}

		/** Gives each column flag array at least one entry per column, so it can be read by column. */
		public TableInfo prepare() {
			String[] h = getHeaders();
			int n = h == null ? 0 : h.length;
			for (Map.Entry<String, boolean[]> e : columnFlags.entrySet())
				if (e.getValue() != null && e.getValue().length < n)
					e.setValue(Arrays.copyOf(e.getValue(), n));
			return this;
		}

		public boolean isResizable() {
			return resizable;
		}

		/** A compact table shows a value with its unit in a unit column (a parameter table's Value column). */
		public TableInfo setCompact() {
			compact = true;
			return setOption("evaluateValues", true);
		}

		public TableInfo compact() {
			return setCompact();
		}

		public boolean isCompact() {
			return compact;
		}

		public TableInfo setEditable(boolean editable) {
			this.editable = editable;
			return this;
		}

		public boolean isEditable() {
			return editable;
		}

		public TableInfo setShowUnit(boolean showUnit) {
			this.showUnit = showUnit;
			return this;
		}

		public boolean isShowUnit() {
			return showUnit;
		}

		/** Clear table: the table's extra action "clear", as enableFileImport. */
		public TableInfo addClearButton() {
			clearButton = true;
			return extraAction("clear");
		}

		public boolean hasClearButton() {
			return clearButton;
		}

		public TableInfo addGroupColumn() {
			groupColumn = true;
			return this;
		}

		public boolean hasGroupColumn() {
			return groupColumn;
		}

		/** Lets the table fill the property from a range given in the property set. */
		public ColumnInfo getColumnInfo() {
			return new ColumnInfo();
		}

		public ColumnDefaults getColumnDefaults() {
			return new ColumnDefaults();
		}

		public TableInfo setMinColumnCount(int count) {
			this.minColumnCount = count;
			return this;
		}

		public TableInfo setPrintableAsVectorColumns(boolean[] columns) {
			this.printableAsVectorColumns = columns;
			return this;
		}

		public TableInfo setMulticpuColumns(boolean[] columns) {
			this.multicpuColumns = columns;
			return this;
		}

		public TableInfo setUnitSystemConstantColumns(int[] columns) {
			this.unitSystemConstantColumns = columns;
			return this;
		}

		public TableInfo setNonUpdatableColumns(boolean[] columns) {
			this.nonUpdatableColumns = columns;
			return this;
		}

		public TableInfo setButtonEditorColumns(boolean[] columns) {
			this.buttonEditorColumns = columns;
			return this;
		}

		public TableInfo setSortable(boolean[] columns) {
			this.sortableColumns = columns;
			return this;
		}

		/** Every column sortable or none. */
		public TableInfo setSortable(boolean sortable) {
			boolean[] all = new boolean[headers == null ? 0 : headers.length];
			java.util.Arrays.fill(all, sortable);
			return setSortable(all);
		}

		public TableInfo sortableColumns(boolean[] columns) {
			return setSortable(columns);
		}

		public boolean[] getSortableColumns() {
			return orDefault(sortableColumns, false);
		}

		/** The flags of the columns as set, else the value for each column of the headers (a table reads one a column). */
		/** The flags, one a column: columns that flags given by number leave out are false. */
		private boolean[] orDefault(boolean[] flags, boolean value) {
			if (flags != null && getHeaders() != null && flags.length < getHeaders().length)
				return Arrays.copyOf(flags, getHeaders().length);
			if (flags != null || getHeaders() == null)
				return flags;
			boolean[] all = new boolean[getHeaders().length];
			Arrays.fill(all, value);
			return all;
		}

		public TableInfo setCheckBoxes(boolean[] columns) {
			return setCheckBoxColumns(columns);
		}

		public TableInfo setFrozen(boolean[] columns) {
			this.frozenColumns = columns;
			return this;
		}

		public TableInfo setLocked(boolean[] columns) {
			this.lockedColumns = columns;
			return this;
		}

		public TableInfo setShown(boolean[] columns) {
			this.shownColumns = columns;
			return this;
		}

		public TableInfo setLeftColumns(int[] columns) {
			this.leftColumns = columns;
			return this;
		}

		public TableInfo setRightColumns(int[] columns) {
			this.rightColumns = columns;
			return this;
		}

		public TableInfo preferredHeight(int height) {
			this.preferredHeight = height;
			return this;
		}

		public TableInfo height(int height) {
			return preferredHeight(height);
		}

		public TableInfo setHeight(int height) {
			return preferredHeight(height);
		}

		public TableInfo setColumnsVisible(boolean[] columns) {
			return setShown(columns);
		}

		public TableInfo setColumnsEditable(boolean[] columns) {
			return setEditableColumns(columns);
		}

		public TableInfo setResizableColumns(boolean[] columns) {
			return setResizable(columns);
		}

		public TableInfo setOptionalColumns(boolean[] columns) {
			return setColumnFlags("OptionalColumns", columns);
		}

		public TableInfo setHiddenColumns(int[] columns) {
			return hiddenColumns(columns);
		}

		public TableInfo setStretchColumns(boolean[] columns) {
			return setColumnFlags("StretchableColumns", columns);
		}

		/** The rows can be neither added nor deleted. */
		public TableInfo setRowsFixed() {
			setAddRowsAllowed(false);
			return setDeleteRowsAllowed(false);
		}

		public TableInfo enableRowButtons() {
			enableAddRows();
			return enableDeleteRows();
		}

		public TableInfo enableMoveButtons() {
			return enableMoveRows();
		}

		/**
		 * The columns filled from the named property, one row per value; as the loaded file's columns below, these are
		 * kept apart from the column groups, which name the properties whose values the columns show.
		 */
		public TableInfo setRowSource(String property, int[] columns) {
			columnSets.put("rowSource:" + property, columns);
			return this;
		}

		/** The columns that a loaded file fills. */
		public TableInfo setLoadColumns(int[] columns) {
			columnSets.put("load", columns);
			return this;
		}

		/** Loaded file column from[i] goes to table column to[i]. */
		public TableInfo setColumnMapping(int[] from, int[] to) {
			columnSets.put("mappingFrom", from);
			columnSets.put("mappingTo", to);
			return this;
		}

		/** The columns that show the values of the named array property. */
		public TableInfo bindColumns(String property, int[] columns) {
			return putColumnGroup(property, columns);
		}

		public int getPreferredHeight() {
			return preferredHeight;
		}

		public TableInfo setWidth(int width) {
			return setPreferredWidth(width);
		}

		public TableInfo width(int width) {
			return setPreferredWidth(width);
		}

		public TableInfo setVisibleRowCount(int count) {
			this.visibleRowCount = count;
			return this;
		}

		public int getVisibleRowCount() {
			return visibleRowCount;
		}

		public TableInfo setMergeOnLoad(boolean merge) {
			this.mergeOnLoad = merge;
			return this;
		}

		public boolean isMergeOnLoad() {
			return mergeOnLoad;
		}

		public TableInfo setRefreshAfterRowChange(boolean refresh) {
			this.refreshAfterRowChange = refresh;
			return this;
		}

		public boolean isRefreshAfterRowChange() {
			return refreshAfterRowChange;
		}

		/** Puts columns into a named group: the property of the name shows in the columns, as bindProperty says. */
		public TableInfo putColumnGroup(String name, int[] columns) {
			return bindProperty(name, columns);
		}

		/** The properties shown in columns (bindProperty), by name, which a table's widget reads; null for none. */
		public FlHashMap<String, int[]> getColumnGroups() {
			return columnMap.isEmpty() ? null : columnMap;
		}

		public TableInfo hiddenColumns(int[] columns) {
			boolean[] h = new boolean[java.util.Arrays.stream(columns).max().orElse(-1) + 1];
			for (int c : columns)
				h[c] = true;
			return setHiddenColumns(h);
		}

		public TableInfo expressionColumns(int[] columns) {
			boolean[] e = new boolean[java.util.Arrays.stream(columns).max().orElse(-1) + 1];
			for (int c : columns)
				e[c] = true;
			return setExpressionColumns(e);
		}

		private final java.util.Map<String, boolean[]> columnFlags = new java.util.HashMap<String, boolean[]>();
		private final java.util.Map<Integer, NameListProvider> nameListProviders = new java.util.HashMap<Integer, NameListProvider>();
		private int descriptionColumn = -1;
		private int[] savedColumns;
		private int sizeColumn = -1;
		private String selectionToggleProperty;
		private int[] tableSizes;
		private int initialRows;
		private boolean editableRows;
		private boolean rowMove;
		private int[] unitExpressionColumns;
		private int[] unitValueColumns;
		private LoadListener loadListener;
		private String[] fileOptions;
		private int[] evaluationTargets;
		private CellColorProvider cellColorProvider;
		private CellDisabled cellDisabledInfo;

		/** Flags of the columns that have the named property, or null. */
		public boolean[] getColumnFlags(String name) {
			return columnFlags.get(name);
		}

		public TableInfo setColumnFlags(String name, boolean[] flags) {
			columnFlags.put(name, flags);
			return this;
		}

		public boolean[] getResizableColumns() {
			return orDefault(columnFlags.get("ResizableColumns"), resizable);
		}

		public boolean[] getMovableColumns() {
			return orDefault(columnFlags.get("MovableColumns"), false);
		}

		public boolean[] getChoiceColumns() {
			return columnFlags.get("ChoiceColumns");
		}

		public boolean[] getImageColumns() {
			return columnFlags.get("ImageColumns");
		}

		public boolean[] getRequiredColumns() {
			return columnFlags.get("RequiredColumns");
		}

		public boolean[] getLoadExcludedColumns() {
			return columnFlags.get("LoadExcludedColumns");
		}

		/** Indices of the columns that a row loaded over an existing one keeps; null when none are set. */
		public int[] getPreservedColumns() {
			boolean[] flags = columnFlags.get("PreservedColumns");
			if (flags == null)
				return null;
			int n = 0;
			int[] r = new int[flags.length];
			for (int i = 0; i < flags.length; i++)
				if (flags[i])
					r[n++] = i;
			return Arrays.copyOf(r, n);
		}

		public boolean[] getUniqueColumns() {
			return orDefault(columnFlags.get("UniqueColumns"), false);
		}

		public boolean[] getParseColumns() {
			return orDefault(columnFlags.get("ParseColumns"), false);
		}

		public boolean[] getStripSpaceColumns() {
			return orDefault(columnFlags.get("StripSpaceColumns"), false);
		}

		public boolean[] getEvaluatedColumns() {
			return orDefault(columnFlags.get("EvaluatedColumns"), false);
		}

		public boolean[] getReadOnlyColumns() {
			return orDefault(columnFlags.get("ReadOnlyColumns"), false);
		}

		public boolean[] getNoSetColumns() {
			return orDefault(columnFlags.get("NoSetColumns"), false);
		}

		/** The columns shown as check boxes, of on and off values (setCheckBoxColumns). */
		public boolean[] getCheckColumns() {
			return checkBoxColumns;
		}

		public boolean[] getWrapColumns() {
			return orDefault(columnFlags.get("WrapColumns"), false);
		}

		public boolean[] getExportExcludedColumns() {
			return columnFlags.get("ExportExcludedColumns");
		}

		public boolean[] getCopyableColumns() {
			return columnFlags.get("CopyableColumns");
		}

		public boolean[] getTooltipColumns() {
			return columnFlags.get("TooltipColumns");
		}

		public TableInfo setCopyableColumns(boolean[] columns) {
			return setColumnFlags("CopyableColumns", columns);
		}

		public TableInfo tooltipColumns(boolean[] columns) {
			return setColumnFlags("TooltipColumns", columns);
		}

		public TableInfo setColumnEditable(boolean[] columns) {
			return setEditableColumns(columns);
		}

		/** The columns whose cells can be used; the others are shown disabled. */
		public TableInfo setColumnEnabled(boolean[] columns) {
			return setColumnFlags("EnabledColumns", columns.clone());
		}

		public TableInfo setColumnCheckBox(boolean[] columns) {
			return setCheckBoxColumns(columns);
		}

		public TableInfo descriptionColumn(int column) {
			this.descriptionColumn = column;
			return this;
		}

		public int getDescriptionColumn() {
			return descriptionColumn;
		}

		/**
		 * Unit columns and, for each, the column of the expression whose unit it shows (in a compact table
		 * its value and unit): the table evaluates (and parses) the expression columns into them.
		 */
		public TableInfo unitColumns(int[] valueColumns, int[] unitColumns) {
			this.unitValueColumns = valueColumns;
			this.unitColumns = unitColumns;
			boolean[] evaluated = new boolean[getHeaders().length];
			int[] targets = new int[evaluated.length];
			for (int i = 0; i < unitColumns.length; i++) {
				evaluated[unitColumns[i]] = true;
				targets[unitColumns[i]] = valueColumns[i];
			}
			setEvaluationTargets(targets);
			return setColumnFlags("EvaluatedColumns", evaluated).setColumnFlags("ParseColumns", evaluated.clone());
		}

		public int[] getUnitValueColumns() {
			return unitValueColumns;
		}

		public TableInfo unitExpressionColumns(int[] columns) {
			this.unitExpressionColumns = columns;
			return this;
		}

		public int[] getUnitExpressionColumns() {
			return unitExpressionColumns;
		}

		public TableInfo editableRows() {
			editableRows = true;
			return this;
		}

		public boolean isRowEditingEnabled() {
			return editableRows || editable;
		}

		public boolean isCellEditingEnabled() {
			return editable;
		}

		public TableInfo setInitialRows(int rows) {
			this.initialRows = rows;
			return this;
		}

		public int getInitialRows() {
			return initialRows;
		}

		public TableInfo setNameListProvider(int column, NameListProvider provider) {
			nameListProviders.put(column, provider);
			return this;
		}

		public NameListProvider getNameListProvider(int column) {
			return nameListProviders.get(column);
		}

		public boolean hasMoveActions() {
			return moveRows;
		}

		public boolean hasAddAction() {
			return addRows;
		}

		public boolean hasDeleteAction() {
			return deleteRows;
		}

		public boolean showAddRow() {
			return addRows;
		}

		public boolean showDeleteRow() {
			return deleteRows;
		}

		public boolean isAutoResize() {
			return autoResize;
		}

		/** Marks the start of moving rows; checks wait until endRowMove. */
		public void beginRowMove() {
			rowMove = true;
		}

		public void endRowMove() {
			rowMove = false;
		}

		public boolean isRowMoving() {
			return rowMove;
		}

		public java.util.Set<String> getExcludedActions() {
			return java.util.Collections.emptySet();
		}

		/** Options for reading and writing the table's files. */
		public TableInfo setFileOptions(String[] options) {
			this.fileOptions = options;
			return this;
		}

		public String[] getFileOptions() {
			return fileOptions;
		}

		public String[] getImportSettings() {
			return getFileOptions();
		}

		/** For each evaluated column, the column that shows its evaluated value. */
		public TableInfo setEvaluationTargets(int[] targets) {
			this.evaluationTargets = targets;
			return this;
		}

		public int[] getEvaluationTargets() {
			return evaluationTargets;
		}

		public TableInfo setLoadListener(LoadListener listener) {
			this.loadListener = listener;
			return this;
		}

		public LoadListener getLoadListener() {
			return loadListener;
		}

		public TableInfo setCellColorProvider(CellColorProvider provider) {
			this.cellColorProvider = provider;
			return this;
		}

		public CellColorProvider getCellColorProvider() {
			return cellColorProvider;
		}

		public TableInfo setCellDisabledInfo(CellDisabled info) {
			this.cellDisabledInfo = info;
			return this;
		}

		public CellDisabled getCellDisabledInfo() {
			return cellDisabledInfo;
		}

		private final java.util.Set<String> options = new java.util.HashSet<String>();
		private int browseColumn = -1;
		private int emptyCheckColumn = -1;
		private int expandColumn = -1;
		private int[] columnAlignments;
		private NameList[] reservedNames;
		private String[][] checkLabels;

		/** Turns a named option of the table on or off. */
		public TableInfo setOption(String name, boolean on) {
			if (on)
				options.add(name);
			else
				options.remove(name);
			return this;
		}

		public boolean isRefreshOnEdit() {
			return options.contains("refreshOnEdit");
		}

		public boolean isRecordSelection() {
			return options.contains("recordSelection");
		}

		public boolean isHeaderVisible() {
			return !options.contains("headerHidden");
		}

		public boolean isEmptyAllowed() {
			return !options.contains("emptyNotAllowed");
		}

		public boolean isRecheckAfterSet() {
			return options.contains("recheckAfterSet");
		}

		public boolean isEvaluateValues() {
			return options.contains("evaluateValues");
		}

		public boolean isExpandable() {
			return options.contains("expandable");
		}

		public boolean isShrinkable() {
			return options.contains("shrinkable");
		}

		public boolean canAddColumns() {
			return options.contains("addColumns");
		}

		public boolean canDeleteColumns() {
			return options.contains("deleteColumns");
		}

		public TableInfo setBrowseColumn(int browseColumn) {
			this.browseColumn = browseColumn;
			return this;
		}

		public int getBrowseColumn() {
			return browseColumn;
		}

		public TableInfo setEmptyCheckColumn(int emptyCheckColumn) {
			this.emptyCheckColumn = emptyCheckColumn;
			return this;
		}

		public int getEmptyCheckColumn() {
			return emptyCheckColumn;
		}

		public TableInfo setExpandColumn(int expandColumn) {
			this.expandColumn = expandColumn;
			return this;
		}

		public int getExpandColumn() {
			return expandColumn;
		}

		public TableInfo setColumnAlignments(int[] columnAlignments) {
			this.columnAlignments = columnAlignments;
			return this;
		}

		/** The alignment of each column (1 left, 2 center, 3 right); left where none are set. */
		public int[] getColumnAlignments() {
			if (columnAlignments != null || getHeaders() == null)
				return columnAlignments;
			int[] left = new int[getHeaders().length];
			Arrays.fill(left, 1);
			return left;
		}

		public TableInfo setReservedNames(NameList[] reservedNames) {
			this.reservedNames = reservedNames;
			return this;
		}

		/** The names that each column may not take, a list a column (null where a column has none). */
		public NameList[] getReservedNames() {
			return reservedNames != null || getHeaders() == null ? reservedNames : new NameList[getHeaders().length];
		}

		public TableInfo setCheckLabels(String[][] checkLabels) {
			this.checkLabels = checkLabels;
			return this;
		}

		public String[][] getCheckLabels() {
			return checkLabels;
		}

		/** Called before the table's rows change; the table waits with updates until endUpdate. */
		public void beginUpdate() {
		}

		public void endUpdate() {
		}

		public TableInfo setColumnReadOnly(boolean[] columns) {
			return setColumnFlags("ReadOnlyColumns", columns);
		}

		public TableInfo setColumnStretchable(boolean[] columns) {
			return setColumnFlags("StretchableColumns", columns);
		}

		public TableInfo setSavedColumns(int[] columns) {
			this.savedColumns = columns;
			return this;
		}

		public int[] getSavedColumns() {
			return savedColumns;
		}

		/** Marks one column as holding expressions. */
		public TableInfo expressionColumn(int column) {
			boolean[] e = expressionColumns == null ? new boolean[column + 1] : java.util.Arrays.copyOf(expressionColumns, Math.max(expressionColumns.length, column + 1));
			e[column] = true;
			return setExpressionColumns(e);
		}

		public TableInfo setRowsMovable() {
			return enableMoveRows();
		}

		public TableInfo resizableColumns(boolean[] columns) {
			return setColumnFlags("ResizableColumns", columns);
		}

		public TableInfo setColumnCentered(boolean[] columns) {
			return setColumnFlags("CenteredColumns", columns);
		}

		public TableInfo setLocalizedColumns(boolean[] columns) {
			return setColumnFlags("LocalizedColumns", columns);
		}

		public TableInfo setIconColumns(boolean[] columns) {
			return setColumnFlags("IconColumns", columns);
		}

		public TableInfo copyableColumns(boolean[] columns) {
			return setColumnFlags("CopyableColumns", columns);
		}

		public TableInfo setDescribedColumns(boolean[] columns) {
			return setColumnFlags("DescribedColumns", columns);
		}

		public TableInfo setIgnoredRows(boolean[] columns) {
			return setColumnFlags("IgnoredRows", columns);
		}

		public TableInfo resizableColumns(int[] columns) {
			return resizableColumns(toFlags(columns));
		}

		private static boolean[] toFlags(int[] columns) {
			boolean[] f = new boolean[java.util.Arrays.stream(columns).max().orElse(-1) + 1];
			for (int c : columns)
				f[c] = true;
			return f;
		}

		public boolean[] getDescribedColumns() {
			return columnFlags.get("DescribedColumns");
		}

		/** Rows left out of searches and reports. */
		public boolean[] getIgnoredRows() {
			return columnFlags.get("IgnoredRows");
		}

		public TableInfo completionColumns(int[] columns) {
			return setColumnFlags("CompletionColumns", toFlags(columns));
		}

		public TableInfo setAutoCompleteColumns(boolean[] columns) {
			return setColumnFlags("CompletionColumns", columns);
		}

		/** Annotates the property with this table and keeps the set the table edits it in. */
		public TableInfo bind(Property property, PropertySet propSet) {
			setProperty(property, propSet);
			property.annotate().add(this);
			return this;
		}

		/** The standard buttons: add, delete, move and clear rows. */
		public TableInfo addStandardButtons() {
			return allowAdd().allowDelete().allowMove().addClearButton();
		}

		/** All columns stretch with the table. */
		public TableInfo setStretchColumns() {
			int[] all = new int[getHeaders().length];
			for (int i = 0; i < all.length; i++)
				all[i] = i;
			return setStretchColumns(all);
		}

		public TableInfo disableAdd() {
			return setAddRowsAllowed(false);
		}

		public TableInfo disableDelete() {
			return setDeleteRowsAllowed(false);
		}

		public TableInfo setEditable(boolean[] columns) {
			return setEditableColumns(columns);
		}

		/** No cell can be edited. */
		public TableInfo setReadOnly() {
			return setEditable(false);
		}

		/** The columns size to their contents. */
		public TableInfo setAutoResize() {
			this.autoResize = true;
			return this;
		}

		/** Shows the property in the columns. */
		public TableInfo setColumns(String name, int[] columns) {
			return bindProperty(name, columns);
		}

		public TableInfo mapProperty(String name, int[] columns) {
			return bindProperty(name, columns);
		}

		/** Shows the property in the columns, in the given order. */
		public TableInfo setColumnSortOrder(String name, int[] columns) {
			return bindProperty(name, columns);
		}

		public TableInfo setStretchColumns(int[] columns) {
			return setColumnFlags("StretchableColumns", toFlags(columns));
		}

		public TableInfo sizeColumn(int column) {
			this.sizeColumn = column;
			return this;
		}

		public int getSizeColumn() {
			return sizeColumn;
		}

		public TableInfo allowMove() {
			return enableMoveRows();
		}

		/** The sizes of the tables a property of several tables holds. */
		public TableInfo setTableSizes(int[] sizes) {
			this.tableSizes = sizes;
			return this;
		}

		public int[] getTableSizes() {
			return tableSizes;
		}

		public TableInfo setNoToolbar() {
			toolbar = false;
			return this;
		}

		public TableInfo scrollable() {
			return setOption("scrollable", true);
		}

		public TableInfo buttonColumns(boolean[] columns) {
			return setButtonEditorColumns(columns);
		}

		public TableInfo setReadOnlyColumns(int[] columns) {
			return setColumnFlags("ReadOnlyColumns", toFlags(columns));
		}

		public TableInfo searchColumns(int[] columns) {
			return searchableColumns(toFlags(columns));
		}

		public TableInfo label(String label) {
			return setTitle(label);
		}

		/** The name of the property that says whether the table's selection is used. */
		public TableInfo selectionToggleProperty(String name) {
			this.selectionToggleProperty = name;
			return this;
		}

		public String getSelectionToggleProperty() {
			return selectionToggleProperty;
		}

		public TableInfo enableRangeInput(Property property, PropertySet propSet) {
			this.rangeProperty = property;
			this.rangePropSet = propSet;
			return this;
		}

		public TableInfo disableRangeInput() {
			this.rangeProperty = null;
			this.rangePropSet = null;
			return this;
		}

		public Property getRangeProperty() {
			return rangeProperty;
		}

		public PropertySet getRangePropSet() {
			return rangePropSet;
		}

		/** What a column holds. */
		public enum ColumnType {
			TEXT, EXPRESSION, CHECKBOX
		}

		/** The kind of each column, from the column settings. */
		public ColumnType[] getColumnTypes() {
			ColumnType[] t = new ColumnType[headers == null ? 0 : headers.length];
			for (int i = 0; i < t.length; i++)
				t[i] = flag(checkBoxColumns, i) ? ColumnType.CHECKBOX : flag(expressionColumns, i) ? ColumnType.EXPRESSION : ColumnType.TEXT;
			return t;
		}

		/** The columns, named by the properties they show. */
		public ColumnInfo getColumns() {
			return new ColumnInfo();
		}

		public TableInfo highlightColumns(boolean[] columns) {
			this.highlightColumns = columns;
			return this;
		}

		public TableInfo setHighlightColumns(boolean[] columns) {
			return highlightColumns(columns);
		}

		public TableInfo minRows(int rows) {
			this.minRows = rows;
			return this;
		}

		/** Adds an action button to the toolbar, at the given position. */
		public TableInfo addToolbarButton(String action, int position) {
			actions.add(Math.min(position, actions.size()), action);
			return this;
		}

		public TableInfo maxRows(int rows) {
			this.maxRows = rows;
			return this;
		}

		/** The columns whose cells can be selected. */
		public TableInfo setSelectionColumns(int[] columns) {
			this.selectionColumns = columns;
			return this;
		}

		public TableInfo setUnitColumns(int[] valueColumns, int[] unitColumns) {
			return unitColumns(valueColumns, unitColumns);
		}

		public TableInfo setNoHeader() {
			this.noHeader = true;
			return this;
		}

		/** The property the table edits, in its property set. */
		public TableInfo setProperty(Property property, PropertySet propSet) {
			this.property = property;
			this.propSet = propSet;
			return this;
		}

		/** Every column sortable. */
		public TableInfo setSortable() {
			boolean[] all = new boolean[headers == null ? 0 : headers.length];
			java.util.Arrays.fill(all, true);
			return setSortable(all);
		}

		/** Value columns whose values carry their own unit. */
		public TableInfo unitColumns(int[] valueColumns) {
			this.unitValueColumns = valueColumns;
			return this;
		}

		/** The value given to new cells. */
		public TableInfo setDefault(String value) {
			this.defaultValue = value;
			return this;
		}

		/** The finished table info. */
		public TableInfo build() {
			return this;
		}

		public TableInfo finish() {
			return this;
		}
	}
}
