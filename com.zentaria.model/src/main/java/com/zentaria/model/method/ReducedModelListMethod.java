/*
 * Manages the model's list of reduced models: it imports them from archive files, exports them to
 * a path, copies them and removes them along with the entities derived from them. Import finds a
 * solution meta entry in the archive, reads the solution and its configuration string, and picks
 * an operation type from that string. It then creates or reuses the reduced model and attaches a
 * new solver sequence that holds the loaded solution. Removal deletes initial-value and ODE
 * entities derived from the reduced model. It also deletes derived solver sequences unless another
 * reduced model can take one over.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.operationID.ReducedModelOperationID;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ReducedModelCandidate;
import com.zentaria.nativemph.util.SolutionReader;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.SolutionStatic;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import de.schlichtherle.util.zip.ZipEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

public class ReducedModelListMethod<T extends ReducedModel>
  extends PropFeatureListMethod<T>
{
  public ReducedModelListMethod(PrimitiveModelEntity pDvs)
  {
    super(pDvs);
  }
  
  public void initialize() {}
  
  /**
   * Only the first name is used and any further names are ignored; an empty array throws instead
   * of returning null.
   */
  @Override
  public PropFeature resolveFeatureToCopy(String[] pFeatQaultiNames, Model pIsNodeEditableModel)
  {
    if (pFeatQaultiNames.length == 0) {
      throw new FlException("Found_no_feature_to_copy");
    }
    return pIsNodeEditableModel.reduced(pFeatQaultiNames[0]);
  }
  
  public String doDocMarker()
  {
    return "ReducedModelList";
  }
  
  public String getDefaultName()
  {
    return "Reduced_models";
  }
  
  /**
   * Matches are gathered into a list first and removed afterwards, so the model lists are not
   * changed while they are being iterated. The same list is reused for each of the three
   * collections and cleared between them.
   */
  public void internalRemove(String pTag)
  {
    ArrayList<ModelEntity> lEntityProvider = new ArrayList();
    ReducedModel lSpeciesPartColorList = (ReducedModel)getMe().get(pTag);
    for (ModelEntity em : getModel().init()) {
      if (lSpeciesPartColorList.equals(em.getDerivedFrom())) {
        lEntityProvider.add(em);
      }
    }
    for (ModelEntity em : lEntityProvider) {
      getModel().init().remove(em.tag());
    }
    lEntityProvider.clear();
    for (ModelEntity em : getModel().ode()) {
      if (lSpeciesPartColorList.equals(em.getDerivedFrom())) {
        lEntityProvider.add(em);
      }
    }
    for (ModelEntity em : lEntityProvider) {
      getModel().ode().remove(em.tag());
    }
    lEntityProvider.clear();
    for (SolverSequence ss : getModel().sol()) {
      if (lSpeciesPartColorList.equals(ss.getDerivedFrom())) {
        lEntityProvider.add(ss);
      }
    }
    // Solver sequences still used by another reduced model are handed over to it instead of removed
    if (lEntityProvider.size() > 0) {
      // A sequence is handed over to the first other reduced model whose source is null or equals
      // the sequence tag. It stays in the model, flagged NOREMOVE and re-derived from that model;
      // `i--` keeps the index on the element that shifted into the removed slot.
      for (int i = 0; i < lEntityProvider.size(); i++)
      {
        ModelEntity entity = lEntityProvider.get(i);
        for (ReducedModel rm : getModel().reduced()) {
          if ((!lSpeciesPartColorList.equals(rm)) && (
            (rm.getSrc() == null) || (rm.getSrc().equals(entity.tag())))) {
            {
              lEntityProvider.remove(i--);
              entity.addFlag(ModelEntity.Flags.NOREMOVE);
              entity.setDerivedFrom(rm);
              break;
            }
          }
        }
      }
    }
    // NOREMOVE is cleared before removal, so the flag that protects these sequences does not block
    // their deletion here.
    for (ModelEntity sequence : lEntityProvider)
    {
      sequence.removeFlag(ModelEntity.Flags.NOREMOVE);
      getModel().sol().remove(sequence.tag());
    }
    lEntityProvider.clear();
  }
  
  /**
   * A null or empty target path is a silent no-op. An unknown tag throws with the tag attached. An
   * operation that returns no file throws "not supported".
   */
  public void exportReducedModel(String pParentTag, String pExpressionStr)
    throws IOException
  {
    if ((pExpressionStr == null) || (pExpressionStr.isEmpty())) {
      return;
    }
    if (FlStringUtil.contains(tags(), pParentTag))
    {
      ReducedModel lReactionElem = (ReducedModel)getMe().get(pParentTag);
      
      File lCandidate = lReactionElem.getOperation().exportReducedModel();
      if (lCandidate != null) {
        FileManagerUtil.copyToPath(lCandidate, pExpressionStr, null);
      } else {
        throw new FlException("Reduced_model_export_is_not_supported");
      }
    }
    else
    {
      FlException e = new FlException("Reduced_model_tag_is_unknown");
      e.addParameterPair("Tag", pParentTag);
      throw e;
    }
  }
  
  /**
   * Maps the configuration's model type and analysis type to an operation name. For example,
   * ("modal", "transient…") gives ModalTransient, ("modal", "frequency") gives ModalFrequency,
   * ("awe", anything) gives AWE, and any other model type or a null argument gives null.
   */
  private String resolveOperationId(String pModelType, String pAnaType)
  {
    if ((pModelType == null) || (pAnaType == null)) {
      return null;
    }
    switch (pModelType)
    {
    case "modal": 
      if (pAnaType.startsWith("transient")) {
        return ReducedModelOperationID.ModalTransient.name();
      }
      return ReducedModelOperationID.ModalFrequency.name();
    case "awe": 
      return ReducedModelOperationID.AWE.name();
    }
    return null;
  }
  
  /**
   * Returns null without reading anything when no path is given or the model is in its
   * create-reset state.
   */
  public ReducedModel importReducedModel(String pTag, String pImpBranch)
    throws IOException
  {
    if ((pImpBranch == null) || (getMe().getModel().isCreateReset())) {
      return null;
    }
    ReducedModel lSolSequenceOperation = null;
    String lFilename;
    try
    {
      lFilename = findSolutionMetaEntry(pImpBranch);
    }
    catch (Exception e)
    {
      // Any failure while scanning the archive is rethrown with the file name attached as a
      // parameter.
      FlException e2 = new FlException(e);
      e2.addParameterPair("Filename", pImpBranch);
      throw e2;
    }
    if (lFilename == null)
    {
      FlException e = new FlException("Could_not_find_a_reduced_model_file");
      e.addParameterPair("Filename", pImpBranch);
      throw e;
    }
    ZipArchive lMathModel = null;
    Solution solution = null;
    
    String lExpressionString = "";
    
    InputStream lImpBranch = null;
    
    File lImpBranchInFolder = FileManagerUtil.getFile(pImpBranch, null, false);
    lMathModel = new ZipArchive(lImpBranchInFolder);
    lImpBranch = lMathModel.getInputStream(lMathModel.getEntry(lFilename));
    String lMethod = null;
    try
    {
      if (ClusterFileUtil.isClusterActive()) {
        ClusterFileUtil.registerFile(lImpBranchInFolder, lFilename, getModel().getTag());
      }
      solution = (Solution)SolutionReader.readSolution(lImpBranch, false);
      
      lMethod = solution.getConfigurationString();
      
      ReducedModelCandidate lConfigString = new ReducedModelCandidate(lMethod);
      
      String lRmt = lConfigString.getValues(new String[] { "modeltype" })[0];
      String lAnaType = lConfigString.getValues(new String[] { "analysistype" })[0];
      
      String lOperationId = resolveOperationId(lRmt, lAnaType);
      // An unrecognised reduced model type yields null rather than an error; the finally block
      // still closes the archive.
      if (lOperationId == null) {
        return null;
      }
      // An existing tag is overwritten in place only when its operation type matches the one read
      // from the file; otherwise a new reduced model is created under that tag.
      if (FlStringUtil.contains(getMe().tags(), pTag))
      {
        if (!((ReducedModel)getMe().get(pTag)).getOperationID().equals(lOperationId)) {
          throw new FlException("Reduced_models_of_different_types_cannot_be_overwritten");
        }
        lSolSequenceOperation = (ReducedModel)getMe().get(pTag);
      }
      else
      {
        lSolSequenceOperation = (ReducedModel)create(pTag, lOperationId);
      }
      lSolSequenceOperation.setConfiguration(lConfigString);
      
      lSolSequenceOperation.getOperation().set("reconstructors", new String[0]);
      solution.applyConfiguration(lSolSequenceOperation.getConfiguration());
      
      String lExpr2 = lSolSequenceOperation.getString("metaZENTARIAVersionInt");
      try
      {
        // A version number newer than the running one is rejected. A value that is not numeric,
        // such as a missing entry, skips the check through the empty catch.
        int version = Integer.parseInt(lExpr2);
        if (version > ModelInternalUtil.getCurrentVersion()) {
          throw new FlException("Reduced_model_file_created_with_a_later_version_of_ZENTARIA_Multiphysics").addParameterPair("Version", lSolSequenceOperation.getString("metaZENTARIAVersion"));
        }
      }
      catch (NumberFormatException lSequence) {}
      String lXmeshSolutionName = solution.getStaticEntryName();
      

      // A second archive is opened to read the static solution entry; the first archive is closed
      // before it is replaced, and the later one is closed in the finally block.
      lMathModel.close();
      lMathModel = null;
      lMathModel = new ZipArchive(lImpBranchInFolder);
      InputStream lXmeshinputStream = lMathModel.getInputStream(lMathModel.getEntry(lXmeshSolutionName));
      
      SolutionStatic lXmesh = (SolutionStatic)SolutionReader.readSolution(lXmeshinputStream, false);
      
      solution.setStaticSolution(lXmesh);
      
      // The loaded solution, paired with its static part, is wrapped in a native solution that
      // remembers the archive path. That wrapper is then attached to a fresh solver sequence
      // tagged with the "rd" prefix.
      SolutionNative lSubgroup = lSolSequenceOperation.getModel().sol().createSolutionNative();
      
      solution.setFilePath(lImpBranchInFolder.getAbsolutePath());
      lSubgroup.setLoadingPath(lImpBranchInFolder.getAbsolutePath());
      lSubgroup.setSolution(solution);
      
      SolverSequence lSolut = lSolSequenceOperation.getModel().sol().create(lSolSequenceOperation.getModel().sol().uniquetag("rd"));
      
      // Setting this tag marks that a sequence now exists, so the catch block knows it must undo
      // the creation; it stays empty until this point.
      lExpressionString = lSolut.tag();
      for (PropFeature ds : lSolSequenceOperation.getModel().result().dataset()) {
        if ((((IDatasetOperation)ds.getOperation()).isSolution()) && 
          (ds.getString("solution").equals(lExpressionString)))
        {
          ds.addFlag(ModelEntity.Flags.AUTOGENERATED);
          break;
        }
      }
      // NOREMOVE together with the derived-from link ties the sequence to this reduced model;
      // internalRemove later clears the flag or hands the sequence to another reduced model.
      lSolut.addFlag(ModelEntity.Flags.NOREMOVE);
      lSolut.setDerivedFrom(lSolSequenceOperation);
      lSolut.setStudyFeature(null);
      lSolut.label(ModelEntityUtil.uniqueNameWithinList(lSolut, FlLocale.getString("Reduced_model_data", true)));
      
      lSolut.setSolutionnative(lSubgroup);
      lSolut.setSolType(SOLSEQ_TYPES.ROM);
      
      lSolSequenceOperation.setArchive(pImpBranch);
      lSolSequenceOperation.setSrc(lSolut.tag());
      lSolSequenceOperation.setSolverSequenceTag(lSolut.tag());
      return lSolSequenceOperation;
    }
    catch (Exception e)
    {
      // Rolls back a solver sequence created before the failure, clearing NOREMOVE first so the
      // removal is not blocked.
      if (!"".equals(lExpressionString))
      {
        (lSolSequenceOperation.getModel()).sol(lExpressionString).removeFlag(ModelEntity.Flags.NOREMOVE);
        lSolSequenceOperation.getModel().sol().remove(lExpressionString);
      }
      // FlException instances propagate unchanged; any other exception is wrapped so callers see
      // one exception type.
      if ((e instanceof FlException)) {
        throw e;
      }
      throw new FlException(e);
    }
    finally
    {
      if (lMathModel != null) {
        lMathModel.close();
      }
    }
  }
  
  /**
   * Returns null when the extension check fails or when no entry matches. The archive is closed in
   * every case, including an early return.
   */
  private String findSolutionMetaEntry(String pModel)
    throws IOException
  {
    String xmeshEntry = null;
    String modelPath = pModel;
    if (".mphrom".equals(FlFileUtil.getExtension(modelPath))) {
      try
      {
        File modelFile = FileManagerUtil.getFile(modelPath, null, false);
        
        ZipArchive model = new ZipArchive(modelFile);
        try
        {
          // First .mphbin entry whose name starts with "solmeta"
          for (Enumeration< ? > files = model.entries(); files.hasMoreElements();) {
            String lFolder = ((ZipEntry)files.nextElement()).getName();
            if (".mphbin".equals(FlFileUtil.getExtension(lFolder)))
            {
              // The first entry with the .mphbin extension whose name starts with "solmeta" wins;
              // later matches are ignored.
              if (lFolder.startsWith("solmeta")) {
                return lFolder;
              }
            }
          }
        }
        finally
        {
          model.close();
        }
      }
      catch (IOException e)
      {
        throw new FlException(e);
      }
    }
    return xmeshEntry;
  }
  
  @Override
  public String[] getPreResetFeatures()
  {
    // Collects the tags of the reduced models whose operation is ModalFrequency, in stream order.
    return getMe().stream()
      .filter(elem -> elem.getOperationID().equals(ReducedModelOperationID.ModalFrequency.id()))
      .map(elem -> elem.tag()).toArray(size -> new String[size]);
  }
}
