/*
 * Shows the network_error layout as a fragment whose checkNetNow button pops the activity's
 * fragment back stack, returning to the screen shown before the error.
 */
package com.fendaren.admin.afterbuzztv.Helper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fendaren.admin.afterbuzztv.R;

public class NetDiconnectCheckView extends Fragment {
    Button checkNow;
    Fragment fragment;
    FragmentManager fragmentManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.network_error,container,false);
        checkNow= (Button) view.findViewById(R.id.checkNetNow);
        fragmentManager=getActivity().getSupportFragmentManager();
        checkNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Pops the top back-stack entry; this leaves the error screen only when this
               // fragment's own transaction is that entry.
               getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
