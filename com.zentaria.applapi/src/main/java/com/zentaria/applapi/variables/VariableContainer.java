/*
 * Keeps one announced variable (its full key, the names of its components, the expression strings
 * and the contributor's information) and answers queries from these. The size comes from how many
 * components there are, and the descriptions, plot visibility, type, group and provider come from
 * the information, with a fixed fallback when it is null. VariableData builds one container per
 * scalar and one per vector, and reads them back through the interface.
 */
package com.zentaria.applapi.variables;

import com.zentaria.model.applapi.ISelectionExpression;
import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.applapi.VariableTreeFilter;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * One variable of the variable data: its full name, the expressions that define it (one per
 * component) and the information its contributor gave.
 */
public class VariableContainer implements IVariableContainer {

    /**
     * Full scoped name such as "root.comp1.T"; it is also the key under which VariableData stores
     * the container.
     */
    private final String key;
    private final String[] components;
    private final List<String> expressions = new ArrayList<String>();
    private final VariableInfo info;

    public VariableContainer(String key, String[] expressions, String[] components, VariableInfo info) {
        this.key = key;
        // Null components become an empty array, so getSize and the search in
        // getDescription(String) never see null.
        this.components = components != null ? components : new String[0];
        // The expressions go into a list owned by this container; null gives an empty list, as for
        // a declared mesh variable or one read back from a save point.
        if (expressions != null)
            for (String e : expressions)
                this.expressions.add(e);
        this.info = info;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getBaseName() {
        // Part after the last dot: "root.comp1.T" gives "T"; a key with no dot is returned whole.
        int dot = key.lastIndexOf('.');
        return dot < 0 ? key : key.substring(dot + 1);
    }

    @Override
    public int[] getSize() {
        // No components means a 1x1 scalar; n components give an n x 1 column, so the second entry
        // is always 1.
        return components.length == 0 ? new int[] { 1, 1 } : new int[] { components.length, 1 };
    }

    /** The variable's definition: the expressions of its components, in its size. */
    public Expression getDefinition() {
        // Exactly one expression gives a scalar Expression; any other count, zero included, goes
        // to the entry-array form.
        String[] values = this.expressions.toArray(new String[0]);
        return values.length == 1 ? new Expression(values[0]) : new Expression((com.zentaria.applapi.util.SpaceDim) null, null, values);
    }

    @Override
    public String getDescription() {
        // Never null: an empty string when there is no information or no description.
        return info != null && info.description() != null ? info.description() : "";
    }

    @Override
    public String[] getDescriptions() {
        // Without per-component descriptions, a one-element array holding the overall description.
        return info != null && info.descriptions() != null ? info.descriptions() : new String[] { getDescription() };
    }

    @Override
    public String[] getComponents() {
        // A copy, so changes a caller makes to the returned array don't reach the stored names.
        return components.clone();
    }

    @Override
    public String getDescription(String component) {
        // Matches by position. A component that is not found, or whose place lies past the
        // descriptions array, falls back to the overall description.
        String[] d = getDescriptions();
        for (int i = 0; i < components.length && i < d.length; i++)
            if (components[i].equals(component))
                return d[i];
        return getDescription();
    }

    @Override
    public Physics getModelApplMode() {
        // Only a provider that is a Physics counts as the application mode; any other provider, or
        // none, gives null.
        IModelEntity p = getProvider();
        return p instanceof Physics ? (Physics) p : null;
    }

    @Override
    public String[] getModelComponent() {
        Physics p = getModelApplMode();
        // The tag of the physics' model as a one-element array, or an empty array when there is no
        // physics provider.
        return p != null ? new String[] { p.getModel().tag() } : new String[0];
    }

    @Override
    public boolean showInPlotList() {
        // Listed only when the information asks for a plot and doesn't hide it; with no
        // information the variable is not listed.
        return info != null && info.doPlot() && !info.hide();
    }

    @Override
    public VariableInfo getInfo() {
        return info;
    }

    @Override
    public VariableInfo.Type getType() {
        // Without information the variable is taken as a plain expression.
        return info != null ? info.type() : VariableInfo.Type.Expression;
    }

    @Override
    public List<String> getGroups() {
        // At most one group: the information's group, if any.
        return info != null && info.group() != null ? Collections.singletonList(info.group()) : Collections.<String>emptyList();
    }

    private IModelEntity getProvider() {
        return info != null ? info.getProvider() : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends IModelEntity> List<T> getProviders() {
        IModelEntity p = getProvider();
        // The cast is unchecked, so the caller's T must match the provider's real class, or a
        // ClassCastException is thrown where the element is used.
        return p != null ? Collections.singletonList((T) p) : Collections.<T>emptyList();
    }

    @Override
    public boolean hasEdim(int edim, VariableTreeFilter filter) {
        // Every entity dimension counts as present, whatever the filter asks.
        return true;
    }

    @Override
    public boolean hasXDEdim(int edim, VariableTreeFilter filter) {
        return false;
    }

    @Override
    public boolean hasProductEdim(int edim, VariableTreeFilter filter) {
        return false;
    }

    @Override
    public boolean isAxisymmetric() {
        return false;
    }

    @Override
    public boolean isSharedPhysicsVariable() {
        // A shared quantity is recognized only by the type in the information.
        return info != null && info.type() == VariableInfo.Type.SharedQuantity;
    }

    @Override
    public boolean isSymmetric() {
        return false;
    }

    @Override
    public Collection<? extends ISelectionExpression> getExpressions(int edim) {
        return Collections.emptyList();
    }

    @Override
    public List<String> getExpressionStrings() {
        // A read-only view of the live list, not a copy.
        return Collections.unmodifiableList(expressions);
    }

    /** Adds an entry named after the variable, with its description, to the tree node pm. */
    @Override
    public void createVariableTreeBranch(IVariableData vardata, AttributeMap pm, VariableTreeFilter filter, IModel model) {
        // The new node is created under pm, filled in, and only then added as a child of pm.
        AttributeMap entry = new AttributeMap("variable", pm);
        entry.setAttribute("name", key);
        entry.setAttribute("descr", getDescription());
        pm.addChild(entry);
    }
}
