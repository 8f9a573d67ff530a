/*
 * Builds the "eloptlsq" element record for a least-squares setup: variable name, data file and
 * tag, per-column lists, parameter names and expressions, a frame, and a geometry and domain
 * selection. The private no-argument constructor registers every field once, and the setters and
 * add methods then change those same objects through setVal or add, so the record reflects them
 * without another set call. The public constructors reduce geometry sequences to xmesh indices and
 * pass them, with the domain infos, to the constructor that fills the geometry and domain
 * selection.
 */
package com.zentaria.model.element;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

public class ElOptLsq extends Element {
    private final ElemArrayField geoms = new ElemArrayField();
    private final ElemArrayField geomDims = new ElemArrayField();

    private final ElemStringField varName = new ElemStringField();
    private final ElemStringField fileName = new ElemStringField();
    private final ElemStringField fileTag = new ElemStringField();

    private final ElemArrayField columnTypes = new ElemArrayField();
    private final ElemArrayField columnExprs = new ElemArrayField();
    private final ElemArrayField columnExprWeights = new ElemArrayField();
    private final ElemArrayField columnNames = new ElemArrayField();
    private final ElemArrayField columnUnits = new ElemArrayField();
    private final ElemArrayField columnUnitFactors = new ElemArrayField();
    private final ElemArrayField columnSources = new ElemArrayField();

    private final ElemArrayField paramNames = new ElemArrayField();
    private final ElemArrayField paramExprs = new ElemArrayField();

    private final ElemArrayField usedDomains = new ElemArrayField();
    private final ElemStringField usedFrame = new ElemStringField();

    /**
     * Every other constructor chains here, so all fields are registered before any geometry or
     * domain is added.
     */
    private ElOptLsq() {
        super("eloptlsq");
        set("g", this.geoms);
        set("geomdim", this.geomDims);
        set("var", this.varName);
        set("filename", this.fileName);
        set("filetag", this.fileTag);
        set("columntypes", this.columnTypes);
        set("columnexprs", this.columnExprs);
        set("columnexprsweights", this.columnExprWeights);
        set("columnnames", this.columnNames);
        set("columnunits", this.columnUnits);
        set("columnunitfactor", this.columnUnitFactors);
        set("columnsources", this.columnSources);
        set("paramnames", this.paramNames);
        set("paramexprs", this.paramExprs);
        set("usedframe", this.usedFrame);
        set("useddomains", this.usedDomains);
    }

    public ElOptLsq(final ArrayList<GeomSequence> geometries,
            final DomainInfo[] dInfos) {
        // Only each sequence's xmesh index is kept, collected into an int array in list order.
        this(geometries.stream().mapToInt(GeomSequence::getXmeshIndex).toArray(), dInfos);
    }

    /**
     * The same for the geometries of the EMF layer.
     */
    public ElOptLsq(final List<com.zentaria.model.internal.GeomSequence> geometries,
            final DomainInfo[] dInfos) {
        this(geometries.stream().mapToInt(com.zentaria.model.internal.GeomSequence::getXmeshIndex).toArray(), dInfos);
    }

    private ElOptLsq(final int[] xmeshIndices,
            final DomainInfo[] dInfos) {
        this();
        // Only the first DomainInfo decides the branch: a null or empty array, or no domains in
        // its first entry, records the single domain "-1" and no geometry.
        if (dInfos == null || dInfos.length <= 0 ||
                dInfos[0].domains.length <= 0) {
            addDomain("-1");
        } else {
            // The element dimension of the first DomainInfo is used for the whole geometry, while
            // the domains of all DomainInfos are appended as decimal strings; domains {4, 7} and
            // {9} give "4", "7", "9".
            addGeomSelection(xmeshIndices, dInfos[0].edim);
            for (int i = 0; i < dInfos.length; ++i) {
                for (int j = 0; j < dInfos[i].domains.length; ++j) {
                    addDomain(Integer.toString(dInfos[i].domains[j]));
                }
            }
        }
    }

    public void setVar(final String varName) {
        this.varName.setVal(varName);
    }

    public void setFileName(final String fileName) {
        this.fileName.setVal(fileName);
    }
    
    public void setFileTag(final String filetag){
        this.fileTag.setVal(filetag);
    }

    /**
     * Each column adder appends in call order; nothing here checks that the column lists end up
     * with the same length.
     */
    public void addColumnType(final String columnType) {
        this.columnTypes.add(new ElemStringField(columnType));
    }

    public void addColumnExpr(final String columnExpr) {
        this.columnExprs.add(new ElemStringField(columnExpr));
    }

    public void addColumnExprWeight(final String columnExprWeight) {
        this.columnExprWeights.add(new ElemStringField(columnExprWeight));
    }

    public void addColumnName(final String columnName) {
        this.columnNames.add(new ElemStringField(columnName));
    }

    public void addColumnUnit(final String columnUnit) {
        this.columnUnits.add(new ElemStringField(columnUnit));
    }

    public void addColumnUnitFactor(final String columnUnitFactor) {
        this.columnUnitFactors.add(new ElemStringField(columnUnitFactor));
    }

    public void addColumnSource(final String columnSource) {
        this.columnSources.add(new ElemStringField(columnSource));
    }

    public void addParamName(final String paramName) {
        this.paramNames.add(new ElemStringField(paramName));
    }

    public void addParamExpr(final String paramExpr) {
        this.paramExprs.add(new ElemStringField(paramExpr));
    }

    public void setFrame(final String frame) {
        this.usedFrame.setVal(frame);
    }

    /**
     * Also called from the constructor, so explicit calls append after the domains given at
     * construction.
     */
    public void addDomain(final String domain) {
        this.usedDomains.add(new ElemStringField(domain));
    }
    
    private void addGeomSelection(final int[] xmeshIndices, 
            final int edim) {
        // Only zero or one index passes; two or more throw FlException before anything is added.
        // With zero indices no geometry is recorded, though the constructor still adds the
        // domains.
        if (xmeshIndices.length > 1) { // only a single geometry is supported
            throw new FlException("Error_in_geometry_selection");
        }       
        for (int ii = 0; ii < xmeshIndices.length; ++ii) {
            final String geomName = String.valueOf(xmeshIndices[ii]);
            this.geoms.add(new ElemStringField(geomName));
            this.geomDims.add(new ElemArrayField());
            // Reading back at ii hits the entry just added only because geomDims is empty when
            // this runs from the constructor.
            final ElemArrayField geomdim = (ElemArrayField) this.geomDims.get(ii);
            
            geomdim.ensureLength(edim + 1);
            // Every dimension from 0 to edim gets its own record with an empty ind array; for edim
            // 2 that is three records at indices 0, 1 and 2.
            for (int ee = 0; ee <= edim; ++ee) {
                final ElemRecordField prm = new ElemRecordField();
                prm.set("ind", new ElemArrayField());
                geomdim.set(ee, prm);
            }
        }
    }
}
