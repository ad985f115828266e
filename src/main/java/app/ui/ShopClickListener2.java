/*
 * A single shared instance handles clicks, and onClick only reads ShopFragment.initialState into a
 * local.
 */
package app.ui;

import android.view.View;

import com.mitenia.obmenia.fragments.ShopFragment;

public final class ShopClickListener2 implements View.OnClickListener {
    public static final ShopClickListener2 instance = new ShopClickListener2();

    @Override
    public final void onClick(View view) {
        int state = ShopFragment.initialState;
    }
}
