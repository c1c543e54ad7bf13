/*
 * Base for ViewPager pages that loads data lazily and reports fake resume and pause events driven
 * by the user-visible hint. dispatchVisibility makes every decision. It does nothing before the
 * view exists, runs lazyLoad once on the first visible dispatch, and uses isLazyResumed to pair
 * each fakeResume with a later fakePause. It is called from onCreateView, onResume and
 * setUserVisibleHint, so a hint set before the view exists takes effect when the view is created.
 */
package health.step.walk.common;

import app.common.util.Logger;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class ViewPagerFragment extends Fragment {
    public View rootView;
    public boolean isViewCreated = false;
    /**
     * This is true between a fakeResume and its matching fakePause, which stops either one from
     * firing twice in a row.
     */
    public boolean isLazyResumed;
    public boolean isDataLoaded = false;

    public void fakePause() {
        Logger.logError(getClass().getSimpleName(), "fakePause");
    }

    public void fakeResume() {
        Logger.logError(getClass().getSimpleName(), "fakeResume");
    }

    public <T extends View> T findView(int id) {
        // This works only after onCreateView, because rootView is null before then.
        return getRootView().findViewById(id);
    }

    public View getRootView() {
        return rootView;
    }

    public final void dispatchVisibility() {
        if (!isViewCreated) {
            return;
        }
        if (getUserVisibleHint()) {
            // 首次加载数据
            if (!isDataLoaded) {
                lazyLoad();
                isDataLoaded = true;
            }
            if (!isLazyResumed) {
                fakeResume();
                isLazyResumed = true;
            }

        } else {
            // A page that was never loaded gets no fakePause.
            if (isDataLoaded && isLazyResumed) {
                fakePause();
                isLazyResumed = false;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        isViewCreated = true;
        dispatchVisibility();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The flags are reset so that a recreated view loads again; isLazyResumed is left
        // unchanged.
        super.onDestroy();
        isViewCreated = false;
        isDataLoaded = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses only a page that is currently fake-resumed.
        if (isViewCreated && isDataLoaded && isLazyResumed) {
            fakePause();
            isLazyResumed = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    public abstract void lazyLoad();

    public abstract int getLayoutId();
}
