/*
 * Gives the list of function features its mutating operations, its solve hook and its syntax
 * checks, each routed by the client manager. If the list is not writable, the work runs inside a
 * transactional modify and is recorded in history. If it is writable and connected, it is sent as
 * a server job; otherwise it runs locally. Before a solve, the active features are scanned to
 * decide whether mesh solutions must be cleared. toElementSyntax rejects duplicate or invalid
 * function names, and createReset exposes its removeDeprecated flag to resetFeature for the length
 * of the base reset.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.StringUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class FunctionFeatureListImpl extends PropFeatureListImpl implements FunctionFeatureList
{
  /**
   * True only while createReset runs with removeDeprecated set; resetFeature reads it, and the
   * finally block puts it back to false even when the base reset throws.
   */
  private boolean resetting = false;

  protected FunctionFeatureListImpl()
  {
  }

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.FUNCTION_FEATURE_LIST;
  }

  public String[] files()
  {
    return currentTag();
  }

  public void updateBeforeSolve()
  {
	ClientManager clientManager = ClientServerUtil.getClientManager();
	  
	// Validation runs only when the system property cs.validate is set, and a failure is only
	// logged as a warning; the update still goes ahead.
	if( System.getProperty("cs.validate")!=null && !ModelValidator.isValid(getModel()) )
	{
	  CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in FunctionFeatureList.updateBeforeSolve()");
	}

	// Three routes: not writable goes through a transactional modify, writable and connected goes
	// to a server job, and otherwise (including no client manager) the scan runs locally.
	if( clientManager != null && !clientManager.isWritable(this) )
    {
      clientManager.modify(this, new ClientManager.TransactionalOperation<FunctionFeatureListImpl>(){

		@Override
		public Object execute(FunctionFeatureListImpl target) 
		{
		  History history = target.getModel().hist();

	      MethodCall mc = null;
	      // The MethodCall is built before the work and logged after it, so an exception from the
	      // job leaves no history entry.
	      if( history.shouldLog() ) 
	      { 
	    	mc = new MethodCall(FunctionFeatureListImpl.this, "updateBeforeSolve"); 
	      } 

		  // Inside the transaction the connected and disconnected cases split again, so a
		  // read-only list still reaches the server when one is connected.
		  if( clientManager.isConnected() )
		  {
		    clientManager.runServerJob(FunctionFeatureListImpl.this, "updateBeforeSolve", new Object[0]);
		  }
		  else
		  {
		    target.getModifiedBy();
		  }
		  
	      if( history.shouldLog() )
	      {
	        ((HistoryImpl)history).log(mc);
	      } 

		  return null;
		}
	  });
    }
    else if( clientManager != null && clientManager.isConnected() )
    {
      clientManager.runServerJob(this, "updateBeforeSolve", new Object[0]);
    }
    else
    {
      getModifiedBy();
    }
  }

  void getModifiedBy()
  {
	boolean notifyXmesh = false;

	// Only active features whose operation ID is exactly "MATLAB" are checked; a single one with
	// clearsolve true is enough, and later matches only keep the flag true.
	for(PropFeature feature : (Collection<PropFeature>) (Collection) this.getFeatures().values())
	{
	  if(feature.isActive() && "MATLAB".equals(feature.getOperationID()))
	  {
	    if(feature.getBoolean("clearsolve"))
	    {
	      notifyXmesh = true;
	    }
	  }
	}

	if(notifyXmesh)
	{
	  // Solutions are cleared at most once per call, however many features ask for it.
	  Xmesh.clearSolutions();
	}
  }

  public void move(String feat, int pos)
  {
    ClientManager clientManager = ClientServerUtil.getClientManager();

	// Final copies so the anonymous operation can capture the arguments.
	final String name = feat;
	final int index = pos;
	
    // Unlike updateBeforeSolve there is no server route here: a writable list, or no client
    // manager, always moves locally.
    if( clientManager != null && !clientManager.isWritable(this) )
    {
      clientManager.modify(this, new ClientManager.TransactionalOperation<FunctionFeatureListImpl>(){

		@Override
		public Object execute(FunctionFeatureListImpl target) 
		{
		  History history = target.getModel().hist();

	      MethodCall mc = null;
	      if( history.shouldLog() ) 
	      { 
	    	// Name and index are recorded so the move can be replayed from history.
	    	mc = new MethodCall(FunctionFeatureListImpl.this, "move", name, index); 
	      }

	      target.moveFeature(name, index);

	      if( history.shouldLog() )
	      {
	        ((HistoryImpl)history).log(mc);
	      }

		  return null;
		}
	  });
    }
    else
    {
      moveFeature(feat, pos);
    }
  }

  String[] currentTag()
  {
    // The set drops repeats: two features with the same modelres give one entry, and the order
    // follows set iteration, not list order.
    HashSet set = new HashSet();

    for(PropFeature f : this)
    { 
      // A feature counts only if its operation ID is one of the three listed and its sourcetype is
      // exactly "model"; a null sourcetype simply fails the equals test.
      if(StringUtil.contains(new String[]{"Elevation","Image","Interpolation"}, f.getOperationID()) &&
    		  "model".equals(f.getString("sourcetype")))
      {
        set.add(f.getString("modelres"));
      }
    }

    FlStringList slist = new FlStringList();

    for(String s : (HashSet<String>)set)
    {
      slist.add(s);
    }

    return slist.toArray();
  }

  void moveFeature(String feat, int pos)
  {
    // Delegates to the inherited moveEntity with the entity kind "function".
    moveEntity(feat, pos, "function");
  }

  @Override
  protected PropFeature findAttribute(String name)
  {
    // The name is ignored; each call returns a freshly created function feature from the factory.
    return ModelFactory.eINSTANCE.createFunctionFeature();
  }

  @Override
  public String[] getAllowedOperations()
  {
    return OperationManager.getAllowedSequenceOperations(OperationType.FUNCTION, null);
  }

  @Override
  protected OperationType getOperationType()
  {
    return OperationType.FUNCTION;
  }

  @Override
  public List<String> toElementSyntax()
  {
    // Collects scope-prefixed names across all active features, so the same bare name is allowed
    // in features whose scopeDot() prefixes differ.
    HashSet fun_altnames = new HashSet();

    for(PropFeature pf : this)
    {
      if(!pf.isActive())
      {
        continue;
      }

      FunctionFeature ff = (FunctionFeature)pf;
      IFunctionOperation op = (IFunctionOperation)pf.getOperation();
      // An operation may report several names for one feature; each is checked separately.
      String[] fun_names = op.getFunctionNames(ff);
      for(String fn : fun_names)
      {
        String altName = ff.scopeDot() + fn;
        // Names are stored and looked up with the feature's scope prefix.
        if(fun_altnames.contains(altName))
        {
          // If two features with the same scopeDot() prefix both define f, the second one throws
          // here.
          FlException e = new FlException("Duplicate_function_name");

          e.addParameterPair("Function", ff.tag());
          e.addParameterPair("Name", fn);

          throw e;
        }

        // Validity is tested on the bare name, and names starting with "root." are exempt; since
        // the duplicate test runs first, a name that is both duplicate and invalid is reported as
        // a duplicate.
        if(!StringUtil.isValidName(fn) && !fn.startsWith("root."))
        {
          FlException e = new FlException("Invalid_function_name");

          e.addParameterPair("Function", ff.tag());
          e.addParameterPair("Name", fn);

          throw e;
        }

        fun_altnames.add(altName);
      }
    }

    // Base syntax is produced only after every active feature passes both checks.
    return super.toElementSyntax();
  }

  public void createReset(PropFeatureList src, boolean withInputs, boolean removeDeprecated)
  {
    resetting = removeDeprecated;
    try
    {
      super.createReset(src, withInputs);
    }
    finally
    {
      resetting = false;
    }
  }

  @Override
  void resetFeature(PropFeature pf, PropFeature srcFeature, boolean withInputs)
  {
    FunctionFeatureImpl ff = (FunctionFeatureImpl) pf;
    // Passes the resetting flag as the third argument, so it is true only during createReset calls
    // that asked to remove deprecated items.
    ff.createResetWith(srcFeature, withInputs, resetting);
  }

  @Override
  protected String getOwnModel()
  {
    return "FunctionFeatureList";
  }

  @Override
  protected PropFeature resolveFeaturePath(String[] p, Model src)
  {
    // Paths of length 1 name a top-level function and paths of length 3 name material, property
    // group and function; any other length, including 0, throws.
    if(p.length != 1 && p.length != 3)
    {
      throw new FlException("Found_no_feature_to_copy");
    }

    if(p.length == 1)
    {
      return src.func(p[0]);
    }

    return src.material(p[0])
              .propertyGroup(p[1])
              .func(p[2]);
  }
}
