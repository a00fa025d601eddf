/*
 * Host stand-in (Robolectric shadow) for MediaStore.Images.Media.getBitmap: decodes the image the
 * uri points to, as a device does. Robolectric's own shadow returns a blank 100x100 bitmap whatever
 * the file holds. Registered in src/test/resources/robolectric.properties.
 */
package stubs.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class MediaStoreImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
