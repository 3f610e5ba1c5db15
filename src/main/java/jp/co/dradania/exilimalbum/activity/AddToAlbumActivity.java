/*
 * Lets the user pick images in a five-column grid, then adds them to an existing album or starts a
 * new one. The adapter holds the selection and reports changes through its listener, which turns
 * the apply button on or off. The apply click reads that selection. For a new album nothing is
 * written until EditAlbumDialogFragment calls onEdited. The grid's span lookup and the scroll view
 * are both given the same adapter instance.
 */
package jp.co.dradania.exilimalbum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import java.util.Date;
import java.util.List;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.adapter.AddToAlbumAdapter;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.fragment.EditAlbumDialogFragment;
import jp.co.dradania.exilimalbum.view.AllImageSpanSizeLookup;
import jp.co.dradania.exilimalbum.view.AllImagesScrollView;

/**
 * Picks images from the date grid. Started with an album id it adds them to that album; started
 * without one it creates a new album of them, named and dated in EditAlbumDialogFragment, and
 * returns its id under EXTRA_RESULT_ALBUM_ID.
 */
public class AddToAlbumActivity extends AppCompatActivity implements EditAlbumDialogFragment.OnEditListener {

    public static final String EXTRA_ALBUM_ID = "album_id";
    public static final String EXTRA_RESULT_ALBUM_ID = "albumId";

    private AddToAlbumAdapter mAdapter;
    private View mApplyButton;
    private int mAlbumId;

    /**
     * The result comes back to the calling activity's onActivityResult under requestCode. An
     * albumId of zero or below makes apply create a new album instead of adding to one.
     */
    public static void start(Activity activity, int albumId, int requestCode) {
        Intent intent = new Intent(activity, AddToAlbumActivity.class);
        intent.putExtra(EXTRA_ALBUM_ID, albumId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_album);

        // -1 lists every image; an album id leaves out the images already in it.
        mAlbumId = getIntent().getIntExtra(EXTRA_ALBUM_ID, -1);
        mAdapter = new AddToAlbumAdapter(this, mAlbumId);

        RecyclerView recyclerView = ButterKnife.findById(this, R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setSpanSizeLookup(new AllImageSpanSizeLookup(mAdapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        AllImagesScrollView scrollView = ButterKnife.findById(this, R.id.sv);
        scrollView.setRecyclerView(recyclerView, mAdapter);

        mApplyButton = ButterKnife.findById(this, R.id.apply_button);
        // Apply starts disabled and is enabled only once the adapter's listener reports a
        // selection.
        mApplyButton.setEnabled(false);
        mAdapter.setSelectedListener(new AddToAlbumAdapter.SelectedListener() {
            @Override
            public void selected(boolean isSelected) {
                mApplyButton.setEnabled(isSelected);
            }
        });
        mApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApplyButtonClick();
            }
        });
        ButterKnife.findById(this, R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onApplyButtonClick() {
        List<AlbumQuery> selected = mAdapter.getSelect();
        // Only a positive id counts as an existing album, so both the -1 default and 0 take the
        // new-album branch.
        if (mAlbumId > 0) {
            // createAlbum gets true here for an existing album and false in onEdited. This branch
            // returns RESULT_OK with no result data.
            AlbumService.createAlbum(true, selected, mAlbumId);
            setResult(RESULT_OK);
            finish();
        } else {
            // The new album is dated by its earliest image.
            Date date = null;
            // Example: images shot at 10:00 and 09:30, plus one with no shooting time, give 09:30.
            // Images without a time are skipped.
            for (AlbumQuery query : selected) {
                if (query.shootingTime != null && (date == null || query.shootingTime.before(date))) {
                    date = query.shootingTime;
                }
            }
            // When no selected image has a shooting time, the dialog is offered the current date.
            EditAlbumDialogFragment.newInstance(date != null ? date : new Date())
                    .show(getSupportFragmentManager(), EditAlbumDialogFragment.TAG);
        }
    }

    /**
     * Called once the dialog has saved the new album row.
     */
    @Override
    public void onEdited(int albumId) {
        // The selection is read again from the adapter when the dialog returns; it was not kept
        // from the apply click.
        AlbumService.createAlbum(false, mAdapter.getSelect(), albumId);
        Intent data = new Intent();
        // Only the new-album path puts the id in the result, under EXTRA_RESULT_ALBUM_ID.
        data.putExtra(EXTRA_RESULT_ALBUM_ID, albumId);
        setResult(RESULT_OK, data);
        finish();
    }
}
