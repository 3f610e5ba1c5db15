/*
 * Dialog for changing an album's name and date, or for creating a new album. The factory methods
 * store the mode in the arguments: an album id for edit, a date for add. onCreateDialog binds the
 * views, caps the title length, loads or builds mAlbum and fills in the name and date. Typing
 * refreshes the length label and enables apply only for a non-empty title. Picking a date replaces
 * mDate. Apply saves through AlbumService, closes the dialog and passes the album id to the host's
 * OnEditListener. onCreateDialog must run before any click handler, because the handlers read
 * mAlbum.
 */
package jp.co.dradania.exilimalbum.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import java.util.Calendar;
import java.util.Date;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.util.TimeFormatUtil;

public class EditAlbumDialogFragment extends DialogFragment {

    public final static String TAG = EditAlbumDialogFragment.class.getSimpleName();

    public final static String ARG_ALBUM_ID = "album_id";
    public final static String ARG_TYPE = "dialog_type";
    public final static String ARG_DATE = "date";
    private static final int MAX_LENGTH = 15;

    public static final int TYPE_EDIT = 1;
    public static final int TYPE_ADD = 2;

    /**
     * Overwritten from the arguments in onCreateDialog; without arguments it stays TYPE_EDIT but
     * mAlbum is never set.
     */
    private int type = TYPE_EDIT;

    @Bind(R.id.title_label)
    TextView mTitleLabelTextView;

    @Bind(R.id.title)
    EditText mTitleEditText;

    @Bind(R.id.date)
    TextView mDateTextView;

    @Bind(R.id.apply)
    Button mApplyButton;

    private OnEditListener mListener;
    private EXAlbum mAlbum;
    /**
     * The date the user has chosen, kept apart from mAlbum's own date; it is the value saved by
     * apply.
     */
    private Date mDate;

    public static EditAlbumDialogFragment newInstance(int albumId) {
        EditAlbumDialogFragment fragment = new EditAlbumDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ALBUM_ID, albumId);
        args.putInt(ARG_TYPE, TYPE_EDIT);
        fragment.setArguments(args);
        return fragment;
    }

    public static EditAlbumDialogFragment newInstance(Date date) {
        EditAlbumDialogFragment fragment = new EditAlbumDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE_ADD);
        // Stored as epoch milliseconds and turned back into a Date in onCreateDialog.
        args.putLong(ARG_DATE, date.getTime());
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.apply)
    void onApplyButtonClick() {
        if (type == TYPE_EDIT) {
            // Edit mode updates the existing row by id with the current text and the chosen date.
            AlbumService.updateAlbumInfo(mAlbum.albumId, mTitleEditText.getText().toString(), mDate);
        } else {
            // Add mode builds a new album from the chosen date and the id taken from
            // AlbumService.getCurrentAlbumId() in onCreateDialog.
            EXAlbum exAlbum = new EXAlbum(mDate, mAlbum.albumId);
            exAlbum.albumName = mTitleEditText.getText().toString();
            AlbumService.insertAlbum(exAlbum);
        }


        // The dialog closes first, and then the host learns the album id that was saved.
        getDialog().cancel();
        mListener.onEdited(mAlbum.albumId);
    }

    @OnClick(R.id.cancel)
    void onCancelButtonClick() {
        getDialog().cancel();
    }

    @OnClick(R.id.date)
    public void onDateTextViewClick() {
        // 日付
        Calendar date = Calendar.getInstance();
        // The picker starts from the album's stored event date, not from mDate.
        date.setTime(mAlbum.albumEventDate);
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months start at 0 like monthOfYear, and set() keeps the time of day
                // from getInstance(), so only the date part changes.
                newDate.set(year, monthOfYear, dayOfMonth);
                // A null title leaves the name field alone and updates only the date.
                initValues(null, newDate.getTime());
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        dialog.show();
    }

    @OnTextChanged(value = R.id.title,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTitleEditTextAfterTextChanged(Editable s) {
        setTitleLabel();
        // An empty title disables apply, so an album cannot be saved without a name.
        if (s.length() == 0) {
            mApplyButton.setTextColor(Color.GRAY);
            mApplyButton.setEnabled(false);
        } else {
            mApplyButton.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorAccent));
            mApplyButton.setEnabled(true);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_edit_album_dialog, null);

        ButterKnife.bind(this, rootView);

        // The title is limited to MAX_LENGTH characters, the same limit shown in the label.
        mTitleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(ARG_TYPE);
            if (type == TYPE_EDIT) {
                int albumId = getArguments().getInt(ARG_ALBUM_ID);
                mAlbum = AlbumService.getAlbum(albumId);
            } else {
                // For add mode a fresh album is built in memory from the passed date; nothing is
                // stored until apply.
                mAlbum = new EXAlbum(new Date(bundle.getLong(ARG_DATE)), AlbumService.getCurrentAlbumId());
            }

            // 名前と日付を先にセット
            initValues(mAlbum.albumName, mAlbum.albumEventDate);
        }

        // The dialog has no built-in buttons; apply and cancel come from the inflated layout.
        return new AlertDialog.Builder(getActivity())
                .setView(rootView)
                .create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep the destroyed views.
        ButterKnife.unbind(this);
    }

    /**
     * Either argument may be null, which leaves that field unchanged.
     */
    private void initValues(String title, Date date) {
        // 名前
        if(title != null) {
            mTitleEditText.setText(title);
            // Puts the cursor after the last character of the loaded title.
            mTitleEditText.setSelection(title.length());
            setTitleLabel();
        }
        if (date != null) {
            mDate = date;
            String strDate = TimeFormatUtil.getAlbumCreateDate(date);
            mDateTextView.setText(strDate);
        }
    }

    private void setTitleLabel() {
        String title = mTitleEditText.getText().toString();
        // Fills the format string with the current length and the limit, for example 5 and 15 for
        // a five-character title.
        String label = getString(R.string.edit_album_title_label, title.length(), MAX_LENGTH);
        mTitleLabelTextView.setText(label);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement OnEditListener, or this cast throws during attach.
        mListener = (OnEditListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Told the id of the album after apply has saved it.
     */
    public interface OnEditListener {

        void onEdited(int albumId);
    }
}
