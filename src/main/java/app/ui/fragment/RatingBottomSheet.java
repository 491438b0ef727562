/*
 * Bottom sheet asking the user to rate the app. Both buttons share one listener, which finishes
 * the host activity and saves the never-ask-again checkbox to the MyPrefWiseBeta preferences. It
 * then records either a rate click, opening rating through ShareHelper, or the skip time, and
 * dismisses the sheet. The keys written are rate_now_never_show, rate_now_clicked and
 * rate_now_skipped_at.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.display.ShareHelper;

import free.turkey.live.tv.R;

public class RatingBottomSheet extends BottomSheetDialogFragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rating_bottom_sheet, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Final so the shared listener can read its state at click time.
        final CheckBox neverAskAgain = view.findViewById(R.id.cb_neverAskAgain);


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // finish() runs before the writes below, which still use getActivity() as their
                // Context.
                getActivity().finish();

                // The same Context serves all three preference writes below.
                Context context = RatingBottomSheet.this.getActivity();
                //Remember the never-ask-again choice
                boolean checked = neverAskAgain.isChecked();
                // The checkbox is saved on every button click, so clearing it later also clears
                // rate_now_never_show.
                SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
                editor.putBoolean("rate_now_never_show", checked);
                // commit() writes synchronously, so the value is stored before the branch below
                // runs.
                editor.commit();

                switch (view.getId()) {
                    case R.id.btn_rateNow:
                        //Take Rating...
                        SharedPreferences.Editor clickedEditor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
                        clickedEditor.putBoolean("rate_now_clicked", true);
                        clickedEditor.commit();
                        //Rate Now....
                        ShareHelper.getInstance(RatingBottomSheet.this.getActivity()).rateApp();
                        break;
                    case R.id.btn_askMeLater:
                        // Wall-clock milliseconds since the epoch, so a later currentTimeMillis()
                        // can be compared with it.
                        long timeSkippedAt = System.currentTimeMillis();
                        //we will ask you later...
                        SharedPreferences.Editor skippedEditor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
                        skippedEditor.putLong("rate_now_skipped_at", timeSkippedAt);
                        skippedEditor.commit();
                        break;
                    default:
                        // Other ids return before dismiss() is reached.
                        return;
                }
                RatingBottomSheet.this.dismiss();

            }
        };

        // Both buttons share the one listener, which tells them apart by view id.
        Button btnRateNow = view.findViewById(R.id.btn_rateNow);
        Button btnAskMeLater = view.findViewById(R.id.btn_askMeLater);
        btnRateNow.setOnClickListener(listener);
        btnAskMeLater.setOnClickListener(listener);
    }
}
