package com.zentaria.solid.equations.study;

import com.zentaria.applapi.StudyStep;

/**
 * The study step a structural interface gives its features in a study (the shell's
 * getStudyStep): the study's own step, with nothing of the interface's.
 */
public class SolidStudyStep implements StudyStep {
}
