package com.zentaria.gui.swt;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.guimph.DesktopExceptionHandler;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.clientserver.ClientManagerImpl;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.impl.ModelImpl;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelUtil;

import java.io.StringWriter;

/**
 * The application "desktop" (zentaria with no application name): opens the main window with a new model and
 * returns when the window is closed. It runs inside the OSGi framework, where the workbench runs.
 */
public class DesktopApplication extends com.zentaria.util.application.CsBaseApplication
{
  public void doDisplayHelp(StringWriter stringWriter)
  {
    stringWriter.write("Usage: zentaria [desktop]\nOpens the desktop with a new model.\n");
    System.out.print(stringWriter);
  }

  /**
   * The desktop is a client, of the Java desktop kind (cs.client, cs.clienttype): its model changes run
   * through the client manager (not connected to a server, it runs them itself). The new model is made by the model manager under a fresh tag; the
   * desktop's model tree shows the EMF layer's model of the same tag, and the manager's model is the window's model of the db
   * layer (the application builder's).
   */
  protected Object doStart(String[] args)
  {
    System.setProperty("cs.client", "true");
    System.setProperty("cs.clienttype", "JAVADESKTOP");
    ServiceManager.INSTANCE.registerService(ClientManager.class.getName(), new ClientManagerImpl());
    String tag = ModelUtil.uniquetag("Model");
    com.zentaria.model.dbimodel.Model dbModel = ExternalUtil.getInternal(ModelUtil.create(tag));
    Model model = ModelFactory.eINSTANCE.createModel();
    model.tag(tag);
    ((ModelImpl) model).initialize(null);
    ModelInternalUtil.getModelFileManager().addModel(model);
    SWTDesktop desktop = new SWTDesktop();
    MphDesktopWindow window = new MphDesktopWindow("desktop1", desktop, model.name() + " - Zentaria Multiphysics", model);
    window.setModel(dbModel);
    desktop.setExceptionHandler(new DesktopExceptionHandler(window));
    desktop.open();
    return System.getProperty("cs.restart") == null ? null : "restart";
  }

  protected void doStop()
  {
  }
}
