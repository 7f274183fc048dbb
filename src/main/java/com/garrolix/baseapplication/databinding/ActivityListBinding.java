/*
 * Binds the views of the activity_list layout to typed final fields. inflate builds the view tree
 * from the layout and passes its root to bind, which looks up each required view by id in a fixed
 * order and then calls the private constructor. If any lookup returns null, bind stops and throws
 * a NullPointerException that names that id. So an instance exists only when all seven views were
 * found and the root is a RelativeLayout, and it stays tied to that one tree.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;

public final class ActivityListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout actionBar;

    @NonNull
    public final ImageButton actionCompareExpand;

    @NonNull
    public final ImageButton back;

    @NonNull
    public final ImageButton compareClear;

    @NonNull
    public final ImageButton compareSwitch;

    @NonNull
    public final FragmentContainerView fragmentList;

    @NonNull
    public final AutoResizeTextView toolbarTitle;

    private ActivityListBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout actionBar,
            @NonNull ImageButton actionCompareExpand, @NonNull ImageButton back,
            @NonNull ImageButton compareClear, @NonNull ImageButton compareSwitch,
            @NonNull FragmentContainerView fragmentList, @NonNull AutoResizeTextView toolbarTitle) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.actionCompareExpand = actionCompareExpand;
        this.back = back;
        this.compareClear = compareClear;
        this.compareSwitch = compareSwitch;
        this.fragmentList = fragmentList;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the returned root has no parent and no layout params
        // from a container until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when attachToParent is true, so the parent only supplies
        // layout params here. The addView below does the attaching, which means parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityListBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // The labeled block lets every failed lookup jump to the single throw after it, so only a
        // run where all lookups succeed reaches the return.
        missingId: {
            id = R.id.action_bar;
            RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.actionCompareExpand;
            ImageButton actionCompareExpand = ViewBindings.findChildViewById(rootView, id);
            if (actionCompareExpand == null) {
                break missingId;
            }

            id = R.id.back;
            ImageButton back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.compareClear;
            ImageButton compareClear = ViewBindings.findChildViewById(rootView, id);
            if (compareClear == null) {
                break missingId;
            }

            id = R.id.compareSwitch;
            ImageButton compareSwitch = ViewBindings.findChildViewById(rootView, id);
            if (compareSwitch == null) {
                break missingId;
            }

            id = R.id.fragment_list;
            FragmentContainerView fragmentList = ViewBindings.findChildViewById(rootView, id);
            if (fragmentList == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // This cast throws a ClassCastException when the given root is not a RelativeLayout,
            // even if every child lookup succeeded.
            return new ActivityListBinding((RelativeLayout) rootView, actionBar,
                    actionCompareExpand, back, compareClear, compareSwitch, fragmentList,
                    toolbarTitle);
        }
        // id still holds the lookup that failed. For example, if back is absent, the two lookups
        // before it succeed, id becomes R.id.back, and the message reads "Missing required view
        // with ID: " followed by a name of the form package:id/back.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
