/*
 * Manages a list of physics fields in two ways. For resets, it repeats reset passes over all
 * fields until one pass has no failure. For duplication of a clipboard copy, it records on the
 * target list's method the field names that belong to physics interfaces left out of the paste.
 * isFieldAllowed reads that set, which exists only while createDuplicate runs and is cleared in a
 * finally block.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.dbimodel.physics.PhysicsFieldList;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class PhysicsFieldListMethod<T extends PhysicsField> extends ModelEntityListMethod<T> {
   /**
    * Null except during a clipboard duplicate into this list. Null means every field name is
    * allowed.
    */
   private Collection<String> excludedFields = null;

   public PhysicsFieldListMethod(PrimitiveModelEntity entity) {
      super(entity);
   }

   @Override
   public PhysicsFieldList<T> getMe() {
      return (PhysicsFieldList)this.getEntity();
   }

   // Repeats the pass up to five times until no field fails; otherwise rethrows the first failure.
   public void createReset(PhysicsFieldList<T> list, boolean onlyCreate) {
      FlException failure = null;

      // Each attempt resets every field from the entry with the same tag in the given list and
      // keeps only the first exception. If one field fails every time, all five attempts run and
      // that failure is thrown.
      for(int attempt = 0; attempt < 5; ++attempt) {
         failure = null;
         Iterator iterator = this.getMe().iterator();

         while(iterator.hasNext()) {
            PhysicsField field = (PhysicsField)iterator.next();

            try {
               field.createReset(list.get(field.tag()), onlyCreate);
            } catch (FlException e) {
               if (failure == null) {
                  failure = e;
               }
            }
         }

         if (failure == null) {
            break;
         }
      }

      if (failure != null) {
         throw failure;
      }
   }

   boolean isFieldAllowed(String field) {
      // False only for names recorded in excludedFields.
      return this.excludedFields == null || !this.excludedFields.contains(field);
   }

   @Override
   public void createDuplicate(ModelEntity entity) {
      super.createDuplicate(entity);
      PhysicsFieldList list = (PhysicsFieldList)entity;
      // The excluded set is stored on the target list's method, not on this one.
      PhysicsFieldListMethod method = (PhysicsFieldListMethod)list.method();

      try {
         if (this.getMe().isClipboardCopy()) {
            Model model = entity.getModel();
            CopyPasteInfo pasteInfo = this.getMe().getPasteInfo();
            Collection pastedPaths = new HashSet();
            // Holds the path each physics interface in the paste info was pasted to, found through
            // its copied path.
            pasteInfo.entityStream(Physics.class).forEach((physics) -> {
               pastedPaths.add(pasteInfo.getPastedPath(pasteInfo.getCopiedPath(physics)));
            });
            // Record the field names of physics interfaces that are not being pasted.
            method.excludedFields = new HashSet();
            Iterator physicsIterator = model.physics().iterator();

            while(physicsIterator.hasNext()) {
               Physics physics = (Physics)physicsIterator.next();
               if (!pastedPaths.contains(ModelEntityUtil.getEntityPath(physics))) {
                  Iterator fieldIterator = physics.field().iterator();

                  while(fieldIterator.hasNext()) {
                     PhysicsField field = (PhysicsField)fieldIterator.next();
                     method.excludedFields.add(field.field());
                  }
               }
            }
         }

         Iterator iterator = this.getMe().iterator();

         while(iterator.hasNext()) {
            PhysicsField field = (PhysicsField)iterator.next();
            // Only fields whose tag also exists in the target list are duplicated. The others are
            // skipped.
            if (list.hasTag(field.tag())) {
               field.createDuplicate(list.get(field.tag()));
            }
         }
      } finally {
         // Runs even when a field duplicate throws, so afterwards isFieldAllowed accepts every
         // name again.
         method.excludedFields = null;
      }

   }
}
