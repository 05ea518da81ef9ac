/*
 * Describes one floor's leg of a route and parcels it as floor, from, to and the path points, in
 * that order, so a whole route can be handed between screens.
 */
package com.allator.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One step of a route: the path drawn on one floor, from one map code to another.
 */
public class RoutePoint implements Parcelable {

    private int floor;
    private String from;
    private String to;
    private List<Point> pathList;

    public RoutePoint() {
    }

    protected RoutePoint(Parcel in) {
        floor = in.readInt();
        from = in.readString();
        to = in.readString();
        // Rebuilds each point with Point.CREATOR; a list that was written as null comes back as
        // null, not as an empty list.
        pathList = in.createTypedArrayList(Point.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(floor);
        dest.writeString(from);
        dest.writeString(to);
        // Writes a count followed by each point through its own writeToParcel.
        dest.writeTypedList(pathList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoutePoint> CREATOR = new Creator<RoutePoint>() {
        @Override
        public RoutePoint createFromParcel(Parcel in) {
            return new RoutePoint(in);
        }

        @Override
        public RoutePoint[] newArray(int size) {
            return new RoutePoint[size];
        }
    };

    public int getFloor() {
        return floor;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public List<Point> getPathList() {
        return pathList;
    }
}
