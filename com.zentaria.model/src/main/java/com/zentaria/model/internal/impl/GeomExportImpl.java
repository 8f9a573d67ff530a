/*
 * Exports geometry from the containing geometry sequence to a file, choosing the writer by file
 * extension. The property set offers an input selection and a list of compatibility versions that
 * depends on the sequence's space dimension. The selection is created on first access,
 * initialized, and filled with every object name of the containing sequence while history logging
 * is disabled. exportGeometry collects either the selected objects' geometries and labels or the
 * whole sequence geometry. It then writes an mphbin/mphtxt, DXF (2D only) or Parasolid (3D only)
 * file through a file that ModelInternalUtil creates and afterwards saves.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomExport;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.GeomObjectSelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.cad.CadWriter;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.DxfWriter;
import com.zentaria.nativemph.util.GeomFileWriter;
import com.zentaria.nativeutil.NativeProperties;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class GeomExportImpl extends ModelEntityImpl implements GeomExport {

    /**
     * Built once from the containing sequence on the first request and then reused for every later
     * call, whatever source is passed.
     */
    private GeomObjectSelectionFilter selectionFilter;

    protected GeomExportImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.GEOM_EXPORT;
    }

    @Override
    public ModelEntityPropSet createPropSet() {
        ModelEntityPropSet set = new ModelEntityPropSet(this, "geom_export", "Export_geometry", true);
        // The filter is requested with a null source; lazySelectionFilter does not read its
        // argument, so the same cached filter is used.
        SelectionProperty selection = new SelectionProperty("input", "Input", getSelectionFilter(null));

        String[] versions;
        // A 3D sequence offers four compatibility versions and any other dimension offers two; the
        // default "4.2a" is in both lists, so it is always a valid option.
        if (((GeomSequence) getContainer()).getSdim() == 3) {
            String[] values = {"3.5a", "4.0", "4.0a", "4.2a"};
            versions = values;
        } else {
            String[] values = {"3.5a", "4.2a"};
            versions = values;
        }
        OptionList options = new OptionList(versions, versions);
        StringProperty compat = new StringProperty("compat", "Compatible_with_version", "4.2a", options);
        // The compat property is backed by the getCompat/setCompat accessors, while the selection
        // property is registered without accessors.
        set.registerEntityProp(compat, 18, "getCompat", "setCompat");
        set.registerEntityProp(selection, 19, null, null);
        return set;
    }

    public GeomObjectSelection getSelectionGen() {
        // Raw EMF read of the selection reference with proxy resolution; this can return null,
        // unlike getSelection.
        return (GeomObjectSelection) this.eGet(ModelPackage.Literals.GEOM_EXPORT__SELECTION, true);
    }

    public GeomObjectSelection getSelection() {
        // On first access the selection is created and stored before it is initialized, so every
        // later call returns the stored instance.
        if (this.getSelectionGen() == null) {
            GeomObjectSelection selection = ModelFactory.eINSTANCE.createGeomObjectSelection();
            this.setSelection(selection);

            // History is disabled so that creating and filling the default selection is not
            // logged; the finally block re-enables it even if initialize or fillSelection throws.
            getModel().hist().disable();
            try {
                ((GeomObjectSelectionImpl) selection).initialize();
                fillSelection(selection);
            } finally {
                getModel().hist().enable();
            }
        }

        return this.getSelectionGen();
    }

    void fillSelection(GeomObjectSelection selection) {
        GeomSequenceImpl geom = (GeomSequenceImpl) getContainer();
        // Selects every object name of the containing sequence, so a new export covers all objects
        // by default.
        selection.set(geom.objectNames());
    }

    public void setSelection(GeomObjectSelection newSelection) {
        this.eSet(ModelPackage.Literals.GEOM_EXPORT__SELECTION, newSelection);
    }

    public String getCompat() {
        return (String) this.eGet(ModelPackage.Literals.GEOM_EXPORT__COMPAT, true);
    }

    public void setCompat(String compat) {
        this.eSet(ModelPackage.Literals.GEOM_EXPORT__COMPAT, compat);
    }

    public GeomObjectSelection selection() {
        // Delegates to getSelection, so this accessor also creates the default selection when none
        // exists.
        return this.findContainingModel();
    }

    private GeomObjectSelection findContainingModel() {
        return this.getSelection();
    }

    public ISelectionFilter getSelectionFilter(AbstractSelection source) {
        return lazySelectionFilter(source);
    }

    private ISelectionFilter lazySelectionFilter(AbstractSelection source) {
        if (selectionFilter == null) {
            GeomSequence geom = (GeomSequence) getContainer();
            selectionFilter = new GeomObjectSelectionFilter(geom);
        }
        return selectionFilter;
    }

    void exportGeometry(String fileNameTmp, boolean saveWholeGeom) {
        String fileName = fileNameTmp;
        GeomSequenceImpl geom = (GeomSequenceImpl) getContainer();
        // getSelection may create the default selection here, so history is disabled for the same
        // reason as in getSelection.
        getModel().hist().disable();
        List geomObjects;
        try {
            GeomObjectSelection selection = getSelection();
            geomObjects = selection.getGeomObjects();
        } finally {
            getModel().hist().enable();
        }

        Geom[] geoms = null;
        String[] tags = null;
        // Builds one entry per selected object in selection order, with tags[i] holding the label
        // for geoms[i]; any object without geometry aborts the export before a file is created.
        if (!saveWholeGeom) {
            geoms = new Geom[geomObjects.size()];
            tags = new String[geomObjects.size()];
            int i = 0;
            for (GeomObject go : (List<GeomObject>) geomObjects) {
                tags[i] = go.getLabel();
                geoms[i] = go.getGeom();

                if (geoms[i] == null) {
                    throw new FlException("Missing_geometry_object");
                }
                i++;
            }
        } else {
            // Whole-geometry mode writes the sequence's single geometry, tagged with the sequence
            // tag; a null geometry means the sequence has not been finalized.
            Geom whole = geom.getGeom();
            if (whole == null) {
                throw new FlException("Geometry_not_finalized");
            }
            geoms = new Geom[1];
            tags = new String[1];

            geoms[0] = whole;
            tags[0] = geom.tag();
        }

        File fileNameFile = new File(fileName);
        String extension;
        // Only the last dot of the base name counts, so "part.v2.dxf" yields ".dxf", and a dot in
        // a directory name is ignored because getName drops the path; "part" has no dot and
        // becomes "part.mphbin", written as mphbin.
        int indx = fileNameFile.getName().lastIndexOf(".");
        if (indx == -1) {
            extension = ".mphbin";
            fileName += extension;
        } else {
            extension = fileNameFile.getName().substring(indx);
        }

        String compat = null;

        File file = ModelInternalUtil.createFile(fileName);
        // Extensions are compared without case, so ".DXF" or ".MPHTXT" select the same writers.
        if (extension.equalsIgnoreCase(".mphbin") || extension.equalsIgnoreCase(".mphtxt")) {
            // MPHTXT or MPHBIN
            GeomFileWriter writer = new GeomFileWriter(file.getAbsolutePath(), geoms, tags);
            compat = getCompat();
            NativeProperties options = new NativeProperties();
            // The stored compatibility version goes to the native writer, and association
            // attributes are switched off.
            options.set("compat", compat);
            options.set("assocattrib", "off");
            writer.write(options);
        } else if (extension.equalsIgnoreCase(".dxf")) {
            // DXF
            int sdim = geom.getSdim();
            if (sdim != 2) {
                throw new FlException("DXF_export_is_only_available_for_2D_geometries");
            }

            NativeProperties properties = new NativeProperties();
            DxfWriter writer = new DxfWriter(file.getAbsolutePath(), properties);
            writer.write(geoms, tags);
        } else if (extension.equalsIgnoreCase(".x_t") || extension.equalsIgnoreCase(".x_b")) {
            // Parasolid
            int sdim = geom.getSdim();
            if (sdim != 3) {
                throw new FlException("Parasolid_export_is_only_available_for_3D_geometries");
            }
            // The CAD license is checked and the geometries are prepared for CAD before the
            // Parasolid writer runs.
            geom.checkCadLicense();
            Geom.prepareForCad(geoms);
            CadWriter writer = new CadWriter(file.getAbsolutePath(), null, null);
            writer.write(geoms, false);
        } else {
            throw new FlException("Unknown_file_format");
        }

        // Reached only after a writer has run; unknown extensions, dimension mismatches and
        // missing geometry all throw before the file is saved.
        ModelInternalUtil.saveFile(file, fileName);
    }

    @Override
    protected String doGetDefaultName() {
        return "";
    }

    protected String getOwnModel() {
        return "GeomExport";
    }
}
