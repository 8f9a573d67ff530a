package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Creates operations through the registered operation providers.
 */
public class OperationManager {

   /**
    * Providers are plugins registered under this key.
    */
   private static final String providerPluginKey = "com.zentaria.model.operationprovider";
   private static volatile IOperationProvider[] providers = null;
   /**
    * Only results for null entity lists are cached, because entity-specific results can differ.
    */
   private static Map<OperationType, String[]> allowedSequenceCache = new HashMap<OperationType, String[]>();

   /**
    * Determine all operations defined in a specific context namespace.
    *
    * @param type The context of the operations (ie. the base scope)
    * @param ents ModelEntities to which the context applies. May be null.
    * @return The name of the operations.
    */
   public static String[] getAllowedSequenceOperations(OperationType type, ModelEntityList<?> ents) {
      // Providers load lazily on first use and stay the same for the rest of the run.
      if (providers == null) {
         loadProviders();
      }

      if (ents == null && allowedSequenceCache.containsKey(type)) {
         return allowedSequenceCache.get(type);
      }

      LinkedHashSet<String> allowed = new LinkedHashSet<String>();

      // A provider returning null adds nothing.
      for (IOperationProvider p : providers) {
         String[] creatableNames = p.getAllowedSequenceOperations(type, ents);

         if (creatableNames != null) {
            allowed.addAll(ArrayUtil.asList(creatableNames));
         }
      }

      String[] ops = allowed.toArray(new String[allowed.size()]);
      if (ents == null) {
         allowedSequenceCache.put(type, ops);
      }
      return ops;
   }

   /**
    * Create an operation by name.
    *
    * @param type The context of the required operation
    * @param operationName Name of the requested operation.
    * @return The new requested operation.
    */
   public static IOperation create(OperationType type, String operationName) {
      if (providers == null) {
         loadProviders();
      }

      // The first provider returning a non-null operation wins, so provider order decides any name
      // clash.
      for (IOperationProvider p : providers) {
         IOperation op = p.create(type, operationName);
         if (op != null) {
            return op;
         }
      }

      // The error carries the requested operation name as a parameter.
      FlException err = new FlException("Unknown_operation");
      err.addParameterPair("Operation", operationName);
      throw err;
   }

   private static void loadProviders() {
      ArrayList<IOperationProvider> al = new ArrayList<IOperationProvider>();
      IOperationProvider[] loaded = PluginUtil.getPlugins(providerPluginKey, IOperationProvider.class);
      for (int i = 0; i < loaded.length; i++) {
         al.add(loaded[i]);
      }

      providers = al.toArray(new IOperationProvider[al.size()]);
   }
}
