/*
 * Stands in for a reference during EMF migration by holding a model path until the whole model
 * exists. Each instance adds itself to a static pending list; initializeMigration must run before
 * any is built, and finishMigration resolves all of them against the root and discards the list.
 * While the path is set, resolve throws, no references can be added and equality compares paths.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.Root;
import com.zentaria.model.dbimodel.ModelEntity;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class MigrationDReference extends DReference {
   /**
    * Shared by all instances; null outside a migration, so construction then throws.
    */
   private static ArrayList<MigrationDReference> pendingReferences;
   private String modelPath;

   public static void initializeMigration() {
      pendingReferences = new ArrayList();
   }

   public static void finishMigration(Root root) {
      Iterator iterator = pendingReferences.iterator();

      while(iterator.hasNext()) {
         MigrationDReference ref = (MigrationDReference)iterator.next();
         ref.resolveMigration(root);
      }

      pendingReferences = null;
   }

   public MigrationDReference(String modelPath) {
      // Built with no root; the root is supplied only when resolveMigration runs.
      super((Root)null);
      if(pendingReferences == null) {
         throw new NullPointerException("Migration not initialized");
      } else {
         pendingReferences.add(this);
         this.modelPath = modelPath;
      }
   }

   public MigrationDReference(ModelEntity entity) {
      this(entity.resolveModelPath());
   }

   @Override
   protected boolean canAddReference() {
      // Adding references is refused until the path has been resolved and cleared.
      return this.modelPath == null;
   }

   @Override
   public Object fromAttribute(Primitives primType, String str) {
      throw new UnsupportedOperationException();
   }

   @Override
   public Object fromBinary(Node parent, Primitives primType, DataInputStream in) throws IOException {
      throw new UnsupportedOperationException();
   }

   private void resolveMigration(Root root) {
      this.setRoot(root);
      // The stored path is parsed by the inherited attribute reader, which this class disables for
      // outside callers.
      super.fromAttribute(Primitives.REFERENCE, this.modelPath);
      this.modelPath = null;
   }

   @Override
   public Node resolve() {
      if(this.modelPath != null) {
         throw new IllegalStateException("Migration not completed:" + this.modelPath);
      } else {
         return super.resolve();
      }
   }

   @Override
   public boolean equals(Object other) {
      // Two unresolved references are equal when their paths match; in every other case the
      // inherited equality applies.
      return this.modelPath != null && other instanceof MigrationDReference && ((MigrationDReference)other).modelPath != null?this.modelPath.equals(((MigrationDReference)other).modelPath):super.equals(other);
   }

   @Override
   public String toString() {
      return this.modelPath != null?"MRef:" + this.modelPath:super.toString();
   }

   public String getStringRep() {
      if(this.modelPath == null) {
         throw new IllegalStateException();
      } else {
         return this.modelPath;
      }
   }

   public void clear() {
      this.modelPath = null;
   }
}
