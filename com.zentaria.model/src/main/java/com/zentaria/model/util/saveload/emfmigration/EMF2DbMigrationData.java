/*
 * Per-load migration context that holds the binary resource provider and a MigrationUtil built on
 * a new AttributeUtil. getNative creates NativePrim objects and registers their data with the
 * provider's manager. For NativeDataSource inputs it keeps the first NativePrim per source, so
 * later requests for that source reuse its tag and index instead of binding again.
 */
package com.zentaria.model.util.saveload.emfmigration;

import com.zentaria.dbmigration.framework.MigrationUtil;
import com.zentaria.model.data.AttributeUtil;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativeutil.NativeDataSource;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class EMF2DbMigrationData
{
    public final BinaryResourceProvider provider;
    public final MigrationUtil util;
    /**
     * Keyed by source object. Entries are only added here, never removed.
     */
    private final HashMap<NativeDataSource, NativePrim> nativePrimMap = new HashMap<NativeDataSource, NativePrim>();

    public NativePrim getNative( BinaryType type, long reference, int index, NativeDataSource emfProp )
    {
        NativePrim retval = nativePrimMap.get( emfProp );
        // On a cache hit the reference and index arguments are ignored. The new prim takes the
        // requested type with the cached tag and index, and no bind or release happens.
        if ( retval != null )
        {
            // Already bound: share the existing native data
            retval = new NativePrim( type, retval.getNativeTag(), retval.getNativeIndex() );
            retval.takeOwnership( provider );
        }
        else
        {
            retval = new NativePrim( type, reference, index );
            nativePrimMap.put( emfProp, retval );
            // Both overloads use the same order: bind, then takeOwnership, then releaseResource.
            provider.getManager().bindResource( type, reference, index, emfProp );
            retval.takeOwnership( provider );
            provider.getManager().releaseResource( type, reference, -1 );
        }
        return retval;
    }
    
    /**
     * File sources are not cached, so every call binds the file again.
     */
    public NativePrim getNative( BinaryType type, long reference, int index, File src ) throws IOException
    {
        NativePrim retval = new NativePrim( type, reference, index );
        provider.getManager().bindResource(type, reference, index, src);
        retval.takeOwnership( provider );
        provider.getManager().releaseResource(type, reference, -1);
        return retval;
    }
    
    public EMF2DbMigrationData( BinaryResourceProvider provider )
    {
        this.provider = provider;
        util = new MigrationUtil( new AttributeUtil() ); 
    }

}
