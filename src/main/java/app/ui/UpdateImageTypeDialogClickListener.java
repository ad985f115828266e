/*
 * Handles the image-source choices in the update dialog. Index 0 records a gallery request and
 * index 1 a camera request on the dialog's FlagsViewModel, then closes the dialog. Any other index
 * only closes it. The request is recorded before the dialog is dismissed.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.mitenia.obmenia.fragments.UpdateImageTypeDialog;

import app.viewmodels.FlagsViewModel;

import app.viewmodels.state.PermissionRequest;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateImageTypeDialogClickListener implements View.OnClickListener {

    public final int caseIndex;

    /**
     * Shared by all branches and never reassigned.
     */
    public final UpdateImageTypeDialog dialog;

    public UpdateImageTypeDialogClickListener(UpdateImageTypeDialog dialog, int i) {
        this.caseIndex = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                UpdateImageTypeDialog d = dialog;
                int i = UpdateImageTypeDialog.defaultCode;
                Intrinsics.checkNotNullParameter(d, "this$0");
                
                FlagsViewModel vm = d.photoPicker;
                // An unassigned photoPicker throws before the dialog is dismissed, so the dialog
                // stays open.
                if (vm == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("requestModel");
                    throw null;
                }

                vm.setFlagsValue(PermissionRequest.Kind.GALLERY);
                Dialog dialog = d.getDialog();
                // getDialog() can be null when no dialog is showing, and then dismissal is
                // skipped.
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            }
            case 1: {
                UpdateImageTypeDialog d = dialog;
                int i = UpdateImageTypeDialog.defaultCode;
                Intrinsics.checkNotNullParameter(d, "this$0");
                
                FlagsViewModel photoPicker = d.photoPicker;
                if (photoPicker == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("requestModel");
                    throw null;
                }
                // Same sequence as the gallery branch, with the camera kind.
                photoPicker.setFlagsValue(PermissionRequest.Kind.CAMERA);
                Dialog dialog = d.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            }
            default: {
                // Cancel path: no request is recorded, and the dialog is only dismissed if
                // present.
                DialogFragment d = dialog;
                int i = UpdateImageTypeDialog.defaultCode;
                Intrinsics.checkNotNullParameter(d, "this$0");

                Dialog dialog = d.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            }
        }
    }
}
