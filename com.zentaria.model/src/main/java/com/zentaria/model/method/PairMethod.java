/*
 * Backs a pair entity that joins a source and a destination selection as either an Identity or a
 * Contact pair. PairMethod reaches the entity through getMe() and drives its selections, type,
 * label and search settings. It builds the pair's property sheet and evaluates the contact search
 * distance and tolerance on the source geometry. During variable evaluation it registers the
 * pair's operators and gap variables with the model's variable data. It also copies one pair's
 * state onto another for reset, duplication and paste, and reports differences when two pairs are
 * compared, taking scope, units, scaling and defaults from the source selection's geometry.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Pair;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.method.internal.IPairInternal;
import com.zentaria.model.properties.FrameCheck;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.properties.StringEntityGetSetHandler;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.model.util.PhysicsCompareUtil;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.nativeutil.properties.CompositeCheck;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropContainer;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.BuilderUtil2;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

public class PairMethod
  extends ModelEntityMethod
{
  /**
   * Double property that falls back to its default when reading leaves it without a value, as long
   * as it already belongs to a property set. Search distance and tolerance use it because their
   * stored text is an expression that may not parse.
   */
  private static class SearchProperty
    extends DoubleProp
  {
    public SearchProperty(String name, String label, double value, PropCheck rule, boolean onDemand)
    {
      super(name, label, value, rule, onDemand);
    }
    
    @Override
    protected void readValue(PropContainer container, String name, boolean useDefault)
      throws FlException
    {
      super.readValue(container, name, useDefault);
      // A null value after the normal read is replaced by the default given at construction, for
      // example 0.01 for the search distance, so the field is never left empty.
      if ((getValue(container) == null) && 
        (getContainingPropSet() != null)) {
        setDefaultValue(container, name);
      }
    }
  }
  
  public PairMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }
  
  @Override
  public IPairInternal getMe()
  {
    // The entity given to the constructor must implement IPairInternal; otherwise this cast throws
    // ClassCastException.
    return (IPairInternal)getEntity();
  }
  
  @Override
  public IModelNode deduceScope()
  {
    // The scope is the model that owns the source selection's geometry, or null when the source
    // has no geometry sequence.
    IGeomSequence geom = getMe().source().getGeomSequence();
    return (geom != null ? geom.getParentModel() : null);
  }
  
  public void updateSelections(boolean onlyIfUnlocked)
  {
    // Pairs without auto selection are left entirely alone.
    if (!getMe().hasAutoSelection()) {
      return;
    }
    // Both sides are unlocked first; when onlyIfUnlocked is true they stay unlocked and nothing
    // else changes.
    getMe().source().setLocked(false);
    getMe().destination().setLocked(false);
    if (!onlyIfUnlocked)
    {
      GeomObjectSelection srcAutoSel = getMe().getSourceAutoSelection();
      // A side is overwritten only when its auto selection has at least one dimension and one
      // object, and its entities are mapped onto the finalized geometry first.
      if ((srcAutoSel != null) && (srcAutoSel.dimension().length > 0) && (srcAutoSel.objects().length > 0))
      {
        int[] entities = srcAutoSel.mapEntitiesToFinalizedGeometry(false);
        getMe().source().set(entities);
      }
      GeomObjectSelection dstAutoSel = getMe().getDestAutoSelection();
      if ((dstAutoSel != null) && (dstAutoSel.dimension().length > 0) && (dstAutoSel.objects().length > 0))
      {
        int[] entities = dstAutoSel.mapEntitiesToFinalizedGeometry(false);
        getMe().destination().set(entities);
      }
      // Locking again after the refresh keeps the automatic selections from being edited by hand.
      getMe().source().setLocked(true);
      getMe().destination().setLocked(true);
    }
  }
  
  public void type(String type)
  {
    // Any type other than the two accepted strings throws before the entity is touched.
    if ((type.equals("Identity")) || (type.equals("Contact")))
    {
      // The default name depends on the type, so the old localized default has to be captured
      // before setType; a label the user renamed away from that prefix is kept as it is.
      String oldDefaultLabel = FlLocale.getString(getMe().getDefaultName(), true);
      boolean updateLabel = getMe().label().startsWith(oldDefaultLabel);
      getMe().setType(type);
      if (updateLabel)
      {
        String defaultName = getMe().getDefaultName();
        // Example: with feature number 2, switching to Contact gives the localized Contact_pair
        // text followed by " 2", which is then made unique within the list. A feature number of 0
        // or less adds no suffix.
        int featureNumber = ModelEntityUtil.getFeatureNumber(getMe());
        String newDefaultLabel = FlLocale.getString(defaultName, true);
        if (featureNumber > 0) {
          newDefaultLabel = newDefaultLabel + " " + featureNumber;
        }
        label(ModelEntityUtil.uniqueNameWithinList(getMe(), newDefaultLabel, featureNumber));
      }
    }
    else
    {
      throw new FlException("Pair_type_must_be_Identity_or_Contact");
    }
  }
  
  public void swap()
  {
    // Exchanges source and destination, whether each side is held as an explicit entity list or by
    // reference to a named selection.
    LocalSelection a = getMe().source();
    LocalSelection b = getMe().destination();
    boolean locked1 = a.isLocked();
    boolean locked2 = b.isLocked();
    // Locks are lifted for the exchange and restored in the finally block even when a setter
    // throws.
    try
    {
      a.setLocked(false);
      b.setLocked(false);
      String aname = a.named();
      // Only the source's first dimension is used, and the entities of both sides are read at that
      // dimension.
      int dim = a.dimension()[0];
      int[] aent = a.entities(dim);
      String bname = b.named();
      // Both names and both entity arrays are read before any write, so the second assignment does
      // not see the result of the first.
      int[] bent = b.entities(dim);
      // An empty name means an explicit list, so the other side is switched to geometry selection
      // at that dimension and given the entities. A named selection is passed on by name instead.
      if (aname.length() == 0)
      {
        b.geom(dim);
        b.set(aent);
      }
      else
      {
        b.named(aname);
      }
      if (bname.length() == 0)
      {
        a.geom(dim);
        a.set(bent);
      }
      else
      {
        a.named(bname);
      }
    }
    finally
    {
      a.setLocked(locked1);
      b.setLocked(locked2);
    }
  }
  
  public String opName(boolean srcToDst)
  {
    // Example: with pair name p1 this gives src2dst_p1 for true and dst2src_p1 for false;
    // multiphysics registers both as functions.
    String op = srcToDst ? "src2dst" : "dst2src";
    return op + "_" + getMe().pairName();
  }
  
  public String gapName(boolean isDestination)
  {
    // Example: geomgap_dst_p1 for the destination of pair p1. The Contact check runs only when
    // assertions are enabled.
    assert (getMe().type().equals("Contact"));
    return "geomgap_" + (isDestination ? "dst_" : "src_") + getMe().pairName();
  }
  
  public String initGapName(boolean isDestination)
  {
    assert (getMe().type().equals("Contact"));
    // Example: initgap_src_p1 for the source side of pair p1.
    return "initgap_" + (isDestination ? "dst_" : "src_") + getMe().pairName();
  }
  
  /**
   * Returns a localization key rather than display text; type() passes it through FlLocale to
   * build the label.
   */
  public String getDefaultName()
  {
    if (getMe().type().equals("Identity"))
    {
      IGeomSequence geom = getMe().source().getGeomSequence();
      // Without a geometry sequence the space dimension is taken as 1, which gives the generic
      // Identity key.
      int sdim = geom != null ? geom.getSDim() : 1;
      if (sdim == 1) {
        return "Identity_pair";
      }
      int edim = getMe().source().dimension()[0];
      // The entity type name is lowercased with the English locale, so the key does not change
      // with the user's locale. A Contact pair uses one key for every dimension.
      String edimStr = BuilderUtil2.entityTypeName(sdim, edim, false).toLowerCase(Locale.ENGLISH);
      return "Identity_" + edimStr + "_pair";
    }
    return "Contact_pair";
  }
  
  @Override
  public String scope()
  {
    // Pair scope is the parent scope with the pair name appended, for example the parent scope
    // followed by ".p1".
    return super.scope() + "." + getMe().pairName();
  }
  
  public void checkPairName(String name)
  {
    // The name is checked for tag syntax first, then for uniqueness among the model's identifiers;
    // the second message key carries the name after '#'.
    if (!FlStringUtil.checkValidTag(name))
    {
      FlException e = new FlException("Invalid_identifier_name");
      e.addParameterPair("Pair_name", name);
      throw e;
    }
    if (!MultiphysicsUtil.checkIdentifier(name, getMe(), "Pair")) {
      throw new FlException("Identifier_X_is_already_used_in_this_model#" + name);
    }
  }
  
  public static ISelectionFilter getSelectionFilter(IGeomSequence geom, final int edim)
  {
    // Filter limited to the single entity dimension edim, with whole-geometry, inherited and
    // mesh-interior selection all switched off below.
    GeometrySelectionFilter filter = new GeometrySelectionFilter(geom, new int[] { edim })
    {
      @Override
      public ISelectionFilter.DomainStatusInfo getDomainStatus(int dim, boolean rawGeom)
      {
        IGeomSequence theGeom = getGeomSequence();
        // Special handling applies only to a 2D axisymmetric GeomSequence when dimension 1 is
        // asked for and allowed; every other case goes to the superclass.
        if (((theGeom instanceof GeomSequence)) && 
          (theGeom.getSDim() == 2) && 
          (theGeom.isAxisymmetric()) && (dim == 1) && (ArrayUtil.contains(getAllowedEDims(), dim)))
        {
          GeomSequence geomSeq = (GeomSequence)theGeom;
          int numFaces = theGeom.getNEntities()[dim];
          // Every edge starts as VALID, and only straight edges can be marked not applicable.
          ISelectionFilter.DomainStatusInfo status = new ISelectionFilter.DomainStatusInfo(numFaces, edim, ISelectionFilter.DomainStatus.VALID);
          double scale = geomSeq.getGScale();
          // The tolerance is scaled by the geometry scale, so with GTol 1e-6 and scale 2 a vertex
          // counts as on the axis when coordinate row 0 is within 2e-6 of zero.
          double tol = geomSeq.getGTol() * scale;
          double[][] vert = geomSeq.getVertexCoord();
          boolean[] linear = geomSeq.getEntityLinear(1);
          // Straight edges whose vertices all lie on the symmetry axis are not applicable
          for (int i = 1; i <= numFaces; i++) {
            // Curved edges keep VALID even when all their vertices lie on the axis.
            if (linear[(i - 1)] == true)
            {
              // Edge and vertex numbers are 1-based, hence the i - 1 and v - 1 indexing.
              int[] verts = geomSeq.getAdj(1, 0, i);
              boolean isOnAxis = true;
              for (int v : verts) {
                if (Math.abs(vert[0][(v - 1)]) > tol) {
                  isOnAxis = false;
                }
              }
              if (isOnAxis) {
                status.setStatus(i, ISelectionFilter.DomainStatus.NOTAPPLICABLE);
              }
            }
          }
          return status;
        }
        return super.getDomainStatus(dim, rawGeom);
      }

      @Override
      public boolean domainFiltering()
      {
        // Checks the geometry passed to the factory, with the same test as getDomainStatus, so
        // filtering is reported only for 2D axisymmetric GeomSequence geometries that allow
        // dimension 1.
        if (((geom instanceof GeomSequence)) && 
          (geom.getSDim() == 2) && 
          (geom.isAxisymmetric()) && (ArrayUtil.contains(getAllowedEDims(), 1))) {
          return true;
        }
        return false;
      }
    };
    filter.setAllowEntireGeometry(false);
    filter.setAllowInheritance(false);
    filter.setAllowMeshInterior(false);
    return filter;
  }
  
  @Override
  public ModelEntityPropSet createEntityPropSet()
  {
    // Builds up to three groups: general for the pair type, frame only when the source geometry
    // has several frames, and advanced for the search settings.
    Model model = getModel();
    String srcGeomTag = getMe().source().geom();
    GeomSequence sourceGeometry = model.geom(srcGeomTag);
    int sdim = sourceGeometry.getSDim();
    int edim = getMe().source().dimension()[0];
    // A surface pair selects entities one dimension below space, for example boundaries (edim 2)
    // in 3D (sdim 3).
    boolean isSurfacePair = (edim == sdim - 1);
    ModelEntityPropSet propSet = new ModelEntityPropSet(getMe(), "param", "pair_property");
    IUnitConverter c = sourceGeometry.getUnitConverter();
    propSet.setUnitConverter(c);
    ArrayList<String> group = new ArrayList();
    // With auto selection, the type choice is nested under the manual selection "on" option, so it
    // can be edited only under manual control, and the general group lists only the
    // manual-selection switch.
    if (getMe().hasAutoSelection())
    {
      ChoiceProp manualSel = new ChoiceProp("manualselection", labels.get("manualSelection"), false);
      propSet.registerEntityProp(manualSel, "manualSelection", "manualSelection");
      group.add(manualSel.getName());
      ConditionalChoiceProp type = new ConditionalChoiceProp("pairtype", labels.get("type"), "Identity", new String[] { "Identity", "Contact" }, new String[] { "Identity_pair", "Contact_pair" });
      propSet.registerEntityProp(type, "type", "type");
      manualSel.registerProp("on", type);
    }
    else if (isSurfacePair)
    {
      // Without auto selection the type is offered only for surface pairs; otherwise the general
      // group is registered empty.
      ConditionalChoiceProp type = new ConditionalChoiceProp("pairtype", labels.get("type"), "Identity", new String[] { "Identity", "Contact" }, new String[] { "Identity_pair", "Contact_pair" });
      propSet.registerEntityProp(type, "type", "type");
      group.add(type.getName());
    }
    propSet.registerPropertyGroup("general", "Pair_type", group.toArray(new String[0]), false);
    // One list is reused for every group, so it is cleared after each registration.
    group.clear();
    // Frame settings appear only when the source geometry has more than one frame; both default to
    // the spatial frame and are checked against the source geometry.
    if (model.frame().nFrames(srcGeomTag) > 1)
    {
      String defaultFrameId = FrameType.spatial.name();
      Property srcFrame = new StringProp("srcframe", labels.get("srcFrame"), defaultFrameId, new FrameCheck(sourceGeometry));
      propSet.registerEntityProp(srcFrame, "srcFrame", "srcFrame");
      group.add(srcFrame.getName());
      
      Property dstFrame = new StringProp("dstframe", labels.get("dstFrame"), defaultFrameId, new FrameCheck(sourceGeometry));
      propSet.registerEntityProp(dstFrame, "dstFrame", "dstFrame");
      group.add(dstFrame.getName());
      propSet.registerPropertyGroup("frame", "Frame", group.toArray(new String[0]), true);
    }
    group.clear();
    
    ChoiceOptions methods = new ChoiceOptions(new String[] { "fast", "direct" }, new String[] { "Fast", "Direct" });
    Property searchMethod = new StringProp("searchmethod", labels.get("searchMethod"), "fast", methods);
    propSet.registerEntityProp(searchMethod, "searchMethod", "searchMethod");
    group.add(searchMethod.getName());
    
    ChoiceOptions config = new ChoiceOptions(new String[] { "deformed", "initial" }, new String[] { "Deformed_configuration", "Initial_configuration" });
    Property mapping = new StringProp("mapping", labels.get("mapping"), "deformed", config);
    propSet.registerEntityProp(mapping, "mapping", "mapping");
    group.add(mapping.getName());
    
    // The distance property is nested under this switch's "on" option and is not added to the
    // group; only the switch is.
    ConditionalChoiceProp onOff = new ChoiceProp("manualdist", labels.get("manualDist"), BooleanProp.OnOff.OFF.toString());
    
    boolean invalid = false;
    // If either stored expression fails to parse, invalid is passed as the last constructor
    // argument of both search properties.
    try
    {
      ExpressionUtil.parse(getMe().searchDist());
      ExpressionUtil.parse(getMe().searchTol());
    }
    catch (FlException e)
    {
      invalid = true;
    }
    UnitCheck geomUnitCheck = new UnitCheck(PhysicalQuantityID.LENGTH.dimension(), c, getMe());
    // The distance must be non-negative and carry a length unit under the source geometry's unit
    // converter.
    PropCheck check = new CompositeCheck(new PropCheck[] { new LowerBoundCheck(0.0D), geomUnitCheck });
    SearchProperty searchDistance = new SearchProperty("searchdist", labels.get("searchDist"), 0.01D, check, invalid);
    onOff.registerProp("on", searchDistance);
    // The value is stored on the entity as text through a string handler, so expressions are kept
    // as written.
    propSet.registerEntityProp(searchDistance, "searchDist", new StringEntityGetSetHandler(getMe(), searchDistance, "searchDist", "searchDist"));
    
    propSet.registerEntityProp(onOff, "manualDist", "manualDist");
    group.add(onOff.getName());
    // The tolerance must be non-negative and dimensionless. It is not nested under the switch, so
    // it stays visible even when the distance is automatic.
    UnitCheck dimLessCheck = new UnitCheck(c, getMe()).setCheckRule(UnitCheck.CheckRule.DIMENSIONLESS);
    
    check = new CompositeCheck(new PropCheck[] { new LowerBoundCheck(0.0D), dimLessCheck });
    Property searchTolerance = new SearchProperty("searchtol", labels.get("searchTol"), 1.0E-4D, check, invalid);
    group.add(searchTolerance.getName());
    propSet.registerEntityProp(searchTolerance, "searchTol", new StringEntityGetSetHandler(getMe(), searchTolerance, "searchTol", "searchTol"));
    
    propSet.registerPropertyGroup("advanced", "Advanced", group.toArray(new String[0]), false);
    return propSet;
  }
  
  private static int[] entitiesOf(LocalSelection selection)
  {
    // A selection with no dimension gives an empty array; otherwise the entities at its highest
    // dimension are returned, so they can be compared with the mapped auto selections.
    if (selection.dimension().length == 0) {
      return new int[0];
    }
    return selection.entities(ArrayUtil.max(selection.dimension()));
  }
  
  public double evalSearchDist()
  {
    assert (getMe().type().equals("Contact"));
    GeomSequence sourceGeometry = getModel().geom(getMe().source().geom());
    double dist;
    // Automatic mode uses 1% of the source bounding box diagonal. The box holds min and max pairs
    // per axis, so [0,3,0,4] gives a diagonal of 5 and a distance of 0.05.
    if (!getMe().manualDist())
    {
      double bndbox[] = sourceGeometry.getBoundingBox();
      double bndboxDiag = 0.0D;
      for (int i = 0; i < bndbox.length; i += 2)
      {
        double diff = bndbox[(i + 1)] - bndbox[i];
        bndboxDiag += diff * diff;
      }
      bndboxDiag = Math.sqrt(bndboxDiag);
      dist = 0.01D * bndboxDiag;
    }
    else
    {
      String text = getMe().searchDist();
      // The manual distance expression is evaluated in the parameter database against the source
      // geometry.
      dist = getModel().getParamDatabase().evaluateScalar(sourceGeometry, text).doubleValue();
    }
    // Both paths are multiplied by the geometry scale factor before returning.
    return dist * sourceGeometry.geomScaleFactor();
  }
  
  public double evalSearchTol()
  {
    assert (getMe().type().equals("Contact"));
    GeomSequence sourceGeometry = getModel().geom(getMe().source().geom());
    
    String text = getMe().searchTol();
    // The tolerance is dimensionless, so unlike the search distance it is returned without the
    // scale factor.
    return getModel().getParamDatabase().evaluateScalar(sourceGeometry, text).doubleValue();
  }
  
  public void createReset(Pair other, boolean interfaceOnly)
  {
    // Copies this pair's state onto other; with interfaceOnly set, only the manual-selection flag
    // and the selections are copied.
    createResetCommon(other, interfaceOnly);
    // The manual-selection flag is synced first because it decides below how the selections are
    // copied.
    if ((getMe().hasAutoSelection()) && 
      (getMe().manualSelection() != other.manualSelection())) {
      other.manualSelection(getMe().manualSelection());
    }
    boolean geometryAutoSelection = (getMe().hasAutoSelection()) && (!getMe().manualSelection());
    if (!geometryAutoSelection)
    {
      ((ILocalSelectionInternal)getMe().source()).createReset(other.source(), interfaceOnly);
      ((ILocalSelectionInternal)getMe().destination()).createReset(other.destination(), interfaceOnly);
    }
    else
    {
      // For geometry-driven selections, both sides are unlocked and history on the target's model
      // is disabled during the copy. Both are restored in finally.
      boolean lockSrc = getMe().source().isLocked();
      boolean lockDst = getMe().destination().isLocked();
      getMe().source().setLocked(false);
      getMe().destination().setLocked(false);
      other.getModel().hist().disable();
      try
      {
        ((ILocalSelectionInternal)getMe().source()).createReset(other.source(), interfaceOnly);
        ((ILocalSelectionInternal)getMe().destination()).createReset(other.destination(), interfaceOnly);
      }
      finally
      {
        other.getModel().hist().enable();
        getMe().source().setLocked(lockSrc);
        getMe().destination().setLocked(lockDst);
      }
    }
    // Each setting is written only when it differs, so unchanged values are not set again.
    if (!interfaceOnly)
    {
      if (!getMe().pairName().equals(other.pairName())) {
        other.pairName(getMe().pairName());
      }
      if (geometryAutoSelection)
      {
        int[] srcSel = entitiesOf(getMe().source());
        int[] dstSel = entitiesOf(getMe().destination());
        
        int[] srcAuto = getMe().getSourceAutoSelection() != null ? getMe().getSourceAutoSelection().mapEntitiesToFinalizedGeometry(false) : new int[0];
        
        int[] dstAuto = getMe().getDestAutoSelection() != null ? getMe().getDestAutoSelection().mapEntitiesToFinalizedGeometry(false) : new int[0];
        // Current selections that differ from the auto ones but equal them crossed mean this pair
        // was swapped; for example, auto src {1} and dst {2} with current src {2} and dst {1} swap
        // other too.
        if ((!Arrays.equals(srcSel, srcAuto)) || (!Arrays.equals(dstSel, dstAuto)))
        {
          if ((Arrays.equals(srcSel, dstAuto)) && (Arrays.equals(dstSel, srcAuto))) {
            other.swap();
          }
        }
      }
      // An Identity pair copies only its frames; a Contact pair copies only its search settings.
      if (getMe().type().equals("Identity"))
      {
        if (!getMe().srcFrame().equals(other.srcFrame())) {
          other.srcFrame(getMe().srcFrame());
        }
        if (!getMe().dstFrame().equals(other.dstFrame())) {
          other.dstFrame(getMe().dstFrame());
        }
      }
      else if (getMe().type().equals("Contact"))
      {
        if (!getMe().searchMethod().equals(other.searchMethod())) {
          other.searchMethod(getMe().searchMethod());
        }
        if (!getMe().mapping().equals(other.mapping())) {
          other.mapping(getMe().mapping());
        }
        if (getMe().manualDist() != other.manualDist()) {
          other.manualDist(getMe().manualDist());
        }
        // The distance text is copied only under manual control, because the automatic distance is
        // computed in evalSearchDist.
        if ((getMe().manualDist()) && 
          (!getMe().searchDist().equals(other.searchDist()))) {
          other.searchDist(getMe().searchDist());
        }
        if (!getMe().searchTol().equals(other.searchTol())) {
          other.searchTol(getMe().searchTol());
        }
      }
    }
  }
  
  @Override
  public void createDuplicate(ModelEntity target)
  {
    // Unlike createReset, this copies every setting whatever the type, with no difference checks.
    super.createDuplicate(target);
    Pair oth = (Pair)target;
    ((IAbstractSelectionInternal)getMe().destination()).createDuplicate(oth.destination());
    ((IAbstractSelectionInternal)getMe().source()).createDuplicate(oth.source());
    oth.dstFrame(getMe().dstFrame());
    oth.srcFrame(getMe().srcFrame());
    oth.mapping(getMe().mapping());
    oth.searchMethod(getMe().searchMethod());
    oth.manualDist(getMe().manualDist());
    oth.searchDist(getMe().searchDist());
    oth.searchTol(getMe().searchTol());
  }
  
  /**
   * Maps each entity property key to a localization key; the property sheet labels and the
   * comparison output both read it, and insertion order is kept.
   */
  private static final Map<String, String> labels = new LinkedHashMap();
  
  static { labels.put("type", "Pair_type"); labels.put("pairName", "Pair_name"); labels.put("srcFrame", "Source_frame"); labels.put("dstFrame", "Destination_frame"); labels.put("mapping", "Mapping_method"); labels.put("searchMethod", "Search_method"); labels.put("manualDist", "Manual_control_of_search_distance"); labels.put("searchDist", "Distance"); labels.put("manualSelection", "Manual_control_of_selections_and_pair_type"); labels.put("searchTol", "Extrapolation_tolerance");
  }
  
  /**
   * True only while multiphysics is running, and reset in its finally block.
   */
  private boolean muted = false;
  
  public boolean muteMultiphysics()
  {
    return this.muted;
  }
  
  public LicenseRequirement[] multiphysics(StudyFeature study, EVAL evaluationType)
  {
    // Inactive pairs and pairs derived from another entity add nothing; in every case the method
    // returns no license requirements.
    if ((!isActive()) || (getMe().getDerivedFrom() != null)) {
      return new LicenseRequirement[0];
    }
    try
    {
      this.muted = true;
      // Only variable evaluation registers anything, and every name is prefixed with the pair's
      // short scope.
      if (evaluationType == EVAL.VARIABLES)
      {
        Pair p = getMe();
        Model model = p.getModel();
        IVariableData data = model.physics().getVarData();
        
        String scope = p.shortScopeDot();
        IMultiphysicsItem handler = null;
        
        SimpleSelection geom = new SimpleSelection(model);
        VariableInfo vi = variableInfo(p);
        // Contact pairs add four gap variables and two more operators, then let a
        // physical-quantity handler contribute when one exists.
        if ("Contact".equals(p.type()))
        {
          String varName = p.gapName(true);
          if ((varName != null) && (varName.length() > 0))
          {
            String fullVarName = ParseUtil.prefixScope(varName, scope);
            data.addScalarVariable(fullVarName, null, geom, vi);
          }
          varName = p.gapName(false);
          if ((varName != null) && (varName.length() > 0))
          {
            String fullVarName = ParseUtil.prefixScope(varName, scope);
            data.addScalarVariable(fullVarName, null, geom, vi);
          }
          varName = p.initGapName(true);
          if ((varName != null) && (varName.length() > 0))
          {
            String fullVarName = ParseUtil.prefixScope(varName, scope);
            data.addScalarVariable(fullVarName, null, geom, vi);
          }
          varName = p.initGapName(false);
          if ((varName != null) && (varName.length() > 0))
          {
            String fullVarName = ParseUtil.prefixScope(varName, scope);
            data.addScalarVariable(fullVarName, null, geom, vi);
          }
          varName = p.mphOpName(true);
          if ((varName != null) && (varName.length() > 0))
          {
            String fullVarName = ParseUtil.prefixScope(varName, scope);
            data.addFunction(fullVarName, getMe(), scope);
            data.addScalarVariable(fullVarName, null, geom, vi);
          }
          varName = p.mphOpName(false);
          if ((varName != null) && (varName.length() > 0))
          {
            String fullVarName = ParseUtil.prefixScope(varName, scope);
            data.addFunction(fullVarName, getMe(), scope);
            data.addScalarVariable(fullVarName, null, geom, vi);
          }
          handler = PhysicalQuantityManager.createMultiphysicsInstance(p);
          if (handler != null) {
            handler.multiphysics(study, p, evaluationType);
          }
        }
        // Both transfer operators are registered for every pair type, as functions and as scalar
        // variables.
        String varName = p.opName(true);
        if ((varName != null) && (varName.length() > 0))
        {
          String fullVarName = ParseUtil.prefixScope(varName, scope);
          data.addFunction(fullVarName, getMe(), scope);
          data.addScalarVariable(fullVarName, null, geom, vi);
        }
        varName = p.opName(false);
        if ((varName != null) && (varName.length() > 0))
        {
          String fullVarName = ParseUtil.prefixScope(varName, scope);
          data.addFunction(fullVarName, getMe(), scope);
          data.addScalarVariable(fullVarName, null, geom, vi);
        }
        varName = p.inContactName();
        if ((varName != null) && (varName.length() > 0))
        {
          String fullVarName = ParseUtil.prefixScope(varName, scope);
          VariableInfo inContactVI = VariableInfo.expression(p).description(vi.description()).group(vi.group()).doPlot(vi.doPlot()).add(true);
          
          // The in-contact variable is first defined as 0 on all entities of each dimension from
          // the source's dimension up to sdim - 1; for example, a dimension 1 source in 2D covers
          // only dimension 1.
          int sdim = p.source().getGeomSequence().getSDim();
          String geomTag = p.source().geom();
          for (int i = p.source().getDim(); i < sdim; i++) {
            data.addScalarVariable(fullVarName, "0", new SimpleSelection(model, geomTag, i).all(), inContactVI);
          }
          // For Identity pairs, the source side then takes the dst2src operator and the
          // destination side takes src2dst, with the add flag switched off.
          if ("Identity".equals(p.type()))
          {
            inContactVI.add(false);
            data.addScalarVariable(fullVarName, ParseUtil.prefixScope(p.opName(false), scope), p.source(), inContactVI);
            data.addScalarVariable(fullVarName, ParseUtil.prefixScope(p.opName(true), scope), p.destination(), inContactVI);
          }
        }
      }
    }
    catch (MultiphysicsException exception)
    {
      // A MultiphysicsException is recorded in the variable data instead of being rethrown.
      getModel().physics().getVarData().addException(exception);
    }
    finally
    {
      this.muted = false;
    }
    return new LicenseRequirement[0];
  }
  
  protected VariableInfo variableInfo(Pair p)
  {
    // Mesh-based variable info with an empty description in the User_pairs group, not offered for
    // plotting; subclasses may override it.
    VariableInfo vi = VariableInfo.xmesh(p);
    vi.description("").group("User_pairs");
    vi.doPlot(false);
    return vi;
  }
  
  public void handleEvent(String event, PrimitiveModelEntity sender)
  {
    if (event.equals("ModelIdentifierChanged"))
    {
      // A model identifier change matters only when the sender's tag equals this pair's model().
      if (sender.getTag().equals(model())) {
        getModel().physics().getVarData().updateVariables(null, getMe(), null, false, true, false, true);
      }
    }
    else if (event.equals("PairIdentifierChanged")) {
      getModel().physics().getVarData().updateVariables(null, getMe(), null, false, true, false, true);
    } else if (event.equals("PairRemoved")) {
      // Removal differs from the identifier events only in the first flag, which is true here.
      getModel().physics().getVarData().updateVariables(null, getMe(), null, true, true, false, true);
    }
  }
  
  @Override
  public void collectObjectsToCopy(Collection<PrimitiveModelEntity> collection, CopyPasteInfo info)
  {
    super.collectObjectsToCopy(collection, info);
    String xpath;
    // For each side that uses a named selection, the selection's path and dimension are recorded
    // as a reference and bound to this pair's source or destination setting, so paste can relink
    // it.
    if (!getMe().source().named().isEmpty())
    {
      SelectionFeature namedSelection = getMe().source().getNamedSelection();
      xpath = ModelEntityUtil.getEntityPath(namedSelection);
      String mePath = ModelEntityUtil.getEntityPath(getMe());
      info.addReference(xpath).set("dim", String.valueOf(namedSelection.getDim()));
      info.addReferenceSetting(mePath + ":" + "source", xpath);
    }
    if (!getMe().destination().named().isEmpty())
    {
      SelectionFeature namedSelection = getMe().destination().getNamedSelection();
      xpath = ModelEntityUtil.getEntityPath(namedSelection);
      String mePath = ModelEntityUtil.getEntityPath(getMe());
      info.addReference(xpath).set("dim", String.valueOf(namedSelection.getDim()));
      info.addReferenceSetting(mePath + ":" + "destination", xpath);
    }
  }
  
  @Override
  public void handleReferencesInPaste(ModelEntity pastedEntity, List<ModelEntity> referencedEntities, CopyPasteInfo info)
  {
    super.handleReferencesInPaste(pastedEntity, referencedEntities, info);
    ((IAbstractSelectionInternal)((Pair)pastedEntity).destination()).createDuplicate(getMe().destination());
    ((IAbstractSelectionInternal)((Pair)pastedEntity).source()).createDuplicate(getMe().source());
  }
  
  @Override
  protected boolean compareAttributes2(ModelEntity other, AttributesImpl currentAttributes, AttributesImpl oldAttributes, AttributesImpl diffAttributes)
  {
    boolean diff = super.compareAttributes2(other, currentAttributes, oldAttributes, diffAttributes);
    Pair a = getMe();
    // Entities with different interfaces are compared only by the superclass.
    if (hasDifferentInterface(other)) {
      return diff;
    }
    Pair b = (Pair)other;
    // The non-short-circuit | makes every comparison run, so each one writes its attributes even
    // after a difference is found.
    diff = diff | compareStringAttribute("type", a.type(), b.type(), currentAttributes, oldAttributes, diffAttributes) | compareStringAttribute("pairName", a.pairName(), b.pairName(), currentAttributes, oldAttributes, diffAttributes) | compareStringAttribute("srcFrame", a.srcFrame(), b.srcFrame(), currentAttributes, oldAttributes, diffAttributes) | compareStringAttribute("dstFrame", a.dstFrame(), b.dstFrame(), currentAttributes, oldAttributes, diffAttributes) | compareStringAttribute("mapping", a.mapping(), b.mapping(), currentAttributes, oldAttributes, diffAttributes) | compareStringAttribute("searchMethod", a.searchMethod(), b.searchMethod(), currentAttributes, oldAttributes, diffAttributes) | compareBooleanAttribute("manualDist", a.manualDist(), b.manualDist(), currentAttributes, oldAttributes, diffAttributes) | compareStringAttribute("searchDist", a.searchDist(), b.searchDist(), currentAttributes, oldAttributes, diffAttributes) | compareBooleanAttribute("hasAutoSelection", a.hasAutoSelection(), b.hasAutoSelection(), currentAttributes, oldAttributes, diffAttributes) | compareBooleanAttribute("manualSelection", a.manualSelection(), b.manualSelection(), currentAttributes, oldAttributes, diffAttributes) | compareStringAttribute("searchTol", a.searchTol(), b.searchTol(), currentAttributes, oldAttributes, diffAttributes);
    
    // The label map is added to the current attributes so the differences can be shown with
    // readable names.
    PhysicsCompareUtil.addOrAppendStringMap(currentAttributes, labels);
    return diff;
  }
  
  @Override
  protected boolean compareChildren(ModelEntity other, ComparisonResult comparisonResult)
  {
    boolean diff = super.compareChildren(other, comparisonResult);
    Pair a = getMe();
    if (hasDifferentInterface(other)) {
      return diff;
    }
    Pair b = (Pair)other;
    
    // New attribute objects are made for each side, so source entries never reach the destination
    // comparison.
    AttributesImpl dummyAttributes = new AttributesImpl();
    dummyAttributes.addAttribute("", "", "name", "CDATA", "source");
    AttributesImpl dummyAttributesOld = new AttributesImpl();
    dummyAttributesOld.addAttribute("", "", "name", "CDATA", "source");
    if (a.source().selectionMethod().compareAttributes(b.source(), dummyAttributes, dummyAttributesOld))
    {
      // When the selection methods differ, Description is set to Source and a Selection section
      // holding a Difference section is written.
      int index = dummyAttributes.getIndex("Description");
      dummyAttributes.setValue(index, "Source");
      comparisonResult.startSection("Selection", dummyAttributes);
      comparisonResult.startSection("Difference", dummyAttributesOld, true, false);
      comparisonResult.endSection();
      diff = true;
    }
    dummyAttributes = new AttributesImpl();
    dummyAttributes.addAttribute("", "", "name", "CDATA", "destination");
    dummyAttributesOld = new AttributesImpl();
    dummyAttributesOld.addAttribute("", "", "name", "CDATA", "destination");
    if (a.destination().selectionMethod().compareAttributes(b.destination(), dummyAttributes, dummyAttributesOld))
    {
      int index = dummyAttributes.getIndex("Description");
      dummyAttributes.setValue(index, "Destination");
      comparisonResult.startSection("Selection", dummyAttributes);
      comparisonResult.startSection("Difference", dummyAttributesOld, true, false);
      comparisonResult.endSection();
      diff = true;
    }
    return diff;
  }
}
