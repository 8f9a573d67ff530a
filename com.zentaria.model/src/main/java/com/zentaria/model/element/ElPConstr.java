package com.zentaria.model.element;

import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.exceptions.FlNumberException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.ArrayList;

/**
 * Builds an "elpconstr" element with the same parallel "g"/"geomdim" layout as the mesh element;
 * each dimension's record holds the "constr", "constrf", "cpoints" and "ind" arrays.
 */
public class ElPConstr extends Element {
    // Member variables for variables common to all domains
    private ElemArrayField geoms;
    private ElemArrayField geomDims;
    private ArrayList<String> geomNames;

    public ElPConstr(final String prange, final String ppts,
            final String solfwd) {
        super("elpconstr");
        this.geoms = new ElemArrayField();
        this.geomDims = new ElemArrayField();
        this.geomNames = new ArrayList<String>();

        set("nname", new ElemStringField(prange));
        set("nfname", new ElemStringField(ppts));
        set("mname", new ElemStringField(solfwd));
        set("g", this.geoms);
        set("geomdim", this.geomDims);
    }

    /**
     * This constructor leaves the "nname", "nfname" and "mname" entries unset.
     */
    public ElPConstr() {
        super("elpconstr");
        this.geoms = new ElemArrayField();
        this.geomDims = new ElemArrayField();
        this.geomNames = new ArrayList<String>();
        set("g", this.geoms);
        set("geomdim", this.geomDims);
    }

    /**
     * Appends one constraint block per call. Domains are not deduplicated, so the same domain can
     * appear in several "ind" entries.
     */
    public void addConstr(String[][] constrs, String[][] constrf,
            int[] cpoints, DomainInfo domain) {
        String geomName = FlStringUtil.valueOf(domain.geom);
        int edim = domain.edim;
        int[] domains = domain.domains;

        // ---- Create geometry related elements if required ----
        // Create new geometry if needed
        if (!this.geomNames.contains(geomName)) {
            this.geoms.add(new ElemStringField(geomName));
            this.geomNames.add(geomName);
            // Keeps one geomdim slot per geometry name.
            this.geomDims.ensureLength(this.geoms.length());
        }
        // Get the geomdim field
        int gInd = this.geomNames.indexOf(geomName);
        ElemArrayField geomdim = (ElemArrayField) this.geomDims.get(gInd);

        // Create new edim space if needed
        geomdim.ensureLength(edim + 1);
        // The record is created once per geometry and dimension; later calls only append to it.
        if (geomdim.isEmpty(edim)) {
            // Create a new RecordField.
            ElemRecordField eOuter = new ElemRecordField();

            String[] arrNames = new String[] { "constr", "constrf", "cpoints",
                "ind" };
            for (String name : arrNames) {
                eOuter.set(name, new ElemArrayField());
            }

            geomdim.set(edim, eOuter);
        }

        // Get the created or assumed existing Record
        ElemRecordField eOuter = (ElemRecordField) geomdim.get(edim);

        // Add domains to specific geometry and domain type
        ((ElemArrayField) eOuter.get("ind")).add(new ElemArrayField(domains));

        // ---- Add constraint & constrf types ----
        ElemArrayField constrAF = new ElemArrayField();
        ElemArrayField constrfAF = new ElemArrayField();
        ElemArrayField cpointsAF = new ElemArrayField();

        // The rows of constrs and constrf are read in pairs by index, so the counts must be equal.
        // cpoints is read by that same index and needs at least that many entries.
        if (constrs.length != constrf.length) {
            throw new RuntimeException("Internal error in elpconstr generation"
                    + ", length of constr and constrf does not match.");
        }

        // Collect the entries for constr, constrf and cpoints
        for (int ii = 0; ii < constrs.length; ++ii) {
            for (String item : constrs[ii]) {
                // Null or empty entries throw before anything is added to this call's arrays.
                // Earlier appends to "ind" and any new geometry slot stay in place.
                if (item == null || item.length() == 0) {
                    throw new RuntimeException("Internal error during elsconstr"
                            + " generation, error in constr.");
                }
                // Check if item can be stored as a constant
                try {
                    // Text that parses as a number is stored in its formatted form; any other text
                    // is kept as written.
                    item = ExpressionUtil.formatConstant(item);
                } catch (final FlNumberException fle) {
                    // do nothing
                }
                constrAF.add(new ElemStringField(item));
                // Add a column of repetitions in cpoints
                cpointsAF.add(new ElemStringField(String
                        .valueOf(cpoints[ii])));
            }
            // constrf entries
            for (String item : constrf[ii]) {
                if (item == null || item.length() == 0) {
                    throw new RuntimeException("Internal error during elsconstr"
                            + " generation, error in constrf.");
                }
                // Check if item can be stored as a constant
                try {
                    item = ExpressionUtil.formatConstant(item);
                } catch (final FlNumberException fle) {
                    // do nothing
                }
                constrfAF.add(new ElemStringField(item));
            }
        }
        // Append to fields
        ((ElemArrayField) eOuter.get("constr")).add(constrAF);
        ((ElemArrayField) eOuter.get("constrf")).add(constrfAF);
        ((ElemArrayField) eOuter.get("cpoints")).add(cpointsAF);
    }
}
