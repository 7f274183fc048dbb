/*
 * Binds the view tree of the results layout. The inflate overloads build the tree and pass its
 * root to bind, which looks up six required children: a toolbar bar with back and home buttons, a
 * title text view and two fragment containers. It keeps them in final fields next to the
 * RelativeLayout root. Callers reach the views through those fields and attach the tree through
 * getRoot. Lookups run in a fixed order, and the first one that fails aborts the whole bind.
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

public final class ActivityTfresultsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final FragmentContainerView fragmentTfResults;

  @NonNull
  public final FragmentContainerView fragmentTfSpecies;

  @NonNull
  public final ImageButton home;

  @NonNull
  public final AutoResizeTextView toolbarTitle;

  private ActivityTfresultsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull ImageButton back,
      @NonNull FragmentContainerView fragmentTfResults,
      @NonNull FragmentContainerView fragmentTfSpecies, @NonNull ImageButton home,
      @NonNull AutoResizeTextView toolbarTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.fragmentTfResults = fragmentTfResults;
    this.fragmentTfSpecies = fragmentTfSpecies;
    this.home = home;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTfresultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the root gets no layout parameters from a
    // parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTfresultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, which still uses parent to
    // build the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_tfresults, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTfresultsBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the lookup in progress, so when a lookup returns null and
    // control breaks out of the labeled block, the message can name that view. For example, if the
    // back button is absent, the lookups stop there and the message names the back id.
    int id;
    missingId: {
      id = com.airbnb.lottie.R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = androidx.camera.view.R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.fragment_tf_results;
      FragmentContainerView fragmentTfResults = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTfResults == null) {
        break missingId;
      }

      id = R.id.fragment_tf_species;
      FragmentContainerView fragmentTfSpecies = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTfSpecies == null) {
        break missingId;
      }

      id = com.airbnb.lottie.R.id.home;
      ImageButton home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = com.garrolix.birds_at_gold.R.id.toolbarTitle;
      AutoResizeTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityTfresultsBinding((RelativeLayout) rootView, actionBar, back,
          fragmentTfResults, fragmentTfSpecies, home, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
