/*
 * Builds an interpolation-function element in one of two ways: from a file that supplies one or
 * more named fields, or from in-memory coordinates and data for a single function. The private
 * constructor registers the shared arrays under fixed keys, and both public constructors call it
 * first and then fill those same objects. addSequences appends one geometry index and one
 * per-dimension record list for each geometry sequence. The setters for primitive functions,
 * inverse cumulatives and interval ends each append one value per call, so entries line up by call
 * order across those arrays.
 */
package com.zentaria.model.element;

import com.zentaria.model.dbimodel.GeomSequence;

import java.io.File;
import java.util.ArrayList;

public class ElInterp extends Element {

    /**
     * geomIndices and geomDims are parallel: position i in each comes from the i-th geometry
     * sequence.
     */
    private final ElemArrayField geomIndices = new ElemArrayField();
    private final ElemArrayField geomDims = new ElemArrayField();

    private final ElemArrayField names = new ElemArrayField();
    private final ElemArrayField methods = new ElemArrayField();
    private final ElemArrayField extMethods = new ElemArrayField();
    private final ElemStringField scaleData = new ElemStringField();
    private final ElemArrayField defVars = new ElemArrayField();

    /**
     * These arrays start empty and grow only through the setter methods below.
     */
    private final ElemArrayField primFunNames = new ElemArrayField();
    private final ElemArrayField invCumNames = new ElemArrayField();
    private final ElemArrayField definePrimFuns = new ElemArrayField();
    private final ElemArrayField defineInvCums = new ElemArrayField();
    private final ElemArrayField leftEnds = new ElemArrayField();
    private final ElemArrayField rightEnds = new ElemArrayField();

    /**
     * Registers every shared field under its output key; the public constructors rely on this
     * before they add anything.
     */
    private ElInterp() {
        super("elinterp");

        this.set("g", this.geomIndices);
        this.set("geomdim", this.geomDims);

        this.set("name", this.names);
        this.set("method", this.methods);
        this.set("extmethod", this.extMethods);
        this.set("scaledata", this.scaleData);
        this.set("defvars", this.defVars);

        this.set("primfunname", this.primFunNames);
        this.set("invcumname", this.invCumNames);
        this.set("defineprimfun", this.definePrimFuns);
        this.set("defineinvcum", this.defineInvCums);
        this.set("leftend", this.leftEnds);
        this.set("rightend", this.rightEnds);
    }

    /**
     * fileIndices, fieldMethods and fieldExtMethods are read at each index of fields, so each must
     * be at least as long as fields. An empty fields array adds no names and sets neither "file"
     * nor "filetag".
     */
    public ElInterp(String[] fields, String scope, File file, String fileTag, int[] fileIndices,
                    String[] fieldMethods, String[] fieldExtMethods, String fieldScaleData, boolean defVar,
                    ArrayList<GeomSequence> geomSequences) {
        this();

        ElemArrayField fileIndex = new ElemArrayField();
        this.set("fileindex", fileIndex);

        this.addSequences(geomSequences);

        for (int i = 0; i < fields.length; i++) {
            String name = ElInline.getScopedName(fields[i], scope);
            this.names.add(new ElemStringField(name));
            // "file" and "filetag" are set again on every pass with the same value, so the element
            // ends up with a single entry for each.
            this.set("file", new ElemStringField(file.getAbsolutePath()));
            if (fileTag != null) {
                this.set("filetag", new ElemStringField(fileTag));
            }
            // File indices are stored as decimal strings, one per field in the same order as
            // names.
            fileIndex.add(new ElemStringField(String.valueOf(fileIndices[i])));
            this.methods.add(new ElemStringField(fieldMethods[i]));
            this.extMethods.add(new ElemStringField(fieldExtMethods[i]));
            this.defVars.add(new ElemStringField(defVar ? "true" : "false"));
        }
        // A single scale-data value applies to all fields.
        this.scaleData.setVal(fieldScaleData);
    }

    /**
     * Builds a single function from point data; coords holds one row per coordinate axis.
     */
    public ElInterp(String name, String scope, double[][] coords, double[] data, String method,
                    String extMethod, String scaleData, boolean defVar, ArrayList<GeomSequence> geomSequences) {
        this();

        name = ElInline.getScopedName(name, scope);
        this.names.add(new ElemStringField(name));

        this.addSequences(geomSequences);

        String[] names = new String[]{"x", "y", "z"};
        // Only the first three coordinate rows are stored, as "x", "y" and "z"; with two rows only
        // "x" and "y" are set, and any extra rows are ignored.
        for (int i = 0; i < Math.min(coords.length, 3); i++) {
            ElemArrayField values = new ElemArrayField();
            for (int j = 0; j < coords[i].length; j++) {
                values.add(new ElemStringField(String.valueOf(coords[i][j])));
            }
            this.set(names[i], values);
        }
        // Data values become String.valueOf text, so 1.0 is stored as "1.0".
        ElemArrayField values = new ElemArrayField();
        this.set("data", values);
        for (int i = 0; i < data.length; i++) {
            values.add(new ElemStringField(String.valueOf(data[i])));
        }

        this.methods.add(new ElemStringField(method));
        this.extMethods.add(new ElemStringField(extMethod));
        this.scaleData.setVal(scaleData);
        this.defVars.add(new ElemStringField(defVar ? "true" : "false"));
    }

    /**
     * Position i of geomDims is read right after being appended, which relies on geomDims starting
     * empty; both constructors call this method once, directly after this().
     */
    private void addSequences(ArrayList<GeomSequence> geomSequences) {
        for (int i = 0; i < geomSequences.size(); i++) {
            GeomSequence geomSequence = geomSequences.get(i);
            String xxIndex = String.valueOf(geomSequence.getXmeshIndex());
            this.geomIndices.add(new ElemStringField(xxIndex));
            this.geomDims.add(new ElemArrayField());
            ElemArrayField gd = (ElemArrayField) this.geomDims.get(i);
            int sdim = geomSequence.getSDim();
            // Each geometry gets one record per dimension from 0 to sdim, each holding an empty
            // "ind" array; sdim 2 gives three records.
            gd.ensureLength(sdim + 1);
            for (int dim = 0; dim <= sdim; dim++) {
                ElemRecordField nd = new ElemRecordField();
                nd.set("ind", new ElemArrayField());
                gd.set(dim, nd);
            }
        }
    }

    /**
     * Replaces "filetype" with a new string field on each call rather than appending.
     */
    public void setFileType(String fileType) {
        this.set("filetype", new ElemStringField(fileType));
    }

    public void setNargs(int nargs) {
        this.set("nargs", new ElemStringField(String.valueOf(nargs)));
    }

    /**
     * Appends rather than replaces, so each call adds one more left end; the same holds for
     * setRightEnd and the other setters below.
     */
    public void setLeftEnd(double leftEnd) {
        this.leftEnds.add(new ElemStringField(String.valueOf(leftEnd)));
    }

    public void setRightEnd(double rightEnd) {
        this.rightEnds.add(new ElemStringField(String.valueOf(rightEnd)));
    }

    public void definePrimFun(boolean defPF) {
        this.definePrimFuns.add(new ElemStringField(defPF ? "true" : "false"));
    }

    public void defineInvCum(boolean defIC) {
        this.defineInvCums.add(new ElemStringField(defIC ? "true" : "false"));
    }

    public void setPrimFunName(String fieldName) {
        this.primFunNames.add(new ElemStringField(fieldName));
    }

    public void setInvCumName(String fieldName) {
        this.invCumNames.add(new ElemStringField(fieldName));
    }
}
