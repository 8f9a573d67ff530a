package com.zentaria.util.methods;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;


/** URL helpers. */
public final class UrlUtil {

	private UrlUtil() {
	}

	/** A URL for the text, with characters that a URL cannot hold percent-encoded. */
	public static URL toEncodedUrl(String s) throws MalformedURLException {
		try {
			URL u = new URL(s);
			String quoted = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef()).toString();
			return new URI(quoted.replaceAll("%25([0-9A-Fa-f]{2})", "%$1")).toURL();
		} catch (URISyntaxException e) {
			throw new MalformedURLException(e.getMessage());
		}
	}

	/** The URL as text, with encoded characters decoded. */
	public static String toExternalString(URL url) {
		try {
			return url.toURI().toString();
		} catch (URISyntaxException e) {
			return url.toExternalForm();
		}
	}

	public static URL toUrl(String s) throws MalformedURLException {
		return new URL(s);
	}
}
