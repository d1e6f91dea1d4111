/*
 * A form with a message box and a Send button. A tap builds a mailto intent addressed to the
 * contact_email string resource, with the app_name string as subject and the box's current text as
 * body. If no app on the device can handle it, a toast says so instead of the app crashing.
 */
package com.fendaren.admin.afterbuzztv.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fendaren.admin.afterbuzztv.R;

/**
 * Lets the user write to the contact address: Send opens the mail app with the app's name as
 * subject and the message as body.
 */
public class ContactUs extends Fragment {
    EditText message;
    Button send;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        message = (EditText) view.findViewById(R.id.message);
        send = (Button) view.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI matches only apps that handle that scheme, so
                // the chooser offers mail apps rather than every app that can share text.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The text is read when Send is tapped, not when the screen is built, so the mail
                // carries whatever is typed at that moment. An empty box sends an empty body.
                intent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
                try {
                    // startActivity throws ActivityNotFoundException when no installed activity
                    // matches the intent. Catching it turns that case into a short toast.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "No mail app found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
