/*
 * Responds to the image-source choices in a dialog. Index 0 records a gallery request and index 1
 * a camera request on the sign-in view model, then closes the dialog. Any other index only closes
 * it. Each choice is recorded before the dismissal, so the request is in place even if dismissing
 * ends the fragment.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.mitenia.obmenia.fragments.ImageTypeDialog;

import app.viewmodels.SignInViewModel;

import app.viewmodels.state.PermissionRequest;

import kotlin.jvm.internal.Intrinsics;

public final class ImageTypeDialogClickListener implements View.OnClickListener {

    public final int caseIndex;

    /**
     * Shared by every branch and never reassigned.
     */
    public final ImageTypeDialog dialog;

    public ImageTypeDialogClickListener(ImageTypeDialog dialog, int i) {
        this.caseIndex = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                ImageTypeDialog d = dialog;
                int i = ImageTypeDialog.defaultIndex;
                Intrinsics.checkNotNullParameter(d, "this$0");

                SignInViewModel vm = d.viewModel;
                // An unassigned view model throws before the dialog is dismissed, so the dialog
                // stays open.
                if (vm == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("requestModel");
                    throw null;
                }

                vm.selectPermission(PermissionRequest.Kind.GALLERY);
                Dialog dialog = d.getDialog();
                // getDialog() can be null when the fragment shows no dialog; then nothing is
                // dismissed.
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            }
            case 1: {
                ImageTypeDialog d = dialog;
                int i = ImageTypeDialog.defaultIndex;
                Intrinsics.checkNotNullParameter(d, "this$0");

                SignInViewModel viewModel = d.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("requestModel");
                    throw null;
                }

                // Same flow as the gallery branch, but with the camera kind.
                viewModel.selectPermission(PermissionRequest.Kind.CAMERA);
                Dialog dialog = d.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            }
            default: {
                // Cancel path: nothing is recorded, and the dialog is only dismissed if one is
                // showing.
                DialogFragment f = dialog;
                int i = ImageTypeDialog.defaultIndex;
                Intrinsics.checkNotNullParameter(f, "this$0");

                Dialog dialog = f.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            }
        }
    }
}
