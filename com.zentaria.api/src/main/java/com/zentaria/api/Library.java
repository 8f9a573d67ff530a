/*
 * Exposes the application's files as three FileCollection views, image, sound and general files,
 * each returned by its own no-argument accessor.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value="The library contains the files used in the application.")
public interface Library{

    @ApiDoc.MethodDoc(doc="Gets the image file collection.",
         ret="The image file collection.")
    public FileCollection image();
    
    @ApiDoc.MethodDoc(doc="Gets the sound file collection.",
         ret="The sound file collection.")
    public FileCollection sound();
    
    @ApiDoc.MethodDoc(doc="Gets the file collection.",
         ret="The file collection.")
    public FileCollection file();
    
}
