package org.evbedor.psjcli;

import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;

import org.evbedor.psjcli.impl.ResourceUrlBuilder;
import org.evbedor.psjcli.impl.Validation;
import org.evbedor.psjcli.impl.xml.ImageParser;

/**
 * Hand-written extension of the generated client.
 */
public class PrestashopClient extends org.evbedor.psjcli.generated.PrestashopClient {
  /**
   * apiBaseUrl and token are handed unchanged to the base client.
   */
  public PrestashopClient(String apiBaseUrl, String token) {
		super(apiBaseUrl, token);
	}
  /**
   * When on, request and response bodies may be logged by the base client.
   */
  public void setLogPayload(boolean value) {
    this.logPayload = value;
  }
  public boolean getLogPayload() {
    return logPayload;
  }
  public void setProxy(Proxy proxy) {
    this.proxy = proxy;
  }
  public Proxy getProxy() {
    return proxy;
  }
  /**
   * Timeout values are stored as given, with no range check here.
   */
  public void setConnectTimeout(int connectTimeout) {
    this.connectTimeout = connectTimeout;
  }
  public int getConnectTimeout() {
    return connectTimeout;
  }
  public void setReadTimeout(int readTimeout) {
    this.readTimeout = readTimeout;
  }
  public int getReadTimeout() {
    return readTimeout;
  }

  /**
   * Creates an image for a product.
   * @param imageData Data of the image to create (as InputStream).
   * @param productId Product ID.
   * @return Identification of the created image.
   */
  public int createImageForProduct(InputStream imageData, int productId) throws PrestashopClientException {
    // Both checks run before any URL is built, so bad input fails before a request is sent.
    Validation.NotNull(imageData, "imageData");
    // Product ID 0 is accepted; only negative IDs are rejected.
    Validation.IsZeroOrGreater(productId, "productId");

    URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "images/products", productId);
    ImageParser parser = new ImageParser();
    // The content type is always sent as image/jpeg, whatever the stream holds; the parser turns
    // the response into the new image ID.
    Integer imageId = sendBinaryContent("POST", url, imageData, "image/jpeg", parser);
    // Unboxing throws NullPointerException if the parser yields null.
    return imageId;  
  }

  /**
   * Deletes an image of a product.
   * @param productId Product ID.
   * @param imageId Image ID.
   */
  public void deleteImageForProduct(int productId, int imageId) throws PrestashopClientException {
    Validation.IsZeroOrGreater(productId, "productId");
    Validation.IsZeroOrGreater(imageId, "imageId");

    // The URL carries both IDs, so only that one image of the product is deleted.
    URL url = ResourceUrlBuilder.buildUrlForResource(apiBaseUrl, "images/products", productId, imageId);
    deleteResource(url);
  }
}
