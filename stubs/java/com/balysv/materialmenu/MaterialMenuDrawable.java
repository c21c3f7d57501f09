// Stand-in for the material-menu library, which no package registry serves: written from this
// app's calls only.
package com.balysv.materialmenu;

/**
 * Holds the states of the menu icon; MaterialMenuView draws it.
 */
public class MaterialMenuDrawable {
    public enum IconState {
        BURGER, ARROW
    }

    public enum AnimationState {
        BURGER_ARROW
    }
}
