/*
 * Gives typed access to the adapter fragment layout: a name label, a close label, an error label,
 * and load and show buttons. inflate builds the view tree and passes its root to bind. bind
 * resolves the five children by id and either returns a complete binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.service.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.service.sdk.R;

public final class FragmentAdapterBinding implements ViewBinding {
    public final TextView adapterName;
    public final TextView closeButton;
    public final TextView errorText;
    public final Button loadButton;
    private final ConstraintLayout rootView;
    public final Button showButton;

    private FragmentAdapterBinding(ConstraintLayout rootView, TextView adapterName, TextView closeButton, TextView errorText, Button loadButton, Button showButton) {
        this.rootView = rootView;
        this.adapterName = adapterName;
        this.closeButton = closeButton;
        this.errorText = errorText;
        this.loadButton = loadButton;
        this.showButton = showButton;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentAdapterBinding inflate(LayoutInflater inflater) {
        // attachToParent is false, so the null parent never reaches addView.
        return inflate(inflater, null, false);
    }

    public static FragmentAdapterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the returned view as the layout root for bind; attaching with
        // a null parent fails in addView.
        View root = inflater.inflate(R.layout.fragment_adapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAdapterBinding bind(View rootView) {
        // Each lookup runs only if the previous one succeeded, and id is updated first so the
        // error names the missing view; if load_button is absent, for example, the message names
        // load_button.
        int id = R.id.adapter_name;
        TextView adapterName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (adapterName != null) {
            id = R.id.close_button;
            TextView closeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (closeButton != null) {
                id = R.id.error_text;
                TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (errorText != null) {
                    id = R.id.load_button;
                    Button loadButton = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (loadButton != null) {
                        id = R.id.show_button;
                        Button showButton = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (showButton != null) {
                            // The root must be a ConstraintLayout, otherwise this cast throws a
                            // ClassCastException.
                            return new FragmentAdapterBinding((ConstraintLayout) rootView, adapterName, closeButton, errorText, loadButton, showButton);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
