package com.quarolor.christmas;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator run Android's own code under Robolectric. Robolectric's ShadowViewAnimator
 * counts a view added in front of the shown one past the last child, where Android wraps to 0, so
 * MusicActivity's flipper would start on its hidden list instead of the groups.
 */
@Implements(ViewAnimator.class)
public class AndroidViewAnimator extends ShadowViewGroup {
}
