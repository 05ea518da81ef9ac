package com.allator.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mall server stand-in's floor maps and routes (see MallServer), from the data file's
 * "floors": each floor's border, overlays, corridor line (corridorY) and shapes, each shape named
 * by its map code. A shop's shape carries its place's id and title; a shape without a place (a
 * lift, escalator or stairs) gets an id no place has, 10000 + floor * 100 + its position. A map
 * code that has a shape on two floors connects them.
 */
final class MallMaps {

    private static final class Shape {
        int id;
        int floor;
        String mapcode;
        String title;
        final List<float[]> coords = new ArrayList<>();
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;

        float cx() {
            return (minX + maxX) / 2;
        }

        float cy() {
            return (minY + maxY) / 2;
        }
    }

    private final Map<Integer, JsonObject> floors = new LinkedHashMap<>();
    private final List<Shape> shapes = new ArrayList<>();

    MallMaps(JsonObject data) {
        Map<String, JsonObject> places = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            places.put(place.get("mapcode").getAsString(), place);
        }
        for (JsonElement e : data.getAsJsonArray("floors")) {
            JsonObject floor = e.getAsJsonObject();
            int number = floor.get("floor").getAsInt();
            floors.put(number, floor);
            int position = 0;
            for (JsonElement s : floor.getAsJsonArray("shapes")) {
                JsonObject json = s.getAsJsonObject();
                Shape shape = new Shape();
                shape.floor = number;
                shape.mapcode = json.get("mapcode").getAsString();
                JsonObject place = places.get(shape.mapcode);
                if (place != null) {
                    shape.id = place.get("id").getAsInt();
                    shape.title = place.get("title").getAsString();
                } else {
                    shape.id = 10000 + number * 100 + position;
                    shape.title = json.has("title") ? json.get("title").getAsString() : null;
                }
                for (JsonElement p : json.getAsJsonArray("coords")) {
                    float x = p.getAsJsonArray().get(0).getAsFloat();
                    float y = p.getAsJsonArray().get(1).getAsFloat();
                    shape.coords.add(new float[]{x, y});
                    shape.minX = Math.min(shape.minX, x);
                    shape.minY = Math.min(shape.minY, y);
                    shape.maxX = Math.max(shape.maxX, x);
                    shape.maxY = Math.max(shape.maxY, y);
                }
                shapes.add(shape);
                position++;
            }
        }
    }

    /**
     * The floor as the app stores it (AMap): floor, borderCoords, overlay, places.
     */
    JsonObject map(int number) {
        JsonObject floor = floors.get(number);
        if (floor == null) throw new Mall.HttpError(404, "Нет этажа " + number);
        JsonObject map = new JsonObject();
        map.addProperty("floor", number);
        JsonArray border = new JsonArray();
        for (JsonElement p : floor.getAsJsonArray("border")) {
            border.add(point(p.getAsJsonArray().get(0).getAsFloat(), p.getAsJsonArray().get(1).getAsFloat()));
        }
        map.add("borderCoords", border);
        map.add("overlay", floor.has("overlays") ? floor.getAsJsonArray("overlays").deepCopy() : new JsonArray());
        JsonArray places = new JsonArray();
        for (Shape shape : shapes) {
            if (shape.floor != number) continue;
            JsonObject place = new JsonObject();
            place.addProperty("id", shape.id);
            place.addProperty("title", shape.title);
            place.addProperty("mapcode", shape.mapcode);
            JsonArray coords = new JsonArray();
            for (float[] p : shape.coords) coords.add(point(p[0], p[1]));
            place.add("coords", coords);
            places.add(place);
        }
        map.add("places", places);
        return map;
    }

    /**
     * One route point per floor. On one floor the way goes from the shape's middle out through its
     * side that faces the corridor, along the corridor and into the other shape. Between floors it
     * goes through the shape both floors have (lift, escalator, stairs) that keeps the way along
     * the corridors shortest.
     */
    JsonArray route(String from, String to) {
        Shape a = shape(from, 0);
        Shape b = shape(to, 0);
        JsonArray route = new JsonArray();
        if (a.floor == b.floor) {
            route.add(routePoint(a, b));
            return route;
        }
        Shape bestA = null;
        Shape bestB = null;
        float bestLength = Float.MAX_VALUE;
        for (Shape c : shapes) {
            if (c.floor != a.floor) continue;
            Shape other = find(c.mapcode, b.floor);
            if (other == null) continue;
            float length = Math.abs(a.cx() - c.cx()) + Math.abs(other.cx() - b.cx());
            if (length < bestLength) {
                bestLength = length;
                bestA = c;
                bestB = other;
            }
        }
        if (bestA == null) throw new Mall.HttpError(404, "Маршрут не найден");
        route.add(routePoint(a, bestA));
        route.add(routePoint(bestB, b));
        return route;
    }

    private JsonObject routePoint(Shape a, Shape b) {
        float corridor = floors.get(a.floor).get("corridorY").getAsFloat();
        List<float[]> path = toCorridor(a, corridor);
        List<float[]> back = toCorridor(b, corridor);
        for (int i = back.size() - 1; i >= 0; i--) path.add(back.get(i));
        JsonArray pathList = new JsonArray();
        float[] last = null;
        for (float[] p : path) {
            if (last == null || last[0] != p[0] || last[1] != p[1]) pathList.add(point(p[0], p[1]));
            last = p;
        }
        JsonObject point = new JsonObject();
        point.addProperty("floor", a.floor);
        point.addProperty("from", a.mapcode);
        point.addProperty("to", b.mapcode);
        point.add("pathList", pathList);
        return point;
    }

    /**
     * The shape's middle, the middle of its side that faces the corridor (none when it stands in
     * the corridor), and the corridor point in front of it.
     */
    private static List<float[]> toCorridor(Shape s, float corridor) {
        List<float[]> path = new ArrayList<>();
        path.add(new float[]{s.cx(), s.cy()});
        if (s.maxY < corridor) {
            path.add(new float[]{s.cx(), s.maxY});
        } else if (s.minY > corridor) {
            path.add(new float[]{s.cx(), s.minY});
        }
        path.add(new float[]{s.cx(), corridor});
        return path;
    }

    /**
     * The shape with this map code on the floor, or on the first floor that has one for floor 0.
     */
    private Shape shape(String mapcode, int floor) {
        Shape shape = find(mapcode, floor);
        if (shape == null) throw new Mall.HttpError(404, "Неизвестный код на карте: " + mapcode);
        return shape;
    }

    private Shape find(String mapcode, int floor) {
        for (Shape shape : shapes) {
            if (shape.mapcode.equals(mapcode) && (floor == 0 || shape.floor == floor)) return shape;
        }
        return null;
    }

    private static JsonObject point(float x, float y) {
        JsonObject p = new JsonObject();
        p.addProperty("x", x);
        p.addProperty("y", y);
        return p;
    }
}
