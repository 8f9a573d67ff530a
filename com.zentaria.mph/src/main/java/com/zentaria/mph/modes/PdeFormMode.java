/*
 * Builds the parts of a PDE application mode from one PDEMode.PDEForm value fixed at construction.
 * Each factory method switches on that form: ODE forms get a PdeFeatureFactory2 and the rest a
 * PdeFeatureFactory, the allowed studies depend on the kind of equation, and the entity dimension
 * follows from whether the form lives on domains, boundaries, edges or points. The suffix and
 * whether the field has a variable number of components come from the form itself.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.DefaultPostInfoMaker;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.MultiApplField;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PdeFormMode extends ApplModeFactory {
   private PDEMode.PDEForm form;

   public PdeFormMode(PDEMode.PDEForm form) {
      this.form = form;
   }

   protected FeatureFactory createFeatureMaker(ApplMode applMode) {
      // The four ODE forms, one per entity level, use the second factory; every other form,
      // Laplace and Heat included, takes the default branch.
      switch(this.form) {
      case DomainODE:
      case BoundaryODE:
      case EdgeODE:
      case PointODE:
         return new PdeFeatureFactory2(this.form);
      default:
         return new PdeFeatureFactory(this.form);
      }
   }

   protected PropertyMaker createVariableMaker(ApplMode applMode) {
      return new PdeFormFeatures(this.form);
   }

   protected IPhysicsStudies createStudies(ApplMode applMode) {
      List studyIds = new ArrayList();
      switch(this.form) {
      case DomainODE:
      case BoundaryODE:
      case EdgeODE:
      case PointODE:
      case Coefficient:
      case CoefficientBoundary:
      case CoefficientEdge:
      case CoefficientPoint:
      case General:
      case GeneralBoundary:
      case GeneralEdge:
      case GeneralPoint:
      case Weak:
      case WeakBoundary:
      case WeakEdge:
      case WeakPoint:
         // Generic ODE, coefficient, general and weak forms allow all three study types.
         studyIds.add(ComAnalysisID.Stationary);
         studyIds.add(ComAnalysisID.Transient);
         studyIds.add(ComAnalysisID.Eigenvalue);
         break;
      case Laplace:
      case Poisson:
      case Helmholtz:
         // Laplace, Poisson and Helmholtz are stationary only, and Wave below is transient only.
         studyIds.add(ComAnalysisID.Stationary);
         break;
      case Schrodinger:
         studyIds.add(ComAnalysisID.Stationary);
         studyIds.add(ComAnalysisID.Transient);
         studyIds.add(ComAnalysisID.Eigenvalue);
         break;
      case Wave:
         studyIds.add(ComAnalysisID.Transient);
         break;
      case Heat:
      case ConvectionDiffustion:
         // A form not listed in this switch adds no study ids, so the loop below adds nothing.
         studyIds.add(ComAnalysisID.Stationary);
         studyIds.add(ComAnalysisID.Transient);
      }

      // Overriding addDefaultStudies to clear both inherited collections means that step
      // contributes nothing, so the studies are just those added in the loop.
      PhysicsStudies studies = new PhysicsStudies(applMode) {
         protected void addDefaultStudies(ApplMode mode) {
            this.studies.clear();
            this.studySteps.clear();
         }
      };
      Iterator iterator = studyIds.iterator();

      while(iterator.hasNext()) {
         AnalysisID id = (AnalysisID)iterator.next();
         // Each analysis becomes its own study with one step named by id.id() that runs only that
         // analysis; for Heat this yields two studies, Stationary then Transient.
         studies.addStudy(id).addStudyStep(id.id(), new AnalysisID[]{id});
      }

      return studies;
   }

   protected String getSuffix() {
      return this.form.getSuffix();
   }

   protected IApplField[] createFields(ApplMode applMode) {
      if(this.form.isVarDim()) {
         // A variable-dimension form gets one field u whose number of components is tied to the
         // Number_of_dependent_variables parameter; other forms get a single scalar field u.
         MultiApplField multiField = new MultiApplField(applMode.getModelApplMode(), "u", "Field_name", PhysicalQuantityID.DIMENSIONLESS, 1);
         multiField.setCountParameter("Number_of_dependent_variables");
         multiField.setCompDescr("Dependent_variables");
         multiField.setVarDim(true);
         return new IApplField[]{multiField};
      } else {
         ApplField field = new ApplField(applMode.getModelApplMode(), "u", "Dependent_variable", PhysicalQuantityID.DIMENSIONLESS);
         return new IApplField[]{field};
      }
   }

   // Dimension of the geometric entities the form is defined on; -1 when the form has none listed here.
   protected int getSDimCount(ApplMode applMode) {
      // Example: with getNSDims() of 3, domain forms give 3 and boundary forms 2, while edge forms
      // always give 1 and point forms 0, whatever the space dimension.
      switch(this.form) {
      case DomainODE:
      case Coefficient:
      case General:
      case Weak:
      case Laplace:
      case Poisson:
      case Helmholtz:
      case Wave:
      case Heat:
      case ConvectionDiffustion:
         return applMode.getNSDims();
      case BoundaryODE:
      case CoefficientBoundary:
      case GeneralBoundary:
      case WeakBoundary:
         return applMode.getNSDims() - 1;
      case EdgeODE:
      case CoefficientEdge:
      case GeneralEdge:
      case WeakEdge:
         return 1;
      case PointODE:
      case CoefficientPoint:
      case GeneralPoint:
      case WeakPoint:
         return 0;
      default:
         return -1;
      }
   }

   protected PostInfoMaker createPostInfoMaker(ApplMode applMode) {
      // Post-processing info does not depend on the form.
      return new DefaultPostInfoMaker();
   }
}
