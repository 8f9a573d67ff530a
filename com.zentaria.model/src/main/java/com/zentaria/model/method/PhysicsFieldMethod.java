/*
 * Changes the name and component names of a physics field, keeping fields that share a name
 * consistent across every initialized physics of the same model. The two setters, setFieldname and
 * setComponents, scan those physics to find the fields synchronized with this one (same field
 * name) and the component names used by all other fields. They validate the new value against both
 * groups and write it only through setFieldnameGen and setComponentsGen. The indexed accessors
 * (component and fieldname) all funnel into these setters. createDuplicate copies the name and
 * components onto a paste target, makes a second pass after generating fresh components, and
 * records conflicts for clipboard copies. setDefaultNames applies the stored defaults, or
 * generated ones when none are stored.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.dbimodel.physics.PhysicsFieldList;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.util.classes.IndexedName;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.xml.sax.helpers.AttributesImpl;

public class PhysicsFieldMethod extends ModelEntityMethod {

   public PhysicsFieldMethod(PrimitiveModelEntity primitiveEntity) {
      super(primitiveEntity);
   }

   @Override
   public PhysicsField getMe() {
      return (PhysicsField)this.getEntity();
   }

   /**
    * Rejects null or empty names and returns at once if the name is unchanged.
    * checkSynchronizedFieldName runs before anything else, so joining an incompatible or inhibited
    * field throws before any state is read for the rename.
    */
   public void setFieldname(String fieldNameArg) {
      if(FlStringUtil.isNullOrEmpty(fieldNameArg)) {
         throw new FlException("Name_cannot_be_an_empty_string");
      }
      PhysicsField thisField = this.getMe();
      if(fieldNameArg.equals(thisField.getFieldname())) {
         return;
      }
      this.checkSynchronizedFieldName(fieldNameArg);
      IApplField appField = thisField.getField();
      PhysicsField otherField = null;
      boolean otherFieldFound = false;

      // otherField ends as the last other field already carrying the new name, which is the group
      // this field will join. otherFieldFound records that some field still keeps the old name, so
      // this field is leaving a group.
      for(Physics others : this.getModel().physics()) {
         if(others.isAppInitialized() && others.model().equals(this.model())) {
            for(PhysicsField f : others.field()) {
               if(f != thisField) {
                  if(f.getFieldname().equals(fieldNameArg)) {
                     otherField = f;
                  } else if(f.getFieldname().equals(thisField.getFieldname())) {
                     otherFieldFound = true;
                  }
               }
            }
         }
      }

      boolean compNamesChanged = false;
      String[] newCompNames = null;
      // When leaving a group, the field gets fresh component names built from the new name so they
      // do not collide with the group it leaves. For example, a field renamed from "u" to "v"
      // while another field keeps "u" gets components generated from "v".
      if(otherFieldFound) {
         newCompNames = newComponentNames(fieldNameArg, thisField, thisField.getComponents().length);
         compNamesChanged = true;
      }

      if(otherField != null) {
         // A null result from isCompatibleFields means the fields are compatible; the joining
         // field then takes a copy of the group's components so both share the same names.
         if(ApplAPIUtil.isCompatibleFields(thisField, otherField) == null) {
            newCompNames = FlStringUtil.copy(otherField.getComponents());
         }

         compNamesChanged = true;
      }

      // The application field has the last word on name syntax; a non-null return is the error
      // text to report.
      String errorMessage = appField.checkFieldName(fieldNameArg, thisField.getTag(), thisField.getApplmode().getApp());
      if(errorMessage != null) {
         throw new FlException(errorMessage);
      }

      // A scalar field is one that is not variable-dimension and whose only allowed dimension is
      // 1. Its new name must not equal any component of a field outside the group being joined.
      // For example, if another field has components "u" and "w", renaming a scalar to "u" throws.
      if(!appField.isVarDim() && appField.getAllowedDim().length == 1 && appField.getAllowedDim()[0] == 1) {
         // A scalar field uses its field name as its only component name
         HashSet usedCompNames = new HashSet();

         for(Physics physics : this.getModel().physics()) {
            if(physics.isAppInitialized() && physics.model().equals(this.model())) {
               for(PhysicsField f : physics.field()) {
                  if(f != thisField && !f.getFieldname().equals(fieldNameArg)) {
                     usedCompNames.addAll(Arrays.asList(f.getComponents()));
                  }
               }
            }
         }

         if(usedCompNames.contains(fieldNameArg)) {
            throw new PhysicsFieldMethod.PhysicsFieldSynchronizationError("The_variable_names_must_be_unique");
         }

         newCompNames = new String[]{fieldNameArg};
         compNamesChanged = true;
      }

      // The name is written only after all checks have passed, so an invalid name changes
      // nothing.
      thisField.setFieldnameGen(fieldNameArg);
      if(compNamesChanged) {
         thisField.setComponentsGen(newCompNames);
      }
   }

   /**
    * Builds names that avoid every field and component name in use, as reported by
    * MultiphysicsUtil for the model. The new name goes through FlStringUtil.stripNumberSuffix to
    * get a prefix. The application field first proposes default names from that prefix, then
    * derives numNewFields names from those candidates.
    */
   private static String[] newComponentNames(String fieldNameArg, PhysicsField thisField, int numNewFields) {
      HashSet fieldNames = MultiphysicsUtil.getAllFieldNames(thisField.getModel(), thisField);
      fieldNames.addAll(MultiphysicsUtil.getAllCompNames(thisField.getModel(), thisField));
      String fieldNamePrefix = FlStringUtil.stripNumberSuffix(fieldNameArg);
      IApplField appField = thisField.getField();
      String[] candidateCompNames = appField.makeDefaultCompNames(fieldNamePrefix, fieldNames);
      String[] compNames = appField.makeNewCompNames(fieldNamePrefix, candidateCompNames, numNewFields, fieldNames);
      return compNames;
   }

   /**
    * Validates with the application field first. It then sorts every other field in initialized
    * physics of this model: fields with the same name go to generalizedAppFields, and the
    * components of all the rest go to otherCompNames.
    */
   public void setComponents(String[] componentNamesArg) {
      PhysicsField thisField = this.getMe();
      String checkCompNameRetVal = thisField.getField().checkCompNames(componentNamesArg, thisField.getTag(), thisField.getApplmode().getApp());
      if(checkCompNameRetVal != null) {
         throw new FlException(checkCompNameRetVal);
      }
      ArrayList generalizedAppFields = new ArrayList();
      HashSet otherCompNames = new HashSet();

      for(Physics physics : this.getModel().physics()) {
         if(physics.isAppInitialized() && physics.model().equals(this.model())) {
            for(PhysicsField f : physics.field()) {
               if(f != thisField) {
                  if(f.getFieldname().equals(thisField.getFieldname())) {
                     generalizedAppFields.add(f);
                  } else {
                     otherCompNames.addAll(Arrays.asList(f.getComponents()));
                  }
               }
            }
         }
      }

      String[] names = componentNamesArg;
      int length = componentNamesArg.length;

      // A component may not reuse a name owned by an unsynchronized field, which keeps variable
      // names unique across the model.
      for(int i = 0; i < length; ++i) {
         String sizeOneIsAnythingAllowed = names[i];
         if(otherCompNames.contains(sizeOneIsAnythingAllowed)) {
            throw new PhysicsFieldMethod.PhysicsFieldSynchronizationError("The_variable_names_must_be_unique");
         }
      }

      // Growing past one component is refused if any synchronized field is scalar or size one,
      // because such a field cannot follow the new size.
      if(componentNamesArg.length > 1) {
         Iterator scalar = generalizedAppFields.iterator();

         while(scalar.hasNext()) {
            PhysicsField syncedField = (PhysicsField)scalar.next();
            if(ApplAPIUtil.isScalarFieldOrSizeOne(syncedField)) {
               PhysicsFieldMethod.PhysicsFieldSynchronizationError exception = new PhysicsFieldMethod.PhysicsFieldSynchronizationError("Failed_to_add_new_component_since_it_was_synchronized_with_an_unchangeable_field");
               exception.addParameterPair("Field", syncedField.field());
               exception.addParameterPair("Physics", syncedField.getApplmode().label() + " (" + syncedField.getApplmode().tag() + ")");
               throw exception;
            }
         }
      }

      // For a scalar field, or one whose field name is not shown, the first component doubles as
      // the field name. It must pass the synchronization check, and for a scalar the synchronized
      // fields are renamed with it so the group stays together.
      boolean scalarField = !this.getMe().getField().isVarDim() && this.getMe().getField().getAllowedDim().length == 1 && this.getMe().getField().getAllowedDim()[0] == 1;
      if((scalarField || !this.getMe().getField().showFieldName()) && componentNamesArg.length > 0) {
         this.checkSynchronizedFieldName(componentNamesArg[0]);
         if(!componentNamesArg[0].equals(this.getMe().getFieldname())) {
            this.getMe().setFieldnameGen(componentNamesArg[0]);
         }

         if(scalarField) {
            Iterator fieldIterator = generalizedAppFields.iterator();

            while(fieldIterator.hasNext()) {
               PhysicsField f = (PhysicsField)fieldIterator.next();
               if(!componentNamesArg[0].equals(f.field())) {
                  f.setFieldnameGen(componentNamesArg[0]);
               }
            }
         }
      }

      // Components are written only when they differ, which avoids a redundant setComponentsGen
      // call.
      if(!FlStringUtil.equals(componentNamesArg, this.getMe().getComponents())) {
         this.getMe().setComponentsGen(componentNamesArg);
      }

      // If this field is scalar or size one, its components are pushed to every synchronized
      // field. Each field gets its own copy, so no array is shared between fields.
      if(ApplAPIUtil.isScalarFieldOrSizeOne(this.getMe())) {
         Iterator fieldIterator = generalizedAppFields.iterator();

         while(fieldIterator.hasNext()) {
            PhysicsField f = (PhysicsField)fieldIterator.next();
            if(!FlStringUtil.equals(this.getMe().getComponents(), f.component())) {
               f.setComponentsGen(FlStringUtil.copy(this.getMe().getComponents()));
            }
         }
      }
   }

   /**
    * Positions are 1-based and may point one past the end to append. With components {"u","v"},
    * position 3 appends "w" to give {"u","v","w"}, position 1 replaces "u", and position 4 or 0
    * throws. The edit works on the copy returned by component(), so the field itself is only
    * changed by setComponents after validation.
    */
   public void component(int indexArg, String componentArg) {
      String[] oldComponents = this.component();
      --indexArg;
      int length = oldComponents.length;
      // Indexes past the append slot, and positions of 0 or below, are rejected here.
      if(indexArg > length || indexArg < 0) {
         FlException exception = new FlException("Vector_position_is_out_of_bounds.");
         exception.addParameterPair("Vector_length", FlStringUtil.valueOf(length));
         throw exception;
      }

      String[] newComponents;
      if(indexArg == length) {
         newComponents = new String[oldComponents.length + 1];
         System.arraycopy(oldComponents, 0, newComponents, 0, oldComponents.length);
         newComponents[length] = componentArg;
      } else {
         oldComponents[indexArg] = componentArg;
         newComponents = oldComponents;
      }

      this.setComponents(newComponents);
   }

   /**
    * Returns a fresh copy, or an empty array when no components are set, so callers can modify the
    * result freely.
    */
   public String[] component() {
      String[] oldComponents = this.getMe().getComponents();
      if(oldComponents == null) {
         return new String[0];
      } else {
         String[] newComponents = new String[oldComponents.length];
         System.arraycopy(oldComponents, 0, newComponents, 0, oldComponents.length);
         return newComponents;
      }
   }

   /**
    * A null name is reported as an empty string, so callers can compare names without null checks.
    */
   public String field() {
      String fieldName = this.getMe().getFieldname();
      return fieldName == null?"":fieldName;
   }

   /**
    * Copies this field's name and then its components onto fieldArg, calling each setter only
    * where the values differ.
    */
   public void createReset(PhysicsField fieldArg, boolean strict) {
      if(!this.getMe().field().equals(fieldArg.field())) {
         fieldArg.field(this.getMe().field());
      }

      if(!Arrays.equals(this.getMe().component(), fieldArg.component())) {
         fieldArg.component(this.getMe().component());
      }

   }

   /**
    * Runs at most two passes. If setting the name hits a synchronization error on the first pass
    * and the field is variable-dimension, the target gets freshly generated components (the
    * source's name and component count) and the loop continues to retry the name. Other failures
    * go to logPasteConflict, which decides whether to rethrow or keep the target's default.
    */
   @Override
   public void createDuplicate(ModelEntity targetArg) {
      super.createDuplicate(targetArg);
      PhysicsField source = this.getMe();
      PhysicsField target = (PhysicsField)targetArg;

      for(int succeeded = 0; succeeded < 2; ++succeeded) {
         if(!source.field().equals(target.field())) {
            try {
               target.field(source.field());
            } catch (PhysicsFieldMethod.PhysicsFieldSynchronizationError syncError) {
               if(succeeded == 0 && this.getMe().getField().isVarDim()) {
                  try {
                     target.component(newComponentNames(source.field(), target, source.component().length));
                     continue;
                  } catch (FlException ignored) {
                     // fall through and copy the components directly
                  }
               } else if(this.logPasteConflict(target, true, null, "Kept_default_dependent_variable_name_because_original_name_is_not_applicable_in_component_XYZ")) {
                  throw syncError;
               }
            } catch (FlException e) {
               if(this.logPasteConflict(target, true, e, "Kept_default_dependent_variable_name_because_original_name_is_not_applicable_in_component_XYZ")) {
                  throw e;
               }
            }
         }

         if(!Arrays.equals(source.component(), target.component())) {
            try {
               target.component(source.component());
            } catch (PhysicsFieldMethod.PhysicsFieldSynchronizationError syncError) {
               // A component synchronization error on the first pass is passed over because the
               // second pass retries. From the second pass on it is logged or rethrown.
               if(succeeded > 0 && this.logPasteConflict(target, false, null, "Kept_default_dependent_variable_components_because_original_compoents_are_not_applicable_in_component_XYZ")) {
                  throw syncError;
               }
            } catch (FlException e) {
               if(this.logPasteConflict(target, false, e, "Kept_default_dependent_variable_components_because_original_compoents_are_not_applicable_in_component_XYZ")) {
                  throw e;
               }
            }
         }
      }

   }

   /**
    * Returns true, so the caller rethrows, when the source is not a clipboard copy. Otherwise it
    * records the underlying exception, if any, and a message whose '#'-separated parameters are
    * the target value, the source value and the target's parent display string, for example
    * "...XYZ#u2#u#<display>". It then returns false so the paste continues.
    */
   private boolean logPasteConflict(PhysicsField targetFieldArg, boolean fieldNameError, FlException actualException, String msg) {
      PhysicsField source = this.getMe();
      if(!source.isClipboardCopy()) {
         return true;
      } else {
         CopyPasteInfo pasteInfo = source.getPasteInfo();
         if(actualException != null) {
            pasteInfo.addErrorMessage(actualException, null);
         }

         StringBuilder msgBuilder = new StringBuilder(msg);
         if(fieldNameError) {
            msgBuilder.append('#').append(targetFieldArg.field()).append('#').append(source.field());
         } else {
            msgBuilder.append('#').append(Arrays.toString(targetFieldArg.component())).append('#').append(Arrays.toString(source.component()));
         }

         msgBuilder.append('#').append(targetFieldArg.getParentModel().getDisplayString());
         pasteInfo.getMessages().add(msgBuilder.toString());
         return false;
      }
   }

   /**
    * For a fixed field whose only allowed dimension is 3, a single-element argument also becomes
    * the field name. The components are set in every case.
    */
   public void fieldname(String[] nameMustNotBeLonger) {
      IApplField aField = this.getMe().getField();
      if(!aField.isVarDim() && aField.getAllowedDim().length == 1 && aField.getAllowedDim()[0] == 3 && nameMustNotBeLonger.length == 1) {
         this.getMe().field(nameMustNotBeLonger[0]);
      }

      this.getMe().component(nameMustNotBeLonger);
   }

   /**
    * Same rule as the array form: position 1 on a fixed three-dimensional field also renames the
    * field before the component is set.
    */
   public void fieldname(int positionArg, String componentArg) {
      IApplField aField = this.getMe().getField();
      if(!aField.isVarDim() && aField.getAllowedDim().length == 1 && aField.getAllowedDim()[0] == 3 && positionArg == 1) {
         this.getMe().field(componentArg);
      }

      this.component(positionArg, componentArg);
   }

   /**
    * For a fixed three-dimensional field the name is returned as a one-element array; otherwise a
    * copy of the components is returned.
    */
   public String[] fieldname() {
      IApplField aField = this.getMe().getField();
      return !aField.isVarDim() && aField.getAllowedDim().length == 1 && aField.getAllowedDim()[0] == 3?new String[]{this.field()}:this.component();
   }

   /**
    * Throws only when some other field in an initialized physics of this model already has the
    * name, so a name with no match always passes. On a match, a non-null reason from
    * isCompatibleFields is reported with both physics tags and the localized reason. Otherwise the
    * containing PhysicsFieldList may still forbid the pairing; the pairing is allowed by default
    * when the container is not such a list.
    */
   private void checkSynchronizedFieldName(String fieldNameArg) {
      PhysicsField thisField = this.getMe();
      boolean allowedFieldNameFound = true;
      if(thisField.getContainer() instanceof PhysicsFieldList) {
         PhysicsFieldListMethod physicsFieldListMethods = (PhysicsFieldListMethod)thisField.getContainer().method();
         allowedFieldNameFound = physicsFieldListMethods.isFieldAllowed(fieldNameArg);
      }

      for(Physics p : this.getModel().physics()) {
         if(p.isAppInitialized() && p.model().equals(this.model())) {
            for(PhysicsField pf : p.field()) {
               if(pf != thisField && pf.getFieldname().equals(fieldNameArg)) {
                  String compatibleFields = ApplAPIUtil.isCompatibleFields(thisField, pf);
                  if(compatibleFields != null) {
                     PhysicsFieldMethod.PhysicsFieldSynchronizationError exception = new PhysicsFieldMethod.PhysicsFieldSynchronizationError("Cannot_create_a_common_field_between_physics_X_and_Y#" + thisField.getApplmode().tag() + "#" + p.tag());
                     exception.addParameterPair("Reason", FlLocale.getString(compatibleFields));
                     throw exception;
                  }

                  if(!allowedFieldNameFound) {
                     throw new PhysicsFieldMethod.PhysicsFieldSynchronizationError("#Field is explicitly inhibited from being tied together with the matched field name");
                  }
               }
            }
         }
      }
   }

   /**
    * A null value means setDefaultNames generates the name or components instead.
    */
   private String defaultFieldname = null;
   private String[] defaultComponents = null;

   protected void setDefaultFieldname(String fieldnameArg) {
      this.defaultFieldname = fieldnameArg;
   }

   /**
    * Empty entries are dropped, so {"u","","w"} is stored as {"u","w"}.
    */
   void setDefaultComponents(String[] componentsArg) {
      ArrayList listBuilder = new ArrayList();
      String[] ca = componentsArg;
      int length = componentsArg.length;

      for(int i = 0; i < length; ++i) {
         String comp = ca[i];
         if(comp.length() > 0) {
            listBuilder.add(comp);
         }
      }

      this.defaultComponents = (String[])listBuilder.toArray(new String[listBuilder.size()]);
   }

   /**
    * Taken names are gathered before any rename. Both setters are used, so defaults go through the
    * same validation and synchronization as user edits. When the field name is hidden, generated
    * components start from the application's default field name rather than the current one.
    */
   public void setDefaultNames() {
      PhysicsField fieldEntity = this.getMe();
      IApplField appField = fieldEntity.getField();
      HashSet takenFieldNames = MultiphysicsUtil.getAllFieldNames(this.getModel(), fieldEntity);
      takenFieldNames.addAll(MultiphysicsUtil.getAllCompNames(this.getModel(), fieldEntity));
      if(this.defaultFieldname != null) {
         this.setFieldname(this.defaultFieldname);
      } else {
         this.setFieldname(appField.makeDefaultFieldName(takenFieldNames));
      }

      if(this.defaultComponents != null) {
         this.setComponents(this.defaultComponents);
      } else {
         String fieldName = fieldEntity.getFieldname();
         if(!appField.showFieldName()) {
            fieldName = appField.getDefaultFieldName();
         }

         this.setComponents(appField.makeDefaultCompNames(fieldName, takenFieldNames));
      }

   }

   /**
    * Maps recorded calls to setting keys. field and component with one argument map to an
    * unindexed key, while component with two arguments is keyed by its position so each position
    * counts as a separate setting.
    */
   @Override
   protected IndexedName toSettingEntry(String methodName, MethodCall call) {
      int numArgs = call.getNArgs();
      if("field".equals(methodName) && numArgs == 1) {
         return new IndexedName(methodName, new int[0]);
      } else if("component".equals(methodName) && numArgs == 1) {
         return new IndexedName(methodName, new int[0]);
      } else {
         return "component".equals(methodName) && numArgs == 2?new IndexedName(methodName, new int[]{((Integer)call.getArg(0)).intValue()}):super.toSettingEntry(methodName, call);
      }
   }

   /**
    * The id, field and component attributes are compared only when both entities have the same
    * class. The results are OR-ed so any single difference makes the result true.
    */
   @Override
   protected boolean compareAttributes2(ModelEntity expected, AttributesImpl expectedAttrs, AttributesImpl atts, AttributesImpl context) {
      boolean hasDiff = super.compareAttributes2(expected, expectedAttrs, atts, context);
      PhysicsField entity = this.getMe();
      if(entity.getClass() != expected.getClass()) {
         return hasDiff;
      } else {
         PhysicsField expectedField = (PhysicsField)expected;
         hasDiff |= this.compareStringAttribute("id", entity.getApplfieldID(), expectedField.getApplfieldID(), expectedAttrs, atts, context);
         hasDiff |= this.compareStringAttribute("field", entity.field(), expectedField.field(), expectedAttrs, atts, context);
         hasDiff |= this.compareStringArrayAttribute("component", entity.component(), expectedField.component(), expectedAttrs, atts, context);
         return hasDiff;
      }
   }

   /**
    * Being a subtype lets createDuplicate handle synchronization conflicts apart from other
    * FlException failures, which is why it is caught before FlException there.
    */
   private static class PhysicsFieldSynchronizationError extends FlException {
      public PhysicsFieldSynchronizationError(String msgArg) {
         super(msgArg);
      }
   }
}
