/*
 * Each call to with builds a short-lived helper, but all lasting state lives in one tagged
 * ResultFragment. prepare finds or creates that fragment, startActivityForResult registers a
 * callback under a fresh request code, and the fragment's onActivityResult routes the answer back.
 */
package com.zenbevio.udp.extension.sdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts activities for a result through a fragment without a view, added once to the activity,
 * and hands each result to the callback given with its request.
 */
public class ActivityResultUtils {

    private static final String FRAGMENT_TAG = "com.zenbevio.udp.ActivityResultFragment";

    private final Activity activity;

    private ActivityResultUtils(Activity activity) {
        this.activity = activity;
    }

    public static ActivityResultUtils with(Activity activity) {
        return new ActivityResultUtils(activity);
    }

    /**
     * The commit is followed by executePendingTransactions, so the fragment is attached before it
     * starts an activity. A later findFragmentByTag call then finds it, which keeps one fragment
     * per activity however often prepare runs.
     */
    public ResultFragment prepare() {
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    public void startActivityForResult(Intent intent, Callback callback) {
        ResultFragment fragment = prepare();
        // Codes start at 1 and rise per fragment rather than per helper, so requests made through
        // separate with calls never share a code.
        int requestCode = fragment.nextRequestCode++;
        // The callback is stored before the activity starts, so a result can never arrive for a
        // code that has no callback.
        fragment.callbacks.put(requestCode, callback);
        fragment.startActivityForResult(intent, requestCode);
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class ResultFragment extends Fragment {

        private final SparseArray<Callback> callbacks = new SparseArray<>();

        private int nextRequestCode = 1;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Removing the entry makes each callback fire at most once, and a code with no
            // callback, such as a repeated result, is ignored.
            Callback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
        }
    }
}
