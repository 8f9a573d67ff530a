/*
 * Declares a feature that names one method, runs it and manages that method's input arguments,
 * combining the property-feature and app-builder-instance contracts. Arguments can be added,
 * removed, renamed, toggled, read back as an Object array, or filled from a name=value file
 * through loadFile. A transient AppBuilderFeature can be attached and read back through a setter
 * and getter pair.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureInstance;
import com.zentaria.nativeutil.properties.UnitCheck;

@TypeDoc("Method call feature")
public interface MethodCallFeature extends PropFeature, AppBuilderFeatureInstance {
	@MethodDoc(
	        doc      = "Returns the method name of the called method",
	        ret      = "The name of the method called.",
			type     = MethodType.ACCESS
	)
	String methodName();
	
	@MethodDoc(
	        doc      = "Performs a run operation on this method call feature.",
	        type     = MethodType.WRITE
	)
	void run();
	
	@MethodDoc(
	        doc      = "Get input parameter names of the method",
	        ret      = "Input parameter names of the method",
			type     = MethodType.READ
	)
	String[] inputNames();

	@MethodDoc(
			doc = "Loads a file with method inputs. Each line in the file should have the format &lt;name&gt;=&lt;value&gt;. Arrays and 2D arrays are entered using curly braces, e.g., {1,2,3}.",
			type = MethodType.WRITE)
	void loadFile(
			@ParamDoc(
					name = "filename",
					doc = "The file to load")
			String filename
	);

	/**
	 * Keys differ by operation: arguments are added by an int tag, removed and renamed by String
	 * tags, and updated by position. Callers must pass the form of key each method expects.
	 */
	void addArgument (int tag);
	
	void removeArgument (String tag);
	
	void readDynamicProperties ();
	
	void updateArgument (int index, boolean disabled);
	
	void updateArgumentName (String oldTag, String newTag);
	
	Object[] getArguments ();

	UnitCheck getUnit(String name);
	/**
	 * Holds the same kind of AppBuilderFeature that MethodCallFeatureList.createTransientInstance
	 * receives.
	 */
	AppBuilderFeature getTransientMethod();
	void setTransientMethod(AppBuilderFeature _default);
}
