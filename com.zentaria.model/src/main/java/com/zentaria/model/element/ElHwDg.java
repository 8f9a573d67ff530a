/*
 * Collects discontinuous Galerkin coefficients into a nested element tree, keyed first by geometry
 * and then by entity dimension. The constructor registers the frame string together with two
 * parallel arrays: "g" holds geometry names and "geomdim" holds one array per geometry, indexed by
 * dimension. addPDECoeffs and addBCCoeffs share the same lookup: find or append the geometry, make
 * the dimension slot addressable, and create a record with empty array fields on first use. Each
 * later call then appends one entry to every array field of that record, so entries at the same
 * position across fields come from the same call and domain.
 */
package com.zentaria.model.element;

import com.zentaria.model.method.CoeffMethod;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.FlNumberException;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;

public class ElHwDg extends Element {

    private ElemArrayField geoms = new ElemArrayField();		// The geometry names.
    private ElemArrayField geomDims = new ElemArrayField();		// Per-geometry dimension records
    /**
     * Plain-string copy of the names in geoms; position i here is position i in geoms and
     * geomDims, which is why all three grow together.
     */
    private ArrayList<String> geomKeys = new ArrayList<String>();
    /**
     * Holds the physics frame passed to the constructor; it is set once and never changed
     * afterwards.
     */
    private ElemStringField frame = new ElemStringField();


    /**
     * Registers frame, geoms and geomDims under "frame", "g" and "geomdim"; the add methods later
     * change these same field objects rather than registering new ones.
     */
    public ElHwDg(String physicsFrame) {
        super("elhwdg");

        // General
        this.frame.setVal(physicsFrame);

        this.set("frame", this.frame);

        this.set("g", this.geoms);

        this.set("geomdim", this.geomDims);
    }

    /** Adds the coefficients and settings for a specific domain. */
    public void addPDECoeffs(DomainInfo subdomain, String[] dims, String[] da, String ga[][],
            String f[], String tau[], String[] filter, boolean dolfflux, String limiter,
            String trbcellind, String tvbm, String bvar, String lbval, String ubval,
            String eulerpp, String gammagas)
            throws FlException {

        // ndim is the number of f entries and nga the column count of the first ga row, taken as 0
        // when f is empty; with f of length 2 and ga as 2 rows of 3, nga is 3, and any nonempty f
        // requires ga to have at least one row.
        String geom = FlStringUtil.valueOf(subdomain.geom);
        int edim = subdomain.edim;
        int[] ind = subdomain.domains;
        int ndim = f.length;
        int nga = ndim == 0 ? 0 : ga[0].length;

        // dims must carry exactly one entry per f entry; a mismatch stops before anything is added
        // to the tree.
        if (dims.length != ndim) {
            throw new FlException("Internal error in element generation.");
        }

        // Start by finding the child element for this geometry.

        if (!this.geomKeys.contains(geom)) {
            // A new geometry is appended to both name lists, and geomDims is grown to the same
            // length so the index found below is valid in all three.
            this.geoms.add(new ElemStringField(geom));
            this.geomKeys.add(geom);
            this.geomDims.ensureLength(this.geoms.length());
        }

        // The index comes from geomKeys, and the same position addresses geoms and geomDims.
        int geoNum = this.geomKeys.indexOf(geom);
        ElemArrayField geomDim = (ElemArrayField) this.geomDims.get(geoNum);

        // Get element node for this dimension of this particular geometry.
        geomDim.ensureLength(edim + 1);
        // ensureLength(edim + 1) makes index edim addressable, for example length 3 for edim 2,
        // and the record is built only if that slot is still empty, so a repeat call for the same
        // geometry and dimension reuses the existing record.
        if (geomDim.isEmpty(edim)) {
            ElemRecordField nd = new ElemRecordField();
            // Fields are listed explicitly only for zero to three ga columns; for any other count
            // fs keeps its initial null entries, so nd.set receives null keys.
            String[] fs = new String[nga + 14];
            // The record's keys are "ind", then ga0 up to ga(nga-1), then the fixed names; with
            // nga 2 that gives 16 keys, each starting as an empty array.
            switch (nga) {
                case 0:
                    fs = new String[]{"ind", "f", "tau", "da", "filter", "dolfflux", "limiter",
                        "trbcellind", "tvbm", "bvar", "lbval", "ubval", "eulerpp", "gammagas"};
                    break;
                case 1:
                    fs = new String[]{"ind", "ga0", "f", "tau", "da", "filter", "dolfflux", "limiter",
                        "trbcellind", "tvbm", "bvar", "lbval", "ubval", "eulerpp", "gammagas"};
                    break;
                case 2:
                    fs = new String[]{"ind", "ga0", "ga1", "f", "tau", "da", "filter", "dolfflux", "limiter",
                        "trbcellind", "tvbm", "bvar", "lbval", "ubval", "eulerpp", "gammagas"};
                    break;
                case 3:
                    fs = new String[]{"ind", "ga0", "ga1", "ga2", "f", "tau", "da", "filter", "dolfflux", "limiter",
                        "trbcellind", "tvbm", "bvar", "lbval", "ubval", "eulerpp", "gammagas"};
                    break;
                default:
                    break;
            }
            for (int j = 0; j < fs.length; j++) {
                nd.set(fs[j], new ElemArrayField());
            }

            // "dim" holds the dims of the first call that created this record; later calls for the
            // same geometry and dimension do not change it.
            nd.set("dim", new ElemArrayField(dims));

            // The record is stored in the dimension slot, so the emptiness check above fails on
            // every later call.
            geomDim.set(edim, nd);
        }

        // Put the new data in the pde subelement.
        ElemRecordField dim = (ElemRecordField) geomDim.get(edim);
        ((ElemArrayField) dim.get("ind")).add(new ElemArrayField(ind));
        // Each entry of f, ga, tau, da and filter is replaced in place with its normalized form,
        // so the caller's arrays change too; when normalization throws FlNumberException the entry
        // keeps its original text.
        for (int ip1 = 0; ip1 < f.length; ip1++) {
            try {
                f[ip1] = ExpressionUtil.normalizeNumber(f[ip1]);
            } catch (FlNumberException e) {/* Do Nothing*/ }
        }
        // Each ga row is normalized as a whole, so one failing entry leaves that entire row
        // unchanged.
        for (int ip1 = 0; ip1 < ga.length; ip1++) {
            try {
                ga[ip1] = ExpressionUtil.normalizeNumbers(ga[ip1]);
            } catch (FlNumberException e) {/* Do Nothing*/ }
        }
        for (int ip1 = 0; ip1 < tau.length; ip1++) {
            try {
                tau[ip1] = ExpressionUtil.normalizeNumber(tau[ip1]);
            } catch (FlNumberException e) {/* Do Nothing*/ }
        }
        for (int ip1 = 0; ip1 < da.length; ip1++) {
            try {
                da[ip1] = ExpressionUtil.normalizeNumber(da[ip1]);
            } catch (FlNumberException e) {/* Do Nothing*/ }
        }
        for (int ip1 = 0; ip1 < filter.length; ip1++) {
            try {
                filter[ip1] = ExpressionUtil.normalizeNumber(filter[ip1]);
            } catch (FlNumberException e) {/* Do Nothing*/ }
        }
        // tvbm and gammagas are normalized the same way, but the new values only replace the local
        // parameters.
        try {
            tvbm = ExpressionUtil.normalizeNumber(tvbm);
        } catch (FlNumberException e) {/* Do Nothing*/ }
        try {
            gammagas = ExpressionUtil.normalizeNumber(gammagas);
        } catch (FlNumberException e) {/* Do Nothing*/ }

        // Each ga column index gets its own array in "ga" + index. The other fields then receive
        // one array each, with dolfflux written as "1" or "0" and eulerpp written as "on" only
        // when it equals "1", otherwise "off".
        for (int ect = 0; ect < nga; ect++) {
            ((ElemArrayField) dim.get("ga" + ect)).add(new ElemArrayField(FlStringUtil.getColumn(ga, ect)));
        }
        ((ElemArrayField) dim.get("f")).add(new ElemArrayField(f));
        ((ElemArrayField) dim.get("tau")).add(new ElemArrayField(tau));
        ((ElemArrayField) dim.get("da")).add(new ElemArrayField(da));
        ((ElemArrayField) dim.get("filter")).add(new ElemArrayField(filter));
        ((ElemArrayField) dim.get("dolfflux")).add(new ElemArrayField(dolfflux ? new String[]{"1"} : new String[]{"0"}));
        ((ElemArrayField) dim.get("limiter")).add(new ElemArrayField(new String[]{limiter}));
        ((ElemArrayField) dim.get("trbcellind")).add(new ElemArrayField(new String[]{trbcellind}));
        ((ElemArrayField) dim.get("tvbm")).add(new ElemArrayField(new String[]{tvbm}));
        ((ElemArrayField) dim.get("bvar")).add(new ElemArrayField(new String[]{bvar}));
        ((ElemArrayField) dim.get("lbval")).add(new ElemArrayField(new String[]{lbval}));
        ((ElemArrayField) dim.get("ubval")).add(new ElemArrayField(new String[]{ubval}));
        ((ElemArrayField) dim.get("eulerpp")).add(new ElemArrayField(eulerpp.equals("1") ? new String[]{"on"} : new String[]{"off"}));
        ((ElemArrayField) dim.get("gammagas")).add(new ElemArrayField(new String[]{gammagas}));
    }

    /** Adds the boundary coefficients for a specific domain. */
    public void addBCCoeffs(DomainInfo subdomain, String[] g, CoeffMethod.dgFluxType gtype) {

        // Uses the same geometry and dimension lookup as addPDECoeffs, but a record created here
        // has only the keys "gtype", "g" and "ind".
        String geom = FlStringUtil.valueOf(subdomain.geom);
        int edim = subdomain.edim;
        int[] ind = subdomain.domains;
        // Start by finding the child element for this geometry.

        if (!this.geomKeys.contains(geom)) {
            this.geoms.add(new ElemStringField(geom));
            this.geomKeys.add(geom);
            this.geomDims.ensureLength(this.geoms.length());
        }

        int geoNum = this.geomKeys.indexOf(geom);
        ElemArrayField geomDim = (ElemArrayField) this.geomDims.get(geoNum);

        // Get element node for this dimension of this particular geometry.
        geomDim.ensureLength(edim + 1);
        // If the slot for this dimension is still empty, a three-key record is created; each call
        // then appends one entry to ind, gtype and g.
        if (geomDim.isEmpty(edim)) {
            ElemRecordField nd = new ElemRecordField();
            // gtype is later stored through its toString value as a one-element array.
            String[] fs = new String[]{"gtype", "g", "ind"};
            for (int j = 0; j < fs.length; j++) {
                nd.set(fs[j], new ElemArrayField());
            }
            geomDim.set(edim, nd);
        }

        // Put the new data in the subelement.
        ElemRecordField dim = (ElemRecordField) geomDim.get(edim);
        ((ElemArrayField) dim.get("ind")).add(new ElemArrayField(ind));
        ((ElemArrayField) dim.get("gtype")).add(new ElemArrayField(new String[]{gtype.toString()}));
        ((ElemArrayField) dim.get("g")).add(new ElemArrayField(g));
    }
}
