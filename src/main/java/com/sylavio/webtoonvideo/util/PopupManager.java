/*
 * Shows the app's custom dialogs from anywhere that has a Context, keeping at most one tracked
 * instance of each dialog type in a static field. Each show method first dismisses the previous
 * dialog of its own type if it is still showing. It then builds a new one, fills in the title,
 * message, button text or image, and shows it. Dialog types are tracked independently, so a
 * one-button dialog and a two-button dialog can be on screen together. release dismisses every
 * tracked dialog that is showing.
 */
package com.sylavio.webtoonvideo.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import com.sylavio.webtoonvideo.dialog.ImageAddDialog;
import com.sylavio.webtoonvideo.dialog.OneButtonDialog;
import com.sylavio.webtoonvideo.dialog.OneButtonNoTitleDialog;
import com.sylavio.webtoonvideo.dialog.TwoButtonDialog;
import com.sylavio.webtoonvideo.dialog.TwoButtonImageDialog;
import com.sylavio.webtoonvideo.dialog.TwoButtonReviewDialog;

public class PopupManager {

    /**
     * There is one slot per dialog class, and a slot keeps its last dialog after dismissal because
     * neither release nor releaseDialog clears it.
     */
    private static ImageAddDialog mImageAddDialog;
    private static OneButtonDialog mOneButtonDialog;
    private static OneButtonNoTitleDialog mOneButtonNoTitleDialog;
    private static TwoButtonDialog mTwoButtonDialog;
    private static TwoButtonImageDialog mTwoButtonImageDialog;
    private static TwoButtonReviewDialog mTwoButtonReviewDialog;

    public static void release() {
        releaseDialog(mImageAddDialog);
        releaseDialog(mOneButtonDialog);
        releaseDialog(mTwoButtonDialog);
        releaseDialog(mOneButtonNoTitleDialog);
        releaseDialog(mTwoButtonImageDialog);
        releaseDialog(mTwoButtonReviewDialog);
    }

    /**
     * Null-safe, and it only dismisses a dialog that is currently showing, so it can be called on
     * empty slots or on dialogs that are already closed.
     */
    private static void releaseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showImageAddPopup(Context context, View.OnClickListener trashButtonListener, View.OnClickListener addButtonListener, View.OnClickListener reviewButtonListener) {
        // Overwriting the field without this dismissal would leave the old dialog on screen with
        // no reference through which release could close it.
        releaseDialog(mImageAddDialog);
        mImageAddDialog = new ImageAddDialog(context, trashButtonListener, addButtonListener, reviewButtonListener);
        mImageAddDialog.show();
    }

    public static void showOneButtonPopup(Context context, String title, String message) {
        releaseDialog(mOneButtonDialog);
        mOneButtonDialog = new OneButtonDialog(context);
        mOneButtonDialog.setDialogTitle(title);
        mOneButtonDialog.setDialogMessage(message);
        mOneButtonDialog.show();
    }

    public static void showOneButtonPopup(Context context, String title, String message, DialogInterface.OnDismissListener onDismissListener) {
        releaseDialog(mOneButtonDialog);
        mOneButtonDialog = new OneButtonDialog(context);
        mOneButtonDialog.setDialogTitle(title);
        mOneButtonDialog.setDialogMessage(message);
        // A null listener is skipped, which leaves the dialog's own dismiss handling unchanged.
        if (onDismissListener != null) {
            mOneButtonDialog.setOnDismissListener(onDismissListener);
        }
        mOneButtonDialog.show();
    }

    public static void showOneButtonPopup(Context context, boolean isCancelable, String title, String message, DialogInterface.OnDismissListener onDismissListener) {
        releaseDialog(mOneButtonDialog);
        // isCancelable goes to the constructor, while the other overloads use the one-argument
        // constructor.
        mOneButtonDialog = new OneButtonDialog(context, isCancelable);
        mOneButtonDialog.setDialogTitle(title);
        mOneButtonDialog.setDialogMessage(message);
        if (onDismissListener != null) {
            mOneButtonDialog.setOnDismissListener(onDismissListener);
        }
        mOneButtonDialog.show();
    }

    public static void showOneButtonPopup(Context context, String title, String message, String okButtonText) {
        releaseDialog(mOneButtonDialog);
        mOneButtonDialog = new OneButtonDialog(context);
        mOneButtonDialog.setDialogTitle(title);
        mOneButtonDialog.setDialogMessage(message);
        // Only this overload sets the button label, and the others keep the dialog's default text.
        mOneButtonDialog.setButtonText(okButtonText);
        mOneButtonDialog.show();
    }



    public static void showTwoButtonPopup(Context context, String title, String message, String okayButtonText, String cancelButtonText, View.OnClickListener okayButtonListener, View.OnClickListener cancelButtonListener) {
        releaseDialog(mTwoButtonDialog);
        // The click listeners are fixed at construction, while the texts are applied through
        // setters before show.
        mTwoButtonDialog = new TwoButtonDialog(context, okayButtonListener, cancelButtonListener);
        mTwoButtonDialog.setTitle(title);
        mTwoButtonDialog.setMessage(message);
        mTwoButtonDialog.setPositiveButtonText(okayButtonText);
        mTwoButtonDialog.setNegativeButtonText(cancelButtonText);
        mTwoButtonDialog.show();
    }

    public static void showTwoButtonImagePopup(Context context, String title, Bitmap bitmap, String okayButtonText, String cancelButtonText, View.OnClickListener okayButtonListener, View.OnClickListener cancelButtonListener) {
        releaseDialog(mTwoButtonImageDialog);
        mTwoButtonImageDialog = new TwoButtonImageDialog(context, okayButtonListener, cancelButtonListener);
        mTwoButtonImageDialog.setBitmap(bitmap);
        mTwoButtonImageDialog.setPositiveButtonText(okayButtonText);
        mTwoButtonImageDialog.setNegativeButtonText(cancelButtonText);
        mTwoButtonImageDialog.setTitle(title);
        mTwoButtonImageDialog.show();
    }

    public static void showTwoButtonReviewPopup(Context context, String title, Bitmap bitmap, String okayButtonText, String cancelButtonText, View.OnClickListener okayButtonListener, View.OnClickListener cancelButtonListener) {
        releaseDialog(mTwoButtonReviewDialog);
        mTwoButtonReviewDialog = new TwoButtonReviewDialog(context, okayButtonListener, cancelButtonListener);
        mTwoButtonReviewDialog.setBitmap(bitmap);
        mTwoButtonReviewDialog.setPositiveButtonText(okayButtonText);
        mTwoButtonReviewDialog.setNegativeButtonText(cancelButtonText);
        mTwoButtonReviewDialog.setTitle(title);
        mTwoButtonReviewDialog.show();
    }

    /**
     * This variant has no title and uses its own slot, separate from the titled one-button dialog,
     * so both can be open at once.
     */
    public static void showOneButtonNoTitlePopup(Context context, String message) {
        releaseDialog(mOneButtonNoTitleDialog);
        mOneButtonNoTitleDialog = new OneButtonNoTitleDialog(context);
        mOneButtonNoTitleDialog.setDialogMessage(message);
        mOneButtonNoTitleDialog.show();
    }

    public static void showOneButtonNoTitlePopup(Context context, String message, DialogInterface.OnDismissListener onDismissListener) {
        releaseDialog(mOneButtonNoTitleDialog);
        mOneButtonNoTitleDialog = new OneButtonNoTitleDialog(context);
        mOneButtonNoTitleDialog.setDialogMessage(message);
        if (onDismissListener != null) {
            mOneButtonNoTitleDialog.setOnDismissListener(onDismissListener);
        }
        mOneButtonNoTitleDialog.show();
    }
}
