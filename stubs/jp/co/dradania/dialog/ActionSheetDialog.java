// Stands in for the maker's dialog library (jp.co.dradania.dialog, served nowhere): an action
// sheet at the bottom of the screen, a list of items above a cancel button, built in code; a tap
// on an item closes the sheet and reports the item's index.
package jp.co.dradania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheetDialog extends Dialog {
    private final LinearLayout mItems;
    private final Button mCancel;
    private final int mPad;

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        super(context);
        mPad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        mCancel = new Button(context);
        mCancel.setId(android.R.id.button2);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(mPad, mPad, mPad, mPad);
        root.addView(mItems);
        root.addView(mCancel);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelText(String text) {
        mCancel.setText(text);
        return this;
    }

    public ActionSheetDialog setItems(CharSequence[] items, final OnSheetItemClickListener listener) {
        mItems.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int which = i;
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(mPad, mPad, mPad, mPad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onClick(which);
                }
            });
            mItems.addView(item);
        }
        return this;
    }
}
