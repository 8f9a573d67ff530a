package com.zentaria.model.apigui;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.model.operations.CoordsysID;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.CapeOpenOperationID;
import com.zentaria.model.operations.operationID.CommonFeatureOperationID;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.EvaluationGroupOperationID;
import com.zentaria.model.operations.operationID.EvaluationOperationID;
import com.zentaria.model.operations.operationID.ExportOperationID;
import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.operations.operationID.NodeGroupOperationID;
import com.zentaria.model.operations.operationID.NumericalOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.operations.operationID.ReducedModelOperationID;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.model.operations.operationID.ResultProblemOperationID;
import com.zentaria.model.operations.operationID.TableOperationID;
import com.zentaria.model.results.ReportLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The GUI face of the database layer's entities (registered at
 * com.zentaria.model.featuredataproviderfactory): an entity's children are the entities of its
 * data node's children, its parent the entity of its node's container, its text its label (else
 * its tag), its icon the one its operation id names; it names no report sections.
 */
public class NodeFeatureDataProvider implements IFeatureDataProviderFactory, IAPIFeatureDataProvider
{
  public IAPIFeatureDataProvider getAPIFeatureDataProvider(Object ent)
  {
    return this;
  }

  /**
   * The operation ids that name a feature's icon file, each of one kind of feature (a numerical
   * one of a numerical feature); the application builder's last, as they match an id alone.
   */
  private static final IOperationID[][] OPERATION_IDS = { NumericalOperationID.values(), PostOperationID.values(),
      DatasetOperationID.values(), TableOperationID.values(), ExportOperationID.values(), ReportOperationID.values(),
      EvaluationGroupOperationID.values(), EvaluationOperationID.values(), ResultProblemOperationID.values(),
      ReducedModelOperationID.values(), FunctionOperationID.values(), CapeOpenOperationID.values(),
      CommonFeatureOperationID.values(), CoordsysID.values(), NodeGroupOperationID.values(), AppOperationID.values() };

  /** The icon file that the feature's operation id names (numerical_evalglobal.png of a global evaluation), or null. */
  public String getIcon(Object ent)
  {
    if (ent instanceof PropFeature)
      for (IOperationID[] ids : OPERATION_IDS)
        for (IOperationID id : ids)
          if (id.isOfType((PropFeature) ent))
            return id.getIcon();
    return null;
  }

  public String getText(Object ent)
  {
    if (!(ent instanceof ModelEntity))
      return String.valueOf(ent);
    String label = ((ModelEntity) ent).label();
    return label == null || label.isEmpty() ? ((ModelEntity) ent).tag() : label;
  }

  public String getReportHeading(Object ent, Model mod)
  {
    return getText(ent);
  }

  public ReportOperationID getReportContentsID(Object ent, Model mod, ReportLevel reportLevel)
  {
    return null;
  }

  public ReportOperationID getSectionReporterID(Object ent, Model mod)
  {
    return null;
  }

  public Object getParent(Object ent, Model mod)
  {
    if (!(ent instanceof PrimitiveModelEntityDb))
      return null;
    Node container = ((PrimitiveModelEntityDb) ent).getNode().getContainer();
    return container == null ? null : container.getObjectEntity();
  }

  public Collection<?> getChildren(Object ent, Model mod)
  {
    List<Object> children = new ArrayList<Object>();
    if (ent instanceof PrimitiveModelEntityDb)
      for (Node child : ((PrimitiveModelEntityDb) ent).getNode().getChildren())
      {
        PrimitiveModelEntity entity = child.getObjectEntity();
        if (entity instanceof ModelEntity)
          children.add(entity);
      }
    return children;
  }

  public ModelEntity getReferenceEntity(Object ent, Model mod)
  {
    return null;
  }

  /** Whether the entity stands in a node group. */
  public boolean isGrouped(Object ent, Model mod)
  {
    return ent instanceof ModelEntity && ((ModelEntity) ent).getNodeGroup() != null;
  }
}
