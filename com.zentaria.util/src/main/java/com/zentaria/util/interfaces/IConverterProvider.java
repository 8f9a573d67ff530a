/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.zentaria.util.interfaces;

public interface IConverterProvider {
}
