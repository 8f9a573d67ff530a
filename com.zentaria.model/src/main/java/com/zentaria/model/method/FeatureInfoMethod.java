package com.zentaria.model.method;

import com.zentaria.model.applapi.ISelectionLookupProvider;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.physics.EquationViewParent;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.method.internal.IFeatureInfoInternal;
import com.zentaria.model.param.VectorVectorSpec;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SpaceDimInfoHelper;
import com.zentaria.nativeutil.properties.StringMatrixProperty;
import com.zentaria.util.classes.TextAnnotation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Method class of a feature info entity: the Equation View tables of its parent and the locks, the
 * user-defined expressions kept as parameter values keyed by tag. Each lock value is a matrix with
 * one row per locked column and one cell per definition index.
 */
public class FeatureInfoMethod extends ModelEntityMethod {

	/** The tables of the Equation View, in the order they are shown. */
	private static final String[] TABLES = { "Expression", "Shape", "Weak", "Constraint" };

	public FeatureInfoMethod(PrimitiveModelEntity entity) {
		super(entity);
	}

	@Override
	public IFeatureInfoInternal getMe() {
		return (IFeatureInfoInternal) getEntity();
	}

	public String getDefaultName() {
		switch (getFeatureInfoType()) {
			case FEATURE_WARNING:
				return "Warning";
			case FEATURE_ERROR:
				return "Error";
			default:
				return "Equation_view";
		}
	}

	/**
	 * Warnings and errors are tagged from "warning" and "error"; the "info" node of a physics feature
	 * is its Equation View, of another parent the variables view.
	 */
	public FeatureInfo.FeatureInfoType getFeatureInfoType() {
		String tag = getMe().getTag();
		if (tag.startsWith("warning")) {
			return FeatureInfo.FeatureInfoType.FEATURE_WARNING;
		}
		if (tag.startsWith("error")) {
			return FeatureInfo.FeatureInfoType.FEATURE_ERROR;
		}
		if ("info".equals(tag)) {
			return getModifiedBy() != null ? FeatureInfo.FeatureInfoType.EQUATION_VIEW : FeatureInfo.FeatureInfoType.EQUATION_VIEW_VARIABLES;
		}
		return FeatureInfo.FeatureInfoType.EMPTY;
	}

	/** Uses the scope of the physics feature that holds this entity. */
	@Override
	public String scope() {
		PhysicsFeature feature = getModifiedBy();
		return feature != null ? feature.method().scope() : super.scope();
	}

	/** The physics feature two levels up (the direct container is the list), or null. */
	PhysicsFeature getModifiedBy() {
		PrimitiveModelEntity container = getMe().getContainer();
		PrimitiveModelEntity parent = container == null ? null : container.getContainer();
		return parent instanceof PhysicsFeature ? (PhysicsFeature) parent : null;
	}

	// ---------------------------------------------------------------- tables

	/**
	 * The rows of table key that the parent contributes; the selections the rows refer to are put
	 * into selections. Without a parent that contributes, the table is empty.
	 */
	public String[][] getInfoTable(String key, String[] settings, Map<String, Selection> selections) {
		ModelEntity parent = getMe().getParentEntity();
		if (!(parent instanceof EquationViewParent)) {
			return new String[0][];
		}
		return getModel().physics().getVarData().getTableOutput(key, parent, selections, settings);
	}

	/** Reads the tables again; with a changed study type the property set is made again too. */
	public void updateTableContent(boolean studyTypeChanged) {
		((ISelectionLookupProvider) getMe()).cleanupSelectionHash();
		if (studyTypeChanged) {
			getMe().createPropSet();
		}
	}

	// ---------------------------------------------------------------- locks

	/** The locks as the entity stores them: a list of parameter values that locks are added to. */
	@SuppressWarnings("unchecked")
	private List<ParamValue> locks() {
		return (List<ParamValue>) getMe().getLock();
	}

	/** Stores values at definition index of the lock tagged key, creating the lock if needed. */
	public FeatureInfo set(String key, int index, String[] values) {
		// If several entries share the tag, the last one wins.
		ParamValue lock = null;
		for (ParamValue pv : locks()) {
			if (pv.getTag().equals(key)) {
				lock = pv;
			}
		}
		if (lock == null) {
			lock = getMe().createParamValue(key);
			locks().add(lock);
		}
		VectorVectorSpec spec = new VectorVectorSpec(0, 0, "");
		for (int n = 0; n < values.length; n++) {
			// Row n is padded with empty strings up to index so that the cell at index exists.
			int len = lock.length() > n ? lock.length(n) : 0;
			for (int m = len; m <= index; m++) {
				lock.set(n, m, "", spec);
			}
			lock.set(n, index, values[n], spec);
		}
		return getMe();
	}

	/** The values at definition index of the lock key; null when all are empty or there is none. */
	public String[] getStringArray(String key, int index) {
		for (ParamValue pv : getMe().getLock()) {
			if (pv.getTag().equals(key)) {
				String[][] rows = pv.getValue();
				String[] values = new String[rows.length];
				boolean data = false;
				for (int n = 0; n < rows.length; n++) {
					if (rows[n].length > index) {
						values[n] = rows[n][index];
						data |= values[n].length() > 0;
					}
				}
				if (data) {
					return values;
				}
			}
		}
		return null;
	}

	public boolean isLocked(String key) {
		for (ParamValue pv : getMe().getLock()) {
			if (pv.getTag().equals(key)) {
				for (String[] row : pv.getValue()) {
					for (String value : row) {
						if (value.length() > 0) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/** Removes the first lock tagged key; returns its tag, or null when there was none. */
	public String removeLock(String key) {
		List<ParamValue> locks = locks();
		for (int n = 0; n < locks.size(); n++) {
			if (locks.get(n).getTag().equals(key)) {
				return locks.remove(n).getTag();
			}
		}
		return null;
	}

	public FeatureInfo clearLocks() {
		locks().clear();
		return getMe();
	}

	public void createReset(FeatureInfo other, boolean ignoreErrors) {
		createResetCommon(other, ignoreErrors);
		// With ignoreErrors set, the locks are not copied.
		if (!ignoreErrors) {
			syncLocks(other, false, null);
		}
	}

	/** Duplicates this entity to dup, whose locks then name the duplicated parent dupTo. */
	public void createDuplicate(ModelEntity dup, ModelEntity dupTo) {
		createDuplicate(dup);
		syncLocks((FeatureInfo) dup, true, dupTo.tag());
	}

	/**
	 * Copies this entity's locks into target; only entries whose values differ are written. A
	 * non-null tag replaces the feature segment of each lock tag (dtm.dein1.incoh$0 becomes
	 * dtm.[tag].incoh$0).
	 */
	private void syncLocks(FeatureInfo target, boolean ignoreErrors, String tag) {
		Map<String, ParamValue> targetLocks = new HashMap<>();
		for (ParamValue pv : target.getLock()) {
			targetLocks.put(pv.getTag(), pv);
		}
		Pattern p = Pattern.compile("(.*)\\.[^\\.]+\\.([a-z]+\\$\\d+)\\z");
		for (ParamValue pv : getMe().getLock()) {
			try {
				String[][] values = pv.getValue();
				String lockTag = pv.getTag();
				if (tag != null) {
					Matcher m = p.matcher(lockTag);
					if (m.matches()) {
						lockTag = m.group(1) + "." + tag + "." + m.group(2);
					}
				}
				ParamValue existing = targetLocks.get(lockTag);
				String[][] targetValues = existing != null ? existing.getValue() : null;
				if (!Arrays.deepEquals(values, targetValues)) {
					// Every column of each row is copied; missing cells become empty strings.
					int columns = 0;
					for (String[] row : values) {
						columns = Math.max(columns, row.length);
					}
					for (int m = 0; m < columns; m++) {
						String[] column = new String[values.length];
						for (int i = 0; i < column.length; i++) {
							column[i] = m < values[i].length ? values[i][m] : "";
						}
						target.set(lockTag, m, column);
					}
				}
			} catch (FlException e) {
				if (!ignoreErrors) {
					throw e;
				}
			}
		}
	}

	// ---------------------------------------------------------------- property set

	@Override
	public ModelEntityPropSet createEntityPropSet() {
		ModelEntityPropSet propSet = new ModelEntityPropSet(getMe(), "equationview", "Equation_view", true);
		// Not inside a physics feature, so there are no tables to add.
		if (getModifiedBy() == null) {
			return propSet;
		}
		// The trailing zero-width column is hidden; for Expression rows it carries the lock index.
		addTableProperty(propSet, TABLES[0], "Variables",
				new String[] { "", "Name", "Expression", "Unit", "Description", "Selection", "Details", "" },
				new int[] { 25, 75, 200, 50, 130, 150, 50, 0 });
		addTableProperty(propSet, TABLES[1], "Shape_functions",
				new String[] { "Name", "Shape_function", "Unit", "Description", "Shape_frame", "Selection", "Details" },
				new int[] { 75, 100, 50, 200, 80, 150, 50 });
		addTableProperty(propSet, TABLES[2], "Weak_expressions",
				new String[] { "", "Weak_expression", "", "Integration_frame", "Selection" },
				new int[] { 25, 350, 0, 110, 150 });
		addTableProperty(propSet, TABLES[3], "Constraints",
				new String[] { "", "Constraint", "Constraint_force", "Shape_function", "", "Selection" },
				new int[] { 25, 150, 170, 80, 0, 150 });
		return propSet;
	}

	private void addTableProperty(ModelEntityPropSet propSet, String table, String description, String[] headers, int[] widths) {
		boolean[] editable = new boolean[headers.length];
		boolean[] resettable = new boolean[headers.length];
		String[][] data = getMe().getInfoTable(table);
		Property property;
		// Unit checking of the Variables and Weak tables is on only when cs.checkunitequview is "on".
		if ("on".equals(System.getProperty("cs.checkunitequview", "off")) && (table.equals("Expression") || table.equals("Weak"))) {
			property = new StringMatrixProperty(table + "_table", description, data,
					new SpaceDimInfoHelper(2, 3, getMe().getConverter(), getMe().getParentModel()));
		} else {
			property = new StringMatrixProperty(table + "_table", description, data);
		}
		PropAnnotationInfo.MatrixAnnotation matrix = new PropAnnotationInfo.MatrixAnnotation(headers).setHeight(150).setColumnWidths(widths);
		if (!table.equals("Shape")) {
			resettable[0] = true;
			matrix.addAction("restore");
		}
		if (table.equals("Constraint") || table.equals("Weak")) {
			editable[1] = true;
		}
		if (table.equals("Expression") || table.equals("Constraint")) {
			editable[2] = true;
		}
		if (table.equals("Expression")) {
			matrix.setRowCondition(new ParameterFilter(data));
		}
		matrix.setEditableColumns(editable);
		// The lock columns are exactly the editable columns.
		matrix.setLockColumns(ArrayUtil.matching(editable, true));
		matrix.setResetColumns(resettable);
		property.annotate().add(matrix);
		property.annotate().add(new TextAnnotation().setText(""));
		propSet.registerEntityProp(property, property.getName(), new TableHandler(table, property, getMe()));
		propSet.registerPropertyGroup(table + "_group", description, new String[] { property.getName() }, true);
	}

	/** Rows whose expression is a material or model input parameter. */
	private static class ParameterFilter implements PropAnnotationInfo.MatrixAnnotation.RowCondition {
		private final BitSet flags;

		ParameterFilter(String[][] data) {
			flags = new BitSet(data.length);
			for (int n = 0; n < data.length; n++) {
				if (data[n][2].startsWith("material.parameter.") || data[n][2].startsWith("model.input.")) {
					flags.set(n);
				}
			}
		}

		@Override
		public boolean applies(int row, int column) {
			return flags.get(row);
		}
	}

	/**
	 * Edits of a table lock the edited row's lock columns; the "restore" action removes the lock.
	 * The lock tag is in column 1 for Expression, 2 for Weak and 4 for Constraint.
	 */
	private static class TableHandler extends AbstractModelEntityGetSetHandler {
		private final String table;
		private final Property property;
		private final FeatureInfo owner;

		TableHandler(String table, Property property, FeatureInfo owner) {
			super(owner);
			this.table = table;
			this.property = property;
			this.owner = owner;
		}

		private int lockTagColumn() {
			switch (table) {
				case "Expression":
					return 1;
				case "Weak":
					return 2;
				case "Constraint":
					return 4;
				default:
					return -1;
			}
		}

		@Override
		public void setIndex(String value, int row, int column) {
			property.setIndex(value, row, column);
			boolean[] lockColumns = property.getAnnotations().getMatrixAnnotation().getLockColumns();
			String[][] data = property.getStringMatrix();
			List<String> values = new ArrayList<>();
			for (int n = 0; n < lockColumns.length; n++) {
				if (lockColumns[n]) {
					values.add(data[row][n]);
				}
			}
			int tagColumn = lockTagColumn();
			if (tagColumn < 0) {
				return;
			}
			if (table.equals("Expression")) {
				int index = Integer.parseInt(data[row][data[row].length - 1]);
				owner.set(data[row][tagColumn], index, values.toArray(new String[values.size()]));
			} else {
				owner.set(data[row][tagColumn], values.toArray(new String[values.size()]));
			}
			// Column 0 shows the lock indicator.
			property.setIndex("warning_problem.png", row, 0);
		}

		@Override
		public void performAction(String action, int row) {
			String[][] data = property.getStringMatrix();
			int tagColumn = lockTagColumn();
			if ("restore".equals(action) && tagColumn >= 0 && row >= 0 && row < data.length) {
				owner.removeLock(data[row][tagColumn]);
				property.setIndex(null, row, 0);
			}
		}

		@Override
		public String[][] getStringMatrix() {
			String[][] data = owner.getInfoTable(table);
			// The property keeps the raw unit strings; the returned copy shows them formatted.
			property.set(StringUtil.copy(data));
			int unitColumn = "Expression".equals(table) ? 3 : "Shape".equals(table) ? 2 : -1;
			for (int n = 0; n < data.length && unitColumn > 0; n++) {
				data[n][unitColumn] = StringUtil.formatUnit(data[n][unitColumn]);
			}
			return data;
		}
	}
}
