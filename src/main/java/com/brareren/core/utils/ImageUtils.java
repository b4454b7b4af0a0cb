/*
 * Decodes Base64 image data into bitmaps and animates a thumbnail growing into a full-size image
 * view, then shrinking back when the view is tapped. zoomImageFromThumb measures start and end
 * rectangles relative to the container's origin and widens one side of the start rectangle to
 * match the end aspect ratio. It then animates position and scale together. mCurrentAnimator is
 * shared by the zoom-in and zoom-out so either can cancel the other, and the listeners reset it to
 * null. The activity layout must contain views with the ids expanded_image and container.
 */
package com.brareren.core.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.brareren.core.R;

public class ImageUtils {

    private Activity mActivity;
    /**
     * Running zoom animation, or null when idle; it is set after start() and cleared by each
     * listener.
     */
    private Animator mCurrentAnimator;

    /**
     * Duration in milliseconds, read once from the platform's short animation time.
     */
    private int mShortAnimationDuration;

    public ImageUtils(Activity activity) {
        this.mActivity = activity;
        mShortAnimationDuration = activity.getResources().getInteger(
                android.R.integer.config_shortAnimTime);
    }

    public static Bitmap bitmapFromBase64(String base64){

        // Base64.decode throws IllegalArgumentException on malformed input; decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void zoomImageFromThumb(final View thumbView, Bitmap image) {
        // Cancelling first lets the running animation's cancel listener reset its state before the
        // new zoom starts.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
        final ImageView expandedImageView = (ImageView) mActivity.findViewById(R.id.expanded_image);
        expandedImageView.setImageBitmap(image);

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        thumbView.getGlobalVisibleRect(startBounds);
        mActivity.findViewById(R.id.container)
                .getGlobalVisibleRect(finalBounds, globalOffset);
        // Offsetting both rectangles by the container's global offset puts the start and end
        // positions in the same container-relative coordinates.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        float startScale;
        // Example: end 1000x500 (ratio 2) against a thumbnail 100x100 (ratio 1) gives startScale =
        // 100/500 = 0.2, startWidth = 200 and deltaWidth = 50, so the start rectangle widens to
        // 200x100 about its centre and matches the end ratio.
        if ((float) finalBounds.width() / finalBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            // Taller end shape: the scale comes from the widths, and the start rectangle grows
            // vertically by half the difference on each side.
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // Hiding the thumbnail makes the expanded copy look like the same image moving.
        thumbView.setAlpha(0f);
        expandedImageView.setVisibility(View.VISIBLE);

        // A top-left pivot makes scaling grow from the X/Y corner, so the animated X/Y values stay
        // the image's top-left position.
        expandedImageView.setPivotX(0f);
        expandedImageView.setPivotY(0f);

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                        startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f));
        set.setDuration(mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimator = null;
                // The dim background is set only after a completed zoom-in, not after a cancelled
                // one.
                expandedImageView.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent_black));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
            }
        });
        set.start();
        mCurrentAnimator = set;

        // Copied to a final local so the click listener below can read it.
        final float startScaleFinal = startScale;
        expandedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling an unfinished zoom-in makes the zoom-out start from wherever the
                // image currently is.
                if (mCurrentAnimator != null) {
                    mCurrentAnimator.cancel();
                }
                expandedImageView.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
                AnimatorSet set = new AnimatorSet();
                // Single-value ofFloat animates from each property's current value back to the
                // thumbnail bounds and start scale.
                set.play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                        startBounds.left))
                        .with(ObjectAnimator.ofFloat(expandedImageView,
                                View.Y, startBounds.top))
                        .with(ObjectAnimator
                                .ofFloat(expandedImageView,
                                        View.SCALE_X, startScaleFinal))
                        .with(ObjectAnimator
                                .ofFloat(expandedImageView,
                                        View.SCALE_Y, startScaleFinal));
                set.setDuration(mShortAnimationDuration);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both end and cancel restore the thumbnail and hide the expanded view, so
                        // an interrupted zoom-out still leaves the thumbnail visible.
                        thumbView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        thumbView.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }
                });
                set.start();
                mCurrentAnimator = set;
            }
        });
    }
}
