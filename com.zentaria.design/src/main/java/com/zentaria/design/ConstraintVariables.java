/*
 * Registers the constraint variables of a property feature in a feature setup. It adds an as a
 * single-card variable when the constraint force setting is Automatic, and adds the boolean ak
 * when weak constraints are on. The other hooks look only at what declare added, so they do
 * nothing for a variable that declare skipped.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.param.BooleanSpec;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;

import java.util.ArrayList;
import java.util.List;

/** Variable definitions based on the constraint force and weak constraint 
 * settings of the feature.
 */
public class ConstraintVariables implements ResourceRegistrar {

  PropFeature feature;

  public ConstraintVariables(PropFeature propFeature) {
    feature = propFeature;
  }

  public void prepare(FeatureSetup varSec, ApplMode app) {
  }

  public void link(FeatureSetup varSec, ApplMode app) {
    // Example: with constraint force Automatic, an is declared and its default becomes ao; with
    // any other force setting this step is skipped.
    if(varSec.isDefined(VariableDB.ApiRes.an.name())) {
      // only when the variable is defined
      varSec.setDefault(
        VariableDB.ApiRes.an.name(),
        VariableDB.ApiRes.ao.name()
      );
    }
  }

  public void addAnnotations(FeatureSetup varSec, ApplMode app) {
    // The section lists only the variables that exist, in the order an then ak. With weak
    // constraints on but a non-Automatic force it holds ak alone; with neither, it is added with
    // an empty name array.
    List<String> writeScope = new ArrayList<String>();

    // collect the defined variables
    if(varSec.isDefined(VariableDB.ApiRes.an.name())) {
      writeScope.add(VariableDB.ApiRes.an.name());
    }
    if(varSec.isDefined(VariableDB.ApiRes.ak.name())) {
      writeScope.add(VariableDB.ApiRes.ak.name());
    }
    varSec.addSection(
      VariableDB.ApiRes.ba.descr(),
      writeScope.toArray(new String[writeScope.size()])
    ).getProperties().annotate(
    ).add(new PropAnnotationInfo.AdvancedTypeInfo(IAnnotation.AdvancedType.SECONDARY));
  }

  public void declare(FeatureSetup varSec, ApplMode app) {
    if(feature.getString(PropertyID.CONSTRAINT_FORCE.getName()).equals(
        PropValues.AutoCustomValue.Automatic.getValue())) {
      varSec.addVariable(VariableDB.ApiRes.an.name(), VariableDB.ApiRes.an.descr()).singleCard();
    }
    if(feature.getBoolean(PropertyID.USE_WEAK_CONSTRAINT.getName())) {
      varSec.addBoolean(VariableDB.ApiRes.ak.name(), new BooleanSpec(VariableDB.ApiRes.ak.descr()));
    }
  }

  public void configure(FeatureSetup varSec, ApplMode app) {
    if(varSec.isDefined(VariableDB.ApiRes.an.name())) {
      // The first row gives the allowed values ao and ap, and the second row gives their
      // descriptions at matching positions, so both rows must keep the same length and order.
      varSec.setAllowedValues(
        VariableDB.ApiRes.an.name(),
        new String[][] { 
          new String[] {VariableDB.ApiRes.ao.name(), VariableDB.ApiRes.ap.name()},
          new String[] {VariableDB.ApiRes.ao.descr(), VariableDB.ApiRes.ap.descr()},
        }
      );
    }
  }
}
