/*
 * Describes where an image comes from: a resource id or a Uri, both marked lazy, or an already
 * loaded bitmap, which is not lazy and sets width, height and the flip flag at construction. Each
 * constructor leaves exactly one of bitmap, uri and resourceId non-null. In the lazy forms, width
 * and height stay 0 until assigned from outside.
 */
package crop.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class ImageSource {

    /**
     * 图片资源
     */
    public final Bitmap bitmap;

    /**
     * 图片Uri
     */
    public final Uri uri;

    /**
     * 资源id
     */
    public final Integer resourceId;

    /**
     * 是否为延时加载
     */
    public boolean lazy;

    /**
     * 图片宽度
     */
    public int width;

    /**
     * 图片高度
     */
    public int height;

    /**
     * 是否左右翻转
     */
    public boolean flipped;

    // 资源id初始化参数
    public ImageSource(int resourceId) {
        this.bitmap = null;
        this.uri = null;
        this.resourceId = resourceId;
        this.lazy = true;
    }

    // 图片资源及左右翻转初始化参数
    public ImageSource(Bitmap bitmap, boolean flipped) {
        this.bitmap = bitmap;
        this.uri = null;
        this.resourceId = null;
        this.lazy = false;

        // 图片宽高
        final BitmapDrawable drawable = new BitmapDrawable(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        this.flipped = flipped;
    }

    // Uri初始化参数
    public ImageSource(Uri uri) {
        String uriString = uri.toString();
        if (uriString.startsWith("file:///") && !new File(uriString.substring(7)).exists()) {
            try {
                uri = Uri.parse(URLDecoder.decode(uriString, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Fallback to encoded URI. This exception is not expected.
            }
        }
        this.bitmap = null;
        this.uri = uri;
        this.resourceId = null;
        this.lazy = true;
    }

    /**
     * 从bitmap创建图片资源对象
     *
     * @param bitmap 图片资源
     * @return 图片资源对象
     */
    public static ImageSource fromBitmap(Bitmap bitmap) {
        // Wraps the bitmap without flipping it.
        return new ImageSource(bitmap, false);
    }

}
