/*
 * Stand-in for appcompat's android.support.v7.widget.Toolbar: the platform Toolbar (title,
 * navigation/home button) under the support name, inflated from XML.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
