// Stand-in for NewbieGuide (not served here): entry point, returns the guide's Controller.
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Controller;

public class NewbieGuide {
    public static Controller with(Fragment fragment) {
        return new Controller(fragment);
    }
}
