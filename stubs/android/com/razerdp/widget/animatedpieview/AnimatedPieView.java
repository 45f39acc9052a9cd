// Stand-in for AnimatedPieView (not served here): draws the config's slices in proportion to their
// values, sweeping them in over the configured duration, with labels.
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

public class AnimatedPieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimatedPieViewConfig config = new AnimatedPieViewConfig();
    private float progress = 1f;
    private int selected = -1;

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
        selected = -1;
        invalidate();
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(config.duration);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private double total() {
        double total = 0;
        for (IPieInfo info : config.data) total += info.getValue();
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double total = total();
        if (total <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = config.pieRadius;
        float mid = config.strokeMode ? r - config.strokeWidth / 2f : r;
        float limit = config.startAngle + 360 * progress;
        float angle = config.startAngle;
        paint.setTextSize(config.textSize);
        for (int i = 0; i < config.data.size(); i++) {
            IPieInfo info = config.data.get(i);
            float sweep = (float) (360 * info.getValue() / total);
            float drawn = Math.min(sweep - config.splitAngle, limit - angle);
            double centre = Math.toRadians(angle + sweep / 2);
            float dx = (float) Math.cos(centre), dy = (float) Math.sin(centre);
            float lift = i == selected ? 16 : 0;
            if (drawn > 0) {
                paint.setColor(info.getColor());
                paint.setStyle(config.strokeMode ? Paint.Style.STROKE : Paint.Style.FILL);
                paint.setStrokeWidth(config.strokeWidth);
                float x = cx + dx * lift, y = cy + dy * lift;
                canvas.drawArc(new RectF(x - mid, y - mid, x + mid, y + mid), angle + config.splitAngle / 2, drawn, !config.strokeMode, paint);
            }
            if (config.drawText && progress >= 1f && info.getDesc() != null) {
                paint.setStyle(Paint.Style.FILL);
                if (config.textGravity == Gravity.CENTER) {
                    paint.setColor(0xFFFFFFFF);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(info.getDesc(), cx + dx * (mid * 2 / 3), cy + dy * (mid * 2 / 3), paint);
                } else {
                    // guide point on the edge, a line out and a level leg, then the label
                    float px = cx + dx * (r + lift), py = cy + dy * (r + lift);
                    float ex = px + dx * 30, ey = py + dy * 30, side = dx >= 0 ? 1 : -1;
                    paint.setColor(info.getColor());
                    canvas.drawCircle(px, py, config.guidePointRadius, paint);
                    paint.setStrokeWidth(config.guideLineWidth);
                    canvas.drawLine(px, py, ex, ey, paint);
                    canvas.drawLine(ex, ey, ex + side * 40, ey, paint);
                    paint.setTextAlign(side > 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(info.getDesc(), ex + side * 46, ey + config.textSize / 3, paint);
                }
            }
            angle += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (config.canTouch && event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX() - getWidth() / 2f, y = event.getY() - getHeight() / 2f;
            double total = total();
            if (total > 0 && Math.hypot(x, y) <= config.pieRadius) {
                float at = (float) ((Math.toDegrees(Math.atan2(y, x)) - config.startAngle + 720) % 360);
                for (int i = 0; i < config.data.size(); i++) {
                    at -= (float) (360 * config.data.get(i).getValue() / total);
                    if (at < 0) {
                        selected = selected == i ? -1 : i;
                        invalidate();
                        break;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
