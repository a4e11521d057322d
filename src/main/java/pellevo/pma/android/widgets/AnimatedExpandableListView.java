/*
 * Makes an ExpandableListView report the height of all its content, and adds an expand call that
 * fades and slides the group's child rows in, each row starting a little later than the one above
 * it. The animation pass runs in a posted Runnable so that it sees the rows laid out after
 * expandGroup. The nested adapter sends the standard child callbacks to abstract methods that
 * subclasses fill in.
 */
package pellevo.pma.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView shown at full height inside a scroll layout, whose groups can expand with
 * their rows sliding in one after another.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final int ROW_ANIMATION_MS = 300;
    private static final int ROW_DELAY_MS = 60;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size makes the list measure every row and take their total
        // height instead of scrolling itself. The shift by two keeps the size clear of the two
        // mode bits that MeasureSpec packs into the top of the int.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Expands the group and animates its rows once they are laid out.
     *
     * @return true if the group was collapsed before
     */
    public boolean expandGroupWithAnimation(final int groupPos) {
        boolean expanded = expandGroup(groupPos);
        // The work is posted, not run now, because the expanded rows do not exist as child views
        // until the next layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                int row = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    // Child view i sits at flat position getFirstVisiblePosition() + i. Only child
                    // rows of this group move row on, so the first of them starts at once.
                    long position = getExpandableListPosition(getFirstVisiblePosition() + i);
                    if (getPackedPositionType(position) == PACKED_POSITION_TYPE_CHILD
                            && getPackedPositionGroup(position) == groupPos) {
                        getChildAt(i).startAnimation(rowAnimation(row++));
                    }
                }
            }
        });
        return expanded;
    }

    private static AnimationSet rowAnimation(int row) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Slides from half its own height above its place down into it while fading in.
        set.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0f));
        set.setDuration(ROW_ANIMATION_MS);
        // Row n waits n × 60 ms, so row 2 starts at 120 ms and ends at 420 ms.
        set.setStartOffset(row * ROW_DELAY_MS);
        return set;
    }

    /**
     * Adapter whose child views and counts come from getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
