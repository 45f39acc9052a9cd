// Stand-in for AnimatedPieView (not served here): per-slice options, of which the app sets none.
package com.razerdp.widget.animatedpieview.data;

public class PieOption {
}
