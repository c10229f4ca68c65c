package com.android.volley.toolbox;

import com.android.volley.VolleyError;

/**
 * NetworkImageView's image listener: shows the loaded bitmap, else the default image; the error
 * image on failure. An immediate answer during layout is re-posted so the view is not changed
 * inside its own layout pass.
 */
final class q implements ImageLoader.ImageListener {

    private final NetworkImageView view;
    private final boolean isInLayoutPass;

    q(NetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (view.b != 0) {
            view.setImageResource(view.b);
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
        } else if (view.a != 0) {
            view.setImageResource(view.a);
        }
    }
}
