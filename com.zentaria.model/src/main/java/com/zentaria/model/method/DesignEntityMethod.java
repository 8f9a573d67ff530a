/*
 * Adapts a design entity to the method layer and adds a second way to read its properties when its
 * model is a read-only design. In that low-level mode, values come straight from the entity's
 * stored prop values rather than through the superclass property path. The typed getters parse the
 * stored strings on first use, cache the parsed result on the prop value, and return copies of the
 * cached arrays. Duplicate, reset, copy and paste hooks hand the design-specific work to the
 * design operation. Reset and duplicate first clear the database entity's low-level state when
 * low-level mode is on.
 */
package com.zentaria.model.method;

import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.design.DesignEntity;
import com.zentaria.model.dbmodel.design.DesignEntityDb;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DesignEntityMethod extends PropFeatureMethod {

	public DesignEntityMethod(PrimitiveModelEntity primitivemodelentity) {
		super(primitivemodelentity);
	}

	@Override
	public DesignEntity getMe() {
		return (DesignEntity) super.getMe();
	}

	@Override
	protected boolean isResetAlwaysAllowed() {
		return true;
	}

	@Override
	protected void postDuplicate2(PropFeature propFeature, Collection<String> collection) {
		designOperation().postDoCreateDuplicate(getMe(), propFeature, collection);
	}

	@Override
	public boolean hasProperty(String string) {
		// In a read-only design, whether the property exists is answered from the entity's stored
		// prop values instead of the superclass lookup.
		if(useLowLevelAccess())
			return getMe().hasPropValue(string);
		return super.hasProperty(string);
	}

	public boolean useLowLevelAccess() {
		// Low-level mode needs both conditions: the entity is attached to a model, and that model,
		// cast to Design, is read-only. A detached entity never uses it.
		if(isInModel() && ((Design)getModel()).isReadOnly())
			return true;
		return false;
	}

	public boolean getLowLevelBoolean(String string) {
		// Only the exact string "on" counts as true. A missing property resolves to "" and
		// therefore reads as false.
		return "on".equals(getLowLevelString(string));
	}

	public String getLowLevelString(String string) {
		// The lookup tries three sources in order: a reference's tag, then the scalar value, then
		// the first cell of the value matrix. For example, with no reference, a null value and the
		// matrix {{"3","4"}}, the result is "3". If none of these is present, the result is "".
		PropValuePrim propvalueprim = (PropValuePrim) getMe().getPropValueInternal(string);
		if (propvalueprim != null) {
			ModelEntity modelentity = propvalueprim.getReferenceNoCheck();
			if (modelentity != null)
				return modelentity.tag();
			String value = propvalueprim.getValue();
			if (value != null)
				return value;
			String[][] valueArray = propvalueprim.getValueArray();
			if (valueArray != null && valueArray.length > 0) {
				String[] firstRow = valueArray[0];
				if (firstRow.length > 0)
					return firstRow[0];
			}
		}
		return "";
	}

	public String getLowLevelString(String string, int i) {
		String value = null;
		PropValue propvalue = getPropValue(string);
		if (propvalue != null)
			value = propvalue.getValueArray()[0][i];
		return value;
	}

	public String getLowLevelString(String string, int i, int j) {
		String value = null;
		PropValue propvalue = getPropValue(string);
		if (propvalue != null)
			value = propvalue.getValueArray()[i][j];
		return value;
	}

	public String[] getLowLevelStringArray(String string) {
		String[] strings = null;
		PropValue propvalue = getPropValue(string);
		if (propvalue != null)
			strings = FlStringUtil.copy(propvalue.getValueArray()[0]);
		return strings;
	}

	public String[][] getLowLevelStringMatrix(String string) {
		String[][] strings = null;
		PropValue propvalue = getPropValue(string);
		if (propvalue != null)
			strings = FlStringUtil.copy(propvalue.getValueArray());
		return strings;
	}

	public ModelEntity getLowLevelReference(String string) {
		ModelEntity modelentity = null;
		PropValue propvalue = getMe().getPropValueInternal(string);
		if (propvalue != null)
			modelentity = propvalue.getReference();
		return modelentity;
	}

	public List<? extends ModelEntity> getLowLevelReferenceArray(String string) {
		List<? extends ModelEntity> list = null;
		PropValuePrim propvalueprim = (PropValuePrim) getMe().getPropValueInternal(string);
		if (propvalueprim != null)
			list = Collections.unmodifiableList(propvalueprim
					.getReferenceArrayUnfiltered());
		return list;
	}

	public Double getLowLevelDouble(String string) {
		PropValue propvalue = getPropValue(string);
		if (propvalue == null)
			return null;
		// Parsing happens only once: the parsed number is stored on the prop value, and later
		// calls skip the parse. If the string value is null, nothing is cached and whatever
		// getDoubleValue holds is returned.
		if (!propvalue.hasDoubleValue()) {
			String value = propvalue.getValue();
			if (value != null)
				propvalue.setDoubleValue(ParseUtil.parseDouble(value));
		}
		return propvalue.getDoubleValue();
	}

	public double[] getLowLevelDoubleArray(String string) {
		PropValue propvalue = getPropValue(string);
		if (propvalue == null)
			return null;
		if (!propvalue.hasDoubleArrayValue()) {
			String[][] valueArray = propvalue.getValueArray();
			if (valueArray != null)
				propvalue.setDoubleArrayValue(ParseUtil.parseDoubleArray(valueArray[0]));
		}
		return ArrayUtil.copyDoubleArray(propvalue.getDoubleArrayValue());
	}

	public double[][] getLowLevelDoubleMatrix(String string) {
		PropValue propvalue = getPropValue(string);
		if (propvalue == null)
			return null;
		if (!propvalue.hasDoubleMatrixValue()) {
			String[][] valueArray = propvalue.getValueArray();
			if (valueArray != null)
				propvalue.setDoubleMatrixValue(ParseUtil.parseDoubleMatrix(valueArray));
		}
		return ArrayUtil.copyDoubleMatrix(propvalue.getDoubleMatrixValue());
	}

	public Integer getLowLevelInt(String string) {
		PropValue propvalue = getPropValue(string);
		if (propvalue == null)
			return null;
		if (!propvalue.hasIntValue()) {
			String value = propvalue.getValue();
			// Uses the same parse-once caching as getLowLevelDouble, but for integers.
			if (value != null)
				propvalue.setIntValue(ParseUtil.parseInt(value));
		}
		return propvalue.getIntValue();
	}

	public int[] getLowLevelIntArray(String string) {
		PropValue propvalue = getPropValue(string);
		if (propvalue == null)
			return null;
		if (!propvalue.hasIntArrayValue()) {
			String[][] valueArray = propvalue.getValueArray();
			if (valueArray != null)
				propvalue.setIntArrayValue(ParseUtil.parseIntArray(valueArray[0]));
		}
		return ArrayUtil.copyIntArray(propvalue.getIntArrayValue());
	}

	@Override
	public void createReset(PropFeature propFeature,
			boolean resetDependentFeatures, boolean keepHiddenOnes,
			boolean doNotCancelIfModified) {
		if (useLowLevelAccess() )
			((DesignEntityDb) getMe()).lowLevelReset();
		super.createReset(propFeature, resetDependentFeatures, keepHiddenOnes,
				doNotCancelIfModified);
	}

	@Override
	public void createDuplicate(ModelEntity modelentity) {
		if (useLowLevelAccess())
			((DesignEntityDb) getMe()).lowLevelReset();
		super.createDuplicate(modelentity);
	}

	@Override
	protected String currentUserName() {
		// The JVM's "user.name" system property takes priority. The "general.username.name"
		// preference is used only when that property is absent.
		return System.getProperty("user.name", Preferences.getInstance().getPreference("general.username.name"));
	}
	
	@Override
	public IParamDatabase paramDatabase() {
		return super.paramDatabase();
	}

	protected IDesignOperation designOperation() {
		// This must call the superclass's getOperationInstance. The override below returns
		// designOperation(), so calling the local version here would recurse without end.
		return (IDesignOperation) super.getOperationInstance();
	}
	
	@Override
	public void collectObjectsToCopy(Collection<PrimitiveModelEntity> interestingFeatures, CopyPasteInfo copyPasteInfo) {
		// The superclass gathers its objects first, then the design operation adds the
		// design-specific ones to the same collection.
		super.collectObjectsToCopy(interestingFeatures, copyPasteInfo);
		designOperation().collectObjectsToCopy(getMe(), interestingFeatures, copyPasteInfo);
	}

	@Override
	public void handleReferencesInPaste(ModelEntity feature, List<ModelEntity> oldReferences, CopyPasteInfo copyPasteInfo) {
		// The node-group reference is handled first. The design operation then remaps the
		// remaining old references, treating the pasted feature as a PropFeature.
		handleNodeGroupReference(feature, copyPasteInfo);
		designOperation().handleReferencesInPaste((PropFeature) feature, getMe(), oldReferences, copyPasteInfo);
	}

	@Override
	protected IOperation getOperationInstance() {
		return designOperation();
	}


}
