package crop.image.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Implementations must throw rather than return null when the image cannot be loaded.
 */
public interface UriBitmapLoader {
    /**
     * 如果图片由于任何原因无法加载，则此方法必须抛出异常。
     *
     * @param context 上下文
     * @param uri     图片Uri
     * @return 加载完成后的图片资源
     */
    Bitmap loadBitmap(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;
}
