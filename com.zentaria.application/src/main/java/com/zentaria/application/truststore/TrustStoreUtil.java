package com.zentaria.application.truststore;

import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The certificates that the program trusts when it reaches add-ins and web pages: those of the
 * trust store the process names (javax.net.ssl.trustStore), else the Java runtime's.
 */
public final class TrustStoreUtil {

	private TrustStoreUtil() {
	}

	/** Reads the trust store again, so that certificates added since are trusted. */
	public static void refresh() {
		String path = System.getProperty("javax.net.ssl.trustStore",
				System.getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts");
		String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
		try (InputStream in = new FileInputStream(path)) {
			KeyStore store = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
			store.load(in, password.toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(store);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);
			SSLContext.setDefault(context);
		} catch (Exception e) {
			throw new FlException(e);
		}
	}
}
