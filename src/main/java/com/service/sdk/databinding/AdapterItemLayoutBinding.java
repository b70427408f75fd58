/*
 * Binds the adapter item layout, whose root view is itself a TextView, so getRoot and adapterName
 * return the same view. inflate inflates the layout unattached, optionally adds it to the parent,
 * and then binds it.
 */
package com.service.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.service.sdk.R;

public final class AdapterItemLayoutBinding implements ViewBinding {
    public final TextView adapterName;
    private final TextView rootView;

    private AdapterItemLayoutBinding(TextView rootView, TextView adapterName) {
        this.rootView = rootView;
        this.adapterName = adapterName;
    }

    public TextView getRoot() {
        return this.rootView;
    }

    public static AdapterItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AdapterItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdapterItemLayoutBinding bind(View rootView) {
        // Only null is checked here, and it raises a NullPointerException with the message
        // rootView. A root that is not a TextView fails the cast below with a ClassCastException.
        if (rootView != null) {
            TextView textView = (TextView) rootView;
            return new AdapterItemLayoutBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
