/*
 * Runs a user-chosen compiled class file as one step of a batch sequence. A single property group
 * supplies the file path and a string array of inputs. When the step initializes, the current
 * model's tag is published as the system property cs.currentmodel. ClassRunner then compiles and
 * runs the file with those inputs against a new BatchApplication.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchApplication;
import com.zentaria.batch.BatchSequenceNode;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.compile.ClassRunner;

import java.io.File;

/**
 * The operation for running an external class file.
 */
public class BatchClass extends BatchSequenceNode{

    /**
     * Constructor
     *
     * @param opid ID of the new operation object
     */
    public BatchClass(String opid) {
        super(opid);
    }

    @Override
    protected OperationGroup[] createBuildingBlocks() {
        // The general group is the only group, so filename and input are the only properties this
        // operation registers.
        return new OperationGroup[] {
            GeneralSettings.getInstance(),
        };
    }

    public String getDescription() {
        return "External_class";
    }

    @Override
    protected void beforeInitialize(PropFeature feature, ParamSweepState state) {

        // Set before compileAndRun, so code in the external class can read the current model's tag
        // through System.getProperty.
        System.setProperty("cs.currentmodel", feature.getModel().tag()); 
        ClassRunner.compileAndRun(new BatchApplication(), new File(feature.getString("filename")), feature.getStringArray("input"), false, false);
    }

    /**
     * External Class operation properties
     */
    private static class GeneralSettings extends OperationGroup {

        /**
         * Created eagerly when the class loads; getInstance returns this one object, so every
         * BatchClass shares the same property definitions.
         */
        private static BatchClass.GeneralSettings INSTANCE = new BatchClass.GeneralSettings();

        /**
         * Constructor
         */
        public GeneralSettings() {
            super("general", "General"); 
        }

        /**
         * Returns the singleton object of this property group.
         * @return the singleton object of this property group
         */
        public static BatchClass.GeneralSettings getInstance() {
            return INSTANCE;
        }

        @Override
        protected void registerProps(PropertySet group, PropFeature feature) {
            // File name
            StringProp prop = new StringProp("filename", "Filename", "");
            FlFileTypes.Type[] filters = {FlFileTypes.Type.CLASS};
            // The browse control is limited to class files, which matches what compileAndRun
            // receives as its file.
            prop.annotate().setBrowse("Open[file]", PropAnnotationInfo.BrowseOperation.OPEN, filters);
            group.registerProp(prop);
            group.registerProp(new StringArrayProp("input", "Input", new String[0]));
        }
    }

}
