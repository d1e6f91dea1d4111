/*
 * Settings screen that shows and changes the sort order stored under globalData.ORDER_TYPE in
 * default shared preferences. onCreateView sets the label from the stored value and opens
 * showDialog when the label is tapped. The dialog keeps the pending choice in sortType and writes
 * it and updates the label only on Done. Its dismiss listener then clears sortType, so every
 * opening starts with nothing selected.
 */
package com.fendaren.admin.afterbuzztv.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fendaren.admin.afterbuzztv.Helper.Constant;
import com.fendaren.admin.afterbuzztv.R;

public class OptionFragment extends Fragment {

    static final String[] hoursList = new String[]{"2 Hours", "6 Hours", "12 Hours", "24 Hours", "3 Days", "7 Days"};
    ToggleButton sortOrderType;
    String sortType = "";
    SharedPreferences preferences;
    TextView  sortTypeIs,refreshEvery;
    Constant globalData = Constant.getInstance();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_option_page,container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sortTypeIs=(TextView)view.findViewById(R.id.sortTypeIs);

        try{
            // ASC shows Oldest on Top and DESC shows Newest on Top, compared ignoring case. Any
            // other value also shows Oldest on Top, including the empty default when nothing is
            // stored.
            if(preferences.getString(globalData.ORDER_TYPE,"").equalsIgnoreCase("ASC"))
            {
                sortTypeIs.setText("Oldest on Top >");
            }
            else if(preferences.getString(globalData.ORDER_TYPE,"").equalsIgnoreCase("DESC"))
            {
                sortTypeIs.setText("Newest on Top >");
            }
            else{
                sortTypeIs.setText("Oldest on Top >");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        sortTypeIs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        return view;
    }

    void showDialog()
    {
        final Dialog textDialog = new Dialog(getActivity());
        textDialog.setTitle("Sort With");
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Android requires window features to be requested before setContentView, and throws if a
        // feature is requested after content is set.
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = li.inflate(R.layout.custome_text_view, null, false);
        textDialog.setContentView(v);
        textDialog.setCancelable(true);
        final TextView newestOnTop = (TextView) v.findViewById(R.id.newestOnTop);
        final TextView oldestOntOp = (TextView) v.findViewById(R.id.oldestOntOp);
        // These are looked up on the dialog itself, which finds them only because setContentView
        // has already run.
        Button done = (Button) textDialog.findViewById(R.id.done);
        Button cancel_dialog = (Button) textDialog.findViewById(R.id.cancel_dialog);
        newestOnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background resource 0 removes the other option's highlight, so only one option
                // looks selected. sortType holds the pending value until Done.
                oldestOntOp.setBackgroundResource(0);
                newestOnTop.setBackgroundResource(R.drawable.selected_gray);
                sortType = "DESC";
            }
        });

        oldestOntOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newestOnTop.setBackgroundResource(0);
                oldestOntOp.setBackgroundResource(R.drawable.selected_gray);
                sortType = "ASC";
            }
        });


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no option was tapped since the dialog opened, sortType is empty, so Done only
                // shows a toast and the dialog stays open.
                if (sortType.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please select any option", Toast.LENGTH_SHORT).show();
                } else {
                    if (sortType.equalsIgnoreCase("ASC")) {
                        // commit() writes synchronously, so the new order is stored before the
                        // label changes and the dialog closes.
                        preferences.edit().putString(globalData.ORDER_TYPE, sortType).commit();
                        sortTypeIs.setText("Oldest on Top >");
                    } else if (sortType.equalsIgnoreCase("DESC")) {
                        preferences.edit().putString(globalData.ORDER_TYPE, sortType).commit();
                        sortTypeIs.setText("Newest on Top >");
                    }
                    textDialog.dismiss();
                }
            }
        });
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
        textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, whether from Done, Cancel or a cancel by back key, so a
                // selection made without Done is discarded.
                sortType = "";
            }
        });


        textDialog.show();
    }

}
