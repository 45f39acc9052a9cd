// Stand-in for AnimatedPieView (not served here): one slice of the pie.
package com.razerdp.widget.animatedpieview.data;

public interface IPieInfo {
    double getValue();

    int getColor();

    String getDesc();

    /** Per-slice options; none are needed here. */
    default PieOption getPieOption() {
        return null;
    }
}
