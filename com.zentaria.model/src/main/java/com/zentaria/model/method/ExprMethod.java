package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionFilterAdapter;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.model.util.TableFileUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements (some) methods for expressions like variables.
 *
 */
public class ExprMethod extends ExpressionEntityMethod
{
    /**
     * 
     * @param entity
     *            the database entity that gets methods.
     */
    public ExprMethod(PrimitiveModelEntity entity)
    {
        super(entity);
    }

    @Override
    public Expr getMe()
    {
        return (Expr) getEntity();
    }

    @Override
    public void createDuplicate(ModelEntity duplicate)
    {
        super.createDuplicate(duplicate);
        // The duplicate is cast to Expr, so callers must pass a duplicate of the same entity type;
        // the final argument is passed as true.
        copyExpressions(getMe(), (Expr) duplicate, true);
    }

    @Override
    public IModelNode deduceScope()
    {
        // Resolution order: stored parent, then the geometry's parent, then the derived-from
        // entity's scope, which overrides the geometry result when present.
        ModelNode node = null;
        node = (ModelNode) getMe().getStoredParent();
        if (node != null)
        {
            return node;
        }

        final GeomSequence g = (GeomSequence) getMe().selection().getGeomSequence();
        if (g != null)
        {
            node = (ModelNode) g.getStoredParent();
        }

        ModelEntity derivedFrom = getMe().getDerivedFrom();
        if (derivedFrom != null)
        {
            node = (ModelNode) derivedFrom.method().deduceScope();
        }
        if (node != null)
        {
            // Caches the deduced scope as stored parent so later calls return at the first check;
            // a null result is not stored.
            getMe().setStoredParent(node);
        }
        return node;
    }

    @Override
    public boolean isActive()
    {
        // Disabled expressions count as inactive for evaluation, while isGUIActive ignores the
        // disabled flag.
        if (super.isActive() && !getMe().isDisabled())
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean isGUIActive()
    {
        return super.isActive();
    }

    public ISelectionFilter getSelectionFilter()
    {
        return new ExprSelectionFilter(getMe());
    }

    static class ExprSelectionFilter extends SelectionFilterAdapter
    {
        private final Expr expr;
        private Map<String, ISelectionFilter> filterCache;

        /**
         * @param expr
         *            the expression
         */
        private ExprSelectionFilter(final Expr expr)
        {
            this.expr = expr;
        }

        @Override
        public boolean allowMeshInterior()
        {
            return true;
        }

        private String[] geometryNames()
        {
            ModelNode mn = this.expr.getParentModel();
            // With no parent model the filter offers no geometries, which also restricts
            // dimensions and types below to global only.
            return mn == null ? new String[0] : mn.getAllGeom();
        }

        @Override
        public int[] getAllowedEDims()
        {
            // Any geometry in the parent model enables all entity dimensions 0 to 3.
            final int[] eDims = geometryNames().length == 0 ? new int[0] : new int[] { 0, 1, 2, 3 };
            return eDims;
        }

        @Override
        public String[] getAllowedGeometries()
        {
            return geometryNames();
        }

        @Override
        public SelectionType[] getAllowedTypes()
        {
            return geometryNames().length == 0 ? new SelectionType[] { SelectionType.GLOBAL }
                    : new SelectionType[] { SelectionType.GLOBAL, SelectionType.GEOMDIM };
        }

        @Override
        public boolean allowVoidDomains()
        {
            return true;
        }

        @Override
        public boolean allowExtraDimensions()
        {
            return true;
        }

        @Override
        public boolean domainFiltering()
        {
            // Domain filtering is on only when the selection names an extra dimension.
            return !"".equals(this.expr.selection().extraDim());
        }

        @Override
        public DomainStatusInfo getDomainStatus(final int geomDim, final boolean meshFirst)
        {
            IGeomSequence geoSequence = this.expr.selection().getGeomSequence();
            if (geoSequence == null)
            {
                return null;
            }
            // Indexes by geomDim directly, so geomDim must lie within the range of getNEntities.
            final int numEntities = geoSequence.getNEntities()[geomDim];
            int minEntInd = SelectionModelUtil.getMinEntityIndex(geoSequence, geomDim);
            DomainStatusInfo domainStatusInfo;
            final String extraDim = this.expr.selection().extraDim();
            if (!"".equals(extraDim))
            {
                // With an extra dimension, every domain starts as not applicable and only those in
                // the extra dimension's selection become valid.
                domainStatusInfo = new DomainStatusInfo(numEntities, minEntInd, DomainStatus.NOTAPPLICABLE);
                for (int domain : this.expr.getModel().extraDim(extraDim).selection().entities(geomDim))
                {
                    domainStatusInfo.setStatus(domain, DomainStatus.VALID);
                }
            }
            else
            {
                domainStatusInfo = new DomainStatusInfo(numEntities, minEntInd, DomainStatus.VALID);
            }
            // allowVoidDomains always returns true here, so this branch only matters in a subclass
            // that overrides it.
            if (!allowVoidDomains())
            {
                domainStatusInfo.setStatusToIndex(0, DomainStatus.NOTAPPLICABLE);
            }
            return domainStatusInfo;
        }

        @Override
        public ISelectionFilter getExtraDimensionFilter(IGeomSequence geomSequence)
        {
            ISelectionFilter filter = null;
            // Filters are cached per geometry sequence tag; the map is created lazily on first
            // call.
            if (this.filterCache != null)
            {
                filter = this.filterCache.get(geomSequence.tag());
            }
            else
            {
                this.filterCache = new TreeMap<String, ISelectionFilter>();
            }
            if (filter == null)
            {
                // The filter covers dimensions from 0 up to the geometry's space dimension, for
                // example 0 to 3 for a 3D geometry.
                filter = new GeometrySelectionFilter(geomSequence, ArrayUtil.dimRange(0, 1, geomSequence.getSDim()));
                ((GeometrySelectionFilter) filter).setAllowEntireGeometry(true);
                this.filterCache.put(geomSequence.tag(), filter);
            }
            return filter;
        }
    }

    /**
     * Adds the field variable definitions of this expression to a map showing which variables that are
     * defined in which expressions. Returns true if this expression adds something to the map and false
     * if not. The map key is the variable name and the value is an Integer with the number of definitions
     * for the variable.
     * 
     * @param varDef
     *            a Map with variable name as key and the Integer counting the number of definitions for the
     *            variable as value.
     * @return if the expression provides some variable it returns true, false otherwise.
     */
    public boolean addToVariableDefinitionCount(Map<String, Integer> varDef)
    {
        if (!isActive())
        {
            return false;
        }

        // for global selection nothing is returned
        if (getMe().selection().isGlobal())
        {
            return false;
        }

        // if any extra dimension where its domains are not valid,
        // it should be ignored.
        if (getExtraDimDomInfos(SelectionEntityMethod.OUTDOMS.BOTH, getSelectionEntity().getSelection()).length > 0)
        {
            return false;
        }

        String[] names = getMe().getFullVarnames();
        if (names.length == 0)
        {
            return false;
        }

        // If the selection type is set and no selection is done, this variable isn't defined anywhere.
        if (getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.BOTH).length == 0)
        {
            return false;
        }

        boolean hasContent = false;
        String scopeTag = getMe().scopeDot();
        IVariableData varData = getModel().physics().getVarData();
        for (String string : names)
        {
            // Names that resolve to an empty complete name are skipped and do not count toward the
            // result.
            String varName = varData.replaceWithCompleteNames(string, scopeTag);
            if (varName.length() > 0)
            {
                hasContent = true;
                if (varDef.containsKey(varName))
                {
                    // Counts accumulate across expressions, so a value above 1 means the variable
                    // is defined more than once, for example two expressions defining "T" give 2.
                    varDef.put(varName, varDef.get(varName) + 1);
                }
                else
                {
                    varDef.put(varName, 1);
                }
            }
        }
        return hasContent;
    }

    /**
     * The geometry or model the expression belongs to. This might not be the parent, but still define the
     * model and geometry scope.
     * 
     * @param newModel
     *            a geometry or a model string
     */
    @Override
    public void model(String newModel)
    {
        // Compared before any change so the selection is reset to global only when the model
        // actually differs.
        boolean changed = !model().equals(newModel);

        Expr e = getMe();
        if (e.getDerivedFrom() == null)
        {
            // An empty model string makes the expression global and clears its stored parent.
            if (newModel.length() > 0)
            {
                e.setStoredParent((ModelNode) getModel().modelNode().get(newModel));
            }
            else
            {
                e.selection().global();
                e.setStoredParent(null);
            }

            if (changed)
            {
                // Changing model invalidates the old geometry selection, so it is reset to global.
                e.selection().global();
            }
        }
        else
        { // this is a derived expression.
            super.model(newModel);
        }
    }

    private boolean muted = false;

    public boolean muteMultiphysics()
    {
        return this.muted;
    }

    /**
     * Uses the physics variable data object to register variables.
     * 
     * @param study
     *            the current study feature.
     * @param no
     *            the evaluation kind; variables are only registered for {@link EVAL#VARIABLES}.
     * @return an empty array.
     */
    public LicenseRequirement[] multiphysics(final StudyFeature study, final EVAL no)
    {
        if (isActive())
        {
            try
            {
                // The muted flag stays true only while variables are registered and is cleared in
                // finally even when an exception is thrown.
                muted = true;
                // Derived expressions register no variables, and only the VARIABLES evaluation
                // kind does any work.
                if (getMe().getDerivedFrom() == null && EVAL.VARIABLES == no)
                {
                    IVariableData varData = getModel().physics().getVarData();
                    String scopeTag = scopeDot();
                    for (String tag : getMe().varnames())
                    {
                        VariableInfo varInfo = createVariableInfo();
                        varInfo.description("#" + getMe().descr(tag));
                        String varName = ParseUtil.addScope(tag, scopeTag);
                        // An already registered variable of the same scoped name is left as is, so
                        // the first registration wins.
                        if (varData.getScalarVariable(varName) == null)
                        {
                            varData.addScalarVariable(varName, null, getMe().selection(), varInfo);
                        }

                    }
                }
            }
            catch (MultiphysicsException e)
            {
                // Registration errors are collected on the variable data instead of propagating to
                // the caller.
                getModel().physics().getVarData().addException(e);
            }
            finally
            {
                muted = false;
            }
        }
        return new LicenseRequirement[0];
    }

    /**
     * @return create a variable information object
     */
    protected VariableInfo createVariableInfo()
    {
        // Expressions without a parent model are grouped under global definitions in plots.
        String groupVariation = getMe().getParentModel() == null ? "Global_definitions" : "Definitions";
        return VariableInfo.xmesh(getMe()).group(groupVariation + "/Variables").doPlot(true);
    }

    /**
     * Returns <code>true</code>.
     */
    @Override
    public boolean allowChangeSynchronize()
    {
        return true;
    }

    /**
     * Loads a file to this variable feature. Splits the input into the table to this feature. Searches
     * automatically for a way to separate the values.
     * 
     * @param filename
     *            the file to load.
     */
    public void loadFile(final String filename)
    {
        // The expected column count comes from the header, which always has three columns.
        applyTable(TableFileUtil.loadFile(filename, getModel().getTag(), headerTable()[0].length));
    }

    /**
     * Loads a file to this variable feature. Splits the input into the table to this feature. The
     * separation char must be given.
     * 
     * @param filename
     *            the file to load.
     * @param splitter
     *            the character that separates the columns.
     */
    public void loadFile(final String filename, final char splitter)
    {
        loadFile(filename, splitter, false);
    }

    /**
     * @param filename
     *            the name of the file to load contents from.
     * @param splitter
     *            the character to split the columns by.
     * @param columnMask
     *            if <code>true</code> masks the expression column.
     */
    public void loadFile(final String filename, final char splitter, boolean columnMask)
    {
        boolean[] columnMaskArr = columnMask ? columnMask() : null;

        int numCols = headerTable()[0].length;

        applyTable(TableFileUtil.loadFile(filename, new char[] { splitter }, getModel().getTag(), numCols,
                columnMaskArr, null));
    }

    /**
     * Loads a file to this variable feature. Splits the input into the table to this feature.
     * 
     * @param filename
     *            the file to load.
     * @param sheet
     *            the sheet from which to load data.
     * @param startCell
     *            the cell from which data starts loading
     */
    public void loadFile(final String filename, final String sheet, final String startCell)
    {
        loadFile(filename, sheet, startCell, false);
    }

    /**
     * @param filename
     *            the name of the file to load contents from.
     * @param sheet
     *            the sheet name.
     * @param startCell
     *            the cell address to start loading
     * @param columnMask
     *            if <code>true</code> masks the expression column.
     */
    public void loadFile(final String filename, final String sheet, final String startCell, boolean columnMask)
    {
        boolean[] columnMaskArr = columnMask ? columnMask() : null;
        applyTable(TableFileUtil.loadFile(filename, sheet, startCell, getModel().getTag(), columnMaskArr));
    }

    /**
     * @param o
     *            the loaded elements for this variable physics instance.
     */
    private void applyTable(String[][] o)
    {
        for (String stringis[] : o)
        {
            // Rows with more than three cells use only the first three; a one-cell row sets an
            // empty expression; empty rows are ignored.
            if (stringis.length >= 3)
            {
                getMe().set(stringis[0], stringis[1], stringis[2]);
            }
            else if (stringis.length == 2)
            {
                getMe().set(stringis[0], stringis[1]);
            }
            else if (stringis.length == 1)
            {
                getMe().set(stringis[0], "");
            }
        }
    }

    /**
     * Saves variables to a file. It has a three column format, the first column is variable name as
     * string, the second contains expression and the third column contains descriptions.
     * 
     * @param filename
     *            the file to save.
     */
    public void saveFile(final String filename)
    {
        TableFileUtil.saveFile(filename, variableTable(), getModel().getTag());
    }

    /**
     * Saves variables to a text file with name, expression and description columns.
     * 
     * @param filename
     *            the filename to write.
     * @param separator
     *            the character that separates the columns.
     */
    public void saveFile(String filename, char separator)
    {
        TableFileUtil.saveFile(filename, separator, variableTable(), null, getModel().getTag(), null, null);
    }

    /**
     * @param filename
     *            the name of the file to write in.
     * @param separator
     *            the character to split columns by.
     * @param columnMask
     *            if <code>true</code> masks the expression column.
     */
    public void saveFile(final String filename, final char separator, boolean columnMask)
    {
        boolean[] columnMaskArr = columnMask ? columnMask() : null;
        TableFileUtil.saveFile(filename, separator, variableTable(), null, getModel().getTag(),
                columnMaskArr, null);
    }

    /**
     * Saves variables to a spreadsheet.
     * 
     * @param filename
     *            the file to store data.
     * @param sheet
     *            the sheet to add the stored data to.
     * @param startCell
     *            the starting cell to save data
     * @param headings
     *            <code>true</code> will include headings otherwise not.
     * @param doOverwrite
     *            if <code>true</code>, will replace any existing contents in the sheet.
     */
    public void saveFile(String filename, String sheet, String startCell, boolean headings, boolean doOverwrite)
    {
        saveFile(filename, sheet, startCell, headings, doOverwrite, false);
    }

    /**
     * Saves variables to a spreadsheet.
     * 
     * @param filename
     *            the file to store data.
     * @param sheet
     *            the sheet to add the stored data to.
     * @param startCell
     *            the starting cell to save data
     * @param headings
     *            <code>true</code> will include headings otherwise not.
     * @param doOverwrite
     *            if <code>true</code>, will replace any existing contents in the sheet.
     * @param columnMask
     *            if <code>true</code> masks the expression column.
     */
    public void saveFile(String filename, String sheet, String startCell, boolean headings, boolean doOverwrite,
            boolean columnMask)
    {
        boolean[] columnMaskArr = columnMask ? columnMask() : null;
        TableFileUtil.saveFile(filename, sheet, startCell, doOverwrite, variableTable(),
                headings ? headerTable() : null, null, getModel().getTag(), columnMaskArr);
    }

    /**
     * @return the table format headers
     */
    private String[][] headerTable()
    {
        return new String[][] { { FlLocale.getString("Name"),
                FlLocale.getString("Expression"),
                FlLocale.getString("Description") } };
    }

    /**
     * @return <code>false, true, false</code> to indicate that only the expression column is masked.
     */
    private boolean[] columnMask()
    {
        boolean[] mask = new boolean[3];
        // Only index 1, the expression column, is masked.
        mask[1] = true;
        return mask;
    }

    /**
     * @return the variables in a string matrix.
     */
    private String[][] variableTable()
    {
        ArrayList<String[]> table = new ArrayList<String[]>();
        for (String string : getMe().varnames())
        {
            // Empty variable names are left out of saved tables.
            if (string.length() > 0)
            {
                table.add(new String[] { string, getMe().get(string), getMe().descr(string) });
            }
        }
        String[][] res = table.toArray(new String[table.size()][]);
        return res;
    }

    @Override
    public ModelEntityPropSet createEntityPropSet()
    {
        final ModelEntityPropSet ret = super.createEntityPropSet();
        // Adds the move-to action to the table editor of the exprmatrix property.
        ret.getFromAllProperty("exprmatrix").getAnnotations().getTableInfo()
                .addActionProvider(new ExpressionActionMenuProvider.ExprActionMenuProvider());
        return ret;
    }
}
