package com.zentaria.applapi;

/**
 * What a feature knows of the study it is solved in, as the feature keeps it.
 */
public interface StudyInfo {
}
