package com.zentaria.api.database.param;

/**
 * Package-private marker interface without members.
 */
interface DatabaseParamMarker {
}
