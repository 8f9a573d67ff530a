/*
 * Holds the native geometry of a geometry info entry as an EMF feature and clears it locally,
 * through the server, or in the cluster. setGeom refreshes the derived info after storing, while
 * clearNativeGeom and disposal drop the geometry without that refresh.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.GeomNative;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;

import org.eclipse.emf.ecore.EClass;

public class GeomNativeImpl
  extends GeomInfoBaseImpl
  implements GeomNative
{
  protected GeomNativeImpl() {}
  
  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GEOM_NATIVE;
  }
  
  public Geom getGeom()
  {
    return (Geom)eGet(ModelPackage.Literals.GEOM_NATIVE__GEOM, true);
  }
  
  public void setGeom(Geom newGeom)
  {
    // Checked only when assertions are enabled; setGeomGen is the path that accepts null.
    assert newGeom != null;
    

    setGeomGen(newGeom);
    // Runs after the store so updateInfo sees the new geometry.
    updateInfo();
  }
  
  public void setGeomGen(Geom newGeom)
  {
    eSet(ModelPackage.Literals.GEOM_NATIVE__GEOM, newGeom);
  }
  
  public void clearNativeGeom()
  {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomNative.clearNativeGeom()");
    }
    
    ClientManager cm = ClientServerUtil.getClientManager();
    // A connected client clears on the server; an active cluster first gets a model copy, then the
    // geometry is cleared locally and any failure goes to ClusterState.finish.
    if ((cm != null) && (cm.isConnected()))
    {
      cm.runServerJob(this, "clearNativeGeom", new Object[0]);
    }
    else if (ClusterState.isActive())
    {
      Model model = getModel();
      ClusterState.dispatch(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "clearNativeGeom", new Object[0]);
      Throwable error = null;
      try { ensureRenderData();
      }
      catch (Throwable e)
      {
        error = e;
      }
      ClusterState.finish(error);
    }
    else {
      ensureRenderData();
    }
  }
  
  /**
   * Local clearing removes the geometry and marks the entry as no longer existing.
   */
  private void ensureRenderData()
  {
    setGeomGen(null);
    setExisting(false);
  }
  
  @Override
  public void disposeThis(boolean save)
  {
    // Only a dispose without saving drops the geometry; a saving dispose keeps it.
    if (!save) {
      setGeomGen(null);
    }
  }
  
  @Override
  protected String getOwnModel()
  {
    return "GeomNative";
  }
}
