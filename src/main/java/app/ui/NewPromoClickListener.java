/*
 * Click handler for a NewPromoDialog, chosen by the int passed at construction. Type 0 only
 * dismisses the dialog. Any other value first applies SetFlagReducer(true) to the shop view
 * model's state through the update extension, then dismisses the dialog. Both paths skip dismissal
 * when the dialog is already gone.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.mitenia.obmenia.fragments.NewPromoDialog;

import app.viewmodels.SetFlagReducer;
import app.viewmodels.ShopViewModel;

import app.util.ViewModelExtensionsKt;

public final class NewPromoClickListener implements View.OnClickListener {
	public final int type;
	public final NewPromoDialog f;

	@Override
	public final void onClick(final View view) {
		switch(this.type) {
		case 0: {
			Dialog dialog = this.f.getDialog();
			if (dialog != null) {
				dialog.dismiss();
			}
			return;
		}
		default: {
			ShopViewModel viewModel = this.f.viewModel;
			ViewModelExtensionsKt.update(viewModel.state, new SetFlagReducer(true));
			Dialog dialog = this.f.getDialog();
			if (dialog != null) {
				dialog.dismiss();
			}
			return;
		}
		}
	}

	public NewPromoClickListener(final NewPromoDialog newPromoDialog, final int n) {
		this.type = n;
		this.f = newPromoDialog;
	}
}
