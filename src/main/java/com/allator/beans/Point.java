/*
 * Holds one map coordinate as two floats. It passes through parcels as x then y, and unpack
 * rebuilds many points at once from the packed byte form.
 */
package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A point in map coordinates.
 */
public class Point implements Parcelable {

    private float x;
    private float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    protected Point(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };

    /**
     * Reverses DaoUtils' packing of stored coordinates: consecutive big-endian float pairs x, y,
     * 8 bytes per point. A trailing incomplete pair is ignored.
     */
    static List<Point> unpack(byte[] packed) {
        FloatBuffer floats = ByteBuffer.wrap(packed).asFloatBuffer();
        // Sized up front to the number of whole pairs: 16 bytes give 4 floats and room for 2
        // points.
        List<Point> points = new ArrayList<>(floats.remaining() / 2);
        while (floats.remaining() >= 2) {
            // Java evaluates arguments left to right, so the first get is x and the second is y.
            // For example, 20 bytes yield 5 floats and two points, and the fifth float stays
            // unread.
            points.add(new Point(floats.get(), floats.get()));
        }
        return points;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
