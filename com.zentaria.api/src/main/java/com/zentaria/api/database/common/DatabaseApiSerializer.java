/*
 * Converts objects that implement interfaces extending DatabaseApiValue into nested maps of plain
 * values and back, using reflection in one direction and dynamic proxies in the other. When the
 * class loads, it walks the interfaces reachable from DatabaseApi and DatabaseApiParamGenerators
 * and builds a table from simple name to interface, which the string-keyed entry points use.
 * Serializing calls each abstract zero-argument getter of the interface, caching those getters per
 * interface, and recursively turns each result into a map, list, string or passed-through value
 * according to its generic return type. Deserializing wraps the map in a proxy whose handler
 * converts the stored value on every getter call. Longs travel as strings and enums as their
 * names, so both directions must apply the same type rules for a round trip to hold.
 */
package com.zentaria.api.database.common;

import com.zentaria.api.database.DatabaseApi;
import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.param.DatabaseApiParamGenerators;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class DatabaseApiSerializer
{
    /**
     * Built once during class initialization. If neither lookup strategy is available, the
     * IllegalStateException thrown by the factory aborts initialization of the whole class.
     */
    private static final Function<Class<?>, MethodHandles.Lookup> PRIVATE_LOOKUP_FUNCTION = getPrivateLookupInFunction();

    /**
     * Built from a reflective walk during class initialization and unmodifiable afterwards, so
     * lookups need no locking. Only interfaces reachable from the two root classes can be found by
     * name.
     */
    private static final Map<String, Class<? extends DatabaseApiValue>> SERIALIZABLE_TYPE_LOOKUP = collectSerializableTypes();

    /**
     * Per-interface cache of serializable getters, filled lazily by doSerializeToPrimitives. A
     * concurrent map lets several threads serialize at once; if building the entry throws, nothing
     * is stored and the next call throws again.
     */
    private static final ConcurrentMap<Class<? extends DatabaseApiValue>, Collection<MethodInfo>> METHOD_INFO_LOOKUP =
            new ConcurrentHashMap<>();

    /**
     * Snapshot of one getter: the map key (the method name), the generic return type that drives
     * conversion, and the Method to invoke.
     */
    private static class MethodInfo
    {
        private final String name;
        private final Type returnType;
        private final Method method;

        MethodInfo(Method method)
        {
            this.name = method.getName();
            this.returnType = method.getGenericReturnType();
            this.method = method;
        }

        String name()
        {
            return this.name;
        }

        Type returnType()
        {
            return this.returnType;
        }

        Method method()
        {
            return this.method;
        }
    }


    /**
     * Checks if a serializable type with name {@code serializableTypeName} exists,
     * and then returns it otherwise throws an {@link IllegalArgumentException}.
     *
     * @param serializableTypeName name of a serializable type
     * @param <T> type for a class object implementing {@link DatabaseApiValue}
     * @return type for the serializable type name
     * @throws IllegalArgumentException if a serializable type for name cannot be
     * found
     */
    public static <T extends DatabaseApiValue> Class<T> getSerializableTypeOrThrow(String serializableTypeName)
    {
        // Keys are simple names, so the lookup is case-sensitive and carries no package; an
        // unknown name yields an IllegalArgumentException rather than null.
        var type = SERIALIZABLE_TYPE_LOOKUP.get(serializableTypeName);
        if (type == null)
        {
            throw new IllegalArgumentException(
                    String.format("Internal error. Unhandled type '%s'.", serializableTypeName));
        }
        // Unchecked cast: the caller's T is not verified against the looked-up class, so a wrong T
        // shows up only later as a ClassCastException where the result is used.
        return (Class<T>) type;
    }


    /**
     * Serializes a {@link DatabaseApiValue} instance {@code instance} to a map of primitive
     * values given the type string {@code serializableTypeName}. The type string is the
     * simple name of the serializable interface. The serializable type must be an interface
     * implementing {@code DatabaseApiValue}. This method uses reflection to call the
     * methods on the interface.
     *
     * @param serializableTypeName type string
     * @param instance             instance of type &lt;T&gt;
     * @param <T>                  interface extending {@code DatabaseApiValue}
     * @return the map representing serialized values
     * @throws IllegalArgumentException if unable to find the serializable type
     * @throws UnsupportedOperationException if encountering non-basic return types
     */
    public static <T extends DatabaseApiValue> Map<String, Object> serialize(String serializableTypeName, T instance)
    {
        var interfaceClass = DatabaseApiSerializer.getSerializableTypeOrThrow(serializableTypeName);
        return serialize(interfaceClass, instance);
    }


    /**
     * Serializes a {@link DatabaseApiValue} instance {@code instance} to a map of primitive
     * values based on the class object {@code serializableType} representing the provided
     * interface type.
     *
     * @param serializableType class object extending {@code DatabaseApiValue}
     * @param instance instance of type &lt;T&gt;
     * @param <T> interface extending {@code DatabaseApiValue}
     * @return map representing serialized values
     * @throws UnsupportedOperationException if encountering non-basic return types
     */
    public static <T extends DatabaseApiValue> Map<String, Object> serialize(
            Class<? extends DatabaseApiValue> serializableType, T instance)
    {
        return doSerializeToPrimitives(serializableType, instance);
    }


    /**
     * Returns an interface instance representing the type of {@code serializableTypeName}
     * and backed by map data from {@link #serialize(String, DatabaseApiValue)}
     *
     * @param serializableTypeName type string
     * @param data map data from serialize
     * @param <T> interface extending {@code DatabaseApiValue}
     * @return interface instance backed by map data
     */
    public static <T extends DatabaseApiValue> T deserialize(String serializableTypeName, Map<?, ?> data)
    {
        Class<T> interfaceClass = getSerializableTypeOrThrow(serializableTypeName);
        return deserialize(interfaceClass, data);
    }


    /**
     * Returns an instance of class object {@code serializableType} backed by map data
     *
     * @param serializableType class object nominally representing the type of {@code &lt;T&gt;}
     * @param data map data from call to serialize
     * @param <T> interface extending {@code DatabaseApiValue}
     * @return interface instance backed by map data
     */
    public static <T extends DatabaseApiValue> T deserialize(Class<T> serializableType, Map<?, ?> data)
    {
        // The returned proxy keeps a reference to data and reads it on each getter call, so later
        // changes to the map are visible through the proxy.
        return createProxy(serializableType, data);
    }


    private static <T extends DatabaseApiValue> Map<String, Object> doSerializeToPrimitives(
            Class<? extends DatabaseApiValue> interfaceClass, T instance)
    {
        // computeIfAbsent validates the interface and collects its getters only on first use;
        // later calls for the same interface reuse the cached, unmodifiable set.
        var methodInfos = METHOD_INFO_LOOKUP.computeIfAbsent(interfaceClass, DatabaseApiSerializer::createSerializableMethodInfos);

        var result = new HashMap<String, Object>();

        for (var info : methodInfos)
        {
            Object returnValue;
            try
            {
                // The interface's Method is invoked, so any implementation works, including a
                // proxy produced by deserialize. For example, an id() returning 42L on an instance
                // gives the entry "id" -> "42" after conversion.
                returnValue = info.method().invoke(instance);
            }
            catch (IllegalAccessException | InvocationTargetException ex)
            {
                // Reflection failures, including exceptions thrown by the getter itself (wrapped
                // in InvocationTargetException), surface unchecked.
                throw new RuntimeException(ex);
            }

            // Conversion follows the declared generic type rather than the runtime class, so a
            // List<Long> getter yields a list of strings.
            var serializedReturnValue = doSerializeToPrimitive(info.returnType(), returnValue);
            result.put(info.name(), serializedReturnValue);
        }
        return result;
    }

    private static Object doSerializeToPrimitive(Type returnType, Object returnValue)
    {
        // A plain Class covers primitives, boxed types, String, Object, enums and nested value
        // interfaces. Type variables, wildcards and arrays given as generic types fall to the
        // final branch and throw.
        if (returnType instanceof Class<?>)
        {
            return getSerializedPrimitive((Class<?>) returnType, returnValue);
        }
        else if (returnType instanceof ParameterizedType)
        {
            var parameterizedReturnType = (ParameterizedType) returnType;
            var actualTypeArguments = parameterizedReturnType.getActualTypeArguments();

            // Only the number of type arguments is checked: one argument is treated as a
            // Collection and two as a Map, and the value is cast accordingly.
            if (actualTypeArguments.length == 1)
            {
                // Each element is converted with the element type, so for example a Set<Long>
                // holding 3L becomes the list ["3"].
                return doSerializeCollectionToPrimitive(actualTypeArguments[0], (Collection<?>) returnValue);
            }
            else if (actualTypeArguments.length == 2)
            {
                // Key and value types are passed separately so that each side is converted by its
                // own rules.
                return doSerializeMapToPrimitive(actualTypeArguments[0], actualTypeArguments[1],
                        (Map<?, ?>) returnValue);
            }
            else
            {
                throw new UnsupportedOperationException(
                        String.format("Internal error. "
                                + "Unsupported parameterized return type '%s'. Currently the only "
                                + "supported parameterized return types are optionals and collections "
                                + "(one type parameter), and tuples and maps (two type parameters).",
                                parameterizedReturnType));
            }
        }
        else
        {
            throw new UnsupportedOperationException(
                    "Internal error. Unsupported return type: " + returnType);
        }
    }

    private static List<Object> doSerializeCollectionToPrimitive(Type type, Collection<?> returnValue)
    {
        // A null collection stays null instead of becoming empty, so the proxy can return null for
        // it later. Every container is written as a list regardless of its original kind.
        if (returnValue != null)
        {
            return returnValue.stream()
                    .map(value -> doSerializeToPrimitive(type, value))
                    .collect(Collectors.toList());
        }
        return null;
    }

    private static Object doSerializeMapToPrimitive(Type keyType, Type valueType, Map<?, ?> returnValue)
    {
        if (returnValue != null)
        {
            var result = new HashMap<String, Object>();

            for (var entry : returnValue.entrySet())
            {
                // Keys pass through the same conversion as values, so Long keys become decimal
                // strings and enum keys become names.
                var key = doSerializeToPrimitive(keyType, entry.getKey());
                var value = doSerializeToPrimitive(valueType, entry.getValue());

                // The output map is keyed by String, so only key types that convert to String are
                // allowed, such as String, long/Long or an enum. An Integer key is passed through
                // unchanged and fails here. A null key would reach key.getClass() and throw a
                // NullPointerException instead.
                if (!(key instanceof String))
                {
                    throw new IllegalStateException(
                            String.format("Internal error. Map keys must be serialized to strings. "
                                            + "Found serialized type %s.",
                                    key.getClass()));
                }
                result.put((String) key, value);
            }

            return result;
        }
        return null;
    }

    /**
     * Returns the serialized primitive for the {@code instance} and {@code cls}.
     * <p>
     * Possible classes for {@code cls} include:
     * <ul>
     *     <li>{@code DatabaseApiValue} implementations that will be recursively serialized into a nested map.</li>
     *     <li>enums that will be serialized to their name</li>
     *     <li>longs and Longs that will be serialized to Strings</li>
     *     <li>booleans and Booleans</li>
     *     <li>ints and Integers</li>
     *     <li>doubles and Doubles</li>
     *     <li>Strings</li>
     *     <li>Objects</li>
     * </ul>
     *
     * @param cls interface form to be serialized
     * @param instance instance to be serialized
     * @return either a nested map, the serialized form of enums and longs, or passthrough for other classes
     */
    private static Object getSerializedPrimitive(Class<?> cls, Object instance)
    {
        // If the instance is null, we do not want to serialize it.
        if (instance == null)
        {
            return null;
        }

        // Nested value interfaces recurse into doSerializeToPrimitives and share its per-interface
        // cache, giving a map inside a map.
        if (DatabaseApiValue.class.isAssignableFrom(cls))
        {
            return doSerializeToPrimitives(cls.asSubclass(DatabaseApiValue.class), (DatabaseApiValue) instance);
        }
        else if (cls.isEnum())
        {
            // Only the constant name is stored, so renaming an enum constant breaks reading
            // previously stored data.
            var enumValue = (Enum<?>) instance;
            return enumValue != null ? enumValue.name() : null;
        }
        else if (cls == long.class || cls == Long.class)
        {
            // Longs are written as decimal strings, for example 9007199254740993L becomes
            // "9007199254740993". deserializePrimitive reverses this with Long.parseLong.
            return String.valueOf(instance);
        }
        else if (cls == boolean.class || cls == Boolean.class
                || cls == int.class || cls == Integer.class
                || cls == double.class || cls == Double.class
                || cls == String.class || cls == Object.class)
        {
            // These types are already plain values and are returned unchanged. Object is passed
            // through without inspecting its runtime class.
            return instance;
        }
        // Any other class, such as float, short or a concrete non-interface class, is rejected
        // here even when the value itself is null-free.
        throw new IllegalArgumentException(
                "Internal error. Unsupported class: " + cls);
    }


    /**
     * Backs every proxy made by createProxy. It holds no state beyond the map, and each getter
     * call converts the stored value again, so nested proxies and collections are freshly built on
     * each access.
     */
    private static class ProxyInvocationHandler implements InvocationHandler
    {
        private final Map<?, ?> data;

        ProxyInvocationHandler(Map<?, ?> data)
        {
            this.data = data;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            // Default methods run their real interface body through a private lookup bound to the
            // proxy, so a default method that calls abstract getters loops back into this handler
            // and reads from the map.
            if (method.isDefault())
            {
                var cls = method.getDeclaringClass();
                var lookup = PRIVATE_LOOKUP_FUNCTION.apply(cls);
                // unreflectSpecial with the declaring class as caller invokes the default body
                // directly instead of dispatching virtually to the proxy again, which would
                // recurse into this handler endlessly.
                return lookup.unreflectSpecial(method, cls).bindTo(proxy).invokeWithArguments(args);
            }
            else if (method.getName().equals("hashCode"))
            {
                // Identity-based hashing and equality keep proxies usable as map keys without
                // reading the data. Two proxies over equal maps are therefore not equal.
                return identityHash(proxy);
            }
            else if (method.getName().equals("equals"))
            {
                // Only the method name is matched. The single argument is compared by reference,
                // so equals(x) is true only when x is this very proxy.
                return isSameProxy(proxy, args[0]);
            }
            else if (args == null || args.length == 0)
            {
                // Every other zero-argument call, toString included, is answered by reading the
                // entry named after the method. A missing key gives null, which converts to null
                // for object return types.
                var primitive = this.data.get(method.getName());
                return deserializeValue(method.getGenericReturnType(), primitive);
            }
            else
            {
                // Serializable interfaces may declare only zero-argument abstract methods; any
                // method with arguments is expected to be a default method, which was handled
                // above.
                throw new IllegalArgumentException(
                        String.format("Internal error. Serializable interfaces must not have non-zero argument methods except for hashCode or equals. Received method arguments %s.",
                                Arrays.toString(args)));
            }
        }

        private static Object deserializeValue(Type type, Object primitive)
        {
            if (type instanceof Class<?>)
            {
                return deserializePrimitive((Class<?>) type, primitive);
            }
            else if (type instanceof ParameterizedType)
            {
                var parameterizedType = (ParameterizedType) type;
                // The raw type is kept so deserializeCollection can choose between a Set and a
                // List; serialization wrote both as lists.
                var rawType = (Class<?>) parameterizedType.getRawType();
                var actualTypeArguments = parameterizedType.getActualTypeArguments();

                if (actualTypeArguments.length == 1)
                {
                    // One type argument is treated as a collection, mirroring
                    // doSerializeToPrimitive.
                    return deserializeCollection(rawType, actualTypeArguments[0], primitive);
                }
                else if (actualTypeArguments.length == 2)
                {
                    // Two type arguments are treated as a map; keys are converted back with the
                    // key type, so the string "5" under a Long key type becomes 5L.
                    return deserializeMap(actualTypeArguments[0], actualTypeArguments[1], primitive);
                }
                else
                {
                    throw new UnsupportedOperationException(
                            String.format("Internal error. Unsupported parameterized return type '%s'.",
                                    parameterizedType));
                }
            }
            else
            {
                throw new UnsupportedOperationException(
                        "Internal error. Unsupported return type: " + type);
            }
        }

        private static Object deserializeCollection(Class<?> cls, Type type, Object primitive)
        {
            if (primitive != null)
            {
                @SuppressWarnings("unchecked")
                var stream = ((Collection<Object>) primitive).stream()
                        .map(element -> deserializeValue(type, element));
                // Sets are rebuilt as sets and every other one-argument raw type as a List.
                // Duplicate elements collapse in the Set case.
                if (Set.class.isAssignableFrom(cls))
                {
                    return stream.collect(Collectors.toSet());
                }
                else
                {
                    return stream.collect(Collectors.toList());
                }
            }
            return null;
        }

        private static Object deserializeMap(Type keyType, Type valueType, Object primitive)
        {
            if (primitive != null)
            {
                // A three-argument collect is used instead of Collectors.toMap, because toMap
                // rejects null values, while HashMap.put accepts the null that a missing or null
                // stored value produces.
                return ((Map<?, ?>) primitive).entrySet()
                        .stream()
                        .collect(HashMap::new, (map, entry) ->
                                        map.put(deserializeValue(keyType, entry.getKey()),
                                                deserializeValue(valueType, entry.getValue())),
                                HashMap::putAll);
            }
            return null;
        }


        private static Object deserializePrimitive(Class<?> cls, Object primitive)
        {
            if (primitive == null)
            {
                return null;
            }
            else if (DatabaseApiValue.class.isAssignableFrom(cls))
            {
                // Nested values come back as their own lazily converted proxies over the inner
                // map. A non-map value here throws ClassCastException.
                Map<?, ?> dataCast = (Map<?, ?>) primitive;
                return createProxy(cls.asSubclass(DatabaseApiValue.class), dataCast);
            }
            else if (cls.isEnum())
            {
                // The stored name must match a constant exactly; an unknown name makes
                // Enum.valueOf throw an IllegalArgumentException.
                return Enum.valueOf(cls.asSubclass(Enum.class), (String) primitive);
            }
            else if ((cls == long.class || cls == Long.class) && primitive instanceof String)
            {
                // Strings are the form written by getSerializedPrimitive, for example "42" becomes
                // 42L. A non-numeric string throws NumberFormatException.
                return Long.parseLong((String) primitive);
            }
            else if ((cls == long.class || cls == Long.class) && primitive instanceof Number)
            {
                // Also accepts numeric forms, such as an Integer 7 becoming 7L, for data that did
                // not come from this serializer's string encoding.
                var asNumberLong = (Number) primitive;
                return asNumberLong.longValue();
            }
            else if (cls == boolean.class || cls == Boolean.class
                    || cls == int.class || cls == Integer.class
                    || cls == double.class || cls == Double.class
                    || cls == String.class || cls == Object.class)
            {
                // Values are returned as stored. For a primitive int or double return type, the
                // stored value must already be the matching boxed type, or the proxy's unboxing
                // fails at the call site.
                return primitive;
            }
            throw new IllegalArgumentException(
                    "Internal error. Unsupported class: " + cls);
        }


        private static int identityHash(Object proxy)
        {
            return System.identityHashCode(proxy);
        }

        private static boolean isSameProxy(Object proxy, Object other)
        {
            return proxy == other;
        }
    }

    private static <T extends DatabaseApiValue> T createProxy(Class<T> interfaceClass, Map<?, ?> data)
    {
        // The proxy is defined in the interface's own class loader and implements only that
        // interface.
        var handler = new ProxyInvocationHandler(data);
        var instance = Proxy.newProxyInstance(interfaceClass.getClassLoader(),
                new Class<?>[]{interfaceClass}, handler);
        return interfaceClass.cast(instance);
    }

    private static Map<String, Class<? extends DatabaseApiValue>> collectSerializableTypes()
    {
        var serializableTypes = new HashSet<Class<?>>();

        var deque = new ArrayDeque<Class<?>>();
        // Roots of the reachability walk. The root classes themselves are recorded only if they
        // are reached again through another type.
        deque.add(DatabaseApi.class);
        deque.add(DatabaseApiParamGenerators.class);

        while (!deque.isEmpty())
        {
            var next = deque.poll();
            // Superinterfaces are queued so that types reachable only through inherited getters
            // are also found.
            for (var intf : next.getInterfaces())
            {
                if (serializableTypes.add(intf))
                {
                    deque.add(intf);
                }
            }
            for (Method method : next.getMethods())
            {
                // Both the raw type and the type arguments of each return type are examined, so
                // List<Foo> contributes Foo. Arguments that are not plain classes, such as
                // wildcards or nested parameterized types, are skipped.
                collectReturnTypes(method).stream()
                        .filter(type -> type instanceof Class<?>)
                        .map(type -> (Class<?>) type)
                        .filter(Class::isInterface)
                        .forEach((Class<?> cls) ->
                        {
                            if (serializableTypes.add(cls))
                            {
                                deque.add(cls);
                            }
                        });
            }
        }

        // Only interfaces extending DatabaseApiValue are kept. If two share a simple name, one
        // overwrites the other in HashSet iteration order, which is unspecified.
        var result = new HashMap<String, Class<? extends DatabaseApiValue>>();
        for (var cls : serializableTypes)
        {
            if (DatabaseApiValue.class.isAssignableFrom(cls))
            {
                result.put(cls.getSimpleName(), cls.asSubclass(DatabaseApiValue.class));
            }
        }
        return Collections.unmodifiableMap(result);
    }

    private static Collection<Type> collectReturnTypes(Method method)
    {
        var result = new ArrayList<Type>();
        var returnType = method.getGenericReturnType();
        // For List<Foo> this returns [List, Foo]. For a plain return type it returns only the
        // erased class.
        if (returnType instanceof ParameterizedType)
        {
            var parameterizedReturnType = (ParameterizedType) returnType;
            var rawType = parameterizedReturnType.getRawType();
            var typeParameters = parameterizedReturnType.getActualTypeArguments();
            result.add(rawType);
            result.addAll(Arrays.asList(typeParameters));
        }
        else
        {
            result.add(method.getReturnType());
        }
        return result;
    }

    private static <T extends DatabaseApiValue> Collection<MethodInfo> createSerializableMethodInfos(
            Class<T> interfaceClass)
    {
        // Proxies and getter-based serialization both rely on the type being an interface.
        if (!interfaceClass.isInterface())
        {
            throw new IllegalStateException(
                    String.format("Internal error. The provided class object %s is not an interface.",
                            interfaceClass));
        }

        var serializableMethods = new HashSet<MethodInfo>();

        for (var method : interfaceClass.getMethods())
        {
            // Default, hashCode, equals and static methods are left out because the proxy handler
            // computes them itself rather than reading them from data. Methods inherited from
            // superinterfaces are included, since getMethods lists public inherited members.
            if (!method.isDefault()
                    && !method.getName().equals("hashCode")
                    && !method.getName().equals("equals")
                    && !Modifier.isStatic(method.getModifiers()))
            {
                // A getter with parameters could not be reconstructed from a plain map, so the
                // whole interface is rejected when its method set is first built.
                if (method.getParameterCount() != 0)
                {
                    throw new IllegalStateException(
                            String.format("Internal error. A method with one or more parameters cannot be serialized. "
                                            + "The method '%s' on '%s' must be implemented as a default method on the interface.",
                                    method.getName(), interfaceClass.getName()));
                }
                serializableMethods.add(new MethodInfo(method));
            }
        }

        // The set is unmodifiable because it is shared through the cache by all threads
        // serializing this interface.
        return Collections.unmodifiableSet(serializableMethods);
    }

    private static Function<Class<?>, MethodHandles.Lookup> getPrivateLookupInFunction()
    {
        try
        {
            // The method is looked up reflectively so the class still loads on runtimes that lack
            // privateLookupIn, and falls back to the constructor path below.
            var method = MethodHandles.class.getMethod("privateLookupIn",
                    Class.class,
                    MethodHandles.Lookup.class);
            return (Class<?> cls) ->
            {
                try
                {
                    // Each call asks privateLookupIn for a lookup with private access inside cls,
                    // based on this class's own lookup. Access checks made by the runtime can
                    // still make this call fail, which surfaces as a RuntimeException.
                    return (MethodHandles.Lookup) method.invoke(null, cls, MethodHandles.lookup());
                }
                catch (IllegalAccessException | InvocationTargetException ex)
                {
                    throw new RuntimeException(ex);
                }
            };
        }
        catch (NoSuchMethodException noPrivateLookup)
        {
            try
            {
                // Fallback: the non-public Lookup(Class, int) constructor is made accessible so
                // that a lookup with private access can be created for any class.
                var constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                constructor.setAccessible(true);
                return (Class<?> cls) ->
                {
                    try
                    {
                        // PRIVATE mode is what unreflectSpecial needs in order to invoke a default
                        // method on behalf of its declaring interface.
                        return constructor.newInstance(cls, MethodHandles.Lookup.PRIVATE);
                    }
                    catch (InstantiationException | IllegalAccessException | InvocationTargetException ex)
                    {
                        throw new RuntimeException(ex);
                    }
                };
            }
            catch (NoSuchMethodException noConstructor)
            {
                // If neither strategy is available, default methods could not be invoked on
                // proxies, so class initialization fails immediately.
                throw new IllegalStateException(
                        "Internal error. Unable to get declared constructor for MethodHandles.Lookup.",
                        noConstructor);
            }
        }
    }
}
