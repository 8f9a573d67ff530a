/*
 * Builds the "elmesh" element record, into which addMesh merges mesh settings for each geometry
 * and element dimension. The constructor registers the geometry list "g" and the per-geometry
 * "geomdim" array as live fields, so later appends by addMesh appear in the record without another
 * set call. addMesh first filters the requested domains against those already claimed for that
 * dimension. It then finds or creates the geometry slot and the dimension record, appends the
 * domain list and shape entries, and fills each name field only once.
 */
package com.zentaria.model.element;

import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

public class ElMesh extends Element {
    private final ElemArrayField geoms = new ElemArrayField();
    private final ElemArrayField geomDims = new ElemArrayField();
    /**
     * Parallel to geoms: the name at index k belongs to the entry at index k in geoms and
     * geomDims, which is what lets indexOf locate the slot.
     */
    private final ArrayList<String> geomNames = new ArrayList<String>();
    /**
     * One set of claimed domain numbers per element dimension, indexed 0 to 3; the sets are not
     * split by geometry, so a domain claimed under one geometry is also filtered out for another
     * geometry with the same dimension.
     */
    private final Vector<HashSet<Integer>> domainSets;

    public ElMesh(final String frame) {
        super("elmesh");

        set("g", this.geoms);
        set("frame", new ElemStringField(frame));
        set("geomdim", this.geomDims);
        this.domainSets = new Vector<HashSet<Integer>>(4);
        // Exactly four sets are created, so addMesh accepts edim only from 0 to 3; a larger value
        // makes Vector.get throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            this.domainSets.add(new HashSet<Integer>());
        }
    }

    /**
     * Returns the domains actually added, in input order; a domain repeated within one call is
     * kept once because HashSet.add returns false the second time. For example, with 2 already
     * claimed at edim 2, domains {1, 2, 3, 1} give {1, 3}.
     */
    public int[] addMesh(final SShapeParams params, final String[] shapeNames,
            final DomainInfo dInfo) {
        final String geomName = FlStringUtil.valueOf(dInfo.geom);
        final int edim = dInfo.edim;
        final int[] domains = dInfo.domains;
        // Keep only the domains not already used for this dimension.
        final ArrayList<Integer> legalDomains = new ArrayList<Integer>(
                domains.length);
        final HashSet<Integer> geomDomains = this.domainSets.get(edim);
        for (final int domain : domains) {
            // add both tests and claims the domain in one step, so the claim holds for every later
            // call.
            if (geomDomains.add(domain)) {
                legalDomains.add(domain);
            }
        }
        final int[] refinedDomains = new int[legalDomains.size()];
        for (int i = 0; i < refinedDomains.length; i++) {
            refinedDomains[i] = legalDomains.get(i);
        }
        // Returning before any geometry work means a call whose domains are all claimed leaves the
        // record untouched, and the caller gets an empty array rather than null.
        if (refinedDomains.length == 0) {
            return refinedDomains; // no more domains
        }

        // Create new geometry if needed
        if (!this.geomNames.contains(geomName)) {
            this.geoms.add(new ElemStringField(geomName));
            this.geomNames.add(geomName);
            // Grows geomDims so the new geometry has a slot at the same index it has in geoms and
            // geomNames.
            this.geomDims.ensureLength(this.geoms.length());
        }
        // Get the geomdim field
        final int gInd = this.geomNames.indexOf(geomName);
        final ElemArrayField geomdim = (ElemArrayField) this.geomDims.get(gInd);
        // Create new edim space if needed
        geomdim.ensureLength(edim + 1);
        // The record for a geometry and dimension is built only on the first call that reaches it;
        // all 15 fields start as empty arrays, so the code below can cast and append without null
        // checks.
        if (geomdim.isEmpty(edim)) {
            // Create a new RecordField.
            final ElemRecordField emesh = new ElemRecordField();
            final String[] fieldNames = { "qualname", "sizename",
                    "sizeinscribedname", "dvolname", "emetric2name",
                    "tremetricname", "emetricinvname", "meshvolname",
                    "detjacname", "reldetjacname", "reldetjacminname",
                    "meshtypename", "meshelemname", "sshape", "ind" };
            for (int i = 0; i < fieldNames.length; i++) {
                emesh.set(fieldNames[i], new ElemArrayField());
            }
            geomdim.set(edim, emesh);
        }
        // Add the domains to the ind field
        final ElemRecordField emesh = (ElemRecordField) geomdim.get(edim);
        ((ElemArrayField) emesh.get("ind"))
                .add(new ElemArrayField(refinedDomains));

        // Shape name and shape frame
        final ElemRecordField sframe = new ElemRecordField();
        // Built fresh on each call: one record describing the frame shared by every shape name
        // passed in this call.
        sframe.set("type", new ElemStringField(params.frameType));
        sframe.set("sorder", new ElemStringField(FlStringUtil
                .valueOf(params.sOrder)));
        // shapetype is left out both when it is empty and when it equals "shlag".
        if (params.shapeType.length() > 0 && !"shlag".equals(params.shapeType)) {
            sframe.set("shapetype", new ElemStringField(params.shapeType));
        }
        // sdimdofs, sdimexprs and refframe are written only when non-empty, so the frame record
        // has no such key for empty input.
        if (params.coordDofs.length > 0) {
            sframe
                    .set("sdimdofs", new ElemArrayField(
                            params.coordDofs));
        }
        if (params.coordExprs.length > 0) {
            sframe.set("sdimexprs", new ElemArrayField(
                    params.coordExprs));
        }
        if (params.refFrameID.length() > 0) {
            sframe.set("refframe", new ElemStringField(
                    params.refFrameID));
        }

        final ElemArrayField sshape = new ElemArrayField();
        // sshape alternates shape name and frame, with names at even indices and the same sframe
        // object at each odd index. For shapeNames {"a", "b"} it becomes [a, sframe, b, sframe],
        // length 4.
        sshape.ensureLength(2 * shapeNames.length);
        for (int i = 0; i < shapeNames.length; i++) {
            sshape.set(2 * i, new ElemStringField(shapeNames[i]));
            sshape.set(2 * i + 1, sframe);
        }
        ((ElemArrayField) emesh.get("sshape")).add(sshape);

        // qualname
        if (params.qualNames.length > 0) {
            // From here on each name field is written only while it is still empty, so the first
            // non-empty value for a geometry and dimension wins and a later call with a different
            // dvolName has no effect. qualname is the one list-valued case: all of
            // params.qualNames are copied at once.
            final ElemArrayField qualNames = (ElemArrayField) emesh
                    .get("qualname");
            if (qualNames.length() == 0) {
                for (final String qualName : params.qualNames) {
                    qualNames.add(new ElemStringField(qualName));
                }
            }
        }
        // dvolname
        if (params.dvolName.length() > 0) {
            final ElemArrayField dvolName = (ElemArrayField) emesh
                    .get("dvolname");
            if (dvolName.length() == 0) {
                dvolName.add(new ElemStringField(
                        params.dvolName));
            }
        }
        // sizename
        if (params.sizeName.length() > 0) {
            final ElemArrayField sizeName = (ElemArrayField) emesh
                    .get("sizename");
            if (sizeName.length() == 0) {
                sizeName.add(new ElemStringField(
                        params.sizeName));
            }
        }
        // sizeinscribedname
        if (params.sizeInscribedName.length() > 0) {
            final ElemArrayField sizeIName = (ElemArrayField) emesh
                    .get("sizeinscribedname");
            if (sizeIName.length() == 0) {
                sizeIName.add(new ElemStringField(
                        params.sizeInscribedName));
            }
        }
        // meshtypename
        if (params.meshTypeName.length() > 0) {
            final ElemArrayField meshTypeName = (ElemArrayField) emesh
                    .get("meshtypename");
            if (meshTypeName.length() == 0) {
                meshTypeName.add(new ElemStringField(
                        params.meshTypeName));
            }
        }
        // meshelemname
        if (params.meshElemName.length() > 0) {
            final ElemArrayField meshElemName = (ElemArrayField) emesh
                    .get("meshelemname");
            if (meshElemName.length() == 0) {
                meshElemName.add(new ElemStringField(
                        params.meshElemName));
            }
        }
        // emetric2name
        if (params.emetric2Name.length() > 0) {
            final ElemArrayField emetric2Name = (ElemArrayField) emesh
                    .get("emetric2name");
            if (emetric2Name.length() == 0) {
                emetric2Name.add(new ElemStringField(
                        params.emetric2Name));
            }
        }
        // tremetricname
        if (params.tremetricName.length() > 0) {
            final ElemArrayField tremetricName = (ElemArrayField) emesh
                    .get("tremetricname");
            if (tremetricName.length() == 0) {
                tremetricName.add(new ElemStringField(
                        params.tremetricName));
            }
        }
        // emetricinvname
        if (params.emetricInvName.length() > 0) {
            final ElemArrayField emetricInvName = (ElemArrayField) emesh
                    .get("emetricinvname");
            if (emetricInvName.length() == 0) {
                emetricInvName.add(new ElemStringField(
                        params.emetricInvName));
            }
        }
        // meshvolname
        if (params.meshvolName.length() > 0) {
            final ElemArrayField meshvolName = (ElemArrayField) emesh
                    .get("meshvolname");
            if (meshvolName.length() == 0) {
                meshvolName.add(new ElemStringField(
                        params.meshvolName));
            }
        }
        // detjacname
        if (params.detjacName.length() > 0) {
            final ElemArrayField detjacName = (ElemArrayField) emesh
                    .get("detjacname");
            if (detjacName.length() == 0) {
                detjacName.add(new ElemStringField(
                        params.detjacName));
            }
        }
        // reldetjacname
        if (params.reldetjacName.length() > 0) {
            final ElemArrayField reldetjacName = (ElemArrayField) emesh
                    .get("reldetjacname");
            if (reldetjacName.length() == 0) {
                reldetjacName.add(new ElemStringField(
                        params.reldetjacName));
            }
        }
        // reldetjacminname
        if (params.reldetjacminName.length() > 0) {
            final ElemArrayField reldetjacminName = (ElemArrayField) emesh
                    .get("reldetjacminname");
            if (reldetjacminName.length() == 0) {
                reldetjacminName.add(new ElemStringField(
                        params.reldetjacminName));
            }
        }

        // Holds exactly the domains this call registered in the ind field.
        return refinedDomains;
    }
}
