package com.jalvodex.journey.customs;

import android.app.AlertDialog;
import android.content.Context;

import com.jalvodex.journey.R;

/**
 * Message dialogs of the app. Confirming a dialog calls the listener that is set on this object at
 * the time of the tap, so a listener may be set after the dialog is shown.
 */
public class MyDialog {

    public interface OnDialogConfirmListener {
        void onDialogConfirmListener();
    }

    public interface OnDialogListener {
        void onPositiveButtonClick();
    }

    public interface OnAddRabbitConfirmListener {
        void onAddRabbitConfirmListener(String tokenID);
    }

    public interface OnAddAllCondition {
        void onAddAllConditionListener(String tokenId);
    }

    public interface OnRegisterFromContent {
        void onRegisterFromContentListener(String tokenID);
    }

    private OnDialogConfirmListener onDialogConfirmListener;
    private OnAddRabbitConfirmListener onAddRabbitConfirmListener;
    private OnAddAllCondition onAddAllCondition;
    private OnRegisterFromContent onRegisterFromContent;

    public void setOnDialogConfirmListener(OnDialogConfirmListener listener) {
        onDialogConfirmListener = listener;
    }

    public void setOnAddRabbitConfirmListener(OnAddRabbitConfirmListener listener) {
        onAddRabbitConfirmListener = listener;
    }

    public void setOnAddAllConditionListener(OnAddAllCondition listener) {
        onAddAllCondition = listener;
    }

    public void setOnRegisterFromContentListener(OnRegisterFromContent listener) {
        onRegisterFromContent = listener;
    }

    /**
     * A message with an OK button that only closes it.
     */
    public void Dialog(Context context, String message) {
        Dialog(context, message, false, true);
    }

    public void Dialog(Context context, String message, boolean isConfirm) {
        Dialog(context, message, isConfirm, true);
    }

    /**
     * With isConfirm, OK calls the confirm listener; a cancelable confirm dialog also has a Cancel
     * button. A dialog that is not cancelable closes only through OK.
     */
    public void Dialog(Context context, String message, boolean isConfirm, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                    if (isConfirm && onDialogConfirmListener != null) {
                        onDialogConfirmListener.onDialogConfirmListener();
                    }
                });
        if (isConfirm && isCancelable) {
            builder.setNegativeButton(R.string.dialog_cancel, null);
        }
        builder.show();
    }

    /**
     * A message with an OK button that calls the listener.
     */
    public void show(Context context, int message, boolean isCancelable, OnDialogListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> listener.onPositiveButtonClick())
                .show();
    }

    /**
     * Asks to add a rabbit card; OK passes the token to the add-rabbit listener.
     */
    public void DialogWarningRabbitCard(Context context, String message, String tokenId, boolean isCancelable) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                    if (onAddRabbitConfirmListener != null) {
                        onAddRabbitConfirmListener.onAddRabbitConfirmListener(tokenId);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * Asks to fill in the ID card and phone number; OK passes the token to the listener.
     */
    public void DialogOnAddAllCondition(Context context, String message, String tokenId, boolean isCancelable) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                    if (onAddAllCondition != null) {
                        onAddAllCondition.onAddAllConditionListener(tokenId);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * Tells that registration succeeded; OK passes the token to the listener.
     */
    public void DialogRegisterFromContent(Context context, String message, String tokenId, boolean isCancelable) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                    if (onRegisterFromContent != null) {
                        onRegisterFromContent.onRegisterFromContentListener(tokenId);
                    }
                })
                .show();
    }

    /**
     * Asks to confirm the rabbit card number, which is shown under the message.
     */
    public void confirmRabbit(Context context, String message, String rabbitNumber, OnDialogListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message + "\n" + rabbitNumber)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> listener.onPositiveButtonClick())
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    public void deleteRabbit(Context context, String message, OnDialogListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> listener.onPositiveButtonClick())
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }
}
