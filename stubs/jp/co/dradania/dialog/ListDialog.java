// Stands in for the maker's dialog library (jp.co.dradania.dialog, served nowhere): a list of items
// under an optional title and message, built in code on android.app.Dialog; a tap on an item
// closes the dialog and reports the item's index.
package jp.co.dradania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class ListDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mMsg;
    private LinearLayout mItems;
    private int mPad;
    // 1-based positions of the items that can't be chosen.
    private final Set<Integer> mDisabled = new HashSet<>();

    public enum SheetItemColor {
        Black(Color.BLACK);

        private final int mColor;

        SheetItemColor(int color) {
            mColor = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ListDialog(Context context) {
        mContext = context;
    }

    public ListDialog builder() {
        mPad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(mPad, mPad, mPad, mPad);
        mTitle = new TextView(mContext);
        mTitle.setId(android.R.id.title);
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.GONE);
        mMsg = new TextView(mContext);
        mMsg.setId(android.R.id.message);
        mMsg.setVisibility(View.GONE);
        mItems = new LinearLayout(mContext);
        mItems.setOrientation(LinearLayout.VERTICAL);
        root.addView(mTitle);
        root.addView(mMsg);
        root.addView(mItems);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        return this;
    }

    public ListDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ListDialog setMsg(String msg) {
        mMsg.setText(msg);
        mMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public ListDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public ListDialog setCanNotClickItem(int position) {
        mDisabled.add(position);
        return this;
    }

    public ListDialog setItems(CharSequence[] items, OnSheetItemClickListener listener) {
        return setItems(items, null, listener);
    }

    public ListDialog setItems(CharSequence[] items, SheetItemColor color, final OnSheetItemClickListener listener) {
        mItems.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int which = i;
            TextView item = new TextView(mContext);
            item.setText(items[i]);
            item.setPadding(0, mPad, 0, mPad);
            if (mDisabled.contains(i + 1)) {
                item.setEnabled(false);
                item.setTextColor(Color.GRAY);
                mItems.addView(item);
                continue;
            }
            if (color != null) {
                item.setTextColor(color.mColor);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    listener.onClick(which);
                }
            });
            mItems.addView(item);
        }
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
