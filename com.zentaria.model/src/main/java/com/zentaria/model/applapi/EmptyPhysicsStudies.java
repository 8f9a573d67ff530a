/*
 * Implements IPhysicsStudies so that every query answers "nothing": no study steps, no supported
 * studies, and never an advanced study.
 */
package com.zentaria.model.applapi;

public class EmptyPhysicsStudies implements IPhysicsStudies {
    @Override
    public IPhysicsStudies.StudyStepSpec[] getPhysicsStudy(String modeTag) {
        return new IPhysicsStudies.StudyStepSpec[0];
    }
    
    @Override
    public ResourceDataBase[] getSupportedStudies() {
        return new ResourceDataBase[0];
    }
    
    @Override
    public boolean isAdvancedStudy(String type) {
        return false;
    }
}
