/*
 * Public set of operations on a server connection. They cover creating, loading, listing and
 * removing models by tag, plus window and progress control, geometry kernel settings, handlers,
 * preferences, licence checks, recovery and model scanning. Two default methods build on the
 * abstract ones: uniquetag reads the current tags(), and createUnique passes its result to create.
 */
package com.zentaria.model.util.impl;

import com.zentaria.model.Model;
import com.zentaria.model.PrimitiveModelEntity;
import com.zentaria.model.util.ModelChangedHandler;
import com.zentaria.model.util.ServerBusyHandler;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public interface IMphServerConnection {

	public void disconnect();
	
	public Model create(String tag);
	
	/**
	 * Equivalent to create(uniquetag(prefix)); the tag is chosen from a snapshot of tags(), so
	 * create receives a name that was unused at that moment.
	 */
	default Model createUnique(String prefix) {
		return create(uniquetag(prefix));
	}
	
	
	public void remove(String tag);
	
	
	public void clear();
	
	
	public String[] tags();

	/**
	 * Copies tags() into a set, then tries prefix1, prefix2 and so on, returning the first name
	 * not in the set. With tags {"Model1","Model2"} and prefix "Model" it returns "Model3", and
	 * with no tags it returns the prefix followed by 1. Among n existing tags at least one of the
	 * first n+1 candidates is free, so the loop always ends.
	 */
	default String uniquetag(String prefix) {
	    Set<String> tags = new HashSet<String>();
	    for (String t: tags()) tags.add(t);
	    for (int i=1;;i++) {
	      String t = prefix+i;
	      if (!tags.contains(t)) return t;
	    }
	  }
	
	
	public String getEntityPath(PrimitiveModelEntity pme, String tag);
	
	
	public String[] modelsUsedByOtherClients();
	
	
	public Model model(String tag);
	

	public Model load(String file, String tag) throws IOException;
	
	
	public Model loadOnServer(String file, String tag) throws IOException;

	
	public Model loadProtected(String file, String tag, String password) throws IOException;

	
	public Model loadProtectedOnServer(String file, String tag, String password) throws IOException;
	
	
	public Model loadCopy(String file, String tag) throws IOException;

	
	public Model loadRecovery(String file, String tag) throws IOException;
	
	
	public void closeWindows();

	
	public void closeWindow(String tag);
	
	
	public boolean showProgress(boolean on);
	
	
	public void showProgress(String call);
	
	
	public void showPlots(boolean on);
	
	
	public void setOpenGeometryKernel(String orderedKernels);
	
	
	public String getOpenGeometryKernel();
	
	
	public void setDefaultGeometryKernel(String orderedKernels);
	
	
	public String getDefaultGeometryKernel();	
	
	
	public void setServerBusyHandler(ServerBusyHandler sbh);
	
	
	public void setModelChangedHandler(ModelChangedHandler mch);

	
	public void blockOtherClients(boolean on);
	
	
	public void savePreferences();
	
	
	public String getPreference(String key);
	
	
	public String[] getStringArrayPreference(String key);

	
	public void setPreference(String key, String value);
	
	
	public void setPreference(String key, String[] values);
	
	
	public String listPreferences();

	
	public void serverDisplay(String s);
	
	
	public void serverLog(String s);
	
	
	public boolean hasProduct(String[] name);

	
	public boolean hasProductForFile(String path) throws IOException;
	
	
	public boolean hasProductForFileOnServer(String path) throws IOException;
	
	
	public boolean checkoutLicense(String[] name);

	
	public boolean checkoutLicenseForFile(String path) throws IOException;
	
	
	public boolean checkoutLicenseForFileOnServer(String pathOnServer) throws IOException;
		
	
	public boolean useRecovery();

	
	public String getRecoveryDir(String file) throws IOException;
	
	
	public String getZentariaVersion();
	
	
	/**
	 * Scans the model file for the given input name.
	 */
	public String[][] scanModel(String file, String inputName, String ... tags);
	
	
	/**
	 * Same as scanModel but for a password protected file.
	 */
	public String[][] scanProtectedModel(String file, String password, String inputName, String ... tags);
}
