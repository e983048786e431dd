/*
 * Downloads the update manifest over the launcher's update connection and returns its body as a
 * UTF-8 string. The body is read in 4096-byte chunks into memory with a running size check. The
 * connection is disconnected afterwards whether reading succeeds or throws.
 */
package game;

import com.nro.android.AndroidLauncher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public final class ManifestFetcher {
    public final AndroidLauncher launcher;

    public ManifestFetcher(AndroidLauncher androidLauncher) {
        this.launcher = androidLauncher;
    }

    public final String fetchManifest() throws IOException {
        HttpURLConnection openUpdateConnection = AndroidLauncher.openUpdateConnection("https://play.game.example/updates/manifest.json", true);
        try {
            try (InputStream inputStream = openUpdateConnection.getInputStream()) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int total = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    total += read;
                    // Refuse manifests larger than 256 KiB
                    if (total > 262144) {
                        throw new IOException("Manifest vượt quá kích thước cho phép");
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                // Decoding happens only after the whole body is buffered, so multi-byte characters
                // split across reads still decode intact.
                return byteArrayOutputStream.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // The stream is closed by try-with-resources first, then the connection is dropped,
            // including when the size limit throws.
            openUpdateConnection.disconnect();
        }
    }
}
