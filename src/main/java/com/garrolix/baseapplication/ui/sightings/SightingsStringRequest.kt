package com.garrolix.baseapplication.ui.sightings

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

/**
 *
 * Simplistic wrapper for {@link StringRequest} that allows to assign form parameters (URL encoded).
 *
 */
internal class SightingsStringRequest(
  method: Int,
  url: String,
  private val requestParams: Map<String, String>,
  listener: Response.Listener<String>,
  errorListener: Response.ErrorListener?
) : StringRequest(method, url, listener, errorListener) {

  /**
   * Volley URL-encodes these parameters into the form body of POST or PUT requests.
   */
  override fun getParams(): Map<String, String> = requestParams

  override fun getBody(): ByteArray {
    return super.getBody()
  }
}
