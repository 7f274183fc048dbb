/*
 * Binds the views of the activity_main layout, whose root is a DrawerLayout, to typed final
 * fields. inflate builds the view tree and passes its root to bind. bind looks up twenty-four
 * views by id in a fixed order, takes the drawer from the root itself, and builds the instance
 * through the private constructor. The first lookup that returns null ends the search with a
 * NullPointerException naming that id. So a binding is only ever built when every required view is
 * present and the root is a DrawerLayout. All fields are final, and each one points into the same
 * tree.
 */
package com.garrolix.baseapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.garrolix.baseapplication.R;
import com.garrolix.baseapplication.util.view.AutoResizeTextView;
import com.garrolix.baseapplication.util.view.CustomFontTextView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final ImageButton actionAiFunctions;

    @NonNull
    public final ImageButton actionBack;

    @NonNull
    public final ImageButton actionCompare;

    @NonNull
    public final ImageButton actionCompareExpand;

    @NonNull
    public final ImageButton actionGallery;

    @NonNull
    public final ImageButton actionGroup;

    @NonNull
    public final ImageButton actionIdentify;

    @NonNull
    public final ImageButton actionList;

    @NonNull
    public final ImageButton actionSearch;

    @NonNull
    public final ImageButton actionSightings;

    @NonNull
    public final LinearLayout bottomToolbar;

    @NonNull
    public final ImageView companyLogo;

    @NonNull
    public final ImageButton compareClear;

    @NonNull
    public final LinearLayout connectStatusBlock;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ImageView deviceConnectedStatusIcon;

    @NonNull
    public final AutoResizeTextView deviceConnectedStatusShort;

    /**
     * Not found by id: bind casts the root into this field, so drawerLayout and getRoot() always
     * refer to one instance.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FragmentContainerView fragment;

    @NonNull
    public final LinearLayout fragmentMainBox;

    @NonNull
    public final LinearLayout fragmentRightBox;

    @NonNull
    public final RecyclerView navRecycler;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CustomFontTextView toolbarTitle;

    /**
     * Stores its arguments in the same order as the field list. The 25 public views plus the root
     * must be passed in that order, and swapping two views of the same type here would silently
     * bind the wrong widget.
     */
    private ActivityMainBinding(@NonNull DrawerLayout rootView,
            @NonNull ImageButton actionAiFunctions, @NonNull ImageButton actionBack,
            @NonNull ImageButton actionCompare, @NonNull ImageButton actionCompareExpand,
            @NonNull ImageButton actionGallery, @NonNull ImageButton actionGroup,
            @NonNull ImageButton actionIdentify, @NonNull ImageButton actionList,
            @NonNull ImageButton actionSearch, @NonNull ImageButton actionSightings,
            @NonNull LinearLayout bottomToolbar, @NonNull ImageView companyLogo,
            @NonNull ImageButton compareClear, @NonNull LinearLayout connectStatusBlock,
            @NonNull ConstraintLayout constraintLayout, @NonNull ImageView deviceConnectedStatusIcon,
            @NonNull AutoResizeTextView deviceConnectedStatusShort,
            @NonNull DrawerLayout drawerLayout, @NonNull FragmentContainerView fragment,
            @NonNull LinearLayout fragmentMainBox, @NonNull LinearLayout fragmentRightBox,
            @NonNull RecyclerView navRecycler, @NonNull NavigationView navView,
            @NonNull Toolbar toolbar, @NonNull CustomFontTextView toolbarTitle) {
        this.rootView = rootView;
        this.actionAiFunctions = actionAiFunctions;
        this.actionBack = actionBack;
        this.actionCompare = actionCompare;
        this.actionCompareExpand = actionCompareExpand;
        this.actionGallery = actionGallery;
        this.actionGroup = actionGroup;
        this.actionIdentify = actionIdentify;
        this.actionList = actionList;
        this.actionSearch = actionSearch;
        this.actionSightings = actionSightings;
        this.bottomToolbar = bottomToolbar;
        this.companyLogo = companyLogo;
        this.compareClear = compareClear;
        this.connectStatusBlock = connectStatusBlock;
        this.constraintLayout = constraintLayout;
        this.deviceConnectedStatusIcon = deviceConnectedStatusIcon;
        this.deviceConnectedStatusShort = deviceConnectedStatusShort;
        this.drawerLayout = drawerLayout;
        this.fragment = fragment;
        this.fragmentMainBox = fragmentMainBox;
        this.fragmentRightBox = fragmentRightBox;
        this.navRecycler = navRecycler;
        this.navView = navView;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        // Returns the DrawerLayout type rather than plain View, so callers can use drawer methods
        // without a cast.
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is created detached and without layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the parent only supplies layout params. The real attach
        // is the addView below, which means parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast: a layout variant missing any one of the twenty-four looked-up ids cannot be
     * bound at all, since every field is required.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Every break jumps past the return to the throw below, with id still set to the lookup
        // that just failed.
        missingId: {
            // Lookups follow the field order, and only the first missing id is reported. If both
            // action_back and toolbar were absent, the message would name action_back alone, and
            // toolbar would show up only after that view was restored.
            id = R.id.action_ai_functions;
            ImageButton actionAiFunctions = ViewBindings.findChildViewById(rootView, id);
            if (actionAiFunctions == null) {
                break missingId;
            }

            id = R.id.action_back;
            ImageButton actionBack = ViewBindings.findChildViewById(rootView, id);
            if (actionBack == null) {
                break missingId;
            }

            id = R.id.action_compare;
            ImageButton actionCompare = ViewBindings.findChildViewById(rootView, id);
            if (actionCompare == null) {
                break missingId;
            }

            id = R.id.action_compare_expand;
            ImageButton actionCompareExpand = ViewBindings.findChildViewById(rootView, id);
            if (actionCompareExpand == null) {
                break missingId;
            }

            id = R.id.action_gallery;
            ImageButton actionGallery = ViewBindings.findChildViewById(rootView, id);
            if (actionGallery == null) {
                break missingId;
            }

            id = R.id.action_group;
            ImageButton actionGroup = ViewBindings.findChildViewById(rootView, id);
            if (actionGroup == null) {
                break missingId;
            }

            id = R.id.action_identify;
            ImageButton actionIdentify = ViewBindings.findChildViewById(rootView, id);
            if (actionIdentify == null) {
                break missingId;
            }

            id = R.id.action_list;
            ImageButton actionList = ViewBindings.findChildViewById(rootView, id);
            if (actionList == null) {
                break missingId;
            }

            id = R.id.action_search;
            ImageButton actionSearch = ViewBindings.findChildViewById(rootView, id);
            if (actionSearch == null) {
                break missingId;
            }

            id = R.id.action_sightings;
            ImageButton actionSightings = ViewBindings.findChildViewById(rootView, id);
            if (actionSightings == null) {
                break missingId;
            }

            // This id and a few others such as connectStatusBlock are camelCase, while most are
            // snake_case. Each field name is derived from its own id, which is why field names and
            // id spellings differ only in style.
            id = R.id.bottomToolbar;
            LinearLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bottomToolbar == null) {
                break missingId;
            }

            id = R.id.company_logo;
            ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
            if (companyLogo == null) {
                break missingId;
            }

            id = R.id.compare_clear;
            ImageButton compareClear = ViewBindings.findChildViewById(rootView, id);
            if (compareClear == null) {
                break missingId;
            }

            id = R.id.connectStatusBlock;
            LinearLayout connectStatusBlock = ViewBindings.findChildViewById(rootView, id);
            if (connectStatusBlock == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.deviceConnectedStatusIcon;
            ImageView deviceConnectedStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (deviceConnectedStatusIcon == null) {
                break missingId;
            }

            id = R.id.deviceConnectedStatusShort;
            AutoResizeTextView deviceConnectedStatusShort = ViewBindings.findChildViewById(rootView, id);
            if (deviceConnectedStatusShort == null) {
                break missingId;
            }

            // The drawer is the root itself, so it is taken by a cast instead of a child lookup.
            // This step has no null check and sets no id, and a root of another type throws a
            // ClassCastException here rather than the missing-view error.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.fragment;
            FragmentContainerView fragment = ViewBindings.findChildViewById(rootView, id);
            if (fragment == null) {
                break missingId;
            }

            id = R.id.fragment_main_box;
            LinearLayout fragmentMainBox = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMainBox == null) {
                break missingId;
            }

            id = R.id.fragment_right_box;
            LinearLayout fragmentRightBox = ViewBindings.findChildViewById(rootView, id);
            if (fragmentRightBox == null) {
                break missingId;
            }

            id = R.id.navRecycler;
            RecyclerView navRecycler = ViewBindings.findChildViewById(rootView, id);
            if (navRecycler == null) {
                break missingId;
            }

            id = R.id.nav_view;
            NavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The field is called toolbarTitle in both bindings, but here it is a
            // CustomFontTextView found under toolbar_title, while the list binding uses an
            // AutoResizeTextView under toolbarTitle. Code shared between the two must not assume
            // one type.
            id = R.id.toolbar_title;
            CustomFontTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The root is cast once more for the constructor. The cast on the drawer step has
            // already succeeded, so this one cannot fail.
            return new ActivityMainBinding((DrawerLayout) rootView, actionAiFunctions, actionBack,
                    actionCompare, actionCompareExpand, actionGallery, actionGroup, actionIdentify,
                    actionList, actionSearch, actionSightings, bottomToolbar, companyLogo,
                    compareClear, connectStatusBlock, constraintLayout, deviceConnectedStatusIcon,
                    deviceConnectedStatusShort, drawerLayout, fragment, fragmentMainBox,
                    fragmentRightBox, navRecycler, navView, toolbar, toolbarTitle);
        }
        // getResourceName turns the numeric id back into a readable name of the form
        // package:id/entry. For example, a missing nav_view gives "Missing required view with ID:
        // " followed by a name ending in id/nav_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
