package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * The files are grouped into three separate collections: images, sounds and other files.
 */
@ApiDoc.TypeDoc(a="The library contains the files used in the application.")
public interface Library{

    /**
     * Image files are kept apart from sound files and other files.
     */
    @ApiDoc.MethodDoc(a="Gets the image file collection.",
         b="The image file collection.")
    public FileCollection image();
    
    /**
     * Sound files are kept apart from image files and other files.
     */
    @ApiDoc.MethodDoc(a="Gets the sound file collection.",
         b="The sound file collection.")
    public FileCollection sound();
    
    /**
     * This holds the files that are neither images nor sounds.
     */
    @ApiDoc.MethodDoc(a="Gets the file collection.",
         b="The file collection.")
    public FileCollection file();
    
}
