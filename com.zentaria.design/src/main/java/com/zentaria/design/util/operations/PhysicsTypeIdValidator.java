/*
 * Validates a proposed physics type identifier. It must pass a wrapped base check and must not
 * equal any built-in application mode id. Those ids are collected once, in the static initializer,
 * from every extension registered under com.zentaria.model.applmodecreator. They sit in one static
 * set shared by all instances, which isValid checks before calling the base check.
 */
package com.zentaria.design.util.operations;

import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplModeCreator;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.ArrayMethods;

import java.util.Collection;
import java.util.HashSet;

/**
 * A validator checking that the given string is a unique type identifier for physics plug-ins.
 *
 */
public class PhysicsTypeIdValidator extends PropCheck {
    
    private static final Collection<String> registeredApplModeIds = new HashSet<String>();
    
    private static boolean initialized = false;
    
    static {
        initRegisteredApplModeIds();
    }
    
    private static synchronized void initRegisteredApplModeIds() {
        // Guards against filling the shared set twice; a second run, or a set that is already
        // non-empty, raises an error.
        if (initialized || registeredApplModeIds.size() > 0) {
            throw new RuntimeException("Internal builder error.");
        }
        initialized = true;
        IApplModeCreator[] bCList = com.zentaria.util.methods.PluginUtil.getExtensions("com.zentaria.model.applmodecreator", com.zentaria.model.applapi.IApplModeCreator.class);
        int length = bCList.length;
        IApplModeCreator creator;
        for (int i = 0; i < length; i++ ) {
            creator = bCList[i];
            ApplModeID[] builtinIDs = creator.registerApplModeIDs(com.zentaria.model.applapi.IApplModeCreator.TYPE.BUILT_IN);
            for (ApplModeID id : builtinIDs) {
                // A built-in id offered by two creators is an error only in development mode.
                // Otherwise the duplicate is added again, and the set keeps a single copy.
                if (registeredApplModeIds.contains(id.getID()) && SystemUtil.isDevelop()) {
                    throw new RuntimeException("Internal builder error.");
                }
                registeredApplModeIds.add(id.getID());
            }
        }
    }
    
    /**
     * Creates a validator that will validate a given string as a unique
     * type identifier according to some other underlying validator.
     * @param baseValidator the underlying validator
     */
    public PhysicsTypeIdValidator(PropertyCheck baseValidator) {
        this.baseValidator = baseValidator;
    }
    
    private PropertyCheck baseValidator;
    
    public boolean isValid(String id) {
        // An id already registered as built-in is rejected whatever the base check says. E.g. a
        // base-valid id equal to a built-in id gives false.
        if (registeredApplModeIds.contains(id) || !baseValidator.isValid(id)) return false;
        return true;
    }
    
    public String[] describeValid() {
        // The uniqueness requirement is listed first, followed by the base check's own
        // descriptions.
        return  ArrayUtil.concatArrays(
                new String[][]{new String[]{ "A_unique_physics_type_id" }, baseValidator.describeValid()});
    }
}
