package com.zentaria.model.method;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.coord.CoordsysProperty;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.element.IElementSyntaxContributor;
import com.zentaria.model.method.internal.ICoordsysInternal;
import com.zentaria.model.operations.CoordsysID;
import com.zentaria.model.operations.ICoordsysOperation;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CoordsysMethod extends PropFeatureMethod
{
  /**
   * Constructor
   * @param entity The entity to operate on.
   */
  public CoordsysMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }

  @Override
  public Coordsys getMe()
  {
    return (Coordsys) getEntity();
  }

  @Override
  public IModelNode deduceScope()
  {
    GeomSequence geom = getMe().getGeom();
    return geom != null ? geom.method().deduceScope() : null;
  }

  @Override
  public String scope()
  {
    // Systems that are children of a combined system, and boundary systems, share their parent's
    // scope and add no name segment; all others append their NAME property to the inherited scope.
    if (getMe().getParentFeature() != null && (getMe().getOperation().isChildToCombined() || CoordsysID.valueOf(getMe().getOperation().getID()).isAttribute(CoordsysID.Boundary)))
    {
      return getMe().getParentFeature().scope();
    }

    String s = super.scope();
    return s + "." + getMe().getString(CoordsysProperty.NAME.getName());
  }

  @Override
  public boolean isActive()
  {
    // A system switched off by an analysis case is inactive whatever the base class says. All
    // three checks are needed so a missing property or unset value is read as "not deactivated".
    if (getMe().hasProperty("analysisCaseDeactivated") && getMe().hasPropValue("analysisCaseDeactivated") && getMe().getBoolean("analysisCaseDeactivated"))
    {
      return false;
    }

    return super.isActive();
  }

  @Override
  protected void postDuplicate2(PropFeature ofi, Collection<String> brandNewTags)
  {
    // Only features that carry a NAME property get a fresh identifier; without this a duplicate
    // would keep the same name as the original.
    if (ofi.hasProperty(CoordsysProperty.NAME.getName()))
    {
      // Make sure the auto-generated identifier will be unique
      setIfUniqueInList(CoordsysProperty.NAME.getName(), ofi);
    }
  }

  /**
   * Gets if the normal direction is to be reversed. (Boundary system)
   *
   @return is the normal direction to be reversed
   */
  public boolean reversedNormal()
  {
    checkPropertyApplicable(CoordsysProperty.REVERSE_NORMAL);
    return getMe().getBoolean(CoordsysProperty.REVERSE_NORMAL.getName());
  }

  /**
   * Sets if the normal direction is to be reversed. (Boundary system)
   *
   * @param b reverse normal direction
   * @return the FeatureNode instance whose method this is
   */
  public Coordsys reversedNormal(boolean b)
  {
    checkPropertyApplicable(CoordsysProperty.REVERSE_NORMAL);
    getMe().set(CoordsysProperty.REVERSE_NORMAL.getName(), b);
    return getMe();
  }

  /**
   * Set the master coordinate system for periodic boundary conditions.
   * @param tag the tag of the master coordinate system.
   *
   * @return the FeatureNode instance whose method this is
   */
  public Coordsys masterSystem(String tag)
  {
    checkPropertyApplicable(CoordsysProperty.MASTER_SYSTEM);
    getMe().set(CoordsysProperty.MASTER_SYSTEM.getName(), tag);
    return getMe();
  }

  /**
   * Get the master coordinate system for periodic boundary conditions.
   *
   * @return the tag of the master coordinate system
   */
  public String masterSystem()
  {
    checkPropertyApplicable(CoordsysProperty.MASTER_SYSTEM);
    return getMe().getString(CoordsysProperty.MASTER_SYSTEM.getName());
  }

  /**
   * Gets the coordinate system identifier.
   *
   * @return the identifier
   */
  public String identifier()
  {
    // Combined-child and boundary systems have no identifier of their own, so null is returned
    // before the applicability check would throw.
    if (getMe().getOperation().isChildToCombined() || CoordsysID.valueOf(getMe().getOperation().getID()).isAttribute(CoordsysID.Boundary))
      return null;
    checkPropertyApplicable(CoordsysProperty.NAME);
    return getMe().getString(CoordsysProperty.NAME.getName());
  }

  /**
   * Sets the coordinate system identifier.
   *
   * @param ident the identifier
   * @return the FeatureNode instance whose method this is
   */
  public Coordsys identifier(String ident)
  {
    checkPropertyApplicable(CoordsysProperty.NAME);
    getMe().set(CoordsysProperty.NAME.getName(), ident);
    return getMe();
  }

  /**
   * Gets the angle (degrees) of the rotated coordinate system (Rotated,
   * Rotated system in the GUI)
   *
   * @return the angle
   */
  public String[] angle()
  {
    checkPropertyApplicable(CoordsysProperty.ANGLE);
    // Below 3D only one rotation angle is returned; in 3D all three are. The stored array must
    // hold at least that many entries.
    final String[] ret = new String[getMe().getGeom().getSDim() < 3 ? 1 : 3];
    System.arraycopy(getMe().getStringArray(CoordsysProperty.ANGLE.getName()), 0, ret, 0, ret.length);
    return ret;
  }

  /**
   * Sets the angle of the rotated coordinate system (Rotated, Rotated system
   * in the GUI)
   *
   * @param ang the angle
   * @return the FeatureNode instance whose method this is
   */
  public Coordsys angle(String[] ang)
  {
    checkPropertyApplicable(CoordsysProperty.ANGLE);
    // Always stores three angles. Missing entries are padded with "0" and extras past three are
    // dropped, so {"30"} becomes {"30","0","0"}.
    final String[] arg = new String[3];
    Arrays.fill(arg,"0");
    for (int i = 0; i < ang.length && i < arg.length; i++)
    {
      arg[i] = ang[i];
    }
    getMe().set(CoordsysProperty.ANGLE.getName(), arg);
    return getMe();
  }

  /**
   * Returns the basis vectors for the coordinate system.
   *
   * @return the base vectors (x, y and z components) for the basis
   */
  public String[][] base()
  {
    checkPropertyApplicable(CoordsysProperty.BASE);
    String[][] b = getMe().getStringMatrix(CoordsysProperty.BASE.getName());
    return b;
  }

  /**
   * Returns the basis vector for the x, y, or z basis vector.
   *
   * @param cs the coordinate direction, for example "x"
   * @return the base vector ( x,y,z components) for the basis direction
   * specified
   */
  public String[] base(String cs)
  {
    checkPropertyApplicable(CoordsysProperty.BASE);
    int ind = FlStringUtil.indexOf(coord(), cs);
    if (ind < 0)
    {
      throw new FlException("Invalid_coordinate");
    }
    SDimType sdt = SDimType.settingsToType(getMe().getGeom().getSDim(), getMe().getGeom().isAxisymmetric());
    // The stored row is trimmed to the vector length of the geometry's dimension type before it is
    // returned.
    return sdt.makeNSDimVector(getMe().getStringMatrix(CoordsysProperty.BASE.getName())[ind]);
  }

  /**
   * Sets the basis vector for the x, y, or z basis vector.
   *
   * @param cs the coordinate direction, for example "x"
   * @param v the base vector (x,y,z components) for the basis
   * @return the FeatureNode instance whose method this is
   */
  public Coordsys base(String cs, String[] v)
  {
    checkPropertyApplicable(CoordsysProperty.BASE);
    int ind = FlStringUtil.indexOf(coord(), cs);
    if (ind < 0)
    {
      throw new FlException("Invalid_coordinate");
    }
    // Works on a copy so the stored matrix changes only through set().
    String[][] bases = FlStringUtil.copy(getMe().getStringMatrix(CoordsysProperty.BASE.getName()));
    SDimType sdt = SDimType.settingsToType(getMe().getGeom().getSDim(), getMe().getGeom().isAxisymmetric());

    // Short vectors are padded to three components for the geometry's type; vectors of three or
    // more are stored as given.
    if (v.length < 3)
    {
      bases[ind] = sdt.make3Vector(v);
    }
    else
    {
      bases[ind] = v;
    }
    getMe().set(CoordsysProperty.BASE.getName(), bases);
    return getMe();
  }

  /**
   * Gets the origin of the coordinate system (local coordinate system and
   * rotated coordinate system in the GUI).
   *
   * @return the origin (x,y,z components)
   */
  public String[] origin()
  {
    checkPropertyApplicable(CoordsysProperty.ORIGIN);
    SDimType sdt = SDimType.settingsToType(getMe().getGeom().getSDim(), getMe().getGeom().isAxisymmetric());
    return sdt.makeNSDimVector(getMe().getStringArray(CoordsysProperty.ORIGIN.getName()));
  }

  /**
   * Sets the origin of the coordinate system (local coordinate system and
   * rotated coordinate system in the GUI).
   *
   * @param r the origin (x,y,z components)
   * @return the FeatureNode instance whose method this is
   */
  public Coordsys origin(String[] r)
  {
    checkPropertyApplicable(CoordsysProperty.ORIGIN);
    SDimType sdt = SDimType.settingsToType(getMe().getGeom().getSDim(), getMe().getGeom().isAxisymmetric());
    // The origin is always stored as three components, whatever the geometry dimension.
    getMe().set(CoordsysProperty.ORIGIN.getName(), sdt.make3Vector(r));
    return getMe();
  }

  /**
   * Sets the out-of-plane coordinates. (3D rotated coordinate systems in the
   * GUI).
   *
   * @param coords the names of the coordinates not in the plane
   * @return the FeatureNode instance whose method this is
   */
  public Coordsys outOfPlane(String[] coords)
  {
    checkPropertyApplicable(CoordsysProperty.OUT_OF_PLANE_IND);
    int sdim = getMe().getGeom().getSDim();
    final String[] coord = coord();
    // Exactly 3 - sdim coordinates must be given, for example one in 2D and two in 1D. Each is
    // stored as its index in coord(), joined by commas, such as "2" or "0,1".
    if (coords.length == 3 - sdim && sdim < 3)
    {
      final String[] indices = new String[coords.length];
      for (int i = 0; i < indices.length; i++)
      {
        final int idx = FlStringUtil.indexOf(coord, coords[i]);
        if (idx < 0)
        {
          throw new FlException("Invalid_coordinate");
        }
        indices[i] = String.valueOf(idx);
      }
      getMe().set(CoordsysProperty.OUT_OF_PLANE_IND.getName(), FlStringUtil.delimitedString(indices, ","));
    }
    else if (sdim == 3)
    {
      throw new FlException("Cannot_set_out-of-plane_in_3D");
    }
    else
    {
      throw new FlException("Wrong_number_of_out-of-plane_indices");
    }
    return getMe();
  }

  /**
   * Gets the out-of-plane coordinate. (3D rotated coordinate systems in the
   * GUI). If the coordinates are not defined by the operation itself, this
   * will return the names of the coordinates that are not used as active
   * coordinates, for example "x" for a 2D model embedded in x-y space.
   *
   * @return the out-of-plane coordinates.
   */
  public String[] outOfPlane()
  {
    // Not guarded by an applicability check; the operation decides which coordinates are returned.
    return getMe().getOperation().getOutOfPlaneCoordinates();
  }

  /**
   * Gets the mapping of the coordinate system (Mappped system in the GUI).
   *
   * @return the mapping
   */
  public String[] map()
  {
    checkPropertyApplicable(CoordsysProperty.MAP);
    return getMe().getStringArray(CoordsysProperty.MAP.getName());
  }

  /**
   * Sets the mapping of the coordinate system (Mappped system in the GUI).
   *
   * @param map the mapping
   * @return the FeatureNode instance whose method this is
   */
  public Coordsys map(String[] map)
  {
    checkPropertyApplicable(CoordsysProperty.MAP);
    getMe().set(CoordsysProperty.MAP.getName(), map);
    return getMe();
  }

  /**
   * Sets the map equation for coordinate (x, y, or z).
   *
   * @param cs the coordinate (x, y, or z)
   * @param expr the map equation
   * @return the FeatureNode instance whose method this is
   */
  public Coordsys map(String cs, String expr)
  {
    checkPropertyApplicable(CoordsysProperty.MAP);
    int ind = FlStringUtil.indexOf(coord(), cs);
    if (ind < 0)
    {
      throw new FlException("Invalid_coordinate");
    }
    // Only the entry for the named coordinate changes; the rest are copied from the current
    // mapping.
    String[] map = FlStringUtil.copy(getMe().getStringArray(CoordsysProperty.MAP.getName()));
    map[ind] = expr;
    getMe().set(CoordsysProperty.MAP.getName(), map);
    return getMe();
  }

  /**
   * Gets the names of the coordinates. (2Mapped system in the GUI).
   *
   * @return the coordinates
   */
  public String[] coord()
  {
    Coordsys cs = getMe();
    // A child of a combined system reads the coordinate names and applicability from its parent.
    if (cs.getOperation().isChildToCombined()) cs = getMe().getParentFeature();
    ((CoordsysMethod)cs.method()).checkPropertyApplicable(CoordsysProperty.COORD);
    return cs.getStringMatrix(CoordsysProperty.COORD.getName())[0];
  }

  /**
   * Sets the names of the coordinates or fill in coordinates not in the plane.
   * (Mapped system in the GUI).
   *
   * @param coordNames the coordinates
   * @return the FeatureNode instance whose method this is
   */
  public Coordsys coord(String[] coordNames)
  {
    checkPropertyApplicable(CoordsysProperty.COORD);

    // A short array only fills the in-plane slots. The out-of-plane slots keep their current
    // names, which requires a type that supports OUT_OF_PLANE_IND.
    if (coordNames.length < 3)
    {
      try
      {
        this.checkPropertyApplicable(CoordsysProperty.OUT_OF_PLANE_IND);
      }
      catch (FlException ex)
      {
        throw new FlException("Coordinate array must have length 3 for " + ((ICoordsysOperation) getOperationInstance()).getCoordsysID());
      }
      int[] outOfPlaneID = ParseUtil.toIntArray(this.getMe().getString(CoordsysProperty.OUT_OF_PLANE_IND.getName()).split(","));
      // Out-of-plane indices plus given names must add up to exactly three.
      if (outOfPlaneID.length + coordNames.length != 3)
      {
        throw new FlException("Wrong_number_of_coordinates");
      }
      if (getOperationId().equals(CoordsysID.Rotated.id())) {
        // Reduce the out-of-plane indices to the range 0..2
        for (int ii = 0; ii < outOfPlaneID.length; ii++) {
          // A rotated system may store indices of 3 or more; modulo 3 maps them onto the x, y, z
          // slots, so 4 becomes 1.
          outOfPlaneID[ii] = outOfPlaneID[ii] % 3;
        }
      }
      // Arrays.asList is backed by the array from coord(), so set() below writes into that array.
      List<String> coordNamesList = Arrays.asList(coord());
      int j = 0;
      for (int ii = 0; ii < coordNamesList.size(); ii++)
      {
        // Given names go into the in-plane slots in order. Example: outOfPlaneID {2} with
        // {"u","v"} gives {"u","v",oldZ}.
        if (!ArrayUtil.containsInt(outOfPlaneID, ii))
        {
          coordNamesList.set(ii, coordNames[j++]);
        }
      }
      coordNames = coordNamesList.toArray(new String[0]);
    }
    getMe().set(CoordsysProperty.COORD.getName(), new String[][]{coordNames});
    return getMe();
  }

  /**
   * Sets whether the coordinate system is orthonormal or not (3D rotated
   * coordinate systems in the GUI).
   *
   * @param ortho the orthonormal
   * @return the FeatureNode instance whose method this is
   */
  public Coordsys orthonormal(boolean ortho)
  {
    checkPropertyApplicable(CoordsysProperty.ORTHONORMAL);
    getMe().set(CoordsysProperty.ORTHONORMAL.getName(), ortho);
    return getMe();
  }

  /**
   * Gets the feature information node. The "info" node is created if it is not already present.
   *
   * @param tag The tag of the feature information
   * @return The feature information node, or <code>null</code> if it doesn't exist
   */
  public FeatureInfo featureInfo(String tag)
  {
    final FeatureInfoList lst = getMe().getFeatureInfo();
    // Only the "info" tag is created on demand, and it cannot be removed or deactivated. Any other
    // missing tag gives null from findObject.
    if (tag.equals("info") && !lst.hasTag("info"))
    {
      final FeatureInfo fi = getMe().getFeatureInfo().create("info");
      fi.addFlag(ModelEntity.Flags.NOREMOVE);
      fi.addFlag(ModelEntity.Flags.NODEACTIVATE);
      return fi;
    }
    return (FeatureInfo) lst.findObject(tag, "feature_info");
  }

  /**
   * Returns the license requirements
   *
   * @param  withPDEAppls True if the check should take into account what selected PDE applications provide
   * @return The license requirements
   */
  @Override
  public LicenseRequirement[] getRequiredLicenses(boolean withPDEAppls)
  {
    List<LicenseRequirement> lrs = new ArrayList<>();

    // query coordsys licenses
    for (LicenseType[] lts : ((ICoordsysOperation) getOperationInstance()).getLicenseRequirements(withPDEAppls))
    {
      // Empty license alternatives are skipped so no requirement has an empty list.
      if (lts.length > 0)
        lrs.add(new LicenseRequirement(lts, getMe()));
    }

    return lrs.toArray(new LicenseRequirement[lrs.size()]);
  }

  /**
   * True only while doMultiphysics runs. The finally block clears it even when the evaluation
   * throws.
   */
  private boolean muting = false;

  /**
   * Tells if multiphysics is currently being evaluated by doMultiphysics.
   * @return true if multiphysics shall not be fired
   */
  public boolean muteMultiphysics()
  {
    return muting;
  }

  /**
   * Evaluates the multiphysics of the operation and returns the resulting license requirements.
   */
  public LicenseRequirement[] doMultiphysics(StudyFeature sf, EVAL evaluationPoint)
  {
    try
    {
      this.muting = true;
      List<LicenseRequirement> lrs = new ArrayList<>();
      // An inactive system contributes no multiphysics license requirements.
      if (isActive())
      {
        for (LicenseType[] lts : ((ICoordsysOperation) getOperationInstance()).multiphysics(sf, getMe(), evaluationPoint))
        {
          if (lts.length > 0)
            lrs.add(new LicenseRequirement(lts, getMe()));
        }
      }
      return lrs.toArray(new LicenseRequirement[lrs.size()]);
    }
    catch (MultiphysicsException mpe)
    {
      // Add exception and return empty LicenseRequirement array.
      getModel().physics().getVarData().addException(mpe);
      return new LicenseRequirement[0];
    }
    finally
    {
      this.muting = false;
    }
  }

  /**
   * Gets a documentation tag.
   *
   * @return the documentation tag, or an empty string if it cannot be determined
   */
  public String docMarker()
  {
    try
    {
      return "coordSystem_" + getOperationId();
    }
    catch (Exception e)
    {
    }
    return "";
  }

  /**
   * Throws if the property is not applicable for this feature in its current state
   * @param prop the property to query
   */
  private void checkPropertyApplicable(CoordsysProperty prop)
  {
    CoordsysID ft = CoordsysID.get(getOperationId());
    // An unknown operation id counts as not applicable. The message then shows the raw id instead
    // of a localized description.
    if (ft != null && prop.isValidFor(ft))
    {
      return;
    }
    // Throw an exception if the property is not applicable
    throw new FlException("X_is_not_applicable_for_Y#" + FlLocale.getString(prop.getDescription()) + "#" + (ft == null ? getOperationId() : FlLocale.getString(ft.descr(), true)));
  }

  /**
   * Gets the selection filter for this feature.
   *
   * Each feature that is selection based has the scope of a specific selection filter. The selection filter defines
   * which entities that are applicable for the features underlying selection. This method provides the method for retrieving
   * the applicable selection filter.
   *
   * @return the applicable selection filter
   */
  public ISelectionFilter getSelectionFilter()
  {
    return getMe().getOperation().getSelectionFilter(getMe());
  }


  public void addEventHandlers()
  {
    EventManagerWrapper emh = new EventManagerWrapper(getModel());
    FeatureInfo fi = getMe().featureInfo("info");
    if (fi != null)
      emh.addAttributeEventHandler(fi, "feature_info_lock_changed", getMe(), "lock", MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    getMe().getOperation().addEventHandlers(emh, getMe());
  }

  public void handleEvent(EventWrapper e)
  {
    if ("feature_info_lock_changed".equals(e.getTag()))
    {
      // A lock change only marks this system modified; all other events go to the operation.
      getMe().touch();
    }
    else
    {
      ((ICoordsysOperation) getOperationInstance()).handleEvent(e, getMe());
    }
  }

  /**
   * Make post create initializations
   */
  public void postCreateInit()
  {
    getMe().getOperation().postCreateInit();
    // Called for its side effect of creating the "info" node.
    getMe().featureInfo("info"); // Create feature info node
  }

  /**
   * Post process (adjust) the Java command
   *
   * @param javaCom  The Java command
   * @param javaAbb  The abbreviation of the entity
   * @return  The creation code
   */
  @Override
  protected String postProcessJavaCode(String javaCom, String javaAbb)
  {
    String line = buildComponentCreateLine(javaCom, "coordSystem");
    if (line != null)
      return line;

    PropFeature me = this.getMe();
    // Only a top-level system gets a create call carrying its geometry tag; systems nested in
    // another Coordsys use the default code.
    if (!(me.getContainer().getContainer() instanceof Coordsys))
    {
      String model = me.model();
      if (model != null && model.length() > 0)
      {
        GeomSequence geom = this.getMe().getModel().modelNode(model).getGeom();
        if (geom != null)
        {
          return (javaCom + ".create(\"" + me.tag() + "\", \"" + geom.tag() + "\", \"" + me.getType() + "\");")
              .replace(".feature().create(", ".create(");
        }
      }
    }
    return super.postProcessJavaCode(javaCom, javaAbb);
  }

  /**
   * Collects additional information regarding what objects that need to be copied, as well as specify what references
   * need to be updated.
   * <p>
   * Copying objects implies that also specified references are updated to the new copied objects. This method provides a
   * means for specify which references that need to be updated. This method make use of the
   * {@link com.zentaria.model.dbimodel.CopyPasteInfo#addReferenceSetting} to inform the Model-object about all the
   * references that will be copied.
   *
   * @param copyList the objects that are copied during the copy/paste operation.
   * @param info the object used to keep paste specific information.
   */
  @Override
  public void collectObjectsToCopy(Collection<PrimitiveModelEntity> copyList, CopyPasteInfo info)
  {
    super.collectObjectsToCopy(copyList, info);
    CoordsysMethod me = this;
    String ref = ModelEntityUtil.getEntityPath(me.getMe());
    if (me.getMe().getGeom() != null)
    {
      String geomTag = ModelEntityUtil.getEntityPath(me.getMe().getGeom());
      // Records the geometry path so reinitializeForPaste can point the copy at the copied
      // geometry.
      info.addReferenceSetting(ref + ":geom", geomTag);
    }
  }

  /**
   * Reinitialize references to objects that could not get its correct value during copy paste but where the new target
   * value has been added to pasteList.
   * <p>
   * During copy-paste operations all references to other objects within that operation are updated to the target objects when
   * these entities are copied. During reinitializeForPaste the objects need to get valid references to the new target objects.
   *
   * @param info the object used to keep paste specific information.
   * @param ref the string representing the reference to this entity. This is for accessing values stored by
   *            specifyReferencesToCopy
   */
  @Override
  public void reinitializeForPaste(CopyPasteInfo info, String ref)
  {
    super.reinitializeForPaste(info, ref);
    PrimitiveModelEntity geom = info.getCopiedObjectFromSetting(ref + ":geom");
    // The geometry is replaced only if the copied object is a geometry sequence and the reference
    // check accepts it; otherwise the old geometry stays.
    if (geom instanceof GeomSequence && ModelEntityUtil.checkReference(getMe(), "geom", geom))
    {
      ((ICoordsysInternal) getMe()).setGeom((GeomSequence) geom);
    }
  }

  @Override
  public List<String> toElementSyntax()
  {
    List<String> coordsyses = new ArrayList<>();
    // An inactive system contributes nothing to the element syntax.
    if (getMe().isActive()) {
      for (IElementSyntaxContributor contributor : getMe().getOperation().toElementSyntax()) {
        coordsyses.addAll(contributor.toElementSyntax());
      }
    }
    return coordsyses;
  }
}
