/*
 * Lists the kinds of library node, with SOLVED as the default and download options tied to the
 * preview and compact kinds.
 */
package com.zentaria.model.util;

import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.Locale;

public enum LibraryNodeType {
    ADDIN,
    ADDINFEATURE,
    DIRECTORY,
    PREVIEW,
    COMPACT,
    MESHED,
    SOLVED;

    /**
     * Holds "$" plus each lowercased constant name, such as "$solved"; filterByNodeType drops that
     * first character to find the constant again.
     */
    public static String[] NODE_TYPE_SEARCH_STRINGS = null;

    static {
        if ( NODE_TYPE_SEARCH_STRINGS == null) {
            NODE_TYPE_SEARCH_STRINGS = ArrayUtil.subArray(
                    Arrays.asList( values()).stream().map( 
                            (t) -> { 
                                return new StringBuilder().append('$').append( t.name().toLowerCase( Locale.ENGLISH)).toString(); 
                            }).toArray( (i) -> { return new String[i];}), 0);
        }
    }

    public static LibraryNodeType getDefault() {
        return SOLVED;
    }

    public String id() {
        return name().toLowerCase( Locale.ENGLISH);
    }

    /**
     * PREVIEW supports both downloads, COMPACT only the solved one.
     */
    public boolean supportsDownloadSolved() {
        return( this == PREVIEW || this == COMPACT);
    }

    public boolean supportsDownloadCompact() {
        return( this == PREVIEW);
    }

    public boolean isPreview() {
    	return( this == PREVIEW ? true : false);
    }
}
