/*
 * Manages the design-time behaviour of input features: user inputs, material parameters, feature
 * inputs and input groups. It decides which sub-operations and property blocks each kind gets,
 * sets defaults right after a material parameter is created, and registers model event handlers
 * under string tags. onEntityListEvent and onPropertyEvent later route those events by tag to the
 * private updaters, which keep group table columns, headers and sizes in step with the features
 * they mirror. The nested side-effect classes recompute derived properties (hidden annotation
 * group, read-only table headers) from a feature's current values, and AutoAddRowsProvider reads a
 * table flag on request.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropValues.HiddenParameterAnnotationGroup;
import com.zentaria.design.util.PropValues.ParameterLevel;
import com.zentaria.design.util.PropValues.ParameterSize;
import com.zentaria.design.util.PropValues.ScalarValueType;
import com.zentaria.design.util.PropValues.TableHeaders;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.MaterialLinks;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.design.util.operations.PropertyLocalizer;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.util.DeploymentFactory;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySideEffect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MaterialInputOperation extends AbstractDesignOperation
{
    /**
     * Side effect kept by this operation instance; addCustomEventHandlers replaces it for every
     * material parameter it registers and runs it once, and setActivator can replace it too, so
     * only the last value assigned is held.
     */
    PropertySideEffect activator = null;
    
    /**
     * Chooses which hidden annotation group a feature shows from its parameter size and scalar
     * type, and writes that choice into ANNOTATION_HIDDEN_GROUP.
     */
    public static class HiddenParameterActivator implements PropertySideEffect
    {
        private final PropFeature feature;
        
        public HiddenParameterActivator(PropFeature feature)
        {
            this.feature = feature;
        }

        @Override
        public void activate(Property sourceProperty)
        {
            HiddenParameterAnnotationGroup selectedGroup = null;
            
            ParameterSize size = null;
            // With PARAMETER_LEVELS present, SINGLE reads SIZE and DOUBLE reads INNER_SIZE; a
            // feature without the property always reads SIZE.
            if (feature.hasProperty(PropertyID.PARAMETER_LEVELS.getName())) {
                ParameterLevel levels = ParameterLevel.fromValue(feature.getString(PropertyID.PARAMETER_LEVELS.getName()));
                switch (levels) {
                case SINGLE:
                    size = ParameterSize.fromValue(feature.getString(PropertyID.SIZE.getName()));
                    break;
                case DOUBLE:
                    size = ParameterSize.fromValue(feature.getString(PropertyID.INNER_SIZE.getName()));
                    break;
                }
            } else {
                size = ParameterSize.fromValue(feature.getString(PropertyID.SIZE.getName()));
            }
            
            // Maps size to group, e.g. SCALAR with scalar type ValidValues gives ComboBox and
            // SIZABLE gives Table; a size outside the listed cases throws.
            switch (size)
            {
                case BOOLEAN:
                    selectedGroup = HiddenParameterAnnotationGroup.CheckBox;
                    break;
                case SCALAR:
                    // A Free scalar type gives Edit and ValidValues gives ComboBox; any other
                    // scalar type leaves the group unselected.
                    if (feature.hasProperty(PropertyID.SCALAR_TYPE.getName())) {
                        ScalarValueType valueType = ScalarValueType.fromValue(feature.getString(PropertyID.SCALAR_TYPE.getName()));
                        switch (valueType) {
                        case Free:
                            selectedGroup = HiddenParameterAnnotationGroup.Edit;
                            break;
                        case ValidValues:
                            selectedGroup = HiddenParameterAnnotationGroup.ComboBox;
                            break;
                        default:
                            break;
                        }
                    } else {
                        // No scalar type => free text field
                        selectedGroup = HiddenParameterAnnotationGroup.Edit;
                    }
                    break;
                case VECTOR:
                    selectedGroup = HiddenParameterAnnotationGroup.Vector;
                    break;
                case MATRIX:
                    selectedGroup = HiddenParameterAnnotationGroup.Matrix;
                    break;
                case SIZABLE:
                    selectedGroup = HiddenParameterAnnotationGroup.Table;
                    break;
                case CUSTOM:
                    selectedGroup = HiddenParameterAnnotationGroup.Custom;
                    break;
                default:
                    throw new RuntimeException("Internal design error.");
            }

            // Activate selected group
            feature.set(PropertyID.ANNOTATION_HIDDEN_GROUP.getName(), selectedGroup.getValue());
        }
        
    }

    /**
     * Fills TABLE_HEADERS_READ_ONLY from TABLE_AUTO_HEADERS: None gives one empty string per group
     * member, Descr gives each member's description, and Manual copies TABLE_HEADERS unchanged.
     */
    public static class TableHeadersActivator implements PropertySideEffect
    {
        private final PropFeature feature;
        
        public TableHeadersActivator(PropFeature feature)
        {
            this.feature = feature;
        }

        @Override
        public void activate(Property sourceProperty)
        {
            String[] groupMembers = feature.getStringArray(PropertyID.GROUP_MEMBERS.getName());
            String autoHeaders = feature.getString(PropertyID.TABLE_AUTO_HEADERS.getName());
            TableHeaders autoHeadersValue = TableHeaders.fromValue(autoHeaders);

            switch (autoHeadersValue)
            {
            case None:
                String[] blankMembers = new String[groupMembers.length];
                Arrays.fill(blankMembers, "");
                feature.set(PropertyID.TABLE_HEADERS_READ_ONLY.getName(), blankMembers);
                break;
            case Descr:
                // Group members are tags of sibling features, so descriptions are looked up by tag
                // in the list that contains this feature, keeping header i aligned with member i.
                PropFeatureList userInputList = (PropFeatureList)feature.getContainer();
                String[] descriptions = new String[groupMembers.length];
                for (int i = 0; i < groupMembers.length; ++i) {
                    PropFeature userInput = userInputList.get(groupMembers[i]);
                    descriptions[i] = userInput.getString(PropertyID.DESCRIPTION.getName());
                }
                feature.set(PropertyID.TABLE_HEADERS_READ_ONLY.getName(), descriptions);
                break;
            case Manual:
                String[] tableHeaders = feature.getStringArray(PropertyID.TABLE_HEADERS.getName());
                feature.set(PropertyID.TABLE_HEADERS_READ_ONLY.getName(), tableHeaders);
                break;
            }
        }
        
    }
    
    protected MaterialInputOperation(String id)
    {
        super(id);
    }
    
    /**
     * Lists the sub-operation ids allowed for this operation's own id, for example USER_INPUT
     * yields INPUT_SUBDEFINITION, INPUT_ACTIVATOR, COMPONENT_SETTING, LICENSE, while ids outside
     * the cases yield an empty array.
     */
    public String[] getAllowedSubOperations()
    {
        OperationID opID = OperationID.findById(getID());
            
        List<String> subOps = new ArrayList<String>();
            
        switch (opID) {
        case USER_INPUT:
            subOps.add(OperationID.COMPONENT_SETTING.getId());
            subOps.add(OperationID.LICENSE.getId());
            // USER_INPUT falls through to the cases below
        case MATERIAL_PARAMETER:
        case FEATURE_INPUT:
            // Inserting at positions 0 and 1 puts these two first even after USER_INPUT has
            // already added its two entries before falling through.
            subOps.add(0, OperationID.INPUT_SUBDEFINITION.getId());
            subOps.add(1, OperationID.INPUT_ACTIVATOR.getId());
            break;
        case INPUT_GROUP:
            subOps.add(OperationID.INPUT_ACTIVATOR.getId());
            subOps.add(OperationID.LICENSE.getId());
            break;
        default:
            // Nothing
            break;
        }
            
        return subOps.toArray(new String[subOps.size()]);
    }
    
    /**
     * A material parameter whose linked parameter name cannot be resolved is identified as
     * "invalid"; every other feature, including a resolved material parameter, is identified by
     * its NAME property.
     */
    @Override
    public String getIdentifier(PropFeature feature)
    {
        if (OperationID.matchesAny(feature, OperationID.MATERIAL_PARAMETER)) {
            String name = MaterialLinks.getMaterialParamName(feature);
            if (name == null) {
                return "invalid";
            }
        }
        return feature.getString(PropertyID.NAME.getName());
    }
    
    /**
     * The Declaration block always comes first; the blocks that follow depend on the feature's
     * operation id, and unlisted ids get only the declaration.
     */
    @Override
    protected List<BlockBase> createBuildingBlocks(PropFeature feature)
    {
        OperationID opID = OperationID.idOf(feature);
        
        List<BlockBase> opBlocks = new ArrayList<BlockBase>();
        
        opBlocks.add(new OperationProperties.Declaration());
        
        switch (opID) {
        case USER_INPUT:
            opBlocks.add(new OperationProperties.InheritRestrictions());
            opBlocks.add(new OperationProperties.Advanced(true));
            opBlocks.add(new OperationProperties.HiddenParameterOptions());
            break;
        case MATERIAL_PARAMETER:
        case FEATURE_INPUT:
            opBlocks.add(new OperationProperties.CodeMap("Options"));
            opBlocks.add(new OperationProperties.AnnotationDivider());
            break;
        case INPUT_GROUP:
            opBlocks.add(new OperationProperties.GuiLayoutOptions());
            break;
        default:
            // Nothing
            break;
        }
        
        return opBlocks;
    }
    
    /**
     * Only for material parameters: points the parameter choice at the default material group when
     * one is referenced, then creates the input subdefinition child.
     */
    @Override
    public void postCreateInit(PropFeature feature)
    {
        if (OperationID.MATERIAL_PARAMETER.matches(feature)) {
            // Default material parameter group
            PropFeature materialGroup = (PropFeature)feature.getReference(PropertyID.MATERIAL_GROUP_L.getName());
            if (materialGroup != null) {
                // Set default material parameter
                Property matParamProperty = feature.getOperation().getPropSet().getFromAllProperty(PropertyID.MATERIAL_PARAMETER_L.getName());
                // The external check of MATERIAL_PARAMETER_L must be a ReferencePropCheck,
                // otherwise the cast throws ClassCastException.
                ReferencePropCheck matParamProp = (ReferencePropCheck)(Object)matParamProperty.getExternalCheck();
                // The entity list is switched to the group's list only when none resolves yet, so
                // a list already in place is kept.
                if (matParamProp.resolveEMFEntityList() == null) {
                    matParamProp.changeEntityList(matParamProperty, (ModelEntityList)materialGroup.getFeature());
                }
            }
            
            // Automatically create the input subdefinition feature
            String shortName = OperationID.INPUT_SUBDEFINITION.getShortName();
            // uniquetag derives a child tag from the short name that does not clash with tags
            // already present in the feature.
            String tag = feature.getFeature().uniquetag(shortName);
            feature.getFeature().create(tag, OperationID.INPUT_SUBDEFINITION.getId());
        }
    }
    
    /**
     * Replaces the side effect held by this operation; addCustomEventHandlers overwrites it again
     * for material parameters.
     */
    public void setActivator(PropertySideEffect activator)
    {
        this.activator = activator;
    }
    
    /**
     * Registers tagged handlers whose tags onPropertyEvent later matches: input groups watch
     * sibling removals, their own GROUP_MEMBERS and sibling user-input DESCRIPTION changes, while
     * material parameters watch their FILE reference and the referenced import node's version.
     */
    @Override
    public void addCustomEventHandlers(ModelEventManager manager, PropFeature feature)
    {
        OperationID opID = OperationID.idOf(feature);
            
        switch (opID) {
        case INPUT_GROUP:
            // A removal from the list holding the group is delivered to onEntityListEvent, which
            // acts on REMOVE events without looking at the tag given here.
            manager.addListEventHandler((ModelEntityList)(PropFeatureList)feature.getContainer(),
                    LIST_EVENT_TYPES.REMOVE, feature,
                    "LocalParameterChange", true);
            manager.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY,
                    PropertyID.GROUP_MEMBERS.getName(), feature, PropertyID.GROUP_MEMBERS.getName(), false);
            manager.addPropertyEventHandler((ModelEntityList)feature.getContainer(), PROPERTY_EVENT_TYPES.PROPERTY,
                    OperationID.USER_INPUT.getId(), PropertyID.DESCRIPTION.getName(), feature, PropertyID.DESCRIPTION.getName(), false);
            break;
        case MATERIAL_PARAMETER:
            manager.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY,
                    PropertyID.FILE.getName(), feature, "ImportNodeRefChanged", false);
            // The import node handler is added only when FILE references a node at this moment; a
            // later change of FILE arrives under the ImportNodeRefChanged tag.
            PropFeature importNode = (PropFeature)feature.getReference(PropertyID.FILE.getName());
            if (importNode != null) {
                manager.addPropertyEventHandler(importNode, PROPERTY_EVENT_TYPES.PROPERTY,
                        PropertyID.IMPORT_FILE_VERSION.getName(), feature, "ImportedDesignChange", false);
            }
            // The handler is run once straight away with a null source property so its effect
            // applies before any event arrives.
            activator = new MaterialLinks.LocalParamEventHandler(feature);
            activator.activate(null);
            break;
        default:
            // Nothing
            break;
        }
    }
    
    /**
     * When a sibling is removed, its tag is dropped from GROUP_MEMBERS, e.g. members a, b, c with
     * b removed become a, c; the property is written only when the array actually got shorter.
     */
    @Override
    public void onEntityListEvent(ModelEntityListEvent event, PropFeature feature)
    {
        if (event.getEventType().equals(LIST_EVENT_TYPES.REMOVE)) {
            String[] groupMembers = feature.getStringArray(PropertyID.GROUP_MEMBERS.getName());
            PrimitiveModelEntity removedFeature = event.getObject();
            int oldLength = groupMembers.length;
            String[] ga = com.zentaria.util.methods.ArrayUtil.removeAll(groupMembers, new String[] { removedFeature.getTag() });
            if (ga.length < oldLength) {
                feature.set(PropertyID.GROUP_MEMBERS.getName(), ga);
            }
        }
    }

    /**
     * Routes events by tag: ImportedDesignChange goes to onImportedDesignChanged,
     * ImportNodeRefChanged to onImportVersionChanged, GROUP_MEMBERS to table row rebuilding and
     * DESCRIPTION to header updates; any unmatched tag is ignored.
     */
    @Override
    public void onPropertyEvent(PropertyEvent event, PropFeature feature)
    {
        if ("ImportedDesignChange".equals(event.getTag())) {
            DesignLinkOperation.onImportedDesignChanged(event, feature);
        } else if ("ImportNodeRefChanged".equals(event.getTag())) {
            DesignLinkOperation.onImportVersionChanged(event, feature);
        } else if (PropertyID.GROUP_MEMBERS.getName().equals(event.getTag())) {
            updateTableRows(event, feature);
        } else if (PropertyID.DESCRIPTION.getName().equals(event.getTag())) {
            updateTableHeader(event, feature);
        } else if (("CustomSizeChanged").equals(event.getTag()))  {
            updateCustomSize(event, feature);
        } else if (("SizeChanged").equals(event.getTag()))  {
            updateSize(event, feature);
        }
    }
    
    /**
     * Acts only for a local material declaration whose MATERIAL_PARAMETER_L is not "none", and
     * only when the event came from that referenced feature; its SIZE is then copied into both
     * SIZE and hidden_size.
     */
    private void updateSize(PropertyEvent event, PropFeature feature) {
        if (feature.getString(PropertyID.MATERIAL_DECLARATION.getName()).equals(PropValues.MaterialParamSource.LOCAL.getValue())) {
            if (!"none".equals(feature.getString(PropertyID.MATERIAL_PARAMETER_L.getName()))) {
                PropFeature refFeature = (PropFeature) feature.getReference(PropertyID.MATERIAL_PARAMETER_L.getName());
                PropFeature targetFeature = (PropFeature) event.getObject();
                // Size events from any feature other than the referenced one leave this feature
                // unchanged.
                if (refFeature.equals(targetFeature)) {
                    feature.set(PropertyID.SIZE.getName(), targetFeature.getString(PropertyID.SIZE.getName()));
                    feature.set("hidden_size", targetFeature.getString(PropertyID.SIZE.getName()));
                }
            }
        }
    }
    
    /**
     * Same conditions as updateSize, but copies only CUSTOM_SIZE from the referenced feature.
     */
    private void updateCustomSize(PropertyEvent event, PropFeature feature) {
        if (feature.getString(PropertyID.MATERIAL_DECLARATION.getName()).equals(PropValues.MaterialParamSource.LOCAL.getValue())) {
            if (!"none".equals(feature.getString(PropertyID.MATERIAL_PARAMETER_L.getName()))) {
                PropFeature refFeature = (PropFeature) feature.getReference(PropertyID.MATERIAL_PARAMETER_L.getName());
                PropFeature targetFeature = (PropFeature) event.getObject();
                if (refFeature.equals(targetFeature)) {
                    feature.set(PropertyID.CUSTOM_SIZE.getName(), targetFeature.getString(PropertyID.CUSTOM_SIZE.getName()));
                }
            }
        }
    }
    
    /**
     * Runs the base compile step first, then in the Resources pass localizes a string matrix
     * (EXTRA_ITEMS for material parameters, feature inputs and material lists, VALID_VALUES for
     * user inputs) and in the Icons pass registers the trimmed IMAGE name.
     */
    @Override
    public void compileFeature(PropFeature feature, DeploymentFactory.Pass pass, Map compileArgs)
    {
        super.compileFeature(feature, pass, compileArgs);
        
        switch (pass) {
        case Resources:
            if (OperationID.matchesAny(feature, OperationID.MATERIAL_PARAMETER, OperationID.FEATURE_INPUT, OperationID.MATERIAL_LIST)) {
                String propertyName = PropertyID.EXTRA_ITEMS.getName();
                PropertyLocalizer.localizeStringMatrix(feature, propertyName, compileArgs);
            } else if (OperationID.USER_INPUT.matches(feature)) {
                String propertyName = PropertyID.VALID_VALUES.getName();
                PropertyLocalizer.localizeStringMatrix(feature, propertyName, compileArgs);
            }
            
            break;
        case Icons:
            if (feature.hasProperty(PropertyID.IMAGE.getName())) {
                String iconName = feature.getString(PropertyID.IMAGE.getName()).trim();
                PropertyLocalizer.registerIcon(feature, iconName, compileArgs);
            }
            break;
        default:
            // Nothing
            break;
        }
    }
    
    /**
     * Rebuilds the six parallel table column arrays in the new member order; a member already
     * present keeps its old settings, e.g. old a, b and new b, c copies b's values from old index
     * 1 to index 0, and c gets default values at index 1.
     */
    private void updateTableRows(PropertyEvent event, PropFeature feature)
    {
        // Both event values are two-dimensional string arrays whose first row holds the member
        // tags.
        String[] oldNames = ((String[][])event.getOldValue())[0];
        String[] newNames = ((String[][])event.getNewValue())[0];

        String[] oldTableHeaders = feature.getStringArray(PropertyID.TABLE_HEADERS.getName());
        String[] newTableHeaders = new String[newNames.length];

        int[] oldTableWidths = feature.getIntArray(PropertyID.TABLE_WIDTHS.getName());
        int[] newTableWidths = new int[newNames.length];

        String[] oldTableEditable = feature.getStringArray(PropertyID.TABLE_EDITABLE.getName());
        String[] newTableEditable = new String[newNames.length];

        String[] oldTableVariable = feature.getStringArray(PropertyID.TABLE_VARIABLE.getName());
        String[] newTableVariable = new String[newNames.length];

        String[] oldTableExpression = feature.getStringArray(PropertyID.TABLE_EXPRESSION.getName());
        String[] newTableExpression = new String[newNames.length];

        String[] oldTableSynch = feature.getStringArray(PropertyID.TABLE_SYNCHRONIZED.getName());
        String[] newTableSynch = new String[newNames.length];

        // When the header count no longer matches the old member count, the old columns cannot be
        // matched to members by position, so every column is reset to defaults.
        boolean forceReset = (oldTableHeaders.length != oldNames.length);
        
        PropFeatureList groupContainer = (PropFeatureList) feature.getContainer();
        for (int index = 0; index < newNames.length; ++index) {
            String name = newNames[index];
            // The other five old arrays are read with this same oldIndex, so they must be at least
            // as long as the old member list.
            int oldIndex = com.zentaria.util.methods.StringArrayUtil.indexOf(oldNames, name);

            if (oldIndex < 0 || forceReset) {
                // New or reset columns take the member's description as header, width 80, editable
                // on, and variable, expression and synchronized off.
                newTableHeaders[index] = groupContainer.get(newNames[index]).getString(PropertyID.DESCRIPTION.getName());
                newTableWidths[index] = 80;
                newTableEditable[index] = PropValues.OnOff.On.getValue();
                newTableVariable[index] = PropValues.OnOff.Off.getValue();
                newTableExpression[index] = PropValues.OnOff.Off.getValue();
                newTableSynch[index] = PropValues.OnOff.Off.getValue();
            } else {
                newTableHeaders[index] = oldTableHeaders[oldIndex];
                newTableWidths[index] = oldTableWidths[oldIndex];
                newTableEditable[index] = oldTableEditable[oldIndex];
                newTableVariable[index] = oldTableVariable[oldIndex];
                newTableExpression[index] = oldTableExpression[oldIndex];
                newTableSynch[index] = oldTableSynch[oldIndex];
            }
        }

        // All six arrays are written together so every column property keeps one entry per member
        // in the same order.
        feature.set(PropertyID.TABLE_HEADERS.getName(), newTableHeaders);
        feature.set(PropertyID.TABLE_WIDTHS.getName(), newTableWidths);
        feature.set(PropertyID.TABLE_EDITABLE.getName(), newTableEditable);
        feature.set(PropertyID.TABLE_VARIABLE.getName(), newTableVariable);
        feature.set(PropertyID.TABLE_EXPRESSION.getName(), newTableExpression);
        feature.set(PropertyID.TABLE_SYNCHRONIZED.getName(), newTableSynch);
    }
    
    /**
     * Updates the header of the column belonging to the user input whose description changed, but
     * only when that input is a group member.
     */
    private void updateTableHeader(PropertyEvent event, PropFeature feature)
    {
        String[] groupMembers = feature.getStringArray(PropertyID.GROUP_MEMBERS.getName());
        String tag = event.getObject().getTag();
        int tablePos = com.zentaria.util.methods.StringArrayUtil.indexOf(groupMembers, tag);
        
        if (tablePos >= 0) {
            String autoHeaders = feature.getString(PropertyID.TABLE_AUTO_HEADERS.getName());
            // The header is replaced when headers follow descriptions, or when the current header
            // still equals the old description; e.g. header "Length" with old description "Length"
            // takes the new text, while a header the user edited to something else is left as is.
            if (autoHeaders.equals(TableHeaders.Descr.getValue()) ||
                    feature.getString(PropertyID.TABLE_HEADERS.getName(), tablePos).equals(event.getOldValue())) {
                feature.setIndex(PropertyID.TABLE_HEADERS.getName(), (String)event.getNewValue(), tablePos);
            }
        }
    }
    
    /**
     * Reports whether the table adds rows automatically, reading TABLE_AUTO_ADD_ROWS from the
     * feature on each call, so it always reflects the current value.
     */
    public static class AutoAddRowsProvider implements PropAnnotationInfo.AutoAddRowsInfo
    {
        private final PropFeature feature;
        
        public AutoAddRowsProvider(PropFeature feature)
        {
            this.feature = feature;
        }
        
        @Override
        public boolean isAutoAddRows()
        {
            return feature.getBoolean(PropertyID.TABLE_AUTO_ADD_ROWS.getName());
        }

    }
}
