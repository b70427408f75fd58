/*
 * Gives typed access to the views of the rewarded debugger layout. Each inflate overload inflates
 * the layout and hands its root to bind. bind finds five required children by id and returns a
 * binding only if all are present. Otherwise it throws a NullPointerException carrying the
 * resource name of the first missing view.
 */
package com.service.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.service.sdk.R;

public final class ActivityRewardedDebuggerBinding implements ViewBinding {
    public final FrameLayout adapterHolder;
    public final RecyclerView adaptersView;
    public final TextView closeButton;
    private final ConstraintLayout rootView;
    public final TextView serviceTypeText;
    public final TextView textView;

    private ActivityRewardedDebuggerBinding(ConstraintLayout rootView, FrameLayout adapterHolder, RecyclerView adaptersView, TextView closeButton, TextView serviceTypeText, TextView textView) {
        this.rootView = rootView;
        this.adapterHolder = adapterHolder;
        this.adaptersView = adaptersView;
        this.closeButton = closeButton;
        this.serviceTypeText = serviceTypeText;
        this.textView = textView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityRewardedDebuggerBinding inflate(LayoutInflater inflater) {
        // A null parent is fine here because attachToParent is false, so addView is skipped.
        return inflate(inflater, null, false);
    }

    public static ActivityRewardedDebuggerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root rather than the parent, and bind
        // needs that root; when attachToParent is true, the parent must be non-null.
        View root = inflater.inflate(R.layout.activity_rewarded_debugger, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRewardedDebuggerBinding bind(View rootView) {
        // The lookups run in a fixed order and stop at the first miss, and the current id records
        // which view was missing.
        int id = R.id.adapter_holder;
        FrameLayout adapterHolder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (adapterHolder != null) {
            id = R.id.adapters_view;
            RecyclerView adaptersView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (adaptersView != null) {
                id = R.id.close_button;
                TextView closeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (closeButton != null) {
                    id = R.id.serviceTypeText;
                    TextView serviceTypeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (serviceTypeText != null) {
                        id = R.id.textView;
                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView != null) {
                            // A root that is not a ConstraintLayout raises a ClassCastException
                            // here.
                            return new ActivityRewardedDebuggerBinding((ConstraintLayout) rootView, adapterHolder, adaptersView, closeButton, serviceTypeText, textView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
