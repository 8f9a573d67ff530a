/*
 * Geometry object that sits either directly under a geometry feature or inside a GeomObjectList
 * owned by one. Its label, identifier, entity name and default name come from that owning feature
 * where one applies, otherwise from its own tag. getRenderDrawEditObject builds render data for
 * editing, on the server when a client is connected and otherwise from a copy of the local
 * geometry.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectList;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom2;
import com.zentaria.nativeutil.PropertyMap;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;

import org.eclipse.emf.ecore.EClass;

public class GeomObjectImpl
  extends GeomContainerImpl
  implements GeomObject
{
  protected GeomObjectImpl() {}
  
  @Override
  public void doInitialize()
  {
    // Marks the object as not renamable when it is initialized.
    getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
  }
  
  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GEOM_OBJECT;
  }
  
  public int getTempLabel()
  {
    return ((Integer)eGet(ModelPackage.Literals.GEOM_OBJECT__TEMP_LABEL, true)).intValue();
  }
  
  public void setTempLabel(int newTempLabel)
  {
    eSet(ModelPackage.Literals.GEOM_OBJECT__TEMP_LABEL, Integer.valueOf(newTempLabel));
  }
  

  public String getLabel()
  {
    return existsInfo();
  }
  
  /**
   * A feature container gives that feature's tag, and a list with exactly one object gives the tag
   * of the feature holding the list. A list with several objects, or no container at all, gives
   * this object's own tag.
   */
  String existsInfo()
  {
    String info = "";
    if ((getContainer() instanceof GeomFeature))
    {
      GeomFeature gf = (GeomFeature)getContainer();
      info = gf.tag();
    }
    else {
      GeomObjectList gol = (GeomObjectList)getContainer();
      if ((gol != null) && (gol.size() == 1))
      {
        GeomFeature gfi = (GeomFeature)gol.getContainer();
        info = gfi.tag();
      }
      else
      {
        info = tag();
      }
    }
    
    return info;
  }
  
  public RenderDraw getRenderDrawEditObject()
  {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel())))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomObject.getRenderDrawEditObject()");
    }
    
    RenderDraw renderDraw = null;
    
    ClientManager cm = ClientServerUtil.getClientManager();
    // The server job receives the package's RenderDraw data type as its argument, and its result
    // is cast to RenderDraw.
    if ((cm != null) && (cm.isConnected())) {
      renderDraw = (RenderDraw)cm.runServerJob(this, "getRenderDrawEditObject", new Object[] { ModelPackage.eINSTANCE
        .getRenderDraw() });


    }
    else
    {

      renderDraw = createDefaultGeomNative();
    }
    
    return renderDraw;
  }
  


  private RenderDraw createDefaultGeomNative()
  {
    // Returns null unless the geometry is a Geom2, which includes a missing geometry. The
    // prepareedit action runs on a copy rather than the stored geometry, and the copy's render
    // data is returned.
    Geom geom = getGeom();
    if (!(geom instanceof Geom2)) {
      return null;
    }
    Geom2 nativeGeomCurrent = (Geom2)geom.copy();
    PropertyMap nativRequest = new PropertyMap();
    nativRequest.set("action", "prepareedit");
    PropertyMap requestOptions = new PropertyMap();
    

    nativeGeomCurrent.execute(nativRequest, requestOptions);
    return nativeGeomCurrent.getRenderDraw();
  }
  
  @Override
  public String getEntityName()
  {
    // The root feature supplies the name; null when this object has no container.
    return getContainer() != null ? rootFeature().getEntityName() : null;
  }
  
  @Override
  public String doGetDefaultName()
  {
    // Empty string, not null, when there is no container.
    return getContainer() != null ? rootFeature().doGetDefaultName() : "";
  }

  /**
   * The feature container itself, or else the feature holding the object list this object is in.
   */
  private GeomFeatureImpl rootFeature()
  {
    if ((getContainer() instanceof GeomFeatureImpl)) {
      return (GeomFeatureImpl)getContainer();
    }
    return (GeomFeatureImpl)((GeomObjectList)getContainer()).getContainer();
  }
  

  @Override
  protected String getIdentifier2()
  {
    // Only a list holding a single object hands over the feature's identifier. Unlike existsInfo,
    // a direct feature container falls back to this object's tag, as does a larger list.
    if ((getContainer() instanceof GeomObjectList)) {
      GeomObjectList container = (GeomObjectList)getContainer();
      if ((container != null) && (container.size() == 1)) {
        GeomFeatureImpl rootFeature = (GeomFeatureImpl)container.getContainer();
        return rootFeature.getIdentifier2();
      }
    }
    return tag();
  }
  
  public void clearNativeGeom()
  {
    // Delegates to the GeomNative entry, which may clear on the server, in the cluster or locally.
    getGeomnative().clearNativeGeom();
  }
  

  @Override
  protected boolean skipIdentifierCheck()
  {
    return true;
  }
  
  @Override
  protected String getOwnModel()
  {
    return "GeomObject";
  }
}
