/*
 * Toolbar action that starts creating a new application-builder item, either a method of some
 * scope or a form, and lets a handler react once it exists. The nested Type enum describes each
 * kind: its operation id and texts, which feature list the item goes into, which name and title
 * inputs it registers, and how createFeature turns those inputs into a feature. doAction sends
 * FORM to the model wizard after preparing a draft form feature. Every other type goes to a
 * NewEditorView dialog that is handed the current PostCreateHandler. By default that handler is
 * OpenEditorPostCreateHandler, which opens the application builder window and then the new
 * feature's editor in it.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.TagValidators;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.ViewManager;
import com.zentaria.guiapplication.view.NewEditorView;
import com.zentaria.guiapplication.wizard.ApplicationWizardCreateFormPane;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.WindowOpenListener;
import com.zentaria.guimph.actions.MphWindowAction;
import com.zentaria.guimph.modnav.ApplicationBuilderWizardContextInfo;
import com.zentaria.guimph.modnav.ModelNavigatorType;
import com.zentaria.guimph.views.FormEditorViewModel;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.featuredata.NonEntityProviderFactory;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.nativeutil.properties.StringCheck;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

import java.util.List;
import java.util.Locale;

public class NewEditorAction extends MphWindowAction {
    /**
     * Shared prefix of every Type's qualified tag and view tag.
     */
    public static final String editorTagPrefix = "new_editor_";
    /**
     * Method kinds: getUndoType reports NONE for these and MODEL for FORM and FORM_PANE.
     */
    public static Type[] types = new Type[]{Type.METHOD,
            Type.GLOBAL_METHOD,
            Type.LOCAL_METHOD,
            Type.LOCAL_METHOD_CONTEXT};

    private final Type type;
    /**
     * Set to LARGE in the constructor and changed only through setPreferredSize.
     */
    private CsAction.ActionSize preferredSize;
    /**
     * Passed to the NewEditorView on each non-form doAction, so replacing it affects the next
     * dialog shown; the FORM path never uses it.
     */
    private PostCreateHandler postCreateHandler;

    /**
     * Tag, text and icon all come from the type, e.g. GLOBAL_METHOD registers as
     * new_editor_global_method.
     */
    public NewEditorAction(final Type type) {
        super(type.getQualifiedTag(), type.getDescription(), new CsIcon(type.getOperationId().getIcon()));
        this.type = type;
        this.preferredSize = CsAction.ActionSize.LARGE;
        this.postCreateHandler = new OpenEditorPostCreateHandler(type);
    }

    public void setPostCreateHandler(final PostCreateHandler postCreateHandler) {
        this.postCreateHandler = postCreateHandler;
    }

    protected void doAction() {
        final MphDesktopWindow window = getDesktopWindow();
        if (type == Type.FORM) {
            // make sure the create form dialog is not already open
            if (FlStringUtil.contains(window.getViewManager().getOpenDialogs(),
                    ApplicationWizardCreateFormPane.createTag(ApplicationBuilderWizardContextInfo.Template.FORM))) {
                // Returning here leaves the open dialog as it is instead of preparing another form
                // draft.
                return;
            }
            final Model model = window.getModel();
            // Used only for its short name, which seeds the unique tag of a new form feature.
            final IApplicationOperation operation = (IApplicationOperation) OperationManager.create(OperationType.APPLICATION, type.getOperationId().id());
            // All existing form features of the application builder list, in list order; only the
            // last one is inspected below.
            final List<PropFeature> list = PropFeatureUtil.findAllOfType((PropFeatureList) model.appBuilderFeature(), AppOperationID.FORMS);
            // create a new feature if it is the first or the last feature is already valid
            if (list.size() == 0 || list.get(list.size() - 1).isValid()) {
                // The new feature is marked invalid so a repeated click, finding it last and still
                // invalid, creates no other one; e.g. with forms [a(valid)] a new invalid b is
                // added, and a second click with [a, b(invalid)] goes straight to the wizard.
                final PropFeature feature = model.appBuilderFeature()
                        .create(model.appBuilderFeature().uniquetag(operation.getShortName()), type.getOperationId().id());
                feature.set("layoutMode", "table");
                ((AppBuilderFeature) feature).setValid(false);
                // Refreshes the model tree with the application forms data so the new draft shows
                // up there.
                window.getModelTreeView()
                        .showFeatureData(NonEntityProviderFactory.instance().createApplicationFormsFeatureData(window.getDesktopDataModel(),
                                window.getModel()));
            }
            // Reached on every path past the open-dialog check, whether or not a feature was just
            // created.
            window.showModelWizard(ModelNavigatorType.NEWAPPLICATIONFORM,
                    null, null, true);
        } else {
            final ViewManager viewManager = window.getViewManager();
            // Reuses a view already registered under this type's view tag; a new one is built only
            // when none exists.
            NewEditorView view = (NewEditorView) viewManager.getView(type.getViewTag());
            if (view == null) {
                view = new NewEditorView(type);
            }
            // Set on every call, also for a reused view, so the handler in effect now is the one
            // used.
            view.setPostCreateApply(postCreateHandler);
            viewManager.showDialogAsync(view);
        }
    }

    public UndoType getUndoType() {
        return ArrayUtil.contains(types, type) ? UndoType.NONE : UndoType.MODEL;
    }

    public void setPreferredSize(final CsAction.ActionSize size) {
        this.preferredSize = size;
    }

    public CsAction.ActionSize getPreferredSize() {
        return this.preferredSize;
    }

    public CsAction.TooltipMode getTooltipMode() {
        return CsAction.TooltipMode.ENHANCED;
    }

    /**
     * LOCAL_METHOD needs a current form editor because its feature list is that editor's form
     * feature; other types use the inherited rule.
     */
    public boolean isEnabled() {
        switch (type) {
            case LOCAL_METHOD:
                if (((IEditorDesktop) getDesktopWindow()).getCurrentFormEditorViewModel() != null) {
                    return true;
                }
                return false;
            default:
                return super.isEnabled();
        }
    }

    /**
     * For LOCAL_METHOD with a current form editor, the text is a localized string keyed with the
     * form's tag after '#'; LOCAL_METHOD without one falls through the case to the inherited text,
     * as do all other types.
     */
    public String getText() {
        switch (type) {
            case LOCAL_METHOD:
                final FormEditorViewModel currentFormEditorViewModel = ((IEditorDesktop) getDesktopWindow()).getCurrentFormEditorViewModel();
                if (currentFormEditorViewModel != null) {
                    String tag = currentFormEditorViewModel.getFormEditorModel().getTag();
                    return FlLocale.getString(("Form_method_-_X" + "#" + tag), true, false);
                }
            default:
                return super.getText();
        }
    }

    /**
     * Contract Type fulfils: descriptive data for one creatable kind, plus three window-dependent
     * steps: choosing the target list, registering the inputs and creating the feature.
     */
    public interface EditorTypeDescriptor {
        AppOperationID getOperationId();

        String getDescription();

        String getNameDescriptor();

        String getViewTag();

        AppOperationID[] getOperationIds();

        String[] getOpDescriptions();

        String getShortName();

        PropFeatureList<? extends PropFeature> getFeatureList(final MphDesktopWindow window);

        PropFeature createFeature(final MphDesktopWindow window, final PropertyGroup inputs);

        void registerProperties(final MphDesktopWindow window, final PropertySet registry);
    }

    /**
     * Name check for method kinds: a tag passes only if it is a valid tag and allowed as a method
     * tag for the code editor operation.
     */
    private static class MethodTagValidator extends StringCheck {
        public boolean isValid(final String tag) {
            return FlStringUtil.checkValidTag(tag) && ApplicationUtil.isAllowedMethodTag(tag, AppOperationID.CODE_EDITOR);
        }

        /**
         * Every element must pass; an empty array is accepted.
         */
        public boolean isValid(final String[] tag) {
            for (final String aTag : tag) {
                if (!this.isValid(aTag)) {
                    return false;
                }
            }
            return true;
        }

        public String[] describeValid() {
            return new String[]{"A_valid_identifier"};
        }
    }

    /**
     * Callback after creation: onPostCreate receives the created feature, and
     * onPostCreateNoFeature covers the case without one.
     */
    public interface PostCreateHandler {
        void onPostCreate(final MphDesktopWindow window, final AppBuilderFeature feature);

        void onPostCreateNoFeature(final MphDesktopWindow window);
    }

    /**
     * Opens the application builder window and, once it is open, an editor of the type's editor
     * kind for the new feature.
     */
    public static class OpenEditorPostCreateHandler implements PostCreateHandler {
        Type type;

        public OpenEditorPostCreateHandler(final Type type) {
            super();
            this.type = type;
        }

        public void onPostCreate(final MphDesktopWindow window, final AppBuilderFeature feature) {
            final String editorTag = OpenEditorDesktopAction.Type.APPLICATION.getEditorTag();
            // Looked up on the primary desktop's action manager by the tag
            // open_application_editor; the cast expects an OpenEditorDesktopAction to be
            // registered under it.
            final OpenEditorDesktopAction action = (OpenEditorDesktopAction) window.getPrimaryDesktop().getActionManager().getAction(new CsActionInfo(editorTag));

            // OpenEditorDesktopAction clears this listener when it runs, so it applies to this
            // trigger only.
            action.setOpenListener(new WindowOpenListener() {
                public void windowOpened(final MphDesktopWindow window) {
                    ((IEditorDesktop) window).openEditor(feature, OpenEditorPostCreateHandler.this.type.editorType);
                }
            });
            action.triggerAction();
        }

        /**
         * Nothing is opened when no feature was created.
         */
        public void onPostCreateNoFeature(final MphDesktopWindow window) {
        }
    }

    /**
     * Each constant gives the operation id, description key, name input label, editor kind to
     * open, and optional operation ids and descriptions, which are null for all six.
     */
    public enum Type implements EditorTypeDescriptor {
        METHOD(AppOperationID.CODE_EDITOR, "New_method", "Name",
                IEditorDesktop.EditorType.CODE, null, null),
        GLOBAL_METHOD(AppOperationID.CODE_EDITOR, "Global_method[programming]", "Name",
                IEditorDesktop.EditorType.CODE, null, null),
        LOCAL_METHOD(AppOperationID.CODE_EDITOR, "Form_method", "Name",
                IEditorDesktop.EditorType.CODE, null, null),
        LOCAL_METHOD_CONTEXT(AppOperationID.CODE_EDITOR, "New_method", "Name",
                IEditorDesktop.EditorType.CODE, null, null),
        FORM(AppOperationID.FORM, "New_form", "Name",
                IEditorDesktop.EditorType.FORM, null, null),
        FORM_PANE(AppOperationID.FORM, "New_form", "Name",
                IEditorDesktop.EditorType.FORM, null, null);

        /**
         * Property keys shared by registerProperties, which registers the inputs, and
         * createFeature, which reads them back.
         */
        private static final String NAME_KEY = "name";
        private static final String TITLE_KEY = "title";
        private AppOperationID id;
        private String description;
        private String nameDescr;
        private IEditorDesktop.EditorType editorType;
        AppOperationID[] ids;
        String[] opDesc;

        private Type(final AppOperationID id, final String description, final String nameDescr, final IEditorDesktop.EditorType editorType,
                     final AppOperationID[] ids, final String[] opDesc) {
            this.id = id;
            this.description = description;
            this.nameDescr = nameDescr;
            this.editorType = editorType;
            this.ids = ids;
            this.opDesc = opDesc;
        }

        /**
         * Prefix plus lower-cased constant name, e.g. LOCAL_METHOD_CONTEXT gives
         * new_editor_local_method_context; getViewTag builds the same string.
         */
        public String getQualifiedTag() {
            return this.getTagPrefix() + this.getLowerCaseName();
        }

        public String getTagPrefix() {
            return NewEditorAction.editorTagPrefix;
        }

        public String getLowerCaseName() {
            // Locale.ENGLISH keeps the lowercasing independent of the default locale.
            return this.name().toLowerCase(Locale.ENGLISH);
        }

        public AppOperationID getOperationId() {
            return this.id;
        }

        public String getDescription() {
            return this.description;
        }

        public String getNameDescriptor() {
            return this.nameDescr;
        }

        public String getShortName() {
            return this.getOperationId().shortName();
        }

        public String getViewTag() {
            return NewEditorAction.editorTagPrefix + this.name().toLowerCase(Locale.ENGLISH);
        }

        public AppOperationID[] getOperationIds() {
            return this.ids;
        }

        public String[] getOpDescriptions() {
            return this.opDesc;
        }

        public PropFeature createFeature(final MphDesktopWindow window, final PropertyGroup inputs) {
            // Read before the switch, so every type, FORM_PANE included, where it becomes the tag,
            // needs a name input.
            final String nameInput = inputs.getFromAllProperty(NAME_KEY).getString();
            // create a new app feature
            PropFeature feature = null;
            switch (this) {
                case METHOD:
                case GLOBAL_METHOD:
                    // Global and plain methods share this model-wide tag check, which runs before
                    // the feature is created.
                    ApplicationUtil.checkGlobalMethodTag(nameInput, window.getModel());
                    feature = this.getFeatureList(window).create(nameInput, this.getOperationId().id());
                    feature.label(nameInput);
                    break;

                case LOCAL_METHOD:
                case LOCAL_METHOD_CONTEXT:
                    // Local kinds use the local-method check and create the feature inside the
                    // form or context feature chosen by getFeatureList.
                    ApplicationUtil.checkLocalMethodTag(nameInput, window.getModel());
                    feature = this.getFeatureList(window).create(nameInput, this.getOperationId().id());
                    feature.label(nameInput);
                    break;

                case FORM_PANE:
                    feature = this.getFeatureList(window).create(nameInput, this.getOperationId().id());
                    // Form panes take their label from the title input rather than from the name.
                    feature.label(inputs.getFromAllProperty(TITLE_KEY).getString());
                    break;

                default:
                    // FORM ends up here because doAction creates forms through the model wizard
                    // instead.
                    throw new UnsupportedOperationException("An editor cannot be created for the editor type '" + this.toString() + "'.");
            }
            return feature;
        }

        public PropFeatureList<? extends PropFeature> getFeatureList(final MphDesktopWindow window) {
            switch (this) {
                case LOCAL_METHOD:
                    // Assumes a current form editor, as isEnabled requires for LOCAL_METHOD; the
                    // method goes into that form's own feature list.
                    return ((IEditorDesktop) window).getCurrentFormEditorViewModel().getFormEditorModel().getFeature();
                case LOCAL_METHOD_CONTEXT:
                    // The tree context is either a provider whose associated item is a PropFeature
                    // or a PropFeature itself; the method goes into that feature's list.
                    final Object context = window.getModelContext().getTreeContext();
                    if (context instanceof INonEntityItemProvider) {
                        return ((PropFeature) ((INonEntityItemProvider) context).getAssociatedItem()).getFeature();
                    } else {
                        return (((PropFeature) context)).getFeature();
                    }
                default:
                    // the application builder feature list
                    return (PropFeatureList<? extends PropFeature>) window.getModel().appBuilderFeature();
            }
        }

        public void registerProperties(final MphDesktopWindow window, final PropertySet registry) {
            // The target list is fetched first so the default tag is unique within it.
            final PropFeatureList list = this.getFeatureList(window);

            // Unique tag seeded with the operation's short name, offered as the default name.
            final String defaultTag = list.uniquetag(this.getShortName(), this.getOperationId().id());

            switch (this) {
                case FORM_PANE:
                    // get new form tag
                    // get title
                    StringProperty inputName = new StringProperty(NAME_KEY, this.getNameDescriptor(), defaultTag, TagValidators.FORM_TAG);
                    inputName.annotate().setWidgetSize(IAnnotation.WidgetSize.WIDE);
                    registry.registerProp(inputName);

                    // The number ModelEntityUtil reads from the default tag is appended to the
                    // localized operation description for the default title, and is also passed on
                    // when that title is made unique in the list.
                    final int i = ModelEntityUtil.getFeatureNumber(defaultTag);
                    final String defaultName = ModelEntityUtil.uniqueNameWithinList(list,
                            FlLocale.getString(this.getOperationId().descr(),
                                    true) + " " + i, i);
                    StringProperty inputTitle = new StringProperty(TITLE_KEY, "Title", defaultName);
                    inputTitle.annotate().setWidgetSize(IAnnotation.WidgetSize.WIDE);
                    registry.registerProp(inputTitle);
                    break;

                default:
                    // Method kinds get only the name input, checked by MethodTagValidator.
                    inputName = new StringProperty(NAME_KEY, this.getNameDescriptor(), defaultTag, new MethodTagValidator());
                    inputName.annotate().setWidgetSize(IAnnotation.WidgetSize.WIDE);
                    registry.registerProp(inputName);
            }
        }
    }
}
