package com.zentaria.api.database.clientutil;

import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.ItemVersionType;
import com.zentaria.util.classes.CsURI;
import com.zentaria.util.database.DatabaseModelVersion;

import java.time.Instant;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

/**
 * The database model descriptor, providing meta data on a particular model in the database.
 *
 * <p>The model descriptor can be generated from a model location URI using the static
 * {@link #fromModelLocationUri} method.
 */
public final class DatabaseModelDescriptor {

  /**
   * Every accessor delegates to this wrapped descriptor; the wrapper holds no state of its own.
   */
  private final DatabaseModelVersion internalDescriptor;

  // private
  private DatabaseModelDescriptor(final DatabaseModelVersion internalDescriptor) {
    this.internalDescriptor = Objects.requireNonNull(internalDescriptor, "internalDescriptor");
  }

  /**
   * Returns the database key of the database this model descriptor belongs to.
   *
   * @return the database key
   */
  public DatabaseKey databaseKey() {
    return DatabaseKey.of(internalDescriptor.a().a().toString());
  }

  /**
   * Returns the database label, a human-readable string which identifies the database.
   *
   * @return the database label string
   */
  public String databaseConfigurationLabel() {
    return internalDescriptor.a().b();
  }

  /**
   * Returns the key of the item this model descriptor belongs to.
   *
   * @return the item key
   */
  public ItemKey itemKey() {
    // The item type is fixed to MODEL because this descriptor is only built from model location
    // URIs.
    return ItemKey.of(ItemType.MODEL, internalDescriptor.b().toString());
  }

  /**
   * Returns the key of the item version this model descriptor belongs to.
   *
   * @return the item version key
   */
  public ItemVersionKey itemVersionKey() {
    return ItemVersionKey.of(ItemType.MODEL, internalDescriptor.f().toString());
  }

  /**
   * Returns the title of the model.
   *
   * @return the title of the model
   */
  public String title() {
    return internalDescriptor.i();
  }

  /**
   * Returns the item save type, if any.
   *
   * @return the item save type, or empty if not known
   */
  public Optional<ItemSaveType> itemSaveType() {
    // The internal name is upper-cased to match the enum constant; valueOf throws
    // IllegalArgumentException if no constant has that name.
    return internalDescriptor.g()
        .map(type -> type.a().toUpperCase(Locale.ROOT))
        .map(ItemSaveType::valueOf);
  }

  /**
   * Returns the item version type, if any.
   *
   * @return the item version type, or empty if not known
   */
  public Optional<ItemVersionType> itemVersionType() {
    // Same mapping as the save type: an unknown internal name throws instead of giving an empty
    // result.
    return internalDescriptor.h()
        .map(type -> type.a().toUpperCase(Locale.ROOT))
        .map(ItemVersionType::valueOf);
  }

  /**
   * Returns the time this model item was saved. If not available, the optional returned is empty.
   *
   * @return the time the item was saved
   */
  public Optional<Instant> saved() {
    return internalDescriptor.j();
  }

  /**
   * Returns the name of the user who saved this model item. If not available,
   * the optional returned is empty.
   *
   * @return the name of the user who saved the item
   */
  public Optional<String> savedBy() {
    return internalDescriptor.k();
  }

  /**
   * Returns the name of the user who owns this model item. If not available,
   * the optional returned is empty.
   *
   * @return the owner of the item
   */
  public Optional<String> owner() {
    return internalDescriptor.l();
  }

  /**
   * Returns the underlying model description URI.
   *
   * @return the underlying model description URI
   */
  @Override
  public String toString() {
    return internalDescriptor.p().toString();
  }

  /**
   * Returns if a given location string is a model location URI.
   *
   * @param location the string to check
   * @return whether the location identifies a database model or not
   */
  public static boolean isModelLocationUri(final String location) {
    // A null location fails at once with a NullPointerException naming the parameter.
    Objects.requireNonNull(location, "location");
    return CsURI.d(location);
  }

  /**
   * Creates a database model descriptor instance from a model location URI.
   *
   * @param modelLocationUri the model location URI
   * @return the database model descriptor
   * @throws IllegalArgumentException if the string is not a valid model location URI
   */
  public static DatabaseModelDescriptor fromModelLocationUri(final String modelLocationUri) {
    // The format is checked first so a string that is not a model URI gets its own message.
    if (!isModelLocationUri(modelLocationUri)) {
      throw new IllegalArgumentException(String.format("The provided location string '%s' is "
                                                       + "not a model location URI.", modelLocationUri));
    }

    // Unlike the file descriptor, the string is first parsed into a URI object; failures at either
    // step become IllegalArgumentException.
    try {
      final DatabaseModelVersion internalDescriptor = DatabaseModelVersion.a(CsURI.a(modelLocationUri));
      return new DatabaseModelDescriptor(internalDescriptor);
    } catch (RuntimeException e) {
      throw new IllegalArgumentException(
          String.format("Invalid model location URI '%s'.", modelLocationUri), e);
    }
  }
}
