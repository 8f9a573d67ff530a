/*
 * Edits an application-builder feature, such as a toolbar button or a method, in a separate local
 * model instead of in the real model. showLocalModelDialog removes any open view with the same
 * tag, builds the local copy through initFromFeature and createLocalFeature, and shows the dialog.
 * While the dialog is shown, preShow turns the go-to-method actions into triggers that click OK.
 * onHide undoes that, runs the hide callback only after such a request, and disposes the local
 * model unless getAndClearLocalModel has already handed it out. The static
 * effectuateChangesInLocalModel later copies icons, data fields, method features and toolbar
 * buttons from the local model into the real one.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.ApplyAction;
import com.zentaria.gui.views.DialogViewInfo;
import com.zentaria.gui.views.DiscardAction;
import com.zentaria.gui.views.PostCloseOperation;
import com.zentaria.gui.views.QuestionView;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.FeatureProperties;
import com.zentaria.guimph.prop.MphProperties;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.edit.properties.FeaturePropSet;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.LocalModel;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.ModelType;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsButtonPanel;
import com.zentaria.widgets.CsTabbedPane;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Subclasses supply the tabs through getFeatureGroups and receive the local copy through
 * attachFeature; the copying, showing and hiding steps are handled here.
 */
public abstract class LocalModelDialogViewInfo extends DialogViewInfo {
    /**
     * The real-model feature the dialog works from. For a toolbar item this is the item's parent,
     * and onHide gives it the context and focus.
     */
    protected PropFeature baseFeature;

    /**
     * After initFromFeature, this is the copy in the local model that the dialog edits.
     * getViewFeature returns it, and readValues needs it to be non-null.
     */
    private PropFeature currentFeature;

    /**
     * Holds the callback until onHide, which runs it only when goToMethodRequested is set and then
     * clears it.
     */
    private Callback hideCallback = null;
    /**
     * Set by the go-to-method validity check just before it clicks OK, so that onHide can tell
     * that close apart from an ordinary OK.
     */
    private boolean goToMethodRequested = false;
    /**
     * When true, a go-to-method trigger first asks whether to keep the new button, and a NO answer
     * stops the trigger.
     */
    private boolean keepChoicePending = false;
    /**
     * Owned by this view until disposeLocalModel runs or getAndClearLocalModel passes it to a
     * caller.
     */
    private LocalModel localModel = null;

    protected LocalModelDialogViewInfo (String tag, String title, CsButtonPanel.OkCancelType okCancelType) {
        super(tag, title, okCancelType);
    }

    /**
     * Called last in initFromFeature, with the local copy, after the properties have been built on
     * that copy.
     */
    protected abstract void attachFeature (PropFeature propFeature, DesktopWindow win);

    /**
     * fillPanel, preInit, readValues and onHide each call this again, so they reach the same
     * groups only when it returns the same instances each time.
     */
    protected abstract FeatureGroup[] getFeatureGroups();

    @Override
    public void preShow() {
        ((MphDesktopWindow) getDesktop()).getModelContext().setPassiveContext(this.currentFeature);
        // Each go-to-method action gets a check that has side effects: asking the check may close
        // this dialog.
        CsActionManager actionManager = ((MphDesktopWindow) getDesktop()).getActionManager();
        for (GoToMethodAction goToMethodAction : goToMethodActions(actionManager)) {
            goToMethodAction.setValidityCheck(new GoToMethodAction.EnabledChecker() {
                @Override
                public boolean isValid() {
                    // A NO answer returns false and leaves the flag unset, so the dialog stays
                    // open and the action is reported as not valid.
                    if (keepChoicePending) {
                        QuestionView.Answer answer = ((MphDesktopWindow) getDesktop()).getViewManager().showQuestionDialog(QuestionView.Type.YES_NO, "Go_to_method", "Do_you_want_to_keep_new_custom_button_and_go_to_method");
                        if (answer == QuestionView.Answer.NO) {
                            return false;
                        }
                    }
                    // The flag has to be set before the click, because the OK click leads to
                    // onHide, which reads it.
                    LocalModelDialogViewInfo.this.goToMethodRequested = true;
                    LocalModelDialogViewInfo.this.getPushButton("ok").doClick();
                    return true;
                }
            });
        }

        super.preShow();
    }

    @Override
    public void onHide() {
        // The finally block releases the local model even when restoring the context or running a
        // group's onHide throws.
        try {
            ((MphDesktopWindow) getDesktop()).getModelContext().setContextAndSetFocus(this.baseFeature);
            CsActionManager actionManager = ((MphDesktopWindow) getDesktop()).getActionManager();
            for (GoToMethodAction goToMethodAction : goToMethodActions(actionManager)) {
                goToMethodAction.setValidityCheck(null);
            }
            super.onHide();

            // Groups are told only after the base onHide has run.
            for (FeatureGroup featureGroup : getFeatureGroups()) {
                featureGroup.onHide();
            }

            // On an ordinary OK or Cancel the callback is dropped without running. Resetting all
            // three fields lets a reused view start clean.
            if (this.goToMethodRequested && this.hideCallback != null) {
                this.hideCallback.run();
            }
            this.hideCallback = null;
            this.goToMethodRequested = false;
            this.keepChoicePending = false;
        } finally {
            disposeLocalModel();
        }
    }

    /** The go-to-method actions registered under the names ACTION_ID, ACTION_ID+"0" and ACTION_ID+"1". */
    private static List<GoToMethodAction> goToMethodActions(CsActionManager actionManager) {
        List<GoToMethodAction> actions = new ArrayList<>();
        // Names that are not registered are skipped, so the list can hold zero to three actions.
        for (String n : new String[]{"", "0", "1"}) {
            String name = GoToMethodAction.ACTION_ID + n;
            if (actionManager.hasAction(name)) {
                actions.add((GoToMethodAction) actionManager.getAction(name));
            }
        }
        return actions;
    }

    private void initFromFeature (DesktopWindow win, PropFeature pf, LocalModel local, AppOperationID opID) {
        // Any earlier local model is released first. A model passed in then replaces it; with
        // null, createLocalFeature builds a fresh one.
        disposeLocalModel();

        if (local != null) {
            this.localModel = local;
        }

        // For a toolbar item the copy chain starts at the item, or at its first child, and base
        // becomes the parent. Otherwise the chain starts at pf, and current is cleared until the
        // copy replaces it.
        if (AppOperationID.isOfType(pf, new AppOperationID[]{AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM})) {
            this.baseFeature = PropFeatureUtil.getParentFeature(pf);
            this.currentFeature = pf;
        } else {
            this.baseFeature = pf;
            this.currentFeature = null;
        }

        PropFeature rootFeatureCopy = createLocalFeature(opID);
        // The properties wrap the local copy and its operation's property set, so edits change the
        // local model only.
        setProperties(new FeatureProperties(new FeaturePropSet(rootFeatureCopy, rootFeatureCopy.getOperation().getPropSet()), rootFeatureCopy));
        this.currentFeature = rootFeatureCopy;
        attachFeature(rootFeatureCopy, win);
    }

    private void setHideCallback (Callback cb) {
        this.hideCallback = cb;
    }

    private void setKeepChoicePending(boolean b) {
        this.keepChoicePending = b;
    }

    protected void fillPanel(PropGridPanel panelLayout) {
        panelLayout.setSize(520, 500);
        panelLayout.setGrow(true, true);
        panelLayout.setMargins2(0, 0, 0, 0);
        panelLayout.setGap(2);
        // Creates one tab per feature group, in the order of the array.
        CsTabbedPane mainTab = new CsTabbedPane(getTag() + "_tabbed_pane", CsTabbedPane.Style.TAB);
        mainTab.setSize(500, -1);
        mainTab.setExpanding(true);
        FeatureGroup[] groups = getFeatureGroups();
        for (FeatureGroup group : groups) {
            mainTab.addTab(group.getTag(), group.getContentPanel(), group.getTitle(), false, false);
        }
        panelLayout.add(mainTab, 0, 0);
    }

    @Override
    public void readValues() {

        // This returns early when the copy is not in the model. initFromFeature must have set
        // currentFeature first, or this line throws.
        if (!this.currentFeature.isInModel()) {
            return;
        }

        for (FeatureGroup group : getFeatureGroups()) {
            group.readValues();
        }
    }

    @Override
    public void preInit() {
        // Only properties that exist are given the desktop. Each group still gets the desktop and
        // the same properties field.
        if (getProperties() != null) {
            ((MphProperties) getProperties()).setDesktop(((MphDesktopWindow) getDesktop()));
        }
        for (FeatureGroup group : getFeatureGroups()) {
            group.setDesktop(getDesktop());
            group.setProperties(properties);
        }
        // The base builds the dialog's panel (fillPanel: the groups' tabs) and its OK and Cancel
        // buttons, as NewEditorView's preInit has it do.
        super.preInit();
    }

    private void disposeLocalModel() {
        if (this.localModel != null) {
            // Nulling the field keeps a second call from disposing the model twice.
            this.localModel.dispose();
            this.localModel = null;
        }
    }

    private PropFeature createLocalFeature(AppOperationID opID) {
        PropFeature result = null;

        Model model = this.baseFeature.getModel();
        // A local model passed in to initFromFeature is reused as it is. A new one takes the real
        // model's tag and keeps its temporary files.
        if (this.localModel == null) {
            this.localModel = ((ModelManager) ModelInternalUtil.getModelManager()).createLocalModel(ModelType.MODEL, true, true);
            this.localModel.getModel().setTag(model.tag());
            this.localModel.getModel().noDeleteOfTemporaryFiles();
        }

        Model localModelModel = this.localModel.getModel();
        PropFeature iconLib = ApplicationUtil.getFileLibrary((PropFeatureList) model.appBuilderFeature(), ApplicationUtil.ResourcePairs.ICON);
        // The icon library is created under the real library's tag so that a later getFileLibrary
        // lookup on the local model finds it; where the real model has none, under the tag that
        // ApplicationUtil.useImageInLibrary would give it there (effectuateChangesInLocalModel
        // makes it so where the dialog added an image).
        String iconLibTag = iconLib != null ? iconLib.tag() : model.appBuilderFeature().uniquetag(AppOperationID.IMAGE_LIBRARY_DATA.shortName());
        if (!localModelModel.appBuilderFeature().hasTag(iconLibTag)) {
            localModelModel.appBuilderFeature().create(iconLibTag, AppOperationID.IMAGE_LIBRARY_DATA.id());
        }

        Stack<PropFeature> stack = new Stack();
        PropFeature startFeature = null;
        // With a toolbar item, the chain starts at its first child feature when it has any, and at
        // the item itself otherwise. Without one it starts at the base feature.
        if (this.currentFeature != null) {
            if (this.currentFeature.getFeature().size() > 0) {
                startFeature = (PropFeature) this.currentFeature.getFeature().get(0);
            } else {
                startFeature = this.currentFeature;
            }
        } else {
            startFeature = this.baseFeature;
        }

        // Collect the chain of ancestors up to the application builder root
        stack.push(startFeature);
        // Each step climbs from a feature list to the feature that holds it, stopping at the real
        // model's root list. This assumes every container on the way is of these two types.
        AppBuilderFeatureList current = (AppBuilderFeatureList) startFeature.getContainer();
        while (current != model.appBuilderFeature()) {
            PropFeature pf = (PropFeature) current.getContainer();
            stack.push(pf);
            current = (AppBuilderFeatureList) pf.getContainer();
        }

        // Recreate the same chain in the local model, top-down
        AppBuilderFeatureList parent = localModelModel.appBuilderFeature();
        Map<PropFeature, PropFeature> toCopy = new LinkedHashMap();
        // Popping the stack re-creates the chain root-first. For example, with T a toolbar item
        // with no children inside container C, the stack holds T and then C, and the pops create
        // C, then T under C. If C is of neither listed type, T is the first qualifying copy, so it
        // becomes result and its "text" is set to its label.
        while (!stack.empty()) {
            PropFeature pf = stack.pop();
            String methodTag = pf.tag();
            PropFeature methodCopy;
            // Tags already present in the local model are reused and not copied again, so a reused
            // local model keeps its earlier edits.
            if (!parent.hasTag(methodTag)) {
                methodCopy = parent.create(methodTag, pf.getOperationID());
                if (AppOperationID.isOfType(methodCopy, ArrayUtil.flatten(new AppOperationID[][]{AppOperationID.METHOD_FEATURES, {AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM}}))) {
                    if (result == null) {
                        methodCopy.set("text", methodCopy.label());
                        result = methodCopy;
                    }
                    // Only copies that were just created and are methods or toolbar items get
                    // their properties copied. Their properties are copied only after the whole
                    // chain exists.
                    toCopy.put(methodCopy, pf);
                }
            } else {
                methodCopy = (PropFeature) parent.get(methodTag);
            }
            // The next, deeper feature in the chain is created inside this copy's child list.
            parent = (AppBuilderFeatureList) methodCopy.getFeature();
        }

        for (Map.Entry<PropFeature, PropFeature> methodCopyEntry : toCopy.entrySet()) {
            for (PropValue property : methodCopyEntry.getValue().getPropValues()) {
                PropFeatureUtil.copyProperty(methodCopyEntry.getKey(), methodCopyEntry.getValue(), property.getPropertyName());
            }
        }

        // When no new qualifying copy was made, for example because the whole chain already
        // existed, a new opID feature is added under the deepest copy. Its tag comes from
        // getUniqueTag, given opID's short name, the base feature's children and the local parent.
        if (result == null) {
            result = parent.create(ModelInternalUtil.getUniqueTag(opID.shortName(), this.baseFeature.getFeature(), (PropFeatureList) parent), opID.id());
            result.set("text", result.label());
        }

        return result;
    }

    /**
     * Hands over ownership: the caller must dispose the model, and onHide's disposal then does
     * nothing.
     */
    public LocalModel getAndClearLocalModel() {
        LocalModel result = this.localModel;
        this.localModel = null;
        return result;
    }

    private static void copyMethodFeatures (PropFeatureList<?> source, PropFeatureList<?> target) {
        // Only active method features are copied. A target with the same tag is reused; otherwise
        // a new one is created with the source's label. Every property is copied, and the target
        // is compiled with its problems shown.
        for (PropFeature methodFeature : PropFeatureUtil.getActiveFeaturesOfType(source, AppOperationID.METHOD_FEATURES)) {
            PropFeature methodTarget;
            if (target.hasTag(methodFeature.tag())) {
                methodTarget = (PropFeature) target.get(methodFeature.tag());
            } else {
                methodTarget = target.create(methodFeature.tag(), methodFeature.getOperationID());
                methodTarget.label(methodFeature.label());
            }
            for (PropValue value : methodFeature.getPropValues()) {
                PropFeatureUtil.copyProperty(methodTarget, methodFeature, value.getPropertyName());
            }
            CodeFeatureUtil.compileAndShowProblems(null, methodTarget);
        }
    }

    /**
     * Applies the local model's changes to finalFeature's model; a null local model does nothing.
     * localToCustom may map a local button to an existing real button that should receive its
     * changes.
     */
    public static void effectuateChangesInLocalModel (PropFeature finalFeature, LocalModel local, Map<PropFeature, PropFeature> localToCustom) {
        if (local == null) {
            return;
        }

        Map<String, String> originalToNewIconNameMap = new HashMap();

        PropFeatureList<?> localModelRootFeature = (PropFeatureList) local.getModel().appBuilderFeature();
        // This expects the local model to hold an icon library, as createLocalFeature creates one.
        PropFeature localFileLibrary = ApplicationUtil.getFileLibrary(localModelRootFeature, ApplicationUtil.ResourcePairs.ICON);
        AppBuilderFeatureList realModelRootFeature = finalFeature.getModel().appBuilderFeature();
        PropFeature globalFileLibrary = ApplicationUtil.getFileLibrary((PropFeatureList) realModelRootFeature, ApplicationUtil.ResourcePairs.ICON);

        // These three arrays are read at the same index i below, so they must be of equal length.
        String[] paths = localFileLibrary.getStringArray("file");
        String[] localNames = localFileLibrary.getStringArray("name");
        String[] descriptions = localFileLibrary.getStringArray("description");
        // A real model without an image library gets one, under the local library's tag, where
        // there are icons to add to it (as ApplicationUtil.useImageInLibrary makes one).
        if (globalFileLibrary == null && paths.length > 0) {
            globalFileLibrary = realModelRootFeature.create(localFileLibrary.tag(), AppOperationID.IMAGE_LIBRARY_DATA.id());
        }
        String[] globalNames = globalFileLibrary != null ? globalFileLibrary.getStringArray("name") : new String[0];

        // Add icons missing from the real model's library and remember their new names
        for (int i = 0; i < paths.length; i++) {
            // An icon whose local name is already in the real library is neither added nor
            // remapped. A newly added icon may get a different name, which is recorded here for
            // the buttons.
            if (!FlStringUtil.contains(globalNames, localNames[i])) {
                String newName = ApplicationUtil.addFileToLibrary(globalFileLibrary, paths[i], descriptions[i], "l");
                originalToNewIconNameMap.put(localNames[i], newName);
            }
        }

        List<PropFeature> dataFields = PropFeatureUtil.findAllOfType(localModelRootFeature, new IOperationID[]{AppOperationID.STRING_DATA_FIELD, AppOperationID.BOOLEAN_DATA_FIELD});
        for (int i = 0; i < dataFields.size(); i++) {
            PropFeature dataField = dataFields.get(i);
            boolean alreadyExists = false;

            // Each data field goes into the real-model list that matches its local container. A
            // field with the same tag is merged with FlStringUtil.merge; otherwise the local
            // arrays are copied as they are.
            PropFeatureList<?> fieldsList = (PropFeatureList) ModelEntityUtil.getMatchingNonLocalModelEntity((ModelEntity) dataField.getContainer());
            PropFeature fieldCopy;
            if (fieldsList.hasTag(dataField.tag())) {
                fieldCopy = (PropFeature) fieldsList.get(dataField.tag());
                alreadyExists = true;
            } else {
                fieldCopy = fieldsList.create(dataField.tag(), AppOperationID.fromID(dataField.getOperationID()).id());
            }

            String[] names = alreadyExists ? FlStringUtil.merge(fieldCopy.getStringArray("name"), dataField.getStringArray("name")) : dataField.getStringArray("name");
            String[] descs = alreadyExists ? FlStringUtil.merge(fieldCopy.getStringArray("description"), dataField.getStringArray("description")) : dataField.getStringArray("description");
            String[] defaultValues = alreadyExists ? FlStringUtil.merge(fieldCopy.getStringArray("default"), dataField.getStringArray("default")) : dataField.getStringArray("default");

            fieldCopy.set("name", names);
            fieldCopy.set("description", descs);
            fieldCopy.set("default", defaultValues);
        }

        // Method features directly under the root come first. Form-level method features follow,
        // but only when the local root holds a feature with the tag of the form found for
        // finalFeature.
        copyMethodFeatures(localModelRootFeature, (PropFeatureList) realModelRootFeature);

        PropFeature finalFormFeature = PropFeatureUtil.findMatchingFeature(finalFeature, new IOperationID[]{AppOperationID.FORM});
        if ((finalFormFeature != null) && (localModelRootFeature.hasTag(finalFormFeature.getTag()))) {
            PropFeature localFormFeature = (PropFeature) localModelRootFeature.get(finalFormFeature.getTag());
            copyMethodFeatures(localFormFeature.getFeature(), finalFormFeature.getFeature());
        }

        List<PropFeature> customButtons = PropFeatureUtil.findAllOfType(localModelRootFeature, new IOperationID[]{AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM});
        for (int i = 0; i < customButtons.size(); i++) {
            PropFeature button = customButtons.get(i);

            PropFeature buttonCopy = null;
            // A button mapped in localToCustom is retagged to the local tag. Otherwise a same-tag
            // child of finalFeature is reused, or a new one of the same operation type is created.
            if ((localToCustom != null) && ((buttonCopy = localToCustom.get(button)) != null)) {
                buttonCopy.tag(button.getTag());
            } else if (finalFeature.getFeature().hasTag(button.tag())) {
                buttonCopy = (PropFeature) finalFeature.getFeature().get(button.tag());
            } else {
                buttonCopy = finalFeature.getFeature().create(button.tag(), AppOperationID.fromID(button.getOperationID()).id());
            }

            // A button's own method features are copied before its properties.
            copyMethodFeatures(button.getFeature(), buttonCopy.getFeature());
            for (PropValue property : button.getPropValues()) {
                String propName = property.getPropertyName();
                if ("icon".equals(propName)) {
                    String localIconName = button.getString("icon");
                    String originalIconName = originalToNewIconNameMap.get(localIconName);
                    // Example: a local icon "save" that was added to the real library as "save1"
                    // makes the copy's icon "save1". An icon whose name did not change falls
                    // through to a plain copy.
                    if ((originalIconName != null) && (!originalIconName.equals(localIconName))) {
                        buttonCopy.set("icon", originalIconName);
                        continue;
                    }
                }
                PropFeatureUtil.copyProperty(buttonCopy, button, propName);
            }
        }
    }

    /**
     * Returns the local copy edited by the view open under tag, or null when there is none. The
     * view under that tag must be of this type.
     */
    protected static PropFeature getViewFeature (DesktopWindow window, String tag) {
        PropFeature result = null;

        LocalModelDialogViewInfo view = (LocalModelDialogViewInfo) window.getViewManager().getView(tag);
        if (view != null) {
            result = view.currentFeature;
        }

        return result;
    }

    /**
     * Takes the open view's local model away from it, so closing that view will not dispose it.
     * The caller must then dispose it.
     */
    protected static LocalModel getViewLocalModel (DesktopWindow window, String tag) {
        LocalModel result = null;

        LocalModelDialogViewInfo view = (LocalModelDialogViewInfo) window.getViewManager().getView(tag);
        if (view != null) {
            result = view.getAndClearLocalModel();
        }

        return result;
    }

    protected static void showLocalModelDialog (LocalModelDialogViewInfo viewInfo, PropFeature currentFeature, LocalModel local, ApplyAction applyOp, DiscardAction discardOp, PostCloseOperation postCloseOp, Callback hideCallback, DesktopWindow win, boolean keepChoicePending, AppOperationID opID)
    {
        ViewManager viewManager = win.getViewManager();
        // A view already open under this tag is killed before reinitialising, so one instance
        // shows one feature at a time.
        LocalModelDialogViewInfo oldView = (LocalModelDialogViewInfo) viewManager.getView(viewInfo.getTag());
        if (oldView != null) {
            viewManager.killView(oldView);
        }

        viewInfo.initFromFeature(win, currentFeature, local, opID);
        // Null operations are skipped. keepChoicePending is always overwritten, so an earlier
        // value never carries over.
        if (discardOp != null) {
            viewInfo.addDiscardOperation(discardOp);
        }
        if (applyOp != null) {
            viewInfo.addApplyOperation(applyOp);
        }
        if (postCloseOp != null) {
            viewInfo.addPostCloseOperation(postCloseOp);
        }
        if (hideCallback != null) {
            viewInfo.setHideCallback(hideCallback);
        }
        viewInfo.setKeepChoicePending(keepChoicePending);

        viewManager.showDialogAsync(viewInfo, false);
    }

    /**
     * Run by onHide only when the dialog closed because a go-to-method action was triggered.
     */
    public static interface Callback {
        void run();
    }
}
