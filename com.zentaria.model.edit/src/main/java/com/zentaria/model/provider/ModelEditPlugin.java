package com.zentaria.model.provider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.DelegatingResourceLocator;
import org.eclipse.emf.common.util.ResourceLocator;
import org.osgi.framework.Bundle;

/**
 * This is the central singleton for the Model edit plugin.
 */
public final class ModelEditPlugin extends EMFPlugin {
	/**
	 * Keep track of the singleton.
	 */
	public static final ModelEditPlugin INSTANCE = new ModelEditPlugin();

	/**
	 * Keep track of the singleton.
	 */
	private static Implementation implementation;

	public ModelEditPlugin() {
		super(new ResourceLocator [] {
		});
	}

	@Override
	public ResourceLocator getPluginResourceLocator() {
		// Both the resource locator and getPlugin stay null until the Eclipse runtime creates an
		// Implementation instance.
		return implementation;
	}

	/**
	 * Returns the singleton instance of the Eclipse plugin.
	 * @return the singleton instance.
	 */
	public static Implementation getPlugin() {
		return implementation;
	}

	/**
	 * The actual implementation of the Eclipse <b>Plugin</b>.
	 */
	public static class Implementation extends EclipsePlugin {
	    private URL baseURL;

		/**
		 * Creates an instance.
		 */
		public Implementation() {
			super();

			// Remember the static instance.
			implementation = this;
		}

		/**
		 * Returns the base URL for the resources.
		 * @return the base URL for the resources.
		 */
		public URL getBaseURL() {
            // The base is resolved once and cached; a missing resources bundle throws on every
            // call until it is found.
            if (baseURL == null) {
                Bundle bundle;
                bundle = Platform.getBundle("com.zentaria.resources");
                if (bundle == null) {
                    throw new RuntimeException("Could not find the 'com.zentaria.resources' plug-in");
                } else {
                    baseURL = bundle.getEntry("/");
                }
            }
			return baseURL;
		}
		
		 @Override
	     protected Object doGetImage(String key)
		        throws IOException {
		            String imagePath = key;
		            URL base = getBaseURL();

		            // If it is a URI string, then use a URL as the base from which to possibly
		            // complete relative URIs.
		            if (key.contains(":/")) {
		                try {
		                    URI uri = new URI(key);
		                    if (uri.isAbsolute() && uri.getScheme() != null && uri.getPath() != null) {
		                        Bundle bundle = Platform.getBundle(uri.getScheme());
		                        if (bundle != null) {
		                            base = bundle.getEntry("/");
		                            imagePath = uri.getPath();
		                            if (imagePath.startsWith("/")) {
                                        imagePath = imagePath.substring(1);
                                    }
		                        }
		                    }
		                } catch (URISyntaxException exception) {
		                    // Ignore the exception and just try to handle the key as an URL.
		                }
		            }
		            else {
		                // A plain key is read from the icons folder of the resources bundle, so
		                // "mesh.png" becomes "icons/mesh.png".
		                imagePath = "icons/" + imagePath;
		            }
		            URL result = new URL(base + imagePath + DelegatingResourceLocator.extensionFor(imagePath));
                    // The stream is opened and closed only to make sure the image exists; a
                    // missing file throws an IOException here instead of returning a URL that does
                    // not work.
                    InputStream stream = result.openStream();
                    
		            stream.close();
                    return result;
		        }
	}
}
