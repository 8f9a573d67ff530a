package com.zentaria.api.database.clientutil;

import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.FileResourcePath;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemType;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.ItemVersionType;
import com.zentaria.util.classes.CsURI;
import com.zentaria.util.database.DatabaseFileVersion;

import java.time.Instant;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

/**
 * The database file descriptor, providing meta data on a particular file in the database.
 *
 * <p>The file descriptor can be generated from a file location URI using the static
 * {@link #fromFileLocationUri} method.
 */
public final class DatabaseFileDescriptor {

  /**
   * Every accessor delegates to this wrapped descriptor; the wrapper holds no state of its own.
   */
  private final DatabaseFileVersion internalDescriptor;

  // private
  private DatabaseFileDescriptor(final DatabaseFileVersion internalDescriptor) {
    this.internalDescriptor = Objects.requireNonNull(internalDescriptor, "internalDescriptor");
  }

  /**
   * Returns the database key of the database this file descriptor belongs to.
   *
   * @return the database key
   */
  public DatabaseKey databaseKey() {
    // The key is rebuilt from the string form of the internal identifier, so two descriptors for
    // the same database give equal key strings.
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
   * Returns the key of the item this file descriptor belongs to.
   *
   * @return the file key
   */
  public ItemKey itemKey() {
    // The item type is fixed to FILE because this descriptor is only built from file location
    // URIs.
    return ItemKey.of(ItemType.FILE, internalDescriptor.b().toString());
  }

  /**
   * Returns the key of the item version this file descriptor belongs to.
   *
   * @return the file version key
   */
  public ItemVersionKey itemVersionKey() {
    return ItemVersionKey.of(ItemType.FILE, internalDescriptor.e().toString());
  }

  /**
   * Returns the title of the file.
   *
   * @return the title of the file
   */
  public String title() {
    return internalDescriptor.h();
  }

  /**
   * Returns the path of the file in the item folder.
   *
   * @return the file resource path
   */
  public FileResourcePath path() {
    // The path is built from separate segments rather than one joined string, so separators within
    // names are not parsed again.
    return FileResourcePath.ofSegments(internalDescriptor.l());
  }

  /**
   * Returns the item save type, if any.
   *
   * @return the item save type, or empty if not known
   */
  public Optional<ItemSaveType> itemSaveType() {
    // The internal name is upper-cased to match the enum constant; valueOf throws
    // IllegalArgumentException if no constant has that name.
    return internalDescriptor.f()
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
    return internalDescriptor.g()
        .map(type -> type.a().toUpperCase(Locale.ROOT))
        .map(ItemVersionType::valueOf);
  }

  /**
   * Returns the time this file item was saved. If not available, the optional returned is empty.
   *
   * @return the time the item was saved
   */
  public Optional<Instant> saved() {
    return internalDescriptor.i();
  }

  /**
   * Returns the name of the user who saved this file item. If not available,
   * the optional returned is empty.
   *
   * @return the name of the user who saved the item
   */
  public Optional<String> savedBy() {
    return internalDescriptor.j();
  }

  /**
   * Returns the name of the user who owns this file item. If not available,
   * the optional returned is empty.
   *
   * @return the owner of the item
   */
  public Optional<String> owner() {
    return internalDescriptor.k();
  }

  /**
   * Returns the underlying file description URI.
   *
   * @return the underlying file description URI
   */
  @Override
  public String toString() {
    return internalDescriptor.p().toString();
  }

  /**
   * Returns if a given location string is a file location URI.
   *
   * @param location the string to check
   * @return whether the location identifies a database file or not
   */
  public static boolean isFileLocationUri(final String location) {
    // A null location fails at once with a NullPointerException naming the parameter, rather than
    // inside the URI check.
    Objects.requireNonNull(location, "location");
    return CsURI.e(location);
  }

  /**
   * Creates a database file descriptor instance from a file location URI.
   *
   * @param fileLocationUri the file location URI
   * @return the database file descriptor
   * @throws IllegalArgumentException if the string is not a valid file location URI
   */
  public static DatabaseFileDescriptor fromFileLocationUri(final String fileLocationUri) {
    // The format is checked first so a string that is not a file URI gets a message that says so,
    // apart from parse failures below.
    if (!isFileLocationUri(fileLocationUri)) {
      throw new IllegalArgumentException(String.format("The provided location string '%s' is "
                                                       + "not a file location URI.", fileLocationUri));
    }

    // Any runtime failure while parsing a well-formed URI is rethrown as IllegalArgumentException,
    // keeping the documented contract and the cause.
    try {
      final DatabaseFileVersion internalDescriptor = DatabaseFileVersion.b(fileLocationUri);
      return new DatabaseFileDescriptor(internalDescriptor);
    } catch (RuntimeException e) {
      throw new IllegalArgumentException(String.format("Invalid file location URI '%s'.", fileLocationUri), e);
    }
  }
}
