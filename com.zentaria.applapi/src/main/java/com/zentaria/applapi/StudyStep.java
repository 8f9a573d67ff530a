package com.zentaria.applapi;

/**
 * The study step an interface gives a feature in a study (ShellPhysicsInterface.getStudyStep).
 */
public interface StudyStep {
}
