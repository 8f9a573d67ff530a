package com.zentaria.guimph.prop;

import com.zentaria.model.edit.properties.IModelEntityWidgetProperty;
import com.zentaria.model.edit.properties.PropContainerDataBinding;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.util.TableFileUtil;
import com.zentaria.nativeutil.properties.PropertyAccessor;
import com.zentaria.nativeutil.properties.PropertyAccessorSet;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.propwidgets.IPropertyWrapper;
import com.zentaria.propwidgets.IWidgetListener;
import com.zentaria.propwidgets.PropertyWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The properties of a view as its widgets bind them: those the property set describes, read and
 * written through the accessors that the view's caller hands on (an entity's or a feature's), which
 * route each value to its owner. Given the model's event manager, a widget bound to an accessor of
 * an entity's property shows the property anew when the model tells of its change (its data binding). A value chosen
 * in a widget takes effect at once (flush).
 */
public class AccessorProperties extends MphProperties
{
  private final PropertyAccessorSet accessors;
  private final ModelEventManager events;
  /**
   * What lets go of the data binding of each widget that follows a property (through the accessor that made it, which may
   * hold its handlers), by the property's name and the widget (a table follows each of its columns' properties).
   */
  private final Map<List<Object>, Runnable> bindings = new HashMap<List<Object>, Runnable>();
  /** The widgets bound to the properties. */
  private final Set<IWidgetListener> widgets = new LinkedHashSet<IWidgetListener>();

  public AccessorProperties(PropertyAccessorSet accessors, PropertySet properties)
  {
    this(accessors, properties, null);
  }

  /** @param events the event manager of the model whose changes the widgets follow, or null */
  public AccessorProperties(PropertyAccessorSet accessors, PropertySet properties, ModelEventManager events)
  {
    super(properties);
    this.accessors = accessors;
    this.events = events;
  }

  /** The accessors that read and write the properties through their owner. */
  public PropertyAccessorSet getAccessors()
  {
    return accessors;
  }

  /** The accessor of the property of the name, or null when the set has no such property; each call makes a new wrapper. */
  @Override
  public IPropertyWrapper getProperty(String name)
  {
    if (getEntry(name) == null)
      return null;
    final PropertyAccessor accessor = accessors.getFromAllProperty(name);
    return new PropertyWrapper(accessor, entityProperties == null ? "root." : entityProperties.getPathPrefix())
    {
      @Override
      public void addWidget(final IWidgetListener widget)
      {
        widgets.add(widget);
        if (events == null || !(accessor instanceof IModelEntityWidgetProperty) || bindings.containsKey(List.of(name, widget)))
          return;
        PropContainerDataBinding binding = new PropContainerDataBinding(widget::reset2, () -> {});
        bindings.put(List.of(name, widget), () -> ((IModelEntityWidgetProperty) accessor).clearDataBinding(events, binding));
        ((IModelEntityWidgetProperty) accessor).addDataBinding(events, binding);
      }

      @Override
      public void removeWidget(IWidgetListener widget)
      {
        widgets.remove(widget);
        Runnable unbind = bindings.remove(List.of(name, widget));
        if (unbind != null)
          unbind.run();
      }

      /** Save to file of the property's table: its rows written to the user's file, in the file's format. */
      @Override
      public void writeTable(String fileName, String[][] values, String[] options)
      {
        TableFileUtil.saveFile(fileName, values, null);
      }

      /** Load from file of the property's table: the rows of the user's file, their values split at the separators. */
      @Override
      public String[][] readTable(String fileName, int size, char[] separators, String[] options)
      {
        return TableFileUtil.loadFile(fileName, separators, null, 0, null, null);
      }
    };
  }

  /**
   * A value chosen in a widget (a choice list, a check box) takes effect at once: the widgets bound here show the values
   * and choices that it gave the other properties, and the window's settings view its fields and the card of each
   * choice's value (a player's Subject its parameters, its Sweep type Cycle type, an evaluation's Data set its solutions).
   */
  @Override
  public void flush()
  {
    for (IWidgetListener widget : new ArrayList<IWidgetListener>(widgets))
      widget.reset2();
    if (getDesktopWindow() != null && getDesktopWindow().getFeatureViewManager().getActiveView() != null)
      getDesktopWindow().getFeatureViewManager().getActiveView().readValues();
  }
}
