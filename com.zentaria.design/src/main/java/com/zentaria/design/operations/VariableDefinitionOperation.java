/*
 * Builds and manages the family of variable operations: plain and intermediate definitions,
 * model-input subdefinitions, initialization makers, and dependent variable declarations and
 * definitions. Each instance reads its operation ID to decide its identifier, whether it is a
 * singleton, its doc marker and its building blocks. One static property builder is shared by all
 * instances and chooses which properties to register from the ID of the feature passed in. Each
 * feature also gets a listener on the design's physicsMaker list so that removed components are
 * stripped from its input selections. During the Resources compile pass, hidden and encrypted
 * definitions have their expression marked as encrypted.
 */
package com.zentaria.design.operations;

import com.zentaria.nativeutil.properties.Checks;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.BuilderExpressionInfo;
import com.zentaria.design.util.operations.DesignPropertyActions;
import com.zentaria.design.util.operations.DesignPropertyFactory;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.util.DeploymentFactory;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * BlockBase for variable declarations and definitions.
 * Covers the following cases:
 * <ul>
 *   <li>Variable definitions.</li>
 *   <li>Model input subdefinitions.</li>
 *   <li>The initialization features (<code>INIT_MAKER</code>).</li>
 *   <li>Dependent variable declarations.</li>
 *   <li>Dependent variable definitions.</li>
 *   <li>Intermediate subdefinitions.</li>
 * </ul>
 */
public class VariableDefinitionOperation extends AbstractDesignOperation
{

	/**
     * Default constructor
     */
    public VariableDefinitionOperation(String operationID)
    {
        super(operationID);
    }
    
    /**
     * A lookup that contains the building blocks of the operation, the properties.
     * The properties are added conditional on the operation id.
     */
    private static OperationProperties.OperationBase definition;
    
    /**
     * The builder is created once when the class loads and is shared by every instance. Its output
     * still differs per feature because addProps reads the feature's own operation ID.
     */
    static
    {
        definition = new VariableDefinitionPropertyBuilder("variable_definition",
                                                           "Definition");
    }
    
	// No sub-operations are allowed.
    public String[] getAllowedSubOperations()
    {
		// An empty array, so no operation type can be nested under these features.
		return new String[] { };
	}
	
    @Override
    public String getIdentifier(PropFeature that)
    {
        // The switch uses this operation's ID from getID(), not the ID stored on the feature.
        switch (OperationID.findById(getID()))
        {
            case DEPENDENT_VARIABLE_DECLARATION:
            case DEPENDENT_VARIABLE_DEFINITION:
                String physicalQuantity = that.getString(PropertyID.PHYSICAL_QUANTITY.getName());
                String fieldIdSrc = that.getString(PropertyID.FIELD_ID_SRC.getName());
                // The physical-quantity check is only used by the custom-field branch. A standard
                // field returns the quantity string even when it is not a known ID.
                boolean isPQval = PhysicalQuantityManager.isID(physicalQuantity);
                // equals is called on the constant, so a null field source skips both branches and
                // falls back to the field id.
                if (PropValues.FieldID.field.getValue().equals(fieldIdSrc))
                { // Standard field
                    return physicalQuantity;
                }
                if (isPQval && PropValues.FieldID.customField.getValue().equals(fieldIdSrc))
                { // Custom field
                    // The identifier is the quantity and the field id joined with no separator.
                    // For example, quantity "q" and field id "x" give "qx".
                    return (physicalQuantity + that.getString(PropertyID.FIELD_ID.getName()));
                }
                // Otherwise the identifier is the field id
                return that.getString(PropertyID.FIELD_ID.getName());
                
            default:
                // For every other operation type, the NAME property is used when the feature has
                // one; otherwise the base class identifier is used.
                if (that.hasProperty(PropertyID.NAME.getName()))
                {
                    return that.getString(PropertyID.NAME.getName());
                }
                // Fall back method
                return super.getIdentifier(that);
        }
    }
    
	/**
     * @see AbstractDesignOperation#createBuildingBlocks(PropFeature)
     */
	@Override
    protected List<BlockBase> createBuildingBlocks(PropFeature that)
    {
		// The definition block is the shared static builder, while the other blocks are created
		// new on each call, in the order they are added.
		List<BlockBase> blocks = new ArrayList<BlockBase>();
        blocks.add(definition);
        blocks.add(new OperationProperties.SelectionDeclaration());
        blocks.add(new OperationProperties.CodeMap("Preferences"));
        
        // Protection does not apply to dependent variable definitions
        if (OperationID.DEPENDENT_VARIABLE_DEFINITION.matches(that) == false)
        {
            blocks.add(new OperationProperties.Protection("Protection"));
        }
        
        // Every type except INIT_MAKER gets the Advanced block, including dependent variable
        // definitions, which get no Protection block.
        if (!OperationID.matchesAny(that, OperationID.INIT_MAKER))
        { // no code table for these operations
            blocks.add(new OperationProperties.Advanced(true));
        }
        
		return blocks;
	}
	
    @Override
    public boolean isSingleton()
    {
        // Only model-input subdefinitions are singletons; every other ID returns false.
        switch (OperationID.findById(getID()))
        {
        case INPUT_SUBDEFINITION:
            return true;
        default:
            return false;
        }
    }
	
    @Override
    public String getDocMarker()
    {
        switch (OperationID.findById(getID()))
        {
        // Both subdefinition types share the doc marker of a plain variable definition, "builder_"
        // followed by that operation's ID.
        case INPUT_SUBDEFINITION:
        case VARIABLE_SUBDEFINITION:
            return "builder_" + OperationID.VARIABLE_DEFINITION.getId();
        default:
            return super.getDocMarker();
        }
    }

    /**
     * Register event handlers for selection removal.
     */
    @Override
    public void addCustomEventHandlers(ModelEventManager manager, 
                                       PropFeature that)
    {
        // Listen to removals of selection components
        Design design = (Design)that.getModel();
        // The model must be a Design, or the cast throws. The tag "SelectionComponentRemoved"
        // given here must match the tag checked in onEntityListEvent, or removals will be ignored.
        ModelEntityList physicsMaker = (ModelEntityList)design.physicsMaker();
        manager.addListEventHandler(physicsMaker, 
                LIST_EVENT_TYPES.REMOVE, that, 
                "SelectionComponentRemoved", true);
    }
    
    /**
     * @see AbstractDesignOperation#onEntityListEvent(ModelEntityListEvent,PropFeature)
     * 
     * This function contains the custom handling of entity list event for
     * input selection of this operation.
     */
    @Override
    public void onEntityListEvent(ModelEntityListEvent that, PropFeature node)
    {
        // Ignore irrelevant tags
        if (!"SelectionComponentRemoved".equals(that.getTag()))
            return;
        
        // Event type is remove
        if (!that.getEventType().equals(LIST_EVENT_TYPES.REMOVE)) 
            return;
        
        // Update the input selections for the removed component
        PropFeatureUtil.removeObjectTag(that, node, 
                PropertyID.INPUT_SELECTION.getName());
        // The diff selection property is cleaned as well as the main input selection, so neither
        // keeps a reference to the removed component.
        PropFeatureUtil.removeObjectTag(that, node, 
                PropertyID.INPUT_SELECTION_DIFF.getName());
    }
    
    /**
     * @see AbstractDesignOperation#compileFeature(PropFeature,DeploymentFactory.Pass,Map)
     */
    @Override
    public void compileFeature(PropFeature that, 
                               DeploymentFactory.Pass pass, Map env)
    {
        // The base class compiles the feature first; the encryption marking then runs on top of
        // that result.
        super.compileFeature(that, pass, env);
        
        switch(pass)
        {
            // Only the Resources pass does extra work. The expression is marked only when the
            // feature is a plain or intermediate definition and both the hide and encrypt
            // preferences are on.
            case Resources:
                // Mark the expression of hidden, encrypted variable definitions as encrypted
                if (OperationID.matchesAny(that, new OperationID[] {
                            OperationID.VARIABLE_DEFINITION, OperationID.VARIABLE_SUBDEFINITION })
                        && that.getBoolean(PropertyID.PREF_HIDE.getName())
                        && that.getBoolean(PropertyID.PREF_ENCRYPT.getName())) {
                    String propId = PropertyID.VARIABLE_EXPRESSION.getName();
                    
                    // The expression value may be missing. A value that is already encrypted is
                    // skipped, so running the pass again does not redo the marking.
                    PropValue prop = that.getProperties().get(propId);
                    if (prop != null && prop.isEncrypted() == false) {
                        // The current value is read before the key is set and written back after
                        // it, so it is stored again with the key in place.
                        String value = prop.getValue_2();
                        prop.setEncryptionKey(1);
                        prop.setValue(value);
                    }
                }
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Builds the properties of the variable definition operations.
     */
    private static class VariableDefinitionPropertyBuilder
        extends OperationProperties.OperationBase
    {
        /**
         * The operation ID passed here labels the shared builder only; the property set depends on
         * the feature's ID read in addProps.
         */
        public VariableDefinitionPropertyBuilder(String operationID, 
                                                 String description)
        {
            super(operationID, description);
        }
        
        /**
         * Adds the actual parameters to the lookup.
         */
        @Override
        protected void addProps(PropertySet target, 
                                PropFeature that)
        {
            Property property;
            Property physicalQuantity;
            
            // The operation ID comes from the feature, because the one static builder serves every
            // variable operation type.
            OperationID operationId = OperationID.findById(that.getOperationID());
            
            // The property value list of the expression type selection
			ChoiceProperty propExpression = new ChoiceProperty(
				PropertyID.DEFINITION_TYPE.getName(),
				PropertyID.DEFINITION_TYPE.getDescription(),
				PropValues.ExprShape.Expression.getValue(),
				PropValues.ExprShape.getDescrs(), PropValues.ExprShape.getValues());
            
            // These defaults hold unless the parent is an input or a parameter.
            String defaultName = "name"; 
            String defaultValue = "";    
			
			// With no parent, or a parent of another type, the defaults stay "name" and the empty
			// string.
			PropFeature parent = PropFeatureUtil.getParentFeature(that);
			if (parent != null)
			{
				switch (OperationID.findById(parent.getOperationID()))
				{
                case FEATURE_INPUT:
				case MATERIAL_PARAMETER:
				case USER_INPUT:
					// Default name and value come from the parent input or parameter
	                defaultName = parent.getString(PropertyID.NAME.getName());
					// The default expression is the input prefix plus the parent's name. For a
					// parent named "k", the value is the prefix followed by "k".
					defaultValue = VariableProvider.Prefix.INPUT.getPrefix() + defaultName;
					break;
				default:
					break;
				}
			}
            
            // The description is lowercased with an English locale so the result does not depend
            // on the user's locale. Default checks are applied to the name.
            property = new StringProp(
                PropertyID.NAME.getName(),
                "Variable_" + PropertyID.NAME.getDescription().toLowerCase(Locale.ENGLISH),
                defaultName,
                Checks.getDefault()
            );
            // Editing the name triggers a touch toggle on the feature.
            property.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity)that));
			
			// Unlike the name, the expression property is created without checks.
			StringProp expressionProperty = new StringProp(
				PropertyID.VARIABLE_EXPRESSION.getName(),
				PropertyID.VARIABLE_EXPRESSION.getDescription(),
				defaultValue
			);
			BuilderExpressionInfo annotationBuilder =
                new BuilderExpressionInfo();
			annotationBuilder.setFeature(that);
			// The annotation is bound to the current feature, which links the expression to it.
			expressionProperty.annotate().add(
				annotationBuilder
			);
			// The expression-type choice shows the expression property under Expression and the
			// shape property under Shape. The choice itself is only registered for plain and
			// intermediate definitions.
			propExpression.registerProp(PropValues.ExprShape.Expression.getValue(), expressionProperty);
						
			Property shapeProperty = DesignPropertyFactory.createShapeFunctionProperty(that);
			propExpression.registerProp(PropValues.ExprShape.Shape.getValue(), shapeProperty);
			
            // Field id property
            ChoiceProperty fieldIdProperty = DesignPropertyFactory.createFieldIdProperty(that);
		    
			// Only the first property from the returned list is used.
			physicalQuantity =
				DesignPropertyFactory.createPhysicalQuantityProperties(that, true).get(0);
            physicalQuantity.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity)that));
            // Dependent variable declarations have no case here, so they fall to default and
            // register no properties.
            switch (operationId)
            { // Different parameter list for each variable type
                // Dependent definitions register the shape property directly rather than through
                // the expression-type choice, alongside the field id and the quantity.
                case DEPENDENT_VARIABLE_DEFINITION:
                    target.registerProp(fieldIdProperty); // Field ID
                    target.registerProp(physicalQuantity);
                    target.registerProp(shapeProperty);
                    break;
                // Initialization makers register the name and the expression, plus an on/off
                // choice that defaults to Off. Its On value shows a second expression property
                // whose ID ends in "_time".
                case INIT_MAKER:
                    target.registerProp(property);
                    target.registerProp(expressionProperty);
                    
                    // Time derivative sub definition
                    ChoiceProperty propTimeDer = 
                        new ChoiceProperty(PropertyID.INIT_USE_TIME.getName(),
                                PropertyID.INIT_USE_TIME.getDescription(),
                                PropValues.OnOff.Off.getValue(),
                                PropValues.OnOff.getLookup().toChoiceList());
                    // Expression property
                    property = new StringProp(
                            PropertyID.VARIABLE_EXPRESSION.getName() + "_time",
                            PropertyID.VARIABLE_EXPRESSION.getDescription(),
                            defaultValue);
                    // The time expression gets its own annotation instance rather than sharing the
                    // first one.
                    annotationBuilder = new BuilderExpressionInfo();
                    annotationBuilder.setFeature(that);
                    property.annotate().add(annotationBuilder);
                    propTimeDer.registerProp(PropValues.OnOff.On.getValue(), property);
                    target.registerProp(propTimeDer);
                    break;
                // There is no break here: a variable definition registers its name and then falls
                // through to also register the expression-type choice.
                case VARIABLE_DEFINITION:
                    target.registerProp(property);
                case VARIABLE_SUBDEFINITION: // Intermediate sub definitions
                    target.registerProp(propExpression);
                    break;
                // One flag instance, always enabled, is attached to both the name and the
                // expression before each is registered.
                case INPUT_SUBDEFINITION: // Model input definitions
                {
                    // Flag the name and the expression
                    PropAnnotationInfo.Flag annotInit = new PropAnnotationInfo.Flag() {
                        @Override
                        public boolean isEnabled() { return true; }
                    };
                    
                    property.annotate().add(annotInit);
                    target.registerProp(property);
                    
                    expressionProperty.annotate().add(annotInit);
                    target.registerProp(expressionProperty);
                    break; 
                }
                default:
                    break;
            }
        }
    }

}
