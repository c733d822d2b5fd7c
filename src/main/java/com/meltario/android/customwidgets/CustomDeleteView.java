/*
 * A frame holding a single delete image, with two methods that show or hide it while keeping the
 * frame's clickability in step.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltario.android.R;

public class CustomDeleteView extends FrameLayout {
    private ImageView deleteButton;

    public CustomDeleteView(Context context) {
        this(context, null);
    }

    public CustomDeleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDeleteView(Context context, AttributeSet attrs, int defStyle) {
        // In the layout preview initViews is skipped, so deleteButton stays null there.
        super(context, attrs, defStyle);
        if(!isInEditMode())
            initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View fl = inflater.inflate(R.layout.custom_delete_view,this);

        deleteButton = (ImageView) fl.findViewById(R.id.deleteButton);
    }

    public void hideDeleteButton() {
        deleteButton.setVisibility(View.GONE);
        // The frame itself becomes unclickable, so a click listener on this view only reacts while
        // the image is shown.
        setClickable(false);
    }

    public void showDeleteButton() {
        deleteButton.setVisibility(View.VISIBLE);
        setClickable(true);
    }
}
