/*
 * Base for fragments that inflate getLayoutId into rootView without attaching it to the container.
 * It then calls initViews with that view, followed by initData, all inside onCreateView, so both
 * run again whenever the view is recreated.
 */
package health.step.walk.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment常用基类
 */
public abstract class BaseFragment extends Fragment {
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        initData();
        return rootView;
    }


    /**
     * 绑定布局
     * @return 布局Id
     */
    public abstract int getLayoutId();

    /**
     * @param rootView Fragment对应的布局View
     */
    public abstract void initViews(View rootView);

    public abstract void initData();
}
