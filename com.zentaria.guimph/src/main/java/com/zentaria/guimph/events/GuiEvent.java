package com.zentaria.guimph.events;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.util.license.LicenseType;

import java.util.HashMap;
import java.util.Map;

/**
 * An event of a desktop window's GUI; the selection dimension, the GUI view, the rebuilt sequence,
 * the application feature, the licences and the parameters are set only for the types that carry
 * them.
 */
public class GuiEvent
{
  public enum Type
  {
    RENDER, RENDERIFDIRTY, HALTRENDERING, RESUMERENDERING, MESHREBUILT, GEOMSELECTIONDIMENSIONCHANGED, GUIVIEWCHANGED,
    /** A geometry sequence was built again. */
    GEOMETRYREBUILT,
    /** A drawing (a geometry sequence drawn in a work plane) was built again. */
    DRAWREBUILT,
    /** Licences were taken into use or given back: actions that need them are blocked or unblocked. */
    ACTIVE_LICENCES_CHANGED,
    /** An application's feature (of the application builder) changed. */
    APPLICATION_FEATURE_CHANGED,
    /** A check box selector of a form widget changed. */
    WIDGET_CHECKBOX_SELECTOR_CHANGED
  }

  private final MphDesktopWindow desktop;
  private final Type type;
  private int selectionDimension = -1;
  private GuiInfo.GuiViewType guiView;
  private IGeomSequence geomSequence;
  private MeshSequence meshSequence;
  private AppBuilderFeature applicationEntity;
  private LicenseType[] blockedLicenses = new LicenseType[0];
  private LicenseType[] unblockedLicenses = new LicenseType[0];
  private final Map<String, String> parameters = new HashMap<String, String>();

  public GuiEvent(MphDesktopWindow desktop, Type type)
  {
    this.desktop = desktop;
    this.type = type;
  }

  /** A GEOMSELECTIONDIMENSIONCHANGED event. */
  public GuiEvent(MphDesktopWindow desktop, int selectionDimension)
  {
    this(desktop, Type.GEOMSELECTIONDIMENSIONCHANGED);
    this.selectionDimension = selectionDimension;
  }

  /** A GUIVIEWCHANGED event. */
  public GuiEvent(MphDesktopWindow desktop, GuiInfo.GuiViewType guiView)
  {
    this(desktop, Type.GUIVIEWCHANGED);
    this.guiView = guiView;
  }

  /** A GEOMETRYREBUILT or DRAWREBUILT event of the sequence. */
  public GuiEvent(MphDesktopWindow desktop, Type type, IGeomSequence geomSequence)
  {
    this(desktop, type);
    this.geomSequence = geomSequence;
  }

  /** A MESHREBUILT event of the mesh sequence. */
  public GuiEvent(MphDesktopWindow desktop, MeshSequence meshSequence)
  {
    this(desktop, Type.MESHREBUILT);
    this.meshSequence = meshSequence;
  }

  /** An APPLICATION_FEATURE_CHANGED event of the feature. */
  public GuiEvent(MphDesktopWindow desktop, AppBuilderFeature applicationEntity)
  {
    this(desktop, Type.APPLICATION_FEATURE_CHANGED);
    this.applicationEntity = applicationEntity;
  }

  /** An ACTIVE_LICENCES_CHANGED event. */
  public GuiEvent(MphDesktopWindow desktop, LicenseType[] blockedLicenses, LicenseType[] unblockedLicenses)
  {
    this(desktop, Type.ACTIVE_LICENCES_CHANGED);
    this.blockedLicenses = blockedLicenses;
    this.unblockedLicenses = unblockedLicenses;
  }

  public Type getType()
  {
    return type;
  }

  public MphDesktopWindow getDesktop()
  {
    return desktop;
  }

  /** The new selection dimension (0 to 3), or -1 for other types. */
  public int getSelectionDimension()
  {
    return selectionDimension;
  }

  /** The view now shown, for GUIVIEWCHANGED; null otherwise. */
  public GuiInfo.GuiViewType getGuiView()
  {
    return guiView;
  }

  /** The sequence built again, for GEOMETRYREBUILT and DRAWREBUILT; null otherwise. */
  public IGeomSequence getGeomSequence()
  {
    return geomSequence;
  }

  /** The mesh sequence built again, for MESHREBUILT; null otherwise. */
  public MeshSequence getMeshSequence()
  {
    return meshSequence;
  }

  /** The application feature that changed, for APPLICATION_FEATURE_CHANGED; null otherwise. */
  public AppBuilderFeature getApplicationEntity()
  {
    return applicationEntity;
  }

  /** The licences no longer in use, for ACTIVE_LICENCES_CHANGED. */
  public LicenseType[] getBlockedLicenses()
  {
    return blockedLicenses;
  }

  /** The licences now in use, for ACTIVE_LICENCES_CHANGED. */
  public LicenseType[] getUnblockedLicenses()
  {
    return unblockedLicenses;
  }

  /** A named value of the event (a widget's event names its view, desktop, widget and new value). */
  public String getParameter(String name)
  {
    return parameters.get(name);
  }

  public void setParameter(String name, String value)
  {
    parameters.put(name, value);
  }
}
