/*
 * Wraps model-entity methods with history logging, event queuing and cluster dispatch, and builds
 * database entities for nodes by reflection. A begin method returns a MethodHandle, which opens a
 * call handle on the model's HistoryDb and, when queuing is asked for, makes the node's
 * EventManager hold events. The caller finishes with completeLog and closes the handle, usually in
 * try-with-resources; closing ends the call handle once and releases the queued events.
 * runClusterOperation serializes the model and a ModelObjectMethodCall, sends them to the cluster,
 * then reruns the method locally through invokeByName, whose reflective lookups are cached by
 * class and argument types.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.EventManager;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.primitive.AbstractSelectionPrim;
import com.zentaria.model.dbimodel.IModelObjectMethodCall;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.history.TypedMethodCall;
import com.zentaria.model.util.ReconnectThreadLatch;
import com.zentaria.model.util.saveload.SimpleBinaryResourceProvider;
import com.zentaria.nativemph.binary.BinaryManagerAdapter;
import com.zentaria.nativemph.cache.CacheManager;
import com.zentaria.nativeutil.runnable.RunnableScheduler;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ModelDbUtil {

    /**
     * Puts a node's EventManager into queuing mode for the handler's lifetime and registers itself
     * as the hooks run around the queued events; with a null node nothing is queued and close only
     * waits on the latch.
     */
    public static class EventQueueHandler implements EventManager.IRunQueuedEventHooks, AutoCloseable {

        private final EventManager eventManager;
        /**
         * Read once in the constructor and used only to decide whether close runs pending
         * scheduler tasks; it stays false when no node is given.
         */
        private boolean localModel;
        
        /**
         * May be null, in which case preRun and postRun leave history alone.
         */
        protected final HistoryDb history;

        public EventQueueHandler(Node node) {
            this(node, null);
        }
        
        public EventQueueHandler(Node node, HistoryDb hist) {
            // Waits on the shared reconnect latch before touching the event manager; close waits
            // the same way.
            ReconnectThreadLatch.INSTANCE.await();

            this.history = hist;
            if (node != null) {
                this.localModel = ((Model) node.getRoot().getObjectEntity()).isLocalModel();
                this.eventManager = node.getEventManager();
                // Passing this makes the event manager call preRun and postRun around the events
                // it later runs.
                this.eventManager.setQueueEvents(true, this);
            } else {
                this.eventManager = null;
            }
        }
        
        @Override
        public void close() {
            ReconnectThreadLatch.INSTANCE.await();

            // Queuing is switched off with this handler as its key, and pending scheduler tasks
            // run only when setQueueEvents returns true for that release.
            if (this.eventManager != null && this.eventManager.setQueueEvents(false, this) 
                    && !this.localModel) {
                // Run pending tasks for non-local models
                RunnableScheduler.instance().runPending();
            }
        }

        @Override
        public void preRun() {
            // Disable history logging while the queued events run
            if (this.history != null) {
                this.history.disable();
            }
        }

        @Override
        public void postRun() {
            // Enable history logging again after the queued events ran
            if (this.history != null) {
                this.history.enable();
            }
        }
    }

    // Starts a history log entry for the calling method; events are queued
    // until the handler is closed
    public static MethodHandle beginHistoryLog(ModelEntity modelEntity) {
        // Delegates through beginHistoryLogAuto, which reads the method name three frames up the
        // stack, so the logged name is that of the entity method calling this one, with no
        // arguments recorded.
        return beginHistoryLogAuto(modelEntity, true);
    }

    /**
     * Records the given arguments but queues no events, because the handle passes no node to
     * EventQueueHandler.
     */
    public static MethodHandle beginHistoryLogNoQueueEvents(ModelEntity modelEntity, Object... arguments) {
        return beginHistoryLogAuto(modelEntity, false, arguments);
    }

    private static MethodHandle beginHistoryLogAuto(ModelEntity modelEntity, boolean queueEvents, Object... arguments) {
        HistoryDb hist = (HistoryDb) modelEntity.getModel().hist();
        // A call is recorded only when history wants a new log and the entity's node is added;
        // otherwise the handle carries no call and completeLog logs nothing.
        if (hist.shouldStartLog() && ((ModelEntityDb) modelEntity).node.isAdded()) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // Index 0 is getStackTrace, 1 this method, 2 the public wrapper and 3 its caller; for
            // example, plot() calling beginHistoryLog(this) logs the name plot.
            return beginHistoryLogNamed(modelEntity, trace[3].getMethodName(), queueEvents, arguments);
        }
        // Even with nothing to log, the handle opens a call handle and queues events if asked, so
        // the caller must still close it.
        return new MethodHandle(hist, queueEvents);
    }

    public static boolean isOutsideModelObject(ModelEntity modelEntity) {
        return ((HistoryDb) modelEntity.getModel().hist()).isOutsideModelObject();
    }
    
    // Starts a history log entry for the calling method; events are queued
    // until the handler is closed
    public static MethodHandle beginHistoryLog(PrimitiveModelEntity modelEntity,
            Object... arguments) {
        HistoryDb hist = (HistoryDb) modelEntity.getModel().hist();
        if (hist.shouldStartLog() && ((ModelEntityDb) modelEntity).node.isAdded()) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // No private wrapper sits between, so index 2 here is the direct caller of this
            // method.
            return beginHistoryLogName(modelEntity, trace[2].getMethodName(), arguments);
        }
        return new MethodHandle(hist);
    }

    public static MethodHandle beginHistoryLogNoArgs(ModelEntity modelEntity,
            Object... arguments) {
        HistoryDb hist = (HistoryDb) modelEntity.getModel().hist();
        if (hist.shouldStartLog() && ((ModelEntityDb) modelEntity).node.isAdded()) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            String name = trace[2].getMethodName();
            // Arguments are recorded only when the history reports itself complete; otherwise the
            // call is logged by name alone.
            if (hist.isComplete()) {
                return beginHistoryLogName(modelEntity, name, arguments);
            } else {
                return beginHistoryLogNameNoArgs(modelEntity, name);
            }
        }
        return new MethodHandle(hist);
    }
    
    public static MethodHandle beginTypedHistoryLog(PrimitiveModelEntity modelEntity,
            Object... arguments) {
        HistoryDb hist = (HistoryDb) modelEntity.getModel().hist();
        if (hist.shouldStartLog() && ((ModelEntityDb) modelEntity).node.isAdded()) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // Same frame rule as beginHistoryLog, but the recorded call is a TypedMethodCall.
            return beginTypedHistoryLogName(modelEntity, trace[2].getMethodName(), arguments);
        }
        return new MethodHandle(hist);
    }

    public static MethodHandle beginHistoryLog(AbstractSelectionPrim modelEntity,
            Object... arguments) {
        // An entity that is not added gets a handle with no history: it queues no events, opens no
        // call handle and logs nothing.
        if (!modelEntity.isAdded()) return new MethodHandle(null);
        HistoryDb hist = (HistoryDb) modelEntity.getModel().hist();
        if (hist.shouldStartLog() && modelEntity.isAdded()) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            MethodCall call = new MethodCall(modelEntity, trace[2].getMethodName(), 
                    arguments);
            return new MethodHandle(call, hist);
        }
        return new MethodHandle(hist);
    }

    public static MethodHandle beginHistoryLog(AbstractSelectionPrim modelEntity) {
        HistoryDb hist = (HistoryDb) modelEntity.getModel().hist();
        // Unlike the varargs overload, this one does not return early for an entity that is not
        // added; it still opens a call handle on the model's history.
        if (hist.shouldStartLog() && modelEntity.isAdded()) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            MethodCall call = new MethodCall(modelEntity, trace[2].getMethodName(), 
                    new Object[0]);
            return new MethodHandle(call, hist);
        }
        return new MethodHandle(hist);
    }

    public static MethodHandle beginHistoryLogName(ModelEntity modelEntity, 
            String methodName) {
        // Logs under the given name with no arguments and with events queued.
        return beginHistoryLogNamed(modelEntity, methodName, 
                true, new Object[0]);
    }

    private static MethodHandle beginHistoryLogNamed(PrimitiveModelEntity modelEntity, 
            String methodName, boolean queueEvents, Object... arguments) {
        HistoryDb history = (HistoryDb) modelEntity.getModel().hist();
        MethodCall call = null;
        // Checked here because beginHistoryLogName(ModelEntity, String) reaches this method
        // without checking shouldStartLog first.
        if (history.shouldStartLog()) {
            call = new MethodCall(modelEntity, methodName, arguments);
        }
        return new MethodHandle(call, history, queueEvents);
    }

    public static MethodHandle beginHistoryLogName(PrimitiveModelEntity modelEntity, 
            String methodName, Object... arguments) {
        HistoryDb history = (HistoryDb) modelEntity.getModel().hist();
        MethodCall call = null;
        // With no log wanted, call stays null and the handle only manages the call handle and
        // event queuing.
        if (history.shouldStartLog()) {
            call = new MethodCall(modelEntity, methodName, arguments);
        }
        return new MethodHandle(call, history);
    }

    public static MethodHandle beginHistoryLogNameNoArgs(ModelEntity modelEntity, 
            String methodName) {
        HistoryDb history = (HistoryDb) modelEntity.getModel().hist();
        MethodCall call = null;
        if (history.shouldStartLog()) {
            // Built from the name only, so no arguments are captured.
            call = new MethodCall(modelEntity, false, methodName);
        }
        return new MethodHandle(call, history);
    }

    public static MethodHandle beginTypedHistoryLogName(PrimitiveModelEntity modelEntity,
            String methodName, Object... arguments) {
        HistoryDb history = (HistoryDb) modelEntity.getModel().hist();
        TypedMethodCall call = null;
        if (history.shouldStartLog()) {
            call = new TypedMethodCall(modelEntity, methodName, arguments);
        }
        return new MethodHandle(call, history);
    }
    
    /**
     * Returned by every begin method; the history's call handle opened in the constructor is
     * closed once, by whichever of completeLog or close runs first, and the handle should still be
     * closed after completeLog so queued events are released.
     */
    public static class MethodHandle extends EventQueueHandler {

        private final MethodCall call;

        /**
         * Guards endCallHandle so that completeLog followed by close, or a repeated close, closes
         * the history's call handle only once.
         */
        private final AtomicBoolean callHandleOpen = new AtomicBoolean(true);

        
        private MethodHandle(HistoryDb hist) {
            this(hist, true);
        }

        private MethodHandle(HistoryDb hist, boolean queueEvents) {
            // The node goes to EventQueueHandler only when queuing is wanted and a history exists;
            // a null node means no events are queued.
            super((hist != null && queueEvents ? hist.node : null) , hist);
            if (hist != null) {
                hist.openCallHandle();
            }
            call = null;
        }

        private MethodHandle(MethodCall call, HistoryDb hist) {
            this(call, hist, true);
        }
        
        private MethodHandle(MethodCall call, HistoryDb hist, boolean queueEvents) {
            // hist must not be null here, as its node and call handle are used directly.
            super(queueEvents ? hist.node : null, hist);
            hist.openCallHandle();
            this.call = call;
        }
        
        public <T> T completeLog(T returnValue) {
            // The call handle is closed before the entry is logged; the return value is attached
            // to the call and handed back unchanged, so a caller can write return
            // handle.completeLog(x).
            this.endCallHandle();
            // Nothing is logged when no call was recorded or when the history does not want
            // logging at this point.
            if (call != null && this.history.shouldLog()) {
                this.call.setReturn(returnValue);
                this.history.log(call);
            }
            return returnValue;
        }

        public void completeLog() {
            this.endCallHandle();
            if (call != null && this.history.shouldLog()) {
                this.history.log(this.call);
            }
        }
        
        @Override
        public final void close() {
            // The call handle is ended before the queued events are released, in the same order
            // whether or not completeLog ran.
            this.endCallHandle();
            super.close();
        }

        private void endCallHandle() {
            if (this.callHandleOpen.getAndSet(false) && this.history != null) {
                this.history.closeCallHandle();
            }
        }

        /**
         * Has no effect on a handle without a recorded call.
         */
        public void setUseVarArgs(boolean useVarArgs) {
            if (call != null) {
                call.setUseVarArgs(useVarArgs);
            }
            
        }

        
        
    }

    /**
     * Keyed by node type; a type whose Db class could not be found is stored with a null value, so
     * later nodes of that type skip the package search and get a stub.
     */
    private static final HashMap<String, Constructor<?>> constructorCache = new HashMap<>();

    /**
     * Starts with the node and then factory creates the ModelEntityDb object using packages search
     */
    public static PrimitiveModelEntityDb createNode(Node node) {
        PrimitiveModelEntityDb result = null;
        // A type seen before, including one mapped to null, goes to the cached branch below.
        if (!constructorCache.containsKey(node.getType())) {

            String modTypeSimpName = "";
            Class<?> clazz = null;
            // Just try a series of packages while trying to load the class
            for (String prefix : Arrays.asList("", "physics.", "application.", "design.")) {
                try {
                    // For example, node type "Foo" is tried as com.zentaria.model.dbmodel.FooDb, and
                    // then as com.zentaria.model.dbmodel.physics.FooDb.
                    modTypeSimpName = "com.zentaria.model.dbmodel." + prefix + node.getType() + "Db";
                    clazz = Class.forName(modTypeSimpName);
                    break;
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }

            // Nothing loaded from any of the four packages, so the miss is cached with a null
            // constructor.
            if (clazz == null) {
                System.err.println("Failed to find: " + node.getType() + "Db");
                constructorCache.put(node.getType(), null);
            }

            if (clazz != null) {
                try {
                    // The found class must declare a constructor taking a single Node.
                    result = (PrimitiveModelEntityDb) clazz.getDeclaredConstructor(Node.class).newInstance(node);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // For a throwing constructor, the exception it threw is printed rather than
                    // the reflection wrapper.
                    Throwable cause = e.getCause();
                    if (cause != null)
                        cause.printStackTrace();
                    else
                        e.printStackTrace();
                }
                // Each reflective failure above is only printed; result stays null and the node
                // gets a stub below.
                if (result == null) {
                    System.err.println("Failed to load: " + node.getType() + "Db");
                }
            }

        } else {
            Constructor<?> c = constructorCache.get(node.getType());
            // A null entry, cached for a type whose class was not found, skips construction and
            // leads to the stub.
            if (c != null) {
                try {
                    result = (PrimitiveModelEntityDb) c.newInstance(node);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause != null)
                        cause.printStackTrace();
                    else
                        e.printStackTrace();
                }
            }
        }

        // Never returns null: any failure yields a ModelEntityDbStub for the node.
        return (result != null) ? result : new ModelEntityDbStub(node);
    }
    
    /**
     * Method call on a model entity, addressed by its node location so it can be turned into bytes
     * and replayed against a model's root.
     */
    public static class ModelObjectMethodCall implements IModelObjectMethodCall {

        /**
         * Holds an entity argument's node location after decoding, until invoke resolves it
         * against a model's root.
         */
        private static class ArgReference {
            int [] location;

            public ArgReference(int[] location) {
                this.location = location;
            }
        }
        /**
         * Node location of the target entity, taken from its node when the call is built.
         */
        private final int[] location;
        
        private final String methodName;
        
        private final Object[] args;
        
        public ModelObjectMethodCall(PrimitiveModelEntity modelObject, String methodName, Object[] args) {
            this.location = modelObject.getNode().getLocation();
            this.methodName = methodName;
            this.args = args;
        }
        
        public ModelObjectMethodCall(byte[] bytes) {
            final ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
            final DataInputStream in = new DataInputStream(bin);
            try {
                // Reads the layout written by toByteArray: target location, method name, argument
                // count, then for each argument a presence byte and, if present, a type id
                // followed by the value.
                location = (int[]) Primitives.INTARRAY.fromBinary(null, in);
                methodName = in.readUTF();
                int argc = in.readInt();
                args = new Object[argc];
                for (int i = 0; i < argc; i++) {
                    // A zero byte leaves the slot null; any other byte means a value follows.
                    if (in.read() != 0) {
                        int pType = in.readInt();
                        // Entity arguments come back as ArgReference rather than entities, because
                        // the bytes hold only a node location.
                        if (pType == Primitives.REFERENCE.getTypeId()) {
                            int[] nodeLocation = (int[]) Primitives.INTARRAY.fromBinary(null, in);
                            args[i] = new ArgReference(nodeLocation);
                        } else {
                            Primitives pr = Primitives.getPrimitive(pType);
                            args[i] = pr.fromBinary(null, in);
                        }
                    }
                }
            } catch (IOException e) {
                // Stream errors are rethrown unchecked, so a malformed byte array fails the
                // constructor.
                throw new RuntimeException(e);
            }
        }
        
        public byte[] toByteArray() {
            final ByteArrayOutputStream bout = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bout);
            try {
                Primitives.INTARRAY.toBinary(out, location);
                out.writeUTF(methodName);
                // For example, arguments ("a", null) write count 2, then byte 1 with the first
                // argument's type id and value, then byte 0 alone.
                out.writeInt(args.length);
                for (int i = 0; i < args.length; i++) {
                    final Object arg = args[i];
                    if (arg == null) {
                        out.write(0);
                    } else {
                        out.write(1);
                        // Entities are written as the REFERENCE type id plus their node location;
                        // every other value is encoded by the Primitives type that
                        // getTypeFromObject returns for it.
                        if (args[i] instanceof PrimitiveModelEntity) {
                            Node nodeArg = ((PrimitiveModelEntity) arg).getNode();
                            out.writeInt(Primitives.REFERENCE.getTypeId());
                            Primitives.INTARRAY.toBinary(out, nodeArg.getLocation());
                        } else {
                            Primitives tp = Primitives.getTypeFromObject(arg);
                            out.writeInt(tp.getTypeId());
                            tp.toBinary(out, args[i]);
                        }                        
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return bout.toByteArray();
        }

        @Override
        public Object invoke(Model model) {
            Root root = model.getNode().getRoot();
            Node modelObjectNode = root.resolve(location);
            // ArgReference slots are replaced in place with the entities they resolve to, so a
            // later invoke finds entities there and leaves them.
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof ArgReference) {
                    Node nodeArg = root.resolve(((ArgReference) args[i]).location);
                    args[i] = nodeArg.getObjectEntity();
                }
            }
            // The method is looked up through invokeByName, so overloads are chosen by the runtime
            // classes of the arguments.
            return invokeByName(modelObjectNode.getObjectEntity(), methodName, args);
        }
        
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(methodName);
            sb.append("(");
            for (int i = 0; i < args.length; i++) {
                if (i > 0) sb.append(", ");
                // Arrays are shown by type name; for example, move with arguments {new int[]{1,
                // 2}, null} prints move(int[], null).
                if (args[i] == null || !args[i].getClass().isArray()) {
                    sb.append(args[i]);
                } else {
                    sb.append(args[i].getClass().getSimpleName());
                }
            }
            sb.append(")");
            return sb.toString();
        }
    }
    
    /**
     * Keyed by target class name and a string of the method name plus argument classes; only
     * successful lookups are stored.
     */
    private static final Map<StringPair<String, String>, Method> methodCache = new HashMap<>();
    
    public static <T> ModelCallResult<T> runClusterOperation(PrimitiveModelEntityDb modelObject, Object... args) {
        // An empty result tells the calling entity method to run its own body; this happens when
        // clustering is off, the entity is in create reset, or cluster operations are blocked for
        // the model.
        if (!ClusterFileUtil.isEnabled() || modelObject.isCreateReset() || modelObject.getModel().isClusterOperationsBlocked()) {        
            return new ModelCallResult<>();
        }   
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Index 2 is the entity method that called this one; its name is sent and then used to
        // call it again locally.
        String methodName = trace[2].getMethodName();
        // save the model
        final byte[] modelBytes = modelObject.node.getRoot().toBinaryArray();
        // process the op
        final ModelObjectMethodCall methodCall = new ModelObjectMethodCall(modelObject, methodName, args);
        ModelDb modelDb = modelObject.getModel();
        // The model bytes are taken before the method runs, so the cluster side gets the model
        // state as it was before the call.
        ClusterFileUtil.sendOperation(modelDb, modelBytes, methodCall.toByteArray(), modelDb.isLocalModel());
        // call the method again locally and save its return value
        Throwable error = null;
        ModelCallResult<T> result = null;
        // the local run is no cluster operation again
        boolean blocked = modelDb.isClusterOperationsBlocked();
        // Blocking makes the re-entered method's own runClusterOperation call return empty, so its
        // body runs locally; for example, foo(x) calling runClusterOperation(this, x) sends foo,
        // then invokes foo(x) again, which now gets an empty result and executes.
        modelDb.setBlockClusterOperations(true);
        try {
            CacheManager.getCacheManager().expungeAllFromMemory(true);
            result = new ModelCallResult<T>((T) invokeByName(modelObject, methodName, args));
        } catch (Throwable t) {
            error = t;
        } finally {
            // The previous flag is restored rather than cleared, so a call made while already
            // blocked leaves it blocked.
            modelDb.setBlockClusterOperations(blocked);
        }
        // Any throwable from the local run reaches handleError only after the flag is restored.
        ClusterFileUtil.handleError(error);
        return result;
    }
    
    public static Object invokeByName(Object modelObject, String methodName, Object[] args) {
        // The key joins the method name with each argument's class, full names for objects and
        // simple names for arrays; for example, set on a p.Box with arguments ("a", null) gives
        // the key (p.Box, setjava.lang.String(null)).
        StringBuilder argsString = new StringBuilder(methodName);
        // Null arguments add a marker to the key. For example, set("a", null) and set("a") give
        // different keys.
        for (Object obj : args) {
            if (obj != null) {
                Class<?> clazz = obj.getClass();
                if (clazz.isArray()) {
                    argsString.append(clazz.getSimpleName());
                } else {
                    argsString.append(clazz.getName());
                }
            } else {
                argsString.append("(null)");
            }
         }
        StringPair<String, String> cacheKey = StringPair.of(modelObject.getClass().getName(), argsString.toString());
        if (!methodCache.containsKey(cacheKey)) {
            // getMethods covers public methods only, inherited ones included, in no fixed order;
            // the first method with the right name, parameter count and assignable arguments is
            // cached.
            Method[] methods = modelObject.getClass().getMethods();
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    if (parameterTypes.length == args.length) {
                        boolean passed = true;
                        for (int i = 0; i < args.length; i++) {
                            // box primitive parameter types for the assignability check
                            if (parameterTypes[i] == int.class) {
                                parameterTypes[i] = Integer.class;
                            } else if (parameterTypes[i] == long.class) {
                                parameterTypes[i] = Long.class;
                            } else if (parameterTypes[i] == boolean.class) {
                                parameterTypes[i] = Boolean.class;
                            } else if (parameterTypes[i] == char.class) {
                                parameterTypes[i] = Character.class;
                            } else if (parameterTypes[i] == short.class) {
                                parameterTypes[i] = Short.class;
                            } else if (parameterTypes[i] == byte.class) {
                                parameterTypes[i] = Byte.class;
                            } else if (parameterTypes[i] == double.class) {
                                parameterTypes[i] = Double.class;
                            } else if (parameterTypes[i] == float.class) {
                                parameterTypes[i] = Float.class;
                            }
                            // A null argument matches any parameter type; if that parameter is
                            // primitive, Method.invoke rejects it with IllegalArgumentException,
                            // which is reported below as unclear argument binding.
                            if (args[i] == null || parameterTypes[i].isAssignableFrom(args[i].getClass())) {
                            } else {
                                passed = false;
                                break;
                            }
                        }
                        if (passed) {
                            methodCache.put(cacheKey, method);
                            break;
                        }
                    }
                }
            }
        }
        // Still null when nothing matched; misses are not cached, so the search repeats on the
        // next call with the same key.
        Method method = methodCache.get(cacheKey);
        String objName = (modelObject instanceof ModelEntity) ?
                ((ModelEntity) modelObject).getDefaultName() : modelObject.getClass().getSimpleName();
        if (method != null) {
            try {
                return method.invoke(modelObject, args);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException("Failed to invoke method " + methodName + " on " +
                        objName + ": Unclear argument binding.", e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Failed to invoke method " + methodName + " on " +
                        objName, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getTargetException();
                // Unchecked exceptions from the target propagate unchanged; checked ones are
                // wrapped in FlException.
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                } else {
                    throw new FlException(cause);
                }
            }
        } else {
            throw new IllegalArgumentException("Failed to invoke method " + methodName + " on " +
                    objName);
        }
    }

    /**
     * Return class that stores the return value of a cluster node-model object method call.
     *
     * @param <T> The return value's class (if not void).
     */
    static class ModelCallResult<T> {
        /**
         * True only for the no-value constructor, so a method that returns null or is void still
         * gives a non-empty result once it ran through the cluster path.
         */
        private final boolean empty;
        T value;
        ModelCallResult() {
            this.empty = true;
        }
        ModelCallResult(T value) {
            this.value = value;
            this.empty = false;
        }
        public boolean isEmpty() {
            return empty;
        }
        // The callers spell "the caller runs the method body itself" in these ways; all mean isEmpty.
        public boolean shouldRunLocally() { return isEmpty(); }
        public boolean shouldRun() { return isEmpty(); }
        public boolean runLocally() { return isEmpty(); }
        public boolean shouldProceed() { return isEmpty(); }
        public boolean proceed() { return isEmpty(); }
        public boolean proceedLocally() { return isEmpty(); }
        public boolean shouldApplyLocally() { return isEmpty(); }
        public boolean shouldExecute() { return isEmpty(); }
        public boolean isSuccessful() { return isEmpty(); }
        /**
         * Meaningful only when isEmpty is false; an empty result holds null.
         */
        public T getValue() {
            return value;
        }
        public String toString() {
            return (value != null) ? value.toString() : "null";
        }
    }
    
    public static ModelDb copy(ModelDb model, String ... tags) {
        Root oldRoot = model.getRootNode();
        // The new root is named copy plus the model's tag, takes the meta model's defaults for the
        // old root's type and subtype, and keeps the old creation and modification times.
        Root newRoot = new Root("copy" + model.tag(), oldRoot.getMetaModel().getDefaults(null,
                oldRoot.getType(), oldRoot.getSubType()), oldRoot.getCreationTime(), 
                oldRoot.getModificationTime());
        newRoot.setMetaModel(oldRoot.getMetaModel());
        // Binary resources are read through an adapter over the old root's binary manager, and the
        // file resource manager object is shared with the original.
        newRoot.setResourceProvider(
                new SimpleBinaryResourceProvider(new BinaryManagerAdapter(oldRoot.getBinaryManager())));
        newRoot.setFileResourceManager(model.getRootNode().getFileResourceManager());
        
        Set<String> tagsSet = new HashSet<>();
        // Duplicate tags collapse in the set; with no tags an empty set is passed to copyModel.
        tagsSet.addAll(Arrays.asList(tags));
        oldRoot.copyModel(newRoot, tagsSet);
        // The copy's model entity is taken from the new root after copyModel has filled it.
        return (ModelDb) newRoot.getObjectEntity();
    }

}
