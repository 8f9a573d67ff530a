/*
 * Represents an expression entity whose named variables are registered as scalar variables in the
 * model's physics variable data, and whose scope and selection follow a parent model node.
 * defineVariables does the registration and holds the muting flag while it runs, so
 * muteMultiphysics reports true only during that call. Scope comes from the stored parent, or is
 * deduced from the selection's geometry sequence and then cached. The nested filter limits
 * selections to global ones when the parent model has no geometries.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SEL_TYPES;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionFilterAdapter;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayMethods;

import org.eclipse.emf.ecore.EClass;

public class ExprImpl
  extends ExpressionEntityImpl
  implements Expr
{
  // true while the variables are being defined
  private boolean muting = false;
  
  protected ExprImpl() {}
  
  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.EXPR;
  }
  
  /**
   * Whenever it returns normally, the returned array is empty.
   */
  public LicenseType[][] multiphysics(StudyFeature studyFeature, EVAL[] action)
  {
    return defineVariables(studyFeature, action);
  }
  
  public boolean muteMultiphysics()
  {
    return getShortXmeshScopeDot();
  }
  
  private boolean getShortXmeshScopeDot()
  {
    return this.muting;
  }
  
  LicenseType[][] defineVariables(StudyFeature studyFeature, EVAL[] action)
  {
    try
    {
      this.muting = true;
      // Derived expressions, and actions without EVAL.VARIABLES, register nothing; only the flag
      // is set and cleared.
      if ((getDerivedFrom() == null) && (ArrayMethods.contains(action, EVAL.VARIABLES)))
      {
        IVariableData data = getModel().physics().getVarData();
        // Each symbol is the scopeDot() prefix followed by the variable name, so prefix p and name
        // v give the symbol pv.
        String isTracked = scopeDot();
        for (String varname : varnames())
        {
          VariableInfo dfData = VariableInfo.xmesh(this).group("Definitions");
          dfData.description("#" + descr(varname));
          String varsymb = isTracked + varname;
          // An existing scalar variable with the same symbol is left untouched, so repeated calls
          // add no duplicates.
          if (data.getScalarVariable(varsymb) == null) {
            data.addScalarVariable(varsymb, null, selection(), dfData);
          }
        }
      }
    }
    catch (MultiphysicsException e)
    {
      // A MultiphysicsException ends the loop and is collected in the variable data instead of
      // being thrown. Variables added before it stay registered.
      getModel().physics().getVarData().addException(e);
    }
    finally
    {
      // Reset in finally so the flag is cleared on every exit, including unchecked exceptions.
      this.muting = false;
    }
    return new LicenseType[0][];
  }
  
  /**
   * The filter depends only on the owner's parent model. With no parent or no geometries, it
   * allows global selections and no entity dimensions. Otherwise it allows global and
   * geometry-dimension selections over dimensions 0 to 3. Mesh interior is allowed in both cases.
   */
  static class ExprSelectionFilter
    extends SelectionFilterAdapter
  {
    private Expr owner;
    
    private ExprSelectionFilter(ExprImpl owner)
    {
      this.owner = owner;
    }
    
    @Override
    public boolean allowMeshInterior()
    {
      return true;
    }
    
    private String[] getGeometries()
    {
      ModelNode parentModel = this.owner.getParentModel();
      // This is evaluated on every call, so the filter follows later changes to the owner's parent
      // model.
      return parentModel == null ? new String[0] : parentModel.getAllGeom();
    }
    
    @Override
    public int[] getAllowedEDims()
    {
      return getGeometries().length == 0 ? new int[0] : new int[] { 0, 1, 2, 3 };
    }
    
    @Override
    public String[] getAllowedGeometries()
    {
      return getGeometries();
    }
    
    @Override
    public ISelectionFilter.SelectionType[] getAllowedTypes()
    {
      ISelectionFilter.SelectionType[] globalTypes = { ISelectionFilter.SelectionType.GLOBAL };
      return getGeometries().length == 0 ? globalTypes : new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.GLOBAL, ISelectionFilter.SelectionType.GEOMDIM };
    }
  }
  
  ISelectionFilter createSelectionFilter(String newGeometryTag, Model pt)
  {
    return new ExprSelectionFilter(this);
  }
  
  void findContainingModel()
  {
    selection().global();
  }
  
  @Override
  public ISelectionFilter getSelectionFilter(AbstractSelection s)
  {
    LocalSelection lSel = getSelectionLocal();
    // A selection of type NONE has no filter, and callers get null.
    if (((LocalSelectionImpl)lSel).getSelType() == SEL_TYPES.NONE) {
      return null;
    }
    String geomTag = null;
    if (!lSel.isGlobal()) {
      geomTag = lSel.geom();
    }
    ISelectionFilter selFilter = createSelectionFilter(geomTag, getModel());
    return selFilter;
  }
  
  @Override
  protected String getOwnModel()
  {
    return "Expr";
  }
  
  @Override
  protected ModelEntity setModelNode2(String tag)
  {
    // Computed before the parent changes, by comparing the current model() tag with the new one.
    // tag must be non-null because its length is read below.
    boolean modelChange = !model().equals(tag);
    if (getDerivedFrom() == null)
    {
      // An empty tag detaches the expression from any model node and makes the selection global.
      if (tag.length() > 0) {
        setStoredParent(getModel().modelNode().get(tag));
      } else {
        selection().global();
        setStoredParent(null);
      }
      // Any change of model tag also resets the selection to global through findContainingModel,
      // even when a non-empty tag was given.
      if (modelChange) {
        findContainingModel();
      }
      return this;
    }
    // Derived expressions take the superclass behaviour instead.
    return super.setModelNode2(tag);
  }
  
  @Override
  public ModelNode deduceScope()
  {
    ModelNode parentModel = getStoredParent();
    if (parentModel != null) {
      return parentModel;
    }
    // With no stored parent, the parent is taken from the selection's geometry sequence and cached
    // so later calls return it directly. The result is null when neither source has one.
    GeomSequenceImpl geomSeq = (GeomSequenceImpl)((SelectionImpl)selection()).getGeomSequence();
    if (geomSeq != null) {
      parentModel = geomSeq.getStoredParent();
    }
    if (parentModel != null) {
      setStoredParent(parentModel);
    }
    return parentModel;
  }
}
