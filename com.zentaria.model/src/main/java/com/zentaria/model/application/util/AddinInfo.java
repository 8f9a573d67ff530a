/*
 * Holds the parsed description of one add-in file: its scope, type, localize flag, texts, and the
 * method and form features it offers. create reads an XML tree whose addinDefinition child holds
 * the definition tags plus methods and forms containers, and toXML writes the definition back out.
 * Features build their scoped name, display text and tooltip from their own fields plus the owning
 * add-in's scope and localize flag, so they must be attached through addMethod or addForm first.
 * The duplicate link and active flag are filled in by AddinManager after parsing.
 */
package com.zentaria.model.application.util;

import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class AddinInfo {
    /**
     * Each constant pairs the id used in a feature's XML type element with a small and a large
     * icon file name. It also holds two action prefixes, one for installed features and one for
     * imported ones, which AddinManager.getAction joins with the scope.
     */
    public static enum AddinFeatureType {
        Method("method", "app_model_method.png", "app_model_method_32.png", "run_addin_method", "run_addin_import_method"),
        MethodCall("methodcall", "app_model_method.png", "app_model_method_32.png", "methodcall_addin", "methodcall_addin_import"),
        Dialog("dialog", "builder_dockable_window.png", "builder_dockable_window_32.png", "showformdialog_addin", "showformdialog_addin_import"),
        SettingsForm("settingsform", "builder_dockable_window.png", "builder_dockable_window_32.png", "forminstance_addin", "forminstance_addin_import");
        
        private String id;
        private String icon;
        private String largeIcon;
        private String actionPrefix;
        private String importedActionPrefix;
        AddinFeatureType(String id, String icon, String largeIcon, String actionPrefix, String importedActionPrefix) {
            this.id = id;
            this.icon = icon;
            this.largeIcon = largeIcon;
            this.actionPrefix = actionPrefix;
            this.importedActionPrefix = importedActionPrefix;
        }
        
        public String id() {
            return id;
        }
        
        /**
         * Linear, case-sensitive search comparing ids with equals. It returns null for an id that
         * matches no constant, including a null id. Example: dialog gives Dialog, while Dialog
         * gives null.
         */
        public static AddinFeatureType fromId(String id) {
            Optional<AddinFeatureType> type = Arrays.stream(AddinFeatureType.values()).filter(featureType -> featureType.id().equals(id)).findFirst();
            if (type.isPresent()) {
                return type.get();
            }
            return null;
        }
        
        public boolean isForm() {
            return this == Dialog || this == SettingsForm;
        }

        public String getIcon() {
            return icon;
        }

        public String getLargeIcon() {
            return largeIcon;
        }

        /**
         * True selects the imported prefix. Example: Method gives run_addin_import_method for true
         * and run_addin_method for false.
         */
        public String getActionPrefix(boolean _imported) {
            if (_imported) return importedActionPrefix;
            
            return actionPrefix;
        }
    }    
    
    /**
     * Parsed in create with valueOf, so the type text must be exactly Method or Form.
     */
    public static enum AddinType {
        Method,
        Form
    }
    
    public static abstract class AddinFeature {
        private String name;
        private String description;
        private boolean showInModelBuilder;
        private AddinInfo addin;
        private String documentation;
        /**
         * The subclass constructors set a default, and populateFeature replaces it when the
         * feature has a non-empty type element.
         */
        private AddinFeatureType addinType;
        
        protected abstract String getFeatureType();
        
        public AddinInfo getAddin() {
            return addin;
        }

        public void setAddin(AddinInfo Addin) {
            this.addin = Addin;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
        
        /** Gets the fully scoped name from scope and name.
         * 
         * @return Fully scoped name [scope].[name]
         */
        public String getScopedName() {
            // The owning add-in must already be set, which addMethod and addForm do; otherwise
            // getAddin() is null and this throws NullPointerException. Example: scope com.x and
            // name run give com.x.run.
            return getAddin().scope + "." + getName();
        }
        
        /** Gets the scoped name prefixed with #, or the description if it is not empty.
         * The description is prefixed with # when not using localization.
         */
        public String getDisplayString() {
            // We need to use a prefix in front of the ID if we're not defining the text based on resources
            String prefix = (addin.localize ? "" : "#");
            // An empty description always falls back to # plus the scoped name, whatever localize
            // is. Example: with localize false, description Run gives #Run; with localize true it
            // gives Run.
            return FlStringUtil.isNullOrEmpty(description) ? "#" + getScopedName() : prefix + description;
        }
        
        public boolean showInModelBuilder() {
            return showInModelBuilder;
        }
        public void showInModelBuilder(boolean _showInModelBuilder) {
            this.showInModelBuilder = _showInModelBuilder;
        }
        
        public String getDocumentation() {
            return documentation;
        }
        public void setDocumentation(String _documentation) {
            this.documentation = _documentation;
        }

        public AddinFeatureType getAddinType() {
            return addinType;
        }
        public void setAddinType(AddinFeatureType addinType) {
            this.addinType = addinType;
        }

        /** Gets the docmarker for the ribbon help key for this feature.
         * 
         * @return The help marker for the ribbon or null if no ribbon key is appropriate.
         */
        public String getRibbonHelpKey() {
            String addinName = getScopedName();
            // The help key depends only on this name prefix, not on the feature type, so methods
            // under it also get the form_addinforminstance marker.
            if( addinName.startsWith("com.zentaria.addins.")) {
                return ApplicationUtil.getLibraryAddInFormDocMarker(addinName, "form_addinforminstance");
            }
            return null;
        }
        
        public String getEnhancedTooltip() {
            String text = getDocumentation();
            // In a localized add-in the documentation text is used as a resource key, and
            // FlLocale's tooltip lookup replaces it before the emptiness test.
            if (getAddin().localize) {
                text = FlLocale.getTooltipResource(text);
            }
            
            if (!FlStringUtil.isNullOrEmpty(text)) {
                // Limit to max 400 characters
                return truncateTooltip(text);
            }
            return null;
        }
        
        public static String truncateTooltip(String tooltip) {
            // Get up to the first double line break if present
            int br = tooltip.indexOf("\n\n");
            // A paragraph break before character 400 ends the tooltip there; otherwise
            // getInitialText limits it to 400 characters with ... as the marker. Example: a break
            // at 120 keeps 120 characters, a break at 0 yields an empty string, and a break at 500
            // falls to the 400-character cut.
            if (br >= 0 && br < 400) {
                 tooltip = tooltip.substring(0, br);
            } else {
                tooltip = FlStringUtil.getInitialText(tooltip, 400, "...");
            }
            return tooltip;
        }
        
        public XmlElement2 toXML() {
            XmlElement2 elm = new XmlElement2(getFeatureType(), null);
            
            // The two arrays are paired by index, so their lengths and orders must match.
            // getAddinType() must be non-null here, because id() is called on it.
            String[] elementNames = new String[]{ "name", "description", "showinmodelbuilder", "type", "documentation" };
            String[] elementValues = new String[]{ getName(), getDescription(), Boolean.toString(showInModelBuilder()), getAddinType().id(), getDocumentation()  };
            
            writeElements(elementNames, elementValues, elm);

            writeExtraXml(elm);
            
            return elm;
        }
        
        protected abstract void writeExtraXml(XmlElement2 elm);
    }
    
    public static class Method extends AddinFeature {

        /**
         * Plain method features default to Method; a type element such as methodcall can change it
         * to MethodCall.
         */
        public Method() {
            super();
            this.setAddinType(AddinFeatureType.Method);
        }
        
        @Override
        public String getFeatureType() {   
            return "method";
        }

        @Override
        protected void writeExtraXml(XmlElement2 elm) {
            
        }
        
    }

    public static class Form extends AddinFeature {
        /**
         * Read from the multiple element, true when that element is absent, and written back by
         * writeExtraXml.
         */
        private boolean multiple;
        
        public Form() {
            super();
            // Forms default to SettingsForm; a type element of dialog changes them to Dialog.
            this.setAddinType(AddinFeatureType.SettingsForm);
        }
        
        @Override
        public String getFeatureType() {    
            return "form";
        }

        public boolean isMultiple() {
            return multiple;
        }
        
        public void multiple(boolean multiple) {
            this.multiple = multiple;
        }
        
        @Override
        protected void writeExtraXml(XmlElement2 elm) {
            XmlElement2 e = new XmlElement2("multiple", elm);
            elm.addElement(e);
            e.addChild(Boolean.toString(isMultiple()), null);
            e.endElement("multiple");
        }
    }
    
    /**
     * The passed element must contain an addinDefinition child, which in turn has methods and
     * forms children; if getElements finds none, the [0] index fails. A missing type tag passes
     * null to valueOf and throws NullPointerException, and an unknown name throws
     * IllegalArgumentException. AddinManager catches these per file. The element toXML returns is
     * itself the addinDefinition, so it has to be wrapped in a parent before create can read it
     * back.
     */
    public static AddinInfo create(XmlElement2 addin, String _filePath) {
        AddinInfo info = new AddinInfo();
        info.filePath = _filePath;

        XmlElement2 addinDef = (XmlElement2)addin.getElements(ADDIN_DEFINITION_TAG)[0];
        info.description = readChildValue(addinDef, DESCRIPTION_TAG, "");
        info.documentation = readChildValue(addinDef, DOCUMENTATION_TAG, "");
        // Boolean.valueOf gives true only for the text true in any letter case; any other value
        // means false.
        info.localize = Boolean.valueOf(readChildValue(addinDef, LOCALIZE_TAG, "false"));
        info.scope = readChildValue(addinDef, SCOPE_TAG, "");
        info.type = AddinType.valueOf(readChildValue(addinDef, TYPE_TAG, null));
        
        AttributeMap[] methods = addinDef.getElements(METHODS_TAG)[0].getChildren();
        // Every child of methods is read as a method, whatever its tag name; the same holds for
        // forms below.
        for (AttributeMap m : methods) {
            Method method = new Method();
            populateFeature((XmlElement2)m, method);
            info.addMethod(method);
        }
        
        AttributeMap[] forms = addinDef.getElements(FORMS_TAG)[0].getChildren();
        for (AttributeMap f : forms) {
            Form form = new Form();
            populateFeature((XmlElement2)f, form);     
            form.multiple(Boolean.valueOf(readChildValue((XmlElement2)f, MULTIPLE_TAG, "true")));
            info.addForm(form);
        }
        
        return info;
    }

    private static void populateFeature(XmlElement2 feature, AddinFeature addinFeature) {
        addinFeature.setName(readChildValue(feature, NAME_TAG, ""));
        // A missing showinmodelbuilder element means the feature is shown.
        addinFeature.showInModelBuilder(Boolean.valueOf(readChildValue(feature, SHOW_IN_MODEL_BUILDER_TAG, "true")));
        addinFeature.setDocumentation(readChildValue(feature, DOCUMENTATION_TAG, ""));
        addinFeature.setDescription(readChildValue(feature, DESCRIPTION_TAG, ""));
        String type = readChildValue(feature, TYPE_TAG, null);
        if(!FlStringUtil.isNullOrEmpty(type)) {
            addinFeature.setAddinType(AddinFeatureType.fromId(type));
        }
    }

    private static String readChildValue(XmlElement2 element, String name, String _defaultValue) {
        AttributeMap[] elements = element.getElements(name);

        // Only the first matching child is read, and its text is returned even if empty, so the
        // default applies only when the tag is absent.
        if (elements.length > 0) {
            return ((XmlElement2)elements[0]).getText();
        }
        
        return _defaultValue;
    }

    private static final String ADDIN_DEFINITION_TAG = "addinDefinition";

    // Definition tags
    private static final String DESCRIPTION_TAG = "description";
    private static final String TYPE_TAG = "type";
    private static final String SCOPE_TAG = "scope";
    private static final String LOCALIZE_TAG = "localize";
    private static final String DOCUMENTATION_TAG = "documentation";
    
    private static final String METHODS_TAG = "methods";
    private static final String METHOD_TAG = "method";
    
    private static final String FORMS_TAG = "forms";
    private static final String FORM_TAG = "form";
    
    // Generic feature tags
    private static final String NAME_TAG = "name";
    private static final String SHOW_IN_MODEL_BUILDER_TAG = "showinmodelbuilder";
    
    // Form specific tags
    private static final String MULTIPLE_TAG = "multiple";
    
    public String description;
    public AddinType type;
    public String scope;
    public boolean localize;
    public String documentation;
    
    /**
     * The getters return these lists themselves, not copies.
     */
    private List<Method> methods = new ArrayList<>();
    
    private List<Form> forms = new ArrayList<>();

    public List<Method> getMethods() {
        return methods;
    }

    public List<Form> getForms() {
        return forms;
    }
    
    /**
     * Sets the back-reference before storing it, which getScopedName, getDisplayString and
     * getEnhancedTooltip rely on.
     */
    public void addMethod(Method _method) {
        _method.setAddin(this);
        this.methods.add(_method);
    }
    
    public void addForm(Form _form) {
        _form.setAddin(this);
        this.forms.add(_form);
    }

    /**
     * Path of the file this definition was read from; create sets it, and toXML does not write it.
     */
    public String filePath;
 
    public XmlElement2 toXML() {
        XmlElement2 addinRoot = new XmlElement2(ADDIN_DEFINITION_TAG, null);

        String[] elementNames = new String[]{ DESCRIPTION_TAG, TYPE_TAG, SCOPE_TAG, LOCALIZE_TAG, DOCUMENTATION_TAG };
        // type.toString() writes the enum name, which create turns back with valueOf, so type must
        // be non-null here.
        String[] elementValues = new String[]{ description, type.toString(), scope, Boolean.toString(localize), documentation };
        
        writeElements(elementNames, elementValues, addinRoot);

        XmlElement2 methods = new XmlElement2(METHODS_TAG, addinRoot);
        addinRoot.addElement(methods);
        for (Method m : this.methods) {
            methods.addElement(m.toXML());
        }

        XmlElement2 forms = new XmlElement2(FORMS_TAG, addinRoot);
        addinRoot.addElement(forms);
        for (Form f : this.forms) {
            forms.addElement(f.toXML());
        }
        
        return addinRoot;
    }

    private static void writeElements(String[] elementNames, String[] elementValues, XmlElement2 parent) {
        for (int i = 0; i < elementNames.length; i++) {
            XmlElement2 elm = new XmlElement2(elementNames[i], parent);
            elm.addChild(elementValues[i], null);
            elm.endElement(elementNames[i]);
            parent.addElement(elm);
        }
    }
    
    public String getDisplayString() {
         // We need to use a prefix in front of the ID if we're not defining the text based on resources
        String prefix = (localize ? "" : "#");
        // Same rule as the feature display string, but it falls back to # plus the scope. Example:
        // an empty description and scope com.x give #com.x.
        return FlStringUtil.isNullOrEmpty(description) ? "#" + scope : prefix + description;
    }

    /**
     * True once AddinManager has found an earlier add-in with the same scope; getOverride returns
     * that earlier one.
     */
    public boolean isDuplicate() {
        return this.duplicateOf != null;
    }

    private AddinInfo duplicateOf;
    public void duplicate(AddinInfo _duplicateOf) {
        this.duplicateOf = _duplicateOf;
    }
    public AddinInfo getOverride() {
        return this.duplicateOf;
    }

    /**
     * Set by AddinManager from the active-scopes preference; false until then.
     */
    private boolean active;
    public boolean isActive() {
        return this.active;
    }
    public void active(boolean _active) {
        this.active = _active;
    }
}
