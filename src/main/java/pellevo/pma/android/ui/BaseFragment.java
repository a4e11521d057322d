/*
 * Base fragment offering a loader helper that starts the frame animation of the loader's first
 * child, which must be an ImageView with an AnimationDrawable background.
 */
package pellevo.pma.android.ui;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BaseFragment extends Fragment {
    /**
     * Unlike the BaseActivity version, this does not clear a running view animation first.
     */
    public void initLoaderAnimation(RelativeLayout loader) {
        ImageView gyroImageView = (ImageView) loader.getChildAt(0);
        AnimationDrawable frameAnimation = (AnimationDrawable) gyroImageView.getBackground();
        frameAnimation.start();
    }

    public void initVerticalRecyclerView(RecyclerView requestListViewRecyclerViewId) {

    }
}
