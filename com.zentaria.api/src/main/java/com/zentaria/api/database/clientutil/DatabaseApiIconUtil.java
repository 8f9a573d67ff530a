package com.zentaria.api.database.clientutil;

import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.ItemVersionType;
import com.zentaria.util.database.DatabaseEntityVersionType;
import com.zentaria.util.database.DatabaseEntityWorkflowType;
import com.zentaria.util.database.DatabaseEntityVersionIcons;

import java.util.Locale;

/**
 * Utility methods for icons used on model manager items.
 */
public final class DatabaseApiIconUtil {

  // private
  private DatabaseApiIconUtil() {
  }

  /**
   * Returns the icon string for an item, coupled to a given save type. Specifically
   * distinguishes between a draft and other save types for an item of tag, model,
   * or file type.
   *
   * @param itemSaveType the item save type
   * @param itemType the item type
   * @return icon file name string
   */
  public static String getItemIcon(ItemSaveType itemSaveType, ItemType itemType) {
    // Check if this is a draft; in that case, returns the draft item icon.
    if (itemSaveType == ItemSaveType.DRAFT) {
      // A draft save type overrides the item type, so drafts of every item type share one icon and
      // the item type is not checked here.
      return "db_draft_entity_versions.png";
    }

    // For items of tag, model and file type, return the type specific item icon.
    switch (itemType) {
      case TAG:
        return "db_tag_entity_versions.png";
      case MODEL:
        return "db_model_entity_versions.png";
      case FILE:
        return "db_file_entity_versions.png";
      // Any item type other than tag, model or file is rejected; adding a new item type needs a
      // case here.
      default:
        throw new UnsupportedOperationException("Internal error. Unhandled"
            + " item type: " + itemType);
    }
  }

  /**
   * Returns the icon string for an item version, coupled to a given save
   * type and version type.
   *
   * @param itemSaveType the item save type
   * @param itemVersionType the item version type
   * @return icon file name string
   */
  public static String getItemVersionIcon(ItemSaveType itemSaveType, ItemVersionType itemVersionType) {
    // Both enums are translated by their lower-case constant names, so renaming a constant in
    // either enum breaks the lookup.
    return DatabaseEntityVersionIcons.a(parseDatabaseEntityWorkflowType(itemSaveType), parseDatabaseEntityVersionType(itemVersionType));
  }

  private static DatabaseEntityWorkflowType parseDatabaseEntityWorkflowType(ItemSaveType itemSaveType) {
    // Locale.ROOT keeps the lower-casing independent of the default locale, since some locales
    // change how letters such as "I" are lower-cased.
    return DatabaseEntityWorkflowType.a(itemSaveType.name().toLowerCase(Locale.ROOT));
  }

  private static DatabaseEntityVersionType parseDatabaseEntityVersionType(ItemVersionType itemVersionType) {
    // Relies on the version type constant names matching the internal names once lower-cased.
    return DatabaseEntityVersionType.a(itemVersionType.name().toLowerCase(Locale.ROOT));
  }
}
