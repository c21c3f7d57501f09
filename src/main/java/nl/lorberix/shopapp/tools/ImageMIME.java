/*
 * Finds a file's MIME type from its content or, failing that, its name.
 */
package nl.lorberix.shopapp.tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class ImageMIME {
    /**
     * The type read from the file's first bytes, else guessed from its name.
     */
    public static String getMimeType(File file) throws IOException {
        // Buffered because guessContentTypeFromStream needs a stream that supports mark and reset.
        // The finally block closes it.
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            String type = URLConnection.guessContentTypeFromStream(in);
            // Both guesses can fail, and then null is returned.
            return type != null ? type : URLConnection.guessContentTypeFromName(file.getName());
        } finally {
            in.close();
        }
    }
}
