/*
 * Maps between internal model objects and the wrapper objects of the model package by reflection.
 * To wrap an object, it derives a wrapper class name from the object's class and walks up the
 * superclasses until a class by that name loads. It then calls that class's constructor that takes
 * the matching db model type. To read back, it gets the private field named "internal" of a
 * wrapper. Constructors and fields are looked up once per class, made accessible after a
 * permission check, and cached in static maps, with separate constructor caches for internal and
 * ordinary wrappers.
 */
package com.zentaria.model.util;

import com.zentaria.clientapi.impl.PrimitiveModelEntityClient;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.exceptions.FlException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;

public class ExternalUtil {
    
    private static final String internalPackage = "com.zentaria.model.internal";
    private static final String modelPackage = "com.zentaria.model";
    
    /**
     * Keyed by the source object's exact class; a hit skips the name search and the permission
     * check.
     */
    private static final Map<Class,Constructor> constructorCache = new HashMap<>();
    private static final Map<Class,Constructor> internalConstructorCache = new HashMap<>();
    private static final Map<Class,Field> fieldCache = new HashMap<>();
    
    public static String getSourcePackageName() {
        return internalPackage;
    }
    
    public static String getDestinationPackageName() {
        return modelPackage;
    }
    
    /**
     * Returns null for a null source. The wrapper is built by passing the source itself to the
     * cached constructor, and any reflection failure, including an exception thrown inside the
     * constructor, becomes an FlException.
     */
    public static <T> T returnObject(Object source, boolean internal) {
        if (source==null)return null;

        Class clazz = source.getClass();
        Constructor constructor = constructorCache(internal).get(clazz);
        if (constructor==null) {
            constructor = getAccessibleConstructor(clazz, internal);
            constructorCache(internal).put(clazz, constructor);
        }
        try {
            return (T) constructor.newInstance(source);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException ex) {
            throw new FlException("Internal_error", ex);
        }
    }
    
    private static Map<Class, Constructor> constructorCache(boolean internal) {
        return internal? internalConstructorCache: constructorCache;
    }
    
    /**
     * The permission check runs before the privileged block, so a caller without reflection
     * permission fails before any class is loaded.
     */
    private static <T> Constructor<T> getAccessibleConstructor(Class<?> clazz, boolean internal) {
        CsPermission.checkPermission(CsPermission.REFLECTION);
        return AccessController.doPrivileged(
            new PrivilegedAction<Constructor<T>>() {
                @Override
                public Constructor<T> run() { return createAccessibleConstructor(); }
                public Constructor<T> createAccessibleConstructor() {  
                    Constructor<T> constructor = findConstructor(internal, clazz);
                    constructor.setAccessible(true);
                    return constructor;
                }
            }
        );
    }
    
    /**
     * The loop ends only when a class loads outside a design implementation package, or when
     * getSuperclass throws after passing the top of the hierarchy.
     */
    private static <T> Constructor<T> findConstructor(boolean internal, Class<?> clazz) {
        if (clazz==null)throw new NullPointerException();
        Class constructorClass = null;
        try {
            String currClassName = null;
            Class<?> currClass = clazz;
            while(constructorClass==null) {
                // Worked example: com.zentaria.model.internal.impl.GeomImpl loses ".impl" and "Impl"
                // to become com.zentaria.model.internal.Geom. It then becomes com.zentaria.model.Geom,
                // and finally com.zentaria.model.impl.GeomImpl, or
                // com.zentaria.model.implinternal.GeomImplInternal when internal is set.
                currClassName = currClass.getName().replace(".impl", "").replace("Impl", "");
                // For example, com.zentaria.model.data.primitive.FooPrim becomes
                // com.zentaria.model.dbimodel.Foo here, and the later steps turn it into
                // com.zentaria.model.impl.FooImpl.
                if (currClassName.endsWith("Prim")) {
                    currClassName = currClassName.replace("Prim", "").replace(".data.primitive", ".dbimodel");
                }
                // The spelling ".dbmodel" is normalised to ".dbimodel", and every "Db" anywhere in
                // the name is removed.
                currClassName = currClassName.replace(".dbmodel", ".dbimodel").replace("Db","");
                String implClassName = currClassName.replace(getSourcePackageName(), getDestinationPackageName()).replace(".dbimodel", "");
                String basePackage = implClassName.substring(0, implClassName.lastIndexOf("."));
                // The implementation package segment goes before the simple name: "implinternal"
                // when internal is set, otherwise "impl".
                String finalClassName = basePackage + "." + implPackageSegment(internal) + implClassName.substring(implClassName.lastIndexOf("."));
                finalClassName = finalClassName+implClassSuffix(internal);
                try { 
                    constructorClass = Class.forName(finalClassName);
                    // Classes in design implementation packages are skipped; continue with the superclass name
                    if (finalClassName.contains(".design.impl.")) {
                        constructorClass = null;
                        // The superclass of the class currently tried is tried next, so each
                        // miss moves one level further up the hierarchy.
                        currClass = getSuperclass(currClass);
                    }
                } catch (ClassNotFoundException ex) {
                    // A name with no class behind it means this level has no wrapper, so the name
                    // from the superclass is tried next.
                    currClass = getSuperclass(currClass);
                }
            }
            // The constructor argument type comes from the name of the level that matched, which
            // may belong to a superclass of the source class.
            return (Constructor<T>) getConstructorForName(constructorClass, currClassName);
        } catch (NoSuchMethodException ex) {
            // A wrapper class that loads but lacks the expected one-argument constructor is
            // reported with all its public constructors attached.
            FlException flex = new FlException(ex);
            flex.addParameterPair("Return type", constructorClass.toString());
            if (constructorClass!=null) {
                for (Constructor c: constructorClass.getConstructors()) {
                    flex.addParameterPair("Constructor", c.toString());
                }
            }
            throw flex;
        } catch (Exception ex) {
            // Any other failure, such as the constructor argument class not loading, is wrapped as
            // it is.
            throw new FlException(ex);
        }
    }
    
    private static String implPackageSegment(boolean internal) {
        return internal? "implinternal": "impl";
    }
    
    private static String implClassSuffix(boolean internal) {
        return internal? "ImplInternal": "Impl";
    }
    
    /**
     * Throws once the walk passes the top of the hierarchy, where getSuperclass gives null, and
     * names the class the walk reached.
     */
    private static Class<?> getSuperclass(Class<?> clazz) {
        Class superClazz = clazz.getSuperclass();
        if (superClazz==null) throw new FlException("Error_loading_java_class").addParameterPair("Class", clazz.getSimpleName());
        return superClazz;
    }
    
    /**
     * For com.zentaria.model.internal.Geom the argument class is com.zentaria.model.dbimodel.Geom.
     * Any name with a ".shapefunctions." segment maps instead to the single dbimodel ShapeFeature
     * class, and the constructor must take exactly that type.
     */
    private static<T> Constructor<T> getConstructorForName(Class<T> clazz, String currClassName) throws ClassNotFoundException, NoSuchMethodException {
        String clientClassName = currClassName.replace(".internal", ".dbimodel").replaceAll("\\.shapefunctions\\..*", ".ShapeFeature");
        Class contructorArgClass = Class.forName(clientClassName);
        Constructor<T> constructor = clazz.getDeclaredConstructor(contructorArgClass); 
        return constructor;
    }
    
    public static <T extends PrimitiveModelEntity> T getInternal(com.zentaria.model.PrimitiveModelEntity clExt) {
        return (T) getInternalObject(clExt);
    }
    
    public static <T extends AbstractSelection> T getInternal(com.zentaria.model.AbstractSelection clSel) {
        return (T) getInternalObject(clSel);
    }
    
    /**
     * Objects of client-side entity classes hold no internal object and are rejected first;
     * otherwise the cached field is read from the given object.
     */
    private static Object getInternalObject(Object ext) {
        if (ext instanceof PrimitiveModelEntityClient)throw new UnsupportedOperationException("Accessing internal model objects is not supported on client.");

        Object internalObject;
        Class clazz = ext.getClass();
        Field field = fieldCache.get(clazz);
        if (field==null) {
             field = getInternalField(clazz);
             fieldCache.put(clazz, field);
        }
        try {
            internalObject = field.get(ext);
        } catch (IllegalAccessException e) {
            throw new FlException("Internal_error", e);
        }
        return internalObject;
    }
    
    /**
     * getDeclaredField looks only at the exact class, so the field named "internal" must be
     * declared on the wrapper's own class and cannot be inherited. A missing field becomes an
     * Internal_error FlException.
     */
    private static Field getInternalField(Class<?> clazz) {
        CsPermission.checkPermission(CsPermission.REFLECTION);
        return AccessController.doPrivileged(
            new PrivilegedAction<Field>() {
                @Override
                public Field run() { return createAccessibleField(); }
                public Field createAccessibleField() {  
                    try {
                        Field field = clazz.getDeclaredField("internal");
                        field.setAccessible(true);
                        return field;
                    } catch (NoSuchFieldException e) {
                        throw new FlException("Internal_error", e);
                    }
                }
            }
        );
    }
}
