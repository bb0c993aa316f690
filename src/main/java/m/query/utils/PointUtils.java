/*
 * Tests whether a point lies inside a polygon given as a list of corners.
 */
package m.query.utils;

import android.graphics.PointF;

import java.util.List;

/**
 * Geometry helper for the crop view.
 */
public class PointUtils {
    /** Whether p lies inside the polygon given by its corners in order (ray casting). */
    public static boolean isInArea(List<PointF> area, PointF p) {
        boolean inside = false;
        // j trails i by one and starts at the last corner, so each edge is visited once, including
        // the closing edge. Each edge crossed by the horizontal ray to the right of p flips
        // inside, and an odd count means inside. The y test skips horizontal edges, so the
        // division never has b.y equal to a.y.
        for (int i = 0, j = area.size() - 1; i < area.size(); j = i++) {
            PointF a = area.get(i);
            PointF b = area.get(j);
            if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
