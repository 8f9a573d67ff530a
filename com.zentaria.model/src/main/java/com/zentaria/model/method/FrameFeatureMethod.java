/*
 * Keeps the coordinate settings of a frame feature and turns them into mesh and element data. The
 * setters store dof names and coordinate expressions in lists owned by the feature and check them
 * against the space dimension of the frame two containers up. The getters return those lists only
 * for the frame types that use them. addElMesh builds one SShapeParams record from the feature's
 * type, order, reference frame and coordinates, then has the given ElMesh add a mesh for every
 * selected domain. getNormalVectorSyntax builds a throwaway element list while history recording
 * is off, and createReset copies this feature's settings onto another FrameFeature.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameFeature;
import com.zentaria.model.dbimodel.FrameFeatureType;
import com.zentaria.model.dbimodel.MeshStatistics;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.element.ElMesh;
import com.zentaria.model.element.SShapeParams;
import com.zentaria.model.method.internal.IFrameFeatureInternal;
import com.zentaria.model.method.internal.IFrameInternal;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;
import java.util.List;

public class FrameFeatureMethod extends SelectionEntityMethod {

  public FrameFeatureMethod(PrimitiveModelEntity e) 
  {
    super(e);
  }

  @Override
  public IFrameFeatureInternal getMe() {
     return (IFrameFeatureInternal) getEntity(); 
  }

  /**
   * The feature's container's container is cast to IFrameInternal, so the cast throws
   * ClassCastException if that grandparent is not a frame.
   */
  private IFrameInternal getContainerFrame()
  {
     return (IFrameInternal) getMe().getContainer().getContainer();
  }

  /**
   * Replaces every dof name at once, and the array length must equal sdim, for example three names
   * in 3D. The list is cleared before the entries are checked, so a null or empty entry throws
   * after only the entries before it have been stored.
   */
  public void coorddof(String [] coorddof)
  {
    int sdim = getContainerFrame().getGeom().getSDim();

    if(coorddof==null || coorddof.length!=sdim)
      throw new FlException("Incompatible_input_vector.");

    List<String> coordinates = getMe().getCoorddofs();

    if(coordinates.size()>0)
      coordinates.clear();

    for(int i=0;i<sdim;i++)
    {
      if(coorddof[i]==null || coorddof[i].length()==0)
        throw new FlException("Incompatible_input_vector.");

      coordinates.add(coorddof[i]);
    }

  }

  /**
   * Sets one dof name by its 1-based index after trimming it. Missing positions are filled with
   * empty strings first. For example, with an empty list and index 3 the list becomes "", "", ""
   * and then position 2 takes the name.
   */
  public void coorddof(int index,String coorddof)
  {
    int sdim = getContainerFrame().getGeom().getSDim();

    if(index<1 || sdim<index)
      throw new FlException("Index_out_of_bounds");

    if(coorddof!=null)
    {
      coorddof = coorddof.trim();
    }

    if(coorddof==null || coorddof.length()==0)
      throw new FlException("Illegal_input_string");

    List<String> coordinates = getMe().getCoorddofs();

    while(coordinates.size()<index)
      coordinates.add("");
    coordinates.set(index-1,coorddof);
  }

  /**
   * Works like the whole-array coorddof setter, but fills the expression list, and it also leaves
   * a partial list behind when an entry is invalid.
   */
  public void coordexpr(String [] coordexpr)
  {
    int sdim = getContainerFrame().getGeom().getSDim();

    if(coordexpr==null || coordexpr.length!=sdim)
      throw new FlException("Incompatible_input_vector.");

    List<String> expressions = getMe().getCoordexprs();

    if(expressions.size()>0)
      expressions.clear();

    for(int i=0;i<sdim;i++)
    {
      if(coordexpr[i]==null || coordexpr[i].length()==0)
        throw new FlException("Incompatible_input_vector.");

      expressions.add(coordexpr[i]);
    }
  }

  /**
   * Uses the same 1-based indexing, trimming and empty-string padding as the single coorddof
   * setter.
   */
  public void coordexpr(int index,String coordexpr)
  {
    int sdim = getContainerFrame().getGeom().getSDim();

    if(index<1 || sdim<index)
      throw new FlException("Index_out_of_bounds");

    if(coordexpr!=null)
    {
      coordexpr = coordexpr.trim();
    }

    if(coordexpr==null || coordexpr.length()==0)
      throw new FlException("Illegal_input_string");

    List<String> expressions = getMe().getCoordexprs();

    while(expressions.size()<index)
      expressions.add("");
    expressions.set(index-1,coordexpr);
  }

  /**
   * Only MOVING_REL and MOVING_ABS features keep dof names. toArray into a zero-length array gives
   * a separate array, so addElMesh can rewrite its entries without changing the stored list.
   */
  public String[] coorddof()
  {
    FrameFeatureType type = getMe().getType();

    if( type != FrameFeatureType.MOVING_REL &&
        type != FrameFeatureType.MOVING_ABS )
      throw new FlException("Method_coorddof_not_supported_for_the_specified_sshape_type.");

    return getMe().getCoorddofs().toArray(new String[0]);
  }

  /**
   * Only MOVING_EXPR features keep coordinate expressions, and the returned array is separate from
   * the list.
   */
  public String [] coordexpr()
  {
    FrameFeatureType type = getMe().getType();
    if(type != FrameFeatureType.MOVING_EXPR)
      throw new FlException("Method_coordexpr_only_supported_for_sshape_type_moving_expr.");
      
    return getMe().getCoordexprs().toArray(new String[0]);
  }

  /**
   * Returns the dimensions that ElMesh reports for the domain one dimension below sdim. The result
   * is empty when the feature is inactive or no such domain is selected. Any FlException leaving
   * this method is tagged with this feature's tag under "sshape".
   */
  public int[] addElMesh(ElMesh emesh, 
                         String[] coordDofs, 
                         String shapeType, 
                         String suffix) throws FlException {
    if(!isActive()) return new int[0];

    IFrameFeatureInternal me = getMe();
    Model model = getModel();
    IUnitConverter converter = getConverter();

    try {
      // Initialize parameter struct
      String domain = me.selection().geom();
      if(domain == null)
      {
        throw new FlException("Illegal_domain_selection.");
      }
      int sdim = model.geom(domain).getSDim();
      if(coordDofs.length != sdim)
      {
        throw new FlException("Wrong_number_of_coordinates_specified.");
      }

      // Particle and ray geometries get only a unit dvol name. Distributed geometries get the full
      // set of suffixed mesh variable names.
      boolean isParticle = (model.geom(domain).isParticle() || model.geom(domain).isRay());

      SShapeParams paramio = new SShapeParams();
      if(isParticle) {
        // Particle
        paramio.dvolName = "1";
      } else {
        // Distributed
        paramio.sizeName = "h" + suffix;
        paramio.sizeInscribedName = "hinscribed" + suffix;
        // The array is cloned so that appending the suffix does not change the shared
        // MeshStatistics list. With suffix "_a", each quality name gains "_a".
        paramio.qualNames = MeshStatistics.measureVariables.clone();
        for (int i = 0; i < paramio.qualNames.length; i++) {
          paramio.qualNames[i] += suffix;
        }
        paramio.meshTypeName = "meshtype" + suffix;
        paramio.meshElemName = "meshelement" + suffix;
        paramio.emetric2Name = "emetric2" + suffix;
        paramio.tremetricName = "tremetric" + suffix;
        // This is the only name in the set that is given without the suffix.
        paramio.emetricInvName = "emetricinv";
        paramio.meshvolName = "meshvol" + suffix;
        paramio.dvolName = "dvol" + suffix;
        paramio.detjacName = "detjac" + suffix;
        paramio.reldetjacName = "reldetjac" + suffix;
        paramio.reldetjacminName = "reldetjacmin" + suffix;
      }

      // Shape parameters
      paramio.shapeType = shapeType;

      FrameFeatureType type = me.getType();
      // Frame type
      paramio.frameType = type.getDisplayName();

      // Lagrange order
      int order = me.sorder();
      // FIXED_REF accepts any order. Every other type needs an order of at least 1.
      if (type != FrameFeatureType.FIXED_REF && order <= 0) {
          throw new FlException("Illegal_sorder");
      }
      paramio.sOrder = order;

      // Reference frame
      Frame refFrame = null;
      // MOVING_REL and FIXED_REF need a reference frame. Other types pass an empty ID.
      if (type == FrameFeatureType.MOVING_REL || type == FrameFeatureType.FIXED_REF) {
          refFrame = me.getRefFrame();
          if (refFrame == null) {
              throw new FlException("Reference_frame_required.");
          }
      }
      paramio.refFrameID = (refFrame!=null)?refFrame.identifier():"";

      // Coordinate expressions
      if (type == FrameFeatureType.FIXED) {
        paramio.coordDofs = new String[sdim];
        // FIXED: Append "$" and the order to each coordinate name
        for (int i = 0; i < sdim; ++i) {
          // With coordDofs x, y and order 2, the stored names become x$2 and y$2.
          paramio.coordDofs[i] = coordDofs[i] + "$" +
              FlStringUtil.valueOf(order);
        }
      }
      else if (type == FrameFeatureType.MOVING_EXPR) 
      {
        // MOVING_EXPR ignores the coordDofs argument and takes the expressions stored on the
        // feature.
        String[] coordexprs = coordexpr();

        if(coordexprs.length!=sdim)
          throw new FlException("Coordexpr_not_correctly_specified.");

        for(int i=0;i<sdim;i++)
        {
          if(coordexprs[i]==null || coordexprs[i].length()==0)
            throw new FlException("Coordexpr_not_correctly_specified.");
        }

        /* Handle processing of expressions similar to physics feature */
        IVariableData vardata = getModel().physics().getVarData();

        // Each expression has its names completed with shortScopeDot, has its root checked and
        // removed, and then has its units converted. MOVING_REL uses scopeDot instead.
        String scopeDotComp = shortScopeDot();
        for(int i=0;i<coordexprs.length;i++)
        {
          coordexprs[i] = vardata.replaceWithCompleteNames(coordexprs[i],scopeDotComp);
          coordexprs[i] = vardata.checkRemoveRoot(coordexprs[i]);
          coordexprs[i] = ExpressionUtil.convertUnits(coordexprs[i],converter,new boolean[]{false});
        }

        paramio.coordExprs = coordexprs;
      }
      else if (type == FrameFeatureType.MOVING_ABS) 
      {
        // MOVING_ABS
        paramio.coordDofs = coordDofs;
      }
      else if (type == FrameFeatureType.MOVING_REL)
      {
        // MOVING_REL takes the stored dof names rather than the argument. It needs the separate
        // array that coorddof() returns because the entries are rewritten in place.
        String[] coorddofs = coorddof();

        if(coorddofs.length!=sdim)
          throw new FlException("Coorddof_not_correctly_specified.");

        for(int i=0;i<sdim;i++)
        {
          if(coorddofs[i]==null||coorddofs[i].length()==0)
            throw new FlException("Coorddof_not_correctly_specified.");
        }

        /* Handle processing of coordinates similar to physics feature */
        IVariableData vardata = getModel().physics().getVarData();

        String scopeDot = scopeDot();
        for(int i=0;i<coorddofs.length;i++)
        {
          coorddofs[i] = vardata.replaceWithCompleteNames(coorddofs[i],scopeDot);
          coorddofs[i] = vardata.checkRemoveRoot(coorddofs[i]);
          coorddofs[i] = ExpressionUtil.convertUnits(coorddofs[i],converter,new boolean[]{false});
        }

        paramio.coordDofs = coorddofs;
      }
      else if(type == FrameFeatureType.FIXED_REF)
      {
        paramio.coordDofs = coordDofs;
      }

      // Find output domains and add the mesh for each of them
      DomainInfo outdomInfos[] = getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.BOTH);
      int[] opNdims = new int[0];
      for (DomainInfo di : outdomInfos) {
        String[] legalBMs = ShapeMethod.getBMTypes(di);
        int[] onDims = emesh.addMesh(paramio, legalBMs, di);
        // When more than one domain has dimension sdim - 1, the last one processed gives the
        // result.
        if (di.edim == sdim - 1) {
          opNdims = onDims;
        }
      }

      return opNdims;
    }
    catch(FlException fle) {
      fle.addParameterPair("sshape",getEntityTag()); 
      throw fle;
    }
  }

  /**
   * Builds the element syntax for the normal-vector variables on the boundaries in normFacs. It
   * returns "" for a 0-dimensional geometry or when no boundaries are given. Because history is
   * re-enabled in finally, early returns and exceptions also restore recording.
   */
  public String getNormalVectorSyntax(String[] normalExprs, IFrameInternal parentFrame, int[] normFacs) 
  {
    List<String> elemSyntax = null;
    IFrameFeatureInternal me = getMe();
    
    try 
    {
      getModel().hist().disable(); // Inhibit history recording

      // Create the internal element of the current shape feature
      String geomTag = me.selection().geom();

      int sdim = getModel().geom(geomTag).getSDim();

      if(sdim==0)
        return "";

      if(normalExprs==null || normalExprs.length!=sdim)
      {
        throw new RuntimeException("Internal error in frame");
      }
      if(normFacs==null || normFacs.length==0)
      {
        return "";
      }
      // Restrict to existing boundaries
      int numFacs = getModel().geom(geomTag).getNBoundaries();

      // The array is intersected with a range built from 1 and numFacs only when the largest index
      // is above the boundary count.
      if(ArrayUtil.max(normFacs)>numFacs)
      {
        normFacs = ArrayUtil.intersect(normFacs, ArrayUtil.range(1,1,numFacs));
      }
      String[] sdArr = FlStringUtil.valueOf(normFacs);
      // A FIXED_REF feature gets an elvar element, and every other type gets an elcontshapevar
      // element.
      Element elemFeat = getModel().createElemList("elem")
          .create("n_vec",me.getType()==FrameFeatureType.FIXED_REF?"elvar":"elcontshapevar");
      elemFeat.set("g", new String[] { String.valueOf(getModel().geom(geomTag).getXmeshIndex()) });
      // The first array plus the sdim-1 in the loop give sdim nested arrays, and the record
      // holding the boundary indices sits at the innermost level. With sdim 3 that is three arrays
      // and then the record.
      ElemFeature ef = elemFeat.field().create("geomdim","array").pos().create("array");
      for(int i=0;i<sdim-1;i++)
      {
        ef.pos().create("array");
      }
      ef = ef.pos().create("record");
      ef.set("ind",new String[][] { sdArr });

      if(me.getType()==FrameFeatureType.FIXED_REF)
      {
        // Use n<coord>c and n<coord>cT<coord> variables of this and the reference frame
        Frame refFrame = me.getRefFrame();
        String[] referencecoords = refFrame.inPlaneCoord();
        if(referencecoords==null || referencecoords.length!=sdim)
        {
          throw new RuntimeException("Internal error in frame");
        }

        // Each coordinate adds two base names and two T names per coordinate, so the array holds
        // 2*(sdim+sdim*sdim) entries. With sdim 2, normals x, y and reference X, Y, it starts nxc,
        // nXc, nxcTx, nXcTX, nxcTy, nXcTY and holds 12 entries in all.
        String[] camps = new String[2*(sdim+sdim*sdim)];
        int subind=0;
        String childCoord;
        String parentCoord;
        for(int i=0;i<sdim;i++)
        {
          childCoord = "n" + normalExprs[i] + "c";
          parentCoord = "n" + referencecoords[i] + "c";
          camps[subind++] = childCoord;
          camps[subind++] = parentCoord;
          for(int j=0;j<sdim;j++)
          {
            camps[subind++] = childCoord + "T" + normalExprs[j];
            camps[subind++] = parentCoord + "T" + referencecoords[j];
          }
        }

        ef.set("var",camps);

        elemSyntax = elemFeat.toElementSyntax();
      }
      else
      {
        // This branch reads parentFrame.identifier(), so parentFrame must not be null for types
        // other than FIXED_REF.
        elemFeat.set("lagorder", String.valueOf(me.sorder()));
        elemFeat.set("frame", parentFrame.identifier());

        // n<coord>c
        // n<coord>mesh
        ef = ef.field().create("var","array");

        String coord,varCoord,meshCoord;
        for(String s : normalExprs)
        {
          coord = s;
          varCoord = "n" + coord + "c";
          meshCoord = "n" + coord + "mesh";

          // Each coordinate adds a string followed by a one-string array. For coordinate x that is
          // nxc followed by an array holding nxmesh.
          ef.pos().create("string",varCoord);
          ef.pos().create("array").pos().create("string",meshCoord);
        }
        elemSyntax = elemFeat.toElementSyntax();
      }

      // The caller expects exactly one syntax string, which is returned below.
      if(elemSyntax == null || elemSyntax.size()!=1)
        throw new RuntimeException("Internal error during element syntax creation.");
    } finally {
      getModel().hist().enable(); // Re-enable history recording
    }

    return elemSyntax.get(0);
  }

  /**
   * When isreset is true, only the common attributes and the selection are handled. Otherwise
   * type, reference frame, order and coordinates are copied onto feat, and each setter runs only
   * when its value differs.
   */
  public void createReset(FrameFeature feat, boolean isreset) {
    // Resetting attributes
    IFrameFeatureInternal me = getMe();

    // Reset common attributes
    createResetCommon(feat, isreset);

    if(!isreset)
    {
      String type = me.type();
      if(!type.equals(feat.type()))
      {
        feat.type(type);
      }
      
      String refFrame = me.refframe();
      // An empty reference frame on this feature leaves feat's reference frame as it is, so it is
      // never cleared.
      if(refFrame.length()!=0)
      {
        String current = feat.refframe();
        if(!refFrame.equals(current))
        {
          feat.refframe(refFrame);
        }
      }
      
      int order = me.sorder();
      if(order!=feat.sorder())
        feat.sorder(order);
      FrameFeatureType sshapetype = me.getType();


      if(sshapetype==FrameFeatureType.MOVING_REL || 
         sshapetype==FrameFeatureType.MOVING_ABS)
      {
        // coorddof() and coordexpr() throw for other types, which is why each call is guarded by a
        // type check.
        String[] coordinates = coorddof();
        String[] currentcoords = feat.coorddof();
        if(!Arrays.equals(coordinates,currentcoords))
        {
          feat.coorddof(coordinates);
        }
      }

      if(sshapetype==FrameFeatureType.MOVING_EXPR)
      {
        String[] coordexprs = coordexpr();
        String[] currentcoordexprs = feat.coordexpr();
        if(!Arrays.equals(coordexprs,currentcoordexprs))
          feat.coordexpr(coordexprs);
      }
    }
    // The selection is copied last, in both the reset and the non-reset case.
    me.createResetSel(feat,isreset);
  }
}
