/*
 * Exposes one named group of a model parameter entity's expressions. Membership is not stored
 * here: a variable belongs to the group when its expression's group tag equals this group's tag,
 * so each read and write resolves the owning ModelParamDb (two container levels up) and delegates
 * to it. Changing calls run inside a ModelDbUtil history-log handle, and the "default" group logs
 * against the parameter entity instead of itself. The group also owns a child list of parameter
 * cases, which is refreshed after membership or order changes unless refreshes are muted. Heavier
 * operations are handed to the ModelParamGroupMethod returned by method().
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.ExpressionPrim;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.ModelParamGroupCase;
import com.zentaria.model.dbimodel.ModelParamGroupCaseList;
import com.zentaria.model.dbmodel.ModelDbUtil.MethodHandle;
import com.zentaria.model.method.ExpressionEntityMethod;
import com.zentaria.model.method.ModelParamGroupMethod;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.TableUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModelParamGroupDb extends ModelEntityDb implements ModelParamGroup {

	protected ModelParamGroupDb(Node node) {
		super(node);
	}

	@Override
	public ModelParamGroupMethod method() {
		// Casts whatever resolveMethod yields, so a resolver returning another method type fails
		// here with a ClassCastException.
		return (ModelParamGroupMethod) this.resolveMethod();
	}

	@Override
	public void createReset(ModelParamGroup value, boolean createParamCase) {
		method().createReset(value, createParamCase);
	}

	@Override
	protected String docMarkerText() {
		return "ModelParam";
	}

	@Override
	protected String doGetDefaultName() {
		return "Parameters";
	}

	@Override
	public ModelParamGroupCaseList<? extends ModelParamGroupCase> paramCase() {
		return getParamCases();
	}

	@Override
	public ModelParamGroupCase paramCase(String value) {
		return getParamCases().get(value);
	}

	@Override
	public ModelParamGroupCaseList<? extends ModelParamGroupCase> getParamCases() {
		// Creates the "paramCase" child as a ModelParamGroupCaseList on first access, so callers
		// of paramCase() and getParamCases() get a list back rather than having to handle a
		// missing child.
		return (ModelParamGroupCaseList) this.getOrCreateChild("paramCase", "ModelParamGroupCaseList");
	}

	@Override
	public ModelParamGroupCaseList<? extends ModelParamGroupCase> getParamCasesGen() {
		// Unlike getParamCases, this only looks the child up and never creates it.
		return (ModelParamGroupCaseList) this.getChildEntity("paramCase");
	}
	
	@Override
	public boolean showInParamSel() {
		// The stored value is unboxed through the Boolean cast, so a node without a
		// "showinparamsel" value throws a NullPointerException instead of returning false.
		return (Boolean) this.node.dGet("showinparamsel");
	}
	
	/**
	 * True only while setShowInParamSel or setFromCase runs; getEntityReferenceString reads it so
	 * the default group logs under its own reference during those calls.
	 */
	private boolean settingProperty = false;
	@Override
	public void setShowInParamSel(boolean value) {
		try {
			this.settingProperty = true;
			// completeLog is reached only when dSet returns normally; the handle is closed either
			// way, and the outer finally clears settingProperty even on failure.
			try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, value)) {
				this.node.dSet("showinparamsel", value);
				handle.completeLog();
			}
		} finally {
			this.settingProperty = false;
		}
	}
	
	@Override
	public int getSortedColumn() {
		// Same unboxing rule as showInParamSel: a missing "sortedColumn" value throws rather than
		// yielding 0.
		return (int) this.node.dGet("sortedColumn");
	}
	
	@Override
	public void setSortedColumn(int value) {
		this.node.dSet("sortedColumn", value);
	}

	@Override
	public ModelEntityPropSet createEntityPropSet() {
		return method().createEntityPropSet();
	}
	
	@Override
	public ModelEntity getExprSource() {
		return this.param();
	}
	
	public void handleRemove() {
		method().handleRemove();
	}
	
	@Override
	public ModelParamDb param() {
		// The group sits two levels below its parameter entity, and this cast fails if the
		// hierarchy is different.
		return (ModelParamDb) getContainer().getContainer();
	}

	@Override
	public void updateParameterCases() {
		// While muted, membership changes leave the case lists untouched until a later unmuted
		// call refreshes them.
		if (!this.updatesMuted) {
			// Update parameter case lists.
			for (ModelParamGroupCase c: paramCase()) {
				c.updateParameterCase();
			}
		}
	}
	
	private boolean updatesMuted = false;
	@Override
	public boolean muteUpdateParameterCases() {
		// Returns the previous state so a nested caller can tell whether it turned muting on. The
		// unmute call clears the flag unconditionally, so a caller that got true back should leave
		// the unmute to the outer caller.
		boolean val = this.updatesMuted;
		this.updatesMuted = true;
		return val;
	}

	@Override
	public void unmuteUpdateParameterCases() {
		this.updatesMuted = false;
	}

	@Override
	public String getEntityReferenceString() {
		// For the default group outside a property setter, references point at the parameter
		// entity, so logged calls and references for it name the parameter entity itself.
		if (!"default".equals(this.tag()) || this.settingProperty) {
			return super.getEntityReferenceString();
		} else {
			return this.param().getEntityReferenceString();
		}
	}

	@Override
	public List<ExpressionPrim> getExpressionValues() {
		List<ExpressionPrim> ret = new ArrayList<ExpressionPrim>();
		for (String var: this.varnames()) {
			// Values follow varnames() order, which is the parameter entity's order filtered to
			// this group; each expression must be an ExpressionPrim or the cast throws.
			ret.add((ExpressionPrim) this.param().getExpression(var));
		}
		return ret;
	}

	@Override
	public String[][] getExprProp() {
		return (String[][]) this.node.dGet("exprProp");
	}

	@Override
	public void setExprProp(String[][] value) {
		// Writes only on a change, so setting an equal table leaves the node untouched.
		if (!FlStringUtil.equals(value, this.getExprProp())) {
			this.node.dSet("exprProp", value);
		}
	}

	@Override
	public boolean[] getExprSaved() {
		return (boolean[]) this.node.dGet("exprSaved");
	}

	@Override
	public void setExprSaved(boolean[] value) {
		if (!Arrays.equals(value, this.getExprSaved())) {
			this.node.dSet("exprSaved", value);
		}
	}

	@Override
	public ExpressionBase set(String name, String value) {
		this.checkOwnParameter(name);
		// The tag passed to the setter places a new or changed expression in this group, and
		// checkOwnParameter has already rejected names owned by another group.
		try (MethodHandle handle = ModelDbUtil.beginHistoryLog("default".equals(this.tag()) ? this.param() : this, name, value)) {
			return handle.completeLog(this.param().setExpressionValueWithDescription(name, value, this.getTag()));
		}
	}

	@Override
	public ExpressionBase set(String name, double value) {
		this.checkOwnParameter(name);
		try (MethodHandle handle = ModelDbUtil.beginHistoryLog("default".equals(this.tag()) ? this.param() : this, name, value)) {
			return handle.completeLog(this.param().setNumericValueWithDescription(name, value, this.getTag()));
		}
	}

	@Override
	public ExpressionBase set(String name, String value, String description) {
		this.checkOwnParameter(name);
		try (MethodHandle handle = ModelDbUtil.beginHistoryLog("default".equals(this.tag()) ? this.param() : this, name, value, description)) {
			return handle.completeLog(this.param().setParam(name, value, description, this.getTag()));
		}
	}
	
	@Override
	public ExpressionBase set(String name, double value, String description) {
		this.checkOwnParameter(name);
		try (MethodHandle handle = ModelDbUtil.beginHistoryLog("default".equals(this.tag()) ? this.param() : this, name, value, description)) {
			return handle.completeLog(this.param().setNumericValueWithUnit(name, value, description, this.getTag()));
		}
	}

	@Override
	public String[] varnames() {
		// Scans every variable of the parameter entity, so the result keeps the entity's order.
		// For example, entity variables [a,b,c] with b and c tagged for this group give [b,c].
		FlStringList list = new FlStringList();
		for (String var: this.param().varnames()) {
			Expression expr = this.param().getExpression(var);
			if (FlStringUtil.equals(this.getTag(), expr.getGroupTag())) {
				list.add(var);
			}
		}
		return list.toArray();
	}

	@Override
	public String get(String name) {
		this.checkOwnParameter(name);
		return this.param().get(name);
	}

	@Override
	public String descr(String name) {
		this.checkOwnParameter(name);
		return this.param().descr(name);
	}

	@Override
	public ExpressionBase remove(String name) {
		this.checkOwnParameter(name);
		// Returns this group, not the parameter entity, so chained calls stay on the group.
		this.param().remove(name);
		return this;
	}
	
	@Override
	public ExpressionBase remove(String[] names) {
		// Every name is validated before anything is removed, so one foreign name aborts the whole
		// call with nothing removed.
		for (String name: names) {
			this.checkOwnParameter(name);
		}
		this.param().remove(names);
		return this;
	}

	/**
	 * Checks that parameters are not from other groups.
	 */
	protected void checkOwnParameter(String name) {
		// Names unknown to the parameter entity pass this check, so the set overloads can create
		// new variables in this group; only existing variables of other groups are refused.
		if (this.param().hasVariable(name) && !this.method().isMyParameter(name)) {
			throw new FlException("Cannot_handle_parameter_X_from_other_group#" + name).addParameterPair("Group", this.getTag());
		}
	}
	
	/**
	 * Checks that parameters exist.
	 */
	protected void checkParameterExists(String name) {
		// Used by the move overloads, where moving a name that does not exist has no meaning.
		if (!this.param().hasVariable(name)) {
			throw new FlException("Unknown_parameter_X#" + name);
		}
	}
	
	@Override
	public ExpressionBase clear() {
		this.method().clear();
		return this;
	}

	@Override
	public ExpressionBase descr(String varname, String description) {
		this.checkOwnParameter(varname);
		try (MethodHandle handle = ModelDbUtil.beginHistoryLog("default".equals(this.tag()) ? this.param() : this, varname, description)) {
			return handle.completeLog(this.param().applyExpressionDescription(varname, description));
		}
	}

	@Override
	public void loadFile(String filepath) {
		// Loading runs inside a history log and logs completion only if the load returns normally;
		// the saveFile overloads below are called without a log.
		try (MethodHandle handle = ModelDbUtil.beginHistoryLog(this, filepath)) {
			this.method().loadFile(filepath);
			handle.completeLog();
		}
	}
	
	@Override
	public void loadFile(String filepath, char separator) {
		try (MethodHandle handle = ModelDbUtil.beginHistoryLog(this, filepath, separator)) {
			this.method().loadFile(filepath, separator);
			handle.completeLog();
		}
	}
	
	@Override
	public void loadFile(String filepath, char separator, boolean overwrite) {
		try (MethodHandle handle = ModelDbUtil.beginHistoryLog(this, filepath, separator, overwrite)) {
			this.method().loadFile(filepath, separator, overwrite);
			handle.completeLog();
		}
	}
	
	@Override
	public void loadFile(String filepath, String separator, String encoding) {
		try (MethodHandle handle = ModelDbUtil.beginHistoryLog(this, filepath, separator, encoding)) {
			this.method().loadFile(filepath, separator, encoding);
			handle.completeLog();
		}
	}
	
	@Override
	public void loadFile(String filepath, String separator, String encoding, boolean overwrite) {
		try (MethodHandle handle = ModelDbUtil.beginHistoryLog(this, filepath, separator, encoding, overwrite)) {
			this.method().loadFile(filepath, separator, encoding, overwrite);
			handle.completeLog();
		}
	}

	@Override
	public void saveFile(String filepath) {
		this.method().saveFile(filepath);
	}

	@Override
	public void saveFile(String filepath, char separator) {
		this.method().saveFile(filepath, separator);
	}

	@Override
	public void saveFile(String filepath, char separator, boolean commented) {
		this.method().saveFile(filepath, separator, commented);
	}

	@Override
	public void saveFile(String filepath, String separator, String encoding, boolean isAppending, boolean commented) {
		this.method().saveFile(filepath, separator, encoding, isAppending, commented);
	}
	
	@Override
	public void saveFile(String filepath, String separator, String encoding, boolean isAppending, boolean commented, boolean omitUnits) {
		this.method().saveFile(filepath, separator, encoding, isAppending, commented, omitUnits);
	}

	@Override
	public boolean hasVariable(String name) {
		// True only when the parameter entity has the variable and the method object reports it as
		// belonging to this group.
		if (param().hasVariable(name) && this.method().isMyParameter(name)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getExpanded(String name) {
		this.checkOwnParameter(name);
		return this.param().getExpanded(name);
	}

	@Override
	public String[] getFullVarnames() {
		return ExpressionEntityMethod.getFullVarnames(this);
	}

	@Override
	public Expression getExpression(String name) {
		this.checkOwnParameter(name);
		return this.param().getExpression(name);
	}

	@Override
	public void setExpression(int index, Expression value) {
		// The index is group-local and is translated through the name: entity variables [a,b,c,d]
		// with group [b,d] map index 1 to "d" and then to entity index 3. An index past the
		// group's size is ignored, and a negative one throws.
		String[] names = this.varnames();
		if (index < names.length) {
			int realIndex = FlStringUtil.indexOf(this.param().varnames(), names[index]);
			this.param().setExpression(realIndex, value);
		}
	}

	@Override
	public Expression getExpression(int index) {
		String[] names = this.varnames();
		if (index < names.length) {
			int realIndex = FlStringUtil.indexOf(this.param().varnames(), names[index]);
			return this.param().getExpression(realIndex);
		}
		return null;
	}

	@Override
	public ModelParamGroup move(String name) {
		// Only a name outside this group is moved and logged. moveToGroup collects the tags of
		// affected groups in modifiedSet, and their case lists are refreshed before this group's
		// own.
		this.checkParameterExists(name);
		if (!this.method().isMyParameter(name)) {
			try (MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name)) {
				Set<String> modifiedSet = new HashSet<String>();
				ModelParamDb modelParam = this.param();
				modelParam.moveToGroup(name, this.tag(), modifiedSet);
				for (String mstring : modifiedSet) {
					modelParam.group(mstring).updateParameterCases();
				}
				this.updateParameterCases();
				return handle.completeLog(this);
			}
		} else {
			return this;
		}
	}

	@Override
	public ModelParamGroup move(String[] names) {
		// All names must exist before any move starts; names already in this group are skipped,
		// but the call is still logged.
		for (String name: names) {
			this.checkParameterExists(name);
		}
		try (MethodHandle handle = ModelDbUtil.beginHistoryLog(this, names)) {
			Set<String> modifiedSet = new HashSet<String>();
			ModelParamDb modelParam = this.param();
			for (String name: names) {
				if (!this.method().isMyParameter(name)) {
					modelParam.moveToGroup(name, this.tag(), modifiedSet);
				}
			}
			for (String mstring : modifiedSet) {
				modelParam.group(mstring).updateParameterCases();
			}
			this.updateParameterCases();
			return handle.completeLog(this);
		}
	}

	@Override
	public void move(int[] from, int[] to) {
		try {
			// History is switched off for the whole reorder and switched back on in the finally
			// block, even when the ordering check throws.
			this.getModel().hist().disable();
			// Empty or mismatched arrays skip the reorder, but the parameter entity is still
			// marked touched.
			if (from.length > 0 && from.length == to.length) {
				boolean moveForward = false;
				boolean moveBackward = false;
				for (int i = 0; i < from.length; ++i) {
					if (to[i] > from[i]) {
						moveForward = true;
					} else if (to[i] < from[i]) {
						moveBackward = true;
					}
				}
				// Mixing forward and backward moves in one call is refused, because the
				// gap-filling below assumes one direction.
				if (moveForward && moveBackward) {
					throw new FlException("Cannot_move_expressions_without_strict_internal_ordering");
				}
				String[] module = this.param().varnames();
				String[] groupModule = this.varnames();
				// globalIndex maps each group-local position to its entity index, for example
				// [1,3,4] for group [b,d,e] in entity [a,b,c,d,e].
				int[] globalIndex = new int[groupModule.length];
				for (int i = 0; i < groupModule.length; ++i) {
					int id = FlStringUtil.indexOf(module, groupModule[i]);
					globalIndex[i] = id;
				}
				Set<Integer> tail = new HashSet<Integer>();
				for (int i = 0; i < groupModule.length; ++i) {
					tail.add(i);
				}
				int[] newIndex = ArrayUtil.filled(groupModule.length, -1);
				for (int i = 0; i < from.length; ++i) {
					// from and to must hold distinct group-local indexes; a repeated target leaves
					// too few tail entries and the fill loop runs past tailArray.
					newIndex[to[i]] = globalIndex[from[i]];
					tail.remove(from[i]);
				}
				int[] tailArray = ArrayUtil.toIntArray(tail);
				Arrays.sort(tailArray);
				int j = 0;
				// Unfilled slots take the unmoved members in their old order. With from=[2] and
				// to=[0], newIndex starts as [4,-1,-1] and becomes [4,1,3].
				for (int i = 0; i < globalIndex.length; ++i) {
					if (newIndex[i] == -1) {
						newIndex[i] = globalIndex[tailArray[j++]];
					}
				}
				int[] toItems = ArrayUtil.range(0, 1, module.length - 1);
				for (int i = 0; i < globalIndex.length; ++i) {
					if (newIndex[i] != -1) {
						// Only this group's entity slots are rewritten: in the example, slots 1, 3
						// and 4 of toItems receive 4, 1 and 3, so other groups' variables keep
						// their positions.
						toItems[globalIndex[i]] = newIndex[i];
					}
				}
				this.param().getExpressionValues().reorder(toItems);
				this.updateParameterCases();
			}
			this.param().notifyTouched();
		} finally {
			this.getModel().hist().enable();
		}
	}

	@Override
	public ExpressionBase rename(String oldName, String newName) {
		this.checkOwnParameter(oldName);
		return this.param().rename(oldName, newName);
	}
	
	@Override
	public void encrypt(String name, int level) {
		this.checkOwnParameter(name);
		this.param().encrypt(name, level);
	}
	
	@Override
	public void addChangedExpressionEvent(ModelEntity source, String name, MetaModelUtil.META_EVENT_INFO eventInfo) {
		this.param().addChangedExpressionEvent(source, name, eventInfo);
	}
	
	@Override
	public void removeChangedExpressionEvent(ModelEntity source, String name, MetaModelUtil.META_EVENT_INFO eventInfo) {
		this.param().removeChangedExpressionEvent(source, name, eventInfo);
	}
	
	@Override
	public void setFromCase(String caseTag) {
		try {
			this.settingProperty = true;
			try (MethodHandle handle = ModelDbUtil.beginHistoryLog(this, caseTag)) {
				// Applies the case to every current member of the group, with settingProperty set
				// so the default group logs under its own reference.
				this.method().doSetFromCase(caseTag, this.varnames());
				handle.completeLog();
			}
		} finally {
			this.settingProperty = false;
		}
	}

	@Override
	public void setFromCase(String[] names, String caseTag) {
		try {
			this.settingProperty = true;
			try (MethodHandle handle = ModelDbUtil.beginHistoryLog(this, names, caseTag)) {
				this.method().doSetFromCase(caseTag, names);
				handle.completeLog();
			}
		} finally {
			this.settingProperty = false;
		}
	}

	@Override
	public ModelParamGroupCase create(String value) {
		return this.paramCase().create(value);
	}

	@Override
	public List<ExpressionPrim> getExpressionValues(boolean sorted) {
		List<ExpressionPrim> expressionValues = this.getExpressionValues();
		if (sorted) {
			// sortedColumn packs a column and a direction; when the direction is UNSORTED the list
			// is returned in group order.
			Pair<Integer, TableUtil.TableSortingOrder> values = TableUtil.TableSortingOrder.decode(this.getSortedColumn());
			int column = values.getFirst();
			TableUtil.TableSortingOrder order = values.getSecond();
			if (order != TableUtil.TableSortingOrder.UNSORTED) {
				// Sorts a copy, so the list built by getExpressionValues() is left in group order.
				expressionValues = new ArrayList<ExpressionPrim>(expressionValues);
				expressionValues.sort(new ParamBaseDb.SortingComparator(column, order, this.param()));
			}
		}
		return expressionValues;
	}

	@Override
	public void postRename(String oldName, String newName) {
		// Forwards the rename to each case so stored case values keep following the renamed
		// variable.
		for (ModelParamGroupCase paramCase: this.paramCase()) {
			paramCase.postRename(oldName, newName);
		}
	}
}
