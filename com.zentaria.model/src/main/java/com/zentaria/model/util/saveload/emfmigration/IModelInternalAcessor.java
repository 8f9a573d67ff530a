package com.zentaria.model.util.saveload.emfmigration;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.method.internal.IModelInternal;

/**
 * Static bridges that cast a public Model to IModelInternal to reach its save-point, password and
 * raw byte data methods. Every method casts its model argument, so a Model that does not implement
 * IModelInternal throws ClassCastException. Each call forwards its arguments and returns the
 * result as is.
 */
public class IModelInternalAcessor
{
    public static void addSavePointModelToResource(Model model, Model savePointModel, boolean addToResource) 
    {
        ((IModelInternal)model).addSavePointModelToResource(savePointModel, addToResource);
    }
    
    public static String getPassword(Model model)
    {
        return ((IModelInternal)model).getPassword();
    }
    
    public static int getPasswordKey(Model model)
    {
        return ((IModelInternal)model).getPasswordKey();
    }
    
    public static String getRuntimePassword(Model model)
    {
        return ((IModelInternal)model).getRuntimePassword();
    }
    
    public static byte[] getRawByteData(Model model)
    {
        return ((IModelInternal)model).getRawByteData();
    }
}
