package com.zentaria.guimph.actions;

import com.zentaria.graphics.SnapshotSettings;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.GraphicsWindow;
import com.zentaria.guimph.modlib.AddinLibraryView;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsFileChooser;
import com.zentaria.widgets.CsIcon;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The file commands of a desktop window: saving the model (an application is a model) to its file
 * or to another, here or on the server, clearing its meshes and solutions, an image of a graphics
 * window, printing the graphics, the add-ins, and closing the window.
 */
public class FileAction extends DesktopAction
{
  public enum Type
  {
    SAVE_APPLICATION("save", "Save", "save.png"),
    SAVE_APPLICATION_AS("saveas", "Save_as", "save_as.png"),
    SAVE_APPLICATION_ON_SERVER("saveonserver", "Save_on_server", "save_on_server.png"),
    SAVE_APPLICATION_ON_SERVER_AS("saveonserveras", "Save_on_server_as", "save_on_server_as.png"),
    EXIT("exit", "Exit", "exit.png"),
    PRINT("print", "Print", "print.png"),
    IMAGE_SNAPSHOT("imagesnapshot", "Image_snapshot", "image_snapshot.png"),
    CLEARMESHES("clearmeshes", "Clear_all_meshes", "clear_meshes.png"),
    CLEARSOLUTIONS("clearsolutions", "Clear_all_solutions", "clear_solutions.png"),
    ADDINS("addins", "Add-ins", "addins.png");

    private final String tag;
    private final String text;
    private final String icon;

    private Type(String tag, String text, String icon)
    {
      this.tag = tag;
      this.text = text;
      this.icon = icon;
    }

    public String getTag()
    {
      return tag;
    }

    public String getText()
    {
      return text;
    }

    public String getIcon()
    {
      return icon;
    }
  }

  /** The size in pixels of an image snapshot and of printed graphics. */
  private static final int IMAGE_WIDTH = 640;
  private static final int IMAGE_HEIGHT = 480;

  private final Type type;
  private final String windowTag;
  private final String targetAxis;

  public FileAction(Type type)
  {
    this(type, null, null, true);
  }

  /**
   * A file command of a graphics window (image snapshot, print), in the graphics' own actions under the type's tag.
   *
   * @param windowTag the tag of the window that holds the graphics
   * @param targetAxis the target axis of the graphics
   * @param enabled whether the action is enabled at first
   */
  public FileAction(Type type, String windowTag, String targetAxis, boolean enabled)
  {
    super(type.getTag(), type.getTag(),
      ActionType.PUSH, type.getText(), new CsIcon(type.getIcon()));
    this.type = type;
    this.windowTag = windowTag;
    this.targetAxis = targetAxis;
    setEnabled(enabled);
  }

  public Type getType()
  {
    return type;
  }

  public String getWindowTag()
  {
    return windowTag;
  }

  protected void doAction()
  {
    MphDesktopWindow desktop = getDesktop();
    Model model = desktop.getModel();
    // A model's desktop window works on its model of the EMF layer, which it saves to the model's file (with the
    // application that the builder made in its model of the db layer: ModelInternalUtil.saveModel).
    if (desktop.getEMFModel() != null && (type == Type.SAVE_APPLICATION || type == Type.SAVE_APPLICATION_AS))
    {
      com.zentaria.model.internal.Model emfModel = desktop.getEMFModel();
      String file = emfModel.getFilePath();
      if (type == Type.SAVE_APPLICATION_AS || FlStringUtil.isNullOrEmpty(file))
        file = desktop.selectFile("Save_as", file, CsFileChooser.SAVE, new FlFileTypes.Type[] { FlFileTypes.Type.MPH });
      if (file != null)
      {
        try
        {
          emfModel.save(file);
        }
        catch (IOException e)
        {
          FlException fle = new FlException("Failed_to_save_file", e);
          fle.addParameterPair("File", file);
          throw fle;
        }
        desktop.setDirty(false);
        desktop.updateTitle();
      }
      return;
    }
    switch (type)
    {
      case SAVE_APPLICATION:
      case SAVE_APPLICATION_ON_SERVER:
        String location = model.location();
        if (FlStringUtil.isNullOrEmpty(location))
          saveAs(desktop, model, type == Type.SAVE_APPLICATION_ON_SERVER);
        else
          save(model, location, type == Type.SAVE_APPLICATION_ON_SERVER);
        break;
      case SAVE_APPLICATION_AS:
      case SAVE_APPLICATION_ON_SERVER_AS:
        saveAs(desktop, model, type == Type.SAVE_APPLICATION_ON_SERVER_AS);
        break;
      case EXIT:
        desktop.close();
        break;
      case CLEARMESHES:
        model.mesh().clearMeshes();
        break;
      case CLEARSOLUTIONS:
        for (SolverSequence sol : model.sol())
          sol.clearSolution();
        break;
      case IMAGE_SNAPSHOT:
        String file = desktop.selectFile(type.getText(), null, CsFileChooser.SAVE, new FlFileTypes.Type[] { FlFileTypes.Type.PNG });
        if (file != null)
          getAxisView(desktop).saveSnapshot(file, new SnapshotSettings(IMAGE_WIDTH, IMAGE_HEIGHT));
        break;
      case PRINT:
        print(getAxisView(desktop));
        break;
      case ADDINS:
        ViewDescriptor addins = desktop.getViewManager().getView(AddinLibraryView.TAG);
        desktop.getViewManager().showView(addins != null ? addins : new AddinLibraryView());
        break;
    }
  }

  private static void save(Model model, String file, boolean onServer)
  {
    try
    {
      if (onServer)
        model.saveServer(new File(file));
      else
        model.save(file);
    }
    catch (IOException e)
    {
      FlException fle = new FlException("Failed_to_save_file");
      fle.addParameterPair("File", file);
      throw fle;
    }
  }

  private static void saveAs(MphDesktopWindow desktop, Model model, boolean onServer)
  {
    String file = desktop.selectFile("Save_as", model.location(), CsFileChooser.SAVE, new FlFileTypes.Type[] { FlFileTypes.Type.MPH });
    if (file != null)
      save(model, file, onServer);
  }

  /** The graphics of the action's target axis: the window's main graphics when it names none. */
  private MainAxisView getAxisView(MphDesktopWindow desktop)
  {
    if (targetAxis == null || targetAxis.equals(desktop.getMainAxisTargetAxis()))
      return desktop.getMainGuiAxisView();
    GraphicsWindow window = desktop.getGraphicsWindowManager().getWindowWithTargetAxis(targetAxis);
    if (window == null)
      throw new FlException("No_graphics_window#" + targetAxis);
    return window.getMainAxisView();
  }

  /** Prints an image of the graphics on the printer the user chooses. */
  private static void print(MainAxisView view)
  {
    final java.awt.image.BufferedImage image;
    try
    {
      File file = File.createTempFile("print", ".png");
      file.deleteOnExit();
      view.saveSnapshot(file.getPath(), new SnapshotSettings(IMAGE_WIDTH, IMAGE_HEIGHT));
      image = ImageIO.read(file);
    }
    catch (IOException e)
    {
      throw new FlException(e);
    }
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintable(new Printable()
    {
      public int print(java.awt.Graphics graphics, PageFormat format, int page)
      {
        if (page > 0)
          return NO_SUCH_PAGE;
        graphics.drawImage(image, (int) format.getImageableX(), (int) format.getImageableY(), null);
        return PAGE_EXISTS;
      }
    });
    if (!job.printDialog())
      return;
    try
    {
      job.print();
    }
    catch (PrinterException e)
    {
      throw new FlException(e);
    }
  }

  public UndoType getUndoType()
  {
    return type == Type.CLEARMESHES || type == Type.CLEARSOLUTIONS ? UndoType.CLEAR_UNDO_STACK : UndoType.NONE;
  }
}
