package com.zentaria.model;

/**
 * StudyContainer
 */
public interface StudyContainer {
}
