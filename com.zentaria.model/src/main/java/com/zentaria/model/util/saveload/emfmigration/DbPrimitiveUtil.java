/*
 * Static helpers that build database primitive objects from migrated EMF data and test the runtime
 * type of values passed around as Object. Several methods take Object and cast it to a concrete
 * primitive type, so an argument of another type fails with ClassCastException at the cast instead
 * of being checked first. initializeMigration only forwards to
 * MigrationDReference.initializeMigration.
 */
package com.zentaria.model.util.saveload.emfmigration;

import com.zentaria.model.data.primitive.AbstractSelectionPrim;
import com.zentaria.model.data.primitive.DynPropValuePrim;
import com.zentaria.model.data.primitive.EntityFlags;
import com.zentaria.model.data.primitive.ExpressionPrim;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.MigrationDReference;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.binary.BinaryResourceProvider;

public class DbPrimitiveUtil {
	
    public static PropValuePrim createPropValuePrim(String val)
    {
        // Both plain-value overloads pass false as the second constructor argument. The EMF
        // overload below passes a selection in that position.
        return new PropValuePrim(val, false);
    }
    
    public static PropValuePrim createPropValuePrim(String[][] val)
    {
        return new PropValuePrim(val, false);
    }
    
    public static PropValuePrim createPropValuePrim(EMFPropValue val, EMFAbstractSelection selection)
    {
        return new PropValuePrim(val, selection);
    }
    
    /**
     * prim must be a PropValuePrim or the cast throws ClassCastException; null passes the cast.
     */
    public static DynPropValuePrim createDynPropValuePrim(String name, Object prim)
    {
        return new DynPropValuePrim(name, (PropValuePrim)prim);
    }
    
    public static ParamValuePrim createParamValuePrim(String param, String[][] ptrArr, double[][] valArr)
    {
        // The first constructor argument is always null here. The other three are passed through
        // as given.
        return new ParamValuePrim(null, param, ptrArr, valArr);
    }

    
    public static MigrationDReference createMigrationDReference(String string)
    {
        return new MigrationDReference(string);
    }

    public static ExpressionPrim createExpressionPrim(String string, String string2, String string3, int plotParamIdx)
    {
        return new ExpressionPrim(string, string2, string3, plotParamIdx); 
    }
    
    public static NativePrim createNativePrim(BinaryType type, long reference, int index)
    {
        return new NativePrim(type, reference, index);
    }
    
    /**
     * Casts prim to NativePrim and calls its takeOwnership with the provider; any other type
     * throws ClassCastException.
     */
    public static void takeOwnership(Object prim, BinaryResourceProvider provider) 
    {
        ((NativePrim)prim).takeOwnership(provider);
    }
    
    public static EntityFlags createEntityFlags()
    {
        return new EntityFlags();
    }
    
    /**
     * Maps an index to a flag: 0 NODEACTIVATE, 1 NOREMOVE, 2 NORETAG, 3 AUTODEACTIVATE, 4
     * DISABLED, 5 HIDDEN. Any other index, such as 6 or -1, sets nothing and returns the given
     * flags object. For a mapped index, the method returns whatever fl.setFlag returns.
     */
    public static EntityFlags setFlag(Object flags, int index)
    {
        EntityFlags fl = (EntityFlags)flags;
        switch (index)
        {
        case 0:
            return fl.setFlag(EntityFlags.Flags.NODEACTIVATE);
        case 1:
            return fl.setFlag(EntityFlags.Flags.NOREMOVE);
        case 2:
            return fl.setFlag(EntityFlags.Flags.NORETAG);
        case 3:
            return fl.setFlag(EntityFlags.Flags.AUTODEACTIVATE);
        case 4:
            return fl.setFlag(EntityFlags.Flags.DISABLED);
        case 5:
            return fl.setFlag(EntityFlags.Flags.HIDDEN);
        default:
            return fl;
        }
    }
    
    public static AbstractSelectionPrim extractSelection( EMFAbstractSelection selection )
    {
        return AbstractSelectionPrim.extractSelection( selection );  
    }
    
    /**
     * These instanceof checks return false for null, as Java's instanceof does.
     */
    public static boolean instanceofPropValuePrim( Object val )
    {
        return (val instanceof PropValuePrim);
    }
    
    public static boolean instanceofParamValuePrim( Object val )
    {
        return (val instanceof ParamValuePrim);
    }
    
    public static boolean instanceofLocalSelectionPrim(Object val)
    {
        return (val instanceof LocalSelectionPrim);
    }
    
    public static boolean instanceofXDLocalSelectionPrim (Object val)
    {
        return (val instanceof XDLocalSelectionPrim);
    }
    
    public static void initializeMigration()
    {
        MigrationDReference.initializeMigration();
    }
}
