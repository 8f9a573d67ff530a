package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.CplList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.operations.IMapOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.cpl.CplOperationID;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.api.OperationTranslator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Optional;

public class CplListMethod<T extends Cpl> extends PropFeatureListMethod
{

  public CplListMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }

  @Override
  public CplList<T> getMe()
  {
    return (CplList<T>) getEntity();
  }

  /**
   * Creates a new feature with the same operation as the supplied feature.
   *
   * @param tag the tag of the new property feature.
   * @param copyFrom the feature to copy.
   * @param fromLibFile are we creating a feature from a library file, or by a Java API call.
   * @return the newly created property feature.
   */
  T createFeatureCopy(String tag, T copyFrom, boolean fromLibFile)
  {
    T f;
    // Sub-operations are created without a geometry. Other couplings use the parent model's
    // geometry, or the source's geometry when there is no parent model.
    if( CplOperationID.ID.get(copyFrom.getOperationID()).getType() == CplOperationID.CPL_TYPE.SUBOPERATION)
    {
      f = (T) getMe().create(tag, copyFrom.getOperationID());
    }
    else
    {
      String geom = Optional.ofNullable(getMe().getParentModel()).map(geomSequence -> geomSequence.getGeom().tag()).orElseGet(() -> copyFrom.getGeom().tag());
      f = (T) getMe().create(tag, copyFrom.getOperationID(), geom);
    }
    return f;
  }

  protected T createResetFeature(PropFeatureList<T> propFeatureList, ModelEntity p, T pf)
  {
    // Sub-operations go through the generic add path; top-level couplings are rebuilt with
    // createFeature so a geometry gets assigned.
    if(CplOperationID.ID.get(pf.getOperationID()).getType() == CplOperationID.CPL_TYPE.SUBOPERATION)
    {
      return (T) super.createResetFeature(propFeatureList, p, pf);
    }
    else
    {
      return propFeatureList.method().createFeatureCopy(pf.tag(), pf, false);
    }
  }

  @Override
  public T create(String tag, String type)
  {
    // Map the requested type to an operation id
    String opId = OperationTranslator.getInstance().translate(getMe().getFeatureType(), type);

    // Only sub-features of a coupling can be created here.
    if (getMe().getContainer() == null || (getMe().getContainer() instanceof Model))
      throw new FlException("Undefined_create_method");

    checkContains(tag);

    // Checks that the feature is included in the list of allowed operations for a base feature.
    String[] allowedFuncs = getMe().getAllowedOperations();
    if (!ArrayUtil.contains(allowedFuncs, opId))
    {
      FlException fle = new UnknownEntityException("The_requested_feature_is_unknown_or_cannot_be_created_in_this_context");
      fle.addParameterPair("Operation", opId);
      // On a case-insensitive match, the message names the allowed spelling.
      final String s = FlStringUtil.containsIgnoreCase(allowedFuncs, opId);
      if (s != null)
        fle.appendMessage("The_operation_is_case_sensitive_X_is_an_allowed_operation#" + s);
      throw fle;
    }

    // Creates a subfeature
    T t = getMe().createPropFeatureInstance(tag,opId);
    // Locked so the node is not seen half-built while it is added and initialized.
    synchronized (t)
    {
      t.setType(opId);

      // Add to container
      try
      {
        ((CplList) getMe()).internalAddFeature(t, tag, opId);

        t.initialize();

        if (t.getOperation() instanceof IMapOperation)
        {
          // Map sub-operations are checked for duplicates in the list, then given defaults from
          // the parent's geometry, with dimension 2, and its source and destination selections.
          checkDuplicateMapFeature(getMe());
          Cpl parent = (Cpl) getMe().getContainer();
          IMapOperation mapOp = (IMapOperation)t.getOperation();
          mapOp.initDefaults(parent.getGeom(), t, 2, parent.selection(), parent.selection("destination"));
        }
      }
      catch (FlException flex)
      {
        // Clean up in case of error: remove the node again.
        getMe().remove(t.tag());
        throw flex;
      }
    }
    return t;
  }

  public T create(String tag, String opType, String geomTag)
  {
    // Couplings are created directly in the model.
    if (getMe().getContainer() != null && !(getMe().getContainer() instanceof Model))
      throw new FlException("Undefined_create_method");

    checkContains(tag);

    // Checks that the feature is included in the list of allowed operations for a base feature.
    String[] allowedFuncs = getAllowedOperations();
    if (!ArrayUtil.contains(allowedFuncs, opType))
    {
      FlException fle = new UnknownEntityException("The_requested_coupling_operation_is_unknown_or_cannot_be_created_in_this_context");
      fle.addParameterPair("Operation", opType);
      throw fle;
    }

    // Creates a subfeature
    T t = getMe().createPropFeatureInstance(tag,opType);
    synchronized (t)
    {
      t.setType(opType);
      CplMethod phm = (CplMethod)t.method();
      
      // An unknown geometry tag leaves the selection filter null.
      ISelectionFilter sf = null;
      
      if (getModel().geom().hasTag(geomTag))
      {
        GeomSequence geom = getModel().geom(geomTag);
        sf = phm.getSelectionFilter(geom);   
      }
      // Add to container
      try
      {
        ((CplList) getMe()).internalAddFeature(t, tag, opType);
        // The filter is set before the selection is initialized.
        t.selection().setSelectionFilter(sf);
        ((IAbstractSelectionInternal)t.selection()).initializeSelection();
        t.initialize();
      }
      catch (FlException flex)
      {
        // Clean up in case of error: remove the node again.
        getMe().remove(t.tag());
        throw flex;
      }
    }
    return t;
  }  
  
  protected T createCouplingInGeom(String tag, String opType, String scopeTag, PropFeature model)
  {
    GeomSequence geom = null;
    // A geometry is used only if the scope tag is non-empty and its model node has one; otherwise
    // the generic model-based creation is used.
    if (!FlStringUtil.isNullOrEmpty(scopeTag) && (geom = getModel().modelNode(scopeTag).getGeom()) != null)
    {
      return (T) getMe().create(tag, opType, geom.tag());
    }
    else
    {
      return (T) super.createWithModel(tag, opType, scopeTag, model);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Cpl resolveFeatureToCopy(String[] codeThings, Model m)
  {
    Cpl src;
    // Codethings contains the list of things that were applied to copy. Each entry in the list
    // denotes the parent of the next.
    if (codeThings.length == 0)
      throw new FlException("Found_no_feature_to_copy");

    // Need to fetch the first tag from the model node.
    src = m.cpl(codeThings[0]);

    for (int ii=1; ii < codeThings.length; ii++)
      src = src.feature(codeThings[ii]);
    return src;
  }

  public String doDocMarker()
  {
    return "CplList";
  }

  public String[] getAllowedOperations()
  {
    // Top-level lists allow the coupling sequence operations. Lists inside a Cpl allow only its
    // sub-operations. Any other container is an internal error.
    if (getMe().getContainer() == null || (getMe().getContainer() instanceof Model))
      return OperationManager.getAllowedSequenceOperations(getOperationType(), getMe());
    else if (getMe().getContainer() instanceof Cpl)
      return ((Cpl) getMe().getContainer()).getOperation().getAllowedSubOperations();
    else
      throw new RuntimeException("Internal error in cpl.");
  }

  /**
   * Return type of operations managed by this list.
   *
   * @return The operation type managed by this object.
   */
  public OperationType getOperationType()
  {
    return OperationType.COUPLING;
  }

  @Override
  protected String getDisplayText()
  {
    return FlLocale.getString("Nonlocal_couplings");
  }
  
  @Override
  protected PropFeature createWithModel(String tag, String type, String scope, PropFeature model)
  {
    return createCouplingInGeom(tag, type, scope, model);
  }
  
  @Override
  protected PropFeature createResetFeature(PropFeatureList pfl, ModelEntity parent, PropFeature pf)
  {
    return this.createResetFeature(pfl, parent, (T)pf);
  }
  
  @Override
  PropFeature createFeatureCopy(String tag, PropFeature copyFrom, boolean fromLibFile)
  {
    return this.createFeatureCopy(tag, (T)copyFrom, fromLibFile);
  }

}
