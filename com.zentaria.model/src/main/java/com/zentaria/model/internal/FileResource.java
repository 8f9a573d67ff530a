/*
 * Declares a model entity carrying resource and archive strings, each reachable through bean-style
 * accessors and through shorter accessors of the same name.
 */
package com.zentaria.model.internal;

public interface FileResource extends ModelEntity {
	 public String getResource();
	 public void setResource(String resource);
	 public String getArchive();
	 public void setArchive(String archive);
	 public String resource();
	 public void resource(String resource);
	 
	 public String archive();
	 public void archive(String archive);

}
