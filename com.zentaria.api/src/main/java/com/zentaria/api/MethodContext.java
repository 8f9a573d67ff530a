package com.zentaria.api;

import com.zentaria.model.FormFeature;
import com.zentaria.model.MeshSequence;
import com.zentaria.model.MethodCallFeature;
import com.zentaria.model.Model;
import com.zentaria.model.ModelEntity;
import com.zentaria.model.ModelNode;
import com.zentaria.model.NumericalFeature;
import com.zentaria.model.PropFeature;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.Study;
import com.zentaria.model.TableBaseFeature;
import com.zentaria.model.ViewBase;
import com.zentaria.model.application.AppFeature;
import com.zentaria.model.physics.Physics;
import com.zentaria.util.classes.Undocumented;
import com.zentaria.util.interfaces.IEmailMessageImpl;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Deque;

/**
 * This is the context a method runs in, giving it access to the model, forms, dialogs, files,
 * licenses and models.
 */
@Undocumented
public abstract class MethodContext{

    /**
       Gets the model of the method.
       
       @return The model of the method.
    */
    public abstract Model getModel();
    
    /**
       Gets the app model of the method.
       
       @return The app model of the method.
    */
    public abstract AppModel getAppModel();

    /**
       Gets the app feature of the method.
       
       @return The app feature of the method.
    */
    public abstract AppFeature getAppFeature();

    /**
       Gets the properties of the app feature of the method.
       
       @return The properties of the app feature of the method.
    */
    public abstract PropFeature getPropFeature();
    
    /**
       Sets the form to use.
       
       @param form The form to use.
    */
    public abstract void useForm( 
                                 String form);

    /**
       Brings a given form to the front.

       @param form The form.
    */
    public abstract void openForm( 
                                  String form);

    /**
       Closes a form.

       @param form The form.
    */
    public abstract void closeForm(String form);
    
    /**
       Runs a GUI command.

       @param command The command.
       @param args The arguments.
    */
    public abstract void runGuiCommand( 
                                       String command,
                                       String... args);

    /**
       Executes a method on a given form.
       
       @param form The form.
       @param arguments The arguments.
       @return The output.
    */
    public abstract Object callMethod(
                                       String form,
                                      Object[] arguments);
    
    /**
       Gets the entity path of a object on a form.
       
       @param entityObject The object.
       @return The entity path.
    */
    public abstract String formObjectEntityPath( 
                                                FormObject entityObject);
    
    
    /**
       Select and initialize a graphics (plot group) object to use for the 
       next sequence of commands.
       
       @param entity The entity.
       @param group The plot group.
    */
    public abstract void useGraphics(
                                     ModelEntity entity, 
                                     String group);

    /**
       Gets a view object to use for the next sequence of commands.
       
       @param viewTag Tag for selected view.
       @return The view.
    */
    public abstract ViewBase getView( 
                                     String viewTag);

    /**
       Imports a file for the selected entity.
       
       @param entity The entity.
       @param fileName The file to import.
       @param args Additional arguments to send to the relevant command.
       @return <tt>true</tt> if the file was imported, <tt>false</tt> otherwise.
    */
    public abstract boolean importFile( 
                                       ModelEntity entity, 
                                       String fileName,
                                       String[] args);

    /**
       Saves to a file with the given name.
       
       @param fileName The file name.
       @return <tt>true</tt> if the file was saved, <tt>false</tt> otherwise.
    */
    public abstract boolean fileSaveAs( 
                                       String fileName);

    /**
       Saves the application to the file it was loaded from.

       @param interactive If <tt>true</tt> user input is permitted, 
       otherwise not.
       @param overwrite If <tt>true</tt> the file is overwritten 
       if it already exists, no questions asked.
    */
    public abstract void saveApplication( 
					 boolean interactive,
					 boolean overwrite);

    /**
       Saves the application to file.

       @param interactive Determines whether the file dialog should be 
       interactive.
       @return <tt>true</tt> if the file was saved, <tt>false</tt> if the 
       dialog was canceled.
    */
    public abstract boolean saveApplicationAs( 
					      boolean interactive);

    /**
       Saves a copy of the running application to file.

       @return <tt>true</tt> if the file was saved, <tt>false</tt> if the 
       dialog was canceled.
    */
    public abstract boolean saveApplicationCopyAs();

    /**
       Evaluates a numerical feature to a results table.
       
       @param entity The entity.
       @param table The table.
       @param command The command.
    */
    public abstract void evaluateToResultsTable( 
						NumericalFeature entity,
						String table,
						boolean command);

    /**
       Evaluates an entity to a double array.
       
       @param entity The entity.
       @return The data array.
    */
    public abstract double[][] evaluateToDoubleArray2D( 
                                                ModelEntity entity);

    /**
       Evaluates an entity to an integer array.
       
       @param entity The entity.
       @return The data array.
    */
    public abstract int[][] evaluateToIntegerArray2D( 
                                                ModelEntity entity);

    /**
       Evaluates an entity to a string array.
       
       @param entity The entity.
       @return The data array.
    */
    public abstract String[][] evaluateToStringArray2D( 
                                                ModelEntity entity);
    
    /**
       Selects the results table to use for a table feature.
       
       @param entity The table feature.
       @param dataNodeTag The results table.
    */
    public abstract void useResultsTable( 
					 TableBaseFeature entity, 
					 String dataNodeTag);
    
    /** 
	Closes a dialog box.

        @param mode The dialog.
    */
    public abstract void closeDialog(
				     String mode);
    

    /** 
	Shows a dialog box.

	@param dlgName The dialog.
    */
    public abstract void dialog(
				String dlgName);

    /**
       Stores changes.

       @param tag The tag.
    */
    public abstract void storeChanges(String tag);

    /**
       Display an alert box containing caption and message text.

       @param caption Caption text.
       @param message  Message text.

    */
    public abstract void alert(
			       String caption, 
			       String message);

    /**
       Display a confirmation box with caption and message text and the display names of the buttons 
       according to the buttons array.

       @param caption Caption text.
       @param message Message text.
       @param buttons Button names from left to right starting with default button. 

       @return Text of the pressed button.
    */
    public abstract String confirm(
				   String caption, 
				   String message,
				   String[] buttons);
    
    /**
       Opens a modal dialog box that accepts user input.
      
       @param caption Caption text.
       @param message The text string to display.
       @param default_ The text string used as initial input value.

       @return A response string.
    */
    public abstract String request(
				   String caption,
				   String message, 
				   String default_);

    /**
       Opens an error dialog box.

       @param message The text string to display.
    */
    public abstract void error(
			       String message);  
    
    /**
       Opens an error dialog box.

       @param message The text string to display.
       @param t An exception with an stack trace.
    */
    public abstract void error(
			       String message, 
			       Throwable t);
    
    /**
       Add a message to the messages window.

       @param s Message text.
    */
    public abstract void message(
				 String s);
    
    /**
       Clear the contents of the log panel.
    */
    public abstract void clearLog();
    
    /**
       Clear the contents of the messages panel.
    */
    public abstract void clearMessageLog();

    /**
       Closes the progress bar.
    */
    public abstract void closeProgress();

    /**
       Sets the progress.
    */
    public abstract void setProgress( 
				     String operation,
				     int tag,
				     String per);

    /**
     * The three overloads only wrap the given object in a new EntityAccessMethod; each call
     * creates a new instance.
     */
    public final EntityAccessMethod createEntityAccessMethod(ModelEntity entity){
        return new EntityAccessMethod(entity);
    }

    /**
     * This overload accepts any object that exposes named properties.
     */
    public final EntityAccessMethod createEntityAccessMethod(IPropertyAccess entity){
        return new EntityAccessMethod(entity);
    }

    /**
     * This overload wraps a data source.
     */
    public final EntityAccessMethod createEntityAccessMethod(DataSource entity){
        return new EntityAccessMethod(entity);
    }

    /**
     * This clears the debug log, which debugLog writes to.
     */
    public abstract void clearDebugLog();
    
    public abstract void debugLog(String message);

    /**
     * This looks up an external by name.
     */
    public abstract External external(String external);

    /**
     * The existMode flag is passed through to the implementation along with the library name.
     */
    public abstract String getExternalLibPath(String libName, boolean existMode);
    
    /**
     * Resources registered here are handed to the context to hold, and cleanUp is the counterpart
     * that releases them.
     */
    public abstract void registerResource(Closeable resource);
    
    /**
     * This releases the resources that were passed to registerResource.
     */
    public abstract void cleanUp();
    
    /**
     * The create flag is passed through with the file name when resolving it to a File.
     */
    public abstract File resolveFile(String fileName, boolean create);

    /**
       Deletes a file.

       @param fileName The file to delete.
       @return If deletion succeeded.
    */
    public abstract boolean deleteFile( 
				       String fileName);
    
    /**
     * This looks up a choice list by its label.
     */
    public abstract ChoiceList getChoiceList(String label);

    /**
     * The form object is named by a string rather than passed as an object.
     */
    public abstract void setFormObjectText(String formobject, String text);
    
    /**
     * The page source for a web component is given as a URL.
     */
    public abstract void setWebPageSource(String webComponent, String url);
      
    /**
     * The form object is named by a string rather than passed as an object.
     */
    public abstract void setFormObjectEnabled(String formobject, boolean enable);

    /**
     * The show flag controls whether the form object is visible.
     */
    public abstract void setFormObjectVisible(String formobject, boolean show);

    /**
     * The parameter named show here controls whether the form object can be edited.
     */
    public abstract void setFormObjectEditable(String formobject, boolean show);

    /**
     * The item enable methods are protected, so only subclasses can call them.
     */
    protected abstract void setMenuBarItemEnabled(String menuItem, boolean enable);

    /**
     * This enables or disables an item in the main toolbar.
     */
    protected abstract void setMainToolbarItemEnabled(String toolBarItem, boolean enable);

    /**
     * This enables or disables an item in the file menu.
     */
    protected abstract void setFileMenuItemEnabled(String fileMenuItem, boolean enable);

    /**
     * This enables or disables an item in the ribbon.
     */
    protected abstract void setRibbonItemEnabled(String ribbonToolBarItem, boolean enable);

    /**
     * This toolbar setter is separate from the main toolbar setter above.
     */
    protected abstract void setToolbarItemEnabled(String toolBarItem, boolean enable);

    /**
       Reads data from the first sheet of an Excel file.
       
       @param fileName The file name.
       @return The data.
    */
    public abstract String[][] readExcelFile(String fileName);

    /**
       Reads data from an Excel file.
       
       @param fileName The file name.
       @param sheet The sheet name.
       @param range Cell range or null.
       @return The data.
    */
    public abstract String[][] readExcelFile(String fileName,
					     String sheet, String range);

    /**
       Writes data to an Excel file.

       @param fileName The file name.
       @param data The data.
    */
    public abstract void writeExcelFile(String fileName,
					String data[][]);

    /**
       Writes data to an Excel file.
       
       @param fileName The file name.
       @param sheet The sheet name.
       @param range Cell range or null.
       @param data The data.
    */
    public abstract void writeExcelFile(String fileName,
					String sheet, String range,
					String data[][]);
    
    /**
       Set corresponding values used as min and max value for a progress 
       dialog.

       @param tagValue The tag id used in earlier calls of the 
       setProgress method.
       @param startValue The min value.
       @param endValue The max value.
    */
    public abstract void setProgressInterval(
				    String tagValue, 
				    final double startValue, 
					     final double endValue);

    /**
       Shows a progress dialog.
    */
    public abstract void showProgressDialog(
				    String tagValue, 
				    CsProgressDialogStyle cancellable, 
					    int openOffset, 
					    int openCorner);
    
    /**
       Sets a manual progress value for a progress dialog.

       @param tagValue The tag id used in earlier calls of the 
       setProgress method.
       @param progressValue The progress value.
    */
    public abstract void setManualProgressValues(
				    String tagValue,
					     final double progressValue);
    
    /**
       Clears the progress.

       @param isAll Whether to clear all progress.
    */
    public abstract void clearProgress(
				    boolean isAll);
    
    /**
       Returns the original client filename of a file entry.

       @param entry The file entry.
       @return The original filename.
    */
    public abstract String getOriginalClientFilename(String entry);
    
    // Stack of entity access methods used as targets.
    protected abstract Deque<EntityAccessMethod> getTargetStack();

    /**
       Gets the screen size.

       @return The screen size.
    */
    public abstract int[] getScreenSize();

    /**
     * Creates the implementation object that a new EmailMessage forwards its calls to.
     */
    public abstract IEmailMessageImpl createEmailMessageImpl();

    /**
     * This returns the user's email address.
     */
    public abstract String userEmailAddress();

    /**
     * This returns the address emails are sent from.
     */
    public abstract String emailFromAddress();

    /**
     * The three overloads parse a single string, an array or a matrix, and each result has the
     * same shape as its input.
     */
    public abstract double parseDouble(String s);
 
    /**
     * The result array has the same length as the input.
     */
    public abstract double[] parseDouble(String[] s);
    
    /**
     * The result matrix has the same shape as the input.
     */
    public abstract double[][] parseDouble(String[][] s);

    /**
     * This returns the license number.
     */
    public abstract String getLicenseNumber();
  
    /**
     * Models are identified by tag, which is the key used by removeModel, clearModel and getModel.
     */
    public abstract Model createModel(String modelTag);

    /**
     * This removes the model with the given tag.
     */
    public abstract void removeModel(String modelTag);

    /**
     * This clears the model with the given tag without removing it.
     */
    public abstract void clearModel(String modelTag);

    /**
     * This returns the tags of the models.
     */
    public abstract String[] modelTags();

    /**
     * This returns a model tag that is not already in use, based on the given module.
     */
    public abstract String uniqueModelTag(String  module);

    /**
     * This fetches a model by its tag, which is separate from the parameterless getModel for the
     * method's own model.
     */
    public abstract Model getModel(String tag);
    
    /**
     * The loaded model is stored under the given tag, and IO failures are thrown to the caller.
     */
    public abstract Model loadModel(String filename, String tag)
        throws IOException;

    /**
     * This loads a model from a location and stores it under the given tag; IO failures are thrown
     * to the caller.
     */
    public abstract Model loadModelFromLocation(String filename, String tag)
        throws IOException;

    /**
     * A password is needed to load a protected model.
     */
    public abstract Model loadProtectedModel(String filename, String password,
					     String tag) throws IOException;
    
    /**
     * IO failures while saving are thrown to the caller.
     */
    public abstract void saveModel(Model model, String filename)
        throws IOException;

    /**
     * This loads a recovery file and stores the model under the given tag.
     */
    public abstract Model loadRecoveryModel(String filename, String tag)
        throws IOException;

    /**
     * This takes any number of product names and reports the result as a single boolean.
     */
    public abstract boolean hasProduct(String... products);
    
    /**
     * This checks license products for a file, and may throw on IO failure.
     */
    public abstract boolean hasProductForFile(String filename)
        throws IOException;

    /**
     * Unlike hasProduct, this checks out the licenses instead of only testing for them.
     */
    public abstract boolean checkoutLicense(String... products);

    /**
     * Reading the file can throw an IOException.
     */
    public abstract boolean checkoutLicenseForFile(String filename)
        throws IOException;

    /**
     * The getCurrent methods return what is currently selected in the session.
     */
    public abstract ModelNode getCurrentComponent();
        
    /**
     * This returns the current mesh.
     */
    public abstract MeshSequence getCurrentMesh();
    
    /**
     * This returns the current node, the one that selectNode sets.
     */
    public abstract ModelEntity getCurrentNode();

    /**
     * This makes the given node the current node.
     */
    public abstract void selectNode(ModelEntity node);

    /**
     * This returns the current physics.
     */
    public abstract Physics getCurrentPhysics();
    
    /**
     * This returns the current plot group.
     */
    public abstract ResultFeature getCurrentPlotGroup();
    
    /**
     * This returns the current study.
     */
    public abstract Study getCurrentStudy();

    /**
     * This returns the software version as a string.
     */
    public abstract String getZentariaVersion();

    /**
     * This clears every solution, not just those of one study.
     */
    public abstract void clearAllSolutions();
 
    /**
     * This clears every mesh.
     */
    public abstract void clearAllMeshes();
   
    /**
     * The result reports whether the directory was created.
     */
    public abstract boolean createDirectory( String filename);
    
    /**
     * This returns a command string for the given view.
     */
    public abstract String goToViewCommand( String view );
    
    /**
     * This returns data about the current event.
     */
    public abstract AppEvent getEventData();
    
    /**
     * This encodes the given data according to the locale.
     */
    public abstract String flLocaleEncode( String data);
    
    /**
     * The time is returned as a string.
     */
    public abstract String currentTime();
    
    /**
     * The date is returned as a string.
     */
    public abstract String currentDate();
 
    /**
     * The duration is given as a long, and the what string is included in the formatted text.
     */
    public abstract String formattedComputationTime(long time, String what);
 
    /**
     * The time is given as a long and returned as formatted date and time text.
     */
    public abstract String formattedDateTime(long time);
  
    /**
     * This plays a sound from a file.
     */
    public abstract void playSound( String fileName);

    /**
     * This plays a tone from a frequency and a duration rather than a file.
     */
    public abstract void playSound( double freq, int dur);
    
    /**
     * This opens a file given as a URL.
     */
    public abstract void fileOpen( String url);

    /**
     * This opens the given URL.
     */
    public abstract void openURL( String url);
   
    /**
     * The wait value and the data array are passed along with the command, and the command's
     * output is returned as a string.
     */
    public abstract String executeOSCommand( String commandLine, 
               int wait, 
                                                 String[] data);
  
    /**
     * This returns the current user.
     */
    public abstract String getUser();
  
    /**
     * The silent flag is passed along with the key.
     */
    public abstract String translate( String key, boolean silent);

    /**
     * The form is created from a tag and a type.
     */
    public abstract FormFeature createAddinForm(String tag, String type);

    /**
     * The method call is created from a tag and a type.
     */
    public abstract MethodCallFeature createAddinMethodCall(String tag, String type);
    
}
