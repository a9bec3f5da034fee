/*
 * Base support-library fragment for screens whose title bar lives inside rootView. initTitleViews
 * looks up the four standard title views there, and starting an activity from the fragment applies
 * the same slide-in transition used by BaseActivity. onClick is an empty default that subclasses
 * override.
 */
package com.tencent.platform.vipgift.ui.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;

public class BaseFragment extends Fragment implements View.OnClickListener {

    protected TextView titleView;
    protected ImageView titleLeftView;
    protected TextView titleRightView;
    protected ImageView titleRightImage;

    protected View rootView;


    @Override
    public void onClick(View v) {

    }

    /**
     * rootView must already be inflated, or the lookup throws NullPointerException. Ids missing
     * from the layout leave their fields null.
     */
    protected void initTitleViews() {
        titleLeftView = (ImageView) rootView.findViewById(R.id.title_left);
        titleRightView = (TextView) rootView.findViewById(R.id.title_right);
        titleView = (TextView) rootView.findViewById(R.id.title);
        titleRightImage = (ImageView) rootView.findViewById(R.id.title_right_img);
    }

    public BaseFragment(){
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The fragment must be attached, because getActivity() returns null once it is detached.
        getActivity().overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_to_left);
    }
    
}
