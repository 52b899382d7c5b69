/*
 * Template for fragments: onCreateView calls the subclass's onBaseCreateView, which is expected to
 * call setContentView, and then returns whatever view ended up stored.
 */
package frame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that builds its view in {@link #onBaseCreateView} and hands it over with
 * {@link #setContentView}; the view is kept in {@link #mContentView}.
 */
public abstract class BaseFragment extends Fragment {

    protected View mContentView;

    protected abstract void onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void setContentView(View view) {
        mContentView = view;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If the subclass never calls setContentView, mContentView stays null or keeps an earlier
        // view, and that is what the fragment returns.
        onBaseCreateView(inflater, container, savedInstanceState);
        return mContentView;
    }
}
