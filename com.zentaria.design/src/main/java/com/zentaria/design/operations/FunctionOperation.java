/*
 * Defines the operation for function features, whose property blocks come from a function provider
 * that is created through OperationManager and cached on this operation. Adding a function feature
 * copies a source feature into a new, uniquely tagged entry. For interpolation functions it then
 * rewrites the 'filename' property: a URI that is not a plain file is downloaded into a temporary
 * file, and a relative name of a file URI becomes its decoded device path. In the Text compile
 * pass an absolute filename is rewritten to point into the text deployment folder, and the
 * old-to-new path is recorded in the args map.
 */
package com.zentaria.design.operations;

import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.operations.DesignPropertyFactory;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.DeploymentFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;

/**
 * BlockBase for new function feature.
 *
 */
public class FunctionOperation extends AbstractDesignOperation {

	
	/**
	 * Created on the first getFunctionProvider call and then reused, so it is initialized only
	 * with the first feature passed in.
	 */
	private IFunctionOperation<BlockBase> functionProvider;

    /**
     * Together with tempURI this acts as a one-entry cache, so repeated additions that refer to
     * the same virtual file download it only once.
     */
    private File tempFile = null;

    /** The virtual file that tempFile is a copy of. */
    private URI tempURI = null;

	protected FunctionOperation(String id) {
        super(id);
    }

    public String[] getAllowedSubOperations() {
        return new String[0];
    }
    
    @Override
    protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
        // The function operations' blocks come as an array of IPropBlock, so each is cast on its own.
        List<BlockBase> blocks = new ArrayList<BlockBase>();
        for (IPropBlock block : ((IFunctionOperation<?>)getFunctionProvider(feature)).getBuildingBlocks())
            blocks.add((BlockBase) block);
        return blocks;
    }
    
    /**
     * Returns the cached provider if there is one; otherwise creates it for this operation's ID
     * and initializes it with the given feature. Later calls ignore their argument.
     */
    public IFunctionOperation<BlockBase> getFunctionProvider(PropFeature feature) {
      if (this.functionProvider != null) {
        return this.functionProvider;
      }
              
      this.functionProvider = (IFunctionOperation<BlockBase>) OperationManager.create(OperationType.FUNCTION, getID());
      this.functionProvider.initialize(feature);
      
      return this.functionProvider;
    }
    
    public FunctionFeature addFunctionFeature(FunctionFeatureList flist, PropFeature src) {

        // The source tag is made unique within the target list before the new feature is created
        // under the type ID of this operation.
        String tag = flist.uniquetag(src.tag());
        FunctionFeature ff = (FunctionFeature)flist.create(tag, OperationID.findById(getID()).getId());
        
        // The new feature must be filled from the source before the filename check below reads its
        // 'filename' value.
        src.createReset(ff, false);
        
        //Fix up the file path
        if (OperationID.FUNCTION_INTERPOLATION.matches(ff)) {
          
          String impliedName = ff.getString("filename");
          
          if (impliedName != null && impliedName.length() > 0) {
            
            // Resolves the possibly relative name against the source feature's location, so the
            // same name can resolve differently for different sources.
            URI impliedURI = 
              PropFeatureUtil.resolveRelativeUri(impliedName, src);

            //If virtual file
            if (impliedURI.isFile() == false) {
              
              //First check whether the problem has already been fixed for this file.
              if (this.tempFile == null || !impliedURI.equals(this.tempURI)) {
                // The URI is recorded before the download, so a later call for the same URI skips
                // the copy and reuses tempFile.
                this.tempURI = impliedURI;
                
                InputStream instream = null;
                OutputStream outStream = null;
                  
                try {
                    // The suffix is the last path segment of the implied name, so "data/table.txt"
                    // gives a temp file whose name ends in "table.txt".
                    this.tempFile = File.createTempFile("tmp", new File(impliedName).getName());
                    instream = new URL(impliedURI.toString()).openStream();
                    outStream = new FileOutputStream(this.tempFile);
                    
                    int bytesRead = -1;
                    byte[] buffer = new byte[2048];
                    // Copies in 2048-byte chunks until read returns -1 at end of stream.
                    while ((bytesRead = instream.read(buffer, 0, 2048)) != -1) {
                        outStream.write(buffer, 0, bytesRead);
                    }          
                    outStream.flush();
                } catch (IOException e) {
                    // Ignored.
                } finally {
                    // Both streams are closed whether or not the copy succeeded, and an error
                    // while closing is swallowed.
                    try {
                        if (instream != null)
                            instream.close();
                        if (outStream != null)
                            outStream.close();
                    } catch (IOException e) {
                        
                    }
                }                
                
              }
              
              // The filename is replaced only when some temp file exists; otherwise the value
              // taken from the source stays.
              if (this.tempFile != null) {
                ff.set("filename", this.tempFile.getAbsolutePath());
              }
              
            } else {
                      
              //Relative names resolve to the decoded device path
              if (!new File(impliedName).isAbsolute() && impliedURI.hasPath()) {
                // URI.decode turns percent escapes back into characters, so an escaped space
                // becomes a real space in the stored path.
                String queryPath = URI.decode(impliedURI.devicePath());
                ff.set("filename", new File(queryPath));
              }
            }
          }
        }
        return ff;
    }

    @Override
    public String getDocMarker() {
        // For example, an operation ID of "interp" gives the marker "function_interp".
        return "function_" + getID();
    }

    @Override
    public void compileFeature(PropFeature feature, DeploymentFactory.Pass pass,
                               @SuppressWarnings("rawtypes") Map args) {
        super.compileFeature(feature, pass, args);
        switch (pass) {
            case Text:
                // Only features that have a filename take part; others pass through the Text pass
                // unchanged.
                if (feature.hasProperty("filename")) {
                    String fpath = feature.getString("filename").trim();
                    File file = new File(fpath);
                    String tag = fpath;
                    if (file.isAbsolute()) {
                        // An absolute path such as "/data/t.txt" becomes "../" plus the text
                        // folder name plus "/t.txt", so the deployed feature refers to the copy in
                        // the text folder.
                        String newPath = "../" + DeploymentFactory.Path.TEXT.getName() + '/' + file.getName();
                        DesignPropertyFactory.setFeatureValue(feature, "filename", newPath);
                        tag = newPath;
                    }
                    // Maps the original trimmed path to the path that is now in use, which is
                    // unchanged for relative names; an empty path is not recorded.
                    if (fpath.length() > 0)
                        args.put(fpath, tag);
                }
                break;
            default:
                break;
        }
    }

}
