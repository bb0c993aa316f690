package app.cache;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class DiskCacheKeyFactory implements FileDownloadHelper.IdGenerator {
    @Override
    public int generateId(String url, String method, boolean ignoreParams) {
        // The "@dir" suffix keeps keys that ignore parameters apart from keys for the same url and
        // method that include them.
        String content = ignoreParams ? FileDownloadUtils.formatString("%sp%s@dir", url, method) : FileDownloadUtils.formatString("%sp%s", url, method);
        return FileDownloadUtils.md5(content).hashCode();
    }

    // The previous id is not used; the key is computed again from the other arguments.
    @Override
    public int transOldId(int id, String url, String method, boolean ignoreParams) {
        return generateId(url, method, ignoreParams);
    }
}
