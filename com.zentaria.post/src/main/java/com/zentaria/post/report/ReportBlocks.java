/*
 * Builds the property panels for the kinds of report node: each nested block passes an id and a
 * label to PostBlock, registers its properties in collectProps, and may adjust defaults in
 * postCreateInit by the detail level from ReportUtil.getLevel before running the base
 * initialisation. Many blocks offer a "noderef" string property with a "none" choice, wrapped in a
 * CompositeProperty. A ReferenceProperty attaches a check that lists the selectable entity tags:
 * EntityReferenceCheck keeps non-derived entities, and ExportReferenceCheck keeps export features
 * of given operation types. Blocks built on ChildListBuilder keep the returned group in a field,
 * so their collectProps must run on the same instance before postCreateInit activates that group's
 * side effects. Section headings get a hierarchical number from their active sibling sections and
 * their parent's number.
 */
package com.zentaria.post.report;

import com.zentaria.core.checks.ResultReferenceCheck;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.core.EntityListCheck;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.IntArrayProp;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.ParamValueProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.post.ExportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.post.props.ChildListBuilder;
import com.zentaria.report.ReportImageFormat;
import com.zentaria.report.ReportLevel;
import com.zentaria.report.ReportUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.OperationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state or members of its own; it only groups the nested block classes and the two
 * reference checks and the side-effect handler they share.
 */
public abstract class ReportBlocks
{
  /**
   * Sets up where and how the report file is written: format, target directory or explicit file,
   * browser opening, stylesheet, section numbering depth and the last written file.
   */
  public static class ReportFormatBlock extends PostBlock
  {
    public ReportFormatBlock()
    {
      super("reportformat", "Format");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // The choice defaults to "html", and "xml" is the only other id.
      ChoiceProperty formatProp = new ChoiceProperty("format", "Output_format", "html", new String[] { "html", "xml" }, new String[] { "#HTML", "#XML" });

      props.registerProp(formatProp);
      // Annotated after registration as hidden and read-only, so the format keeps its "html"
      // default unless it is set from code.
      formatProp.annotate().hidden().readOnly();

      // The directory preference is shared across report nodes; when it is empty and the model has
      // a file path, the folder derived below is written back so later nodes start from it.
      String directory = Preferences.getInstance().getPreference("results.report.directory");
      String filePath = feature.getModel().getFilePath();
      // Default the report directory to the folder of the model file
      if ((directory.equals("")) && (!filePath.equals("")))
      {
        // For a model stored at /work/a/model.ext the directory becomes /work/a.
        directory = new File(filePath).getParent();
        Preferences.getInstance().setPreference("results.report.directory", directory);
      }

      // Registered below under the "model" choice of reportfile, not directly on props.
      Property directoryProp = new StringProperty("reportdirectory", "Report_directory", directory);

      directoryProp.annotate().setBrowse("Specify_report_directory", PropAnnotationInfo.BrowseOperation.SAVE, new FlFileTypes.Type[] { FlFileTypes.Type.DIRECTORY });

      // The base name is the model name, prefixed with the directory and the platform separator
      // only when a directory is known.
      String baseName = ReportUtil.getModelName(feature);
      if (!directory.equals(""))
        baseName = directory + File.separator + baseName;
      // The suffix comes from the number at the end of this feature's tag: a trailing 3 yields "3"
      // and a file name ending in "<model>3.html", while 1 or less yields no suffix, so the first
      // report keeps the plain model name.
      int reportIndex = OperationUtil.trailingNumber(feature.tag());
      String reportNumber;
      if (reportIndex > 1)
        reportNumber = String.valueOf(reportIndex);
      else
        reportNumber = "";
      // Kept as a hidden property so the chosen suffix is stored with the feature.
      Property numberProp = new StringProperty("reportnumber", "#Report_number", reportNumber);

      numberProp.annotate().hidden();
      props.registerProp(numberProp);

      // The proposed "<base><number>.html" path goes through ReportUtil.resolveFileName with this
      // report feature before it becomes the default of the custom file name.
      String fileName = ReportUtil.resolveFileName(baseName + reportNumber + ".html", (ReportFeature)feature, true);

      Property fileNameProp = new StringProperty("filename", "Filename", fileName);

      fileNameProp.annotate().setBrowse("Specify_report_file", PropAnnotationInfo.BrowseOperation.SAVE, new FlFileTypes.Type[] { FlFileTypes.Type.HTML });

      // "model" shows the directory property and "custom" shows the full file name; the two
      // properties are attached to those choice values, so only the one matching the current
      // choice belongs to the active branch.
      ChoiceProperty reportFileProp = new ChoiceProperty("reportfile", "Report_filename", "model", new String[] { "model", "custom" }, new String[] { "From_model", "Custom" });

      props.registerProp(reportFileProp);
      // The choice must be registered on props before its branch properties are added to it.
      reportFileProp.registerProp("model", directoryProp);
      reportFileProp.registerProp("custom", fileNameProp);

      // Defaults to true.
      props.registerProp(new BooleanProp("openinbrowser", "Open_in_browser", true));

      // "default" has no sub-property; a stylesheet file can be given only under "custom".
      ChoiceProperty stylesheetProp = new ChoiceProperty("stylesheet", "Stylesheet", "default", new String[] { "default", "custom" }, new String[] { "Default", "Custom" });

      props.registerProp(stylesheetProp);

      Property cssFileProp = new StringProperty("cssfile", "Stylesheet_file", "");

      cssFileProp.annotate().setBrowse("Stylesheet_file", PropAnnotationInfo.BrowseOperation.OPEN, FlFileTypes.STYLESHEET_TYPES);
      // The browse dialog opens existing files of the stylesheet types.
      stylesheetProp.registerProp("custom", cssFileProp);

      // Section enumeration depth, from "none" through "level1" to "level6" and "all", defaulting
      // to "level3".
      props.registerProp(new ChoiceProperty("enumlevel", "Enumerate_sections_to_level", "level3", new String[] { "none", "level1", "level2", "level3", "level4", "level5", "level6", "all" }, new String[] { "None", "Level_N#1", "Level_N#2", "Level_N#3", "Level_N#4", "Level_N#5", "Level_N#6", "All" }));

      // Starts empty and is hidden and read-only in the panel.
      Property lastFileProp = new StringProperty("lastwrittenfile", "Last written file", "");

      props.registerProp(lastFileProp);
      lastFileProp.annotate().hidden().readOnly();
    }

    /**
     * Tells the block framework whether the panel starts expanded; true here, as for most blocks
     * below.
     */
    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Global image settings: a switch to turn off image generation and the default image format and
   * file type.
   */
  public static class ReportImagesBlock extends PostBlock
  {
    public ReportImagesBlock()
    {
      super("reportimages", "Images");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Defaults to false, so images are generated unless the user opts out.
      props.registerProp(new BooleanProp("disableimages", "Disable_image_generation", false));

      // Ids and the default come from ReportImageFormat; the descriptions are prefixed with "#" by
      // OperationUtil.prefix, matching the "#" labels written out literally elsewhere in this
      // file.
      props.registerProp(new ChoiceProperty("defaultimageformat", "Default_format", ReportImageFormat.DEFAULT.getId(), ReportImageFormat.IDS, OperationUtil.prefix("#", ReportImageFormat.DESCRIPTIONS)));

      // File type choice among "png", "jpeg" and "bmp", defaulting to "png".
      props.registerProp(new ChoiceProperty("defaultimagetype", "Default_type", "png", new String[] { "png", "jpeg", "bmp" }, new String[] { "#PNG", "#JPEG", "#BMP" }));
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      switch (ReportUtil.getLevel(reportFeature))
      {
      default:
        break;
      }
      super.postCreateInit(feature);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports one function entity chosen through "noderef", with switches for its image and
   * settings.
   */
  public static class ReferencedFunctionsBlock extends PostBlock
  {
    public ReferencedFunctionsBlock()
    {
      super("function", "Referenced_functions");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Candidates are the model's function list, reduced by EntityReferenceCheck to entities with
      // no getDerivedFrom source.
      EntityReferenceCheck check = new EntityReferenceCheck(feature, (ModelEntityList)feature.getModel().func(), "A reference to a model entity", null, null);

      // The single "none" choice is the unset value, and it is also the property's default.
      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Function", "none", noneChoices);

      // The string property holds the chosen tag; the composite wraps it so a reference can be
      // attached.
      CompositeProperty refGroup = new CompositeProperty(refProp);
      // The ReferenceProperty links "noderef" to the check, whose getAllowedValues gives the
      // selectable tags.
      refGroup.setReference(new ReferenceProperty("noderef", "Function", check));
      props.registerProp(refGroup);

      props.registerProp(new BooleanProp("includeimage", "Include_image", true));
      props.registerProp(new BooleanProp("includesettings", "Include_settings", true));
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      // LOW turns settings off, MEDIUM and HIGH turn them on; the values are set before the base
      // initialisation runs.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
        feature.set("includesettings", false);
        break;
      case MEDIUM:
        feature.set("includesettings", true);
        break;
      case HIGH:
        feature.set("includesettings", true);
        break;
      }

      super.postCreateInit(feature);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced geometry sequence with a per-child list of image, unit and statistics
   * switches.
   */
  public static class ReferencedGeometryBlock extends PostBlock
  {
    /**
     * Set by collectProps and used by postCreateInit, so it is null until collectProps has run on
     * this instance.
     */
    private CompositeProperty referenceGroup;

    public ReferencedGeometryBlock()
    {
      super("geometry", "Referenced_geometry");
    }

    @Override
    public void collectProps(PropertySet props, final PropFeature feature)
    {
      // ChildListBuilder supplies the children of the selected entity through getChildList and the
      // per-child switches through registerCommonProps; createChildProp registers the result on
      // props and returns the group, with the model's geometry list as candidates, "Geometry" as
      // label and "Settings" as extra entry.
      this.referenceGroup = new ChildListBuilder<GeomSequence>()
      {
        @Override
        protected ModelEntityList<? extends ModelEntity> getChildList(PropFeature ownerFeature)
        {
          // Resolves the geometry through the block's own feature
          GeomSequence geomSequence = (GeomSequence)feature.getReference("noderef");
          // The referenced sequence's getFeature list is the child list; a "none" reference yields
          // no sequence here.
          return (ModelEntityList)geomSequence.getFeature();
        }

        @Override
        protected void registerCommonProps(PropertySet childProps)
        {
          childProps.registerProp(new BooleanProp("includeimage", "Include_image", true));
          childProps.registerProp(new BooleanProp("includeunits", "Include_units", true));
          childProps.registerProp(new BooleanProp("includestats", "Include_statistics", true));
        }

      }.createChildProp(props, feature, (ModelEntityList)feature.getModel().geom(), "Geometry", new String[] { "Settings" });
    }

    /**
     * Copies the referenced geometry's comments, applies the level defaults, then runs the base
     * initialisation and only after that activates the child group's side effects.
     */
    @Override
    public void postCreateInit(PropFeature feature)
    {
      // Without a reference, getReference returns null here and "comments" is left unchanged.
      GeomSequence geomSequence = (GeomSequence)feature.getReference("noderef");
      if (geomSequence != null)
        feature.set("comments", geomSequence.comments());

      ReportFeature reportFeature = (ReportFeature)feature;
      // Only LOW changes anything: statistics are turned off; MEDIUM and HIGH keep the default
      // true.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
        feature.set("includestats", false);
        break;
      case MEDIUM:
      case HIGH:
        break;
      }

      // The base initialisation must come before the group's side effects are activated, and the
      // group must already exist from collectProps.
      super.postCreateInit(feature);
      this.referenceGroup.activateSideEffects();
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced study with its child features; unlike the other child-list blocks it adds
   * no per-child switches.
   */
  public static class ReferencedStudiesBlock extends PostBlock
  {
    private CompositeProperty referenceGroup;

    public ReferencedStudiesBlock()
    {
      super("study", "Study");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // The returned group is stored for postCreateInit; the candidates are the model's study
      // list, with "Study" as label and "Settings" as extra entry.
      this.referenceGroup = new ChildListBuilder<Study>()
      {
        @Override
        protected ModelEntityList<? extends ModelEntity> getChildList(PropFeature ownerFeature)
        {
          // Resolves through the owner feature passed in, not a captured one, unlike the geometry
          // block.
          Study study = (Study)ownerFeature.getReference("noderef");
          return (ModelEntityList)study.getFeature();
        }

        @Override
        protected void registerCommonProps(PropertySet childProps)
        {
        }

      }.createChildProp(props, feature, (ModelEntityList)feature.getModel().study(), "Study", new String[] { "Settings" });
    }

    /**
     * Runs the base initialisation, then activates the group built in collectProps.
     */
    @Override
    public void postCreateInit(PropFeature feature)
    {
      super.postCreateInit(feature);
      this.referenceGroup.activateSideEffects();
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced pair entity with settings and a selection image switch.
   */
  public static class PairBlock extends PostBlock
  {
    public PairBlock()
    {
      super("pair", "Pair");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      EntityReferenceCheck check = new EntityReferenceCheck(feature, (ModelEntityList)feature.getModel().pair(), "A reference to a model entity", null, null);

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Pair", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(refProp);
      refGroup.setReference(new ReferenceProperty("noderef", "Pair", check));
      props.registerProp(refGroup);

      // Settings default on and the selection image off; postCreateInit overrides settings by
      // level.
      props.registerProp(new BooleanProp("includesettings", "Include_settings", true));
      props.registerProp(new BooleanProp("selectionimage", "Include_selection_image", false));
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      // LOW and MEDIUM both turn settings off; HIGH leaves the default true.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
        feature.set("includesettings", false);
        break;
      case MEDIUM:
        feature.set("includesettings", false);
        break;
      case HIGH:
      }

      super.postCreateInit(feature);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced coordinate system; LOW turns its settings off, MEDIUM and HIGH keep them.
   */
  public static class CoordinateSystemBlock extends PostBlock
  {
    public CoordinateSystemBlock()
    {
      super("csys", "Coordinate_system");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      EntityReferenceCheck check = new EntityReferenceCheck(feature, (ModelEntityList)feature.getModel().coordSystem(), "A reference to a model entity", null, null);

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Coordinate_system", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(refProp);
      refGroup.setReference(new ReferenceProperty("noderef", "Coordinate_system", check));
      props.registerProp(refGroup);

      props.registerProp(new BooleanProp("includesettings", "Include_settings", true));
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      // LOW sets settings to false; the other listed levels leave the registered default.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
        feature.set("includesettings", false);
        break;
      case MEDIUM:
      case HIGH:
        break;
      }

      super.postCreateInit(feature);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced material with per-child image, selection and settings switches.
   */
  public static class MaterialBlock extends PostBlock
  {
    private CompositeProperty referenceGroup;

    public MaterialBlock()
    {
      super("material", "Material");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // The group is built over the model's material list with "Material" as label and both
      // "Settings" and "Functions" as extra entries.
      this.referenceGroup = new ChildListBuilder<Material>()
      {
        @Override
        protected ModelEntityList<? extends ModelEntity> getChildList(PropFeature ownerFeature)
        {
          Material material = (Material)ownerFeature.getReference("noderef");
          // Children come from the material's propertyGroup, not from a getFeature list as in the
          // other child-list blocks.
          return (ModelEntityList)material.propertyGroup();
        }

        @Override
        protected void registerCommonProps(PropertySet childProps)
        {
          childProps.registerProp(new BooleanProp("includeimage", "Include_image", true));
          childProps.registerProp(new BooleanProp("includeselection", "Include_selection", true));
          childProps.registerProp(new BooleanProp("includesettings", "Include_settings", true));
        }

      }.createChildProp(props, feature, (ModelEntityList)feature.getModel().material(), "Material", new String[] { "Settings", "Functions" });
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      // Every listed level and the default fall through to one branch, so the level does not alter
      // any value here.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
      case MEDIUM:
      case HIGH:
      default:
        super.postCreateInit(feature);
        this.referenceGroup.activateSideEffects();
        break;
      }
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced mesh sequence with per-child image and statistics switches.
   */
  public static class MeshBlock extends PostBlock
  {
    private CompositeProperty referenceGroup;

    public MeshBlock()
    {
      super("mesh", "Mesh");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // The group is built over the model's mesh list with "Mesh" as label and "Settings" as extra
      // entry.
      this.referenceGroup = new ChildListBuilder<MeshSequence>()
      {
        @Override
        protected ModelEntityList<? extends ModelEntity> getChildList(PropFeature ownerFeature)
        {
          MeshSequence meshSequence = (MeshSequence)ownerFeature.getReference("noderef");
          return (ModelEntityList)meshSequence.getFeature();
        }

        @Override
        protected void registerCommonProps(PropertySet childProps)
        {
          childProps.registerProp(new BooleanProp("includeimage", "Include_image", true));
          childProps.registerProp(new BooleanProp("includestats", "Include_statistics", true));
        }

      }.createChildProp(props, feature, (ModelEntityList)feature.getModel().mesh(), "Mesh", new String[] { "Settings" });
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      // All levels reach the same branch: base initialisation, then activation of the group from
      // collectProps.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
      case MEDIUM:
      case HIGH:
      default:
        super.postCreateInit(feature);
        this.referenceGroup.activateSideEffects();
        break;
      }
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports model-level settings for a referenced model node, with unit system and geometry shape
   * order switches.
   */
  public static class ModelSettingsBlock extends PostBlock
  {
    public ModelSettingsBlock()
    {
      super("modelsettings", "Model_settings");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Uses the plain EntityListCheck rather than the non-derived filter defined below.
      EntityListCheck check = new EntityListCheck(feature, (ModelEntityList)feature.getModel().modelNode(), null);

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Model", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(refProp);
      refGroup.setReference(new ReferenceProperty("noderef", "Model", check));
      props.registerProp(refGroup);

      props.registerProp(new BooleanProp("includeunitsystem", "Include_unit_system", true));
      props.registerProp(new BooleanProp("includegeomshapeorder", "Include_geometry_shape_order", true));
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      // LOW: both off; MEDIUM: unit system only; HIGH: both on.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
        feature.set("includeunitsystem", false);
        feature.set("includegeomshapeorder", false);
        break;
      case MEDIUM:
        feature.set("includeunitsystem", true);
        feature.set("includegeomshapeorder", false);
        break;
      case HIGH:
        feature.set("includeunitsystem", true);
        feature.set("includegeomshapeorder", true);
        break;
      }

      super.postCreateInit(feature);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced model coupling with settings and a selection image switch.
   */
  public static class ModelCouplingBlock extends PostBlock
  {
    public ModelCouplingBlock()
    {
      super("coupling", "Model_coupling");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      EntityReferenceCheck check = new EntityReferenceCheck(feature, (ModelEntityList)feature.getModel().cpl(), "A reference to a model entity", null, null);

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Model_coupling", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(refProp);
      refGroup.setReference(new ReferenceProperty("noderef", "Model_coupling", check));
      props.registerProp(refGroup);

      props.registerProp(new BooleanProp("includesettings", "Include_settings", true));
      props.registerProp(new BooleanProp("selectionimage", "Include_selection_image", false));
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      // LOW turns settings off; MEDIUM and HIGH keep the default true.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
        feature.set("includesettings", false);
        break;
      case MEDIUM:
      case HIGH:
        break;
      }

      super.postCreateInit(feature);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Chooses which node properties accompany a report node: author, creation date, version and a
   * comment source.
   */
  public static class NodePropertiesBlock extends PostBlock
  {
    public NodePropertiesBlock()
    {
      super("nodeproperties", "Node_properties");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Author, creation date and version all default to excluded.
      props.registerProp(new BooleanProp("includeauthor", "Include_author", false));
      props.registerProp(new BooleanProp("includedatecreated", "Include_date_created", false));
      props.registerProp(new BooleanProp("includeversion", "Include_version", false));

      // Comments default to "refnode"; "none" and "refnode" have no sub-property.
      ChoiceProperty commentsSource = new ChoiceProperty("commentssource", "Comments", "refnode", new String[] { "none", "refnode", "custom" }, new String[] { "None", "From_referenced_node", "Custom" });

      Property commentsProp = new StringProperty("comments", "Comments", "");
      commentsProp.annotate().setWidgetType(IAnnotation.WidgetType.TEXT_AREA);
      // The free text area exists only under the "custom" choice.
      commentsSource.registerProp("custom", commentsProp);

      props.registerProp(commentsSource);
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      // All levels reach only the base initialisation.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
      case MEDIUM:
      case HIGH:
      default:
        super.postCreateInit(feature);
      }
    }

    /**
     * Unlike most blocks here, this panel starts collapsed; the extended block below inherits
     * that.
     */
    @Override
    public boolean isDefaultExpanded()
    {
      return false;
    }
  }

  /**
   * A single "toc" string property shown as a list widget, sized MEDIUM by XLARGE.
   */
  public static class TableOfContentsBlock extends PostBlock
  {
    public TableOfContentsBlock()
    {
      super("toc", "Table_of_contents");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      Property contentsProp = new StringProperty("toc", "Contents", "");

      contentsProp.annotate().setWidgetType(IAnnotation.WidgetType.LIST).setSize(IAnnotation.WidgetSize.MEDIUM, IAnnotation.WidgetSize.XLARGE, false, false);

      props.registerProp(contentsProp);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Depth of sections shown in the table of contents, ids "1" to "5", default "2".
   */
  public static class TocLevelsBlock extends PostBlock
  {
    public TocLevelsBlock()
    {
      super("toclevels", "Levels");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      ChoiceProperty levelsProp = new ChoiceProperty("levels", "Section_levels_in_table_of_contents", "2", new String[] { "1", "2", "3", "4", "5" }, new String[] { "#1", "#2", "#3", "#4", "#5" });

      props.registerProp(levelsProp);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * An image whose source is chosen from a plot group, an external file or an export feature, each
   * source with its own sub-property.
   */
  public static class ImageBlock extends PostBlock
  {
    public ImageBlock()
    {
      super("image", "Image");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Default "plotgroup"; the three ids below are also the choice keys the sub-properties
      // register under.
      ChoiceProperty sourceProp = new ChoiceProperty("source", "Source", "plotgroup", new String[] { "plotgroup", "external", "fromexport" }, new String[] { "Plot_group", "External", "From_export" });

      props.registerProp(sourceProp);

      // One "none" options object is shared by the plot group and export image properties.
      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty plotGroupProp = new StringProperty("plotgroup", "Plot_group", "none", noneChoices);

      CompositeProperty plotGroupRef = new CompositeProperty(plotGroupProp);

      ResultFeatureList resultFeatures = feature.getModel().result().getFeature();
      // ResultReferenceCheck over the model's result features with "none" as its unset value.
      ResultReferenceCheck featureRef = new ResultReferenceCheck(feature, resultFeatures, null, "none", false);
      plotGroupRef.setReference(new ReferenceProperty("plotgroup", "Plot_group", featureRef));
      sourceProp.registerProp("plotgroup", plotGroupRef);

      // The browse dialog opens existing files of the image types.
      Property externalFileProp = new StringProperty("externalfile", "File", "");
      externalFileProp.annotate().setBrowse("Import", PropAnnotationInfo.BrowseOperation.OPEN, FlFileTypes.IMAGE_TYPES);
      sourceProp.registerProp("external", externalFileProp);

      // Registered on props directly, so the caption exists whatever source is chosen.
      props.registerProp(new StringProperty("caption", "Caption", ""));

      // Takes the second group of ExportOperationID.groupedNames() as the export operation ids
      // accepted for "fromexport".
      String[] allowedTypes = ExportOperationID.groupedNames()[1];

      // Only export features whose operation id is in that group become selectable tags.
      ExportReferenceCheck exportCheck = new ExportReferenceCheck(feature, (ModelEntityList)feature.getModel().result().export(), "A reference to a model entity", allowedTypes);

      StringProperty exportImageProp = new StringProperty("exportimage", "Image", "none", noneChoices);

      CompositeProperty referenceGroup = new CompositeProperty(exportImageProp);
      referenceGroup.setReference(new ReferenceProperty("exportimage", "Image", exportCheck));
      sourceProp.registerProp("fromexport", referenceGroup);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced physics interface with per-child switches and top-level variable, shape
   * function, weak expression and constraint switches.
   */
  public static class PhysicsBlock extends PostBlock
  {
    private CompositeProperty referenceGroup;

    public PhysicsBlock()
    {
      super("physics", "Referenced_interface");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // The group is built over the model's physics list with "Physics_interface" as label and
      // "Settings" and "Selection" as extra entries; children come from the interface's feature
      // list.
      this.referenceGroup = new ChildListBuilder<Physics>()
      {
        @Override
        protected ModelEntityList<? extends ModelEntity> getChildList(PropFeature ownerFeature)
        {
          Physics physics = (Physics)ownerFeature.getReference("noderef");
          return (ModelEntityList)physics.feature();
        }

        @Override
        protected void registerCommonProps(PropertySet childProps)
        {
          // Per child, the four include switches default on and the feature table off.
          childProps.registerProp(new BooleanProp("includeimage", "Include_selection_image", true));
          childProps.registerProp(new BooleanProp("includeselection", "Include_selection_table", true));
          childProps.registerProp(new BooleanProp("includeequations", "Include_equations", true));
          childProps.registerProp(new BooleanProp("includesettings", "Include_settings", true));
          childProps.registerProp(new BooleanProp("includefeaturetable", "Include_feature_table", false));
        }

      }.createChildProp(props, feature, (ModelEntityList)feature.getModel().physics(), "Physics_interface", new String[] { "Settings", "Selection" });

      // One local variable is reused for four switches; each instance is registered before the
      // variable is reassigned, so all four stay on props.
      BooleanProp includeProp = new BooleanProp("includevariables", "Include_variables", true);
      props.registerProp(includeProp);

      includeProp = new BooleanProp("includeshapefunctions", "Include_shape_functions", true);
      props.registerProp(includeProp);

      includeProp = new BooleanProp("includeweakexpressions", "Include_weak_expressions", true);
      props.registerProp(includeProp);

      includeProp = new BooleanProp("includeconstraints", "Include_constraints", true);
      props.registerProp(includeProp);
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      // Copies the referenced interface's comments into "comments" when a reference is set, as the
      // geometry block does.
      Physics physics = (Physics)feature.getReference("noderef");
      if (physics != null)
        feature.set("comments", physics.comments());

      ReportFeature reportFeature = (ReportFeature)feature;
      // All levels run the base initialisation and then activate the group's side effects.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
      case MEDIUM:
      case HIGH:
      default:
        super.postCreateInit(feature);
        this.referenceGroup.activateSideEffects();
        break;
      }
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * A hyperlink with a "url" and its display "text", both empty by default.
   */
  public static class LinkBlock extends PostBlock
  {
    public LinkBlock()
    {
      super("link", "Link");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      props.registerProp(new StringProperty("url", "URL", ""));
      props.registerProp(new StringProperty("text", "Text", ""));
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * A list container whose only setting is numbering.
   */
  public static class ListBlock extends PostBlock
  {
    public ListBlock()
    {
      super("list", "List");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Defaults to a numbered list.
      props.registerProp(new BooleanProp("numbered", "Numbered", true));
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * One list item whose text is edited in a text area.
   */
  public static class ListItemBlock extends PostBlock
  {
    public ListItemBlock()
    {
      super("listitem", "List_item");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      Property textProp = new StringProperty("itemtext", "Text", "");
      textProp.annotate().setWidgetType(IAnnotation.WidgetType.TEXT_AREA);

      props.registerProp(textProp);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * A heading whose default level is derived from the depth of the enclosing section.
   */
  public static class HeadingBlock extends PostBlock
  {
    public HeadingBlock()
    {
      super("heading", "Heading");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      props.registerProp(new StringProperty("text", "Text", ""));

      // The heading's container is a list and that list's container is the section, so the section
      // is two getContainer calls up and must be a ReportFeature.
      ReportFeature section = (ReportFeature)feature.getContainer().getContainer();
      // With section depth d, level starts at d+1 and then becomes d+2 unless it is above 5: depth
      // 0 gives 2, depth 3 gives 5, and depth 4 or 5 gives 6.
      int level = ReportUtil.getSectionDepth(section) + 1;
      // Headings sit one level below their section, capped at level 6
      if (level > 5)
        level = 6;
      else
        level++;
      // The result forms the default id, for example "level2", which must match one of the six ids
      // listed.
      ChoiceProperty levelProp = new ChoiceProperty("level", "Level", "level" + level, new String[] { "level1", "level2", "level3", "level4", "level5", "level6" }, new String[] { "Level_N#1", "Level_N#2", "Level_N#3", "Level_N#4", "Level_N#5", "Level_N#6" });

      props.registerProp(levelProp);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Whether the name, path, program, unit system and used products appear; postCreateInit sets all
   * five by level.
   */
  public static class GlobalSettingsBlock extends PostBlock
  {
    public GlobalSettingsBlock()
    {
      super("globalsettings", "Global_settings");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      props.registerProp(new BooleanProp("includename", "Include_name", true));
      props.registerProp(new BooleanProp("includepath", "Include_path", false));
      props.registerProp(new BooleanProp("includeprogram", "Include_program", false));
      props.registerProp(new BooleanProp("includeunitsystem", "Include_unit_system", false));
      props.registerProp(new BooleanProp("includeusedproducts", "Include_used_products", true));
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      // LOW keeps only used products; MEDIUM adds name and unit system; HIGH turns on all five.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
        feature.set("includename", false);
        feature.set("includepath", false);
        feature.set("includeprogram", false);
        feature.set("includeunitsystem", false);
        feature.set("includeusedproducts", true);
        break;
      case MEDIUM:
        feature.set("includename", true);
        feature.set("includepath", false);
        feature.set("includeprogram", false);
        feature.set("includeunitsystem", true);
        feature.set("includeusedproducts", true);
        break;
      case HIGH:
        feature.set("includename", true);
        feature.set("includepath", true);
        feature.set("includeprogram", true);
        feature.set("includeunitsystem", true);
        feature.set("includeusedproducts", true);
        break;
      }

      super.postCreateInit(feature);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Node properties plus a used-products switch; the implicit constructor reuses the parent's
   * "nodeproperties" id and label.
   */
  public static class ExtendedNodePropertiesBlock extends ReportBlocks.NodePropertiesBlock
  {
    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // The parent's properties are registered first, then the extra switch.
      super.collectProps(props, feature);
      // Defaults to false; only HIGH turns it on in postCreateInit.
      props.registerProp(new BooleanProp("includeusedproducts", "Include_used_products", false));
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      // LOW and MEDIUM keep false; HIGH sets true before the parent initialisation runs.
      ReportFeature reportFeature = (ReportFeature)feature;
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
      case MEDIUM:
        break;
      case HIGH:
        feature.set("includeusedproducts", true);
        break;
      }

      super.postCreateInit(feature);
    }
  }

  /**
   * Reports referenced derived values, drawn from the result's numerical list, with a settings
   * switch.
   */
  public static class DerivedValuesBlock extends PostBlock
  {
    public DerivedValuesBlock()
    {
      super("num", "Derived_values");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Candidates are the result numerical entities that are not derived from another entity.
      EntityReferenceCheck check = new EntityReferenceCheck(feature, (ModelEntityList)feature.getModel().result().numerical(), "A reference to a model entity", null, null);

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Derived_values", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(refProp);
      refGroup.setReference(new ReferenceProperty("noderef", "Derived_values", check));
      props.registerProp(refGroup);

      props.registerProp(new BooleanProp("includesettings", "Include_settings", true));
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced result data set with settings on and the selection image off by default.
   */
  public static class DataSetBlock extends PostBlock
  {
    public DataSetBlock()
    {
      super("dset", "Data_set");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      EntityReferenceCheck check = new EntityReferenceCheck(feature, (ModelEntityList)feature.getModel().result().dataset(), "A reference to a model entity", null, null);

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Data_set", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(refProp);
      refGroup.setReference(new ReferenceProperty("noderef", "Data_set", check));
      props.registerProp(refGroup);

      props.registerProp(new BooleanProp("includesettings", "Include_settings", true));
      props.registerProp(new BooleanProp("selectionimage", "Include_selection_image", false));
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports an image or animation export with a caption; its reference lives under "object", not
   * "noderef".
   */
  public static class ExportBlock extends PostBlock
  {
    public ExportBlock()
    {
      super("exp", "Export");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Only export features whose operation id is "Image1D", "Image2D", "Image3D" or "Animation"
      // are offered.
      ExportReferenceCheck exportCheck = new ExportReferenceCheck(feature, (ModelEntityList)feature.getModel().result().export(), "A reference to a model entity", new String[] { "Image1D", "Image2D", "Image3D", "Animation" });

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      // Defaults to "none" until an export is chosen.
      StringProperty objectProp = new StringProperty("object", "Object", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(objectProp);
      refGroup.setReference(new ReferenceProperty("object", "Object", exportCheck));
      props.registerProp(refGroup);

      props.registerProp(new StringProperty("caption", "Caption", ""));
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * A user-built table: a title, a column count that sizes its rows, and a hidden table number.
   */
  public static class TitledTableBlock extends PostBlock
  {
    public TitledTableBlock()
    {
      super("tbl", "Table");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      props.registerProp(new StringProperty("title", "Title", ""));
      // Column count defaults to 3 and is read by the row blocks below.
      props.registerProp(new ParamValueProperty("ncols", "Number_of_columns", 3));
      // Hidden and starts as an empty array.
      IntArrayProp numberProp = new IntArrayProp("tablenumber", "Table_number", new int[0]);
      numberProp.annotate().hidden();
      props.registerProp(numberProp);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * One data row with one text cell per column of the enclosing table.
   */
  public static class TableRowBlock extends PostBlock
  {
    public TableRowBlock()
    {
      super("tblrow", "Table_row");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // As with headings, the table is the grandparent of the row.
      ReportFeature table = (ReportFeature)feature.getContainer().getContainer();

      // The count is read once, when this row's properties are collected.
      int columns = table.getInt("ncols");
      // With ncols 3 this registers "col1", "col2" and "col3"; a count of 0 or less registers
      // none.
      for (int col = 1; col < columns + 1; col++)
        props.registerProp(new StringProperty("col" + col, "Column_X#" + col, ""));
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * A heading row built like the data row, reading ncols from the grandparent table.
   */
  public static class TableHeadingRowBlock extends PostBlock
  {
    public TableHeadingRowBlock()
    {
      super("tblhrow", "Table_heading_row");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      ReportFeature table = (ReportFeature)feature.getContainer().getContainer();

      int columns = table.getInt("ncols");
      // Keys are "hcol1" to "hcolN" so heading cells do not clash with data cells.
      for (int col = 1; col < columns + 1; col++)
        props.registerProp(new StringProperty("hcol" + col, "Column_X#" + col, ""));
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced solver sequence with a per-child log switch.
   */
  public static class SolverBlock extends PostBlock
  {
    private CompositeProperty referenceGroup;

    public SolverBlock()
    {
      super("sol", "Solver");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      this.referenceGroup = new ChildListBuilder<SolverSequence>()
      {
        @Override
        protected ModelEntityList<? extends ModelEntity> getChildList(PropFeature ownerFeature)
        {
          SolverSequence solverSequence = (SolverSequence)ownerFeature.getReference("noderef");
          return (ModelEntityList)solverSequence.getFeature();
        }

        @Override
        protected void registerCommonProps(PropertySet childProps)
        {
          // Logs are excluded by default.
          childProps.registerProp(new BooleanProp("includelog", "Include_log", false));
        }

      }.createChildProp(props, feature, (ModelEntityList)feature.getModel().sol(), "Sequence", new String[] { "Settings" });
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      super.postCreateInit(feature);
      this.referenceGroup.activateSideEffects();
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced selection with settings and image switches, both on by default.
   */
  public static class SelectionBlock extends PostBlock
  {
    public SelectionBlock()
    {
      super("selection", "Selection");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      EntityReferenceCheck check = new EntityReferenceCheck(feature, (ModelEntityList)feature.getModel().selection(), "A reference to a model entity", null, null);

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Selection", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(refProp);
      refGroup.setReference(new ReferenceProperty("noderef", "Selection", check));
      props.registerProp(refGroup);

      props.registerProp(new BooleanProp("includesettings", "Include_settings", true));
      props.registerProp(new BooleanProp("includeimage", "Include_image", true));
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * A section heading with a custom or first-child heading and a hidden hierarchical section
   * number.
   */
  public static class SectionHeadingBlock extends PostBlock
  {
    public SectionHeadingBlock()
    {
      super("sectionheading", "Section_heading");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Defaults to "custom"; the "heading" text exists only under that choice.
      ChoiceProperty sourceProp = new ChoiceProperty("source", "Source", "custom", new String[] { "firstchild", "custom" }, new String[] { "From_first_child", "Custom" });

      // Changing the source flips the report feature's touched flag through TouchSideEffect.
      sourceProp.addSideEffect(new ReportBlocks.TouchSideEffect((ReportFeature)feature));
      props.registerProp(sourceProp);

      sourceProp.registerProp("custom", new StringProperty("heading", "Heading", ""));

      // Starts empty and is filled by updateSectionNumber; changes also flip the touched flag.
      IntArrayProp numberProp = new IntArrayProp("sectionnumber", "Section_number", new int[0]);

      numberProp.addSideEffect(new ReportBlocks.TouchSideEffect((ReportFeature)feature));
      numberProp.annotate().hidden();
      props.registerProp(numberProp);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    /**
     * Numbers the section, sets the heading text to the feature's name, then runs the base
     * initialisation.
     */
    @Override
    public void postCreateInit(PropFeature feature)
    {
      // Throws unless the feature is a SECTION, so this block must only be used on section
      // features.
      updateSectionNumber(feature);
      feature.set("heading", feature.name());
      super.postCreateInit(feature);
    }

    // Numbers the section by counting the active sections that precede it in its container
    private static void updateSectionNumber(PropFeature feature)
    {
      // The message names the feature that is not a section.
      if (!feature.getOperationID().equals(ReportOperationID.SECTION.id()))
        throw new RuntimeException("Trying to set section number of a ReportFeature of type " + feature + ".");
      // The container is assumed to be a ReportFeatureList of siblings.
      ReportFeatureList siblings = (ReportFeatureList)feature.getContainer();
      int count = 0;
      // Walks siblings in order up to and including this feature; if it is not found, no number is
      // set.
      Iterator iterator = siblings.iterator();
      while (iterator.hasNext())
      {
        PropFeature sibling = (PropFeature)iterator.next();
        // For siblings [active section, paragraph, inactive section, this active section] the
        // count reaches 2; an inactive section is not counted, itself included.
        if ((sibling.getOperationID().equals(ReportOperationID.SECTION.id())) && (sibling.isActive()))
          count++;
        // Stops at this feature so later siblings do not affect its number.
        if (sibling == feature)
        {
          feature.set("sectionnumber", sectionNumbersFor((ReportFeature)feature, count));
          break;
        }
      }
    }

    // Appends the index to the parent section's number, if the parent is a numbered section
    private static int[] sectionNumbersFor(ReportFeature feature, int index)
    {
      // Only a parent that is itself a SECTION contributes its number; any other parent starts a
      // new top level.
      ReportFeature parent = ReportUtil.getParent(feature);
      int[] parentNumbers = null;
      if (parent.getOperationID().equals(ReportOperationID.SECTION.id()))
        parentNumbers = parent.getIntArray("sectionnumber");
      // A missing or empty parent number gives a one-element array, for example {3}.
      if ((parentNumbers == null) || (parentNumbers.length == 0))
        return new int[] { index };
      // Appends at the end: parent {2,1} with index 3 gives {2,1,3}.
      return ArrayUtil.insert(parentNumbers, index, parentNumbers.length);
    }
  }

  /**
   * Reports a referenced variables node; the level does not change any value.
   */
  public static class VariablesBlock extends PostBlock
  {
    public VariablesBlock()
    {
      super("variables", "Variables");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      EntityReferenceCheck check = new EntityReferenceCheck(feature, (ModelEntityList)feature.getModel().variable(), "A reference to a model entity", null, null);

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Variables", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(refProp);
      refGroup.setReference(new ReferenceProperty("noderef", "Variables", check));
      props.registerProp(refGroup);
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
      case MEDIUM:
      case HIGH:
      default:
        super.postCreateInit(feature);
      }
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * A free paragraph whose text is edited in a text area.
   */
  public static class ParagraphBlock extends PostBlock
  {
    public ParagraphBlock()
    {
      super("paragraph", "Paragraph");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      Property textProp = new StringProperty("text", "Text", "");
      textProp.annotate().setWidgetType(IAnnotation.WidgetType.TEXT_AREA);

      props.registerProp(textProp);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced probe with settings and a selection image switch.
   */
  public static class ProbeBlock extends PostBlock
  {
    public ProbeBlock()
    {
      super("prb", "Probe");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      EntityReferenceCheck check = new EntityReferenceCheck(feature, (ModelEntityList)feature.getModel().probe(), "A reference to a model entity", null, null);

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Probe", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(refProp);
      refGroup.setReference(new ReferenceProperty("noderef", "Probe", check));
      props.registerProp(refGroup);

      props.registerProp(new BooleanProp("includesettings", "Include_settings", true));
      props.registerProp(new BooleanProp("selectionimage", "Include_selection_image", false));
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      // LOW and MEDIUM turn settings off; HIGH keeps the default true.
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
        feature.set("includesettings", false);
        break;
      case MEDIUM:
        feature.set("includesettings", false);
        break;
      case HIGH:
      }

      super.postCreateInit(feature);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Reports a referenced plot group with a caption taken from its title, a custom text or none.
   */
  public static class PlotGroupBlock extends PostBlock
  {
    public PlotGroupBlock()
    {
      super("plotgroup", "Plot_group");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Uses the plain EntityListCheck over the result features, without the non-derived filter.
      EntityListCheck check = new EntityListCheck(feature, (ModelEntityList)feature.getModel().result().getFeature(), null);

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Plot_group", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(refProp);
      refGroup.setReference(new ReferenceProperty("noderef", "Plot_group", check));
      props.registerProp(refGroup);

      // Defaults to "pgtitle"; "customcaption" exists only under "custom".
      ChoiceProperty captionProp = new ChoiceProperty("caption", "Caption_source", "pgtitle", new String[] { "none", "pgtitle", "custom" }, new String[] { "None", "From_plot_group_title", "Custom" });

      captionProp.registerProp("custom", new StringProperty("customcaption", "Caption", ""));
      props.registerProp(captionProp);
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      ReportFeature reportFeature = (ReportFeature)feature;
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
      case MEDIUM:
      case HIGH:
      default:
        super.postCreateInit(feature);
      }
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  // Offers only export features whose operation is one of the given types
  private static class ExportReferenceCheck<T extends ModelEntity> extends EntityListCheck
  {
    /**
     * Operation ids accepted by getAllowedValues; set once in the constructor.
     */
    private final String[] allowedTypes;

    public ExportReferenceCheck(PropFeature feature, ModelEntityList<T> entityList, String description, String[] allowedTypes)
    {
      super(feature, entityList, null);
      this.allowedTypes = allowedTypes;
    }

    /**
     * Returns tags of matching export features in the order the list iterates them.
     */
    @Override
    public String[] getAllowedValues()
    {
      // No entity list yields an empty array rather than null.
      if (getEntities() == null)
        return new String[0];
      List tags = new ArrayList();
      Iterator iterator = getEntities().iterator();
      while (iterator.hasNext())
      {
        ModelEntity entity = (ModelEntity)iterator.next();
        // Every entity is cast to ExportFeature, so the list passed in must contain only export
        // features.
        String operationId = ((ExportFeature)entity).getOperationID();
        if (ArrayUtil.contains(this.allowedTypes, operationId))
          tags.add(entity.tag());
      }

      // Collected into a fresh array sized to the matches; no matches give an empty array.
      return (String[])tags.toArray(new String[tags.size()]);
    }
  }

  // Offers only entities that are not derived from another entity
  private static class EntityReferenceCheck<T extends ModelEntity> extends EntityListCheck
  {
    public EntityReferenceCheck(PropFeature feature, ModelEntityList<T> entityList, String description, ModelEntity entity, String[] values)
    {
      super(feature, entityList, null);
    }

    /**
     * Returns tags in list order, skipping every entity that reports a derived-from source.
     */
    @Override
    public String[] getAllowedValues()
    {
      if (getEntities() == null)
        return new String[0];
      List tags = new ArrayList();
      Iterator iterator = getEntities().iterator();
      while (iterator.hasNext())
      {
        ModelEntity entity = (ModelEntity)iterator.next();
        // A non-null getDerivedFrom excludes the entity.
        if (entity.getDerivedFrom() == null)
          tags.add(entity.tag());
      }
      return (String[])tags.toArray(new String[tags.size()]);
    }
  }

  /**
   * Side-effect handler that flips a report feature's touched flag whenever a watched property
   * changes.
   */
  private static class TouchSideEffect
    implements SideEffectHandler
  {
    /**
     * The report feature whose flag is flipped; fixed at construction.
     */
    private final ReportFeature feature;

    private TouchSideEffect(ReportFeature feature)
    {
      this.feature = feature;
    }

    /**
     * The changed property is not inspected; any activation flips the flag.
     */
    @Override
    public void activate(Property property)
    {
      // Inverts rather than sets the flag, so two activations in a row restore the original value.
      this.feature.setTouched(!this.feature.isTouched());
    }
  }

  /**
   * Title page content: title, title image, layout, logo, and optional author, date, company,
   * version, summary and acknowledgment, each with an include switch.
   */
  public static class FrontMatterBlock extends PostBlock
  {
    public FrontMatterBlock()
    {
      super("frontmatter", "Front_matter");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // Defaults to "custom"; the "title" text exists only under that choice and is filled in
      // postCreateInit.
      ChoiceProperty reportTitleProp = new ChoiceProperty("reporttitle", "Report_title", "custom", new String[] { "model", "custom" }, new String[] { "From_model", "Custom" });

      props.registerProp(reportTitleProp);
      reportTitleProp.registerProp("custom", new StringProperty("title", "Title", ""));

      // The fixed choices "none" and "modelthumbnail" are offered alongside the check's result
      // features.
      ChoiceOptions imageChoices = new ChoiceOptions(new String[] { "none", "modelthumbnail" }, new String[] { "None", "Model_thumbnail" });

      StringProperty titleImageProp = new StringProperty("titleimage", "Image", "modelthumbnail", imageChoices);

      CompositeProperty imageGroup = new CompositeProperty(titleImageProp);

      ResultFeatureList resultFeatures = feature.getModel().result().getFeature();
      // ResultReferenceCheck over the model's result features with "none" as its unset value.
      ResultReferenceCheck featRef = new ResultReferenceCheck(feature, resultFeatures, null, "none", false);
      imageGroup.setReference(new ReferenceProperty("titleimage", "Image", featRef));
      props.registerProp(imageGroup);

      // Layout defaults to "table"; LOW switches it to "headings" in postCreateInit.
      props.registerProp(new ChoiceProperty("frontmatterlayout", "Layout", "table", new String[] { "table", "headings" }, new String[] { "Table", "Headings" }));

      props.registerProp(new BooleanProp("showlogo", "Show_logotype", true));

      // Author defaults to the model's author; the same two variables are reused for the next five
      // text and switch pairs.
      Property titleProp = new StringProperty("author", "Author", feature.getModel().author());

      // The switch takes the text property's description as its own label.
      BooleanProp includeProp = new BooleanProp("includeauthor", titleProp.getDescription(), true);
      // setToggle ties the text property to its include switch; the pair is then registered text
      // first.
      titleProp.annotate().setToggle(titleProp, includeProp, null);

      props.registerProp(titleProp);
      props.registerProp(includeProp);

      titleProp = new StringProperty("date", "Date", feature.getModel().dateModified());

      includeProp = new BooleanProp("includedate", titleProp.getDescription(), true);
      titleProp.annotate().setToggle(titleProp, includeProp, null);

      props.registerProp(titleProp);
      props.registerProp(includeProp);

      // The company default comes from the shared report preference.
      titleProp = new StringProperty("company", "Company", Preferences.getInstance().getPreference("results.report.company"));

      includeProp = new BooleanProp("includecompany", titleProp.getDescription(), true);
      titleProp.annotate().setToggle(titleProp, includeProp, null);

      props.registerProp(titleProp);
      props.registerProp(includeProp);

      titleProp = new StringProperty("version", "Version", "");

      includeProp = new BooleanProp("includeversion", titleProp.getDescription(), true);
      titleProp.annotate().setToggle(titleProp, includeProp, null);

      props.registerProp(titleProp);
      props.registerProp(includeProp);

      // Uses the untranslated comments, so a localization key is still visible here.
      String summary = feature.getModel().commentsNoTranslation();
      // Localized model descriptions: keep the text after the first blank line
      if (summary.startsWith("modeldescr_"))
      {
        // The key is replaced by its looked-up text before the blank-line split.
        summary = FlLocale.getString(summary);

        // For looked-up text "Title\n\nBody" the break is at index 5 and the summary becomes
        // "Body".
        int breakIndex = summary.indexOf("\n\n");
        // A blank line at index 0 does not count; if there is no break and the text still begins
        // with the key prefix, the summary is cleared.
        if (breakIndex > 0)
          summary = summary.substring(breakIndex + 2);
        else if (summary.startsWith("modeldescr_"))
          summary = "";
      }

      // The summary text box is sized MEDIUM by LARGE; the acknowledgment below is MEDIUM by
      // MEDIUM.
      titleProp = new StringProperty("summary", "Summary", summary);

      titleProp.annotate().setSize(IAnnotation.WidgetSize.MEDIUM, IAnnotation.WidgetSize.LARGE, false, false);
      includeProp = new BooleanProp("includesummary", titleProp.getDescription(), true);
      titleProp.annotate().setToggle(titleProp, includeProp, null);

      props.registerProp(titleProp);
      props.registerProp(includeProp);

      titleProp = new StringProperty("acknowledgment", "Acknowledgment", "");

      titleProp.annotate().setSize(IAnnotation.WidgetSize.MEDIUM, IAnnotation.WidgetSize.MEDIUM, false, false);
      includeProp = new BooleanProp("includeacknowledgment", titleProp.getDescription(), true);
      titleProp.annotate().setToggle(titleProp, includeProp, null);

      props.registerProp(titleProp);
      props.registerProp(includeProp);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }

    @Override
    public void postCreateInit(PropFeature feature)
    {
      // The title comes from the model name with underscores turned to spaces, "heat_sink"
      // becoming "heat sink" before FlLocale.capitalize, and the title image is reset to the
      // thumbnail.
      feature.set("title", FlLocale.capitalize(ReportUtil.getModelName(feature).replace("_", " ")));
      feature.set("titleimage", "modelthumbnail");

      ReportFeature reportFeature = (ReportFeature)feature;
      // Only LOW changes the layout, to "headings"; MEDIUM and HIGH keep "table".
      switch (ReportUtil.getLevel(reportFeature))
      {
      case LOW:
        feature.set("frontmatterlayout", "headings");

        break;
      case MEDIUM:
      case HIGH:
      }
    }
  }

  /**
   * Reports a referenced result table, filtered to non-derived entities.
   */
  public static class TableBlock extends PostBlock
  {
    public TableBlock()
    {
      super("table", "Table");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      EntityReferenceCheck check = new EntityReferenceCheck(feature, (ModelEntityList)feature.getModel().result().table(), "A reference to a model entity", null, null);

      ChoiceOptions noneChoices = new ChoiceOptions(new String[] { "none" }, new String[] { "None" });

      StringProperty refProp = new StringProperty("noderef", "Table", "none", noneChoices);

      CompositeProperty refGroup = new CompositeProperty(refProp);
      refGroup.setReference(new ReferenceProperty("noderef", "Table", check));
      props.registerProp(refGroup);
    }

    @Override
    public boolean isDefaultExpanded()
    {
      return true;
    }
  }

  /**
   * Chooses which detail level new child nodes start from, with a "parent" option below the report
   * root.
   */
  public static class LevelOfDetailBlock extends PostBlock
  {
    public LevelOfDetailBlock()
    {
      super("level", "Level_of_detail_for_new_nodes");
    }

    @Override
    public void collectProps(PropertySet props, PropFeature feature)
    {
      // At the report root the ids, descriptions and default come straight from ReportLevel.
      String defaultLevel = ReportLevel.getDefault().getId();
      String[] levelIds = ReportLevel.getIds();
      String[] levelDescriptions = ReportLevel.getDescriptions();
      // Nodes below the report root may inherit the level from their parent
      if (!feature.getOperationID().equals(ReportOperationID.REPORT.id()))
      {
        defaultLevel = "parent";
        levelIds = OperationUtil.insert(ReportLevel.getIds(), "parent", 0);
        levelDescriptions = OperationUtil.insert(ReportLevel.getDescriptions(), "From_parent", 0);
      }

      // For non-root nodes the lists start with "parent" / "From_parent" and "parent" is the
      // default.
      ChoiceOptions levelChoices = new ChoiceOptions(levelIds, levelDescriptions);

      StringProperty levelProp = new StringProperty("level", "Use_default_settings_for", defaultLevel, levelChoices);

      // The composite wraps the level string with no reference attached.
      CompositeProperty referenceGroup = new CompositeProperty(levelProp);
      props.registerProp(referenceGroup);
    }

    /**
     * Starts collapsed, like the node properties block.
     */
    @Override
    public boolean isDefaultExpanded()
    {
      return false;
    }
  }
}
