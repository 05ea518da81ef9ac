// Stand-in for AigeStudio's WheelPicker library (cn.aigestudio.wheelpicker), which no registry here
// serves: a wheel that shows its selected item between its neighbours; a vertical drag turns it by
// whole items and reports the new item. The layout attribute app:wheel_data names a string array
// for its data.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List data = new ArrayList();
    private int selectedItemPosition;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private float downY;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (32 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        int attr = context.getResources().getIdentifier("wheel_data", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            int array = a.getResourceId(0, 0);
            a.recycle();
            if (array != 0) {
                data = new ArrayList(Arrays.asList(getResources().getStringArray(array)));
            }
        }
    }

    public void setData(List data) {
        this.data = data;
        setSelectedItemPosition(selectedItemPosition);
    }

    public List getData() {
        return data;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedItemPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * 3, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // dragging up brings the next items in
                int steps = Math.round((downY - event.getY()) / itemHeight);
                if (steps != 0 && !data.isEmpty()) {
                    setSelectedItemPosition(selectedItemPosition + steps);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(this, data.get(selectedItemPosition), selectedItemPosition);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float centre = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        // Only the selected item and one neighbour on each side are drawn. The library shows its
        // visible item count, seven by default.
        for (int i = -1; i <= 1; i++) {
            int position = selectedItemPosition + i;
            if (position < 0 || position >= data.size()) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(position)), x, centre + i * itemHeight, paint);
        }
    }
}
