package com.zentaria.api.database;

import com.zentaria.api.database.clientimpl.DatabaseClientApiParamGenerators;
import com.zentaria.api.database.common.DatabaseApiProviderHolder;
import com.zentaria.api.database.param.DatabaseApiParamGenerators;

/**
 * A utility to get access to default database API services.
 */
public final class DatabaseApiUtil {
   /**
    * Private constructor in accordance with utility class idiom.
    */
   private DatabaseApiUtil() {
       // The empty statement only fills the body; the private constructor is what keeps this class
       // from being instantiated.
       ;
   }

   /**
    * Returns the default database API.
    *
    * @return A database API instance.
    */
   public static DatabaseApi api() {
       // The provider is looked up on every call rather than cached here, so whatever provider the
       // holder carries at call time is the one used.
       return DatabaseApiProviderHolder.INSTANCE.getProvider().databaseApi();
   }

   /**
    * Returns the default database API parameter generators.
    *
    * @return A database API parameter generators object.
    */
   public static DatabaseApiParamGenerators param() {
       // Every caller shares the single generators instance created during class initialization.
       return DATABASE_API_PARAM_GENERATORS;
   }

   /**
    * This static final field is initialized once, when the class is initialized; its place below
    * the methods does not affect when it is set.
    */
   private static final DatabaseApiParamGenerators DATABASE_API_PARAM_GENERATORS =
           new DatabaseClientApiParamGenerators();
}
