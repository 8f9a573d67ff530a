package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.Collection;
import java.util.List;

/**
 * A named model variable, scalar or tensor, built from contributions, together with its
 * descriptions, components, providers and the data used for the variable tree.
 */
public interface IVariableContainer extends IContributionContainer {

    String getBaseName();

    /**
     * Array dimensions of the variable, for example a single entry for a vector.
     */
    public int[] getSize();

    public String getDescription();

    public String[] getDescriptions();

    public String[] getComponents();

    /**
     * Description of one component, named as in getComponents.
     */
    public String getDescription(String component);

    Physics getModelApplMode();

    /**
     * Return the model Component of the applmodes
     *
     * @return a String[] with the results
     */
    public String[] getModelComponent();

    boolean showInPlotList();

    VariableInfo getInfo();

    VariableInfo.Type getType();
    
    List<String> getGroups();

    /**
     * @return a list of functions providing the data (i.e. ifunc array for interpolation of provided data, param functions, etc).
     */
    public <T extends IModelEntity> List<T> getProviders();

    /**
     * Return whether the variable contains an edim geom sequence
     *
     * @return true if variable contains an edim geom sequence
     */
    public boolean hasEdim(int edim, VariableTreeFilter filter);

    /**
     * Return whether the variable contains an edim xmesh discr sequence
     *
     * @return true if variable contains an edim xmesh disc sequence
     */
    public boolean hasXDEdim(int edim, VariableTreeFilter filter);

    /**
     * Return whether the variable contains an edim xmesh prod/xmeshuninterp sequence
     *
     * @return true if variable contains an edim xmesh prod/xmeshuninterp sequence
     */
    public boolean hasProductEdim(int edim, VariableTreeFilter filter);

    boolean isAxisymmetric();

    /**
     * @return true if this variable is defined as a Shared Quantity from a physics interface. 
     *          false otherwise.
     */
    public boolean isSharedPhysicsVariable();

    /**
     * Does this variable correspond to a symmetric tensor
     */
    boolean isSymmetric();

    /**
     * 
     * @param edim edim on model (as input to providers xmesh interpolation based features)
     * @return array of expressions with selection
     */
    public Collection<? extends ISelectionExpression> getExpressions(int edim);

    /**
     * Get list of expressions.
     */
    public List<String> getExpressionStrings();

    /**
     * Adds this variable's entry to the variable tree in pm; entries without data at the levels in
     * filter may be left out.
     */
    public void createVariableTreeBranch(IVariableData vardata, AttributeMap pm, VariableTreeFilter filter, IModel model);

}
