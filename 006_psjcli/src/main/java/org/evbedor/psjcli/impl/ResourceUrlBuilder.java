/*
 * Builds webservice URLs by joining the base URL, the resource name and either numeric ids or
 * GetParams query text with slashes. Any MalformedURLException is wrapped in
 * PrestashopClientException. Each public method fills a StringBuilder through a private helper and
 * converts it to a URL.
 */
package org.evbedor.psjcli.impl;

import java.net.MalformedURLException;
import java.net.URL;

import org.evbedor.psjcli.GetParams;
import org.evbedor.psjcli.PrestashopClientException;

public class ResourceUrlBuilder {

    /**
     * Collection URLs end in a slash before getParams appends its part. For example, base and
     * products give base/products/ followed by whatever getParams adds.
     */
    public static URL buildUrlForResourceCollection(String apiBaseUrl, String resource, GetParams getParams) throws PrestashopClientException {
        StringBuilder urlString = new StringBuilder(64);
        buildUrlForResourceCollection(urlString, apiBaseUrl, resource);
        getParams.append(urlString);

        try {
            URL url = new URL(urlString.toString());
            return url;
        } catch (MalformedURLException e) {
            throw new PrestashopClientException(e, "Unable to build URL for apiBaseUrl=[%s], resource=[%s]", apiBaseUrl, resource);
        }
    }

    /**
     * Each id becomes one more path segment: resource images with ids 5 and 12 gives
     * base/images/5/12. With no ids it gives just base/images, with no trailing slash.
     */
    public static URL buildUrlForResource(String apiBaseUrl, String resource, int... resourceId) throws PrestashopClientException {
        StringBuilder urlString = new StringBuilder(64);
        buildUrlForResource(urlString, apiBaseUrl, resource, resourceId);

        try {
            URL url = new URL(urlString.toString());
            return url;
        } catch (MalformedURLException e) {
            throw new PrestashopClientException(e, "Unable to build URL for apiBaseUrl=[%s], resource=[%s], resourceId=[%s]", apiBaseUrl, resource, resourceId);
        }
    }

    /**
     * Java picks this exact two-argument overload over the varargs one, so the result here ends in
     * a slash, unlike the varargs call with no ids.
     */
    public static URL buildUrlForResource(String apiBaseUrl, String resource) throws PrestashopClientException {
        StringBuilder urlString = new StringBuilder(64);
        buildUrlForResource(urlString, apiBaseUrl, resource);

        try {
            URL url = new URL(urlString.toString());
            return url;
        } catch (MalformedURLException e) {
            throw new PrestashopClientException(e, "Unable to build URL for apiBaseUrl=[%s], resource=[%s]", apiBaseUrl, resource);
        }
    }

    private static void buildUrlForResourceCollection(StringBuilder sb, String apiBaseUrl, String resource) {
        sb.append(apiBaseUrl).append('/').append(resource).append('/');
    }

    private static void buildUrlForResource(StringBuilder sb, String apiBaseUrl, String resource, int... resourceId) {
        sb.append(apiBaseUrl).append('/').append(resource);
        for (int i = 0; i < resourceId.length; i++) {
            sb.append('/').append(resourceId[i]);
        }
    }

    private static void buildUrlForResource(StringBuilder sb, String apiBaseUrl, String resource) {
        sb.append(apiBaseUrl).append('/').append(resource).append('/');
    }

}
