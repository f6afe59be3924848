package cn.com.gallelia.ttfs.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.activity.BaseActivity;
import cn.com.gallelia.ttfs.net.request.BaseRequest;

/**
 * The fragments' base: a title bar (the nav) over a content area that setContentView fills, which
 * subclasses may call as late as onActivityCreated. It hears its views' clicks.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    private View mNav;
    private FrameLayout mContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mNav = inflater.inflate(R.layout.layout_title, root, false);
        root.addView(mNav);
        mContent = new FrameLayout(inflater.getContext());
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** Puts the layout in the content area, in place of what was there. */
    public void setContentView(int layoutResId) {
        mContent.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(layoutResId, mContent, true);
    }

    public View findView(int id) {
        return mContent.findViewById(id);
    }

    public void setFragmentNavIsVisible(boolean visible) {
        mNav.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
    }

    /** Sends the request through the host BaseActivity, with its progress dialog. */
    public void excuteRequest(BaseRequest request) {
        ((BaseActivity) getActivity()).executeRequest(request);
    }
}
