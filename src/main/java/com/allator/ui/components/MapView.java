package com.allator.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allator.beans.AMap;
import com.allator.beans.ColorizedPrefixEnum;
import com.allator.beans.MapOverlay;
import com.allator.beans.Place;
import com.allator.beans.PlaceMap;
import com.allator.beans.Point;
import com.allator.beans.RoutePoint;
import com.allator.repository.dao.DaoUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws one floor map (AMap): its border, the place shapes with their titles or logos, the
 * overlays, the offer bubbles of places with offers shown on the map, the highlighted places, a
 * route step and a pin.
 * <p>
 * Map coordinates reach the screen through the fit (the whole map centred in the view, when fit
 * is on), then the zoom (matrixScale) about the view centre, then the pan in screen pixels.
 * Titles, logos, bubbles and the pin keep their size on the screen whatever the zoom.
 */
public class MapView extends View {

    private final float density = getResources().getDisplayMetrics().density;

    private final Paint borderPaint = fill(Color.rgb(0xEC, 0xEF, 0xF1));
    private final Paint borderStrokePaint = stroke(Color.rgb(0x90, 0xA4, 0xAE));
    private final Paint shapePaint = fill(Color.WHITE);
    private final Paint connectionPaint = fill(Color.rgb(0xCF, 0xD8, 0xDC));
    private final Paint colorizedPaint = fill(Color.rgb(0xFF, 0xB7, 0x4D));
    private final Paint searchPaint = fill(Color.rgb(0x81, 0xC7, 0x84));
    private final Paint shapeStrokePaint = stroke(Color.rgb(0x78, 0x90, 0x9C));
    private final Paint routePaint = stroke(Color.rgb(0x1E, 0x88, 0xE5));
    private final Paint routeEndPaint = fill(Color.rgb(0x1E, 0x88, 0xE5));
    private final Paint bubblePaint = fill(Color.rgb(0xE5, 0x39, 0x35));
    private final Paint pinPaint = fill(Color.rgb(0xD8, 0x1B, 0x60));
    private final Paint overlayPaint = fill(Color.rgb(0x45, 0x5A, 0x64));
    private final Paint textPaint = fill(Color.rgb(0x21, 0x21, 0x21));

    private final float bubbleRadius = 10 * density;
    private final float logoSize = 24 * density;

    private AMap map;
    private Path borderPath;
    private final RectF mapBounds = new RectF();
    private final List<Shape> shapes = new ArrayList<>();
    private final List<MapOverlay> overlays = new ArrayList<>();

    private boolean fit;
    private float matrixScale = 1f;
    private float tx;
    private float ty;

    private final Set<String> colorized = new HashSet<>();
    private final Set<Integer> searchResults = new HashSet<>();
    private Path routePath;
    private RoutePoint route;
    private int pinPlaceId;

    public MapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows another map, centred again at zoom 1. Highlights, the route and the pin stay as they
     * are.
     */
    public void setMap(AMap map) {
        this.map = map;
        shapes.clear();
        overlays.clear();
        borderPath = null;
        mapBounds.setEmpty();
        matrixScale = 1f;
        tx = 0;
        ty = 0;

        if (map != null) {
            List<Point> border = map.getBorderCoords();
            if (border != null && border.size() > 0) {
                borderPath = toPath(border, true);
                mapBounds.set(boundsOf(border));
            }
            if (map.getPlaces() != null) {
                for (PlaceMap placeMap : map.getPlaces()) {
                    List<Point> coords = placeMap.getCoords();
                    if (coords == null || coords.size() < 3) {
                        continue;
                    }
                    Shape shape = new Shape(placeMap, toPath(coords, true));
                    shapes.add(shape);
                    if (mapBounds.isEmpty()) {
                        mapBounds.set(shape.bounds);
                    } else {
                        mapBounds.union(shape.bounds);
                    }
                    // lifts, escalators and stairs are no places
                    if (placeMap.getId() != 0 && !ColorizedPrefixEnum.contains(placeMap.getMapcode())) {
                        Place place = DaoUtils.readPlace(placeMap.getId());
                        shape.bubble = DaoUtils.readBubbles(placeMap.getId()).size() > 0;
                        if (place != null && place.getLogo() != null && place.getLogo().length() > 0) {
                            loadLogo(shape, place.getLogo());
                        }
                    }
                }
            }
            if (map.getOverlay() != null) {
                overlays.addAll(map.getOverlay());
            }
        }
        invalidate();
    }

    /**
     * With fit on, the whole map is scaled into the view and centred; off, one map unit is one
     * pixel.
     */
    public void setFit(boolean fit) {
        this.fit = fit;
        invalidate();
    }

    /**
     * The zoom over the fitted map; 1 shows the map just fitted.
     */
    public float getMatrixScale() {
        return matrixScale;
    }

    /**
     * Sets the zoom, about the view centre.
     */
    public void setMatrixScale(float scale) {
        setScale(scale / matrixScale);
    }

    /**
     * Zooms by the factor about the view centre: 2 doubles the size.
     */
    public void setScale(float factor) {
        matrixScale *= factor;
        tx *= factor;
        ty *= factor;
        invalidate();
    }

    /**
     * Moves the map by (-dx, -dy) screen pixels, as a drag whose finger moved that far. A part of
     * the move that would take the view centre off the map is not done.
     */
    public void setMove(float dx, float dy) {
        RectF bounds = new RectF(mapBounds);
        getDrawMatrix().mapRect(bounds);
        float cx = getWidth() * 0.5f;
        float cy = getHeight() * 0.5f;
        if (bounds.left - dx <= cx && bounds.right - dx >= cx) {
            tx -= dx;
        }
        if (bounds.top - dy <= cy && bounds.bottom - dy >= cy) {
            ty -= dy;
        }
        invalidate();
    }

    /**
     * setMove without keeping the view centre on the map.
     */
    public void setMoveWithoutCheck(float dx, float dy) {
        tx -= dx;
        ty -= dy;
        invalidate();
    }

    /**
     * Map coordinates to screen coordinates, as drawn now.
     */
    public float[] applyMartix(float x, float y) {
        float[] xy = {x, y};
        getDrawMatrix().mapPoints(xy);
        return xy;
    }

    /**
     * Places in the list are drawn highlighted, in place of any earlier results.
     */
    public void setSearchResults(List<Place> places) {
        searchResults.clear();
        for (Place place : places) {
            searchResults.add(place.getId());
        }
        invalidate();
    }

    /**
     * Highlights the shapes with this map code; null changes nothing. Earlier codes stay
     * highlighted until clearColorized.
     */
    public void setColorizedByMapCode(String mapCode) {
        if (mapCode == null) {
            return;
        }
        colorized.add(mapCode);
        invalidate();
    }

    public void clearColorized() {
        colorized.clear();
        invalidate();
    }

    /**
     * Draws the point's path, a route step on this floor, in place of any earlier one.
     */
    public void createRoute(RoutePoint point) {
        route = point;
        routePath = null;
        if (point != null && point.getPathList() != null && point.getPathList().size() > 0) {
            routePath = toPath(point.getPathList(), false);
        }
        invalidate();
    }

    public void clearRoute() {
        route = null;
        routePath = null;
        invalidate();
    }

    /**
     * Pins the shape of the place with this id.
     */
    public void setPinXY(int placeId) {
        pinPlaceId = placeId;
        invalidate();
    }

    /**
     * The screen point of the centre of the place's shape, or null when this map has no shape for
     * it.
     */
    public float[] getPointByPlace(int placeId) {
        Shape shape = findShape(placeId);
        if (shape == null) {
            return null;
        }
        return applyMartix(shape.bounds.centerX(), shape.bounds.centerY());
    }

    /**
     * The shape under the screen point, the one drawn last when shapes overlap; null off every
     * shape.
     */
    public PlaceMap getPlaceByPoint(float x, float y) {
        float[] xy = toMap(x, y);
        if (xy == null) {
            return null;
        }
        for (int i = shapes.size() - 1; i >= 0; i--) {
            Shape shape = shapes.get(i);
            if (shape.bounds.contains(xy[0], xy[1]) && contains(shape.placeMap.getCoords(), xy[0], xy[1])) {
                return shape.placeMap;
            }
        }
        return null;
    }

    /**
     * The id of the place whose offer bubble is under the screen point, or 0.
     */
    public int getBubbleByPoint(float x, float y) {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            Shape shape = shapes.get(i);
            if (!shape.bubble) {
                continue;
            }
            float[] c = bubbleCentre(shape);
            float ddx = x - c[0];
            float ddy = y - c[1];
            if (ddx * ddx + ddy * ddy <= bubbleRadius * bubbleRadius) {
                return shape.placeMap.getId();
            }
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        Matrix matrix = getDrawMatrix();
        // Strokes are drawn under the matrix, so their widths are divided by its scale to stay the
        // same on the screen.
        float[] values = new float[9];
        matrix.getValues(values);
        float toMap = values[Matrix.MSCALE_X] == 0 ? 1 : 1 / values[Matrix.MSCALE_X];
        borderStrokePaint.setStrokeWidth(2 * density * toMap);
        shapeStrokePaint.setStrokeWidth(density * toMap);
        routePaint.setStrokeWidth(4 * density * toMap);

        canvas.save();
        canvas.concat(matrix);
        if (borderPath != null) {
            canvas.drawPath(borderPath, borderPaint);
            canvas.drawPath(borderPath, borderStrokePaint);
        }
        for (Shape shape : shapes) {
            canvas.drawPath(shape.path, shapePaint(shape));
            canvas.drawPath(shape.path, shapeStrokePaint);
        }
        if (routePath != null) {
            canvas.drawPath(routePath, routePaint);
        }
        canvas.restore();

        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (Shape shape : shapes) {
            float[] c = applyMartix(shape.bounds.centerX(), shape.bounds.centerY());
            if (shape.logo != null) {
                shape.logo.setBounds((int) (c[0] - logoSize / 2), (int) (c[1] - logoSize),
                        (int) (c[0] + logoSize / 2), (int) c[1]);
                shape.logo.draw(canvas);
            }
            String title = shape.placeMap.getTitle();
            if (title != null) {
                canvas.drawText(title, c[0], c[1] + textPaint.getTextSize(), textPaint);
            }
        }

        textPaint.setTextAlign(Paint.Align.LEFT);
        for (MapOverlay overlay : overlays) {
            float[] c = applyMartix(overlay.getX(), overlay.getY());
            canvas.drawCircle(c[0], c[1], 4 * density, overlayPaint);
            if (overlay.getTitle() != null) {
                canvas.drawText(overlay.getTitle(), c[0] + 6 * density, c[1] + textPaint.getTextSize() / 3, textPaint);
            }
        }

        for (Shape shape : shapes) {
            if (shape.bubble) {
                float[] c = bubbleCentre(shape);
                canvas.drawCircle(c[0], c[1], bubbleRadius, bubblePaint);
            }
        }

        if (route != null && route.getPathList() != null && route.getPathList().size() > 0) {
            List<Point> path = route.getPathList();
            Point first = path.get(0);
            Point last = path.get(path.size() - 1);
            float[] a = applyMartix(first.getX(), first.getY());
            float[] b = applyMartix(last.getX(), last.getY());
            canvas.drawCircle(a[0], a[1], 5 * density, routeEndPaint);
            canvas.drawCircle(b[0], b[1], 7 * density, routeEndPaint);
        }

        float[] pin = pinPlaceId == 0 ? null : getPointByPlace(pinPlaceId);
        if (pin != null) {
            float r = 7 * density;
            canvas.drawCircle(pin[0], pin[1] - 3 * r, r, pinPaint);
            Path needle = new Path();
            needle.moveTo(pin[0] - r * 0.6f, pin[1] - 2.6f * r);
            needle.lineTo(pin[0] + r * 0.6f, pin[1] - 2.6f * r);
            needle.lineTo(pin[0], pin[1]);
            needle.close();
            canvas.drawPath(needle, pinPaint);
        }
    }

    /**
     * The map's bubble sits on the top edge of its shape, in the middle.
     */
    private float[] bubbleCentre(Shape shape) {
        float[] c = applyMartix(shape.bounds.centerX(), shape.bounds.top);
        c[1] -= bubbleRadius;
        return c;
    }

    private Paint shapePaint(Shape shape) {
        String mapCode = shape.placeMap.getMapcode();
        if (mapCode != null && colorized.contains(mapCode)) {
            return colorizedPaint;
        }
        if (searchResults.contains(shape.placeMap.getId())) {
            return searchPaint;
        }
        if (ColorizedPrefixEnum.contains(mapCode)) {
            return connectionPaint;
        }
        return shapePaint;
    }

    /**
     * Fit, then the zoom about the view centre, then the pan.
     */
    private Matrix getDrawMatrix() {
        Matrix matrix = new Matrix();
        float w = getWidth();
        float h = getHeight();
        if (fit && !mapBounds.isEmpty() && w > 0 && h > 0) {
            float s = Math.min(w / mapBounds.width(), h / mapBounds.height());
            matrix.setTranslate(-mapBounds.centerX(), -mapBounds.centerY());
            matrix.postScale(s, s);
            matrix.postTranslate(w * 0.5f, h * 0.5f);
        }
        matrix.postScale(matrixScale, matrixScale, w * 0.5f, h * 0.5f);
        matrix.postTranslate(tx, ty);
        return matrix;
    }

    private float[] toMap(float x, float y) {
        Matrix inverse = new Matrix();
        if (!getDrawMatrix().invert(inverse)) {
            return null;
        }
        float[] xy = {x, y};
        inverse.mapPoints(xy);
        return xy;
    }

    private Shape findShape(int placeId) {
        for (Shape shape : shapes) {
            if (shape.placeMap.getId() == placeId) {
                return shape;
            }
        }
        return null;
    }

    private void loadLogo(final Shape shape, String url) {
        Glide.with(getContext())
                .load(url)
                .into(new CustomTarget<Drawable>((int) logoSize, (int) logoSize) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        shape.logo = resource;
                        invalidate();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        shape.logo = null;
                    }
                });
    }

    /**
     * Even-odd ray test of the point against the polygon.
     */
    private static boolean contains(List<Point> polygon, float x, float y) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            Point a = polygon.get(i);
            Point b = polygon.get(j);
            if ((a.getY() > y) != (b.getY() > y)
                    && x < (b.getX() - a.getX()) * (y - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static RectF boundsOf(List<Point> points) {
        RectF bounds = new RectF(points.get(0).getX(), points.get(0).getY(), points.get(0).getX(), points.get(0).getY());
        for (Point p : points) {
            bounds.union(p.getX(), p.getY());
        }
        return bounds;
    }

    private static Path toPath(List<Point> points, boolean close) {
        Path path = new Path();
        path.moveTo(points.get(0).getX(), points.get(0).getY());
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).getX(), points.get(i).getY());
        }
        if (close) {
            path.close();
        }
        return path;
    }

    private static Paint fill(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    private static Paint stroke(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        return paint;
    }

    private static class Shape {
        final PlaceMap placeMap;
        final Path path;
        final RectF bounds = new RectF();
        boolean bubble;
        Drawable logo;

        Shape(PlaceMap placeMap, Path path) {
            this.placeMap = placeMap;
            this.path = path;
            bounds.set(boundsOf(placeMap.getCoords()));
        }
    }
}
