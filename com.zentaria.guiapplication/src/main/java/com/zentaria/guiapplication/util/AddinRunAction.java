/*
 * Builds the add-in ribbon gallery and its menu, and turns each add-in feature into a runnable
 * action. AddinMenuGallery lists the add-ins imported into the model and the installed ones, and
 * AddinActionProvider expands each listed item into actions. For each feature, AddinActionFactory
 * picks an action class by its AddinFeatureType. Actions built from a model PropFeature hold that
 * feature directly. Actions built from an installed AddinInfo keep an AddinFeatureHandle, are
 * enabled only while the handle reports the feature available, and look up the PropFeature by name
 * when they run.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.AddinFeatureOperation;
import com.zentaria.application.operations.AddinImportOperation;
import com.zentaria.application.util.AddinFeatureHandle;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.GalleryActions;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.application.util.AddinManager;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AddinRunAction extends com.zentaria.guimph.actions.FeatureGalleryAction
{
    private static final String ICON_FILE_NAME = "run_addin_feature.png";
    /**
     * Used by the constructor as the action tag and by createMenuGallery as both the gallery
     * command and its title.
     */
    public static final String RUN_TAG = "runaddinfeature";
    private static final String DISPLAY_NAME = "Add-ins";
    /**
     * Only one ribbon location, returned as is by getTabPaths.
     */
    private static final String RIBBON_PATHS[] = {"developer_tab@addins.runaddinfeature"};

    /**
     * Opens the dialog of an installed add-in's Dialog feature; built by createAddinAction.
     */
    private static class AddinFeatureItemAction extends ShowFormDialogAction.FormDialogActionBase
    {
        private AddinInfo.AddinFeature addinFeature;
        private final AddinFeatureHandle featureHandle;

        public AddinFeatureItemAction(String pathID, AddinInfo.AddinFeature af)
        {
            // The classes built from an AddinInfo feature pass false to getActionPrefix, while
            // those built from a model PropFeature pass true.
            super(AddinManager.getAction(af), pathID, af.getAddinType().getActionPrefix(false), af.getDisplayString(), new CsIcon(af.getAddinType().getIcon()));
            addinFeature = af;
            featureHandle = new AddinFeatureHandle(af.getAddin(), this::updateState);
        }

        /** The add-in was loaded or let go of: the action is enabled while its feature is available. */
        private void updateState()
        {
            setEnabled(featureHandle.isAvailable());
        }

        @Override
        protected boolean isDialogEnabled()
        {
            return featureHandle.isAvailable();
        }

        @Override
        protected PropFeature getDialogFeature()
        {
            // Looks up the feature by name among the root feature's children each time it is
            // called, so the result follows the add-in's current load; isDialogEnabled reports
            // whether the feature is available.
            return (PropFeature)featureHandle.getRootFeature().getFeature().get(addinFeature.getName());
        }

        protected String getTooltip()
        {
            return addinFeature.getEnhancedTooltip();
        }
    }

    /**
     * Creates a form instance from an add-in SettingsForm feature that is already in the model.
     */
    private static class AddinFormAction extends CreateFormInstanceAction.FormInstanceActionBase
    {
        private PropFeature propFeature;

        public AddinFormAction(String pathID, PropFeature pf, AddinInfo.AddinFeatureType afType, String displayName)
        {
            super(AddinManager.getAction(afType, pf), pathID, afType.getActionPrefix(true), displayName,
                    new CsIcon(afType.getIcon()));
            propFeature = pf;
        }

        /**
         * Leaves propFeature null; the subclass that uses it overrides getPropFeature, getHelpKey
         * and getTooltip, because the help key and tooltip of this class read the field directly.
         */
        protected AddinFormAction(String firstTag, String secondTag, String name, String displayText, CsIcon icon)
        {
            super(firstTag, secondTag, name, displayText, icon);
        }

        protected PropFeature getPropFeature()
        {
            return this.propFeature;
        }

        @Override
        protected FormFeature createFormFeature()
        {
            Model model = this.getDesktopWindow().getModel();
            String tag = model.form().uniquetag(AppOperationID.ADDIN_FORM_INSTANCE.shortName());
            // Goes through getPropFeature() rather than the field, so AddinSettingsFormAction
            // creates its instance from the feature it looks up by name.
            return model.form().createFormInstance(tag, this.getPropFeature());
        }

        protected String getHelpKey()
        {
            // Help key and tooltip come from the feature's own operation, which must be an
            // AddinFeatureOperation or the cast fails.
            return ((AddinFeatureOperation)propFeature.getOperation()).getHelpKey(propFeature);
        }

        protected String getTooltip()
        {
            return ((AddinFeatureOperation)propFeature.getOperation()).getTooltip(propFeature);
        }
    }

    /**
     * SettingsForm variant for an installed add-in, looked up by name through the handle rather
     * than held as a model feature.
     */
    private static class AddinSettingsFormAction extends AddinFormAction
    {
        private final AddinFeatureHandle featureHandle;
        private final AddinInfo.AddinFeature addinFeature;

        public AddinSettingsFormAction(String pathID, AddinInfo.AddinFeature af)
        {
            super(AddinManager.getAction(af), pathID, af.getAddinType().getActionPrefix(false), af.getDisplayString(),
                    new CsIcon(af.getAddinType().getIcon()));
            addinFeature = af;
            featureHandle = new AddinFeatureHandle(af.getAddin(), this::updateState);
        }

        /** The add-in was loaded or let go of: the action is enabled while its feature is available. */
        private void updateState()
        {
            setEnabled(featureHandle.isAvailable());
        }

        @Override
        protected PropFeature getPropFeature()
        {
            // Resolved on each call, so the form instance is created from the feature of the
            // add-in as currently loaded.
            return (PropFeature)this.featureHandle.getRootFeature().getFeature().get(this.addinFeature.getName());
        }

        @Override
        protected boolean shouldCreateInstance()
        {
            // No instance is created while the add-in's feature is unavailable.
            return this.featureHandle.isAvailable();
        }

        @Override
        protected String getHelpKey()
        {
            return addinFeature.getRibbonHelpKey();
        }

        @Override
        protected String getTooltip()
        {
            return addinFeature.getEnhancedTooltip();
        }
    }

    /**
     * Shows the dialog of a Dialog feature that is already in the model; the feature is handed to
     * the base class once, at construction.
     */
    private static class AddinDialogAction extends ShowFormDialogAction.FormDialogAction
    {

        public AddinDialogAction(String pathID, PropFeature pf, AddinInfo.AddinFeatureType afType, String displayText)
        {
            super(AddinManager.getAction(afType, pf), pathID, afType.getActionPrefix(true), displayText,
                    new CsIcon(afType.getIcon()), pf);
        }

        protected String getTooltip()
        {
            // The tooltip comes from the same feature the dialog shows.
            PropFeature feature = getDialogFeature();
            return ((AddinFeatureOperation)feature.getOperation()).getTooltip(feature);
        }
    }

    /**
     * Adds a method-call feature to the model that calls an add-in MethodCall feature already in
     * the model.
     */
    private static class AddinMethodCallAction extends MethodCallsAction.MethodCallActionBase
    {
        private PropFeature propFeature;

        public AddinMethodCallAction(String pathID, PropFeature pf, AddinInfo.AddinFeatureType afType, String displayName)
        {
            super(AddinManager.getAction(afType, pf), pathID, afType.getActionPrefix(true), displayName,
                    new CsIcon(afType.getIcon()));
            propFeature = pf;
        }


        @Override
        protected MethodCallFeature createFeature()
        {
            Model model = this.getDesktopWindow().getModel();
            // The tag is made unique within the model's method-call list, starting from the
            // operation's short name.
            String tag = model.methodCall().uniquetag(AppOperationID.ADDIN_METHOD_CALL.shortName());
            return model.methodCall().createAddinMethodCall(tag, propFeature);
        }

        protected String getTooltip()
        {
            return ((AddinFeatureOperation)propFeature.getOperation()).getTooltip(propFeature);
        }
    }

    /**
     * MethodCall variant for an installed add-in; the target feature is looked up by name when the
     * call is created.
     */
    private static class AddinNamedMethodCallAction extends MethodCallsAction.MethodCallActionBase
    {
        private AddinInfo.AddinFeature addinFeature;
        private AddinFeatureHandle featureHandle;

        public AddinNamedMethodCallAction(String pathID, AddinInfo.AddinFeature af)
        {
            super(AddinManager.getAction(af), pathID, af.getAddinType().getActionPrefix(false), af.getDisplayString(),
                    new CsIcon(af.getAddinType().getIcon()));
            addinFeature = af;
            featureHandle = new AddinFeatureHandle(af.getAddin(), this::updateState);
        }

        /** The add-in was loaded or let go of: the action is enabled while its feature is available. */
        private void updateState()
        {
            setEnabled(featureHandle.isAvailable());
        }

        @Override
        protected MethodCallFeature createFeature()
        {
            Model model = this.getDesktopWindow().getModel();
            PropFeature propFeature = (PropFeature)this.featureHandle.getRootFeature().getFeature().get(addinFeature.getName());
            // Unlike AddinMethodCallAction, this also passes the operation id to uniquetag.
            String tag = model.methodCall().uniquetag(AppOperationID.ADDIN_METHOD_CALL.shortName(),
                    AppOperationID.ADDIN_METHOD_CALL.id());
            return model.methodCall().createAddinMethodCall(tag, propFeature);
        }

        @Override
        protected boolean isCreatable()
        {
                // Method calls cannot be created while the add-in's feature is unavailable.
                return this.featureHandle.isAvailable();
        }

        protected String getTooltip()
        {
                return this.addinFeature.getEnhancedTooltip();
        }
    }

    /**
     * Maps an add-in feature's type to an action class, in one method for model features and in
     * another for installed AddinInfo features.
     */
    private static class AddinActionFactory implements FeatureActionSupport.ActionFactory
    {

        @Override
        public CsAction createAction(String pathID, PropFeature pf)
        {
            // Only ADDIN_FORM and ADDIN_METHOD features are handled; any other feature skips the
            // block and reaches the exception below.
            if (AppOperationID.isOfType(pf, new AppOperationID[]{AppOperationID.ADDIN_FORM, AppOperationID.ADDIN_METHOD}))
            {
                AddinFeatureOperation op = (AddinFeatureOperation)pf.getOperation();
                AddinInfo.AddinFeature feature = op.createAddinFeature(pf);
                String displayName = op.getDisplayName(pf);
                AddinInfo.AddinFeatureType afType = feature.getAddinType();
                // The switch has no default, so a type not listed here leaves the switch and ends
                // in the exception.
                switch (afType)
                {
                case Method:
                    return new AddinTypeAction(pathID, pf, afType, displayName);
                case MethodCall:
                    return new AddinMethodCallAction(pathID, pf, afType, displayName);
                case Dialog:
                    return new AddinDialogAction(pathID, pf, afType, displayName);
                case SettingsForm:
                    return new AddinFormAction(pathID, pf, afType, displayName);
                }
            }
            // Thrown for features of another operation type and for any AddinFeatureType not
            // matched above.
            throw new RuntimeException("Unknown feature type");
        }

        @Override
        public CsAction createAddinAction(String pathID, AddinInfo.AddinFeature af)
        {
            // Same four types as createAction, but each maps to a class that tracks whether the
            // add-in is available.
            AddinInfo.AddinFeatureType addinType = af.getAddinType();
            switch (addinType)
            {
            case Method:
                return new AddinFeatureAction(pathID, af);
            case MethodCall:
                return new AddinNamedMethodCallAction(pathID, af);
            case Dialog:
                return new AddinFeatureItemAction(pathID, af);
            case SettingsForm:
                return new AddinSettingsFormAction(pathID, af);
            }
            throw new RuntimeException("Unknown feature type");
        }
    }

    /**
     * Expands one gallery item into its actions: a PropFeature gives one action per shown child
     * feature, an AddinInfo gives one per shown form and method.
     */
    private static class AddinActionProvider implements GalleryActions.ActionProvider
    {
        private FeatureActionSupport.ActionFactory featureFactory;

        public AddinActionProvider(FeatureActionSupport.ActionFactory af)
        {
            featureFactory = af;
        }

        @Override
        public List<CsAction> createActions(Model model, MphDesktopWindow mw, Object item, String pathID, String currentPathID)
        {
            List<CsAction> actions = new ArrayList<>();
            if (item instanceof PropFeature)
            {
                PropFeature feature = (PropFeature)item;
                // Every child's operation is cast to AddinFeatureOperation, so all children of an
                // imported add-in feature must carry that operation type.
                for (Iterator<? extends PropFeature> features = feature.getFeature().iterator(); features.hasNext();)
                {
                    PropFeature pf = features.next();
                    AddinFeatureOperation op = (AddinFeatureOperation)pf.getOperation();
                    if (op.showInModelBuilder(pf))
                    {
                        actions.add(featureFactory.createAction(pathID, pf));
                    }
                }
            }
            else if (item instanceof AddinInfo)
            {
                AddinInfo addin = (AddinInfo)item;
                // Forms come before methods, and forEachOrdered keeps each stream's order, so
                // actions appear in the order the add-in lists them.
                addin.getForms().stream()
                    .filter(form -> form.showInModelBuilder())
                    .map(form -> featureFactory.createAddinAction(pathID, form))
                    .forEachOrdered(action -> actions.add(action));
                addin.getMethods().stream()
                    .filter(method -> method.showInModelBuilder())
                    .map(method -> featureFactory.createAddinAction(pathID, method))
                    .forEachOrdered(action -> actions.add(action));
            }
            // Any other kind of item yields an empty list.
            return actions;
        }
    }

    /**
     * Menu gallery whose items are add-ins, shown as submenus.
     */
    private static class AddinMenuGallery extends com.zentaria.guimph.MenuGallery
    {
        public AddinMenuGallery(String cmd, String title)
        {
            super(cmd, title);
            this.setUseSubmenus(true);
        }

        protected List<Pair<Object, String>> buildItems(Model model)
        {
            List<Pair<Object, String>> guiItems = new ArrayList<>();
            // Finds every ADDIN_IMPORT feature under the model's app builder feature.
            List<PropFeature> imptFeatures = PropFeatureUtil.findAllOfType(
                    (PropFeatureList)model.appBuilderFeature(),
                    new IOperationID[]{ AppOperationID.ADDIN_IMPORT });
            Set<String> imptScopes = new HashSet<>();
            // Add-ins imported into the model; their scopes hide the installed copies below
            for (PropFeature pf : imptFeatures)
            {
                AddinImportOperation op = (AddinImportOperation)pf.getOperation();
                AddinInfo addinInfo = op.getAddinInfo();
                imptScopes.add(addinInfo.scope);
                // An imported add-in labelled "Foo" is shown as "Foo (Imported)", with the suffix
                // word localized.
                String suffix = "(" + FlLocale.getString("Imported") + ")";
                String displayString = addinInfo.getDisplayString();
                if (addinInfo.localize)
                {
                    // A localized name is looked up in FlLocale and prefixed with "#"; because '#'
                    // comes before letters and digits in compareTo, such labels sort ahead of the
                    // others.
                    displayString = "#" + FlLocale.getString(displayString);
                }
                guiItems.add(new Pair<>(pf, displayString + " " + suffix));
            }
            // Installed add-ins are listed only if active, not marked duplicate and not in a scope
            // already taken by an imported add-in; if an imported add-in has scope "s", the
            // installed add-in with scope "s" is left out.
            AddinManager.getInstance().getAddins().stream()
                    .filter(ai -> !imptScopes.contains(ai.scope)
                    && !ai.isDuplicate()
                    && ai.isActive())
                    .forEachOrdered(
                    ai -> guiItems.add(new Pair<>(ai, ai.getDisplayString())));
            // Sorts by display label with String.compareTo, which is case sensitive, so "Zeta"
            // comes before "alpha".
            guiItems.sort(new Comparator<Pair<Object, String>>()
            {
                @Override
                public int compare(Pair<Object, String> g1,
                                   Pair<Object, String> g2)
                {
                    String s1 = g1.getSecond();
                    String s2 = g2.getSecond();
                    return s1.compareTo(s2);
                }
            });
            return guiItems;
        }

        protected boolean isEnabled(List<Pair<Object, String>> elementList)
        {
            // The gallery is enabled whatever the item list holds, even when it is empty.
            return true;
        }

        protected String addSubmenu(String parentMenu, String submenuName, int level)
        {
            // The submenu name carries its nesting level, so a level 1 submenu is added as
            // "submenu1" under parentMenu; the full name of the new menu is returned for use as a
            // parent.
            return this.getMenuManager().addMenu("submenu" + level, submenuName, parentMenu, 2, true).getFullName();
        }
    }

    public AddinRunAction()
    {
        // Registers the tag, icon and label together with the three add-in operation types this
        // gallery covers.
        super(RUN_TAG, new CsIcon(ICON_FILE_NAME),
                DISPLAY_NAME, new AppOperationID[]{ AppOperationID.ADDIN_FORM, AppOperationID.ADDIN_METHOD,
                    AppOperationID.ADDIN_FORM_INSTANCE });
    }

    public com.zentaria.guimph.MenuGallery createMenuGallery()
    {
        com.zentaria.guimph.MenuGallery gallery = new AddinMenuGallery(RUN_TAG, RUN_TAG);
        // The provider gets a new factory, so each gallery has its own factory.
        GalleryActions.ActionProvider aProvider = new AddinActionProvider(new AddinActionFactory());
        gallery.setActionProvider(aProvider);
        return gallery;
    }

    protected String[] getTabPaths()
    {
        return RIBBON_PATHS;
    }

    @Override
    public CsRibbonAndMainMenuManager.CsRibbonGallery createGallery(CsRibbonAndMainMenuManager.CsRibbonSection section)
    {
        // The ribbon gallery wraps the menu gallery from createMenuGallery, so the ribbon and the
        // menu list the same items.
        CsRibbonAndMainMenuManager.CsRibbonGallery gallery = section.addModifiedGallery(this.getTag(), this.getInternalText(),
                this.getIcon().getName(), this.createMenuGallery());
        gallery.setPreferredSize(CsAction.ActionSize.LARGE);
        return gallery;
    }

    // Form instances are tracked in addition to the inherited feature lists
    @Override
    protected List<PropFeatureList<?>> getFeatureLists(Model model)
    {
        // The list from super is modified in place, so the inherited method must return a list
        // that can be added to.
        List<PropFeatureList<?>> featureLists = super.getFeatureLists(model);
        featureLists.add(model.form());
        return featureLists;
    }

    // Form instances are skipped by the inherited check
    @Override
    protected void checkFeature(Model model, PropFeature featureToCheck)
    {
        if (!AppOperationID.ADDIN_FORM_INSTANCE.isOfType(featureToCheck))
        {
            // Features of the other operation types still get the inherited check.
            super.checkFeature(model, featureToCheck);
        }
    }
}
