/*
 * Gathers, from a tree of design features, which variables are declared and defined, which
 * dependent fields exist, which names expressions refer to, and which inputs are switched on by a
 * property name, then works out what is undeclared and what is undefined. scan walks the active
 * children of a supported feature and hands each child to every collect method; each method checks
 * the child's operation type and records only what applies to it. Use-condition children are
 * scanned into the same collections, and containers behind physics-maker links are merged in
 * whole. All results build up in the inherited lists plus usedNames and activatingInputs. Only the
 * outermost scan turns these into the undeclared, undefined and activators results.
 */
package com.zentaria.design.util.operations;

import com.zentaria.applapi.util.design.InputOutputContainer;
import com.zentaria.applapi.util.design.VariableCollector;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.MaterialLinks;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * The declarations, definitions, dependentFields, undeclared, undefined and activators collections
 * come from VariableCollector; this class fills them through scan.
 */
public class VariableScanner extends VariableCollector {

    // Names referenced in expressions
    HashSet<VariableCollector.Item> usedNames = new HashSet<>();
    /**
     * Ordered by Activator.Sorter; because a TreeSet tests for duplicates with its comparator, two
     * activators the sorter ranks as equal are kept once. The set is copied into activators at the
     * end of a top-level scan.
     */
    TreeSet<VariableCollector.Activator> activatingInputs = new TreeSet<>(new VariableCollector.Activator.Sorter());


    public VariableScanner() {
    }

    /**
     * Collects declarations, definitions, dependent fields, used names and activators
     * from the active children of the given feature.
     */
    public void scan(PropFeature feature) {
        // An inactive feature adds nothing, so an inactive use-condition child leaves every
        // collection unchanged.
        if (!feature.isActive()) {
            return;
        }

        OperationID id = OperationID.idOf(feature);
        // Only the listed container types can be scanned; any other type falls to the default
        // branch and throws.
        switch (id) {
            case CODE_EDITOR:
            case DEVICE_CONDITION:
            case DEVICE_MODEL_FEATURE:
            case MULTIPHYSICS_INTERFACE:
            case PHYSICS_FEATURE:
            case PHYSICS_INTERFACE:
            case PHYSICS_PAIR:
            case PHYSICS_PERIODIC:
            case PHYSICS_MAKER:
            case PHYSICS_PROPERTY:
            case USE_CONDITION:
                // The raw-list cast makes the active child list iterable as PropFeature; children
                // are handled in that list's order.
                for (PropFeature child : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
                    OperationID childId = OperationID.idOf(child);
                    // A maker link already has its own collected container, so its entries are
                    // merged rather than its children walked again.
                    if (OperationID.PHYSICS_MAKER_LINK.equals(childId)) {
                        mergeFrom(DesignPhysicsUtil.getFeatureContainer(child));
                    } else if (OperationID.USE_CONDITION.equals(childId)) {
                        // The nested scan writes into this same object and returns before the
                        // final step, so the condition's contents join the enclosing scope;
                        // collectActivators then adds the condition's own activator.
                        scan(child);
                        collectActivators(child);
                    } else {
                        // One child can feed several collectors: a user input adds a declaration,
                        // a definition and activators, while a variable declaration adds a
                        // declaration, a definition and references.
                        collectInputDeclarations(child);
                        collectParameters(child);
                        collectDependentFields(child);
                        collectReferences(child);
                        collectActivators(child);
                    }
                }
                // A use-condition scan stops here so that the undeclared and undefined lists are
                // worked out once, by the outer scan, over everything it has gathered.
                if (OperationID.USE_CONDITION.equals(id)) {
                    return;
                }
                // After these two removals usedNames keeps only references that match no
                // declaration or definition entry, as judged by the entries' equality.
                usedNames.removeAll(declarations);
                usedNames.removeAll(definitions);
                // The shallow clone keeps definitions itself unchanged. Example: definitions {A,
                // B}, declarations {A}, one leftover reference C gives undeclared {B, C}.
                undeclared = (ArrayList) definitions.clone();
                undeclared.removeAll(declarations);
                undeclared.addAll(usedNames);
                // With the same example, declarations {A} minus definitions {A, B} is empty, so
                // undefined is {C}; a leftover reference lands in both lists.
                undefined = (ArrayList) declarations.clone();
                undefined.removeAll(definitions);
                undefined.addAll(usedNames);
                activators.addAll(activatingInputs);
                return;
            default:
                throw new RuntimeException("Internal design error.");
        }
    }

    /**
     * Only a VariableScanner can be merged, because its usedNames and activatingInputs are read
     * directly; any other container type throws.
     */
    private void mergeFrom(InputOutputContainer obj) {
        if (!(obj instanceof VariableScanner)) {
            throw new RuntimeException("Internal design error.");
        }

        VariableScanner other = (VariableScanner) obj;
        // The other scanner's raw collections are added, not its undeclared or undefined lists, so
        // the final step of this scan settles names across both.
        definitions.addAll(other.definitions);
        declarations.addAll(other.declarations);
        dependentFields.addAll(other.dependentFields);
        usedNames.addAll(other.usedNames);
        activatingInputs.addAll(other.activatingInputs);
    }

    /**
     * This function collects input declarations corresponding to a given nodeFeature
     */
    private void collectInputDeclarations(PropFeature nodeFeature) {
        // Only these four input kinds create a declaration; every other child returns at once.
        String[] inputs = {
                OperationID.VARIABLE_DECLARATION.getId(),
                OperationID.USER_INPUT.getId(),
                OperationID.MATERIAL_PARAMETER.getId(),
                OperationID.FEATURE_INPUT.getId()
        };

        OperationID id = OperationID.idOf(nodeFeature);
        if (!ArrayUtil.contains(inputs, id.getId())) {
            return;
        }

        String name;
        String description;
        String size;
        String unit;
        String physicalQuantityDescription;

        name = nodeFeature.getString(PropertyID.NAME.getName());
        description = nodeFeature.getString(PropertyID.DESCRIPTION.getName());
        physicalQuantityDescription = PropFeatureUtil.getPhysicalQuantityDescription(nodeFeature);
        // The unit is only taken when no physical quantity is given
        unit = "";
        // When a physical quantity is given, the unit stays empty and the quantity description is
        // used in its place.
        if (physicalQuantityDescription.equals("")) {
            unit = nodeFeature.getString(PropertyID.UNIT.getName());
        }
        // The stored size value is turned into its description before it is put into the
        // declaration.
        size = PropValues.ParameterSize.fromValue(nodeFeature.getString(PropertyID.SIZE.getName())).getDescr();

        // A variable declaration skips every case and is stored under its plain name. A material
        // parameter with a resolvable material name falls through into the input checks below.
        switch (id) {
            case MATERIAL_PARAMETER:
                if (MaterialLinks.getMaterialParamName(nodeFeature) == null) {
                    return;
                }
            case FEATURE_INPUT:
            case USER_INPUT:
                List<PropFeature> subdefinitions = PropFeatureUtil.getActiveFeaturesOfType(nodeFeature, OperationID.INPUT_SUBDEFINITION);
                // Inputs without an input subdefinition are skipped
                if (subdefinitions.isEmpty()) {
                    return;
                }
                if (PropValues.VariableSize.CUSTOM.getValue().equals(size)) {
                    // A custom size is shown with the custom-size property name in parentheses
                    // after it, for example "<size> (<custom-size name>)".
                    size += " (" + PropertyID.CUSTOM_SIZE.getName() + ")";
                }
                // Only the first active input subdefinition counts, as in collectParameters.
                if (PropertyID.PREF_FULLSCOPE.isOn(subdefinitions.get(0))) {
                    // A full-scope input is stored under its qualified name, the full-scope
                    // prefix, a dot, then the plain name.
                    name = VariableProvider.Prefix.FULL_SCOPE.getName() + "." + name;
                }
        }

        // The physical quantity description is passed in the constructor's type slot.
        VariableDeclaration sdi = new VariableDeclaration(name, description, size, unit, physicalQuantityDescription);
        declarations.add(sdi);
    }

    /**
     * This function collects variables(parameters) corresponding to a given nodeFeature
     */
    private void collectParameters(PropFeature nodeFeature) {
        // Definitions come from plain variable definitions and from the four input kinds that can
        // carry an expression.
        String[] inputs = {
                OperationID.VARIABLE_DEFINITION.getId(),
                OperationID.VARIABLE_DECLARATION.getId(),
                OperationID.USER_INPUT.getId(),
                OperationID.MATERIAL_PARAMETER.getId(),
                OperationID.FEATURE_INPUT.getId()
        };

        OperationID id = OperationID.idOf(nodeFeature);

        if (!ArrayUtil.contains(inputs, id.getId())) {
            return;
        }

        String name = nodeFeature.getString(PropertyID.NAME.getName());
        String type = null;
        String expression = null;
        String showDefinition;
        // For a variable declaration this is later replaced by its first active variable
        // subdefinition, so the shape and expression properties are read from there.
        PropFeature srcNodeFeature = nodeFeature;

        switch (id) {
            case MATERIAL_PARAMETER:
                // A material parameter without a resolvable material name adds no definition;
                // otherwise it falls through and is handled like a user input.
                if (MaterialLinks.getMaterialParamName(nodeFeature) == null) {
                    return;
                }
            case FEATURE_INPUT:
            case USER_INPUT:
                // Only the first active input subdefinition is used; the break stops the loop
                // after it.
                for (PropFeature subdefinition : (List<PropFeature>) (List) srcNodeFeature.getFeature().getActiveList()) {
                    if (!OperationID.INPUT_SUBDEFINITION.matches(subdefinition)) {
                        continue;
                    }

                    type = "Parameter";
                    expression = subdefinition.getString(PropertyID.VARIABLE_EXPRESSION.getName());

                    if (PropertyID.PREF_FULLSCOPE.isOn(subdefinition)) {
                        name = VariableProvider.Prefix.FULL_SCOPE.getName() + "." + name;
                    }
                    break;
                }
                // With no input subdefinition the expression stays null and no definition is
                // added.
                if (expression == null) {
                    return;
                }
                break;
            case VARIABLE_DECLARATION:
                List<PropFeature> subdefinitions =
                        PropFeatureUtil.getActiveFeaturesOfType(srcNodeFeature, OperationID.VARIABLE_SUBDEFINITION);
                // A declaration without an active variable subdefinition has nothing to define;
                // otherwise the first one is read through the default branch.
                if (subdefinitions.size() == 0) {
                    return;
                }
                srcNodeFeature = subdefinitions.get(0);
            default:
                showDefinition = srcNodeFeature.getString(PropertyID.DEFINITION_TYPE.getName());
                // Shape definitions take the shape function, Available ones take an empty
                // expression, and any other definition type is read as an expression.
                if (PropValues.ExprShape.Shape.getValue().equals(showDefinition)) {
                    //Expression type: shape
                    type = "Shape";
                    expression = srcNodeFeature.getString(PropertyID.SHAPE_FUNCTION.getName());
                } else if (PropValues.ExprShape.Available.getValue().equals(showDefinition)) {
                    //Expression type: available, without an expression
                    type = "Available";
                    expression = "";
                } else { //Expression type: expression
                    type = "Expression";
                    expression = srcNodeFeature.getString(PropertyID.VARIABLE_EXPRESSION.getName());
                }
        }

        VariableDefinition sdd = new VariableDefinition(name, type, expression);
        definitions.add(sdd);
    }

    /**
     * 收集动态场变量，得到标识fieldName，描述fieldDescription
     */
    private void collectDependentFields(PropFeature nodeFeature) {
        OperationID id = OperationID.idOf(nodeFeature);

        // Only dependent-variable definitions describe fields; every other child returns at once.
        if (!OperationID.DEPENDENT_VARIABLE_DEFINITION.equals(id)) {
            return;
        }

        String fieldId = nodeFeature.getString(PropertyID.FIELD_ID_SRC.getName());
        String fieldName;
        String physicalQuantity = nodeFeature.getString(PropertyID.PHYSICAL_QUANTITY.getName());
        String fieldDescription = "";
        // A recognised physical quantity supplies both the field name and the description;
        // otherwise both start empty.
        if (PhysicalQuantityManager.isID(physicalQuantity)) {
            IPhysicalQuantity quantity = PhysicalQuantityManager.getID(physicalQuantity);
            fieldName = quantity.fieldName();
            fieldDescription = quantity.descr();
        } else {
            fieldName = "";
        }

        // A custom field id is appended to the field name, so with no recognised quantity the
        // custom id alone becomes the name.
        if (PropValues.FieldID.customField.getValue().equals(fieldId)) {
            fieldName += nodeFeature.getString(PropertyID.FIELD_ID.getName());
        }

        // A field whose name is still empty is dropped.
        if (0 < fieldName.length()) {
            VariableCollector.DependentField field = new VariableCollector.DependentField(fieldName, fieldDescription);
            dependentFields.add(field);
        }
    }

    /**
     * 收集字符串在这个节点下的相关使用引用情况
     */
    private void collectReferences(PropFeature nodeFeature) {
        // Only these six kinds hold expressions that are parsed for referenced names.
        String[] inputs = {
                OperationID.VARIABLE_DEFINITION.getId(),
                OperationID.VARIABLE_DECLARATION.getId(),
                OperationID.WEAK_EQUATION.getId(),
                OperationID.CONSTRAINT.getId(),
                OperationID.COEFFICIENT_FORM.getId(),
                OperationID.GENERAL_FORM.getId()
        };

        OperationID id = OperationID.idOf(nodeFeature);

        if (!ArrayUtil.contains(inputs, id.getId())) {
            return;
        }

        List<String> expressions = new ArrayList<String>();
        switch (id) {
            case CONSTRAINT:
                // A custom constraint force adds its expression and then falls through, so the
                // constraint's main expression is collected as well.
                if (nodeFeature.getString(PropertyID.CONSTRAINT_FORCE.getName())
                        .equals(PropValues.AutoCustomValue.Custom.getValue())) {
                    String varConstraint = nodeFeature.getString(PropertyID.CONSTRAINT_FORCE_EXPR.getName());
                    expressions.add(varConstraint);
                }
            case WEAK_EQUATION:
                String weak = nodeFeature.getString(PropertyID.VARIABLE_EXPRESSION.getName());
                expressions.add(weak);
                break;
            case VARIABLE_DECLARATION:
                List<PropFeature> subdefinitions =
                        PropFeatureUtil.getActiveFeaturesOfType(nodeFeature, OperationID.VARIABLE_SUBDEFINITION);
                if (subdefinitions.size() == 0) {
                    return;
                }
                // Declarations read from their first active variable subdefinition, then fall
                // through to the definition rules.
                nodeFeature = subdefinitions.get(0);
            case VARIABLE_DEFINITION:
                String type = nodeFeature.getString(PropertyID.DEFINITION_TYPE.getName());
                // Shape and Available definitions are not parsed, so only expression text adds
                // references.
                if (!PropValues.ExprShape.Expression.getValue().equals(type)) {
                    return;
                }
                String definition = nodeFeature.getString(PropertyID.VARIABLE_EXPRESSION.getName());
                expressions.add(definition);
                break;
            case COEFFICIENT_FORM:
                // The coefficient form adds these four coefficients and falls through to the four
                // general-form ones, eight expressions in all; a general form adds only its four.
                expressions.add(nodeFeature.getString(PropertyID.A_COEFFICIENT.getName()));
                expressions.add(nodeFeature.getString(PropertyID.AL_COEFFICIENT.getName()));
                expressions.add(nodeFeature.getString(PropertyID.BE_COEFFICIENT.getName()));
                expressions.add(nodeFeature.getString(PropertyID.C_COEFFICIENT.getName()));
            case GENERAL_FORM:
                expressions.add(nodeFeature.getString(PropertyID.GA_COEFFICIENT.getName()));
                expressions.add(nodeFeature.getString(PropertyID.F_COEFFICIENT.getName()));
                expressions.add(nodeFeature.getString(PropertyID.DA_COEFFICIENT.getName()));
                expressions.add(nodeFeature.getString(PropertyID.EA_COEFFICIENT.getName()));
                break;
        }

        for (String expression : expressions) {
            // Only the first of the two arrays returned by the parser is read.
            String[][] directAndAllTerms = ParseUtil.parseIdentifiers(expression);
            String[] allTerms = directAndAllTerms[0];
            for (String term : allTerms) {

                // Names with the parent-scope or shared-scope prefix belong to another scope and
                // are never recorded as used here.
                if (term.startsWith(VariableProvider.Prefix.PARENT_SCOPE.getPrefix()) ||
                        term.startsWith(VariableProvider.Prefix.SHARED_SCOPE.getPrefix())) {
                    continue;
                }
                // A leading ∇ is stripped so that a gradient counts as a use of its base name, for
                // example ∇T becomes T.
                if (term.startsWith("∇")) {
                    term = term.substring("∇".length());
                }
                // A bare ∇ leaves an empty term, which is skipped.
                if (0 < term.length()) {
                    ((HashSet) usedNames).add(new UsedReference(term));
                }
            }
        }
    }

    /**
     * Collects input activators that refer to an input by property name.
     */
    private void collectActivators(PropFeature nodeFeature) {
        // Activators are read from the inputs and input groups below them, and from use and device
        // conditions themselves.
        String[] inputs = {
                OperationID.USER_INPUT.getId(),
                OperationID.MATERIAL_PARAMETER.getId(),
                OperationID.FEATURE_INPUT.getId(),
                OperationID.INPUT_GROUP.getId(),
                OperationID.USE_CONDITION.getId(),
                OperationID.DEVICE_CONDITION.getId()
        };

        OperationID id = OperationID.idOf(nodeFeature);

        if (!ArrayUtil.contains(inputs, id.getId())) {
            return;
        }

        switch (id) {
            case MATERIAL_PARAMETER:
                // A material parameter without a resolvable material name is skipped; otherwise it
                // falls through to the input handling.
                if (MaterialLinks.getMaterialParamName(nodeFeature) == null) {
                    return;
                }
            case FEATURE_INPUT:
            case INPUT_GROUP:
            case USER_INPUT:
                // Activators are child features of the input
                for (Iterator iterator = nodeFeature.getFeature().iterator(); iterator.hasNext(); ) {
                    PropFeature nd = (PropFeature) iterator.next();
                    // A child counts only if it is active, is an input activator, and chooses its
                    // input by name taken from a property.
                    if (!nd.isActive() ||
                            !OperationID.INPUT_ACTIVATOR.getId().equals(nd.getOperationID()) ||
                            !PropValues.SpecifyUserInput.ByName.getValue().equals(nd.getString(PropertyID.SPECIFY_USER_INPUT.getName())) ||
                            !PropValues.UserInputFrom.Property.getValue().equals(nd.getString(PropertyID.USER_INPUT_FROM_NAME.getName()))) {
                        continue;
                    }

                    String property = nd.getString(PropertyID.ACTIVATING_PROPERTY_NAME.getName());
                    String parameter = nd.getString(PropertyID.ACTIVATING_INPUT_NAME.getName());
                    // Both the property name and the input name must be non-empty, or the
                    // activator is skipped.
                    if (property == null || property.length() == 0 || parameter == null || parameter.length() == 0) {
                        continue;
                    }

                    VariableCollector.Activator activator = new VariableCollector.Activator(property, parameter);
                    activatingInputs.add(activator);
                }
                break;
            case USE_CONDITION:
            case DEVICE_CONDITION:
                // A condition adds an activator only when it chooses its input by name taken from
                // a property and both names are non-empty.
                if (!PropValues.SpecifyUserInput.ByName.getValue()
                        .equals(nodeFeature.getString(PropertyID.SPECIFY_USER_INPUT.getName()))) {
                    return;
                }

                if (!PropValues.UserInputFrom.Property.getValue()
                        .equals(nodeFeature.getString(PropertyID.USER_INPUT_FROM_NAME.getName()))) {
                    return;
                }

                String property = nodeFeature.getString(PropertyID.ACTIVATING_PROPERTY_NAME.getName());
                String parameter = nodeFeature.getString(PropertyID.ACTIVATING_INPUT_NAME.getName());
                if (property == null || property.length() == 0 || parameter == null || parameter.length() == 0) {
                    return;
                }
                VariableCollector.Activator activator = new VariableCollector.Activator(property, parameter);
                activatingInputs.add(activator);
                break;
        }
    }

    /**
     * A used name fills only the name slot and puts "Used" in the third slot, where
     * VariableDefinition puts its type.
     */
    private static class UsedReference extends VariableCollector.Entry {

        public UsedReference(String name) {
            super(name, "", "Used", "", "", "", "", "");
        }
    }

    /**
     * A declaration fills the name, description, size, unit and type slots and leaves the
     * type-of-definition and expression slots empty.
     */
    private static class VariableDeclaration extends VariableCollector.Entry {

        public VariableDeclaration(String name, String description, String size, String unit, String type) {
            super(name, description, "", "", size, unit, type, "");
        }
    }

    /**
     * A definition fills only the name, its definition type and its expression.
     */
    private static class VariableDefinition extends VariableCollector.Entry {

        public VariableDefinition(String name, String type, String expression) {
            super(name, "", type, expression, "", "", "", "");
        }
    }
}
