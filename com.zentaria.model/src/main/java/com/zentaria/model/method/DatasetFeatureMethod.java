package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SolutionInfo;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativemph.geom.SelectionSerializable;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

/**
 * Method implementation for data set features.
 */
public class DatasetFeatureMethod extends ResultBaseFeatureMethod {

    /**
     * Instantiates the method for the given entity.
     */
    public DatasetFeatureMethod(final PrimitiveModelEntity mych) {
        super(mych);
    }

    /** {@inheritDoc} */
    @Override
    public DatasetFeature getMe() {
        return (DatasetFeature) getEntity();
    }

    /**
     * Return the Dataset operation.
     *
     * @return the data set operation
     */
    protected IDatasetOperation getOperation2() {
        return getMe().getOperation();
    }

    /**
     * Allow using an empty name field. This is the case for node solutions
     * where the name field is left empty in the UI. A reference based name is
     * then automatically generated for display purposes.
     */
    @Override
    protected boolean allowsEmptyLabel() {
        // Only solution data sets may keep an empty label; label() then displays a reference-based
        // name.
        return DatasetOperationID.SOLUTION.isOfType(getMe());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createDuplicate(final ModelEntity unode) {
        super.createDuplicate(unode);
        ((DatasetFeature) unode).setShowSelection(getMe().isShowSelection());
    }

    /** Returns no extra reset properties. */
    @Override
    protected String[] getExtraResetProperties(final boolean fullreset) {
        return null;
    }

    /**
     * Get solver sequence for base dataset solution.
     *
     * @return the base solver sequence
     */
    public SolverSequence getSolBaseSolverSequence() {
        return getOperation2().getBaseSolverSequence();
    }

    /**
     * Get the eigenfrequency solution description.
     *
     * @param outersolnum the outer solution number
     *
     * @return the description string
     */
    public String getSolEigenfreqDescr(final int outersolnum) {
        final SolutionNative nativeSol = getSolutionNative(outersolnum);
        if (nativeSol == null) {
            return "";
        }
        return nativeSol.getEigenFreqDescr();
    }

    /**
     * Get the eigenfrequency solution transform.
     *
     * @param outersolnum
     *                   the outer solution number
     * @return the transform
     */
    public String[] getSolEigenfreqTransform(final int outersolnum) {
        final SolutionNative nativeSol = getSolutionNative(outersolnum);
        if (nativeSol == null) {
            return new String[0];
        }
        return nativeSol.getTransform();
    }

    /**
     * True if this data set has an outer solution number. False if
     * outersolnum is always 1.
     *
     * @return whether there is an outer solution number
     */
    public boolean hasOuterSolnum() {
        return getOperation2().hasOuterSolnum();
    }

    /**
     * Find out something about which type of analysis the selected study step is
     * based on. Useful to know what kind of additional information can be fetched
     * for a selected dataset.
     *
     * @return The analysis type.
     */
    public SOL_ANALYSIS_TYPES getAnalysisType() {
        return getOperation2().getAnalysisType();
    }

    /**
     * Get the solution parameter names.
     *
     * @param outersolnum the outer solution number
     *
     * @return the parameter names, or an empty array if there are none
     */
    public String[] getSolPNames(final int outersolnum) {
        final SolutionNative nativeSol = getSolutionNative(outersolnum);
        if (nativeSol == null) {
            return new String[0];
        }
        String[] pName = nativeSol.getPName();
        // A null array from any analysis type becomes an empty array.
        if (pName == null) {
            pName = new String[0];
        }
        switch (getAnalysisType()) {
        case EIGENVALUE:
        case EIGENFREQUENCY: {
            // Only show parameter name from study, not the one from the
            // parametric sweep
            if (pName.length > 1 && nativeSol.hasMpfParams()) {
                pName = new String[] {pName[0]};
            }
            break;
        }
        default: break;
        }
        return pName;
    }

    /**
     * Get the solution parameter units.
     *
     * @param outersolnum the outer solution number
     *
     * @return the units, or an empty array if there are none
     */
    public String[] getSolPUnits(final int outersolnum) {
        final SolutionNative nativeSol = getSolutionNative(outersolnum);
        if (nativeSol == null) {
            return new String[0];
        }
        String[] unit = nativeSol.getUnit();
        if (unit == null) {
            unit = new String[0];
        }
        switch (getAnalysisType()) {
        case EIGENVALUE:
        case EIGENFREQUENCY: {
            // Only show units for eigenvalue from study, not the one from the
            // parametric sweep
            if (unit.length > 1) {
                unit = new String[] {unit[0]};
            }
            break;
        }
        default: break;
        }
        return unit;
    }

    /**
     * Get the time description string for use in labels.
     *
     * @param outersolnum the outer solution number
     *
     * @return The description string, or "Time" if there is no solution.
     */
    public String getSolTimeDescr(final int outersolnum) {
        final SolutionNative nativeSol = getSolutionNative(outersolnum);
        if (nativeSol == null) {
            return "Time";
        }
        return nativeSol.getTDescr();
    }

    /**
     * Get an array with descriptions for the solution associate with this
     * feature. These are used for labels.
     *
     * @param outersolnum
     *                   - the nested or one-based solution number
     *
     * @return array with descriptions.
     */
    public String[] getSolnumDescriptions(final int outersolnum) {
        return getOperation2().getSolnumDescriptions(outersolnum);
    }

    /**
     * Get an array with descriptions for the solution associate with this
     * feature, not made unique.
     *
     * @param outersolnum
     *                   - the nested or one-based solution number
     *
     * @return array with descriptions.
     */
    public String[] getSolnumDescriptionsNonUnique(final int outersolnum) {
        return getOperation2().getSolnumDescriptionsNonUnique(outersolnum);
    }

    /**
     * Get the native solution object for the solution associated with this
     * feature.
     *
     * @param outersolnum
     *                   - the nested or one-based solution number
     *
     * @return the native solution backend
     */
    public SolutionNative getSolutionNative(final int outersolnum) {
        return getOperation2().getSolutionNative(outersolnum);
    }

    /**
     * Get the fixed solution info object. It describes the solution structure.
     *
     * @return the solution info object.
     */
    public SolutionInfo getSolInfo() {
        return getOperation2().getSolutionInfo();
    }

    /**
     * Get the load cases associated with a solution. Returns an empty array if
     * there is no native solution.
     *
     * @param outersolnum the outer solution number
     *
     * @return Array with load case descriptions.
     */
    public String[] getSolLoadCase(final int outersolnum) {
        final SolutionNative sol = getSolutionNative(outersolnum);
        if (sol == null) {
            return new String[0];
        }

        return sol.getLoadCases();
    }

    /**
     * Get the parameter description string for use in labels.
     *
     * @param nameonly
     *                   - If true, returns just the name.
     * @param outersolnum
     *                   The outer solution number, for multi-paramter solutions.
     *
     * @return The description string, or "Parameter_value" if there is no solution.
     */
    public String getSolParamDescr(final boolean nameonly, final int outersolnum) {
        final SolutionNative sol = getSolutionNative(outersolnum);
        if (sol == null) {
            return "Parameter_value";
        }
        return sol.getDescription(nameonly, null);
    }

    /**
     * Get the Evaluator expression compatible with selected solution.
     *
     * @param givenexpr the string exression to split and migrate.
     * @return the migrated expression.
     */
    public String getEvalExpression(final String givenexpr) {
        return getOperation2().getEvalExpression(givenexpr);
    }

    /**
     * Create a deformed configuration.
     *
     * @param geomtag - the tag of the new deformed configuration
     * @param h - the name of the dataset used for h
     */
    public void createDeformedConfig(final String geomtag, final String h) {
        getOperation2().createDeformedConfig(geomtag, h);
    }

    /**
     * Create a mesh part.
     *
     * @param geomtag - the tag of the new mesh part
     * @param htag - the name of the dataset used for h
     * @param mid - the third argument passed to the operation
     * @param dirtag - the fourth argument passed to the operation
     */
    public void createMeshPart(final String geomtag, final String htag, final String mid, final String dirtag) {
        getOperation2().createMeshPart(geomtag, htag, mid, dirtag);
    }

    /**
     * Returns a list of the real part of the time points for the solution at hand.
     * @return list with real parts.
     */
    public double[] getSolTListReal(final int solnum) {
        return getOperation2().getSolTListReal(solnum);
    }

    /**
     * Returns a list of the imaginary part of the time points for the solution at hand.
     * @return list with imaginary parts.
     */
    public double[] getSolTListImag(final int solnum) {
        return getOperation2().getSolTListImag(solnum);
    }

    /**
     * Calls preview plot on the operation.
     */
    public void run() {
        getOperation2().previewPlot(getMe(), null, null, false);
    }

    /**
     * Gets the selection filter as produced by the operation. Advanced internal
     * use only.
     *
     * @param selObj ignored. The selection filter is produced from the operation.
     * @return the selection filter.
     * @internal
     */
    public ISelectionFilter getSelectionFilter(final AbstractSelection selObj) {
        return getOperation2().getSelectionFilter(getMe());
    }

    /**
     * Get additional key data from the referenced data set and the operation.
     *
     * @return the key data
     */
    public String getAdditionalKeyData() {
        final StringBuilder sb = new StringBuilder();

        DatasetFeature dataset = null;
        if (hasProperty("data")) {
            // add the data set key.
            if (!"none".equals(getMigratedString("data"))) {
                dataset = (DatasetFeature) getMe().getPropertyReference("data");
            }
            if (dataset != null) {
                // Each referenced data set key is prefixed with '&', and the operation key always
                // follows it.
                sb.append('&').append(dataset.generateKey());
            }
        }

        // Add the operation key.
        sb.append(getOperation2().generateKeyTag());

        return sb.toString();
    }

    /** {@inheritDoc} */
    @Override
    public void createReset(final PropFeature resetnode, final boolean copylabel, final boolean copydiscr, final boolean setreset) {
        // When setreset is true, the properties kept depend on the operation type: solution-like
        // sets keep solution and geom, mesh sets keep mesh, and others keep data and optionally
        // data2.
        if (setreset) {
            // A probe tag is copied only when one is set.
            if (hasProperty("probetag") && !"none".equals(getMigratedString("probetag"))) {
                ((DatasetFeature) resetnode).set("probetag", getMigratedString("probetag"));
            }
            if (DatasetOperationID.isOfType(getMe(), DatasetOperationID.SOLUTION, DatasetOperationID.PARTICLE, DatasetOperationID.RAY)) {
                getMe().setResetStringProp(resetnode, "solution");
                getMe().setResetStringProp(resetnode, "geom");
            } else if (DatasetOperationID.MESH.isOfType(getMe())) {
                getMe().setResetStringProp(resetnode, "mesh");
            } else {
                if (hasProperty("data")) {
                    getMe().setResetStringProp(resetnode, "data");
                    if (hasProperty("data2")) {
                        getMe().setResetStringProp(resetnode, "data2");
                    }
                }
            }
        } else {
            // Grid data sets with a function source reset their function list.
            if (DatasetOperationID.isOfType(getMe(), DatasetOperationID.GRID1D, DatasetOperationID.GRID2D, DatasetOperationID.GRID3D)) {
                // Grid data sets keep their function list only when their source is "function".
                if ("function".equals(getMigratedString("source"))) {
                    getMe().setResetStringProp(resetnode, "functionlist");
                }
            }
        }
        super.createReset(resetnode, copylabel, copydiscr, setreset);
    }

    /** {@inheritDoc}. Overriding for data set compact history. */
    @Override
    public void setResetStringProp(final PropFeature resetnode, final String propertyname) {
        // Compacting history fails if the data set references a geometry tag that is no longer in
        // the geometry list, because the reset would point to nothing.
        if ("geom".equals(propertyname) && getMe().getPropertyReference(propertyname) != null) {
            // The referenced geometry no longer exists in the model.
            if (getModel().geom().index(getMigratedString(propertyname)) < 0) {
                final FlException e = new FlException("Failed_to_compact_history_the_model_has_been_deleted");
                e.addParameterPair("Data_set", getEntityTag());
                e.addParameterPair("Geometry", getMigratedString(propertyname));
                throw e;
            }
        }
        super.setResetStringProp(resetnode, propertyname);
    }

    /**
     * Return the label for the object taking allowsEmptyLabel and doGetReferenceBasedName into account.
     *
     * @return the label.
     * @see #allowsEmptyLabel()
     * @see #doGetReferenceBasedName()
     */
    @Override
    public String label() {
        final String entityName = getMe().getEntityName();
        // These three conditions must stay in step with copyUniqueLabel and
        // doGetReferenceBasedName, or labels and copies will disagree.
        if (allowsEmptyLabel() && "".equals(entityName) && getMe().hasPropValue("solution")) {
            final String refname = getUniqueReferenceBasedName();
            return refname;
        }
        return entityName;
    }

    /**
     * Get a reference based name for solution data sets with no name: the
     * label of the referenced solver sequence, prefixed by the label of its
     * study if there is one.
     *
     * @return the reference based name, "No_solution" localized if the
     *         reference is missing, or null if not applicable.
     */
    public String doGetReferenceBasedName() {
        String ret = null;
        if (DatasetOperationID.SOLUTION.isOfType(getMe()) && "".equals(getMe().getEntityName())
                && getMe().hasPropValue("solution")) {
            final ModelEntity sol = getMe().getPropertyReference("solution");
            if (sol == null) {
                // A missing solver sequence reference gives the localized No_solution text instead
                // of null.
                ret = FlLocale.getString("No_solution", true);
            } else {
                final Study study = ((SolverSequence) sol).getStudyFeature();
                if (study != null) {
                    // Produces "studyLabel/solLabel", or just the solver sequence label when it
                    // has no study.
                    ret = study.label() + "/" + sol.label();
                } else {
                    ret = sol.label();
                }
            }
        }
        return ret;
    }

    /**
     * Copies the unique label, unless this is a solution data set with an
     * empty, reference based label.
     * @see PropFeatureMethod#copyUniqueLabel(ModelEntity)
     */
    @Override
    protected void copyUniqueLabel(final ModelEntity unode) {
        final String entityName = getMe().getEntityName();
        // Reference-based labels are not copied, so the duplicate derives its own name.
        if (!(allowsEmptyLabel() && "".equals(entityName) && getMe().hasPropValue("solution"))) {
            super.copyUniqueLabel(unode);
        }
    }

    /**
     * Get the features identifier name if applicable. Else "".
     *
     * In practice, returns the tag of the referenced solverSequence if it can be fetched.
     *
     * @return The identifier name or "".
     */
    public String doGetIdentifierName() {
        if (DatasetOperationID.SOLUTION.isOfType(getMe()) && getMe().hasPropValue("solution")) {
            final ModelEntity sol = getMe().getPropertyReference("solution");
            if (sol != null) {
                return sol.tag();
            }
        }
        return "";
    }

    /** Solution specific method, see SolutionNative class for details. */
    public boolean hasMpfParams(final int outersolnum) {
        final SolutionNative nativeSol = getSolutionNative(outersolnum);
        if (nativeSol == null) {
            return false;
        }
        return nativeSol.hasMpfParams();
    }

    /**
     * Creates a mesh.
     *
     * @param unique the number passed to the operation.
     * @return the mesh.
     */
    public Mesh createMesh(final int unique) {
        return getOperation2().createMesh(unique);
    }

    /**
     * Get the source geometry of a mesh part.
     *
     * @return the source geometry
     */
    public String getMeshPartSourceGeometry() {
        return getOperation2().getMeshPartSourceGeometry();
    }

    /**
     * Get the selections of this data set.
     *
     * @return The selection as an array of selection geometry.
     */
    public SelectionSerializable[] getSelections() {
        return getOperation2().getSelections();
    }

    /**
     * Initializes the operation.
     */
    public void initializeLocalModel(final boolean rebuild) {
        getOperation2().initializeLocalModel(rebuild);
    }

    /** {@inheritDoc} */
    @Override
    protected IOperation getOperationInstance() {
        return getOperation2();
    }
}
