/*
 * Wraps an Android Dialog that shows either a spinning circle or a horizontal progress bar, with
 * optional text and an optional extra view. Callers set options on Builder and call create(),
 * which passes them to the private constructor. The public setters then change the same views on
 * the live dialog. A cancel by back key or by removeDialog() goes through onCancel to the single
 * DialogCancelListener, if one is set.
 */
package jp.co.dradania.exilimalbum.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.dradania.exilimalbum.R;

public class CustomProgressDialog implements DialogInterface.OnCancelListener {

    /**
     * Owns the dialog for the object's whole life; every setter looks its views up by id in this
     * dialog's content.
     */
    private Dialog mDialog;
    private DialogCancelListener mCancelListener;

    private CustomProgressDialog(Context context,boolean isShowLinePro,String toast,boolean cancelAble) {
        this(context,isShowLinePro,toast,cancelAble,false);
    }

    /**
     * A touch outside never dismisses the dialog; the back key cancels it only when cancelAble is
     * true. Exactly one of the two progress views is left visible.
     */
    private CustomProgressDialog(Context context, boolean isShowLinePro, String toast,boolean cancelAble, boolean isShowTempView) {
        mDialog = new Dialog(context, R.style.CustomProgressDialog);
        mDialog.setContentView(R.layout.view_dialog_progress);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(cancelAble);
        mDialog.setOnCancelListener(this);
        if(isShowLinePro){
            mDialog.findViewById(R.id.progress_circle).setVisibility(View.GONE);
            mDialog.findViewById(R.id.progress_line).setVisibility(View.VISIBLE);
        } else {
            mDialog.findViewById(R.id.progress_circle).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.progress_line).setVisibility(View.GONE);
        }
        if (isShowTempView) {
            mDialog.findViewById(R.id.temp_view).setVisibility(View.VISIBLE);
        } else {
            mDialog.findViewById(R.id.temp_view).setVisibility(View.GONE);
        }
        // Text is shown only when it is non-null, non-empty and not the literal string "null".
        // Otherwise the text view keeps the visibility the layout gives it, whereas setToast hides
        // it.
        if(toast != null && toast.length() > 0 && !toast.equals("null")){
            TextView tv = (TextView)mDialog.findViewById(R.id.tv_toast);
            tv.setVisibility(View.VISIBLE);
            tv.setText(toast);
        }
    }

    /**
     * Can be called while the dialog is showing; null, "" or "null" hides the text view.
     */
    public void setToast(String toast){
        if(toast != null && toast.length() > 0 && !toast.equals("null")){
            TextView tv = (TextView)mDialog.findViewById(R.id.tv_toast);
            tv.setVisibility(View.VISIBLE);
            tv.setText(toast);
        } else {
            mDialog.findViewById(R.id.tv_toast).setVisibility(View.GONE);
        }
    }

    public void setShowLinePro(boolean isShowLinePro){
        if(isShowLinePro){
            mDialog.findViewById(R.id.progress_circle).setVisibility(View.GONE);
            mDialog.findViewById(R.id.progress_line).setVisibility(View.VISIBLE);
        } else {
            mDialog.findViewById(R.id.progress_circle).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.progress_line).setVisibility(View.GONE);
        }
    }

    /**
     * Read back from view visibility, so it reflects the last choice made by the constructor or
     * setShowLinePro.
     */
    public boolean isShowLinePro(){
        return mDialog.findViewById(R.id.progress_line).getVisibility() == View.VISIBLE;
    }

    public boolean isShow(){
        return mDialog.isShowing();
    }

    /**
     * Only the line bar receives the value, so in circle mode the value is set on a hidden bar.
     */
    public void setProgress(int progress){
        ProgressBar progressBar = (ProgressBar) mDialog.findViewById(R.id.progress_line);
        progressBar.setProgress(progress);
    }

    /**
     * The isShowing check stops repeated calls from showing the dialog again.
     */
    public void showDialog(){
        if(!mDialog.isShowing()){
            mDialog.show();
        }
    }

    /**
     * Uses cancel rather than dismiss, so the dialog's cancel listener, and through it
     * DialogCancelListener, also runs when code removes the dialog.
     */
    public void removeDialog(){
        if(mDialog != null && mDialog.isShowing()){
            mDialog.cancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mCancelListener != null) {
            mCancelListener.onDialogCancel();
        }
    }

    public void setOnCancelListener(DialogCancelListener listener) {
        mCancelListener = listener;
    }

    /**
     * Collects options for create(). Every flag defaults to false and the text to null. Each call
     * to create() builds a new dialog.
     */
    public static class Builder{
        private boolean showLinePro = false;
        private String  toast;
        private Context context;
        private boolean cancelAble;
        private boolean showTempView;

        public Builder(Context context){
            this.context = context;
        }

        public CustomProgressDialog.Builder isCancelAble(boolean cancelAble){
            this.cancelAble = cancelAble;
            return this;
        }

        public CustomProgressDialog.Builder isShowLinePro(boolean isShow){
            this.showLinePro = isShow;
            return this;
        }

        public CustomProgressDialog.Builder setToast(String text){
            this.toast = text;
            return this;
        }

        public CustomProgressDialog.Builder isShowTempView(boolean isShow) {
            this.showTempView = isShow;
            return this;
        }

        public CustomProgressDialog create() {
            return new CustomProgressDialog(context,showLinePro,toast,cancelAble,showTempView);
        }
    }

    public interface DialogCancelListener {
        void onDialogCancel();
    }
}
