/*
 * Gives typed access to the layout_chart layout, whose root is a ChartScrollView wrapping a
 * ChartRecyclerView. The inflate overloads inflate the layout, optionally add it to a parent, then
 * hand the root to bind. bind finds the recycler by id and throws a NullPointerException naming
 * the resource when it is absent.
 */
package com.xh.red_green_light.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xh.red_green_light.R;
import com.xh.red_green_light.tea.ui.widget.ChartRecyclerView;
import com.xh.red_green_light.tea.ui.widget.ChartScrollView;

public final class LayoutChartBinding implements ViewBinding {
  @NonNull
  private final ChartScrollView rootView;

  @NonNull
  public final ChartRecyclerView rvChart;

  private LayoutChartBinding(@NonNull ChartScrollView rootView,
      @NonNull ChartRecyclerView rvChart) {
    this.rootView = rootView;
    this.rvChart = rvChart;
  }

  @Override
  @NonNull
  public ChartScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so addView below is the only attach and
    // parent must be non-null when attachToParent is set.
    View root = inflater.inflate(R.layout.layout_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.rv_chart;
      ChartRecyclerView rvChart = rootView.findViewById(id);
      if (rvChart == null) {
        break missingId;
      }

      // The root must itself be a ChartScrollView; binding a view of another type fails with
      // ClassCastException.
      return new LayoutChartBinding((ChartScrollView) rootView, rvChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
