package app.cache;

import l5.f_2;

public class DiskCacheKeyFactory implements l5.c_2.d_2 {
    @Override
    public int a(String url, String method, boolean ignoreParams) {
        // The "@dir" suffix keeps keys that ignore parameters apart from keys for the same url and
        // method that include them.
        String content = ignoreParams ? f_2.n("%sp%s@dir", url, method) : f_2.n("%sp%s", url, method);
        return f_2.O(content).hashCode();
    }

    // The previous id is not used; the key is computed again from the other arguments.
    @Override
    public int b(int id, String url, String method, boolean ignoreParams) {
        return a(url, method, ignoreParams);
    }
}
