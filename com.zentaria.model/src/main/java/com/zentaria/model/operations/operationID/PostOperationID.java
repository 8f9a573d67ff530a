/*
 * Enumerates post-processing operation IDs (plot types, plot groups and plot attribute subnodes),
 * each carrying an id string, a short name and a description, and uses the id string as the one
 * key for comparison, lookup and grouping. Features are matched by comparing a ResultFeature's
 * operation ID with id(), either for one constant or, through the varargs isOfType, for any of
 * several. Static arrays hold fixed families of id strings or constants. The getGrouped family and
 * getGalleryGrouped build per-dimension menu groups at call time, adding entries only when the
 * private license helpers approve. A map built after the constants turns id strings back into
 * constants, and getIcon maps a constant plus a model dimension to an icon file name.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.applapi.LayeredShellData;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Operation ID objects enhancing the plain string operation ID of components/features/etc.
 *
 * Contains functionality that makes it easier to deal with different types.
 * Also contains groups of different types.
 * Please check this class first to find potentially existing functionality before creating new methods for feature type checking.
 *
 */
public enum PostOperationID implements IOperationID {
  /*
   * ID string
   *
   * short name
   *
   * description
   */
  ADMITTANCEGRAPH("AdmittanceGraph","agr","Admittance_graph"),
  /**
   * Constructor arguments are the id string, the short name and the description, in that order.
   * Short names repeat across constants (both annotation constants use ann), so only the id string
   * tells constants apart.
   */
  ANNOTATION("Annotation","ann","Annotation[plot]"),
  ANNOTATIONDATA("AnnotationData","ann","Annotation_data[plot]"),
  ARROWDATA("ArrowData","arw","Arrow_data[plot]"),
  ARROWLINE("ArrowLine","arwl","Arrow_line"),
  ARROWPOINT("ArrowPoint","arpt","Arrow_point"),
  ARROWSURFACE("ArrowSurface","arws","Arrow_surface"),
  ARROWVOLUME("ArrowVolume","arwv","Arrow_volume"),
  CONTOUR("Contour","con","Contour"),
  COORDSYSLINE("CoordSysLine","sysl","Coordinate_system_line"),
  COORDSYSSURFACE("CoordSysSurface","syss","Coordinate_system_surface"),
  COORDSYSVOLUME("CoordSysVolume","sysv","Coordinate_system_volume"),
  DIRECTIVITY("Directivity","dir","Directivity"),
  HISTOGRAM("Histogram","hist","Histogram"),
  GLOBAL("Global","glob","Global"),
  INTERFERENCEPATTERN("InterferencePattern","intr","Interference_pattern"),
  IMPEDANCEGRAPH("ImpedanceGraph","igr","Impedance_graph"),
  IMPULSERESPONSE("ImpulseResponse","imp","Impulse_response"),
  ISOSURFACE("Isosurface","iso","Isosurface"),
  LAYEREDMATERIALSLICE("LayeredMaterialSlice","lss","Layered_material_slice"),
  LINE("Line","line","Line"),
  /**
   * LINEDATA shares the short name line with LINE, and the other data constants likewise share
   * theirs with the base plot.
   */
  LINEDATA("LineData","line","Line_data[plot]"),
  LINEGRAPH("LineGraph","lngr","Line_graph"),
  MATRIXHISTOGRAM("MatrixHistogram","hist","Matrix_histogram"),
  MAXMINLINE("MaxMinLine","mml","Max/min_line"),
  MAXMINPOINT("MaxMinPoint","mmp","Max/min_point"),
  MAXMINSURFACE("MaxMinSurface","mms","Max/min_surface"),
  MAXMINVOLUME("MaxMinVolume","mmv","Max/min_volume"),
  MESH("Mesh","mesh","Mesh"),
  MULTISLICE("Multislice","mslc","Multislice"),
  NYQUIST("Nyquist","nyq","Nyquist[plot]"),
  OCTAVEBAND("OctaveBand","oct","Octave_band[plot]"),
  OPTICALABERRATION("OpticalAberration","oab","Optical_aberration"),
  PARTICLE("Particle","ptr","Particle_tracing"),
  /**
   * PARTICLEMASS shares the short name ptr with PARTICLE.
   */
  PARTICLEMASS("ParticleMass","ptr","Particle_tracing_with_mass"),
  PARTICLE1D("Particle1D","ptp","Particle"),
  PARTICLETRAJECTORIES("ParticleTrajectories","traj","Particle_trajectories"),
  PHASEPORTRAIT("PhasePortrait","phpo","Phase_portrait"),
  POINCAREMAP("PoincareMap","poma","Poincare_map"),
  POINT("Point","pt","Point"),
  POINTDATA("PointData","pt","Point_data"),
  POINTGRAPH("PointGraph","ptgr","Point_graph"),
  POINTTRAJECTORIES("PointTrajectories","pttraj","Point_trajectories"),
  PRINCIPALLINE("PrincipalLine","pril","Principal_stress_line"),
  PRINCIPALSURFACE("PrincipalSurface","pris","Principal_stress_surface"),
  PRINCIPALVOLUME("PrincipalVolume","priv","Principal_stress_volume"),
  RADIATIONPATTERN("RadiationPattern","rp","Radiation_pattern"),
  RAY1D("Ray1D","rtp","Ray"),
  RAYTRAJECTORIES("RayTrajectories","rtrj","Ray_trajectories"),
  REFLECTIONGRAPH("ReflectionGraph","rgr","Reflection_graph"),
  SCATTERSURFACE("ScatterSurface","scs","Scatter_surface"),
  SCATTERVOLUME("ScatterVolume","scv","Scatter_volume"),
  SLICE("Slice","slc","Slice"),
  SPOTDIAGRAM("SpotDiagram","spot","Spot_diagram"),
  STREAMLINE("Streamline","str","Streamline"),
  STREAMLINESURFACE("StreamlineSurface","str","Streamline_surface"),
  SURFACE("Surface","surf","Surface"),
  SURFACEDATA("SurfaceData","surf","Surface_data[plot]"),
  TUBEDATA("TubeData","tube","Tube_data[plot]"),
  SURFACESLIT("SurfaceSlit","slit","Surface_slit"),
  /**
   * TABLE and TABLESMITH have the same short name and the same description, so code that must tell
   * them apart has to use the id string or the constant.
   */
  TABLE("Table","tblp","Table_graph"),
  TABLESMITH("TableSmith","tblp","Table_graph"),
  TABLESURFACE("TableSurface","tbls","Table_surface"),
  THROUGHTHICKNESS("ThroughThickness","thr","Through_thickness"),
  VOLUME("Volume","vol","Volume[plot]"),
  WATERFALL("Waterfall","wfp","Waterfall[plot]"),
  WHIRL("Whirl","wp","Whirl[plot]"),

  /**
   * The five plot group constants all use the short name pg. PLOT_GROUPS lists all of them,
   * getGroupedPG lists them subject to a license check, and getIcon gives each its own icon.
   */
  POLARGROUP("PolarGroup","pg","Polar_plot_group"),
  PLOTGROUP1D("PlotGroup1D","pg","1D_plot_group"),
  PLOTGROUP2D("PlotGroup2D","pg","2D_plot_group"),
  PLOTGROUP3D("PlotGroup3D","pg","3D_plot_group"),
  SMITHGROUP("SmithGroup","pg","Smith_plot_group"),

  /**
   * From here on the constants are attribute subnodes rather than plots, collected in
   * PLOT_ATTRIBUTES. Four height constants share hght and Height_expression, eight filter
   * constants share filt and Filter, and two selection constants share sel.
   */
  ABERRATIONHEIGHT("AberrationHeight","hght","Height_expression"),
  COLOR("Color","col","Color_expression"),
  EXPORT("Export","exp","Export_expressions"),
  FILTER("Filter","filt","Filter"),
  DEFORM("Deform","def","Deformation"),
  GLOBALFILTER("GlobalFilter","filt","Filter"),
  HEIGHT("Height","hght","Height_expression"),
  HISTOGRAMHEIGHT("HistogramHeight","hght","Height_expression"),
  LINEGRAPHFILTER("LineGraphFilter","filt","Filter"),
  MESHSELECTION("MeshSelection","sel","Selection"),
  PARTICLETRAJECTORIESFILTER("ParticleTrajectoriesFilter","filt","Filter"),
  POINTGRAPHFILTER("PointGraphFilter","filt","Filter"),
  POINTTRAJECTORIESFILTER("PointTrajectoriesFilter","filt","Filter"),
  RAYTRAJECTORIESFILTER("RayTrajectoriesFilter","filt","Filter"),
  SELECTION("Selection","sel","Selection"),
  TABLEHEIGHT("TableHeight","hght","Height_expression"),
  THROUGHTHICKNESSFILTER("ThroughThicknessFilter","filt","Filter"),
  /**
   * The semicolon closes the constant list. It is required because fields and methods follow, and
   * the trailing comma before it is legal.
   */
  ;

  /**
   * The id string is the key for id(), toString(), the byId map, the menu tag and every String
   * array in this enum.
   */
  private final String idString;
  /**
   * Not unique across constants; see the repeated short names in the constant list.
   */
  private final String shortName;
  /**
   * Returned by descr(); words are joined with underscores, and some descriptions end in a [plot]
   * suffix.
   */
  private final String descr;

  /**
   * Enum constructors run once per constant during class initialization, before any static field
   * or block declared after the constant list.
   */
  private PostOperationID(String idstring,String shortname, String descr) {
    this.idString= idstring;
    this.shortName=shortname;
    this.descr=descr;
  }

  @Override
  public String toString() {
    // Returns the id string, not the constant name, so SLICE.toString() gives Slice. The String
    // arrays below are built with toString and therefore hold id strings.
    return idString;
  }

  /**
   * Get the operation tag string used for menu actions etc
   */
  public String getMenuActionTag() {
    // The id string is prefixed, so SLICE yields post_Slice and TABLESMITH yields post_TableSmith.
    return "post_"+id();
  }

  /**
   * Checks whether the feature is of this operation ID type.
   */
  @Override
  public boolean isOfType(PropFeature o) {
    // Only ResultFeature instances can match. Any other PropFeature, and null, fall through to
    // false because instanceof fails. The comparison is a case-sensitive equals on the id string,
    // so a null operation ID also gives false.
    if(o instanceof ResultFeature) {
      return id().equals(o.getOperationID());
    }
    return false;
  }

  /**
   * Check if the id matches.
   * @return true if ident is the same as this operation id.
   */
  @Override
  public boolean isOfType(String id) {
    // This non-null id string sits on the left of equals, so a null argument returns false instead
    // of throwing.
    return this.id().equals(id);
  }


  /**
   * Checks whether the feature is of a PostOperationID given as parameter
   */
  public static boolean isOfType(PropFeature o, PostOperationID... ids) {
    // Returns at the first constant that matches, so the order of ids affects only speed. An empty
    // varargs list returns false.
    for(PostOperationID n:ids) {
      if(n.isOfType(o)) {
        return true;
      }
    }
    return false;
  }

  /*=============================================================
   *
   *            Convenience functions
   *
   *=============================================================
   */
  public final static String[] NONE= new String[0];

  /**
   * Get an array of all ID strings.
   * @return Array of all tag strings.
   */
  public static String[] ALL() {
    // values() returns a new array in declaration order, so out lists every id string in that
    // order, group and attribute constants included.
    PostOperationID[] a= values();
    String[] out= new String[a.length];
    for(int i=0;i<a.length;i++) {
      out[i]=a[i].toString();
    }
    return out;
  }

  /**
   * Get the IDs of all 1D, 2D and 3D plots.
   * @return Array of plot tag strings.
   */
  public static String[] allPlots() {
    // PLOTS_1D, PLOTS_2D and PLOTS_3D are declared later in the text, but this method runs only
    // after class initialization has filled them, so it sees complete arrays. They are added in
    // 1D, 2D, 3D order.
    FlStringList l= new FlStringList();
    for(String[] plots : new String[][]{PLOTS_1D,PLOTS_2D,PLOTS_3D}) {
      l.add(plots);
    }
    return l.toArray();
  }

  /*=============================================================
  *
  *            All available plot types
  *
  *=============================================================
  */

  /**
   * 1D plots of any kind.
   *
   */
  public final static String[] PLOTS_1D= new String[]{ANNOTATION.toString(),ADMITTANCEGRAPH.toString(),
      DIRECTIVITY.toString(),GLOBAL.toString(),HISTOGRAM.toString(),IMPEDANCEGRAPH.toString(),
      IMPULSERESPONSE.toString(),LINEGRAPH.toString(),MESH.toString(),NYQUIST.toString(),OCTAVEBAND.toString(),
      PARTICLE1D.toString(),POINTGRAPH.toString(),RADIATIONPATTERN.toString(),RAY1D.toString(),
      REFLECTIONGRAPH.toString(),TABLE.toString(),TABLESMITH.toString(),THROUGHTHICKNESS.toString()};

  /**
   * 2D plots of any kind.
   *
   */
  public final static String[] PLOTS_2D= new String[]{ANNOTATION.toString(),
      ANNOTATIONDATA.toString(),ARROWDATA.toString(),ARROWPOINT.toString(),ARROWSURFACE.toString(),
      ARROWLINE.toString(),CONTOUR.toString(),COORDSYSLINE.toString(),COORDSYSSURFACE.toString(),
      DIRECTIVITY.toString(),MATRIXHISTOGRAM.toString(),HISTOGRAM.toString(),INTERFERENCEPATTERN.toString(),
      LAYEREDMATERIALSLICE.toString(), LINE.toString(),LINEDATA.toString(),MAXMINLINE.toString(),
      MAXMINPOINT.toString(),MAXMINSURFACE.toString(),MESH.toString(),
      OPTICALABERRATION.toString(),PARTICLE.toString(),PARTICLEMASS.toString(),
      PARTICLETRAJECTORIES.toString(),PHASEPORTRAIT.toString(),POINCAREMAP.toString(),POINT.toString(),
      POINTDATA.toString(),POINTTRAJECTORIES.toString(),PRINCIPALLINE.toString(),PRINCIPALSURFACE.toString(),
      RADIATIONPATTERN.toString(),RAYTRAJECTORIES.toString(),SCATTERSURFACE.toString(),SPOTDIAGRAM.toString(),
      STREAMLINE.toString(),SURFACE.toString(),SURFACEDATA.toString(),TABLESURFACE.toString(),TUBEDATA.toString()};

  /**
   * 3D plots of any kind.
   *
   */
  public final static String[] PLOTS_3D= new String[]{ANNOTATION.toString(),
      ANNOTATIONDATA.toString(),ARROWDATA.toString(),ARROWPOINT.toString(),ARROWLINE.toString(),
      ARROWSURFACE.toString(),ARROWVOLUME.toString(),CONTOUR.toString(),COORDSYSLINE.toString(),
      COORDSYSSURFACE.toString(),COORDSYSVOLUME.toString(),ISOSURFACE.toString(),
      LAYEREDMATERIALSLICE.toString(),LINE.toString(),LINEDATA.toString(),MAXMINLINE.toString(),
      MAXMINPOINT.toString(),MAXMINSURFACE.toString(),MAXMINVOLUME.toString(),MESH.toString(),
      MULTISLICE.toString(),PARTICLE.toString(),PARTICLEMASS.toString(),PARTICLETRAJECTORIES.toString(),
      POINCAREMAP.toString(),POINT.toString(),POINTDATA.toString(),POINTTRAJECTORIES.toString(),
      PRINCIPALLINE.toString(),PRINCIPALSURFACE.toString(),PRINCIPALVOLUME.toString(),RADIATIONPATTERN.toString(),
      RAYTRAJECTORIES.toString(),SCATTERVOLUME.toString(),SURFACE.toString(),SURFACEDATA.toString(),
      SURFACESLIT.toString(),SLICE.toString(),STREAMLINE.toString(),STREAMLINESURFACE.toString(),
      TUBEDATA.toString(),VOLUME.toString(),WATERFALL.toString(),WHIRL.toString()};

  /**
   * Plot group types.
   *
   */
  /**
   * The max/min plots of every dimension.
   */
  public final static String[] MAX_MIN=new String[] {MAXMINLINE.toString(),MAXMINPOINT.toString(),
      MAXMINSURFACE.toString(),MAXMINVOLUME.toString()};

  /**
   * Lists all five group IDs without any license check, unlike getGroupedPG, which adds SmithGroup
   * only when hasSmithLicense approves and orders the groups differently.
   */
  public final static String[] PLOT_GROUPS=new String[] {POLARGROUP.toString(),PLOTGROUP1D.toString(),
      PLOTGROUP2D.toString(),PLOTGROUP3D.toString(),SMITHGROUP.toString()};

  /**
   * Held as constants rather than id strings so the array can go straight to the varargs isOfType.
   * Besides the arrow plots it contains the coordinate system and principal stress plots.
   */
  public static final PostOperationID[] ARROW_PLOTS = new PostOperationID[] {
      ARROWPOINT,ARROWLINE,ARROWSURFACE,ARROWVOLUME,COORDSYSLINE,COORDSYSSURFACE,COORDSYSVOLUME,PRINCIPALLINE,
      PRINCIPALSURFACE,PRINCIPALVOLUME};

  /**
   * Particle, particle with mass and the three trajectory types. isTrajectory and
   * isOldParticleTracing each test a subset of these constants.
   */
  public static final PostOperationID[] PARTICLE_PLOTS=new PostOperationID[]{PARTICLE,PARTICLEMASS,
      PARTICLETRAJECTORIES,POINTTRAJECTORIES,RAYTRAJECTORIES};

  /**
   * The three table-based plot types: the 1D table graph, its Smith variant and the table surface.
   */
  public static final PostOperationID[] TABLE_PLOTS=new PostOperationID[]{TABLE,TABLESMITH,TABLESURFACE};

  public static final PostOperationID[] LABEL_PLOTS=new PostOperationID[]{ANNOTATION,ANNOTATIONDATA,
      MAXMINLINE,MAXMINPOINT,MAXMINSURFACE,MAXMINVOLUME};

  /**
   * Out-of-the-box available plotgroups.
   */
  public static final String[] BUILTIN_VIEW_PLOTGROUPS=new String[] {
      PLOTGROUP1D.toString(),SMITHGROUP.toString(),POLARGROUP.toString()};

  /**
   * Subnodes of a result branch
   */

  public final static String[] PLOT_ATTRIBUTES= new String[]{
      ABERRATIONHEIGHT.toString(),COLOR.toString(),EXPORT.toString(),FILTER.toString(),DEFORM.toString(),
      GLOBALFILTER.toString(),HEIGHT.toString(),HISTOGRAMHEIGHT.toString(),LINEGRAPHFILTER.toString(),
      MESHSELECTION.toString(),PARTICLETRAJECTORIESFILTER.toString(),POINTGRAPHFILTER.toString(),
      POINTTRAJECTORIESFILTER.toString(),RAYTRAJECTORIESFILTER.toString(),SELECTION.toString(),
      TABLEHEIGHT.toString(),THROUGHTHICKNESSFILTER.toString()
  };

  /**
   * Subnodes of a result branch in which ribbons allow edition
   */
  public final static PostOperationID[] RIBBON_PLOT_ATTRIBUTES = new PostOperationID[] {
    COLOR,DEFORM,FILTER,HEIGHT,EXPORT,SELECTION
  };

  /**
   * Returns the plot group IDs in a single group. The Smith plot group is only included when
   * a matching license is available.
   */
  public static String[][] getGroupedPG() {
    // The IDs are collected in a FlStringList, and the outer array of length one wraps them as a
    // single group.
    FlStringList l= new FlStringList();
    String[][] tmp= new String[1][];
    // The order is 3D, 2D, 1D, polar, with Smith last. The licensed case therefore only appends an
    // entry and leaves the other positions unchanged.
    l.add(PLOTGROUP3D.toString());
    l.add(PLOTGROUP2D.toString());
    l.add(PLOTGROUP1D.toString());
    l.add(POLARGROUP.toString());
    if(hasSmithLicense()) {
      l.add(SMITHGROUP.toString());
    }
    // The single group has four entries without a Smith license and five with one.
    tmp[0]=l.toArray();
    return tmp;
  }

  /** Returns available feature IDs in a descriptive string format divided into groups of related plots */
  public static String[][] getGrouped(int moddim, boolean mixed, boolean min, boolean ad) {
    // The third and fourth arguments become smith and flat in the five-argument overload.
    // plotsettings is always false here, so this entry point never adds the data plot IDs.
    return getGrouped(moddim,mixed,min,ad,false);
  }

  /** Returns available feature IDs in a descriptive string format divided into groups of related plots.
   * <br/><br/>
   * For 1D models a single group of graph plots is returned.<br/>
   * For 2D models three groups are returned: surface, line and point related plots.<br/>
   * For 3D models the groups hold volume, surface, line and point related plots; the flat list
   * has no point group.<br/>
   *
   * @param moddim the dimensionality of the model (1, 2, or 3)
   * @param mixed leaves out some plot types for a mixed graph-type plot (only when type 1D)
   * @param smith requests the graphs for Smith plots (only when type 1D)
   * @param flat fetches the flat list of basic plot types
   * @param plotsettings adds the data plot types to the point group
   * @return null for any other dimension
   */
  public static String[][] getGrouped(int moddim, boolean mixed, boolean smith, boolean flat,
      boolean plotsettings) {
    // The dimension selects the builder. Each builder calls its license helpers on every call, so
    // the result follows whatever LicenseCheck reports at that moment.
    switch(moddim) {
      case 1:
        return getGroupedGraphPlots(flat,mixed,smith);
      case 2:
        return getGroupedSurfacePlots(flat,plotsettings);
      case 3:
        return getGroupedVolumePlots(flat,plotsettings);
      default:
        // Any dimension other than 1, 2 or 3 yields null here, whereas getGalleryGrouped returns
        // an empty outer array, so callers of this method must check for null.
        return null;
    }
  }

  /**
   * Builder for 3D models. Flat mode builds three groups: volume, surface, and a mixed line group
   * that also holds mesh and annotation. Full mode builds four groups (volume, surface, line,
   * point), and each group is added even when its optional entries are skipped.
   */
  private static String[][] getGroupedVolumePlots(boolean flat, boolean plotsettings) {
    // A list is used because the number of groups differs between flat mode and full mode.
    List<String[]> l= new ArrayList<String[]>();
    FlStringList tmp;
    if(flat) {
      tmp=new FlStringList();
      tmp.add(VOLUME.toString());
      tmp.add(ARROWVOLUME.toString());
      l.add(tmp.toArray());

      tmp=new FlStringList();
      tmp.add(SURFACE.toString());
      tmp.add(SLICE.toString());
      tmp.add(ISOSURFACE.toString());
      tmp.add(ARROWSURFACE.toString());
      l.add(tmp.toArray());

      tmp=new FlStringList();
      tmp.add(LINE.toString());
      tmp.add(CONTOUR.toString());
      tmp.add(STREAMLINE.toString());
      tmp.add(ARROWLINE.toString());
      // PARTICLETRAJECTORIES is the only license-gated entry in the flat lists, here and in the 2D
      // builder.
      if(hasParticleLicense()) {
        tmp.add(PARTICLETRAJECTORIES.toString());
      }
      tmp.add(MESH.toString());
      tmp.add(ANNOTATION.toString());
      l.add(tmp.toArray());
    } else {
      tmp = new FlStringList();
      tmp.add(SCATTERVOLUME.toString());
      // hasMechanicsLicense gates the principal stress entries in the volume, surface and line
      // groups alike.
      if(hasMechanicsLicense()) {
        tmp.add(PRINCIPALVOLUME.toString());
      }
      tmp.add(COORDSYSVOLUME.toString());
      tmp.add(MAXMINVOLUME.toString());
      if(hasPropagationLicense()) {
        tmp.add(POINCAREMAP.toString());
      }
      // isRadiationPatternEnabled returns true unconditionally, so RADIATIONPATTERN is always
      // added.
      if(isRadiationPatternEnabled()) {
        tmp.add(RADIATIONPATTERN.toString());
      }
      l.add(tmp.toArray());

      tmp= new FlStringList();
      if(hasMechanicsLicense()) {
        tmp.add(PRINCIPALSURFACE.toString());
      }
      tmp.add(COORDSYSSURFACE.toString());
      tmp.add(MAXMINSURFACE.toString());
      tmp.add(MULTISLICE.toString());
      tmp.add(STREAMLINESURFACE.toString());
      tmp.add(SURFACESLIT.toString());
      // The layered material slice needs the licenses that allowLayeredShellPlots checks. In 3D it
      // belongs to the surface group.
      if(allowLayeredShellPlots()) {
        tmp.add(LAYEREDMATERIALSLICE.toString());
      }
      l.add(tmp.toArray());

      tmp = new FlStringList();
      if(hasMechanicsLicense()) {
        tmp.add(PRINCIPALLINE.toString());
      }
      tmp.add(COORDSYSLINE.toString());
      tmp.add(MAXMINLINE.toString());
      // WHIRL is offered only in the 3D line group and only when the rotordynamics check passes.
      if(hasRotordynamicsLicense()) {
        tmp.add(WHIRL.toString());
      }
      l.add(tmp.toArray());

      tmp = new FlStringList();
      tmp.add(ARROWPOINT.toString());
      tmp.add(MAXMINPOINT.toString());
      tmp.add(POINTTRAJECTORIES.toString());
      // hasRayLicense passes ray optics and acoustics to LicenseCheck.checkLicenses.
      // getGalleryGrouped gates the same entry with hasRayOpticsLicense.
      if(hasRayLicense()) {
        tmp.add(RAYTRAJECTORIES.toString());
      }
      tmp.add(PARTICLE.toString());
      tmp.add(PARTICLEMASS.toString());
      // isWaterfallEnabled always returns true, so WATERFALL always follows PARTICLEMASS in this
      // group.
      if(isWaterfallEnabled()) {
        tmp.add(WATERFALL.toString());
      }
      // With plotsettings, the six IDs from getDataPlotIds are appended at the end of the point
      // group, after waterfall.
      if(plotsettings) {
        tmp.add(getDataPlotIds());
      }
      l.add(tmp.toArray());

    }
    // Passing an array of the right size lets toArray fill it and return a String[][] rather than
    // an Object[].
    return l.toArray(new String[l.size()][]);
  }

  /**
   * Builder for 2D models. Both modes return exactly three groups, so callers can index them the
   * same way.
   */
  private static String[][] getGroupedSurfacePlots(boolean flat,boolean plotsettings) {
    FlStringList tmp = new FlStringList();
    final String[][] fin;
    if(flat) {
      fin=new String[3][];
      tmp.add(SURFACE.toString());
      tmp.add(ARROWSURFACE.toString());
      fin[0]=tmp.toArray();

      tmp=new FlStringList();
      tmp.add(LINE.toString());
      tmp.add(CONTOUR.toString());
      tmp.add(STREAMLINE.toString());
      tmp.add(ARROWLINE.toString());
      if(hasParticleLicense()) {
        tmp.add(PARTICLETRAJECTORIES.toString());
      }
      tmp.add(MESH.toString());
      tmp.add(ANNOTATION.toString());
      fin[1]=tmp.toArray();

      // The empty third group keeps the length at three instead of leaving a null slot where the
      // point group sits in full mode.
      fin[2]=new FlStringList().toArray();
    } else {
      fin=new String[3][];
      // The FlStringList created at the top of the method is reused for the first group in full
      // mode.
      tmp.add(SCATTERSURFACE.toString());
      if(hasMechanicsLicense()) {
        tmp.add(PRINCIPALSURFACE.toString());
      }
      tmp.add(COORDSYSSURFACE.toString());
      tmp.add(MAXMINSURFACE.toString());
      tmp.add(TABLESURFACE.toString());
      // hasPropagationLicense gates two separate spots: phase portrait and Poincare map here, and
      // histogram further down after directivity.
      if(hasPropagationLicense()) {
        tmp.add(PHASEPORTRAIT.toString());
        tmp.add(POINCAREMAP.toString());
      }
      if(hasRayOpticsLicense()) {
        tmp.add(INTERFERENCEPATTERN.toString());
        tmp.add(OPTICALABERRATION.toString());
        tmp.add(SPOTDIAGRAM.toString());
      }
      if(isRadiationPatternEnabled()) {
        tmp.add(RADIATIONPATTERN.toString());
      }
      if(hasDirectivityLicense()) {
        tmp.add(DIRECTIVITY.toString());
      }
      if(hasPropagationLicense()) {
        tmp.add(HISTOGRAM.toString());
      }
      // The matrix histogram is gated by the fatigue license alone.
      if(hasFatigueLicense()) {
        tmp.add(MATRIXHISTOGRAM.toString());
      }
      fin[0]=tmp.toArray();

      tmp = new FlStringList();
      if(hasMechanicsLicense()) {
        tmp.add(PRINCIPALLINE.toString());
      }
      tmp.add(COORDSYSLINE.toString());
      tmp.add(MAXMINLINE.toString());
      // In 2D the layered material slice sits in the line group, whereas the 3D builder puts it in
      // the surface group.
      if(allowLayeredShellPlots()) {
        tmp.add(LAYEREDMATERIALSLICE.toString());
      }
      fin[1]=tmp.toArray();

      tmp = new FlStringList();
      tmp.add(ARROWPOINT.toString());
      tmp.add(MAXMINPOINT.toString());
      tmp.add(POINTTRAJECTORIES.toString());
      if(hasRayLicense()) {
        tmp.add(RAYTRAJECTORIES.toString());
      }
      tmp.add(PARTICLE.toString());
      tmp.add(PARTICLEMASS.toString());
      // Appends the six data plot IDs after the particle entries, as in 3D.
      if(plotsettings) {
        tmp.add(getDataPlotIds());
      }
      fin[2]=tmp.toArray();
    }
    return fin;
  }

  /**
   * Returns the graph plot types in a single group. Use 'smith' to get the graphs for Smith plots
   * and 'mixed' to leave out plot types not used for mixed graph plots in 1D.
   */
  private static String[][] getGroupedGraphPlots(boolean flat, boolean mixed, boolean smith) {
    // Builds one group of 1D graph types. In flat mode, smith selects the reflection, impedance,
    // admittance and Smith table graphs; otherwise the standard graphs are used, and mixed drops
    // histogram, mesh and annotation. For example, flat with smith and mixed false gives
    // LineGraph, PointGraph, Global, Table; with mixed also false, Histogram, Mesh and Annotation
    // are added for seven entries.
    FlStringList l= new FlStringList();
    if(flat) {
      if(smith) {
        l.add(REFLECTIONGRAPH.toString());
        l.add(IMPEDANCEGRAPH.toString());
        l.add(ADMITTANCEGRAPH.toString());
        l.add(TABLESMITH.toString());
      } else {
        l.add(LINEGRAPH.toString());
        l.add(POINTGRAPH.toString());
        l.add(GLOBAL.toString());
        l.add(TABLE.toString());
        // Two consecutive checks of the same flag; together they add three entries when mixed is
        // false.
        if(!mixed) {
          l.add(HISTOGRAM.toString());
        }
        if(!mixed) {
          l.add(MESH.toString());
          l.add(ANNOTATION.toString());
        }
      }
    } else {
      // Full mode has no Smith entries. With smith set the list stays empty, and the method
      // returns one empty group rather than an empty outer array.
      if(!smith) {
        if(!mixed) {
          // Particle1D and Ray1D are skipped for mixed graph plots even when licensed.
          if(hasParticleLicense()) {
            l.add(PARTICLE1D.toString());
          }
          if(hasRayLicense()) {
            l.add(RAY1D.toString());
          }
        }
        // Nyquist is the only entry added regardless of mixed and licenses, as long as smith is
        // false. Radiation pattern follows it because its check returns true.
        l.add(NYQUIST.toString());
        if(isRadiationPatternEnabled()) {
          l.add(RADIATIONPATTERN.toString());
        }
        if(!mixed) {
          if(hasOctaveBandLicense()) {
            l.add(OCTAVEBAND.toString());
          }
          if(hasImpulseResponseLicense()) {
            l.add(IMPULSERESPONSE.toString());
          }
          if(allowLayeredShellPlots()) {
            l.add(THROUGHTHICKNESS.toString());
          }
          if(hasDirectivityLicense()) {
            l.add(DIRECTIVITY.toString());
          }
        }
      }
    }
    // Wrapped as a single-group array so callers can treat 1D like the dimensions with several
    // groups.
    return new String[][] {l.toArray()};
  }

  /**
   * Get the IDs for the data plot version of point, line, surface, tube, arrow and annotation plots.
   * @return Array of object tag IDs.
   */
  private static String[] getDataPlotIds() {
    // A new array on each call, ordered point, line, surface, tube, arrow, annotation.
    return new String[] {
        POINTDATA.toString(),
        LINEDATA.toString(),
        SURFACEDATA.toString(),
        TUBEDATA.toString(),
        ARROWDATA.toString(),
        ANNOTATIONDATA.toString()
    };
  }

  /**
   * Collection of license checks to ensure plots are related to a valid license.
   */
  private static boolean hasMechanicsLicense() {
    // Short-circuit OR: querying stops at the first type that hasLicense accepts, so later types
    // are not queried once one is found.
    return (LicenseCheck.hasLicense(LicenseType.ACOUSTICS)
     || LicenseCheck.hasLicense(LicenseType.MEMS)
     || LicenseCheck.hasLicense(LicenseType.STRUCTURALMECHANICS)
     || LicenseCheck.hasLicense(LicenseType.MULTIBODYDYNAMICS));
  }

  private static boolean hasPropagationLicense() {
    // Unlike hasMechanicsLicense, this helper and the ones below hand an array to
    // LicenseCheck.checkLicenses and return its answer unchanged.
    return LicenseCheck.checkLicenses(new LicenseType[] {LicenseType.PARTICLETRACING,
                          LicenseType.RAYOPTICS,
                          LicenseType.ACOUSTICS});
  }

  private static boolean hasRayLicense() {
    // Used for the RAYTRAJECTORIES entries in getGrouped and for Ray1D in the 1D graph list.
    return LicenseCheck.checkLicenses(new LicenseType[] {LicenseType.RAYOPTICS,
                          LicenseType.ACOUSTICS});
  }

  private static boolean hasParticleLicense() {
    // Gates Particle1D and the flat-mode particle trajectories entry.
    return LicenseCheck.checkLicenses(new LicenseType[] {LicenseType.PARTICLETRACING,
                          LicenseType.PLASMA});
  }

  private static boolean hasRayOpticsLicense() {
    // A single ray optics check. It gates the 2D interference, aberration and spot diagram
    // entries, and the trajectory entries in getGalleryGrouped.
    return LicenseCheck.hasLicense(LicenseType.RAYOPTICS);
  }

  private static boolean hasFatigueLicense() {
    return LicenseCheck.hasLicense(LicenseType.FATIGUE);
  }

  private static boolean isWaterfallEnabled() {
    // Returns true unconditionally, so the waterfall plot is always offered in the 3D point
    // groups.
    return true;
  }

  private static boolean hasRotordynamicsLicense() {
    // Gates only the WHIRL entries.
    return LicenseCheck.hasLicense(LicenseType.ROTORDYNAMICS);
  }

  private static boolean isRadiationPatternEnabled() {
    // Returns true unconditionally; every radiation pattern entry depends on it.
    return true;
  }

  private static boolean hasSmithLicense() {
    // Used only by getGroupedPG to decide whether SmithGroup is offered.
    return LicenseCheck.checkLicenses(new LicenseType[] {LicenseType.ACDC,
                          LicenseType.MEMS,
                          LicenseType.PLASMA,
                          LicenseType.RF});
  }

  private static boolean hasOctaveBandLicense() {
    // Octave band, impulse response and directivity each have their own helper, but all three ask
    // only for the acoustics license.
    return LicenseCheck.hasLicense(LicenseType.ACOUSTICS);
  }

  private static boolean hasImpulseResponseLicense() {
    return LicenseCheck.hasLicense(LicenseType.ACOUSTICS);
  }

  private static boolean hasDirectivityLicense() {
    return LicenseCheck.hasLicense(LicenseType.ACOUSTICS);
  }

  /**
   * Checks the licenses required by layered shell data together with the structural mechanics
   * license.
   */
  public static boolean allowLayeredShellPlots() {
    // allowing these plots only when corresponding license is available
    return LicenseCheck.checkLicenses((LicenseType[]) ArrayUtil.concat(new LicenseType[][] {
      LayeredShellData.licenseRequired,
      {LicenseType.STRUCTURALMECHANICS}}));
  }

  /**
   * Returns available ids in a descriptive string format divided into groups. In 2D and 3D each
   * group starts with its label.
   */
  public static String[][] getGalleryGrouped(int moddim, boolean mixed, boolean smith) {
    // 1D returns one group whose first slot is null, followed by the full-mode graph plots. tmp is
    // declared in case 1 and is still in scope in the later cases; each case assigns it before
    // use, as the language requires.
    switch(moddim) {
      case 1:
        FlStringList tmp= new FlStringList();
        // The cast to String selects the single-element add overload, so null takes the first
        // slot, where the 2D and 3D groups hold their label.
        tmp.add((String)null);
        // Index 0 is the only group getGroupedGraphPlots returns, and flat is false here, so only
        // the licensed and Nyquist entries appear.
        tmp.add(getGroupedGraphPlots(false,mixed,smith)[0]);
        return new String[][] {tmp.toArray()};

      case 2: {
        String[][] fin=new String[3][];
        tmp= new FlStringList();
        // Each gallery group starts with its label, so every group has one entry more than the
        // matching getGrouped group.
        tmp.add("Surface_plots");
        tmp.add(SCATTERSURFACE.toString());
        if(hasMechanicsLicense()) {
          tmp.add(PRINCIPALSURFACE.toString());
        }
        tmp.add(COORDSYSSURFACE.toString());
        tmp.add(MAXMINSURFACE.toString());
        tmp.add(TABLESURFACE.toString());
        if(hasPropagationLicense()) {
          tmp.add(PHASEPORTRAIT.toString());
          tmp.add(POINCAREMAP.toString());
        }
        if(hasRayOpticsLicense()) {
          tmp.add(INTERFERENCEPATTERN.toString());
          tmp.add(OPTICALABERRATION.toString());
          tmp.add(SPOTDIAGRAM.toString());
        }
        if(isRadiationPatternEnabled()) {
          tmp.add(RADIATIONPATTERN.toString());
        }
        if(hasDirectivityLicense()) {
          tmp.add(DIRECTIVITY.toString());
        }
        if(hasPropagationLicense()) {
          tmp.add(HISTOGRAM.toString());
        }
        if(hasFatigueLicense()) {
          tmp.add(MATRIXHISTOGRAM.toString());
        }
        fin[0]=tmp.toArray();

        tmp = new FlStringList();
        tmp.add("Line_plots");
        if(hasMechanicsLicense()) {
          tmp.add(PRINCIPALLINE.toString());
        }
        tmp.add(COORDSYSLINE.toString());
        tmp.add(MAXMINLINE.toString());
        // As in getGroupedSurfacePlots, in 2D the layered material slice belongs to the line
        // group.
        if(allowLayeredShellPlots()) {
          tmp.add(LAYEREDMATERIALSLICE.toString());
        }
        fin[1]=tmp.toArray();

        tmp = new FlStringList();
        tmp.add("Point_plots");
        tmp.add(ARROWPOINT.toString());
        tmp.add(MAXMINPOINT.toString());
        tmp.add(POINTTRAJECTORIES.toString());
        // The gallery point group checks hasRayOpticsLicense rather than hasRayLicense and never
        // adds data plot IDs.
        if(hasRayOpticsLicense()) {
          tmp.add(RAYTRAJECTORIES.toString());
        }
        tmp.add(PARTICLE.toString());
        tmp.add(PARTICLEMASS.toString());
        fin[2]=tmp.toArray();
        return fin;
      }
      case 3: {
        // A list is used here only to mirror getGroupedVolumePlots; this case always produces four
        // groups.
        List<String[]> l= new ArrayList<String[]>();
        tmp=new FlStringList();
        tmp.add("Volume_plots");
        tmp.add(SCATTERVOLUME.toString());
        if(hasMechanicsLicense()) {
          tmp.add(PRINCIPALVOLUME.toString());
        }
        tmp.add(COORDSYSVOLUME.toString());
        tmp.add(MAXMINVOLUME.toString());
        if(hasPropagationLicense()) {
          tmp.add(POINCAREMAP.toString());
        }
        if(isRadiationPatternEnabled()) {
          tmp.add(RADIATIONPATTERN.toString());
        }
        l.add(tmp.toArray());

        tmp= new FlStringList();
        tmp.add("Surface_plots");
        if(hasMechanicsLicense()) {
          tmp.add(PRINCIPALSURFACE.toString());
        }
        tmp.add(COORDSYSSURFACE.toString());
        tmp.add(MAXMINSURFACE.toString());
        tmp.add(MULTISLICE.toString());
        tmp.add(STREAMLINESURFACE.toString());
        tmp.add(SURFACESLIT.toString());
        // allowing these plots only when corresponding license is available
        if(allowLayeredShellPlots()) {
          tmp.add(LAYEREDMATERIALSLICE.toString());
        }
        l.add(tmp.toArray());

        tmp = new FlStringList();
        tmp.add("Line_plots");
        if(hasMechanicsLicense()) {
          tmp.add(PRINCIPALLINE.toString());
        }
        tmp.add(COORDSYSLINE.toString());
        tmp.add(MAXMINLINE.toString());
        if(hasRotordynamicsLicense()) {
          tmp.add(WHIRL.toString());
        }
        l.add(tmp.toArray());

        tmp = new FlStringList();
        tmp.add("Point_plots");
        tmp.add(ARROWPOINT.toString());
        tmp.add(MAXMINPOINT.toString());
        tmp.add(POINTTRAJECTORIES.toString());
        if(hasRayOpticsLicense()) {
          tmp.add(RAYTRAJECTORIES.toString());
        }
        tmp.add(PARTICLE.toString());
        tmp.add(PARTICLEMASS.toString());
        if(isWaterfallEnabled()) {
          tmp.add(WATERFALL.toString());
        }
        l.add(tmp.toArray());
        // Four labelled groups: volume, surface, line and point.
        return l.toArray(new String[l.size()][]);
      }

    }
    // Reached for any dimension other than 1, 2 or 3; returns an empty outer array rather than
    // null.
    return new String[0][];
  }

  /*******************************************************************
   *
   *      Special checks
   *
   *******************************************************************/

  /**
   * Check if the feature is any of the height plot types.
   */
  public static boolean isHeight(PropFeature prop) {
    // Varargs check over the four height constants. A feature that is not a ResultFeature gives
    // false.
    return isOfType(prop,ABERRATIONHEIGHT,HEIGHT,HISTOGRAMHEIGHT,TABLEHEIGHT);
  }

  /**
   * The same check on an operation ID.
   */
  public static boolean isHeight(String operationID) {
    // Same four constants as the feature overload. A null string gives false, because each
    // isOfType puts the constant's id on the left of equals.
    return ABERRATIONHEIGHT.isOfType(operationID) || HEIGHT.isOfType(operationID) || HISTOGRAMHEIGHT.isOfType(operationID) || TABLEHEIGHT.isOfType(operationID);
  }

  public static final boolean isOldParticleTracing(PropFeature feat) {
    // True only for Particle and ParticleMass, the two members of PARTICLE_PLOTS outside the
    // trajectory family.
    return isOfType(feat,PARTICLE,PARTICLEMASS);
  }

  /**
   * Returns true if the plot is a ray, point or particle trajectories plot.
   */
  public static final boolean isTrajectory(PropFeature feat) {
  // Covers the three trajectory members of PARTICLE_PLOTS and excludes Particle and ParticleMass.
  return isOfType(feat,PARTICLETRAJECTORIES,POINTTRAJECTORIES,RAYTRAJECTORIES);
  }

  /*************************************************************************************************
   *
   *      Getter methods
   *
   *************************************
   */
  private final static Map<String,PostOperationID> byId = new HashMap<String,PostOperationID>();
  static {
    // Runs once during class initialization, after all constants exist, because enum constants are
    // created before any later static initializer. The keys are id strings; if two constants
    // shared one, the later constant would replace the earlier.
    for(PostOperationID id : PostOperationID.values()) {
      byId.put(id.id(),id);
    }
  }
  /**
   * Returns the operation ID for a given string.
   */
  public static PostOperationID fromID(String oper) {
    // Exact, case-sensitive lookup. An unknown string or null returns null rather than throwing.
    return byId.get(oper);
  }
  /**
   * Get the name of the png file of the tool by operation id.
   */
  public static String getIcon(PostOperationID id, int moddim) {
    // A switch on an enum throws NullPointerException for a null id. Most dimension checks compare
    // only with 2, so any other moddim, 1 included, gets the 3D file; for example, getIcon(LINE,1)
    // returns post_line3d.png.
    switch(id) {
      case ADMITTANCEGRAPH:
        return "plot_admittance.png";
      case ANNOTATION:
      case ANNOTATIONDATA:
        return "post_annotation.png";
      case ARROWDATA:
        if(moddim==2) {
          return "post_arrow_data_2d.png";
        } else {
          return "post_arrow_data_3d.png";
        }
      case ARROWLINE:
        if(moddim==2) {
          return "post_arrow_line2d.png";
        } else {
          return "post_arrow_line3d.png";
        }
      case ARROWPOINT:
        if(moddim==2) {
          return "post_arrow_point2d.png";
        } else {
          return "post_arrow_point3d.png";
        }
      case ARROWSURFACE:
        if(moddim==2) {
          return "post_arrow_surface2d.png";
        } else {
          return "post_arrow_surface3d.png";
        }
      case ARROWVOLUME:
        return "post_arrow_volume.png";
      case CONTOUR:
        if(moddim==2) {
          return "post_contour2d.png";
        } else {
          return "post_contour3d.png";
        }
      case COORDSYSLINE:
        if(moddim==2) {
          return "plot_coordinate_systems_line2d.png";
        } else {
          return "plot_coordinate_systems_line3d.png";
        }
      case COORDSYSSURFACE:
        if(moddim==2) {
          return "plot_coordinate_systems_surface2d.png";
        } else {
          return "plot_coordinate_systems_surface3d.png";
        }
      case COORDSYSVOLUME:
        return "plot_coordinate_systems_volume.png";
      case DIRECTIVITY:
        // Directivity is the one case that tests for 1, so moddim 2 and 3 share
        // post_directivity_2d.png.
        if(moddim==1) {
          return "post_directivity_1d.png";
        } else {
          return "post_directivity_2d.png";
        }
      case HISTOGRAM:
        // Only moddim 2 gets its own histogram icon; 1D and 3D share post_histogram.png.
        if(moddim==2) {
          return "post_histogram2d.png";
        } else {
          return "post_histogram.png";
        }
      case GLOBAL:
        return "plot_global.png";
      case INTERFERENCEPATTERN:
        return "plot_interference_pattern.png";
      case IMPEDANCEGRAPH:
        return "plot_impedance.png";
      case IMPULSERESPONSE:
        return "plot_impulse_response.png";
      case ISOSURFACE:
        return "post_isosurface.png";
      case LAYEREDMATERIALSLICE:
        if(moddim==2) {
          return "plot_layered_shell_slice_2d.png";
        } else {
          return "plot_layered_shell_slice_3d.png";
        }
      case LINE:
        if(moddim==2) {
          return "post_line2d.png";
        } else {
          return "post_line3d.png";
        }
      case LINEDATA:
        if(moddim==2) {
          return "post_line_data_2d.png";
        } else {
          return "post_line_data_3d.png";
        }
      case LINEGRAPH:
        return "plot_line_graph.png";
      case MATRIXHISTOGRAM:
        return "post_matrix_histogram.png";
      case MAXMINLINE:
        if(moddim==2) {
          return "post_max_min_line2d.png";
        } else {
          return "post_max_min_line3d.png";
        }
      case MAXMINPOINT:
        if(moddim==2) {
          return "post_max_min_point2d.png";
        } else {
          return "post_max_min_point3d.png";
        }
      case MAXMINSURFACE:
        if(moddim==2) {
          return "plot_max_min_surface2d.png";
        } else {
          return "plot_max_min_surface3d.png";
        }
      case MAXMINVOLUME:
        return "post_max_min_volume.png";
      case MESH:
        return "post_mesh_quality.png";
      case MULTISLICE:
        return "plot_multislice.png";
      case NYQUIST:
        return "plot_nyquist.png";
      case OCTAVEBAND:
        return "post_octave_band.png";
      case OPTICALABERRATION:
        return "plot_aberration.png";
      case PARTICLE:
        if(moddim==2) {
          return "post_particle_tracing2d.png";
        } else {
          return "post_particle_tracing3d.png";
        }
      case PARTICLEMASS:
        if(moddim==2) {
          return "particle_tracing_withmass2d.png";
        } else {
          return "particle_tracing_withmass3d.png";
        }
      case PARTICLE1D:
        return "post_particle1d.png";
      case PARTICLETRAJECTORIES:
        if(moddim==2) {
          // Particle trajectories reuse the icons of the plain particle plot for the same
          // dimension.
          return "post_particle_tracing2d.png";
        } else {
          return "post_particle_tracing3d.png";
        }
      case PHASEPORTRAIT:
        return "plot_phase_portrait.png";
      case POINCAREMAP:
        if(moddim==2) {
          return "plot_poincare_map2d.png";
        } else {
          return "plot_poincare_map3d.png";
        }
      case POINT:
        // Point has no dimension-specific file and uses post.png.
        return "post.png";
      case POINTDATA:
        if(moddim==2) {
          return "plot_point_data_2d.png";
        } else {
          return "plot_point_data_3d.png";
        }
      case POINTGRAPH:
        return "point_graph.png";
      case POINTTRAJECTORIES:
        if(moddim==2) {
          return "post_point_tracing2d.png";
        } else {
          return "post_point_tracing3d.png";
        }
      case PRINCIPALLINE:
        if(moddim==2) {
          return "post_principal_stress_line2d.png";
        } else {
          return "post_principal_stress_line3d.png";
        }
      case PRINCIPALSURFACE:
        if(moddim==2) {
          return "post_principal_stress_surface2d.png";
        } else {
          return "post_principal_stress_surface3d.png";
        }
      case PRINCIPALVOLUME:
        return "plot_principal_stress_volume.png";
      case RADIATIONPATTERN:
        // Three branches: 3, 2, and everything else, so moddim 0 or 4 also gets the 1D far-field
        // icon.
        if(moddim==3) {
          return "post_far_field3d.png";
        } else if (moddim==2) {
          return "post_far_field2d.png";
        } else {
          return "post_far_field1d.png";
        }
      case RAY1D:
        return "post_ray1d.png";
      case RAYTRAJECTORIES:
        if(moddim==2) {
          return "post_ray_tracing2d.png";
        } else {
          return "post_ray_tracing3d.png";
        }
      case REFLECTIONGRAPH:
        return "plot_reflection.png";
      case SCATTERSURFACE:
        return "post_scatter_surface.png";
      case SCATTERVOLUME:
        return "post_scatter_volume.png";
      case SLICE:
        return "sliceplot.png";
      case SPOTDIAGRAM:
        return "plot_spot_diagram.png";
      case STREAMLINE:
        if(moddim==2) {
          return "post_streamline2d.png";
        } else {
          return "post_streamline3d.png";
        }
      case STREAMLINESURFACE:
        return "post_streamline_surface.png";
      case SURFACE:
        if(moddim==2) {
          return "post_surface2d.png";
        } else {
          return "post_surface3d.png";
        }
      case SURFACEDATA:
        if(moddim==2) {
          return "post_surface_data_2d.png";
        } else {
          return "post_surface_data_3d.png";
        }
      case TUBEDATA:
        if(moddim==2) {
          return "post_tube_data_2d.png";
        } else {
          return "post_tube_data_3d.png";
        }
      case SURFACESLIT:
        return "post_surface_slit.png";
      case TABLE:
        return "post_table_plot.png";
      case TABLESMITH:
        return "post_table_plot_smith.png";
      case TABLESURFACE:
        // TableSurface reuses the 2D surface icon for every dimension.
        return "post_surface2d.png";
      case THROUGHTHICKNESS:
        return "plot_through_thickness.png";
      case VOLUME:
        return "post_volume.png";
      case WATERFALL:
        return "post_waterfall_plot.png";
      case WHIRL:
        return "post_whirl_plot.png";
      case POLARGROUP:
        return "post_polar.png";
      case PLOTGROUP1D:
        return "plot_group1d.png";
      case PLOTGROUP2D:
        return "plot_group2d.png";
      case PLOTGROUP3D:
        return "plot_group3d.png";
      case SMITHGROUP:
        return "post_smith.png";
      case ABERRATIONHEIGHT:
      case HEIGHT:
      case HISTOGRAMHEIGHT:
      case TABLEHEIGHT:
        // All four height constants share one icon, as they share short name and description.
        return "post_height.png";
      case COLOR:
        return "post_color.png";
      case EXPORT:
        return "post_export_expr.png";
      case FILTER:
      case GLOBALFILTER:
      case LINEGRAPHFILTER:
      case PARTICLETRAJECTORIESFILTER:
      case POINTGRAPHFILTER:
      case POINTTRAJECTORIESFILTER:
      case RAYTRAJECTORIESFILTER:
      case THROUGHTHICKNESSFILTER:
        // All eight filter constants share one icon.
        return "post_filter.png";
      case DEFORM:
        return "post_deformation.png";
      case MESHSELECTION:
      case SELECTION:
        return "post_selections.png";
      default:
        // Every constant has a case above, so this is reached only if a constant is added without
        // an icon case.
        throw new RuntimeException("Missing icon");
    }
  }

  @Override
  public String descr() {
    // The description given as the third constructor argument.
    return descr;
  }

  @Override
  public String id() {
    // Same value as toString(); the byId map and every comparison use it.
    return idString;
  }

  @Override
  public String shortName() {
    // Not unique, so it cannot serve as a lookup key.
    return shortName;
  }

  @Override
  public String getIcon() {
    // Fixes moddim at 3, so dimension-dependent constants return the file chosen for non-2D
    // models. For example, DIRECTIVITY gives post_directivity_2d.png and RADIATIONPATTERN gives
    // post_far_field3d.png.
    return getIcon(this,3);
  }

};
