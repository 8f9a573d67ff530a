/*
 * Holds the status, build status and imported cache tag of a geometry mesh feature as EMF
 * features, read and written through eGet and eSet, and answers status queries by comparing the
 * stored FEATURE_STATUS with single literals. importData picks one of three routes: a server job
 * when a client manager is connected, a cluster dispatch followed by local work when a cluster is
 * active, or the local abstract hook. exportStored has only the server and local routes.
 * Subclasses supply importDataLocal, getReferenceContainer, the problem-feature check and the
 * message text.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.GeomMeshFeature;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;

import org.eclipse.emf.ecore.EClass;

public abstract class GeomMeshFeatureImpl
  extends PropFeatureImpl
  implements GeomMeshFeature
{
  protected GeomMeshFeatureImpl() {}
  
  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GEOM_MESH_FEATURE;
  }
  
  public FEATURE_STATUS getStatus()
  {
    return (FEATURE_STATUS)eGet(ModelPackage.Literals.GEOM_MESH_FEATURE__STATUS, true);
  }
  
  public void setStatus(FEATURE_STATUS newStatus)
  {
    eSet(ModelPackage.Literals.GEOM_MESH_FEATURE__STATUS, newStatus);
  }
  
  public FEATURE_STATUS getBuildStatus()
  {
    return (FEATURE_STATUS)eGet(ModelPackage.Literals.GEOM_MESH_FEATURE__BUILD_STATUS, true);
  }
  
  public void setBuildStatus(FEATURE_STATUS newBuildStatus)
  {
    // Writes the plain status first and then the build status, so every status query such as
    // isBuilt follows the new build status.
    setStatus(newBuildStatus);
    setBuildStatusGen(newBuildStatus);
  }
  
  public void setBuildStatusGen(FEATURE_STATUS newBuildStatus)
  {
    eSet(ModelPackage.Literals.GEOM_MESH_FEATURE__BUILD_STATUS, newBuildStatus);
  }

  
  public long getCacheTagImported()
  {
    return ((Long)eGet(ModelPackage.Literals.GEOM_MESH_FEATURE__CACHE_TAG_IMPORTED, true)).longValue();
  }
  
  public void setCacheTagImported(long newCacheTagImported)
  {
    eSet(ModelPackage.Literals.GEOM_MESH_FEATURE__CACHE_TAG_IMPORTED, Long.valueOf(newCacheTagImported));
  }
  

  public boolean isBuilt()
  {
    return isBuiltStatus();
  }
  
public boolean isEdited()
 {
   return isEditedStatus();
 }

  public boolean hasError()
  {
    return hasErrorStatus();
  }
  
  public boolean hasProblem()
  {
    return hasProblemStatus();
  }
  
  public boolean hasProblemFeature()
  {
    return hasProblemFeatureCheck();
  }
  
  public boolean hasWarning()
  {
    return hasWarningStatus();
  }
  
  public String message()
  {
    return getMessageText();
  }

  /**
   * Returns the name of the current FEATURE_STATUS literal.
   */
  public String status()
  {
    return currentTag();
  }
  
  /**
   * If validation fails while the cs.validate system property is set, the failure is only logged
   * and the import still runs. If the client manager cannot write to this object, routing happens
   * inside cm.modify and may be recorded in the history.
   */
  public void importData()
  {
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel()))) {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomMeshFeature.importData()");
    }
    if ((cm != null) && (!cm.isWritable(this))) {
      cm.modify(this, new ClientManager.TransactionalOperation<GeomMeshFeatureImpl>()
      {
        public Object execute(GeomMeshFeatureImpl impl)
        {
          History hist = impl.getModel().hist();
          MethodCall mc = null;
          // The call record is made before the work and logged after it, so an exception escaping
          // the routing leaves it unlogged.
          if (hist.shouldLog()) {
            mc = new MethodCall(GeomMeshFeatureImpl.this, "importData");
          }
          if (cm.isConnected()) {
            cm.runServerJob(GeomMeshFeatureImpl.this, "importData", new Object[0]);
          } else if (ClusterState.isActive()) {
            Model model = GeomMeshFeatureImpl.this.getModel();
            // The cluster receives a copy of the model made with its save-point models, plus the
            // save-point tags, before the local import starts.
            ClusterState.dispatch(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), GeomMeshFeatureImpl.this, "importData", new Object[0]);
            
            Throwable error = null;
            // Catching the error lets ClusterState.finish run whether or not the local import
            // fails; it receives the Throwable, or null on success.
            try
            {
              impl.importDataLocal();
            }
            catch (Throwable e)
            {
              error = e;
            }
            ClusterState.finish(error);
          } else {
            impl.importDataLocal();
          }
          if (hist.shouldLog()) {
            ((HistoryImpl)hist).log(mc);
          }
          return null;
        }
      });
    }
    else if ((cm != null) && (cm.isConnected())) {
      // Outside the transaction the same three routes run directly on this object and no history
      // record is made; here a connected client hands the import to the server.
      cm.runServerJob(this, "importData", new Object[0]);


    }
    else if (ClusterState.isActive()) {
      Model model = getModel();
      ClusterState.dispatch(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "importData", new Object[0]);
      
      Throwable error = null;
      try
      {
        importDataLocal();
      }
      catch (Throwable e)
      {
        error = e;
      }
      ClusterState.finish(error);
    }
    else {
      importDataLocal();
    }
  }
  
  /**
   * A validation failure is only logged. A connected client sends a null first argument, the
   * package's String data type and the file name to the server job; otherwise
   * getReferenceContainer does the export locally.
   */
  public void exportStored(String filename)
  {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomMeshFeature.exportStored()");
    }
    
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((cm != null) && (cm.isConnected())) {
      cm.runServerJob(this, "exportStored", new Object[] { null, ModelPackage.eINSTANCE
        .getString(), filename });


    }
    else
    {

      getReferenceContainer(filename);
    }
  }
  
  abstract void getReferenceContainer(String filename);
  
  abstract void importDataLocal();
  
  /**
   * BUILT and WARNING both count as built; EDITED, ERROR or any other status gives false.
   */
  boolean isBuiltStatus()
  {
    if ((!getStatus().equals(FEATURE_STATUS.BUILT)) && 
      (!getStatus().equals(FEATURE_STATUS.WARNING))) {
      return false;
    }
    return true;
  }
  
  boolean isEditedStatus()
  {
    if (getStatus().equals(FEATURE_STATUS.EDITED)) {
      return true;
    }
    return false;
  }

  boolean hasWarningStatus()
  {
    if (getStatus().equals(FEATURE_STATUS.WARNING)) {
      return true;
    }
    return false;
  }

  boolean hasErrorStatus()
  {
    if (getStatus().equals(FEATURE_STATUS.ERROR)) {
      return true;
    }
    return false;
  }
  
  /**
   * True for a WARNING or ERROR status, or when the subclass check reports a problem feature, even
   * if the status is BUILT.
   */
  boolean hasProblemStatus()
  {
    if ((!hasWarningStatus()) && (!hasErrorStatus()) && (!hasProblemFeatureCheck())) {
      return false;
    }
    return true;
  }
  
  abstract boolean hasProblemFeatureCheck();
  
  private String currentTag()
  {
    return getStatus().getName();
  }
  
  abstract String getMessageText();
}
