/*
 * Stand-in for the fast-scroller library's RecyclerViewFastScroller (package com.quavoza), which no
 * registry serves. It holds only what the app uses: the BubbleTextGetter type that HomeAdapter
 * implements.
 */
package com.quavoza;

public class RecyclerViewFastScroller {
    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }
}
