package com.zentaria.guiapplication.view;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.PropertyWidgetProvider;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.IPropertyWrapper;

import java.util.HashMap;

/**
 * Widget cache for properties linked to a model entity
 */
public class PropertyWidgetCache extends PropertyWidgetProvider {
  // Cache widgets
  private HashMap<String, IPropertyWrapper> widgetCache = new HashMap<String, IPropertyWrapper>();

  /**
   * Create a widget cache to be used to load model property widgets
   *
   * @param props Property group this container is cached for
   *
   * @param entity Entity the property widget cache is linked to
   */
  public PropertyWidgetCache(PropertyGroup props, IEntityProperties entity) {
    super(props, entity);
  }

  // Widget caching
  @Override
  public IPropertyWrapper getWidget(String tag) {
    // Widgets are created once per tag and reused; the cache is never evicted, so a widget lives
    // as long as this cache.
    IPropertyWrapper w = widgetCache.get(tag);

    if (w == null) {
      w = createWidget(tag);
      widgetCache.put(tag, w);
    }

    return w;
  }

  // Returns a model property widget group corresponding to the property tag
  // provided
  private IPropertyWrapper createWidget(String tag) {
    // Defaults used when the entity is not a model entity; in that case model stays null and a
    // placeholder is returned.
    String path = "root.";
    Model model = null;

    if (entityProperties != null && entityProperties.getEntity() instanceof ModelEntity) {
      // Path of the entity
      path = entityProperties.getPathPrefix();
      // Model, required for property data binding
      model = ((ModelEntity)entityProperties.getEntity()).getModel();
    }

    // Return corresponding widget group
    Property prop = propertyGroup.getFromAllProperty(tag);
    MphDesktopWindow window = this.window;
    // A placeholder is returned both for an unknown tag and for an entity without a model, since a
    // data binding needs the model.
    if (prop == null || model == null)
      return new PlaceholderPropGroup(tag, path, window);

    return new ModelPropertyContainer(prop, path, model, window, entityProperties);
  }
}
