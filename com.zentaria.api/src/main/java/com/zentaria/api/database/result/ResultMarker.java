/*
 * Empty package-private interface, visible only within this result package.
 */
package com.zentaria.api.database.result;

interface ResultMarker {

}
