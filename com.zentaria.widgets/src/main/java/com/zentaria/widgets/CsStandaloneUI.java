/*
 * Singleton for process-wide UI setup: it starts the toolkit GUI thread once and creates at most
 * one local renderer, and both methods synchronize on the instance.
 */
package com.zentaria.widgets;

import com.zentaria.util.renderer.Renderer;
import com.zentaria.widgets.interfaces.ICsDisplay;
import com.zentaria.widgets.tk.interfaces.ITkGuiThreadFactory;

public enum CsStandaloneUI {
  INSTANCE;
  
  private boolean guiThreadStarted = false;
  private Object localRenderer;

  public synchronized void startGuiThread() {
    if(!guiThreadStarted){
      ITkGuiThreadFactory factory = WidgetFactory.getFactory().getGuiThreadFactory();
      if(factory != null)
        factory.startGuiThread();
      // Set even when there is no factory, so later calls do nothing.
      guiThreadStarted = true;
    }
  }

  public synchronized Object createLocalRenderer(ICsDisplay d, Renderer renderer){
    // Once a renderer has been stored, any further call throws.
    if(localRenderer != null){
      throw new RuntimeException("LocalRenderer in CsStandaloneUI has been created.");
    }
    
    ITkGuiThreadFactory factory = WidgetFactory.getFactory().getGuiThreadFactory();
    if(factory != null){
      d.removeRunnable(() -> {
        localRenderer = factory.createLocalRenderer(d, renderer);
      });
    }

    return localRenderer;
  }
}
