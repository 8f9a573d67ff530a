/*
 * Builds the set of features a heat transfer mode offers, plus the other pieces its factory hooks
 * return. createFeatures appends each feature in a fixed order and returns them as an array. The
 * mode's maximum space dimension decides whether the edge feature and the lower-dimension entries
 * are included. Three boundary features override getOverwrittenBy to name the features that
 * replace them. The remaining hooks supply a default feature, one extra feature, a variable
 * helper, and the names tied to full-dimension domains and to exterior boundaries one level below.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.physics.features.FeatureGroup;
import com.zentaria.physics.features.ParameterFeature;
import com.zentaria.transport.features.BoundaryHeatFluxFeature;
import com.zentaria.transport.features.ContinuityFeature;
import com.zentaria.transport.features.EdgeFeature;
import com.zentaria.transport.features.InitialValueFeature;
import com.zentaria.transport.features.InsulationFeature;
import com.zentaria.transport.features.MaterialDomainFeature;
import com.zentaria.transport.features.OutflowFeature;
import com.zentaria.transport.features.PeriodicFeature;
import com.zentaria.transport.features.PointFeature;
import com.zentaria.transport.features.SymmetryFeature;
import com.zentaria.transport.features.TaggedFeature;
import com.zentaria.transport.features.TemperatureFeature;
import com.zentaria.transport.features.ToggleFeature;
import com.zentaria.transport.features.heat.AmbientRadiationFeature;
import com.zentaria.transport.features.heat.DefaultHeatFeature;
import com.zentaria.transport.features.heat.ExtraHeatFeature;
import com.zentaria.transport.features.heat.HeatBoundaryFeature;
import com.zentaria.transport.features.heat.HeatDomainFeature;
import com.zentaria.transport.features.heat.HeatFeatureSettings;
import com.zentaria.transport.features.heat.HeatFluxFeature;
import com.zentaria.transport.features.heat.HeatRadiationFeature;
import com.zentaria.transport.features.heat.HeatSinkFeature;
import com.zentaria.transport.features.heat.HeatVariableSetup;
import com.zentaria.transport.features.heat.LicensedHeatFeature;
import com.zentaria.transport.features.heat.LowerDimHeatFeature;
import com.zentaria.transport.features.heat.RadiationBoundaryFeature;
import com.zentaria.transport.features.heat.RadiationDomainFeature;
import com.zentaria.transport.features.heat.RadiationSourceFeature;
import com.zentaria.transport.features.heat.RadiationWallFeature;
import com.zentaria.transport.features.heat.Surf2SurfRadiationModel;
import com.zentaria.transport.features.heat.SurfaceHeatFeature;
import com.zentaria.transport.features.heat.SurfaceRadiationFeature;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.transport.util.TransportNode;

import java.util.HashSet;
import java.util.Vector;

/**
 * Each method builds new objects for the mode passed in on every call, and no state is kept
 * between calls.
 */
public class HeatTransferFeatureSet extends FeatureFactory {
   /**
    * The raw Vector keeps insertion order, and so does the returned array, so moving a line
    * changes where that feature sits in the result.
    */
   protected ApplFeature[] createFeatures(ApplMode mode) throws FlException {
      Vector features = new Vector();
      features.add(new MaterialDomainFeature(mode));
      features.add(new TaggedFeature(mode, HeatDB.Res.X));
      features.add(new HeatDomainFeature(mode));
      features.add(new HeatFluxFeature(mode));
      features.add(new InitialValueFeature(mode));
      features.add(new InsulationFeature(mode));
      features.add(new TemperatureFeature(mode));
      features.add(new BoundaryHeatFluxFeature(mode));
      // Built directly as a ParameterFeature for ah. It accepts either of the two heat transfer
      // licence types and is passed the single value string "1".
      features.add(new ParameterFeature(HeatDB.Var.ah, mode, new HeatFeatureSettings(true), new LicenseType[]{LicenseType.HEAT_TRANSFER, LicenseType.HEAT_TRANSFER_ADVANCED}, new String[]{"1"}));
      // The cT toggle is built with true.
      features.add(new ToggleFeature(mode, HeatDB.Res.cT, true));
      // The cW boundary feature reports its overriders as the superclass list plus cB and cS, so
      // names the base class already lists are kept.
      features.add(new HeatBoundaryFeature(HeatDB.Res.cW.name(), HeatDB.Res.cW.descr(), HeatDB.Res.cW.shortName(), mode, new DomainType[]{DomainType.EXTERIOR_BOUNDARY}) {
         @Override
         public String[] getOverwrittenBy(IApplMode applMode, int dim) {
            FlStringList overwrittenBy = new FlStringList(super.getOverwrittenBy(applMode, dim));
            overwrittenBy.add(HeatDB.Res.cB.name());
            overwrittenBy.add(HeatDB.Res.cS.name());
            return overwrittenBy.toArray();
         }
      });
      // Unlike cW, the r feature builds its override list from nothing: only cR and cS are
      // returned, whatever the superclass would report.
      features.add(new HeatBoundaryFeature(HeatDB.Res.r.name(), HeatDB.Res.r.descr(), HeatDB.Res.r.shortName(), mode, new DomainType[]{DomainType.EXTERIOR_BOUNDARY}) {
         @Override
         public String[] getOverwrittenBy(IApplMode applMode, int dim) {
            FlStringList overwrittenBy = new FlStringList();
            overwrittenBy.add(HeatDB.Res.cR.name());
            overwrittenBy.add(HeatDB.Res.cS.name());
            return overwrittenBy.toArray();
         }
      });
      // The cE feature also ignores the superclass list, so its overriders are exactly cB and cS.
      // This is the same pair added for cW, but without the inherited names.
      features.add(new HeatBoundaryFeature(HeatDB.Res.cE.name(), HeatDB.Res.cE.descr(), HeatDB.Res.cE.shortName(), mode, new DomainType[]{DomainType.EXTERIOR_BOUNDARY}) {
         @Override
         public String[] getOverwrittenBy(IApplMode applMode, int dim) {
            FlStringList overwrittenBy = new FlStringList();
            overwrittenBy.add(HeatDB.Res.cB.name());
            overwrittenBy.add(HeatDB.Res.cS.name());
            return overwrittenBy.toArray();
         }
      });
      features.add(new ContinuityFeature(mode));
      features.add(new SymmetryFeature(mode));
      features.add(new OutflowFeature(mode));
      features.add(new PeriodicFeature(mode));
      features.add(new HeatSinkFeature(mode));
      features.add(new SurfaceHeatFeature(mode));
      // The dimension argument follows the geometry: with a maximum space dimension of 3 the g
      // feature gets 2, and with 2 it gets 1.
      features.add(new LowerDimHeatFeature(mode, HeatDB.Res.g, HeatDB.Var.dk, mode.getSDimMax() - 1));
      // The K feature accepts any of the three coupled licence types, while cn on the next line
      // needs the specialized one.
      features.add(new LicensedHeatFeature(mode, HeatDB.Res.K, new LicenseType[]{LicenseType.COUPLED_PRIMARY, LicenseType.COUPLED_SECONDARY, LicenseType.COUPLED_TERTIARY}));
      features.add(new LicensedHeatFeature(mode, HeatDB.Res.cn, new LicenseType[]{LicenseType.SPECIALIZED}));
      // Edge features are only offered when the maximum space dimension is 2 or 3; a 1D mode gets
      // none.
      if (mode.getSDimMax() == 3 || mode.getSDimMax() == 2) {
         features.add(new EdgeFeature(mode));
      }

      features.add(new PointFeature(mode));
      // The be feature, fixed at dimension 1, is only added in 3D.
      if (mode.getSDimMax() == 3) {
         features.add(new LowerDimHeatFeature(mode, HeatDB.Res.be, HeatDB.Var.dn, 1));
      }

      // The bI feature is fixed at dimension 0 and added for 2D and 3D. A 3D mode therefore gets g
      // at 2, be at 1 and bI at 0, and a 2D mode gets g at 1 and bI at 0.
      if (mode.getSDimMax() == 3 || mode.getSDimMax() == 2) {
         features.add(new LowerDimHeatFeature(mode, HeatDB.Res.bI, HeatDB.Var.do_, 0));
      }

      // Both surface-to-surface radiation models are registered, cC with the standard type and co
      // with the extended type. These and the radiation features that follow are all built with
      // false, whereas ParticipatingMediaSetup builds its radiation features with true.
      features.add(new Surf2SurfRadiationModel(HeatDB.Res.cC, mode, Surf2SurfRadiationModel.RadiationType.STANDARD, false));
      features.add(new Surf2SurfRadiationModel(HeatDB.Res.co, mode, Surf2SurfRadiationModel.RadiationType.EXTENDED, false));
      features.add(new HeatRadiationFeature(mode, false));
      features.add(new SurfaceRadiationFeature(mode, false));
      features.add(new AmbientRadiationFeature(mode, false));
      features.add(new RadiationDomainFeature(mode, false));
      features.add(new RadiationWallFeature(mode, false));
      features.add(new RadiationBoundaryFeature(mode, false));
      features.add(new RadiationSourceFeature(mode, false));
      // A second MaterialDomainFeature instance is wrapped in an anonymous FeatureGroup that
      // demands the heat transfer licence. It is separate from the plain MaterialDomainFeature
      // added first.
      features.add(new FeatureGroup(mode, new ApplFeature[]{new MaterialDomainFeature(mode)}) {
         public LicenseType[] licenseRequirements() {
            return new LicenseType[]{LicenseType.HEAT_TRANSFER};
         }
      });
      // The zero-length typed array only fixes the element type; toArray allocates an array of the
      // right size.
      return (ApplFeature[])features.toArray(new ApplFeature[0]);
   }

   protected ApplFeature createSpecialFeature(ApplMode mode) {
      return new DefaultHeatFeature(mode);
   }

   /**
    * The names set is not read, so the result is the single ExtraHeatFeature whatever names are
    * passed.
    */
   protected ApplFeature[] createExtraFeatures(ApplMode mode, HashSet<String> names) {
      return new ApplFeature[]{new ExtraHeatFeature(mode)};
   }

   protected FeatureHelper createVariableSetup(ApplMode mode) {
      return new HeatVariableSetup(mode);
   }

   /**
    * Returns the feature names tied to a selection of the given type and dimension, or null when
    * neither rule matches.
    */
   protected String[] getDomainSelectionNames(ApplMode mode, DomainType type, int dim) {
      DomainClassifier classifier = mode.getDomainClassifier();
      // A domain at the full space dimension gets one name: the string setting B read from
      // property A of this mode's node.
      if (dim == mode.getSDimMax() && classifier.isOfType(type, DomainType.DOMAIN, dim)) {
         return new String[]{TransportNode.prop(mode, HeatDB.Res.A.name()).getString(HeatDB.Res.B.name())};
      } else {
         // One dimension down, only exterior boundaries match, and they get cW. Interior
         // boundaries and every other dimension yield null; for example, an interior boundary at
         // dimension 2 in 3D returns null.
         return dim == mode.getSDimMax() - 1 && classifier.isOfType(type, DomainType.EXTERIOR_BOUNDARY, dim) ? new String[]{HeatDB.Res.cW.name()} : null;
      }
   }
}
