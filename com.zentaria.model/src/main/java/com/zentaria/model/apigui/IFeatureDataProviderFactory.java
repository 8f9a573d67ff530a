package com.zentaria.model.apigui;

import com.zentaria.util.methods.PluginUtil;

public interface IFeatureDataProviderFactory {
  /**
   * Gets a feature specific data handler for the specified feature.
   */
  IAPIFeatureDataProvider getAPIFeatureDataProvider(Object ent);

  /**
   * Gets the first registered factory instance.
   * 
   * @return the instance
   */
  public static IFeatureDataProviderFactory instance() {
    // Only the first registered extension is used; any others are ignored.
    IFeatureDataProviderFactory[] res = PluginUtil.getExtensions(
        "com.zentaria.model.featuredataproviderfactory", IFeatureDataProviderFactory.class);
    if(res.length == 0) {
      // Fails fast instead of returning null when no plugin registers a factory.
      throw new IllegalStateException("No IFeatureDataProviderFactory found");
    } else {
      return res[0];
    }
  }
}
