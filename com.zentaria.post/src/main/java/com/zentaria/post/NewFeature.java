package com.zentaria.post;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IExportOperation;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.ITableOperation;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * The feature whose default properties the db layer's meta model collects: it asks a result type's
 * operation for them with no feature (initialize(null, null, dim)) and keeps them for every model,
 * while the post blocks build their properties from their feature. This stands for a new feature of
 * the operation and space dimension in a blank model that no model list holds (a local model, as the
 * built-in unit systems have), so that the defaults are no user model's. Seen as a PropFeature of the
 * EMF layer; what it does not have fails as not available.
 */
public final class NewFeature {

   private static Model blank;

   private final IOperation op;
   private final int sDim;

   private NewFeature(IOperation op, int sDim) {
      this.op = op;
      this.sDim = sDim;
   }

   /** The new feature of the operation, as the EMF layer's feature type of the operation's kind. */
   static PropFeature view(IOperation op, int sDim) {
      Class<? extends PropFeature> type = op instanceof IDatasetOperation ? DatasetFeature.class
            : op instanceof INumericalOperation ? NumericalFeature.class : op instanceof ITableOperation ? TableFeature.class
            : op instanceof IExportOperation ? ExportFeature.class : op instanceof IReportOperation ? ReportFeature.class
            : ResultFeature.class;
      return EmfView.view(new NewFeature(op, sDim), type);
   }

   public Model getModel() {
      synchronized (NewFeature.class) {
         if (blank == null) {
            blank = ModelInternalUtil.createLocalModel().getModel();
         }
         return blank;
      }
   }

   /** It is no feature of the blank model's lists yet. */
   public boolean isInModel() {
      return false;
   }

   /** It is in no list yet. */
   public Object getContainer() {
      return null;
   }

   /** It is in no plot group yet, so it stands as its own, as a plot group does. */
   public ResultFeature getPlotGroup() {
      return EmfView.view(this, ResultFeature.class);
   }

   /** A new table holds no filled data yet. */
   public boolean isFilled() {
      return false;
   }

   /** It has no tag yet. */
   public String tag() {
      return "";
   }

   /** Its tag as the blocks read it (a mirror's side variable, a cut plane's normal variables): none yet. */
   public String getTag() {
      return tag();
   }

   /** The unit converter of its scope: the model's, as it is in no component. */
   public IUnitConverter getConverter() {
      return getModel().getConverter();
   }

   /** The tag of its component: it is in none, so the model's. */
   public String model() {
      return getModel().tag();
   }

   public String getOperationID() {
      return op.getID();
   }

   /** Its value of a property: the default of the property the operation has made so far, or none. */
   public String getString(String name) {
      Property property = op.getPropSet().getFromAllProperty(name);
      return property == null ? null : property.getString();
   }

   /** Its boolean value of a property: the default the operation has made. */
   public boolean getBoolean(String name) {
      return op.getPropSet().getFromAllProperty(name).getBoolean();
   }

   /** Whether it has the property: whether the operation has made it so far. */
   public boolean hasProperty(String name) {
      return op.getPropSet().getFromAllProperty(name) != null;
   }

   /** Whether it has a value of the property: the default of one the operation has made so far. */
   public boolean hasPropValue(String name) {
      return hasProperty(name);
   }

   public int getSDim() {
      return sDim;
   }

   @Override
   public String toString() {
      return op.getID();
   }
}
