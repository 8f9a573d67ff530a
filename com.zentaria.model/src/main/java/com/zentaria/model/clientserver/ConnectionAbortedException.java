/*
 * Unchecked exception that carries no message, cause or fields of its own.
 */
package com.zentaria.model.clientserver;

public class ConnectionAbortedException extends RuntimeException {
}
