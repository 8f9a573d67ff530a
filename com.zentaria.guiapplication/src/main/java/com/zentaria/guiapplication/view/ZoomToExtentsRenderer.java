/*
 * A view renderer that zooms an axis to its extents once per target axis, after its render data is
 * ready. While zoomPending is set, a DATA_READY event runs the zoom check; other event types go to
 * the superclass.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guigraphics.GraphicsPanel;
import com.zentaria.guigraphics.renderer.RenderContext;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.renderer.ViewRenderer;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.renderer.interfaces.ICsOnScreenContext3d;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

public class ZoomToExtentsRenderer extends ViewRenderer {

  private boolean zoomPending;
  
  public ZoomToExtentsRenderer(ApplicationMainAxisView parentView, 
      GraphicsPanel graphicsPanel, ICsOnScreenContext3d glContext) {
    super(parentView, graphicsPanel, glContext);
  }

  public void setZoomPending(boolean pending){
    zoomPending = pending; 
  }
  
  @Override
  protected void handleRenderDataEvent(RenderDataEvent event){

    // DATA_READY events are never passed to the superclass, whether or not a zoom is pending.
    if(event.getEventType() == RenderDataEvent.EventType.DATA_READY){
      if(zoomPending){
        zoomToExtentsIfNeeded();
      }
    } else {
      super.handleRenderDataEvent(event);
    }
  }
  
  public void zoomToExtentsIfNeeded(){

    RenderContext renderContext = getRenderContext(getCurrentTarget());
    ApplicationMainAxisView view = (ApplicationMainAxisView) getView();            
    AppFeature feature = ((MphDesktopWindow)view.getDesktop()).getModel().modelData(); 

    boolean performZoom = false; 
    String zoomHandledPropName = view.getPropName() + "%haszoomedtoextents"; 
    // The root feature keeps, in a property named after the view's property plus
    // %haszoomedtoextents, the axis suffixes already zoomed; without that property nothing is
    // zoomed. Example: with [1] stored and suffix 2, the view zooms, renders and stores the list
    // merged with 2.
    if(feature.hasProperty(zoomHandledPropName)){
      String[] zoomedWindows = feature.getStringArray(zoomHandledPropName);
      performZoom = !ArrayUtil.contains(zoomedWindows, view.getTargetAxisSuffix()); 
    }
    if(performZoom){
      if(renderContext != null &&  !renderContext.isEmpty()){
        view.getCanvas3d().zoomToExtents();
        view.getCanvas3d().render();
        feature.set(zoomHandledPropName, 
                    FlStringUtil.merge(feature.getStringArray(zoomHandledPropName), 
                                       new String[] { view.getTargetAxisSuffix() })); 
      }
    }
  }
  
}
