/*
 * Receives Volley error callbacks for requests made on behalf of a ComicFragment; the callback
 * body takes no action on a failure.
 */
package com.torrator.tangjiang.ui.first;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ComicFragmentErrorListener implements Response.ErrorListener {

    final ComicFragment fragment;

    ComicFragmentErrorListener(ComicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
