package com.zentaria.util.file;

/** The access to a model's files that a load delegate gives (see {@link ExternalDataProvider}). */
public interface ExternalDataLoadHelper extends ExternalDataProvider {
}
