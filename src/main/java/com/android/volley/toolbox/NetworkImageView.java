package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public class NetworkImageView extends ImageView {

    /** The default image ID. */
    int mDefaultImageId;

    /** The error image ID. */
    int mErrorImageId;

    /** The current image request. */
    private ImageLoader.ImageContainer mImageContainer;

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    /**
     * Shows the default image when mDefaultImageId is non-zero. 0 means no default was set, so the
     * view is cleared with a null bitmap instead.
     */
    private void setDefaultImageOrNull() {
        // Set the default image resource, if one was provided.
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int width = getWidth();
        final int height = getHeight();
        boolean wrapWidth = false;
        boolean wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == LayoutParams.WRAP_CONTENT;
        }

        final boolean isFullyWrapContent = wrapWidth && wrapHeight;
        // A zero-sized view has nothing to fit yet. The exception is when both dimensions are
        // wrap_content, where zero is the expected size before any content exists.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // No URL is ever assigned here, so the request is always cleared.
        String mUrl = null;
        if (TextUtils.isEmpty(mUrl)) {
            // Any outstanding request is dropped before the placeholder is shown, so
            // mImageContainer is null whenever only the default image is on screen.
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            setDefaultImageOrNull();
            return;
        }

        // Cancel a request for a different URL before starting a new one.
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
            if (mImageContainer.getRequestUrl().equals(mUrl)) {
                // If the request is for the same URL, let it continue.
                return;
            } else {
                mImageContainer.cancelRequest();
                setDefaultImageOrNull();
            }
        }

        mImageContainer = ((ImageLoader) null).get(mUrl,
                new NetworkImageListener(this, true));
    }

    @Override
    protected void onDetachedFromWindow() {
        // The bitmap is cleared only when a request was outstanding. An image already in place
        // stays set after detaching.
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            mImageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
