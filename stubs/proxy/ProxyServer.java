// A small replacement for AndroidVideoCache's HttpProxyCacheServer (imported here as
// proxy.ProxyServer): getProxyUrl gives the local copy of a video once it is cached, and otherwise
// the original url while it copies the video into the app's cache folder in the background.
package proxy;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class ProxyServer {
    private final File cacheDir;
    private final Set<String> loading = new HashSet<>();

    public ProxyServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * Unlike HttpProxyCacheServer, which serves an uncached video through a local proxy url while
     * caching it, this returns the original url until the whole file is downloaded.
     */
    public String getProxyUrl(String url) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        File file = new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
        if (file.exists()) {
            return file.toURI().toString();
        }
        cache(url, file);
        return url;
    }

    private void cache(final String url, final File file) {
        synchronized (loading) {
            if (!loading.add(url)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".download");
                try {
                    cacheDir.mkdirs();
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    part.renameTo(file);
                } catch (Exception e) {
                    part.delete();
                } finally {
                    synchronized (loading) {
                        loading.remove(url);
                    }
                }
            }
        }, "video-cache").start();
    }
}
