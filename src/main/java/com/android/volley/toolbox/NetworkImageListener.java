package com.android.volley.toolbox;

import com.android.volley.VolleyError;

/**
 * NetworkImageView's image listener: shows the loaded bitmap, else the default image; the error
 * image on failure. An immediate answer during layout is re-posted so the view is not changed
 * inside its own layout pass.
 */
final class NetworkImageListener implements ImageLoader.ImageListener {

    private final NetworkImageView view;
    private final boolean isInLayoutPass;

    NetworkImageListener(NetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (view.mErrorImageId != 0) {
            view.setImageResource(view.mErrorImageId);
        }
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
        if (isImmediate && isInLayoutPass) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(response, false);
                }
            });
            return;
        }

        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
        } else if (view.mDefaultImageId != 0) {
            view.setImageResource(view.mDefaultImageId);
        }
    }
}
