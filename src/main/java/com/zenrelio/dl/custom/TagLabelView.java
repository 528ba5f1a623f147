/*
 * Builds a tag chip from a text label and a delete icon, inflated from R.layout.taglabelview into
 * this RelativeLayout. setDirection decides which side the icon sits on by rewriting the RIGHT_OF
 * rules and margins of the two children and swapping the label background. The constructor only
 * stores the direction, so the inflated layout's own arrangement shows until setDirection is
 * called.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;

public class TagLabelView extends RelativeLayout {

    private Context context;
    private TextView tvTagLabel;
    private ImageView ivTagRemove;
    private Direction direction = Direction.Left;

    public enum Direction {
        Left, Right
    }

    public TagLabelView(Context context, Direction direction) {
        super(context);
        this.context = context;
        this.direction = direction;
        initViews();
    }

    /**
     * 加载视图控件
     */
    protected void initViews() {
        // attachToRoot true adds the inflated views as children of this view, which is where the
        // following findViewById calls find them.
        LayoutInflater.from(context).inflate(R.layout.taglabelview, this, true);

        tvTagLabel = (TextView) findViewById(R.id.tv_tag_label);

        ivTagRemove = (ImageView) findViewById(R.id.iv_tag_del);
    }

    public void setDeleteVisibility(int visibility) {
        ivTagRemove.setVisibility(visibility);
    }

    public ImageView getDelImg() {
        return ivTagRemove;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;

        LayoutParams remove = (LayoutParams) ivTagRemove.getLayoutParams();
        LayoutParams label = (LayoutParams) tvTagLabel.getLayoutParams();
        Direction old = this.direction;

        // Right puts the icon first with the label to its right, 5 px away. Passing 0 to addRule
        // clears the icon's own RIGHT_OF rule, so the two views never anchor to each other.
        if (direction == Direction.Right) {
            remove.addRule(RelativeLayout.RIGHT_OF, 0);
            label.addRule(RelativeLayout.RIGHT_OF, ivTagRemove.getId());

            remove.setMargins(0, 0, 0, 0);
            label.setMargins(5, 0, 0, 0);

            tvTagLabel.setBackgroundResource(R.drawable.daka_tag_r);

        } else {
            // Left mirrors the Right case: the label comes first, and the icon sits 5 px to its
            // right.
            label.addRule(RelativeLayout.RIGHT_OF, 0);
            remove.addRule(RelativeLayout.RIGHT_OF, tvTagLabel.getId());

            remove.setMargins(5, 0, 0, 0);
            label.setMargins(0, 0, 0, 0);

            tvTagLabel.setBackgroundResource(R.drawable.daka_tag_l);
        }
    }

    /**
     * 设置标签大小
     *
     * @param size
     */
    public final void setTagTextSize(final float size) {
        // TextView.setTextSize(float) reads the size in sp.
        tvTagLabel.setTextSize(size);
    }

    /**
     * 设置标签内容
     *
     * @param text
     */
    public final void setTagText(final String text) {
        tvTagLabel.setText(text);
    }

    /**
     * 获取标签内容
     *
     * @return
     */
    public final String getTagText() {
        return tvTagLabel.getText().toString();
    }
}
