/*
 * Helps lay out Fresco images. setControllerListener starts loading a URL into a SimpleDraweeView
 * and, once the final image arrives, resizes the view to a fixed width with a height scaled from
 * the image. getScreenWidth returns the display width in pixels.
 */
package bao.pay.thunderhammer.paybao.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoUtils {

    /**
     * Loads the image into the view at the given width, with the height that keeps the image's
     * proportions once its size is known.
     */
    public static void setControllerListener(final SimpleDraweeView view, String url, final int width) {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Leaves the view as it is when no info arrived or the width is 0, which would
                // divide by zero below.
                if (imageInfo == null || imageInfo.getWidth() == 0) {
                    return;
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                // Integer maths truncates: width 1080 with an 800x600 image gives 1080*600/800 =
                // 810.
                params.height = width * imageInfo.getHeight() / imageInfo.getWidth();
                // The params must be set back for the new size to take effect.
                view.setLayoutParams(params);
            }
        };
        // The listener is attached in the same build as the URI, so it sees this load's final
        // image.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(url)
                .build());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
