/*
 * Builds the property sheet for a geometry export entity and writes the selected or finalized
 * geometry of its sequence to a file. createPropSet offers only the formats allowed by the
 * sequence's space dimension, CAD license and deformed state. Its side effects keep the file name
 * extension and the chosen format in step, and it registers per-format sub-properties on the type
 * group property. export checks the file name and sequence and resolves an absolute path. It then
 * reads the selection with history disabled and gathers the objects to write. The file extension
 * picks a writer, which writes a temporary file that is moved onto the target at the end.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomExport;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.properties.ModelEntityGroupProp;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativemph.cadexport.AcisWriter;
import com.zentaria.nativemph.cadexport.CadFileWriter;
import com.zentaria.nativemph.cadexport.ParasolidWriter;
import com.zentaria.nativemph.geom.DxfWriter;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom2;
import com.zentaria.nativemph.geom.Geom3;
import com.zentaria.nativemph.geom.StlWriter;
import com.zentaria.nativemph.util.NativeGeomWriter;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.GeomData;
import com.zentaria.nativeutil.data.RenderDraw3D;
import com.zentaria.nativeutil.data.RenderUpdate;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlFileTypes.Type;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Method object for a GeomExport entity: every access to the entity goes through getMe(), and
 * getSequence() requires the entity's container to be a GeomSequence.
 */
public class GeomExportMethod extends ModelEntityMethod {

    /**
     * Format keys stored in the entity's type property; getFileType maps each to a file type, and
     * getFormats adds them in the order the user sees them.
     */
    private static final String NATIVE_BIN = "nativebin";
    private static final String NATIVE_ASCII = "nativeascii";
    private static final String PARASOLID_BIN = "parasolidbin";
    private static final String PARASOLID_ASCII = "parasolidascii";
    private static final String ACIS_BIN = "acisbin";
    private static final String ACIS_ASCII = "acisascii";
    private static final String IGES = "iges";
    private static final String STEP = "step";
    private static final String STL_BIN = "stlbin";
    private static final String STL_ASCII = "stlascii";
    private static final String DXF = "dxf";

    /**
     * Sentinel length unit meaning "keep the geometry's own unit"; it is the default of all three
     * length-unit properties, and export checks for it before scaling or looking up the geometry
     * unit.
     */
    public final static String FROM_GEOM = "fromgeom";

    public GeomExportMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public GeomExport getMe() {
        // Cast fails with ClassCastException if the bound entity is not a GeomExport.
        return (GeomExport)getEntity();
    }

    /**
     * Units are compared as plain strings, with a leading 'u' standing for micro; the description
     * builders show it as µ, and export turns a µ in the geometry unit back into 'u' before
     * looking it up here.
     */
    public final static String[] ALLOWED_UNITS_IGES =  new String[] { "uin", "um", "mil", "mm", "cm", "in", "ft", "m", "km", "mi" };
    public final static String[] ALLOWED_UNITS_STEP =  new String[] { "nm", "uin", "um", "mil", "mm", "cm", "in", "dm", "ft", "m", "km", "mi" };

    /**
     * Case-insensitive lookup; any other string, including null, reaches the final branch and
     * throws a RuntimeException, so callers must pass a key from getFormats or the stored type.
     */
    private static Type getFileType(String type) {
        if (NATIVE_BIN.equalsIgnoreCase(type))
            return Type.MPHBIN;
        else if (NATIVE_ASCII.equalsIgnoreCase(type))
            return Type.MPHTXT;
        else if (PARASOLID_BIN.equalsIgnoreCase(type))
            return Type.PARASOLID_BIN;
        else if (PARASOLID_ASCII.equalsIgnoreCase(type))
            return Type.PARASOLID_TEXT;
        else if (ACIS_BIN.equalsIgnoreCase(type))
            return Type.ACIS_BIN;
        else if (ACIS_ASCII.equalsIgnoreCase(type))
            return Type.ACIS_TEXT;
        else if (IGES.equalsIgnoreCase(type))
            return Type.IGES;
        else if (STEP.equalsIgnoreCase(type))
            return Type.STEP;
        else if (STL_BIN.equalsIgnoreCase(type))
            return Type.STL_BIN;
        else if (STL_ASCII.equalsIgnoreCase(type))
            return Type.STL_TEXT;
        else if (DXF.equalsIgnoreCase(type))
            return Type.DXF;
        else
            throw new RuntimeException("Invalid file export type");
    }

    private GeomSequence getSequence() {
        // Cast fails if the export entity sits in a container that is not a GeomSequence.
        return (GeomSequence)getMe().getContainer();
    }

    /**
     * The two native formats are always offered. In 3D, the CAD formats need a CAD license and an
     * undeformed sequence, and STL is always added. In 2D only DXF is added; any other dimension
     * gets just the native pair. Example: a deformed 3D sequence yields nativebin, nativeascii,
     * stlbin, stlascii.
     */
    private String[] getFormats() {
        ArrayList<String> formats = new ArrayList<String>();
        int sDim = getSequence().getSDim();
        formats.add(NATIVE_BIN);
        formats.add(NATIVE_ASCII);
        if (sDim == 3) {
            if (LicenseCheck.hasCadLicense() && !getSequence().isDeformed()) {
                formats.add(PARASOLID_BIN);
                formats.add(PARASOLID_ASCII);
                formats.add(ACIS_BIN);
                formats.add(ACIS_ASCII);
                formats.add(IGES);
                formats.add(STEP);
            }
            formats.add(STL_BIN);
            formats.add(STL_ASCII);
        } else if (sDim == 2) {
            formats.add(DXF);
        }
        return formats.toArray(new String[formats.size()]);
    }
    /**
     * Returns descriptions aligned index by index with the given keys, as ModelEntityGroupProp
     * expects; an unknown key throws from getFileType.
     */
    private static String[] describeFormats(String[] formats) {
        String[] descr = new String[formats.length];
        for (int i = 0; i < descr.length; i++) {
            descr[i] = new FlFileTypes(getFileType(formats[i])).getDescription(false);
        }
        return descr;
    }

    /**
     * True when FlFileTypes finds a filter among the given types that accepts the file, so the
     * decision rests on the file name.
     */
    private static boolean matchesFileType(File file, Type... types) {
        return FlFileTypes.getFilter(file, types) != null;
    }

    public ModelEntityPropSet createPropSet() {
        final ModelEntityPropSet propSet = new ModelEntityPropSet(getMe(), "geom_export",
                "Export_geometry", true);

        final String[] formats = getFormats();
        String[] formatDescrs = describeFormats(formats);
        // The default NATIVE_BIN is always present in the offered formats, so the default is
        // always a valid choice.
        final ModelEntityGroupProp typeProp = new ModelEntityGroupProp(getMe(), "type", "File_type",
                NATIVE_BIN, formats, formatDescrs);

        Property filenameProp = new StringProp("filename", "Filename", "");
        // The browse dialog asks for its file types on demand, so it follows the entity's type at
        // the moment it opens rather than when the property was built.
        filenameProp.annotate().setBrowseInfo(new PropAnnotationInfo.BrowseInfo("Export_geometry", PropAnnotationInfo.BrowseOperation.SAVE, null) {
            public FlFileTypes.Type[] getFileTypes() {
                return new FlFileTypes.Type[] { getFileType(getMe().getType()) };
            }
        });

        // Add listener to set the "type" prop when a new file is selected in the browser

        filenameProp.addSideEffect(new PropertyActivationListener() {
            @Override
            public void activate(Property newProp) {
                // Several side effects share this interface; only changes of the filename property
                // are handled here.
                if (!newProp.getName().equals("filename"))
                    return;
                String filename = newProp.getString();
                // An empty name is left alone: no extension is added and the type is not touched.
                if (filename.length() == 0)
                    return;
                // Make sure there's an extension. If not, add one according to the current specified file type.
                int i = FileManagerUtil.getFileName(filename, getModel().tag()).lastIndexOf(".");
                // The dot is searched only in the name part that getFileName returns for the
                // model, so a dot in a folder name does not count. A name without an extension
                // gets the current type's first extension, and the method returns before type
                // detection, so the type stays as it was.
                if (i < 0) {
                    FlFileTypes filetype = new FlFileTypes(getFileType(getMe().getType()));
                    filename = filename + "." + filetype.getFirstExtension();
                    newProp.set(filename);
                    getMe().setFilename(filename);
                    return;
                }

                // Get the selected file type.
                File file = new File(filename);
                // An empty type never appears in formats, so an extension that matches no known
                // type leaves the current type unchanged. STL has one file type for both
                // encodings, so the entity's current STL format decides between binary and ASCII.
                String type = "";
                if (matchesFileType(file, Type.MPHBIN))
                    type = NATIVE_BIN;
                else if (matchesFileType(file, Type.MPHTXT))
                    type = NATIVE_ASCII;
                else if (matchesFileType(file, Type.PARASOLID_BIN))
                    type = PARASOLID_BIN;
                else if (matchesFileType(file, Type.PARASOLID_TEXT))
                    type = PARASOLID_ASCII;
                else if (matchesFileType(file, Type.ACIS_BIN))
                    type = ACIS_BIN;
                else if (matchesFileType(file, Type.ACIS_TEXT))
                    type = ACIS_ASCII;
                else if (matchesFileType(file, Type.IGES))
                    type = IGES;
                else if (matchesFileType(file, Type.STEP))
                    type = STEP;
                else if (matchesFileType(file, Type.DXF))
                    type = DXF;
                else if (matchesFileType(file, Type.STL)) {
                    if ("binary".equalsIgnoreCase(getMe().getSTLFormat()))
                        type = STL_BIN;
                    else
                        type = STL_ASCII;
                }
                // Set the "type" property corresponding to the selected file.
                if (ArrayUtil.contains(formats, type) && !getMe().getType().equals(type)) {
                    // Switches only when the detected format is offered and differs. For example,
                    // a .dxf name chosen for a 3D sequence does not change the type.
                    getMe().setType(type);
                }
            }
        });

        // The filename field carries the export action; this side effect gives that action its
        // name and the NONE undo type, so running it records no undo step.
        filenameProp.annotate().setAction("geom_doexport");
        filenameProp.addSideEffect(new PropertySideEffect() {
            @Override
            public void activate(Property p) {
            }
            public UndoType getUndoType(PropArgs args) {
                return UndoType.NONE;
            }
            public String getActionName(PropArgs args) {
                return "Export[verb]";
            }
            public void action(PropArgs args) {
            }
        });

        // Length unit
        final StringProp lengthUnitProp = new StringProp("lengthunit", "Length_unit", FROM_GEOM,
                new PropCheck() {
            @Override
            public boolean isValid(String value) {
                // Validity rebuilds the allowed list on each call, so it follows the converter's
                // current set of length units.
                return FlStringUtil.contains(getAllowedValues(), value);
            }
            @Override
            public String[] getAllowedValues() {
                // Asks the converter which units are compatible with one meter. If it offers none,
                // the list still contains the stored unit. Example: stored "mm" gives {fromgeom,
                // mm}, and stored fromgeom gives {fromgeom}, so the current value stays valid.
                String[] units = getMe().getConverter().getCompatibleUnits("1[m]", 0).units;
                if (units.length == 0) {
                    String someUnit = getMe().getLengthUnit();
                    if (FROM_GEOM.equals(someUnit))
                        return new String[] {someUnit};
                    else
                        return new String[] { FROM_GEOM, someUnit };
                } else {
                    // FROM_GEOM is inserted at index 0, so it is always the first choice.
                    return FlStringUtil.addString(units, FROM_GEOM, 0);
                }
            }
            @Override
            public String[] getDescriptions() {
                // Must return the same length and order as getAllowedValues so that each
                // description sits next to its value; both methods take the same branch for the
                // same converter state.
                String[] units = getMe().getConverter().getCompatibleUnits("1[m]", 0).units;
                if (units.length == 0) {
                    String someUnit = getMe().getLengthUnit();
                    if (FROM_GEOM.equals(someUnit))
                        return new String[] { "From_geometry" };
                    else
                        return new String[] { "From_geometry", "#" + someUnit };
                } else {
                    String[] descrs = new String[units.length];
                    for (int i = 0; i < descrs.length; i++)
                        descrs[i] = "#" + units[i];
                    return FlStringUtil.addString(descrs, "From_geometry", 0);
                }
            }
            @Override
            public String[] describeValid() {
                return new String[0];
            }
        });

        // IGES unit
        final StringProp lengthUnitPropIGES = new StringProp("lengthunitIGES", "Length_unit", FROM_GEOM,
                new PropCheck() {
            @Override
            public boolean isValid(String value) {
                return FlStringUtil.contains(getAllowedValues(), value);
            }
            @Override
            public String[] getAllowedValues() {
                // The IGES list is fixed and does not depend on the converter; FROM_GEOM is again
                // placed first.
                return FlStringUtil.addString(ALLOWED_UNITS_IGES, FROM_GEOM, 0);
            }
            @Override
            public String[] getDescriptions() {
                // Builds the descriptions in the same order as ALLOWED_UNITS_IGES, and
                // "From_geometry" is prepended last to match the FROM_GEOM value at index 0.
                String[] descrs = new String[ALLOWED_UNITS_IGES.length];
                for (int i = 0; i < descrs.length; i++) {
                    // Only the leading character is checked. Example: "um" is shown as "#µm" and
                    // "uin" as "#µin", while "mil" keeps its spelling.
                    if (ALLOWED_UNITS_IGES[i].charAt(0) == 'u') // micro
                        descrs[i] = "#" + "\u00b5" + ALLOWED_UNITS_IGES[i].substring(1);
                    else
                        descrs[i] = "#" + ALLOWED_UNITS_IGES[i];
                }
                return FlStringUtil.addString(descrs, "From_geometry", 0);
            }
            @Override
            public String[] describeValid() {
                return new String[0];
            }
        });

        // STEP unit
        final StringProp lengthUnitPropSTEP = new StringProp("lengthunitSTEP", "Length_unit", FROM_GEOM,
                new PropCheck() {
            @Override
            public boolean isValid(String value) {
                return FlStringUtil.contains(getAllowedValues(), value);
            }
            @Override
            public String[] getAllowedValues() {
                // Same scheme as IGES, but with the STEP list, which also holds nm and dm.
                return FlStringUtil.addString(ALLOWED_UNITS_STEP, FROM_GEOM, 0);
            }
            @Override
            public String[] getDescriptions() {
                String[] descrs = new String[ALLOWED_UNITS_STEP.length];
                for (int i = 0; i < descrs.length; i++) {
                    // Same micro rewrite as for IGES; descriptions line up with ALLOWED_UNITS_STEP
                    // plus the leading FROM_GEOM entry.
                    if (ALLOWED_UNITS_STEP[i].charAt(0) == 'u') // micro
                        descrs[i] = "#" + "\u00b5" + ALLOWED_UNITS_STEP[i].substring(1);
                    else
                        descrs[i] = "#" + ALLOWED_UNITS_STEP[i];
                }
                return FlStringUtil.addString(descrs, "From_geometry", 0);
            }
            @Override
            public String[] describeValid() {
                return new String[0];
            }
        });


        // Additional props.
        typeProp.addSideEffect(new PropertyActivationListener() {
            @Override
            public void activate(Property newProp) {
                // Runs when the format changes. Either STL key also sets the STL encoding, and any
                // other key leaves the stored encoding as it is.
                String type = newProp.getString();

                // The STL file types determine the STL output format.
                if (STL_BIN.equalsIgnoreCase(type))
                    getMe().setSTLFormat("binary");
                // A separate if rather than else-if; the two keys differ, so at most one of the
                // two assignments runs.
                if (STL_ASCII.equalsIgnoreCase(type))
                    getMe().setSTLFormat("text");

                // Set a file extension matching the type.
                String fileExt = new FlFileTypes(getFileType(type)).getFirstExtension();
                // The extension is replaced with the new type's first extension. Example:
                // "part.mphbin" switched to STEP becomes "part." plus the first STEP extension.
                // The filename is only set when the replacement actually changed it.
                String filename0 = getMe().getFilename();
                String filename = FileManagerUtil.replaceExtension(filename0, fileExt, getModel().tag());
                if (!FlStringUtil.equals(filename0, filename)) {
                    getMe().setFilename(filename);
                }
            }
        });

        // The deformed state is read once, when the property set is built, and decides whether the
        // selection widgets are hidden.
        boolean isDeformed = getSequence().isDeformed();
        // Hidden encoding choice; the STL type picks its value through setSTLFormat, and it is
        // registered only under the STL formats.
        final ConditionalChoiceProp fileFormatProp = new ConditionalChoiceProp("filetype",
                "File format", "binary", new String[]{"binary","text"},
                new String[]{"Binary","Text"});
        fileFormatProp.annotate().setWidgetType(IAnnotation.WidgetType.HIDDEN);

        // Both selection properties share one filter; only inputobj works at object level, while
        // inputdom selects entities, which the STL export passes on as entity lists.
        final ISelectionFilter validSelection = getMe().getSelectionFilter(null);
        final Property inputObjProp = new SelectionProperty("inputobj", "Selected_objects", validSelection);
        inputObjProp.annotate().setSelectionWidget().setObjectLevel();
        if (isDeformed)
            inputObjProp.annotate().setWidgetType(IAnnotation.WidgetType.HIDDEN);
        final Property inputDomProp = new SelectionProperty("inputdom", "Entities_to_export", validSelection);
        inputDomProp.annotate().setSelectionWidget();
        if (isDeformed)
            inputDomProp.annotate().setWidgetType(IAnnotation.WidgetType.HIDDEN);

        // Defaults to exporting the selection; the radio is hidden for deformed sequences or
        // sequences without a finalize step, so there the stored value is left as it is.
        final ConditionalChoiceProp exportWhatProp = new ConditionalChoiceProp("radio",
                "Geometry_export", "selected", new String[] { "entire", "selected" },
                new String[] { "Export_entire_finalized_geometry", "Export_selected_objects" });
        exportWhatProp.annotate().setWidgetType(IAnnotation.WidgetType.RADIO);
        if (isDeformed || !getSequence().isHasFinalize())
            exportWhatProp.annotate().setWidgetType(IAnnotation.WidgetType.HIDDEN);

        // Hidden helper group: inputObjProp is registered only under "visible", so the object
        // selection shows only while this value is "visible".
        final ModelEntityGroupProp objSelVisibleProp = new ModelEntityGroupProp(getMe(),
                "objselvisible", "Object selection visible", "visible",
                new String[] { "visible", "invisible" }, new String[] { "visible", "invisible" });
        objSelVisibleProp.annotate().setWidgetType(IAnnotation.WidgetType.HIDDEN);
        objSelVisibleProp.registerEntityProp("visible", inputObjProp, "selection", null, null);

        // Keeps the helper in step with the radio: "selected" makes the object selection visible,
        // and "entire" hides it.
        exportWhatProp.addSideEffect(new PropertyActivationListener() {
            @Override
            public void activate(Property prop) {
                String mode = prop.getString();
                getMe().setObjSelVisible("selected".equals(mode) ? "visible" : "invisible");
            }
        });

        // Every offered format edits the entity's filename; the two STL formats also expose the
        // STL encoding.
        for (String fmt : formats) {
            typeProp.registerEntityProp(fmt, filenameProp, "filename", "getFilename", "setFilename");
            if (STL_BIN.equalsIgnoreCase(fmt) || STL_ASCII.equalsIgnoreCase(fmt)) {
                typeProp.registerEntityProp(fmt, fileFormatProp, "STLFormat", "getSTLFormat", "setSTLFormat");
            }
        }

        // The choices depend on the space dimension; the default "5.5" is present in both lists,
        // so it is always valid.
        String[] compatOptions;
        if (getSequence().getSDim() == 3) {
            compatOptions = new String[] { "3.5a", "4.0", "4.0a", "4.2a", "4.3b", "5.1", "5.5" };
        } else {
            compatOptions = new String[] { "3.5a", "4.2a", "4.3b", "5.1", "5.5" };
        }
        ChoiceOptions compatOpts = new ChoiceOptions(compatOptions, FlStringUtil.prepend("#", compatOptions));
        StringProp compatProp = new StringProp("compat", "Compatible_with_version", "5.5", compatOpts);

        // Values and displays are aligned by index; the default is the last entry.
        String[] acisVersionValues = new String[] { "4.0", "7.0", "2016 1.0" };
        String[] acisVersionDisplays = new String[] { "4.0", "7.0", "#2016 1.0" };
        ChoiceOptions acisVersionOpts = new ChoiceOptions(acisVersionValues, acisVersionDisplays);
        StringProp acisVersionProp = new StringProp("acisversion", "ACIS_file_format_version", "2016 1.0", acisVersionOpts);

        // Defaults to true and is registered only under the Parasolid formats.
        BooleanProp splitInManifoldProp = new BooleanProp("splitinmanifold", "Split_in_manifold_objects", true);
        // STL formats get only the entity selection. Every other format gets the radio and the
        // visibility helper. Parasolid adds a length unit (only when unit systems are used) and
        // the manifold split, and IGES and STEP add their own unit only when unit systems are
        // used. ACIS adds its version and the native formats add the compat version; DXF gets
        // nothing beyond these shared properties.
        for (String fmt : formats) {
            if (fmt.equals(STL_BIN) || fmt.equals(STL_ASCII)) {
                if (STL_BIN.equalsIgnoreCase(fmt) || STL_ASCII.equalsIgnoreCase(fmt)) {
                    typeProp.registerEntityProp(fmt, inputDomProp, "selection", null, null);
                }
            } else {
                typeProp.registerEntityProp(fmt, exportWhatProp, "radio", "getRadio", "setRadio");
                typeProp.registerEntityProp(fmt, objSelVisibleProp, "objSelVisible", "getObjSelVisible", "setObjSelVisible");

                if (fmt.equals(PARASOLID_BIN) || fmt.equals(PARASOLID_ASCII)) {
                    if (getMe().getConverter().useUnitSystems())
                        typeProp.registerEntityProp(fmt, lengthUnitProp, "lengthUnit", "getLengthUnit", "setLengthUnit");
                    typeProp.registerEntityProp(fmt, splitInManifoldProp, "splitInManifold", "getSplitInManifold", "setSplitInManifold");
                }
                if (fmt.equals(IGES) && getMe().getConverter().useUnitSystems()) {
                    typeProp.registerEntityProp(fmt, lengthUnitPropIGES, "lengthUnitIGES", "getLengthUnitIGES", "setLengthUnitIGES");
                }
                if (fmt.equals(STEP) && getMe().getConverter().useUnitSystems()) {
                    typeProp.registerEntityProp(fmt, lengthUnitPropSTEP, "lengthUnitSTEP", "getLengthUnitSTEP", "setLengthUnitSTEP");
                }
                if (fmt.equals(ACIS_BIN) || fmt.equals(ACIS_ASCII)) {
                    typeProp.registerEntityProp(fmt, acisVersionProp, "acisVersion", "getAcisVersion", "setAcisVersion");
                }
                if (fmt.equals(NATIVE_BIN) || fmt.equals(NATIVE_ASCII)) {
                    typeProp.registerEntityProp(fmt, compatProp, "compat", "getCompat", "setCompat");
                }
            }
        }
        // Registered after all per-format sub-properties have been attached, so the group is
        // complete when the set exposes it.
        propSet.registerEntityProp(typeProp, "type", "getType", "setType");

        return propSet;
    }

    /**
     * Clears the selection and then selects every object name of the sequence.
     */
    public void resetSelection(GeomObjectSelection me) {
        me.init();
        me.set(getSequence().objectNames());
    }

    /**
     * Returns the absolute path actually written, including any extension that was added. It
     * throws FlException for an empty name, an unsupported sequence, a missing finalized geometry,
     * an uncreatable file, a format that does not fit the dimension or deformation, or an unknown
     * extension.
     */
    public String export(String filename, boolean exportEntireGeometry) {
        // Verify file name.
        if (filename.length() == 0)
            throw new FlException("Empty_filename");

        // Mesh-defined, particle and ray sequences are rejected before the file system is touched.
        GeomSequence geomSeq = getSequence();
        if (geomSeq.isDefinedByMesh() || geomSeq.isParticle() || geomSeq.isRay())
            throw new FlException("Geometry_export_is_not_available_for_this_sequence");
        if (exportEntireGeometry && !geomSeq.hasFinalizedGeometry())
            throw new FlException("This_sequence_has_no_finalized_geometry");

        // The extension is read from the name part only. It, and not the stored type, decides
        // which writer runs below; the type is used only when the name has no extension.
        IModelInternal model = getModel();
        String modelTag = model.tag();
        String name = FileManagerUtil.getFileName(filename, modelTag);
        int li = name.lastIndexOf(".");
        // Get the type of the selected file.
        String extension;
        // Example: "out" with type "step" becomes "out" plus the first STEP extension, and that
        // extension then selects the STEP writer.
        if (li == -1) {
            FlFileTypes ft = new FlFileTypes(getFileType(getMe().getType()));
            extension = "." + ft.getFirstExtension();
            filename = filename + extension;
        } else {
            extension = name.substring(li);
        }

        // Make a relative file name absolute
        if (!FileManagerUtil.isAbsolute(filename, modelTag)) {
            // A relative name is resolved against the parent returned for the model's save
            // location. An unsaved model has an empty path, so toAbsolute resolves the name
            // instead.
            String baseLocation = model.getSaveLocation().getPath();
            if (baseLocation.length() > 0) {
                baseLocation = FileManagerUtil.getParent(baseLocation, modelTag);
                filename = baseLocation + SystemUtil.getClientFileSeparator() + filename;
            } else {
                filename = FileManagerUtil.toAbsolute(filename, modelTag);
            }
        }
        // Checked before the selection is read or any writer runs; the error carries the resolved
        // path as its File parameter.
        if (!FileManagerUtil.canCreate(filename, modelTag)) {
            FlException ex = new FlException("Failed_to_create_file");
            ex.addParameterPair("File", filename);
            throw ex;
        }

        // History recording is suspended while the selection is read.
        getModel().hist().disable();
        List<? extends GeomObject> go;
        int[] dim;
        int[][] entities;
        // The finally block turns history back on even if reading the selection throws.
        try {
            go = getMe().getSelection().getGeomObjects();
            dim = getMe().getSelection().dimension();
            // Without any selection dimension, each object gets an empty entity list; otherwise
            // getEntities fills one row per object in the order of go.
            entities = new int[go.size()][];
            if (dim.length > 0) {
                entities = getMe().getSelection().getEntities(go.toArray(new GeomObject[go.size()]));
            }
            else {
                Arrays.fill(entities, new int[0]);
            }
        } finally {
            getModel().hist().enable();
        }

        Object[] objArray;
        String[] objName;
        // Gathers objects and names in one of three ways. Selected STL export uses render draw
        // data, other selected exports use each object's Geom and label, and entire export uses
        // the finalized Geom named by the sequence tag. An STL export of the entire geometry
        // therefore gets a Geom, not render data.
        if (!exportEntireGeometry) {
            if (extension.equalsIgnoreCase(".stl")) {
                // STL export uses the render data of the selection.
                RenderLevel rl = Preferences.getRenderLevel();
                if (rl == RenderLevel.NONE)
                    rl = RenderLevel.NORMAL;
                RenderUpdate.DrawInfo[] draw = geomSeq.getRenderDrawInfoForSel(getMe().getSelection(), rl);
                objArray = new RenderDraw3D[draw.length];
                objName = new String[draw.length];
                int idx = 0;
                for (RenderUpdate.DrawInfo rdi : draw) {
                    objArray[idx] = rdi.draw;
                    objName[idx] = rdi.name;
                    // A missing object aborts before the temporary file is created, so nothing has
                    // been written yet.
                    if (objArray[idx] == null)
                        throw new FlException("Missing_geometry_object");
                    ++idx;
                }
            }
            else {
                objArray = new Geom[go.size()];
                objName = new String[go.size()];
                int idx = 0;
                for (GeomObject geomObj : go) {
                    objName[idx] = geomObj.getLabel();
                    objArray[idx] = geomObj.getGeom();
                    if (objArray[idx] == null)
                        throw new FlException("Missing_geometry_object");
                    ++idx;
                }
            }
        }
        else {
            // Checked again here even after hasFinalizedGeometry passed, since getGeom may still
            // return null.
            Geom geometry = geomSeq.getGeom();
            if (geometry == null)
                throw new FlException("Geometry_not_finalized");
            objArray = new Geom[] { geometry };
            objName =  new String[] { geomSeq.tag() };
        }

        // Every writer writes here; the target is replaced only by moveTempFile at the end, which
        // runs only if no writer threw.
        File tmpFile = FileManagerUtil.getTempFile(filename, modelTag);

        // The render-data array is filled only for the .stl extension, so in this branch objArray
        // holds Geom objects and the cast holds. Only the listed compat versions trigger
        // conversion, and each object is converted only if it reports needsConversion.
        if (extension.equalsIgnoreCase(".mphbin") || extension.equalsIgnoreCase(".mphtxt")) {
            String compat = getMe().getCompat();
            if (compat.equals("3.5a") || compat.equals("4.0") || compat.equals("4.0a") || compat.equals("4.2a") || compat.equals("4.3b")) {
                // Older versions need converted objects.
                for (int i = 0; i < objArray.length; ++i) {
                    Geom g = (Geom)objArray[i];
                    int sdim = g.getDim();
                    if (sdim == 2) {
                        Geom2 g2 = (Geom2)(Object)g;
                        if (g2.needsConversion())
                            objArray[i] = g2.convert();
                    }
                    else if (sdim == 3) {
                        Geom3 g3 = (Geom3)g;
                        if (g3.needsConversion())
                            objArray[i] = g3.convert();
                    }
                }
            }
            // The compat string and the association attribute setting "off" reach the native
            // writer through AfterBuildData.
            NativeGeomWriter ntv =
                    new NativeGeomWriter(tmpFile.getAbsolutePath(), (GeomData[]) objArray, objName);
            AfterBuildData abd = new AfterBuildData();
            abd.setString("compat", compat);
            abd.setString("assocattrib", "off");
            ntv.write(abd);
        } else if (extension.equalsIgnoreCase(".dxf")) {
            // DXF needs a 2D sequence. Unlike the native branch, each object that reports
            // needsConversion is converted whatever the compat setting.
            if (geomSeq.getSDim() != 2)
                throw new FlException("DXF_export_is_only_available_for_2D_geometries");
            for (int i = 0; i < objArray.length; i++) {
                Geom2 g2 = (Geom2)objArray[i];
                if (g2.needsConversion())
                    objArray[i] = g2.convert();
            }
            DxfWriter dxfFile = new DxfWriter(tmpFile.getAbsolutePath(),
                    new AfterBuildData());
            dxfFile.write((GeomData[]) objArray, objName);
        } else if (extension.equalsIgnoreCase(".x_t") || extension.equalsIgnoreCase(".x_b") ||
                extension.equalsIgnoreCase(".xmt_txt") || extension.equalsIgnoreCase(".xmt_bin")) {
            // Parasolid needs a 3D, undeformed sequence and a CAD license. The same checks are
            // repeated for ACIS, IGES and STEP because the extension, not the offered format list,
            // chose this branch.
            if (geomSeq.getSDim() != 3)
                throw new FlException("Parasolid_export_is_only_available_for_3D_geometries");
            if (getSequence().isDeformed())
                throw new FlException("Parasolid_export_is_not_available_for_deformed_configurations");
            LicenseCheck.checkCadLicense();
            Geom[] g = new Geom[objArray.length];
            for (int i = 0; i < objArray.length; i++) {
                // Guards the cast for every element and turns an unexpected object type into an
                // FlException.
                if (!(objArray[i] instanceof Geom))
                    throw new FlException("Internal_error_in_geometry_export");
                g[i] = (Geom)objArray[i];
            }
            // Scales only for an explicit unit whose converter factor is not exactly 1. Each axis
            // gets the factor 1/unitScale and zero translation. Example: unitScale 1000 in 3D
            // gives scale {0.001, 0.001, 0.001}.
            String lengthUnit = getMe().getLengthUnit();
            if (!FROM_GEOM.equals(lengthUnit)) {
                double unitScale = geomSeq.getUnitConverter().convertUnit(lengthUnit)[1];
                if (unitScale != 1) {
                    int sdim = geomSeq.getSDim();
                    double[] scale = new double[sdim];
                    double[] trans = new double[sdim];
                    for (int i = 0; i < sdim; ++i) {
                        scale[i] = 1 / unitScale;
                        trans[i] = 0;
                    }
                    for (int i = 0; i < g.length; ++i)
                        g[i] = g[i].transform(scale, trans);
                }
            }
            ParasolidWriter xtFile = new ParasolidWriter(tmpFile.getAbsolutePath(), null, null);
            try {
                // A scaling failure from the writer is rethrown with a hint to try another length
                // unit; any other FlException passes through unchanged.
                xtFile.write(g, false, 1, -1, getMe().getSplitInManifold());
            } catch (FlException e) {
                if ("Failed_to_scale_geometry".equals(e.getMessage()))
                    throw new FlException("Failed_to_scale_geometry._Try_exporting_in_a_different_length_unit");
                else
                    throw e;
            }
        } else if (extension.equalsIgnoreCase(".sat") || extension.equalsIgnoreCase(".sab")) {
            // ACIS uses the sequence's length unit value and the chosen ACIS format version, with
            // no unit scaling here.
            if (geomSeq.getSDim() != 3)
                throw new FlException("X_export_is_only_available_for_3D_geometries#ACIS");
            if (getSequence().isDeformed())
                throw new FlException("X_export_is_not_available_for_deformed_configurations#ACIS");
            LicenseCheck.checkCadLicense();
            Geom3[] g = new Geom3[objArray.length];
            for (int i = 0; i < objArray.length; i++) {
                if (!(objArray[i] instanceof Geom3))
                    throw new FlException("Internal_error_in_geometry_export");
                g[i] = (Geom3)objArray[i];
            }
            AcisWriter acisFile = new AcisWriter(tmpFile, true);
            acisFile.write(g, false, geomSeq.lengthUnitValue(), getMe().getAcisVersion(), true);
        } else if (extension.equalsIgnoreCase(".igs") || extension.equalsIgnoreCase(".iges")) {
            if (geomSeq.getSDim() != 3)
                throw new FlException("X_export_is_only_available_for_3D_geometries#IGES");
            if (getSequence().isDeformed())
                throw new FlException("X_export_is_not_available_for_deformed_configurations#IGES");
            LicenseCheck.checkCadLicense();
            Geom3[] g = new Geom3[objArray.length];
            for (int i = 0; i < objArray.length; i++) {
                if (!(objArray[i] instanceof Geom3))
                    throw new FlException("Internal_error_in_geometry_export");
                g[i] = (Geom3)objArray[i];
            }
            // With unit systems, FROM_GEOM becomes the geometry's unit spelled with 'u' for micro,
            // and a unit not in the IGES list is rejected. Example: "µm" becomes "um" and is
            // accepted. An explicit unit is used as is, and without unit systems "unknown" is
            // passed on.
            String outLengthUnit = getMe().getLengthUnitIGES();
            if (getMe().getConverter().useUnitSystems()) {
                if (FROM_GEOM.equals(outLengthUnit)) {
                    // Current geometry unit as long as it's any of the allowed ones.
                    String oLengthUnit = geomSeq.getLengthUnit(); // From geometry unit.
                    if (oLengthUnit.charAt(0) == '\u00b5')
                        oLengthUnit = "u" + oLengthUnit.substring(1);
                    if (!FlStringUtil.contains(ALLOWED_UNITS_IGES, oLengthUnit))
                        throw new FlException("Cannot_export_in_the_geometrys_unit");
                    outLengthUnit = oLengthUnit;
                }
            }
            else {
                // No unit systems in use.
                outLengthUnit = "unknown";
            }
            CadFileWriter igesFile = new CadFileWriter(tmpFile, true, "IGES");
            igesFile.write(g, geomSeq.getUnitConverter(), outLengthUnit);
        } else if (extension.equalsIgnoreCase(".stp") || extension.equalsIgnoreCase(".step")) {
            if (geomSeq.getSDim() != 3)
                throw new FlException("X_export_is_only_available_for_3D_geometries#STEP");
            if (getSequence().isDeformed())
                throw new FlException("X_export_is_not_available_for_deformed_configurations#STEP");
            LicenseCheck.checkCadLicense();
            Geom3[] g = new Geom3[objArray.length];
            for (int i = 0; i < objArray.length; i++) {
                if (!(objArray[i] instanceof Geom3))
                    throw new FlException("Internal_error_in_geometry_export");
                g[i] = (Geom3)objArray[i];
            }
            // Same resolution as for IGES but checked against the STEP list; for example, a
            // geometry unit of "nm" is accepted here but would be rejected for IGES.
            String outLengthUnit = getMe().getLengthUnitSTEP();
            if (getMe().getConverter().useUnitSystems()) {
                if (FROM_GEOM.equals(outLengthUnit)) {
                    // Current geometry unit as long as it's any of the allowed ones.
                    String oLengthUnit = geomSeq.getLengthUnit(); // From geometry unit.
                    if (oLengthUnit.charAt(0) == '\u00b5')
                        oLengthUnit = "u" + oLengthUnit.substring(1);
                    if (!FlStringUtil.contains(ALLOWED_UNITS_STEP, oLengthUnit))
                        throw new FlException("Cannot_export_in_the_geometrys_unit");
                    outLengthUnit = oLengthUnit;
                }
            }
            else {
                // No unit systems in use.
                outLengthUnit = "unknown";
            }
            CadFileWriter stepFile = new CadFileWriter(tmpFile, true, "STEP");
            stepFile.write(g, geomSeq.getUnitConverter(), outLengthUnit);
        } else if (extension.equalsIgnoreCase(".stl")) {
            // The STL writer gets the encoding, the selection dimensions and the per-object entity
            // lists; objArray holds render data for a selected export and a Geom for an entire
            // export.
            if (geomSeq.getSDim() != 3)
                throw new FlException("STL_export_is_only_available_for_3D_geometries");
            AfterBuildData abd = new AfterBuildData();
            abd.setString("stlformat", getMe().getSTLFormat());
            abd.setIntArray("entdim", dim);
            abd.setIntMatrix("entlist", entities);
            StlWriter stlFile = new StlWriter(tmpFile.getAbsolutePath(), abd);
            stlFile.write((GeomData[]) objArray, objName);
        } else {
            // An extension that matches no writer is rejected here, after the temporary file has
            // been obtained and before anything is moved.
            throw new FlException("Unknown_file_format");
        }

        // Moves the finished temporary file onto the target and returns the resolved name, so
        // callers learn of any added extension or resolved path.
        FileManagerUtil.moveTempFile(tmpFile, filename, getModel().tag());
        return filename;
    }

    @Override
    public String toString() {
        // Returns the localized display name of this export method.
        return FlLocale.getString("Export_geometry",true);
    }
}
