/*
 * Static helpers with no shared state; distance and crossing tests take integer pixel coordinates,
 * the vector helpers doubles.
 */
package com.pelnotor.xh_handwriting.math;

/**
 * Plane geometry the handwriting engine needs: distances, segment crossing, vector rotation and
 * interpolation.
 */
public class MathArithmetic {

    /**
     * Distance between (x1,y1) and (x2,y2).
     */
    public static double lineSpace(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Distance from (x0,y0) to the segment (x1,y1)-(x2,y2): the nearer end when the foot of the
     * perpendicular falls outside the segment, else the height of the triangle (Heron).
     */
    public static double pointToLine(int x1, int y1, int x2, int y2, int x0, int y0) {
        double a = lineSpace(x1, y1, x2, y2);
        double b = lineSpace(x1, y1, x0, y0);
        double c = lineSpace(x2, y2, x0, y0);
        // The point lies on an endpoint (within 1e-6), so its distance is 0.
        if (c <= 0.000001 || b <= 0.000001) {
            return 0;
        }
        // A zero-length segment is a point, so the distance is b.
        if (a <= 0.000001) {
            return b;
        }
        // c*c >= a*a + b*b means the angle at (x1,y1) is at least 90 degrees, so that end is
        // nearest; e.g. segment (0,0)-(10,0) and point (0,5) give 5.
        if (c * c >= a * a + b * b) {
            return b;
        }
        // The same test at (x2,y2).
        if (b * b >= a * a + c * c) {
            return c;
        }
        double p = (a + b + c) / 2;
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));
        // Twice the area over the base is the height; e.g. segment (0,0)-(10,0) and point (5,5): a
        // = 10, b = c = 7.07, area 25, distance 2 * 25 / 10 = 5.
        return 2 * s / a;
    }

    /**
     * True when segment (x1,y1)-(x2,y2) and segment (x3,y3)-(x4,y4) cross or touch.
     */
    public static boolean intersect1(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        // Bounding boxes must overlap first.
        if (Math.max(x1, x2) < Math.min(x3, x4) || Math.max(x3, x4) < Math.min(x1, x2)
                || Math.max(y1, y2) < Math.min(y3, y4) || Math.max(y3, y4) < Math.min(y1, y2)) {
            return false;
        }
        // Each cross product gives the side of a line an endpoint lies on; they are taken in long
        // so large coordinate differences do not overflow int.
        long d1 = cross(x3, y3, x4, y4, x1, y1);
        long d2 = cross(x3, y3, x4, y4, x2, y2);
        long d3 = cross(x1, y1, x2, y2, x3, y3);
        long d4 = cross(x1, y1, x2, y2, x4, y4);
        // Each segment must have its ends on opposite sides of the other's line, or one end on it;
        // e.g. (0,0)-(10,10) and (0,10)-(10,0) give d1 = -100, d2 = 100, d3 = 100, d4 = -100, so
        // true. The box test above rejects collinear segments that do not overlap, where all four
        // are 0.
        return (d1 == 0 || d2 == 0 || (d1 > 0) != (d2 > 0))
                && (d3 == 0 || d4 == 0 || (d3 > 0) != (d4 > 0));
    }

    private static long cross(int ax, int ay, int bx, int by, int px, int py) {
        return (long) (bx - ax) * (py - ay) - (long) (by - ay) * (px - ax);
    }

    /**
     * Rotates the vector (px,py) by ang radians; with isChLen the result is scaled to newLen.
     */
    public static double[] rotateVec(double px, double py, double ang, boolean isChLen, double newLen) {
        double[] result = new double[2];
        // Positive angles turn from +x toward +y, which is clockwise on a y-down screen; e.g.
        // (1,0) by pi/2 gives (0,1).
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            // A zero vector is returned as it is instead of dividing by zero.
            if (d != 0) {
                vx = vx / d * newLen;
                vy = vy / d * newLen;
            }
        }
        result[0] = vx;
        result[1] = vy;
        return result;
    }

    /**
     * Linear interpolation from a to b by t (0 gives a, 1 gives b).
     */
    public static float lerp(float a, float b, float t) {
        // A t outside 0..1 extrapolates past a or b.
        return a + (b - a) * t;
    }
}
