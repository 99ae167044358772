// Stand-in for the device's PDF renderer (android.graphics.pdf.PdfRenderer over the native pdfium), which cannot run
// on a desktop JVM.
package jvmpdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Reads the document's page objects and their MediaBox (in points), as the renderer lays pages out; a file with none
 * is refused as the renderer refuses a file that is no PDF. A page renders blank: there is no content to draw here.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern PAGE = Pattern.compile(
            "/Type\\s*/Page(?!s)[^>]*?/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    @RealObject private PdfRenderer realRenderer;
    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int width = Math.round(Float.parseFloat(page.group(3)) - Float.parseFloat(page.group(1)));
            int height = Math.round(Float.parseFloat(page.group(4)) - Float.parseFloat(page.group(2)));
            pages.add(new int[] {width, height});
        }
        // Only pages whose own dictionary holds a MediaBox are counted, so a file whose pages all
        // inherit their MediaBox from the page tree is refused here, though PdfRenderer opens it.
        if (!text.startsWith("%PDF-") || pages.isEmpty()) throw new IOException("file not in PDF format or corrupted");
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) throws ReflectiveOperationException {
        Constructor<PdfRenderer.Page> constructor = PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
        constructor.setAccessible(true);
        PdfRenderer.Page page = constructor.newInstance(realRenderer, index);
        ShadowPage shadow = Shadow.extract(page);
        shadow.size = pages.get(index);
        return page;
    }

    @Implementation
    protected void close() {}

    @Implementation
    protected void finalize() {}

    @Implements(className = "android.graphics.pdf.PdfRenderer$Page")
    public static class ShadowPage {
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {}

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Paints the whole bitmap white and ignores destClip, transform and renderMode,
            // whereas PdfRenderer draws the page content.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {}

        @Implementation
        protected void finalize() {}
    }
}
