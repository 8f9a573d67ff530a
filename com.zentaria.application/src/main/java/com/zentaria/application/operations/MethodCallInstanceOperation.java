package com.zentaria.application.operations;

import com.zentaria.application.util.ApplicationOperation;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.IAppBuilderFeatureInstanceOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

import java.util.ArrayList;
import java.util.List;

/**
 * A call of one of the application's methods in the model (OperationType.APPLICATION_METHOD_CALL): the method it
 * refers to by model path, and an argument of each of the method's inputs, the values the call runs it with. A
 * transient call (the one a method's Run makes for the dialog of its inputs) refers to its method directly.
 */
public class MethodCallInstanceOperation extends ApplicationOperation implements IAppBuilderFeatureInstanceOperation {

	/** The property of a method call that names its method (the method's model path). */
	public static final String METHOD_REFERENCE = "methodcall.method";

	public MethodCallInstanceOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	protected List<? extends IPropBlock> createBlocks(PropFeature feature, String context) {
		List<IPropBlock> blocks = new ArrayList<IPropBlock>();
		blocks.add(new com.zentaria.model.properties.PropBlock("methodcall", "Method_call") {
			@Override
			public void collectProps(PropertySet props, PropFeature owner) {
				props.registerProp(new StringProp(METHOD_REFERENCE, "Method", ""));
			}
		});
		return blocks;
	}

	/** The new call takes an argument of each input of its method. */
	@Override
	protected void postCreateHook(PropFeature feature) {
		MethodCallFeature call = (MethodCallFeature)feature;
		for (int i = 0; i < call.getAppBuilderFeature().getStringArray("inputNames").length; i++) {
			call.addArgument(i);
		}
	}

	@Override
	public AppBuilderFeature getAppBuilderFeature(PropFeature instanceFeature) {
		PropFeature method = DialogTitles.findFeature(instanceFeature.getModel(), getAppBuilderFeatureRef(instanceFeature));
		return method instanceof AppBuilderFeature ? (AppBuilderFeature)method : null;
	}

	@Override
	public void setAppBuilderFeatureRef(PropFeature instanceFeature, String ref) {
		instanceFeature.set(METHOD_REFERENCE, ref);
	}

	@Override
	public String getAppBuilderFeatureRef(PropFeature instance) {
		return instance.getString(METHOD_REFERENCE);
	}

	@Override
	public String getRefPropertyName() {
		return METHOD_REFERENCE;
	}

	@Override
	public String getUpdateProp() {
		return METHOD_REFERENCE;
	}

	@Override
	public void propsChanged(PropFeature instanceFeature) {
	}

	@Override
	public boolean isDefValid(PropFeature instanceFeature) {
		return ((MethodCallFeature)instanceFeature).getAppBuilderFeature() != null;
	}

	/** A call takes its method's inputs as it is made. */
	@Override
	public boolean isSyncRequired(PropFeature instanceFeature) {
		return false;
	}

	@Override
	public void reload(PropFeature instanceFeature) {
	}

	@Override
	public String getViewTagSuffix(PropFeature instanceFeature) {
		AppBuilderFeature method = ((MethodCallFeature)instanceFeature).getAppBuilderFeature();
		return method != null ? ApplicationUtil.getPropName(method) : ModelEntityUtil.getEntityPath(instanceFeature);
	}

	@Override
	public PropFeature getAddinFeature(PropFeature instanceFeature) {
		return null;
	}

	@Override
	public boolean allowDuplicate(PropFeature instanceFeature) {
		return true;
	}
}
