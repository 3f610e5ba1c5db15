/*
 * Shows a list of choices as an action sheet with a cancel entry and reports the tapped index.
 * newInstance stores the items in the arguments and records a target fragment. onAttach makes that
 * target the listener, or the host activity when the target is null. Each tap passes the listener
 * this dialog's tag and the index.
 */
package jp.co.dradania.exilimalbum.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import jp.co.dradania.dialog.ActionSheetDialog;
import jp.co.dradania.exilimalbum.R;

public class SettingDialogFragment extends DialogFragment {
    public static final String TAG = SettingDialogFragment.class.getSimpleName();
    private static final String ARG_ITEMS = "items";
    private OnCallbackListener mListener;

    public static SettingDialogFragment newInstance(CharSequence[] items, Fragment targetFragment) {
        SettingDialogFragment fragment = new SettingDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequenceArray(ARG_ITEMS, items);
        fragment.setArguments(args);
        // A null target here makes onAttach fall back to the activity as the listener.
        fragment.setTargetFragment(targetFragment, 0);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Fragment targetFragment = getTargetFragment();
        // Either cast throws ClassCastException if the chosen object does not implement
        // OnCallbackListener.
        mListener = (targetFragment == null) ?
                (OnCallbackListener)activity : (OnCallbackListener)targetFragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] items = getArguments().getCharSequenceArray(ARG_ITEMS);
        return new ActionSheetDialog(getActivity())
                .builder()
                .setCancelText(getString(R.string.cancel_text))
                .setItems(items, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Passing the tag given at show time lets one listener tell several of
                        // these dialogs apart.
                        mListener.onSettingDialogFragmentCallback(getTag(), which);
                    }
                });
    }

    public interface OnCallbackListener {
        void onSettingDialogFragmentCallback(String fragTAG, int which);
    }
}
