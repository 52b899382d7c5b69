/*
 * Small numeric helpers: weighted random index picking, sine and cosine taking degrees, a test for
 * whether two line segments meet, and clamping for float, int and long.
 */
package frame.utils;

import android.graphics.Point;

import java.util.Random;

public class MathUtil {
    /**
     * Picks index i with chance weight/total: for {1, 3} the target is 0 to 3, where 0 returns 0
     * and 1 to 3 return 1. A total of zero or less returns -1.
     */
    public static int getRandomInd(int[] probalility) {
        Random rand = new Random();
        int sunProb = 0;
        for (int i = 0; i < probalility.length; i++)
            sunProb += probalility[i];
        if (sunProb <= 0) {
            return -1;
        }
        int targetInt = rand.nextInt(sunProb);
        sunProb = 0;
        for (int i = 0; i < probalility.length; i++) {
            sunProb += probalility[i];
            if (targetInt < sunProb)
                return i;
        }
        return -1;
    }

    public static float sin(float angle) {
        return (float) Math.sin(angle * Math.PI / 180);
    }

    public static float cos(float angle) {
        return (float) Math.cos(angle * Math.PI / 180);
    }

    /**
     * Segment aa-bb meets cc-dd when the bounding boxes overlap and neither segment has the
     * other's ends strictly on opposite sides, so touching counts; for (0,0)-(2,2) and (0,2)-(2,0)
     * both products are 16, giving true.
     */
    public static boolean checkIntersect(Point aa, Point bb, Point cc, Point dd) {
        if (Math.max(aa.x, bb.x) < Math.min(cc.x, dd.x))
            return false;
        if (Math.max(aa.y, bb.y) < Math.min(cc.y, dd.y))
            return false;
        if (Math.max(cc.x, dd.x) < Math.min(aa.x, bb.x))
            return false;
        if (Math.max(cc.y, dd.y) < Math.min(aa.y, bb.y))
            return false;
        if (crossProduct(cc, bb, aa) * crossProduct(bb, dd, aa) < 0)
            return false;
        if (crossProduct(aa, dd, cc) * crossProduct(dd, bb, cc) < 0)
            return false;
        return true;
    }

    /**
     * Cross product of aa-cc and bb-cc; its sign gives the turn direction from aa to bb around cc.
     */
    private static double crossProduct(Point aa, Point bb, Point cc) {
        return (aa.x - cc.x) * (bb.y - cc.y) - (bb.x - cc.x) * (aa.y - cc.y);
    }

    /**
     * Clamps value into [of, max], e.g. limitValue(0, 10, 15) = 10 and limitValue(0, 10, -3) = 0;
     * of is expected not to exceed max.
     */
    public static float limitValue(float of, float max, float value) {
        float result = value;
        if (value < of) {
            result = of;
        } else if (value > max) {
            result = max;
        }
        return result;
    }

    public static int limitValue(int of, int max, int value) {
        int result = value;
        if (value < of) {
            result = of;
        } else if (value > max) {
            result = max;
        }
        return result;
    }

    public static long limitValue(long of, long max, long value) {
        long result = value;
        if (value >= of) {
            if (value > max) {
                result = max;
            } else {
                result = value;
            }
        } else {
            result = of;
        }
        return result;
    }
}
