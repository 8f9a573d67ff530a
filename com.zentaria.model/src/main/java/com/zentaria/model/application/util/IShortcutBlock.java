package com.zentaria.model.application.util;

/**
 * Interface for a form object or datasource property that can define
 * a list of shortcuts.
 * <p>
 * A Shortcut has three parts: Name, Path, and Description.
 */
public interface IShortcutBlock {
  /**
   * The property holding the shortcut block; the three constants below name its parallel name,
   * path and description arrays.
   */
  public static final String SHORTCUT_PROPERTY_NAME = "form_object_shortcut";
  public static final String NAMES_PROPERTY = "name";
  public static final String PATHS_PROPERTY = "path";
  public static final String DESCRIPTIONS_PROPERTY = "description";

  /**
   * Returns the name of the property that holds the shortcuts.
   * @return property name
   */
  public String getShortcutProperty();
  
  /**
   * Shortcut in its most compressed form, just three property strings.
   */
  public static class Shortcut {
    private String name;
    private String path;
    private String description;
    
    /**
     * Any argument may be null; nothing is checked or copied beyond the references.
     */
    public Shortcut(String name, String path, String description) {
      this.name = name;
      this.path = path;
      this.description = description;
    }
    
    public String getName() {
      return this.name;
    }
    
    public String getDescription() {
      return this.description;
    }
    
    public String getPath() {
      return this.path;
    }
  }
}
