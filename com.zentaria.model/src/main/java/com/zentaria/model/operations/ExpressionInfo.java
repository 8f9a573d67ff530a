package com.zentaria.model.operations;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IApplPostInfo.ImpulseResponse;
import com.zentaria.model.applapi.IApplPostInfo.LayeredShell;
import com.zentaria.model.applapi.IApplPostInfo.LayeredShellSlice;
import com.zentaria.model.applapi.IApplPostInfo.LegendInfo;
import com.zentaria.model.applapi.IApplPostInfo.Octave;
import com.zentaria.model.applapi.IApplPostInfo.ParticleForce;
import com.zentaria.model.applapi.IApplPostInfo.Principal;
import com.zentaria.model.applapi.IApplPostInfo.ShellDataSet;
import com.zentaria.model.applapi.IApplPostInfo.Smith;
import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableTreeFilter;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IMaterial;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.savepoint.interfaces.IMultiphysicsCoupling;
import com.zentaria.model.savepoint.interfaces.IPhysics;
import com.zentaria.model.savepoint.interfaces.IPostInfoProvider;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Base class for the expression information of a property feature. Resolves the model, geometry and
 * dimension of the feature and provides default expressions from the post infos of the model entities.
 */
public abstract class ExpressionInfo implements IPropExpressionInfo {
    /**
     * The kind of expression an expression info describes.
     */
    public enum ExprType {
        /** An expression that returns a scalar value. */
        SINGLE,
        /** An expression that returns an array of values. */
        ARRAY,
        /** An expression that returns a matrix. */
        MATRIX,
        /** An expression that returns a matrix or an array. */
        MATRIX_OR_ARRAY,
        /** Particle quantities */
        PARTICLE,
        BUILDER,
        /** User condition for builder feature. */
        BUILDER_CONDITION,
        /** Units for physics builder properties. */
        BUILDER_UNIT,
        BUILDER_ARGUMENT,
        /** A reference to another physics feature. */
        BUILDER_LINK,
        /** A LaTeX expression */
        LATEX,
        /** A LaTeX expression for the physics builder */
        BUILDER_LATEX,
        ;

        public boolean isForPhysicsBuilder() {
            // Every constant whose name begins with BUILDER counts, so a new builder constant must
            // keep that prefix.
            return name().startsWith("BUILDER");
        }

        public boolean isForLaTeX() {
            // LATEX and BUILDER_LATEX both qualify; BUILDER_LATEX is also a physics builder type.
            return name().endsWith("LATEX");
        }

        public boolean useFullCompletion() {
            if (isForPhysicsBuilder() || isForLaTeX())
                return true;
            return false;
        }
    }

    protected PropFeature feature;
    protected String descriptionProp;

    protected String unitProp;

    private boolean inlined;

    private String exprGroupKey = null; // Property whose value controls the visibility
    private String exprGroupValue = null; // Value of that property for which the expression is visible

    protected boolean featureFlag;
    private boolean autoCompleteAllowed = true;

    @Override
    public void setFeature(PropFeature fea) {
        feature = fea;
        // The single-argument setter always clears the flag; use the two-argument form to keep it
        // set.
        featureFlag = false;
    }

    /** The number of array components of the expressions, for the subclasses that take it when made. */
    protected int nArrayComponents = 1;

    protected ExpressionInfo() {
    }

    protected ExpressionInfo(int nArrayComponents) {
        this.nArrayComponents = nArrayComponents;
    }

    /** The feature of the EMF layer, when the expressions belong to one (see setFeature(internal.PropFeature)). */
    protected com.zentaria.model.internal.PropFeature propFeature;

    /**
     * The same for a feature of the EMF layer; the expressions belong to its db-layer form (EmfView: the
     * feature of the db layer that it views, or the view of the EMF feature as one of the db layer).
     */
    public void setFeature(com.zentaria.model.internal.PropFeature fea) {
        propFeature = fea;
        feature = EmfView.view(fea, PropFeature.class);
        featureFlag = false;
    }

    /**
     * Sets the feature together with the feature flag.
     */
    public void setFeature(PropFeature fea, boolean byPrototype) {
        feature = fea;
        featureFlag = byPrototype;
    }

    @Override
    public PropFeature getFeature() {
        return feature;
    }

    public void setDescriptionProp(String descriptionp) {
        this.descriptionProp = descriptionp;
    }


    public void setUnitProp(String pUnit) {
        unitProp = pUnit;
    }

    /** {@inheritDoc} */
    @Override
    public abstract int resolveEdim();

    /** {@inheritDoc} */
    @Override
    public IModel resolveModel() {
        return feature != null ? feature.getModel() : null;
    }

    @Override
    public boolean isResolvedModelSavePoint() {
        IModel model = resolveModel();
        if (model != null && model.isSavePoint())
            return true;
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public IGeomSequence resolveGeom() {
        IGeomSequence geom = null;
        if (feature != null) {
            // A feature with a parent model takes the geometry of that parent directly, unless the
            // feature is itself a geometry feature, which resolves through its container chain
            // instead.
            if (feature.getParentModel() != null && !(feature instanceof GeomFeature))
                return feature.getParentModel().getGeom();

            PrimitiveModelEntity parent = feature;
            // Walks up the container chain; the first enclosing geometry sequence wins, returning
            // its main geometry or subsequence.
            while (geom == null && parent != null) {
                if (parent instanceof GeomSequence)
                    return ((GeomSequence)parent).getMainGeometryOrSubsequence();

                parent = parent.getContainer();
            }

            // Last resort when no enclosing sequence exists: the first physics geometry of the
            // model, or null when there is none.
            List physicsGeoms = feature.getModel().physicsGeom();
            if (physicsGeoms.size() > 0)
                geom = (IGeomSequence)physicsGeoms.get(0);
        }

        return geom;
    }

    /** Sets description. */
    @Override
    public void setDescription(String descr) {
        if (descriptionProp == null)
            return;

        // The description is overwritten only when no companion "<descriptionProp>active" property
        // exists or that property is false.
        if (!feature.hasProperty(descriptionProp + "active") || !feature.getBoolean(descriptionProp + "active"))
            feature.set(descriptionProp, descr);
    }

    /** Sets description. */
    @Override
    public void setDescription(String[] descrs) {
        if (descriptionProp == null)
            return;

        feature.set(descriptionProp, descrs);
    }

    /**
     * Returns the description of the feature, or an empty string if no description property is set.
     */
    @Override
    public String getDescription() {
        if (descriptionProp != null)
            return feature.getString(descriptionProp);
        return "";
    }

    /** {@inheritDoc} */
    @Override
    public String[] getMultipleDescription() {
        if (descriptionProp == null)
            return new String[0];
        return feature.getStringArray(descriptionProp);
    }

    @Override
    public String[] getUnit() {
        if (unitProp == null)
            return new String[0];
        return feature.getStringArray(unitProp);
    }

    @Override
    public void setUnit(String[] u) {
        if (unitProp == null)
            return;
        feature.set(unitProp, u);
    }

    /**
     * Returns the default scalar expression and description, or empty ones if no default is found.
     *
     * @return the default expression and definition as a {@link Data}
     * @see IApplPostInfo#getScalarPlotDefaults(int, IModelEntity)
     */
    public Data getDefaultExprAndDescr() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        int edim = resolveEdim();

        List<IModelEntity> modelElements = collectEntities(model);
        // Entities are tried in collectEntities order, so physics interfaces take precedence over
        // multiphysics couplings, common, coordinate system and reduced entities.
        Data defData = findFirstNonNullInScope(modelElements, geom, (c, p) -> scalarDefaultOf(c, edim, model));

        if (defData != null)
            return defData;

        // Default to empty
        return new Data("", "");
    }

    /**
     * Returns the default scalar expression and description of the provided entity.
     * @return the default expression and definition as a {@link Data}
     * @see IApplPostInfo#getScalarPlotDefaults(int, IModelEntity)
     */
    public Data getDefaultExprAndDescr(IModelEntity ime) {
        return scalarDefaultOf(ime, resolveEdim(), resolveModel());
    }

    /**
     * Extracts the scalar-plot defaults from an element's post info; returns <tt>null</tt> if there are none.
     */
    private Data scalarDefaultOf(IModelEntity elem, int edim, IModel model) {
        IApplPostInfo pi = postInfoOf(elem);

        if (pi != null)
            return toData(pi.getScalarPlotDefaults(edim, elem), model);

        return null;
    }

    /**
     * If {@code defaults} is a length-2 array with a non-null {@code [0]}, returns the trimmed expression and the
     * localized description as a {@link Data}; the description falls back to the scalar variable's description if
     * missing. Otherwise returns <tt>null</tt>.
     */
    private Data toData(String[] defaults, IModel model) {
        // Requires exactly two entries with a non-null expression; a null description alone is
        // tolerated.
        if (defaults == null || defaults.length != 2 || defaults[0] == null)
            return null;

        String expr = defaults[0].trim();
        String descr = defaults[1];

        // A missing description falls back to the variable's scalar description; a null from that
        // lookup becomes an empty string before localization.
        if (descr == null)
            descr = model.physics().getVarData().getScalarDescription(expr);

        if (descr == null)
            descr = "";

        return new Data(expr, FlLocale.getString(descr));
    }

    /**
     * Returns the default multi-expression scalar expressions and descriptions of all matching entities.
     */
    public Data getDefaultMultiExprAndDescr() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        int edim = resolveEdim();
        FlStringList expressions = new FlStringList();
        FlStringList descriptions = new FlStringList();

        // Unlike the single-default lookup, defaults from every matching entity are concatenated,
        // in collectEntities order.
        collectEntities(model).forEach(e -> {
           if (matchesSequence(geom, e))
               addMultiScalarDefaults(e, edim, expressions, descriptions);
        });

        return new Data(expressions.toArray(), descriptions.toArray());
    }

    /**
     * Returns the default multi-expression scalar expressions and descriptions of the provided entity, or
     * <code>null</code> if it has none.
     */
    public Data getDefaultMultiExprAndDescr(IModelEntity ime) {
        int edim = resolveEdim();
        FlStringList expressions = new FlStringList();
        FlStringList descriptions = new FlStringList();

        addMultiScalarDefaults(ime, edim, expressions, descriptions);

        // Returns null rather than empty arrays when the entity contributed no expression.
        if (expressions.size() > 0)
            return new Data(expressions.toArray(), descriptions.toArray());

        return null;
    }

    /**
     * Appends the non-empty multi-scalar plot defaults of {@code elem} for the given dimension to
     * {@code exprList} and {@code descrList}. The description falls back to the scalar variable's description
     * when missing; it is localized via {@link FlLocale#getString(String)}. Nothing is added if the defaults are
     * malformed, and entries with a blank expression are skipped.
     */
    private void addMultiScalarDefaults(IModelEntity elem, int edim, FlStringList exprList,
                                        FlStringList descrList)
    {
        // The cast assumes every entity supplies post info through IPostInfoProvider; another
        // entity type throws a ClassCastException here.
        IApplPostInfo pi = ((IPostInfoProvider)elem).getPostInfo();

        if (pi == null)
            return;

        String[][] defaults = pi.getMultiScalarPlotDefaults(edim, elem);

        // Expression and description arrays must both be present and of equal length, otherwise
        // nothing at all is added.
        if (defaults == null || defaults.length != 2 || defaults[0] == null || defaults[1] == null
            || defaults[0].length != defaults[1].length)
        {
            return;
        }

        String[] exprs = defaults[0];
        String[] descr = defaults[1];

        for (int i = 0; i < defaults[0].length; i++) {
            if (exprs[i] != null && exprs[i].trim().length() != 0) {
                String s = descr[i];

                if (s == null)
                    s = elem.getModel().physics().getVarData().getScalarDescription(exprs[i]);

                if (s == null)
                    s = "";

                exprList.add(exprs[i]);
                descrList.add(FlLocale.getString(s));
            }
        }
    }

    /**
     * Returns the default deformation vector and description, or empty ones if no default is found.
     */
    public Data getDefaultDeform() {
        return defaultVectorData(true);
    }


    public Data getDefaultDeform(IModelEntity ime) {
        return vectorDataFor(ime, true, resolveEdim());
    }


    /**
     * Returns the default array expression and description, or empty ones if no default is found.
     */
    public Data getDefaultArrayExpr() {
        return defaultVectorData(false);
    }


    public Data getDefaultArrayExpr(IModelEntity ime) {
        return vectorDataFor(ime, false, resolveEdim());
    }


    /**
     * Shared body of the default vector-data lookups: variable names and description of a vector variable with
     * {@link #getNArrayComponents()} components.
     *
     * @param deformation
     *            <code>true</code> looks for the default deformation (see {@link IApplPostInfo#getVectorDeformDefault(int, IModelEntity)}),
     *            <code>false</code> for the default vector plot (see {@link IApplPostInfo#getVectorPlotDefault(int, IModelEntity)})
     * @return the default expression and definition as a {@link Data}, empty defaults when nothing is found
     */
    private Data defaultVectorData(boolean deformation) {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        int edim = resolveEdim();

        List<IModelEntity> modelElements = collectEntities(model);
        Data defData = findFirstNonNullInScope(modelElements, geom,
            (e, p) -> vectorDataFor(e, deformation, edim));

        if (defData != null)
            return defData;

        // Default to empty
        int nComps = getNArrayComponents();

        // The fallback array is sized by getNArrayComponents() and indices 0 and 1 are always
        // written, so this path assumes at least two components; fewer would throw an
        // ArrayIndexOutOfBoundsException.
        String[] expr = new String[nComps];
        expr[0] = "";
        expr[1] = "";
        if (nComps > 2)
            expr[2] = "";

        return new Data(expr, "");
    }

    /**
     * Queries the deformation default or the vector plot default (see <code>deformation</code>) of one model
     * entity and converts it to vector data, using the variable tree of the current edim or, failing that, the
     * vector variable itself. Returns <code>null</code> when the entity has no post info, no such default, or the
     * default cannot be converted.
     *
     * @param deformation
     *            <code>true</code> looks for the deformation default, <code>false</code> for the vector plot
     *            default
     */
    private Data vectorDataFor(IModelEntity elem, boolean deformation, int edim) {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();

        IApplPostInfo pi = postInfoOf(elem);

        if (pi == null)
            return null;

        IVariableData varData = model.physics().getVarData();
        String vec;

        if (deformation)
            vec = pi.getVectorDeformDefault(edim, elem);
        else
            vec = pi.getVectorPlotDefault(edim, elem);

        if (vec != null) {
            List<AttributeMap> dims = Arrays.asList(
                varData.getVariableTree(getVariableTreeFilter().edim(edim).includeHigherDimensions(), null)
                    .getChildren());

            for (AttributeMap dim1 : dims) {
                List<AttributeMap> dims2 = Arrays.asList(dim1.getChildren());
                for (AttributeMap dim2 : dims2) {
                    Data data = findVectorData(varData, vec, dim2, geom);
                    if (data != null)
                        return data;
                }
            }

            // Fallback when no node in the variable tree for this edim matched the vector name:
            // uses the vector variable's own components directly.
            if (varData.isVector(vec) && feature != null) {
                IVariableContainer var = varData.getVariable(vec);
                String[] components = var.getComponents();

                // For axisymmetric geometries the third component is used as the second one
                if (geom != null && geom.isAxisymmetric())
                    components[1] = components[2];

                IPostBaseOperation operation = (IPostBaseOperation)feature.getOperation();
                // Only space dimensions 2 and 3 produce a result; any other value falls through
                // and the method returns null.
                if (operation.getSDim() == 2)
                    return new Data(new String[] {components[0], components[1]},
                                    FlLocale.getString(var.getDescription()));
                else if (operation.getSDim() == 3)
                    return new Data(components, FlLocale.getString(var.getDescription()));
            }
        }

        return null;
    }

    private Data findVectorData(IVariableData varData, String vec,
                                AttributeMap varTree, IGeomSequence geom)
    {
        int nComps = getNArrayComponents();
        // Matches only a node whose name equals the requested vector, that is a known vector
        // variable and has at least as many children as components are needed; otherwise the
        // search descends into the node's children.
        if (varTree.getChildCount() >= nComps && vec.equals(varTree.getName()) && varData.isVector(varTree.getName())
                && varTree.getChildCount() >= nComps)
        {
            AttributeMap[] comps = varTree.getChildren();
            String description = FlLocale.getString(varTree.getAttribute("description"));

            String[] compNames = new String[nComps];
            for (int i = 0; i < nComps; i++)
                compNames[i] = comps[i].getName();

            // In an axisymmetric geometry with two components the last child replaces the second,
            // so children {r, phi, z} give {r, z}.
            if (geom != null && geom.isAxisymmetric() && nComps == 2)
                compNames[1] = comps[comps.length-1].getName();

            return new Data(compNames, description);
        } else if (varTree.getChildCount() > 0) {
            List<AttributeMap> trees = Arrays.asList(varTree.getChildren());
            for (AttributeMap tree : trees) {
                Data data = findVectorData(varData, vec, tree, geom);
                if (data != null)
                    return data;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the default matrix expression and description, or empty ones if no default is found.
     */
    public Data getDefaultMatrixExprAndDescr() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        int edim = resolveEdim();

        List<IModelEntity> modelElements = collectEntities(model);
        Data defData = findFirstNonNullInScope(modelElements, geom, (c, p) -> {
            // The description is looked up through the key of the base name; if the expression has
            // no key, the description stays empty.
            String[] defaults = p.getMatrixPlotDefaults(edim, c);
            if (defaults != null && defaults.length == 2 && defaults[0] != null) {
                String expr = defaults[0].trim();
                String descr = defaults[1];

                IVariableData varData = model.physics().getVarData();
                String key = varData.baseNameToKey(expr);
                if (descr == null && key != null)
                    descr = varData.getDescription(key);

                if (descr == null)
                    descr = "";

                return new Data(expr, FlLocale.getString(descr));
            }
            return null;
        });
        if (defData != null)
            return defData;

        // Default to empty
        return new Data("", "");
    }

    /**
     * Returns the default particle force for the particle variables of the feature, or a force with empty
     * strings if no default is found.
     */
    @Override
    public ParticleForce getDefaultParticleForce() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();

        List<IModelEntity> modelElements = collectEntities(model);
        // Only a non-empty array is accepted, so an entity that returns an empty force array does
        // not stop the search.
        ParticleForce[] dat = findFirstByScope(modelElements, geom,
            (c, p) -> p.getParticleData(feature.getString("tvar"),
                                        new String[] {
                                            feature.getString("velvarx"),
                                            feature.getString("velvary"),
                                            feature.getString("velvarz")
                                        },
                                        c),
            d -> d != null && d.length > 0);
        if (dat != null && dat.length > 0)
            return dat[0];

        // Default to empty
        return new ParticleForce(new String[] {"", "", ""}, "", "");
    }

    /**
     * Returns the default particle mass expression, or <tt>null</tt> if no default is found.
     */
    public String getDefaultParticleMass() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();

        List<IModelEntity> modelElements = collectEntities(model);
        String dat = findFirstNonNullInScope(modelElements, geom, (c, p) -> {
            String s = p.getDefaultParticleMass(c);
            // A blank mass expression counts as no result, so the search moves on to the next
            // entity.
            if (s == null || s.trim().length() <= 0)
                return null;
            return s;
        });
        if (dat != null && dat.length() > 0)
            return dat;

        return null;
    }

    /**
     * Collects the principal quantities of the active physics interfaces and multiphysics couplings with their
     * codes and descriptions.
     */
    public void getDefaultPrincipal(boolean traceRequested, int fixedIndex, int size,
                                    List<Principal> codes, List<String> codeHelp, List<String> descr) {
        codes.clear();
        codeHelp.clear();
        descr.clear();

        // Nothing is collected unless the resolved model is a save point; the three output lists
        // are cleared first either way.
        if (!isResolvedModelSavePoint())
            return;

        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();

        // The counter runs across physics interfaces and couplings together, so every codeHelp
        // entry carries a unique suffix, e.g. "ht_0", "ht_1", "nitf1_2".
        int count = 0;
        Iterator<? extends IPhysics> it = model.physics().getActiveList().iterator();

        while (it.hasNext()) {
            IPhysics physics = it.next();
            // Check that physics is defined on the same geometry as
            // feature
            if ((geom != null && geom.equals(physics.getGeom())) || (geom == null && physics.getGeom() == null)) {
                IApplPostInfo postInfo = physics.getPostInfo();
                if (postInfo != null) {
                    Principal[] param = postInfo.getPrincipal(traceRequested, fixedIndex, size, physics);
                    if (param != null)
                        for (Principal p : param) {
                            codes.add(p);
                            codeHelp.add(physics.tag() + "_" + count);
                            count++;
                            String descr1 = p.descr;
                            // An empty description falls back to "#" followed by the first value
                            // of the principal quantity; values must therefore have at least one
                            // entry.
                            if (p.descr.length() == 0) descr1 = "#" + p.values[0];
                            descr.add("#" + FlLocale.getString(physics.getDescription()) +
                                    ": " + FlLocale.getString(descr1));
                        }
                }
            }
        }

        Iterator<? extends IMultiphysicsCoupling> multi = model.multiphysics().getActiveList().iterator();

        while (multi.hasNext()) {
            IMultiphysicsCoupling coup = multi.next();
            // Check that coupling is defined on the same geometry as
            // feature
            if ((geom != null && geom.equals(coup.getGeom())) || (geom == null && coup.getGeom() == null)) {
                IApplPostInfo pi = coup.getPostInfo();

                if (pi != null) {
                    Principal[] param = pi.getPrincipal(traceRequested, fixedIndex, size, coup);
                    if (param != null)
                        for (Principal p : param) {
                            codes.add(p);
                            codeHelp.add(coup.tag() + "_" + count);
                            count++;
                            String descr1 = p.descr;
                            if (p.descr.length() == 0) descr1 = "#" + p.values[0];
                            descr.add("#" + FlLocale.getString(coup.getDescription())
                                    + ": " + FlLocale.getString(descr1));
                        }
                }
            }
        }
    }

    /**
     * The first of the principal quantities that the other form collects, or none (no values and
     * directions) when there is none.
     */
    public Principal getDefaultPrincipal(boolean traceRequested, int fixedIndex, int size) {
        List<Principal> codes = new ArrayList<Principal>();
        getDefaultPrincipal(traceRequested, fixedIndex, size, codes, new ArrayList<String>(), new ArrayList<String>());
        return codes.isEmpty() ? new Principal(new String[0], new String[0][], "") : codes.get(0);
    }

    public Data getDefaultFarField() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        List<IModelEntity> modelElements = collectEntities(model);
        Data defData = findFirstNonNullInScope(modelElements, geom, (c, p) -> toData(p.getFarField(c), model));
        if (defData != null)
            return defData;
        // Default to empty
        return new Data("", "");
    }

    public Data getDefaultFarFieldColor() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        List<IModelEntity> modelElements = collectEntities(model);
        Data defData = findFirstNonNullInScope(modelElements, geom, (c, p) -> toData(p.getFarFieldColor(c), model));
        if (defData != null)
            return defData;
        // Default to empty
        return new Data("", "");
    }

    /**
     * Returns default far field directivity expression and description, or far field expression and description
     * if no far field directivity defined.
     */
    public Data getDefaultFarFieldDirectivity() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        List<IModelEntity> modelElements = collectEntities(model);
        Data defData = findFirstNonNullInScope(modelElements, geom, (c, p) -> toData(p.getFarFieldDirectivity(c), model));
        if (defData != null)
            return defData;
        // Default to far field
        return getDefaultFarField();
    }

    /**
     * Returns true if the post info of a matching entity reports a radius dependent far field.
     */
    public boolean isFarFieldRadiusDependent() {
        if (!isResolvedModelSavePoint())
            return false;

        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        List<IModelEntity> modelElements = collectEntities(model);

        for (IModelEntity m : modelElements) {
            if (matchesSequenceOrBothNull(geom, m)) {
                IApplPostInfo postInfo = ((IPostInfoProvider)m).getPostInfo();
                // matchesSequenceOrBothNull has already rejected entities without post info, so
                // postInfo is non-null here.
                if (postInfo.isFarFieldRadiusDependent(m))
                    return true;
            }
        }

        return false;
    }

    public Data getDefaultCometTail(int numComps) {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        String[] defaultx = FlStringUtil.array(numComps, "0");
        String[] defaults = findFirstNonNullInScope(collectEntities(model), geom,
            (c, p) -> p.getCometTail(numComps, c));
        if (defaults != null) {
            int nComps = getNArrayComponents();
            // For a 2D axisymmetric geometry the last default replaces the second, so {ur, uphi,
            // uz} becomes {ur, uz, uz} before copying; without a geometry nothing is replaced.
            if (geom != null && geom.isAxisymmetric() && nComps == 2)
                defaults[1] = defaults[defaults.length-1];
            // Copies at most numComps entries; any positions the defaults do not cover stay "0",
            // so the result always has exactly numComps entries.
            System.arraycopy(defaults, 0, defaultx, 0, Math.min(defaults.length, numComps));
            return new Data(defaultx, "");
        }
        return new Data(defaultx, "");
    }

    public Data getDefaultParticleArrow(int numComps) {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        String[] defaultx = FlStringUtil.array(numComps, "0");
        String[] defaults = findFirstNonNullInScope(collectEntities(model), geom,
            (c, p) -> p.getParticleArrow(numComps, c));
        if (defaults != null) {
            int nComps = getNArrayComponents();
            // Same axisymmetric remapping and copy rule as in getDefaultCometTail.
            if (geom != null && geom.isAxisymmetric() && nComps == 2)
                defaults[1] = defaults[defaults.length-1];
            System.arraycopy(defaults, 0, defaultx, 0, Math.min(defaults.length, numComps));
            return new Data(defaultx, "");
        }
        return new Data(defaultx, "");
    }

    public Data getDefaultTrajectoryRibbonDir(int numComps) {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        String[] defaultx = FlStringUtil.array(numComps, "0");
        String[] defaults = findFirstNonNullInScope(collectEntities(model), geom,
            (c, p) -> p.getTrajectoryRibbonDir(numComps, c));
        if (defaults != null) {
            int nComps = getNArrayComponents();
            // Same axisymmetric remapping and copy rule as in getDefaultCometTail.
            if (geom != null && geom.isAxisymmetric() && nComps == 2)
                defaults[1] = defaults[defaults.length-1];
            System.arraycopy(defaults, 0, defaultx, 0, Math.min(defaults.length, numComps));
            return new Data(defaultx, "");
        }
        return new Data(defaultx, "");
    }

    public int[] getDefaultInletSelection() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        HashSet<Integer> inletBounds = new HashSet<>();
        collectEntities(model).forEach(c -> {
           if (matchesSequence(geom, c)) {
               IApplPostInfo pi = ((IPostInfoProvider)c).getPostInfo();
               // matchesSequence guarantees non-null post info; duplicate boundary numbers across
               // entities are merged, and the result is sorted ascending.
               int[] bounds = pi.getInletBoundaries();
               if (bounds != null) {
                   for (int i : bounds)
                       inletBounds.add(i);
               }
           }
        });
        return ArrayUtil.toIntArray(inletBounds.stream().sorted().toArray(Integer[]::new));
    }

    /**
     * @return a map of entity tags mapped to the particle force data for the particle variables of the feature
     */
    @Override
    public FlHashMap<String, ParticleForce[]> getParticleForces() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        FlHashMap<String, ParticleForce[]> forces = new FlHashMap<String, ParticleForce[]>();

        collectEntities(model).forEach(c -> {
           if (matchesSequence(geom, c)) {
               String tvar = feature.getString("tvar");
               IApplPostInfo pi = ((IPostInfoProvider)c).getPostInfo();
               // The parameter lookups are repeated for every matching entity; only entities
               // returning a non-empty array get a map entry, keyed by tag.
               ParticleForce[] data = pi.getParticleData(feature.getString("tvar"),
                   new String[] {
                       feature.getString("velvarx"),
                       feature.getString("velvary"),
                       feature.getString("velvarz")
                   },
                   c);
               if (data != null && data.length > 0)
                   forces.put(c.tag(), data);
           }
        });

        return forces;
    }

    /**
     * Collects the plot parameters of the post infos of the matching entities.
     *
     * @return one row of four columns per parameter, the last one being the localized description
     */
    @Override
    public String[][] getParameters() {
        if (!isResolvedModelSavePoint())
            return null;

        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        // The geometry's model must also be a save point; otherwise no parameters are returned.
        if (geom != null && !geom.getModel().isSavePoint())
            return null;

        int edim = resolveEdim();

        List<IModelEntity> modelElements = collectEntities(model);
        FlStringList name = new FlStringList(), expr = new FlStringList(), fixed = new FlStringList(), descr = new FlStringList();

        modelElements.forEach(c -> {
            IGeomSequence geomSeq = ((IPostInfoProvider)c).getGeom();
            // An entity without a geometry, or a feature without one, matches all.
            if (geom == null || geomSeq == null || geom.equals(geomSeq)) {
                IApplPostInfo postInfo = ((IPostInfoProvider)c).getPostInfo();
                if (postInfo != null) {
                    String[][] param;
                    if (feature.getOperationID().equals("ParticleMass"))
                        param = postInfo.getParticleMassPlotParameters(edim, c);
                    else
                        param = postInfo.getPlotParameters(edim, c);
                    if (param != null && param.length > 0) {
                        for (int i = 0; i < param.length; i++) {
                            // Each parameter row must have exactly four columns (name, expression,
                            // fixed value, description); a differently shaped row aborts the whole
                            // collection.
                            if (param[i].length != 4)
                                throw new RuntimeException("Wrong number of parameter columns");
                            name.add(param[i][0]);
                            expr.add(param[i][1]);
                            fixed.add(param[i][2]);
                            descr.add(FlLocale.getString(param[i][3]));
                        }
                    }
                }
            }
        });

        String[][] param = new String[name.size()][4];
        for (int i = 0; i < name.size(); i++) {
            param[i][0] = name.get(i);
            param[i][1] = expr.get(i);
            param[i][2] = fixed.get(i);
            param[i][3] = descr.get(i);
        }
        return param;
    }

    public LegendInfo getDefaultGlobalLegend() {
        IModel model = resolveModel();
        LegendInfo dat = null;
        List<IModelEntity> modelElements = collectEntities(model);
        dat = combineLegendInfo(modelElements, dat);
        return dat;
    }

    /**
     * Combines the legend info of the provided list into {@code dat}; creates a default legend info if none
     * is found.
     */
    private <T> LegendInfo combineLegendInfo(List<T> entities, LegendInfo dat) {
        for (T m : entities) {
            IApplPostInfo postInfo = ((IPostInfoProvider)m).getPostInfo();
            if (postInfo != null) {
                LegendInfo legendInfo = postInfo.getDefaultGlobalLegend();
                if (legendInfo != null) {
                    // The first legend found is copied so that combining later legends does not
                    // modify the one owned by the post info.
                    if (dat == null)
                        dat = new LegendInfo(legendInfo);
                    else
                        dat.combine(legendInfo);
                }
            }
        }
        // When no entity provides a legend, a default legend is built with the flags true and
        // false.
        if (dat == null)
            dat = new LegendInfo(true, false);
        return dat;
    }

    public String[] getCharacteristicYZParameters() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        // Uses both-null geometry matching, unlike the scope-based lookups; the fallback is {"1",
        // "1"}.
        String[] dat = findFirstNonNull(collectEntities(model), geom, (c, p) -> p.getCharacteristicYZParameters(c));
        if (dat != null) {
            return dat;
        }
        return new String[] {"1", "1"};
    }

    /**
     * Returns the current scope.
     *
     * @return the scope
     */
    @Override
    public String getScope() {
        return feature.scopeDot();
    }

    /**
     * Shortens the expression to the scoped name of the feature.
     */
    @Override
    public String getShortExpr(String expr) {
        return getShortExprs(expr)[0];
    }

    /**
     * Shortens the expression to the given scope.
     */
    @Override
    public final String getShortExpr(String expr, String scope, IModel model) {
        return shortenExprs(scope, model, expr)[0];
    }

    /**
     * Shortens the expressions to the scoped name of the feature.
     */
    @Override
    public String[] getShortExprs(String... expr) {
        return shortenExprs(getScope(), resolveModel(), expr);
    }

    /**
     * Shortens the expressions to the given scope.
     */
    protected String[] shortenExprs(String scope, IModel model, String... expr) {
        IVariableData varData = model.physics().getVarData();
        String[] short_expr = new String[expr.length];
        for (int k = 0; k < short_expr.length; k++) {
            // A plain variable name is shortened directly; any other expression has its variable
            // names replaced one by one.
            if (FlStringUtil.isVariableName(expr[k]))
                short_expr[k] = ParseUtil.toShortName(expr[k], scope);
            else
                short_expr[k] = varData.replaceWithShortNames(expr[k], scope);
        }
        return short_expr;
    }

    @Override
    public String getShortMatrixExpr(String expr) {
        IModel model = resolveModel();
        IVariableData vdata = model.physics().getVarData();
        return vdata.replaceTensorVarWithShortNames(expr, getScope());
    }

    /**
     * Returns the expression with complete names in the scope of the feature.
     */
    @Override
    public String getScopedExpr(String expr) {
        return getScopedExprs(expr)[0];
    }

    /**
     * Returns the expressions with complete names in the scope of the feature.
     */
    @Override
    public String[] getScopedExprs(String... expr) {
        String scope = getScope();
        String[] scoped_expr = new String[expr.length];
        IModel model = resolveModel();
        IVariableData vdata = model.physics().getVarData();
        for (int k = 0; k < expr.length; k++)
            scoped_expr[k] = vdata.replaceWithCompleteNames(expr[k], scope);
        return scoped_expr;
    }

    @Override
    public String getScopedMatrixExpr(String expr) {
        String scope = getScope();
        IModel model = resolveModel();
        IVariableData vdata = model.physics().getVarData();
        return vdata.replaceWithCompleteTensorNames(expr, scope);
    }

    /**
     * Returns the type of the expression.
     *
     * @return the type
     */
    @Override
    public ExprType getExprType() {
        // No type is reported by default, which inlineButton accepts.
        return null;
    }

    /**
     * Associates the expression to a choice group.
     *
     * @param exprGroupKey the key property value of the choice group
     * @param exprGroupValue the value that must be set to the choice group
     */
    @Override
    public void setExprGroup(String exprGroupKey, String exprGroupValue) {
        this.exprGroupKey  = exprGroupKey;
        this.exprGroupValue = exprGroupValue;
    }

    /**
     * Returns true if no choice group is set or the choice group has the required value.
     */
    @Override
    public boolean isExpressionVisible() {
        // Visible when no group is set; otherwise the group property must equal the required value
        // exactly.
        return exprGroupKey == null || exprGroupValue == null ? true :
                exprGroupValue.equals(feature.getString(exprGroupKey));
    }

    /** Marks the button as inlined; only supported for single, matrix and matrix-or-array expressions. */
    public void inlineButton() {
        ExprType exprType  = getExprType();

        // A null type is allowed; any type other than single, matrix or matrix-or-array throws.
        if (exprType != null && !ExprType.SINGLE.equals(exprType)
                && !ExprType.MATRIX.equals(exprType)
                && !ExprType.MATRIX_OR_ARRAY.equals(exprType)) {
            throw new RuntimeException("Inlined buttons only supported for single edit fields.");
        }

        inlined = true;
    }

    @Override
    public boolean isButton() {
        return inlined;
    }

    @Override
    public VariableTreeFilter getVariableTreeFilter() {
        return new VariableTreeFilter();
    }

    /**
     * A simple class that holds description and defaults. This can be used as a data structure
     * for the return value of the getDefault_ ... family of methods in this class.
     *
     */
    public static class Data {

        private String expr;
        private String[] arrayExpr;
        private String descr;
        private String[] arrayDescr;


        /**
         * Creates an instance
         */
        public Data(String expr, String descr) {
            super();
            this.expr = expr;
            this.descr = descr;
        }

        /**
         * Creates an instance
         */
        public Data(String[] arrayExpr, String descr) {
            super();
            this.arrayExpr = arrayExpr;
            this.descr = descr;
        }

        /**
         * Creates an instance
         */
        public Data(String[] arrayExpr, String[] arrayDescr) {
            super();
            this.arrayExpr = arrayExpr;
            this.arrayDescr = arrayDescr;
        }

        /**
         * @return the expr
         */
        public String getExpr() {
            return expr;
        }

        /**
         * @return the arrayExpr
         */
        public String[] getArrayExpr() {
            return arrayExpr;
        }

        /**
         * @return the descr
         */
        public String getDescr() {
            return descr;
        }

        /**
         * @return the arrayDescr
         */
        public String[] getArrayDescr() {
            return arrayDescr;
        }

    }

    public String[] getDefaultPointTrajectoryExpressionPoint(int numRows) {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        String[] exprs = findFirstResult(collectEntities(model), geom, (c, p) -> p.getDefaultPointTrajectoryExpressionPoint(numRows, c));
        if (exprs != null)
            return exprs;
        String[] defaultx = new String[numRows];
        Arrays.fill(defaultx, "0");
        return defaultx;
    }

    /**
     * Returns the default global point trajectory expressions, or zeros if no default is found.
     */
    public String[] getDefaultPointTrajectoryExpressionGlobal(int numRows) {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        String[] exprs = findFirstResult(collectEntities(model), geom, (c, p) -> p.getDefaultPointTrajectoryExpressionGlobal(numRows, c));
        if (exprs != null)
            return exprs;
        String[] defaultx = new String[numRows];
        Arrays.fill(defaultx, "0");
        return defaultx;
    }

    public String[][] getDefaultEllipseExpressions(int numRows) {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        // The cast fixes the result type so that the array-length predicate compiles; only a
        // two-row result is accepted.
        String[][] exprs = findFirstAccepted(collectEntities(model), geom,
            (BiFunction<IModelEntity, IApplPostInfo, String[][]>)(c, p) -> p.getDefaultEllipseExpression(numRows, c),
            d -> d != null && d.length == 2);
        if (exprs != null && exprs.length == 2)
            return exprs;
        String[] defaultx = new String[numRows];
        Arrays.fill(defaultx, "0");
        // Both rows of the fallback are the same array instance, so changing one row changes the
        // other.
        return new String[][] {defaultx, defaultx};
    }

    /**
     * Retrieve the default smith plot parameters
     * @return the structure containing the default smith plot parameters.
     */
    public Smith getDefaultSmith() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        Smith exprs = findFirstResult(collectEntities(model), geom, (c, p) -> p.getDefaultSmith(c));
        return exprs;
    }

    /**
     * Retrieve the default Octave plot parameters
     * @return the structure containing the default Octave plot parameters.
     */
    public Octave getDefaultOctave() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        Octave octave = findFirstResult(collectEntities(model), geom, (c, p) -> p.getDefaultOctave(c));
        return octave;
    }

    /**
     * Retrieve the default impulse response parameters
     * @return the impulse response or <tt>null</tt>
     */
    public ImpulseResponse getDefaultImpulseResponse() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        ImpulseResponse impulseResponse = findFirstResult(collectEntities(model), geom, (c, p) -> p.getDefaultImpulseResponse(c));
        return impulseResponse;
    }

    /**
     * Get the default shell data set
     * @return the shell data set or <tt>null</tt>
     */
    public ShellDataSet getDefaultShellDataSet() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        ShellDataSet dataSet = findFirstResult(collectEntities(model), geom, (c, p) -> p.getDefaultShellDataSet(c));
        return dataSet;
    }

    /**
     * Returns the shells from the materials
     */
    public LayeredShell[] getLayeredShell() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        List<LayeredShell> shells = new ArrayList<>();
        // Only active materials contribute shells; the geometry is passed on but not used to
        // filter them.
        model.material().getActiveList().forEach(
            c -> addLayeredShells(shells, c.getPostInfo(), geom, c)
            );
        return shells.toArray(new LayeredShell[shells.size()]);
    }

    private void addLayeredShells(List<LayeredShell> shells, IApplPostInfo postInfo, IGeomSequence geom, IMaterial mat) {
        if (postInfo != null) {
            LayeredShell[] shs = postInfo.getLayeredShell(mat);
            if (shs != null)
                shells.addAll(Arrays.asList(shs));
        }
    }

    /**
     * Get the default shell slice
     * @return the shell data slice or <tt>null</tt>
     */
    public LayeredShellSlice getDefaultLayeredShellSlice() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        LayeredShellSlice dataSlice = findFirstResult(collectEntities(model), geom, (c, p) -> p.getDefaultLayeredShellSlice(c));
        return dataSlice;
    }

    /**
     * See {@link IApplPostInfo#getGlobalMatrixDescriptionTransformations(IModelEntity)}
     */
    public String[][] getGlobalMatrixDescriptionTransformations() {
        IModel model = resolveModel();
        IGeomSequence geom = resolveGeom();
        List<String[]> transformations = new ArrayList<>();
        collectEntities(model).forEach(c -> {
            if (matchesSequenceOrBothNull(geom, c)) {
                IApplPostInfo postInfo = ((IPostInfoProvider)c).getPostInfo();
                // Transformations from all matching entities are concatenated in collectEntities
                // order.
                String[][] t = postInfo.getGlobalMatrixDescriptionTransformations(c);
                if (t != null)
                    transformations.addAll(Arrays.asList(t));
            }
        });
        return transformations.toArray(new String[transformations.size()][]);
    }

    private static IApplPostInfo postInfoOf(IModelEntity elem) {
        // Physics features that are not post info providers are still accepted; any other entity
        // type throws.
        if (elem instanceof IPostInfoProvider)
            return ((IPostInfoProvider)elem).getPostInfo();
        else if (elem instanceof PhysicsFeature)
            return ((PhysicsFeature)elem).getPostInfo();
        else
            throw new FlException("Cannot_create_default_plot_for @class " + elem.tag());
    }

    /**
     * The order of these additions sets the search precedence for every first-match lookup in this
     * class.
     */
    private static List<IModelEntity> collectEntities(IModel model) {
        List<IModelEntity> modelElements = new ArrayList<>();
        modelElements.addAll(model.physics().getActiveList());
        modelElements.addAll(model.multiphysics().getActiveList());
        modelElements.addAll(model.common().getActiveList());
        modelElements.addAll(model.coordSystem().getActiveList());
        modelElements.addAll(model.reduced().getActiveList());
        return modelElements;
    }

    /**
     * Matches when the post info is not <tt>null</tt> and the post info geometry
     * is <tt>null</tt> or equals the provided one.
     */
    private static boolean matchesSequence(IGeomSequence sequence, IModelEntity m) {
        if (((IPostInfoProvider)m).getPostInfo() == null)
            return false;
        IGeomSequence physicsGeom = ((IPostInfoProvider)m).getGeom();
        // Unlike matchesSequenceOrBothNull, an entity with no geometry matches any requested
        // sequence, including a non-null one.
        if ((sequence == null || !sequence.equals(physicsGeom))
                && physicsGeom != null)
            return false;
        return true;
    }

    /**
     * Matches when the post info is not <tt>null</tt> and the post info geometry
     * equals the provided one, or both geometries are <tt>null</tt>.
     */
    private static boolean matchesSequenceOrBothNull(IGeomSequence geom, IModelEntity m) {
        if (((IPostInfoProvider)m).getPostInfo() == null)
            return false;
        IGeomSequence physicsGeom = ((IPostInfoProvider)m).getGeom();
        // Rejects the pair unless the geometries are equal or both are null; an entity without
        // geometry does not match a non-null sequence.
        if ((geom == null || !geom.equals(physicsGeom))
                && (geom != null || physicsGeom != null))
            return false;
        return true;
    }

    private static <R> R findFirstResult(List<IModelEntity> physicsElements, IGeomSequence physicsGeom,
            BiFunction<IModelEntity, IApplPostInfo, R> postInfoConsumer) {
        // Takes the first non-null result among entities whose geometry matches or who have no
        // geometry.
        return findFirstAccepted(physicsElements, physicsGeom, postInfoConsumer, d -> d != null);
    }

    private static <R> R findFirstAccepted(List<IModelEntity> physicsElements, IGeomSequence physicsGeom,
            BiFunction<IModelEntity, IApplPostInfo, R> postInfoConsumer, Function<R, Boolean> isAccepted) {
        for (IModelEntity m : physicsElements) {
            if (matchesSequence(physicsGeom, m)) {
                R dat = postInfoConsumer.apply(m, ((IPostInfoProvider)m).getPostInfo());
                if (isAccepted.apply(dat))
                    return dat;
            }
        }
        return null;
    }

    private static <R> R findFirstNonNull(
            List<IModelEntity> physicsElements, IGeomSequence physicsGeom,
            BiFunction<IModelEntity, IApplPostInfo, R> postInfoConsumer)
    {
        for (IModelEntity m : physicsElements) {
            if (matchesSequenceOrBothNull(physicsGeom, m)) {
                R dat = postInfoConsumer.apply(m, ((IPostInfoProvider)m).getPostInfo());
                if (dat != null)
                    return dat;
            }
        }

        return null;
    }

    /**
     * Finds the first result acceptable to the {@code accept} predicate, in list order. When the feature has a
     * parent model, entities are matched by the second part of their scope; otherwise by their geometry.
     */
    private <R> R findFirstByScope(
            List<IModelEntity> physicsElements, IGeomSequence physicsGeom,
            BiFunction<IModelEntity, IApplPostInfo, R> postInfoConsumer, Function<R, Boolean> accept
    ) {
        for (IModelEntity m : physicsElements) {
            // Entities are matched by scope when the feature belongs to a parent model, because
            // geometry equality is not used in that case; e.g. scopes "a.comp1.x" and "b.comp1"
            // match on "comp1". Scopes with fewer than two parts never match.
            if (feature != null && feature.getParentModel() != null) {
                // Compare the second parts of the entity's and the feature's scopes
                String[] physScopes = FlStringUtil.strSplit(m.scope(), '.');
                String[] featScopes = FlStringUtil.strSplit(feature.scope(), '.');
                if (physScopes.length > 1 && featScopes.length > 1 && featScopes[1].equals(physScopes[1])) {
                    R dat = applyToPostInfo(postInfoConsumer, m);
                    if (accept.apply(dat)) return dat;
                }
            } else {
                IGeomSequence physicsGeom2 = ModelEntityUtil.getGeometry(m);
                // Without a parent model, an entity matches when its geometry equals the given one
                // or when both geometries are null.
                if ((physicsGeom == null || !physicsGeom.equals(physicsGeom2))
                        && (physicsGeom != null || physicsGeom2 != null))
                    continue;
                R dat = applyToPostInfo(postInfoConsumer, m);
                if (accept.apply(dat)) return dat;
            }
        }
        return null;
    }

    /**
     * Finds the first non-<tt>null</tt> result, matching entities as {@link #findFirstByScope} does.
     */
    private <R> R findFirstNonNullInScope(
            List<IModelEntity> physicsElements, IGeomSequence physicsGeom,
            BiFunction<IModelEntity, IApplPostInfo, R> postInfoConsumer
    ) {
        return findFirstByScope(physicsElements, physicsGeom, postInfoConsumer, d -> d != null);
    }

    private static <R> R applyToPostInfo(BiFunction<IModelEntity, IApplPostInfo, R> postInfoConsumer, IModelEntity m)
    {
        IApplPostInfo postInfo = ((IPostInfoProvider)m).getPostInfo();
        // An entity without post info yields null, which the non-null and array acceptance checks
        // reject.
        if (postInfo != null)
            return postInfoConsumer.apply(m, postInfo);
        else
            return null;
    }

    @Override
    public boolean isIncludeResultParameters() {
        return false;
    }

    @Override
    public boolean hasInputAndLocalParams() {
        return false;
    }

    public void disableAutoComplete() {
        autoCompleteAllowed = false;
    }

    public boolean isAutoCompleteAllowed() {
        return autoCompleteAllowed;
    }

    public boolean isAddAutoCompleteOnly() {
        return false;
    }

    @Override
    public boolean includeSectionToolBar() {
        return true;
    }

    @Override
    public boolean allowFunctions() {
        return true;
    }

    @Override
    public boolean allowPropFunctions() {
        return false;
    }

}
