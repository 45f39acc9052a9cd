// Stand-in for AnimatedPieView (not served here): the slices and drawing settings of a pie.
package com.razerdp.widget.animatedpieview;

import android.view.Gravity;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {
    final List<IPieInfo> data = new ArrayList<>();
    boolean drawText;
    float splitAngle;
    int textGravity;
    boolean strokeMode;
    float pieRadius = 200;
    int strokeWidth = 60;
    int guideLineWidth = 2;
    int guidePointRadius = 4;
    boolean canTouch = true;
    long duration = 1000;
    float startAngle = -90;
    float textSize = 30;

    public AnimatedPieViewConfig addData(IPieInfo info) {
        data.add(info);
        return this;
    }

    public AnimatedPieViewConfig drawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    /** Empty degrees between slices. */
    public AnimatedPieViewConfig splitAngle(float splitAngle) {
        this.splitAngle = splitAngle;
        return this;
    }

    /** {@link Gravity#CENTER} writes each label on its slice; any other value outside, on a guide line. */
    public AnimatedPieViewConfig textGravity(int textGravity) {
        this.textGravity = textGravity;
        return this;
    }

    /** true draws a ring strokeWidth wide, false filled wedges. */
    public AnimatedPieViewConfig strokeMode(boolean strokeMode) {
        this.strokeMode = strokeMode;
        return this;
    }

    public AnimatedPieViewConfig pieRadius(float pieRadius) {
        this.pieRadius = pieRadius;
        return this;
    }

    public AnimatedPieViewConfig strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public AnimatedPieViewConfig guideLineWidth(int guideLineWidth) {
        this.guideLineWidth = guideLineWidth;
        return this;
    }

    public AnimatedPieViewConfig guidePointRadius(int guidePointRadius) {
        this.guidePointRadius = guidePointRadius;
        return this;
    }

    /** true lets a tap pull a slice out of the pie. */
    public AnimatedPieViewConfig canTouch(boolean canTouch) {
        this.canTouch = canTouch;
        return this;
    }

    public AnimatedPieViewConfig duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }
}
