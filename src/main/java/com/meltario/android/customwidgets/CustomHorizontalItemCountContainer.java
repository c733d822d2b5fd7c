/*
 * A row of five bold labels showing an item's rating, expiry text, likes, views and comment count,
 * with one setter that fills them all and a few that update single labels.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltario.android.R;

public class CustomHorizontalItemCountContainer extends RelativeLayout {

    private CustomFontBoldTextView ratingValue, expireListValue, likesValue,
            viewCountValue, commentValue;


    public CustomHorizontalItemCountContainer(Context context) {
        this(context, null);
    }

    public CustomHorizontalItemCountContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalItemCountContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout preview initViews is skipped, so every label field stays null there.
        if (!isInEditMode())
            initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ll = inflater.inflate(
                R.layout.custom_horizontal_item_count_container, this);
        ratingValue = (CustomFontBoldTextView) ll.findViewById(R.id.item_rating_value);
        expireListValue = (CustomFontBoldTextView) ll.findViewById(R.id.item_expire_list_value);
        likesValue = (CustomFontBoldTextView) ll.findViewById(R.id.item_likes_value);
        viewCountValue = (CustomFontBoldTextView) ll.findViewById(R.id.item_view_list_value);
        commentValue = (CustomFontBoldTextView) ll.findViewById(R.id.item_comment_value);
    }

    public void setLikes(int likeCount) {
        likesValue.setText(String.valueOf(likeCount));
    }

    /**
     * Numbers are shown with String.valueOf. For example, a rating of 4.0 shows as "4.0", and
     * expiringIn is shown exactly as given.
     */
    public void setCounts(int likes, String expiringIn, int views, double rating, int commentCount) {
        ratingValue.setText(String.valueOf(rating));
        expireListValue.setText(expiringIn);
        likesValue.setText(String.valueOf(likes));
        viewCountValue.setText(String.valueOf(views));
        commentValue.setText(String.valueOf(commentCount));
    }

    /**
     * Shows the rating text as given, unlike setCounts, which formats a double.
     */
    public void setRating(String rating) {
        ratingValue.setText(rating);
    }

    public void setCommentCount(int commentCount) {
        commentValue.setText(String.valueOf(commentCount));
    }
}
