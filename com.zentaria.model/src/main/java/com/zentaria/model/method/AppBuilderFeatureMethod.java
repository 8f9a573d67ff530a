package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.history.Export;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.LocalPropertiesUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.application.ApplicationApiClassType;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Root class for app builder features.
 */
public class AppBuilderFeatureMethod extends PropFeatureMethod {


    /**
     * The constructor
     * @param me   The business object
     */
    public AppBuilderFeatureMethod(PrimitiveModelEntity me) {
        super(me);
    }

    /**
     * Get the business object.
     *
     * @return the business object
     */
    @Override
    public AppBuilderFeature getMe() {
        // The entity must be an AppBuilderFeature, or this cast throws ClassCastException.
        return (AppBuilderFeature)getEntity();
    }

    /**
     * Do a post duplicate of the business object.
     *
     * @param source      Source node to duplicate
     * @param postCopySet The post copy path map, where any source paths are represented
     * as the entity reference strings.
     */
    @Override
    protected void postDuplicate2 (PropFeature source, Collection<String> postCopySet) {
        getAppOperation().postDoCreateDuplicate(getMe(),source,postCopySet);
    }
    /**
     * Check that the tag following the specified syntax.
     <p>
     * @param aValue  The tag string
     * @return if the tag valid.
     */
    @Override
    public boolean checkValidTag(String aValue) {
        // File data field tags are validated with dots replaced by underscores. For example,
        // "data.txt" is checked as "data_txt", so a file-like name passes the identifier rules.
        if (AppOperationID.FILE_DATA_FIELD.isOfType(getMe())){
            return super.checkValidTag(aValue.replace(".","_"));
        } else if (AppOperationID.isOfType(getMe(), AppOperationID.CODE_FEATURES)) {
            // For code features a disallowed method name throws, with the tag as a parameter,
            // instead of returning false.
            if (!ApplicationUtil.isAllowedMethodTag(aValue, AppOperationID.fromFeature(getMe())))
                throw new FlException("Invalid_identifier_name").addParameterPair("Tag", aValue);
            // A feature whose list sits inside another app builder feature is a local method.
            // Otherwise it is global, and the name is checked against the global scope.
            if (getMe().getContainer().getContainer() instanceof
				AppBuilderFeature) 
                ApplicationUtil.checkLocalMethodTag(aValue, getModel());
            else
                ApplicationUtil.checkGlobalMethodTag(aValue, getModel());
            
            return super.checkValidTag(aValue);
        }
        return super.checkValidTag(aValue);
    }
    /**
     * Tells if is allow to set an empty tag(i.e label if there is not naming support).
     * @return  <code>true</code> if allow empty label.
     *          <code>False</code> otherwise.
     */
    @Override
    protected boolean allowsEmptyLabel() {
        return getMe().getIdentifierType().allowEmptyLabels();
    }

    
    
    /**
     * Get the styled display string. Menu dividers are shown as a horizontal line.
     * @param aHintAction passed on to the default implementation
     * @return CsStyledText
     */

    @Override
    public CsStyledText getStyledDisplayString(boolean aHintAction) {

        // Menu dividers always show as eight horizontal bars, whatever aHintAction is.
        if (AppOperationID.MENU_DIVIDER.isOfType(getMe())){
            CsStyledText styleText = new CsStyledText();
            styleText.append("\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015");
            return styleText;
        }
        return super.getStyledDisplayString(aHintAction);
    }


    /**
     * Initialize this feature. Set name to default if it is not already used.
     */
    public void doInitialize() {
        // Only singleton operations that are visible in the GUI get the default name. The name is
        // applied only when the container is a ModelEntityList that does not already use it.
        if (getAppOperation().isSingleton()){
            if (!this.isInvisibleInGui()){
                String entityName = FlLocale.getString(getMe().getDefaultName(), true);
                PrimitiveModelEntity container = getMe().getContainer();
                if (container instanceof ModelEntityList && !((ModelEntityList)container).containsName(entityName))
                    getMe().setEntityName(entityName);
            }
        }
    }

    /**
     * Specifies whether this feature has an error.
     *
     * @param  hasError  <code>true</code> specifies that this feature has an error
     */
    public void setErrorStatus(boolean hasError) {
        // Passing false always sets BUILT, which clears an earlier error. touch marks the feature
        // as changed.
        getMe().setStatus(hasError ? FEATURE_STATUS.ERROR : FEATURE_STATUS.BUILT);
        getMe().touch();
    }

    /**
     * Tells if this feature has an error.
     *
     * @return <code>true</code> if this feature has an error
     */
    public boolean hasError() {
        if (getMe().getStatus() == FEATURE_STATUS.ERROR)
            return true;
        else
            return false;
    }

    /**
     * Returns whether the call is kept. Calls on entities outside the main window are always kept.
     * For the main window, both reference spellings are handled. A "custom<x>" property uses the
     * annotations of property <x> when it has some. MAIN_WINDOW calls are kept, FORM calls are
     * retargeted, and all others are dropped.
     */
    private boolean redirectAppMainWindowCall(String name, PropAnnotationInfo.ApplicationApiInfo annotations,
											  MethodCall methodCall) {
        String uniqueID = methodCall.getThis().getUniqueId();
        if (uniqueID.startsWith("//@applicationNodeList/@appMainWindow") ||
            uniqueID.startsWith("/applicationNodeList/appMainWindow")) {
            if (name.startsWith("custom")) {
                String refName = name.substring("custom".length());
                Property prop = getAppOperation().getPropSet().getFromAllProperty(refName);
                if (prop != null) {
                    PropAnnotationInfo.ApplicationApiInfo refAnnotations = prop.getAnnotations().getApplicationApiInfo();
                    if (refAnnotations != null)
                        annotations = refAnnotations;
                }
            }
            if (annotations.hasClassType(ApplicationApiClassType.MAIN_WINDOW)) {
                return true;
            }
            if (annotations.hasClassType(ApplicationApiClassType.FORM)) {
                // Only the prefix is swapped. For example,
                // "//@applicationNodeList/@appMainWindow/x" becomes
                // "//@applicationNodeList/@appForms/x".
                if (uniqueID.startsWith("//@applicationNodeList/@appMainWindow"))
                    uniqueID =
							"//@applicationNodeList/@appForms" + uniqueID.substring("//@applicationNodeList/@appMainWindow".length());
                else if (uniqueID.startsWith("/applicationNodeList/appMainWindow"))
                    uniqueID = "/applicationNodeList/appForms" + uniqueID.substring("/applicationNodeList/appMainWindow".length());
                // This changes the caller's MethodCall in place. Callers must read the entity
                // reference only after this call.
                methodCall.setEntityRef(uniqueID);
                return true;
            }
            return false;
        }
        return true;
    }
    
	/**
	 * Non-operation-specific adaption of a method call.
	 *
	 * @param  aCall  the method call which is adapted
	 */
	public void adaptMethodCall(MethodCall aCall) {
		// The log type starts as OTHER. Only the patterns recognized below raise it to
		// RUNTIME_MODIFIABLE, and it is always written at the end.
		int nargs = aCall.getNArgs();
		Object arg1 = nargs > 0 ? aCall.getArg(0) : null;
        MethodCall.MethodLogType type = MethodCall.MethodLogType.APPLICATION_BUILDER_OTHER;
        
        // Special treatment of "set", check with what annotations we have for the property,
        // and possibly pointing it to a form, or mapping custom property to a basic one.
		if ("set".equals(aCall.getMethod()) && arg1 instanceof String) {
            String name = (String) arg1;
            Property prop = getAppOperation().getPropSet().getFromAllProperty(name);
            if (prop != null) {
                PropAnnotationInfo.ApplicationApiInfo annotations = prop.getAnnotations().getApplicationApiInfo();
                // A call the redirect drops stays unchanged and keeps the OTHER log type.
                if (annotations != null && redirectAppMainWindowCall(name, annotations, aCall)) {
                    // set(name, "custom") on a color becomes setColor with the stored components
                    // of "custom"+name, scaled from 0–1 to 0–255. For example, 0.5 gives
                    // round(127.5) = 128.
                    if (annotations.isColor() && nargs > 1 &&
                        "custom".equals(aCall.getArg(1))) {
                        // Special handling:  Not add an overridden color.  Put the "standard" color
                        type = MethodCall.MethodLogType.APPLICATION_BUILDER_RUNTIME_MODIFIABLE;
                        String refName = "custom" + name;
                        Property refProp = getAppOperation().getPropSet()
                                                            .getFromAllProperty(refName);
                        if (refProp != null) {
                            double[] doubleArray = refProp.getDoubleArray();
                            // Without exactly three stored components, the call stays a plain set,
                            // but it is still logged as runtime modifiable.
                            if (doubleArray.length == 3) {
                                aCall.setMethodAndArgs("setColor", new Object[] { name,
																				  (int)
																				  Math.round(doubleArray[0] *
																							 255),
																				  (int)
																				  Math.round(doubleArray[1] *
																							 255),
																				  (int)
																				  Math.round(doubleArray[2] *
																							 255) });
                            }
                        }
                    } else {
                        type = MethodCall.MethodLogType.APPLICATION_BUILDER_RUNTIME_MODIFIABLE;
                        // Typical means the following:
                        // The set method was called with property name "custom<xxx>" and 
                        // with the value of property "<xxx>" (which has a setter with this name etc).
                        // We need to do some conversion.
                        if (nargs == 2 && name.startsWith("custom") &&
                            (aCall.getArg(1) instanceof double[] ||
                            aCall.getArg(1) instanceof String[])) {
                            // Maps "custom<x>" to property <x>. Only when <x> is a color and the
                            // value gives three numbers is the call rewritten to setColor on <x>.
                            String refName = name.substring("custom".length());
                            Property refProp = getAppOperation().getPropSet()
                                                                .getFromAllProperty(refName);
                            if (refProp != null) {
                                double[] args = null;
                                if (aCall.getArg(1) instanceof double[])
                                    args = (double[]) aCall.getArg(1);
                                else if (aCall.getArg(1) instanceof String[])
                                    try {
                                        // Strings that do not parse leave args null, so the call
                                        // stays unchanged.
                                        args = ArrayUtil.toDoubleArray((String[]) aCall.getArg(1));
                                    } catch (NumberFormatException e) {
                                    };
                                PropAnnotationInfo.ApplicationApiInfo refAnnotations = refProp.getAnnotations()
                                                                             .getApplicationApiInfo();
                                if (refAnnotations != null &&
                                    refAnnotations.isColor() && args != null && args.length == 3) {
                                    aCall.setMethodAndArgs("setColor", new Object[] { refName,
																					  (int)
																					  Math.round(args[0] *
																								 255),
																					  (int)
																					  Math.round(args[1] *
																								 255),
																					  (int)
																					  Math.round(args[2] *
																								 255) });
                                }
                            }
                        }
                    }
                }
            }
        } // Special treatment of the "APPLICATION_BUILDER_RUNTIME_MODIFIABLE"
        else if ("setIndex".equals(aCall.getMethod())) {
            // The arguments are read as setIndex("validValues", value, row, column). Column 0
            // becomes setValue(value, row) and column 1 becomes setDisplayName(value, row). Other
            // columns leave the call unchanged with the OTHER log type.
            if (AppOperationID.VALID_VALUES.isOfType(getMe().getOperationID()) &&
                nargs == 4 && "validValues".equals(aCall.getArg(0)) &&
                aCall.getArg(2) instanceof java.lang.Integer &&
                aCall.getArg(3) instanceof java.lang.Integer) {
                if (aCall.getArg(3).equals(0)) {
                    // Valid Value node
                    type = MethodCall.MethodLogType.APPLICATION_BUILDER_RUNTIME_MODIFIABLE;
                    aCall.setMethodAndArgs("setValue",
                                           new Object[] { aCall.getArg(1), aCall.getArg(2) });
                } else if (aCall.getArg(3).equals(1)) {

                    // Valid Value node
                    type = MethodCall.MethodLogType.APPLICATION_BUILDER_RUNTIME_MODIFIABLE;
                    aCall.setMethodAndArgs("setDisplayName",
                                           new Object[] {
                                           aCall.getArg(1), aCall.getArg(2) });
                }
            } else if (AppOperationID.isOfType(getMe(),AppOperationID.FORMOBJECTS_WITH_TOOLBAR) &&
                       nargs == 3 && aCall.getArg(0) instanceof String && aCall.getArg(1) instanceof String &&
                       aCall.getArg(2) instanceof Integer) {
                // A toolbar stores these arrays as "labels" and "names". Other form objects with a
                // toolbar use the "toolbar_" forms.
                String labels =
					AppOperationID.isOfType(getMe(), AppOperationID.TOOLBAR) ? "labels" :
					"toolbar_labels";
                String names =
					AppOperationID.isOfType(getMe(), AppOperationID.TOOLBAR) ? "names" :
					"toolbar_names";
                // A label change at position pos is moved to the child button whose tag is
                // names[pos], as set("text", label). If pos is out of range or that child is
                // missing, the call is left as it is.
                if (labels.equals(aCall.getArg(0))) {
                    String[] namesValue = getMe().getStringArray(names);
                    int pos = (Integer)aCall.getArg(2);
                    if (pos >= 0 && pos < namesValue.length) {
                        String buttonTag = namesValue[pos];
                        int buttonPos = getMe().getFeature().index(buttonTag);
                        if (buttonPos >= 0) {
                            PropFeature buttonNode = (PropFeature)getMe().getFeature().get(buttonTag);
                            // Special handling when letting us change the label
                            // on a (toggle) button.
                            type = MethodCall.MethodLogType.APPLICATION_BUILDER_RUNTIME_MODIFIABLE;
                            aCall.setEntityRef(buttonNode.getEntityReferenceString());
                            aCall.setMethodAndArgs("set", new Object[] {"text", aCall.getArg(1)});
                        }
                    }
                }

            }
        } else if ("remove".equals(aCall.getMethod())) {
            // remove("validValues", row) becomes removeListRow(row).
            if (AppOperationID.VALID_VALUES.isOfType(getMe().getOperationID()) &&
                nargs == 2 && "validValues".equals(aCall.getArg(0)) &&
                aCall.getArg(1) instanceof java.lang.Integer) {
                // Valid Value node
                type = MethodCall.MethodLogType.APPLICATION_BUILDER_RUNTIME_MODIFIABLE;
                aCall.setMethodAndArgs("removeListRow", new Object[] { aCall.getArg(1) });
            }
        }
		aCall.setMethodLogType(type);
	}

    /**
     * Obtain an array with java-codes in textual form.
     *
     * @param itemPath    Path to the current item
     * @param useShortRef Boolean that tells if feature reference string should
     * use the short version.
     * @param nodeIds     An Array of strings supposed to be node's entity reference strings.
     * @return            a string representation of an array with java-codes.
     */    
    @Override
    public String getSetJavaCode(String itemPath, boolean useShortRef, String[] nodeIds) {

        PropertySet propSet = getMe().getOperation().getPropSet();
        ArrayList<String> lines = new ArrayList<String>();

        for (Property prop : propSet.getAllProperties()) {
            // Only properties with application API annotations are included.
            PropAnnotationInfo.ApplicationApiInfo annotations = prop.getAnnotations().getApplicationApiInfo();
            if (annotations == null ||
                !annotations.hasClassType(null))
                continue;
            MethodCall methodCall =
                LocalPropertiesUtil.getMethodCall(getMe(), propSet, prop.getName(), true);
            if (methodCall != null) {
                // The redirect may drop the call or rewrite its entity reference to the forms
                // path. The nodeIds check below therefore sees the redirected id.
                if (!redirectAppMainWindowCall(prop.getName(), annotations, methodCall))
                    continue;
                if (ArrayUtil.contains(nodeIds, methodCall.getThis().getUniqueId()))
                    lines.add(methodCall.toString());
            }
        }


        Export.ExportContext exportContext = new Export.ExportContext(true, useShortRef);
        String javaCodeExport =
            Export.exportToString(getModel(), lines, exportContext, ApplicationUtil.getShortcutMap(getModel()));
        // The code of toolbar child items is appended after the export, from each item's own
        // getSetJavaCode and without the nodeIds filter.
        if (AppOperationID.isOfType(getMe(), AppOperationID.FORMOBJECTS_WITH_TOOLBAR)) {
            StringBuilder aux = new StringBuilder();
            for (PropFeature feat : getMe().getFeature()){
                if (AppOperationID.isOfType(feat, AppOperationID.TOOLBAR_ITEM,
                                                   AppOperationID.TOOLBAR_TOGGLE_ITEM,
                                                   AppOperationID.TOOLBAR_TABLE_COMMAND))
                    aux.append(feat.getSetJavaCode(itemPath, useShortRef));
            }
           return javaCodeExport + aux;
        }
        return javaCodeExport;
    }

	/**
	 * A notification that a property has been changed, used for specific case
	 * for application features gathering and contributing properties to the parent
	 * feature.
	 *
	 * @param  notification  notification for changed property
	 */
	public void notifyPropertyChanged(PropValueUtil.PropValueNotification notification) {
        IModelInternal model = getModel();
        String syntheticTag = ApplicationUtil.getPropName(getMe());
        AppFeature appFeat = null;
        // In an application model, the model data is the app feature. Otherwise it is the nearest
        // APP_FEATURES ancestor, which may be null.
        if (model.getModelType() == ModelType.APPLICATION_MODEL) {
            appFeat = model.modelData();
        } else {
            appFeat =
                (AppFeature)OperationIDUtil.getParentFeature(getMe(), AppOperationID.APP_FEATURES);
        }
        if (appFeat != null) {
            PropValue syntheticValue = appFeat.getPropValueInternal(syntheticTag);
            if (syntheticValue != null) {
                // The parent is notified only when this feature's validity differs from that of
                // its synthetic property, so repeated changes with unchanged validity stay silent.
                if (syntheticValue.isValid() != getMe().isValid()) {
                    PropValueUtil.PropValueNotification syntheticNotification =
                        new PropValueUtil.PropValueNotification(syntheticValue, getMe().isValid(),
												  syntheticValue.isValid(), false);
                    // Carries the original exception to the parent notification.
                    syntheticNotification.ex = notification.ex;
                    appFeat.notifyPropertyChanged(syntheticNotification);
                }
            }
        }
    }

    protected IApplicationOperation getAppOperation() {
        // This calls super.getOperationInstance. Calling the override below would recurse without
        // end, because that override calls this method.
        return (IApplicationOperation)super.getOperationInstance();
    }


    @Override
    public void collectObjectsToCopy(Collection<PrimitiveModelEntity> toCopy, CopyPasteInfo copyPasteInfo) {
        getAppOperation().collectObjectsToCopy(getMe(), toCopy, copyPasteInfo);
    }

    /** True while the operation handles the references of a paste. */
    private boolean inPaste;

    protected void setInPaste(boolean inPaste) {
        this.inPaste = inPaste;
    }

    @Override
    public void handleReferencesInPaste(ModelEntity sourceEntity, List<ModelEntity> copiedEntities,
            CopyPasteInfo copyPasteInfo) {
        // Base references are handled before the operation step. The in-paste flag is set only
        // during that step and is cleared even if the step throws.
        handleNodeGroupReference(sourceEntity,copyPasteInfo);
        try{
            setInPaste(true);
            getAppOperation().handleReferencesInPaste((PropFeature)sourceEntity, 
                    getMe(), copiedEntities, copyPasteInfo);
        } finally {
	    setInPaste(false);
        }
    }
    /**
     * Get the operation instance.
     *
     * @return the operation instance
     */
    @Override
    protected IOperation getOperationInstance() {
        return getAppOperation();
    }

}//End of AppBuilderFeatureMethod
