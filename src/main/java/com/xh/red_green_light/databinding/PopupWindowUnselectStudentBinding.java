/*
 * Gives typed access to the popup_window_unselect_student layout: a LinearLayout root holding a
 * RecyclerView and a TextView. The inflate overloads create the view tree and pass it to bind.
 * bind looks up the list first and the text second, returning a holder only when both exist.
 */
package com.xh.red_green_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.xh.red_green_light.R;

public final class PopupWindowUnselectStudentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvUnselectedStudentCount;

  @NonNull
  public final TextView tvUnselectedStudentCount;

  private PopupWindowUnselectStudentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvUnselectedStudentCount,
      @NonNull TextView tvUnselectedStudentCount) {
    this.rootView = rootView;
    this.rvUnselectedStudentCount = rvUnselectedStudentCount;
    this.tvUnselectedStudentCount = tvUnselectedStudentCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowUnselectStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowUnselectStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the explicit addView below rather than by the inflater, so a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.popup_window_unselect_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowUnselectStudentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing view breaks out of this block with id set to the failed lookup. The shared code
    // after it then raises the error naming that resource.
    missingId: {
      id = R.id.rv_unselected_student_count;
      RecyclerView rvUnselectedStudentCount = rootView.findViewById(id);
      if (rvUnselectedStudentCount == null) {
        break missingId;
      }

      id = R.id.tv_unselected_student_count;
      TextView tvUnselectedStudentCount = rootView.findViewById(id);
      if (tvUnselectedStudentCount == null) {
        break missingId;
      }

      // The root view is assumed to be a LinearLayout; a different root type throws
      // ClassCastException at this cast.
      return new PopupWindowUnselectStudentBinding((LinearLayout) rootView,
          rvUnselectedStudentCount, tvUnselectedStudentCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
