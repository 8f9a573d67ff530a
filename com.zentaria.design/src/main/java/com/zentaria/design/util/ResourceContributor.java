/*
 * Supplies a plugin's builder resources and caches the designs loaded from its *.mphdev files. A
 * static registry keyed by plugin name is filled as instances receive setPluginName; getSingleton
 * reads it and, on a miss, loads the extension point's contributors before retrying. getBuilders
 * loads lazily and caches until unload clears the cache, while getNonReinitializedBuilders reuses
 * that cache but otherwise loads without storing.
 */
package com.zentaria.design.util;

import com.zentaria.model.design.Design;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IBuilderContributor;
import com.zentaria.util.interfaces.IResourceContributor;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.PluginUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;

public class ResourceContributor implements IResourceContributor, IBuilderContributor  {

  private String pluginName = null;
  
  /**
   * Filled by getBuilders and cleared by unload; null means not loaded.
   */
  protected Collection<Design> builders = null;
  
  private static Map<String, ResourceContributor> contributors = new HashMap<String, ResourceContributor>();


  @Override
  public String getErrorResource() {
    return null;
  }

  
  @Override
  public String getPluginName() {

    return this.pluginName;
    
  }

  @Override
  public String getResource() { 

    return "resources.BuilderResource";
    
  }

  @Override
  public Enumeration<URL> findResources (String base, String pattern) {

    try {
      return PluginUtil.findResources (getPluginName(), base, pattern);
    } catch (IOException e) {
      throw new FlException (e);
    }
    
  }
  
  @Override
  public void setPluginName (String pluginName) {

    this.pluginName = pluginName;
    // Only the first instance given a plugin name is registered; a later instance still records
    // the name in its own field, but getSingleton keeps returning the first.
    if ( ! contributors.containsKey(pluginName) ) {
      contributors.put (pluginName, this);
    }
    
  }

  public static ResourceContributor getSingleton (String pluginName) {
    
    ResourceContributor contributor = contributors.get (pluginName);
    if ( contributor == null ) {
      // Loading the contributors registers them through setPluginName
      PluginUtil.getExtensions ("com.zentaria.util.resourcecontributor", IResourceContributor.class); 
      contributor = contributors.get (pluginName);
    }
    if ( contributor != null ) {
      return contributor;
    }
    throw new RuntimeException ("Internal error in deployed archive");
  }
  
  /**
   * @return the cached builders if loaded, otherwise a newly loaded,
   *         nonreinitialized collection that is not cached.
   */
  @Override
  public Collection<Design> getNonReinitializedBuilders() {
    if ( builders != null ) {
      return builders;
    }
    // The result is not stored, so each call reloads until getBuilders fills the cache.
    return loadBuilders ( true ); 
  }

  @Override
  public Collection<Design> getBuilders() {
    if ( builders == null ) {
      builders = loadBuilders (false); 
    }
    return builders;
  }

  @Override
  public void unload() {
    builders = null;
  }
  
  protected Collection<Design> loadBuilders (boolean nonReinitialized) {

    // Each *.mphdev resource under "mphdev" is loaded, encrypted files through the encrypted
    // loader; an IOException or FlException for one file is logged and that file skipped, while
    // any other exception aborts the whole load wrapped in FlException. A null enumeration yields
    // an empty list.
    Collection<Design> builders = new  ArrayList<Design>();
    try {
      for ( Enumeration<URL> en = findResources ("mphdev", "*.mphdev");
        en != null && en.hasMoreElements();
        ) {
        try {
          URL url = en.nextElement();
          URI bUri = URI.createURI ( url.toExternalForm() );
          Design builder;
          if ( BuilderUtil.isEncrypted (bUri) ) {
            builder = BuilderUtil.loadEncryptedDesign (bUri, true, nonReinitialized);
          } else {
            builder = BuilderUtil.loadDesign (bUri, true, nonReinitialized);
          }
          builders.add (builder);
        } catch (IOException e) {
          FlLogger.logError(e);
        } catch (FlException e) {
          FlLogger.logError(e);
        }
      }
      return builders;
    } catch (Exception e) {
      throw new FlException(e);
    }

  }

} // end class ResourceContributor
