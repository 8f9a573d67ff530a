/*
 * Unchecked exception type without fields, message or constructors of its own.
 */
package com.zentaria.model.util.saveload;

public class CorruptZipArchiveException extends RuntimeException {
}
